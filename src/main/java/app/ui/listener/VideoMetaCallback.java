package app.ui.listener;

/**
 * Hears whether the backend took an uploaded media's details (ChatApplication.sendVideoMeta):
 * onSuccess tells whether the media was a video.
 */
public interface VideoMetaCallback {
    void onSuccess(boolean isVideo);

    void onFailure();
}
