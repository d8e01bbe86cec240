package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torritra.api.StateCallHandler;
import com.torritra.fragment.AttendeeFragment;
import com.torritra.fragment.BusinessCardListFragment;
import com.torritra.fragment.ChatListFragment;
import com.torritra.fragment.CustomSectionFragment;
import com.torritra.fragment.CustomSectionFragment2;
import com.torritra.fragment.CustomSectionFragment4;
import com.torritra.fragment.CustomWebLinkFragment;
import com.torritra.fragment.EventFeedFragment;
import com.torritra.fragment.EventInfoFragment;
import com.torritra.fragment.FaqFragment;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.fragment.GalleryFragment;
import com.torritra.fragment.GridFragment;
import com.torritra.fragment.InteractiveMapFragment;
import com.torritra.fragment.MySessionsFragment;
import com.torritra.fragment.MyMeetingsFragment;
import com.torritra.fragment.NotesFragment;
import com.torritra.fragment.NotificationFragment;
import com.torritra.fragment.PeopleListFragment;
import com.torritra.fragment.ScheduleFragment;
import com.torritra.fragment.SectionListFragment;
import com.torritra.fragment.SessionFragment;
import com.torritra.fragment.SettingsFragment;
import com.torritra.fragment.SocialWallFragment;
import com.torritra.fragment.SponsorListFragment;
import com.torritra.fragment.SpeakersFragment;
import com.torritra.fragment.StayTravelFragment;
import com.torritra.fragment.TestimonialsFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.EventLoaderDialog;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import core.app.cache.EventStateCache;
import core.app.listeners.ActivityCallback;
import core.app.listeners.ChatEventListener2;
import core.app.listeners.ConnectionListener;
import core.app.listeners.OnAgendaListener;
import core.app.models.SideMenuItem;
import io.realm.Realm;
import java.util.List;
import java.util.Locale;

/**
 * This is the main screen with a side menu. Menu taps and deep links build a fragment and swap it
 * into container_body, and a session change reloads the language, theme colour, socket connection
 * and event state.
 */
public class MainActivityWithSidePanel extends AppCompatActivity
        implements FragmentDrawer.SideMenuListener, OnAgendaListener, ConnectionListener, ChatEventListener2, ActivityCallback {

    /**
     * This is public so other code can set it back to true. openTab reads it to choose the
     * immediate path and clears it after one use.
     */
    public boolean backPressEnabled = true;
    private g.b.b.e_2 socketClient;
    private Realm realm;

    private EventLoaderDialog apiHelper;
    private GeneralHelper generalHelper;
    private FrameLayout fragmentContainer;
    private Context context;

    /*lang variable */
    private String currentLanguage, pendingLanguage;
    private Window window;
    private StateCallResponse stateCallResponse;
    private boolean isDrawerOpened = false;

    /**
     * This opens a deep link either in another app or in CustomWebLinkFragment, after the same
     * login rule openTab uses. Unlike openTab, the in-app switch is always delayed 300 ms, and
     * backPressEnabled is neither read nor changed.
     */
    public void openDeepLink(String link, String isFrom, String title, String loginReq,
                             String tabPosition, String deepLinkType, String typeId, String webTitle) {
        // isFrom is compared, ignoring case, with the strings "1" to "7". For example "5" gives
        // type 5, while null, empty or any other value such as "8" keeps -1, and that value is
        // passed on to CustomWebLinkFragment.
        int type = -1;
        if (isFrom != null && !isFrom.isEmpty()) {
            if (isFrom.equalsIgnoreCase(String.valueOf(1))) {
                type = 1;
            } else if (isFrom.equalsIgnoreCase(String.valueOf(7))) {
                type = 7;
            } else if (isFrom.equalsIgnoreCase(String.valueOf(3))) {
                type = 3;
            } else if (isFrom.equalsIgnoreCase(String.valueOf(6))) {
                type = 6;
            } else if (isFrom.equalsIgnoreCase(String.valueOf(5))) {
                type = 5;
            } else if (isFrom.equalsIgnoreCase(String.valueOf(4))) {
                type = 4;
            } else if (isFrom.equalsIgnoreCase(String.valueOf(2))) {
                type = 2;
            }
        }

        // The fragment is kept in a one-element array so the delayed lambda below can read it. A
        // Java lambda may only capture effectively final locals, and the array reference stays
        // final while its slot is assigned.
        final Fragment[] fragment = {null};

        // loginReq "0" opens the link with no login check. Any other value, including an empty
        // string, needs a logged-in user with a complete profile. deepLinkType "0" hands the link
        // to another app, and any other value opens it in CustomWebLinkFragment.
        if (loginReq.equalsIgnoreCase("0")) {
            // login is not required for this module
            if (deepLinkType.equalsIgnoreCase("0")) {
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
                fragment[0] = CustomWebLinkFragment.newInstance(title, type, link, "MainActivityWithSidePanel", webTitle);
            }
        } else {
            // login is required to access this module
            if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                // For the main event a full LoginActivity is started with the tab to return to.
                // For any other event the login prompt is shown in place. Neither branch builds a
                // fragment.
                if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                    Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    intent.putExtra("tabPosition", tabPosition);
                    intent.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(intent);
                } else {
                    generalHelper.promptLogin(this, true);
                }
            } else {
                if (deepLinkType.equalsIgnoreCase("0")) {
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
                    fragment[0] = CustomWebLinkFragment.newInstance(title, type, link, "MainActivityWithSidePanel", webTitle);
                }
            }
        }

        // These copies only serve the lambda. finalFragment is the same array object, so the
        // lambda reads whatever the slot holds when it runs.
        Fragment[] finalFragment = fragment;
        String fragmentTitle = title;

        // The switch runs 300 ms later and only when a fragment was built. The external-link and
        // login branches leave the slot null, so nothing is replaced for them.
        new Handler().postDelayed(() -> {
            if (finalFragment[0] != null) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransaction = k().a();
                    fragmentTransaction.b(R.id.container_body, finalFragment[0], "Fragment Opened");
                    fragmentTransaction.b();
                    r().a(fragmentTitle);
                } catch (Exception e) {
                    // a failed fragment switch is ignored
                }
            }
        }, 300);

    }

    /**
     * This acts only on state "YES", in any case. It reapplies the saved language, recolours the
     * status bar, reconnects the socket and reloads the event state, either from the stored
     * EventStateCache or through a new state call.
     */
    @Override
    public void onSessionChanged(String state, boolean isOnline, String typeId) {
        if (state != null && state.equalsIgnoreCase("YES")) {

            String selected_language_code = generalHelper.getPreference("selected_language_code");

            LocaleHelper.setLocale(MainActivityWithSidePanel.this, selected_language_code);

            // A null or empty saved code falls back to English. Locale.setDefault changes the
            // default for the whole process, not only this activity.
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

            // The pending language becomes the current one only after the resources carry the new
            // locale.
            currentLanguage = pendingLanguage;

            // setStatusBarColor exists from API 21 onward. THEME_COLOR must hold a colour string
            // that Color.parseColor accepts, such as "#FF5722"; any other value makes it throw.
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(Color.parseColor(generalHelper.getPreference(AppConstants.THEME_COLOR)));
            }

            // An empty typeId keeps the previous community id, which openTab checks for menu ids
            // 17 and 26.
            if (!typeId.isEmpty()) {
                lastCommunityId = typeId;
            }

            if (socketClient.d()) {
                socketClient.b("disconnect", socketDisconnectListener);
                socketClient.a("disconnect", socketDisconnectListener);
                socketClient.e();
            }

            // isAttending is stored before the connect step. rsvpListener reads it, together with
            // lastCommunityId, when the state call returns 200.
            isAttending = isOnline;
            socketClient.b("connect", socketConnectListener);
            socketClient.c();

            realm = Realm.Q();
            EventStateCache eventStateCache = realm.c(EventStateCache.class).f();
            // If no EventStateCache row exists, stateCallResponse keeps the value it held before
            // this call.
            if (eventStateCache != null) {
                stateCallResponse = eventStateCache.getStateCallResponse(generalHelper.getPreference(AppConstants.EVENT_ID));
            }

            // With no cached state, an empty response is stored at once and a non-cancelable
            // loader is shown while a new state call runs. A success comes back through
            // rsvpListener.
            if (stateCallResponse == null) {
                stateCallResponse = new StateCallResponse();
                try {
                    apiHelper = new EventLoaderDialog(this, false, true,
                            generalHelper.getPreference(AppConstants.EVENT_NAME),
                            generalHelper.getPreference(AppConstants.EVENT_ID),
                            generalHelper.getPreference(AppConstants.EVENT_LOGO),
                            generalHelper.getPreference(AppConstants.EVENT_BACKGROUND));
                    apiHelper.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // With setCancelable(false), back press and outside taps do not close the
                    // loader.
                    apiHelper.setCancelable(false);
                    apiHelper.show();
                } catch (Exception exception) {
                    System.out.println(exception.getMessage());
                }
                StateCallHandler stateCallHandler =
                        new StateCallHandler(this, "MainActivityWithSidePanel", false,
                                rsvpListener, generalHelper.getPreference(AppConstants.EVENT_ID));
            } else {
                // With cached state, this instance finishes and a new MainActivityWithSidePanel is
                // started from context instead of making a state call.
                finish();
                Intent intent = new Intent(context, MainActivityWithSidePanel.class);
                startActivity(intent);
            }

            // The loader is dismissed 1000 ms later, whichever branch ran. When apiHelper is null,
            // nothing happens.
            runOnUiThread(() -> new Handler().postDelayed(() -> {
                if (apiHelper != null)
                    apiHelper.dismiss();
            }, 1000));

        }
    }

    /**
     * This requests the event state again after a connection change, unless the caller is
     * "notification_list". Both the isConnected flag and a live network check must be true, and
     * the result goes to stateCallSuccessListener.
     */
    @Override
    public void refreshStateIfConnected(boolean isConnected, String for_d) {
        if (!for_d.equalsIgnoreCase("notification_list")) {
            if (isConnected) {
                System.out.println("Call the state here in main activity");
                if (NetworkUtils.isConnected(this)) {
                    StateCallHandler stateCallHandler =
                            new StateCallHandler(this, "MainActivityWithSidePanel", false,
                                    stateCallSuccessListener,
                                    generalHelper.getPreference(AppConstants.EVENT_ID));
                }
            } else {
                System.out.println("Don't Call the state here in main activity");
            }
        }
    }

    /**
     * This runs before onCreate, so preferences are read through newBase, because the activity
     * cannot serve as a Context yet. The locale comes from LocaleHelper.onAttach wrapping newBase.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        isDrawerOpened = false;

        GeneralHelper generalHelper = new GeneralHelper(newBase);
        String selectedLang = generalHelper.getPreference("selected_language");

        System.out.println("Something with selected language - " + selectedLang);

        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * onSessionChanged stores this, and rsvpListener reads it back.
     */
    private boolean isAttending = false;
    /**
     * This starts empty, so the "3" and "6" checks in openTab fail until onSessionChanged receives
     * a non-empty typeId.
     */
    private String lastCommunityId = "";

    /**
     * This builds the fragment for a side-menu id and shows it in container_body, either at once
     * or after 300 ms, depending on backPressEnabled.
     */
    public void openTab(int menu_id, String menu_title, String prevFragment,
                        String is_login_req, List<SideMenuItem> fragments,
                        String tabPosition, String url, String inDuration, Integer position) {
        // This is the same one-element holder as in openDeepLink, so the branches below can assign
        // the slot while the delayed lambda captures a final reference.
        final Fragment[] fragment = {null};

        // Every menu id follows one rule. is_login_req "0" opens the screen directly. Otherwise
        // the screen opens only when IS_LOGGED_IN and IS_PROFILE_COMPLETE are both true; if not,
        // the user goes to LoginActivity (main event) or promptLogin (other events). Ids not
        // listed, such as 8 or 25, build no fragment. Cases 17, 26 and 29 do not follow this rule.
        switch (menu_id) {
            case 1:

                if (is_login_req.equalsIgnoreCase("0")) {
                    // login is not required
                    fragment[0] = EventInfoFragment.newInstance(menu_title, "MainActivityWithSidePanel", 1, -1);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = EventInfoFragment.newInstance(menu_title, "MainActivityWithSidePanel", 1, -1);
                    }
                }

                break;
            case 2:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = CustomSectionFragment2.newInstance(menu_title, 2, -1);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SectionListFragment.newInstance(menu_title, 3, -1);
                    }
                }
                break;
            case 4:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = new ScheduleFragment();
                    fragment[0] = ScheduleFragment.newInstance(menu_title, "MainActivityWithSlidePanel");
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = new ScheduleFragment();
                        fragment[0] = ScheduleFragment.newInstance(menu_title, "MainActivityWithSlidePanel");
                    }
                }
                break;


            case 5:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = PeopleListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 5, -1);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = PeopleListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 5, -1);
                    }

                }
                break;

            case 6:
                if (is_login_req.equalsIgnoreCase("0")) {
                    // This screen receives the position argument where the others receive -1.
                    fragment[0] = AttendeeFragment.newInstance(menu_title, "MainActivityWithSlidePannel", position);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = AttendeeFragment.newInstance(menu_title, "MainActivityWithSlidePannel", position);
                    }
                }
                break;
            case 7:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = PeopleListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 7, -1);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = PeopleListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 7, -1);
                    }

                }
                break;
            case 9:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = SponsorListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 9, -1);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SponsorListFragment.newInstance(menu_title, "MainActivityWithSidePanel", 9, -1);
                    }
                }


                break;
            case 10:
                if (is_login_req.equalsIgnoreCase("0")) {
                    // The gallery also receives the url argument of the menu item.
                    fragment[0] = GalleryFragment.newInstance(menu_title, url, 10, -1);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = GalleryFragment.newInstance(menu_title, url, 10, -1);
                    }
                }
                break;
            case 11:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = TestimonialsFragment.newInstance(menu_title, 11, -1);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = FaqFragment.newInstance(menu_title, 12, -1);
                    }
                }
                break;
            case 13:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = SpeakersFragment.newInstance(menu_title, 13, -1);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SocialWallFragment.newInstance(menu_title, 16, -1);
                    }
                }
                break;
            case 17:
                // Here the open condition is a single test, and resetEventType runs whenever the
                // meetings screen is opened.
                if (is_login_req.equalsIgnoreCase("0") || (generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) && generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE))) {
                    // inDuration is passed on only to this screen.
                    fragment[0] = MyMeetingsFragment.newInstance(menu_title, "MainActivityWithSlidePanel", inDuration);
                    resetEventType();
                } else {
                    // When the last community id from onSessionChanged is "3", the event type is
                    // reset and LoginActivity is started without the tabPosition or camefrom
                    // extras. The initial empty lastCommunityId never matches.
                    if (lastCommunityId.equalsIgnoreCase("3")) {
                        resetEventType();
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                        Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        i.putExtra("tabPosition", tabPosition);
                        i.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(i);
                    } else {
                        generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                    }
                }
                break;
            case 18:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = EventFeedFragment.newInstance(menu_title, "MainActivityWithSidePanel", 18, -1, "");
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = NotesFragment.newInstance("MainActivityWithSlidePanel", menu_title, 19, -1);
                    }
                }

                break;
            case 20:
                if (is_login_req.equalsIgnoreCase("0")) {
                    // When no login is needed, the screen opens only if SESSION_KEY is non-empty.
                    // An empty key builds no fragment, so the screen does not change.
                    if (!generalHelper.getPreference(AppConstants.SESSION_KEY).equals("")) {
                        fragment[0] = SessionFragment.newInstance("MainActivityWithSlidePanel", menu_title,
                                generalHelper.getPreference(AppConstants.SESSION_KEY), 21, -1);
                    }
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SessionFragment.newInstance("MainActivityWithSlidePanel", menu_title,
                                generalHelper.getPreference(AppConstants.SESSION_KEY), 21, -1);
                    }
                }

                break;
            case 21:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = GridFragment.newInstance(menu_title, "MainActivityWithSidePanel", 21, -1);
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) ||
                            !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            i.putExtra("tabPosition", tabPosition);
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                        }
                    } else {
                        fragment[0] = SettingsFragment.newInstance(menu_title, 24, -1);
                    }
                }

                break;
            case 26:
                // As in case 17, one test decides, and resetEventType runs whenever the
                // notification screen opens.
                if (is_login_req.equalsIgnoreCase("0") || (generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) && generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE))) {
                    fragment[0] = NotificationFragment.newInstance(menu_title, 26, -1);
                    resetEventType();
                } else {
                    // When the last community id is "6", LoginActivity is started without extras,
                    // even for an event other than the main one. promptLogin is never used on this
                    // branch.
                    if (lastCommunityId.equalsIgnoreCase("6")) {
                        resetEventType();
                        Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        startActivity(i);
                    } else if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                        Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                        i.putExtra("tabPosition", tabPosition);
                        i.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(i);
                    } else {
                        generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
                    }
                }
                break;
            case 27:
                if (is_login_req.equalsIgnoreCase("0")) {
                    fragment[0] = ChatListFragment.newInstance(menu_title, "MainActivityWithSidePanel");
                } else {
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    if (!generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN) || !generalHelper.getBooleanPreference(AppConstants.IS_PROFILE_COMPLETE)) {
                        if (generalHelper.getPreference(AppConstants.EVENT_ID).equalsIgnoreCase(AppConstants.MAIN_EVENT_ID)) {
                            Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                            i.putExtra("tabPosition", tabPosition);
                            i.putExtra("camefrom", "SimpleFinishLogin");
                            startActivity(i);
                        } else {
                            generalHelper.promptLogin(MainActivityWithSidePanel.this, true);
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
                    // Only IS_LOGGED_IN is tested here, so an incomplete profile still opens the
                    // screen. A logged-out user always gets LoginActivity, whatever the event.
                    if (generalHelper.getBooleanPreference(AppConstants.IS_LOGGED_IN)) {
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

        // Only an openTab call made while backPressEnabled is true shows its fragment at once,
        // with no delay and no previousFragment bundle. The flag is then cleared even when no
        // fragment was built, so every later call takes the delayed path below.
        if (backPressEnabled) {
            if (fragment[0] != null) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransaction = k().a();
                    fragmentTransaction.b(R.id.container_body, fragment[0], "Fragment Opened");
                    fragmentTransaction.b();
                    r().a(menu_title);
                } catch (Exception e) {
                    // a failed fragment switch is ignored
                }
            }
            backPressEnabled = false;
        } else {
            // previousFragment is attached only when both a caller name and a fragment exist. A
            // null prevFragment leaves the fragment's arguments untouched.
            if (prevFragment != null && fragment[0] != null) {
                Bundle bundle = new Bundle();
                bundle.putString("previousFragment", prevFragment);
                fragment[0].m(bundle);
            }

            Fragment finalFragment = fragment[0];
            // Later switches wait 300 ms. If the switch throws, the message is printed and the
            // screen stays as it was.
            new Handler().postDelayed(() -> {
                try {
                    if (finalFragment != null) {
                        fragmentContainer.setVisibility(View.VISIBLE);
                        FragmentTransaction fragmentTransaction = k().a();
                        fragmentTransaction.b(R.id.container_body, finalFragment, "Fragment Opened");
                        fragmentTransaction.b();
                        r().a(menu_title);
                    }
                } catch (Exception exception) {
                    System.out.println("Fragment add exception - " + exception.getMessage());
                }
            }, 300);
        }

    }

    /**
     * Only a status of "200" (a string compare, ignoring case) triggers the reload; other statuses
     * are ignored. The lambda's stateCallResponse parameter hides the field of the same name, so
     * the field is not updated here.
     */
    private StateCallHandler.StateCallListener rsvpListener = (status, message, stateCallResponse) -> {
        if (status.equalsIgnoreCase("200")) {
            // This forwards the attendance flag and community id saved by onSessionChanged, with
            // state "YES".
            callbacks.onSessionChanged("YES", isAttending, lastCommunityId);
        }
    };
}
