/*
 * Shows one of two lists of business cards for the saved event and organiser. With request type
 * "1" it lists cards whose target is not the logged-in user, and with "2" the cards whose target
 * is that user. Rows come from a Realm cache through an async query whose change listener copies
 * them into the card list and adapter. While no server reply has arrived since the last reset,
 * that listener calls loadPage, which fetches a page, wipes the cached rows of that type on the
 * first page-0 reply and writes the new rows back, so the listener fires again. Scrolling near the
 * end asks for further pages, and swipe-to-refresh restarts from page 0.
 */
package com.torritra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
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
import com.torritra.models.statecall.offline.BusinessCardList;

import app.profile.fields.BusinessCardAdapter;
import app.profile.fields.BusinessCardAdapter.PermissionCallback;
import app.profile.contest.ConfirmDialogListener;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Create it with newInstance, because onCreateView reads the request type from its arguments.
 */
public class BusinessCardFragment extends Fragment {

    private Activity activity;
    private Context context;
    private ApiClient3 apiClient;
    /**
     * The next page to ask the server for. It only advances after a successful reply that is not
     * the last page, so a failed page is asked for again on the next scroll.
     */
    private int currentPage = 0;
    private WrapContentLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private GeneralHelper helper;
    private ImageView emptyImage;
    /**
     * Holds the rows copied from whichever RealmResults is active. The adapter is built with this
     * list, and a page-0 reply clears it.
     */
    private List<BusinessCardList> cards = new ArrayList<>();
    /**
     * isLoading blocks the scroll listener while a page request is outstanding. isFirstLoad makes
     * the first page-0 reply after creation or a swipe refresh delete the cached rows of this
     * type.
     */
    private boolean isLoading, isFirstLoad = true;
    /**
     * The scroll listener loads when the last visible position is within this many items of the
     * end. With 10 items, the last visible position must reach 9, since 10 <= 9 + 1.
     */
    private int visibleThreshold = 1;
    private int totalItemCount;
    private SwipeRefreshLayout swipeRefresh;
    private boolean isLastPage = false;
    private Realm realm;
    private BusinessCardAdapter adapter;
    private AppBarLayout appBar;
    /**
     * Only "1" and "2" build a query and a listener; any other value leaves the list fed by
     * nothing but loadPage.
     */
    private String requestType = "-1";
    private String listType = "";
    private LinearLayout noResultLayout;
    private PermissionCallback permissionCallback;
    /**
     * Only the results and listener that match requestType are ever assigned.
     */
    private RealmResults<BusinessCardList> requestResults, receivedResults;
    private RealmChangeListener requestListener, receivedListener;
    /**
     * Page count from the latest reply; 0 means none was reported, which is treated as the last
     * page.
     */
    private int totalPages = 0;
    /**
     * False after each reset until a reply or failure arrives. While it is false, each listener
     * run triggers a fetch.
     */
    private boolean hasResponded = false;
    private RelativeLayout rootLayout;


    // Builds the local query for the current list type and attaches its change listener
    private void queryCards(boolean reset) {
        // A reset sets isLoading, so scrolling cannot start a fetch. It clears hasResponded, so
        // the listener fetches page 0 once the local query loads.
        if (reset) {
            hasResponded = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            apiClient.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }

        // loadPage deletes with the same event, organiser and target filters, but without the
        // isActive filter, so inactive rows are wiped as well.
        RealmQuery<BusinessCardList> query = realm.where(BusinessCardList.class);
        query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
        query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        query.equalTo("isActive", "YES");

        if (requestType.equalsIgnoreCase("1"))
            query.notEqualTo("target.id", helper.getSavedString(AppConstants.loggedInUserId));
        else if (requestType.equalsIgnoreCase("2"))
            query.equalTo("target.id", helper.getSavedString(AppConstants.loggedInUserId));

        // findAllAsync returns before loading. The listener runs once the results load and again
        // after each commit that changes them.
        if (requestType.equalsIgnoreCase("1")) {
            requestResults = query.findAllAsync();
            requestResults.addChangeListener(requestListener);
        } else if (requestType.equalsIgnoreCase("2")) {
            receivedResults = query.findAllAsync();
            receivedResults.addChangeListener(receivedListener);
        }
    }


    /**
     * Stores the type under "request_type", where onCreateView reads it back with "-1" as the
     * default.
     */
    public static BusinessCardFragment newInstance(String requestType) {
        BusinessCardFragment fragment = new BusinessCardFragment();
        Bundle args = new Bundle();
        args.putString("request_type", requestType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speakers, container, false);
        context = getContext();
        activity = getActivity();

        // requestType must be read before the listeners and the query are set up below, since both
        // branch on it.
        requestType = getArguments().getString("request_type", "-1");

        // initViews creates helper and apiClient, so it must run before anything below uses them.
        initViews(view);
        helper.loadTypeface(AppConstants.robotoRegularFont);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                totalItemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Fires only on a scroll state change, not on every scrolled pixel. It needs the
                // network, no request in flight and pages left.
                if (!isLastPage && NetworkUtils.isNetworkAvailable(context) && !isLoading && totalItemCount <= (lastVisiblePosition + visibleThreshold)) {
                    isLoading = true;

                    // Shows the adapter's footer loader only if it is not already showing.
                    if (adapter != null && !adapter.isLoading)
                        adapter.showLoader();

                    loadPage(currentPage);
                }
            }
        });


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Restarts paging from page 0. With isFirstLoad set again, the next page-0 reply
                // wipes this type's cache before writing fresh rows.
                currentPage = 0;
                totalPages = 0;
                isLoading = true;
                isFirstLoad = true;
                isLastPage = false;
                // Dropping the adapter makes the listener build a new one and set it on the
                // RecyclerView.
                adapter = null;
                apiClient.cancelAll();

                // The toast is placed in the first child of the activity's content view.
                ViewGroup vg = (ViewGroup) (activity).findViewById(android.R.id.content);
                ViewGroup viewGroup = ((ViewGroup) vg.getChildAt(0));

                if (NetworkUtils.isNetworkAvailable(context))
                    helper.showToast(viewGroup, "" + context.getResources().getString(R.string.syncing));
                else
                    helper.showToast(viewGroup, "" + context.getResources().getString(R.string.internet_err));

                // Runs a fresh async query; its listener then calls loadPage(0) because
                // hasResponded is false.
                queryCards(true);


            }
        });

        // listType is handed to the adapter so it can tell the two lists apart.
        if (requestType.equalsIgnoreCase("1"))
            listType = "request";
        else if (requestType.equalsIgnoreCase("2"))
            listType = "received";


        // A view recreated from the back stack gives back the instance its earlier view took.
        if (realm != null && !realm.isClosed())
            realm.close();
        realm = Realm.getDefaultInstance();

        // Realm's beginTransaction fails on a thread that already has an open transaction, so a
        // leftover one is cancelled before loadPage begins its own.
        if (realm.isInTransaction())
            realm.cancelTransaction();


        // Only the listener for this fragment's type is created, and it must exist before
        // queryCards attaches it.
        if (requestType.equalsIgnoreCase("2")) {
            receivedListener = new RealmChangeListener() {
                @Override
                public void onChange(Object element) {
                    // Until the async query finishes, isLoaded is false. The spinner then shows,
                    // unless the swipe indicator is already showing progress.
                    if (receivedResults != null && receivedResults.isValid() && receivedResults.isLoaded()) {
                        cards.clear();
                        cards.addAll(receivedResults);
                        if (adapter == null) {
                            adapter = new BusinessCardAdapter(BusinessCardFragment.this, activity, cards, listType);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.refresh();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefresh.isRefreshing())
                            progressBar.setVisibility(View.VISIBLE);
                    }

                    // Inserting a reply's rows fires this listener again. Without hasResponded,
                    // every such change would request the page once more.
                    if (!hasResponded && NetworkUtils.isNetworkAvailable(context)) {
                        loadPage(currentPage);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                        if (adapter != null && adapter.isLoading)
                            adapter.hideLoader();

                        // This is reached offline or after a reply. If nothing was paged past page
                        // 0 and no rows are shown, the internet error image and text appear.
                        if (currentPage == 0 && (adapter == null || adapter.getCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            noResultLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };

        } else if (requestType.equalsIgnoreCase("1")) {
            // Same steps as the received listener, applied to the request results.
            requestListener = new RealmChangeListener() {
                @Override
                public void onChange(Object element) {
                    if (requestResults != null && requestResults.isValid() && requestResults.isLoaded()) {
                        cards.clear();
                        cards.addAll(requestResults);
                        if (adapter == null) {
                            adapter = new BusinessCardAdapter(BusinessCardFragment.this, activity, cards, listType);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.refresh();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {

                        if (!swipeRefresh.isRefreshing())
                            progressBar.setVisibility(View.VISIBLE);
                    }

                    if (!hasResponded && NetworkUtils.isNetworkAvailable(context)) {
                        loadPage(currentPage);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                        if (adapter != null && adapter.isLoading)
                            adapter.hideLoader();

                        if (currentPage == 0 && (adapter == null || adapter.getCount() <= 0)) {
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

        }

        // Runs last because it attaches the listener created above.
        queryCards(true);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 134 is the request code used by requestContactPermission.
            case 134: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    if (permissionCallback != null)
                        permissionCallback.onPermissionResult(true);

                } else {
                    if (permissionCallback != null)
                        permissionCallback.onPermissionResult(false);

                    // After a denial, the callback has already received false. The dialog then
                    // offers the app's system settings page, opened through a "package:" URI built
                    // from this app's package name.
                    helper.showConfirmDialog(activity, context, getResources().getString(R.string.permission), getResources().getString(R.string.contact_permission_for_businesscard),
                            getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;
            }

        }
    }


    /**
     * The callback is stored for onRequestPermissionsResult. When the permission is already held,
     * the callback gets true at once, before this method returns.
     */
    public void requestContactPermission(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;

        int writeContactPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);

        if (writeContactPermission != PackageManager.PERMISSION_GRANTED) {
            // request permission
            requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS},
                    134);
        } else {
            // permission already given
            permissionCallback.onPermissionResult(true);
        }
    }


    public void initViews(View view) {

        // Uses context and activity, which onCreateView assigns before calling this.
        apiClient = ApiClient3.getInstance(context);
        helper = new GeneralHelper(activity);

        //appBar
        appBar = (AppBarLayout) view.findViewById(R.id.appBar);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        appBar.setVisibility(View.GONE);

        noResultLayout = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);

        //fragment bg
        rootLayout = (RelativeLayout) view.findViewById(R.id.relSpeakerFragment);
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.toastNotificationBkg));


        //swipe to refresh loading color
        int primeColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        swipeRefresh.setColorSchemeColors(primeColor);


        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), android.graphics.PorterDuff.Mode.SRC_IN);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleSpeakers);
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(16, 1));

        // Turning off change animations makes item change notifications redraw rows in place
        // instead of cross-fading them.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.getItemAnimator().setChangeDuration(0L);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are removed while the Realm is still open, because results of a closed Realm
        // can no longer be used.
        if (realm != null && !realm.isClosed()) {
            if (requestType.equalsIgnoreCase("1")) {
                if (requestResults != null)
                    requestResults.removeAllChangeListeners();
            } else if (requestType.equalsIgnoreCase("2")) {
                if (receivedResults != null)
                    receivedResults.removeAllChangeListeners();
            }
            realm.close();
        }

    }


    /**
     * Needs initViews to have run. Page 0 shows the full-screen spinner; later pages rely on the
     * adapter's footer loader.
     */
    public void loadPage(final int page) {

        noResultLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            emptyImage.setImageResource(R.drawable.no_business_cards);
            if (page == 0 && !swipeRefresh.isRefreshing())
                progressBar.setVisibility(View.VISIBLE);

            // Sends the page number as text, the paginate flag, the request type and the logged-in
            // user as target.
            BodyParameterClass bpc = new BodyParameterClass(helper);
            bpc.current_page = "" + page;
            bpc.isPaginate = "1";
            bpc.request_type = requestType;
            bpc.target = helper.getSavedString(AppConstants.loggedInUserId);


            apiClient.callApi("business_card_list_android", bpc, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse stateCallResponse) {

                    // Setting hasResponded stops the listener from fetching again for each change
                    // that the insert below causes.
                    hasResponded = true;
                    // Any reply ends this request, so scrolling may ask for the next page.
                    isLoading = false;

                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);


                    // A page-0 reply replaces the list, so the old rows are dropped before the new
                    // ones arrive through the listener.
                    if (page == 0 && cards != null) {
                        cards.clear();

                        // The listener is detached first, so the delete commit does not fire it
                        // with an emptied list. It is attached again only when the reply carries
                        // rows.
                        if (isFirstLoad) {
                            isFirstLoad = false;


                            if (realm == null)
                                realm = Realm.getDefaultInstance();

                            if (requestType.equalsIgnoreCase("1")) {
                                if (!realm.isClosed() && requestResults != null) {
                                    requestResults.removeAllChangeListeners();
                                }
                            } else if (requestType.equalsIgnoreCase("2")) {
                                if (!realm.isClosed() && receivedResults != null) {
                                    receivedResults.removeAllChangeListeners();
                                }
                            }

                            if (realm.isInTransaction())
                                realm.cancelTransaction();

                            realm.beginTransaction();

                            if (requestType.equalsIgnoreCase("1")) {

                                RealmQuery<BusinessCardList> query = realm.where(BusinessCardList.class);
                                query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
                                query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                                query.notEqualTo("target.id", helper.getSavedString(AppConstants.loggedInUserId));

                                // Deletes every cached row of this type for the event and
                                // organiser, active or not, so rows the server no longer returns
                                // disappear.
                                query.findAll().deleteAllFromRealm();

                            } else if (requestType.equalsIgnoreCase("2")) {

                                RealmQuery<BusinessCardList> query = realm.where(BusinessCardList.class);
                                query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
                                query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                                query.equalTo("target.id", helper.getSavedString(AppConstants.loggedInUserId));

                                query.findAll().deleteAllFromRealm();

                            }

                            realm.commitTransaction();
                        }

                    }


                    if (adapter != null && adapter.isLoading)
                        adapter.hideLoader();

                    swipeRefresh.setRefreshing(false);

                    if (stateCallResponse != null) {

                        if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {

                            if (stateCallResponse.getData() != null) {

                                Data data = stateCallResponse.getData();

                                if (data != null) {

                                    // An empty or missing list writes nothing, and the listener
                                    // stays detached after a first-load wipe.
                                    if (data.getBusinessCardList() != null && data.getBusinessCardList().size() > 0) {

                                        if (requestType.equalsIgnoreCase("1")) {
                                            if (requestResults != null && requestListener != null)
                                                requestResults.addChangeListener(requestListener);
                                        } else if (requestType.equalsIgnoreCase("2")) {
                                            if (receivedResults != null && receivedListener != null)
                                                receivedResults.addChangeListener(receivedListener);
                                        }

                                        if (realm.isInTransaction())
                                            realm.cancelTransaction();

                                        realm.beginTransaction();
                                        // insertOrUpdate replaces rows whose primary key already
                                        // exists. The commit fires the listener, which refills
                                        // cards from the results.
                                        realm.insertOrUpdate(data.getBusinessCardList());
                                        realm.commitTransaction();

                                        isLoading = false;
                                    }


                                    // A page-0 reply resets the count before it is read from the
                                    // data.
                                    if (page == 0)
                                        totalPages = 0;

                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    // With totalPages 3, replies to pages 0 and 1 move currentPage
                                    // to 1 and then 2. The reply to page 2 matches 3 - 1 and sets
                                    // isLastPage. A missing or zero count ends paging at once.
                                    if (totalPages == 0 || (totalPages - 1) == currentPage) {
                                        isLastPage = true;
                                    } else {
                                        currentPage++;
                                        isLastPage = false;
                                    }

                                }
                            }
                        } else {
                            // Any status other than "200" goes to the helper with its status and
                            // message; the list stays as it was.
                            helper.handleErrorStatus(activity, context, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                        }
                    }

                    // The check uses cards as they stand now, before the listener has refilled
                    // them from this reply's commit.
                    if (cards == null || cards.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }

                }

                // On failure, the list keeps the cached rows and the paging state, so a later
                // scroll retries the same currentPage.
                @Override
                public void onFailure(String errorCause) {

                    // A failure also counts as a reply, so the listeners stop refetching and keep
                    // showing cached rows. Scrolling may ask for the page again.
                    hasResponded = true;
                    isLoading = false;

                    helper.logDebug("Error_note_list", "" + errorCause);

                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    if (adapter != null && adapter.isLoading)
                        adapter.hideLoader();

                    if (cards == null || cards.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {

            // Offline, only page 0 with no rows switches to the no-result layout with the internet
            // image; later pages leave the list as it is.
            emptyImage.setImageResource(R.drawable.internet);
            if (page == 0) {
                if (cards == null || cards.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }


}
