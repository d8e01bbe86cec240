/*
 * Stand-in for the upload service library (net.gotev.uploadservice), which is not served here:
 * multipart uploads are handed on to OkHttp; only the members that the app calls.
 */

package net.gotev.uploadservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The library's settings, and the uploads under way by their id.
 */
public final class UploadService {
    /** The app's namespace, which the library's broadcasts carry. */
    public static String NAMESPACE = "net.gotev";
    /** The HTTP client that sends the uploads. */
    public static HttpStack HTTP_STACK = new net.gotev.uploadservice.okhttp.OkHttpStack(new okhttp3.OkHttpClient());
    /** How many times longer each retry of a failed upload waits than the one before. */
    public static int BACKOFF_MULTIPLIER = 2;

    static final Map<String, MultipartUploadRequest> RUNNING = new ConcurrentHashMap<>();

    private UploadService() {
    }

    /** Stops the upload with this id; its delegate hears onCancelled. */
    public static synchronized void stopUpload(String uploadId) {
        MultipartUploadRequest request = RUNNING.get(uploadId);
        if (request != null) {
            request.cancel();
        }
    }
}
