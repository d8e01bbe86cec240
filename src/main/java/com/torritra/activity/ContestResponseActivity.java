/*
 * Loads the responses of a response contest page by page, lets the user post one while the contest
 * is ongoing, and drops deleted ones from the list. onCreate reads the extras, sets this instance
 * in the static listeners, builds the views and calls load(0). load fetches through listRequest
 * and listBody and passes the contest data to showInfo, which updates the title, caption and
 * times, then calls updateStatus for the subtitle and the comment box. The comments list (shared
 * with the adapter), page, totalPages, loading and a generation counter hold the paging state. The
 * protected hooks can be overridden to reuse this flow.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Comment;
import com.torritra.reponsemodels.ContestInfo;
import com.torritra.reponsemodels.MainResponse;

import java.util.ArrayList;
import java.util.List;

import app.profile.contest.CommentChangeListener;
import app.profile.contest.RefreshRequiredListener;
import app.profile.fields.ContestCommentAdapter;

/**
 * A response contest: its question and the attendees' responses, which others boost and the
 * organiser ranks. Opened from the contest list and from notifications (type 9) with the
 * contest's "id" (or "contestId"), its name and its start and end ("start_milli", "end_milli").
 * The contest and a page of responses come from "contest_by_id"; while the contest runs a
 * response is posted as a comment of the contest ("create_contest_feed_comment", the contest's id
 * as the feed id). Deleting, reporting and boosting are the adapter's.
 */
public class ContestResponseActivity extends AppCompatActivity implements CommentChangeListener, RefreshRequiredListener {

    /** The open responses, told of a comment deleted from a row ("comment_delete"). */
    public static CommentChangeListener commentListener;
    /** The open responses, told to load again on return. */
    public static RefreshRequiredListener refreshListener;

    protected GeneralHelper helper;
    /**
     * feedId is a copy of contestId and is sent as the feed id when posting. status starts from
     * the extras, but updateStatus overwrites it from the start and end times.
     */
    protected String contestId = "", feedId = "", title = "", status = "", startMilli = "", endMilli = "", cameFrom = "", eventId = "";
    /**
     * This same list object is the one the adapter holds; it is only cleared and added to in
     * place, so the adapter always sees the current contents.
     */
    protected final List<Comment> comments = new ArrayList<>();
    protected ContestCommentAdapter adapter;
    protected TextView toolbarTitle, toolbarSubTitle, captionText, emptyText;
    protected ProgressBar progressBar;
    protected SwipeRefreshLayout swipeRefresh;
    protected EditText commentInput;
    protected View commentBox;
    /**
     * page is the next page to request and totalPages comes from the last reply. With 3 pages,
     * page goes 1, 2, 3 as pages 0, 1 and 2 arrive, and at 3 scrolling stops loading.
     */
    private int page = 0, totalPages = 0;
    /**
     * loading stops the scroll listener from starting a second request while one is running.
     * refreshRequired is set through setRefreshRequired and used up in onResume.
     */
    private boolean loading = false, refreshRequired = false;
    /**
     * Goes up by one for each page-0 load; a reply tagged with an older value is ignored.
     */
    private int loadGeneration = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_contest_comments);
        // Runs after helper is created, because it may save the event id through it.
        readExtras(getIntent().getExtras());
        registerListeners();

        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow goes through onBackPressed, so a screen opened from a notification also
        // returns to the hub.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSubTitle = findViewById(R.id.toolbar_sub_title);
        captionText = findViewById(R.id.txtCaption);
        emptyText = findViewById(R.id.txtNoComments);
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        swipeRefresh = findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeColors(color);
        // Pull-to-refresh reloads from the first page.
        swipeRefresh.setOnRefreshListener(() -> load(0));
        commentInput = findViewById(R.id.edtComment);
        commentBox = findViewById(R.id.linCommentBox);
        ImageView send = findViewById(R.id.ivSendComment);
        send.setColorFilter(color);
        send.setOnClickListener(v -> postComment());
        toolbarTitle.setText(title);
        // Must come after toolbarSubTitle and commentBox are looked up, since it writes to both.
        // It also runs before the adapter is built, so the adapter gets the status worked out from
        // the times.
        updateStatus();

        RecyclerView list = findViewById(R.id.recycleComments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        // The adapter gets status and endMilli as they are now; when showInfo later reassigns
        // these fields, the adapter keeps the strings it was given.
        adapter = new ContestCommentAdapter(this, this, comments, contestType(), status, endMilli);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 20 comments, a last visible position of 18 or more fetches the next page.
                // page < totalPages stops after the last page, and loading prevents a second
                // request for the same page.
                if (!loading && page < totalPages && layoutManager.findLastVisibleItemPosition() >= comments.size() - 2) {
                    load(page);
                }
            }
        });
        load(0);
    }

    /** The extras of the contest list, the notifications and the entries screen. */
    protected void readExtras(Bundle extras) {
        // With no extras, every field keeps its "" default.
        if (extras == null) {
            return;
        }
        contestId = extras.getString("contestId", "");
        // A non-empty "id" wins over "contestId".
        if (!extras.getString("id", "").isEmpty()) {
            contestId = extras.getString("id", "");
        }
        feedId = contestId;
        title = extras.getString("title", "");
        // The title comes from "title_to_display" first, then "contest_name", then "title".
        if (!extras.getString("title_to_display", "").isEmpty()) {
            title = extras.getString("title_to_display", "");
        } else if (!extras.getString("contest_name", "").isEmpty()) {
            title = extras.getString("contest_name", "");
        }
        status = extras.getString("status", "");
        startMilli = extras.getString("start_milli", "");
        // "end_milli" is preferred, and "endMilli" is used only when it is absent.
        endMilli = extras.getString("end_milli", extras.getString("endMilli", ""));
        cameFrom = extras.getString("cameFrom", "");
        // A non-empty "event_id" is saved through the helper, along with organizerId set to
        // codeSecond; the other contest screens read eventId back with getSavedString.
        if (!extras.getString("event_id", "").isEmpty()) {
            eventId = extras.getString("event_id", "");
            helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
            helper.saveString(AppConstants.eventId, eventId);
        }
    }

    protected void registerListeners() {
        // The static fields hold whichever instance registered last, and only that instance gets
        // the callbacks.
        commentListener = this;
        refreshListener = this;
    }

    protected void unregisterListeners() {
        // Clears a field only while it still points here, so destroying an older screen does not
        // unregister a newer one.
        if (commentListener == this) {
            commentListener = null;
        }
        if (refreshListener == this) {
            refreshListener = null;
        }
    }

    protected String contestType() {
        return "RESPONSE_CONTEST";
    }

    /** UPCOMING, ONGOING or ENDED from the start and end, as on the other contest screens. */
    protected void updateStatus() {
        // The three checks run in order and each overwrites the one before, so a past end gives
        // ENDED even if an earlier check matched. With both times empty, status keeps its extras
        // value and the subtitle is blank; a time that is not a number makes Long.parseLong throw.
        String zone = helper.getSavedString(AppConstants.timezoneName);
        String subTitle = "";
        if (!startMilli.isEmpty() && helper.isFuture(Long.parseLong(startMilli))) {
            status = "UPCOMING";
            subTitle = getString(R.string.starts_at) + " " + helper.formatDateTimeShort(startMilli, zone);
        }
        if (!startMilli.isEmpty() && !endMilli.isEmpty() && helper.isWithinTimeRange(Long.parseLong(startMilli), Long.parseLong(endMilli))) {
            status = "ONGOING";
            subTitle = helper.getContestTimeLeft(this, Long.parseLong(endMilli), true);
        }
        if (!endMilli.isEmpty() && helper.isExpired(Long.parseLong(endMilli))) {
            status = "ENDED";
            subTitle = getString(R.string.ended_on) + " " + helper.formatDateTimeShort(endMilli, zone);
        }
        toolbarSubTitle.setText(subTitle);
        // The comment box shows only while canComment, which here means ONGOING.
        commentBox.setVisibility(canComment() ? View.VISIBLE : View.GONE);
    }

    protected boolean canComment() {
        return status.equalsIgnoreCase("ONGOING");
    }

    /** A page of responses, with the contest itself; page 0 starts the list again. */
    protected void load(final int pageNumber) {
        // Offline, it stops the swipe spinner and shows the internet error only if the list is
        // empty; it starts no request and leaves loading as it was.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(false);
            emptyText.setText(R.string.internet_err);
            emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        loading = true;
        // If load(0) raises the generation from 3 to 4, a page-2 request started earlier keeps 3
        // and its reply is dropped. Later pages reuse the current generation.
        final int generation = pageNumber == 0 ? ++loadGeneration : loadGeneration;
        // A swipe already shows its own spinner, so the centre progress bar appears only for
        // first-page loads that did not come from a swipe.
        if (pageNumber == 0 && !swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiClient2.getInstance(this).postRequest(this, listRequest(), listBody(pageNumber), new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                // A stale reply changes nothing, not even the loading flag, which the newer
                // request has set.
                if (generation != loadGeneration) {
                    return;
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // A missing reply, a non-200 status or no data leaves the list untouched. The
                // helper handles the error only when there is a reply to read it from.
                if (response == null || response.getStatus() == null || response.getStatus() != 200 || response.getData() == null) {
                    if (response != null) {
                        helper.handleErrorStatus(ContestResponseActivity.this, ContestResponseActivity.this, "" + response.getStatus(), "" + response.getMessage());
                    }
                    return;
                }
                // The first page replaces the list; later pages are added to the end.
                if (pageNumber == 0) {
                    comments.clear();
                }
                showInfo(response.getData().getContestInfo());
                if (response.getData().getComments() != null) {
                    comments.addAll(response.getData().getComments());
                }
                // A missing page count becomes 0, which stops any further scroll loads.
                totalPages = response.getData().getTotalPages() != null ? response.getData().getTotalPages() : 0;
                page = pageNumber + 1;
                adapter.notifyDataSetChanged();
                emptyText.setText(R.string.no_responses);
                emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String message) {
                // A failure only clears the spinners; page is unchanged, so the next scroll asks
                // for the same page again.
                if (generation != loadGeneration) {
                    return;
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    protected String listRequest() {
        return "contest_by_id";
    }

    protected BodyParameterClass listBody(int pageNumber) {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.contestId = contestId;
        body.status = status;
        // The page number is sent as text, and the first page is 0.
        body.current_page = "" + pageNumber;
        return body;
    }

    protected void showInfo(ContestInfo info) {
        // A null or empty field keeps the value already shown. updateStatus then works out the
        // status again from the times, which may have changed.
        if (info == null) {
            return;
        }
        if (info.getTitle() != null && !info.getTitle().isEmpty()) {
            title = info.getTitle();
            toolbarTitle.setText(title);
        }
        if (info.getCaption() != null && !info.getCaption().isEmpty()) {
            captionText.setVisibility(View.VISIBLE);
            // The caption is passed through convertHtmlTags before Html.fromHtml shows it.
            captionText.setText(Html.fromHtml(GeneralHelper.convertHtmlTags(info.getCaption())));
        }
        if (info.getStartMili() != null && !info.getStartMili().isEmpty()) {
            startMilli = info.getStartMili();
        }
        if (info.getEndMili() != null && !info.getEndMili().isEmpty()) {
            endMilli = info.getEndMili();
        }
        updateStatus();
    }

    private void postComment() {
        String text = commentInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // A logged-out user is sent to the login screen and the typed text stays in the box.
        if (!helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("camefrom", "ContestResponseActivity");
            startActivity(login);
            return;
        }
        // The end time is checked again at send time, since the box can still be showing after the
        // contest ends while the screen is open.
        if (!endMilli.isEmpty() && helper.isExpired(Long.parseLong(endMilli))) {
            helper.showToast(null, getString(R.string.upload_err_msg));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showToast(null, getString(R.string.internet_err));
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feedId = feedId;
        body.contestId = contestId;
        body.comment = text;
        ApiClient2.getInstance(this).postRequest(this, "create_contest_feed_comment", body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                // On an error the text is kept, so the user can send it again.
                if (response == null || response.getStatus() == null || response.getStatus() != 200) {
                    if (response != null) {
                        helper.handleErrorStatus(ContestResponseActivity.this, ContestResponseActivity.this, "" + response.getStatus(), "" + response.getMessage());
                    }
                    return;
                }
                commentInput.setText("");
                if (response.getData() != null && response.getData().getComments() != null) {
                    // New comments go to the top of the list; page and totalPages are not changed.
                    comments.addAll(0, response.getData().getComments());
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                // Empty here; an override can act after a successful post.
                onCommentAdded();
            }
        });
    }

    protected void onCommentAdded() {
    }

    /** A deleted comment leaves the list; the position is checked against the id first. */
    @Override
    public void onCommentChanged(int position, String commentId, String action, Comment comment) {
        if (!"comment_delete".equalsIgnoreCase(action)) {
            return;
        }
        int index = position;
        // The given position is used only if it is in range and holds the same id. Otherwise the
        // list is searched by id: a comment posted at the top can move the target from 5 to 6. If
        // no comment has the id, the list is unchanged.
        if (index < 0 || index >= comments.size() || !commentId.equals(comments.get(index).getId())) {
            index = -1;
            for (int i = 0; i < comments.size(); i++) {
                if (commentId.equals(comments.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            comments.remove(index);
            adapter.notifyItemRemoved(index);
        }
        emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshRequired(boolean required) {
        // Read and cleared in onResume.
        refreshRequired = required;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again so this screen gets the callbacks once more after another instance has
        // taken them.
        registerListeners();
        if (refreshRequired) {
            refreshRequired = false;
            // Clears the flag before reloading from the first page, so one request leads to one
            // reload.
            load(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterListeners();
    }

    /** As the other contest screens: a screen opened alone (from a notification) goes back to the hub. */
    @Override
    public void onBackPressed() {
        ChatApplication application = (ChatApplication) getApplication();
        String current = getClass().getName();
        // When the application reports this class as its top activity, the task is cleared and the
        // hub (MainActivityWithSidePanel) is opened instead of just going back.
        if (application.getTopTorritraActivity(current).equalsIgnoreCase(current)) {
            finishAffinity();
            startActivity(new Intent(this, MainActivityWithSidePanel.class));
        } else {
            super.onBackPressed();
        }
    }
}
