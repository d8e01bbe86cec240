/*
 * onCreate registers the static instance, styles the toolbar, builds the adapter over the people
 * list and loads the list once. Every outcome ends either with rows shown or with showEmpty giving
 * a reason. onBookmarkChanged then patches matching rows in place for as long as the screen is
 * open.
 */
package com.torritra.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.reponsemodels.MainResponse;

import app.profile.contest.BookmarkListener;
import app.profile.fields.AttendeeListAdapter;

import io.realm.RealmList;

/**
 * "People you should know": every person recommended to the user on an attendee's profile (the
 * profile shows the first five), from "user_interaction" for the targetId extra. The rows are the
 * attendee list's rows (profile, bookmark, menu); a bookmark changed on a profile opened from here
 * reaches the list through the static instance.
 */
public class PeopleYouShouldKnowActivity extends AppCompatActivity implements BookmarkListener {

    /** The open screen, for the profile screen to tell of bookmark changes; null when none is open. */
    public static BookmarkListener instance;

    /**
     * The screen owns this one RealmList and shares it with the adapter; it is cleared and
     * refilled, never replaced, so the adapter keeps seeing the current rows.
     */
    private final RealmList<Attendee> people = new RealmList<>();
    private GeneralHelper helper;
    private AttendeeListAdapter adapter;
    private ProgressBar progressBar;
    private TextView emptyText;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_people_you_should_know);
        // The instance is set before loading starts, and onDestroy clears it only if it still
        // points here.
        instance = this;

        // The extra may be null; loadPeople treats null and empty alike.
        String targetId = getIntent().getStringExtra("targetId");
        String color = helper.getSavedString(AppConstants.eventColor);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setBackgroundColor(Color.parseColor(color));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.people_you_should_know);
        title.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));

        progressBar = findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and paints it in the event colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        emptyText = findViewById(R.id.txtEmpty);
        recyclerView = findViewById(R.id.rvPeople);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter starts over the empty list, and rows appear when notifyDataSetChanged runs
        // after the reply.
        adapter = new AttendeeListAdapter(this, this, people);
        recyclerView.setAdapter(adapter);

        loadPeople(targetId);
    }

    private void loadPeople(String targetId) {
        // A missing target and no network end the same way, and the message decides which: a null
        // targetId while online shows "no people to suggest", while offline shows the internet
        // error whatever the target.
        if (targetId == null || targetId.isEmpty() || !NetworkUtils.isNetworkAvailable(this)) {
            showEmpty(getString(NetworkUtils.isNetworkAvailable(this) ? R.string.no_people_to_suggest : R.string.internet_err));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        BodyParameterClass body = new BodyParameterClass(helper);
        body.target = targetId;
        ApiClient2.getInstance(this).postRequest(this, "user_interaction", body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                progressBar.setVisibility(View.GONE);
                // The null check must come before != 200, so the boxed status is never unboxed
                // while null.
                if (mainResponse == null || mainResponse.getStatus() == null || mainResponse.getStatus() != 200) {
                    // A null reply has nothing to report. A non-null one goes to handleErrorStatus
                    // with its status and message turned into text, and a null value becomes
                    // "null".
                    if (mainResponse != null) {
                        helper.handleErrorStatus(PeopleYouShouldKnowActivity.this, PeopleYouShouldKnowActivity.this,
                                "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                    }
                    showEmpty(getString(R.string.no_people_to_suggest));
                    return;
                }
                // The earlier rows are dropped only once a 200 reply is in hand.
                people.clear();
                // A 200 reply with no data or no list leaves the list empty, and the empty message
                // is shown.
                if (mainResponse.getData() != null && mainResponse.getData().getRecomendedList() != null) {
                    people.addAll(mainResponse.getData().getRecomendedList());
                }
                adapter.notifyDataSetChanged();
                if (people.isEmpty()) {
                    showEmpty(getString(R.string.no_people_to_suggest));
                } else {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                progressBar.setVisibility(View.GONE);
                showEmpty(getString(R.string.internet_err));
            }
        });
    }

    private void showEmpty(String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(message);
    }

    /** A person's bookmark changed on their profile: their row shows the new state. */
    @Override
    public void onBookmarkChanged(String userType, String screen, int position, String id, String isFav) {
        // Only attendee bookmarks can match these rows, so other user types are ignored.
        if (!"ATTENDEE".equalsIgnoreCase(userType)) {
            return;
        }
        // Every row with the id is updated, not just the first. Ids are compared ignoring case,
        // and a row with no id never matches.
        for (int i = 0; i < people.size(); i++) {
            if (people.get(i).getId() != null && people.get(i).getId().equalsIgnoreCase(id)) {
                people.get(i).setIsFav(isFav);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
