/*
 * Holds a named playlist whose tracks are stored in an array and read by position. getTrack and
 * length read that array directly. Track is an inner Media subclass whose playable URL depends on
 * its platform field: podcast tracks use the raw filename, and the others use the 128K mp3 URL
 * built by Media.getUrl.
 */
package com.lorremex.android.models;

import android.content.Context;

public class Playlist {
    private long _id;
    private String name;
    private Track[] tracks;
    private long uid;
    private String cover;

    public String getCover() {
        return cover;
    }

    public long getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    /**
     * A position outside 0 to length() - 1 throws ArrayIndexOutOfBoundsException.
     */
    public Track getTrack(final int position) {
        return tracks[position];
    }

    public long getUid() {
        return uid;
    }

    public int length() {
        return tracks.length;
    }

    /**
     * Class Track is a specialized version of Media.
     */
    public class Track extends Media {

        static final long serialVersionUID = 1L;

        private String deezer_id;
        private String plateform;
        private String preview;

        public String getDeezerId() {
            return deezer_id;
        }

        public String getPreview() {
            return preview;
        }

        /**
         * A null platform gives a null URL. For a podcast, the stored filename is returned as it
         * is, without the media path prefix.
         */
        public String getUrl(final Context ctx) {
            String url = null;
            if (plateform != null) {
                if (plateform.equals("podcast")) {
                    url = filename;
                } else {
                    url = super.getUrl(ctx, "128K_", ".mp3");
                }
            }
            return url;
        }

        /**
         * Determines if this track comes from Deezer, based on its platform.
         */
        public boolean isDeezerTrack() {
            return plateform != null && plateform.equals("deezer");
        }
    }
}
