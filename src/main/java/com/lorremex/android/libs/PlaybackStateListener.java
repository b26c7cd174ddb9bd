/*
 * Receives AudioPlayer state codes and playback progress in whole seconds.
 */
package com.lorremex.android.libs;

public interface PlaybackStateListener {
    void onStateChanged(int state);
    void onProgress(long position, long duration);
}
