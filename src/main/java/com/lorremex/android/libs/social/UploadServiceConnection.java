/*
 * Connects MediaUploader to UploadService: on connect it stores the binder, registers the
 * uploader's listener and flushes uploads held while unbound; on disconnect it clears the binder
 * so new uploads are held again.
 */
package com.lorremex.android.libs.social;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorremex.android.services.UploadBinder;

class UploadServiceConnection implements ServiceConnection {

    final MediaUploader uploader;

    UploadServiceConnection(MediaUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        uploader.uploadService = (UploadBinder)service;
        uploader.uploadService.setListener(uploader.serviceListener);
        // Must follow the assignment above, since flushQueue does nothing while uploadService is
        // null.
        uploader.flushQueue();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        uploader.uploadService = null;
    }
}
