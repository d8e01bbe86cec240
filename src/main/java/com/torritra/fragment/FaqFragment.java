/*
 * Shows FAQ entries for the event and organiser saved in GeneralHelper, drawing the list from a
 * Realm query and filling Realm from the faq_list API one page at a time. refreshData starts an
 * async query. Its change listener copies the rows into faqs and the adapter, and while isLoaded
 * is false and the network is up it asks loadFaqs for the current page. On success, the first page
 * 0 of a load wipes the stored rows, and each page holding FAQs is written to Realm, which brings
 * the listener back to redraw. Scrolling near the end fetches further pages, and a swipe resets
 * the paging flags and starts over.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.profile.fields.FaqAdapter;
import app.profile.contest.RefreshListener;

import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Faq;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements RefreshListener, which lets other code holding the static instance field call
 * scrollToPosition on this list.
 */
public class FaqFragment extends Fragment implements RefreshListener {

    private Typeface typeface;
    /**
     * Set true whenever a request is started by scrolling, swiping or refreshData, and set back to
     * false only in onSuccess once a page with FAQs has been stored.
     */
    private boolean isLoadingMore;
    /**
     * Re-read from the layout manager at each scroll-state change and used only in the load-more
     * check.
     */
    private int totalItemCount;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ImageView emptyImage;
    private LinearLayout noResultLayout;
    private Toolbar toolbar;
    private TextView toolbarTitle, emptyText;
    /**
     * Added to lastVisibleIndex in the scroll check below, so with 1 a load starts once
     * totalItemCount is at most one past that index.
     */
    private int visibleThreshold = 1;
    /**
     * Set once totalPages shows that the page just read was the final one, which stops the scroll
     * listener from asking for more.
     */
    private boolean isLastPage = false;
    /**
     * Zero-based number of the next page to request. onSuccess advances it by one unless the page
     * just read was the last, and refreshData and a swipe set it back to 0.
     */
    private int currentPage = 0;
    private FaqAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * onChange refills this same list object in place and then notifies the adapter that was built
     * with it.
     */
    private List<Faq> faqs = new ArrayList<>();
    private String title = "";
    /**
     * Page count from the last reply. A value of 0 marks the last page as reached, and -1 lets
     * paging go on with no known end.
     */
    private int totalPages = 0;
    /**
     * Read from the arguments. The loading footer, onResume and onPause act only when it is 12.
     */
    private int sectionTypeId = -1;

    private ApiClient3 apiManager;
    private Activity activity;
    private Context context;
    private GeneralHelper helper;

    /**
     * Set to this when the view is built and set back to null in onDestroy(), so it refers to this
     * fragment only between those two points.
     */
    public static RefreshListener instance;
    /**
     * The current async query. refreshData detaches listeners from the old results before
     * replacing them, so only the newest query drives onChange.
     */
    private RealmResults<Faq> results;
    private Realm realm;
    /**
     * Built in initViews and attached to results by refreshData, onResume and onSuccess.
     */
    private RealmChangeListener realmChangeListener;
    /**
     * False from refreshData until a reply or failure arrives. While it is false, each change
     * notification with the network up calls loadFaqs.
     */
    private boolean isLoaded = false;
    /**
     * True until the first successful page 0 has wiped the stored rows. Only a swipe sets it back,
     * so only a swipe leads to another wipe.
     */
    private boolean isFirstLoad = true;

    /**
     * Stores the three values as arguments under the keys onCreateView reads, so they survive the
     * system recreating the fragment.
     */
    public static FaqFragment newInstance(String title, int sectionTypeId, int sectionId) {
        FaqFragment fragment = new FaqFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putInt("section_type_id", sectionTypeId);
        b.putInt("section_id", sectionId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_faqs, container, false);
        context = getContext();
        activity = getActivity();
        instance = this;
        // Keys and defaults match newInstance. A missing title gives an empty toolbar title. A
        // missing type gives -1, which matches neither check of 12 below.
        Bundle b = getArguments();
        title = b.getString("title", "");
        sectionTypeId = b.getInt("section_type_id", -1);
        b.getInt("section_id", -1);

        helper = new GeneralHelper(context);
        // The typeface is applied to the toolbar title below.
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        initViews(v);
        // The saved event colour must be a string Color.parseColor accepts, or this throws. The
        // casts below need the host to be a MainActivityWithSidePanel: its previous action bar is
        // hidden and this fragment's toolbar takes its place.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(typeface);
        // The hamburger icon toggles the host's side drawer.
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on API 17 and up. In a right-to-left locale the right-hand drawer is
                // toggled, otherwise the left one. Below API 17 a tap does nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                    } else if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                    } else
                        ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // The check runs when the scroll state changes, for example when a drag or fling starts or
        // settles, not on every scrolled pixel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                totalItemCount = layoutManager.getItemCount();
                int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
                // isLoadingMore blocks a second request until a page arrives with FAQs, and
                // isLastPage stops requests after the final page. Example: 5 items, last 4,
                // threshold 1 gives 5 <= 5, so a load starts.
                if (!isLastPage && !isLoadingMore && (totalItemCount <= (lastVisibleIndex + visibleThreshold))) {
                    isLoadingMore = true;
                    // The loading footer is used only for section type 12, and only while
                    // adapter.getItemCount() is positive.
                    if (sectionTypeId == 12) {
                        if (adapter != null && adapter.getItemCount() > 0)
                            adapter.addLoadingFooter();
                    }
                    // currentPage already points at the next unread page, because onSuccess
                    // advanced it after the previous page.
                    loadFaqs(currentPage, "load more");
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting isFirstLoad makes the next successful page 0 wipe the stored FAQs
                // again. Nulling adapter makes onChange build and set a fresh one.
                currentPage = 0;
                totalPages = 0;
                isLoadingMore = true;
                isLastPage = false;
                isFirstLoad = true;
                adapter = null;

                // The toast is anchored to the first child of the activity's content view.
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                viewGroup = (ViewGroup) viewGroup.getChildAt(0);
                if (NetworkUtils.isNetworkAvailable(context))
                    helper.showToast(viewGroup, "" + context.getResources().getString(R.string.syncing));
                else {
                    // Offline, the spinner is stopped at once because no request will end it.
                    swipeRefresh.setRefreshing(false);
                    helper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
                }
                // Runs online and offline alike. Offline, the listener then finds no network and
                // shows the connection message if the list is still empty on page 0.
                refreshData(true);
            }
        });
        return v;
    }

    /**
     * Needs helper to be set, since it reads the saved colour. It also opens this fragment's Realm
     * instance and starts the first query through refreshData.
     */
    public void initViews(View v) {
        apiManager = ApiClient3.getInstance(context);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) v.findViewById(R.id.toolbar_title);
        emptyText = (TextView) v.findViewById(R.id.txtEmpty);
        emptyImage = (ImageView) v.findViewById(R.id.imgEmpty);
        emptyText = (TextView) v.findViewById(R.id.txtEmpty);
        recyclerView = (RecyclerView) v.findViewById(R.id.rvFAQ);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        noResultLayout = (LinearLayout) v.findViewById(R.id.lin_no_search_result_found);
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh.setColorSchemeColors(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        emptyText.setText("");
        emptyImage.setImageResource(R.drawable.no_note);
        emptyText.setText("");
        //initializing realm
        realm = Realm.getDefaultInstance();
        // Ensures the write blocks in onSuccess begin from a Realm with no open transaction on
        // this thread.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realmChangeListener = new RealmChangeListener<RealmResults<Faq>>() {
            @Override
            public void onChange(RealmResults<Faq> element) {
                // findAllAsync results are not loaded at first. Until the query finishes, the
                // progress bar is shown, unless the swipe spinner is already visible.
                if (results != null && results.isValid() && results.isLoaded()) {
                    // The list is refilled in place, so an existing adapter only needs
                    // notifyDataSetChanged.
                    faqs.clear();
                    faqs.addAll(results);
                    if (adapter == null) {
                        adapter = new FaqAdapter(activity, context, faqs);
                        recyclerView.setAdapter(adapter);
                    } else
                        adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (!swipeRefresh.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                // While isLoaded is false this fetches currentPage. Once a reply or failure sets
                // isLoaded, later notifications, including the one caused by storing a page, only
                // settle the UI.
                if (!isLoaded && NetworkUtils.isNetworkAvailable(context)) {
                    // loading live data
                    loadFaqs(currentPage, "onCreate");
                } else {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (adapter != null)
                        if (adapter.isLoadingAdded)
                            adapter.removeLoadingFooter();
                    // An empty list while still on page 0 shows the connection message and image
                    // in place of the list.
                    if (currentPage == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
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
        // Starting the query is what leads, through the listener, to the first network load.
        refreshData(true);
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached before close so that no notification reaches onChange after the
        // Realm is closed. onSuccess also checks isClosed for replies that arrive late.
        if (realm != null && !realm.isClosed()) {
            if (results != null) {
                results.removeAllChangeListeners();
            }
            realm.close();
        }
        results = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause. Both act only for type 12, so for other types the listener stays
        // attached across a pause.
        if (realm != null && !realm.isClosed()) {
            if (results != null && sectionTypeId == 12 && realmChangeListener != null) {
                results.addChangeListener(realmChangeListener);
            }
        }
    }

    /**
     * The call on results runs only for section type 12 (the FAQ screen) and only while
     * realm.isClosed() is false.
     */
    @Override
    public void onPause() {
        if (realm != null && !realm.isClosed()) {
            if (results != null && sectionTypeId == 12) {
                results.removeAllChangeListeners();
            }
        }
        super.onPause();
    }

    /**
     * Both callers pass true, which restarts paging: the flags are reset, pending API calls are
     * cancelled, and isLoaded becomes false so the next notification fetches page 0. The query
     * keeps rows for the saved event and organiser with is_deactive 0, ordered by position.
     */
    public void refreshData(boolean showProgressLoader) {

        if (showProgressLoader) {
            isLoaded = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoadingMore = true;
            apiManager.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        RealmQuery<Faq> query = realm.where(Faq.class);
        query.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
        query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        query.equalTo("is_deactive", 0);
        query.sort("position", Sort.ASCENDING);

        // Detaching first keeps only the newest results object notifying onChange.
        if (results != null) {
            results.removeAllChangeListeners();
        }
        results = query.findAllAsync();
        results.addChangeListener(realmChangeListener);
    }

    /**
     * Requests one page of faq_list. The reply is never put into faqs directly: onSuccess writes
     * it to Realm, and the query listener redraws from there. from is used only in the debug log.
     */
    private void loadFaqs(int page, String from) {

        helper.logDebug("call_from", from + " Page = " + page);

        noResultLayout.setVisibility(View.GONE);
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {

            // For page 0 the empty image goes back to the default and the progress bar shows,
            // unless the swipe spinner already does.
            if (page == 0) {
                emptyImage.setImageResource(R.drawable.no_note);
                if (!swipeRefresh.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // The body asks for paginated results at the given page, along with the saved target
            // key.
            BodyParameterClass bpc = new BodyParameterClass(helper);
            bpc.current_page = "" + page;
            bpc.isPaginate = "1";
            bpc.target = helper.getSavedString(AppConstants.targetKey);

            apiManager.callApi("faq_list", bpc, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    // A reply that comes after the view was destroyed finds its Realm closed.
                    if (realm != null && realm.isClosed())
                        return;

                    isLoaded = true;

                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // On the first successful page 0, every stored FAQ for this event and
                    // organiser is deleted, inactive rows included, so the fresh download replaces
                    // them. The listener is detached before the delete so the delete does not
                    // redraw an empty list.
                    if (page == 0) {
                        if (faqs != null) {
                            faqs.clear();
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                if (realm == null)
                                    realm = Realm.getDefaultInstance();
                                if (!realm.isClosed() && results != null)
                                    results.removeAllChangeListeners();

                                if (realm.isInTransaction())
                                    realm.cancelTransaction();
                                realm.beginTransaction();
                                RealmQuery<Faq> query = realm.where(Faq.class);
                                query.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                                query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                                query.findAll().deleteAllFromRealm();
                                realm.commitTransaction();
                            }
                        }
                    }

                    // Any loading footer is taken off before the new rows can arrive through
                    // onChange.
                    if (adapter != null)
                        if (adapter.isLoadingAdded)
                            adapter.removeLoadingFooter();
                    swipeRefresh.setRefreshing(false);

                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                Data data = response.getData();

                                if (data != null) {

                                    if (data.getFaqs() != null && data.getFaqs().size() > 0) {
                                        // Re-attaches the listener detached for the wipe, but only
                                        // when the page holds FAQs, so that the write below
                                        // reaches onChange and redraws the list.
                                        if (results != null && realmChangeListener != null) {
                                            results.addChangeListener(realmChangeListener);
                                        }
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        realm.insertOrUpdate(data.getFaqs());
                                        realm.commitTransaction();
                                        isLoadingMore = false;
                                    }

                                    // On page 0 the count starts from 0, so a reply without
                                    // getTotalPages leaves it at 0 and the first page counts as
                                    // the last.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    // Compares against currentPage. Example: totalPages 3 and
                                    // currentPage 2 gives 2 == 2, so paging stops. With
                                    // currentPage 0, the page number moves to 1. A count of 0 ends
                                    // paging at once, and -1 never ends it.
                                    if (totalPages == 0 || (totalPages != -1 && (totalPages - 1) == currentPage)) {
                                        isLastPage = true;
                                    } else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            // Any status other than "200" is passed to the helper, with the status
                            // and message as strings.
                            helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }

                        // The choice uses faqs as it stands when the reply is handled, not the
                        // rows just written to Realm.
                        if (faqs == null || faqs.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Setting isLoaded keeps change notifications from sending the request again.
                    // isLoadingMore is not cleared on this path.
                    isLoaded = true;
                    helper.logDebug("Error_note_list", "" + error);
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (adapter != null)
                        if (adapter.isLoadingAdded)
                            adapter.removeLoadingFooter();
                    if (faqs == null || faqs.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline, page 0 shows the connection message in place of the list, while a later
            // page keeps the rows already shown.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (adapter != null)
                if (adapter.isLoadingAdded)
                    adapter.removeLoadingFooter();
            if (page == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText("");
            }
        }
    }

    /**
     * An index at or past adapter.getItemCount() is ignored. Example: with 5 items, index 4 scrolls and index
     * 5 does nothing.
     */
    @Override
    public void scrollToPosition(int index) {
        if (recyclerView != null && adapter != null && adapter.getItemCount() >= (index + 1)) {
            recyclerView.scrollToPosition(index);
        }
    }
}
