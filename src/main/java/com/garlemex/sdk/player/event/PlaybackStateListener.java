package com.garlemex.sdk.player.event;

/**
 * Listener for player.
 * 
 */
public interface PlaybackStateListener {

   /**
    * Called on player state changed
    *
    * @param playbackState
    *           play state
    * @param progress
    *           the current progress of the player in the media (from 0 to 1).
    */
   void onPlaybackState(final PlaybackState playbackState, double progress);
}
