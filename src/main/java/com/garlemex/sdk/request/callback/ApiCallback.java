package com.garlemex.sdk.request.callback;

import com.garlemex.sdk.request.DeezerJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <code>ApiCallback</code> offers an implementation of
 * {@link RequestCallback#onSuccess(String, Object)}, and declare abstract methods to
 * handle parsed object or raw response.
 * 
 */
public abstract class ApiCallback implements RequestCallback {

   @Override
   public void onSuccess(String response, Object requestTag) {
      try {
         // Only the first JSON value is read. A scalar such as true or 42 falls to the else branch
         // and is reported as a JSONException.
         Object jsonResponse = new JSONTokener(response).nextValue();
         Object parsed;

         if (jsonResponse instanceof JSONObject) {
            parsed = DeezerJsonParser.parseObject((JSONObject) jsonResponse);
         } else if (jsonResponse instanceof JSONArray) {
            parsed = DeezerJsonParser.parseArray((JSONArray) jsonResponse);
         } else {
            throw new JSONException("Unable to parse JSON to Deezer object");
         }

         // Null means parseObject didn't recognize the object, so the unparsed string goes to
         // handleRaw. Arrays never yield null.
         if (parsed != null) {
            handleParsed(parsed, requestTag);
         } else {
            handleRaw(response, requestTag);
         }
      } catch (JSONException jsonException) {
         // Parse failures go to this callback's own onError with the same tag rather than being
         // thrown.
         onError(jsonException, requestTag);
      }
   }

   /**
    * Called if deezer api provides a raw callback
    * 
    * @param raw
    *           the response as string
    * @param requestTag
    *           request tag associated to the request
    */
   public abstract void handleRaw(String raw, Object requestTag);

   /**
    * Called if deezer api provides a parsed callback
    * 
    * @param parsed
    *           the parsed object
    * @param requestTag
    *           request tag associated to the request
    */
   public abstract void handleParsed(Object parsed, Object requestTag);
}
