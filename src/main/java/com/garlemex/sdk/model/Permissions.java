package com.garlemex.sdk.model;

import org.json.JSONObject;

/**
 * The permissions the user granted to the application, built from its api
 * JSON: <code>{"permissions": {"basic_access": true, ...}}</code>.
 * 
 */
public final class Permissions {

   /** the granted permissions by name */
   private final JSONObject permissions;

   /**
    * Creates the permissions from their JSON.
    * 
    * @param json
    *           the JSON object
    */
   public Permissions(JSONObject json) {
      JSONObject values = json.optJSONObject("permissions");
      this.permissions = values == null ? new JSONObject() : values;
   }

   /**
    * @param name
    *           a permission (e.g. basic_access)
    * @return true if the permission is granted
    */
   public boolean isGranted(String name) {
      return permissions.optBoolean(name);
   }
}
