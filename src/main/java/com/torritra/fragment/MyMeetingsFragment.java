/*
 * Builds a three-page meetings screen: a tab strip over a pager of MeetingTimelineFragment pages,
 * a themed toolbar with a venue-image button, and a floating menu for starting a meeting or
 * opening slot settings. onCreateView reads the arguments and registers this instance as the
 * static meeting and venue listener. It then calls initViews, which builds the pager through
 * setupViewPager, labels the tabs through setupTabs and wires the click, touch and page listeners.
 * Colors come from the saved event color, and tab labels depend on the saved event id. Outside
 * callbacks arrive through onMeetingChanged, which refreshes pages 1 and 2, and showVenue, which
 * enables the venue image.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.torritra.activity.FullScreenImageActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SelectAttendeeGenericActivity;
import com.torritra.activity.SlotSettingsActivity;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.floating_button.FloatingActionButton;
import com.torritra.helper.floating_button.FloatingActionMenu;
import com.torritra.maicci.R;

import app.rsvp.contest.MeetingEventListener;
import app.rsvp.contest.VenueListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyMeetingsFragment extends Fragment implements View.OnClickListener, MeetingEventListener, VenueListener {
    /**
     * Set to the most recent instance each time its view is created, so callers always reach the
     * latest one. Each is cleared when that instance's view is destroyed.
     */
    public static MeetingEventListener meetingListener;
    /**
     * Points at the same instance as meetingListener; showVenue calls through it reveal the
     * toolbar venue icon.
     */
    public static VenueListener venueListener;
    /**
     * Toolbar title from the arguments. onCreateView swaps a blank value for the generic meetings
     * string, but only when the screen was not opened from the side panel or the notification
     * list.
     */
    private String title = "";
    private Context context;
    private Activity activity;
    /**
     * Origin key from the arguments. "MainActivityWithSlidePanel" and "NotificationListAdapter",
     * compared without case, make the navigation icon a drawer toggle; any other value makes it a
     * back button.
     */
    private String cameFrom = "";
    private Toolbar toolbar;
    private GeneralHelper helper;
    /**
     * Saved event color string, passed to Color.parseColor in many places, so it must be a format
     * that method accepts, such as #RRGGBB, or the parse throws IllegalArgumentException.
     */
    private String themeColor;
    private TextView titleView;
    private ImageView sideBarButton, venueIcon;
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Initial page key: ACCEPT, REQUEST or DECLINE select pages 0, 1 or 2; any other value leaves
     * the pager on page 0.
     */
    private String tab = "";
    private FloatingActionMenu floatMenu;
    private FloatingActionButton newMeetingButton, slotSettingsButton;
    /**
     * Stays null until setupViewPager runs inside onCreateView, which is why onMeetingChanged
     * checks it before use.
     */
    private MeetingsPagerAdapter pagerAdapter;
    /**
     * File name of the venue image, set by showVenue; while empty, tapping the venue icon does
     * nothing.
     */
    private String venueUrl="";

    /**
     * Packs the three strings into the fragment's arguments so onCreateView reads them back, and
     * so they are kept if the system recreates the fragment.
     */
    public static MyMeetingsFragment newInstance(String title, String cameFrom, String tab) {
        MyMeetingsFragment meetingFragment = new MyMeetingsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cameFrom", cameFrom);
        args.putString("tab", tab);
        meetingFragment.setArguments(args);
        return meetingFragment;
    }

    /**
     * Creates the child-manager adapter and adds three MeetingTimelineFragment pages, each built
     * from a fixed key and paired with a label at the same index.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new MeetingsPagerAdapter(getChildFragmentManager());

        List<String> tabTitles = new ArrayList<>();
        // A saved event id equal to "624", compared without case, picks a different set of labels.
        // The page keys below stay the same in both branches, so only the visible text changes.
        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase("624")){
            tabTitles.add(context.getResources().getString(R.string.my_meetings));
            tabTitles.add(context.getResources().getString(R.string.received));
            tabTitles.add(context.getResources().getString(R.string.requested));
        }
        else {
            tabTitles.add(context.getResources().getString(R.string.timeline));
            tabTitles.add(context.getResources().getString(R.string.requests));
            tabTitles.add(context.getResources().getString(R.string.sent_meetings));
        }

        // The keys tell each timeline page which list it shows. Their order fixes the page indexes
        // that onMeetingChanged and onPageSelected rely on: 0 is the timeline, 1 requests, 2 sent
        // meetings.
        List<String> tabKeys = new ArrayList<>();
        tabKeys.add("timeline");
        tabKeys.add("requests");
        tabKeys.add("sent_meetings");

        // The loop is bounded by the title count; with three titles and three keys every page gets
        // a key. An extra title without a key would make tabKeys.get throw.
        for (int i = 0; i < tabTitles.size(); i++) {
            pagerAdapter.addFragment(new MeetingTimelineFragment().newInstance(tabKeys.get(i)), tabTitles.get(i));
        }

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Wires the whole screen from the inflated layout. It needs themeColor, title, tab, helper,
     * context and activity already set, so it runs only after onCreateView has filled them.
     */
    private void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));

        viewPager = rootView.findViewById(R.id.container);

        RelativeLayout rlMainLayout = (RelativeLayout) rootView.findViewById(R.id.relativeMain);

        newMeetingButton = rootView.findViewById(R.id.floatNewMeeting);
        slotSettingsButton = rootView.findViewById(R.id.floatSlotSettings);
        floatMenu = rootView.findViewById(R.id.float_menu);

        // Offline, the floating menu starts hidden, since both of its actions need the network;
        // the tab switch below can override this.
        if (NetworkUtils.isNetworkAvailable(context))
            floatMenu.setVisibility(View.VISIBLE);
        else
            floatMenu.setVisibility(View.GONE);

        setupViewPager(viewPager);
        // The page is chosen before the page-change listener is added further down, so
        // onPageSelected does not fire for it. Each branch therefore sets the menu visibility
        // itself, keeping the rule that only page 0 shows the menu.
        if (tab.equalsIgnoreCase("ACCEPT")) {
            viewPager.setCurrentItem(0);
            floatMenu.setVisibility(View.VISIBLE);
        } else if (tab.equalsIgnoreCase("REQUEST")) {
            viewPager.setCurrentItem(1);
            floatMenu.setVisibility(View.GONE);
        } else if (tab.equalsIgnoreCase("DECLINE")) {
            viewPager.setCurrentItem(2);
            floatMenu.setVisibility(View.GONE);
        }


        AppBarLayout appBar = rootView.findViewById(R.id.appBar);
        tabLayout = rootView.findViewById(R.id.tabs);
        // Tabs are created here from the adapter's three pages. setupTabs must run after this
        // line, because getTabAt returns nothing before it.
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 3 keeps every page alive. This lets onMeetingChanged reach
        // the requests and sent pages even while another page is on screen.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setBackgroundColor(Color.parseColor(themeColor));

        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(title);
        titleView.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));

        setupTabs();

        venueIcon = toolbar.findViewById(R.id.ivVenueLocation);
        venueIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with venueUrl "map.png" and saved event id "12", the opened image is
                // IMAGE_BASE_URL followed by "meeting_venue/12/map.png".
                if (!venueUrl.isEmpty()) {
                    String imageUrl = ApiClient.IMAGE_BASE_URL + "meeting_venue/" + helper.getSavedString(AppConstants.eventId) + "/" + venueUrl;
                    Intent intent = new Intent(activity, FullScreenImageActivity.class);
                    intent.putExtra("image_url", imageUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
        // The side-bar button gets this fragment as its click listener but is hidden right away;
        // the drawer is opened from the toolbar navigation icon instead.
        sideBarButton = toolbar.findViewById(R.id.ivSideBar);
        sideBarButton.setOnClickListener(this);
        sideBarButton.setVisibility(View.GONE);

        floatMenu.setMenuButtonColorNormal(Color.parseColor(themeColor));
        floatMenu.setMenuButtonColorPressed(Color.parseColor(themeColor));
        newMeetingButton.setColorNormal(Color.WHITE);
        slotSettingsButton.setColorNormal(Color.WHITE);
        newMeetingButton.setColorPressed(activity.getResources().getColor(R.color.ripple_color));
        slotSettingsButton.setColorPressed(activity.getResources().getColor(R.color.ripple_color));
        newMeetingButton.setLabelText(activity.getResources().getString(R.string.new_meeting));
        slotSettingsButton.setLabelText(activity.getResources().getString(R.string.slot_settings));

        newMeetingButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.new_meeting_fab));
        slotSettingsButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.settings_grey));

        newMeetingButton.setOnClickListener(this);
        slotSettingsButton.setOnClickListener(this);

        // Expanding dims the menu backdrop and the status bar with a translucent black; collapsing
        // restores a transparent backdrop and the theme color. Each callback also updates the
        // menu's collapsed flag to match.
        floatMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionMenu.MenuUpdateListener() {
            @Override
            public void onMenuCollapsed() {
                floatMenu.setBackgroundColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(Color.parseColor(themeColor));
                }
                floatMenu.setCollapsed(true);

            }

            @Override
            public void onMenuExpanded() {
                floatMenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_transparent));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.black_transparent));
                }
                floatMenu.setCollapsed(false);
            }
        });


        // A touch on the pager while the menu is open closes it and restores the colors. Returning
        // false leaves the event unconsumed, so the pager still swipes and scrolls as usual.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (floatMenu.isExpanded()) {
                    floatMenu.setBackgroundColor(Color.TRANSPARENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setStatusBarColor(Color.parseColor(themeColor));
                    }
                    floatMenu.setCollapsed(true);
                }
                return false;
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only page 0, the timeline, shows the floating menu. Cases 1, 2 and default all
                // hide it. Unlike the start-up check, this does not look at the network.
                switch (i) {

                    case 0:
                        floatMenu.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        floatMenu.setVisibility(View.GONE);
                        break;

                    case 2:
                        floatMenu.setVisibility(View.GONE);
                        break;

                    default:
                        floatMenu.setVisibility(View.GONE);
                        break;

                }
            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }


    /**
     * Replaces the three tab views with the custom_tab layout, using the same event-id test as
     * setupViewPager so the text matches the page order.
     */
    private void setupTabs() {
        String tabOne, tabTwo, tabThree;
        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase("624")){
            tabOne = context.getResources().getString(R.string.my_meetings);
            tabTwo = context.getResources().getString(R.string.received);
            tabThree = context.getResources().getString(R.string.requested);
        }
        else {
            tabOne = context.getResources().getString(R.string.timeline);
            tabTwo = context.getResources().getString(R.string.requests);
            tabThree = context.getResources().getString(R.string.sent_meetings);
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        ((TextView) view.findViewById(R.id.tabText)).setText(tabOne);
        tabLayout.getTabAt(0).setCustomView(view);

        view = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        ((TextView) view.findViewById(R.id.tabText)).setText(tabTwo);
        // The second tab's number label is hidden but tinted with the theme color, so it already
        // has the right color if something makes it visible.
        TextView textView = view.findViewById(R.id.tabNumber);
        textView.setVisibility(View.GONE);
        textView.setTextColor(Color.parseColor(themeColor));
        tabLayout.getTabAt(1).setCustomView(view);

        view = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        ((TextView) view.findViewById(R.id.tabText)).setText(tabThree);
        tabLayout.getTabAt(2).setCustomView(view);
    }

    /**
     * The order of steps matters: context and helper must exist before the theme color is read,
     * and the arguments must be read before initViews, which uses title and tab. The host activity
     * must be an AppCompatActivity because of the casts below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        // These point the static listeners at this instance from view creation until the view is
        // destroyed. Callbacks can arrive before or after this view exists.
        meetingListener = this;
        venueListener = this;
        helper = new GeneralHelper(context);
        themeColor = helper.getSavedString(AppConstants.eventColor);


        Bundle mbundle = getArguments();
        if (mbundle != null) {
            title = mbundle.getString("title", "");
            tab = mbundle.getString("tab", "");
            cameFrom = mbundle.getString("cameFrom", "");

        }

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_my_meetings, container, false);
        initViews(rootView);

        ((AppCompatActivity) activity).getSupportActionBar().hide();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setHomeButtonEnabled(true);

        // Both branches save cameFrom under "came_from_screen". The branches differ only in the
        // navigation icon and in whether a blank title falls back to the meetings string.
        if (!cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel") && !cameFrom.equalsIgnoreCase("NotificationListAdapter")) {

            helper.saveString("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            if (title == null || title.trim().isEmpty()) {
                ((AppCompatActivity) activity).getSupportActionBar().setTitle(context.getResources().getString(R.string.meetings_));
                titleView.setText(context.getResources().getString(R.string.meetings_));
            } else {
                ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
                titleView.setText(title);
            }
        } else {
            helper.saveString("came_from_screen", cameFrom);
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            titleView.setText(title);
        }


        // For the side-panel and notification origins the host must be a
        // MainActivityWithSidePanel. The drawer is toggled on the right edge for right-to-left
        // locales and on the left otherwise, and only on API 17 and above. Every other origin goes
        // back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel") || cameFrom.equalsIgnoreCase("NotificationListAdapter")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            } else
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }
                } else {
                    activity.onBackPressed();
                }
            }
        });


        return rootView;
    }

    /**
     * The equality checks clear the static fields only while they still point at this instance, so
     * a newer instance's registration survives when an older view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (meetingListener == this) meetingListener = null;
        if (venueListener == this) venueListener = null;
    }


    /**
     * Runs only once all three pages exist. It marks the meeting at position on the requests page
     * using status and from, then reloads the sent page. getItem returns the instances kept by
     * instantiateItem, so the live pages are updated.
     */
    @Override
    public void onMeetingChanged(int position, String status, String from) {

        if (pagerAdapter != null && pagerAdapter.getCount() > 2) {
            ((MeetingTimelineFragment) pagerAdapter.getItem(1)).markMeetingRescheduled(position, status, from);

        }
        if (pagerAdapter != null && pagerAdapter.getCount() > 2) {
            ((MeetingTimelineFragment) pagerAdapter.getItem(2)).reloadSentMeetings();
        }


        Log.e("Meet", cameFrom + from);
    }

    /**
     * An empty url leaves the icon and any earlier venueUrl unchanged. A null url throws, because
     * equalsIgnoreCase is called on it.
     */
    @Override
    public void showVenue(String map_url) {
        if (!map_url.equalsIgnoreCase("")) {
                venueUrl= map_url;
            venueIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both floating buttons first close the menu and restore the status-bar color. They then open
     * their activity when online, or show a network error inside the first child of the activity's
     * content view.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.floatNewMeeting:
                floatMenu.setCollapsed(true);
                floatMenu.setBackgroundColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(Color.parseColor(themeColor));
                }
                if (NetworkUtils.isNetworkAvailable(context)) {
                    intent = new Intent(activity, SelectAttendeeGenericActivity.class);
                    intent.putExtra("cameFrom", "meeting");
                    intent.putExtra("title", activity.getResources().getString(R.string.setup_meeting_with_msg2));
                    startActivity(intent);
                } else {
                    ViewGroup internetMessageLayout = (ViewGroup) ((ViewGroup) (activity).findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(internetMessageLayout, getResources().getString(R.string.internet_err));
                }
                break;

            case R.id.floatSlotSettings:
                floatMenu.setCollapsed(true);
                floatMenu.setBackgroundColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(Color.parseColor(themeColor));
                }
                if (NetworkUtils.isNetworkAvailable(context)) {
                    intent = new Intent(activity, SlotSettingsActivity.class);
                    startActivity(intent);
                } else {
                    ViewGroup internetMessageLayout = (ViewGroup) ((ViewGroup) (activity).findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(internetMessageLayout, getResources().getString(R.string.internet_err));
                }
                break;

            // Same drawer toggle as the toolbar navigation. It needs the host to be a
            // MainActivityWithSidePanel.
            case R.id.ivSideBar:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                    } else {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                        } else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
                break;
        }
    }

    /**
     * Holds the pages and their titles in two lists kept in step by addFragment. The page count is
     * the number of fragments added.
     */
    class MeetingsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Entries start as the fragments built in setupViewPager and are replaced by whatever
         * instantiateItem returns.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();


        public MeetingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The FragmentPagerAdapter base calls this only when its manager has no fragment for the
         * position yet.
         */
        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        /**
         * The base may return a fragment the child manager already holds, such as one restored
         * after recreation, rather than the list entry. Storing it keeps getItem pointing at the
         * fragment actually on screen. The position must already exist, or set throws.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, f);
            return f;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // -2: pages are always recreated when the data set changes
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Call this before the adapter is attached to the pager. Adding the fragment and title
         * together keeps the same index for a page and its label.
         */
        public void addFragment(Fragment f, String title) {
            fragments.add(f);
            titles.add(title);
        }
    }
}
