/*
 * Shows one custom section's entries for the saved event as a paged list, using the Realm cache as
 * the source of the list and the server as the source of the cache. onCreateView reads the
 * arguments, calls initViews to bind views and listeners, styles the toolbar and status bar, opens
 * Realm and then calls loadSections. loadSections starts an async query whose change listener
 * copies the rows into the adapter's list and calls loadPage until a server response arrives.
 * loadPage requests one page; a page-0 success on a first load purges the cached rows, and each
 * page with sections is written to Realm, which fires the listener again. The paging flags are
 * shared by the scroll listener, the swipe refresh, the Realm listener and the request callbacks.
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
 * Expects to be hosted by MainActivityWithSidePanel, because the toolbar setup and the navigation
 * click cast the activity to that type.
 */
public class CustomSectionFragment extends Fragment {

    private Context context;
    private Activity activity;
    private Toolbar toolbar;
    private TextView titleView;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private WrapContentLinearLayoutManager layoutManager;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout rootLayout;

    private CustomSectionAdapter adapter;

    private ApiClient3 apiManager;
    private GeneralHelper helper;

    private Realm realm;
    /**
     * Registered on results. Whenever the cached rows change, it rebuilds the visible list and can
     * also start a server request.
     */
    private RealmChangeListener changeListener;
    /**
     * Kept as a field so that its listeners can be removed before the query is replaced and when
     * the view is destroyed.
     */
    private RealmResults<ListCustomSection> results;

    /**
     * Zero-based index of the next page to request. It moves forward only after a successful
     * response that is not the last page.
     */
    private int currentPage = 0;
    private int totalItemCount = 0;
    /**
     * How close to the end the last visible row must be before the scroll listener asks for the
     * next page.
     */
    private int visibleThreshold = 1;
    private boolean isLastPage = false;
    /**
     * Set before a request starts, so that scroll events in the meantime do not start more
     * requests.
     */
    private boolean isLoading = false;
    private String title = "";

    private List<ListCustomSection> sections = new ArrayList<>();

    private int sectionTypeId = -1;
    private int totalPages = 0;
    /**
     * Stays false until the first server response, success or failure, after a reset. While it is
     * false, each change on the cached results calls loadPage.
     */
    private boolean isLoaded = false;

    /**
     * While true, the next page-0 success deletes the cached rows for this section before the new
     * ones are written. onRefresh sets it back to true.
     */
    private boolean isFirstLoad = true;
    private Typeface typeface;

    public CustomSectionFragment() {

    }

    /**
     * Stores the values in the arguments Bundle. onCreateView reads "title" and "section_type_id"
     * back from it.
     */
    public static CustomSectionFragment newInstance(String title, int sectionTypeId, int sectionId) {
        CustomSectionFragment fragment = new CustomSectionFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Uses the shared blogs layout. initViews looks up its toolbar, list, refresh, progress
        // and empty-state views by id.
        View view = inflater.inflate(R.layout.fragment_blogs, container, false);

        context = getContext();

        activity = getActivity();

        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.get("title") != null) {
                title = extras.getString("title", "");
            }
            if (extras.get("section_type_id") != null) {
                sectionTypeId = extras.getInt("section_type_id", -1);
            }

            if (extras.get("section_id") != null) {
                extras.getInt("section_id", -1);
            }
        }

        // initViews creates helper and binds the views. It must run before the typeface, toolbar
        // colour and listener setup below, all of which use them.
        initViews(view);

        // The saved event colour must be a string that Color.parseColor accepts, such as
        // "#RRGGBB", or this and the later parseColor calls throw.
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        // Hides the activity's current action bar and installs this fragment's toolbar in its
        // place. The title is then set on the new action bar and also on the custom title view.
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
                // Below API 17 the click does nothing. Otherwise it toggles the drawer on the
                // right for right-to-left locales and on the left for all others.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
                    {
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

        // On API 21 and above, the status bar takes the event colour. The stable fullscreen layout
        // flags let the content be laid out behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));


            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);

        }


        // A transaction left open on this thread's instance would make the later beginTransaction
        // calls throw, so any open one is cancelled first.
        realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }

        // Shows the cached sections and fetches from the server until the first response arrives
        changeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {

                // Async results that are still loading are not copied. The progress bar shows
                // instead, unless the swipe indicator is already visible.
                if (results != null && results.isValid() && results.isLoaded()) {
                    sections.clear();
                    sections.addAll(results);
                    if (adapter == null) {
                        // The adapter is built lazily on the first loaded results. onRefresh sets
                        // it to null so that the next change builds a new one.
                        adapter = new CustomSectionAdapter(activity, rootLayout, context, sectionTypeId, sections);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    progressBar.setVisibility(View.GONE);
                } else {
                    if (!refreshLayout.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                // Until a response arrives, every change on the cached rows fetches the current
                // page when online. After the first response the listener only updates the list
                // and clears the loading indicators.
                if (!isLoaded && NetworkUtils.isNetworkAvailable(context)) {
                    loadPage(currentPage);
                } else {
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    if (adapter != null && adapter.isLoadingAdded) {
                        adapter.removeLoadingFooter();
                    }
                    // The offline empty state is shown only while still on page 0 with no adapter
                    // or a non-positive adapter.getItemCount(). Once pages have loaded, the existing list
                    // stays visible offline.
                    if (currentPage == 0 && !NetworkUtils.isNetworkAvailable(context) && (adapter == null || adapter.getItemCount() <= 0)) {
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setText(activity.getResources().getString(R.string.internet_err));
                        emptyImage.setImageResource(R.drawable.internet);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setText("");
                    }
                }
            }
        };

        // Passing true resets the paging state, so the first listener call fetches page 0.
        loadSections(true);

        return view;
    }

    /**
     * Runs the cached query for this section and attaches the listener to it. With isRefresh true
     * it first resets paging and cancels pending API calls, so that page 0 is fetched again.
     * isLoading stays true to block scroll loads until a page with data arrives.
     */
    private void loadSections(boolean isRefresh) {

        if (isRefresh) {
            isLoaded = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;

            apiManager.cancelAll();

            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }


        // Matches rows by the saved event id and organiser id strings and by the section type id
        // as a string, for example "-1" when no argument was given. Only rows with isDeactive 0
        // are kept, and they are sorted by position.
        RealmQuery sectionRealModelRealmQuery = realm.where(ListCustomSection.class);

        sectionRealModelRealmQuery.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
        sectionRealModelRealmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        sectionRealModelRealmQuery.equalTo("customSectionId", sectionTypeId + "");
        sectionRealModelRealmQuery.equalTo("isDeactive", 0);

        sectionRealModelRealmQuery.sort("position", Sort.ASCENDING);


        // Removes the previous query's listeners so that only the new results drive the list.
        if (results != null) {
            results.removeAllChangeListeners();
        }
        // Returns at once. The listener runs when the query has loaded and again after every later
        // change to matching rows.
        results = sectionRealModelRealmQuery.findAllAsync();
        results.addChangeListener(changeListener);

    }


    /**
     * Detaches the listener and closes the Realm opened in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (results != null) {
            results.removeAllChangeListeners();
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Needs context and activity to be set first, because the API client, the helper and the
     * colours are built from them.
     */
    public void initViews(View view) {
        apiManager = ApiClient3.getInstance(context);

        helper = new GeneralHelper(activity);
        toolbar = view.findViewById(R.id.toolbar);
        titleView = view.findViewById(R.id.toolbar_title);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycleSpeakers);
        refreshLayout = view.findViewById(R.id.swipeToRefresh);
        emptyLayout = view.findViewById(R.id.lin_no_search_result_found);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);

        rootLayout = view.findViewById(R.id.relSpeakerFragment);

        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.sidebar_collapse_bkg));

        // Adds spacing between list items; both arguments are passed straight to
        // SpacingItemDecoration.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(8, 1);
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        int primaryColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        refreshLayout.setColorSchemeColors(primaryColor);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Counts are read only when the scroll state changes, not on every scroll offset.
                totalItemCount = layoutManager.getItemCount();
                final int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // isLoading is set before the request so repeated scroll events cannot send the
                // same page twice. For example, with lastVisiblePosition 5 and visibleThreshold 1, a
                // load starts once totalItemCount is 6 or less.
                if (!isLastPage && NetworkUtils.isNetworkAvailable(context) && !isLoading &&
                        totalItemCount <= lastVisiblePosition + visibleThreshold) {
                    isLoading = true;

                    // The loading footer is added only when an adapter exists and has no footer
                    // yet. Every response path removes it again.
                    if (adapter != null) {
                        if (!adapter.isLoadingAdded) {
                            adapter.addLoadingFooter();
                        }
                    }
                    loadPage(currentPage);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging to page 0 and sets isFirstLoad, so the next page-0 success purges
                // the cache again. The adapter is dropped so the listener builds a fresh one.
                currentPage = 0;
                totalPages = 0;
                isLoading = true;
                isLastPage = false;
                isFirstLoad = true;

                adapter = null;

                apiManager.cancelAll();

                // The snackbar is attached to the first child of the activity's content view.
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup snackView = (ViewGroup) viewGroup.getChildAt(0);

                if (NetworkUtils.isNetworkAvailable(context)) {
                    helper.showSnackbar(snackView, "" + context.getResources().getString(R.string.syncing));
                } else {
                    helper.showSnackbar(snackView, context.getResources().getString(R.string.internet_err));
                }
                loadSections(true);
            }
        });

    }

    /**
     * Requests one page from the server. When offline, it only clears the loading indicators, and
     * on page 0 it shows the no-internet empty state.
     */
    public void loadPage(int page) {
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The full-screen progress bar is used only for page 0, and not while the swipe
            // indicator is showing.
            if (page == 0) {
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // Page numbers are sent as strings with pagination turned on, together with the
            // section type id as default_section_id.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.current_page = "" + page;
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.default_section_id = "" + sectionTypeId;

            apiManager.callApi("static_section", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse stateCallResponse) {
                    // Setting isLoaded stops the Realm listener from fetching again for each later
                    // change.
                    isLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    // A page-0 success replaces everything, so the current list is emptied first.
                    if (page == 0) {
                        if (sections != null) {
                            sections.clear();
                            if (recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }

                            if (isFirstLoad) {
                                isFirstLoad = false;

                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }

                                // The listeners are removed before the delete so that the purge
                                // does not run the listener. They are attached again below when
                                // the response carries sections.
                                if (realm != null && !realm.isClosed() && results != null) {
                                    results.removeAllChangeListeners();
                                }

                                if (realm != null) {
                                    if (realm.isInTransaction()) { realm.cancelTransaction(); } realm.beginTransaction();
                                    // This purge matches rows on event, section and organiser
                                    // only, so deactivated cached rows are deleted as well.
                                    RealmQuery sectionRealModelRealmQuery = realm.where(ListCustomSection.class);
                                    sectionRealModelRealmQuery.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
                                    sectionRealModelRealmQuery.equalTo("customSectionId", sectionTypeId + "");
                                    sectionRealModelRealmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                                    sectionRealModelRealmQuery.findAll().deleteAllFromRealm();
                                    realm.commitTransaction();
                                }
                            }
                        }
                    }

                    if (adapter != null) {
                        if (adapter.isLoadingAdded) {
                            adapter.removeLoadingFooter();
                        }
                    }

                    refreshLayout.setRefreshing(false);
                    if (stateCallResponse != null) {

                        if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                            if (stateCallResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + stateCallResponse.getStatus());

                                Data data = stateCallResponse.getData();

                                if (data != null) {
                                    if (data.getListCustomSection() != null && data.getListCustomSection().size() > 0) {

                                        // Reattaches the listener that may have been removed
                                        // during the purge, so that the insert below refreshes the
                                        // list.
                                        if (results != null) {
                                            if (changeListener != null) {
                                                results.addChangeListener(changeListener);
                                            }
                                        }

                                        // Writes this page's sections into the cache inside a
                                        // transaction; the listener then copies them into the
                                        // list.
                                        if (realm.isInTransaction()) { realm.cancelTransaction(); } realm.beginTransaction(); realm.insertOrUpdate(data.getListCustomSection()); realm.commitTransaction();

                                        // On success isLoading is cleared only when a response
                                        // carries sections. After an empty page, scrolling
                                        // starts no new request until a refresh resets it.
                                        isLoading = false;
                                    }

                                    // A page-0 response without a total page count leaves
                                    // totalPages at 0, which marks it as the last page below.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }

                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    // Example: with totalPages 3, success on page 0 moves
                                    // currentPage to 1 and success on page 1 moves it to 2. On
                                    // page 2, 3 - 1 equals 2, so isLastPage is set and scrolling
                                    // stops requesting.
                                    if (totalPages == 0 || totalPages - 1 == currentPage) {
                                        isLastPage = true;
                                    } else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            // Any status other than "200" is passed to the helper together with
                            // the response message.
                            helper.handleErrorStatus(activity, context, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                        }

                        // The empty state shows whenever the in-memory list is empty at this
                        // point, whatever the status was.
                        if (sections != null && sections.size() != 0) {
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    // Clearing isLoading lets a later scroll retry. Setting isLoaded stops the
                    // Realm listener from retrying on its own.
                    isLoaded = true;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        if (adapter.isLoadingAdded) {
                            adapter.removeLoadingFooter();
                        }
                    }

                    if (sections != null && sections.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // When offline, a later page only removes the footer and keeps the existing list. Only
            // page 0 switches to the no-internet empty state.
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            if (adapter != null) {
                if (adapter.isLoadingAdded) {
                    adapter.removeLoadingFooter();
                }
            }
            if (page == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText("");
            }
        }
    }

}
