package com.garlemex.sdk.request;

import com.garlemex.sdk.model.Album;
import com.garlemex.sdk.model.Artist;
import com.garlemex.sdk.model.CombinedResult;
import com.garlemex.sdk.model.Comment;
import com.garlemex.sdk.model.Editorial;
import com.garlemex.sdk.model.Genre;
import com.garlemex.sdk.model.Permissions;
import com.garlemex.sdk.model.Playlist;
import com.garlemex.sdk.model.Radio;
import com.garlemex.sdk.model.Track;
import com.garlemex.sdk.model.User;
import com.garlemex.sdk.model.Paging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is in charge of parsing JSON data to Objects.
 * 
 */
public final class DeezerJsonParser {

   /**
    * Locale.US keeps the digits ASCII on any device. SimpleDateFormat is not thread-safe, so
    * shared use across threads needs external synchronization.
    */
   private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
         "yyyy-MM-dd", Locale.US);
   /**
    * formatDate writes date and time, while parseDate reads only the date part, so a formatted
    * value parsed back loses its time.
    */
   private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
         "yyyy-MM-dd HH:mm:ss", Locale.US);

   /**
    * Parses JSON data to object(s).
    * 
    * @param json
    *           the JSON object.
    * @return the object(s), or null if the JSON isn't recognized.
    * @throws JSONException
    *            if parsing JSON.
    */
   public static Object parseObject(JSONObject json) throws JSONException {
      Object result;

      // The order of checks matters: an object holding both "data" and "type" is treated as a
      // list.
      if (json.has("data")) {
         // A missing total gives -1, and a missing next or prev gives null.
         final int total = json.optInt("total", -1);
         final String next = json.optString("next", null);
         final String prev = json.optString("prev", null);
         final Paging paging = new Paging(total, prev, next);
         // The Paging itself is filled and returned as the list, which is why it is passed where a
         // List<Object> is expected.
         result = parseItems(json.optJSONArray("data"), paging);
      } else if (json.has("type")) {
         result = parseTypedObject(json);
      } else if (json.has("albums") || json.has("artists")
            || json.has("tracks")) {
         result = new CombinedResult(json);
      } else if (json.has("permissions")) {
         result = new Permissions(json);
      } else {
         // Unrecognized objects yield null, which ApiCallback turns into a handleRaw call.
         return null;
      }

      return result;
   }

   /**
    * Formats a date and return String format.
    * 
    * @param date
    *           to format.
    * @return formatted date
    */
   public static final String formatDate(Date date) {
      String dateString = null;
      if (date != null) {
         dateString = DATE_TIME_FORMAT.format(date);
      }
      return dateString;
   }

   /**
    * Parses date from String
    * 
    * @param date
    *           the date to parse
    * @return the date as a Date object
    */
   public static final Date parseDate(String date) {
      Date dateObj = null;
      try {
         // Only the leading yyyy-MM-dd is read, so "2014-03-05 10:00:00" parses to midnight of
         // that day. Text that doesn't start with a date yields null.
         dateObj = DATE_FORMAT.parse(date);
      } catch (ParseException e) {
         // an unparseable date yields null
      }
      return dateObj;
   }

   /**
    * Parses JSON data to List or Paging object(s).
    * 
    * @param array
    *           the array of JSON data.
    * @return the object list.
    * @throws JSONException
    *            if parsing JSON.
    */
   public static List<?> parseArray(JSONArray array) throws JSONException {
      return parseItems(array, new ArrayList<Object>());
   }

   private static List<Object> parseItems(
         JSONArray array, final List<Object> items) throws JSONException {
      for (int i = 0, len = array.length(); i < len; i++) {
         // Entries that parseObject doesn't recognize are dropped, so the list can be shorter than
         // the array. Nested "data" objects become nested lists.
         Object item = parseObject(array.optJSONObject(i));
         if (item != null) {
            items.add(item);
         }
      }
      return items;
   }

   /**
    * Parses JSON object to object(s).
    * 
    * @param json
    *           the JSON object.
    * @return the object(s).
    * @throws JSONException
    *            if parsing JSON.
    */
   public static Object parseTypedObject(JSONObject json) throws JSONException {
      Object result;

      // A missing "type" reads as an empty string and ends in the exception below.
      String type = json.optString("type");
      if ("track".equals(type)) {
         result = new Track(json);
      } else if ("radio".equals(type)) {
         result = new Radio(json);
      } else if ("artist".equals(type)) {
         result = new Artist(json);
      } else if ("album".equals(type)) {
         result = new Album(json);
      } else if ("genre".equals(type)) {
         result = new Genre(json);
      } else if ("playlist".equals(type)) {
         result = new Playlist(json);
      } else if ("user".equals(type)) {
         result = new User(json);
      } else if ("comment".equals(type)) {
         result = new Comment(json);
      } else if ("editorial".equals(type)) {
         result = new Editorial(json);
      } else {
         // Unknown types throw instead of returning null, so one unknown item inside a list fails
         // the whole parse.
         throw new JSONException("Unable to parse object : unknown type ["
               + type + "]");
      }

      return result;
   }
}
