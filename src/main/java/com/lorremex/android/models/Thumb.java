package com.lorremex.android.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.ImageView;

import com.lorremex.android.libs.DoneListener;

import java.io.ByteArrayOutputStream;

/**
 * Thumbnail of a MediaFile. Thumbnails are computed or downloaded in
 * background tasks and cached in memory.
 */

public class Thumb {
    /**
     * Keyed by MediaFile uid. initCache must run before load or loadBase64, which use the cache
     * without a null check.
     */
    static LruCache<Integer, Bitmap> cache;
    private DoneListener<Bitmap> mListener = new ImageViewListener(this);
    protected Context ctx;
    /**
     * Holds at most one in-flight task per uid, so every Thumb of the same file shares one load.
     */
    static final SparseArray<LoadThumbTask> loadingTasks = new SparseArray<LoadThumbTask>();

    /**
     * File which this object is dedicated
     */
    public MediaFile file;

    /**
     * View handler
     */
    protected ImageView imageView;

    public Thumb(final Context ctx, final MediaFile file) {
        this.ctx = ctx;
        this.file = file;
    }

    private static void executeTask(final LoadThumbTask task, final boolean parallel) {
        // executeOnExecutor exists from API 11. The thread pool lets thumbnails load concurrently,
        // because plain execute runs tasks one at a time on those versions.
        if (parallel && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Finds task if exists for the identified file. If not found, it creates a
     * new one and begins the process, and return the newly created task.
     */
    private static LoadThumbTask getTask(final Context ctx, final MediaFile file) {
        return getTask(ctx, file, true);
    }

    /**
     * If the optional parameter is set to false, it won't create a new task.
     */
    private static LoadThumbTask getTask(final Context ctx, final MediaFile file, final boolean create) {
        // An existing task is reused, and a new one is only created, registered and started when
        // create is true.
        LoadThumbTask task = loadingTasks.get(file.getUid());
        if (create && task == null) {
            task = new LoadThumbTask(ctx, file);
            loadingTasks.put(file.getUid(), task);
            executeTask(task, true);
        }
        return task;
    }

    /**
     * Initializes the cache in order to store bitmaps
     */
    public static void initCache() {
        if (cache == null) {
            // maxMemory is in bytes, so dividing by 1024 gives KB, matching BitmapCache.sizeOf.
            // For example, a 64 MB heap gives a 8192 KB cache.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            cache = new BitmapCache(cacheSize);
        }
    }

    public void cancel() {
        // Detaches only this Thumb. The task keeps running and still caches its result for other
        // users.
        final LoadThumbTask task = getTask(ctx, file, false);
        if (task != null) {
            task.removeListener(mListener);
        }
        imageView = null;
    }

    /**
     * Set/update thumb view by MediaFile image / video images.
     */
    public void load(final ImageView view) {
        imageView = view;
        final Bitmap bitmap = cache.get(file.getUid());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Clears any previous image from a reused view while the thumbnail loads.
            imageView.setImageResource(android.R.color.transparent);
            getTask(ctx, file).addListener(mListener);
        }
    }

    /**
     * Loads thumb and returns a base64 image as string to listener.
     */
    public void loadBase64(final DoneListener<String> listener) {
        final Bitmap bitmap = cache.get(file.getUid());
        if (bitmap != null) {
            listener.done(toBase64(bitmap));
        } else {
            getTask(ctx, file).addListener(new Base64Listener(this, listener));
        }
    }

    /**
     * Convert a bitmap to base 64 string.
     * 
     * @param bitmap bitmap to convert
     * @return a base 64 string
     */
    public String toBase64(final Bitmap bitmap) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 100. Base64.DEFAULT output includes line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        final byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
}
