package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment of the music service, built from its api JSON.
 * 
 */
public final class Comment {

   /** the comment's id */
   private final long id;

   /**
    * Creates the comment from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id is missing
    */
   public Comment(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
   }

   /**
    * @return the comment's id
    */
   public long getId() {
      return id;
   }
}
