/*
 * Drives the app's library and photo flows under Robolectric and checks what the page receives and
 * what lands on the StandInServer. The static rows list links the two sides: files a test writes
 * are added to it, and the Images provider, registered under the MediaStore authority, lists them
 * to the app's media selector. start swaps the bridge's web view for one whose loadUrl parses each
 * page call into added (onMedia) or percent (progress). A test writes media, runs pick or the
 * photo flow to hand a result back to the activity, then spins the main looper with runUntil until
 * the uploads and callbacks it expects have all arrived.
 */
package com.lorremex.android.libs.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.GridView;

import com.lorremex.android.activities.MediaSelectActivity;
import com.lorremex.android.activities.WebViewActivity;
import com.lorremex.android.models.Upload;
import com.lorremex.oxmo_puccino.R;
import com.lorremex.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The page's library and photo calls, through MediaStore, UploadService and S3 (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class MediaUploadTest {
    /**
     * Key prefix of uploaded objects in server.objects; a file is looked up as STORE plus the
     * filename the page was given, e.g. "/lorremex-uploads/site1/uploads/a.jpg".
     */
    static final String STORE = "/lorremex-uploads/site1/uploads/";
    /**
     * JSON fragment naming the page's functions; the fake loadUrl in start treats a call starting
     * "javascript:onMedia(" as a new item and every other call as progress.
     */
    static final String CALLBACKS = "\"callback\":\"onMedia\",\"uploadCallback\":\"onProgress\"";
    /**
     * Static because Robolectric creates the Images provider itself, so it can reach test data
     * only through a static; holds file paths in the order media wrote them and is cleared before
     * each test.
     */
    static final List<String> rows = new ArrayList<>();

    /** The device's MediaStore: the image files a test made; a scanned capture target gets a content URI over its path. */
    public static class Images extends ContentProvider {
        /**
         * Each stored path becomes one row with id i + 1, e.g. rows [a.jpg, b.jpg] give (1, a.jpg)
         * and (2, b.jpg); MatrixCursor.addRow needs exactly one value per requested column, so the
         * caller must ask for two columns, id first and path second.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The path check sits in the loop condition, so a URI without "images" in its path
            // (e.g. a video query) gets an empty cursor rather than the image rows.
            for (int i = 0; uri.getPath().contains("images") && i < rows.size(); i++) {
                cursor.addRow(new Object[]{i + 1, rows.get(i)});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media" + arg));
            return out;
        }

        /**
         * The remaining provider operations do nothing and report no type, no inserted URI and
         * zero changed rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * JUnit makes a new instance for each test, so every test gets its own server and fresh added
     * and percent collections.
     */
    final StandInServer server = StandInServer.start();
    /**
     * Arguments of every onMedia call, in the order the page received them.
     */
    final List<JSONObject> added = new ArrayList<>();
    /**
     * Latest percent reported for each filename; a later report for the same file overwrites the
     * earlier one, so a value of 100 means the last report was complete.
     */
    final Map<String, Integer> percent = new HashMap<>();
    WebViewActivity activity;
    JsBridge bridge;

    @Before
    public void start() {
        rows.clear();
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("NATIVE");
        // Replacing only the bridge's web view routes the app's page calls into added and percent
        // instead of loading them; activity.webView itself is left as it was.
        bridge.webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                try {
                    // Takes the text between the first '(' and the last two characters, e.g.
                    // "javascript:onProgress({\"filename\":\"a.jpg\",\"percent\":40});" gives the
                    // JSON object inside, so every call must end with two characters such as ");".
                    JSONObject args = new JSONObject(url.substring(url.indexOf('(') + 1, url.length() - 2));
                    if (url.startsWith("javascript:onMedia(")) {
                        added.add(args);
                    } else {
                        // A progress call without "filename" or an integer "percent" throws
                        // JSONException, which the catch below turns into an AssertionError
                        // carrying the whole URL.
                        percent.put(args.getString("filename"), args.getInt("percent"));
                    }
                } catch (org.json.JSONException e) {
                    throw new AssertionError(url, e);
                }
            }
        };
    }

    /**
     * Encodes a blank square bitmap as JPEG at quality 90; a JPEG records its size, so different
     * sides give files with different bytes that the tests can tell apart after upload.
     */
    static byte[] jpeg(int side) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static File write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Writes the file into the activity's cache directory and appends its path to rows, so the nth
     * call becomes provider row n with id n; returns the bytes so a test can compare them with
     * what was uploaded.
     */
    byte[] media(String name, byte[] bytes) throws Exception {
        rows.add(write(new File(activity.getCacheDir(), name), bytes).getPath());
        return bytes;
    }

    /** Opens the page's library, taps the given cells and the button, and hands the result back. */
    void pick(String json, int... cells) {
        bridge.library(json);
        // The library call starts the selector for a result; its intent is reused both to build
        // the selector with the same extras and, in receiveResult, to match the pending request.
        IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        MediaSelectActivity select = Robolectric.buildActivity(MediaSelectActivity.class, open.intent).setup().get();
        // Runs the work the selector posted to the main looper so that the grid's children exist
        // before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) select.findViewById(R.id.mediaGrid);
        for (int cell : cells) {
            // The position and the id are both the cell index.
            grid.performItemClick(grid.getChildAt(cell), cell, cell);
        }
        select.findViewById(R.id.mediaSelectDone).performClick();
        // Sends the selector's result code and intent back to the original activity, which
        // receives them through onActivityResult as if the selector had finished.
        shadowOf(activity).receiveResult(open.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Runs the app's main thread until done (20 s at most). */
    void runUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Each pass checks done, fails once 20 000 ms have passed, runs the main looper's queued
        // work and then sleeps 10 ms; the idle is what delivers callbacks posted to the main
        // thread, while upload work on other threads keeps running during the sleep.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out; page got " + added + percent, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void libraryUploadsAtMostTheFreeCountWithThumbnailsAndProgress() throws Exception {
        byte[] a = media("a.jpg", jpeg(16));
        byte[] b = media("b.jpg", jpeg(24));
        media("c.jpg", jpeg(32));
        pick("{" + CALLBACKS + ",\"formConfig\":{\"allowImage\":true,\"maxAttachment\":3},\"mediasUploaded\":1}", 0, 1, 2);

        // Waits for two onMedia calls, two files whose last progress is 100, and both of those
        // files stored on the server.
        runUntil(() -> added.size() == 2 && percent.size() == 2 && percent.values().stream().allMatch(p -> p == 100)
                && percent.keySet().stream().allMatch(name -> server.objects.containsKey(STORE + name)));
        List<byte[]> stored = new ArrayList<>();
        for (JSONObject media : added) {
            assertEquals("image", media.getString("type"));
            // The "media" field is a Base64 thumbnail decoded with flag 0 (DEFAULT) and must be
            // non-empty.
            assertTrue(Base64.decode(media.getString("media"), 0).length > 0);
            assertTrue(percent.containsKey(media.getString("filename")));
            stored.add(server.objects.get(STORE + media.getString("filename")));
        }
        // Accepts a and b in either order, so the test does not depend on which upload the page
        // heard about first.
        assertTrue(Arrays.equals(a, stored.get(0)) ? Arrays.equals(b, stored.get(1)) : Arrays.equals(b, stored.get(0)) && Arrays.equals(a, stored.get(1)));
    }

    @Test
    public void anEmptyFileFailsWithoutUpload() throws Exception {
        media("empty.jpg", new byte[0]);
        // Counts requests received before the pick, so only requests made for this empty file are
        // checked afterwards.
        int requests = server.received.size();
        final List<Upload> queued = new ArrayList<>();
        // Every connection bound so far is cast to UploadServiceConnection; wrapping its
        // uploader's listener before the pick records each queued upload while still passing
        // queued and updated uploads on to the page's own callback.
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            final MediaUploader uploader = ((UploadServiceConnection) connection).uploader;
            final UploadCallback page = uploader.listener;
            uploader.listener = new UploadCallback() {
                public void onUploadUpdated(Upload upload) {
                    page.onUploadUpdated(upload);
                }

                public void onUploadQueued(Upload upload) {
                    queued.add(upload);
                    page.onUploadQueued(upload);
                }
            };
        }
        pick("{" + CALLBACKS + ",\"formConfig\":{\"allowImage\":true,\"maxAttachment\":1}}", 0);

        // A progress of -1 on the one queued upload marks it failed; the test waits for that
        // rather than for any page callback.
        runUntil(() -> queued.size() == 1 && queued.get(0).getProgress() == -1);
        // No PUT among the new requests means the empty file's bytes were never sent to storage.
        assertTrue(server.received.subList(requests, server.received.size()).stream().noneMatch(r -> r.method.equals("PUT")));
        assertTrue(percent.isEmpty());
    }

    @Test
    public void noFreeCountOpensNothing() {
        // maxAttachment 2 with 2 already uploaded leaves a free count of 0, so the library must
        // start no selector at all.
        bridge.library("{" + CALLBACKS + ",\"formConfig\":{\"allowImage\":true,\"maxAttachment\":2},\"mediasUploaded\":2}");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void photoUploadsTheCapturedFile() throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        // Registering a camera activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT
        // category gives the capture intent an activity to resolve to; an implicit intent is
        // matched only to filters that include CATEGORY_DEFAULT.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        bridge.photo("{" + CALLBACKS + "}");
        IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        byte[] photo = jpeg(20);
        // Writes the photo to the path of the EXTRA_OUTPUT URI the app put in the capture intent,
        // as a camera app would.
        write(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), photo);
        // The result carries no data intent, so the app can find the photo only through the output
        // URI it chose itself.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // A capture produces one upload, so the first key of percent is its filename; the wait
        // ends once that file reports 100 and is stored on the server.
        runUntil(() -> percent.containsValue(100) && server.objects.containsKey(STORE + percent.keySet().iterator().next()));
        assertArrayEquals(photo, server.objects.get(STORE + percent.keySet().iterator().next()));
    }
}
