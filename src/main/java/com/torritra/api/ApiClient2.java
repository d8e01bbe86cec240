package com.torritra.api;

import android.app.Activity;
import android.content.Context;

import com.torritra.models.BodyParameterClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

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

    /** Cancels the requests still waiting for their reply: their callbacks are not called. */
    public void cancelAll() {
        ApiClient.cancel(pending);
    }
}
