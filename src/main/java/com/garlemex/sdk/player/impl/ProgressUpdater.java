/*
 * Calls cGetAudio for the current stream under the player's audio lock, retrying every 100 ms
 * while it returns 0, then acts on the final code.
 */
package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.exception.NotAllowedException;

final class ProgressUpdater implements Runnable {
	final NativePlayerImpl player;
	private int interval;
	
	ProgressUpdater(NativePlayerImpl player) {
		this.player = player;
		interval = 1;
	}
	
	public final void setInterval(int newInterval) {
		this.interval = newInterval;
	}

	@Override
	public final void run() {
		int returnCode = 0;
		
		synchronized (player.audioLock) {
		
			long decodingStart = System.currentTimeMillis();
			try {
				if (player.streamHandle != -1) {
					// A handle of -1 skips the loop. An interrupted sleep or a thrown exception
					// also ends it, leaving returnCode as it was last set.
					while (returnCode == 0) {
						returnCode = player.cGetAudio(player,
								player.streamHandle, interval);
						//If no data returned, sleep
						if (returnCode == 0) {
							try {
								Thread.sleep(100);
							} catch (Exception e) {
								//No needed to worry, will get data later
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				// Ignored, the last return code is handled below
			}
			// A code of -1 marks the end of the stream. The end buffer is queued under the current
			// handle, so the writer still writes it.
			if (returnCode == -1) {
				player.onEndOfStream();
				player.playbackWriter.enqueue(
						NativePlayerImpl.endBuffer, 0,
						NativePlayerImpl.endBuffer.length,
						player.streamHandle);
		
			} else if (returnCode == -2) {
				player.reportError(new NotAllowedException());
			}
		
			long decodingEnd = System.currentTimeMillis();
			player.decodingTime += decodingEnd - decodingStart;
		}
	}
}
