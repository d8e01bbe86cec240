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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.e_2;

import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.HtmlTagHandler;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.ScrollObserver;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;

import d.c.a.t.g_2;
import d.c.a.t.k.f_2;
import d.c.a.t.l.d_2;
import app.profile.fields.TagListAdapter;
import java.util.Arrays;
import java.util.List;

/**
 * This activity is used to show the profile details of a speaker, exhibitor, sponsor or custom section entry.
 */
public class SpeakerProfileActivity extends e_2 implements View.OnClickListener, ScrollObserver.ScrollListener {
    private ApiClient2 apiClient;
    private GeneralHelper generalHelper;
    private ImageView backgroundImage, backgroundImage2, profileImage, imageBadge;
    private TextView nameText;
    private ExpandableTextView descriptionText;
    private TextView titleText;
    private TextView descriptionLinkView;
    private TextView stallNumberText, locationText, venueLocationText;
    private TextView emailText;
    private TextView phoneText;
    private TextView brochureText;
    private TextView categoryText;
    private TextView bioText;
    private TextView subtitleText;
    private TextView bookmarkText;
    private ImageView bookmarkIcon;
    private LinearLayout tagsContainer, bookmarkLayout;
    private ExpandableGridView tagsGrid;
    private LinearLayout contactLayout;
    /**
     * flowLayout is public and holds one chip per tag for the current item.
     */
    public FlowLayout flowLayout;
    private Sponsor sponsor;
    /**
     * These default to empty strings so the equalsIgnoreCase checks in bindProfileData never
     * dereference null, unless something assigns null to them later.
     */
    private String speakerName = "", cameFrom = "", moduleId = "";
    private TextView facebookButton, twitterButton, connectText, linkedinButton, textHeadline, descriptionText2;
    private Speaker speaker;
    private LinearLayout contactLayout2, exhibitorInfoLayout, detailsLayout, contentLayout, descriptionLayout, attachmentLayout, agendaContainer, layoutEvent, layoutDetail;
    private Exhibitor exhibitor;
    private ListCustomSection customSection;
    private View dividerBookmarkTakeNote, contactDivider, brochureDivider;
    /**
     * accentColor must be parseable by Color.parseColor whenever a bookmarked item is bound.
     * brochureUrl is empty when the current item has no brochure file.
     */
    private String accentColor, brochureUrl;
    private Intent intent;
    /**
     * blurredBitmap holds the most recent blurred background. The image callbacks can overwrite it
     * after bindProfileData returns.
     */
    private Bitmap blurredBitmap;

    /**
     * Fills the profile views from the speaker, custom section, exhibitor or sponsor that was opened.
     */
    public void bindProfileData() {
        // Branches are tried in order and the first match wins. Module ids "19", "21" and "23"
        // select a branch whatever cameFrom holds. Each branch also needs its model to be
        // non-null; with a null model the later branches are tried, and if none matches nothing is
        // bound.
        if ((cameFrom.equalsIgnoreCase("SpeakerListFragmentAdapter") || moduleId.equalsIgnoreCase("19") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter")) && speaker != null) {
            descriptionLayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
            exhibitorInfoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);

            // The speaker is already non-null from the branch condition, so only the name check
            // matters here. INVISIBLE keeps the title's space so the views below do not shift.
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
            // contactLayout. Any other value, including empty, hides both.
            if (generalHelper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                dividerBookmarkTakeNote.setVisibility(View.VISIBLE);
                contactLayout.setVisibility(View.VISIBLE);
            } else {
                dividerBookmarkTakeNote.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
            }

            // This text is set again at the bookmark step further down, which also sets icon,
            // color and selection. The later step decides the final state.
            if (speaker != null && speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkText.setText(getResources().getString(R.string.bookmarked));
            } else {
                bookmarkText.setText(getResources().getString(R.string.bookmark));
            }

            if (speaker != null && speaker.getShortDescription() != null && !(speaker.getShortDescription().trim()).equals("")) {
                bioText.setText(Html.fromHtml(speaker.getShortDescription().trim(), null, new HtmlTagHandler()));
                bioText.setVisibility(View.VISIBLE);
            } else {
                bioText.setVisibility(View.GONE);
            }
            // descriptionText gets the raw trimmed string and descriptionText2 gets it rendered as
            // HTML through HtmlTagHandler. LinkMovementMethod is set on descriptionLinkView so
            // links in it respond to taps.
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

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The test here is case-sensitive, unlike the branch condition. The phone row is
            // hidden only for the exact speaker-list sender, and that sender also gets the 70dp
            // top margin instead of 62dp.
            if (cameFrom.equals("SpeakerListFragmentAdapter")) {
                phoneText.setVisibility(View.GONE);
                // getDimension returns pixels as a float and the casts truncate them. The bottom
                // margin of 10 is raw pixels, not a dimension resource, so it does not scale with
                // screen density.
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int)
                        getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            } else {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int)
                        getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            }
            titleText.setLayoutParams(layoutParams);
            // When there is no email, the contact divider and the whole second contact row are
            // hidden together, because for speakers email is the only entry in that row.
            if (speaker != null && speaker.getEmail() != null && !((speaker.getEmail())).equals("")) {
                emailText.setText(speaker.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                emailText.setVisibility(View.GONE);
                contactDivider.setVisibility(View.GONE);
                contactLayout2.setVisibility(View.GONE);
            }

            if (speaker != null && speaker.getPresentation() != null && !((speaker.getPresentation())).equals("")) {
                brochureText.setVisibility(View.VISIBLE);
                brochureText.setText(speaker.getPresentation());
                // The brochure divider separates the brochure from the description above it, so it
                // is dropped when the description is hidden.
                if (descriptionText.getVisibility() == View.GONE) {
                    brochureDivider.setVisibility(View.GONE);
                }
            } else {
                brochureText.setVisibility(View.GONE);
                brochureDivider.setVisibility(View.GONE);
            }

            // This must run after the description and brochure steps, because it reads their final
            // visibility. The attachment block shows if either of them shows.
            if (descriptionText.getVisibility() == View.GONE && brochureText.getVisibility() == View.GONE) {
                attachmentLayout.setVisibility(View.GONE);
            } else {
                attachmentLayout.setVisibility(View.VISIBLE);
            }

            if (speaker != null && speaker.getPresentationFileName() != null && !((speaker.getPresentationFileName())).equals("")) {
                // brochureUrl = AppConstants.brochureUrl + organizerId + "/" + file name. For
                // organizer "42" and file "deck.pdf" the suffix is "42/deck.pdf". It is reset to
                // "" when there is no file name, so an earlier item's URL does not carry over.
                brochureUrl = AppConstants.brochureUrl + generalHelper.getSavedString(AppConstants.organizerId) + "/" + speaker.getPresentationFileName();
            } else {
                brochureUrl = "";
            }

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

            // "Connect" is a heading for the social buttons. It is hidden when all three are GONE,
            // so this must come after they are set.
            if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                connectText.setVisibility(View.GONE);
            } else {
                connectText.setVisibility(View.VISIBLE);
            }

            if (speaker != null && speaker.getProfileImg() != null && !((speaker.getProfileImg())).equals("")) {
                String placeHolderUrl;
                // The trimmed name is checked for emptiness before charAt(0), which would
                // otherwise throw StringIndexOutOfBoundsException. The placeholder uses the first
                // character uppercased only if containsLetter accepts it; for example, "  maria"
                // gives "M". Otherwise an empty letter is passed with false.
                if (speaker.getName() != null && !speaker.getName().trim().equals("") && GeneralHelper.containsLetter(("" + speaker.getName().trim().charAt(0)))) {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + speaker.getName().trim().charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }

                // The image URL is baseUrl + "speaker/" + organizerId + "/350/" + file name. For
                // organizer "42" and file "a.jpg" that is baseUrl + "speaker/42/350/a.jpg". A
                // second chain built on placeHolderUrl is passed into this one.
                d.c.a.e_2.e(getApplicationContext()).e().a(ApiClient.baseUrl + "speaker/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + speaker.getProfileImg()).a(d.c.a.e_2.e(getApplicationContext()).e().a(placeHolderUrl)).a(imageBadge);
                // The first argument is the placeholder URL and the second is the main URL. In the
                // no-image branch the placeholder becomes the main URL and the first argument is
                // "".
                loadBlurredImage(placeHolderUrl, ApiClient.baseUrl + "speaker/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + speaker.getProfileImg());
                // The click listener is attached only when a profile image exists. The URL is
                // rebuilt at click time, so it reads the saved organizer id and the speaker field
                // as they are when clicked.
                imageBadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // placeHolderUrl is assigned exactly once on each path, so it is
                        // effectively final and can be captured here.
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "speaker/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + speaker.getProfileImg(), "SpeakerProfileActivity", placeHolderUrl, "" + nameText.getText().toString().trim(), imageBadge);
                    }
                });

            } else {
                String placeHolderUrl;
                if (speaker != null && speaker.getName() != null && !(speaker.getName().trim()).equals("") && GeneralHelper.containsLetter(("" + speaker.getName().trim().charAt(0)))) {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + speaker.getName().trim().charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }
                // Without a profile image only the placeholder URL is used for the badge and the
                // blur, and no click listener is attached here.
                d.c.a.e_2.e(getApplicationContext()).e().a(placeHolderUrl).a(imageBadge);
                loadBlurredImage("", placeHolderUrl);

            }

            if (speaker != null && speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES")) {
                bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
                // Color.parseColor throws for a null or malformed accentColor. accentColor must
                // hold a color string such as "#RRGGBB" before a bookmarked item is bound.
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

            if (speaker != null && speaker.getTags() != null && !(speaker.getTags()).isEmpty()) {
                // The regex splits on commas and eats the spaces around them, so "AI , Cloud,IoT"
                // gives ["AI", "Cloud", "IoT"]. String.split drops trailing empty parts, so ",,"
                // gives an empty list and takes the else branch. A leading comma keeps an empty
                // first tag, so ",AI" gives ["", "AI"].
                List<String> tagList = Arrays.asList(speaker.getTags().split("\\s*,\\s*"));
                if (tagList != null && !tagList.isEmpty()) {
                    TagListAdapter Adapter = new TagListAdapter(SpeakerProfileActivity.this, tagList);
                    tagsGrid.setAdapter(Adapter);
                    // The grid receives the adapter but stays hidden. Tags are shown only as chips
                    // in flowLayout.
                    tagsGrid.setVisibility(View.GONE);
                    tagsContainer.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.VISIBLE);
                    // Chips are appended to whatever flowLayout already holds. This method removes
                    // no child views before adding.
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

        } else if ((cameFrom.equalsIgnoreCase("CutomSectionListFragmentAdapter")) && customSection != null) {
            // Custom section people share the speaker layout, but bookmarks, notes, the agenda,
            // the event row, the category, the phone and the brochure never apply.
            descriptionLayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);
            exhibitorInfoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            layoutEvent.setVisibility(View.GONE);

            if (customSection != null && customSection.getName() != null) {
                titleText.setText(customSection.getName());
                // Custom section and exhibitor names are stored and shown untrimmed, unlike
                // speaker and sponsor names.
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
            contactLayout.setVisibility(View.GONE);

            if (customSection != null && customSection.getShortDescription() != null && !(customSection.getShortDescription().trim()).equals("")) {
                bioText.setText(Html.fromHtml(customSection.getShortDescription().trim(), null, new HtmlTagHandler()));
                bioText.setVisibility(View.VISIBLE);
            } else {
                bioText.setVisibility(View.GONE);
            }
            // customSection is non-null here because of the branch condition. A null description
            // is logged as "null ".
            generalHelper.logDebug("description", customSection.getDescription() + " ");
            if (customSection != null && customSection.getDescription() != null && !(customSection.getDescription().trim()).equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionText2.setText(Html.fromHtml(customSection.getDescription().trim(), null, new HtmlTagHandler()));
                descriptionText.setText(customSection.getDescription().trim());
                // Only the expandable text is shown for custom sections. The HTML copy in
                // descriptionText2 is filled but kept hidden.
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
            // This branch is entered through a case-insensitive check, but this test is
            // case-sensitive. The 62dp else path runs only when cameFrom differs from the literal
            // in letter case.
            if (cameFrom.equals("CutomSectionListFragmentAdapter")) {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int)
                        getResources().getDimension(R.dimen._70dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            } else {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen._16dp), (int)
                        getResources().getDimension(R.dimen._62dp), (int) getResources().getDimension(R.dimen._16dp), 10);
            }
            titleText.setLayoutParams(layoutParams);
            if (customSection != null && customSection.getEmail() != null && !((customSection.getEmail())).equals("")) {
                emailText.setText(customSection.getEmail());
                emailText.setVisibility(View.VISIBLE);
            } else {
                emailText.setVisibility(View.GONE);
                contactDivider.setVisibility(View.GONE);
                contactLayout2.setVisibility(View.GONE);
            }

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

            if (customSection != null && customSection.getImgFileName() != null && !((customSection.getImgFileName())).equals("")) {
                String placeHolderUrl;
                if (customSection.getName() != null && !(customSection.getName().trim()).equals("") && GeneralHelper.containsLetter(("" + customSection.getName().trim().charAt(0)))) {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + customSection.getName().trim().charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }
                // The URL is baseUrl + "custom_people/" + organizerId + "/350/" + file name, the
                // same 350 size segment as speakers but a different folder.
                d.c.a.e_2.e(getApplicationContext()).e().a(ApiClient.baseUrl + "custom_people/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + customSection.getImgFileName()).a(d.c.a.e_2.e(getApplicationContext()).e().a(placeHolderUrl)).a(imageBadge);
                loadBlurredImage(placeHolderUrl, ApiClient.baseUrl + "custom_people/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + customSection.getImgFileName());
                imageBadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "custom_people/" + generalHelper.getSavedString(AppConstants.organizerId) + "/350/" + customSection.getImgFileName(), "SpeakerProfileActivity", placeHolderUrl, "" + nameText.getText().toString().trim(), imageBadge);
                    }
                });

            } else {
                String placeHolderUrl;
                if (customSection != null && customSection.getName() != null && !(customSection.getName().trim()).equals("") && GeneralHelper.containsLetter(("" + customSection.getName().trim().charAt(0)))) {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + customSection.getName().trim().charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderUrl = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }
                d.c.a.e_2.e(getApplicationContext()).e().a(placeHolderUrl).a(imageBadge);
                loadBlurredImage("", placeHolderUrl);

            }

            if (customSection != null && customSection.getTags() != null && !(customSection.getTags()).isEmpty()) {
                List<String> tagList = Arrays.asList(customSection.getTags().split("\\s*,\\s*"));

                if (tagList != null && !tagList.isEmpty()) {
                    TagListAdapter Adapter = new TagListAdapter(SpeakerProfileActivity.this, tagList);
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

            // The cast requires exhibitor_placeholder to decode to a BitmapDrawable. A vector or
            // XML drawable there throws ClassCastException.
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

            // The placeholder is blurred first so the backgrounds are never empty. The remote
            // image callback replaces them if it arrives.
            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon, 10);

            backgroundImage2.setImageBitmap(blurredBitmap);
            backgroundImage.setImageBitmap(blurredBitmap);

            if (exhibitor != null && exhibitor.getProfileImg() != null && !(exhibitor.getProfileImg()).equals("")) {
                g_2 options = new g_2();
                options.c(R.drawable.exhibitor_placeholder);
                options.a(R.drawable.exhibitor_placeholder);
                // The logo URL is baseUrl + "exhibitor/" + organizerId + "/300/" + file name,
                // using the 300 size segment instead of the 350 used for people.
                d.c.a.e_2.e(getApplicationContext()).e().a(ApiClient.baseUrl + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + exhibitor.getProfileImg()).a(options).a(profileImage);
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + exhibitor.getProfileImg(), "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(), profileImage);
                    }
                });
                // A second request for the same URL delivers a Bitmap to this callback. It is
                // blurred with the same value 10 and overwrites blurredBitmap and both
                // backgrounds.
                d.c.a.e_2.e(getApplicationContext()).e().a(ApiClient.baseUrl + "exhibitor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + exhibitor.getProfileImg()).a(new f_2<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, d_2<? super Bitmap> glideAnimation) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                        backgroundImage2.setImageBitmap(blurredBitmap);
                        backgroundImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                // Without a logo the placeholder resource is shown and no click listener is
                // attached. The backgrounds keep the blurred placeholder.
                profileImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // The stall number is the only field that decides whether exhibitorInfoLayout shows.
            if (exhibitor != null && exhibitor.getStallNo() != null && !(exhibitor.getStallNo()).isEmpty()) {
                stallNumberText.setText(exhibitor.getStallNo());
                exhibitorInfoLayout.setVisibility(View.VISIBLE);
            } else {
                exhibitorInfoLayout.setVisibility(View.GONE);
            }

            if (exhibitor != null && exhibitor.getLocation() != null && !(exhibitor.getLocation()).isEmpty()) {
                locationText.setVisibility(View.VISIBLE);
                // layoutDetail follows the location alone. The venue location toggles only its own
                // text view.
                layoutDetail.setVisibility(View.VISIBLE);
                locationText.setText(exhibitor.getLocation());
            } else {
                locationText.setVisibility(View.GONE);
                layoutDetail.setVisibility(View.GONE);
            }
            if (exhibitor != null && exhibitor.getVenue_location() != null && !(exhibitor.getVenue_location()).isEmpty()) {
                venueLocationText.setVisibility(View.VISIBLE);
                venueLocationText.setText(exhibitor.getVenue_location());
            } else {
                venueLocationText.setVisibility(View.GONE);
            }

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

            // The divider shows only when both email and phone are visible. contactLayout2 is
            // hidden only when neither is.
            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout2.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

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


            // The website is shown through textHeadline and counts as a connect option, so for
            // exhibitors and sponsors the "Connect" heading checks four views.
            if (exhibitor != null && exhibitor.getWebsiteUrl() != null && !((exhibitor.getWebsiteUrl())).equals("")) {
                textHeadline.setVisibility(View.VISIBLE);
            } else {
                textHeadline.setVisibility(View.GONE);
            }

            if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && textHeadline.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                connectText.setVisibility(View.GONE);
            } else {
                connectText.setVisibility(View.VISIBLE);
            }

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

            if (exhibitor != null && exhibitor.getTags() != null && !(exhibitor.getTags()).isEmpty()) {
                List<String> tagList = Arrays.asList(exhibitor.getTags().split("\\s*,\\s*"));

                if (tagList != null && !tagList.isEmpty()) {
                    TagListAdapter Adapter = new TagListAdapter(SpeakerProfileActivity.this, tagList);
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

            // The same placeholder decode and blur as exhibitors, with the same BitmapDrawable
            // requirement on exhibitor_placeholder.
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon, 10);

            backgroundImage2.setImageBitmap(blurredBitmap);
            backgroundImage.setImageBitmap(blurredBitmap);

            if (sponsor != null && sponsor.getImgFileName() != null && !(sponsor.getImgFileName()).equals("")) {
                g_2 options = new g_2();
                options.c(R.drawable.exhibitor_placeholder);
                options.a(R.drawable.exhibitor_placeholder);
                // The URL is baseUrl + "sponsor/" + organizerId + "/300/" + file name.
                d.c.a.e_2.e(getApplicationContext()).e().a(ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + sponsor.getImgFileName()).a(options).a(profileImage);
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + sponsor.getImgFileName(), "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(), profileImage);
                    }
                });
                d.c.a.e_2.e(getApplicationContext()).e().a(ApiClient.baseUrl + "sponsor/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + sponsor.getImgFileName()).a(new f_2<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, d_2<? super Bitmap> glideAnimation) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                        backgroundImage2.setImageBitmap(blurredBitmap);
                        backgroundImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                profileImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            // The sponsor title, rendered as HTML, takes the bio slot.
            if (sponsor != null && sponsor.getSponsorTitle() != null && !(sponsor.getSponsorTitle().trim()).equals("")) {
                bioText.setText(Html.fromHtml(sponsor.getSponsorTitle().trim(), null, new HtmlTagHandler()));
            } else {
                bioText.setVisibility(View.GONE);
            }

            if (sponsor != null && sponsor.getDescription() != null && !(sponsor.getDescription().trim()).equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionText2.setText(Html.fromHtml(sponsor.getDescription().trim(), null, new HtmlTagHandler()));
                descriptionText.setText(sponsor.getDescription().trim());
            } else {
                descriptionText2.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                attachmentLayout.setVisibility(View.GONE);
            }

            if (sponsor != null && sponsor.getEmail() != null && !(sponsor.getEmail()).equals("")) {
                emailText.setText(sponsor.getEmail());
            } else {
                emailText.setVisibility(View.GONE);
            }

            // phoneText was set GONE at the start of this branch, so the divider is always hidden
            // here and contactLayout2 follows the email alone.
            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout2.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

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
            // The same brochureUrl format as speakers, reset to "" when there is no file name.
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


            if (sponsor != null && sponsor.getWebsiteUrl() != null && !(sponsor.getWebsiteUrl()).equals("")) {
                textHeadline.setVisibility(View.VISIBLE);
            } else {
                textHeadline.setVisibility(View.GONE);
            }

            if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && textHeadline.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                connectText.setVisibility(View.GONE);
            } else {
                connectText.setVisibility(View.VISIBLE);
            }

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

            if (sponsor != null && sponsor.getTags() != null && !(sponsor.getTags()).isEmpty()) {
                List<String> tagList = Arrays.asList(sponsor.getTags().split("\\s*,\\s*"));

                if (tagList != null && !tagList.isEmpty()) {
                    TagListAdapter Adapter = new TagListAdapter(SpeakerProfileActivity.this, tagList);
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
            descriptionLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            exhibitorInfoLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.GONE);
            phoneText.setVisibility(View.GONE);
            layoutEvent.setVisibility(View.GONE);


            // The brochure is hidden up front, so the attachment check below depends on the
            // description alone.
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
            Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.exhibitor_placeholder)).getBitmap();

            blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), icon, 10);

            backgroundImage2.setImageBitmap(blurredBitmap);
            backgroundImage.setImageBitmap(blurredBitmap);

            if (customSection != null && customSection.getImgFileName() != null && !(customSection.getImgFileName()).equals("")) {
                g_2 options = new g_2();
                options.c(R.drawable.exhibitor_placeholder);
                options.a(R.drawable.exhibitor_placeholder);
                // The URL is baseUrl + "custom_organisation/" + organizerId + "/300/" + file name,
                // a different folder from "custom_people".
                d.c.a.e_2.e(getApplicationContext()).e().a(ApiClient.baseUrl + "custom_organisation/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + customSection.getImgFileName()).a(options).a(profileImage);
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeneralHelper.openFullScreenImage(SpeakerProfileActivity.this, ApiClient.baseUrl + "custom_organisation/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + customSection.getImgFileName(), "SpeakerProfileActivity", "", "" + nameText.getText().toString().trim(), profileImage);
                    }
                });
                d.c.a.e_2.e(getApplicationContext()).e().a(ApiClient.baseUrl + "custom_organisation/" + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + customSection.getImgFileName()).a(new f_2<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, d_2<? super Bitmap> glideAnimation) {
                        blurredBitmap = generalHelper.blurBitmap(getApplicationContext(), resource, 10);
                        backgroundImage2.setImageBitmap(blurredBitmap);
                        backgroundImage.setImageBitmap(blurredBitmap);
                    }
                });
            } else {
                profileImage.setImageResource(R.drawable.exhibitor_placeholder);
            }

            if (customSection != null && customSection.getSponsorTitle() != null && !(customSection.getSponsorTitle().trim()).equals("")) {
                bioText.setText(Html.fromHtml(customSection.getSponsorTitle().trim(), null, new HtmlTagHandler()));
            } else {
                bioText.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getDescription() != null && !(customSection.getDescription().trim()).equals("")) {
                descriptionLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionText2.setText(Html.fromHtml(customSection.getDescription().trim(), null, new HtmlTagHandler()));
                descriptionText.setText(customSection.getDescription().trim());
            } else {
                descriptionText2.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                attachmentLayout.setVisibility(View.GONE);
            }

            if (customSection != null && customSection.getEmail() != null && !(customSection.getEmail()).equals("")) {
                emailText.setText(customSection.getEmail());
            } else {
                emailText.setVisibility(View.GONE);
            }

            // phoneText is GONE from the start of this branch, so, as for sponsors, the divider is
            // always hidden and contactLayout2 follows the email alone.
            if (emailText.getVisibility() == View.GONE && phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
                contactLayout2.setVisibility(View.GONE);
            } else if (emailText.getVisibility() == View.GONE || phoneText.getVisibility() == View.GONE) {
                contactDivider.setVisibility(View.GONE);
            }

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


            if (customSection != null && customSection.getWebsiteUrl() != null && !((customSection.getWebsiteUrl())).equals("")) {
                textHeadline.setVisibility(View.VISIBLE);
            } else {
                textHeadline.setVisibility(View.GONE);
            }

            if (twitterButton.getVisibility() == View.GONE && linkedinButton.getVisibility() == View.GONE && textHeadline.getVisibility() == View.GONE && facebookButton.getVisibility() == View.GONE) {
                connectText.setVisibility(View.GONE);
            } else {
                connectText.setVisibility(View.VISIBLE);
            }

            if (customSection != null && customSection.getTags() != null && !(customSection.getTags()).isEmpty()) {
                List<String> tagList = Arrays.asList(customSection.getTags().split("\\s*,\\s*"));

                if (tagList != null && !tagList.isEmpty()) {
                    TagListAdapter Adapter = new TagListAdapter(SpeakerProfileActivity.this, tagList);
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

}
