package com.lorremex.android.models;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.lorremex.android.libs.DoneListener;
import com.lorremex.android.libs.JsonHelper;
import com.lorremex.android.services.UploadTask;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

/**
 * An Upload is a MediaFile plus its generated S3 object name, its transfer progress and the task
 * that transfers it.
 */
public class Upload extends MediaFile {
    private static final long serialVersionUID = 1L;
    private String mS3Filename;
    private UploadTask uploadTask;
    private int mProgress = 0;
    private Thumb mThumb;

    public Upload(Uri uri, int file_type) {
        super(uri, file_type);
    }

    /**
     * Only uri, type, id and uid are taken from the given file.
     */
    public Upload( MediaFile file ) {
        super(file.getUri(), file.getType());
        setId(file.getId());
        setUid(file.getUid());
    }

    public void cancelUpload() {
        if ( uploadTask != null ) {
            uploadTask.cancel(true);
        }
    }

    public void delete() {

    }

    /**
     * Gives -1 when there is no uri. File.length() gives 0 for a missing file, and UploadTask
     * refuses a size of 0.
     */
    public long getFileSize() {
        long size = -1;
        if ( getUri() != null ) {
            File file = new File ( getUri().getPath());
            size = file.length();
        }
        return size;
    }

    /**
     * Null when there is no path or the extension has no known type. UploadTask aborts on null.
     */
    public String getMimeType() {
        String type = null;
        if ( getPath() != null ) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(getPath());
            if ( extension != null ) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        return type;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Built once and cached, so the uploaded key and the JSON "filename" always match.
     * nextInt(900) + 100 is always three digits (100..999), e.g. "1400000000000-457.jpg". Anything
     * not an image gets ".mp4".
     */
    public String getS3Filename() {
        if ( mS3Filename == null ) {
            Calendar cal = Calendar.getInstance();
            Random rand = new Random();
            String time = String.valueOf(cal.getTime().getTime());
            String randomNumber = String.valueOf(rand.nextInt(900) + 100);
            String fileName = time + "-" + randomNumber;
            if ( isImage() ) {
                fileName += ".jpg";
            } else {
                fileName += ".mp4";
            }
            mS3Filename = fileName;
        }
        return mS3Filename;
    }

    public void loadThumbBase64( Context context, DoneListener<String> callback ) {
        Thumb thumb = new Thumb ( context, this );
        thumb.loadBase64( callback );
    }

    /**
     * -1 marks failure. Normal progress is 0..100.
     */
    public void onError() {
        mProgress = -1;
    }

    public void onUploaded( Media media ) {
        setMedia(media);
    }

    public void setProgress ( int progress ) {
        mProgress = progress;
    }

    public void setUploadTask ( UploadTask task ) {
        uploadTask = task;
    }

    /**
     * The callback fires only after the thumbnail's base64 has loaded.
     */
    public void toJSON( Context context, final DoneListener<JsonHelper> callback ) {
        this.loadThumbBase64( context, new DoneListener<String>() {
            @Override
            public void done(String result) {
                JsonHelper object = JsonHelper.createObject();
                object.put("type", getStringType());
                object.put("filename", getS3Filename());
                object.put("media", result);
                callback.done( object );
            }
        } );
    }
}
