package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * A comment of the music service, built from its api JSON.
 * 
 */
public final class Comment {

   /**
    * Creates the comment from its JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Comment(JSONObject json) {
   }
}
