/*
 * Shows one profile page for a speaker, exhibitor, sponsor or custom-section entry chosen from the
 * intent extras. The page is first filled from a cached Realm row or the parceled object, then,
 * when the device is online, from the server. onCreate parses the extras and cached rows,
 * initViews finds the views and loads a speaker's stored agenda, and bindProfileData fills the
 * views from the cached object. One of loadSpeakerProfile, loadExhibitor or loadSponsorDetails
 * then overwrites those views with the server response and writes it back to Realm. The fields
 * speaker, exhibitor, sponsor, customSection, assignId, rating and brochureUrl are shared by the
 * loaders, onClick, rateSpeaker and toggleBookmark. Scrolling fades the blurred cover and the
 * toolbar title through onScrollChanged.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.contest.BookmarkListener;
import app.profile.contest.ConfirmDialogListener;
import app.profile.fields.AgendaListAdapter;
import app.profile.fields.TagAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiClient3;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.GridFragment;
import com.torritra.fragment.PeopleListFragment;
import com.torritra.fragment.SponsorListFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.DownloadTracker;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.HtmlTagHandler;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.SpacingItemDecoration;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.ScrollCallback;
import com.torritra.helper.scrolling.ScrollEvents;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
* This class is used to get show profile of Speaker,Exhibitor,Sponsor accroding to their assign id
*
* It is opened for a speaker, an exhibitor, a sponsor or a custom-section entry; at most one of
* speaker, exhibitor and sponsor is acted on, checked in that order. The activity is its own click
* and scroll listener, so it receives events from every view it registers itself on.
* */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollEvents.ScrollListener {
    /**
     * The toolbar holds nameText, the title view whose alpha onScrollChanged raises once the page
     * has scrolled far enough.
     */
    private Toolbar toolbar;
    /**
     * Scroll offsets from this view reach onScrollChanged through the callback set in onCreate;
     * they drive the cover and title fades.
     */
    private ObservableScrollView scrollView;
    /**
     * Shared by bindProfileData and the three loaders, which set their text and visibility for
     * each route. Several of them (email, phone, website, social buttons, brochure, stall number,
     * venue) are also click targets, and onClick reads their ids or text.
     */
    private TextView stallNumberText, locationText, titleText, categoryText, bioText, descriptionText2,
            emailText, phoneText, brochureText, nameText, tagHeader, rateSpeakerText,
            bookmarkText, takeNoteText, websiteButton, connectText, facebookButton, twitterButton,
            linkedinButton, venueLocationText;
    /**
     * Holds the raw description text, while descriptionText2 gets the HTML-rendered copy. The
     * visibility of this view decides whether the brochure divider and the attachment block are
     * shown.
     */
    private ExpandableTextView descriptionText;
    /**
     * Inner text view of the expandable description. It gets LinkMovementMethod whenever a
     * description is bound, so links inside the text respond to taps.
     */
    private TextView descriptionLinkView;
    /**
     * Each separator follows the views next to it: contactDivider needs both email and phone
     * visible, brochureDivider needs a visible description, and ratingDivider is shown and hidden
     * together with ratingLayout.
     */
    private View contactDivider, dividerBookmarkTakeNote, brochureDivider, ratingDivider;
    /**
     * descriptionLayout and detailsLayout carry the round-badge layout used for speakers and plain
     * custom sections. contentLayout carries the square-logo layout used for exhibitors, sponsors
     * and custom sections with a logo. Each branch shows one layout set and hides the other.
     */
    private LinearLayout tagsContainer, exhibitorInfoLayout, detailsLayout, agendaContainer, descriptionLayout, ratingLayout,
            takeNoteLayout, bookmarkLayout, layoutEvent, layoutDetail, contactLayout, attachmentLayout, contentLayout;
    /**
     * imageBadge holds the round speaker or custom-person photo, and profileImage the square
     * exhibitor or sponsor logo. backgroundImage and toolbarImage always receive the same blurred
     * cover bitmap.
     */
    private ImageView imageIcon, backButton, bookmarkIcon, profileImage, imageBadge, backgroundImage, toolbarImage;
    /**
     * Holds the tag chips built by createChipView. This is the tag view the user actually sees;
     * tagsGrid is given an adapter but is kept hidden.
     */
    public FlowLayout flowLayout;
    /**
     * initViews configures it as an expanded three-column grid, and each branch gives it a
     * TagAdapter when tags exist, yet every branch sets it GONE.
     */
    private ExpandableGridView tagsGrid;
    /**
     * Its touches go through the listener set in onCreate, which computes a rating from the touch
     * position instead of relying on the bar's own dragging.
     */
    private RatingBar ratingBar;
    /**
     * Last known rating, taken from the cache, a server response or a successful rating post. The
     * bar is reset to this value when a rating post fails or when it is touched offline.
     */
    private float rating = 0;
    /**
     * Loaded once in onCreate and applied to the fixed text views and to every tag chip.
     */
    private Typeface tagTypeface;
    /**
     * Divisor for the scroll fade in onScrollChanged, so it should hold the cover's real height before
     * scrolling starts.
     */
    private int coverHeight;
    /**
     * Lists the speaker's agenda sessions. It receives an adapter only in the speaker branch of
     * initViews.
     */
    private RecyclerView agendaRecyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Created only when initViews takes the speaker route. loadSpeakerProfile is reached only
     * under the same condition, so the adapter exists whenever that method refreshes it.
     */
    private AgendaListAdapter agendaAdapter;
    /**
     * Backing list read by agendaAdapter. It starts with the Realm agenda rows matched in
     * initViews and is cleared and refilled from the server's agenda list.
     */
    private List<Agenda> agendaList = new ArrayList<>();
    private GeneralHelper generalHelper;
    /**
     * Progress dialog shown while a profile request runs. It is built non-cancelable, and every
     * show and dismiss is guarded by isFinishing inside a try block so a closing activity does not
     * crash on it.
     */
    private IndicatorDialog loadingDialog;
    /**
     * Answers whether a VIEW or PDFDOWNLOAD event was already recorded for a type and id, so
     * recordDownloadCount is called once per item and event.
     */
    private DownloadTracker downloadTracker;
    /**
     * Posts the rating and bookmark requests; cancelAll is called on it before each of those
     * posts.
     */
    private ApiClient2 apiClient;
    /**
     * Fetches the speaker, exhibitor and sponsor detail responses handled by the three loaders.
     */
    private ApiClient3 apiService;
    /**
     * One body object reused by every bookmark post. toggleBookmark overwrites user_id, user_type
     * and bookmark each time, and the success callbacks read those same fields back when notifying
     * listeners.
     */
    private BodyParameterClass bodyParameters;
    /**
     * Opened lazily with getDefaultInstance by whichever method first needs it. Every write first
     * cancels a transaction left open, because Realm throws when beginTransaction is called inside
     * an open transaction.
     */
    private Realm realm;
    /**
     * Holds the most recent intent built by makeCall, the map click or the attachment click.
     * onRequestPermissionsResult starts whatever it holds once the call permission is granted.
     */
    private Intent intent;
    /**
     * Latest blurred cover bitmap. Every image load replaces it and sets it on both
     * backgroundImage and toolbarImage.
     */
    private Bitmap blurredBitmap;
    /**
     * Listing screens told about bookmark changes. They are copied once in onCreate from static
     * fields of other classes and are null when those screens have not set them.
     */
    private BookmarkListener mainFragment, scheduleFragment, questionFragment;
    /**
     * Unmanaged speaker: a copyFromRealm copy, the parceled object, or an id-only object built
     * from the id extra.
     */
    private Speaker speaker;
    /**
     * Unmanaged exhibitor, obtained the same three ways as speaker.
     */
    private Exhibitor exhibitor;
    /**
     * Either a managed Realm row, when a cached one matched in onCreate, or the parceled or
     * id-only object. Because it may be managed, its setters are only called inside write
     * transactions.
     */
    private Sponsor sponsor;
    /**
     * Custom-section entry from the list extra, replaced by an unmanaged copy of the cached row
     * when one matches.
     */
    private ListCustomSection customSection;
    /**
     * accentColor is the saved event color string handed to Color.parseColor, which throws
     * IllegalArgumentException on an unparseable value. brochureUrl is AppConstants.brochureUrl
     * plus the organiser id, "/" and the file name, or empty when there is no file; onClick opens
     * it only when it is non-empty.
     */
    private String accentColor, brochureUrl;
    /**
     * cameFrom names the calling adapter and, together with moduleId from the type extra, picks
     * the branch in initViews, bindProfileData, onCreate and onClick. speakerName feeds the
     * rate-speaker text. eventIdValue and interactiveMapLocationId come from the extras; the map
     * id can also come from the exhibitor response.
     */
    private String speakerName = "", cameFrom = "", moduleId = "", eventIdValue = "", interactiveMapLocationId = "";
    /**
     * Starts as ""; it is used as the key when looking up the stored speaker, exhibitor or sponsor.
     */
    private String assignId = "", listId = "";
    /**
     * Row index from the position extra, -1 when absent. It is passed to every bookmark listener
     * and to the take-note dialog so the calling list can update that row.
     */
    private int listPosition = -1;
    /**
     * Written into the stored speaker, exhibitor or sponsor record on each successful load.
     */
    private int speakerId, exhibitorId, sponsorId;
    /**
     * -1 means no section id was passed. The value is matched in Realm as text, so 12 is queried
     * as "12" and -1 as "-1".
     */
    private int customSectionId = -1;
    /**
     * Scratch flag holding the latest downloadTracker answer, reused by the view-count and
     * PDF-download checks.
     */
    private boolean alreadyViewed = false;

    /**
     * Parses the extras, reads cached rows, builds the views and starts the server load. The order
     * matters. The color from app_color is saved before initViews reads accentColor and before
     * Color.parseColor uses it. initViews must run before bindProfileData, applyIconTint and the
     * loaders, because it assigns every view field, realm for speakers, and the agenda adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // generalHelper is created first because every later step reads or writes saved
        // preferences through it.
        generalHelper = new GeneralHelper(getApplicationContext());
        // The saved language is applied to this activity before setContentView inflates the
        // layout, so the inflated views use the localized resources.
        generalHelper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_speakers_profile);
        GeneralHelper.applyStatusBarStyle(getApplicationContext(), getWindow(), true, R.color.transparent);

        tagTypeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        downloadTracker = DownloadTracker.getInstance(getApplicationContext());

        // The extras decide which kind of profile this is. Without extras, speaker, exhibitor,
        // sponsor and customSection stay null, no branch of bindProfileData runs and no loader is
        // called.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Both key spellings are read. The lower-case "camefrom" key wins when it is present
            // and non-empty, because it is read second.
            if (b.get("cameFrom") != null) {
                cameFrom = b.getString("cameFrom");
            }
            if (b.get("camefrom") != null && !b.getString("camefrom").isEmpty()) {
                cameFrom = b.getString("camefrom");
            }
            // moduleId comes from the type extra. For example "19" routes to the speaker handling,
            // "21" to exhibitors and "23" to sponsors.
            if (b.get("type") != null) {
                moduleId = b.getString("type");
            }

            // A non-null event_id is kept in eventIdValue and also saved, so later Realm queries
            // and image URLs use it. onBackPressed compares the saved id with eventIdValue.
            if (getIntent().getExtras().containsKey("event_id")) {
                if (getIntent().getExtras().getString("event_id") != null) {
                    eventIdValue = getIntent().getExtras().getString("event_id", "");
                    generalHelper.saveString(AppConstants.eventId, getIntent().getExtras().getString("event_id"));
                }
            }

            // event_key and app_color overwrite the saved api key and event color before any
            // request or color parse reads them.
            if (getIntent().getExtras().containsKey("event_key")) {
                generalHelper.saveString(AppConstants.apiKey, getIntent().getExtras().getString("event_key"));
            }

            if (getIntent().getExtras().containsKey("app_color")) {
                generalHelper.saveString(AppConstants.eventColor, getIntent().getExtras().getString("app_color"));
            }

            // An id extra builds a bare object of the matching type. Integer.parseInt throws
            // NumberFormatException on a non-numeric id. A parcel extra read below can replace
            // this object.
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

            if (b.get("speaker") != null) {
                Speaker data = b.getParcelable("speaker");
                if (data != null) {
                    // Without a non-empty assign id the Realm lookup is skipped, and speaker keeps
                    // whatever it held before, including an id-only object from the id extra.
                    if (data.getAssign_id() != null && !data.getAssign_id().isEmpty()) {
                        assignId = data.getAssign_id();
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }

                        // Any transaction left open is cancelled so that beginTransaction does not
                        // throw. The lookup runs inside a write transaction that is committed
                        // right after.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        RealmQuery<Speaker> query = realm.where(Speaker.class);
                        query.equalTo("assign_id", assignId);
                        query.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                        query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                        Speaker realmObject = query.findFirst();
                        // copyFromRealm gives an unmanaged copy, so the speaker can still be read
                        // after the transaction commits.
                        // With no cached row the parcel's speaker is shown.
                        speaker = realmObject != null ? realm.copyFromRealm(realmObject) : data;

                        if (speaker.getRatting() != null) {
                            // intValue drops any fraction, so the bar starts at the whole-number
                            // cached rating.
                            rating = speaker.getRatting().intValue();
                        }
                        realm.commitTransaction();
                    }

                    // speakerId is kept so that loadSpeakerProfile can write it into the stored
                    // row on success.
                    if(speaker.getId()!=null)
                        speakerId = speaker.getId();
                }
            }

            if (b.get("exhibitor") != null) {
                Exhibitor data = b.getParcelable("exhibitor");
                if (data != null) {
                    // Same lookup as for speakers: assign id, saved event id and saved organiser
                    // id must all match the cached exhibitor row.
                    if (data.getAssign_id() != null && !data.getAssign_id().isEmpty()) {
                        assignId = data.getAssign_id();
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }

                        // An open transaction is cancelled before the read-only lookup begins its
                        // own.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        RealmQuery<Exhibitor> query = realm.where(Exhibitor.class);
                        query.equalTo("assign_id", assignId);
                        query.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                        query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                        Exhibitor realmObject = query.findFirst();
                        // With no cached row the parcel's exhibitor is shown.
                        exhibitor = realmObject != null ? realm.copyFromRealm(realmObject) : data;

                        if (exhibitor.getRating() != null) {
                            // The cached exhibitor rating seeds the bar, with any fraction dropped
                            // by intValue.
                            rating = exhibitor.getRating().intValue();
                        }
                        realm.commitTransaction();
                    }

                    // exhibitorId is written into the stored exhibitor row by loadExhibitor.
                    if(exhibitor.getId()!=null)
                        exhibitorId = exhibitor.getId();
                }
            }

            // section_id narrows the cached lookup. When it is absent or -1, customSectionId stays
            // -1 and the query asks for "-1".
            if (b.get("list") != null) {

                if(b.get("section_id")!=null && b.getInt("section_id")!=-1)
                    customSectionId = b.getInt("section_id", -1);

                ListCustomSection data = b.getParcelable("list");
                if (data.getId() != null) {
                    // listId is the entry's own id and the primary filter of the Realm query
                    // below.
                    listId = data.getId();
                }

                // Realm is queried only when the entry has a non-empty id; otherwise customSection
                // stays null and no custom branch of bindProfileData runs.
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
                    // customSectionId is matched as a string, so section 12 is looked up as "12".
                    query.equalTo("customSectionId", customSectionId+"");
                    ListCustomSection realmObject = query.findFirst();
                    // With no cached row the parcel's entry is shown.
                    customSection = realmObject != null ? realm.copyFromRealm(realmObject) : data;
                    realm.commitTransaction();
                }

            }

            // Unlike speakers and exhibitors, a found sponsor row is kept managed rather than
            // copied. The field therefore reflects later writes to that row and may only be
            // changed inside a transaction.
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
                        sponsor = query.findFirst();
                        // With no cached row the parcel's sponsor is shown, unmanaged.
                        if (sponsor == null) {
                            sponsor = b.getParcelable("sponsor");
                        }

                        // The cached sponsor rating seeds the bar, with any fraction dropped by
                        // intValue.
                        if (sponsor.getRatting() != null) {
                            rating = sponsor.getRatting().intValue();
                        }
                        realm.commitTransaction();
                    }

                    // sponsorId is written into the stored sponsor row on every successful
                    // loadSponsorDetails.
                    if(sponsor.getId()!=null)
                        sponsorId = sponsor.getId();
                }
            }
            if (b.get("position") != null) {
                // The row position of the opened item in the calling list, or -1 when the extra is
                // missing.
                listPosition = b.getInt("position", -1);
            }

            if (b.get("interactive_map_location_id") != null) {
                // Lets the stall and venue clicks open the interactive map even before an
                // exhibitor response arrives.
                interactiveMapLocationId = b.getString("interactive_map_location_id");
            }
        }

        // The listeners are captured once here, so a static field set by those screens after this
        // point is not seen by this activity.
        questionFragment = PeopleListFragment.resultListener;
        scheduleFragment = ScheduleInfoActivity.feedHolder;
        mainFragment = SponsorListFragment.favouriteListener;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Toolbar navigation clicks do nothing; going back is handled by backButton through
        // onClick.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        FrameLayout contentFrame = findViewById(R.id.main_content);
        scrollView = findViewById(R.id.scroll);
        // The activity registers itself for scroll callbacks, which feed onScrollChanged.
        scrollView.setScrollViewCallbacks(this);

        // The cover height is the fade divisor. With 660 px, for example, the toolbar image
        // reaches full opacity after 660 px of scrolling.
        coverHeight = getResources().getDimensionPixelSize(R.dimen._220dp);

        // initViews runs after the extras are parsed, because its agenda query needs cameFrom,
        // moduleId, speaker and assignId.
        initViews();

        // Color.parseColor throws on an unparseable saved color, so the event color must already
        // be saved by this point.
        categoryText.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        // Fills the views from the cached or parceled object before any network result. Offline,
        // this is all the page shows.
        bindProfileData();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backButton.getDrawable().setAlpha(255);
        // Tints the stall and category text, the location icon and the contact drawables with the
        // event color.
        applyIconTint();

        // The activity is the click listener for all of these views; onClick switches on the view
        // id.
        brochureText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        takeNoteLayout.setOnClickListener(this);
        emailText.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        linkedinButton.setOnClickListener(this);
        websiteButton.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        exhibitorInfoLayout.setOnClickListener(this);
        stallNumberText.setOnClickListener(this);
        venueLocationText.setOnClickListener(this);

        // The same typeface is applied to every fixed text view and later to each tag chip.
        rateSpeakerText.setTypeface(tagTypeface);
        emailText.setTypeface(tagTypeface);
        linkedinButton.setTypeface(tagTypeface);
        twitterButton.setTypeface(tagTypeface);
        websiteButton.setTypeface(tagTypeface);
        facebookButton.setTypeface(tagTypeface);
        brochureText.setTypeface(tagTypeface);
        descriptionLinkView.setTypeface(tagTypeface);
        descriptionText2.setTypeface(tagTypeface);
        bioText.setTypeface(tagTypeface);
        phoneText.setTypeface(tagTypeface);
        categoryText.setTypeface(tagTypeface);
        takeNoteText.setTypeface(tagTypeface);
        bookmarkText.setTypeface(tagTypeface);
        tagHeader.setTypeface(tagTypeface);

        // Only these type values reach the rating check; any other type hides the rating.
        if (moduleId.equals("speaker") || moduleId.equals("19") ||
                moduleId.equals("sponsor") || moduleId.equals("23") || moduleId.equals("exhibitor") ||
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

            // The rating row needs a logged-in user as well as the item's rating flag. The loaders
            // recheck this against the server's is_rating value.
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

        // Offline, no view count is recorded and no server load runs, so the bound cached data
        // stays on screen.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            // Speaker route: a VIEW event is recorded once per speaker id, then loadSpeakerProfile
            // refreshes the page. It runs only when the speaker has a non-null id.
            if (cameFrom.equalsIgnoreCase("SpeakerListFragmentAdapter") || moduleId.equalsIgnoreCase("19") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")) {

                if (speaker != null && speaker.getId() != null) {
                    alreadyViewed = downloadTracker.isRecorded("SPEAKER", speaker.getId() + "", "VIEW");

                    if (!alreadyViewed) {
                        generalHelper.recordDownloadCount(this, getApplicationContext(), "SPEAKER", speaker.getId() + "", "VIEW");
                    }

                    loadSpeakerProfile();
                }

            } else if ((exhibitor != null) && cameFrom.equalsIgnoreCase("ExhibitorsListFragmentAdapter") || moduleId.equalsIgnoreCase("21")) {

                // Because && binds tighter than ||, this branch is entered for an exhibitor opened
                // from the exhibitor list, or for any type "21". This check handles type "21"
                // arriving without an exhibitor.
                if (exhibitor != null && exhibitor.getId() != null) {
                    alreadyViewed = downloadTracker.isRecorded("EXHIBITOR", exhibitor.getId() + "", "VIEW");

                    if (!alreadyViewed) {
                        generalHelper.recordDownloadCount(this, getApplicationContext(), "EXHIBITOR", exhibitor.getId() + "", "VIEW");
                    }

                    loadExhibitor();
                }

            } else if (cameFrom.equalsIgnoreCase("SponsorListFragmentAdapter") || moduleId.equalsIgnoreCase("23")) {

                // The sponsor tracker key is spelled SPONSER, matching the user_type used by the
                // rating and bookmark requests.
                if (sponsor != null && sponsor.getId() != null) {
                    alreadyViewed = downloadTracker.isRecorded("SPONSER", sponsor.getId() + "", "VIEW");

                    if (!alreadyViewed) {
                        generalHelper.recordDownloadCount(this, getApplicationContext(), "SPONSER", sponsor.getId() + "", "VIEW");
                    }

                    loadSponsorDetails();
                }
            }

        }

        // A RatingBar's progress drawable is a LayerDrawable whose layers are background,
        // secondary progress and progress. The two progress layers take the event color and the
        // background takes textPrimary.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP);

        // Replaces the bar's drag handling. A tap posts a rating online; offline, the bar is reset
        // and a network error is shown.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Online, every touch event is consumed, so the RatingBar's own handling never
                // runs and only ACTION_DOWN sets and posts a rating.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The bar width is split into five equal parts and the touched part plus
                        // one is the rating. For example, x = 230 on a 500 px bar gives 2.3, cast
                        // to 2, plus 1, so 3 stars.
                        int ratingValue = (int) (event.getX() / ratingBar.getWidth() * 5.0F) + 1; // Calculate rating based on touch position
                        ratingBar.setRating(ratingValue); // Set the rating

                        System.out.print("rating clicked " + ratingValue);
                        // moduleId is rewritten to its upper-case word form and keeps that value
                        // for the rest of the activity. The tests just below and rateSpeaker
                        // compare against the word form.
                        if (moduleId.equalsIgnoreCase("19")) {
                            moduleId = "SPEAKER";
                        } else if (moduleId.equalsIgnoreCase("21")) {
                            moduleId = "EXHIBITOR";
                        } else if (moduleId.equalsIgnoreCase("23")) {
                            moduleId = "SPONSOR";
                        }

                        // idValue stays empty when no object of the matching type exists or its id
                        // is null.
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

                        // Math.round turns the value just set, for example 3.0, into "3".
                        // rateSpeaker maps SPONSOR to SPONSER before posting.
                        rateSpeaker(moduleId.toUpperCase(), idValue, Math.round(ratingBar.getRating()) + "");

                    }
                    return true; // Consume the touch event

                } else {
                    // Offline, only ACTION_UP resets the bar to the last known rating and shows
                    // the network error. Other offline events return false, so the RatingBar
                    // handles them itself until the release resets it.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            ratingBar.setRating(rating);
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

    /**
     * Completes the call flow started in makeCall: on a grant the stored intent starts, and on a
     * refusal the user is offered this app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 1000 is the request code makeCall passes when it asks for CALL_PHONE.
            case 1000: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // intent holds the call built in makeCall unless a later map or attachment
                    // click replaced it.
                    if (intent != null) {
                        startActivity(intent);
                    }

                } else {
                    // The confirm button of this dialog opens the application details settings
                    // page, built from this app's package name.
                    generalHelper.showConfirmDialog(this, getApplicationContext(),
                            getResources().getString(R.string.permission),
                            getResources().getString(R.string.call_permission_msg),
                            getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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
        // The restored scroll position is fed to onScrollChanged, so the cover and title alpha
        // match it without waiting for a new scroll.
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language whenever the activity returns to the foreground.
        LocaleHelper.applySavedLanguage(SpeakerProfileActivity.this);

        // The rate text is rebuilt with speakerName, which is filled by bindProfileData or by a
        // loader.
        rateSpeakerText.setText(getResources().getString(R.string.rate_speaker, speakerName));

    }

    /**
     * Looks up every view, sets up the tag grid and agenda list, creates the API clients, dialog
     * and request body, and, for the speaker route, loads stored agenda sessions from Realm. It
     * must run before any method that touches a view field.
     */
    public void initViews() {
        // The displayed title lives inside the toolbar, so it is looked up there rather than in
        // the activity root.
        nameText = toolbar.findViewById(R.id.toolbar_title);
        exhibitorInfoLayout = findViewById(R.id.linearExhibitorInfo);
        detailsLayout = findViewById(R.id.linearSpeakerInfo);
        descriptionText = findViewById(R.id.expand_text_view);
        descriptionLinkView = findViewById(R.id.expandable_text);
        // Links inside the description stay tappable while the text view itself is set not
        // clickable; the empty listener below swallows plain taps.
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
        backgroundImage = findViewById(R.id.ivBackground);
        backButton = findViewById(R.id.ivBackButton);
        FrameLayout toolbarLayout = findViewById(R.id.frame_tool);
        LinearLayout shadowRoundLayout = findViewById(R.id.linearShadowRound);
        descriptionLayout = findViewById(R.id.linearLogoRound);
        agendaContainer = findViewById(R.id.linearAgenda);
        attachmentLayout = findViewById(R.id.linDescriptionAttachment);
        contentLayout = findViewById(R.id.linearLogo);
        toolbarImage = findViewById(R.id.toolbar_image);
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
        takeNoteLayout = findViewById(R.id.linearTakeNote);
        bookmarkLayout = findViewById(R.id.linearBookmark);
        layoutEvent = findViewById(R.id.linearOtherProfile);
        layoutDetail = findViewById(R.id.linearLocationAddress);
        emailText = findViewById(R.id.tvEmailID);
        facebookButton = findViewById(R.id.tvFacebook);
        twitterButton = findViewById(R.id.tvTwitter);
        connectText = findViewById(R.id.tvConnect);
        linkedinButton = findViewById(R.id.tvLinkedin);
        websiteButton = findViewById(R.id.tvWebsite);
        contactDivider = findViewById(R.id.viewEmailandPhone);
        LinearLayout profileContentLayout = findViewById(R.id.linProfileContent);
        contactLayout = findViewById(R.id.linProfileContact);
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
        // Expanded mode and three stretched columns only matter if the grid is shown; every
        // binding branch keeps it hidden.
        tagsGrid.setExpanded(true);
        tagsGrid.setColumnWidth(GridView.AUTO_FIT);
        tagsGrid.setNumColumns(3);
        tagsGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // rating was read from the cache in onCreate, so the bar starts at the cached value.
        ratingBar.setRating(rating);
        // Both API clients are obtained through getInstance on the application context, one for
        // posts and one for detail calls.
        apiClient = ApiClient2.getInstance(getApplicationContext());
        apiService=ApiClient3.getInstance(getApplicationContext());
        // The dialog is non-cancelable, so the user waits for the callback to dismiss it.
        loadingDialog = new IndicatorDialog(this, false);
        loadingDialog.setCancelable(false);
        bodyParameters = new BodyParameterClass(generalHelper);
        // accentColor is read once here; a later change to the saved event color is not picked up
        // by this activity.
        accentColor = generalHelper.getSavedString(AppConstants.eventColor);
        agendaRecyclerView = findViewById(R.id.rvAgendaSpeaker);
        layoutManager = new WrapContentLinearLayoutManager(getApplicationContext());
        agendaRecyclerView.setLayoutManager(layoutManager);
        // Load the stored agenda sessions this speaker is assigned to
        if ((cameFrom.equalsIgnoreCase("SpeakerListFragmentAdapter")
                || moduleId.equalsIgnoreCase("19") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")) && speaker != null) {
            if (realm == null) {
                realm = Realm.getDefaultInstance();
            }
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            RealmQuery<Agenda> query = realm.where(Agenda.class);
            query.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
            query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
            query.contains("speakers.assign_id", assignId, Case.INSENSITIVE);
            List<Agenda> agendas = query.findAll();
            // The agenda block stays hidden unless at least one stored session matches;
            // loadSpeakerProfile can reveal it later.
            if (agendas != null && agendas.size() > 0) {
                // The results are managed Realm objects, added to agendaList as they are.
                agendaList.addAll((agendas));
                agendaContainer.setVisibility(View.VISIBLE);
            }
            realm.commitTransaction();
            // The adapter is created even with an empty list, so loadSpeakerProfile can fill the
            // same list and notify it later.
            agendaAdapter = new AgendaListAdapter(SpeakerProfileActivity.this, null, getApplicationContext(), agendaList);
            agendaRecyclerView.setAdapter(agendaAdapter);
            // Adds spacing between agenda rows, sized from the _8dp dimension.
            agendaRecyclerView.addItemDecoration(new SpacingItemDecoration(
                    (int) getResources().getDimension(R.dimen._8dp), 1));
        }
    }

    /**
     * Colors the stall number, category text, location icon and the email, phone and attachment
     * icons with the event color. It assumes accentColor was set by initViews.
     */
    public void applyIconTint() {

        stallNumberText.setTextColor(Color.parseColor(accentColor));
        categoryText.setTextColor(Color.parseColor(accentColor));

        Drawable[] emailDrawable = emailText.getCompoundDrawables();
        Drawable[] phoneDrawable = phoneText.getCompoundDrawables();
        Drawable[] attachmentDrawable = brochureText.getCompoundDrawables();
        imageIcon.setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        // getCompoundDrawables returns four slots (left, top, right, bottom), so one loop indexes
        // all three arrays. Empty slots are null and skipped.
        for (int i = 0; i < emailDrawable.length; i++) {
            if (emailDrawable[i] != null) {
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

    /**
     * Fills the profile views from the speaker, custom section, exhibitor or sponsor that was opened.
     */
    public void bindProfileData() {
        // Branches are checked in order: speaker, plain custom section, exhibitor, sponsor, custom
        // section with logo. Nothing is bound when none matches, for example when the id extra
        // gave an object but cameFrom and moduleId do not match.
        if ((cameFrom.equalsIgnoreCase("SpeakerListFragmentAdapter") || moduleId.equalsIgnoreCase("19") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")) && speaker != null) {
            // Speakers use the round-badge layout, so the square-logo contentLayout is hidden.
            descriptionLayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
            exhibitorInfoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);

            // The name is trimmed before display. A null name makes the title INVISIBLE, which
            // keeps its layout space.
            if (speaker != null && speaker.getName() != null) {
                titleText.setText(speaker.getName().trim());
                speakerName = speaker.getName().trim();
                nameText.setText(speaker.getName().trim());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }

            // The saved flag must equal "1", ignoring case, to show the note divider and
            // takeNoteLayout. Any other value, including empty, hides both.
            if (generalHelper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                dividerBookmarkTakeNote.setVisibility(View.VISIBLE);
                takeNoteLayout.setVisibility(View.VISIBLE);
            } else {
                dividerBookmarkTakeNote.setVisibility(View.GONE);
                takeNoteLayout.setVisibility(View.GONE);
            }

            // The bookmark text is set again together with the icon further down, using the same
            // case-insensitive "YES" test.
            if (speaker != null && speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkText.setText(getResources().getString(R.string.bookmarked));
            } else {
                bookmarkText.setText(getResources().getString(R.string.bookmark));
            }

            // A blank or whitespace-only short description hides bioText; otherwise the trimmed
            // HTML is rendered with HtmlTagHandler.
            if (speaker != null && speaker.getShortDescription() != null && !(speaker.getShortDescription().trim()).equals("")) {
                bioText.setText(Html.fromHtml(speaker.getShortDescription().trim(), null, new HtmlTagHandler()));
                bioText.setVisibility(View.VISIBLE);
            } else {
                bioText.setVisibility(View.GONE);
            }
            // A non-blank long description shows the expandable view with the raw trimmed text.
            // descriptionText2 gets the rendered HTML but is not made visible here.
            if (speaker != null && speaker.getLongDescription() != null && !(speaker.getLongDescription().trim()).equals("")) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionText2.setText(Html.fromHtml(speaker.getLongDescription().trim(), null, new HtmlTagHandler()));
                descriptionText.setText(speaker.getLongDescription().trim());
            } else {
                descriptionText2.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getCategoryName() != null && !(speaker.getCategoryName().trim()).equals("")) {
                categoryText.setText(speaker.getCategoryName().trim());
                categoryText.setVisibility(View.VISIBLE);
            } else {
                categoryText.setVisibility(View.GONE);
            }

            // The title's top margin depends on the route; the side margins are 16dp and the
            // bottom margin is 10 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Only the speaker-list adapter gets the 70dp top margin and hides phoneText; other
            // speaker routes get 62dp.
            if (cameFrom.equals("SpeakerListFragmentAdapter")) {
                phoneText.setVisibility(View.GONE);
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int)
                        getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            } else {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int)
                        getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            }
            titleText.setLayoutParams(layoutParams);
            // Without an email, the whole contact block is hidden, phone included.
            if (speaker != null && speaker.getEmail() != null && !((speaker.getEmail())).equals("")) {
                emailText.setText(speaker.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                emailText.setVisibility(View.GONE);
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            }

            // A presentation title shows brochureText. The divider above it is dropped when there
            // is no description to separate it from.
            if (speaker != null && speaker.getPresentation() != null && !((speaker.getPresentation())).equals("")) {
                brochureText.setVisibility(View.VISIBLE);
                brochureText.setText(speaker.getPresentation());
                if (descriptionText.getVisibility() == View.GONE) {
                    brochureDivider.setVisibility(View.GONE);
                }
            } else {
                brochureText.setVisibility(View.GONE);
                brochureDivider.setVisibility(View.GONE);
            }

            // The attachment block is hidden only when both the description and the brochure are
            // hidden.
            if (descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                attachmentLayout.setVisibility(View.GONE);
            } else {
                attachmentLayout.setVisibility(View.VISIBLE);
            }

            // brochureUrl joins the base, organiser id and file name. For example, organiser "7"
            // and file "deck.pdf" give AppConstants.brochureUrl + "7/deck.pdf".
            if (speaker != null && speaker.getPresentationFileName() != null && !((speaker.getPresentationFileName())).equals("")) {
                brochureUrl = AppConstants.brochureUrl + generalHelper.getSavedString(AppConstants.organizerId) + "/" + speaker.getPresentationFileName();
            } else {
                brochureUrl = "";
            }

            // Each social button is shown only for a non-null, non-empty URL; onClick reads the
            // URL from the object when the button is tapped.
            if (speaker != null && speaker.getFbUrl() != null && !((speaker.getFbUrl())).equals("")) {
                facebookButton.setVisibility(View.VISIBLE);
            } else {
                facebookButton.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getLinkedinUrl() != null && !((speaker.getLinkedinUrl())).equals("")) {
                linkedinButton.setVisibility(View.VISIBLE);
            } else {
                linkedinButton.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getTwitterUrl() != null && !((speaker.getTwitterUrl())).equals("")) {
                twitterButton.setVisibility(View.VISIBLE);
            } else {
                twitterButton.setVisibility(View.GONE);
            }

            // The Connect heading hides only when all three speaker social buttons are gone;
            // speakers have no website button in this check.
            if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                connectText.setVisibility(View.GONE);
            } else {
                connectText.setVisibility(View.VISIBLE);
            }

            // Speakers with a photo load it from the /350/ path under speaker and the organiser
            // id; without one, a letter placeholder stands in.
            if (speaker != null && speaker.getProfileImg() != null && !((speaker.getProfileImg())).equals("")) {
                String placeHolderUrl;
                // The trimmed name is checked for emptiness before charAt(0), which would
                // otherwise throw StringIndexOutOfBoundsException. The placeholder uses the first
                // character uppercased only if isLetter accepts it; for example, "  maria"
                // gives "M". Otherwise an empty letter is passed with false.
                if (speaker.getName() != null && !speaker.getName().trim().equals("") && GeneralHelper.isLetter(("" + speaker.getName().trim().charAt(0)))) {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + speaker.getName().trim().charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }

                // The photo loads into the badge with the letter placeholder as its thumbnail, so
                // the placeholder shows until the photo arrives. The same pair of URLs feeds the
                // blurred cover.
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "speaker/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + speaker.getProfileImg()).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(placeHolderUrl)).into(imageBadge);
                loadBlurredImage(placeHolderUrl, ApiClient.baseUrl + "speaker/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + speaker.getProfileImg());
                // Tapping the badge opens the same URL full screen, passing the placeholder and
                // the displayed name.
                imageBadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "speaker/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + speaker.getProfileImg(), "SpeakerProfileActivity", placeHolderUrl, "" + nameText.getText().toString().trim(), imageBadge);
                    }
                });

            } else {
                // No photo: the placeholder is both the badge image and the cover source.
                String placeHolderUrl;
                if (speaker != null && speaker.getName() != null && !(speaker.getName().trim()).equals("") && GeneralHelper.isLetter(("" + speaker.getName().trim().charAt(0)))) {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + speaker.getName().trim().charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }
                Glide.with(getApplicationContext()).asBitmap().load(placeHolderUrl).into(imageBadge);
                // An empty placeholder tells loadBlurredImage to use the image URL for its
                // thumbnail too.
                loadBlurredImage("", placeHolderUrl);

            }

            // Bookmarked state is any isFav equal to "YES" ignoring case: filled icon and accent
            // color. Anything else, null included, shows the hollow icon in textPrimary.
            if (speaker != null && speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                bookmarkText.setText(getResources().getString(R.string.bookmarked));
                bookmarkText.setTextColor(Color.parseColor(accentColor));
                bookmarkText.setSelected(true);
            } else {
                bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                bookmarkText.setText(getResources().getString(R.string.bookmark));
                bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                bookmarkText.setSelected(false);
            }

            // Tags are split on commas with surrounding spaces. For example "AI , Cloud,IoT" gives
            // "AI", "Cloud" and "IoT"; spaces at the very start or end of the string are kept.
            if (speaker != null && speaker.getTags() != null && !(speaker.getTags()).isEmpty()) {
                List<String> tagList = Arrays.asList(speaker.getTags().split("\\s*,\\s*"));
                // split drops trailing empty strings, so a tags value of "," gives an empty list
                // and hides the tag section.
                if (tagList != null && !tagList.isEmpty()) {
                    TagAdapter Adapter = new TagAdapter(SpeakerProfileActivity.this, tagList);
                    tagsGrid.setAdapter(Adapter);
                    tagsGrid.setVisibility(View.GONE);
                    tagsContainer.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < tagList.size(); i++) {
                        // Chips are appended without clearing flowLayout first; the loaders clear
                        // it before adding the server's tags.
                        flowLayout.addView(createChipView(tagList.get(i)));
                    }
                } else {
                    tagsContainer.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    flowLayout.setVisibility(View.GONE);
                }
            } else {
                flowLayout.setVisibility(View.GONE);
                tagsContainer.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
            }

        } else if ((cameFrom.equalsIgnoreCase("CutomSectionListFragmentAdapter")) && customSection != null) {
            // Plain custom-section entries reuse the speaker layout but show no bookmark, note,
            // agenda, event links, category or phone.
            descriptionLayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
            exhibitorInfoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            layoutEvent.setVisibility(View.GONE);

            if (customSection != null && customSection.getName() != null) {
                titleText.setText(customSection.getName());
                speakerName = customSection.getName();
                nameText.setText(customSection.getName());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }

            agendaContainer.setVisibility(View.GONE);
            bookmarkLayout.setVisibility(View.GONE);
            takeNoteLayout.setVisibility(View.GONE);

            if (customSection != null && customSection.getShortDescription() != null && !(customSection.getShortDescription().trim()).equals("")) {
                bioText.setText(Html.fromHtml(customSection.getShortDescription().trim(), null, new HtmlTagHandler()));
                bioText.setVisibility(View.VISIBLE);
            } else {
                bioText.setVisibility(View.GONE);
            }
            // Logs the description with a trailing space, so a null description logs as "null ".
            generalHelper.logDebug("description", customSection.getDescription() + " ");
            // Here descriptionText2 is explicitly hidden and only the expandable view shows the
            // description.
            if (customSection != null && customSection.getDescription() != null && !(customSection.getDescription().trim()).equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionText2.setText(Html.fromHtml(customSection.getDescription().trim(), null, new HtmlTagHandler()));
                descriptionText.setText(customSection.getDescription().trim());
                descriptionText2.setVisibility(View.GONE);
                descriptionText.setVisibility(View.VISIBLE);
                attachmentLayout.setVisibility(View.VISIBLE);
            } else {
                descriptionText2.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                attachmentLayout.setVisibility(View.GONE);
            }

            categoryText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The branch guard ignores case but this test does not, so the 62dp margin applies
            // only when cameFrom differs in letter case.
            if (cameFrom.equals("CutomSectionListFragmentAdapter")) {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int)
                        getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            } else {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int)
                        getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            }
            titleText.setLayoutParams(layoutParams);
            // Without an email, the contact block is hidden as a whole, since phone is always
            // hidden for these entries.
            if (customSection != null && customSection.getEmail() != null && !((customSection.getEmail())).equals("")) {
                emailText.setText(customSection.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                emailText.setVisibility(View.GONE);
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            }

            // Custom entries never show a brochure.
            brochureText.setVisibility(View.GONE);
            brochureDivider.setVisibility(View.GONE);

            if (customSection != null && customSection.getFbUrl() != null && !((customSection.getFbUrl())).equals("")) {
                facebookButton.setVisibility(View.VISIBLE);
            } else {
                facebookButton.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getLinkedinUrl() != null && !((customSection.getLinkedinUrl())).equals("")) {
                linkedinButton.setVisibility(View.VISIBLE);
            } else {
                linkedinButton.setVisibility(View.GONE);
            }

            // Custom entries have no website button check in the Connect heading, only the three
            // social buttons.
            if (customSection != null && customSection.getTwitterUrl() != null && !((customSection.getTwitterUrl())).equals("")) {
                twitterButton.setVisibility(View.VISIBLE);
            } else {
                twitterButton.setVisibility(View.GONE);
            }

            if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {

                connectText.setVisibility(View.GONE);
            } else {
                connectText.setVisibility(View.VISIBLE);
            }

            // Custom-person photos come from the /350/ path under custom_people, with the same
            // letter-placeholder rules as speakers.
            if (customSection != null && customSection.getImgFileName() != null && !((customSection.getImgFileName())).equals("")) {
                String placeHolderUrl;
                if (customSection.getName() != null && !(customSection.getName().trim()).equals("") && GeneralHelper.isLetter(("" + customSection.getName().trim().charAt(0)))) {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + customSection.getName().trim().charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "custom_people/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + customSection.getImgFileName()).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(placeHolderUrl)).into(imageBadge);
                loadBlurredImage(placeHolderUrl, ApiClient.baseUrl + "custom_people/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + customSection.getImgFileName());
                // Tapping opens the custom-person photo full screen with the letter placeholder
                // and the displayed name.
                imageBadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "custom_people/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + customSection.getImgFileName(), "SpeakerProfileActivity", placeHolderUrl, "" + nameText.getText().toString().trim(), imageBadge);
                    }
                });

            } else {
                String placeHolderUrl;
                if (customSection != null && customSection.getName() != null && !(customSection.getName().trim()).equals("") && GeneralHelper.isLetter(("" + customSection.getName().trim().charAt(0)))) {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + customSection.getName().trim().charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }
                // No photo: the letter placeholder fills the badge and, passed alone, the cover.
                Glide.with(getApplicationContext()).asBitmap().load(placeHolderUrl).into(imageBadge);
                loadBlurredImage("", placeHolderUrl);

            }

            // Same comma split as for speakers; an all-empty result such as from "," hides the tag
            // section.
            if (customSection != null && customSection.getTags() != null && !(customSection.getTags()).isEmpty()) {
                List<String> tagList = Arrays.asList(customSection.getTags().split("\\s*,\\s*"));

                if (tagList != null && !tagList.isEmpty()) {
                    TagAdapter Adapter = new TagAdapter(SpeakerProfileActivity.this, tagList);
                    tagsGrid.setAdapter(Adapter);
                    tagsGrid.setVisibility(View.GONE);
                    tagsContainer.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < tagList.size(); i++) {
                        flowLayout.addView(createChipView(tagList.get(i)));
                    }
                } else {
                    tagsContainer.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    flowLayout.setVisibility(View.GONE);
                }

            } else {
                flowLayout.setVisibility(View.GONE);
                tagsContainer.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
            }

        } else if ((cameFrom.equalsIgnoreCase("ExhibitorsListFragmentAdapter") || moduleId.equalsIgnoreCase("21")) && exhibitor != null) {
            // Exhibitors switch to the square-logo layout. exhibitorInfoLayout stays hidden unless
            // a stall number exists.
            descriptionLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
            exhibitorInfoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            getResources().getString(R.string.link);

            if (exhibitor != null && exhibitor.getName() != null) {
                titleText.setText(exhibitor.getName());
                speakerName = exhibitor.getName();
                nameText.setText(exhibitor.getName());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }

            // The placeholder drawable is blurred first, so the cover is never empty. The cast
            // requires exhibitor_placeholder to be a bitmap drawable.
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon, 10);

            backgroundImage.setImageBitmap(blurredBitmap);
            toolbarImage.setImageBitmap(blurredBitmap);

            // The same URL is loaded twice: once into profileImage with placeholder and error
            // fallbacks, and once into a target that replaces the blurred cover when the image
            // arrives.
            if (exhibitor != null && exhibitor.getProfileImg() != null && !(exhibitor.getProfileImg()).equals("")) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.exhibitor_placeholder);
                options.error(R.drawable.exhibitor_placeholder);
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + exhibitor.getProfileImg()).apply(options).into(profileImage);
                // Tapping the logo opens it full screen with no placeholder, titled with the
                // displayed name.
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + exhibitor.getProfileImg(), "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(), profileImage);
                    }
                });
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + exhibitor.getProfileImg()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                        backgroundImage.setImageBitmap(blurredBitmap);
                        toolbarImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                profileImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // The stall number is what reveals exhibitorInfoLayout, which together with its text
            // views opens the interactive map in onClick.
            if (exhibitor != null && exhibitor.getStallNo() != null && !(exhibitor.getStallNo()).isEmpty()) {
                stallNumberText.setText(exhibitor.getStallNo());
                exhibitorInfoLayout.setVisibility(View.VISIBLE);
            } else {
                exhibitorInfoLayout.setVisibility(View.GONE);
            }

            // location also controls layoutDetail, so an empty location hides the whole address
            // row.
            if (exhibitor != null && exhibitor.getLocation() != null && !(exhibitor.getLocation()).isEmpty()) {
                locationText.setVisibility(View.VISIBLE);
                layoutDetail.setVisibility(View.VISIBLE);
                locationText.setText(exhibitor.getLocation());
            } else {
                locationText.setVisibility(View.GONE);
                layoutDetail.setVisibility(View.GONE);
            }
            // The venue text is a separate map entry point, shown only when non-empty.
            if (exhibitor != null && exhibitor.getVenue_location() != null && !(exhibitor.getVenue_location()).isEmpty()) {
                venueLocationText.setVisibility(View.VISIBLE);
                venueLocationText.setText(exhibitor.getVenue_location());
            } else {
                venueLocationText.setVisibility(View.GONE);
            }

            // An exhibitor description reveals the expandable view and the attachment block;
            // descriptionText2 is kept hidden.
            if (exhibitor != null && exhibitor.getDescription() != null && !(exhibitor.getDescription().trim()).equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionText2.setText(Html.fromHtml(exhibitor.getDescription().trim(), null, new HtmlTagHandler()));
                descriptionText.setText(exhibitor.getDescription());
                descriptionText2.setVisibility(View.GONE);
                descriptionText.setVisibility(View.VISIBLE);
                attachmentLayout.setVisibility(View.VISIBLE);

            } else {
                descriptionText2.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                attachmentLayout.setVisibility(View.GONE);
            }

            // Unlike the speaker branch, a missing email hides only the email text; the contact
            // block is settled by the combined check below.
            if (exhibitor != null && exhibitor.getEmail() != null && !((exhibitor.getEmail())).equals("")) {
                emailText.setText(exhibitor.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                emailText.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getPhone() != null && !((exhibitor.getPhone())).equals("")) {
                phoneText.setText(exhibitor.getPhone());
                phoneText.setVisibility(View.VISIBLE);
            } else {
                phoneText.setVisibility(View.GONE);
            }

            // The divider shows only when both email and phone are visible. contactLayout is
            // hidden only when neither is.
            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

            // A brochure title shows brochureText. The divider is dropped when the description is
            // hidden.
            if (exhibitor != null && exhibitor.getBrochure() != null && !((exhibitor.getBrochure())).equals("")) {
                brochureText.setVisibility(View.VISIBLE);
                brochureText.setText(exhibitor.getBrochure());
                if (descriptionText.getVisibility() == View.GONE) {
                    brochureDivider.setVisibility(View.GONE);
                }
            } else {
                brochureText.setVisibility(View.GONE);
                brochureDivider.setVisibility(View.GONE);
            }

            if (descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                attachmentLayout.setVisibility(View.GONE);
            } else {
                attachmentLayout.setVisibility(View.VISIBLE);
            }

            // For example, organiser "7" and brochure file "b.pdf" give AppConstants.brochureUrl +
            // "7/b.pdf".
            if (exhibitor != null && exhibitor.getBrochureFileName() != null && !((exhibitor.getBrochureFileName())).equals("")) {
                brochureUrl = AppConstants.brochureUrl + generalHelper.getSavedString(AppConstants.organizerId) + "/" + exhibitor.getBrochureFileName();
            } else {
                brochureUrl = "";
            }

            if (exhibitor != null && exhibitor.getFbUrl() != null && !((exhibitor.getFbUrl())).equals("")) {
                facebookButton.setVisibility(View.VISIBLE);
            } else {
                facebookButton.setVisibility(View.GONE);
            }

            // Exhibitors store LinkedIn under getLinkedUrl, not getLinkedinUrl; onClick reads the
            // same getter.
            if (exhibitor != null && exhibitor.getLinkedUrl() != null && !((exhibitor.getLinkedUrl())).equals("")) {
                linkedinButton.setVisibility(View.VISIBLE);
            } else {
                linkedinButton.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getTwitterUrl() != null && !((exhibitor.getTwitterUrl())).equals("")) {
                twitterButton.setVisibility(View.VISIBLE);
            } else {
                twitterButton.setVisibility(View.GONE);
            }

            // The website is shown through websiteButton and counts as a connect option, so for
            // exhibitors and sponsors the "Connect" heading checks four views.
            if (exhibitor != null && exhibitor.getWebsiteUrl() != null && !((exhibitor.getWebsiteUrl())).equals("")) {
                websiteButton.setVisibility(View.VISIBLE);
            } else {
                websiteButton.setVisibility(View.GONE);
            }

            if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && websiteButton.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                connectText.setVisibility(View.GONE);
            } else {
                connectText.setVisibility(View.VISIBLE);
            }

            // Same bookmark rendering as for speakers: "YES" in any case means bookmarked.
            if (exhibitor != null && exhibitor.getIsFav() != null && exhibitor.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                bookmarkText.setText(getResources().getString(R.string.bookmarked));
                bookmarkText.setTextColor(Color.parseColor(accentColor));
                bookmarkText.setSelected(true);
            } else {
                bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                bookmarkText.setText(getResources().getString(R.string.bookmark));
                bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                bookmarkText.setSelected(false);
            }

            // Same comma split; chips are appended to flowLayout here without clearing it.
            if (exhibitor != null && exhibitor.getTags() != null && !(exhibitor.getTags()).isEmpty()) {
                List<String> tagList = Arrays.asList(exhibitor.getTags().split("\\s*,\\s*"));

                if (tagList != null && !tagList.isEmpty()) {
                    TagAdapter Adapter = new TagAdapter(SpeakerProfileActivity.this, tagList);
                    tagsGrid.setAdapter(Adapter);
                    tagsGrid.setVisibility(View.GONE);
                    tagsContainer.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < tagList.size(); i++) {
                        flowLayout.addView(createChipView(tagList.get(i)));
                    }
                } else {
                    tagsContainer.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    flowLayout.setVisibility(View.GONE);
                }

            } else {
                flowLayout.setVisibility(View.GONE);
                tagsContainer.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
            }

        } else if ((cameFrom.equalsIgnoreCase("SponsorListFragmentAdapter") || moduleId.equalsIgnoreCase("23")) && sponsor != null) {
            // Sponsors share the square-logo layout but also show detailsLayout, and never show
            // category or phone.
            descriptionLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            exhibitorInfoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);

            if (sponsor != null && sponsor.getName() != null) {
                titleText.setText(sponsor.getName().trim());
                speakerName = sponsor.getName().trim();
                nameText.setText(sponsor.getName().trim());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }

            // The blurred placeholder covers the page until the sponsor image, if any, arrives.
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon, 10);

            backgroundImage.setImageBitmap(blurredBitmap);
            toolbarImage.setImageBitmap(blurredBitmap);

            // Sponsor images come from the /300/ path under sponsor and the organiser id.
            if (sponsor != null && sponsor.getImgFileName() != null && !(sponsor.getImgFileName()).equals("")) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.exhibitor_placeholder);
                options.error(R.drawable.exhibitor_placeholder);
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + sponsor.getImgFileName()).apply(options).into(profileImage);
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + sponsor.getImgFileName(), "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(), profileImage);
                    }
                });
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + sponsor.getImgFileName()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                        backgroundImage.setImageBitmap(blurredBitmap);
                        toolbarImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                profileImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // The sponsor title fills bioText; when present, its visibility is left as the layout
            // had it.
            if (sponsor != null && sponsor.getSponsorTitle() != null && !(sponsor.getSponsorTitle().trim()).equals("")) {
                bioText.setText(Html.fromHtml(sponsor.getSponsorTitle().trim(), null, new HtmlTagHandler()));
            } else {
                bioText.setVisibility(View.GONE);
            }

            // With a description, neither description view is made visible here; the attachment
            // check below uses descriptionText's current visibility.
            if (sponsor != null && sponsor.getDescription() != null && !(sponsor.getDescription().trim()).equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionText2.setText(Html.fromHtml(sponsor.getDescription().trim(), null, new HtmlTagHandler()));
                descriptionText.setText(sponsor.getDescription().trim());
            } else {
                descriptionText2.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                attachmentLayout.setVisibility(View.GONE);
            }

            // With an email, emailText keeps its layout visibility; only a missing email hides it.
            if (sponsor != null && sponsor.getEmail() != null && !(sponsor.getEmail()).equals("")) {
                emailText.setText(sponsor.getEmail());
            } else {
                emailText.setVisibility(View.GONE);
            }

            // phoneText was set GONE at the start of this branch, so the divider is always hidden
            // here and contactLayout follows the email alone.
            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

            // Same brochure rule as exhibitors: the divider is shown only alongside a visible
            // description.
            if (sponsor != null && sponsor.getBrochure() != null && !(sponsor.getBrochure()).equals("")) {
                brochureText.setVisibility(View.VISIBLE);
                brochureText.setText(sponsor.getBrochure());
                if (descriptionText.getVisibility() == View.GONE) {
                    brochureDivider.setVisibility(View.GONE);
                }
            } else {
                brochureText.setVisibility(View.GONE);
                brochureDivider.setVisibility(View.GONE);
            }

            if (descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                attachmentLayout.setVisibility(View.GONE);
            } else {
                attachmentLayout.setVisibility(View.VISIBLE);
            }
            // For example, organiser "7" and file "s.pdf" give AppConstants.brochureUrl +
            // "7/s.pdf".
            if (sponsor != null && sponsor.getBrochureFileName() != null && !(sponsor.getBrochureFileName()).equals("")) {
                brochureUrl = AppConstants.brochureUrl + generalHelper.getSavedString(AppConstants.organizerId) + "/" + sponsor.getBrochureFileName();
            } else {
                brochureUrl = "";
            }

            if (sponsor != null && sponsor.getFbUrl() != null && !(sponsor.getFbUrl()).equals("")) {
                facebookButton.setVisibility(View.VISIBLE);
            } else {
                facebookButton.setVisibility(View.GONE);
            }

            if (sponsor != null && sponsor.getLinkedinUrl() != null && !(sponsor.getLinkedinUrl()).equals("")) {
                linkedinButton.setVisibility(View.VISIBLE);
            } else {
                linkedinButton.setVisibility(View.GONE);
            }

            if (sponsor != null && sponsor.getTwitterUrl() != null && !(sponsor.getTwitterUrl()).equals("")) {
                twitterButton.setVisibility(View.VISIBLE);
            } else {
                twitterButton.setVisibility(View.GONE);
            }

            // Sponsors have a website button, which counts toward the Connect heading below.
            if (sponsor != null && sponsor.getWebsiteUrl() != null && !(sponsor.getWebsiteUrl()).equals("")) {
                websiteButton.setVisibility(View.VISIBLE);
            } else {
                websiteButton.setVisibility(View.GONE);
            }

            if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && websiteButton.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                connectText.setVisibility(View.GONE);
            } else {
                connectText.setVisibility(View.VISIBLE);
            }

            // Same bookmark rendering: filled accent icon for "YES" in any case, hollow
            // textPrimary icon otherwise.
            if (sponsor != null && sponsor.getIsFav() != null && sponsor.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                bookmarkText.setText(getResources().getString(R.string.bookmarked));
                bookmarkText.setTextColor(Color.parseColor(accentColor));
                bookmarkText.setSelected(true);
            } else {
                bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                bookmarkText.setText(getResources().getString(R.string.bookmark));
                bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                bookmarkText.setSelected(false);
            }

            // Same comma split and chip building as the other branches.
            if (sponsor != null && sponsor.getTags() != null && !(sponsor.getTags()).isEmpty()) {
                List<String> tagList = Arrays.asList(sponsor.getTags().split("\\s*,\\s*"));

                if (tagList != null && !tagList.isEmpty()) {
                    TagAdapter Adapter = new TagAdapter(SpeakerProfileActivity.this, tagList);
                    tagsGrid.setAdapter(Adapter);
                    tagsGrid.setVisibility(View.GONE);
                    tagsContainer.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < tagList.size(); i++) {
                        flowLayout.addView(createChipView(tagList.get(i)));
                    }
                } else {
                    tagsContainer.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    flowLayout.setVisibility(View.GONE);
                }

            } else {
                flowLayout.setVisibility(View.GONE);
                tagsContainer.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
            }
        } else if ((cameFrom.equalsIgnoreCase("CustomSectionWithLogoListFragmentAdapter")) && customSection != null) {
            // Custom entries with a logo use the sponsor-style layout, with images under
            // custom_organisation and no brochure.
            descriptionLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            exhibitorInfoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            layoutEvent.setVisibility(View.GONE);

            brochureText.setVisibility(View.GONE);
            brochureDivider.setVisibility(View.GONE);

            if (customSection != null && customSection.getName() != null) {
                titleText.setText(customSection.getName());
                speakerName = customSection.getName();
                nameText.setText(customSection.getName());
                titleText.setVisibility(View.VISIBLE);
            } else {
                nameText.setText("");
                speakerName = "";
                titleText.setVisibility(View.INVISIBLE);
            }
            // The blurred placeholder is the cover until the logo loads.
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon, 10);

            backgroundImage.setImageBitmap(blurredBitmap);
            toolbarImage.setImageBitmap(blurredBitmap);

            // The logo is loaded from the /300/ path under custom_organisation, both for the
            // square image and for the blurred cover.
            if (customSection != null && customSection.getImgFileName() != null && !(customSection.getImgFileName()).equals("")) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.exhibitor_placeholder);
                options.error(R.drawable.exhibitor_placeholder);
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "custom_organisation/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + customSection.getImgFileName()).apply(options).into(profileImage);
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "custom_organisation/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + customSection.getImgFileName(), "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(), profileImage);
                    }
                });
                Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "custom_organisation/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + customSection.getImgFileName()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                        backgroundImage.setImageBitmap(blurredBitmap);
                        toolbarImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                profileImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // The sponsor-style title fills bioText; a blank title hides it.
            if (customSection != null && customSection.getSponsorTitle() != null && !(customSection.getSponsorTitle().trim()).equals("")) {
                bioText.setText(Html.fromHtml(customSection.getSponsorTitle().trim(), null, new HtmlTagHandler()));
            } else {
                bioText.setVisibility(View.GONE);
            }

            // With a description, the text is bound but visibility is left to the layout, as in
            // the sponsor branch.
            if (customSection != null && customSection.getDescription() != null && !(customSection.getDescription().trim()).equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionText2.setText(Html.fromHtml(customSection.getDescription().trim(), null, new HtmlTagHandler()));
                descriptionText.setText(customSection.getDescription().trim());
            } else {
                descriptionText2.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                attachmentLayout.setVisibility(View.GONE);
            }

            // A missing email hides emailText; the check below then hides the whole contact block.
            if (customSection != null && customSection.getEmail() != null && !(customSection.getEmail()).equals("")) {
                emailText.setText(customSection.getEmail());
            } else {
                emailText.setVisibility(View.GONE);
            }

            // phoneText is GONE from the start of this branch, so, as for sponsors, the divider is
            // always hidden and contactLayout follows the email alone.
            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

            // Because the brochure was hidden at the start of this branch, the attachment block
            // follows the description alone.
            if (descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                attachmentLayout.setVisibility(View.GONE);
            } else {
                attachmentLayout.setVisibility(View.VISIBLE);
            }

            if (customSection != null && customSection.getFbUrl() != null && !((customSection.getFbUrl())).equals("")) {
                facebookButton.setVisibility(View.VISIBLE);
            } else {
                facebookButton.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getLinkedinUrl() != null && !((customSection.getLinkedinUrl())).equals("")) {
                linkedinButton.setVisibility(View.VISIBLE);
            } else {
                linkedinButton.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getTwitterUrl() != null && !((customSection.getTwitterUrl())).equals("")) {
                twitterButton.setVisibility(View.VISIBLE);
            } else {
                twitterButton.setVisibility(View.GONE);
            }

            // The website button joins the three social buttons in the Connect heading check.
            if (customSection != null && customSection.getWebsiteUrl() != null && !((customSection.getWebsiteUrl())).equals("")) {
                websiteButton.setVisibility(View.VISIBLE);
            } else {
                websiteButton.setVisibility(View.GONE);
            }

            if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && websiteButton.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                connectText.setVisibility(View.GONE);
            } else {
                connectText.setVisibility(View.VISIBLE);
            }

            // Same comma split; an empty result hides the tag section.
            if (customSection != null && customSection.getTags() != null && !(customSection.getTags()).isEmpty()) {
                List<String> tagList = Arrays.asList(customSection.getTags().split("\\s*,\\s*"));

                if (tagList != null && !tagList.isEmpty()) {
                    TagAdapter Adapter = new TagAdapter(SpeakerProfileActivity.this, tagList);
                    tagsGrid.setAdapter(Adapter);
                    tagsGrid.setVisibility(View.GONE);
                    tagsContainer.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < tagList.size(); i++) {
                        flowLayout.addView(createChipView(tagList.get(i)));
                    }
                } else {
                    tagsContainer.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                    flowLayout.setVisibility(View.GONE);
                }

            } else {
                flowLayout.setVisibility(View.GONE);
                tagsContainer.setVisibility(View.GONE);
                tagsGrid.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Requests the speaker detail by speaker_id. On a "200" status it caches the agenda sessions
     * and the speaker-to-session links, rebuilds the agenda list, and overwrites the shown fields
     * and the stored Speaker row from the response. Only onCreate's speaker route calls it, after
     * initViews opened realm and created agendaAdapter under the same condition.
     */
    public void loadSpeakerProfile() {
        if (speaker != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            try {
                // The dialog is shown only while the activity is not finishing, and any exception
                // from it is printed instead of propagated.
                if(!isFinishing()){
                    loadingDialog.show();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            final BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // The id is sent as text; onCreate calls this only when the speaker id is non-null.
            bodyParameterClass.speaker_id = "" + speaker.getId();
            apiService.callApi("speaker", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse stateCallResponse) {
                    try {
                        if(!isFinishing()){
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    if (stateCallResponse != null) {
                        // The status is compared as a string. Any other status goes to
                        // handleErrorStatus with the server message.
                        if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                            if (stateCallResponse.getData() != null) {
                                RealmList<Agenda> agendas = stateCallResponse.getData().getAgenda();
                                // Agenda data is handled only when the response holds at least one
                                // session.
                                if (agendas != null && stateCallResponse.getData().getAgenda().size() > 0) {
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    // insertOrUpdate stores the whole session list, creating or
                                    // replacing rows by their primary keys, in one transaction.
                                    realm.insertOrUpdate(stateCallResponse.getData().getAgenda());
                                    realm.commitTransaction();
                                    // For each session and each of its speakers with an assign id,
                                    // a SpeakerAgendaModel link row is written.
                                    for (int i = 0; i < stateCallResponse.getData().getAgenda().size(); i++) {
                                        if (stateCallResponse.getData().getAgenda().get(i) != null && stateCallResponse.getData().getAgenda().get(i).getSpeakers() != null) {
                                            for (int j = 0; j < stateCallResponse.getData().getAgenda().get(i).getSpeakers().size(); j++) {
                                                if (stateCallResponse.getData().getAgenda().get(i).getSpeakers().get(j) != null && stateCallResponse.getData().getAgenda().get(i).get_id() != null && stateCallResponse.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id() != null) {
                                                    // Key: the agenda id followed by the speaker's assign id
                                                    String speakerIdCommaSeperated = stateCallResponse.getData().getAgenda().get(i).get_id() + "," + stateCallResponse.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id();
                                                    // Each link row is written in its own transaction,
                                                    // committed before the next pair is handled.
                                                    if (realm.isInTransaction()) {
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    RealmQuery<SpeakerAgendaModel> query = realm.where(SpeakerAgendaModel.class);
                                                    query.equalTo("agenda_speaker_id", speakerIdCommaSeperated);
                                                    query.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                                    query.equalTo("organizer_id", generalHelper.getSavedString(AppConstants.organizerId));
                                                    SpeakerAgendaModel speakerAgendaModel = query.findFirst();
                                                    System.out.println("Something with speakerIdCommaSeperated -- " + speakerIdCommaSeperated);
                                                    // A missing or invalid row is created with the
                                                    // combined key as its primary key. For example,
                                                    // agenda "a9" and assign id "s4" give "a9,s4".
                                                    if (speakerAgendaModel == null || !speakerAgendaModel.isValid()) {
                                                        speakerAgendaModel = realm.createObject(SpeakerAgendaModel.class, speakerIdCommaSeperated);
                                                    }
                                                    speakerAgendaModel.setEvent_id(generalHelper.getSavedString(AppConstants.eventId));
                                                    speakerAgendaModel.setOrganizer_id(generalHelper.getSavedString(AppConstants.organizerId));
                                                    // agenda_id takes getId, while the key above uses
                                                    // get_id.
                                                    speakerAgendaModel.setAgenda_id(stateCallResponse.getData().getAgenda().get(i).getId());
                                                    speakerAgendaModel.setSpeaker_assign_id(stateCallResponse.getData().getAgenda().get(i).getSpeakers().get(j).getAssign_id());
                                                    realm.insertOrUpdate(speakerAgendaModel);
                                                    realm.commitTransaction();
                                                }
                                            }
                                        }
                                    }
                                    // agendaList is replaced by the server list, not merged with
                                    // the Realm rows loaded in initViews.
                                    agendaContainer.setVisibility(View.VISIBLE);
                                    agendaList.clear();
                                    agendaList.addAll(stateCallResponse.getData().getAgenda());
                                    // The adapter is told the speaker-list source before it is
                                    // notified of the new data.
                                    agendaAdapter.setQuery("SpeakerListFragmentAdapter");
                                    agendaAdapter.notifyDataSetChanged();
                                }
                                if(realm == null){
                                    realm = Realm.getDefaultInstance();
                                }
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                // This transaction stays open through all the view updates below
                                // and commits at the end. Inside it, the local speaker shadows the
                                // field; SpeakerProfileActivity.this.speaker names the shown
                                // object.
                                realm.beginTransaction();
                                RealmQuery<Speaker> query = realm.where(Speaker.class);
                                query.equalTo("assign_id", assignId);
                                query.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                query.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                Speaker speaker = (Speaker) query.findFirst();
                                if (speaker == null) {
                                    // An id-only speaker has no assign id; its record is not
                                    // stored, so no row is cached under an empty key.
                                    speaker = assignId.isEmpty() ? new Speaker() : realm.createObject(Speaker.class, assignId);
                                    // A freshly made row is tagged with the saved event and
                                    // organiser ids so later lookups by those ids find it.
                                    speaker.setEvent_id(generalHelper.getSavedString(AppConstants.eventId));
                                    speaker.setOrganiserId(generalHelper.getSavedString(AppConstants.organizerId));
                                }
                                if(speaker != null){
                                    // The stored row's id is set from speakerId on every
                                    // successful load.
                                    speaker.setId(speakerId);
                                }
                                // A blank server name hides the title but leaves the rate text
                                // with its previous value.
                                if (stateCallResponse.getData().getName() != null && !stateCallResponse.getData().getName().trim().isEmpty()) {
                                    titleText.setVisibility(View.VISIBLE);
                                    titleText.setText(stateCallResponse.getData().getName());
                                    nameText.setText(stateCallResponse.getData().getName());
                                    speakerName = stateCallResponse.getData().getName();
                                    // The rate text is updated right away, since onResume will not
                                    // run again until the activity returns.
                                    rateSpeakerText.setText(getResources().getString(R.string.rate_speaker, speakerName));
                                } else {
                                    nameText.setText("");
                                    speakerName = "";
                                    titleText.setVisibility(View.INVISIBLE);
                                }
                                // The server image path mirrors bindProfileData: /350/ under
                                // speaker and the organiser id, with a letter placeholder as
                                // thumbnail.
                                if (stateCallResponse.getData().getProfileImg() != null && !stateCallResponse.getData().getProfileImg().equals("")) {
                                    String placeholder;
                                    if(stateCallResponse.getData().getName() != null && !stateCallResponse.getData().getName().trim().equals("")) {
                                        if(generalHelper.isLetter(""+stateCallResponse.getData().getName().trim().charAt(0))) {
                                            placeholder = generalHelper.getProfileImageUrl(ApiClient.baseUrl, (""+stateCallResponse.getData().getName().trim().charAt(0)).toUpperCase(), true);
                                        } else {
                                            placeholder = generalHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                                        }
                                    } else {
                                        placeholder = generalHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                                    }
                                    Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "speaker/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + stateCallResponse.getData().getProfileImg()).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(placeholder)).into(imageBadge);
                                    loadBlurredImage(placeholder,ApiClient.baseUrl  + "speaker/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + stateCallResponse.getData().getProfileImg());
                                    // Copied into a final local so that the click listener can use
                                    // the placeholder.
                                    final String thumbPlaceholder = placeholder;
                                    imageBadge.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            generalHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "speaker/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + stateCallResponse.getData().getProfileImg(), "SpeakerProfileActivity", thumbPlaceholder, "" + nameText.getText().toString().trim(), imageBadge);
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
                                    Glide.with(getApplicationContext()).asBitmap().load(placeholder).into(imageBadge);
                                    loadBlurredImage("", placeholder);
                                }
                                /**
                                 * Show rating or not
                                 */
                                if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && stateCallResponse.getData().getIs_rating() != null && stateCallResponse.getData().getIs_rating() == 1) {
                                    // Only an is_rating of exactly 1 shows the row here, whereas
                                    // onCreate hid it only for null or 0.
                                    ratingDivider.setVisibility(View.VISIBLE);
                                    ratingLayout.setVisibility(View.VISIBLE);
                                } else {
                                    ratingLayout.setVisibility(View.GONE);
                                    ratingDivider.setVisibility(View.GONE);
                                }
                                if (stateCallResponse.getData().getIsFav() != null && stateCallResponse.getData().getIsFav().equalsIgnoreCase("YES")) {
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                                    bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                                    bookmarkText.setText(getResources().getString(R.string.bookmarked));
                                    bookmarkText.setTextColor(Color.parseColor(accentColor));
                                    bookmarkText.setSelected(true);
                                    // The stored row keeps the server's value when bookmarked and
                                    // "NO" otherwise; toggleBookmark reads the text's selected
                                    // state, not this value.
                                    speaker.setIsFav(stateCallResponse.getData().getIsFav());
                                } else {
                                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                                    bookmarkText.setText(getResources().getString(R.string.bookmark));
                                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                                    bookmarkText.setSelected(false);
                                    speaker.setIsFav("NO");
                                }
                                // A server description shows only the expandable view; the stored
                                // row gets the text, or "" when it is empty.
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
                                // Whitespace-only short descriptions count as empty and are stored
                                // as "".
                                if (stateCallResponse.getData().getShortDescription() != null && !stateCallResponse.getData().getShortDescription().trim().equals("")) {
                                    speaker.setShortDescription(stateCallResponse.getData().getShortDescription().trim());
                                    bioText.setText(Html.fromHtml(stateCallResponse.getData().getShortDescription().trim(), null, new HtmlTagHandler()));
                                    bioText.setVisibility(View.VISIBLE);
                                } else {
                                    speaker.setShortDescription("");
                                    bioText.setVisibility(View.GONE);
                                }
                                // The category is stored untrimmed but displayed trimmed.
                                if (stateCallResponse.getData().getCategoryName() != null && !stateCallResponse.getData().getCategoryName().trim().equals("")) {
                                    speaker.setCategoryName(stateCallResponse.getData().getCategoryName());
                                    categoryText.setVisibility(View.VISIBLE);
                                    categoryText.setText(stateCallResponse.getData().getCategoryName().trim());
                                } else {
                                    speaker.setCategoryName("");
                                    categoryText.setVisibility(View.GONE);
                                }
                                // The contact views are reset to visible first, so a hidden state
                                // from bindProfileData does not carry over; an empty email then
                                // hides all three again.
                                emailText.setVisibility(View.VISIBLE);
                                contactDivider.setVisibility(View.VISIBLE);
                                contactLayout.setVisibility(View.VISIBLE);
                                if (stateCallResponse.getData().getEmail() != null && !stateCallResponse.getData().getEmail().equals("")) {
                                    speaker.setEmail(stateCallResponse.getData().getEmail());
                                    // The email goes to both the stored row and the shown speaker,
                                    // since onClick and the bookmark code read the field.
                                    SpeakerProfileActivity.this.speaker.setEmail(stateCallResponse.getData().getEmail());
                                    emailText.setText(stateCallResponse.getData().getEmail());
                                } else {
                                    SpeakerProfileActivity.this.speaker.setEmail("");
                                    speaker.setEmail("");
                                    emailText.setVisibility(View.GONE);
                                    contactDivider.setVisibility(View.GONE);
                                    contactLayout.setVisibility(View.GONE);
                                }
                                // Phone is shown for a non-blank value but is hidden again below
                                // for the list and note routes.
                                if (stateCallResponse.getData().getPhone() != null && !stateCallResponse.getData().getPhone().trim().equals("")) {
                                    phoneText.setVisibility(View.VISIBLE);
                                    phoneText.setText(stateCallResponse.getData().getPhone());
                                } else {
                                    phoneText.setVisibility(View.GONE);
                                }
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Here the note adapter also gets the 70dp margin and hides the
                                // phone, unlike in bindProfileData.
                                if (cameFrom.equals("SpeakerListFragmentAdapter") || cameFrom.equals("NoteListFragmentAdapter")) {
                                    phoneText.setVisibility(View.GONE);
                                    layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
                                } else {
                                    layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int) getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
                                }
                                titleText.setLayoutParams(layoutParams);
                                // The brochure divider is shown only when the description view is
                                // visible, because it separates the two.
                                if (stateCallResponse.getData().getPresentation() != null && !stateCallResponse.getData().getPresentation().equals("")) {
                                    speaker.setPresentation(stateCallResponse.getData().getPresentation());
                                    brochureText.setVisibility(View.VISIBLE);
                                    brochureText.setText(stateCallResponse.getData().getPresentation());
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
                                // The attachment block appears if either the description or the
                                // brochure is visible.
                                if (descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                    attachmentLayout.setVisibility(View.GONE);
                                } else {
                                    attachmentLayout.setVisibility(View.VISIBLE);
                                }
                                // brochureUrl is rebuilt from the server's file name; an empty
                                // name clears it, so the attachment click does nothing.
                                if (stateCallResponse.getData().getPresentationFileName() != null && !stateCallResponse.getData().getPresentationFileName().equals("")) {
                                    speaker.setPresentationFileName(stateCallResponse.getData().getPresentationFileName());
                                    brochureUrl = AppConstants.brochureUrl + generalHelper.getSavedString(AppConstants.organizerId) + "/" + stateCallResponse.getData().getPresentationFileName();
                                } else {
                                    brochureUrl = "";
                                    speaker.setPresentationFileName("");
                                }
                                // Social URLs go to both objects, because onClick reads them from
                                // the shown speaker field.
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
                                // Speakers have no website button, so only the three social
                                // buttons decide the Connect heading.
                                if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                                    connectText.setVisibility(View.GONE);
                                } else {
                                    connectText.setVisibility(View.VISIBLE);
                                }
                                // A null server rating counts as 0 for both the bar and the stored
                                // row.
                                if (stateCallResponse.getData().getRating() != null) {
                                    rating = stateCallResponse.getData().getRating();
                                } else {
                                    rating = 0;
                                }
                                speaker.setRatting(stateCallResponse.getData().getRating() != null ? stateCallResponse.getData().getRating() : 0);
                                ratingBar.setRating(rating);
                                // The server's tags replace the stored ones; an empty value stores
                                // "".
                                if (stateCallResponse.getData().getTags() != null && !stateCallResponse.getData().getTags().isEmpty()) {
                                    speaker.setTags(stateCallResponse.getData().getTags());
                                    List<String> list = Arrays.asList(stateCallResponse.getData().getTags().split("\\s*,\\s*"));
                                    if(list != null && !list.isEmpty()) {
                                        TagAdapter tagAdapter = new TagAdapter(SpeakerProfileActivity.this, list);
                                        tagsGrid.setAdapter(tagAdapter);
                                        tagsGrid.setVisibility(View.GONE);
                                        tagsContainer.setVisibility(View.VISIBLE);
                                        flowLayout.setVisibility(View.VISIBLE);
                                        // Existing chips are removed first, so chips added by
                                        // bindProfileData are not doubled.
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
                                // Commits the stored row updates opened before the view updates.
                                realm.commitTransaction();
                            }
                        } else {
                            // Non-"200" statuses pass the status and message to the shared error
                            // handler.
                            generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // On failure the agenda block is hidden and the dialog dismissed; the bound
                    // cached content stays.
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
     * Requests the exhibitor detail by exhibitor_id and, on a "200" status, overwrites the
     * square-logo layout and the stored Exhibitor row from the response in one write transaction.
     */
    public void loadExhibitor() {
        // The exhibitor layout is set before the request, so it shows even if the call fails.
        agendaContainer.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        exhibitorInfoLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (exhibitor != null) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                try {
                    if (!isFinishing())
                        loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                // The id goes out as text; a null id would be sent as "null", though onCreate
                // calls this only with a non-null id.
                bodyParameterClass.exhibitor_id = "" + exhibitor.getId();
                apiService.callApi("exhibitor", bodyParameterClass, new ApiCallback3() {
                    @Override
                    public void onSuccess(StateCallResponse stateCallResponse) {
                        try {
                            if (!isFinishing())
                                loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (stateCallResponse != null) {
                            // Any status other than "200" goes to handleErrorStatus with the
                            // server's message.
                            if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                                if (stateCallResponse.getData() != null) {

                                    // realm may still be null on the id-only route, so it is
                                    // opened here if needed.
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }

                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }

                                    // Cache the fetched details in the stored exhibitor record
                                    realm.beginTransaction();
                                    RealmQuery<Exhibitor> exhibitorRealmQuery = realm.where(Exhibitor.class);
                                    exhibitorRealmQuery.equalTo("assign_id", assignId);
                                    exhibitorRealmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                    exhibitorRealmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                    Exhibitor existingExhibitor = exhibitorRealmQuery.findFirst();

                                    if (existingExhibitor == null) {
                                        // An id-only exhibitor has no assign id; its record is
                                        // not stored, so no row is cached under an empty key.
                                        existingExhibitor = assignId.isEmpty() ? new Exhibitor() : realm.createObject(Exhibitor.class, assignId);
                                        existingExhibitor.setEvent_id(generalHelper.getSavedString(AppConstants.eventId));
                                        existingExhibitor.setOrganiserId(generalHelper.getSavedString(AppConstants.organizerId));
                                    }

                                    // This final alias shadows the exhibitor field for the rest of
                                    // the callback; SpeakerProfileActivity.this.exhibitor names
                                    // the shown object.
                                    final Exhibitor exhibitor = existingExhibitor;

                                    if (exhibitor != null) {
                                        // The stored row's id is set from exhibitorId on every
                                        // successful load.
                                        exhibitor.setId(exhibitorId);
                                    }

                                    // The rating row needs a logged-in user and an is_rating of
                                    // exactly 1.
                                    if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && stateCallResponse.getData().getIs_rating() != null && stateCallResponse.getData().getIs_rating() == 1) {
                                        ratingDivider.setVisibility(View.VISIBLE);
                                        ratingLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        ratingLayout.setVisibility(View.GONE);
                                        ratingDivider.setVisibility(View.GONE);
                                    }

                                    // A null server rating resets both the bar and the stored row
                                    // to 0.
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

                                    // Unlike the speaker loader, the name is checked for null
                                    // only, so an empty name still shows the title.
                                    if (stateCallResponse.getData().getName() != null) {
                                        if (exhibitor != null) {
                                            exhibitor.setName(stateCallResponse.getData().getName());
                                        }

                                        titleText.setText(stateCallResponse.getData().getName());
                                        speakerName = stateCallResponse.getData().getName();
                                        nameText.setText(stateCallResponse.getData().getName());
                                        titleText.setVisibility(View.VISIBLE);

                                        rateSpeakerText.setText(getResources().getString(R.string.rate_speaker, speakerName));
                                    } else {
                                        if (exhibitor != null) {
                                            exhibitor.setName("");
                                        }

                                        nameText.setText("");
                                        speakerName = "";
                                        titleText.setVisibility(View.INVISIBLE);
                                    }

                                    // The placeholder is blurred onto the cover first; a
                                    // successful image load below replaces it.
                                    Drawable placeHolderDrawable = getResources().getDrawable(R.drawable.exhibitor_placeholder);
                                    Bitmap placeHolderImageBitmap = ((BitmapDrawable) placeHolderDrawable).getBitmap();
                                    blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), placeHolderImageBitmap, 10);

                                    backgroundImage.setImageBitmap(blurredBitmap);
                                    toolbarImage.setImageBitmap(blurredBitmap);

                                    // Server images use ApiClient.IMAGE_BASE_URL, while
                                    // bindProfileData builds the same path on ApiClient.baseUrl.
                                    if (stateCallResponse.getData().getProfileImg() != null && !stateCallResponse.getData().getProfileImg().equals("")) {
                                        if (exhibitor != null) {
                                            exhibitor.setProfileImg(stateCallResponse.getData().getProfileImg());
                                        }

                                        RequestOptions requestOptions = new RequestOptions();
                                        requestOptions.placeholder(R.drawable.exhibitor_placeholder);
                                        requestOptions.error(R.drawable.exhibitor_placeholder);

                                        // URL shape: IMAGE_BASE_URL + "exhibitor/" + organiser id +
                                        // "/300/" + file name. For example, organiser "7" and file
                                        // "a.jpg" give IMAGE_BASE_URL + "exhibitor/7/300/a.jpg".
                                        Glide.with(getApplicationContext()).asBitmap()
                                                .load(ApiClient.IMAGE_BASE_URL + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + stateCallResponse.getData().getProfileImg())
                                                .apply(requestOptions)
                                                .into(profileImage);
                                        // Tapping the logo opens the same IMAGE_BASE_URL path full
                                        // screen.
                                        profileImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                generalHelper.openFullScreenImage(
                                                        SpeakerProfileActivity.this,
                                                        ApiClient.IMAGE_BASE_URL + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + stateCallResponse.getData().getProfileImg(),
                                                        "SpeakerProfileActivity",
                                                        "",
                                                        "" + nameText.getText().toString().trim(), profileImage);
                                            }
                                        });

                                        // A second load of the same URL replaces the blurred cover
                                        // once the bitmap arrives.
                                        Glide.with(getApplicationContext()).asBitmap()
                                                .load(ApiClient.IMAGE_BASE_URL + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + stateCallResponse.getData().getProfileImg())
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                                                        backgroundImage.setImageBitmap(blurredBitmap);
                                                        toolbarImage.setImageBitmap(blurredBitmap);
                                                    }
                                                });
                                    } else {
                                        // With no image, the stored file name is cleared and the
                                        // placeholder logo is shown.
                                        exhibitor.setProfileImg("");

                                        profileImage.setImageResource(R.drawable.exhibitor_placeholder);
                                    }

                                    // A stall number reveals exhibitorInfoLayout, the map entry
                                    // point; otherwise it is stored as "".
                                    if (stateCallResponse.getData().getStallNo() != null && !stateCallResponse.getData().getStallNo().isEmpty()) {
                                        exhibitor.setStallNo(stateCallResponse.getData().getStallNo());

                                        stallNumberText.setText(stateCallResponse.getData().getStallNo());
                                        exhibitorInfoLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setStallNo("");
                                        exhibitorInfoLayout.setVisibility(View.GONE);
                                    }

                                    // An empty location hides the address row but leaves the
                                    // stored location unchanged, unlike the other fields, which
                                    // are reset to "".
                                    if (stateCallResponse.getData().getLocation() != null && !stateCallResponse.getData().getLocation().isEmpty()) {
                                        exhibitor.setLocation(stateCallResponse.getData().getLocation());

                                        locationText.setVisibility(View.VISIBLE);
                                        layoutDetail.setVisibility(View.VISIBLE);
                                        locationText.setText(stateCallResponse.getData().getLocation());
                                    } else {
                                        locationText.setVisibility(View.GONE);
                                        layoutDetail.setVisibility(View.GONE);
                                    }

                                    // The venue line is its own map entry point and is stored as
                                    // "" when empty.
                                    if (stateCallResponse.getData().getVenue_location() != null && !stateCallResponse.getData().getVenue_location().isEmpty()) {
                                        exhibitor.setVenue_location(stateCallResponse.getData().getVenue_location());

                                        venueLocationText.setVisibility(View.VISIBLE);
                                        venueLocationText.setText(stateCallResponse.getData().getVenue_location());
                                    } else {
                                        venueLocationText.setVisibility(View.GONE);
                                        exhibitor.setVenue_location("");
                                    }

                                    // Whitespace-only descriptions count as empty and hide the
                                    // description and attachment block.
                                    if (stateCallResponse.getData().getDescription() != null && !stateCallResponse.getData().getDescription().trim().equals("")) {
                                        exhibitor.setDescription(stateCallResponse.getData().getDescription());
                                        descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());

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

                                    // Contact views are reset to visible first; the checks below
                                    // hide what is missing.
                                    contactDivider.setVisibility(View.VISIBLE);
                                    contactLayout.setVisibility(View.VISIBLE);
                                    // The email goes to the stored row and to the shown exhibitor,
                                    // which onClick reads.
                                    if (stateCallResponse.getData().getEmail() != null && !stateCallResponse.getData().getEmail().equals("")) {
                                        exhibitor.setEmail(stateCallResponse.getData().getEmail());
                                        SpeakerProfileActivity.this.exhibitor.setEmail(stateCallResponse.getData().getEmail());
                                        emailText.setText(exhibitor.getEmail());
                                        emailText.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setEmail("");
                                        SpeakerProfileActivity.this.exhibitor.setEmail("");
                                        emailText.setVisibility(View.GONE);
                                    }

                                    // The phone goes to both objects, because onClick passes
                                    // exhibitor.getPhone to makeCall.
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

                                    // The divider needs both email and phone; the whole block
                                    // hides only when both are missing.
                                    if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                                        contactDivider.setVisibility(View.GONE);
                                        contactLayout.setVisibility(View.GONE);
                                    } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                                        contactDivider.setVisibility(View.GONE);
                                    }

                                    // The brochure divider follows the description's visibility,
                                    // as in the speaker loader.
                                    if (stateCallResponse.getData().getBrochure() != null && !stateCallResponse.getData().getBrochure().equals("")) {
                                        exhibitor.setBrochure(stateCallResponse.getData().getBrochure());
                                        brochureText.setVisibility(View.VISIBLE);
                                        brochureText.setText(stateCallResponse.getData().getBrochure());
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

                                    if (descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                        attachmentLayout.setVisibility(View.GONE);
                                    } else {
                                        attachmentLayout.setVisibility(View.VISIBLE);
                                    }

                                    // For example, organiser "7" and file "b.pdf" give
                                    // AppConstants.brochureUrl + "7/b.pdf"; an empty name clears
                                    // brochureUrl.
                                    if (stateCallResponse.getData().getBrochureFileName() != null && !stateCallResponse.getData().getBrochureFileName().equals("")) {
                                        exhibitor.setBrochureFileName(stateCallResponse.getData().getBrochureFileName());

                                        brochureUrl = AppConstants.brochureUrl + generalHelper.getSavedString(AppConstants.organizerId) + "/" + stateCallResponse.getData().getBrochureFileName();
                                    } else {
                                        brochureUrl = "";
                                        exhibitor.setBrochureFileName("");
                                    }

                                    // Each social URL is stored and, when the shown exhibitor
                                    // exists, copied to it for onClick.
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
                                            SpeakerProfileActivity.this.exhibitor.setTwitterUrl("");
                                        twitterButton.setVisibility(View.GONE);
                                    }

                                    // The website is copied to the shown exhibitor only when
                                    // present; the else branch clears only the stored row.
                                    if (stateCallResponse.getData().getWebsiteUrl() != null && !stateCallResponse.getData().getWebsiteUrl().equals("")) {
                                        exhibitor.setWebsiteUrl(stateCallResponse.getData().getWebsiteUrl());
                                        if (SpeakerProfileActivity.this.exhibitor != null) {
                                            SpeakerProfileActivity.this.exhibitor.setWebsiteUrl(stateCallResponse.getData().getWebsiteUrl());
                                        }
                                        websiteButton.setVisibility(View.VISIBLE);
                                    } else {
                                        exhibitor.setWebsiteUrl("");
                                        websiteButton.setVisibility(View.GONE);
                                    }

                                    // Exhibitors count the website button, so four views decide
                                    // the Connect heading.
                                    if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE
                                            && websiteButton.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                                        connectText.setVisibility(View.GONE);
                                    } else {
                                        connectText.setVisibility(View.VISIBLE);
                                    }

                                    // A non-null map location id updates interactiveMapLocationId
                                    // so the stall and venue clicks can open the map; null keeps
                                    // the extra's value.
                                    if (stateCallResponse.getData().getInteractive_map_location_id() != null) {
                                        exhibitor.setInteractive_map_location_id(stateCallResponse.getData().getInteractive_map_location_id());
                                        interactiveMapLocationId = stateCallResponse.getData().getInteractive_map_location_id();
                                    } else {
                                        exhibitor.setInteractive_map_location_id("");
                                    }

                                    // Non-bookmarked exhibitors are stored with "" here, while
                                    // speakers and sponsors store "NO".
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
                                    // Server tags replace the stored tags and the chips;
                                    // flowLayout is cleared before adding.
                                    if (stateCallResponse.getData().getTags() != null && !stateCallResponse.getData().getTags().isEmpty()) {
                                        exhibitor.setTags(stateCallResponse.getData().getTags());

                                        List<String> list = Arrays.asList(stateCallResponse.getData().getTags().split("\\s*,\\s*"));
                                        if (list != null && !list.isEmpty()) {
                                            TagAdapter adapter = new TagAdapter(SpeakerProfileActivity.this, list);
                                            tagsGrid.setAdapter(adapter);
                                            tagsGrid.setVisibility(View.GONE);
                                            tagsContainer.setVisibility(View.VISIBLE);
                                            flowLayout.setVisibility(View.VISIBLE);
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
                                    // Commits all the stored exhibitor updates made in this
                                    // callback.
                                    realm.commitTransaction();
                                }
                            } else {
                                // Error statuses reach the shared handler with the status and
                                // message as text.
                                generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                            }
                        }
                    }

                    // Failure only dismisses the dialog; this callback additionally checks
                    // isDestroyed.
                    @Override
                    public void onFailure(String errorCode) {
                        try {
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

    // Fetches the sponsor's details from the server, stores them in Realm and fills the views:
    // rating, name, images, description, brochure, social links, bookmark state and tags.
    public void loadSponsorDetails()
    {
        // The sponsor layout is set before the request, so it shows even if the call fails.
        descriptionLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        exhibitorInfoLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        categoryText.setVisibility(View.GONE);
        phoneText.setVisibility(View.GONE);
        if (sponsor != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            try{
                if(!isFinishing()) {
                    loadingDialog.show();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // Sent as sponser_id to the "sponser" endpoint, the same spelling used by the tracker
            // and the rating code.
            bodyParameterClass.sponser_id=""+sponsor.getId();
            apiService.callApi("sponser", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse statecallResponse) {
                    try{
                        if(!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (statecallResponse != null) {
                        // Only a "200" status is handled; any other goes to handleErrorStatus.
                        if (statecallResponse.getStatus().equalsIgnoreCase("200")) {

                            if (statecallResponse.getData() != null) {

                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.beginTransaction();
                                // The stored sponsor is found by assign id, event id and organiser
                                // id, the same keys used in onCreate.
                                RealmQuery<Sponsor> exhibitorInfoRealmQuery = realm.where(Sponsor.class);
                                exhibitorInfoRealmQuery.equalTo("assign_id", assignId);
                                exhibitorInfoRealmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                exhibitorInfoRealmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));

                                Sponsor storedUserDetails = exhibitorInfoRealmQuery.findFirst();
                                if (storedUserDetails == null) {
                                    // If nothing matches, a new row is created with assignId as
                                    // its primary key and tagged with the current event and
                                    // organiser ids.
                                    // An id-only sponsor has no assign id; its row is not
                                    // stored, so none is cached under an empty key.
                                    storedUserDetails = assignId.isEmpty() ? new Sponsor() : realm.createObject(Sponsor.class, assignId);
                                    storedUserDetails.setEvent_id(generalHelper.getSavedString(AppConstants.eventId));
                                    storedUserDetails.setOrganiserId(generalHelper.getSavedString(AppConstants.organizerId));
                                }
                                if (storedUserDetails != null) {
                                    // The row's id is overwritten with sponsorId on every
                                    // load, not with the server's sponsor id.
                                    storedUserDetails.setId(sponsorId);
                                }
                                // The rating row needs a logged-in user and an is_rating of
                                // exactly 1.
                                boolean isLogIn = generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn);
                                if(isLogIn && statecallResponse.getData().getIs_rating() !=null && statecallResponse.getData().getIs_rating() ==1) {
                                    ratingDivider.setVisibility(View.VISIBLE);
                                    ratingLayout.setVisibility(View.VISIBLE);
                                }else{
                                    ratingLayout.setVisibility(View.GONE);
                                    ratingDivider.setVisibility(View.GONE);
                                }

                                // A null server rating resets both the bar and the stored row to
                                // 0.
                                if(statecallResponse.getData().getRating() !=null) {
                                    storedUserDetails.setRatting(statecallResponse.getData().getRating());
                                    rating=statecallResponse.getData().getRating();
                                }
                                else {rating=0;
                                    storedUserDetails.setRatting(0);
                                }
                                ratingBar.setRating(rating);

                                // The name is stored untrimmed but displayed trimmed; speakerName
                                // also takes the trimmed value.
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
                                // The blurred placeholder becomes the cover until the sponsor
                                // image, if any, replaces it.
                                Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

                                blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon,10);
                                backgroundImage.setImageBitmap(blurredBitmap);
                                toolbarImage.setImageBitmap(blurredBitmap);
                                // Sponsor images come from the /300/ path under sponsor on
                                // ApiClient.baseUrl.
                                if (statecallResponse.getData().getImgFileName() != null
                                        && !statecallResponse.getData().getImgFileName().equals("")) {
                                    storedUserDetails.setImgFileName(statecallResponse.getData().getImgFileName());
                                    RequestOptions options = new RequestOptions();
                                    options.placeholder(R.drawable.exhibitor_placeholder);
                                    options.error(R.drawable.exhibitor_placeholder);

                                    Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) +
                                            "/300/" + statecallResponse.getData().getImgFileName()).apply(options).into(profileImage);
                                    profileImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this,
                                                    ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) +
                                                            "/300/" + statecallResponse.getData().getImgFileName(),
                                                   "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(),profileImage);
                                        }
                                    });

                                    // A second load of the same URL swaps in the blurred sponsor
                                    // image when it arrives.
                                    Glide.with(getApplicationContext()).asBitmap().load(ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) +
                                            "/300/" + statecallResponse.getData().getImgFileName()).into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource,10);
                                            backgroundImage.setImageBitmap(blurredBitmap);
                                            toolbarImage.setImageBitmap(blurredBitmap);

                                        }
                                    });
                                } else {
                                    storedUserDetails.setImgFileName("");
                                    profileImage.setImageResource(R.drawable.exhibitor_placeholder);
                                }
                                // The sponsor title renders as HTML in bioText; a blank title is
                                // stored as "" and hidden.
                                if (statecallResponse.getData().getSponsorTitle() != null && !statecallResponse.getData().getSponsorTitle().trim().equals("")) {
                                    storedUserDetails.setSponsorTitle(statecallResponse.getData().getSponsorTitle());
                                    bioText.setText(Html.fromHtml(statecallResponse.getData().getSponsorTitle().trim(), null, new HtmlTagHandler()));
                                    bioText.setVisibility(View.VISIBLE);
                                } else {
                                    storedUserDetails.setSponsorTitle("");
                                    bioText.setVisibility(View.GONE);
                                }
                                // A description reveals the expandable view and the attachment
                                // block; descriptionText2 stays hidden.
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
                                // Contact views are reset to visible before the email check
                                // decides them.
                                contactDivider.setVisibility(View.VISIBLE);
                                contactLayout.setVisibility(View.VISIBLE);

                                // sponsor.setEmail runs inside the open transaction, which a
                                // managed sponsor row requires.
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
                                // phoneText was hidden at the start, so the divider always hides
                                // and the block follows the email alone.
                                if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                                    contactDivider.setVisibility(View.GONE);
                                    contactLayout.setVisibility(View.GONE);
                                }else{
                                    if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                                        contactDivider.setVisibility(View.GONE);
                                    }
                                }

                                // The brochure divider is shown only when the description view is
                                // visible.
                                if (statecallResponse.getData().getBrochure() != null && !statecallResponse.getData().getBrochure().equals("")) {
                                    storedUserDetails.setBrochure(statecallResponse.getData().getBrochure());
                                    brochureText.setVisibility(View.VISIBLE);
                                    brochureText.setText(statecallResponse.getData().getBrochure());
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
                                // The attachment block shows when either the description or the
                                // brochure is visible.
                                if(descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                                    attachmentLayout.setVisibility(View.GONE);
                                }
                                else{
                                    attachmentLayout.setVisibility(View.VISIBLE);
                                }
                                // An empty or missing brochure file clears brochureUrl, so the
                                // attachment click does nothing.
                                if(statecallResponse.getData().getBrochureFileName() !=null && statecallResponse.getData().getBrochureFileName().equals("")==false) {
                                    storedUserDetails.setBrochureFileName(statecallResponse.getData().getBrochureFileName());
                                    brochureUrl= AppConstants.brochureUrl+generalHelper.getSavedString(AppConstants.organizerId) + "/" + statecallResponse.getData().getBrochureFileName();
                                }else {
                                    storedUserDetails.setBrochureFileName("");
                                    brochureUrl="";
                                }

                                // Social URLs are stored and copied to the sponsor field, which
                                // onClick reads.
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

                                // The website URL follows the same pattern and feeds the website
                                // click.
                                if (statecallResponse.getData().getWebsiteUrl() != null && !statecallResponse.getData().getWebsiteUrl().equals("")) {
                                    storedUserDetails.setWebsiteUrl(statecallResponse.getData().getWebsiteUrl());
                                    if(sponsor!=null) {
                                        sponsor.setWebsiteUrl(statecallResponse.getData().getWebsiteUrl());
                                    }
                                    websiteButton.setVisibility(View.VISIBLE);
                                } else {
                                    storedUserDetails.setWebsiteUrl("");
                                    if(sponsor!=null) {
                                        sponsor.setWebsiteUrl("");
                                    }
                                    websiteButton.setVisibility(View.GONE);
                                }
                                // Four views decide the Connect heading for sponsors, the website
                                // included.
                                if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE &&websiteButton.getVisibility() == View.GONE
                                        &&facebookButton.getVisibility() == View.GONE) {
                                    connectText.setVisibility(View.GONE);
                                }else{
                                    connectText.setVisibility(View.VISIBLE);
                                }

                                // The stored row keeps the server's value when bookmarked and "NO"
                                // otherwise.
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
                                // The rating is written to the stored row a second time, with the
                                // same value as earlier in this callback.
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

                                // Server tags replace the stored tags; chips are cleared before
                                // rebuilding.
                                if (statecallResponse.getData().getTags() != null && !statecallResponse.getData().getTags().isEmpty()) {
                                    storedUserDetails.setTags(statecallResponse.getData().getTags());
                                    List<String> tags = Arrays.asList(statecallResponse.getData().getTags().split("\\s*,\\s*"));
                                    if (tags!=null && !tags.isEmpty()) {
                                        TagAdapter tagsAdapter = new TagAdapter(SpeakerProfileActivity.this, tags);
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
                                // Commits all the sponsor updates made inside this callback.
                                realm.commitTransaction();
                            }
                        } else {
                            generalHelper.handleErrorStatus(SpeakerProfileActivity.this,SpeakerProfileActivity.this,  "" + statecallResponse.getStatus(), "" + statecallResponse.getMessage());
                        }
                    }
                }
                @Override
                public void onFailure(String msg) {
                    // Failure hides the agenda block and dismisses the dialog, leaving the bound
                    // content.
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

    /**
     * The base context is wrapped with the saved language before super, so this activity's
     * resources resolve in that locale.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Context context = LocaleHelper.applySavedLanguage(base);
        super.attachBaseContext(context);
    }

    /**
     * Only offsets matter for the fades, so scroll-state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(ScrollCallback state) {

    }

    /**
     * Called by the scroll view and by onRestoreInstanceState with the current offset.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean isFirstScroll, boolean isDragging) {
        // fades the cover image in as the page scrolls past its height
        float progress = Math.min(1f, (float) scrollY / (float) coverHeight);
        // Progress is capped at 1, so the toolbar image is fully opaque once the scroll passes the
        // cover height.
        toolbarImage.setAlpha(progress);

        // This holds from progress 0.5 on. For example, with a 660 px cover, scrolling 330 px
        // gives progress 0.5 and a name alpha of 0.7, while 200 px gives about 0.3 and keeps the
        // name hidden.
        if ((progress / 2) >= 0.25) {
            nameText.setAlpha((float) (progress + 0.2));
        } else {
            nameText.setAlpha(0f);
        }

    }

    /**
     * Down motions need no handling here.
     */
    @Override
    public void onDownMotionEvent() {

    }

    /*
     * This method is use for call api to rate user.
     * */
    public void rateSpeaker(String userType, String typeId, String ratingValue) {
        // cancelAll runs on the shared post client before every rating request.
        apiClient.cancelAll();
        BodyParameterClass params = new BodyParameterClass(generalHelper);
        // SPONSOR is sent as SPONSER after trimming; SPEAKER and EXHIBITOR pass through unchanged.
        params.user_type = (userType.trim().equals("SPONSOR") ? "SPONSER" : userType.trim());
        params.user_type_id = typeId.trim();
        params.rating = ratingValue.trim();
        apiClient.postRequest(this, "user_rating", params, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                if (response != null) {
                    // Realm and the field are updated only for status 200 with a returned rating.
                    if (response.getStatus() == 200 && response.getData() != null && response.getData().getRating() != null) {
                        if (realm == null) {
                            realm = Realm.getDefaultInstance();
                        }
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // The stored row is looked up by assign id, event and organiser, and the
                        // shown object of the same type is updated alongside it.
                        if (params.user_type.equalsIgnoreCase("SPEAKER")) {
                            RealmQuery<Speaker> row = realm.where(Speaker.class);
                            // The stored row is looked up by assignId together with the saved
                            // event and organiser ids, not by the typeId sent to the server.
                            row.equalTo("assign_id", assignId);
                            row.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                            row.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                            Speaker speaker = row.findFirst();
                            if (speaker != null) {
                                speaker.setRatting(response.getData().getRating());
                            }
                            // The shown speaker is updated as well, since it is what later loads
                            // and the bookmark code read.
                            SpeakerProfileActivity.this.speaker.setRatting(response.getData().getRating());
                        } else if (params.user_type.equalsIgnoreCase("EXHIBITOR")) {

                            RealmQuery<Exhibitor> row = realm.where(Exhibitor.class);
                            row.equalTo("assign_id", assignId);
                            row.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                            row.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                            Exhibitor exhibitor = row.findFirst();
                            if (exhibitor != null) {
                                exhibitor.setRating(response.getData().getRating());
                            }
                            // The shown exhibitor takes the new rating too, inside the same
                            // transaction.
                            SpeakerProfileActivity.this.exhibitor.setRating(response.getData().getRating());
                        } else if (params.user_type.equalsIgnoreCase("SPONSER")) {
                            RealmQuery<Sponsor> row = realm.where(Sponsor.class);
                            row.equalTo("assign_id", assignId);
                            row.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                            row.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                            Sponsor sponsor = row.findFirst();
                            if (sponsor != null) {
                                sponsor.setRatting(response.getData().getRating());
                            }
                            // The sponsor field may be a managed row, so this setter has to run
                            // inside the open transaction.
                            SpeakerProfileActivity.this.sponsor.setRatting(response.getData().getRating());
                        }
                        realm.commitTransaction();
                        // intValue drops any fraction of the returned rating.
                        SpeakerProfileActivity.this.rating = response.getData().getRating().intValue();

                    }
                    // For any other status the bar snaps back to the previous rating; a non-empty
                    // server message is shown either way.
                    ratingBar.setRating(rating);
                    if (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) {
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) SpeakerProfileActivity.this.findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showToast(viewGroup, response.getMessage());
                    }
                } else {
                    // A null response also snaps the bar back.
                    ratingBar.setRating(rating);
                }

            }

            @Override
            public void onFailure(String failureMessage) {
                // On failure the bar returns to the last known rating.
                ratingBar.setRating(rating);
            }
        });
    }

    /*
     * This method is use for load image and show it blurred.
     * */

    public void loadBlurredImage(String placeholder, String image) {
        // Both URLs are logged before loading.
        generalHelper.logDebug("image_url", "placholder = " + placeholder + " image url = " + image);
        // An empty placeholder means the image URL serves as its own thumbnail.
        if (placeholder.isEmpty()) {
            // The target may receive the thumbnail first and then the full image, so the blurred
            // cover can update twice.
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(image)
                    .thumbnail(Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(image)
                    )
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                            backgroundImage.setImageBitmap(blurredBitmap);
                            toolbarImage.setImageBitmap(blurredBitmap);
                        }

                    });
        } else {
            // With a placeholder, it loads as the thumbnail and is blurred onto the cover until
            // the real image replaces it.
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(image)
                    .thumbnail(Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(placeholder)
                    )
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), bitmap, 10);
                            backgroundImage.setImageBitmap(blurredBitmap);
                            toolbarImage.setImageBitmap(blurredBitmap);
                        }

                    });
        }

    }

    /*
     * This method is use to call number
     * */
    public void makeCall(final String number) {
        // Shows the number in a confirm dialog first; nothing is dialled until the user confirms.
        generalHelper.showConfirmDialog(this, getApplicationContext(), "", number, getResources().getString(R.string.call), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The call intent is kept in the field, so onRequestPermissionsResult can start it
                // after a grant.
                intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                // Without CALL_PHONE, permission is requested with code 1000 and the call waits
                // for the result.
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
        // When the application reports this class as the top activity, the task is cleared with
        // finishAffinity and the main screen is started in its place.
        String topActivity = ((ChatApplication) (getApplication())).getTopTorritraActivity(SpeakerProfileActivity.class.getName());
        if (topActivity.equalsIgnoreCase(SpeakerProfileActivity.class.getName())) {
            finishAffinity();
            Intent intent = new Intent(this, MainActivityWithSidePanel.class);
            startActivity(intent);
        } else {
            // A normal back applies when a caller name exists and it is not NotificationMessage.
            if (!cameFrom.isEmpty() && !cameFrom.equals("NotificationMessage")) {
                super.onBackPressed();
            } else if (eventIdValue != null && !eventIdValue.isEmpty()
                    && generalHelper.getSavedString(AppConstants.eventId).equals(eventIdValue)) {
                // onCreate saved event_id under AppConstants.eventId, so this matches unless the
                // saved id changed since.
                super.onBackPressed();
            } else {
                // Otherwise the task is cleared and the main screen is started.
                finishAffinity();
                Intent intent = new Intent(this, MainActivityWithSidePanel.class);
                startActivity(intent);
            }
        }

    }

    /**
     * A null target is rejected before the pattern check.
     */
    public boolean isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    @Override
    public void onClick(View v) {
        // The first child of the content view is the parent for toast messages in every case
        // below.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        String socialmediaurl = "";
        switch (v.getId()) {
            // A bookmark needs network, a login and an existing community; otherwise the user goes
            // to login or sees a join popup.
            case R.id.linearBookmark:
                // bookmark work
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // Both saved flags must be true before toggleBookmark runs.
                    if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        toggleBookmark();
                    } else {
                        // The saved event id equal to codeFirst opens LoginActivity; any other
                        // event shows the join popup.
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
            // A note needs network, a login and an existing community, like a bookmark.
            case R.id.linearTakeNote:
                //Take note work
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (speaker.getId() != null && !speaker.getId().equals("")) {
                            // The note body carries the speaker id with type SPEAKER and the
                            // trimmed name as the module name.
                            BodyParameterClass body = new BodyParameterClass(generalHelper);
                            body.noted_id = speaker.getId() + "";
                            body.note_type = "SPEAKER";
                            String modulename = "";
                            if (speaker.getName() != null && !speaker.getName().equals("")) {
                                modulename = speaker.getName().trim();
                            }
                            // listPosition lets the dialog report back which list row the note
                            // belongs to.
                            generalHelper.showTakeANoteDialog(this, getApplicationContext(), body, listPosition, modulename);
                        }

                    } else {
                        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // This login intent is started with FLAG_ACTIVITY_NEW_TASK because it
                            // is built from the application context.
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
            // The back icon goes through onBackPressed, so it follows the same task rules as the
            // system back.
            case R.id.ivBackButton://Back button
                onBackPressed();
                break;
            case R.id.tvPhone://Make a call
                // The number comes from the shown exhibitor only; any other case passes an empty
                // number to makeCall.
                if (exhibitor != null && exhibitor.getPhone() != null) {
                    makeCall(exhibitor.getPhone());
                } else {
                    makeCall("");
                }
                break;
            case R.id.tvEmailID://Send mail
                // The displayed email text is validated against Patterns.EMAIL_ADDRESS before
                // sending; a mismatch shows an error toast.
                if (isValidEmail(emailText.getText().toString().trim())) {
                    GeneralHelper.sendEmail(getApplicationContext(), emailText.getText().toString().trim());
                } else {
                    ViewGroup viewGroup1 = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToast(viewGroup1, "" + getResources().getString(R.string.invalid_email_format));
                }
                break;
            case R.id.tvWebsite://Redirect to website
                // The website is taken from the exhibitor, then the sponsor, then the custom
                // section. The first object with a non-null URL wins, even an empty one, which
                // opens nothing.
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
                // The lookup order here is speaker, custom section, exhibitor, sponsor; the first
                // non-null URL is used.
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
                // Same order as the first social button; an empty result opens nothing.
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
                // Exhibitors supply this link through getLinkedUrl, the others through
                // getLinkedinUrl.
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
            // The stall row, the venue line and the stall number all open the map when a location
            // id exists.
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
                // Nothing happens without a brochure URL. Online, a PDFDOWNLOAD event is recorded
                // once per item before opening.
                if (brochureUrl != null && !brochureUrl.equalsIgnoreCase("")) {
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        if (cameFrom.equalsIgnoreCase("SpeakerListFragmentAdapter") || moduleId.equalsIgnoreCase("19") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")

                        ) {
                            if (speaker != null && speaker.getId() != null) {
                                alreadyViewed = downloadTracker.isRecorded("SPEAKER", speaker.getId() + "", "PDFDOWNLOAD");
                                if (!alreadyViewed)
                                    generalHelper.recordDownloadCount(SpeakerProfileActivity.this, getApplicationContext(), "SPEAKER", speaker.getId() + "", "PDFDOWNLOAD");
                            }
                        } else if (cameFrom.equalsIgnoreCase("ExhibitorsListFragmentAdapter") || moduleId.equalsIgnoreCase("21")) {
                            if (exhibitor != null && exhibitor.getId() != null) {
                                alreadyViewed = downloadTracker.isRecorded("EXHIBITOR", exhibitor.getId() + "", "PDFDOWNLOAD");
                                if (!alreadyViewed)
                                    generalHelper.recordDownloadCount(SpeakerProfileActivity.this, getApplicationContext(), "EXHIBITOR", exhibitor.getId() + "", "PDFDOWNLOAD");
                            }

                        } else if (cameFrom.equalsIgnoreCase("SponsorListFragmentAdapter") || moduleId.equalsIgnoreCase("23")) {
                            if (sponsor != null && sponsor.getId() != null) {
                                alreadyViewed = downloadTracker.isRecorded("SPONSER", sponsor.getId() + "", "PDFDOWNLOAD");
                                if (!alreadyViewed)
                                    generalHelper.recordDownloadCount(SpeakerProfileActivity.this, getApplicationContext(), "SPONSER", sponsor.getId() + "", "PDFDOWNLOAD");
                            }
                        }
                    }
                    // The brochure opens with ACTION_VIEW even offline; only the download count
                    // needs network.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(brochureUrl));
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Toggles the bookmark of the shown speaker, exhibitor or sponsor, sends it to the server
     * and, on success, notifies the open listings and updates the stored Realm copy.
     */
    public void toggleBookmark() {
        // Offline, a network-error toast is shown and no bookmark state changes.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // The speaker is checked first, then the exhibitor, then the sponsor, so only one
            // request is sent.
            if (speaker != null) {
                if (speaker.getId() == null || speaker.getId().equals("")) {
                    return;
                }

                // user_id is the speaker's numeric id as text, sent with type SPEAKER.
                bodyParameters.user_id = "" + speaker.getId();
                bodyParameters.user_type = "SPEAKER";

                // Pending posts on the shared client are cancelled before the bookmark post.
                apiClient.cancelAll();

                // The UI flips before the request. A selected text means it is already bookmarked,
                // so the request asks for "No" and the hollow icon shows; otherwise it asks for
                // "YES".
                if (bookmarkText.isSelected()) {
                    bodyParameters.bookmark = "No";
                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkText.setText(getResources().getString(R.string.bookmark));
                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                    bookmarkText.setSelected(false);
                } else {
                    bodyParameters.bookmark = "YES";
                    bookmarkText.setTextColor(Color.parseColor(accentColor));
                    bookmarkText.setText(getResources().getString(R.string.bookmarked));
                    bookmarkText.setSelected(true);
                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                    bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                }

                // The callbacks read bodyParameters fields, so the values set above must not be
                // changed before the response arrives.
                apiClient.postRequest(SpeakerProfileActivity.this, "bookmark", bodyParameters, new ApiCallback() {
                    @Override
                    public void onSuccess(MainResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                // Listeners are notified only when the response carries a
                                // non-empty message.
                                if (response.getMessage() != null && !response.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showToast(viewGroup, response.getMessage());
                                    if (questionFragment != null) {
                                        // Every listener receives
                                        // AppConstants.bookmarkSpeakerPrefix, the row position,
                                        // the id and the requested bookmark value.
                                        questionFragment.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (scheduleFragment != null) {
                                        scheduleFragment.onBookmarkChanged("SCHEDULE_INFO", AppConstants.bookmarkSpeakerPrefix, listPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (GridFragment.instance != null) {
                                        GridFragment.instance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (FavouriteListingActivity.activeInstance != null) {
                                        FavouriteListingActivity.activeInstance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + speaker.getId(), bodyParameters.bookmark);

                                    }
                                }
                                // The stored row and the shown object take the server's isFav
                                // inside one transaction.
                                if (response.getData() != null && response.getData().getIsFav() != null) {
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    if (bodyParameters.user_type.equalsIgnoreCase("SPEAKER")) {
                                        RealmQuery<Speaker> realmQuery = realm.where(Speaker.class);
                                        realmQuery.equalTo("assign_id", assignId);
                                        realmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                        realmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                        Speaker speakerModel = realmQuery.findFirst();
                                        if (speakerModel != null) {
                                            speakerModel.setIsFav(response.getData().getIsFav());
                                        }
                                    }
                                    // The shown speaker is updated even when no stored row
                                    // matched.
                                    speaker.setIsFav(response.getData().getIsFav());
                                    realm.commitTransaction();
                                }
                                generalHelper.logDebug("Bookmark_response", response.getMessage());
                            } else {
                                generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failure only logs, and the views toggled above stay as they are.
                        generalHelper.logDebug("Bookmark_response_err", "" + error);
                    }
                });

            } else if (exhibitor != null) {

                // The exhibitor path mirrors the speaker path, but it does not notify
                // scheduleFragment.
                if (exhibitor.getId() == null || exhibitor.getId().equals("")) {
                    return;
                }

                bodyParameters.user_id = "" + exhibitor.getId();
                bodyParameters.user_type = "EXHIBITOR";

                apiClient.cancelAll();

                if (bookmarkText.isSelected()) {
                    bodyParameters.bookmark = "No";
                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkText.setText(getResources().getString(R.string.bookmark));
                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                    bookmarkText.setSelected(false);
                } else {
                    bodyParameters.bookmark = "YES";
                    bookmarkText.setTextColor(Color.parseColor(accentColor));
                    bookmarkText.setText(getResources().getString(R.string.bookmarked));
                    bookmarkText.setSelected(true);
                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                    bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                }

                apiClient.postRequest(SpeakerProfileActivity.this, "bookmark", bodyParameters, new ApiCallback() {
                    @Override
                    public void onSuccess(MainResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                if (response.getMessage() != null && !response.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showToast(viewGroup, response.getMessage());
                                    // Exhibitor changes reach questionFragment, GridFragment and
                                    // FavouriteListingActivity when they are present.
                                    if (questionFragment != null) {
                                        questionFragment.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + exhibitor.getId(), bodyParameters.bookmark);
                                    }
                                    if (GridFragment.instance != null) {
                                        GridFragment.instance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + exhibitor.getId(), bodyParameters.bookmark);
                                    }
                                    if (FavouriteListingActivity.activeInstance != null) {
                                        FavouriteListingActivity.activeInstance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + exhibitor.getId(), bodyParameters.bookmark);

                                    }
                                }
                                if (response.getData() != null && response.getData().getIsFav() != null) {
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    if (bodyParameters.user_type.equalsIgnoreCase("EXHIBITOR")) {
                                        RealmQuery<Exhibitor> realmQuery = realm.where(Exhibitor.class);
                                        realmQuery.equalTo("assign_id", assignId);
                                        realmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                        realmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                        Exhibitor speakerModel = realmQuery.findFirst();
                                        if (speakerModel != null) {
                                            speakerModel.setIsFav(response.getData().getIsFav());
                                        }
                                    }
                                    // The shown exhibitor takes the server's isFav value.
                                    exhibitor.setIsFav(response.getData().getIsFav());
                                    realm.commitTransaction();
                                }
                                generalHelper.logDebug("Bookmark_response", response.getMessage());
                            } else {
                                generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        generalHelper.logDebug("Bookmark_response_err", "" + error);
                    }
                });

            } else if (sponsor != null) {

                if (sponsor.getId() == null || sponsor.getId().equals("")) {
                    return;
                }

                // Sponsors are posted with type SPONSER, the same spelling used by the rating
                // code.
                bodyParameters.user_id = "" + sponsor.getId();
                bodyParameters.user_type = "SPONSER";

                apiClient.cancelAll();

                if (bookmarkText.isSelected()) {
                    bodyParameters.bookmark = "No";
                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkText.setText(getResources().getString(R.string.bookmark));
                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                    bookmarkText.setSelected(false);
                } else {
                    bodyParameters.bookmark = "YES";
                    bookmarkText.setTextColor(Color.parseColor(accentColor));
                    bookmarkText.setText(getResources().getString(R.string.bookmarked));
                    bookmarkText.setSelected(true);
                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                    bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                }

                apiClient.postRequest(SpeakerProfileActivity.this, "bookmark", bodyParameters, new ApiCallback() {
                    @Override
                    public void onSuccess(MainResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                if (response.getMessage() != null && !response.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showToast(viewGroup, response.getMessage());
                                    // Sponsor changes notify mainFragment instead of
                                    // questionFragment.
                                    if (mainFragment != null) {
                                        mainFragment.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + sponsor.getId(), bodyParameters.bookmark);
                                    }
                                    if (GridFragment.instance != null) {
                                        GridFragment.instance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + sponsor.getId(), bodyParameters.bookmark);
                                    }
                                    if (FavouriteListingActivity.activeInstance != null) {
                                        FavouriteListingActivity.activeInstance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + sponsor.getId(), bodyParameters.bookmark);

                                    }
                                }
                                if (response.getData() != null && response.getData().getIsFav() != null) {
                                    if (realm == null) {
                                        realm = Realm.getDefaultInstance();
                                    }
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    if (bodyParameters.user_type.equalsIgnoreCase("SPONSER")) {
                                        RealmQuery<Sponsor> realmQuery = realm.where(Sponsor.class);
                                        realmQuery.equalTo("assign_id", assignId);
                                        realmQuery.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                        realmQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                        Sponsor speakerModel = realmQuery.findFirst();
                                        if (speakerModel != null) {
                                            speakerModel.setIsFav(response.getData().getIsFav());
                                        }
                                    }
                                    // The sponsor field may be a managed row, so it is set inside
                                    // the open transaction.
                                    sponsor.setIsFav(response.getData().getIsFav());
                                    realm.commitTransaction();
                                }
                                generalHelper.logDebug("Bookmark_response", response.getMessage());
                            } else {
                                generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        generalHelper.logDebug("Bookmark_response_err", "" + error);
                    }
                });

            }
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToast(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Builds one tag chip as a wrap-sized TextView with the card background, tag typeface and
     * event feed text color.
     */
    private TextView createChipView(String text) {
        TextView chip = new TextView(this);
        chip.setTypeface(tagTypeface);
        // AbsListView.LayoutParams are used for the chip, and only its wrap-content sizes are set.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chip.setLayoutParams(params);
        chip.setBackground(getResources().getDrawable(com.torritra.maicci.R.drawable.attendee_profile_card));
        chip.setTextColor(getResources().getColor(com.torritra.maicci.R.color.event_feed_textPrimary));
        // setTextSize with a bare number uses scaled pixels, so chips follow the user's font
        // scale.
        chip.setTextSize(12);
        chip.setText(text);
        // The padding values are raw pixels, not dp, so they do not scale with screen density.
        chip.setPadding(18, 16, 18, 16);
        return chip;
    }
}
