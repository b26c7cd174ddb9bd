/*
 * Stand-in for the location services' request. Of what the app sets (interval,
 * fastest interval, priority) the stand-in provider needs only the fastest interval.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;
    long fastestInterval;

    public LocationRequest a(long millis) {
        return this;
    }

    /** Sets the fastest interval in ms. */
    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest a(int priority) {
        return this;
    }
}
