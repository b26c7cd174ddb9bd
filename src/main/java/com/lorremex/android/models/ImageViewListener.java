/*
 * Shows a finished thumbnail in whatever image view the thumb holds when the load ends. If
 * Thumb.cancel has already cleared that view, the bitmap is dropped.
 */
package com.lorremex.android.models;

import android.graphics.Bitmap;

import com.lorremex.android.libs.DoneListener;

class ImageViewListener implements DoneListener<Bitmap> {

    final Thumb thumb;

    ImageViewListener(final Thumb thumb) {
        this.thumb = thumb;
    }

    @Override
    public void done(final Bitmap result) {
        if (thumb.imageView != null) {
            thumb.imageView.setImageBitmap(result);
        }
    }
}
