/*
 * Shows a contest document in a zoomable WebView under a toolbar coloured with the saved event
 * colour. onCreate first works out the address from the "url" and "typeOfDoc" extras, then starts
 * the load, and a progress bar stays visible until a page finishes loading.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

/**
 * A contest's rules document, opened with its "title", "url" and kind ("typeOfDoc": 2 a web link,
 * shown as it is; any other a file of the contest, under "contest_document/{event id}/").
 */
public class ContestDocumentActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralHelper helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_contest_document);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));

        String url = getIntent().getStringExtra("url");
        int type = getIntent().getIntExtra("typeOfDoc", -1);
        // A missing "url" becomes "", so the startsWith check below cannot throw.
        if (url == null) {
            url = "";
        }
        // With type 1 and "rules.pdf" for event 42, the address becomes IMAGE_BASE_URL +
        // "contest_document/42/rules.pdf". A value starting with "http" is loaded unchanged
        // whatever its type, and a missing "typeOfDoc" defaults to -1, so it is treated as a file.
        if (type != 2 && !url.startsWith("http")) {
            url = ApiClient.IMAGE_BASE_URL + "contest_document/" + helper.getSavedString(AppConstants.eventId) + "/" + url;
        }
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        WebView webView = findViewById(R.id.webDocument);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                // Only hides the bar, so running again for a later page does no harm.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }
}
