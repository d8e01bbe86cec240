package app.profile.contest;

import com.torritra.models.statecall.offline.Feed;

/**
 * Hears a post whose content changed on another screen (a vote, an edit), to redraw its row.
 */
public interface FeedUpdateListener {
    void updateFeed(int position, Feed feed);
}
