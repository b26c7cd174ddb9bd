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

   /** the genre's name */
   private final String name;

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
      this.name = json.optString("name", null);
   }

   /**
    * @return the genre's id
    */
   public long getId() {
      return id;
   }

   /**
    * @return the genre's name
    */
   public String getName() {
      return name;
   }
}
