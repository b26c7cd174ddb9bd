/*
 * Relays player state changes to the page as JavaScript events through the activity's
 * webViewBridge, converting every numeric argument to a string.
 */
package com.lorremex.android.activities;

import com.lorremex.android.libs.PlayerView;

class WebViewPlayerListener implements PlayerView {
    final WebViewActivity activity;

    WebViewPlayerListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerReady() {
        // deezer:connected carries "0" when the player is ready and "-1" after logout, so a single
        // event covers both states.
        activity.webViewBridge.triggerJSEvent("deezer:connected", "0");
    }

    @Override
    public void onTrackChanged(int index, long playlistUid, long position) {
        // Example: track 2 of playlist 57 at position 0 sends the arguments "2", "57", "0".
        activity.webViewBridge.triggerJSEvent("player:track_change", String.valueOf(index), String.valueOf(playlistUid), String.valueOf(position));
    }

    @Override
    public void onProgress(long position, long duration) {
        activity.webViewBridge.triggerJSEvent("player:progress", String.valueOf(position), String.valueOf(duration));
    }

    @Override
    public void onLoggedOut() {
        activity.webViewBridge.triggerJSEvent("deezer:connected", "-1");
    }

    @Override
    public void onPlaying() {
        activity.webViewBridge.triggerJSEvent("player:playing");
    }

    @Override
    public void onPaused() {
        activity.webViewBridge.triggerJSEvent("player:paused");
    }

}
