package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * An album of the music service, built from its api JSON.
 * 
 */
public final class Album {

   /**
    * Creates the album from its JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Album(JSONObject json) {
   }
}
