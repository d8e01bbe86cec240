package app.ui.listener;

import retrofit2.Response;

/**
 * Hears the reply of the video details request (ApiClient2.postVideoMeta), or why it failed.
 */
public interface VideoResponseListener {
    void onResponse(Response<Void> response);

    void onError(String error);
}
