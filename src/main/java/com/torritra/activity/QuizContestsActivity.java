/*
 * Hosts one quiz contest as two pager tabs, unanswered and answered, each an
 * EntryContestTabFragment. onCreate reads the intent extras and writes the event key, colour and
 * id into helper storage. It also derives the status (UPCOMING, ONGOING or ENDED) and the subtitle
 * from the start and end times, then builds the pager. The activity registers itself in three
 * static listener fields so other code can call back. onQuestionsLoaded prepends contests to the
 * answered tab, onTabRefresh removes one from the unanswered tab, onFilterChanged updates
 * hasUnansweredQuestions and redraws the menu, and showStatus sets the subtitle. Menu items depend
 * on status, the document fields and the selected tab, and back navigation either goes back
 * normally or restarts MainActivityWithSidePanel.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.EntryContestTabFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.List;

import app.profile.fields.ContestPagerAdapter;
import app.profile.listeners.AnswerListener;
import app.rsvp.contest.ContestFilterListener;

import java.util.ArrayList;

public class QuizContestsActivity extends AppCompatActivity implements AnswerListener, EntryContestTabFragment.StatusListener, ContestFilterListener {

    private GeneralHelper helper;
    private Context appContext;
    private Activity activity;
    private Toolbar toolbar;
    private TextView toolbarTitle, toolbarSubTitle;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    /**
     * All start as "", so the later isEmpty and equals checks work when an extra is missing.
     */
    private String title = "", cameFrom = "", eventId = "", subTitle = "", status = "", contestId = "", startMilli = "", endMilli = "", showWinnerAnimation = "", tab = "";

    /**
     * fragments and tabTitles are parallel lists: index 0 is unanswered and index 1 is answered.
     * Pager positions map through them to currentTab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    private Typeface typeface;
    private ContestPagerAdapter pagerAdapter;
    /**
     * These statics are set to the newest instance in onCreate. onDestroy clears answerListener,
     * and clears the other two when they still point to this instance.
     */
    public static AnswerListener answerListener;
    public static EntryContestTabFragment.StatusListener quizQuestionListener;
    public static ContestFilterListener contestListener;

    /**
     * The document menu item shows only when hasDocument is true and documentType is not -1; -1
     * means there is no document.
     */
    public boolean hasDocument = false;
    public boolean hasUnansweredQuestions = false;
    public int documentType = -1;
    public String documentUrl = "";
    private MenuItem filterMenuItem;
    /**
     * The unanswered tab's sort order: "" for none, "1" for recent first, "2" for ending first, as
     * set by showSortSheet.
     */
    private String sortOrder = "";
    private EntryContestTabFragment unansweredFragment, answeredFragment;
    /**
     * Holds the localized title of the selected tab, not its index.
     */
    private String currentTab = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * onCreate calls this after the extras are parsed, so title and subTitle are already final; it
     * also needs helper and typeface set first.
     */
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarSubTitle = findViewById(R.id.toolbar_sub_title);
        viewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        appBarLayout = findViewById(R.id.appBar);
        appBarLayout.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbarTitle.setTypeface(typeface);
        toolbarSubTitle.setTypeface(typeface);
        toolbarTitle.setText(title);
        toolbarSubTitle.setText(subTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        helper = new GeneralHelper(appContext);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_quiz_tabs);
        // These are static fields, so each new instance overwrites the registration made by the
        // previous one.
        this.answerListener = this;
        this.quizQuestionListener = this;
        this.typeface = this.helper.loadTypeface(AppConstants.robotoRegularFont);
        this.contestListener = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("title") != null) {
                title = extras.getString("title", "");
            }

            // cameFrom is replaced only by a non-empty value; onBackPressed treats "" as "no
            // origin given".
            if (extras.get("cameFrom") != null && !extras.getString("cameFrom", "").isEmpty()) {
                cameFrom = extras.getString("cameFrom", "");
            }

            if (extras.get("sub_title") != null) {
                subTitle = extras.getString("sub_title", "");
            }
            if (extras.get("status") != null) {
                status = extras.getString("status", "");
            }
            if (extras.get("contestId") != null) {
                contestId = extras.getString("contestId", "");
            }

            // These extras are written into shared helper storage, so other screens that read
            // these keys see the new event. eventId is also kept locally for the check in
            // onBackPressed.
            if (getIntent().getExtras().get("event_key") != null)
                helper.saveString(AppConstants.apiKey, getIntent().getExtras().getString("event_key", ""));
            if (getIntent().getExtras().get("app_color") != null)
                helper.saveString(AppConstants.eventColor, getIntent().getExtras().getString("app_color", ""));
            if (getIntent().getExtras().get("event_id") != null) {
                eventId = getIntent().getExtras().getString("event_id", "");
                helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                helper.saveString(AppConstants.eventId, getIntent().getExtras().getString("event_id", ""));
            }

            // Read after "contestId", so an "id" extra overrides it.
            if (extras.get("id") != null) {
                contestId = extras.getString("id", "");
            }

            // A non-empty title_to_display wins. Otherwise contest_name is used if present, and
            // failing that the "title" extra stays.
            if (extras.get("title_to_display") != null && !extras.getString("title_to_display", "").isEmpty()) {
                title = extras.getString("title_to_display", "");
            } else {
                if (extras.get("contest_name") != null) {
                    title = extras.getString("contest_name", "");
                }
            }

            if (extras.get("tab") != null) {
                tab = extras.getString("tab", "");
            }

            // start_milli must be a decimal long string, or Long.parseLong throws. Status is set
            // in order: upcoming, then in range, then expired, and each later match overwrites the
            // earlier one.
            if (extras.get("start_milli") != null) {
                startMilli = extras.getString("start_milli", "");
                boolean isUpcoming = helper.isFuture(Long.parseLong(startMilli));

                if (isUpcoming) {
                    status = "UPCOMING";
                    subTitle = getResources().getString(R.string.starts_at) + " "
                            + helper.formatDateTimeShort(startMilli,
                            helper.getSavedString(AppConstants.timezoneName));
                }
            }

            // Example: a start in the past and an end in the future give ONGOING with a time-left
            // subtitle. An end in the past gives ENDED, overwriting any earlier status.
            if (extras.get("end_milli") != null) {
                endMilli = extras.getString("end_milli", "");
                // The range check needs both times; without start_milli only the expiry check
                // runs.
                if (!startMilli.isEmpty() && !endMilli.isEmpty()) {
                    boolean hasTimeBetweenRange = helper.isWithinTimeRange(Long.parseLong(startMilli), Long.parseLong(endMilli));
                    if (hasTimeBetweenRange) {
                        status = "ONGOING";
                        subTitle = helper.getContestTimeLeft(this, Long.valueOf(endMilli.trim()), true);
                    }
                }

                if (!endMilli.isEmpty()) {
                    boolean hasEndTimePassed = helper.isExpired(Long.parseLong(endMilli));
                    if (hasEndTimePassed) {
                        status = "ENDED";
                        subTitle = getResources().getString(R.string.ended_on) + " "
                                + helper.formatDateTimeShort(endMilli,
                                helper.getSavedString(AppConstants.timezoneName));
                    }
                }
            }

            if (extras.get("show_winner_animation") != null) {
                showWinnerAnimation = extras.getString("show_winner_animation", "");
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            // Let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lay the content out behind the status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        initViews();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(typeface);

        // The order here must match the order the fragments are added below, because the pager
        // pairs titles with fragments by index.
        tabTitles.add(getResources().getString(R.string.unanswered));
        tabTitles.add(getResources().getString(R.string.answered));

        // Both tabs get the same status, contestId and animation flag and differ only in the
        // "UNANSWERED" or "ANSWERED" type.
        unansweredFragment = EntryContestTabFragment.newInstance(
                getResources().getString(R.string.unanswered),
                "UNANSWERED",
                status,
                contestId,
                showWinnerAnimation);

        answeredFragment = EntryContestTabFragment.newInstance(
                getResources().getString(R.string.answered),
                "ANSWERED",
                status,
                contestId,
                showWinnerAnimation);

        fragments.add(unansweredFragment);
        fragments.add(answeredFragment);

        pagerAdapter = new ContestPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // tab must be an integer string; for example "1" opens the answered tab. Anything else
        // makes Integer.parseInt throw.
        if (tab != null && !tab.isEmpty())
            viewPager.setCurrentItem(Integer.parseInt(tab));

        // Changing pages records the new tab title and invalidates the menu, so filter visibility
        // is recomputed for that tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (tabTitles.get(position) != null) {
                    currentTab = tabTitles.get(position);
                }
                if (activity != null)
                    activity.invalidateOptionsMenu();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Leaderboard shows only when ENDED. The filter shows only on the unanswered tab, when ENDED
     * and some questions are unanswered; it is hidden on the answered tab.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contest, menu);

        MenuItem leaderBoardItem = menu.findItem(R.id.leaderboard);
        MenuItem documentItem = menu.findItem(R.id.document);
        filterMenuItem = menu.findItem(R.id.filter);

        if (status.equals("ENDED")) {
            leaderBoardItem.setVisible(true);
        } else {
            leaderBoardItem.setVisible(false);
        }

        if (hasDocument && documentType != -1) {
            documentItem.setVisible(true);
        } else {
            documentItem.setVisible(false);
        }

        // The pager position picks the title; for example, position 0 gives the unanswered title,
        // which is then compared case-insensitively with the localized strings.
        currentTab = tabTitles.get(viewPager.getCurrentItem());

        if (!currentTab.equalsIgnoreCase(getResources().getString(R.string.answered))) {
            if (currentTab.equalsIgnoreCase(getResources().getString(R.string.unanswered))) {
                if (status.equalsIgnoreCase("ENDED")) {
                    if (hasUnansweredQuestions) {
                        filterMenuItem.setVisible(true);
                    } else {
                        filterMenuItem.setVisible(false);
                    }
                } else {
                    filterMenuItem.setVisible(false);
                }
            }
        } else {
            filterMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        answerListener = null;
        if (quizQuestionListener == this) quizQuestionListener = null;
        if (contestListener == this) contestListener = null;
    }

    /**
     * tab is a localized title. The answered branch changes nothing; for unanswered, 3 questions
     * give true and 0 give false. The menu is then redrawn.
     */
    @Override
    public void onFilterChanged(String tab, int unansweredQuestions) {
        currentTab = tab;
        if (tab.equalsIgnoreCase(getResources().getString(R.string.answered))) {

        } else if (tab.equalsIgnoreCase(getResources().getString(R.string.unanswered))) {
            hasUnansweredQuestions = unansweredQuestions != 0;
        }

        if (activity != null)
            activity.invalidateOptionsMenu();
    }

    /**
     * Back navigation goes one of two ways. If ChatApplication reports this as the top activity,
     * the task is cleared and the main screen starts. If there is no origin or the origin is
     * "NotificationScreenPush", a normal back happens only when eventId matches the saved event id
     * (saved in onCreate unless another screen changed it since); otherwise the main screen is
     * restarted. Any other origin gets a normal back.
     */
    @Override
    public void onBackPressed() {
        ChatApplication chatApplication = (ChatApplication) getApplication();
        String topActivity = chatApplication.getTopTorritraActivity(QuizContestsActivity.class.getName());
        String currentActivity = QuizContestsActivity.class.getName();

        if (topActivity.equalsIgnoreCase(currentActivity)) {
            finishAffinity();
            Intent intent = new Intent(this, MainActivityWithSidePanel.class);
            startActivity(intent);
        } else {
            if (cameFrom.equals("") || cameFrom.equals("NotificationScreenPush")) {
                if (eventId != null && !eventId.isEmpty()) {
                    String savedEventId = helper.getSavedString(AppConstants.eventId);
                    if (savedEventId.equals(eventId)) {
                        super.onBackPressed();
                    } else {
                        finishAffinity();
                        Intent intent = new Intent(this, MainActivityWithSidePanel.class);
                        startActivity(intent);
                    }
                } else {
                    finishAffinity();
                    Intent intent = new Intent(this, MainActivityWithSidePanel.class);
                    startActivity(intent);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.leaderboard) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not this activity.
            Intent mainIntent = new Intent(appContext, LeaderBoardActivity.class);
            mainIntent.putExtra("title", getResources().getString(R.string.quiz_leaderboard));
            mainIntent.putExtra("camefrom", "quiz");
            mainIntent.putExtra("contestId", contestId);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);

        } else if (item.getItemId() == R.id.document) {
            if (documentType != -1) {
                Intent mainIntent = new Intent(appContext, ContestDocumentActivity.class);
                mainIntent.putExtra("title", getResources().getString(R.string.quiz_document));
                mainIntent.putExtra("camefrom", "quiz");
                mainIntent.putExtra("contestId", contestId);
                mainIntent.putExtra("typeOfDoc", documentType);
                mainIntent.putExtra("url", documentUrl);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
            }
        } else if (item.getItemId() == R.id.filter) {
            showSortSheet();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Android calls this before each display of the menu, including after invalidateOptionsMenu,
     * so visibility is recomputed here from the current fields. Here the filter shows on the
     * unanswered tab only when the status is not ENDED and some questions are unanswered.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem leaderBoardItem = menu.findItem(R.id.leaderboard);
        MenuItem documentItem = menu.findItem(R.id.document);
        filterMenuItem = menu.findItem(R.id.filter);

        if (status.equals("ENDED")) {
            leaderBoardItem.setVisible(true);
        } else {
            leaderBoardItem.setVisible(false);
        }

        if (hasDocument && documentType != -1) {
            documentItem.setVisible(true);
        } else {
            documentItem.setVisible(false);
        }

        currentTab = tabTitles.get(viewPager.getCurrentItem());

        if (!currentTab.equalsIgnoreCase(getResources().getString(R.string.answered))) {
            if (currentTab.equalsIgnoreCase(getResources().getString(R.string.unanswered))) {
                if (status.equalsIgnoreCase("ENDED")) {
                    filterMenuItem.setVisible(false);
                } else {
                    if (hasUnansweredQuestions) {
                        filterMenuItem.setVisible(true);
                    } else {
                        filterMenuItem.setVisible(false);
                    }
                }
            }
        } else {
            filterMenuItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);
    }

    /**
     * Index 1 is the answered tab. The count check makes sure both tabs exist before casting and
     * prepending.
     */
    @Override
    public void onQuestionsLoaded(int contestId, List contests) {
        if (pagerAdapter != null) {
            if (pagerAdapter.getCount() > 1) {
                EntryContestTabFragment fragment = (EntryContestTabFragment) pagerAdapter.getItem(1);
                fragment.prependContest(contestId, contests);
            }
        }
    }

    /**
     * Index 0 is the unanswered tab; the given contest is removed from it.
     */
    @Override
    public void onTabRefresh(int contestId) {
        if (pagerAdapter != null) {
            if (pagerAdapter.getCount() > 1) {
                EntryContestTabFragment fragment = (EntryContestTabFragment) pagerAdapter.getItem(0);
                fragment.removeContest(contestId);
            }
        }
    }

    @Override
    public void showStatus(String status) {
        toolbarSubTitle.setText(status);
    }

    /**
     * Builds a bottom sheet with two checkboxes that act as an exclusive pair. Choosing one sets
     * sortOrder, unchecks the other, closes the sheet and re-sorts the unanswered fragment.
     */
    public void showSortSheet() {
        View mView = getLayoutInflater().inflate(R.layout.bottomsheet_agenda_sort, null);
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(QuizContestsActivity.this);
        mBottomSheetDialog.setContentView(mView);
        TextView tvHeader = mView.findViewById(R.id.tvHeader);
        CheckBox endingFirst = mView.findViewById(R.id.rdMostLiked);
        CheckBox recentFirst = mView.findViewById(R.id.rdRecentFirst);
        tvHeader.setText(getResources().getString(R.string.sort_questions_by));
        endingFirst.setText(getResources().getString(R.string.ending_first));
        recentFirst.setText(getResources().getString(R.string.recent));
        // The unchecked state is listed first, and a ColorStateList uses the first state set that
        // matches: grey when unchecked, the event colour when checked.
        ColorStateList colorStates = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{
                        Color.parseColor("#C8C8C8"),
                        Color.parseColor(helper.getSavedString(AppConstants.eventColor))
                }
        );
        tvHeader.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        CompoundButtonCompat.setButtonTintList(endingFirst, colorStates);
        CompoundButtonCompat.setButtonTintList(recentFirst, colorStates);

        // Restores the current choice: "1" checks only recentFirst, "2" checks only endingFirst,
        // and anything else leaves both unchecked.
        if (sortOrder.equalsIgnoreCase("1")) {
            recentFirst.setChecked(true);
            endingFirst.setChecked(false);
        } else {
            recentFirst.setChecked(false);
        }

        if (sortOrder.equalsIgnoreCase("2")) {
            endingFirst.setChecked(true);
            recentFirst.setChecked(false);
        } else {
            endingFirst.setChecked(false);
        }

        recentFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // isPressed is true only for a user touch, so the setChecked calls on the other
                // box do not re-enter this logic. Example: tapping an unchecked recentFirst sets
                // "1", and tapping it again clears the order to "".
                if (compoundButton.isPressed()) {
                    try {
                        mBottomSheetDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (b) {
                        sortOrder = "1";
                        endingFirst.setChecked(false);
                    } else {
                        sortOrder = "";
                    }
                    unansweredFragment.applySort(sortOrder);
                }
            }
        });

        endingFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isPressed()) {
                    try {
                        mBottomSheetDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (b) {
                        sortOrder = "2";
                        recentFirst.setChecked(false);
                    } else {
                        sortOrder = "";
                    }
                    unansweredFragment.applySort(sortOrder);
                }
            }
        });

        mBottomSheetDialog.show();
    }
}
