package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An album of the music service, built from its api JSON.
 * 
 */
public final class Album {

   /** the album's id */
   private final long id;

   /**
    * Creates the album from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public Album(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
   }

   /**
    * @return the album's id
    */
   public long getId() {
      return id;
   }
}
