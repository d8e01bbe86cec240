/*
 * Hosts the main screen: a toolbar, a FragmentDrawer side menu and a bottom tab bar built at run
 * time, with each screen swapped into container_body. Menus come from a StateCallResponse read
 * from the Realm cache and refreshed by StateCallHandler calls, whose listeners rebuild the drawer
 * and the tabs. Tabs, side entries and notification types all go through openMenuItem, which picks
 * an opener by main type and id, and each opener applies the same login gate. selectedTab and
 * hasResetTabs record what is showing, and lastCommunityId holds a pending notification type until
 * resetEventType clears it. initMainLayout must run first, because it creates the views, the
 * socket and the static hooks that later paths use.
 */
package com.torritra.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import app.rsvp.cache.EventStateCache;
import app.rsvp.contest.ActivityCallback;
import app.rsvp.contest.ChatEventListener2;
import app.rsvp.contest.ConnectionListener;
import app.profile.contest.ConfirmDialogListener;
import app.rsvp.contest.OnAgendaListener;
import app.rsvp.model.DrawerItem;
import com.bumptech.glide.Glide;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.AttendeeFragment;
import com.torritra.fragment.BusinessCardListFragment;
import com.torritra.fragment.ChatListFragment;
import com.torritra.fragment.ContestFragment;
import com.torritra.fragment.CustomSectionFragment2;
import com.torritra.fragment.CustomSectionFragment3;
import com.torritra.fragment.CustomSectionFragment4;
import com.torritra.fragment.CustomSectionFragment;
import com.torritra.fragment.CustomWebLinkFragment;
import com.torritra.fragment.EventFeedFragment;
import com.torritra.fragment.EventFragment;
import com.torritra.fragment.EventInfoFragment;
import com.torritra.fragment.FaqFragment;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.fragment.GalleryFragment;
import com.torritra.fragment.GridFragment;
import com.torritra.fragment.HeaderTabFragment;
import com.torritra.fragment.ImageGalleryFragment;
import com.torritra.fragment.InteractiveMapFragment;
import com.torritra.fragment.LiveSessionFragment;
import com.torritra.fragment.MultiEventListFragment;
import com.torritra.fragment.MyMeetingsFragment;
import com.torritra.fragment.MySessionsFragment;
import com.torritra.fragment.NotesFragment;
import com.torritra.fragment.NotificationFragment;
import com.torritra.fragment.PeopleListFragment;
import com.torritra.fragment.QrCodeFragment;
import com.torritra.fragment.QrCodeScannerFragment;
import com.torritra.fragment.ScheduleFragment;
import com.torritra.fragment.ScratchCardFragment;
import com.torritra.fragment.SectionListFragment;
import com.torritra.fragment.SessionFragment;
import com.torritra.fragment.SettingsFragment;
import com.torritra.fragment.SocialWallFragment;
import com.torritra.fragment.SpeakersFragment;
import com.torritra.fragment.SponsorListFragment;
import com.torritra.fragment.StayTravelFragment;
import com.torritra.fragment.TestimonialsFragment;
import com.torritra.fragment.feed.FeedFragment2;
import com.torritra.fragment.feed.UserSpecificWebLinkFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.EventLoaderDialog;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LanguageData;
import com.torritra.models.statecall.SideMenu;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.CommunityFunctionality;
import com.torritra.notificationToast.CustomToast;
import com.torritra.reponsemodels.MainResponse;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer, agenda, connection, chat-session and activity callback interfaces itself.
 * initMainLayout publishes this instance through the static fields below, so fragments and helpers
 * can reach it without holding a reference. Because those fields are static, only the most recent
 * instance to run initMainLayout receives the callbacks.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements FragmentDrawer.SideMenuListener, OnAgendaListener, ConnectionListener, ChatEventListener2, ActivityCallback {

    /**
     * Static hooks shared with other classes. initMainLayout points all four at the current
     * instance, and onDestroy nulls each one only while it still equals the dying instance, so a
     * replacement instance keeps its own registration.
     */
    public static ConnectionListener connectionListener;
    /**
     * Target of the onSessionChanged calls made by checkCommunityUser, rsvpListener and the
     * deep-link branch of initMainLayout. It stays null until initMainLayout assigns it, so every
     * one of those calls needs initMainLayout to have run on some instance first.
     */
    public static ChatEventListener2 callbacks;
    public static ActivityCallback activityCallback;
    public static OnAgendaListener navigationListener;
    /**
     * Static so that onBackPressed can test and close the drawer. initMainLayout finds it in the
     * layout, and onDestroy clears it only while it is still this activity's own view.
     */
    public static DrawerLayout drawerLayout;
    public static int drawerState;
    /**
     * True until the first screen is committed. The openers commit that first screen at once and
     * then set this false; after that every screen waits 300 ms and carries a previousFragment
     * argument. openDeepLink neither reads nor changes it.
     */
    public boolean backPressEnabled = true;
    /**
     * Socket.IO client kept by ChatApplication and fetched again in initMainLayout and onResume.
     * The connect and disconnect listeners below send the session payloads through it.
     */
    private Socket socketClient;
    private Context context;
    private FragmentDrawer fragmentDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private FragmentDrawer.SideMenuListener drawerListener;
    /**
     * Title of the last list screen requested through openFragmentFromList. refreshBottomBar
     * reuses it as the event list title and falls back to "Event List" when it is empty.
     */
    private String currentTitle = "";
    private FrameLayout fragmentContainer;
    /**
     * Row that holds the generated tab views. refreshBottomBar empties it and fills it again on
     * every call.
     */
    private LinearLayout bottomContainer;
    private RelativeLayout mainContainer;
    /**
     * Parallel arrays with one entry per bottom item, in list order: tabLayouts[i], tabTitles[i]
     * and tabIcons[i] all belong to bottom item i. Each refreshBottomBar call replaces them whole,
     * and the selection code assumes their length equals the size of the current bottom list.
     */
    private LinearLayout[] tabLayouts;
    private TextView[] tabTitles;
    private ImageView[] tabIcons;
    /**
     * The state the menus were last built from. refreshBottomBar overwrites it with whatever
     * response it receives, null included, and several listeners replace it from the Realm cache
     * before they use it.
     */
    private StateCallResponse stateCallResponse;
    /**
     * Realm instance for this activity's thread. It is replaced only through openRealm and closed
     * in onDestroy. The tab click listeners and onNewIntent read from it without reopening it, so
     * it must already be open when they run.
     */
    private Realm realm;
    /**
     * Blocking loader shown from onCreate. The state listeners dismiss it, and a 10-second timer
     * set in onCreate closes it in any case.
     */
    private IndicatorDialog loadingDialog;
    private GeneralHelper generalHelper;
    /**
     * Value of the intent's "tab" extra. It is passed as the subtitle of the contest and meetings
     * screens opened for a pending community type.
     */
    private String contestName = "";
    /**
     * Activity window, assigned in initMainLayout only on API 16 and above. It is used to recolour
     * the status bar when the drawer moves and when the event changes.
     */
    private Window window;
    private ChatApplication chatApplication;
    /**
     * Only navigateTo assigns this and commits it; every other opener builds its screen in a local
     * variable.
     */
    private Fragment currentFragment = null;
    private boolean isChatVisible = false;
    private String pendingSection = "";
    private boolean openSectionPending = false;
    private boolean isNotificationOpen = false;
    private String chatUserId = "";
    private String chatUserName = "";
    private String pendingItemId = "";
    private String pendingItemName = "";
    private boolean isAgendaPending = false;

    private Agenda agenda = null;
    private String agendaStartTime = "";
    private String agendaEndTime = "";

    /**
     * Assigned in initMainLayout, installed there as the support action bar and handed to
     * FragmentDrawer.setupDrawerToggle, so the title that each opener sets appears on it.
     */
    public Toolbar toolbar;

    /**
     * Handles the state call that starts when the cache holds no state for the event
     * (initMainLayout) or when refreshStateIfConnected reports a connection. On "200" it reads the
     * fresh state back from the Realm cache, rebuilds the bottom bar, reloads the community
     * switches and wires the drawer. Any other code leaves the screen as it is, and the loader is
     * still dismissed below.
     */
    private StateCallHandler.StateCallListener stateCallSuccessListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String resultCode, String result, StateCallResponse response) {

            try {
                if (resultCode.equalsIgnoreCase("200")) {
                    openRealm();
                    EventStateCache stateCache = realm.where(EventStateCache.class).findFirst();
                    StateCallResponse cacheResponse = new StateCallResponse();
                    if (stateCache != null) {
                        // The cache keeps state per event, so it is read for the event id saved at
                        // this moment. Whatever getStateResponse returns, null included, is what
                        // the bar and the drawer are built from.
                        cacheResponse = stateCache.getStateResponse(generalHelper.getSavedString(AppConstants.eventId));
                    }

                    // isInitialLoad false with verifySelectedTab true keeps the current
                    // selectedTab lit when a bottom item still has that position, and reopens the
                    // first tab otherwise. The exception is a side-menu screen that is showing
                    // (hasResetTabs), which is left alone.
                    refreshBottomBar(false, true, cacheResponse, false);
                    loadCommunityFunctionality();
                    // The toggle becomes the drawer listener before syncState is called, so the
                    // toolbar icon follows the drawer as it opens and closes.
                    drawerLayout.setDrawerListener(drawerToggle);
                    // Looked up again by id rather than reused, so the drawer wired here is
                    // whichever FragmentDrawer the fragment manager holds now.
                    fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                    if (fragmentDrawer != null && cacheResponse != null) {
                        fragmentDrawer.setupDrawerToggle(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
                        fragmentDrawer.refreshSideMenu(cacheResponse);
                        fragmentDrawer.setSideMenuListener(drawerListener);
                        drawerToggle.syncState();
                    }
                    stateCallResponse = cacheResponse;
                }
            } catch (Exception e) {
                // An exception anywhere in this block returns before the dismiss below, so the
                // loader then closes through the 10-second timer set in onCreate.
                System.out.println("Something with state call interface exception - " + e.getMessage());
                return;
            }

            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                // the dialog may already be gone
            }

        }
    };
    /**
     * Handles the state call that initMainLayout starts when no notification type is pending. The
     * loader closes whatever the result. On "200", once the screen has been built (from the cache
     * or by stateCallSuccessListener), the fresh state in the Realm cache rebuilds the side menu
     * and the bottom bar (the selected tab stays while it still exists), and the community
     * switches are loaded again.
     */
    private StateCallHandler.StateCallListener stateCallLoadListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String resultCode, String result, StateCallResponse response) {

            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                // the dialog may already be gone
            }

            if (resultCode.equalsIgnoreCase("200") && stateCallResponse != null) {
                openRealm();
                EventStateCache stateCache = realm.where(EventStateCache.class).findFirst();
                StateCallResponse cacheResponse = null;
                if (stateCache != null) {
                    cacheResponse = stateCache.getStateResponse(generalHelper.getSavedString(AppConstants.eventId));
                }
                if (cacheResponse != null) {
                    // Only the drawer's items are refreshed here. The toggle setup and the
                    // listener wiring done by the first build are kept.
                    fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                    if (fragmentDrawer != null) {
                        fragmentDrawer.refreshSideMenu(cacheResponse);
                    }
                    // Example: with selectedTab 3 and new bottom positions 1, 2 and 3, tab 3 stays
                    // lit and no screen changes. With positions 1 and 2 only, selectedTab resets
                    // and the first tab reopens.
                    refreshBottomBar(false, true, cacheResponse, false);
                }
                // Runs whenever the code is "200" and a screen was already built, whether or not
                // the cache held state for this event, so the feature switches follow every
                // successful load.
                loadCommunityFunctionality();
            }

        }
    };
    private StateCallHandler.StateCallListener stateCallRetryListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String resultCode, String result, StateCallResponse response) {

            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resultCode.equalsIgnoreCase("200")) {
                openRealm();
                EventStateCache stateCache = realm.where(EventStateCache.class).findFirst();
                if (stateCache != null) {
                    stateCallResponse = stateCache.getStateResponse(generalHelper.getSavedString(AppConstants.eventId));
                }
                drawerLayout.setDrawerListener(drawerToggle);
                fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                if (fragmentDrawer != null) {
                    fragmentDrawer.setupDrawerToggle(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
                    fragmentDrawer.refreshSideMenu(stateCallResponse);
                    fragmentDrawer.setSideMenuListener(drawerListener);
                }
                drawerToggle.syncState();
                refreshBottomBar(false, false, stateCallResponse, false);
            }

        }
    };
    private StateCallHandler.StateCallListener chatStatusListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String resultCode, String result, StateCallResponse response) {
            if (resultCode.equalsIgnoreCase("200")) {
                callbacks.onSessionChanged("YES", isChatVisible, chatUserId);
            }
        }
    };
    /**
     * Handles the refresh state calls that loadCommunityFunctionality and the storage permission
     * result start, both only while stateCallResponse is null. Unlike the other listeners it reads
     * the StateCallResponse table directly instead of the per-event EventStateCache.
     */
    private StateCallHandler.StateCallListener stateCallRefreshListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String resultCode, String result, StateCallResponse response) {

            if (resultCode.equalsIgnoreCase("200")) {
                openRealm();
                StateCallResponse storedResponse = null;
                // findFirst returns the first stored response, or null when the table is empty.
                StateCallResponse cacheResponse = realm.where(StateCallResponse.class).findFirst();
                if (cacheResponse != null) {
                    // copyFromRealm detaches the object. It then stays readable after openRealm
                    // closes this Realm instance, whereas a managed object would become invalid at
                    // that point.
                    storedResponse = realm.copyFromRealm(cacheResponse);
                }
                // An empty response keeps stateCallResponse non-null, so
                // loadCommunityFunctionality below does not start this same refresh a second time.
                if (storedResponse == null) {
                    storedResponse = new StateCallResponse();
                }

                drawerLayout.setDrawerListener(drawerToggle);
                fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                if (fragmentDrawer != null) {
                    fragmentDrawer.setupDrawerToggle(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
                    fragmentDrawer.refreshSideMenu(storedResponse);
                    fragmentDrawer.setSideMenuListener(drawerListener);
                }
                drawerToggle.syncState();
                stateCallResponse = storedResponse;
                // Built with the same keep-or-reset rule for the selected tab as the success
                // listener uses.
                refreshBottomBar(false, true, stateCallResponse, false);
                loadCommunityFunctionality();

            }

        }
    };
    /**
     * Registered for "connect_timeout" in onResume. It only logs the event.
     */
    public Emitter.Listener connectTimeoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            System.out.println("Something with socket connected Chat Application time connect error - " + args.toString());
        }
    };
    public Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
        }
    };
    /**
     * Registered for "connect" in onResume, onSessionChanged and showExitDialog, each time after
     * off(), so one registration remains. On connect it announces this device to the server with
     * the "community" event.
     */
    public Emitter.Listener socketConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            System.out.println("Something with socket connected Chat Application");

            JSONObject object = new JSONObject();
            // Every value is read from saved preferences when the connection is made, so a
            // reconnect after an event switch sends the new event's ids and key.
            try {
                object.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                object.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                object.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                object.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                object.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                object.put("device_type", AppConstants.platformAndroid);
                object.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                object.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                object.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                object.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                object.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                object.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("Something with socket emit yolo chat app -- " + object.optString("event_id"));

            // Emitted on the socket's own event, so this runs on whatever thread the client
            // delivers "connect" on; nothing here touches views.
            socketClient.emit("community", object);
        }
    };
    /**
     * Sends "disconnect_user" with the same payload as the connect handler. showExitDialog and
     * onSessionChanged call it directly while the socket is still connected, after removing it
     * from the "disconnect" event so that it does not run a second time when the disconnect
     * happens.
     */
    public Emitter.Listener socketDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            JSONObject object = new JSONObject();
            try {
                object.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                object.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                object.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                object.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                object.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                object.put("device_type", AppConstants.platformAndroid);
                object.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                object.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                object.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                object.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                object.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                object.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("Something with socket emit -- " + object.optString("event_id"));

            // The event id and the other values describe the session being closed, read before any
            // preferences are switched by the caller.
            socketClient.emit("disconnect_user", object);
            System.out.println("Something with socket disconnected Chat Application");

        }
    };

    /**
     * Asks before closing the app. refreshTabs shows it when back is pressed on the main event
     * with nothing left to step back to. Yes tells the server through the disconnect listener,
     * disconnects and finishes the task's activities; No only dismisses the dialog.
     */
    private void showCloseAppDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivityWithSidePanel.this);
        alertDialog.setTitle(getResources().getString(R.string.close_app_alert_title));
        alertDialog.setMessage(getResources().getString(R.string.close_app_alert_msg))
                .setCancelable(false)
                .setPositiveButton(getResources().getText(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        // Only a connected socket hears about the exit; without a connection the
                        // app just finishes.
                        if (socketClient.connected()) {
                            // re-register the disconnect listener so it fires once on the disconnect below
                            socketClient.off("disconnect", socketDisconnectListener);
                            socketClient.on("disconnect", socketDisconnectListener);

                            socketClient.disconnect();
                        }
                        // finishAffinity finishes this activity and every activity below it in the
                        // task that shares its affinity, so the app closes rather than returning
                        // to an earlier screen.
                        finishAffinity();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getResources().getText(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = alertDialog.create();
        alert.show();

        // The buttons are coloured only after show(), because an AlertDialog creates its buttons
        // when shown and getButton returns null before that. The saved eventColor must be a string
        // Color.parseColor accepts, or these calls throw.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
    }

    /**
     * Converts density-independent pixels to pixels and rounds to the nearest value by adding 0.5
     * before the cast truncates. Example: 30 dp at density 2.625 gives 78.75 + 0.5 = 79.25,
     * truncated to 79 px; at density 2.0 it gives 60.5, truncated to 60 px.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Takes a fresh Realm reference for the field and releases the one it held before.
     */
    private Realm openRealm() {
        // The new instance is taken before the old one is closed, so the per-thread reference
        // count does not fall to zero in between. Managed objects read through the old instance
        // become invalid once it closes.
        Realm previous = realm;
        realm = Realm.getDefaultInstance();
        if (previous != null && !previous.isClosed()) {
            previous.close();
        }
        return realm;
    }

    /**
     * The toolbar's drawer toggle, for fragments that hide or restore the drawer indicator.
     */
    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    /**
     * True while a side-menu or fixed community screen is showing instead of a bottom tab.
     * refreshBottomBar then returns early and keeps that screen, and refreshTabs treats back as a
     * return to the first tab.
     */
    private boolean hasResetTabs = false;

    /**
     * Opens the screen of the first bottom item and rebuilds its headers into DrawerItems. The
     * callers reach it only with a non-empty bottom list (refreshBottomBar's non-empty branch, and
     * refreshTabs after its hasTabs check), which every get(0) below relies on.
     */
    private void populateSidePanel(StateCallResponse stateCallResponse) {
        // Clearing the flag records that a bottom tab, not a side-menu entry, is now the current
        // screen.
        hasResetTabs = false;
        if (stateCallResponse != null && stateCallResponse.getData() != null) {
            int appMainTypeId;
            String bottomPosition = "";
            int sectionId = -1, customSectionId = -1;

            // Integer.parseInt throws on a null or non-numeric id. When the call comes from
            // refreshBottomBar its catch stops the rebuild; when it comes from refreshTabs the
            // exception propagates to onBackPressed.
            appMainTypeId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getAppMainTypeId());
            if (stateCallResponse.getData().getBottom().get(0).getBottomPosition() != null) {
                bottomPosition = stateCallResponse.getData().getBottom().get(0).getBottomPosition();
            }
            // The second id is the custom section type, the default section or the widget, depending on the main type
            if (appMainTypeId == 1) {
                // Example: main type 1 with section type "3" and custom section "40" gives
                // sectionId 3 and customSectionId 40. openMenuItem passes them to openFragment as
                // itemType 3 and itemId 40, which opens CustomSectionFragment3 for item 40.
                sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getCustomSectionTypeId());
                customSectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getCustomSectionId());
            } else if (appMainTypeId == 2 || appMainTypeId == 7) {
                sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getAppDefaultSectionId());
            } else if (appMainTypeId == 6) {
                sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getAppWidgetId());
            }

            String name = stateCallResponse.getData().getBottom().get(0).getName();
            // An absent string becomes "", and absent login and in-app flags become "0", the same
            // defaults the tab click handler uses.
            String url = (stateCallResponse.getData().getBottom().get(0).getUrl() != null) ? stateCallResponse.getData().getBottom().get(0).getUrl() : "";
            String weblinkTypeId = (stateCallResponse.getData().getBottom().get(0).getCustomWeblinkTypeId() != null) ? stateCallResponse.getData().getBottom().get(0).getCustomWeblinkTypeId() : "";
            String widgetId = (stateCallResponse.getData().getBottom().get(0).getAppWidgetId() != null) ? stateCallResponse.getData().getBottom().get(0).getAppWidgetId() : "";
            String isLogin = (stateCallResponse.getData().getBottom().get(0).getIsLogin() != null) ? stateCallResponse.getData().getBottom().get(0).getIsLogin() : "0";
            String settings = (stateCallResponse.getData().getBottom().get(0).getSettings() != null) ? stateCallResponse.getData().getBottom().get(0).getSettings() : "";
            String isInAppBrowser = (stateCallResponse.getData().getBottom().get(0).getIsInAppBrowser() != null) ? stateCallResponse.getData().getBottom().get(0).getIsInAppBrowser() : "0";
            String bottomId = (stateCallResponse.getData().getBottom().get(0).getId() != null) ? stateCallResponse.getData().getBottom().get(0).getId() : "";
            List<String> data = new ArrayList<>();
            if (!bottomId.isEmpty() && stateCallResponse.getData().getMemberGroups() != null && !stateCallResponse.getData().getMemberGroups().isEmpty()) {
                for (int i = 0; i < stateCallResponse.getData().getMemberGroups().size(); i++) {

                    if (stateCallResponse.getData().getMemberGroups().get(i).getSidebarId().equalsIgnoreCase(bottomId)) {
                        data.addAll(stateCallResponse.getData().getMemberGroups().get(i).getGroupId());
                        break;
                    }
                }
            }
            String isTorritraLink = (stateCallResponse.getData().getBottom().get(0).getIs_torritra_link() != null) ? stateCallResponse.getData().getBottom().get(0).getIs_torritra_link() : "";
            Integer isShowOnlyLoggedIn = 0;
            isShowOnlyLoggedIn = (stateCallResponse.getData().getBottom().get(0).getIsShowOnlyLoggedInUsers() != null) ? stateCallResponse.getData().getBottom().get(0).getIsShowOnlyLoggedInUsers() : 0;

            List<DrawerItem> drawerItems = new ArrayList<>();
            // Each header becomes one DrawerItem, kept in header order. It carries its own ids and
            // flags but the parent item's bottom position. Of the screens reached from here,
            // HeaderTabFragment (widget 11) receives the list.
            if (stateCallResponse.getData().getBottom().get(0).getHeaders() != null && (stateCallResponse.getData().getBottom().get(0).getHeaders() != null)) {

                for (int i = 0; i < stateCallResponse.getData().getBottom().get(0).getHeaders().size(); i++) {
                    DrawerItem item = new DrawerItem();
                    item.setIsInAppBrowser(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsInAppBrowser());
                    item.setName(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getName());
                    item.setIconName(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIconName());
                    item.setId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getId());
                    // The loop condition checks getMemberGroups for null on every pass, so a state
                    // without groups skips the lookup. The first group whose sidebar id matches
                    // the header id, ignoring case, supplies the group ids.
                    for (int j = 0; stateCallResponse.getData().getMemberGroups() != null && j < stateCallResponse.getData().getMemberGroups().size(); j++) {

                        if (stateCallResponse.getData().getMemberGroups().get(j).getSidebarId().equalsIgnoreCase(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getId())) {
                            item.setGroupIds(stateCallResponse.getData().getMemberGroups().get(j).getGroupId());
                            break;
                        }
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getId() != null) {
                        item.setSidebarId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getId());
                    }
                    item.setAppMainTypeId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppMainTypeId());
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsShowOnlyLoggedInUsers() != null) {
                        item.setIsShowOnlyLoggedInUsers(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsShowOnlyLoggedInUsers());
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppThemeSettings() != null) {
                        item.setAppThemeSettings(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppThemeSettings());
                    }
                    // Headers take the parent's bottom position, or "0" when the parent has none.
                    if (stateCallResponse.getData().getBottom().get(0).getBottomPosition() != null) {
                        item.setBottomPosition(stateCallResponse.getData().getBottom().get(0).getBottomPosition());
                    } else {
                        item.setBottomPosition("0");
                    }

                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppDefaultSectionId() != null) {
                        item.setAppDefaultSectionId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppDefaultSectionId());
                    } else {
                        item.setAppDefaultSectionId("");
                    }

                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomSectionTypeId() != null) {
                        item.setCustomSectionTypeId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomSectionTypeId());
                    } else {
                        item.setCustomSectionTypeId("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getSettings() != null) {
                        item.setSettings(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getSettings());
                    } else {
                        item.setSettings("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomSectionId() != null) {
                        item.setCustomSectionId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomSectionId());
                    } else {
                        item.setCustomSectionId("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppWidgetId() != null) {
                        item.setAppWidgetId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppWidgetId());
                    } else {
                        item.setAppWidgetId("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppWidgetId() != null) {
                        item.setAppWidgetId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppWidgetId());
                    } else {
                        item.setAppWidgetId("");
                    }
                    stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomWeblinkTypeId();
                    item.setCustomWeblinkTypeId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomWeblinkTypeId());
                    // A header with no isShow flag counts as shown ("1").
                    item.setIsShow(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsShow() != null ? stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsShow() : "1");
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getUrl() != null) {
                        item.setUrl(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getUrl());
                    } else {
                        item.setUrl("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsLogin() != null) {
                        item.setIsLogin(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsLogin());
                    } else {
                        item.setIsLogin("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetType() != null) {
                        item.setWidgetType(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetType());
                    } else {
                        item.setWidgetType("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetName() != null) {
                        item.setWidgetName(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetName());
                    } else {
                        item.setWidgetName("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetDesc() != null) {
                        item.setWidgetDesc(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetDesc());
                    } else {
                        item.setWidgetDesc("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetIconId() != null) {
                        item.setWidgetIconId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetIconId());
                    } else {
                        item.setWidgetIconId("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetIconName() != null) {
                        item.setWidgetIconName(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetIconName());
                    } else {
                        item.setWidgetIconName("");
                    }

                    drawerItems.add(item);
                }
            }
            // The first tab opens with no regType and an empty subtitle, like a plain tab tap.
            openMenuItem(appMainTypeId, sectionId, customSectionId, name, null, "", url, weblinkTypeId, widgetId, isLogin, drawerItems, bottomPosition, settings, isInAppBrowser, bottomId, isTorritraLink, isShowOnlyLoggedIn);
        }
    }
    /**
     * Bottom position of the lit tab, matched against tabLayouts[i].getId(), or -1 when no tab is
     * lit. Tab clicks, the initial load, the selectTab methods and refreshTabs set it.
     */
    private int selectedTab = -1;
    /**
     * Set while a pending community screen owns the display instead of a tab.
     */
    private boolean isTabLocked = false;

    /**
     * Pending notification or session type, taken from the "type" extra or from onSessionChanged.
     * "" means nothing is pending. "3", "6", "11" and "13" route to fixed screens until
     * resetEventType clears it.
     */
    private String lastCommunityId = "";

    // Rebuilds the bottom navigation bar from the state response and opens the matching screen.
    private void refreshBottomBar(boolean isInitialLoad, boolean verifySelectedTab, StateCallResponse response, boolean showEventList) {
        // The whole rebuild sits in one try. Any exception, such as a non-numeric position, a
        // colour string Color.parseColor rejects or an index past the arrays, stops it and is only
        // printed; the tabs added up to that point stay.
        try {
            // The drawer's profile listener is static and may be unset when no drawer profile view
            // has registered, hence the null check.
            if (FragmentDrawer.sharedProfileListener != null) {
                FragmentDrawer.sharedProfileListener.refreshPoweredBy();
            }
            // The given response becomes the activity's state before anything is built, even when
            // it is null. A null response, or one without data, changes no views.
            stateCallResponse = response;
            LinearLayout.LayoutParams params1;
            if (stateCallResponse != null && stateCallResponse.getData() != null) {
                // The tabs are rebuilt from scratch on every call, so the listeners and the arrays
                // always match the current bottom list.
                bottomContainer.removeAllViews();
                if (stateCallResponse.getData().getBottom() != null) {
                    if (!stateCallResponse.getData().getBottom().isEmpty()) {
                        // All three arrays take the size of the bottom list, which keeps index i
                        // the same item in each.
                        tabLayouts = new LinearLayout[stateCallResponse.getData().getBottom().size()];
                        tabIcons = new ImageView[stateCallResponse.getData().getBottom().size()];
                        tabTitles = new TextView[stateCallResponse.getData().getBottom().size()];
                        for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                            tabLayouts[i] = new LinearLayout(MainActivityWithSidePanel.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Weight 1 on every tab shares the bar's width equally among the tabs.
                            params.weight = 1;
                            tabLayouts[i].setGravity(Gravity.CENTER);
                            tabLayouts[i].setOrientation(LinearLayout.VERTICAL);
                            tabLayouts[i].setLayoutParams(params);

                            tabIcons[i] = new ImageView(MainActivityWithSidePanel.this);
                            // The icon is 30 dp square. The 11 margins here and on the title are
                            // raw pixels.
                            params1 = new LinearLayout.LayoutParams(dpToPx(getApplicationContext(), 30),
                                    dpToPx(getApplicationContext(), 30));
                            params1.setMargins(0, 11, 0, 0);
                            tabIcons[i].setLayoutParams(params1);
                            try {
                                // Glide.with throws IllegalArgumentException for an activity that
                                // is already destroyed. The catch lets the bar still be built,
                                // without icons.
                                Glide.with(MainActivityWithSidePanel.this)
                                        .load(AppConstants.imageFolder + stateCallResponse.getData().getBottom().get(i)
                                                .getIconName()).into(tabIcons[i]);
                            } catch (IllegalArgumentException e) {
                                System.out.println("Something with glide exception -- " + e.toString());
                            }
                            tabLayouts[i].addView(tabIcons[i]);

                            tabTitles[i] = new TextView(MainActivityWithSidePanel.this);
                            params1 = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params1.setMargins(0, 0, 0, 11);
                            params1.weight = 1;
                            tabTitles[i].setLayoutParams(params1);
                            tabTitles[i].setText(stateCallResponse.getData().getBottom().get(i).getName());
                            tabTitles[i].setTextSize(10);
                            tabTitles[i].setSingleLine(true);
                            tabTitles[i].setEllipsize(TextUtils.TruncateAt.END);
                            tabTitles[i].setEms(10);
                            // The title and its layout both take the item's bottom position as
                            // their view id. selectedTab is compared with these ids, not with the
                            // array index. Example: items at positions "1" and "3" give ids 1 and
                            // 3 at indices 0 and 1.
                            tabTitles[i].setId(Integer.parseInt(stateCallResponse.getData().getBottom().get(i)
                                    .getBottomPosition()));
                            tabTitles[i].setGravity(Gravity.CENTER);
                            tabLayouts[i].setId(Integer.parseInt(stateCallResponse.getData().getBottom().get(i)
                                    .getBottomPosition()));
                            // On the initial load the first item is lit whatever selectedTab held
                            // before; later rebuilds light whichever tab id equals selectedTab.
                            if (isInitialLoad) {
                                if (i == 0) {
                                    // The first item's bottom position becomes selectedTab,
                                    // whatever number it is.
                                    selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                    tabIcons[i].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                            AppConstants.eventColor)));
                                    tabTitles[i].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                            AppConstants.eventColor)));
                                } else {
                                    tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                    tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                }
                            } else {
                                // With selectedTab -1, or a position no longer in the list, every
                                // tab is drawn unlit here.
                                if (selectedTab == tabLayouts[i].getId()) {
                                    tabIcons[i].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                            AppConstants.eventColor)));
                                    tabTitles[i].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                            AppConstants.eventColor)));
                                } else {
                                    tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                    tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                }
                            }
                            tabLayouts[i].addView(tabTitles[i]);

                            View bottomIndicatorView = new View(MainActivityWithSidePanel.this);
                            bottomIndicatorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.
                                    LayoutParams.MATCH_PARENT, 5));
                            bottomIndicatorView.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(
                                    AppConstants.eventColor)));
                            if (i != 0) {
                                bottomIndicatorView.setVisibility(View.INVISIBLE);
                            }
                            bottomContainer.addView(tabLayouts[i]);

                            // An effectively final copy of the index for the click listener, which
                            // runs after the loop has moved on.
                            int finalI = i;
                            tabLayouts[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A tab tap means a bottom tab is current again, so later
                                    // background refreshes follow the tab rules instead of keeping
                                    // a side-menu screen.
                                    hasResetTabs = false;
                                    // The click reads the first stored StateCallResponse row from
                                    // the current Realm, detached with copyFromRealm, so it acts
                                    // on the newest stored state rather than on the snapshot this
                                    // tab was built from.
                                    StateCallResponse savedResponse = realm.where(
                                            StateCallResponse.class).findFirst();
                                    if (savedResponse != null) {
                                        stateCallResponse = realm.copyFromRealm(savedResponse);
                                    }

                                    if (stateCallResponse == null) {
                                        stateCallResponse = new StateCallResponse();
                                    }
                                    // selectedTab moves before the login check below, so a tab
                                    // that sends the user to login still becomes the selected
                                    // position.
                                    selectedTab = tabLayouts[finalI].getId();

                                    // The stored state may have fewer items than the bar, so the
                                    // tap does nothing when this index no longer exists in either
                                    // list.
                                    if (stateCallResponse.getData() != null
                                            && stateCallResponse.getData().getBottom() != null && tabLayouts.length > finalI
                                            && stateCallResponse.getData().getBottom().size() > finalI) {
                                        int appMainTypeIdInt = -1;
                                        int sectionId = -1;
                                        int customSectionId = -1;
                                        String title, isLogin;
                                        String weblinkType;
                                        String position = "";
                                        String url;
                                        String appWidgetId;
                                        String bottomSettings;
                                        String isInAppBrowser;
                                        String bottomId;
                                        Integer isShowOnlyLoggedIn = 0;
                                        String isTorritraLink;
                                        List memberGroups = new ArrayList<>();

                                        if (stateCallResponse.getData().getBottom().get(finalI) != null &&
                                                stateCallResponse.getData().getBottom().get(finalI).getAppMainTypeId() != null) {
                                            appMainTypeIdInt = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getAppMainTypeId());
                                        }
                                        if (stateCallResponse.getData().getBottom().get(finalI) != null &&
                                                stateCallResponse.getData().getBottom().get(finalI).getBottomPosition() != null) {
                                            position = stateCallResponse.getData().getBottom().get(finalI).getBottomPosition();
                                        }
                                        // Same id mapping as populateSidePanel: main type 1 uses
                                        // the custom section type and id, 2 and 7 the default
                                        // section, and 6 the widget id.
                                        if (appMainTypeIdInt == 1) {
                                            sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getCustomSectionTypeId());
                                            customSectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getCustomSectionId());
                                        } else if (appMainTypeIdInt == 2 || appMainTypeIdInt == 7) {
                                            sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getAppDefaultSectionId());
                                        } else if (appMainTypeIdInt == 6) {
                                            sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getAppWidgetId());
                                        }

                                        title = stateCallResponse.getData().getBottom().get(finalI).getName();
                                        url = stateCallResponse.getData().getBottom().get(finalI).getUrl() == null
                                                ? "" : stateCallResponse.getData().getBottom().get(finalI).getUrl();
                                        weblinkType = stateCallResponse.getData().getBottom().get(finalI).
                                                getCustomWeblinkTypeId() != null ? stateCallResponse.getData().getBottom().get(finalI).
                                                getCustomWeblinkTypeId() : "";
                                        appWidgetId = stateCallResponse.getData().getBottom().get(finalI).getAppWidgetId() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getAppWidgetId() : "";
                                        isLogin = stateCallResponse.getData().getBottom().get(finalI).getIsLogin() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getIsLogin() : "0";
                                        bottomSettings = stateCallResponse.getData().getBottom().get(finalI).getSettings() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getSettings() : "";
                                        isInAppBrowser = stateCallResponse.getData().getBottom().get(finalI).getIsInAppBrowser() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getIsInAppBrowser() : "0";
                                        bottomId = stateCallResponse.getData().getBottom().get(finalI).getId() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getId() : "";

                                        // Group ids come from the first member group whose sidebar
                                        // id equals the bottom id, ignoring case. An empty
                                        // bottom id skips the lookup.
                                        if (!bottomId.isEmpty()) {
                                            if (stateCallResponse.getData().getMemberGroups() != null &&
                                                    !stateCallResponse.getData().getMemberGroups().isEmpty()) {
                                                for (int i = 0; i < stateCallResponse.getData().getMemberGroups().size(); i++) {
                                                    if (stateCallResponse.getData().getMemberGroups().get(i).getSidebarId()
                                                            .equalsIgnoreCase(bottomId)) {
                                                        memberGroups.addAll(stateCallResponse.getData().
                                                                getMemberGroups().get(i).getGroupId());
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        isTorritraLink = stateCallResponse.getData().getBottom().get(finalI).getIs_torritra_link() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getIs_torritra_link() : "";

                                        isShowOnlyLoggedIn = stateCallResponse.getData().
                                                getBottom().get(finalI).getIsShowOnlyLoggedInUsers() != null
                                                ? stateCallResponse.getData().
                                                getBottom().get(finalI).getIsShowOnlyLoggedInUsers() : Integer.valueOf(0);

                                        List<DrawerItem> headerList = new ArrayList<>();
                                        if (stateCallResponse.getData().getBottom().get(finalI).getHeaders() != null &&
                                                stateCallResponse.getData().getBottom().get(finalI)
                                                        .getHeaders() != null) {
                                            for (int i = 0; i < stateCallResponse.getData().
                                                    getBottom().get(finalI).getHeaders().size(); i++) {
                                                DrawerItem drawerItem = new DrawerItem();
                                                drawerItem.setIsInAppBrowser(stateCallResponse.getData().getBottom().get(finalI).getHeaders().
                                                        get(i).getIsInAppBrowser());
                                                drawerItem.setName(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).
                                                        getName());
                                                drawerItem.setIconName(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).
                                                        getIconName());
                                                drawerItem.setId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).
                                                        getId());

                                                for (int j = 0; stateCallResponse.getData().getMemberGroups() != null && j < stateCallResponse.getData().getMemberGroups().size(); j++) {
                                                    if (stateCallResponse.getData().getMemberGroups().get(j).getSidebarId().equalsIgnoreCase(
                                                            stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getId())) {
                                                        drawerItem.setGroupIds(stateCallResponse.getData().getMemberGroups().get(j).getGroupId());
                                                        break;
                                                    }
                                                }

                                                // Unlike populateSidePanel, this copy also carries
                                                // each header's link flag into the item.
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIs_torritra_link() != null) {
                                                    drawerItem.setIsTorritraLink(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIs_torritra_link());
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIsShowOnlyLoggedInUsers() != null) {
                                                    drawerItem.setIsShowOnlyLoggedInUsers(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIsShowOnlyLoggedInUsers());
                                                }

                                                drawerItem.setAppMainTypeId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppMainTypeId());
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppThemeSettings() != null) {
                                                    drawerItem.setAppThemeSettings(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppThemeSettings());
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getBottomPosition() != null) {
                                                    drawerItem.setBottomPosition(stateCallResponse.getData().getBottom().get(finalI).getBottomPosition());
                                                } else {
                                                    drawerItem.setBottomPosition("0");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppDefaultSectionId() != null) {
                                                    drawerItem.setAppDefaultSectionId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppDefaultSectionId());
                                                } else {
                                                    drawerItem.setAppDefaultSectionId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getCustomSectionTypeId() != null) {
                                                    drawerItem.setCustomSectionTypeId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getCustomSectionTypeId());
                                                } else {
                                                    drawerItem.setCustomSectionTypeId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getSettings() != null) {
                                                    drawerItem.setSettings(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getSettings());
                                                } else {
                                                    drawerItem.setSettings("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getCustomSectionId() != null) {
                                                    drawerItem.setCustomSectionId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getCustomSectionId());
                                                } else {
                                                    drawerItem.setCustomSectionId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppWidgetId() != null) {
                                                    drawerItem.setAppWidgetId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppWidgetId());
                                                } else {
                                                    drawerItem.setAppWidgetId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppWidgetId() != null) {
                                                    drawerItem.setAppWidgetId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppWidgetId());
                                                } else {
                                                    drawerItem.setAppWidgetId("");
                                                }
                                                stateCallResponse.getData().getBottom().get(finalI)
                                                        .getHeaders().get(i).getCustomWeblinkTypeId();
                                                drawerItem.setCustomWeblinkTypeId(stateCallResponse.getData().getBottom().get(finalI)
                                                        .getHeaders().get(i).getCustomWeblinkTypeId());
                                                drawerItem.setIsShow(stateCallResponse.getData().getBottom().get(finalI)
                                                        .getHeaders().get(i).getIsShow() != null ? stateCallResponse.getData()
                                                        .getBottom().get(finalI).getHeaders().get(i).getIsShow() : "1");

                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getUrl() != null) {
                                                    drawerItem.setUrl(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getUrl());
                                                } else {
                                                    drawerItem.setUrl("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIsLogin() != null) {
                                                    drawerItem.setIsLogin(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIsLogin());
                                                } else {
                                                    drawerItem.setIsLogin("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetType() != null) {
                                                    drawerItem.setWidgetType(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetType());
                                                } else {
                                                    drawerItem.setWidgetType("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetName() != null) {
                                                    drawerItem.setWidgetName(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetName());
                                                } else {
                                                    drawerItem.setWidgetName("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetDesc() != null) {
                                                    drawerItem.setWidgetDesc(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetDesc());
                                                } else {
                                                    drawerItem.setWidgetDesc("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetIconId() != null) {
                                                    drawerItem.setWidgetIconId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetIconId());
                                                } else {
                                                    drawerItem.setWidgetIconId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetIconName() != null) {
                                                    drawerItem.setWidgetIconName(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetIconName());
                                                } else {
                                                    drawerItem.setWidgetIconName("");
                                                }
                                                headerList.add(drawerItem);
                                            }
                                        }
                                        // Colours change only when the tab will actually open: its
                                        // login flag is "0", or the user is logged in and belongs
                                        // to the community. Otherwise the old highlight stays
                                        // while openMenuItem sends the user to login or to the
                                        // join popup.
                                        try {
                                            if (isLogin.equalsIgnoreCase("0")) {
                                                for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                                                    // The arrays may belong to an older, shorter bar
                                                    // than the stored state, in which case no colour is
                                                    // changed.
                                                    if (tabIcons.length >= stateCallResponse.getData().getBottom().size()) {
                                                        if (i == finalI) {
                                                            tabIcons[i].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                                    AppConstants.eventColor)));
                                                            tabTitles[i].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                                    AppConstants.eventColor)));
                                                        } else {
                                                            tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                                            tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                                        }
                                                    }
                                                }

                                            } else {
                                                if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) &&
                                                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                                                    for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                                                        if (tabIcons.length >= stateCallResponse.getData().getBottom().size()) {
                                                            if (i == finalI) {
                                                                tabIcons[i].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                                        AppConstants.eventColor)));
                                                                tabTitles[i].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                                        AppConstants.eventColor)));
                                                            } else {
                                                                tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                                                tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }

                                        // Opens the tapped tab with its freshly built header list
                                        // as the sub menu and its bottom position as the login
                                        // position.
                                        openMenuItem(appMainTypeIdInt, sectionId, customSectionId, title,
                                                null, "", url, weblinkType, appWidgetId,
                                                isLogin, headerList, position, bottomSettings, isInAppBrowser,
                                                bottomId, isTorritraLink, isShowOnlyLoggedIn);
                                    }
                                }
                            });
                        }
                        // Once the tabs are built, the screen that opens depends on showEventList
                        // first, then on lastCommunityId, then on the isInitialLoad and
                        // verifySelectedTab flags.
                        if (!showEventList) {
                            // A pending "11" opens widget 21 through main type 6, which creates
                            // ContestFragment when the user may see it. Tab 0 stays unlit and the
                            // tabs stay locked.
                            if (lastCommunityId.equalsIgnoreCase("11")) {
                                isTabLocked = true;
                                openMenuItem(6, -1,
                                        -1, "Contest", null, contestName,
                                        "", "", "21", "1", null,
                                        "", "", "", "", "", 0);

                                tabIcons[0].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                tabTitles[0].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                            } else {
                                isTabLocked = false;
                                // Types "3", "6" and "13" all look up section 26 among the bottom
                                // items and the side menu. selectTabBySectionId then leaves it to
                                // navigateTo to choose the screen from lastCommunityId.
                                if (lastCommunityId.equalsIgnoreCase("3") ||
                                        lastCommunityId.equalsIgnoreCase("6") ||
                                        lastCommunityId.equalsIgnoreCase("13")
                                ) {
                                    selectTabBySectionId(26);
                                } else if (isInitialLoad) {
                                    populateSidePanel(stateCallResponse);
                                } else if (hasResetTabs) {
                                    return;
                                } else {
                                    // Each item's bottom position is compared with selectedTab.
                                    // tabMissing ends true only when no item matched, because a
                                    // match sets it false and breaks out. Example: with
                                    // selectedTab 4 and items at 2 and 4, the loop stops on the
                                    // second item with tabMissing false.
                                    if (verifySelectedTab) {
                                        // true when the selected tab is no longer among the bottom items
                                        boolean tabMissing = false;
                                        for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                                            if (selectedTab == Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition())) {
                                                tabMissing = false;
                                                break;
                                            } else {
                                                tabMissing = true;
                                            }
                                        }
                                        // The previously lit tab has disappeared from the new
                                        // state, so the first tab is reopened and lit.
                                        if (tabMissing) {
                                            selectedTab = -1;
                                            populateSidePanel(stateCallResponse);
                                            tabIcons[0].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                    AppConstants.eventColor)));
                                            tabTitles[0].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                    AppConstants.eventColor)));
                                        } else {
                                            return;
                                        }
                                    } else {
                                        // With no pending type, tab 0 is lit but no screen is
                                        // opened, and selectedTab stays -1.
                                        if (lastCommunityId.equalsIgnoreCase("")) {
                                            selectedTab = -1;
                                            tabIcons[0].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                    AppConstants.eventColor)));
                                            tabTitles[0].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                    AppConstants.eventColor)));

                                        } else {
                                            if (isTabLocked) {
                                                selectedTab = -1;
                                                tabIcons[0].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                        AppConstants.eventColor)));
                                                tabTitles[0].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                        AppConstants.eventColor)));
                                            } else {
                                                tabIcons[0].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                                tabTitles[0].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                                isTabLocked = false;
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // The event list replaces any tab screen: selectedTab is cleared and
                            // tab 0 is unlit even on the first load.
                            selectedTab = -1;
                            currentTitle = tabTitles[0].getText().toString().trim();
                            tabIcons[0].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                            tabTitles[0].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                            openFragmentFromList(17, currentTitle, null, "1",
                                    null, "", "");
                        }
                    } else {
                        // An empty bottom list leaves no tabs to colour, so only a screen is
                        // chosen: the event list, a fixed screen for types "3", "6" and "13", or
                        // else the first side menu entry.
                        if (showEventList) {
                            if (currentTitle == null || currentTitle.isEmpty()) {
                                currentTitle = "Event List";
                            }
                            openFragmentFromList(17, currentTitle, null, "1",
                                    null, "", "");
                        } else {
                            isTabLocked = false;
                            if (lastCommunityId.equalsIgnoreCase("3")) {
                                hasResetTabs = true;
                                isTabLocked = true;
                                // Main type 2 with section 17 reaches openTab case 17,
                                // MyMeetingsFragment, with an empty subtitle; the login flag "1"
                                // keeps the login check.
                                openMenuItem(2, 17, -1, "Meetings",
                                        null, "", "", "",
                                        "", "1", null, "", "", "", "", "", 0);
                            } else if (lastCommunityId.equalsIgnoreCase("6")) {
                                hasResetTabs = true;
                                isTabLocked = true;
                                // Main type 2 with section 26 reaches openTab case 26,
                                // NotificationFragment, under the same login flag.
                                openMenuItem(2, 26,
                                        -1, "Notification", null, "",
                                        "", "", "", "1", null,
                                        "", "", "", "", "", 0);
                            } else if (lastCommunityId.equalsIgnoreCase("13")) {
                                hasResetTabs = true;
                                isTabLocked = true;
                                // Type "13" opens the event list (type 17) with whatever
                                // currentTitle holds at this point.
                                openFragmentFromList(17, currentTitle, null, "1",
                                        null, "", "");
                            } else {
                                loadSideMenu(stateCallResponse);
                            }
                        }
                    }
                } else {
                    // A null bottom list gets the same choice as an empty one, plus the contest
                    // for "11", and leaves hasResetTabs unchanged.
                    if (showEventList) {
                        if (currentTitle == null || currentTitle.isEmpty()) {
                            currentTitle = "Event List";
                        }
                        openFragmentFromList(17, currentTitle, null, "1",
                                null, "", "");
                    } else {
                        isTabLocked = false;
                        if (lastCommunityId.equalsIgnoreCase("3")) {
                            isTabLocked = true;
                            openMenuItem(2, 17, -1, "Meetings",
                                    null, "", "", "",
                                    "", "1", null, "", "", "", "", "", 0);
                        } else if (lastCommunityId.equalsIgnoreCase("6")) {
                            isTabLocked = true;
                            openMenuItem(2, 26,
                                    -1, "Notification", null, "",
                                    "", "", "", "1", null,
                                    "", "", "", "", "", 0);
                        } else if (lastCommunityId.equalsIgnoreCase("13")) {
                            isTabLocked = true;
                            openFragmentFromList(17, currentTitle, null, "1",
                                    null, "", "");
                        } else if (lastCommunityId.equalsIgnoreCase("11")) {
                            isTabLocked = true;
                            openMenuItem(6, -1,
                                    -1, "Contest", null, contestName,
                                    "", "", "21", "1", null,
                                    "", "", "", "", "", 0);
                        } else {
                            loadSideMenu(stateCallResponse);
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Only printed; the screen keeps whatever was built and opened before the failure.
            System.out.println("Something with bottom bar exception - " + e.toString());
        }
    }
    /**
     * Drives refreshTabs when there are no bottom tabs. It is -1 at start, the side item's
     * position after a drawer tap, and 1 after one back step to the first side entry. A value of 1
     * or -1 means the next back press offers to close the app.
     */
    private int pendingTab = -1;

    // Opens the first side menu entry, building the drawer items from its headers
    private void loadSideMenu(StateCallResponse result) {
        // Marks a side-menu screen as current, so refreshBottomBar's later refreshes keep it and
        // refreshTabs treats back as a return to the first tab.
        hasResetTabs = true;
        if (result != null && result.getData() != null && result.getData().getSideMenu() != null && !result.getData().getSideMenu().isEmpty()) {
            RealmList<SideMenu> sideMenuList = result.getData().getSideMenu();

            String appMainTypeId = sideMenuList.get(0).getAppMainTypeId();

            // A null type gives -1, which matches no case in openMenuItem, so nothing opens; a
            // non-numeric type throws.
            int mainType = appMainTypeId != null ? Integer.parseInt(result.getData().getSideMenu().get(0).getAppMainTypeId()) : -1;

            String name;
            String url;
            String weblinkTypeId;
            String widgetId;
            String isLogin;
            String position;
            String isInAppBrowser;
            String id;

            int sectionId = -1;
            int customSectionId = -1;
            if (mainType == 1) {
                sectionId = Integer.parseInt(result.getData().getSideMenu().get(0).getCustomSectionTypeId());
                customSectionId = Integer.parseInt(result.getData().getSideMenu().get(0).getCustomSectionId());
            } else if (mainType == 2 || mainType == 7) {
                sectionId = Integer.parseInt(result.getData().getSideMenu().get(0).getAppDefaultSectionId());
            } else if (mainType == 6) {
                sectionId = Integer.parseInt(result.getData().getSideMenu().get(0).getAppWidgetId());
            }

            name = result.getData().getSideMenu().get(0).getName();
            url = result.getData().getSideMenu().get(0).getUrl() != null ? result.getData().getSideMenu().get(0).getUrl() : "";
            weblinkTypeId = result.getData().getSideMenu().get(0).getCustomWeblinkTypeId() != null ? result.getData().getSideMenu().get(0).getCustomWeblinkTypeId() : "";
            widgetId = result.getData().getSideMenu().get(0).getAppWidgetId() != null ? result.getData().getSideMenu().get(0).getAppWidgetId() : "";
            isLogin = result.getData().getSideMenu().get(0).getIsLogin() != null ? result.getData().getSideMenu().get(0).getIsLogin() : "0";
            // Side entries use their own menu position where bottom items use their bottom
            // position; this value is what LoginActivity receives.
            position = result.getData().getSideMenu().get(0).getPosition() != null ? result.getData().getSideMenu().get(0).getPosition() : "";
            String settings = result.getData().getSideMenu().get(0).getSettings() != null ? result.getData().getSideMenu().get(0).getSettings() : "";
            isInAppBrowser = result.getData().getSideMenu().get(0).getIsInAppBrowser() != null ? result.getData().getSideMenu().get(0).getIsInAppBrowser() : "0";
            id = result.getData().getSideMenu().get(0).getId() != null ? result.getData().getSideMenu().get(0).getId() : "";
            String isTorritraLink = result.getData().getSideMenu().get(0).getIs_torritra_link() != null ? result.getData().getSideMenu().get(0).getIs_torritra_link() : "";
            Integer isShowOnlyLoggedInUsers = result.getData().getSideMenu().get(0).getIsShowOnlyLoggedInUsers() != null ? result.getData().getSideMenu().get(0).getIsShowOnlyLoggedInUsers() : 0;

            // Group ids of the member group bound to the first side menu entry
            List<String> groupIds = new ArrayList<>();
            if (!id.isEmpty() && result.getData().getMemberGroups() != null && !result.getData().getMemberGroups().isEmpty()) {
                for (int i = 0; i < result.getData().getMemberGroups().size(); i++) {
                    if (result.getData().getMemberGroups().get(i).getSidebarId().equalsIgnoreCase(id)) {
                        groupIds.addAll(result.getData().getMemberGroups().get(i).getGroupId());
                        break;
                    }
                }
            }

            // One DrawerItem per header of the first side menu entry, in header order. The list is
            // passed on as subMenuList.
            ArrayList<DrawerItem> drawerItems = new ArrayList<>();

            if (result.getData().getSideMenu().get(0).getHeaders() != null) {
                for (int i = 0; i < result.getData().getSideMenu().get(0).getHeaders().size(); i++) {
                    DrawerItem item = new DrawerItem();
                    item.setIsInAppBrowser(result.getData().getSideMenu().get(0).getHeaders().get(i).getIsInAppBrowser());
                    item.setName(result.getData().getSideMenu().get(0).getHeaders().get(i).getName());
                    item.setIconName(result.getData().getSideMenu().get(0).getHeaders().get(i).getIconName());
                    item.setId(result.getData().getSideMenu().get(0).getHeaders().get(i).getId());

                    for (int j = 0; result.getData().getMemberGroups() != null && j < result.getData().getMemberGroups().size(); j++) {
                        if (result.getData().getMemberGroups().get(j).getSidebarId().equalsIgnoreCase(result.getData().getSideMenu().get(0).getHeaders().get(i).getId())) {
                            item.setGroupIds(result.getData().getMemberGroups().get(j).getGroupId());
                            break;
                        }
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getId() != null) {
                        item.setSidebarId(result.getData().getSideMenu().get(0).getHeaders().get(i).getId());
                    }

                    item.setAppMainTypeId(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppMainTypeId());

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getIsShowOnlyLoggedInUsers() != null) {
                        item.setIsShowOnlyLoggedInUsers(result.getData().getSideMenu().get(0).getHeaders().get(i).getIsShowOnlyLoggedInUsers());
                    }

                    if(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppThemeSettings() != null){
                        item.setAppThemeSettings(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppThemeSettings());
                    }

                    // Headers take the parent side entry's position, or "0" when it has none.
                    if (result.getData().getSideMenu().get(0).getPosition() != null) {
                        item.setPosition(result.getData().getSideMenu().get(0).getPosition());
                    } else {
                        item.setPosition("0");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getAppDefaultSectionId() != null) {
                        item.setAppDefaultSectionId(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppDefaultSectionId());
                    } else {
                        item.setAppDefaultSectionId("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomSectionTypeId() != null) {
                        item.setCustomSectionTypeId(result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomSectionTypeId());
                    } else {
                        item.setCustomSectionTypeId("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getSettings() != null) {
                        item.setSettings(result.getData().getSideMenu().get(0).getHeaders().get(i).getSettings());
                    } else {
                        item.setSettings("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomSectionId() != null) {
                        item.setCustomSectionId(result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomSectionId());
                    } else {
                        item.setCustomSectionId("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getAppWidgetId() != null) {
                        item.setAppWidgetId(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppWidgetId());
                    } else {
                        item.setAppWidgetId("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getAppWidgetId() != null) {
                        item.setAppWidgetId(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppWidgetId());
                    } else {
                        item.setAppWidgetId("");
                    }

                    item.setCustomWeblinkTypeId(result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomWeblinkTypeId());

                    item.setIsShow(result.getData().getSideMenu().get(0).getHeaders().get(i).getIsShow() != null ? result.getData().getSideMenu().get(0).getHeaders().get(i).getIsShow() : "1");

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getUrl() != null){
                    item.setUrl(result.getData().getSideMenu().get(0).getHeaders().get(i).getUrl());}
                    else{item.setUrl("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getIsLogin() != null){
                        item.setIsLogin(result.getData().getSideMenu().get(0).getHeaders().get(i).getIsLogin());}
                    else{item.setIsLogin("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetType() != null){
                        item.setWidgetType(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetType());}
                    else{item.setWidgetType("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetName() != null){
                        item.setWidgetName(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetName());}
                    else{item.setWidgetName("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetDesc() != null){
                        item.setWidgetDesc(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetDesc());}
                    else{item.setWidgetDesc("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetIconId() != null){
                        item.setWidgetIconId(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetIconId());}
                    else{item.setWidgetIconId("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetIconName() != null){
                        item.setWidgetIconName(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetIconName());}
                    else{item.setWidgetIconName("");}

                    drawerItems.add(item);
                }
            }

            // Opens the first entry much as a drawer tap on it would, with its headers as the sub
            // menu and its id as sidebarId.
            openMenuItem(
                    mainType,
                    sectionId,
                    customSectionId,
                    name,
                    null,
                    "",
                    url,
                    weblinkTypeId,
                    widgetId,
                    isLogin,
                    drawerItems,
                    position,
                    settings,
                    isInAppBrowser,
                    id,
                    isTorritraLink,
                    isShowOnlyLoggedInUsers);
        }
    }

    /**
     * Asks the server whether the user belongs to the community of the event opened by a deep
     * link; initMainLayout calls it when the link's event id equals the saved join-popup event. A
     * "200" answer carrying the membership flag rewrites the saved event ids and colours and then
     * reloads through onSessionChanged. Without a network nothing is sent, and failures are
     * ignored.
     */
    private void checkCommunityUser(String community_event_id) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            ApiClient2 apiClient2 = ApiClient2.getInstance(context);

            // The body is built from the saved session values in generalHelper, with the linked
            // event id added as community_event_id.
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.community_event_id = community_event_id;

            apiClient2.postRequest(null, "check_user_exists_in_community", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(final MainResponse result) {
                    System.out.println("check user community exist response - " + result);
                    // A non-200 status shows the server's message. A 200 answer without data or
                    // without the flag changes nothing.
                    if (result.getStatus() == 200) {
                        if (result.getData() != null) {
                            if (result.getData().getUser_exists_in_community() != null) {
                                String isUserExistCommunity = result.getData().getUser_exists_in_community();

                                // A waitlisted user is moved to the linked event and flagged
                                // IS_WAITLIST_USER, but isUserCommunityExists is left as it was.
                                if (result.getData().getUser_wailisted() != null && result.getData().getUser_wailisted().equalsIgnoreCase("1")) {
                                    generalHelper.saveString(AppConstants.IS_WAITLIST_USER, "YES");
                                    generalHelper.saveString(AppConstants.eventId, generalHelper.getSavedString(AppConstants.eventIdJoinPopup));
                                    generalHelper.saveString(AppConstants.organizerId, generalHelper.getSavedString(AppConstants.organizerIdJoinPopup));
                                    generalHelper.saveString(AppConstants.apiKey, generalHelper.getSavedString(AppConstants.apiKeyJoinPopup));
                                    generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                                    generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));

                                } else {
                                    // "YES" and "1", ignoring case, both mean membership.
                                    // sendLanguageChange runs before the saved ids switch to the
                                    // linked event.
                                    if (isUserExistCommunity.equalsIgnoreCase("YES") || isUserExistCommunity.equalsIgnoreCase("1")) {
                                        generalHelper.sendLanguageChange(MainActivityWithSidePanel.this);
                                        generalHelper.saveString(AppConstants.eventId, generalHelper.getSavedString(AppConstants.eventIdJoinPopup));
                                        generalHelper.saveString(AppConstants.organizerId, generalHelper.getSavedString(AppConstants.organizerIdJoinPopup));
                                        generalHelper.saveString(AppConstants.apiKey, generalHelper.getSavedString(AppConstants.apiKeyJoinPopup));
                                    } else {
                                        // A non-member is moved back to the main event's fixed ids
                                        // and key.
                                        generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                                        generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                        generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);
                                    }
                                    generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                                    generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));
                                    generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
                                }
                                // Runs for every answer that carried the flag, with the pending
                                // type passed so that onSessionChanged keeps it.
                                callbacks.onSessionChanged("YES", false, lastCommunityId);
                            }
                        }
                    } else {
                        generalHelper.showToast(null, result.getMessage());
                    }

                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }
    }

    /**
     * Back handler for the main event. It steps back to the first bottom tab, or to the first side
     * entry when there are no tabs, before offering to close the app.
     */
    private void refreshTabs() {
        boolean hasTabs = stateCallResponse != null &&
                stateCallResponse.getData() != null &&
                stateCallResponse.getData().getBottom() != null &&
                !stateCallResponse.getData().getBottom().isEmpty();

        // Without bottom tabs, fall back to the side menu once before closing
        if (!hasTabs) {
            // Example without tabs: after a drawer tap on an entry at position "3", pendingTab is
            // 3, so back opens the first side entry and sets 1; the next back shows the close
            // dialog.
            if (pendingTab == 1 || pendingTab == -1) {
                showCloseAppDialog();
            } else {
                pendingTab = 1;
                loadSideMenu(stateCallResponse);
            }
            return;
        }

        // Every tab is unlit first. Only the reopen branch lights tab 0 again, so the close-dialog
        // branch leaves all tabs unlit.
        for (int i = 0; i < tabLayouts.length; i++) {
            tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
            tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
        }

        // Reselect the first tab unless it is already the selected one
        if ((selectedTab != 1 && selectedTab != -1) || hasResetTabs) {
            // Example: selectedTab 3, or any side-menu screen (hasResetTabs), reopens the first
            // tab. selectedTab 1 or -1 on a tab screen shows the close dialog.
            populateSidePanel(stateCallResponse);
            selectedTab = 1;
            if (tabIcons[0] != null && tabTitles[0] != null) {
                tabIcons[0].setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                tabTitles[0].setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            }
        } else {
            showCloseAppDialog();
        }
    }

    /**
     * Central router for bottom tabs, side entries, drawer taps and fixed community screens.
     * mainType picks the family: 1 custom sections through openFragment, 2 and 7 default sections
     * through openTab, 5 web links through openDeepLink, 6 widgets chosen by widgetId. Types 3, 4
     * and any other value open nothing.
     */
    public void openMenuItem(int mainType,
                             int sectionId,
                             int customSectionId,
                             String name,
                             String regType,
                             String tabSubtitle,
                             String url,
                             String customWeblinkTypeId,
                             String widgetId,
                             String isLogged,
                             List<DrawerItem> subMenuList,
                             String position,
                             String settings,
                             String isInAppBrowser,
                             String sidebarId,
                             String is_torritra_link,
                             Integer isShowOnlyLoggedInUsersIs) {

        // tabPositionCloseApp receives the login flag and tabPosition receives the position. Each
        // key is cleared and then written, so the second write is what remains.
        generalHelper.saveString(AppConstants.tabPositionCloseApp, "");
        generalHelper.saveString(AppConstants.tabPositionCloseApp, isLogged);

        generalHelper.saveString(AppConstants.tabPosition, "");
        generalHelper.saveString(AppConstants.tabPosition, position);

        switch (mainType) {
            case 1:
                // For custom sections, sectionId is the section type and customSectionId the item
                // id; regType becomes the previousFragment tag.
                openFragment(sectionId,
                        customSectionId,
                        name,
                        regType,
                        isLogged,
                        position);
                break;

            case 2:
            case 7:
                // Default sections ignore customSectionId and url. The sub menu, settings and
                // subtitle go to openTab.
                openTab(sectionId,
                        name,
                        null,
                        isLogged,
                        subMenuList,
                        position,
                        settings,
                        tabSubtitle,
                        isShowOnlyLoggedInUsersIs);
                break;

            case 3:

                break;
            case 4:


                break;
            case 5:
                // Web links use the url, the link type, the in-app flag and sidebarId; the section
                // ids play no part.
                openDeepLink(url,
                        customWeblinkTypeId, name,
                        isLogged,
                        position,
                        isInAppBrowser,
                        sidebarId,
                        is_torritra_link);
                break;

            case 6:
                // Only main type 6 parses widgetId, so an empty or non-numeric widgetId throws
                // here. Example: "21" goes to openFragmentForSection and a ContestFragment, "17"
                // opens the event list with sidebarId as its section id, "2" is treated as a web
                // link, and any other number opens nothing.
                switch (Integer.parseInt(widgetId)) {
                    case 2:
                        openDeepLink(url,
                                customWeblinkTypeId, name,
                                isLogged,
                                position,
                                isInAppBrowser,
                                sidebarId,
                                is_torritra_link);
                        break;
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 18:
                    case 21:
                    case 20:
                    case 23:
                    case 19:
                        openFragmentForSection(Integer.parseInt(widgetId),
                                name,
                                null,
                                isLogged,
                                subMenuList,
                                position,
                                sidebarId,
                                is_torritra_link,
                                isShowOnlyLoggedInUsersIs);
                        break;
                    case 17:
                        openFragmentFromList(17,
                                name,
                                null,
                                isLogged,
                                subMenuList,
                                position,
                                sidebarId);
                        break;
                }
                break;
        }
    }

    /**
     * Opens a custom section screen, with itemType choosing the fragment: 1 a people list, 2 a
     * sponsor list, 8 an image gallery, and 3 to 6 a CustomSectionFragment3. Any other type leaves
     * fragment null, so only the backPressEnabled flag changes. itemId goes to the chosen screen.
     */
    public void openFragment(int itemType, int itemId, String title, String tag, String isRequiredLogin,
            String tabPosition) {
        Fragment peopleListFragment;
        Fragment fragment = null;
        // Every branch applies the same gate. A login flag of "0", or a logged-in user with a
        // community, opens the screen. Otherwise the main event (eventId equal to codeFirst) goes
        // to LoginActivity with the tab position, and any other event gets the join popup.
        if (itemType != 3 && itemType != 4 && itemType != 5 && itemType != 6) {
            if (itemType != 8) {
                if (itemType == 1) {
                    if (isRequiredLogin.equalsIgnoreCase("0")
                            || (this.generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                                    && this.generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                        fragment = PeopleListFragment.newInstance(title, "MainActivityWithSidePanel", 1,
                                itemId);
                    } else if (this.generalHelper.getSavedString(AppConstants.eventId)
                            .equalsIgnoreCase(AppConstants.codeFirst)) {
                        // The extras tell LoginActivity which tab position to return to and which
                        // flow started it.
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("tabPosition", tabPosition);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(intent);
                    } else {
                        this.generalHelper.showJoinPopup(this, true);
                    }
                } else if (itemType == 2) {
                    if (isRequiredLogin.equalsIgnoreCase("0")
                            || (this.generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                                    && this.generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                        fragment = SponsorListFragment.newInstance(title, "MainActivityWithSidePanel", 2, itemId);
                    } else if (this.generalHelper.getSavedString(AppConstants.eventId)
                            .equalsIgnoreCase(AppConstants.codeFirst)) {
                        Intent intent2 = new Intent(this, LoginActivity.class);
                        intent2.putExtra("tabPosition", tabPosition);
                        intent2.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(intent2);
                    } else {
                        this.generalHelper.showJoinPopup(this, true);
                    }
                }
            } else if (isRequiredLogin.equalsIgnoreCase("0")
                    || (this.generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                            && this.generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                fragment = ImageGalleryFragment.newInstance(title, "MainActivityWithSidePanel", 8, itemId);
            } else if (this.generalHelper.getSavedString(AppConstants.eventId)
                    .equalsIgnoreCase(AppConstants.codeFirst)) {
                Intent intent3 = new Intent(this, LoginActivity.class);
                intent3.putExtra("tabPosition", tabPosition);
                intent3.putExtra("camefrom", "SimpleFinishLogin");
                startActivity(intent3);
            } else {
                this.generalHelper.showJoinPopup(this, true);
            }
        } else if (isRequiredLogin.equalsIgnoreCase("0")
                || (this.generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                        && this.generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
            fragment = CustomSectionFragment3.newInstance(title, "MainActivityWithSidePanel", itemType, itemId);
        } else if (this.generalHelper.getSavedString(AppConstants.eventId)
                .equalsIgnoreCase(AppConstants.codeFirst)) {
            Intent intent4 = new Intent(this, LoginActivity.class);
            intent4.putExtra("tabPosition", tabPosition);
            intent4.putExtra("camefrom", "SimpleFinishLogin");
            startActivity(intent4);
        } else {
            this.generalHelper.showJoinPopup(this, true);
        }
        peopleListFragment = fragment;
        // The first screen ever opened is committed at once, and backPressEnabled then turns
        // false. Every later screen is committed 300 ms later through this thread's looper and
        // carries the caller's tag as the previousFragment argument. A null fragment still clears
        // the flag.
        if (this.backPressEnabled) {
            if (peopleListFragment != null) {
                try {
                    this.fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container_body, peopleListFragment, "Fragment Opened");
                    transaction.commit();
                    // getSupportActionBar is non-null only after initMainLayout has called
                    // setSupportActionBar. Failures here, including a commit after the state is
                    // saved (IllegalStateException), are dropped by the empty catch.
                    getSupportActionBar().setTitle(title);
                } catch (Exception e) {
                }
            }
            this.backPressEnabled = false;
            return;
        }
        // The tag is attached only on the delayed path; the first screen never receives it.
        if (tag != null && peopleListFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("previousFragment", tag);
            peopleListFragment.setArguments(bundle);
        }
        final Fragment fragmentToOpen = peopleListFragment;
        // The fragment and the title are captured before the delay, so a later call cannot change
        // what this post shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragmentToOpen != null) {
                    try {
                        MainActivityWithSidePanel.this.fragmentContainer.setVisibility(View.VISIBLE);
                        FragmentTransaction transaction = MainActivityWithSidePanel.this.getSupportFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.container_body, fragmentToOpen, "Fragment Opened");
                        transaction.commit();
                        MainActivityWithSidePanel.this.getSupportActionBar().setTitle(title);
                    } catch (Exception e) {
                    }
                }
                if (fragmentToOpen != null) {
                    try {
                        MainActivityWithSidePanel.this.fragmentContainer.setVisibility(View.VISIBLE);
                        FragmentTransaction transaction = MainActivityWithSidePanel.this.getSupportFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.container_body, fragmentToOpen, "Fragment Opened");
                        transaction.commit();
                        MainActivityWithSidePanel.this.getSupportActionBar().setTitle(title);
                    } catch (Exception e) {
                    }
                }
            }
        }, 300);
    }

    /**
     * Opens list screens. Only type 17, the multi-event list, is handled, with sectionId as its
     * section id. currentTitle is stored first, even when the login gate blocks the screen, so
     * refreshBottomBar can reuse it for the event list.
     */
    public void openFragmentFromList(int type, String title, String previousFragmentTag, String isRequiredLogin,
                                     List<DrawerItem> subMenuList, String tabPosition, String sectionId) {
        currentTitle = title;
        Fragment fragment = null;
        // Any other type leaves fragment null, and the rest only updates backPressEnabled.
        if (type == 17) {
            if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                    && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                fragment = MultiEventListFragment.newInstance(title, sectionId, "MainActivityWithSlidePanel");
            } else if (generalHelper.getSavedString(AppConstants.eventId)
                    .equalsIgnoreCase(AppConstants.codeFirst)) {
                Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                i.putExtra("tabPosition", tabPosition);
                i.putExtra("camefrom", "SimpleFinishLogin");
                startActivity(i);
            } else {
                generalHelper.showJoinPopup(this, true);
            }
        }

        // Same rule as openFragment: the first screen commits at once and later ones commit after
        // 300 ms.
        if (backPressEnabled) {
            if (fragment != null) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.container_body, fragment, "Fragment Opened");
                    ft.commit();
                    getSupportActionBar().setTitle(title);
                } catch (Exception e) {
                }
            }
            backPressEnabled = false;
        } else {
            // previousFragmentTag becomes the previousFragment argument only on the delayed path.
            if (previousFragmentTag != null && fragment != null) {
                Bundle args = new Bundle();
                args.putString("previousFragment", previousFragmentTag);
                fragment.setArguments(args);
            }

            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalFragment != null) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            transaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {
                        }
                    }
                    if (finalFragment != null) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            transaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {
                        }
                    }
                }
            }, 300);
        }
    }


    /**
     * Opens widget screens by widget number: 11 header tabs built from subMenuList, 13 feed, 14 QR
     * code, 15 events, 16 user web link, 18 QR scanner, 19 live session, 20 attendees, 21 contest,
     * 23 scratch card. Numbers outside these leave fragment null. Widget numbers are separate from
     * the menu ids in openTab, so 13 here is the feed while menu id 13 there is speakers.
     */
    public void openFragmentForSection(int type, String title, String tag, String isRequiredLogin,
                                       List<DrawerItem> subMenuList, String tabPosition, String sectionId,
                                       String isTorritraLink, Integer isShowOnlyLoggedInUsers) {
        Fragment fragment = null;
        switch (type) {

            case 11:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    // The header DrawerItems of the tab or side entry become the tabs of this
                    // screen.
                    fragment = HeaderTabFragment.newInstance(title, subMenuList);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;
            case 14:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = QrCodeFragment.newInstance(title, "MainActivityWithSidePanel",
                            14, -1);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            // Only a logged-in user is required here, no community check
            case 18:
                if (isRequiredLogin.equalsIgnoreCase("0")
                        || generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                    fragment = QrCodeScannerFragment.newInstance(title, "MainActivityWithSidePanel",
                            18, -1);
                } else {
                    // A logged-out user always goes to LoginActivity here, even on an event other
                    // than the main one; this case shows no join popup.
                    Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    intent.putExtra("camefrom", "SimpleFinishLogin");
                    intent.putExtra("tabPosition", tabPosition);
                    startActivity(intent);
                }
                break;
            case 15:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = EventFragment.newInstance(title, "MainActivityWithSidePanel",
                            15, -1, "");
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;
            case 16:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    // sectionId here is the sidebar id of the menu entry, passed through by
                    // openMenuItem.
                    fragment = UserSpecificWebLinkFragment.newInstance(title, "MainActivityWithSidePanel", sectionId);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;
            case 13:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = FeedFragment2.newInstance(title, "MainActivityWithSidePanel", 13,
                            -1);

                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            case 20:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    // Only this case passes isShowOnlyLoggedInUsers through, together with the section
                    // id.
                    fragment = AttendeeFragment.newInstanceWithGroup(title, "MainActivityWithSlidePannel", "PEOPLE_WIDGET",
                            sectionId, isShowOnlyLoggedInUsers);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            case 23:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = ScratchCardFragment.newInstance(title, "MainActivityWithSidePanel", 23,
                            -1);

                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            case 21:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    // The contest gets no subtitle from this path; navigateTo's contest screen is
                    // the one that receives contestName.
                    fragment = ContestFragment.newInstance(title, "MainActivityWithSidePanel", 21,
                            -1);

                    // Opening the contest clears lastCommunityId, so a pending "11" opens its
                    // screen only once.
                    resetEventType();
                } else if (lastCommunityId.equalsIgnoreCase("11")) {
                    resetEventType();
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    startActivity(i);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            case 19:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = LiveSessionFragment.newInstance(title, "MainActivityWithSidePanel",
                            19, -1);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    i.putExtra("tabPosition", tabPosition);
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;
        }

        if (backPressEnabled) {
            if (fragment != null) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.container_body, fragment, "Fragment Opened");
                    ft.commit();
                    getSupportActionBar().setTitle(title);
                } catch (Exception e) {
                }
            }
            backPressEnabled = false;
        } else {
            // As in the other openers, the tag is attached only on the delayed path.
            if (tag != null && fragment != null) {
                Bundle args = new Bundle();
                args.putString("previousFragment", tag);
                fragment.setArguments(args);
            }

            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalFragment != null) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            transaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {
                        }
                    }
                    if (finalFragment != null) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                            transaction.commit();
                            getSupportActionBar().setTitle(title);
                        } catch (Exception e) {
                        }
                    }
                }
            }, 300);
        }

    }

    /**
     * Adds an agenda item to the device calendar and asks for the calendar permissions first when
     * they are needed. The agenda and the times live in fields because the answer to the
     * permission request arrives later, in onRequestPermissionsResult, which reads them back.
     */
    public void addAgendaToCalendar(Agenda agenda, String startTime, String endTime) {
        // Keep the agenda and time details for use once permissions are granted
        this.agenda = agenda;
        this.agendaStartTime = startTime;
        this.agendaEndTime = endTime;

        // Request the calendar permissions when either of them is not granted
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // Request code 123 is the one onRequestPermissionsResult matches to resume the sync.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 123);
        } else {
            generalHelper.syncAgendaToCalendar(this, this, this.agenda, startTime, endTime);
        }
    }


    /**
     * Called by FragmentDrawer when a side-menu item is tapped, since initMainLayout makes this
     * activity its SideMenuListener. Every bottom tab is unlit and the screen is marked as a
     * side-menu one before the item is opened through openMenuItem.
     */
    @Override
    public void onMenuItemSelected(DrawerItem drawerItem) {
        if (tabLayouts != null) {
            for (int i = 0; i < tabLayouts.length; i++) {
                if (tabIcons != null && tabIcons[i] != null) {
                    tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                }
                if (tabTitles != null && tabTitles[i] != null) {
                    tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                }
                // selectedTab -1 and hasResetTabs true make later background refreshes keep this
                // screen, and make the next back press on the main event reopen the first tab.
                selectedTab = -1;
                hasResetTabs = true;
            }
        }
        // Throws NumberFormatException when the item's type, or the id its type selects, is null
        // or not numeric; nothing in this method catches it.
        int itemType = Integer.parseInt(drawerItem.getAppMainTypeId());
        int itemId = -1;
        int customSectionId = -1;
        // Where itemId comes from depends on the type. Type 1 uses the custom section type id and
        // also reads the custom section id, types 2 and 7 use the default section id, and type 6
        // uses the widget id. Other types keep -1; customSectionId stays -1 unless the type is 1.
        if (itemType == 1) {
            itemId = Integer.parseInt(drawerItem.getCustomSectionTypeId());
            customSectionId = Integer.parseInt(drawerItem.getCustomSectionId());
        } else if (itemType == 2 || itemType == 7) {
            itemId = Integer.parseInt(drawerItem.getAppDefaultSectionId());
        } else if (itemType == 6) {
            itemId = Integer.parseInt(drawerItem.getAppWidgetId());
        }
        String name = drawerItem.getName();
        String url = drawerItem.getUrl() != null ? drawerItem.getUrl() : "";
        String weblinkTypeId = drawerItem.getCustomWeblinkTypeId() != null ? drawerItem.getCustomWeblinkTypeId() : "";
        String widgetId = drawerItem.getAppWidgetId() != null ? drawerItem.getAppWidgetId() : "";
        // Defaults to "0" rather than "" when the item lacks a login flag; isInAppBrowser does the
        // same.
        String isLogin = drawerItem.getIsLogin() != null ? drawerItem.getIsLogin() : "0";
        String position = drawerItem.getPosition() != null ? drawerItem.getPosition() : "";
        if(drawerItem.getPosition()!=null) {
            // Example: position "3" sets pendingTab 3, so with no bottom tabs back first returns
            // to the first side entry. Position "1" means the first entry is already showing, so
            // back goes straight to the close dialog.
            pendingTab = Integer.parseInt(drawerItem.getPosition());
        }

        String settings = drawerItem.getSettings() != null ? drawerItem.getSettings() : "";
        String isInAppBrowser = drawerItem.getIsInAppBrowser() != null ? drawerItem.getIsInAppBrowser() : "0";
        String menuId = drawerItem.getId() != null ? drawerItem.getId() : "";

        List<DrawerItem> subMenuList = new ArrayList<>();
        if (drawerItem.getHeaders() != null) {
            subMenuList.addAll(drawerItem.getHeaders());
        }

        String isTorritraLink = drawerItem.getIsTorritraLink() != null ? drawerItem.getIsTorritraLink() : "";

        // Falls back to 0 when the item carries no logged-in-only flag.
        Integer isShowOnlyLoggedInUsers = 0;

        if (drawerItem.getIsShowOnlyLoggedInUsers() != null) {
            isShowOnlyLoggedInUsers = drawerItem.getIsShowOnlyLoggedInUsers();
        }

        // After these two writes, the saved tab position is the item's position, "" when
        // the item has none.
        generalHelper.saveString(AppConstants.tabPosition, "");
        generalHelper.saveString(AppConstants.tabPosition, String.valueOf(position));

        // The item's own headers go in as subMenuList, and its id as sidebarId for web links and
        // for the widget screens that take one.
        this.openMenuItem(itemType, itemId, customSectionId, name, null, "", url, weblinkTypeId, widgetId, isLogin, drawerItem.getHeaders(), position, settings, isInAppBrowser, menuId, isTorritraLink, isShowOnlyLoggedInUsers);

    }

    /**
     * Full-screen loader shown while an event switch waits for its state call. onSessionChanged
     * dismisses it one second after that method runs.
     */
    private EventLoaderDialog apiHelper;

    /* event colours of the status bar and the toolbar */
    private String statusBarColor, toolbarColor;
    private boolean isDrawerOpened = false;

    /**
     * Opens a web link, either in another app through ACTION_VIEW or inside this app as a
     * CustomWebLinkFragment committed after 300 ms. Unlike the other openers it ignores
     * backPressEnabled and attaches no previousFragment argument.
     */
    public void openDeepLink(String link, String weblinkTypeId, String title, String loginReq,
                             String tabPosition, String isInAppBrowser, String sidebarId, String isTorritraLink) {
        // weblinkTypeId is compared, ignoring case, with the strings "1" to "7". For example "5" gives
        // type 5, while null, empty or any other value such as "8" keeps -1, and that value is
        // passed on to CustomWebLinkFragment.
        int type = -1;
        if (weblinkTypeId != null && !weblinkTypeId.isEmpty()) {
            if (weblinkTypeId.equalsIgnoreCase(String.valueOf(1))) {
                type = 1;
            } else if (weblinkTypeId.equalsIgnoreCase(String.valueOf(7))) {
                type = 7;
            } else if (weblinkTypeId.equalsIgnoreCase(String.valueOf(3))) {
                type = 3;
            } else if (weblinkTypeId.equalsIgnoreCase(String.valueOf(6))) {
                type = 6;
            } else if (weblinkTypeId.equalsIgnoreCase(String.valueOf(5))) {
                type = 5;
            } else if (weblinkTypeId.equalsIgnoreCase(String.valueOf(4))) {
                type = 4;
            } else if (weblinkTypeId.equalsIgnoreCase(String.valueOf(2))) {
                type = 2;
            }
        }

        final Fragment[] fragment = {null};

        // loginReq "0" opens the link with no login check. Any other value, including an empty
        // string, needs a logged-in user with a complete profile. isInAppBrowser "0" hands the link
        // to another app, and any other value opens it in CustomWebLinkFragment.
        if (loginReq.equalsIgnoreCase("0")) {
            // login is not required for this module
            if (isInAppBrowser.equalsIgnoreCase("0")) {
                // external link, opened outside the app
                try {
                    // A link with no app to handle it (ActivityNotFoundException) or a null link
                    // is only printed; the current screen stays.
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(Uri.parse(link));
                    startActivity(browser);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // Custom Web Link is opened within the application
                fragment[0] = new CustomWebLinkFragment();
                fragment[0] = CustomWebLinkFragment.newInstance(title, type, link, "MainActivityWithSidePanel", isTorritraLink);
            }
        } else {
            // login is required to access this module
            if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                // Same destination rule as the other openers: LoginActivity with the tab position
                // on the main event, and the join popup on any other event.
                if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    intent.putExtra("tabPosition", tabPosition);
                    intent.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(intent);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
            } else {
                if (isInAppBrowser.equalsIgnoreCase("0")) {
                    // external link, opened outside the app
                    try {
                        Intent browser = new Intent(Intent.ACTION_VIEW);
                        browser.setData(Uri.parse(link));
                        startActivity(browser);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    // Custom Web Link is opened within the application
                    fragment[0] = new CustomWebLinkFragment();
                    fragment[0] = CustomWebLinkFragment.newInstance(title, type, link, "MainActivityWithSidePanel", isTorritraLink);
                }
            }
        }

        Fragment[] finalFragment = fragment;
        String fragmentTitle = title;

        // The fragment sits in a one-element array so the lambda can read it. When the link went
        // to another app the element stays null and nothing is committed.
        new Handler().postDelayed(() -> {
            if (finalFragment[0] != null) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, finalFragment[0], "Fragment Opened");
                    fragmentTransaction.commit();
                    getSupportActionBar().setTitle(fragmentTitle);
                } catch (Exception e) {
                    // a failed fragment switch is ignored
                }
            }
        }, 300);

    }

    /**
     * Switches the app to the event now saved in preferences. Only the state "YES" does anything:
     * the method reapplies the saved language, recolours the status bar and restarts the socket
     * session. It then relaunches this activity from cached state, or, when the event has no
     * cached state, shows a loader and fetches state whose success calls this method again.
     */
    @Override
    public void onSessionChanged(String state, boolean isOnline, String typeId) {
        if (state != null && state.equalsIgnoreCase("YES")) {

            // LocaleHelper applies the code first; the block below then also sets the JVM default
            // locale and this activity's resources.
            String selected_language_code = generalHelper.getSavedString("selected_language_code");

            LocaleHelper.applyLanguage(MainActivityWithSidePanel.this, selected_language_code);

            // An empty or unset code falls back to English for both the default locale and the
            // resources.
            if (selected_language_code != null && !selected_language_code.equals("")) {
                Locale locale = new Locale(selected_language_code);
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                getResources().updateConfiguration(configuration,
                        getResources().getDisplayMetrics());
            } else {
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                getResources().updateConfiguration(configuration,
                        getResources().getDisplayMetrics());
            }

            // The status bar takes the toolbar colour only after the resources carry the new
            // locale.
            statusBarColor = toolbarColor;

            // setStatusBarColor exists from API 21 onward. eventColor must hold a colour string
            // that Color.parseColor accepts, such as "#FF5722"; any other value makes it throw.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            }

            // An empty typeId keeps the pending type. checkCommunityUser and rsvpListener both
            // pass lastCommunityId itself, so the value survives the switch.
            if (!typeId.isEmpty()) {
                lastCommunityId = typeId;
            }

            // While connected, the old session is closed by emitting disconnect_user directly and
            // then disconnecting. The listener is removed first, so the disconnect event does not
            // emit it a second time.
            if (socketClient.connected()) {
                socketClient.off("disconnect", socketDisconnectListener);
                socketDisconnectListener.call();
                socketClient.disconnect();
            }

            // Kept for rsvpListener, which passes it back as isOnline when the state call
            // succeeds.
            isAttending = isOnline;
            // off before on keeps exactly one connect listener; the connect then announces the new
            // event with its saved ids.
            socketClient.off("connect", socketConnectListener);
            socketClient.on("connect", socketConnectListener);
            socketClient.connect();

            openRealm();
            // The cache is keyed by event, so this looks up the event just saved by the caller.
            EventStateCache eventStateCache = realm.where(EventStateCache.class).findFirst();
            if (eventStateCache != null) {
                stateCallResponse = eventStateCache.getStateResponse(generalHelper.getSavedString(AppConstants.eventId));
            }

            // No state for the new event yet. The field gets an empty object, and rsvpListener's
            // success later returns to this method, where the cache decides again.
            if (stateCallResponse == null) {
                stateCallResponse = new StateCallResponse();
                try {
                    apiHelper = new EventLoaderDialog(this, false, true,
                            generalHelper.getSavedString(AppConstants.organizerId),
                            generalHelper.getSavedString(AppConstants.eventId),
                            generalHelper.getSavedString(AppConstants.EVENT_LOGO),
                            generalHelper.getSavedString(AppConstants.eventColor));
                    apiHelper.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    apiHelper.setCancelable(false);
                    apiHelper.show();
                } catch (Exception exception) {
                    System.out.println(exception.getMessage());
                }
                // Constructing the handler starts the state call, and its result goes to
                // rsvpListener.
                StateCallHandler stateCallHandler =
                        new StateCallHandler(this, "MainActivityWithSidePanel", false,
                                rsvpListener, generalHelper.getSavedString(AppConstants.eventId));
            } else {
                // With cached state the activity restarts itself; the new instance's onCreate
                // rebuilds everything for the new event. finish comes first, so the old instance
                // leaves the back stack.
                finish();
                Intent intent = new Intent(context, MainActivityWithSidePanel.class);
                startActivity(intent);
            }

            // The dismiss is posted one second after this call whichever branch ran, and it only
            // acts when a loader was created.
            runOnUiThread(() -> new Handler().postDelayed(() -> {
                if (apiHelper != null)
                    apiHelper.dismiss();
            }, 1000));

        }
    }

    /**
     * ConnectionListener callback. Calls from "notification_list" are ignored. Otherwise a true
     * isConnected with a working network starts a state call answered by stateCallSuccessListener,
     * and false only logs.
     */
    @Override
    public void refreshStateIfConnected(boolean isConnected, String from) {
        if (!from.equalsIgnoreCase("notification_list")) {
            if (isConnected) {
                System.out.println("Call the state here in main activity");
                if (NetworkUtils.isNetworkAvailable(this)) {
                    StateCallHandler stateCallHandler =
                            new StateCallHandler(this, "MainActivityWithSidePanel", false,
                                    stateCallSuccessListener,
                                    generalHelper.getSavedString(AppConstants.eventId));
                }
            } else {
                System.out.println("Don't Call the state here in main activity");
            }
        }
    }

    /**
     * Runs before onCreate. Wrapping the base context with the saved language makes every resource
     * this activity loads use it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        isDrawerOpened = false;

        // A local helper is needed because the field is assigned only later, in onCreate; here it
        // only feeds the log line.
        GeneralHelper generalHelper = new GeneralHelper(newBase);
        String selectedLang = generalHelper.getSavedString("selected_language");

        System.out.println("Something with selected language - " + selectedLang);

        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    private boolean isAttending = false;

    /**
     * Opens default sections by menu id, the sectionId that openMenuItem derives for main types 2
     * and 7. Each case builds its screen or sends the user to login or the join popup, and the
     * result is committed under the same first-at-once, later-delayed rule as openFragment.
     */
    public void openTab(int menu_id, String menu_title, String prevFragment,
                        String is_login_req, List<DrawerItem> fragments,
                        String tabPosition, String settings, String tabSubtitle, Integer isShowOnlyLoggedInUsers) {
        final Fragment[] fragment = {null};

        // Every menu id follows one rule. is_login_req "0" opens the screen directly. Otherwise
        // the screen opens only when isUserLoggedIn and isUserCommunityExists are both true; if
        // not, the user goes to LoginActivity (main event) or showJoinPopup (other events). Ids not
        // listed, such as 8 or 25, build no fragment. Cases 17, 26 and 29 do not follow this rule.
        switch (menu_id) {
            // Menu ids here are separate from widget numbers and from custom section types, so the
            // same number can open different screens in each opener.
            case 1:

                if (is_login_req.equalsIgnoreCase("0")) {
                    // login is not required
                    fragment[0] = EventInfoFragment.newInstance(menu_title, "MainActivityWithSidePanel", 1, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = EventInfoFragment.newInstance(menu_title, "MainActivityWithSidePanel", 1, -1);
                    }
                }

                break;
            // Most cases pass their own menu id and -1 as the item id to the screen they build, as
            // CustomSectionFragment2 does here.
            case 2:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = CustomSectionFragment2.newInstance(menu_title, 2, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = CustomSectionFragment2.newInstance(menu_title, 2, -1);
                    }
                }
                break;
            case 3:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = SectionListFragment.newInstance(menu_title, 3, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SectionListFragment.newInstance(menu_title, 3, -1);
                    }
                }
                break;
            // The schedule screen takes only the title and the source name.
            case 4:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = new ScheduleFragment();
                    fragment[0] = ScheduleFragment.newInstance(menu_title, "MainActivityWithSlidePanel");
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = new ScheduleFragment();
                        fragment[0] = ScheduleFragment.newInstance(menu_title, "MainActivityWithSlidePanel");
                    }
                }
                break;


            // Menu ids 5 and 7 both open PeopleListFragment, told apart by the id passed in;
            // openFragment's custom type 1 opens the same screen with its own item id.
            case 5:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = PeopleListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 5, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = PeopleListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 5, -1);
                    }

                }
                break;

            case 6:
                if (is_login_req.equalsIgnoreCase("0")) {
                    // This screen receives isShowOnlyLoggedInUsers where the others receive -1.
                    fragment[0] = AttendeeFragment.newInstance(menu_title, "MainActivityWithSlidePannel", isShowOnlyLoggedInUsers);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = AttendeeFragment.newInstance(menu_title, "MainActivityWithSlidePannel", isShowOnlyLoggedInUsers);
                    }
                }
                break;
            case 7:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = PeopleListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 7, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = PeopleListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 7, -1);
                    }

                }
                break;
            // Menu id 9 opens the sponsor list; openFragment reaches the same screen through
            // custom type 2 with an item id.
            case 9:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = SponsorListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 9, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SponsorListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 9, -1);
                    }
                }


                break;
            case 10:
                if (is_login_req.equalsIgnoreCase("0")) {
                    // The gallery also receives the settings argument of the menu item.
                    fragment[0] = GalleryFragment.newInstance(menu_title, settings, 10, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = GalleryFragment.newInstance(menu_title, settings, 10, -1);
                    }
                }
                break;
            // Menu id 11 here is testimonials, while widget 11 in openFragmentForSection is the
            // header tabs screen.
            case 11:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = TestimonialsFragment.newInstance(menu_title, 11, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = TestimonialsFragment.newInstance(menu_title, 11, -1);
                    }
                }
                break;
            case 12:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = FaqFragment.newInstance(menu_title, 12, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = FaqFragment.newInstance(menu_title, 12, -1);
                    }
                }
                break;
            // Menu id 13 here is speakers; widget 13 is the feed.
            case 13:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = SpeakersFragment.newInstance(menu_title, 13, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SpeakersFragment.newInstance(menu_title, 13, -1);
                    }
                }

                break;
            case 14:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = CustomSectionFragment.newInstance(menu_title, 14, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = CustomSectionFragment.newInstance(menu_title, 14, -1);
                    }
                }
                break;
            case 15:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = CustomSectionFragment4.newInstance(menu_title, 15, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = CustomSectionFragment4.newInstance(menu_title, 15, -1);
                    }
                }

                break;
            case 16:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = SocialWallFragment.newInstance(menu_title, 16, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SocialWallFragment.newInstance(menu_title, 16, -1);
                    }
                }
                break;
            case 17:
                if (is_login_req.equalsIgnoreCase("0") || (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    // tabSubtitle is passed on only to this screen.
                    fragment[0] = MyMeetingsFragment.newInstance(menu_title, "MainActivityWithSlidePanel", tabSubtitle);
                    // Opening the meetings screen consumes a pending "3".
                    resetEventType();
                } else {
                    // A pending "3" without login clears the pending type. LoginActivity then
                    // opens without extras on the main event, and other events get the join popup.
                    if (lastCommunityId.equalsIgnoreCase("3")) {
                        resetEventType();
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                        Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        i.putExtra("tabPosition", tabPosition);
                        i.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(i);
                    } else {
                        generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                    }
                }
                break;
            case 18:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = EventFeedFragment.newInstance(menu_title, "MainActivityWithSidePanel", 18, -1, "");
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = EventFeedFragment.newInstance(menu_title, "MainActivityWithSidePanel", 18, -1, "");
                    }
                }

                break;
            case 19:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = NotesFragment.newInstance("MainActivityWithSlidePanel", menu_title, 19, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = NotesFragment.newInstance("MainActivityWithSlidePanel", menu_title, 19, -1);
                    }
                }

                break;
            // Without the login requirement, the session screen needs a non-empty saved
            // SESSION_KEY, and an empty key opens nothing. With the login requirement met, it
            // opens with whatever key is saved.
            case 20:
                if (is_login_req.equalsIgnoreCase("0")) {
                    if (!generalHelper.getSavedString(AppConstants.SESSION_KEY).equals("")) {
                        fragment[0] = SessionFragment.newInstance("MainActivityWithSlidePanel", menu_title,
                                generalHelper.getSavedString(AppConstants.SESSION_KEY), 20, -1);
                    }
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SessionFragment.newInstance("MainActivityWithSlidePanel", menu_title,
                                generalHelper.getSavedString(AppConstants.SESSION_KEY), 20, -1);
                    }
                }

                break;
            case 21:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = GridFragment.newInstance(menu_title, "MainActivityWithSidePanel", 21, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) ||
                            !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = GridFragment.newInstance(menu_title, "MainActivityWithSidePanel", 21, -1);
                    }
                }
                break;
            case 22:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = MySessionsFragment.newInstance("MainActivityWithSidePanel", menu_title);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            i.putExtra("tabPosition", tabPosition);
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = MySessionsFragment.newInstance("MainActivityWithSidePanel", menu_title);
                    }
                }

                break;
            case 23:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = BusinessCardListFragment.newInstance("MainActivityWithSlidePanel", menu_title, "", 23, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = BusinessCardListFragment.newInstance("MainActivityWithSlidePanel", menu_title, "", 23, -1);
                    }
                }
                break;
            case 24:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = SettingsFragment.newInstance(menu_title, 24, -1);
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SettingsFragment.newInstance(menu_title, 24, -1);
                    }
                }

                break;
            case 26:
                if (is_login_req.equalsIgnoreCase("0") || (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment[0] = NotificationFragment.newInstance(menu_title, 26, -1);
                    // Opening notifications consumes a pending "6".
                    resetEventType();
                } else {
                    // When the last community id is "6", LoginActivity is started without extras,
                    // even for an event other than the main one. showJoinPopup is never used on
                    // this branch.
                    if (lastCommunityId.equalsIgnoreCase("6")) {
                        resetEventType();
                        Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        startActivity(i);
                    } else if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                        Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        i.putExtra("tabPosition", tabPosition);
                        i.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(i);
                    } else {
                        generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                    }
                }
                break;
            // The chat list takes only the title and the source name.
            case 27:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = ChatListFragment.newInstance(menu_title, "MainActivityWithSidePanel");
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = ChatListFragment.newInstance(menu_title, "MainActivityWithSidePanel");
                    }
                }
                break;
            case 28:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = InteractiveMapFragment.newInstance(menu_title, "MainActivityWithSidePanel",
                            28, -1, "");
                } else {
                    if (!generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) || !generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.showJoinPopup(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = InteractiveMapFragment.newInstance(menu_title, "MainActivityWithSidePanel",
                                28, -1, "");
                    }
                }

                break;
            case 29:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = StayTravelFragment.newInstance(menu_title, "MainActivityWithSidePanel", 29, -1);
                } else {
                    // Only isUserLoggedIn is tested here, so an incomplete profile still opens the
                    // screen. A logged-out user always gets LoginActivity, whatever the event.
                    if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                        fragment[0] = StayTravelFragment.newInstance(menu_title, "MainActivityWithSidePanel", 29, -1);
                    } else {
                        Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        i.putExtra("camefrom", "SimpleFinishLogin");
                        i.putExtra("tabPosition", tabPosition);
                        startActivity(i);
                    }
                }


                break;
            default:
        }

        // The first screen commits at once and clears backPressEnabled. Later screens attach
        // prevFragment as the previousFragment argument and commit after 300 ms, and a failure on
        // that path is printed.
        if (backPressEnabled) {
            if (fragment[0] != null) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment[0], "Fragment Opened");
                    fragmentTransaction.commit();
                    getSupportActionBar().setTitle(menu_title);
                } catch (Exception e) {
                    // a failed fragment switch is ignored
                }
            }
            backPressEnabled = false;
        } else {
            if (prevFragment != null && fragment[0] != null) {
                Bundle bundle = new Bundle();
                bundle.putString("previousFragment", prevFragment);
                fragment[0].setArguments(bundle);
            }

            Fragment finalFragment = fragment[0];
            new Handler().postDelayed(() -> {
                try {
                    if (finalFragment != null) {
                        fragmentContainer.setVisibility(View.VISIBLE);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container_body, finalFragment, "Fragment Opened");
                        fragmentTransaction.commit();
                        getSupportActionBar().setTitle(menu_title);
                    }
                } catch (Exception exception) {
                    System.out.println("Fragment add exception - " + exception.getMessage());
                }
            }, 300);
        }

    }

    /**
     * Receives the state call that onSessionChanged or showExitDialog starts when the chosen event
     * had no cached state. On "200" it calls onSessionChanged again through the static callbacks,
     * and that call now finds the cached state and relaunches the activity. Other codes do nothing
     * further.
     */
    private StateCallHandler.StateCallListener rsvpListener = (status, message, stateCallResponse) -> {
        if (status.equalsIgnoreCase("200")) {
            callbacks.onSessionChanged("YES", isAttending, lastCommunityId);
        }
    };

    @Override
    public void onEditProfile(String text, String position) {
        if (text.equalsIgnoreCase("EditProfile")) {
        }
    }

    /**
     * isLogin is the entry's login flag, where "0" opens without login. pos is the tab or menu
     * position handed to LoginActivity, and title is shown with the fragment. Only
     * community ids "6", "3", "11" and "13" build a fragment. Any other id shows whatever
     * currentFragment already holds.
     */
    public void navigateTo(String isLogin, String pos, String title) {
        // Called by both selectTab methods with the matched entry's login flag, position and name.
        // The screen itself is chosen by lastCommunityId alone.
        if (lastCommunityId.equalsIgnoreCase("6")) {
            // Without the parentheses, && binds tighter than ||. The section opens when isLogin is
            // "0", or when both notification flags are on. Otherwise the login screen starts and
            // currentFragment keeps whatever it held before.
            if (isLogin.equalsIgnoreCase("0") || generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                // Each opening branch clears lastCommunityId, so a pending type opens its screen
                // only once.
                currentFragment = NotificationFragment.newInstance(title, 26, -1);
                resetEventType();
            } else {
                if (lastCommunityId.equalsIgnoreCase("6")) {
                    //if not logged in
                    resetEventType();
                    // LoginActivity gets no tabPosition or camefrom extras here.
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    if (!generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst))
                        generalHelper.showJoinPopup(this, true);
                    else {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        loginIntent.putExtra("tabPosition", pos);
                        loginIntent.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(loginIntent);
                    }
                }
            }
        } else if (lastCommunityId.equalsIgnoreCase("3")) {
            // Example: a tab named "Notifications" is shown as "Meeting"; any other name, such as
            // "Meetings", is kept.
            if (title.equalsIgnoreCase("Notifications"))
                title = "Meeting";
            if (isLogin.equalsIgnoreCase("0") || generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                // contestName, the intent's "tab" extra, becomes the meetings subtitle.
                currentFragment = MyMeetingsFragment.newInstance(title, "MainActivityWithSlidePanel", contestName);
                resetEventType();
            } else {
                if (lastCommunityId.equalsIgnoreCase("3")) {
                    //if not logged in
                    resetEventType();
                    if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        generalHelper.showJoinPopup(this, true);
                    }

                } else {
                    if (!generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst))
                        generalHelper.showJoinPopup(this, true);
                    else {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        loginIntent.putExtra("tabPosition", pos);
                        loginIntent.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(loginIntent);
                    }
                }
            }
        } else if (lastCommunityId.equalsIgnoreCase("11")) {
            // Communities "11" and "13" ignore the caller's title and need only
            // isUserLoggedIn, not isUserCommunityExists.
            title = "Contest";
            if (isLogin.equalsIgnoreCase("0") || generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                // The contest screen also receives contestName, and always shows under the title
                // "Contest".
                currentFragment = ContestFragment.newInstance("Contest", "MainActivityWithSidePanel", 21, -1, contestName);
                resetEventType();
            } else {
                if (lastCommunityId.equalsIgnoreCase("11")) {
                    //if not logged in
                    resetEventType();
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("camefrom", "SimpleFinishLogin");
                    loginIntent.putExtra("tabPosition", pos);
                    startActivity(loginIntent);

                }
            }
        } else if (lastCommunityId.equalsIgnoreCase("13")) {
            title = "Event List";
            if (isLogin.equalsIgnoreCase("0") || generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                // The event list opens with an empty section id, whatever entry was matched.
                currentFragment = MultiEventListFragment.newInstance("Event List", "", "MainActivityWithSlidePanel");
                resetEventType();
            } else {
                if (lastCommunityId.equalsIgnoreCase("13")) {
                    //if not logged in
                    resetEventType();
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("camefrom", "SimpleFinishLogin");
                    loginIntent.putExtra("tabPosition", pos);
                    startActivity(loginIntent);

                }
            }
        }
        // The title is the local one, which the branches above may have replaced, for example with
        // "Contest" or "Event List".
        if (backPressEnabled) {
            if (null != currentFragment) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container_body, currentFragment, "Fragment Opened");
                    transaction.commit();
                    getSupportActionBar().setTitle(title);
                } catch (Exception e) {

                }
            }
            backPressEnabled = false;
        } else {
            // Show the fragment after a short delay
            final Fragment tabFragment = currentFragment;
            final String tabName = title;
            // Later calls wait 300 ms before swapping the fragment. The fragment and title are
            // copied into finals first, so a change to currentFragment in the meantime does not
            // alter what this Runnable shows.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != tabFragment) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container_body, tabFragment, "Fragment Opened");
                            transaction.commit();
                            getSupportActionBar().setTitle(tabName);
                        } catch (Exception e) {

                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * ActivityCallback hook used by helpers. Only fragmentName "generalHelper" with a non-empty
     * message shows anything: a card toast at the top of the main container for 1800 ms, with its
     * icon tinted in eventColor.
     */
    @Override
    public void showToast(String fragmentName, String message) {
        if (fragmentName.equalsIgnoreCase("generalHelper")) {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            // mainContainer is set in initMainLayout, so a call made before then is dropped.
            if (!message.isEmpty() && null != mainContainer) {
                CustomToast customToast = CustomToast.make(mainContainer, R.layout.custom_toast_layout);
                customToast.setDuration(1800);
                TextView customNotificationTextView = (TextView) customToast.getView().findViewById(R.id.notification_text);
                AppCompatImageView imageView = (AppCompatImageView) customToast.getView().findViewById(R.id.notification_helper_image);
                imageView.setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                customNotificationTextView.setText(message);
                customToast.setStyle(CustomToast.STYLE_CARD);
                if (null != customToast) {
                    customToast.setPosition(CustomToast.POSITION_TOP);
                    customToast.show();
                }
            }
        }
    }

    /**
     * Finds the bottom tab or side entry for a default section id and opens it through navigateTo.
     * refreshBottomBar calls it with 26, and onNewIntent with 26 for type "6" and 17 for types "3"
     * and "13". It needs tabLayouts built from the same bottom list, because the loop is bounded
     * by tabLayouts.length but indexes the bottom items.
     */
    public void selectTabBySectionId(int id) {
        if (stateCallResponse != null) {
            ///////////////Set Fragments on Tabs /////////////

            String value = "", postion = "", name = "Notifications", name1 = "Notifications";
            boolean found = false, sideMenuFound = false, selected = false;
            int index = -1, index1 = -1;

            if (null != stateCallResponse.getData()) {

                if (stateCallResponse.getData().getBottom() != null && !stateCallResponse.getData().getBottom().isEmpty()) {
                    found = true;
                    // Every bottom item is checked and a match does not stop the loop, so with
                    // several matches the last one wins. Each tab is unlit as the loop passes it,
                    // and only the winner is lit afterwards.
                    for (int i = 0; i < tabLayouts.length; i++) {
                        if (stateCallResponse.getData().getBottom().get(i) != null && stateCallResponse.getData().getBottom().get(i).getAppDefaultSectionId() != null) {
                            if (stateCallResponse.getData().getBottom().get(i).getAppDefaultSectionId().equals("" + id)) {
                                if (stateCallResponse.getData().getBottom().get(i).getBottomPosition() != null && !stateCallResponse.getData().getBottom().get(i).getBottomPosition().isEmpty())
                                    selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                if (stateCallResponse.getData().getBottom().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getBottom().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getBottom().get(i).getName() != null && !stateCallResponse.getData().getBottom().get(i).getName().isEmpty())
                                    name1 = stateCallResponse.getData().getBottom().get(i).getName();
                                else
                                    name1 = "Notifications";

                                index1 = i;
                                selected = true;
                            } else if (stateCallResponse.getData().getBottom().get(i).getAppDefaultSectionId().equals("17") && lastCommunityId != null && lastCommunityId.equals("3")) {
                                if (stateCallResponse.getData().getBottom().get(i).getBottomPosition() != null && !stateCallResponse.getData().getBottom().get(i).getBottomPosition().isEmpty())
                                    selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                if (stateCallResponse.getData().getBottom().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getBottom().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getBottom().get(i).getName() != null && !stateCallResponse.getData().getBottom().get(i).getName().isEmpty())
                                    name1 = stateCallResponse.getData().getBottom().get(i).getName();
                                else
                                    name1 = "Meetings";

                                index1 = i;
                                selected = true;
                            } else if (stateCallResponse.getData().getBottom().get(i).getAppWidgetId() != null && stateCallResponse.getData().getBottom().get(i).getAppWidgetId().equals("17")) {
                                if (lastCommunityId != null && lastCommunityId.equals("13")) {
                                    if (stateCallResponse.getData().getBottom().get(i).getBottomPosition() != null && !stateCallResponse.getData().getBottom().get(i).getBottomPosition().isEmpty())
                                        selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                    if (stateCallResponse.getData().getBottom().get(i).getIsLogin() != null)
                                        value = stateCallResponse.getData().getBottom().get(i).getIsLogin();
                                    else
                                        value = "0";
                                    if (stateCallResponse.getData().getBottom().get(i).getName() != null && !stateCallResponse.getData().getBottom().get(i).getName().isEmpty())
                                        name1 = stateCallResponse.getData().getBottom().get(i).getName();
                                    else
                                        name1 = "Event List";

                                    index1 = i;
                                    selected = true;
                                }
                            }
                        }
                        tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                        tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                        tabLayouts[i].invalidate();
                        bottomContainer.invalidate();
                    }
                }


                // The side menu is searched only when no bottom item matched, and there the first
                // match wins.
                if (index1 == -1 && stateCallResponse.getData() != null && stateCallResponse.getData().getSideMenu() != null && !stateCallResponse.getData().getSideMenu().isEmpty()) {
                    sideMenuFound = true;
                    for (int i = 0; i < stateCallResponse.getData().getSideMenu().size(); i++) {
                        if (stateCallResponse.getData().getSideMenu().get(i) != null && stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId() != null) {
                            if (stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId().equals("" + id)) {
                                System.out.println("Something with side menu section id -- " + stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId() + " --  and name -- ");
                                index = i;
                                if (stateCallResponse.getData().getSideMenu().get(i).getPosition() != null && !stateCallResponse.getData().getSideMenu().get(i).getPosition().isEmpty())
                                    postion = stateCallResponse.getData().getSideMenu().get(i).getPosition();
                                if (stateCallResponse.getData().getSideMenu().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getSideMenu().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getSideMenu().get(i).getName() != null && !stateCallResponse.getData().getSideMenu().get(i).getName().isEmpty())
                                    name = stateCallResponse.getData().getSideMenu().get(i).getName();
                                break;
                            } else if (stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId().equals("17") && lastCommunityId != null && lastCommunityId.equals("3")) {
                                System.out.println("Something with side menu section id -- " + stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId() + " --  and name -- ");
                                index = i;
                                if (stateCallResponse.getData().getSideMenu().get(i).getPosition() != null && !stateCallResponse.getData().getSideMenu().get(i).getPosition().isEmpty())
                                    postion = stateCallResponse.getData().getSideMenu().get(i).getPosition();
                                if (stateCallResponse.getData().getSideMenu().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getSideMenu().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getSideMenu().get(i).getName() != null && !stateCallResponse.getData().getSideMenu().get(i).getName().isEmpty())
                                    name = stateCallResponse.getData().getSideMenu().get(i).getName();
                                else
                                    name = "Meetings";
                                break;
                            } else if (stateCallResponse.getData().getSideMenu().get(i).getAppWidgetId() != null && stateCallResponse.getData().getSideMenu().get(i).getAppWidgetId().equals("17")) {
                                if (lastCommunityId != null && lastCommunityId.equals("13")) {
                                    System.out.println("Something with side menu section id -- " + stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId() + " --  and name -- ");
                                    index = i;
                                    if (stateCallResponse.getData().getSideMenu().get(i).getPosition() != null && !stateCallResponse.getData().getSideMenu().get(i).getPosition().isEmpty())
                                        postion = stateCallResponse.getData().getSideMenu().get(i).getPosition();
                                    if (stateCallResponse.getData().getSideMenu().get(i).getIsLogin() != null)
                                        value = stateCallResponse.getData().getSideMenu().get(i).getIsLogin();
                                    else
                                        value = "0";
                                    if (stateCallResponse.getData().getSideMenu().get(i).getName() != null && !stateCallResponse.getData().getSideMenu().get(i).getName().isEmpty())
                                        name = stateCallResponse.getData().getSideMenu().get(i).getName();
                                    else
                                        name = "Event List";
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // A bottom match passes selectedTab as the position and the tab's name. Example:
            // section 26 found at index 1 with bottom position "2" calls navigateTo(isLogin, "2",
            // name). A side-menu match keeps the entry's own position and marks a side-menu screen
            // with hasResetTabs.
            if (found && index1 != -1 && selected) {
                hasResetTabs = false;
                tabIcons[index1].setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                tabTitles[index1].setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                postion = "" + selectedTab;
                name = name1;
            } else if (sideMenuFound && index != -1) {
                hasResetTabs = true;
            } else {
                // With no match at all nothing opens, but the tabs stay unlit from the loop above.
                return;
            }
            navigateTo(value, postion, name);
        }
    }

    /**
     * Widget counterpart of selectTabBySectionId, used with 21 for type "11". It matches bottom
     * items and then side entries on the app widget id alone, with no extra matches tied to
     * lastCommunityId.
     */
    public void selectTabByWidgetId(int id) {
        if (stateCallResponse != null) {
            ///////////////Set Fragments on Tabs /////////////

            String value = "0", postion = "", name = "Notifications";
            boolean selectedFound = false, sideMenuFound = false, found = false;
            int index = -1, index1 = -1;

            if (null != stateCallResponse.getData()) {

                if (stateCallResponse.getData().getBottom() != null && !stateCallResponse.getData().getBottom().isEmpty()) {
                    selectedFound = true;
                    // As in the section version, the loop is bounded by the tab arrays and the
                    // last bottom match wins.
                    for (int i = 0; i < tabLayouts.length; i++) {
                        if (stateCallResponse.getData().getBottom().get(i) != null && stateCallResponse.getData().getBottom().get(i).getAppWidgetId() != null) {
                            if (stateCallResponse.getData().getBottom().get(i).getAppWidgetId().equals("" + id)) {
                                if (stateCallResponse.getData().getBottom().get(i).getBottomPosition() != null && !stateCallResponse.getData().getBottom().get(i).getBottomPosition().isEmpty())
                                    selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                if (stateCallResponse.getData().getBottom().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getBottom().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getBottom().get(i).getName() != null && !stateCallResponse.getData().getBottom().get(i).getName().isEmpty())
                                    name = stateCallResponse.getData().getBottom().get(i).getName();
                                else
                                    name = "Notifications";

                                index1 = i;
                                found = true;
                            }
                        }
                        tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                        tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                        tabLayouts[i].invalidate();
                        bottomContainer.invalidate();
                    }
                }

                if (index1 == -1 && stateCallResponse.getData() != null && stateCallResponse.getData().getSideMenu() != null && !stateCallResponse.getData().getSideMenu().isEmpty()) {
                    sideMenuFound = true;
                    for (int i = 0; i < stateCallResponse.getData().getSideMenu().size(); i++) {
                        if (stateCallResponse.getData().getSideMenu().get(i) != null && stateCallResponse.getData().getSideMenu().get(i).getAppWidgetId() != null) {
                            if (stateCallResponse.getData().getSideMenu().get(i).getAppWidgetId().equals("" + id)) {
                                index = i;
                                if (stateCallResponse.getData().getSideMenu().get(i).getPosition() != null && !stateCallResponse.getData().getSideMenu().get(i).getPosition().isEmpty())
                                    postion = stateCallResponse.getData().getSideMenu().get(i).getPosition();
                                // A side entry without a login flag keeps the initial "0".
                                if (stateCallResponse.getData().getSideMenu().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getSideMenu().get(i).getIsLogin();
                                if (stateCallResponse.getData().getSideMenu().get(i).getName() != null && !stateCallResponse.getData().getSideMenu().get(i).getName().isEmpty())
                                    name = stateCallResponse.getData().getSideMenu().get(i).getName();
                                break;
                            }
                        }
                    }
                }
            }
            // The bottom match's position and name go to navigateTo, which opens the contest for a
            // pending "11".
            if (selectedFound && index1 != -1 && found) {
                hasResetTabs = false;
                tabIcons[index1].setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                tabTitles[index1].setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                postion = "" + selectedTab;
            } else if (sideMenuFound && index != -1) {
                hasResetTabs = true;
            } else {
                return;
            }
            navigateTo(value, postion, name);
        }
    }

    /**
     * Only logs; fragment resumption itself happens in the superclass call.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        generalHelper.logDebug("onResumeFragment", "onResumeFragments");
    }

    /**
     * Results are forwarded only to a SessionFragment showing in container_body; other screens
     * receive nothing from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (fragment != null && fragment instanceof SessionFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Action and MIME type of the latest intent from onNewIntent, used to skip share intents.
     */
    private String pendingAction = "";
    private String pendingPayload = "";

    /**
     * Back order: close an open drawer on the side that matches the layout direction, then step
     * back through refreshTabs on the main event, and on any other event offer to leave it through
     * showExitDialog.
     */
    @Override
    public void onBackPressed() {
        // All handling sits inside the API 17 check, the level at which
        // getLayoutDirectionFromLocale exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // In right-to-left locales the drawer sits at the right edge, so that edge is checked.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
                    return;
                }

                // The main event never shows the exit dialog here; refreshTabs leads to the
                // close-app dialog instead.
                if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    refreshTabs();
                    return;
                }

            } else {
                if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
                    return;
                }

                if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    refreshTabs();
                    return;
                }

            }
            // Any other event offers to switch back to the main event.
            showExitDialog();
        }
    }

    /**
     * Applies the saved locale before super.onCreate so the first inflation uses it, copies the
     * launch extras into preferences and fields, shows a loader with a 10-second limit, and hands
     * over to initMainLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new GeneralHelper(this).applyLanguageLocale(this, this);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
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
                // A "type" extra becomes the pending community type, which makes initMainLayout
                // skip its load state call and makes refreshBottomBar open the matching fixed
                // screen.
                lastCommunityId = bundle.getString("type");
            }
            /*Check event id*/
            if (bundle.get("event_id") != null) {
                // An event id from the launch intent replaces the saved one and is paired with the
                // fixed organiser codeSecond.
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
        loadingDialog.setCancelable(false);
        try {
            // show can fail when the window is not ready; the failure is only printed.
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
        return true;
    }

    /**
     * Detaches the socket listeners and releases the static hooks that still point here, then
     * saves and applies the main event's language and closes both Realm references.
     */
    @Override
    protected void onDestroy() {
        // The socket belongs to the application and outlives this activity, so the listeners are
        // removed rather than the socket closed.
        if (socketClient != null) {
            socketClient.off("connect", socketConnectListener);
            socketClient.off("connect_timeout", connectTimeoutListener);
            socketClient.off("connect_error", connectErrorListener);
            socketClient.off("disconnect", socketDisconnectListener);
        }
        // A relaunch from onSessionChanged creates the new instance before this one is destroyed,
        // so the static hooks may already belong to it. Clearing them only when they equal this
        // keeps the new registrations.
        if (connectionListener == this) {
            connectionListener = null;
        }
        if (callbacks == this) {
            callbacks = null;
        }
        if (activityCallback == this) {
            activityCallback = null;
        }
        if (navigationListener == this) {
            navigationListener = null;
        }
        // Compared with this activity's own view, so a drawer set by a newer instance is kept.
        if (drawerLayout != null && drawerLayout == findViewById(R.id.drawer_layout)) {
            drawerLayout = null;
        }
        super.onDestroy();
        String language_code = "";

        /*Get selected language details*/
        Realm languageRealm = Realm.getDefaultInstance();
        // Looks up the language stored for the main event (eventId equal to codeFirst), whatever
        // event is active now.
        RealmQuery query = languageRealm.where(LanguageData.class);
        query.equalTo("eventId", AppConstants.codeFirst);
        LanguageData languageData = (LanguageData) query.findFirst();

        /*If not available, fall back to saved language codes*/
        if (languageData != null) {
            // When found, its selected and base languages are saved as the current choice, which
            // onSessionChanged and attachBaseContext read back later.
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
                // Example fallback: no stored language and an empty selected code, but a base code
                // "fr", gives "fr"; with both codes empty the code is "en".
                language_code = generalHelper.getSavedString("selected_language_code");
            } else if (generalHelper.getSavedString("base_language_code") != null && !generalHelper.getSavedString("base_language_code").equals("")) {
                language_code = generalHelper.getSavedString("base_language_code");
            } else {
                /*If no saved language code is available, default to "en" ISO language code*/
                language_code = "en";
            }
        }

        /*Set ISO language code*/
        LocaleHelper.applyLanguage(this, language_code);
        // The local instance is closed here; the field's instance is closed below only if it is
        // still open.
        languageRealm.close();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Runtime.gc only suggests a collection to the VM.
        Runtime.getRuntime().gc();
    }

    /**
     * Handles intents delivered to the running activity, mostly notification taps and deep links.
     * Depending on the extras it saves the event, opens ActivityForDialog for another event's
     * notification, rebuilds the layout and then selects the tab that matches the notification
     * type.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /*Check whether intent is not null*/
        if (intent != null) {
            /*Set intent*/
            setIntent(intent);
            // setIntent makes later getIntent calls, in initMainLayout and onResume, see this
            // intent instead of the launch one.
            pendingAction = intent.getAction();
            // A share intent that carries a MIME type skips all of the handling below; a send
            // without a type, or any other action, goes ahead.
            pendingPayload = intent.getType();
            /*Skip share intents*/
            if (!Intent.ACTION_SEND.equals(pendingAction)
                    || pendingPayload == null) {
                /*Get state call from Realm cache*/
                EventStateCache cache = realm.where(EventStateCache.class).findFirst();
                // Reads through the realm field, which initMainLayout has already opened for this
                // instance.
                if (cache != null) {
                    stateCallResponse = cache.getStateResponse(generalHelper.getSavedString(AppConstants.eventId));
                }
                /*Check whether notification is clicked or not*/
                Bundle bundle = intent.getExtras();
                /*If bundle is not null get data*/
                if (bundle != null) {
                    String type = "";
                    String from = "";
                    /*Check type*/
                    if (bundle.get("type") != null) {
                        // The type becomes the pending community type and is also kept locally to
                        // pick the tab below.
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
                            // A notification for another event, with type 6, 3, 4 or 13 and not
                            // already coming back from ActivityForDialog, opens ActivityForDialog
                            // with the event, type, tab, colour and key. from keeps its received
                            // value, so the layout is not rebuilt in this call.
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
                            // Same event, or a type outside the dialog list: the event is taken
                            // over and from is marked so that the layout is rebuilt below.
                            from = "current_activity";
                        }
                    } else {
                        // Without an event id the current event stays and the layout is rebuilt.
                        from = "current_activity";
                    }

                    /*Load main activity*/
                    if (from.equals("ActivityForDialog")
                            || from.equals("current_activity")) {
                        // A rebuild with no type has nothing further to select.
                        initMainLayout();
                        if (type.equalsIgnoreCase("")) {
                            return;
                        }
                    }

                    /*Open the tab matching the notification type*/
                    if (!type.equalsIgnoreCase("")) {
                        // Types map to tabs: "6" to section 26, "11" to widget 21, and "3" and
                        // "13" to section 17; "4" and any other type select nothing. Example: from
                        // ActivityForDialog with type "3", the layout is rebuilt and then section
                        // 17 is selected.
                        if (type.equalsIgnoreCase("6")) {
                            selectTabBySectionId(26);
                        } else if (type.equalsIgnoreCase("11")) {
                            selectTabByWidgetId(21);
                        } else if (type.equalsIgnoreCase("3")
                                || type.equalsIgnoreCase("13")) {
                            selectTabBySectionId(17);
                        }
                        // Whenever a type is present the method ends here, so the final
                        // initMainLayout runs only for a bundle-less intent.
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
        // Request 123 resumes the calendar sync stored by addAgendaToCalendar. Only the first
        // result, the write permission, is checked, and a refusal offers the app's settings page.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /*Check whether it returned with respect to Calendar sync*/
        switch (requestCode) {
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
                                public void onCancel() {
                                    //Do nothing
                                }

                                @Override
                                public void onConfirm() {
                                    //Redirect to permissions on Settings
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package" URI with this app's package name makes the
                                    // settings intent open this app's details page.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                }

                break;

            }

            // For this request code the current WRITE_EXTERNAL_STORAGE state decides, not
            // grantResults. When it is granted and no state has been loaded yet, a refresh state
            // call starts.
            case 13256: {
                /*First check whether permissions are granted or not*/
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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

    /**
     * On every resume: marks the main event as having a community unless the intent carries a deep
     * link, reapplies the saved language, and reconnects the socket for a logged-in user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        generalHelper.logDebug("onResume", "onResume");

        /*Without deep link data, mark the community flag for the main event*/
        Intent data = this.getIntent();
        // A deep link is left to initMainLayout, which decides membership through
        // checkCommunityUser.
        if ((data == null || data.getData() == null)
                && generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
            generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
        }


        /*Monitor the resume state socket settings*/
        try {
            LocaleHelper.applySavedLanguage(this);
            generalHelper.logDebug("onResume", "onResume");
            // The socket is fetched from the application again on each resume.
            socketClient = ((ChatApplication) getApplication()).getSocket();
            if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                // off before on keeps a single registration of each listener across repeated
                // resumes; an already connected socket is left alone.
                if (!socketClient.connected()) {
                    socketClient.off("connect", socketConnectListener);
                    socketClient.off("connect_timeout", connectTimeoutListener);
                    socketClient.off("connect_error", connectErrorListener);
                    socketClient.on("connect", socketConnectListener);
                    socketClient.on("connect_timeout", connectTimeoutListener);
                    socketClient.on("connect_error", connectErrorListener);
                    /*Connect the socket*/
                    socketClient.connect();
                }
            }
        } catch (Exception e) {

        }

    }

    /*This method handles the Permission dialog to be shown when the permission is denied*/
    public void showStoragePermissionDialog() {
        // Falls back to a fresh GeneralHelper when the field is not set yet.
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
                    public void onCancel() {
                        //Do nothing
                    }

                    @Override
                    public void onConfirm() {
                        //Redirect to permissions on Settings
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        // NEW_TASK lets the context start the settings screen outside this task,
                        // while NO_HISTORY and EXCLUDE_FROM_RECENTS keep that page out of the back
                        // stack and the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * Clears the pending community type once its screen has opened or the user has been sent to
     * log in, so later refreshes and back steps follow the normal tab rules.
     */
    public void resetEventType() {
        lastCommunityId = "";
    }

    /*This method handles all the Views from Community App*/
    public void initMainLayout() {
        /*Check intent data for a deep link*/
        Intent data = this.getIntent();
        // A deep link either checks membership, when its event id equals the saved join-popup
        // event, or resets to the main event and reloads through onSessionChanged.
        if (data != null && data.getData() != null) {
            /*Set community flag*/
            generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
            Uri myUri = Uri.parse(data.getData().toString());
            // getQueryParameter returns null when the link has no event_id. equalsIgnoreCase(null)
            // is false, so such a link takes the reset branch.
            String eventId = myUri.getQueryParameter("event_id");
            System.out.println("This is intent deep linking - " + eventId);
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
                // Posted, so it runs once the rest of this method has set callbacks, the window
                // and the socket (on a cold start from such a link they are still unset here).
                new Handler().post(() -> callbacks.onSessionChanged("YES", false, lastCommunityId));
            }

        } else {
            /*Set community flag for the main event*/
            if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                // With no deep link, only the main event gets the community flag set; other events
                // keep theirs.
                generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
            }
        }

        /*Load state call when no notification type is pending*/
        if (lastCommunityId.equalsIgnoreCase("") && NetworkUtils.isNetworkAvailable(this)) {
            // The loader from onCreate is reused when present; a new one is made only when none
            // exists.
            if (loadingDialog == null) {
                loadingDialog = new IndicatorDialog(context, false);
            }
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
            // With no cache and no pending type, two state calls start: this one and the
            // success-listener one further down. The load listener skips its rebuild while
            // stateCallResponse is still null.
            new StateCallHandler(MainActivityWithSidePanel.this,
                    "MainActivityWithSidePanel",
                    false,
                    stateCallLoadListener,
                    generalHelper.getSavedString(AppConstants.eventId));
        }

        /*Initiate Views we are going to use*/
        drawerLayout =
                (DrawerLayout) findViewById(com.torritra.maicci.R.id.drawer_layout);
        // The views are looked up again on every call, so a rebuild from onNewIntent uses the
        // current layout.
        fragmentContainer =
                (FrameLayout) findViewById(com.torritra.maicci.R.id.container_body);
        toolbar =
                (Toolbar) findViewById(com.torritra.maicci.R.id.toolbar);
        /*Load views*/
        setSupportActionBar(toolbar);

        /*Set listeners*/
        connectionListener = this;
        // From here on the static hooks point at this instance; onDestroy clears them only while
        // they still do.
        activityCallback = this;
        callbacks = this;
        drawerListener = this;
        navigationListener = this;

        // The socket comes from the application object, which all instances of this activity
        // share.
        chatApplication = (ChatApplication) getApplication();

        socketClient = chatApplication.getSocket();

        // Replaces the helper created in onCreate with a new one on the application context.
        generalHelper = new GeneralHelper(getApplicationContext());
        /*Load typeface*/
        generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        generalHelper.loadTypeface(AppConstants.robotoLightMediumFont);
        // The toolbar and the status bar both start with eventColor, which must parse with
        // Color.parseColor or the colour calls below throw.
        toolbarColor = generalHelper.getSavedString(AppConstants.eventColor);
        statusBarColor = generalHelper.getSavedString(AppConstants.eventColor);

        // Below API 16 the window field stays unset and the status bar is not recoloured.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The translucent status flag is cleared so that setStatusBarColor takes effect on
                // API 21 and above.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // finally change the color
                window.setStatusBarColor(Color.parseColor(statusBarColor));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }
        }

        /*Set colors*/
        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));

        /*Initialize bottom bar*/
        bottomContainer =
                (LinearLayout) findViewById(com.torritra.maicci.R.id.linearBottomBar);

        /*Initiate main container*/
        mainContainer =
                (RelativeLayout) findViewById(com.torritra.maicci.R.id.relMainActivityContainer);

        LinearLayout toast = (LinearLayout) findViewById(com.torritra.maicci.R.id.linearToast);

        // Built before the cache check below, because every path that wires the drawer uses this
        // toggle.
        drawerToggle = new ActionBarDrawerToggle(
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
                // Focus moves into the opened drawer, and the content below stops taking clicks
                // until the drawer closes.
                view.setFocusable(true);
                view.requestFocus();

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.parseColor(statusBarColor));
                }
                // Restored to true in onDrawerClosed.
                fragmentContainer.setClickable(false);
                invalidateOptionsMenu();
            }

            /**
             * Called when the drawer closes.
             */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Focus returns to the content only when it is visible.
                if (fragmentContainer.getVisibility() == View.VISIBLE) {
                    fragmentContainer.requestFocus();
                }
                fragmentContainer.setClickable(true);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.parseColor(statusBarColor));
                }
                invalidateOptionsMenu();
                /*Hide the keyboard*/
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) MainActivityWithSidePanel.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus returns null when no view has focus; the resulting exception
                    // is swallowed, and the keyboard, if shown, stays.
                    inputMethodManager.hideSoftInputFromWindow(MainActivityWithSidePanel.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                }

            }

        };

        /*Get cache*/
        openRealm();
        // The cache decides how the first screen is built: from stored state now, or after a state
        // call.
        EventStateCache stateCache = realm.where(EventStateCache.class).findFirst();
        /*Cache exists, initiate from cache*/
        if (stateCache != null) {
            stateCallResponse = stateCache.getStateResponse(generalHelper.getSavedString(AppConstants.eventId));

            // Cached state builds the whole screen now with isInitialLoad true, which lights the
            // first tab and opens its screen unless a community type is pending.
            if (stateCallResponse != null) {
                /*Refresh bottom bar*/
                refreshBottomBar(true, true, stateCallResponse, false);
                /*Set listener*/
                drawerLayout.setDrawerListener(drawerToggle);

                /*Load drawer fragment*/
                fragmentDrawer = (FragmentDrawer)
                        getSupportFragmentManager().findFragmentById(com.torritra.maicci.R.id.fragment_navigation_drawer);

                /*Apply listener on the enclosing fragment*/
                if (fragmentDrawer != null) {
                    // The drawer needs the toolbar and the layout so that its own toggle and the
                    // side menu match the state just shown.
                    fragmentDrawer.setupDrawerToggle(com.torritra.maicci.R.id.fragment_navigation_drawer,
                            (DrawerLayout) findViewById(com.torritra.maicci.R.id.drawer_layout),
                            toolbar);
                    fragmentDrawer.refreshSideMenu(stateCallResponse);
                    fragmentDrawer.setSideMenuListener(drawerListener);
                }

                /*Sync the drawer icon*/
                drawerToggle.syncState();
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



    // Fetches which community features are enabled; every feature defaults to "YES" unless the server says "NO".
    public void loadCommunityFunctionality() {
        // Runs only with a non-blank access token and a network; otherwise the saved switches keep
        // their previous values.
        if (generalHelper.getSavedString(AppConstants.accessToken) != null && !generalHelper.getSavedString(AppConstants.accessToken).trim().equals("")) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                ApiClient2.getInstance(context).postRequest(
                        MainActivityWithSidePanel.this,
                        "get_community_functionality",
                        bodyParameterClass,
                        new ApiCallback() {
                            @Override
                            public void onFailure(String errorMessage) {
                            }

                            @Override
                            public void onSuccess(MainResponse mainResponse) {
                                if (mainResponse != null) {
                                    if (mainResponse.getStatus() == 200) {
                                        // On each successful answer every switch is first reset to
                                        // "YES", so a switch the server no longer disables turns
                                        // back on.
                                        generalHelper.saveString("agenda_functionality", "YES");
                                        generalHelper.saveString("poll_functionality", "YES");
                                        generalHelper.saveString("post_functionality", "YES");
                                        generalHelper.saveString("vote_functionality", "YES");
                                        generalHelper.saveString("comment_functionality", "YES");
                                        generalHelper.saveString("photo_functionality", "YES");
                                        generalHelper.saveString("video_functionality", "YES");
                                        generalHelper.saveString("intro_functionality", "YES");

                                        if (mainResponse.getData() != null && mainResponse.getData().getCommunityFunctionality() != null) {
                                            CommunityFunctionality communityFunctionality = mainResponse.getData().getCommunityFunctionality();
                                            // Only a "NO", in any case, is saved, and it is saved
                                            // as the server sent it. Example: POLL "no" stores
                                            // "no", while POLL "yes" or an absent value leaves
                                            // "YES".
                                            if (communityFunctionality.getAGENDA() != null && communityFunctionality.getAGENDA().equalsIgnoreCase("NO")) {
                                                generalHelper.saveString("agenda_functionality", communityFunctionality.getAGENDA());
                                            }
                                            if (communityFunctionality.getPOLL() != null && communityFunctionality.getPOLL().equalsIgnoreCase("NO")) {
                                                generalHelper.saveString("poll_functionality", communityFunctionality.getPOLL());
                                            }

                                            if (communityFunctionality.getPOST() != null && communityFunctionality.getPOST().equalsIgnoreCase("NO")) {
                                                generalHelper.saveString("post_functionality", communityFunctionality.getPOST());
                                            }

                                            if (communityFunctionality.getVOTE() != null && communityFunctionality.getVOTE().equalsIgnoreCase("NO")) {
                                                generalHelper.saveString("vote_functionality", communityFunctionality.getVOTE());
                                            }

                                            if (communityFunctionality.getCOMMENT() != null && communityFunctionality.getCOMMENT().equalsIgnoreCase("NO")) {
                                                generalHelper.saveString("comment_functionality", communityFunctionality.getCOMMENT());
                                            }

                                            if (communityFunctionality.getPHOTO() != null && communityFunctionality.getPHOTO().equalsIgnoreCase("NO")) {
                                                generalHelper.saveString("photo_functionality", communityFunctionality.getPHOTO());
                                            }

                                            if (communityFunctionality.getVIDEO() != null && communityFunctionality.getVIDEO().equalsIgnoreCase("NO")) {
                                                generalHelper.saveString("video_functionality", communityFunctionality.getVIDEO());
                                            }

                                            if (communityFunctionality.getINTRO() != null && communityFunctionality.getINTRO().equalsIgnoreCase("NO")) {
                                                generalHelper.saveString("intro_functionality", communityFunctionality.getINTRO());
                                            }

                                        }
                                        // Falls back to a fresh GeneralHelper when the field is
                                        // not set.
                                        if (generalHelper == null)
                                            generalHelper = new GeneralHelper(context);
                                        // A logged-in user with no loaded state gets a refresh
                                        // state call, answered by stateCallRefreshListener.
                                        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                                            if (stateCallResponse == null) {
                                                if (NetworkUtils.isNetworkAvailable(MainActivityWithSidePanel.this)) {
                                                    new StateCallHandler(
                                                            MainActivityWithSidePanel.this,
                                                            "MainActivityWithSidePanel",
                                                            false,
                                                            stateCallRefreshListener,
                                                            generalHelper.getSavedString(AppConstants.eventId)
                                                    );
                                                }
                                            }
                                        }
                                    } else {
                                        //error status
                                        generalHelper.handleErrorStatus(MainActivityWithSidePanel.this, MainActivityWithSidePanel.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                                    }
                                }
                            }
                        });
            }
        }
    }

    // Asks for confirmation, then switches back to the default event and reloads its state.
    public void showExitDialog() {
        // Offers to leave the current event for the main one. Yes closes the socket session,
        // resets the saved ids, colours and language to the main event, reconnects, and rebuilds
        // from the cache or through a state call. Without a network only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            String exitMsg = "";
            // The message depends on whether codeSecond equals a fixed literal: exit_event_msg
            // when it does, switch_event_msg otherwise.
            if (AppConstants.codeSecond.equalsIgnoreCase("119952"))
                exitMsg = getResources().getString(R.string.exit_event_msg);
            else
                exitMsg = getResources().getString(R.string.switch_event_msg);


            AlertDialog.Builder builder =
                    new AlertDialog.Builder(MainActivityWithSidePanel.this);

            builder.setTitle(getResources().getString(R.string.close_app_alert_title));
            builder.setMessage(exitMsg)
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The server is told about the old session while the socket is
                                    // still connected; the listener is removed first so the
                                    // disconnect does not send it a second time.
                                    if (socketClient.connected()) {
                                        socketClient.off("disconnect", socketDisconnectListener);
                                        socketDisconnectListener.call();
                                        socketClient.disconnect();
                                    }

                                    // The main event's fixed ids and key replace the current ones
                                    // before the reconnect, so the connect payload already names
                                    // the main event.
                                    generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                                    generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                    generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);
                                    // An empty main colour is replaced with "#1d4956" before it is
                                    // saved as the event colour and handed to the loader dialog below.
                                    if (generalHelper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("")) {
                                        generalHelper.saveString(AppConstants.eventColorMain, "#1d4956");
                                    }
                                    generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                                    generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));
                                    generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);


                                    // When the main event's language is stored it becomes the
                                    // current choice and is applied at once; otherwise the
                                    // language stays as it is.
                                    LanguageData languageData = generalHelper.getLanguageData();
                                    if (languageData != null) {
                                        generalHelper.saveString("selected_language", languageData.getLanguage());
                                        generalHelper.saveString("selected_language_code", languageData.getLanguage_code());
                                        generalHelper.saveString("base_language", languageData.getBase_language());
                                        generalHelper.saveString("base_language_code", languageData.getBase_language_code());
                                        LocaleHelper.applySavedLanguage(MainActivityWithSidePanel.this);
                                    }

                                    // A fresh connect listener makes the reconnect announce the
                                    // main event.
                                    socketClient.off("connect", socketConnectListener);
                                    socketClient.on("connect", socketConnectListener);
                                    socketClient.connect();

                                    System.out.println("Something with main event color -- " + generalHelper.getSavedString(AppConstants.eventColorMain));

                                    // The cache is read for the main event id saved above.
                                    openRealm();
                                    EventStateCache eventStateCache = realm.where(EventStateCache.class).findFirst();
                                    if (eventStateCache != null) {
                                        stateCallResponse = eventStateCache.getStateResponse(generalHelper.getSavedString(AppConstants.eventId));
                                    }

                                    // With no cached state, the loader shows the main event's logo
                                    // and colour while the state call runs.
                                    if (stateCallResponse == null) {
                                        stateCallResponse = new StateCallResponse();
                                        try {
                                            apiHelper = new EventLoaderDialog(MainActivityWithSidePanel.this, false, true, generalHelper.getSavedString(AppConstants.organizerId), generalHelper.getSavedString(AppConstants.eventId),
                                                    generalHelper.getSavedString(AppConstants.eventLogoMain), generalHelper.getSavedString(AppConstants.eventColorMain));

                                            apiHelper.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                            apiHelper.setCancelable(false);
                                            apiHelper.show();
                                        } catch (Exception e) {
                                            System.out.println(e.getMessage());
                                        }
                                        // isAttending true reaches onSessionChanged through
                                        // rsvpListener as isOnline.
                                        isAttending = true;
                                        new StateCallHandler(
                                                MainActivityWithSidePanel.this,
                                                "MainActivityWithSidePanel",
                                                false,
                                                rsvpListener,
                                                generalHelper.getSavedString(AppConstants.eventId)
                                        );
                                    } else {
                                        // Cached main-event state rebuilds the tabs and, because
                                        // showEventList is true, opens the event list with the
                                        // first tab unlit.
                                        refreshBottomBar(true, true, stateCallResponse, true);
                                        drawerLayout.setDrawerListener(drawerToggle);
                                        fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
                                        if (fragmentDrawer != null) {
                                            fragmentDrawer.setupDrawerToggle(R.id.fragment_navigation_drawer,
                                                    (DrawerLayout) MainActivityWithSidePanel.this.findViewById(R.id.drawer_layout),
                                                    toolbar);
                                            fragmentDrawer.refreshSideMenu(stateCallResponse);
                                            fragmentDrawer.setSideMenuListener(drawerListener);
                                        }
                                        drawerToggle.syncState();
                                    }
                                    dialog.cancel();
                                }
                            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // As in showCloseAppDialog, the buttons exist only once the dialog is shown.
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        } else {
            // The toast is attached to the first child of the content view.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
        }
    }

}
