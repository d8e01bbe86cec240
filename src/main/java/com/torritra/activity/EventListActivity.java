/*
 * Shows a paged, searchable list of events fetched from the "multi_events" endpoint. When the
 * screen was opened from a notification, it then forwards to the screen that notification points
 * to. onCreate reads the launch extras, wires the list, scroll and swipe listeners, and requests
 * page 0. loadEvents posts each request; its callback fills eventList, advances currentPage and
 * sets lastPage, and the scroll listener reads these before asking for the next page. Search
 * submits and swipe refreshes restart at page 0 and drop the adapter so the next reply rebuilds
 * it. A notification launch also runs one state call, whose stateCallback picks the next screen
 * from postType and finishes this one.
 */
package com.torritra.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.UserEvent;

import app.profile.fields.EventListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own search query listener. Only a submit sends a request; text changes
 * return false and do nothing.
 */
public class EventListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private Toolbar toolbar;
    private MenuItem searchMenuItem;
    /**
     * Set true when the search action view expands. It is cleared on collapse while still
     * expanded, and at the start of each submit.
     */
    private boolean skipNextSearch = false;
    private Context context;
    private GeneralHelper helper;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ApiClient2 apiManager;
    private List<UserEvent> eventList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * currentPage is the zero-based page the next request asks for, and it only advances after a
     * reply that is not the last page. The scroll listener writes the adapter's total item count
     * into firstVisiblePosition.
     */
    private int currentPage = 0, firstVisiblePosition;
    /**
     * Load-more starts once the last visible row is within this many rows of the end of the list.
     */
    private int visibleThreshold = 5;
    /**
     * Last submitted query, trimmed. Pagination and swipe refresh resend it, so they stay within
     * the current search.
     */
    private String searchQuery = "";
    private EventListAdapter adapter;
    /**
     * isLoading blocks a second page request while one is in flight; every reply, failure and
     * offline path clears it. lastPage stops pagination once the server's last page has arrived.
     */
    private boolean isLoading, lastPage = false;
    private ProgressBar progressBar;
    private LinearLayout noResultLayout;
    private ImageView emptyImage;
    /**
     * Blocking progress dialog shown during the notification state call; stateCallback dismisses
     * it.
     */
    private Dialog stateDialog;

    /**
     * Filled from the launch extras in onCreate. A non-empty screenFrom marks a notification
     * launch, postType selects the screen stateCallback opens, and the other values are passed on
     * to that screen.
     */
    private String screenFrom = "", postType = "", feedId = "", targetId = "", searchKey = "";
    private String firstName = "", lastName = "", userThumb = "";
    /**
     * eventId and eventKey replace the stored event id and API key before the notification state
     * call. finishCallValue is forwarded to the feed post screen.
     */
    private String eventId = "", eventKey = "", finishCallValue="";

    /**
     * Runs when the notification state call returns. Any result dismisses the progress dialog, but
     * only status "200" navigates. postType "1" opens the feed post, "2" an attendee profile, "5"
     * a one-to-one chat, and "3" or "6" the main screen with that type. Then this activity
     * finishes, so back does not return to the list.
     */
    private StateCallHandler.StateCallListener stateCallback = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String statusCode, String message, StateCallResponse response) {
            if (stateDialog != null && stateDialog.isShowing()) {
                stateDialog.dismiss();
            }
            if (statusCode.equalsIgnoreCase("200")) {

                Intent intent = null;
                if (postType.equalsIgnoreCase("1")) {
                    intent = new Intent(EventListActivity.this, FeedPostInfoActivity.class);
                    intent.putExtra("screen_from", "notification_list");
                    intent.putExtra("posttype", searchKey);
                    intent.putExtra("feedId", feedId);
                    intent.putExtra("notificationCallForFinishCall", finishCallValue);
                } else if (postType.equalsIgnoreCase("2")) {
                    intent = new Intent(EventListActivity.this, AttendeeProfileActivity.class);
                    intent.putExtra("cameFrom", "notification");
                    intent.putExtra("targetId", targetId);
                } else if (postType.equalsIgnoreCase("5")) {
                    intent = new Intent(EventListActivity.this, SingleUserChatActivity.class);
                    intent.putExtra("type", "5");
                    intent.putExtra("chat_id", feedId);
                    intent.putExtra("firstName", firstName);
                    intent.putExtra("lastName", lastName);
                    intent.putExtra("thumb", userThumb);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("cameFrom", "EventListActivity");
                } else if (postType.equalsIgnoreCase("3")) {
                    intent = new Intent(EventListActivity.this, MainActivityWithSidePanel.class);
                    intent.putExtra("type", "3");
                } else if (postType.equalsIgnoreCase("6")) {
                    intent = new Intent(EventListActivity.this, MainActivityWithSidePanel.class);
                    intent.putExtra("type", "6");
                } else {
                    intent = new Intent(EventListActivity.this, MainActivityWithSidePanel.class);
                    // Any other post type restarts the main screen and clears the activities above
                    // it in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * On status "200", opens the login screen, and finishAffinity closes every activity of this
     * task beneath it, so back cannot return to them.
     */
    private StateCallHandler.StateCallListener stateCallbackForLogout = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String statusCode, String message, StateCallResponse response) {
            if (statusCode.equalsIgnoreCase("200")) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        }
    };

    /**
     * Order matters here. The extras, views and stored config are all set up before the first
     * loadEvents call, because its callbacks touch progressBar, swipeRefreshLayout and the adapter
     * fields, and a notification launch needs screenFrom, eventId and eventKey already read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        context = getApplicationContext();
        helper = new GeneralHelper(context);

        // Lays the content out under a white status bar. From Android M, the light-status-bar flag
        // makes the status icons dark so they stay visible on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.WHITE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.WHITE);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Title and home button are hidden. The forward-arrow icon becomes the up indicator, but
        // it only appears as the navigation icon while search is open.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable backIcon = context.getResources().getDrawable(R.drawable.ic_arrow_forward);
        getSupportActionBar().setHomeAsUpIndicator(backIcon);

        helper.loadTypeface(AppConstants.robotoRegularFont);
        helper.loadTypeface(AppConstants.robotoLightMediumFont);

        // Each extra is read only when present, so absent keys keep their empty-string defaults.
        // "type" is read after "posttype" and "chat_id" after "feedId", so when both keys are
        // given the later one wins.
        if (getIntent().getExtras() != null) {
            // for search calling screenFrom = "" else calling from notification list
            if (getIntent().getExtras().containsKey("screen_from")) {
                screenFrom = getIntent().getExtras().getString("screen_from");
            }
            if (getIntent().getExtras().containsKey("posttype")) {
                postType = getIntent().getExtras().getString("posttype");
            }
            if (getIntent().getExtras().containsKey("feedId")) {
                feedId = getIntent().getExtras().getString("feedId");
            }
            if (getIntent().getExtras().containsKey("targetId")) {
                targetId = getIntent().getExtras().getString("targetId");
            }
            if (getIntent().getExtras().containsKey("type")) {
                postType = getIntent().getExtras().getString("type");
            }
            if (getIntent().getExtras().containsKey("chat_id")) {
                feedId = getIntent().getExtras().getString("chat_id");
            }
            if (getIntent().getExtras().containsKey("firstName")) {
                firstName = getIntent().getExtras().getString("firstName");
            }
            if (getIntent().getExtras().containsKey("lastName")) {
                lastName = getIntent().getExtras().getString("lastName");
            }
            if (getIntent().getExtras().containsKey("thumb")) {
                userThumb = getIntent().getExtras().getString("thumb");
            }
            if (getIntent().getExtras().containsKey("event_key")) {
                eventKey = getIntent().getExtras().getString("event_key");
            }
            if (getIntent().getExtras().containsKey("event_id")) {
                eventId = getIntent().getExtras().getString("event_id");
            }

        }

        recyclerView = (RecyclerView) findViewById(R.id.rvEventList);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshEventList);
        // The saved eventColor must be a string that Color.parseColor accepts; otherwise this
        // line, and every other parse of it in this class, throws.
        int mColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        swipeRefreshLayout.setColorSchemeColors(mColor);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Load-more is checked only when the scroll state changes, not on every scrolled pixel.
        // Example: 20 items with the last visible at position 15 gives 20 <= 15 + 5, so
        // currentPage is requested; with the last visible at 14, nothing happens.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                firstVisiblePosition = layoutManager.getItemCount();
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();

                if (!lastPage && !isLoading && firstVisiblePosition <= (visibleItemCount + visibleThreshold)) {
                    isLoading = true;
                    // Records the page being requested under "loadmore_cat" in the helper's saved
                    // strings.
                    helper.saveString("loadmore_cat", "" + currentPage);
                    // The loader row is added only to a list that already has rows.
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.showLoader();
                    }

                    loadEvents(currentPage, searchQuery, "paginate");
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noResultLayout = (LinearLayout) findViewById(R.id.lin_no_search_result_found);
        emptyImage = (ImageView) findViewById(R.id.imgEmpty);

        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        apiManager = ApiClient2.getInstance(this);

        // Resets the stored event id, organizer id and API key to the AppConstants defaults before
        // the first list request. A notification launch later overwrites the event id and key in
        // loadEvents, and the refresh handler repeats these three writes.
        helper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        helper.saveString(AppConstants.apiKey, AppConstants.secretHash);

        loadEvents(currentPage, searchQuery, "list");


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                helper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                helper.saveString(AppConstants.apiKey, AppConstants.secretHash);

                // A refresh restarts at page 0 and cancels pending requests before sending the new
                // one. It drops the adapter so the success callback builds a fresh one over
                // eventList, which that callback clears for page 0.
                currentPage = 0;
                lastPage = false;
                apiManager.cancelAll();
                adapter = null;
                loadEvents(currentPage, searchQuery, "swipe");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a repeated call from adding the menu items twice.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        searchMenuItem = menu.findItem(R.id.filter_event_list_search);
        final SearchView actionView = (SearchView) searchMenuItem.getActionView();
        final Drawable drawable = searchMenuItem.getIcon();
        drawable.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) actionView.findViewById(R.id.search_src_text);
        // Sets the cursor through reflection on TextView's private mCursorDrawableRes field. Any
        // failure is swallowed, leaving the default cursor.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor2); // use the app's cursor drawable in the search field
        } catch (Exception e) {
        }

        // Opening search shows the forward-arrow navigation icon, and closing it removes the icon
        // again.
        actionView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_forward);
            }
        });

        actionView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                toolbar.setNavigationIcon(null);
                return false;
            }
        });


        actionView.setOnQueryTextListener(this);
        actionView.setQueryHint(getResources().getString(R.string.search));

        // Same search_src_text field as searchTextView, given the app's text and hint colours and
        // a 17sp text size.
        android.widget.AutoCompleteTextView searchSrcTextView =
                (SearchView.SearchAutoComplete) actionView.findViewById(R.id.search_src_text);
        searchSrcTextView.setTextColor(context.getResources().getColor(R.color.textPrimaryDark));
        searchSrcTextView.setHintTextColor(context.getResources().getColor(R.color.textLight1));
        searchSrcTextView.setTextSize(17F);

        // Expanding sets skipNextSearch and collapsing clears it.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Runs the hide animation only when the action view is still expanded; when the
                // animation ends, the toolbar goes back to the event colour.
                if (searchMenuItem.isActionViewExpanded()) {
                    skipNextSearch = false;
                    animateToolbar(1, false, false);
                }

                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Expanding runs the circular reveal for one action item, with the overflow
                // button's width counted.
                skipNextSearch = true;
                animateToolbar(1, true, true);
                return true; // Return true to expand action view
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each submit cancels pending requests, saves the trimmed query under "search_char", and
     * restarts at page 0 with a null adapter so the reply replaces the list. Returning false lets
     * the SearchView do its default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        apiManager.cancelAll();
        helper.saveString("search_char", query.trim());
        // Every submit starts a search; the flag set on expansion is cleared here.
        skipNextSearch = false;
        if (!skipNextSearch) {
            currentPage = 0;
            adapter = null;
            searchQuery = query.trim();
            loadEvents(currentPage, query.trim(), "search");
        } else {
            skipNextSearch = false;
        }
        return false;
    }

    /**
     * Typing alone never searches; the list changes only on submit.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    /**
     * Shows or hides the white search toolbar. With reveal true, a circle grows from around the
     * search item; with false, it shrinks, and at the end the toolbar and action bar are repainted
     * in the saved eventColor. count is the number of action items, and overflow adds the overflow
     * button's width. Below Lollipop, a slide (plus a fade when hiding) replaces the circular
     * reveal.
     */
    public void animateToolbar(int count, boolean overflow, boolean reveal) {
        int x;

        // The toolbar turns white before either animation; the event colour only returns after the
        // hide finishes.
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        if (reveal) {

            // Circular reveals need Lollipop, so older versions just slide the toolbar down from
            // above its own height over 220 ms.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                TranslateAnimation animate = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                animate.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(animate);
                return;
            }

            int menuButtonFillerWidth = overflow ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0;
            int menuItemWidth = context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);

            // x is the reveal radius; the reveal centre is x, mirrored for right-to-left layouts
            x = toolbar.getWidth() - menuButtonFillerWidth - menuItemWidth * count / 2;
            // Example: width 1080, no overflow, item width 144 and count 1 give x = 1080 - 0 - 144
            // * 1 / 2 = 1008. In a right-to-left layout the centre becomes 1080 - 1008 = 72.
            int centerX = isRtl(context.getResources()) ? toolbar.getWidth() - x : x;

            // The circle grows from radius 0 to x around that point, vertically centred on the
            // toolbar.
            Animator revAnim = ViewAnimationUtils.createCircularReveal(toolbar, centerX, toolbar.getHeight() / 2, 0.0f, x);
            revAnim.setDuration(250);
            revAnim.start();

        } else {
            // Pre-Lollipop hide fades out while sliding up by the toolbar height, then applies the
            // event colour when the set ends.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());

                AnimationSet set = new AnimationSet(true);
                set.addAnimation(alpha);
                set.addAnimation(animate);
                set.setDuration(220);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
                        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                toolbar.startAnimation(set);
                return;
            }

            int menuButtonFillerWidth = overflow ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0;
            int menuItemWidth = context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);

            // Same centre and radius as the reveal, but here the circle shrinks from x to 0.
            x = toolbar.getWidth() - menuButtonFillerWidth - menuItemWidth * count / 2;
            int centerX = isRtl(context.getResources()) ? toolbar.getWidth() - x : x;

            Animator revAnim = ViewAnimationUtils.createCircularReveal(toolbar, centerX, toolbar.getHeight() / 2, x, 0.0f);
            revAnim.setDuration(250);
            revAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
                    toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                }
            });
            revAnim.start();

        }
    }

    /**
     * Layout direction value 1 is View.LAYOUT_DIRECTION_RTL. Before API 17 the configuration has
     * no layout direction, so left-to-right is assumed.
     */
    private boolean isRtl(Resources resources) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return resources.getConfiguration().getLayoutDirection() == 1;
        else
            return false;
    }

    /**
     * Back never leaves directly. A non-cancelable dialog asks first, and Yes closes every
     * activity of this task with finishAffinity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle(getResources().getString(R.string.close_app_alert_title));
        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to close the app?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The buttons exist only after show(), so their colours are set afterwards, from the saved
        // eventColor.
        Button btnNo = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNo.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        Button btnYes = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnYes.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
    }

    /**
     * Requests one page of events for searchText. A page-0 reply replaces eventList, and later
     * pages append to it. event tags the caller ("list", "paginate", "swipe" or "search") and only
     * picks the empty-state image, with search getting the no-result picture. Without a network,
     * it clears the loading state at once.
     */
    private void loadEvents(final int page, String searchText, final String event) {
        if (NetworkUtils.isNetworkAvailable(EventListActivity.this)) {
            // The full-screen progress bar shows only for a first page, and not during a
            // pull-to-refresh, which has its own spinner.
            if (page == 0 && !swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }

            BodyParameterClass parameterClass = new BodyParameterClass(helper);
            // Sends the page index as a string and always asks for paginated results.
            parameterClass.current_page = "" + page;
            parameterClass.isPaginate = "1";
            parameterClass.input = searchText;
            apiManager.postRequest(this, "multi_events", parameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse response) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The loader row of a load-more goes before the page's rows are appended.
                    if (adapter != null && adapter.loaderVisible) {
                        adapter.hideLoader();
                    }
                    // Uses the requested page, not currentPage, so only a page-0 reply clears the
                    // list.
                    if (page == 0) {
                        if (eventList != null) {
                            eventList.clear();
                        }
                    }
                    // The refresh spinner and isLoading are reset for every reply, including
                    // non-200 ones, so pagination is not left blocked.
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                System.out.println("Something with event list response - " + response.getStatus());

                                Data responseData = response.getData();
                                if (responseData != null) {
                                    // A missing or empty page leaves eventList and the adapter
                                    // untouched, but the page counter below still updates.
                                    if (responseData.getUserEvents() != null && responseData.getUserEvents().size() > 0) {
                                        eventList.addAll(responseData.getUserEvents());
                                        // The first non-empty reply creates the adapter over
                                        // eventList itself. For later pages, example: 10 existing
                                        // rows plus a page of 10 make size 20, so rows 10 to 19
                                        // are reported as inserted.
                                        if (adapter == null) {
                                            adapter = new EventListAdapter("myevent_list", EventListActivity.this, null, EventListActivity.this, eventList);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            // Later pages reuse the adapter. The rows of the new
                                            // page are notified as inserted at the end of the list.
                                            adapter.notifyItemRangeInserted(eventList.size() - responseData.getUserEvents().size(), responseData.getUserEvents().size());
                                        }
                                        isLoading = false;
                                    }

                                    // Compares against the currentPage field. With 3 total pages,
                                    // replies at currentPage 0 and 1 advance it to 1 and 2; at 2,
                                    // 3 - 1 == 2 sets lastPage and currentPage stays 2. A null
                                    // total page count always advances.
                                    if (responseData.getTotalPages() != null && responseData.getTotalPages() - 1 == currentPage) {
                                        lastPage = true;
                                    } else {
                                        currentPage++;
                                        lastPage = false;
                                    }
                                }
                            }

                            // A non-empty screenFrom means the launch came from a notification.
                            // After the first successful list reply, the stored event config is
                            // switched to the notification's event before the state call.
                            if (!screenFrom.equalsIgnoreCase("")) {
                                // notification in-app
                                helper.saveString(AppConstants.eventId, eventId);
                                // The organizer id stays at the default code; only the event id
                                // and key come from the notification.
                                helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                helper.saveString(AppConstants.apiKey, eventKey);
                                // This non-cancelable dialog blocks the screen until stateCallback
                                // dismisses it.
                                stateDialog = new IndicatorDialog(EventListActivity.this, false);
                                stateDialog.show();
                                stateDialog.setCancelable(false);
                                // Clearing screenFrom keeps later replies, from pagination or
                                // refresh, from starting the state call again.
                                screenFrom = "";

                                // StateCallHandler reports back through stateCallback, which
                                // navigates only on status 200.
                                new StateCallHandler(EventListActivity.this, "MainActivityWithSidePanel", false, stateCallback, eventId);
                            }

                        } else {
                            // Any non-200 status goes to the helper's error handling, with its
                            // code and message.
                            helper.handleErrorStatus(EventListActivity.this, EventListActivity.this, "" + response.getStatus(), "" + response.getMessage());
                        }

                        // The empty state is judged on the whole list, so a reply with no new rows
                        // still shows the list when earlier pages exist.
                        if (eventList == null || eventList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            if (event.equalsIgnoreCase("search")) {
                                emptyImage.setImageResource(R.drawable.no_search_result);
                            } else {
                                emptyImage.setImageResource(R.drawable.no_multi_event);
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // A failure clears every loading indicator and isLoading, so the scroll listener
                // can retry the same currentPage, which was not advanced.
                @Override
                public void onFailure(String exception) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    if (adapter != null) {
                        if (adapter.loaderVisible) {
                            adapter.hideLoader();
                        }
                    }

                    // A failed first-page search shows the no-result state even when earlier rows
                    // remain in eventList.
                    if (eventList == null || eventList.size() == 0 || (event.equalsIgnoreCase("search") && page == 0)) {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                        if (event.equalsIgnoreCase("search")) {
                            emptyImage.setImageResource(R.drawable.no_search_result);
                        } else {
                            emptyImage.setImageResource(R.drawable.no_multi_event);
                        }
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }

                }
            });
        } else {
            // no internet
            progressBar.setVisibility(View.GONE);
            // The spinner, isLoading and the loader row are cleared here too, so a later scroll
            // can try again.
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            if (adapter != null) {
                if (adapter.loaderVisible) {
                    adapter.hideLoader();
                }
            }
            // Only a first-page attempt swaps the list for the no-internet image; an offline
            // load-more leaves the rows on screen.
            if (page == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
