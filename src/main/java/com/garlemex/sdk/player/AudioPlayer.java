package com.garlemex.sdk.player;

import com.garlemex.sdk.player.event.PlaybackState;
import com.garlemex.sdk.player.event.PlaybackStateListener;
import com.garlemex.sdk.player.event.PlayerStatus;
import com.garlemex.sdk.player.event.PlayerStatusListener;
import com.garlemex.sdk.player.event.ProgressErrorListener;
import com.garlemex.sdk.player.event.ProgressListener;
import com.garlemex.sdk.player.event.TimeErrorListener;
import com.garlemex.sdk.player.event.TimeListener;

/**
 * A player of the music service's tracks, and the listeners it notifies.
 * 
 */
public interface AudioPlayer {

    /**
     * @param listener
     *            notified of the errors of the stream, with its download progress
     */
    void addErrorListener(ProgressErrorListener listener);

    /**
     * @param listener
     *            notified of the download progress of the stream
     */
    void addProgressListener(ProgressListener listener);

    /**
     * @param listener
     *            notified when the download of the stream starts, pauses or stops (see
     *            {@link PlaybackState})
     */
    void addEventListener(PlaybackStateListener listener);

    /**
     * @param listener
     *            notified of the playback errors, with the playback position
     */
    void addTimedErrorListener(TimeErrorListener listener);

    /**
     * @param listener
     *            notified of the playback position
     */
    void addPositionListener(TimeListener listener);

    /**
     * @param listener
     *            notified of each change of {@link PlayerStatus}
     */
    void addTransitionListener(PlayerStatusListener listener);

    /**
     * @return the current status
     */
    PlayerStatus getState();

    /**
     * Loads a track.
     * 
     * @param trackId
     *            the track's id
     * @param streamId
     *            what the track source resolves into the stream
     */
    void load(long trackId, String streamId);

    /**
     * Plays the loaded track.
     */
    void play();

    /**
     * Pauses the playback.
     */
    void pause();

    /**
     * Stops the playback.
     */
    void stop();

    /**
     * @return the duration of the track in milliseconds
     */
    long getDuration();
}
