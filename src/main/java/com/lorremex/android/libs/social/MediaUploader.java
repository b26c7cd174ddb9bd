/*
 * Collects media from a picker activity or the camera and hands each item to a bound
 * UploadService. The constructor binds the service, and until UploadServiceConnection delivers the
 * binder, upload keeps items in pendingUploads; flushQueue then sends them on. A camera capture
 * writes to a file whose Uri is held in pendingUri across the activity round trip, and saveState
 * and restoreState carry it through a Bundle. onActivityResult routes the three request codes to
 * adding picked files or finishing a capture, and UploadServiceListener relays service progress to
 * the UploadCallback.
 */
package com.lorremex.android.libs.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lorremex.android.activities.MediaSelectActivity;
import com.lorremex.android.libs.AppUtils;
import com.lorremex.android.models.MediaFile;
import com.lorremex.android.models.Thumb;
import com.lorremex.android.models.Upload;
import com.lorremex.android.services.UploadBinder;
import com.lorremex.android.services.UploadListener;
import com.lorremex.android.services.UploadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MediaUploader {

    /**
     * Request codes for startActivityForResult. The two capture codes also serve as capture's
     * mode argument.
     */
    private static final int INTENT_SELECT_FILES = 1;
    static final int REQUEST_CAPTURE_IMAGE = 2;
    static final int REQUEST_CAPTURE_VIDEO = 3;
    /**
     * Extra keys shared with MediaSelectActivity; the chosen files come back under
     * INTENT_SELECTED_FILES.
     */
    private static final String INTENT_ALLOW_IMAGE = "INTENT_ALLOW_IMAGE";
    private static final String INTENT_ALLOW_VIDEO = "INTENT_ALLOW_VIDEO";
    private static final String INTENT_MAX = "INTENT_MAX";
    private static final String INTENT_SELECTED_FILES = "INTENT_SELECTED_FILES";

    /**
     * Gets onUploadQueued for every upload call and, through UploadServiceListener, progress
     * updates.
     */
    UploadCallback listener;

    private ServiceConnection serviceConnection;
    /**
     * Handed to the binder in UploadServiceConnection.onServiceConnected.
     */
    UploadListener serviceListener;
    /**
     * Uploads requested while no binder was available; drained by flushQueue.
     */
    private ArrayList<Upload> pendingUploads;

    /**
     * Set by UploadServiceConnection once bound; null before that, after a disconnect and after
     * release.
     */
    UploadBinder uploadService;
    /**
     * Uri of the capture in progress; set before the camera launches and cleared once it is
     * uploaded or its empty file is deleted.
     */
    private Uri pendingUri;
    private Activity activity;

    /**
     * Asks the media scanner to index the captured file.
     */
    private void scanFile(Uri uri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        activity.sendBroadcast(mediaScanIntent);
    }

    /**
     * Turns the pending capture into an upload of the given type, or does nothing without a
     * pendingUri. pendingUri is cleared before upload, so a repeated call cannot upload the same
     * file twice.
     */
    private void finishCapture(int mediaType) {
        if (pendingUri != null) {
            Upload upload = new Upload(pendingUri, mediaType);
            scanFile(pendingUri);
            pendingUri = null;
            upload(upload);
        }

    }

    /**
     * Reads back the Uri saveState stored under "path"; a missing bundle or key leaves pendingUri
     * unchanged.
     */
    private void restoreState(Bundle state) {
        if (state != null) {
            Uri fileUri = (Uri)state.get("path");
            if (fileUri != null) {
                pendingUri = fileUri;
            }
        }
    }

    private void createServiceConnection() {
        serviceConnection = new UploadServiceConnection(this);
    }
    private void createServiceListener() {
        serviceListener = new UploadServiceListener(this);
    }

    private void bindUploadService() {
        Intent serviceIntent = new Intent(activity, UploadService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // UploadServiceConnection.onServiceConnected.
        activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindUploadService() {
        // Cleared first, so uploads after release wait in pendingUploads rather than reaching the
        // released binder.
        uploadService = null;
         activity.unbindService(serviceConnection);
    }

    /**
     * pendingUploads is created before binding because the connection callback drains it.
     */
    public MediaUploader(Activity activity, Bundle savedState, UploadCallback listener) {
        createServiceConnection();
        createServiceListener();
        restoreState(savedState);
        this.listener = listener;
        this.activity = activity;
        pendingUploads = new ArrayList<>();
        bindUploadService();
        Thumb.initCache();
    }

    public void release() {
        unbindUploadService();
    }

    /**
     * Only a capture in progress is saved; items waiting in pendingUploads are not.
     */
    public void saveState(Bundle state) {
        if (pendingUri != null) {
            state.putParcelable("path", pendingUri);
        }
    }

    /**
     * Remote uploads are queued on the service and local ones started at once; without a binder
     * the item waits in pendingUploads. The listener hears onUploadQueued in every case, even when
     * the item is only held locally.
     */
    public void upload(Upload upload) {
        if (uploadService != null) {
            if (upload.isRemote()) {
                uploadService.queueUpload(upload);
            } else {
                uploadService.startUpload(upload);
            }
        } else {
            pendingUploads.add(upload);
        }

        listener.onUploadQueued(upload);
    }

    /**
     * The flags and max travel as extras to MediaSelectActivity; a max of zero or below opens
     * nothing and gives the caller no signal.
     */
    public void pickMedia(boolean allowImage, boolean allowVideo, int max) {
        if (max > 0) {
            Intent selectIntent = new Intent(activity, MediaSelectActivity.class);
            selectIntent.putExtra(INTENT_ALLOW_IMAGE, allowImage);
            selectIntent.putExtra(INTENT_ALLOW_VIDEO, allowVideo);
            selectIntent.putExtra(INTENT_MAX, max);
            activity.startActivityForResult(selectIntent, INTENT_SELECT_FILES);
        }
    }

    /**
     * mode must be REQUEST_CAPTURE_IMAGE (2) or REQUEST_CAPTURE_VIDEO (3), and it doubles
     * as the request code. Any other value, no matching camera app, or a failed file creation
     * returns silently.
     */
    public void capture(int mode) {
        Intent intent = null;

        if (mode == REQUEST_CAPTURE_IMAGE) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else if (mode == REQUEST_CAPTURE_VIDEO) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            return;
        }

        // resolveActivity is null when no app handles the intent; capture then returns without
        // creating a file.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File file;
            try {
                if (mode == REQUEST_CAPTURE_IMAGE) {
                    file = AppUtils.createImageFile();
                } else {
                    file = AppUtils.createVideoFile();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }

            // Set before launching so finishCapture finds the file when the result returns, and
            // saveState can keep it if the activity is recreated meanwhile.
            pendingUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingUri);
            activity.startActivityForResult(intent, mode);
        }
    }

    /**
     * Returns true only for RESULT_OK on one of this class's three request codes. A capture with
     * any other result leaves pendingUri set.
     */
    public boolean onActivityResult(int request, int result, Intent intent) {
        switch (request) {
            case INTENT_SELECT_FILES:
                if (result == Activity.RESULT_OK) {
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        addSelectedFiles(data);
                    }

                    // A RESULT_OK without extras still counts as handled.
                    return true;
                }
                break;

            case REQUEST_CAPTURE_IMAGE:
                if (result == Activity.RESULT_OK) {
                    finishCapture(MediaFile.TYPE_IMAGE);
                    return true;
                }
                break;

            case REQUEST_CAPTURE_VIDEO:
                if (result == Activity.RESULT_OK) {
                    finishCapture(MediaFile.TYPE_VIDEO);
                    return true;
                }
                break;

            default:
                return false;
        }

        return false;
    }

    /**
     * Deletes the pending file only when it is empty. A missing file reports length 0 but its
     * delete fails, so pendingUri is kept in that case, as it is when the file has content.
     */
    public void discardEmptyFile() {
        if (pendingUri != null) {
            File file = new File(pendingUri.getPath());
            if (file.length() == 0 && file.delete()) {
                pendingUri = null;
            }
        }

    }

    protected void addSelectedFiles(Bundle data) {
        // Each selected file becomes its own Upload; a missing list adds nothing.
        ArrayList<MediaFile> files = (ArrayList<MediaFile>)data.getSerializable(INTENT_SELECTED_FILES);

        if (files != null) {
            for (MediaFile file : files) {
                upload(new Upload(file));
            }
        }
    }

    /**
     * Does nothing until the binder is set. Items are taken from the end, so uploads held as A, B,
     * C go out as C, B, A, and each passes through upload again, firing onUploadQueued a second
     * time.
     */
    public void flushQueue() {
        if (uploadService != null) {
            while (pendingUploads.size() > 0) {
                upload(pendingUploads.remove(pendingUploads.size() - 1));
            }
        }
    }
}
