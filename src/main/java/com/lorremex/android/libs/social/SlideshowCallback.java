/*
 * Opens the slideshow at the stored index, using the URL returned by the page's urlGetter
 * function.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.DoneListener;

class SlideshowCallback implements DoneListener {
    final int index;
    final JsBridge bridge;

    SlideshowCallback(JsBridge bridge, int index) {
        this.bridge = bridge;
        this.index = index;
    }

    public void onUrlReceived(String result) {
        bridge.host.openSlideshow(result, index);
    }

    @Override
    public void done(Object arg) {
        onUrlReceived((String) arg);
    }
}
