package com.lorremex.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.lorremex.android.libs.DebugLog;
import com.lorremex.android.models.Upload;

import java.util.ArrayList;

/**
 * Bound service that keeps uploads. It also starts itself so that it outlives unbinding while
 * files are transferring.
 */
public class UploadService extends Service {
    private final UploadBinder binder = new UploadBinder(this);
    ArrayList<Upload> pendingUploads;
    boolean running = false;
    UploadListener listener;

    protected Context getContext () {
        return this;
    }

    protected void startUpload( Upload upload ) {
        // running only turns true in onStartCommand, which runs later, so quick repeated calls may
        // each call startService. Android then just delivers another onStartCommand.
        if ( ! running )
            startService ( new Intent(this, UploadService.class) ) ;

        queueUpload( upload );
        UploadTask task = new UploadTask( this );
        upload.setUploadTask(task);
        // parallel is false here, so on API 11+ tasks run one at a time on AsyncTask's serial
        // executor.
        executeUpload( task, upload, false );

        DebugLog.debug("-------> Upload file: " + upload);
    }

    protected void executeUpload( UploadTask task, Upload upload, boolean parallel ) {
        // executeOnExecutor and THREAD_POOL_EXECUTOR exist only from API 11 (Honeycomb).
        if ( parallel && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, new Upload[]{ upload } ) ;
        } else {
            task.execute( new Upload[]{ upload } );
        }
    }

    protected void queueUpload ( Upload upload ) {
        // pendingUploads exists only after onCreate. Entries stay until onDestroy clears the list.
        pendingUploads.add( upload );
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pendingUploads = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        running = false;
        pendingUploads.clear();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        return super.onStartCommand(intent, flags, startId);
    }

}
