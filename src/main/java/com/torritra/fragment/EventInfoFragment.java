/*
 * Shows one event's details: name, date range, a countdown to the start, address with map
 * directions, an HTML description in a WebView, and an auto-rotating banner pager. onCreateView
 * reads the launch arguments, loads the theme colour and fonts, and wires every view in initViews.
 * It then fills the views either from a network call through ApiClient3, when opened from a
 * notification, or from the first StateCallResponse cached in Realm. Both paths apply the same
 * rendering steps, in the loadEventInfo callback and in showEventInfo. The toolbar fades in as the
 * page scrolls, banners advance on a java.util.Timer whose task posts to the UI thread, and
 * onDestroyView cancels the banner task and the countdown.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.profile.fields.BannerPagerAdapter;

import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.indicator_instagram.ScrollingPagerIndicator;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.ScrollCallback;
import com.torritra.helper.scrolling.ScrollEvents;
import com.torritra.helper.scrolling.ScrollUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.EventBanner;
import com.torritra.models.statecall.StateCallResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

/**
 * Implements ScrollEvents.ScrollListener so the ObservableScrollView can report scroll offsets,
 * which drive the toolbar fade in onScrollChanged.
 */
public class EventInfoFragment extends Fragment implements ScrollEvents.ScrollListener {

    /**
     * toolbar starts transparent and fades in with scrolling; createPostToolbar is a solid,
     * theme-coloured bar that is hidden while loading and shown again on the empty, failure and
     * offline states so the user can still navigate.
     */
    private Toolbar createPostToolbar, toolbar;
    private Context context;
    private Window window;
    /**
     * Shared helper for saved preferences, fonts, date formatting, time zone conversion and
     * popups; created in onCreateView before any view setup, because initViews reads the saved
     * event colour through it.
     */
    private GeneralHelper helper;
    private ApiClient3 apiClient;
    private Typeface bodyTypeface;
    private Typeface labelTypeface;
    private Typeface numberTypeface;
    private ProgressBar progressBar;
    private LinearLayout mainContentLayout, aboutLayout;
    private RelativeLayout blankLayout;
    /**
     * navigationIcon is the round button over the banner; its background must be a
     * GradientDrawable because initViews recolours it with that cast.
     */
    private ImageView navigationIcon, emptyImage, directionIcon, dateIcon, addressIcon;
    private TextView toolbarTitle, emptyText, nameText, addressText, dateText, directionText;
    private Button joinNowButton;
    private LinearLayout addressLayout, directionLayout, joinNowLayout;
    /**
     * Row holding the event date; its final visibility is decided by saved settings as well as by
     * whether any date exists.
     */
    private LinearLayout infoDataLayout;
    private ViewPager bannerPager;
    private ScrollingPagerIndicator bannerIndicator;
    private LinearLayout indicatorLayout;
    private LinearLayout eventInfoLayout;
    /**
     * Static banner image shown until, or instead of, the banner pager when the event has no
     * banners.
     */
    private ImageView placeholderImage;
    /**
     * Holds the hand-built dot ImageViews created by createIndicatorDots; hidden when there is at
     * most one banner.
     */
    private LinearLayout pagerDotsLayout;
    private Activity activity;
    private ObservableScrollView scrollView;
    private WebView descriptionWebView;
    /**
     * Tag of the calling screen. "MainActivityWithSidePanel" makes the navigation controls toggle
     * the drawer, "NotificationMainActivity" forces a network load, and any other value makes them
     * act as Back. Bundle.getString with a default returns "" for a missing or null entry, so the
     * equalsIgnoreCase calls in initViews receive a non-null value whenever arguments are present.
     */
    private String cameFrom = "";

    /**
     * Scroll distance, in pixels, over which the toolbar goes from fully transparent to fully
     * opaque; read from the _230sdp dimension in initViews.
     */
    private int maxScrollHeight;
    /**
     * Section type sent to the API as custom_section_type_id; stays -1 when the arguments carry no
     * value.
     */
    private int sectionTypeId = -1;

    /**
     * Parsed once in onCreateView from the saved event colour string; Color.parseColor throws
     * IllegalArgumentException if that saved string is not a valid colour.
     */
    private int themeColor;

    /**
     * Stay null until event data supplies both coordinates; the direction row ignores clicks while
     * either is null.
     */
    private Double latitude;
    private Double longitude;

    /**
     * Each value view shows a zero-padded count and its paired label view shows the unit caption;
     * values use the condensed font and labels the bold one.
     */
    private TextView daysText, daysLabel, hoursText, hoursLabel, minutesText, minutesLabel, secondsText, secondsLabel;
    private TableRow countdownRow;
    /**
     * Reference to the running countdown, held so onDestroyView can cancel it before its ticks
     * touch views that no longer exist.
     */
    private CountDownTimer eventCountdownTimer;

    // Banner image pager
    private ImageView[] dotViews;
    /**
     * Index of the banner on screen. The page-change listener and the rotation task both update
     * it, and both run on the main thread.
     */
    private int currentBannerIndex = 0;
    /**
     * Timer whose background thread fires BannerRotationTask; bannerTask is the scheduled task
     * that onDestroyView cancels.
     */
    private Timer bannerTimer;
    private BannerRotationTask bannerTask;
    /**
     * Banner list read by the rotation task; replaced whenever event data with banners is
     * rendered.
     */
    private List<EventBanner> banners = new ArrayList<>();

    /**
     * Packs the values into the arguments Bundle so they survive the framework re-creating the
     * fragment; the segment_type_id parameter is stored under the "section_type_id" key that
     * onCreateView reads.
     */
    public static EventInfoFragment newInstance(String title, String cameFrom, int segment_type_id, int section_id) {
        Log.e("call_from", "Fragment_created");
        EventInfoFragment fragment = new EventInfoFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cameFrom", cameFrom);
        args.putInt("section_type_id", segment_type_id);
        args.putInt("section_id", section_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, reads arguments, sets up colours, fonts and views, fills them from the
     * network or the Realm cache, and makes the status bar transparent over the content.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.new_event_info_layout, container, false);
        context = getContext();
        activity = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("title", "");
            // cameFrom must be set before initViews, which picks the navigation icon and click
            // behaviour from it.
            cameFrom = bundle.getString("cameFrom", "");
            sectionTypeId = bundle.getInt("section_type_id", -1);
            bundle.getInt("section_id", -1);
        }

        helper = new GeneralHelper(context);
        // Must run before initViews, which paints the toolbar and createPostToolbar with
        // themeColor.
        themeColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));

        window = activity.getWindow();

        // Typefaces are loaded before initViews, which applies them to the text views and the join
        // button.
        bodyTypeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        labelTypeface = helper.loadTypeface(AppConstants.robotoBoldFont);
        numberTypeface = helper.loadTypeface(AppConstants.robotoCondensedRegularFont);

        initViews(view);

        // A notification launch always fetches fresh data; every other launch renders whatever
        // response is cached in Realm and makes no network call.
        if (cameFrom != null && cameFrom.equals("NotificationMainActivity")) {
            loadEventInfo("initialize");
        } else {
            // Any transaction left open on this thread's Realm is cancelled first, because
            // beginTransaction cannot be nested.
            Realm realm = Realm.getDefaultInstance();
            if (realm.isInTransaction())
                realm.cancelTransaction();
            realm.beginTransaction();
            StateCallResponse stored = realm.where(StateCallResponse.class).findFirst();
            // copyFromRealm detaches the object from the Realm so its data can still be read after
            // the Realm is closed; findFirst returns null when nothing is cached, and the views
            // then keep their inflated state.
            StateCallResponse events = stored != null ? realm.copyFromRealm(stored) : null;
            if (events != null) {
                showEventInfo(events);
            }
            // Commit and close pair with beginTransaction and getDefaultInstance, so the Realm
            // instance opened above is released on every pass through this branch.
            realm.commitTransaction();
            realm.close();
        }

        //handle status bar dynamically
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, the window draws its own system bar background and the status bar
            // becomes transparent, and the layout flags let content, including the banner, extend
            // underneath it.
            window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        return view;
    }

    /**
     * Required by ScrollListener; no action is taken on a touch-down.
     */
    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Required by ScrollListener; scroll state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(ScrollCallback scrollCallback) {

    }

    /**
     * Maps the scroll offset to toolbar opacity and shows the title only once the toolbar is at
     * least half opaque.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Example: with maxScrollHeight 460 and scrollY 230, baseAlpha is 0.5, so the toolbar is
        // half opaque and alpha / 2 = 0.25 meets the threshold, giving the title alpha 0.7. At
        // scrollY 200, alpha is about 0.43 and the title stays hidden.
        float baseAlpha = scrollY / (float) maxScrollHeight;
        // Clamped at 1, so scrolling past maxScrollHeight keeps the toolbar fully opaque.
        float alpha = Math.min(1, baseAlpha);
        toolbar.setBackgroundColor(ScrollUtils.applyAlpha(alpha, themeColor));
        if (alpha / 2 >= .25) {
            toolbarTitle.setAlpha((float) (alpha + 0.2));
        } else {
            toolbarTitle.setAlpha(0.0f);
        }
    }

    // Set the view for screen settings
    public void initViews(View view) {
        // Looks up every view, applies fonts and the saved event colour, and attaches click
        // listeners. It depends on context, activity, helper, themeColor, the typefaces and
        // cameFrom all being set beforehand in onCreateView.
        apiClient = ApiClient3.getInstance(context);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        createPostToolbar = (Toolbar) view.findViewById(R.id.toolbar_create_post);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        navigationIcon = (ImageView) view.findViewById(R.id.ivToolBarNavigation);

        // Banner Views
        bannerIndicator = (ScrollingPagerIndicator) view.findViewById(R.id.indicator);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.linIndicator);
        eventInfoLayout = (LinearLayout) view.findViewById(R.id.linEventInfo);
        // The indicator shows at most five dots at a time, however many banners there are.
        bannerIndicator.setVisibleDotCount(5);

        // Hide the Support Action Bar
        ((AppCompatActivity) activity).getSupportActionBar().hide();
        // Outside the side-panel screen the round button shows a back arrow, matching its Back
        // behaviour below.
        if (!cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            navigationIcon.setImageResource(R.drawable.ic_arrow_back);
        }

        // From the side-panel screen this toggles the drawer on the side chosen by the locale's
        // layout direction (right for RTL, left otherwise), and only on API 17 or above. The host
        // must then be a MainActivityWithSidePanel for the cast to succeed. From any other caller
        // it acts as Back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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


        // scroll view
        maxScrollHeight = context.getResources().getDimensionPixelSize(R.dimen._230sdp);
        // Starts with a fully transparent toolbar and a hidden title, which matches a scroll
        // offset of zero.
        toolbar.setBackgroundColor(ScrollUtils.applyAlpha(0, themeColor));
        toolbarTitle.setAlpha(0.0f);

        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        // Registers this fragment so onScrollChanged receives the scroll offsets.
        scrollView.setScrollViewCallbacks(this);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // SRC_IN tints the spinner's indeterminate drawable with the event colour while keeping
        // its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        aboutLayout = (LinearLayout) view.findViewById(R.id.linAbout);
        mainContentLayout = (LinearLayout) view.findViewById(R.id.linMainContent);
        blankLayout = (RelativeLayout) view.findViewById(R.id.linBlank);
        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);

        directionLayout = (LinearLayout) view.findViewById(R.id.linInfoDirection);

        // Header Banner view
        FrameLayout pagerLayout = (FrameLayout) view.findViewById(R.id.relViewPager);
        LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.linInfo);
        pagerDotsLayout = (LinearLayout) view.findViewById(R.id.pager_dots);
        bannerPager = (ViewPager) view.findViewById(R.id.viewPagerInfo);
        placeholderImage = (ImageView) view.findViewById(R.id.placeholderImg);
        // The placeholder is shown from the start, so the header is never blank while data loads.
        placeholderImage.setImageResource(R.drawable.placeholder_event_info_banner);
        infoDataLayout = (LinearLayout) view.findViewById(R.id.linInfoData);

        joinNowButton = (Button) view.findViewById(R.id.btnJoinNow);
        joinNowLayout = (LinearLayout) view.findViewById(R.id.linJoinNow);

        addressLayout = (LinearLayout) view.findViewById(R.id.linInfoAddress);
        infoDataLayout = (LinearLayout) view.findViewById(R.id.linInfoData);

        directionIcon = (ImageView) view.findViewById(R.id.imgInfoDirection);
        addressIcon = (ImageView) view.findViewById(R.id.imgInfoAddress);
        dateIcon = (ImageView) view.findViewById(R.id.imgInfoDate);

        descriptionWebView = (WebView) view.findViewById(R.id.webviewInfoAboutDescription);
        nameText = (TextView) view.findViewById(R.id.tvInfoName);
        dateText = (TextView) view.findViewById(R.id.tvInfoDate);
        addressText = (TextView) view.findViewById(R.id.tvInfoAddress);
        directionText = (TextView) view.findViewById(R.id.tvInfoDirection);

        daysText = (TextView) view.findViewById(R.id.tvCounterDays);
        daysLabel = (TextView) view.findViewById(R.id.tvCounterDaysHead);
        hoursText = (TextView) view.findViewById(R.id.tvCounterHours);
        hoursLabel = (TextView) view.findViewById(R.id.tvCounterHoursHead);
        minutesText = (TextView) view.findViewById(R.id.tvCounterMin);
        minutesLabel = (TextView) view.findViewById(R.id.tvCounterMinHead);
        secondsText = (TextView) view.findViewById(R.id.tvCounterSec);
        secondsLabel = (TextView) view.findViewById(R.id.tvCounterSecHeads);
        countdownRow = (TableRow) view.findViewById(R.id.tableTimeCounter);

        // Body text and the join button use the regular font.
        addressText.setTypeface(bodyTypeface);
        dateText.setTypeface(bodyTypeface);
        nameText.setTypeface(bodyTypeface);
        joinNowButton.setTypeface(bodyTypeface);

        // Countdown numbers use the condensed font and their unit captions the bold font.
        daysText.setTypeface(numberTypeface);
        daysLabel.setTypeface(labelTypeface);
        minutesText.setTypeface(numberTypeface);
        minutesLabel.setTypeface(labelTypeface);
        hoursText.setTypeface(numberTypeface);
        hoursLabel.setTypeface(labelTypeface);
        secondsText.setTypeface(numberTypeface);
        secondsLabel.setTypeface(labelTypeface);

        // Icons and the direction text are tinted with the saved event colour, each call parsing
        // the saved string again.
        addressIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        dateIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        directionIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        directionText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        // Countdown digits take the event colour as well.
        daysText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        hoursText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        minutesText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        secondsText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        //change custom colours
        // change toolbar colours
        createPostToolbar.setBackgroundColor((themeColor));
        createPostToolbar.setNavigationIcon(R.drawable.ic_hamburger);

        //change banner button colours
        ((GradientDrawable) navigationIcon.getBackground()).setColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        ((GradientDrawable) joinNowButton.getBackground()).setColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        // When the saved event id equals AppConstants.codeFirst, the button opens LoginActivity
        // tagged with "HeaderTabSingleFragment"; otherwise it shows the helper's join popup.
        joinNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("camefrom", "HeaderTabSingleFragment");
                    context.startActivity(intent);
                } else {
                    helper.showJoinPopup(context, true);
                }
            }
        });

        // Same drawer-or-back behaviour as the toolbar's navigation click, for the round button
        // over the banner.
        navigationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

        // A tap anywhere on the fallback toolbar uses the same drawer-or-back rule, so navigation
        // still works when the main content is hidden.
        createPostToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

        // Opens map navigation only when both coordinates were supplied; until then the tap does
        // nothing.
        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latitude != null && longitude != null)
                    helper.openLink(activity, "map_navigate", "", latitude, longitude);
            }
        });

        // Glide loads the placeholder drawable into placeholderImage and uses the same drawable
        // for the placeholder and error states, so the image looks the same whether the load is
        // pending, done or failed.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder_event_info_banner);
        options.error(R.drawable.placeholder_event_info_banner);
        Glide.with(context)
                .load(Integer.valueOf(R.drawable.placeholder_event_info_banner))
                .apply(options)
                .into(placeholderImage);
    }

    /**
     * Cancels the banner task and the countdown when the view goes away, so neither calls back
     * into views that have been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerTask != null) {
            bannerTask.cancel();
        }
        if (eventCountdownTimer != null) {
            eventCountdownTimer.cancel();
        }
    }

    /**
     * Fetches the event from the API and renders it, or shows the empty state. The from value is
     * only logged. The progress bar shows, and the empty image and fallback toolbar hide, until
     * the call resolves.
     */
    private void loadEventInfo(String from) {
        progressBar.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        createPostToolbar.setVisibility(View.GONE);
        helper.logDebug("call_from", from);
        // With no network, the call is skipped and the offline message is shown instead.
        if (NetworkUtils.isNetworkAvailable(context)) {
            final BodyParameterClass bodyParameters = new BodyParameterClass(helper);
            // The section id is sent as text, for example -1 becomes "-1".
            bodyParameters.custom_section_type_id = sectionTypeId + "";

            // The callback applies the same rendering rules as showEventInfo, which handles the
            // cached response.
            apiClient.callApi("event_info", bodyParameters, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse events) {
                    // The spinner hides and the content shows before the response is checked; the
                    // error branches below hide the content again.
                    progressBar.setVisibility(View.GONE);
                    mainContentLayout.setVisibility(View.VISIBLE);

                    if (events != null) {
                        // Status is compared as the string "200", case-insensitively; getStatus
                        // must not return null here.
                        if (events.getStatus().equalsIgnoreCase("200")) {
                            if (events.getData() != null) {
                                blankLayout.setVisibility(View.GONE);
                                System.out.println("Something with forgot pwd response - " + events.getStatus());
                                Data obj = events.getData();
                                if (obj != null) {
                                    // The name is parsed with Html.fromHtml so HTML entities and
                                    // tags render as text. A missing name leaves the name blank
                                    // and titles the toolbar with the default event-info string.
                                    if (obj.getEventSetting() != null && obj.getEventSetting().getName() != null) {
                                        nameText.setText(Html.fromHtml(obj.getEventSetting().getName().trim()));
                                        toolbarTitle.setText(Html.fromHtml(obj.getEventSetting().getName().trim()));
                                    }else{
                                        nameText.setText("");

                                        toolbarTitle.setText(context.getResources().getString(R.string.even_info));
                                    }

                                    if (obj.getEventSetting() != null) {
                                        // An absent time zone name is passed on as "" to the date
                                        // and time helpers.
                                        String timeZone = "";
                                        if (obj.getEventSetting().getTimezoneName() != null) {
                                            timeZone = obj.getEventSetting().getTimezoneName();
                                        }

                                        String fromDate = "";
                                        // Each date is formatted by the helper into a
                                        // dash-separated string. The code below treats it as
                                        // exactly three fields and compares index 2 first, then 1,
                                        // then 0.
                                        if (obj.getEventSetting().getStartTimeMilli() != null && !obj.getEventSetting().getStartTimeMilli().isEmpty())
                                            fromDate = helper.formatDateDashMonth(obj.getEventSetting().getStartTimeMilli(), timeZone);

                                        String toDate = "";
                                        if (obj.getEventSetting().getEndTimeMilli() != null && !obj.getEventSetting().getEndTimeMilli().isEmpty())
                                            toDate = helper.formatDateDashMonth(obj.getEventSetting().getEndTimeMilli(), timeZone);

                                        if (!fromDate.isEmpty() && !toDate.isEmpty()) {
                                            String[] fromDateArr = fromDate.split("-");
                                            String[] toDateArr = toDate.split("-");

                                            // Fields shared by both dates are printed only once.
                                            // For from X1-Y-Z and to X2-Y-Z the text is "X1 - X2
                                            // Y, Z"; if only Z matches it is "X1 Y1 - X2 Y2, Z";
                                            // if all three match it is the single date "X Y, Z".
                                            if (fromDateArr[2].equalsIgnoreCase(toDateArr[2])) {
                                                if (fromDateArr[1].equalsIgnoreCase(toDateArr[1])) {
                                                    if (fromDateArr[0].equalsIgnoreCase(toDateArr[0])) {
                                                        dateText.setText(toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);

                                                    } else {
                                                        dateText.setText(fromDateArr[0] + " - " + toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);
                                                    }
                                                } else {
                                                    dateText.setText(fromDateArr[0] + " " + fromDateArr[1] + " - " + toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);
                                                }
                                            } else {
                                                dateText.setText(fromDateArr[0] + " " + fromDateArr[1] + ", " + fromDateArr[2] + " - " + toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);
                                            }
                                        } else {
                                            // With only one date present, that date is shown alone
                                            // as "X Y, Z".
                                            if (!fromDate.isEmpty()) {
                                                String[] fromDateArr = fromDate.split("-");

                                                dateText.setText(fromDateArr[0] + " " + fromDateArr[1] + ", " + fromDateArr[2]);
                                            } else {
                                                if (!toDate.isEmpty()) {
                                                    String[] toDateArr = toDate.split("-");

                                                    dateText.setText(toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);
                                                } else {
                                                    // With neither date, the row is hidden.
                                                    infoDataLayout.setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                        if (helper.getSavedString(AppConstants.SHOW_DATE).equalsIgnoreCase("YES")) {
                                            infoDataLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            infoDataLayout.setVisibility(View.GONE);
                                        }

                                        // This is the final visibility decision for the date row.
                                        // It is hidden when the saved event id equals codeFirst,
                                        // when SHOW_DATE is not "YES", or when both dates are
                                        // empty, and it overrides the visibility set above.
                                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst) || !helper.getSavedString(AppConstants.SHOW_DATE).equalsIgnoreCase("YES") || (fromDate.isEmpty() && toDate.isEmpty())) {
                                            infoDataLayout.setVisibility(View.GONE);
                                        } else {
                                            infoDataLayout.setVisibility(View.VISIBLE);
                                        }

                                        // countdown timer
                                        if (helper.getSavedString(AppConstants.SHOW_TIMER).equalsIgnoreCase("YES") && obj.getEventSetting().getStartTimeMilli() != null) {
                                            long calDate = Long.parseLong(obj.getEventSetting().getStartTimeMilli());

                                            long currentMillis = System.currentTimeMillis();
                                            System.out.println("Calendar millis local timezone = " + currentMillis);

                                            // convert both times into the event's timezone
                                            long calDateWithTimezone = helper.convertToTimeZone(calDate, timeZone);
                                            long currentDate = helper.convertToTimeZone(currentMillis, timeZone);

                                            System.out.println("Calendar millis according to timezone = " + currentDate);

                                            // A start time already reached, or equal to now, hides
                                            // the countdown row and starts no timer.
                                            if (currentDate < calDateWithTimezone) {
                                                eventCountdownTimer = new EventCountdownTimer((calDateWithTimezone - currentDate), 1000).start();
                                                countdownRow.setVisibility(View.VISIBLE);
                                            } else {
                                                countdownRow.setVisibility(View.GONE);
                                            }
                                        } else {
                                            countdownRow.setVisibility(View.GONE);
                                        }
                                        // countdown timer finish

                                        if (obj.getEventSetting().getAddress() != null && !obj.getEventSetting().getAddress().isEmpty()) {
                                            addressText.setText(Html.fromHtml(obj.getEventSetting().getAddress().trim()));
                                        } else {
                                            addressLayout.setVisibility(View.GONE);
                                            directionLayout.setVisibility(View.GONE);
                                        }
                                        // Coordinates are stored only as a pair; if either is
                                        // missing, the direction row is hidden and its click does
                                        // nothing.
                                        if (obj.getEventSetting().getLat() != null && obj.getEventSetting().getLng() != null) {
                                            latitude = obj.getEventSetting().getLat();
                                            longitude = obj.getEventSetting().getLng();
                                        } else {
                                            directionLayout.setVisibility(View.GONE);
                                        }

                                        // A user who is logged in and already in the community
                                        // gets no join bar and no bottom margin. Everyone else
                                        // gets the join bar and a _50dp bottom margin on the about
                                        // section while the bar is shown.
                                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                                            if (helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                                                linearParams.setMargins(0, 0, 0, 0);
                                                joinNowLayout.setVisibility(View.GONE);
                                            } else {
                                                linearParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen._50dp));
                                                joinNowLayout.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            linearParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen._50dp));
                                            joinNowLayout.setVisibility(View.VISIBLE);
                                        }
                                        aboutLayout.setLayoutParams(linearParams);

                                        // The description is rendered as HTML in the WebView; a
                                        // null or empty description hides both the WebView and its
                                        // section.
                                        if (obj.getEventSetting().getDescription() != null && !obj.getEventSetting().getDescription().isEmpty()) {
                                            eventInfoLayout.setVisibility(View.VISIBLE);

                                            WebSettings webSettings = descriptionWebView.getSettings();
                                            // Cache and history are cleared before new content is
                                            // loaded into the reused WebView.
                                            descriptionWebView.clearCache(true);
                                            descriptionWebView.clearHistory();

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                // With nested scrolling off, the outer
                                                // ObservableScrollView handles the scrolling and
                                                // keeps reporting offsets for the toolbar fade.
                                                descriptionWebView.setNestedScrollingEnabled(false);
                                            }

                                            // File and content URL access are switched off for the
                                            // loaded HTML.
                                            webSettings.setAllowFileAccess(false);
                                            webSettings.setAllowContentAccess(false);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                webSettings.setAllowFileAccessFromFileURLs(false);
                                                webSettings.setAllowUniversalAccessFromFileURLs(false);
                                            }
                                            // The second call replaces the first, so ON_DEMAND is
                                            // the plugin state that stays in effect.
                                            webSettings.setPluginState(WebSettings.PluginState.ON);
                                            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

                                            webSettings.setJavaScriptEnabled(true);
                                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                                            // The default font size comes from the _14sp
                                            // dimension, converted to whole pixels.
                                            webSettings.setDefaultFontSize((int) context.getResources().getDimension(R.dimen._14sp));
                                            webSettings.setBuiltInZoomControls(false);
                                            webSettings.setSupportZoom(false);
                                            webSettings.setLoadWithOverviewMode(true);
                                            webSettings.setUseWideViewPort(true);
                                            // LinkWebViewClient hands mailto and web links to
                                            // other apps instead of navigating inside the
                                            // description.
                                            descriptionWebView.setWebViewClient(new LinkWebViewClient());

                                            // Consuming the long press, together with the flags
                                            // below, stops text selection and its haptic buzz
                                            // inside the description.
                                            descriptionWebView.setOnLongClickListener(new View.OnLongClickListener() {
                                                @Override
                                                public boolean onLongClick(View view) {
                                                    return true;
                                                }
                                            });

                                            descriptionWebView.setLongClickable(false);
                                            descriptionWebView.setHapticFeedbackEnabled(false);
                                            // Wraps the description in a page whose CSS forces one
                                            // colour, size and weight on body text, lists, tables
                                            // and headings. Every '#' becomes %23 because loadData
                                            // treats the string as URL-encoded, where a raw '#'
                                            // would start a fragment and cut off the rest of the
                                            // page. For example "Room #4" is passed as "Room %234"
                                            // and displays as "Room #4".
                                            String temphtmlData = "<html><head><meta name=\"viewport\" content='width=device-width, initial-scale=1.0,text/html,charset=utf-8' >" +
                                                    "<style type=\"text/css\">body{color: rgba(0,0,0,0.54) !important;background-color: %23fff !important; font-size:14px !important; font-family:Roboto, Regular !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    " span{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    "tr td{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    " div{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    " ul li{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    " ol li a{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    " up{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important;  font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    "h1{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    "h2{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    "h3{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    "h4{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    "h5{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    "h6{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                                    "</style></head><body>" + obj.getEventSetting().getDescription().replaceAll("#", "%23") + "</body></html>";

                                            // The second replacement catches any '#' in the
                                            // template around the description. Text already turned
                                            // into %23 contains no '#', so it is not encoded
                                            // twice.
                                            descriptionWebView.loadData(temphtmlData.replaceAll("#", "%23"), "text/html", "utf-8");
                                            descriptionWebView.setVisibility(View.VISIBLE);
                                        } else {
                                            descriptionWebView.setVisibility(View.GONE);
                                            eventInfoLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    // A non-empty banner list replaces the placeholder with the
                                    // pager and is stored in banners for the rotation task before
                                    // setupBanners runs.
                                    if (obj.getEventBanner() != null && obj.getEventBanner().size() > 0) {
                                        placeholderImage.setVisibility(View.GONE);
                                        bannerPager.setVisibility(View.VISIBLE);
                                        indicatorLayout.setVisibility(View.VISIBLE);
                                        banners = obj.getEventBanner();
                                        setupBanners(obj.getEventBanner());
                                    } else {
                                        // Without banners, only the placeholder shows and the
                                        // pager, dots and indicator are hidden.
                                        placeholderImage.setVisibility(View.VISIBLE);
                                        bannerPager.setVisibility(View.GONE);
                                        pagerDotsLayout.setVisibility(View.GONE);
                                        indicatorLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // A status other than "200" shows the empty state and passes the
                            // status and message to the helper; appending "" turns a null message
                            // into the text "null".
                            emptyImage.setVisibility(View.VISIBLE);
                            mainContentLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            helper.handleErrorStatus(activity, context, events.getStatus() + "", events.getMessage() + "");
                        }
                    } else {
                        // A null response shows the empty state with the fallback toolbar, so
                        // navigation stays available.
                        emptyImage.setVisibility(View.VISIBLE);
                        mainContentLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        createPostToolbar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failed call shows the same empty state as a null response; the error text
                    // is not displayed.
                    emptyImage.setVisibility(View.VISIBLE);
                    mainContentLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    createPostToolbar.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Offline state: the internet error text and image replace the content, and the
            // fallback toolbar is shown.
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            emptyImage.setImageResource(R.drawable.internet);
            emptyImage.setVisibility(View.VISIBLE);
            createPostToolbar.setVisibility(View.VISIBLE);
            mainContentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a cached StateCallResponse with the same rules as the network success path. A
     * non-200 status goes to the helper's error handling, and a null response shows the empty
     * state.
     */
    public void showEventInfo(StateCallResponse events) {
        progressBar.setVisibility(View.GONE);
        mainContentLayout.setVisibility(View.VISIBLE);

        if (events != null) {
            // As in the network path, the status must be non-null and is matched against "200".
            if (events.getStatus().equalsIgnoreCase("200")) {
                if (events.getData() != null) {
                    blankLayout.setVisibility(View.GONE);
                    System.out.println("Something with forgot pwd response - " + events.getStatus());
                    Data obj = events.getData();
                    if (obj != null) {
                        // Name and toolbar title come from the same HTML-parsed name, with the
                        // default event-info title when it is missing.
                        if (obj.getEventSetting() != null && obj.getEventSetting().getName() != null) {
                            nameText.setText(Html.fromHtml(obj.getEventSetting().getName().trim()));
                            toolbarTitle.setText(Html.fromHtml(obj.getEventSetting().getName().trim()));
                        }else{
                            nameText.setText("");

                            toolbarTitle.setText(context.getResources().getString(R.string.even_info));
                        }

                        if (obj.getEventSetting() != null) {
                            String timeZone = "";
                            if (obj.getEventSetting().getTimezoneName() != null) {
                                timeZone = obj.getEventSetting().getTimezoneName();
                            }

                            // From and to dates are each "" unless a non-empty millisecond string
                            // is present, and both use the event's time zone name or "".
                            String fromDate = "";
                            if (obj.getEventSetting().getStartTimeMilli() != null && !obj.getEventSetting().getStartTimeMilli().isEmpty())
                                fromDate = helper.formatDateDashMonth(obj.getEventSetting().getStartTimeMilli(), timeZone);

                            String toDate = "";
                            if (obj.getEventSetting().getEndTimeMilli() != null && !obj.getEventSetting().getEndTimeMilli().isEmpty())
                                toDate = helper.formatDateDashMonth(obj.getEventSetting().getEndTimeMilli(), timeZone);

                            if (!fromDate.isEmpty() && !toDate.isEmpty()) {
                                String[] fromDateArr = fromDate.split("-");
                                String[] toDateArr = toDate.split("-");

                                // The broadest field, index 2, is compared first. Only when it
                                // matches are the narrower fields compared, so repeated parts of
                                // the range are printed once.
                                if (fromDateArr[2].equalsIgnoreCase(toDateArr[2])) {
                                    if (fromDateArr[1].equalsIgnoreCase(toDateArr[1])) {
                                        if (fromDateArr[0].equalsIgnoreCase(toDateArr[0])) {
                                            dateText.setText(toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);

                                        } else {
                                            dateText.setText(fromDateArr[0] + " - " + toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);
                                        }
                                    } else {
                                        dateText.setText(fromDateArr[0] + " " + fromDateArr[1] + " - " + toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);
                                    }
                                } else {
                                    dateText.setText(fromDateArr[0] + " " + fromDateArr[1] + ", " + fromDateArr[2] + " - " + toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);
                                }
                            } else {
                                if (!fromDate.isEmpty()) {
                                    String[] fromDateArr = fromDate.split("-");

                                    dateText.setText(fromDateArr[0] + " " + fromDateArr[1] + ", " + fromDateArr[2]);
                                } else {
                                    if (!toDate.isEmpty()) {
                                        String[] toDateArr = toDate.split("-");

                                        dateText.setText(toDateArr[0] + " " + toDateArr[1] + ", " + toDateArr[2]);
                                    } else {
                                        infoDataLayout.setVisibility(View.GONE);
                                    }
                                }
                            }

                            if (helper.getSavedString(AppConstants.SHOW_DATE).equalsIgnoreCase("YES")) {
                                infoDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                infoDataLayout.setVisibility(View.GONE);
                            }

                            // Overrides the SHOW_DATE-only decision just above, also hiding the
                            // row for the codeFirst event id or when no date exists.
                            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst) || !helper.getSavedString(AppConstants.SHOW_DATE).equalsIgnoreCase("YES") || (fromDate.isEmpty() && toDate.isEmpty())) {
                                infoDataLayout.setVisibility(View.GONE);
                            } else {
                                infoDataLayout.setVisibility(View.VISIBLE);
                            }

                            // countdown timer
                            if (helper.getSavedString(AppConstants.SHOW_TIMER).equalsIgnoreCase("YES") && obj.getEventSetting().getStartTimeMilli() != null) {
                                // The start value must be numeric milliseconds here, even though
                                // only a null check guards it.
                                long calDate = Long.parseLong(obj.getEventSetting().getStartTimeMilli());

                                long currentMillis = System.currentTimeMillis();
                                System.out.println("Calendar millis local timezone = " + currentMillis);

                                // convert both times into the event's timezone
                                long calDateWithTimezone = helper.convertToTimeZone(calDate, timeZone);
                                long currentDate = helper.convertToTimeZone(currentMillis, timeZone);

                                System.out.println("Calendar millis according to timezone = " + currentDate);

                                // The countdown starts only for a start time still ahead in the
                                // event's time zone; its remaining time is the converted
                                // difference.
                                if (currentDate < calDateWithTimezone) {
                                    eventCountdownTimer = new EventCountdownTimer((calDateWithTimezone - currentDate), 1000).start();
                                    countdownRow.setVisibility(View.VISIBLE);
                                } else {
                                    countdownRow.setVisibility(View.GONE);
                                }
                            } else {
                                countdownRow.setVisibility(View.GONE);
                            }
                            // countdown timer finish

                            if (obj.getEventSetting().getAddress() != null && !obj.getEventSetting().getAddress().isEmpty()) {
                                addressText.setText(Html.fromHtml(obj.getEventSetting().getAddress().trim()));
                            } else {
                                addressLayout.setVisibility(View.GONE);
                                directionLayout.setVisibility(View.GONE);
                            }
                            if (obj.getEventSetting().getLat() != null && obj.getEventSetting().getLng() != null) {
                                latitude = obj.getEventSetting().getLat();
                                longitude = obj.getEventSetting().getLng();
                            } else {
                                directionLayout.setVisibility(View.GONE);
                            }

                            // The bottom margin makes room for the join bar whenever it is shown:
                            // 0 when it is hidden, _50dp otherwise.
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                                if (helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                                    linearParams.setMargins(0, 0, 0, 0);
                                    joinNowLayout.setVisibility(View.GONE);
                                } else {
                                    linearParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen._50dp));
                                    joinNowLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                linearParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen._50dp));
                                joinNowLayout.setVisibility(View.VISIBLE);
                            }
                            aboutLayout.setLayoutParams(linearParams);

                            // Same WebView setup and HTML wrapping as the network path, including
                            // the '#' to %23 encoding that loadData needs.
                            if (obj.getEventSetting().getDescription() != null && !obj.getEventSetting().getDescription().isEmpty()) {
                                eventInfoLayout.setVisibility(View.VISIBLE);

                                WebSettings webSettings = descriptionWebView.getSettings();
                                descriptionWebView.clearCache(true);
                                descriptionWebView.clearHistory();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    descriptionWebView.setNestedScrollingEnabled(false);
                                }

                                webSettings.setAllowFileAccess(false);
                                webSettings.setAllowContentAccess(false);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    webSettings.setAllowFileAccessFromFileURLs(false);
                                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                                }
                                webSettings.setPluginState(WebSettings.PluginState.ON);
                                webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

                                webSettings.setJavaScriptEnabled(true);
                                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                                webSettings.setDefaultFontSize((int) context.getResources().getDimension(R.dimen._14sp));
                                webSettings.setBuiltInZoomControls(false);
                                webSettings.setSupportZoom(false);
                                webSettings.setLoadWithOverviewMode(true);
                                webSettings.setUseWideViewPort(true);
                                descriptionWebView.setWebViewClient(new LinkWebViewClient());

                                descriptionWebView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        return true;
                                    }
                                });

                                descriptionWebView.setLongClickable(false);
                                descriptionWebView.setHapticFeedbackEnabled(false);
                                String temphtmlData = "<html><head><meta name=\"viewport\" content='width=device-width, initial-scale=1.0,text/html,charset=utf-8' >" +
                                        "<style type=\"text/css\">body{color: rgba(0,0,0,0.54) !important;background-color: %23fff !important; font-size:14px !important; font-family:Roboto, Regular !important; font-style:normal !important; font-weight: normal !important;}" +
                                        " span{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        "tr td{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        " div{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        " ul li{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        " ol li a{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        " up{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important;  font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        "h1{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        "h2{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        "h3{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        "h4{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        "h5{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        "h6{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                                        "</style></head><body>" + obj.getEventSetting().getDescription().replaceAll("#", "%23") + "</body></html>";

                                // loadData receives URL-encoded HTML declared as UTF-8 text/html.
                                descriptionWebView.loadData(temphtmlData.replaceAll("#", "%23"), "text/html", "utf-8");
                                descriptionWebView.setVisibility(View.VISIBLE);
                            } else {
                                descriptionWebView.setVisibility(View.GONE);
                                eventInfoLayout.setVisibility(View.GONE);
                            }
                        }

                        // Banners set up the pager and rotation; otherwise the placeholder stays
                        // visible.
                        if (obj.getEventBanner() != null && obj.getEventBanner().size() > 0) {
                            placeholderImage.setVisibility(View.GONE);
                            bannerPager.setVisibility(View.VISIBLE);
                            indicatorLayout.setVisibility(View.VISIBLE);
                            banners = obj.getEventBanner();
                            setupBanners(obj.getEventBanner());
                        } else {
                            placeholderImage.setVisibility(View.VISIBLE);
                            bannerPager.setVisibility(View.GONE);
                            pagerDotsLayout.setVisibility(View.GONE);
                            indicatorLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // A non-200 cached status shows the empty state and hands the status and message
                // to the helper.
                emptyImage.setVisibility(View.VISIBLE);
                mainContentLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                helper.handleErrorStatus(activity, context, events.getStatus() + "", events.getMessage() + "");
            }
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            mainContentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            createPostToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides which links in the description leave the WebView.
     */
    private class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url != null) {
                // mailto links are split by MailTo.parse into recipient, subject, cc and body and
                // sent as a plain-text ACTION_SEND intent. The page is reloaded so the description
                // stays on screen, and returning true stops the WebView from loading the link.
                if (url.startsWith("mailto:")) {
                    MailTo mt = MailTo.parse(url);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                    i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                    i.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
                    i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                    context.startActivity(i);
                    webView.reload();
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    Context context = webView.getContext();
                    Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(newIntent);
                    return true;
                }
            }
            // Any other scheme, or a null url, returns false so the WebView handles the load
            // itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished load scrolls back to the top, including the reload after a mailto
            // link.
            view.scrollTo(0, 0);
        }
    }

    /**
     * Updates the countdown row once per interval, splitting the remaining time into days, hours,
     * minutes and seconds.
     */
    private class EventCountdownTimer extends CountDownTimer {
        EventCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The row is made visible on every tick, so it shows even if something hid it after
            // the timer started.
            countdownRow.setVisibility(View.VISIBLE);

            // More than three digits of days shows "999+" instead, for example 1000 days left.
            String days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + "";
            if (days.length() > 3) {
                daysText.setText(helper.formatTwoDigits("999") + "+");
            } else {
                daysText.setText(helper.formatTwoDigits("" + (days)));
            }

            // Each unit is its total minus the larger units already shown. For 93,784,000 ms,
            // toHours is 26 minus 24 gives 2, toMinutes is 1563 minus 1560 gives 3, toSeconds is
            // 93784 minus 93780 gives 4, and days is 1.
            hoursText.setText(helper.formatTwoDigits(String.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished) -
                    TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)))));
            minutesText.setText(helper.formatTwoDigits(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)))));
            secondsText.setText(helper.formatTwoDigits(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
        }

        @Override
        public void onFinish() {
            // When time runs out the row hides and the digits are cleared.
            countdownRow.setVisibility(View.GONE);

            daysText.setText("");
            hoursText.setText("");
            minutesText.setText("");
            secondsText.setText("");
        }
    }

    /**
     * Attaches the adapter and indicator, builds dots for more than one banner, starts
     * auto-rotation, and keeps the index and dots in step with user swipes.
     */
    private void setupBanners(List<EventBanner> eventBanners) {
        // Create our custom PagerAdapter with the list of banners
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(context, eventBanners);
        bannerPager.setAdapter(pagerAdapter);

        // The indicator follows the pager's pages, with grey dots and a white selected dot.
        bannerIndicator.attachToPager(bannerPager);
        bannerIndicator.setDotColor(Color.parseColor("#D8D8D8"));
        bannerIndicator.setSelectedDotColor(context.getResources().getColor(R.color.white));

        // Custom dots exist only for two or more banners; a single banner hides both dot
        // containers.
        if (eventBanners.size() > 1) {
            // Create indicator dots
            createIndicatorDots(eventBanners.size());

            // Set first dot as selected
            dotViews[0].setImageResource(R.drawable.selected_indicator_dot);
        } else {
            pagerDotsLayout.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        }

        // Start auto-rotation
        int delaySeconds = 6;
        startBannerTimer(delaySeconds);

        // Keep the current index and the dots in step with the pager
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentBannerIndex = position;
                // Update dot indicators
                for (int i = 0; i < dotViews.length; i++) {
                    dotViews[i].setImageResource(R.drawable.unselected_indicator_dot);
                }
                dotViews[position].setImageResource(R.drawable.selected_indicator_dot);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // Rotates the banners every delaySeconds seconds
    public void startBannerTimer(int delaySeconds) {
        bannerTimer = new Timer();
        bannerTask = new BannerRotationTask();

        // First rotation starts immediately, then every delaySeconds after
        bannerTimer.scheduleAtFixedRate(bannerTask, 0, delaySeconds * 1000);
    }

    /**
     * Runs on the Timer's background thread and posts each step to the UI thread, because the
     * ViewPager may only be changed there.
     */
    class BannerRotationTask extends TimerTask {
        @Override
        public void run() {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The step runs inside a Realm transaction, with any transaction already
                        // open on the main thread cancelled first.
                        Realm realm = Realm.getDefaultInstance();
                        if (realm.isInTransaction())
                            realm.cancelTransaction();
                        realm.beginTransaction();
                        if (banners != null && banners.size() > 0) {
                            // Wraps to the first banner after the last: with three banners, index
                            // 2 becomes 0.
                            currentBannerIndex = (currentBannerIndex + 1 >= banners.size()) ? 0 : currentBannerIndex + 1;
                            if (bannerPager != null)
                                bannerPager.setCurrentItem(currentBannerIndex);
                        }
                        // The transaction is committed and the instance closed on every run.
                        realm.commitTransaction();
                        realm.close();
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds count dot views with 5 px side margins, all starting unselected, and adds them to
     * pagerDotsLayout; tapping a dot only sets its alpha to 1.
     */
    private void createIndicatorDots(int count) {
        dotViews = new ImageView[count];

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(5, 0, 5, 0);
            dotViews[i].setLayoutParams(params);
            dotViews[i].setImageResource(R.drawable.unselected_indicator_dot);

            // Add click listener to dots
            dotViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setAlpha(1);
                }
            });

            pagerDotsLayout.addView(dotViews[i]);
            // Brought to the front so the dots draw above the banner pager.
            pagerDotsLayout.bringToFront();
        }
    }

    /**
     * Only logs a debug message; the content is loaded once in onCreateView, not on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        helper.logDebug("onResumeEventFragment", "onResume");
    }
}
