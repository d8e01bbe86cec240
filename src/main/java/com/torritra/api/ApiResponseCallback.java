package com.torritra.api;

import com.torritra.reponsemodels.MainResponse;

/**
 * Hears the reply of an agenda action.
 */
public interface ApiResponseCallback {
    void onSuccess(MainResponse mainResponse);

    default void onFailure(String message) {
    }
}
