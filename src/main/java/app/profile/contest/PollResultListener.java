package app.profile.contest;

import java.util.ArrayList;

/**
 * Hears that the composer started uploading a post, to show it as an uploading row until the
 * upload ends. Which fields matter depends on the type (PHOTO, VIDEO, LINKS, POLLS, INTRO, ...).
 */
public interface PollResultListener {
    void onUploadStarted(String uploadId, String info, String filePath, String url, String title, String description,
                         String videoId, String subType, String type, String status, String pollQuestion,
                         String pollStartMilli, String pollEndMilli, String commaSeparatedOptions, String isOther,
                         String pollType, ArrayList<String> tagged);
}
