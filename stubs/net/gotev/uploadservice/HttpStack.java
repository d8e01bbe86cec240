/*
 * Stand-in for the upload service library (net.gotev.uploadservice), which is not served here:
 * multipart uploads are handed on to OkHttp; only the members that the app calls.
 */

package net.gotev.uploadservice;

/**
 * The HTTP client that the uploads go through.
 */
public interface HttpStack {
    okhttp3.OkHttpClient getClient();
}
