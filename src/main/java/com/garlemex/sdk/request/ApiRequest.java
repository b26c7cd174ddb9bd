package com.garlemex.sdk.request;

import android.os.Bundle;

import com.garlemex.sdk.config.SdkVersion;

/**
 * Represents a Deezer api request
 * 
 * @see RequestFactory
 */
public final class ApiRequest {

   /**
    * Api path (e.g /user/me/)
    */
   private final String path;

   /**
    * request parameters
    */
   private Bundle params;

   /**
    * Use it if you want to identify the request by an object
    */
   private Object tag;

   /**
    * Http method used by the request (GET/POST/DELETE)
    */
   private final String httpMethod;

   /**
    * Default GET request
    * 
    * @param path
    *           the path
    */
   public ApiRequest(String path) {
      this(path, null, "GET");
   }

   /**
    * Creates a GET request
    * 
    * @param path
    *           the path
    * @param params
    *           the list of parameters
    */
   public ApiRequest(String path, Bundle params) {
      this(path, params, "GET");
   }

   /**
    * Creates a request with a particular method request
    * 
    * @param path
    *           the path
    * @param params
    *           the list of parameters
    * @param httpMethod
    *           the HTTP method used by the request (e.g GET )
    */
   public ApiRequest(String path, Bundle params, String httpMethod) {
      // Only the exact upper-case strings are accepted; "get" or null throws.
      if (!"GET".equals(httpMethod) && !"POST".equals(httpMethod)
            && !"DELETE".equals(httpMethod)) {
         throw new IllegalArgumentException("Http Method must match GET or POST or DELETE.");
      }

      // By default the tag is the request itself, so callbacks can compare it with the request
      // instance they sent.
      this.tag = this;
      this.path = path;
      this.params = params;

      // A null bundle is replaced, so getParams never returns null.
      if (this.params == null) {
         this.params = new Bundle();
      }

      this.httpMethod = httpMethod;
      // POST and DELETE travel as a "request_method" parameter, and only GET gets the "sdk"
      // parameter. A caller's bundle is modified in place.
      if ("POST".equals(this.httpMethod)) {
         this.params.putString("request_method", "POST");
      }
      if ("DELETE".equals(this.httpMethod)) {
         this.params.putString("request_method", "DELETE");
      }
      if ("GET".equals(this.httpMethod)) {
         this.params.putString("sdk", SdkVersion.getVersion());
      }
   }

   /**
    * Returns the path of the api request
    * 
    * @return the api patj
    */
   public String getPath() {
      return path;
   }

   /**
    * Returns the list of parameters for this request
    * 
    * @return list of parameters
    */
   public Bundle getParams() {
      return params;
   }

   /**
    * @return the httpMethod
    */
   public String getHttpMethod() {
      return httpMethod;
   }

   /**
    * Use this object if you want to check integration between this calling
    * request and response handled latter. It is passed back to callbacks as
    * the request tag.
    * 
    * @return request object
    */
   public Object getTag() {
      return tag;
   }

}
