/*
 * Runs 700 ms after FeedPostCallbackAlt accepts a post. It has that callback's adapter show the
 * posted Feed at the stored position, passing the status as text ("200") and the server message.
 */
package com.torritra.application;

import com.torritra.reponsemodels.MainResponse;

class FeedResultRunnable implements Runnable {
    final FeedPostCallbackAlt feedPostCallbackAlt;
    final MainResponse response;

    FeedResultRunnable(FeedPostCallbackAlt feedPostCallbackAlt, MainResponse mainResponse) {
        this.feedPostCallbackAlt = feedPostCallbackAlt;
        this.response = mainResponse;
    }

    @Override
    public void run() {
        this.feedPostCallbackAlt.adapter.updateFeedStatus(
                true,
                this.feedPostCallbackAlt.position,
                this.feedPostCallbackAlt.feed,
                this.response.getStatus().toString(),
                this.response.getMessage());
    }
}
