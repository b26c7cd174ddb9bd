/*
 * Stand-in for the Facebook SDK's callback manager: takes the activity results the sign-in and share
 * screens send back and hands them to the callbacks registered for them.
 */
package com.facebook;

import android.content.Intent;

public interface n {
    /** Returns true when the result was one of the Facebook screens' and was handed on. */
    boolean a(int requestCode, int resultCode, Intent data);
}
