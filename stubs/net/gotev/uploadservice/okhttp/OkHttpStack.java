/*
 * Stand-in for the upload service library (net.gotev.uploadservice), which is not served here:
 * multipart uploads are handed on to OkHttp; only the members that the app calls.
 */

package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.HttpStack;

import okhttp3.OkHttpClient;

/**
 * Sends the uploads with the given OkHttp client.
 */
public class OkHttpStack implements HttpStack {
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public OkHttpClient getClient() {
        return client;
    }
}
