package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A playlist of the music service, built from its api JSON.
 * 
 */
public final class Playlist {

   /** the playlist's id */
   private final long id;

   /**
    * Creates the playlist from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public Playlist(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
   }

   /**
    * @return the playlist's id
    */
   public long getId() {
      return id;
   }
}
