/*
 * Shows a paginated grid of custom-section items for the saved event and organiser, using a local
 * Realm cache that mirrors the remote "static_section" API. onCreateView reads the arguments,
 * styles the toolbar and status bar with the saved event color, opens a Realm instance and calls
 * loadSections, which starts an async query. The query's change listener copies results into the
 * shared sections list and adapter, and it starts the first network fetch through loadPage. Each
 * non-empty page is written to Realm, which fires the listener again so the list is rebuilt from
 * the cache. Scrolling near the end and swipe-to-refresh also go through loadPage and
 * loadSections. These paths are coordinated by the currentPage, totalPages, isLoading,
 * hasReachedEnd, hasFetchedOnce and isFirstSync fields.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CustomGridLayoutManager;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.SpacingItemDecoration;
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

public class CustomSectionFragment2 extends Fragment {

    private Context context;
    private Activity activity;
    private ApiClient3 apiManager;
    private GeneralHelper generalHelper;
    /**
     * Live results of the async query made in loadSections; the change listener copies them into
     * sections.
     */
    private RealmResults<ListCustomSection> sectionResults;
    private Realm realmInstance;
    /**
     * Built in onCreateView, attached in loadSections and again just before fetched rows are
     * inserted, so the list refreshes whenever the cache changes.
     */
    private RealmChangeListener realmChangeListener;
    /**
     * Created once in the constructor and only cleared and refilled, so the adapter's reference to
     * this list always sees the latest rows.
     */
    private List<ListCustomSection> sections;
    private RelativeLayout rootLayout, bottomLoaderLayout;
    private int accentColor, totalItemCount = 0;
    private LinearLayout noResultLayout;
    private Toolbar toolbar;
    private TextView toolbarTitle, emptyText;
    private Typeface titleTypeface;
    private ImageView emptyImage;
    private RecyclerView recyclerView;
    private ProgressBar progressBar, bottomProgressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String title = "";
    /**
     * sectionTypeId stays -1 when no argument is given; currentPage is the zero-based page sent to
     * the API; visibleThreshold is how many items from the end a scroll may stop before the next
     * page is requested.
     */
    private int sectionTypeId = -1, totalPages = 0, visibleThreshold = 2, currentPage = 0;
    /**
     * hasReachedEnd stops scroll-triggered loads after the last page; isLoading blocks a second
     * request while one is running.
     */
    private boolean hasReachedEnd = false, isLoading = false;
    private CustomSectionAdapter sectionAdapter;
    private CustomGridLayoutManager layoutManager;
    /**
     * -1 means the span count has not yet been computed for that orientation.
     */
    private int portraitSpanCount = -1, landscapeSpanCount = -1;
    /**
     * Set after any response or failure, so the change listener starts a network fetch at most
     * once per reset.
     */
    private boolean hasFetchedOnce = false;
    /**
     * Lets the cached rows of this section be deleted only on the first successful page-0 response
     * after a reset.
     */
    private boolean isFirstSync = true;

    public CustomSectionFragment2() {
        this.sections = new ArrayList<>();
    }

    /**
     * Packs the title and ids into the arguments bundle under the keys that onCreateView reads
     * back.
     */
    public static CustomSectionFragment2 newInstance(String title, int sectionApiTypeId, int sectionId) {
        CustomSectionFragment2 fragment = new CustomSectionFragment2();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionApiTypeId);
        args.putInt("section_id", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_eventhighlights, container, false);

        // get context and activity to local object
        context = getContext();
        activity = getActivity();

        // Arguments are optional; without them the title stays empty and sectionTypeId stays -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("title") != null) {
                title = bundle.getString("title", "");
            }
            if (bundle.get("section_type_id") != null) {
                sectionTypeId = bundle.getInt("section_type_id", -1);
            }
            if (bundle.get("section_id") != null) {
                int sectionId = bundle.getInt("section_id", -1);
            }
        }

        // Must run before the styling below, because it creates generalHelper, which supplies the
        // saved color and typeface.
        initViews(v);

        // get typeface
        titleTypeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);

        // Color.parseColor throws IllegalArgumentException on an unparsable string. The activity's
        // current action bar is hidden and this toolbar is installed in its place. The casts
        // assume the host is MainActivityWithSidePanel and throw ClassCastException otherwise.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(titleTypeface);


        // The hamburger icon toggles the host's side drawer instead of navigating up.
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below API 17 this branch is skipped, so the icon does nothing there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // The drawer side follows the default locale's layout direction: a
                    // right-to-left locale toggles the RIGHT drawer, any other the LEFT one.
                    boolean isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                            View.LAYOUT_DIRECTION_RTL;
                    if (isRTL) {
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
            }
        });

        // Status bar coloring needs API 21. Drawing system bar backgrounds must be enabled for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

            // lay out behind the status bar:
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // The fragment owns this instance and closes it in onDestroyView.
        realmInstance = Realm.getDefaultInstance();

        // A transaction left open on this thread is cancelled, since Realm throws if
        // beginTransaction is called while one is already active.
        if (realmInstance.isInTransaction()) {
            realmInstance.cancelTransaction();
        }


        // Runs every time the async results change: once when the query first loads, and after
        // each commit that touches matching rows.
        realmChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {

                // findAllAsync results stay unloaded until the background query finishes, so rows
                // are copied only once isLoaded is true.
                if (sectionResults != null && sectionResults.isValid() && sectionResults.isLoaded()) {
                    sections.clear();
                    sections.addAll(sectionResults);
                    // The adapter is created lazily on the first loaded result, and again after a
                    // swipe-refresh has set it to null.
                    if (sectionAdapter == null) {

                        sectionAdapter = new CustomSectionAdapter(activity, rootLayout, context, sectionTypeId, sections);
                        recyclerView.setAdapter(sectionAdapter);
                    } else {
                        sectionAdapter.notifyDataSetChanged();
                    }

                    progressBar.setVisibility(View.GONE);
                } else {
                    // While the query is still pending, the full-screen spinner is shown unless
                    // the swipe indicator is already visible.
                    if (!swipeRefreshLayout.isRefreshing())
                        progressBar.setVisibility(View.VISIBLE);
                }

                // Only the first change after a reset starts a fetch of currentPage, which is 0
                // after loadSections(true). Later changes, including those caused by inserting
                // fetched pages, go to the else branch. For example, offline with cached rows, the
                // cache is shown and the empty text is cleared.
                if (!hasFetchedOnce && NetworkUtils.isNetworkAvailable(context)) {
                    loadPage(currentPage);
                } else {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    if (sectionAdapter != null && sectionAdapter.isLoadingAdded)
                        sectionAdapter.removeLoadingFooter();

                    // The internet-error placeholder appears only on the first page when the
                    // adapter is missing or has no items.
                    if (currentPage == 0
                            && (sectionAdapter == null || sectionAdapter.getItemCount() <= 0)) {
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setText(activity.getResources().getString(R.string.internet_err));
                        emptyImage.setImageResource(R.drawable.internet);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setText("");
                    }
                }
            }
        };

        // Resets paging and starts the query; its first change notification then triggers the
        // first page request.
        loadSections(true);

        return v;
    }

    /**
     * Binds the views, applies the event color, sets up the grid, and wires the scroll and refresh
     * listeners. It expects context and activity to be set already, because it uses both.
     */
    public void initViews(View v) {
        apiManager = ApiClient3.getInstance(context);
        generalHelper = new GeneralHelper(activity);

        rootLayout = v.findViewById(R.id.relSpeakerFragment);
        bottomLoaderLayout = v.findViewById(R.id.relBottomloader);
        toolbar = v.findViewById(R.id.toolbar);
        toolbarTitle = v.findViewById(R.id.toolbar_title);
        recyclerView = v.findViewById(R.id.recycleSpeakers);
        swipeRefreshLayout = v.findViewById(R.id.swipeToRefresh);
        noResultLayout = v.findViewById(R.id.lin_no_search_result_found);
        emptyImage = v.findViewById(R.id.imgEmpty);
        emptyText = v.findViewById(R.id.txtEmpty);
        progressBar = v.findViewById(R.id.progressBar);
        bottomProgressBar = v.findViewById(R.id.progressBarBottom);

        // Both spinners are tinted with the saved event color, using SRC_IN so only the drawable's
        // shape keeps its pixels.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        bottomProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        accentColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        swipeRefreshLayout.setColorSchemeColors(accentColor);

        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.sidebar_collapse_bkg));
        bottomLoaderLayout.setBackgroundColor(context.getResources().getColor(R.color.sidebar_collapse_bkg));

        // This count comes from the orientation active at creation and is stored for that
        // orientation.
        int spanCount = GeneralHelper.getGridSpanCount(context);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeSpanCount = spanCount;
        } else {
            portraitSpanCount = spanCount;
        }

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(8, 2);

        // This field is replaced in onConfigurationChanged; the scroll listener reads the field,
        // so it always uses the current manager.
        layoutManager = new CustomGridLayoutManager(context, spanCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // Checks only when the scroll state changes, not on every scrolled pixel. For example,
        // with 20 items and item 18 last visible, 20 <= 18 + 2 holds and the next page is
        // requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                totalItemCount = layoutManager.getItemCount();

                int lastItem = layoutManager.findLastVisibleItemPosition();

                if (!hasReachedEnd) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (!isLoading
                                && totalItemCount <= lastItem + visibleThreshold) {
                            // Set before the request so further state changes cannot start a
                            // duplicate; the loadPage callbacks clear it.
                            isLoading = true;
                            if (sectionAdapter != null) {
                                bottomLoaderLayout.setVisibility(View.VISIBLE);
                            }

                            // currentPage was already advanced by the previous successful
                            // response, so this asks for the next page.
                            loadPage(currentPage);

                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging state is reset the same way loadSections(true) does. isFirstSync is also
                // set, so the next page-0 success clears this section's cache.
                currentPage = 0;
                isLoading = true;
                totalPages = 0;
                hasReachedEnd = false;
                isFirstSync = true;
                bottomLoaderLayout.setVisibility(View.GONE);

                // With the adapter set to null, the next listener change builds a fresh adapter
                // and sets it on the RecyclerView.
                sectionAdapter = null;
                apiManager.cancelAll();

                //show syncing msg
                ViewGroup vg = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                // The toast text depends on connectivity: the syncing message when online, the
                // internet error otherwise.
                generalHelper.showToast(vg, NetworkUtils.isNetworkAvailable(context) ? context.getResources().getString(R.string.syncing) + "" : context.getResources().getString(R.string.internet_err));
                loadSections(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds visible items when the fragment returns, in case the cached rows changed while
        // it was paused.
        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed only while Realm is still open, because results can no longer be
        // used after close.
        if (sectionResults != null && realmInstance != null && !realmInstance.isClosed()) {
            sectionResults.removeAllChangeListeners();
        }
        if (realmInstance != null && !realmInstance.isClosed()) {
            realmInstance.close();
        }
    }

    /**
     * Requests one page from the API for this section; any rows returned reach the screen through
     * the Realm listener, not directly.
     */
    public void loadPage(final int page) {
        noResultLayout.setVisibility(View.GONE);

        if (NetworkUtils.isNetworkAvailable(context)) {
            // The full-screen spinner is used only for the first page and only when
            // pull-to-refresh is not already showing its own indicator.
            if (page == 0 && !swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }

            BodyParameterClass bodyParameters = new BodyParameterClass(generalHelper);
            // The API takes every field as a string, so the numbers are concatenated with an empty
            // string.
            bodyParameters.current_page = page + "";
            bodyParameters.isPaginate = 1 + "";
            bodyParameters.default_section_id = sectionTypeId + "";

            apiManager.callApi("static_section", bodyParameters, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse baseResponse) {
                    hasFetchedOnce = true;
                    isLoading = false;

                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Page 0 clears the in-memory list so refreshed data replaces the old rows
                    // instead of being appended to them.
                    if (page == 0 && sections != null) {
                        sections.clear();
                        if (sectionAdapter != null) {
                            sectionAdapter.notifyDataSetChanged();
                        }
                        // The first sync after a reset deletes every cached row for this event,
                        // organiser and section. This delete has no isDeactive filter, so
                        // deactivated rows go as well. Listeners are removed first so the deletion
                        // does not push an empty list to the screen.
                        if (isFirstSync) {
                            isFirstSync = false;
                            // clear the cached items of this section
                            if (realmInstance == null) {
                                realmInstance = Realm.getDefaultInstance();
                            }

                            if (!realmInstance.isClosed() && sectionResults != null) {
                                sectionResults.removeAllChangeListeners();
                            }
                            if (realmInstance.isInTransaction()) {
                                realmInstance.cancelTransaction();
                            }
                            realmInstance.beginTransaction();
                            RealmQuery query = realmInstance.where(ListCustomSection.class);
                            query.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
                            query.equalTo("customSectionId", sectionTypeId + "");
                            query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                            query.findAll().deleteAllFromRealm();
                            realmInstance.commitTransaction();
                        }
                    }

                    if (sectionAdapter != null) {
                        bottomLoaderLayout.setVisibility(View.GONE);
                    }

                    if (baseResponse != null) {
                        if (baseResponse.getStatus().equalsIgnoreCase("200")) {
                            if (baseResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + baseResponse.getStatus());
                                Data data = baseResponse.getData();
                                if (data != null) {
                                    if (data.getListCustomSection() != null && data.getListCustomSection().size() > 0) {
                                        //add data into table
                                        if (sectionResults != null && realmChangeListener != null)
                                            sectionResults.addChangeListener(realmChangeListener);
                                        if (realmInstance.isInTransaction()) {
                                            realmInstance.cancelTransaction();
                                        }
                                        realmInstance.beginTransaction();
                                        // The whole page is written in a single transaction, so
                                        // the listener sees all its rows at once.
                                        realmInstance.insertOrUpdate(data.getListCustomSection());
                                        realmInstance.commitTransaction();
                                        isLoading = false;
                                    }

                                    // Resetting on page 0 keeps a count from earlier paging from
                                    // surviving a response that omits totalPages.
                                    if (page == 0) {
                                        //Reset total pages
                                        totalPages = 0;
                                    }
                                    // With totalPages 3: currentPage 2 marks the end, while
                                    // currentPage 0 advances to 1. If totalPages is 0 or absent on
                                    // page 0, paging ends at once.
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    // stop looping when final page is fetched
                                    if (totalPages == 0 || totalPages - 1 == currentPage) {
                                        hasReachedEnd = true;
                                    } else {
                                        currentPage += 1;
                                        hasReachedEnd = false;
                                    }
                                }
                            }
                        } else {
                            // A non-200 status is handed to the helper together with the server's
                            // message.
                            generalHelper.handleErrorStatus(activity, context, baseResponse.getStatus() + "", baseResponse.getMessage() + "");
                        }

                        // The list or the placeholder is chosen from the in-memory list as it
                        // stands at this moment.
                        if (sections == null || sections.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String errorResponse) {
                    // A failure also counts as fetched, so the listener does not retry on its own;
                    // a scroll or refresh must start the next attempt.
                    hasFetchedOnce = true;
                    isLoading = false;

                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    if (sectionAdapter != null) {
                        bottomLoaderLayout.setVisibility(View.GONE);

                    }
                    if (sections == null || sections.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline: isLoading is cleared so a later scroll can try again once the network is
            // back.
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            if (sectionAdapter != null) {
                bottomLoaderLayout.setVisibility(View.GONE);

            }
            // Only a failed first page replaces the list with the internet-error placeholder;
            // later pages keep what is already shown.
            if (page == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                emptyText.setText(activity.getResources().getString(R.string.internet_err));

                noResultLayout.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText("");
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Each orientation's span count is computed once and then reused. For example, the first
        // rotation to landscape computes it, and a return to portrait reuses the stored value. A
        // new manager replaces the field, and an undefined orientation returns without any change.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (landscapeSpanCount == -1)
                    landscapeSpanCount = GeneralHelper.getGridSpanCount(context);
                layoutManager = new CustomGridLayoutManager(context, landscapeSpanCount);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (portraitSpanCount == -1)
                    portraitSpanCount = GeneralHelper.getGridSpanCount(context);
                layoutManager = new CustomGridLayoutManager(context, portraitSpanCount);
                break;
            default:
                return;
        }
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Starts the live Realm query for this section; with resetSections true it also resets paging
     * so the listener begins again from page 0.
     */
    private void loadSections(boolean resetSections) {
        if (resetSections) {
            // hasFetchedOnce is cleared so the next listener change starts a fresh network fetch.
            hasFetchedOnce = false;
            currentPage = 0;
            totalPages = 0;
            hasReachedEnd = false;
            // Scroll-triggered loads stay blocked until the first page request completes.
            isLoading = true;
            // Pending requests are cancelled through apiManager before the new query is set up.
            apiManager.cancelAll();

            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);

        }

        // Only active rows (isDeactive 0) of the saved event, organiser and section are shown,
        // sorted by position in ascending order.
        RealmQuery query = realmInstance.where(ListCustomSection.class);
        query.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
        query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
        query.equalTo("customSectionId", sectionTypeId + "");
        query.equalTo("isDeactive", Integer.valueOf(0));
        query.sort("position", Sort.ASCENDING);
        // findAllAsync returns at once with unloaded results. The listener fires when loading
        // finishes, and that drives the first fetch.
        sectionResults = query.findAllAsync();
        sectionResults.addChangeListener(realmChangeListener);
    }
}
