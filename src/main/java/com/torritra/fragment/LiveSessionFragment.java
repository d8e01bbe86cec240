/*
 * Builds a live Q&A screen that fetches the event's agendas page by page from the "q_a_session"
 * endpoint and picks one of two layouts from the result. When more than one agenda comes back,
 * they are shown in a scrollable list that loads further pages on scroll and can be pulled to
 * refresh. When exactly one comes back, the list is replaced by a question form whose submit posts
 * the text to "create_commnent" against that agenda's id. The agendas list and the paging fields
 * are shared by the load callbacks and the scroll and refresh listeners. initViews must run after
 * helper and titleTypeface are set, and it starts the first page load itself.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;

import app.profile.fields.AgendaAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host activity must be an AppCompatActivity, because onCreateView casts it to set up the
 * support action bar. The focus listener interface is registered on the question input in
 * initViews.
 */
public class LiveSessionFragment extends Fragment implements View.OnFocusChangeListener {
    private Activity activity;
    private Context context;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView toolbarTitle, emptyText, nameText;
    private String title = "", cameFrom = "";
    private RelativeLayout multipleSessionLayout, askQuestionLayout;
    private LinearLayout liveSessionLayout, noResultLayout;
    private ImageView emptyImage;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * isLoading blocks new page requests while one is in flight. isLastPage stops scroll paging
     * once the server's page count has been reached.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * currentPage is the next page index to request and is advanced only after a successful
     * response. loadThreshold is how many items from the end a scroll must reach before the next
     * page is requested.
     */
    private int loadThreshold = 1, currentPage = 0, totalItemCount = 0, totalPages = 0;
    private GeneralHelper helper;
    private AgendaAdapter agendaAdapter;
    /**
     * Accumulates agendas across pages, is cleared when page 0 succeeds, and is the list handed to
     * the adapter and to the detail screen.
     */
    private List<Agenda> agendas = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private ApiClient2 apiClient;
    private IndicatorDialog loadingDialog;
    /**
     * Filled only from a response that contains exactly one agenda. agendaId is the id sent with a
     * posted question.
     */
    private String sessionName = "", agendaId = "";
    private Typeface titleTypeface;
    private Button submitButton;
    private EditText questionInput;
    private AppCompatCheckBox anonymousCheckBox;
    /**
     * Mirrors the anonymous checkbox. It decides whether a logged-out user may post, and it sets
     * the is_anonymous flag in the request.
     */
    private boolean isAnonymous = false;
    private ColorStateList checkBoxTint;

    /**
     * Stores the arguments under string keys, which must match the keys read back in onCreateView.
     */
    public static LiveSessionFragment newInstance(String title, String cameFrom, int sectionTypeId, int sectionId) {
        LiveSessionFragment fragment = new LiveSessionFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("camefrom", cameFrom);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_session, container, false);

        context = getContext();
        activity = getActivity();
        // The helper is created before initViews because initViews reads the saved event color
        // from it for several views.
        apiClient = new ApiClient2(context);
        helper = new GeneralHelper(activity);

        // Get the passed arguments
        Bundle bundle = getArguments();

        // Loaded before initViews, which applies this typeface to the question input.
        titleTypeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        if (activity != null) {
            // Keeps the keyboard hidden on entry and pans rather than resizes the window when it
            // opens.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // Status bar coloring needs API 21+. The event color is a saved string parsed by
        // Color.parseColor, which throws if it is not a valid color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        }

        if (bundle != null) {
            // Each key is checked for presence first, so a missing argument keeps the field's
            // initial value.
            if (bundle.get("title") != null) {
                title = bundle.getString("title", "");
            }
            if (bundle.get("camefrom") != null) {
                cameFrom = bundle.getString("camefrom", "");
            }
        }

        Typeface typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        // Handle toolbar and actionbar
        initViews(view);
        // initViews has to come first, because toolbar and toolbarTitle are only assigned there.
        // The actual first load has already started at this point, and the listeners below are
        // attached after it.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        ((AppCompatActivity) activity).getSupportActionBar().show();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        if (title != null && !title.isEmpty()) {
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
        } else {
            ((AppCompatActivity) activity).getSupportActionBar().setTitle("Live Session");
        }

        // A fragment opened from the side-panel activity gets a hamburger icon that toggles the
        // drawer. Any other caller gets a back arrow.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }

        if (title != null && !title.isEmpty()) {
            toolbarTitle.setText(title);
        } else {
            toolbarTitle.setText("Live Session");
        }

        toolbarTitle.setTypeface(typeface);

        // The navigation click behaves differently depending on cameFrom, so the cast to
        // MainActivityWithSidePanel happens only when cameFrom names that activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide keypad if opened
                helper.hideKeyboard(activity);

                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // In right-to-left locales the drawer sits on the right, so the gravity
                        // follows the layout direction. Below API 17 this branch does nothing
                        // apart from hiding the keyboard.
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }
                    }
                } else {
                    // Any non-side-panel caller simply returns to the previous screen.
                    activity.onBackPressed();
                }
            }
        });

        // The check runs on each scroll state change rather than on every pixel scrolled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Get the latest Offset
                totalItemCount = layoutManager.getItemCount();

                // Number of visible and visible threshold Items
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Check for last page and Loading status before loading more notes
                if (!isLastPage && !isLoading) {
                    // With loadThreshold 1, a list of 10 items loads more once position 9 is
                    // visible (10 <= 9 + 1). At position 8 it does not (10 <= 9 is false).
                    if (totalItemCount <= (lastVisiblePosition + loadThreshold)) {
                        isLoading = true;

                        // Show the loader item
                        if (agendaAdapter != null && !agendaAdapter.isLoaderAdded) {
                            // The loader row is added only once, so a repeated trigger cannot
                            // stack loader rows.
                            agendaAdapter.addLoader();
                        }

                        // currentPage already holds the next page index, because it was advanced
                        // after the previous success.
                        loadSessions(currentPage, "load more");
                    }
                }
            }
        });

        // A refresh resets the paging state so that the next response is treated as page 0.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set the progress parameters
                currentPage = 0;
                totalPages = 0;
                isLastPage = false;
                isLoading = true;
                // Dropping the adapter makes the next successful load build a new one and set it
                // on the RecyclerView.
                agendaAdapter = null;

                // Toasts are anchored to the first child of the activity's content view.
                ViewGroup contentViewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Show the syncing initiated message
                    helper.showToast(contentViewGroup, "" + context.getResources().getString(R.string.syncing));

                    // Get the Data from Server
                    loadSessions(currentPage, "swipe_refresh");
                } else {
                    // Offline, the spinner is stopped and isLoading is released straight away, so
                    // a later refresh or scroll can retry.
                    swipeRefresh.setRefreshing(false);
                    isLoading = false;
                    helper.showToast(contentViewGroup, context.getResources().getString(R.string.internet_err));
                }
            }
        });

        // Logged-in users and logged-out users who chose anonymous posting may submit non-blank
        // text. Any other logged-out user is sent to login instead.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HTML tags are stripped and the text trimmed before the blank check, so input
                // that is only markup or whitespace is ignored without a request.
                if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                    if (helper.stripHtmlTags(questionInput.getText().toString()).trim().equalsIgnoreCase("")) {
                        return;
                    }
                } else {
                    if (isAnonymous) {
                        if (helper.stripHtmlTags(questionInput.getText().toString()).trim().equalsIgnoreCase("")) {
                            return;
                        }
                    } else {
                        // NEW_TASK is set because the intent is started with the fragment's
                        // context.
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        startActivity(intent);
                        return;
                    }
                }

                // Apply network call
                submitButton.setClickable(false);

                // Hide keypad if opened
                helper.hideKeyboard(activity);

                // Apply the api call to post comment in feed
                postComment(agendaId, helper.stripHtmlTags(questionInput.getText().toString()).trim());
            }
        });

        // Only the field is updated here. The value is read when submit is clicked and when the
        // request is built.
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAnonymous = isChecked;
            }
        });

        // Opens the detail screen for the first agenda, passing the whole list together with
        // position 0.
        liveSessionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first agenda is passed by id, matching the single-session layout this
                // row belongs to.
                if(agendas != null && agendas.get(0) != null) {
                    Intent intent = new Intent(context, ScheduleInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("agenda_id", agendas.get(0).get_id());
                    intent.putExtra("agenda_id_small", agendas.get(0).getId());
                    // The list is sent as a Serializable extra, so its elements must also be
                    // serializable at runtime.
                    intent.putExtra("agendaListData", (Serializable) agendas);
                    intent.putExtra("position", 0);
                    intent.putExtra("id", agendas.get(0).getId());
                    intent.putExtra("cameFrom", "LiveSession");
                    intent.putExtra("show_toolbar_icon", false);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Call to Get the Event's agendas from Server
     */
    public void loadSessions(final int page, String callFrom) {
        // callFrom is used only in this debug log to tell apart the initial load, load-more and
        // swipe refresh.
        helper.logDebug("call_from", callFrom+" Page = "+page);

        // Hide the No results layout
        noResultLayout.setVisibility(View.GONE);
        emptyText.setText("");

        // Check for Network availability
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The empty-state image is reset here because an earlier offline load may have swapped
            // it for the internet image.
            if (page == 0) {
                // Show the progressbar
                emptyImage.setImageResource(R.drawable.empty_q_a);

                // The centered progress bar is skipped while the swipe spinner is showing, so two
                // indicators never appear together.
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }

            // Paging is requested explicitly. current_page is sent as a string, and agenda_time
            // carries the device clock in epoch milliseconds.
            BodyParameterClass bpc = new BodyParameterClass(helper);
            bpc.current_page = "" + page;
            bpc.isPaginate = "1";
            bpc.agenda_time = "" + System.currentTimeMillis();

            // Call for the Q&A session list
            apiClient.postRequest(activity, "q_a_session", bpc, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    // Hide the progressbar & refresher
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Old results are cleared only once the first-page response arrives, so the
                    // previous list stays on screen while a refresh is running.
                    if (page == 0) {
                        if(agendas != null) {
                            agendas.clear();
                        }
                    }

                    // Hide the bottom loader
                    if (agendaAdapter != null && agendaAdapter.isLoaderAdded) {
                        // The loader row is removed before new items are appended, so it never
                        // ends up in the middle of the list.
                        agendaAdapter.removeLoader();
                    }

                    swipeRefresh.setRefreshing(false);

                    // A null response only stops the indicators. The list and the empty state are
                    // left as they were.
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                Data data = mainResponse.getData();

                                if (data != null) {
                                    // More than one agenda keeps the list layout and
                                    // pull-to-refresh, and appends to the accumulated list.
                                    if (data.getAgenda() != null && data.getAgenda().size() > 1) {
                                        multipleSessionLayout.setVisibility(View.VISIBLE);
                                        askQuestionLayout.setVisibility(View.GONE);
                                        swipeRefresh.setEnabled(true);

                                        agendas.addAll(data.getAgenda());

                                        // A null adapter means a first load or a refresh.
                                        // Otherwise the adapter is notified after the append.
                                        if (agendaAdapter == null) {
                                            agendaAdapter = new AgendaAdapter(activity, context, agendas);
                                            recyclerView.setAdapter(agendaAdapter);
                                        } else {
                                            agendaAdapter.notifyDataSetChanged();
                                        }

                                        // Of the success branches, only this one clears
                                        // isLoading. After a single-session or empty response,
                                        // further scroll paging stays blocked until a refresh.
                                        isLoading = false;
                                    } else if (data.getAgenda() != null && data.getAgenda().size() == 1) {
                                        // Exactly one agenda switches to the question form and
                                        // disables pull-to-refresh. The form has no list to
                                        // refresh.
                                        multipleSessionLayout.setVisibility(View.GONE);
                                        askQuestionLayout.setVisibility(View.VISIBLE);
                                        swipeRefresh.setEnabled(false);

                                        agendas.addAll(data.getAgenda());

                                        // Name and id are copied only when they are non-empty, so
                                        // an agenda missing either keeps the previous value.
                                        Agenda agenda = data.getAgenda().get(0);

                                        if (agenda != null) {
                                            if (agenda.getName() != null && !agenda.getName().isEmpty()) {
                                                sessionName = agenda.getName();
                                            }

                                            if (agenda.get_id() != null && !agenda.get_id().isEmpty()) {
                                                agendaId = agenda.get_id();
                                            }

                                            if (sessionName != null) {
                                                nameText.setTypeface(titleTypeface);
                                                nameText.setText(sessionName);
                                            }
                                        }
                                    } else {
                                        // A null or empty agenda list still shows the list layout,
                                        // and the empty-state view below takes over.
                                        multipleSessionLayout.setVisibility(View.VISIBLE);
                                        askQuestionLayout.setVisibility(View.GONE);
                                        swipeRefresh.setEnabled(true);
                                    }

                                    // On the first page the count is reset, so a response without
                                    // totalPages ends paging as the zero case.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }

                                    // Handle the total Pages and their status
                                    if (data.getTotalPages() != null) {
                                        // Paging condition: with totalPages 3, responses at
                                        // currentPage 0 and 1 advance it to 1 and 2, and the
                                        // response at 2 matches 3 - 1 and marks the last page. A
                                        // value of -1 never matches, so paging continues.
                                        totalPages = data.getTotalPages();
                                    }

                                    // Set the Page information
                                    if (totalPages == 0 || (totalPages != -1 && (totalPages - 1 == currentPage))) {
                                        // currentPage is not advanced here, which leaves it at the
                                        // index of the final page.
                                        isLastPage = true;
                                    } else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            // Non-200 statuses are handed to the helper together with the server
                            // message, and the list is not changed.
                            helper.handleErrorStatus(activity, context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }

                        // The empty view is decided from the accumulated list, not from this
                        // response alone.
                        if (agendas == null || agendas.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    helper.logDebug("Error_note_list", "" + errMsg);
                    // A failure releases isLoading, so the next scroll can retry the same
                    // currentPage.
                    isLoading = false;

                    // Hide the progressbar & refresher
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    if (agendaAdapter != null && agendaAdapter.isLoaderAdded) {
                        agendaAdapter.removeLoader();
                    }

                    // A failed load keeps whatever had already loaded and restores the matching
                    // layout.
                    if (agendas == null || agendas.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        noResultLayout.setVisibility(View.GONE);

                        // With one stored agenda the question form stays. The early return skips
                        // the list-layout reset below.
                        if (agendas.size() == 1) {
                            multipleSessionLayout.setVisibility(View.GONE);
                            askQuestionLayout.setVisibility(View.VISIBLE);
                            swipeRefresh.setEnabled(false);
                            return;
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Reached with no agendas or with several: the list layout comes back and
                    // refresh is enabled again.
                    multipleSessionLayout.setVisibility(View.VISIBLE);
                    askQuestionLayout.setVisibility(View.GONE);
                    swipeRefresh.setEnabled(true);
                }
            });
        } else {
            // Hide the progressbar & refresher
            progressBar.setVisibility(View.GONE);
            // Offline, the load is abandoned without touching currentPage, so the same page is
            // requested next time.
            swipeRefresh.setRefreshing(false);
            isLoading = false;

            if (agendaAdapter != null && agendaAdapter.isLoaderAdded) {
                agendaAdapter.removeLoader();
            }

            // Only the first page shows the no-internet image and text. On later pages the
            // existing list stays visible.
            if (page == 0) {
                // Show the no header
                recyclerView.setVisibility(View.GONE);
                multipleSessionLayout.setVisibility(View.VISIBLE);
                askQuestionLayout.setVisibility(View.GONE);

                // Show the no results found message
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            } else {
                // Set the empty view text
                emptyText.setText("");
            }
        }
    }

    /**
     * Handle the functionality for the various UI Views of the Live Session screen
     */
    public void initViews(View view) {
        // Get the View Components
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);
        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvNotes);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        multipleSessionLayout = (RelativeLayout) view.findViewById(R.id.relMultipleLiveSession);
        askQuestionLayout = (RelativeLayout) view.findViewById(R.id.relAskQuestion);
        nameText = (TextView) view.findViewById(R.id.txtName);
        submitButton = (Button) view.findViewById(R.id.btnSubmit);
        questionInput = (EditText) view.findViewById(R.id.etQuestion);
        anonymousCheckBox = (AppCompatCheckBox) view.findViewById(R.id.askAnonymouslyChckBx);

        // titleTypeface must already be set by onCreateView when this runs.
        questionInput.setTypeface(titleTypeface);

        // Handle the No Search results found layout
        noResultLayout = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);
        liveSessionLayout = (LinearLayout) view.findViewById(R.id.linLiveSession);

        // Set the layoutManager for recyclerview
        layoutManager = new WrapContentLinearLayoutManager(context);
        // The layout manager is kept in a field because the scroll listener reads its item count
        // and last visible position.
        recyclerView.setLayoutManager(layoutManager);

        // Set the Referesh parameters
        swipeRefresh.setColorSchemeColors(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        // Set the Progressbar's Color
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), android.graphics.PorterDuff.Mode.SRC_IN);

        // Display the noResults layout
        emptyImage.setImageResource(R.drawable.empty_q_a);
        emptyText.setText("");

        // The dialog is not cancelable, so it stays up until a post callback or the offline path
        // dismisses it.
        loadingDialog = new IndicatorDialog(context, false);
        loadingDialog.setCancelable(false);

        submitButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        // Set the listeners
        questionInput.setOnFocusChangeListener(this);

        // Handle the tint for Checkbox View
        checkBoxTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.parseColor("#BDBDBD"),
                        Color.parseColor(helper.getSavedString(AppConstants.eventColor))
                }
        );

        // Handle the tint color of the checkbox based on SDK versions
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The tint list is applied only on API 21+, since setButtonTintList is not available
            // before that.
            anonymousCheckBox.setButtonTintList(checkBoxTint);
        }

        // The anonymous option is offered only when a non-blank anonymous id has been saved.
        if( (helper.getSavedString(AppConstants.anonymousId) != null && !(helper.getSavedString(AppConstants.anonymousId)).equalsIgnoreCase("")) ) {
            anonymousCheckBox.setVisibility(View.VISIBLE);
        } else {
            anonymousCheckBox.setVisibility(View.GONE);
        }

        // Get the Notes List from network
        loadSessions(currentPage, "onCreate");
    }

    /**
     * Call Api to create comment
     */
    public void postComment(final String id, final String comment) {
        // Check for Internet availability
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Showing the dialog is wrapped so that a failure to show it does not stop the post.
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The agenda id is sent as feedId, and the anonymity flag is sent as the string "YES"
            // or "NO".
            BodyParameterClass bpc = new BodyParameterClass(helper);
            bpc.feedId = id;
            bpc.comment = comment;
            bpc.is_anonymous = isAnonymous ? "YES" : "NO";

            // Every callback path re-enables the submit button that the click handler disabled.
            apiClient.postRequest(activity, "create_commnent", bpc, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    // Enable the submit button
                    submitButton.setClickable(true);

                    // The input is cleared on both success and error statuses. On a network
                    // failure the text is kept so the user can resend.
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            // Clear the question input
                            questionInput.setText("");
                        } else {
                            questionInput.setText("");
                            helper.handleErrorStatus(activity, context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }
                    }

                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // Enable the submit button
                    submitButton.setClickable(true);

                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Offline, the dialog was never shown, and the dismiss call is wrapped in the same
            // way.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Enable the submit button
            submitButton.setClickable(true);

            // The error toast is anchored to the same content child that the refresh handler uses.
            ViewGroup contentViewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

            helper.showToast(contentViewGroup, context.getResources().getString(R.string.internet_err));
        }
    }

    @Override
    public void onFocusChange(View v, boolean focusStatus) {
        Animation pop = AnimationUtils.loadAnimation(context, R.anim.scale_text);

        switch (v.getId()) {
            case R.id.etQuestion: {
                break;
            }
            default: {
                break;
            }
        }
    }
}
