package com.garlemex.sdk.auth.web.error;

import android.os.Bundle;

/**
 * Listener for auth results
 */
public interface AuthListener {

   /**
    * Called when a dialog completes.
    *
    * @param values
    *           Key-value string pairs extracted from the redirect URL.
    */
   void onComplete(Bundle values);

   /**
    * Called when a dialog has been cancelled.
    */
   void onCancel();

   /**
    * Called when dialog throws an exception
    *
    * @param e
    *           The thrown exception
    */
   void onError(Exception e);
}
