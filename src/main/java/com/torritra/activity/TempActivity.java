/*
 * Shows the user's events as a horizontal list, fetched page by page from the 'multi_events'
 * endpoint, above a tab pager with upcoming and past event fragments. onCreate colours the status
 * bar from the saved event colour. It then calls setupViews, which binds the views and saves the
 * default event id, organizer id and API key, then starts the first load and builds the tabs. When
 * a load succeeds with launchFlag set, the saved ids are replaced and a state call runs. Its
 * listener picks the next screen from notificationType and finishes this one.
 */
package com.torritra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.fragment.EventListFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.SpacingItemDecoration;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.UserEvent;

import app.profile.fields.MyEventsAdapter;

import java.util.ArrayList;
import java.util.List;

public class TempActivity extends AppCompatActivity {

    /**
     * activity is this screen, used for API calls, the adapter, dialogs and intents; context is
     * the application context, used for the helper and the see-all intent.
     */
    private Activity activity;
    private Toolbar toolbar;
    private Context context;
    private GeneralHelper helper;
    private FrameLayout eventListContainer;
    private RecyclerView eventList;
    private ApiClient2 eventApi;
    private LinearLayoutManager layoutManager;
    private MyEventsAdapter adapter;
    private RelativeLayout progressLayout;
    private boolean isLoading;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EventPagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    private TextView seeAllText;
    /**
     * setupTabs fills the titles and fragments lists in step, so index i of each describes the
     * same tab.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * The backing list handed to MyEventsAdapter. It is cleared and refilled in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<UserEvent> userEvents = new ArrayList<>();
    private List<EventListFragment> tabFragments = new ArrayList<>();

    private void loadEvents(int page, String searchPhrase, String searchType) {

        // The progress layout appears on every call and is hidden again on each path: success,
        // failure or no network.
        progressLayout.setVisibility(View.VISIBLE);

        if (NetworkUtils.isNetworkAvailable(activity)) {
            final BodyParameterClass parameterClass = new BodyParameterClass(helper);
            // Page numbers start at 0. The page is sent as a string, pagination is always
            // requested, and the search phrase is sent as input.
            parameterClass.current_page = page + "";
            parameterClass.isPaginate = "1";
            parameterClass.input = searchPhrase;

            eventApi.postRequest(activity, "multi_events", parameterClass, new ApiCallback() {

                @Override
                public void onSuccess(MainResponse result) {

                    progressLayout.setVisibility(View.GONE);

                    eventListContainer.setVisibility(View.VISIBLE);

                    // Page 0 starts a fresh list, so earlier results are dropped before the new
                    // ones are added; later pages append.
                    if (page == 0) {
                        if (userEvents != null) {
                            userEvents.clear();
                        }
                    }
                    if (result != null) {
                        if (result.getStatus() == 200) {
                            if (result.getData() != null) {
                                System.out.println("Something with event list response - " + result.getStatus());
                                Data resultResponse = result.getData();
                                // Only a non-empty page adds items. The first such page creates
                                // and attaches the adapter, and later ones only notify it.
                                if (resultResponse != null && resultResponse.getUserEvents() != null && resultResponse.getUserEvents().size() > 0) {
                                    userEvents.addAll(resultResponse.getUserEvents());

                                    if (adapter == null) {
                                        adapter = new MyEventsAdapter(activity, null, activity, userEvents);
                                        eventList.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                    isLoading = false;
                                }
                            }

                            // Runs on any 200 response, even one without data, when launchFlag is
                            // non-empty. It saves the launch event's id and key, shows a
                            // non-cancelable indicator dialog, and starts StateCallHandler, whose
                            // result goes to stateCallListener.
                            if (!launchFlag.equalsIgnoreCase("")) {
                                helper.saveString(AppConstants.eventId, eventId);
                                helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                helper.saveString(AppConstants.apiKey, eventKey);

                                Dialog progressDialog = new IndicatorDialog(activity,false);
                                progressDialog.show();
                                progressDialog.setCancelable(false);

                                new StateCallHandler(activity, "MainActivityWithSidePanel", false, stateCallListener, helper.getSavedString(AppConstants.eventId));
                            }

                        } else {
                            // Any status other than 200 is handed, with its message, to the
                            // helper's error handling.
                            helper.handleErrorStatus(activity, activity, result.getStatus() + "", result.getMessage() + "");
                        }
                    }

                    // The final visibility depends only on whether any events are held, overriding
                    // the VISIBLE set at the start of the callback.
                    if (userEvents != null && userEvents.size() != 0) {
                        eventListContainer.setVisibility(View.VISIBLE);
                    } else {
                        eventListContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String error) {

                    progressLayout.setVisibility(View.GONE);

                    // On failure, the list stays visible only if events from earlier pages remain
                    // and this was not a first-page search.
                    if (userEvents == null || userEvents.size() == 0 ||
                            (searchType.equalsIgnoreCase("search") && page == 0)) {
                        eventListContainer.setVisibility(View.GONE);
                    } else {
                        eventListContainer.setVisibility(View.VISIBLE);

                    }
                }
            });
        } else {

            progressLayout.setVisibility(View.GONE);

            // Without a network, only a first-page load hides the list; a later page keeps what
            // was already shown.
            if (page == 0) {
                eventListContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The current page index; onCreate loads with its initial value of 0.
     */
    private int page = 0;

    /**
     * All empty by default. launchFlag gates the state call after loading, and eventId and
     * eventKey are the values that call saves.
     */
    private String launchFlag = "", eventId = "", eventKey = "", notificationCall = "";

    //State call callback
    private String notificationType = "", feedId = "", targetId = "";
    private String postType = "";
    private String firstName = "", lastName = "", thumbUrl = "";

    /**
     * Handles the state call started after loading. Only the result '200' navigates anywhere; any
     * other result leaves this screen open.
     */
    private StateCallHandler.StateCallListener stateCallListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String result, String msg, StateCallResponse stateCallResponse) {

            if (result.equalsIgnoreCase("200")) {
                Intent intent;

                // notificationType picks the target screen. '1' opens a feed post, '2' an attendee
                // profile, '5' a single chat, and '3' or '6' the main screen with that type.
                // Anything else, including the default empty string, opens the main screen with a
                // cleared back stack in a new task.
                if (notificationType.equalsIgnoreCase("1")) {
                    intent = new Intent(activity, FeedPostInfoActivity.class);
                    intent.putExtra("screen_from", "notification_list");
                    intent.putExtra("posttype", postType);
                    intent.putExtra("feedId", feedId);
                    intent.putExtra("notificationCallForFinishCall", notificationCall);
                } else if (notificationType.equalsIgnoreCase("2")) {
                    intent = new Intent(activity, AttendeeProfileActivity.class);
                    intent.putExtra("cameFrom", "notification");
                    intent.putExtra("targetId", targetId);
                } else if (notificationType.equalsIgnoreCase("5")) {
                    intent = new Intent(activity, SingleUserChatActivity.class);
                    intent.putExtra("type", "5");
                    intent.putExtra("chat_id", feedId);
                    intent.putExtra("firstName", firstName);
                    intent.putExtra("lastName", lastName);
                    intent.putExtra("thumb", thumbUrl);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("cameFrom", "TempActivity");
                } else if (notificationType.equalsIgnoreCase("3")) {
                    intent = new Intent(activity, MainActivityWithSidePanel.class);
                    intent.putExtra("type", "3");
                } else if (notificationType.equalsIgnoreCase("6")) {
                    intent = new Intent(activity, MainActivityWithSidePanel.class);
                    intent.putExtra("type", "6");
                } else {
                    intent = new Intent(activity, MainActivityWithSidePanel.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // This screen finishes after starting the next one, so back does not return here.
                startActivity(intent);
                activity.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torritra.maicci.R.layout.multievent_new_layout);

        activity = this;
        context = getApplicationContext();
        helper = new GeneralHelper(context);

        // The saved event colour must parse as a colour string. It goes through Color.parseColor
        // here and again for the toolbar and the progress bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setupViews();

        // Starts page 0 with an empty search. Because the search type is 'onCreate', the
        // first-page search rule in onFailure does not apply.
        loadEvents(page, "", "onCreate");

        setupTabs();
    }

    public void setupViews() {
        eventApi = ApiClient2.getInstance(activity);

        toolbar = (Toolbar) findViewById(com.torritra.maicci.R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        tabLayout = (TabLayout) findViewById(com.torritra.maicci.R.id.tabLayout);
        eventListContainer = (FrameLayout) findViewById(com.torritra.maicci.R.id.frmMyEventMain);
        eventList = (RecyclerView) findViewById(com.torritra.maicci.R.id.rvEventList);
        viewPager = (ViewPager) findViewById(com.torritra.maicci.R.id.viewpagerEventLists);
        progressLayout = (RelativeLayout) findViewById(com.torritra.maicci.R.id.relEventListProgress);
        progressBar = (ProgressBar) findViewById(com.torritra.maicci.R.id.progressBar);
        seeAllText = (TextView) findViewById(com.torritra.maicci.R.id.txtSeeAll);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        eventList.setLayoutManager(layoutManager);

        // The horizontal list gets item spacing from SpacingItemDecoration with the arguments 8
        // and 0.
        SpacingItemDecoration decoration = new SpacingItemDecoration(4 * 2, 0);
        eventList.addItemDecoration(decoration);

        seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openEventList = new Intent(context, NewEventListActivity.class);
                openEventList.putExtra("camefrom", "EventList");
                openEventList.putExtra("openfor", "myevent_list");
                openEventList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(openEventList);
            }
        });

        // Resets the saved event id, organizer id and API key to the built-in values on each
        // setupViews. SwitchEventActivity reads the same id keys, and a successful launch state
        // call replaces them later.
        helper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        helper.saveString(AppConstants.apiKey, AppConstants.secretHash);
    }

    public void setupTabs() {
        // Titles come from string resources, while the fragments get fixed English labels. Both
        // lists must keep the same length, because getPageTitle indexes titles by pager position.
        tabTitles.add(getResources().getString(com.torritra.maicci.R.string.upcoming_events));
        tabTitles.add(getResources().getString(com.torritra.maicci.R.string.past_events));

        tabFragments.add(EventListFragment.newInstance("Upcoming Events"));
        tabFragments.add(EventListFragment.newInstance("Past Events"));
        pagerAdapter = new EventPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A pager adapter over the lists built in setupTabs. The lists are held by reference, so later
     * changes to them show through the adapter.
     */
    public class EventPagerAdapter extends FragmentPagerAdapter {

        List<EventListFragment> items;
        List<String> titles;

        public EventPagerAdapter(FragmentManager fm, List<EventListFragment> items, List<String> titles) {
            super(fm);
            this.items = items;
            this.titles = titles;
        }

        // page count
        @Override
        public int getCount() {
            // The page count follows the fragment list; titles are looked up by the same
            // positions.
            return items.size();
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance for a position on every call.
            return items.get(position);
        }
    }
}
