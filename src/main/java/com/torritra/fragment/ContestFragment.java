/*
 * Builds the contest screen: reads its arguments, styles the toolbar and app bar in the saved
 * event color, and fills a ViewPager with three ContestTabFragment pages that report back through
 * onFilterChanged. Each report updates one per-tab flag and invalidates the options menu, and
 * onPrepareOptionsMenu then shows or hides the filter item for the visible page. Choosing the
 * filter item opens a bottom sheet whose two checkboxes set sortOrder, which is pushed to all
 * three pages at once. The pages are created inside onCreateView, so sorting only works after the
 * view exists.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.profile.fields.ContestPagerAdapter;
import app.rsvp.contest.ContestFilterListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.torritra.activity.LeaderBoardActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Hosts three ContestTabFragment pages (ongoing, upcoming, ended) in a ViewPager. It shows the
 * filter menu item according to the flags each list reports, and pushes one shared sort order to
 * all three lists.
 */
public class ContestFragment extends Fragment implements ContestFilterListener {
    private Context context;
    private Activity activity;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private MenuItem filterItem;
    private ViewPager viewPager;
    private GeneralHelper helper;
    private TabLayout tabLayout;
    private AppBarLayout appBar;
    /**
     * Default to "" so the later equalsIgnoreCase checks on cameFrom and tab work when the
     * arguments lack these keys.
     */
    private String title = "", cameFrom = "", tab = "";
    private ContestPagerAdapter pagerAdapter;
    private ContestTabFragment ongoingFragment, upcomingFragment, endedFragment;
    /**
     * "" means no sort, "1" recent first and "2" ending first; one value is shared by all three
     * tabs and also decides which box the sheet opens with.
     */
    private String sortOrder = "";
    /**
     * Starts at 1 and is raised to at most 3 by onPageScrolled; with a limit of 2 or more, all
     * three pages stay attached, since no page is more than two away from another.
     */
    private int offscreenLimit = 1;
    /**
     * Set in onCreateView and cleared in onDestroyView, so it refers to the ContestFragment whose
     * view currently exists.
     */
    public static ContestFilterListener instance;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Set by onFilterChanged and read only by the menu code; each flag says whether its tab
     * currently wants the filter item shown.
     */
    public boolean ongoingFilterActive = false, upcomingFilterActive = false, endedFilterActive = false;
    /**
     * Holds a tab title string, not a position, so the menu code compares it with the localized
     * strings.
     */
    private String currentTab = "";
    private Typeface typeface;
    /**
     * Stays true until the first onPageSelected; while true, the menu follows the ongoing flag
     * whatever currentTab holds.
     */
    private boolean initialTab = true;

    public ContestFragment() {
        // Required empty public constructor
    }

    /**
     * Without a tab argument the pager stays on its first page, the ongoing list.
     */
    public static ContestFragment newInstance(String title, String cameFrom, int section_type_id, int section_id) {
        ContestFragment fragment = new ContestFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("cameFrom", cameFrom);
        bundle.putInt("section_type_id", section_type_id);
        bundle.putInt("section_id", section_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * tab may be ONGOING, UPCOMING or ENDED in any case, or a page position written as digits; it
     * is applied at the end of onCreateView.
     */
    public static ContestFragment newInstance(String title, String cameFrom, int section_type_id, int section_id, String tab) {
        ContestFragment fragment = new ContestFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("cameFrom", cameFrom);
        bundle.putInt("section_type_id", section_type_id);
        bundle.putInt("section_id", section_id);
        bundle.putString("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contest, container, false);
        context = getContext();
        activity = getActivity();
        helper = new GeneralHelper(context);
        // Published before anything else can fail, so other classes reach this fragment through
        // the listener interface for as long as its view lives.
        instance = this;
        //getting bundle values
        Bundle bundle = getArguments();
        // get() is checked before each read so a missing key leaves the "" default in place.
        if (bundle != null) {
            if (bundle.get("title") != null) {
                this.title = bundle.getString("title", "");
            }
            if (bundle.get("cameFrom") != null) {
                this.cameFrom = bundle.getString("cameFrom", "");
            }
            if (bundle.get("section_type_id") != null) {
                int section_type_id = bundle.getInt("section_type_id", -1);
            }
            if (bundle.get("section_id") != null) {
                int section_id = bundle.getInt("section_id", -1);
            }
            if (bundle.get("tab") != null) {
                this.tab = bundle.getString("tab", "");
            }
        }
        initViews(view);
        // Loaded after initViews but before the toolbar title uses it at the end of the toolbar
        // setup.
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        ((AppCompatActivity) activity).getSupportActionBar().show();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
        // The side-panel entry point gets a drawer toggle; every other caller gets a back arrow
        // that delegates to the activity's back handling.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens or closes the drawer on the right in right-to-left locales and on the
                    // left otherwise; below API 17 the tap does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                MainActivityWithSidePanel.drawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        } else {
                            if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                MainActivityWithSidePanel.drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }
                    }
                }
            });
        } else {
            helper.logDebug("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            // Falls back to the fixed text "Contests" only in the back-arrow branch.
            if (title != null && !title.isEmpty()) {
                toolbarTitle.setText(title);
            } else {
                toolbarTitle.setText("Contests");
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        // Re-applies the title, so a side-panel entry with an empty title ends with an empty
        // toolbar title rather than "Contests".
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel") || (title != null && !title.isEmpty())) {
            toolbarTitle.setText(title);
        }
        toolbarTitle.setTypeface(typeface);

        // Cleared first because onCreateView can run again on the same fragment instance when its
        // view is recreated, and the lists are fields.
        tabTitles.clear();
        fragments.clear();
        tabTitles.add(context.getResources().getString(R.string.ongoing));
        tabTitles.add(context.getResources().getString(R.string.upcoming));
        // Only the ended title is upper-cased; the comparisons elsewhere ignore case, so it still
        // matches the ended string.
        tabTitles.add(context.getResources().getString(R.string.ended).toUpperCase());
        // Each page receives this fragment as its ContestFilterListener, which is how the filter
        // flags get set.
        ongoingFragment = ContestTabFragment.newInstance("ONGOING", "",this);
        upcomingFragment = ContestTabFragment.newInstance("UPCOMING", "",this);
        endedFragment = ContestTabFragment.newInstance("ENDED", "",this);
        fragments.add(ongoingFragment);
        fragments.add(upcomingFragment);
        fragments.add(endedFragment);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        pagerAdapter = new ContestPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Registered before the tab argument is applied, so a jump to page 1 or 2 fires
        // onPageSelected and clears initialTab; a request for page 0 changes nothing and the menu
        // keeps following the ongoing flag.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int i) {
                // if i=0 current fragment is ongoing tab else if i=1 current fragment is upcoming tab else if i=2 current fragment is ended tab
                initialTab = false;
                // i indexes tabTitles in the same order as fragments: 0 ongoing, 1 upcoming, 2
                // ended.
                if (tabTitles.get(i) != null) {
                    currentTab = tabTitles.get(i);
                }
                // Forces onPrepareOptionsMenu to run again so the filter item matches the newly
                // selected page.
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // raise the offscreen page limit one step at a time, up to 3
                if (i < 2) {
                    if (offscreenLimit != 3) {
                        offscreenLimit++;
                        viewPager.setOffscreenPageLimit(offscreenLimit);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (tab != null && !tab.equalsIgnoreCase("")) {
            if (tab.equalsIgnoreCase("ONGOING")) {
                viewPager.setCurrentItem(0);
            } else if (tab.equalsIgnoreCase("UPCOMING")) {
                viewPager.setCurrentItem(1);
            } else if (tab.equalsIgnoreCase("ENDED")) {
                viewPager.setCurrentItem(2);
            } else {
                // Any other value must be a page position written as digits, for example "2" for
                // the ended tab.
                int pos = Integer.parseInt(tab);
                viewPager.setCurrentItem(pos);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Only clears the static reference when it still points here, so a newer ContestFragment
        // that has already set itself is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared before inflating so items from the host activity's menu do not stay alongside
        // the contest menu.
        menu.clear();
        inflater.inflate(R.menu.menu_contest, menu);
        MenuItem document_item = menu.findItem(R.id.document);
        filterItem = menu.findItem(R.id.filter);
        document_item.setVisible(false);
        // Same visibility rule as onPrepareOptionsMenu; when currentTab matches no title, the
        // filter item keeps its inflated visibility.
        if (initialTab) {
            if (ongoingFilterActive) {
                filterItem.setVisible(true);
            } else {
                filterItem.setVisible(false);
            }
        } else if (currentTab.equalsIgnoreCase(activity.getString(R.string.upcoming))) {
            if (upcomingFilterActive) {
                filterItem.setVisible(true);
            } else {
                filterItem.setVisible(false);
            }
        } else if (currentTab.equalsIgnoreCase(activity.getString(R.string.ongoing))) {
            if (ongoingFilterActive) {
                filterItem.setVisible(true);
            } else {
                filterItem.setVisible(false);
            }
        } else if (currentTab.equalsIgnoreCase(activity.getString(R.string.ended))) {
            if (endedFilterActive) {
                filterItem.setVisible(true);
            } else {
                filterItem.setVisible(false);
            }
        }
    }

    /**
     * A value of 0 clears the flag of the named tab, and any other value sets it. currentTab
     * becomes the title of the visible page, whichever tab reported. A name matching no tab
     * changes no flag but still refreshes the menu.
     */
    @Override
    public void onFilterChanged(String tab, int value) {
        // Uses the visible page's title, not the reporting tab, so a background page's report
        // still leaves currentTab on what the user sees.
        currentTab = tabTitles.get(viewPager.getCurrentItem());
        if (tab.equalsIgnoreCase(activity.getString(R.string.ongoing))) {
            if (value == 0) {
                ongoingFilterActive = false;
            } else {
                ongoingFilterActive = true;
            }
        } else if (tab.equalsIgnoreCase(activity.getString(R.string.upcoming))) {
            if (value == 0) {
                upcomingFilterActive = false;
            } else {
                upcomingFilterActive = true;
            }
        } else if (tab.equalsIgnoreCase(activity.getString(R.string.ended))) {
            if (value == 0) {
                endedFilterActive = false;
            } else {
                endedFilterActive = true;
            }
        }
        // Triggers onPrepareOptionsMenu, which reads the flag just changed.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after every invalidateOptionsMenu; the filter item is looked up again because a new
        // menu may have been inflated since the last call.
        filterItem = menu.findItem(R.id.filter);
        if (initialTab) {
            if (ongoingFilterActive) {
                filterItem.setVisible(true);
            } else {
                filterItem.setVisible(false);
            }
        } else if (currentTab.equalsIgnoreCase(activity.getString(R.string.ongoing))) {
            if (ongoingFilterActive) {
                filterItem.setVisible(true);
            } else {
                filterItem.setVisible(false);
            }
        } else if (currentTab.equalsIgnoreCase(activity.getString(R.string.upcoming))) {
            if (upcomingFilterActive) {
                filterItem.setVisible(true);
            } else {
                filterItem.setVisible(false);
            }
        } else if (currentTab.equalsIgnoreCase(activity.getString(R.string.ended))) {
            if (endedFilterActive) {
                filterItem.setVisible(true);
            } else {
                filterItem.setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    public void initViews(View view) {
        // Without this, none of the options-menu callbacks in this class would be called.
        setHasOptionsMenu(true);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        viewPager = (ViewPager) view.findViewById(R.id.container);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        appBar = (AppBarLayout) view.findViewById(R.id.appBar);
        // Color.parseColor needs the saved event color to be a valid color string such as
        // "#RRGGBB"; the same holds for every other use of it here.
        appBar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.leaderboard) {
            Intent intent = new Intent(context, LeaderBoardActivity.class);
            intent.putExtra("title", context.getResources().getString(R.string.contest_leaderboard));
            intent.putExtra("camefrom", "contest");
            // Starts the leaderboard with a fixed title and the camefrom value "contest".
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.filter) {
            showSortSheet();
        }
        // Returns the superclass result even after handling an item, so other handlers still see
        // the selection.
        return super.onOptionsItemSelected(item);
    }

    public void showSortSheet() {
        // Inflated with a null parent because the dialog, not a view group here, takes the sheet
        // as its content.
        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_agenda_sort, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(sheetView);
        TextView tvHeader = sheetView.findViewById(R.id.tvHeader);
        CheckBox rdEndingFirst = sheetView.findViewById(R.id.rdMostLiked);
        CheckBox rdRecentFirst = sheetView.findViewById(R.id.rdRecentFirst);
        tvHeader.setText(context.getResources().getString(R.string.sort_contest_by));
        rdRecentFirst.setText(getResources().getString(R.string.recent));
        rdEndingFirst.setText(getResources().getString(R.string.ending_first));
        // A ColorStateList uses the first matching state: an unchecked box matches the first entry
        // and gets grey, a checked box skips it and gets the event color.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };
        int[] colors = new int[]{
                Color.parseColor("#C8C8C8"),
                Color.parseColor(helper.getSavedString(AppConstants.eventColor))
        };
        tvHeader.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        ColorStateList colorStateList = new ColorStateList(states, colors);
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(rdEndingFirst, colorStateList);
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(rdRecentFirst, colorStateList);
        // Boxes are set before the listeners are attached, so these calls do not count as choices;
        // sortOrder "1" checks only recent, "2" only ending first, anything else neither.
        if (sortOrder.equalsIgnoreCase("1")) {
            rdRecentFirst.setChecked(true);
            rdEndingFirst.setChecked(false);
        } else {
            rdRecentFirst.setChecked(false);
        }
        if (sortOrder.equalsIgnoreCase("2")) {
            rdEndingFirst.setChecked(true);
            rdRecentFirst.setChecked(false);
        } else {
            rdEndingFirst.setChecked(false);
        }
        rdRecentFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user tap, so the programmatic setChecked on the
                // other box fires this listener type without re-entering the sort logic.
                if (buttonView.isPressed()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checking one box unchecks the other, so at most one order is active;
                    // unchecking the checked box returns to no sort ("").
                    if (isChecked) {
                        sortOrder = "1";
                        rdEndingFirst.setChecked(false);
                    } else {
                        sortOrder = "";
                    }
                    // Each tap pushes the same order to all three pages, so switching tabs shows
                    // the same sort.
                    ongoingFragment.applySort(sortOrder);
                    upcomingFragment.applySort(sortOrder);
                    endedFragment.applySort(sortOrder);
                }
            }
        });
        rdEndingFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isChecked) {
                        // "2" is the ending-first order; it replaces "1" if recent was chosen
                        // before.
                        sortOrder = "2";
                        rdRecentFirst.setChecked(false);
                    } else {
                        sortOrder = "";
                    }
                    ongoingFragment.applySort(sortOrder);
                    upcomingFragment.applySort(sortOrder);
                    endedFragment.applySort(sortOrder);
                }
            }
        });
        // A new dialog is built on every call and reflects the current sortOrder when opened.
        dialog.show();
    }
}
