/*
 * Reads the filter kind and the member group from the intent, colours the toolbar, progress bar
 * and Done button with the saved event colour, and requests the choices for that kind. When the
 * choices arrive, the ids already saved under the kind's working-copy key become names, and the
 * list adapter is built with those names preselected; taps come back through onTagSelected. Picks
 * are kept by name, and done maps the names back to ids in the order of the choices before saving
 * and reporting them. A missing network, a failed or non-"200" reply, or an empty list shows the
 * empty view and hides Done, so nothing is saved.
 */
package com.torritra.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.List;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.profile.fields.TagListAdapter;

/**
 * Picks the industries, designations, organisations or interests (extra "selectedFilter") the
 * attendee list is filtered by. The choices come from "attendee_filter_list" (for the member group
 * of the extra "attendee_member_grp_id", if any); Done saves the picked ids, as a JSON array, in
 * the filter screen's working copy ("industry_ids_tmp", "designation_ids_tmp",
 * "organisation_ids_tmp", or for interests "attendee_industry_ids_tmp", the key the attendee list
 * sends as its interest ids) and tells the filter screen the picked names.
 */
public class AttendeeFilterDetail extends AppCompatActivity implements TagListAdapter.TagSelectionListener {

    /** Hears the names picked on this screen; the other kinds are "". */
    public interface FilterDetailListener {
        void onSelectionsChanged(String industryName, String interestName, String designationName, String organisationName);
    }

    /**
     * Choices from the last successful reply, in the order the server sent them; the row type List
     * is the imported model class, which is why java.util.List is written out in full.
     */
    private final java.util.List<List> choices = new ArrayList<>();
    /**
     * Names currently picked, passed to TagListAdapter; a pick is known by its name, not its id,
     * so two choices with the same name are picked together.
     */
    private final java.util.List<String> selectedNames = new ArrayList<>();
    private GeneralHelper helper;
    /**
     * Stays "" unless the extra is present; it decides the title, the request type, the ids key
     * and which listener argument receives the names.
     */
    private String selectedFilter = "";
    /**
     * Stays "" when the extra is absent; it is sent as sidebar_id.
     */
    private String memberGroupId = "";
    private TagListAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_attendee_filter_detail);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedFilter = extras.getString("selectedFilter", "");
            memberGroupId = extras.getString("attendee_member_grp_id", "");
        }

        String color = helper.getSavedString(AppConstants.eventColor);
        Toolbar toolbar = findViewById(R.id.toolbar_filter);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setBackgroundColor(Color.parseColor(color));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        title.setText(title());

        recyclerView = findViewById(R.id.rvFilterDetail);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        emptyLayout = findViewById(R.id.lin_no_search_result_found);
        emptyText = findViewById(R.id.txtEmpty);
        doneButton = findViewById(R.id.btnDone);
        doneButton.setBackgroundColor(Color.parseColor(color));
        doneButton.setOnClickListener(v -> done());

        loadChoices();
    }

    private String title() {
        // The industry and interest titles are labels read from saved settings; any kind not
        // matched falls back to the generic filters title.
        switch (selectedFilter) {
            case "industry":
                return helper.getSavedString("industry_name");
            case "interest":
                return helper.getSavedString("interest_name");
            case "designation":
                return getString(R.string.designation);
            case "organisation":
                return getString(R.string.organisation);
            default:
                return getString(R.string.filters);
        }
    }

    /** The working-copy key of the picked ids. */
    private String idsKey() {
        // Any kind not matched, "" included, reads and writes the organisation key.
        switch (selectedFilter) {
            case "industry":
                return "industry_ids_tmp";
            case "interest":
                return "attendee_industry_ids_tmp";
            case "designation":
                return "designation_ids_tmp";
            default:
                return "organisation_ids_tmp";
        }
    }

    private void loadChoices() {
        // Without a network no request is made, and the empty view shows the error with Done
        // hidden.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showEmpty(getString(R.string.internet_err));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        BodyParameterClass body = new BodyParameterClass(helper);
        body.type = selectedFilter;
        body.sidebar_id = memberGroupId;
        ApiClient3.getInstance(this).callApi("attendee_filter_list", body, new ApiCallback3() {
            @Override
            public void onSuccess(StateCallResponse response) {
                progressBar.setVisibility(View.GONE);
                // Only status "200" counts as success; for any other reply handleErrorStatus gets
                // the status and message as text, and a null reply shows an empty view with no
                // message.
                if (response == null || !"200".equals(response.getStatus())) {
                    if (response != null) {
                        helper.handleErrorStatus(AttendeeFilterDetail.this, AttendeeFilterDetail.this,
                                "" + response.getStatus(), "" + response.getMessage());
                    }
                    showEmpty("");
                    return;
                }
                // Cleared first so that a repeated load does not double the list.
                choices.clear();
                if (response.getData() != null && response.getData().getList() != null) {
                    choices.addAll(response.getData().getList());
                }
                java.util.List<String> savedIds = savedIds();
                selectedNames.clear();
                for (List choice : choices) {
                    // Ids are compared as text, so a saved JSON number 7, read back as "7",
                    // matches a choice whose id is 7.
                    if (savedIds.contains(String.valueOf(choice.getId()))) {
                        selectedNames.add(choice.getName());
                    }
                }
                // An empty list shows the empty view with no text.
                if (choices.isEmpty()) {
                    showEmpty("");
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each load with the preselected names; it also gets
                    // the empty view and the Done button.
                    adapter = new TagListAdapter(AttendeeFilterDetail.this, AttendeeFilterDetail.this, choices,
                            selectedNames, emptyLayout, doneButton);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(String message) {
                // showEmpty also hides the progress bar shown before the call.
                showEmpty(getString(R.string.internet_err));
            }
        });
    }

    private java.util.List<String> savedIds() {
        java.util.List<String> ids = new ArrayList<>();
        String saved = helper.getSavedString(idsKey());
        // An empty saved value means nothing is picked; text that is not a JSON array is logged
        // and treated the same way.
        if (!saved.isEmpty()) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    // optString turns a number into its text and gives "" for a missing entry.
                    ids.add(array.optString(i));
                }
            } catch (JSONException e) {
                helper.logDebug("AttendeeFilterDetail", "not a list of ids: " + saved);
            }
        }
        return ids;
    }

    private void showEmpty(String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setText(message);
        doneButton.setVisibility(View.GONE);
    }

    @Override
    public void onTagSelected(String name, boolean isSelected) {
        // Removing first keeps each name in the list at most once, however often its tag is
        // switched on.
        selectedNames.remove(name);
        if (isSelected) {
            selectedNames.add(name);
        }
    }

    /** Saves the picked ids in the working copy and tells the filter screen. */
    private void done() {
        // Ids are collected in the order of the choices, not the order they were picked; picked
        // names that match no current choice are dropped.
        JSONArray ids = new JSONArray();
        java.util.List<String> names = new ArrayList<>();
        for (List choice : choices) {
            if (selectedNames.contains(choice.getName())) {
                // put keeps the id's own type, so numeric ids are saved as a JSON array of numbers
                // such as [3,7].
                ids.put(choice.getId());
                names.add(choice.getName());
            }
        }
        // Overwrites the working copy even when nothing is picked, saving "[]".
        helper.saveString(idsKey(), ids.toString());
        String picked = TextUtils.join(", ", names);
        FilterDetailListener listener = AttendeeFilterActivity.filterDetailListener;
        if (listener != null) {
            // The names are joined with ", ", so two picks named A and B arrive as "A, B" in the
            // argument for the current kind.
            listener.onSelectionsChanged(selectedFilter.equals("industry") ? picked : "",
                    selectedFilter.equals("interest") ? picked : "",
                    selectedFilter.equals("designation") ? picked : "",
                    selectedFilter.equals("organisation") ? picked : "");
        }
        // Finishes whether or not a listener is set; the ids were saved either way.
        finish();
    }
}
