/*
 * Stand-in for the location services' request. Of what the app sets (interval,
 * fastest interval, priority) the stand-in provider needs only the fastest interval.
 */
package com.google.android.gms.location;

public class LocationRequest {
    /**
     * This is not the library's value for this priority, and setInterval and setPriority ignore
     * their arguments here.
     */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;
    long fastestInterval;

    public LocationRequest setInterval(long millis) {
        return this;
    }

    /** Sets the fastest interval in ms. */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
