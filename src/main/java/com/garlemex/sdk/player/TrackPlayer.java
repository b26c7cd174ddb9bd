/*
 * Wraps a BasicPlayer for full-track playback and owns the resources it needs. These are a
 * per-player buffer file in the cache directory, a network monitor restarted on every connectivity
 * broadcast, and a receiver registered on the application. The constructor refuses a connection
 * without a valid session before creating anything. The listener and playback methods forward to
 * the BasicPlayer. release must be called once at the end to stop and free it, unregister the
 * receiver and delete the buffer file.
 */
package com.garlemex.sdk.player;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.log.LogSender;
import com.garlemex.sdk.player.event.PlaybackStateListener;
import com.garlemex.sdk.player.event.PlayerStatus;
import com.garlemex.sdk.player.event.PlayerStatusListener;
import com.garlemex.sdk.player.event.ProgressErrorListener;
import com.garlemex.sdk.player.event.ProgressListener;
import com.garlemex.sdk.player.event.TimeErrorListener;
import com.garlemex.sdk.player.event.TimeListener;
import com.garlemex.sdk.player.exception.TooManyPlayersException;
import com.garlemex.sdk.player.impl.ApiTrackSource;
import com.garlemex.sdk.player.impl.BasicPlayer;
import com.garlemex.sdk.player.impl.DefaultHeaderBuilder;
import com.garlemex.sdk.player.impl.HttpDataSourceFactory;
import com.garlemex.sdk.player.impl.NativePlayerImpl;
import com.garlemex.sdk.player.network.NetworkMonitor;
import com.garlemex.sdk.request.callback.ApiException;
import com.garlemex.sdk.request.callback.ApiRequestException;

/**
 * Plays the music service's full tracks for the signed-in user: a {@link BasicPlayer} that
 * resolves tracks through the API, downloads their stream into a buffer file in the application's
 * cache, plays it through the native player and sends the listening logs.
 * <p>
 * Call {@link #release()} once the player is no longer used: only a few players may exist at the
 * same time.
 * </p>
 * 
 */
public class TrackPlayer {

   /** numbers the buffer files of the players */
   private static final AtomicInteger players = new AtomicInteger();

   /** the player */
   private final BasicPlayer player;

   /**
    * Kept so release can unregister the receiver from the same object it was registered on.
    */
   private final Application application;

   /** re-checks the network when connectivity changes */
   private final BroadcastReceiver connectivityReceiver;

   /** the buffer file streams are downloaded into */
   private final File bufferFile;

   /**
    * Creates a player.
    * 
    * @param application
    *           the application
    * @param deezerConnect
    *           the connection, with a valid session
    * @param networkMonitor
    *           tells whether the network is available: the download pauses while it isn't
    * @throws TooManyPlayersException
    *            if too many players exist and were not released
    * @throws ApiRequestException
    *            (an {@link ApiException}) if the connection has no valid session
    */
   public TrackPlayer(Application application, DeezerConnect deezerConnect,
         final NetworkMonitor networkMonitor) throws TooManyPlayersException, ApiRequestException {
      // Checked first, so a signed-out connection throws before a buffer file number is taken or a
      // receiver is registered.
      if (!deezerConnect.isSessionValid()) {
         throw new ApiException();
      }
      this.application = application;
      // The counter is never decremented, so each player in the process gets a new name: the first
      // is stream1.buf, the second stream2.buf, and numbers of released players are not reused.
      this.bufferFile = new File(application.getCacheDir(), "stream" + players.incrementAndGet() + ".buf");
      // The native player and the HTTP data source below are given the same buffer path.
      NativePlayerImpl nativePlayer = new NativePlayerImpl(bufferFile.getPath());

      // Started once now, and again on every connectivity change, always with the application
      // context.
      networkMonitor.start(application);
      connectivityReceiver = new BroadcastReceiver() {

         @Override
         public void onReceive(Context context, Intent intent) {
            networkMonitor.start(context.getApplicationContext());
         }
      };
      // Registered on the application, so it outlives any activity; release unregisters it, and a
      // TrackPlayer dropped without release leaves it registered.
      application.registerReceiver(connectivityReceiver,
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

      // The access token is passed as the string held at this moment; the track source and the log
      // sender get the connection itself.
      player = new BasicPlayer(nativePlayer, new ApiTrackSource(deezerConnect),
            new HttpDataSourceFactory(bufferFile.getPath(), networkMonitor),
            new DefaultHeaderBuilder(application), null, new LogSender(deezerConnect), null,
            deezerConnect.getAccessToken());
   }

   /**
    * @param listener
    *           notified of each change of {@link PlayerStatus}, with the position in ms
    */
   public void addPlayerStatusListener(PlayerStatusListener listener) {
      player.addTransitionListener(listener);
   }

   /**
    * @param listener
    *           notified of the playback position in ms
    */
   public void addTimeListener(TimeListener listener) {
      player.addPositionListener(listener);
   }

   /**
    * @param listener
    *           notified of the download progress of the stream (0 to 100)
    */
   public void addProgressListener(ProgressListener listener) {
      player.addProgressListener(listener);
   }

   /**
    * @param listener
    *           notified when the download of the stream starts, pauses or stops
    */
   public void addPlaybackStateListener(PlaybackStateListener listener) {
      player.addEventListener(listener);
   }

   /**
    * @param listener
    *           notified of the errors of the stream; the player then stops
    */
   public void addProgressErrorListener(ProgressErrorListener listener) {
      player.addErrorListener(listener);
   }

   /**
    * @param listener
    *           notified of the playback errors
    */
   public void addTimeErrorListener(TimeErrorListener listener) {
      player.addTimedErrorListener(listener);
   }

   /**
    * Stops the current track, if any, then loads a track and plays it once it is ready.
    * 
    * @param trackId
    *           the track's id
    */
   public void playTrack(long trackId) {
      // Stopping first clears the previous track. play is called only if the status is READY right
      // after load returns; otherwise nothing starts here.
      player.stop();
      player.load(trackId, String.valueOf(trackId));
      if (player.getState() == PlayerStatus.READY) {
         player.play();
      }
   }

   /**
    * @return the player's status
    */
   public PlayerStatus getPlayerStatus() {
      return player.getState();
   }

   /**
    * Plays the loaded track, or resumes it.
    */
   public void play() {
      player.play();
   }

   /**
    * Pauses the playback.
    */
   public void pause() {
      player.pause();
   }

   /**
    * Stops the playback.
    */
   public void stop() {
      player.stop();
   }

   /**
    * @return the duration of the track in ms, 0 while unknown
    */
   public long getTrackDuration() {
      return player.getDuration();
   }

   /**
    * Stops and releases the player.
    */
   public void release() {
      // Stops before releasing the player, and deletes the buffer file last, after the player
      // using it is gone; the delete result is ignored.
      player.stop();
      player.release();
      // unregisterReceiver throws for a receiver that is not registered, so a second release call
      // fails here.
      application.unregisterReceiver(connectivityReceiver);
      bufferFile.delete();
   }
}
