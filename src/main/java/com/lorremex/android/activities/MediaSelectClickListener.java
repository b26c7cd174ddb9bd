/*
 * Forwards each click on the attached view to handleClick on the MediaSelectActivity given at
 * construction.
 */
package com.lorremex.android.activities;

import android.view.View;

class MediaSelectClickListener implements View.OnClickListener {
    final MediaSelectActivity activity;
    MediaSelectClickListener(MediaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleClick();
    }

}
