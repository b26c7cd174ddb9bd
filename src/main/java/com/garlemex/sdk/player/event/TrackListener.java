package com.garlemex.sdk.player.event;

import com.garlemex.sdk.model.Track;

/**
 * Listener for track status.
 * 
 */
public interface TrackListener {

   /**
    * A player encountered a problem with a track.
    * 
    * @param e
    *           the root error
    * 
    * @param track
    *           the track in error
    */
   void onTrackError(Exception e, Object track);

   /**
    * Called when the track ended
    *
    * @param track
    *           the track that ended
    */
   void onTrackEnded(Track track);

   /**
    * Called when the track started
    *
    * @param track
    *           the track that started
    */
   void onTrackStarted(Track track);

}
