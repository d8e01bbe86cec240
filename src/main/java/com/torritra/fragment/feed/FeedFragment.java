/*
 * Shows a paged feed of posts in a RecyclerView and keeps it in step with changes reported to its
 * listener methods. onCreateView reads the arguments, stores the fragment in the static listener
 * fields, binds and tints the views, then calls loadFeeds for page 0. Each request gets a
 * FeedLoadCallback, which rebuilds or extends the shared feeds list (index 0 holds a header item)
 * and advances pageNumber. A scroll listener asks for later pages, and swipe-to-refresh resets
 * paging. The listener methods insert, replace or remove entries of the same list, and
 * resumeFailedPosts re-adds stored failed posts as "Posting" rows after page 0 arrives.
 */
package com.torritra.fragment.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.activity.MyFeedActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.AppConstants;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.AllowedType;
import com.torritra.reponsemodels.FeedSettings;
import com.torritra.reponsemodels.Post;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.models.statecall.offline.Option;
import com.torritra.models.statecall.offline.PollResult;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.models.statecall.offline.SelectedOption;
import com.torritra.models.statecall.offline.UserId;

import app.profile.fields.FeedAdapter;
import app.profile.contest.FeedActionListener;
import app.profile.contest.FeedInsertListener;
import app.profile.contest.FeedLoadListener;
import app.profile.contest.FeedUpdateListener;
import app.profile.contest.JsonResponseListener;
import app.profile.contest.PollResultListener;

import io.realm.RealmList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each interface method works on this instance's feeds list and feedAdapter, and the static fields
 * set in onCreateView expose the instance as each of those listeners.
 */
public class FeedFragment extends Fragment implements FeedUpdateListener, FeedActionListener, JsonResponseListener, FeedInsertListener, FeedLoadListener, PollResultListener {

    Context context;
    GeneralHelper helper;
    /**
     * Public static hooks set to the fragment whose onCreateView ran last. onDestroyView clears
     * those that still point to this fragment.
     */
    public static FeedInsertListener feedInsertListener;
    public static JsonResponseListener jsonResponseListener;
    public static FeedUpdateListener feedUpdateListener;
    public static FeedActionListener feedActionListener;
    public static FeedLoadListener feedLoadListener;
    public static PollResultListener pollResultListener;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView feedList;
    private WrapContentLinearLayoutManager layoutManager;
    LinearLayout noSearchResultLayout, noDataLayout;
    RelativeLayout emptyStateLayout;
    private RelativeLayout feedLayout;
    FeedAdapter feedAdapter;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Position of the last row on screen. It is refreshed on each scroll-state change and compared
     * with the item count to decide when the next page is due.
     */
    private int lastVisibleItem;
    private int accentColor;
    private FailedPostStore failedPostStore;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ApiClient2 feedApi;
    Activity activity;
    // create post layout
    private CardView createPostCard;
    private CircularImageView profileImage;
    private LinearLayout createPostLayout;
    private ImageView createPollButton, introduceButton, videoUploadButton, imageUploadButton;
    private LinearLayout imageBackground;
    /**
     * Page count from the last successful response. FeedLoadCallback resets it to 0 for page 0 and
     * uses it to set lastPageReached; 0 means there is nothing more to page through.
     */
    int totalPages = 0;
    /**
     * How close to the end a scroll must come to trigger the next page. With 20 items loaded, a
     * last visible position of 15 or more triggers a load, because 20 <= 15 + 5.
     */
    private int preloadThreshold = 5;
    /**
     * Set by FeedLoadCallback once pageNumber reaches the last page or the server reports no
     * pages. While it is true, scrolling sends no request; a refresh clears it.
     */
    boolean lastPageReached = false;
    /**
     * Blocks overlapping page requests. It is set before each scroll or refresh request.
     * FeedLoadCallback.onSuccess clears it only when the reply carries feeds, or when the reply is
     * for page 0.
     */
    boolean loadingMore = false;
    /**
     * Next page to request. It starts at 0 and is reset to 0 on refresh; FeedLoadCallback
     * increments it after each page that is not the last.
     */
    int pageNumber = 0;
    /**
     * Backing list shared with feedAdapter and FeedLoadCallback. Index 0 holds a HEADER or UNKNOWN
     * item, so posts start at index 1 and a size above 1 means the feed has content.
     */
    List<Feed> feeds = new ArrayList<>();
    /**
     * Posts kept in FailedPostStore under the saved KEY_FEED_STORAGE key. They are read on each
     * created view and again on each pull-to-refresh.
     */
    private List<Post> failedPosts = new ArrayList<>();

    /**
     * Both come from the newInstance arguments. The title goes to the toolbar, and target is sent
     * only with the my_feeds request.
     */
    private String pageTitle = "", target = "";
    /**
     * Empty for the main feed. Any other value switches to the my_feeds endpoint, shows this
     * fragment's toolbar, needs MyFeedActivity as host, and makes the header item UNKNOWN. The
     * value "My Activity" also hides the poll button.
     */
    String cameFrom = "";
    /**
     * The session_id from the last pollAdd response, with "0" stored as empty. A non-empty value
     * stops the parsed poll from being inserted into the list.
     */
    private String sessionId = "";

    /**
     * The keys "title", "camefrom" and "target" are the ones onCreateView reads back. Keeping the
     * values in the argument Bundle lets a fragment recreated by the system see them again.
     */
    public static FeedFragment newInstance(String pageTitle, String target,
                                           String cameFrom) {
        FeedFragment myFragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("title", pageTitle);
        args.putString("camefrom", cameFrom);
        args.putString("target", target);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        // Each argument is copied only when its key holds a value, so an absent key leaves the
        // field at its empty-string default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("title") != null) {
                pageTitle = bundle.getString("title", "");
            }
            if (bundle.get("camefrom") != null) {
                cameFrom = bundle.getString("camefrom", "");
            }
            if (bundle.get("target") != null) {
                target = bundle.getString("target", "");
            }
        }
        // The fragment is registered before the first load, so other code can reach it through the
        // static fields as soon as the view exists. The fragment whose view is created last wins.
        feedLoadListener = this;
        feedUpdateListener = this;
        feedInsertListener = this;
        feedActionListener = this;
        jsonResponseListener = this;
        pollResultListener = this;

        // accentColor is read before bindViews because bindViews tints the refresh spinner with
        // it. Color.parseColor throws IllegalArgumentException if the saved event colour string
        // cannot be parsed.
        context = getContext();
        activity = getActivity();
        feedApi = ApiClient2.getInstance(context);
        helper = new GeneralHelper(activity);
        accentColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        // bindViews must run before the toolbar branch below, because appBar, toolbar and
        // toolbarTitle are assigned there.
        bindViews(view);
        // Any non-empty cameFrom shows this fragment's own toolbar and casts the host to
        // MyFeedActivity. In this mode the fragment must live in that activity, or the cast throws
        // ClassCastException.
        if (!cameFrom.equals("")) {
            appBar.setVisibility(View.VISIBLE);
            Typeface tf = helper.loadTypeface(AppConstants.robotoRegularFont);
            // The host's current action bar is hidden, then replaced by this toolbar, which takes
            // the event colour and the page title. Its back arrow finishes the host activity.
            toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            ((MyFeedActivity) activity).getSupportActionBar().hide();
            ((MyFeedActivity) activity).setSupportActionBar(toolbar);
            ((MyFeedActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
            ((MyFeedActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((MyFeedActivity) activity).getSupportActionBar().setTitle(pageTitle);
            toolbarTitle.setText(pageTitle);
            toolbarTitle.setTypeface(tf);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyFeedActivity) activity).finish();
                }
            });
            // Window.setStatusBarColor exists from API 21. Adding
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clearing the translucent flag lets the window
            // paint the status bar in the event colour; the layout flags let content extend behind
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

        } else {
            // In the main feed the host keeps its own bar, and this fragment's app bar is removed
            // from the layout.
            appBar.setVisibility(View.GONE);

        }
        // bindViews has already applied updateFunctionalityVisibility, so this hiding takes effect
        // now. FeedLoadCallback calls updateFunctionalityVisibility again after page 0, which can
        // show the button again.
        if (cameFrom.equals("My Activity")) {
            createPollButton.setVisibility(View.GONE);
        }
        // Requests the next page when a scroll brings the last rows within preloadThreshold of the
        // end, unless the last page was reached or a load is already pending.
        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);

                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Example: with 30 items and the last visible position at 26, 30 <= 31 holds and
                // the next page is requested. At position 24 nothing happens, because 30 > 29.
                if (!lastPageReached && !loadingMore && (totalItemCount <= (lastVisibleItem + preloadThreshold))) {
                    // loadingMore is set before the request, so further scroll events send nothing
                    // until FeedLoadCallback clears it.
                    loadingMore = true;
                    // The adapter's isLoading flag keeps the loading footer from being added
                    // twice. The callback hides the footer when the reply or failure arrives.
                    if (feedAdapter != null && !feedAdapter.isLoading) {
                        feedAdapter.showLoading();
                    }
                    // Passes the field pageNumber, which FeedLoadCallback advanced after the
                    // previous page.
                    loadFeeds(pageNumber, "load more");

                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is rebuilt from the store on every pull, so the "Posting" check below
                // sees the stored statuses as they are now.
                if (failedPosts == null) {
                    failedPosts = new ArrayList<>();
                }
                failedPosts.clear();
                if (failedPostStore.getPosts(helper.getSavedString(AppConstants.KEY_FEED_STORAGE)) != null) {
                    failedPosts.addAll(failedPostStore.getPosts(helper.getSavedString(AppConstants.KEY_FEED_STORAGE)));
                }
                System.out.println("Something with failedPostList -- " + failedPosts + " size --  " + failedPosts.size());
                boolean isPosting = false;
                // An empty store also clears ApiClient2.feedVideoUploading.
                if (failedPosts != null && failedPosts.size() > 0) {
                    // The loop stops at the first stored post whose status is "Posting", compared
                    // ignoring case.
                    for (int j = 0; j < failedPosts.size(); j++) {

                        System.out.println("Something with failedPostList.get(j).getStatus() - " +
                                failedPosts.get(j).getStatus());
                        if (failedPosts.get(j).getStatus().equalsIgnoreCase("Posting")) {
                            isPosting = true;
                            break;
                        }

                    }
                } else {
                    ApiClient2.feedVideoUploading = false;
                }
                // While any stored post is "Posting", no request is sent and only the spinner is
                // stopped. Paging is reset only when page 0 is asked for again.
                if (!isPosting) {
                    // Toasts are attached to the first child of the activity's content view, which
                    // is the root of the activity's inflated layout.
                    ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                    //then we will get the first child of the viewgroup above.
                    ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                    if (NetworkUtils.isNetworkAvailable(context)) {

                        helper.showToast(viewGroup1, context.getResources().getString(R.string.syncing));
                        // Paging is reset before the request: pageNumber and totalPages go to 0,
                        // lastPageReached is cleared, and loadingMore blocks scroll loads until
                        // page 0 returns. Pending feedApi requests are cancelled and feedAdapter
                        // is dropped, so FeedLoadCallback attaches a new adapter over the rebuilt
                        // list.
                        pageNumber = 0;
                        totalPages = 0;
                        lastPageReached = false;
                        loadingMore = true;
                        feedApi.cancelAll();
                        feedAdapter = null;
                        loadFeeds(pageNumber, "swipe-refresh");
                    } else {
                        helper.showToast(viewGroup1, context.getResources().getString(R.string.internet_err));
                        // Without a network the spinner stops and the rows already loaded stay as
                        // they are.
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        // Each created view starts at page 0 with no adapter. The store is created before
        // loadFeeds because the delayed ResumeFailedPostsRunnable and the refresh listener both go
        // through failedPostStore.
        pageNumber = 0;
        feedAdapter = null;
        failedPostStore = new FailedPostStore(activity);
        // If the store returns null, failedPosts keeps the empty list it was initialised with.
        if (failedPostStore.getPosts(helper.getSavedString(AppConstants.KEY_FEED_STORAGE)) != null) {
            failedPosts = failedPostStore.getPosts(helper.getSavedString(AppConstants.KEY_FEED_STORAGE));
        }
        loadFeeds(pageNumber, "on-create");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check leaves alone any registration made by a newer fragment whose view was
        // created before this one was destroyed.
        if (feedLoadListener == this) feedLoadListener = null;
        if (feedUpdateListener == this) feedUpdateListener = null;
        if (feedInsertListener == this) feedInsertListener = null;
        if (feedActionListener == this) feedActionListener = null;
        if (jsonResponseListener == this) jsonResponseListener = null;
        if (pollResultListener == this) pollResultListener = null;
    }

    /**
     * Sends one page request, or shows the offline state. The pageNumber parameter, not the field,
     * decides the page. It is also handed to FeedLoadCallback, so the reply knows which page it
     * answers.
     */
    private void loadFeeds(int pageNumber, String calledFrom) {

        // The empty-state views are hidden first. The callback or the offline branch below decides
        // what to show afterwards.
        noSearchResultLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {
            // The full-screen progress bar is used only for a first page that is not a
            // pull-to-refresh, since the refresh has its own spinner. Later pages rely on the
            // adapter's loading footer.
            if (pageNumber == 0 && !swipeRefresh.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            BodyParameterClass requestBody = new BodyParameterClass(helper);
            // The page number goes into the body as a string, for example "2".
            requestBody.current_page = "" + pageNumber;
            String feedSettingsString = helper.getSavedString(AppConstants.FEED_SETTINGS);
            String selectedFeeds = "";
            Gson gson = new Gson();
            Type type = new TypeToken<FeedSettings>() {
            }.getType();
            // Gson returns null for a null or empty settings string. In that case the loop is
            // skipped and the default type list below is used.
            FeedSettings feedSettings = gson.fromJson(feedSettingsString, type);
            List<AllowedType> list = feedSettings != null ? feedSettings.getAllowedTypes() : null;
            if (feedSettings != null && list != null && list.size() > 0) {
                // Joins the allowed types with commas, mapping "ALL" to DISCUSSION. For example,
                // [ALL, PHOTO, POLLS] gives "DISCUSSION,PHOTO,POLLS"; only the last entry is
                // written without a trailing comma.
                for (int i = 0; i < list.size(); i++) {
                    if (i == (list.size() - 1)) {
                        if (list.get(i).getType().equalsIgnoreCase("ALL")) {
                            selectedFeeds = selectedFeeds + "DISCUSSION";
                        } else {
                            selectedFeeds = selectedFeeds + list.get(i).getType();
                        }
                    } else {
                        if (list.get(i).getType().equalsIgnoreCase("ALL")) {
                            selectedFeeds = selectedFeeds + "DISCUSSION" + ",";
                        } else {
                            selectedFeeds = selectedFeeds + list.get(i).getType() + ",";
                        }
                    }
                }
            }
            System.out.println("Something with selected feed - " + selectedFeeds);
            // The request asks for the types the feed settings allow ("ALL" standing for
            // DISCUSSION); without settings, for these six types.
            requestBody.selected_feed = selectedFeeds.isEmpty() ? "DISCUSSION,PHOTO,INTRO,VIDEO,POLLS,LINKS" : selectedFeeds;
            String endPoint = "";
            // The main feed posts to paginate_feed. Any other cameFrom posts to my_feeds and adds
            // target to the body.
            if (cameFrom.equals("")) {
                endPoint = "paginate_feed";
            } else {
                requestBody.target = target;
                endPoint = "my_feeds";
            }
            FeedLoadCallback callback = new FeedLoadCallback(this, pageNumber);
            feedApi.postRequest(activity, endPoint, requestBody, callback);
        } else {
            // Offline: the progress bar, the refresh spinner and any loading footer are cleared
            // before the empty state is chosen.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (feedAdapter != null && feedAdapter.isLoading) {
                feedAdapter.hideLoading();
            }
            // For page 0, the internet error text and image replace the list; the create-post
            // empty layout appears only in the main feed. For a later page, the loaded rows stay
            // visible and the empty-state views are reset to their normal look.
            if (pageNumber == 0) {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
                feedList.setVisibility(View.GONE);
                if (cameFrom.equals("")) {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyStateLayout.setVisibility(View.GONE);
                }
                noSearchResultLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText("");
                emptyImage.setImageResource(R.drawable.event_feed_empty_icon);
                emptyStateLayout.setVisibility(View.GONE);
                feedList.setVisibility(View.VISIBLE);
                noSearchResultLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the stored entry whose id matches feed's id (ignoring case) with the given object,
     * then redraws that row. Index 0 and entries without an id are skipped. Only the first match
     * changes, and nothing happens when none matches. The list is changed on the calling thread,
     * while the redraw is posted to the UI thread. Any exception is caught and printed.
     */
    @Override
    public void updateFeed(int position, Feed feed) {
        // 1st we need to check this feedId available in list or not (except first index)
        // then if available random access that list and update
        try {
            for (int i = 0; i < feeds.size(); i++) {
                if ((i == 0) || (feeds.get(i) == null) || (feeds.get(i).getId()) == null) {
                    continue;
                }
                if (feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                    if (feeds.get(i) != null) {
                        feeds.set(i, feed);
                    }
                    // index is a copy of i because the anonymous Runnable can capture only an
                    // effectively final local.
                    int index = i;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (feedAdapter != null) {
                                feedAdapter.notifyItemChanged(index);
                            }
                        }
                    });
                    break;
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void onFeedUpdated(int position, String feedType, String actionType, Feed feed) {
        // first we need to check here delete action or not
        if (actionType.equalsIgnoreCase("delete")) {
            // now we need to match id and then delete perticular position
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i) != null && (feeds.get(i).getId() != null)) {
                        if (feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                            feeds.remove(i);
                            if (feedAdapter != null) {
                                feedAdapter.notifyItemRemoved(i);
                            }
                            break;
                        }
                    }
                }
            }
            // A size above 1 means at least one post besides the header at index 0. Otherwise the
            // empty views are shown, with the create-post layout only in the main feed.
            if (feeds != null && feeds.size() > 1) {
                feedList.setVisibility(View.VISIBLE);
                emptyStateLayout.setVisibility(View.GONE);
                noSearchResultLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                feedList.setVisibility(View.GONE);
                if (cameFrom.equals("")) {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyStateLayout.setVisibility(View.GONE);
                }
                noSearchResultLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
        if (actionType.equalsIgnoreCase("comment_add") && feedAdapter != null) {
            for (int i = 0; i < feeds.size(); i++) {
                if ((feeds.get(i).getId() != null) && (feeds.get(i).getId().equalsIgnoreCase(feed.getId()))) {
                    // The comment count is kept as a string, so it is parsed, incremented and
                    // written back: "4" becomes "5".
                    int plus = Integer.parseInt(feeds.get(i).getCommentCount()) + 1;
                    feeds.get(i).setCommentCount(String.valueOf(plus));
                    if (feedAdapter != null) {
                        feedAdapter.notifyItemChanged(i);
                    }
                    break;
                }

            }
        }
        if (actionType.equalsIgnoreCase("comment_delete") && feedAdapter != null) {
            for (int i = 0; i < feeds.size(); i++) {
                if ((feeds.get(i).getId() != null) && (feeds.get(i).getId().equalsIgnoreCase(feed.getId()))) {
                    // The count is parsed and decremented as is: "4" becomes "3", and "0" becomes
                    // "-1".
                    int minus = Integer.parseInt(feeds.get(i).getCommentCount()) - 1;
                    feeds.get(i).setCommentCount(String.valueOf(minus));
                    if (feedAdapter != null) {
                        feedAdapter.notifyItemChanged(i);
                    }
                    break;
                }

            }
        }
        // actionType is compared case-sensitively here, unlike the branches above, so only
        // "like_add" exactly matches.
        if (actionType.equals("like_add") && feedAdapter != null) {
            for (int i = 0; i < feeds.size(); i++) {

                if ((feeds.get(i) != null) && (feeds.get(i).getId() != null) && (feeds.get(i).getId().equalsIgnoreCase(feed.getId()))) {
                    // The like count comes from the incoming feed via String.valueOf, or is "0"
                    // when the incoming feed has none. The liked flag becomes "YES" whatever the
                    // count.
                    if (feed.getLikes() != null) {
                        feeds.get(i).setLikes(String.valueOf(feed.getLikes()));
                    } else {
                        feeds.get(i).setLikes("0");
                    }

                    feeds.get(i).setIsLiked("YES");
                    if (feedAdapter != null) {
                        feedAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
        // Mirrors like_add: the same case-sensitive match and the same count rule, but it sets the
        // liked flag to "NO".
        if (actionType.equals("like_remove") && feedAdapter != null) {
            for (int i = 0; i < feeds.size(); i++) {


                if ((feeds.get(i).getId() != null) && (feeds.get(i).getId().equalsIgnoreCase(feed.getId()))) {
                    if (feed.getLikes() != null) {
                        feeds.get(i).setLikes(String.valueOf(feed.getLikes()));
                    } else {
                        feeds.get(i).setLikes("0");
                    }
                    feeds.get(i).setIsLiked("NO");
                    if (feedAdapter != null) {
                        feedAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
        if (actionType.equalsIgnoreCase("updatePosition") && feedAdapter != null) {
            // Here feedType carries the pin flag. "YES" or "1" pins the row at position through
            // feedAdapter.pinFeed. Any other value clears isPinned on the entry at position, which
            // must be a valid index, and redraws the whole list.
            if (feedType.equalsIgnoreCase("YES") || feedType.equalsIgnoreCase("1")) {
                feedAdapter.pinFeed(position);

            } else {
                feeds.get(position).setIsPinned("0");
                feedAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onFeedsLoaded(int pageNumber, String actionType, List<Feed> feedList) {
        if (actionType.equalsIgnoreCase("YES")) {
            if (feedList != null && feedList.size() > 1) {
                this.feedList.setVisibility(View.VISIBLE);
                emptyStateLayout.setVisibility(View.GONE);
                noSearchResultLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                this.feedList.setVisibility(View.GONE);
                emptyStateLayout.setVisibility(View.VISIBLE);
                noSearchResultLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFeedInserted(Feed feed) {
        try {
            // The feed is inserted only when both the list and the adapter exist; before the first
            // adapter is created, the call has no effect.
            if (feeds != null && feedAdapter != null) {
                // index 0 holds the header, so a new feed goes to index 1
                feeds.add(1, feed);
                if (feedAdapter != null) {
                    feedAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            System.out.print("notifing post err = " + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onUploadStarted(String uploadId, String info, String thumb, String url, String title, String desc,
                                 String videoid, String videoType, String type, String uploadStatus, String poll
            , String start, String end, String options, String isOther, String pollType,
                                 ArrayList<String> tempPeoples) {
        final Feed feed = new Feed();
        feed.setUploadId(uploadId);


        if (type.equals("PHOTO") || type.equals("SELFIE")) {
            feed.setMediaPath(thumb);
        } else if (type.equals("VIDEO")) {
            feed.setVideoSubType(videoType);
            if (videoType.equalsIgnoreCase("YOUTUBE")) {

                feed.setImageUrl(thumb);
                feed.setVideo(videoid);

            } else if (videoType.equalsIgnoreCase("NATIVE")) {
                feed.setMediaPath(thumb);
            }


        } else if (type.equalsIgnoreCase("POLLS")) {
            feed.setPollQuestion(poll);
            feed.setPollStartMilli(start);
            feed.setPollEndMilli(end);
            feed.setPollCommaSperatedOption(options);
            feed.setPollIsOther(isOther);
            feed.setPollType(pollType);
        } else if (type.equalsIgnoreCase("INTRO")) {
            feed.setIntroType(videoType);

        } else {
            feed.setImageUrl(thumb);

        }
        // These fields are set for every type. setUploading(true) and the given uploadStatus let
        // the adapter draw the row as an upload in progress.
        feed.setFeedType(type);


        feed.setInfo(info);
        feed.setUrl(url);
        feed.setTitle(title);
        feed.setDescription(desc);
        feed.setUploading(true);
        feed.setUploadStatus(uploadStatus);
        // The tagged names are copied into a RealmList; a null list stays null.
        feed.setTagged(tempPeoples == null ? null : new RealmList<>(tempPeoples.toArray(new String[0])));
        // With an adapter, the row goes through addFeed. Without one, the list is reset to a
        // single header item (HEADER in the main feed, UNKNOWN otherwise), a new adapter is
        // attached, and the row is added. The empty state then follows from the adapter's item
        // count.
        if (feedAdapter != null) {
            feedAdapter.addFeed(feed);
        } else {
            feeds.clear();
            Feed headerItem = new Feed();
            if (cameFrom.equals("")) {
                headerItem.setFeedType("HEADER");
            } else {
                headerItem.setFeedType("UNKNOWN");
            }
            feeds.add(headerItem);
            feedAdapter = new FeedAdapter(feeds, activity, context, "AllFeed");
            feedList.setAdapter(feedAdapter);
            feedAdapter.addFeed(feed);
            if (feeds != null && feedAdapter.getItemCount() > 1) {
                feedList.setVisibility(View.VISIBLE);
                emptyStateLayout.setVisibility(View.GONE);
                noSearchResultLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                feedList.setVisibility(View.GONE);
                if (cameFrom.equals("")) {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyStateLayout.setVisibility(View.GONE);
                }
                noSearchResultLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFeedAction(String requestCode, JSONObject json) {
        if (requestCode.equalsIgnoreCase(AppConstants.pollAdd)) {
            final Feed pollFeed = new Feed();
            // sessionId is cleared on each call, so a session from an earlier poll cannot block
            // this one.
            sessionId = "";
            if (json != null) {
                if (json.has("response")) {
                    try {
                        JSONObject pollObject = json.getJSONObject("response");
                        // Each missing key is stored as an empty string, including the poll id, so
                        // later code sees "" rather than null for these fields.
                        if (pollObject.has("_id")) {
                            pollFeed.setId(pollObject.getString("_id"));
                        } else {
                            pollFeed.setId("");
                        }
                        if (pollObject.has("session_id")) {
                            sessionId = pollObject.getString("session_id");
                            // A session_id of "0" counts as no session.
                            if (sessionId.equalsIgnoreCase("0")) {
                                sessionId = "";
                            }
                        }
                        Map<String, String> pollQuestionMap = new HashMap<>();
                        if (pollObject.has("pollQuestionLang")) {
                            Gson gson = new Gson();
                            String json2 = pollObject.getJSONObject("pollQuestionLang").toString();
                            // Gson parses the language object into a raw HashMap. A missing key
                            // leaves an empty map, which is still set on the feed.
                            pollQuestionMap = gson.fromJson(json2, HashMap.class);
                        }
                        pollFeed.setPollQuestionLang(pollQuestionMap);
                        if (pollObject.has("pollQuestion")) {
                            pollFeed.setPollQuestion(pollObject.getString("pollQuestion"));
                        } else {
                            pollFeed.setPollQuestion("");
                        }
                        if (pollObject.has("pollStartMilli")) {
                            pollFeed.setPollStartMilli(pollObject.getString("pollStartMilli"));
                        } else {
                            pollFeed.setPollStartMilli("");
                        }
                        if (pollObject.has("pollEndMilli")) {
                            pollFeed.setPollEndMilli(pollObject.getString("pollEndMilli"));
                        } else {
                            pollFeed.setPollEndMilli("");
                        }
                        // The local creation time is the current time from helper, not a value
                        // from the response.
                        long timeInLong = helper.getCurrentTime();
                        pollFeed.setLocalCreatedAt(String.valueOf(timeInLong));
                        if (pollObject.has("feedType")) {
                            pollFeed.setFeedType(pollObject.getString("feedType"));
                        } else {
                            pollFeed.setFeedType("");
                        }
                        if (pollObject.has("pollType")) {
                            pollFeed.setPollType(pollObject.getString("pollType"));
                        } else {
                            pollFeed.setPollType("");
                        }
                        if (pollObject.has("likes")) {
                            pollFeed.setLikes(pollObject.getString("likes"));
                        } else {
                            pollFeed.setLikes("");
                        }
                        if (pollObject.has("commentCount")) {
                            pollFeed.setCommentCount(pollObject.getString("commentCount"));
                        } else {
                            pollFeed.setCommentCount("");
                        }

                        // The poster's id and name are copied with "" defaults. The
                        // ProfilePictures object is attached even when "profilePictures" is
                        // absent, in which case its fields are left unset.
                        if (pollObject.has("userId")) {
                            JSONObject userIdObject = pollObject.getJSONObject("userId");
                            UserId userId = new UserId();
                            ProfilePictures profilePictures = new ProfilePictures();
                            if (userIdObject.has("_id")) {
                                userId.setId(userIdObject.getString("_id"));
                                userIdObject.getString("_id");

                            } else {
                                userId.setId("");
                            }
                            if (userIdObject.has("firstName")) {
                                userId.setFirstName(userIdObject.getString("firstName"));
                            } else {
                                userId.setFirstName("");
                            }
                            if (userIdObject.has("lastName")) {
                                userId.setLastName(userIdObject.getString("lastName"));
                            } else {
                                userId.setLastName("");
                            }

                            if (userIdObject.has("profilePictures")) {
                                JSONObject profileObj = userIdObject.getJSONObject("profilePictures");
                                if (profileObj.has("thumb")) {
                                    profilePictures.setThumb(profileObj.getString("thumb"));
                                } else {
                                    profilePictures.setThumb("");
                                }
                                if (profileObj.has("orignal")) {
                                    profilePictures.setOrignal(profileObj.getString("orignal"));
                                } else {
                                    profilePictures.setOrignal("");
                                }
                            }
                            userId.setProfilePictures(profilePictures);
                            pollFeed.setUserId(userId);

                        }
                        if (pollObject.has("option")) {
                            JSONArray optionsArray = pollObject.getJSONArray("option");
                            RealmList<SelectedOption> selectedOptionList = new RealmList<>();
                            RealmList<Option> optionList = new RealmList<>();

                            // selectedOptions maps option ids to values. Without that key, an
                            // empty object is used, so no option is marked as selected.
                            JSONObject jsonObject = new JSONObject();
                            if (pollObject.has("selectedOptions")) {
                                jsonObject = pollObject.getJSONObject("selectedOptions");
                            }
                            // For each array entry, in order, one Option and one SelectedOption
                            // are added. The SelectedOption stays blank unless the option's id is
                            // a key of selectedOptions.
                            for (int i = 0; i < optionsArray.length(); i++) {
                                JSONObject jo = optionsArray.getJSONObject(i);
                                Option option = new Option();
                                SelectedOption selectedOption = new SelectedOption();
                                if (jo.has("_id")) {
                                    option.setId(jo.getString("_id"));
                                    if (jsonObject.has(jo.getString("_id"))) {
                                        selectedOption.setId(jo.getString("_id"));
                                        selectedOption.setValue(jsonObject.getString(jo.getString("_id")));

                                    }

                                } else {
                                    option.setId("");
                                }
                                if (jo.has("category")) {
                                    option.setCategory(jo.getString("category"));
                                } else {
                                    option.setCategory("");
                                }
                                if (jo.has("hits")) {
                                    option.setHits(jo.getString("hits"));
                                } else {
                                    option.setHits("");
                                }
                                Map<String, String> titleLangMap = new HashMap<>();
                                if (jo.has("titleLang")) {
                                    Gson gson = new Gson();
                                    String json2 = jo.getJSONObject("titleLang").toString();
                                    titleLangMap = gson.fromJson(json2, HashMap.class);
                                }
                                option.setTitleLang(titleLangMap);
                                if (jo.has("title")) {
                                    option.setTitle(jo.getString("title"));
                                } else {
                                    option.setTitle("");
                                }
                                if (jo.has("feedId")) {
                                    option.setFeedId(jo.getString("feedId"));
                                } else {
                                    option.setFeedId("");
                                }
                                selectedOptionList.add(selectedOption);
                                optionList.add(option);
                            }
                            pollFeed.setOption(optionList);
                            pollFeed.setSelectedOptions(selectedOptionList);
                            // Results start as an empty list. pollVote only updates entries
                            // already in that list, so votes change nothing for this poll until
                            // results are present.
                            pollFeed.setPollResult(new RealmList<PollResult>());

                        }
                    } catch (JSONException e) {
                        // A JSON error stops parsing at that point, and the partly filled poll
                        // still goes to the UI step below.
                        e.printStackTrace();
                    }

                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The duplicate check covers only the first rows: with 5 or more items it
                        // compares indices 0 to 3, otherwise all of them. For example, with 12
                        // items only indices 0, 1, 2 and 3 are checked. Ids are trimmed and
                        // compared ignoring case.
                        int loopsize = 0;
                        if (feeds.size() >= 5) {
                            loopsize = 4;
                        } else {
                            loopsize = feeds.size();
                        }
                        System.out.println("All feed size" + feeds.size() + " loopsize = " + loopsize);
                        boolean isSame = false;
                        for (int i = 0; i < loopsize; i++) {
                            if ((feeds.get(i).getId() != null) && (pollFeed.getId().trim().equalsIgnoreCase(feeds.get(i).getId().trim()))) {
                                isSame = true;
                                break;
                            }
                        }
                        // A non-empty session id also keeps the poll out of the list, even when no
                        // duplicate was found.
                        if (sessionId != null && !sessionId.isEmpty()) {
                            isSame = true;
                        }
                        // A new poll goes to index 1, below the header. If there is no adapter
                        // yet, one is created with "POLLS" and attached. With an empty list,
                        // nothing is inserted or shown.
                        if (feeds.size() > 0) {
                            if (!isSame) {
                                feeds.add(1, pollFeed);
                                if (feedAdapter != null) {
                                    feedAdapter.notifyItemInserted(1);
                                } else {
                                    feedAdapter = new FeedAdapter(feeds, activity, context, "POLLS");
                                    feedList.setAdapter(feedAdapter);
                                }
                            }
                            feedList.setVisibility(View.VISIBLE);
                            emptyStateLayout.setVisibility(View.GONE);
                            noSearchResultLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.GONE);
                        }


                    }
                });
            }
        } else if (requestCode.equalsIgnoreCase(AppConstants.pollVote)) {
            // skip our own responses, otherwise find the poll by id and update its results
            if (json == null) {
                return;
            }
            // A vote is ignored when any entry of "ids" equals the logged-in user id, ignoring
            // case. A JSON error while reading ids leaves the vote treated as someone else's.
            boolean myResponseFound = false;
            if (json.has("ids")) {
                try {
                    JSONArray idArray = json.getJSONArray("ids");
                    for (int k = 0; k < idArray.length(); k++) {
                        if (idArray.get(k).toString().equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
                            myResponseFound = true;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A vote without "_id" cannot be matched to a poll, so it is dropped along with the
            // user's own votes.
            if (myResponseFound || !json.has("_id")) {
                return;
            }
            try {
                final String pollId = json.getString("_id");
                // Index 0 and entries without an id are skipped, as in updateFeed. Only the first
                // poll with a matching id is changed.
                for (int i = 0; i < feeds.size(); i++) {
                    if ((i == 0) || (feeds.get(i) == null) || (feeds.get(i).getId()) == null) {
                        continue;
                    }
                    if (feeds.get(i).getId().equalsIgnoreCase(pollId)) {
                        if (feeds.get(i) != null && json.has("result")) {
                            JSONObject resultObject = json.getJSONObject("result");
                            // now iterate inside new get result and then update
                            for (int j = 0; j < feeds.get(i).getPollResult().size(); j++) {
                                // Only PollResult entries whose id is a key of "result" get a new
                                // value. For example, a result of {"a":"3"} updates entry "a" and
                                // leaves the other entries unchanged.
                                if (resultObject.has(feeds.get(i).getPollResult().get(j).getId())) {
                                    feeds.get(i).getPollResult().get(j).setValue(resultObject.getString(feeds.get(i).getPollResult().get(j).getId()));
                                }
                            }
                        }


                        int index = i;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (feedAdapter != null) {
                                    feedAdapter.notifyItemChanged(index);
                                }
                            }
                        });
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode.equalsIgnoreCase(AppConstants.pollDelete)) {
            if (json == null) {
                return;
            }
            if (json.has("response")) {
                try {
                    JSONObject pollIdObject = json.getJSONObject("response");
                    // Only a response whose "response" object has "poll_id" can remove anything.
                    // The match is by id, ignoring case, and entries without an id are skipped.
                    if (pollIdObject.has("poll_id")) {
                        String pollId = pollIdObject.getString("poll_id");
                        for (int i = 0; i < feeds.size(); i++) {
                            if ((feeds.get(i) != null) && (feeds.get(i).getId()) != null) {
                                if (feeds.get(i).getId().equalsIgnoreCase(pollId)) {
                                    int index = i;
                                    final Feed removed = feeds.get(i);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The removal runs later on the UI thread, when the
                                            // list may already have changed. It goes ahead only if
                                            // the same object is still at that index.
                                            if (index >= feeds.size() || feeds.get(index) != removed) {
                                                return;
                                            }
                                            feeds.remove(index);
                                            if (feedAdapter != null) {
                                                feedAdapter.notifyItemRemoved(index);
                                            }
                                            // One remaining item means only the header is left, so
                                            // the empty views are shown.
                                            if (feeds.size() == 1) {
                                                feedList.setVisibility(View.GONE);
                                                emptyStateLayout.setVisibility(View.VISIBLE);
                                                noSearchResultLayout.setVisibility(View.VISIBLE);
                                                noDataLayout.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the views in the inflated layout, tints them with the saved event colour, loads the
     * user's avatar, wires the create-post row and applies the functionality flags. It uses
     * context, helper and accentColor, so onCreateView sets those first.
     */
    public void bindViews(View view) {
        appBar = (AppBarLayout) view.findViewById(R.id.appBar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        createPollButton = (ImageView) view.findViewById(R.id.ivCreatePoll);
        createPollButton.setVisibility(View.GONE);
        noSearchResultLayout = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);
        noDataLayout = (LinearLayout) view.findViewById(R.id.linNoDataFound);
        emptyStateLayout = (RelativeLayout) view.findViewById(R.id.relCreatePostMain);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);
        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        emptyImage.setImageResource(R.drawable.event_feed_empty_icon);
        feedLayout = (RelativeLayout) view.findViewById(R.id.relFeedFragment);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeColors(accentColor);
        // The progress spinner is tinted with the event colour via SRC_IN, which keeps the
        // spinner's shape and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        noSearchResultLayout.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        feedLayout.setBackgroundColor(context.getResources().getColor(R.color.event_feed_background));
        feedList = (RecyclerView) view.findViewById(R.id.recycleFeeds);
        // The list uses the WrapContentLinearLayoutManager, which the scroll listener also queries
        // for positions and item counts. setHasFixedSize(false) lets the list's size follow its
        // content.
        layoutManager = new WrapContentLinearLayoutManager(context);
        feedList.setLayoutManager(layoutManager);
        feedList.setHasFixedSize(false);
        //create post layout
        createPostCard = (CardView) view.findViewById(R.id.cardCreatePost);
        profileImage = (CircularImageView) view.findViewById(R.id.profileImage);
        createPostLayout = (LinearLayout) view.findViewById(R.id.linearCreatePost);
        createPollButton = (ImageView) createPostLayout.findViewById(R.id.ivCreatePoll);
        introduceButton = (ImageView) createPostLayout.findViewById(R.id.ivIntroduce);
        videoUploadButton = (ImageView) createPostLayout.findViewById(R.id.ivVideoUpload);
        imageUploadButton = (ImageView) createPostLayout.findViewById(R.id.ivImageUpload);
        TextView whatsYourMind = (TextView) view.findViewById(R.id.txtTellUs);
        imageBackground = (LinearLayout) view.findViewById(R.id.linearImageBG);
        ((GradientDrawable) imageBackground.getBackground()).setColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        createPostCard.setCardBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));


        // profile
        // Use placeholder
        String profileImageURL;
        String firstName = "";
        // getSavedString must return non-null here, because isEmpty is called on it.
        if (!helper.getSavedString(AppConstants.loggedInUserFirstname).isEmpty()) {
            firstName = helper.getSavedString(AppConstants.loggedInUserFirstname);
        }
        // Placeholder avatar URL: if the first name starts with a letter, the URL is built for
        // that letter in upper case (for example, "maria" gives "M"). If the name is empty or
        // starts with anything else, a generic placeholder URL is used.
        if (firstName.equals("") || !GeneralHelper.isLetter("" + firstName.charAt(0))) {
            profileImageURL = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
        } else {
            profileImageURL = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, ("" + firstName.charAt(0)).toUpperCase(), true);
        }
        String thumbImg = "";
        // The thumbnail URL is built only when a stored profile image name exists.
        if (!helper.getSavedString(AppConstants.loggedInUserProfileOrg).isEmpty()) {
            thumbImg = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + helper.getSavedString(AppConstants.loggedInUserProfileOrg);
        }
        // Glide loads the stored thumbnail if there is one, otherwise the placeholder, and loads
        // the placeholder if the first request fails. When the placeholder URL is empty, only the
        // thumbnail is tried, without a fallback; when both are empty, nothing is loaded.
        if (!profileImageURL.isEmpty()) {
            RequestBuilder<Bitmap> bmpRequest = null;
            if (!thumbImg.isEmpty()) {
                bmpRequest = Glide.with(activity)
                        .asBitmap()
                        .load(thumbImg);
            } else {
                bmpRequest = Glide.with(activity)
                        .asBitmap()
                        .load(profileImageURL);

            }
            bmpRequest.error(Glide.with(activity)
                    .asBitmap()
                    .load(profileImageURL))
                    .into(profileImage);
        } else if (!thumbImg.isEmpty()) {
            RequestBuilder<Bitmap> bmpRequest =
                    Glide.with(activity)
                            .asBitmap()
                            .load(thumbImg);
            bmpRequest.into(profileImage);
        }

        createPostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before CreateFeedPostActivity opens, and "AllFeed" tells
                // it where the request came from. Offline, a toast appears instead.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, CreateFeedPostActivity.class);
                    intent.putExtra("cameFrom", "AllFeed");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                    //then we will get the first child of the viewgroup above.
                    ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                    helper.showToast(viewGroup1, context.getResources().getString(R.string.internet_err));
                }
            }
        });
        String feedSettingsString = helper.getSavedString(AppConstants.FEED_SETTINGS);
        Gson gson = new Gson();
        Type type = new TypeToken<FeedSettings>() {
        }.getType();
        FeedSettings feedSettings = gson.fromJson(feedSettingsString, type);

        updateFunctionalityVisibility();

    }

    public void updateFunctionalityVisibility() {
        // Each create-post button is shown unless its saved flag equals "NO", ignoring case.
        // FeedLoadCallback rewrites these flags after every page-0 reply and calls this method
        // again.
        if (!helper.getSavedString("photo_functionality").equalsIgnoreCase("NO")) {
            imageUploadButton.setVisibility(View.VISIBLE);
        } else {
            imageUploadButton.setVisibility(View.GONE);
        }

        if (!helper.getSavedString("video_functionality").equalsIgnoreCase("NO")) {
            videoUploadButton.setVisibility(View.VISIBLE);
        } else {
            videoUploadButton.setVisibility(View.GONE);
        }

        if (!helper.getSavedString("intro_functionality").equalsIgnoreCase("NO")) {
            introduceButton.setVisibility(View.VISIBLE);
        } else {
            introduceButton.setVisibility(View.GONE);
        }

        if (!helper.getSavedString("poll_functionality").equalsIgnoreCase("NO")) {
            createPollButton.setVisibility(View.VISIBLE);
        } else {
            createPollButton.setVisibility(View.GONE);
        }

        // This check and the three after it hide all four buttons whenever exactly one of poll,
        // photo, video and intro is allowed. For example, photo allowed with the other three "NO"
        // leaves no button showing.
        if (!helper.getSavedString("poll_functionality").equalsIgnoreCase("NO") &&
                helper.getSavedString("photo_functionality").equalsIgnoreCase("NO")
                && helper.getSavedString("video_functionality").equalsIgnoreCase("NO")
                && helper.getSavedString("intro_functionality").equalsIgnoreCase("NO")) {
            createPollButton.setVisibility(View.GONE);
            imageUploadButton.setVisibility(View.GONE);
            introduceButton.setVisibility(View.GONE);
            videoUploadButton.setVisibility(View.GONE);
        }

        if (helper.getSavedString("poll_functionality").equalsIgnoreCase("NO") &&
                !helper.getSavedString("photo_functionality").equalsIgnoreCase("NO")
                && helper.getSavedString("video_functionality").equalsIgnoreCase("NO")
                && helper.getSavedString("intro_functionality").equalsIgnoreCase("NO")) {
            createPollButton.setVisibility(View.GONE);
            imageUploadButton.setVisibility(View.GONE);
            introduceButton.setVisibility(View.GONE);
            videoUploadButton.setVisibility(View.GONE);
        }

        if (helper.getSavedString("poll_functionality").equalsIgnoreCase("NO") &&
                helper.getSavedString("photo_functionality").equalsIgnoreCase("NO")
                && !helper.getSavedString("video_functionality").equalsIgnoreCase("NO")
                && helper.getSavedString("intro_functionality").equalsIgnoreCase("NO")) {
            createPollButton.setVisibility(View.GONE);
            imageUploadButton.setVisibility(View.GONE);
            introduceButton.setVisibility(View.GONE);
            videoUploadButton.setVisibility(View.GONE);
        }

        if (helper.getSavedString("poll_functionality").equalsIgnoreCase("NO") &&
                helper.getSavedString("photo_functionality").equalsIgnoreCase("NO")
                && helper.getSavedString("video_functionality").equalsIgnoreCase("NO")
                && !helper.getSavedString("intro_functionality").equalsIgnoreCase("NO")) {
            createPollButton.setVisibility(View.GONE);
            imageUploadButton.setVisibility(View.GONE);
            introduceButton.setVisibility(View.GONE);
            videoUploadButton.setVisibility(View.GONE);
        }

        // The whole create-post row disappears only when all five flags, post_functionality
        // included, are "NO". Any other combination shows it.
        if (helper.getSavedString("poll_functionality").equalsIgnoreCase("NO")
                && (helper.getSavedString("post_functionality").equalsIgnoreCase("NO"))
                && helper.getSavedString("photo_functionality").equalsIgnoreCase("NO")
                && helper.getSavedString("video_functionality").equalsIgnoreCase("NO")
                && helper.getSavedString("intro_functionality").equalsIgnoreCase("NO")) {
            createPostLayout.setVisibility(View.GONE);
        } else {
            createPostLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-adds each stored failed post as a row marked "Posting" and records that status in
     * failedPostStore. Per type, it fills the same Feed fields that onUploadStarted does. It needs
     * feedAdapter to be set; the page-0 success paths in FeedLoadCallback create the adapter
     * before scheduling this call.
     */
    public void resumeFailedPosts() {
        if (failedPosts != null && failedPosts.size() > 0) {
            for (int i = 0; i < failedPosts.size(); i++) {
                if (failedPosts.get(i) != null) {
                    final Feed feed = new Feed();
                    feed.setUploadId(failedPosts.get(i).getUploadId());
                    feed.setFeedType(failedPosts.get(i).getFeedType());
                    feed.setInfo(failedPosts.get(i).getInfo());
                    if (failedPosts.get(i).getFeedType() != null) {
                        // A YOUTUBE video keeps the stored media path as its image URL, while a
                        // NATIVE video keeps it as the media path. LINKS and PHOTO get their media
                        // path the same way.
                        if (failedPosts.get(i).getFeedType().equals("VIDEO")) {
                            feed.setVideoSubType(failedPosts.get(i).getVideoSubType());
                            if (failedPosts.get(i).getVideoSubType().equals("YOUTUBE")) {
                                feed.setVideo(failedPosts.get(i).getVideoId());
                                feed.setImageUrl(failedPosts.get(i).getMediaPath());
                            } else if (failedPosts.get(i).getVideoSubType().equalsIgnoreCase("NATIVE")) {
                                feed.setMediaPath(failedPosts.get(i).getMediaPath());
                            }
                        }
                        if (failedPosts.get(i).getFeedType().equals("LINKS")) {
                            feed.setImageUrl(failedPosts.get(i).getMediaPath());
                        }
                        if (failedPosts.get(i).getFeedType().equals("PHOTO")) {
                            feed.setMediaPath(failedPosts.get(i).getMediaPath());
                        }

                        if (failedPosts.get(i).getFeedType().equals("INTRO")) {
                            feed.setIntroType(failedPosts.get(i).getVideoSubType());
                        }
                        if (failedPosts.get(i).getFeedType().equalsIgnoreCase("POLLS")) {
                            feed.setPollQuestion(failedPosts.get(i).getPollQuestion());
                            feed.setPollStartMilli(failedPosts.get(i).getPollStartMilli());
                            feed.setPollEndMilli(failedPosts.get(i).getPollEndMilli());
                            feed.setPollCommaSperatedOption(failedPosts.get(i).getOptions());
                            feed.setPollIsOther(failedPosts.get(i).getIsOther());
                            feed.setPollType(failedPosts.get(i).getPollType());
                        }
                    }

                    feed.setUrl(failedPosts.get(i).getUrl());
                    feed.setTitle(failedPosts.get(i).getTitle());
                    feed.setDescription(failedPosts.get(i).getDesc());

                    // A NATIVE video is marked "Posting" in the store either way, but it gets a
                    // row only while AppConstants.nativeVideoUploading is false. Every other post
                    // is added at once.
                    if (failedPosts.get(i).getFeedType().equals("VIDEO") &&
                            failedPosts.get(i).getVideoSubType().equalsIgnoreCase("NATIVE")) {
                        feed.setUploading(true);
                        feed.setUploadStatus("Posting");
                        failedPostStore.updateStatus(failedPosts.get(i).getUploadId(),
                                failedPosts.get(i).getFeedType(), "Posting");
                        if (!AppConstants.nativeVideoUploading) {
                            feedAdapter.addFeed(feed);
                        }
                    } else {
                        feed.setUploading(true);
                        feed.setUploadStatus("Posting");
                        failedPostStore.updateStatus(failedPosts.get(i).getUploadId(),
                                failedPosts.get(i).getFeedType(), "Posting");
                        feedAdapter.addFeed(feed);
                    }
                    // Once any post is re-added, the list is shown and the empty-state views are
                    // hidden.
                    feedList.setVisibility(View.VISIBLE);
                    emptyStateLayout.setVisibility(View.GONE);
                    noSearchResultLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
