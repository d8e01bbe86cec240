package app.profile.contest;

/**
 * Hears the end of one file's upload to its signed URL. needsThumbnail is true after a video,
 * whose thumbnail goes up next.
 */
public interface UploadCallback {
    void onUploadFinished(boolean needsThumbnail);

    void onUploadFailed();
}
