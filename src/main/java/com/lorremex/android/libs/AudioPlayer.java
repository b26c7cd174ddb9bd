/*
 * Wraps an Android MediaPlayer in its own state machine, so callers can ask to play, pause or stop
 * while asynchronous preparation is still running. load resets the player and starts prepareAsync.
 * Commands issued while fetching are kept in pendingState and replayed by MediaPlayerCallbacks
 * once preparation finishes. Every state change is reported to the listener, and while started a
 * ProgressTicker on the handler sends position and duration once a second.
 */
package com.lorremex.android.libs;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

public class AudioPlayer {
    /**
     * States of this wrapper, not of MediaPlayer itself; ProgressTicker and MediaPlayerCallbacks
     * read and set them directly.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_REQUESTED = 1;
    static final int STATE_FETCHING = 2;
    static final int STATE_PREPARED = 3;
    static final int STATE_STARTED = 4;
    static final int STATE_STOPPED = 5;
    static final int STATE_PAUSED = 6;
    static final int STATE_COMPLETED = 7;

    PlaybackStateListener listener;
    Handler handler = new Handler();
    private Runnable progressTicker = new ProgressTicker(this);
    int state = STATE_IDLE;
    /**
     * Only the latest command issued while fetching is kept; null means none was requested.
     */
    Integer pendingState = null;
    MediaPlayer mediaPlayer;

    public AudioPlayer() {
        MediaPlayerCallbacks callbacks = new MediaPlayerCallbacks(this);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(callbacks);
            mediaPlayer.setOnCompletionListener(callbacks);
            mediaPlayer.setOnInfoListener(callbacks);
        } catch (Exception e) {
            DebugLog.error(e.getMessage(), e);
        }
    }

    /**
     * Only a real change starts or stops the ticker, so re-entering STARTED does not restart its
     * one-second delay.
     */
    void setState(int state) {
        if (this.state != state) {
            if (state == STATE_STARTED) { // Playback began or resumed
                startProgress();
            } else {
                stopProgress();
            }
            this.state = state;
        }
        // The listener is notified even when the state is unchanged, and it must be set before any
        // state change, including those made by load.
        listener.onStateChanged(state);
    }

    private void startProgress() {
        // Removing first keeps at most one ticker queued.
        stopProgress();
        handler.postDelayed(progressTicker, 1000);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressTicker);
    }

    // **********  API *************

    public void setListener(PlaybackStateListener listener) {
        this.listener = listener;
    }

    /**
     * Asks to play right after preparing; state is FETCHING at that point, so play only records
     * pendingState STARTED, and playback begins in onPrepared.
     */
    public void load(String filePath) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            // Listeners see REQUESTED before prepareAsync and FETCHING right after it.
            setState(STATE_REQUESTED);
            mediaPlayer.prepareAsync();
            setState(STATE_FETCHING);
            play();
        } catch (IllegalArgumentException | IOException e) {
            // If the data source is rejected, the error is only logged and the wrapper keeps the
            // state it had after reset.
            DebugLog.error(e.getMessage(), e);
        }
    }

    public void play() {
        // MediaPlayer.start is issued only from PREPARED, PAUSED or COMPLETED; in every other
        // state except FETCHING the call is ignored.
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.start();
            setState(STATE_STARTED);
        } else if (state == STATE_FETCHING) {
            pendingState = STATE_STARTED;
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (state == STATE_FETCHING) {
            pendingState = STATE_PAUSED;
        }
    }

    public void stop() {
        // After STOPPED, play does nothing because it does not accept that state, so a new load is
        // needed to play again.
        if (state == STATE_PAUSED || state == STATE_STARTED || state == STATE_PREPARED || state == STATE_COMPLETED) {
            mediaPlayer.stop();
            setState(STATE_STOPPED);
        } else if (state == STATE_FETCHING) {
            pendingState = STATE_STOPPED;
        }
    }

    public void reset() {
        mediaPlayer.reset();
        setState(STATE_IDLE);
    }

    public void release() {
        // No state change is reported on release, and the MediaPlayer must not be used afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

}
