/*
 * Shows one scrollable list of people records (speakers, exhibitors or custom-section entries),
 * picked at creation by sectionTypeId or listType, and keeps it in step with a local Realm store
 * and a paged server API. initViews opens Realm and starts a load method. That method runs an
 * async Realm query whose change listener copies the rows into the list behind the adapter; while
 * no server reply has arrived for the current load, the listener calls the matching fetch method.
 * The fetch writes the returned page into Realm, which fires the listener again. Scrolling near
 * the end asks for the next page, while search text, swipe-to-refresh, the clear-filter bar and
 * the sort callbacks each reset the shared paging fields (currentPage, totalPages, isLastPage,
 * loadingMore, dataLoaded) before reloading. onCreateView and onCreateOptionsMenu set up the
 * toolbar, search view and side drawer, and a circular reveal runs when search opens or closes.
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
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.profile.fields.CustomPeopleAdapter;
import app.profile.fields.ExhibitorsListAdapter;
import app.profile.fields.SpeakerAdapter;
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
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;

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
 * Besides driving the list screen, the fragment answers callbacks through the static fields below.
 * A bookmark change rewrites one row in Realm and redraws it in the adapter. Each sort callback
 * resets paging and re-runs the Realm query of its own list type, and a "YES" sort callback
 * returns early when this fragment shows a different list type.
 */
public class PeopleListFragment extends Fragment implements BookmarkListener, SearchView.OnQueryTextListener,
        SpeakerFilterActivity.FavouriteListener, SpeakerFilterActivity.SpeakerSortListener,
        SpeakerFilterActivity.CustomPeopleSortListener {
    /**
     * These static listeners are reassigned in onCreateView, so code reading them reaches the
     * instance that inflated its view last, until that instance is destroyed.
     */
    public static BookmarkListener resultListener;
    public static SpeakerFilterActivity.FavouriteListener favouriteListener;
    public static SpeakerFilterActivity.SpeakerSortListener speakerSortListener;
    public static SpeakerFilterActivity.CustomPeopleSortListener customPeopleSortListener;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * The menu, its search and filter items and the search view are captured in
     * onCreateOptionsMenu and read later by the drawer listener and the search expand and collapse
     * callbacks. They stay null until the menu has been built once.
     */
    private MenuItem searchMenuItem, filterMenuItem;
    private Menu optionsMenu;
    private SearchView searchView;
    private LinearLayout noResultLayout, clearFilterLayout;
    private Typeface titleTypeface;
    private View rootView;
    /**
     * realm is opened in initViews, only for a recognised list type, and closed in onDestroy. Each
     * RealmResults field holds the newest async query of its type, and the paired change listener
     * copies that query's rows into the matching list below.
     */
    private Realm realm;
    private RealmResults<Exhibitor> exhibitorResults;
    private RealmChangeListener exhibitorChangeListener;
    private RealmResults<Speaker> speakerResults;
    private RealmChangeListener speakerChangeListener;
    private RealmResults<ListCustomSection> customSectionResults;
    private RealmChangeListener customSectionChangeListener;
    /**
     * Both clients are cancelled whenever paging restarts, but only apiClient sends requests in
     * this class; apiCacheManager is only ever cancelled here.
     */
    private ApiClient2 apiCacheManager;
    private ApiClient3 apiClient;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RelativeLayout parentLayout;
    private WrapContentLinearLayoutManager layoutManager;
    private ImageView emptyImage;
    private TextView emptyText;
    private Context context;
    private Activity activity;
    private GeneralHelper helper;
    /**
     * At most one of these adapters is ever built per fragment, because initViews creates the
     * change listener for one list type only and only a listener builds an adapter. Each adapter
     * is set to null whenever paging resets, so the next Realm change builds a fresh one and
     * attaches it to the recycler view.
     */
    private SpeakerAdapter speakerAdapter;
    private ExhibitorsListAdapter exhibitorAdapter;
    private CustomPeopleAdapter customPeopleAdapter;
    /**
     * Adapter position of the last visible row. It is refreshed on each scroll-state change and
     * compared with the item count to decide whether to load the next page.
     */
    private int lastVisiblePosition;
    /**
     * Short slide animations played on the clear-filter bar as it hides during a downward scroll
     * and returns during an upward one.
     */
    private Animation slideUpAnimation, slideDownAnimation;
    /**
     * searchExpanded follows the search action view. loadingMore is true while a page request is
     * pending or after any reset, and it stops the scroll listener from starting another request
     * until a fetch callback clears it.
     */
    private boolean searchExpanded, loadingMore;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Backing list for the speaker adapter. The Realm listener clears and refills this same object
     * rather than replacing it, fetchSpeakers clears it on a page-0 reply, and onBookmarkChanged
     * reads it by the position it is given. The exhibitor and custom-section lists below are used
     * the same way.
     */
    private List<Speaker> speakers = new ArrayList<>();
    private List<Exhibitor> exhibitors = new ArrayList<>();
    private List<ListCustomSection> customSectionItems = new ArrayList<>();
    /**
     * currentPage is the zero-based page that the next server request asks for, and a fetch
     * callback advances it only when more pages remain. totalPages is taken from each successful
     * reply. With totalPages 3, the replies for pages 0 and 1 move currentPage to 1 and then to 2.
     * The reply for page 2 finds totalPages - 1 == 2 and sets isLastPage instead of advancing.
     */
    private int currentPage = 0, totalPages = 0;
    /**
     * Set to true only by a sort callback with "YES". loadSpeakers and loadExhibitors honour the
     * saved sort key only while it is true, and onScrolled keeps the clear-filter bar hidden while
     * it is false.
     */
    private boolean sortApplied = false;
    /**
     * Rows of slack before the end at which the next page is requested. With 20 items and the last
     * visible row at position 15, 20 <= 15 + 5 holds and a request is sent; at position 14, 20 <=
     * 19 fails and nothing is sent.
     */
    private int loadMoreThreshold = 5;
    private boolean isLastPage = false;
    /**
     * Trimmed search query. The load methods add it as a case-insensitive name filter and the
     * fetch methods send it as input. An empty value adds no name condition.
     */
    private String searchText = "";
    /**
     * cameFrom picks the navigation icon and decides whether the drawer listener is installed.
     * title feeds the toolbar, the search hint and the filter screen. listType is a second key for
     * choosing the list, compared with "18", "20" and "40" next to each sectionTypeId test.
     */
    private String cameFrom = "", title = "", listType = "";
    /**
     * sectionTypeId 5, 7 and 1 select the speaker, exhibitor and custom-section paths; the default
     * of -1 selects none of them. sectionId narrows custom-section queries and requests to one
     * section.
     */
    private int sectionTypeId = -1, sectionId = -1;
    /**
     * Stays false until a fetch callback runs for the current load. Each Realm change seen while
     * it is false, with the network up, starts a server fetch. Every load method called with
     * clearData sets it back to false, so each reload fetches again.
     */
    private boolean dataLoaded = false;
    /**
     * Stays true until the first page-0 success after creation or a swipe refresh. That success
     * deletes the stored rows for the current event and organiser before inserting the server
     * page, so rows the server no longer returns drop out of the local copy.
     */
    private boolean firstLoad = true;

    /**
     * Packs the arguments that onCreateView reads back. No "type" argument is put here, so
     * fragments built this way leave listType empty and choose their list by sectionTypeId alone.
     */
    public static PeopleListFragment newInstance(String title, String camefrom, int typeId, int sectionId) {
        PeopleListFragment fragment = new PeopleListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", typeId);
        args.putInt("section_id", sectionId);
        args.putString("cameFrom", camefrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the layout direction from the current configuration. Below API 17 there is no such
     * value, and the method returns false. animateToolbar uses the result to mirror the reveal
     * centre.
     */
    private boolean isRtl(Resources resources) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    /**
     * The order of steps matters here. initViews creates helper and starts the first Realm query,
     * so the typeface, toolbar colour and action bar setup that follow, all of which use helper,
     * must come after it. The static listeners are assigned first so callbacks reach this instance
     * from the start.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speakers, container, false);
        context = getContext();
        activity = getActivity();
        favouriteListener = this;
        speakerSortListener = this;
        customPeopleSortListener = this;
        setHasOptionsMenu(true);
        // Arguments are copied into fields only when they are present, so absent keys leave the
        // defaults in place: "" for the strings and -1 for the ids.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("title") != null) {
                title = bundle.getString("title", "");
            }
            if (bundle.get("cameFrom") != null) {
                cameFrom = bundle.getString("cameFrom", "");
            }
            if (bundle.get("section_type_id") != null) {
                sectionTypeId = bundle.getInt("section_type_id", -1);
            }
            if (bundle.get("section_id") != null) {
                sectionId = bundle.getInt("section_id", -1);
            }
            if (bundle.get("type") != null) {
                listType = bundle.getString("type", "");
            }
        }
        initViews(rootView);
        titleTypeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        // Color.parseColor throws IllegalArgumentException when the saved event colour is not a
        // parsable colour string. A stored colour is therefore required before this view is built,
        // and the same requirement holds for initViews and the animation callbacks.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        ((AppCompatActivity) activity).getSupportActionBar().hide();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
        // Shows the hamburger when the fragment is opened from the side-panel activity and the
        // back arrow otherwise. The click handler below keys on the same cameFrom test.
        toolbar.setNavigationIcon(cameFrom.equalsIgnoreCase("MainActivityWithSidePanel") ? R.drawable.ic_hamburger : R.drawable.ic_arrow_back);

        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(titleTypeface);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the side panel, a click toggles the drawer on the side that
                // matches the locale's layout direction: right for RTL, left otherwise. Below API
                // 17 that inner check is skipped and the click has no effect. From any other
                // origin the click goes back.
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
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
                } else
                    activity.onBackPressed();
            }
        });
        // From Lollipop on, the status bar is made transparent, and the layout flags let the
        // content, this toolbar included, draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(context.getResources().getColor(android.R.color.transparent));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Registered alongside the other static listeners. onDestroy clears it only while it still
        // points at this instance.
        resultListener = this;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // A next page is requested only when all of these hold: it is not the last page,
                // no request is marked in flight, the network is up, and totalItemCount is at most
                // lastVisiblePosition + loadMoreThreshold. loadingMore is set before the request so
                // further scroll-state events send no duplicate.
                if (!isLastPage && !loadingMore && totalItemCount <= (lastVisiblePosition + loadMoreThreshold) && NetworkUtils.isNetworkAvailable(context)) {
                    loadingMore = true;
                    helper.logDebug("loadmore_cat", "" + currentPage);
                    // A loading footer is added only to an adapter that already exists and whose
                    // getItemCount() is above zero. The fetch callbacks remove it again.
                    if (sectionTypeId == 5 || listType.equals("18")) {
                        if (speakerAdapter != null && speakerAdapter.getItemCount() > 0) {
                            speakerAdapter.addLoadingFooter();
                        }
                    }

                    if (sectionTypeId == 1 || listType.equalsIgnoreCase("40")) {
                        if (customPeopleAdapter != null && customPeopleAdapter.getItemCount() > 0) {
                            customPeopleAdapter.addLoadingFooter();
                        }
                    }
                    if (sectionTypeId == 7 || listType.equals("20")) {
                        if (exhibitorAdapter != null && exhibitorAdapter.getItemCount() > 0) {
                            exhibitorAdapter.addLoadingFooter();
                        }
                    }
                    helper.logDebug("page_refresh33", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
                    // The request type uses the same id and listType tests as the footers above,
                    // but only the first matching branch runs here. The page and search text come
                    // from the shared fields, so a reset made elsewhere restarts paging at page 0.
                    if (sectionTypeId == 5 || listType.equals("18"))
                        fetchSpeakers(currentPage, searchText, "load more");
                    else if (sectionTypeId == 1 || listType.equals("40"))
                        fetchCustomSections(currentPage, searchText, "load more");
                    else if (sectionTypeId == 7 || listType.equals("20"))
                        fetchExhibitors(currentPage, searchText, "load more");


                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The clear filter bar hides while scrolling down and comes back while scrolling up
                if (sortApplied) {
                    // This toggling runs only while sortApplied is true. Otherwise every scroll
                    // callback forces the bar GONE, which overrides the visibility the load and
                    // fetch methods set from the saved filters.
                    int layoutVisibility = clearFilterLayout.getVisibility();
                    if (dy > 0) {
                        if (layoutVisibility == View.VISIBLE) {
                            clearFilterLayout.setVisibility(View.GONE);
                            clearFilterLayout.startAnimation(slideDownAnimation);
                        }
                    } else if (layoutVisibility == View.GONE) {
                        clearFilterLayout.startAnimation(slideUpAnimation);
                        clearFilterLayout.setVisibility(View.VISIBLE);
                    }
                } else
                    clearFilterLayout.setVisibility(View.GONE);
            }
        });

        // The drawer listener is installed only when the host is the side-panel activity, because
        // the cast below would throw ClassCastException for any other host.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            ((MainActivityWithSidePanel) activity).drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Opening the drawer tears down the search state. The menu is cleared, an
                    // expanded search bar gets the concealing animation, an open search view is
                    // iconified, and invalidateOptionsMenu rebuilds the menu through
                    // onCreateOptionsMenu while the event colour is put back on the action bar.
                    if (optionsMenu != null) optionsMenu.clear();
                    if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
                        animateToolbar(0, false, false);
                    }
                    if (searchView != null && !searchView.isIconified())
                        searchView.setIconified(true);
                    setHasOptionsMenu(true);
                    ((MainActivityWithSidePanel) activity).invalidateOptionsMenu();
                    ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                }
            });
        }
        return rootView;
    }

    /**
     * Builds the search menu each time the menu is invalidated. It styles the search view and
     * routes query changes to onQueryTextChange. Its expand and collapse callbacks switch the
     * toolbar between the white search look and the event colour.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared before inflating because the drawer listener and the collapse
        // callback both call invalidateOptionsMenu, which runs this method again. Without the
        // clear, items from earlier inflations would remain.
        menu.clear();
        optionsMenu = menu;
        inflater.inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        // The filter item can be absent from the inflated menu, which is why later uses check it
        // for null.
        searchMenuItem = menu.findItem(R.id.action_search);
        filterMenuItem = menu.findItem(R.id.filter_speaker);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchMenuItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // Searchable info is attached only when the search service is available. The view still
        // works without it, because queries reach this fragment through its own listener.
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        }
        //Setting close Button Icon
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.cancel_cross_icon);
        closeButton.setColorFilter(activity.getResources().getColor(R.color.search_hint_color));
        //Setting Search hint
        searchView.setQueryHint(context.getResources().getString(R.string.search) + " " + title + "...");
        final SearchView.SearchAutoComplete searchSrc = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        //Setting Text color and hint color in search TextBox
        searchSrc.setTextColor(context.getResources().getColor(R.color.alpha_87_black));
        searchSrc.setHintTextColor(context.getResources().getColor(R.color.search_hint_color));
        searchSrc.setTextSize(17);

        //Setting Cursor drawable code is below.
        try {
            // Reflection sets the private cursor resource of the search text field. If the field
            // is missing or cannot be accessed, the exception is swallowed and the default cursor
            // stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchSrc, R.drawable.cursor);
        } catch (Exception e) {
        }

        // Clearing the text also reaches onQueryTextChange with an empty string through the search
        // view's text listener, and that call reloads the unfiltered list. searchText is emptied
        // here as well, so it is already blank before that call.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchSrc.setText("");
                searchText = "";
                helper.hideKeyboard(activity);
            }
        });
        searchView.setOnQueryTextListener(this);
        // The expand and collapse callbacks both wait for the next layout pass before animating,
        // because the reveal centre depends on the toolbar width after the search bar has opened
        // or closed.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Do what you need when search bar closed
                        if (searchMenuItem.isActionViewExpanded()) {
                            // The collapse callback acts only while the item still reports an
                            // expanded action view. It clears the search state, rebuilds the menu,
                            // and then posts the concealing animation, which restores the event
                            // colour.
                            searchExpanded = false;
                            searchText = "";
                            setHasOptionsMenu(true);
                            activity.invalidateOptionsMenu();
                            rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    // The listener removes itself on its first call, so the
                                    // animation runs once per expand or collapse rather than on
                                    // every later layout change of the root view.
                                    v.removeOnLayoutChangeListener(this);
                                    rootView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            animateToolbar(1, false, false);
                                        }
                                    });
                                }
                            });

                        }
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Do what you need when search bar opened
                        searchExpanded = true;
                        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                v.removeOnLayoutChangeListener(this);
                                rootView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        animateToolbar(1, true, true);
                                    }
                                });
                            }
                        });
                        // The filter item is hidden while search is open. The collapse path
                        // rebuilds the menu through invalidateOptionsMenu.
                        if (filterMenuItem != null)
                            filterMenuItem.setVisible(false);
                        return true;
                    }
                });
    }

    /**
     * numberOfMenuIcon and containsOverflow move the reveal centre left from the right edge. width
     * is the toolbar width, minus the overflow minimum width when containsOverflow is true, minus
     * half of one action button's minimum width per icon. With a 1080 px toolbar, a 36 px overflow
     * width and a 48 px button, (1, true) gives 1080 - 36 - 24 = 1020, which is mirrored to 60 in
     * RTL. The same width is used as the reveal radius.
     */
    public void animateToolbar(int numberOfMenuIcon, boolean containsOverflow, boolean isRevealing) {
        // The toolbar turns white to carry the search bar. Only the concealing path puts the event
        // colour back, and it does so when its animation ends.
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));

        int width = toolbar.getWidth() -
                (containsOverflow ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                ((context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);
        if (isRevealing) {
            // Below Lollipop there is no circular reveal, so the toolbar instead slides down over
            // 220 ms from one toolbar height above its place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                final TranslateAnimation slideAnimation =
                        new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                slideAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(slideAnimation);

            } else {
                // The reveal grows from radius 0 to width around the point (x, half the toolbar
                // height) over 250 ms.
                Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(toolbar,
                        isRtl(context.getResources()) ? toolbar.getWidth() - width : width,
                        toolbar.getHeight() / 2,
                        0.0f,
                        (float) width);
                createCircularReveal.setDuration(250);
                createCircularReveal.start();
            }
        } else {
            // Before Lollipop, the conceal fades the toolbar out and slides it up by its own
            // height at the same time. The listener then puts the event colour back on both the
            // action bar and the toolbar.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                final TranslateAnimation slideAnimation =
                        new TranslateAnimation(0, 0, 0, -toolbar.getHeight());
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(slideAnimation);
                animationSet.setDuration(220);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
                        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                toolbar.startAnimation(animationSet);
            } else {
                // The conceal shrinks the circle from radius width to 0. The event colour is
                // restored only when the animation ends, so the white search background stays
                // visible until then.
                Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(toolbar,
                        isRtl(context.getResources()) ? toolbar.getWidth() - width : width,
                        toolbar.getHeight() / 2,
                        (float) width,
                        0.0f);
                createCircularReveal.setDuration(250);
                createCircularReveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
                        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    }
                });
                createCircularReveal.start();
            }
        }
    }


    /**
     * helper is created before any view lookup, because the progress tint, the filter reset, the
     * colours and the Realm queries all read it. The method ends by opening Realm and starting the
     * first load for the selected list type, so stored rows can appear before any server reply.
     */
    public void initViews(View view) {
        apiCacheManager = ApiClient2.getInstance(context);
        apiClient = ApiClient3.getInstance(context);
        helper = new GeneralHelper(activity);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        noResultLayout = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);
        clearFilterLayout = (LinearLayout) view.findViewById(R.id.linearClearFilter);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        parentLayout = (RelativeLayout) view.findViewById(R.id.relSpeakerFragment);
        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The spinner is tinted with the saved event colour, which Color.parseColor must be able
        // to read.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), android.graphics.PorterDuff.Mode.SRC_IN);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleSpeakers);
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        helper.clearFilterSelections();
        // Skip animation
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.getItemAnimator().setChangeDuration(0);

        // Reset the speaker, exhibitor and other filter selections
        helper.saveString("selected_speaker_sort", "3");
        helper.saveString("selected_exhibitor_sort", "3");
        helper.saveString("selected_speaker_categories", "");
        helper.saveString("selected_speaker_custom_tag", "");
        helper.saveString("selected_exhibitor_custom_tag", "");
        helper.saveString("selected_custom_people_custom_tag", "");
        helper.saveString("selected_sponsors_custom_tag", "");
        helper.saveString("selected_custom_logo_custom_tag", "");
        helper.saveString("selected_speaker_custom_tag", "");
        helper.saveString("selected_exhibitor_custom_tag", "");
        helper.saveString("selected_custom_people_custom_tag", "");
        helper.saveString("selected_sponsors_custom_tag", "");
        helper.saveString("selected_custom_logo_custom_tag", "");
        helper.saveString("selected_schedule_custom_tag", "");
        helper.saveString("selected_feed_custom_tag", "");

        // These are the animations that onScrolled plays when the clear-filter bar hides or comes
        // back.
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_fast);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_fast);

        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        swipeRefresh.setColorSchemeColors(color);
        // Swipe-to-refresh rebuilds the list from scratch and, when online, pulls page 0 again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging returns to page 0, and firstLoad is set so the next page-0 success
                // replaces the stored rows. loadingMore blocks scroll requests until a reply
                // arrives. Nulling the adapters makes the Realm listener build a fresh adapter on
                // its next change.
                currentPage = 0;
                totalPages = 0;
                isLastPage = false;
                firstLoad = true;
                loadingMore = true;
                apiCacheManager.cancelAll();
                apiClient.cancelAll();
                speakerAdapter = null;
                exhibitorAdapter = null;
                customPeopleAdapter = null;
                helper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
                // Offline, the refresh indicator stops at once and the list reloads from Realm
                // only. Online, the reload's listener starts the server fetch, because the load
                // method resets dataLoaded.
                if (sectionTypeId == 5 || listType.equals("18")) {
                    // The toast is shown in contentRoot, the first child of the activity's content
                    // view.
                    ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (NetworkUtils.isNetworkAvailable(context))
                        helper.showToast(contentRoot, "" + context.getResources().getString(R.string.syncing));
                    else {
                        helper.showToast(contentRoot, context.getResources().getString(R.string.internet_err));
                        swipeRefresh.setRefreshing(false);
                    }
                    loadSpeakers(true);
                } else if (sectionTypeId == 7 || listType.equals("20")) {
                    ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (NetworkUtils.isNetworkAvailable(context))
                        helper.showToast(contentRoot, "" + context.getResources().getString(R.string.syncing));
                    else {
                        helper.showToast(contentRoot, context.getResources().getString(R.string.internet_err));
                        swipeRefresh.setRefreshing(false);
                    }
                    loadExhibitors(true);
                } else if (sectionTypeId == 1 || listType.equalsIgnoreCase("40")) {
                    ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (NetworkUtils.isNetworkAvailable(context))
                        helper.showToast(contentRoot, "" + context.getResources().getString(R.string.syncing));
                    else {
                        helper.showToast(contentRoot, context.getResources().getString(R.string.internet_err));
                        swipeRefresh.setRefreshing(false);
                    }
                    loadCustomSections(true);
                }
            }
        });

        // Realm is opened only for a recognised list type. If none matches, realm stays null and
        // no query or listener is created. A transaction left open on this thread's instance is
        // cancelled before any query runs.
        if (sectionTypeId == 5 || listType.equals("18")) {
            progressBar.setVisibility(View.VISIBLE);
            realm = Realm.getDefaultInstance();
            if (realm.isInTransaction()) realm.cancelTransaction();
            // Runs each time speakerResults reports a change: first when the async query finishes,
            // and again when its rows change. Loaded results are copied into speakers and shown
            // through a new or existing adapter. Until the results are loaded, only the spinner is
            // shown, unless the swipe indicator is already active.
            speakerChangeListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    if (speakerResults != null && speakerResults.isValid() && speakerResults.isLoaded()) {
                        speakers.clear();
                        speakers.addAll(speakerResults);
                        if (speakerAdapter == null) {
                            speakerAdapter = new SpeakerAdapter(activity, parentLayout, context, speakers);
                            recyclerView.setAdapter(speakerAdapter);
                        } else
                            speakerAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefresh.isRefreshing())
                            progressBar.setVisibility(View.VISIBLE);
                    }

                    // Before any server reply for this load, and while online, the listener
                    // requests currentPage. The fetch callbacks set dataLoaded before writing to
                    // Realm, so the change those writes cause lands in the else branch and does
                    // not start another request.
                    if (!dataLoaded && NetworkUtils.isNetworkAvailable(context))
                        fetchSpeakers(currentPage, searchText, "on create");
                    else {
                        // Otherwise the load is settled. The spinners and the loading footer are
                        // removed, and the empty-state image and text match the network state.
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (speakerAdapter != null && speakerAdapter.isLoadingAdded)
                            speakerAdapter.removeLoadingFooter();
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            emptyText.setText("");
                            emptyImage.setImageResource(R.drawable.no_search_result);
                        } else {
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                        }
                        // The empty layout replaces the list only on page 0 when the adapter is
                        // missing or has no rows. Pages after the first keep the rows already
                        // shown.
                        if (currentPage == 0 && (speakerAdapter == null || speakerAdapter.getItemCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            loadSpeakers(true);
        } else if (sectionTypeId == 7 || listType.equals("20")) {
            progressBar.setVisibility(View.VISIBLE);
            realm = Realm.getDefaultInstance();
            if (realm.isInTransaction()) realm.cancelTransaction();
            // Follows the same flow as the speaker listener, using exhibitorResults, exhibitors
            // and exhibitorAdapter, with fetchExhibitors as the server call.
            exhibitorChangeListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    if (exhibitorResults != null && exhibitorResults.isValid() && exhibitorResults.isLoaded()) {
                        exhibitors.clear();
                        exhibitors.addAll(exhibitorResults);
                        if (exhibitorAdapter == null) {
                            exhibitorAdapter = new ExhibitorsListAdapter(activity, parentLayout, context, exhibitors);
                            recyclerView.setAdapter(exhibitorAdapter);
                        } else
                            exhibitorAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefresh.isRefreshing())
                            progressBar.setVisibility(View.VISIBLE);
                    }
                    if (!dataLoaded && NetworkUtils.isNetworkAvailable(context))
                        fetchExhibitors(currentPage, searchText, "on create");
                    else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (exhibitorAdapter != null && exhibitorAdapter.isLoadingAdded) {
                            exhibitorAdapter.removeLoadingFooter();
                        }
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            emptyText.setText("");
                            emptyImage.setImageResource(R.drawable.no_search_result);
                        } else {
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                        }
                        if (currentPage == 0 && (exhibitorAdapter == null || exhibitorAdapter.getItemCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            loadExhibitors(true);
        } else if (sectionTypeId == 1 || listType.equalsIgnoreCase("40")) {
            progressBar.setVisibility(View.VISIBLE);
            realm = Realm.getDefaultInstance();
            if (realm.isInTransaction()) realm.cancelTransaction();
            // Follows the same flow again for custom-section entries. The adapter also receives
            // sectionId.
            customSectionChangeListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    if (customSectionResults != null && customSectionResults.isValid() && customSectionResults.isLoaded()) {
                        customSectionItems.clear();
                        customSectionItems.addAll(customSectionResults);
                        if (customPeopleAdapter == null) {
                            customPeopleAdapter = new CustomPeopleAdapter(activity, parentLayout, context, customSectionItems, sectionId);
                            recyclerView.setAdapter(customPeopleAdapter);
                        } else
                            customPeopleAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (!swipeRefresh.isRefreshing())
                            progressBar.setVisibility(View.VISIBLE);
                    }
                    if (!dataLoaded && NetworkUtils.isNetworkAvailable(context))
                        fetchCustomSections(currentPage, searchText, "on create");
                    else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (customPeopleAdapter != null && customPeopleAdapter.isLoadingAdded) {
                            customPeopleAdapter.removeLoadingFooter();
                        }
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            emptyText.setText("");
                            emptyImage.setImageResource(R.drawable.no_search_result);
                        } else {
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                        }
                        if (currentPage == 0 && (customPeopleAdapter == null || customPeopleAdapter.getItemCount() <= 0)) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            loadCustomSections(true);
        }
        // The clear-filter bar drops every saved sort and filter choice and reloads the current
        // list from page 0.
        clearFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After helper.clearFilterSelections(), sort and paging state are reset and all
                // adapters are dropped. The matching load method then re-reads the saved filter
                // strings and rebuilds the query, and its listener fetches page 0 again because
                // dataLoaded is false.
                helper.clearFilterSelections();
                sortApplied = false;
                dataLoaded = false;
                currentPage = 0;
                totalPages = 0;
                isLastPage = false;
                loadingMore = true;
                apiCacheManager.cancelAll();
                apiClient.cancelAll();
                speakerAdapter = null;
                exhibitorAdapter = null;
                customPeopleAdapter = null;
                helper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
                if (sectionTypeId == 5 || listType.equals("18")) {
                    ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (searchMenuItem != null) {
                        searchMenuItem.isActionViewExpanded();
                    }
                    loadSpeakers(true);
                } else if (sectionTypeId == 7 || listType.equals("20")) {
                    ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (searchMenuItem != null) {
                        searchMenuItem.isActionViewExpanded();
                    }
                    loadExhibitors(true);
                } else if (sectionTypeId == 1 || listType.equalsIgnoreCase("40")) {
                    ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (searchMenuItem != null) {
                        searchMenuItem.isActionViewExpanded();
                    }
                    loadCustomSections(true);
                }
            }
        });
    }

    /**
     * Only the filter item opens SpeakerFilterActivity, passing camefrom and type strings that
     * name the current list together with the title. The three tests are independent, so a later
     * match overrides an earlier one, and when none matches both strings stay empty.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.filter_speaker) {
            String camefrom = "", type = "";
            if (sectionTypeId == 5 || listType.equals("18")) {
                camefrom = "speaker_filter";
                type = "SPEAKER";
            }
            if (sectionTypeId == 7 || listType.equals("20")) {
                camefrom = "exhibitor_filter";
                type = "EXHIBITOR";
            }
            if (sectionTypeId == 1 || listType.equalsIgnoreCase("40")) {
                camefrom = "custom_people_filter";
                type = "CUSTOM SECTION WITH PEOPLE";
            }
            Intent intent = new Intent(context, SpeakerFilterActivity.class);
            intent.putExtra("camefrom", camefrom);
            intent.putExtra("title", title);
            intent.putExtra("type", type);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false leaves submit to the search view's own handling. The list already follows
     * every keystroke through onQueryTextChange.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Pending requests on both clients are cancelled, and the list is made visible again with
        // the empty layout hidden before the reload.
        apiCacheManager.cancelAll();
        apiClient.cancelAll();
        recyclerView.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);

        // The trimmed text is stored before reloading, because the load and fetch methods read
        // searchText rather than this argument. For "  ann " the stored text is "ann", which is
        // matched case-insensitively against names.
        searchText = newText.trim();
        helper.logDebug("search_char", newText.trim());
        // Both branches end in a load with clearData, so any change, including clearing the box,
        // restarts at page 0. Only the non-empty branch also drops the custom-section adapter so
        // that it is rebuilt.
        if (!newText.trim().isEmpty()) {
            currentPage = 0;
            customPeopleAdapter = null;
            if (sectionTypeId == 5 || listType.equals("18")) {
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
                loadSpeakers(true);
            } else if (sectionTypeId == 7 || listType.equals("20")) {
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
                loadExhibitors(true);
            } else if (sectionTypeId == 1 || listType.equalsIgnoreCase("40")) {
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
                loadCustomSections(true);
            }
        } else {
            if (!swipeRefresh.isRefreshing())
                progressBar.setVisibility(View.VISIBLE);
            if (sectionTypeId == 7 || listType.equals("20"))
                loadExhibitors(true);
            else if (sectionTypeId == 5 || listType.equals("18"))
                loadSpeakers(true);
            else if (sectionTypeId == 1 || listType.equalsIgnoreCase("40"))
                loadCustomSections(true);
        }
        // Returning false lets the search view continue its own handling of the change.
        return false;
    }

    /**
     * Stores a new favourite flag on one row of the shown list and redraws that row. The type
     * string chooses the list, and position indexes into it.
     */
    @Override
    public void onBookmarkChanged(String type, String itemId, int position, String screenType, String isFav) {
        if (type.equalsIgnoreCase("SPEAKER")) {
            // Nothing changes for a negative position, a position past the end of the list or a
            // null entry. Types other than "SPEAKER" and "EXHIBITOR", custom-section entries
            // included, are ignored.
            if (position > -1) {
                if (speakers != null && speakers.size() > position && speakers.get(position) != null) {
                    if (speakers.size() > position) {
                        // setIsFav changes an object that came from the Realm results, so the
                        // write must happen inside a transaction. getDefaultInstance on this
                        // thread returns a reference-counted handle to the same Realm, so closing
                        // it afterwards releases only this handle and leaves realm open.
                        Realm favouriteRealm = Realm.getDefaultInstance();
                        if (favouriteRealm.isInTransaction()) favouriteRealm.cancelTransaction();
                        favouriteRealm.beginTransaction();
                        speakers.get(position).setIsFav(isFav);
                        favouriteRealm.commitTransaction();
                        favouriteRealm.close();
                        // notifyItemChanged redraws just that row with its new favourite state.
                        if (speakerAdapter != null)
                            speakerAdapter.notifyItemChanged(position);
                    }
                }
            }
        } else if (type.equalsIgnoreCase("EXHIBITOR")) {
            // Applies the same checks, transaction and redraw to the exhibitor list and its
            // adapter.
            if (position > -1) {
                if (exhibitors != null && exhibitors.size() > position && exhibitors.get(position) != null) {
                    if (exhibitors.size() > position) {
                        Realm favouriteRealm = Realm.getDefaultInstance();
                        if (favouriteRealm.isInTransaction()) favouriteRealm.cancelTransaction();
                        favouriteRealm.beginTransaction();
                        exhibitors.get(position).setIsFav(isFav);
                        favouriteRealm.commitTransaction();
                        favouriteRealm.close();
                        if (exhibitorAdapter != null)
                            exhibitorAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    /**
     * With "YES", sorting is switched on and paging and all three adapters are reset. The method
     * returns early when this fragment shows another list type, so the final loadExhibitors runs
     * only for the exhibitor list. That call reads the saved exhibitor sort: "1" orders by name
     * ascending, "2" by name descending, and any other value by position.
     */
    @Override
    public void onExhibitorSortApplied(String flag_sort) {
        if (flag_sort.equalsIgnoreCase("YES")) {
            System.out.println("Something with sort - " + helper.getSavedString("selected_exhibitor_sort"));
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            loadingMore = true;
            sortApplied = true;
            apiCacheManager.cancelAll();
            apiClient.cancelAll();
            speakerAdapter = null;
            exhibitorAdapter = null;
            customPeopleAdapter = null;
            helper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
            if (sectionTypeId != 7 && !listType.equals("20")) {
                return;
            }
            ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (searchMenuItem != null) {
                searchMenuItem.isActionViewExpanded();
            }
        } else {
            System.out.println("Something with sort - " + helper.getSavedString("selected_exhibitor_sort"));
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            loadingMore = true;
            // Any other flag switches sorting off and resets paging. For the exhibitor list it
            // also requests page 0 from the server, and the Realm query is rebuilt below in
            // position order.
            sortApplied = false;
            apiCacheManager.cancelAll();
            speakerAdapter = null;
            exhibitorAdapter = null;
            customPeopleAdapter = null;
            helper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
            if (sectionTypeId == 7 || listType.equals("20")) {
                ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (searchMenuItem != null) {
                    searchMenuItem.isActionViewExpanded();
                }
                fetchExhibitors(currentPage, searchText, "filter");
            }

        }
        loadExhibitors(true);
    }

    /**
     * The speaker counterpart of onExhibitorSortApplied. "YES" turns on the saved speaker sort and
     * returns early for other list types. Any other flag turns sorting off and, for the speaker
     * list, requests page 0 before loadSpeakers rebuilds the query in position order.
     */
    @Override
    public void onSpeakerSortApplied(String flag_sort) {
        if (flag_sort.equalsIgnoreCase("YES")) {
            System.out.println("Something with sort - " + helper.getSavedString("selected_speaker_sort"));
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            loadingMore = true;
            sortApplied = true;
            apiCacheManager.cancelAll();
            apiClient.cancelAll();
            speakerAdapter = null;
            exhibitorAdapter = null;
            customPeopleAdapter = null;
            helper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
            if (sectionTypeId != 5 && !listType.equals("18")) {
                return;
            }
            ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (searchMenuItem != null) {
                searchMenuItem.isActionViewExpanded();
            }
        } else {
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            loadingMore = true;
            sortApplied = false;
            apiCacheManager.cancelAll();
            speakerAdapter = null;
            exhibitorAdapter = null;
            customPeopleAdapter = null;
            helper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
            if (sectionTypeId == 5 || listType.equals("18")) {
                ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (searchMenuItem != null) {
                    searchMenuItem.isActionViewExpanded();
                }
                fetchSpeakers(currentPage, searchText, "filter");
            }
            sortApplied = false;
        }
        loadSpeakers(true);
    }

    /**
     * The custom-section counterpart. loadCustomSections never reads sortApplied and always orders
     * by position, so here the flag only controls the clear-filter bar in onScrolled. "YES"
     * returns early for other list types.
     */
    @Override
    public void onCustomPeopleSortApplied(String flag_sort) {
        if (flag_sort.equalsIgnoreCase("YES")) {
            System.out.println("Something with sort - " + helper.getSavedString("selected_custom_people_custom_tag"));
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            loadingMore = true;
            sortApplied = true;
            apiCacheManager.cancelAll();
            apiClient.cancelAll();
            customPeopleAdapter = null;
            helper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
            if (sectionTypeId != 1 && !listType.equalsIgnoreCase("40")) {
                return;
            }
            ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (searchMenuItem != null) {
                searchMenuItem.isActionViewExpanded();
            }
        } else {
            // Any other flag only switches sortApplied off. loadCustomSections(true) below still
            // resets paging and re-runs the query.
            sortApplied = false;
        }
        loadCustomSections(true);
    }

    @Override
    public void onDestroy() {
        // Which branch runs depends on realm being null or on realm.isClosed(). In the other branch,
        // removeAllChangeListeners() is called only on the result set whose sectionTypeId matches;
        // a list chosen through listType alone gets no call. super.onDestroy() runs last in both
        // cases.
        if (realm == null || realm.isClosed()) {
            System.out.println("Something with sort - " + helper.getSavedString("selected_custom_people_custom_tag"));
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            loadingMore = true;
            sortApplied = false;
            apiCacheManager.cancelAll();
            customPeopleAdapter = null;
            helper.logDebug("page_refresh22", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
            if (sectionTypeId == 1 || listType.equalsIgnoreCase("40")) {
                ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (searchMenuItem != null) {
                    searchMenuItem.isActionViewExpanded();
                }
                fetchCustomSections(currentPage, searchText, "search_query");
            }
        } else {
            if (speakerResults != null) {
                if (sectionTypeId == 5)
                    speakerResults.removeAllChangeListeners();
            }
            if (exhibitorResults != null) {
                if (sectionTypeId == 7)
                    exhibitorResults.removeAllChangeListeners();
            }
            if (customSectionResults != null) {
                if (sectionTypeId == 1)
                    customSectionResults.removeAllChangeListeners();
            }
            // Once realm is closed, later fetch replies stop at their isClosed check instead of
            // writing to it.
            realm.close();
        }
        // Each static field is cleared only while it still points at this fragment, so a
        // registration made later by another instance survives.
        if (resultListener == this) resultListener = null;
        if (favouriteListener == this) favouriteListener = null;
        if (speakerSortListener == this) speakerSortListener = null;
        if (customPeopleSortListener == this) customPeopleSortListener = null;
        super.onDestroy();
    }

    /**
     * Builds the speaker query from the saved filter state and starts it asynchronously. Rows
     * arrive through speakerChangeListener, which may then call fetchSpeakers. Every call in this
     * class passes clearData as true, which resets paging, cancels pending requests and shows the
     * list before querying. realm must already be open, and initViews opens it only for a
     * recognised list type.
     */
    public void loadSpeakers(boolean clearData) {
        if (clearData) {
            dataLoaded = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            loadingMore = true;
            apiCacheManager.cancelAll();
            apiClient.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        // Only active speakers of the saved event and organiser match. Consecutive conditions on a
        // RealmQuery combine with AND.
        RealmQuery realmQuery = realm.where(Speaker.class);
        realmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
        realmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        realmQuery.equalTo("is_deactive", 0);
        // When sortApplied is true and the saved sort is "2", names are ordered descending. With
        // sort "3", or with sortApplied false, rows follow position.
        if (sortApplied) {
            if (helper.getSavedString("selected_speaker_sort").equalsIgnoreCase("1")) {
                realmQuery.sort("name", Sort.ASCENDING);
            } else if (helper.getSavedString("selected_speaker_sort").equalsIgnoreCase("2")) {
                realmQuery.sort("name", Sort.DESCENDING);
            } else {
                realmQuery.sort("position", Sort.ASCENDING);
            }
        } else realmQuery.sort("position", Sort.ASCENDING);

        // When both tags and categories are saved, the two lists are built as separate groups,
        // tags first, with the call realmQuery.and() between them. That call is made only in this
        // branch.
        if (!helper.getSavedString("selected_speaker_categories").equalsIgnoreCase("") && !helper.getSavedString("selected_speaker_custom_tag").equalsIgnoreCase("")) {
            String[] selected_categories = helper.getSavedString("selected_speaker_categories").split(",");
            String[] selected_speaker_tags = helper.getSavedString("selected_speaker_custom_tag").split(",");

            realmQuery.beginGroup();
            // Each comma-separated tag adds a case-insensitive substring test, joined to the next
            // by or(). The or() is skipped after the last tag, so the group does not end on a
            // dangling operator: "vip,panel" yields (tags contains vip OR tags contains panel).
            for (int i = 0; i < selected_speaker_tags.length; i++) {
                realmQuery.contains("tags", selected_speaker_tags[i], Case.INSENSITIVE);
                if ((i + 1) != (selected_speaker_tags.length)) {
                    realmQuery.or();
                }
            }
            realmQuery.endGroup();
            realmQuery.and();
            realmQuery.beginGroup();
            for (int k = 0; k < selected_categories.length; k++) {
                realmQuery.contains("categoryId", selected_categories[k], Case.INSENSITIVE);
                if ((k + 1) != (selected_categories.length)) {
                    realmQuery.or();
                }
            }
            realmQuery.endGroup();
        } else {
            // When only one of the two lists is saved, only that group is added, and it is ANDed
            // with the base conditions by Realm's default.
            if (!helper.getSavedString("selected_speaker_custom_tag").equalsIgnoreCase("")) {
                String[] selected_speaker_tags = helper.getSavedString("selected_speaker_custom_tag").split(",");
                realmQuery.beginGroup();
                for (int i = 0; i < selected_speaker_tags.length; i++) {
                    realmQuery.contains("tags", selected_speaker_tags[i], Case.INSENSITIVE);
                    if ((i + 1) != (selected_speaker_tags.length)) {
                        realmQuery.or();
                    }
                }
                realmQuery.endGroup();

            }

            if (!helper.getSavedString("selected_speaker_categories").equalsIgnoreCase("")) {
                String[] selected_categories = helper.getSavedString("selected_speaker_categories").split(",");
                realmQuery.beginGroup();
                for (int j = 0; j < selected_categories.length; j++) {
                    realmQuery.contains("categoryId", selected_categories[j], Case.INSENSITIVE);
                    if ((j + 1) != (selected_categories.length)) {
                        realmQuery.or();
                    }
                }
                realmQuery.endGroup();
            }
        }
        // The clear-filter bar follows the saved choices, not sortApplied. It is shown for a saved
        // sort of "1" or "2" or for any saved category or tag.
        if (helper.getSavedString("selected_speaker_sort").equalsIgnoreCase("1") || helper.getSavedString("selected_speaker_sort").equalsIgnoreCase("2") || !helper.getSavedString("selected_speaker_categories").equalsIgnoreCase("") || !helper.getSavedString("selected_speaker_custom_tag").equalsIgnoreCase("")) {
            clearFilterLayout.setVisibility(View.VISIBLE);
        } else {
            clearFilterLayout.setVisibility(View.GONE);
        }
        // The search term is applied last and narrows the filtered rows further by a
        // case-insensitive substring match on name.
        if (!searchText.isEmpty()) {
            realmQuery.contains("name", searchText, Case.INSENSITIVE);
        }
        // Each call replaces speakerResults with a new result set and attaches the listener to it.
        // The listener, not this method, fills the list.
        // The set it replaces loses its listener, so only the newest set fills the list.
        if (speakerResults != null) speakerResults.removeAllChangeListeners();
        // findAllAsync returns at once with results that are not yet loaded, which is why the
        // listener checks isLoaded before copying any rows.
        speakerResults = realmQuery.findAllAsync();
        speakerResults.addChangeListener(speakerChangeListener);
    }

    /**
     * The exhibitor counterpart of loadSpeakers, with the same reset, base conditions and sort
     * choice. Only tags can filter, and the clear-filter bar shows for a saved sort of "1" or "2"
     * or for any saved tag.
     */
    public void loadExhibitors(boolean clearData) {
        if (clearData) {
            dataLoaded = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            loadingMore = true;
            apiCacheManager.cancelAll();
            apiClient.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        RealmQuery realmQuery = realm.where(Exhibitor.class);
        realmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
        realmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        realmQuery.equalTo("is_deactive", 0);
        if (sortApplied) {
            if (helper.getSavedString("selected_exhibitor_sort").equalsIgnoreCase("1")) {
                realmQuery.sort("name", Sort.ASCENDING);
            } else if (helper.getSavedString("selected_exhibitor_sort").equalsIgnoreCase("2")) {
                realmQuery.sort("name", Sort.DESCENDING);
            } else {
                realmQuery.sort("position", Sort.ASCENDING);
            }
        } else realmQuery.sort("position", Sort.ASCENDING);

        if (!helper.getSavedString("selected_exhibitor_custom_tag").equalsIgnoreCase("")) {
            String[] selected_custom_tags = helper.getSavedString("selected_exhibitor_custom_tag").split(",");
            realmQuery.beginGroup();
            for (int i = 0; i < selected_custom_tags.length; i++) {
                realmQuery.contains("tags", selected_custom_tags[i], Case.INSENSITIVE);
                if ((i + 1) != (selected_custom_tags.length)) {
                    realmQuery.or();
                }
            }
            realmQuery.endGroup();
        }
        if (helper.getSavedString("selected_exhibitor_sort").equalsIgnoreCase("1") || helper.getSavedString("selected_exhibitor_sort").equalsIgnoreCase("2") || !helper.getSavedString("selected_exhibitor_custom_tag").equalsIgnoreCase("")) {
            clearFilterLayout.setVisibility(View.VISIBLE);
        } else
            clearFilterLayout.setVisibility(View.GONE);
        if (!searchText.isEmpty()) {
            realmQuery.contains("name", searchText, Case.INSENSITIVE);
        }
        if (exhibitorResults != null) exhibitorResults.removeAllChangeListeners();
        exhibitorResults = realmQuery.findAllAsync();
        exhibitorResults.addChangeListener(exhibitorChangeListener);
    }

    /**
     * The custom-section counterpart. Rows are matched on eventId, organiserId, this section and
     * isDeactive 0, and they are ordered by position because no sort setting is read here. Only
     * saved tags filter the rows and bring up the clear-filter bar.
     */
    public void loadCustomSections(boolean clearData) {
        if (clearData) {
            dataLoaded = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            loadingMore = true;
            apiCacheManager.cancelAll();
            apiClient.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        RealmQuery realmQuery = realm.where(ListCustomSection.class);
        realmQuery.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
        realmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        // customSectionId is compared as a string, so the int sectionId is turned into text first:
        // 12 becomes "12".
        realmQuery.equalTo("customSectionId", "" + sectionId);
        realmQuery.equalTo("isDeactive", 0);
        realmQuery.sort("position", Sort.ASCENDING);
        if (!helper.getSavedString("selected_custom_people_custom_tag").equalsIgnoreCase("")) {
            String[] selected_custom_tags = helper.getSavedString("selected_custom_people_custom_tag").split(",");
            realmQuery.beginGroup();
            for (int i = 0; i < selected_custom_tags.length; i++) {
                realmQuery.contains("tags", selected_custom_tags[i], Case.INSENSITIVE);
                if ((i + 1) != (selected_custom_tags.length)) {
                    realmQuery.or();
                }
            }
            realmQuery.endGroup();
        }
        if (!helper.getSavedString("selected_custom_people_custom_tag").equalsIgnoreCase("")) {
            clearFilterLayout.setVisibility(View.VISIBLE);
        } else {
            clearFilterLayout.setVisibility(View.GONE);
        }
        if (!searchText.isEmpty()) {
            realmQuery.contains("name", searchText, Case.INSENSITIVE);
        }
        if (customSectionResults != null) customSectionResults.removeAllChangeListeners();
        customSectionResults = realmQuery.findAllAsync();
        customSectionResults.addChangeListener(customSectionChangeListener);
    }

    /**
     * Requests one page of speakers from the server with the saved sort, categories and tags, and
     * stores the reply in Realm, where speakerChangeListener picks it up. Paging fields and the
     * empty-state views are updated from the reply.
     */
    private void fetchSpeakers(int current_page, String input, String where) {
        noResultLayout.setVisibility(View.GONE);
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {
            // Only page 0 resets the empty-state image and shows the spinner. Later pages rely on
            // the loading footer that the scroll listener adds.
            if (current_page == 0) {
                emptyImage.setImageResource(R.drawable.no_search_result);
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            // Categories and tags are sent only when saved, so an empty selection leaves those
            // fields unset here.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.current_page = "" + current_page;
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.input = input;
            bodyParameterClass.sort = helper.getSavedString("selected_speaker_sort");
            if (bodyParameterClass.sort.equalsIgnoreCase("1") || bodyParameterClass.sort.equalsIgnoreCase("2") || !helper.getSavedString("selected_speaker_categories").equalsIgnoreCase("") || !helper.getSavedString("selected_speaker_custom_tag").equalsIgnoreCase("")) {
                clearFilterLayout.setVisibility(View.VISIBLE);
            } else {
                clearFilterLayout.setVisibility(View.GONE);
            }
            if (!helper.getSavedString("selected_speaker_categories").equalsIgnoreCase(""))
                bodyParameterClass.category_id = helper.getSavedString("selected_speaker_categories");
            if (!helper.getSavedString("selected_speaker_custom_tag").equalsIgnoreCase("")) {
                bodyParameterClass.custom_tag = helper.getSavedString("selected_speaker_custom_tag");
            }
            // The callback captures current_page, the page this request asked for, while the
            // paging logic below updates the shared currentPage field.
            apiClient.callApi("speaker_list", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    // A reply that comes after onDestroy may find the Realm closed.
                    if (realm != null && realm.isClosed())
                        return;
                    // dataLoaded is set before any Realm write below, so the listener change those
                    // writes trigger does not start another fetch.
                    dataLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A page-0 reply empties the list so that the listener refills it from Realm
                    // alone. On the first such reply after creation or a refresh, the listener is
                    // detached and every stored speaker of this event and organiser is deleted,
                    // whatever the filters or search, so the inserted page replaces the old local
                    // copy.
                    if (current_page == 0 && speakers != null) {
                        speakers.clear();
                        if (firstLoad) {
                            firstLoad = false;
                            if (realm != null && !realm.isClosed() && speakerResults != null)
                                speakerResults.removeAllChangeListeners();
                            if (realm.isInTransaction()) realm.cancelTransaction();
                            realm.beginTransaction();
                            RealmQuery realmQuery = realm.where(Speaker.class);
                            realmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                            realmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                            realmQuery.findAll().deleteAllFromRealm();
                            realm.commitTransaction();
                        }
                    }
                    // The footer added for a load-more request is removed before the reply is
                    // examined, whatever its outcome.
                    if (speakerAdapter != null && speakerAdapter.isLoadingAdded)
                        speakerAdapter.removeLoadingFooter();
                    swipeRefresh.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null) {
                                    // For a page that carries speakers, the listener is
                                    // re-attached and the page is written with insertOrUpdate,
                                    // which adds new rows and overwrites existing ones by primary
                                    // key; the commit then prompts the listener to refill
                                    // speakers. An empty page leaves the listener as it was, which
                                    // is detached if the first-load delete above ran.
                                    if (data.getSpeakers() != null && data.getSpeakers().size() > 0) {
                                        if (speakerResults != null && speakerChangeListener != null) {
                                            speakerResults.addChangeListener(speakerChangeListener);
                                        }
                                        if (realm.isInTransaction()) realm.cancelTransaction();
                                        realm.beginTransaction();
                                        realm.insertOrUpdate(data.getSpeakers());
                                        realm.commitTransaction();
                                        // loadingMore is cleared here, after a successful
                                        // answer that carried at least one speaker, and on a
                                        // failure. Empty pages and error statuses leave it true.
                                        // While it is true, the scroll listener asks for no
                                        // further page.
                                        loadingMore = false;
                                    }
                                    // A page-0 reply first zeroes totalPages, then takes the
                                    // server count when one is given. Zero pages marks the end.
                                    // Otherwise currentPage advances unless it is already the last
                                    // index: with totalPages 4 and currentPage 3, isLastPage is
                                    // set and currentPage stays at 3.
                                    if (current_page == 0)
                                        totalPages = 0;

                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();

                                    if (totalPages == 0) {
                                        isLastPage = true;
                                    } else if ((totalPages - 1) == currentPage)
                                        isLastPage = true;
                                    else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            // Non-200 statuses go to the helper together with the message, and the
                            // paging fields are left unchanged.
                            helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }
                        if (speakers == null || speakers.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            if (bodyParameterClass.sort.equalsIgnoreCase("1") || bodyParameterClass.sort.equalsIgnoreCase("2") || !helper.getSavedString("selected_speaker_categories").equalsIgnoreCase("") || !helper.getSavedString("selected_speaker_custom_tag").equalsIgnoreCase("")) {
                                clearFilterLayout.setVisibility(View.VISIBLE);
                            } else {
                                clearFilterLayout.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // A failed request leaves currentPage where it was and clears loadingMore, so the
                // next qualifying scroll asks for the same page again.
                @Override
                public void onFailure(String error) {
                    dataLoaded = true;
                    loadingMore = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (speakerAdapter != null && speakerAdapter.isLoadingAdded)
                        speakerAdapter.removeLoadingFooter();
                    if (speakers == null || speakers.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }
                }

            });
        } else {
            // Offline, no request is sent. The indicators and footer are cleared, page 0 shows the
            // internet error layout, and later pages only blank the message while the rows already
            // shown stay.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (speakerAdapter != null && speakerAdapter.isLoadingAdded)
                speakerAdapter.removeLoadingFooter();
            if (current_page == 0) {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            } else
                emptyText.setText("");
        }
    }

    /**
     * The exhibitor counterpart of fetchSpeakers, posting to "exhibitor_list" with the saved sort
     * and tags. Page 0 resets the empty-state image but does not show the spinner here. When
     * offline, the method only hides the empty layout and blanks its text.
     */
    private void fetchExhibitors(int current_page, String input, String where) {
        helper.logDebug("call_from", where + " Page = " + current_page);
        noResultLayout.setVisibility(View.GONE);
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {
            if (current_page == 0) {
                emptyImage.setImageResource(R.drawable.no_search_result);
            }
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.current_page = "" + current_page;
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.input = input;
            bodyParameterClass.sort = helper.getSavedString("selected_exhibitor_sort");
            if (bodyParameterClass.sort.equalsIgnoreCase("1") || bodyParameterClass.sort.equalsIgnoreCase("2") || !helper.getSavedString("selected_exhibitor_custom_tag").equalsIgnoreCase("")) {
                clearFilterLayout.setVisibility(View.VISIBLE);
            } else
                clearFilterLayout.setVisibility(View.GONE);
            if (!helper.getSavedString("selected_exhibitor_custom_tag").equalsIgnoreCase("")) {
                bodyParameterClass.custom_tag = helper.getSavedString("selected_exhibitor_custom_tag");
            }
            apiClient.callApi("exhibitor_list", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    // A reply that comes after onDestroy may find the Realm closed.
                    if (realm != null && realm.isClosed())
                        return;
                    dataLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (current_page == 0 && exhibitors != null) {
                        exhibitors.clear();
                        if (firstLoad) {
                            firstLoad = false;
                            // If realm is null it is opened here, so the delete below has an
                            // instance to run in.
                            if (realm == null)
                                realm = Realm.getDefaultInstance();
                            if (!realm.isClosed() && exhibitorResults != null)
                                exhibitorResults.removeAllChangeListeners();
                            if (realm.isInTransaction()) realm.cancelTransaction();
                            realm.beginTransaction();
                            RealmQuery realmQuery = realm.where(Exhibitor.class);
                            realmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                            realmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                            realmQuery.findAll().deleteAllFromRealm();
                            realm.commitTransaction();
                        }
                    }
                    if (exhibitorAdapter != null && exhibitorAdapter.isLoadingAdded)
                        exhibitorAdapter.removeLoadingFooter();
                    swipeRefresh.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null) {
                                    if (data.getExhibitors() != null && data.getExhibitors().size() > 0) {
                                        if (exhibitorResults != null && exhibitorChangeListener != null) {
                                            exhibitorResults.addChangeListener(exhibitorChangeListener);
                                        }
                                        if (realm.isInTransaction()) realm.cancelTransaction();
                                        realm.beginTransaction();
                                        realm.insertOrUpdate(data.getExhibitors());
                                        realm.commitTransaction();
                                        loadingMore = false;
                                    }
                                    // Paging follows the same rule as in fetchSpeakers and
                                    // advances the shared currentPage rather than the requested
                                    // page.
                                    if (current_page == 0)
                                        totalPages = 0;

                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();

                                    if (totalPages == 0)
                                        isLastPage = true;
                                    else if ((totalPages - 1) == currentPage)
                                        isLastPage = true;
                                    else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }
                        if (exhibitors == null || exhibitors.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    dataLoaded = true;
                    loadingMore = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (exhibitorAdapter != null && exhibitorAdapter.isLoadingAdded) {
                        exhibitorAdapter.removeLoadingFooter();
                    }
                    if (exhibitors == null || exhibitors.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    // Fetches the custom section list from the server
    private void fetchCustomSections(int current_page, String input, String where) {
        // The custom-section counterpart of fetchSpeakers, posting to "custom_section" with any
        // saved tags. No sort is sent, and the where text goes only into the debug log.
        helper.logDebug("call_from", where + " Page = " + current_page + " Search text = " + input);
        noResultLayout.setVisibility(View.GONE);
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {
            if (current_page == 0) {
                emptyImage.setImageResource(R.drawable.no_search_result);
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.current_page = "" + current_page;
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.input = input;
            // The section id and section type id are sent as strings, so a sectionId of 12 is sent
            // as "12".
            bodyParameterClass.custom_section_id = String.valueOf(sectionId);
            bodyParameterClass.custom_section_type_id = String.valueOf(sectionTypeId);
            if (!helper.getSavedString("selected_custom_people_custom_tag").equalsIgnoreCase("")) {
                bodyParameterClass.custom_tag = helper.getSavedString("selected_custom_people_custom_tag");
            }
            apiClient.callApi("custom_section", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse response) {
                    // A reply that comes after onDestroy may find the Realm closed.
                    if (realm != null && realm.isClosed())
                        return;
                    dataLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (current_page == 0 && customSectionItems != null) {
                        customSectionItems.clear();
                        if (firstLoad) {
                            firstLoad = false;
                            if (realm == null)
                                realm = Realm.getDefaultInstance();
                            if (!realm.isClosed() && customSectionResults != null)
                                customSectionResults.removeAllChangeListeners();
                            if (realm.isInTransaction()) realm.cancelTransaction();
                            realm.beginTransaction();
                            RealmQuery realmQuery = realm.where(ListCustomSection.class);
                            realmQuery.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
                            realmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                            // The first-load delete is also limited to this section id, so stored
                            // entries of other custom sections are kept.
                            realmQuery.equalTo("customSectionId", bodyParameterClass.custom_section_id);
                            realmQuery.findAll().deleteAllFromRealm();
                            realm.commitTransaction();
                        }
                    }
                    if (customPeopleAdapter != null && customPeopleAdapter.isLoadingAdded)
                        customPeopleAdapter.removeLoadingFooter();
                    swipeRefresh.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus().equalsIgnoreCase("200")) {
                            if (response.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null) {
                                    if (data.getListCustomSection() != null && data.getListCustomSection().size() > 0) {
                                        if (customSectionResults != null && customSectionChangeListener != null) {
                                            customSectionResults.addChangeListener(customSectionChangeListener);
                                        }
                                        if (realm.isInTransaction()) realm.cancelTransaction();
                                        realm.beginTransaction();
                                        realm.insertOrUpdate(data.getListCustomSection());
                                        realm.commitTransaction();
                                        if (customPeopleAdapter != null) {
                                            customPeopleAdapter.notifyItemRangeChanged(customPeopleAdapter.getItemCount() - 1, customSectionItems.size());
                                        }
                                        loadingMore = false;
                                    }
                                    helper.logDebug("page_refresh11", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
                                    if (current_page == 0)
                                        totalPages = 0;

                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();

                                    if (totalPages == 0) {
                                        isLastPage = true;
                                        helper.logDebug("page_refresh44", "is last page = " + isLastPage + " total_page = " + totalPages + " current_page = " + currentPage);
                                    } else if ((totalPages - 1) == currentPage)
                                        isLastPage = true;
                                    else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }
                        if (customSectionItems == null || customSectionItems.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    dataLoaded = true;
                    loadingMore = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (customPeopleAdapter != null && customPeopleAdapter.isLoadingAdded)
                        customPeopleAdapter.removeLoadingFooter();
                    if (customSectionItems == null || customSectionItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }
                }

            });
        } else {
            // Offline handling matches fetchSpeakers: page 0 shows the internet error layout, and
            // later pages keep their rows and blank only the message.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (customPeopleAdapter != null && customPeopleAdapter.isLoadingAdded)
                customPeopleAdapter.removeLoadingFooter();
            if (current_page == 0) {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            } else
                emptyText.setText("");
        }
    }
}
