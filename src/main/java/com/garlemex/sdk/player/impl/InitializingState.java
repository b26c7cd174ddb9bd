/*
 * INITIALIZING state, entered through load from STARTED or STOPPED. onEnter resolves the track
 * through the track source, generates a header, builds a data source and wires the player's event
 * listener to it. It then resets buffer progress, position and the listening log, moves to READY
 * and starts the data source. Failures while resolving go to handleError, and I/O failures while
 * building the source go to handleFatalError; both stop the player.
 */
package com.garlemex.sdk.player.impl;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;

import com.garlemex.sdk.log.LogRecord;
import com.garlemex.sdk.player.event.PlayerStatus;
import com.garlemex.sdk.player.exception.DecodingException;
import com.garlemex.sdk.player.exception.LoadingException;

/**
 * In this class, the DataSource is created and the TrackSource is called.
 * 
 */
final class InitializingState extends PlayerState {

    /** The player. */
    final BasicPlayer player;

    private long                  trackId = -1;

    private String                streamId;

    InitializingState(final BasicPlayer player,
            final long trackId, final String streamId) {
        super(PlayerStatus.INITIALIZING);
        this.player = player;
        this.trackId = trackId;
        this.streamId = streamId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() {
        // Stopping during initialization is allowed, and handleError relies on it to leave this
        // state.
        this.player.setState(new StoppedState(player));
    }

    /**
     * On enter in initializing state.
     */
    @Override
    public void onEnter() {
        String retrievedUrl;
        byte[] header;

        try {

            // livePolicy is set only when the player was built with a radio URL, so only live
            // streams make this call.
            if (this.player.livePolicy != null) {
                this.player.livePolicy.play(trackId);
            }

            // When a radio URL is present it takes priority; otherwise the fallback URL is handed
            // to the track source.
            if (this.player.url == null) {
                this.player.trackSource.loadTrack(streamId,
                        player.fallbackUrl, this.player.nativePlayer.getState());
            } else {
                this.player.trackSource.loadTrack(streamId,
                        player.url, this.player.nativePlayer.getState());
            }

            retrievedUrl = this.player.trackSource
                    .getTrackId(player.nativePlayer.getState());

            this.player.nativePlayer.seekTo(trackId);

            // This flag alone decides whether BasicPlayer.seekTo does anything for the loaded
            // track.
            if (this.player.trackSource.getStreamType(this.player.nativePlayer
                    .getState()) == StreamType.MOD) {
                 this.player.modFile = true;
            } else {
                 this.player.modFile = false;
            }

            header = player.headerFactory
                    .generateHeader(trackId, streamId);

        } catch (LoadingException e) {
            // Resolution failures are reported at the current position. Returning here skips
            // building a data source without a URL and header.
            this.player.handleError(e);
            return;
        } catch (IllegalStateException e) {
            this.player.handleError(e);
            return;
        } catch (RuntimeException e) {
            this.player.handleError(e);
            return;
        } catch (DecodingException e) {
            this.player.handleError(e);
            return;
        } catch (HeaderException e) {
            this.player.handleError(e);
            return;
        }

        try {

            // The previous source's listeners are cleared so its late callbacks cannot change this
            // player's progress or state.
            if (this.player.dataSource != null) {
                this.player.dataSource.setErrorListener(null);
                this.player.dataSource.setProgressListener(null);
                this.player.dataSource.setEventListener(null);
            }
            this.player.dataSource = this.player.dataSourceFactory
                    .create(retrievedUrl, header);

            this.player.dataSource.setErrorListener(player.playerListener);
            this.player.dataSource.setProgressListener(player.playerListener);
            this.player.dataSource.setEventListener(player.playerListener);

            // A new log record replaces any unsent one; setPosition adds listening time to it and
            // enqueues it once it exceeds 30000 ms.
            this.player.logRecord = new LogRecord(trackId,
                    this.player.trackSource.getStreamType(this.player.nativePlayer
                            .getState()),
                    this.player.trackSource.isAvailable(this.player.nativePlayer
                            .getState()));
            // Zero is exempt from the no-going-back check in setBufferProgress, so this reset
            // always succeeds.
            this.player.setBufferProgress(0);
            this.player.setPosition(0, false);

            // READY is entered before the source starts, so progress callbacks reach updateState,
            // which ignores INITIALIZING.
            this.player.setState(new ReadyState(player));
            this.player.dataSource.start();

        } catch (ClientProtocolException e) {
            // Failures while opening the stream report the buffer progress instead of the
            // position.
            this.player.handleFatalError(e);
        } catch (URISyntaxException e) {
            this.player.handleFatalError(e);
        } catch (IOException e) {
            this.player.handleFatalError(e);
        }
    }

}
