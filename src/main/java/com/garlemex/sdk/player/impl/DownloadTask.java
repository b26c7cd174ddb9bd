package com.garlemex.sdk.player.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import com.garlemex.sdk.player.event.PlaybackState;

/*package*/final class DownloadTask implements Runnable {
	private final URI uri;
	
	private OutputStream output;

	final HttpDataSource source;
	
	private volatile boolean cancelled;
	
	/**
	 * Resets the source's counters and opens the buffer file, which is created if absent and
	 * truncated otherwise.
	 */
	public DownloadTask(HttpDataSource source, URI uri) throws IOException {
		this.source = source;
		this.uri = uri;
		source.progress = 0;
		source.downloadedBytes = 0;
		final File bufferFile = new File(source.bufferPath);
		if (!bufferFile.exists() && !bufferFile.createNewFile()) {
			throw new IOException("Impossible to create buffer file.");
		}
		
		output = new FileOutputStream(source.bufferPath);
	}

	public final void cancel() {
		this.cancelled = true;
	}

	@Override
	public final void run() {
		int currentRetryCount = 0;
		long start, end;
		start = 0;
		end = HttpDataSource.DEFAULT_DOWNLOAD_THRESHOLD;
		// Each pass fetches one range; cancel() and STOPPED are checked between passes and cancel()
		// again after a pause.
		while (!cancelled && source.state != PlaybackState.STOPPED) {
			
			//Pause if in pause state
			synchronized (source.lock) {
				while (source.state == PlaybackState.PAUSED) {
					try {
						source.lock.wait();
					} catch (InterruptedException e) {
						source.notifyError(e, source.percent);
					}
				}
			}
			if (cancelled) {
				break;
			}
			
			try {
				long downloadedInRange;
				
				downloadedInRange = source.downloadRange(uri, output, start, end);
				if (downloadedInRange != 0) {
					//If data was received, that indicate that download is going well, reset retry count.
					currentRetryCount = 0;
				}
			} catch (Exception e) {
				// Failures while PAUSED don't count; three exceptions with no data received in
				// between stop the source.
				if (source.state != PlaybackState.PAUSED) {
					currentRetryCount++;
					//Try three times to connect.
					if (currentRetryCount >= 3) {
						source.notifyError(e, source.percent);
						source.setState(PlaybackState.STOPPED);
					}
				}
			}
			
			// The next range resumes at the byte count; after 500,000 bytes it requests
			// bytes=500000-999999.
			start = source.downloadedBytes;
			end = start + HttpDataSource.DEFAULT_DOWNLOAD_THRESHOLD;

		}
			
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
				source.notifyError(e, source.percent);
			}
		}
		source.setState(PlaybackState.STOPPED);
	}
}
