package com.torritra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.helper.AppConstants;
import com.torritra.helper.EventLoaderDialog;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LanguageData;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.CommunityFunctionality;
import com.torritra.reponsemodels.MainResponse;

import app.rsvp.cache.EventStateCache;
import app.rsvp.contest.ActivityCallback;
import app.rsvp.contest.ChatEventListener2;
import app.rsvp.contest.ConnectionListener;
import app.rsvp.contest.OnAgendaListener;
import io.realm.Realm;

/**
 * Activity with a side drawer. It keeps per-feature community flags in saved strings and can
 * switch back to the default event.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements FragmentDrawer.SideMenuListener, OnAgendaListener, ConnectionListener, ChatEventListener2, ActivityCallback {

    private FragmentDrawer fragmentDrawer;
    public static DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private GeneralHelper generalHelper;
    private Context context;
    public Toolbar toolbar;
    private g.b.b.e_2 socketClient;


    private boolean isAttending = false;
    private Window window;
    /**
     * Null means no event state is held yet; loadCommunityFunctionality fetches state only while
     * this is null.
     */
    private StateCallResponse stateCallResponse;

    private Realm realm;

    private EventLoaderDialog apiHelper;

    private FragmentDrawer.SideMenuListener drawerListener;



    // Fetches which community features are enabled; every feature defaults to "YES" unless the server says "NO".
    public void loadCommunityFunctionality() {
        // With no saved access token, or a blank one, nothing is requested and the saved flags
        // keep their old values.
        if (generalHelper.getSavedString(AppConstants.accessToken) != null && !generalHelper.getSavedString(AppConstants.accessToken).trim().equals("")) {
            // When offline, no request is made and nothing here retries later.
            if (NetworkUtils.isNetworkAvailable(context)) {
                BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                ApiClient2.getInstance(context).postRequest(
                        MainActivityWithSidePanel.this,
                        "get_community_functionality",
                        bodyParameterClass,
                        new ApiCallback() {
                            // Errors are ignored, so the flags from the last successful response
                            // stay in place.
                            @Override
                            public void onError(String errorMessage) {
                            }

                            @Override
                            public void onSuccess(MainResponse mainResponse) {
                                // A null response is dropped without any message.
                                if (mainResponse != null) {
                                    if (mainResponse.getStatus() == 200) {
                                        // Defaults are written first, so a response without data
                                        // still leaves every flag at "YES". A feature switched off
                                        // by an earlier response is switched back on unless this
                                        // one says "NO" again.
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
                                            // Only an explicit "NO", in any letter case, turns a
                                            // feature off; null, absent or any other value leaves
                                            // it at "YES". The server's own string is stored, so a
                                            // saved value can be "no" or "No" and readers should
                                            // compare ignoring case.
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
                                        if (generalHelper == null)
                                            generalHelper = new GeneralHelper(context);
                                        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                                            // A state call starts only while no state is held and
                                            // the user is marked logged in, so repeated loads do
                                            // not fetch it again.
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
        // When offline the dialog is not shown, and a toast on the first child of the content view
        // explains why.
        if (NetworkUtils.isNetworkAvailable(context)) {
            String exitMsg = "";
            // The wording depends only on the fixed codeSecond constant, the same value saved
            // below as the organizer id.
            if (AppConstants.codeSecond.equalsIgnoreCase("119952"))
                exitMsg = getResources().getString(R.string.exit_event_msg);
            else
                exitMsg = getResources().getString(R.string.switch_event_msg);


            AlertDialog.Builder builder =
                    new AlertDialog.Builder(MainActivityWithSidePanel.this);

            builder.setTitle(getResources().getString(R.string.close_app_alert_title));
            // Not cancelable, so back presses and outside taps cannot dismiss it; only Yes or No
            // closes it.
            builder.setMessage(exitMsg)
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    if (socketClient.d()) {
                                        socketClient.b("disconnect", socketDisconnectListener);
                                        socketClient.a("disconnect", socketDisconnectListener);
                                        socketClient.e();
                                    }

                                    // The default event's ids and colours must be saved before the
                                    // cache lookup and state calls below, since those read eventId
                                    // and organizerId back from storage.
                                    generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                                    generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                    generalHelper.saveString(AppConstants.secretHash, AppConstants.codeThird);
                                    generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                                    generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));
                                    generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);


                                    // The saved language is switched only when language data
                                    // exists; otherwise the current language settings stay.
                                    LanguageData languageData = generalHelper.getLanguageData();
                                    if (languageData != null) {
                                        generalHelper.saveString("selected_language", languageData.getLanguage());
                                        generalHelper.saveString("selected_language_code", languageData.getLanguage_code());
                                        generalHelper.saveString("base_language", languageData.getBase_language());
                                        generalHelper.saveString("base_language_code", languageData.getBase_language_code());
                                        LocaleHelper.applySavedLanguage(MainActivityWithSidePanel.this);
                                    }

                                    socketClient.b("connect", socketConnectListener);
                                    socketClient.c();

                                    // An empty main colour is replaced with "#1d4956" before it is
                                    // handed to the loader dialog below.
                                    if (generalHelper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("")) {
                                        generalHelper.saveString(AppConstants.eventColorMain, "#1d4956");
                                    }
                                    System.out.println("Something with main event color -- " + generalHelper.getSavedString(AppConstants.eventColorMain));

                                    realm = Realm.Q();
                                    // The state for the event id just saved is read from the local
                                    // cache first; only a miss leads to a network fetch.
                                    EventStateCache eventStateCache = realm.c(EventStateCache.class).f();
                                    if (eventStateCache != null) {
                                        stateCallResponse = eventStateCache.getStateResponse(generalHelper.getSavedString(AppConstants.eventId));
                                    }

                                    if (stateCallResponse == null) {
                                        // The field is set to an empty response before the fetch
                                        // starts, so a loadCommunityFunctionality finishing
                                        // meanwhile sees it non-null and does not start a second
                                        // state call.
                                        stateCallResponse = new StateCallResponse();
                                        // A failure to build or show the loader dialog is only
                                        // printed, and the state call below still goes out.
                                        try {
                                            apiHelper = new EventLoaderDialog(MainActivityWithSidePanel.this, false, true, generalHelper.getSavedString(AppConstants.organizerId), generalHelper.getSavedString(AppConstants.eventId),
                                                    generalHelper.getSavedString(AppConstants.eventLogoMain), generalHelper.getSavedString(AppConstants.eventColorMain));

                                            // Fullscreen and not cancelable, so the user waits on
                                            // the loader until the state call returns.
                                            apiHelper.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                            apiHelper.setCancelable(false);
                                            apiHelper.show();
                                        } catch (Exception e) {
                                            System.out.println(e.getMessage());
                                        }
                                        // Set before the call so rsvpListener reports the user as
                                        // attending once the state arrives.
                                        isAttending = true;
                                        new StateCallHandler(
                                                MainActivityWithSidePanel.this,
                                                "MainActivityWithSidePanel",
                                                false,
                                                rsvpListener,
                                                generalHelper.getSavedString(AppConstants.eventId)
                                        );
                                    } else {
                                        // With cached state the bottom bar and side menu are
                                        // rebuilt at once, with no network call. If the drawer
                                        // fragment is absent, only the toggle is attached.
                                        refreshBottomBar(true, true, stateCallResponse, true);
                                        drawerLayout.setDrawerListener(drawerToggle);
                                        fragmentDrawer = (FragmentDrawer) k().a(R.id.fragment_navigation_drawer);
                                        if (fragmentDrawer != null) {
                                            fragmentDrawer.setupDrawerToggle(R.id.fragment_navigation_drawer,
                                                    (DrawerLayout) MainActivityWithSidePanel.this.findViewById(R.id.drawer_layout),
                                                    toolbar);
                                            fragmentDrawer.refreshSideMenu(stateCallResponse);
                                            fragmentDrawer.setSideMenuListener(drawerListener);
                                        }
                                        drawerToggle.b();
                                    }
                                    // Closes the confirmation on both the cached and the fetched
                                    // path.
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
            // Button colours are set after show(), because the dialog's buttons are not created
            // until the dialog is shown.
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
        }
    }

    private StateCallHandler.StateCallListener rsvpListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String status, String message, StateCallResponse stateCallResponse) {
            // Any status other than "200" is ignored. On success, callbacks gets "YES", the
            // isAttending flag and lastCommunityId.
            if (status.equalsIgnoreCase("200")) {
                callbacks.onStateLoaded("YES", isAttending, lastCommunityId);
            }
        }
    };



}
