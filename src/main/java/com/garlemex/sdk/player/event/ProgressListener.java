package com.garlemex.sdk.player.event;

/**
 * Listener for player.
 * 
 */
public interface ProgressListener {

   /**
    * Called with the current playback progress.
    *
    * @param progress
    *           the position of the slide pointer (in the range of
    *           <code>[0,1]</code>)
    */
   void onProgress(double progress);
}
