/*
 * Bridges a bitmap load to a string callback: when the thumbnail arrives, it encodes it with the
 * thumb's toBase64 and passes the text to the wrapped listener.
 */
package com.lorremex.android.models;

import android.graphics.Bitmap;

import com.lorremex.android.libs.DoneListener;

class Base64Listener implements DoneListener<Bitmap> {

    final Thumb thumb;
    final DoneListener callback;

    Base64Listener(final Thumb thumb, final DoneListener listener) {
        this.thumb = thumb;
        callback = listener;
    }

    @Override
    public void done(final Bitmap result) {
        callback.done(thumb.toBase64(result));
    }
}
