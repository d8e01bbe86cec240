/*
 * Applies the server's reply to a feed post to four things at once: the list row's views, the Feed
 * object, the FailedPostStore record and the static video-upload flags. onSuccess picks one of
 * three outcomes. A missing or non-200 status marks the post Failed and may show the server
 * message. A 200 reply that is not moderated "YES" copies the returned Data onto the Feed, deletes
 * the local file and hands off to PostedFeedRunnable 700 ms later. A moderated "YES" reply removes
 * the row. onFailure marks the post Failed but does not refresh the list.
 */
package com.torritra.application;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.profile.fields.FeedAdapter;
import app.profile.fields.FeedAdapter.FeedViewHolder;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.FailedPostStore;
import com.torritra.maicci.R;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.models.statecall.offline.UserId;
import com.torritra.reponsemodels.MainResponse;

import java.io.File;

/**
 * Holds everything the reply handler needs, captured when the request is made. All fields are
 * final, and PostedFeedRunnable reads application, adapter, position, feed and source from it
 * after the delay.
 */
class FeedPostCallback implements ApiCallback {
    final ChatApplication application;
    final FeedViewHolder holder;
    final Context context;
    final Feed feed;
    final FeedAdapter adapter;
    /**
     * Index of the row in adapter.feeds. It is used for removal in the moderated case and passed
     * to updateFeedStatus later.
     */
    final int position;
    final FailedPostStore failedPostStore;
    final String postId;
    /**
     * Local media file for this post; it is deleted after a posted reply, and only if it still
     * exists.
     */
    final String filePath;
    /**
     * Name of the list the post was made from; PostedFeedRunnable compares it with "AllFeed" and
     * "VIDEO".
     */
    final String source;

    FeedPostCallback(ChatApplication chatApplication, FeedViewHolder feedViewHolder, Context context, Feed feed, FeedAdapter feedAdapter, int position, FailedPostStore failedPostStore, String postId, String filePath, String source) {
        this.application = chatApplication;
        this.holder = feedViewHolder;
        this.context = context;
        this.feed = feed;
        this.adapter = feedAdapter;
        this.position = position;
        this.failedPostStore = failedPostStore;
        this.postId = postId;
        this.filePath = filePath;
        this.source = source;
    }

    @Override
    public void onSuccess(MainResponse mainResponse) {
        if (mainResponse != null) {
            // getStatus() is boxed and is tested for null first, so a reply with no status counts
            // as a failure instead of failing on unboxing. Any code other than 200, such as 500,
            // takes this branch.
            if (mainResponse.getStatus() == null || mainResponse.getStatus() != 200) {
                this.holder.progressBar.setVisibility(View.GONE);
                this.holder.failedIcon.setVisibility(View.VISIBLE);
                this.holder.statusText.setText(this.context.getResources().getString(R.string.failed));
                this.holder.statusIcon.setVisibility(View.GONE);
                if (this.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    ApiClient2.feedVideoUploading = true;
                    AppConstants.videoUploadFailed = false;
                }
                // This status is keyed by application.bodyParams.feedType, while the posted path
                // records "Posted" with the feed's own type.
                this.failedPostStore.updateStatus(this.postId, this.application.bodyParams.feedType, "Failed");
                // The post is left with uploading=true and status Failed, while the posted and
                // moderated branches set uploading=false.
                this.feed.setUploading(true);
                this.feed.setUploadStatus("Failed");
                // Of the failure paths in this class, only this one refreshes the list; onFailure
                // does not.
                this.adapter.refreshList();

                // A message appears only when both status and message are present. The code
                // becomes text for matching: 401 becomes "401" and opens the logout dialog with
                // the server message, while 400, 410 and any other code show that message as a
                // toast.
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
                    AppConstants.videoUploadFailed = false;
                    ApiClient2.feedVideoUploading = false;
                }
                // The store is updated before Data is applied, so this Posted record uses the feed
                // type as sent, before the reply can overwrite it.
                this.failedPostStore.setUploadingStatus(this.postId, false);
                this.failedPostStore.updateStatus("" + this.postId, this.feed.getFeedType(), "Posted");
                // Each Data field overwrites the Feed only when it is non-null, so locally known
                // values survive a sparse reply.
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
                    // The author block comes from the saved logged-in user values, not from the
                    // reply. Its userId is the feed's user_id after any update from Data above.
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
                    // Missing comment and like counts default to "0".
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
                // Together with the earlier call, Posted is written under both the feed's type and
                // bodyParams.feedType. When the two match, the same record is written twice.
                this.failedPostStore.updateStatus(this.postId, this.application.bodyParams.feedType, "Posted");
                this.feed.setUploadStatus("Posted");
                this.feed.setUploading(false);
                File file = new File(this.filePath);
                if (file.exists()) {
                    Log.e("Deleted file path", " filePath+.." + this.filePath);
                    file.delete();
                }
                // The no-argument Handler binds to the calling thread's Looper, so this method has
                // to run on a thread that has one. PostedFeedRunnable reads bodyParams.feedType
                // when it runs, not at this moment.
                new Handler().postDelayed(new PostedFeedRunnable(this, mainResponse), 700);
            } else {
                this.holder.progressBar.setVisibility(View.GONE);
                this.holder.failedIcon.setVisibility(View.GONE);
                this.holder.statusIcon.setVisibility(View.GONE);
                this.holder.statusText.setText(this.context.getResources().getString(R.string.cancelled));
                this.feed.setUploading(false);
                // The row is removed only if the index is still inside the list. For example, with
                // 3 items, position 3 is skipped, yet updateUploadStatus is still called with that
                // position.
                if (this.adapter.feeds != null && this.adapter.feeds.size() > this.position) {
                    this.adapter.feeds.remove(this.position);
                }
                // Status is 200 in this branch, so toString() yields "200".
                this.adapter.updateUploadStatus(this.position, mainResponse.getStatus().toString(), mainResponse.getMessage());
                this.failedPostStore.setUploadingStatus(this.postId, false);
                this.failedPostStore.updateStatus("" + this.postId, this.feed.getFeedType(), "Posted");
                this.failedPostStore.updateStatus(this.postId, this.application.bodyParams.feedType, "Posted");
                // Cleared for every feed type, whereas the other branches test for VIDEO before
                // touching the flags.
                ApiClient2.feedVideoUploading = false;
            }
        }
    }

    @Override
    public void onFailure(String str) {
        // A transport-level failure sets the same row and Feed state as a non-200 reply. It shows
        // no message, does not refresh the list and leaves videoUploadFailed unchanged.
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.failedIcon.setVisibility(View.VISIBLE);
        this.holder.statusText.setText(this.context.getResources().getString(R.string.failed));
        this.holder.statusIcon.setVisibility(View.GONE);
        if (this.feed.getFeedType().equalsIgnoreCase("VIDEO")) {
            ApiClient2.feedVideoUploading = true;
        }
        this.feed.setUploading(true);
        this.feed.setUploadStatus("Failed");
        this.failedPostStore.updateStatus("" + this.postId, this.application.bodyParams.feedType, "Failed");
    }
}
