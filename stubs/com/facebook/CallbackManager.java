/*
 * Stand-in for the Facebook SDK's callback manager and its factory: takes the activity results the
 * sign-in and share screens send back and hands them to the callbacks registered for them.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** Returns true when the result was one of the Facebook screens' and was handed on. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
