/*
 * Shows the entry feed of one contest. It reads contest details from the launching intent and
 * derives an UPCOMING, ONGOING or ENDED status from the start and end times. loadFeeds then pages
 * entries in through the "contest_by_id" request, appending each page to the shared feeds list
 * behind a FeedListAdapter. Each successful response also refreshes the header image and caption,
 * the document menu item, the participate button and the entry rules that are later forwarded to
 * the entry-creation screen. Scrolling to the end, swipe refresh and the sort sheet all drive
 * loadFeeds through the shared currentPage, isLoading, hasMorePages and sortOrder fields. Callers
 * outside this class reach the live instance through three static listener fields, set in onCreate
 * and cleared in onDestroy, which report upload starts and per-entry changes; entries still
 * pending in the local ContestFeedHandler store are re-added as "Posting" once the first page
 * loads.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.application.ImageLoader;
import com.torritra.helper.AppConstants;
import com.torritra.helper.ContestFeedHandler;
import com.torritra.helper.DownloadTracker;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.TwoLevelCircularProgressBar;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.ContestInfo;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.reponsemodels.MainResponse;

import app.profile.fields.FeedListAdapter;
import app.profile.contest.FeedLoadListener;
import app.profile.contest.JsonResponseListener;
import app.profile.contest.PollResultListener;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class ContestFeedPostActivity extends AppCompatActivity implements FeedLoadListener, JsonResponseListener, PollResultListener {

    /**
     * hostActivity is this activity, typed as Activity, and is passed to API calls, image loading
     * and adapters. appContext is the application context, used for resources, helpers and the
     * intents this screen starts.
     */
    Activity hostActivity;
    Context appContext;
    LinearLayoutManager layoutManager;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    TextView toolbarSubTitle, captionText, expandTextView;
    LinearLayout participateLayout;
    private ImageView emptyImage;
    /**
     * Written by the scroll listener with layoutManager.getItemCount(), the total number of items
     * in the list, and compared there against the last visible position to decide when to fetch
     * the next page.
     */
    private int firstVisibleItem;
    private String contestTitle = "";
    /**
     * contestStatus starts from the intent's "status" extra and is overwritten with "UPCOMING",
     * "ONGOING" or "ENDED" whenever the start and end times allow it. videoDuration stays "15"
     * unless a response supplies a value, and is forwarded unchanged to the entry-creation screen.
     */
    String contestSubTitle = "",
            contestId = "", contestStatus = "", attachmentType = "", videoDuration = "15";
    /**
     * Header views: photoCardLayout holds the contest image, and contestImageTextLayout wraps the
     * image and the caption. Its visibility decides whether an empty feed shows noResultLayout.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout noResultLayout, photoCardLayout, contestImageTextLayout;
    ImageView photoCardImage;
    GeneralHelper generalHelper;
    FeedListAdapter feedAdapter;
    RecyclerView feedRecyclerView;
    TwoLevelCircularProgressBar circularProgressBar;
    RequestOptions imageRequestOptions;
    ProgressBar progressBar;
    /**
     * participateHidden records whether participateLayout is currently hidden, so
     * showParticipateButton only acts on a hidden button. canParticipate is set by each response
     * and decides whether hideParticipateButton may hide the button once an upload starts.
     */
    boolean participateHidden = false;
    boolean canParticipate = false;
    /**
     * Character limits are kept as the strings the response sends, falling back to "0" when
     * absent, and are passed as extras when the participate button is tapped.
     */
    String maxChars = "", minChars = "";
    /**
     * Integer flags from the response. A null value in a later response leaves the previous value
     * in place rather than resetting it.
     */
    int attachmentMandatory = 0, attendeeCanComment = 0;
    /**
     * currentPage is the next page to request. It starts at 0 and advances after each successful
     * page until it equals totalPages - 1. totalPages is 0 until a response reports it.
     */
    int currentPage = 0, totalPages = 0;
    /**
     * isLoading keeps the scroll listener from firing another request while one is outstanding.
     * hasMorePages, when true, also blocks further page requests: onSuccess sets it true once the
     * last page has arrived or when totalPages is 0.
     */
    boolean isLoading = false, hasMorePages = false;
    /**
     * The entries the adapter displays. A page-0 success clears the list before appending, so a
     * refresh or a new sort replaces its contents; later pages append.
     */
    List<Feed> feeds = new ArrayList<>();

    /**
     * Local store of entries created on this device that have not yet been confirmed. pendingPosts
     * is a snapshot of those rows for the saved event id and this contestId, read in onCreate and
     * again on each swipe refresh.
     */
    private ContestFeedHandler feedDatabase;
    private List<ContestFeedHandler.PendingFeed> pendingPosts = new ArrayList<>();
    /**
     * Null until onPrepareOptionsMenu first runs, which is why onSuccess checks it before toggling
     * it.
     */
    MenuItem documentMenuItem;
    private MenuItem filterMenuItem;


    /**
     * -1 means no document type is known. Otherwise it holds the integer parsed from the
     * response's custom web link field and is sent to ContestDocumentActivity as "typeOfDoc".
     */
    int documentType = -1;
    String documentUrl = "";
    /**
     * cameFrom and eventId come from the intent and pick the branch onBackPressed takes.
     */
    private String cameFrom = "";
    private String eventId = "";
    boolean hasDocument = false;
    /**
     * Set only when the intent forced the winner animation, so that forced showing is not recorded
     * in DownloadTracker.
     */
    boolean winnerAnimationShown = false;

    /**
     * Contest start and end times as numeric strings that are parsed with Long.parseLong, where
     * empty means unknown. showWinnerAnimation set to "YES" by the intent forces the confetti on
     * the next non-empty page-0 result; it is then set to "NO".
     */
    String endMilli = "";
    String startMilli = "";
    String showWinnerAnimation = "";

    /**
     * How close to the end of the list the next page is requested. With 1 and 20 items, the scroll
     * check 20 <= last + 1 first holds when the last visible position reaches 19, the final item.
     */
    private int pageThreshold = 1;
    KonfettiView confettiView;
    private ApiClient2 feedApi;

    /**
     * Static references to the live instance, so callers outside this class can deliver feed and
     * upload events. onDestroy nulls them so the finished activity is no longer reachable through
     * them.
     */
    public static FeedLoadListener feedListener;
    public static JsonResponseListener uploadListener;
    public static PollResultListener pageListener;

    /**
     * Empty means the server's default order, "1" means recent first and "2" means most liked.
     * loadFeeds only sends it when it is non-empty.
     */
    private String sortOrder = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        appContext = getApplicationContext();
        generalHelper = new GeneralHelper(appContext);
        // The saved language is applied before setContentView, so the layout is inflated after the
        // locale step.
        generalHelper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_contest_feed);
        generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        // The static listeners point at this instance before any request starts, so events that
        // arrive during the first load already reach it.
        feedListener = this;
        pageListener = this;
        uploadListener = this;
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("event_key") != null) {
                // Values saved here are read back later through getSavedString. app_color must be
                // stored before the window block and initViews, because both parse the saved event
                // colour.
                generalHelper.saveString(AppConstants.apiKey, getIntent().getExtras().getString("event_key", ""));
            }
            if (getIntent().getExtras().get("cameFrom") != null &&
                    !getIntent().getExtras().getString("cameFrom", "").isEmpty()) {
                cameFrom = getIntent().getExtras().getString("cameFrom", "");
            }
            if (getIntent().getExtras().get("app_color") != null) {
                generalHelper.saveString(AppConstants.eventColor, getIntent().getExtras().getString("app_color", ""));
            }
            if (getIntent().getExtras().get("event_id") != null) {
                // The event id is kept locally for onBackPressed and also saved, because
                // pending-post lookups and image links read the saved event id.
                eventId = getIntent().getExtras().getString("event_id", "");
                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                generalHelper.saveString(AppConstants.eventId, getIntent().getExtras().getString("event_id", ""));
            }

            Bundle bundle = getIntent().getExtras();


            // Later reads override earlier ones: "id" replaces "contestId", and a non-empty
            // "title_to_display" (or, failing that, "contest_name") replaces "title".
            if (bundle.get("title") != null) {
                contestTitle = bundle.getString("title", "");
            }
            if (bundle.get("sub_title") != null) {
                contestSubTitle = bundle.getString("sub_title", "");
            }
            if (bundle.get("contestId") != null) {
                contestId = bundle.getString("contestId", "");
            }
            if (bundle.get("status") != null) {
                contestStatus = bundle.getString("status", "");
            }
            // The "endMilli" extra is a fallback only; a non-empty "end_milli" further down
            // replaces it.
            if (bundle.get("endMilli") != null && !bundle.get("endMilli").equals("")) {
                endMilli = bundle.getString("endMilli", "");
            }
            if (bundle.get("id") != null) {
                contestId = bundle.getString("id", "");
            }
            if (bundle.get("title_to_display") != null && !bundle.getString("title_to_display", "").isEmpty()) {
                contestTitle = bundle.getString("title_to_display", "");
            } else {
                if (bundle.get("contest_name") != null) {
                    contestTitle = bundle.getString("contest_name", "");
                }
            }

            // The status checks run in order, so a later match overrides an earlier one. A start
            // in the future gives UPCOMING, a start-to-end range containing now gives ONGOING, and
            // a past end gives ENDED with an "ended on" subtitle. Non-numeric text makes
            // Long.parseLong throw NumberFormatException.
            if (bundle.get("start_milli") != null && !bundle.get("start_milli").equals("")) {
                startMilli = bundle.getString("start_milli", "0");
                if (generalHelper.isFuture(Long.parseLong(startMilli))) {
                    contestStatus = "UPCOMING";
                    contestSubTitle = getResources().getString(R.string.starts_at) + " " + generalHelper.formatDateTimeShort(startMilli, generalHelper.getSavedString(AppConstants.timezoneName));
                }
            }
            if (bundle.get("end_milli") != null && !bundle.get("end_milli").equals("")) {
                endMilli = bundle.getString("end_milli", "");
                // ONGOING needs both times; its subtitle is the time-left text for endMilli.
                if (!startMilli.isEmpty() && !endMilli.isEmpty()) {
                    if (generalHelper.isWithinTimeRange(Long.parseLong(startMilli), Long.parseLong(endMilli))) {
                        contestStatus = "ONGOING";
                        contestSubTitle = generalHelper.getContestTimeLeft(appContext, Long.valueOf(endMilli.trim()), true);
                    }
                }
                // The ENDED check does not depend on the start time, so a past end alone is enough
                // to mark the contest ENDED.
                if (!endMilli.isEmpty() && generalHelper.isExpired(Long.parseLong(endMilli))) {
                    contestStatus = "ENDED";
                    contestSubTitle = getResources().getString(R.string.ended_on) + " " + generalHelper.formatDateTimeShort(endMilli, generalHelper.getSavedString(AppConstants.timezoneName));
                }
            }
            // This sits inside the extras block, so the window is only restyled when the intent
            // carries extras. The content is laid out behind the system bars, and on Lollipop and
            // later the status bar takes the saved event colour; Color.parseColor throws
            // IllegalArgumentException if that saved string is not a colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Window w = getWindow();
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    View decor = getWindow().getDecorView();
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
            if (bundle.get("show_winner_animation") != null) {
                showWinnerAnimation = bundle.getString("show_winner_animation", "");
            }
        }

        // initViews finds every view the listeners below use, so it has to run before they are
        // attached.
        initViews();

        // The check runs only when the scroll state changes, not on every scrolled pixel.
        feedRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                firstVisibleItem = layoutManager.getItemCount();

                int lastInScreen = layoutManager.findLastVisibleItemPosition();

                // load the next page when the end of the list comes into view
                if (!hasMorePages && !isLoading && firstVisibleItem <= (lastInScreen + pageThreshold)) {

                    isLoading = true; // stop multiple hits
                    // The adapter's loader row is shown first, so the user sees progress at the
                    // end of the list while the next page loads.
                    if (!(feedAdapter == null)) {
                        if (!feedAdapter.isLoaderVisible) {
                            feedAdapter.showLoader();
                        }
                    }
                    // currentPage already points at the next page, because onSuccess advanced it
                    // after the previous page arrived.
                    loadFeeds(currentPage, sortOrder);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        participateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the contest rules taken from the last response, so the entry screen
                // applies the same limits, attachment rules, end time and video duration.
                Intent intent = new Intent(appContext, CreateEntryContestPostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("maxChar", maxChars);
                intent.putExtra("minChar", minChars);
                intent.putExtra("isAttachmentMandatory", attachmentMandatory);
                intent.putExtra("isAttendeeCanComment", attendeeCanComment);
                intent.putExtra("attachmentType", attachmentType);
                intent.putExtra("endMilli", endMilli);
                intent.putExtra("contestId", contestId);
                intent.putExtra("videoDuration", videoDuration);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                boolean isNotPosting = true;
                // The pending list is re-read from the database, so posts saved since onCreate are
                // seen here and later by postPendingFeeds.
                pendingPosts = feedDatabase.getPendingFeeds(generalHelper.getSavedString(AppConstants.eventId), contestId);
                // Any pending entry whose status is "Posting" (case ignored) blocks the reload and
                // just stops the refresh spinner. With no pending entries at all, the shared
                // contestVideoUploading flag is cleared.
                if (pendingPosts != null && pendingPosts.size() > 0) {
                    for (int i = 0; i < pendingPosts.size(); i++) {
                        if (pendingPosts.get(i).getStatus().equalsIgnoreCase("Posting")) {
                            isNotPosting = false;
                            break;
                        }
                    }
                } else {
                    ApiClient2.contestVideoUploading = false;
                }
                // reload only while no entry is still being posted
                if (isNotPosting) {
                    // Paging goes back to page 0 and feedAdapter is dropped, so the page-0 success
                    // clears feeds and builds a new adapter. isLoading is set true so the scroll
                    // listener cannot start a second request before that page lands, and requests
                    // already queued on feedApi are cancelled first.
                    currentPage = 0;
                    totalPages = 0;
                    isLoading = true;
                    hasMorePages = false;
                    feedApi.cancelAll();
                    feedAdapter = null;
                    // The syncing toast is anchored on the first child of the activity's content
                    // root.
                    ViewGroup Vg = (ViewGroup) ((ViewGroup) hostActivity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToast(Vg, getResources().getString(R.string.syncing) + "");
                    loadFeeds(currentPage, sortOrder);
                } else {
                    // While an entry is still posting, the spinner simply stops and the current
                    // list is kept.
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });


        // The database and the pending snapshot must be ready before the first load, because a
        // page-0 success schedules postPendingFeeds, which reads pendingPosts.
        feedDatabase = new ContestFeedHandler(appContext);
        pendingPosts = feedDatabase.getPendingFeeds(generalHelper.getSavedString(AppConstants.eventId), contestId);
        loadFeeds(currentPage, sortOrder);

    }


    private void initViews() {


        // feedApi is created here, before any loadFeeds call or the swipe-refresh handler can use
        // it.
        feedApi = new ApiClient2(appContext);
        noResultLayout = findViewById(R.id.lin_no_search_result_found);
        TextView msg = findViewById(R.id.txtEmpty);
        circularProgressBar = findViewById(R.id.circularProgressBarPhoto);
        photoCardLayout = findViewById(R.id.linearPhotoCard);
        contestImageTextLayout = findViewById(R.id.contestImageText);
        photoCardImage = findViewById(R.id.ivPhotoCard);
        emptyImage = findViewById(R.id.imgEmpty);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarSubTitle = toolbar.findViewById(R.id.toolbar_sub_title);
        captionText = findViewById(R.id.txtCaption);
        expandTextView = findViewById(R.id.txtExpandText);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        feedRecyclerView = findViewById(R.id.recycleContestFeed);
        participateLayout = findViewById(R.id.linParticipate);
        progressBar = findViewById(R.id.progressBar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar, progress bar and refresh spinner all take the saved event colour, which
        // must already hold a parseable colour string.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        setSupportActionBar(toolbar);

        layoutManager = new LinearLayoutManager(appContext);
        feedRecyclerView.setLayoutManager(layoutManager);
        feedRecyclerView.setBackgroundColor(appContext.getResources().getColor(R.color.event_feed_color));


        // Glide options for the contest header image: high priority and a wide placeholder shown
        // until the image arrives.
        imageRequestOptions = new RequestOptions();
        imageRequestOptions.priority(Priority.HIGH);
        imageRequestOptions.placeholder(R.drawable.section_image_placeholde_wide);

        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        toolbarTitle.setTypeface(generalHelper.loadTypeface(AppConstants.robotoRegularFont));
        toolbarSubTitle.setTypeface(generalHelper.loadTypeface(AppConstants.robotoRegularFont));

        // These titles come from the intent; onSuccess later replaces the subtitle when the
        // response's times change the status.
        toolbarTitle.setText(contestTitle);
        toolbarSubTitle.setText(contestSubTitle);
        int swipeColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));

        swipeRefreshLayout.setColorSchemeColors(swipeColor);

        AnimationUtils.loadAnimation(appContext, R.anim.slide_up_fast);
        AnimationUtils.loadAnimation(appContext, R.anim.slide_down_fast);

        confettiView = findViewById(R.id.viewKonfetti);
        if (!(endMilli == null || endMilli.equalsIgnoreCase(""))) {
            boolean isExpired = (generalHelper.isExpired(Long.valueOf(endMilli)));

        }

    }

    /**
     * Requests one page of this contest's entries. When the network is down it only resets the
     * loading UI and the empty state. On success, page 0 replaces the list and header data, later
     * pages append, and currentPage and hasMorePages are advanced for the next call.
     */
    public void loadFeeds(int page, String sortOrder) {
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            // The empty-state icon goes back to the contest icon, replacing the offline icon a
            // previous call may have set.
            emptyImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.empty_contest_icon));
            // The full-screen progress bar shows only for the first page and only when the swipe
            // spinner is not already showing.
            if (page == 0) {
                if (!swipeRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }

            // The request body carries the derived status, contestId and the page number as a
            // string; sort is added only when a sort order is chosen.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.status = contestStatus;
            bodyParameterClass.contestId = contestId;
            bodyParameterClass.current_page = "" + page;

            if (!sortOrder.isEmpty()) {
                bodyParameterClass.sort = sortOrder;
            }

            feedApi.postRequest(hostActivity, "contest_by_id", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    progressBar.setVisibility(View.GONE);
                    feedRecyclerView.setVisibility(View.VISIBLE);
                    // The list is cleared before the status code is checked, so a page-0 response
                    // with a non-200 status also leaves the list empty.
                    if (page == 0) {
                        if (feeds != null)
                            feeds.clear();
                    }
                    if (feedAdapter != null) {
                        if (feedAdapter.isLoaderVisible) {
                            feedAdapter.hideLoader();
                        }
                    }

                    // The refresh spinner and loader row are stopped whatever the outcome, before
                    // the response is examined.
                    swipeRefreshLayout.setRefreshing(false);
                    if (mainResponse != null) {
                        // Only a 200 response with data updates the header, rules and list; any
                        // other status goes to handleErrorStatus further down.
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + mainResponse.getStatus());
                                Data data = mainResponse.getData();
                                String imageLink = "";
                                String captionTitle = "";
                                if (data != null) {
                                    if (data.getContestInfo() != null) {
                                        ContestInfo contestInfo = data.getContestInfo();
                                        // Width and height default to 0 when absent, and
                                        // Integer.parseInt throws NumberFormatException on
                                        // non-numeric text. The image URL is IMAGE_BASE_URL +
                                        // "contest/" + saved event id + "/" + content, and the
                                        // view height comes from getDialogSize with height passed
                                        // before width.
                                        if (contestInfo.getContent() != null && !contestInfo.getContent().isEmpty()) {
                                            int imgWidth = 0, imgHeight = 0;
                                            if (contestInfo.getWidth() != null && !contestInfo.getWidth().isEmpty()) {
                                                imgWidth = Integer.parseInt(contestInfo.getWidth());
                                            }
                                            if (contestInfo.getHeight() != null && !contestInfo.getHeight().isEmpty()) {
                                                imgHeight = Integer.parseInt(contestInfo.getHeight());
                                            }
                                            photoCardImage.getLayoutParams().height = generalHelper.getDialogSize(hostActivity, imgHeight, imgWidth);
                                            photoCardLayout.setVisibility(View.VISIBLE);
                                            imageLink = ApiClient.IMAGE_BASE_URL + "contest/" + generalHelper.getSavedString(AppConstants.eventId) + "/" + contestInfo.getContent();
                                            ImageLoader imageLoader = new ImageLoader(photoCardImage, circularProgressBar);
                                            imageLoader.load(imageLink, imageRequestOptions, hostActivity, appContext);
                                        } else {
                                            photoCardLayout.setVisibility(View.GONE);
                                        }
                                        // The caption is HTML converted by convertHtmlTags. Its
                                        // line count is only known after layout, so the check is
                                        // posted to run once the TextView has been measured.
                                        if (contestInfo.getCaption() != null && !contestInfo.getCaption().isEmpty()) {
                                            captionTitle = contestInfo.getCaption();
                                            captionText.setText(Html.fromHtml(GeneralHelper.convertHtmlTags(captionTitle)));
                                            captionText.setVisibility(View.VISIBLE);
                                            captionText.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // More than five lines shows the toggle reading
                                                    // "less", meaning the caption is currently shown in
                                                    // full.
                                                    if (captionText.getLineCount() > 5) {
                                                        expandTextView.setText("less");
                                                        expandTextView.setVisibility(View.VISIBLE);
                                                    } else {
                                                        expandTextView.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                            expandTextView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The toggle flips between a five-line clamp
                                                    // labelled "...more" and unlimited lines labelled
                                                    // "less", comparing against the exact label it set.
                                                    if (expandTextView.getText().equals("less")) {
                                                        captionText.setMaxLines(5);
                                                        captionText.setSelected(false);
                                                        expandTextView.setText("...more");
                                                    } else {
                                                        captionText.setSelected(true);
                                                        captionText.setMaxLines(Integer.MAX_VALUE);
                                                        expandTextView.setText("less");
                                                    }
                                                }
                                            });
                                        } else {
                                            captionText.setVisibility(View.GONE);
                                            expandTextView.setVisibility(View.GONE);
                                        }
                                        // The header block disappears only when neither an image
                                        // link nor a caption was found; the empty-state check
                                        // below relies on this visibility.
                                        if (imageLink.isEmpty() && captionTitle.isEmpty()) {
                                            contestImageTextLayout.setVisibility(View.GONE);
                                        } else {
                                            contestImageTextLayout.setVisibility(View.VISIBLE);
                                        }

                                        // The same status rules as in onCreate, now fed with the
                                        // response's times, which replace the intent's values.
                                        // Each match also updates the toolbar subtitle at once.
                                        if (contestInfo.getStartMili() != null && !contestInfo.getStartMili().isEmpty()) {
                                            startMilli = contestInfo.getStartMili();
                                            if (generalHelper.isFuture(Long.parseLong(startMilli))) {
                                                contestStatus = "UPCOMING";
                                                contestSubTitle = getResources().getString(R.string.starts_at) + " " + generalHelper.formatDateTimeShort(startMilli, generalHelper.getSavedString(AppConstants.timezoneName));
                                                toolbarSubTitle.setText(contestSubTitle);
                                            }
                                        }

                                        if (contestInfo.getEndMili() != null && !contestInfo.getEndMili().isEmpty()) {
                                            endMilli = contestInfo.getEndMili();
                                            if (!startMilli.isEmpty() && !endMilli.isEmpty()) {
                                                if (generalHelper.isWithinTimeRange(Long.parseLong(startMilli), Long.parseLong(endMilli))) {
                                                    contestStatus = "ONGOING";
                                                    contestSubTitle = generalHelper.getContestTimeLeft(ContestFeedPostActivity.this, Long.valueOf(endMilli.trim()), true);
                                                    toolbarSubTitle.setText(contestSubTitle);
                                                }
                                            }
                                            if (!endMilli.isEmpty() && generalHelper.isExpired(Long.parseLong(endMilli))) {
                                                contestStatus = "ENDED";
                                                contestSubTitle = getResources().getString(R.string.ended_on) + " " + generalHelper.formatDateTimeShort(endMilli, generalHelper.getSavedString(AppConstants.timezoneName));
                                                toolbarSubTitle.setText(contestSubTitle);
                                            }
                                        }

                                        // A documentation file makes hasDocument true and stores
                                        // its URL. invalidateOptionsMenu makes
                                        // onPrepareOptionsMenu re-read hasDocument, while the
                                        // direct setVisible call covers a menu item that is
                                        // already cached.
                                        if (contestInfo.getDocumentationFile() != null && !contestInfo.getDocumentationFile().isEmpty()) {
                                            documentUrl = data.getContestInfo().getDocumentationFile();
                                            if (documentMenuItem != null)
                                                documentMenuItem.setVisible(true);
                                            hasDocument = true;
                                            invalidateOptionsMenu();
                                            // The custom web link field is parsed as an integer
                                            // document type; non-numeric text throws
                                            // NumberFormatException.
                                            if (contestInfo.getCustom_web_link() != null && !contestInfo.getCustom_web_link().isEmpty()) {
                                                documentType = Integer.parseInt(contestInfo.getCustom_web_link());
                                            }
                                        } else {
                                            documentType = -1;
                                            documentUrl = "";
                                            if (documentMenuItem != null)
                                                documentMenuItem.setVisible(false);
                                            hasDocument = false;
                                            invalidateOptionsMenu();
                                        }
                                        // Example: with isMultipleEntries 0 and isPosted "YES",
                                        // the button is hidden. With 0 and "NO" it shows only
                                        // while ONGOING, and canParticipate is false, so starting
                                        // an upload hides it. Any other value, such as 1 or a null
                                        // isPosted, sets canParticipate true and the button shows
                                        // only while ONGOING. A null isMultipleEntries hides the
                                        // button.
                                        if (contestInfo.getIsMultipleEntries() != null) {
                                            if (contestInfo.getIsMultipleEntries() == 0 && contestInfo.getIsPosted() != null && contestInfo.getIsPosted().equalsIgnoreCase("YES")) {
                                                participateHidden = true;
                                                canParticipate = false;
                                                participateLayout.setVisibility(View.GONE);
                                            } else {
                                                if (contestInfo.getIsMultipleEntries() == 0 && contestInfo.getIsPosted() != null && contestInfo.getIsPosted().equalsIgnoreCase("NO")) {
                                                    canParticipate = false;
                                                    if (contestStatus.equalsIgnoreCase("ONGOING")) {
                                                        participateHidden = false;
                                                        participateLayout.setVisibility(View.VISIBLE);
                                                    } else {
                                                        participateHidden = true;
                                                        participateLayout.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    canParticipate = true;
                                                    if (contestStatus.equalsIgnoreCase("ONGOING")) {
                                                        participateHidden = false;
                                                        participateLayout.setVisibility(View.VISIBLE);
                                                    } else {
                                                        participateHidden = true;
                                                        participateLayout.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        } else {
                                            participateHidden = true;
                                            participateLayout.setVisibility(View.GONE);
                                        }
                                        // Missing limits become "0" instead of keeping the
                                        // previous value, unlike the attachment type and video
                                        // duration below.
                                        if (contestInfo.getMaxChar() != null && !contestInfo.getMaxChar().isEmpty()) {
                                            maxChars = contestInfo.getMaxChar();
                                        } else {
                                            maxChars = "0";
                                        }
                                        if (contestInfo.getMinChar() != null && !contestInfo.getMinChar().isEmpty()) {
                                            minChars = contestInfo.getMinChar();
                                        } else {
                                            minChars = "0";
                                        }

                                        if (contestInfo.getIsAttachmentMandatory() != null)
                                            attachmentMandatory = contestInfo.getIsAttachmentMandatory();

                                        if (contestInfo.getIsAttendeeCanComment() != null)
                                            attendeeCanComment = contestInfo.getIsAttendeeCanComment();

                                        if (contestInfo.getAttachmentType() != null && !contestInfo.getAttachmentType().isEmpty()) {
                                            attachmentType = contestInfo.getAttachmentType();
                                        }
                                        if (contestInfo.getVideoDuration() != null && !contestInfo.getVideoDuration().isEmpty()) {
                                            videoDuration = contestInfo.getVideoDuration();
                                        }
                                    }

                                    // The first non-empty page creates the adapter, and later
                                    // pages only notify it. A success with an empty page leaves
                                    // isLoading as it was.
                                    if (data.getFeeds() != null) {
                                        if (data.getFeeds().size() > 0) {
                                            feeds.addAll(data.getFeeds());
                                            if (feedAdapter == null) {
                                                feedAdapter = new FeedListAdapter(feeds, hostActivity, appContext, attendeeCanComment, feedRecyclerView, layoutManager, "EntryContest", contestStatus,
                                                        endMilli, contestId);
                                                feedRecyclerView.setAdapter(feedAdapter);
                                            } else {
                                                feedAdapter.notifyDataSetChanged();
                                            }
                                            // On success, isLoading goes back to false only when
                                            // a page brings at least one feed; a failure or being
                                            // offline resets it too.
                                            isLoading = false;
                                        }
                                    }


                                    // 500 ms after a page-0 success, the pending posts are
                                    // re-added when the end time is unknown or not yet passed.
                                    // Every refresh and sort reaches this path again.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (endMilli == null || endMilli.equalsIgnoreCase("") || !generalHelper.isExpired(Long.valueOf(endMilli))) {
                                                if (page == 0) {
                                                    postPendingFeeds();
                                                }
                                            }
                                        }
                                    }, 500);

                                    // totalPages is reset on page 0 so a value from an earlier
                                    // sort or refresh cannot carry over when the response omits
                                    // it.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    // The menu is prepared again so the filter item reflects the
                                    // adapter's new item count and the current status.
                                    invalidateOptionsMenu();
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // When the participate button is hidden the adapter gets (1,
                                    // 0); otherwise it gets the page just loaded and the total.
                                    if (feedAdapter != null) {
                                        if (participateLayout.getVisibility() == View.GONE) {
                                            feedAdapter.updatePagination(1, 0);
                                        } else {
                                            feedAdapter.updatePagination(page, totalPages);
                                        }
                                    }
                                    // Example with totalPages 3: page 0 gives 2 != 0, so
                                    // currentPage becomes 1; page 1 moves it to 2; on page 2, 2 ==
                                    // 2 sets hasMorePages true and paging stops. A totalPages of
                                    // -1 never stops it, and 0 stops it at once.
                                    if (totalPages == 0) {
                                        hasMorePages = true;
                                    } else if (totalPages == -1 || totalPages - 1 != currentPage) {
                                        currentPage++;
                                        hasMorePages = false;
                                    } else {
                                        hasMorePages = true;
                                    }
                                }

                            }
                        } else {
                            // A non-200 status is handed to handleErrorStatus with the status and
                            // message as strings; the empty-state check below still runs.
                            generalHelper.handleErrorStatus(hostActivity, appContext, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                        }
                        // With no entries, noResultLayout shows only if the header is hidden too,
                        // so a contest with an image or caption but no entries still shows its
                        // header.
                        if (feeds == null || feeds.size() == 0) {
                            feedRecyclerView.setVisibility(View.GONE);
                            if (contestImageTextLayout.getVisibility() == View.GONE) {
                                noResultLayout.setVisibility(View.VISIBLE);
                            } else {
                                noResultLayout.setVisibility(View.GONE);
                            }
                        } else {
                            feedRecyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                            // DownloadTracker records that the automatic winner animation was
                            // shown for this contest. isWinnerDeclared needs the contest info to
                            // report "1".
                            DownloadTracker downloadTracker = DownloadTracker.getInstance(appContext);
                            boolean isWinnerAnimationAlreadyShown = downloadTracker.isRecorded("WINNER_ANIMATION", contestId, "CONTEST_ENTRY");
                            boolean isWinnerDeclared = mainResponse.getData().getContestInfo() != null && mainResponse.getData().getContestInfo().getIsWinnerDeclared() != null && mainResponse.getData().getContestInfo().getIsWinnerDeclared().equalsIgnoreCase("1");

                            // It runs on page 0 when the intent forced it, or when the contest has
                            // ENDED, a winner is declared, and the animation was not shown in this
                            // instance nor recorded before.
                            if (page == 0 && (showWinnerAnimation.equalsIgnoreCase("YES") || (!winnerAnimationShown && !isWinnerAnimationAlreadyShown && contestStatus.equalsIgnoreCase("ENDED") && isWinnerDeclared))) {
                                // A forced showing marks winnerAnimationShown, which skips the
                                // record call below, so only the automatic showing is recorded and
                                // later loads see isRecorded return true.
                                if (showWinnerAnimation.equalsIgnoreCase("YES")) {
                                    winnerAnimationShown = true;
                                    showWinnerAnimation = "NO";
                                }
                                if (!winnerAnimationShown) {
                                    downloadTracker.record("WINNER_ANIMATION", contestId, "CONTEST_ENTRY");
                                }
                                showWinnerAnimation = "NO";

                                // stream confetti from the top edge, then burst from the centre
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Four fixed colours, circles of one size, random
                                        // directions and a 2000 ms lifetime with fade-out. The
                                        // emitter spans from 50 px left of the view to 50 px past
                                        // its right edge at y = -50, so particles enter from above
                                        // across the full width.
                                        ParticleSystem emitterConfetti1 = confettiView.build()
                                                .addColors(new int[]{Color.parseColor("#ffc65b"), Color.parseColor("#7ac6a3"), Color.parseColor("#4cc1d8"), Color.parseColor("#93638c")})
                                                .setDirection(0, 359)
                                                .setSpeed(1f, 5f)
                                                .setFadeOutEnabled(true)
                                                .setTimeToLive(2000L)
                                                .addShapes(Shape.CIRCLE)
                                                .addSizes(new Size(12, 5f))
                                                .setPosition(-50f, Float.valueOf(confettiView.getWidth() + 50f), -50f, -50f);

                                        // Streams 100 particles per second for 2000 ms, starting
                                        // 500 ms after the page arrived.
                                        emitterConfetti1.streamFor(100, 2000);

                                        // 700 ms after the stream starts, a single burst of 100
                                        // particles is emitted from the view's centre, computed as
                                        // its X/Y plus half its width/height.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ParticleSystem emitterConfetti2 = confettiView.build()
                                                        .addColors(new int[]{Color.parseColor("#ffc65b"), Color.parseColor("#7ac6a3"), Color.parseColor("#4cc1d8"), Color.parseColor("#93638c")})
                                                        .setDirection(0, 359)
                                                        .setSpeed(1f, 5f)
                                                        .setFadeOutEnabled(true)
                                                        .setTimeToLive(2000L)
                                                        .addShapes(Shape.CIRCLE)
                                                        .addSizes(new Size(12, 5f))
                                                        .setPosition((float) (confettiView.getX() + (confettiView.getWidth() / 2)), (float) (confettiView.getY() + (confettiView.getHeight() / 2)));

                                                emitterConfetti2.burst(100);
                                            }
                                        }, 700);

                                    }
                                }, 500);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    // On failure the spinner, loader row and isLoading are reset, so a later
                    // scroll or refresh can try again; currentPage is not advanced.
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    if (feedAdapter != null) {
                        if (feedAdapter.isLoaderVisible) {
                            feedAdapter.hideLoader();
                        }
                    }
                    if (feeds == null || feeds.size() == 0) {
                        feedRecyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    } else {
                        feedRecyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline, the empty state shows the internet icon and no request is made; existing
            // entries stay visible.
            emptyImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.internet));
            progressBar.setVisibility(View.GONE);
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            if (feedAdapter != null) {
                if (feedAdapter.isLoaderVisible) {
                    feedAdapter.hideLoader();
                }
            }
            if (feeds == null || feeds.size() == 0) {
                feedRecyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            } else {
                feedRecyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced with one carrying the saved language, so resources resolve
        // in that language from the start.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    public void onBackPressed() {
        // If getTopTorritraActivity returns this class's name, the whole task is closed and the
        // main screen is opened instead of returning. Otherwise a non-empty cameFrom other than
        // "NotificationScreenPushMsg" returns normally, as does an event_id that still matches the
        // saved event id; every other case also reopens the main screen.
        ChatApplication contextForFinish = (ChatApplication) getApplication();
        if (contextForFinish.getTopTorritraActivity(ContestFeedPostActivity.class.getName()).equalsIgnoreCase(ContestFeedPostActivity.class.getName())) {
            finishAffinity();
            Intent intent = new Intent(ContestFeedPostActivity.this, MainActivityWithSidePanel.class);
            startActivity(intent);
        } else if (!cameFrom.isEmpty() && !cameFrom.equals("NotificationScreenPushMsg")) {
            super.onBackPressed();
        } else if (eventId != null && !eventId.isEmpty() && generalHelper.getSavedString(AppConstants.eventId).equals(eventId)) {
            super.onBackPressed();
        } else {
            finishAffinity();
            Intent intent = new Intent(ContestFeedPostActivity.this, MainActivityWithSidePanel.class);
            startActivity(intent);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is applied again whenever the screen returns to the foreground.
        LocaleHelper.applySavedLanguage(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_contest, menu);
        // The items start in whatever state the menu resource declares; onPrepareOptionsMenu sets
        // their real visibility.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static fields stops later upload and feed events from reaching a destroyed
        // activity.
        feedListener = null;
        pageListener = null;
        uploadListener = null;

    }

    /**
     * Caches the menu items for onSuccess. Filter is shown only when an adapter exists, its getItemCount() is
     * positive and the contest has not ENDED. Leaderboard is always hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem leaderBoardItem = menu.findItem(R.id.leaderboard);
        documentMenuItem = menu.findItem(R.id.document);
        filterMenuItem = menu.findItem(R.id.filter);
        if (feedAdapter != null) {
            if (feedAdapter.getItemCount() > 0) {
                if (!contestStatus.equalsIgnoreCase("ENDED")) {
                    filterMenuItem.setVisible(true);
                } else {
                    filterMenuItem.setVisible(false);

                }
            } else {
                filterMenuItem.setVisible(false);
            }
        } else {
            filterMenuItem.setVisible(false);
        }
        if (leaderBoardItem != null)
            leaderBoardItem.setVisible(false);
        if (hasDocument) {
            documentMenuItem.setVisible(true);
        } else {
            documentMenuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The document item opens ContestDocumentActivity with the type and URL taken from the
        // last response; the filter item opens the sort sheet.
        if (item.getItemId() == R.id.document) {
            Intent intent = new Intent(appContext, ContestDocumentActivity.class);
            intent.putExtra("title", getResources().getString(R.string.entry_document));
            intent.putExtra("camefrom", "quiz");
            intent.putExtra("contestId", contestId);
            intent.putExtra("typeOfDoc", documentType);
            intent.putExtra("url", documentUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (item.getItemId() == R.id.filter) {
            showSortDialog();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onFeedsLoaded(int pageNumber, String hitsCount, List<Feed> feeds) {
        if (!(feedAdapter == null) && !(feedRecyclerView == null)) {
            feedRecyclerView.scrollToPosition(0);
        }

        if (hitsCount.equalsIgnoreCase("YES")) {
            if (this.feeds != null && this.feeds.size() > 0) {
                feedRecyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            } else {
                feedRecyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Applies one change reported for a single entry, matched by id with case ignored. The action
     * picks which change: delete, comment count up or down, like added or removed, or a pin
     * change. Only the first match is changed, and the adapter is told about that row alone except
     * when unpinning.
     */
    @Override
    public void onFeedUpdated(int postion, String status, String action, Feed feed) {

        // Only the first feed whose id matches (case ignored) is removed, from both the list and
        // the adapter. The participate button is then revealed, while the contest is ONGOING, if
        // it was hidden.
        if (action.equalsIgnoreCase("delete")) {
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i) != null) {
                        if (feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                            feeds.remove(i);
                            if (feedAdapter != null)
                                feedAdapter.notifyItemRemoved(i);
                            if (contestStatus.equalsIgnoreCase("ONGOING"))
                                showParticipateButton();
                            break;
                        }
                    }
                }
            }

            if (feeds != null && feeds.size() > 0) {
                feedRecyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            } else {
                feedRecyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }


        }
        if (action.equalsIgnoreCase("comment_add")) {
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i) != null) {
                        if (feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                            // The stored comment count is parsed as an integer and rewritten as a
                            // string one higher; non-numeric text throws NumberFormatException.
                            // comment_delete below does the same minus one, without a lower bound.
                            feeds.get(i).setCommentCount((String.valueOf(Integer.parseInt(feeds.get(i).getCommentCount()) + 1)));
                            if (feedAdapter != null)
                                feedAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }


        if (action.equalsIgnoreCase("comment_delete")) {
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i) != null) {
                        if (feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                            feeds.get(i).setCommentCount((String.valueOf(Integer.parseInt(feeds.get(i).getCommentCount()) - 1)));
                            if (feedAdapter != null)
                                feedAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }

        if (action.equals("like_add")) {
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i) != null) {
                        if (feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                            // The like count is taken from the reported feed rather than
                            // incremented, with "0" when it is null; like_remove follows the same
                            // rule and sets isLiked to "NO".
                            System.out.println("previous likes " + (Integer.parseInt(feeds.get(i).getLikes())));
                            if (!(feed.getLikes() == null)) {
                                feeds.get(i).setLikes((String.valueOf(feed.getLikes())));
                            } else {
                                feeds.get(i).setLikes("0");
                            }
                            feeds.get(i).setIsLiked("YES");
                            if (feedAdapter != null)
                                feedAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }

        if (action.equals("like_remove")) {
            if (feedAdapter != null) {
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i) != null) {
                        if (feeds.get(i).getId() != null && feeds.get(i).getId().equalsIgnoreCase(feed.getId())) {
                            if (!(feed.getLikes() == null)) {
                                feeds.get(i).setLikes((String.valueOf(feed.getLikes())));
                            } else {
                                feeds.get(i).setLikes("0");
                            }
                            feeds.get(i).setIsLiked("NO");
                            if (feedAdapter != null)
                                feedAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
        if (action.equalsIgnoreCase("updatePosition")) {

            // The postion argument must be a valid index into feeds. "YES" or "1" pins through the
            // adapter; any other status clears isPinned on that entry and redraws the whole list.
            if (feedAdapter != null) {
                if (status.equalsIgnoreCase("YES") || status.equalsIgnoreCase("1")) {
                    feedAdapter.pinFeed(postion);
                } else {
                    feeds.get(postion).setIsPinned("0");
                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onUploadStarted(String uploadId, String info, String filePath, String url, String title, String description, String videoUrl, String secType, String type, String status, String question, String pollStartMilli, String pollEndMilli, String commaSeperatedOption, String isOther, String pollType, ArrayList<String> pollOptions) {
        Feed feed = new Feed();
        feed.setUploadId(uploadId);
        feed.setContestId(contestId);
        if (type.equals("PHOTO") || type.equals("SELFIE")) {
            feed.setMediaPath(filePath);
        } else if (type.equals("VIDEO")) {
            feed.setVideoSubType(secType);
            if (secType.equalsIgnoreCase("YOUTUBE")) {
                feed.setImageUrl(filePath);
                feed.setVideo(videoUrl);
            } else if (secType.equalsIgnoreCase("NATIVE")) {
                feed.setMediaPath(filePath);
            }
        } else if (type.equalsIgnoreCase("POLLS")) {
            feed.setPollQuestion(question);
            feed.setPollStartMilli(pollStartMilli);
            feed.setPollEndMilli(pollEndMilli);
            feed.setPollCommaSperatedOption(commaSeperatedOption);
            feed.setPollIsOther(isOther);
            feed.setPollType(pollType);
        } else if (type.equalsIgnoreCase("INTRO")) {
            feed.setIntroType(secType);
        } else {
            feed.setImageUrl(filePath);
        }
        feed.setFeedType(type);
        feed.setInfo(info);
        feed.setUrl(url);
        feed.setTitle(title);
        feed.setDescription(description);
        feed.setUploading(true);
        feed.setUploadStatus(status);
        // Without an adapter, the list is cleared and a new adapter is created so the placeholder
        // is the only entry shown.
        if (feedAdapter != null) {
            feedAdapter.addFeed(feed);
        } else {
            feeds.clear();
            feedAdapter = new FeedListAdapter(feeds, hostActivity, appContext, attendeeCanComment,
                    feedRecyclerView, layoutManager, "EntryContest", contestStatus, endMilli, contestId);
            feedRecyclerView.setAdapter(feedAdapter);
            if (feedAdapter != null) {
                feedAdapter.addFeed(feed);
            }
            if (!(feeds == null) && feedAdapter.getItemCount() != 0) {
                feedRecyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            } else {
                emptyImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.empty_contest_icon));
                feedRecyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }
        // The button is hidden only when the contest allows a single entry; see canParticipate.
        hideParticipateButton();


    }

    /**
     * Does nothing when canParticipate is true, so contests that take several entries keep the
     * button visible.
     */
    public void hideParticipateButton() {
        if (!canParticipate) {
            participateHidden = true;
            participateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a bottom sheet with two checkboxes used as a two-way choice between recent and most
     * liked. Picking one reloads from page 0 with the new sortOrder; unchecking the current one
     * goes back to the server's default order.
     */
    public void showSortDialog() {


        View view = getLayoutInflater().inflate(R.layout.bottomsheet_agenda_sort, null);
        BottomSheetDialog sortDialog = new BottomSheetDialog(this);
        sortDialog.setContentView(view);
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        CheckBox rdMostLiked = view.findViewById(R.id.rdMostLiked);
        CheckBox rdRecentFirst = view.findViewById(R.id.rdRecentFirst);

        tvHeader.setText(getResources().getString(R.string.sort_entries_by));
        rdRecentFirst.setText(getResources().getString(R.string.recent));
        // Unchecked boxes are tinted grey and checked ones take the event colour.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                Color.parseColor("#C8C8C8"),
                Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        tvHeader.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        CompoundButtonCompat.setButtonTintList(rdMostLiked, colorStateList);
        CompoundButtonCompat.setButtonTintList(rdRecentFirst, colorStateList);

        // The boxes are pre-checked from the current sortOrder; with "" neither is checked.
        if (sortOrder.equalsIgnoreCase("1")) {
            rdRecentFirst.setChecked(true);
            rdMostLiked.setChecked(false);
        } else {
            rdRecentFirst.setChecked(false);
        }
        if (sortOrder.equalsIgnoreCase("2")) {
            rdMostLiked.setChecked(true);
            rdRecentFirst.setChecked(false);
        } else {
            rdMostLiked.setChecked(false);
        }


        rdRecentFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed filters out programmatic changes, so the setChecked call that clears
                // the other box does not start a second reload.
                if (compoundButton.isPressed()) {
                    try {
                        sortDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Paging is reset and feedAdapter dropped, so the page-0 success clears feeds
                    // and builds a fresh adapter in the new order.
                    currentPage = 0;
                    isLoading = false;
                    hasMorePages = false;
                    totalPages = 0;
                    feedAdapter = null;
                    if (b) {
                        sortOrder = "1";
                        rdMostLiked.setChecked(false);
                    } else {
                        sortOrder = "";
                    }

                    loadFeeds(currentPage, sortOrder);
                }

            }
        });

        rdMostLiked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    try {
                        sortDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    currentPage = 0;
                    isLoading = false;
                    hasMorePages = false;
                    totalPages = 0;
                    feedAdapter = null;
                    if (b) {
                        sortOrder = "2";
                        rdRecentFirst.setChecked(false);
                    } else {
                        sortOrder = "";
                    }

                    loadFeeds(currentPage, sortOrder);
                }

            }
        });

        sortDialog.show();
    }

    /**
     * Does nothing unless the button was hidden, so participateHidden stays in step with the
     * layout's visibility.
     */
    public void showParticipateButton() {
        if (participateHidden) {
            participateHidden = false;
            participateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each pending entry is rebuilt as a Feed and marked "Posting" in the database. That status
     * then makes swipe refresh refuse to reload. With no pending entries, contestVideoUploading is
     * cleared.
     */
    public void postPendingFeeds() {

        if (pendingPosts != null && pendingPosts.size() > 0) {
            for (int i = 0; i < pendingPosts.size(); i++) {
                if (pendingPosts.get(i) != null) {
                    Feed feed = new Feed();
                    feed.setUploadId(pendingPosts.get(i).getUploadId());
                    feed.setContestId(contestId);
                    feed.setFeedType(pendingPosts.get(i).getFeedType());
                    feed.setContestId(contestId);
                    feed.setInfo(pendingPosts.get(i).getInfo());
                    // Each pending row is rebuilt to match the Feed shape onUploadStarted
                    // produces, with VIDEO, LINKS, PHOTO, INTRO and POLLS each copying their own
                    // fields.
                    if (pendingPosts.get(i).getFeedType() != null) {
                        if (pendingPosts.get(i).getFeedType().equals("VIDEO")) {
                            feed.setVideoSubType(pendingPosts.get(i).getSubType());
                            if (pendingPosts.get(i).getSubType().equals("YOUTUBE")) {
                                feed.setVideo(pendingPosts.get(i).getVideo());
                                feed.setImageUrl(pendingPosts.get(i).getFilePath());
                            } else if (pendingPosts.get(i).getSubType().equalsIgnoreCase("NATIVE")) {
                                feed.setMediaPath(pendingPosts.get(i).getFilePath());
                            }
                        }

                        if (pendingPosts.get(i).getFeedType().equals("LINKS")) {
                            feed.setImageUrl(pendingPosts.get(i).getFilePath());
                        }

                        if (pendingPosts.get(i).getFeedType().equals("PHOTO")) {
                            feed.setMediaPath(pendingPosts.get(i).getFilePath());
                        }
                        if (pendingPosts.get(i).getFeedType().equals("INTRO")) {
                            feed.setIntroType(pendingPosts.get(i).getSubType());
                        }
                        if (pendingPosts.get(i).getFeedType().equalsIgnoreCase("POLLS")) {
                            feed.setPollQuestion(pendingPosts.get(i).getPollQuestion());
                            feed.setPollStartMilli(pendingPosts.get(i).getPollStartMilli());
                            feed.setPollEndMilli(pendingPosts.get(i).getPollEndMilli());
                            feed.setPollCommaSperatedOption(pendingPosts.get(i).getPollOptions());
                            feed.setPollIsOther(pendingPosts.get(i).getPollIsOther());
                            feed.setPollType(pendingPosts.get(i).getPollType());
                        }
                    }
                    feed.setUrl(pendingPosts.get(i).getUrl());
                    feed.setTitle(pendingPosts.get(i).getTitle());
                    feed.setDescription(pendingPosts.get(i).getDescription());


                    // Every row is marked "Posting" in the database whether or not it is added to
                    // the list, so swipe refresh is blocked from then on.
                    if (pendingPosts.get(i).getFeedType().equals("VIDEO")) {
                        if (pendingPosts.get(i).getSubType().equalsIgnoreCase("NATIVE")) {
                            feed.setUploading(true);
                            feed.setUploadStatus("Posting");
                            feedDatabase.updateStatus(pendingPosts.get(i).getUploadId(), contestId, pendingPosts.get(i).getFeedType(), "Posting");
                            // A NATIVE video is only added to the list while
                            // AppConstants.nativeVideoUploading is false.
                            if (!AppConstants.nativeVideoUploading) {
                                if (feedAdapter != null) {
                                    feedAdapter.addFeed(feed);
                                } else {
                                    feeds.clear();
                                    feeds.add(feed);
                                    feedAdapter = new FeedListAdapter(feeds, hostActivity, appContext, attendeeCanComment, feedRecyclerView, layoutManager, "EntryContest", contestStatus,
                                            endMilli, contestId);
                                    feedRecyclerView.setAdapter(feedAdapter);
                                }
                            }

                        } else {
                            feed.setUploading(true);
                            feed.setUploadStatus("Posting");
                            feedDatabase.updateStatus(pendingPosts.get(i).getUploadId(), contestId, pendingPosts.get(i).getFeedType(), "Posting");
                            if (feedAdapter != null) {
                                feedAdapter.addFeed(feed);
                            } else {
                                feeds.clear();
                                feeds.add(feed);
                                feedAdapter = new FeedListAdapter(feeds, hostActivity, appContext, attendeeCanComment, feedRecyclerView, layoutManager, "EntryContest", contestStatus,
                                        endMilli, contestId);
                                feedRecyclerView.setAdapter(feedAdapter);
                            }
                        }

                    } else {
                        // Types other than VIDEO are added only when an adapter already exists; no
                        // adapter is created for them.
                        feed.setUploading(true);
                        feed.setUploadStatus("Posting");
                        feedDatabase.updateStatus(pendingPosts.get(i).getUploadId(), contestId, pendingPosts.get(i).getFeedType(), "Posting");
                        if (feedAdapter != null) {
                            feedAdapter.addFeed(feed);
                        }
                    }
                    // The list is made visible once any non-null pending row has been processed,
                    // even if it was not added.
                    feedRecyclerView.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                }
            }
        } else {
            ApiClient2.contestVideoUploading = false;
        }


    }


}
