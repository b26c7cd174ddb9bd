/*
 * Turns MediaPlayer completion and preparation events into AudioPlayer state changes and replays
 * any command recorded while fetching.
 */
package com.lorremex.android.libs;

import android.media.MediaPlayer;

class MediaPlayerCallbacks implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnPreparedListener {
    final AudioPlayer player;

    MediaPlayerCallbacks(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        player.setState(AudioPlayer.STATE_COMPLETED);
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Setting PREPARED first lets play and stop act directly instead of queueing again; pause
        // needs STARTED, so it has no effect here.
        player.setState(AudioPlayer.STATE_PREPARED);

        if (player.pendingState != null) {
            if (player.pendingState == AudioPlayer.STATE_STARTED) {
                player.play();
            } else if (player.pendingState == AudioPlayer.STATE_PAUSED) {
                player.pause();
            } else if (player.pendingState == AudioPlayer.STATE_STOPPED) {
                player.stop();
            }
        }
    }
}
