/*
 * Runnable that, when run, passes its upload's server status (as a string) and message to the
 * FeedListAdapter row whose position and feed its FeedPostUploadListener holds.
 */
package com.torritra.application;

import com.torritra.reponsemodels.MainResponse;

class FeedPostRefreshTask implements Runnable{

    final MainResponse response;
    final FeedPostUploadListener outer;

    FeedPostRefreshTask(FeedPostUploadListener outer, MainResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {

        outer.adapter.updateFeedStatus(true, outer.position, outer.feed, response.getStatus() + "",
                response.getMessage());

    }
}
