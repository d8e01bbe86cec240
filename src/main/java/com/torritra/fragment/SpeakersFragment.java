/*
 * Shows a paged contact list for the saved event and organiser, with a local Realm store as the
 * list's source and a network call filling that store. refreshContacts starts an async Realm
 * query. Its change listener copies the results into contactList, builds or refreshes the
 * ContactAdapter, and calls loadContacts while no response has arrived yet and the network is up.
 * loadContacts requests "get_contact_us". On page 0 it first deletes the stored contacts for the
 * event and organiser, then inserts the returned ones, which fires the listener again. initViews
 * must run before the scroll and refresh callbacks, since it creates apiManager, realm and the
 * listener.
 */
package com.torritra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Contact;

import app.profile.fields.ContactAdapter;
import app.profile.contest.ConfirmDialogListener;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeakersFragment extends Fragment {

    private RecyclerView recycleSpeakers;
    private Toolbar toolbar;
    private TextView titleText;
    private RelativeLayout speakersLayout;

    private WrapContentLinearLayoutManager llm;
    private Context context;
    private Activity activity;
    private GeneralHelper helper;
    private ProgressBar progressBar;
    private ImageView imageEmpty;
    private TextView txtEmpty;
    private LinearLayout linearEmpty;
    private SwipeRefreshLayout swipeToRefresh;

    private Typeface typeface;
    private ContactAdapter contactAdapter;
    private List<Contact> contactList = new ArrayList<>();

    /**
     * Zero-based index of the next page to request; it only moves forward after a successful
     * response that is not the last page.
     */
    private int lastPageIndex = 0;
    private int lastVisibleItemPosition;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 3;
    /**
     * Blocks overlapping page requests from the scroll listener; cleared when a response or
     * failure arrives.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private String title = "";
    private int sectionTypeId = -1;
    private int totalPages = 0;
    /**
     * dataLoaded stays false until a response or failure comes back, and while it is false every
     * listener pass asks for a page. needsRealmReset makes only the first successful page-0
     * response after start or swipe refresh purge stored contacts.
     */
    private boolean dataLoaded = false, needsRealmReset = true;
    private io.realm.RealmChangeListener contactChangeListener;

    private io.realm.Realm realm;
    /**
     * Live async query result; each Realm write that touches matching rows re-runs
     * contactChangeListener.
     */
    private io.realm.RealmResults<Contact> contactResults;
    /**
     * One ACTION_CALL intent, shared by showCallDialog, which sets its number, and
     * onRequestPermissionsResult, which starts it after the permission is granted.
     */
    private Intent callIntent;

    /**
     * Packs title, section type and section id into the arguments bundle read back in
     * onCreateView.
     */
    public static SpeakersFragment newInstance(String title, int sectionTypeId, int sectionId) {
        SpeakersFragment fragment = new SpeakersFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments and runs initViews, which also starts the first Realm query. It then
     * moves the action bar to this fragment's toolbar, coloured with the saved event colour. The
     * host must be MainActivityWithSidePanel because of the casts, and Color.parseColor throws if
     * the saved colour string cannot be parsed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_speakers, container, false);

        context = getContext();
        activity = getActivity();
        helper = new GeneralHelper(context);

        Bundle args = getArguments();
        title = args.getString("title", "");
        sectionTypeId = args.getInt("section_type_id", -1);
        args.getInt("section_id", -1);
        initViews(view);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        // The old action bar is hidden before setSupportActionBar swaps in this toolbar, so only
        // one bar shows.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
        titleText.setText(title);
        titleText.setTypeface(typeface);


        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        // The navigation icon toggles the drawer on the side that matches the locale's layout
        // direction: the right drawer for RTL, the left one otherwise. Below API 17 the click does
        // nothing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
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
        // On API 21 and above the status bar takes the event colour. The layout flags let content
        // extend under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color

            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Checks the position only when the scroll state changes. Example: with 20 items and the
        // last visible position 17, 17 + 3 >= 20, so page lastPageIndex is requested and a loading
        // footer is added unless one is already there.
        recycleSpeakers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                int totalItemCount = llm.getItemCount();

                if (!isLastPage && !isLoading && (lastVisibleItemPosition + visibleThreshold >= totalItemCount)) {
                    isLoading = true;
                    if (contactAdapter != null && !contactAdapter.isLoadingAdded)
                        contactAdapter.addLoadingFooter();
                    loadContacts(lastPageIndex, "load more");
                }
            }
        });

        // Resets paging, marks stored contacts for purge on the next page-0 success, cancels
        // pending calls and drops the adapter, so the listener builds a fresh one. When offline
        // the spinner stops at once, but the local query still re-runs and shows stored contacts.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastPageIndex = 0;
                totalPages = 0;
                isLastPage = false;
                isLoading = true;
                needsRealmReset = true;
                apiManager.cancelAll();
                contactAdapter = null;
                // The snackbar is attached to the first child of the activity's content view.
                ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup viewGroup = (ViewGroup) vg.getChildAt(0);
                if (NetworkUtils.isNetworkAvailable(context))
                    helper.showSnackbar(viewGroup, "" + context.getResources().getString(R.string.syncing));
                else {
                    swipeToRefresh.setRefreshing(false);
                    helper.showSnackbar(viewGroup, context.getResources().getString(R.string.internet_err));
                }
                refreshContacts(true);
            }
        });

        return view;
    }

    /**
     * Request code 556 matches the request made in showCallDialog. An empty result array, which
     * means the request was cancelled, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 556: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // callIntent already carries the tel: number set before the permission
                    // request.
                    if (callIntent != null)
                        startActivity(callIntent);
                } else {
                    // On denial, a confirm dialog offers to open this app's details screen in
                    // system settings, where the permission can be granted by hand.
                    helper.showConfirmDialog(activity, context, context.getResources().getString(R.string.permission),
                            context.getResources().getString(R.string.call_permission_msg), context.getResources().getString(R.string.settings),
                            context.getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package",
                                            context.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
                return;
            }
        }
    }

    /**
     * Requests one zero-based page. The source string is used only in the debug log. Results reach
     * the list only through Realm writes that fire contactChangeListener, never by adding to
     * contactList directly.
     */
    public void loadContacts(int page, String source) {
        helper.logDebug("call_from", source + " Page = " + page);
        linearEmpty.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The centre progress bar shows only for the first page, and not while the swipe
            // spinner is already showing.
            if (page == 0 && !swipeToRefresh.isRefreshing())
                progressBar.setVisibility(View.VISIBLE);

            BodyParameterClass bpc = new BodyParameterClass(helper);
            // The page number and pagination flag go out as strings.
            bpc.current_page = "" + page;
            bpc.isPaginate = "1";
            apiManager.callApi("get_contact_us", bpc, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse stateCallResponse) {
                    dataLoaded = true;
                    isLoading = false;
                    // A closed Realm means the fragment was destroyed, so the callback stops
                    // before touching views or Realm; dataLoaded and isLoading have already been
                    // updated.
                    if (realm != null && realm.isClosed())
                        return;
                    progressBar.setVisibility(View.GONE);
                    recycleSpeakers.setVisibility(View.VISIBLE);

                    // On page 0 the in-memory list is cleared, and if a purge is pending, this
                    // event's and organiser's stored contacts are deleted in one transaction.
                    // Listeners are removed first so the emptied result does not reach the screen.
                    // They are attached again below only when the response has contacts.
                    if (page == 0 && contactList != null) {
                        contactList.clear();
                        if (needsRealmReset) {
                            needsRealmReset = false;
                            // Opens the default Realm if the field is null, so the purge has an
                            // instance to use.
                            if (realm == null) {
                                realm = io.realm.Realm.getDefaultInstance();
                            }
                            if (!realm.isClosed()) {
                                if (contactResults != null)
                                    contactResults.removeAllChangeListeners();
                            }
                            // An open transaction is cancelled first, because Realm throws when
                            // beginTransaction is called inside another transaction.
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            RealmQuery<Contact> realmQuery = realm.where(Contact.class);
                            realmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                            realmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                            realmQuery.findAll().deleteAllFromRealm();
                            realm.commitTransaction();
                        }
                    }

                    if (contactAdapter != null && contactAdapter.isLoadingAdded)
                        contactAdapter.removeLoadingFooter();
                    swipeToRefresh.setRefreshing(false);

                    if (stateCallResponse != null) {
                        // Only a status string equal to "200", compared ignoring case, is treated
                        // as success.
                        if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                            if (stateCallResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + stateCallResponse.getStatus());
                                Data data = stateCallResponse.getData();
                                if (data != null) {
                                    if (data.getContacts() != null && data.getContacts().size() > 0) {
                                        // Re-attaches the listener removed during the page-0
                                        // purge, so the rows inserted next update contactList.
                                        if (contactResults != null && contactChangeListener != null)
                                            contactResults.addChangeListener(contactChangeListener);
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        // insertOrUpdate overwrites existing rows by primary key
                                        // instead of duplicating them; the async query then
                                        // re-runs and refreshes the list.
                                        realm.insertOrUpdate(data.getContacts());
                                        realm.commitTransaction();
                                        if (contactAdapter != null)
                                            contactAdapter.notifyItemChanged(contactAdapter.getItemCount() - 1, contactList.size());
                                        isLoading = false;
                                    }
                                    // totalPages is reset on page 0, so a response without a page
                                    // count marks that page as the last.
                                    if (page == 0)
                                        totalPages = 0;
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // Example: with totalPages 3, a success on page 0 moves
                                    // lastPageIndex to 1, and a success on page 2 finds 3 - 1 == 2
                                    // and sets isLastPage. A count of 0 always ends paging, and -1
                                    // never does. The check uses lastPageIndex, not the page
                                    // argument.
                                    if (totalPages == 0 || ((totalPages != -1) && (totalPages - 1) == lastPageIndex)) {
                                        isLastPage = true;
                                    } else {
                                        lastPageIndex = lastPageIndex + 1;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            // A non-200 status goes to the helper with its status and message as
                            // strings.
                            helper.handleErrorStatus(activity, context, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                        }

                        // contactList is filled only by the listener. Right after a page-0 clear
                        // it can be empty, so the empty view may show until the listener refills
                        // the list and hides it.
                        if (contactList == null || contactList.size() == 0) {
                            recycleSpeakers.setVisibility(View.GONE);
                            linearEmpty.setVisibility(View.VISIBLE);
                        } else {
                            recycleSpeakers.setVisibility(View.VISIBLE);
                            linearEmpty.setVisibility(View.GONE);
                        }

                    }
                }

                // Clears the loading state like success does but changes neither Realm nor
                // lastPageIndex, so the next scroll trigger retries the same page.
                @Override
                public void onFailure(String s) {
                    dataLoaded = true;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeToRefresh.setRefreshing(false);
                    if (contactAdapter != null && contactAdapter.isLoadingAdded)
                        contactAdapter.removeLoadingFooter();
                    if (contactList == null || contactList.size() == 0) {
                        recycleSpeakers.setVisibility(View.GONE);
                        linearEmpty.setVisibility(View.VISIBLE);
                    } else {
                        recycleSpeakers.setVisibility(View.VISIBLE);
                        linearEmpty.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline: a first-page request shows the internet error in the empty view, while a
            // later page only blanks the text and keeps the current list.
            imageEmpty.setImageResource(R.drawable.internet);
            if (page == 0) {
                txtEmpty.setText(activity.getResources().getString(R.string.internet_err));
                recycleSpeakers.setVisibility(View.GONE);
                linearEmpty.setVisibility(View.VISIBLE);
            } else {
                txtEmpty.setText("");
            }
        }
    }

    /**
     * Shared API client created in initViews; cancelAll drops in-flight requests on refresh.
     */
    private ApiClient3 apiManager;

    /**
     * Binds views, tints the progress bar and swipe spinner with the event colour, opens the
     * default Realm, builds the change listener and starts the first query. It also rebuilds
     * helper from the activity.
     */
    public void initViews(View parentView) {
        apiManager = ApiClient3.getInstance(context);
        helper = new GeneralHelper(activity);

        toolbar = (Toolbar) parentView.findViewById(R.id.toolbar);
        titleText = (TextView) parentView.findViewById(R.id.toolbar_title);
        speakersLayout = (RelativeLayout) parentView.findViewById(R.id.relSpeakerFragment);
        speakersLayout.setBackgroundColor(context.getResources().getColor(R.color.notes_bg));
        linearEmpty = (LinearLayout) parentView.findViewById(R.id.lin_no_search_result_found);
        imageEmpty = (ImageView) parentView.findViewById(R.id.imgEmpty);
        txtEmpty = (TextView) parentView.findViewById(R.id.txtEmpty);
        swipeToRefresh = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeToRefresh);
        progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar);
        // SRC_IN replaces the spinner drawable's colour with the event colour and keeps its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        recycleSpeakers = (RecyclerView) parentView.findViewById(R.id.recycleSpeakers);
        llm = new WrapContentLinearLayoutManager(context);
        recycleSpeakers.setLayoutManager(llm);
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        swipeToRefresh.setColorSchemeColors(color);
        callIntent = new Intent(Intent.ACTION_CALL);
        realm = io.realm.Realm.getDefaultInstance();
        // A transaction left open on this thread's Realm is cancelled so later beginTransaction
        // calls do not throw.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        // Runs when the async query first loads and after each matching change. The results are
        // copied into the same contactList instance the adapter holds, so notifyDataSetChanged
        // shows them. The adapter is created on the first loaded pass. An unloaded result shows
        // the progress bar unless the swipe spinner is on.
        contactChangeListener = new io.realm.RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                if (contactResults != null && contactResults.isValid() && contactResults.isLoaded()) {
                    contactList.clear();
                    contactList.addAll(contactResults);
                    if (contactAdapter == null) {
                        contactAdapter = new ContactAdapter(activity, SpeakersFragment.this,
                                speakersLayout, context, contactList);
                        recycleSpeakers.setAdapter(contactAdapter);
                    } else {
                        contactAdapter.notifyDataSetChanged();
                    }
                    if (!contactList.isEmpty()) {
                        recycleSpeakers.setVisibility(View.VISIBLE);
                        linearEmpty.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (!swipeToRefresh.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                // Fetches page lastPageIndex while no response has arrived and the network is up.
                // Once dataLoaded is set, later Realm changes do not refetch.
                if (!dataLoaded && NetworkUtils.isNetworkAvailable(context)) {
                    loadContacts(lastPageIndex, "onCreate");
                } else {
                    // Offline, or after data has loaded, all loading indicators stop.
                    progressBar.setVisibility(View.GONE);
                    swipeToRefresh.setRefreshing(false);
                    if (contactAdapter != null && contactAdapter.isLoadingAdded)
                        contactAdapter.removeLoadingFooter();
                    // With nothing shown on the first page, for example an offline start with an
                    // empty store, the internet error replaces the list.
                    if (lastPageIndex == 0 && (contactAdapter == null || contactAdapter.getItemCount() <= 0)) {
                        recycleSpeakers.setVisibility(View.GONE);
                        imageEmpty.setImageResource(R.drawable.internet);
                        txtEmpty.setText(activity.getResources().getString(R.string.internet_err));
                        linearEmpty.setVisibility(View.VISIBLE);
                    } else {
                        txtEmpty.setText("");
                    }
                }
            }
        };
        refreshContacts(true);
    }

    /**
     * Listeners are detached before the Realm closes; loadContacts checks isClosed so that late
     * responses stop early.
     */
    @Override
    public void onDestroy() {
        if (realm != null && !realm.isClosed()) {
            if (contactResults != null) {
                contactResults.removeAllChangeListeners();
            }
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * With refresh set, paging is reset and dataLoaded is cleared, so the listener fetches page 0
     * again, and in-flight calls are cancelled. The query selects active contacts (is_deactive 0)
     * for the saved event and organiser, sorted by position ascending. Listeners on the old result
     * are removed so only the new query drives the list.
     */
    public void refreshContacts(boolean refresh) {
        if (refresh) {
            dataLoaded = false;
            lastPageIndex = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;

            apiManager.cancelAll();
            recycleSpeakers.setVisibility(View.VISIBLE);
            linearEmpty.setVisibility(View.GONE);
        }
        RealmQuery<Contact> query = realm.where(Contact.class);
        query.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
        query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        query.equalTo("is_deactive", 0);
        query.sort("position", Sort.ASCENDING);
        if (contactResults != null)
            contactResults.removeAllChangeListeners();
        // findAllAsync returns an unloaded result at once; the listener runs when the background
        // query completes.
        contactResults = query.findAllAsync();
        contactResults.addChangeListener(contactChangeListener);
    }

    /**
     * Shows a confirm dialog with the number as its message. On confirm the number goes into
     * callIntent, which starts at once if CALL_PHONE is granted; otherwise permission is requested
     * with code 556 and onRequestPermissionsResult starts the call.
     */
    public void showCallDialog(final String phoneNumber) {
        helper.showConfirmDialog(activity, context, "", phoneNumber, context.getResources().getString(R.string.call),
                context.getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The number is set before the permission check so the result handler can
                        // start the same intent.
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 556);
                        } else {
                            context.startActivity(callIntent);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
