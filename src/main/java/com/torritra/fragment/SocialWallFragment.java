/*
 * Shows a tab pager whose only page is a SocialWallFragment2 for Twitter, under a toolbar and
 * status bar painted in the saved event colour. onCreateView inflates the layout, reads the colour
 * and the arguments and styles the window, then calls initViews, which installs the toolbar as the
 * host's action bar and builds the pager. The toolbar's navigation icon and the side bar icon
 * inside it both toggle the host's side drawer, so the host must be a MainActivityWithSidePanel.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.profile.fields.ContestPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the click listener for the side bar icon set up in initViews.
 */
public class SocialWallFragment extends Fragment implements View.OnClickListener{

    private GeneralHelper helper;
    /**
     * Pages and their tab titles are kept at matching positions and passed together to the pager
     * adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    private View rootView;
    private Toolbar toolbar;
    private ImageView sideBarIcon;
    private ViewPager viewPager;
    private Activity activity;

    /**
     * Saved event colour, read once in onCreateView and applied to the toolbar by initViews.
     */
    private String accentColor;

    private TextView titleView;
    /**
     * Stays empty unless the arguments hold a title. It is shown both as the action bar title and
     * in titleView.
     */
    private String title="";

    /**
     * Packs the three values into arguments so they survive the system recreating the fragment.
     */
    public static SocialWallFragment newInstance(String title, int sectionTypeId, int id) {

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", id);
        SocialWallFragment fragment = new SocialWallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_social_wall, container, false);

        getContext();
        activity = getActivity();

        helper = new GeneralHelper(getContext());
        helper.loadTypeface(AppConstants.robotoRegularFont);
        accentColor = helper.getSavedString(AppConstants.eventColor);

        // Each key is read only when the bundle holds it. Only the title is kept in a field.
        Bundle b = getArguments();
        if (b != null) {
            if (b.get("title") != null) {
                title = b.getString("title", "");
            }
            if (b.get("section_type_id") != null) {
                b.getInt("section_type_id", -1);
            }

            if (b.get("section_id") != null) {
                b.getInt("section_id", -1);
            }
        }

        // On Lollipop and up, the window draws its own system bar background, loses the
        // translucent status flag and paints the status bar in the event colour. The layout flags
        // let the content extend under the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Must come after rootView, helper and accentColor are set, since initViews reads all
        // three.
        initViews(rootView);

        return rootView;
    }

    /**
     * Finds its views through the rootView field rather than through v.
     */
    public void initViews(View v) {

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_event_feed);
        titleView = (TextView) rootView.findViewById(R.id.toolbar_title);
        // Color.parseColor throws if the saved colour is not in a form it accepts.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
        titleView.setText(title);
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onClick: only on API 17 and up, the right-hand drawer in a
                // right-to-left locale and the left one otherwise.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                    } else if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                    } else
                        ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        // This icon sits inside the toolbar and is handled by this fragment's onClick.
        sideBarIcon = (ImageView)toolbar.findViewById(R.id.ivSideBar);
        sideBarIcon.setOnClickListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        toolbar.setBackgroundColor(Color.parseColor(accentColor));

        //adding feed fragments to the list
        fragments.clear();
        // Both lists are fields that outlive the view, so they are emptied before filling.
        // Otherwise pages would pile up each time the view is recreated.
        tabTitles.clear();
        fragments.add(SocialWallFragment2.newInstance("Twitter"));

        //adding tabs titles to the list
        tabTitles.add("Twitter");

        // Uses the child fragment manager, so the pages are nested inside this fragment.
        ContestPagerAdapter adapter = new ContestPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager = (ViewPager) rootView.findViewById(R.id.container);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // Tabs appear only with more than one page. With the single Twitter page, the strip is
        // hidden.
        if (fragments.size() > 1){
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
        }
        else {
            tabLayout.setVisibility(View.GONE);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Keeps up to three pages on each side of the current one alive once any page is
                // selected.
                viewPager.setOffscreenPageLimit(3);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the side bar icon is handled. Any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.ivSideBar:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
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
}
