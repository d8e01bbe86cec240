package com.torritra.fragment.feed;

import app.profile.contest.FeedInsertListener;

/**
 * The feed's tab of selfies: the posts of type SELFIE.
 */
public class SelfieFeedFragment extends TypeFeedFragment {
    /** The open tab, for a post made elsewhere to show here at once; null while it is closed. */
    public static FeedInsertListener feedInsertListener;

    @Override
    protected String feedType() {
        return "SELFIE";
    }

    @Override
    protected void setInsertListener(FeedInsertListener listener) {
        feedInsertListener = listener;
    }
}
