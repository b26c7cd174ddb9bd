/*
 * Stand-in for the location services' fused location provider, which hands on the platform
 * LocationManager's fixes. Balanced power accuracy, the priority asked for, is the network
 * provider's; fixes come no faster than the fastest interval.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        listeners.put(listener, platformListener);
        // Unlike play services, nothing here checks that the client is connected, and nothing is
        // returned, where the library returns a PendingResult.
        client.getLocationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                request.fastestInterval, 0f, platformListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            client.getLocationManager().removeUpdates(platformListener);
        }
    }
}
