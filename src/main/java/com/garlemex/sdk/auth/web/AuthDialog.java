/*
 * Shows the sign-in page in a full-size web view with a centered progress spinner over it, and
 * leaves redirect handling to an OAuthWebViewClient that reads this dialog's callback URL,
 * callback protocol and listener. The constructor only stores its arguments and routes
 * cancellation to the listener. The views are built and the page is loaded in onCreate, when the
 * dialog is first shown. The client toggles the spinner through setProgressVisible, which ignores
 * calls made before onCreate.
 */
package com.garlemex.sdk.auth.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garlemex.sdk.auth.web.error.AuthListener;

/**
 * OAuth dialog: a web view showing the music service's sign-in page. The
 * {@link OAuthWebViewClient} catches the redirect to the callback URL and
 * reports it to the listener.
 */
public final class AuthDialog extends Dialog {

   /**
    * URL the sign-in page redirects to when done
    */
   final String callbackUrl;

   /**
    * protocol of the callback URL; URLs under it are not loaded by the web view
    */
   final String callbackProtocol;

   /**
    * URL of the sign-in page
    */
   private final String url;

   /**
    * listener of the result
    */
   private final AuthListener listener;

   /**
    * progress shown while a page loads
    */
   private ProgressBar progress;

   /**
    * Creates the dialog.
    *
    * @param context the context
    * @param url the sign-in page to load
    * @param callbackUrl the URL the sign-in page redirects to
    * @param callbackProtocol the protocol of the callback URL
    * @param listener the listener of the result
    */
   public AuthDialog(Context context, String url, String callbackUrl, String callbackProtocol,
         final AuthListener listener) {
      super(context);
      this.url = url;
      this.callbackUrl = callbackUrl;
      this.callbackProtocol = callbackProtocol;
      this.listener = listener;
      // Cancelling the dialog, for example with the back key, reports onCancel to the listener; a
      // plain dismiss reports nothing from here.
      setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialog) {
            listener.onCancel();
         }
      });
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must come before setContentView, because the platform refuses window features once content
      // has been set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      FrameLayout layout = new FrameLayout(getContext());
      WebView webView = new WebView(getContext());
      webView.getSettings().setJavaScriptEnabled(true);
      // The client gets the dialog itself, so it can reach the package-private callback fields,
      // the listener and the spinner.
      webView.setWebViewClient(new OAuthWebViewClient(this));
      layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
      // Added after the web view, so the frame layout draws it on top, centered.
      progress = new ProgressBar(getContext());
      layout.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
      setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

      // Loaded last, once the client and the spinner exist, so the first page's load events find
      // both.
      webView.loadUrl(url);
   }

   /**
    * @return the listener of the result
    */
   public AuthListener getListener() {
      return listener;
   }

   /**
    * Shows or hides the progress indicator.
    *
    * @param visible true to show it
    */
   public void setProgressVisible(boolean visible) {
      if (progress != null) {
         progress.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
   }
}
