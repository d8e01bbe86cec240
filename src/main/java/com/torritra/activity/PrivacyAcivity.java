/*
 * Builds the privacy screen from two sources: the Realm-stored state call decides which rows
 * appear, and the server's consent reply decides how the switches are set. Every request goes
 * through send, which checks the network, posts through ApiClient2 and, on a 200 reply that
 * carries gdpr, writes that value back into the three switches. Switch taps and the delete-data
 * confirmation both build their body with consent. Because of that, each update carries the
 * current value of all three opt-outs, not only the one that changed.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Gdpr;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.MainResponse;

import app.profile.contest.ConfirmDialogListener;
import io.realm.Realm;

/**
 * The user's privacy and consent choices (from Settings), as far as the event's GDPR settings
 * (the state call's "gdpr") offer them: stay out of the attendee list, refuse chats, refuse
 * meeting requests, ask for the user's data to be deleted, and read the event's privacy policy.
 * The choices are loaded with "get_user_consent" (its data's "gdpr", "1" = opted out) and each
 * change is sent at once with "update_user_consent".
 */
public class PrivacyAcivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private GeneralHelper helper;
    /**
     * These are the only source consent reads from, so after the first load they hold the server's
     * values until the user taps one.
     */
    private Switch attendeeSwitch, chatSwitch, meetingSwitch;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language is applied to the base context before it is attached, so resources
        // resolve in that language from the start.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_privacy);
        // The saved event colour is parsed once into a colour int and used for both the status bar
        // and the toolbar.
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        getWindow().setStatusBarColor(color);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.privacy_settings);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        attendeeSwitch = findViewById(R.id.swOptOutAttendee);
        chatSwitch = findViewById(R.id.swOptOutChat);
        meetingSwitch = findViewById(R.id.swOptOutMeeting);
        View deleteDataRow = findViewById(R.id.tvDeleteData);
        View policyRow = findViewById(R.id.tvPrivacyPolicy);

        // gdpr stays null when no state call is stored or it has no data; every visibility test
        // below then hides its row.
        Gdpr gdpr = null;
        Realm realm = Realm.getDefaultInstance();
        StateCallResponse state = realm.where(StateCallResponse.class).findFirst();
        if (state != null && state.getData() != null) {
            gdpr = state.getData().getGdpr();
        }
        // A row appears only when the event's flag is exactly "1". "1".equals(...) also returns
        // false for a null flag, so a missing flag hides the row too.
        attendeeSwitch.setVisibility(gdpr != null && "1".equals(gdpr.getIs_opt_out_attendee()) ? View.VISIBLE : View.GONE);
        chatSwitch.setVisibility(gdpr != null && "1".equals(gdpr.getIsOptOutChat()) ? View.VISIBLE : View.GONE);
        meetingSwitch.setVisibility(gdpr != null && "1".equals(gdpr.getIsOptOutMeeting()) ? View.VISIBLE : View.GONE);
        deleteDataRow.setVisibility(gdpr != null && "1".equals(gdpr.getIsAttendeeCanRequestDeleteData()) ? View.VISIBLE : View.GONE);
        final String policyUrl = helper.getSavedString(AppConstants.POLICY_URL);
        // The policy row also needs a non-empty saved URL, so the click handler below never opens
        // an empty address.
        policyRow.setVisibility(gdpr != null && "1".equals(gdpr.getIsShowLegal()) && !policyUrl.isEmpty() ? View.VISIBLE : View.GONE);
        // gdpr comes from a Realm query and is only read above this line, before the instance is
        // closed.
        realm.close();

        policyRow.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl))));
        deleteDataRow.setOnClickListener(v -> helper.showConfirmDialog(this, this,
                getString(R.string.delete_my_data), getString(R.string.delete_my_data_confirm),
                getString(R.string.yes), getString(R.string.no), new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The delete request carries the current switch choices plus the delete
                        // flag set to "1".
                        BodyParameterClass body = consent();
                        body.is_attendee_can_request_delete_data = "1";
                        send("update_user_consent", body);
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
        // The listeners are attached before the first load, so the reply's setChecked calls reach
        // onCheckedChanged; the isPressed test there keeps those calls from being sent.
        attendeeSwitch.setOnCheckedChangeListener(this);
        chatSwitch.setOnCheckedChangeListener(this);
        meetingSwitch.setOnCheckedChangeListener(this);

        // The first load sends only the fields that the BodyParameterClass(helper) constructor
        // fills.
        send("get_user_consent", new BodyParameterClass(helper));
    }

    /** Only the user's own taps are sent, not the switches set from a reply. */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Without this test, each reply's setChecked would send another update, and that update's
        // reply would set the switches again.
        if (button.isPressed()) {
            send("update_user_consent", consent());
        }
    }

    /** The switches' choices, "1" for opted out. */
    private BodyParameterClass consent() {
        BodyParameterClass body = new BodyParameterClass(helper);
        // Example: attendee checked, chat and meeting unchecked gives "1", "0", "0".
        body.is_opt_out_attendee = attendeeSwitch.isChecked() ? "1" : "0";
        body.is_opt_out_chat = chatSwitch.isChecked() ? "1" : "0";
        body.is_opt_out_meeting = meetingSwitch.isChecked() ? "1" : "0";
        return body;
    }

    /** Sends the request and shows the user's choices of its reply. */
    private void send(final String name, BodyParameterClass body) {
        final Activity activity = this;
        // When offline, only a toast is shown and no request is made, so the switches keep their
        // current state.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showToast(null, getString(R.string.internet_err));
            return;
        }
        ApiClient2.getInstance(this).postRequest(this, name, body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse reply) {
                // A null reply is dropped without any message.
                if (reply == null) {
                    return;
                }
                // A null status or any status other than 200 goes to handleErrorStatus. Both
                // values are turned into strings, so a null one becomes "null".
                if (reply.getStatus() == null || reply.getStatus() != 200) {
                    helper.handleErrorStatus(activity, activity, "" + reply.getStatus(), "" + reply.getMessage());
                    return;
                }
                // This is the user's own gdpr from the reply, not the event's settings that set
                // row visibility.
                Gdpr mine = reply.getData() == null ? null : reply.getData().getGdpr();
                if (mine != null) {
                    attendeeSwitch.setChecked("1".equals(mine.getIs_opt_out_attendee()));
                    chatSwitch.setChecked("1".equals(mine.getIsOptOutChat()));
                    meetingSwitch.setChecked("1".equals(mine.getIsOptOutMeeting()));
                }
                // The initial load shows no toast; each update shows the server's message.
                if (!name.equals("get_user_consent")) {
                    helper.showToast(null, reply.getMessage());
                }
            }
        });
    }
}
