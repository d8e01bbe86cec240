package com.torritra.fragment.feed;

import app.profile.contest.FeedInsertListener;

/**
 * The feed's tab of introductions: the posts of type INTRO.
 */
public class IntroFeedFragment extends TypeFeedFragment {
    /** The open tab, for a post made elsewhere to show here at once; null while it is closed. */
    public static FeedInsertListener feedInsertListener;

    @Override
    protected String feedType() {
        return "INTRO";
    }

    @Override
    protected void setInsertListener(FeedInsertListener listener) {
        feedInsertListener = listener;
    }
}
