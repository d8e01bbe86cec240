package com.torritra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiInterface;
import com.torritra.api.ApiCaller;
import com.torritra.api.ApiResponseCallback;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.HtmlTagHandler;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Sponsor;

import app.ui.adapter.TagsGridAdapter;

import io.realm.RealmQuery;
import io.realm.Realm;
import java.util.Arrays;
import java.util.List;

/**
 * Screen showing one sponsor's profile, filled from the server by loadSponsorDetails and cached in
 * Realm.
 */
public  class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, com.torritra.helper.scrolling.ScrollObserver.ScrollListener {

    private GeneralHelper generalHelper;
    private Realm realm;
    private Intent intent;
    private IndicatorDialog loadingDialog;
    private Bitmap blurredBitmap;
    private ApiInterface apiClient;
    private ApiCaller apiService;
    private ImageView backgroundImage,backgroundImage2,profileImage;
    private LinearLayout attachmentLayout, contentLayout, descriptionLayout, exhibitorInfoLayout,detailsLayout,
            ratingLayout,agendaContainer, contactLayout2,tagsContainer;
    private View ratingDivider,contactDivider,brochureDivider;
    private TextView rateSpeakerText,titleText,phoneText,emailText, categoryText,nameText,descriptionLinkView;
    private ExpandableTextView descriptionText;
    private TextView brochureText,descriptionText2,bioText,roleText,bookmarkText;
    private TextView facebookButton,twitterButton,linkedinButton,connectText,textHeadline;
    private ImageView bookmarkIcon;
    private RatingBar ratingBar;
    private String speakerName="";
    private float rating=0;
    public FlowLayout flowLayout;
    private ExpandableGridView tagsGrid;

    private int listPosition2;
    private String assignId="";
    private String brochureUrl="";
    private Sponsor sponsor;
    private String accentColor;

    // Fetches the sponsor's details from the server, stores them in Realm and fills the views:
    // rating, name, images, description, brochure, social links, bookmark state and tags.
    public void loadSponsorDetails()
    {
        // Visibility is reset before the request. Category and phone stay hidden for the whole
        // method, and the contact logic below relies on that.
        descriptionLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        exhibitorInfoLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        categoryText.setVisibility(View.GONE);
        phoneText.setVisibility(View.GONE);
        // Without a sponsor or a network, no request is made. The screen keeps only the visibility
        // set just above.
        if (sponsor != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            try{
                // The dialog is shown only while the activity is not finishing. Any exception from
                // show is swallowed so the request still goes out.
                if(!isFinishing()) {
                    loadingDialog.show();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.sponser_id=""+sponsor.getId();
            apiService.callApi("sponser", bodyParameterClass, new ApiResponseCallback() {
                @Override
                public void onSuccess(StateCallResponse statecallResponse) {
                    // The dialog is dismissed before any checks, so it closes for every reply:
                    // null, non-200 or without data. The isFinishing check and the catch keep a
                    // closing activity from throwing here.
                    try{
                        if(!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null response does nothing beyond closing the dialog. Data that is null
                    // with status "200" writes nothing and shows no error.
                    if (statecallResponse != null) {
                        if (statecallResponse.getStatus().equalsIgnoreCase("200")) {

                            if (statecallResponse.getData() != null) {

                                // A Realm instance is taken lazily, the first time a successful
                                // reply needs one.
                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                // Realm refuses beginTransaction while a transaction is already
                                // open on the same instance, so any open one is cancelled first
                                // and its uncommitted writes are dropped. Such a transaction can
                                // be left behind if an exception stops an earlier run before the
                                // commit below.
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.beginTransaction();
                                // A cached row is matched by assign_id together with the saved
                                // event and organiser ids. The same assign_id under another event
                                // or organiser is a different match.
                                RealmQuery<Sponsor> exhibitorInfoRealmQuery = realm.where(Sponsor.class);
                                exhibitorInfoRealmQuery.equalTo("assign_id", assignId);
                                exhibitorInfoRealmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                exhibitorInfoRealmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));

                                Sponsor storedUserDetails = exhibitorInfoRealmQuery.findFirst();
                                if (storedUserDetails == null) {
                                    // If nothing matches, a new row is created with assignId as
                                    // its primary key and tagged with the current event and
                                    // organiser ids.
                                    storedUserDetails = realm.createObject(Sponsor.class, assignId);
                                    storedUserDetails.setEvent_id(generalHelper.getSavedString(AppConstants.eventId));
                                    storedUserDetails.setOrganiserId(generalHelper.getSavedString(AppConstants.organizerId));
                                }
                                if (storedUserDetails != null) {
                                    // The row's id is overwritten with listPosition2 on every
                                    // load, not with the server's sponsor id.
                                    storedUserDetails.setId(listPosition2);
                                }
                                // The rating row appears only for a logged-in user when is_rating
                                // is exactly 1. Null or any other value hides it.
                                boolean isLogIn = generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn);
                                if(isLogIn && statecallResponse.getData().getIs_rating() !=null && statecallResponse.getData().getIs_rating() ==1) {
                                    ratingDivider.setVisibility(View.VISIBLE);
                                    ratingLayout.setVisibility(View.VISIBLE);
                                }else{
                                    ratingLayout.setVisibility(View.GONE);
                                    ratingDivider.setVisibility(View.GONE);
                                }

                                // A missing rating is stored and shown as 0.
                                if(statecallResponse.getData().getRating() !=null) {
                                    storedUserDetails.setRatting(statecallResponse.getData().getRating());
                                    rating=statecallResponse.getData().getRating();
                                }
                                else {rating=0;
                                    storedUserDetails.setRatting(0);
                                }
                                ratingBar.setRating(rating);

                                if (statecallResponse.getData().getName() != null) {
                                    storedUserDetails.setName(statecallResponse.getData().getName());
                                    titleText.setText(statecallResponse.getData().getName().trim());
                                    speakerName=statecallResponse.getData().getName().trim();
                                    nameText.setText(statecallResponse.getData().getName().trim());
                                    titleText.setVisibility(View.VISIBLE);
                                    rateSpeakerText.setText(getResources().getString(R.string.rate_speaker,speakerName));
                                } else {
                                    storedUserDetails.setName("");
                                    nameText.setText("");
                                    speakerName="";
                                    titleText.setVisibility(View.INVISIBLE);
                                }
                                // The bundled placeholder is blurred with radius 10 and shown at
                                // once, so the backgrounds are never empty. If a remote image is
                                // given, onResourceReady later replaces it with a blur of that
                                // image. The cast assumes the placeholder resource is a bitmap
                                // drawable.
                                Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

                                blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon,10);
                                backgroundImage2.setImageBitmap(blurredBitmap);
                                backgroundImage.setImageBitmap(blurredBitmap);
                                if (statecallResponse.getData().getImgFileName() != null
                                        && !statecallResponse.getData().getImgFileName().equals("")) {
                                    storedUserDetails.setImgFileName(statecallResponse.getData().getImgFileName());
                                    RequestOptions options = new RequestOptions();
                                    options.c(R.drawable.exhibitor_placeholder);
                                    options.a(R.drawable.exhibitor_placeholder);

                                    // The image URL is baseUrl + "sponsor/" + organizerId +
                                    // "/300/" + file name. With organizer "12" and file "a.png" it
                                    // ends in "sponsor/12/300/a.png". The same string is rebuilt
                                    // for the click handler and for the blur load.
                                    Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) +
                                            "/300/" + statecallResponse.getData().getImgFileName()).apply(options).into(profileImage);
                                    // The click handler reads the file name from the response and
                                    // the name from nameText when it is clicked, not when it is
                                    // set.
                                    profileImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this,
                                                    ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) +
                                                            "/300/" + statecallResponse.getData().getImgFileName(),
                                                   "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(),profileImage);
                                        }
                                    });

                                    // This loads the same URL a second time into a plain target,
                                    // only to get the Bitmap for blurring. It uses the application
                                    // context, so Glide ties the request to the application rather
                                    // than to this activity's lifecycle.
                                    Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) +
                                            "/300/" + statecallResponse.getData().getImgFileName()).into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource,10);
                                            backgroundImage2.setImageBitmap(blurredBitmap);
                                            backgroundImage.setImageBitmap(blurredBitmap);

                                        }
                                    });
                                } else {
                                    storedUserDetails.setImgFileName("");
                                    profileImage.setImageResource(R.drawable.exhibitor_placeholder);
                                }
                                // An empty or whitespace-only title hides bioText. Otherwise the
                                // title is rendered as HTML through HtmlTagHandler.
                                if (statecallResponse.getData().getSponsorTitle() != null && !statecallResponse.getData().getSponsorTitle().trim().equals("")) {
                                    storedUserDetails.setSponsorTitle(statecallResponse.getData().getSponsorTitle());
                                    bioText.setText(Html.fromHtml(statecallResponse.getData().getSponsorTitle().trim(), null, new HtmlTagHandler()));
                                    bioText.setVisibility(View.VISIBLE);
                                } else {
                                    storedUserDetails.setSponsorTitle("");
                                    bioText.setVisibility(View.GONE);
                                }
                                // Only a description that is non-empty after trimming is shown.
                                // The plain text goes to the expandable view, and the
                                // HTML-rendered copy in descriptionText2 is kept GONE. Realm
                                // stores the untrimmed value.
                                if (statecallResponse.getData().getDescription() != null && !statecallResponse.getData().getDescription().trim().equals("")) {
                                    storedUserDetails.setDescription(statecallResponse.getData().getDescription());
                                    descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                                    descriptionText2.setText(Html.fromHtml(statecallResponse.getData().getDescription().trim(), null, new HtmlTagHandler()));
                                    descriptionText.setText(statecallResponse.getData().getDescription().trim());
                                    descriptionText2.setVisibility(View.GONE);
                                    descriptionText.setVisibility(View.VISIBLE);
                                    attachmentLayout.setVisibility(View.VISIBLE);
                                } else {
                                    storedUserDetails.setDescription("");
                                    descriptionText2.setVisibility(View.GONE);
                                    descriptionText.setVisibility(View.GONE);
                                    attachmentLayout.setVisibility(View.GONE);
                                }
                                // The contact block is shown here and narrowed after the email
                                // check. phoneText was set GONE at the top of this method and
                                // stays GONE, so the divider always ends up hidden, and the block
                                // shows only when there is an email.
                                contactDivider.setVisibility(View.VISIBLE);
                                contactLayout2.setVisibility(View.VISIBLE);

                                if (statecallResponse.getData().getEmail() != null && !statecallResponse.getData().getEmail().equals("")) {
                                    storedUserDetails.setEmail(statecallResponse.getData().getEmail());
                                    emailText.setText(statecallResponse.getData().getEmail());
                                    sponsor.setEmail(statecallResponse.getData().getEmail());
                                    emailText.setVisibility(View.VISIBLE);
                                } else {
                                    storedUserDetails.setEmail("");
                                    sponsor.setEmail("");
                                    emailText.setVisibility(View.GONE);
                                }
                                // If both email and phone are hidden, the whole contact block
                                // goes. If only one is hidden, only the divider between them goes.
                                if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                                    contactDivider.setVisibility(View.GONE);
                                    contactLayout2.setVisibility(View.GONE);
                                }else{
                                    if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                                        contactDivider.setVisibility(View.GONE);
                                    }
                                }

                                if (statecallResponse.getData().getBrochure() != null && !statecallResponse.getData().getBrochure().equals("")) {
                                    storedUserDetails.setBrochure(statecallResponse.getData().getBrochure());
                                    brochureText.setVisibility(View.VISIBLE);
                                    brochureText.setText(statecallResponse.getData().getBrochure());
                                    // The brochure divider appears only when the description is
                                    // also visible, so it separates the two entries of the
                                    // attachment block.
                                    if(descriptionText.getVisibility() != View.GONE) {
                                        brochureDivider.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        brochureDivider.setVisibility(View.GONE);
                                    }
                                }
                                else{
                                    storedUserDetails.setBrochure("");
                                    brochureText.setVisibility(View.GONE);
                                    brochureDivider.setVisibility(View.GONE);
                                }
                                // attachmentLayout is decided again here from the final state of
                                // description and brochure. This overrides the value set in the
                                // description branch above.
                                if(descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                    attachmentLayout.setVisibility(View.GONE);
                                }
                                else{
                                    attachmentLayout.setVisibility(View.VISIBLE);
                                }
                                if(statecallResponse.getData().getBrochureFileName() !=null && statecallResponse.getData().getBrochureFileName().equals("")==false) {
                                    storedUserDetails.setBrochureFileName(statecallResponse.getData().getBrochureFileName());
                                    // brochureUrl is AppConstants.brochureUrl + organizerId + "/"
                                    // + file name. It is reset to "" when there is no file name,
                                    // so an earlier value never lingers.
                                    brochureUrl= AppConstants.brochureUrl+generalHelper.getSavedString(AppConstants.organizerId) + "/" + statecallResponse.getData().getBrochureFileName();
                                }else {
                                    storedUserDetails.setBrochureFileName("");
                                    brochureUrl="";
                                }

                                // Each social link is written both to the Realm row and to the
                                // in-memory sponsor. An absent link is stored as "" rather than
                                // null, and its button is hidden.
                                if (statecallResponse.getData().getFbUrl() != null && !statecallResponse.getData().getFbUrl().equals("")) {
                                    storedUserDetails.setFbUrl(statecallResponse.getData().getFbUrl());
                                    if(sponsor!=null) {
                                        sponsor.setFbUrl(statecallResponse.getData().getFbUrl());
                                    }
                                    facebookButton.setVisibility(View.VISIBLE);
                                } else {
                                    storedUserDetails.setFbUrl("");
                                    if(sponsor!=null) {
                                        sponsor.setFbUrl("");
                                    }
                                    facebookButton.setVisibility(View.GONE);
                                }

                                if (statecallResponse.getData().getLinkedinUrl() != null && !statecallResponse.getData().getLinkedinUrl().equals("")) {
                                    storedUserDetails.setLinkedinUrl(statecallResponse.getData().getLinkedinUrl());
                                    if(sponsor!=null) {
                                        sponsor.setLinkedinUrl(statecallResponse.getData().getLinkedinUrl());
                                    }
                                    linkedinButton.setVisibility(View.VISIBLE);
                                } else {
                                    storedUserDetails.setLinkedinUrl("");
                                    if(sponsor!=null) {
                                        sponsor.setLinkedinUrl("");
                                    }
                                    linkedinButton.setVisibility(View.GONE);
                                }

                                if (statecallResponse.getData().getTwitterUrl() != null && !statecallResponse.getData().getTwitterUrl().equals("")) {
                                    storedUserDetails.setTwitterUrl(statecallResponse.getData().getTwitterUrl());
                                    if(sponsor!=null) {
                                        sponsor.setTwitterUrl(statecallResponse.getData().getTwitterUrl());
                                    }
                                    twitterButton.setVisibility(View.VISIBLE);
                                } else {
                                    storedUserDetails.setTwitterUrl("");
                                    if(sponsor!=null) {
                                        sponsor.setTwitterUrl("");
                                    }
                                    twitterButton.setVisibility(View.GONE);
                                }

                                if (statecallResponse.getData().getWebsiteUrl() != null && !statecallResponse.getData().getWebsiteUrl().equals("")) {
                                    storedUserDetails.setWebsiteUrl(statecallResponse.getData().getWebsiteUrl());
                                    if(sponsor!=null) {
                                        sponsor.setWebsiteUrl(statecallResponse.getData().getWebsiteUrl());
                                    }
                                    connectText.setVisibility(View.VISIBLE);
                                } else {
                                    storedUserDetails.setWebsiteUrl("");
                                    if(sponsor!=null) {
                                        sponsor.setWebsiteUrl("");
                                    }
                                    connectText.setVisibility(View.GONE);
                                }
                                // The social-links headline is hidden only when all four link
                                // views are hidden.
                                if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE &&connectText.getVisibility() == View.GONE
                                        &&facebookButton.getVisibility() == View.GONE) {
                                    textHeadline.setVisibility(View.GONE);
                                }else{
                                    textHeadline.setVisibility(View.VISIBLE);
                                }

                                // Only "YES", in any case, counts as bookmarked. Null or any other
                                // value is stored as "NO". accentColor must be a colour string
                                // that Color.parseColor accepts, such as "#RRGGBB", or these calls
                                // throw.
                                if(statecallResponse.getData().getIsFav() !=null && statecallResponse.getData().getIsFav().equalsIgnoreCase("YES")) {
                                    storedUserDetails.setIsFav(statecallResponse.getData().getIsFav());
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                                    bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                                    bookmarkText.setText(getResources().getString(R.string.bookmarked));
                                    bookmarkText.setTextColor(Color.parseColor(accentColor));
                                    bookmarkText.setSelected(true);
                                }
                                else{
                                    storedUserDetails.setIsFav("NO");
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                                    bookmarkText.setText(getResources().getString(R.string.bookmark));
                                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                                    bookmarkText.setSelected(false);
                                }
                                // The rating is resolved again into an Integer for storage. Null
                                // still maps to 0.
                                Integer ratingValue;
                                if(statecallResponse.getData().getRating() !=null) {
                                    rating=statecallResponse.getData().getRating();
                                    ratingValue=statecallResponse.getData().getRating();
                                }
                                else {
                                    rating=0;
                                    ratingValue=0;
                                }
                                storedUserDetails.setRatting(ratingValue);

                                // Tags arrive as one comma-separated string, and the regex drops
                                // whitespace around each comma. "AI , Cloud,IoT" gives ["AI",
                                // "Cloud", "IoT"]. Spaces at the very start or end of the whole
                                // string are kept. A string of only commas, such as ",", yields an
                                // empty list and takes the hiding branch.
                                if (statecallResponse.getData().getTags() != null && !statecallResponse.getData().getTags().isEmpty()) {
                                    storedUserDetails.setTags(statecallResponse.getData().getTags());
                                    List<String> tags = Arrays.asList(statecallResponse.getData().getTags().split("\\s*,\\s*"));
                                    if (tags!=null && !tags.isEmpty()) {
                                        // The grid gets an adapter but stays GONE, so the chips in
                                        // flowLayout are what the user sees. removeAllViews runs
                                        // before adding so that a repeat load does not duplicate
                                        // the chips.
                                        TagsGridAdapter tagsAdapter = new TagsGridAdapter(SpeakerProfileActivity.this, tags);
                                        tagsGrid.setAdapter(tagsAdapter);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsContainer.setVisibility(View.VISIBLE);
                                        flowLayout.setVisibility(View.VISIBLE);
                                        flowLayout.removeAllViews();
                                        for (int i = 0; i < tags.size(); i++) {
                                            flowLayout.addView(createChipView(tags.get(i)));
                                        }
                                    } else {
                                        flowLayout.setVisibility(View.GONE);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    storedUserDetails.setTags("");flowLayout.setVisibility(View.GONE);
                                    tagsContainer.setVisibility(View.GONE);
                                    tagsGrid.setVisibility(View.GONE);
                                }
                                // The commit is reached only when the status is "200" and data is
                                // non-null. Every setter between beginTransaction and here runs
                                // inside this single transaction.
                                realm.commitTransaction();
                            }
                        } else {
                            // A non-200 status goes to the shared error handler, with status and
                            // message passed as strings.
                            generalHelper.handleErrorStatus(SpeakerProfileActivity.this,SpeakerProfileActivity.this,  "" + statecallResponse.getStatus(), "" + statecallResponse.getMessage());
                        }
                    }
                }
                @Override
                public void onFailure(String msg) {
                    // On failure the agenda container is hidden, while Realm and the other views
                    // keep their earlier state.
                    agendaContainer.setVisibility(View.GONE);
                    try{
                        if(!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
