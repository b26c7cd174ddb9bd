/*
 * Wraps the caller's callback for LocationHelper.setTracking: on success it starts the location
 * service before reporting success, and any failure reaches the caller as onError(null).
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.Callback;

class LocationEnableCallback implements Callback<Void> {

    final LocationHelper locationHelper;
    final Callback callback;

    LocationEnableCallback(LocationHelper locationHelper, Callback callback) {
        this.locationHelper = locationHelper;
        this.callback = callback;
    }

    @Override
    public void onError(Error error) {
        callback.onError(null);
    }

    @Override
    public void onSuccess(Void item) {
        locationHelper.startLocationService();
        callback.onSuccess(null);
    }
}
