/*
 * Opens a swipeable picture viewer: the Gson-parsed media array feeds a SlideshowAdapter on the
 * layout's pager, which then jumps to the requested page.
 */
package com.lorremex.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.lorremex.android.models.Media;
import com.lorremex.oxmo_puccino.R;

/**
 * Shows the page's pictures one per page, opened at INTENT_PICTURES_INDEX. INTENT_PICTURES is the
 * page's answer: a JSON array of media ({"filename", "path", "type", ...}).
 */
public class SlideshowActivity extends Activity {

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow);
        // Gson builds one Media per array element in array order, so a pager position is that
        // element's index in the JSON array.
        Media[] pictures = new Gson().fromJson(getIntent().getStringExtra("INTENT_PICTURES"), Media[].class);
        pager = (ViewPager) findViewById(R.id.slideshowPager);
        pager.setAdapter(new SlideshowAdapter(this, pictures));
        // Done after setAdapter, since the pager can only move to a page its adapter supplies;
        // with no index extra, the first picture opens.
        pager.setCurrentItem(getIntent().getIntExtra("INTENT_PICTURES_INDEX", 0));
    }
}
