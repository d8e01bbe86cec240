package app.profile.contest;

import com.torritra.models.statecall.offline.Feed;

/**
 * Hears a post that was just created elsewhere, to show it at the top of this list.
 */
public interface FeedInsertListener {
    void onFeedInserted(Feed feed);
}
