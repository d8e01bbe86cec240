/*
 * Receives upload-service callbacks for one feed post and keeps four things in step: the row's
 * holder views, the Feed model, the adapter's feeds list and the ContestFeedHandler status for
 * postId, contestId and feedType. onProgress moves the progress bar. onCompleted parses the body
 * into MainResponse with Gson and picks one outcome: moderated (shown as pending and removed),
 * posted (server data copied into the feed, local file deleted, FeedPostRefreshTask scheduled),
 * rejected (removed as Cancelled) or unreadable (kept as Failed). onCancelled and onError settle
 * the row the other two ways, and every callback works on the same final fields fixed by the
 * constructor.
 */
package com.torritra.application;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.torritra.helper.GeneralHelper;
import com.torritra.helper.ContestFeedHandler;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.models.statecall.offline.UserId;
import com.torritra.reponsemodels.MainResponse;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import app.profile.fields.FeedListAdapter;
import app.profile.fields.FeedListAdapter.FeedItemHolder;

import java.io.File;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * Follows the same flow as FeedUploadListener, but for FeedListAdapter rows. ContestFeedHandler
 * also receives contestId with every status change.
 */
class FeedPostUploadListener implements UploadStatusDelegate {

    /**
     * Views of the row this upload drives; the callbacks set its progress bar, icons and status
     * text directly on the holder.
     */
    final FeedItemHolder holder;
    final GeneralHelper helper;
    /**
     * Compared case-insensitively with the saved event id; a mismatch skips the moderated-reply
     * handling and the delayed refresh, so replies for another event leave those parts untouched.
     */
    final String eventId;
    final Feed feed;
    /**
     * Every status written here is one of Posted, Cancelled or Failed, always sent together with
     * postId, contestId and feedType.
     */
    final ContestFeedHandler handler;
    final String postId;
    final String contestId;
    final String feedType;
    final FeedListAdapter adapter;
    /**
     * Row index fixed at construction; removing feed from adapter.feeds does not adjust it, and
     * updateUploadStatus and FeedPostRefreshTask still use this value.
     */
    final int position;
    /**
     * Local copy of the uploaded media; it is deleted only after a posted, unmoderated reply, so
     * every other outcome leaves it on disk.
     */
    final String filePath;
    final Activity activity;

    FeedPostUploadListener(ChatApplication chatApplication, FeedItemHolder holder,
                                  GeneralHelper helper, String eventId, Feed feed,
                                  ContestFeedHandler handler, String postId, String contestId,
                                  String feedType, FeedListAdapter adapter, int position,
                                  String filePath, Activity activity) {
        this.holder = holder;
        this.helper = helper;
        this.eventId = eventId;
        this.feed = feed;
        this.handler = handler;
        this.postId = postId;
        this.contestId = contestId;
        this.feedType = feedType;
        this.adapter = adapter;
        this.position = position;
        this.filePath = filePath;
        this.activity = activity;
    }

    /**
     * A cancelled upload clears all three indicators, drops the feed from the adapter's list and
     * records Cancelled with the handler.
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

        handler.updateStatus(postId, contestId, feedType, "Cancelled");

        // Reports the row with an empty status and message, as the rejected-reply branch of
        // onCompleted also does.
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
                    // Outside the saved event a moderated reply does nothing at all: the views,
                    // the list and the handler status stay as onProgress left them, which is
                    // Posted if progress reached 100 percent.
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
                        handler.updateStatus(postId, contestId, feedType, "Cancelled");

                        adapter.updateUploadStatus(position, response.getStatus() + "", response.getMessage());

                        // Redraws the list after the removal above.
                        adapter.refreshList();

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

                    // Posted is recorded whether or not the reply carried data; the success views
                    // were set before the data check.
                    handler.updateStatus(postId, contestId, feedType, "Posted");

                    feed.setUploadStatus("Posted");
                    feed.setUploading(false);

                    // The local file is removed only here; the cancel and failure paths leave it
                    // in place.
                    File file = new File(filePath);
                    if (file.exists()) file.delete();

                    if (eventId.equalsIgnoreCase(helper.getSavedString(AppConstants.eventId))) {
                        // new Handler() binds to the calling thread's looper; after 700 ms
                        // FeedPostRefreshTask reads this listener's position and feed and updates
                        // the row with the status and message.
                        new Handler().postDelayed(new FeedPostRefreshTask(this, response), 700);
                    }
                }

            } else {

                // Any readable status other than 200, for example 500, cancels all of this app's
                // notifications, removes the row, records Cancelled and passes "500" with the
                // message to handleErrorStatus.
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (manager != null)
                    manager.cancelAll();

                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.statusText.setText(context.getResources().getString(R.string.cancelled));

                if (adapter.feeds != null) {
                    adapter.feeds.remove(feed);
                }
                handler.updateStatus(postId, contestId, feedType, "Cancelled");
                adapter.updateUploadStatus(position, "", "");

                helper.handleErrorStatus(activity, context, "" + response.getStatus(), response.getMessage());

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
            handler.updateStatus(postId, contestId, feedType, "Failed");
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
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {

        handler.updateStatus(postId, contestId, feedType, "Failed");
        holder.progressBar.setVisibility(View.GONE);
        holder.failedIcon.setVisibility(View.VISIBLE);
        holder.statusText.setText(context.getResources().getString(R.string.failed));
        holder.statusIcon.setVisibility(View.GONE);
        feed.setUploadStatus("Failed");
        feed.setUploading(true);

        adapter.refreshList();

        if (serverResponse != null && serverResponse.getBodyAsString() != null)
            helper.logDebug("upload_onErr--1", serverResponse.getBodyAsString() + " " + eventId);

    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        holder.progressBar.setProgress(uploadInfo.getProgressPercent());
        helper.logDebug("upload_onProgress--1", uploadInfo.getProgressPercent() + "  --" + eventId);

        // At 100 percent all bytes are sent but the server has not answered yet; Posted is
        // recorded early, and onCompleted or onError later overwrite it, except for a moderated
        // reply outside the saved event.
        if (uploadInfo.getProgressPercent() == 100) {
            feed.setUploading(false);
            handler.updateStatus(postId, contestId, feedType, "Posted");
        }

    }

}
