package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * A result combining albums, artists and tracks (e.g. a search), built from
 * its api JSON.
 * 
 */
public final class CombinedResult {

   /**
    * Creates the result from its JSON.
    * 
    * @param json
    *           the JSON object
    */
   public CombinedResult(JSONObject json) {
   }
}
