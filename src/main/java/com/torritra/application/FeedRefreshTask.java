/*
 * Runs 700 ms after a FeedUploadListener upload is posted. It first updates the adapter row with
 * the reply's status and message, then offers the finished feed to the tab fragments' static
 * feedInsertListener fields so other tabs can show it. FeedFragment receives every type and each
 * typed fragment only its own feedType; a null listener is skipped.
 */
package com.torritra.application;

import com.torritra.fragment.feed.DiscussionFeedFragment;
import com.torritra.fragment.feed.FeedFragment;
import com.torritra.fragment.feed.IntroFeedFragment;
import com.torritra.fragment.feed.LinksFeedFragment;
import com.torritra.fragment.feed.PhotoFeedFragment;
import com.torritra.fragment.feed.SelfieFeedFragment;
import com.torritra.fragment.feed.VideoFeedFragment;
import com.torritra.reponsemodels.MainResponse;

class FeedRefreshTask implements Runnable{

    final MainResponse response;
    final FeedUploadListener outer;

    FeedRefreshTask(FeedUploadListener outer, MainResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {

        outer.adapter.updateFeedStatus(true, outer.position, outer.feed, response.getStatus() + "", response.getMessage());

        // The tab in view is skipped throughout; only updateFeedStatus above touches it. Tab names are
        // compared case-sensitively.
        if (!outer.currentTab.equals("AllFeed")) {

            // For example, a PHOTO post made from the SELFIE tab reaches both FeedFragment and
            // PhotoFeedFragment; made from the PHOTO tab, it reaches only FeedFragment.
            if (FeedFragment.feedInsertListener != null) {
                FeedFragment.feedInsertListener.onFeedInserted(outer.feed);
            }
        }

        // Matches on the feedType captured when the listener was built, not on feed.getFeedType(),
        // which the reply may have changed.
        if (!outer.currentTab.equals("PHOTO") && outer.feedType
                .equals("PHOTO")) {

            if (PhotoFeedFragment.feedInsertListener != null) {
                PhotoFeedFragment.feedInsertListener.onFeedInserted(outer.feed);
            }

        }

        if (!outer.currentTab.equals("SELFIE") && outer.feedType
                .equals("SELFIE")) {

            if (SelfieFeedFragment.feedInsertListener != null) {
                SelfieFeedFragment.feedInsertListener.onFeedInserted(outer.feed);
            }

        }

        if (!outer.currentTab.equals("DISCUSSION") && outer.feedType
                .equals("DISCUSSION")) {

            if (DiscussionFeedFragment.feedInsertListener != null) {
                DiscussionFeedFragment.feedInsertListener.onFeedInserted(outer.feed);
            }

        }

        if (!outer.currentTab.equals("LINKS") && outer.feedType
                .equals("LINKS")) {

            if (LinksFeedFragment.feedInsertListener != null) {
                LinksFeedFragment.feedInsertListener.onFeedInserted(outer.feed);
            }

        }

        if (!outer.currentTab.equals("VIDEO") && outer.feedType
                .equals("VIDEO")) {

            if (VideoFeedFragment.feedInsertListener != null) {
                VideoFeedFragment.feedInsertListener.onFeedInserted(outer.feed);
            }

        }
        if (!outer.currentTab.equals("INTRO") && outer.feedType
                .equals("INTRO")) {

            if (IntroFeedFragment.feedInsertListener != null) {
                IntroFeedFragment.feedInsertListener.onFeedInserted(outer.feed);
            }

        }

    }
}
