package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.application.ChatApplication;
import com.torritra.fragment.EventFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

/**
 * A contest leaderboard on its own screen: EventFragment opened as "LeaderBoardActivity", which
 * asks for "contest_quiz_leader_board" when a quiz's "contestId" comes with it and for
 * "contest_leader_board" (all contests) otherwise. Opened from the contests screen, a quiz and
 * notifications (type 10, with the contest's "id" and "contest_type").
 */
public class LeaderBoardActivity extends AppCompatActivity {
    private String cameFrom = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralHelper helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_leaderboard);
        // The fragment shows its own toolbar in place of this one.
        Toolbar toolbar = findViewById(R.id.toolbar_placeholder);
        setSupportActionBar(toolbar);

        String title = getString(R.string.contest_leaderboard), contestId = "", showWinnerAnimation = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title", title);
            cameFrom = extras.getString("camefrom", "");
            contestId = extras.getString("contestId", "");
            if (extras.getString("id", "").length() > 0 && "QUIZ_CONTEST".equalsIgnoreCase(extras.getString("contest_type", ""))) {
                contestId = extras.getString("id", "");
                title = getString(R.string.quiz_leaderboard);
            }
            showWinnerAnimation = extras.getString("show_winner_animation", "");
            if (extras.getString("event_id", "").length() > 0) {
                helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                helper.saveString(AppConstants.eventId, extras.getString("event_id", ""));
            }
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_body, EventFragment.newInstance(title, "LeaderBoardActivity", -1, -1, contestId, showWinnerAnimation))
                    .commit();
        }
    }

    /** Opened alone from a notification, back goes to the hub. */
    @Override
    public void onBackPressed() {
        String current = LeaderBoardActivity.class.getName();
        if (cameFrom.startsWith("NotificationScreenPush")
                && ((ChatApplication) getApplication()).getTopTorritraActivity(current).equalsIgnoreCase(current)) {
            finishAffinity();
            startActivity(new Intent(this, MainActivityWithSidePanel.class));
        } else {
            super.onBackPressed();
        }
    }
}
