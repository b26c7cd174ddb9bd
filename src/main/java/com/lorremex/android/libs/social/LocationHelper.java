/*
 * Starts and stops LocationService for an activity, and asks the user to turn location on first
 * when tracking is requested explicitly. Accepting the confirm dialog leads to
 * LocationSettingsCallback, which stores the wrapped callback in pendingCallback and opens the
 * system location settings. A later resumePending call answers that callback according to whether
 * location is now enabled.
 */
package com.lorremex.android.libs.social;

import android.app.Activity;
import android.content.Intent;

import com.lorremex.android.libs.AppUtils;
import com.lorremex.android.libs.Callback;
import com.lorremex.android.services.LocationService;
import com.lorremex.oxmo_puccino.R;

public class LocationHelper {

    /**
     * Set by LocationSettingsCallback while a settings visit is pending, and reset to null by
     * completePending.
     */
    Callback<Void> pendingCallback = null;
    Activity activity;

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    private void promptEnableLocation(Callback<Void> callback) {
        AppUtils.showConfirm(
                activity,
                activity.getString(R.string.prompt_enable_location_message),
                activity.getString(R.string.prompt_enable_location_action),
                new LocationSettingsCallback(this, callback)
        );
    }

    final void startLocationService() {
        activity.startService(new Intent(activity, LocationService.class));
    }

    private void stopLocationService() {
        activity.stopService(new Intent(activity, LocationService.class));
    }

    /**
     * Does nothing unless a settings visit is pending.
     */
    public void resumePending() {
        if (pendingCallback != null) {
            completePending();
        }
    }

    public void setTracking(boolean value, boolean explicit, Callback<Void> callback) {
        if (value) {
            // An implicit request starts the service even when location is off; only an explicit
            // one prompts the user.
            if (explicit && !AppUtils.isLocationEnabled(activity)) {
                promptEnableLocation(new LocationEnableCallback(this, callback));
            } else {
                startLocationService();
                callback.onSuccess(null);
            }
        } else {
            // Turning tracking off does not call the callback.
            stopLocationService();
        }
    }

    /**
     * Requires pendingCallback to be set; resumePending checks that before calling.
     */
    public void completePending() {
        if (AppUtils.isLocationEnabled(activity)) {
            // pendingCallback is the LocationEnableCallback from setTracking, so success here also
            // starts the service.
            pendingCallback.onSuccess(null);
        } else {
            pendingCallback.onError(null);
        }

        pendingCallback = null;
    }

}
