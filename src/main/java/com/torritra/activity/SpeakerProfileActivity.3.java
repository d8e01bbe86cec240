package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.rsvp.contest.ConfirmDialogListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.helper.DownloadTracker;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.scrolling.ScrollCallback;
import com.torritra.helper.scrolling.ScrollEvents;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;
import io.realm.RealmQuery;
import io.realm.Realm;

/*
* This class is used to get show profile of Speaker,Exhibitor,Sponsor accroding to their assign id
*
* */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollEvents.ScrollListener {
    private ApiClient apiClient;
    private GeneralHelper generalHelper;
    private TextView nameText, titleText, bioText, phoneText, emailText;
    private ImageView profileImage, backgroundImage, backgroundImage2;
    private Speaker speaker;
    private Exhibitor exhibitor;
    private Sponsor sponsor;
    private String brochureUrl;
    private RatingBar ratingBar;
    /**
     * Last rating the server confirmed. The bar is reset to this after every rating call, so a
     * failed or rejected rating snaps the stars back to it.
     */
    private float rating = 0f;
    private Intent intent;
    private String cameFrom = "";
    private Realm realm;
    private String eventIdValue = "";
    private String moduleId = "";
    private String interactiveMapLocationId = "";
    /**
     * Stays -1 unless set elsewhere, and is passed as-is to the take-a-note dialog.
     */
    private int listPosition = -1;
    private boolean alreadyViewed = false;
    private String assignId = "";

    private DownloadTracker downloadTracker;


    private ListCustomSection customSection;
    private Bitmap blurredBitmap;


    /**
     * Divisor for the scroll fade in onScroll, so it should hold the cover's real height before
     * scrolling starts.
     */
    private int coverHeight;

    @Override
    protected void attachBaseContext(Context base) {
        // The saved language is applied to the base context before super, so resources for this
        // screen resolve in that language.
        Context context = LocaleHelper.applySavedLanguage(base);
        super.attachBaseContext(context);
    }

    @Override
    public void onScrollStateChanged(ScrollCallback state) {

    }

    @Override
    public void onScroll(int scrollY, boolean isFirstScroll, boolean isDragging) {
        // fades the cover image in as the page scrolls past its height
        float progress = Math.min(1f, (float) scrollY / (float) coverHeight);
        backgroundImage.setAlpha(progress);

        // The name stays hidden until progress reaches 0.5, then jumps to alpha 0.7 and reaches
        // 1.2 at full progress.
        if ((progress / 2) >= 0.25) {
            nameText.setAlpha((float) (progress + 0.2));
        } else {
            nameText.setAlpha(0f);
        }

    }

    @Override
    public void onScrollEnd() {

    }

    /*
     * This method is use for call api to rate user.
     * */
    public void rateSpeaker(String u_type, String u_id, String userrat) {
        apiClient.cancelPendingCalls();
        BodyParameterClass params = new BodyParameterClass(generalHelper);
        // The request sends "SPONSER" for a sponsor, and the sponsor branch below and the download
        // tracking both match that spelling. Change them together.
        params.user_type = (u_type.trim().equals("SPONSOR") ? "SPONSER" : u_type.trim());
        params.user_type_id = u_id.trim();
        params.rating = userrat.trim();
        apiClient.postRequest(this, "user_rating", params, new ApiCallback() {
            @Override
            public void onResponse(MainResponse response) {
                if (response != null) {
                    if (response.getStatus() == 200 && response.getData() != null && response.getData().getRating() != null) {
                        if (realm == null) {
                            realm = Realm.Q();
                        }
                        if (realm.N()) {
                            realm.C();
                        }
                        realm.a();
                        // Branches on the converted type, so a "SPONSOR" input reaches the
                        // "SPONSER" branch.
                        if (params.user_type.equalsIgnoreCase("SPEAKER")) {
                            RealmQuery<Speaker> row = realm.c(Speaker.class);
                            // The stored row is looked up by assignId together with the saved
                            // event and organiser ids, not by the u_id sent to the server.
                            row.b("assign_id", assignId);
                            row.b("event_id", generalHelper.getSavedString(AppConstants.eventId));
                            row.b("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                            Speaker speaker = row.f();
                            if (speaker != null) {
                                speaker.setRatting(response.getData().getRating());
                            }
                            // The screen's own copy is updated even when no stored row matched.
                            SpeakerProfileActivity.this.speaker.setRatting(response.getData().getRating());
                        } else if (params.user_type.equalsIgnoreCase("EXHIBITOR")) {

                            RealmQuery<Exhibitor> row = realm.c(Exhibitor.class);
                            row.b("assign_id", assignId);
                            row.b("event_id", generalHelper.getSavedString(AppConstants.eventId));
                            row.b("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                            Exhibitor exhibitor = row.f();
                            if (exhibitor != null) {
                                exhibitor.setRating(response.getData().getRating());
                            }
                            SpeakerProfileActivity.this.exhibitor.setRating(response.getData().getRating());
                        } else if (params.user_type.equalsIgnoreCase("SPONSER")) {
                            RealmQuery<Sponsor> row = realm.c(Sponsor.class);
                            row.b("assign_id", assignId);
                            row.b("event_id", generalHelper.getSavedString(AppConstants.eventId));
                            row.b("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                            Sponsor sponsor = row.f();
                            if (sponsor != null) {
                                sponsor.setRatting(response.getData().getRating());
                            }
                            SpeakerProfileActivity.this.sponsor.setRatting(response.getData().getRating());
                        }
                        realm.F();
                        // The rating is truncated to whole stars, for example 3.7 becomes 3.
                        SpeakerProfileActivity.this.rating = response.getData().getRating().intValue();

                    }
                    // Runs on every response, not only successful ones. A non-200 reply leaves
                    // rating unchanged, so the bar reverts.
                    ratingBar.setRating(rating);
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) {
                        // Toasts are anchored to the first child of the content view, the same
                        // root that onClick uses.
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) SpeakerProfileActivity.this.findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showToast(viewGroup, response.getMessage());
                    }
                } else {
                    ratingBar.setRating(rating);
                }

            }

            @Override
            public void onFailure(String failureMessage) {
                ratingBar.setRating(rating);
            }
        });
    }

    /*
     * This method is use for load image and show it blurred.
     * */


    public void loadBlurredImage(String placeholder, String image) {
        // Called with the placeholder, so a null placeholder is not handled and the isEmpty check
        // below needs a non-null string.
        generalHelper.logDebug("image_url", "placholder = " + placeholder + " image url = " + image);
        // With no placeholder, the second request loads the same image URL instead.
        if (placeholder.isEmpty()) {
            // The application context ties these loads to the app's lifecycle rather than this
            // activity's.
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(image)
                    .a(Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(image)
                    )
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Both background views get the same bitmap, blurred with radius 10.
                            // It is also kept in blurredBitmap.
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                            backgroundImage2.setImageBitmap(blurredBitmap);
                            backgroundImage.setImageBitmap(blurredBitmap);
                        }


                    });
        } else {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(image)
                    .a(Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(placeholder)
                    )
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                            backgroundImage2.setImageBitmap(blurredBitmap);
                            backgroundImage.setImageBitmap(blurredBitmap);
                        }


                    });
        }

    }

    /*
     * This method is use to call number
     * */
    public void makeCall(final String canter_no) {
        // The number doubles as the dialog message. An empty number still shows the dialog, and
        // confirming dials "tel:".
        generalHelper.showConfirmDialog(this, getApplicationContext(), "", canter_no, getResources().getString(R.string.call), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + canter_no));
                // ACTION_CALL needs CALL_PHONE. Without it, only the permission request with code
                // 1000 is made, and the call is not placed here.
                if (ContextCompat.checkSelfPermission(SpeakerProfileActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //Requesting permission
                    ActivityCompat.requestPermissions(SpeakerProfileActivity.this,
                            new String[]{android.Manifest.permission.CALL_PHONE}, 1000);
                } else {
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // If this screen is the top one the application reports, plain back would leave the app.
        // The task is cleared and the main screen opened instead.
        String topActivity = ((ChatApplication) (getApplication())).getTopTorritraActivity(SpeakerProfileActivity.class.getName());
        if (topActivity.equalsIgnoreCase(SpeakerProfileActivity.class.getName())) {
            // finishAffinity runs before the new start, so the main screen becomes the only screen
            // in the task.
            finishAffinity();
            Intent intent = new Intent(this, MainActivityWithSidePanel.class);
            startActivity(intent);
        } else {
            // Normal back applies when the screen was opened from anywhere but a notification. A
            // notification or unknown origin falls through to the event check.
            if (!cameFrom.isEmpty() && !cameFrom.equals("NotificationMessage")) {
                super.onBackPressed();
            } else if (eventIdValue != null && !eventIdValue.isEmpty()
                    && generalHelper.getSavedString(AppConstants.eventId).equals(eventIdValue)) {
                super.onBackPressed();
            } else {
                finishAffinity();
                Intent intent = new Intent(this, MainActivityWithSidePanel.class);
                startActivity(intent);
            }
        }

    }

    public boolean isValidEmail(CharSequence target) {
        // Null returns false, and the whole string must match the email pattern.
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    @Override
    public void onClick(View v) {
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        String socialmediaurl = "";
        switch (v.getId()) {
            case R.id.linearBookmark:
                // bookmark work
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // Bookmarks and notes need both a logged-in user and an existing community
                    // flag. Network is checked before either.
                    if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        toggleBookmark();
                    } else {
                        // For the event id equal to AppConstants.codeFirst, the user is sent to
                        // login. Any other event shows the join popup.
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent intent_bookmark_to_login = new Intent(SpeakerProfileActivity.this, LoginActivity.class);
                            intent_bookmark_to_login.putExtra("camefrom", "HeaderTabSingleFragment");
                            startActivity(intent_bookmark_to_login);
                        } else {
                            generalHelper.showJoinPopup(SpeakerProfileActivity.this, true);
                        }
                    }
                } else {
                    generalHelper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            case R.id.linearTakeNote:
                //Take note work
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        // Notes are only offered for speakers, and an empty speaker id does
                        // nothing.
                        if (speaker.getId() != null && !speaker.getId().equals("")) {
                            BodyParameterClass body = new BodyParameterClass(generalHelper);
                            body.noted_id = speaker.getId() + "";
                            body.note_type = "SPEAKER";
                            String modulename = "";
                            if (speaker.getName() != null && !speaker.getName().equals("")) {
                                modulename = speaker.getName().trim();
                            }
                            generalHelper.showTakeANoteDialog(this, getApplicationContext(), body, listPosition, modulename);
                        }

                    } else {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("camefrom", "HeaderTabSingleFragment");
                            startActivity(intent);
                        } else {
                            generalHelper.showJoinPopup(SpeakerProfileActivity.this, true);

                        }
                    }
                } else {
                    generalHelper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            case R.id.ivBackButton://Back button
                onBackPressed();
                break;
            case R.id.tvPhone://Make a call
                // Only the exhibitor's phone is dialled. Speakers and sponsors reach the dialog
                // with an empty number.
                if (exhibitor != null && exhibitor.getPhone() != null) {
                    makeCall(exhibitor.getPhone());
                } else {
                    makeCall("");
                }
                break;
            case R.id.tvEmailID://Send mail
                // The address is taken from the displayed text, so it is validated against what
                // the user sees.
                if (isValidEmail(emailText.getText().toString().trim())) {
                    GeneralHelper.sendEmail(getApplicationContext(), emailText.getText().toString().trim());
                } else {
                    ViewGroup viewGroup1 = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToast(viewGroup1, "" + getResources().getString(R.string.invalid_email_format));
                }
                break;
            case R.id.tvWebsite://Redirect to website
                // Website priority is exhibitor, then sponsor, then custom section. The first
                // non-null URL wins even if empty, so an empty one blocks the later sources.
                if (exhibitor != null && exhibitor.getWebsiteUrl() != null) {
                    socialmediaurl = exhibitor.getWebsiteUrl();
                } else if (sponsor != null && sponsor.getWebsiteUrl() != null) {
                    socialmediaurl = sponsor.getWebsiteUrl();
                } else {
                    if (customSection != null && customSection.getWebsiteUrl() != null)
                        socialmediaurl = customSection.getWebsiteUrl();
                    else
                        socialmediaurl = "";
                }

                if (socialmediaurl != null && !socialmediaurl.isEmpty()) {
                    generalHelper.openLink(this, "website", socialmediaurl, null, null);
                }

                break;
            case R.id.tvFacebook://Facebook link
                // Social links use a different order: speaker, custom section, exhibitor, sponsor.
                // As with the website, a non-null empty URL stops the fallback and nothing opens.
                if (speaker != null && speaker.getFbUrl() != null) {
                    socialmediaurl = speaker.getFbUrl();
                } else if (customSection != null && customSection.getFbUrl() != null)
                    socialmediaurl = customSection.getFbUrl();
                else if (exhibitor != null && exhibitor.getFbUrl() != null) {
                    socialmediaurl = exhibitor.getFbUrl();
                } else if (sponsor != null && sponsor.getFbUrl() != null) {
                    socialmediaurl = sponsor.getFbUrl();
                } else {
                    socialmediaurl = "";
                }
                generalHelper.logDebug("facebook_url", socialmediaurl + " ");
                if (socialmediaurl != null && !socialmediaurl.isEmpty()) {
                    generalHelper.openLink(this, "facebook", socialmediaurl, null, null);

                }
                break;
            case R.id.tvTwitter://Twitter link
                if (speaker != null && speaker.getTwitterUrl() != null) {
                    socialmediaurl = speaker.getTwitterUrl();
                } else if (customSection != null && customSection.getTwitterUrl() != null)
                    socialmediaurl = customSection.getTwitterUrl();
                else if (exhibitor != null && exhibitor.getTwitterUrl() != null) {
                    socialmediaurl = exhibitor.getTwitterUrl();
                } else if (sponsor != null && sponsor.getTwitterUrl() != null) {
                    socialmediaurl = sponsor.getTwitterUrl();
                } else {
                    socialmediaurl = "";
                }
                if (socialmediaurl != null && !socialmediaurl.isEmpty()) {
                    generalHelper.openLink(this, "twitter", socialmediaurl, null, null);

                }
                break;
            case R.id.tvLinkedin://Linkedin link
                if (speaker != null && speaker.getLinkedinUrl() != null) {
                    socialmediaurl = speaker.getLinkedinUrl();
                } else if (customSection != null && customSection.getLinkedinUrl() != null)
                    socialmediaurl = customSection.getLinkedinUrl();
                else if (exhibitor != null && exhibitor.getLinkedUrl() != null) {
                    socialmediaurl = exhibitor.getLinkedUrl();
                } else if (sponsor != null && sponsor.getLinkedinUrl() != null) {
                    socialmediaurl = sponsor.getLinkedinUrl();
                } else {
                    socialmediaurl = "";
                }
                generalHelper.logDebug("linked_url", socialmediaurl + " ");
                if (socialmediaurl != null && !socialmediaurl.isEmpty()) {
                    generalHelper.openLink(this, "linkedin", socialmediaurl, null, null);
                }
                break;
            case R.id.linearExhibitorInfo:
            case R.id.tvExhibitionVenueLocation:
            case R.id.tvExhibitionStallNumber:
                // go to interactive map
                if (interactiveMapLocationId != null && !interactiveMapLocationId.equalsIgnoreCase("")) {
                    intent = new Intent(this, InteractiveMapActivity.class);
                    intent.putExtra("map_location_id", interactiveMapLocationId);
                    intent.putExtra("cameFrom", "exhibitor_location");
                    intent.putExtra("title", getResources().getString(R.string.interactive_map));
                    startActivity(intent);
                }
                break;
            case R.id.tvAttachment:
                // download document
                generalHelper.logDebug("print_attached_doc_link", brochureUrl + " ");
                if (brochureUrl != null && !brochureUrl.equalsIgnoreCase("")) {
                    // Tracking only happens with network, but the brochure below is opened either
                    // way.
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        // The tracked type comes from the opening screen or from moduleId 19, 21
                        // or 23. Speaker is checked first, so a speaker match never reaches the
                        // exhibitor or sponsor branches.
                        if (cameFrom.equalsIgnoreCase("SpeakerListFragmentAdapter") || moduleId.equalsIgnoreCase("19") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")

                        ) {
                            if (speaker != null && speaker.getId() != null) {
                                // A download is reported once per id. Later opens that are already
                                // recorded are not sent again.
                                alreadyViewed = downloadTracker.isTracked("SPEAKER", speaker.getId() + "", "PDFDOWNLOAD");
                                if (!alreadyViewed)
                                    generalHelper.trackAction(SpeakerProfileActivity.this, getApplicationContext(), "SPEAKER", speaker.getId() + "", "PDFDOWNLOAD");
                            }
                        } else if (cameFrom.equalsIgnoreCase("ExhibitorsListFragmentAdapter") || moduleId.equalsIgnoreCase("21")) {
                            if (exhibitor != null && exhibitor.getId() != null) {
                                alreadyViewed = downloadTracker.isTracked("EXHIBITOR", exhibitor.getId() + "", "PDFDOWNLOAD");
                                if (!alreadyViewed)
                                    generalHelper.trackAction(SpeakerProfileActivity.this, getApplicationContext(), "EXHIBITOR", exhibitor.getId() + "", "PDFDOWNLOAD");
                            }

                        } else if (cameFrom.equalsIgnoreCase("SponsorListFragmentAdapter") || moduleId.equalsIgnoreCase("23")) {
                            if (sponsor != null && sponsor.getId() != null) {
                                alreadyViewed = downloadTracker.isTracked("SPONSER", sponsor.getId() + "", "PDFDOWNLOAD");
                                if (!alreadyViewed)
                                    generalHelper.trackAction(SpeakerProfileActivity.this, getApplicationContext(), "SPONSER", sponsor.getId() + "", "PDFDOWNLOAD");
                            }
                        }
                    }
                    // The brochure is handed to whatever app handles the URL. Nothing is
                    // downloaded in this class.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(brochureUrl));
                    startActivity(intent);
                }


                break;
        }
    }
}
