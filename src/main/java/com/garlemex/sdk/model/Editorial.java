package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * An editorial selection of the music service, built from its api JSON.
 * 
 */
public final class Editorial {

   /**
    * Creates the editorial from its JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Editorial(JSONObject json) {
   }
}
