/*
 * Shows one of three meeting lists for the saved event and organiser: approved meetings,
 * non-approved meetings aimed at the logged-in user, or non-approved meetings aimed at others,
 * chosen by the "cameFrom" argument. The list is fed from a Realm query whose change listener
 * copies the results into `meetings` and creates or refreshes the adapter. The first listener
 * callback after a reset calls loadMeetings, which posts "my_meetings" for a page. A successful
 * reply writes the returned rows into Realm, and that write drives the listener again.
 * Swipe-to-refresh resets paging and requeries, scrolling near the end asks for the next page, and
 * single meetings can be marked rescheduled or handed to the device calendar.
 */
package com.torritra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.MeetingList;

import app.profile.fields.MeetingAdapter;
import app.profile.contest.ConfirmDialogListener;
import app.rsvp.contest.MeetingEventListener;
import app.rsvp.contest.VenueListener;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The three tabs share this class, and most state below is kept per instance; the Realm fields and
 * listeners used are only the ones whose tab matches cameFrom.
 */
public class MeetingTimelineFragment extends Fragment implements MeetingEventListener
{
    private View rootView;
    private Activity activity;
    private ProgressBar progressBar;
    private Context context;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Holds the meeting given to addMeetingToCalendar while the permission dialog is open, so
     * onRequestPermissionsResult can insert it once access is granted.
     */
    private MeetingList pendingMeeting;

    /**
     * Tab key, compared ignoring case against "timeline", "requests" and "sent_meetings". With any
     * other value no listener is built and no Realm results are assigned.
     */
    private String cameFrom;
    /**
     * Guards the scroll listener so it starts only one page request at a time. It is set by a
     * reset or a scroll trigger and cleared by a reply, a failure or the offline branch of
     * loadMeetings.
     */
    private boolean isLoading;

    private int firstVisiblePosition;
    private List<MeetingList> meetings = new ArrayList<>();
    private WrapContentLinearLayoutManager layoutManager;
    private MeetingAdapter adapter;
    /**
     * Zero-based page index sent as current_page. It moves forward only after a successful reply
     * shows that more pages remain.
     */
    private int currentPage = 0;
    /**
     * Number of rows from the end at which scrolling starts the next page request.
     */
    private int loadThreshold = 5;
    private boolean isLastPage = false;
    /**
     * Page count from the server. 0 marks the current page as the last one, and -1 never marks a
     * last page, so paging keeps going.
     */
    private int totalPages= 0;

    private GeneralHelper helper;
    private ApiClient3 apiService;

    private String venueMap = "";
    /**
     * Taken from MyMeetingsFragment's static field when the view is created, and told about any
     * venue map string a reply carries.
     */
    private VenueListener venueMapListener;
    /**
     * While false, the tab's Realm listener asks the server for a page. Any reply or failure sets
     * it to true, and queryLocalMeetings(true) clears it again.
     */
    private boolean hasFetched = false;
    /**
     * True until the first successful page-0 reply. That reply wipes this tab's local rows once
     * per fragment instance, and later resets and reloads skip the wipe.
     */
    private boolean firstLoad = true;
    private Realm realm;
    private RealmResults<MeetingList> timelineResults, requestsResults, sentMeetingsResults;
    private RealmChangeListener timelineListener, requestsListener, sentMeetingsListener;

    /**
     * Puts the tab key into the arguments bundle, which onCreateView reads back. A fragment
     * created without that bundle fails at getArguments().getString.
     */
    public MeetingTimelineFragment newInstance(String cameFrom){
        MeetingTimelineFragment f = new MeetingTimelineFragment();

        Bundle b = new Bundle();
        b.putString("cameFrom", cameFrom);
        f.setArguments(b);
        return f;
    }

    /**
     * Sets up the API clients, helper, venue listener and default Realm before initViews, because
     * initViews starts a Realm query at once and reads cameFrom.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        activity = getActivity();
        context = getContext();
        ApiClient2.getInstance(getContext());
        apiService = ApiClient3.getInstance(getContext());
        helper = new GeneralHelper(getContext());

        venueMapListener = MyMeetingsFragment.venueListener;
        realm = Realm.getDefaultInstance();
        // The default "" leaves cameFrom matching no tab rather than null, so the equalsIgnoreCase
        // calls on it do not throw.
        cameFrom = getArguments().getString("cameFrom", "");
        initViews(rootView);

        return rootView;
    }

    /**
     * Binds views and builds the Realm listener for the current tab, then starts the local query
     * and wires swipe-to-refresh and scroll paging. The listener must exist before
     * queryLocalMeetings attaches it.
     */
    private void initViews(View v)
    {
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeMeetingTimeLine);
        recyclerView = (RecyclerView) v.findViewById(R.id.rvMeetingTime);
        emptyLayout = (LinearLayout) v.findViewById(R.id.linearEmpty);
        emptyImage = (ImageView) v.findViewById(R.id.imgEmpty);
        emptyText = (TextView) v.findViewById(R.id.txtEmpty);
        emptyText.setText("");
        emptyImage.setImageResource(R.drawable.empty_request);

        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        helper.getSavedString(AppConstants.eventColor);
        recyclerView.setLayoutManager(layoutManager);

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // The saved event colour must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // it throws IllegalArgumentException. The same value tints the swipe spinner below.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)),
                PorterDuff.Mode.SRC_IN);

        // Paging restarts at page 0 with no adapter, so the first listener callback builds a new
        // adapter and attaches it to the RecyclerView.
        currentPage = 0;
        isLastPage = false;
        adapter = null;
        meetings = new ArrayList<>();

        if(cameFrom.equalsIgnoreCase("requests"))
        {
            // Requests tab: mirrors the loaded results into meetings. It fetches page 0 from the
            // server only while nothing has been fetched and the network is up. Otherwise it
            // settles the spinners and shows the empty or no-internet state.
            requestsListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    // isLoaded is false on the first callback of a findAllAsync query that has not
                    // finished. That case shows the progress bar unless a swipe spinner is already
                    // turning.
                    if(requestsResults != null && requestsResults.isValid() && requestsResults.isLoaded()){
                        meetings.clear();
                        meetings.addAll(requestsResults);
                        // The adapter gets the shared meetings list plus all three result sets.
                        // Later callbacks only notify it, because meetings is refilled in place.
                        if(adapter == null){
                            adapter = new MeetingAdapter(getActivity(), getContext(), meetings, cameFrom, MeetingTimelineFragment.this, timelineResults,
                                    requestsResults, sentMeetingsResults);
                            recyclerView.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else if(swipeRefresh.isRefreshing() == false){
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    // Unlike the other two tabs, an offline start and an already-fetched state
                    // share the else branch here. The network check there decides between the
                    // empty-request image and the no-internet message.
                    if(!hasFetched && NetworkUtils.isNetworkAvailable(context)) {
                        loadMeetings(currentPage);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                        if(adapter != null && adapter.isLoadingAdded){
                            adapter.removeLoadingFooter();
                        }

                        // The empty layout appears only for page 0 with no rows. For example,
                        // after page 0 loaded 10 rows, a later empty page leaves the list visible.
                        if(currentPage == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            if(NetworkUtils.isNetworkAvailable(context)) {
                                emptyImage.setImageResource(R.drawable.empty_request);
                                emptyText.setText("");
                            } else {
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyImage.setImageResource(R.drawable.internet);
                            }
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }
        else if(cameFrom.equalsIgnoreCase("timeline"))
        {
            // Timeline tab: same flow as the requests listener, except that an offline start
            // before any fetch always shows the no-internet message when the list is empty.
            timelineListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    if(timelineResults != null && timelineResults.isValid() && timelineResults.isLoaded()){
                        meetings.clear();
                        meetings.addAll(timelineResults);
                        if(adapter == null){
                            adapter = new MeetingAdapter(getActivity(), getContext(), meetings, cameFrom, MeetingTimelineFragment.this, timelineResults,
                                    requestsResults, sentMeetingsResults);
                            recyclerView.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else if(swipeRefresh.isRefreshing() == false){
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    // With nothing fetched yet, a connected device requests currentPage, which is
                    // 0 after a reset. After a reply or failure, callbacks only refresh the list
                    // and the empty state.
                    if(!hasFetched) {
                        if(NetworkUtils.isNetworkAvailable(context)){
                            loadMeetings(currentPage);
                        }else {
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);

                            if(adapter != null && adapter.isLoadingAdded){
                                adapter.removeLoadingFooter();
                            }

                            if(currentPage == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyImage.setImageResource(R.drawable.internet);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyText.setText("");
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                        if(adapter != null && adapter.isLoadingAdded){
                            adapter.removeLoadingFooter();
                        }

                        if(currentPage == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            if(NetworkUtils.isNetworkAvailable(context)) {
                                emptyImage.setImageResource(R.drawable.empty_request);
                                emptyText.setText("");
                            } else {
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyImage.setImageResource(R.drawable.internet);
                            }
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        }
        else if(cameFrom.equalsIgnoreCase("sent_meetings"))
        {
            // Sent-meetings tab: same branches as the timeline listener, applied to
            // sentMeetingsResults.
            sentMeetingsListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    if(sentMeetingsResults != null && sentMeetingsResults.isValid() && sentMeetingsResults.isLoaded()){
                        meetings.clear();
                        meetings.addAll(sentMeetingsResults);
                        if(adapter == null){
                            adapter = new MeetingAdapter(getActivity(), getContext(), meetings, cameFrom, MeetingTimelineFragment.this, timelineResults,
                                    requestsResults, sentMeetingsResults);
                            recyclerView.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else if(swipeRefresh.isRefreshing() == false){
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    if(!hasFetched) {
                        if(NetworkUtils.isNetworkAvailable(context)){
                            loadMeetings(currentPage);
                        }else {
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);

                            if(adapter != null && adapter.isLoadingAdded){
                                adapter.removeLoadingFooter();
                            }

                            if(currentPage == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyImage.setImageResource(R.drawable.internet);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyText.setText("");
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                        if(adapter != null && adapter.isLoadingAdded){
                            adapter.removeLoadingFooter();
                        }

                        if(currentPage == 0 && (adapter == null || adapter.getItemCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            if(NetworkUtils.isNetworkAvailable(context)) {
                                emptyImage.setImageResource(R.drawable.empty_request);
                                emptyText.setText("");
                            } else {
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyImage.setImageResource(R.drawable.internet);
                            }
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        }

        // Resets paging and starts the async query. The listener's first callback then triggers
        // the page-0 server request, because hasFetched was just cleared.
        queryLocalMeetings(true);

        int newColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        swipeRefresh.setColorSchemeColors(newColor);
        // A pull shows a syncing or no-internet toast and then runs the same reset and requery as
        // the initial load, so page 0 is fetched again when online.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(cameFrom.equalsIgnoreCase("requests")) {

                }

                // The first child of the activity's content view is used as the anchor view for
                // helper.showToast.
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup snackView = (ViewGroup) viewGroup.getChildAt(0);
                if(NetworkUtils.isNetworkAvailable(context)){

                    helper.showToast(snackView, context.getResources().getString(R.string.syncing) + "");
                }else {

                    helper.showToast(snackView, context.getResources().getString(R.string.internet_err) + "");
                }
                queryLocalMeetings(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // The check runs on scroll-state changes, not on every onScrolled pixel step, which
            // limits how often the threshold is tested.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // Example: 20 items, 6 children on screen and first visible position 9 gives 9 + 6
                // = 15 >= 20 - 5, so page currentPage is requested. The layout manager's item
                // count includes a loading footer if one is present.
                if(!isLastPage && !isLoading && firstVisiblePosition + layoutManager.getChildCount() >= totalItemCount - loadThreshold){
                    isLoading = true;
                    helper.logDebug("loadmore_cat", "" + currentPage);

                    // The footer is added before the request and removed by the reply, the failure
                    // or the offline branch of loadMeetings.
                    if(adapter != null && !adapter.isLoadingAdded){
                        adapter.addLoadingFooter();
                    }

                    loadMeetings(currentPage);
                }
            }
        });
    }

    /**
     * Builds the Realm query for the current tab and attaches that tab's listener. With
     * swipeToReset, the paging state returns to page 0 and isLoading stays true until a reply
     * arrives or a request fails.
     */
    private void queryLocalMeetings(boolean swipeToReset){
        if(swipeToReset){
            hasFetched = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            // Pending API calls are cancelled through cancelAll before paging restarts from page
            // 0.
            apiService.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // The base filters match the saved event and organiser ids, and the same filters are used
        // when loadMeetings wipes this tab's rows, so each tab deletes only what it shows.
        RealmQuery<MeetingList> query = realm.where(MeetingList.class);
        query.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
        query.equalTo("organiser_id", helper.getSavedString(AppConstants.organizerId));

        // Timeline keeps APPROVED rows. Requests keeps non-approved rows whose target is the
        // logged-in user. Sent meetings keeps non-approved rows whose target is someone else. All
        // are ordered by start time, oldest first.
        if(cameFrom.equalsIgnoreCase("timeline")) {
            query.equalTo("meetingStatus", "APPROVED");
        } else if(cameFrom.equalsIgnoreCase("requests")){
            query.equalTo("target.id", helper.getSavedString(AppConstants.loggedInUserId));
            query.notEqualTo("meetingStatus", "APPROVED");
        } else if(cameFrom.equalsIgnoreCase("sent_meetings")){
            query.notEqualTo("target.id", helper.getSavedString(AppConstants.loggedInUserId));
            query.notEqualTo("meetingStatus", "APPROVED");
        }
        query.sort("meetingStartTimeMilli", Sort.ASCENDING);

        RealmResults<MeetingList> localResults;
        // The old results lose their listeners before being replaced, so a previous query no
        // longer rewrites meetings. The new async results call the listener once they load.
        if(cameFrom.equalsIgnoreCase("requests")){
            if(requestsResults != null){
                requestsResults.removeAllChangeListeners();
            }
            requestsResults = query.findAllAsync();
            localResults = requestsResults;
            localResults.addChangeListener(requestsListener);
        } else if(cameFrom.equalsIgnoreCase("timeline")){
            if(timelineResults != null){
                timelineResults.removeAllChangeListeners();
            }
            timelineResults = query.findAllAsync();
            localResults = timelineResults;
            localResults.addChangeListener(timelineListener);
        }else if(cameFrom.equalsIgnoreCase("sent_meetings")){
            if(sentMeetingsResults != null){
                sentMeetingsResults.removeAllChangeListeners();
            }
            sentMeetingsResults = query.findAllAsync();
            localResults = sentMeetingsResults;
            localResults.addChangeListener(sentMeetingsListener);
        }
    }

    /**
     * Sends one page request for the current tab and, on reply, updates Realm, the paging fields,
     * the empty state and the adapter's event-ended flag. Offline, it only clears the loading
     * state.
     */
    private void loadMeetings(final int page)
    {
        emptyText.setText("");
        if(NetworkUtils.isNetworkAvailable(getContext()))
        {
            emptyImage.setImageResource(R.drawable.empty_request);
            final IndicatorDialog dialog = new IndicatorDialog(getContext(), false);
            dialog.setCancelable(false);

            // Pages are requested by zero-based index with pagination switched on. Both values are
            // sent as strings.
            final BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.current_page = String.valueOf(page);
            bodyParameterClass.isPaginate = "1";

            // Each tab sends its own meeting_type and filter pair: requests 2/1, timeline 3/3,
            // sent meetings 1/1.
            if(cameFrom.equalsIgnoreCase("requests"))
            {
                bodyParameterClass.meeting_type = "2";
                bodyParameterClass.filter = "1";

                // On page 0, when no swipe spinner is shown, the bar's visibility is flipped: a
                // shown bar is hidden and a hidden bar is shown.
                if(page == 0 && !swipeRefresh.isRefreshing()){
                    if(progressBar.getVisibility() != View.GONE){
                        progressBar.setVisibility(View.GONE);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if(cameFrom.equalsIgnoreCase("timeline"))
            {
                bodyParameterClass.meeting_type = "3";
                bodyParameterClass.filter = "3";

                if(page == 0 && !swipeRefresh.isRefreshing()){
                    if(progressBar.getVisibility() != View.GONE){
                        progressBar.setVisibility(View.GONE);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if(cameFrom.equalsIgnoreCase("sent_meetings"))
            {
                bodyParameterClass.meeting_type = "1";
                bodyParameterClass.filter = "1";

                if(page == 0 && !swipeRefresh.isRefreshing()){
                    if(progressBar.getVisibility() != View.GONE){
                        progressBar.setVisibility(View.GONE);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            apiService.callApi("my_meetings", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse data) {
                    hasFetched = true;
                    // Any reply ends this request, so scrolling may ask for the next page.
                    isLoading = false;
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.GONE);
                    // A page-0 reply replaces the list instead of appending to it. Later pages
                    // keep the rows already in meetings.
                    if(page == 0 && meetings != null){
                        meetings.clear();

                        // The tab's listener is removed before the local rows are deleted, so the
                        // deletion alone does not drive it. It is added back below only when the
                        // reply carries meetings.
                        if(firstLoad) {
                            firstLoad = false;

                            if(cameFrom.equalsIgnoreCase("timeline")){
                                if(realm != null && realm.isClosed() == false && timelineResults != null){
                                    timelineResults.removeAllChangeListeners();
                                }
                            }else if(cameFrom.equalsIgnoreCase("requests")){
                                if(realm != null && realm.isClosed() == false && requestsResults != null){
                                    requestsResults.removeAllChangeListeners();
                                }
                            }else if(cameFrom.equalsIgnoreCase("sent_meetings")){
                                if(realm != null && realm.isClosed() == false && sentMeetingsResults != null){
                                    sentMeetingsResults.removeAllChangeListeners();
                                }
                            }

                            //Clean database for every fresh load
                            if(realm == null){
                                realm = Realm.getDefaultInstance();
                            }
                            // Realm does not allow nested transactions, so any open one is
                            // cancelled before this write begins.
                            if(realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            RealmQuery<MeetingList> query = null;
                            if(cameFrom.equalsIgnoreCase("timeline")) {
                                query = realm.where(MeetingList.class);
                                query.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                                query.equalTo("organiser_id", helper.getSavedString(AppConstants.organizerId));
                                query.equalTo("meetingStatus", "APPROVED");
                                query.findAll().deleteAllFromRealm();
                            } else if(cameFrom.equalsIgnoreCase("requests")){
                                query = realm.where(MeetingList.class);
                                query.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                                query.equalTo("organiser_id", helper.getSavedString(AppConstants.organizerId));
                                query.equalTo("target.id", helper.getSavedString(AppConstants.loggedInUserId));
                                query.notEqualTo("meetingStatus", "APPROVED");
                                query.findAll().deleteAllFromRealm();
                            }else if(cameFrom.equalsIgnoreCase("sent_meetings")){
                                query = realm.where(MeetingList.class);
                                query.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                                query.equalTo("organiser_id", helper.getSavedString(AppConstants.organizerId));
                                query.notEqualTo("target.id", helper.getSavedString(AppConstants.loggedInUserId));
                                query.notEqualTo("meetingStatus", "APPROVED");
                                query.findAll().deleteAllFromRealm();
                            }
                            realm.commitTransaction();
                        }
                    }

                    if(adapter != null && adapter.isLoadingAdded){
                        adapter.removeLoadingFooter();
                    }

                    swipeRefresh.setRefreshing(false);
                    if(data != null){
                        // Status is compared as a string. Any value other than "200" goes to
                        // handleErrorStatus, and the paging fields stay unchanged.
                        if(data.getStatus().equalsIgnoreCase("200"))
                        {
                            if(data.getData() != null)
                            {
                                Data dData = data.getData();
                                if(dData != null)
                                {
                                    // The event end time is saved only when present and non-empty.
                                    // The end-of-event check below reads the saved value, which
                                    // may come from an earlier reply.
                                    if(dData.getEvent_end_time_milli() != null && !dData.getEvent_end_time_milli().isEmpty()){
                                        helper.saveString(AppConstants.EVENT_END_TIME_MILLI, dData.getEvent_end_time_milli());
                                    }

                                    // Reply rows are appended to meetings, the tab's listener is
                                    // attached again, and the rows are written with
                                    // copyToRealmOrUpdate, so rows sharing a primary key are
                                    // updated instead of duplicated. The listener then refills
                                    // meetings from the full local query, which covers every page
                                    // stored so far.
                                    if(dData.getMeetingList() != null && dData.getMeetingList().size() > 0)
                                    {
                                        meetings.addAll(dData.getMeetingList());

                                        if(cameFrom.equalsIgnoreCase("requests")) {

                                        }
                                        System.out.println("Something with body parameter - " + cameFrom + " " + bodyParameterClass.meeting_type + " " + meetings.size());
                                        RealmResults<MeetingList> localResults = null;
                                        if(cameFrom.equalsIgnoreCase("timeline")) {
                                            localResults = timelineResults;
                                            localResults.addChangeListener(timelineListener);
                                        } else if(cameFrom.equalsIgnoreCase("requests")) {
                                            localResults = requestsResults;
                                            localResults.addChangeListener(requestsListener);
                                        } else if(cameFrom.equalsIgnoreCase("sent_meetings")) {
                                            localResults = sentMeetingsResults;
                                            localResults.addChangeListener(sentMeetingsListener);
                                        }

                                        if(realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        realm.copyToRealmOrUpdate(dData.getMeetingList());
                                        realm.commitTransaction();

                                        if(adapter != null){
                                            adapter.notifyDataSetChanged();
                                        }
                                        isLoading = false;
                                    }

                                    if(dData.getVenueMap() != null && !dData.getVenueMap().equalsIgnoreCase("")){
                                        venueMap = dData.getVenueMap();
                                        if(venueMapListener != null){
                                            venueMapListener.showVenue(venueMap);
                                        }
                                    }

                                    // A page-0 reply without a page count leaves totalPages at 0
                                    // and so ends paging. On later pages a missing count keeps the
                                    // earlier value.
                                    if(page == 0){
                                        totalPages = 0;
                                    }

                                    if(dData.getTotalPages() != null){
                                        totalPages = dData.getTotalPages();
                                    }

                                    // Example with totalPages 3: the page-0 reply moves
                                    // currentPage to 1, page 1 moves it to 2, and on page 2 the
                                    // rule 3 - 1 == 2 sets isLastPage. With -1 the else branch
                                    // runs each time.
                                    if (totalPages == 0) {
                                        isLastPage = true;
                                    } else if (totalPages != -1 && totalPages - 1 == currentPage){
                                        isLastPage= true;
                                    }
                                    else{
                                        ++currentPage;
                                        isLastPage = false;
                                    }
                                }
                            }
                        }else {
                            helper.handleErrorStatus(activity,context, data.getStatus()+"",data.getMessage()+"");
                        }

                        // An empty page 0 shows the empty layout, whatever the status was. Any
                        // other page keeps the list visible.
                        if(page == 0 && (meetings == null || meetings.size() == 0)){
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }

                    // The saved end time must parse as a long, or Long.parseLong throws
                    // NumberFormatException. Both times are converted into the saved timezone
                    // before comparing, and the result tells the adapter whether the event has
                    // ended.
                    String eventEndTimeMillis = helper.getSavedString(AppConstants.EVENT_END_TIME_MILLI);
                    long milliEventEnd = Long.parseLong(eventEndTimeMillis);
                    long milliNow = System.currentTimeMillis();
                    long eventEndInZone = helper.convertToTimeZone(milliEventEnd, helper.getSavedString(AppConstants.timezoneName));
                    long nowInZone = helper.convertToTimeZone(milliNow, helper.getSavedString(AppConstants.timezoneName));
                    if(nowInZone > eventEndInZone){
                        if(adapter != null){
                            adapter.setEventEnded(true);
                        }
                    } else {
                        if(adapter != null){
                            adapter.setEventEnded(false);
                        }
                    }

                    // Dismissal is wrapped in a try block so that an exception from the dialog is
                    // printed rather than thrown out of the callback.
                    try {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String string) {
                    // Marking the tab as fetched after a failure stops later listener callbacks
                    // from retrying on their own. A swipe or a scroll trigger asks again.
                    hasFetched = true;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    try {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    swipeRefresh.setRefreshing(false);
                    if(adapter != null && adapter.isLoadingAdded){
                        adapter.removeLoadingFooter();
                    }

                    // When a failure leaves the first page empty, the swipe layout stays shown
                    // so that a pull can ask again.
                    if(page == 0 && (meetings == null || meetings.size() == 0)){
                        recyclerView.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
        else {
            // Offline, no request is sent. Clearing isLoading and the footer lets a later scroll
            // try again.
            isLoading = false;
            swipeRefresh.setRefreshing(false);
            if(adapter != null && adapter.isLoadingAdded){
                adapter.removeLoadingFooter();
            }
        }
    }

    /**
     * Acts only on the sent-meetings tab. It resets paging, empties the list and drops the adapter
     * reference so the next listener callback builds a new adapter, then requests page 0 directly.
     * Because firstLoad is already false, no local rows are wiped.
     */
    public void reloadSentMeetings(){
        if(cameFrom.equalsIgnoreCase("sent_meetings")){
            currentPage = 0;
            totalPages = 0;
            isLoading = true;
            isLastPage = false;
            meetings.clear();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
            adapter = null;
            emptyLayout.setVisibility(View.GONE);
            loadMeetings(currentPage);
        }
    }

    @Override
    public void onMeetingChanged(int position, String meetingId, String status) {
    }

    /**
     * Sets a meeting's status to RESCHEDULED inside a write transaction on a fresh default Realm
     * instance, since Realm objects managed by Realm can be changed only inside one. The given
     * position is tried first, and a case-insensitive search by id is the fallback. Example:
     * position 3 holds another id while index 5 matches, so index 5 is changed and notified. A
     * matching row requires the adapter to be non-null.
     */
    public void markMeetingRescheduled(int position, String meetingId, String note) {
        Realm realm = Realm.getDefaultInstance();
        if(realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realm.beginTransaction();
        // A position past the end of the list goes straight to the search in the else branch
        // below.
        if(meetings != null && meetings.size() > position){
            if(meetings.get(position).get_id().equalsIgnoreCase(meetingId)){
                meetings.get(position).setMeetingStatus("RESCHEDULED");
                adapter.notifyItemChanged(position);
            } else {
                for(int i=0;i < meetings.size();i++){
                    if(meetings.get(i).get_id().equalsIgnoreCase(meetingId)){
                        meetings.get(i).setMeetingStatus("RESCHEDULED");

                        if(meetings.size() > i) {
                            adapter.notifyItemChanged(i);
                            break;
                        } else {
                            realm.commitTransaction();
                            realm.close();
                            return;
                        }
                    }
                }
            }
        } else {
            for(int i=0;i < meetings.size();i++){
                if(meetings.get(i).get_id().equalsIgnoreCase(meetingId)){
                    meetings.get(i).setMeetingStatus("RESCHEDULED");

                    if(meetings.size() > i) {
                        adapter.notifyItemChanged(i);
                        break;
                    } else {
                        realm.commitTransaction();
                        realm.close();
                        return;
                    }
                }
            }
        }
        // Each path that does not return early ends by committing and closing the instance opened
        // at the top of the method.
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Inserts at once if either calendar permission is granted. Otherwise it asks for both under
     * request code 123 and keeps the meeting in pendingMeeting for the result callback.
     */
    public void addMeetingToCalendar(MeetingList objMeeting){
        pendingMeeting = objMeeting;

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            insertCalendarEvent(objMeeting);
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR},
                    123
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123: {
                // Only the first result, the WRITE_CALENDAR grant, decides the outcome. On denial
                // a confirm dialog offers to open this app's settings page.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    insertCalendarEvent(pendingMeeting);
                }else {
                    GeneralHelper generalHelper = new GeneralHelper(context);
                    generalHelper.showConfirmDialog(activity, context, getResources().getString(R.string.permission),
                            getResources().getString(R.string.calendar_permission_msg),
                            getResources().getString(R.string.settings),
                            getResources().getString(R.string.cancel),
                            new ConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                }
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    startActivity(intent);
                                }
                            });
                }
                return;
            }
        }
    }

    /**
     * Builds a calendar insert intent for the meeting, titled with the other participant's name
     * and the slot times. The start and end strings must parse as longs, and the message must be
     * non-null for trim.
     */
    private void insertCalendarEvent(MeetingList objMeeting) {
        Long starttime = Long.parseLong(objMeeting.getMeetingStartTimeMilli());
        Long endtime = Long.parseLong(objMeeting.getMeetingEndTimeMilli());
        String eventTitle = "";

        String target_firstName = "";
        String target_lastName = "";

        // Name the other participant of the meeting, whichever side the current user is on
        if(objMeeting.getRequestedBy() != null){
            if(!objMeeting.getRequestedBy().getId().equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))){
                if(objMeeting.getRequestedBy().getFirstName() != null && objMeeting.getRequestedBy().getLastName() != null){
                    target_firstName =  objMeeting.getRequestedBy().getFirstName();
                    target_lastName = objMeeting.getRequestedBy().getLastName();
                } else if (objMeeting.getRequestedBy().getFirstName() != null){
                    target_firstName =  objMeeting.getRequestedBy().getFirstName();
                }
            } else if(objMeeting.getTarget() != null && !objMeeting.getTarget().getId().equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))){
                if(objMeeting.getTarget().getFirstName() != null && objMeeting.getTarget().getLastName() != null){
                    target_firstName =  objMeeting.getTarget().getFirstName();
                    target_lastName = objMeeting.getTarget().getLastName();
                } else if (objMeeting.getTarget().getFirstName() != null){
                    target_firstName =  objMeeting.getTarget().getFirstName();
                }
            }
        } else if(objMeeting.getTarget() != null && !objMeeting.getTarget().getId().equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))){
            if(objMeeting.getTarget().getFirstName() != null && objMeeting.getTarget().getLastName() != null){
                target_firstName =  objMeeting.getTarget().getFirstName();
                target_lastName = objMeeting.getTarget().getLastName();
            } else if (objMeeting.getTarget().getFirstName() != null){
                target_firstName =  objMeeting.getTarget().getFirstName();
            }
        }

        String slotStartTime = helper.formatTime(objMeeting.getMeetingStartTimeMilli());
        String slotEndTime = helper.formatTime(objMeeting.getMeetingEndTimeMilli());
        // The meeting_with string takes four arguments: first name, last name, start time and end
        // time.
        eventTitle = context.getResources().getString(R.string.meeting_with,target_firstName,target_lastName,slotStartTime,slotEndTime);

        try {
            // The intent opens the device calendar's insert screen rather than writing to the
            // provider directly. The RRULE with COUNT=1 gives a single occurrence, and the
            // timezone is the device default.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setType("vnd.android.cursor.item/event")
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(objMeeting.getMeetingStartTimeMilli()))
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(objMeeting.getMeetingEndTimeMilli()))
                    .putExtra(CalendarContract.Events.TITLE, eventTitle)
                    .putExtra(CalendarContract.Events.DESCRIPTION, objMeeting.getMessage().trim())
                    .putExtra(CalendarContract.Events.RRULE, "FREQ=YEARLY;COUNT=1")
                    .putExtra(CalendarContract.Events._ID, objMeeting.getId())
                    .putExtra(CalendarContract.Events.CALENDAR_ID, 1)
                    .putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(context, getResources().getString(R.string.error_while_adding_event), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // getDefaultInstance and close are paired here, so the reference this call adds is
        // released straight away.
        Realm realm = Realm.getDefaultInstance();
        if(realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realm.close();

        RealmResults<MeetingList> localResults = null;
        if(cameFrom.equalsIgnoreCase("timeline") && timelineResults != null && timelineListener != null) {
            localResults = timelineResults;
            localResults.removeAllChangeListeners();
        }else if(cameFrom.equalsIgnoreCase("requests") && requestsResults != null && requestsListener != null) {
            localResults = requestsResults;
            localResults.removeAllChangeListeners();
        } else if(cameFrom.equalsIgnoreCase("sent_meetings") && sentMeetingsResults != null && sentMeetingsListener != null) {
            localResults = sentMeetingsResults;
            localResults.removeAllChangeListeners();
        }
    }

    /**
     * Mirrors onPause for the active tab, under the same non-null checks on results and listener.
     */
    @Override
    public void onResume() {
        super.onResume();

        RealmResults<MeetingList> localResults = null;
        if(cameFrom.equalsIgnoreCase("timeline") && timelineResults != null && timelineListener != null) {
            localResults = timelineResults;
            localResults.addChangeListener(timelineListener);
        }else if(cameFrom.equalsIgnoreCase("requests") && requestsResults != null && requestsListener != null) {
            localResults = requestsResults;
            localResults.addChangeListener(requestsListener);
        } else if(cameFrom.equalsIgnoreCase("sent_meetings") && sentMeetingsResults != null && sentMeetingsListener != null) {
            localResults = sentMeetingsResults;
            localResults.addChangeListener(sentMeetingsListener);
        }
    }
}
