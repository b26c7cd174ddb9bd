package com.garlemex.sdk.player.event;

/**
 * Listener for player state.
 * 
 */
public interface PlayerStatusListener {

   /**
    * Called when the player status changes.
    * 
    * @param playerStatus
    *           Current state of the player
    * @param timePosition
    *           the time position in the sound (in milliseconds)
    */
   void onPlayerStatus(final PlayerStatus playerStatus, long timePosition);
}
