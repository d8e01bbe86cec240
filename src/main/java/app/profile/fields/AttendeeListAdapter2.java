/*
 * Binds a list of attendee records into RecyclerView rows. Each row shows a name, organisation and
 * a profile picture loaded with Glide, and has touch handlers that open a chat or meeting screen,
 * toggle a bookmark through a POST request, or show a popup menu with business-card and note
 * actions. A trailing loader row is modelled by appending an empty record and setting showLoader,
 * so getItemViewType reports type 1 only for the last position while that flag is on; addLoader
 * and removeLoader are meant to be called in pairs around a page load. The list given to the
 * constructor is kept by reference and changed by those two methods and by bookmark clicks, so the
 * caller and the adapter share it. Every action that needs an account first checks the saved login
 * and community flags, and otherwise routes to a login screen or a join popup.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.torritra.activity.LoginActivity;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import java.io.Serializable;
import java.util.List;

public class AttendeeListAdapter2 extends RecyclerView.Adapter<AttendeeListAdapter2.AttendeeViewHolder> {

    /**
     * Read by getItemViewType to decide whether the last position is the loader row. Inside this
     * class only addLoader and removeLoader change it, and each does so together with adding or
     * removing the placeholder record.
     */
    public boolean showLoader = false;
    /**
     * Used as the Glide context, the source of resources, the starter of every follow-up screen
     * and the owner of the popups and dialogs shown from a row.
     */
    private Activity activity;
    /**
     * Shared with the caller, not copied. While the loader is shown, its last element is a blank
     * record created by addLoader and not a real attendee.
     */
    private List<com.torritra.reponsemodels.List> attendees;
    /**
     * Compared case-insensitively with "chat" when a row is tapped; any other value sends the tap
     * to the meeting screen instead.
     */
    private String listType;
    /**
     * Set once here, but replaced by every ViewHolder constructor with a helper built from that
     * item view's context, so binding uses the helper of the most recently created holder.
     */
    private GeneralHelper helper;
    /**
     * Both are filled in by the ViewHolder constructor; only the regular face is applied, to the
     * name, designation and company views.
     */
    private Typeface regularTypeface, boldTypeface;
    /**
     * One request body reused by every bookmark click. Its user_id, user_type and bookmark fields
     * are overwritten before each post, so a previous click's values never leak into the next
     * request.
     */
    private BodyParameterClass bodyParams;
    private ApiClient2 bookmarkApi;

    /**
     * Keeps the list by reference, so later changes made through addLoader, removeLoader or
     * bookmark clicks are visible to the caller.
     */
    public AttendeeListAdapter2(Activity activity, List<com.torritra.reponsemodels.List> attendees, String listType) {
        this.activity = activity;
        this.attendees = attendees;
        this.listType = listType;
        this.helper = new GeneralHelper(activity);

        // Built after the helper is assigned, because BodyParameterClass is given that helper.
        bodyParams = new BodyParameterClass(helper);
        bookmarkApi = ApiClient2.getInstance(activity);
    }

    @Override
    public int getItemCount() {
        // Includes the placeholder record while the loader is shown, so the loader row counts as
        // an item.
        return attendees.size();
    }

    @Override
    public void onBindViewHolder(AttendeeViewHolder holder, final int position) {
        try {
            int viewType = getItemViewType(position); // Gives us information if recyclerView item is loading or not
            switch (viewType) {

                // Loader row: the placeholder record has no data, so nothing else is bound.
                case 1: {
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    // Tint the progress bar with the saved event color
                    holder.loadingBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
                    break;
                }

                // Normal attendee row.
                case 0: {

                    // Attendee name
                    String attendeeName = "", firstName = "";
                    // Name rules, each trimmed: both parts present gives "First Last" (for example
                    // " Ana " and "Lee" give "Ana Lee"); only the last name gives that name; only
                    // the first name gives that name; neither hides the view and leaves
                    // attendeeName empty. firstName is filled only when a first name exists and is
                    // later passed to the note dialog.
                    if (attendees.get(position).getFirstName() != null &&
                            attendees.get(position).getLastName() != null) {

                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(attendees.get(position).getFirstName().trim() + " " + attendees.get(position).getLastName().trim());

                        // attendeeName feeds the placeholder letter below and the name extra sent
                        // with the tap intents.
                        attendeeName = attendees.get(position).getFirstName().trim() + " " + attendees.get(position).getLastName().trim();

                        firstName = attendees.get(position).getFirstName().trim();
                    } else if (attendees.get(position).getFirstName() == null) {

                        // First name is missing, so the row falls back to the last name, or hides
                        // the name view when that is missing too.
                        if (attendees.get(position).getLastName() != null) {
                            holder.nameView.setVisibility(View.VISIBLE);
                            holder.nameView.setText(attendees.get(position).getLastName().trim());
                            attendeeName = attendees.get(position).getLastName().trim();
                        } else {
                            holder.nameView.setVisibility(View.GONE);
                            holder.nameView.setText("");
                        }
                    } else {
                        // First name present, last name missing.
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(attendees.get(position).getFirstName().trim());
                        attendeeName = attendees.get(position).getFirstName().trim();
                        firstName = attendees.get(position).getFirstName().trim();
                    }

                    // Attendee designation
                    String designation = "";
                    // equalsIgnoreCase("") only matches the empty string, so a value made of
                    // spaces counts as present and trims to "". The trimmed value is kept for the
                    // intent extras built when the row is tapped.
                    if (attendees.get(position).getDesignation() != null && !attendees.get(position).getDesignation().equalsIgnoreCase("")) {
                        holder.designationView.setVisibility(View.GONE);
                        holder.designationView.setText(attendees.get(position).getDesignation().trim());

                        designation = attendees.get(position).getDesignation().trim();
                    } else {
                        holder.designationView.setVisibility(View.GONE);
                    }

                    // Attendee organisation
                    String organisation = "";
                    // Same rule as the designation: the company view is shown only for a non-null,
                    // non-empty value, and the trimmed text also goes into the intent extras.
                    if (attendees.get(position).getOrganisationName() != null && !attendees.get(position).getOrganisationName().equalsIgnoreCase("")) {
                        holder.companyView.setText(attendees.get(position).getOrganisationName().trim());
                        holder.companyView.setVisibility(View.VISIBLE);

                        organisation = attendees.get(position).getOrganisationName().trim();
                    } else {
                        holder.companyView.setVisibility(View.GONE);
                    }

                    // Setting border color of profile image
                    holder.profileImage.setBorderColor(activity.getResources().getColor(R.color.speaker_agenda_border_color));
                    // The dimension is read in pixels and truncated to an int for the border
                    // width.
                    holder.profileImage.setBorderWidth((int) activity.getResources().getDimension(R.dimen._1dp));

                    // Attendee profile image
                    String placeholderWithLetter = "";
                    // Picks a letter placeholder from the first character of the trimmed name when
                    // it is a letter, upper-cased; for example "ana lee" gives "A". An empty name
                    // or one starting with a digit or symbol asks for the generic placeholder with
                    // the flag set to false.
                    if (!attendeeName.trim().equals("") && GeneralHelper.isLetter(attendeeName.trim().charAt(0) + "")) {
                        placeholderWithLetter = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, (attendeeName.trim().charAt(0) + "").toUpperCase(), true);
                    } else {
                        placeholderWithLetter = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                    }

                    // The full thumb URL is built by plain concatenation, for example a thumb
                    // value "x.jpg" becomes baseUrl + "profile/thumb/x.jpg". thumbFileName keeps
                    // only the bare name, and that bare name is what the tap intents send.
                    String profileImgThumb = "", profileImgOriginal = "", thumbFileName = "";
                    if (attendees.get(position).getProfilePictures() != null && attendees.get(position).getProfilePictures().getThumb() != null &&
                            !attendees.get(position).getProfilePictures().getThumb().equals("")) {
                        profileImgThumb = ApiClient.baseUrl + "profile/thumb/" + attendees.get(position).getProfilePictures().getThumb();
                        thumbFileName = attendees.get(position).getProfilePictures().getThumb();
                    }

                    // Adding profileImageOriginal
                    if (attendees.get(position).getProfilePictures() != null && attendees.get(position).getProfilePictures().getOrignal() != null &&
                            !attendees.get(position).getProfilePictures().getOrignal().equals("")) {
                        // The original picture is kept as the raw stored value, without the base
                        // URL prefix.
                        profileImgOriginal = attendees.get(position).getProfilePictures().getOrignal();
                    }

                    // With a placeholder URL, the real thumb is loaded and the placeholder is
                    // given as Glide's thumbnail request, so the letter image shows until the
                    // photo arrives. Without a thumb, the placeholder is loaded as both.
                    if (!placeholderWithLetter.isEmpty()) {
                        holder.profileImage.setVisibility(View.VISIBLE);

                        if (!profileImgThumb.isEmpty()) {
                            Glide.with(activity).asBitmap().load(profileImgThumb).thumbnail(Glide.with(activity).asBitmap().load(placeholderWithLetter)).into(holder.profileImage);
                        } else {
                            Glide.with(activity).asBitmap().load(placeholderWithLetter).thumbnail(Glide.with(activity).asBitmap().load(placeholderWithLetter)).into(holder.profileImage);
                        }
                    } else {
                        // No placeholder URL: a thumb is loaded on its own; with neither, the
                        // image is made INVISIBLE, which keeps its space in the layout.
                        if (!profileImgThumb.isEmpty()) {
                            holder.profileImage.setVisibility(View.VISIBLE);
                            Glide.with(activity).asBitmap().load(profileImgThumb).into(holder.profileImage);
                        } else {
                            if (placeholderWithLetter.isEmpty()) {
                                holder.profileImage.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    System.out.println("ProfileImage Attendee -- name  = " + attendeeName + " Place holder = " + placeholderWithLetter);

                    // ***************************************
                    // Bookmark
                    // ***************************************
                    if (attendees.get(position).getIsFav() != null && attendees.get(position).getIsFav().equalsIgnoreCase("YES")) {
                        // A record counts as bookmarked only when isFav equals YES, ignoring case;
                        // null or any other value takes the hollow branch. The selected state set
                        // here is what the bookmark click handler reads to decide which way to
                        // toggle.
                        holder.bookmarkButton.setSelected(true);
                        holder.bookmarkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                        holder.bookmarkButton.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    } else {
                        holder.bookmarkButton.setSelected(false);
                        holder.bookmarkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                        holder.bookmarkButton.setColorFilter(ContextCompat.getColor(activity, R.color.unbookmark));
                    }

                    // Attendee visibility if same attendee
                    if (helper.getSavedString(AppConstants.loggedInUserId).equalsIgnoreCase(attendees.get(position).get_id())) {
                        // For the logged-in user's own row, compared with the saved user id
                        // ignoring case, neither bookmark nor menu is offered.
                        holder.bookmarkButton.setVisibility(View.GONE);
                        holder.menuButton.setVisibility(View.GONE);
                    } else {

                        // Otherwise the bookmark button is shown only when the saved flag string
                        // equals "1".
                        if (helper.getSavedString("attendee_is_bookmark_show").equalsIgnoreCase("1"))
                            holder.bookmarkButton.setVisibility(View.VISIBLE);
                        else
                            holder.bookmarkButton.setVisibility(View.GONE);
                    }


                    // Hides three dots menu button and bookmark button
                    holder.menuButton.setVisibility(View.GONE);
                    // The listeners below are still attached, so making these buttons visible
                    // again is enough to bring their actions back.
                    holder.bookmarkButton.setVisibility(View.GONE);

                    // ***************************************
                    // On click Listener
                    // ***************************************

                    final String finalAttendeeName = attendeeName;
                    // These copies exist because the anonymous listeners can only capture final or
                    // effectively final locals. The thumb value captured is the bare file name,
                    // not the full URL.
                    final String finalProfileImgThumb = thumbFileName;
                    final String finalProfileImgOriginal = profileImgOriginal;
                    final String finalOrganisation = organisation;
                    final String finalDesignation = designation;

                    // A row tap needs both the logged-in and community-exists flags. With both
                    // set, a "chat" list opens the chat screen and finishes this activity, so back
                    // does not return to the list; any other list type opens the meeting screen
                    // and keeps this activity on the stack.
                    holder.blockLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = null;

                            // Both intents carry the same extras; firstname and lastname are added
                            // only when non-null, so the receiving screen can find either key
                            // absent.
                            if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {

                                if (listType.equalsIgnoreCase("chat")) {
                                    i = new Intent(activity, SingleUserChatActivity.class);
                                    i.putExtra("cameFrom", "startChatList");
                                    i.putExtra("name", finalAttendeeName);

                                    if (attendees.get(position).getFirstName() != null)
                                        i.putExtra("firstname", attendees.get(position).getFirstName());

                                    if (attendees.get(position).getLastName() != null)
                                        i.putExtra("lastname", attendees.get(position).getLastName());

                                    i.putExtra("designation", finalDesignation);
                                    i.putExtra("organisation", finalOrganisation);
                                    i.putExtra("profileImg", finalProfileImgThumb);
                                    i.putExtra("profileImgOriginal", finalProfileImgOriginal);
                                    i.putExtra("targetId", attendees.get(position).get_id());
                                    // The cast needs the record type to implement Serializable,
                                    // otherwise the tap throws ClassCastException at this point.
                                    i.putExtra("attendee", (Serializable) attendees.get(position));

                                    activity.startActivity(i);
                                    activity.finish();
                                } else {
                                    i = new Intent(activity, SetMeetingActivity.class);
                                    i.putExtra("cameFrom", "setMeeting");
                                    i.putExtra("name", finalAttendeeName);

                                    if (attendees.get(position).getFirstName() != null)
                                        i.putExtra("firstname", attendees.get(position).getFirstName());

                                    if (attendees.get(position).getLastName() != null)
                                        i.putExtra("lastname", attendees.get(position).getLastName());

                                    i.putExtra("designation", finalDesignation);
                                    i.putExtra("organisation", finalOrganisation);
                                    i.putExtra("profileImg", finalProfileImgThumb);
                                    i.putExtra("profileImgOriginal", finalProfileImgOriginal);
                                    i.putExtra("targetId", attendees.get(position).get_id());
                                    i.putExtra("attendee", (Serializable) attendees.get(position));

                                    activity.startActivity(i);
                                }
                            } else {
                                // Fallback for guests, repeated in the bookmark, business card and
                                // note handlers: when the saved event id equals
                                // AppConstants.codeFirst, the login screen opens as a new task
                                // with a camefrom tag; otherwise the join popup is shown.
                                if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                                    i = new Intent(activity, LoginActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("camefrom", "AttendeeListAdapter");
                                    activity.startActivity(i);
                                } else {
                                    helper.showJoinPopup(activity, true);
                                }
                            }
                        }
                    });

                    // Bookmark toggles are optimistic: the icon and the record change at once, the
                    // server reply may then overwrite isFav, and a failure flips the icon back.
                    holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {

                                // Without a network connection or a non-empty _id the click does
                                // nothing and shows no message.
                                if (NetworkUtils.isNetworkAvailable(activity) && attendees.get(position).get_id() != null &&
                                        !attendees.get(position).get_id().equals("")) {

                                    bodyParams.user_id = attendees.get(position).get_id() + "";
                                    bodyParams.user_type = "ATTENDEE";

                                    // The toggle follows the button's selected state: selected
                                    // sends "No" and shows hollow, unselected sends "YES" and
                                    // shows filled. Because rendering compares against YES
                                    // ignoring case, a stored "No" later binds as hollow.
                                    if (holder.bookmarkButton.isSelected()) {
                                        bodyParams.bookmark = "No";
                                        holder.bookmarkButton.setColorFilter(ContextCompat.getColor(activity, R.color.unbookmark));
                                        holder.bookmarkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                                        holder.bookmarkButton.setSelected(false);
                                    } else {
                                        bodyParams.bookmark = "YES";
                                        holder.bookmarkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                                        holder.bookmarkButton.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                        holder.bookmarkButton.setSelected(true);
                                    }

                                    // save
                                    attendees.get(position).setIsFav(bodyParams.bookmark);

                                    // On status 200 a non-empty message is shown as a toast, and
                                    // an isFav returned by the server replaces the local value.
                                    // Other statuses go to handleErrorStatus. A null response
                                    // changes nothing, so the optimistic state stays.
                                    bookmarkApi.postRequest(activity, "bookmark", bodyParams, new ApiCallback() {
                                        @Override
                                        public void onSuccess(MainResponse mainResponse) {

                                            if (mainResponse != null) {
                                                if (mainResponse.getStatus() == 200) {

                                                    if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                                        // The first child of android.R.id.content is the
                                                        // root view of the activity's own layout, used as
                                                        // the toast's parent.
                                                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                                        helper.showToast(viewGroup, mainResponse.getMessage());
                                                    }

                                                    if (mainResponse.getData() != null && mainResponse.getData().getIsFav() != null) {
                                                        attendees.get(position).setIsFav(mainResponse.getData().getIsFav());
                                                    }

                                                    helper.logDebug("Bookmark_response", mainResponse.getMessage());
                                                } else {
                                                    helper.handleErrorStatus(activity, activity, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(String th) {

                                            // isFav already holds the value just sent, so "YES"
                                            // means this click tried to bookmark and the icon goes
                                            // back to hollow, and any other value restores the
                                            // filled icon. Only the button is reverted; the stored
                                            // isFav keeps the sent value.
                                            helper.logDebug("Bookmark_response_err", th + "");

                                            // Revert bookmark icon
                                            if (attendees.get(position).getIsFav().equalsIgnoreCase("YES")) {
                                                holder.bookmarkButton.setColorFilter(ContextCompat.getColor(activity, R.color.unbookmark));
                                                holder.bookmarkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                                                holder.bookmarkButton.setSelected(false);
                                            } else {
                                                holder.bookmarkButton.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                                holder.bookmarkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                                                holder.bookmarkButton.setSelected(true);
                                            }
                                        }
                                    });
                                }
                            } else {
                                if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                                    Intent i = new Intent(activity, LoginActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("camefrom", "AttendeeListAdapter");
                                    activity.startActivity(i);
                                } else {
                                    helper.showJoinPopup(activity, true);
                                }
                            }
                        }
                    });

                    // Captured for the note dialog; it is empty when the record has no first name.
                    final String finalFirstName = firstName;
                    // A new popup is built on every click, with its item visibility read from the
                    // saved flags at that moment.
                    holder.menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Popup menu with meet, chat, note and business card
                            final PopupWindow popUp;
                            LayoutInflater inflater;
                            View layout;

                            popUp = new PopupWindow(v.getContext());
                            inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            layout = inflater.inflate(R.layout.layout_pop_up_menu_attendee, null);

                            // Focusable with a background set and outside touches enabled, so a
                            // touch outside the popup or the back key dismisses it.
                            popUp.setFocusable(true);
                            popUp.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            popUp.setOutsideTouchable(true);
                            popUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popUp.setContentView(layout);

                            // Get device height
                            int locationOnScreen[] = new int[2];
                            // Only the vertical window coordinate is used, to judge how close the
                            // button is to the bottom of the screen.
                            holder.menuButton.getLocationInWindow(locationOnScreen);

                            int positionY = locationOnScreen[1];
                            System.out.println("Position Y:" + positionY);

                            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                            boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
                            double heightDiv = isTablet ? 2.4 : 2.2;

                            // The threshold is heightPixels × heightDiv / 3; for example a 1920 px
                            // tall phone gives 1920 × 2.2 / 3 = 1408, while a tablet with the same
                            // height and 2.4 gives 1536.
                            int height = (int) (metrics.heightPixels * heightDiv / 3.0);
                            System.out.println("Height:" + height);

                            // For the downward case the popup is shifted up by the button height
                            // minus 20 px, so it overlaps the button; for example a 96 px button
                            // gives an offset of -76.
                            int y = holder.menuButton.getHeight() - 20;
                            int totalMenuY = popUp.getContentView().getMeasuredHeight();

                            System.out.println("Menu:" + totalMenuY);

                            // Opens the menu above the button when the button is near the bottom of the screen
                            if (positionY + holder.menuButton.getHeight() > height) {
                                // Upward case: fixed offsets of -300 px on tablets and -400 px on
                                // phones, not derived from the menu height.
                                popUp.showAsDropDown(holder.menuButton, 0, isTablet ? -300 : -400);
                                System.out.println("Open Top");
                            } else {
                                popUp.showAsDropDown(holder.menuButton, 0, -y);
                                System.out.println("Open Bottom");
                            }

                            // This runs after showAsDropDown because the content view only has a
                            // window parent once the popup is shown. Above API 22 the content is
                            // wrapped in one more parent, so the code climbs two levels to reach
                            // the view that carries the WindowManager layout params.
                            View container;
                            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                                container = (View) popUp.getContentView().getParent().getParent();
                            } else {
                                container = (View) popUp.getContentView().getParent();
                            }
                            WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
                            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                            // FLAG_DIM_BEHIND with dimAmount 0.3 darkens the activity behind the
                            // popup by 30 percent; updateViewLayout applies the changed params to
                            // the already shown window.
                            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            p.dimAmount = 0.3f;
                            wm.updateViewLayout(container, p);

                            LinearLayout attendeeMeetItem = (LinearLayout) popUp.getContentView().findViewById(R.id.menuAttendeeMeet);
                            LinearLayout attendeeChatItem = (LinearLayout) popUp.getContentView().findViewById(R.id.menuAttendeeChat);
                            LinearLayout attendeeTakeNoteItem = (LinearLayout) popUp.getContentView().findViewById(R.id.menuAttendeeTakeANote);
                            LinearLayout attendeeBusinessCardItem = (LinearLayout) popUp.getContentView().findViewById(R.id.menuAttendeeBusinessCard);

                            // Each menu item is shown only when its saved flag string equals "1";
                            // any other value, including an empty string, hides it.
                            if (helper.getSavedString("attendee_is_meeting_show").equalsIgnoreCase("1"))
                                attendeeMeetItem.setVisibility(View.VISIBLE);
                            else
                                attendeeMeetItem.setVisibility(View.GONE);

                            if (helper.getSavedString("attendee_is_chat_show").equalsIgnoreCase("1"))
                                attendeeChatItem.setVisibility(View.VISIBLE);
                            else
                                attendeeChatItem.setVisibility(View.GONE);

                            if (helper.getSavedString("attendee_is_business_card_show").equalsIgnoreCase("1"))
                                attendeeBusinessCardItem.setVisibility(View.VISIBLE);
                            else
                                attendeeBusinessCardItem.setVisibility(View.GONE);

                            if (helper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1"))
                                attendeeTakeNoteItem.setVisibility(View.VISIBLE);
                            else
                                attendeeTakeNoteItem.setVisibility(View.GONE);


                            // The popup is dismissed first so it does not stay over whatever the
                            // action shows next.
                            attendeeBusinessCardItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    popUp.dismiss();

                                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {

                                        // This uses getId(), not the _id used elsewhere, and the
                                        // string concatenation turns a null id into the text
                                        // "null".
                                        helper.requestBusinessCard(activity, activity.getApplicationContext(), attendees.get(position).getId() + "");

                                    } else {
                                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                                            Intent i = new Intent(activity, LoginActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            i.putExtra("camefrom", "AttendeeListAdapter");
                                            activity.startActivity(i);
                                        } else {
                                            helper.showJoinPopup(activity, true);
                                        }
                                    }
                                }
                            });

                            // **************************************
                            // Take a note
                            // **************************************
                            attendeeTakeNoteItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The note action uses its own local BodyParameterClass, which
                                    // shadows the shared field, so a note never alters the body
                                    // reused by bookmark requests.
                                    popUp.dismiss();

                                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                                        // Without a non-empty _id the note dialog is not opened
                                        // and nothing is shown.
                                        if (attendees.get(position).get_id() != null && !attendees.get(position).get_id().isEmpty()) {

                                            BodyParameterClass bodyParams = new BodyParameterClass(helper);

                                            bodyParams.target = attendees.get(position).get_id();
                                            bodyParams.note_type = "ATTENDEE";

                                            helper.showTakeANoteDialog(activity, activity.getApplicationContext(), bodyParams, -1, finalFirstName);

                                        }
                                    } else {
                                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                                            Intent i = new Intent(activity, LoginActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            i.putExtra("camefrom", "AttendeeListAdapter");
                                            activity.startActivity(i);
                                        } else {
                                            helper.showJoinPopup(activity, true);
                                        }
                                    }
                                }
                            });
                        }
                    });

                    // Attendee visibility if same attendee
                    if (helper.getSavedString(AppConstants.loggedInUserId).equalsIgnoreCase(attendees.get(position).get_id())) {
                        // The own-user row is hidden entirely. The VISIBLE branch is needed
                        // because holders are recycled, and a holder hidden for the own user or by
                        // a failed bind would otherwise stay hidden.
                        holder.containerLayout.setVisibility(View.GONE);
                    } else {
                        holder.containerLayout.setVisibility(View.VISIBLE);
                    }


                    break;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            // A row that fails to bind is hidden, so it does not show a recycled row's data.
            if (holder.containerLayout != null)
                holder.containerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only for the last position while showLoader is on; for example with 11 items and
        // the flag set, position 10 is the loader. With the flag off the last item binds as a
        // normal row, which is why removeLoader clears the flag and removes the record together.
        return (position == attendees.size() - 1 && showLoader) ? 1 : 0;
    }

    @Override
    public AttendeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1; getItemViewType only produces those two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Inflated against the parent, like the loader row, so the row's root layout_*
                // attributes are applied.
                View viewPastEventCells = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_attendee_list, parent, false);
                viewHolder = new AttendeeViewHolder(viewPastEventCells);
                break;
            case 1:
                // Inflated against the parent with attachToRoot false, so the loader layout's root
                // layout_* attributes apply, but RecyclerView does the attaching.
                View viewBottomCell = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_loader, parent, false);
                viewHolder = new AttendeeViewHolder(viewBottomCell);
                break;
        }
        // Both row kinds share AttendeeViewHolder, whose view lookups tolerate views that are
        // missing from the loader layout.
        return (AttendeeViewHolder) viewHolder;
    }

    // Adds new list item so that loader can be added
    public void addLoader() {
        // The flag is set before the insert notification so that the bind triggered for the new
        // last position already sees type 1.
        showLoader = true;
        // The blank record only reserves the last position; none of its fields are read while it
        // is shown as the loader.
        attendees.add(new com.torritra.reponsemodels.List());
        // Notifying just the inserted index animates the new row without rebinding the rest.
        notifyItemInserted(attendees.size() - 1);
    }

    // Removes new list item so that loader can be removed
    public void removeLoader() {
        // Removes whatever record is last when the list is non-empty and that entry is non-null,
        // so it relies on addLoader having appended the placeholder at the end. The -1 check
        // covers an empty list.
        showLoader = false;
        int position = attendees.size() - 1;
        if (position != -1 && attendees.get(position) != null) {
            attendees.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Used for both normal and loader rows. Views absent from the inflated layout come back null
     * from findViewById, which is why the constructor guards each style call with a null check.
     */
    public class AttendeeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView, designationView, companyView;
        private ImageView  menuButton, bookmarkButton;
        private CircularImageView profileImage;
        private ProgressBar loadingBar;
        private RelativeLayout containerLayout;
        private View bottomView;
        private FrameLayout blockLayout;

        public AttendeeViewHolder(View itemView) {
            super(itemView);

            // As a non-static inner class, the holder writes the adapter's helper and typeface
            // fields, replacing them each time a holder is created.
            helper = new GeneralHelper(itemView.getContext());

            regularTypeface = helper.loadTypeface(AppConstants.robotoRegularFont);
            boldTypeface = helper.loadTypeface(AppConstants.robotoLightMediumFont);

            nameView = (TextView) itemView.findViewById(R.id.tvAttendeeName);
            designationView = (TextView) itemView.findViewById(R.id.tvAttendeeDesignation);
            companyView = (TextView) itemView.findViewById(R.id.tvAttendeeCompany);

            profileImage = (CircularImageView) itemView.findViewById(R.id.ivAttendeeProfile);
            menuButton = (ImageView) itemView.findViewById(R.id.ivAttendeeMenu);
            bookmarkButton = (ImageView) itemView.findViewById(R.id.ivAttendeeBookmark);

            loadingBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.linearAttendeeInfo);

            blockLayout = (FrameLayout) itemView.findViewById(R.id.rvAttendeeeBlock);

            containerLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutContainer);

            bottomView = (View) itemView.findViewById(R.id.viewBottom);

            // The bottom divider-like view, when the layout has one, is always hidden here, so a
            // bind does not need to handle it.
            if (bottomView != null)
                bottomView.setVisibility(View.GONE);

            // Applied only when the view exists, so loader rows that lack the text views do not
            // throw.
            if (nameView != null)
                nameView.setTypeface(regularTypeface);

            if (designationView != null)
                designationView.setTypeface(regularTypeface);

            if (companyView != null)
                companyView.setTypeface(regularTypeface);

        }
    }


}
