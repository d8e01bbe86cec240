package com.torritra.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.torritra.models.BodyParameterClass;

import java.util.ArrayList;
import java.util.List;

import app.ui.listener.VideoResponseListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a named request to the backend and hands its MainResponse to the caller's callback.
 */
public class ApiClient2 {
    private static ApiClient2 instance;

    /** A video post of the feed (of an entry contest) is going up, or failed and waits for a retry. */
    public static boolean feedVideoUploading = false;
    public static boolean contestVideoUploading = false;

    private final List<Call<?>> pending = new ArrayList<>();

    public ApiClient2(Context context) {
    }

    public static synchronized ApiClient2 getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient2(context);
        }
        return instance;
    }

    public void postRequest(Activity activity, String name, BodyParameterClass body, ApiCallback callback) {
        ApiClient.enqueue(pending, ApiClient.getClient().create(StateCallService.class).request(name, body),
                callback::onSuccess, callback::onFailure);
    }

    /** Tells the backend the upload id, storage key and address of an uploaded video. */
    public void postVideoMeta(String uploadId, String key, String url, VideoResponseListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("upload_id", uploadId);
        body.addProperty("key", key);
        body.addProperty("url", url);
        ApiClient.getClient().create(StateCallService.class).videoMeta(body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                listener.onResponse(response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onError(String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * True while a one-to-one chat screen is open, with that chat's id in chatId: a push for the
     * open chat shows no notification (MyFirebaseMessagingService). The chat screen sets both.
     */
    public boolean isOnline = false;
    public String chatId = "";

    public String getChatId() {
        return chatId;
    }

    /** Cancels the requests still waiting for their reply: their callbacks are not called. */
    public void cancelAll() {
        ApiClient.cancel(pending);
    }
}
