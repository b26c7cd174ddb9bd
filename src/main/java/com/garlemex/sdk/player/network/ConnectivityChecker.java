/*
 * Gives monitor subclasses one static check of whether a network of a given type is connected
 * right now.
 */
package com.garlemex.sdk.player.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Base of the monitors that ask the system's {@link ConnectivityManager} whether a network is
 * connected.
 */
public abstract class ConnectivityChecker extends BaseNetworkMonitor {

	/**
	 * @param appCtx application context.
	 * @param networkType a network type of {@link ConnectivityManager}, e.g. TYPE_WIFI.
	 * @return true if a network of that type is connected.
	 */
	protected static boolean isNetworkConnected(Context appCtx, int networkType) {
		ConnectivityManager manager = (ConnectivityManager) appCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager, or no info for the type, both count as not connected
		// instead of throwing.
		NetworkInfo info = manager == null ? null : manager.getNetworkInfo(networkType);
		return info != null && info.isConnected();
	}

}
