package com.garlemex.sdk.request;

import android.os.AsyncTask;

import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.request.callback.RequestCallback;

/**
 * <p>
 * <code>ApiRequestTask</code> asynchronously request data to a Deezer api path,
 * prior to retrieve a JSON formated String if request is a success or an
 * exception. <b>ApiRequestTask executes one and only one request, and doesn't
 * support null requests.</b>
 * </p>
 * 
 * 
 * <heading>Usage</heading>
 * <p>
 * To create a new task, you need to create a specific callback associated to
 * the task.
 * </p>
 * 
 * 
 * <pre>
 * ApiRequestTask task = new ApiRequestTask(deezerConnect, new ApiCallback() {
 * 	public void handleParsed(Object parsed, Object requestTag) {
 * 		// ...
 * 	}
 * 
 * 	public void handleRaw(String raw, Object requestTag) {
 * 		// ...
 * 	}
 * 
 * 	public void onError(Exception e, Object requestTag) {
 * 		// ...
 * 	}
 * });
 * </pre>
 * 
 * <p>
 * You can now execute the task:
 * </p>
 * 
 * <pre>
 * task.execute(RequestFactory.getCurrentUser());
 * </pre>
 * 
 * 
 * @see ApiRequest
 * @see RequestFactory
 * @see RequestCallback
 * @see DeezerConnect
 */
public final class ApiRequestTask extends AsyncTask<ApiRequest, Void, String> {

   /**
    * callback that will receive request results.
    */
   private final RequestCallback callback;

   /**
    * transport to handle requests
    */
   private final DeezerConnect connection;

   /**
    * request tag associated to reference the request
    */
   private Object requestTag;

   /**
    * exception raise during the request.
    */
   private Exception exception;

   /**
    * Default constructor.
    *
    * @param connection the connection object used to exectute the request
    * @param callback callback to received results
    */
   public ApiRequestTask(DeezerConnect connection, RequestCallback callback) {
      this.connection = connection;
      this.callback = callback;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
    */
   @Override
   public String doInBackground(ApiRequest... params) {
      // Runs on the AsyncTask background thread and must not touch the UI.
      return executeRequest(params);
   }

   /**
    * Handle network stuff in the background thread. Ensure all validation are
    * done.
    *
    * @param request the request to execute
    * @return the request response as string
    */
   public String executeRequest(ApiRequest... request) {
      // Exactly one non-null request is accepted. Anything else throws before any network call is
      // made.
      if (request == null || request.length != 1 || request[0] == null) {
         throw new IllegalArgumentException(
               "AsyncDeezerTask executes one and only one request, and doesn't support null requests.");
      }

      String result = null;
      ApiRequest req = request[0];
      // The tag is taken before the request runs, so callbacks receive it even when the request
      // fails.
      this.requestTag = req.getTag();
      // Reset so that an exception from an earlier run on this instance cannot reach this
      // delivery.
      exception = null;

      try {
         result = connection.request(req);
      } catch (Exception e) {
         // Any exception, not only network ones, is stored here and delivered through onError on
         // the UI thread instead of being thrown.
         exception = e;
      }

      return result;
   }

   /**
    * Handle events on the UI thread.
    * 
    * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
    */
   @Override
   public void onPostExecute(String result) {
      deliverResult(result);
   }

   /**
    * Trigger callbacks, result or exception must be set. UI Thread
    */
   public void deliverResult(String result) {
      // The stored exception decides the outcome, not the result. A null result with no exception
      // still goes to onSuccess.
      if (exception == null) {
         callback.onSuccess(result, requestTag);
      } else {
         callback.onError(exception, requestTag);
      }
   }
}
