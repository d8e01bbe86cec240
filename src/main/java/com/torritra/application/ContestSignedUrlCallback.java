/*
 * Carries everything one contest entry's upload needs, from the "signed_url" reply to the sending
 * of the entry, in final fields set by the constructor, so the chain of callbacks never reaches
 * back to its caller. onSuccess checks the reply, renames the file and uploads it through
 * ChatApplication.uploadFile, and the UploadCallback then picks the next step. Each failure path,
 * whether a missing URL, an upload failure, lost network or a failed request, goes through
 * markFailed, which updates the handler, the Feed and the row's holder together.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.ContestFeedHandler;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.reponsemodels.MainResponse;

import java.io.File;

import app.profile.contest.UploadCallback;
import app.profile.fields.FeedListAdapter;

/**
 * The contest twin of FeedUploadCallback: handles the reply to an entry's "signed_url" request.
 * The local file is renamed to the backend's name and uploaded; after a video its thumbnail gets
 * a slot next ("VIDEOTHUMB"), after the last file the entry is sent ("create_contest_feed").
 * Without an upload URL and a file name, or offline, the entry is marked "Failed".
 */
class ContestSignedUrlCallback implements ApiCallback {
    final ChatApplication application;
    /**
     * "VIDEO" decides which path is renamed: mediaPath for a video, the file field for anything
     * else.
     */
    final String mediaType;
    final String mediaPath;
    /**
     * The file's name inside mediaPath. Removing it from mediaPath gives the directory, and it is
     * also handed to sendContestFeed next to the backend's name.
     */
    final String mediaFileName;
    final Feed feed;
    final ContestFeedHandler feedHandler;
    final String postId;
    final String contestId;
    final File file;
    /**
     * For a file that is not a video: originalName is removed from file's path to get the
     * directory, then renamed.
     */
    final String originalName;
    final BodyParameterClass bodyParams;
    final Activity activity;
    final FeedListAdapter adapter;
    final String source;
    final FeedListAdapter.FeedItemHolder holder;
    final int position;
    final String eventId;
    final Context context;
    /**
     * Passed through unchanged to sendContestFeed with the entry.
     */
    final int thumbWidth;
    final int thumbHeight;
    final String organiserId;
    final String apiKey;
    /**
     * The type recorded with the "Failed" status in the handler.
     */
    final String feedType;

    /**
     * Only stores its arguments; nothing runs until the reply comes.
     */
    ContestSignedUrlCallback(ChatApplication application, String mediaType, String mediaPath, String mediaFileName, Feed feed,
                             ContestFeedHandler feedHandler, String postId, String contestId, File file, String originalName,
                             BodyParameterClass bodyParameterClass, Activity activity, FeedListAdapter adapter, String source,
                             FeedListAdapter.FeedItemHolder holder, int position, String eventId, Context context, int thumbWidth,
                             int thumbHeight, String organiserId, String apiKey, String feedType) {
        this.application = application;
        this.mediaType = mediaType;
        this.mediaPath = mediaPath;
        this.mediaFileName = mediaFileName;
        this.feed = feed;
        this.feedHandler = feedHandler;
        this.postId = postId;
        this.contestId = contestId;
        this.file = file;
        this.originalName = originalName;
        this.bodyParams = bodyParameterClass;
        this.activity = activity;
        this.adapter = adapter;
        this.source = source;
        this.holder = holder;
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
        String uploadURL = "";
        String fileName = "";
        // getStatus() is null-checked first because comparing a null Integer with 200 would throw
        // while unboxing.
        if (mainResponse != null && mainResponse.getStatus() != null && mainResponse.getStatus() == 200 && mainResponse.getData() != null) {
            // A URL made only of whitespace counts as missing, as does a blank file name below.
            if (mainResponse.getData().getUploadURL() != null && !mainResponse.getData().getUploadURL().trim().isEmpty()) {
                uploadURL = mainResponse.getData().getUploadURL();
            }
            if (mainResponse.getData().getFileName() != null && !mainResponse.getData().getFileName().trim().isEmpty()) {
                fileName = mainResponse.getData().getFileName();
            }
        }
        // Example: a 200 reply with an upload URL but a blank file name marks the entry failed,
        // and nothing is renamed or uploaded.
        if (uploadURL.isEmpty() || fileName.isEmpty()) {
            markFailed();
            return;
        }
        // rename the local file to the name the backend gave it, then upload it
        File from;
        File to;
        if (mediaType.equals("VIDEO")) {
            // Example: mediaPath "/files/clip.mp4" with mediaFileName "clip.mp4" gives the
            // directory "/files/", so the file moves from "/files/clip.mp4" to "/files/" plus the
            // backend's name.
            from = new File(mediaPath.replace(mediaFileName, ""), mediaFileName);
            to = new File(mediaPath.replace(mediaFileName, ""), fileName);
        } else {
            from = new File(file.getPath().replace(originalName, ""), originalName);
            to = new File(file.getPath().replace(originalName, ""), fileName);
        }
        // The rename stays inside the same directory; only the name changes.
        from.renameTo(to);
        // Only for a video are the Feed and the handler told the new path; an image's Feed keeps
        // its old path.
        if (mediaType.equals("VIDEO")) {
            feed.setMediaPath(to.getPath());
            feedHandler.saveMediaPath(postId, contestId, to.getPath());
        }
        // A final copy so the anonymous UploadCallback can pass the backend's name on to
        // sendContestFeed.
        final String uploadedName = fileName;
        application.uploadFile(uploadURL, mediaType, to.getPath(), bodyParams.contentType, new UploadCallback() {
            @Override
            public void onUploadFinished(boolean needsThumbnail) {
                if (needsThumbnail) {
                    // Starts the thumbnail's own signed-URL round for the same Feed and row.
                    application.uploadContestMedia(activity, adapter, source, "VIDEOTHUMB", holder, feed, position, eventId);
                } else if (!NetworkUtils.isNetworkAvailable(context)) {
                    markFailed();
                } else {
                    // Both names go along: mediaFileName, the local name before the rename, and
                    // uploadedName, the name the backend gave.
                    application.sendContestFeed(context, thumbWidth, thumbHeight, "" + postId, feedHandler, adapter, source, holder,
                            feed, position, contestId, mediaFileName, uploadedName, eventId, organiserId, apiKey);
                }
            }

            @Override
            public void onUploadFailed() {
                markFailed();
            }
        });
    }

    @Override
    public void onFailure(String message) {
        markFailed();
    }

    /** The row, the entry and the handler all record "Failed"; a video's flags stay set for the retry. */
    private void markFailed() {
        feedHandler.setUploadingStatus(postId, contestId, false);
        feedHandler.updateStatus("" + postId, contestId, feedType, "Failed");
        // The spinner and status icon give way to the failed icon and text.
        holder.progressBar.setVisibility(View.GONE);
        holder.failedIcon.setVisibility(View.VISIBLE);
        holder.statusText.setText(application.getResources().getString(R.string.failed));
        holder.statusIcon.setVisibility(View.GONE);
        feed.setUploadStatus("Failed");
        feed.setUploading(true);
        // This tests the Feed's type, not mediaType, so the video flags are set for a video entry
        // whatever media this step was uploading.
        if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiClient2.contestVideoUploading = true;
            AppConstants.postVideoUploadFailed = true;
        }
        // Redraws the list so the row shows the failed state.
        adapter.refreshList();
    }
}
