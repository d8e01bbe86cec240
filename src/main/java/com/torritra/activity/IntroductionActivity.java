package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import io.realm.Realm;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The first launch's welcome (after the language choice, if any): the event's logo, name and
 * dates from the cached state; "Get started" goes on with the start as a first launch does:
 * terms pending, then login when the event requires it, onboarding, or the main screen.
 */
public class IntroductionActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralHelper helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_introduction);

        TextView name = findViewById(R.id.tvIntroEventName);
        TextView dates = findViewById(R.id.tvIntroDates);
        ImageView logo = findViewById(R.id.ivIntroLogo);
        Button start = findViewById(R.id.btnIntroContinue);

        Realm realm = Realm.getDefaultInstance();
        StateCallResponse state = realm.where(StateCallResponse.class).findFirst();
        if (state != null && state.getData() != null) {
            name.setText(state.getData().getEventName());
            dates.setText(eventDates(helper, state.getData().getEvent_start_time_milli(), state.getData().getEvent_end_time_milli()));
        }
        realm.close();
        String logoName = helper.getSavedString(AppConstants.EVENT_LOGO);
        if (!logoName.isEmpty()) {
            Glide.with(this).load(AppConstants.logoUrl + helper.getSavedString(AppConstants.organizerId) + "/300/" + logoName).into(logo);
        }
        String color = helper.getSavedString(AppConstants.eventColor);
        if (color.startsWith("#")) {
            start.setBackgroundColor(Color.parseColor(color));
        }
        start.setOnClickListener(v -> {
            continueStart(IntroductionActivity.this);
            finish();
        });
    }

    /** "start – end" in the event's time zone, or "" when the times are missing. */
    private static String eventDates(GeneralHelper helper, String startMillis, String endMillis) {
        try {
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            String zone = helper.getSavedString(AppConstants.timezoneName);
            if (!zone.isEmpty()) {
                format.setTimeZone(TimeZone.getTimeZone(zone));
            }
            String start = format.format(new Date(Long.parseLong(startMillis)));
            String end = format.format(new Date(Long.parseLong(endMillis)));
            return start.equals(end) ? start : start + " – " + end;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Goes on with a first launch as the splash screen does: the terms while they are pending,
     * else (now launched before) login when the event requires it and the user is logged out,
     * else onboarding or the main screen.
     */
    public static void continueStart(Activity activity) {
        GeneralHelper helper = new GeneralHelper(activity);
        if (!helper.getSavedBoolean(AppConstants.KEY_LAUNCHED_BEFORE) && helper.getSavedString(AppConstants.IS_TERMS_APP).equals("1")) {
            activity.startActivity(new Intent(activity, TermsAndConditionsActivity.class));
            return;
        }
        helper.saveBoolean(AppConstants.KEY_LAUNCHED_BEFORE, true);
        if (!helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedString(AppConstants.KEY_LOGIN_REQUIRED).equalsIgnoreCase("YES")) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            LoginActivity.openHome(activity);
        }
    }
}
