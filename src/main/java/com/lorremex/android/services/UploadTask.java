package com.lorremex.android.services;

import android.os.AsyncTask;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.lorremex.android.models.Media;
import com.lorremex.android.models.S3TaskResult;
import com.lorremex.android.models.Upload;
import com.lorremex.oxmo_puccino.R;

import java.io.InputStream;

/**
 * Raw AsyncTask: params are Upload, progress values are Integer byte totals, and the result is
 * S3TaskResult. The casts in the overrides rely on this.
 */
public class UploadTask extends AsyncTask {

    private Upload upload;
    final UploadService service;
    long totalBytes;

    public UploadTask( UploadService service ) {
        super();
        this.service = service;
    }

    protected S3TaskResult uploadFile(Upload ... upload) {
        S3TaskResult result = new S3TaskResult();
        ObjectMetadata objectMetadata = new ObjectMetadata();
        String uid = service.getContext().getResources().getString(R.string.site_uid);

        // Kept before any failure so that handleResult can report it on this upload.
        this.upload = upload != null && upload.length == 1 ? upload[0] : null;
        // null means failure to handleResult. That happens with no site uid, after cancel, or
        // without exactly one non-null upload.
        if ( uid.isEmpty() || isCancelled() || this.upload == null ) return null;

        long fileSize = this.upload.getFileSize();
        String mimeType = this.upload.getMimeType();

        // An empty or missing file (size 0) or an unknown type aborts before any transfer.
        if ( fileSize == 0 || mimeType == null ) return null;
        // Set before the transfer starts because updateProgress divides by it.
        totalBytes = fileSize;
        objectMetadata.setContentLength(fileSize);
        objectMetadata.setContentType(mimeType);

        try {
            String fileName = this.upload.getS3Filename();
            // Key is "<site_uid>/uploads/<time>-<nnn>.jpg|.mp4".
            String dest = uid + "/uploads/";
            InputStream is = service.getContext().getContentResolver().openInputStream(this.upload.getUri());
            PutObjectRequest por = new PutObjectRequest(service.getContext().getResources().getString(R.string.bucket), dest + fileName, is, objectMetadata)
                    .withGeneralProgressListener(new UploadProgressListener( this ));

            AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(
                    service.getContext().getResources().getString(R.string.aws_access_key),
                    service.getContext().getResources().getString(R.string.aws_secret_key)));
            s3Client.setRegion(Region.getRegion(Regions.EU_WEST_1));

            s3Client.putObject(por);
            result.setName(fileName);
            result.setLocalPath(this.upload.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            result.setName(null);
            result.setErrorMessage(e.getMessage());
        }
        return result;
    }

    protected void handleResult ( S3TaskResult result ) {
        // Failure is either a null result or an error with no name. Everything else counts as
        // success, with Media named by the S3 filename. The upload is updated even with no listener.
        if ( result != null && result.getName() == null ) {
            this.upload.onError();
            if ( service.listener != null ) service.listener.onFailure( this.upload );
        }
        else if ( result == null ) {
            this.upload.onError();
            if ( service.listener != null ) service.listener.onFailure( this.upload );
        }
        else {
            this.upload.onUploaded( new Media( result.getName()) );
            if ( service.listener != null ) service.listener.onSuccess( this.upload );
        }
    }

    protected void updateProgress( Integer ... values ) {
        // Percent of totalBytes, e.g. 512000 of 2048000 bytes: 51,200,000 / 2,048,000 = 25.
        double progress = values[0].intValue() * 100.0;
        progress = progress / totalBytes;
        upload.setProgress((int) progress);
        if ( service.listener != null ) {
            service.listener.onProgress( upload );
        }
        super.onProgressUpdate(values);
    }

    // Lets the progress listener publish progress, as publishProgress is protected.
    void reportProgress( Integer ... values ) {
        publishProgress(values);
    }

    /**
     * Runs off the main thread. onPostExecute and onProgressUpdate run on it.
     */
    @Override
    protected Object doInBackground ( Object[] uploads ) {
        return uploadFile ( (Upload[]) uploads );
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult( (S3TaskResult) o );
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate( Object[] values ) {
        updateProgress((Integer[]) values);
    }

}
