/*
 * Exposes native features to the page's JavaScript. The @JavascriptInterface methods each take a
 * JSON string, parse it with JsonHelper, and either act directly or pass a callback object to the
 * BridgeHost or a social SDK helper. Those callbacks reply through sendToWebView, which posts an
 * EvaluateJsRunnable to the UI thread, because interface methods run on a WebView background
 * thread while loadUrl must run on the UI thread. Callback names for media uploads and events are
 * stored in fields, and onResult delivers values returned by scripts.
 */
package com.lorremex.android.libs.social;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.facebook.share.model.ShareLinkContent;
import com.lorremex.android.activities.WebViewActivity;
import com.lorremex.android.models.Mail;
import com.lorremex.android.models.Upload;
import com.lorremex.android.models.User;

@SuppressLint("NewApi")
public class JsBridge {
    WebViewActivity activity;
    BridgeHost host;
    /**
     * Set by ready(). Until then triggerJSEvent does nothing.
     */
    private String triggerMethod;
    /**
     * Set by library, photo and video, and read by UploadAddedListener when an added upload has
     * been turned into JSON.
     */
    String callbackName;
    private String uploadCallbackName;
    WebView webView;
    /**
     * Single slot set by EvaluateJsRunnable and cleared in onResult, so only the most recent
     * request's result is delivered.
     */
    com.lorremex.android.libs.DoneListener<String> pendingCallback;

    public JsBridge(WebViewActivity activity, WebView webView, BridgeHost host) {
        this.activity = activity;
        this.host = host;
        this.webView = webView;
    }

    @JavascriptInterface
    public void checkReceipt(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        ReceiptCallback callback = new ReceiptCallback(this, params);
        // ReceiptCallback later calls the page's "success" or "error" function.
        host.requestAccess(callback);
    }

    @JavascriptInterface
    public void facebookConnect(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        FacebookLogin.logIn(activity, new FacebookConnectCallback(this, params));
    }

    @JavascriptInterface
    public void facebookMultiPost(String jsonParams) {
        FacebookMultiPostCallback callback = new FacebookMultiPostCallback(this, jsonParams);
        // Login is requested first. FacebookMultiPostCallback then fetches pages, and
        // FacebookPostCallback replies to the page.
        FacebookLogin.requestPublishPermissions(activity, callback);
    }

    @JavascriptInterface
    public void geolocalisation(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        int status = params.getInt("status");
        boolean userInitiated = params.getBoolean("userInitiated");
        // Tracking is switched on only when status is exactly 1. Any other value turns it off.
        host.setLocationTracking(status == 1, userInitiated, new GeolocationCallback(this, params));
    }

    @JavascriptInterface
    public void library(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        callbackName = params.getString("callback");
        uploadCallbackName = params.getString("uploadCallback");
        com.lorremex.android.libs.JsonHelper formConfig = params.getObject("formConfig");
        // Without formConfig, or without maxAttachment, the picker is not opened, although the
        // callback names are still stored.
        if (formConfig != null) {
            boolean image = formConfig.optBoolean("allowImage", false);
            boolean video = formConfig.optBoolean("allowVideo", false);
            Integer maxAttachment = formConfig.getIntOrNull("maxAttachment");
            if (maxAttachment != null) {
                int mediasUploaded = params.optInt("mediasUploaded", 0);
                // The picker gets the remaining slots. With maxAttachment 5 and 2 uploaded it gets
                // 3. The value is not clamped, so 5 with 6 uploaded gives -1, which is passed as
                // is.
                int maxImageCount = maxAttachment - mediasUploaded;
                host.pickMedia(image, video, maxImageCount);
            }
        }
    }

    @JavascriptInterface
    public void loaded(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        host.onPageLoaded(params);
    }

    @JavascriptInterface
    public void loginDeezer(String jsonParams) {
        host.connectMusicService();
    }

    @JavascriptInterface
    public void logout(String jsonParams) {
        // Clears the API token before logging out of Facebook. The page gets no reply.
        com.lorremex.android.libs.ApiClient.setAccessToken(null);
        FacebookLogin.logOut();
    }

    @JavascriptInterface
    public void logoutDeezer(String jsonParams) {
        host.logoutMusicService();
    }

    @JavascriptInterface
    public void mailTo(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        Mail mail = new Mail(params.getString("url"), params.optBoolean("support", false));
        mail.send(activity);
    }

    @JavascriptInterface
    public void onResult(String result) {
        // A result that arrives with no listener waiting is dropped. The slot is cleared after the
        // call, so each listener runs at most once.
        if (pendingCallback != null) {
            pendingCallback.done(result);
            pendingCallback = null;
        }
    }

    public void onUploadAdded(Upload upload) {
        // Uploads are reported only after library, photo or video has set a callback name. The
        // JSON is built asynchronously, and UploadAddedListener sends it.
        if (callbackName != null) {
            upload.toJSON(activity, new UploadAddedListener(this));
        }
    }

    public void onUploadProgress(Upload upload) {
        if (uploadCallbackName != null) {
            // Sends, for example, {"filename": ..., "percent": ...} to the stored upload callback
            // on each progress update.
            com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.createObject();
            params.put("filename", upload.getS3Filename());
            params.put("percent", upload.getProgress());
            sendToWebView(uploadCallbackName, params.toString(), null);
        }
    }

    @JavascriptInterface
    public void openExternalUrl(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        host.openUrl(params.getString("url"));
    }

    @JavascriptInterface
    public void pause(String jsonParams) {
        host.pause();
    }

    @JavascriptInterface
    public void photo(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        // The callback names are stored before capture starts, so later upload events know where
        // to go.
        callbackName = params.getString("callback");
        uploadCallbackName = params.getString("uploadCallback");
        host.capture(MediaUploader.REQUEST_CAPTURE_IMAGE);
    }

    @JavascriptInterface
    public void play(String jsonParams) {
        host.play();
    }

    @JavascriptInterface
    public void playTrack(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        // A missing index plays track 0.
        int index = params.optInt("index", 0);
        host.playIndex(index);
    }

    @JavascriptInterface
    public void playlistChanged(String jsonParams) {
        // The player is reset first. Then the page's "method" function is run with no arguments,
        // and its return value becomes the new playlist through PlaylistCallback.
        host.resetPlayer();
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        sendToWebView(params.getString("method"), null, new PlaylistCallback(this));
    }

    @JavascriptInterface
    public void purchase(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        PurchaseCallback callback = new PurchaseCallback(this, params);
        host.purchase(params.getString("id"), callback);
    }

    @JavascriptInterface
    public void ready(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        triggerMethod = params.getString("triggerMethod");
    }

    @JavascriptInterface
    public void saveiCal(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        Long beginDate = params.getLongOrNull("date_begin");
        Long endDate = params.getLongOrNull("date_end");
        String title = params.getString("title");
        String subtitle = params.getString("subtitle");
        // Nothing happens unless both dates and a title are present. A subtitle is appended after
        // a space, so "Gig" with "Live" becomes "Gig Live".
        if (beginDate != null && endDate != null && title != null) {
            if (subtitle != null) {
                title += " " + subtitle;
            }
            // The calendar app opens with the event pre-filled. The begin and end values are used
            // as epoch milliseconds, as CalendarContract expects.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginDate)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate)
                    .putExtra(CalendarContract.Events.TITLE, title)
                    .putExtra(CalendarContract.Events.DESCRIPTION, params.optString("description", ""))
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, params.optString("address", ""))
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void seek(String jsonParams) {
    }

    /**
     * A null function name means the page gave no callback, so nothing is queued.
     */
    public void sendToWebView(String functionName, String args, com.lorremex.android.libs.DoneListener<String> callback) {
        if (functionName != null) {
            activity.runOnUiThread(new EvaluateJsRunnable(this, args, functionName, callback));
        }
    }

    @JavascriptInterface
    public void setToken(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        String token = params.getString("access_token");
        com.lorremex.android.libs.ApiClient.setAccessToken(token);
    }

    @JavascriptInterface
    public void shareFacebook(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        // When the share dialog cannot show link content, nothing is shared and the page gets no
        // reply.
        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(params.getString("title"))
                    .setContentDescription(params.getString("description"))
                    .setContentUrl(com.lorremex.android.libs.AppUtils.parseUri(params.getString("link")))
                    .setImageUrl(com.lorremex.android.libs.AppUtils.parseUri(params.getString("picture")))
                    .build();
            FacebookLogin.shareLink(content, new ShareFacebookCallback(this, params));
        }
    }

    @JavascriptInterface
    public void shareTwitter(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        // TwitterShareCallback calls the page's "callback" function once the tweet composer
        // succeeds.
        TwitterHelper.composeTweet(activity, params.getString("text"), new TwitterShareCallback(this, params));
    }

    @JavascriptInterface
    public void slideshow(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        int index = params.optInt("currentIndex", 0);
        // The page's "urlGetter" function is run, and SlideshowCallback opens the slideshow at
        // currentIndex with the URL it returns.
        sendToWebView(params.getString("urlGetter"), null, new SlideshowCallback(this, index));
    }

    public void triggerJSEvent(String... args) {
        if (triggerMethod != null) {
            // Each argument is wrapped in single quotes and joined. ("play", "3") becomes
            // trigger('play', '3') for a trigger method named trigger.
            sendToWebView(triggerMethod, "'" + TextUtils.join("', '", args) + "'", null);
        }
    }

    @JavascriptInterface
    public void twitterMultiPost(String jsonParams) {
        TwitterMultiPostCallback callback = new TwitterMultiPostCallback(this, jsonParams);
        // After login, TwitterMultiPostCallback sends the session credentials to the page.
        TwitterHelper.login(activity, callback);
    }

    @JavascriptInterface
    public void updateUser(String jsonParams) {
        // Stores the user from the raw JSON, then registers the returned user's email with the
        // host.
        User user = com.lorremex.android.libs.Preferences.saveUser(jsonParams);
        host.registerUserEmail(user);
    }

    @JavascriptInterface
    public void video(String jsonParams) {
        com.lorremex.android.libs.JsonHelper params = com.lorremex.android.libs.JsonHelper.parse(jsonParams);
        callbackName = params.getString("callback");
        uploadCallbackName = params.getString("uploadCallback");
        host.capture(MediaUploader.REQUEST_CAPTURE_VIDEO);
    }

}
