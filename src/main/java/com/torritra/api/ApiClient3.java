package com.torritra.api;

import android.content.Context;

import com.torritra.models.BodyParameterClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Sends a named request whose reply carries event data and hands it, read as a
 * StateCallResponse, to the caller's callback; a failed request hands on null.
 */
public class ApiClient3 {
    private static ApiClient3 instance;

    private final List<Call<?>> pending = new ArrayList<>();

    public ApiClient3(Context context) {
    }

    public static synchronized ApiClient3 getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient3(context);
        }
        return instance;
    }

    public void callApi(String name, BodyParameterClass body, ApiCallback3 callback) {
        ApiClient.enqueue(pending, ApiClient.getClient().create(StateCallService.class).requestState(name, body),
                callback::onSuccess, callback::onFailure);
    }

    /** Cancels the requests still waiting for their reply: their callbacks are not called. */
    public void cancelAll() {
        ApiClient.cancel(pending);
    }
}
