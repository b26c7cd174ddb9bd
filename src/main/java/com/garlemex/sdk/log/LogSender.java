/*
 * A background thread that posts LogRecords to the "log/listen" API one at a time. enqueue appends
 * and notifies under the queue's monitor. run waits while the queue is empty, peeks at the head,
 * sends it outside the lock, and removes it only on success, so a failing record is retried and
 * holds back every record behind it. After three consecutive failures it sleeps 20 s before each
 * further attempt. shutdown drops pending records and ends the loop, and the thread must be
 * started for anything to be sent.
 */
package com.garlemex.sdk.log;

import android.os.Bundle;

import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.request.ApiRequest;
import com.garlemex.sdk.request.callback.ApiException;
import com.garlemex.sdk.request.callback.ApiRequestException;
import com.garlemex.sdk.util.Base64Encoder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Send logs daemon.
 * 
 */
public final class LogSender extends Thread implements RecordSender {

    /** Connection used to send the logs */
    private DeezerConnect deezerConnect;

    /** Shutting down sender? */
    private boolean stopped;
    
    /** Queue to receive pending records */
    private final Queue<LogRecord> queue = new LinkedList<LogRecord>();

    /** Consecutive send failures */
    private int consecutiveFailures;

    /**
     * Create a new {@link LogSender}.
     *
     * @param deezerConnect a {@link DeezerConnect}
     */
    public LogSender(DeezerConnect deezerConnect) {
        super();
        // A null connection is rejected here, because sending and encoding depend on it.
        if (deezerConnect == null) {
            throw new IllegalArgumentException("LogSender doesn't support null deezerConnect.");
        }
        this.deezerConnect = deezerConnect;
    }

    /**
     * Send the log record.
     * 
     * @param record log to send to the API server
     * 
     * @return The response returned by the server,
     *         null if an error occurred.
     */
    private String sendRecord(final LogRecord record) {
        // Prepare request
        final Bundle params = new Bundle();
        final String encodedLog = encodeRecord(record);
        // The encoded record travels as the "track" parameter, next to the connection's app ID.
        params.putString("track", encodedLog);
        params.putString("app_id", deezerConnect.getAppId());

        // Build request
        final ApiRequest request = new ApiRequest("log/listen", params);

        // Process request; on any failure json stays null and the record is sent again later
        String json = null;
        try {
            // Any response string counts as success; only the four caught exception types yield
            // null.
            json = this.deezerConnect.request(request);
        } catch (MalformedURLException e) {
        } catch (ApiException e) {
        } catch (IOException e) {
        } catch (ApiRequestException e) {
        }

        return json;
    }

    /**
     * Build the log string encoded with your token using XOR crypto algo.
     * 
     * @param log
     *            {@link LogRecord} to encode.
     *
     * @return the encoded String
     */
    private String encodeRecord(LogRecord log) {
        // Fields are pipe-separated, so song 123 with a mode value of 2 as a preview gives
        // "123|2|1".
        String sToEncode = log.getSongId() + "|" + log.getMode().getValue() + "|" + (log.isPreview() ? 1 : 0);
        String key = deezerConnect.getAccessToken();
        // The secret is the key only when there is no access token.
        if(key == null)
            key = deezerConnect.getSecret();

        // The output is only as long as the shorter of key and text; a 9-character text with a
        // 40-character key yields 9 bytes, and text beyond the key's length is dropped.
        int n = Math.min(key.length(), sToEncode.length());
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // Each pair of chars is XORed and the byte cast keeps only the low 8 bits.
            result[i] = (byte) (key.charAt(i) ^ sToEncode.charAt(i));
        }
        // Base64 turns the XORed bytes into text that fits the request parameter.
        return Base64Encoder.encode(result);
    }

    @Override
    public final void shutdown() {
        synchronized (queue) {
            // Pending records are discarded; a send already in progress still completes.
            queue.clear();
        }
        // stopped is set between the two locked blocks. The notifyAll then wakes a run waiting on
        // an empty queue, which sees the flag and returns.
        this.stopped = true;
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    @Override
    public final void enqueue(LogRecord log) {
        synchronized (queue) {
            // The LinkedList is unbounded, and notifyAll wakes the run loop if it is waiting.
            queue.add(log);
            queue.notifyAll();
        }
    }

    @Override
    public final void run() {
        while (!this.stopped) {
            LogRecord record;
            synchronized (queue) {
                // Re-testing emptiness after every wake covers spurious wakeups and notifies that
                // leave the queue empty.
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                        // Only a wake with the queue still empty and the sender stopped ends the
                        // thread here.
                        if (!this.stopped) {
                            // Waiting for a log record to be enqueued
                            continue;
                        } else {
                            // The log sender has been stopped
                            return;
                        }
                    } catch (InterruptedException e) {
                        // Keep waiting
                    }
                }

                // Take a record from the queue
                record = queue.peek();
            }

            // A shutdown between taking the record and this check skips the send, and the outer
            // loop then ends.
            if (!this.stopped) {
                // Send the record
                boolean sent = sendRecord(record) != null;
                // Counts failures in a row; three failures bring the counter to 3 and trigger the
                // sleep below, and any success resets it to 0.
                consecutiveFailures = sent ? 0 : consecutiveFailures + 1;

                // Delete the current record from the queue once sent; a failed one is sent again
                synchronized (queue) {
                    if (sent) {
                        // This removes the head, which is the record just sent unless shutdown
                        // cleared the queue meanwhile.
                        queue.poll();
                    }
                }

                // If there is too many consecutive failures, sleep for a while
                if (consecutiveFailures >= 3) {
                    try {
                        // Sleeps 20000 ms before the next retry, and keeps doing so after each
                        // further failure until a send succeeds; an interruption cuts the sleep
                        // short.
                        sleep(20000L);
                    } catch (InterruptedException e) {
                        // Do nothing: the sender must continue
                    }
                }
            }
        }
    }

}
