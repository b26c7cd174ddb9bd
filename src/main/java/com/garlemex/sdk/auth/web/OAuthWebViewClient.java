package com.garlemex.sdk.auth.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlemex.sdk.auth.web.error.AuthException;
import com.garlemex.sdk.request.callback.ApiException;
import com.garlemex.sdk.request.callback.ApiRequestException;
import com.garlemex.sdk.util.Base64Encoder;

/**
 * Custom OAuth web view client. </br>
 * Handle OAuth redirection.
 */
public final class OAuthWebViewClient extends WebViewClient {

   /**
    * AuthDialog reference
    */
   final AuthDialog dialog;

   /**
    * Default constructor.</br>
    * Initialize client with the container dialog.
    *
    * @param authDialog the OAuth dialog
    */
   public OAuthWebViewClient(AuthDialog authDialog) {
      this.dialog = authDialog;
   }

   /**
    * This is where we handle the redirect of OAuth dialog. If the URL starts
    * with the callback URL we close the WebView.
    * 
    * 
    * @return true if the webview shouldn't handle the URL. Return false to have the URL loaded into
    *         this webview.
    * 
    * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
    *      java.lang.String)
    * @see WebViewClient#shouldOverrideUrlLoading(WebView, String)
    */
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      boolean overriding = false;
      // Only URLs under the callback protocol are intercepted. Any other URL returns false, so the
      // WebView loads it normally.
      if (url.startsWith(dialog.callbackProtocol)) {
         // A URL with the callback protocol but not the full callback URL is reported as an error
         // and handed to another app.
         if (url.startsWith(dialog.callbackUrl)) {
            Bundle values = Base64Encoder.parseUrl(url);
            String error = values.getString("error");
            // Falls back to "error_type" when "error" is absent. If neither key is present, the
            // redirect counts as a success.
            if (error == null) {
               error = values.getString("error_type");
            }

            if (error == null) {
               dialog.getListener().onComplete(values);
            } else if ("access_denied".equals(error) ||
                  "OAuthAccessDeniedException".equals(error)) {
               // Denied access maps to ApiException, a subclass of ApiRequestException, so
               // listeners can tell a refusal apart from other request errors.
               dialog.getListener().onError(new ApiException(error));
            } else {
               dialog.getListener().onError(new ApiRequestException(error));
            }
         } else {
            // The listener is told before the external launch is attempted, so it hears of the
            // error even when no app can open the URL.
            dialog.getListener().onError(new AuthException("Unexpected URL",
                  -1, url));

            try {
               Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
               dialog.getContext().startActivity(i);
            } catch (ActivityNotFoundException e) {
               // A missing handler is only swallowed; the dialog is still dismissed below.
            }

         }

         // Reached for every callback-protocol URL, on success or error, so each intercepted
         // redirect closes the dialog.
         dialog.dismiss();
         overriding = true;
      }

      return overriding;
   }

   /**
    * View WebView is loading, progress dialog is shown.
    * 
    * @see WebViewClient#onPageStarted(WebView, String, Bitmap)
    */
   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      dialog.setProgressVisible(true);
      super.onPageStarted(view, url, favicon);
   }

   /**
    * View webview is fully loaded, progress dialog is dismissed.
    * 
    * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
    *      java.lang.String)
    * @see WebViewClient#onPageFinished(WebView, String)
    */
   @Override
   public void onPageFinished(WebView view, String url) {
      dialog.setProgressVisible(false);
      super.onPageFinished(view, url);
   }

   /**
    * Report an error to caller, dismiss the dialog box.
    * 
    * @see WebViewClient#onReceivedError(WebView, int, String, String)
    */
   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // The listener is notified before the dialog is dismissed.
      dialog.getListener().onError(new AuthException(description, errorCode, failingUrl));
      dialog.dismiss();
   }

   /**
    * Cancels the load when the certificate can't be trusted.
    * 
    * @see WebViewClient#onReceivedSslError(WebView, SslErrorHandler, SslError)
    */
   @Override
   public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
      // Cancelling aborts the load. This method itself neither notifies the listener nor dismisses
      // the dialog.
      handler.cancel();
   }
}
