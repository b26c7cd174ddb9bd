/*
 * Part of the stand-in server (see StandInServer): the app's own API.
 */
package com.lorremex.standin;

class ApiRoutes {
    static void register(final StandInServer server) {
    }
}
