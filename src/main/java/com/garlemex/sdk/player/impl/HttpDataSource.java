package com.garlemex.sdk.player.impl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidParameterException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.garlemex.sdk.player.network.NetworkMonitor;
import com.garlemex.sdk.player.event.PlaybackState;

/**
 * 
 * 
 * Manage streams reading from an HTTP URL.
 * <p>
 * This manager downloads a song by blocks of 500 000 bytes and writes it, preceded by a header,
 * into a buffer file.
 * </p>
 * <p>
 * This file manager has an internal state, used to know current status of application. Status
 * are represented by values defined in {@link PlaybackState} class. Actions allowed are :
 * <ul>
 * <li>
 * <p>
 * {@link #start()} : this method trigger download of file (the buffer file is created if it
 * doesn't exist). When this action is done, file manager is in a
 * {@link PlaybackState#STARTED} state, or {@link PlaybackState#PAUSED} if network is unavailable.
 * </p>
 * </li>
 * <li>
 * <p>
 * {@link #stop()} : this method cancels the download and change internal
 * state to {@link PlaybackState#STOPPED}.
 * </p>
 * </li>
 * <li>
 * <p>
 * {@link #getLength()} : this method gives the length of the track plus the length of the header.
 * </p>
 * </li>
 * </ul>
 * </p>
 * 
 */
public final class HttpDataSource extends AbstractDataSource {

	/**
	 * Size in bytes of each HTTP range request that DownloadTask makes.
	 */
	static final int DEFAULT_DOWNLOAD_THRESHOLD = 500000;
	
	private final NetworkMonitor networkMonitor;
    private final URI uri;
    /*package*/ final String bufferPath;
	/*package*/ long downloadedBytes;
	/*package*/ double progress;
	/*package*/ double percent;
	/*package*/ volatile PlaybackState state = PlaybackState.PAUSED;
	private long trackLength;
	/**
	 * Minimum gain in percentage points between two progress notifications.
	 */
	private double progressThreshold = 3;
	/*package*/ final Object lock = new Object();
	private HttpClient httpClient;
	private final byte[] header;
	private DownloadTask downloadTask;

	/**
	 * Initialize the manager WITHOUT using it.
	 * 
	 * @param httpClient
	 *            http client to use
	 * @param url
	 *            URL of file to download
	 * @param header
	 *            bytes written before the downloaded data.
	 * @param bufferPath
	 *            absolute path to file on local storage.
	 * @param networkMonitor
	 *            manager of network, may be null.
	 * @throws URISyntaxException
	 */
	public HttpDataSource(HttpClient httpClient, String url, byte[] header, String bufferPath,
			NetworkMonitor networkMonitor) throws URISyntaxException {
		this(httpClient, new URI(url), header, bufferPath, networkMonitor);
	}

	/**
	 * @param httpClient
	 *            http client to use to send request.
	 * @param uri
	 *            uri of file to download
	 * @param header
	 *            bytes written before the downloaded data.
	 * @param pathBufferFile
	 *            path on file storage.
	 * @param networkMonitor
	 *            manager of network.
	 */
	private HttpDataSource(HttpClient httpClient, URI uri, byte[] header, String pathBufferFile,
			NetworkMonitor networkMonitor) {
		super();
		if (httpClient == null) {
			throw new InvalidParameterException("Null httpClient are not supported.");
		}
		if (uri == null) {
			throw new InvalidParameterException("Null uri are not supported.");
		}
		if (pathBufferFile == null) {
			throw new InvalidParameterException("Null pathBufferFile are not supported.");
		}
		if (header == null) {
			throw new InvalidParameterException("Null header are not supported.");
		}
		this.httpClient = httpClient;
		this.uri = uri;
		this.bufferPath = pathBufferFile;
		this.networkMonitor = networkMonitor;
		if (networkMonitor != null) {
			// With BaseNetworkMonitor only one listener is kept, so a shared monitor reports only
			// to the source built last.
			networkMonitor.setListener(new NetworkStateHandler(this));
		}
		// Copied so later changes to the caller's array do not alter the bytes written to the
		// buffer file.
		this.header = new byte[header.length];
		System.arraycopy(header, 0, this.header, 0, header.length);
	}

    /**
     * Copies one response into the buffer file and returns only the bytes of this call;
     * downloadedBytes keeps the total across ranges.
     */
    private long copyStream(InputStream input, OutputStream output) throws IOException {
    	//Save downloaded bytes count because this copy is done for a range.
        long bytesCount = downloadedBytes;
        byte[] buffer = new byte[51200];
        int read;
        while ((read = input.read(buffer)) != -1 && state != PlaybackState.STOPPED) {
        	// The header goes in only before the first downloaded chunk, so a track byte sits at
        	// header length plus its offset.
        	if (downloadedBytes == 0) {
        		output.write(header);
        	}
        	downloadedBytes += read;
        	//If we know the length of stream, we can calculate the progress of downloads.
        	if (trackLength != 0) {
        		// Example: trackLength 1,000,000 with 30,000 bytes received gives 3.0, which
        		// reaches the threshold from 0 and fires a notification.
        		percent = 100.0 * downloadedBytes / trackLength;
        		if (percent - progress >= progressThreshold) {
        			progress = percent;
        			notifyProgress(progress);
        		}
        	}
        		
        	output.write(buffer, 0, read);
        }
        return downloadedBytes - bytesCount;
    }
    
	/*package*/ long downloadRange(URI uri, OutputStream outStream, long start, long end) throws IOException {
		InputStream inputStream = null;
		HttpGet method = new HttpGet(uri);
		BasicHttpParams httpParameters = new BasicHttpParams();
		method.setParams(httpParameters);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		// HTTP ranges are inclusive, so start 0 and end 500000 request bytes=0-499999.
		method.setHeader("Range", "bytes=" + start+ "-"  + (end - 1)); 
		try {

			inputStream = executeRequest(method);
		} catch (ClientProtocolException e) {
			notifyError(e, percent);
			setState(PlaybackState.STOPPED);
		} catch (IllegalStateException e) {
			notifyError(e, percent);
			setState(PlaybackState.STOPPED);
		} catch (IOException e) {
			throw e;
		}
		long downloadedInRange = 0;
		try {
			if (inputStream != null) {
				downloadedInRange = copyStream(inputStream, outStream);

				// Reaching the advertised total ends the download loop in DownloadTask.
				if (downloadedBytes == trackLength) {
					setState(PlaybackState.STOPPED);
				}
			}
		} catch (FileNotFoundException e) {
			notifyError(e, percent);
			setState(PlaybackState.STOPPED);
		} catch (IOException e) {
			throw e;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					//Nothing to do
				}
			}
		}
		return downloadedInRange;
	}

	/**
	 * Try to parse stream length.
	 * 
	 * @param response
	 */
	private long parseTrackLength(HttpResponse response) {
		// Returns 0, meaning unknown length, when the header is absent or its total can't be
		// parsed as an int.
		long length = 0;
		try {

			//Try to read track length
			Header contentRange = response.getFirstHeader("Content-Range");

			if (contentRange != null) {
				String hdr = contentRange.getValue();
				//Get string after last / : ex: bytes 500000-1259552/1259553.
				length = Integer.parseInt(hdr.substring(hdr.lastIndexOf('/') + 1));
			}
			
		} catch(Exception e) {
			//We can't know length of stream, ignore
		}
		return length;
	}

	/**
	 * Execute request and get a {@link InputStream} from request.
	 * 
	 * @param request
	 *            request to execute.
	 */
	private InputStream executeRequest(HttpGet request) throws IOException {
		HttpResponse response = null;
		try {
			InputStream stream;

			response = httpClient.execute(request);
			// Only 200 and 206 are accepted; any other status drains the entity so the connection
			// is released, then fails.
			switch (response.getStatusLine().getStatusCode()) {
				case HttpStatus.SC_OK:
				case HttpStatus.SC_PARTIAL_CONTENT:
					// Overwritten on every response, so the latest range response sets the length.
					trackLength = parseTrackLength(response);
					final HttpEntity entity = response.getEntity();
					stream = entity.getContent();
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						stream = new GZIPInputStream(stream);
					}
					break;
		
				default:
					consumeResponse(response);
					throw new IOException("Url could not be resolved on Deezer servers. Received http response code: " +
							response.getStatusLine().getStatusCode());
			}
			return stream;
		} catch (IllegalStateException e) {
			consumeResponse(response);
			throw e;
		} catch (IOException e) {
			consumeResponse(response);
			throw e;
		}
	}

	/**
	 * Change and notify new state of current object.
	 * 
	 * @param newState
	 * @throws IllegalStateException 
	 *             if current state is STOPPED or if argument is null.
	 */
	void setState(PlaybackState newState) {
		if (newState == null) {
			throw new IllegalStateException("BufferManager can't have a null state.");
		}
		
		// Setting the current state again does nothing and sends no event. STOPPED is final: any
		// attempt to leave it is reported, then thrown.
		if (state != newState) {
			if (state != PlaybackState.STOPPED) {
				state = newState;
				
				if (newState == PlaybackState.STARTED) {
					try {
						synchronized (lock) {
							lock.notifyAll();
						}
					} catch (IllegalStateException e) {
						// Do nothing
					}
				} else if (newState == PlaybackState.STOPPED) {
					if (downloadTask != null) {
						// The task checks the flag between ranges; a range already being read
						// writes no more once STOPPED.
						downloadTask.cancel();
					}
					synchronized (lock) {
						lock.notifyAll();
					}
				}
				notifyEvent(newState, percent);
				
			} else {
				IllegalStateException exception = new IllegalStateException("BufferManager can't change state after having entered stopped state.");
				notifyError(exception, percent);
				throw exception;

			}
		}

	}

	/**
	 * Consume the remaining content of a response.
	 * @param response response to consume, may be null.
	 */
	private static void consumeResponse(HttpResponse response) throws IOException {
		if (response != null && response.getEntity() != null) {
			response.getEntity().consumeContent();
		}
	}

	@Override
	public final long getLength() {
		// Matches the buffer file layout; before the first response trackLength is 0, so only the
		// header length is returned.
		return trackLength + header.length;
	}
	
	@Override
	public final void start() {
		
		try {
			// The task constructor creates or truncates the buffer file; an IOException from it
			// ends in STOPPED below.
			downloadTask = new DownloadTask(this, uri);
			 new Thread(downloadTask).start();
			// The source starts PAUSED, so the PAUSED branch sends no event and the new thread
			// waits for STARTED.
			if (networkMonitor != null && !networkMonitor.isConnected()) {
				setState(PlaybackState.PAUSED);
			} else {
				setState(PlaybackState.STARTED);
			}
		} catch (Exception e) {
			setState(PlaybackState.STOPPED);
		}
	}

	/**
	 * Pauses the download between two ranges; nothing once STOPPED.
	 */
	@Override
	public final void pause() {
		if (state != PlaybackState.STOPPED) {
			setState(PlaybackState.PAUSED);
		}
	}

	@Override
	public final void stop() {
		// Does nothing before start() or after an earlier stop(), since downloadTask is null
		// then.
		if (downloadTask != null) {
			downloadTask.cancel();
			downloadTask = null;
			setState(PlaybackState.STOPPED);
		}
	}
}
