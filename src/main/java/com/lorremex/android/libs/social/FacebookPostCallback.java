/*
 * Second step of the multi-post flow: once pages arrive, parses the parent's stored args and sends
 * the page selection list to the page's "callback" function.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;

class FacebookPostCallback implements Callback<PageList> {
    final FacebookMultiPostCallback parent;

    FacebookPostCallback(FacebookMultiPostCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(PageList pageList) {
        JsonHelper params = JsonHelper.parse(parent.args);
        parent.bridge.sendToWebView(params.getString("callback"), pageList.toSelectionList().toString(), null);
    }

    @Override
    public void onError(Error error) {
    }
}
