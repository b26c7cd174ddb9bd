/*
 * While the AudioPlayer is started, sends its position and duration in whole seconds to the
 * listener, and reposts itself every second in any state.
 */
package com.lorremex.android.libs;

class ProgressTicker implements Runnable {
    final AudioPlayer player;

    ProgressTicker(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public void run() {
        if (player.state == AudioPlayer.STATE_STARTED) {
            // MediaPlayer reports milliseconds, so 215000 becomes 215.
            int duration = player.mediaPlayer.getDuration() / 1000;
            int position = player.mediaPlayer.getCurrentPosition() / 1000;

            player.listener.onProgress(position, duration);
        }
        // Removing before posting keeps one queued copy; it stops only when
        // AudioPlayer.stopProgress removes it.
        player.handler.removeCallbacks(this);
        player.handler.postDelayed(this, 1000);
    }
}
