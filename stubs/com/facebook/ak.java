/*
 * Stand-in for the Facebook SDK's graph request callback: receives the response.
 */
package com.facebook;

public interface ak {
    void a(au response);
}
