/*
 * Posted after a delay by FeedLoadCallback. It re-adds stored failed posts to the feed, but only
 * for a page-0 reply.
 */
package com.torritra.fragment.feed;

class ResumeFailedPostsRunnable implements Runnable {

    final FeedLoadCallback callback;

    ResumeFailedPostsRunnable(FeedLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.page == 0) {
            callback.feedFragment.resumeFailedPosts();
        }

    }
}
