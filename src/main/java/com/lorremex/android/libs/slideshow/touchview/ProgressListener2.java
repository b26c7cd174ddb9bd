package com.lorremex.android.libs.slideshow.touchview;

/**
 * Told by ProgressInputStream as bytes are read: percent is the fraction read so far (0 to 1).
 */
public interface ProgressListener2
{
    void onProgress(float percent, long bytesRead, long totalBytes);
}
