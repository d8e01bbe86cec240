/*
 * Shows a paged list of events fetched from the "multi_events" endpoint, either as a plain list
 * loaded at start or as a search screen driven by a text field, chosen by the "openfor" extra.
 * onCreate wires the views and listeners. First load, swipe refresh, scroll pagination and typed
 * or submitted searches all go through loadEvents, which posts one request and, on answer, fills
 * the shared events list and advances currentPage. currentPage, isLastPage, isLoading, searchQuery
 * and eventAdapter are shared state: a refresh or new search sets eventAdapter to null so that the
 * next successful page builds a fresh adapter over the same list. Expanding or collapsing the menu
 * search view animates the toolbar through animateToolbarReveal.
 */
package com.torritra.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.EditText;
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
 * Acts as its own SearchView query listener, so submissions from the menu search view reach
 * onQueryTextSubmit, while the in-layout searchEditText starts searches through its TextWatcher.
 */
public class NewEventListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private Toolbar toolbar;
    private Toolbar searchToolbar;
    private TextView titleView;


    private MenuItem searchMenuItem;
    private RecyclerView eventRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Built on the first successful answer that has rows, over the shared events list; set to null
     * to force a rebuild after a refresh or a new search.
     */
    private EventListAdapter eventAdapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout noResultLayout;
    private ImageView emptyImage, backButton;


    private ApiClient2 apiManager;
    private GeneralHelper generalHelper;
    /**
     * Set by the scroll listener before it requests a page, and cleared on every success, failure
     * and offline path, so the listener does not start another page while one is pending.
     */
    private boolean isLoading;

    /**
     * True while the menu search view is expanded; onQueryTextSubmit only starts a search when it
     * is set.
     */
    private boolean isSearchExpanded = false;
    /**
     * Despite the name, holds the item count read from the layout manager in the scroll listener.
     */
    private int firstVisiblePosition;
    /**
     * Single list handed to the adapter: cleared by page-0 answers and appended to by later pages,
     * so the adapter sees changes through notify calls rather than through a new list.
     */
    private List<UserEvent> events = new ArrayList<>();
    /**
     * Zero-based page index sent as current_page; it is incremented after each successful answer
     * that is not the last page.
     */
    private int currentPage = 0;
    /**
     * How many rows past the last visible position may remain before the scroll listener requests
     * the next page.
     */
    private int loadMoreThreshold = 5;
    /**
     * Trimmed text of the latest search, reused by pagination and refresh so that later pages
     * match the same query; it stays empty for the plain list.
     */
    private String searchQuery = "";
    /**
     * Set when the server's total page count shows that the page just loaded is the final one;
     * scroll loads stop until a refresh resets it.
     */
    private boolean isLastPage = false;
    private EditText searchEditText;
    /**
     * The "search" value switches the screen into search mode; any other value, including the
     * empty default, shows the plain list.
     */
    private String openFor = "";
    private String pageTitle = "";
    /**
     * When non-empty, a successful load writes eventId and eventKey into the saved session values.
     */
    private String pendingSessionKey = "";
    /**
     * Read by stateCallback to fill the extras of the next screen's intent; all ten start as empty
     * strings.
     */
    private String notificationType = "", notificationId = "", targetId = "", postType = "", firstName = "", lastName = "", thumb = "", eventId = "", eventKey = "", notificationCallForFinish = "";
    /**
     * On a "200" result, opens a screen chosen by notificationType and then finishes this
     * activity: "1" opens a feed post, "2" an attendee profile, "5" a one-to-one chat, and "3" and
     * "6" the main panel with that type. Any other value, including the empty default, opens the
     * main panel with CLEAR_TOP and NEW_TASK. Any other result code leaves the activity as it is.
     */
    StateCallHandler.StateCallListener stateCallback = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String success, String message, StateCallResponse response) {
            if (success.equalsIgnoreCase("200")
            ) {
                Intent intent;

                if (notificationType.equalsIgnoreCase("1")) {
                    intent = new Intent(NewEventListActivity.this, FeedPostInfoActivity.class);
                    intent.putExtra("screen_from", "notification_list");
                    intent.putExtra("posttype", postType);
                    intent.putExtra("feedId", notificationId);

                    intent.putExtra("notificationCallForFinishCall", notificationCallForFinish);
                } else if (notificationType.equalsIgnoreCase("2")) {
                    intent = new Intent(NewEventListActivity.this, AttendeeProfileActivity.class);
                    intent.putExtra("cameFrom", "notification");
                    intent.putExtra("targetId", targetId);
                } else if (notificationType.equalsIgnoreCase("5")) {
                    intent = new Intent(NewEventListActivity.this, SingleUserChatActivity.class);
                    intent.putExtra("type", "5");
                    intent.putExtra("chat_id", notificationId);
                    intent.putExtra("firstName", firstName);
                    intent.putExtra("lastName", lastName);
                    intent.putExtra("thumb", thumb);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("cameFrom", "NewEventListActivity");
                } else if (notificationType.equalsIgnoreCase("3")) {
                    intent = new Intent(NewEventListActivity.this, MainActivityWithSidePanel.class);
                    intent.putExtra("type", "3");
                } else if (!notificationType.equalsIgnoreCase("6")) {
                    intent = new Intent(NewEventListActivity.this, MainActivityWithSidePanel.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(NewEventListActivity.this, MainActivityWithSidePanel.class);
                    intent.putExtra("type", "6");
                }
                startActivity(intent);

                NewEventListActivity.this.finish();
            }
        }
    };

    /**
     * On a "200" result, opens the login screen and closes this activity along with the activities
     * below it in the task through finishAffinity.
     */
    private StateCallHandler.StateCallListener stateCallbackForLogout = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String success, String message, StateCallResponse response) {
            if (success.equalsIgnoreCase("200")
            ) {
                Intent intent = new Intent(NewEventListActivity.this.getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                NewEventListActivity.this.finishAffinity();
            }
        }
    };


    /**
     * Reads the extras first, because openFor and pageTitle decide which toolbar is shown and
     * whether the first load runs; the views, listeners and saved session values are set up after
     * that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        generalHelper = new GeneralHelper(getApplicationContext());


        // Both extras are optional; a missing key keeps the empty default, so the plain list mode
        // is used.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("openfor") != null) {
                openFor = getIntent().getExtras().getString("openfor", "");
            }
            if (getIntent().getExtras().get("title") != null) {
                pageTitle = getIntent().getExtras().getString("title", "");
            }
        }

        // Lets the layout extend under the status bar; the inner branch also makes the bar
        // transparent on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );

            // Draw behind a transparent, non-translucent status bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getApplicationContext().getResources().getColor(android.R.color.transparent));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }

        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        searchToolbar = (Toolbar) findViewById(R.id.toolbar_search);
        searchEditText = (EditText) findViewById(R.id.edtSearch);
        // The saved eventColor string has to be a color that Color.parseColor accepts, or the call
        // throws IllegalArgumentException; the same holds at every later parse of that value.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        if (pageTitle != null && !pageTitle.equalsIgnoreCase("")) {
            titleView.setText(pageTitle);
        }


        // Search mode hides the normal toolbar, makes the search toolbar the action bar with no up
        // button and focuses the text field; list mode uses the normal toolbar with a back arrow.
        if (openFor.equalsIgnoreCase("search")) {
            toolbar.setVisibility(View.GONE);
            searchToolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(searchToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            searchEditText.requestFocus();
        } else {
            toolbar.setVisibility(View.VISIBLE);
            searchToolbar.setVisibility(View.GONE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }

        // Routing navigation clicks through onBackPressed applies the slide-out transition.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        generalHelper.loadTypeface(AppConstants.robotoLightMediumFont);


        eventRecyclerView = findViewById(R.id.rvEventList);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshEventList);
        int colorPrimary = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        swipeRefreshLayout.setColorSchemeColors(colorPrimary);

        layoutManager = new LinearLayoutManager(NewEventListActivity.this);
        eventRecyclerView.setLayoutManager(layoutManager);


        // Checks for pagination only when the scroll state changes, not on every scroll offset. It
        // compares the item count with the last visible position plus loadMoreThreshold: for
        // example, 20 items with position 15 visible gives 20 <= 15 + 5, so page currentPage is
        // requested. Setting isLoading before the call makes later state changes wait for the
        // answer.
        eventRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);

                firstVisiblePosition = layoutManager.getItemCount();

                int pastVisiblesItems = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = pastVisiblesItems;
                int lastVisibleItem = totalItemCount;

                if (!isLastPage && !isLoading) {
                    if (firstVisiblePosition <= lastVisibleItem + loadMoreThreshold) {
                        isLoading = true;
                        generalHelper.saveString("loadmore_cat", "" + currentPage);
                        // The loader row is shown only when the adapter already has rows, so a
                        // load-more while the list is empty adds no loader.
                        if (eventAdapter != null) {
                            if (eventAdapter.getItemCount() > 0) {
                                eventAdapter.showLoader();
                            }
                        }
                        loadEvents(currentPage, searchQuery, "paginate");
                    }
                }
            }
        });


        progressBar = findViewById(R.id.progressBar);
        noResultLayout = findViewById(R.id.lin_no_search_result_found);
        emptyImage = findViewById(R.id.imgEmpty);
        backButton = findViewById(R.id.ivBack);

        backButton.setColorFilter(getApplicationContext().getResources().getColor(R.color.textPrimaryDark));

        // Tints the spinner with the saved event color.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);


        apiManager = ApiClient2.getInstance(this);

        // Writes the codeFirst, codeSecond and secretHash constants into the eventId, organizerId
        // and apiKey saved strings before the first request. The refresh listener writes them
        // again, restoring them after a load has switched them to eventId and eventKey.
        generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);

        // In search mode nothing loads until text is typed.
        if (!openFor.equalsIgnoreCase("search")) {
            loadEvents(currentPage, searchQuery, "list");
        }


        // Restarts from page 0: it resets the paging flags, cancels pending requests and drops the
        // adapter so that the answer rebuilds it over the cleared list. It reuses searchQuery, so
        // a refresh during a search reloads the same query.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);

                currentPage = 0;
                isLastPage = false;
                apiManager.cancelAll();
                eventAdapter = null;
                loadEvents(currentPage, searchQuery, "swipe");

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewEventListActivity.this.onBackPressed();
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each change cancels pending requests and starts a fresh page-0 search with the
            // trimmed text. Emptying the field instead clears the shared list, hides the recycler
            // and loads nothing; searchQuery keeps its last value.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                apiManager.cancelAll();
                noResultLayout.setVisibility(View.GONE);

                // The length is checked before trimming, so a field holding only spaces still
                // searches, with an empty trimmed query.
                if (charSequence.toString().length() != 0) {
                    generalHelper.saveString("search_char", charSequence.toString().trim());
                    currentPage = 0;
                    eventAdapter = null;
                    searchQuery = charSequence.toString().trim();
                    loadEvents(currentPage, charSequence.toString().trim(), "search");
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (events != null) {
                        events.clear();
                    }
                    if (eventAdapter != null) {
                        eventAdapter.notifyDataSetChanged();
                    }
                    eventRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Posts one "multi_events" request for pageNo with searchText as input. The from value
     * ("list", "paginate", "swipe" or "search") only changes how a failed page-0 search is shown.
     * Without a network connection no request is made; the loading indicators are reset and, for
     * page 0, the offline image is shown.
     */
    private void loadEvents(int pageNo, String searchText, String from) {


        noResultLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The full-screen spinner appears only for page 0, and only when the swipe indicator
            // is not already showing, so a refresh shows a single indicator.
            if (pageNo == 0) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }


            // isPaginate is always "1"; event_type "ALL" is added only in search mode.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.current_page = "" + pageNo;

            bodyParameterClass.isPaginate = "1";

            bodyParameterClass.input = searchText;


            if (openFor.equalsIgnoreCase("search")) {
                bodyParameterClass.event_type = "ALL";
            }
            apiManager.postRequest(this, "multi_events", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse response) {


                    progressBar.setVisibility(View.GONE);
                    eventRecyclerView.setVisibility(View.VISIBLE);
                    // The loader row of a load-more goes before the page's rows are appended.
                    if (eventAdapter != null && eventAdapter.loaderVisible) {
                        eventAdapter.hideLoader();
                    }


                    // A page-0 answer replaces the list's contents, while later pages append to
                    // it.
                    if (pageNo == 0) {
                        if (events != null) {
                            events.clear();
                        }
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                System.out.println("Something with event list response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null) {
                                    if (data.getUserEvents() != null) {
                                        // An empty page adds no rows and keeps the current
                                        // adapter, but it still goes through the page-count check
                                        // below.
                                        if (data.getUserEvents().size() > 0) {
                                            events.addAll(data.getUserEvents());

                                            // A null adapter marks a fresh start (first load,
                                            // refresh or new search), so a new adapter is built
                                            // over the shared list; listSource is "search" in
                                            // search mode and "myevent_list" otherwise.
                                            if (eventAdapter == null) {
                                                String listSource = "myevent_list";
                                                if (openFor.equalsIgnoreCase("search")) {
                                                    listSource = "search";
                                                }
                                                eventAdapter = new EventListAdapter(listSource, NewEventListActivity.this, null, NewEventListActivity.this, events);
                                                eventRecyclerView.setAdapter(eventAdapter);
                                            } else {
                                                // Notifies only the appended range: with 10 rows
                                                // before and 5 new ones, the start is 15 - 5 = 10
                                                // and the count is 5.
                                                eventAdapter.notifyItemRangeInserted(events.size() - data.getUserEvents().size(), data.getUserEvents().size());
                                            }
                                            // isLoading is cleared for every answer, so the scroll
                                            // listener can start another page request.
                                            isLoading = false;
                                        }
                                    }

                                    // getTotalPages counts from one while currentPage counts from
                                    // zero: with 3 total pages, the answer for page 2 sets
                                    // isLastPage, and the answers for pages 0 and 1 advance
                                    // currentPage. A null total always advances. currentPage is
                                    // compared here rather than pageNo, so the two have to match
                                    // when the answer arrives.
                                    if (data.getTotalPages() != null && data.getTotalPages() - 1 == currentPage) {
                                        isLastPage = true;
                                    } else {
                                        currentPage++;
                                        isLastPage = false;
                                    }

                                }
                            }

                            // When pendingSessionKey is set, the session values are switched to
                            // eventId and eventKey after a successful load. organizerId
                            // keeps codeSecond in both cases.
                            if (!pendingSessionKey.equalsIgnoreCase("")) {
                                generalHelper.saveString(AppConstants.eventId, eventId);
                                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                generalHelper.saveString(AppConstants.apiKey, eventKey);
                            }


                        } else {
                            // Non-200 statuses go to handleErrorStatus with the status and message
                            // as strings; whether the list is empty is still judged below.
                            generalHelper.handleErrorStatus(NewEventListActivity.this, NewEventListActivity.this, response.getStatus() + "", response.getMessage() + "");
                        }

                        // Visibility is decided from the whole accumulated list rather than this
                        // page, so an empty later page keeps the earlier rows on screen.
                        if (events != null && events.size() != 0) {
                            eventRecyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        } else {
                            eventRecyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            if (from.equalsIgnoreCase("search")) {
                            } else {
                            }
                            emptyImage.setImageResource(R.drawable.no_multi_event);
                        }
                    }
                }

                // Resets the same indicators as onSuccess. If a page-0 search fails while older
                // rows are still in the list, the empty state is shown instead of those rows;
                // other failures keep any existing rows visible.
                @Override
                public void onFailure(String msg) {
                    System.out.println("Error msg event list " + msg);
                    isLoading = false;
                    noResultLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (eventAdapter != null) {
                        if (eventAdapter.loaderVisible) {
                            eventAdapter.hideLoader();
                        }
                    }


                    if (events != null && events.size() != 0) {
                        if (from.equalsIgnoreCase("search") && pageNo == 0) {
                            eventRecyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.drawable.no_multi_event);
                        } else {
                            eventRecyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        }
                    } else {
                        eventRecyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                        if (from.equalsIgnoreCase("search")) {
                        } else {
                        }
                        emptyImage.setImageResource(R.drawable.no_multi_event);
                    }

                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            if (eventAdapter != null) {
                if (eventAdapter.loaderVisible) {
                    eventAdapter.hideLoader();
                }
            }
            // Offline, a later page leaves the current rows as they are; only page 0 replaces them
            // with the internet image.
            if (pageNo == 0) {
                eventRecyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            }

        }


    }


    /**
     * Search mode returns false, so no menu is shown. List mode inflates menu_search, hides the
     * filter item and styles the search view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (openFor.equalsIgnoreCase("search")) {
            return false;
        } else {
            getMenuInflater().inflate(R.menu.menu_search, menu);
            searchMenuItem = menu.findItem(R.id.action_search);
            MenuItem filter = menu.findItem(R.id.filter_speaker);
            filter.setVisible(false);

            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            final Drawable drawable = searchMenuItem.getIcon();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

            final AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);

            // Swap the search field's cursor drawable through the private TextView field
            try {
                // Any failure of the reflective access is swallowed, leaving the default cursor in
                // place.
                final Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                fCursorDrawableRes.set(searchText, R.drawable.cursor2);
            } catch (final Exception ignored) {
            }

            // Opening the search view clears any old text in its field.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchText.setText("");
                }
            });
            // Submitted queries arrive in onQueryTextSubmit; onQueryTextChange only returns false,
            // so typing in the menu search view starts no search.
            searchView.setOnQueryTextListener(this);
            searchView.setQueryHint(getResources().getString(R.string.search));
            SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
            searchAutoComplete.setTextColor(getResources().getColor(R.color.textPrimaryDark));
            searchAutoComplete.setHintTextColor(getResources().getColor(R.color.textLight1));
            searchAutoComplete.setTextSize(17f);


            // Both callbacks animate the toolbar through animateToolbarReveal, with one action and
            // room for the overflow button, and keep isSearchExpanded in step for
            // onQueryTextSubmit.
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {

                    // Collapse animates only if the action view is still reported as expanded.
                    // Returning true in both callbacks lets the item expand and collapse.
                    if (searchMenuItem.isActionViewExpanded()) {
                        isSearchExpanded = false;

                        animateToolbarReveal(1, false, false);
                    }


                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    isSearchExpanded = true;
                    animateToolbarReveal(1, true, true);
                    return true;
                }
            });

            return super.onCreateOptionsMenu(menu);
        }


    }

    @Override

    public boolean onQueryTextSubmit(String query) {
        // A submit while isSearchExpanded is set restarts the search at page 0 with the trimmed
        // query. Otherwise it only clears the flag and loads nothing. Returning false lets the
        // SearchView keep its default handling.
        apiManager.cancelAll();
        noResultLayout.setVisibility(View.GONE);

        // The query is saved under "search_char" whether or not a search runs.
        generalHelper.saveString("search_char", query.trim());
        if (isSearchExpanded) {
            currentPage = 0;
            eventAdapter = null;
            searchQuery = query.trim();
            loadEvents(currentPage, query.trim(), "search");
        } else {
            isSearchExpanded = false;
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }


    /**
     * Paints the toolbar white, then animates it. A reveal grows a circle from the action button
     * area; a hide shrinks the circle and restores the eventColor background when it ends. Before
     * Lollipop, slide and fade animations replace the circular reveal. The reveal path leaves the
     * toolbar white, and only the hide path restores the color.
     */
    public void animateToolbarReveal(int numOfActions, boolean hasOverflow, boolean shouldReveal) {
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        if (shouldReveal) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Slides the toolbar down from one toolbar height above its place, over 220 ms.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                translateAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(translateAnimation);
            } else {
                // x is the circle's centre measured from the left: the toolbar width, minus the
                // overflow button width when hasOverflow is set, minus half the combined width of
                // numOfActions buttons. For example, with width 1080, an overflow width of 36 and
                // one 48-pixel button, x = 1080 - 36 - 24 = 1020. The same x is also used as the
                // end radius.
                int x = toolbar.getWidth() -
                        (hasOverflow ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0)
                        -
                        ((getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numOfActions) / 2);
                // In right-to-left layouts the centre is mirrored to toolbar.getWidth() - x.
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(toolbar, isRtl(getResources()) ? toolbar.getWidth() - x : x, toolbar.getHeight() / 2, 0, x);
                anim.setDuration(250);
                anim.start();
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                // Fades out while sliding up by one toolbar height, so the toolbar leaves the way
                // the reveal brought it in.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);
                animationSet.setDuration(220);
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                animationSet.setAnimationListener(animationListener);
                toolbar.startAnimation(animationSet);
            } else {
                // Uses the same centre as the reveal, but the radius shrinks from x to 0.
                int x = toolbar.getWidth() -
                        (hasOverflow ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0)
                        -
                        ((getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numOfActions) / 2);
                Animator anim = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(getResources()) ? toolbar.getWidth() - x : x, toolbar.getHeight() / 2, x, 0);
                anim.setDuration(250);
                // The color is restored only when the animation ends, so the toolbar stays white
                // while the animation runs.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    }
                });
                anim.start();
            }
        }

    }


    /**
     * Layout direction is not read before JELLY_BEAN_MR1, so those versions always count as
     * left-to-right.
     */
    private boolean isRtl(Resources resources) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                (resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Applies the activity_left_to_right and activity_right_to_left transitions after the normal
     * back handling; the toolbar navigation and backButton both end up here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_left_to_right, R.anim.activity_right_to_left);
    }
}
