package com.garlemex.sdk.auth.web.error;

/**
 * Special exception used when a 'technical' error raise during the
 * authentication process.
 */
public final class AuthException extends Exception {

   /**
    * technical error code (according to request error code)
    */
   private final int errorCode;

   /**
    * additional error detail, such as the failing URL
    */
   private final String errorType;

   /**
    * Default constructor
    *
    * @param msg the error message
    * @param errorCode the error code
    * @param errorType the error detail
    */
   public AuthException(String msg, int errorCode, String errorType) {
      super(msg);

      // The web client passes the failing URL as errorType, and -1 as the code for an unexpected
      // redirect.
      this.errorCode = errorCode;
      this.errorType = errorType;
   }
}
