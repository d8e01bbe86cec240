package com.torritra.fragment.feed;

import app.profile.contest.FeedInsertListener;

/**
 * The feed's tab of photos: the posts of type PHOTO.
 */
public class PhotoFeedFragment extends TypeFeedFragment {
    /** The open tab, for a post made elsewhere to show here at once; null while it is closed. */
    public static FeedInsertListener feedInsertListener;

    @Override
    protected String feedType() {
        return "PHOTO";
    }

    @Override
    protected void setInsertListener(FeedInsertListener listener) {
        feedInsertListener = listener;
    }
}
