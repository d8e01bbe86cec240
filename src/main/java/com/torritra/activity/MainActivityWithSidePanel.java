package com.torritra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.helper.AppConstants;
import com.torritra.helper.EventLoaderDialog;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;

import app.rsvp.cache.EventStateCache;
import app.rsvp.contest.ActivityCallback;
import app.rsvp.contest.ChatEventListener2;
import app.rsvp.contest.ConnectionListener;
import app.rsvp.contest.OnAgendaListener;

import io.realm.Realm;

import lib.socket.client.SocketClient;
import lib.socket.emitter.SocketEmitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen hosting the side drawer and bottom tabs; it also owns the chat socket's connect and
 * disconnect handlers. The static listener fields let other screens reach the live instance, so
 * they hold whichever instance set them last.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements FragmentDrawer.SideMenuListener, OnAgendaListener, ConnectionListener, ChatEventListener2, ActivityCallback {

    public static ConnectionListener connectionListener;
    public static ChatEventListener2 callbacks;
    public static ActivityCallback activityCallback;
    public static OnAgendaListener navigationListener;
    public static DrawerLayout drawerLayout;
    public static int drawerState;
    public boolean backPressEnabled = true;
    private SocketClient socketClient;
    private Context context;
    private FragmentDrawer fragmentDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private FragmentDrawer.SideMenuListener drawerListener;
    private String currentTitle;
    private FrameLayout fragmentContainer;
    private LinearLayout bottomContainer;
    private RelativeLayout mainContainer;
    private LinearLayout[] tabLayouts;
    private TextView[] tabTitles;
    private ImageView[] tabIcons;
    private StateCallResponse stateCallResponse;
    private Realm realm;
    private EventLoaderDialog loadingDialog;
    private GeneralHelper generalHelper;
    private IndicatorDialog indicatorDialog;
    private String contestName;
    private Window window;
    private ChatApplication chatApplication;
    private Fragment currentFragment = null;
    /**
     * -1 means no tab has been selected yet; valid values are indexes into tabLayouts.
     */
    private int selectedTabIndex = -1;
    private int previousTabIndex = -1;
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

    public Toolbar toolbar;

    /**
     * Handles the first state call. On "200" it reads the event state from the Realm cache rather
     * than the response argument. Any other code leaves the screen untouched but still dismisses
     * the loader.
     */
    private StateCallHandler.StateCallListener stateCallSuccessListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String resultCode, String result, StateCallResponse response) {

            try {
                if (resultCode.equalsIgnoreCase("200")) {
                    realm = Realm.getDefaultInstance();
                    EventStateCache stateCache = realm.where(EventStateCache.class).findFirst();
                    // Starts as an empty response so the bottom bar and side menu get an object,
                    // not null, when nothing is cached yet.
                    StateCallResponse cacheResponse = new StateCallResponse();
                    if (stateCache != null) {
                        // This may still yield null for the saved event id; the side menu is
                        // skipped in that case, but stateCallResponse is set to null below.
                        cacheResponse = stateCache.getStateResponse(generalHelper.getSavedString(AppConstants.eventId));
                    }

                    // The bottom bar is filled before the drawer is wired, so tabs show even when
                    // the drawer fragment is not found.
                    refreshBottomBar(false, true, cacheResponse, false);
                    loadCommunityFunctionality();
                    drawerLayout.setDrawerListener(drawerToggle);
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
                // An exception returns here, before the dismissal below runs.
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
     * Dismisses the loader before checking the result, so it closes on failure codes too.
     */
    private StateCallHandler.StateCallListener stateCallRetryListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String resultCode, String result, StateCallResponse response) {

            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resultCode.equalsIgnoreCase("200")) {
                realm = Realm.getDefaultInstance();
                EventStateCache stateCache = realm.where(EventStateCache.class).findFirst();
                // With no cached state, stateCallResponse keeps its previous value and the menu
                // and tabs are rebuilt from that.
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
    /**
     * Only a "200" result is forwarded, and always with "YES". The static callbacks listener must
     * already be set, or this throws.
     */
    private StateCallHandler.StateCallListener chatStatusListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String resultCode, String result, StateCallResponse response) {
            if (resultCode.equalsIgnoreCase("200")) {
                callbacks.onChatStatusChanged("YES", isChatVisible, chatUserId);
            }
        }
    };
    /**
     * Unlike the other handlers, this reads StateCallResponse directly from Realm.
     */
    private StateCallHandler.StateCallListener stateCallRefreshListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String resultCode, String result, StateCallResponse response) {

            if (resultCode.equalsIgnoreCase("200")) {
                realm = Realm.getDefaultInstance();
                StateCallResponse storedResponse = null;
                StateCallResponse cacheResponse = realm.where(StateCallResponse.class).findFirst();
                if (cacheResponse != null) {
                    // copyFromRealm returns an unmanaged copy, so the stored response does not
                    // depend on this Realm instance staying open.
                    storedResponse = realm.copyFromRealm(cacheResponse);
                }
                if (storedResponse == null) {
                    // Falls back to an empty response so refreshSideMenu and refreshBottomBar
                    // never receive null here.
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
                refreshBottomBar(false, true, stateCallResponse, false);
                loadCommunityFunctionality();

            }

        }
    };
    public SocketEmitter.SocketEventListener connectTimeoutListener = new SocketEmitter.SocketEventListener() {
        @Override
        public void onEvent(Object... args) {
            System.out.println("Something with socket connected Chat Application time connect error - " + args.toString());
        }
    };
    public SocketEmitter.SocketEventListener connectErrorListener = new SocketEmitter.SocketEventListener() {
        @Override
        public void onEvent(Object... args) {
        }
    };
    /**
     * On each (re)connect, registers this device with the "community" channel using the saved
     * event and session values. A JSONException is only logged, and whatever fields were added are
     * still emitted.
     */
    public SocketEmitter.SocketEventListener socketConnectListener = new SocketEmitter.SocketEventListener() {
        @Override
        public void onEvent(Object... args) {
            System.out.println("Something with socket connected Chat Application");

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

            System.out.println("Something with socket emit yolo chat app -- " + object.optString("event_id"));

            socketClient.emit("community", object);
        }
    };
    /**
     * On disconnect, sends the same payload on "disconnect_user".
     */
    public SocketEmitter.SocketEventListener socketDisconnectListener = new SocketEmitter.SocketEventListener() {
        @Override
        public void onEvent(Object... args) {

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

            socketClient.emit("disconnect_user", object);
            System.out.println("Something with socket disconnected Chat Application");

        }
    };

    /**
     * Asks before closing the whole app. Declining only closes the dialog.
     */
    private void showCloseAppDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivityWithSidePanel.this);
        alertDialog.setTitle(getResources().getString(R.string.close_app_alert_title));
        // Not cancelable, so back press and outside taps cannot dismiss it; one of the two buttons
        // must be chosen.
        alertDialog.setMessage(getResources().getString(R.string.close_app_alert_msg))
                .setCancelable(false)
                .setPositiveButton(getResources().getText(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        // Disconnecting only when connected avoids calling disconnect on a closed
                        // socket.
                        if (socketClient.isConnected()) {
                            // re-register the disconnect listener so it fires once on the disconnect below
                            socketClient.off("disconnect", socketDisconnectListener);
                            // Removing first keeps exactly one registration, so the disconnect
                            // payload is emitted once and not once per earlier dialog.
                            socketClient.on("disconnect", socketDisconnectListener);

                            socketClient.disconnect();
                        }
                        // Finishes every activity in this task, not just this screen.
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

        // getButton returns null until the dialog is shown, so the colors must be set after
        // show(). parseColor throws if the saved event color is not a valid color string.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
    }

    /**
     * Rounds to the nearest pixel for positive values. For example, 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, which becomes 28.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
