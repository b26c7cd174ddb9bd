/*
 * Adapts a boolean availability callback into setNetworkAvailable on the given NetworkActivity,
 * which toggles that activity's offline banner.
 */
package com.lorremex.android.activities;

import com.lorremex.android.libs.BooleanCallback;

class NetworkListener implements BooleanCallback {
    final NetworkActivity activity;

    NetworkListener(NetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isAvailable) {
        activity.setNetworkAvailable(isAvailable);
    }
}
