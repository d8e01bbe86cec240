/*
 * Shows an event's feed as a tabbed pager under a toolbar in the saved event color, and handles
 * the feed's search and filter actions. onCreateView clears the saved filter keys, reads the
 * arguments packed by newInstance and styles the toolbar. It then builds one tab for each
 * recognized entry in the saved feed settings and hands the parallel fragment and title lists to
 * the pager adapter. The cameFrom argument decides, on every toolbar path, whether the navigation
 * icon toggles the side drawer or goes back. setFilterApplied is the filter callback: it either
 * opens the search screen or clears the same saved keys that onCreateView clears.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.activity.AttendeeFilterActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SearchFeedActivity;
import com.torritra.fragment.feed.DiscussionFeedFragment;
import com.torritra.fragment.feed.FeedFragment;
import com.torritra.fragment.feed.FeedFragment2;
import com.torritra.fragment.feed.IntroFeedFragment;
import com.torritra.fragment.feed.LinksFeedFragment;
import com.torritra.fragment.feed.PhotoFeedFragment;
import com.torritra.fragment.feed.SelfieFeedFragment;
import com.torritra.fragment.feed.VideoFeedFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.FeedSettings;

import app.profile.fields.ContestPagerAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class EventFeedFragment extends Fragment implements View.OnClickListener , AttendeeFilterActivity.FilterCallback{

    /**
     * Static, so every instance shares it. A second feed fragment that creates its view replaces
     * the first, and destroying either view sets it to null for both.
     */
    public static AttendeeFilterActivity.FilterCallback currentListener=null;

    private String title = "";

    /**
     * Packs the arguments under the exact keys that onCreateView reads back, so a key renamed here
     * must be renamed there too. The cameFrom value is stored under the lowercase key "camefrom".
     */
    public static EventFeedFragment newInstance(String title, String cameFrom, int section_type_id, int section_id, String tabToOpen) {
        EventFeedFragment eventFeedFragment = new EventFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("camefrom", cameFrom);
        bundle.putInt("section_type_id", section_type_id);
        bundle.putInt("section_id", section_id);
        bundle.putString("tabToOpen", tabToOpen);
        eventFeedFragment.setArguments(bundle);
        return eventFeedFragment;
    }

    private String cameFrom = "", tabToOpen = "";
    private ImageView sideBarButton;
    private GeneralHelper generalHelper;
    private Context context;
    private String themeColor;
    private Typeface typeface;

    private View rootView;
    private Activity activity;
    private TextView titleView;

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;

    private ViewPager viewPager;
    /**
     * The offscreen page limit starts at 2 and only grows as pages are selected. An
     * initialTabIndex of -1 means no tab matched tabToOpen.
     */
    private int offscreenPageLimit = 2, initialTabIndex = -1;
    /**
     * Parallel lists: the title at position i labels the fragment at position i, and both go to
     * the adapter together.
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * The framework rebuilds fragments through this no-argument constructor, so all inputs must
     * travel in the arguments bundle rather than constructor parameters.
     */
    public EventFeedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference so it does not keep pointing at this fragment after its view
        // is gone.
        currentListener=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event_feed, container, false);
        context = getContext();
        activity = getActivity();
        // The static listener points at this fragment while its view exists. onDestroyView sets it
        // back to null.
        currentListener=this;
        generalHelper = new GeneralHelper(context);

        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        generalHelper.loadTypeface(AppConstants.robotoLightMediumFont);

        themeColor = generalHelper.getSavedString(AppConstants.eventColor);

        // Clears the committed filter keys and their _tmp copies each time the view is created, so
        // the feed opens with no sort, no industry, designation or organisation ids and no custom
        // tag. setFilterApplied clears the same eleven keys.
        generalHelper.saveString("selected_sort","");
        generalHelper.saveString("industry_ids","");
        generalHelper.saveString("attendee_industry_ids","");
        generalHelper.saveString("designation_ids","");
        generalHelper.saveString("organisation_ids","");
        generalHelper.saveString("selected_feed_custom_tag","");

        generalHelper.saveString("industry_ids_tmp","");
        generalHelper.saveString("attendee_industry_ids_tmp","");
        generalHelper.saveString("designation_ids_tmp","");
        generalHelper.saveString("organisation_ids_tmp","");
        generalHelper.saveString("selected_feed_custom_tag_tmp","");

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title", "");
            arguments.getInt("section_type_id", -1);
            arguments.getInt("section_id", -1);
            tabToOpen = arguments.getString("tabToOpen", "");
            cameFrom = arguments.getString("camefrom", "");
        }

        setHasOptionsMenu(true);
        toolbar = rootView.findViewById(R.id.toolbar_event_feed);
        titleView = rootView.findViewById(R.id.toolbar_title);
        ((AppCompatActivity) activity).getSupportActionBar().hide();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
        Drawable upArrow = null;
        // The case-insensitive check on cameFrom picks the hamburger or the back arrow. The same
        // check drives the navigation click, onClick and onResume, so all four must stay in step.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            upArrow = getResources().getDrawable(R.drawable.ic_hamburger);
        } else {
            upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        }
        // SRC_IN keeps the icon's shape and replaces its colors with white, so the hamburger and
        // the back arrow show the same tint on the themed bar.
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        ((AppCompatActivity) activity).getSupportActionBar().setHomeAsUpIndicator(upArrow);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // From the side-panel activity, this toggles its drawer: the right-hand drawer under a
        // right-to-left default locale, otherwise the left-hand one. Below API 17 the version
        // check fails and a tap does nothing. From any other caller it acts as Back. onClick
        // repeats this logic for the sidebar button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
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

                } else {
                    activity.onBackPressed();
                }
            }
        });
        titleView.setText(title);
        titleView.setTypeface(typeface);
        sideBarButton = toolbar.findViewById(R.id.ivSideBar);
        sideBarButton.setOnClickListener(this);
        appBarLayout = rootView.findViewById(R.id.appBar);


        // Sets the app bar's minimum width to the full display width in pixels, read from the
        // activity's default display.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        appBarLayout.setMinimumWidth(width);

        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        appBarLayout.setBackgroundColor(Color.parseColor(themeColor));

        // Deserializes the saved feed settings. If the result or its allowed-type list is null,
        // the loop below adds nothing, and the pager gets empty lists with the tab strip hidden.
        String feedSettingsJson = generalHelper.getSavedString(AppConstants.FEED_SETTINGS);
        Gson gson = new Gson();
        FeedSettings feedSettings = gson.fromJson(feedSettingsJson, new TypeToken<FeedSettings>() {
        }.getType());

        // The lists are fields and survive for the fragment's lifetime, while onCreateView can run
        // again for the same instance. Clearing them first prevents the tabs from being
        // duplicated.
        tabFragments.clear();
        tabTitles.clear();
        if (feedSettings != null && feedSettings.getAllowedTypes() != null) {
            for (int i = 0; i < feedSettings.getAllowedTypes().size(); i++) {
                // Entries that are null or have a null type are skipped and take no tab position.
                if (feedSettings.getAllowedTypes().get(i) != null && feedSettings.getAllowedTypes().get(i).getType() != null) {

                    // Records the tab's future position before the fragment is added, because the
                    // current size is the index the new tab will take. For example, with allowed
                    // types [ALL, X, PHOTO] and tabToOpen "PHOTO", X adds no tab, so at the PHOTO
                    // entry the size is 1 and the initial index becomes 1. If several entries
                    // match, the last one wins.
                    if (tabToOpen != null && !tabToOpen.isEmpty() && feedSettings.getAllowedTypes().get(i).getType().equals(tabToOpen)) {
                        initialTabIndex = tabFragments.size();
                    }

                    // Each of the eight type strings maps to one fragment class and a localized
                    // default title, and a non-null name from the settings replaces that title.
                    // The matching is case-sensitive, unlike the cameFrom checks, so a type such
                    // as "photo" matches none of these blocks and adds no tab.
                    if (feedSettings.getAllowedTypes().get(i).getType().equals("ALL")) {
                        FeedFragment feedFragment = new FeedFragment();
                        tabFragments.add(feedFragment);
                        String title = context.getResources().getString(R.string.all);

                        if (feedSettings.getAllowedTypes().get(i).getName() != null)
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        tabTitles.add(title);
                    }
                    if (feedSettings.getAllowedTypes().get(i).getType().equals("PHOTO")) {
                        PhotoFeedFragment photoFeedFragment = new PhotoFeedFragment();
                        tabFragments.add(photoFeedFragment);
                        String title = context.getResources().getString(R.string.photos);
                        if (feedSettings.getAllowedTypes().get(i).getName() != null)
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        tabTitles.add(title);
                    }

                    if (feedSettings.getAllowedTypes().get(i).getType().equals("VIDEO")) {
                        VideoFeedFragment videoFeedFragment = new VideoFeedFragment();
                        tabFragments.add(videoFeedFragment);
                        String title = context.getResources().getString(R.string.videos);
                        if (feedSettings.getAllowedTypes().get(i).getName() != null)
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        tabTitles.add(title);
                    }

                    // The POLLS type is served by FeedFragment2.
                    if (feedSettings.getAllowedTypes().get(i).getType().equals("POLLS")) {
                        FeedFragment2 feedFragment2 = new FeedFragment2();
                        tabFragments.add(feedFragment2);
                        String title = context.getResources().getString(R.string.polls);
                        if (feedSettings.getAllowedTypes().get(i).getName() != null)
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        tabTitles.add(title);
                    }

                    if (feedSettings.getAllowedTypes().get(i).getType().equals("INTRO")) {
                        IntroFeedFragment introFeedFragment = new IntroFeedFragment();
                        tabFragments.add(introFeedFragment);
                        String title = context.getResources().getString(R.string.introduce);
                        if (feedSettings.getAllowedTypes().get(i).getName() != null)
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        tabTitles.add(title);
                    }

                    if (feedSettings.getAllowedTypes().get(i).getType().equals("LINKS")) {
                        LinksFeedFragment linksFeedFragment = new LinksFeedFragment();
                        tabFragments.add(linksFeedFragment);
                        String title = context.getResources().getString(R.string.links);
                        if (feedSettings.getAllowedTypes().get(i).getName() != null)
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        tabTitles.add(title);
                    }

                    if (feedSettings.getAllowedTypes().get(i).getType().equals("DISCUSSION")) {
                        DiscussionFeedFragment discussionFeedFragment = new DiscussionFeedFragment();
                        tabFragments.add(discussionFeedFragment);
                        String title = context.getResources().getString(R.string.discussion);
                        if (feedSettings.getAllowedTypes().get(i).getName() != null)
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        tabTitles.add(title);
                    }

                    if (feedSettings.getAllowedTypes().get(i).getType().equals("SELFIE")) {
                        SelfieFeedFragment selfieFeedFragment = new SelfieFeedFragment();
                        tabFragments.add(selfieFeedFragment);
                        String title = context.getResources().getString(R.string.selfie);
                        if (feedSettings.getAllowedTypes().get(i).getName() != null)
                            title = feedSettings.getAllowedTypes().get(i).getName();
                        tabTitles.add(title);
                    }
                }
            }
        }


        ContestPagerAdapter adapter = new ContestPagerAdapter(getChildFragmentManager(),
                tabFragments, tabTitles);

        viewPager = rootView.findViewById(R.id.container);
        viewPager.setAdapter(adapter);

        TabLayout tabs = rootView.findViewById(R.id.tabs);
        // The tab strip is attached and shown only when there are at least two tabs. With a single
        // tab the pager just shows that one page.
        if (tabFragments.size() > 1) {
            tabs.setupWithViewPager(viewPager);
            tabs.setVisibility(View.VISIBLE);
        } else {
            tabs.setVisibility(View.GONE);
        }

        // tabToOpen only takes effect while the strip is visible. With one tab the pager stays at
        // position 0, which is also the only position the index could hold.
        if (tabs.getVisibility() == View.VISIBLE) {
            if (initialTabIndex != -1)
                viewPager.setCurrentItem(initialTabIndex);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // The limit only grows and never goes past the tab count. With five tabs and a limit
            // of 2, selecting position 3 gives 2 < 5 and 2 < 4, so the limit becomes 4. Selecting
            // position 1 afterwards changes nothing. With two or fewer tabs the outer check fails
            // and the limit stays 2.
            @Override
            public void onPageSelected(int i) {
                // Grow the offscreen page limit so visited tabs stay loaded
                if (offscreenPageLimit < tabFragments.size()) {
                    if (offscreenPageLimit < i + 1) {
                        offscreenPageLimit = i + 1;
                        viewPager.setOffscreenPageLimit(offscreenPageLimit);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever the host activity has already added, so only the feed's search and
        // filter items appear while this fragment is shown.
        menu.clear();
        inflater.inflate(R.menu.feed_search_menu,menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.feed_search)
        {
            Intent intent = new Intent(context, SearchFeedActivity.class);
            startActivity(intent);
        }

        // The filter screen opens only while the network is available and is told it serves the
        // feed's advanced filter. Offline, a toast is shown on the first child of the activity's
        // content view instead.
        if(item.getItemId()==R.id.feed_filter)
        {
            if(NetworkUtils.isNetworkAvailable(context))
            {
                Intent filter = new Intent(context, AttendeeFilterActivity.class);
                filter.putExtra("cameFrom","feed_advance_filter");
                filter.putExtra("type","FEED");
                startActivity(filter);
            }else {
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showToast(viewGroup,context.getResources().getString(R.string.internet_err));
            }
        }

        // Both handled items still fall through to the superclass result; nothing here returns
        // true to consume the click.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setFilterApplied(String filterApplied) {
        // A "YES" value, in any case, starts the search screen in advanced-filter mode. Any other
        // value resets the filter keys.
        if(filterApplied.equalsIgnoreCase("YES"))
        {
            ArrayList<Object> userList = new ArrayList<Object>();

            // The search screen starts only when the activity is set and the fragment is added.
            if (activity != null && isAdded())
            {
                Intent intent = new Intent(activity, SearchFeedActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a search screen already in the task and finishes
                // the activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("cameFrom", "feed_advance_filter");
                startActivity(intent);
            }
        }else
        {
            // These are the same eleven keys cleared in onCreateView, and the two lists must be
            // kept identical.
            generalHelper.saveString("selected_sort","");
            generalHelper.saveString("industry_ids","");
            generalHelper.saveString("attendee_industry_ids","");
            generalHelper.saveString("designation_ids","");
            generalHelper.saveString("organisation_ids","");
            generalHelper.saveString("selected_feed_custom_tag","");

            generalHelper.saveString("industry_ids_tmp","");
            generalHelper.saveString("attendee_industry_ids_tmp","");
            generalHelper.saveString("designation_ids_tmp","");
            generalHelper.saveString("organisation_ids_tmp","");
            generalHelper.saveString("selected_feed_custom_tag_tmp","");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the same white-tinted icon choice as onCreateView each time it resumes.
        Drawable upArrow = null;
        // Uses the same case-insensitive cameFrom test as onCreateView, so the icon keeps matching
        // what a navigation tap will do.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            upArrow = getResources().getDrawable(R.drawable.ic_hamburger);
        } else {
            upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        }
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        ((AppCompatActivity) activity).getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }

    @Override
    public void onClick(View view) {

        // Only the sidebar image view is registered with this listener. It behaves like the
        // toolbar's navigation icon: it toggles the side-panel drawer, on the side set by the
        // locale's layout direction and only on API 17 and above, or it acts as Back when the
        // fragment was not opened from the side-panel activity.
        if (view.getId() == R.id.ivSideBar) {
            if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {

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
            } else {
                activity.onBackPressed();
            }

        }
    }
}
