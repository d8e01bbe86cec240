/*
 * Shows one attendee's profile, chosen by the "targetId" or "id" extra, and lets a signed-in user
 * bookmark, note, chat with, meet, call or email that attendee. onCreate copies the extras into
 * fields, opens a Realm and reads the cached attendee and profile-field rows, then hands off to
 * initViews, which binds every view and picks a path. For a logged-in user with a community, a
 * network connection runs loadProfile, which writes the response back to Realm and chains into
 * loadUserInteraction. Without a connection, bindAttendee fills the same views from the cache.
 * Which sections are visible depends on three things together: the data itself, the per-field
 * isShowToOthers flags, and feature switches saved as strings through GeneralHelper.
 */
package com.torritra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiClient3;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.AttendeeFragment;
import com.torritra.fragment.GridFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.ScrollCallback;
import com.torritra.helper.scrolling.ScrollEvents;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.UserProfileField;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.models.statecall.offline.ProfilePictures;

import app.profile.contest.AgendaUpdateListener;
import app.profile.contest.BookmarkListener;
import app.profile.contest.ConfirmDialogListener;
import app.profile.fields.InterestAdapter;
import app.profile.fields.MutualConnectionAdapter;
import app.profile.fields.UserProfileFieldAdapter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

/**
 * Profile screen for one attendee, identified by targetId. With a connection and a logged-in,
 * registered user it loads the profile from the server through loadProfile. Otherwise it falls
 * back to the cached Attendee and UserProfileField rows read in onCreate, shown by bindAttendee.
 * Scroll events drive the collapsing toolbar, and updateNote lets other screens update the note
 * state while this screen is open.
 */
public class AttendeeProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollEvents.ScrollListener, AgendaUpdateListener {
    /**
     * Set to the newest instance in onCreate. Other screens reach updateNote through this
     * field, so it points at whichever profile screen was created last, until that screen is destroyed.
     */
    public static AgendaUpdateListener instance;
    /**
     * Holds one TextView chip per interest, built by createInterestView. Both bindAttendee and the
     * loadProfile success path append chips to it.
     */
    public FlowLayout interestsFlow;
    private CircularImageView profileImage;
    private ImageView backButton, bookmarkIcon, takeNoteIcon, backgroundImage, industryIcon, recommendationImage1, recommendationImage2, recommendationImage3, recommendationImage4, recommendationImage5, toolbarImage, interestsIcon, noUserImage, lookingForIcon;
    private ObservableScrollView scrollView;
    private LinearLayout lookingForLayout, lookingOfferingLayout, offeringLayout, myProfileLayout, myProfileInterestsLayout, otherProfileLayout, otherProfileInterestsLayout, myActivitiesLayout, bookmarkLayout, businessCardLayout, takeNoteLayout, contactLayout, aboutInterestLayout, industryLayout, recommendationLayout, shadowLayout1, shadowLayout2, shadowLayout3, shadowLayout4, shadowLayout5, interestMainLayout, emailContainer, phoneContainer;
    private Toolbar toolbar;
    private TextView toolbarTitle, editProfileTitle, offeringTitle, feedCountText, lookingForTitle, attendeeName, contactTitle, designation, company, scoreText, takeNoteText, interestsTitle, lookingForDetail, offeringDetail, industryTitle, industryDetail, mutualConnectionTitle, bookmarkText, connectTitle, facebookButton, twitterButton, emailDetail, linkedinButton, expandableText, myActivitiesText, phoneDetail;
    private ExpandableTextView aboutText;
    /**
     * The string fields start as empty strings, so the equals and isEmpty checks below work before
     * any data arrives. onCreate resets several of them again and then fills them from the intent
     * extras. firstName, lastName, designationName, organisationName, profileThumb and
     * profileOriginal are later passed as extras to the chat and meeting screens.
     */
    private String appColor, cameFrom = "", eventId = "", initialAvatarUrl = "", profileImageUrl = "", profileThumb = "", profileOriginal = "", displayName = "", designationName = "", organisationName = "", firstName = "", lastName = "", targetId = "", notificationAction = "";
    /**
     * The social URLs are set only by the loadProfile success path. They are an empty string when
     * the response has none, and onClick opens a link only when the value is non-empty.
     */
    private String facebookUrl, twitterUrl, linkedinUrl;
    private ExpandableGridView interestGrid;
    /**
     * toolbarHeight is the scroll distance, in pixels, over which onScrollChanged fades the
     * toolbar in. position keeps -1 unless the "position" extra is present, and it is passed
     * unchanged to the bookmark listeners, the note dialog and the chat and meeting screens.
     */
    private int toolbarHeight, position = -1;
    private View emailDivider, lookingForDivider, dividerLine;
    private GeneralHelper helper;
    private Realm realm;
    private RecyclerView customFieldsRecycler, mutualRecycler;
    private IndicatorDialog progressDialog;
    private BodyParameterClass bodyParams;
    private ApiClient2 profileApi;
    private ApiClient3 userApi;
    /**
     * Both are read from static fields of other screens once, in initViews. Each stays null if
     * that static field was null at that moment, and toggleBookmark checks for null before calling
     * them.
     */
    private BookmarkListener firstListener, secondListener;
    private UserProfileFieldAdapter customFieldAdapter;
    private Typeface typeface;
    /**
     * Created in onCreate only when the intent carries extras. callPhone puts the "tel:" URI on
     * it, and onRequestPermissionsResult starts it after the permission is granted.
     */
    private Intent callIntent;
    /**
     * The most recent blurred bitmap from loadBackground. It is shared by the header background
     * and the toolbar image, so both show the same picture.
     */
    private Bitmap blurredBitmap;
    private TableRow bottomBar;
    private Button meetButton, chatButton, viewAllButton;
    private Activity activity;
    private Attendee attendee;
    /**
     * Each flag defaults to "YES" and is overwritten from the profile field whose defaultFieldId
     * is "1", "2", "7", "8" or "6", in that order of the fields below. The name, designation,
     * organisation and about blocks compare against "YES" ignoring case, so any other value hides
     * that part.
     */
    private String showFirstName = "YES", showLastName = "YES", showDesignation = "YES", showOrganisation = "YES", showAbout = "YES";
    /**
     * A live query result bound to the realm field. It is passed to bindAttendee on the offline
     * path and is not read once that realm is closed.
     */
    private RealmResults<UserProfileField> userProfileFields;

    /**
     * Offline binding. It fills the header, sections and bookmark state from a cached Attendee and
     * its profile fields. It does nothing when the attendee is null, which is the case when
     * onCreate found no cached row for targetId. Email, phone and social links are not set here,
     * so those views keep their layout state.
     */
    private void bindAttendee(Attendee attendee_p, List<UserProfileField> userProfileArrayList) {
        if (attendee_p != null) {
            // With no profile fields, the custom-field list is hidden and all five show flags keep
            // their "YES" defaults. Every name part present in the attendee is then displayed.
            if (userProfileArrayList == null || userProfileArrayList.isEmpty()) {
                customFieldsRecycler.setVisibility(View.GONE);
            } else {
                // The helper prepares the list before the adapter is built from it, so the adapter
                // sees the prepared entries.
                helper.prepareProfileFields(userProfileArrayList);
                customFieldAdapter = new UserProfileFieldAdapter(activity, userProfileArrayList);
                customFieldsRecycler.setAdapter(customFieldAdapter);
                customFieldsRecycler.setVisibility(View.VISIBLE);

                // Later fields with the same default id overwrite earlier ones, and a null
                // isShowToOthers keeps the previous flag. Example: field "1" with "NO" and field
                // "2" with "YES" give showFirstName "NO" and showLastName "YES", so only the last
                // name is shown.
                for (int a = 0; a < userProfileArrayList.size(); a++) {
                    if (userProfileArrayList.get(a) != null) {
                        if (userProfileArrayList.get(a).getDefaultFieldId() != null && userProfileArrayList.get(a).getDefaultFieldId().equalsIgnoreCase("1")) {
                            if (userProfileArrayList.get(a).getIsShowToOthers() != null) {
                                showFirstName = userProfileArrayList.get(a).getIsShowToOthers();
                            }
                        }

                        if (userProfileArrayList.get(a).getDefaultFieldId() != null && userProfileArrayList.get(a).getDefaultFieldId().equalsIgnoreCase("2")) {
                            if (userProfileArrayList.get(a).getIsShowToOthers() != null) {
                                showLastName = userProfileArrayList.get(a).getIsShowToOthers();
                            }
                        }

                        if (userProfileArrayList.get(a).getDefaultFieldId() != null && userProfileArrayList.get(a).getDefaultFieldId().equalsIgnoreCase("7")) {
                            if (userProfileArrayList.get(a).getIsShowToOthers() != null) {
                                showDesignation = userProfileArrayList.get(a).getIsShowToOthers();
                            }
                        }

                        if (userProfileArrayList.get(a).getDefaultFieldId() != null && userProfileArrayList.get(a).getDefaultFieldId().equalsIgnoreCase("8")) {
                            if (userProfileArrayList.get(a).getIsShowToOthers() != null) {
                                showOrganisation = userProfileArrayList.get(a).getIsShowToOthers();
                            }
                        }

                        if (userProfileArrayList.get(a).getDefaultFieldId() != null && userProfileArrayList.get(a).getDefaultFieldId().equalsIgnoreCase("6")) {
                            if (userProfileArrayList.get(a).getIsShowToOthers() != null) {
                                showAbout = userProfileArrayList.get(a).getIsShowToOthers();
                            }
                        }
                    }
                }
            }

            // Realm refuses to begin a transaction while one is already open on the same instance.
            // Any open one is therefore cancelled first, dropping its uncommitted changes, and the
            // view binding below runs inside a fresh transaction that is committed at the end.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();

            // Chooses the visible name from the two name parts and their flags. Example: "Ana "
            // and " Lee" with both flags "YES" give "Ana Lee". firstName and lastName keep the
            // untrimmed values and are set only for parts that are shown, so hidden parts stay
            // empty in the chat and meeting extras.
            if (attendee_p.getFirstName() != null && attendee_p.getLastName() != null) {
                attendeeName.setVisibility(View.VISIBLE);
                if (showFirstName.equalsIgnoreCase("YES") && showLastName.equalsIgnoreCase("YES")) {
                    attendeeName.setText(attendee_p.getFirstName().trim() + " " + attendee_p.getLastName().trim());
                    displayName = attendee_p.getFirstName().trim() + " " + attendee_p.getLastName().trim();
                    firstName = attendee_p.getFirstName();
                    lastName = attendee_p.getLastName();
                } else if (showFirstName.equalsIgnoreCase("YES")) {
                    attendeeName.setText(attendee_p.getFirstName().trim());
                    displayName = attendee_p.getFirstName().trim();
                    firstName = attendee_p.getFirstName();
                } else if (showLastName.equalsIgnoreCase("YES")) {
                    attendeeName.setText(attendee_p.getLastName().trim());
                    displayName = attendee_p.getLastName().trim();
                    lastName = attendee_p.getLastName();
                } else {
                    // Both parts are hidden, so the name view is removed, and displayName becomes
                    // empty. That also blanks the toolbar title and gives the generic initial
                    // avatar below.
                    attendeeName.setVisibility(View.GONE);
                    attendeeName.setText("");
                    displayName = "";
                }
            } else if (attendee_p.getFirstName() != null) {
                if (showFirstName.equalsIgnoreCase("YES")) {
                    attendeeName.setVisibility(View.VISIBLE);
                    attendeeName.setText(attendee_p.getFirstName().trim());
                    displayName = attendee_p.getFirstName().trim();
                    firstName = attendee_p.getFirstName();
                } else {
                    attendeeName.setVisibility(View.GONE);
                }
            } else if (attendee_p.getLastName() != null) {
                if (showLastName.equalsIgnoreCase("YES")) {
                    attendeeName.setVisibility(View.VISIBLE);
                    attendeeName.setText(attendee_p.getLastName().trim());
                    displayName = attendee_p.getLastName().trim();
                    lastName = attendee_p.getLastName();
                } else {
                    attendeeName.setVisibility(View.GONE);
                }
            } else {
                attendeeName.setVisibility(View.GONE);
                attendeeName.setText("");
                displayName = "";
            }

            // The toolbar title repeats the visible name. It stays transparent until
            // onScrollChanged fades it in.
            toolbarTitle.setText(displayName);

            // The designation appears only when it is non-null, non-empty and its flag is "YES".
            // Any other case removes the view entirely.
            if (attendee_p.getDesignation() != null && !attendee_p.getDesignation().equalsIgnoreCase("") && showDesignation.equalsIgnoreCase("YES")) {
                designation.setVisibility(View.VISIBLE);
                designation.setText(attendee_p.getDesignation().trim());
            } else {
                designation.setVisibility(View.GONE);
            }

            if (attendee_p.getOrganisationName() != null && !attendee_p.getOrganisationName().equalsIgnoreCase("") && showOrganisation.equalsIgnoreCase("YES")) {
                company.setText(attendee_p.getOrganisationName().trim());
                company.setVisibility(View.VISIBLE);
            } else {
                company.setVisibility(View.GONE);
            }

            // Builds the letter avatar from the first character of the visible name. Example: "ana
            // lee" gives "A" and passes true. An empty name, or one whose first character
            // GeneralHelper.isLetter rejects such as "9x", gets the generic avatar built with an
            // empty letter and false.
            if (displayName.equals("") || !GeneralHelper.isLetter("" + displayName.charAt(0))) {
                initialAvatarUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
            } else {
                initialAvatarUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + displayName.charAt(0)).toUpperCase(), true);
            }

            String thumbUrl;
            // thumbUrl is the base URL plus "profile/thumb/" plus the thumb name; for thumb
            // "p.jpg" it ends in "profile/thumb/p.jpg". profileThumb is only overwritten when a
            // thumb exists, so otherwise it keeps its earlier value.
            if (attendee_p.getProfilePictures() != null && attendee_p.getProfilePictures().getThumb() != null && !attendee_p.getProfilePictures().getThumb().equals("")) {
                thumbUrl = ApiClient.baseUrl + "profile/thumb/" + attendee_p.getProfilePictures().getThumb();
                profileThumb = attendee_p.getProfilePictures().getThumb();
            } else {
                thumbUrl = "";
            }

            // Unlike profileThumb, profileOriginal is reset to an empty string when the attendee
            // has no original picture. The chat and meeting extras then carry no stale picture.
            if (attendee_p.getProfilePictures() != null && attendee_p.getProfilePictures().getOrignal() != null) {
                profileOriginal = attendee_p.getProfilePictures().getOrignal();
            } else {
                profileOriginal = "";
            }

            // profileImageUrl is replaced only by a non-empty original. Otherwise the URL taken
            // from the "profileImg" extra in onCreate stays in use.
            if (attendee_p.getProfilePictures() != null && attendee_p.getProfilePictures().getOrignal() != null && !attendee_p.getProfilePictures().getOrignal().equals("")) {
                profileImageUrl = ApiClient.baseUrl + "profile/" + attendee_p.getProfilePictures().getOrignal();
            }

            // The post count label is singular only for exactly "1"; any other non-empty text such
            // as "0" or "12" gets "Posts". The activity title depends on whether bodyParams.target
            // equals the logged-in user id.
            if (attendee_p.getFeedCount() != null && !attendee_p.getFeedCount().equals("")) {
                myActivitiesLayout.setVisibility(View.VISIBLE);
                if (attendee_p.getFeedCount().equals("1")) {
                    feedCountText.setText(attendee_p.getFeedCount() + " Post");
                    if (!bodyParams.target.equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
                        myActivitiesText.setText("User Activity");
                    } else {
                        myActivitiesText.setText("My Activity");
                    }
                } else {
                    feedCountText.setText(attendee_p.getFeedCount() + " Posts");
                    if (!bodyParams.target.equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
                        myActivitiesText.setText("User Activity");
                    } else {
                        myActivitiesText.setText("My Activity");
                    }
                }
            } else {
                myActivitiesLayout.setVisibility(View.GONE);
            }

            // Picks what the round profile image shows. With a letter avatar and no full picture,
            // the image shows the avatar and cannot be tapped. With both, the full picture loads
            // with the avatar as its Glide thumbnail, and tapping opens it full screen. With only
            // a full picture, that picture loads alone.
            if (!initialAvatarUrl.isEmpty()) {
                profileImage.setVisibility(View.VISIBLE);
                if (profileImageUrl.isEmpty()) {
                    profileImage.setClickable(false);
                    if (!thumbUrl.isEmpty()) {
                        // Glide shows the thumbnail request's image until the main request
                        // finishes. Here the small "thumb" picture shows first and is then
                        // replaced by the letter avatar, since the main load is initialAvatarUrl.
                        Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(thumbUrl)).into(profileImage);
                    } else {
                        Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl)).into(profileImage);
                    }
                    // The header background is blurred from the avatar, with an empty image URL.
                    // That makes loadBackground load the placeholder as the main image.
                    loadBackground(initialAvatarUrl, "");
                } else {
                    Glide.with(getApplicationContext()).asBitmap().load(profileImageUrl).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl)).into(profileImage);
                    loadBackground(initialAvatarUrl, profileImageUrl);

                    profileImage.setClickable(true);
                    // The listener reads profileImageUrl and the toolbar title when it is tapped,
                    // not when it is set. A later reload therefore changes what opens, without the
                    // listener being set again.
                    profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helper.openFullScreenImage(activity, profileImageUrl, "AttendeeProfileActivity", initialAvatarUrl, "" + toolbarTitle.getText().toString().trim(), profileImage);
                        }
                    });
                }
            } else if (!profileImageUrl.isEmpty()) {
                profileImage.setClickable(true);
                profileImage.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext()).asBitmap().load(profileImageUrl).into(profileImage);
                loadBackground("", profileImageUrl);

                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.openFullScreenImage(activity, profileImageUrl, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), profileImage);
                    }
                });
            } else {
                // With neither URL, the image is made INVISIBLE rather than GONE, so the header
                // keeps its size and layout.
                if (initialAvatarUrl.isEmpty() && profileImageUrl.isEmpty()) {
                    profileImage.setVisibility(View.INVISIBLE);
                    profileImage.setClickable(false);
                }
            }

            // The level text is formatted by the helper. When the level is missing, the label
            // reads ": 0", but its visibility is left as it was.
            if (attendee_p.getActivity_level() != null && !attendee_p.getActivity_level().isEmpty()) {
                scoreText.setText(getResources().getString(R.string.activity_score) + " : " + helper.formatActivityScore(attendee_p.getActivity_level()));
                scoreText.setVisibility(View.VISIBLE);
            } else {
                scoreText.setText(getResources().getString(R.string.activity_score) + " : " + 0);
            }

            // the score is never shown for event 1279
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase("1279")) {
                scoreText.setVisibility(View.GONE);
            }

            // About is shown only when non-empty and its flag is "YES". Its visibility also
            // decides the about and interest container and the divider further down.
            if (attendee_p.getAbout() != null && !attendee_p.getAbout().equalsIgnoreCase("") && showAbout.equalsIgnoreCase("YES")) {
                aboutText.setText(attendee_p.getAbout());
                aboutText.setVisibility(View.VISIBLE);
            } else {
                aboutText.setVisibility(View.GONE);
            }

            // The text is set even when the "looking_for_is_active" switch hides the section. Only
            // the exact value "NO", ignoring case, hides it; any other saved value shows it.
            if (attendee_p.getLookingFor() != null && !attendee_p.getLookingFor().equalsIgnoreCase("")) {
                lookingForDetail.setText(attendee_p.getLookingFor());
                if (!helper.getSavedString("looking_for_is_active").equalsIgnoreCase("NO")) {
                    lookingForDetail.setVisibility(View.VISIBLE);
                    lookingForLayout.setVisibility(View.VISIBLE);
                    lookingForDivider.setVisibility(View.VISIBLE);
                } else {
                    lookingForDetail.setVisibility(View.GONE);
                    lookingForLayout.setVisibility(View.GONE);
                    lookingForDivider.setVisibility(View.GONE);
                }
            } else {
                lookingForDetail.setVisibility(View.GONE);
                lookingForLayout.setVisibility(View.GONE);
                lookingForDivider.setVisibility(View.GONE);
            }

            if (attendee_p.getOffering() != null && !attendee_p.getOffering().equalsIgnoreCase("")) {
                offeringDetail.setText(attendee_p.getOffering());
                if (!helper.getSavedString("offering_is_active").equalsIgnoreCase("NO")) {
                    offeringDetail.setVisibility(View.VISIBLE);
                    offeringLayout.setVisibility(View.VISIBLE);
                } else {
                    offeringDetail.setVisibility(View.GONE);
                    offeringLayout.setVisibility(View.GONE);
                }
            } else {
                offeringDetail.setVisibility(View.GONE);
                offeringLayout.setVisibility(View.GONE);
            }

            // The combined looking-for and offering container is hidden only when both inner
            // layouts are GONE. This check must run after both blocks above have set their
            // visibility.
            if (offeringLayout.getVisibility() == View.GONE && lookingForLayout.getVisibility() == View.GONE) {
                lookingOfferingLayout.setVisibility(View.GONE);
            } else {
                lookingOfferingLayout.setVisibility(View.VISIBLE);
            }

            // Industry follows the same rule as the two blocks above: it needs non-empty text, and
            // its "industry_is_active" switch must not be "NO".
            if (attendee_p.getIndustry() != null && !attendee_p.getIndustry().equalsIgnoreCase("")) {
                industryDetail.setText(attendee_p.getIndustry());
                if (!helper.getSavedString("industry_is_active").equalsIgnoreCase("NO")) {
                    industryLayout.setVisibility(View.VISIBLE);
                } else {
                    industryLayout.setVisibility(View.GONE);
                }
            } else {
                industryLayout.setVisibility(View.GONE);
            }

            // The selected state of bookmarkLayout is what toggleBookmark reads to decide whether
            // to send "YES" or "No". It has to agree with the filled or hollow icon set here.
            if (attendee_p.getIsFav() != null && attendee_p.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkText.setTextColor(Color.parseColor(appColor));
                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_filled));
                bookmarkIcon.setColorFilter(Color.parseColor(appColor));
                bookmarkLayout.setSelected(true);
            } else {
                bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_hollow));
                bookmarkIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                bookmarkLayout.setSelected(false);
            }


            // The grid gets an adapter but stays GONE. Interests are shown as chips in
            // interestsFlow, one TextView per entry in list order.
            if (attendee_p.getIntrests() != null && !attendee_p.getIntrests().isEmpty()) {
                InterestAdapter adapter = new InterestAdapter(activity, attendee_p.getIntrests());
                interestGrid.setAdapter(adapter);
                interestGrid.setVisibility(View.GONE);
                interestsFlow.setVisibility(View.VISIBLE);
                for (int k = 0; k < attendee_p.getIntrests().size(); k++) {
                    interestsFlow.addView(createInterestView(attendee_p.getIntrests().get(k)));
                }
            } else {
                interestsFlow.setVisibility(View.GONE);
                interestGrid.setVisibility(View.GONE);
            }

            // The container holding about and interests is removed only when both are GONE. An
            // INVISIBLE child still counts as present.
            if (aboutText.getVisibility() == View.GONE && interestsFlow.getVisibility() == View.GONE) {
                aboutInterestLayout.setVisibility(View.GONE);
            } else {
                aboutInterestLayout.setVisibility(View.VISIBLE);
            }

            // The divider between about and interests appears only when both are not GONE.
            if (aboutText.getVisibility() != View.GONE && interestsFlow.getVisibility() != View.GONE) {
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }

            // Shows the "connect" title only if at least one social button is VISIBLE. Here it
            // reflects whatever visibility the buttons already have, because this method never
            // sets them.
            if (facebookButton.getVisibility() == View.VISIBLE || twitterButton.getVisibility() == View.VISIBLE || linkedinButton.getVisibility() == View.VISIBLE) {
                connectTitle.setVisibility(View.VISIBLE);
            } else {
                connectTitle.setVisibility(View.GONE);
            }

            // Commits the transaction opened above. The attendee passed in is a detached copy, so
            // nothing in this method changes the stored row.
            realm.commitTransaction();
        }
    }

    /**
     * Loads one recommended person's picture into the given ImageView. The thumb picture loads
     * with a letter avatar from the person's first name as its Glide thumbnail. When a thumb
     * exists, tapping opens that thumb URL full screen, titled with the current toolbar text.
     */
    private void loadAvatar(final String name, final ImageView view, ProfilePictures profilePictures) {
        String avatar = "", thumbUrl = "";
        // Uses the same letter rule as the header: "bo" gives "B". An empty name, including the
        // empty string passed for a null first name, or a non-letter first character gives the
        // generic avatar.
        if (name.trim().equals("") || !GeneralHelper.isLetter("" + name.trim().charAt(0))) {
            avatar = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
        } else {
            avatar = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + name.trim().charAt(0)).toUpperCase(), true);
        }

        if (profilePictures != null &&
                profilePictures.getThumb() != null && !profilePictures.getThumb().equals("")) {
            // Produces the same thumb URL form as the header, for example base URL plus
            // "profile/thumb/q.png". It stays empty when the person has no pictures or no thumb
            // name.
            thumbUrl = ApiClient.baseUrl + "profile/" + "thumb/" + profilePictures.getThumb();
        }
        // A final copy is needed so the anonymous click listeners below can capture the thumb URL.
        final String imageUrl = thumbUrl;

        // With both URLs, the thumb is the main image and the avatar only fills the gap while it
        // loads. With only the avatar, the view shows the avatar and is set not clickable.
        if (!avatar.isEmpty()) {
            if (!thumbUrl.isEmpty()) {
                Glide.with(getApplicationContext()).asBitmap().load(thumbUrl).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(avatar)).into(view);
                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.openFullScreenImage(activity, imageUrl, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), view);
                    }
                });
            } else {
                view.setClickable(false);
                Glide.with(getApplicationContext()).asBitmap().load(avatar).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(avatar)).into(view);
            }
        } else {
            if (!thumbUrl.isEmpty()) {
                Glide.with(getApplicationContext()).asBitmap().load(thumbUrl).into(view);

                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.openFullScreenImage(activity, imageUrl, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), view);
                    }
                });
            }
        }
    }

    /**
     * Online path. It shows a progress dialog that the user cannot cancel, then requests
     * "view_profile_v2" for targetId. On success the dialog stays up until a loadUserInteraction
     * callback dismisses it. On error it is dismissed in onFailure below.
     */
    private void loadProfile(final String targetId) {
        // An empty id skips the request and goes straight to the "user not found" state in the
        // else branch below.
        if (!targetId.equalsIgnoreCase("") && targetId != null) {
            // The dialog is created with false and made non-cancelable, so the user cannot dismiss
            // it while the profile request runs.
            progressDialog = new IndicatorDialog(this, false);
            progressDialog.show();
            progressDialog.setCancelable(false);
            final BodyParameterClass body = new BodyParameterClass(helper);
            body.target = targetId;

            // The request goes through the ApiClient3 client with a new body whose target is the
            // attendee id. The reply arrives as a StateCallResponse.
            userApi.callApi("view_profile_v2", body, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse stateCallResponse) {
                    // onDestroy closes the realm. A reply arriving after the screen is gone
                    // therefore returns here, before it touches Realm or the views, and the rest
                    // of the chain is not started.
                    if (realm.isClosed()) {
                        return;
                    }
                    if (stateCallResponse != null) {
                        // The status is compared as text, so only a status reading "200" counts as
                        // success. Any other status shows the "user not found" state and is passed
                        // to handleErrorStatus.
                        if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                            if (stateCallResponse.getData() != null) {
                                Data targetProfileData = stateCallResponse.getData();
                                if (targetProfileData != null) {
                                    // Each profile field is stamped with the attendee, event and
                                    // organiser ids before it is stored. Those are the three keys
                                    // onCreate queries on, so the offline path can find these rows
                                    // later.
                                    if (targetProfileData.getUserProfileFields() != null && !targetProfileData.getUserProfileFields().isEmpty()) {
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }

                                        realm.beginTransaction();

                                        for (int b = 0; b < targetProfileData.getUserProfileFields().size(); b++) {
                                            if (targetProfileData.getUserProfileFields().get(b) != null) {
                                                targetProfileData.getUserProfileFields().get(b).setAttendee_id(targetId);
                                                targetProfileData.getUserProfileFields().get(b).setEvent_id(helper.getSavedString(AppConstants.eventId));
                                                targetProfileData.getUserProfileFields().get(b).setOrganiser_id(helper.getSavedString(AppConstants.organizerId));
                                            }
                                        }

                                        // copyToRealmOrUpdate inserts the rows, or replaces
                                        // existing rows that have the same primary key, inside the
                                        // transaction opened above.
                                        realm.copyToRealmOrUpdate(targetProfileData.getUserProfileFields());
                                        realm.commitTransaction();

                                        // The adapter is built from the response's own list, not
                                        // from the rows just stored.
                                        RealmList<UserProfileField> userProfileFieldArrayList = targetProfileData.getUserProfileFields();
                                        helper.prepareProfileFields(userProfileFieldArrayList);
                                        customFieldAdapter = new UserProfileFieldAdapter(activity, userProfileFieldArrayList);
                                        customFieldsRecycler.setAdapter(customFieldAdapter);
                                        customFieldsRecycler.setVisibility(View.VISIBLE);

                                        // Applies the same flag rules as bindAttendee. This has to
                                        // happen before the name, designation, organisation and
                                        // about blocks below, which read the flags.
                                        for (int a = 0; a < targetProfileData.getUserProfileFields().size(); a++) {
                                            if (targetProfileData.getUserProfileFields().get(a) != null) {
                                                if (targetProfileData.getUserProfileFields().get(a).getDefaultFieldId() != null && targetProfileData.getUserProfileFields().get(a).getDefaultFieldId().equalsIgnoreCase("1")) {
                                                    if (targetProfileData.getUserProfileFields().get(a).getIsShowToOthers() != null) {
                                                        showFirstName = targetProfileData.getUserProfileFields().get(a).getIsShowToOthers();
                                                    }
                                                }

                                                if (targetProfileData.getUserProfileFields().get(a).getDefaultFieldId() != null && targetProfileData.getUserProfileFields().get(a).getDefaultFieldId().equalsIgnoreCase("2")) {
                                                    if (targetProfileData.getUserProfileFields().get(a).getIsShowToOthers() != null) {
                                                        showLastName = targetProfileData.getUserProfileFields().get(a).getIsShowToOthers();
                                                    }
                                                }

                                                if (targetProfileData.getUserProfileFields().get(a).getDefaultFieldId() != null && targetProfileData.getUserProfileFields().get(a).getDefaultFieldId().equalsIgnoreCase("7")) {
                                                    if (targetProfileData.getUserProfileFields().get(a).getIsShowToOthers() != null) {
                                                        showDesignation = targetProfileData.getUserProfileFields().get(a).getIsShowToOthers();
                                                    }
                                                }

                                                if (targetProfileData.getUserProfileFields().get(a).getDefaultFieldId() != null && targetProfileData.getUserProfileFields().get(a).getDefaultFieldId().equalsIgnoreCase("8")) {
                                                    if (targetProfileData.getUserProfileFields().get(a).getIsShowToOthers() != null) {
                                                        showOrganisation = targetProfileData.getUserProfileFields().get(a).getIsShowToOthers();
                                                    }
                                                }

                                                if (targetProfileData.getUserProfileFields().get(a).getDefaultFieldId() != null && targetProfileData.getUserProfileFields().get(a).getDefaultFieldId().equalsIgnoreCase("6")) {
                                                    if (targetProfileData.getUserProfileFields().get(a).getIsShowToOthers() != null) {
                                                        showAbout = targetProfileData.getUserProfileFields().get(a).getIsShowToOthers();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        customFieldsRecycler.setVisibility(View.GONE);
                                    }

                                    // Opens the transaction for the rest of the binding. The
                                    // attendee object is either a copyFromRealm copy or a new
                                    // instance, so its setters change only memory. The database
                                    // sees those changes only at the copyToRealmOrUpdate after the
                                    // commit.
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();

                                    // With no cached row, a new attendee is keyed by targetId and
                                    // by the saved event and organiser ids. These are the same
                                    // fields onCreate filters on.
                                    if (attendee == null) {
                                        attendee = new Attendee();
                                        attendee.setId(targetId);
                                        attendee.setEvent_id(helper.getSavedString(AppConstants.eventId));
                                        attendee.setOrganiser_id(helper.getSavedString(AppConstants.organizerId));
                                    }

                                    if (targetProfileData.getFirstName() != null && targetProfileData.getLastName() != null) {
                                        attendeeName.setVisibility(View.VISIBLE);
                                        if (showFirstName.equalsIgnoreCase("YES") && showLastName.equalsIgnoreCase("YES")) {
                                            attendeeName.setText(targetProfileData.getFirstName().trim() + " " + targetProfileData.getLastName().trim());
                                            displayName = targetProfileData.getFirstName().trim() + " " + targetProfileData.getLastName().trim();
                                            firstName = targetProfileData.getFirstName();
                                            lastName = targetProfileData.getLastName();
                                        } else if (showFirstName.equalsIgnoreCase("YES")) {
                                            attendeeName.setText(targetProfileData.getFirstName().trim());
                                            displayName = targetProfileData.getFirstName().trim();
                                            firstName = targetProfileData.getFirstName();
                                        } else if (showLastName.equalsIgnoreCase("YES")) {
                                            attendeeName.setText(targetProfileData.getLastName().trim());
                                            displayName = targetProfileData.getLastName().trim();
                                            lastName = targetProfileData.getLastName();
                                        } else {
                                            attendeeName.setVisibility(View.GONE);
                                            attendeeName.setText("");
                                            displayName = "";
                                        }

                                        // The stored attendee keeps both raw names even when the
                                        // flags hide them on screen. The flags are applied again
                                        // whenever the profile is bound.
                                        attendee.setFirstName(targetProfileData.getFirstName());
                                        attendee.setLastName(targetProfileData.getLastName());
                                    } else if (targetProfileData.getFirstName() != null) {
                                        attendee.setFirstName(targetProfileData.getFirstName());

                                        if (showFirstName.equalsIgnoreCase("YES")) {
                                            attendeeName.setVisibility(View.VISIBLE);
                                            attendeeName.setText(targetProfileData.getFirstName().trim());
                                            displayName = targetProfileData.getFirstName().trim();
                                            firstName = targetProfileData.getFirstName();
                                        } else {
                                            attendeeName.setVisibility(View.GONE);
                                        }
                                    } else if (targetProfileData.getLastName() != null) {
                                        attendee.setLastName(targetProfileData.getLastName());

                                        if (showLastName.equalsIgnoreCase("YES")) {
                                            attendeeName.setVisibility(View.VISIBLE);
                                            attendeeName.setText(targetProfileData.getLastName().trim());
                                            displayName = targetProfileData.getLastName().trim();
                                            lastName = targetProfileData.getLastName();
                                        } else {
                                            attendeeName.setVisibility(View.GONE);
                                        }
                                    } else {
                                        attendeeName.setVisibility(View.GONE);
                                        attendeeName.setText("");
                                        displayName = "";
                                    }

                                    toolbarTitle.setText(displayName);

                                    // The designation is written into the attendee only when it is
                                    // shown. A hidden or empty designation leaves whatever the
                                    // cached attendee held. Organisation, about, feed count and
                                    // activity level follow the same pattern below.
                                    if (targetProfileData.getDesignation() != null && !targetProfileData.getDesignation().equalsIgnoreCase("") && showDesignation.equalsIgnoreCase("YES")) {
                                        attendee.setDesignation(targetProfileData.getDesignation());
                                        designation.setVisibility(View.VISIBLE);
                                        designation.setText(targetProfileData.getDesignation().trim());
                                    } else {
                                        designation.setVisibility(View.GONE);
                                    }

                                    if (targetProfileData.getOrganisationName() != null && !targetProfileData.getOrganisationName().equalsIgnoreCase("") && showOrganisation.equalsIgnoreCase("YES")) {
                                        attendee.setOrganisationName(targetProfileData.getOrganisationName());
                                        company.setText(targetProfileData.getOrganisationName().trim());
                                        company.setVisibility(View.VISIBLE);
                                    } else {
                                        company.setVisibility(View.GONE);
                                    }

                                    if (displayName.trim().equals("") || !GeneralHelper.isLetter("" + displayName.trim().charAt(0))) {
                                        initialAvatarUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                                    } else {
                                        initialAvatarUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + displayName.trim().charAt(0)).toUpperCase(), true);
                                    }

                                    // profileThumb is updated only when the response has a thumb,
                                    // otherwise it keeps its earlier value. The local URL built
                                    // here is not passed on.
                                    if (targetProfileData.getProfilePictures() != null && targetProfileData.getProfilePictures().getThumb() != null && !targetProfileData.getProfilePictures().getThumb().equals("")) {
                                        String thumbUrl = ApiClient.baseUrl + "profile/thumb/" + targetProfileData.getProfilePictures().getThumb();
                                        profileThumb = targetProfileData.getProfilePictures().getThumb();
                                    }

                                    if (targetProfileData.getProfilePictures() != null && targetProfileData.getProfilePictures().getOrignal() != null) {
                                        profileOriginal = targetProfileData.getProfilePictures().getOrignal();
                                    } else {
                                        profileOriginal = "";
                                    }

                                    if (targetProfileData.getProfilePictures() != null && targetProfileData.getProfilePictures().getOrignal() != null && !targetProfileData.getProfilePictures().getOrignal().equals("")) {
                                        profileImageUrl = ApiClient.baseUrl + "profile/" + targetProfileData.getProfilePictures().getOrignal();
                                    }

                                    // The stored attendee always gets a pictures object here. It
                                    // holds the original and thumb names from this response, which
                                    // are empty strings when absent.
                                    if (attendee.getProfilePictures() == null) {
                                        com.torritra.models.statecall.offline.ProfilePictures profilePictures = new com.torritra.models.statecall.offline.ProfilePictures();
                                        attendee.setProfilePictures(profilePictures);
                                    }
                                    attendee.getProfilePictures().setOrignal(profileOriginal);
                                    attendee.getProfilePictures().setThumb(profileThumb);

                                    // This count is shown at once. loadUserInteraction may then
                                    // replace the count and the label, or hide the section when
                                    // its count is "0".
                                    if (targetProfileData.getFeedCount() != null && !targetProfileData.getFeedCount().equals("")) {
                                        attendee.setFeedCount(targetProfileData.getFeedCount());
                                        myActivitiesLayout.setVisibility(View.VISIBLE);
                                        if (targetProfileData.getFeedCount().equals("1")) {
                                            feedCountText.setText(targetProfileData.getFeedCount() + " Post");
                                            if (!targetId.equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
                                                myActivitiesText.setText(getResources().getString(R.string.user_activity));
                                            } else {
                                                myActivitiesText.setText(getResources().getString(R.string.my_activity));
                                            }
                                        } else {
                                            feedCountText.setText(targetProfileData.getFeedCount() + " Posts");
                                            if (!targetId.equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
                                                myActivitiesText.setText(getResources().getString(R.string.user_activity));
                                            } else {
                                                myActivitiesText.setText(getResources().getString(R.string.my_activity));
                                            }
                                        }
                                    } else {
                                        myActivitiesLayout.setVisibility(View.GONE);
                                    }

                                    // Follows the same three cases as bindAttendee. The only
                                    // difference is that the no-picture case uses the avatar for
                                    // both the main and the thumbnail request, since no thumb URL
                                    // is built here.
                                    if (!initialAvatarUrl.isEmpty()) {
                                        profileImage.setVisibility(View.VISIBLE);
                                        if (profileImageUrl.isEmpty()) {
                                            profileImage.setClickable(false);

                                            Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl)).into(profileImage);
                                            loadBackground(initialAvatarUrl, "");
                                        } else {
                                            Glide.with(getApplicationContext()).asBitmap().load(profileImageUrl).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl)).into(profileImage);
                                            loadBackground(initialAvatarUrl, profileImageUrl);
                                            profileImage.setClickable(true);
                                            profileImage.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    helper.openFullScreenImage(activity, profileImageUrl, "AttendeeProfileActivity", initialAvatarUrl, "" + toolbarTitle.getText().toString().trim(), profileImage);
                                                }
                                            });
                                        }
                                    } else if (!profileImageUrl.isEmpty()) {
                                        profileImage.setClickable(true);
                                        profileImage.setVisibility(View.VISIBLE);

                                        Glide.with(getApplicationContext()).asBitmap().load(profileImageUrl).into(profileImage);
                                        loadBackground("", profileImageUrl);
                                        profileImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                helper.openFullScreenImage(activity, profileImageUrl, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), profileImage);
                                            }
                                        });
                                    } else {
                                        if (initialAvatarUrl.isEmpty() && profileImageUrl.isEmpty()) {
                                            profileImage.setVisibility(View.INVISIBLE);
                                            profileImage.setClickable(false);
                                        }
                                    }

                                    // A missing level shows ": 0" without writing anything into
                                    // the attendee or changing the label's visibility.
                                    if (targetProfileData.getActivityLevel() != null && !targetProfileData.getActivityLevel().isEmpty()) {
                                        attendee.setActivity_level(targetProfileData.getActivityLevel());
                                        scoreText.setText(getResources().getString(R.string.activity_score) + " : " + helper.formatActivityScore(targetProfileData.getActivityLevel()));
                                        scoreText.setVisibility(View.VISIBLE);
                                    } else {
                                        scoreText.setText(getResources().getString(R.string.activity_score) + " : " + 0);
                                    }

                                    if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase("1279")) {
                                        scoreText.setVisibility(View.GONE);
                                    }

                                    // The about text is stored and shown only when it is non-empty
                                    // and its flag is "YES".
                                    if (targetProfileData.getAbout() != null && !targetProfileData.getAbout().equalsIgnoreCase("") && showAbout.equalsIgnoreCase("YES")) {
                                        attendee.setAbout(targetProfileData.getAbout());
                                        aboutText.setText(targetProfileData.getAbout());
                                        aboutText.setVisibility(View.VISIBLE);
                                    } else {
                                        aboutText.setVisibility(View.GONE);
                                    }

                                    // Email and phone come only from the server response. The
                                    // offline path does not fill them.
                                    if (targetProfileData.getEmail() != null && !targetProfileData.getEmail().equalsIgnoreCase("")) {
                                        emailContainer.setVisibility(View.VISIBLE);
                                        emailDetail.setText(targetProfileData.getEmail());
                                        emailDivider.setVisibility(View.VISIBLE);
                                    } else {
                                        emailDivider.setVisibility(View.GONE);
                                        emailContainer.setVisibility(View.GONE);
                                    }

                                    // The phone code is placed directly in front of the number,
                                    // with no separator. For example, code "+44" and number
                                    // "7700900" give "+447700900". That displayed text is what the
                                    // phone tap later dials.
                                    if (targetProfileData.getPhone() != null && !targetProfileData.getPhone().equalsIgnoreCase("")) {
                                        phoneContainer.setVisibility(View.VISIBLE);
                                        phoneDetail.setText(targetProfileData.getPhone());
                                        if (targetProfileData.getPhoneCode() != null && !targetProfileData.getPhoneCode().equalsIgnoreCase("")) {
                                            phoneDetail.setText(targetProfileData.getPhoneCode() + targetProfileData.getPhone());
                                        }
                                    } else {
                                        phoneContainer.setVisibility(View.GONE);
                                    }

                                    // The contact title and block are hidden only when both email
                                    // and phone are GONE.
                                    if (phoneContainer.getVisibility() == View.GONE && emailContainer.getVisibility() == View.GONE) {
                                        contactTitle.setVisibility(View.GONE);
                                        contactLayout.setVisibility(View.GONE);
                                    } else {
                                        contactTitle.setVisibility(View.VISIBLE);
                                        contactLayout.setVisibility(View.VISIBLE);
                                    }

                                    if (targetProfileData.getLookingfor() != null && !targetProfileData.getLookingfor().equalsIgnoreCase("")) {
                                        lookingForDetail.setText(targetProfileData.getLookingfor());
                                        if (helper.getSavedString("looking_for_is_active").equalsIgnoreCase("NO")) {
                                            lookingForDetail.setVisibility(View.GONE);
                                            lookingForLayout.setVisibility(View.GONE);
                                            lookingForDivider.setVisibility(View.GONE);
                                        }
                                    }

                                    // The looking-for text is stored in the attendee and shown
                                    // unless the "looking_for_is_active" switch reads "NO". When
                                    // the response has no text, the whole section including the
                                    // divider is removed.
                                    if (targetProfileData.getLookingfor() != null && !targetProfileData.getLookingfor().equalsIgnoreCase("")) {
                                        lookingForDetail.setText(targetProfileData.getLookingfor());
                                        attendee.setLookingFor(targetProfileData.getLookingfor());
                                        if (!helper.getSavedString("looking_for_is_active").equalsIgnoreCase("NO")) {
                                            lookingForDetail.setVisibility(View.VISIBLE);
                                            lookingForLayout.setVisibility(View.VISIBLE);
                                            lookingForDivider.setVisibility(View.VISIBLE);
                                        } else {
                                            lookingForDetail.setVisibility(View.GONE);
                                            lookingForLayout.setVisibility(View.GONE);
                                            lookingForDivider.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lookingForDetail.setVisibility(View.GONE);
                                        lookingForLayout.setVisibility(View.GONE);
                                        lookingForDivider.setVisibility(View.GONE);
                                    }

                                    // Offering follows the looking-for rule, with the
                                    // "offering_is_active" switch. Its visibility feeds the
                                    // combined container check that follows.
                                    if (targetProfileData.getOffering() != null && !targetProfileData.getOffering().equalsIgnoreCase("")) {
                                        attendee.setOffering(targetProfileData.getOffering());
                                        offeringDetail.setText(targetProfileData.getOffering());
                                        if (!helper.getSavedString("offering_is_active").equalsIgnoreCase("NO")) {
                                            offeringDetail.setVisibility(View.VISIBLE);
                                            offeringLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            offeringDetail.setVisibility(View.GONE);
                                            offeringLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        offeringDetail.setVisibility(View.GONE);
                                        offeringLayout.setVisibility(View.GONE);
                                    }

                                    if (offeringLayout.getVisibility() == View.GONE && lookingForLayout.getVisibility() == View.GONE) {
                                        lookingOfferingLayout.setVisibility(View.GONE);
                                    } else {
                                        lookingOfferingLayout.setVisibility(View.VISIBLE);
                                    }

                                    if (targetProfileData.getIndustry() != null && !targetProfileData.getIndustry().equalsIgnoreCase("")) {
                                        attendee.setIndustry(targetProfileData.getIndustry());
                                        industryDetail.setText(targetProfileData.getIndustry());
                                        if (!helper.getSavedString("industry_is_active").equalsIgnoreCase("NO")) {
                                            industryLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            industryLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        industryLayout.setVisibility(View.GONE);
                                    }

                                    // Any value other than "YES", including null, is stored as
                                    // "NO". The bookmark button then shows the hollow, unselected
                                    // state.
                                    if (targetProfileData.getIsFav() != null && targetProfileData.getIsFav().equalsIgnoreCase("YES")) {
                                        attendee.setIsFav(targetProfileData.getIsFav());
                                        bookmarkText.setTextColor(Color.parseColor(appColor));
                                        bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_filled));
                                        bookmarkIcon.setColorFilter(Color.parseColor(appColor));
                                        bookmarkLayout.setSelected(true);
                                    } else {
                                        attendee.setIsFav("NO");
                                        bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                                        bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_hollow));
                                        bookmarkIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                                        bookmarkLayout.setSelected(false);
                                    }

                                    // Interests are stored with the attendee. When there are none,
                                    // null is stored, so the cached row drops any interests it had
                                    // before.
                                    if (targetProfileData.getIntrests() != null && !targetProfileData.getIntrests().isEmpty()) {
                                        attendee.setIntrests(targetProfileData.getIntrests());
                                        InterestAdapter adapter = new InterestAdapter(activity, targetProfileData.getIntrests());
                                        interestGrid.setAdapter(adapter);
                                        interestGrid.setVisibility(View.GONE);
                                        interestsFlow.setVisibility(View.VISIBLE);
                                        for (int k = 0; k < targetProfileData.getIntrests().size(); k++) {
                                            interestsFlow.addView(createInterestView(targetProfileData.getIntrests().get(k)));
                                        }
                                    } else {
                                        attendee.setIntrests(null);
                                        interestsFlow.setVisibility(View.GONE);
                                        interestGrid.setVisibility(View.GONE);
                                    }

                                    if (aboutText.getVisibility() == View.GONE && interestsFlow.getVisibility() == View.GONE) {
                                        aboutInterestLayout.setVisibility(View.GONE);
                                    } else {
                                        aboutInterestLayout.setVisibility(View.VISIBLE);
                                    }

                                    if (aboutText.getVisibility() != View.GONE && interestsFlow.getVisibility() != View.GONE) {
                                        dividerLine.setVisibility(View.VISIBLE);
                                    } else {
                                        dividerLine.setVisibility(View.GONE);
                                    }

                                    // An absent link clears both the URL and the button, so
                                    // onClick does nothing for that network. The connect title is
                                    // then shown when at least one of the three buttons is
                                    // visible.
                                    if (targetProfileData.getFacebookUrl() != null && !targetProfileData.getFacebookUrl().equalsIgnoreCase("")) {
                                        facebookUrl = targetProfileData.getFacebookUrl();
                                        facebookButton.setVisibility(View.VISIBLE);
                                    } else {
                                        facebookButton.setVisibility(View.GONE);
                                        facebookUrl = "";
                                    }

                                    if (targetProfileData.getTwitterUrl() != null && !targetProfileData.getTwitterUrl().equalsIgnoreCase("")) {
                                        twitterUrl = targetProfileData.getTwitterUrl();
                                        twitterButton.setVisibility(View.VISIBLE);
                                    } else {
                                        twitterButton.setVisibility(View.GONE);
                                        twitterUrl = "";
                                    }

                                    if (targetProfileData.getLinkdinUrl() != null && !targetProfileData.getLinkdinUrl().equalsIgnoreCase("")) {
                                        linkedinUrl = targetProfileData.getLinkdinUrl();
                                        linkedinButton.setVisibility(View.VISIBLE);
                                    } else {
                                        linkedinButton.setVisibility(View.GONE);
                                        linkedinUrl = "";
                                    }

                                    if (facebookButton.getVisibility() == View.VISIBLE || twitterButton.getVisibility() == View.VISIBLE || linkedinButton.getVisibility() == View.VISIBLE) {
                                        connectTitle.setVisibility(View.VISIBLE);
                                    } else {
                                        connectTitle.setVisibility(View.GONE);
                                    }

                                    // Only "YES" marks a note as present and tints the icon and
                                    // text with the event color. Anything else is stored as an
                                    // empty string.
                                    if (targetProfileData.getNote() != null && targetProfileData.getNote().equalsIgnoreCase("YES")) {
                                        attendee.setNote(targetProfileData.getNote());
                                        takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
                                        takeNoteIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                        takeNoteText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                    } else {
                                        attendee.setNote("");
                                        takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
                                        takeNoteIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                                        takeNoteText.setTextColor(getResources().getColor(R.color.textPrimary));
                                    }

                                    // Commits the binding transaction. Then the attendee is
                                    // written in a second transaction of its own, which replaces
                                    // any row with the same primary key.
                                    realm.commitTransaction();

                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(attendee);
                                    realm.commitTransaction();
                                }
                            }
                        } else {
                            // A non-200 status hides the scroll content, shows the "user not
                            // found" title and image, and gives the toolbar the event color. The
                            // title is set to full alpha because the scroll fade no longer drives
                            // it.
                            scrollView.setVisibility(View.GONE);
                            toolbarTitle.setVisibility(View.VISIBLE);
                            toolbarTitle.setText(getResources().getString(R.string.user_not_found));
                            toolbarTitle.setAlpha(1);
                            noUserImage.setVisibility(View.VISIBLE);
                            toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                            scoreText.setText(getResources().getString(R.string.activity_score) + " : " + 0);
                            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase("1279")) {
                                scoreText.setVisibility(View.GONE);
                            }
                            aboutText.setVisibility(View.GONE);
                            offeringDetail.setVisibility(View.GONE);
                            offeringLayout.setVisibility(View.GONE);
                            lookingOfferingLayout.setVisibility(View.GONE);
                            industryLayout.setVisibility(View.GONE);
                            aboutInterestLayout.setVisibility(View.GONE);
                            facebookButton.setVisibility(View.GONE);
                            linkedinButton.setVisibility(View.GONE);
                            twitterButton.setVisibility(View.GONE);
                            connectTitle.setVisibility(View.GONE);
                            recommendationLayout.setVisibility(View.GONE);
                            helper.handleErrorStatus(activity, AttendeeProfileActivity.this, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                        }
                    } else {
                        // A null response gets the same "user not found" state, without calling
                        // the error handler.
                        scrollView.setVisibility(View.GONE);
                        toolbarTitle.setVisibility(View.VISIBLE);
                        toolbarTitle.setText(getResources().getString(R.string.user_not_found));
                        toolbarTitle.setAlpha(1);
                        noUserImage.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        scoreText.setText(getResources().getString(R.string.activity_score) + " : " + 0);
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase("1279")) {
                            scoreText.setVisibility(View.GONE);
                        }
                        aboutText.setVisibility(View.GONE);
                        offeringDetail.setVisibility(View.GONE);
                        offeringLayout.setVisibility(View.GONE);
                        lookingOfferingLayout.setVisibility(View.GONE);
                        industryLayout.setVisibility(View.GONE);
                        aboutInterestLayout.setVisibility(View.GONE);
                        facebookButton.setVisibility(View.GONE);
                        linkedinButton.setVisibility(View.GONE);
                        twitterButton.setVisibility(View.GONE);
                        connectTitle.setVisibility(View.GONE);
                        recommendationLayout.setVisibility(View.GONE);
                    }

                    // loadUserInteraction runs after the success, error and null branches alike.
                    // Its callbacks are what dismiss the progress dialog shown above.
                    loadUserInteraction();
                }

                @Override
                public void onFailure(String message) {
                    // Any exception while dismissing the dialog is printed and ignored, so the
                    // rest of the failure handling still runs.
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The "user not found" state is shown only when the screen was opened from the
                    // notification list. Otherwise the views keep what initViews drew from the
                    // extras.
                    if (cameFrom.equals("NotificationListAdapter")) {
                        scrollView.setVisibility(View.GONE);
                        toolbarTitle.setVisibility(View.VISIBLE);
                        toolbarTitle.setText(getResources().getString(R.string.user_not_found));
                        toolbarTitle.setAlpha(1);
                        noUserImage.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        scoreText.setText(getResources().getString(R.string.activity_score) + " : " + 0);
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase("1279")) {
                            scoreText.setVisibility(View.GONE);
                        }
                        aboutText.setVisibility(View.GONE);
                        offeringDetail.setVisibility(View.GONE);
                        offeringLayout.setVisibility(View.GONE);
                        lookingOfferingLayout.setVisibility(View.GONE);
                        industryLayout.setVisibility(View.GONE);
                        aboutInterestLayout.setVisibility(View.GONE);
                        facebookButton.setVisibility(View.GONE);
                        linkedinButton.setVisibility(View.GONE);
                        twitterButton.setVisibility(View.GONE);
                        connectTitle.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // An empty id shows "user not found" without making any request.
            toolbarTitle.setText(getResources().getString(R.string.user_not_found));
            scrollView.setVisibility(View.GONE);
            noUserImage.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            scoreText.setText(getResources().getString(R.string.activity_score) + " : " + 0);
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase("1279")) {
                scoreText.setVisibility(View.GONE);
            }
            aboutText.setVisibility(View.GONE);
            offeringDetail.setVisibility(View.GONE);
            offeringLayout.setVisibility(View.GONE);
            lookingOfferingLayout.setVisibility(View.GONE);
            industryLayout.setVisibility(View.GONE);
            aboutInterestLayout.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
            linkedinButton.setVisibility(View.GONE);
            twitterButton.setVisibility(View.GONE);
            connectTitle.setVisibility(View.GONE);
            recommendationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one interest chip with the screen's typeface, card background and text color.
     * setTextSize with a plain number uses scaled pixels, so the 12 follows the user's font scale,
     * while the padding values are raw pixels.
     */
    private TextView createInterestView(String interestname) {
        TextView tv = new TextView(activity);
        tv.setTypeface(typeface);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        tv.setBackground(activity.getResources().getDrawable(R.drawable.attendee_profile_card));
        tv.setTextColor(activity.getResources().getColor(R.color.event_feed_textPrimary));
        tv.setTextSize(12);
        tv.setText(interestname);
        tv.setPadding(18, 16, 18, 16);
        return tv;
    }

    /**
     * Second request, sent through the ApiClient2 client for the same targetId. It fills the post
     * count, the five recommendation avatars and the mutual connection list. It sends nothing
     * without a network.
     */
    private void loadUserInteraction() {
        if (NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this)) {
            BodyParameterClass bpc = new BodyParameterClass(helper);
            bpc.target = targetId;

            profileApi.postRequest(AttendeeProfileActivity.this, "user_interaction", bpc, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse.getData() != null) {
                        // Here a count of "0" also hides the activity section. The label is set to
                        // the "user activity" string whichever profile is open.
                        if (mainResponse.getData().getFeedCount() != null && !mainResponse.getData().getFeedCount().equals("") && !mainResponse.getData().getFeedCount().equals("0")) {
                            myActivitiesLayout.setVisibility(View.VISIBLE);
                            if (mainResponse.getData().getFeedCount().equals("1")) {
                                feedCountText.setText(mainResponse.getData().getFeedCount() + " " + getResources().getString(R.string.post));
                            } else {
                                feedCountText.setText(mainResponse.getData().getFeedCount() + " " + getResources().getString(R.string.posts));
                            }
                            myActivitiesText.setText(getResources().getString(R.string.user_activity));
                        } else {
                            myActivitiesLayout.setVisibility(View.GONE);
                        }

                        if (mainResponse.getData().getRecomendedList() != null) {
                            // The recommendation row needs at least five entries and fills exactly
                            // five image views from the first five. For example, four entries hide
                            // the row, and seven entries show the first five and ignore the other
                            // two.
                            if (mainResponse.getData().getRecomendedList().size() >= 5) {
                                recommendationLayout.setVisibility(View.VISIBLE);
                                if (mainResponse.getData().getRecomendedList().get(0).getFirstName() != null) {
                                    loadAvatar(mainResponse.getData().getRecomendedList().get(0).getFirstName(), recommendationImage1, mainResponse.getData().getRecomendedList().get(0).getProfilePictures());
                                } else {
                                    loadAvatar("", recommendationImage1, mainResponse.getData().getRecomendedList().get(0).getProfilePictures());
                                }

                                if (mainResponse.getData().getRecomendedList().get(1).getFirstName() != null) {
                                    loadAvatar(mainResponse.getData().getRecomendedList().get(1).getFirstName(), recommendationImage2, mainResponse.getData().getRecomendedList().get(1).getProfilePictures());
                                } else {
                                    loadAvatar("", recommendationImage2, mainResponse.getData().getRecomendedList().get(1).getProfilePictures());
                                }

                                if (mainResponse.getData().getRecomendedList().get(2).getFirstName() != null) {
                                    loadAvatar(mainResponse.getData().getRecomendedList().get(2).getFirstName(), recommendationImage3, mainResponse.getData().getRecomendedList().get(2).getProfilePictures());
                                } else {
                                    loadAvatar("", recommendationImage3, mainResponse.getData().getRecomendedList().get(2).getProfilePictures());
                                }

                                if (mainResponse.getData().getRecomendedList().get(3).getFirstName() != null) {
                                    loadAvatar(mainResponse.getData().getRecomendedList().get(3).getFirstName(), recommendationImage4, mainResponse.getData().getRecomendedList().get(3).getProfilePictures());
                                } else {
                                    loadAvatar("", recommendationImage4, mainResponse.getData().getRecomendedList().get(3).getProfilePictures());
                                }

                                if (mainResponse.getData().getRecomendedList().get(4).getFirstName() != null) {
                                    loadAvatar(mainResponse.getData().getRecomendedList().get(4).getFirstName(), recommendationImage5, mainResponse.getData().getRecomendedList().get(4).getProfilePictures());
                                } else {
                                    loadAvatar("", recommendationImage5, mainResponse.getData().getRecomendedList().get(4).getProfilePictures());
                                }

                                // The five shadow layouts are shown and their backgrounds tinted
                                // white. This reverses applyThemeColor, which hid them while the
                                // screen was set up.
                                shadowLayout1.setVisibility(View.VISIBLE);
                                shadowLayout2.setVisibility(View.VISIBLE);
                                shadowLayout3.setVisibility(View.VISIBLE);
                                shadowLayout4.setVisibility(View.VISIBLE);
                                shadowLayout5.setVisibility(View.VISIBLE);
                                shadowLayout1.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                shadowLayout2.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                shadowLayout3.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                shadowLayout4.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                                shadowLayout5.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                            } else {
                                recommendationLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A null recommendation list hides the mutual title here. The mutual
                            // block below then sets the title again from the mutual list.
                            mutualConnectionTitle.setVisibility(View.GONE);
                        }

                        // A non-empty mutual list gets a fresh adapter and a visible title. An
                        // empty or null list hides both the list and the title.
                        if (mainResponse.getData().getMutual() != null && !mainResponse.getData().getMutual().isEmpty()) {
                            MutualConnectionAdapter adapter = new MutualConnectionAdapter(activity, mainResponse.getData().getMutual());
                            mutualRecycler.setAdapter(adapter);
                            mutualConnectionTitle.setVisibility(View.VISIBLE);
                        } else {
                            mutualRecycler.setVisibility(View.GONE);
                            mutualConnectionTitle.setVisibility(View.GONE);
                        }
                    } else {
                        mutualConnectionTitle.setVisibility(View.GONE);
                    }
                    // The dialog may already be gone, or may never have been created when this
                    // runs without loadProfile. The null and isShowing checks and the try block
                    // cover both cases.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Looks up and configures every view, then chooses how to load the profile. It depends on
     * onCreate having set helper, appColor, typeface, targetId, displayName and profileImageUrl
     * first, and it must finish before onCreate's note and title code, which use views found here.
     */
    private void initViews() {
        profileApi = ApiClient2.getInstance(this);
        userApi = ApiClient3.getInstance(this);

        // These two listeners are captured once, here. GridFragment and FavouriteListingActivity
        // are instead read when the bookmark reply arrives.
        firstListener = AttendeeFragment.sBookmarkListener;
        secondListener = PeopleYouShouldKnowActivity.instance;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar fade runs over the height of the _220dp dimension, converted to pixels.
        toolbarHeight = getResources().getDimensionPixelSize(R.dimen._220dp);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarImage = (ImageView) toolbar.findViewById(R.id.toolbar_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // When opened from a notification whose action is "YES" or "2", the navigation button
        // finishes the whole task. Otherwise it goes through onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationAction.equalsIgnoreCase("YES") || notificationAction.equalsIgnoreCase("2")) {
                    finishAffinity();
                } else {
                    onBackPressed();
                }
            }
        });

        interestsFlow = (FlowLayout) findViewById(R.id.flow);
        noUserImage = (ImageView) findViewById(R.id.no_user_found_img);
        backgroundImage = (ImageView) findViewById(R.id.ivBackground);
        takeNoteIcon = (ImageView) findViewById(R.id.imgTakeNote);
        takeNoteText = (TextView) findViewById(R.id.tvTakeNote);
        backButton = (ImageView) findViewById(R.id.ivBackButton);
        lookingForIcon = (ImageView) findViewById(R.id.ivLookingFor);
        interestsIcon = (ImageView) findViewById(R.id.ivInterests);
        industryIcon = (ImageView) findViewById(R.id.ivIndustry);
        viewAllButton = (Button) findViewById(R.id.btnViewAll);
        emailDivider = (View) findViewById(R.id.viewEmail);
        expandableText = (TextView) findViewById(R.id.expandable_text);
        myActivitiesText = (TextView) findViewById(R.id.tvMyActivities);
        feedCountText = (TextView) findViewById(R.id.txtFeedCount);

        // The expanded text does not respond to taps as a whole, but its links stay clickable and
        // use the event color.
        expandableText.setClickable(false);
        expandableText.setLinksClickable(true);

        myActivitiesText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        expandableText.setLinkTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        expandableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        // Scroll changes are sent to this activity's onScrollChanged, which drives the toolbar
        // fade.
        scrollView.setScrollViewCallbacks(this);


        myProfileLayout = (LinearLayout) findViewById(R.id.linearMyProfile);
        myProfileInterestsLayout = (LinearLayout) findViewById(R.id.linearMyProfileInterests);
        otherProfileLayout = (LinearLayout) findViewById(R.id.linearOtherProfile);
        otherProfileInterestsLayout = (LinearLayout) findViewById(R.id.linearOtherProfileInterests);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearShadow);
        attendeeName = (TextView) findViewById(R.id.tvAttendeeName);
        designation = (TextView) findViewById(R.id.tvDesignation);
        company = (TextView) findViewById(R.id.tvCompany);
        ExpandableTextView expandableTextView = (ExpandableTextView) findViewById(R.id.tvMyDescription);
        profileImage = (CircularImageView) findViewById(R.id.ivAttendeeProfile);
        aboutText = (ExpandableTextView) findViewById(R.id.tvAbout);
        mutualConnectionTitle = (TextView) findViewById(R.id.tvMutualConnection);
        bookmarkIcon = (ImageView) findViewById(R.id.ivAttendeeBookmark);
        bookmarkText = (TextView) findViewById(R.id.tvAttendeeeBookmark);
        interestMainLayout = (LinearLayout) findViewById(R.id.linearInterestMain);
        // The interest grid is set to three stretched columns and to its full height. The binding
        // code keeps it GONE and shows the chips instead.
        interestGrid = (ExpandableGridView) findViewById(R.id.gridInterest);
        interestGrid.setExpanded(true);
        interestGrid.setColumnWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        interestGrid.setNumColumns(3);
        interestGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        lookingForLayout = (LinearLayout) findViewById(R.id.linearLookingFor);
        offeringLayout = (LinearLayout) findViewById(R.id.linearOffering);
        lookingOfferingLayout = (LinearLayout) findViewById(R.id.linearMainLoogkingOffering);
        myActivitiesLayout = (LinearLayout) findViewById(R.id.linearMyActivities);
        lookingForDivider = (View) findViewById(R.id.viewLookingFor);
        dividerLine = (View) findViewById(R.id.dividerLine);
        lookingForDetail = (TextView) findViewById(R.id.tvLookingForDetail);
        offeringDetail = (TextView) findViewById(R.id.tvOfferingDetail);
        industryDetail = (TextView) findViewById(R.id.tvIndustryDetail);
        industryLayout = (LinearLayout) findViewById(R.id.linearMainIndusty);
        recommendationLayout = (LinearLayout) findViewById(R.id.linearRecommendationMain);
        shadowLayout1 = (LinearLayout) findViewById(R.id.linearShadow1);
        shadowLayout2 = (LinearLayout) findViewById(R.id.linearShadow2);
        shadowLayout3 = (LinearLayout) findViewById(R.id.linearShadow3);
        shadowLayout4 = (LinearLayout) findViewById(R.id.linearShadow4);
        shadowLayout5 = (LinearLayout) findViewById(R.id.linearShadow5);
        recommendationImage1 = (ImageView) findViewById(R.id.ivRecomendation1);
        recommendationImage2 = (ImageView) findViewById(R.id.ivRecomendation2);
        recommendationImage3 = (ImageView) findViewById(R.id.ivRecomendation3);
        recommendationImage4 = (ImageView) findViewById(R.id.ivRecomendation4);
        recommendationImage5 = (ImageView) findViewById(R.id.ivRecomendation5);
        bookmarkLayout = (LinearLayout) findViewById(R.id.linearAttendeeBookmark);
        businessCardLayout = (LinearLayout) findViewById(R.id.linearAttendeeBusinessCard);
        takeNoteLayout = (LinearLayout) findViewById(R.id.linearAttendeeTakeNote);
        emailContainer = (LinearLayout) findViewById(R.id.linearEmailContainer);
        phoneContainer = (LinearLayout) findViewById(R.id.linearPhoneContainer);
        contactLayout = (LinearLayout) findViewById(R.id.linearContactMain);
        emailDetail = (TextView) findViewById(R.id.tvEmailDetail);
        phoneDetail = (TextView) findViewById(R.id.tvPhoneDetail);
        contactTitle = (TextView) findViewById(R.id.tvContact);
        aboutInterestLayout = (LinearLayout) findViewById(R.id.linearAboutAndInterest);
        mutualRecycler = (RecyclerView) findViewById(R.id.rvMutualConnection);
        customFieldsRecycler = (RecyclerView) findViewById(R.id.rvCustomFields);
        mutualRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        customFieldsRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        connectTitle = (TextView) findViewById(R.id.tvConnect);
        facebookButton = (TextView) findViewById(R.id.tvFacebook);
        twitterButton = (TextView) findViewById(R.id.tvTwitter);
        linkedinButton = (TextView) findViewById(R.id.tvLinkedin);
        scoreText = (TextView) findViewById(R.id.tvScore);
        lookingForTitle = (TextView) findViewById(R.id.tvLookingFor);
        offeringTitle = (TextView) findViewById(R.id.tvOffering);
        interestsTitle = (TextView) findViewById(R.id.tvInterests);
        industryTitle = (TextView) findViewById(R.id.tvIndustry);
        editProfileTitle = (TextView) findViewById(R.id.tvEditProfile);
        bottomBar = (TableRow) findViewById(R.id.rowOtherAttendeeBottomBar);
        meetButton = (Button) findViewById(R.id.btnMeet);
        chatButton = (Button) findViewById(R.id.btnChat);
        viewAllButton = (Button) findViewById(R.id.btnViewAll);

        // Each feature switch hides its section only when the saved value is "NO". The binding
        // code applies the looking-for and offering switches again once data arrives.
        if (helper.getSavedString("interest_is_active").equalsIgnoreCase("NO")) {
            interestMainLayout.setVisibility(View.GONE);
        } else {
            interestMainLayout.setVisibility(View.VISIBLE);
        }

        if (helper.getSavedString("looking_for_is_active").equalsIgnoreCase("NO")) {
            lookingForDetail.setVisibility(View.GONE);
            lookingForLayout.setVisibility(View.GONE);
        } else {
            lookingForDetail.setVisibility(View.VISIBLE);
            lookingForLayout.setVisibility(View.VISIBLE);
        }

        if (helper.getSavedString("offering_is_active").equalsIgnoreCase("NO")) {
            offeringDetail.setVisibility(View.GONE);
            offeringLayout.setVisibility(View.GONE);
        } else {
            offeringDetail.setVisibility(View.VISIBLE);
            offeringLayout.setVisibility(View.VISIBLE);
        }

        // The casts require the three buttons' backgrounds to be GradientDrawable instances. A
        // different background type throws ClassCastException here.
        GradientDrawable meetDrawable = (GradientDrawable) meetButton.getBackground();
        GradientDrawable chatDrawable = (GradientDrawable) chatButton.getBackground();
        GradientDrawable viewAllDrawable = (GradientDrawable) viewAllButton.getBackground();

        meetDrawable.setColor(Color.parseColor(appColor));
        chatDrawable.setColor(Color.parseColor(appColor));
        viewAllDrawable.setColor(Color.parseColor(appColor));

        // The back button's drawable is set to full opacity, since 255 is the maximum alpha.
        backButton.getDrawable().setAlpha(255);
        backButton.setOnClickListener(this);
        viewAllButton.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        linkedinButton.setOnClickListener(this);
        takeNoteLayout.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        meetButton.setOnClickListener(this);
        myActivitiesLayout.setOnClickListener(this);
        businessCardLayout.setOnClickListener(this);
        emailContainer.setOnClickListener(this);
        emailDetail.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        phoneDetail.setOnClickListener(this);

        // Besides tinting the titles and icons, applyThemeColor hides the five recommendation
        // shadows until loadUserInteraction shows them.
        applyThemeColor();

        otherProfileInterestsLayout.setVisibility(View.VISIBLE);

        // The other-profile layout and the bottom action bar appear only for a logged-in user
        // whose community exists. Other users see neither.
        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
            otherProfileLayout.setVisibility(View.VISIBLE);
        } else {
            otherProfileLayout.setVisibility(View.GONE);
        }

        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        // These parts belong to the user's own profile layout and are always hidden here. The
        // activity section comes back once a post count arrives.
        myProfileLayout.setVisibility(View.GONE);
        myProfileInterestsLayout.setVisibility(View.GONE);
        editProfileTitle.setVisibility(View.GONE);
        lookingForIcon.setVisibility(View.GONE);
        industryIcon.setVisibility(View.GONE);
        myActivitiesLayout.setVisibility(View.GONE);

        // Shows the name from the "name" extra right away, before any data is loaded. The avatar
        // rule below uses the same name.
        if (displayName != null) {
            attendeeName.setVisibility(View.VISIBLE);
            attendeeName.setText(displayName.trim());
        } else {
            attendeeName.setVisibility(View.GONE);
        }

        if (displayName.trim().equals("") || !GeneralHelper.isLetter("" + displayName.trim().charAt(0))) {
            initialAvatarUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
        } else {
            initialAvatarUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + displayName.trim().charAt(0)).toUpperCase(), true);
        }

        // The first image comes from the extras. profileImageUrl is the "profileImg" extra,
        // already emptied by isPlaceholderImage when it looks like a placeholder. The three cases
        // match the binding code.
        if (!initialAvatarUrl.isEmpty()) {
            profileImage.setVisibility(View.VISIBLE);
            if (profileImageUrl.isEmpty()) {
                profileImage.setClickable(false);
                Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl)).into(profileImage);
                loadBackground(initialAvatarUrl, "");
            } else {
                Glide.with(getApplicationContext()).asBitmap().load(profileImageUrl).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(initialAvatarUrl)).into(profileImage);
                loadBackground(initialAvatarUrl, profileImageUrl);

                profileImage.setClickable(true);
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.openFullScreenImage(activity, profileImageUrl, "AttendeeProfileActivity", initialAvatarUrl, "" + toolbarTitle.getText().toString().trim(), profileImage);
                    }
                });
            }
        } else if (!profileImageUrl.isEmpty()) {
            profileImage.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).asBitmap().load(profileImageUrl).into(profileImage);
            loadBackground("", profileImageUrl);

            profileImage.setClickable(true);
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.openFullScreenImage(activity, profileImageUrl, "AttendeeProfileActivity", "", "" + toolbarTitle.getText().toString().trim(), profileImage);
                }
            });
        } else {
            if (initialAvatarUrl.isEmpty() && profileImageUrl.isEmpty()) {
                profileImage.setClickable(false);
                profileImage.setVisibility(View.INVISIBLE);
            }
        }

        // Each action needs its switch to read exactly "1" and the target to be someone other than
        // the logged-in user. For example, switch "1" with targetId equal to the saved user id
        // hides the button.
        if (helper.getSavedString("attendee_is_meeting_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
            meetButton.setVisibility(View.VISIBLE);
        } else {
            meetButton.setVisibility(View.GONE);
        }

        if (helper.getSavedString("attendee_is_chat_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }

        if (helper.getSavedString("attendee_is_business_card_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
            businessCardLayout.setVisibility(View.VISIBLE);
        } else {
            businessCardLayout.setVisibility(View.GONE);
        }

        if (helper.getSavedString("attendee_is_bookmark_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
            bookmarkLayout.setVisibility(View.VISIBLE);
        } else {
            bookmarkLayout.setVisibility(View.GONE);
        }

        if (helper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1") && !targetId.equalsIgnoreCase(helper.getSavedString(AppConstants.loggedInUserId))) {
            takeNoteLayout.setVisibility(View.VISIBLE);
        } else {
            takeNoteLayout.setVisibility(View.GONE);
        }

        // The profile is loaded only for a logged-in user with a community: from the server with a
        // connection, otherwise from the cached rows read in onCreate.
        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
            // online: fetch the profile, offline: show the cached one
            if (NetworkUtils.isNetworkAvailable(activity)) {
                loadProfile(targetId);
            } else {
                bindAttendee(attendee, userProfileFields);
            }
        } else {
            // Other users are sent to LoginActivity when the saved event id equals
            // AppConstants.codeFirst and the screen was not opened with a cameFrom value. Any
            // other event gets the join popup, and this screen stays underneath.
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                if (cameFrom.equalsIgnoreCase("")) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            } else {
                helper.showJoinPopup(this, true);
            }
        }

        // Applies the regular font loaded in onCreate to the text views. The interest chips get
        // the same typeface in createInterestView.
        toolbarTitle.setTypeface(typeface);
        contactTitle.setTypeface(typeface);
        editProfileTitle.setTypeface(typeface);
        scoreText.setTypeface(typeface);
        lookingForTitle.setTypeface(typeface);
        lookingForDetail.setTypeface(typeface);
        offeringTitle.setTypeface(typeface);
        offeringDetail.setTypeface(typeface);
        interestsTitle.setTypeface(typeface);
        industryTitle.setTypeface(typeface);
        industryDetail.setTypeface(typeface);
        emailDetail.setTypeface(typeface);
        phoneDetail.setTypeface(typeface);

        attendeeName.setTypeface(typeface);
        designation.setTypeface(typeface);
        company.setTypeface(typeface);
        mutualConnectionTitle.setTypeface(typeface);
        connectTitle.setTypeface(typeface);
        facebookButton.setTypeface(typeface);
        twitterButton.setTypeface(typeface);
        designation.setTypeface(typeface);
        linkedinButton.setTypeface(typeface);
        bookmarkText.setTypeface(typeface);
        expandableText.setTypeface(typeface);
    }

    /**
     * Called from other screens through the static instance. It acts only when the note type is ""
     * or "ATTENDEE" and the id matches this screen's target. A non-empty action marks a note and
     * tints the icon and text with appColor. An empty action restores the grey look and stores
     * "NO" on the cached attendee.
     */
    @Override
    public void updateNote(int position, String id, String type, String action) {
        if (type.equalsIgnoreCase("") || type.equalsIgnoreCase("ATTENDEE")) {
            if (id.equalsIgnoreCase(targetId)) {
                // Opens a Realm instance of its own and closes it at the end, so it does not
                // depend on the activity's realm still being open.
                Realm realm = Realm.getDefaultInstance();

                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();
                // The row is found by the same id, event and organiser keys that loadProfile
                // writes. When no row matches, only the icon and text change.
                RealmQuery<Attendee> realmQuery = realm.where(Attendee.class);
                realmQuery.equalTo("id", id);
                realmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                realmQuery.equalTo("organiser_id", helper.getSavedString(AppConstants.organizerId));
                Attendee attendee_realm = realmQuery.findFirst();

                if (!action.isEmpty()) {
                    takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
                    takeNoteIcon.setColorFilter(Color.parseColor(appColor));
                    takeNoteText.setTextColor(Color.parseColor(appColor));
                    if (attendee_realm != null) {
                        attendee_realm.setNote("YES");
                    }
                } else if (action.isEmpty()) {
                    takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
                    takeNoteIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                    takeNoteText.setTextColor(getResources().getColor(R.color.textPrimary));
                    if (attendee_realm != null) {
                        attendee_realm.setNote("NO");
                    }
                }
                realm.commitTransaction();
                realm.close();
            }
        }
    }

    /**
     * Scrolling the header fades the blurred toolbar image in linearly, from 0 at the top to 1
     * after toolbarHeight pixels.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The ratio is capped at 1, so scrolling past toolbarHeight leaves the image fully shown.
        float factor = Math.min(1f, ((float) scrollY) / toolbarHeight);
        toolbarImage.setAlpha(factor);

        // The title stays hidden until the ratio reaches 0.5, and then jumps to the ratio plus
        // 0.2. Example with toolbarHeight 600: scrollY 240 gives image 0.4 and title 0, and
        // scrollY 300 gives image 0.5 and title 0.7.
        if (factor / 2 >= 0.25) {
            toolbarTitle.setAlpha((float) (factor + 0.2));
        } else {
            toolbarTitle.setAlpha(0);
        }
    }

    /**
     * Required by ScrollEvents.ScrollListener. This screen needs only the scroll position, so the
     * method is empty.
     */
    @Override
    public void onScrollStateChanged(ScrollCallback scrollCallback) {

    }

    /**
     * Required by the same interface. Touch-down events are not used here.
     */
    @Override
    public void onDownMotionEvent() {

    }

    public boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Wraps the base context with the saved language before the activity resolves any resources,
     * so strings and layouts use that locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * The first URL is the placeholder and the second the image, as the log line labels. With an
     * empty placeholder, the image URL is used for both requests. The same blurred bitmap goes
     * into the header and the toolbar image, so the toolbar matches the header as it fades in.
     */
    public void loadBackground(String placeholder, String image) {
        helper.logDebug("image_url", "placholder = " + placeholder + " image url = " + image);
        if (placeholder.isEmpty()) {
            // The blur radius 10 is passed to the helper's blurBitmap. Glide can deliver the
            // thumbnail request first and the main image after it, and each delivery blurs again
            // and replaces both images.
            Glide.with(getApplicationContext()).asBitmap().load(image).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(image)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    blurredBitmap = helper.blurBitmap(getApplicationContext(), resource, 10);
                    backgroundImage.setImageBitmap(blurredBitmap);
                    toolbarImage.setImageBitmap(blurredBitmap);
                }
            });
        } else {
            // The image is the main request and the placeholder its thumbnail. Once it loads, the
            // real picture's blur replaces the avatar's.
            Glide.with(getApplicationContext()).asBitmap().load(image).thumbnail(Glide.with(getApplicationContext()).asBitmap().load(placeholder)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    blurredBitmap = helper.blurBitmap(getApplicationContext(), resource, 10);
                    backgroundImage.setImageBitmap(blurredBitmap);
                    toolbarImage.setImageBitmap(blurredBitmap);
                }
            });
        }
    }

    // file names without an image extension, or with a single character, count as placeholders
    public boolean isPlaceholderImage(String imageUrl) {
        // Only the part after the last '/' is checked; with no '/', the whole string is checked.
        // Examples: "u/A.png" strips to "A" and counts as a placeholder; "u/photo.jpg" strips to
        // "photo" and does not; "u/abc" has no extension and counts as one.
        String name = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        if (name.contains(".png") || name.contains(".jpg") || name.contains(".jpeg")) {
            String strippedName = name.replace(".png", "").replace(".jpg", "").replace(".jpeg", "");
            if (strippedName.length() == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Asks for confirmation before dialing. On confirm, the "tel:" URI goes on callIntent. On
     * Android M and later without CALL_PHONE granted, the permission is requested with code 556,
     * and onRequestPermissionsResult starts the call once it is granted.
     */
    public void callPhone(final String number) {
        helper.showConfirmDialog(activity, this, "", number, getResources().getString(R.string.call), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                callIntent.setData(Uri.parse("tel:" + number));
                // Before Android M the permission is granted at install time, so the request
                // branch runs only from M onward.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 556);
                } else {
                    startActivity(callIntent);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * When ChatApplication reports this class's name for the lookup, the back stack is cleared and
     * the main screen started. The same happens when the screen was opened with no cameFrom, or
     * from a notification, and its "event_id" extra is missing or no longer equals the saved event
     * id.
     */
    @Override
    public void onBackPressed() {
        String currentAcivity = ((ChatApplication) getApplication()).getTopTorritraActivity(AttendeeProfileActivity.class.getName());

        if (currentAcivity.equalsIgnoreCase(AttendeeProfileActivity.class.getName())) {
            finishAffinity();
            startActivity(new Intent(this, MainActivityWithSidePanel.class));
        } else if (cameFrom.equals("") || cameFrom.equals("notification")) {
            // Example: opened with "event_id" "E", so onCreate saves "E"; back then returns
            // normally. Opened without that extra, eventId stays empty, and back replaces the task
            // with the main screen.
            if (eventId == null || eventId.isEmpty() || !helper.getSavedString(AppConstants.eventId).equals(eventId)) {
                finishAffinity();
                startActivity(new Intent(this, MainActivityWithSidePanel.class));
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        Intent i;

        // One shared handler for every view initViews registered. It dispatches on the view id,
        // and ids without a case are ignored.
        switch (view.getId()) {
            case R.id.ivBackButton:
                onBackPressed();
                break;
            case R.id.tvFacebook:

                if (facebookUrl != null && !facebookUrl.isEmpty()) {
                    helper.openLink(activity, "facebook", facebookUrl, null, null);
                }
                break;
            case R.id.tvLinkedin:
                if (linkedinUrl != null && !linkedinUrl.isEmpty()) {
                    helper.openLink(activity, "linkedin", linkedinUrl, null, null);
                }
                break;
            case R.id.tvTwitter:
                if (twitterUrl != null && !twitterUrl.isEmpty()) {
                    helper.openLink(activity, "twitter", twitterUrl, null, null);
                }
                break;
            // Bookmarking needs a connection, then a logged-in user with a community. Without a
            // connection, a snackbar appears in the content root. Without login, the user is sent
            // to login or shown the join popup, by the same event rule as initViews.
            case R.id.linearAttendeeBookmark:
                if (NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this)) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        toggleBookmark();
                    } else {
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            i = new Intent(getApplicationContext(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("camefrom", "HeaderTabSingleFragment");
                            startActivity(i);
                        } else {
                            helper.showJoinPopup(this, true);
                        }
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            // The note dialog gets an "ATTENDEE" note body for the target, plus position and
            // firstName. firstName is empty when the flags hide the first name.
            case R.id.linearAttendeeTakeNote:
                if (NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this)) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (targetId != null && !targetId.isEmpty()) {
                            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
                            bodyParameterClass.target = targetId;
                            bodyParameterClass.note_type = "ATTENDEE";
                            helper.showTakeANoteDialog(activity, getApplicationContext(), bodyParameterClass, position, firstName);
                        }
                    } else {
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            i = new Intent(getApplicationContext(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("camefrom", "HeaderTabSingleFragment");
                            startActivity(i);
                        } else {
                            helper.showJoinPopup(this, true);
                        }
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            // The business card request needs only a connection. No login check is made at this
            // point.
            case R.id.linearAttendeeBusinessCard:
                if (NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this)) {
                    helper.requestBusinessCard(activity, getApplicationContext(), targetId);
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            // Opens the full recommendation list for the same target.
            case R.id.btnViewAll:
                i = new Intent(AttendeeProfileActivity.this, PeopleYouShouldKnowActivity.class);
                i.putExtra("targetId", targetId);
                startActivity(i);
                break;
            // Reads the address back from the displayed text, trims it, and sends mail only when
            // isValidEmail accepts it.
            case R.id.linearEmailContainer:
            case R.id.tvEmailDetail:
                if (emailDetail != null && !emailDetail.getText().toString().trim().isEmpty()) {
                    if (isValidEmail(emailDetail.getText().toString().trim())) {
                        GeneralHelper.sendEmail(activity, emailDetail.getText().toString().trim());
                    }
                }
                break;
            // Dials the displayed text, which may include the phone code prefix added in
            // loadProfile.
            case R.id.linearPhoneContainer:
            case R.id.tvPhoneDetail:
                if (phoneDetail != null && !phoneDetail.getText().toString().trim().equalsIgnoreCase("")) {
                    callPhone(phoneDetail.getText().toString().trim());
                }
                break;
            // Passes the current section label as the feed screen's title, so it reads "My
            // Activity" or "User Activity" as set here.
            case R.id.linearMyActivities:
                i = new Intent(getApplicationContext(), MyFeedActivity.class);
                i.putExtra("camefrom", "AttendeeProfileFragment");
                i.putExtra("target", targetId);
                i.putExtra("title", myActivitiesText.getText().toString().trim());
                startActivity(i);
                break;
            // The chat screen receives the names, thumb and original picture names set by the
            // binding code. designationName and organisationName come only from the intent extras,
            // not from the loaded profile.
            case R.id.btnChat:
                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this);
                if (isNetworkAvailable) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        i = new Intent(this, SingleUserChatActivity.class);
                        i.putExtra("cameFrom", "startChatList");
                        i.putExtra("name", displayName);
                        i.putExtra("firstname", firstName);
                        i.putExtra("lastname", lastName);
                        i.putExtra("designation", designationName);
                        i.putExtra("organisation", organisationName);
                        i.putExtra("profileImg", profileThumb);
                        i.putExtra("profileImgOriginal", profileOriginal);
                        i.putExtra("position", position);
                        i.putExtra("targetId", targetId);
                        startActivity(i);
                    } else {
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            i = new Intent(getApplicationContext(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("camefrom", "HeaderTabSingleFragment");
                            startActivity(i);
                        } else {
                            helper.showJoinPopup(this, true);
                        }
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
            // The meeting screen gets the same extras as chat, under a different cameFrom value.
            case R.id.btnMeet:
                isNetworkAvailable = NetworkUtils.isNetworkAvailable(AttendeeProfileActivity.this);
                if (isNetworkAvailable) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        i = new Intent(this, SetMeetingActivity.class);
                        i.putExtra("cameFrom", "setMeeting");
                        i.putExtra("name", displayName);
                        i.putExtra("firstname", firstName);
                        i.putExtra("lastname", lastName);
                        i.putExtra("designation", designationName);
                        i.putExtra("organisation", organisationName);
                        i.putExtra("profileImg", profileThumb);
                        i.putExtra("profileImgOriginal", profileOriginal);
                        i.putExtra("position", position);
                        i.putExtra("targetId", targetId);
                        startActivity(i);
                    } else {
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            i = new Intent(getApplicationContext(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("camefrom", "HeaderTabSingleFragment");
                            startActivity(i);
                        } else {
                            helper.showJoinPopup(this, true);
                        }
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;
        }
    }

    /**
     * The order matters here. Locale and layout come first, then the static instance, the field
     * resets and the helper. Extras are read before appColor and typeface so that a passed
     * "app_color" takes effect. The Realm cache is read before initViews, which may bind it, and
     * the note state and titles are set last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new GeneralHelper(this).applyLanguageLocale(this, this);

        setContentView(R.layout.activity_attendee_profile2);

        activity = this;
        instance = this;

        // The fields are reset explicitly, so values left by a previous instance of this class are
        // not reused.
        targetId = "";
        displayName = "";
        initialAvatarUrl = "";
        profileImageUrl = "";
        designationName = "";
        organisationName = "";

        // The helper uses the application context. It reads and saves the shared strings that the
        // whole screen depends on.
        helper = new GeneralHelper(getApplicationContext());

        if (getIntent().getExtras() != null) {
            // Extras can override the saved API key and event color for the whole app, not only
            // for this screen.
            if (getIntent().getExtras().containsKey("event_key")) {
                helper.saveString(AppConstants.apiKey, getIntent().getExtras().getString("event_key"));
            }

            if (getIntent().getExtras().containsKey("app_color")) {
                helper.saveString(AppConstants.eventColor, getIntent().getExtras().getString("app_color"));
            }

            callIntent = new Intent(Intent.ACTION_CALL);

            if (getIntent().getExtras().containsKey("cameFrom")) {
                cameFrom = getIntent().getExtras().getString("cameFrom");
            }

            // When both extras are present, "id" wins over "targetId" because it is read second.
            if (getIntent().getExtras().containsKey("targetId")) {
                targetId = getIntent().getExtras().getString("targetId");
            }

            if (getIntent().getExtras().containsKey("id")) {
                targetId = getIntent().getExtras().getString("id");
            }

            if (getIntent().getExtras().containsKey("name")) {
                displayName = getIntent().getExtras().getString("name");
            }

            if (getIntent().getExtras().containsKey("notificationCallForFinishCall")) {
                notificationAction = getIntent().getExtras().getString("notificationCallForFinishCall");
            }

            if (getIntent().getExtras().containsKey("designation")) {
                designationName = getIntent().getExtras().getString("designation");
            }

            if (getIntent().getExtras().containsKey("organisation")) {
                organisationName = getIntent().getExtras().getString("organisation");
            }

            // Image URLs that isPlaceholderImage treats as placeholders are dropped, so the letter
            // avatar is used instead.
            if (getIntent().getExtras().containsKey("profileImg")) {
                profileImageUrl = getIntent().getExtras().getString("profileImg");
                if (isPlaceholderImage(profileImageUrl)) {
                    profileImageUrl = "";
                }
            }

            if (getIntent().getExtras().containsKey("activity_score")) {
                getIntent().getExtras().getString("activity_score");
            }

            if (getIntent().getExtras().containsKey("position")) {
                position = getIntent().getExtras().getInt("position");
            }

            // A non-null "event_id" switches the saved event id and sets the saved organiser to
            // AppConstants.codeSecond. The cache queries below then use those new keys.
            if (getIntent().getExtras().containsKey("event_id") && getIntent().getExtras().get("event_id") != null) {
                eventId = getIntent().getExtras().getString("event_id", "");
                helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                helper.saveString(AppConstants.eventId, getIntent().getExtras().getString("event_id"));
            }
        }

        // When no notification extra was given, the intent's action string takes its place. The
        // navigation click compares it with "YES" and "2".
        if (notificationAction.equalsIgnoreCase("") && getIntent().getAction() != null) {
            notificationAction = getIntent().getAction();
        }

        GeneralHelper.applyStatusBarStyle(getApplicationContext(), getWindow(), true, R.color.transparent);

        // The saved color must be a string Color.parseColor accepts, such as "#1A73E8". Otherwise
        // each parseColor call on this screen throws IllegalArgumentException.
        appColor = helper.getSavedString(AppConstants.eventColor);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        // The activity owns this instance and closes it in onDestroy. loadProfile checks isClosed
        // to detect that.
        realm = Realm.getDefaultInstance();

        // The cached attendee must also have is_deactive equal to 0. It is copied out with
        // copyFromRealm, so later setters change only the copy. The profile-field results stay
        // live and are bound to this realm.
        if (targetId != null && !targetId.isEmpty()) {

            if (realm.isInTransaction())
                realm.cancelTransaction();
            realm.beginTransaction();
            RealmQuery<Attendee> attendeeRealmQuery = realm.where(Attendee.class);
            attendeeRealmQuery.equalTo("id", targetId);
            attendeeRealmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
            attendeeRealmQuery.equalTo("organiser_id", helper.getSavedString(AppConstants.organizerId));
            attendeeRealmQuery.equalTo("is_deactive", 0);
            Attendee attendee_rm = attendeeRealmQuery.findFirst();
            if (attendee_rm != null) {
                attendee = realm.copyFromRealm(attendee_rm);
            }
            realm.commitTransaction();

            if (realm.isInTransaction())
                realm.cancelTransaction();
            realm.beginTransaction();
            RealmQuery<UserProfileField> userProfileFieldRealmQuery = realm.where(UserProfileField.class);
            userProfileFieldRealmQuery.equalTo("attendee_id", targetId);
            userProfileFieldRealmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
            userProfileFieldRealmQuery.equalTo("organiser_id", helper.getSavedString(AppConstants.organizerId));
            userProfileFields = userProfileFieldRealmQuery.findAll();
            realm.commitTransaction();
        }

        bodyParams = new BodyParameterClass(helper);

        initViews();

        // Sets the note icon from the cached attendee before any load. loadProfile and updateNote
        // replace it later.
        if (attendee != null && attendee.getNote() != null && attendee.getNote().equalsIgnoreCase("YES")) {
            takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
            takeNoteIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            takeNoteText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        } else {
            takeNoteIcon.setImageResource(R.drawable.hollow_take_a_note);
            takeNoteIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
            takeNoteText.setTextColor(getResources().getColor(R.color.textPrimary));
        }

        // Section titles are built from saved names. For example, the "i_am" string, a space and
        // the saved "looking_for_name" make the looking-for title.
        industryTitle.setText(helper.getSavedString("industry_name"));
        lookingForTitle.setText(getResources().getString(R.string.i_am) + " " + helper.getSavedString("looking_for_name"));
        offeringTitle.setText(getResources().getString(R.string.i_am) + " " + helper.getSavedString("offering_name") + " " + getResources().getString(R.string.to_you));
    }

    /**
     * Code 556 is the request code used in callPhone. When the permission is granted, the prepared
     * callIntent is started. When it is refused, the user can open this app's system settings
     * page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 556:
                // An empty results array means the request was interrupted, so it is handled like
                // a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callIntent != null) {
                        startActivity(callIntent);
                    }
                } else {
                    helper.showConfirmDialog(activity, this, getResources().getString(R.string.permission), getResources().getString(R.string.call_permission_msg), getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", AttendeeProfileActivity.this.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
        }
    }

    /**
     * Reapplies the toolbar fade for the restored scroll position, so the header does not start
     * fully transparent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }

    /**
     * The saved language is applied again on every resume, in case it changed while another screen
     * was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);
    }

    /**
     * Clears the static instance only if it still points at this screen, so a newer profile screen
     * keeps its registration. Closing the realm makes late loadProfile replies return early.
     */
    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    /**
     * Flips the bookmark state on screen at once, then sends "bookmark" through the ApiClient2
     * client. On success with a message, it notifies up to four listening screens and shows the
     * message. On failure it undoes the flip if the state is still the one requested.
     */
    public void toggleBookmark() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());

        if (isNetworkAvailable) {
            if (targetId != null && !targetId.equals("")) {
                // The shared bodyParams object is changed in place, so its user_id, user_type and
                // bookmark values stay on it for later requests that reuse it.
                bodyParams.user_id = "" + targetId;
                bodyParams.user_type = "ATTENDEE";

                profileApi.cancelAll();

                // A selected layout means the attendee is bookmarked, so the request sends "No"
                // and shows the hollow icon. Otherwise it sends "YES" and shows the filled icon in
                // the event color.
                if (bookmarkLayout.isSelected()) {
                    bodyParams.bookmark = "No";
                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                    bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_hollow));
                    bookmarkLayout.setSelected(false);
                } else {
                    bodyParams.bookmark = "YES";
                    bookmarkText.setTextColor(Color.parseColor(appColor));
                    bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_filled));
                    bookmarkIcon.setColorFilter(Color.parseColor(appColor));
                    bookmarkLayout.setSelected(true);
                }

                // Example: the user taps once, so requestedState is true, then taps again before
                // the reply, so the layout is false. If the first request then fails, the states
                // differ and the undo is skipped, leaving the newer tap's state.
                final boolean requestedState = bookmarkLayout.isSelected();
                profileApi.postRequest(activity, "bookmark", bodyParams, new ApiCallback() {
                    @Override
                    public void onSuccess(MainResponse mainResponse) {
                        if (mainResponse != null) {
                            // The status is compared as a number here, while loadProfile compares
                            // it as text. A null response is ignored.
                            if (mainResponse.getStatus().intValue() == 200) {
                                // Listeners and the snackbar run only when the server sends a
                                // non-empty message. Each listener gets the same type, prefix,
                                // position, id and the bookmark value that was sent.
                                if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                    if (firstListener != null) {
                                        firstListener.onBookmarkChanged(bodyParams.user_type, AppConstants.bookmarkSpeakerPrefix, position, targetId, bodyParams.bookmark);
                                    }

                                    if (secondListener != null) {
                                        secondListener.onBookmarkChanged(bodyParams.user_type, AppConstants.bookmarkSpeakerPrefix, position, targetId, bodyParams.bookmark);
                                    }

                                    // These two listeners are read when the reply arrives, so a
                                    // screen created after initViews still gets the update.
                                    BookmarkListener gridListener = GridFragment.instance;
                                    if (gridListener != null) {
                                        gridListener.onBookmarkChanged(bodyParams.user_type, AppConstants.bookmarkSpeakerPrefix, position, "" + targetId, bodyParams.bookmark);
                                    }

                                    BookmarkListener favouriteListener = FavouriteListingActivity.activeInstance;
                                    if (favouriteListener != null) {
                                        favouriteListener.onBookmarkChanged(bodyParams.user_type, AppConstants.bookmarkSpeakerPrefix, position, "" + targetId, bodyParams.bookmark);
                                    }
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                    helper.showSnackbar(viewGroup, mainResponse.getMessage());
                                }
                                helper.logDebug("Bookmark_response", mainResponse.getMessage());
                            } else {
                                helper.handleErrorStatus(activity, AttendeeProfileActivity.this, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        helper.logDebug("Bookmark_response_err", "" + message);
                        if (bookmarkLayout.isSelected() == requestedState) {
                            if (requestedState) {
                                bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                                bookmarkIcon.setColorFilter(getResources().getColor(R.color.unbookmark));
                                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_hollow));
                                bookmarkLayout.setSelected(false);
                            } else {
                                bookmarkText.setTextColor(Color.parseColor(appColor));
                                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_filled));
                                bookmarkIcon.setColorFilter(Color.parseColor(appColor));
                                bookmarkLayout.setSelected(true);
                            }
                        }
                    }
                });
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showSnackbar(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Tints titles, icons, the view-all background and the email and phone compound drawables with
     * appColor, and hides the recommendation shadows. It needs initViews to have found those views
     * first.
     */
    public void applyThemeColor() {
        scoreText.setTextColor(Color.parseColor(appColor));
        lookingForTitle.setTextColor(Color.parseColor(appColor));
        offeringTitle.setTextColor(Color.parseColor(appColor));
        interestsTitle.setTextColor(Color.parseColor(appColor));
        industryTitle.setTextColor(Color.parseColor(appColor));

        lookingForIcon.getDrawable().setColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN);
        interestsIcon.getDrawable().setColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN);
        industryIcon.getDrawable().setColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN);

        viewAllButton.getBackground().setColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN);

        // getCompoundDrawables returns four slots (start, top, end, bottom) for each TextView. The
        // loop uses the first array's length for both, and null slots are skipped.
        Drawable mDrawable1[] = emailDetail.getCompoundDrawables();
        Drawable mDrawable2[] = phoneDetail.getCompoundDrawables();

        for (int i = 0; i < mDrawable1.length; i++) {
            if (mDrawable1[i] != null) {
                mDrawable1[i].setColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN);
            }

            if (mDrawable2[i] != null) {
                mDrawable2[i].setColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN);
            }
        }

        // The shadows stay hidden until loadUserInteraction receives at least five recommendations
        // and shows them.
        shadowLayout1.setVisibility(View.GONE);
        shadowLayout2.setVisibility(View.GONE);
        shadowLayout3.setVisibility(View.GONE);
        shadowLayout4.setVisibility(View.GONE);
        shadowLayout5.setVisibility(View.GONE);
    }
}
