package com.torritra.api;

import com.torritra.reponsemodels.MainResponse;

/**
 * Hears the reply of a request sent with {@link ApiClient2}.
 */
public interface ApiCallback {
    void onSuccess(MainResponse mainResponse);

    /** The request failed before a reply came; the message says why. */
    default void onFailure(String message) {
    }
}
