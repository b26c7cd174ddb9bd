package com.garlemex.sdk.live;

/**
 *
 * Manage lifecycle of a live streaming over the Deezer API
 *
 */
public interface LiveService {

    /** Starts the live subscription. */
    void start();
    
    /**
     * Register a listener which will be notified of the state
     * of the current live streaming.
     */
    void addListener(LiveStateListener listener);

    /**
     * Must be called whenever a new song is played by the current user.
     * 
     * @param songId
     *            ID of track being played
     */
    void play(long songId);

    /** Stop current session */
    void stop();
}
