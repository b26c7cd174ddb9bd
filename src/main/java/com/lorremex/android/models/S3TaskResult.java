package com.lorremex.android.models;

/**
 * What UploadTask reports for one transfer: the S3 file name and the local path on success, or a
 * null name and the error message on failure.
 */
public class S3TaskResult {

    private String name;
    private String localPath;
    private String errorMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
