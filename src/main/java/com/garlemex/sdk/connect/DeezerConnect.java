package com.garlemex.sdk.connect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.garlemex.sdk.auth.web.AuthDialog;
import com.garlemex.sdk.auth.web.error.AuthListener;
import com.garlemex.sdk.config.Config;
import com.garlemex.sdk.request.ApiRequest;
import com.garlemex.sdk.request.ApiRequestTask;
import com.garlemex.sdk.request.callback.ApiException;
import com.garlemex.sdk.request.callback.ApiRequestException;
import com.garlemex.sdk.request.callback.RequestCallback;
import com.garlemex.sdk.util.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Connection to the music service: holds the application id and the user's
 * session (access token), signs the user in through the OAuth dialog and sends
 * api requests.
 * 
 * @see SessionStore
 */
public class DeezerConnect {

   /** Protocol of the URL the sign-in page redirects to */
   private static final String CALLBACK_PROTOCOL = "gxconnect://";

   /** the application id */
   private final String appId;

   /** the application secret: its key hash */
   private final String secret;

   /** the session's access token, null when signed out */
   private String accessToken;

   /** expiry date of the access token in ms, 0 if it never expires */
   private long accessExpires;

   /**
    * Creates a connection without session.
    * 
    * @param context
    *           the context
    * @param appId
    *           the application id
    */
   public DeezerConnect(Context context, String appId) {
      this.appId = appId;
      // Computed once from the context at construction; the context itself is not kept.
      this.secret = Base64Encoder.getKeyHash(context);
   }

   /**
    * @return true if an access token is held and not expired
    */
   public boolean isSessionValid() {
      // An expiry of 0 means the token never expires; otherwise the token counts as valid only
      // strictly before that moment in ms.
      return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
   }

   /**
    * Opens the sign-in dialog. When the user signs in, the session is set
    * from the redirect's parameters before the listener's onComplete is called.
    * 
    * @param activity
    *           the activity showing the dialog
    * @param permissions
    *           the permissions asked (e.g. basic_access)
    * @param listener
    *           receives the result
    */
   public void authorize(Activity activity, String[] permissions, final AuthListener listener) {
      String callbackUrl = CALLBACK_PROTOCOL + appId + "/login";
      // Every value is URL-encoded, with the permissions joined by commas first, so {"a", "b"}
      // becomes a%2Cb; response_type=token asks for the token in the redirect itself.
      String url = Config.getLoginUrl() + "?app_id=" + encode(appId) + "&redirect_uri="
            + encode(callbackUrl) + "&perms=" + encode(TextUtils.join(",", permissions))
            + "&response_type=token";
      new AuthDialog(activity, url, callbackUrl, CALLBACK_PROTOCOL, new AuthListener() {

         @Override
         public void onComplete(Bundle values) {
            // expires is a count of seconds: "3600" becomes now plus 3,600,000 ms, while a missing
            // value or "0" stores 0, a token that never expires. A non-numeric value makes
            // parseLong throw out of this callback. The session is set before the caller's
            // onComplete, so the caller can already send requests.
            String expires = values.getString("expires");
            setSession(values.getString("access_token"),
                  expires == null || "0".equals(expires) ? 0
                        : System.currentTimeMillis() + Long.parseLong(expires) * 1000L);
            listener.onComplete(values);
         }

         @Override
         public void onCancel() {
            listener.onCancel();
         }

         @Override
         public void onError(Exception e) {
            listener.onError(e);
         }
      }).show();
   }

   /**
    * Forgets the session and the sign-in page's cookies.
    * 
    * @param context
    *           the context
    */
   public void logout(Context context) {
      // Clears the token at once; the loop then expires every cookie the web view holds for the
      // sign-in page.
      setSession(null, 0);
      String cookies = CookieManager.getInstance().getCookie(Config.getLoginUrl());
      // getCookie returns null when there are none, hence the empty array. Each "name=value" pair
      // is rewritten as the same name with an empty value and an expiry in the past.
      for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
         CookieManager.getInstance().setCookie(Config.getLoginUrl(),
               cookie.split("=")[0].trim() + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
      }
   }

   /**
    * Sends an api request and returns the response.
    * 
    * @param request
    *           the request
    * @return the response (JSON text)
    * @throws IOException
    *            if the server can't be reached
    * @throws ApiException
    *            if the session isn't valid (OAuth error)
    * @throws ApiRequestException
    *            for any other error the api answers
    */
   public String request(ApiRequest request) throws IOException, ApiRequestException {
      // Copies the request's params, so adding the token leaves the ApiRequest unchanged.
      Bundle params = new Bundle(request.getParams());
      if (accessToken != null) {
         params.putString("access_token", accessToken);
      }
      StringBuilder query = new StringBuilder();
      // Keys and values are URL-encoded and joined with & in the Bundle's key order, so {q: "a b",
      // access_token: t} gives q=a+b and access_token=t in some order. Non-string values go
      // through String.valueOf.
      for (String key : params.keySet()) {
         query.append(query.length() == 0 ? "" : "&").append(encode(key)).append('=')
               .append(encode(String.valueOf(params.get(key))));
      }

      // Any method other than GET is sent as a POST with the query as a form body; a GET carries
      // the query in the URL.
      boolean get = "GET".equals(request.getHttpMethod());
      URL url = new URL(Config.getApiUrl() + request.getPath() + (get ? "?" + query : ""));
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      String response;
      try {
         if (!get) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
         }
         // Codes of 400 and above are read from the error stream, so the api's error JSON still
         // reaches checkError.
         InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
               : connection.getErrorStream();
         // The error stream can be null when there is no body; the response is then empty, and
         // checkError rejects it as invalid.
         response = in == null ? "" : read(in);
      } finally {
         // Runs even when writing or reading throws, so the connection is released before the
         // IOException propagates.
         connection.disconnect();
      }
      checkError(response);
      return response;
   }

   /**
    * Sends an api request in the background; the callback gets the response
    * on the UI thread.
    * 
    * @param request
    *           the request
    * @param callback
    *           receives the response or the error
    */
   public void requestAsync(ApiRequest request, RequestCallback callback) {
      new ApiRequestTask(this, callback).execute(request);
   }

   /**
    * @return the application id
    */
   public String getAppId() {
      return appId;
   }

   /**
    * @return the access token, null when there is no session
    */
   public String getAccessToken() {
      return accessToken;
   }

   /**
    * @return the expiry date of the access token in ms, 0 if it never expires
    */
   public long getAccessExpires() {
      return accessExpires;
   }

   /**
    * @return the application secret
    */
   public String getSecret() {
      return secret;
   }

   /**
    * Sets the session.
    * 
    * @param accessToken
    *           the access token, null for none
    * @param accessExpires
    *           the expiry date in ms, 0 if it never expires
    */
   void setSession(String accessToken, long accessExpires) {
      // Package-private so SessionStore can restore a saved session; null with 0 signs out, as
      // logout does.
      this.accessToken = accessToken;
      this.accessExpires = accessExpires;
   }

   /**
    * Throws the error an api response holds:
    * <code>{"error": {"type": ..., "message": ..., "code": ...}}</code>.
    */
   private static void checkError(String response) throws ApiRequestException {
      Object json;
      try {
         // nextValue reads only the first JSON value, so an array or a bare value also passes. An
         // empty or malformed answer throws and is wrapped together with the raw text.
         json = new JSONTokener(response).nextValue();
      } catch (JSONException e) {
         throw new ApiRequestException("Invalid api response: " + response, e);
      }
      // There are two error shapes. An object such as
      // {"type":"OAuthException","message":"m","code":300} throws ApiException("m"), and other
      // types throw ApiRequestException(message, type, code). A plain string such as {"error":"m"}
      // has no type or code, giving ApiRequestException("m", "", 0).
      if (json instanceof JSONObject && ((JSONObject) json).has("error")) {
         JSONObject error = ((JSONObject) json).optJSONObject("error");
         String type = error == null ? "" : error.optString("type");
         String message = error == null ? ((JSONObject) json).optString("error") : error.optString("message");
         if ("OAuthException".equals(type)) {
            throw new ApiException(message);
         }
         throw new ApiRequestException(message, type, error == null ? 0 : error.optInt("code"));
      }
   }

   private static String read(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      // read returns -1 at the end of the stream, which ends the loop.
      while ((n = in.read(buffer)) > 0) {
         out.write(buffer, 0, n);
      }
      in.close();
      return out.toString("UTF-8");
   }

   private static String encode(String text) {
      try {
         // UTF-8 is supported by every Java platform, so this checked exception cannot occur and
         // is turned into an unchecked one.
         return URLEncoder.encode(text, "UTF-8");
      } catch (java.io.UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }
}
