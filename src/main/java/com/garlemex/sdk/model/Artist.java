package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An artist of the music service, built from its api JSON.
 * 
 */
public final class Artist {

   /** the artist's id */
   private final long id;

   /**
    * Creates the artist from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public Artist(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
   }

   /**
    * @return the artist's id
    */
   public long getId() {
      return id;
   }
}
