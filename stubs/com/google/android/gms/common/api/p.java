/*
 * Stand-in for the play services' client, here for the location services only. Connecting
 * succeeds when the device has a location manager (else it fails with a ConnectionResult); the
 * listeners hear of it on the main looper.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.List;

public class p {
    private final Context context;
    private final List<r> connectionCallbacks;
    private final List<t> failedListeners;
    private boolean connected;

    p(Context context, List<r> connectionCallbacks, List<t> failedListeners) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListeners = failedListeners;
    }

    /** The location manager whose fixes the location services hand on. */
    public LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Connects. */
    public void b() {
        connected = getLocationManager() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    for (r callbacks : connectionCallbacks) {
                        callbacks.a(null);
                    }
                } else {
                    for (t listener : failedListeners) {
                        listener.a(new ConnectionResult("no location service on this device"));
                    }
                }
            }
        });
    }

    /** Disconnects. */
    public void c() {
        connected = false;
    }

    /** Whether connected. */
    public boolean d() {
        return connected;
    }
}
