/*
 * Starts the SDK's login for the player's activity with basic access, sending the result to the
 * shared event listener.
 */
package com.lorremex.android.libs;

class LoginRunnable implements Runnable {
    final PlaylistPlayer player;

    LoginRunnable(PlaylistPlayer playlistPlayer) {
        this.player = playlistPlayer;
    }

    @Override
    public void run() {
        player.deezerConnect.authorize(player.activity, new String[] { "basic_access" },
            player.eventListener);
    }
}
