package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the music service, built from its api JSON.
 * 
 */
public final class User {

   /** the user's id */
   private final long id;

   /** the user's name */
   private final String name;

   /**
    * Creates the user from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public User(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
      this.name = json.optString("name", null);
   }

   /**
    * @return the user's id
    */
   public long getId() {
      return id;
   }

   /**
    * @return the user's name
    */
   public String getName() {
      return name;
   }
}
