/*
 * Backs the slideshow pager with one zoomable view per Media, each loading from its URL. A view is
 * built when the pager asks for a page and removed when the pager lets it go, and the view object
 * itself serves as the page key.
 */
package com.lorremex.android.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorremex.android.libs.slideshow.touchview.UrlTouchImageView;
import com.lorremex.android.models.Media;

/**
 * One page per picture: a UrlTouchImageView loading the picture's URL (the media's file as
 * uploaded, under url_medias and its path).
 */
class SlideshowAdapter extends PagerAdapter {
    final SlideshowActivity activity;
    final Media[] pictures;

    SlideshowAdapter(SlideshowActivity activity, Media[] pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view, and a new load through setUrl, every time the pager needs this position;
        // nothing is cached between instantiations.
        UrlTouchImageView page = new UrlTouchImageView(activity);
        page.setUrl(pictures[position].getUrl(activity, ""));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // An identity check is enough because instantiateItem returns the added view itself as the
        // key.
        return view == page;
    }
}
