package com.lorremex.android.libs.social;

import com.lorremex.android.libs.ApiCallback;
import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;
import com.lorremex.android.models.Playlist;
import com.lorremex.android.models.User;

/**
 * Actions a media screen offers its host. The int arguments mode, time, animation and max have no
 * range checked here.
 */
public interface MediaActions {

    void cancel();

    void refresh();

    void requestAccess(Callback<Void> callback);

    void addItem(String mediaJson, int animation);

    void search(String query);

    void setMode(int mode);

    void showUser(User user);

    void play(Playlist playlist);

    void seekTo(int time);

    void stop();

    void release();

    void publish(String draftJson, ApiCallback callback);

    void pause();

    void setListener(JsonHelper listener);

    void setLocationTracking(boolean value, boolean explicit, Callback<Void> callback);

    void pickMedia(boolean image, boolean video, int max);

}
