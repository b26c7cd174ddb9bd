/*
 * Receives the body of a successful API response as a string.
 */
package com.lorremex.android.libs;

interface ResponseListener {
    void onResponse(String response);
}
