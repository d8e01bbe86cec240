package com.torritra.activity;

import android.os.Bundle;

import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.reponsemodels.Comment;
import com.torritra.reponsemodels.ContestInfo;

import app.profile.contest.CommentChangeListener;

/**
 * The comments of one entry of an entry contest, opened from the entry's row with "feedId",
 * "contestId", the contest's "status" and "endMilli", and "isAttendeeCanComment". The comments
 * come a page at a time ("paginate_contest_feed_comment"); while the contest runs, and when its
 * entries take comments, one is added with "create_contest_feed_comment". The entries screen is
 * told of each comment added or deleted, to keep its counts.
 */
public class EntryFeedPostInfoActivity extends ContestResponseActivity {
    /** The open entry, told of a comment deleted from a row ("comment_delete"). */
    public static CommentChangeListener commentListener;

    private int attendeeCanComment = 0;

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        if (extras == null) {
            return;
        }
        feedId = extras.getString("feedId", "");
        attendeeCanComment = extras.getInt("isAttendeeCanComment", 0);
        if (title.isEmpty()) {
            title = getString(R.string.entry_comments);
        }
    }

    @Override
    protected void registerListeners() {
        commentListener = this;
    }

    @Override
    protected void unregisterListeners() {
        if (commentListener == this) {
            commentListener = null;
        }
    }

    @Override
    protected String contestType() {
        return "ENTRY_CONTEST";
    }

    @Override
    protected boolean canComment() {
        return super.canComment() && attendeeCanComment == 1;
    }

    @Override
    protected String listRequest() {
        return "paginate_contest_feed_comment";
    }

    @Override
    protected BodyParameterClass listBody(int pageNumber) {
        BodyParameterClass body = super.listBody(pageNumber);
        body.feedId = feedId;
        return body;
    }

    @Override
    protected void showInfo(ContestInfo info) {
        updateStatus();
    }

    @Override
    protected void onCommentAdded() {
        tellEntries("comment_add");
    }

    @Override
    public void onCommentChanged(int position, String commentId, String action, Comment comment) {
        super.onCommentChanged(position, commentId, action, comment);
        if ("comment_delete".equalsIgnoreCase(action)) {
            tellEntries(action);
        }
    }

    /** The entries list counts this entry's comments up or down. */
    private void tellEntries(String action) {
        if (ContestFeedPostActivity.uploadListener != null) {
            Feed feed = new Feed();
            feed.setId(feedId);
            ContestFeedPostActivity.uploadListener.onFeedUpdated(-1, "", action, feed);
        }
    }
}
