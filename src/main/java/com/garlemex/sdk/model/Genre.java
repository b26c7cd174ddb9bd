package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * A music genre of the music service, built from its api JSON.
 * 
 */
public final class Genre {

   /**
    * Creates the genre from its JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Genre(JSONObject json) {
   }
}
