/*
 * Shows one group of notification preferences and saves them to the server. The group is push, SMS
 * or email, chosen by the "cameFrom" intent extra. onCreate reads that extra and the saved event
 * colour, then initViews finds the views. showRelevantRows picks the visible rows and seeds
 * bodyParams with "YES", and loadSettings calls "get_settings" and overwrites both the checkboxes
 * and bodyParams with the stored values. A tap on a checkbox updates bodyParams, recomputes the
 * inverted master switch (checked means every visible notification is off) and slides in the save
 * bar; the save button, or a tap on the master switch, posts bodyParams to "update_settings"
 * through saveSettings. Whether the meeting and business-card rows appear depends on whether the
 * saved event id equals AppConstants.codeFirst.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;

/**
 * The activity is the one listener for the master switch and all eight checkboxes, and
 * onCheckedChanged tells them apart by view id.
 */
public class PushNotificationsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private Activity activity;
    private GeneralHelper helper;
    private ApiClient2 apiClient;
    /**
     * The saved event colour, parsed once in onCreate and applied to the status bar, toolbar and
     * save button.
     */
    private int accentColor;
    /**
     * A non-cancelable indicator shown around each server request; each show and dismiss call is
     * wrapped in try/catch, so any exception from them is only printed.
     */
    private IndicatorDialog loadingDialog;
    private Toolbar toolbar;
    /**
     * saveLayout holds the save button. It starts GONE, is expanded by the first user checkbox
     * change, and is hidden again when saving or when the master switch is tapped.
     */
    private LinearLayout saveLayout, emptyLayout;
    private TextView titleView, emptyText;
    private Typeface titleTypeface, buttonTypeface;
    private Button saveButton;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    private ImageView emptyImage;
    /**
     * The shared request body for update_settings. Each preference field holds "YES" or "NO".
     * showRelevantRows, loadSettings, applyMasterToggle and onCheckedChanged all write it, keeping
     * it in step with the checkboxes that will be saved.
     */
    BodyParameterClass bodyParams;
    /**
     * Compared case-insensitively against "pushnotification", "smsnotification" and
     * "emailnotification". Any other value, including this empty default, leaves the title unset
     * and shows no rows. It also sends no notificationType and makes syncMasterSwitch return at
     * once.
     */
    private String cameFrom = "";
    /**
     * An inverted "turn all off" switch: checked means every notification row visible in the
     * current mode is disabled.
     */
    public Switch masterSwitch;
    public CheckBox pollCheckBox, postCheckBox, businessCardCheckBox, postActivityCheckBox, organiserCheckBox, meetingCheckBox, chatCheckBox, profileViewCheckBox;
    /**
     * Grey when unchecked and the event colour when checked; initViews applies it to all eight
     * checkboxes.
     */
    private ColorStateList checkTint;
    /**
     * Row containers for each setting. initViews hides all of them and showRelevantRows reveals
     * those for the current mode. The meeting-reminder, schedule-reminder and event-reminder rows
     * are never made visible in this class.
     */
    private RelativeLayout adminPollLayout, adminPostLayout, newActivityLayout, organizerLayout, meetingsLayout, messagesLayout,
            meetingReminderLayout, scheduleReminderLayout, eventReminderLayout, profileViewsLayout, businessCardsLayout;

    /**
     * Set when the server reports any setting as explicitly false. loadSettings resyncs the master
     * switch only in that case, because when every setting is on, the unchecked master switch
     * already matches.
     */
    private boolean hasDisabledSetting = false;


    /**
     * Reveals a GONE view by animating its height from zero to its measured height. The last frame
     * switches to WRAP_CONTENT so later content changes can still resize the view.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The target height is in pixels and is read right after measuring, before the height is
        // forced to zero below.
        final int targetHeight = v.getMeasuredHeight();

        // The height is set to zero before the view becomes VISIBLE so the first drawn frame does
        // not flash at full size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs from 0 to 1, and each frame sets that fraction of the
                // target. With targetHeight 200, 0.25 gives 50 px; only the exact final value 1
                // switches to WRAP_CONTENT.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            // Returning true tells the animation framework that this animation changes layout
            // bounds, not just drawing.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Dividing pixels by density gives dp, so the animation lasts about one millisecond per
        // dp. For example, 144 px at density 3.0 is 48 dp, so 48 ms. A zero measured height gives
        // a zero duration.
        animation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    /**
     * The base context is wrapped with the saved language before the activity uses it, so
     * resources resolve in that locale from the start.
     */
    @Override
    protected void attachBaseContext(Context base) {
        base = LocaleHelper.applySavedLanguage(base);
        super.attachBaseContext(base);
    }

    /**
     * Pushes a user tap on the master switch down to the rows of the current mode and writes the
     * matching values into bodyParams. Checked sets them "NO" and unchecked sets them "YES". The
     * setChecked calls here are programmatic, so onCheckedChanged ignores them and the cascade
     * does not re-enter itself.
     */
    public void applyMasterToggle(boolean isChecked) {
        if (isChecked) {
            // Switch on: every listed notification is turned off
            if (cameFrom.equalsIgnoreCase("pushnotification")) {
                // When the event id equals codeFirst, the meeting and business-card rows are
                // hidden. Only the six shown boxes and their fields change here, while the else
                // branch covers all eight.
                if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {

                    pollCheckBox.setChecked(false);
                    postCheckBox.setChecked(false);
                    postActivityCheckBox.setChecked(false);
                    organiserCheckBox.setChecked(false);
                    chatCheckBox.setChecked(false);
                    profileViewCheckBox.setChecked(false);

                    bodyParams.newPoll = "NO";
                    bodyParams.newPost = "NO";
                    bodyParams.newPostActivity = "NO";
                    bodyParams.pushFromOrganiser = "NO";
                    bodyParams.newChat = "NO";
                    bodyParams.newProfileView = "NO";

                } else {
                    pollCheckBox.setChecked(false);
                    postCheckBox.setChecked(false);
                    businessCardCheckBox.setChecked(false);
                    postActivityCheckBox.setChecked(false);
                    organiserCheckBox.setChecked(false);
                    meetingCheckBox.setChecked(false);
                    chatCheckBox.setChecked(false);
                    profileViewCheckBox.setChecked(false);

                    bodyParams.newPoll = "NO";
                    bodyParams.newPost = "NO";
                    bodyParams.newPostActivity = "NO";
                    bodyParams.pushFromOrganiser = "NO";
                    bodyParams.newMeeting = "NO";
                    bodyParams.newChat = "NO";
                    bodyParams.newProfileView = "NO";
                    bodyParams.businessCard = "NO";
                }

            } else if (cameFrom.equalsIgnoreCase("smsnotification")) {
                // In SMS mode with codeFirst no rows are shown, so nothing changes here, yet
                // saveSettings below still posts the current bodyParams.
                if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                    //ignore

                } else {
                    meetingCheckBox.setChecked(false);

                    bodyParams.newMeeting = "NO";
                }

            } else if (cameFrom.equalsIgnoreCase("emailnotification")) {
                // Email mode always shows the chat and profile-view rows. The meeting box and its
                // field are touched only when the meeting row is shown.
                boolean showsMeeting = !helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst);
                if (showsMeeting)
                    meetingCheckBox.setChecked(false);
                chatCheckBox.setChecked(false);
                profileViewCheckBox.setChecked(false);

                if (showsMeeting)
                    bodyParams.newMeeting = "NO";
                bodyParams.newChat = "NO";
                bodyParams.newProfileView = "NO";

            }


        } else {
            // Switch off: every listed notification is turned on
            if (cameFrom.equalsIgnoreCase("pushnotification")) {
                // This mirrors the checked branch above, using the same row sets per mode and
                // event, but writes "YES".
                if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {

                    pollCheckBox.setChecked(true);
                    postCheckBox.setChecked(true);
                    postActivityCheckBox.setChecked(true);
                    organiserCheckBox.setChecked(true);
                    chatCheckBox.setChecked(true);
                    profileViewCheckBox.setChecked(true);

                    bodyParams.newPoll = "YES";
                    bodyParams.newPost = "YES";
                    bodyParams.newPostActivity = "YES";
                    bodyParams.pushFromOrganiser = "YES";
                    bodyParams.newChat = "YES";
                    bodyParams.newProfileView = "YES";

                } else {
                    pollCheckBox.setChecked(true);
                    postCheckBox.setChecked(true);
                    businessCardCheckBox.setChecked(true);
                    postActivityCheckBox.setChecked(true);
                    organiserCheckBox.setChecked(true);
                    meetingCheckBox.setChecked(true);
                    chatCheckBox.setChecked(true);
                    profileViewCheckBox.setChecked(true);

                    bodyParams.newPoll = "YES";
                    bodyParams.newPost = "YES";
                    bodyParams.newPostActivity = "YES";
                    bodyParams.pushFromOrganiser = "YES";
                    bodyParams.newMeeting = "YES";
                    bodyParams.newChat = "YES";
                    bodyParams.newProfileView = "YES";
                    bodyParams.businessCard = "YES";
                }

            } else if (cameFrom.equalsIgnoreCase("smsnotification")) {
                if (!helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                    meetingCheckBox.setChecked(true);
                    bodyParams.newMeeting = "YES";
                }

            } else if (cameFrom.equalsIgnoreCase("emailnotification")) {
                boolean showsMeeting = !helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst);
                if (showsMeeting)
                    meetingCheckBox.setChecked(true);
                chatCheckBox.setChecked(true);
                profileViewCheckBox.setChecked(true);

                if (showsMeeting)
                    bodyParams.newMeeting = "YES";
                bodyParams.newChat = "YES";
                bodyParams.newProfileView = "YES";

            }
        }
        // Saves immediately in every mode, which is why the caller hides the save bar instead of
        // leaving a change pending.
        saveSettings();

    }

    // Only changes made by the user are handled, not programmatic setChecked calls
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox case follows the same steps: map checked to "YES" or "NO" in its
        // bodyParams field, recompute the master switch from the visible boxes, then slide the
        // save bar in. Unlike the master switch, a checkbox tap is not sent until the save button
        // is pressed.
        switch (buttonView.getId()) {

            case R.id.swtchNotification:
                // A master switch tap is saved at once by applyMasterToggle, so the save bar is
                // hidden because nothing is left pending.
                if (buttonView.isPressed()) {
                    applyMasterToggle(isChecked);
                    saveLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.checkAdminPollConducted:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        bodyParams.newPoll = "YES";
                    } else {
                        bodyParams.newPoll = "NO";
                    }
                    // syncMasterSwitch may flip the master switch programmatically. That call
                    // comes back into this method but fails the isPressed test, so
                    // applyMasterToggle does not run and the other rows stay as the user left
                    // them.
                    syncMasterSwitch();

                    // The bar is expanded only while GONE, because expand restarts from zero
                    // height and would make an already visible bar jump.
                    if (saveLayout.getVisibility() == View.GONE) {
                        expand(saveLayout);
                    }
                }
                break;

            case R.id.checkAdminPostConducted:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        bodyParams.newPost = "YES";
                    } else {
                        bodyParams.newPost = "NO";
                    }
                    syncMasterSwitch();

                    if (saveLayout.getVisibility() == View.GONE) {
                        expand(saveLayout);
                    }
                }
                break;

            case R.id.checkNewActivity:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        bodyParams.newPostActivity = "YES";
                    } else {
                        bodyParams.newPostActivity = "NO";
                    }
                    syncMasterSwitch();

                    if (saveLayout.getVisibility() == View.GONE) {
                        expand(saveLayout);
                    }
                }
                break;

            case R.id.checkOrganizerNotification:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        bodyParams.pushFromOrganiser = "YES";
                    } else {
                        bodyParams.pushFromOrganiser = "NO";
                    }
                    syncMasterSwitch();

                    if (saveLayout.getVisibility() == View.GONE) {
                        expand(saveLayout);
                    }
                }
                break;

            case R.id.checkMeetingRequest:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        bodyParams.newMeeting = "YES";
                    } else {
                        bodyParams.newMeeting = "NO";
                    }
                    syncMasterSwitch();

                    if (saveLayout.getVisibility() == View.GONE) {
                        expand(saveLayout);
                    }
                }
                break;

            case R.id.checkChatNotification:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        bodyParams.newChat = "YES";
                    } else {
                        bodyParams.newChat = "NO";
                    }
                    syncMasterSwitch();

                    if (saveLayout.getVisibility() == View.GONE) {
                        expand(saveLayout);
                    }
                }
                break;

            case R.id.checkProfileView:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        bodyParams.newProfileView = "YES";
                    } else {
                        bodyParams.newProfileView = "NO";
                    }
                    syncMasterSwitch();

                    if (saveLayout.getVisibility() == View.GONE) {
                        expand(saveLayout);
                    }
                }
                break;

            // In push mode this row is shown only when the event id differs from codeFirst, so in
            // that case this box can be tapped.
            case R.id.checkBusinessCard:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        bodyParams.businessCard = "YES";
                    } else {
                        bodyParams.businessCard = "NO";
                    }
                    syncMasterSwitch();

                    if (saveLayout.getVisibility() == View.GONE) {
                        expand(saveLayout);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before setContentView, so the layout is inflated after the
        // language change.
        super.onCreate(savedInstanceState);

        activity = this;
        // The application context is used for the helper, the API client, network checks and the
        // dialog. Work tied to the window, such as finding the content view for toasts, goes
        // through the activity field.
        context = getApplicationContext();
        helper = new GeneralHelper(context);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_push_notification);

        apiClient = ApiClient2.getInstance(context);
        // The saved event colour must be a string that Color.parseColor accepts, otherwise it
        // throws IllegalArgumentException here and onCreate fails.
        accentColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        buttonTypeface = helper.loadTypeface(AppConstants.robotoLightMediumFont);

        // cameFrom is read before initViews because the title, visible rows, request type and
        // master switch logic all branch on it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("cameFrom") != null) {
                cameFrom = extras.getString("cameFrom", "");
            }
        }

        // ColorStateList uses the first state set that matches. The negated checked state comes
        // first and catches unchecked boxes, and the checked state comes second.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked},  // checked
        };

        int[] colors = new int[]{
                Color.parseColor("#BDBDBD"),            // unchecked
                Color.parseColor(helper.getSavedString(AppConstants.eventColor)),  // checked
        };

        checkTint = new ColorStateList(states, colors);

        // On Jelly Bean and later the content is laid out behind the system bars. Lollipop is
        // required for setStatusBarColor, and clearing the translucent-status flag lets the event
        // colour show in the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.setStatusBarColor(accentColor);
                w.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        // initViews runs last because it reads cameFrom, checkTint, accentColor and
        // buttonTypeface, which are all set above.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is applied to this activity again on every resume; the returned
        // context is not used.
        LocaleHelper.applySavedLanguage(PushNotificationsActivity.this);
    }

    // The master switch is on only while every visible notification is off
    public void syncMasterSwitch() {
        // Each branch checks only the boxes shown for the current mode and event. If any is
        // checked, the switch must be off, and the code falls through to the final
        // setChecked(false) only when the switch is on. If none is checked, the switch is turned
        // on. Example: in push mode with codeFirst, clearing all six boxes turns the switch on,
        // and re-checking chat then reaches the last line and turns it off.
        if (cameFrom.equalsIgnoreCase("pushnotification")) {
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {

                if (pollCheckBox.isChecked() || postCheckBox.isChecked() || postActivityCheckBox.isChecked() || organiserCheckBox.isChecked() || chatCheckBox.isChecked() || profileViewCheckBox.isChecked()) {
                    if (!masterSwitch.isChecked())
                        return;
                } else {
                    if (!masterSwitch.isChecked())
                        masterSwitch.setChecked(true);
                    return;
                }

            } else {
                if (pollCheckBox.isChecked() || postCheckBox.isChecked() || businessCardCheckBox.isChecked() || postActivityCheckBox.isChecked() || organiserCheckBox.isChecked() || meetingCheckBox.isChecked() || chatCheckBox.isChecked() || profileViewCheckBox.isChecked()) {
                    if (!masterSwitch.isChecked())
                        return;
                } else {
                    if (!masterSwitch.isChecked())
                        masterSwitch.setChecked(true);
                    return;
                }
            }

        } else if (cameFrom.equalsIgnoreCase("smsnotification")) {
            // In SMS mode with codeFirst no rows are visible, so the master switch is left as it
            // is.
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                //ignore
                return;

            } else {

                if (meetingCheckBox.isChecked()) {
                    if (!masterSwitch.isChecked())
                        return;
                } else {
                    if (!masterSwitch.isChecked())
                        masterSwitch.setChecked(true);
                    return;
                }
            }

        } else if (cameFrom.equalsIgnoreCase("emailnotification")) {
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {

                if (chatCheckBox.isChecked() || profileViewCheckBox.isChecked()) {
                    if (!masterSwitch.isChecked())
                        return;
                } else {
                    if (!masterSwitch.isChecked())
                        masterSwitch.setChecked(true);
                    return;
                }

            } else {

                if (meetingCheckBox.isChecked() || chatCheckBox.isChecked() || profileViewCheckBox.isChecked()) {
                    if (!masterSwitch.isChecked())
                        return;
                } else {
                    if (!masterSwitch.isChecked())
                        masterSwitch.setChecked(true);
                    return;
                }
            }
        } else {
            // An unknown mode shows no rows, so there is nothing to compare against.
            return;
        }

        // Reached only when at least one visible box is checked while the master switch is on.
        masterSwitch.setChecked(false);
    }

    /**
     * Fetches the stored settings for the current mode and copies them into both the checkboxes
     * and bodyParams. The request uses its own BodyParameterClass, so the shared bodyParams
     * changes only when the response arrives.
     */
    public void loadSettings() {

        // Clearing the empty-state text keeps an earlier offline message from lingering when the
        // network is back.
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {

            emptyLayout.setVisibility(View.GONE);

            try {
                loadingDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            progressBar.setVisibility(View.VISIBLE);

            BodyParameterClass requestParams = new BodyParameterClass(helper);
            if (cameFrom.equalsIgnoreCase("pushnotification")) {
                // Push settings are requested as "DESKTOP". An unknown mode sends no
                // notificationType.
                requestParams.notificationType = "DESKTOP";
            } else if (cameFrom.equalsIgnoreCase("smsnotification")) {
                requestParams.notificationType = "SMS";
            } else if (cameFrom.equalsIgnoreCase("emailnotification")) {
                requestParams.notificationType = "EMAIL";
            }

            apiClient.postRequest(activity, "get_settings", requestParams, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + mainResponse.getStatus());
                                Data responseData = mainResponse.getData();

                                // Only the first settings entry is read. A missing or empty list,
                                // or a null first entry, leaves the checkboxes untouched and
                                // bodyParams at the defaults from showRelevantRows.
                                if (responseData.getSettings() != null && responseData.getSettings().size() > 0 && responseData.getSettings().get(0) != null) {
                                    // Every setting below follows one rule: only an explicit false
                                    // clears the box and writes "NO", while true or a missing
                                    // (null) value counts as enabled. All eight boxes are set,
                                    // even those hidden in this mode, though syncMasterSwitch
                                    // looks only at the visible ones. These setChecked calls are
                                    // programmatic, so the save bar stays hidden.
                                    if (responseData.getSettings().get(0).getNewPoll() != null && !responseData.getSettings().get(0).getNewPoll()) {
                                        hasDisabledSetting = true;
                                        pollCheckBox.setChecked(false);
                                        bodyParams.newPoll = "NO";

                                    } else {
                                        pollCheckBox.setChecked(true);
                                        bodyParams.newPoll = "YES";
                                    }

                                    if (responseData.getSettings().get(0).getNewPost() != null && !responseData.getSettings().get(0).getNewPost()) {
                                        hasDisabledSetting = true;
                                        postCheckBox.setChecked(false);
                                        bodyParams.newPost = "NO";

                                    } else {
                                        postCheckBox.setChecked(true);
                                        bodyParams.newPost = "YES";
                                    }

                                    if (responseData.getSettings().get(0).getBusinessCard() != null && !responseData.getSettings().get(0).getBusinessCard()) {
                                        hasDisabledSetting = true;
                                        businessCardCheckBox.setChecked(false);
                                        bodyParams.businessCard = "NO";

                                    } else {
                                        businessCardCheckBox.setChecked(true);
                                        bodyParams.businessCard = "YES";
                                    }

                                    if (responseData.getSettings().get(0).getNewPostActivity() != null && !responseData.getSettings().get(0).getNewPostActivity()) {
                                        hasDisabledSetting = true;
                                        postActivityCheckBox.setChecked(false);
                                        bodyParams.newPostActivity = "NO";

                                    } else {
                                        postActivityCheckBox.setChecked(true);
                                        bodyParams.newPostActivity = "YES";
                                    }

                                    if (responseData.getSettings().get(0).getPushFromOrganiser() != null && !responseData.getSettings().get(0).getPushFromOrganiser()) {
                                        hasDisabledSetting = true;
                                        organiserCheckBox.setChecked(false);
                                        bodyParams.pushFromOrganiser = "NO";

                                    } else {
                                        organiserCheckBox.setChecked(true);
                                        bodyParams.pushFromOrganiser = "YES";
                                    }

                                    if (responseData.getSettings().get(0).getNewMeeting() != null && !responseData.getSettings().get(0).getNewMeeting()) {
                                        hasDisabledSetting = true;
                                        meetingCheckBox.setChecked(false);
                                        bodyParams.newMeeting = "NO";

                                    } else {
                                        meetingCheckBox.setChecked(true);
                                        bodyParams.newMeeting = "YES";
                                    }

                                    if (responseData.getSettings().get(0).getNewChat() != null && !responseData.getSettings().get(0).getNewChat()) {
                                        hasDisabledSetting = true;
                                        chatCheckBox.setChecked(false);
                                        bodyParams.newChat = "NO";

                                    } else {
                                        chatCheckBox.setChecked(true);
                                        bodyParams.newChat = "YES";
                                    }

                                    if (responseData.getSettings().get(0).getNewProfileView() != null && !responseData.getSettings().get(0).getNewProfileView()) {
                                        hasDisabledSetting = true;
                                        profileViewCheckBox.setChecked(false);
                                        bodyParams.newProfileView = "NO";

                                    } else {
                                        profileViewCheckBox.setChecked(true);
                                        bodyParams.newProfileView = "YES";
                                    }

                                    // For example, newChat false with the rest true leaves chat
                                    // cleared. syncMasterSwitch then finds other visible boxes
                                    // checked and keeps the master switch off.
                                    if (hasDisabledSetting)
                                        syncMasterSwitch();
                                }
                            }

                        } else {
                            // Status and message are passed as strings, so a null message arrives
                            // as the text "null".
                            helper.handleErrorStatus(activity, context, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                        }
                    }

                    // These lines run for every returned response, including null, so the list
                    // becomes visible even when no settings were applied.
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(String error) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On failure no checkbox or bodyParams value changes; only the loading state
                    // is cleared.
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            });

        } else {
            // When offline, the request is skipped and the empty state with the internet error
            // replaces the list.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            emptyText.setText(getResources().getString(R.string.internet_err));
            emptyImage.setImageResource(R.drawable.internet);
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);

            // The toast is anchored on the first child of the activity's content root.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Called once from onCreate. Order matters here. bodyParams must exist before showRelevantRows
     * writes its defaults, showRelevantRows must run before loadSettings so server values replace
     * those defaults, and the master switch is cleared before its listener is attached.
     */
    public void initViews() {
        // The indicator is built with the application context and made non-cancelable, so a back
        // press does not dismiss it during a request.
        loadingDialog = new IndicatorDialog(context, false);
        loadingDialog.setCancelable(false);

        titleTypeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        emptyLayout = (LinearLayout) findViewById(R.id.lin_no_search_result_found);
        emptyText = (TextView) findViewById(R.id.txtEmpty);
        emptyImage = (ImageView) findViewById(R.id.imgEmpty);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The indeterminate spinner is tinted with the event colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        titleView = (TextView) findViewById(R.id.toolbar_title);
        saveButton = (Button) findViewById(R.id.btnSave);
        saveLayout = (LinearLayout) findViewById(R.id.linSave);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // The title follows the mode; an unknown mode keeps the layout's own text.
        if (cameFrom.equalsIgnoreCase("pushnotification")) {
            titleView.setText(getResources().getString(R.string.push_notifications));
        } else if (cameFrom.equalsIgnoreCase("smsnotification")) {
            titleView.setText(getResources().getString(R.string.sms_notifications));
        } else if (cameFrom.equalsIgnoreCase("emailnotification")) {
            titleView.setText(getResources().getString(R.string.email_notifications));
        }
        titleView.setTypeface(titleTypeface);

        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(accentColor);
        saveButton.setBackgroundColor(accentColor);
        saveButton.setTypeface(buttonTypeface);
        // The back arrow is tinted white to stand out on the coloured toolbar.
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Toolbar navigation closes the screen with the slide_close transition instead of the
        // default.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.still, R.anim.slide_close);
            }
        });

        // The save bar starts hidden and appears only through expand after the first user change.
        saveLayout.setVisibility(View.GONE);

        // bodyParams is created here, before showRelevantRows and any listener can write to it.
        bodyParams = new BodyParameterClass(helper);

        masterSwitch = (Switch) findViewById(R.id.swtchNotification);

        TextView messageTitle = (TextView) findViewById(R.id.tvMessageNoticationTitle);
        TextView meetingTitle = (TextView) findViewById(R.id.tvMeetingNoticationTitle);
        pollCheckBox = (CheckBox) findViewById(R.id.checkAdminPollConducted);
        postCheckBox = (CheckBox) findViewById(R.id.checkAdminPostConducted);
        postActivityCheckBox = (CheckBox) findViewById(R.id.checkNewActivity);
        organiserCheckBox = (CheckBox) findViewById(R.id.checkOrganizerNotification);
        meetingCheckBox = (CheckBox) findViewById(R.id.checkMeetingRequest);
        chatCheckBox = (CheckBox) findViewById(R.id.checkChatNotification);
        profileViewCheckBox = (CheckBox) findViewById(R.id.checkProfileView);
        businessCardCheckBox = (CheckBox) findViewById(R.id.checkBusinessCard);

        adminPollLayout = (RelativeLayout) findViewById(R.id.relAdminPollConducted);
        adminPostLayout = (RelativeLayout) findViewById(R.id.relAdminPostConducted);
        newActivityLayout = (RelativeLayout) findViewById(R.id.relNewActivityOnMyPost);
        organizerLayout = (RelativeLayout) findViewById(R.id.relOrganizerNotificaion);
        meetingsLayout = (RelativeLayout) findViewById(R.id.relMeetingsNotificaion);
        messagesLayout = (RelativeLayout) findViewById(R.id.relMessagesNotificaion);
        meetingReminderLayout = (RelativeLayout) findViewById(R.id.relMeetingReminder);
        scheduleReminderLayout = (RelativeLayout) findViewById(R.id.relScheduleReminder);
        eventReminderLayout = (RelativeLayout) findViewById(R.id.relEventReminder);
        profileViewsLayout = (RelativeLayout) findViewById(R.id.relProfileViews);
        businessCardsLayout = (RelativeLayout) findViewById(R.id.relBusinesCards);

        // All rows start hidden; showRelevantRows reveals those that belong to the current mode
        // and event.
        adminPollLayout.setVisibility(View.GONE);
        adminPostLayout.setVisibility(View.GONE);
        newActivityLayout.setVisibility(View.GONE);
        organizerLayout.setVisibility(View.GONE);
        meetingsLayout.setVisibility(View.GONE);
        messagesLayout.setVisibility(View.GONE);
        meetingReminderLayout.setVisibility(View.GONE);
        scheduleReminderLayout.setVisibility(View.GONE);
        eventReminderLayout.setVisibility(View.GONE);
        profileViewsLayout.setVisibility(View.GONE);
        businessCardsLayout.setVisibility(View.GONE);

        // Clearing the master switch before attaching the listener keeps this initial state from
        // reaching onCheckedChanged.
        masterSwitch.setChecked(false);
        masterSwitch.setOnCheckedChangeListener(this);
        pollCheckBox.setOnCheckedChangeListener(this);
        postCheckBox.setOnCheckedChangeListener(this);
        businessCardCheckBox.setOnCheckedChangeListener(this);
        postActivityCheckBox.setOnCheckedChangeListener(this);
        organiserCheckBox.setOnCheckedChangeListener(this);
        meetingCheckBox.setOnCheckedChangeListener(this);
        chatCheckBox.setOnCheckedChangeListener(this);
        profileViewCheckBox.setOnCheckedChangeListener(this);

        // The same tint list is shared by all eight checkboxes.
        CompoundButtonCompat.setButtonTintList(pollCheckBox, checkTint);
        CompoundButtonCompat.setButtonTintList(businessCardCheckBox, checkTint);
        CompoundButtonCompat.setButtonTintList(postCheckBox, checkTint);
        CompoundButtonCompat.setButtonTintList(postActivityCheckBox, checkTint);
        CompoundButtonCompat.setButtonTintList(organiserCheckBox, checkTint);
        CompoundButtonCompat.setButtonTintList(meetingCheckBox, checkTint);
        CompoundButtonCompat.setButtonTintList(chatCheckBox, checkTint);
        CompoundButtonCompat.setButtonTintList(profileViewCheckBox, checkTint);

        // Defaults are applied first, then the fetch overwrites them when its response arrives.
        showRelevantRows();
        loadSettings();

        // The save button hides its bar first and then posts the pending bodyParams.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLayout.setVisibility(View.GONE);
                saveSettings();
            }
        });
    }


    /**
     * Shows the rows for the current mode and event and seeds bodyParams with "YES" for each shown
     * row, so a save made before the fetch answers sends those settings as enabled. Fields for
     * rows that stay hidden are not written here.
     */
    public void showRelevantRows() {
        if (cameFrom.equalsIgnoreCase("pushnotification")) {
            // Push mode with codeFirst shows six rows and hides the meeting and business-card
            // rows.
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {

                bodyParams.newPoll = "YES";
                bodyParams.newPost = "YES";
                bodyParams.newPostActivity = "YES";
                bodyParams.pushFromOrganiser = "YES";
                bodyParams.newChat = "YES";
                bodyParams.newProfileView = "YES";

                adminPollLayout.setVisibility(View.VISIBLE);
                adminPostLayout.setVisibility(View.VISIBLE);
                newActivityLayout.setVisibility(View.VISIBLE);
                organizerLayout.setVisibility(View.VISIBLE);
                meetingsLayout.setVisibility(View.GONE);
                messagesLayout.setVisibility(View.VISIBLE);
                profileViewsLayout.setVisibility(View.VISIBLE);
                businessCardsLayout.setVisibility(View.GONE);

            } else {
                // Push mode for any other event shows all eight rows and enables all eight fields.
                bodyParams.newPoll = "YES";
                bodyParams.newPost = "YES";
                bodyParams.newPostActivity = "YES";
                bodyParams.pushFromOrganiser = "YES";
                bodyParams.newMeeting = "YES";
                bodyParams.newChat = "YES";
                bodyParams.newProfileView = "YES";
                bodyParams.businessCard = "YES";

                adminPollLayout.setVisibility(View.VISIBLE);
                adminPostLayout.setVisibility(View.VISIBLE);
                newActivityLayout.setVisibility(View.VISIBLE);
                organizerLayout.setVisibility(View.VISIBLE);
                meetingsLayout.setVisibility(View.VISIBLE);
                messagesLayout.setVisibility(View.VISIBLE);
                profileViewsLayout.setVisibility(View.VISIBLE);
                businessCardsLayout.setVisibility(View.VISIBLE);
            }

        } else if (cameFrom.equalsIgnoreCase("smsnotification")) {
            // SMS mode with codeFirst shows no rows at all; otherwise only the meeting row is
            // shown.
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                meetingsLayout.setVisibility(View.GONE);

            } else {
                bodyParams.newMeeting = "YES";
                meetingsLayout.setVisibility(View.VISIBLE);
            }

        } else if (cameFrom.equalsIgnoreCase("emailnotification")) {
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                bodyParams.newChat = "YES";
                bodyParams.newProfileView = "YES";
                meetingsLayout.setVisibility(View.GONE);

            } else {
                bodyParams.newMeeting = "YES";
                bodyParams.newChat = "YES";
                bodyParams.newProfileView = "YES";
                meetingsLayout.setVisibility(View.VISIBLE);
            }
            // Email mode always shows the messages and profile-view rows; only the meeting row
            // depends on the event.
            messagesLayout.setVisibility(View.VISIBLE);
            profileViewsLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Posts bodyParams to update_settings, tagged with the mode's notificationType. It is called
     * by the save button and by applyMasterToggle. When offline it only shows a toast: the pending
     * values stay in bodyParams, but the caller has already hidden the save bar.
     */
    public void saveSettings() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressBar.setVisibility(View.VISIBLE);

            // An unknown mode leaves notificationType as bodyParams already holds it.
            if (cameFrom.equalsIgnoreCase("pushnotification")) {
                bodyParams.notificationType = "DESKTOP";
            } else if (cameFrom.equalsIgnoreCase("smsnotification")) {
                bodyParams.notificationType = "SMS";
            } else if (cameFrom.equalsIgnoreCase("emailnotification")) {
                bodyParams.notificationType = "EMAIL";
            }

            apiClient.postRequest(activity, "update_settings", bodyParams, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            // A toast is shown only when the server returns a non-empty message.
                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equalsIgnoreCase("")) {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showToast(viewGroup, mainResponse.getMessage());
                            }

                        } else {
                            // This passes the activity as the context, whereas the error path in
                            // loadSettings passes the application context.
                            helper.handleErrorStatus(activity, PushNotificationsActivity.this, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String error) {
                    // On failure no toast is shown; only the spinner and dialog are cleared.
                    progressBar.setVisibility(View.GONE);
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // The offline toast is anchored on the first child of the content root, as in
            // loadSettings.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
        }
    }

}
