package com.torritra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.torritra.helper.scrolling.ScrollObserver;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Exhibitor;

import app.profile.fields.TagAdapter;

import d.c.a.t.g_2;
import d.c.a.t.k.f_2;
import d.c.a.t.l.d_2;

import io.realm.Realm;
import io.realm.RealmQuery;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one speaker's profile. The details come from the "exhibitor" API call, and each field is
 * written both to the views and to a stored Exhibitor record matched by assign_id, event_id and
 * organiserId.
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollObserver.Listener {
    private Exhibitor exhibitor;
    private ApiClient2 apiClient;
    private GeneralHelper generalHelper;
    private Intent intent;
    private ImageView profileImage, bookmarkIcon, backgroundImage, backgroundImage2;
    private TextView titleText, nameText, locationText, brochureText, descriptionText2, descriptionLinkView, textHeadline, subtitleText,
            phoneText, emailText, bookmarkText, stallNumberText, connectText, facebookButton, venueLocationText, bioText, twitterButton,
            linkedinButton;
    private RatingBar ratingBar;
    private TextView rateSpeakerText;
    private ExpandableTextView descriptionText;
    private IndicatorDialog loadingDialog;
    private Realm realm;
    private int exhibitorId;
    private LinearLayout exhibitorInfoLayout, contentLayout, descriptionLayout, agendaContainer, ratingLayout,
            detailsLayout, layoutDetail, contactLayout2, tagsContainer;
    private View ratingDivider;
    private LinearLayout attachmentLayout;
    private String brochureUrl, accentColor, speakerName = "";
    private ApiClient3 apiService;
    private View brochureDivider, contactDivider;
    private float rating = 0;
    private Bitmap blurredBitmap;
    private String interactiveMapLocationId = "", assignId = "";
    private ExpandableGridView tagsGrid;
    public FlowLayout flowLayout;

    /**
     * Hides the agenda, description, details and info sections before the request, so a failed or
     * skipped load never leaves stale sections on screen. Nothing is requested when the exhibitor
     * field is null or there is no network. In both cases those sections stay hidden.
     */
    public void loadExhibitor() {
        agendaContainer.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        exhibitorInfoLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (exhibitor != null) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                try {
                    // Showing a dialog while the activity is finishing can throw. So the call is
                    // guarded, and any exception is only logged.
                    if (!isFinishing())
                        loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                // The id is sent as text; for example, id 42 becomes "42".
                bodyParameterClass.exhibitor_id = "" + exhibitor.getId();
                apiService.callApi("exhibitor", bodyParameterClass, new ApiCallback3() {
                    @Override
                    public void onSuccess(StateCallResponse stateCallResponse) {
                        // The dialog is dismissed first, so it closes even when the response turns
                        // out null, non-200 or without data.
                        try {
                            if (!isFinishing())
                                loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null response, or a 200 response with null data, changes nothing
                        // further. The sections hidden in loadExhibitor stay hidden.
                        if (stateCallResponse != null) {
                            // The status is compared as text and without regard to case, so only
                            // the string "200" counts as success.
                            if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                                if (stateCallResponse.getData() != null) {

                                    if (realm == null) {
                                        realm = Realm.Q();
                                    }

                                    if (realm.N()) {
                                        realm.C();
                                    }

                                    // Cache the fetched details in the stored exhibitor record
                                    realm.a();
                                    RealmQuery<Exhibitor> exhibitorRealmQuery = realm.c(Exhibitor.class);
                                    // All three fields must match, so the same assign id under
                                    // another event or organiser is a separate record.
                                    exhibitorRealmQuery.b("assign_id", assignId);
                                    exhibitorRealmQuery.b("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                    exhibitorRealmQuery.b("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                    Exhibitor existingExhibitor = exhibitorRealmQuery.f();

                                    // When no stored record matches, one is obtained for assignId
                                    // and given the current event and organiser ids. That way the
                                    // same three-field query finds it on the next load.
                                    if (existingExhibitor == null) {
                                        existingExhibitor = realm.a(Exhibitor.class, assignId);
                                        existingExhibitor.setEvent_id(generalHelper.getSavedString(AppConstants.eventId));
                                        existingExhibitor.setOrganiserId(generalHelper.getSavedString(AppConstants.organizerId));
                                    }

                                    // This local shadows the activity's field. Inside this
                                    // callback a plain "exhibitor" means the stored record. The
                                    // activity's own copy is reached only through
                                    // SpeakerProfileActivity.this.exhibitor.
                                    final Exhibitor exhibitor = existingExhibitor;

                                    if (exhibitor != null) {
                                        // The id comes from the exhibitorId field, not from the
                                        // response.
                                        exhibitor.setId(exhibitorId);
                                    }

                                    // The rating section needs a logged-in user and is_rating
                                    // exactly 1. A null or any other value hides it together with
                                    // its divider.
                                    if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && stateCallResponse.getData().getIs_rating() != null && stateCallResponse.getData().getIs_rating() == 1) {
                                        ratingDivider.setVisibility(View.VISIBLE);
                                        ratingLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        ratingLayout.setVisibility(View.GONE);
                                        ratingDivider.setVisibility(View.GONE);
                                    }

                                    // A missing rating resets both the bar and the field to 0, so
                                    // a value from an earlier load does not linger.
                                    if (stateCallResponse.getData().getRating() != null) {
                                        if (exhibitor != null) {
                                            exhibitor.setRating(stateCallResponse.getData().getRating());
                                        }

                                        rating = stateCallResponse.getData().getRating();

                                    } else {
                                        rating = 0;
                                        exhibitor.setRating(0);
                                    }

                                    ratingBar.setRating(rating);

                                    getResources().getString(R.string.link);

                                    if (stateCallResponse.getData().getName() != null) {
                                        if (exhibitor != null) {
                                            exhibitor.setName(stateCallResponse.getData().getName());
                                        }

                                        titleText.setText(stateCallResponse.getData().getName());
                                        speakerName = stateCallResponse.getData().getName();
                                        nameText.setText(stateCallResponse.getData().getName());
                                        titleText.setVisibility(View.VISIBLE);

                                        // The "rate speaker" text is only reformatted when a name
                                        // is present. With no name it keeps whatever text it had.
                                        rateSpeakerText.setText(getResources().getString(R.string.rate_speaker, speakerName));
                                    } else {
                                        if (exhibitor != null) {
                                            exhibitor.setName("");
                                        }

                                        nameText.setText("");
                                        speakerName = "";
                                        titleText.setVisibility(View.INVISIBLE);
                                    }

                                    // The blurred placeholder is set first, so both background
                                    // views have an image while the remote one loads or if it
                                    // never does. The cast requires exhibitor_placeholder to be a
                                    // bitmap drawable; any other drawable type throws
                                    // ClassCastException here.
                                    Drawable placeHolderDrawable = getResources().getDrawable(R.drawable.exhibitor_placeholder);
                                    Bitmap placeHolderImageBitmap = ((BitmapDrawable) placeHolderDrawable).getBitmap();
                                    // Blurred with radius 10; the remote image below uses the same
                                    // value, so both backgrounds look alike.
                                    blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), placeHolderImageBitmap, 10);

                                    backgroundImage2.setImageBitmap(blurredBitmap);
                                    backgroundImage.setImageBitmap(blurredBitmap);

                                    // An empty file name counts as no image, the same as null.
                                    if (stateCallResponse.getData().getProfileImg() != null && !stateCallResponse.getData().getProfileImg().equals("")) {
                                        if (exhibitor != null) {
                                            exhibitor.setProfileImg(stateCallResponse.getData().getProfileImg());
                                        }

                                        g_2 requestOptions = new g_2();
                                        requestOptions.c(R.drawable.exhibitor_placeholder);
                                        requestOptions.a(R.drawable.exhibitor_placeholder);

                                        // URL shape: imageBaseUrl + "exhibitor/" + organiser id +
                                        // "/300/" + file name. For example, organiser "7" and file
                                        // "a.jpg" give imageBaseUrl + "exhibitor/7/300/a.jpg".
                                        d.c.a.e_2.e(getApplicationContext())
                                                .e()
                                                .a(ApiClient.imageBaseUrl + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + stateCallResponse.getData().getProfileImg())
                                                .a(requestOptions)
                                                .a(profileImage);
                                        // The full-screen viewer is wired only when an image name
                                        // exists, and it opens the same URL as the one loaded
                                        // above. The caption is the trimmed name text at the time
                                        // of the click.
                                        profileImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                generalHelper.openFullScreenImage(
                                                        SpeakerProfileActivity.this,
                                                        ApiClient.imageBaseUrl + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + stateCallResponse.getData().getProfileImg(),
                                                        "SpeakerProfileActivity",
                                                        "",
                                                        "" + nameText.getText().toString().trim(), profileImage);
                                            }
                                        });

                                        // The same URL is loaded a second time as a bitmap so it
                                        // can be blurred into both backgrounds. This replaces the
                                        // placeholder blur and overwrites blurredBitmap.
                                        d.c.a.e_2.e(getApplicationContext())
                                                .e()
                                                .a(ApiClient.imageBaseUrl + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + stateCallResponse.getData().getProfileImg())
                                                .a(new f_2<Bitmap>() {
                                                    @Override
                                                    public void a(Bitmap resource, d_2<? super Bitmap> transition) {
                                                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                                                        backgroundImage2.setImageBitmap(blurredBitmap);
                                                        backgroundImage.setImageBitmap(blurredBitmap);
                                                    }
                                                });
                                    } else {
                                        exhibitor.setProfileImg("");

                                        profileImage.setImageResource(R.drawable.exhibitor_placeholder);
                                    }

                                    if (stateCallResponse.getData().getStallNo() != null && !stateCallResponse.getData().getStallNo().isEmpty()) {
                                        exhibitor.setStallNo(stateCallResponse.getData().getStallNo());

                                        stallNumberText.setText(stateCallResponse.getData().getStallNo());
                                        exhibitorInfoLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setStallNo("");
                                        exhibitorInfoLayout.setVisibility(View.GONE);
                                    }

                                    if (stateCallResponse.getData().getLocation() != null && !stateCallResponse.getData().getLocation().isEmpty()) {
                                        exhibitor.setLocation(stateCallResponse.getData().getLocation());

                                        locationText.setVisibility(View.VISIBLE);
                                        layoutDetail.setVisibility(View.VISIBLE);
                                        locationText.setText(stateCallResponse.getData().getLocation());
                                    } else {
                                        locationText.setVisibility(View.GONE);
                                        layoutDetail.setVisibility(View.GONE);
                                    }

                                    if (stateCallResponse.getData().getVenue_location() != null && !stateCallResponse.getData().getVenue_location().isEmpty()) {
                                        exhibitor.setVenue_location(stateCallResponse.getData().getVenue_location());

                                        venueLocationText.setVisibility(View.VISIBLE);
                                        venueLocationText.setText(stateCallResponse.getData().getVenue_location());
                                    } else {
                                        venueLocationText.setVisibility(View.GONE);
                                        exhibitor.setVenue_location("");
                                    }

                                    // A description made only of whitespace counts as empty.
                                    if (stateCallResponse.getData().getDescription() != null && !stateCallResponse.getData().getDescription().trim().equals("")) {
                                        exhibitor.setDescription(stateCallResponse.getData().getDescription());
                                        descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());

                                        // The HTML-rendered copy goes into descriptionText2, which
                                        // stays hidden. The visible expandable view gets the raw
                                        // trimmed text.
                                        descriptionText2.setText(Html.fromHtml(stateCallResponse.getData().getDescription().trim(), null, new HtmlTagHandler()));
                                        descriptionText.setText(stateCallResponse.getData().getDescription().trim());
                                        descriptionText2.setVisibility(View.GONE);
                                        descriptionText.setVisibility(View.VISIBLE);
                                        attachmentLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setDescription("");
                                        descriptionText2.setVisibility(View.GONE);
                                        descriptionText.setVisibility(View.GONE);
                                        attachmentLayout.setVisibility(View.GONE);
                                    }

                                    // The contact block starts visible and is hidden again below
                                    // by the email and phone checks. Those checks read the
                                    // visibility set in between, so this order must stay.
                                    contactDivider.setVisibility(View.VISIBLE);
                                    contactLayout2.setVisibility(View.VISIBLE);
                                    if (stateCallResponse.getData().getEmail() != null && !stateCallResponse.getData().getEmail().equals("")) {
                                        exhibitor.setEmail(stateCallResponse.getData().getEmail());
                                        // The email and phone are written to both the stored
                                        // record and the activity's own exhibitor.
                                        SpeakerProfileActivity.this.exhibitor.setEmail(stateCallResponse.getData().getEmail());
                                        emailText.setText(exhibitor.getEmail());
                                        emailText.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setEmail("");
                                        SpeakerProfileActivity.this.exhibitor.setEmail("");
                                        emailText.setVisibility(View.GONE);
                                    }

                                    if (stateCallResponse.getData().getPhone() != null && !stateCallResponse.getData().getPhone().equals("")) {
                                        exhibitor.setPhone(stateCallResponse.getData().getPhone());
                                        SpeakerProfileActivity.this.exhibitor.setPhone(stateCallResponse.getData().getPhone());
                                        phoneText.setText(exhibitor.getPhone());
                                        phoneText.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setPhone("");
                                        SpeakerProfileActivity.this.exhibitor.setPhone("");
                                        phoneText.setVisibility(View.GONE);
                                    }

                                    // Both missing hides the whole contact block. Exactly one
                                    // missing keeps the block but drops the divider, which is only
                                    // shown between two entries.
                                    if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                                        contactDivider.setVisibility(View.GONE);
                                        contactLayout2.setVisibility(View.GONE);
                                    } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                                        contactDivider.setVisibility(View.GONE);
                                    }

                                    if (stateCallResponse.getData().getBrochure() != null && !stateCallResponse.getData().getBrochure().equals("")) {
                                        exhibitor.setBrochure(stateCallResponse.getData().getBrochure());
                                        brochureText.setVisibility(View.VISIBLE);
                                        brochureText.setText(stateCallResponse.getData().getBrochure());
                                        // The brochure divider depends on the description
                                        // visibility set above, so this block must stay after the
                                        // description block.
                                        if (descriptionText.getVisibility() != View.GONE) {
                                            brochureDivider.setVisibility(View.VISIBLE);
                                        } else {
                                            brochureDivider.setVisibility(View.GONE);
                                        }
                                    } else {
                                        exhibitor.setBrochure("");
                                        brochureText.setVisibility(View.GONE);
                                        brochureDivider.setVisibility(View.GONE);
                                    }

                                    // Recomputed after the brochure block. This overrides the
                                    // description-only choice made above, so the attachment area
                                    // shows if either the description or the brochure is visible.
                                    if (descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                        attachmentLayout.setVisibility(View.GONE);
                                    } else {
                                        attachmentLayout.setVisibility(View.VISIBLE);
                                    }

                                    if (stateCallResponse.getData().getBrochureFileName() != null && !stateCallResponse.getData().getBrochureFileName().equals("")) {
                                        exhibitor.setBrochureFileName(stateCallResponse.getData().getBrochureFileName());

                                        // For example, organiser "7" and file "b.pdf" give
                                        // AppConstants.brochureUrl + "7/b.pdf". With no file name,
                                        // brochureUrl is "" rather than keeping an older value.
                                        brochureUrl = AppConstants.brochureUrl + generalHelper.getSavedString(AppConstants.organizerId) + "/" + stateCallResponse.getData().getBrochureFileName();
                                    } else {
                                        brochureUrl = "";
                                        exhibitor.setBrochureFileName("");
                                    }

                                    if (stateCallResponse.getData().getFbUrl() != null && !stateCallResponse.getData().getFbUrl().equals("")) {
                                        exhibitor.setFbUrl(stateCallResponse.getData().getFbUrl());

                                        if (SpeakerProfileActivity.this.exhibitor != null)
                                            SpeakerProfileActivity.this.exhibitor.setFbUrl(stateCallResponse.getData().getFbUrl());
                                        facebookButton.setVisibility(View.VISIBLE);
                                    } else {
                                        if (SpeakerProfileActivity.this.exhibitor != null)
                                            SpeakerProfileActivity.this.exhibitor.setFbUrl("");
                                        exhibitor.setFbUrl("");
                                        facebookButton.setVisibility(View.GONE);
                                    }

                                    if (stateCallResponse.getData().getLinkedUrl() != null && !stateCallResponse.getData().getLinkedUrl().equals("")) {
                                        exhibitor.setLinkedUrl(stateCallResponse.getData().getLinkedUrl());
                                        if (SpeakerProfileActivity.this.exhibitor != null)
                                            SpeakerProfileActivity.this.exhibitor.setLinkedUrl(stateCallResponse.getData().getLinkedUrl());
                                        linkedinButton.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setLinkedUrl("");

                                        if (SpeakerProfileActivity.this.exhibitor != null)
                                            SpeakerProfileActivity.this.exhibitor.setLinkedUrl("");
                                        linkedinButton.setVisibility(View.GONE);
                                    }

                                    if (stateCallResponse.getData().getTwitterUrl() != null && !stateCallResponse.getData().getTwitterUrl().equals("")) {
                                        exhibitor.setTwitterUrl(stateCallResponse.getData().getTwitterUrl());
                                        if (SpeakerProfileActivity.this.exhibitor != null)
                                            SpeakerProfileActivity.this.exhibitor.setTwitterUrl(stateCallResponse.getData().getTwitterUrl());
                                        twitterButton.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setTwitterUrl("");
                                        if (SpeakerProfileActivity.this.exhibitor != null)
                                            SpeakerProfileActivity.this.exhibitor.setTwitterUrl(stateCallResponse.getData().getTwitterUrl());
                                        twitterButton.setVisibility(View.GONE);
                                    }

                                    if (stateCallResponse.getData().getWebsiteUrl() != null && !stateCallResponse.getData().getWebsiteUrl().equals("")) {
                                        exhibitor.setWebsiteUrl(stateCallResponse.getData().getWebsiteUrl());
                                        if (SpeakerProfileActivity.this.exhibitor != null) {
                                            SpeakerProfileActivity.this.exhibitor.setWebsiteUrl(stateCallResponse.getData().getWebsiteUrl());
                                        }
                                        textHeadline.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setWebsiteUrl("");
                                        textHeadline.setVisibility(View.GONE);
                                    }

                                    // The "connect" header is shown only when at least one of
                                    // Twitter, LinkedIn, website or Facebook is visible. It relies
                                    // on the visibility set in the four blocks above.
                                    if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE
                                            && textHeadline.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                                        connectText.setVisibility(View.GONE);
                                    } else {
                                        connectText.setVisibility(View.VISIBLE);
                                    }

                                    // interactiveMapLocationId is only assigned when the response
                                    // has a value. On null it keeps its previous value, while the
                                    // stored record gets "".
                                    if (stateCallResponse.getData().getInteractive_map_location_id() != null) {
                                        exhibitor.setInteractive_map_location_id(stateCallResponse.getData().getInteractive_map_location_id());
                                        interactiveMapLocationId = stateCallResponse.getData().getInteractive_map_location_id();
                                    } else {
                                        exhibitor.setInteractive_map_location_id("");
                                    }

                                    // Only "YES", in any case, counts as bookmarked. Any other
                                    // value is stored as "". accentColor must be a string
                                    // Color.parseColor accepts, such as "#RRGGBB"; otherwise
                                    // parseColor throws.
                                    if (stateCallResponse.getData().getIsFav() != null && stateCallResponse.getData().getIsFav().equalsIgnoreCase("YES")) {
                                        exhibitor.setIsFav(stateCallResponse.getData().getIsFav());
                                        bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                                        bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                                        bookmarkText.setText(getResources().getString(R.string.bookmarked));
                                        bookmarkText.setTextColor(Color.parseColor(accentColor));
                                        bookmarkText.setSelected(true);
                                    } else {
                                        exhibitor.setIsFav("");
                                        bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                                        bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                                        bookmarkText.setText(getResources().getString(R.string.bookmark));
                                        bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                                        bookmarkText.setSelected(false);
                                    }
                                    if (stateCallResponse.getData().getTags() != null && !stateCallResponse.getData().getTags().isEmpty()) {
                                        exhibitor.setTags(stateCallResponse.getData().getTags());

                                        // The split drops spaces around commas; for example, "AI ,
                                        // Cloud,IoT" gives [AI, Cloud, IoT]. A value made only of
                                        // commas, such as ",", splits to an empty list and takes
                                        // the else branch.
                                        List<String> list = Arrays.asList(stateCallResponse.getData().getTags().split("\\s*,\\s*"));
                                        if (list != null && !list.isEmpty()) {
                                            // The grid gets an adapter but stays hidden. The tags
                                            // are shown as chips in flowLayout.
                                            TagAdapter adapter = new TagAdapter(SpeakerProfileActivity.this, list);
                                            tagsGrid.setAdapter(adapter);
                                            tagsGrid.setVisibility(View.GONE);
                                            tagsContainer.setVisibility(View.VISIBLE);
                                            flowLayout.setVisibility(View.VISIBLE);
                                            // Old chips are removed first, so repeated loads do
                                            // not stack duplicate chips.
                                            flowLayout.removeAllViews();
                                            for (int j = 0; j < list.size(); j++) {
                                                flowLayout.addView(createChipView(list.get(j)));
                                            }

                                        } else {
                                            flowLayout.setVisibility(View.GONE);
                                            tagsGrid.setVisibility(View.GONE);
                                            tagsContainer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        flowLayout.setVisibility(View.GONE);
                                        tagsContainer.setVisibility(View.GONE);
                                        tagsGrid.setVisibility(View.GONE);
                                    }
                                    realm.F();
                                }
                            } else {
                                // Non-200 responses go to the shared error handler, with the
                                // status and message passed as strings.
                                generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode) {
                        try {
                            // Unlike onSuccess, this also checks isDestroyed before dismissing. No
                            // views are changed on error, so the sections hidden at the start of
                            // loadExhibitor stay hidden.
                            if (!isFinishing() && !isDestroyed())
                                loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

}
