/*
 * Callback for read progress, called once for each read that returned bytes.
 */
package com.lorremex.android.libs.slideshow.touchview;

/**
 * Told by ProgressInputStream as bytes are read: fraction is the share read so far (0 to 1).
 */
public interface ProgressListener
{
    void onProgress(float fraction, long bytesRead, long totalBytes);
}
