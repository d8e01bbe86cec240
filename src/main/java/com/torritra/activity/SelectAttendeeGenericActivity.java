/*
 * Keeps a paged, searchable attendee list in step with the search box. loadAttendees is the one
 * entry point: the first load, every text change and the scroll listener all call it. Page 0
 * replaces the list and later pages are appended. currentPage, isLoading and isLastPage carry the
 * paging state between calls. searchCount lets only the reply to the newest request take effect,
 * so a slow reply for older text cannot overwrite newer results. cameFrom picks the adapter's mode
 * and is sent as the request's type.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;

import app.profile.fields.AttendeeListAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the attendee to start a chat with (cameFrom "chat") or to ask for a meeting (cameFrom
 * "meeting"): the event's other attendees, searched by name and paged ("attendee_list"). A tap on
 * a row opens the chat or the meeting screen (AttendeeListAdapter2).
 */
public class SelectAttendeeGenericActivity extends AppCompatActivity {

    private GeneralHelper helper;
    private ApiClient2 apiClient;
    private RecyclerView attendeeList;
    private ProgressBar progressBar;
    private TextView emptyText;
    private EditText searchInput;
    private AttendeeListAdapter2 adapter;
    /**
     * The adapter holds this same list, so replies change it in place and then notify.
     */
    private final List<com.torritra.reponsemodels.List> attendees = new ArrayList<>();
    /**
     * Stays "" when the screen is started without extras; the adapter then gets "meeting".
     */
    private String cameFrom = "";
    /**
     * The page the next scroll load will ask for. It is set to page + 1 only after a successful
     * reply.
     */
    private int currentPage = 0;
    /**
     * isLoading blocks scroll loads while a request is out; isLastPage stops them after the last
     * page arrives.
     */
    private boolean isLoading, isLastPage;
    /** Counts the searches sent, so that a reply to an older search is dropped. */
    private int searchCount;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        apiClient = ApiClient2.getInstance(this);
        setContentView(R.layout.activity_select_attendee_generic);

        String title = getString(R.string.select_attendee);
        if (getIntent().getExtras() != null) {
            // A missing "cameFrom" or "title" extra keeps the default shown above it.
            cameFrom = getIntent().getExtras().getString("cameFrom", "");
            title = getIntent().getExtras().getString("title", title);
        }

        int eventColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(eventColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);

        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);
        emptyText = findViewById(R.id.txtEmpty);
        searchInput = findViewById(R.id.etSearchAttendee);
        attendeeList = findViewById(R.id.rvSelectAttendee);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        attendeeList.setLayoutManager(layoutManager);
        // Only "chat" in any letter case selects chat mode. Example: "Chat" gives "chat", while ""
        // or "meeting" gives "meeting". The request still sends cameFrom unchanged.
        adapter = new AttendeeListAdapter2(this, attendees, cameFrom.equalsIgnoreCase("chat") ? "chat" : "meeting");
        attendeeList.setAdapter(adapter);

        attendeeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A load starts when the list scrolls down and the last visible row is within
                // three of the end. Example: with 10 rows, last visible index 7 meets 7 >= 10 - 3,
                // so the next page loads.
                if (dy > 0 && !isLoading && !isLastPage
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 3) {
                    // A loader row is added before the request and removed on the reply or when
                    // offline.
                    adapter.addLoader();
                    loadAttendees(currentPage);
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts at page 0. The searchCount check drops the replies to the
                // earlier keystrokes.
                loadAttendees(0);
            }
        });
        loadAttendees(0);
    }

    /** One page of attendees whose name holds the search text; page 0 replaces the list. */
    private void loadAttendees(final int page) {
        // Offline returns before isLoading is set, so a later scroll can try again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            emptyText.setText(getString(R.string.internet_err));
            emptyText.setVisibility(View.VISIBLE);
            if (adapter.showLoader) {
                adapter.removeLoader();
            }
            return;
        }
        isLoading = true;
        // The reply compares its own number with the latest one to tell whether a newer request
        // was sent after it.
        final int search = ++searchCount;
        if (page == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.current_page = String.valueOf(page);
        body.isPaginate = "1";
        // Each page holds 10 attendees.
        body.limit = "10";
        body.input = searchInput.getText().toString().trim();
        body.type = cameFrom;
        apiClient.postRequest(this, "attendee_list", body, response -> {
            // A stale reply returns before anything changes, so isLoading stays true until the
            // newest request's reply arrives.
            if (search != searchCount) {
                return;
            }
            isLoading = false;
            progressBar.setVisibility(View.GONE);
            if (adapter.showLoader) {
                adapter.removeLoader();
            }
            if (page == 0) {
                // On page 0 the list is cleared before the status check, so a failed first page
                // leaves the list empty.
                attendees.clear();
            }
            if (response != null && response.getStatus() != null && response.getStatus() == 200 && response.getData() != null) {
                if (response.getData().getListItems() != null) {
                    attendees.addAll(response.getData().getListItems());
                }
                Integer totalPages = response.getData().getTotalPages();
                // Example: with totalPages 3, the reply for page 2 gives 3 >= 3, so no further
                // scroll loads happen. A missing total is also treated as the last page.
                isLastPage = totalPages == null || page + 1 >= totalPages;
                currentPage = page + 1;
            } else if (response != null) {
                // A failure leaves currentPage and isLastPage unchanged, so the same page is asked
                // for again on the next scroll.
                helper.handleErrorStatus(this, this, "" + response.getStatus(), "" + response.getMessage());
            }
            adapter.notifyDataSetChanged();
            // The text is always reset to the no-result message here, replacing any offline
            // message, and it is shown only when the list is empty.
            emptyText.setText(getString(R.string.no_attendee_found));
            emptyText.setVisibility(attendees.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
