package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * A playlist of the music service, built from its api JSON.
 * 
 */
public final class Playlist {

   /**
    * Creates the playlist from its JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Playlist(JSONObject json) {
   }
}
