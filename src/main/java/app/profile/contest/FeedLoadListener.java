package app.profile.contest;

import com.torritra.models.statecall.offline.Feed;

import java.util.List;

/**
 * Hears that a page of posts was loaded elsewhere; status "YES" says the list has changed.
 */
public interface FeedLoadListener {
    void onFeedsLoaded(int pageNumber, String status, List<Feed> feeds);
}
