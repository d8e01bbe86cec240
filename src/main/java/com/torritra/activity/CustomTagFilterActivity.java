/*
 * Shows a searchable, paged list of tags for the saved event and organiser, lets the user toggle
 * tags, and on Done saves the chosen names as one comma-joined string under a preference key
 * picked by the "cameFrom" extra. loadPage fetches one page from the "custom_tag_list" API and
 * writes its rows into Realm. queryTags runs an async Realm query filtered by event, organiser,
 * search text and type. Its change listener copies the rows into items and the adapter, then
 * either asks for the current page (while dataLoaded is false) or settles the list and empty-state
 * views. currentPage, totalPages, endReached, loadingMore, dataLoaded and firstLoad are shared by
 * the scroll listener, refresh, search and the API callbacks. initViews and the Realm instance
 * must be ready before the first queryTags call, because queryTags uses apiClient, the views and
 * realm.
 */
package com.torritra.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CustomGridLayoutManager;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.List;

import app.profile.fields.TagListAdapter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CustomTagFilterActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, TagListAdapter.TagSelectionListener{

    private Activity activity;
    private MenuItem searchMenuItem;
    private boolean searchExpanded;
    /**
     * cameFrom picks which temporary preference key is seeded and later overwritten. type is sent
     * to the API and, when it matches a known section name, narrows the local query.
     */
    private String toolbarColor = "", title = "", searchQuery = "", cameFrom = "", type = "";
    private Toolbar toolbar;
    private TextView toolbarTitle, emptyText;
    /**
     * Set to this instance in onCreate and cleared in onDestroy only while it still refers to this
     * instance, so a newer instance's registration survives an older instance being destroyed.
     */
    public static TagListAdapter.TagSelectionListener selectionListener;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RealmResults<List> results;
    private Context context;
    private GeneralHelper generalHelper;
    private ProgressBar progressBar;
    private LinearLayout noResultLayout;
    /**
     * currentPage is the next page index to request, and it advances only on a successful
     * response. totalPages comes from the last response. lastVisiblePosition is assigned the
     * layout manager's item count in the scroll listener.
     */
    private int lastStatus = 0, totalPages = 0, currentPage = 0, lastVisiblePosition = 0;
    private Typeface typeface;
    /**
     * Both flags gate the scroll-triggered load. loadingMore is set before a request is sent and
     * is cleared after a success that stored at least one row, or after a failure.
     */
    private boolean endReached = false, loadingMore = false;
    private ImageView emptyImage;
    private RelativeLayout mainLayout;
    /**
     * A page load starts when the item count is no more than the last visible position plus this
     * value.
     */
    private int visibleThreshold = 5;

    /**
     * The same list object is handed to the adapter. The change listener refills it from results,
     * and a page-0 success clears it.
     */
    private java.util.List<List> items = new ArrayList<>();
    /**
     * selectedIds is rebuilt in initViews from the saved comma string. selectedNames starts as a
     * copy of it, is shared with the adapter, is changed by onTagSelected and is joined when Done
     * is pressed.
     */
    private java.util.List<String> selectedIds = new ArrayList<>(), selectedNames = new ArrayList<>();
    private Realm realm;
    private RealmChangeListener resultsListener;
    private ApiClient3 apiClient;
    private Button doneButton;
    private TagListAdapter tagAdapter;
    /**
     * Holds the "selectedCategoryIds" extra. onCreate writes it to the cameFrom key before
     * initViews reads that key back.
     */
    private String selectedCategoryIds = "";
    private GridLayoutManager layoutManager;
    /**
     * While dataLoaded is false, the change listener requests a page, and loadPage sets it true on
     * success or failure. While firstLoad is true, the next page-0 success deletes this event's
     * stored tags before new rows are written.
     */
    private boolean dataLoaded = false, firstLoad = true;;

    /**
     * Cancels pending requests and re-runs the local query with paging state kept. Returning false
     * leaves the SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        apiClient.cancelAll();
        searchQuery = query;
        queryTags(false);
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The base context gets the saved language before any resources are resolved for this
        // activity.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * Each text change re-runs the local Realm query with clear=false. currentPage, endReached and
     * the adapter are therefore kept, and only the filter on stored rows changes.
     */
    @Override
    public boolean onQueryTextChange(String newText)
    {
        searchQuery = newText;
        queryTags(false);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after the saved language has been
        // applied.
        new GeneralHelper(this).applyLanguageLocale(this, this);
        setContentView(R.layout.activity_speaker_categories);
        this.activity = this;
        context = getApplicationContext();
        selectionListener = this;
        // Each extra is read only when its key is present. Otherwise the field keeps its
        // empty-string default.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            if(extras.get("title") != null){
                title = extras.getString("title", "");
            }
            if(extras.get("cameFrom") != null){
                cameFrom = extras.getString("cameFrom", "");
            }
            if(extras.get("type") != null){
                type = extras.getString("type", "");
            }
            if(extras.get("selectedCategoryIds") != null){
                selectedCategoryIds = extras.getString("selectedCategoryIds", "");
            }
        }
        generalHelper = new GeneralHelper(context);
        this.typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        toolbarColor = generalHelper.getSavedString(AppConstants.eventColor);
        String statusBarColor = generalHelper.getSavedString(AppConstants.statusBarColor);
        // setting selected preference
        if(cameFrom.equalsIgnoreCase("speaker_filter")){
            // Seeding the cameFrom-specific key with the passed-in ids lets initViews read the
            // caller's selection back from it. If cameFrom matches none of these values, no key is
            // written and initViews starts with an empty selection.
            generalHelper.saveString("selected_speaker_custom_tag_tmp", selectedCategoryIds);
        }else if(cameFrom.equalsIgnoreCase("exhibitor_filter")){
            generalHelper.saveString("selected_exhibitor_custom_tag_tmp", selectedCategoryIds);
        }else if(cameFrom.equalsIgnoreCase("sponsor_filter")){
            generalHelper.saveString("selected_sponsors_custom_tag_tmp", selectedCategoryIds);
        }else if(cameFrom.equalsIgnoreCase("custom_people_filter")){
            generalHelper.saveString("selected_custom_people_custom_tag_tmp", selectedCategoryIds);
        }else if(cameFrom.equalsIgnoreCase("custom_logo_filter")){
            generalHelper.saveString("selected_custom_logo_custom_tag_tmp", selectedCategoryIds);
        }else if(cameFrom.equalsIgnoreCase("schedule_filter")){
            generalHelper.saveString("selected_schedule_custom_tag_tmp", selectedCategoryIds);
        }else if(cameFrom.equalsIgnoreCase("feed_advance_filter")){
            generalHelper.saveString("selected_feed_custom_tag_tmp", selectedCategoryIds);
        }
        // The status bar is made transparent and content is laid out full-screen. The negative top
        // margin set after initViews then pulls the main layout up by the status bar height.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(this.getApplicationContext().getResources().getColor(android.R.color.transparent));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // Must run before the margin change and the listener setup below, because it assigns
        // mainLayout, swipeRefresh, doneButton, recyclerView and apiClient.
        initViews();
        ((FrameLayout.LayoutParams) mainLayout.getLayoutParams()).setMargins(0, -generalHelper.getStatusBarHeight(getApplicationContext()), 0, 0);
        // Pull-to-refresh always ends in queryTags(true), which resets paging and the adapter,
        // even when offline. Only the snackbar text and the spinner handling depend on the network
        // check.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                String message;
                if(NetworkUtils.isNetworkAvailable(context)){
                    message = "" + getResources().getString(R.string.syncing);
                    generalHelper.showSnackbar(rootView, "" + message);
                }else{
                    // When offline, the refresh spinner is turned off 200 ms later. loadPage's
                    // offline branch also turns it off if the listener reaches it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    }, 200);
                    message = getResources().getString(R.string.internet_err);
                    generalHelper.showSnackbar(rootView, "" + message);
                }
                // Makes the next successful page-0 response delete the stored tags for this event
                // and organiser before new rows are stored.
                firstLoad = true;
                queryTags(true);
            }
        });

        // Joins selectedNames with commas, for example ["Design","AI"] gives "Design,AI". The
        // result overwrites the same cameFrom key seeded in onCreate, and then the screen closes.
        // An unmatched cameFrom saves nothing but still finishes.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local variable shadows the field of the same name. Only the joined names
                // are saved, not the field.
                String selectedCategoryIds = TextUtils.join(",", selectedNames);
                System.out.println("Something with industry data -- " + selectedCategoryIds);
                if(cameFrom.equalsIgnoreCase("speaker_filter")){
                    generalHelper.saveString("selected_speaker_custom_tag_tmp", selectedCategoryIds);
                }else if(cameFrom.equalsIgnoreCase("exhibitor_filter")){
                    generalHelper.saveString("selected_exhibitor_custom_tag_tmp", selectedCategoryIds);
                }else if(cameFrom.equalsIgnoreCase("sponsor_filter")){
                    generalHelper.saveString("selected_sponsors_custom_tag_tmp", selectedCategoryIds);
                }else if(cameFrom.equalsIgnoreCase("custom_people_filter")){
                    generalHelper.saveString("selected_custom_people_custom_tag_tmp", selectedCategoryIds);
                }else if(cameFrom.equalsIgnoreCase("custom_logo_filter")){
                    generalHelper.saveString("selected_custom_logo_custom_tag_tmp", selectedCategoryIds);
                }else if(cameFrom.equalsIgnoreCase("schedule_filter")){
                    generalHelper.saveString("selected_schedule_custom_tag_tmp", selectedCategoryIds);
                }else if(cameFrom.equalsIgnoreCase("feed_advance_filter")){
                    generalHelper.saveString("selected_feed_custom_tag_tmp", selectedCategoryIds);
                }
                finish();
            }
        });

        // Runs on every scroll-state change. For example, with 20 items and last visible index 16,
        // 20 <= 16 + 5, so page currentPage is requested. Setting loadingMore first blocks further
        // requests until loadPage's success with rows or its failure clears it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisiblePosition = layoutManager.getItemCount();
                int recyclerViewSize = layoutManager.findLastVisibleItemPosition();
                if (!endReached && !loadingMore && lastVisiblePosition <= recyclerViewSize + visibleThreshold) {
                    loadingMore = true;
                    // Records the page index being requested under the "loadmore_cat" preference
                    // key.
                    generalHelper.saveString("loadmore_cat", "" + currentPage);
                    if (tagAdapter != null && tagAdapter.getItemCount() > 0) {
                        tagAdapter.showLoadingFooter();
                    }
                    loadPage(currentPage, searchQuery, "list pagination");
                }
            }
        });

        // Opened after initViews and before the first queryTags, which queries this instance. Any
        // open transaction is cancelled so the later beginTransaction calls do not start inside
        // one.
        realm = Realm.getDefaultInstance();
        if (realm.isInTransaction())
        {
            realm.cancelTransaction();
        }
        // Fires when the async results load and again after each Realm write that changes them.
        // Valid loaded results are copied into items. The adapter is built once after each reset,
        // or told to redraw when it already exists.
        resultsListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element)
            {
                if (results != null && results.isValid() && results.isLoaded()) {
                    items.clear();
                    items.addAll(results);
                    doneButton.setVisibility(View.VISIBLE);
                    // queryTags(true) sets tagAdapter to null, so the first notification after a
                    // reset builds a new adapter over the same items and selectedNames lists.
                    if (tagAdapter == null) {
                        tagAdapter = new TagListAdapter(CustomTagFilterActivity.this, context, items, selectedNames, noResultLayout, doneButton);
                        recyclerView.setAdapter(tagAdapter);
                    } else {
                        tagAdapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.GONE);
                } else
                {
                    // The progress bar is shown only when pull-to-refresh is not already showing
                    // its own spinner.
                    if(!swipeRefresh.isRefreshing()){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                // loadPage sets dataLoaded true on either outcome, so after a reset this requests
                // a page only until a response arrives. Later notifications, including those
                // caused by loadPage's own Realm write, go to the settle branch.
                if (!dataLoaded && NetworkUtils.isNetworkAvailable(context)) {
                    loadPage(currentPage, searchQuery,"onCreate");
                }else
                {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (tagAdapter != null && tagAdapter.isLoadingShown) {
                        tagAdapter.hideLoadingFooter();
                    }
                    // The empty state is shown only on page 0 when the adapter is missing or has
                    // no rows. Otherwise the list is shown and the empty layout is hidden.
                    if(currentPage == 0 && (tagAdapter == null || tagAdapter.getItemCount() <= 0)) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (tagAdapter != null && tagAdapter.isLoadingShown) {
                            tagAdapter.hideLoadingFooter();
                        }
                        // With lastStatus 0, the empty image shows no-search when online, or the
                        // offline image with the internet error text when offline. The Done button
                        // is hidden in both cases.
                        if (lastStatus == 0) {
                            String message = "";
                            recyclerView.setVisibility(View.GONE);
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                emptyImage.setImageResource(R.drawable.no_search_result);
                                message = "";
                                emptyText.setText("" + message);
                            } else {
                                emptyImage.setImageResource(R.drawable.internet);
                                message = getResources().getString(R.string.internet_err);
                                emptyText.setText("" + message);
                            }
                            noResultLayout.setVisibility(View.VISIBLE);
                            doneButton.setVisibility(View.GONE);
                        } else {
                            emptyText.setText("");
                        }
                    }else
                    {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (tagAdapter != null && tagAdapter.isLoadingShown) {
                            tagAdapter.hideLoadingFooter();
                        }
                        noResultLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        queryTags(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is cleared and inflated again on each call, and the filter item from the shared
        // menu is hidden.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        MenuItem actionSearch = menu.findItem(R.id.filter_speaker);
        actionSearch.setVisible(false);
        searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        Drawable searchDrawable = searchMenuItem.getIcon();
        // The search icon is tinted white, which contrasts with the event-coloured toolbar shown
        // while search is collapsed.
        searchDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        if (null != searchManager)
        {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        }
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.cancel_cross_icon);
        closeButton.setColorFilter(activity.getResources().getColor(R.color.search_hint_color));
        searchView.setQueryHint(getResources().getString(R.string.search) + " " + title + "...");
        final SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(context.getResources().getColor(R.color.alpha_87_black));
        searchText.setHintTextColor(context.getResources().getColor(R.color.search_hint_color));
        searchText.setTextSize(17);
        // The cursor drawable is set by reflection on TextView's private field. Any exception is
        // swallowed, so the cursor keeps its default look.
        try
        {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchText, R.drawable.cursor);
        } catch (Exception e)
        {
        }
        // Clears the typed text and searchQuery and hides the keyboard. The action view stays
        // expanded, so collapse handling does not run here.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setText("");
                searchQuery = "";
                generalHelper.hideKeyboard(activity);
            }
        });
        searchView.setOnQueryTextListener(this);
        // Expanding search reveals a white toolbar. Collapsing it clears the query, reloads from
        // page 0 and hides the white toolbar back to the event colour.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener()
        {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item)
            {
                // Acts only while the action view is still marked expanded. The reset through
                // queryTags(true) cancels pending requests and starts paging again with no search
                // filter.
                if (searchMenuItem.isActionViewExpanded())
                {
                    searchExpanded = false;
                    searchQuery = "";
                    queryTags(true);
                    animateToolbar(1, false, false);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchExpanded = true;
                // Passes one action width and the overflow flag, so the reveal centres near the
                // search icon at the right end, or the left end in RTL.
                animateToolbar(1, true, true);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * numOfActions is the multiplier for the action-button width used to place the reveal centre. hasOverflow
     * subtracts the overflow button width. shouldReveal true reveals the search toolbar and false hides it. The
     * background is set to white first, and the event colour is restored when the hide animation
     * ends.
     */
    public void animateToolbar(int numOfActions, boolean hasOverflow, boolean shouldReveal)
    {
        // White is set before either animation, so the search toolbar appears white during reveal.
        // On hide, the event colour is restored only when the animation ends.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        Animator animator;
        if (shouldReveal)
        {
            // Below Lollipop there is no circular reveal, so the toolbar slides down from above
            // its own height and the method returns without building an Animator.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                TranslateAnimation animate = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                animate.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(animate);
                return;
            } else
            {
                int x = toolbar.getWidth();
                if (hasOverflow)
                {
                    x = x - context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
                }
                // The multiplication runs before the division. For example, width 1080, overflow
                // 108, button 144 and numOfActions=1 give x = 1080 - 108 - 144*1/2 = 900. On expand the
                // radius grows from 0 to 900, centred at 900, or at 1080 - 900 = 180 in RTL.
                x = x - context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numOfActions / 2;
                Animator anim = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(context.getResources()) ? toolbar.getWidth() - x : x, toolbar.getHeight() / 2, 0, x);
                anim.setDuration(250);
                animator = anim;
            }
        }else
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                // Below Lollipop, hiding fades out and slides up by the toolbar height over 220
                // ms, and the event colour is restored in onAnimationEnd.
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
                TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alpha);
                animationSet.addAnimation(translate);
                animationSet.setDuration(220);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    }
                });
                toolbar.startAnimation(animationSet);
                return;
            } else
            {
                int x = toolbar.getWidth();
                if (hasOverflow)
                {
                    x = x - context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
                }
                // Same centre as the reveal branch, so the hide collapses to the point the reveal
                // grew from.
                x = x - context.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numOfActions / 2;
                // The radius shrinks from x to 0, the reverse of the reveal. With the earlier
                // numbers it shrinks from 900 to 0 about x = 900.
                Animator anim = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(context.getResources()) ? toolbar.getWidth() - x : x, toolbar.getHeight() / 2, x, 0);
                anim.setDuration(250);
                anim.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        // The saved event colour is parsed again here rather than taken from the
                        // toolbarColor field.
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    }
                });
                animator = anim;
            }
        }
        animator.start();
    }

    /**
     * Layout direction is only available from API 17, and below it the method always returns
     * false, so reveal centres are computed as LTR.
     */
    private boolean isRtl(Resources resources)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else
        {
            return false;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Applies the saved language on each resume. Its returned context is not used here.
        LocaleHelper.applySavedLanguage(this);
    }

    @Override
    protected void onDestroy()
    {
        // Pending requests are cancelled first. Listeners are removed from results before the
        // Realm instance that owns them is closed.
        apiClient.cancelAll();
        if (selectionListener == this)
        {
            selectionListener = null;
        }
        if (results != null)
        {
            results.removeAllChangeListeners();
        }
        if (realm != null && !realm.isClosed())
        {
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * pos is the page index sent as current_page, and searchQuery is sent as input along with
     * type. With pos 0 the empty image is reset and a progress bar is shown unless pull-to-refresh
     * is active.
     */
    public void loadPage(int pos, String searchQuery, String tag)
    {
        // The empty layout is hidden before each request. The callbacks or the offline branch
        // decide whether it comes back.
        noResultLayout.setVisibility(View.GONE);
        if(NetworkUtils.isNetworkAvailable(context))
        {
            if (pos == 0)
            {
                emptyImage.setImageResource(R.drawable.no_search_result);
                if(!swipeRefresh.isRefreshing()){
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.current_page = pos + "";
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.input = searchQuery;
            bodyParameterClass.type = type;
            // Both callbacks set dataLoaded true and stop the spinners. Only onSuccess writes
            // rows, which the change listener on results then picks up.
            apiClient.callApi("custom_tag_list", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse response)
                {
                    dataLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    // On a page-0 success items is cleared. On the first page-0 success after a
                    // reset, listeners are detached and every stored tag for this event and
                    // organiser is deleted, whatever the type or search text.
                    if(pos == 0){
                        if(items != null){
                            items.clear();
                            if(firstLoad){
                                firstLoad = false;
                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                if (!realm.isClosed() && results != null)
                                {
                                    results.removeAllChangeListeners();
                                }
                                if (realm.isInTransaction())
                                {
                                    realm.cancelTransaction();
                                }
                                realm.beginTransaction();
                                RealmQuery<List> query = realm.where(List.class);
                                query.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                query.findAll().deleteAllFromRealm();
                                realm.commitTransaction();
                            }
                        }
                    }
                    // The loading footer is hidden whether the response is usable or not, because
                    // a footer may have been shown by the scroll listener.
                    if (tagAdapter != null && tagAdapter.isLoadingShown) {
                        tagAdapter.hideLoadingFooter();
                    }
                    swipeRefresh.setRefreshing(false);
                    if (response != null)
                    {
                        if(response.getStatus().equalsIgnoreCase("200")){
                            if (response.getData() != null)
                            {
                                System.out.println("Something with forgot pwd response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null)
                                {
                                    // Rows are written only when the page has at least one entry,
                                    // and of the successes only this one resets loadingMore. An
                                    // empty page leaves loadingMore set.
                                    if (data.getList() != null && data.getList().size() > 0)
                                    {
                                        if (results != null && resultsListener != null)
                                        {
                                            // Reattaches the listener that the page-0 wipe may
                                            // have removed, so this write notifies the list and
                                            // refills items.
                                            results.addChangeListener(resultsListener);
                                        }
                                        if (realm.isInTransaction())
                                        {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        // Rows are inserted, or updated when one with the same
                                        // primary key is already stored, so a repeated page does
                                        // not create duplicates.
                                        realm.copyToRealmOrUpdate(data.getList());
                                        realm.commitTransaction();
                                        loadingMore = false;
                                    }
                                    if (pos == 0)
                                    {
                                        // A page-0 response first resets totalPages. If the
                                        // response has no total, totalPages stays 0 and paging
                                        // ends.
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null)
                                    {
                                        totalPages = data.getTotalPages();
                                    }
                                    // Uses currentPage, not pos. With totalPages 3, pages 0 and 1
                                    // each move currentPage forward, and after page 2 the check
                                    // 3-1 == 2 sets endReached, which stops scroll loads.
                                    if (totalPages == 0 || totalPages - 1 == currentPage)
                                    {
                                        endReached = true;
                                    } else
                                    {
                                        currentPage = currentPage + 1;
                                        endReached = false;
                                    }
                                }
                            }
                        }else {
                            // Any status other than "200" is passed with its message to the
                            // helper. No rows are written and paging state is left unchanged.
                            generalHelper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }
                        // On page 0 items was just cleared, so this sees it empty and shows the
                        // empty layout. The change listener's settle branch shows the list again
                        // once the stored rows reach the adapter.
                        if (items == null || items.size() == 0){
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            doneButton.setVisibility(View.GONE);
                        } else
                        {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                            doneButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String errorRsp)
                {
                    dataLoaded = true;
                    // Clearing loadingMore lets the scroll listener retry the same currentPage,
                    // which was not advanced.
                    loadingMore = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (tagAdapter != null && tagAdapter.isLoadingShown) {
                        tagAdapter.hideLoadingFooter();
                    }
                    if (items == null || items.size() == 0){
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                        doneButton.setVisibility(View.GONE);
                    } else
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                        doneButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else{
            // With no network, spinners and the footer are cleared. Only a page-0 request switches
            // to the offline empty state, and later pages keep the current list.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (tagAdapter != null && tagAdapter.isLoadingShown) {
                tagAdapter.hideLoadingFooter();
            }
            if (pos == 0)
            {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With clear=true, paging state is reset, pending requests are cancelled and the adapter is
     * dropped, so the next listener call rebuilds it and requests page 0. Setting loadingMore true
     * keeps the scroll listener from starting its own request during that reset.
     */
    public void queryTags(boolean clear)
    {
        if (clear)
        {
            dataLoaded = false;
            currentPage = 0;
            totalPages = 0;
            endReached = false;
            loadingMore = true;
            apiClient.cancelAll();
            tagAdapter = null;
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }

        // Only rows stored for the saved event and organiser are queried, which are the same
        // filters the page-0 wipe uses.
        RealmQuery<List> query = realm.where(List.class);
        query.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
        query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
        if (!searchQuery.isEmpty())
        {
            // A non-empty searchQuery filters by case-insensitive substring on name. For example,
            // "des" matches "Design".
            query.contains("name", searchQuery, io.realm.Case.INSENSITIVE);
        }
        // only known section types narrow the query
        String type = null;

        // The extra is matched case-insensitively and replaced by its upper-case form, so
        // "speaker" filters on "SPEAKER". Any other value leaves the type filter off.
        if (this.type.equalsIgnoreCase("SPEAKER"))
        {
            type = "SPEAKER";
        } else if (this.type.equalsIgnoreCase("SCHEDULE"))
        {
            type = "SCHEDULE";
        }else if (this.type.equalsIgnoreCase("SPONSOR"))
        {
            type = "SPONSOR";
        }else if (this.type.equalsIgnoreCase("FEED"))
        {
            type = "FEED";
        }else if (this.type.equalsIgnoreCase("EXHIBITOR"))
        {
            type = "EXHIBITOR";
        }else if (this.type.equalsIgnoreCase("CUSTOM SECTION WITH PEOPLE"))
        {
            type = "CUSTOM SECTION WITH PEOPLE";
        }else if (this.type.equalsIgnoreCase("CUSTOM SECTION WITH LOGO"))
        {
            type = "CUSTOM SECTION WITH LOGO";
        }
        if (type != null)
        {
            query.equalTo("type", type);
        }
        // results is replaced on every call, and the replaced one is no longer listened to. The
        // listener attached here drives all list and empty-state updates.
        if (results != null)
        {
            results.removeAllChangeListeners();
        }
        // The async query returns at once, and resultsListener runs when it has loaded and after
        // each later change.
        results = query.findAllAsync();
        results.addChangeListener(resultsListener);
    }

    public void initViews()
    {
        // apiClient is created here, so queryTags and the callbacks that use it need initViews to
        // have run.
        apiClient = new ApiClient3(context);
        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.toolbar_filter);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.recyclerSpeakerCategories);
        swipeRefresh = findViewById(R.id.swipeRefreshCategories);
        mainLayout = findViewById(R.id.relMain);
        noResultLayout = findViewById(R.id.lin_no_search_result_found);
        emptyText =  findViewById(R.id.txtEmpty);
        emptyImage = findViewById(R.id.imgEmpty);
        doneButton = findViewById(R.id.btnDone);
        doneButton.setVisibility(View.GONE);
        toolbarTitle.setTypeface(typeface);
        toolbarTitle.setText(title);
        setSupportActionBar(toolbar);
        // The colour string read in onCreate is parsed here, so the saved event colour must be a
        // format Color.parseColor accepts.
        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
        doneButton.setBackgroundColor(Color.parseColor(toolbarColor));
        Drawable upArrow = this.getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(0, R.anim.slide_close);
            }
        });

        int obtainedColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        swipeRefresh.setColorSchemeColors(obtainedColor);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        recyclerView.setHasFixedSize(true);
        // A grid layout manager with one span, which gives a single-column list. The scroll
        // listener reads item counts and positions from it.
        layoutManager = new CustomGridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

//        for selected categoryList
        if(cameFrom.equalsIgnoreCase("speaker_filter") && !generalHelper.getSavedString("selected_speaker_custom_tag_tmp").equalsIgnoreCase("")){
            selectedIds = new ArrayList<String>();
            String selectedCategories = generalHelper.getSavedString("selected_speaker_custom_tag_tmp");
            String[] categoriesArray = selectedCategories.split(",");
            for (int i = 0; i < categoriesArray.length; i++) {
                if(!categoriesArray[i].trim().equals("")){
                    selectedIds.add(categoriesArray[i].trim());
                }
            }
        }else if(cameFrom.equalsIgnoreCase("exhibitor_filter") && !generalHelper.getSavedString("selected_exhibitor_custom_tag_tmp").equalsIgnoreCase("")){
            selectedIds = new ArrayList<String>();
            String selectedCategories = generalHelper.getSavedString("selected_exhibitor_custom_tag_tmp");
            String[] categoriesArray = selectedCategories.split(",");
            for (int i = 0; i < categoriesArray.length; i++) {
                if(!categoriesArray[i].trim().equals("")){
                    selectedIds.add(categoriesArray[i].trim());
                }
            }
        }else if(cameFrom.equalsIgnoreCase("sponsor_filter") && !generalHelper.getSavedString("selected_sponsors_custom_tag_tmp").equalsIgnoreCase("")){
            selectedIds = new ArrayList<String>();
            String selectedCategories = generalHelper.getSavedString("selected_sponsors_custom_tag_tmp");
            String[] categoriesArray = selectedCategories.split(",");
            for (int i = 0; i < categoriesArray.length; i++) {
                if(!categoriesArray[i].trim().equals("")){
                    selectedIds.add(categoriesArray[i].trim());
                }
            }
        }else if(cameFrom.equalsIgnoreCase("custom_people_filter") && !generalHelper.getSavedString("selected_custom_people_custom_tag_tmp").equalsIgnoreCase("")){
            selectedIds = new ArrayList<String>();
            String selectedCategories = generalHelper.getSavedString("selected_custom_people_custom_tag_tmp");
            String[] categoriesArray = selectedCategories.split(",");
            for (int i = 0; i < categoriesArray.length; i++) {
                if(!categoriesArray[i].trim().equals("")){
                    selectedIds.add(categoriesArray[i].trim());
                }
            }
        }else if(cameFrom.equalsIgnoreCase("custom_logo_filter") && !generalHelper.getSavedString("selected_custom_logo_custom_tag_tmp").equalsIgnoreCase("")){
            selectedIds = new ArrayList<String>();
            String selectedCategories = generalHelper.getSavedString("selected_custom_logo_custom_tag_tmp");
            String[] categoriesArray = selectedCategories.split(",");
            for (int i = 0; i < categoriesArray.length; i++) {
                if(!categoriesArray[i].trim().equals("")){
                    selectedIds.add(categoriesArray[i].trim());
                }
            }
        }else if(cameFrom.equalsIgnoreCase("schedule_filter") && !generalHelper.getSavedString("selected_schedule_custom_tag_tmp").equalsIgnoreCase("")){
            selectedIds = new ArrayList<String>();
            String selectedCategories = generalHelper.getSavedString("selected_schedule_custom_tag_tmp");
            String[] categoriesArray = selectedCategories.split(",");
            for (int i = 0; i < categoriesArray.length; i++) {
                if(!categoriesArray[i].trim().equals("")){
                    selectedIds.add(categoriesArray[i].trim());
                }
            }
        }else if(cameFrom.equalsIgnoreCase("feed_advance_filter") && !generalHelper.getSavedString("selected_feed_custom_tag_tmp").equalsIgnoreCase("")){
            selectedIds = new ArrayList<String>();
            String selectedCategories = generalHelper.getSavedString("selected_feed_custom_tag_tmp");
            String[] categoriesArray = selectedCategories.split(",");
            for (int i = 0; i < categoriesArray.length; i++) {
                if(!categoriesArray[i].trim().equals("")){
                    selectedIds.add(categoriesArray[i].trim());
                }
            }
        }else{
            selectedIds = new ArrayList<String>();
        }
        // selectedNames starts empty and is filled once here, so preselected names are passed to
        // the adapter and saved again on Done even if they are not touched.
        selectedNames.addAll(selectedIds);
    }

    /**
     * Called by the adapter when a tag is toggled. add does not check for an existing entry, and
     * remove drops only the first equal entry. The Done button joins the list as it stands.
     */
    @Override
    public void onTagSelected(String name, boolean isSelected)
    {
        System.out.println("selectedFilterListData before - "+ selectedNames);
        if (isSelected)
        {
            selectedNames.add(name);
        } else
        {
            selectedNames.remove(name);
        }
        System.out.println("selectedFilterListData after - "+ selectedNames);
    }
}
