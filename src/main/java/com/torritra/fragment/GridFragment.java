/*
 * Shows the bookmarked attendees, speakers, exhibitors, sponsors and agenda items of the current
 * event in one list, styled with the saved event colour. When a network is available it first
 * requests "bookmark_list" and writes the returned items into Realm. It always ends by re-querying
 * Realm in loadFromDatabase, which fills five shared lists for the adapter. Bookmark changes
 * arrive through onBookmarkChanged, which flips the isFav flag of the matching cached item inside
 * a write transaction and refreshes that category's adapter row. One Realm instance is opened
 * lazily by whichever method needs it first and is closed in onDestroy.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;
import com.torritra.models.statecall.offline.Sponsor;

import app.profile.contest.BookmarkListener;
import com.torritra.activity.FavouriteListener;

import app.main.adapter.FavouritesAdapter;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements both listener interfaces, so the adapter (through favouriteListener) and outside
 * callers (through the static instance field) call back into this same object.
 */
public class GridFragment extends Fragment implements FavouriteListener, BookmarkListener {


    /**
     * Created in initViews and used only by fetchBookmarks to send the bookmark request.
     */
    private com.torritra.api.ApiClient3 apiService;
    /**
     * Created in initViews from the activity; onCreateView reads the saved event colour through it
     * right after initViews, so that call order must be kept.
     */
    private GeneralHelper generalHelper;
    private Context context;
    private Activity activity;
    /**
     * Opened with Realm.getDefaultInstance() on first use and closed and nulled in onDestroy;
     * every writer cancels a leftover transaction before beginning its own.
     */
    private Realm realm;
    private Toolbar toolbar;
    /**
     * Parsed once from the saved event colour string; Color.parseColor throws
     * IllegalArgumentException if that string is not a colour it understands.
     */
    private int toolbarColor;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FavouritesAdapter adapter;
    private TextView toolbarTitle;
    private Typeface typeface;
    private LinearLayout noResultLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private boolean dataLoaded;

    private FavouriteListener favouriteListener;
    /**
     * Static handle for delivering bookmark changes to the showing screen; set in onCreateView and
     * cleared in onDestroyView only while it still points to this fragment.
     */
    public static BookmarkListener instance = null;

    /**
     * loadFromDatabase refills these five lists with clear and addAll rather than replacing them,
     * so the list objects placed in dataMap stay the ones the adapter already holds.
     */
    private List<Attendee> attendees = new ArrayList<>();
    private List<Speaker> speakers = new ArrayList<>();
    private List<Exhibitor> exhibitors = new ArrayList<>();
    private List<Sponsor> sponsors = new ArrayList<>();
    private List<Agenda> agendas = new ArrayList<>();


    private String title = "";
    /**
     * Starts each load as true and is set to false as soon as any category returns a favourite; it
     * then picks between the empty-state layout and the list.
     */
    private boolean noData = true;
    /**
     * Keys "attendee", "speaker", "exhibitor", "sponsor" and "agenda" map to the five lists; the
     * adapter receives this map once, when it is first created.
     */
    Map<String, Object> dataMap = new HashMap<>();


    /**
     * Stores the values in the argument bundle so they survive fragment recreation; onCreateView
     * reads them back with "" and -1 as defaults.
     */
    public static GridFragment newInstance(String title, String cameFrom, int sectionTypeId, int elementId) {
        GridFragment fragment = new GridFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", elementId);
        args.putString("camefrom", cameFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores one SpeakerAgendaModel per agenda and speaker pair, scoped to the saved event and
     * organizer ids. Each pair is written and committed in its own transaction, so pairs before a
     * failing one stay saved. Pairs with a null agenda, speaker list, speaker, agenda _id or
     * assign id are skipped.
     */
    private void saveAgendaSpeakers(List<Agenda> agenda) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        for (int i = 0; i < agenda.size(); i++) {
            if (agenda.get(i) != null && agenda.get(i).getSpeakers() != null) {
                for (int j = 0; j < agenda.get(i).getSpeakers().size(); j++) {
                    if (agenda.get(i).getSpeakers().get(j) != null && agenda.get(i).get_id() != null && agenda.get(i).getSpeakers().get(j).getAssign_id() != null) {
                        // The link key is the agenda's _id, a comma and then the speaker's
                        // assign id, so no two pairs share it. For example, _id "12" and assign
                        // id "5" give "12,5". The same string is used as the primary key passed to
                        // createObject.
                        String speakerIdCommaSeperated = agenda.get(i).get_id() +
                                "," +
                                agenda.get(i).getSpeakers().get(j).getAssign_id();
                        // beginTransaction throws if a transaction is already open on this thread,
                        // so any leftover one is cancelled first, which discards its uncommitted
                        // changes.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // Looks for an existing link with the same key within the current event
                        // and organizer before creating one.
                        SpeakerAgendaModel speakerAgendaModel = realm.where(SpeakerAgendaModel.class)
                                .equalTo("agenda_speaker_id", speakerIdCommaSeperated)
                                .equalTo("event_id", generalHelper.getSavedString(com.torritra.helper.AppConstants.eventId))
                                .equalTo("organizer_id", generalHelper.getSavedString(com.torritra.helper.AppConstants.organizerId))
                                .findFirst();
                        System.out.println("Something with speakerIdCommaSeperated -- " + speakerIdCommaSeperated);
                        // With no usable link for this pair, a new managed row is created with the
                        // comma key as its primary key; the setters below then fill it in the same
                        // transaction.
                        if (speakerAgendaModel == null || !speakerAgendaModel.isValid()) {
                            speakerAgendaModel = realm.createObject(SpeakerAgendaModel.class, speakerIdCommaSeperated);
                        }
                        speakerAgendaModel.setEvent_id(generalHelper.getSavedString(com.torritra.helper.AppConstants.eventId));
                        speakerAgendaModel.setOrganizer_id(generalHelper.getSavedString(com.torritra.helper.AppConstants.organizerId));
                        speakerAgendaModel.setAgenda_id(agenda.get(i).getId());
                        speakerAgendaModel.setSpeaker_assign_id(agenda.get(i).getSpeakers().get(j).getAssign_id());
                        realm.copyToRealmOrUpdate(speakerAgendaModel);
                        realm.commitTransaction();

                    }

                }
            }
        }
    }


    /**
     * Order matters here: arguments are read first, then initViews creates the helpers and finds
     * the views, then the toolbar and status bar are styled, and only then does loading start.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favourites, container, false);

        context = getContext();
        activity = getActivity();

        // Handed to the adapter in loadFromDatabase so the adapter can call back here, for example
        // to hide the progress bar.
        favouriteListener = this;
        instance = this;
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title", "");
            int section_type_id = args.getInt("section_type_id", -1);
            int section_id = args.getInt("section_id", -1);
            String camefrom = args.getString("camefrom", "");
        }
        initViews(view);

        // Needs generalHelper, so it must stay after initViews.
        toolbarColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        typeface = generalHelper.loadTypeface(com.torritra.helper.AppConstants.robotoRegularFont);

        toolbar.setBackgroundColor(toolbarColor);

        // Inside the side-panel activity the navigation icon opens or closes the drawer; in any
        // other activity it is a back arrow, and the activity is cast to AppCompatActivity
        // instead.
        if (activity instanceof MainActivityWithSidePanel) {
            ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
            ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(toolbarColor));
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
            toolbarTitle.setText(title);
            toolbarTitle.setTypeface(typeface);
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drawer toggling only happens from API 17 up, so on older devices the icon
                    // does nothing. The drawer sits on the right in RTL locales and on the left
                    // otherwise, so the gravity follows the default locale's layout direction.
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

        } else {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(toolbarColor));
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
            toolbarTitle.setText(title);
            toolbarTitle.setTypeface(typeface);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves this screen the same way the system back button would.
                    activity.onBackPressed();
                }
            });
        }

        // For setStatusBarColor to take effect, the window must draw the system bar backgrounds
        // and must not have a translucent status bar, so both flags are set before the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(toolbarColor);

            // Lets the layout extend under the status bar while keeping the insets stable as the
            // system bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Online, the server is asked first and its success path ends in loadFromDatabase;
        // offline, the spinner is shown and the cached favourites are read straight away.
        if (NetworkUtils.isNetworkAvailable(context)) {
            fetchBookmarks();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            loadFromDatabase();

        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // The toast is anchored to the first child of the activity's content view rather
                // than to this fragment's own view.
                ViewGroup v = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

                if (NetworkUtils.isNetworkAvailable(context)) {
                    generalHelper.showToast(v, "" + context.getResources().getString(R.string.syncing));
                    fetchBookmarks();
                } else {
                    generalHelper.showToast(v, context.getResources().getString(R.string.internet_err));
                    loadFromDatabase();

                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Only clears the static handle if no newer fragment has replaced it, so that fragment's
        // registration is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Nulling the field after closing means any later call opens a fresh instance instead of
        // touching a closed one.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        realm = null;
        super.onDestroy();
    }


    @Override
    public void onBookmarkChanged(String userType, String screenToUpdate, int position, String id, String sta) {
        generalHelper.logDebug("bookmark_update", "User type = " + userType + " screen to update = " + screenToUpdate + " Position = " + position + " id = " + id + " sta = " + sta);

        if (userType.equalsIgnoreCase("SPEAKER")) {
            if (speakers != null && speakers.size() > 0) {
                for (int i = 0; i < speakers.size(); i++) {
                    // Speakers are matched by number, so id " 7 " trims and parses to 7 and
                    // matches a speaker whose id is 7; a non-numeric id makes parseInt throw
                    // NumberFormatException.
                    if (speakers.get(i) != null && speakers.get(i).getId() != null &&
                            speakers.get(i).getId().intValue() == Integer.parseInt(id.trim())) {
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        // The list items come from RealmResults and are managed objects, so
                        // changing isFav needs an open write transaction, and the change reaches
                        // the database on commit.
                        realm.beginTransaction();
                        speakers.get(i).setIsFav(sta);
                        realm.commitTransaction();
                        break;
                    }
                }

                // With no adapter yet there is no row to refresh; the Realm change above has
                // already been committed.
                if (adapter == null) {
                    return;
                }
                adapter.notifyItemChanged(1);
            }
        } else if (userType.equalsIgnoreCase("ATTENDEE")) {
            if (attendees != null && attendees.size() > 0) {
                for (int i = 0; i < attendees.size(); i++) {
                    // The other categories compare the trimmed string form of the id with the
                    // trimmed id argument, so "07" does not match 7 here.
                    if (attendees.get(i) != null && attendees.get(i).getId() != null &&
                            attendees.get(i).getId().toString().trim().equals(id.trim())) {
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        attendees.get(i).setIsFav(sta);
                        realm.commitTransaction();
                        break;
                    }
                }
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
            }

        } else if (userType.equalsIgnoreCase("EXHIBITOR")) {
            if (exhibitors != null && exhibitors.size() > 0) {
                for (int i = 0; i < exhibitors.size(); i++) {
                    if (exhibitors.get(i) != null && exhibitors.get(i).getId() != null &&
                            exhibitors.get(i).getId().toString().trim().equals(id.trim())) {
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        exhibitors.get(i).setIsFav(sta);
                        realm.commitTransaction();
                        break;
                    }
                }

                if (adapter == null) {
                    return;
                }
                adapter.notifyItemChanged(2);
            }

        } else if (userType.equalsIgnoreCase("SPONSER")) {
            if (sponsors != null && sponsors.size() > 0) {
                for (int i = 0; i < sponsors.size(); i++) {
                    if (sponsors.get(i) != null && sponsors.get(i).getId() != null &&
                            sponsors.get(i).getId().toString().trim().equals(id.trim())) {
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        sponsors.get(i).setIsFav(sta);
                        realm.commitTransaction();
                        break;
                    }
                }

                if (adapter == null) {
                    return;
                }
                adapter.notifyItemChanged(3);
            }

        } else if (userType.equalsIgnoreCase("AGENDA_FAV")) {
            if (agendas != null && agendas.size() > 0) {
                for (int i = 0; i < agendas.size(); i++) {
                    if (agendas.get(i) != null && agendas.get(i).getId() != null &&
                            agendas.get(i).getId().toString().trim().equals(id.trim())) {
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        agendas.get(i).setIsFav(sta);
                        realm.commitTransaction();
                        break;
                    }
                }

                if (adapter == null) {
                    return;
                }
                adapter.notifyItemChanged(4);
            }

        }


    }

    /**
     * Creates the API client and helper used by the rest of the class. It finds the views and
     * tints the spinner and the pull-to-refresh indicator with the saved event colour. It must run
     * before any other method touches these fields.
     */
    public void initViews(View view) {
        apiService = com.torritra.api.ApiClient3.getInstance(context);
        generalHelper = new GeneralHelper(activity);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);


        noResultLayout = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);
        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);

        emptyText = view.findViewById(R.id.txtEmpty);
        emptyText.setText("");
        // The empty state defaults to the no-favourites image with blank text; the offline paths
        // switch it to the internet image and error text.
        emptyImage.setImageResource(R.drawable.no_favorites);

        emptyText.setText("");

        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        RelativeLayout main = view.findViewById(R.id.relSpeakerFragment);
        progressBar = view.findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and paints it in the event colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(com.torritra.helper.AppConstants.eventColor)), android.graphics.PorterDuff.Mode.SRC_IN);
        recyclerView = view.findViewById(R.id.recycleSpeakers);
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor(generalHelper.getSavedString(com.torritra.helper.AppConstants.eventColor)));
    }


    /**
     * Reached through one of the listener interfaces, so callers such as the adapter can hide the
     * spinner; it only changes the view if the spinner is showing.
     */
    @Override
    public void hideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * With a network, it posts the request and handles the reply in the callback below. Without
     * one, it shows the internet error state at once and does not read Realm. The spinner is shown
     * only when the pull-to-refresh indicator is not already turning, so the two never show
     * together.
     */
    public void fetchBookmarks() {
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            emptyImage.setImageResource(R.drawable.no_favorites);
            if (!swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            apiService.callApi("bookmark_list", bpc, new ApiCallback3() {

                @Override
                public void onSuccess(com.torritra.models.statecall.StateCallResponse response) {
                    // noData is reset to true here and at the start of loadFromDatabase, which
                    // sets it to false when some category has results.
                    noData = true;
                    dataLoaded = true;
                    noResultLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();
                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.beginTransaction();
                                // Null or empty categories are skipped. insertOrUpdate overwrites
                                // rows that have the same primary key, and cached rows missing
                                // from the response are left as they were.
                                if (data.getAttendees() != null && data.getAttendees().size() > 0) {
                                    realm.insertOrUpdate(data.getAttendees());
                                }
                                if (data.getSpeakers() != null && data.getSpeakers().size() > 0) {
                                    realm.insertOrUpdate(data.getSpeakers());
                                }
                                if (data.getExhibitors() != null && data.getExhibitors().size() > 0) {
                                    realm.insertOrUpdate(data.getExhibitors());
                                }
                                if (data.getSponsors() != null && data.getSponsors().size() > 0) {
                                    realm.insertOrUpdate(data.getSponsors());
                                }
                                if (data.getAgenda() != null && data.getAgenda().size() > 0) {
                                    realm.insertOrUpdate(data.getAgenda());
                                }
                                realm.commitTransaction();
                                // speaker links run their own transactions, so they are saved after the commit
                                if (data.getAgenda() != null && data.getAgenda().size() > 0) {
                                    saveAgendaSpeakers(data.getAgenda());
                                }
                                // The screen is rebuilt from Realm rather than from the response,
                                // so online and offline show the same filtered list of up to four
                                // items per category.
                                loadFromDatabase();
                                return;
                            }
                        } else {
                            generalHelper.handleErrorStatus(activity, context, response.getStatus() + "", response.getMessage() + "");
                        }

                    }
                    // Reached on every unsuccessful path above, so the list is hidden and all
                    // loading indicators are stopped.
                    recyclerView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Stops every loading indicator and shows the empty layout; the lists and adapter
                // keep whatever they held before.
                public void onFailure(String response) {
                    dataLoaded = true;
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    noResultLayout.setVisibility(View.VISIBLE);

                }
            });
        } else {
            // Fetching needs a network, so this branch only shows the internet error image and
            // text.
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            emptyImage.setImageResource(R.drawable.internet);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each query keeps items of the saved event and organizer that are marked "YES" as favourites
     * and are not deactivated, sorts them and keeps at most four. Field names differ by model:
     * attendees use "organiser_id", the others use "organiserId", and agenda uses "eventId" and a
     * string "0" for "isDeactive". The queries run between beginTransaction and commitTransaction,
     * so a leftover transaction is cancelled first.
     */
    public void loadFromDatabase() {
        noData = true;
        noResultLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realm.beginTransaction();
        RealmResults<Attendee> method_results = null;

        // Attendees come newest id first; speakers, exhibitors and sponsors by ascending position;
        // agenda by track date, then start time. With six favourite speakers at positions 1 to 6,
        // limit(4) keeps positions 1 to 4.
        method_results = realm.where(Attendee.class)
                .equalTo("event_id", generalHelper.getSavedString(com.torritra.helper.AppConstants.eventId))
                .equalTo("organiser_id", generalHelper.getSavedString(com.torritra.helper.AppConstants.organizerId))
                .equalTo("isFav", "YES")
                .equalTo("is_deactive", 0)
                .sort("id", Sort.DESCENDING).limit(4)
                .findAll();

        RealmResults<Speaker> method_results2 = null;

        method_results2 = realm.where(Speaker.class)
                .equalTo("event_id", generalHelper.getSavedString(com.torritra.helper.AppConstants.eventId))
                .equalTo("organiserId", generalHelper.getSavedString(com.torritra.helper.AppConstants.organizerId))
                .equalTo("isFav", "YES")
                .equalTo("is_deactive", 0)
                .sort("position", Sort.ASCENDING).limit(4)
                .findAll();

        RealmResults<Exhibitor> method_results3 = null;

        method_results3 = realm.where(Exhibitor.class)
                .equalTo("event_id", generalHelper.getSavedString(com.torritra.helper.AppConstants.eventId))
                .equalTo("organiserId", generalHelper.getSavedString(com.torritra.helper.AppConstants.organizerId))
                .equalTo("isFav", "YES")
                .sort("position", Sort.ASCENDING)
                .equalTo("is_deactive", 0)
                .limit(4)
                .findAll();

        RealmResults<Sponsor> method_results4 = null;

        method_results4 = realm.where(Sponsor.class)
                .equalTo("event_id", generalHelper.getSavedString(com.torritra.helper.AppConstants.eventId))
                .equalTo("organiserId", generalHelper.getSavedString(com.torritra.helper.AppConstants.organizerId))
                .equalTo("isFav", "YES")
                .equalTo("is_deactive", 0)
                .sort("position", Sort.ASCENDING).limit(4)
                .findAll();

        RealmResults<Agenda> method_results5 = null;

        method_results5 = realm.where(Agenda.class)
                .equalTo("eventId", generalHelper.getSavedString(com.torritra.helper.AppConstants.eventId))
                .equalTo("organiserId", generalHelper.getSavedString(com.torritra.helper.AppConstants.organizerId))
                .equalTo("isFav", "YES")
                .equalTo("isDeactive", "0")
                .sort("agendaTrackDate", Sort.ASCENDING, "startTimeMilli", Sort.ASCENDING).limit(4)
                .findAll();

        realm.commitTransaction();
        dataMap.clear();
        // A non-empty result replaces the list contents and clears noData; an empty result empties
        // the list. A non-empty result that is not loaded or not valid matches neither branch and
        // leaves the list as it was.
        if (method_results != null && method_results.isLoaded() && method_results.isValid() && method_results.size() > 0) {
            attendees.clear();
            noData = false;
            attendees.addAll(method_results);

        } else if (method_results == null || method_results.size() == 0) {
            attendees.clear();
        }
        // The same list object is put back under its key each time, so the adapter's map keeps
        // pointing at current data.
        dataMap.put("attendee", attendees);
        if (method_results2 != null && method_results2.isLoaded() && method_results2.isValid() && method_results2.size() > 0) {
            speakers.clear();
            noData = false;
            speakers.addAll(method_results2);

        } else if (method_results2 == null || method_results2.size() == 0) {
            speakers.clear();
        }
        dataMap.put("speaker", speakers);
        if (method_results3 != null && method_results3.isLoaded() && method_results3.isValid() && method_results3.size() > 0) {
            exhibitors.clear();
            noData = false;
            exhibitors.addAll(method_results3);

        } else if (method_results3 == null || method_results3.size() == 0) {
            exhibitors.clear();
        }
        dataMap.put("exhibitor", exhibitors);
        if (method_results4 != null && method_results4.isLoaded() && method_results4.isValid() && method_results4.size() > 0) {
            sponsors.clear();
            noData = false;
            sponsors.addAll(method_results4);

        } else if (method_results4 == null || method_results4.size() == 0) {
            sponsors.clear();
        }
        dataMap.put("sponsor", sponsors);
        if (method_results5 != null && method_results5.isLoaded() && method_results5.isValid() && method_results5.size() > 0) {
            agendas.clear();
            noData = false;
            agendas.addAll(method_results5);

        } else if (method_results5 == null || method_results5.size() == 0) {
            agendas.clear();
        }
        dataMap.put("agenda", agendas);
        // The adapter is built only once. Later loads only notify it, because dataMap and its
        // lists are the same objects it already holds.
        if (adapter == null) {
            adapter = new FavouritesAdapter(activity, context, dataMap, favouriteListener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        progressBar.setVisibility(View.GONE);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // With no favourites in any category, the empty layout replaces the list. It shows the
        // no-favourites image when online and the internet error when offline; for example,
        // opening the screen offline with no cached favourites ends here with the internet image.
        if (noData) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                emptyText.setText("");
                emptyImage.setImageResource(R.drawable.no_favorites);
            } else {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
            }
            noResultLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


}
