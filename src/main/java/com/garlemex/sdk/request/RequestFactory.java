package com.garlemex.sdk.request;

import java.util.Locale;

/**
 * Helper class to easily build request of the latest API api. Helps to retrieve some
 * classic request to the Deezer api. Use it to avoid creating request when not necessary.
 * 
 */
public final class RequestFactory {

   /**
    * Creates a request to fetch me (current user)
    * 
    * @return the api request
    */
   public static ApiRequest getCurrentUser() {
      // The path has no leading slash. This is a GET request whose parameters hold only the sdk
      // entry.
      ApiRequest request = new ApiRequest("user/me");
      return request;
   }

   /**
    * Creates a request to fetch a specific track
    * 
    * @param trackId the track ID
    * @return the api request
    */
   public static ApiRequest getTrack(long trackId) {
      // %d writes the id in decimal, so 3135556 gives "track/3135556".
      ApiRequest request = new ApiRequest(String.format(Locale.US, "track/%d", trackId));
      return request;
   }
}
