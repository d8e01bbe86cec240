/*
 * Builds the settings screen shown inside the side-panel host activity. onCreateView inflates the
 * layout, colors the toolbar and status bar from saved values, and reads the cached state response
 * from Realm and saved flags to decide which rows are shown. It then wires each row to an
 * activity. Logging out starts from the logout row or from onConfirm and goes through logoutUser,
 * which posts to the server. On a 200 status, logoutUser emits a disconnect_user socket event,
 * closes the socket, and has clearSessionData wipe stored user data and restart at LoginActivity.
 * The static instance field exposes the live fragment as a ConfirmListener between onCreateView
 * and onDestroyView.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torritra.activity.ChooseLanguageActivity;
import com.torritra.activity.DeactivateAccountActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.PrivacyAcivity;
import com.torritra.activity.PushNotificationsActivity;
import com.torritra.activity.ResetPasswordActivity;
import com.torritra.activity.SettingsActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CustomGridLayoutManager;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Gdpr;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.MainResponse;

import app.rsvp.contest.ConfirmListener;
import io.realm.Realm;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment implements ConfirmListener {

    /**
     * Null until the first onCreateView runs, and null again once the owning fragment's view is
     * destroyed. Anything calling onConfirm through it has to check for null first.
     */
    public static ConfirmListener instance;
    /**
     * Recomputed on each onCreateView from the cached event languages. It is true only for two or
     * more entries, and it decides whether the language row and its divider are shown.
     */
    private boolean isMultiLanguage = false;
    private View resetPasswordView,
            smsNotificationView,languageView, privacyPolicyView;
    private TextView toolbarTitle, pushNotificationText, smsNotificationText,
            emailNotificationText;
    private Toolbar toolbar;
    /**
     * Saved event color string, parsed with Color.parseColor for the toolbar and again in
     * tintDrawables. parseColor throws IllegalArgumentException for anything not in a form it
     * accepts, such as #RRGGBB. Both methods therefore depend on a valid saved value.
     */
    private String primaryColor;
    private Context context;
    private Activity activity;
    private ApiClient2 apiClient;
    private RecyclerView settingsRecycler;
    private Typeface typeface;
    private GeneralHelper generalHelper;
    /**
     * Socket taken from ChatApplication in onCreateView. disconnectListener emits through this
     * field, so the listener must not run before onCreateView has assigned it.
     */
    private io.socket.client.Socket socket;
    private LinearLayout notificationLayout, deactivateAccountLayout, pushNotificationLayout,
            smsNotificationLayout, emailNotificationLayout, resetPasswordLayout, languageLayout,
            logoutLayout, settingsMainLayout, privacyLayout;
    private View rootView;
    private CustomGridLayoutManager layoutManager;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the title, section type id and section id in the argument bundle. onCreateView reads
     * getArguments() without a null check, and getArguments() is null when no bundle was set. The
     * fragment must therefore be created this way, or be given arguments, or onCreateView throws a
     * NullPointerException.
     */
    public static SettingsFragment newInstance(String title, int sectionTypeID, int sectionID) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeID);
        args.putInt("section_id", sectionID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the screen in one pass: theme, then row visibility from cached data and saved flags,
     * then click handlers, then tinting. Visibility is decided only here, so changes to the cached
     * state or saved flags show up only when the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_settings, container, false);
        context = getContext();
        activity = getActivity();
        // Publishes this fragment through the static ConfirmListener. It stays referenced there
        // until another view overwrites the field or this view is destroyed.
        instance = this;
        apiClient = ApiClient2.getInstance(context);
        generalHelper = new GeneralHelper(context);
        primaryColor = generalHelper.getSavedString(AppConstants.eventColor);
        String secondaryColor = generalHelper.getSavedString(AppConstants.statusBarColor);
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        Bundle args = getArguments();
        String className = args.getString("title", "");
        int sectionTypeId = args.getInt("section_type_id", -1);
        int sectionId = args.getInt("section_id", -1);
        // The cast requires the application class to be ChatApplication; any other type throws
        // ClassCastException here.
        ChatApplication app = (ChatApplication) (activity).getApplication();
        socket = app.getSocket();
        // The toolbar from this layout replaces the host's action bar in the lines below. The host
        // must be MainActivityWithSidePanel, since it is cast to that type here and again for the
        // drawer in the navigation listener.
        toolbar = rootView.findViewById(R.id.toolbar_filter);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(context.getResources().getString(R.string.action_settings));
        toolbarTitle.setTypeface(typeface);
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable
                (Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((MainActivityWithSidePanel) activity).
                getSupportActionBar().setTitle(context.getResources().getString(R.string.settings));
        // The same saved event color goes on the action bar background, the toolbar view and the
        // status bar. An unparseable value fails at the first of these.
        toolbar.setBackgroundColor(Color.parseColor(primaryColor));
        // Status bar coloring needs API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set and
        // FLAG_TRANSLUCENT_STATUS cleared for setStatusBarColor to take effect. Older devices keep
        // their default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            // Lets the content lay out under the status bar while keeping insets stable as system
            // bars change.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The hamburger icon toggles the host's side drawer: an open drawer closes, and a closed
        // one opens.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API levels below 17 this branch is skipped, so the click does nothing there.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // In a right-to-left locale such as Arabic the drawer is toggled on the right
                    // edge; in any other locale it is toggled on the left.
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else {
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                        }
                    } else {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            ((MainActivityWithSidePanel) activity).drawerLayout
                                    .closeDrawer(Gravity.LEFT);
                        } else {
                            ((MainActivityWithSidePanel) activity).drawerLayout
                                    .openDrawer(Gravity.LEFT);
                        }
                    }
                }
            }
        });
        this.settingsRecycler = rootView.findViewById(R.id.rvSettings);
        // A span count of 1 makes the grid a single column, so the settings list scrolls like a
        // vertical list.
        this.layoutManager = new CustomGridLayoutManager(context, 1);
        this.settingsRecycler.setLayoutManager(layoutManager);
        notificationLayout = rootView.findViewById(R.id.linNotificationMain);
        settingsMainLayout = rootView.findViewById(R.id.linSettingsMain);
        deactivateAccountLayout = rootView.findViewById(R.id.linDeactivateAccount);
        resetPasswordLayout = rootView.findViewById(R.id.linResetPassword);
        resetPasswordView = rootView.findViewById(R.id.viewResetPassword);
        smsNotificationView = rootView.findViewById(R.id.viewSmsNotification);
        notificationLayout = rootView.findViewById(R.id.linNotification);
        languageLayout = rootView.findViewById(R.id.linLanguage);
        languageView = rootView.findViewById(R.id.viewLanguage);
        pushNotificationLayout = rootView.findViewById(R.id.linPushNotification);
        logoutLayout = rootView.findViewById(R.id.linLogout);
        smsNotificationText = rootView.findViewById(R.id.tvSmsNotification);
        pushNotificationText = rootView.findViewById(R.id.tvPushNotification);
        smsNotificationLayout = rootView.findViewById(R.id.linSmsNotification);
        emailNotificationLayout = rootView.findViewById(R.id.linEmailNotification);
        emailNotificationText = rootView.findViewById(R.id.tvEmailNotification);
        TextView logoutText = rootView.findViewById(R.id.tvLogout);
        privacyLayout = rootView.findViewById(R.id.linPrivacy);
        privacyPolicyView = rootView.findViewById(R.id.viewPrivacyPolicy);
        // Load the cached state call response
        Realm realm = Realm.getDefaultInstance();
        // Only the first stored StateCallResponse row is read; any other rows are ignored.
        StateCallResponse dbState = realm.where(StateCallResponse.class).findFirst();
        StateCallResponse stateCallResponse = null;
        if (dbState != null) {
            // copyFromRealm returns a detached copy, which stays readable after realm.close()
            // below. The managed object would not.
            stateCallResponse = realm.copyFromRealm(dbState);
        }
        realm.close();
        // With nothing cached, a newly created response is used instead, so the getData() checks
        // below never run against a null reference.
        if (stateCallResponse == null) {
            stateCallResponse = new StateCallResponse();
        }
        // Show the language option only when the event has more than one language
        if (stateCallResponse.getData() != null &&
                stateCallResponse.getData().getEventLanguage() != null &&
                stateCallResponse.getData().getEventLanguage().size() > 1) {
            // For example, two event languages set this to true; one language or none leaves it
            // false.
            isMultiLanguage = true;
        } else {
            isMultiLanguage = false;
        }

        // The privacy row and its divider can appear only when the saved consent setting equals
        // "1" and GDPR data is cached. Every other case hides both.
        if (generalHelper.getSavedString(AppConstants.IS_SHOW_CONSENT_SETTING).equals("1")) {
            if (stateCallResponse.getData() != null &&
                    stateCallResponse.getData().getGdpr() != null) {
                Gdpr gdpr = stateCallResponse.getData().getGdpr();
                // Shows the row unless all six GDPR flags are present and equal "0". For example,
                // all six set to "0" except isShowLegal set to "1" shows it, and a single null
                // flag also shows it. Only six "0" values hide it.
                if (gdpr != null && (gdpr.getIs_opt_out_attendee() == null || !gdpr.getIs_opt_out_attendee().equalsIgnoreCase("0")
                        || gdpr.getIsOptOutChat() == null || !gdpr.getIsOptOutChat().equalsIgnoreCase("0")
                        || gdpr.getIsOptOutMeeting() == null || !gdpr.getIsOptOutMeeting().equalsIgnoreCase("0")
                        || gdpr.getIsShowLegal() == null || !gdpr.getIsShowLegal().equalsIgnoreCase("0")
                        || gdpr.getIsAttendeeCanRequestDeleteData() == null
                        || !gdpr.getIsAttendeeCanRequestDeleteData().equalsIgnoreCase("0")
                        || gdpr.getIsShowContactInfo() == null
                        || !gdpr.getIsShowContactInfo().equalsIgnoreCase("0"))) {
                    privacyLayout.setVisibility(View.VISIBLE);
                    privacyPolicyView.setVisibility(View.VISIBLE);
                } else {
                    privacyLayout.setVisibility(View.GONE);
                    privacyPolicyView.setVisibility(View.GONE);
                }
            } else {
                privacyLayout.setVisibility(View.GONE);
                privacyPolicyView.setVisibility(View.GONE);
            }
        } else {
            privacyLayout.setVisibility(View.GONE);
            privacyPolicyView.setVisibility(View.GONE);
        }

        // The main settings block is always visible; only the individual rows inside it change.
        settingsMainLayout.setVisibility(View.VISIBLE);

        // When the saved event id matches AppConstants.codeFirst, the SMS row is hidden and logout
        // is shown. In that case reset password and deactivate account appear only when
        // IS_OTP_LOGIN is "NO", compared ignoring case. For any other event the SMS row is shown
        // while reset password, deactivate account and logout are all hidden. On those events the
        // logout row is not reachable from this screen.
        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
            smsNotificationLayout.setVisibility(View.GONE);
            smsNotificationView.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.VISIBLE);
            if (generalHelper.getSavedString(AppConstants.IS_OTP_LOGIN).
                    equalsIgnoreCase("NO")) {
                resetPasswordLayout.setVisibility(View.VISIBLE);
                deactivateAccountLayout.setVisibility(View.VISIBLE);
                resetPasswordView.setVisibility(View.VISIBLE);
            } else {
                deactivateAccountLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.GONE);
                resetPasswordView.setVisibility(View.GONE);
            }
        } else {
            smsNotificationLayout.setVisibility(View.VISIBLE);
            smsNotificationView.setVisibility(View.VISIBLE);
            resetPasswordLayout.setVisibility(View.GONE);
            resetPasswordView.setVisibility(View.GONE);
            deactivateAccountLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        }
        if (isMultiLanguage) {
            languageLayout.setVisibility(View.VISIBLE);
            languageView.setVisibility(View.VISIBLE);
        } else {
            languageLayout.setVisibility(View.GONE);
            languageView.setVisibility(View.GONE);
        }
        // Runs the same steps as onConfirm with "YES": it blanks the saved device token on a
        // background thread, calls FirebaseInstanceId.getToken(), then runs logoutUser.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        generalHelper.saveString(AppConstants.deviceToken, "");
                    }
                }).start();
                FirebaseInstanceId.getInstance().getToken();
                logoutUser();
            }
        });
        deactivateAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, DeactivateAccountActivity.class);
                startActivity(intent);
            }
        });
        resetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, ResetPasswordActivity.class);
                startActivity(intent);
            }
        });
        // The language and notification-settings rows launch with FLAG_ACTIVITY_NEW_TASK and a
        // source extra. The account rows below launch their activities with no flags or extras.
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, ChooseLanguageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", "Settings");
                startActivity(intent);
            }
        });
        // The extra key here is "camefrom", while the push, SMS and email rows below use
        // "cameFrom". Bundle keys are case-sensitive, so these are two distinct keys.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, SettingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "NotificationSettings");
                startActivity(intent);
            }
        });
        // The push, SMS and email rows all open PushNotificationsActivity. Only the "cameFrom"
        // value differs between them: pushnotification, smsnotification or emailnotification.
        pushNotificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PushNotificationsActivity.class);
                intent.putExtra("cameFrom", "pushnotification");
                startActivity(intent);
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PrivacyAcivity.class);
                startActivity(i);
            }
        });
        smsNotificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PushNotificationsActivity.class);
                intent.putExtra("cameFrom", "smsnotification");
                startActivity(intent);
            }
        });
        emailNotificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PushNotificationsActivity.class);
                intent.putExtra("cameFrom", "emailnotification");
                startActivity(intent);
            }
        });
        //Calling drawables to tint with colors
        tintDrawables();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only if it still points to this fragment. Otherwise an older
        // fragment being torn down would unpublish a newer settings view that had already
        // registered itself.
        super.onDestroyView();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Any option other than "YES", in any letter case, does nothing. option must not be null,
     * since equalsIgnoreCase is called on it.
     */
    @Override
    public void onConfirm(String option) {
        // Log out when the user confirms
        if (option.equalsIgnoreCase("YES")) {
            new Thread(new Runnable() {
                public void run() {
                    generalHelper.saveString(AppConstants.deviceToken, "");
                }
            }).start();
            FirebaseInstanceId.getInstance().getToken();
            logoutUser();
        }
    }

    /**
     * Without a network it only shows the internet error toast and sends nothing. With a network,
     * a non-cancelable progress dialog covers a POST to "logout_user", whose body
     * BodyParameterClass builds from generalHelper. The dialog is dismissed on every response and
     * on failure. The failure path shows no message to the user.
     */
    private void logoutUser() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            IndicatorDialog progressDialog = new IndicatorDialog(context, false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);
            apiClient.postRequest(activity, "logout_user", bpc, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    // Only status 200 ends the session. Any other status shows the server's
                    // message and leaves the user logged in with all saved data intact.
                    if (mainResponse.getStatus() == 200) {
                        // cancelAll removes every notification this app has posted, so none are
                        // left in the shade after logout.
                        NotificationManager nMgr =
                                (NotificationManager) context
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                        if (null != nMgr) {
                            nMgr.cancelAll();
                        }
                        // Toasts in this class are attached to the first child of the activity's
                        // content view.
                        ViewGroup rootView = (ViewGroup) ((ViewGroup) activity
                                .findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showToast(rootView, mainResponse.getMessage());
                        // On a 200 status, the socket calls run before login state and stored
                        // session are cleared. clearSessionData also finishes the activity stack
                        // and opens LoginActivity, so the code after it runs while the host is
                        // finishing.
                        // close socket
                        ChatApplication app = (ChatApplication) (activity)
                                .getApplication();
                        io.socket.client.Socket socket = app.getSocket();
                        // Removing the listener from "disconnect" first means socket.disconnect()
                        // below cannot invoke it again through that event.
                        socket.off("disconnect", disconnectListener);
                        // Called directly with no arguments while the access token and other saved
                        // values are still stored. clearSessionData below blanks them, so this
                        // order is what lets disconnect_user carry the current session's values.
                        disconnectListener.call();
                        socket.disconnect();
                        LoginActivity.resetLoginState(context);
                        clearSessionData();
                    } else {
                        ViewGroup rootView = (ViewGroup) ((ViewGroup) activity
                                .findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showToast(rootView, mainResponse.getMessage());
                    }
                    // Dismissal runs after clearSessionData has already finished the activities.
                    // The empty catch swallows whatever exception isShowing or dismiss may throw
                    // at that point.
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String error) {
                    // On failure only the dialog is closed; the session is kept and nothing is
                    // shown to the user.
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity
                    .findViewById(android.R.id.content)).getChildAt(0);
            generalHelper
                    .showToast(rootView, context.getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Deletes Realm data through generalHelper and resets every saved user field. Text fields
     * become "", the block, email and phone flags become the string "false", and the logged-in and
     * community booleans become false. The access token is among the values cleared.
     */
    private void clearSessionData() {
        generalHelper.clearRealmData();
        generalHelper.saveString(AppConstants.loggedInUserName, "");
        generalHelper.saveString(AppConstants.loggedInUserFirstname, "");
        generalHelper.saveString(AppConstants.loggedInUserLastname, "");
        generalHelper.saveString(AppConstants.loggedInUserEmail, "");
        generalHelper.saveString(AppConstants.loggedInUserIsBlock, "false");
        generalHelper.saveString(AppConstants.loggedInUserOrganisationName, "");
        generalHelper.saveString(AppConstants.loggedInUserIsEmail, "false");
        generalHelper.saveString(AppConstants.loggedInUserIsPhone, "false");
        generalHelper.saveString(AppConstants.loggedInUserCountry, "");
        generalHelper.saveString(AppConstants.loggedInUserState, "");
        generalHelper.saveString(AppConstants.loggedInUserCity, "");
        generalHelper.saveString(AppConstants.loggedInUserPhoneCode, "");
        generalHelper.saveString(AppConstants.loggedInUserPhone, "");
        generalHelper.saveString(AppConstants.KEY_DESIGNATION, "");
        generalHelper.saveString(AppConstants.loggedInUserGender, "");
        generalHelper.saveString(AppConstants.loggedInUserProfileOrg, "");
        generalHelper.saveString(AppConstants.loggedInUserProfileThumb, "");
        generalHelper.saveString(AppConstants.loggedInUserId, "");
        generalHelper.saveString(AppConstants.loggedInUserAbout, "");
        generalHelper.saveString(AppConstants.loggedInUserLookingFor, "");
        generalHelper.saveString(AppConstants.loggedInUserOffering, "");
        generalHelper.saveString(AppConstants.loggedInUserIndustry, "");
        generalHelper.saveString(AppConstants.loggedInUserActivityLevel, "");
        generalHelper.saveString(AppConstants.accessToken, "");
        generalHelper.saveString(AppConstants.loggedInUserNext, "");
        generalHelper.saveBoolean(AppConstants.isUserLoggedIn, false);
        generalHelper.saveBoolean(AppConstants.isUserCommunityExists, false);
        generalHelper.saveString("offering_ids", "");
        generalHelper.saveString("looking_for_ids", "");
        generalHelper.saveString("industry_editprofile_ids", "");
        generalHelper.saveString(AppConstants.loggedInRole, "");
        // Log out from Facebook
        com.facebook.FacebookSdk.sdkInitialize(context);
        // The Graph permissions delete only runs with a current Facebook token, isAdded() true and a
        // network. Otherwise it is skipped without notice.
        if (AccessToken.getCurrentAccessToken() != null && isAdded()) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // A DELETE on /me/permissions/ removes the app's Graph permissions for the current
                // token. The local Facebook logout happens in its callback.
                try {
                    final GraphRequest logoutRequest =
                            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null,
                                    HttpMethod.DELETE,
                                    new GraphRequest.Callback() {
                                        @Override
                                        public void onCompleted(GraphResponse response) {
                                            // Runs whenever the request completes, whether it
                                            // succeeded or failed, because the response is never
                                            // inspected.
                                            com.facebook.login.LoginManager.getInstance().logOut();
                                            Log.e("LoginSocial", "Logout from facebook !");
                                        }
                                    });
                    // Sent asynchronously, so finishing the activities and starting LoginActivity
                    // below do not wait for Facebook's answer.
                    logoutRequest.executeAsync();
                } catch (Exception e) {
                    // An exception while building or sending the request is only printed; the rest
                    // of the logout still runs.
                    e.printStackTrace();
                }
            }
        }
        // finishAffinity closes this activity and every activity below it in the task with the
        // same affinity, so Back cannot return to logged-in screens. LoginActivity is then
        // started.
        activity.finishAffinity();
        Intent loginIntent = new Intent(context, LoginActivity.class);
        startActivity(loginIntent);
    }

    /* socket events */
    public io.socket.emitter.Emitter.Listener disconnectListener = new io.socket.emitter.Emitter.Listener() {
        // Sends disconnect_user with the event, organiser, key, token, device and location values
        // read from saved settings at call time; args are ignored. A JSONException is printed and
        // the partly filled object is still emitted. It emits through the socket field set in
        // onCreateView.
        @Override
        public void call(Object... args) {
            JSONObject data = new JSONObject();
            try {
                data.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                data.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                data.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                data.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                data.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                data.put("device_type", AppConstants.platformAndroid);
                data.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                data.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                data.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                data.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                data.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                data.put("current_time_stamp ", String.valueOf(generalHelper.getCurrentTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit login");
            // Emit socket for user
            socket.emit("disconnect_user", data);
        }
    };

    /**
     * Colors every compound drawable on the push, SMS and email labels with the saved primary
     * color. getCompoundDrawables returns four slots (left, top, right, bottom), so one index
     * walks all three arrays, and empty slots are null and skipped. SRC_IN keeps each icon's shape
     * and replaces its color. The three TextViews and primaryColor must be assigned first, as
     * onCreateView does before calling this.
     */
    public void tintDrawables() {
        Drawable[] pushNotificationDrawable = pushNotificationText.getCompoundDrawables();
        Drawable[] smsNotificationDrawable = smsNotificationText.getCompoundDrawables();
        Drawable[] emailNotificationDrawable = emailNotificationText.getCompoundDrawables();
        for (int i = 0; i < pushNotificationDrawable.length; i++) {
            if (pushNotificationDrawable[i] != null) {
                pushNotificationDrawable[i].setColorFilter(Color.parseColor(primaryColor),
                        PorterDuff.Mode.SRC_IN);
            }
            if (smsNotificationDrawable[i] != null) {
                smsNotificationDrawable[i].setColorFilter(Color.parseColor(primaryColor),
                        PorterDuff.Mode.SRC_IN);
            }
            if (emailNotificationDrawable[i] != null) {
                emailNotificationDrawable[i].setColorFilter(Color.parseColor(primaryColor),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
