/*
 * Lists the people who liked a post, or one of its comments, from a single request with no paging.
 * onCreate sets up the toolbar and an inline adapter that reads the people list, then posts
 * "feed_like_list" with both ids from the intent. The callback refills that list from the first
 * feed of the reply, redraws the rows and shows the empty text when nobody is in it. The people
 * list is the only state the adapter and the callback share.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.LikedBy;

import java.util.ArrayList;
import java.util.List;

/**
 * Who liked a post ("feedId"), or a comment of it ("commentId"), from "feed_like_list".
 */
public class FeedLikeListActivity extends AppCompatActivity {
    /**
     * Filled only by the request's callback and read by the adapter; it is cleared before each
     * fill, so a failed reply leaves it empty and shows the empty text.
     */
    private final List<LikedBy> people = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        // Resources of this screen resolve through the context that
        // LocaleHelper.applySavedLanguage returns for the base.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_like_list);
        GeneralHelper helper = new GeneralHelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.likes);
        try {
            // Any RuntimeException from reading or parsing the saved colour is swallowed, so a
            // malformed value is treated the same way as a missing one.
            toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        } catch (RuntimeException ignored) {
            // no event colour saved yet: the theme's colour stays
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        ProgressBar progressBar = findViewById(R.id.progressBar);
        TextView empty = findViewById(R.id.txtEmpty);
        RecyclerView list = findViewById(R.id.recycleLikes);
        list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps each
                // inflated row.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_like, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                LikedBy person = people.get(position);
                // Null name parts become empty strings, so the trimmed join works for any mix:
                // first "Ann" with a null last name gives "Ann " trimmed to "Ann".
                String first = person.getFirstName() == null ? "" : person.getFirstName();
                String last = person.getLastName() == null ? "" : person.getLastName();
                ((TextView) holder.itemView.findViewById(R.id.txtLikeName)).setText((first + " " + last).trim());
                String thumb = person.getProfilePictures() == null ? null : person.getProfilePictures().getThumb();
                // A non-empty thumb name is loaded from profile/thumb/ under IMAGE_BASE_URL.
                // Otherwise getProfileImageUrl receives the upper-cased first letter and whether
                // there was a first name: "ann" passes "A" and true, and no first name passes ""
                // and false.
                String url = thumb != null && !thumb.isEmpty() ? ApiClient.IMAGE_BASE_URL + "profile/thumb/" + thumb
                        : GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, first.isEmpty() ? "" : first.substring(0, 1).toUpperCase(), !first.isEmpty());
                Glide.with(FeedLikeListActivity.this).load(url).into((ImageView) holder.itemView.findViewById(R.id.ivLikeUser));
            }

            @Override
            public int getItemCount() {
                return people.size();
            }
        };
        list.setAdapter(adapter);
        BodyParameterClass body = new BodyParameterClass(helper);
        body.feedId = getIntent().getStringExtra("feedId");
        // Both ids are sent as read from the intent; commentId is null when the screen was opened
        // for a post alone.
        body.commentId = getIntent().getStringExtra("commentId");
        progressBar.setVisibility(View.VISIBLE);
        ApiClient2.getInstance(this).postRequest(this, "feed_like_list", body, response -> {
            progressBar.setVisibility(View.GONE);
            people.clear();
            // Only the first feed of the reply carries the likes. A non-200 status, any missing
            // level or an empty feed list leaves the list empty.
            if (response != null && response.getStatus() != null && response.getStatus() == 200 && response.getData() != null
                    && response.getData().getFeeds() != null && !response.getData().getFeeds().isEmpty()
                    && response.getData().getFeeds().get(0).getLikedBy() != null) {
                people.addAll(response.getData().getFeeds().get(0).getLikedBy());
            }
            adapter.notifyDataSetChanged();
            empty.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
