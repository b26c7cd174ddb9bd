/*
 * Receives the JSON string returned by the page's playlist function, converts it with Gson into a
 * Playlist, and gives it to the host player.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.DoneListener;
import com.lorremex.android.models.Playlist;
import com.google.gson.Gson;

class PlaylistCallback implements DoneListener {
    final JsBridge bridge;

    PlaylistCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    public void onPlaylistReceived(String result) {
        Playlist playlist = new Gson().fromJson(result, Playlist.class);
        bridge.host.setPlaylist(playlist);
    }

    @Override
    public void done(Object arg) {
        // JsBridge.onResult always supplies a String, so the cast holds for results sent through
        // pendingCallback.
        onPlaylistReceived((String) arg);
    }
}
