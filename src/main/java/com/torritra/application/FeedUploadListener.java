/*
 * Handles upload-service callbacks for one feed post shown in a FeedAdapter row, keeping the
 * holder views, the Feed model, the adapter's feeds list and the FailedPostStore status for postId
 * and feedType in step. onCompleted parses the body into MainResponse with Gson and chooses among
 * four outcomes: moderated (shown as pending and removed), posted (server data copied, local file
 * deleted, FeedRefreshTask scheduled), a 401 (removed as Cancelled), or any other status or an
 * unreadable body (kept as Failed). onProgress, onCancelled and onError cover the rest of the
 * upload's life. All callbacks share the final fields set by the constructor, including the row
 * position and the tab the upload started from.
 */
package com.torritra.application;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.torritra.helper.GeneralHelper;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.models.statecall.offline.UserId;
import com.torritra.reponsemodels.MainResponse;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import app.profile.fields.FeedAdapter;
import app.profile.fields.FeedAdapter.FeedViewHolder;

import java.io.File;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

class FeedUploadListener implements UploadStatusDelegate  {

    final FeedViewHolder holder;
    final GeneralHelper helper;
    final Feed feed;
    /**
     * Every status written here is one of Posted, Cancelled or Failed, keyed by postId and
     * feedType.
     */
    final FailedPostStore store;
    final String postId;
    final String feedType;
    final FeedAdapter adapter;
    /**
     * Compared case-insensitively with the saved event id; a mismatch skips the moderated-reply
     * handling and the delayed FeedRefreshTask.
     */
    final String eventId;
    /**
     * Row index fixed at construction; removing feed from adapter.feeds does not adjust it, and
     * updateUploadStatus and FeedRefreshTask still use this value.
     */
    final int position;
    /**
     * Local copy of the uploaded media; it is deleted only after a posted, unmoderated reply, so
     * every other outcome leaves it on disk.
     */
    final String filePath;
    /**
     * Tab the upload was started from; only FeedRefreshTask reads it, to choose which other tabs
     * receive the finished feed.
     */
    final String currentTab;
    final Activity activity;

    FeedUploadListener(ChatApplication chatApplication, FeedViewHolder holder, GeneralHelper helper, Feed feed, FailedPostStore store, String postId, String feedType, FeedAdapter adapter, String eventId, int position, String filePath, String currentTab, Activity activity) {
        this.holder = holder;
        this.helper = helper;
        this.feed = feed;
        this.store = store;
        this.postId = postId;
        this.feedType = feedType;
        this.adapter = adapter;
        this.eventId = eventId;
        this.position = position;
        this.filePath = filePath;
        this.currentTab = currentTab;
        this.activity = activity;
    }

    /**
     * A cancelled upload clears all three indicators, drops the feed from the adapter's list and
     * records Cancelled in the store.
     */
    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {

        holder.progressBar.setVisibility(View.GONE);
        holder.failedIcon.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.GONE);
        holder.statusText.setText(context.getResources().getString(R.string.cancelled));

        // The row is removed by its feed, so nothing is removed once it has left the list.
        if (adapter.feeds != null) {
            adapter.feeds.remove(feed);
        }
        store.updateStatus(postId, feedType, "Cancelled");

        // Reports the row with an empty status and message, as the 401 branch of onCompleted also
        // does.
        adapter.updateUploadStatus(position, "", "");

        helper.logDebug("upload_onCancel--1", uploadInfo.getUploadId());

    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        MainResponse response;
        try {
            // Only JsonParseException is caught; a malformed body becomes null and falls into the
            // unreadable branch below, the same as a reply with no status.
            response = new GsonBuilder().create().fromJson(serverResponse.getBodyAsString(), MainResponse.class);
        } catch (JsonParseException e) {
            response = null;
        }
        // A null response and a null status both go to the final else, which keeps the row as
        // Failed.
        if (response != null && response.getStatus() != null) {

            if (response.getStatus() == 200) {
                // Moderation is recognised only by the exact, case-sensitive value YES; null or
                // any other value takes the posted path.
                if (response.getIs_moderated() != null && response.getIs_moderated().equals("YES")) {
                    // Outside the saved event a moderated reply changes nothing. Inside it, unlike
                    // FeedPostUploadListener, this branch removes the feed without calling
                    // refreshList.
                    if (eventId.equalsIgnoreCase(helper.getSavedString(AppConstants.eventId))) {
                        //hide Progress and move to remove pending state
                        holder.progressBar.setVisibility(View.GONE);
                        holder.failedIcon.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                        holder.statusText.setText(context.getResources().getString(R.string.pending));
                        feed.setUploading(false);

                        if (adapter.feeds != null) {
                            adapter.feeds.remove(feed);
                        }

                        // A post awaiting moderation is recorded with the same Cancelled status as
                        // a user cancel, and it has also left the local list.
                        store.updateStatus(postId, feedType, "Cancelled");

                        adapter.updateUploadStatus(position, response.getStatus() + "", response.getMessage());
                    }

                } else {

                    holder.progressBar.setVisibility(View.GONE);
                    holder.failedIcon.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusText.setText(context.getResources().getString(R.string.posted_successfully));

                    // Each server field overwrites the local one only when present, so values the
                    // feed held before upload survive a partial reply.
                    if (response.getData() != null) {
                        Data data = response.getData();

                        if (data.getImage() != null) feed.setImage(data.getImage());

                        if (data.getSlotid() != null) feed.setId(data.getSlotid());

                        if (data.getFeedType() != null) feed.setFeedType(data.getFeedType());

                        if (data.getUserId() != null) feed.setUser_id(data.getUserId());

                        if (data.getVideoSubType() != null) feed.setVideoSubType(data.getVideoSubType());

                        // The author is rebuilt from the logged-in user's saved details, not from
                        // the reply; its userId is read back from the feed after the server value
                        // may have replaced it.
                        UserId userId = new UserId();
                        userId.setFirstName(helper.getSavedString(AppConstants.loggedInUserFirstname));
                        userId.setLastName(helper.getSavedString(AppConstants.loggedInUserLastname));
                        userId.setId(helper.getSavedString(AppConstants.loggedInUserId));
                        userId.setUserId(feed.getUser_id());

                        ProfilePictures profilePictures = new ProfilePictures();
                        profilePictures.setOrignal(helper.getSavedString(AppConstants.loggedInUserProfileOrg));
                        profilePictures.setThumb(helper.getSavedString(AppConstants.loggedInUserProfileThumb));

                        userId.setProfilePictures(profilePictures);
                        userId.setOrganisationName(helper.getSavedString(AppConstants.loggedInUserOrganisationName));

                        feed.setUserId(userId);

                        if (data.getInfo() != null) feed.setInfo(data.getInfo());

                        if (data.getLocalCreatedAt() != null)
                            feed.setLocalCreatedAt(data.getLocalCreatedAt());

                        if (data.getIntroType() != null)
                            feed.setIntroType(data.getIntroType());

                        // When data is present the counts never stay null: a reply without
                        // commentCount or likes leaves the feed with "0" for both.
                        if (data.getCommentCount() != null)
                            feed.setCommentCount(data.getCommentCount());
                        else feed.setCommentCount("0");

                        feed.setLikes(data.getLikes() != null ? data.getLikes() : "0");

                        if (data.getOption() != null) feed.setOption(data.getOption());

                        if (data.getSelectedOptions() != null) feed.setSelectedOptions(data.getSelectedOptions());

                        //Poll Info
                        if (data.getPollStartMilli() != null)
                            feed.setPollStartMilli(data.getPollStartMilli());

                        if (data.getEnd_time_milli() != null)
                            feed.setPollEndMilli(data.getEnd_time_milli());

                        if (data.getFeedType() != null) feed.setFeedType(data.getFeedType());

                        if (data.getPollType() != null) feed.setPollType(data.getPollType());

                        if (data.getLocalCreatedAt() != null)
                            feed.setLocalCreatedAt(data.getLocalCreatedAt());

                        if (data.getPollResult() != null) feed.setPollResult(data.getPollResult());

                    }

                    // Posted is recorded whether or not the reply carried data.
                    store.updateStatus(postId, feedType, "Posted");

                    feed.setUploadStatus("Posted");
                    feed.setUploading(false);

                    // The local file is removed only here; the cancel and failure paths leave it
                    // in place.
                    File file = new File(filePath);
                    if (file.exists()) file.delete();

                    if (eventId.equalsIgnoreCase(helper.getSavedString(AppConstants.eventId))) {
                        // new Handler() binds to the calling thread's looper; after 700 ms
                        // FeedRefreshTask updates the row and inserts the feed into other tabs,
                        // and this happens only for uploads of the saved event.
                        new Handler().postDelayed(new FeedRefreshTask(this, response), 700);

                    }
                }

            } else {

                // For a non-200 status, all of this app's notifications are cancelled and the row
                // first shows Failed; the branch below then decides whether the row stays.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (manager != null)
                    manager.cancelAll();

                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.VISIBLE);
                holder.statusText.setText(activity.getResources().getString(R.string.failed));
                holder.statusIcon.setVisibility(View.GONE);

                // Status is non-null here, as checked above. A 401 replaces the failed views with
                // cancelled ones, removes the row, records Cancelled and passes "401" with the
                // message to handleErrorStatus.
                if (response.getStatus() != null && response.getStatus() == 401) {

                    holder.progressBar.setVisibility(View.GONE);
                    holder.failedIcon.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.statusText.setText(context.getResources().getString(R.string.cancelled));

                    if (adapter.feeds != null) {
                        adapter.feeds.remove(feed);
                    }
                    store.updateStatus(postId, feedType, "Cancelled");
                    adapter.updateUploadStatus(position, "", "");

                    helper.handleErrorStatus(activity, context, "" + response.getStatus(), response.getMessage());

                } else {

                    holder.progressBar.setVisibility(View.GONE);
                    holder.failedIcon.setVisibility(View.VISIBLE);
                    holder.statusText.setText(context.getResources().getString(R.string.failed));
                    holder.statusIcon.setVisibility(View.GONE);
                    // Any other code keeps the row and records it as Failed.
                    store.updateStatus(postId, feedType, "Failed");
                    feed.setUploadStatus("Failed");
                    feed.setUploading(true);

                    // Redraws so the row reflects the Failed status and uploading flag just set on
                    // the feed.
                    adapter.refreshList();

                }

            }

        } else {

            // Unreadable reply: the row stays in the list marked Failed, and the feed keeps
            // uploading set to true alongside status Failed, as onError also does.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager != null)
                manager.cancelAll();

            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getResources().getString(R.string.failed));
            holder.statusIcon.setVisibility(View.GONE);
            store.updateStatus(postId, feedType, "Failed");
            feed.setUploading(true);
            feed.setUploadStatus("Failed");

            adapter.refreshList();

            // The reply could not be read, so it has no status or message to show.
            if (response != null && response.getStatus() != null) {
                String errorCode = response.getStatus() + "";

                if (response.getMessage() != null) {
                    String msgServer = response.getMessage() + "";

                    if (!errorCode.equalsIgnoreCase("400")) {

                        if (errorCode.equalsIgnoreCase("401")) { //Session Expire

                            helper.showUpdateLogoutDialog(context, "",
                                    "logout", R.drawable.logout_icon,
                                    context.getResources().getString(R.string.logout_title),
                                    msgServer,
                                    context.getResources().getString(R.string.login),
                                    false);

                        } else {
                            helper.showToast(null, msgServer);
                        }
                    } else {
                        helper.showToast(null, msgServer);
                    }
                }
            }

        }

        // Logs the raw body after whichever branch ran.
        helper.logDebug("upload_onComplete--1", serverResponse.getBodyAsString());

    }

    /**
     * Keeps the row as Failed like an unreadable reply, but cancels no notifications and shows no
     * message; the body is logged only when there is one.
     */
    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse,
                           Exception exception) {
        store.updateStatus(postId, feedType, "Failed");
        holder.progressBar.setVisibility(View.GONE);
        holder.failedIcon.setVisibility(View.VISIBLE);
        holder.statusText.setText(context.getResources().getString(R.string.failed));
        holder.statusIcon.setVisibility(View.GONE);
        feed.setUploadStatus("Failed");
        feed.setUploading(true);

        adapter.refreshList();

        if (serverResponse != null && serverResponse.getBodyAsString() != null)
            helper.logDebug("upload_onErr--1", serverResponse.getBodyAsString() + " ");

    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        holder.progressBar.setProgress(uploadInfo.getProgressPercent());
        helper.logDebug("upload_onProgress--1", uploadInfo.getProgressPercent() + "  --");

        // At 100 percent all bytes are sent but the server has not answered yet; Posted is stored
        // early, and onCompleted or onError later overwrite it, except for a moderated reply
        // outside the saved event.
        if (uploadInfo.getProgressPercent() == 100) {
            feed.setUploading(false);
            store.updateStatus(postId, feedType, "Posted");
        }

    }

};
