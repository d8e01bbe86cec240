package com.torritra.api;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Where the organiser's backend is, and the Retrofit client that talks to it.
 * One setting points at it: the system property "eventapp.server" (this machine by default);
 * the socket listens on the next port, and files are served under "files/".
 */
public class ApiClient {
    public static String baseUrl;
    public static String IMAGE_BASE_URL;
    public static String socketUrl;

    private static Retrofit retrofit;

    static {
        useServer(System.getProperty("eventapp.server", "http://127.0.0.1:8080/"));
    }

    public static synchronized void useServer(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        IMAGE_BASE_URL = baseUrl + "files/";
        URI uri = URI.create(baseUrl);
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
        socketUrl = uri.getScheme() + "://" + uri.getHost() + ":" + (port + 1);
        retrofit = null;
    }

    /** Replies are handed to their callbacks on the main thread. */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * Sends the call and keeps it in pending until its reply (the body, null for an error status)
     * or its failure is handed on; a cancelled call hands on nothing.
     */
    static <T> void enqueue(List<Call<?>> pending, Call<T> call, Consumer<T> onReply, Consumer<String> onFailure) {
        pending.add(call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                pending.remove(call);
                onReply.accept(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                pending.remove(call);
                if (!call.isCanceled()) {
                    onFailure.accept(String.valueOf(t.getMessage()));
                }
            }
        });
    }

    static void cancel(List<Call<?>> pending) {
        for (Call<?> call : new ArrayList<>(pending)) {
            call.cancel();
        }
        pending.clear();
    }
}
