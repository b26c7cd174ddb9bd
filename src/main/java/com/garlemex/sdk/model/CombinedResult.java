package com.garlemex.sdk.model;

import com.garlemex.sdk.request.DeezerJsonParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result combining albums, artists and tracks (e.g. a search), built from
 * its api JSON.
 * 
 */
public final class CombinedResult {

   /** the albums, null if the JSON has none */
   private final List<?> albums;

   /** the artists, null if the JSON has none */
   private final List<?> artists;

   /** the tracks, null if the JSON has none */
   private final List<?> tracks;

   /**
    * Creates the result from its JSON.
    * 
    * @param json
    *           the JSON object
    * @throws JSONException
    *            if an item can't be parsed
    */
   public CombinedResult(JSONObject json) throws JSONException {
      this.albums = list(json, "albums");
      this.artists = list(json, "artists");
      this.tracks = list(json, "tracks");
   }

   private static List<?> list(JSONObject json, String name) throws JSONException {
      JSONObject part = json.optJSONObject(name);
      return part == null ? null : (List<?>) DeezerJsonParser.parseObject(part);
   }

   /**
    * @return the albums, or null
    */
   public List<?> getAlbums() {
      return albums;
   }

   /**
    * @return the artists, or null
    */
   public List<?> getArtists() {
      return artists;
   }

   /**
    * @return the tracks, or null
    */
   public List<?> getTracks() {
      return tracks;
   }
}
