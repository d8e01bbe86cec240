package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.EntryFeedPostInfoActivity;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.models.statecall.offline.Feed;

import java.util.List;

/**
 * The entries of one entry contest: the feed's rows, an entry still uploading going up as a
 * contest entry, a loader row while the next page loads, and the contest's paging.
 */
public class FeedListAdapter extends FeedAdapter {
    public boolean isLoaderVisible = false;
    final int attendeeCanComment;
    final RecyclerView recyclerView;
    final LinearLayoutManager layoutManager;
    final String contestStatus;
    final String endMilli;
    final String contestId;
    int currentPage;
    int totalPages;

    public FeedListAdapter(List<Feed> feeds, Activity activity, Context context, int attendeeCanComment, RecyclerView recyclerView,
                           LinearLayoutManager layoutManager, String source, String contestStatus, String endMilli, String contestId) {
        super(feeds, activity, context, source);
        this.attendeeCanComment = attendeeCanComment;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.contestStatus = contestStatus;
        this.endMilli = endMilli;
        this.contestId = contestId;
    }

    /** The views of one entry's row. */
    public static class FeedItemHolder extends FeedViewHolder {
        public FeedItemHolder(View view) {
            super(view);
        }
    }

    @Override
    protected FeedViewHolder createHolder(View view) {
        return new FeedItemHolder(view);
    }

    /** An entry goes up to its contest: a native video through a signed URL, the rest as one post. */
    @Override
    protected void startUpload(FeedViewHolder holder, Feed feed, int position) {
        if (!(activity.getApplication() instanceof ChatApplication)) {
            return;
        }
        ChatApplication application = (ChatApplication) activity.getApplication();
        String eventId = helper.getSavedString(AppConstants.eventId);
        if ("VIDEO".equals(feed.getFeedType()) && "NATIVE".equalsIgnoreCase(feed.getVideoSubType())) {
            application.uploadContestMedia(activity, this, source, "VIDEO", (FeedItemHolder) holder, feed, position, eventId);
        } else {
            application.uploadContestFeed(activity, this, source, (FeedItemHolder) holder, feed, position, eventId);
        }
    }

    /** An entry opens with its comments, which close with the contest. */
    @Override
    protected void openPost(int position) {
        if (position < 0 || position >= feeds.size() || feeds.get(position) == null || feeds.get(position).getId() == null) {
            return;
        }
        Intent intent = new Intent(activity, EntryFeedPostInfoActivity.class);
        intent.putExtra("feedId", feeds.get(position).getId());
        intent.putExtra("contestId", contestId);
        intent.putExtra("status", contestStatus);
        intent.putExtra("endMilli", endMilli);
        intent.putExtra("isAttendeeCanComment", attendeeCanComment);
        activity.startActivity(intent);
    }

    public void showLoader() {
        isLoaderVisible = true;
        showLoading();
    }

    public void hideLoader() {
        isLoaderVisible = false;
        hideLoading();
    }

    /** The page just loaded and how many there are. */
    public void updatePagination(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }
}
