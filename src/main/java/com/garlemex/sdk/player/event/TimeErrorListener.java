package com.garlemex.sdk.player.event;

/**
 * Listener for player.
 * 
 */
public interface TimeErrorListener {

   /**
    * A player encountered a problem while seeking to a specific position.
    * 
    * @param e
    *           the root error
    * @param seek
    *           the seek targeted position in milliseconds.
    */
   void onTimeError(Exception e, long seek);
}
