/*
 * Relays service progress for an upload to the MediaUploader's UploadCallback; success and failure
 * events are ignored here.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.models.Upload;
import com.lorremex.android.services.UploadListener;

class UploadServiceListener implements UploadListener {

    final MediaUploader uploader;

    UploadServiceListener(MediaUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onProgress(Upload upload) {
        uploader.listener.onUploadUpdated(upload);
    }

    @Override
    public void onSuccess(Upload upload) {

    }

    @Override
    public void onFailure(Upload upload) {

    }

}
