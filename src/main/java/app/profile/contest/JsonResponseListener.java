package app.profile.contest;

import com.torritra.models.statecall.offline.Feed;

/**
 * Hears what another screen did to one post: "delete", "comment_add", "comment_delete",
 * "like_add", "like_remove" or "updatePosition" (status then carries the pin flag).
 */
public interface JsonResponseListener {
    void onFeedUpdated(int position, String status, String action, Feed feed);
}
