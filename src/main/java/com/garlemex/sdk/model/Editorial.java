package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An editorial selection of the music service, built from its api JSON.
 * 
 */
public final class Editorial {

   /** the editorial's id */
   private final long id;

   /**
    * Creates the editorial from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public Editorial(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
   }

   /**
    * @return the editorial's id
    */
   public long getId() {
      return id;
   }
}
