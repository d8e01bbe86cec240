/*
 * Shows one registration-status tab (confirmed, pending or rejected) of agenda sessions in a
 * RecyclerView, reading rows from a Realm query and refreshing Realm from the "my_session" API.
 * onCreateView reads the arguments, sets up the views, and builds a change listener only for the
 * matching status. It then calls fetchAgendas, which starts an async Realm query and attaches that
 * listener. Each Realm change copies the results into agendaList for the adapter, and calls
 * loadAgendas while responseReceived is still false. A successful response writes agendas and
 * speaker links to Realm, which fires the listener again, and updates the paging fields and
 * statusListMap. Swipe-to-refresh resets paging and the adapter and fetches again; onDestroy
 * detaches the listener and closes Realm.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import com.torritra.activity.ScheduleInfoActivity;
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
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;

import app.ui.adapter.SessionListAdapter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeakerListFragment extends Fragment {

    /**
     * Zero-based page index. Reset to 0 by fetchAgendas(true) and by refresh, and advanced by one
     * in onSuccess while totalPages says more pages remain.
     */
    private int currentPage = 0;
    private Context context;
    private Activity activity;
    private ApiClient3 apiManager;
    private List<Agenda> agendaList = new ArrayList<>();
    private SessionListAdapter adapter;
    public static ScheduleInfoActivity.AgendaActionListener scheduleInfoListener;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Added to the item count in the scroll listener's check, so that check passes while the last
     * visible position is at most count + 1.
     */
    private int visibleThreshold = 1;
    /**
     * Set true by the scroll listener, refresh and fetchAgendas(true), and set false after a
     * non-empty page is stored.
     */
    private boolean shouldLoadMore;
    private int lastVisiblePosition;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private boolean isLastPage = false;
    /**
     * Default when the arguments lack "request_type". "-1" matches none of the three statuses, so
     * no listener is built and fetchAgendas runs no query.
     */
    private String requestType = "-1";
    /**
     * Map passed in through the arguments. After a response, the entry for this status is replaced
     * by agendaList itself, so that entry and this fragment then hold the same list object.
     */
    private HashMap<String, List<Agenda>> statusListMap;
    /**
     * Stays "" unless requestType is one of the three statuses; passed to the adapter.
     */
    private String statusFilter = "";
    /**
     * Value sent to the API as bpc.status. CONFIRMED maps to "ACCEPTED", matching the
     * registration_status used in fetchAgendas.
     */
    private String registrationStatus;
    private RecyclerView recyclerView;
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GeneralHelper helper;
    /**
     * Page count from the last response. Zero means no count was reported, and that case is
     * treated as the last page.
     */
    private int totalPages = 0;
    /**
     * Opened in onCreateView and closed in onDestroy. The API callback checks isClosed() so it
     * does not write after destruction.
     */
    private Realm realm;
    /**
     * Only the listener matching requestType is built; the other two stay null for this instance.
     */
    private RealmChangeListener<RealmResults<Agenda>> confirmedListener, pendingListener, rejectedListener;
    /**
     * Live async query results. Only the one for this fragment's status is assigned, yet all three
     * are handed to the adapter, so two of them are null there.
     */
    private RealmResults<Agenda> confirmedAgendas, pendingAgendas, rejectedAgendas;
    /**
     * Gates the listeners' API call. fetchAgendas(true) sets it false, and onSuccess (while realm
     * is open) or onFailure sets it true, so later Realm changes only redraw.
     */
    private boolean responseReceived = false;
    /**
     * True at creation and after refresh. The first page-0 success clears it after detaching
     * listeners from the results.
     */
    private boolean isFirstLoad = true;

    public SpeakerListFragment() {

    }

    /**
     * Packs the status and the shared map into the arguments bundle that onCreateView reads back,
     * so the fragment must be created here for getArguments() to be non-null.
     */
    public static SpeakerListFragment newInstance(String requestType, HashMap<String, List<Agenda>> mapStatusList) {
        SpeakerListFragment fragment = new SpeakerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("request_type", requestType);
        bundle.putSerializable("mapStatusList", mapStatusList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Upserts one SpeakerAgendaModel per agenda-speaker pair. Agendas or speakers that are null,
     * or that lack an _id or assign id, are skipped. Each pair is written in its own transaction,
     * and a realm that is still null is opened lazily.
     */
    private void saveSpeakerAgendas(List<Agenda> my_session) {
        if (realm == null)
            realm = Realm.getDefaultInstance();
        for (int i = 0; i < my_session.size(); i++) {
            if (my_session.get(i) != null && my_session.get(i).getSpeakers() != null) {
                for (int j = 0; j < my_session.get(i).getSpeakers().size(); j++) {
                    if (my_session.get(i).getSpeakers().get(j) != null && my_session.get(i).get_id() != null && my_session.get(i).getSpeakers().get(j).getAssign_id() != null) {
                        // The key is the agenda _id, a comma and then the speaker assign id,
                        // so no two pairs share it. For example, _id "a1" and assign id "7" give
                        // "a1,7". The stored agenda id comes from getId(), not get_id().
                        String speakerIdCommaSeperated = my_session.get(i).get_id() + "," + my_session.get(i).getSpeakers().get(j).getAssign_id();
                        // Realm refuses a nested beginTransaction on the same thread, so any open
                        // transaction is cancelled first. This discards its uncommitted writes.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // Looks up an existing row by the pair key, scoped to the saved event and
                        // organizer ids.
                        io.realm.RealmQuery query = realm.where(SpeakerAgendaModel.class);
                        query.equalTo("agenda_speaker_id", speakerIdCommaSeperated);
                        query.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                        query.equalTo("organizer_id", helper.getSavedString(AppConstants.organizerId));

                        SpeakerAgendaModel fetchSpeakerAgenda = (SpeakerAgendaModel) query.findFirst();
                        System.out.println("Something with speakerIdCommaSeperated -- " + speakerIdCommaSeperated);
                        // When no row matches, a new one is created with the pair key as its
                        // primary key. The setters below then fill or overwrite the remaining
                        // fields either way.
                        if (fetchSpeakerAgenda == null || !fetchSpeakerAgenda.isValid()) {
                            fetchSpeakerAgenda = realm.createObject(SpeakerAgendaModel.class, speakerIdCommaSeperated);
                        }
                        fetchSpeakerAgenda.setEvent_id(helper.getSavedString(AppConstants.eventId));
                        fetchSpeakerAgenda.setOrganizer_id(helper.getSavedString(AppConstants.organizerId));
                        fetchSpeakerAgenda.setAgenda_id(my_session.get(i).getId());
                        fetchSpeakerAgenda.setSpeaker_assign_id(my_session.get(i).getSpeakers().get(j).getAssign_id());
                        // Called on an object already managed inside this transaction;
                        // commitTransaction on the next line persists it.
                        realm.insertOrUpdate(fetchSpeakerAgenda);
                        realm.commitTransaction();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View fragmentView = inflater.inflate(R.layout.fragment_speakers, container, false);

        context = getContext();
        activity = getActivity();

        // Falls back to "-1" if the key is absent, but getArguments() itself must be non-null.
        requestType = getArguments().getString("request_type", "-1");
        statusListMap = (HashMap<String, List<Agenda>>) getArguments().getSerializable("mapStatusList");

        // Must run before the helper or views are used below, because initViews creates helper,
        // apiManager, the views and layoutManager.
        initViews(fragmentView);

        helper.loadTypeface(AppConstants.robotoRegularFont);

        // Recomputes the load-more flag when the scroll state changes. For example, with 10 items
        // and last visible position 9, 9 <= 10 + 1, so shouldLoadMore becomes true unless
        // isLastPage is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (!isLastPage) {
                    if (!shouldLoadMore && lastVisiblePosition <= (totalItemCount + visibleThreshold)) {
                        shouldLoadMore = true;
                    }
                }
            }
        });

        // Resets paging and state flags so that loading restarts from page 0 with fresh listener
        // removal.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                totalPages = 0;
                shouldLoadMore = true;
                isLastPage = false;
                isFirstLoad = true;
                // With adapter null, the next change callback builds a new adapter and sets it on
                // the RecyclerView instead of calling notifyDataSetChanged() on the old one.
                adapter = null;
                // Drops requests still queued through apiManager before the new fetch starts.
                apiManager.cancelAll();
                // The first child of the activity's content frame serves as the parent view for
                // the status toast.
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);

                if (NetworkUtils.isNetworkAvailable(context)) {
                    helper.showToast(((ViewGroup) viewGroup.getChildAt(0)), "" + context.getResources().getString(R.string.syncing));
                } else {
                    helper.showToast(((ViewGroup) viewGroup.getChildAt(0)), context.getResources().getString(R.string.internet_err));
                }
                // Passing true also clears responseReceived, so the next Realm change callback
                // issues the API call again.
                fetchAgendas(true);
            }
        });

        // Maps the tab type to the local filter and the server-side status. Anything else leaves
        // registrationStatus null.
        if (requestType.equalsIgnoreCase("CONFIRMED")) {
            statusFilter = "CONFIRMED";
            registrationStatus = "ACCEPTED";
        } else if (requestType.equalsIgnoreCase("PENDING")) {
            statusFilter = "PENDING";
            registrationStatus = "PENDING";
        } else if (requestType.equalsIgnoreCase("REJECTED")) {
            statusFilter = "REJECTED";
            registrationStatus = "REJECTED";
        }

        // Obtain a Realm instance
        if (realm == null || realm.isClosed()) {
            // Reopens Realm when the view is recreated after an earlier close.
            realm = Realm.getDefaultInstance();
        }
        // Discards a transaction left open on this thread so that later beginTransaction calls do
        // not fail.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }

        // The confirmed, pending and rejected branches each build the same listener logic over a
        // different results field; only the branch matching requestType runs.
        if (requestType.equalsIgnoreCase("CONFIRMED")) {
            confirmedListener = new RealmChangeListener<RealmResults<Agenda>>() {
                @Override
                public void onChange(RealmResults<Agenda> agendas) {
                    // findAllAsync results report isLoaded() false until the background query
                    // finishes. Until then the progress bar shows, unless the swipe spinner is
                    // already visible.
                    if (confirmedAgendas != null && confirmedAgendas.isValid() && confirmedAgendas.isLoaded()) {
                        agendaList.clear();
                        agendaList.addAll(confirmedAgendas);
                        // A non-empty result reveals the list. An empty one leaves visibility to
                        // the response handling below.
                        if (agendaList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        // The adapter is built once, around agendaList, and later refreshes only
                        // notify it. A refresh nulls it so a fresh one is built.
                        if (adapter == null) {
                            adapter = new SessionListAdapter(activity, context, "agenda", agendaList, adapterListener, statusFilter, confirmedAgendas, pendingAgendas, rejectedAgendas);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else if (!swipeRefreshLayout.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    // Before any response, each change retries the API call, or shows the offline
                    // state when there is no network.
                    if (!responseReceived) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            loadAgendas(currentPage, registrationStatus);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (adapter != null && adapter.isLoadingAdded) {
                                adapter.removeLoadingFooter();
                            }
                            // The no-internet empty state appears only on page 0 when there is no
                            // adapter or adapter.getItemCount() is not positive. Otherwise only the text is
                            // cleared.
                            if (currentPage == 0 && ((adapter == null) || (adapter.getItemCount() <= 0))) {
                                recyclerView.setVisibility(View.GONE);
                                emptyImage.setImageResource(R.drawable.internet);
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            else {
                                emptyText.setText("");
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (adapter != null && adapter.isLoadingAdded) {
                            adapter.removeLoadingFooter();
                        }
                        if (currentPage == 0 && ((adapter == null) || (adapter.getItemCount() <= 0))) {
                            recyclerView.setVisibility(View.GONE);
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        } else if (requestType.equalsIgnoreCase("PENDING")) {
            // Pending variant of the confirmed listener, with the same flow over pendingAgendas;
            // it sets the text before the image, which changes nothing visible.
            pendingListener = new RealmChangeListener<RealmResults<Agenda>>() {
                @Override
                public void onChange(RealmResults<Agenda> agendas) {
                    if (pendingAgendas != null && pendingAgendas.isValid() && pendingAgendas.isLoaded()) {
                        agendaList.clear();
                        agendaList.addAll(pendingAgendas);
                        if (agendaList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        if (adapter == null) {
                            adapter = new SessionListAdapter(activity, context, "agenda", agendaList, adapterListener, statusFilter, confirmedAgendas, pendingAgendas, rejectedAgendas);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else if (!swipeRefreshLayout.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    if (!responseReceived) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            loadAgendas(currentPage, registrationStatus);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (adapter != null && adapter.isLoadingAdded) {
                                adapter.removeLoadingFooter();
                            }
                            if (currentPage == 0 && ((adapter == null) || (adapter.getItemCount() <= 0))) {
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyImage.setImageResource(R.drawable.internet);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            else {
                                emptyText.setText("");
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (adapter != null && adapter.isLoadingAdded) {
                            adapter.removeLoadingFooter();
                        }
                        if (currentPage == 0 && ((adapter == null) || (adapter.getItemCount() <= 0))) {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        } else if (requestType.equalsIgnoreCase("REJECTED")) {
            // Rejected variant of the same listener, reading rejectedAgendas.
            rejectedListener = new RealmChangeListener<RealmResults<Agenda>>() {
                @Override
                public void onChange(RealmResults<Agenda> agendas) {
                    if (rejectedAgendas != null && rejectedAgendas.isValid() && rejectedAgendas.isLoaded()) {
                        agendaList.clear();
                        agendaList.addAll(rejectedAgendas);
                        if (agendaList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        if (adapter == null) {
                            adapter = new SessionListAdapter(activity, context, "agenda", agendaList, adapterListener, statusFilter, confirmedAgendas, pendingAgendas, rejectedAgendas);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else if (!swipeRefreshLayout.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    if (!responseReceived) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            loadAgendas(currentPage, registrationStatus);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (adapter != null && adapter.isLoadingAdded) {
                                adapter.removeLoadingFooter();
                            }
                            if (currentPage == 0 && ((adapter == null) || (adapter.getItemCount() <= 0))) {
                                recyclerView.setVisibility(View.GONE);
                                emptyImage.setImageResource(R.drawable.internet);
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            else {
                                emptyText.setText("");
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (adapter != null && adapter.isLoadingAdded) {
                            adapter.removeLoadingFooter();
                        }
                        if (currentPage == 0 && ((adapter == null) || (adapter.getItemCount() <= 0))) {
                            recyclerView.setVisibility(View.GONE);
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            emptyText.setText("");
                        }
                    }
                }
            };
        }


        // Runs last because it needs realm open and this status's listener already built; it
        // starts the async query that drives the first load.
        fetchAgendas(true);
        return fragmentView;
    }

    /**
     * Created as a field initializer, so it already exists when the first listener callback passes
     * it to the adapter. The position must lie within agendaList, or get() throws.
     */
    private SessionListAdapter.OnItemRemovedListener adapterListener = new SessionListAdapter.OnItemRemovedListener() {
        @Override
        public void onItemRemoved(int position) {
            if (agendaList != null && agendaList.get(position) != null) {
                agendaList.remove(position);
                adapter.notifyItemRemoved(position);
            }
            // Switches to the empty layout once the last item is removed.
            if (agendaList != null && agendaList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Replaces the list contents in place, so the adapter, which holds the same list, sees the
     * change. temp is copied first because clearing agendaList would also empty temp when both are
     * the same object. A null temp gives an empty list and the empty layout.
     */
    public void updateAgendaList(List<Agenda> temp) {
        List<Agenda> tempList = new ArrayList<>();
        if (temp != null) {
            tempList.addAll(temp);
        }
        if (temp != null) {
            agendaList.clear();
        }
        else {
            agendaList = new ArrayList<>();
        }
        agendaList.addAll(tempList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (agendaList != null && agendaList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests agendas with the given status. pageNumber only controls the page-0 spinner and list
     * clearing; the callbacks read and advance the currentPage field. With no network it makes no
     * call and only shows the offline state.
     */
    public void loadAgendas(int pageNumber, String registrationStatus) {
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Sets the image ahead of time for a later empty result; the layout itself stays
            // hidden until the callbacks decide.
            emptyImage.setImageResource(R.drawable.session_empty_icon);

            if (pageNumber == 0) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // Builds the request body from the saved settings read through helper; only status is
            // set here.
            BodyParameterClass bpc = new BodyParameterClass(helper);

            bpc.status = registrationStatus;
            apiManager.callApi("my_session", bpc, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    // A closed realm means the fragment was destroyed, so the callback returns
                    // before touching views or Realm and leaves responseReceived unchanged.
                    if (realm == null || realm.isClosed()) {
                        return;
                    }
                    // Stops the listeners from issuing the API call again on later Realm changes.
                    responseReceived = true;
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    // On page 0 the old rows are dropped here, and the Realm listener refills
                    // agendaList after the write below.
                    if (pageNumber == 0 && agendaList != null) {
                        agendaList.clear();
                        // isFirstLoad drops to false before the removeAllChangeListeners() calls, so they run only once
                        // per creation or refresh. Each call runs only while realm.isClosed() is false.
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            if (realm != null && !realm.isClosed()) {
                                if (confirmedAgendas != null) {
                                    confirmedAgendas.removeAllChangeListeners();
                                }
                            }
                            if (realm != null && !realm.isClosed()) {
                                if (pendingAgendas != null) {
                                    pendingAgendas.removeAllChangeListeners();
                                }
                            }
                            if (realm != null && !realm.isClosed()) {
                                if (rejectedAgendas != null) {
                                    rejectedAgendas.removeAllChangeListeners();
                                }
                            }
                        }
                    }

                    // Removes the paging footer before the new rows arrive.
                    if (adapter != null && adapter.isLoadingAdded) {
                        adapter.removeLoadingFooter();
                    }

                    swipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        // The status is compared as the string "200"; any other value goes to
                        // handleErrorStatus with the response message.
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                Data data = response.getData();
                                if (data != null) {

                                    // The listener for this status is passed to addChangeListener() again before
                                    // new agendas are stored. A response with an empty or missing
                                    // agenda list stores nothing.
                                    if (data.getAgenda() != null && data.getAgenda().size() > 0) {
                                        // On a first page-0 load the listeners were just removed,
                                        // so this re-attaches the one for this status before the
                                        // write. If the list is empty it is not re-attached, and
                                        // later Realm changes no longer reach this fragment.
                                        if (requestType.equalsIgnoreCase("CONFIRMED")) {
                                            if (confirmedAgendas != null && confirmedListener != null) {
                                                confirmedAgendas.addChangeListener(confirmedListener);
                                            }
                                        } else if (requestType.equalsIgnoreCase("PENDING")) {
                                            if (pendingAgendas != null && pendingListener != null) {
                                                pendingAgendas.addChangeListener(pendingListener);
                                            }
                                        } else if (requestType.equalsIgnoreCase("REJECTED")) {
                                            if (rejectedAgendas != null && rejectedListener != null) {
                                                rejectedAgendas.addChangeListener(rejectedListener);
                                            }
                                        }
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        // Writing inside the transaction changes the async query's
                                        // results, which calls the attached listener to rebuild
                                        // agendaList.
                                        realm.insertOrUpdate(data.getAgenda());
                                        realm.commitTransaction();
                                        // Speaker links are written after the agenda commit, each
                                        // in its own transaction.
                                        saveSpeakerAgendas(data.getAgenda());
                                        shouldLoadMore = false;
                                    }

                                    // Replaces the entry only when the key is already present,
                                    // storing the agendaList object itself rather than a copy.
                                    if (statusListMap != null) {
                                        if (statusFilter.equalsIgnoreCase("CONFIRMED") && statusListMap.containsKey("CONFIRMED")) {
                                            statusListMap.remove("CONFIRMED");
                                            statusListMap.put("CONFIRMED", agendaList);
                                        }
                                        if (statusFilter.equalsIgnoreCase("PENDING") && statusListMap.containsKey("PENDING")) {
                                            statusListMap.remove("PENDING");
                                            statusListMap.put("PENDING", agendaList);
                                        }
                                        if (statusFilter.equalsIgnoreCase("REJECTED") && statusListMap.containsKey("REJECTED")) {
                                            statusListMap.remove("REJECTED");
                                            statusListMap.put("REJECTED", agendaList);
                                        }
                                    }

                                    System.out.println("Something with the value of hashmap list - " + statusListMap);

                                    // A page-0 response without getTotalPages() leaves totalPages
                                    // at 0, and that response is then treated as the last page.
                                    if (pageNumber == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    // Worked example: with totalPages 3, currentPage goes 0 to 1
                                    // and 1 to 2. At 2, 3 - 1 == 2 sets isLastPage and the page
                                    // stops advancing.
                                    if (totalPages == 0) {
                                        isLastPage = true;
                                    } else if ((totalPages - 1) == currentPage) {
                                        isLastPage = true;
                                    } else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }
                    }
                    // On page 0 agendaList was cleared above, so this shows the empty layout until
                    // a Realm change callback refills the list and reverses it.
                    if (agendaList == null || agendaList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }

                // Marks the response as received so Realm changes stop retrying, writes nothing to
                // Realm, and shows whatever agendaList still holds.
                @Override
                public void onFailure(String error) {
                    responseReceived = true;
                    helper.logDebug("Error_note_list", "" + error);
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (adapter != null && adapter.isLoadingAdded) {
                        adapter.removeLoadingFooter();
                    }
                    if (agendaList == null || agendaList.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline: no request is made and responseReceived is unchanged, so the next Realm
            // change callback checks the network again.
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            emptyImage.setImageResource(R.drawable.internet);
            if (pageNumber == 0) {
                if (agendaList == null || agendaList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Creates the API client and helper, then binds the views. Color.parseColor throws on an
     * unparsable string, so the saved event color must be a valid color.
     */
    public void initViews(View rootView) {
        apiManager = ApiClient3.getInstance(context);
        helper = new GeneralHelper(activity);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBar);
        TextView toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        appBarLayout.setVisibility(View.GONE);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.lin_no_search_result_found);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.relSpeakerFragment);
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.toastNotificationBkg));
        int responsiveColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        swipeRefreshLayout.setColorSchemeColors(responsiveColor);
        emptyImage = (ImageView) rootView.findViewById(R.id.imgEmpty);
        emptyText = (TextView) rootView.findViewById(R.id.txtEmpty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), android.graphics.PorterDuff.Mode.SRC_IN);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleSpeakers);
        layoutManager = new WrapContentLinearLayoutManager(context);
        // Starts without an adapter so that the first loaded Realm change builds it.
        adapter = null;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(16, 1));
    }

    /**
     * Calls removeAllChangeListeners() only on this fragment's own results, and only while realm.isClosed() is false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed()) {
            if (requestType.equalsIgnoreCase("CONFIRMED")) {
                if (confirmedAgendas != null) {
                    confirmedAgendas.removeAllChangeListeners();
                }
            } else if (requestType.equalsIgnoreCase("PENDING")) {
                if (pendingAgendas != null) {
                    pendingAgendas.removeAllChangeListeners();
                }
            } else if (requestType.equalsIgnoreCase("REJECTED")) {
                if (rejectedAgendas != null) {
                    rejectedAgendas.removeAllChangeListeners();
                }
            }
            // Closing here makes any API callback that arrives later return at its isClosed()
            // check.
            realm.close();
        }
    }

    /**
     * With isClear true, resets the paging and response flags, cancels queued requests and shows
     * the list. It then queries agendas for the saved event and organizer, with isDeactive "0" and
     * this tab's status. findAllAsync returns at once, and the attached listener fires when
     * results load. Other requestType values build the query but never run it.
     */
    public void fetchAgendas(boolean isClear) {
        if (isClear) {
            responseReceived = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            shouldLoadMore = true;
            apiManager.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        RealmQuery query = realm.where(Agenda.class);

        query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
        query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        query.equalTo("isDeactive", "0");

        if (requestType.equalsIgnoreCase("CONFIRMED")) {
            query.equalTo("registration_status", "ACCEPTED");

            // Listeners are detached from the old results before they are replaced, so the
            // superseded query stops redrawing this tab.
            if (confirmedAgendas != null) {
                confirmedAgendas.removeAllChangeListeners();
            }
            confirmedAgendas = query.findAllAsync();
            // The listener was built in onCreateView for the same requestType, so it is non-null
            // here.
            confirmedAgendas.addChangeListener(confirmedListener);
        } else if (requestType.equalsIgnoreCase("PENDING")) {
            query.equalTo("registration_status", "PENDING");

            if (pendingAgendas != null) {
                pendingAgendas.removeAllChangeListeners();
            }
            pendingAgendas = query.findAllAsync();
            pendingAgendas.addChangeListener(pendingListener);
        } else if (requestType.equalsIgnoreCase("REJECTED")) {
            query.equalTo("registration_status", "REJECTED");

            if (rejectedAgendas != null) {
                rejectedAgendas.removeAllChangeListeners();
            }
            rejectedAgendas = query.findAllAsync();
            rejectedAgendas.addChangeListener(rejectedListener);
        }
    }
}
