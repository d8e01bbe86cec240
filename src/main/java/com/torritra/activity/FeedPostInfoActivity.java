/*
 * Shows one post above its comments and keeps the comment count in step with the main feed.
 * onCreate reads the ids and builds the toolbar, the comment box and two lists; load then fetches
 * the post, and only after that succeeds does loadComments fetch the first page of comments.
 * Adding and deleting a comment edit the shared comments list in place and then call
 * changeCommentCount. That method rewrites the post's count and hands the post to FeedFragment's
 * listener, with the row position this screen was opened with. The static feedActionListener
 * points at this screen from onCreate until onDestroy, so poll events can reach its post.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiClient2;
import com.torritra.fragment.feed.FeedFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.models.statecall.offline.PollResult;
import com.torritra.reponsemodels.Comment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.profile.contest.FeedActionListener;
import app.profile.fields.FeedAdapter;

/**
 * One post with its comments: the post as in the feed ("feed_detail"), its comments
 * ("paginate_feed_comment"), a box to comment ("create_feed_comment") and, on the user's own
 * comments, delete ("delete_feed_comment"). Opened with "feedId" (and the row's "position" in the
 * feed), from the feed and from notifications. A poll's votes and removal arrive from the socket.
 */
public class FeedPostInfoActivity extends AppCompatActivity implements FeedActionListener {
    /** The open post, for the socket's poll events; null while none is open. */
    public static FeedActionListener feedActionListener;

    private GeneralHelper helper;
    private String feedId = "";
    /**
     * The post's row in the feed, or -1 when the intent has none; it is only passed back unchanged
     * with each count change.
     */
    private int position = -1;
    /**
     * The feed adapter shows this whole list, but changeCommentCount and onFeedAction only touch
     * index 0.
     */
    private final List<Feed> post = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private FeedAdapter postAdapter;
    private CommentRows commentAdapter;
    private ProgressBar progressBar;
    private TextView emptyComments;
    private EditText commentInput;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_post_info);
        helper = new GeneralHelper(this);
        // Set before the request starts; until the post arrives, onFeedAction returns early on the
        // empty list.
        feedActionListener = this;
        if (getIntent().getExtras() != null) {
            // The id comes from "feedId", else from "id", else stays empty.
            feedId = getIntent().getExtras().getString("feedId", getIntent().getExtras().getString("id", ""));
            position = getIntent().getExtras().getInt("position", -1);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.post);
        toolbar.setBackgroundColor(eventColor());
        toolbar.setNavigationOnClickListener(v -> finish());
        progressBar = findViewById(R.id.progressBar);
        emptyComments = findViewById(R.id.txtNoComments);
        commentInput = findViewById(R.id.edtComment);
        ImageView send = findViewById(R.id.ivSendComment);
        send.setColorFilter(eventColor());
        send.setOnClickListener(v -> addComment());
        // The box is hidden only when the saved "comment_functionality" equals "NO" in any letter
        // case; an empty or other value keeps it.
        boolean commentsOn = !helper.getSavedString("comment_functionality").equalsIgnoreCase("NO");
        findViewById(R.id.linCommentBox).setVisibility(commentsOn ? View.VISIBLE : View.GONE);

        RecyclerView postView = findViewById(R.id.recyclePost);
        postView.setLayoutManager(new LinearLayoutManager(this));
        // The post reuses the feed's adapter, with this activity passed as its listener.
        postAdapter = new FeedAdapter(post, this, this, "FeedPostInfo");
        postView.setAdapter(postAdapter);
        RecyclerView commentView = findViewById(R.id.recycleComments);
        commentView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentRows();
        commentView.setAdapter(commentAdapter);
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedActionListener == this) {
            feedActionListener = null;
        }
    }

    private void load() {
        // Offline, a toast is shown and neither the post nor the comments are requested.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showToast(null, getString(R.string.internet_err));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feedId = feedId;
        ApiClient2.getInstance(this).postRequest(this, "feed_detail", body, response -> {
            progressBar.setVisibility(View.GONE);
            // A null reply or missing status ends quietly; a non-200 status goes to
            // handleErrorStatus.
            if (response == null || response.getStatus() == null || response.getStatus() != 200) {
                if (response != null) {
                    helper.handleErrorStatus(this, this, "" + response.getStatus(), response.getMessage());
                }
                return;
            }
            post.clear();
            if (response.getData() != null && response.getData().getFeeds() != null) {
                post.addAll(response.getData().getFeeds());
            }
            postAdapter.notifyDataSetChanged();
            // The comments are fetched only after the post. A comment added before the post
            // arrives is listed but not counted, because changeCommentCount returns on an empty
            // post list.
            loadComments();
        });
    }

    private void loadComments() {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feedId = feedId;
        // Always page 0, so only the first page of comments is shown.
        body.current_page = "0";
        ApiClient2.getInstance(this).postRequest(this, "paginate_feed_comment", body, response -> {
            comments.clear();
            if (response != null && response.getStatus() != null && response.getStatus() == 200
                    && response.getData() != null && response.getData().getComments() != null) {
                comments.addAll(response.getData().getComments());
            }
            commentAdapter.notifyDataSetChanged();
            emptyComments.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void addComment() {
        String text = commentInput.getText().toString().trim();
        // Blank or whitespace-only text, or no network, sends nothing and keeps the typed text.
        if (text.isEmpty() || !NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feedId = feedId;
        body.comment = text;
        ApiClient2.getInstance(this).postRequest(this, "create_feed_comment", body, response -> {
            if (response == null || response.getStatus() == null || response.getStatus() != 200) {
                if (response != null) {
                    helper.handleErrorStatus(this, this, "" + response.getStatus(), response.getMessage());
                }
                return;
            }
            commentInput.setText("");
            if (response.getData() != null && response.getData().getComments() != null) {
                // The reply's comments go to the top of the list instead of the page being fetched
                // again.
                comments.addAll(0, response.getData().getComments());
            }
            commentAdapter.notifyDataSetChanged();
            emptyComments.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            // Counted only after a 200 reply, so a failed post leaves the count alone.
            changeCommentCount(1, "comment_add");
        });
    }

    private void deleteComment(Comment comment) {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feedId = feedId;
        body.commentId = comment.getId();
        ApiClient2.getInstance(this).postRequest(this, "delete_feed_comment", body, response -> {
            if (response != null && response.getStatus() != null && response.getStatus() == 200) {
                comments.remove(comment);
                commentAdapter.notifyDataSetChanged();
                emptyComments.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                changeCommentCount(-1, "comment_delete");
            } else if (response != null) {
                helper.handleErrorStatus(this, this, "" + response.getStatus(), response.getMessage());
            }
        });
    }

    /** Shows the new count here and tells the main feed, which counts on its own. */
    private void changeCommentCount(int change, String action) {
        if (post.isEmpty()) {
            return;
        }
        Feed feed = post.get(0);
        int count;
        try {
            // Counts arrive as strings; a null or non-numeric value counts as 0 here.
            count = Integer.parseInt(feed.getCommentCount());
        } catch (RuntimeException e) {
            count = 0;
        }
        // Clamped at zero: "3" with +1 gives "4", and "0" with -1 stays "0".
        feed.setCommentCount(String.valueOf(Math.max(0, count + change)));
        postAdapter.notifyItemChanged(0);
        // The feed's listener is static and may be null; the count on this screen is updated
        // either way.
        if (FeedFragment.jsonResponseListener != null) {
            FeedFragment.jsonResponseListener.onFeedUpdated(position, feed.getFeedType(), action, feed);
        }
    }

    /** A vote's result on this poll updates it; its removal closes the screen. */
    @Override
    public void onFeedAction(String action, JSONObject data) {
        // Posted to the UI thread because it changes the adapter and may finish the activity.
        runOnUiThread(() -> {
            if (post.isEmpty() || data == null) {
                return;
            }
            Feed feed = post.get(0);
            try {
                // A vote applies only when "_id" matches this post. "result" maps option ids to
                // new values, so {"a":"60"} sets the option with id "a" to "60" and leaves options
                // it does not name as they were.
                if (action.equals(AppConstants.pollVote) && feedId.equals(data.optString("_id")) && data.has("result")) {
                    JSONObject result = data.getJSONObject("result");
                    if (feed.getPollResult() != null) {
                        for (PollResult pollResult : feed.getPollResult()) {
                            if (result.has(pollResult.getId())) {
                                pollResult.setValue(result.getString(pollResult.getId()));
                            }
                        }
                    }
                    postAdapter.notifyItemChanged(0);
                } else if (action.equals(AppConstants.pollDelete) && data.has("response")
                        && feedId.equals(data.getJSONObject("response").optString("poll_id"))) {
                    // A deletion closes the screen only when response.poll_id equals this post's
                    // id.
                    finish();
                }
            } catch (JSONException e) {
                // A malformed payload is logged and the post stays as it was.
                e.printStackTrace();
            }
        });
    }

    private int eventColor() {
        try {
            return Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        } catch (RuntimeException e) {
            // Used for the toolbar and the send icon when the saved colour is missing or fails to
            // parse.
            return Color.DKGRAY;
        }
    }

    /** The comment rows: who wrote it, when, the text, and delete on the user's own. */
    private class CommentRows extends RecyclerView.Adapter<CommentRows.Row> {
        class Row extends RecyclerView.ViewHolder {
            final TextView name, time, text;
            final ImageView delete;

            Row(View view) {
                super(view);
                name = view.findViewById(R.id.txtCommentUser);
                time = view.findViewById(R.id.txtCommentTime);
                text = view.findViewById(R.id.txtComment);
                delete = view.findViewById(R.id.ivDeleteComment);
            }
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            Comment comment = comments.get(position);
            String name = comment.getUser() == null ? "" : (nonNull(comment.getUser().getFirstName()) + " " + nonNull(comment.getUser().getLastName())).trim();
            row.name.setText(name);
            row.text.setText(comment.getComment());
            long time;
            try {
                // localCreatedAt is read as epoch milliseconds; a missing or unparsable value
                // leaves the time blank.
                time = Long.parseLong(comment.getLocalCreatedAt());
            } catch (RuntimeException e) {
                time = 0;
            }
            // Measured against helper.getCurrentTime at minute resolution, so a comment from five
            // minutes earlier reads like "5 minutes ago".
            row.time.setText(time <= 0 ? "" : DateUtils.getRelativeTimeSpanString(time, helper.getCurrentTime(), DateUtils.MINUTE_IN_MILLIS));
            // Delete shows only when the writer's id equals the saved logged-in user id; a missing
            // user or id hides it.
            boolean own = comment.getUser() != null && comment.getUser().getId() != null
                    && comment.getUser().getId().equals(helper.getSavedString(AppConstants.loggedInUserId));
            row.delete.setVisibility(own ? View.VISIBLE : View.GONE);
            // Set on every bind, hidden or not, so a recycled row always deletes the comment it
            // now shows.
            row.delete.setOnClickListener(v -> deleteComment(comment));
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
