package com.lorremex.android.services;

import android.os.Binder;

import com.lorremex.android.models.Upload;

/**
 * Handed out by onBind. Clients reach the same service instance through it.
 */
public class UploadBinder extends Binder {

    final UploadService service;

    public UploadBinder( UploadService service ) {
        super();
        this.service = service;
    }

    public void startUpload(Upload upload) {
        service.startUpload(upload);
    }

    /**
     * Only one listener. A new one replaces the old, and null silences all callbacks.
     */
    public void setListener ( UploadListener listener ) {
        this.service.listener = listener;
    }

    /**
     * Only adds to the list. Unlike startUpload, no task is started.
     */
    public void queueUpload( Upload upload ) {
        this.service.queueUpload(upload);
    }

}
