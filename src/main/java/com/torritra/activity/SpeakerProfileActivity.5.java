package com.torritra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.GridFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.scrolling.ScrollEvents;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;
import app.rsvp.contest.BookmarkListener;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Profile screen for one speaker, exhibitor or sponsor. At most one of speaker, exhibitor and
 * sponsor is acted on, checked in that order.
 */
public class SpeakerProfileActivity extends AppCompatActivity
        implements View.OnClickListener, ScrollEvents.ScrollListener {

    private GeneralHelper generalHelper;
    private RatingBar ratingBar;
    private ImageView profileImage;
    private TextView nameText;
    private TextView designationText;
    private TextView bioText;
    private Speaker speaker;
    private Exhibitor exhibitor;
    private Sponsor sponsor;
    private Intent intent;
    private ImageView bookmarkIcon;
    private TextView bookmarkText;
    private String accentColor;
    private ApiClient2 apiClient;
    private BodyParameterClass bodyParameters;
    private BookmarkListener mainFragment;
    private int listPosition = -1;
    private BookmarkListener scheduleFragment;
    private BookmarkListener questionFragment;
    private Realm realm;
    private String assignId = "";
    private View brochureDivider;
    private String brochureUrl;


    /**
     * Toggles the bookmark of the shown speaker, exhibitor or sponsor, sends it to the server
     * and, on success, notifies the open listings and updates the stored Realm copy.
     */
    public void toggleBookmark() {
        // Offline taps only show a toast. The bookmark state, the request and the stored copy are
        // all left unchanged.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // Only the first non-null entity is handled. If speaker is set, exhibitor and sponsor
            // are ignored even when they are also set.
            if (speaker != null) {
                // A null or empty id returns before any UI change, so the button never flips for
                // an entity the server can't identify.
                if (speaker.getId() == null || speaker.getId().equals("")) {
                    return;
                }

                // The id is sent as a string. The "" + form also turns a non-string id into text.
                bodyParameters.user_id = "" + speaker.getId();
                bodyParameters.user_type = "SPEAKER";

                // bodyParameters is one shared object that the callback reads when the response
                // arrives. Cancelling the earlier call first means a quick second tap doesn't
                // leave an older response reading the newer user_type and bookmark values.
                apiClient.cancelPendingCall();

                // The button's selected state alone decides the direction of the toggle. The UI
                // changes here, before the request is sent, and neither onError nor a non-200
                // status below sets it back.
                if (bookmarkText.isSelected()) {
                    bodyParameters.bookmark = "No";
                    bookmarkText.setTextColor(getResources().getColor(R.color.textPrimary));
                    bookmarkText.setText(getResources().getString(R.string.bookmark));
                    bookmarkIcon.setImageResource(R.drawable.bookmark_hollow);
                    bookmarkIcon.setColorFilter(getResources().getColor(R.color.textPrimary));
                    bookmarkText.setSelected(false);
                } else {
                    bodyParameters.bookmark = "YES";
                    // Color.parseColor throws IllegalArgumentException for a string it can't
                    // parse, so accentColor must hold a valid colour such as "#RRGGBB" before this
                    // runs.
                    bookmarkText.setTextColor(Color.parseColor(accentColor));
                    bookmarkText.setText(getResources().getString(R.string.bookmarked));
                    bookmarkText.setSelected(true);
                    bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                    bookmarkIcon.setColorFilter(Color.parseColor(accentColor));
                }

                // The callback reads bodyParameters.bookmark rather than a local copy. Listeners
                // therefore get whatever value the field holds when the response arrives.
                apiClient.bookmark(SpeakerProfileActivity.this, bodyParameters, new ApiCallback() {
                    @Override
                    public void onResponse(MainResponse response) {
                        // A null response is dropped silently. There is no toast, no listener call
                        // and no stored update.
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                // Open listings are notified only when the server sends a
                                // non-empty message. A 200 with an empty message still updates the
                                // stored flag below, but no listing hears of the change.
                                if (response.getMessage() != null && !response.getMessage().equals("")) {
                                    // The toast is anchored to the first child of the content
                                    // frame, which is the root view of this activity's layout.
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showToast(viewGroup, response.getMessage());
                                    if (questionFragment != null) {
                                        // listPosition stays -1 unless it was set, and that -1 is
                                        // passed on to the listeners unchanged.
                                        questionFragment.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (scheduleFragment != null) {
                                        scheduleFragment.onBookmarkChanged("SCHEDULE_INFO", AppConstants.bookmarkSpeakerPrefix, listPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    // GridFragment.instance and
                                    // FavouriteListingActivity.activeInstance are static, so each
                                    // is null-checked. Either may be unset when this response
                                    // arrives.
                                    if (GridFragment.instance != null) {
                                        GridFragment.instance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + speaker.getId(), bodyParameters.bookmark);
                                    }
                                    if (FavouriteListingActivity.activeInstance != null) {
                                        FavouriteListingActivity.activeInstance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, listPosition, "" + speaker.getId(), bodyParameters.bookmark);

                                    }
                                }
                                // The stored flag changes only when the server returns an isFav
                                // value. It takes the server's value, not the value that was
                                // requested.
                                if (response.getData() != null && response.getData().getIsFav() != null) {
                                    // realm is reopened here if it is null, because the response
                                    // can arrive after the field has been cleared.
                                    if (realm == null) {
                                        realm = Realm.Q();
                                    }
                                    if (realm.N()) {
                                        realm.C();
                                    }
                                    realm.a();
                                    if (bodyParameters.user_type.equalsIgnoreCase("SPEAKER")) {
                                        // The stored row is looked up by assignId together with
                                        // the saved event and organiser ids. An empty assignId is
                                        // still used as the key.
                                        RealmQuery<Speaker> realmQuery = realm.c(Speaker.class);
                                        realmQuery.b("assign_id", assignId);
                                        realmQuery.b("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                        realmQuery.b("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                        Speaker speakerModel = realmQuery.f();
                                        // When no stored row matches, only the in-memory speaker
                                        // below gets the new flag.
                                        if (speakerModel != null) {
                                            speakerModel.setIsFav(response.getData().getIsFav());
                                        }
                                    }
                                    speaker.setIsFav(response.getData().getIsFav());
                                    realm.F();
                                }
                                generalHelper.logDebug("Bookmark_response", response.getMessage());
                            } else {
                                // Status and message are passed as text. A null message becomes
                                // the string "null".
                                generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A failed request is only logged. The button keeps the state it was
                        // toggled to above.
                        generalHelper.logDebug("Bookmark_response_err", "" + error);
                    }
                });


            } else if (exhibitor != null) {

                // The same flow as the speaker branch, sent with user_type "EXHIBITOR".
                if (exhibitor.getId() == null || exhibitor.getId().equals("")) {
                    return;
                }

                bodyParameters.user_id = "" + exhibitor.getId();
                bodyParameters.user_type = "EXHIBITOR";

                apiClient.cancelPendingCall();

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

                apiClient.bookmark(SpeakerProfileActivity.this, bodyParameters, new ApiCallback() {
                    @Override
                    public void onResponse(MainResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                if (response.getMessage() != null && !response.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showToast(viewGroup, response.getMessage());
                                    // The exhibitor branch notifies questionFragment, the grid and
                                    // the favourites list. scheduleFragment is not notified here.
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
                                        realm = Realm.Q();
                                    }
                                    if (realm.N()) {
                                        realm.C();
                                    }
                                    realm.a();
                                    if (bodyParameters.user_type.equalsIgnoreCase("EXHIBITOR")) {
                                        RealmQuery<Exhibitor> realmQuery = realm.c(Exhibitor.class);
                                        realmQuery.b("assign_id", assignId);
                                        realmQuery.b("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                        realmQuery.b("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                        Exhibitor speakerModel = realmQuery.f();
                                        if (speakerModel != null) {
                                            speakerModel.setIsFav(response.getData().getIsFav());
                                        }
                                    }
                                    exhibitor.setIsFav(response.getData().getIsFav());
                                    realm.F();
                                }
                                generalHelper.logDebug("Bookmark_response", response.getMessage());
                            } else {
                                generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        generalHelper.logDebug("Bookmark_response_err", "" + error);
                    }
                });


            } else if (sponsor != null) {

                if (sponsor.getId() == null || sponsor.getId().equals("")) {
                    return;
                }

                bodyParameters.user_id = "" + sponsor.getId();
                // The server receives "SPONSER" exactly as written. The Realm block below checks
                // for the same spelling.
                bodyParameters.user_type = "SPONSER";

                apiClient.cancelPendingCall();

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

                apiClient.bookmark(SpeakerProfileActivity.this, bodyParameters, new ApiCallback() {
                    @Override
                    public void onResponse(MainResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                if (response.getMessage() != null && !response.getMessage().equals("")) {
                                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                    generalHelper.showToast(viewGroup, response.getMessage());
                                    // The sponsor branch notifies mainFragment, the grid and the
                                    // favourites list. questionFragment and scheduleFragment are
                                    // not notified here.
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
                                        realm = Realm.Q();
                                    }
                                    if (realm.N()) {
                                        realm.C();
                                    }
                                    realm.a();
                                    if (bodyParameters.user_type.equalsIgnoreCase("SPONSER")) {
                                        RealmQuery<Sponsor> realmQuery = realm.c(Sponsor.class);
                                        realmQuery.b("assign_id", assignId);
                                        realmQuery.b("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                        realmQuery.b("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                                        Sponsor speakerModel = realmQuery.f();
                                        if (speakerModel != null) {
                                            speakerModel.setIsFav(response.getData().getIsFav());
                                        }
                                    }
                                    sponsor.setIsFav(response.getData().getIsFav());
                                    realm.F();
                                }
                                generalHelper.logDebug("Bookmark_response", response.getMessage());
                            } else {
                                generalHelper.handleErrorStatus(SpeakerProfileActivity.this, SpeakerProfileActivity.this, "" + response.getStatus(), "" + response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        generalHelper.logDebug("Bookmark_response_err", "" + error);
                    }
                });


            }
        } else {
            // The toast is anchored to the same root view used for the server's message.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToast(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

}
