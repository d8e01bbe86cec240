/*
 * Stand-in for the upload service library (net.gotev.uploadservice), which is not served here:
 * multipart uploads are handed on to OkHttp; only the members that the app calls.
 */

package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One multipart/form-data upload: text parameters and files, sent by OkHttp on a background
 * thread; the delegate hears its end on the main thread (progress 100 once the body is sent, then
 * completed with the server's reply, or error, or cancelled).
 */
public class MultipartUploadRequest {
    private final Context context;
    private final String uploadId;
    private final String url;
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private String method = "POST";
    private int maxRetries;
    private boolean autoDeleteFiles;
    private UploadStatusDelegate delegate;
    private volatile Call call;
    private volatile boolean cancelled;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.uploadId = uploadId == null || uploadId.isEmpty() ? UUID.randomUUID().toString() : uploadId;
        this.url = serverUrl;
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    /** Parameters and file names go as UTF-8 (OkHttp's form parts always are). */
    public MultipartUploadRequest setUtf8Charset() {
        return this;
    }

    /**
     * The config is dropped here and no notification is ever shown, unlike the library, which
     * builds the upload's notification from it.
     */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = Math.max(0, maxRetries);
        return this;
    }

    public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDelete) {
        this.autoDeleteFiles = autoDelete;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value == null ? "" : value});
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        files.add(new String[]{path, parameterName});
        return this;
    }

    /** Starts the upload in the background and returns its id. */
    public String startUpload() {
        UploadService.RUNNING.put(uploadId, this);
        // The upload runs on a daemon thread in the app's own process, unlike the library, which
        // hands it to its UploadService, an Android service.
        Thread thread = new Thread(this::run, "upload-" + uploadId);
        thread.setDaemon(true);
        thread.start();
        return uploadId;
    }

    void cancel() {
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    private void run() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        long total = 0;
        for (String[] parameter : parameters) {
            body.addFormDataPart(parameter[0], parameter[1]);
            total += parameter[1].getBytes(StandardCharsets.UTF_8).length;
        }
        for (String[] file : files) {
            File f = new File(file[0]);
            String type = URLConnection.guessContentTypeFromName(f.getName());
            body.addFormDataPart(file[1], f.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
            total += f.length();
        }
        Request request = new Request.Builder().url(url).method(method, body.build()).build();
        Exception failure = null;
        for (int attempt = 0; attempt <= maxRetries && !cancelled; attempt++) {
            try {
                call = UploadService.HTTP_STACK.getClient().newCall(request);
                try (Response response = call.execute()) {
                    ResponseBody responseBody = response.body();
                    ServerResponse reply = new ServerResponse(response.code(),
                            responseBody == null ? null : responseBody.bytes());
                    UploadInfo done = new UploadInfo(uploadId, total, total);
                    Logger.debug("MultipartUploadRequest", uploadId + " -> " + response.code());
                    if (autoDeleteFiles && response.isSuccessful()) {
                        for (String[] file : files) {
                            new File(file[0]).delete();
                        }
                    }
                    post(delegate -> delegate.onProgress(context, done));
                    post(delegate -> delegate.onCompleted(context, done, reply));
                    return;
                }
            } catch (IOException e) {
                failure = e;
                if (attempt < maxRetries && !cancelled) {
                    try {
                        Thread.sleep(1000L * (long) Math.pow(UploadService.BACKOFF_MULTIPLIER, attempt));
                    } catch (InterruptedException stop) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        UploadInfo info = new UploadInfo(uploadId, 0, total);
        if (cancelled) {
            post(delegate -> delegate.onCancelled(context, info));
        } else {
            Exception error = failure;
            post(delegate -> delegate.onError(context, info, null, error));
        }
    }

    private interface Event {
        void send(UploadStatusDelegate delegate);
    }

    private void post(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (event != null && delegate != null) {
                event.send(delegate);
            }
        });
        UploadService.RUNNING.remove(uploadId);
    }
}
