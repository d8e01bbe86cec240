/*
 * RecyclerView adapter that shows contest comments with author, time, text, like count and winner
 * rank, plus an optional loader row at the end of the list. onBindViewHolder fills each comment
 * row, hands the author header and the delete/report label to bindCommentHeader, and wires the
 * like, like-list, expand and profile clicks. A like toggle first changes the Comment in the list
 * and the row, then updateLike posts it and reverses the change if the request fails or returns a
 * non-200 status. DeleteClickListener reads the label set during binding and calls back into
 * deleteComment or showReportDialog; reportComment is reached only from that dialog.
 */
package app.profile.fields;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.ContestResponseActivity;
import com.torritra.activity.EntryFeedPostInfoActivity;
import com.torritra.activity.FeedLikeListActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Comment;
import com.torritra.reponsemodels.MainResponse;

import java.text.DecimalFormat;
import java.util.List;

public class ContestCommentAdapter extends RecyclerView.Adapter<ContestCommentAdapter.CommentViewHolder> {
    /**
     * Kept by reference and changed in place: like toggles rewrite Comment fields and removeLoader
     * drops the last entry. While showLoader is set, the last entry stands for the loader row.
     */
    private List<Comment> comments;
    Context context;
    Activity activity;
    private Typeface regularFont, boldFont;
    GeneralHelper helper;
    private ApiClient2 apiClient;
    /**
     * When true, getItemViewType turns the last position into the loader row (type 1).
     */
    public boolean showLoader = false;
    /**
     * Reused by every updateLike call; its callbacks read isLike back from this object to decide
     * which way to undo a rejected toggle.
     */
    private BodyParameterClass bodyParameters;

    /**
     * Compared case-insensitively with "ENTRY_CONTEST": that type hides the like area and sends
     * delete notifications to EntryFeedPostInfoActivity instead of ContestResponseActivity.
     */
    private String contestType = "";
    /**
     * Only "ONGOING" (any case) enables the like icon and shows the delete label on the logged-in
     * user's own comments.
     */
    private String eventStatus = "";
    /**
     * Parsed with Long.valueOf and passed to helper.isExpired before a like, a delete or a report;
     * null or empty counts as not expired. Package-visible because DeleteClickListener reads it.
     */
    String endTime = "";

    /**
     * Builds the helper-dependent state once: fonts, the reusable request body and the ApiClient2
     * instance. The list is stored by reference, so later changes by the caller show up here.
     */
    public ContestCommentAdapter(Activity activity, Context context, List<Comment> comments, String contestType, String eventStatus, String endTime) {
        this.activity = activity;
        this.context = context;
        this.comments = comments;
        this.contestType = contestType;
        this.eventStatus = eventStatus;
        this.endTime = endTime;
        helper = new GeneralHelper(context);
        bodyParameters = new BodyParameterClass(helper);
        apiClient = ApiClient2.getInstance(context);
        regularFont = helper.loadTypeface(AppConstants.robotoRegularFont);
        // boldFont is applied to the winner rank text and regularFont to the report dialog's
        // texts.
        boldFont = helper.loadTypeface(AppConstants.robotoLightMediumFont);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the trailing entry that stands for the loader row while
        // showLoader is set.
        return comments.size();
    }

    /**
     * One holder class serves both row types. For a loader row (type 1) only loadingBar is looked
     * up and every comment field stays null; for a comment row loadingBar stays null.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        CircularImageView profileImage;
        TextView nameText, timeText, commentText, expandText, winnerRankText;
        TextView boostCountText, deleteText, deleteDivider;
        ImageView boostIcon, flagIcon;
        LinearLayout likeLayout;
        RelativeLayout commentLayout;
        FrameLayout winnerFrame;
        View topDivider, bottomDivider;
        ProgressBar loadingBar;

        public CommentViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                boostIcon = itemView.findViewById(R.id.ivCommentBoost);
                profileImage = itemView.findViewById(R.id.ivProfileImage);
                flagIcon = itemView.findViewById(R.id.imgFlag);
                timeText = itemView.findViewById(R.id.tvCommentTime);
                commentText = itemView.findViewById(R.id.tvCommentDescription);
                expandText = itemView.findViewById(R.id.txtExpandText);
                winnerRankText = itemView.findViewById(R.id.txtWinnerRank);
                deleteDivider = itemView.findViewById(R.id.dividerDelete);
                deleteText = itemView.findViewById(R.id.tvDeleteComment);
                nameText = itemView.findViewById(R.id.tvName);
                LinearLayout deleteAdminLayout = itemView.findViewById(R.id.linearDeleteCommentAdmin);
                winnerFrame = itemView.findViewById(R.id.frmWinner);
                likeLayout = itemView.findViewById(R.id.linCommentLike);
                boostCountText = itemView.findViewById(R.id.tvCommentBoostCount);
                topDivider = itemView.findViewById(R.id.topDivider);
                bottomDivider = itemView.findViewById(R.id.bottomDivider);
                commentLayout = itemView.findViewById(R.id.relComment);
                winnerRankText.setTypeface(boldFont);
            } else if (viewType == 1) {
                loadingBar = itemView.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Fills the author part of a comment row: name, delete/report label, avatar, time, profile
     * click and the DeleteClickListener. All of it is skipped when the comment has no user.
     */
    public void bindCommentHeader(Comment comment, CommentViewHolder commentHolder, int position) {
        if (comment.getUser() != null) {
            String name = "";
            // Example: first "Ann" and last "Lee" give "Ann Lee"; only a last name "Lee" gives "
            // Lee" with a leading space, whose first character then fails isLetter and selects the
            // generic avatar.
            if (comment.getUser().getFirstName() != null && !comment.getUser().getFirstName().isEmpty()) {
                name += comment.getUser().getFirstName();
            }
            if (comment.getUser().getLastName() != null && !comment.getUser().getLastName().isEmpty()) {
                name += " " + comment.getUser().getLastName();
            }

            // INVISIBLE rather than GONE keeps the name's space in the row layout.
            if (!name.isEmpty()) {
                commentHolder.nameText.setVisibility(View.VISIBLE);
                commentHolder.nameText.setText(Html.fromHtml("" + name));
            } else {
                commentHolder.nameText.setVisibility(View.INVISIBLE);
            }
            // Label rule: during an ONGOING event the logged-in author gets a visible "delete";
            // other users' rows get the "report" text but stay hidden; outside ONGOING the label
            // is "delete" and hidden. DeleteClickListener later picks its dialog by this text.
            // getUser().getId() must be non-null here, since equals is called on it.
            if (eventStatus.equalsIgnoreCase("ONGOING")) {
                if (comment.getUser().getId().equals(helper.getSavedString(AppConstants.loggedInUserId))) {
                    commentHolder.deleteText.setText(context.getResources().getString(R.string.delete));
                    commentHolder.deleteDivider.setVisibility(View.VISIBLE);
                    commentHolder.deleteText.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.deleteDivider.setVisibility(View.GONE);
                    commentHolder.deleteText.setVisibility(View.GONE);
                    commentHolder.deleteText.setText(context.getResources().getString(R.string.report));
                }
            } else {
                commentHolder.deleteText.setText(context.getResources().getString(R.string.delete));
                commentHolder.deleteDivider.setVisibility(View.GONE);
                commentHolder.deleteText.setVisibility(View.GONE);
            }

            helper.getSavedString(AppConstants.loggedInRole);
            if (eventStatus.equalsIgnoreCase("ONGOING")) {
                if (comment.getUser().getId().equals(helper.getSavedString(AppConstants.loggedInUserId))) {
                    commentHolder.deleteText.setText(context.getResources().getString(R.string.delete));
                    commentHolder.deleteDivider.setVisibility(View.VISIBLE);
                    commentHolder.deleteText.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.deleteText.setVisibility(View.GONE);
                    commentHolder.deleteDivider.setVisibility(View.GONE);
                    commentHolder.deleteText.setText(context.getResources().getString(R.string.report));
                }
            } else {
                commentHolder.deleteText.setText(context.getResources().getString(R.string.delete));
                commentHolder.deleteDivider.setVisibility(View.GONE);
                commentHolder.deleteText.setVisibility(View.GONE);
            }

            commentHolder.profileImage.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
            commentHolder.profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));

            // Null unless the user has a thumbnail. In that case the letter avatar is passed to
            // Glide's thumbnail(), so it shows while IMAGE_BASE_URL + "profile/thumb/" + the thumb
            // name loads.
            com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> thumbnailRequest = null;

            if (comment.getUser().getProfilePictures() != null && comment.getUser().getProfilePictures().getThumb() != null && !comment.getUser().getProfilePictures().getThumb().isEmpty()) {
                String placeholderUrl = "";
                // The avatar letter is the uppercased first character when it passes
                // GeneralHelper.isLetter (for example "ann" gives "A"); otherwise the generic
                // variant is requested with an empty letter and false.
                if (!name.equals("") && GeneralHelper.isLetter("" + name.charAt(0))) {
                    placeholderUrl = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, ("" + name.charAt(0)).toUpperCase(), true);
                } else {
                    placeholderUrl = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                }

                thumbnailRequest = com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(placeholderUrl);

                com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(ApiClient.IMAGE_BASE_URL + "profile/thumb/" + comment.getUser().getProfilePictures().getThumb())
                        .thumbnail(thumbnailRequest)
                        .into(commentHolder.profileImage);
            } else {
                // Without a thumbnail, the letter or generic avatar is loaded as the final image.
                String placeholderUrl = "";
                if (!name.equals("") && GeneralHelper.isLetter("" + name.charAt(0))) {
                    placeholderUrl = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, ("" + name.charAt(0)).toUpperCase(), true);
                } else {
                    placeholderUrl = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                }

                com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(placeholderUrl)
                        .into(commentHolder.profileImage);
            }

            // getLocalCreatedAt is parsed with Long.valueOf, so it must be numeric or a
            // NumberFormatException is thrown; null or empty hides the time.
            if (comment.getLocalCreatedAt() != null && !comment.getLocalCreatedAt().isEmpty()) {
                commentHolder.timeText.setVisibility(View.VISIBLE);
                commentHolder.timeText.setText(helper.getTimeAgo(context, Long.valueOf(comment.getLocalCreatedAt())));
            } else {
                commentHolder.timeText.setVisibility(View.GONE);
            }

            // Copied because name is reassigned above, and the anonymous listener can capture only
            // an effectively final local.
            String finalName = name;
            commentHolder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile unless the saved anonymousId is non-empty and equals the
                    // author id ignoring case; an empty saved id always lets it open.
                    if (comment.getUser().getId() != null) {

                        if (helper.getSavedString(AppConstants.anonymousId).equalsIgnoreCase("") || !helper.getSavedString(AppConstants.anonymousId).equalsIgnoreCase(comment.getUser().getId())) {
                            Intent in = new Intent(context, AttendeeProfileActivity.class);
                            // Starting an activity from a Context that is not an Activity requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            in.putExtra("cameFrom", "FavouritesAdapter");
                            in.putExtra("name", finalName);
                            in.putExtra("organisation", "" + comment.getUser().getOrganisationName());
                            // Original picture URL, or an empty string when the user has no
                            // profile pictures.
                            in.putExtra("profileImg", comment.getUser().getProfilePictures() != null ? ApiClient.IMAGE_BASE_URL + "profile/orignal/" + comment.getUser().getProfilePictures().getOrignal() : "");
                            in.putExtra("targetId", comment.getUser().getId());
                            context.startActivity(in);
                        }
                    }
                }
            });

            // delete or report the comment
            commentHolder.deleteText.setOnClickListener(new DeleteClickListener(this,commentHolder,comment));
        }
    }

    /**
     * A type 0 row binds a comment only when its text is non-empty; otherwise the whole comment
     * layout is hidden. A type 1 row only shows and tints the loader. Every listener is created
     * again on each bind and captures this position's Comment and holder.
     */
    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                Comment comment = comments.get(position);
                if (comment.getComment() != null && !comment.getComment().isEmpty()) {
                    holder.commentLayout.setVisibility(View.VISIBLE);

                    // Runs before the winner logic because it resets the avatar to the thin
                    // default border, which the winner branch below may then widen.
                    bindCommentHeader(comment, holder, position);

                    // Color.parseColor throws IllegalArgumentException if the saved eventColor is
                    // not a valid colour string. The same value tints the dividers, flag, winner
                    // border, report dialog and loader.
                    holder.topDivider.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    holder.bottomDivider.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    holder.topDivider.setVisibility(View.VISIBLE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                    holder.flagIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

                    // Entry contests hide the like area and skip the rank and winner logic, so the
                    // dividers set visible above stay visible.
                    if (contestType.equalsIgnoreCase("ENTRY_CONTEST")) {
                        holder.likeLayout.setVisibility(View.GONE);
                    } else {
                        boolean isWinner = false;
                        // A rank shows only for a shortlist position that is not null, "", "0" or
                        // "999999", and the value must then parse as an int. Example: "3" becomes
                        // "3" through formatPosition, then passes through formatTwoDigits and is
                        // shown after "#".
                        if (comment.getShortlistPosition() != null && !comment.getShortlistPosition().equalsIgnoreCase("") && !comment.getShortlistPosition().equalsIgnoreCase("0")
                                && !comment.getShortlistPosition().equalsIgnoreCase("999999")) {
                            holder.winnerRankText.setVisibility(View.VISIBLE);
                            holder.winnerRankText.setText("#" + helper.formatTwoDigits(formatPosition(Integer.parseInt(comment.getShortlistPosition()))));
                            isWinner = true;
                        } else {
                            holder.winnerRankText.setVisibility(View.GONE);
                        }

                        // Winner styling needs both isWinner == 1 and a rank shown above: the
                        // frame becomes visible, likes are hidden and the border is thick and
                        // event-coloured. isWinner == 1 without a rank keeps the likes and the
                        // thin border.
                        if (comment.getIsWinner() != null && comment.getIsWinner() == 1) {
                            if (isWinner) {
                                holder.winnerFrame.setVisibility(View.VISIBLE);
                                holder.likeLayout.setVisibility(View.GONE);

                                holder.profileImage.setBorderColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                holder.profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen._3dp));
                            } else {
                                holder.winnerFrame.setVisibility(View.GONE);
                                holder.likeLayout.setVisibility(View.VISIBLE);

                                holder.profileImage.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
                                holder.profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
                            }
                        } else {
                            // Rows that are not winners also lose both dividers.
                            holder.winnerFrame.setVisibility(View.GONE);
                            holder.likeLayout.setVisibility(View.VISIBLE);
                            holder.topDivider.setVisibility(View.GONE);
                            holder.bottomDivider.setVisibility(View.GONE);

                            holder.profileImage.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
                            holder.profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
                        }
                    }

                    if (comment.getComment() != null && !comment.getComment().isEmpty()) {
                        // HTML rendering collapses raw newlines, so they are turned into <br>
                        // after trimming. Html.fromHtml also interprets any markup in the comment
                        // text.
                        holder.commentText.setText(Html.fromHtml("" + comment.getComment().trim().replace("\n", "<br>")));
                    } else {
                        holder.commentText.setText("");
                    }

                    // The heart is red only when isLiked equals "YES" in any case; null or any
                    // other value shows grey.
                    if (comment.getIsLiked() != null && comment.getIsLiked().equalsIgnoreCase("YES")) {
                        holder.boostIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_red));
                    } else {
                        holder.boostIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_grey));
                    }
                    // Zero or missing likes show formatTwoDigits("00"). A null count is set to 0
                    // so the toggle and undo code can unbox getLikes() without a null.
                    if (comment.getLikes() != null && comment.getLikes() > 0) {
                        holder.boostCountText.setText("" + formatLikes(comment.getLikes()));
                    } else {
                        if (comment.getLikes() == null) {
                            comment.setLikes(0);
                        }
                        holder.boostCountText.setText("" + helper.formatTwoDigits("00"));
                    }
                    // A disabled view does not run its click listener, so the like toggle below
                    // works only while the event is ONGOING.
                    if (eventStatus.equalsIgnoreCase("ONGOING")) {
                        holder.boostIcon.setEnabled(true);
                    } else {
                        holder.boostIcon.setEnabled(false);
                    }

                    // Opens the liker list only when the count text does not equal "00" and both
                    // the feed id and the comment id are non-empty; both ids travel as string
                    // extras.
                    holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.boostCountText.getText().equals("00")) {
                                return;
                            }

                            if (comment.getFeedId() != null && !comment.getFeedId().isEmpty() && comment.getId() != null && !comment.getId().isEmpty()) {
                                Intent in = new Intent(activity, FeedLikeListActivity.class);
                                in.putExtra("cameFrom", "contestCommentListAdapter");
                                in.putExtra("feedId", "" + comment.getFeedId());
                                in.putExtra("commentId", "" + comment.getId());
                                activity.startActivity(in);
                            }
                        }
                    });

                    // Checks run in order: an expired campaign shows a toast and stops, a
                    // logged-out user is sent to login, no network shows an error, and empty ids
                    // do nothing. Only after all of them is the row changed and the request sent.
                    holder.boostIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isCampaignExpired = false;
                            if (endTime != null && !endTime.isEmpty()) {
                                isCampaignExpired = helper.isExpired(Long.valueOf(endTime));
                            }

                            if (isCampaignExpired) {
                                helper.showToast(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), context.getResources().getString(R.string.upload_err_msg));
                                return;
                            }

                            if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    // Looks the Comment up by holder.getAdapterPosition() at click
                                    // time, so the toggle hits the entry this row shows now even
                                    // if rows moved after binding.
                                    if (comments.get(holder.getAdapterPosition()).getId() != null && !comments.get(holder.getAdapterPosition()).getId().isEmpty() && comments.get(holder.getAdapterPosition()).getFeedId() != null && !comments.get(holder.getAdapterPosition()).getFeedId().isEmpty()) {
                                        // A comment already liked sends "NO"; anything else sends
                                        // "YES". Example: isLiked "YES" with 5 likes becomes "NO"
                                        // with 4; isLiked null with likes null becomes "YES" with
                                        // 1.
                                        String isLike = "YES";
                                        if (comment.getIsLiked() != null && comment.getIsLiked().equalsIgnoreCase("YES")) {
                                            isLike = "NO";
                                        }

                                        //update UI
                                        if (isLike.equalsIgnoreCase("YES")) {
                                            holder.boostIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_red));
                                            if (comments.get(holder.getAdapterPosition()).getLikes() != null) {
                                                comments.get(holder.getAdapterPosition()).setLikes(comment.getLikes() + 1);
                                            } else {
                                                comments.get(holder.getAdapterPosition()).setLikes(1);
                                            }
                                            comments.get(holder.getAdapterPosition()).setIsLiked(isLike);
                                        } else {
                                            holder.boostIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_grey));
                                            comments.get(holder.getAdapterPosition()).setIsLiked(isLike);
                                            // The count is never taken below 0.
                                            if (comments.get(holder.getAdapterPosition()).getLikes() > 0) {
                                                comments.get(holder.getAdapterPosition()).setLikes(comment.getLikes() - 1);
                                            } else {
                                                comments.get(holder.getAdapterPosition()).setLikes(0);
                                            }
                                        }
                                        // The row shows the new state before the request.
                                        // updateLike undoes it if the server rejects the change or
                                        // the call fails.
                                        holder.boostCountText.setText(formatLikes(comments.get(holder.getAdapterPosition()).getLikes()));
                                        updateLike(holder, holder.getAdapterPosition(), comments.get(holder.getAdapterPosition()).getFeedId(), comments.get(holder.getAdapterPosition()).getId(), isLike);
                                    }
                                } else {
                                    helper.showToast(null, context.getResources().getString(R.string.internet_err));
                                }
                            } else {
                                Intent in = new Intent(context, LoginActivity.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                in.putExtra("camefrom", "HeaderTabSingleFragment");
                                context.startActivity(in);
                            }
                        }
                    });

                    // Line count is only known after layout, hence post(). More than 5 lines
                    // clamps to 5 unless expanded and shows the expand control.
                    holder.commentText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.commentText.getLineCount() > 5) {
                                if (!holder.commentText.isSelected()) {
                                    holder.commentText.setMaxLines(5);
                                }
                                holder.expandText.setVisibility(View.VISIBLE);
                            } else {
                                holder.expandText.setVisibility(View.GONE);
                            }
                        }
                    });

                    // The expanded flag is the TextView's selected state. Every bind reads it
                    // right away to set the line limit and the more/less label, before the posted
                    // line-count check runs.
                    int max = 5;
                    if (holder.commentText.isSelected()) {
                        max = Integer.MAX_VALUE;
                    }
                    holder.commentText.setMaxLines(max);

                    if (holder.commentText.isSelected()) {
                        holder.expandText.setText(context.getResources().getString(R.string.less));
                    } else {
                        holder.expandText.setText(context.getResources().getString(R.string.more));
                    }

                    holder.expandText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The selected state, line limit and label change together, so the
                            // next bind and the posted check read the same flag.
                            if (holder.commentText.isSelected()) {
                                holder.commentText.setMaxLines(5);
                                holder.commentText.setSelected(false);
                                holder.expandText.setText(context.getResources().getString(R.string.more));
                            } else {
                                holder.commentText.setSelected(true);
                                holder.commentText.setMaxLines(Integer.MAX_VALUE);
                                holder.expandText.setText(context.getResources().getString(R.string.less));
                            }
                        }
                    });
                } else {
                    // Rows whose comment text is empty take no space in the list.
                    holder.commentLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                // SRC_IN paints the spinner in the event colour while keeping its shape.
                holder.loadingBar.setVisibility(View.VISIBLE);
                holder.loadingBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
                break;
        }
    }

    /**
     * Posts like_contest_feed_comment with the ids and isLike. A 200 response only logs the
     * message. Any other status, or a failure, reverses the toggle on comments.get(position) and
     * redraws the count; non-200 results also go to handleErrorStatus. A null result changes
     * nothing.
     */
    public void updateLike(final CommentViewHolder holder, int position, String feedId, String commentId, String isLike) {
        // Recreated here if it is missing, because the callbacks below depend on reading isLike
        // back from this object.
        if (bodyParameters == null) {
            bodyParameters = new BodyParameterClass(helper);
        }
        bodyParameters.commentId = "" + commentId;
        bodyParameters.feedId = "" + feedId;
        bodyParameters.isLike = isLike;

        apiClient.cancelAll();
        apiClient.postRequest(activity, "like_contest_feed_comment", bodyParameters, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse result) {
                if (result != null) {
                    if (result.getStatus() == 200) {
                        if (result.getMessage() != null && !result.getMessage().equals("")) {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                        }
                        helper.logDebug("Boost_response", result.getMessage());
                    } else {
                        // The undo reads isLike from the reused bodyParameters, which the latest
                        // updateLike call wrote. Example: a rejected "YES" turns 6 likes back into
                        // 5 with a grey heart; a rejected "NO" adds one back and turns the heart
                        // red.
                        if (bodyParameters.isLike.equalsIgnoreCase("YES")) {
                            holder.boostIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_grey));
                            comments.get(position).setIsLiked("NO");
                            if (comments.get(position).getLikes() > 0) {
                                comments.get(position).setLikes(comments.get(position).getLikes() - 1);
                            } else {
                                comments.get(position).setLikes(0);
                            }
                        } else {
                            holder.boostIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_red));
                            comments.get(position).setIsLiked("YES");
                            comments.get(position).setLikes(comments.get(position).getLikes() + 1);
                        }
                        holder.boostCountText.setText(formatLikes(comments.get(position).getLikes()));
                        helper.handleErrorStatus(activity, context, "" + result.getStatus(), "" + result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                helper.logDebug("Bookmark_response_err", "" + error);
                // Same reversal as for a non-200 status, but without handleErrorStatus.
                if (bodyParameters.isLike.equalsIgnoreCase("YES")) {
                    holder.boostIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_grey));
                    comments.get(position).setIsLiked("NO");
                    if (comments.get(position).getLikes() > 0) {
                        comments.get(position).setLikes(comments.get(position).getLikes() - 1);
                    } else {
                        comments.get(position).setLikes(0);
                    }
                } else {
                    holder.boostIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_red));
                    comments.get(position).setIsLiked("YES");
                    comments.get(position).setLikes(comments.get(position).getLikes() + 1);
                }
                holder.boostCountText.setText(formatLikes(comments.get(position).getLikes()));
            }
        });
    }

    /**
     * Returns only 0 or 1. Position 0 is always a comment row, and the last position is the loader
     * row only while showLoader is true. Example: 10 entries with showLoader set give type 1 at
     * position 9; with a single entry that row stays type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if ((position == comments.size() - 1) && showLoader) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Type 0 inflates the comment layout and type 1 the bottom loader; getItemViewType produces no
     * other value.
     */
    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_contest_comment, null);
            return new CommentViewHolder(v, 0);
        } else if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
            return new CommentViewHolder(v, 1);
        }
       return null;
    }

    /**
     * Clears showLoader, then removes the last entry, which stands for the loader row, and
     * announces its removal. The list must be non-empty, because get(size - 1) throws on an empty
     * list; a null last entry is left in place.
     */
    public void removeLoader() {
        showLoader = false;
        int positionToRemove = comments.size() - 1;
        Comment comment = comments.get(positionToRemove);
        if (comment != null) {
            this.comments.remove(positionToRemove);
            notifyItemRemoved(positionToRemove);
        }
    }

    /**
     * Refreshes only the current last row; nothing happens for a null or empty list.
     */
    public void notifyLastItemChanged(int lastPosition, int newItemPosition) {
        if (comments != null && comments.size() > 0) {
            notifyItemChanged(comments.size() - 1);
        }
    }

    /**
     * Shows a full-screen, untitled dialog with a transparent background, reusing the
     * alert_set_reminder layout. Its radio5Min, radio10Min and radio15Min buttons are relabelled
     * as the three report reasons, and radioNone is hidden.
     */
    void showReportDialog(String commentId, String feedId) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_set_reminder);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        TextView reportTitleText = dialog.findViewById(R.id.tvAlertTitle);
        Button okayButton = (Button) dialog.findViewById(R.id.btnOkay);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        reportTitleText.setText(activity.getString(R.string.report_title_comment));

        RadioButton radioInappropriate = dialog.findViewById(R.id.radio5Min);
        RadioButton radioIrrelevant = dialog.findViewById(R.id.radio10Min);
        RadioButton radioSpam = dialog.findViewById(R.id.radio15Min);
        RadioButton radioNone = dialog.findViewById(R.id.radioNone);

        radioInappropriate.setTypeface(regularFont);
        radioIrrelevant.setTypeface(regularFont);
        radioSpam.setTypeface(regularFont);
        radioNone.setTypeface(regularFont);
        radioNone.setVisibility(View.GONE);
        radioInappropriate.setText(context.getResources().getString(R.string.inappropriate_comment));
        radioIrrelevant.setText(context.getResources().getString(R.string.irrelevant_comment));
        radioSpam.setText(context.getResources().getString(R.string.spam_post));

        // Only the enabled state is listed, so enabled radio buttons are tinted in the event
        // colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled} //enabled
                },
                new int[]{Color.parseColor(helper.getSavedString(AppConstants.eventColor))}
        );
        CompoundButtonCompat.setButtonTintList(radioInappropriate, colorStateList);
        CompoundButtonCompat.setButtonTintList(radioIrrelevant, colorStateList);
        CompoundButtonCompat.setButtonTintList(radioSpam, colorStateList);
        CompoundButtonCompat.setButtonTintList(radioNone, colorStateList);

        reportTitleText.setTypeface(regularFont);
        okayButton.setTypeface(regularFont);
        cancelButton.setTypeface(regularFont);

        okayButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        cancelButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        // dismiss on cancel click
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

        // report with the chosen reason on ok click
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked reason to its code: inappropriate to "INA", irrelevant to "IR",
                // spam to "SPAM". With nothing checked no report is sent, yet the dialog still
                // closes.
                if (radioInappropriate.isChecked()) {
                    reportComment(commentId, feedId, "INA");
                } else if (radioIrrelevant.isChecked()) {
                    reportComment(commentId, feedId, "IR");
                } else if (radioSpam.isChecked()) {
                    reportComment(commentId, feedId, "SPAM");
                }

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Posts requestName with feedId and commentId only when the network is up; offline nothing
     * happens. This method leaves comments unchanged; the row change goes through onCommentChanged
     * with "comment_delete" and the given position. Failures are ignored.
     */
    final void deleteComment(String feedId, String commentId, int position, String requestName) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.feedId = feedId;
            bodyParameterClass.commentId = commentId;
            apiClient.postRequest(activity, requestName, bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse result) {
                    if (result != null) {
                        if (result.getStatus() == 200) {
                            helper.handleErrorStatus(activity, context, "" + result.getStatus(), "" + result.getMessage());

                            // Entry contests notify EntryFeedPostInfoActivity's listener and all
                            // other types ContestResponseActivity's; each static listener is
                            // skipped when null. The refresh flag is set on
                            // ContestResponseActivity for both types.
                            if (contestType.equalsIgnoreCase("ENTRY_CONTEST")) {
                                if (EntryFeedPostInfoActivity.commentListener != null) {
                                    EntryFeedPostInfoActivity.commentListener.onCommentChanged(position, commentId, "comment_delete", null);
                                }
                            } else {
                                if (ContestResponseActivity.commentListener != null) {
                                    ContestResponseActivity.commentListener.onCommentChanged(position, commentId, "comment_delete", null);
                                }
                            }
                            if(ContestResponseActivity.refreshListener != null){
                                ContestResponseActivity.refreshListener.setRefreshRequired(true);
                            }
                        } else {
                            helper.handleErrorStatus(activity, context, "" + result.getStatus(), "" + result.getMessage());
                        }

                        // Any non-empty message, whether the delete succeeded or not, is also
                        // shown as a toast over the first child of the activity's content view.
                        if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showToast(viewGroup, result.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * Sends report_comment with the ids and the reason code. Every non-null response goes to
     * handleErrorStatus whatever its status; offline or failed calls do nothing.
     */
    private void reportComment(String commentId, String feedId, String reportType) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.commentId = commentId;
            bodyParameterClass.feedId = feedId;
            bodyParameterClass.reportType = reportType;
            apiClient.postRequest(activity, "report_comment", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse result) {
                    if (result != null) {
                        helper.handleErrorStatus(activity, context, "" + result.getStatus(), "" + result.getMessage());
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * Caps the count at "999+" above 999. Otherwise it zero-pads to three digits for 100 to 999
     * and to two below that, then applies formatTwoDigits. Examples: 1500 gives "999+", 150 gives
     * "150", 7 gives "07" before formatTwoDigits.
     */
    public String formatLikes(int visitorCount) {
        String formatted_visitor_count = "";
        if (visitorCount > 999) {
            formatted_visitor_count = "999+";
        } else if (visitorCount > 99) {
            formatted_visitor_count = helper.formatTwoDigits(new DecimalFormat("000").format(visitorCount) + "");
        } else {
            formatted_visitor_count = helper.formatTwoDigits(new DecimalFormat("00").format(visitorCount) + "");
        }
        return formatted_visitor_count;
    }

    /**
     * Works like formatLikes with less padding: 7 gives "7", and 150 gives "150" because the "00"
     * pattern never shortens a number. Values over 999 give "999+". The result then goes through
     * formatTwoDigits.
     */
    public String formatPosition(int visitorCount) {
        String formatted_visitor_count = "";
        if (visitorCount > 999) {
            formatted_visitor_count = "999+";
        } else if (visitorCount < 100) {
            formatted_visitor_count = helper.formatTwoDigits(new DecimalFormat("0").format(visitorCount) + "");
        } else {
            formatted_visitor_count = helper.formatTwoDigits(new DecimalFormat("00").format(visitorCount) + "");
        }
        return formatted_visitor_count;
    }
}
