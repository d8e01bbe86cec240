/*
 * Shows one event's custom sections as a paged list that reads from a local Realm cache and
 * refreshes that cache from the server. queryCustomSections starts an asynchronous Realm query,
 * and the shared change listener copies each loaded result into sections and builds or refreshes
 * the adapter. On its first run with a network, the listener asks loadSections for the current
 * page. loadSections posts that page to the static_section endpoint, wipes the cache on the first
 * page-0 reply, writes the returned rows to Realm and advances currentPage; those writes wake the
 * listener again, which redraws the list. Scrolling near the end and swipe-to-refresh drive
 * further calls, while the flags responded, loading, lastPage and firstLoad keep requests from
 * overlapping or repeating.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.SpacingItemDecoration;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;

import app.profile.fields.CustomSectionAdapter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Views, the Realm instance and the paging state live from onCreateView to onDestroyView; the
 * hosting activity must be a MainActivityWithSidePanel because onCreateView casts to it.
 */
public class SectionListFragment extends Fragment {
    private String title = "";

    private Activity activity;
    private Context context;
    private ApiClient3 apiClient;
    private WrapContentLinearLayoutManager layoutManager;
    private GeneralHelper helper;
    private Typeface typeface;
    private CustomSectionAdapter adapter;
    private TextView titleView, emptyText;
    private ImageView emptyImage;
    private LinearLayout emptyLayout;
    private Toolbar toolbar;
    /**
     * loading is true while a page request is outstanding or a reload has just started, and it
     * silences the scroll listener; lastPage stops paging once the server's page count is reached.
     */
    private boolean lastPage = false, loading = false;
    private RecyclerView recyclerView;
    /**
     * currentPage is the zero-based next page to request, totalPages comes from the latest reply,
     * and sectionTypeId stays -1 when no argument supplies it.
     */
    private int accentColor, sectionTypeId = -1, totalPages = 0, currentPage = 0, totalItemCount = 0;
    /**
     * How close to the end, in rows, the last visible row may get before the next page is
     * requested.
     */
    private int visibleThreshold = 2;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private RelativeLayout rootLayout;
    /**
     * The change listener clears and refills this same list instance rather than replacing it.
     */
    private List<ListCustomSection> sections = new ArrayList<>();

    private Realm realm;
    private RealmResults<ListCustomSection> sectionResults;
    private RealmChangeListener changeListener;
    /**
     * responded turns true after any reply, success or failure, so later listener runs stop
     * starting loads by themselves; firstLoad marks that the next page-0 success must first wipe
     * the cached rows.
     */
    private boolean responded = false;
    private boolean firstLoad = true;

    public SectionListFragment() {

    }

    /**
     * Packs the arguments that onCreateView reads back under the same keys.
     */
    public static SectionListFragment newInstance(String title, int sectionTypeId, int sectionId) {
        SectionListFragment fragment = new SectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("section_type_id", sectionTypeId);
        bundle.putInt("section_id", sectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With deleteExisting true it first resets paging to page 0 and marks a load as under way, so
     * the scroll listener stays quiet until a reply arrives. The listener attached at the end
     * fires only once the asynchronous results have loaded.
     */
    private void queryCustomSections(boolean deleteExisting) {
        if (deleteExisting) {
            responded = false;
            currentPage = 0;
            totalPages = 0;
            lastPage = false;
            loading = true;
            apiClient.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        // Only active rows of this event, organiser and section type are shown, ordered by
        // position; customSectionId is stored as text, so a type id of 5 is matched as "5".
        RealmQuery<ListCustomSection> sectionQuery = realm.where(ListCustomSection.class);
        sectionQuery.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
        sectionQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        sectionQuery.equalTo("customSectionId", sectionTypeId + "");
        sectionQuery.equalTo("isDeactive", Integer.valueOf(0));
        sectionQuery.sort("position", Sort.ASCENDING);
        // The old results must drop the shared listener before being replaced, or they would keep
        // calling it alongside the new ones.
        if (sectionResults != null) {
            sectionResults.removeChangeListener(changeListener);
        }
        // findAllAsync returns results that are not loaded yet, which is why the listener checks
        // isLoaded before reading them.
        sectionResults = sectionQuery.findAllAsync();

        sectionResults.addChangeListener(changeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_eventhighlights, container, false);
        context = getContext();
        activity = getActivity();

        // A missing key leaves the field default: an empty title and a sectionTypeId of -1.
        Bundle args = getArguments();
        if (args != null) {
            if (args.get("title") != null)
                title = args.getString("title", "");
            if (args.get("section_type_id") != null)
                sectionTypeId = args.getInt("section_type_id", -1);
            if (args.get("section_id") != null) {
                int sectionId = args.getInt("section_id", -1);
            }
        }
        // initViews must run first, because it creates helper and apiClient, which the next lines
        // and queryCustomSections use.
        initViews(view);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        // Color.parseColor throws IllegalArgumentException when the saved event colour is not a
        // valid colour string, so that saved value must be set before this screen opens.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
        titleView.setText(title);
        titleView.setTypeface(typeface);

        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 17 the hamburger does nothing; from API 17 on, it toggles the drawer
                // on the edge given by the locale's layout direction, right for RTL locales and
                // left otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.RIGHT))
                            MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
                        else
                            MainActivityWithSidePanel.drawerLayout.openDrawer(Gravity.RIGHT);
                    } else {
                        if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.LEFT))
                            MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
                        else
                            MainActivityWithSidePanel.drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            }
        });

        // Status bar colouring needs API 21; the layout flags let the content draw behind the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        realm = Realm.getDefaultInstance();
        // Realm throws if beginTransaction is called while a transaction is already open, so any
        // leftover transaction is cancelled here.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }

        // Runs whenever the async query loads or the cached rows change. With loaded results it
        // mirrors them into sections and hides the spinner; otherwise it shows the spinner unless
        // the swipe indicator is already spinning. Until a reply has arrived, and while online, it
        // requests currentPage. In every other case it clears the indicators and shows the
        // no-internet layout only when page 0 has no rows listed.
        changeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                if (sectionResults != null && sectionResults.isValid() && sectionResults.isLoaded()) {
                    sections.clear();
                    sections.addAll(sectionResults);

                    if (adapter == null) {
                        adapter = new CustomSectionAdapter(activity, rootLayout, context, sectionTypeId, sections);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (sections.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                } else if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (!responded && NetworkUtils.isNetworkAvailable(context)) {
                    loadSections(currentPage);
                } else {
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    if (adapter != null && adapter.isLoadingAdded) {
                        adapter.removeLoadingFooter();
                    }
                    // A later page or any listed row means something is already on screen, so only
                    // the message text is blanked.
                    if (currentPage != 0 || (adapter != null && adapter.getItemCount() > 0)) {
                        emptyText.setText("");
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setText(activity.getResources().getString(R.string.internet_err));
                        emptyImage.setImageResource(R.drawable.internet);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The listener is created before this call because queryCustomSections attaches
        // changeListener to the new results.
        queryCustomSections(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached and the Realm closed here; a server reply that arrives afterwards
        // sees the closed Realm and returns early in onSuccess.
        super.onDestroyView();
        if (sectionResults != null && sectionResults.isValid()) {
            sectionResults.removeAllChangeListeners();
        }
        sectionResults = null;
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Binds the views and sets up the list's layout, spacing, paging-on-scroll and
     * pull-to-refresh; it also creates helper and apiClient, which everything after it depends on.
     */
    public void initViews(View view) {
        apiClient = ApiClient3.getInstance(context);
        helper = new GeneralHelper(activity);
        rootLayout = (RelativeLayout) view.findViewById(R.id.relSpeakerFragment);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleSpeakers);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        emptyLayout = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);
        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // The same saved event colour as the toolbar, parsed here for the refresh indicator.
        accentColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        refreshLayout.setColorSchemeColors(accentColor);

        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(8, 1);
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.sidebar_collapse_bkg));
        layoutManager = new WrapContentLinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spacingItemDecoration);
        // Checked each time the scroll state changes. With 10 items and the last visible row at
        // position 8, 10 <= 8 + 2 holds and the next page is requested; at position 7, 10 <= 9
        // fails. loading is set first, so another state change cannot request the same page again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                totalItemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Request the next page once the list is scrolled near its end
                if (!lastPage && NetworkUtils.isNetworkAvailable(context) && !loading && totalItemCount <= lastVisiblePosition + visibleThreshold) {
                    loading = true;
                    if (adapter != null && !adapter.isLoadingAdded) {
                        adapter.addLoadingFooter();
                    }
                    loadSections(currentPage);
                }
            }
        });

        // Resets paging and sets firstLoad, so the next page-0 reply wipes the cache. The adapter
        // is nulled, so the listener creates and attaches a fresh one; the snackbar only reports
        // whether a network is present.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                loading = true;
                totalPages = 0;
                lastPage = false;
                firstLoad = true;
                adapter = null;
                apiClient.cancelAll();
                // The snackbar is anchored to the first child of the activity's content view.
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    helper.showSnackbar(viewGroup, ("" + context.getResources().getString(R.string.syncing)));
                } else {
                    helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                }
                queryCustomSections(true);
            }
        });

    }

    /**
     * Requests one page for this section type. When online, success writes the rows to Realm, lets
     * the change listener redraw and then updates paging, while failure only resets the
     * indicators. When offline, it clears loading so scrolling can retry later and shows the
     * no-internet layout only for page 0.
     */
    public void loadSections(final int page) {
        emptyLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The centre spinner is only for the first page and is skipped when the swipe
            // indicator already shows progress.
            if (page == 0 && !refreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            BodyParameterClass body = new BodyParameterClass(helper);
            // The body fields are strings: page 1 is sent as "1", and paging is always switched on
            // with "1".
            body.current_page = page + "";
            body.isPaginate = "" + 1;
            body.default_section_id = sectionTypeId + "";
            apiClient.callApi("static_section", body, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse stateCallResponse) {
                    // A reply that comes after the view was destroyed finds its Realm closed.
                    if (realm == null || realm.isClosed()) {
                        return;
                    }
                    // This is set before any branch, so the change listener stops requesting pages
                    // whether or not the reply holds data, and scrolling may ask again.
                    responded = true;
                    // Clearing loading lets the scroll listener ask for the next page.
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Page 0 always empties the in-memory list, but the cached rows are deleted
                    // only on the first page-0 reply since creation or since the last swipe
                    // refresh.
                    if (page == 0) {
                        if (sections != null) {
                            sections.clear();
                            if (firstLoad) {
                                firstLoad = false;
                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                // All listeners are detached before the delete so the listener
                                // does not run on the emptied cache; the code below adds it back
                                // only when the reply carries rows.
                                if (!realm.isClosed()) {
                                    if (sectionResults != null) {
                                        sectionResults.removeAllChangeListeners();
                                    }
                                }
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                // Drop the cached sections before storing the fresh first page
                                realm.beginTransaction();
                                RealmQuery<ListCustomSection> sectionRealmQuery = realm.where(ListCustomSection.class);
                                sectionRealmQuery.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
                                sectionRealmQuery.equalTo("customSectionId", sectionTypeId + "");
                                sectionRealmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                                // The delete filter leaves out isDeactive, so deactivated rows of
                                // this event, organiser and section type are removed as well.
                                sectionRealmQuery.findAll().deleteAllFromRealm();
                                realm.commitTransaction();
                            }
                        }
                    }
                    if (adapter != null && adapter.isLoadingAdded) {
                        adapter.removeLoadingFooter();
                    }
                    if (stateCallResponse != null) {
                        // The status is compared as text, so only "200" counts as success; any
                        // other code goes to the shared error handler with the server's message.
                        if (!stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                            helper.handleErrorStatus(activity, context, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                        } else {
                            if (stateCallResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + stateCallResponse.getStatus());
                                Data data = stateCallResponse.getData();
                                if (data != null) {
                                    if (data.getListCustomSection() != null && data.getListCustomSection().size() > 0) {
                                        if (sectionResults != null) {
                                            if (changeListener != null) {
                                                sectionResults.addChangeListener(changeListener);
                                            }
                                        }
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        // Committing makes the change listener refill sections and
                                        // the adapter from the cache.
                                        realm.insertOrUpdate(data.getListCustomSection());
                                        realm.commitTransaction();
                                    }
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    // With totalPages 3, the page 0 reply moves currentPage to 1
                                    // and page 1 moves it to 2; page 2 sets lastPage because 3 - 1
                                    // equals 2. A count of 0, or no count on page 0, ends paging
                                    // at once.
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    if (totalPages == 0 || (totalPages - 1) == currentPage) {
                                        lastPage = true;
                                    } else {
                                        currentPage++;
                                        lastPage = false;
                                    }
                                }
                            }
                        }
                        // This check sees sections as the change listener last filled it, and on
                        // page 0 the list was cleared above.
                        if (sections == null || sections.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Setting responded stops the change listener from retrying by itself, while
                    // clearing loading still lets scrolling try again.
                    responded = true;
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    if (adapter != null && adapter.isLoadingAdded) {
                        adapter.removeLoadingFooter();
                    }
                    if (sections == null || sections.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            loading = false;
            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            if (adapter != null && adapter.isLoadingAdded) {
                adapter.removeLoadingFooter();
            }

            // A later page keeps the rows already shown and only blanks the message text.
            if (page != 0) {
                emptyText.setText("");
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
