package com.garlemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A track of the music service, built from its api JSON.
 * 
 */
public final class Track {

   /** the track's id */
   private final long id;

   /** the track's title */
   private final String title;

   /** duration in seconds */
   private final int duration;

   /** URL of the track's preview (a short excerpt anyone may play) */
   private final String previewUrl;

   /** whether the user may play the full track */
   private final boolean readable;

   /** the track's artist, null if the JSON has none */
   private final Artist artist;

   /**
    * Creates the track from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if the id, or the artist's id, is missing
    */
   public Track(JSONObject json) throws JSONException {
      this.id = json.getLong("id");
      this.title = json.optString("title", null);
      this.duration = json.optInt("duration");
      this.previewUrl = json.optString("preview", null);
      this.readable = json.optBoolean("readable", true);
      JSONObject artistJson = json.optJSONObject("artist");
      this.artist = artistJson == null ? null : new Artist(artistJson);
   }

   /**
    * @return the track's id
    */
   public long getId() {
      return id;
   }

   /**
    * @return the track's title
    */
   public String getTitle() {
      return title;
   }

   /**
    * @return the duration in seconds
    */
   public int getDuration() {
      return duration;
   }

   /**
    * @return the URL of the preview
    */
   public String getPreviewUrl() {
      return previewUrl;
   }

   /**
    * @return true if the user may play the full track
    */
   public boolean isReadable() {
      return readable;
   }

   /**
    * @return the artist, or null
    */
   public Artist getArtist() {
      return artist;
   }
}
