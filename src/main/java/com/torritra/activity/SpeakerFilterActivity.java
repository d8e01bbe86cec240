/*
 * Edits the sort, category and custom-tag filter of the list named by the "camefrom" extra, and
 * keeps every choice in saved strings keyed by that list. onCreate works out the keys and copies
 * the applied tags into a _tmp key, which the tag screen is given. It also sets the sort choice
 * and, for speakers, builds category check boxes from the stored Realm speakers, while onResume
 * shows the tags held in the _tmp key. apply copies the controls and the _tmp tags into the real
 * keys and clear empties them; both then call the list back through a static listener held by its
 * fragment, and close. Leaving by the back arrow saves nothing but the _tmp copy.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.fragment.PeopleListFragment;
import com.torritra.fragment.ScheduleFragment;
import com.torritra.fragment.SponsorListFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerCategory;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sort and filter of a list, opened from its filter menu with "camefrom" (speaker_filter,
 * exhibitor_filter, custom_people_filter, sponsor_filter, custom_logo_filter or schedule_filter),
 * "title" and "type" (the custom-tag type: SPEAKER, EXHIBITOR, ...). Speakers and exhibitors can be
 * sorted (selected_*_sort: "1" A to Z, "2" Z to A, "3" as the organiser ordered them), speakers
 * filtered by category (selected_speaker_categories, ids joined by commas), and every list by its
 * custom tags, chosen in CustomTagFilterActivity (selected_*_custom_tag). Apply saves the choice and
 * tells the list "YES"; Clear empties it and tells the list "NO".
 */
public class SpeakerFilterActivity extends AppCompatActivity {

    /** The exhibitor list: its sort or filter changed. */
    public interface FavouriteListener {
        void onExhibitorSortApplied(String flag);
    }

    /** The speaker list: its sort or filter changed. */
    public interface SpeakerSortListener {
        void onSpeakerSortApplied(String flag);
    }

    /** The people list of a custom section: its filter changed. */
    public interface CustomPeopleSortListener {
        void onCustomPeopleSortApplied(String flag);
    }

    /** The sponsor list: its filter changed. */
    public interface SortConfirmListener {
        void onSortApplied(String isApplied);
    }

    /** The schedule, or a custom section with logos: its filter changed. */
    public interface FilterListener {
        /**
         * The schedule fragment and the sponsor fragment each hold their own static instance, and
         * notifyList chooses one by cameFrom.
         */
        void onFilterApplied(String applied);
    }

    private GeneralHelper generalHelper;
    /**
     * With an unknown or empty cameFrom, the keys use "feed" and notifyList calls no list.
     */
    private String cameFrom = "", title = "", type = "";
    /** The preference keys of this list: sort ("" when it has none), tags, and the tags being chosen. */
    private String sortKey = "", tagKey = "", tagTmpKey = "";
    private RadioGroup sortGroup;
    private LinearLayout categoryLayout;
    private TextView selectedTagsText;
    /**
     * One box per speaker category, its tag holding the category id; apply reads them in this
     * order.
     */
    private final List<CheckBox> categoryBoxes = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generalHelper = new GeneralHelper(getApplicationContext());
        setContentView(R.layout.activity_speaker_filter);
        // If there are no extras, all three values stay empty: no sort, no categories, "feed"
        // keys.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cameFrom = extras.getString("camefrom", "");
            title = extras.getString("title", "");
            type = extras.getString("type", "");
        }
        // For speaker_filter the keys are "selected_speaker_sort", "selected_speaker_custom_tag"
        // and "selected_speaker_custom_tag_tmp". Only speakers and exhibitors get a sort key; the
        // others keep "", which hides the sort section and makes apply and clear skip the sort.
        String origin = origin(cameFrom);
        if (cameFrom.equalsIgnoreCase("speaker_filter") || cameFrom.equalsIgnoreCase("exhibitor_filter")) {
            sortKey = "selected_" + origin + "_sort";
        }
        tagKey = "selected_" + origin + "_custom_tag";
        tagTmpKey = tagKey + "_tmp";
        // The tags start from the applied ones; the tag screen edits the _tmp copy.
        generalHelper.saveString(tagTmpKey, generalHelper.getSavedString(tagKey));

        // The saved event colour must parse, or Color.parseColor throws here.
        int accentColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(accentColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setText(getResources().getString(R.string.filter) + " " + title);

        sortGroup = findViewById(R.id.radioSort);
        View sortLayout = findViewById(R.id.linearSort);
        if (sortKey.isEmpty()) {
            sortLayout.setVisibility(View.GONE);
        } else {
            sortLayout.setVisibility(View.VISIBLE);
            String sort = generalHelper.getSavedString(sortKey);
            // Any saved value other than "1" or "2", including empty when nothing was saved yet,
            // checks Default, which apply stores as "3".
            sortGroup.check(sort.equals("1") ? R.id.radioSortAscending : sort.equals("2") ? R.id.radioSortDescending : R.id.radioSortDefault);
        }

        categoryLayout = findViewById(R.id.linearCategories);
        View categorySection = findViewById(R.id.linearCategorySection);
        // Only the speaker list has categories; for the others the section is hidden.
        List<SpeakerCategory> categories = cameFrom.equalsIgnoreCase("speaker_filter") ? speakerCategories() : new ArrayList<>();
        categorySection.setVisibility(categories.isEmpty() ? View.GONE : View.VISIBLE);
        // An empty saved string splits to [""]. That matches no box, since speakerCategories skips
        // empty ids, so every box starts unchecked.
        List<String> chosen = Arrays.asList(generalHelper.getSavedString("selected_speaker_categories").split(","));
        for (SpeakerCategory category : categories) {
            CheckBox box = new CheckBox(this);
            box.setText(category.getName());
            box.setTag(category.getId());
            box.setChecked(chosen.contains(category.getId()));
            categoryLayout.addView(box);
            categoryBoxes.add(box);
        }

        selectedTagsText = findViewById(R.id.tvSelectedTags);
        // The tag screen gets the current _tmp selection and the list's cameFrom, type and title;
        // onResume reads the _tmp key again when this screen is back in front.
        findViewById(R.id.linearCustomTags).setOnClickListener(v -> {
            Intent intent = new Intent(SpeakerFilterActivity.this, CustomTagFilterActivity.class);
            intent.putExtra("cameFrom", cameFrom);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
            intent.putExtra("selectedCategoryIds", generalHelper.getSavedString(tagTmpKey));
            startActivity(intent);
        });

        Button applyButton = findViewById(R.id.btnApplyFilter);
        applyButton.setBackgroundColor(accentColor);
        applyButton.setOnClickListener(v -> apply());
        findViewById(R.id.btnClearFilter).setOnClickListener(v -> clear());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the tag screen: show the tags chosen there.
        String tags = generalHelper.getSavedString(tagTmpKey);
        // An empty selection shows the "all" text; "a,b" is shown as "a, b".
        selectedTagsText.setText(tags.isEmpty() ? getResources().getString(R.string.all) : tags.replace(",", ", "));
    }

    /** The word the preference keys use for the list. */
    private static String origin(String cameFrom) {
        // The match is exact in case, unlike the equalsIgnoreCase checks in onCreate; any other
        // value gives "feed".
        switch (cameFrom) {
            case "speaker_filter":
                return "speaker";
            case "exhibitor_filter":
                return "exhibitor";
            case "sponsor_filter":
                return "sponsors";
            case "custom_people_filter":
                return "custom_people";
            case "custom_logo_filter":
                return "custom_logo";
            case "schedule_filter":
                return "schedule";
            default:
                return "feed";
        }
    }

    /** The categories of the event's stored speakers, in the order first met. */
    private List<SpeakerCategory> speakerCategories() {
        // The LinkedHashMap keeps the order in which categories are first met and drops repeated
        // ids. Speakers with a null or empty category id are skipped, and a missing name falls
        // back to the id. Only speakers of the saved event and organiser ids are read.
        Map<String, SpeakerCategory> categories = new LinkedHashMap<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Speaker> speakers = realm.where(Speaker.class)
                .equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId))
                .equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId))
                .findAll();
        for (Speaker speaker : speakers) {
            if (speaker.getCategoryId() != null && !speaker.getCategoryId().isEmpty()
                    && !categories.containsKey(speaker.getCategoryId())) {
                String name = speaker.getCategoryName() != null ? speaker.getCategoryName() : speaker.getCategoryId();
                categories.put(speaker.getCategoryId(), new SpeakerCategory(speaker.getCategoryId(), name));
            }
        }
        // The categories were built as new objects from values read before this, so they stay
        // usable once the Realm is closed.
        realm.close();
        return new ArrayList<>(categories.values());
    }

    private void apply() {
        if (!sortKey.isEmpty()) {
            // The checked radio id is mapped back to its code; with no button checked (-1), "3" is
            // saved.
            int checked = sortGroup.getCheckedRadioButtonId();
            generalHelper.saveString(sortKey, checked == R.id.radioSortAscending ? "1" : checked == R.id.radioSortDescending ? "2" : "3");
        }
        if (cameFrom.equalsIgnoreCase("speaker_filter")) {
            // Checked ids are joined with commas in box order: A (id 4) and C (id 9) checked with
            // B not checked gives "4,9", and none checked gives "".
            StringBuilder ids = new StringBuilder();
            for (CheckBox box : categoryBoxes) {
                if (box.isChecked()) {
                    ids.append(ids.length() > 0 ? "," : "").append(box.getTag());
                }
            }
            generalHelper.saveString("selected_speaker_categories", ids.toString());
        }
        // Only here do the tags chosen on the tag screen become the applied tags.
        generalHelper.saveString(tagKey, generalHelper.getSavedString(tagTmpKey));
        notifyList("YES");
        finish();
    }

    private void clear() {
        if (!sortKey.isEmpty()) {
            // The sort goes back to "3", the organiser's order, rather than being removed.
            generalHelper.saveString(sortKey, "3");
        }
        if (cameFrom.equalsIgnoreCase("speaker_filter")) {
            generalHelper.saveString("selected_speaker_categories", "");
        }
        // Both keys are emptied, so the next visit and the tag screen start with no tags.
        generalHelper.saveString(tagKey, "");
        generalHelper.saveString(tagTmpKey, "");
        notifyList("NO");
        finish();
    }

    /** Tells the list that opened this screen, through the listener it left for it. */
    private void notifyList(String applied) {
        // The list is found by an exact match on cameFrom. If that list's static listener is null,
        // nothing is told, and the screen still closes.
        switch (cameFrom) {
            case "speaker_filter":
                if (PeopleListFragment.speakerSortListener != null) {
                    PeopleListFragment.speakerSortListener.onSpeakerSortApplied(applied);
                }
                break;
            case "exhibitor_filter":
                if (PeopleListFragment.favouriteListener != null) {
                    PeopleListFragment.favouriteListener.onExhibitorSortApplied(applied);
                }
                break;
            case "custom_people_filter":
                if (PeopleListFragment.customPeopleSortListener != null) {
                    PeopleListFragment.customPeopleSortListener.onCustomPeopleSortApplied(applied);
                }
                break;
            case "sponsor_filter":
                if (SponsorListFragment.sortListener != null) {
                    SponsorListFragment.sortListener.onSortApplied(applied);
                }
                break;
            case "custom_logo_filter":
                if (SponsorListFragment.filterListener != null) {
                    SponsorListFragment.filterListener.onFilterApplied(applied);
                }
                break;
            case "schedule_filter":
                if (ScheduleFragment.filterListener != null) {
                    ScheduleFragment.filterListener.onFilterApplied(applied);
                }
                break;
            default:
                break;
        }
    }
}
