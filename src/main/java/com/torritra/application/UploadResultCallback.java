/*
 * Continues a feed upload once the media transfer ends, taking every value it needs from the
 * FeedUploadCallback that started it. A finished transfer either requests a thumbnail slot with
 * type "VIDEOTHUMB" or, if the network is up, calls sendFeed with both the original file name and
 * the server-assigned one. A transfer that ends while offline, or one that fails, marks the post
 * Failed in the row, the Feed and FailedPostStore. For VIDEO feeds it also sets both static video
 * flags.
 */
package com.torritra.application;

import android.view.View;

import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;

class UploadResultCallback implements app.profile.contest.UploadCallback {
    final FeedUploadCallback feedUploadCallback;
    /**
     * Server-assigned name that the local file was renamed to; it is sent to sendFeed next to the
     * original mediaFileName.
     */
    final String fileName;

    UploadResultCallback(FeedUploadCallback feedUploadCallback, String fileName) {
        this.feedUploadCallback = feedUploadCallback;
        this.fileName = fileName;
    }

    @Override
    public void onUploadFinished(boolean needsThumbnail) {
        // The thumbnail request passes neither fileName nor the network check below; it goes ahead
        // regardless of connectivity.
        if (needsThumbnail) {
            // the video itself is uploaded; request an upload slot for its thumbnail next
            this.feedUploadCallback.application.uploadMediaFeed(
                    this.feedUploadCallback.activity,
                    this.feedUploadCallback.adapter,
                    this.feedUploadCallback.source,
                    "VIDEOTHUMB",
                    this.feedUploadCallback.holder,
                    this.feedUploadCallback.feed,
                    this.feedUploadCallback.position,
                    this.feedUploadCallback.eventId);
            return;
        }
        // Connectivity is checked just before sendFeed, so a transfer that finished while the
        // device went offline is marked Failed here instead of being posted.
        if (!NetworkUtils.isNetworkAvailable(this.feedUploadCallback.context)) {
            System.out.println("Something with uploaded exception -- Cancelled123");
            this.feedUploadCallback.holder.progressBar.setVisibility(View.GONE);
            this.feedUploadCallback.holder.failedIcon.setVisibility(View.VISIBLE);
            this.feedUploadCallback.holder.statusText.setText(
                    this.feedUploadCallback.application.getResources().getString(R.string.failed));
            this.feedUploadCallback.holder.statusIcon.setVisibility(View.GONE);
            this.feedUploadCallback.feed.setUploading(true);
            this.feedUploadCallback.feed.setUploadStatus("Failed");
            if (this.feedUploadCallback.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                ApiClient2.feedVideoUploading = true;
                AppConstants.videoUploadFailed = true;
            }
            this.feedUploadCallback.failedPostStore.setUploadingStatus(this.feedUploadCallback.postId, false);
            this.feedUploadCallback.failedPostStore.updateStatus(
                    "" + this.feedUploadCallback.postId,
                    this.feedUploadCallback.feedType,
                    "Failed");
            // This offline path shows a toast, while onUploadFailed records the same failure
            // without one.
            this.feedUploadCallback.application.helper.showToast(
                    null, "No internet connection");
            return;
        }

        // postId is passed as text; mediaFileName is the name before renaming and fileName the
        // name after it.
        this.feedUploadCallback.application.sendFeed(
                this.feedUploadCallback.context,
                this.feedUploadCallback.thumbWidth,
                this.feedUploadCallback.thumbHeight,
                "" + this.feedUploadCallback.postId,
                this.feedUploadCallback.failedPostStore,
                this.feedUploadCallback.adapter,
                this.feedUploadCallback.source,
                this.feedUploadCallback.holder,
                this.feedUploadCallback.feed,
                this.feedUploadCallback.position,
                this.feedUploadCallback.mediaFileName,
                this.fileName,
                this.feedUploadCallback.eventId,
                this.feedUploadCallback.organiserId,
                this.feedUploadCallback.apiKey);
    }

    @Override
    public void onUploadFailed() {
        System.out.println("Something with uploaded exception -- Cancelled123");
        this.feedUploadCallback.holder.progressBar.setVisibility(View.GONE);
        this.feedUploadCallback.holder.failedIcon.setVisibility(View.VISIBLE);
        this.feedUploadCallback.holder.statusText.setText(
                this.feedUploadCallback.application.getResources().getString(R.string.failed));
        this.feedUploadCallback.holder.statusIcon.setVisibility(View.GONE);
        this.feedUploadCallback.feed.setUploading(true);
        this.feedUploadCallback.feed.setUploadStatus("Failed");
        if (this.feedUploadCallback.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiClient2.feedVideoUploading = true;
            AppConstants.videoUploadFailed = true;
        }
        this.feedUploadCallback.failedPostStore.setUploadingStatus(this.feedUploadCallback.postId, false);
        this.feedUploadCallback.failedPostStore.updateStatus(
                "" + this.feedUploadCallback.postId,
                this.feedUploadCallback.feedType,
                "Failed");
    }
}
