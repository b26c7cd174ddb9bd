package com.garlemex.sdk.player.event;

/**
 * Indicates the player play status.
 * 
 */
public enum PlaybackState {

   /**
    * The playback of the content has just started
    */
   STARTED,

   /**
    * The playback of the content has been paused
    */
   PAUSED,

   /**
    * The playback of the content has been stopped
    */
   STOPPED;
}
