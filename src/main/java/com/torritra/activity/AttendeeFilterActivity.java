/*
 * Shows a screen for choosing attendee or feed filters and a sort order, keeping the user's edits
 * in "_tmp" preference keys until Apply copies them to the saved keys. onCreate reads the colours,
 * the calling screen, the member group id and a serialized list of filter fields from the intent,
 * then calls setupViews. setupViews finds the views, copies each saved selection into its "_tmp"
 * key and paints icons, checkboxes and sort cards from saved state. Selections come back through
 * onSelectionsChanged and onAttendeeFilterChanged, which the activity exposes through two public
 * static listener fields. onClick switches the sort cards, tracking the choice in selectedSort,
 * and on Apply writes flags, sort and id arrays through GeneralHelper and tells each fragment
 * callback captured at creation whether any filter is now active.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.fields.FilterFieldAdapter;
import app.profile.contest.FilterSelectionListener;

import com.torritra.fragment.AttendeeFragment;
import com.torritra.fragment.EventFeedFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.FilterDataStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.FilterField;
import com.torritra.reponsemodels.FilterData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles its own card and Apply clicks, and implements both selection listener types so that
 * other screens holding the static listener fields can report changes to it. Leaving without Apply
 * writes nothing to the saved keys.
 */
public class AttendeeFilterActivity extends AppCompatActivity implements
        View.OnClickListener, AttendeeFilterDetail.FilterDetailListener, FilterSelectionListener {



    /**
     * Set to false when the sort card is switched on, either from a saved "2" or by a tap, and set
     * back to true by any tap on the recent card. While it is true and sortDirection is 1, a tap
     * on a highlighted sort card changes nothing.
     */
    boolean sortDefault = true;
    /**
     * True while the sort card holds an ascending or descending choice. A tap on a highlighted
     * sort card acts only when this is set.
     */
    boolean sortActive;
    /**
     * Sort code written to "selected_sort" on Apply. "" means no sort, "1" means recent (or by
     * likes in feed mode), "2" means ascending (or by comments in feed mode) and "3" means
     * descending.
     */
    private String selectedSort = "";
    private LinearLayout industriesLayout, organizationsLayout, designationsLayout, interestsLayout;
    private LinearLayout recentFilterLayout, sortFilterLayout, sortByLikeLayout, sortByCommentLayout;
    private CardView recentFilterCard, sortFilterCard, sortByLikeCard, sortByCommentCard;
    private ImageView industriesIcon, organizationsIcon, designationsIcon, interestsIcon;
    private ImageView recentFilterIcon, sortFilterIcon, sortByLikeIcon, sortByCommentIcon;
    private TextView industryText;
    /**
     * Read from AppConstants.eventColor in onCreate before setupViews runs. It is passed to
     * Color.parseColor in many places, so it must be a colour string that method accepts, such as
     * "#3F51B5".
     */
    private String primaryColor;
    private String statusBarColor;
    private GeneralHelper helper;
    /**
     * Set to 1 when the next tap on a highlighted sort card would move to descending, and to 0
     * when the next tap would clear the sort.
     */
    private int sortDirection = 1;
    private LinearLayout tagsLayout;
    private ImageView tagsIcon;
    private Typeface typeface;
    private TextView
            recentFilterText,
            sortFilterText,
            sortByLikeText,
            sortByCommentText,
            filterByHead,
            sortByHead,
            advanceFilterHead;
    private TextView interestHeading;
    /**
     * These four names are set only when onSelectionsChanged receives a non-empty value, and are
     * read only by its log line.
     */
    private String industryName;
    private String interestName;
    private String designationName;
    private String organisationName;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Built in setupViews. It is shared by all four checkboxes so that they have the same grey and
     * event-colour states.
     */
    private ColorStateList checkBoxTint;
    private AppCompatCheckBox peopleViewedCheckBox, myConnectionsCheckBox, myFavouritesCheckBox, activeUsersCheckBox;
    /**
     * These four flags mirror the checkboxes through their change listeners. Apply writes each one
     * as "1" or "0" to its filter_* key.
     */
    private boolean peopleViewedChecked = false;
    private boolean myConnectionChecked = false;
    private boolean favouritesChecked = false;
    private boolean activeUsersChecked = false;
    /**
     * Taken from the "cameFrom" extra. The value "feed_advance_filter" switches the screen to feed
     * mode, which has its own like/comment sort row and a tags row, and hides the attendee rows.
     */
    private String cameFromScreen = "";
    /**
     * Taken from the "attendee_member_grp_id" extra. It is forwarded to the designation,
     * organisation and interest detail screens, but not to the industry screen.
     */
    private String memberGroupId = "";
    private LinearLayout sortByMainLayout;
    private LinearLayout filterByMainLayout;
    private LinearLayout sortByMainFeedLayout;
    private RecyclerView filtersList;
    private LinearLayout filtersLayout, activeUserLayout;
    private View tagsDivider, industriesDivider, organisersDivider, designationDivider, activeUserDivider;
    private Button applyButton;
    private NestedScrollView nestedScrollView;
    /**
     * Holds helper.getShowOnlyLoggedInUsers(). The value 1 hides the active-users row.
     */
    private int userType = 0;
    private FilterFieldAdapter filterAdapter;

    /**
     * Copied in onCreate from AttendeeFragment.sFilterListener. While it is null, Apply skips all
     * attendee saving.
     */
    private FilterCallback attendeeFilterCallback;
    /**
     * Copied in onCreate from EventFeedFragment.currentListener. While it is null, Apply skips the
     * feed tag commit.
     */
    private FilterCallback feedFilterCallback;
    /**
     * Points at the most recently created instance of this activity, set in onCreate.
     */
    public static AttendeeFilterDetail.FilterDetailListener filterDetailListener;
    public static FilterSelectionListener filterChangeListener;
    /**
     * Replaced by the intent's "filters" extra when that extra is present. An empty list, together
     * with hidden tags, industries and interests rows, hides the whole advanced filter section.
     */
    private List<FilterField> filterFields = new ArrayList<>();

    /**
     * Builds and paints the whole screen. It must run after onCreate has set helper, typeface,
     * primaryColor and cameFromScreen, because it reads all of them. It also overwrites every
     * "_tmp" key with the saved value, so each new opening of the screen discards any uncommitted
     * edits.
     */
    private void setupViews() {

        toolbar = findViewById(R.id.toolbar_filter);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.filters));
        toolbarTitle.setTypeface(typeface);
        industryText = findViewById(R.id.tvIndustry);

        industriesIcon = findViewById(R.id.ivIndustries);
        designationsIcon = findViewById(R.id.ivDesignations);
        organizationsIcon = findViewById(R.id.ivOrganizations);
        interestsIcon = findViewById(R.id.ivInterests);
        recentFilterIcon = findViewById(R.id.ivRecentFilter);
        sortFilterIcon = findViewById(R.id.ivSortFilter);
        sortByLikeIcon = findViewById(R.id.ivSortByLike);
        sortByCommentIcon = findViewById(R.id.ivSortByComment);
        filtersLayout = findViewById(R.id.linFilters);
        activeUserLayout = findViewById(R.id.linActiveUser);
        activeUserDivider = findViewById(R.id.activeUserDivider);
        nestedScrollView = findViewById(R.id.nestedScroll);
        filtersList = findViewById(R.id.filters);
        // The list gets its own layout manager but has nested scrolling turned off, so it scrolls
        // together with the surrounding NestedScrollView instead of on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        filtersList.setLayoutManager(layoutManager);
        filtersList.setNestedScrollingEnabled(false);
        // The shared FilterDataStore is loaded before the adapter is built;
        // onAttendeeFilterChanged later writes to the same store.
        FilterDataStore.getInstance(getApplicationContext()).load();
        if (filterFields != null || filterFields.size() > 0) {
            filterAdapter = new FilterFieldAdapter(this, getApplicationContext(), filterFields);
            filtersList.setAdapter(filterAdapter);
        }
        applyButton = findViewById(R.id.btnApply);
        setSupportActionBar(toolbar);
        // The back arrow drawable is tinted white with SRC_IN so that it shows on the toolbar's
        // event colour.
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        backArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(primaryColor));
        // The toolbar back button closes the screen with the slide_close exit animation; the 0
        // means no enter animation for the screen underneath. Like the back key, it writes no
        // selections.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_close);
            }
        });


        recentFilterCard = findViewById(R.id.cardRecentFilter);
        sortFilterCard = findViewById(R.id.cardSortFilter);
        recentFilterLayout = findViewById(R.id.linearRecentFilter);
        sortFilterLayout = findViewById(R.id.linearSortFilter);
        sortByLikeLayout = findViewById(R.id.linearSortByLike);
        sortByCommentLayout = findViewById(R.id.linearSortByComment);
        recentFilterText = findViewById(R.id.tvRecentFilter);
        sortFilterText = findViewById(R.id.tvSortFilter);
        filterByHead = findViewById(R.id.tvFilterByHead);
        sortByHead = findViewById(R.id.tvSortByHead);
        advanceFilterHead = findViewById(R.id.tvAdvanceFilterHead);
        sortByLikeText = findViewById(R.id.tvSortByLike);
        sortByCommentText = findViewById(R.id.tvSortByComment);
        recentFilterCard = findViewById(R.id.cardRecentFilter);
        sortFilterCard = findViewById(R.id.cardSortFilter);
        sortByCommentCard = findViewById(R.id.cardSortByComment);
        sortByLikeCard = findViewById(R.id.cardSortByLike);
        industriesLayout = findViewById(R.id.linearIndustries);
        organizationsLayout = findViewById(R.id.linearOrganizations);
        designationsLayout = findViewById(R.id.linearDesignations);
        interestsLayout = findViewById(R.id.linearInterests);
        interestHeading = findViewById(R.id.txtInterestHeading);
        tagsLayout = findViewById(R.id.linearTags);
        tagsIcon = findViewById(R.id.ivTags);
        interestHeading = findViewById(R.id.txtInterestHeading);
        peopleViewedCheckBox = findViewById(R.id.cbPeopleWhoViewedMe);
        myConnectionsCheckBox = findViewById(R.id.cbMyConnections);
        myFavouritesCheckBox = findViewById(R.id.cbMyFavourites);
        activeUsersCheckBox = findViewById(R.id.cbActiveUsers);
        sortByMainLayout = findViewById(R.id.linearSortByMain);
        sortByMainFeedLayout = findViewById(R.id.linearSortByMainFeed);
        filterByMainLayout = findViewById(R.id.linearFilterByMain);
        tagsDivider = findViewById(R.id.viewTags);
        industriesDivider = findViewById(R.id.underIndustries);
        organisersDivider = findViewById(R.id.underOrganisers);
        designationDivider = findViewById(R.id.underDesignation);

        activeUserLayout = findViewById(R.id.linActiveUser);
        activeUserDivider = findViewById(R.id.activeUserDivider);

        // The active-users row and its divider are hidden when the value is 1 and shown for any
        // other value.
        userType = helper.getShowOnlyLoggedInUsers();
        if (userType == 1) {
            activeUserLayout.setVisibility(View.GONE);
            activeUserDivider.setVisibility(View.GONE);
        } else {
            activeUserLayout.setVisibility(View.VISIBLE);
            activeUserDivider.setVisibility(View.VISIBLE);
        }



        userType = helper.getShowOnlyLoggedInUsers();
        if (userType == 1) {
            activeUserLayout.setVisibility(View.GONE);
            activeUserDivider.setVisibility(View.GONE);
        } else {
            activeUserLayout.setVisibility(View.VISIBLE);
            activeUserDivider.setVisibility(View.VISIBLE);
        }

        // Feed mode hides the attendee sort row, the filter-by checkboxes and the industry,
        // organisation, designation and interest rows with their dividers, and shows the feed sort
        // row and the tags row. It first resets the like and comment cards to neutral, and the
        // saved sort is applied to them near the end of this method.
        if (cameFromScreen.equalsIgnoreCase("feed_advance_filter")) {
            sortByMainLayout.setVisibility(View.GONE);
            sortByMainFeedLayout.setVisibility(View.VISIBLE);
            filterByMainLayout.setVisibility(View.GONE);
            filterByHead.setVisibility(View.VISIBLE);
            sortByHead.setVisibility(View.VISIBLE);
            advanceFilterHead.setVisibility(View.GONE);
            industriesLayout.setVisibility(View.GONE);
            organizationsLayout.setVisibility(View.GONE);
            designationsLayout.setVisibility(View.GONE);
            interestsLayout.setVisibility(View.GONE);
            tagsDivider.setVisibility(View.GONE);
            industriesDivider.setVisibility(View.GONE);
            organisersDivider.setVisibility(View.GONE);
            designationDivider.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
            sortByCommentIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP);
            // View.setBackground exists from API 16 (JELLY_BEAN) on, which is why every background
            // change here sits behind this version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sortByCommentLayout.setBackground(null);
            }
            sortByCommentText.setTextColor(getResources().getColor(R.color.textPrimary));
            sortByLikeIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sortByLikeLayout.setBackground(null);
            }
            sortByLikeText.setTextColor(getResources().getColor(R.color.textPrimary));

        }

        // Opens the custom tag screen marked as type "FEED". In feed mode it also passes the
        // current "_tmp" tag selection, so that the tag screen can start from the uncommitted
        // choice.
        tagsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AttendeeFilterActivity.this, CustomTagFilterActivity.class);
                intent.putExtra("cameFrom", cameFromScreen);
                intent.putExtra("title", getResources().getString(R.string.tags));
                intent.putExtra("type", "FEED");
                if (cameFromScreen.equalsIgnoreCase("feed_advance_filter")) {
                    intent.putExtra("selectedCategoryIds", helper.getSavedString("selected_feed_custom_tag_tmp"));
                }
                startActivity(intent);
            }
        });

        applyButton.setBackgroundColor(Color.parseColor(primaryColor));
        // Each saved selection is copied into its "_tmp" twin. The icon checks below and the Apply
        // handler read the "_tmp" keys, and Apply copies them back, so leaving without Apply keeps
        // the saved keys as they were.
        helper.saveString("selected_feed_custom_tag_tmp", helper.getSavedString("selected_feed_custom_tag"));
        helper.saveString("industry_ids_tmp", helper.getSavedString("industry_ids"));
        helper.saveString("interests_ids_tmp", helper.getSavedString("interests_ids"));
        helper.saveString("designation_ids_tmp", helper.getSavedString("designation_ids"));
        helper.saveString("attendee_industry_ids_tmp", helper.getSavedString("attendee_industry_ids"));
        helper.saveString("organisation_ids_tmp", helper.getSavedString("organisation_ids"));

        // The interests row is shown unless "interest_is_active" equals "NO" in any letter case,
        // or the screen is in feed mode.
        if (!helper.getSavedString("interest_is_active").equalsIgnoreCase("NO") && !cameFromScreen.equalsIgnoreCase("feed_advance_filter")) {
            interestsLayout.setVisibility(View.VISIBLE);
        } else {
            interestsLayout.setVisibility(View.GONE);
        }
        interestHeading.setText(helper.getSavedString("interest_name"));
        industriesLayout.setOnClickListener(this);
        organizationsLayout.setOnClickListener(this);
        designationsLayout.setOnClickListener(this);
        interestsLayout.setOnClickListener(this);
        recentFilterCard.setOnClickListener(this);
        sortFilterCard.setOnClickListener(this);
        sortByLikeCard.setOnClickListener(this);
        sortByCommentCard.setOnClickListener(this);
        applyButton.setOnClickListener(this);


        // Unchecked boxes are drawn grey and checked boxes in the saved event colour. The first
        // row uses the negated state_checked attribute, so it matches only unchecked boxes.
        checkBoxTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.parseColor("#BDBDBD"),
                        Color.parseColor(helper.getSavedString(AppConstants.eventColor))
                }
        );

        // CompoundButtonCompat applies the tint list on old API levels as well as new ones.
        CompoundButtonCompat.setButtonTintList(peopleViewedCheckBox, checkBoxTint);
        CompoundButtonCompat.setButtonTintList(myConnectionsCheckBox, checkBoxTint);
        CompoundButtonCompat.setButtonTintList(myFavouritesCheckBox, checkBoxTint);
        CompoundButtonCompat.setButtonTintList(activeUsersCheckBox, checkBoxTint);

        // These listeners are registered before the saved flags are restored below. Any setChecked
        // call that changes a box's state therefore also updates the matching boolean field.
        peopleViewedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                peopleViewedChecked = isChecked;
            }
        });

        myConnectionsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myConnectionChecked = isChecked;
            }
        });

        myFavouritesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                favouritesChecked = isChecked;
            }
        });

        activeUsersCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                activeUsersChecked = isChecked;
            }
        });

        // The industries row follows the same rule as the interests row, using
        // "industry_is_active".
        if (!helper.getSavedString("industry_is_active").equalsIgnoreCase("NO") && !cameFromScreen.equalsIgnoreCase("feed_advance_filter")) {
            industriesLayout.setVisibility(View.VISIBLE);
        } else {
            industriesLayout.setVisibility(View.GONE);
        }
        industryText.setText(helper.getSavedString("industry_name"));

        // Only the exact string "1" (or a letter-case variant of it) checks a box. An empty or
        // missing value leaves the box unchecked, and the field stays at the false value set in
        // onCreate.
        if (helper.getSavedString("filter_people_viewed").equalsIgnoreCase("1")) {
            peopleViewedCheckBox.setChecked(true);
        } else {
            peopleViewedCheckBox.setChecked(false);
        }

        if (helper.getSavedString("filter_my_connection").equalsIgnoreCase("1")) {
            myConnectionsCheckBox.setChecked(true);
        } else {
            myConnectionsCheckBox.setChecked(false);
        }

        if (helper.getSavedString("filter_my_favourites").equalsIgnoreCase("1")) {
            myFavouritesCheckBox.setChecked(true);
        } else {
            myFavouritesCheckBox.setChecked(false);
        }

        if (helper.getSavedString("filter_active_users").equalsIgnoreCase("1")) {
            activeUsersCheckBox.setChecked(true);
        } else {
            activeUsersCheckBox.setChecked(false);
        }


        // An icon is drawn in the event colour when its "_tmp" key is neither empty nor the text
        // "[]". For example, "[3,7]" gives primaryColor, while "" or "[]" gives textPrimary.
        if (!helper.getSavedString("industry_ids_tmp").isEmpty() && !helper.getSavedString("industry_ids_tmp").equals("[]")) {
            industriesIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            industriesIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        // The interests icon follows "attendee_industry_ids_tmp", not "interests_ids_tmp".
        if (!helper.getSavedString("attendee_industry_ids_tmp").isEmpty() && !helper.getSavedString("attendee_industry_ids_tmp").equals("[]")) {
            interestsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            interestsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        if (!helper.getSavedString("designation_ids_tmp").isEmpty() && !helper.getSavedString("designation_ids_tmp").equals("[]")) {
            designationsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            designationsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        if (!helper.getSavedString("organisation_ids_tmp").isEmpty() && !helper.getSavedString("organisation_ids_tmp").equals("[]")) {
            organizationsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            organizationsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        if (!helper.getSavedString("selected_feed_custom_tag_tmp").isEmpty() && !helper.getSavedString("selected_feed_custom_tag_tmp").equals("[]")) {
            tagsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            tagsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }


        // The saved sort is restored here. "1" highlights the recent card. "2" highlights the sort
        // card with the ascending arrow and sets sortActive while clearing sortDefault. "3" shows
        // the descending arrow with sortDirection 0. Any other value leaves both cards neutral and
        // selectedSort as "".
        if (helper.getSavedString("selected_sort").equalsIgnoreCase("1")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                recentFilterLayout.setBackground(getResources().getDrawable(R.drawable.card_border));
                sortFilterLayout.setBackground(null);
            }
            recentFilterIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
            sortFilterIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
            recentFilterText.setTextColor(Color.parseColor(primaryColor));
            sortFilterText.setTextColor(getResources().getColor(R.color.event_feed_recently_joined));
            selectedSort = "1";
        } else if (helper.getSavedString("selected_sort").equalsIgnoreCase("2")) {
            sortActive = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sortFilterLayout.setBackground(getResources().getDrawable(R.drawable.card_border));
                recentFilterLayout.setBackground(null);
            }
            sortFilterIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
            recentFilterIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
            sortFilterText.setTextColor(Color.parseColor(primaryColor));
            recentFilterText.setTextColor(getResources().getColor(R.color.textPrimary));
            sortFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_sort_asc));
            sortDefault = false;
            selectedSort = "2";
        } else if (helper.getSavedString("selected_sort").equalsIgnoreCase("3")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sortFilterLayout.setBackground(getResources().getDrawable(R.drawable.card_border));
                recentFilterLayout.setBackground(null);
            }
            sortFilterIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
            recentFilterIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
            sortFilterText.setTextColor(Color.parseColor(primaryColor));
            recentFilterText.setTextColor(getResources().getColor(R.color.textPrimary));
            sortDirection = 0;
            sortFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_sort_desc));
            sortActive = true;
            selectedSort = "3";
        }

        // The advanced section is hidden only when the tags, industries and interests rows are all
        // gone and there are no filter fields. Otherwise it is shown, with its heading hidden in
        // feed mode. For example, feed mode always shows the tags row, so this section stays
        // visible without a heading.
        if (tagsLayout.getVisibility() == View.GONE && industriesLayout.getVisibility() == View.GONE
                && interestsLayout.getVisibility() == View.GONE && filterFields.size() == 0) {
            advanceFilterHead.setVisibility(View.GONE);
            filtersLayout.setVisibility(View.GONE);
        } else {
            if (cameFromScreen.equalsIgnoreCase("feed_advance_filter")) {
                advanceFilterHead.setVisibility(View.GONE);
            } else {
                advanceFilterHead.setVisibility(View.VISIBLE);
            }
            filtersLayout.setVisibility(View.VISIBLE);
        }

        // With no network, the filter-by and advanced sections are hidden whatever was decided
        // above. The sort sections stay visible.
        if (!NetworkUtils.isNetworkAvailable(AttendeeFilterActivity.this)){
            filterByHead.setVisibility(View.GONE);
            filterByMainLayout.setVisibility(View.GONE);
            advanceFilterHead.setVisibility(View.GONE);
            filtersLayout.setVisibility(View.GONE);
        }
        // Feed mode maps the saved "1" to the like card and "2" to the comment card, overwriting
        // selectedSort set by the attendee block above. A saved "3" matches neither branch here,
        // so selectedSort keeps the "3" set above.
        if (cameFromScreen.equalsIgnoreCase("feed_advance_filter")) {
            if (helper.getSavedString("selected_sort").equalsIgnoreCase("1")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The cast requires card_border to inflate as a GradientDrawable. Its stroke
                    // is then redrawn 1dp wide in the event colour.
                    sortByLikeLayout.setBackground(getResources().getDrawable(R.drawable.card_border));
                    ((GradientDrawable) sortByLikeLayout.getBackground()).setStroke((int) getResources().getDimension(R.dimen._1dp),
                            Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    sortByCommentLayout.setBackground(null);
                }
                sortByLikeIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
                sortByCommentIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP);
                sortByLikeText.setTextColor(Color.parseColor(primaryColor));
                sortByCommentText.setTextColor(getResources().getColor(R.color.textPrimary));
                selectedSort = "1";
            } else if (helper.getSavedString("selected_sort").equalsIgnoreCase("2")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    sortByCommentLayout.setBackground(getResources().getDrawable(R.drawable.card_border));
                    ((GradientDrawable) sortByCommentLayout.getBackground()).setStroke((int) getResources().getDimension(R.dimen._1dp),
                            Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    sortByLikeLayout.setBackground(null);
                }
                sortByCommentIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_ATOP);
                sortByLikeIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
                sortByCommentText.setTextColor(Color.parseColor(primaryColor));
                sortByLikeText.setTextColor(getResources().getColor(R.color.textPrimary));
                selectedSort = "2";
            }
        }

    }

    /**
     * Stores one custom field choice in the FilterDataStore under the "ATTENDEE" group; Apply
     * later reads this group back to decide "YES" or "NO". The last argument is false exactly when
     * name is empty. name must not be null, because equalsIgnoreCase is called on it. The adapter
     * is then redrawn so that the list shows the stored state.
     */
    @Override
    public void onAttendeeFilterChanged(String name, String id, String type) {
        FilterDataStore.getInstance(getApplicationContext()).saveFilter(
                "ATTENDEE",
                id,
                name,
                type,
                !name.equalsIgnoreCase("")
        );
       if (filterAdapter != null)
            filterAdapter.notifyDataSetChanged();
    }



    /**
     * For each non-empty name it stores the name and tints the icon. An empty name leaves the
     * earlier stored name in place. The "_tmp" checks that follow repaint all five icons
     * afterwards, so only those checks decide the final tint. All four arguments must be non-null,
     * because isEmpty is called on each.
     */
    @Override
    public void onSelectionsChanged(String industryName, String interestName,
                                    String designationName, String organisationName) {
        if (!industryName.isEmpty()) {
            this.industryName = industryName;
            industriesIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            industriesIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }
        if (!interestName.isEmpty()) {
            this.interestName = interestName;
            interestsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            interestsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }
        if (!designationName.isEmpty()) {
            this.designationName = designationName;
            designationsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            designationsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }
        if (!organisationName.isEmpty()) {
            this.organisationName = organisationName;
            organizationsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            organizationsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }
        // The saved temporary selections decide the final icon tint
        if (!helper.getSavedString("industry_ids_tmp").isEmpty() && !helper.getSavedString("industry_ids_tmp").equals("[]")) {
            industriesIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            industriesIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        if (!helper.getSavedString("attendee_industry_ids_tmp").isEmpty() && !helper.getSavedString("attendee_industry_ids_tmp").equals("[]")) {
            interestsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            interestsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        if (!helper.getSavedString("designation_ids_tmp").isEmpty() && !helper.getSavedString("designation_ids_tmp").equals("[]")) {
            designationsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            designationsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        if (!helper.getSavedString("organisation_ids_tmp").isEmpty() && !helper.getSavedString("organisation_ids_tmp").equals("[]")) {
            organizationsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            organizationsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        if (!helper.getSavedString("selected_feed_custom_tag_tmp").isEmpty() && !helper.getSavedString("selected_feed_custom_tag_tmp").equals("[]")) {
            tagsIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
        } else {
            tagsIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        // Fields that were never set print as "null" in this line.
        System.out.println("Something with industry - " + this.industryName
                + "interest - " + this.interestName + " --  desgination -- " + this.designationName + " -- organisation -- " + this.organisationName);
    }




    /**
     * The base context is wrapped before the activity is created, so resources are loaded in the
     * saved language from the start.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * Leaves without copying any "_tmp" key to its saved key, so the uncommitted choices are
     * dropped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            // Apply commits the choices and then closes the screen. The attendee part runs only
            // when an attendee callback was captured in onCreate.
            case R.id.btnApply:
                if (attendeeFilterCallback != null) {
                    // selectedSort is written first, so that the "selected_sort" read in the check
                    // below returns this new value.
                    helper.saveString("selected_sort", selectedSort);
                    if (peopleViewedChecked) {
                        helper.saveString("filter_people_viewed", "1");
                    } else {
                        helper.saveString("filter_people_viewed", "0");
                    }

                    if (myConnectionChecked) {
                        helper.saveString("filter_my_connection", "1");
                    } else {
                        helper.saveString("filter_my_connection", "0");
                    }

                    if (favouritesChecked) {
                        helper.saveString("filter_my_favourites", "1");
                    } else {
                        helper.saveString("filter_my_favourites", "0");
                    }

                    if (activeUsersChecked) {
                        helper.saveString("filter_active_users", "1");
                    } else {
                        helper.saveString("filter_active_users", "0");
                    }

                    // Each non-empty "_tmp" string is parsed as a JSON array. An empty array
                    // clears the saved key to "", and any other array copies the "_tmp" text
                    // unchanged. For example, "[]" saves "" and "[4,9]" saves "[4,9]". An empty
                    // "_tmp" string leaves the saved key untouched.
                    if (helper.getSavedString("industry_ids_tmp") != null
                            && !helper.getSavedString("industry_ids_tmp").isEmpty()) {

                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(helper.getSavedString("industry_ids_tmp"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonArray.length() <= 0) {
                            helper.saveString("industry_ids", "");
                        } else {
                            helper.saveString("industry_ids", helper.getSavedString("industry_ids_tmp"));
                        }

                    }

                    // "interests_ids" is committed in the same way, but it does not take part in
                    // the "YES"/"NO" check below.
                    if (helper.getSavedString("interests_ids_tmp") != null
                            && !helper.getSavedString("interests_ids_tmp").isEmpty()) {

                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(helper.getSavedString("interests_ids_tmp"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonArray.length() <= 0) {
                            helper.saveString("interests_ids", "");
                        } else {
                            helper.saveString("interests_ids", helper.getSavedString("interests_ids_tmp"));
                        }

                    }

                    if (helper.getSavedString("designation_ids_tmp") != null
                            && !helper.getSavedString("designation_ids_tmp").isEmpty()) {

                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(helper.getSavedString("designation_ids_tmp"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonArray.length() <= 0) {
                            helper.saveString("designation_ids", "");
                        } else {
                            helper.saveString("designation_ids", helper.getSavedString("designation_ids_tmp"));
                        }

                    }

                    if (helper.getSavedString("attendee_industry_ids_tmp") != null
                            && !helper.getSavedString("attendee_industry_ids_tmp").isEmpty()) {

                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(helper.getSavedString("attendee_industry_ids_tmp"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonArray.length() <= 0) {
                            helper.saveString("attendee_industry_ids", "");
                        } else {
                            helper.saveString("attendee_industry_ids", helper.getSavedString("attendee_industry_ids_tmp"));
                        }

                    }

                    if (helper.getSavedString("organisation_ids_tmp") != null
                            && !helper.getSavedString("organisation_ids_tmp").isEmpty()) {

                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(helper.getSavedString("organisation_ids_tmp"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonArray.length() <= 0) {
                            helper.saveString("organisation_ids", "");
                        } else {
                            helper.saveString("organisation_ids", helper.getSavedString("organisation_ids_tmp"));
                        }

                    }



                    // The store is refreshed before reading, so that choices saved through
                    // onAttendeeFilterChanged are counted.
                    FilterDataStore dataStore = FilterDataStore.getInstance(getApplicationContext());
                    dataStore.refresh();
                    List<FilterData> attendeeFilters = dataStore.getFilters("ATTENDEE");

                    // The callback gets "NO" only when the sort is "", all four flags are "0", all
                    // four id keys are "" and there are no stored ATTENDEE filters. For example,
                    // ticking only "my connections" saves "1" and makes it "YES".
                    if (helper.getSavedString("selected_sort").equalsIgnoreCase("")
                            && helper.getSavedString("filter_people_viewed").equalsIgnoreCase("0")
                            && helper.getSavedString("filter_my_favourites").equalsIgnoreCase("0")
                            && helper.getSavedString("filter_active_users").equalsIgnoreCase("0")
                            && helper.getSavedString("filter_my_connection").equalsIgnoreCase("0")
                            && helper.getSavedString("industry_ids").equalsIgnoreCase("")
                            && helper.getSavedString("attendee_industry_ids").equalsIgnoreCase("")
                            && helper.getSavedString("designation_ids").equalsIgnoreCase("")
                            && helper.getSavedString("organisation_ids").equalsIgnoreCase("")
                            && (attendeeFilters == null || attendeeFilters.size() <= 0)) {
                        attendeeFilterCallback.setFilterApplied("NO");
                    } else {
                        attendeeFilterCallback.setFilterApplied("YES");
                    }

                }
                // This part runs independently of the attendee part, so when both callbacks were
                // captured, both are told.
                if (feedFilterCallback != null) {
                    helper.saveString("selected_sort", selectedSort);

                    // Any non-empty "_tmp" tag text, including "[]", is copied as is. An empty one
                    // clears the saved tags to "".
                    if (helper.getSavedString("selected_feed_custom_tag_tmp") != null
                            && !helper.getSavedString("selected_feed_custom_tag_tmp").equalsIgnoreCase("")) {
                        helper.saveString("selected_feed_custom_tag", helper.getSavedString("selected_feed_custom_tag_tmp"));
                    } else {
                        helper.saveString("selected_feed_custom_tag", "");
                    }

                    // The feed check also reads the attendee id keys, which this part does not
                    // commit itself. The comparisons are against "" only.
                    if (helper.getSavedString("industry_ids").equalsIgnoreCase("")
                            && helper.getSavedString("attendee_industry_ids").equalsIgnoreCase("")
                            && helper.getSavedString("selected_sort").equalsIgnoreCase("")
                            && helper.getSavedString("designation_ids").equalsIgnoreCase("")
                            && helper.getSavedString("organisation_ids").equalsIgnoreCase("")
                            && helper.getSavedString("selected_feed_custom_tag").equalsIgnoreCase("")) {
                        feedFilterCallback.setFilterApplied("NO");
                    } else {
                        feedFilterCallback.setFilterApplied("YES");
                    }
                }
                // The screen closes after Apply even when neither callback was captured, in which
                // case nothing was saved.
                finish();
                break;

            // The recent card works as a toggle. Selecting it clears the sort card and sets "1",
            // and deselecting it sets "". Both paths set sortDefault back to true and leave
            // sortActive and sortDirection as they were.
            case R.id.cardRecentFilter:
                if (recentFilterLayout.getBackground() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recentFilterLayout.setBackground(getResources().getDrawable(R.drawable.card_border));
                        ((GradientDrawable) recentFilterLayout.getBackground()).setStroke((int) getResources().getDimension(R.dimen._1dp),
                                Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        sortFilterLayout.setBackground(null);
                    }
                    recentFilterIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
                    sortFilterIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
                    recentFilterText.setTextColor(Color.parseColor(primaryColor));
                    sortFilterText.setTextColor(getResources().getColor(R.color.event_feed_recently_joined));
                    selectedSort = "1";
                } else {
                    recentFilterIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        recentFilterLayout.setBackground(null);
                    }
                    recentFilterText.setTextColor(getResources().getColor(R.color.textPrimary));
                    selectedSort = "";
                }
                sortDefault = true;
                break;

            case R.id.cardSortFilter:
                // Cycles through ascending, descending and no sorting
                if (sortFilterLayout.getBackground() == null) {
                    // Trace starting from a neutral card. Tap 1 lands here and sets ascending "2"
                    // with sortDirection 1 and sortDefault false. Tap 2 moves to descending "3"
                    // with sortDirection 0. Tap 3 clears the card to "" and sets sortActive false.
                    // Tap 4 starts over here.
                    sortActive = true;
                    sortDirection = 1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sortFilterLayout.setBackground(getResources().getDrawable(R.drawable.card_border));
                        ((GradientDrawable) sortFilterLayout.getBackground()).setStroke((int) getResources().getDimension(R.dimen._1dp),
                                Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        recentFilterLayout.setBackground(null);
                    }
                    sortFilterIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
                    recentFilterIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
                    sortFilterText.setTextColor(Color.parseColor(primaryColor));
                    recentFilterText.setTextColor(getResources().getColor(R.color.textPrimary));
                    sortFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_sort_asc));
                    sortDefault = false;
                    selectedSort = "2";
                } else {
                    // A highlighted card with sortActive false, or with sortDirection 1 while
                    // sortDefault is still true, ignores the tap.
                    if (sortActive) {
                        if (sortDirection == 1) {
                            if (!sortDefault) {
                                sortDirection = 0;
                                sortFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_sort_desc));
                                sortActive = true;
                                selectedSort = "3";
                            }
                        } else {
                            sortDirection = 1;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // The colour resets sit inside the version check together with the
                                // background reset.
                                sortFilterLayout.setBackground(null);
                                sortFilterIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
                                sortFilterText.setTextColor(getResources().getColor(R.color.textPrimary));

                            }
                            sortFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_sort_asc));
                            sortActive = false;
                            sortDefault = false;
                            selectedSort = "";
                        }
                    }
                }
                break;

            // The feed "by likes" card is a toggle between "1" and "". Selecting it clears the
            // comment card.
            case R.id.cardSortByLike:
                if (sortByLikeLayout.getBackground() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sortByLikeLayout.setBackground(getResources().getDrawable(R.drawable.card_border));
                        ((GradientDrawable) sortByLikeLayout.getBackground()).setStroke((int) getResources().getDimension(R.dimen._1dp),
                                Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        sortByCommentLayout.setBackground(null);
                    }
                    sortByLikeIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_IN);
                    sortByCommentIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP);
                    sortByLikeText.setTextColor(Color.parseColor(primaryColor));
                    sortByCommentText.setTextColor(getResources().getColor(R.color.textPrimary));
                    selectedSort = "1";
                } else {
                    sortByLikeIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sortByLikeLayout.setBackground(null);
                    }
                    sortByLikeText.setTextColor(getResources().getColor(R.color.textPrimary));
                    selectedSort = "";
                }
                break;

            // The feed "by comments" card is a toggle between "2" and "". Selecting it clears the
            // like card.
            case R.id.cardSortByComment:
                if (sortByCommentLayout.getBackground() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sortByCommentLayout.setBackground(getResources().getDrawable(R.drawable.card_border));
                        ((GradientDrawable) sortByCommentLayout.getBackground()).setStroke((int) getResources().getDimension(R.dimen._1dp),
                                Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        sortByLikeLayout.setBackground(null);
                    }
                    sortByCommentIcon.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_ATOP);
                    sortByLikeIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
                    sortByCommentText.setTextColor(Color.parseColor(primaryColor));
                    sortByLikeText.setTextColor(getResources().getColor(R.color.textPrimary));
                    selectedSort = "2";
                } else {
                    sortByCommentIcon.setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sortByCommentLayout.setBackground(null);
                    }
                    sortByCommentText.setTextColor(getResources().getColor(R.color.textPrimary));
                    selectedSort = "";
                }
                break;

            // Each row opens AttendeeFilterDetail with a "selectedFilter" key naming the category.
            // Industry is the only one sent without the member group id.
            case R.id.linearIndustries:
                intent = new Intent(this, AttendeeFilterDetail.class);
                intent.putExtra("selectedFilter", "industry");
                startActivity(intent);
                break;

            case R.id.linearDesignations:
                intent = new Intent(this, AttendeeFilterDetail.class);
                intent.putExtra("selectedFilter", "designation");
                intent.putExtra("attendee_member_grp_id", memberGroupId);
                startActivity(intent);
                break;

            case R.id.linearOrganizations:
                intent = new Intent(this, AttendeeFilterDetail.class);
                intent.putExtra("selectedFilter", "organisation");
                intent.putExtra("attendee_member_grp_id", memberGroupId);
                startActivity(intent);
                break;

            case R.id.linearInterests:
                intent = new Intent(this, AttendeeFilterDetail.class);
                intent.putExtra("selectedFilter", "interest");
                intent.putExtra("attendee_member_grp_id", memberGroupId);
                startActivity(intent);
                break;

        }
    }

    /**
     * Order matters here. The locale is set before inflation, the listener fields and callbacks
     * are set, and helper, typeface and colours are read before setupViews uses them. The
     * selection fields are reset before setupViews restores them from the saved keys.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so any locale change it makes is in place when the
        // layout is inflated.
        GeneralHelper generalHelper = new GeneralHelper(this);
        generalHelper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_filter);

        // Both static fields are set to this instance each time the screen is created, replacing
        // any earlier instance.
        filterDetailListener = this;
        filterChangeListener = this;

        // Each callback is captured once, here. If a fragment's static field is null at this
        // moment, that fragment's part of Apply stays skipped for the whole life of this screen.
        FilterCallback attendeeFragmentListener = AttendeeFragment.sFilterListener;
        if (attendeeFragmentListener != null) {
            attendeeFilterCallback = attendeeFragmentListener;
        }

        FilterCallback feedFragmentListener = EventFeedFragment.currentListener;
        if (feedFragmentListener != null) {
            feedFilterCallback = feedFragmentListener;
        }

        helper = new GeneralHelper(getApplicationContext());
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        primaryColor = helper.getSavedString(AppConstants.eventColor);
        statusBarColor = helper.getSavedString(AppConstants.statusBarColor);
        // The window draws the system bar backgrounds and lays out full screen. From Lollipop on,
        // translucent status is cleared and the status bar gets the saved colour, which must be a
        // string that Color.parseColor accepts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(statusBarColor));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // The sort and flags start empty or false; setupViews then sets them from the saved keys.
        selectedSort = "";
        peopleViewedChecked = false;
        myConnectionChecked = false;
        favouritesChecked = false;
        activeUsersChecked = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each extra is read only when it is present, so a missing extra keeps the field
            // default set above.
            if (bundle.get("attendee_member_grp_id") != null) {
                memberGroupId = bundle.getString("attendee_member_grp_id", "");
            }
            if (bundle.get("cameFrom") != null) {
                cameFromScreen = bundle.getString("cameFrom", "");
            }
            if (bundle.get("type") != null) {
                bundle.getString("type", "");
            }
            // The "filters" extra must hold an ArrayList of FilterField, because it is cast to
            // that type.
            if (bundle.get("filters") != null) {
                filterFields = (ArrayList<FilterField>) bundle.getSerializable("filters");
            }
        }
        setupViews();
    }

    /**
     * The locale is applied again, and the tag icon is repainted when returning from the tag
     * screen. An empty "_tmp" tag string removes the tint. Any other value, including "[]", tints
     * the icon with the event colour using the SRC_ATOP mode of setColorFilter(int).
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);
        if (tagsIcon != null) {
            if (helper.getSavedString("selected_feed_custom_tag_tmp").equalsIgnoreCase("")) {
                tagsIcon.setColorFilter(null);
            } else {
                tagsIcon.setColorFilter(Color.parseColor(new GeneralHelper(this).getSavedString(AppConstants.eventColor)));
            }
        }

    }

    /**
     * Implemented by the fragments captured in onCreate. Apply passes "YES" when any filter or
     * sort remains set and "NO" otherwise.
     */
    public interface FilterCallback {
        void setFilterApplied(String applied);
    }
}
