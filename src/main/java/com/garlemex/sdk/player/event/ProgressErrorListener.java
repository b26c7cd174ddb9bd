package com.garlemex.sdk.player.event;

/**
 * Listener for player.
 * 
 */
public interface ProgressErrorListener {

   /**
    * A player encountered a problem while seeking to a specific position.
    * 
    * @param e
    *           the root error
    * @param seek
    *           the seek targeted position.
    */
   void onProgressError(Exception e, double seek);
}
