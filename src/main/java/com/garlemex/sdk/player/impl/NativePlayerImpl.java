/*
 * Plays one stream at a time from the buffer file through the native decoder and an AudioTrack.
 * When there is no AudioTrack, start creates one on a helper thread and plays once it is ready. A
 * stream without a handle gets a new handle shared across the process, reset counters and a fresh
 * writer thread, and every play launches a decoding thread. pause only pauses output; stop shuts
 * down the writer, closes the native stream and releases the AudioTrack, so the next start begins
 * a new stream. A class-wide counter limits how many players may be alive, and release frees a
 * slot.
 */
package com.garlemex.sdk.player.impl;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.garlemex.sdk.player.exception.TooManyPlayersException;

/**
 * {@link Player} that decodes the buffer file with the native decoder and plays the decoded audio
 * (16-bit stereo PCM at 44.1 kHz) through an AudioTrack.
 * <p>
 * Each stream played gets a handle. Decoding runs in {@link ProgressUpdater} passes, each asking
 * the decoder for the next chunk, which the decoder hands back through
 * {@link #onAudioDecoded(byte[], int)}; {@link PlaybackWriter} writes the chunks to the
 * AudioTrack, whose periodic notifications ({@link PositionListener}, on a thread of the player)
 * report the position.
 * </p>
 *
 */
public final class NativePlayerImpl extends ProgressNotifier {

	/** Number of players that may exist unreleased at the same time. */
	static final int MAX_PLAYERS = 8;

	/** Output format: frames per second. */
	static final int SAMPLE_RATE = 44100;

	/** Frames between two position notifications of the AudioTrack. */
	static final int POSITION_PERIOD = SAMPLE_RATE / 4;

	/** Silence written after the last decoded chunk. */
	static final byte[] endBuffer = new byte[4096];

	/**
	 * Shared by all players, so handles never repeat within the process; the first stream gets 1.
	 */
	private static final AtomicLong lastHandle = new AtomicLong();
	/**
	 * Count of unreleased players, read and changed only under the class lock.
	 */
	private static int players;

	/** Lets one decoding pass run at a time. */
	final Object audioLock = new Object();
	/** Guards the creation of the AudioTrack. */
	final Object audioTrackLock = new Object();
	/** Guards starting, stopping and writing. */
	final Object startStopLock = new Object();

	/** Path of the buffer file the data source writes and the decoder reads. */
	final String bufferPath;

	volatile AudioTrack audioTrack;
	/** Handle of the stream being played, -1 when none. */
	volatile long streamHandle = -1;
	/** Length of the buffer file once complete (header and stream), 0 while unknown. */
	volatile long streamLength;
	/** Duration in ms of the stream, 0 while unknown. */
	private volatile long duration;
	/** The decoder reached the end of the stream. */
	volatile boolean endOfStream;
	/** The last chunk has been queued: positions then come from the playback head. */
	volatile boolean stopping;

	PlaybackWriter playbackWriter;
	final ProgressUpdater progressUpdater;

	/** Time spent decoding, in ms. */
	long decodingTime;
	/** Frames written to the AudioTrack for the current stream. */
	long writtenFrames;

	/** Position in frames of the audio handed to the AudioTrack. */
	private volatile long positionFrames;
	/** Position in frames at which the playback head of the AudioTrack started counting. */
	private long headOffsetFrames;
	private volatile boolean playRequested;
	private boolean released;
	private final AtomicBoolean trackStarting = new AtomicBoolean();
	/** Thread the position notifications of the AudioTrack run on. */
	private final HandlerThread positionThread = new HandlerThread("NativePlayerImpl positions");

	/**
	 * @param bufferPath path of the buffer file streams are downloaded into.
	 * @throws TooManyPlayersException if {@link #MAX_PLAYERS} players exist and were not released.
	 */
	public NativePlayerImpl(String bufferPath) throws TooManyPlayersException {
		synchronized (NativePlayerImpl.class) {
			// With 8 players alive, a ninth constructor throws before setting any field; releasing
			// one of them makes room again.
			if (players >= MAX_PLAYERS) {
				throw new TooManyPlayersException();
			}
			players++;
		}
		this.bufferPath = bufferPath;
		this.progressUpdater = new ProgressUpdater(this);
		this.playbackWriter = new PlaybackWriter(this);
		positionThread.start();
	}

	/**
	 * Native decoder: decodes the next chunk of the stream (at most interval seconds) and hands it
	 * to {@link #onAudioDecoded(byte[], int)}.
	 * @return bytes decoded, 0 if no data is available yet, -1 at the end of the stream, -2 if the
	 *         stream may not be played.
	 */
	int cGetAudio(NativePlayerImpl player, long handle, int interval) {
		return NativeDecoder.cGetAudio(player, handle, interval);
	}

	/**
	 * Called by the decoder with a decoded chunk of the current stream.
	 */
	void onAudioDecoded(byte[] data, int size) {
		// Each chunk is tagged with the handle current at that moment, which stop sets to -1.
		playbackWriter.enqueue(data, 0, size, streamHandle);
	}

	/** Creates the position listener of a new AudioTrack. */
	void configureAudioTrack() {
		// Notifications run on the player's own handler thread; POSITION_PERIOD of 11025 frames
		// gives one every 250 ms at 44100 frames per second.
		audioTrack.setPlaybackPositionUpdateListener(new PositionListener(this), new Handler(positionThread.getLooper()));
		audioTrack.setPositionNotificationPeriod(POSITION_PERIOD);
	}

	void onEndOfStream() {
		endOfStream = true;
	}

	void onLastBufferQueued() {
		stopping = true;
	}

	void advancePosition(int frames) {
		positionFrames += frames;
	}

	void updatePosition(long position) {
		notifyPosition(position);
	}

	void reportError(Exception e) {
		notifyError(e);
	}

	/**
	 * @return position in ms of the audio handed to the AudioTrack.
	 */
	long getBufferedPosition() {
		// Example: 88200 frames handed over give 88200 * 1000 / 44100 = 2000 ms.
		return positionFrames * 1000 / SAMPLE_RATE;
	}

	@Override
	public long getPosition() {
		AudioTrack track = audioTrack;
		long head = track == null ? 0 : track.getPlaybackHeadPosition();
		// The head counts frames since the AudioTrack started, so the seek offset is added: right
		// after seekTo(30000), offset plus head is 1323000 frames, returned as 30000 ms.
		return (headOffsetFrames + head) * 1000 / SAMPLE_RATE;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	/**
	 * @param size length of the buffer file once complete: the header and the stream.
	 */
	@Override
	public void setBufferSize(long size) {
		// The native duration lookup runs only when the size changes; stop resets streamLength to
		// 0 so that the next stream recomputes it.
		if (size != streamLength) {
			streamLength = size;
			duration = NativeDecoder.cGetDuration(bufferPath, size);
		}
	}

	@Override
	public void start() {
		// Set first so that play, reached later from the starter callback, still sees playback as
		// wanted; a pause in between clears it, and the callback then does nothing.
		playRequested = true;
		synchronized (audioTrackLock) {
			if (audioTrack == null) {
				// Only the first caller while the AudioTrack is missing launches a starter, which
				// is handed the flag; later calls just return and rely on the callback.
				if (!trackStarting.getAndSet(true)) {
					new AudioTrackStarter(this, new StartCallback() {
						@Override
						public void onStarted() {
							play();
						}
					}, trackStarting).start();
				}
				return;
			}
		}
		play();
	}

	/**
	 * Starts the AudioTrack and the decoding; a new stream gets a handle and a writer.
	 */
	private void play() {
		synchronized (startStopLock) {
			// This guard also covers the callback path: with no AudioTrack, or after pause or
			// stop, nothing starts.
			if (!playRequested || audioTrack == null) {
				return;
			}
			// A handle of -1 means no stream is open, so all per-stream state is reset and a new
			// writer thread replaces the previous one.
			if (streamHandle == -1) {
				streamHandle = lastHandle.incrementAndGet();
				endOfStream = false;
				stopping = false;
				positionFrames = 0;
				headOffsetFrames = 0;
				writtenFrames = 0;
				playbackWriter = new PlaybackWriter(this);
				playbackWriter.start();
			}
			audioTrack.play();
			playbackWriter.wakeUp();
		}
		// Each play starts a new thread running the same updater with an interval of 1, unless the
		// decoder already reached the end.
		if (!endOfStream) {
			progressUpdater.setInterval(1);
			new Thread(progressUpdater).start();
		}
	}

	@Override
	public void pause() {
		synchronized (startStopLock) {
			playRequested = false;
			if (audioTrack != null) {
				audioTrack.pause();
			}
		}
	}

	@Override
	public void stop() {
		final PlaybackWriter writer;
		synchronized (startStopLock) {
			playRequested = false;
			// The handle is cleared first, so chunks decoded from now on carry -1 instead of the
			// old stream's handle.
			streamHandle = -1;
			writer = playbackWriter;
			writer.requestStop();
			if (audioTrack != null) {
				audioTrack.pause();
			}
		}
		// The writer is woken to see the stop request and given 200 ms, then interrupted and given
		// 2 s more; the join is skipped when stop runs on the writer itself, which can't wait for
		// its own end.
		if (writer.isAlive() && writer != Thread.currentThread()) {
			try {
				writer.wakeUp();
				writer.join(200);
				if (writer.isAlive()) {
					writer.interrupt();
					writer.join(2000);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// A decoding pass still running ends (the handle is closed) before the stream is closed.
		synchronized (audioLock) {
			NativeDecoder.cClose(this);
		}
		// audioTrackLock is taken outside startStopLock here; code that takes both in the other
		// order could deadlock against this block.
		synchronized (audioTrackLock) {
			synchronized (startStopLock) {
				if (audioTrack != null) {
					audioTrack.flush();
					audioTrack.release();
					audioTrack = null;
				}
				endOfStream = false;
				stopping = false;
				positionFrames = 0;
				headOffsetFrames = 0;
				streamLength = 0;
				duration = 0;
			}
		}
	}

	/**
	 * Moves the current stream to a position; without a stream there is nothing to move.
	 */
	@Override
	public void seekTo(long position) {
		synchronized (startStopLock) {
			if (streamHandle == -1) {
				return;
			}
			// Example: 2500 ms gives 2500 * 44100 / 1000 = 110250 frames, and the head offset
			// makes getPosition report exactly that at once.
			long frames = position * SAMPLE_RATE / 1000;
			NativeDecoder.cSeek(this, frames);
			positionFrames = frames;
			headOffsetFrames = frames - (audioTrack == null ? 0 : audioTrack.getPlaybackHeadPosition());
			endOfStream = false;
			stopping = false;
		}
	}

	@Override
	public void release() {
		stop();
		synchronized (NativePlayerImpl.class) {
			// The flag keeps a second release from decrementing the counter twice; stop itself
			// still runs on every call.
			if (!released) {
				released = true;
				players--;
				positionThread.quit();
			}
		}
	}

	/**
	 * @return the play state of the AudioTrack (AudioTrack.PLAYSTATE_*), stopped when it has none.
	 */
	@Override
	public int getState() {
		AudioTrack track = audioTrack;
		return track == null ? AudioTrack.PLAYSTATE_STOPPED : track.getPlayState();
	}

	@Override
	public void setPlaybackRate(long rate) {
		AudioTrack track = audioTrack;
		if (track != null) {
			track.setPlaybackRate((int) rate);
		}
	}
}
