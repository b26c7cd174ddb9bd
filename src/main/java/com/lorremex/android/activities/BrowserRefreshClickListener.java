/*
 * Routes each click on the attached view to refresh on the BrowserActivity passed to the
 * constructor.
 */
package com.lorremex.android.activities;

import android.view.View;

class BrowserRefreshClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserRefreshClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
