package com.torritra.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiClient3;
import com.torritra.fragment.PeopleListFragment;
import com.torritra.fragment.SponsorListFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.DownloadTracker;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.ScrollEvents;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;
import app.rsvp.contest.BookmarkListener;
import app.rsvp.contest.ConfirmDialogListener;

import io.realm.Realm;
import io.realm.RealmQuery;

public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollEvents.ScrollListener {
    private String speakerName = "";
    private Intent intent;
    private ApiClient2 apiClient;
    private GeneralHelper generalHelper;
    private Toolbar toolbar;
    private DownloadTracker downloadTracker;
    private Bitmap blurredBitmap;
    private ObservableScrollView scrollView;
    private ApiClient3 apiService;
    private TextView linkedinButton, twitterButton, facebookButton, bookmarkText, contactText, descriptionLinkView,
            skillsText, descriptionText2, emailText, brochureText, bioText, phoneText, categoryText, stallNumberText;
    private TextView rateSpeakerText, venueLocationText;
    private LinearLayout bookmarkLayout, contactLayout, exhibitorInfoLayout;
    private int coverHeight;
    private TextView descriptionText;
    private TextView textHeadline;
    private ImageView profileImage, backgroundImage;
    private ImageView backButton;
    private Typeface tagTypeface;
    private RatingBar ratingBar;
    private float rating = 0;
    private LinearLayout ratingLayout;
    private View ratingDivider;
    private Speaker speaker;
    private Sponsor sponsor;
    private Exhibitor exhibitor;
    private String cameFrom = "", eventIdValue = "", moduleId = "", accentColor, interactiveMapLocationId = "";
    private int listPosition = -1, sponsorId;
    private BookmarkListener mainFragment, scheduleFragment, questionFragment;
    private boolean alreadyViewed = false;
    private int speakerId, exhibitorId;
    private Realm realm;
    private String assignId = "", listId = "";
    private ListCustomSection customSection;
    private int customSectionId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generalHelper = new GeneralHelper(getApplicationContext());
        generalHelper.bindActivity(this, this);
        setContentView(R.layout.activity_speakers_profile);
        GeneralHelper.applyStatusBarStyle(getApplicationContext(), getWindow(), true, R.color.transparent);

        tagTypeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        downloadTracker = DownloadTracker.getInstance(getApplicationContext());

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.get("cameFrom") != null) {
                cameFrom = b.getString("cameFrom");
            }
            // A non-empty lower-case "camefrom" extra overrides "cameFrom".
            if (b.get("camefrom") != null && !b.getString("camefrom").isEmpty()) {
                cameFrom = b.getString("camefrom");
            }
            if (b.get("type") != null) {
                moduleId = b.getString("type");
            }


            // The event id is saved before the Realm lookups below, because they filter on the
            // saved value.
            if (getIntent().getExtras().containsKey("event_id")) {
                if (getIntent().getExtras().getString("event_id") != null) {
                    eventIdValue = getIntent().getExtras().getString("event_id", "");
                    generalHelper.saveString(AppConstants.eventId, getIntent().getExtras().getString("event_id"));
                }
            }

            if (getIntent().getExtras().containsKey("event_key")) {
                generalHelper.saveString(AppConstants.apiKey, getIntent().getExtras().getString("event_key"));
            }

            if (getIntent().getExtras().containsKey("app_color")) {
                generalHelper.saveString(AppConstants.eventColor, getIntent().getExtras().getString("app_color"));
            }

            // A type of "19", "21" or "23" with an "id" extra creates an id-only speaker,
            // exhibitor or sponsor. Integer.parseInt throws on an id that is not numeric.
            if (moduleId != null && !moduleId.isEmpty()) {

                if (b.get("id") != null && !b.getString("id").isEmpty()) {
                    String id = b.getString("id");

                    if (moduleId.equalsIgnoreCase("19")) {
                        speaker = new Speaker();
                        speaker.setId(Integer.parseInt(id));
                    } else if (moduleId.equalsIgnoreCase("21")) {
                        exhibitor = new Exhibitor();
                        exhibitor.setId(Integer.parseInt(id));
                    } else if (moduleId.equalsIgnoreCase("23")) {
                        sponsor = new Sponsor();
                        sponsor.setId(Integer.parseInt(id));
                    }
                }
            }

            // These parcel extras are read after the id-only objects, so a matching object loaded
            // from Realm replaces them.
            if (b.get("speaker") != null) {
                Speaker data = b.getParcelable("speaker");
                if (data != null) {
                    if (data.getAssign_id() != null && !data.getAssign_id().isEmpty()) {
                        assignId = data.getAssign_id();
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }

                        // Realm does not allow nested transactions, so any open one is cancelled
                        // before a new one begins.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        RealmQuery<Speaker> query = realm.where(Speaker.class);
                        query.equalTo("assign_id", assignId);
                        query.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                        query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                        // findFirst returns null when no row matches the assign id, event and
                        // organiser.
                        Speaker realmObject = query.findFirst();
                        // copyFromRealm gives an unmanaged copy, so the speaker can still be read
                        // after the transaction commits.
                        speaker = realm.copyFromRealm(realmObject);

                        if (speaker.getRatting() != null) {
                            // The rating is truncated to a whole number, for example 3.7 becomes
                            // 3. This is the value restored when rating offline.
                            rating = speaker.getRatting().intValue();
                        }
                        realm.commitTransaction();
                    }

                    if(speaker.getId()!=null)
                        speakerId = speaker.getId();
                }
            }

            if (b.get("exhibitor") != null) {
                Exhibitor data = b.getParcelable("exhibitor");
                if (data != null) {
                    if (data.getAssign_id() != null && !data.getAssign_id().isEmpty()) {
                        assignId = data.getAssign_id();
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }

                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        RealmQuery<Exhibitor> query = realm.where(Exhibitor.class);
                        query.equalTo("assign_id", assignId);
                        query.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                        query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                        Exhibitor realmObject = query.findFirst();
                        exhibitor = realm.copyFromRealm(realmObject);

                        if (exhibitor.getRating() != null) {
                            rating = exhibitor.getRating().intValue();
                        }
                        realm.commitTransaction();
                    }

                    if(exhibitor.getId()!=null)
                        exhibitorId = exhibitor.getId();
                }
            }

            if (b.get("list") != null) {

                // The section id is taken only when present and not -1. Otherwise the query below
                // matches customSectionId "-1".
                if(b.get("section_id")!=null && b.getInt("section_id")!=-1)
                    customSectionId = b.getInt("section_id", -1);

                ListCustomSection data = (ListCustomSection) b.getParcelable("list");
                if (data.getId() != null) {
                    listId = data.getId();
                }


                if(data!=null && data.getId()!=null && !data.getId().isEmpty()) {
                    if (realm == null) {
                        realm = Realm.getDefaultInstance();
                    }

                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    RealmQuery<ListCustomSection> query = realm.where(ListCustomSection.class);
                    query.equalTo("id", listId);
                    query.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
                    query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                    // customSectionId is matched as a string, so the int is concatenated into one.
                    query.equalTo("customSectionId", customSectionId+"");
                    ListCustomSection obj = query.findFirst();
                    customSection = realm.copyFromRealm(obj);
                    realm.commitTransaction();
                }

            }

            if (b.get("sponsor") != null) {
                sponsor = b.getParcelable("sponsor");
                if (sponsor != null) {
                    if (sponsor.getAssign_id() != null && !sponsor.getAssign_id().isEmpty()) {
                        assignId = sponsor.getAssign_id();
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }

                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        RealmQuery<Sponsor> query = realm.where(Sponsor.class);
                        query.equalTo("assign_id", assignId);
                        query.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                        query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                        // Unlike speaker and exhibitor, the sponsor stays a managed Realm object.
                        // It is tied to this realm instance and its thread.
                        sponsor = query.findFirst();

                        if (sponsor.getRatting() != null) {
                            rating = sponsor.getRatting().intValue();
                        }
                        realm.commitTransaction();
                    }

                    if(sponsor.getId()!=null)
                        sponsorId = sponsor.getId();
                }
            }
            if (b.get("position") != null) {
                listPosition = b.getInt("position", -1);
            }

            if (b.get("interactive_map_location_id") != null) {
                interactiveMapLocationId = b.getString("interactive_map_location_id");
            }
        }

        // The bookmark listeners are read from static fields of other screens when this one is
        // created.
        questionFragment = PeopleListFragment.resultListener;
        scheduleFragment = ScheduleInfoActivity.feedHolder;
        mainFragment = SponsorListFragment.favouriteListener;


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        FrameLayout contentFrame = findViewById(R.id.main_content);
        scrollView = findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);

        coverHeight = getResources().getDimensionPixelSize(R.dimen._220dp);

        initViews();

        // Color.parseColor throws IllegalArgumentException unless the saved event colour is a
        // valid colour string such as "#RRGGBB".
        categoryText.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        setupHeader();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Makes the back icon fully opaque, with alpha 255 out of 255.
        backButton.getDrawable().setAlpha(255);
        applyIconTint();

        brochureText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        emailText.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        linkedinButton.setOnClickListener(this);
        textHeadline.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        exhibitorInfoLayout.setOnClickListener(this);
        stallNumberText.setOnClickListener(this);
        venueLocationText.setOnClickListener(this);

        rateSpeakerText.setTypeface(tagTypeface);
        emailText.setTypeface(tagTypeface);
        linkedinButton.setTypeface(tagTypeface);
        twitterButton.setTypeface(tagTypeface);
        textHeadline.setTypeface(tagTypeface);
        facebookButton.setTypeface(tagTypeface);
        brochureText.setTypeface(tagTypeface);
        descriptionLinkView.setTypeface(tagTypeface);
        descriptionText2.setTypeface(tagTypeface);
        bioText.setTypeface(tagTypeface);
        phoneText.setTypeface(tagTypeface);
        categoryText.setTypeface(tagTypeface);
        contactText.setTypeface(tagTypeface);
        bookmarkText.setTypeface(tagTypeface);
        skillsText.setTypeface(tagTypeface);

        // Only these type values reach the rating check. A numeric type of "23" falls to the else
        // branch and hides the rating.
        if (moduleId.equals("speaker") || moduleId.equals("19") ||
                moduleId.equals("sponsor") || moduleId.equals("exhibitor") ||
                moduleId.equalsIgnoreCase("21")) {

            boolean showRating = true;

            // A loaded item without a rating flag, or with it set to 0, hides the rating
            if (moduleId.equals("speaker") || moduleId.equals("19")) {
                if (speaker != null && (speaker.getIs_rating() == null || speaker.getIs_rating() == 0))
                    showRating = false;
            } else if (moduleId.equals("sponsor") || moduleId.equals("23")) {
                if (sponsor != null && (sponsor.getIs_rating() == null || sponsor.getIs_rating() == 0))
                    showRating = false;
            } else if (moduleId.equals("exhibitor") || moduleId.equals("21")) {
                if (exhibitor != null && (exhibitor.getIs_rating() == null || exhibitor.getIs_rating() == 0))
                    showRating = false;
            } else {
                showRating = false;
            }

            // The rating row needs both a logged-in user and the item's rating flag.
            if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && showRating) {
                ratingDivider.setVisibility(View.VISIBLE);
                ratingLayout.setVisibility(View.VISIBLE);
            } else {
                ratingLayout.setVisibility(View.GONE);
                ratingDivider.setVisibility(View.GONE);
            }
        } else {
            ratingDivider.setVisibility(View.GONE);
            ratingLayout.setVisibility(View.GONE);
        }


        // View counting and profile loading happen only when online. Offline, the screen shows
        // only what was set up above.
        if (NetworkUtils.isOnline(getApplicationContext())) {

            if (cameFrom.equalsIgnoreCase("SpeakerListFragmentAdapter") || moduleId.equalsIgnoreCase("19") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")) {

                if (speaker != null && speaker.getId() != null) {
                    // A view is recorded at most once per id, through the download tracker. Later
                    // opens only load the profile.
                    alreadyViewed = downloadTracker.hasRecorded("SPEAKER", speaker.getId() + "", "VIEW");

                    if (!alreadyViewed) {
                        generalHelper.recordDownloadCount(this, getApplicationContext(), "SPEAKER", speaker.getId() + "", "VIEW");
                    }

                    loadSpeakerProfile();
                }

            } else if ((exhibitor != null) && cameFrom.equalsIgnoreCase("ExhibitorsListFragmentAdapter") || moduleId.equalsIgnoreCase("21")) {

                if (exhibitor != null && exhibitor.getId() != null) {
                    alreadyViewed = downloadTracker.hasRecorded("EXHIBITOR", exhibitor.getId() + "", "VIEW");

                    if (!alreadyViewed) {
                        generalHelper.recordDownloadCount(this, getApplicationContext(), "EXHIBITOR", exhibitor.getId() + "", "VIEW");
                    }

                    loadExhibitor();
                }

            } else if (cameFrom.equalsIgnoreCase("SponsorListFragmentAdapter") || moduleId.equalsIgnoreCase("23")) {

                if (sponsor != null && sponsor.getId() != null) {
                    // The tracker key is spelled "SPONSER" in both the lookup and the record call.
                    // Changing only one would count the view again.
                    alreadyViewed = downloadTracker.hasRecorded("SPONSER", sponsor.getId() + "", "VIEW");

                    if (!alreadyViewed) {
                        generalHelper.recordDownloadCount(this, getApplicationContext(), "SPONSER", sponsor.getId() + "", "VIEW");
                    }

                    loadSponsor();
                }
            }

        }

        // In the RatingBar layer list, layer 2 holds the filled stars and layer 1 the partly
        // filled ones, both tinted with the event colour. Layer 0 holds the empty stars.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP);

        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (NetworkUtils.isOnline(getApplicationContext())) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Maps the touch position to a whole star from 1 to 5. For example, a
                        // 500px bar touched at x = 230 gives 230 / 500 * 5 = 2.3, truncated to 2,
                        // plus 1, so 3 stars.
                        int ratingValue = (int) (event.getX() / ratingBar.getWidth() * 5.0F) + 1; // Calculate rating based on touch position
                        ratingBar.setRating(ratingValue); // Set the rating


                        System.out.print("rating clicked " + ratingValue);
                        // Rewrites the numeric type to its name, and the change lasts for later
                        // touches. The checks below and the tracker keys accept either form, so
                        // both must stay matched.
                        if (moduleId.equalsIgnoreCase("19")) {
                            moduleId = "SPEAKER";
                        } else if (moduleId.equalsIgnoreCase("21")) {
                            moduleId = "EXHIBITOR";
                        } else if (moduleId.equalsIgnoreCase("23")) {
                            moduleId = "SPONSOR";
                        }

                        String idValue = "";

                        if (moduleId.equalsIgnoreCase("speaker") || moduleId.equalsIgnoreCase("19")) {
                            if (speaker != null) {
                                if (speaker.getId() != null) {
                                    idValue = speaker.getId()+"";
                                }
                            }
                        } else if (moduleId.equalsIgnoreCase("exhibitor") || moduleId.equalsIgnoreCase("21")) {
                            if (exhibitor != null) {
                                if (exhibitor.getId() != null) {
                                    idValue = exhibitor.getId()+"";
                                }
                            }
                        } else if (moduleId.equalsIgnoreCase("sponsor") || moduleId.equalsIgnoreCase("23")) {
                            if (sponsor != null) {
                                if (sponsor.getId() != null) {
                                    idValue = sponsor.getId()+"";
                                }
                            }
                        }

                        // Sends the rating rounded to a whole number, as a string, with the type
                        // upper-cased.
                        rateSpeaker(moduleId.toUpperCase(), idValue, Math.round(ratingBar.getRating()) + "");

                    }
                    // Returning true on ACTION_DOWN sends the rest of the gesture here too, so
                    // while online the bar's own drag handling never runs. The value set above is
                    // the only one submitted.
                    return true; // Consume the touch event


                } else {
                    // Offline, DOWN and MOVE return false, so the bar shows the drag itself. On
                    // release the rating goes back to the loaded value and a toast is shown.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!NetworkUtils.isOnline(getApplicationContext())) {
                            ratingBar.setRating(rating);
                            // The toast is anchored to the first child of the activity's content
                            // view.
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                            return true;
                        }
                    }
                }

                return false; // Do not consume the touch event
            }
        });

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1000 launches the intent kept in the field once permission is granted.
            // A null intent means nothing is launched.
            case 1000: {
                // An empty result array, from an interrupted request, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (intent != null) {
                        startActivity(intent);
                    }

                } else {
                    generalHelper.showConfirmDialog(this, getApplicationContext(),
                            getResources().getString(R.string.permission),
                            getResources().getString(R.string.call_permission_msg),
                            getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Opens this app's details page in system settings, so the
                                    // permission can be granted there after a denial.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                return;
            }
        }
    }





    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the scroll effects for the restored position, so the header matches where the
        // view was left.
        onScroll(scrollView.getCurrentScrollY(), false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is applied first, so the string below resolves in that locale.
        LocaleHelper.applySavedLanguage(SpeakerProfileActivity.this);

        // speakerName defaults to "", so until it is set the label is formatted with an empty
        // name.
        rateSpeakerText.setText(getResources().getString(R.string.rate_speaker, speakerName));


    }

}
