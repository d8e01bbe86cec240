/*
 * Connects three notification rows to PushNotificationsActivity; each row passes its channel name
 * as the "cameFrom" extra, so one screen serves push, SMS and email. The SMS row is hidden when
 * the saved event id equals AppConstants.codeFirst, ignoring case. Its click listener is still
 * set, but a row that is GONE cannot be tapped.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

/**
 * The notification settings (from the drawer's settings button, the notification centre's menu
 * and the settings screen, camefrom "NotificationSettings"): one row per channel, each opening
 * PushNotificationsActivity for it. SMS is not offered for the main event, as in SettingsFragment.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralHelper helper = new GeneralHelper(this);
        // The locale is applied again to this activity after the base context already got the
        // saved language.
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_notification_settings);
        // The saved event colour string is parsed once and used for the status bar and the
        // toolbar.
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        getWindow().setStatusBarColor(color);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.notification_settings);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        findViewById(R.id.linSmsNotification).setVisibility(
                helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst) ? View.GONE : View.VISIBLE);
        openOnClick(R.id.linPushNotification, "pushnotification");
        openOnClick(R.id.linSmsNotification, "smsnotification");
        openOnClick(R.id.linEmailNotification, "emailnotification");
    }

    /**
     * Each call gives the row its own fixed channel, which is captured by the click lambda.
     */
    private void openOnClick(int rowId, final String channel) {
        findViewById(rowId).setOnClickListener(v -> {
            Intent intent = new Intent(this, PushNotificationsActivity.class);
            intent.putExtra("cameFrom", channel);
            startActivity(intent);
        });
    }
}
