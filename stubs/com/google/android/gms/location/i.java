/*
 * Stand-in for the location services: the API a client is built with (a) and the fused location
 * provider (b), which hands on the platform LocationManager's fixes. Balanced power accuracy, the
 * priority asked for, is the network provider's; fixes come no faster than the fastest interval.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.p;

import java.util.HashMap;
import java.util.Map;

public class i {
    public static final i a = new i();
    public static final i b = a;
    private final Map<g, LocationListener> listeners = new HashMap<>();

    /** Requests updates for listener. */
    public void a(p client, LocationRequest request, final g listener) {
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.a(location);
            }
        };
        listeners.put(listener, platformListener);
        client.getLocationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                request.fastestInterval, 0f, platformListener, Looper.getMainLooper());
    }

    /** Removes the updates of listener. */
    public void a(p client, g listener) {
        LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            client.getLocationManager().removeUpdates(platformListener);
        }
    }
}
