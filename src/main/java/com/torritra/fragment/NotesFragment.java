/*
 * Shows a paged list of notes in a RecyclerView, filled from the note_list_v2 API when online and
 * from the local Realm store when offline. initViews, called from onCreateView, opens the
 * fragment's Realm instance and starts the first load. After that, scrolling near the end requests
 * the next page, swipe-to-refresh restarts at page 0, and each successful page is written to Realm
 * and appended to the notes list the adapter is built on. The fragment puts itself into the static
 * editListener and addListener, so other code can call updateNote and addNote, which change Realm
 * and the list in place. The flags isLoading and isLastPage and the counters currentPage and
 * totalPages carry the paging state between these paths, and onDestroy clears the static
 * references and closes Realm.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.activity.LoginActivity;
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
import com.torritra.models.statecall.offline.NotesList;

import app.profile.contest.AgendaUpdateListener;
import app.profile.contest.NoteAddListener;
import app.profile.fields.NotesAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements both listener interfaces so that one instance receives edits and deletions through
 * updateNote and newly created notes through addNote, reached through the static fields below.
 */
public class NotesFragment extends Fragment implements AgendaUpdateListener, NoteAddListener {

    /**
     * Static, so code without a reference to this fragment can reach the live instance. Both are
     * set in onCreateView, and editListener is also passed into every NotesAdapter this class
     * creates.
     */
    public static AgendaUpdateListener editListener;
    public static NoteAddListener addListener;
    private Context context;
    private Activity activity;
    private LinearLayout emptyLayout;
    private TextView emptyMessage, newNotesBanner, toolbarTitle;
    private ImageView emptyImage;
    private ProgressBar progressBar;
    private RecyclerView notesRecycler;
    private SwipeRefreshLayout refreshLayout;
    private Toolbar toolbar;
    private ApiClient3 apiClient;
    private GeneralHelper helper;
    private WrapContentLinearLayoutManager layoutManager;
    private Realm realm;
    private NotesAdapter notesAdapter;
    /**
     * Read from the arguments with an empty-string default, so the equalsIgnoreCase checks in
     * onCreateView compare against a non-null value.
     */
    private String title = "", cameFrom = "";
    /**
     * isLoading and isLastPage control whether the scroll listener may request another page.
     * Boolean fields start as false, so every flag here begins false whether or not it has an
     * initializer.
     */
    private boolean isLoading, isRefreshing, hasLoaded, isLastPage = false;
    /**
     * currentPage is the zero-based page to request next and moves on by one only after a
     * successful page that is not the last. With prefetchDistance 1, a request fires once the last
     * visible position plus one reaches the item count, which means the last item is on screen.
     */
    private int currentPage = 0, prefetchDistance = 1, totalItemCount, totalPages = 0;
    /**
     * The code only changes this list in place (clear, addAll, add, remove) and never assigns a
     * new one. Each change is followed by notifyDataSetChanged or by building an adapter on it.
     */
    private List<NotesList> notes = new ArrayList<>();
    private LinearLayout addNoteButton;
    /**
     * Keeps the latest Realm query result so that onDestroy can remove its change listeners.
     */
    private RealmResults<NotesList> notesResults;

    public NotesFragment() {
    }

    /**
     * Puts all four values into the arguments Bundle so they survive fragment re-creation. The
     * keys must match the ones onCreateView reads back.
     */
    public static NotesFragment newInstance(String cameFrom, String title, int section_type_id, int section_id) {
        NotesFragment fragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cameFrom", cameFrom);
        args.putInt("section_type_id", section_type_id);
        args.putInt("section_id", section_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests one page of notes. The page number is zero-based and is sent as a string, together
     * with isPaginate "1" and the saved target. A page 0 response replaces the list, and later
     * pages are appended. callFrom goes only into the debug log. When offline, no request is made.
     */
    private void loadNotes(int page, String callFrom) {
        helper.logDebug("call_from", callFrom + " Page = " + page);
        // The empty view is hidden first. Its final visibility is set again in the callback or in
        // the offline branch below.
        emptyLayout.setVisibility(View.GONE);
        emptyMessage.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (page == 0) {
                emptyImage.setImageResource(R.drawable.no_notes_found);
                // During swipe-to-refresh the refresh spinner already shows progress, so the
                // central progress bar appears only for a first-page load that is not a refresh.
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            BodyParameterClass bpc = new BodyParameterClass(helper);
            bpc.current_page = page + "";
            bpc.isPaginate = "1";
            bpc.target = helper.getSavedString(AppConstants.targetKey);
            // Both callbacks clear isLoading, hide the progress bar, the refresh spinner and the
            // load-more footer, and then show either the list or the empty view depending on the
            // size of notes.
            apiClient.callApi("note_list_v2", bpc, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    // onDestroy closes realm, so a response that arrives after the fragment is
                    // gone is dropped here before any view or Realm access.
                    if (realm.isClosed())
                        return;
                    hasLoaded = true;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    notesRecycler.setVisibility(View.VISIBLE);
                    // The list is cleared before the status and data are checked. A page 0
                    // response with an error status or no notes therefore leaves the list empty,
                    // and the empty view is shown below.
                    if (page == 0) {
                        if (notes != null) {
                            notes.clear();
                        }
                    }
                    if (notesAdapter != null && notesAdapter.isLoadingMore) {
                        notesAdapter.hideLoadMore();
                    }
                    refreshLayout.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                Data data = response.getData();
                                if (data != null) {
                                    if (data.getNotesList() != null && data.getNotesList().size() > 0) {
                                        // Realm does not allow a transaction to begin while one is
                                        // already open on the same instance, so any pending
                                        // transaction is cancelled first.
                                        if (realm.isInTransaction())
                                            realm.cancelTransaction();
                                        realm.beginTransaction();
                                        // copyToRealmOrUpdate matches rows by primary key, so
                                        // fetching the same page again overwrites the stored notes
                                        // instead of adding copies.
                                        realm.copyToRealmOrUpdate(data.getNotesList());
                                        realm.commitTransaction();
                                        // The managed copies that copyToRealmOrUpdate returns are
                                        // ignored. The items added to notes are the unmanaged
                                        // objects from the response.
                                        notes.addAll(data.getNotesList());
                                        // An adapter is built on the first non-empty page, and
                                        // again after onRefresh has set the reference to null.
                                        // Otherwise the existing adapter is notified of the
                                        // change.
                                        if (notesAdapter == null) {
                                            notesAdapter = new NotesAdapter(activity, context, notesRecycler, editListener, notes, layoutManager);
                                            notesRecycler.setAdapter(notesAdapter);
                                        } else {
                                            notesAdapter.notifyDataSetChanged();
                                        }
                                        isLoading = false;
                                    }
                                    // Resetting on page 0 means that a first response with no
                                    // total ends paging. A later page with no total keeps the
                                    // previous value.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // a total of -1 pages keeps paging going
                                    if (totalPages == 0 || (totalPages != -1 && (totalPages - 1) == currentPage)) {
                                        isLastPage = true;
                                    } else {
                                        currentPage += 1;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            // For a status other than "200", the status and message are passed as
                            // strings to helper.handleErrorStatus. currentPage does not advance,
                            // so the same page is requested again on the next trigger.
                            helper.handleErrorStatus(activity, context, response.getStatus() + "", response.getMessage() + "");
                        }
                        // This runs only for a non-null response. A null response leaves the
                        // recycler visible, as set above.
                        if (notes != null && notes.size() != 0) {
                            notesRecycler.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            notesRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    hasLoaded = true;
                    isLoading = false;
                    helper.logDebug("Error_note_list", error + "");
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    if (notesAdapter != null && notesAdapter.isLoadingMore) {
                        notesAdapter.hideLoadMore();
                    }
                    if (notes != null && notes.size() != 0) {
                        notesRecycler.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        notesRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline, nothing is fetched. Only page 0 switches the empty view to the internet
            // image and error text. For a later page, the footer is stopped and the current list
            // stays on screen.
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            if (notesAdapter != null && notesAdapter.isLoadingMore) {
                notesAdapter.hideLoadMore();
            }
            if (page == 0) {
                emptyMessage.setText(activity.getResources().getString(R.string.internet_err));
                notesRecycler.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyMessage.setText("");
            }
        }
    }

    /**
     * Rebuilds the list from stored notes for the current event and organiser, with isDeactive 0
     * and the highest id first. With showLoader true it also resets paging and calls
     * cancelAll, as for a fresh start. Callers after a local edit pass false, which keeps the
     * paging state.
     */
    private void reloadFromRealm(boolean showLoader) {
        if (showLoader) {
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            apiClient.cancelAll();
            notesRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        RealmQuery<NotesList> noteQuery = realm.where(NotesList.class);
        noteQuery.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
        noteQuery.equalTo("isDeactive", 0);
        noteQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        noteQuery.sort("id", Sort.DESCENDING);
        notesResults = noteQuery.findAll();
        // findAll returns managed Realm objects, so the items placed in notes here can only be
        // changed inside a write transaction. The items loadNotes adds are unmanaged.
        if (notesResults != null && notesResults.isValid() && notesResults.isLoaded()) {
            notes.clear();
            notes.addAll(notesResults);
            if (notesAdapter == null) {
                notesAdapter = new NotesAdapter(activity, context, notesRecycler, editListener, notes, layoutManager);
                notesRecycler.setAdapter(notesAdapter);
            } else {
                notesAdapter.notifyDataSetChanged();
            }
            progressBar.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        if (notesAdapter != null && notesAdapter.isLoadingMore) {
            notesAdapter.hideLoadMore();
        }
        // The empty view appears only while currentPage is 0 and there is no adapter or it has no
        // items. Once paging has advanced, the empty view stays hidden whatever the count.
        if (currentPage == 0 && (notesAdapter == null || (notesAdapter != null && notesAdapter.getItemCount() <= 0))) {
            notesRecycler.setVisibility(View.GONE);
            // The image and message depend on connectivity at the moment of the reload, not on why
            // the list is empty.
            if (NetworkUtils.isNetworkAvailable(context)) {
                emptyMessage.setText("");
                emptyImage.setImageResource(R.drawable.no_notes_found);
            } else {
                emptyMessage.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
            }
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setText("");
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout and reads the arguments. It then registers the static listeners and
     * builds the views, and initViews already starts the first load. After that it sets up the
     * toolbar and the scroll, refresh and add-note listeners.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_notes, container, false);
        context = getContext();
        activity = getActivity();
        Bundle extras = getArguments();
        if (extras != null) {
            cameFrom = extras.getString("cameFrom", "");
            title = extras.getString("title", "");
            extras.getInt("section_type_id", -1);
            extras.getInt("section_id", -1);
        }
        // Registered before initViews because reloadFromRealm can build an adapter synchronously
        // there, and it passes editListener into that adapter.
        editListener = this;
        addListener = this;
        // helper must exist before initViews, which uses it for the API client's saved values and
        // the event colour.
        helper = new GeneralHelper(context);
        initViews(v);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // saved event colour must be a valid colour string such as "#RRGGBB".
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        toolbarTitle.setText(title);
        // When cameFrom equals this literal, the host activity is cast to
        // MainActivityWithSidePanel. A caller passing this value must therefore host the fragment
        // in that activity, or a ClassCastException follows.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel")) {
            helper.logDebug("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().show();
            ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The drawer is toggled only on API 17 and above. In a right-to-left locale it
                    // is toggled at the right edge, otherwise at the left. Each tap opens the
                    // drawer if it is closed and closes it if it is open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT))
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            else
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT))
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            else
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }
                }
            });
        } else {
            // Any other cameFrom value only requires an AppCompatActivity host. The back arrow
            // calls onBackPressed instead of toggling a drawer.
            helper.logDebug("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            ((AppCompatActivity) activity).getSupportActionBar().show();
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            // An empty title falls back to string resources: notes_ for the action bar title and
            // notes for the toolbar text.
            if (title != null && !title.equalsIgnoreCase("")) {
                ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
            } else {
                ((AppCompatActivity) activity).getSupportActionBar().setTitle(context.getResources().getString(R.string.notes_));
            }
            if (title != null && !title.equalsIgnoreCase("")) {
                toolbarTitle.setText(title);
            } else {
                toolbarTitle.setText(context.getResources().getString(R.string.notes));
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        }
        // These checks run only when the scroll state changes, for example when a fling settles,
        // and not on every scrolled pixel.
        notesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching the top with the first item fully shown hides the new-notes banner, in
                // the same way that tapping it does.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (newNotesBanner.getVisibility() == View.VISIBLE)
                        newNotesBanner.setVisibility(View.GONE);
                }
                // Example: with 20 items and the last visible position at 19, 20 <= 19 + 1, so the
                // next page is requested. At position 18, 20 > 19 and nothing happens.
                totalItemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // A page is requested only when more pages exist, the device is online and no load
                // is in flight. isLoading is set before the call so later scroll events do not
                // start a second request. isLoading is cleared when the request succeeds or
                // fails.
                if (!isLastPage && NetworkUtils.isNetworkAvailable(context) && !isLoading && (totalItemCount <= (lastVisiblePosition + prefetchDistance))) {
                    isLoading = true;
                    // The footer is shown only if it is not already showing. Both loadNotes
                    // callbacks and the offline branch hide it again.
                    if (notesAdapter != null && !notesAdapter.isLoadingMore)
                        notesAdapter.showLoadMore();
                    loadNotes(currentPage, "load more");
                }
            }
        });
        // Resets paging to page 0 and drops the adapter reference, so the next non-empty result
        // builds a new adapter on the same notes list. isLoading stays true until a callback
        // clears it, which blocks scroll-triggered requests meanwhile.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                totalPages = 0;
                isLastPage = false;
                isLoading = true;
                isRefreshing = true;
                notesAdapter = null;
                // The toast is anchored to the first child of the activity's content view, which
                // is the view helper.showToast receives.
                ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    helper.showToast(view, context.getResources().getString(R.string.syncing) + "");
                    // Requests still in flight are cancelled before the new first page is asked
                    // for, so the refresh's own request is not cancelled.
                    apiClient.cancelAll();
                    loadNotes(currentPage, "swipe_refresh");
                } else {
                    // Offline, the list is rebuilt from stored notes with paging reset, instead of
                    // waiting for the network.
                    helper.showToast(view, context.getResources().getString(R.string.internet_err));
                    reloadFromRealm(true);
                }
            }
        });
        // Adding a note requires a connection. A logged-in user who has a community gets the
        // take-a-note dialog for a PERSONAL note with an empty noted id and position -1. Anyone
        // else is sent to LoginActivity with the "camefrom" extra set.
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        BodyParameterClass bpc = new BodyParameterClass(helper);
                        bpc.noted_id = "";
                        bpc.note_type = "PERSONAL";
                        helper.showTakeANoteDialog(activity, context, bpc, -1, "");
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        context.startActivity(intent);
                    }
                } else {
                    ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(view, context.getResources().getString(R.string.internet_err));
                }
            }
        });
        return v;
    }

    /**
     * Applies an edit or a deletion for one note. A non-empty description updates the matching
     * note, and an empty one removes it. With a real position, only the item there is checked and
     * the stored row is changed. With position -1, every item is scanned. Finally, the list or the
     * empty view is shown depending on the size of notes.
     */
    @Override
    public void updateNote(int position, String id, String noteType, String noteDescription) {
        if (position != -1) {
            // A position outside the current list is ignored, so an edit reported after the list
            // has changed size does nothing.
            if (notes != null && notes.size() > 0 && notes.size() > position) {
                NotesList note = notes.get(position);
                if (note != null) {
                    boolean notePresent = false;
                    if (noteType != null) {
                        // Which field has to match id depends on the type. AGENDA compares the
                        // agenda id as text, ignoring case. SPEAKER compares the speaker id
                        // numerically. PERSONAL compares the note id. ATTENDEE or an empty type
                        // compares the target id. Any other type never matches.
                        if (noteType.equalsIgnoreCase("AGENDA")) {
                            if (note.getAgenda() != null && note.getAgenda().getId() != null && note.getAgenda().getId().equalsIgnoreCase(id)) {
                                notePresent = true;
                            } else {
                                notePresent = false;
                            }
                        } else if (noteType.equalsIgnoreCase("SPEAKER")) {
                            // Integer.parseInt throws NumberFormatException for a non-numeric id,
                            // so SPEAKER edits must pass a numeric id.
                            if (note.getSpeaker() != null && note.getSpeaker().getId() != null && note.getSpeaker().getId() == Integer.parseInt(id)) {
                                notePresent = true;
                            } else {
                                notePresent = false;
                            }
                        } else if (noteType.equalsIgnoreCase("PERSONAL")) {
                            if (note.getId() != null && note.getId().equalsIgnoreCase(id)) {
                                notePresent = true;
                            } else {
                                notePresent = false;
                            }
                        } else if (noteType.equalsIgnoreCase("ATTENDEE") || noteType.equalsIgnoreCase("")) {
                            if (note.getTarget() != null && note.getTarget().getId().equalsIgnoreCase(id)) {
                                notePresent = true;
                            } else {
                                notePresent = false;
                            }
                        }
                    } else {
                        // When the type is null, the note is matched by its target id, as for
                        // ATTENDEE.
                        if (note.getTarget() != null && note.getTarget().getId().equalsIgnoreCase(id)) {
                            notePresent = true;
                        } else {
                            notePresent = false;
                        }
                    }
                    if (notePresent) {
                        if (notes != null && notes.size() > 0) {
                            // This check uses the untrimmed description. A description of only
                            // spaces counts as text here and is saved.
                            if (!noteDescription.isEmpty()) {
                                // A separate default instance is opened for this update, and it is
                                // closed after the commit.
                                Realm realm = Realm.getDefaultInstance();
                                if (realm.isInTransaction())
                                    realm.cancelTransaction();
                                realm.beginTransaction();
                                RealmQuery<NotesList> noteQuery = realm.where(NotesList.class);
                                // The stored note is looked up by the id of the note at this
                                // position. realm.commitTransaction() runs on both branches, so every beginTransaction()
                                // above is followed by one.
                                noteQuery.equalTo("id", notes.get(position).getId());
                                NotesList noteList = noteQuery.findFirst();
                                if (noteList == null) {
                                    realm.commitTransaction();
                                } else {
                                    noteList.setNotes(noteDescription);
                                    if (noteType != null) {
                                        noteList.setNoteType(noteType);
                                    }
                                    realm.commitTransaction();
                                    // Rebuilding from Realm without a loader replaces notes with
                                    // the query rows, so the new text appears while currentPage
                                    // and isLastPage stay as they were.
                                    reloadFromRealm(false);
                                }
                                realm.close();
                            } else if (noteDescription.isEmpty()) {
                                if (notes != null && notes.size() > position) {
                                    String deleteId = notes.get(position).getId();
                                    if (deleteId != null && !deleteId.isEmpty()) {
                                        // The deletion runs through the fragment's realm field. If
                                        // no stored row has this id, an empty transaction is
                                        // committed and the list is left as it is.
                                        realm.beginTransaction();
                                        RealmQuery<NotesList> noteQuery = realm.where(NotesList.class);
                                        noteQuery.equalTo("id", notes.get(position).getId());
                                        NotesList noteList = noteQuery.findFirst();
                                        if (noteList == null) {
                                            realm.commitTransaction();
                                        } else {
                                            noteList.deleteFromRealm();
                                            realm.commitTransaction();
                                            // The deleted row no longer matches the query, so the
                                            // rebuild drops it from notes.
                                            reloadFromRealm(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With position -1, each item is checked against the same per-type keys. Changes are
            // made only when an adapter exists.
            if (notes != null && notes.size() > 0) {
                for (int i = 0; i < notes.size(); i++) {
                    NotesList note = notes.get(i);
                    if (note != null) {
                        boolean notePresent = false;
                        if (noteType != null) {
                            if (noteType.equalsIgnoreCase("AGENDA")) {
                                if (note.getAgenda() != null && note.getAgenda().getId() != null && note.getAgenda().getId().equalsIgnoreCase(id))
                                    notePresent = true;
                            } else if (noteType.equalsIgnoreCase("SPEAKER")) {
                                if (note.getSpeaker() != null && note.getSpeaker().getId() != null && note.getSpeaker().getId() == Integer.parseInt(id))
                                    notePresent = true;
                            } else if (noteType.equalsIgnoreCase("PERSONAL")) {
                                if (note.getId() != null && note.getId().equalsIgnoreCase(id))
                                    notePresent = true;
                            } else if (noteType.equalsIgnoreCase("ATTENDEE") || noteType.equalsIgnoreCase("")) {
                                if (note.getTarget() != null && note.getTarget().getId() != null && note.getTarget().getId().equalsIgnoreCase(id))
                                    notePresent = true;
                            }
                        } else {
                            if (note.getTarget() != null && note.getTarget().getId() != null && note.getTarget().getId().equalsIgnoreCase(id))
                                notePresent = true;
                        }
                        if (notePresent && notesAdapter != null) {
                            if (notes != null && notes.size() > 0) {
                                // Here the description is trimmed, so text of only spaces counts
                                // as a deletion. That path removes the item from notes only and
                                // leaves the stored row in Realm.
                                if (!noteDescription.trim().isEmpty()) {
                                    Realm realm = Realm.getDefaultInstance();
                                    if (realm.isInTransaction())
                                        realm.cancelTransaction();
                                    realm.beginTransaction();
                                    // Items that came from reloadFromRealm are managed, so these
                                    // setters must run inside the open transaction.
                                    // copyToRealmOrUpdate then writes the item by primary key.
                                    notes.get(i).setNotes(noteDescription);
                                    if (noteType != null) {
                                        notes.get(i).setNoteType(noteType);
                                    }
                                    realm.copyToRealmOrUpdate(notes.get(i));
                                    realm.commitTransaction();
                                    reloadFromRealm(false);
                                    realm.close();
                                } else {
                                    notes.remove(i);
                                    notesAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
        if (notes != null && notes.size() != 0) {
            emptyMessage.setText("");
            notesRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            notesRecycler.setVisibility(View.GONE);
            if (NetworkUtils.isNetworkAvailable(context)) {
                emptyMessage.setText("");
                emptyImage.setImageResource(R.drawable.no_notes_found);
            } else {
                emptyMessage.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
            }
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new unmanaged note tagged with the saved event and organiser ids, puts it at the
     * top of notes, and stores it in Realm with copyToRealmOrUpdate. The transaction is opened
     * first and committed only at the end.
     */
    @Override
    public void addNote(String notesDate, String notedId, String noteType, String noteDescription) {
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction())
            realm.cancelTransaction();
        realm.beginTransaction();
        NotesList noteModel = new NotesList();
        noteModel.setEventId(helper.getSavedString(AppConstants.eventId));
        noteModel.setOrganiserId(helper.getSavedString(AppConstants.organizerId));
        // If an adapter exists and the list has items, the note is inserted and the adapter
        // notified. Otherwise a new adapter is built on the list and the list or empty view is
        // shown.
        if (notes != null && notesAdapter != null && notes.size() > 0) {
            noteModel.setNoteType(noteType);
            noteModel.setId(notedId);
            noteModel.setNotes(noteDescription);
            noteModel.setLocalCreatedAt(notesDate);
            // Index 0 places the new note at the top of the list, above the notes already shown.
            notes.add(0, noteModel);
            notesAdapter.notifyDataSetChanged();
        } else {
            if (notes != null) {
                noteModel.setNoteType(noteType);
                noteModel.setId(notedId);
                noteModel.setNotes(noteDescription);
                noteModel.setLocalCreatedAt(notesDate);
                notes.add(0, noteModel);
            }
            notesAdapter = new NotesAdapter(activity, context, notesRecycler, editListener, notes, layoutManager);
            notesRecycler.setAdapter(notesAdapter);
            if (notes != null && notes.size() != 0) {
                notesRecycler.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                notesRecycler.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        // The note is passed to Realm only after the list and view have been updated, between
        // realm.beginTransaction() and realm.commitTransaction().
        realm.copyToRealmOrUpdate(noteModel);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Order matters here. The API client and views are set up first, and realm is opened before
     * the first load, because the loadNotes callback and reloadFromRealm both use it.
     * reloadFromRealm runs synchronously and needs notesRecycler, layoutManager and editListener
     * to be ready.
     */
    public void initViews(View vv) {
        apiClient = ApiClient3.getInstance(context);
        toolbar = vv.findViewById(R.id.toolbar);
        toolbarTitle = vv.findViewById(R.id.toolbar_title);
        emptyMessage = vv.findViewById(R.id.txtEmpty);
        newNotesBanner = vv.findViewById(R.id.tvNewNoteRefresh);
        emptyImage = vv.findViewById(R.id.imgEmpty);
        emptyMessage = vv.findViewById(R.id.txtEmpty);
        notesRecycler = vv.findViewById(R.id.rvNotes);
        progressBar = vv.findViewById(R.id.progressBar);
        refreshLayout = vv.findViewById(R.id.swipeToRefresh);
        addNoteButton = vv.findViewById(R.id.linNewNote);
        emptyLayout = vv.findViewById(R.id.lin_no_search_result_found);
        // WrapContentLinearLayoutManager is the manager whose item count and visible positions the
        // scroll listener reads.
        layoutManager = new WrapContentLinearLayoutManager(context);
        notesRecycler.setLayoutManager(layoutManager);
        refreshLayout.setColorSchemeColors(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        emptyImage.setImageResource(R.drawable.no_notes_found);
        emptyMessage.setText("");
        newNotesBanner.setVisibility(View.GONE);
        // Kept open for the fragment's lifetime and closed in onDestroy. Any transaction left open
        // on it is cancelled so the first write can begin.
        realm = Realm.getDefaultInstance();
        if (realm.isInTransaction())
            realm.cancelTransaction();
        // Online, page 0 is fetched from the API. Offline, the stored notes are shown with paging
        // reset.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadNotes(currentPage, "swipe_refresh");
        } else {
            reloadFromRealm(true);
        }
        // The add-note button is shown only when the saved value "attendee_is_note_list_show"
        // equals "1", ignoring case.
        if (helper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1")) {
            addNoteButton.setVisibility(View.VISIBLE);
        } else {
            addNoteButton.setVisibility(View.GONE);
        }
        // Tapping the banner scrolls to the top when there are notes and then hides the banner.
        newNotesBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notes.size() > 0) {
                    notesRecycler.scrollToPosition(0);
                }
                newNotesBanner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears the static listener references and closes realm. A closed realm is what makes a late
     * loadNotes response return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have registered itself before this one is destroyed. The
        // identity check keeps that newer registration.
        if (editListener == this)
            editListener = null;
        if (addListener == this)
            addListener = null;
        // notesResults.removeAllChangeListeners() runs only when realm exists, realm.isClosed() is false and a query has been
        // made.
        if (realm != null && !realm.isClosed() && notesResults != null)
            notesResults.removeAllChangeListeners();
        if (realm != null && !realm.isClosed())
            realm.close();
    }
}
