/*
 * Turns the /me/accounts Graph response into a PageList for the callback given to
 * FacebookLogin.fetchPages. On success the list starts with an entry for the user's own wall,
 * built from the token's user id and token string. One entry follows for each returned page, with
 * its id, its prefixed name and its own access token.
 */
package com.lorremex.android.libs.social;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.lorremex.android.libs.Callback;
import com.lorremex.oxmo_puccino.R;

import org.json.JSONArray;
import org.json.JSONException;

final class FacebookPagesCallback implements GraphRequest.Callback {

    final AccessToken token;
    final Context context;
    final Callback callback;

    FacebookPagesCallback(Context context, AccessToken token, Callback callback) {
        this.context = context;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        try {
            JSONArray data = response
                    .getJSONObject()
                    .getJSONArray("data");
            // Capacity is the page count plus one for the wall entry; for example, 3 pages gives
            // 4.
            PageList list = new PageList(data.length() + 1);

            String userWallName = context.getString(R.string.facebook_user_wall);
            String pagePrefix = context.getString(R.string.facebook_page_prefix);

            list.add(new PageEntry(
                    token.getUserId(),
                    userWallName,
                    token.getToken()
            ));

            for (int i = 0; i < data.length(); ++i) {
                list.add(new PageEntry(
                        data.getJSONObject(i).getString("id"),
                        pagePrefix + data.getJSONObject(i).getString("name"),
                        data.getJSONObject(i).getString("access_token")
                ));
            }

            callback.onSuccess(list);
        } catch (JSONException e) {
            // A missing field in any page item fails the whole list; the caller gets onError(null)
            // and no partial result.
            callback.onError(null);
        }
    }
}
