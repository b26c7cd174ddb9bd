/*
 * Makes one thumbnail for a MediaFile in the background and hands it to every registered listener
 * on the main thread. A remote file is downloaded from its media's thumbnail URL and stretched to
 * 120x120. A local file uses the MediaStore micro thumbnail for its device id, falling back to
 * decoding the file itself. On success the bitmap is put in Thumb's shared cache under the file's
 * uid and the task leaves Thumb.loadingTasks, so later requests read the cache instead of starting
 * a new task. Listeners can be added or removed until the result arrives.
 */
package com.lorremex.android.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.lorremex.android.libs.DebugLog;
import com.lorremex.android.libs.DoneListener;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Load a media thumbnail asynchronously.
 */
class LoadThumbTask extends AsyncTask<Void, Void, Bitmap> {

    public MediaFile file;
    ArrayList<DoneListener<Bitmap>> mListeners = new ArrayList<DoneListener<Bitmap>>();
    public Context ctx;

    public LoadThumbTask(final Context ctx, final MediaFile file) {
        this.file = file;
        this.ctx = ctx;
    }

    public void addListener(final DoneListener<Bitmap> callback) {
        mListeners.add(callback);
    }

    @Override
    protected Bitmap doInBackground(final Void... arg0) {
        Bitmap thumb = null;
        if (file.isRemote()) {
            final HttpClient httpclient = new DefaultHttpClient();
            try {
                // Media.getThumbUrl inserts this size token, so an image named photo.jpg maps to
                // the base URL, then the path, then timeline_278_photo.jpg.
                final URL url = new URL(file.getMedia().getThumbUrl(ctx, "timeline_278"));
                final HttpGet request = new HttpGet(url.toURI());
                final HttpResponse resp = httpclient.execute(request);
                final HttpEntity entity = resp.getEntity();
                // BufferedHttpEntity reads the whole response body into memory before decoding
                // starts.
                final BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);

                // Scaling ignores aspect ratio and does not filter. A body that does not decode
                // gives createScaledBitmap a null bitmap, which throws, so the catch leaves thumb
                // null.
                thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(b_entity.getContent()), 120, 120, false);
            }
            catch (final Exception e) {
                DebugLog.warn("Error occured while fetching image thumbnail");
            }
            finally {
                // One client a load: shutting it down releases its connection.
                httpclient.getConnectionManager().shutdown();
            }
        }
        else if (file.isLocal()) {
            // A MediaStore lookup needs the device id, so files without one go straight to
            // decoding from their path.
            if (file.getId() != null) {

                if (file.isImage()) {
                    thumb = MediaStore.Images.Thumbnails.getThumbnail(ctx.getContentResolver(), file.getId(),
                            MediaStore.Images.Thumbnails.MICRO_KIND, null);
                }
                else if (file.isVideo()) {
                    thumb = MediaStore.Video.Thumbnails.getThumbnail(ctx.getContentResolver(), file.getId(),
                            MediaStore.Video.Thumbnails.MICRO_KIND, null);
                }
            }
            // For the fallback, images are decoded at full size and then centre-cropped to 96x96,
            // while videos get a frame at micro size.
            if (thumb == null) {
                if (file.isImage()) {
                    thumb = BitmapFactory.decodeFile(file.getPath());
                    thumb = ThumbnailUtils.extractThumbnail(thumb, 96, 96);
                }
                else if (file.isVideo()) {
                    thumb = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                }
            }
        }
        // The result stays null for a file that is neither local nor remote, for an unknown type,
        // and when every attempt fails.
        return thumb;
    }

    @Override
    protected void onPostExecute(final Bitmap result) {
        // On a null result the cache, loadingTasks and the listeners are all left untouched.
        if (result != null) {
            Thumb.cache.put(file.getUid(), result);
            // remove completed task
            Thumb.loadingTasks.remove(file.getUid());
            if (mListeners.size() > 0) {
                for (final DoneListener<Bitmap> callback : mListeners) {
                    callback.done(result);
                }
            }
        }
    }

    /**
     * Thumb.cancel uses this, so a thumb whose view was released is not sent this file's bitmap.
     */
    public void removeListener(final DoneListener<Bitmap> callback) {
        mListeners.remove(callback);
    }

}
