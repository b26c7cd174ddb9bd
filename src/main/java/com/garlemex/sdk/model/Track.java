package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * A track of the music service, built from its api JSON.
 * 
 */
public final class Track {

   /**
    * Creates the track from its JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Track(JSONObject json) {
   }
}
