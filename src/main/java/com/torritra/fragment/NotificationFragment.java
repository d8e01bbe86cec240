/*
 * Shows a paged list of notifications fetched from the "notification_list" endpoint. It supports
 * pull-to-refresh, loading further pages on scroll, a clear-all action and opening a business-card
 * list inside this screen. onCreateView reads the arguments and calls bindViews, which binds the
 * views and sends the first request for page 0; it then styles the toolbar, action bar and status
 * bar with the saved event color. The paging fields currentPage, totalPages, lastPage and loading
 * are shared by the scroll listener, the refresh listener, clearNotifications and the callbacks of
 * loadNotifications. The notifications list is kept here, and the adapter is built from it on the
 * first non-empty reply after a reset.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SettingsActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Notification;

import app.profile.fields.NotificationAdapter;
import app.profile.contest.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the adapter's listener, so a business-card click from a row reaches
 * onBusinessCardClick and swaps BusinessCardListFragment into this screen's container.
 */
public class NotificationFragment extends Fragment implements NotificationAdapter.NotificationListener, NotificationAdapter.BusinessCardListener{

    private View rootView;
    private Context context;
    private Activity activity;
    private ApiClient2 apiHelper;

    private GeneralHelper helper;

    private Fragment fragment = null;
    private String title = "";

    private NotificationAdapter adapter;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private boolean loading = false;
    private List<Notification> notifications = new ArrayList<>();
    private AppBarLayout appBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout notificationFragmentLayout;
    private RelativeLayout notificationListLayout;
    private Typeface typeface;
    /**
     * visibleThreshold is how close to the end the last visible row must be before the next page
     * loads. currentPage is the next page to request, and totalPages comes from the server.
     * firstVisiblePosition is filled by the scroll listener with the layout manager's item count.
     */
    private int visibleThreshold = 2, currentPage = 0, totalPages = 0, firstVisiblePosition;
    /**
     * Set once the reply for the final page has been handled, or when the server reports zero
     * pages; from then on scrolling requests nothing until a refresh or clear resets it to false.
     */
    private boolean lastPage = false;

    /**
     * Only cleared in onDestroyView when it still refers to the fragment being destroyed, so a
     * newer fragment that has already replaced it keeps its reference.
     */
    public static NotificationAdapter.BusinessCardListener instance;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Holds the parsed event color; bindViews uses it for the pull-to-refresh spinner.
     */
    private int toolbarColor = 0;

    private LinearLayout noDataLayout;

    /**
     * The title and both ids go into the arguments bundle. onCreateView reads them back with the
     * defaults "" and -1, so the values survive the fragment being recreated by the system.
     */
    public static NotificationFragment newInstance(String title, int section_type_id, int section_id) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", section_type_id);
        args.putInt("section_id", section_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification1, container, false);
        activity = getActivity();
        context = getContext();

        // This static field points at this fragment while its view exists.
        instance = this;

        helper = new GeneralHelper(activity);

        Bundle args = getArguments();
        // getArguments() is non-null only when the fragment was built through newInstance, which
        // is why it is the only way this fragment should be created.
        title = args.getString("title", "");
        int section_type_id = args.getInt("section_type_id", -1);
        int section_id = args.getInt("section_id", -1);

        // bindViews uses helper and context, so both must be set first. It also sends the first
        // page request before any of the toolbar setup below runs.
        bindViews(rootView);

        setHasOptionsMenu(true);

        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        // to change color.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        // toolbar fancy stuff
        ((MainActivityWithSidePanel)activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel)activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel)activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((MainActivityWithSidePanel)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel)activity).getSupportActionBar().setTitle(title);

        // The title appears both in the toolbar's own TextView and as the support action bar title
        // set above. The casts above require the host activity to be a MainActivityWithSidePanel.
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(this.typeface);

        // The hamburger icon toggles the host activity's side drawer instead of navigating up,
        // since the up button was disabled above.
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer edge follows the locale's layout direction: an RTL locale toggles the
                // right drawer, any other locale toggles the left one. On API levels below 17 the
                // click does nothing.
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

        // color the status bar with the event color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent status flag is cleared, so both flag changes must come before it.
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

            // Lets the content lay out behind the status bar while keeping the inset stable as
            // system bars show and hide.
            window
                    .getDecorView()
                    .setSystemUiVisibility(
                             View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the shared menu, so only the notification menu's items are
        // shown while this fragment is visible.
        menu.clear();
        inflater.inflate(R.menu.menu_notification, menu);

        MenuItem menuItem1 = menu.findItem(R.id.notification_settings);

        MenuItem menuItem2 = menu.findItem(R.id.notification_clear);
        // The clear item is shown only while at least one notification is loaded. Each finished
        // load calls invalidateOptionsMenu, which reruns this method so the visibility follows the
        // list.
        menuItem2.setVisible(notifications != null && notifications.size() != 0);
    }



    /**
     * Besides finding the views, this obtains the API client and attaches the scroll and refresh
     * listeners. It then requests currentPage, which is 0 on a new fragment. Calling it again
     * would attach a second scroll listener and send another request.
     */
    public void bindViews(View view) {

        apiHelper = ApiClient2.getInstance(context);

        appBar = (AppBarLayout) view.findViewById(R.id.appBar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);

        notificationFragmentLayout = (RelativeLayout) view.findViewById(R.id.relNotificationFragment);
        notificationListLayout = (RelativeLayout) view.findViewById(R.id.relNotificationList);

        noDataLayout = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);

        RelativeLayout speakerFragmentLayout = (RelativeLayout) view.findViewById(R.id.relSpeakerFragment);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Tints the indeterminate spinner with the event color. Color.parseColor throws
        // IllegalArgumentException if the saved string is not a parsable color, which would stop
        // the view from being created.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleSpeakers);
        layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);


        toolbarColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        swipeRefreshLayout.setColorSchemeColors(toolbarColor);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 20 items, a last visible position of 17 gives 20 <= 19, so nothing loads;
                // at position 18 it gives 20 <= 20, so the next page is requested.
                firstVisiblePosition = layoutManager.getItemCount();
                final int lastItemVisible = layoutManager.findLastVisibleItemPosition();
                // load the next page once the end of the list comes near
                if (!lastPage && !loading && firstVisiblePosition <= (lastItemVisible + visibleThreshold)) {
                    // Set before the request so that later scroll-state changes cannot start a
                    // second request for the same page. It is cleared when the request finishes,
                    // fails or cannot be sent.
                    loading = true;

                    helper.logDebug("loadmore_cat", "" + currentPage);

                    // Before the first non-empty reply there is no adapter yet, so no footer is
                    // added. The isLoading check stops a second footer from being stacked.
                    if (adapter != null && !adapter.isLoading) {
                        adapter.addLoadingFooter();
                    }

                    // Passes the field's current value. The success callback advances that field
                    // only when more pages remain.
                    loadNotifications(currentPage);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts paging over from page 0. loading stays true until the reply
                // arrives, which blocks scroll loads in the meantime. Dropping the adapter makes
                // the next success rebuild it.
                currentPage = 0;
                totalPages = 0;
                lastPage = false;
                loading = true;
                apiHelper.cancelAll();
                adapter = null;

                // The snackbar is anchored on the first child of the activity's content view.
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                helper.showSnackbar(viewGroup, "" + context.getResources().getString(R.string.syncing));


                loadNotifications(currentPage);
            }
        });

        // Clears any earlier error text and restores the default empty-state image before the
        // first request.
        emptyText.setText("");
        emptyImage.setImageResource(R.drawable.notification);
        loadNotifications(currentPage);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The extra tells SettingsActivity which screen it was opened from. NEW_TASK is set
        // because the intent is built from the context field.
        if(item.getItemId() == R.id.notification_settings){
            Intent intent = new Intent(context, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("camefrom","NotificationSettings");
            startActivity(intent);
        }else if(item.getItemId()==R.id.notification_clear){

            // Only onConfirm does anything; cancelling leaves the list and the server untouched.
            helper.showConfirmDialog(activity, context, context.getResources().getString(R.string.clear_all_notification), context.getResources().getString(R.string.clear_all_notification_msg), context.getResources().getString(R.string.yes), context.getResources().getString(R.string.no), new ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    clearNotifications();
                }
            });
        }
        return true;
    }

    @Override
    public void onBusinessCardClick() {
        openBusinessCard();
    }

    /**
     * The list and app bar are hidden only when a fragment is about to be opened. When the user is
     * not logged in, LoginActivity starts and the fragment field keeps its earlier value.
     */
    public void openBusinessCard() {

        // A user who is logged in but has no community is sent to LoginActivity, just like a user
        // who is logged out.
        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
            fragment = BusinessCardListFragment.newInstance("MainActivityWithSlidePanel", context.getResources().getString(R.string.business_card), "", 23, -1);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        if (fragment != null) {
            notificationListLayout.setVisibility(View.GONE);
            notificationFragmentLayout.setVisibility(View.VISIBLE);
            appBar.setVisibility(View.GONE);

            try {
                // Any exception thrown by the transaction or the action-bar calls is caught and
                // dropped. The visibility changes made just above remain in place.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment, "Fragment Opened");
                fragmentTransaction.commit();

                ((MainActivityWithSidePanel)activity).getSupportActionBar().hide();
                ((MainActivityWithSidePanel)activity).getSupportActionBar().setTitle(context.getResources().getString(R.string.business_card));

            } catch (Exception e) {}
        }


    }

    /**
     * The parameter shadows the field of the same name. The callbacks use the parameter to decide
     * whether to replace the list, and use NotificationFragment.this.currentPage to decide whether
     * more pages remain.
     */
    public void loadNotifications(final int currentPage) {

        noDataLayout.setVisibility(View.GONE);
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {
            // Only a first-page load shows the central progress bar, and only when the
            // pull-to-refresh spinner is not already on screen. Later pages rely on the adapter's
            // footer instead.
            if (currentPage == 0) {
                emptyImage.setImageResource(R.drawable.notification);
                if (!swipeRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            final BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            // The page number is sent as a string, and isPaginate "1" asks the server for a single
            // page.
            bodyParameterClass.current_page = "" + currentPage;
            bodyParameterClass.isPaginate = "1";

            apiHelper.postRequest(activity, "notification_list", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A page-0 reply replaces the whole list, which covers both refresh and clear.
                    // Replies for later pages append to it.
                    if (currentPage == 0 && notifications != null) {
                        notifications.clear();
                    }

                    // The footer comes off before new rows are added, so it does not end up in the
                    // middle of the list.
                    if (adapter != null && adapter.isLoading) {
                        adapter.removeLoadingFooter();
                    }

                    swipeRefreshLayout.setRefreshing(false);
                    loading = false;

                    if (mainResponse != null) {
                        if (mainResponse.getStatus().intValue() == 200) {
                            if (mainResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + mainResponse.getStatus());
                                Data data = mainResponse.getData();
                                if (data != null) {

                                    // An empty or missing page adds nothing and leaves the adapter
                                    // unchanged, but the page bookkeeping below still runs.
                                    if (data.getNotifications() != null && data.getNotifications().size() > 0) {
                                        notifications.addAll(data.getNotifications());

                                        if (adapter == null) { // first page load
                                            // The adapter is built on the list this fragment owns.
                                            // Later pages add to that same list and call
                                            // notifyDataSetChanged.
                                            adapter = new NotificationAdapter(activity, "", context, notifications);
                                            recyclerView.setAdapter(adapter);
                                        } else { // load of pages beyond the first one
                                            adapter.notifyDataSetChanged();
                                        }


                                        // The paging guard is released here as well.
                                        loading = false;
                                    }

                                    // Resetting on page 0 means that when the reply has no total,
                                    // a page count from before a refresh cannot keep paging alive;
                                    // totalPages stays 0 and the next check marks the last page.
                                    if (currentPage == 0) {
                                        totalPages = 0;
                                    }

                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // Example with totalPages 3: after page 0, 2 != 0 so
                                    // currentPage becomes 1; after page 1 it becomes 2; after page
                                    // 2, 2 == 2 so lastPage is set. A total of 0 marks the last
                                    // page at once.
                                    if (totalPages == 0 || (totalPages - 1) == NotificationFragment.this.currentPage) {
                                        lastPage = true;
                                    } else {
                                        lastPage = false;
                                        ++NotificationFragment.this.currentPage;
                                    }
                                }
                            }
                        } else {
                            // Any status other than 200 is passed to the helper together with the
                            // server message, both as strings; the list is left as it was.
                            helper.handleErrorStatus(activity, context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }
                    }

                    // This runs for every reply, including null and error replies, so the
                    // empty-state layout shows whenever no notifications are held.
                    if (notifications == null || notifications.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {

                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }

                    // Rebuilds the options menu so the clear item matches the list size.
                    activity.invalidateOptionsMenu();
                }

                @Override
                public void onFailure(String error) {


                    // A failed request keeps whatever has been loaded so far. It only resets the
                    // spinners, the loading flag and the footer.
                    helper.logDebug("Err_notification", error + " ");
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    loading = false;

                    // clear the adapters loading callback too
                    if (adapter != null && adapter.isLoading) {
                        adapter.removeLoadingFooter();
                    }

                    if (notifications == null || notifications.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {

                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }

                    activity.invalidateOptionsMenu();
                }
            });
        } else {
            // With no network, the loading flag is released at once so a later scroll can retry.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            loading = false;

            if (adapter != null && adapter.isLoading) {
                adapter.removeLoadingFooter();
            }

            // The offline message and image replace the list only for a first-page load. For a
            // later page the rows already loaded stay visible.
            if (currentPage == 0) {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
            } else {
                emptyText.setText("");
            }

            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Without a network this only shows a snackbar. On a 200 reply it resets paging in the same
     * way as pull-to-refresh and reloads page 0, whose reply then empties the list.
     */
    public void clearNotifications() {
        if (NetworkUtils.isNetworkAvailable(context)){
            BodyParameterClass bpc = new BodyParameterClass(helper);

            // The progress bar is hidden rather than shown, so nothing on screen marks the clear
            // request as in progress.
            progressBar.setVisibility(View.GONE);

            apiHelper.postRequest(activity, "clear_notification", bpc, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {

                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (adapter != null && adapter.isLoading)
                        adapter.removeLoadingFooter();

                    // A null reply or a status other than 200 changes nothing beyond the spinner
                    // and footer cleanup above, and the old list stays on screen.
                    if(mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            currentPage = 0;
                            totalPages = 0;
                            lastPage = false;
                            // Setting loading keeps the scroll listener from starting a request
                            // for an old page while the reload of page 0 is in flight.
                            loading = true;
                            apiHelper.cancelAll();
                            adapter = null;
                            // The snackbar below is shown after this reload has been started.
                            loadNotifications(currentPage);

                            if (mainResponse != null && mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, "" + mainResponse.getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    helper.logDebug("Err_notification", error + " ");

                    // remove progress loader
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                    // clear the adapters loading callback too
                    if (adapter != null && adapter.isLoading) {
                        adapter.removeLoadingFooter();
                    }

                    // When the clear request fails, the list is kept, and the visibility is set
                    // again from its current size.
                    if (notifications == null || notifications.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {

                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showSnackbar(viewGroup, "" + context.getResources().getString(R.string.internet_err));
        }
    }
}
