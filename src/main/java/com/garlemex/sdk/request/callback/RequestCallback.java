package com.garlemex.sdk.request.callback;

/**
 * <code>RequestCallback</code> declares onSuccess and onError callbacks to receive
 * raw JSON response or exception message.
 * 
 */
public interface RequestCallback {

   /**
    * Called if the request is a success
    * 
    * @param response
    *           the response (JSON format)
    * @param requestTag
    *           request tag associated to the request
    */
   void onSuccess(String response, Object requestTag);

   /**
    * Called if an error occurs during the request
    * 
    * @param result
    *           the cause of the error
    * @param requestTag
    *           request tag associated to the request
    */
   void onError(Exception result, Object requestTag);
}
