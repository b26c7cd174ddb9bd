/*
 * Stand-in for the play services' API a client is built with; the location services' API
 * (LocationServices.API) is the only one.
 */
package com.google.android.gms.common.api;

public final class Api {
}
