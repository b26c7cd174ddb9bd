package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * A radio of the music service, built from its api JSON.
 * 
 */
public final class Radio {

   /**
    * Creates the radio from its JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Radio(JSONObject json) {
   }
}
