package com.torritra.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.EventLoaderDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.AppConstants;
import com.torritra.models.statecall.LanguageData;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;

import app.rsvp.contest.ConnectionListener;
import app.rsvp.contest.ActivityCallback;
import app.rsvp.contest.OnAgendaListener;
import app.rsvp.contest.ChatEventListener;
import app.rsvp.contest.ConfirmDialogListener;
import app.rsvp.cache.EventStateCache;

import io.realm.RealmQuery;
import io.realm.Realm;
import java.util.Locale;

/**
 * Hosts the drawer, toolbar and bottom bar for the current event. It also acts as every listener
 * interface it implements.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements FragmentDrawer.SideMenuListener, OnAgendaListener,
        ConnectionListener, ChatEventListener, ActivityCallback {

    /**
     * These static fields are pointed at this instance in initMainLayout. They hold whichever
     * instance ran it last and stay null before the first run.
     */
    public static OnAgendaListener navigationListener;
    public static ConnectionListener connectionListener;
    public static ChatEventListener callbacks;
    public static ActivityCallback activityCallback;
    public static DrawerLayout drawerLayout;
    public Toolbar toolbar;
    private Window window;
    private FragmentDrawer fragmentDrawer;
    private LinearLayout bottomContainer;
    private Context context;
    private String pendingAction = "";
    private String pendingPayload = "";
    private GeneralHelper generalHelper;
    private String lastCommunityId = "";
    private String contestName = "";
    private RelativeLayout mainContainer;
    private boolean isDrawerOpened = false;
    private Realm realm;
    private Agenda agenda = null;
    private String agendaStartTime = "";
    private String agendaEndTime = "";
    private String pendingLanguage, currentLanguage;
    private g.b.b.e_2 socket;
    private StateCallResponse stateCallResponse;
    private IndicatorDialog loadingDialog;
    private ChatApplication chatApplication;
    private FrameLayout fragmentContainer;
    private EventLoaderDialog apiHelper;
    private ActionBarDrawerToggle toggle;
    private FragmentDrawer.SideMenuListener drawerListener;
    public g.b.c.a_2.a_3 connectTimeoutListener = new g.b.c.a_2.a_3() {
        @Override
        public void a(Object... args) {
            System.out.println("Something with socket connected Chat Application time connect error - " + args.toString());
        }
    };
    public g.b.c.a_2.a_3 connectErrorListener = new g.b.c.a_2.a_3() {
        @Override
        public void a(Object... args) {
        }
    };

    /**
     * Back handling uses the layout direction of the default locale. RTL checks the drawer at
     * Gravity.RIGHT and LTR at Gravity.LEFT. super.onBackPressed is never called, and below SDK 17
     * the press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                if (MainActivityWithSidePanel.drawerLayout.e(Gravity.RIGHT)) {
                    MainActivityWithSidePanel.drawerLayout.a(Gravity.RIGHT);
                    return;
                }

                // On the main event, back refreshes the tabs instead of offering to exit. The
                // saved eventId must be non-null here.
                if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    refreshTabs();
                    return;
                }

            } else {
                if (MainActivityWithSidePanel.drawerLayout.e(Gravity.LEFT)) {
                    MainActivityWithSidePanel.drawerLayout.a(Gravity.LEFT);
                    return;
                }

                if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    refreshTabs();
                    return;
                }

            }
            // Reached only when no drawer call consumed the press and the saved event is not the
            // main event.
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView, so the inflated layout
        // and its strings use the chosen language.
        new GeneralHelper(this).applyLanguageLocale(this, this);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Android throws if this call is
        // moved after it.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(com.torritra.maicci.R.layout.activity_main);

        context = this;
        generalHelper = new GeneralHelper(getApplicationContext());
        Intent data = getIntent();
        String action = data.getAction();
        String type = data.getType();

        Bundle bundle = getIntent().getExtras();
        /*If bundle is not null get data*/
        if (bundle != null) {
            /*Check type*/
            if (bundle.get("type") != null) {
                // A non-empty type from the launch extras makes initMainLayout skip its state call
                // and loader.
                lastCommunityId = bundle.getString("type");
            }
            /*Check event id*/
            if (bundle.get("event_id") != null) {
                // Adopting an event id from the extras always resets the organizer id to
                // codeSecond as well.
                generalHelper.saveString(AppConstants.eventId, bundle.getString("event_id", ""));
                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
            }
            /*Check event key*/
            if (bundle.get("event_key") != null) {
                /*Save event key*/
                generalHelper.saveString(AppConstants.apiKey, bundle.getString("event_key", ""));
            }
            /*Check app color*/
            if (bundle.get("app_color") != null) {
                /*Save app color*/
                generalHelper.saveString(AppConstants.eventColor, bundle.getString("app_color", ""));
            }
            /*Check tab*/
            if (bundle.get("tab") != null) {
                /*Save Tab Name*/
                contestName = bundle.getString("tab");
            }
        }

        /*Start loader dialog*/
        loadingDialog = new IndicatorDialog(this, false);
        // Showing a dialog can throw while the window is not ready. The failure is only printed
        // and startup continues.
        loadingDialog.setCancelable(false);
        try {
            loadingDialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        /*Stop loader dialog on 10 seconds*/
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        }, 10000);

        /*Load Main Layout*/
        initMainLayout();

    }

    /*Create Option menu*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so invalidateOptionsMenu calls in the drawer
        // callbacks rebuild an empty menu.
        return true;
    }

    /**
     * Chooses the language code to apply on teardown. The order is the LanguageData record for the
     * main event, then the saved selected code, then the saved base code, then "en".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        String language_code = "";

        /*Get selected language details*/
        RealmQuery query = Realm.getDefaultInstance().where(LanguageData.class);
        query.b("eventId", AppConstants.codeFirst);
        LanguageData languageData = (LanguageData) query.f();

        /*If not available, fall back to saved language codes*/
        if (languageData != null) {
            // Saving these codes lets the fallback branch find them when no LanguageData record is
            // returned later.
            language_code = languageData.getLanguage_code();

            /*Save selected language variables*/
            generalHelper.saveString("selected_language", languageData.getLanguage());
            generalHelper.saveString("selected_language_code", languageData.getLanguage_code());

            /*Save base language*/
            generalHelper.saveString("base_language", languageData.getBase_language());

            generalHelper.saveString("base_language_code", languageData.getBase_language_code());
        } else {

            /*Check whether saved data exists or not*/
            if (generalHelper.getSavedString("selected_language_code") != null && !generalHelper.getSavedString("selected_language_code").equals("")) {
                language_code = generalHelper.getSavedString("selected_language_code");
            } else if (generalHelper.getSavedString("base_language_code") != null && !generalHelper.getSavedString("base_language_code").equals("")) {
                language_code = generalHelper.getSavedString("base_language_code");
            } else {
                /*If no saved language code is available, default to "en" ISO language code*/
                language_code = "en";
            }
        }

        /*Set ISO language code*/
        LocaleHelper.setLocale(this, language_code);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // This only requests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /*Check whether intent is not null*/
        if (intent != null) {
            /*Set intent*/
            setIntent(intent);
            pendingAction = intent.getAction();
            pendingPayload = intent.getType();
            /*Skip share intents*/
            if (!Intent.ACTION_SEND.equals(pendingAction)
                    || pendingPayload == null) {
                /*Get state call from Realm cache*/
                EventStateCache cache = realm.where(EventStateCache.class).f();
                if (cache != null) {
                    stateCallResponse = cache.getStateCallResponse(generalHelper.getSavedString(AppConstants.eventId));
                }
                /*Check whether notification is clicked or not*/
                Bundle bundle = intent.getExtras();
                /*If bundle is not null get data*/
                if (bundle != null) {
                    // type stays "" unless the bundle carries one. That empty value decides
                    // whether a tab is selected below.
                    String type = "";
                    String from = "";
                    /*Check type*/
                    if (bundle.get("type") != null) {
                        lastCommunityId = bundle.getString("type");
                        type = lastCommunityId;
                    }
                    /*Check tab*/
                    if (bundle.get("tab") != null) {
                        contestName = bundle.getString("tab");
                    }
                    /*Check value that came from*/
                    if (bundle.get("camefrom") != null) {
                        from = bundle.getString("camefrom");
                    }
                    /*Check event key*/
                    if (bundle.get("event_key") != null) {
                        /*Save event key*/
                        generalHelper.saveString(AppConstants.apiKey, bundle.getString("event_key", ""));
                    }
                    /*Check app color*/
                    if (bundle.get("app_color") != null) {
                        /*Save app color*/
                        generalHelper.saveString(AppConstants.eventColor, bundle.getString("app_color", ""));
                    }
                    /*Check event id*/
                    if (bundle.get("event_id") != null) {

                        /*Request to open notification dialog*/
                        if (!bundle.getString("event_id", "").equalsIgnoreCase(generalHelper.getSavedString(AppConstants.eventId))
                                && lastCommunityId != null
                                && (lastCommunityId.equals("6")
                                || lastCommunityId.equals("3")
                                || lastCommunityId.equals("4")
                                || lastCommunityId.equals("13"))
                                && !from.equals("ActivityForDialog")) {
                            Intent activityForDialog = new Intent(context, ActivityForDialog.class);
                            activityForDialog.putExtra("screen_from", "notification_list");
                            activityForDialog.putExtra("type", lastCommunityId);
                            activityForDialog.putExtra("event_id", bundle.getString("event_id", ""));
                            activityForDialog.putExtra("tab", contestName);
                            /*Pass app color*/
                            if (bundle.get("app_color") != null) {
                                activityForDialog.putExtra("event_color", bundle.getString("app_color", ""));
                            }
                            /*Pass event key*/
                            if (bundle.get("event_key") != null) {
                                activityForDialog.putExtra("event_key", bundle.getString("event_key", ""));
                            }

                            startActivity(activityForDialog);
                        } else {
                            /*Save event id*/
                            generalHelper.saveString(AppConstants.eventId, bundle.getString("event_id", ""));
                            /*Save organizer id*/
                            generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                            from = "current_activity";
                        }
                    } else {
                        from = "current_activity";
                    }

                    /*Load main activity*/
                    if (from.equals("ActivityForDialog")
                            || from.equals("current_activity")) {
                        initMainLayout();
                    }

                    /*Open the tab matching the notification type*/
                    if (!type.equalsIgnoreCase("")) {
                        if (type.equalsIgnoreCase("6")) {
                            selectTabBySectionId(26);
                        } else if (type.equalsIgnoreCase("11")) {
                            selectTabByWidgetId(21);
                        } else if (type.equalsIgnoreCase("3")
                                || type.equalsIgnoreCase("13")) {
                            selectTabBySectionId(17);
                        }
                        return;
                    }

                }
                /*Load main activity*/
                initMainLayout();
            }


        }

    }

    @Override
    protected void onPause() {
        isDrawerOpened = true;

        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        generalHelper.logDebug("onPostResume", "onPostResume");
    }


    /*This method check for permissions*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /*Check whether it returned with respect to Calendar sync*/
        switch (requestCode) {
            // Request 123 is the calendar sync. It uses the agenda and time fields stored before
            // the request was made. Empty result arrays mean the request was cancelled and are
            // handled as a denial.
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /*Proceed to synchronize with calendar*/
                    generalHelper.syncAgendaToCalendar(this, this, agenda, agendaStartTime, agendaEndTime);
                } else {
                    /*Show permission dialog*/
                    GeneralHelper generalHelper = new GeneralHelper(this);
                    generalHelper.showConfirmDialog(this,
                            this,
                            context.getResources().getString(com.torritra.maicci.R.string.permission),
                            context.getResources().getString(com.torritra.maicci.R.string.calendar_permission_msg),
                            context.getResources().getString(com.torritra.maicci.R.string.settings),
                            context.getResources().getString(com.torritra.maicci.R.string.cancel),
                            new ConfirmDialogListener() {
                                @Override
                                public void onNegativeClick() {
                                    //Do nothing
                                }

                                @Override
                                public void onPositiveClick() {
                                    //Redirect to permissions on Settings
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A package URI for this app opens its own details page in
                                    // Settings.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                }

                break;

            }

            // Request 13256 decides from the current WRITE_EXTERNAL_STORAGE state compared with
            // PERMISSION_GRANTED, not from grantResults.
            case 13256: {
                /*First check whether permissions are granted or not*/
                if (androidx.core.content.a_2.a(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    /*If state call object is null, call this*/
                    if (stateCallResponse == null && NetworkUtils.isNetworkAvailable(MainActivityWithSidePanel.this)) {
                        /*Load Main Activity*/
                        new StateCallHandler(MainActivityWithSidePanel.this,
                                "MainActivityWithSidePanel",
                                false,
                                stateCallRefreshListener,
                                generalHelper.getSavedString(AppConstants.eventId));
                    }
                } else {
                    /*Show popup dialog suggesting permissions*/
                    showStoragePermissionDialog();
                }

                break;

            }

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        generalHelper.logDebug("onRestart", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        generalHelper.logDebug("onResume", "onResume");

        /*Without deep link data, mark the community flag for the main event*/
        Intent data = this.getIntent();
        // This mirrors the else branch of initMainLayout: with no deep-link data and the main
        // event saved, the community flag is set on every resume.
        if ((data == null || data.getData() == null)
                && generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
            generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
        }


        /*Monitor the resume state socket settings*/
        try {
            LocaleHelper.applyLocale(this);
            generalHelper.logDebug("onResume", "onResume");
            socket = ((ChatApplication) getApplication()).getSocket();
            // Socket listeners are attached and a connection started only for a logged-in user.
            if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                if (!socket.d()) {
                    socket.b("connect", socketConnectListener);
                    socket.b("connect_timeout", connectTimeoutListener);
                    socket.b("connect_error", connectErrorListener);
                    /*Connect the socket*/
                    socket.c();
                }
            }
        } catch (Exception e) {

        }

    }

    /*This method handles the Permission dialog to be shown when the permission is denied*/
    public void showStoragePermissionDialog() {
        // The helper may be created here if this dialog is shown before onCreate assigned it.
        if (generalHelper == null)
            generalHelper = new GeneralHelper(context);
        generalHelper.showConfirmDialog(this,
                this,
                "Permission",
                "Allow storage permission to post feed",
                "OK",
                getResources().getString(com.torritra.maicci.R.string.cancel_cap),
                new ConfirmDialogListener() {
                    @Override
                    public void onNegativeClick() {
                        //Do nothing
                    }

                    @Override
                    public void onPositiveClick() {
                        //Redirect to permissions on Settings
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        // Starting from a context needs NEW_TASK. NO_HISTORY and
                        // EXCLUDE_FROM_RECENTS keep the Settings page out of the back stack and
                        // the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * Clearing the pending notification type lets the next initMainLayout run its state call.
     */
    public void resetEventType() {
        lastCommunityId = "";
    }

    /*This method handles all the Views from Community App*/
    public void initMainLayout() {
        /*Check intent data for a deep link*/
        Intent data = this.getIntent();
        if (data != null && data.getData() != null) {
            /*Set community flag*/
            generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
            Uri myUri = Uri.parse(data.getData().toString());
            String eventId = myUri.getQueryParameter("event_id");
            System.out.println("This is intent deep linking - " + eventId);
            // getQueryParameter returns null when the link has no event_id. equalsIgnoreCase(null)
            // is false, so such links take the main-event branch.
            if (generalHelper.getSavedString(AppConstants.eventIdJoinPopup)
                    .equalsIgnoreCase(eventId)) {
                checkCommunityUser(eventId);
            } else {
                /*Save event id*/
                generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                /*Save organizer id*/
                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);

                generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);

                /*Save the default app color to the variable on Main App layout*/
                generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));

                /*Set community flag*/
                generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
                callbacks.onSessionChanged("YES", false, lastCommunityId);
            }

        } else {
            /*Set community flag for the main event*/
            if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
            }
        }

        /*Load state call when no notification type is pending*/
        if (lastCommunityId.equalsIgnoreCase("") && NetworkUtils.isNetworkAvailable(this)) {
            if (loadingDialog == null) {
                loadingDialog = new IndicatorDialog(context, false);
            }
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise. Exceptions from showing the dialog are caught so layout setup continues.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            new StateCallHandler(MainActivityWithSidePanel.this,
                    "MainActivityWithSidePanel",
                    false,
                    stateCallLoadListener,
                    generalHelper.getSavedString(AppConstants.eventId));
        }

        /*Initiate Views we are going to use*/
        drawerLayout =
                (DrawerLayout) findViewById(com.torritra.maicci.R.id.drawer_layout);
        fragmentContainer =
                (FrameLayout) findViewById(com.torritra.maicci.R.id.container_body);
        toolbar =
                (Toolbar) findViewById(com.torritra.maicci.R.id.toolbar);
        /*Load views*/
        setSupportActionBar(toolbar);

        /*Set listeners*/
        connectionListener = this;
        activityCallback = this;
        callbacks = this;
        drawerListener = this;
        navigationListener = this;

        chatApplication = (ChatApplication) getApplication();

        socket = chatApplication.getSocket();

        generalHelper = new GeneralHelper(getApplicationContext());
        /*Load typeface*/
        generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        generalHelper.loadTypeface(AppConstants.robotoLightMediumFont);
        // Both fields are read from the same eventColor key. The status bar and the toolbar
        // therefore start with the same color.
        pendingLanguage = generalHelper.getSavedString(AppConstants.eventColor);
        currentLanguage = generalHelper.getSavedString(AppConstants.eventColor);

        // setStatusBarColor needs LOLLIPOP. The translucent-status flag is cleared first because
        // the color does not take effect while it is set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // finally change the color
                window.setStatusBarColor(Color.parseColor(currentLanguage));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }
        }

        /*Set colors*/
        toolbar.setBackgroundColor(Color.parseColor(pendingLanguage));

        /*Initialize bottom bar*/
        bottomContainer =
                (LinearLayout) findViewById(com.torritra.maicci.R.id.linearBottomBar);

        /*Initiate main container*/
        mainContainer =
                (RelativeLayout) findViewById(com.torritra.maicci.R.id.relMainActivityContainer);

        LinearLayout toast = (LinearLayout) findViewById(com.torritra.maicci.R.id.linearToast);

        // While the drawer is open, the content container stops taking clicks. Closing restores
        // clicks, returns focus to visible content and reapplies the status bar color.
        toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                com.torritra.maicci.R.string.openDrawer,
                com.torritra.maicci.R.string.closeDrawer) {


            /**
             * Called when the drawer opens.
             */
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                view.setFocusable(true);
                view.requestFocus();

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.parseColor(currentLanguage));
                }
                fragmentContainer.setClickable(false);
                invalidateOptionsMenu();
            }

            /**
             * Called when the drawer closes.
             */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (fragmentContainer.getVisibility() == View.VISIBLE) {
                    fragmentContainer.requestFocus();
                }
                fragmentContainer.setClickable(true);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.parseColor(currentLanguage));
                }
                invalidateOptionsMenu();
                /*Hide the keyboard*/
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) MainActivityWithSidePanel.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(MainActivityWithSidePanel.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                }

            }

        };

        /*Get cache*/
        realm = Realm.getDefaultInstance();
        // A cached response for the saved event builds the bottom bar and drawer at once. With no
        // cache or no matching response, a state call is made with stateCallSuccessListener.
        EventStateCache stateCache = realm.where(EventStateCache.class).f();
        /*Cache exists, initiate from cache*/
        if (stateCache != null) {
            stateCallResponse = stateCache.getStateCallResponse(generalHelper.getSavedString(AppConstants.eventId));
            StateCallResponse response = stateCallResponse;

            if (response != null) {
                /*Refresh bottom bar*/
                refreshBottomBar(true, true, response, false);
                /*Set listener*/
                drawerLayout.setDrawerListener(toggle);

                /*Load drawer fragment*/
                fragmentDrawer = (FragmentDrawer)
                        getSupportFragmentManager().findFragmentById(com.torritra.maicci.R.id.fragment_navigation_drawer);

                /*Apply listener on the enclosing fragment*/
                if (fragmentDrawer != null) {
                    fragmentDrawer.setupDrawerToggle(com.torritra.maicci.R.id.fragment_navigation_drawer,
                            (DrawerLayout) findViewById(com.torritra.maicci.R.id.drawer_layout),
                            toolbar);
                    fragmentDrawer.refreshSideMenu(stateCallResponse);
                    fragmentDrawer.setSideevent(drawerListener);
                }

                /*Sync the drawer icon*/
                toggle.syncState();
            } else {
                /*Request state call*/
                new StateCallHandler(MainActivityWithSidePanel.this,
                        "MainActivityWithSidePanel",
                        false,
                        stateCallSuccessListener,
                        generalHelper.getSavedString(AppConstants.eventId));
            }
        } else {
            /*Request state call*/
            new StateCallHandler(MainActivityWithSidePanel.this,
                    "MainActivityWithSidePanel",
                    false,
                    stateCallSuccessListener,
                    generalHelper.getSavedString(AppConstants.eventId));
        }
    }

}
