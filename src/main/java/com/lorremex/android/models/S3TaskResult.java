/*
 * Mutable holder filled through setters. Both fields start null, so a result whose setters were
 * never called reads as neither a name nor an error.
 */
package com.lorremex.android.models;

/**
 * What UploadTask reports for one transfer: the S3 file name on success, or a null name and the
 * error message on failure.
 */
public class S3TaskResult {

    private String name;
    private String errorMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** UploadTask passes the upload's local path; nothing reads it, so it is not kept. */
    public void setLocalPath(String localPath) {
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
