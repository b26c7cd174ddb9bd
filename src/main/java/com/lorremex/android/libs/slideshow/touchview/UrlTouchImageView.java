/*
 * Holds a TouchImageView and a ProgressBar inflated from url_touch_image and exposes both; setUrl
 * hands this wrapper and the URL to a new ImageLoadTask.
 */
package com.lorremex.android.libs.slideshow.touchview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorremex.oxmo_puccino.R;

/**
 * A TouchImageView that loads its picture from a URL: a progress bar shows the download, then the
 * picture (or the no_photo placeholder) replaces it.
 */
public class UrlTouchImageView extends RelativeLayout
{
    public TouchImageView imageView;
    public ProgressBar progressBar;

    /**
     * Only created from code: with no (Context, AttributeSet) constructor, a layout file cannot
     * inflate this class.
     */
    public UrlTouchImageView(final Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.url_touch_image, this, true);
        imageView = (TouchImageView) findViewById(R.id.touchImage);
        progressBar = (ProgressBar) findViewById(R.id.touchImageProgress);
    }

    public void setUrl(final String url)
    {
        // Each call starts another task; nothing here cancels an earlier one.
        new ImageLoadTask(this).execute(url);
    }
}
