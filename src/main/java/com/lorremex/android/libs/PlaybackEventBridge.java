/*
 * Forwards local AudioPlayer events to the playlist player's view and advances the playlist when a
 * track completes.
 */
package com.lorremex.android.libs;

class PlaybackEventBridge implements PlaybackStateListener {
    final PlaylistPlayer player;

    PlaybackEventBridge(PlaylistPlayer playlistPlayer) {
        this.player = playlistPlayer;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == AudioPlayer.STATE_STARTED) {
            player.playerView.onPlaying();
        } else if (state == AudioPlayer.STATE_PAUSED || state == AudioPlayer.STATE_STOPPED || state == AudioPlayer.STATE_COMPLETED) {
            player.playerView.onPaused();
        }

        // The view is switched to paused first, then the next track starts, wrapping to the first
        // after the last.
        if (state == AudioPlayer.STATE_COMPLETED) {
            player.next();
        }
    }

    @Override
    public void onProgress(long position, long duration) {
        player.playerView.onProgress(position, duration);
    }
}
