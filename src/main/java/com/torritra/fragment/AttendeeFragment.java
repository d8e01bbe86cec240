/*
 * Shows the current event's attendees from the local Realm store and fills that store from the
 * server one page at a time. reloadAttendees builds an async Realm query and attaches
 * resultsChangeListener to it. Each time that listener fires, it copies the results into the
 * attendees list the adapter wraps, and it calls loadAttendees while hasLoadedFromServer is false.
 * A successful first page deletes the stored rows in scope, and each page is then written back,
 * which fires the listener again. Search, filter apply or clear, the clear-filter bar and swipe
 * refresh all reset the paging fields and call reloadAttendees(true). Static fields expose the
 * instance as filter, bookmark and agenda listener.
 */
package com.torritra.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritra.activity.AttendeeFilterActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.FilterDataStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.FilterField;
import com.torritra.reponsemodels.FilterData;

import app.profile.fields.AttendeeListAdapter;
import app.profile.contest.AgendaUpdateListener;
import app.profile.contest.BookmarkListener;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One fragment acts as click, refresh, search-text, filter, bookmark and note listener, so all of
 * these callbacks share the paging fields below and must leave them consistent: currentPage,
 * isFirstPage, isLastPage, isLoadingMore and hasLoadedFromServer.
 */
public class AttendeeFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener,
        AttendeeFilterActivity.FilterCallback, BookmarkListener, AgendaUpdateListener {
    /**
     * Within this class these are only ever set to this instance. onDestroy() sets sFilterListener
     * back to null, and the other two when they still point at this instance.
     */
    public static AttendeeFilterActivity.FilterCallback sFilterListener;
    public static BookmarkListener sBookmarkListener;
    public static AgendaUpdateListener agendaListener;
    /**
     * Set in onCreateView before anything else runs. Callbacks that fire later rely on these
     * fields without checking them for null.
     */
    private Context context;
    private Activity activity;
    private View rootView;
    private Toolbar toolbar;
    private TextView titleText;
    /**
     * toolbarColor is passed to Color.parseColor in several places, which throws
     * IllegalArgumentException if the saved string is not a colour. title is shown in the toolbar
     * and added to the search hint.
     */
    private String toolbarColor, title = "";
    private ImageView sideBarIcon;
    private Typeface typeface;
    private RecyclerView recyclerView;
    private Button clearFilterButton;
    private LinearLayout clearFilterBar;
    private LinearLayout noAttendeeLayout;
    private LinearLayout noSearchResultLayout;
    private WrapContentLinearLayoutManager layoutManager;
    private Menu optionsMenu;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private GeneralHelper generalHelper;
    private AttendeeListAdapter attendeeAdapter;
    // Pagination variables
    private String pageLimit = "10";
    /**
     * Zero-based page index sent as current_page. Only onSuccess advances it, and only when the
     * server reports more pages remain. Every reset path sets it back to 0.
     */
    private int currentPage = 0;
    /**
     * Refreshed from the layout manager on every scroll state change, just before the load-more
     * check.
     */
    private int totalItemCount;
    /**
     * Number of trailing rows that starts the next page. With 10 items and the last visible
     * position at 5, the check 10 <= 5 + 5 holds and the next page loads.
     */
    private int loadMoreThreshold = 5;
    /**
     * Keeps the scroll listener from starting a second page request while one is pending. It is
     * set before every request and cleared when the response or failure arrives.
     */
    private boolean isLoadingMore;
    /**
     * Set in onSuccess once currentPage reaches totalPages - 1, or when the server reports no
     * pages. While true, the scroll listener requests nothing.
     */
    private boolean isLastPage = false;
    // Search variables
    private String searchQuery = "";
    private boolean isSearchActive = false;
    private ApiClient3 apiClient;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private Animation slideUpAnimation, slideDownAnimation;
    /**
     * Default Realm instance opened in initViews and used on the main thread for queries, bookmark
     * writes and page writes. onDestroyView only detaches listeners from it.
     */
    private Realm realm;
    /**
     * Live async result of the query that reloadAttendees built most recently. Listeners are
     * removed from the previous result before it is replaced.
     */
    private RealmResults<Attendee> attendeeResults;
    /**
     * Built once in initViews and reattached to each new attendeeResults. onSuccess detaches it
     * while deleting stored rows and reattaches it only when the page has attendees.
     */
    private RealmChangeListener resultsChangeListener;
    /**
     * Positions passed to updateNote and onBookmarkChanged index into this list.
     */
    private RealmList<Attendee> attendees = new RealmList<>();
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Allows a page-0 success to clear the list and delete stored rows. Any success sets it to
     * false, and the reset paths set it back to true.
     */
    private boolean isFirstPage = true;
    /**
     * Values sent with filtered requests. sortOption holds the saved "selected_sort" value.
     * filterOptions is four comma-joined saved flags. The industry fields are ids that are sent
     * only when non-empty.
     */
    private String sortOption = "";
    private String filterOptions = "";
    private String customTagFilter = "";
    private String industryIds = "";
    private String attendeeIndustryIds = "";
    private String customFilter = "";
    /**
     * Page count last reported by the server. It is reset to 0 for page 0, so an answer with no
     * count marks the list as finished.
     */
    private int totalPages = 0;
    /**
     * Filter definitions from the latest successful response, passed to the filter screen when its
     * menu item is tapped.
     */
    private List<FilterField> filterFields = new ArrayList<>();
    /**
     * Chooses the fuller request body, enables the local sort in reloadAttendees and shows the
     * clear-filter bar after each response.
     */
    private boolean isFiltered = false;
    /**
     * "PEOPLE_WIDGET" switches loadAttendees to the group endpoint and limits the first-page
     * delete to group-matched rows.
     */
    private String cameFrom = "";
    /**
     * Equal (ignoring case) to "MainActivityWithSlidePannel" when hosted by the side-panel
     * activity. That selects the hamburger icon and drawer toggling over back navigation.
     */
    private String cameFromScreen = "";
    /**
     * Sent as sidebar_id for the group endpoint, and passed to the filter screen when non-empty.
     */
    private String memberGroupId = "";
    /**
     * Read from the "memberGroupId" string-list argument. When non-null, every id in it must
     * appear in an attendee's groupIdCommaSeperated, both in the displayed query and in the group
     * delete.
     */
    private List<String> memberGroupIds;
    /**
     * While false, each change notification starts a server request. onSuccess and onFailure set
     * it true, so later notifications stay local. reloadAttendees(true) and clear-filter set it
     * false again.
     */
    private boolean hasLoadedFromServer = false;
    /**
     * A value of 1 sends isShowLoggedinUser "YES"; any other value sends "NO".
     */
    private int showOnlyLoggedIn = 0;
    /**
     * Holds the per-field attendee filters under the "ATTENDEE" key. loadAttendees reads them into
     * the filtered request body.
     */
    private FilterDataStore filterDataStore;

    /**
     * Arguments carry the title, the host screen name and the logged-in flag. An Integer that is
     * null throws NullPointerException when unboxed for putInt.
     */
    public static AttendeeFragment newInstance(String title, String cameFromScreen, Integer isShowOnlyLoggedInUsers) {
        AttendeeFragment fragment = new AttendeeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("cameFromScreen", cameFromScreen);
        bundle.putInt("isShowOnlyLoggedInUsers", isShowOnlyLoggedInUsers);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The caller-of-origin goes under the lower-case key "camefrom" and the group id under
     * "member_group_id", which are the exact keys onCreateView reads.
     */
    public static AttendeeFragment newInstanceWithGroup(String title, String cameFromScreen, String cameFrom, String memberGroupId, Integer isShowOnlyLoggedInUsers) {
        AttendeeFragment fragment = new AttendeeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("cameFromScreen", cameFromScreen);
        bundle.putString("camefrom", cameFrom);
        bundle.putString("member_group_id", memberGroupId);
        bundle.putInt("isShowOnlyLoggedInUsers", isShowOnlyLoggedInUsers);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only detaches the static references. Realm listeners are removed earlier, in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sFilterListener = null;
        if (sBookmarkListener == this) {
            sBookmarkListener = null;
        }
        if (agendaListener == this) {
            agendaListener = null;
        }
    }

    /**
     * Order matters: generalHelper, toolbarColor, typeface, title and cameFromScreen must all be
     * set before initViews, which reads them and also starts the first query.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        agendaListener = this;
        sFilterListener = this;
        filterDataStore = new FilterDataStore(context);
        // Stored ATTENDEE filters are cleared on every view creation, matching isFiltered starting
        // false and the filter prefs that initViews resets.
        filterDataStore.clearFilters("ATTENDEE");
        generalHelper = new GeneralHelper(context);
        toolbarColor = generalHelper.getSavedString(AppConstants.eventColor);
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);

        // Draw the layout behind a transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(context.getResources().getColor(android.R.color.transparent));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Every argument is optional. A missing or empty value leaves the field at its declared
        // default.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title", "");
            if (arguments.getString("camefrom") != null && !arguments.getString("camefrom").isEmpty()) {
                cameFrom = arguments.getString("camefrom", "");
            }
            if (arguments.getString("cameFromScreen") != null && !arguments.getString("cameFromScreen").isEmpty()) {
                cameFromScreen = arguments.getString("cameFromScreen", "");
            }
            // getInt returns 0 for a missing key, so an absent flag and an explicit 0 both leave
            // showOnlyLoggedIn at 0.
            if (arguments.getInt("isShowOnlyLoggedInUsers") != 0) {
                showOnlyLoggedIn = arguments.getInt("isShowOnlyLoggedInUsers", 0);
            }
            if (arguments.getString("member_group_id") != null && !arguments.getString("member_group_id").isEmpty()) {
                memberGroupId = arguments.getString("member_group_id");
            }
            // get() checks presence first. When the key is absent, memberGroupIds stays null and
            // no group condition is added to queries.
            if (arguments.get("memberGroupId") != null) {
                memberGroupIds = arguments.getStringArrayList("memberGroupId");
            }
        }

        // to enable menu in fragment
        ((AppCompatActivity) activity).getSupportActionBar().show();
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_attendee, container, false);

        initViews(rootView);

        // Setup Drawer listener
        if (cameFromScreen.equalsIgnoreCase("MainActivityWithSlidePannel")) {
            MainActivityWithSidePanel.drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {

                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    if (optionsMenu != null) {
                        optionsMenu.clear();
                    }
                    if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
                        // A menu_items value of 0 without overflow puts the reveal centre at the
                        // toolbar's far edge.
                        revealToolbar(0, false, false);
                    }
                    if (searchView != null && !searchView.isIconified())
                        searchView.setIconified(true);
                    setHasOptionsMenu(true);

                    if (cameFromScreen.equalsIgnoreCase("MainActivityWithSlidePannel")) {
                        // Rebuild the options menu
                        activity.invalidateOptionsMenu();

                        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
                    }
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                }
            });
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        if (swipeRefresh.isRefreshing()) {
            currentPage = 0;
            isFirstPage = true;
            totalPages = 0;
            isLastPage = false;
            // Set before the reload so the scroll listener cannot request a page while the first
            // page is pending.
            isLoadingMore = true;
            apiClient.cancelAll();

            if (attendeeAdapter != null && attendeeAdapter.isLoading) {
                attendeeAdapter.hideLoading();
            }
            attendeeAdapter = null;
            // The first child of the activity content view is used as the parent for the sync or
            // offline toast.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // The toast is skipped while the search view is expanded.
            if (searchMenuItem != null && !searchMenuItem.isActionViewExpanded()) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    generalHelper.showToast(viewGroup, context.getResources().getString(R.string.syncing) + "" + "");
                } else {
                    generalHelper.showToast(viewGroup, context.getResources().getString(R.string.internet_err) + "");
                }
            }
            reloadAttendees(true);
        }
    }


    // Listener for updating the note status of a list item
    @Override
    public void updateNote(int Position, String itemId, String type, String status) {
        if (type.equalsIgnoreCase("") || type.equalsIgnoreCase("ATTENDEE")) {
            if (Position != -1) {
                if (attendees != null && !attendees.isEmpty()) {
                    if (attendees.size() > Position) {
                        if (attendees.get(Position) != null) {
                            if (itemId.equalsIgnoreCase(attendees.get(Position).getId())) {
                                // A separate default instance on the same thread is opened for the
                                // write and closed afterwards. The fragment's own realm stays
                                // open.
                                Realm realmInstance = Realm.getDefaultInstance();
                                // Any uncommitted write left open on this thread is discarded so
                                // beginTransaction does not fail.
                                if (realmInstance.isInTransaction()) {
                                    realmInstance.cancelTransaction();
                                }
                                realmInstance.beginTransaction();
                                // Rows in attendees come from Realm results, so changing one needs
                                // the write transaction opened above.
                                Attendee recentItem = attendees.get(Position);
                                if (!status.isEmpty()) {
                                    if (recentItem != null) {
                                        recentItem.setNote("YES");
                                    }
                                } else if (status.isEmpty()) {
                                    if (recentItem != null) {
                                        recentItem.setNote("NO");
                                    }
                                }
                                realmInstance.commitTransaction();
                                realmInstance.close();
                            }
                        }

                    }
                }
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu = menu;
        inflater.inflate(R.menu.menu_attendee, menu);
        searchMenuItem = menu.findItem(R.id.search_attendee);
        searchView = (SearchView) searchMenuItem.getActionView();

        // for changing menu icon color
        searchMenuItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        searchView.setOnQueryTextListener(this);
        // The hint is the localised search word, a space, the screen title and "...".
        searchView.setQueryHint(context.getResources().getString(R.string.search) + " " + title + "...");

        // search_src_text is the AppCompat SearchView's internal text field, styled directly here.
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(context.getResources().getColor(R.color.textPrimaryDark));
        searchAutoComplete.setHintTextColor(context.getResources().getColor(R.color.textLight1));
        searchAutoComplete.setTextSize(17);

        // Handle Open Close of search view
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                setOtherMenuItemsVisible(menu, searchMenuItem, false);
                try {
                    // A menu_items value of 1 with overflow places the reveal centre half an
                    // action button in from the overflow button.
                    revealToolbar(1, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // The restore runs only while the item still reports itself expanded.
                if (searchMenuItem.isActionViewExpanded()) {
                    setOtherMenuItemsVisible(menu, searchMenuItem, true);
                    try {
                        revealToolbar(1, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

        });

    }

    // Listener for updating Bookmark Icon list item status
    @Override
    public void onBookmarkChanged(String type, String productId, int position, String listItemId, String isFav) {
        if (type.equalsIgnoreCase("ATTENDEE")) {
            for (int i = 0; i < attendees.size(); i++) {
                if (attendees.get(i).getId().equalsIgnoreCase(listItemId)) {
                    // Any open uncommitted write is discarded first so beginTransaction does not
                    // fail.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    attendees.get(i).setIsFav(isFav);
                    realm.commitTransaction();
                    if (attendeeAdapter != null)
                        attendeeAdapter.notifyItemChanged(i);

                    break;
                }
            }
        }

    }


    @Override
    public boolean onQueryTextChange(String query) {
        searchQuery = query.trim();
        generalHelper.logDebug("search_char", query.trim());
        // isSearchActive is only ever reset to false here.
        if (isSearchActive) {
            isSearchActive = false;
        }
        reloadAttendees(true);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onDestroyView() {
        if (realm != null && !realm.isClosed()) {
            if (attendeeResults != null) {
                attendeeResults.removeAllChangeListeners();
            }
        }
        super.onDestroyView();
    }

    /**
     * Compares by reference, so only the given item keeps its state while every other item is
     * shown or hidden.
     */
    private void setOtherMenuItemsVisible(Menu menu, MenuItem exception, boolean visible) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (item != exception) {
                item.setVisible(visible);
            }
        }
    }

    /**
     * Animates a white toolbar background in (show) or out (hide). On Lollipop and later it is a
     * circular reveal around a point near the action buttons; before that it slides and fades. The
     * event colour comes back when the hide animation ends.
     */
    public void revealToolbar(int menu_items, boolean overflow_button_available, boolean show) {
        try {
            Animator anim;
            // The toolbar turns white immediately in both directions. Only the hide path restores
            // the colour, at the end of its animation.
            toolbar.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            if (show) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // get the center for the clipping circle
                    int cz = toolbar.getWidth() - (overflow_button_available == true ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) - (context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * menu_items / 2);
                    // create the animator for this view (the start radius is zero)
                    anim = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(context.getResources()) ? toolbar.getWidth() - cz : cz, toolbar.getHeight() / 2, 0, cz);
                    anim.setDuration(250);
                } else {
                    // Before Lollipop the toolbar slides down from one toolbar height above. The
                    // method returns early because anim is never assigned on this path.
                    Animation slideUp = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                    int duration = 220;
                    slideUp.setDuration(duration);
                    toolbar.clearAnimation();
                    toolbar.startAnimation(slideUp);
                    return;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // get the center for the clipping circle
                    int cz = toolbar.getWidth() - (overflow_button_available == true ? context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) - (context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * menu_items / 2);
                    // Same centre as the show path, but the radius shrinks from cz to 0.
                    anim = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(context.getResources()) ? toolbar.getWidth() - cz : cz, toolbar.getHeight() / 2, cz, 0);
                    anim.setDuration(250);
                    // restore the toolbar color at the end of the animation
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
                        }
                    });
                } else {
                    // The pre-Lollipop hide fades and slides up together over 220 ms. Its listener
                    // restores the colour, and it returns before anim.start.
                    AlphaAnimation fade = new AlphaAnimation(1, 0);
                    int duration = 220;
                    fade.setDuration(duration);
                    Animation hide = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());
                    hide.setDuration(duration);
                    AnimationSet slideAndFade = new AnimationSet(true);
                    slideAndFade.addAnimation(fade);
                    slideAndFade.addAnimation(hide);
                    slideAndFade.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    toolbar.startAnimation(slideAndFade);
                    return;
                }

            }
            anim.start();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Before API 17 there is no layout direction, so the layout is treated as left-to-right.
     */
    private boolean isRtl(Resources res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.filter_attendee) {

            Intent i = new Intent(context, AttendeeFilterActivity.class);
            ArrayList<FilterField> list = new ArrayList<>();
            // The Intent.putExtra overload chosen here takes the ArrayList as a Serializable, so
            // its elements must be serializable as well.
            list.addAll(filterFields);
            i.putExtra("filters", list);

            if (memberGroupId != null && !memberGroupId.equals("")) {
                i.putExtra("attendee_member_grp_id", memberGroupId);
            }
            startActivity(i);
        }

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /***
     * ---------------------------- Filter Listener : Start -----------------------------------
     */
    @Override
    public void setFilterApplied(String filterApplied) {
        if (filterApplied.equalsIgnoreCase("YES")) {
            System.out.println("Something with sort - " + generalHelper.getSavedString("selected_sort"));
            System.out.println("Something with filter People - " + generalHelper.getSavedString("filter_people_viewed"));
            System.out.println("Something with filter connection - " + generalHelper.getSavedString("filter_my_connection"));
            System.out.println("Something with filter Favourite - " + generalHelper.getSavedString("filter_my_favourites"));
            System.out.println("Something with filter Active user - " + generalHelper.getSavedString("filter_active_users"));
            // Filter Apply clicked

            sortOption = generalHelper.getSavedString("selected_sort");
            // The four flags are joined in a fixed order: people viewed, connection, favourites,
            // active users. The values "0", "1", "1" and "0" become "0,1,1,0".
            List<String> filterSend = new ArrayList<>();
            filterSend.add(generalHelper.getSavedString("filter_people_viewed"));
            filterSend.add(generalHelper.getSavedString("filter_my_connection"));
            filterSend.add(generalHelper.getSavedString("filter_my_favourites"));
            filterSend.add(generalHelper.getSavedString("filter_active_users"));
            filterOptions = TextUtils.join(",", filterSend);

            // Check industry ids available
            if (generalHelper.getSavedString("industry_ids").equalsIgnoreCase("")) {
                industryIds = "";
            } else {
                industryIds = generalHelper.getSavedString("industry_ids");
            }
            if (generalHelper.getSavedString("attendee_industry_ids").equalsIgnoreCase("")) {
                attendeeIndustryIds = "";
            } else {
                attendeeIndustryIds = generalHelper.getSavedString("attendee_industry_ids");
            }

            // Custom tag and custom JSON filters are always cleared on apply.
            customTagFilter = "";
            customFilter = "";

            isFiltered = true;
            currentPage = 0;
            isLastPage = false;
            // Pending requests are cancelled before the paging state is reset.
            apiClient.cancelAll();

            if (attendeeAdapter != null && attendeeAdapter.isLoading) {
                attendeeAdapter.hideLoading();
            }
            // With no adapter, the next change notification creates a new one over attendees.
            attendeeAdapter = null;
            searchQuery = "";

            System.out.println("Something with final sort - " + sortOption + " and filter - " + filterOptions);
            // The paging reset and the clearing of attendees happen only when a network is
            // available. reloadAttendees(true) then resets the paging again in either case.
            if (NetworkUtils.isNetworkAvailable(context)) {
                isFirstPage = true;
                totalPages = 0;
                isLoadingMore = true;
                if (attendees != null) {
                    attendees.clear();
                }
            }

        } else {
            // Filter Clear clicked
            generalHelper.saveString("selected_sort", "");
            generalHelper.saveString("filter_people_viewed", "0");
            generalHelper.saveString("filter_my_connection", "0");
            generalHelper.saveString("filter_my_favourites", "0");
            generalHelper.saveString("filter_active_users", "0");
            generalHelper.saveString("industry_ids", "");
            generalHelper.saveString("attendee_industry_ids", "");
            generalHelper.saveString("designation_ids", "");
            generalHelper.saveString("organisation_ids", "");

            isFiltered = false;
            currentPage = 0;
            isFirstPage = true;
            isLastPage = false;
            isLoadingMore = true;
            apiClient.cancelAll();

            attendeeAdapter = null;
            searchQuery = "";
            filterOptions = "";
            sortOption = "";

            clearFilterBar.setVisibility(View.GONE);
        }

        // Rebuilds the local query with the new sort and an empty search, and re-enables the
        // server load.
        reloadAttendees(true);
    }
    /*** ---------------------------- Filter Listener : End -----------------------------------*/


    private void initViews(View view) {
        sBookmarkListener = this;

        // Initialize the filter variables
        generalHelper.saveString("selected_sort", "");
        generalHelper.saveString("filter_people_viewed", "0");
        generalHelper.saveString("filter_my_connection", "0");
        generalHelper.saveString("filter_my_favourites", "0");
        generalHelper.saveString("filter_active_users", "0");
        generalHelper.saveString("industry_ids", "");
        generalHelper.saveString("attendee_industry_ids", "");
        generalHelper.saveString("designation_ids", "");
        generalHelper.saveString("organisation_ids", "");

        // The temporary selections and the custom-tag selections for several list types are also
        // blanked. Some keys are written twice.
        generalHelper.saveString("industry_ids_tmp", "");
        generalHelper.saveString("attendee_industry_ids_tmp", "");
        generalHelper.saveString("designation_ids_tmp", "");
        generalHelper.saveString("organisation_ids_tmp", "");
        generalHelper.saveString("selected_sponsors_custom_tag","");
        generalHelper.saveString("selected_custom_logo_custom_tag","");
        generalHelper.saveString("selected_speaker_custom_tag","");
        generalHelper.saveString("selected_exhibitor_custom_tag","");
        generalHelper.saveString("selected_custom_people_custom_tag","");
        generalHelper.saveString("selected_sponsors_custom_tag","");
        generalHelper.saveString("selected_custom_logo_custom_tag","");
        generalHelper.saveString("selected_schedule_custom_tag","");
        generalHelper.saveString("selected_feed_custom_tag","");
        generalHelper.saveString("selected_sponsors_custom_tag_tmp","");
        generalHelper.saveString("selected_custom_logo_custom_tag_tmp","");
        generalHelper.saveString("selected_speaker_custom_tag_tmp","");
        generalHelper.saveString("selected_exhibitor_custom_tag_tmp","");
        generalHelper.saveString("selected_custom_people_custom_tag_tmp","");
        generalHelper.saveString("selected_sponsors_custom_tag_tmp","");
        generalHelper.saveString("selected_custom_logo_custom_tag_tmp","");
        generalHelper.saveString("selected_schedule_custom_tag_tmp","");
        generalHelper.saveString("selected_feed_custom_tag_tmp","");
        apiClient = ApiClient3.getInstance(context);

        /**
         * ****************************** Tool bar views . start **********************************
         */
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        titleText = (TextView) view.findViewById(R.id.toolbar_title);
        titleText.setText(title);
        titleText.setTypeface(typeface);
        sideBarIcon = (ImageView) view.findViewById(R.id.ivSideBar);
        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);

        // Color.parseColor throws if the saved event colour cannot be parsed.
        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);

        // To hide title of tool bar
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Side bar icon only applicable for MainActivityWithSlidePannel
        if (cameFromScreen.equalsIgnoreCase("MainActivityWithSlidePannel")) {
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }

        // On the side-panel host, the click toggles the drawer on the right in right-to-left
        // locales and on the left otherwise. Below API 17 nothing happens there. Other hosts go
        // back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameFromScreen.equalsIgnoreCase("MainActivityWithSlidePannel")) {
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
                } else {
                    activity.onBackPressed();
                }
            }
        });
        sideBarIcon.setOnClickListener(this);
        /**
         * ****************************** Tool bar views . end ********************************** *
         */

        /**
         * ****************************** Layout views **************************************
         */
        recyclerView = (RecyclerView) view.findViewById(R.id.rvAttendeeList);
        clearFilterButton = (Button) view.findViewById(R.id.btnClearFilter);
        clearFilterBar = (LinearLayout) view.findViewById(R.id.linearClearFilter);
        // The bar stays hidden until a filtered response or an upward scroll while filtered shows
        // it.
        clearFilterBar.setVisibility(View.GONE); // Clear filter hidden default
        noAttendeeLayout = (LinearLayout) view.findViewById(R.id.linearNoAttendee);
        noSearchResultLayout = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);

        // Swipe to refresh attendee list
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeAttendeeList);
        swipeRefresh.setOnRefreshListener(this);
        // The swipe spinner and the progress bar use the saved event colour.
        swipeRefresh.setColorSchemeColors(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        /**
         * ****************************** Layout views . end ********************************** *
         */

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        /**
         * ****************************** Recycler view . start ********************************** *
         */
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.findFirstVisibleItemPosition();
        /**
         * ****************************** Recycler view . end ********************************** *
         */

        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_fast);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_fast);

        // Specify an adapter
        attendeeAdapter = new AttendeeListAdapter(activity, context, attendees);
        recyclerView.setAdapter(attendeeAdapter);

        // Database handling
        realm = Realm.getDefaultInstance();
        // Cancel any pending transaction
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        isFirstPage = true;
        // Results change listener
        resultsChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                // Before the async query finishes loading, the list is left as it is and the
                // progress bar is shown unless the swipe spinner already is.
                if (attendeeResults != null && attendeeResults.isValid() && attendeeResults.isLoaded()) {
                    attendees.clear();
                    attendees.addAll(attendeeResults);
                    if (attendeeAdapter == null) {
                        attendeeAdapter = new AttendeeListAdapter(activity, context, attendees);
                        recyclerView.setAdapter(attendeeAdapter);
                    } else {
                        attendeeAdapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.GONE);

                } else {
                    if (!swipeRefresh.isRefreshing()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                // api call for attendee list
                if (!hasLoadedFromServer && NetworkUtils.isNetworkAvailable(context)) {
                    loadAttendees(currentPage, searchQuery, "", sortOption, filterOptions, industryIds, attendeeIndustryIds, customTagFilter, customFilter);
                } else {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    if (attendeeAdapter != null && attendeeAdapter.isLoading) {
                        attendeeAdapter.hideLoading();
                    }

                    // The empty view appears only when currentPage is 0 and there are no rows.
                    // Online it shows the no-results image with blank text; offline it shows the
                    // internet error.
                    if (currentPage == 0 && (attendeeAdapter == null || attendeeAdapter.getItemCount() <= 0)) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            emptyText.setText("");
                            emptyImage.setImageResource(R.drawable.no_search_result);
                        } else {
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            emptyImage.setImageResource(R.drawable.internet);
                        }

                        recyclerView.setVisibility(View.GONE);
                        noSearchResultLayout.setVisibility(View.VISIBLE);
                        noAttendeeLayout.setVisibility(View.GONE);
                    }
                }
            }
        };

        // Load attendee list
        reloadAttendees(true);

        /**
         * Pagination for recycler view
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isFiltered) {
                    int visibility = clearFilterBar.getVisibility();
                    if (dy > 0) {
                        //Scroll Down
                        if (visibility == View.VISIBLE) {
                            clearFilterBar.setVisibility(View.GONE);
                            clearFilterBar.startAnimation(slideDownAnimation);
                        }
                    } else {
                        //Scroll Up
                        if (visibility == View.GONE) {
                            clearFilterBar.startAnimation(slideUpAnimation);
                            clearFilterBar.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    clearFilterBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                totalItemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                if (!isLastPage) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (!isLoadingMore) {
                            // With no rows, the item count is 0, so the check is 0 <= -1 + 5 and
                            // it holds.
                            if ((totalItemCount <= (lastVisiblePosition + loadMoreThreshold))) {
                                // Set before the request so repeated state changes don't queue
                                // duplicate page requests.
                                isLoadingMore = true;
                                generalHelper.logDebug("loadmore_cat", "" + currentPage);
                                if (attendeeAdapter != null && !attendeeAdapter.isLoading) {
                                    attendeeAdapter.showLoading();
                                }
                                loadAttendees(currentPage, searchQuery, "", sortOption, filterOptions, industryIds, attendeeIndustryIds, customTagFilter, customFilter);
                            }
                        }
                    }
                }
            }
        });


        // The whole bar and its button share onClick's clear-filter case.
        clearFilterBar.setOnClickListener(this);
        clearFilterButton.setOnClickListener(this);
    }


    /**
     * With clearCache, paging restarts at page 0, requests are cancelled and the list view is
     * shown. The query then keeps the event's active attendees, sorts them when filtered, applies
     * the search and group conditions, and replaces attendeeResults with an async result that
     * fires resultsChangeListener once loaded.
     */
    public void reloadAttendees(boolean clearCache) {

        if (clearCache) {
            hasLoadedFromServer = false;
            currentPage = 0;
            totalPages = 0;
            isLastPage = false;
            // Blocks scroll paging until the listener's first-page request finishes.
            isLoadingMore = true;
            apiClient.cancelAll();
            recyclerView.setVisibility(View.VISIBLE);
            noAttendeeLayout.setVisibility(View.GONE);
            noSearchResultLayout.setVisibility(View.GONE);
        }

        RealmQuery<Attendee> attendeeQuery = realm.where(Attendee.class);
        attendeeQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
        attendeeQuery.equalTo("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
        // Integer.valueOf selects the Integer overload of equalTo for is_deactive.
        attendeeQuery.equalTo("is_deactive", Integer.valueOf(0));
        if (isFiltered) {
            // Apply filter sort
            if (generalHelper.getSavedString("selected_sort").equalsIgnoreCase("1")) {
                // Newly loaded
                attendeeQuery.sort("id", Sort.DESCENDING);
            } else if (generalHelper.getSavedString("selected_sort").equalsIgnoreCase("2")) {
                // A to Z
                attendeeQuery.sort("firstName", Sort.ASCENDING);
            } else if (generalHelper.getSavedString("selected_sort").equalsIgnoreCase("3")) {
                // z to a
                attendeeQuery.sort("firstName", Sort.DESCENDING);
            }
        }

        // The OR group combines with the earlier conditions: event AND organiser AND active AND
        // (userName OR designation OR organisationName contains the text, ignoring case).
        if (!searchQuery.isEmpty()) {
            attendeeQuery.beginGroup();
            attendeeQuery.contains("userName", searchQuery, Case.INSENSITIVE);
            attendeeQuery.or();
            attendeeQuery.contains("designation", searchQuery, Case.INSENSITIVE);
            attendeeQuery.or();
            attendeeQuery.contains("organisationName", searchQuery, Case.INSENSITIVE);
            attendeeQuery.endGroup();
        }
        // Every id must appear in groupIdCommaSeperated. contains tests for a substring, so id "1"
        // also matches a stored "12,30".
        if (memberGroupIds != null) {
            attendeeQuery.beginGroup();
            for (int i = 0; i < memberGroupIds.size(); i++) {
                attendeeQuery.contains("groupIdCommaSeperated", memberGroupIds.get(i), Case.INSENSITIVE);
                if (i + 1 != memberGroupIds.size()) {
                    attendeeQuery.and();
                }
            }
            attendeeQuery.endGroup();
        }

        // Listeners come off the old results first, so that query stops refilling attendees.
        if (attendeeResults != null) {
            attendeeResults.removeAllChangeListeners();
        }
        attendeeResults = attendeeQuery.findAllAsync();
        attendeeResults.addChangeListener(resultsChangeListener);

    }

    /**
     * Load attendee list from server
     */
    private void loadAttendees(final int pageNo, String searchChar, String callFrom, String sortOption, String filter, String industryIds, String attendeeIndustryIds, String customTags, String customFiltersJSON) {

        generalHelper.logDebug("call_from", callFrom + " Page = " + pageNo);
        noAttendeeLayout.setVisibility(View.GONE);
        noSearchResultLayout.setVisibility(View.GONE);
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The full-screen progress bar shows only for page 0, and not while the swipe spinner
            // is visible.
            if (pageNo == 0) {
                if (!swipeRefresh.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            BodyParameterClass bodyParams = new BodyParameterClass(generalHelper);
            bodyParams.isShowLoggedinUser = showOnlyLoggedIn == 1 ? "YES" : "NO";
            if (isFiltered) {
                // The page index is sent as a string: page 2 becomes "2".
                bodyParams.current_page = "" + pageNo;
                bodyParams.isPaginate = "1";
                bodyParams.limit = pageLimit;
                bodyParams.input = searchChar;
                bodyParams.sort = sortOption;
                bodyParams.filter = filter;

                // Filters with a name go to fixed body fields: designation, organisation_name,
                // country, state and city. A name outside these adds nothing. Unnamed filters are
                // parsed as JSON arrays and stored in userProfileFields under their filter id.
                List<FilterData> attendeeFilter = filterDataStore.getFilters("ATTENDEE");
                if (attendeeFilter != null && attendeeFilter.size() > 0) {
                    bodyParams.userProfileFields = new JsonObject();
                    for (int i = 0; i < attendeeFilter.size(); i++) {
                        boolean isKeyExist = false;
                        List<String> formValues = new ArrayList<>();
                        if (attendeeFilter.get(i).getFilterName() != null && !attendeeFilter.get(i).getFilterName().isEmpty()) {
                            isKeyExist = true;
                        }
                        if (isKeyExist) {
                            String key = attendeeFilter.get(i).getFilterName();
                            if (key.equalsIgnoreCase("designation")) {
                                bodyParams.designation = attendeeFilter.get(i).getFilterValue();
                            } else if (key.equalsIgnoreCase("organisation_name")) {
                                bodyParams.organisation_name = attendeeFilter.get(i).getFilterValue();
                            } else if (key.equalsIgnoreCase("country")) {
                                bodyParams.country = attendeeFilter.get(i).getFilterValue();
                            } else if (key.equalsIgnoreCase("state")) {
                                bodyParams.state = attendeeFilter.get(i).getFilterValue();
                            } else if (key.equalsIgnoreCase("city")) {
                                bodyParams.city = attendeeFilter.get(i).getFilterValue();
                            }
                        } else {

                            if (formValues.size() > 0) {
                                System.out.println("Customdata to send = " + TextUtils.join(",", formValues));
                            }
                            try {
                                String key = attendeeFilter.get(i).getFilterId();
                                // The value is parsed with org.json first, so a value that is not
                                // a JSON array throws JSONException and that entry is skipped
                                // before Gson parses it.
                                JSONArray arr = new JSONArray(attendeeFilter.get(i).getFilterValue());
                                String filterValue = attendeeFilter.get(i).getFilterValue();
                                JsonElement jsonElement = new JsonParser().parse(attendeeFilter.get(i).getFilterValue()).getAsJsonArray();
                                bodyParams.userProfileFields.add(key, jsonElement);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }


                // The ids are sent only when non-empty. attendeeIndustryIds goes in the intrestIds
                // field.
                if (industryIds != null && !industryIds.equals(""))
                    bodyParams.industryIds = industryIds;

                if (attendeeIndustryIds != null && !attendeeIndustryIds.equals(""))
                    bodyParams.intrestIds = attendeeIndustryIds;


            } else {
                bodyParams.current_page = "" + pageNo;
                bodyParams.isPaginate = "1";
                bodyParams.limit = pageLimit;
                bodyParams.input = searchChar;
            }

            String sidebarUrl = "";
            // The group endpoint also receives memberGroupId as sidebar_id.
            if (cameFrom.equals("PEOPLE_WIDGET")) {
                bodyParams.sidebar_id = memberGroupId;
                sidebarUrl = "paginate_attendee_group_list_v2";
            } else {
                sidebarUrl = "paginate_attendee_list_v2";
            }

            apiClient.callApi(sidebarUrl, bodyParams, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse success) {
                    // Set before any Realm write, so the change notifications from these writes
                    // stay local.
                    hasLoadedFromServer = true;
                    //hide loading indicator

                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // On the first page of a fresh load, the list is emptied and every stored row
                    // in scope is deleted so rows absent on the server disappear. Listeners come
                    // off first, so the delete does not refill the list.
                    if (pageNo == 0) {
                        // Delete the attendee current list data
                        if (attendees != null && isFirstPage) {
                            attendees.clear();
                            // remove older listener
                            if (attendeeResults != null) {
                                attendeeResults.removeAllChangeListeners();
                            }

                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            // The group scope matches event, organiser and all group ids. With
                            // memberGroupIds null it deletes all of the event's rows, and neither
                            // scope checks is_deactive.
                            if (cameFrom.equals("PEOPLE_WIDGET")) {
                                RealmQuery<Attendee> groupQuery = realm.where(Attendee.class);
                                groupQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                groupQuery.equalTo("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                                if (memberGroupIds != null) {
                                    groupQuery.beginGroup();
                                    for (int i = 0; i < memberGroupIds.size(); i++) {
                                        groupQuery.contains("groupIdCommaSeperated", memberGroupIds.get(i), Case.INSENSITIVE);
                                        if (i + 1 != memberGroupIds.size()) {
                                            groupQuery.and();
                                        }
                                    }
                                    groupQuery.endGroup();

                                }
                                RealmResults groupResults = groupQuery.findAll();

                                groupResults.deleteAllFromRealm();
                            } else {
                                RealmQuery<Attendee> guestQuery = realm.where(Attendee.class);
                                guestQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                guestQuery.equalTo("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                                RealmResults<Attendee> results = guestQuery.findAll();
                                results.deleteAllFromRealm();
                            }
                            realm.commitTransaction();
                        }
                    }
                    // Any success, even an empty or error page, stops later page-0 responses from
                    // deleting stored rows.
                    isFirstPage = false;

                    if (attendeeAdapter != null && attendeeAdapter.isLoading) {
                        attendeeAdapter.hideLoading();
                    }

                    swipeRefresh.setRefreshing(false);
                    isLoadingMore = false;

                    if (success != null) {
                        // The status is compared as the string "200". Other statuses go to
                        // handleErrorStatus, and the stored data is left unchanged.
                        if (success.getStatus().equalsIgnoreCase("200")) {
                            if (success.getData() != null) {

                                if (success.getData() != null && success.getData().getFilterFields() != null) {
                                    filterFields = success.getData().getFilterFields();
                                }

                                Data data = success.getData();
                                if (data != null) {
                                    //add items

                                    if (data.getAttendees() != null && data.getAttendees().size() > 0) {
                                        // Reattaches the listener removed for the delete. If the
                                        // first page has no attendees, it stays off until the next
                                        // reloadAttendees.
                                        if (attendeeResults != null && resultsChangeListener != null) {
                                            attendeeResults.addChangeListener(resultsChangeListener);
                                        }

                                        // Copy the groupIds in comma separated form
                                        for (int i = 0; i < data.getAttendees().size(); i++) {
                                            if (data.getAttendees().get(i) != null) {
                                                if (data.getAttendees().get(i).getGroups() != null && !data.getAttendees().get(i).getGroups().isEmpty()) {

                                                    if (realm.isInTransaction()) {
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    data.getAttendees().get(i).setGroupIdCommaSeperated(TextUtils.join(",", data.getAttendees().get(i).getGroups()));
                                                    realm.commitTransaction();
                                                }
                                            }
                                        }

                                        // Runs only when the page has attendees.
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        // Rows are inserted or updated by primary key. The commit
                                        // fires the listener, which refills attendees from the
                                        // query.
                                        realm.copyToRealmOrUpdate(data.getAttendees());
                                        realm.commitTransaction();

                                        if (attendeeAdapter != null) {
                                            attendeeAdapter.notifyDataSetChanged();
                                        }
                                        isLoadingMore = false;
                                    }

                                    // Paging uses the currentPage field, not pageNo. If totalPages
                                    // is 3, successes for pages 0 and 1 advance currentPage to 1
                                    // and then 2. At 2, 3 - 1 == 2 marks the last page. A count
                                    // that is 0 or missing marks the last page at once.
                                    if (pageNo == 0) {
                                        totalPages = 0;
                                    }

                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }

                                    if (totalPages == 0) {
                                        isLastPage = true;
                                    } else if (totalPages - 1 == currentPage) {
                                        isLastPage = true;
                                    } else {
                                        currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            generalHelper.handleErrorStatus(activity, context, "" + success.getStatus(), "" + success.getMessage());
                        }

                        // When the list is empty, the no-search-results view shows if callFrom is
                        // "search_query" or the search item is missing or expanded. Otherwise the
                        // no-attendee view shows.
                        if (attendees == null || attendees.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            if (callFrom.equalsIgnoreCase("search_query") || searchMenuItem == null || searchMenuItem.isActionViewExpanded()) {
                                noSearchResultLayout.setVisibility(View.VISIBLE);
                            } else {
                                noAttendeeLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noAttendeeLayout.setVisibility(View.GONE);
                            noSearchResultLayout.setVisibility(View.GONE);
                        }
                    }

                    // The clear-filter bar appears after every response to a filtered request,
                    // whatever the status.
                    if (isFiltered) {
                        clearFilterBar.setVisibility(View.VISIBLE);
                    } else {
                        clearFilterBar.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(String resultError) {

                    //hide loading indicator
                    progressBar.setVisibility(View.GONE);
                    hasLoadedFromServer = true;
                    isLoadingMore = false;
                    swipeRefresh.setRefreshing(false);

                    if (attendeeAdapter != null && attendeeAdapter.isLoading) {
                        attendeeAdapter.hideLoading();
                    }

                    if (attendees == null || attendees.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        if (callFrom.equalsIgnoreCase("search_query") || searchMenuItem == null || searchMenuItem.isActionViewExpanded()) {
                            noSearchResultLayout.setVisibility(View.VISIBLE);
                        } else {
                            noAttendeeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noAttendeeLayout.setVisibility(View.GONE);
                        noSearchResultLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            //hide loading indicator
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (attendeeAdapter != null && attendeeAdapter.isLoading) {
                attendeeAdapter.hideLoading();
            }

            if (pageNo == 0) {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
                recyclerView.setVisibility(View.GONE);
                noSearchResultLayout.setVisibility(View.VISIBLE);
                noAttendeeLayout.setVisibility(View.GONE);

            } else {
                emptyText.setText("");
                recyclerView.setVisibility(View.VISIBLE);
                noAttendeeLayout.setVisibility(View.GONE);
                noSearchResultLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearClearFilter:
            case R.id.btnClearFilter:
                generalHelper.saveString("selected_sort", "");
                generalHelper.saveString("filter_people_viewed", "0");
                generalHelper.saveString("filter_my_connection", "0");
                generalHelper.saveString("filter_my_favourites", "0");
                generalHelper.saveString("filter_active_users", "0");
                generalHelper.saveString("industry_ids", "");
                generalHelper.saveString("attendee_industry_ids", "");
                generalHelper.saveString("designation_ids", "");
                generalHelper.saveString("organisation_ids", "");

                generalHelper.saveString("industry_ids_tmp", "");
                generalHelper.saveString("attendee_industry_ids_tmp", "");
                generalHelper.saveString("designation_ids_tmp", "");
                generalHelper.saveString("organisation_ids_tmp", "");
                generalHelper.saveString("selected_sponsors_custom_tag","");
                generalHelper.saveString("selected_custom_logo_custom_tag","");
                generalHelper.saveString("selected_speaker_custom_tag","");
                generalHelper.saveString("selected_exhibitor_custom_tag","");
                generalHelper.saveString("selected_custom_people_custom_tag","");
                generalHelper.saveString("selected_sponsors_custom_tag","");
                generalHelper.saveString("selected_custom_logo_custom_tag","");
                generalHelper.saveString("selected_schedule_custom_tag","");
                generalHelper.saveString("selected_feed_custom_tag","");
                generalHelper.saveString("selected_sponsors_custom_tag_tmp","");
                generalHelper.saveString("selected_custom_logo_custom_tag_tmp","");
                generalHelper.saveString("selected_speaker_custom_tag_tmp","");
                generalHelper.saveString("selected_exhibitor_custom_tag_tmp","");
                generalHelper.saveString("selected_custom_people_custom_tag_tmp","");
                generalHelper.saveString("selected_sponsors_custom_tag_tmp","");
                generalHelper.saveString("selected_custom_logo_custom_tag_tmp","");
                generalHelper.saveString("selected_schedule_custom_tag_tmp","");
                generalHelper.saveString("selected_feed_custom_tag_tmp","");

                filterDataStore.clearFilters("ATTENDEE");

                isFiltered = false;
                currentPage = 0;
                isLastPage = false;
                    // No network check applies here. reloadAttendees(true) cancels again and
                    // resets paging.
                    apiClient.cancelAll();

                attendeeAdapter = null;
                searchQuery = "";
                filterOptions = "";
                sortOption = "";

                clearFilterBar.setVisibility(View.GONE);

                // Re-enables the server request that the rebuilt query's first notification makes.
                hasLoadedFromServer = false;
                isFirstPage = true;
                reloadAttendees(true);

                break;

            // Same drawer toggle as the toolbar navigation click: the right drawer in
            // right-to-left locales, the left otherwise, and back navigation on other hosts.
            case R.id.ivSideBar:
                if (cameFromScreen.equalsIgnoreCase("MainActivityWithSlidePannel")) {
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
                } else {
                    activity.onBackPressed();
                }
                break;
        }
    }

}
