package com.lorremex.android.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.lorremex.android.libs.ApiClient;
import com.lorremex.android.libs.DebugLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Started, not bound (onBind returns null). Every location it receives goes to
 * ApiClient.updateLocation and the debug log.
 */
public class LocationService
    extends Service
    implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    
    private void logLocation(Location location) {
        DebugLog.info("Location: " + String.valueOf(location.getLatitude()) + ", " + String.valueOf(location.getLongitude()));
    }
    
    private void connectClient () {
        // Built only once per service instance. onCreate calls this after createLocationRequest,
        // so the request exists before the connection can call back.
        if ( googleApiClient == null ) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
        }
    }
    
    private void createLocationRequest () {
        if ( locationRequest == null ) {
            locationRequest = new LocationRequest();
            // 60 * 60 * 1000 = 3,600,000 ms (one hour). The next value, 30 * 60 * 1000 = 1,800,000
            // ms, is half that.
            locationRequest.setInterval(60 * 60 * 1000L);
            locationRequest.setFastestInterval(30 * 60 * 1000L);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
    }

    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, locationRequest, this);
    }
    
            @Override
    public void onConnectionSuspended(int cause) {
                    DebugLog.info("Goolge play api: connection suspended");
                    googleApiClient.connect();
            }

    @Override
    public void onLocationChanged(Location location) {
        ApiClient.updateLocation( this, location, null );
        logLocation( location );
    }

            @Override
    public void onConnected(Bundle bundle) {
                    // Location updates start only from this callback, after the connection is up.
                    startLocationUpdates();
            }

            @Override
    public void onConnectionFailed(ConnectionResult result) {
                    DebugLog.info("Google play API: connection failed: " + result.getErrorMessage());
            }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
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
        if ( googleApiClient.isConnected() ) {
            stopLocationUpdates();
            googleApiClient.disconnect();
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
