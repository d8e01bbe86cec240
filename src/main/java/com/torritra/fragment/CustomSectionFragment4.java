/*
 * Shows a paged list of custom sections for the saved event and organiser. The list is read from a
 * Realm cache and refreshed from the "static_section" API. loadSections runs an async Realm query
 * whose change listener copies matching rows into sections and drives the adapter. Until a
 * response arrives after the last sync, that listener also asks loadPage for the current page.
 * loadPage posts the request, on a successful page 0 deletes this section's cached rows before
 * storing the returned ones, and updates the paging state that the scroll listener reads to fetch
 * further pages. Pull-to-refresh resets that state and syncs again, and onDestroyView detaches the
 * listener and closes the Realm.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.profile.fields.CustomSectionAdapter;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host activity must be a MainActivityWithSidePanel, because onCreateView and the toolbar
 * click handler cast it to that type.
 */
public class CustomSectionFragment4 extends Fragment {

    private String title = "";
    /**
     * Selects which cached sections are shown and is sent as default_section_id; it stays -1 when
     * the argument is absent.
     */
    private int sectionTypeId = -1;

    /**
     * Refilled from results by the Realm listener and handed to the adapter, which is notified
     * after each refill; a successful page 0 clears it before the cache is rewritten.
     */
    private List<ListCustomSection> sections = new ArrayList<>();
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Set once the last page has been handled, which stops the scroll listener from asking for
     * more.
     */
    private boolean lastPageReached = false;
    /**
     * True while a sync or page request is pending, so the scroll listener does not start another
     * one.
     */
    private boolean isLoading = false;
    /**
     * Page count from the last reply: 0 ends paging, and -1 lets currentPage keep advancing with
     * no upper bound.
     */
    private int totalPages = 0;
    private int totalItemCount = 0;
    /**
     * Counted in items from the end: with 10 items a request starts once the last visible position
     * reaches 8, since 10 <= 8 + 2.
     */
    private int loadMoreThreshold = 2;
    /**
     * Zero-based number of the next page to request; it advances only when a successful reply says
     * more pages remain.
     */
    private int currentPage = 0;
    /**
     * Cleared by each sync and set on any success or failure; while it is false and a network is
     * present, every Realm change event requests the current page.
     */
    private boolean responseReceived = false;

    /**
     * Live async query result, replaced by loadSections and released in onDestroyView.
     */
    private RealmResults<ListCustomSection> results;
    /**
     * Default instance opened in initViews and closed in onDestroyView.
     */
    private Realm realm;
    private RealmChangeListener<RealmResults<ListCustomSection>> changeListener;

    private Context context;
    private Activity activity;

    private Toolbar toolbar;
    private TextView emptyText, titleView;
    private ImageView emptyImage;
    private LinearLayout noResultLayout;
    private ApiClient3 apiClient;

    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout sponsorLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private CustomSectionAdapter adapter;

    private GeneralHelper helper;
    private Typeface typeface;

    /**
     * onCreateView reads these keys back, and any key left out falls back to its default there.
     */
    public static CustomSectionFragment4 newInstance(String title, int sectionTypeId, int sectionId) {
        CustomSectionFragment4 fragment = new CustomSectionFragment4();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With isSync, paging is reset and pending API calls are cancelled before the query, so the
     * listener's first callback starts again from page 0. Rows must match the saved event and
     * organiser, this section and isDeactive 0, and they come sorted by position.
     */
    private void loadSections(boolean isSync) {
        if (isSync) {
            responseReceived = false;
            currentPage = 0;
            totalPages = 0;
            lastPageReached = false;
            isLoading = true;
            apiClient.cancelAll();

            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }

        RealmQuery<ListCustomSection> query = realm.where(ListCustomSection.class)
                .equalTo("eventId", helper.getSavedString(AppConstants.eventId))
                .equalTo("organiserId", helper.getSavedString(AppConstants.organizerId))
                .equalTo("customSectionId", "" + sectionTypeId)
                .equalTo("isDeactive", 0)
                .sort("position", Sort.ASCENDING);

        // Listeners on the old result set are detached first, so only the new query drives the
        // shared listener.
        if (results != null) {
            results.removeAllChangeListeners();
        }
        // findAllAsync returns before the rows load; the listener runs once they are ready and
        // again after each later write that changes them.
        results = query.findAllAsync();
        results.addChangeListener(changeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsors, container, false);

        context = getContext();
        activity = getActivity();

        helper = new GeneralHelper(context);
        apiClient = ApiClient3.getInstance(context);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        // Keys that are missing keep the defaults of an empty title and a sectionTypeId of -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("title") != null) {
                title = bundle.getString("title", "");
            }
            if (bundle.get("section_type_id") != null) {
                sectionTypeId = bundle.getInt("section_type_id", -1);
            }
            if (bundle.get("section_id") != null) {
                bundle.getInt("section_id", -1);
            }
        }

        // Must run before the toolbar calls below, because it assigns toolbar, titleView and the
        // other views; it also opens the Realm and starts the first sync.
        initViews(view);

        // eventColor must hold a string Color.parseColor accepts, such as "#RRGGBB". Otherwise it
        // throws IllegalArgumentException here and in initViews.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);

        titleView.setText(title);
        titleView.setTypeface(typeface);

        // Tapping the icon toggles the side drawer on the edge where the current locale's text
        // starts.
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 17 the tap does nothing, because getLayoutDirectionFromLocale only
                // exists from that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // The side panel opens from the right in right-to-left locales
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                            == View.LAYOUT_DIRECTION_RTL) {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(
                                Gravity.RIGHT))
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(
                                    Gravity.RIGHT);
                        else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(
                                    Gravity.RIGHT);
                    } else {
                        // Left-to-right locales use the drawer on the left edge.
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(
                                Gravity.LEFT))
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(
                                    Gravity.LEFT);
                        else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(
                                    Gravity.LEFT);
                    }
                }
            }
        });

        // From Lollipop the status bar takes the event color, and the layout flags let content
        // extend under it while insets stay stable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        return view;
    }

    /**
     * Wires refresh, scrolling and the Realm listener, then starts the first sync. It needs helper
     * set beforehand, since every event color lookup here goes through it.
     */
    public void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        titleView = view.findViewById(R.id.toolbar_title);

        noResultLayout = view.findViewById(R.id.lin_no_search_result_found);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);
        sponsorLayout = view.findViewById(R.id.relSponsorFragment);
        progressBar = view.findViewById(R.id.progressBar);

        progressBar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        recyclerView = view.findViewById(R.id.recycleSponsor);

        // The scroll listener reads the item count and the last visible position from this
        // manager.
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));

        sponsorLayout.setBackgroundColor(context
                .getResources()
                .getColor(R.color.sidebar_collapse_bkg)
        );

        swipeRefresh.setColorSchemeColors(color);
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Mirrors the reset in loadSections(true), which also clears
                        // responseReceived when it is called below.
                        currentPage = 0;
                        totalPages = 0;
                        lastPageReached = false;
                        isLoading = true;
                        apiClient.cancelAll();

                        // With the adapter dropped, the listener builds a new one and sets it on
                        // the RecyclerView once results load.
                        adapter = null;
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(
                                android.R.id.content)).getChildAt(0);
                        // The snackbar only reports state, syncing when a network is present and
                        // the internet error otherwise; the sync below runs either way.
                        helper.showSnackbar(viewGroup, NetworkUtils.isNetworkAvailable(context) ?
                                "" + context.getResources().getString(R.string.syncing) :
                                context.getResources().getString(R.string.internet_err));
                        loadSections(true);
                    }
                }
        );

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs when the scroll state changes, such as when a fling settles, not
                // on every scrolled pixel.
                totalItemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Request the next page when close enough to the end of the list
                if (!lastPageReached && NetworkUtils.isNetworkAvailable(context)
                        && !isLoading && totalItemCount <= lastVisiblePosition + loadMoreThreshold) {
                    isLoading = true;
                    helper.logDebug("loadmore_cat", "" + currentPage);

                    // The footer is added at most once; the success, failure and offline paths
                    // remove it.
                    if (adapter != null && !adapter.isLoadingAdded) {
                        adapter.addLoadingFooter();
                    }
                    loadPage(currentPage);
                }
            }
        });

        // Any write transaction left open on this thread's shared instance is cancelled before the
        // listener and queries use it.
        realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }

        changeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                // The callback argument is ignored and the results field is read instead. Until
                // the async query has loaded, the list stays as it is and the spinner shows unless
                // the refresh indicator is already visible.
                if (results != null && results.isValid() && results.isLoaded()) {
                    sections.clear();
                    sections.addAll(results);

                    if (adapter == null) {
                        adapter = new CustomSectionAdapter(activity, sponsorLayout,
                                context, sections);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    progressBar.setVisibility(View.GONE);
                } else if (!swipeRefresh.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // Each change event before the first reply after a sync requests the current page;
                // after that reply, change events only clear the loading indicators and the
                // footer.
                if (!responseReceived && NetworkUtils.isNetworkAvailable(context)) {
                    loadPage(currentPage);
                } else {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    if (adapter != null && adapter.isLoadingAdded) {
                        adapter.removeLoadingFooter();
                    }

                    // An empty first page shows the internet error text and image in the empty
                    // panel; otherwise the text is cleared.
                    if (currentPage == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
                        recyclerView.setVisibility(View.GONE);

                        emptyText.setText(
                                activity.getResources()
                                        .getString(R.string.internet_err)
                        );

                        emptyImage.setImageResource(R.drawable.internet);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setText("");
                    }
                }
            }
        };

        loadSections(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before the Realm closes, so no further change events reach this
        // fragment's views.
        if (results != null) {
            results.removeAllChangeListeners();
            results = null;
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Requests one page when a network is available and otherwise shows the offline state; a
     * successful page 0 also rewrites this section's cache.
     */
    public void loadPage(int page) {
        noResultLayout.setVisibility(View.GONE);
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {
            // Page 0 sets the no-result image in advance, so noResultLayout shows it if the first
            // reply leaves the list empty.
            if (page == 0) {
                emptyImage.setImageResource(R.drawable.no_search_result);

                if (!swipeRefresh.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // The page number is sent as text, with isPaginate fixed at "1".
            BodyParameterClass bpc = new BodyParameterClass(helper);
            bpc.current_page = "" + page;
            bpc.isPaginate = "1";
            bpc.default_section_id = "" + sectionTypeId;

            apiClient.callApi("static_section",
                    bpc, new ApiCallback3() {
                        @Override
                        public void onSuccess(StateCallResponse body) {
                            // Marks the sync as answered, so later Realm changes do not request
                            // this page again.
                            responseReceived = true;

                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // The first page replaces the cached sections
                            if (page == 0 && sections != null) {
                                // The list is cleared and the adapter notified, then the cached
                                // rows for this event, organiser and section are deleted in one
                                // transaction, with the listener detached while that happens.
                                // Unlike the display query, this delete does not filter on
                                // isDeactive, so deactivated rows are removed too.
                                sections.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }

                                if (!realm.isClosed() && results != null) {
                                    results.removeAllChangeListeners();
                                }

                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }

                                realm.beginTransaction();

                                realm.where(ListCustomSection.class)
                                        .equalTo("eventId", helper.getSavedString(AppConstants.eventId))
                                        .equalTo("customSectionId", "" + sectionTypeId)
                                        .equalTo("organiserId", helper.getSavedString(AppConstants.organizerId))
                                        .findAll()
                                        .deleteAllFromRealm();

                                realm.commitTransaction();

                                if (results != null && changeListener != null) {
                                    results.addChangeListener(changeListener);
                                }
                            }

                            if (adapter != null && adapter.isLoadingAdded) {
                                adapter.removeLoadingFooter();
                            }

                            swipeRefresh.setRefreshing(false);

                            if (body != null) {
                                // The status is compared as text, ignoring case.
                                if (body.getStatus().equalsIgnoreCase("200")) {
                                    if (body.getData() != null) {
                                        System.out.println("Something with forgot pwd response - " +
                                                body.getStatus());

                                        Data data = body.getData();
                                        if (data != null) {
                                            // A missing or empty list writes nothing.
                                            if (data.getListCustomSection() != null &&
                                                    data.getListCustomSection().size() > 0) {
                                                if (results != null && changeListener != null) {
                                                    results.addChangeListener(changeListener);
                                                }

                                                if (realm.isInTransaction()) {
                                                    realm.cancelTransaction();
                                                }

                                                realm.beginTransaction();
                                                // Committing this write makes the change listener
                                                // copy the new rows into sections and refresh the
                                                // adapter.
                                                realm.insertOrUpdate(data.getListCustomSection());
                                                realm.commitTransaction();

                                                // isLoading is set back to false here, after a page
                                                // with at least one section is stored, and when a
                                                // request fails or returns an error status. An empty
                                                // page leaves it true.
                                                isLoading = false;
                                            }

                                            // On page 0, a reply without totalPages leaves
                                            // totalPages at 0, which ends paging.
                                            if (page == 0) {
                                                totalPages = 0;
                                            }

                                            if (data.getTotalPages() != null) {
                                                totalPages = data.getTotalPages();
                                            }

                                            // With totalPages 3, replies for pages 0 and 1 move
                                            // currentPage to 1 and then 2, and page 2 matches 3 -
                                            // 1 and sets lastPageReached. The check uses
                                            // currentPage rather than page.
                                            if (totalPages == 0 || (totalPages != -1 &&
                                                    totalPages - 1 == currentPage)) {
                                                lastPageReached = true;
                                            } else {
                                                currentPage++;
                                                lastPageReached = false;
                                            }
                                        }
                                    }
                                } else {
                                    // A non-200 status clears isLoading and passes the status and
                                    // message to the helper.
                                    isLoading = false;
                                    helper.handleErrorStatus(activity, context, "" + body.getStatus(),
                                            "" + body.getMessage());
                                }

                                // sections holds the rows from the listener's last run, and it was
                                // cleared above when page is 0.
                                if (sections != null && sections.size() != 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noResultLayout.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    noResultLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String code) {
                            // A failure also counts as an answer, so the listener will not retry
                            // on its own; a later scroll or pull-to-refresh can, since isLoading
                            // is cleared.
                            responseReceived = true;
                            isLoading = false;

                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);

                            if (adapter != null && adapter.isLoadingAdded) {
                                adapter.removeLoadingFooter();
                            }

                            if (sections != null && sections.size() != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                noResultLayout.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noResultLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            // Offline, only page 0 shows the internet error panel; later pages keep the current
            // list and just drop the indicators.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);

            if (adapter != null && adapter.isLoadingAdded) {
                adapter.removeLoadingFooter();
            }

            if (page == 0) {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText("");
            }
        }
    }
}
