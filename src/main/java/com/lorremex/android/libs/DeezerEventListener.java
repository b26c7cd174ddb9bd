package com.lorremex.android.libs;

import android.os.Bundle;

/**
 * One object receives every Deezer SDK callback and forwards the results into PlaylistPlayer.
 */
class DeezerEventListener implements com.garlemex.sdk.c.c.a.b_2, com.garlemex.sdk.c.d.a.d, com.garlemex.sdk.player.a.b_2,
    com.garlemex.sdk.player.a.c, com.garlemex.sdk.player.a.d, com.garlemex.sdk.player.a.e, com.garlemex.sdk.player.a.f,
    com.garlemex.sdk.player.a.g {
    final PlaylistPlayer player;

    DeezerEventListener(PlaylistPlayer playlistPlayer) {
        this.player = playlistPlayer;
    }

    @Override
    public void a(Exception exception) {
        DebugLog.error(exception.getMessage(), exception);
    }

    @Override
    public void a(Bundle values) {
        new com.garlemex.sdk.c.c.h().a(player.deezerConnect, player.activity);
        player.initDeezer();
    }

    @Override
    public void a() {

    }

    @Override
    public void b(String json, Object object) {
        // Cleared first so that loadDeezerTrack below can send a new request.
        player.requestPending = false;

        // Without a queued ID, this response belongs to the latest request, and its preview URL is
        // played locally.
        if (player.pendingIndex == null) {
            JsonHelper jsonObject = JsonHelper.parse(json);
            player.playLocal(jsonObject.getString("preview"));
        } else {
            // A newer ID was queued, so this response is dropped and the queued ID is fetched.
            int id = player.pendingIndex;
            player.pendingIndex = null;
            player.loadDeezerTrack(id);
        }
    }

    @Override
    public void a(Exception exception, Object object) {
        DebugLog.error(exception.getMessage(), exception);
    }

    @Override
    public void a(com.garlemex.sdk.player.a.h playerStateEvent, long duration) {
        if (playerStateEvent == com.garlemex.sdk.player.a.h.PLAYING) {
            player.playerView.onPlaying();
        } else if (playerStateEvent == com.garlemex.sdk.player.a.h.PAUSED
            || playerStateEvent == com.garlemex.sdk.player.a.h.RELEASED
            || playerStateEvent == com.garlemex.sdk.player.a.h.STOPPED) {
            player.playerView.onPaused();
        } else if (playerStateEvent == com.garlemex.sdk.player.a.h.PLAYBACK_COMPLETED) {
            // Moves to the next track, wrapping to the first after the last.
            player.next();
        }
    }

    @Override
    public void a(long duration) {
        // Both values are divided by 1000 with truncation, so 95500 becomes 95.
        long trackDuration = player.deezerPlayer.f() / 1000;
        long progress = duration / 1000;
        player.playerView.onProgress(progress, trackDuration);
    }

    @Override
    public void a(double v) {

    }

    @Override
    public void a(com.garlemex.sdk.player.a.a_2 playerCapability, double file) {

    }

    @Override
    public void a(Exception e, double file) {
        DebugLog.error(e.getMessage(), e);
    }

    @Override
    public void a(Exception e, long file) {
        DebugLog.error(e.getMessage(), e);
    }
}
