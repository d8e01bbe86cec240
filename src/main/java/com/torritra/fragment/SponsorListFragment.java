/*
 * Shows a list of either Sponsor rows (sectionTypeId 9) or ListCustomSection rows (sectionTypeId
 * 2) for the saved event and organiser. It reads the rows from Realm and fetches pages from the
 * server into Realm. bindViews opens Realm and runs querySponsors or queryCustomSections, whose
 * async results notify a change listener. That listener copies the results into the adapter's list
 * and, while hasLoaded is false and the network is up, asks loadSponsorPage or
 * loadCustomSectionPage for the current page. A successful response writes rows into Realm, which
 * fires the listener again and refreshes the list. Search text, saved tag filters, swipe refresh
 * and scrolling near the bottom reset or advance the paging fields and rerun these steps, while
 * static listener fields let other screens call back into the live instance.
 */
package com.torritra.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.profile.fields.SponsorAdapter;
import app.profile.fields.SponsorListAdapter;
import app.profile.contest.BookmarkListener;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SpeakerFilterActivity;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Sponsor;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own callback for bookmark toggles, search text, and the sort and filter outcomes
 * declared by SpeakerFilterActivity; onSortApplied requeries the Sponsor path and onFilterApplied
 * the ListCustomSection path.
 */
public class SponsorListFragment extends Fragment implements BookmarkListener, SearchView.OnQueryTextListener,
        SpeakerFilterActivity.SortConfirmListener, SpeakerFilterActivity.FilterListener {

    /**
     * Each field is pointed at the fragment whose view was created most recently, so callbacks
     * reach only that instance, and is cleared when that fragment is destroyed.
     */
    public static BookmarkListener favouriteListener;
    public static SpeakerFilterActivity.SortConfirmListener sortListener;
    public static SpeakerFilterActivity.FilterListener filterListener;

    /**
     * Working copy of sponsorResults that the sponsor change listener clears and refills.
     * SponsorAdapter is built over this same list object, so refilling it and calling
     * notifyDataSetChanged updates the rows. Its elements come from RealmResults and are managed
     * objects, which is why onBookmarkChanged edits them inside a write transaction.
     */
    private List<Sponsor> sponsorList = new ArrayList<>();
    /**
     * Same role as sponsorList for the ListCustomSection path: filled by the custom-section change
     * listener and shown through SponsorListAdapter.
     */
    private List<ListCustomSection> customSectionList = new ArrayList<>();
    private TextView toolbarTitle;
    private Typeface titleTypeface;
    private Toolbar toolbar;
    private LinearLayout noResultLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout fragmentLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * currentPage is the zero-based server page the next request asks for, and it advances by one
     * after a successful response that is not the last page; totalPages comes from the response.
     * Example: with totalPages 3, the responses for pages 0 and 1 move currentPage to 1 and then
     * 2, and the response for page 2 meets totalPages - 1 == currentPage and sets isLastPage. A
     * totalPages of 0 ends paging at once, while -1 never matches, so paging goes on.
     */
    private int currentPage = 0, totalPages = 0;
    private MenuItem searchMenuItem, filterMenuItem;
    private SearchView searchView;
    /**
     * isSearchExpanded is raised when the search action view opens and is read by
     * onQueryTextChange to skip the adapter reset once. isFilterApplied decides whether scrolling
     * slides the clear-filter bar in and out or keeps it hidden.
     */
    private boolean isSearchExpanded = false, isFilterApplied = false;
    /**
     * Number of rows from the end at which scrolling asks for the next page. Example: with 20
     * items and the last visible row at position 15, 20 <= 15 + 5 holds and a load starts; at
     * position 14 it does not. lastVisibleItem is refreshed only when the scroll state changes.
     */
    private int loadMoreThreshold = 5, lastVisibleItem;
    /**
     * isLoading is true while a page request is pending or after a reset, and it blocks the scroll
     * trigger; isLastPage stops further requests once the last page has arrived.
     */
    private boolean isLoading, isLastPage = false;
    /**
     * searchQuery holds the trimmed search text and feeds both the Realm name filter and the input
     * field of the page request. cameFrom chooses drawer or back navigation, and title fills the
     * toolbar and the search hint.
     */
    private String searchQuery = "", cameFrom = "", title = "";
    /**
     * sectionTypeId picks the data path: 9 for Sponsor, 2 for ListCustomSection. Any other value,
     * including the -1 default, opens no Realm and runs no query. sectionId narrows
     * ListCustomSection rows and is sent with their requests.
     */
    private int sectionTypeId = -1, sectionId = -1;
    private Menu optionsMenu;
    /**
     * Used here only to cancel its pending requests; every page request goes through stateCallApi,
     * which is cancelled alongside it each time.
     */
    private ApiClient2 requestCanceller;
    private ApiClient3 stateCallApi;
    private Context context;
    private Activity activity;
    private GeneralHelper generalHelper;
    /**
     * hasLoaded is false from each requery until a page response (success or failure) arrives, and
     * while it is false and the device is online, each run of a change listener starts a page
     * request. Because onSuccess sets it true before writing to Realm, the listener run caused by
     * that write does not fetch again. isFirstLoad lets the Sponsor path delete its stored rows on
     * the first page-0 success after creation or a swipe refresh, but not on later page-0
     * responses such as those from typing in search.
     */
    private boolean hasLoaded = false, isFirstLoad = true;
    private SponsorAdapter sponsorAdapter;
    private LinearLayout clearFilterLayout;
    /**
     * Loaded in bindViews and played on the clear-filter bar as scrolling shows and hides it.
     */
    private Animation slideUpAnimation, slideDownAnimation;

    /* Realm */
    private Realm realm;
    /**
     * Async result set of the current Sponsor query. querySponsors removes the listeners of the
     * old set before replacing it, so only the newest query refreshes the list.
     */
    private RealmResults<Sponsor> sponsorResults;
    /**
     * Built in bindViews and attached to each new sponsorResults. After loadSponsorPage detaches
     * it for the page-0 delete, it is attached again before the rows are written.
     */
    private RealmChangeListener sponsorChangeListener;
    /**
     * Counterpart of sponsorResults for ListCustomSection, replaced by queryCustomSections in the
     * same way.
     */
    private RealmResults<ListCustomSection> customSectionResults;
    private RealmChangeListener customSectionChangeListener;
    private SponsorListAdapter customSectionAdapter;

    /**
     * Packs the arguments under the keys onCreateView reads back. A fragment created without them
     * falls back to an empty title and cameFrom and to -1 for both ids.
     */
    public static SponsorListFragment newInstance(String title,
                                                  String cameFrom,
                                                  int sectionTypeId,
                                                  int sectionId) {
        SponsorListFragment sponsorListFragment = new SponsorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("section_type_id", sectionTypeId);
        bundle.putInt("section_id", sectionId);
        bundle.putString("cameFrom", cameFrom);
        sponsorListFragment.setArguments(bundle);
        return sponsorListFragment;
    }

    /**
     * Reads the layout direction from the given resources' configuration; below API 17, where that
     * direction is unavailable, it reports left-to-right.
     */
    private boolean isRtlLayout(Resources resources) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && (resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Reads the arguments and binds the views, which also opens Realm and starts the first query.
     * It then puts this fragment's toolbar in place of the activity's support action bar and wires
     * the navigation, scroll and drawer listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sponsors, container, false);

        // Stored before bindViews because bindViews builds the API clients and GeneralHelper from
        // them.
        context = getContext();
        activity = getActivity();
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            sectionTypeId = getArguments().getInt("section_type_id", -1);
            sectionId = getArguments().getInt("section_id", -1);
            cameFrom = getArguments().getString("cameFrom", "");
        }

        // Must run before the toolbar setup below, since it creates generalHelper, which the
        // typeface and colour lookups use.
        bindViews(view);

        // Registers this fragment for options-menu callbacks so onCreateOptionsMenu adds the
        // search and filter items; from here on the sort and filter callbacks point at this
        // instance.
        setHasOptionsMenu(true);
        sortListener = this;
        filterListener = this;

        titleTypeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        // The saved event colour is parsed with Color.parseColor, which throws
        // IllegalArgumentException for text it can't parse. The same value colours the action bar,
        // progress bar, swipe spinner and restored toolbar.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        ((AppCompatActivity) activity).getSupportActionBar().hide();

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);

        // The hamburger icon goes with toggling the side drawer; any other cameFrom gets a back
        // arrow, and the click then calls onBackPressed.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel"))
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        else
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(titleTypeface);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the side-panel case the drawer toggled is on the right when the default
                // locale is right-to-left and on the left otherwise; below API 17 the click does
                // nothing in this case. Direction here comes from the locale, not from the
                // resources' configuration as in isRtlLayout.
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
                    // Any other cameFrom value, including the empty default, goes back.
                    activity.onBackPressed();
                }
            }
        });

        // From Lollipop on, the status bar is made transparent and the layout is drawn beneath it,
        // so content at the top of the window shows through it. LAYOUT_STABLE keeps the insets
        // steady when system bars change.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(context.getResources().getColor(android.R.color.transparent));
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        favouriteListener = this;

        // Pages after the first are requested from here, when a scroll-state change finds the end
        // of the list within loadMoreThreshold rows.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // The next page is asked for near the end of the list; isLoading keeps one page
                // request in flight at a time.
                if (!isLastPage && !isLoading && totalItemCount <= lastVisibleItem + loadMoreThreshold) {
                    isLoading = true;
                    generalHelper.logDebug("loadmore_cat", "" + currentPage);
                    // A bottom loading row is added only when the adapter already shows rows, so
                    // an empty list never gets a lone spinner row. The page callbacks remove it by
                    // checking showBottomLoader.
                    if (sectionTypeId == 9) {
                        if (sponsorAdapter != null) {
                            if (sponsorAdapter.getItemCount() > 0)
                                sponsorAdapter.addLoadingItem();
                        }
                    }
                    if (sectionTypeId == 2) {
                        if (customSectionAdapter != null) {
                            if (customSectionAdapter.getItemCount() > 0)
                                customSectionAdapter.addLoadingItem();
                        }
                    }
                    // currentPage is the next unseen page, as advanced by the previous successful
                    // response.
                    if (sectionTypeId == 9)
                        loadSponsorPage(currentPage, searchQuery, "load more");
                    if (sectionTypeId == 2)
                        loadCustomSectionPage(currentPage, searchQuery, "load more");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With a filter active, scrolling down hides the clear-filter bar and scrolling up
                // (or a dy of 0) shows it again. Checking the current visibility first keeps the
                // animation from restarting on every scroll event. Without a filter the bar stays
                // hidden.
                if (isFilterApplied) {
                    int clearFilterVisibility = clearFilterLayout.getVisibility();
                    if (dy > 0) {
                        // If scrolling down then hide the layout
                        if (clearFilterVisibility == View.VISIBLE) {
                            clearFilterLayout.setVisibility(View.GONE);
                            clearFilterLayout.startAnimation(slideDownAnimation);
                        }
                    } else {
                        // If scrolling up then show the layout
                        if (clearFilterVisibility == View.GONE) {
                            clearFilterLayout.startAnimation(slideUpAnimation);
                            clearFilterLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    clearFilterLayout.setVisibility(View.GONE);
                }
            }
        });

        // Only when cameFrom is the side-panel activity, where the cast to
        // MainActivityWithSidePanel holds. setDrawerListener replaces any listener the drawer
        // already had.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            ((MainActivityWithSidePanel) activity).drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {
                    //Called when the drawer motion state changes. The new state will be one of STATE_IDLE, STATE_DRAGGING or STATE_SETTLING.
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // When the drawer opens, the menu is cleared, an expanded search is collapsed
                    // with the hide animation and iconified, and the menu is rebuilt. The toolbar
                    // then returns to its normal colour and items.
                    if (optionsMenu != null)
                        optionsMenu.clear();
                    if (searchMenuItem != null) {
                        if (searchMenuItem.isActionViewExpanded()) {
                            // Zero icons and no overflow put the reveal centre at the toolbar's
                            // right edge, or its left edge in RTL.
                            animateSearchToolbar(0, false, false);
                        }
                    }
                    if (searchView != null) {
                        if (!searchView.isIconified()) {
                            searchView.setIconified(true);
                        }
                    }
                    setHasOptionsMenu(true);
                    activity.invalidateOptionsMenu();
                    ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    //Called when a drawer's position changes.
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                }
            });
        }

        return view;
    }

    /**
     * Rebuilds the search and filter items on each menu invalidation. The SearchView is restyled,
     * given this fragment as its text listener, and hooked to the expand and collapse animations.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps repeated invalidations from stacking duplicate items.
        menu.clear();
        optionsMenu = menu;

        inflater.inflate(R.menu.menu_search, menu);
        final SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        // The filter item appears only for the two paths that onOptionsItemSelected sets up a
        // filter screen for.
        if (sectionTypeId == 9 || sectionTypeId == 2) {
            menu.findItem(R.id.filter_speaker).setVisible(true);
        } else {
            menu.findItem(R.id.filter_speaker).setVisible(false);
        }
        searchMenuItem = menu.findItem(R.id.action_search);
        filterMenuItem = menu.findItem(R.id.filter_speaker);
        searchView = (SearchView) searchMenuItem.getActionView();
        Drawable drawable = searchMenuItem.getIcon();
        // Tints the search icon white to stand out on the coloured toolbar.
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.cancel_cross_icon);
        closeButton.setColorFilter(activity.getResources().getColor(R.color.search_hint_color));
        // The hint is the search string, a space, the title and three dots; with a title of
        // "Partners" it ends in " Partners...".
        searchView.setQueryHint(context.getResources().getString(R.string.search) + " " + title + "...");

        // search_src_text is the SearchView's own text field. Its dark text and hint colours suit
        // the white background the toolbar gets while search is open.
        final SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(context.getResources().getColor(R.color.alpha_87_black));
        searchText.setHintTextColor(context.getResources().getColor(R.color.search_hint_color));
        searchText.setTextSize(17);

        // Replace the search field's cursor drawable through reflection
        try {
            // Sets TextView's private cursor drawable field by reflection. Any exception, such as
            // the field not existing on a platform version, is ignored, and the default cursor
            // stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");

            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchText, R.drawable.cursor);
        } catch (Exception ignored) {
        }

        // Clearing the text field makes SearchView report an empty query to onQueryTextChange,
        // which requeries without a name filter. The keyboard is hidden, but the search view stays
        // open.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setText("");
                searchQuery = "";
                generalHelper.hideKeyboard(activity);
            }
        });

        searchView.setOnQueryTextListener(this);

        // Expanding search records the state and plays the reveal; collapsing clears the query and
        // plays the hide animation, after which the event colour is restored.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Acts only while the action view is still marked expanded. Returning true
                        // in both callbacks lets the expand or collapse go ahead.
                        if (searchMenuItem.isActionViewExpanded()) {
                            isSearchExpanded = false;
                            searchQuery = "";
                            // The menu is invalidated so onCreateOptionsMenu rebuilds it with the
                            // filter item that expanding had hidden.
                            setHasOptionsMenu(true);
                            activity.invalidateOptionsMenu();
                            animateSearchToolbar(1, false, false);
                        }
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        isSearchExpanded = true;
                        // One icon plus overflow moves the reveal centre in from the right edge by
                        // the overflow button width plus half an action button.
                        animateSearchToolbar(1, true, true);
                        // The filter item is hidden while searching; the invalidation on collapse
                        // brings it back.
                        if (filterMenuItem != null)
                            filterMenuItem.setVisible(false);
                        return true;
                    }
                });
    }

    /**
     * Handles only "SPONSER" items (case ignored) at a non-negative position. refId is looked up
     * only to confirm that the sponsor is in the list; the entry changed is the one at position,
     * so the caller's position must index sponsorList.
     */
    @Override
    public void onBookmarkChanged(String itemType, String userId, int position, String refId, String isFavourite) {
        if (position > -1) {
            if (itemType.equalsIgnoreCase("SPONSER")) {
                boolean isFound = false;
                for (int j = 0; j < sponsorList.size(); j++) {
                    if (sponsorList.get(j).getId().toString().equalsIgnoreCase(refId)) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound) {
                    // sponsorList holds managed Realm objects, so setIsFav has to run inside a
                    // write transaction. An open transaction is cancelled first because
                    // beginTransaction throws if one is already open. The commit may also refresh
                    // sponsorResults and run the change listener.
                    Realm realmInstance = Realm.getDefaultInstance();
                    if (realmInstance.isInTransaction()) {
                        realmInstance.cancelTransaction();
                    }
                    realmInstance.beginTransaction();
                    sponsorList.get(position).setIsFav(isFavourite);
                    realmInstance.commitTransaction();
                    realmInstance.close();
                    // Redraws the changed row right away instead of waiting for the listener's
                    // full refresh.
                    if (sponsorAdapter != null)
                        sponsorAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Cancels both clients' pending requests and requeries with the trimmed text. The requery
     * resets paging and hasLoaded, so while online the change listener fetches page 0 for the new
     * text. Example: typing "ab" after "a" cancels any request still pending for "a" before the
     * new query runs.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        requestCanceller.cancelAll();
        stateCallApi.cancelAll();
        recyclerView.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
        searchQuery = newText.trim();
        generalHelper.logDebug("search_char", newText.trim());
        // Normally both adapters are dropped so the listener builds a fresh one. The first text
        // change after the search opens only clears the expanded flag and keeps the current
        // adapter, which then gets notifyDataSetChanged.
        if (!isSearchExpanded) {
            currentPage = 0;
            sponsorAdapter = null;
            customSectionAdapter = null;
            if (sectionTypeId == 9) {
                querySponsors(true);
            }
            if (sectionTypeId == 2) {
                queryCustomSections(true);
            }
        } else {
            isSearchExpanded = false;
            if (sectionTypeId == 9) {
                querySponsors(true);
            }
            if (sectionTypeId == 2) {
                queryCustomSections(true);
            }
        }

        // Returning false lets SearchView go on with its default handling, such as showing
        // suggestions.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, since the list already follows each text change;
        // returning false leaves submit handling to SearchView.
        return false;
    }

    /**
     * Plays the toolbar's enter effect (show true) or exit effect (show false) for search. From
     * Lollipop it is a circular reveal: width is the toolbar width, minus the overflow button
     * width when containsOverflow, minus half of numberOfMenuIcon action-button widths. Example
     * with toolbar 1080, overflow 72, action button 96 and one icon: 1080 - 72 - 48 = 960. The
     * centre x is then 960, or 1080 - 960 = 120 in RTL, and the radius runs between 0 and 960.
     */
    public void animateSearchToolbar(int numberOfMenuIcon, boolean containsOverflow, boolean show) {
        // The toolbar turns white at the start in both directions; the exit paths restore the
        // event colour once their animation ends.
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));

        if (show) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int width = toolbar.getWidth() -
                        (containsOverflow ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                        ((context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);

                Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(
                        toolbar,
                        isRtlLayout(context.getResources()) ? toolbar.getWidth() - width : width,
                        toolbar.getHeight() / 2,
                        0.0f,
                        (float) width);
                createCircularReveal.setDuration(250);
                createCircularReveal.start();
            } else {
                // Before Lollipop, showing slides the toolbar down from one toolbar height above
                // its place over 220 ms.
                TranslateAnimation animate = new TranslateAnimation(
                        0,                 // fromXDelta
                        0,                 // toXDelta
                        -toolbar.getHeight(),  // fromYDelta
                        0);                // toYDelta
                animate.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(animate);
            }
        } else {
            // The exit uses the same centre, with the radius running back from width to 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int width = toolbar.getWidth() -
                        (containsOverflow ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                        ((context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);

                Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(
                        toolbar,
                        isRtlLayout(context.getResources()) ? toolbar.getWidth() - width : width,
                        toolbar.getHeight() / 2,
                        (float) width,
                        0.0f);
                createCircularReveal.setDuration(250);
                // Restoring the colour at the end, not the start, keeps the white background
                // visible while the circle shrinks.
                createCircularReveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    }
                });
                createCircularReveal.start();
            } else {
                // Before Lollipop, the exit fades the toolbar out and slides it up one toolbar
                // height at the same time. The set's 220 ms duration applies to both, and passing
                // true shares the set's interpolator between them.
                AlphaAnimation animate = new AlphaAnimation(1.0f, 0.0f);
                TranslateAnimation animate1 = new TranslateAnimation(
                        0,                 // fromXDelta
                        0,                 // toXDelta
                        0,                 // fromYDelta
                        -toolbar.getHeight());                // toYDelta

                AnimationSet set = new AnimationSet(true);
                set.addAnimation(animate);
                set.addAnimation(animate1);
                set.setDuration(220);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                toolbar.startAnimation(set);
            }
        }
    }

    /**
     * Besides finding views, it creates the API clients and GeneralHelper and configures the list,
     * swipe refresh and clear-filter bar. For sectionTypeId 9 or 2 it also opens Realm, builds the
     * matching change listener and runs the first query, and that listener then starts the first
     * page request.
     */
    public void bindViews(View view) {
        requestCanceller = ApiClient2.getInstance(context);
        stateCallApi = ApiClient3.getInstance(context);
        generalHelper = new GeneralHelper(activity);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        noResultLayout = view.findViewById(R.id.lin_no_search_result_found);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);
        fragmentLayout = view.findViewById(R.id.relSponsorFragment);
        progressBar = view.findViewById(R.id.progressBar);
        TextView filterTitleTextView = view.findViewById(R.id.tvFilterByHeading);

        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleSponsor);
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations are turned off and the change duration is set to zero, so
        // notifyItemChanged after a bookmark toggle and the listener's notifyDataSetChanged redraw
        // rows without a cross-fade.
        if (itemAnimator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.getItemAnimator().setChangeDuration(0);
        // Runs before the first query, which reads the saved tag selections.
        generalHelper.clearFilterSelections();
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_fast);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_fast);

        int accentColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        swipeRefresh.setColorSchemeColors(accentColor);
        // Swipe refresh resets paging, cancels requests and drops the adapter. It also sets
        // isFirstLoad, so the next page-0 success deletes stored Sponsor rows again. Offline it
        // shows the error and stops the spinner at once, but still requeries so the stored rows
        // are shown.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                totalPages = 0;
                isLastPage = false;
                isLoading = true;
                isFirstLoad = true;
                requestCanceller.cancelAll();
                stateCallApi.cancelAll();
                sponsorAdapter = null;
                customSectionAdapter = null;
                if (sectionTypeId == 9) {
                    // The message is shown on the first child of the activity's content view.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        generalHelper.showToast(viewGroup, "" + context.getResources().getString(R.string.syncing));
                    } else {
                        generalHelper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
                        swipeRefresh.setRefreshing(false);
                    }
                    querySponsors(true);
                } else if (sectionTypeId == 2) {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        generalHelper.showToast(viewGroup, "" + context.getResources().getString(R.string.syncing));
                    } else {
                        generalHelper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
                        swipeRefresh.setRefreshing(false);
                    }
                    queryCustomSections(true);
                }
            }
        });
        clearFilterLayout = view.findViewById(R.id.linearClearFilter);
        // Clearing the filter resets the saved selections, paging and adapters, then requeries.
        // With no tags saved, the query adds no tag group and hides this bar.
        clearFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generalHelper.clearFilterSelections();
                isFilterApplied = false;
                currentPage = 0;
                totalPages = 0;
                isLastPage = false;
                isLoading = true;
                requestCanceller.cancelAll();
                stateCallApi.cancelAll();
                sponsorAdapter = null;
                customSectionAdapter = null;
                generalHelper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
                if (sectionTypeId == 9)
                    querySponsors(true);
                if (sectionTypeId == 2)
                    queryCustomSections(true);
            }
        });

        // Realm is opened only for the two known paths. For other types realm stays null, which
        // onDestroy checks.
        if (sectionTypeId == 9) {
            realm = Realm.getDefaultInstance();
            // A transaction left open on this thread's instance is cancelled so later
            // beginTransaction calls don't throw.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            // Runs when the async results first load and after each commit that changes them. It
            // copies the results into sponsorList and builds the adapter if there is none, or else
            // notifies it. It then either starts a page request (hasLoaded false and online) or
            // ends the loading state and shows the empty view.
            sponsorChangeListener = new RealmChangeListener() {
                @Override
                public void onChange(Object object) {
                    if (sponsorResults != null && sponsorResults.isValid() && sponsorResults.isLoaded()) {
                        sponsorList.clear();
                        sponsorList.addAll(sponsorResults);
                        if (sponsorAdapter == null) {
                            sponsorAdapter = new SponsorAdapter(
                                    activity,
                                    fragmentLayout,
                                    context,
                                    sponsorList
                            );
                            recyclerView.setAdapter(sponsorAdapter);
                        } else {
                            sponsorAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // While the results are not loaded yet, the centre progress bar stays up
                        // unless the swipe spinner is already showing.
                        if (!swipeRefresh.isRefreshing())
                            progressBar.setVisibility(View.VISIBLE);
                    }
                    // While hasLoaded is false, each run of this listener requests currentPage,
                    // which right after a requery is page 0.
                    if (!hasLoaded && NetworkUtils.isNetworkAvailable(context)) {
                        loadSponsorPage(currentPage, searchQuery, "on create");
                    } else {
                        // Once the server has answered, or when offline, the loading indicators
                        // and any bottom loader are removed. The empty view is prepared with the
                        // no-results image online and the network error text offline.
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (sponsorAdapter != null) {
                            if (sponsorAdapter.showBottomLoader)
                                sponsorAdapter.removeLoadingItem();
                        }
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            emptyText.setText("");
                            emptyImage.setImageResource(R.drawable.no_search_result);
                        } else {
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                        }
                        // The empty view replaces the list only while still on page 0 with no rows
                        // shown; after later pages the rows on screen stay.
                        if (currentPage == 0) {
                            if (sponsorAdapter == null || sponsorAdapter.getItemCount() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                noResultLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            };
            querySponsors(true);
        } else if (sectionTypeId == 2) {
            realm = Realm.getDefaultInstance();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            // Follows the sponsor listener step for step, but over customSectionResults and
            // customSectionList, with sectionId passed to the adapter and loadCustomSectionPage
            // used for requests.
            customSectionChangeListener = new RealmChangeListener() {
                @Override
                public void onChange(Object object) {
                    if (customSectionResults != null && customSectionResults.isValid() && customSectionResults.isLoaded()) {
                        customSectionList.clear();
                        customSectionList.addAll(customSectionResults);
                        if (customSectionAdapter == null) {
                            customSectionAdapter = new SponsorListAdapter(
                                    activity,
                                    fragmentLayout,
                                    context,
                                    customSectionList,
                                    sectionId
                            );
                            recyclerView.setAdapter(customSectionAdapter);
                        } else {
                            customSectionAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefresh.isRefreshing())
                            progressBar.setVisibility(View.VISIBLE);
                    }
                    if (!hasLoaded && NetworkUtils.isNetworkAvailable(context)) {
                        loadCustomSectionPage(currentPage, searchQuery, "on create");
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (customSectionAdapter != null) {
                            if (customSectionAdapter.showBottomLoader)
                                customSectionAdapter.removeLoadingItem();
                        }
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            emptyText.setText("");
                            emptyImage.setImageResource(R.drawable.no_search_result);
                        } else {
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                        }
                        if (currentPage == 0) {
                            if (customSectionAdapter == null || customSectionAdapter.getItemCount() <= 0) {
                                recyclerView.setVisibility(View.GONE);
                                noResultLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            };
            queryCustomSections(true);
        }
    }

    /**
     * Opens SpeakerFilterActivity with camefrom and type chosen by section type; any other type
     * sends empty strings. startActivity returns no result here; the static sortListener and
     * filterListener give the opened screen a way to call back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.filter_speaker) {
            String cameFrom = "";
            String type = "";
            if (sectionTypeId == 9) {
                cameFrom = "sponsor_filter";
                type = "SPONSOR";
            } else if (sectionTypeId == 2) {
                cameFrom = "custom_logo_filter";
                type = "CUSTOM SECTION WITH LOGO";
            }
            Intent intent = new Intent(context, SpeakerFilterActivity.class);
            intent.putExtra("camefrom", cameFrom);
            intent.putExtra("title", title);
            intent.putExtra("type", type);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Has two branches. If Realm was never opened or is already closed, paging is reset and page 0
     * is requested when the type is 9 or 2. Otherwise the current result sets lose their listeners
     * and Realm is closed. In both cases the static listeners that still point at this instance
     * are cleared.
     */
    @Override
    public void onDestroy() {
        if (realm == null || realm.isClosed()) {
            System.out.println("Something with sort - " + generalHelper.getSavedString("selected_speaker_sort"));
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            isFilterApplied = false;
            requestCanceller.cancelAll();
            sponsorAdapter = null;
            customSectionAdapter = null;
            generalHelper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
            if (sectionTypeId == 9)
                loadSponsorPage(currentPage, searchQuery, "initialize");
            if (sectionTypeId == 2)
                loadCustomSectionPage(currentPage, searchQuery, "initialize");
        } else {
            // Listeners are removed before closing so no further change callback reaches this
            // fragment's views.
            if (sponsorResults != null && sectionTypeId == 9)
                sponsorResults.removeAllChangeListeners();
            if (customSectionResults != null && sectionTypeId == 2)
                customSectionResults.removeAllChangeListeners();
            realm.close();
        }
        // Each field is cleared only when it still refers to this instance, so a newer fragment
        // that registered since keeps its registration.
        if (favouriteListener == this)
            favouriteListener = null;
        if (sortListener == this)
            sortListener = null;
        if (filterListener == this)
            filterListener = null;
        super.onDestroy();
    }

    /**
     * On "YES" (case ignored) it resets paging, marks the filter as applied, cancels requests and
     * drops the adapters, then requeries Sponsor rows only when sectionTypeId is 9; other types
     * stop after the reset. Any other value clears isFilterApplied and requeries Sponsor rows.
     */
    @Override
    public void onSortApplied(String isApplied) {
        if (isApplied.equalsIgnoreCase("YES")) {
            System.out.println("Something with sort - " + generalHelper.getSavedString("selected_speaker_sort"));
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            isFilterApplied = true;
            requestCanceller.cancelAll();
            stateCallApi.cancelAll();
            sponsorAdapter = null;
            customSectionAdapter = null;
            generalHelper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
            if (sectionTypeId != 9)
                return;
        } else {
            isFilterApplied = false;
        }
        querySponsors(true);
    }

    /**
     * Works like onSortApplied but for the ListCustomSection path: after "YES" the requery runs
     * only when sectionTypeId is 2.
     */
    @Override
    public void onFilterApplied(String isApplied) {
        if (isApplied.equalsIgnoreCase("YES")) {
            System.out.println("Something with sort - " + generalHelper.getSavedString("selected_speaker_sort"));
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            isFilterApplied = true;
            requestCanceller.cancelAll();
            stateCallApi.cancelAll();
            sponsorAdapter = null;
            customSectionAdapter = null;
            generalHelper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
            if (sectionTypeId != 2)
                return;
        } else {
            isFilterApplied = false;
        }
        queryCustomSections(true);
    }

    /**
     * With isApi true, paging, hasLoaded and the views are reset and requests cancelled, so the
     * listener's next run fetches page 0. The query keeps rows for the saved event and organiser
     * with is_deactive 0, sorted by position ascending, and then narrows them by tags and name.
     * findAllAsync returns at once, and the rows arrive through the change listener.
     */
    public void querySponsors(boolean isApi) {
        if (isApi) {
            hasLoaded = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            requestCanceller.cancelAll();
            stateCallApi.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        RealmQuery<Sponsor> sponsorRealmQuery = realm.where(Sponsor.class);
        sponsorRealmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
        sponsorRealmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
        sponsorRealmQuery.equalTo("is_deactive", 0);
        sponsorRealmQuery.sort("position", Sort.ASCENDING);
        // Saved tags are comma-separated and match as a case-insensitive OR group on the tags
        // field. Example: "gold,silver" gives (tags contains "gold" OR tags contains "silver"),
        // ANDed with the other conditions. The clear-filter bar shows whenever tags are saved.
        if (!generalHelper.getSavedString("selected_sponsors_custom_tag").equalsIgnoreCase("")) {
            String[] tagArray = generalHelper.getSavedString("selected_sponsors_custom_tag").split(",");
            sponsorRealmQuery.beginGroup();
            for (int i = 0; i < tagArray.length; i++) {
                sponsorRealmQuery.contains("tags", tagArray[i], Case.INSENSITIVE);
                // or() goes between terms and never after the last one, which would leave the
                // group open.
                if (i + 1 != tagArray.length)
                    sponsorRealmQuery.or();
            }
            sponsorRealmQuery.endGroup();
            clearFilterLayout.setVisibility(View.VISIBLE);
        } else {
            clearFilterLayout.setVisibility(View.GONE);
        }
        // The name filter is a case-insensitive substring match ANDed with everything above; an
        // empty query adds nothing.
        if (!searchQuery.isEmpty()) {
            sponsorRealmQuery.contains("name", searchQuery, Case.INSENSITIVE);
        }
        // Old listeners are removed so the replaced async result set can't overwrite the list.
        if (sponsorResults != null)
            sponsorResults.removeAllChangeListeners();
        sponsorResults = sponsorRealmQuery.findAllAsync();
        sponsorResults.addChangeListener(sponsorChangeListener);
    }

    /**
     * Repeats querySponsors over ListCustomSection, with field names eventId and isDeactive, an
     * extra customSectionId condition, and the selected_custom_logo_custom_tag selections.
     */
    public void queryCustomSections(boolean isApi) {
        if (isApi) {
            hasLoaded = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            requestCanceller.cancelAll();
            stateCallApi.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        RealmQuery<ListCustomSection> listCustomSectionRealmQuery = realm.where(ListCustomSection.class);
        listCustomSectionRealmQuery.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
        listCustomSectionRealmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
        // customSectionId is compared as text, so sectionId 14 matches the stored string "14".
        listCustomSectionRealmQuery.equalTo("customSectionId", "" + sectionId);
        listCustomSectionRealmQuery.equalTo("isDeactive", 0);
        listCustomSectionRealmQuery.sort("position", Sort.ASCENDING);
        if (!generalHelper.getSavedString("selected_custom_logo_custom_tag").equalsIgnoreCase("")) {
            String[] tagArray = generalHelper.getSavedString("selected_custom_logo_custom_tag").split(",");
            listCustomSectionRealmQuery.beginGroup();
            for (int i = 0; i < tagArray.length; i++) {
                listCustomSectionRealmQuery.contains("tags", tagArray[i], Case.INSENSITIVE);
                if (i + 1 != tagArray.length)
                    listCustomSectionRealmQuery.or();
            }
            listCustomSectionRealmQuery.endGroup();
            clearFilterLayout.setVisibility(View.VISIBLE);
        } else {
            clearFilterLayout.setVisibility(View.GONE);
        }
        if (!searchQuery.isEmpty()) {
            listCustomSectionRealmQuery.contains("name", searchQuery, Case.INSENSITIVE);
        }
        if (customSectionResults != null)
            customSectionResults.removeAllChangeListeners();
        customSectionResults = listCustomSectionRealmQuery.findAllAsync();
        customSectionResults.addChangeListener(customSectionChangeListener);
    }

    /**
     * Requests one page of sponsors for the given search text when online. On success the rows go
     * into Realm, whose commit lets the change listener refresh sponsorList, and the paging fields
     * advance. On failure loading stops so scrolling can retry, and offline the indicators stop
     * and page 0 shows the network error. from is only logged.
     */
    private void loadSponsorPage(final int page, String query, final String from) {
        generalHelper.logDebug("call_from", from + " Page = " + page);
        noResultLayout.setVisibility(View.GONE);
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Only the first page shows the centre progress bar; later pages use the bottom loader
            // row.
            if (page == 0) {
                emptyImage.setImageResource(R.drawable.no_search_result);
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            // The request carries the page number, pagination on, the search text and, when set,
            // the saved tags; the clear-filter bar follows whether tags are saved.
            final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.current_page = "" + page;
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.input = query;
            if (!generalHelper.getSavedString("selected_sponsors_custom_tag").equalsIgnoreCase("")) {
                bodyParameterClass.custom_tag = generalHelper.getSavedString("selected_sponsors_custom_tag");
                clearFilterLayout.setVisibility(View.VISIBLE);
            } else {
                clearFilterLayout.setVisibility(View.GONE);
            }
            stateCallApi.callApi("sponser_list", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    hasLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // On page 0 the list is cleared. On the first load since creation or refresh,
                    // the stored sponsors of this event and organiser, deactivated ones included,
                    // are deleted before the new page is written. The listeners are detached first
                    // so the delete alone does not redraw the list.
                    if (page == 0) {
                        if (sponsorList != null) {
                            sponsorList.clear();
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                if (realm == null)
                                    realm = Realm.getDefaultInstance();
                                if (!realm.isClosed()) {
                                    if (sponsorResults != null)
                                        sponsorResults.removeAllChangeListeners();
                                }
                                // The delete runs in its own transaction; an open one is cancelled
                                // first because a nested beginTransaction throws.
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.beginTransaction();
                                RealmQuery<Sponsor> realmSpRealmQuery = realm.where(Sponsor.class);
                                realmSpRealmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                realmSpRealmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                RealmResults<Sponsor> resultSpUser = realmSpRealmQuery.findAll();
                                resultSpUser.deleteAllFromRealm();
                                realm.commitTransaction();
                            }
                        }
                    }
                    // The bottom loader is removed whatever the response holds.
                    if (sponsorAdapter != null) {
                        if (sponsorAdapter.showBottomLoader)
                            sponsorAdapter.removeLoadingItem();
                    }
                    swipeRefresh.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());

                                final Data data = response.getData();
                                if (data != null) {

                                    // The listener is attached again before the write so that the
                                    // commit refreshes the list; this happens only when the page
                                    // has rows.
                                    if (data.getSponsors() != null && data.getSponsors().size() > 0) {
                                        if (sponsorResults != null && sponsorChangeListener != null)
                                            sponsorResults.addChangeListener(sponsorChangeListener);
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        realm.insertOrUpdate(data.getSponsors());
                                        realm.commitTransaction();
                                        // On success isLoading is cleared only when the page had rows. An
                                        // empty page leaves it true, so no further load-more fires
                                        // until a requery resets it.
                                        isLoading = false;
                                    }

                                    // totalPages is zeroed for page 0 and then taken from the
                                    // response when present. If page 0 comes back without it,
                                    // totalPages stays 0 and paging ends.
                                    if (page == 0)
                                        totalPages = 0;
                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();
                                    // Example: totalPages 1 after page 0 gives 1 - 1 == 0, the
                                    // last page; totalPages 4 with currentPage 1 moves currentPage
                                    // to 2. A value of -1 skips the last-page test and keeps
                                    // advancing.
                                    if (totalPages == 0) {
                                        isLastPage = true;
                                    } else if (totalPages != -1 && (totalPages - 1) == currentPage) {
                                        isLastPage = true;
                                    } else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            // Non-200 statuses go to handleErrorStatus with the status and
                            // message, and the paging fields are left unchanged.
                            generalHelper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }
                        // List or empty view is chosen from what sponsorList holds at this moment.
                        if (sponsorList != null && sponsorList.size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }


                @Override
                public void onFailure(final String errorMessage) {
                    // Setting hasLoaded stops the change listener from retrying. Clearing
                    // isLoading lets scrolling ask for the page again.
                    hasLoaded = true;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (sponsorAdapter != null) {
                        if (sponsorAdapter.showBottomLoader)
                            sponsorAdapter.removeLoadingItem();
                    }
                    // Same visibility rule as after a response.
                    if (sponsorList != null && sponsorList.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline, the indicators stop and the bottom loader goes. Only page 0 swaps the list
            // for the network-error view; later pages leave the rows in place.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (sponsorAdapter != null) {
                if (sponsorAdapter.showBottomLoader)
                    sponsorAdapter.removeLoadingItem();
            }
            if (page == 0) {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            } else
                emptyText.setText("");
        }
    }

    /**
     * Mirrors loadSponsorPage for ListCustomSection, with these differences. The request adds the
     * section type and id, and every page-0 success deletes the stored rows for this event,
     * organiser and section without a first-load check. totalPages is not zeroed on page 0, and an
     * empty result keeps the clear-filter bar when tags are saved.
     */
    private void loadCustomSectionPage(final int page, String query, final String from) {
        generalHelper.logDebug("call_from", from + " Page = " + page);
        noResultLayout.setVisibility(View.GONE);
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (page == 0) {
                emptyImage.setImageResource(R.drawable.no_search_result);
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.current_page = "" + page;
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.input = query;
            // Both ids are sent as text, so type 2 and section 14 become "2" and "14".
            bodyParameterClass.custom_section_type_id = "" + sectionTypeId;
            bodyParameterClass.custom_section_id = "" + sectionId;
            if (!generalHelper.getSavedString("selected_custom_logo_custom_tag").equalsIgnoreCase("")) {
                bodyParameterClass.custom_tag = generalHelper.getSavedString("selected_custom_logo_custom_tag");
                clearFilterLayout.setVisibility(View.VISIBLE);
            } else {
                clearFilterLayout.setVisibility(View.GONE);
            }
            stateCallApi.callApi("custom_section", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    hasLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (page == 0) {
                        if (customSectionList != null) {
                            customSectionList.clear();
                            // Deleting on each page-0 success replaces the stored rows for this
                            // section with those from the newest first page onward.
                            if (realm == null)
                                realm = Realm.getDefaultInstance();
                            if (!realm.isClosed()) {
                                if (customSectionResults != null)
                                    customSectionResults.removeAllChangeListeners();
                            }
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            RealmQuery<ListCustomSection> listCustomSectionRealmQuery = realm.where(ListCustomSection.class);
                            listCustomSectionRealmQuery.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
                            listCustomSectionRealmQuery.equalTo("customSectionId", "" + sectionId);
                            listCustomSectionRealmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                            RealmResults<ListCustomSection> customSectionRealmResults = listCustomSectionRealmQuery.findAll();
                            customSectionRealmResults.deleteAllFromRealm();
                            realm.commitTransaction();
                        }
                    }
                    if (customSectionAdapter != null) {
                        if (customSectionAdapter.showBottomLoader)
                            customSectionAdapter.removeLoadingItem();
                    }
                    swipeRefresh.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());

                                final Data data = response.getData();
                                if (data != null) {

                                    if (data.getListCustomSection() != null && data.getListCustomSection().size() > 0) {
                                        if (customSectionResults != null && customSectionChangeListener != null)
                                            customSectionResults.addChangeListener(customSectionChangeListener);
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        realm.insertOrUpdate(data.getListCustomSection());
                                        realm.commitTransaction();
                                        // As on the sponsor path, isLoading is cleared only when
                                        // the page had rows.
                                        isLoading = false;
                                    }
                                    // Unlike the sponsor path, totalPages is not zeroed on page 0
                                    // first, so a response without it reuses the value from the
                                    // previous request.
                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();
                                    if (totalPages == 0) {
                                        isLastPage = true;
                                    } else if (totalPages != -1 && (totalPages - 1) == currentPage) {
                                        isLastPage = true;
                                    } else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            generalHelper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }
                        if (customSectionList != null && customSectionList.size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            // With tags saved, the clear-filter bar stays visible over the empty
                            // view so the filter can be removed from there.
                            if (!generalHelper.getSavedString("selected_custom_logo_custom_tag").equalsIgnoreCase("")) {
                                clearFilterLayout.setVisibility(View.VISIBLE);
                            } else {
                                clearFilterLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(final String errorMessage) {
                    // Failure handling matches the sponsor path: hasLoaded is set, isLoading is
                    // cleared, the indicators stop, and visibility follows customSectionList.
                    hasLoaded = true;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (customSectionAdapter != null) {
                        if (customSectionAdapter.showBottomLoader)
                            customSectionAdapter.removeLoadingItem();
                    }
                    if (customSectionList != null && customSectionList.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline handling matches loadSponsorPage: only page 0 shows the network-error view.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (customSectionAdapter != null) {
                if (customSectionAdapter.showBottomLoader)
                    customSectionAdapter.removeLoadingItem();
            }
            if (page == 0) {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            } else
                emptyText.setText("");
        }
    }
}
