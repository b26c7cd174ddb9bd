/*
 * Stand-in for the Facebook SDK's HTTP methods of a graph request.
 */
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET here; the SDK's enum also has POST and DELETE.
     */
    GET
}
