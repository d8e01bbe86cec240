package com.torritra.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.profile.fields.AgendaListAdapter;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.SpacingItemDecoration;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.ScrollEvents;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Speaker;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

// Speaker profile screen: contact details, tags and the agenda sessions the speaker is assigned to.
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollEvents.ScrollListener {

    private Toolbar toolbar;
    private TextView stallNumberText, locationText, titleText, categoryText, bioText, descriptionText2,
            emailText, phoneText, brochureText, nameText, tagHeader, rateSpeakerText,
            bookmarkText, takeNoteText, textHeadline, connectText, facebookButton, twitterButton,
            linkedinButton, venueLocationText;
    private ExpandableTextView descriptionText;
    private TextView descriptionLinkView;
    private View contactDivider,dividerBookmarkTakeNote,brochureDivider,ratingDivider;
    private LinearLayout tagsContainer, exhibitorInfoLayout, detailsLayout, agendaContainer, descriptionLayout, ratingLayout,
            contactLayout, bookmarkLayout, layoutEvent, layoutDetail,contactLayout2, attachmentLayout, contentLayout;
    private ImageView imageIcon, backButton, bookmarkIcon, profileImage, imageBadge,backgroundImage2,backgroundImage;
    public FlowLayout flowLayout;
    private float rating = 0;
    private RatingBar ratingBar;
    private String accentColor;
    private ExpandableGridView tagsGrid;
    private String cameFrom = "", moduleId = "";
    private List<Agenda> agendaList = new ArrayList<>();
    private AgendaListAdapter agendaAdapter;
    private Speaker speaker;
    private RecyclerView agendaRecyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private String assignId = "";
    private GeneralHelper generalHelper;
    private IndicatorDialog loadingDialog;
    private ApiClient2 apiClient;
    private ApiClient3 apiService;
    private BodyParameterClass bodyParameters;
    private Realm realm;

    /**
     * Call only after toolbar, generalHelper, cameFrom, moduleId, speaker and assignId are set.
     * This method reads all of them, and a null toolbar or generalHelper fails at once.
     */
    public void initViews() {
        // The title view is looked up inside the toolbar, not the activity layout.
        nameText = toolbar.findViewById(R.id.toolbar_title);
        exhibitorInfoLayout = findViewById(R.id.linearExhibitorInfo);
        detailsLayout = findViewById(R.id.linearSpeakerInfo);
        descriptionText = findViewById(R.id.expand_text_view);
        descriptionLinkView = findViewById(R.id.expandable_text);
        // Taps on the text itself do nothing, while links inside it stay clickable.
        descriptionLinkView.setClickable(false);
        descriptionLinkView.setLinksClickable(true);
        descriptionLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ratingDivider = findViewById(R.id.viewRating);
        ratingLayout = findViewById(R.id.linRating);
        ratingBar = findViewById(R.id.ratingBar1);
        profileImage = findViewById(R.id.ivLogo);
        imageBadge = findViewById(R.id.ivLogoRound);
        backgroundImage2 = findViewById(R.id.ivBackground);
        backButton = findViewById(R.id.ivBackButton);
        FrameLayout toolbarLayout = findViewById(R.id.frame_tool);
        LinearLayout shadowRoundLayout = findViewById(R.id.linearShadowRound);
        descriptionLayout = findViewById(R.id.linearLogoRound);
        agendaContainer = findViewById(R.id.linearAgenda);
        attachmentLayout = findViewById(R.id.linDescriptionAttachment);
        contentLayout = findViewById(R.id.linearLogo);
        backgroundImage = findViewById(R.id.toolbar_image);
        stallNumberText = (TextView) findViewById(R.id.tvExhibitionStallNumber);
        locationText = (TextView) findViewById(R.id.tvExhibitionLocation);
        imageIcon = (ImageView) findViewById(R.id.ivExhibitionLocation);
        venueLocationText = (TextView) findViewById(R.id.tvExhibitionVenueLocation);
        titleText = findViewById(R.id.tvTitle);
        rateSpeakerText = findViewById(R.id.txtRating);
        bookmarkIcon = findViewById(R.id.ivBookmark);
        bookmarkText = findViewById(R.id.tvBookmark);
        takeNoteText = findViewById(R.id.tvTakeNote);
        dividerBookmarkTakeNote = findViewById(R.id.dividerBookMarkTakeNote);
        contactLayout = findViewById(R.id.linearTakeNote);
        bookmarkLayout = findViewById(R.id.linearBookmark);
        layoutEvent = findViewById(R.id.linearOtherProfile);
        layoutDetail = findViewById(R.id.linearLocationAddress);
        emailText = findViewById(R.id.tvEmailID);
        facebookButton = findViewById(R.id.tvFacebook);
        twitterButton = findViewById(R.id.tvTwitter);
        connectText = findViewById(R.id.tvConnect);
        linkedinButton = findViewById(R.id.tvLinkedin);
        textHeadline = findViewById(R.id.tvWebsite);
        contactDivider = findViewById(R.id.viewEmailandPhone);
        LinearLayout profileContentLayout = findViewById(R.id.linProfileContent);
        contactLayout2 = findViewById(R.id.linProfileContact);
        phoneText = findViewById(R.id.tvPhone);
        brochureText = findViewById(R.id.tvAttachment);
        brochureDivider = findViewById(R.id.attachmentDivder);
        categoryText = findViewById(R.id.tvSpeakerInfo);
        bioText = findViewById(R.id.tvShortDesc);
        descriptionText2 = findViewById(R.id.tvDescription);
        tagsContainer = findViewById(R.id.linearTags);
        tagHeader = findViewById(R.id.tvTagHeader);
        tagsGrid = findViewById(R.id.gridTags);
        flowLayout = findViewById(R.id.flow);
        // Three stretched columns. setExpanded(true) is set so the grid sizes to all its tags
        // inside the scrolling page.
        tagsGrid.setExpanded(true);
        tagsGrid.setColumnWidth(GridView.AUTO_FIT);
        tagsGrid.setNumColumns(3);
        tagsGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // rating is 0 here, so the bar always starts empty.
        ratingBar.setRating(rating);
        apiClient = ApiClient2.getInstance(getApplicationContext());
        apiService=ApiClient3.getInstance(getApplicationContext());
        // The loading dialog cannot be dismissed by the user. It must be closed in code.
        loadingDialog = new IndicatorDialog(this, false);
        loadingDialog.setCancelable(false);
        bodyParameters = new BodyParameterClass(generalHelper);
        // Every Color.parseColor call in applyIconTint uses this stored value. It must be a colour
        // string parseColor accepts, such as "#1E88E5", or tinting throws.
        accentColor = generalHelper.getPreference(AppConstants.eventColor);
        agendaRecyclerView = findViewById(R.id.rvAgendaSpeaker);
        layoutManager = new WrapContentLinearLayoutManager(getApplicationContext());
        agendaRecyclerView.setLayoutManager(layoutManager);
        // Load the stored agenda sessions this speaker is assigned to
        if ((cameFrom.equalsIgnoreCase("SpeakerListFragmentAdapter")
                || moduleId.equalsIgnoreCase("19") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")) && speaker != null) {
            // An existing Realm instance is reused, and the default one is opened only when none
            // is held.
            if (realm == null) {
                realm = Realm.getDefaultInstance();
            }
            if (realm.N()) {
                realm.C();
            }
            realm.a();
            RealmQuery<Agenda> query = realm.where(Agenda.class);
            // Sessions are limited to the current event and organiser, using the ids in
            // preferences. assignId is compared with Case.INSENSITIVE, so differently cased ids
            // still match.
            query.b("eventId", generalHelper.getPreference(AppConstants.eventId));
            query.b("organiserId", generalHelper.getPreference(AppConstants.organizerId));
            query.a("speakers.assign_id", assignId, Case.INSENSITIVE);
            List<Agenda> agendas = query.d();
            // When nothing matches, agendaContainer keeps the visibility from the layout. The
            // adapter below is still attached, with an empty list.
            if (agendas != null && agendas.size() > 0) {
                // This appends without clearing. A second call to initViews would show each
                // session twice.
                agendaList.addAll((agendas));
                agendaContainer.setVisibility(View.VISIBLE);
            }
            realm.F();
            agendaAdapter = new AgendaListAdapter(SpeakerProfileActivity.this, null, getApplicationContext(), agendaList);
            agendaRecyclerView.setAdapter(agendaAdapter);
            // getDimension returns pixels as a float. The cast drops the fraction, so 8dp at
            // 2.625x density (21.0px) stays 21.
            agendaRecyclerView.a(new SpacingItemDecoration(
                    (int) getResources().getDimension(R.dimen._8dp), 1));
        }
    }

    /**
     * Run only after initViews, because accentColor is null until then.
     */
    public void applyIconTint() {

        stallNumberText.setTextColor(Color.parseColor(accentColor));
        categoryText.setTextColor(Color.parseColor(accentColor));

        Drawable[] emailDrawable = emailText.getCompoundDrawables();
        Drawable[] phoneDrawable = phoneText.getCompoundDrawables();
        Drawable[] attachmentDrawable = brochureText.getCompoundDrawables();
        imageIcon.setColorFilter(Color.parseColor(generalHelper.getPreference(AppConstants.eventColor)));


        // getCompoundDrawables always returns four slots (start/left, top, end/right, bottom), so
        // the email length also bounds the phone and attachment arrays. Empty slots are null and
        // are skipped.
        for (int i = 0; i < emailDrawable.length; i++) {
            if (emailDrawable[i] != null) {
                // SRC_IN keeps each icon's shape and replaces its pixels with the event colour.
                emailDrawable[i].setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
            }

            if (phoneDrawable[i] != null) {
                phoneDrawable[i].setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
            }

            if (attachmentDrawable[i] != null) {
                attachmentDrawable[i].setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
            }
        }
    }

}
