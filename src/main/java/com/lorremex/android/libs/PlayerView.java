/*
 * Screen-side hooks the playlist player calls for readiness, track changes, progress, logout and
 * play state.
 */
package com.lorremex.android.libs;

public interface PlayerView {
    void onPlayerReady();
    void onTrackChanged(int index, long playlistUid, long position);
    void onProgress(long position, long duration);
    void onLoggedOut();
    void onPlaying();
    void onPaused();
}
