/*
 * Wraps a user's numeric id, read from api JSON at construction; the id cannot change afterwards.
 */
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

   /**
    * Creates the user from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public User(JSONObject json) throws JSONException {
      // getLong throws when "id" is missing or not a number, so no User exists without an id.
      this.id = json.getLong("id");
   }

   /**
    * @return the user's id
    */
   public long getId() {
      return id;
   }
}
