package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * An artist of the music service, built from its api JSON.
 * 
 */
public final class Artist {

   /**
    * Creates the artist from its JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Artist(JSONObject json) {
   }
}
