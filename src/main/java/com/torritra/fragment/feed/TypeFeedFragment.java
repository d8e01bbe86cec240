/*
 * Loads one type's posts page by page into a single list shown by a FeedAdapter. onCreateView
 * registers the fragment through setInsertListener, wires up scrolling, pull to refresh and the
 * create button, then loads page 0; onDestroyView unregisters it. loadPage is the only loader:
 * page 0 replaces the list, later pages append, and pageNumber, lastPageReached and loading record
 * how far paging has got. Subclasses supply only the type string and the static hook through which
 * onFeedInserted is reached.
 */
package com.torritra.fragment.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Feed;

import java.util.ArrayList;
import java.util.List;

import app.profile.contest.FeedInsertListener;
import app.profile.fields.FeedAdapter;

/**
 * One tab of the event feed that shows a single type of post ("PHOTO", "VIDEO", ...): its pages
 * from "paginate_feed" (selected_feed = the type), pull to refresh, a button that opens the
 * composer on that type, and a post just made elsewhere put on top.
 */
public abstract class TypeFeedFragment extends Fragment implements FeedInsertListener {
    protected final List<Feed> feeds = new ArrayList<>();
    protected FeedAdapter feedAdapter;
    protected Activity activity;
    protected Context context;
    protected GeneralHelper helper;
    private RecyclerView feedList;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    /**
     * pageNumber is the next page to ask for, loading blocks a second request while one is
     * pending, and lastPageReached stops the scroll loader.
     */
    private int pageNumber = 0;
    private boolean lastPageReached = false;
    private boolean loading = false;

    /** The type of post this tab shows, as the backend names it. */
    protected abstract String feedType();

    /** Points the tab's static hook at this fragment (or clears it with null). */
    protected abstract void setInsertListener(FeedInsertListener listener);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_feed, container, false);
        activity = getActivity();
        context = getContext();
        helper = new GeneralHelper(context);
        setInsertListener(this);
        feedList = view.findViewById(R.id.recycleFeeds);
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);
        progressBar = view.findViewById(R.id.progressBar);
        emptyLayout = view.findViewById(R.id.linNoDataFound);
        emptyText = view.findViewById(R.id.txtEmpty);
        FloatingActionButton createPost = view.findViewById(R.id.fabCreatePost);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        feedList.setLayoutManager(layoutManager);
        feedAdapter = new FeedAdapter(feeds, activity, context, feedType());
        feedList.setAdapter(feedAdapter);
        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is requested once the last visible row is within two of the end:
                // with 20 rows, reaching position 18 loads pageNumber.
                if (!loading && !lastPageReached && layoutManager.findLastVisibleItemPosition() >= feeds.size() - 2) {
                    loadPage(pageNumber);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(() -> {
            // The flags are cleared after cancelAll, so the refresh's page 0 runs even if a scroll
            // load was still pending.
            ApiClient2.getInstance(context).cancelAll();
            loading = false;
            lastPageReached = false;
            loadPage(0);
        });
        try {
            int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
            swipeRefresh.setColorSchemeColors(color);
            createPost.setBackgroundTintList(android.content.res.ColorStateList.valueOf(color));
        } catch (RuntimeException ignored) {
            // no event colour saved yet: the theme's colours stay
        }
        // The button is hidden when the saved "post_functionality" is "NO" in any letter case; the
        // composer receives the tab's type as cameFrom.
        createPost.setVisibility(helper.getSavedString("post_functionality").equalsIgnoreCase("NO") ? View.GONE : View.VISIBLE);
        createPost.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CreateFeedPostActivity.class);
            intent.putExtra("cameFrom", feedType());
            startActivity(intent);
        });
        loadPage(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static hook, so posts made while the tab is closed are not pushed to this
        // fragment.
        setInsertListener(null);
    }

    private void loadPage(int page) {
        // Without a network, loading is never set, so a later scroll or refresh can try again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            swipeRefresh.setRefreshing(false);
            showEmpty(context.getString(R.string.internet_err));
            return;
        }
        loading = true;
        // The centre progress bar shows only for a first page that was not started by pull to
        // refresh.
        if (page == 0 && !swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.current_page = "" + page;
        body.selected_feed = feedType();
        ApiClient2.getInstance(context).postRequest(activity, "paginate_feed", body, response -> {
            loading = false;
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            // On failure, loading is cleared but pageNumber does not advance, so the next scroll
            // asks for the same page again.
            if (response == null || response.getStatus() == null || response.getStatus() != 200) {
                if (response != null) {
                    helper.handleErrorStatus(activity, context, "" + response.getStatus(), response.getMessage());
                }
                return;
            }
            // Page 0 replaces the list; every later page appends to it.
            if (page == 0) {
                feeds.clear();
            }
            if (response.getData() != null && response.getData().getFeeds() != null) {
                feeds.addAll(response.getData().getFeeds());
            }
            // A missing page count counts as 0, which marks the last page at once; with 3 pages,
            // loading page 2 sets pageNumber to 3 and stops paging.
            int totalPages = response.getData() != null && response.getData().getTotalPages() != null ? response.getData().getTotalPages() : 0;
            pageNumber = page + 1;
            lastPageReached = pageNumber >= totalPages;
            feedAdapter.notifyDataSetChanged();
            showEmpty(feeds.isEmpty() ? context.getString(R.string.no_feed) : null);
        });
    }

    private void showEmpty(String message) {
        emptyLayout.setVisibility(message == null ? View.GONE : View.VISIBLE);
        emptyText.setText(message == null ? "" : message);
    }

    /** A post just made elsewhere goes on top. */
    @Override
    public void onFeedInserted(Feed feed) {
        // activity is null until the first onCreateView, and an insert that arrives before then is
        // ignored.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            feeds.add(0, feed);
            feedAdapter.notifyItemInserted(0);
            showEmpty(null);
        });
    }
}
