/*
 * Counts bytes as they are read through a BufferedInputStream and reports the running total
 * against a size given up front; the listener is called on whichever thread is reading.
 */
package com.lorremex.android.libs.slideshow.touchview;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered stream that tells its listener how much of totalBytes has been read after every read
 * that returns data.
 */
public class ProgressInputStream extends BufferedInputStream
{
    private final long totalBytes;
    private long bytesRead;
    /**
     * May be set after reading has begun; earlier bytes still count in bytesRead but were never
     * reported.
     */
    private ProgressListener listener;

    public ProgressInputStream(final InputStream in, final int bufferSize, final long totalBytes)
    {
        super(in, bufferSize);
        this.totalBytes = totalBytes;
    }

    public void setProgressListener(final ProgressListener listener)
    {
        this.listener = listener;
    }

    @Override
    public synchronized int read() throws IOException
    {
        final int b = super.read();
        // -1 marks the end of the stream and is not counted.
        if (b >= 0)
        {
            onRead(1);
        }
        return b;
    }

    @Override
    public synchronized int read(final byte[] buffer, final int offset, final int length) throws IOException
    {
        final int count = super.read(buffer, offset, length);
        if (count > 0)
        {
            onRead(count);
        }
        return count;
    }

    private void onRead(final int count)
    {
        // Example: with totalBytes 1000, reads of 400 then 600 report 0.4 then 1.0; if more than
        // totalBytes arrive, the fraction passes 1. Bytes passed over by skip are not counted.
        bytesRead += count;
        if (listener != null)
        {
            listener.onProgress((float) bytesRead / totalBytes, bytesRead, totalBytes);
        }
    }
}
