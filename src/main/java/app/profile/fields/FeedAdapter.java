/*
 * getItemViewType reads each row's kind from its Feed: a null element is the loader, feed type
 * HEADER or UNKNOWN is a header, uploading true is an upload, and anything else is a post. Header
 * and loader rows get bare holders that onBindViewHolder skips. Likes, votes and deletions post to
 * the backend through ApiClient2, and their callbacks find the Feed again with indexOf, since rows
 * may have moved meanwhile. Upload rows hand over to ChatApplication, whose outcome comes back
 * through updateFeedStatus or updateUploadStatus. startedUploads keeps a Posting upload from
 * starting again each time its row is redrawn.
 */
package app.profile.fields;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.FeedLikeListActivity;
import com.torritra.activity.FeedPostInfoActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.models.statecall.offline.Option;
import com.torritra.models.statecall.offline.PollResult;
import com.torritra.models.statecall.offline.SelectedOption;
import com.torritra.models.statecall.offline.UserId;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a feed list: a header row ("HEADER" or "UNKNOWN", no content), posts (author,
 * text, photo, video, link, poll with its votes or result, likes and comments), posts still
 * uploading (progress, retry, cancel) and a loader row at the end while a page loads. The list
 * is the caller's own; the adapter changes it for likes, votes, deletions and uploads.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view types getItemViewType returns; onCreateViewHolder switches on them, with TYPE_POST
     * as its default case.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_POST = 1;
    private static final int TYPE_UPLOAD = 2;
    private static final int TYPE_LOADER = 3;

    /**
     * Null elements in this list stand for loader rows.
     */
    public List<Feed> feeds;
    /**
     * True from showLoading until hideLoading.
     */
    public boolean isLoading = false;
    protected final Activity activity;
    protected final Context context;
    /** The list the rows belong to: "AllFeed", a feed type ("PHOTO", "POLLS", ...) or a screen. */
    protected final String source;
    protected final GeneralHelper helper;
    /** The uploads started from these rows and not failed since, so a redraw does not send them twice. */
    private final Set<String> startedUploads = new HashSet<>();

    public FeedAdapter(List<Feed> feeds, Activity activity, Context context, String source) {
        this.feeds = feeds;
        this.activity = activity;
        this.context = context;
        this.source = source;
        this.helper = new GeneralHelper(context);
    }

    /** The views of one row; the upload views are there for posts still uploading. */
    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ImageView failedIcon;
        public ImageView statusIcon;
        public TextView statusText;
        public Button retryButton;
        public ImageView cancelIcon;
        ImageView avatar, image, menu, pinned, likeIcon;
        TextView name, organisation, time, info, linkTitle, linkDescription, pollQuestion, likes, comments;
        LinearLayout linkLayout, pollOptions;

        /**
         * One holder class serves both the post layout and the upload layout. Views a layout lacks
         * come back null, so each bind method touches only the views of its own layout.
         */
        public FeedViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressUpload);
            failedIcon = view.findViewById(R.id.ivUploadFailed);
            statusIcon = view.findViewById(R.id.ivUploadStatus);
            statusText = view.findViewById(R.id.txtUploadStatus);
            retryButton = view.findViewById(R.id.btnRetry);
            cancelIcon = view.findViewById(R.id.ivCancelUpload);
            avatar = view.findViewById(R.id.ivFeedUser);
            name = view.findViewById(R.id.txtFeedUserName);
            organisation = view.findViewById(R.id.txtFeedOrganisation);
            time = view.findViewById(R.id.txtFeedTime);
            menu = view.findViewById(R.id.ivFeedMenu);
            pinned = view.findViewById(R.id.ivFeedPinned);
            info = view.findViewById(R.id.txtFeedInfo);
            image = view.findViewById(R.id.ivFeedImage);
            linkLayout = view.findViewById(R.id.linFeedLink);
            linkTitle = view.findViewById(R.id.txtLinkTitle);
            linkDescription = view.findViewById(R.id.txtLinkDescription);
            pollQuestion = view.findViewById(R.id.txtPollQuestion);
            pollOptions = view.findViewById(R.id.linPollOptions);
            likeIcon = view.findViewById(R.id.ivFeedLike);
            likes = view.findViewById(R.id.txtFeedLikes);
            comments = view.findViewById(R.id.txtFeedComments);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Feed feed = feeds.get(position);
        if (feed == null) {
            return TYPE_LOADER;
        }
        // Calling equals on the constant copes with a null feed type, which falls through to the
        // post or upload check.
        if ("HEADER".equals(feed.getFeedType()) || "UNKNOWN".equals(feed.getFeedType())) {
            return TYPE_HEADER;
        }
        // A null uploading flag counts as false, so the row is a post.
        return Boolean.TRUE.equals(feed.getUploading()) ? TYPE_UPLOAD : TYPE_POST;
    }

    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                // ViewHolder is abstract, hence the empty anonymous subclass. These holders carry
                // no views, and onBindViewHolder returns early for them.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_feed_header, parent, false)) {
                };
            case TYPE_LOADER:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_feed_loader, parent, false)) {
                };
            case TYPE_UPLOAD:
                return createHolder(inflater.inflate(R.layout.item_feed_upload, parent, false));
            default:
                return createHolder(inflater.inflate(R.layout.item_feed, parent, false));
        }
    }

    /**
     * Subclasses may return their own holder, but it must extend FeedViewHolder or
     * onBindViewHolder leaves the row unfilled.
     */
    protected FeedViewHolder createHolder(View view) {
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof FeedViewHolder)) {
            return;
        }
        FeedViewHolder holder = (FeedViewHolder) viewHolder;
        Feed feed = feeds.get(position);
        // The type is recomputed from the current element. After updateFeedStatus clears
        // uploading, notifyItemChanged leads RecyclerView to bind a post holder in place of the
        // upload one.
        if (getItemViewType(position) == TYPE_UPLOAD) {
            bindUpload(holder, feed, position);
        } else {
            bindPost(holder, feed, position);
        }
    }

    /**
     * An uploading post: its text and picture, and the upload itself, which the application
     * starts once ("Posting") and redraws by its status.
     */
    private void bindUpload(FeedViewHolder holder, Feed feed, int position) {
        // A poll has no info text, so its question is shown instead.
        holder.info.setText(feed.getInfo() != null ? feed.getInfo() : feed.getPollQuestion());
        // The local media path wins over the remote image URL.
        String picture = feed.getMediaPath() != null && !feed.getMediaPath().isEmpty() ? feed.getMediaPath() : feed.getImageUrl();
        if (picture != null && !picture.isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(picture).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        String uploadId = feed.getUploadId();
        // Dropping the id of a failed upload lets a later Posting bind start it again.
        if ("Failed".equals(feed.getUploadStatus())) {
            startedUploads.remove(uploadId);
        }
        // Already started and still Posting: only the progress views are set, and startUpload is
        // not called again.
        if ("Posting".equals(feed.getUploadStatus()) && startedUploads.contains(uploadId)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.failedIcon.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setText(R.string.posting_feed);
            return;
        }
        if ("Posting".equals(feed.getUploadStatus())) {
            startedUploads.add(uploadId);
        }
        // Rows whose status is not Posting also reach startUpload, on every bind, without being
        // recorded in startedUploads.
        startUpload(holder, feed, position);
    }

    /**
     * Hands the row to the application's upload: a native video goes up through a signed URL,
     * everything else as one multipart post.
     */
    protected void startUpload(FeedViewHolder holder, Feed feed, int position) {
        // Under any other Application class nothing starts and the row keeps its current look.
        if (!(activity.getApplication() instanceof ChatApplication)) {
            return;
        }
        ChatApplication application = (ChatApplication) activity.getApplication();
        String eventId = helper.getSavedString(AppConstants.eventId);
        // The feed type must be exactly VIDEO, while the sub-type NATIVE is matched in any case.
        if ("VIDEO".equals(feed.getFeedType()) && "NATIVE".equalsIgnoreCase(feed.getVideoSubType())) {
            application.uploadMediaFeed(activity, this, source, "VIDEO", holder, feed, position, eventId);
        } else {
            application.uploadFeed(activity, this, source, holder, feed, position, eventId);
        }
    }

    private void bindPost(FeedViewHolder holder, Feed feed, int position) {
        UserId user = feed.getUserId();
        // Missing names become "", so trim leaves a single name, or nothing at all.
        String firstName = user != null && user.getFirstName() != null ? user.getFirstName() : "";
        String lastName = user != null && user.getLastName() != null ? user.getLastName() : "";
        holder.name.setText((firstName + " " + lastName).trim());
        holder.organisation.setText(user != null && user.getOrganisationName() != null ? user.getOrganisationName() : "");
        String thumb = user != null && user.getProfilePictures() != null ? user.getProfilePictures().getThumb() : null;
        // With a thumb the URL is IMAGE_BASE_URL + "profile/thumb/" + thumb. Without one, a first
        // name "ana" passes "A" and true to getProfileImageUrl, and an empty first name passes ""
        // and false.
        String avatar = thumb != null && !thumb.isEmpty() ? ApiClient.IMAGE_BASE_URL + "profile/thumb/" + thumb
                : GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, firstName.isEmpty() ? "" : firstName.substring(0, 1).toUpperCase(), !firstName.isEmpty());
        Glide.with(context).load(avatar).into(holder.avatar);
        holder.time.setText(timeText(feed.getLocalCreatedAt()));
        // Both "1", which pinFeed writes, and "YES" in any case mark a post as pinned.
        holder.pinned.setVisibility("1".equals(feed.getIsPinned()) || "YES".equalsIgnoreCase(feed.getIsPinned()) ? View.VISIBLE : View.GONE);
        holder.info.setText(feed.getInfo() != null ? feed.getInfo() : "");
        holder.info.setVisibility(feed.getInfo() == null || feed.getInfo().isEmpty() ? View.GONE : View.VISIBLE);

        String picture = null;
        // The uploaded image's name is preferred. An image URL starting with "http" is used as it
        // stands, and any other gets the feed path prefixed.
        if (feed.getImage() != null && feed.getImage().getOrignal() != null && !feed.getImage().getOrignal().isEmpty()) {
            picture = ApiClient.IMAGE_BASE_URL + "feed/" + feed.getImage().getOrignal();
        } else if (feed.getImageUrl() != null && !feed.getImageUrl().isEmpty()) {
            picture = feed.getImageUrl().startsWith("http") ? feed.getImageUrl() : ApiClient.IMAGE_BASE_URL + "feed/" + feed.getImageUrl();
        }
        if (picture != null) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(picture).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // A video post shows the image view even without a picture, as the tap target. The
        // listener is cleared otherwise because holders are reused across posts.
        if ("VIDEO".equals(feed.getFeedType()) && feed.getVideo() != null && !feed.getVideo().isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setOnClickListener(v -> openUrl(videoUrl(feed)));
        } else {
            holder.image.setOnClickListener(null);
        }

        if ("LINKS".equals(feed.getFeedType()) && feed.getUrl() != null && !feed.getUrl().isEmpty()) {
            holder.linkLayout.setVisibility(View.VISIBLE);
            // A link without a title shows its URL.
            holder.linkTitle.setText(feed.getTitle() != null && !feed.getTitle().isEmpty() ? feed.getTitle() : feed.getUrl());
            holder.linkDescription.setText(feed.getDescription() != null ? feed.getDescription() : "");
            holder.linkLayout.setOnClickListener(v -> openUrl(feed.getUrl()));
        } else {
            holder.linkLayout.setVisibility(View.GONE);
        }

        bindPoll(holder, feed, position);

        // Only "YES", in any case, counts as liked; null does not.
        boolean liked = "YES".equalsIgnoreCase(feed.getIsLiked());
        holder.likeIcon.setImageResource(liked ? R.drawable.ic_feed_liked : R.drawable.ic_feed_like);
        // count turns a null or non-numeric count into 0.
        holder.likes.setText(context.getResources().getString(R.string.feed_likes, count(feed.getLikes())));
        holder.comments.setText(context.getResources().getString(R.string.feed_comments, count(feed.getCommentCount())));
        // Click handlers read the adapter position at tap time rather than the position they were
        // bound with.
        holder.likeIcon.setOnClickListener(v -> toggleLike(holder.getAdapterPosition()));
        holder.likes.setOnClickListener(v -> {
            Intent intent = new Intent(activity, FeedLikeListActivity.class);
            intent.putExtra("feedId", feed.getId());
            activity.startActivity(intent);
        });
        // Comments are hidden only when the saved setting is "NO", in any case.
        boolean commentsOn = !helper.getSavedString("comment_functionality").equalsIgnoreCase("NO");
        holder.comments.setVisibility(commentsOn ? View.VISIBLE : View.GONE);
        holder.comments.setOnClickListener(v -> openPost(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> openPost(holder.getAdapterPosition()));
        holder.menu.setOnClickListener(v -> showMenu(v, holder.getAdapterPosition()));
    }

    /**
     * A poll: its question, then one button per option while the user may still vote (the poll
     * is running, voting is on and the user has not voted), else each option's share.
     */
    private void bindPoll(FeedViewHolder holder, Feed feed, int position) {
        // A reused holder may still hold another poll's option views, so they are removed first.
        holder.pollOptions.removeAllViews();
        if (!"POLLS".equalsIgnoreCase(feed.getFeedType())) {
            holder.pollQuestion.setVisibility(View.GONE);
            holder.pollOptions.setVisibility(View.GONE);
            return;
        }
        holder.pollQuestion.setVisibility(View.VISIBLE);
        holder.pollOptions.setVisibility(View.VISIBLE);
        holder.pollQuestion.setText(feed.getPollQuestion());
        long now = helper.getCurrentTime();
        // A missing or unreadable start opens the poll from time 0, and a missing end means it
        // never closes. Example: start 1000, end 2000 and now 1500 give a running poll.
        long start = parseLong(feed.getPollStartMilli(), 0);
        long end = parseLong(feed.getPollEndMilli(), Long.MAX_VALUE);
        // Either the stored flag or any selected option with a non-null id counts as a vote.
        boolean voted = "YES".equalsIgnoreCase(feed.getIsPollVoted()) || hasSelection(feed);
        boolean canVote = !voted && now >= start && now <= end
                && !helper.getSavedString("vote_functionality").equalsIgnoreCase("NO");
        if (feed.getOption() == null) {
            return;
        }
        // An unreadable event colour falls back to dark grey here.
        int color = parseColor(helper.getSavedString(AppConstants.eventColor));
        for (Option option : feed.getOption()) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_poll_option, holder.pollOptions, false);
            if (canVote) {
                row.setText(option.getTitle());
                row.setTextColor(color);
                row.setOnClickListener(v -> vote(holder.getAdapterPosition(), option.getId()));
            } else {
                // An option with no matching result entry shows "0".
                String share = resultOf(feed, option.getId());
                row.setText(context.getResources().getString(R.string.poll_option_result, option.getTitle(), share));
                // Only the options the user chose are drawn in the event colour.
                if (isSelected(feed, option.getId())) {
                    row.setTextColor(color);
                }
            }
            holder.pollOptions.addView(row);
        }
    }

    private void vote(int position, String optionId) {
        // A stale position or no network makes the tap do nothing, with no message.
        if (position < 0 || position >= feeds.size() || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        Feed feed = feeds.get(position);
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feedId = feed.getId();
        body.optionId = optionId;
        // The callback works on the captured Feed and finds its index again, so it still hits the
        // right row if the list has shifted.
        ApiClient2.getInstance(context).postRequest(activity, "poll_vote", body, response -> {
            // On a null or non-200 response the row is left as it was; only a non-null response is
            // passed to handleErrorStatus.
            if (response == null || response.getStatus() == null || response.getStatus() != 200) {
                if (response != null) {
                    helper.handleErrorStatus(activity, context, "" + response.getStatus(), response.getMessage());
                }
                return;
            }
            if (response.getData() != null) {
                feed.setPollResult(response.getData().getPollResult());
                feed.setSelectedOptions(response.getData().getSelectedOptions());
            }
            // Set even when the response has no data, so bindPoll switches to results from now on.
            feed.setIsPollVoted("YES");
            int index = feeds.indexOf(feed);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        });
    }

    /** Likes or unlikes at once; the backend's count replaces the guess, a failure undoes it. */
    private void toggleLike(int position) {
        if (position < 0 || position >= feeds.size() || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        Feed feed = feeds.get(position);
        // The direction comes from the stored isLiked, not from the icon.
        boolean like = !"YES".equalsIgnoreCase(feed.getIsLiked());
        String oldLikes = feed.getLikes();
        feed.setIsLiked(like ? "YES" : "NO");
        // Example: likes "3" and an unlike give "2". Likes null and an unlike give max(0, -1) =
        // "0".
        feed.setLikes(String.valueOf(Math.max(0, count(oldLikes) + (like ? 1 : -1))));
        notifyItemChanged(position);
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feedId = feed.getId();
        body.isLike = like ? "YES" : "NO";
        ApiClient2.getInstance(context).postRequest(activity, "like_feed", body, new com.torritra.api.ApiCallback() {
            @Override
            public void onSuccess(com.torritra.reponsemodels.MainResponse response) {
                // The backend's count replaces the local guess only when it sends one; isLiked
                // keeps the new value.
                if (response != null && response.getStatus() != null && response.getStatus() == 200) {
                    if (response.getData() != null && response.getData().getLikes() != null) {
                        feed.setLikes(response.getData().getLikes());
                    }
                } else {
                    // Any other response puts back both the previous like state and the previous
                    // count.
                    feed.setIsLiked(like ? "NO" : "YES");
                    feed.setLikes(oldLikes);
                }
                int index = feeds.indexOf(feed);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure takes the same undo path as a bad response, by passing null.
                onSuccess(null);
            }
        });
    }

    protected void openPost(int position) {
        // Loader rows (null) and posts without an id open nothing.
        if (position < 0 || position >= feeds.size() || feeds.get(position) == null || feeds.get(position).getId() == null) {
            return;
        }
        Intent intent = new Intent(activity, FeedPostInfoActivity.class);
        intent.putExtra("feedId", feeds.get(position).getId());
        intent.putExtra("position", position);
        intent.putExtra("cameFrom", source);
        activity.startActivity(intent);
    }

    /** The user's own post can be deleted; anyone else's reported. */
    private void showMenu(View anchor, int position) {
        if (position < 0 || position >= feeds.size()) {
            return;
        }
        Feed feed = feeds.get(position);
        PopupMenu popup = new PopupMenu(context, anchor);
        // A post is the user's own only when its user id equals the saved logged-in user id.
        boolean own = feed.getUserId() != null && feed.getUserId().getId() != null
                && feed.getUserId().getId().equals(helper.getSavedString(AppConstants.loggedInUserId));
        // The menu has one item, so the click listener does not look at which item was chosen.
        popup.getMenu().add(own ? R.string.delete_post : R.string.report_post);
        popup.setOnMenuItemClickListener(item -> {
            if (own) {
                confirmDelete(feed);
            } else {
                report(feed);
            }
            return true;
        });
        popup.show();
    }

    private void confirmDelete(Feed feed) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.alert_delete_post)
                .setPositiveButton(R.string.delete_post, (dialog, which) -> {
                    BodyParameterClass body = new BodyParameterClass(helper);
                    body.feedId = feed.getId();
                    ApiClient2.getInstance(context).postRequest(activity, "delete_feed", body, response -> {
                        if (response != null && response.getStatus() != null && response.getStatus() == 200) {
                            // Found again by object, since rows may have moved while the dialog
                            // and request were open.
                            int index = feeds.indexOf(feed);
                            if (index >= 0) {
                                feeds.remove(index);
                                notifyItemRemoved(index);
                            }
                        } else if (response != null) {
                            helper.handleErrorStatus(activity, context, "" + response.getStatus(), response.getMessage());
                        }
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Reports a post for one of three reasons: inappropriate, irrelevant or spam. */
    private void report(Feed feed) {
        String[] reasons = context.getResources().getStringArray(R.array.report_reasons);
        // which indexes this array directly, so report_reasons must list its reasons in this
        // order, with no more than three.
        String[] codes = {"INA", "IR", "SPAM"};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.report_post)
                .setItems(reasons, (dialog, which) -> {
                    BodyParameterClass body = new BodyParameterClass(helper);
                    body.feedId = feed.getId();
                    body.reportType = codes[which];
                    ApiClient2.getInstance(context).postRequest(activity, "report_feed", body, response -> {
                        // The reply's message is shown whatever its status.
                        if (response != null && response.getMessage() != null) {
                            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                })
                .show();
    }

    /** Shows the loader row at the end while the next page loads. */
    public void showLoading() {
        isLoading = true;
        // The null element is what getItemViewType reads as the loader row.
        feeds.add(null);
        notifyItemInserted(feeds.size() - 1);
    }

    public void hideLoading() {
        isLoading = false;
        // Only the last null is removed, so two calls to showLoading need two calls to
        // hideLoading.
        int index = feeds.lastIndexOf(null);
        if (index >= 0) {
            feeds.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** A new post (one still uploading, usually) goes first, after the header row if there is one. */
    public void addFeed(Feed feed) {
        // The new post goes to index 1 when row 0 is a header, and to index 0 otherwise, including
        // when row 0 is a loader.
        int index = !feeds.isEmpty() && feeds.get(0) != null && getItemViewType(0) == TYPE_HEADER ? 1 : 0;
        feeds.add(index, feed);
        notifyDataSetChanged();
    }

    /** Moves the post at position to the top (after the header) and marks it pinned. */
    public void pinFeed(int position) {
        if (position < 0 || position >= feeds.size() || feeds.get(position) == null) {
            return;
        }
        // The post is removed before the target index is worked out. Example: header at 0 and post
        // at 4 means the post moves to 1.
        Feed feed = feeds.remove(position);
        feed.setIsPinned("1");
        int index = !feeds.isEmpty() && feeds.get(0) != null && getItemViewType(0) == TYPE_HEADER ? 1 : 0;
        feeds.add(index, feed);
        notifyDataSetChanged();
    }

    /**
     * Lets holders of the adapter redraw one row after changing feeds themselves.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * The row at position has left the list (cancelled, or waiting for the organiser); a message
     * of the backend's, if any, tells the user why.
     */
    public void updateUploadStatus(int position, String status, String message) {
        // Every row is redrawn without feeds being changed here; position and status are not read.
        notifyDataSetChanged();
        // The literal text "null" is treated as no message.
        if (message != null && !message.isEmpty() && !"null".equals(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /** The upload of the row at position ended: the row now shows the post as the backend has it. */
    public void updateFeedStatus(boolean posted, int position, Feed feed, String status, String message) {
        // The row is found by object first. If this Feed is not in the list, it replaces the
        // element at position when that position is in range.
        int index = feeds.indexOf(feed);
        if (index < 0 && position >= 0 && position < feeds.size()) {
            feeds.set(position, feed);
            index = position;
        }
        // Without posted, the row stays an upload row and redraws by its status.
        if (posted) {
            feed.setUploading(false);
        }
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    private void openUrl(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("http") ? url : "http://" + url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started only when some app can handle the intent, so no ActivityNotFoundException is
        // thrown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** A YouTube post keeps the video's id; a native one its file name on the backend. */
    private static String videoUrl(Feed feed) {
        if ("YOUTUBE".equalsIgnoreCase(feed.getVideoSubType())) {
            return "https://www.youtube.com/watch?v=" + feed.getVideo();
        }
        // Needs a non-null video, which bindPost checks before setting this as the tap action.
        return feed.getVideo().startsWith("http") ? feed.getVideo() : ApiClient.IMAGE_BASE_URL + "feed/" + feed.getVideo();
    }

    private String timeText(String millis) {
        long time = parseLong(millis, 0);
        // A missing, unreadable or non-positive time gives an empty label. Any other time gives a
        // relative span such as "5 minutes ago", measured in whole minutes.
        return time <= 0 ? "" : DateUtils.getRelativeTimeSpanString(time, helper.getCurrentTime(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * True as soon as any entry has a non-null id.
     */
    private static boolean hasSelection(Feed feed) {
        if (feed.getSelectedOptions() != null) {
            for (SelectedOption selected : feed.getSelectedOptions()) {
                if (selected != null && selected.getId() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSelected(Feed feed, String optionId) {
        if (feed.getSelectedOptions() != null && optionId != null) {
            for (SelectedOption selected : feed.getSelectedOptions()) {
                if (selected != null && optionId.equals(selected.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String resultOf(Feed feed, String optionId) {
        if (feed.getPollResult() != null && optionId != null) {
            for (PollResult result : feed.getPollResult()) {
                // The first entry for the option that has a value wins.
                if (result != null && optionId.equals(result.getId()) && result.getValue() != null) {
                    return result.getValue();
                }
            }
        }
        return "0";
    }

    private static int count(String value) {
        // The cast keeps only the low 32 bits; unreadable text gives 0.
        return (int) parseLong(value, 0);
    }

    private static long parseLong(String value, long fallback) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.5" or "abc" give the
            // fallback.
            return value == null || value.trim().isEmpty() ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.DKGRAY;
        }
    }
}
