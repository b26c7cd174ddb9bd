package com.garlemex.sdk.log;

/**
 * Sends the listening records of a player to the music service.
 * 
 */
public interface RecordSender {

    /**
     * Starts sending; records queued before are sent then.
     */
    void start();

    /**
     * Queues a record to send.
     * 
     * @param log
     *            the record
     */
    void enqueue(LogRecord log);

    /**
     * Stops sending and drops the records not sent yet.
     */
    void shutdown();
}
