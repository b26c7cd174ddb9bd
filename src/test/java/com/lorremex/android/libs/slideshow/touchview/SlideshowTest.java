/*
 * Tests the page's slideshow call and the gestures on the pictures it shows. The bridge first
 * evaluates the page's urlGetter and gets three pictures back through onResult. Two of them exist
 * in StandInServer's object store and one does not. SlideshowActivity then opens at currentIndex
 * 1. The test waits for every page to load, finds the one on screen and sends it double taps,
 * drags, swipes and a single tap. It checks the TouchImageView fields for scale, translation and
 * overhang. The helpers build MotionEvents and dispatch them directly to the views.
 */
package com.lorremex.android.libs.slideshow.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorremex.android.activities.SlideshowActivity;
import com.lorremex.android.activities.WebViewActivity;
import com.lorremex.android.libs.social.JsBridge;
import com.lorremex.oxmo_puccino.R;
import com.lorremex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** The page's slideshow call, the pictures from the stand-in's object store, and the gestures. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {

    /**
     * Compressing a blank bitmap gives real, decodable JPEG bytes of a chosen size: 60x30 is
     * landscape and 30x60 is portrait.
     */
    static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static void touch(View view, int action, float x, float y) {
        // Every event has down and event time 0 and no meta state, so gestures are told apart only
        // by action and position.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled only after dispatch has returned.
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static void drag(TouchImageView view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    /** A sideways drag on the pager from its right edge to its left, over the current picture. */
    static void swipeLeft(ViewPager pager) {
        // The drag starts 10 px from the right edge. The short move to 50 px comes before the long
        // move to x=10, so the gesture begins with a small step.
        touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, 100);
        touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() - 50, 100);
        touch(pager, MotionEvent.ACTION_MOVE, 10, 100);
        touch(pager, MotionEvent.ACTION_UP, 10, 100);
    }

    @Test
    public void slideshowShowsThePagesPicturesAndTheirGestures() throws Exception {
        StandInServer server = StandInServer.start();
        server.objects.put("/medias/site1/pics/a.jpg", jpeg(60, 30));
        server.objects.put("/medias/site1/pics/b.jpg", jpeg(30, 60));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The bridge is fetched by its javascript name, NATIVE, so it is the same object the page
        // calls.
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("NATIVE");

        bridge.slideshow("{\"urlGetter\":\"APP.pictures\",\"currentIndex\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:NATIVE.onResult(APP.pictures());", shadowOf(web.webView).getLastLoadedUrl());
        bridge.onResult("[{\"filename\":\"a.jpg\",\"path\":\"site1/pics/\",\"type\":\"image\"},"
                + "{\"filename\":\"b.jpg\",\"path\":\"site1/pics/\",\"type\":\"image\"},"
                + "{\"filename\":\"gone.jpg\",\"path\":\"site1/pics/\",\"type\":\"image\"}]");
        SlideshowActivity slides = Robolectric.buildActivity(SlideshowActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) slides.findViewById(R.id.slideshowPager);
        // With the default offscreen limit of one, index 1 keeps both of its neighbours, so all
        // three pages exist.
        assertEquals(3, pager.getChildCount());
        assertEquals(1, pager.getCurrentItem());

        UrlTouchImageView current = null;
        int placeholders = 0;
        for (int i = 0; i < 3; i++) {
            UrlTouchImageView page = (UrlTouchImageView) pager.getChildAt(i);
            // Pictures load off the main thread, so each page is polled until its progress bar
            // hides, for up to 10 seconds.
            for (long end = System.currentTimeMillis() + 10000; page.progressBar.getVisibility() == View.VISIBLE; Thread.sleep(10)) {
                assertTrue("picture " + i + " did not load", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, page.imageView.getVisibility());
            // CENTER scale marks the placeholder for gone.jpg. Loaded pictures must show progress
            // above 0.
            if (page.imageView.getScaleType() == ImageView.ScaleType.CENTER) {
                placeholders++;
            } else {
                assertTrue(page.progressBar.getProgress() > 0);
            }
            // The page whose left edge equals the pager's scrollX is the one on screen.
            if (page.getLeft() == pager.getScrollX()) {
                current = page;
            }
        }
        assertEquals(1, placeholders);
        assertEquals("/medias/site1/pics/gone.jpg", server.last("/medias/site1/pics/gone").path);

        TouchImageView view = current.imageView;
        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
        // Two taps at the same point zoom to maxScale. Positive right and bottom mean the zoomed
        // image overhangs the view.
        tap(view, 50, 50);
        tap(view, 50, 50);
        assertEquals(view.maxScale, view.currentScale, 0f);
        assertTrue(view.right > 0 && view.bottom > 0);
        // A huge drag right and down stops at translation 0, with the image's top-left corner at
        // the view's corner.
        drag(view, 10000, 10000);
        assertEquals(0f, view.matrixX, 0.5f);
        assertEquals(0f, view.matrixY, 0.5f);
        // The zoomed image takes the horizontal drag as a pan, so the pager stays on 1 while
        // matrixX goes negative.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(view.matrixX < 0);
        drag(view, -10000, -10000);
        // Dragging the other way stops at -right and -bottom, the largest overhang.
        assertEquals(-view.right, view.matrixX, 0.5f);
        assertEquals(-view.bottom, view.matrixY, 0.5f);
        tap(view, 50, 50);
        tap(view, 50, 50);
        // A second double tap returns to minScale. A negative right means the image is narrower
        // than the view, and it is centred at -right/2.
        assertEquals(view.minScale, view.currentScale, 0f);
        assertTrue(view.right < 0);
        assertEquals(-view.right / 2, view.matrixX, 0.5f);

        final int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        tap(view, 50, 50);
        // A single tap only reports a click after the double-tap wait, so the test polls for up to
        // 3 seconds.
        for (long end = System.currentTimeMillis() + 3000; clicks[0] == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, clicks[0]);
        swipeLeft(pager);
        // At minScale the image no longer takes the drag, so the same swipe moves the pager to 2.
        assertEquals(2, pager.getCurrentItem());
    }
}
