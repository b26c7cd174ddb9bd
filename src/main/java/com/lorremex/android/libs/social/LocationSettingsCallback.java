/*
 * Handles the answer to the enable-location prompt from LocationHelper: declining reports
 * onError(null) to the wrapped callback, and accepting parks that callback in pendingCallback and
 * opens the system location settings.
 */
package com.lorremex.android.libs.social;

import android.content.Intent;
import android.provider.Settings;

import com.lorremex.android.libs.Callback;

class LocationSettingsCallback implements Callback<Void> {

    final LocationHelper locationHelper;
    final Callback callback;

    LocationSettingsCallback(LocationHelper locationHelper, Callback callback) {
        this.locationHelper = locationHelper;
        this.callback = callback;
    }

    @Override
    public void onError(Error error) {
        callback.onError(null);
    }

    @Override
    public void onSuccess(Void item) {
        // the result is delivered once the user comes back from the settings screen
        locationHelper.pendingCallback = callback;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationHelper.activity.startActivity(intent);
    }
}
