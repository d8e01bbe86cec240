/*
 * Shows the current event's bookmarked attendees, speakers, agenda items, exhibitors or sponsors,
 * picking one kind by matching the launch title against localized strings. A Realm async query,
 * filtered by event, organiser, isFav "YES" and active status, feeds a change listener that copies
 * the results into an in-memory list drawn by ListingAdapter. On its first delivery while online,
 * the listener fetches page 0 from the server. A successful page with items is written into Realm,
 * which fires the listener again, while the pagination fields decide whether scrolling near the
 * end asks for the next page. Bookmark toggles arrive through the static activeInstance and are
 * written straight to the Realm objects.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;

import app.profile.contest.BookmarkListener;
import app.profile.fields.ListingAdapter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BookmarkListener so code holding activeInstance can report bookmark toggles to this
 * screen. At most one of the five result/listener pairs is ever set up: the one that matches
 * favType.
 */
public class FavouriteListingActivity extends AppCompatActivity implements BookmarkListener {
    private Activity activity;
    private Context context;
    private GeneralHelper generalHelper;
    private Toolbar toolbar;
    private TextView titleText;
    private String title = "";
    private RelativeLayout relativeLayout;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private ProgressBar progressBar;
    private WrapContentLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ListingAdapter listingAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ApiClient3 apiManager;
    private int accentColor;
    /**
     * Static handle through which other code reaches the current screen. It is set in onCreate and
     * cleared in onDestroy only while it still points at this instance, so an older screen being
     * destroyed does not wipe a newer screen's registration.
     */
    public static BookmarkListener activeInstance;
    /**
     * Zero-based page to request next. The success path of fetchPage advances it, and
     * queryRealm(true) and swipe refresh reset it to 0.
     */
    private int currentPage = 0;
    /**
     * Page count reported by the server. 0 ends paging, -1 keeps paging open-ended, and any other
     * value is compared with currentPage after each response.
     */
    private int totalPages = 0;
    /**
     * True while a fresh query or a page request is pending. It stops the scroll trigger from
     * sending a second request, and only the API callbacks set it back to false.
     */
    private boolean isLoading;
    private int lastVisibleItem;
    /**
     * Distance from the end that triggers loading. With 20 rows loaded, reaching position 15 (20 -
     * 5) asks for the next page.
     */
    private int loadMoreThreshold = 5;
    private boolean isEndReached = false;
    private Realm realm;
    private RealmResults<Attendee> attendeeResults;
    private RealmResults<Agenda> agendaResults;
    private RealmResults<Sponsor> sponsorResults;
    private RealmResults<Exhibitor> exhibitorResults;
    private RealmResults<Speaker> speakerResults;
    /**
     * Raw listener fields, one per kind. Only the one for favType is assigned; onPause removes it
     * from its results and onResume adds it back.
     */
    private RealmChangeListener attendeeListener;
    private RealmChangeListener agendaListener;
    private RealmChangeListener sponsorListener;
    private RealmChangeListener exhibitorListener;
    private RealmChangeListener speakerListener;
    /**
     * All five lists are handed to every ListingAdapter together. Only the list for favType is
     * filled from Realm, and a page-0 response clears all five.
     */
    private List<Sponsor> sponsors = new ArrayList<>();
    private List<Speaker> speakers = new ArrayList<>();
    private List<Agenda> agendas = new ArrayList<>();
    private List<Exhibitor> exhibitors = new ArrayList<>();
    private List<Attendee> attendees = new ArrayList<>();
    /**
     * Selects both the server call name and the Realm model. It stays empty when the title matches
     * none of the five strings, and then no query or listener is set up at all.
     */
    private String favType = "";
    /**
     * Set by both API callbacks. While it is false, each listener delivery made online starts a
     * page-0 fetch. queryRealm(true) clears it again, so a refresh fetches once more.
     */
    private boolean initialLoadDone = false; // Track if initial load has been done once


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = FavouriteListingActivity.this;
        context = getApplicationContext();
        generalHelper = new GeneralHelper(context);
        // Runs before setContentView, so the layout is inflated after any language change this
        // call makes.
        generalHelper.applyLanguageLocale(this, this);
        setContentView(R.layout.fragment_speakers);
        // Registered before any data loads, so bookmark callbacks can reach this screen as soon as
        // it exists.
        activeInstance = this;
        // The saved event colour must be a string that Color.parseColor accepts, such as
        // "#FF5722". An unparseable value throws IllegalArgumentException and stops onCreate.
        accentColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        // Lets the layout draw behind the status bar and, from Lollipop on, tints the status bar
        // with the event colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // finally change the color
                window.setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // Only the title extra is kept. It labels the toolbar and selects favType below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("cameFrom") != null) {
                extras.getString("cameFrom", "");
            }
            if (extras.get("title") != null) {
                title = extras.getString("title", "");
            }
        }
        // The title is compared case-insensitively with the localized resource strings, so a
        // caller must pass one of those strings in the current language. For example, a title
        // equal to R.string.speaker gives favType "fav_speakers".
        if (title.equalsIgnoreCase(getResources().getString(R.string.attendee))) {
            favType = "fav_attendees";
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.speaker))) {
            favType = "fav_speakers";
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.agenda))) {
            favType = "fav_agendas";
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.exhibitor))) {
            favType = "fav_exhibitors";
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.sponsor))) {
            favType = "fav_sponsers";
        }
        initViews();
        // Infinite scroll, checked on each scroll state change rather than on every scrolled
        // pixel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // findLastVisibleItemPosition returns -1 when no row is shown. With few rows the
                // condition below holds at once: 3 rows and last position 2 gives 2 >= -2.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int total = layoutManager.getItemCount();

                // All three guards matter. isEndReached stops requests past the last page,
                // isLoading stops a second request while one is pending, and the threshold starts
                // loading before the bottom is reached.
                if (!isEndReached && !isLoading && lastVisibleItem >= total - loadMoreThreshold) {
                    // Set before the request so that state changes during the call are ignored;
                    // the success and failure callbacks clear it.
                    isLoading = true;
                    generalHelper.logDebug("loadmore_cat", currentPage + "");
                    if (listingAdapter != null) {
                        listingAdapter.showLoader();
                    }
                    // Asks for the field currentPage, which the previous success has already moved
                    // past the last loaded page.
                    fetchPage(currentPage, "load more");
                }
            }
        });
    }

    /**
     * Switches between the list and the empty layout using only the in-memory list for favType.
     * Any other favType counts as having no data, so the empty layout shows.
     */
    private void updateListVisibility() {
        boolean hasData = false;

        if (favType.equalsIgnoreCase("fav_attendees")) {
            hasData = attendees != null && attendees.size() > 0;
        } else if (favType.equalsIgnoreCase("fav_speakers")) {
            hasData = speakers != null && speakers.size() > 0;
        } else if (favType.equalsIgnoreCase("fav_agendas")) {
            hasData = agendas != null && agendas.size() > 0;
        } else if (favType.equalsIgnoreCase("fav_exhibitors")) {
            hasData = exhibitors != null && exhibitors.size() > 0;
        } else if (favType.equalsIgnoreCase("fav_sponsers")) {
            hasData = sponsors != null && sponsors.size() > 0;
        }

        if (hasData) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a fresh Realm, builds the listener for favType and starts the query. It is called from
     * initViews and on every swipe refresh. The new instance is obtained before the old one is
     * closed, and closing the old one invalidates any results that were built on it.
     */
    private void setupRealmListener() {
        Realm previousRealm = realm;
        realm = Realm.getDefaultInstance();
        if (previousRealm != null && !previousRealm.isClosed()) {
            previousRealm.close();
        }
        // Realm write transactions cannot nest, so a transaction left open on this thread is
        // rolled back before any later beginTransaction.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }

        // The five listener bodies are the same apart from the results and list they use, so a
        // change to one should be made in all of them.
        if (favType.equalsIgnoreCase("fav_attendees")) {
            attendeeListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    // Async results are not usable until isLoaded. Until then the spinner shows,
                    // unless the swipe indicator already does. Once loaded, the list is rebuilt in
                    // full from the live results, so rows deleted in Realm or no longer marked
                    // "YES" drop out.
                    if (attendeeResults != null && attendeeResults.isValid() && attendeeResults.isLoaded()) {
                        attendees.clear();
                        attendees.addAll(attendeeResults);
                        // A null adapter means a first delivery or a swipe refresh, so a new
                        // adapter is created and attached. Otherwise the existing adapter redraws
                        // from the shared lists.
                        if (listingAdapter == null) {
                            listingAdapter = new ListingAdapter(activity, title, context, attendees, speakers, exhibitors, sponsors, agendas, favType);
                            recyclerView.setAdapter(listingAdapter);
                        } else {
                            listingAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    // The first delivery made while online starts the page-0 server fetch. Once a
                    // response or failure has set initialLoadDone, later deliveries only refresh
                    // the UI. Offline, the Realm data is shown as it is.
                    if (!initialLoadDone && NetworkUtils.isNetworkAvailable(context)) {
                        fetchPage(currentPage, "onCreate");
                    } else {
                        // Ends every loading indicator: the spinner, the swipe refresh and the
                        // adapter's footer loader when it is showing.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (listingAdapter == null || !listingAdapter.isLoaderShown) {
                        }
                        else{
                            listingAdapter.hideLoader();
                        }
                        // List-versus-empty is decided first; the check below can then override it
                        // with the internet error.
                        updateListVisibility();
                        // The internet error replaces the list only when offline and nothing is
                        // shown for the first page. Otherwise the text is cleared so that favourites
                        // already stored in Realm stay visible offline.
                        if (currentPage == 0 && (listingAdapter == null || listingAdapter.getItemCount() <= 0) && !NetworkUtils.isNetworkAvailable(context)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        } else if (favType.equalsIgnoreCase("fav_speakers")) {
            // Same flow as the attendee listener, over speakerResults and the speakers list.
            speakerListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    if (speakerResults != null && speakerResults.isValid() && speakerResults.isLoaded()) {
                        speakers.clear();
                        speakers.addAll(speakerResults);
                        if (listingAdapter == null) {
                            listingAdapter = new ListingAdapter(activity, title, context, attendees, speakers, exhibitors, sponsors, agendas, favType);
                            recyclerView.setAdapter(listingAdapter);
                        } else {
                            listingAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!initialLoadDone && NetworkUtils.isNetworkAvailable(context)) {
                        fetchPage(currentPage, "onCreate");
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (listingAdapter == null || !listingAdapter.isLoaderShown) {
                        }
                        else{
                            listingAdapter.hideLoader();
                        }
                        updateListVisibility();
                        if (currentPage == 0 && (listingAdapter == null || listingAdapter.getItemCount() <= 0) && !NetworkUtils.isNetworkAvailable(context)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        } else if (favType.equalsIgnoreCase("fav_agendas")) {
            // Same flow as the attendee listener, over agendaResults and the agendas list.
            agendaListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    if (agendaResults != null && agendaResults.isValid() && agendaResults.isLoaded()) {
                        agendas.clear();
                        agendas.addAll(agendaResults);
                        if (listingAdapter == null) {
                            listingAdapter = new ListingAdapter(activity, title, context, attendees, speakers, exhibitors, sponsors, agendas, favType);
                            recyclerView.setAdapter(listingAdapter);
                        } else {
                            listingAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!initialLoadDone && NetworkUtils.isNetworkAvailable(context)) {
                        fetchPage(currentPage, "onCreate");
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (listingAdapter == null || !listingAdapter.isLoaderShown) {
                        }
                        else{
                            listingAdapter.hideLoader();
                        }
                        updateListVisibility();
                        if (currentPage == 0 && (listingAdapter == null || listingAdapter.getItemCount() <= 0) && !NetworkUtils.isNetworkAvailable(context)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        } else if (favType.equalsIgnoreCase("fav_exhibitors")) {
            // Same flow as the attendee listener, over exhibitorResults and the exhibitors list.
            exhibitorListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    if (exhibitorResults != null && exhibitorResults.isValid() && exhibitorResults.isLoaded()) {
                        exhibitors.clear();
                        exhibitors.addAll(exhibitorResults);
                        if (listingAdapter == null) {
                            listingAdapter = new ListingAdapter(activity, title, context, attendees, speakers, exhibitors, sponsors, agendas, favType);
                            recyclerView.setAdapter(listingAdapter);
                        } else {
                            listingAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!initialLoadDone && NetworkUtils.isNetworkAvailable(context)) {
                        fetchPage(currentPage, "onCreate");
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (listingAdapter == null || !listingAdapter.isLoaderShown) {
                        }
                        else{
                            listingAdapter.hideLoader();
                        }
                        updateListVisibility();
                        if (currentPage == 0 && (listingAdapter == null || listingAdapter.getItemCount() <= 0) && !NetworkUtils.isNetworkAvailable(context)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        } else if (favType.equalsIgnoreCase("fav_sponsers")) {
            // Same flow as the attendee listener, over sponsorResults and the sponsors list.
            sponsorListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    if (sponsorResults != null && sponsorResults.isValid() && sponsorResults.isLoaded()) {
                        sponsors.clear();
                        sponsors.addAll(sponsorResults);
                        if (listingAdapter == null) {
                            listingAdapter = new ListingAdapter(activity, title, context, attendees, speakers, exhibitors, sponsors, agendas, favType);
                            recyclerView.setAdapter(listingAdapter);
                        } else {
                            listingAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefreshLayout.isRefreshing()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!initialLoadDone && NetworkUtils.isNetworkAvailable(context)) {
                        fetchPage(currentPage, "onCreate");
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (listingAdapter == null || !listingAdapter.isLoaderShown) {
                        }
                        else{
                            listingAdapter.hideLoader();
                        }
                        updateListVisibility();
                        if (currentPage == 0 && (listingAdapter == null || listingAdapter.getItemCount() <= 0) && !NetworkUtils.isNetworkAvailable(context)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        }
        // Runs only after the listener field has been assigned, because queryRealm attaches that
        // field to the new results.
        queryRealm(true);
    }

    /**
     * Re-registers the listeners removed in onPause, but only while the Realm opened by
     * setupRealmListener is still open. reattachListener skips any kind whose results or listener
     * were never created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);
        if (realm != null && !realm.isClosed()) {
            reattachListener(attendeeResults, attendeeListener);
            reattachListener(agendaResults, agendaListener);
            reattachListener(speakerResults, speakerListener);
            reattachListener(sponsorResults, sponsorListener);
            reattachListener(exhibitorResults, exhibitorListener);
        }
    }

    /**
     * Adds the listener back. Once the first server response has arrived, it also replays the
     * listener at once, so changes made while paused show without waiting for another Realm write.
     * Before that point the replay is skipped, because a delivery with initialLoadDone false would
     * start a fetch.
     */
    private void reattachListener(RealmResults results, RealmChangeListener listener) {
        if (results == null || listener == null) {
            return;
        }
        results.addChangeListener(listener);
        if (initialLoadDone) {
            listener.onChange(results);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if no newer screen has replaced it.
        if (activeInstance == this) {
            activeInstance = null;
        }
        if (apiManager != null) {
            apiManager.cancelAll();
        }
        // Closing the Realm invalidates the results held in the result fields.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * Binds the views, wires navigation and swipe refresh, then starts the Realm load. apiManager
     * must be assigned first, because queryRealm calls cancelAll on it.
     */
    public void initViews() {
        apiManager = ApiClient3.getInstance(context);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(accentColor);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        relativeLayout = findViewById(R.id.relSpeakerFragment);
        relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.toastNotificationBkg));
        titleText = findViewById(R.id.toolbar_title);
        titleText.setText(title);
        emptyLayout = findViewById(R.id.lin_no_search_result_found);
        emptyText = findViewById(R.id.txtEmpty);
        emptyImage = findViewById(R.id.imgEmpty);
        layoutManager = new WrapContentLinearLayoutManager(getApplicationContext());
        recyclerView = findViewById(R.id.recycleSpeakers);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        // Change animations are turned off, so the notifyDataSetChanged after each Realm update
        // redraws rows without a change animation.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Applies to any animator type, not only to SimpleItemAnimator.
        recyclerView.getItemAnimator().setChangeDuration(0);

        // Back navigation just closes the screen; the onPause and onDestroy cleanup follows.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Pagination is reset and the adapter dropped. isLoading stays true, which blocks scroll
        // loads until the page request finishes. The full query is then rebuilt, so cached
        // favourites still load when offline.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset pagination properties
                currentPage = 0;
                // Together with currentPage, this makes the next successful page-0 response start
                // pagination again from its own total.
                totalPages = 0;
                isEndReached = false;
                isLoading = true;

                listingAdapter = null; // Forces new adapter creation on next data update

                // The first child of the content view is the anchor the toast helper is given.
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    generalHelper.showToast(viewGroup, "" + getResources().getString(R.string.syncing));
                } else {
                    generalHelper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }
                // Reopens Realm and reruns queryRealm(true), which clears initialLoadDone, so the
                // next delivery fetches page 0 again when online.
                setupRealmListener(); // Refresh data
            }
        });

        // Last step of initViews, after every view that the listeners and fetchPage touch has been
        // bound.
        setupRealmListener();
    }

    /**
     * Requests one page of favourites for favType; page is the zero-based number sent as
     * current_page. Online, a non-empty response is stored in Realm and the listener refreshes the
     * list, while this method updates pagination and the indicators. Offline, only the indicators
     * and the empty state change.
     */
    public void fetchPage(int page, String source) {
        // Clears any earlier error text before the empty image is set for the case at hand.
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Only the first page shows the full spinner and sets the empty image to the
            // no-favourites picture; later pages rely on the adapter's footer loader.
            if (page == 0) {
                emptyImage.setImageResource(R.drawable.no_favorites);
                if (!swipeRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // Sets the pagination fields that are sent with the call for this favType.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.current_page = page + "";
            apiManager.callApi(favType, bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse stateCallResponse) {
                    // Any response, including an error status, ends the initial load, so later
                    // listener deliveries stop fetching.
                    initialLoadDone = true; // Mark initial load done
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    // A page-0 response empties the in-memory lists. They refill when the Realm
                    // write below fires the listener. Later pages leave the lists alone and add or
                    // update rows only through that write.
                    if (page == 0 && sponsors != null && speakers != null && agendas != null && attendees != null && exhibitors != null) {
                        sponsors.clear();
                        speakers.clear();
                        agendas.clear();
                        attendees.clear();
                        exhibitors.clear();
                    }
                    if (listingAdapter == null || !listingAdapter.isLoaderShown) {
                    }
                    else{
                        listingAdapter.hideLoader();
                    }
                    // The list area is made visible before the data is checked;
                    // updateListVisibility at the end decides again.
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (stateCallResponse != null) {
                        // The status is compared as a string. Any value other than "200" goes to
                        // handleErrorStatus together with the message.
                        if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                            if (stateCallResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + stateCallResponse.getStatus());
                                Data data = stateCallResponse.getData();
                                if (data != null) {
                                    if (favType.equalsIgnoreCase("fav_attendees")) {
                                        if (data.getAttendees() != null && data.getAttendees().size() > 0) {
                                            if (realm == null) {
                                                realm = Realm.getDefaultInstance();
                                            }
                                            // The listener is attached to the current results
                                            // before the write, so the commit notifies it and it
                                            // copies the stored rows into the list.
                                            if (attendeeResults != null && attendeeListener != null) {
                                                attendeeResults.addChangeListener(attendeeListener);
                                            }
                                            if (realm.isInTransaction()) {
                                                realm.cancelTransaction();
                                            }
                                            // insertOrUpdate overwrites rows that share a primary
                                            // key, so a page loaded again updates its items
                                            // instead of duplicating them. Stored rows appear in
                                            // the list only if they match the query's event,
                                            // organiser, isFav and active filters.
                                            realm.beginTransaction();
                                            realm.insertOrUpdate(data.getAttendees());
                                            realm.commitTransaction();
                                            if (listingAdapter != null) {
                                            }
                                            isLoading = false;
                                        }
                                    } else if (favType.equalsIgnoreCase("fav_speakers")) {
                                        if (data.getSpeakers() != null && data.getSpeakers().size() > 0) {
                                            if (realm == null) {
                                                realm = Realm.getDefaultInstance();
                                            }
                                            if (speakerResults != null && speakerListener != null) {
                                                speakerResults.addChangeListener(speakerListener);
                                            }
                                            if (realm.isInTransaction()) {
                                                realm.cancelTransaction();
                                            }
                                            realm.beginTransaction();
                                            realm.insertOrUpdate(data.getSpeakers());
                                            realm.commitTransaction();
                                            if (listingAdapter != null) {
                                            }
                                            isLoading = false;
                                        }
                                    } else if (favType.equalsIgnoreCase("fav_agendas")) {
                                        if (data.getAgenda() != null && data.getAgenda().size() > 0) {
                                            if (realm == null) {
                                                realm = Realm.getDefaultInstance();
                                            }
                                            if (agendaResults != null && agendaListener != null) {
                                                agendaResults.addChangeListener(agendaListener);
                                            }
                                            if (realm.isInTransaction()) {
                                                realm.cancelTransaction();
                                            }
                                            realm.beginTransaction();
                                            realm.insertOrUpdate(data.getAgenda());
                                            realm.commitTransaction();
                                            if (listingAdapter != null) {
                                            }
                                            isLoading = false;
                                        }
                                    } else if (favType.equalsIgnoreCase("fav_exhibitors")) {
                                        if (data.getExhibitors() != null && data.getExhibitors().size() > 0) {
                                            if (realm == null) {
                                                realm = Realm.getDefaultInstance();
                                            }
                                            if (exhibitorResults != null && exhibitorListener != null) {
                                                exhibitorResults.addChangeListener(exhibitorListener);
                                            }
                                            if (realm.isInTransaction()) {
                                                realm.cancelTransaction();
                                            }
                                            realm.beginTransaction();
                                            realm.insertOrUpdate(data.getExhibitors());
                                            realm.commitTransaction();
                                            if (listingAdapter != null) {
                                            }
                                            isLoading = false;
                                        }
                                    } else if (favType.equalsIgnoreCase("fav_sponsers")) {
                                        if (data.getSponsors() != null && data.getSponsors().size() > 0) {
                                            if (realm == null) {
                                                realm = Realm.getDefaultInstance();
                                            }
                                            if (sponsorResults != null && sponsorListener != null) {
                                                sponsorResults.addChangeListener(sponsorListener);
                                            }
                                            if (realm.isInTransaction()) {
                                                realm.cancelTransaction();
                                            }
                                            realm.beginTransaction();
                                            realm.insertOrUpdate(data.getSponsors());
                                            realm.commitTransaction();
                                            if (listingAdapter != null) {
                                            }
                                            isLoading = false;
                                        }
                                    }
                                    // Pagination is computed from the field currentPage, not from
                                    // the page argument. A later page with no total keeps the
                                    // previous totalPages.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // Worked cases: totalPages 0 ends paging, and -1 always
                                    // advances. With totalPages 3 and currentPage 0, 3 - 1 != 0,
                                    // so currentPage becomes 1. At currentPage 2 the values match
                                    // and paging ends.
                                    if (totalPages == 0) {
                                        isEndReached = true;
                                    } else if (totalPages == -1 || totalPages - 1 != currentPage) {
                                        currentPage++;
                                        isEndReached = false;
                                    } else {
                                        isEndReached = true;
                                    }
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Any status other than "200" skips storage and pagination, so
                            // currentPage stays where it was.
                            generalHelper.handleErrorStatus(activity, context, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                        }
                        // Runs for success and error statuses alike, but not when the response is
                        // null.
                        updateListVisibility();
                    }
                }

                // A failure also sets initialLoadDone, so listeners stop refetching. currentPage
                // does not advance, so the next scroll trigger asks for the same page again.
                @Override
                public void onFailure(String errorMsg) {
                    initialLoadDone = true;
                    isLoading = false;

                    generalHelper.logDebug("err_respo", errorMsg + " ");
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (listingAdapter == null || !listingAdapter.isLoaderShown) {
                    }
                    else{
                        listingAdapter.hideLoader();
                    }
                    updateListVisibility();
                }
            });
        } else {
            // Offline branch. It ends the indicators; on page 0 the internet error replaces the
            // list, while later pages keep what is already shown.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (listingAdapter == null || !listingAdapter.isLoaderShown) {
            }
            else{
                listingAdapter.hideLoader();
            }
            if (page == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the async Realm query for favType and attaches its listener. With fromOnCreate true,
     * it first resets pagination and initialLoadDone, cancels pending API calls and shows the list
     * area, so the first delivery starts a fresh page-0 fetch. It requires realm and the matching
     * listener to be set, as setupRealmListener arranges.
     */
    public void queryRealm(boolean fromOnCreate) {
        if (fromOnCreate) {
            // Reset pagination
            initialLoadDone = false;
            currentPage = 0;
            totalPages = 0;
            isEndReached = false;
            // Stays true until a page request completes, so scrolling cannot load more pages
            // before the first one has arrived.
            isLoading = true;

            apiManager.cancelAll();
            apiManager.cancelAll();

            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // Field names differ by model. Attendee uses organiser_id; Agenda uses eventId and a
        // string isDeactive compared with "0"; the others use organiserId and an integer
        // is_deactive compared with 0.
        if (favType.equalsIgnoreCase("fav_attendees")) {
            RealmQuery<Attendee> realmQuery = realm.where(Attendee.class);
            // The event and organiser ids come from saved values, so only favourites of the
            // currently saved event are shown.
            realmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
            realmQuery.equalTo("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
            // Only rows whose isFav is exactly "YES" are favourites. Setting any other value
            // through onBookmarkChanged drops the row from these results.
            realmQuery.equalTo("isFav", "YES");
            realmQuery.equalTo("is_deactive", 0);
            // findAllAsync returns at once with unloaded results. The listener fires when the
            // query completes, and again after each commit that changes the matching rows.
            attendeeResults = realmQuery.findAllAsync();
            attendeeResults.addChangeListener(attendeeListener);
        } else if (favType.equalsIgnoreCase("fav_speakers")) {
            RealmQuery<Speaker> realmQuery = realm.where(Speaker.class);
            realmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
            realmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
            realmQuery.equalTo("isFav", "YES");
            realmQuery.equalTo("is_deactive", 0);
            speakerResults = realmQuery.findAllAsync();
            speakerResults.addChangeListener(speakerListener);
        } else if (favType.equalsIgnoreCase("fav_agendas")) {
            RealmQuery<Agenda> realmQuery = realm.where(Agenda.class);
            realmQuery.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
            realmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
            realmQuery.equalTo("isFav", "YES");
            realmQuery.equalTo("isDeactive", "0");
            agendaResults = realmQuery.findAllAsync();
            agendaResults.addChangeListener(agendaListener);
        } else if (favType.equalsIgnoreCase("fav_exhibitors")) {
            RealmQuery<Exhibitor> realmQuery = realm.where(Exhibitor.class);
            realmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
            realmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
            realmQuery.equalTo("is_deactive", 0);
            realmQuery.equalTo("isFav", "YES");
            exhibitorResults = realmQuery.findAllAsync();
            exhibitorResults.addChangeListener(exhibitorListener);
        } else if (favType.equalsIgnoreCase("fav_sponsers")) {
            RealmQuery<Sponsor> realmQuery = realm.where(Sponsor.class);
            realmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
            realmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
            realmQuery.equalTo("isFav", "YES");
            realmQuery.equalTo("is_deactive", 0);
            sponsorResults = realmQuery.findAllAsync();
            sponsorResults.addChangeListener(sponsorListener);
        }
    }

    /**
     * Removes all listeners from the active kind's results while paused, so Realm writes do not
     * update a hidden screen. onResume adds the stored listener back and replays it.
     */
    @Override
    public void onPause() {
        if (realm != null && !realm.isClosed()) {
            if (attendeeResults != null && favType.equalsIgnoreCase("fav_attendees")) {
                attendeeResults.removeAllChangeListeners();
            }
            if (agendaResults != null && favType.equalsIgnoreCase("fav_agendas")) {
                agendaResults.removeAllChangeListeners();
            }
            if (speakerResults != null && favType.equalsIgnoreCase("fav_speakers")) {
                speakerResults.removeAllChangeListeners();
            }
            if (sponsorResults != null && favType.equalsIgnoreCase("fav_sponsers")) {
                sponsorResults.removeAllChangeListeners();
            }
            if (exhibitorResults != null && favType.equalsIgnoreCase("fav_exhibitors")) {
                exhibitorResults.removeAllChangeListeners();
            }
        }
        super.onPause();
    }

    /**
     * Called through BookmarkListener when an item's bookmark changes. It finds the item by id in
     * the list for favType, writes the new isFav inside a Realm transaction, then redraws. The
     * list holds the managed objects taken from the results, so the setter persists; any isFav
     * other than "YES" makes the live query drop the row on its next delivery.
     */
    @Override
    public void onBookmarkChanged(String from, String action, int position, String itemId, String isFav) {
        if (favType.equalsIgnoreCase("fav_attendees")) {
            // The attendee tag is matched ignoring case. The other kinds need their uppercase tag
            // somewhere inside from, so a from containing "SPEAKER" matches while "speaker" does
            // not.
            if (!from.equalsIgnoreCase("Attendee") || attendees == null || attendees.size() <= 0) {
                return;
            }
            // Only the first item with a matching id is updated. Attendee and agenda ids are
            // compared as trimmed strings.
            for (int i = 0; i < attendees.size(); i++) {
                if (attendees.get(i) != null && attendees.get(i).getId() != null && attendees.get(i).getId().trim().equals(itemId.trim())) {
                    if (realm == null) {
                        realm = Realm.getDefaultInstance();
                    }
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    // The setter must run inside this transaction, because managed Realm objects
                    // can only be changed during a write.
                    realm.beginTransaction();
                    attendees.get(i).setIsFav(isFav);
                    realm.commitTransaction();
                    break;
                }
            }
            // Without an adapter the Realm write still happens, but no redraw is requested.
            if (listingAdapter == null) return;
        } else if (favType.equalsIgnoreCase("fav_speakers")) {
            if (!from.contains("SPEAKER") || speakers == null || speakers.size() <= 0) {
                return;
            }
            for (int i = 0; i < speakers.size(); i++) {
                // Speaker ids are integers, so itemId must parse as a number after trimming;
                // otherwise Integer.parseInt throws NumberFormatException. The same holds for
                // exhibitors and sponsors.
                if (speakers.get(i) != null && speakers.get(i).getId() != null && speakers.get(i).getId() == Integer.parseInt(itemId.trim())) {
                    if (realm == null) {
                        realm = Realm.getDefaultInstance();
                    }
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    speakers.get(i).setIsFav(isFav);
                    realm.commitTransaction();
                    break;
                }
            }
            if (listingAdapter == null) return;
        } else if (favType.equalsIgnoreCase("fav_agendas")) {
            if (!from.contains("AGENDA") || agendas == null || agendas.size() <= 0) {
                return;
            }
            for (int i = 0; i < agendas.size(); i++) {
                if (agendas.get(i) != null && agendas.get(i).getId() != null && agendas.get(i).getId().trim().equals(itemId.trim())) {
                    if (realm == null) {
                        realm = Realm.getDefaultInstance();
                    }
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    agendas.get(i).setIsFav(isFav);
                    realm.commitTransaction();
                    break;
                }
            }
            if (listingAdapter == null) return;
        } else if (favType.equalsIgnoreCase("fav_exhibitors")) {
            if (!from.contains("EXHIBITOR") || exhibitors == null || exhibitors.size() <= 0) {
                return;
            }
            for (int i = 0; i < exhibitors.size(); i++) {
                if (exhibitors.get(i) != null && exhibitors.get(i).getId() != null && exhibitors.get(i).getId() == Integer.parseInt(itemId.trim())) {
                    if (realm == null) {
                        realm = Realm.getDefaultInstance();
                    }
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    exhibitors.get(i).setIsFav(isFav);
                    realm.commitTransaction();
                    break;
                }
            }
            if (listingAdapter == null) return;
        } else {
            // This branch is reached for sponsors and for any other favType; the explicit favType
            // check returns for everything except sponsors.
            if (!favType.equalsIgnoreCase("fav_sponsers") || !from.contains("SPONSER") || sponsors == null || sponsors.size() <= 0) {
                return;
            }
            for (int i = 0; i < sponsors.size(); i++) {
                if (sponsors.get(i) != null && sponsors.get(i).getId() != null && sponsors.get(i).getId() == Integer.parseInt(itemId.trim())) {
                    if (realm == null) {
                        realm = Realm.getDefaultInstance();
                    }
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    sponsors.get(i).setIsFav(isFav);
                    realm.commitTransaction();
                    break;
                }
            }
            if (listingAdapter == null) return;
        }

        // Immediate UI update
        listingAdapter.notifyDataSetChanged();

    }

    /**
     * Wraps the base context with the saved language before the activity uses it, so resources
     * resolve in that locale from the start.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }
}
