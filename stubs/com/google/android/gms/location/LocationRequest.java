/*
 * Stand-in for the location services' request: interval, fastest interval and priority.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;
    long interval;
    long fastestInterval;
    int priority;

    /** Sets the interval in ms. */
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    /** Sets the fastest interval in ms. */
    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** Sets the priority. */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
