/*
 * Keeps thumbnails in an LRU cache counted in kilobytes, so maxSize must be in kilobytes too, as
 * Thumb.initCache computes it. For example, 100 rows of 4000 bytes weigh 390 after integer
 * division.
 */
package com.lorremex.android.models;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapCache extends LruCache<Integer, Bitmap> {

    BitmapCache(final int maxSize) {
        super(maxSize);
    }

    // size in kilobytes
    @Override
    protected int sizeOf(final Integer key, final Bitmap value) {
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
