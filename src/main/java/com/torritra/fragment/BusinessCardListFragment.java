/*
 * Shows a screen with two business card lists as swipeable tabs under a toolbar tinted with the
 * saved event color. The factory packs the caller's values into arguments, and onCreateView reads
 * them back before building the views. setupViews must run first, since it assigns the toolbar,
 * title view and pager that the rest of onCreateView uses. The origin value picks one of two
 * navigation setups: a drawer toggle for the side-panel activity, or a back arrow for any other
 * host. Last, the requested tab value picks which page is shown first.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

import app.profile.fields.ContestPagerAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class BusinessCardListFragment extends Fragment {
    private GeneralHelper helper;
    private Context context;
    private Activity activity;
    private Typeface typeface;
    private String title = "", cameFrom = "", selectedTab = "";
    private TextView titleView;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    /**
     * Parallel to tabTitles: the page at index i is labelled by the title at index i, so both
     * lists must be filled in the same order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Use this factory method to create a new instance
     */
    public static BusinessCardListFragment newInstance(String cameFrom, String title, String selectedTab, int sectionTypeId, int sectionId) {
        // The values go into the argument bundle rather than fields, so they come back through
        // getArguments when the fragment is recreated.
        BusinessCardListFragment fragment = new BusinessCardListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cameFrom", cameFrom);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        args.putString("tab", selectedTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_businesscard_list, container, false);
        activity = getActivity();
        context = getContext();
        helper = new GeneralHelper(context);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        helper.getSavedString(AppConstants.eventColor);

        // Each value is read only when its key is present, so missing keys keep the empty-string
        // defaults set on the fields.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("cameFrom") != null) {
                cameFrom = bundle.getString("cameFrom", "");
            }
            if (bundle.get("title") != null) {
                title = bundle.getString("title", "");
            }
            if (bundle.get("section_type_id") != null) {
                bundle.getInt("section_type_id", -1);
            }
            if (bundle.get("section_id") != null) {
                bundle.getInt("section_id", -1);
            }
            if (bundle.get("tab") != null) {
                selectedTab = bundle.getString("tab", "");
            }
        }

        // Must come before the toolbar and pager calls below, because those fields stay null until
        // setupViews assigns them.
        setupViews(rootView);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // saved event color must hold a valid color string such as "#3F51B5".
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        titleView.setText(title);
        titleView.setTypeface(typeface);

        toolbar.setNavigationIcon(null);

        // Matching ignores case. On this path the host activity is cast to
        // MainActivityWithSidePanel, so any other host would throw ClassCastException.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel")) {
            helper.logDebug("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));

            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setHomeButtonEnabled(true);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
            // The drawer side follows the locale's layout direction: RIGHT for right-to-left
            // locales and LEFT otherwise. Each tap closes the drawer if it is open and opens it if
            // it is closed. Below API 17 the tap does nothing.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            helper.logDebug("came_from_screen", cameFrom);
            // Any origin other than the side panel gets a back arrow, and the local toolbar is
            // installed as the activity's support action bar.
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            ((AppCompatActivity) activity).getSupportActionBar().hide();
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) activity).getSupportActionBar().setHomeButtonEnabled(true);
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(context.getResources().getString(R.string.business_card));

            // An empty title falls back to the business card string, so the toolbar never shows a
            // blank title.
            if (title != null && !title.equalsIgnoreCase("")) {
                titleView.setText(title);
            } else {
                titleView.setText(context.getResources().getString(R.string.business_card));
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to the activity, so the activity's back handling decides what
                    // closes.
                    activity.onBackPressed();
                }
            });
        }

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBar);
        // Makes the app bar at least as wide as the full display width in pixels, read from the
        // activity's default display.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        appBarLayout.setMinimumWidth(width);

        // Matching ignores case. "REQUESTED" or "requested" opens page 1, the requested list, and
        // any other value, including the empty default, opens page 0, the received list.
        if (selectedTab.equalsIgnoreCase("REQUESTED")) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }


        return rootView;
    }

    public void setupViews(View rootView) {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_event_feed);
        titleView = (TextView) rootView.findViewById(R.id.toolbar_title);
        titleView.setText(title);
        titleView.setTypeface(typeface);

        // Clearing first keeps the lists at two entries each when the view is rebuilt, for example
        // when the fragment returns from the back stack.
        fragments.clear();
        tabTitles.clear();
        // Page 0 is built with "2" and labelled received. Page 1 is built with "1" and labelled
        // requested. The tab selection in onCreateView relies on this order.
        fragments.add(BusinessCardFragment.newInstance("2"));
        tabTitles.add(activity.getResources().getString(R.string.received));
        fragments.add(BusinessCardFragment.newInstance("1"));
        tabTitles.add(activity.getResources().getString(R.string.requested));

        // Uses the child fragment manager, so the page fragments belong to this fragment and not
        // to the activity.
        ContestPagerAdapter adapter = new ContestPagerAdapter(getChildFragmentManager(), fragments, tabTitles);

        viewPager = (ViewPager) rootView.findViewById(R.id.container);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        // Creates one tab per adapter page and links tab taps with page swipes, so the tab labels
        // come from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }


}
