package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

/**
 * Shown once in preview mode (isPreviewApp "YES"): tells that this is a preview of the event app;
 * going on marks it shown and starts the app again from the splash, which then loads the event.
 */
public class PreviewAppActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GeneralHelper helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_preview_app);

        Button open = findViewById(R.id.btnPreviewContinue);
        String color = helper.getSavedString(AppConstants.eventColor);
        if (color.startsWith("#")) {
            open.setBackgroundColor(Color.parseColor(color));
        }
        open.setOnClickListener(v -> {
            helper.saveBoolean(AppConstants.KEY_PREVIEW_SHOWN, true);
            startActivity(new Intent(PreviewAppActivity.this, SplashActivity.class));
            finish();
        });
    }
}
