/*
 * Shows the user's events as a horizontal strip loaded page by page from the "multi_events"
 * endpoint, above a two-tab pager of upcoming and past event lists, with the toolbar, status bar,
 * tabs and spinner tinted by the saved event colour. onCreateView reads the arguments from
 * newInstance, tints the window, lets initViews bind the views and set up the toolbar for the host
 * activity, syncs the language preferences, then calls loadEvents for page 0 and setupTabs.
 * loadEvents needs the views and apiService that initViews sets, so that order must be kept. When
 * a request runs with a non-empty searchQuery, loadEvents starts a StateCallHandler whose
 * navigationCallback uses the notification fields to pick the next screen.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.EventListActivityNotification;
import com.torritra.activity.FeedPostInfoActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.NewEventListActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.SpacingItemDecoration;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LanguageData;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.UserEvent;

import app.profile.fields.MyEventsAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiEventListFragment extends Fragment {
    private ViewPager viewPager;
    private Toolbar toolbar;
    private TextView seeAllText;
    private Context context;
    private TabLayout tabLayout;
    private ApiClient2 apiService;
    private Activity activity;
    private GeneralHelper generalHelper;
    private EventPagerAdapter pagerAdapter;

    /**
     * Parallel to tabs: title i labels fragment i. setupTabs appends to both, so calling it a
     * second time would duplicate every tab.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Gathers events across pages for the horizontal strip; loadEvents clears it on page 0, so a
     * first-page load replaces the list instead of adding to it.
     */
    private List<UserEvent> userEvents = new ArrayList<>();
    private List<EventListFragment> tabs = new ArrayList<>();

    /**
     * Page number that onCreateView passes to loadEvents; 0 is the first page and triggers the
     * reset of userEvents.
     */
    private int currentPage = 0;
    /**
     * Cleared only after a successful response that appended at least one event; an empty page
     * leaves it as it was.
     */
    private boolean isLoading;

    private String title = "";
    private String cameFrom = "";
    /**
     * When non-empty, a successful loadEvents also saves event preferences and starts the state
     * call that ends in navigationCallback.
     */
    private String searchQuery = "";

    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MyEventsAdapter eventAdapter;
    private LinearLayoutManager layoutManager;
    private FrameLayout eventListFrame;

    /**
     * Read by navigationCallback to build its Intent. With notificationType left at "" none of the
     * "1", "2", "5", "3" or "6" cases match, so the callback opens MainActivityWithSidePanel with
     * CLEAR_TOP and NEW_TASK.
     */
    private String notificationType = "", feedId = "", targetId = "", postType = "", firstName = "", lastName = "", thumbUrl = "", savedEventId = "", savedEventName = "", notificationCallFlag = "";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments come from newInstance instead.
     */
    public MultiEventListFragment() {
        // Listener is created but never registered
        new StateCallHandler.StateCallListener() {
            @Override
            public void onStateResult(String flag, String errorMsg,
                                      StateCallResponse response) {
                // The state flag is a string, so success is tested by comparing with "200", not as
                // a number.
                if (flag.equalsIgnoreCase("200")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    activity.finishAffinity();
                }
            }
        };
    }

    /**
     * Puts title under "title" and component under "cameFrom"; onCreateView reads both back with
     * "" as the default.
     */
    public static MultiEventListFragment newInstance(String title, String other, String component) {
        MultiEventListFragment fragment = new MultiEventListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cameFrom", component);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the spinner, then when a network is available posts page, paginate flag "1" and query
     * to "multi_events"; both callbacks hide the spinner and decide whether the event frame shows.
     * Offline, only a page-0 call hides the frame, so later pages keep the events already on
     * screen.
     */
    private void loadEvents(int page, String query, String source) {
        progressLayout.setVisibility(View.VISIBLE);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            BodyParameterClass param = new BodyParameterClass(generalHelper);
            param.current_page = String.valueOf(page);
            param.isPaginate = "1";
            param.input = query;
            apiService.postRequest(activity, "multi_events", param, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse data) {
                    progressLayout.setVisibility(View.GONE);
                    eventListFrame.setVisibility(View.VISIBLE);
                    // Clearing happens before the status is checked, so a page-0 response with a
                    // null body or non-200 status still empties the list, and the check further
                    // down then hides the frame.
                    if (page == 0) {
                        if (userEvents != null)
                            userEvents.clear();
                    }
                    if (data != null) {
                        if (data.getStatus() == 200) {
                            if (data.getData() != null) {
                                System.out.println("Something with event list response - " + data.getStatus());
                                Data eventListData = (data.getData());
                                // Only a non-empty list is appended; an empty page adds nothing
                                // and leaves the adapter untouched.
                                if (eventListData != null && eventListData.getUserEvents() != null && eventListData.getUserEvents().size() > 0) {
                                    userEvents.addAll(eventListData.getUserEvents());
                                    // The adapter is built on the first non-empty page and given
                                    // userEvents; later pages only call notifyDataSetChanged on
                                    // it.
                                    if (eventAdapter == null) {
                                        eventAdapter = new MyEventsAdapter(activity, null, activity, userEvents);
                                        recyclerView.setAdapter(eventAdapter);
                                    } else {
                                        eventAdapter.notifyDataSetChanged();
                                    }
                                    isLoading = false;
                                }
                            }
                            // Runs only for a non-empty searchQuery: stores savedEventId and
                            // savedEventName in the eventId and apiKey preferences, shows a modal
                            // indicator that cannot be cancelled, and hands navigationCallback to
                            // StateCallHandler along with the event id just saved.
                            if (!searchQuery.equalsIgnoreCase("")) {
                                generalHelper.saveString(AppConstants.eventId, savedEventId);
                                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                generalHelper.saveString(AppConstants.apiKey,  savedEventName);
                                final Dialog progressDialog = new IndicatorDialog(activity,
                                        false);
                                progressDialog.show();
                                progressDialog.setCancelable(false);
                                new StateCallHandler(activity, "MainActivityWithSidePanel", false, navigationCallback, generalHelper.getSavedString(AppConstants.eventId));
                            }
                        } else {
                            // Status and message are turned into strings before being passed to
                            // the shared error handler.
                            generalHelper.handleErrorStatus(activity,context,"" + data.getStatus(),"" + data.getMessage());
                        }
                    }
                    // Visibility follows the final list size; for example, page 0 returning no
                    // events leaves the cleared list empty, so the frame is hidden.
                    if (userEvents == null || userEvents.size() == 0) {
                        eventListFrame.setVisibility(View.GONE);
                    } else {
                        eventListFrame.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String error) {
                    progressLayout.setVisibility(View.GONE);
                    // Hides the frame when nothing is loaded, or when the first page of a search
                    // fails even though old events remain; for example, source "search", page 0
                    // and 10 cached events still give GONE.
                    if (userEvents == null || userEvents.size() == 0 || (source.equalsIgnoreCase("search") && page == 0)) {
                        eventListFrame.setVisibility(View.GONE);
                    } else {
                        eventListFrame.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // With no network nothing is requested, so only the spinner is reset here.
            progressLayout.setVisibility(View.GONE);
            if (page == 0) {
                eventListFrame.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.multievent_new_layout, container, false);
        activity = getActivity();
        context = getContext();
        setHasOptionsMenu(true);
        generalHelper=new GeneralHelper(context);
        Bundle bundle = getArguments();
        // Expects the arguments set by newInstance; getString on a missing Bundle would throw.
        title = bundle.getString("title", "");
        cameFrom = bundle.getString("cameFrom", "");
        // Status-bar colouring needs API 21 or higher. Color.parseColor throws
        // IllegalArgumentException unless the saved eventColor is a colour string it can parse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            window.getDecorView().setSystemUiVisibility(1280);
        }
        // Must come before loadEvents, which uses apiService, progressLayout and eventListFrame
        // assigned there.
        initViews(rootView);

        // Keeps the two language stores in step: with no LanguageData object it rebuilds one from
        // the four single preferences, otherwise it copies the object's fields back into those
        // preferences.
        LanguageData languageData = generalHelper.getLanguageData();
        if (languageData == null) {
            generalHelper.saveLanguage(generalHelper.getSavedString("base_language"), generalHelper.getSavedString("base_language_code"), generalHelper.getSavedString("selected_language"), generalHelper.getSavedString("selected_language_code"));
        } else {
            generalHelper.saveString("selected_language", languageData.getLanguage());
            generalHelper.saveString("selected_language_code", languageData.getLanguage_code());
            generalHelper.saveString("base_language_code", languageData.getBase_language_code());
            generalHelper.saveString("base_language", languageData.getBase_language());
        }
        loadEvents(currentPage, "", "onCreate");
        setupTabs();
        return rootView;
    }

    /**
     * Clearing first drops the host activity's items, so only the search menu is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_search_eventlist, menu);
    }

    /**
     * Binds the views and sets the toolbar as the host's action bar. The host must be
     * MainActivityWithSidePanel when cameFrom equals "MainActivityWithSlidePanel" ignoring case,
     * and EventListActivityNotification otherwise; any other host fails with ClassCastException.
     */
    public void initViews(View view) {
        apiService = ApiClient2.getInstance(activity);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        viewPager = (ViewPager) view.findViewById(R.id.viewpagerEventLists);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        eventListFrame = (FrameLayout) view.findViewById(R.id.frmMyEventMain);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvEventList);
        progressLayout = (RelativeLayout) view.findViewById(R.id.relEventListProgress);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        seeAllText = (TextView) view.findViewById(R.id.txtSeeAll);

        if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel")) {
            ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
            ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
            // The hamburger toggles the host's left drawer, closing it if open and opening it if
            // closed.
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            });
        } else {
            ((EventListActivityNotification) activity).getSupportActionBar().hide();
            ((EventListActivityNotification) activity).setSupportActionBar(toolbar);
            ((EventListActivityNotification) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
            ((EventListActivityNotification) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((EventListActivityNotification) activity).getSupportActionBar().setTitle(title);
            // Under the notification host the navigation icon just finishes the activity.
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        // Sets the title on the toolbar itself as well as through the action bar set above.
        toolbar.setTitle("" + title);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor(
                        generalHelper.getSavedString(AppConstants.eventColor)),
                        PorterDuff.Mode.SRC_IN);
        // Events scroll sideways; SpacingItemDecoration gets 8 and 0 as its spacing values.
        layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = 8;
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels, 0));

        // The selected tab and its indicator use the event colour, and unselected tabs use
        // textPrimary.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.textPrimary), Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        // "See all" opens NewEventListActivity for the full list ("myevent_list"), titled with the
        // my_events string.
        seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewEventListActivity.class);
                intent.putExtra("camefrom", "EventList");
                intent.putExtra("title", context.getResources().getString(R.string.my_events));
                intent.putExtra("openfor", "myevent_list");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Each view creation overwrites these three preferences with fixed constants; the search
        // branch of loadEvents later replaces eventId and apiKey again.
        generalHelper.saveString(AppConstants.eventId,AppConstants.codeFirst);
        generalHelper.saveString(AppConstants.organizerId,AppConstants.codeSecond);
        generalHelper.saveString(AppConstants.apiKey,AppConstants.secretHash);
    }

    /**
     * The search action opens NewEventListActivity with openfor "search" and a slide-in animation;
     * other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_search:
                Intent intent = new Intent(context, NewEventListActivity.class);
                intent.putExtra("camefrom", "EventList");
                intent.putExtra("openfor", "search");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.slide_out_left);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Titles come from resources while the fragments get fixed English names, added in the same
     * order so each index pairs up. The child fragment manager makes the pages belong to this
     * fragment.
     */
    public void setupTabs() {
        tabTitles.add(context.getResources().getString(R.string.upcoming_events));
        tabTitles.add(context.getResources().getString(R.string.past_events));
        tabs.add(EventListFragment.newInstance("Upcoming Events"));
        tabs.add(EventListFragment.newInstance("Past Events"));
        pagerAdapter = new EventPagerAdapter(getChildFragmentManager(), tabs, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Serves the fragments built in setupTabs by position; titles must be at least as long as tabs
     * or getPageTitle throws.
     */
    public class EventPagerAdapter extends FragmentPagerAdapter {
        List<EventListFragment> tabs;
        List<String> titles;

        /**
         * Keeps references to the lists it is given, so changes made to them later also change
         * what the pager sees.
         */
        public EventPagerAdapter(FragmentManager fm, List<EventListFragment> fragments, List<String> titles) {
            super(fm);
            this.tabs = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built earlier instead of making a new one for each position.
            return tabs.get(position);
        }
    }

    /**
     * Runs only for flag "200" and picks the next screen from notificationType: "1" feed post, "2"
     * attendee profile, "5" single chat, "3" or "6" the side-panel activity with that type,
     * anything else the side-panel activity with a cleared back stack. Any other flag does
     * nothing.
     */
    private StateCallHandler.StateCallListener navigationCallback = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String flag, String errorMsg,
                                  StateCallResponse response) {
            if (flag.equalsIgnoreCase("200")) {
                Intent intent;
                if (notificationType.equalsIgnoreCase("1")) {
                    intent = new Intent(activity, FeedPostInfoActivity.class);
                    intent.putExtra("screen_from", "notification_list");
                    intent.putExtra("posttype", postType);
                    intent.putExtra("feedId", feedId);
                    intent.putExtra("notificationCallForFinishCall", notificationCallFlag);
                } else if (notificationType.equalsIgnoreCase("2")) {
                    intent = new Intent(activity, AttendeeProfileActivity.class);
                    intent.putExtra("cameFrom", "notification");
                    intent.putExtra("targetId", targetId);
                } else if (!notificationType.equalsIgnoreCase("5")) {
                    if (notificationType.equalsIgnoreCase("3")) {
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
                } else {
                    intent = new Intent(activity, SingleUserChatActivity.class);
                    intent.putExtra("type", "5");
                    intent.putExtra("chat_id", feedId);
                    intent.putExtra("firstName",  firstName);
                    intent.putExtra("lastName", lastName);
                    intent.putExtra("thumb", thumbUrl);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("cameFrom", "MultiEventListFragment");
                }
                // The host is finished after the new screen starts, so back does not return to
                // this list.
                startActivity(intent);
                activity.finish();
            }
        }
    };
}
