package com.lorremex.android.services;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;

/**
 * S3 progress events carry bytes since the last event, not a total.
 */
class UploadProgressListener implements ProgressListener {

    final UploadTask task;
    int transferredBytes;

    UploadProgressListener(UploadTask task) {
        this.task = task;
        transferredBytes = 0;
    }

    @Override
    public void progressChanged( ProgressEvent progressEvent ) {
        // Summed into a running total before publishing, because updateProgress expects bytes so
        // far.
        transferredBytes += (int) progressEvent.getBytesTransferred();
        task.reportProgress(new Integer[]{transferredBytes});
    }
}
