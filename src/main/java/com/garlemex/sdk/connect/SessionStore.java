/*
 * Writes a connection's token, expiry and app id to one private preferences file, and reads them
 * back into the connection through setSession. restore only applies a saved session whose app id
 * matches the connection's, and clear wipes the whole file.
 */
package com.garlemex.sdk.connect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session of a {@link DeezerConnect} in the application's
 * preferences, so it can be restored when the application starts again.
 * 
 */
public class SessionStore {

   /** name of the preferences file */
   private static final String PREFERENCES = "garlemex-session";

   private static final String KEY_TOKEN = "access_token";
   private static final String KEY_EXPIRES = "expires_in";
   private static final String KEY_APP_ID = "app_id";

   /**
    * Saves the connection's session.
    * 
    * @param connect
    *           the connection
    * @param context
    *           the context
    * @return true if the session was written
    */
   public boolean save(DeezerConnect connect, Context context) {
      // commit writes synchronously, and its success result is returned to the caller.
      return preferences(context).edit()
            .putString(KEY_TOKEN, connect.getAccessToken())
            .putLong(KEY_EXPIRES, connect.getAccessExpires())
            .putString(KEY_APP_ID, connect.getAppId())
            .commit();
   }

   /**
    * Restores the saved session of the connection's application into it.
    * 
    * @param connect
    *           the connection
    * @param context
    *           the context
    * @return true if the restored session is valid
    */
   public boolean restore(DeezerConnect connect, Context context) {
      SharedPreferences preferences = preferences(context);
      // A session saved for another app id, or no saved app id at all, leaves the connection's
      // session untouched.
      if (connect.getAppId().equals(preferences.getString(KEY_APP_ID, null))) {
         // Missing keys give a null token and 0, which isSessionValid reports as no session.
         connect.setSession(preferences.getString(KEY_TOKEN, null), preferences.getLong(KEY_EXPIRES, 0));
      }
      // Validity is checked now, so a saved token whose expiry has passed is still restored but
      // makes this return false.
      return connect.isSessionValid();
   }

   /**
    * Deletes the saved session.
    * 
    * @param context
    *           the context
    */
   public void clear(Context context) {
      // Removes every key in the file, not only this connection's session.
      preferences(context).edit().clear().commit();
   }

   private static SharedPreferences preferences(Context context) {
      return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
   }
}
