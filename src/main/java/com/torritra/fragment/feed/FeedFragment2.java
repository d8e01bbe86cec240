/*
 * Fetches polls in one request, keeps them current from socket events and lets the user compose a
 * new poll. onCreateView reads the arguments, takes the static feedActionListener slot while
 * remembering the list it displaces, builds the list and starts loadPolls, and onDestroyView hands
 * the slot back. Socket events reach onFeedAction, which edits the shared feeds list and notifies
 * its adapter by position. The composer dialog keeps its question, options and four date and time
 * values in fields. updatePostButton enables Post from these fields, the Post click checks the
 * range with millis, and postPoll stores the poll and adds an uploading row.
 */
package com.torritra.fragment.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.models.statecall.offline.PollResult;
import com.torritra.reponsemodels.Post;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.profile.contest.FeedActionListener;
import app.profile.fields.FeedAdapter;

/**
 * The polls: the feed's POLLS tab (or section), or, with an agenda id, the live polls of one
 * session. Lists them from "paginate_feed" (selected_feed "POLLS"), lets the user vote through
 * the rows, follows new polls, votes and removed polls from the socket, and on the feed offers a
 * poll composer: a question, at least two options, a start and an end date and time.
 */
public class FeedFragment2 extends Fragment implements FeedActionListener {
    /** The open poll list, for the socket's poll events; null while none is open. */
    public static FeedActionListener feedActionListener;
    /** The poll list that was open before this one, given the socket's events back when this one closes. */
    private FeedActionListener previousListener;

    /**
     * Set in onCreateView; onFeedAction does nothing while activity is still null.
     */
    Context context;
    Activity activity;
    GeneralHelper preferences;
    /**
     * The rows the adapter shows. loadPolls replaces all of them, while onFeedAction inserts,
     * updates and removes single entries and tells the adapter their positions, so those positions
     * must match this list.
     */
    private final List<Feed> feeds = new ArrayList<>();
    private FeedAdapter feedAdapter;
    private RecyclerView feedList;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    /**
     * These stay empty when there are no arguments, which gives the feed's polls with no toolbar;
     * an empty agendaId means the feed, and a non-empty one means a session.
     */
    private String title = "", cameFrom = "", agendaId = "";

    // the poll composer's dialog, filled by the date and time pickers
    Button btnOk, btnCancel;
    DatePicker datePicker;
    TimePicker timePicker;
    TextView startDateText, endDateText, startTimeText, endTimeText;
    /**
     * The picked values in the "d/M/yyyy" and "HH:mm" forms that millis parses; if left empty,
     * they make millis return -1.
     */
    String startDateValue = "", endDateValue = "", startTimeValue = "", endTimeValue = "";
    /**
     * Each flag is one condition checked by updatePostButton; showPollComposer clears them all
     * each time the dialog opens.
     */
    boolean isStartDateSet, isStartTimeSet, isEndDateSet, isEndTimeSet, areDatesSet, isNameFilled;
    /** The poll's options as typed (at least two before it can be posted). */
    List<String> pollOptions = new ArrayList<>();

    /**
     * Opens the feed's polls: the empty agenda id keeps agenda_id out of the request and lets the
     * composer button show.
     */
    public static FeedFragment2 newInstance(String title, String cameFrom, int sectionTypeId, int sectionId) {
        return newInstance(title, cameFrom, sectionTypeId, sectionId, "");
    }

    /**
     * onCreateView reads each argument back under the same key, including the lower-case
     * "camefrom".
     */
    public static FeedFragment2 newInstance(String title, String cameFrom, int sectionTypeId, int sectionId, String agendaId) {
        FeedFragment2 fragment = new FeedFragment2();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("camefrom", cameFrom);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        args.putString("agenda_id", agendaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed2, container, false);
        context = getContext();
        activity = getActivity();
        preferences = new GeneralHelper(context);
        // The check stops previousListener from pointing at this fragment itself, which would
        // leave the slot on a destroyed fragment after onDestroyView; when another poll list opens
        // over this one, its previousListener holds this one.
        if (feedActionListener != this) {
            previousListener = feedActionListener;
        }
        feedActionListener = this;
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title", "");
            cameFrom = args.getString("camefrom", "");
            agendaId = args.getString("agenda_id", "");
        }
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        // A section of its own (from the side menu or a notification) has its own toolbar; a tab or
        // a session's screen is under its host's.
        if ((cameFrom.equals("MainActivityWithSidePanel") || cameFrom.equals("NotificationMainActivity"))
                && activity instanceof AppCompatActivity) {
            toolbar.setVisibility(View.VISIBLE);
            toolbarTitle.setText(title);
            // The own toolbar takes the event colour, and the activity adopts it as its action
            // bar.
            toolbar.setBackgroundColor(eventColor());
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        feedList = view.findViewById(R.id.recycleFeeds);
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);
        progressBar = view.findViewById(R.id.progressBar);
        emptyLayout = view.findViewById(R.id.linNoDataFound);
        emptyText = view.findViewById(R.id.txtEmpty);
        feedList.setLayoutManager(new LinearLayoutManager(context));
        feedAdapter = new FeedAdapter(feeds, activity, context, "POLLS");
        feedList.setAdapter(feedAdapter);
        swipeRefresh.setColorSchemeColors(eventColor());
        // Pull to refresh reloads the whole list through loadPolls.
        swipeRefresh.setOnRefreshListener(this::loadPolls);
        FloatingActionButton createPoll = view.findViewById(R.id.fabCreatePost);
        // The composer is offered only on the feed, never on a session's polls, and only when the
        // saved "poll_functionality" is not "NO" in any letter case.
        boolean canCreate = agendaId.isEmpty() && !preferences.getSavedString("poll_functionality").equalsIgnoreCase("NO");
        createPoll.setVisibility(canCreate ? View.VISIBLE : View.GONE);
        createPoll.setOnClickListener(v -> showPollComposer());
        loadPolls();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slot is handed back only if no other poll list took it in the meantime; the list
        // that was open before this one then gets the socket events again.
        if (feedActionListener == this) {
            feedActionListener = previousListener;
        }
        previousListener = null;
    }

    /**
     * Asks for page 0 only and replaces the whole list with it, with no paging. Without a network
     * the refresh spinner stops and the error text appears in the empty view.
     */
    private void loadPolls() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            swipeRefresh.setRefreshing(false);
            showEmpty(context.getString(R.string.internet_err));
            return;
        }
        // A pull to refresh shows its own spinner, so the centre progress bar appears only for
        // other loads.
        if (!swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        BodyParameterClass body = new BodyParameterClass(preferences);
        body.current_page = "0";
        body.selected_feed = "POLLS";
        // Only a session's list sends agenda_id; the feed's request carries none.
        if (!agendaId.isEmpty()) {
            body.agenda_id = agendaId;
        }
        ApiClient2.getInstance(context).postRequest(activity, "paginate_feed", body, response -> {
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            // When the response is missing or its status is anything but 200, the current rows
            // stay; a response that has a status goes to the shared error handling.
            if (response == null || response.getStatus() == null || response.getStatus() != 200) {
                if (response != null) {
                    preferences.handleErrorStatus(activity, context, "" + response.getStatus(), response.getMessage());
                }
                return;
            }
            feeds.clear();
            if (response.getData() != null && response.getData().getFeeds() != null) {
                feeds.addAll(response.getData().getFeeds());
            }
            feedAdapter.notifyDataSetChanged();
            // The "no polls" message appears only after a successful load that returns no rows.
            showEmpty(feeds.isEmpty() ? context.getString(R.string.no_polls) : null);
        });
    }

    private void showEmpty(String message) {
        emptyLayout.setVisibility(message == null ? View.GONE : View.VISIBLE);
        emptyText.setText(message == null ? "" : message);
    }

    /**
     * The socket's poll events: a new poll (of this session, or of the feed when no session is
     * open) goes on top, a vote's result updates its poll, a removed poll leaves the list.
     */
    @Override
    public void onFeedAction(String action, JSONObject data) {
        // Events that arrive before onCreateView has set activity, and events without data, are
        // dropped.
        if (activity == null || data == null) {
            return;
        }
        // All list and adapter changes run on the main thread, where RecyclerView adapter
        // notifications must be made.
        activity.runOnUiThread(() -> {
            try {
                if (action.equals(AppConstants.pollAdd) && data.has("response")) {
                    JSONObject poll = data.getJSONObject("response");
                    String sessionId = poll.optString("session_id", "");
                    // A session_id of "0" marks a feed poll, so it is matched against the feed's
                    // empty agendaId: such a poll passes on the feed list but not on a session's
                    // list.
                    if (sessionId.equals("0")) {
                        sessionId = "";
                    }
                    // Polls of another session are skipped, and so is a poll whose _id is already
                    // listed, so a repeated event adds no duplicate row.
                    if (!sessionId.equals(agendaId) || indexOf(poll.optString("_id")) >= 0) {
                        return;
                    }
                    feeds.add(0, new Gson().fromJson(poll.toString(), Feed.class));
                    feedAdapter.notifyItemInserted(0);
                    showEmpty(null);
                } else if (action.equals(AppConstants.pollVote) && data.has("_id") && data.has("result")) {
                    int index = indexOf(data.getString("_id"));
                    JSONObject result = data.getJSONObject("result");
                    if (index >= 0 && feeds.get(index).getPollResult() != null) {
                        for (PollResult pollResult : feeds.get(index).getPollResult()) {
                            if (result.has(pollResult.getId())) {
                                pollResult.setValue(result.getString(pollResult.getId()));
                            }
                        }
                        feedAdapter.notifyItemChanged(index);
                    }
                } else if (action.equals(AppConstants.pollDelete) && data.has("response")) {
                    // Removal is keyed by poll_id inside response, not by the top-level _id.
                    int index = indexOf(data.getJSONObject("response").optString("poll_id"));
                    if (index >= 0) {
                        feeds.remove(index);
                        feedAdapter.notifyItemRemoved(index);
                        showEmpty(feeds.isEmpty() ? context.getString(R.string.no_polls) : null);
                    }
                }
            } catch (JSONException e) {
                // A malformed event is only logged.
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns the first position whose id equals id, or -1; null rows and null ids never match.
     */
    private int indexOf(String id) {
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i) != null && feeds.get(i).getId() != null && feeds.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** The poll composer: Post is enabled once the question, two options and all four values are set. */
    private void showPollComposer() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_poll);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A fresh option list and cleared flags for each dialog, so an earlier composer cannot
        // leave Post enabled.
        pollOptions = new ArrayList<>();
        isStartDateSet = isStartTimeSet = isEndDateSet = isEndTimeSet = areDatesSet = isNameFilled = false;
        EditText question = dialog.findViewById(R.id.edtPollQuestion);
        EditText optionInput = dialog.findViewById(R.id.edtPollOption);
        LinearLayout optionList = dialog.findViewById(R.id.linPollOptions);
        Button addOption = dialog.findViewById(R.id.btnAddOption);
        Button post = dialog.findViewById(R.id.btnPostPoll);
        startDateText = dialog.findViewById(R.id.txtStartDate);
        startTimeText = dialog.findViewById(R.id.txtStartTime);
        endDateText = dialog.findViewById(R.id.txtEndDate);
        endTimeText = dialog.findViewById(R.id.txtEndTime);
        post.setBackgroundColor(eventColor());
        // Post starts disabled, with faded text, until updatePostButton finds every condition met.
        post.setEnabled(false);
        post.setTextColor(context.getResources().getColor(R.color.white_translucent));
        question.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A question made only of spaces does not count as filled.
                isNameFilled = s.toString().trim().length() > 0;
                updatePostButton(post);
            }
        });
        addOption.setOnClickListener(v -> {
            // Options are trimmed, and empty options and exact duplicates are ignored; matching is
            // case-sensitive, so "Yes" and "yes" are both kept.
            String option = optionInput.getText().toString().trim();
            if (!option.isEmpty() && !pollOptions.contains(option)) {
                pollOptions.add(option);
                TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_poll_option, optionList, false);
                row.setText(option);
                optionList.addView(row);
                // The input is cleared only after an option is added, so a rejected option stays
                // in the field for editing.
                optionInput.setText("");
                updatePostButton(post);
            }
        });
        // Each of the four openers gets this fragment and the Post button.
        startDateText.setOnClickListener(new StartDatePickerOpener(this, post));
        startTimeText.setOnClickListener(new StartTimePickerOpener(this, post));
        endDateText.setOnClickListener(new EndDatePickerOpener(this, post));
        endTimeText.setOnClickListener(new EndTimePickerOpener(this, post));
        post.setOnClickListener(v -> {
            // The range is checked again here: a value that does not parse gives -1, and an end
            // equal to or before the start is refused with a toast while the dialog stays open.
            long start = millis(startDateValue, startTimeValue);
            long end = millis(endDateValue, endTimeValue);
            if (start < 0 || end <= start) {
                preferences.showToast(null, context.getString(R.string.poll_end_before_start));
                return;
            }
            postPoll(question.getText().toString().trim(), start, end);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void updatePostButton(Button post) {
        // All seven conditions must hold: with a question, all four values and one option, Post
        // stays disabled until a second option is added.
        boolean ready = isNameFilled && pollOptions.size() >= 2 && isStartDateSet && isEndTimeSet && areDatesSet && isEndDateSet && isStartTimeSet;
        post.setEnabled(ready);
        post.setTextColor(context.getResources().getColor(ready ? R.color.white : R.color.white_translucent));
    }

    /** Keeps the poll as a post waiting for its upload and shows it as an uploading row. */
    private void postPoll(String question, long start, long end) {
        // The random upload id ties the stored post to the row shown for it.
        String uploadId = UUID.randomUUID().toString();
        // Options are joined with commas, so "Yes" and "No" become "Yes,No".
        String options = TextUtils.join(",", pollOptions);
        Post post = new Post();
        post.setUploadId(uploadId);
        post.setFeedType("POLLS");
        post.setPollQuestion(question);
        post.setPollStartMilli("" + start);
        post.setPollEndMilli("" + end);
        post.setOptions(options);
        post.setIsOther("NO");
        post.setPollType("SINGLE");
        // The post is stored before its row is shown, and the stored Post and the shown Feed carry
        // the same values.
        new FailedPostStore(context).addPost(post);
        Feed feed = new Feed();
        feed.setUploadId(uploadId);
        feed.setFeedType("POLLS");
        feed.setPollQuestion(question);
        feed.setPollStartMilli("" + start);
        feed.setPollEndMilli("" + end);
        feed.setPollCommaSperatedOption(options);
        feed.setPollIsOther("NO");
        feed.setPollType("SINGLE");
        // The row is marked as uploading, with the status "Posting", instead of appearing as
        // published.
        feed.setUploading(true);
        feed.setUploadStatus("Posting");
        feedAdapter.addFeed(feed);
        showEmpty(null);
    }

    /** "d/M/yyyy" and "HH:mm" as epoch milliseconds, or -1. */
    private static long millis(String date, String time) {
        try {
            // Parsed in the device's default time zone; empty values give " ", which cannot be
            // parsed and so returns -1.
            return new SimpleDateFormat("d/M/yyyy HH:mm", Locale.ENGLISH).parse(date + " " + time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * The saved event colour, or dark grey when it does not parse; used for the toolbar, the
     * refresh spinner and the Post button.
     */
    private int eventColor() {
        try {
            return Color.parseColor(preferences.getSavedString(AppConstants.eventColor));
        } catch (RuntimeException e) {
            return Color.DKGRAY;
        }
    }
}
