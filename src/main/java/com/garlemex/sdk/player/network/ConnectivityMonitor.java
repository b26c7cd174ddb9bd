package com.garlemex.sdk.player.network;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Monitor connectivity, checking Wi-Fi first and then mobile network when started.
 */
public final class ConnectivityMonitor extends ConnectivityChecker {

	@Override
	public final void start(Context appCtx) {
		// Mobile is checked only when Wi-Fi is not connected; either result goes through
		// setConnected, which notifies only on a change.
		boolean result = isNetworkConnected(appCtx, ConnectivityManager.TYPE_WIFI);
		if (result) {
			setConnected(result);
		} else {
			setConnected(isNetworkConnected(appCtx, ConnectivityManager.TYPE_MOBILE));
		}
	}

}
