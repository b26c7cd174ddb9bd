package com.garlemex.sdk.request.callback;

/**
 * OAuth exception, DeezerToken is not valid anymore or user credentials are
 * invalid.
 * 
 */
public class ApiException extends ApiRequestException {

   /**
    * Default constructor
    */
   public ApiException() {
      // The no-argument form has a fixed message, an empty type and a zero code.
      this("OAuth exception, DeezerToken is not valid anymore or user credentials are invalid.");
   }

   /**
    * Constructor with message
    * 
    * @param msg
    *           error message
    */
   public ApiException(String msg) {
      super(msg);
   }

}
