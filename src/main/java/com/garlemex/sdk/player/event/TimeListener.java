package com.garlemex.sdk.player.event;

/**
 * Listener for player.
 * 
 */
public interface TimeListener {

   /**
    * Called with the current playback time.
    *
    * @param time
    *           the time position in the sound
    */
   void onTime(long time);
}
