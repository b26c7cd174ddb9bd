/*
 * Routes each click on the attached view to close on the BrowserActivity passed to the
 * constructor.
 */
package com.lorremex.android.activities;

import android.view.View;

class BrowserCloseClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserCloseClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
