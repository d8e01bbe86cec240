/*
 * Shows a gallery screen whose image and video tabs are chosen from a JSON settings string passed
 * in the arguments bundle that newInstance builds. onCreateView reads those arguments and calls
 * initViews to bind the views. It then tints the status bar, toolbar and tab strip with the saved
 * event color and wires the drawer on the host activity. Next it parses the settings to fill the
 * parallel fragments and tabTitles lists, and setupViewPager hands both lists to
 * SectionPagerAdapter. The host activity must be a MainActivityWithSidePanel, because it is cast
 * to one.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {

    private Context context;
    private Activity activity;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private LinearLayout emptyLayout, titleLayout;
    private ImageView sideBarButton;
    private TextView titleText;

    private GeneralHelper helper;
    private SectionPagerAdapter pagerAdapter;

    /**
     * After parsing, imageEnabled and videoEnabled hold either "1" or the empty string, so the
     * visibility checks below only compare against those two values.
     */
    private String settings = "", imageEnabled = "", videoEnabled = "", title = "";
    private Typeface typeface;
    /**
     * Kept parallel with fragments: the title at index i labels the page at index i, so both lists
     * must grow together.
     */
    private List<String> tabTitles = new ArrayList<>();

    private List<MediaListFragment> fragments = new ArrayList<>();

    /**
     * Packs the arguments that onCreateView reads back; the keys here must match the keys used
     * there.
     */
    public static GalleryFragment newInstance(String title, String settings, int sectionTypeId, int sectionId) {
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("settings", settings);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        galleryFragment.setArguments(args);
        return galleryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);

        context = getContext();
        activity = getActivity();
        // The helper must exist before initViews, which loads the title typeface through it.
        helper = new GeneralHelper(context);

        // Each value is copied only when its key is present, so a missing key leaves the field at
        // its empty default.
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.get("title") != null){
                title = bundle.getString("title", "");
            }
            if (bundle.get("settings") != null){
                settings = bundle.getString("settings", "");
            }
            if (bundle.get("section_type_id") != null){
                int sectionTypeId = bundle.getInt("section_type_id", -1);
            }
            if (bundle.get("section_id") != null){
                int sectionId = bundle.getInt("section_id", -1);
            }
        }

        // The views must be bound here, before the toolbar, tabLayout and sideBarButton calls
        // below use them.
        initViews(rootView);
        // On API 21 and later the window draws its own status bar background, so translucency is
        // cleared and the bar is painted with the event color, while the layout flags let content
        // extend beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The saved event color must be a string Color.parseColor accepts, such as "#RRGGBB";
            // the same value also colors the toolbar and tabs below.
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        tabLayout.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        ((MainActivityWithSidePanel) activity).getDrawerToggle().syncState();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getDrawerToggle().setDrawerIndicatorEnabled(false);
        // The drawer toggle's own indicator was just disabled, so the toolbar shows this hamburger
        // icon and handles the tap itself.
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        // Toggles the side drawer on the edge that matches the locale's layout direction: the
        // right edge for RTL locales, the left edge otherwise. Below API 17 the tap does nothing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The separate side bar button uses the same drawer toggle as the navigation icon.
        sideBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        try {
            // With empty settings, parsing is skipped entirely, so both lists stay empty and every
            // view keeps its visibility from the layout.
            if (settings != null && !settings.equalsIgnoreCase("")) {
                JSONObject mJsonObject = new JSONObject(settings);
                if (mJsonObject.getString("is_image") != null) {
                    imageEnabled = mJsonObject.getString("is_image");
                }
                if (mJsonObject.getString("is_video") != null) {
                    videoEnabled = mJsonObject.getString("is_video");
                }

                // Images are added before videos, so when both are enabled the images page is tab
                // 0 and the videos page is tab 1.
                if (imageEnabled != null && imageEnabled.equalsIgnoreCase("1")) {
                    fragments.add(MediaListFragment.newInstance("image"));
                    tabTitles.add(context.getResources().getString(R.string.images));
                    titleText.setText(title);
                } else {
                    // Any value other than "1", for example "0", is normalized to the empty string
                    // so the branches below see exactly "1" or "".
                    imageEnabled = "";
                }
                if (videoEnabled != null && videoEnabled.equalsIgnoreCase("1")) {
                    fragments.add(MediaListFragment.newInstance("video"));
                    tabTitles.add(context.getResources().getString(R.string.videos));
                    titleText.setText(title);
                } else {
                    videoEnabled = "";
                }


                // Example: is_image "1" and is_video "0" give imageEnabled "1" and videoEnabled
                // "", so this block is skipped and the branch at 187 shows the title bar and hides
                // the tabs.
                if (imageEnabled.equalsIgnoreCase("1") && videoEnabled.equalsIgnoreCase("1")){
                    viewPager.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                }
                // When neither type is enabled, no pages were added, so the pager is hidden and
                // the empty-state layout is shown.
                if (imageEnabled.equalsIgnoreCase("") && videoEnabled.equalsIgnoreCase("")){
                    viewPager.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else if (imageEnabled.equalsIgnoreCase("1") && videoEnabled.equalsIgnoreCase("")){
                    toolbar.setTitle(title);
                    titleLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                } else if (videoEnabled.equalsIgnoreCase("1") && imageEnabled.equalsIgnoreCase("")){
                    toolbar.setTitle(title);
                    titleLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // A malformed settings string stops parsing here; any pages and titles added before
            // the error stay in the lists.
            e.printStackTrace();
        }

        // Runs even when the lists are empty or parsing failed, in which case the adapter reports
        // zero pages.
        setupViewPager();

        return rootView;
    }

    public void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewPager);
        emptyLayout = rootView.findViewById(R.id.lin_no_search_result_found);
        titleLayout = rootView.findViewById(R.id.lin_title);
        sideBarButton = rootView.findViewById(R.id.ivSideBar);
        titleText = rootView.findViewById(R.id.toolbar_title);

        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        titleText.setTypeface(typeface);
    }

    public void setupViewPager() {
        pagerAdapter = new SectionPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The tabs are bound to the pager only when there are two pages; a single page relies on
        // the title bar set above instead.
        if (fragments.size() > 1) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Holds the fragment's own lists by reference, so getCount, getPageTitle and getItem all index
     * into the same aligned pair.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        List<MediaListFragment> fragments;
        List<String> titles;

        public SectionPagerAdapter(FragmentManager supportFragmentManager, List<MediaListFragment> fragments, List<String> titles) {
            super(supportFragmentManager);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position ranges from 0 to getCount() minus 1, so titles must have at least as
            // many entries as fragments.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
