/*
 * Everything a bridge can ask of its hosting activity: player control, music-service sign-in,
 * media picking and capture, purchases, opening the slideshow or a URL, location tracking, and
 * page-load notice. Every method returns void, and those that take a Callback or ApiCallback
 * answer through it.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.ApiCallback;
import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;
import com.lorremex.android.models.Playlist;
import com.lorremex.android.models.User;

/**
 * What the bridge asks of the activity hosting it. The int arguments mode, index and max have no
 * range checked here.
 */
public interface BridgeHost {

    void logoutMusicService();

    void pause();

    void requestAccess(Callback<Void> callback);

    void openSlideshow(String picturesJson, int index);

    void openUrl(String url);

    void capture(int mode);

    void registerUserEmail(User user);

    void setPlaylist(Playlist playlist);

    void playIndex(int index);

    void connectMusicService();

    void resetPlayer();

    void purchase(String sku, ApiCallback callback);

    void play();

    void onPageLoaded(JsonHelper options);

    void setLocationTracking(boolean value, boolean explicit, Callback<Void> callback);

    void pickMedia(boolean image, boolean video, int max);

}
