package com.garlemex.sdk.player.event;

/**
 * Indicates the player play status.
 */
public enum PlayerStatus {

   /**
    * The player has just started
    */
   STARTED,

   /**
    * The playback of the content has not been initialized.
    */
   INITIALIZING,

   /**
    * When in this status the content is ready for playback.
    */
   READY,

   /**
    * The playback of the content is in progress.
    */
   PLAYING,

   /**
    * The playback of the content has been paused.
    */
   PAUSED,

   /**
    * The playback of the content has been completed (reached its end).
    */
   PLAYBACK_COMPLETED,

   /**
    * The player is buffering audio, waiting for data to be ready.
    */
   WAITING_FOR_DATA,

   /**
    * The player is stopped.
    */
   STOPPED,

   /**
    * The player resources is released.
    */
   RELEASED;
}
