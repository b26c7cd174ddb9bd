package com.lorremex.android.services;

import com.lorremex.android.models.Upload;

/**
 * Called on the main thread from UploadTask's onProgressUpdate and onPostExecute.
 */
public interface UploadListener {
    public void onProgress( Upload upload );
    public void onFailure( Upload upload );
    public void onSuccess( Upload upload );
}
