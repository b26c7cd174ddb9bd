package com.garlemex.sdk.player.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Thread used to create AudioTrack object without blocking main thread.
 *
 */
final class AudioTrackStarter extends Thread {	
	
	private final NativePlayerImpl player;
	private final StartCallback callback;
	private final AtomicBoolean starting;

	/** 
	 * Thread used to create AudioTrack object without blocking main thread.
	 * @param callback callback called when starting is done.
	 * @param trackStarting a flag shared with player, cleared once the AudioTrack has been created.
	 */
	AudioTrackStarter(final NativePlayerImpl player, final StartCallback callback, final AtomicBoolean trackStarting) {
		this.player = player;
		this.callback = callback;
		this.starting = trackStarting;
	}
	
	@Override
	public final void run() {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		synchronized (player.audioTrackLock) {
			// 44.1 kHz, stereo, 16-bit PCM
			int bufferSize = AudioTrack.getMinBufferSize(NativePlayerImpl.SAMPLE_RATE,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
			
			// The buffer is ten times the platform minimum for this format.
			player.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, NativePlayerImpl.SAMPLE_RATE,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 10,
					AudioTrack.MODE_STREAM);
			// The track is configured and the callback run before the flag clears and waiters are
			// woken, so a thread waiting on audioTrackLock never sees a half-set-up track.
			player.configureAudioTrack();
			callback.onStarted();
			starting.set(false);
			player.audioTrackLock.notifyAll();
		}
		
	}
}
