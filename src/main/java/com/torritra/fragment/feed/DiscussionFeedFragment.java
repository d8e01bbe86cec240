package com.torritra.fragment.feed;

import app.profile.contest.FeedInsertListener;

/**
 * The feed's tab of discussions: the posts of type DISCUSSION.
 */
public class DiscussionFeedFragment extends TypeFeedFragment {
    /** The open tab, for a post made elsewhere to show here at once; null while it is closed. */
    public static FeedInsertListener feedInsertListener;

    @Override
    protected String feedType() {
        return "DISCUSSION";
    }

    @Override
    protected void setInsertListener(FeedInsertListener listener) {
        feedInsertListener = listener;
    }
}
