/*
 * One object receives the SDK's auth, request and player callbacks for a PlaylistPlayer and turns
 * them into player actions and view updates. A completed login saves the session and builds the
 * SDK player. A finished track request either plays the track's preview URL locally or, if a newer
 * id was queued meanwhile, requests that id instead. Player status and time events go to the view,
 * and a completed track moves the playlist on.
 */
package com.lorremex.android.libs;

import android.os.Bundle;

class DeezerEventListener implements com.garlemex.sdk.auth.web.error.AuthListener, com.garlemex.sdk.request.callback.RequestCallback, com.garlemex.sdk.player.event.PlayerStatusListener,
    com.garlemex.sdk.player.event.TimeListener, com.garlemex.sdk.player.event.ProgressListener, com.garlemex.sdk.player.event.PlaybackStateListener, com.garlemex.sdk.player.event.ProgressErrorListener,
    com.garlemex.sdk.player.event.TimeErrorListener {
    final PlaylistPlayer player;

    DeezerEventListener(PlaylistPlayer playlistPlayer) {
        this.player = playlistPlayer;
    }

    @Override
    public void onError(Exception exception) {
        DebugLog.error(exception.getMessage(), exception);
    }

    @Override
    public void onComplete(Bundle values) {
        // The session is stored so connectPlayer's restore path in PlaylistPlayer.connectDeezer
        // can reuse it, then the SDK player is built and the view told it is ready.
        new com.garlemex.sdk.connect.SessionStore().save(player.deezerConnect, player.activity);
        player.initDeezer();
    }

    /**
     * A cancelled login leaves the SDK player unbuilt, and onPlayerReady is not sent.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(String json, Object object) {
        // Cleared first so that loadDeezerTrack below can send a new request.
        player.requestPending = false;

        // With nothing queued, the response is read as a track object and its preview field is
        // played through the local audio player; otherwise this response is dropped and the queued
        // id is requested.
        if (player.pendingTrackId == null) {
            JsonHelper jsonObject = JsonHelper.parse(json);
            player.playLocal(jsonObject.getString("preview"));
        } else {
            int id = player.pendingTrackId;
            player.pendingTrackId = null;
            player.loadDeezerTrack(id);
        }
    }

    @Override
    public void onError(Exception exception, Object object) {
        // A failure only releases the flag; any queued id stays in pendingTrackId.
        player.requestPending = false;
        DebugLog.error(exception.getMessage(), exception);
    }

    @Override
    public void onPlayerStatus(com.garlemex.sdk.player.event.PlayerStatus playerStatus, long timePosition) {
        // PLAYING maps to onPlaying, while paused, released and stopped all show as paused; other
        // statuses leave the view unchanged.
        if (playerStatus == com.garlemex.sdk.player.event.PlayerStatus.PLAYING) {
            player.playerView.onPlaying();
        } else if (playerStatus == com.garlemex.sdk.player.event.PlayerStatus.PAUSED
            || playerStatus == com.garlemex.sdk.player.event.PlayerStatus.RELEASED
            || playerStatus == com.garlemex.sdk.player.event.PlayerStatus.STOPPED) {
            player.playerView.onPaused();
        } else if (playerStatus == com.garlemex.sdk.player.event.PlayerStatus.PLAYBACK_COMPLETED) {
            // A finished track moves to the next one, wrapping to the first after the last.
            player.next();
        }
    }

    @Override
    public void onTime(long time) {
        // Both values arrive in milliseconds and are cut to whole seconds, for example 95500
        // becomes 95, the same unit the local player reports.
        long trackDuration = player.deezerPlayer.getTrackDuration() / 1000;
        long progress = time / 1000;
        player.playerView.onProgress(progress, trackDuration);
    }

    @Override
    public void onProgress(double progress) {

    }

    @Override
    public void onPlaybackState(com.garlemex.sdk.player.event.PlaybackState playbackState, double progress) {

    }

    @Override
    public void onProgressError(Exception e, double seek) {
        DebugLog.error(e.getMessage(), e);
    }

    @Override
    public void onTimeError(Exception e, long seek) {
        DebugLog.error(e.getMessage(), e);
    }
}
