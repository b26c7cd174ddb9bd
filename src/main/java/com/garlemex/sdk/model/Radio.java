package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A radio of the music service, built from its api JSON.
 * 
 */
public final class Radio {

   /** the radio's id */
   private final long id;

   /**
    * Creates the radio from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public Radio(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
   }

   /**
    * @return the radio's id
    */
   public long getId() {
      return id;
   }
}
