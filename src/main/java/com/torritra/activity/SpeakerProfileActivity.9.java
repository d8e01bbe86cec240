package com.torritra.activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.HtmlTagHandler;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.ScrollEvents;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;
import app.profile.fields.AgendaListAdapter;
import app.profile.fields.TagAdapter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Speaker profile screen. It requests the "speaker" endpoint for the current speaker, fills the
 * header, bio, contact, social, rating, bookmark and tag views from the reply, and keeps Realm
 * records of the speaker and of each agenda-speaker pair.
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollEvents.ScrollListener {
    private Speaker speaker;
    public FlowLayout flowLayout;
    private String accentColor;
    private LinearLayout agendaContainer;
    private ImageView profileImage, imageBadge;
    private LinearLayout attachmentLayout, ratingLayout, tagsContainer, contactLayout2;
    private String speakerName = "";
    private TextView nameText, titleText, connectText, emailText, phoneText, rateSpeakerText, categoryText, bioText, descriptionText2, descriptionLinkView, brochureText;
    private ExpandableTextView descriptionText;
    private  View ratingDivider, contactDivider, brochureDivider;
    private String brochureUrl;
    private ExpandableGridView tagsGrid;
    private  TextView facebookButton, linkedinButton, twitterButton;
    private  TextView bookmarkText;
    private  ImageView bookmarkIcon;
    private  TextView subtitleText;
    private Realm realm;
    private ApiClient2 apiClient;

    /**
     * Starts as "" so the equals checks on it never meet null.
     */
    private String cameFrom = "";
    private List<Agenda> agendaList = new ArrayList<>();
    private AgendaListAdapter agendaAdapter;
    /**
     * Starts as ""; it is used as the key when looking up the stored speaker.
     */
    private String assignId = "";

    /**
     * Fetches the speaker and refreshes both the screen and the stored copies. Each optional field
     * that is null or empty hides its view and stores "" on the record.
     */
    public void loadSpeakerProfile() {
        // Nothing is requested, and no dialog is shown, unless a speaker is set and the network is
        // available.
        if (speaker != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            try {
                // Showing or dismissing a dialog on a finishing activity can throw. The check plus
                // the catch keeps a late call from crashing the screen.
                if(!isFinishing()){
                    loadingDialog.show();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // The id is sent as a string.
            bodyParameterClass.speaker_id = "" + speaker.getId();
            apiService.request("speaker", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onResponse(StateCallResponse stateCallResponse) {
                    try {
                        if(!isFinishing()){
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    if (stateCallResponse != null) {
                        // Status is compared as the string "200", ignoring case. Any other status
                        // goes to handleErrorStatus. A 200 with null data changes nothing on
                        // screen.
                        if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                            if (stateCallResponse.getData() != null) {
                                RealmList<Agenda> agendas = stateCallResponse.getData().getAgenda();
                                // The agenda section is touched only when the list is non-empty;
                                // otherwise the container keeps its current visibility.
                                if (agendas != null && stateCallResponse.getData().getAgenda().size() > 0) {
                                    if (realm.N()) {
                                        realm.C();
                                    }
                                    realm.a();
                                    realm.a(stateCallResponse.getData().getAgenda());
                                    realm.F();
                                    for (int i = 0; i < stateCallResponse.getData().getAgenda().size(); i++) {
                                        if (stateCallResponse.getData().getAgenda().get(i) != null && stateCallResponse.getData().getAgenda().get(i).getSpeakers() != null) {
                                            for (int j = 0; j < stateCallResponse.getData().getAgenda().get(i).getSpeakers().size(); j++) {
                                                // A pair is skipped when the speaker entry, the
                                                // agenda _id or the assign id is null, because the
                                                // combined key needs both ids.
                                                if (stateCallResponse.getData().getAgenda().get(i).getSpeakers().get(j) != null && stateCallResponse.getData().getAgenda().get(i).get_id() != null && stateCallResponse.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id() != null) {
                                                    // Key: the agenda id followed by the speaker's assign id
                                                    String speakerIdCommaSeperated = stateCallResponse.getData().getAgenda().get(i).get_id() + stateCallResponse.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id();
                                                    if (realm.N()) {
                                                        realm.C();
                                                    }
                                                    realm.a();
                                                    // The match needs the combined key plus the current
                                                    // event and organizer ids from preferences, so the
                                                    // same pair under another event is a separate
                                                    // record.
                                                    RealmQuery<SpeakerAgendaModel> query = realm.c(SpeakerAgendaModel.class);
                                                    query.b("agenda_speaker_id", speakerIdCommaSeperated);
                                                    query.b("event_id", generalHelper.getStringPreference(AppConstants.eventId));
                                                    query.b("organizer_id", generalHelper.getStringPreference(AppConstants.organizerId));
                                                    SpeakerAgendaModel speakerAgendaModel = query.f();
                                                    System.out.println("Something with speakerIdCommaSeperated -- " + speakerIdCommaSeperated);
                                                    // A null or no-longer-valid match is replaced before
                                                    // the setters below, which would otherwise be called
                                                    // on null.
                                                    if (speakerAgendaModel == null || !speakerAgendaModel.isValid()) {
                                                        speakerAgendaModel = realm.a(SpeakerAgendaModel.class, speakerIdCommaSeperated);
                                                    }
                                                    speakerAgendaModel.setEvent_id(generalHelper.getStringPreference(AppConstants.eventId));
                                                    speakerAgendaModel.setOrganizer_id(generalHelper.getStringPreference(AppConstants.organizerId));
                                                    speakerAgendaModel.setAgenda_id(stateCallResponse.getData().getAgenda().get(i).getId());
                                                    speakerAgendaModel.setSpeaker_assign_id(stateCallResponse.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id());
                                                    realm.c(speakerAgendaModel);
                                                    realm.F();
                                                }
                                            }
                                        }
                                    }
                                    agendaContainer.setVisibility(View.VISIBLE);
                                    // The list is cleared before refilling so that a repeated load
                                    // does not append the same sessions twice.
                                    agendaList.clear();
                                    agendaList.addAll(stateCallResponse.getData().getAgenda());
                                    agendaAdapter.setSource("SpeakerListFragmentAdapter");
                                    agendaAdapter.c();
                                }
                                if(realm == null){
                                    realm = Realm.Q();
                                }
                                if (realm.N()) {
                                    realm.C();
                                }
                                realm.a();
                                // The stored speaker is matched on assign_id, event_id and
                                // organiserId. This record uses the field name organiserId, unlike
                                // organizer_id on SpeakerAgendaModel.
                                RealmQuery<Speaker> query = realm.c(Speaker.class);
                                query.b("assign_id", assignId);
                                query.b("event_id", generalHelper.getStringPreference(AppConstants.eventId));
                                query.b("organiserId", generalHelper.getStringPreference(AppConstants.organizerId));
                                // This local Speaker shadows the field of the same name, so from
                                // here on a bare "speaker" means this Realm record and the
                                // screen's own object is reached only through
                                // SpeakerProfileActivity.this.speaker. Keep the two apart when
                                // editing the blocks below.
                                Speaker speaker = (Speaker) query.f();
                                // Event and organiser ids are set only when the record is newly
                                // obtained; an existing match keeps the values it has.
                                if (speaker == null) {
                                    speaker = realm.a(Speaker.class, assignId);
                                    speaker.setEvent_id(generalHelper.getStringPreference(AppConstants.eventId));
                                    speaker.setOrganiserId(generalHelper.getStringPreference(AppConstants.organizerId));
                                }
                                if(speaker != null){
                                    // speakerId, not the id from the response, is written to the
                                    // record.
                                    speaker.setId(speakerId);
                                }
                                // A blank name makes the title INVISIBLE rather than GONE, so it
                                // still takes up its space. rateSpeakerText is only updated when a
                                // name is present.
                                if (stateCallResponse.getData().getName() != null && !stateCallResponse.getData().getName().trim().isEmpty()) {
                                    titleText.setVisibility(View.VISIBLE);
                                    titleText.setText(stateCallResponse.getData().getName());
                                    nameText.setText(stateCallResponse.getData().getName());
                                    speakerName = stateCallResponse.getData().getName();
                                    rateSpeakerText.setText(getResources().getString(R.string.rate_speaker, speakerName));
                                } else {
                                    nameText.setText("");
                                    speakerName = "";
                                    titleText.setVisibility(View.INVISIBLE);
                                }
                                if (stateCallResponse.getData().getProfileImg() != null && !stateCallResponse.getData().getProfileImg().equals("")) {
                                    String placeholder;
                                    if(stateCallResponse.getData().getName() != null && !stateCallResponse.getData().getName().trim().equals("")) {
                                        // The placeholder is keyed on the first character of the
                                        // trimmed name, upper-cased when it is a letter. " delta"
                                        // gives "D" with true, while "9 lives" gives "" with
                                        // false. A blank or null name also gives "" with false.
                                        if(generalHelper.isLetter(""+stateCallResponse.getData().getName().trim().charAt(0))) {
                                            placeholder = generalHelper.getProfileImageUrl(ApiClient.baseUrl, (""+stateCallResponse.getData().getName().trim().charAt(0)).toUpperCase(), true);
                                        } else {
                                            placeholder = generalHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                                        }
                                    } else {
                                        placeholder = generalHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                                    }
                                    // The profile image URL is baseUrl + "speaker/" + organizerId
                                    // + "/350/" + profileImg. Organizer "7" and image "p.jpg" give
                                    // baseUrl + "speaker/7/350/p.jpg".
                                    d.c.a.e_2.e(getApplicationContext()).e().a(ApiClient.baseUrl + "speaker/" + generalHelper.getStringPreference(AppConstants.organizerId) + "/350/" + stateCallResponse.getData().getProfileImg()).a(d.c.a.e_2.e(getApplicationContext()).e().a(placeholder)).a(imageBadge);
                                    loadBlurredImage(placeholder,ApiClient.baseUrl  + "speaker/" + generalHelper.getStringPreference(AppConstants.organizerId) + "/350/" + stateCallResponse.getData().getProfileImg());
                                    final String thumbPlaceholder = placeholder;
                                    imageBadge.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The name is read from nameText when the image is
                                            // tapped, not when the listener is set.
                                            generalHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "speaker/" + generalHelper.getStringPreference(AppConstants.organizerId) + "/350/" + stateCallResponse.getData().getProfileImg(), "SpeakerProfileActivity", thumbPlaceholder, "" + nameText.getText().toString().trim(), imageBadge);
                                        }
                                    });
                                } else {
                                    String placeholder;
                                    if(stateCallResponse.getData().getName() != null && !stateCallResponse.getData().getName().trim().equals("")) {
                                        if (generalHelper.isLetter("" + stateCallResponse.getData().getName().trim().charAt(0))) {
                                            placeholder = generalHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + stateCallResponse.getData().getName().trim().charAt(0)).toUpperCase(), true);
                                        } else {
                                            placeholder = generalHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                                        }
                                    } else {
                                        placeholder = generalHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                                    }
                                    d.c.a.e_2.e(getApplicationContext()).e().a(placeholder).a(imageBadge);
                                    // With no profile image, the placeholder is passed as the
                                    // second argument and "" as the first, the reverse of the call
                                    // above.
                                    loadBlurredImage("", placeholder);
                                }
                                /**
                                 * Show rating or not
                                 */
                                if (generalHelper.getBooleanPreference(AppConstants.isUserLoggedIn) && stateCallResponse.getData().getIs_rating() != null && stateCallResponse.getData().getIs_rating() == 1) {
                                    ratingDivider.setVisibility(View.VISIBLE);
                                    ratingLayout.setVisibility(View.VISIBLE);
                                } else {
                                    ratingLayout.setVisibility(View.GONE);
                                    ratingDivider.setVisibility(View.GONE);
                                }
                                // Only "YES", ignoring case, counts as bookmarked. Anything else,
                                // null included, is stored as "NO". accentColor must be a colour
                                // string that Color.parseColor accepts, or this branch throws.
                                if (stateCallResponse.getData().getIsFav() != null && stateCallResponse.getData().getIsFav().equalsIgnoreCase("YES")) {
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                                    bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                                    bookmarkText.setText(getResources().getString(R.string.bookmarked));
                                    bookmarkText.setTextColor(Color.parseColor(accentColor));
                                    bookmarkText.setSelected(true);
                                    speaker.setIsFav(stateCallResponse.getData().getIsFav());
                                } else {
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                                    bookmarkText.setText(getResources().getString(R.string.bookmark));
                                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                                    bookmarkText.setSelected(false);
                                    speaker.setIsFav("NO");
                                }
                                // The long description is set as plain text on the expandable
                                // view. The HTML-rendered copy in descriptionText2 is filled but
                                // kept GONE in both branches.
                                if (stateCallResponse.getData().getLongDescription() != null && !stateCallResponse.getData().getLongDescription().equals("")) {
                                    descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                                    descriptionText2.setText(Html.fromHtml(stateCallResponse.getData().getLongDescription(), null, new HtmlTagHandler()));
                                    descriptionText.setText(stateCallResponse.getData().getLongDescription());
                                    speaker.setLongDescription(stateCallResponse.getData().getLongDescription());
                                    descriptionText2.setVisibility(View.GONE);
                                    descriptionText.setVisibility(View.VISIBLE);
                                } else {
                                    speaker.setLongDescription("");
                                    descriptionText2.setVisibility(View.GONE);
                                    descriptionText.setVisibility(View.GONE);
                                }
                                if (stateCallResponse.getData().getShortDescription() != null && !stateCallResponse.getData().getShortDescription().trim().equals("")) {
                                    speaker.setShortDescription(stateCallResponse.getData().getShortDescription().trim());
                                    bioText.setText(Html.fromHtml(stateCallResponse.getData().getShortDescription().trim(), null, new HtmlTagHandler()));
                                    bioText.setVisibility(View.VISIBLE);
                                } else {
                                    speaker.setShortDescription("");
                                    bioText.setVisibility(View.GONE);
                                }
                                if (stateCallResponse.getData().getCategoryName() != null && !stateCallResponse.getData().getCategoryName().trim().equals("")) {
                                    speaker.setCategoryName(stateCallResponse.getData().getCategoryName());
                                    categoryText.setVisibility(View.VISIBLE);
                                    categoryText.setText(stateCallResponse.getData().getCategoryName().trim());
                                } else {
                                    speaker.setCategoryName("");
                                    categoryText.setVisibility(View.GONE);
                                }
                                emailText.setVisibility(View.VISIBLE);
                                contactDivider.setVisibility(View.VISIBLE);
                                contactLayout2.setVisibility(View.VISIBLE);
                                // Email, contact divider and the second contact row are shown
                                // first and then all hidden together when there is no email. The
                                // address is written to both the stored record and the screen's
                                // speaker.
                                if (stateCallResponse.getData().getEmail() != null && !stateCallResponse.getData().getEmail().equals("")) {
                                    speaker.setEmail(stateCallResponse.getData().getEmail());
                                    SpeakerProfileActivity.this.speaker.setEmail(stateCallResponse.getData().getEmail());
                                    emailText.setText(stateCallResponse.getData().getEmail());
                                } else {
                                    SpeakerProfileActivity.this.speaker.setEmail("");
                                    speaker.setEmail("");
                                    emailText.setVisibility(View.GONE);
                                    contactDivider.setVisibility(View.GONE);
                                    contactLayout2.setVisibility(View.GONE);
                                }
                                if (stateCallResponse.getData().getPhone() != null && !stateCallResponse.getData().getPhone().trim().equals("")) {
                                    phoneText.setVisibility(View.VISIBLE);
                                    phoneText.setText(stateCallResponse.getData().getPhone());
                                } else {
                                    phoneText.setVisibility(View.GONE);
                                }
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // This runs after the phone block, so for these two sources it
                                // overrides a visible phone and hides it. It also moves the title
                                // down, with a top margin of 70dp instead of 62dp.
                                if (cameFrom.equals("SpeakerListFragmentAdapter") || cameFrom.equals("NoteListFragmentAdapter")) {
                                    phoneText.setVisibility(View.GONE);
                                    layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
                                } else {
                                    layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
                                }
                                titleText.setLayoutParams(layoutParams);
                                if (stateCallResponse.getData().getPresentation() != null && !stateCallResponse.getData().getPresentation().equals("")) {
                                    speaker.setPresentation(stateCallResponse.getData().getPresentation());
                                    brochureText.setVisibility(View.VISIBLE);
                                    brochureText.setText(stateCallResponse.getData().getPresentation());
                                    // This reads the visibility that the long description block
                                    // above has just set, so that block must run first. The
                                    // divider shows only when both a description and a
                                    // presentation are present.
                                    if (descriptionText.getVisibility() != View.GONE) {
                                        brochureDivider.setVisibility(View.VISIBLE);
                                    } else {
                                        brochureDivider.setVisibility(View.GONE);
                                    }
                                } else {
                                    speaker.setPresentation("");
                                    brochureText.setVisibility(View.GONE);
                                    brochureDivider.setVisibility(View.GONE);
                                }
                                // This must come after both the description and the presentation
                                // blocks. The attachment area is hidden only when both of them
                                // ended up GONE.
                                if (descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                    attachmentLayout.setVisibility(View.GONE);
                                } else {
                                    attachmentLayout.setVisibility(View.VISIBLE);
                                }
                                if (stateCallResponse.getData().getPresentationFileName() != null && !stateCallResponse.getData().getPresentationFileName().equals("")) {
                                    speaker.setPresentationFileName(stateCallResponse.getData().getPresentationFileName());
                                    // brochureUrl is the brochure prefix + organizerId + "/" +
                                    // file name. Organizer "7" and "deck.pdf" give prefix +
                                    // "7/deck.pdf"; with no file name it is "".
                                    brochureUrl = AppConstants.brochureUrl + generalHelper.getStringPreference(AppConstants.organizerId) + "/" + stateCallResponse.getData().getPresentationFileName();
                                } else {
                                    brochureUrl = "";
                                    speaker.setPresentationFileName("");
                                }
                                if (stateCallResponse.getData().getFbUrl() != null && !stateCallResponse.getData().getFbUrl().equals("")) {
                                    speaker.setFbUrl(stateCallResponse.getData().getFbUrl());
                                    if(SpeakerProfileActivity.this.speaker != null){
                                        SpeakerProfileActivity.this.speaker.setFbUrl(stateCallResponse.getData().getFbUrl());
                                    }
                                    facebookButton.setVisibility(View.VISIBLE);
                                } else {
                                    speaker.setFbUrl("");
                                    SpeakerProfileActivity.this.speaker.setFbUrl("");
                                    facebookButton.setVisibility(View.GONE);
                                }
                                if (stateCallResponse.getData().getLinkedinUrl() != null && !stateCallResponse.getData().getLinkedinUrl().equals("")) {
                                    speaker.setLinkedinUrl(stateCallResponse.getData().getLinkedinUrl());
                                    if(SpeakerProfileActivity.this.speaker != null){
                                        SpeakerProfileActivity.this.speaker.setLinkedinUrl(stateCallResponse.getData().getLinkedinUrl());
                                    }
                                    linkedinButton.setVisibility(View.VISIBLE);
                                } else {
                                    speaker.setLinkedinUrl("");
                                    SpeakerProfileActivity.this.speaker.setLinkedinUrl("");
                                    linkedinButton.setVisibility(View.GONE);
                                }
                                if (stateCallResponse.getData().getTwitterUrl() != null && !stateCallResponse.getData().getTwitterUrl().equals("")) {
                                    speaker.setTwitterUrl(stateCallResponse.getData().getTwitterUrl());
                                    if(SpeakerProfileActivity.this.speaker != null){
                                        SpeakerProfileActivity.this.speaker.setTwitterUrl(stateCallResponse.getData().getTwitterUrl());
                                    }
                                    twitterButton.setVisibility(View.VISIBLE);
                                } else {
                                    speaker.setTwitterUrl("");
                                    SpeakerProfileActivity.this.speaker.setTwitterUrl("");
                                    twitterButton.setVisibility(View.GONE);
                                }
                                // This has to follow all three social blocks. "Connect" is hidden
                                // only when Facebook, LinkedIn and Twitter are all absent.
                                if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                                    connectText.setVisibility(View.GONE);
                                } else {
                                    connectText.setVisibility(View.VISIBLE);
                                }
                                // A missing rating shows as 0, and 0 is also what gets stored.
                                if (stateCallResponse.getData().getRating() != null) {
                                    rating = stateCallResponse.getData().getRating();
                                } else {
                                    rating = 0;
                                }
                                speaker.setRatting(stateCallResponse.getData().getRating() != null ? stateCallResponse.getData().getRating() : 0);
                                ratingBar.setRating(rating);
                                if (stateCallResponse.getData().getTags() != null && !stateCallResponse.getData().getTags().isEmpty()) {
                                    speaker.setTags(stateCallResponse.getData().getTags());
                                    // The split drops spaces around commas, so "a , b,c" gives [a,
                                    // b, c]. Arrays.asList never returns null here. The list is
                                    // empty only when the tags hold nothing but commas and spaces,
                                    // such as " , ", and that case takes the else branch. An empty
                                    // item between two commas still becomes a chip.
                                    List<String> list = Arrays.asList(stateCallResponse.getData().getTags().split("\\s*,\\s*"));
                                    if(list != null && !list.isEmpty()) {
                                        TagAdapter tagAdapter = new TagAdapter(SpeakerProfileActivity.this, list);
                                        tagsGrid.setAdapter(tagAdapter);
                                        // The grid gets an adapter but stays GONE; the chips added
                                        // to flowLayout are what the user sees. removeAllViews
                                        // runs first so that a second load does not duplicate the
                                        // chips.
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsContainer.setVisibility(View.VISIBLE);
                                        flowLayout.setVisibility(View.VISIBLE);
                                        flowLayout.removeAllViews();
                                        for (int i = 0; i < list.size(); i++) {
                                            flowLayout.addView(createChipView(list.get(i)));
                                        }
                                    } else {
                                        flowLayout.setVisibility(View.GONE);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    speaker.setTags("");
                                    flowLayout.setVisibility(View.GONE);
                                    tagsContainer.setVisibility(View.GONE);
                                    tagsGrid.setVisibility(View.GONE);
                                }
                                realm.F();
                            }
                        } else {
                            // The "" prefixes turn a null status or message into the text "null"
                            // rather than passing null.
                            generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // On failure only the agenda section is hidden and the dialog dismissed; every
                    // other view keeps what it showed before.
                    agendaContainer.setVisibility(View.GONE);
                    try {
                        if(!isFinishing()){
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Written into the stored speaker record on each successful load.
     */
    private int speakerId;
    private GeneralHelper generalHelper;
    private Intent intent;
    private ApiClient3 apiService;
    private float rating = 0.0F;
    private RatingBar ratingBar;
    private IndicatorDialog loadingDialog;

}
