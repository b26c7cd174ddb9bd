/*
 * The single consumer of LiveManager.messageQueue, sending each string through the manager's
 * socket in FIFO order. When the queue is empty, run sets paused and waits on lock. wake, called
 * after every enqueue, clears paused and notifies, and requestStop sets stopRequested and notifies
 * so the loop ends at its next check. SocketListener.onOpen starts this thread, so nothing is sent
 * before the socket opens.
 */
package com.garlemex.sdk.live.socket;

/**
 * Dedicated thread sending the messages queued in the {@link LiveManager} to the web socket server.
 *
 */
final class MessageSenderThread extends Thread {

    /** Is the thread in pause mode? */
    private boolean paused;

    /** Is the thread asked to end as soon as possible */
    private boolean stopRequested;

    final LiveManager manager;

    private final Object lock = new Object();

    /**
     * @param manager
     *            the live manager owning the message queue and the socket
     */
    MessageSenderThread(LiveManager manager) {
        super();
        this.manager = manager;
        this.setName("LiveMessageQueue");
    }

    /**
     * When the thread is paused, wake it up.
     * <br>This method must be called whenever a message is queued.
     */
    public final void wake() {
        synchronized (lock) {
            // A notify is needed only while paused; a message queued while running is picked up by
            // the next poll.
            if (this.paused) {
                paused = false;
                lock.notify();
            }
        }
    }

    /**
     * Stop as soon as possible the thread sending requests.
     */
    public final void requestStop() {
        synchronized (lock) {
            this.stopRequested = true;
            lock.notify();
        }
    }

    @Override
    public final void run() {
        // Messages still queued when a stop is requested are dropped.
        while (!this.stopRequested) {
            String messageToSend = manager.messageQueue.poll();
            if (messageToSend == null) { // Waiting for event

                // Waiting to be notified of a new event
                if (!paused) {
                    synchronized (lock) {
                        try {
                            // paused is set under the lock before the re-check, so a wake arriving
                            // after this point finds it and notifies.
                            paused = true;
                            // A message queued or a stop asked since the poll is not waited for
                            if (manager.messageQueue.isEmpty() && !stopRequested) {
                                lock.wait();
                            }
                            // The 50 ms sleep below runs while lock is held, so wake and
                            // requestStop callers block for up to that time.
                            paused = false;
                            // Sleep for ensuring 2 messages are not sent in the same time
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            // After an interruption, paused is cleared so the next empty poll
                            // pauses again, then the thread backs off for 500 ms.
                            paused = false;
                            // There was an error, let's pass out for some moments
                            try {
                                Thread.sleep(500);
                            } catch (Exception e1) {
                                // If the back-off sleep itself fails, the thread only yields
                                // before looping.
                                Thread.yield();
                            }
                        }
                    }
                }
            } else { // Having a message to send

                // Send it
                manager.socket.send(messageToSend);
            }
        }
    }
}
