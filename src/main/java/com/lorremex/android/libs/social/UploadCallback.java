/*
 * Receives upload events: once when an upload is queued, and on each progress update.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.models.Upload;

public interface UploadCallback {

    void onUploadUpdated(Upload upload);
    void onUploadQueued(Upload upload);

}
