/*
 * Turns raw websocket text into LiveMessage objects and builds the per-user stream key that
 * subscribe, unsubscribe and play packets address.
 */
package com.garlemex.sdk.live;

import com.garlemex.sdk.live.message.LimitationMessage;
import com.garlemex.sdk.live.message.LiveMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage incoming and outgoing messages on the Deezer push/subscribe engine.
 *
 */
public final class LiveProtocol {

	/**
	 * Expects a JSON array whose first item is "msg" and whose third item is an object carrying
	 * APP. Only APP "LIMITATION" yields a message, built from ACTION and from USER_ID, SNG_ID and
	 * UNIQID inside VALUE. Any other first item, a FEED event, an unknown APP, or malformed or
	 * missing JSON returns null.
	 */
	public static LiveMessage parseMessage(String sMessage) {
		LiveMessage message = null;
		try {
			JSONArray msg = new JSONArray(sMessage);
			if ("msg".equals(msg.getString(0))) {
				JSONObject liveEvent = msg.getJSONObject(2);
				String app = liveEvent.getString("APP");
				if ("LIMITATION".equals(app)) {
					JSONObject value = liveEvent.getJSONObject("VALUE");
					message = new LimitationMessage(liveEvent.getString("ACTION"),value.getLong("USER_ID"),value.getLong("SNG_ID"),value.getLong("UNIQID"));
				} else if ("FEED".equals(app)) {
					// Feed messages are not handled
				}
			}
		} catch (JSONException e) {
			message = null;
		}
		return message;
	}

	public static String buildStreamKey(long userID) {
		// The user ID appears twice, so user 42 gives "42_42_STREAM".
		return userID + "_" + userID + "_STREAM";
	}
}
