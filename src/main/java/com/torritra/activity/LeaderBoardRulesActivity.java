/*
 * Fetches the points rules through ApiClient2 and turns each returned item into one inflated row
 * in a vertical list. A progress bar shows while the call runs. One text view is reused for the
 * offline, empty and failure messages. onCreate colours and wires the toolbar, then calls load
 * once; nothing on the screen reloads the list afterwards.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.torritra.reponsemodels.MainResponse;

/**
 * How the leaderboard's points are earned: the organiser's rules ("leader_board_rules"), one row
 * per action with its points. Opened from the leaderboard with its "title".
 */
public class LeaderBoardRulesActivity extends AppCompatActivity {
    /**
     * Kept for the whole screen: load builds the request body from it and colours each row's
     * points with the saved event colour.
     */
    private GeneralHelper helper;
    private LinearLayout rules;
    private ProgressBar progressBar;
    private TextView emptyText;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_leaderboard_rules);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView title = findViewById(R.id.toolbar_title);
        String heading = getIntent().getStringExtra("title");
        // With a "title" extra of "Quiz A" the heading reads as the rules string, then " - Quiz
        // A"; with a null or empty extra only the rules string is shown.
        title.setText(getString(R.string.leaderboard_rules) + (heading != null && !heading.isEmpty() ? " - " + heading : ""));
        rules = findViewById(R.id.linRules);
        progressBar = findViewById(R.id.progressBar);
        emptyText = findViewById(R.id.txtEmpty);
        load();
    }

    private void load() {
        // When offline, the message shows and the method returns before the progress bar appears,
        // so no request is sent and nothing retries.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            emptyText.setText(R.string.internet_err);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClient2.getInstance(this).postRequest(this, "leader_board_rules", new BodyParameterClass(helper), new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                progressBar.setVisibility(View.GONE);
                // The list is cleared before rows are added, so a reply replaces any rows already
                // shown instead of appending to them.
                rules.removeAllViews();
                // The null check on the status comes before the comparison with 200 so that a
                // missing status is never unboxed. Any other status, or a missing list, adds no
                // rows and falls through to the empty message.
                if (response != null && response.getStatus() != null && response.getStatus() == 200
                        && response.getData() != null && response.getData().getListItems() != null) {
                    for (com.torritra.reponsemodels.List rule : response.getData().getListItems()) {
                        // Inflating against the list without attaching gives the row the list's
                        // layout params; it is added explicitly once both texts are set.
                        View row = LayoutInflater.from(LeaderBoardRulesActivity.this).inflate(R.layout.item_leaderboard_rule, rules, false);
                        ((TextView) row.findViewById(R.id.txtRuleTitle)).setText(rule.getTitle());
                        TextView points = row.findViewById(R.id.txtRulePoints);
                        points.setText(rule.getCaption());
                        points.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        rules.addView(row);
                    }
                }
                // The empty text is always set; only its visibility depends on the row count. So a
                // 200 reply with an empty list and a non-200 reply both show the no-rules message.
                emptyText.setText(R.string.no_rules);
                emptyText.setVisibility(rules.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String message) {
                progressBar.setVisibility(View.GONE);
                emptyText.setText(R.string.something_went_wrong);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
