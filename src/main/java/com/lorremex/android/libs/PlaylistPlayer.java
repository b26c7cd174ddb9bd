/*
 * Plays a playlist through one of two back ends: the local AudioPlayer for tracks with a URL, or
 * the SDK track player for streaming tracks. sourceType records which back end the current track
 * uses, so play, pause and stop reach the right one. Without a valid SDK session, a streaming
 * track is looked up by an API request and its preview URL is played locally. Helper classes in
 * this package read and write the package-visible fields, and the view hears about track changes,
 * progress, readiness and logout.
 */
package com.lorremex.android.libs;

import android.app.Activity;

import com.lorremex.android.models.Playlist;
import com.lorremex.oxmo_puccino.R;

public class PlaylistPlayer {
    /**
     * Values stored in sourceType; null there means no track has been started yet.
     */
    private final int localSource = 0, deezerSource = 1;
    Activity activity;
    com.garlemex.sdk.connect.DeezerConnect deezerConnect;
    com.garlemex.sdk.player.TrackPlayer deezerPlayer;
    DeezerEventListener eventListener;
    private AudioPlayer audioPlayer;
    /**
     * Newest track id asked for while a request was in flight, consumed by
     * DeezerEventListener.onSuccess.
     */
    Integer pendingTrackId;
    private Integer sourceType = null;
    boolean requestPending = false;
    /**
     * Defaults to 0, so calling setPlaylist before any playIndex loads the first track; reset sets
     * -1 to prevent that.
     */
    private int currentIndex;
    private Playlist playlist;
    PlayerView playerView;
    private Playlist.Track currentTrack;

    public PlaylistPlayer(Activity context, PlayerView view) {
        activity = context;
        playerView = view;

        eventListener = new DeezerEventListener(this);
        // No session exists until connectDeezer restores one or the user logs in.
        deezerConnect = new com.garlemex.sdk.connect.DeezerConnect(activity, context.getResources()
            .getString(R.string.deezer_app_id));

        initAudioPlayer();
    }

    private void loadCurrentTrack() {
        // An index at or past the end is ignored, and the current track stays as it was.
        if (currentIndex < playlist.length()) {
            currentTrack = playlist.getTrack(currentIndex);
            playTrack();
        }
    }

    private void playTrack() {
        // Stops whichever back end the previous track used and resets the local player before the
        // new track starts.
        resetPlayback();

        if (currentTrack.isDeezerTrack()) {
            // With a session the full track streams through the SDK player; without one, the id is
            // looked up by request and its preview is played locally.
            if (deezerConnect.isSessionValid()) {
                // The stored id must parse as an integer, or NumberFormatException is thrown.
                playDeezerTrack(Integer.parseInt(currentTrack.getDeezerId()));
            } else {
                playDeezerTrackById(currentTrack.getDeezerId());
            }
        } else {
            String url = currentTrack.getUrl(activity);
            // A track without a URL plays nothing, but the view is still told the track changed.
            if (url != null) {
                playLocal(url);
            }
        }
        playerView.onTrackChanged(currentIndex, playlist.getUid(), 0);
        // Zeroing progress keeps the view from showing the previous track's position.
        playerView.onProgress(0, 0);
    }

    private void resetPlayback() {
        stop();

        if (audioPlayer != null) {
            audioPlayer.reset();
        }
    }

    private void initAudioPlayer() {
        PlaybackEventBridge listener = new PlaybackEventBridge(this);

        audioPlayer = new AudioPlayer();
        audioPlayer.setListener(listener);
    }

    private void initDeezerPlayer() {
        try {
            // Called from initDeezer once a session has been restored or granted by login.
            deezerPlayer = new com.garlemex.sdk.player.TrackPlayer(activity.getApplication(), deezerConnect,
                new com.garlemex.sdk.player.network.ConnectivityMonitor());

            // The same listener is registered under six interfaces.
            deezerPlayer.addTimeErrorListener(eventListener);
            deezerPlayer.addProgressErrorListener(eventListener);
            deezerPlayer.addPlaybackStateListener(eventListener);
            deezerPlayer.addProgressListener(eventListener);
            deezerPlayer.addTimeListener(eventListener);
            deezerPlayer.addPlayerStatusListener(eventListener);
            deezerPlayer.stop();
        } catch (com.garlemex.sdk.player.exception.TooManyPlayersException | com.garlemex.sdk.request.callback.ApiRequestException e) {
            // On failure only a log entry is written and deezerPlayer keeps its earlier value, yet
            // initDeezer still reports the player as ready.
            DebugLog.error(e.getMessage(), e);
        }
    }

    private void playDeezerTrack(long id) {
        deezerPlayer.playTrack(id);
        // From here on, play, pause and stop are sent to the SDK player.
        sourceType = deezerSource;
    }

    private void playDeezerTrackById(String id) {
        loadDeezerTrack(Integer.parseInt(id));
    }

    /**
     * Only one request is in flight at a time. Later IDs overwrite pendingTrackId, so only the
     * newest one is fetched once the current response arrives.
     */
    void loadDeezerTrack(int id) {
        if (!requestPending) {
            requestPending = true;
            com.garlemex.sdk.request.ApiRequest request = com.garlemex.sdk.request.RequestFactory.getTrack(
                id);
            // The answer arrives in eventListener.onSuccess or onError, and both of them clear
            // requestPending.
            deezerConnect.requestAsync(request, eventListener);
        } else {
            pendingTrackId = id;
        }
    }

    void playLocal(String url) {
        // Playback begins only when preparation finishes; AudioPlayer queues the play request
        // until then.
        audioPlayer.load(url);
        sourceType = localSource;
    }

    private void logoutDeezer(boolean notify) {
        // The stored session is cleared first, so connectDeezer cannot restore it afterwards.
        new com.garlemex.sdk.connect.SessionStore().clear(activity);
        deezerConnect.logout(activity);
        if (notify) {
            playerView.onLoggedOut();
        }
    }

    final void initDeezer() {
        // Reached from connectDeezer after a restored session, or from DeezerEventListener after a
        // completed login.
        initDeezerPlayer();
        playerView.onPlayerReady();
    }

    // Public methods

    public void reset() {
        stop();
        playlist = null;
        currentTrack = null;
        // An index of -1 makes the next setPlaylist wait for playIndex instead of starting a
        // track.
        currentIndex = -1;
    }

    public void play() {
        // Nothing happens before the first track has been started.
        if (sourceType != null) {
            if (sourceType == localSource) {
                audioPlayer.play();
            } else if (sourceType == deezerSource) {
                // The status check avoids sending play to an SDK player that is already playing.
                if (deezerPlayer.getPlayerStatus() != com.garlemex.sdk.player.event.PlayerStatus.PLAYING) {
                    deezerPlayer.play();
                }
            }
        }
    }

    public void next() {
        // Wraps around: with 5 tracks, index 4 goes to 0; with a single track, the next index
        // equals the current one, so playIndex only calls play instead of reloading.
        int nextIndex = currentIndex + 1;

        if (nextIndex >= playlist.length()) {
            nextIndex = 0;
        }
        playIndex(nextIndex);
    }

    public void connectDeezer() {
        // Does nothing if deezerConnect.isSessionValid() is already true.
        if (!deezerConnect.isSessionValid()) {
            // A stored session is reused without showing a login; otherwise any partial session is
            // cleared without notifying the view, and the login starts on the UI thread.
            if (new com.garlemex.sdk.connect.SessionStore().restore(deezerConnect, activity)) {
                initDeezer();
            } else {
                logoutDeezer(false);
                // The login result arrives in DeezerEventListener.onComplete, which saves the
                // session and calls initDeezer.
                activity.runOnUiThread(new LoginRunnable(this));
            }
        }
    }

    public void pause() {
        if (sourceType != null) {
            if (sourceType == localSource) {
                audioPlayer.pause();
            } else if (sourceType == deezerSource) {
                if (deezerPlayer.getPlayerStatus() != com.garlemex.sdk.player.event.PlayerStatus.PAUSED) {
                    deezerPlayer.pause();
                }
            }
        }
    }

    public void stop() {
        if (sourceType != null) {
            if (sourceType == localSource) {
                audioPlayer.stop();
            } else if (sourceType == deezerSource) {
                if (deezerPlayer.getPlayerStatus() != com.garlemex.sdk.player.event.PlayerStatus.STOPPED) {
                    deezerPlayer.stop();
                }
            }
        }
    }

    public void logout() {
        logoutDeezer(true);
    }

    public void playIndex(int index) {
        // A new index is remembered even without a playlist, so a later setPlaylist starts that
        // track; the same index only resumes playback.
        if (index != currentIndex) {
            currentIndex = index;
            if (playlist != null) {
                loadCurrentTrack();
            }
        } else {
            play();
        }
    }

    public void setPlaylist(Playlist playlist) {
        // The same instance does nothing; a new playlist starts at the current index, which plays
        // nothing if that index is past its end.
        if (playlist != this.playlist) {
            this.playlist = playlist;
            if (currentIndex >= 0) {
                loadCurrentTrack();
            }
        }
    }

    public void releasePlayer() {
        if (audioPlayer != null) {
            // Only the local MediaPlayer is released here.
            audioPlayer.release();
        }
    }
}
