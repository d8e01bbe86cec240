/*
 * Builds a screen with three tabs for confirmed, pending and rejected sessions in a ViewPager,
 * colours the toolbar and tabs with a saved event colour, and removes entries from a tab's list
 * when an agenda action is reported. onCreateView reads the arguments and calls initViews to
 * create the tab fragments, which all share one status-keyed map. It then sets up the action bar
 * in one of two ways, depending on whether the caller argument names the side-panel activity.
 * onAgendaUpdated changes the shared map in place and then passes the changed list to the matching
 * tab fragment.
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;
import app.profile.fields.ContestPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MySessionsFragment extends Fragment implements ScheduleInfoActivity.AgendaActionListener {

    /**
     * Points at whichever instance most recently ran onCreateView, which replaces any earlier one;
     * onDestroy clears it if it still points at that instance.
     */
    public static ScheduleInfoActivity.AgendaActionListener activeListener;
    /**
     * Both default to empty so the comparison and setText calls below never see null when an
     * argument is missing.
     */
    private String title = "", cameFrom = "";
    private Activity activity;
    private Context context;
    private Typeface regularFont;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private TextView titleView;
    private GeneralHelper helper;
    /**
     * These references are what onAgendaUpdated uses to refresh a tab; they are null until
     * initViews runs.
     */
    private SpeakerListFragment confirmedList;
    private SpeakerListFragment pendingList;
    private SpeakerListFragment rejectedList;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * One map instance is given to every tab fragment, so removing from a list here changes the
     * data those fragments were given.
     */
    private HashMap<String, List<Agenda>> agendaByStatus = new HashMap<>();
    private HashMap<String, RecyclerView> recyclerViews = new HashMap<>();

    /**
     * The values go into the arguments Bundle, so onCreateView can read them again after the
     * system recreates the fragment.
     */
    public static MySessionsFragment newInstance(String cameFrom, String title) {
        MySessionsFragment myFragment = new MySessionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("cameFrom", cameFrom);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_businesscard_list, container, false);
        activity = getActivity();
        context = getContext();
        // Each newly created view takes over the static listener from any earlier instance.
        activeListener = this;
        helper = new GeneralHelper(context);

        regularFont = helper.loadTypeface(AppConstants.robotoRegularFont);
        helper.getSavedString(AppConstants.eventColor);


        if (getArguments() != null) {
            Bundle b = getArguments();
            if (b.get("cameFrom") != null) {
                cameFrom = b.getString("cameFrom", "");
            }
            if (b.get("title") != null) {
                title = b.getString("title", "");
            }
        }

        initViews(view);

        // Color.parseColor throws IllegalArgumentException if the saved string is not a colour it
        // can parse, so a valid colour must already be saved.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        titleView.setText(title);
        titleView.setTypeface(regularFont);
        // The icon is cleared here because each branch below sets its own icon.
        toolbar.setNavigationIcon(null);

        // A match casts the host to MainActivityWithSidePanel, so the host must be that class or
        // the cast throws ClassCastException.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            helper.saveString("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);

            ((MainActivityWithSidePanel) activity).getSupportActionBar().show();
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);

            // The toggle runs only on API 17 and above; on older versions the outer check fails
            // and a tap does nothing.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle the side drawer on the side that matches the layout direction
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

        } else {
            // In this branch the fragment's toolbar becomes the activity's support action bar, and
            // the title comes from a string resource instead of the argument.
            helper.saveString("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

            ((AppCompatActivity) activity).getSupportActionBar().show();
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(context.getResources().getString(R.string.my_sessions_));

            // This replaces the argument title set earlier in onCreateView.
            titleView.setText(context.getResources().getString(R.string.my_sessions_));

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back navigation closes the whole host activity rather than popping this
                    // fragment.
                    activity.finish();
                }
            });
        }

        appBar = view.findViewById(R.id.appBar);
        // The app bar's minimum width is set to the full display width in pixels.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        appBar.setMinimumWidth(width);
        return view;
    }

    @Override
    public void onDestroy() {
        // The identity check matters when an older instance is destroyed after a newer one has
        // registered; without it the newer instance would lose its registration.
        if (activeListener == this) {
            activeListener = null;
        }
        super.onDestroy();
    }

    /**
     * Must run after helper and regularFont are set, because it uses both for the title and the
     * tab colour.
     */
    public void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar_event_feed);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        titleView.setText(title);
        titleView.setTypeface(regularFont);

        // Keys are created with null values so the tabs share a map with fixed keys; onAgendaUpdated
        // treats a null value as "nothing loaded yet".
        agendaByStatus.put("CONFIRMED", null);
        agendaByStatus.put("PENDING", null);
        agendaByStatus.put("REJECTED", null);

        recyclerViews.put("CONFIRMED", null);
        recyclerViews.put("PENDING", null);
        recyclerViews.put("REJECTED", null);

        // onCreateView can run again on the same fragment when its view is recreated; without
        // clearing, every pass would add three more tabs.
        fragments.clear();
        tabTitles.clear();
        // The order in which fragments are added fixes the pager positions: confirmed is 0,
        // pending is 1, rejected is 2.
        confirmedList = SpeakerListFragment.newInstance("CONFIRMED", agendaByStatus);
        fragments.add(confirmedList);
        // toUpperCase() with no argument uses the device's default locale.
        tabTitles.add(context.getResources().getString(R.string.confirmed).toUpperCase());

        pendingList = SpeakerListFragment.newInstance("PENDING", agendaByStatus);
        fragments.add(pendingList);
        tabTitles.add(context.getResources().getString(R.string.pending).toUpperCase());

        rejectedList = SpeakerListFragment.newInstance("REJECTED", agendaByStatus);
        fragments.add(rejectedList);
        tabTitles.add(context.getResources().getString(R.string.rejected).toUpperCase());

        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than to the activity's.
        ContestPagerAdapter fragmentPagerAdapter = new ContestPagerAdapter(getChildFragmentManager(), fragments, tabTitles);

        mViewPager = view.findViewById(R.id.container);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // ViewPager raises a limit below 1 to 1, so the page on each side of the current one is
        // still kept.
        mViewPager.setOffscreenPageLimit(0);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        // This builds the tabs from the pager's pages, so they follow the order of fragments set
        // above.
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onAgendaUpdated(String from, Agenda agendaToRemove, String type, int selectedPositon) {

        // Only the CONFIRMED and PENDING tabs are handled; any other from value, including
        // REJECTED, changes nothing.
        if (from.equalsIgnoreCase("CONFIRMED")) {
            // Example: with 3 entries, a position of 3 fails size() > 3 and nothing changes, while
            // a position of 1 removes the second entry and leaves 2.
            if (agendaByStatus.containsKey("CONFIRMED") && agendaByStatus.get("CONFIRMED") != null
                    && agendaByStatus.get("CONFIRMED").size() > selectedPositon &&
                    agendaByStatus.get("CONFIRMED").get(selectedPositon) != null) {
                // Because selectedPositon is an int, List.remove(int) runs and removes by index,
                // not by object.
                agendaByStatus.get("CONFIRMED").remove(selectedPositon);
                if (confirmedList != null) {
                    // The tab receives the same list object that is stored in the shared map,
                    // after the entry has been removed.
                    confirmedList.updateAgendaList(agendaByStatus.get("CONFIRMED"));
                }
            }
        } else if (from.equalsIgnoreCase("PENDING")) {
            if (agendaByStatus.containsKey("PENDING") && agendaByStatus.get("PENDING") != null
                    && agendaByStatus.get("PENDING").size() > selectedPositon &&
                    agendaByStatus.get("PENDING").get(selectedPositon) != null) {
                // The pending list is edited in place in the shared map, using the same index
                // rules as the confirmed case.
                agendaByStatus.get("PENDING").remove(selectedPositon);
                if (pendingList != null) {
                    pendingList.updateAgendaList(agendaByStatus.get("PENDING"));
                }
            }
        }
    }
}
