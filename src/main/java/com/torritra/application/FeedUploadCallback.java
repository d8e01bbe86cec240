/*
 * Handles the reply that supplies an upload URL and a server file name for a feed's media. When
 * both are present, it renames the local file to the server name in the same folder and starts
 * uploadFile with an UploadResultCallback. That callback carries this object's fields on to
 * sendFeed or a thumbnail request. Any other reply, and onFailure, mark the post Failed in
 * FailedPostStore, in the row and in the Feed, set both video flags for VIDEO feeds and refresh
 * the list.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.FailedPostStore;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.reponsemodels.MainResponse;

import java.io.File;

class FeedUploadCallback implements ApiCallback {
    final ChatApplication application;
    final String mediaType;
    final String mediaPath;
    final String mediaFileName;
    final Feed feed;
    final FailedPostStore failedPostStore;
    final String postId;
    final File file;
    final String originalName;
    final BodyParameterClass bodyParams;
    final Activity activity;
    final app.profile.fields.FeedAdapter adapter;
    final String source;
    final app.profile.fields.FeedAdapter.FeedViewHolder holder;
    final int position;
    final String eventId;
    final Context context;
    /**
     * The thumbnail dimensions are not used here; UploadResultCallback passes them unchanged to
     * sendFeed.
     */
    final int thumbWidth;
    final int thumbHeight;
    final String organiserId;
    final String apiKey;
    /**
     * Type key for every Failed record written here and in UploadResultCallback.
     */
    final String feedType;

    FeedUploadCallback(ChatApplication application, String mediaType, String mediaPath, String mediaFileName, Feed feed, FailedPostStore failedPostStore, String postId, File file, String originalName, BodyParameterClass bodyParameterClass, Activity activity, app.profile.fields.FeedAdapter feedAdapter, String source, app.profile.fields.FeedAdapter.FeedViewHolder feedViewHolder, int position, String eventId, Context context, int thumbWidth, int thumbHeight, String organiserId, String apiKey, String feedType) {
        this.application = application;
        this.mediaType = mediaType;
        this.mediaPath = mediaPath;
        this.mediaFileName = mediaFileName;
        this.feed = feed;
        this.failedPostStore = failedPostStore;
        this.postId = postId;
        this.file = file;
        this.originalName = originalName;
        this.bodyParams = bodyParameterClass;
        this.activity = activity;
        this.adapter = feedAdapter;
        this.source = source;
        this.holder = feedViewHolder;
        this.position = position;
        this.eventId = eventId;
        this.context = context;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.organiserId = organiserId;
        this.apiKey = apiKey;
        this.feedType = feedType;
    }

    @Override
    public void onSuccess(MainResponse mainResponse) {
        if (mainResponse != null && mainResponse.getStatus() == 200 && mainResponse.getData() != null) {
            String uploadURL = "";
            // Blank values count as missing: an uploadURL of "  " stays "". Both the URL and the
            // file name must be non-blank before anything is uploaded.
            if (mainResponse.getData().getUploadURL() != null && !mainResponse.getData().getUploadURL().trim().isEmpty()) {
                uploadURL = mainResponse.getData().getUploadURL();
            }
            String fileName = "";
            if (mainResponse.getData().getFileName() != null && !mainResponse.getData().getFileName().trim().isEmpty()) {
                fileName = mainResponse.getData().getFileName();
            }
            if (!fileName.isEmpty() && !uploadURL.isEmpty()) {
                // rename the local file to the name assigned by the server before uploading it
                if (this.mediaType.equals("VIDEO")) {
                    // Removing the file name from mediaPath leaves the folder. For example,
                    // "/dir/a.mp4" with mediaFileName "a.mp4" gives "/dir/", so from is /dir/a.mp4
                    // and to is /dir/x.mp4 for a server name "x.mp4".
                    File from = new File(this.mediaPath.replace(this.mediaFileName, ""), this.mediaFileName);
                    File to = new File(this.mediaPath.replace(this.mediaFileName, ""), fileName);
                    // The upload goes ahead with the new path whatever renameTo returns.
                    from.renameTo(to);
                    // The video path records the renamed location in the Feed and in the store;
                    // the non-video path does not.
                    this.feed.setMediaPath(to.getPath());
                    this.failedPostStore.saveMediaPath(this.postId, to.getPath());
                    this.application.uploadFile(
                            uploadURL,
                            this.mediaType,
                            to.getPath(),
                            this.bodyParams.contentType,
                            new UploadResultCallback(this, fileName));
                    // Returning here skips both the failure marking and refreshList; the
                    // UploadResultCallback decides what happens next.
                    return;
                }

                // Non-video media is renamed the same way, using the File's path and originalName
                // instead of mediaPath and mediaFileName.
                File from = new File(this.file.getPath().replace(this.originalName, ""), this.originalName);
                File to = new File(this.file.getPath().replace(this.originalName, ""), fileName);
                from.renameTo(to);
                this.application.uploadFile(
                        uploadURL,
                        this.mediaType,
                        to.getPath(),
                        this.bodyParams.contentType,
                        new UploadResultCallback(this, fileName));
                return;

            }
            // Reached when the reply is a 200 with data but lacks a usable URL or file name.
            this.failedPostStore.setUploadingStatus(this.postId, false);
            this.failedPostStore.updateStatus("" + this.postId, this.feedType, "Failed");
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.failedIcon.setVisibility(View.VISIBLE);
            this.holder.statusText.setText(this.application.getResources().getString(R.string.failed));
            this.holder.statusIcon.setVisibility(View.GONE);
            this.feed.setUploadStatus("Failed");
            this.feed.setUploading(true);
            if (this.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                ApiClient2.feedVideoUploading = true;
                AppConstants.videoUploadFailed = true;
            }
        } else {
            this.failedPostStore.setUploadingStatus(this.postId, false);
            this.failedPostStore.updateStatus("" + this.postId, this.feedType, "Failed");
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.failedIcon.setVisibility(View.VISIBLE);
            this.holder.statusText.setText(this.application.getResources().getString(R.string.failed));
            this.holder.statusIcon.setVisibility(View.GONE);
            this.feed.setUploadStatus("Failed");
            this.feed.setUploading(true);
            if (this.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                ApiClient2.feedVideoUploading = true;
                AppConstants.videoUploadFailed = true;
            }
        }
        // Runs only after a failure branch, since both upload paths return before this point.
        this.adapter.refreshList();
    }

    @Override
    public void onFailure(String str) {
        // A failed request gets the same Failed marking and list refresh as an unusable reply.
        this.failedPostStore.setUploadingStatus(this.postId, false);
        this.failedPostStore.updateStatus("" + this.postId, this.feedType, "Failed");
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.failedIcon.setVisibility(View.VISIBLE);
        this.holder.statusText.setText(this.application.getResources().getString(R.string.failed));
        this.holder.statusIcon.setVisibility(View.GONE);
        this.feed.setUploadStatus("Failed");
        this.feed.setUploading(true);
        if (this.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiClient2.feedVideoUploading = true;
            AppConstants.videoUploadFailed = true;
        }
        this.adapter.refreshList();
    }
}
