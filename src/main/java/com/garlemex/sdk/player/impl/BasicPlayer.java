package com.garlemex.sdk.player.impl;

import java.security.InvalidParameterException;

import com.garlemex.sdk.log.LogRecord;
import com.garlemex.sdk.log.RecordSender;
import com.garlemex.sdk.live.LiveService;
import com.garlemex.sdk.live.LiveStateListener;
import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * The class for playing track.
 * 
 */
public final class BasicPlayer extends MultiListenerPlayer {

    /**
     * The time elapsed since the playback began.
     */
    long                     position;

    /**
     * The source of data. See {@link DataSource}
     */
    DataSource dataSource;

    /**
     * The progress of the streamed buffer.
     */
    double                   bufferProgress;

    /**
     * The logRecord
     */
    LogRecord      logRecord;

    /** True if the stream type is MOD; seeking is only allowed then. */
    boolean modFile;

    /** The playback state. */
    private PlayerState      state;

    /**
     * The listener of the data source. It is notified on buffer progress,
     * events and errors.
     */
    final PlayerEventListener playerListener;

    /**
     * The listener of the live stream. This listener is notified when the
     * state of the streaming changes.
     */
    private final LiveStateListener    liveListener;

    /**
     * Radio uri, non-null only for a radio. It decides whether livePolicy is used and which uri
     * InitializingState passes to loadTrack.
     */
    final String              url;

    /**
     * Passed to loadTrack only when url is null.
     */
    final String              fallbackUrl;

    final HeaderBuilder       headerFactory;

    /**
     * The native player. It playbacks the audio.
     */
    Player nativePlayer;

    /**
     * The track source. It retrieves the url of the track.
     */
    TrackSource trackSource;

    /**
     * The dataSource factory.
     */
    DataSourceFactory   dataSourceFactory;

    /**
     * The livePolicy.
     */
    LiveService livePolicy;

    /**
     * The logSender.
     */
    RecordSender logSender;

    /**
     * Creates a new {@link BasicPlayer}.
     * 
     * @param nativePlayer
     *            The native player
     * @param trackSource
     *            The provider of track.
     * @param dataSourceFactory
     *            The factory of player.
     * @param headerBuilder
     *            The header builder
     * @param livePolicy
     *            The service of the live stream
     * @param recordSender
     *            The sender of logs
     * @param uriRadio
     *            The uri of the selected radio (null if music track)
     * @param uri
     *            Fallback URL
     */
    public BasicPlayer(final Player nativePlayer,
            final TrackSource trackSource,
            final DataSourceFactory dataSourceFactory,
            final HeaderBuilder headerBuilder,
            final LiveService livePolicy,
            final RecordSender recordSender, final String uriRadio,
            final String uri) {

        // The initial state is assigned directly rather than through setState. That way no
        // transition is announced, and StoppedState.onEnter does not run before nativePlayer is
        // set.
        this.playerListener = new PlayerEventListener(this);
        this.liveListener = new LiveStreamListener(this);
        this.state = new StoppedState(this);
        if (nativePlayer == null) {
            throw new InvalidParameterException(
                    "BasicPlayer must have a non null nativePlayer.");
        }

        if (trackSource == null) {
            throw new InvalidParameterException(
                    "BasicPlayer must have a non null urlDecoder.");
        }

        if (dataSourceFactory == null) {
            throw new InvalidParameterException(
                    "BasicPlayer must have a non null bufferManagerFactory.");
        }

        if (headerBuilder == null) {
            throw new InvalidParameterException(
                    "BasicPlayer must have a non null headerFactory.");
        }

        // livePolicy may be null only when no radio uri is given. For a plain track it is never
        // stored, even if one is passed.
        if (livePolicy == null && uriRadio != null) {
            throw new InvalidParameterException(
                    "BasicPlayer must have a non null LivePolicy.");
        }

        if (recordSender == null) {
            throw new InvalidParameterException(
                    "BasicPlayer must have a non null LogSender.");
        }

        this.url = uriRadio;
        this.fallbackUrl = uri;
        this.nativePlayer = nativePlayer;
        // Registered before any state runs, so native position updates always reach the state
        // machine.
        this.nativePlayer.setListener(new NativePlayerListener(this));
        this.trackSource = trackSource;
        this.dataSourceFactory = dataSourceFactory;
        this.headerFactory = headerBuilder;

        // The live service is wired and started only for a radio. Otherwise livePolicy stays null,
        // which InitializingState and ReleasedState test before using it.
        if (uriRadio != null) {
            this.livePolicy = livePolicy;
            this.livePolicy.addListener(liveListener);
            this.livePolicy.start();
        }

        this.logSender = recordSender;
        this.logSender.start();

        // Goes through setState, but no listener can be registered yet inside the constructor, so
        // the STARTED transition reaches nobody.
        this.setState(new StartedState(this));
    }

    /**
     * Change the current position.
     * 
     * @param newPosition
     *            in milliseconds
     * @param addTime
     *            true to add the mount of newTime to the actual logTimer
     */
    void setPosition(final long newPosition, final boolean addTime) {
        // The stored position is clamped to the range from 0 to getDuration(). For example, 250000
        // with a duration of 200000 stores 200000. Listening time gets the clamped difference,
        // e.g. 10000 to 11000 adds 1000.
        final long oldPosition = position;
        this.position = newPosition;
        if (newPosition < 0) {
            this.position = 0;
        } else if (newPosition > getDuration()) {
            this.position = getDuration();
        }
        if (addTime && logRecord != null) {
            logRecord.addListeningTime(position - oldPosition);
            // Once the accumulated time passes 30000 ms the record is sent once and dropped. Later
            // calls add nothing until InitializingState creates a new record.
            if (logRecord != null
                    && logRecord.getListeningTime() > 30000) {
                logSender.enqueue(logRecord);

                logRecord = null;
            }
        }

    }

    /**
     * 
     * @param newState
     *            New state of the playback
     */
    void setState(final PlayerState newState) {
        // The order is replace, notify, then onEnter. Since onEnter may call setState again, one
        // call can produce several transitions in a row.
        if (newState == null) {
            throw new IllegalStateException(
                    "The Player can't have a null state.");
        } else {
            this.state = newState;
            notifyTransition(state.getState(), position);
            state.onEnter();
        }
    }

    /**
     * On audio errors.
     * 
     * @param e
     *            An exception occurred during playback.
     */
    void handleError(final Exception e) {
        // The stop comes before the report, so listeners receive the error after the player has
        // left playback. If the current state refuses stop, that refusal is reported first.
        stop();
        notifyTimedError(e, position);

    }

    /**
     * Called on new buffer progress.
     * 
     * @param progress
     *            Progress of data being streamed into the playerBuffer.
     */
    void setBufferProgress(final double progress) {
        // Only a reset to exactly 0 may go backward; any other drop throws. Values above 100 are
        // stored as 100, e.g. 120 becomes 100.
        if (progress != 0 && progress < bufferProgress) {
            throw new IllegalStateException(
                    "Buffer progress can't go backward.");
        } else {
            this.bufferProgress = progress;
            if (progress < 0) {
                this.bufferProgress = 0;
            } else if (progress > 100) {
                this.bufferProgress = 100;
            }
        }
    }

    /**
     * Fatal error occurred.
     * 
     * @param e
     *            a fatal error.
     */
    void handleFatalError(final Exception e) {
        // Unlike handleError, this reports to the buffer error listeners with buffer progress
        // rather than playback position.
        stop();
        notifyError(e, bufferProgress);
    }

    /**
     * Called to test if the buffer of the nativePlayer is sufficient, so the
     * playback can run. The buffer should have a margin of 6% more than the
     * current position.
     * 
     * @return True if sufficient.
     */
    final boolean isBufferSufficient() {
        boolean isSufficient = true;

        // Playback position as a percentage of the duration. At 30000 of 200000 ms this is 15, so
        // bufferProgress must be at least 21. Once fully buffered, playback is sufficient until
        // the very end.
        final double percentPosition = (position * 100d) / getDuration();

        if (bufferProgress == 100) {
            isSufficient = percentPosition < 100;
        } else {
            isSufficient = bufferProgress - percentPosition >= 6;

        }
        return isSufficient;
    }

    /**
     * Called to update the state of the player. It verifies if the end of the
     * media has been reached and if not, the sufficiency of the buffer.
     */
    final void updateState() {

        // Only states with a loaded stream are driven. Reaching the end takes priority over the
        // buffer check. A transition refused by the current state is reported as a timed error,
        // because this runs from listener callbacks.
        if (state.getState() != PlayerStatus.STOPPED
                && state.getState() != PlayerStatus.RELEASED
                && state.getState() != PlayerStatus.INITIALIZING) {
            // position > 0 keeps a zero duration at position 0 from counting as completed.
            if (position > 0 && position == getDuration()) {
                try {
                    this.state.complete();
                } catch (IllegalStateException e) {
                    notifyTimedError(e, position);
                }
            } else if (isBufferSufficient()) {
                try {
                    this.state.resume();
                } catch (IllegalStateException e) {
                    notifyTimedError(e, position);
                }
            } else {
                try {
                    this.state.waitForData();
                } catch (IllegalStateException e) {
                    notifyTimedError(e, position);
                }
            }
        }

    }

    @Override
    public PlayerStatus getState() {
        return this.state.getState();
    }

    @Override
    public void load(final long trackId, final String streamId) {
        // Catches every Exception, because the transition runs InitializingState.onEnter
        // synchronously within this call.
        try {
            this.state.load(trackId, streamId);
        } catch (Exception e) {
            notifyTimedError(e, this.position);
        }
    }

    @Override
    public void play() {
        try {
            this.state.play();
        } catch (IllegalStateException e) {
            notifyTimedError(e, this.position);
        }
    }

    public void seekTo(final long position) {
        // Seeking applies only to MOD streams; for any other type the call is ignored.
        if (!this.modFile) {
            return;
        }
        PlayerStatus state = getState();
        // States without an active stream ignore the seek as well.
        switch (state) {
        case STARTED:
        case INITIALIZING:
        case READY:
        case STOPPED:
        case RELEASED:
            return;
        default:
        }
        long newPos = position;
        if (newPos < 0) {
            newPos = 0;
        }
        // Check buffer and limit
        double newPositionPercent = newPos * 100d / getDuration();
        // The target must stay 6 points behind buffer progress, the same margin isBufferSufficient
        // uses. With bufferProgress 50, a duration of 200000 and a target of 120000 (60%), the
        // target becomes floor(44 * 200000 / 100) = 88000. When bufferProgress is 6 or less the
        // seek is abandoned.
        if (newPositionPercent >= bufferProgress - 6) {
            if (bufferProgress == 100) {
                // the track is fully buffered: go to its end
                newPos = getDuration();
            } else {
                // not enough data to play here, seek just before upload stops
                newPos = (long) Math.floor((bufferProgress - 6) * getDuration()
                        / 100d);
                if (newPos <= 0) {
                    return;
                }
            }

        }
        // Passes false so the jump is not counted as listening time.
        this.setPosition(newPos, false);
        this.updateState();
        this.notifyPosition(newPos);
        this.pause();
        this.nativePlayer.seekTo(newPos);
        // Uses the state captured before the seek, so playback restarts only if it was PLAYING
        // then and the new position has enough buffer.
        if (state == PlayerStatus.PLAYING && this.isBufferSufficient()) {
            this.play();
        }
    }

    @Override
    public void pause() {
        try {
            this.state.pause();
        } catch (IllegalStateException e) {
            notifyTimedError(e, this.position);
        }
    }

    @Override
    public void stop() {
        try {
            this.state.stop();
        } catch (IllegalStateException e) {
            notifyTimedError(e, this.position);
        }
    }

    /**
     * Divisor for every percentage in this class. A zero value makes those percentages NaN or
     * infinite.
     */
    @Override
    public long getDuration() {
        return nativePlayer.getDuration();
    }

    /**
     * Only a stopped player can be released; from any other state this reports a timed error.
     */
    public void release() {
        try {
            this.state.release();
        } catch (IllegalStateException e) {
            notifyTimedError(e, this.position);
        }
    }

}
