/*
 * Handles the same post reply for a FeedListAdapter row: it updates the row's views, the Feed and
 * the ContestFeedHandler record. A successful, unmoderated reply copies non-null Data fields onto
 * the Feed, rebuilds the author from saved user values, deletes the local file and schedules
 * FeedResultRunnable 700 ms later. The failure and moderated outcomes update the row at once. The
 * video flags it writes are static, so every reader of ApiClient2.contestVideoUploading and
 * AppConstants.postVideoUploadFailed sees them.
 */
package com.torritra.application;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.profile.fields.FeedListAdapter;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.ContestFeedHandler;
import com.torritra.maicci.R;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.models.statecall.offline.UserId;
import com.torritra.reponsemodels.MainResponse;

import java.io.File;

/**
 * The FeedListAdapter counterpart of FeedPostCallback. Status goes to ContestFeedHandler, keyed by
 * both postId and contestKey, and video state lives in contestVideoUploading and postVideoUploadFailed.
 * The three outcomes match: non-200 fails, 200 posts, moderated "YES" removes the row.
 */
class FeedPostCallbackAlt implements ApiCallback {
    final ChatApplication application;
    final FeedListAdapter.FeedItemHolder holder;
    final Context context;
    final Feed feed;
    final FeedListAdapter adapter;
    /**
     * Row index in adapter.feeds, captured at construction. It is used for removal when moderated
     * and read again by FeedResultRunnable.
     */
    final int position;
    final ContestFeedHandler contestFeedHandler;
    final String postId;
    /**
     * Second key of every ContestFeedHandler call, passed alongside postId.
     */
    final String contestKey;
    /**
     * Local media file, deleted after a posted reply if it still exists.
     */
    final String filePath;

    FeedPostCallbackAlt(ChatApplication application, FeedListAdapter.FeedItemHolder holder, Context context, Feed feed, FeedListAdapter adapter, int position, ContestFeedHandler contestFeedHandler, String postId, String contestKey, String filePath) {
        this.application = application;
        this.holder = holder;
        this.context = context;
        this.feed = feed;
        this.adapter = adapter;
        this.position = position;
        this.contestFeedHandler = contestFeedHandler;
        this.postId = postId;
        this.contestKey = contestKey;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(MainResponse mainResponse) {
        if (mainResponse != null) {
            // getStatus() is boxed. A null status is treated as failure before any comparison, and
            // any non-200 code, such as 403, also lands here.
            if (mainResponse.getStatus() == null || mainResponse.getStatus() != 200) {
                this.holder.progressBar.setVisibility(View.GONE);
                this.holder.failedIcon.setVisibility(View.VISIBLE);
                this.holder.statusText.setText(this.context.getResources().getString(R.string.failed));
                this.holder.statusIcon.setVisibility(View.GONE);
                if (this.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    // For video, this failure path sets both post flags, as onFailure does.
                    ApiClient2.contestVideoUploading = true;
                    AppConstants.postVideoUploadFailed = true;
                }
                // Status is keyed by bodyParams.feedType here. The posted path records "Posted"
                // with the feed's own type.
                this.contestFeedHandler.updateStatus(this.postId, this.contestKey, this.application.bodyParams.feedType, "Failed");
                this.feed.setUploading(true);
                this.feed.setUploadStatus("Failed");
                // Of the failure paths, only this one refreshes the list; onFailure leaves it
                // alone.
                this.adapter.refreshList();

                // A message appears only when both status and message are set. For example, status
                // 401 becomes "401" and opens the logout dialog, while 400, 410 and every other
                // code show the server message as a toast.
                if (mainResponse.getStatus() != null) {
                    String errorCode = "" + mainResponse.getStatus();
                    if (mainResponse.getMessage() != null) {
                        String msgServer = "" + mainResponse.getMessage();
                        if (errorCode.equalsIgnoreCase("400")) {
                            this.application.helper.showToast(null, msgServer);
                        } else if (errorCode.equalsIgnoreCase("401")) {
                            this.application.helper.showUpdateLogoutDialog(this.context, "", "logout", R.drawable.logout_icon, this.context.getResources().getString(R.string.logout_title), msgServer, this.context.getResources().getString(R.string.login), false);
                        } else if (errorCode.equalsIgnoreCase("410")) {
                            this.application.helper.showToast(null, msgServer);
                        } else {
                            this.application.helper.showToast(null, msgServer);
                        }
                    }
                }
            } else if (mainResponse.getIs_moderated() == null || !mainResponse.getIs_moderated().equals("YES")) {
                this.holder.progressBar.setVisibility(View.GONE);
                this.holder.failedIcon.setVisibility(View.GONE);
                this.holder.statusIcon.setVisibility(View.VISIBLE);
                this.holder.statusText.setText(this.context.getResources().getString(R.string.posted_successfully));
                if (this.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    AppConstants.postVideoUploadFailed = false;
                    ApiClient2.contestVideoUploading = false;
                }
                // The uploading flag is cleared and Posted is recorded under the feed type as
                // sent, before Data may replace that type.
                this.contestFeedHandler.setUploadingStatus(this.postId, this.contestKey, false);
                this.contestFeedHandler.updateStatus("" + this.postId, this.contestKey, this.feed.getFeedType(), "Posted");
                // Data fields overwrite the Feed only when non-null, so values already on the Feed
                // stay when the reply omits them.
                if (mainResponse.getData() != null) {
                    Data data = mainResponse.getData();
                    if (data.getImage() != null) {
                        this.feed.setImage(data.getImage());
                    }
                    if (data.getSlotid() != null) {
                        this.feed.setId(data.getSlotid());
                    }
                    if (data.getFeedType() != null) {
                        this.feed.setFeedType(data.getFeedType());
                    }
                    if (data.getUserId() != null) {
                        this.feed.setUser_id(data.getUserId());
                    }
                    if (data.getVideoSubType() != null) {
                        this.feed.setVideoSubType(data.getVideoSubType());
                    }
                    if (data.getVideo() != null) {
                        this.feed.setVideo(data.getVideo());
                    }
                    if (data.getImageUrl() != null) {
                        this.feed.setImageUrl(data.getImageUrl());
                    }
                    // The author is built from the saved logged-in user, and its userId is the
                    // Feed's user_id after any update from Data.
                    UserId userId = new UserId();
                    userId.setFirstName(this.application.helper.getSavedString(AppConstants.loggedInUserFirstname));
                    userId.setLastName(this.application.helper.getSavedString(AppConstants.loggedInUserLastname));
                    userId.setId(this.application.helper.getSavedString(AppConstants.loggedInUserId));
                    userId.setUserId(this.feed.getUser_id());
                    ProfilePictures profilePictures = new ProfilePictures();
                    profilePictures.setOrignal(this.application.helper.getSavedString(AppConstants.loggedInUserProfileOrg));
                    profilePictures.setThumb(this.application.helper.getSavedString(AppConstants.loggedInUserProfileThumb));
                    userId.setProfilePictures(profilePictures);
                    userId.setOrganisationName(this.application.helper.getSavedString(AppConstants.loggedInUserOrganisationName));
                    this.feed.setUserId(userId);
                    if (data.getInfo() != null) {
                        this.feed.setInfo(data.getInfo());
                    }
                    if (data.getLocalCreatedAt() != null) {
                        this.feed.setLocalCreatedAt(data.getLocalCreatedAt());
                    }
                    // Missing counts default to "0".
                    String likes = "0";
                    if (data.getCommentCount() != null) {
                        this.feed.setCommentCount(data.getCommentCount());
                    } else {
                        this.feed.setCommentCount("0");
                    }
                    if (data.getLikes() != null) {
                        likes = data.getLikes();
                    }
                    this.feed.setLikes(likes);
                    if (data.getFeedType() != null) {
                        this.feed.setFeedType(data.getFeedType());
                    }
                }
                // With the earlier call, Posted is stored under both the feed's own type and
                // bodyParams.feedType for the same postId and contestKey.
                this.contestFeedHandler.updateStatus(this.postId, this.contestKey, this.application.bodyParams.feedType, "Posted");
                this.feed.setUploadStatus("Posted");
                this.feed.setUploading(false);
                File file = new File(this.filePath);
                if (file.exists()) {
                    Log.e("Deleted file path", " filePath+.." + this.filePath);
                    file.delete();
                }
                // The no-argument Handler uses the calling thread's Looper, which this method
                // therefore needs. FeedResultRunnable updates only this adapter's row; unlike
                // PostedFeedRunnable, it inserts the feed into no other list.
                new Handler().postDelayed(new FeedResultRunnable(this, mainResponse), 700);
            } else {
                this.holder.progressBar.setVisibility(View.GONE);
                this.holder.failedIcon.setVisibility(View.GONE);
                this.holder.statusIcon.setVisibility(View.GONE);
                this.holder.statusText.setText(this.context.getResources().getString(R.string.cancelled));
                this.feed.setUploading(false);
                // Removal is guarded by the list size: with 2 feeds, position 2 is skipped.
                // updateUploadStatus still runs with that position.
                if (this.adapter.feeds != null && this.adapter.feeds.size() > this.position) {
                    this.adapter.feeds.remove(this.position);
                }
                // Status is 200 in this branch, so toString() gives "200".
                this.adapter.updateUploadStatus(this.position, mainResponse.getStatus().toString(), mainResponse.getMessage());
                this.contestFeedHandler.setUploadingStatus(this.postId, this.contestKey, false);
                this.contestFeedHandler.updateStatus("" + this.postId, this.contestKey, this.feed.getFeedType(), "Posted");
                this.contestFeedHandler.updateStatus(this.postId, this.contestKey, this.application.bodyParams.feedType, "Posted");
                // Both video flags are reset for every feed type; the other branches only touch
                // them for VIDEO.
                ApiClient2.contestVideoUploading = false;
                AppConstants.postVideoUploadFailed = false;
            }
        }
    }

    @Override
    public void onFailure(String str) {
        // A transport failure leaves the row and Feed as a non-200 reply does, but shows no
        // message and does not refresh the list.
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.failedIcon.setVisibility(View.VISIBLE);
        this.holder.statusText.setText(this.context.getResources().getString(R.string.failed));
        this.holder.statusIcon.setVisibility(View.GONE);
        if (this.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiClient2.contestVideoUploading = true;
            AppConstants.postVideoUploadFailed = true;
        }
        this.feed.setUploading(true);
        this.feed.setUploadStatus("Failed");
        this.contestFeedHandler.updateStatus("" + this.postId, this.contestKey, this.application.bodyParams.feedType, "Failed");
    }
}
