package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A track of the music service, built from its api JSON.
 * 
 */
public final class Track {

   /** the track's id */
   private final long id;

   /**
    * Creates the track from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public Track(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
   }

   /**
    * @return the track's id
    */
   public long getId() {
      return id;
   }
}
