package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A music genre of the music service, built from its api JSON.
 * 
 */
public final class Genre {

   /** the genre's id */
   private final long id;

   /**
    * Creates the genre from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public Genre(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
   }

   /**
    * @return the genre's id
    */
   public long getId() {
      return id;
   }
}
