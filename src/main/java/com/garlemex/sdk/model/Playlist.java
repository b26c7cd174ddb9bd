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

   /** the playlist's title */
   private final String title;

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
      this.title = json.optString("title", null);
   }

   /**
    * @return the playlist's id
    */
   public long getId() {
      return id;
   }

   /**
    * @return the playlist's title
    */
   public String getTitle() {
      return title;
   }
}
