package com.lorremex.android.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.lorremex.android.libs.ApiClient;
import com.lorremex.android.libs.DebugLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.g;
import com.google.android.gms.location.i;

/**
 * Started, not bound (onBind returns null). Every location it receives goes to
 * ApiClient.updateLocation and the debug log.
 */
public class LocationService
    extends Service
    implements
        r,
        t,
        g
{

    private p googleApiClient;
    private LocationRequest locationRequest;
    
    private void logLocation(Location location) {
        DebugLog.info("Location: " + String.valueOf(location.getLatitude()) + ", " + String.valueOf(location.getLongitude()));
    }
    
    private void connectClient () {
        // Built only once per service instance. onCreate calls this after createLocationRequest,
        // so the request exists before the connection can call back.
        if ( googleApiClient == null ) {
            googleApiClient = new q(this)
                    .a((r) this)
                    .a((t) this)
                    .a(i.a)
                    .b();
            googleApiClient.b();
        }
    }
    
    private void createLocationRequest () {
        if ( locationRequest == null ) {
            locationRequest = new LocationRequest();
            // 60 * 60 * 1000 = 3,600,000 ms (one hour). The next value, 30 * 60 * 1000 = 1,800,000
            // ms, is half that.
            locationRequest.a(60 * 60 * 1000L);
            locationRequest.b(30 * 60 * 1000L);
            locationRequest.a(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
    }

    protected void startLocationUpdates() {
        i.b.a(
                googleApiClient, locationRequest, this);
    }
    
            @Override
    public void a(int i) {
                    DebugLog.info("Goolge play api: connection suspended");
                    googleApiClient.b();
            }

    @Override
    public void a(Location location) {
        ApiClient.updateLocation( this, location, null );
        logLocation( location );
    }

            @Override
    public void a(Bundle bundle) {
                    // Location updates start only from this callback, after the connection is up.
                    startLocationUpdates();
            }

            @Override
    public void a(ConnectionResult result) {
                    DebugLog.info("Google play API: connection failed: " + result.c());
            }

    protected void stopLocationUpdates() {
        i.b.a(
                googleApiClient, this);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createLocationRequest();
        connectClient();
    }

    @Override
    public void onDestroy() {
        // googleApiClient is never null here because onCreate always builds it.
        if ( googleApiClient.d() ) {
            stopLocationUpdates();
            googleApiClient.c();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it, so onCreate
        // reconnects and updates resume.
        return Service.START_STICKY;
    }

}
