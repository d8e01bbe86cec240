/*
 * Runs 700 ms after FeedPostCallback accepts a post. It first updates the row in the adapter that
 * started the post, then offers the Feed to the main and video feed lists through their static
 * listeners. Which lists receive it depends on where the post came from and on the shared
 * bodyParams.feedType.
 */
package com.torritra.application;

import app.profile.contest.FeedInsertListener;

import com.torritra.fragment.feed.FeedFragment;
import com.torritra.fragment.feed.VideoFeedFragment;
import com.torritra.reponsemodels.MainResponse;

class PostedFeedRunnable implements Runnable {
    final FeedPostCallback feedPostCallback;
    final MainResponse response;

    PostedFeedRunnable(FeedPostCallback feedPostCallback, MainResponse mainResponse) {
        this.feedPostCallback = feedPostCallback;
        this.response = mainResponse;
    }

    @Override
    public void run() {
        this.feedPostCallback.adapter.updateFeedStatus(true, this.feedPostCallback.position, this.feedPostCallback.feed, this.response.getStatus().toString(), this.response.getMessage());
        // Posts made from any list other than "AllFeed" are inserted into the main feed
        // list. A null static listener is skipped.
        if (!this.feedPostCallback.source.equals("AllFeed")) {
            FeedInsertListener feedInsertListener = FeedFragment.feedInsertListener;
            if (feedInsertListener != null) {
                feedInsertListener.onFeedInserted(this.feedPostCallback.feed);
            }
        }
        // bodyParams.feedType is read when the delay ends. For example, source "AllFeed" with type
        // "VIDEO" reaches only the video list, while source "VIDEO" reaches only the main list.
        if (!this.feedPostCallback.source.equals("VIDEO") && this.feedPostCallback.application.bodyParams.feedType.equals("VIDEO")) {
            FeedInsertListener videoFeedInsertListener = VideoFeedFragment.feedInsertListener;
            if (videoFeedInsertListener != null) {
                videoFeedInsertListener.onFeedInserted(this.feedPostCallback.feed);
            }
        }
    }
}
