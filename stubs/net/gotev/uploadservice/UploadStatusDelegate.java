/*
 * Stand-in for the upload service library (net.gotev.uploadservice), which is not served here:
 * multipart uploads are handed on to OkHttp; only the members that the app calls.
 */

package net.gotev.uploadservice;

import android.content.Context;

/**
 * Hears one upload's progress and end, on the main thread.
 */
public interface UploadStatusDelegate {
    void onProgress(Context context, UploadInfo uploadInfo);

    void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception);

    void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onCancelled(Context context, UploadInfo uploadInfo);
}
