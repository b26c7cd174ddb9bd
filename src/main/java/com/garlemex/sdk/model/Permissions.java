package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * The permissions the user granted to the application, built from its api
 * JSON: <code>{"permissions": {"basic_access": true, ...}}</code>.
 * 
 */
public final class Permissions {

   /**
    * Creates the permissions from their JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Permissions(JSONObject json) {
   }
}
