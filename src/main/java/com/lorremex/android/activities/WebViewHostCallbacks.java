package com.lorremex.android.activities;

import android.content.Intent;

import com.lorremex.android.libs.ApiCallback;
import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;
import com.lorremex.android.libs.social.MediaActions;
import com.lorremex.android.models.Playlist;
import com.lorremex.android.models.User;

class WebViewHostCallbacks implements MediaActions {
    final WebViewActivity activity;

    WebViewHostCallbacks(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void stop() {
        activity.playerController.connectDeezer();
    }


    /**
     * @param index index of the track to be selected
     */
    @Override
    public void seekTo(int index) {
        activity.playerController.playIndex(index);
    }


    /**
     * set back listener availability on the web page
     */
    @Override
    public void setListener(JsonHelper options) {
        activity.backMethodAvailable = options.optBoolean("hasBackMethod", false);
    }

    /**
     * checks the purchase receipts and reports the result to the callback
     */
    @Override
    public void requestAccess(Callback<Void> callback) {
        activity.mediaManager.checkOwnership(new ReceiptCheckCallback(this, callback));
    }

    /**
     * @param playlist playlist to be launched
     */
    @Override
    public void play(Playlist playlist) {
        activity.playerController.setPlaylist(playlist);
    }

    /**
     * store the user email with Parse
     */
    @Override
    public void showUser(User user) {
        activity.registerUserEmail(user);
    }

    /**
     * Open a web page in the browser activity, unless the url is already handled.
     *
     * @param url absolute url to load
     */
    @Override
    public void search(String url) {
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
    public void addItem(String items, int index) {
        Intent intent = new Intent(activity, SlideshowActivity.class);
        intent.putExtra("INTENT_PICTURES", items);
        intent.putExtra("INTENT_PICTURES_INDEX", index);
        activity.startActivity(intent);
    }

    @Override
    public void publish(String sku, ApiCallback callback) {
        activity.mediaManager.purchaseItem(sku, callback);
    }

    @Override
    public void pickMedia(boolean image, boolean video, int count) {
        activity.uploadManager.pickMedia(image, video, count);
    }

    @Override
    public void setLocationTracking(boolean tracking, boolean required, Callback<Void> callback) {
        activity.purchaseManager.setTracking(tracking, required, callback);
    }

    @Override
    public void cancel() {
        activity.playerController.logout();
    }

    @Override
    public void setMode(int mode) {
        activity.uploadManager.capture(mode);
    }

    @Override
    public void refresh() {
        activity.playerController.pause();
    }

    @Override
    public void pause() {
        activity.playerController.play();
    }

    @Override
    public void release() {
        activity.playerController.reset();
    }
}
