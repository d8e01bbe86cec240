/*
 * Runs one search at a time and replaces the shown list with the first page of its result. The
 * trimmed query and, when filtered, the saved sort and tag strings go into a single
 * "paginate_feed" body for page 0. A successful reply refills feeds and refreshes the adapter, and
 * showEmpty switches the empty view between hidden, the no-result text and the offline text.
 * filtered is fixed in onCreate from the intent; it also makes the screen search at once and lets
 * the query be empty.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Feed;

import java.util.ArrayList;
import java.util.List;

import app.profile.fields.FeedAdapter;

/**
 * Searches and filters the feed: the typed words ("input"), and when opened from the advanced
 * filter ("cameFrom" = "feed_advance_filter") the saved sort ("selected_sort": "1" most liked,
 * "2" most commented) and tags ("selected_feed_custom_tag"), all through "paginate_feed".
 */
public class SearchFeedActivity extends AppCompatActivity {
    private GeneralHelper helper;
    /**
     * The adapter is given this same list, so it is cleared and refilled in place and then
     * notified, never replaced.
     */
    private final List<Feed> feeds = new ArrayList<>();
    private FeedAdapter feedAdapter;
    private EditText searchInput;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private boolean filtered;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_feed);
        helper = new GeneralHelper(this);
        // Calling equals on the literal gives false when the extra is missing or null, so the
        // screen falls back to a plain search.
        filtered = "feed_advance_filter".equals(getIntent().getStringExtra("cameFrom"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(filtered ? R.string.filtered_feed : R.string.search_feed);
        try {
            toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        } catch (RuntimeException ignored) {
            // no event colour saved yet: the theme's colour stays
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        searchInput = findViewById(R.id.edtSearch);
        progressBar = findViewById(R.id.progressBar);
        emptyLayout = findViewById(R.id.linNoDataFound);
        emptyText = findViewById(R.id.txtEmpty);
        RecyclerView list = findViewById(R.id.recycleFeeds);
        list.setLayoutManager(new LinearLayoutManager(this));
        feedAdapter = new FeedAdapter(feeds, this, this, "Search");
        list.setAdapter(feedAdapter);
        // Both the search and the done keys run the search. Returning true consumes the action;
        // other actions fall through to the default handling.
        searchInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.ivSearch).setOnClickListener(v -> search());
        // A filtered screen searches at once with an empty query, so the result depends only on
        // the saved sort and tags.
        if (filtered) {
            search();
        }
    }

    private void search() {
        String query = searchInput.getText().toString().trim();
        // A plain search needs typed text; a blank query is ignored and the current list stays.
        if (query.isEmpty() && !filtered) {
            return;
        }
        // Offline, the message goes into the empty layout and the request is skipped, while the
        // previous results stay in the list.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showEmpty(getString(R.string.internet_err));
            return;
        }
        helper.hideKeyboard(this);
        progressBar.setVisibility(View.VISIBLE);
        BodyParameterClass body = new BodyParameterClass(helper);
        // Only page 0 is ever requested; later pages are not loaded here.
        body.current_page = "0";
        body.input = query;
        if (filtered) {
            // Both values are read from the saved strings on each search, so a change to the saved
            // filter applies on the next one.
            body.sort = helper.getSavedString("selected_sort");
            body.custom_tag = helper.getSavedString("selected_feed_custom_tag");
        }
        ApiClient2.getInstance(this).postRequest(this, "paginate_feed", body, response -> {
            // The progress bar is hidden on every reply, successful or not.
            progressBar.setVisibility(View.GONE);
            // On a null reply or a non-200 status the old list stays. Only a non-null reply is
            // passed to handleErrorStatus.
            if (response == null || response.getStatus() == null || response.getStatus() != 200) {
                if (response != null) {
                    helper.handleErrorStatus(this, this, "" + response.getStatus(), response.getMessage());
                }
                return;
            }
            // The list is cleared only after a successful reply, so a failed search does not wipe
            // the earlier results.
            feeds.clear();
            if (response.getData() != null && response.getData().getFeeds() != null) {
                feeds.addAll(response.getData().getFeeds());
            }
            feedAdapter.notifyDataSetChanged();
            // Passing null hides the empty layout; an empty result shows the no-result text
            // instead.
            showEmpty(feeds.isEmpty() ? getString(R.string.no_search_result) : null);
        });
    }

    private void showEmpty(String message) {
        emptyLayout.setVisibility(message == null ? View.GONE : View.VISIBLE);
        emptyText.setText(message == null ? "" : message);
    }
}
