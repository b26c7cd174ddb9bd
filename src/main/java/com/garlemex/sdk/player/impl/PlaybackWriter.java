package com.garlemex.sdk.player.impl;

import android.media.AudioTrack;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/*package*/ final class PlaybackWriter extends Thread {
	private final BlockingQueue<PendingWrite> queue;
	
	private boolean paused;
	private boolean queueFull;
	private volatile boolean stopRequested;
	
	final NativePlayerImpl player;

	private final Object lock;
	
	PlaybackWriter(NativePlayerImpl player) {
		lock = new Object();
		queue = new LinkedBlockingQueue<PendingWrite>();
		this.player = player;
	}
	
	/**
	 * Blocks until wakeUp() if, under the lock wakeUp takes, the queue is still empty or the track
	 * not playing; paused tells wakeUp whether a notify is needed. An interrupt sleeps 500 ms
	 * instead.
	 */
	private void waitForData() {
		synchronized (lock) {
			if (!paused && (queue.isEmpty() || player.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)) {
				try {
					paused = true;
					lock.wait();
					paused = false;
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					paused = false;
					try {
						Thread.sleep(500);
					} catch (Exception e) {
						Thread.yield();
					}
				}
			}
		}
	}
	
	final void wakeUp() {
		synchronized (lock) {
			if (paused) {
				paused = false;
				lock.notify();
			}
		}
	}
	
	public final void requestStop() {
		stopRequested = true;
	}
	
	/**
	 * Putting data needed to be written in a blocking queue.
	 * @param data
	 */
	public final void enqueue(byte[] data, int off, int size, long handle) {
		boolean inserted = false;
		// Chunks that arrive while no AudioTrack exists are dropped.
		if (player.audioTrack != null) {
			final PendingWrite pendingWrite = new PendingWrite(this);
			pendingWrite.data = data;
			pendingWrite.offset = off;
			pendingWrite.length = size;
			pendingWrite.handle = handle;

			while (!inserted) {
				//Put data to write in queue.
				inserted = queue.offer(pendingWrite);

			}
			
			//Launch a thread to wake up writer thread. This thread needs to be synchronized to avoid threading issues
			synchronized(player.startStopLock) {
				// Decoding restarts only while playing and before end of stream; with 10 or more
				// queued chunks it waits for run() to drain the queue.
				if (player.audioTrack != null && player.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					wakeUp();
					if (!player.endOfStream) {
						//If queue is not full, wake up the wake up thread.
						if (queue.size() < 10) {
							player.progressUpdater.setInterval(1);
							new Thread(player.progressUpdater).start();
						} else {
							//Queue is full, we can't start the wake up timer.
							queueFull = true;
						}
					}
				}
			}
		}
	}

	@Override
	public final void run() {
		while (!stopRequested) {
			
			//If audiotrack is playing, can write data on it.
			if (player.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				PendingWrite pendingWrite = queue.poll();
				//If queue is empty, wait for data
				if (pendingWrite == null) {
					waitForData();
				} else {
					//If queue is empty and it's the last portion of data to write, activate position notification
					if (queue.size() == 0 && player.endOfStream) {
						player.onLastBufferQueued();
						// The period is in frames: length/8 is half the chunk's frames, so a
						// 4096-byte chunk gives 512.
						player.audioTrack.setPositionNotificationPeriod(pendingWrite.length / 8);
					}
					
					synchronized (player.startStopLock) {
						// Chunks tagged with an older stream handle are not written; the track is
						// then flushed and released.
						if (player.audioTrack != null) {
							//Check if handle is still valid, write in audiotrack otherwise does nothing.
							if (pendingWrite.handle == player.streamHandle) {
								player.audioTrack.write(pendingWrite.data, pendingWrite.offset, pendingWrite.length);
							}
							if (player.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
								// 4 bytes per frame for 16-bit stereo, so 4096 bytes advance 1024
								// frames.
								player.advancePosition(pendingWrite.length / 4);
								player.writtenFrames += pendingWrite.length / 4;
							}
							//Flush and release the track if handle is no longer valid
							if (pendingWrite.handle != player.streamHandle) {
								player.audioTrack.flush();
								player.audioTrack.release();
							}
						}
	
					}
					// Resumes the decoding that enqueue held back when the queue reached 10
					// chunks.
					if (queueFull && queue.size() < 10) {
						queueFull = false;
						player.progressUpdater.setInterval(1);
						new Thread(player.progressUpdater).start();
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) { }
			} else {
				waitForData();
			}
		}
	}
	
}
