package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

/**
 * The event's terms (TERMS_URL from the state call), shown on the first launch while they are
 * pending. Accepting marks the app as launched before, so they are not asked again, and goes on
 * with the start; declining closes the app, and they are asked on the next launch.
 */
public class TermsAndConditionsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GeneralHelper helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_terms_conditions);

        WebView terms = findViewById(R.id.wvTerms);
        TextView noTerms = findViewById(R.id.tvTermsEmpty);
        Button accept = findViewById(R.id.btnAcceptTerms);
        Button decline = findViewById(R.id.btnDeclineTerms);

        String url = helper.getSavedString(AppConstants.TERMS_URL);
        if (url.isEmpty()) {
            terms.setVisibility(View.GONE);
            noTerms.setVisibility(View.VISIBLE);
        } else {
            terms.setWebViewClient(new WebViewClient());
            terms.loadUrl(url);
        }
        String color = helper.getSavedString(AppConstants.eventColor);
        if (color.startsWith("#")) {
            accept.setBackgroundColor(Color.parseColor(color));
        }

        accept.setOnClickListener(v -> {
            helper.saveBoolean(AppConstants.KEY_LAUNCHED_BEFORE, true);
            IntroductionActivity.continueStart(TermsAndConditionsActivity.this);
            finish();
        });
        decline.setOnClickListener(v -> finishAffinity());
    }
}
