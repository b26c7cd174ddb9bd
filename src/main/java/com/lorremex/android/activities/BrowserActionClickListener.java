/*
 * Forwards every click on the view it is attached to into performAction on the BrowserActivity
 * given at construction.
 */
package com.lorremex.android.activities;

import android.view.View;

class BrowserActionClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserActionClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.performAction();
    }
}
