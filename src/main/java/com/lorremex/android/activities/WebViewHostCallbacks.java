/*
 * Implements the native side of the JsBridge host interface for WebViewActivity, mapping each page
 * request onto the activity's player, billing, upload, location and navigation helpers. Results
 * return through the supplied callbacks or, for player and upload events, through the listener
 * classes that call triggerJSEvent. Each method dereferences its helper field directly, so the
 * helpers set in onCreate must exist before the page calls in.
 */
package com.lorremex.android.activities;

import android.content.Intent;

import com.lorremex.android.libs.ApiCallback;
import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;
import com.lorremex.android.libs.social.BridgeHost;
import com.lorremex.android.models.Playlist;
import com.lorremex.android.models.User;

class WebViewHostCallbacks implements BridgeHost {
    final WebViewActivity activity;

    WebViewHostCallbacks(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void connectMusicService() {
        activity.playerController.connectDeezer();
    }


    /**
     * @param index index of the track to be selected
     */
    @Override
    public void playIndex(int index) {
        activity.playerController.playIndex(index);
    }


    /**
     * set back listener availability on the web page
     */
    @Override
    public void onPageLoaded(JsonHelper options) {
        // A missing hasBackMethod key counts as false, which returns back handling to WebView
        // history.
        activity.backMethodAvailable = options.optBoolean("hasBackMethod", false);
    }

    /**
     * checks the purchase receipts and reports the result to the callback
     */
    @Override
    public void requestAccess(Callback<Void> callback) {
        // ReceiptCheckCallback maps the ownership answer onto the callback, turning a positive
        // count_receipt into an "expired" error.
        activity.mediaManager.checkOwnership(new ReceiptCheckCallback(this, callback));
    }

    /**
     * @param playlist playlist to be launched
     */
    @Override
    public void setPlaylist(Playlist playlist) {
        activity.playerController.setPlaylist(playlist);
    }

    /**
     * store the user email with Parse
     */
    @Override
    public void registerUserEmail(User user) {
        activity.registerUserEmail(user);
    }

    /**
     * Open a web page in the browser activity, unless the url is already handled.
     *
     * @param url absolute url to load
     */
    @Override
    public void openUrl(String url) {
        // Only URLs that handleUrl declines open a new BrowserActivity, passed under the
        // INTENT_URL extra key.
        if (!BrowserActivity.handleUrl(activity, url)) {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("INTENT_URL", url);
            activity.startActivity(intent);
        }
    }

    /**
     * intent to slideshow activity
     */
    @Override
    public void openSlideshow(String items, int index) {
        Intent intent = new Intent(activity, SlideshowActivity.class);
        // items and index are passed unchanged as extras.
        intent.putExtra("INTENT_PICTURES", items);
        intent.putExtra("INTENT_PICTURES_INDEX", index);
        activity.startActivity(intent);
    }

    @Override
    public void purchase(String sku, ApiCallback callback) {
        // The page's callback is handed unchanged to purchaseItem.
        activity.mediaManager.purchaseItem(sku, callback);
    }

    @Override
    public void pickMedia(boolean image, boolean video, int count) {
        activity.uploadManager.pickMedia(image, video, count);
    }

    @Override
    public void setLocationTracking(boolean tracking, boolean explicit, Callback<Void> callback) {
        activity.locationHelper.setTracking(tracking, explicit, callback);
    }

    @Override
    public void logoutMusicService() {
        activity.playerController.logout();
    }

    @Override
    public void capture(int mode) {
        activity.uploadManager.capture(mode);
    }

    @Override
    public void pause() {
        activity.playerController.pause();
    }

    @Override
    public void play() {
        activity.playerController.play();
    }

    @Override
    public void resetPlayer() {
        activity.playerController.reset();
    }
}
