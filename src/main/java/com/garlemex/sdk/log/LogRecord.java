/*
 * Accumulates listening time for one song play, along with its stream mode and preview flag.
 * LogSender.encodeRecord reads the song ID, the mode value and the preview flag; listening time is
 * not part of the encoded string. The record is meant to be built once per play and then given
 * more time through addListeningTime.
 */
package com.garlemex.sdk.log;

import com.garlemex.sdk.player.impl.StreamType;

/**
 * State of the listening of a Deezer song.
 * 
 */
public final class LogRecord {

    /** ID the currently listened song. */
    private final long songId;

    /** Used streaming mode. */
    private final StreamType mode;

    /** Is the currently listened song a free preview? */
    private boolean preview;

    /** Listening time to report. */
    private long listeningTime;

    /**
     * Creates a new record.
     * 
     * @param songId
     *            listened song's ID.
     * @param mode
     *            see {@link StreamType}.
     * @param isForFreePreview
     *            preview mode.
     */
    public LogRecord(long songId, StreamType mode, boolean isForFreePreview) {
        this.songId = songId;
        this.mode = mode;
        // The preview flag is fixed here; nothing shown changes it afterwards.
        this.preview = isForFreePreview;
    }

    /**
     * @return the songId
     */
    public final long getSongId() {
        return songId;
    }

    /**
     * Add an amount of play time to the record.
     * 
     * @param timeToAdd
     *            time to add, ignored unless positive
     */
    public final void addListeningTime(long timeToAdd) {
        // Zero and negative amounts leave the total unchanged, so adding 3000 and then -500 leaves
        // 3000.
        if (timeToAdd > 0) {
            listeningTime += timeToAdd;
        }
    }

    /**
     * @return the mode
     */
    public final StreamType getMode() {
        return mode;
    }

    /**
     * @return the preview
     */
    public final boolean isPreview() {
        return preview;
    }

    /**
     * @return the listeningTime
     */
    public final long getListeningTime() {
        return listeningTime;
    }


    @Override
    public final String toString() {
        return "LogRecord [songId=" + songId + ", listeningTime="
                + listeningTime + ", mode=" + mode + ", preview=" + preview
                + "]";
    }

}
