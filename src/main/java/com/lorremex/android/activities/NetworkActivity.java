/*
 * Base activity that shows or hides a networkUnavailable banner as connectivity changes. onResume
 * applies the current Network state and then installs a listener, and onPause sets the listener to
 * null. As a result, change events reach the activity only between those two calls.
 */
package com.lorremex.android.activities;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.lorremex.android.libs.BooleanCallback;
import com.lorremex.android.libs.Network;
import com.lorremex.oxmo_puccino.R;

public abstract class NetworkActivity extends Activity {
    /**
     * Looked up lazily on first use. It stays null in layouts without R.id.networkUnavailable, and
     * then availability updates are ignored.
     */
    LinearLayout networkUnavailableView;
    protected BooleanCallback networkListener = new NetworkListener(this);

    /**
     * Bind received events to the event handler
     */
    protected void registerNetworkListener() {
        // The current state is applied before the listener is installed, so the banner is correct
        // even if no change event ever arrives.
        setNetworkAvailable(Network.isAvailable(this));
        Network.setListener(networkListener);
    }

    /**
     * network availability changed event handler
     *
     * @param isAvailable isAvailable is true if network is available.
     */
    protected void setNetworkAvailable(boolean isAvailable) {
        if (networkUnavailableView == null) {
            this.networkUnavailableView = (LinearLayout) this.findViewById(R.id.networkUnavailable);
        }
        if (networkUnavailableView != null) {
            if (isAvailable) {
                networkUnavailableView.setVisibility(View.GONE);
            } else {
                networkUnavailableView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unbind received events from the event handler
     */
    protected void unregisterNetworkListener() {
        // Passing null removes the listener installed in registerNetworkListener.
        Network.setListener(null);
    }

    @Override
    protected void onPause() {
        unregisterNetworkListener();
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerNetworkListener();
        super.onResume();
    }
}
