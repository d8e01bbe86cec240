/*
 * Shows attendees from a Realm list as RecyclerView rows, with an optional loader row at the end.
 * Each bind fills the name, designation, organisation and avatar, and sets the bookmark icon from
 * the stored favourite flag. It also wires taps to the profile screen and to a popup menu for
 * meeting, chat, note and business card actions, each enabled by a saved "1" setting. Bookmark
 * taps go to BookmarkClickListener, which together with BookmarkCallback reaches back into this
 * adapter's list, Realm, helper and shared request parameters. showLoading appends a placeholder
 * item and hideLoading removes the last item, so calls must pair in that order.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Parcelable;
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Attendee;

import io.realm.Realm;
import io.realm.RealmList;

/**
 * Type 0 rows are attendees and type 1 is the bottom loader, and both use AttendeeViewHolder.
 * Fields are package-private so the bookmark classes in this package can reach them.
 */
public class AttendeeListAdapter extends RecyclerView.Adapter<AttendeeListAdapter.AttendeeViewHolder> {

   /**
    * Rows are read straight from this list, and it is also edited in place. showLoading and
    * hideLoading add and remove the trailing item, and the bookmark classes set isFav on its
    * elements inside transactions on realm.
    */
   RealmList<Attendee> attendees;
    /**
     * Each AttendeeViewHolder constructor replaces this with a helper built for that row's
     * context. The bookmark classes use it for saved settings, toasts and logging.
     */
    GeneralHelper helper;
    /**
     * Set by the holder constructor; only fontRegular is applied, to the three text views.
     */
    private Typeface fontRegular, fontBold;
    Context context;
    Activity activity;
    /**
     * Default Realm taken once here; the bookmark classes begin and commit their isFav writes on
     * it.
     */
    Realm realm;

    /**
     * One request object shared by all rows; each bookmark tap overwrites user_id, user_type and
     * bookmark before posting it.
     */
    BodyParameterClass bodyParams;
    ApiClient2 apiService;
    /**
     * Public so the owning screen can see whether a loader row is pending; getItemViewType only
     * turns the last row into a loader while it is true.
     */
    public boolean isLoading = false;

    /**
     * activity supplies drawables, the content view for toasts and keyboard hiding. context is
     * used for Glide, colours and starting most screens, and both may be the same object.
     */
    public AttendeeListAdapter(Activity activity, Context c, RealmList<Attendee> attendees) {
        this.activity = activity;
        this.context = c;
        this.attendees = attendees;
        helper = new GeneralHelper(c);
        bodyParams = new BodyParameterClass(helper);
        apiService = ApiClient2.getInstance(context);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public int getItemCount() {
        // The count includes the empty Attendee that showLoading appends, so the loader row is a
        // real list position.
        return attendees.size();
    }

    @Override
    public void onBindViewHolder(AttendeeViewHolder holder, int pos) {
        try {
            // Type 1 only draws the tinted progress bar; type 0 fills every attendee view and
            // listener.
            int viewType = getItemViewType(pos);
            switch (viewType) {
                case 0:
                    String cameFrom = "AttendeeListAdapter";
                    // Final so the click listeners built below keep the values of this bind.
                    final String name, designation, organisation, profileImageThumb, profileImageOriginal;
                    final String firstname;
                    final String lastname;
                    // Trimmed parts are joined with one space and a null part is skipped, e.g.
                    // first " Ana " and last null gives "Ana". Empty strings count as present, so
                    // first "" and last "Lee" gives " Lee". With both null the name view is hidden
                    // and name becomes "", which also picks the generic placeholder below.
                    if (attendees.get(pos).getFirstName() != null && attendees.get(pos).getLastName() != null) {
                        holder.nameText.setVisibility(View.VISIBLE);
                        holder.nameText.setText(attendees.get(pos).getFirstName().trim() + " " + attendees.get(pos).getLastName().trim());
                        name = attendees.get(pos).getFirstName().trim() + " " + attendees.get(pos).getLastName().trim();
                        firstname = attendees.get(pos).getFirstName().trim();
                        lastname = attendees.get(pos).getLastName().trim();
                    } else if (attendees.get(pos).getFirstName() != null) {
                        holder.nameText.setVisibility(View.VISIBLE);
                        holder.nameText.setText(attendees.get(pos).getFirstName().trim());
                        name = attendees.get(pos).getFirstName().trim();
                        firstname = attendees.get(pos).getFirstName().trim();
                        lastname = "";
                    } else if (attendees.get(pos).getLastName() != null) {
                        holder.nameText.setVisibility(View.VISIBLE);
                        holder.nameText.setText(attendees.get(pos).getLastName().trim());
                        name = attendees.get(pos).getLastName().trim();
                        lastname = attendees.get(pos).getLastName().trim();
                        firstname = "";
                    } else {
                        name = "";
                        firstname = "";
                        lastname = "";
                        holder.nameText.setVisibility(View.GONE);
                        holder.nameText.setText("");
                    }

                    // Shown only when non-null and not empty; the trimmed value is both displayed
                    // and passed to the profile, chat and meeting screens.
                    if (attendees.get(pos).getDesignation() != null && !attendees.get(pos).getDesignation().equalsIgnoreCase("")) {
                        holder.designationText.setVisibility(View.VISIBLE);
                        holder.designationText.setText(attendees.get(pos).getDesignation().trim());
                        designation = attendees.get(pos).getDesignation().trim();
                    } else {
                        holder.designationText.setVisibility(View.GONE);
                        designation = "";
                    }

                    // Organisation follows the same rule as designation, and its trimmed value
                    // travels to the same screens.
                    if (attendees.get(pos).getOrganisationName() != null && !attendees.get(pos).getOrganisationName().equalsIgnoreCase("")) {
                        holder.companyText.setText(attendees.get(pos).getOrganisationName().trim());
                        holder.companyText.setVisibility(View.VISIBLE);
                        organisation = attendees.get(pos).getOrganisationName().trim();
                    } else {
                        holder.companyText.setVisibility(View.GONE);
                        organisation = "";
                    }
                    holder.profileImage.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
                    holder.profileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));

                    String placeHolder;
                    // A letter avatar is requested only when the trimmed name starts with a
                    // letter. Name "ana lee" passes "A" and true to getProfileImageUrl, while an
                    // empty name or one like "9 Ana" passes "" and false.
                    if (!name.trim().equals("") && GeneralHelper.isLetter("" + name.trim().charAt(0))) {
                        placeHolder = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + name.trim().charAt(0)).toUpperCase(), true);
                    } else {
                        placeHolder = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                    }

                    // The bare file names go to the chat screen, while the profile and meeting
                    // screens get full URLs built from ApiClient.baseUrl.
                    final String profileThumbName, profileOriginalName;
                    // The thumb counts only when the pictures object and its thumb name are
                    // non-null and the name is not empty; thumb "a.jpg" gives baseUrl +
                    // "profile/thumb/a.jpg".
                    boolean isProfileImageExist = attendees.get(pos).getProfilePictures() != null && attendees.get(pos).getProfilePictures().getThumb() != null;
                    if (isProfileImageExist && !attendees.get(pos).getProfilePictures().getThumb().equals("")) {
                        profileThumbName = attendees.get(pos).getProfilePictures().getThumb();
                        profileImageThumb = ApiClient.baseUrl + "profile/thumb/" + attendees.get(pos).getProfilePictures().getThumb();
                    } else {
                        profileThumbName = "";
                        profileImageThumb = "";
                    }
                    // The original picture uses the same checks under baseUrl + "profile/". Its
                    // URL goes to the profile and meeting screens; Glide here loads only the thumb
                    // and placeholder.
                    boolean isProfileImageExistOriginal = attendees.get(pos).getProfilePictures() != null && attendees.get(pos).getProfilePictures().getOrignal() != null;
                    if (isProfileImageExistOriginal && !attendees.get(pos).getProfilePictures().getOrignal().equals("")) {
                        profileOriginalName = attendees.get(pos).getProfilePictures().getOrignal();
                        profileImageOriginal = ApiClient.baseUrl + "profile/" + attendees.get(pos).getProfilePictures().getOrignal();
                    } else {
                        profileImageOriginal = "";
                        profileOriginalName = "";
                    }

                    // With a placeholder URL, Glide loads the thumb and shows the placeholder as
                    // its thumbnail until the thumb arrives. With no thumb, both requests point at
                    // the placeholder, so the avatar still shows.
                    if (!placeHolder.isEmpty()) {
                        holder.profileImage.setVisibility(View.VISIBLE);
                        RequestBuilder<Bitmap> thumbnailRequest;
                        if (!profileImageThumb.isEmpty()) {
                            thumbnailRequest = Glide.with(context)
                                    .asBitmap()
                                    .load(profileImageThumb)
                                    .thumbnail(Glide.with(context)
                                            .asBitmap().load(placeHolder));
                        } else {
                            thumbnailRequest = Glide.with(context)
                                    .asBitmap()
                                    .load(placeHolder)
                                    .thumbnail(Glide.with(context)
                                            .asBitmap().load(placeHolder));
                        }

                        thumbnailRequest.into(holder.profileImage);
                    } else {
                        // Reached only when getProfileImageUrl returned an empty string. A thumb
                        // is then loaded on its own, and with neither image the view turns
                        // INVISIBLE so the row keeps its spacing.
                        if (!profileImageThumb.isEmpty()) {

                            holder.profileImage.setVisibility(View.VISIBLE);
                            Glide.with(context)
                                    .load(profileImageThumb)
                                    .into(holder.profileImage);
                        } else {

                            if (placeHolder.isEmpty()) {
                                holder.profileImage.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    System.out.println("ProfileImage Attendee -- name  = " + name + " Place holder = " + placeHolder);

                    // Any case of "YES" reads as bookmarked; null, "No" or anything else does not.
                    // eventColor goes through Color.parseColor, which throws on a malformed
                    // string, and that exception ends the bind in the catch below.
                    if (attendees.get(pos).getIsFav() != null && attendees.get(pos).getIsFav().equalsIgnoreCase("YES")) {
                        holder.bookmarkButton.setSelected(true);
                        holder.bookmarkButton.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        holder.bookmarkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                    } else {
                        holder.bookmarkButton.setSelected(false);
                        holder.bookmarkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                        holder.bookmarkButton.setColorFilter(ContextCompat.getColor(context, R.color.unbookmark));
                    }

                    // The signed-in user's own row gets neither bookmark nor menu, whatever the
                    // saved flags say.
                    if (helper.getSavedString(AppConstants.loggedInUserId).equalsIgnoreCase(attendees.get(pos).getId())) {
                        holder.bookmarkButton.setVisibility(View.GONE);
                        holder.menuButton.setVisibility(View.GONE);
                    } else {

                        // The menu shows when any one of its four entries is enabled by a saved
                        // "1"; the bookmark button has its own flag.
                        if (helper.getSavedString("attendee_is_meeting_show").equalsIgnoreCase("1")
                                || helper.getSavedString("attendee_is_chat_show").equalsIgnoreCase("1")
                                || helper.getSavedString("attendee_is_business_card_show").equalsIgnoreCase("1")
                                || helper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                            holder.menuButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.menuButton.setVisibility(View.GONE);
                        }

                        if (helper.getSavedString("attendee_is_bookmark_show").equalsIgnoreCase("1")) {
                            holder.bookmarkButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.bookmarkButton.setVisibility(View.GONE);
                        }
                    }

                    // A row tap opens the profile with the trimmed text fields, the full original
                    // picture URL, the attendee id and this bound position.
                    holder.blockLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, AttendeeProfileActivity.class);
                            intent.putExtra("cameFrom", "attendeeList");
                            intent.putExtra("name", name);
                            intent.putExtra("designation", designation);
                            intent.putExtra("organisation", organisation);
                            intent.putExtra("profileImg", profileImageOriginal);
                            intent.putExtra("targetId", attendees.get(pos).getId());
                            intent.putExtra("position", pos);
                            context.startActivity(intent);
                        }
                    });

                    // A new listener is made on each bind so it holds this pos and holder.
                    // BookmarkCallback later uses both to store the server's answer or to restore
                    // the icon.
                    holder.bookmarkButton.setOnClickListener(new BookmarkClickListener(this,pos,holder));

                    holder.menuButton.setColorFilter(context.getResources().getColor(R.color.unbookmark));

                    // Repeats the four-flag test after the own-row branch; here it can only hide
                    // the menu, not show it.
                    if (!helper.getSavedString("attendee_is_meeting_show").equalsIgnoreCase("1")
                            && !helper.getSavedString("attendee_is_chat_show").equalsIgnoreCase("1")
                            && !helper.getSavedString("attendee_is_business_card_show").equalsIgnoreCase("1")
                            && !helper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                        holder.menuButton.setVisibility(View.GONE);
                    }

                    holder.menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh popup and menu view are built on every tap, so nothing from
                            // an earlier menu carries over.
                            helper.hideKeyboard(activity);
                            final PopupWindow popupWindow = new PopupWindow(v.getContext());
                            LayoutInflater inflater = (LayoutInflater) v.getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View menuView = inflater.inflate(R.layout.layout_pop_up_menu_attendee, null);
                            // Focusable with a background drawable lets an outside touch or the
                            // back key dismiss the popup. The transparent colour leaves the menu
                            // layout's own look.
                            popupWindow.setFocusable(true);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                            popupWindow.setContentView(menuView);

                            int[] positionXY = new int[2];
                            // getLocationInWindow fills [x, y] for the button's top-left corner;
                            // only y decides the direction.
                            holder.menuButton.getLocationInWindow(positionXY);
                            int positionY = positionXY[1];
                            System.out.println("Position Y:" + positionY);

                            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                            // The threshold is 2.2/3 of the screen height on phones and 2.4/3 on
                            // tablets. With 1920 pixels that is 2.2 * 1920 / 3 = 1408, or 2.4 *
                            // 1920 / 3 = 1536.
                            int height = (int) ((context.getResources().getBoolean(R.bool.isTablet) ? 2.4 : 2.2) * displayMetrics.heightPixels / 3);
                            System.out.println("Height:" + height);

                            // The y offset of minus (button height - 20) pulls the menu up over
                            // the button, e.g. a 60-pixel button gives -40.
                            int moveUp = holder.menuButton.getHeight() - 20;
                            int measuredHeight = popupWindow.getContentView().getMeasuredHeight();
                            System.out.println("Menu:" + measuredHeight);
                            // Near the bottom of the screen the menu opens above the button
                            if (positionY + holder.menuButton.getHeight() > height) {
                                // On a 1920-pixel phone, a button at y 1360 and 60 high reaches
                                // 1420, past 1408. The menu is then shifted up by a fixed 400
                                // pixels (300 on tablets) instead of moveUp.
                                popupWindow.showAsDropDown(holder.menuButton, 0, context.getResources().getBoolean(R.bool.isTablet) ? -300 : -400);
                                System.out.println("Open Top");
                            } else {
                                popupWindow.showAsDropDown(holder.menuButton, 0, -moveUp);
                                System.out.println("Open Bottom");
                            }

                            // Dim the window behind the popup
                            View container = (View) (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ?
                                    popupWindow.getContentView().getParent().getParent() :
                                    popupWindow.getContentView().getParent());
                            WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
                            // The content view gains these window parents only once the popup is
                            // shown, so this lookup must follow showAsDropDown. The topmost one
                            // carries the popup's WindowManager.LayoutParams.
                            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
                            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            // dimAmount runs from 0 (no dim) to 1 (fully dark), so 0.3 darkens
                            // lightly. updateViewLayout then applies the changed flags to the live
                            // popup window.
                            p.dimAmount = 0.3f;

                            wm.updateViewLayout(container, p);

                            // Each entry's visibility mirrors the same saved flag that decided
                            // whether the menu button shows.
                            LinearLayout meetLayout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuAttendeeMeet);
                            LinearLayout chatLayout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuAttendeeChat);
                            LinearLayout takeANoteLayout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuAttendeeTakeANote);
                            LinearLayout businessCardLayout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuAttendeeBusinessCard);

                            if (helper.getSavedString("attendee_is_meeting_show").equalsIgnoreCase("1")) {
                                meetLayout.setVisibility(View.VISIBLE);
                            } else {
                                meetLayout.setVisibility(View.GONE);
                            }

                            if (helper.getSavedString("attendee_is_chat_show").equalsIgnoreCase("1")) {
                                chatLayout.setVisibility(View.VISIBLE);
                            } else {
                                chatLayout.setVisibility(View.GONE);
                            }

                            if (helper.getSavedString("attendee_is_business_card_show").equalsIgnoreCase("1")) {
                                businessCardLayout.setVisibility(View.VISIBLE);
                            } else {
                                businessCardLayout.setVisibility(View.GONE);
                            }

                            if (helper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                                takeANoteLayout.setVisibility(View.VISIBLE);
                            } else {
                                takeANoteLayout.setVisibility(View.GONE);
                            }

                            // Closes the menu, then hands the attendee id to
                            // helper.requestBusinessCard; this entry makes no network or login
                            // check of its own.
                            businessCardLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();

                                    String attendeeId = attendees.get(pos).getId();

                                    helper.requestBusinessCard(
                                            activity,
                                            context,
                                            attendeeId
                                    );
                                }
                            });

                            takeANoteLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Checks run in order: network, then login, then a non-empty
                                    // id. A missing id closes the menu and does nothing else.
                                    if (NetworkUtils.isNetworkAvailable(context)) {
                                        popupWindow.dismiss();
                                        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {

                                            if (attendees.get(pos).getId() != null
                                                    && !attendees.get(pos).getId().isEmpty()) {

                                                // A fresh parameter object keeps note fields out of
                                                // the shared bodyParams used by bookmark requests.
                                                // target is the attendee id, and the trimmed first
                                                // name goes to the dialog.
                                                BodyParameterClass noteParams = new BodyParameterClass(helper);
                                                noteParams.target = attendees.get(pos).getId();
                                                noteParams.note_type = "ATTENDEE";

                                                helper.showTakeANoteDialog(
                                                        activity,
                                                        context,
                                                        noteParams, -1, firstname
                                                );
                                            }
                                        } else {
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            // FLAG_ACTIVITY_NEW_TASK lets the start work when
                                            // context is not an Activity. The extra key is
                                            // "camefrom", spelled unlike the "cameFrom" keys sent
                                            // to the other screens.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("camefrom", cameFrom);
                                            context.startActivity(intent);
                                        }
                                    } else {
                                        popupWindow.dismiss();
                                        // Toasts are anchored to the first child of the activity's
                                        // content view.
                                        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                                        ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
                                        helper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
                                    }
                                }
                            });
                            // Chat needs only network, not login. It sends the trimmed names, the
                            // attendee as a Parcelable and the bare picture file names.
                            chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NetworkUtils.isNetworkAvailable(context)) {
                                        popupWindow.dismiss();
                                        Intent intent = new Intent(context, SingleUserChatActivity.class);
                                        intent.putExtra("cameFrom", "startChatList");
                                        intent.putExtra("name", name);
                                        intent.putExtra("designation", designation);
                                        intent.putExtra("organisation", organisation);
                                        intent.putExtra("targetId", attendees.get(pos).getId());
                                        intent.putExtra("attendee", (Parcelable) attendees.get(pos));
                                        intent.putExtra("position", pos);
                                        intent.putExtra("firstname", firstname);
                                        intent.putExtra("profileImg", profileThumbName);
                                        intent.putExtra("profileImgOriginal", profileOriginalName);
                                        intent.putExtra("lastname", lastname);
                                        context.startActivity(intent);
                                    } else {
                                        popupWindow.dismiss();
                                        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                                        ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
                                        helper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
                                    }
                                }
                            });
                            meetLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NetworkUtils.isNetworkAvailable(context)) {
                                        popupWindow.dismiss();
                                        Intent intent = null;
                                        // Meetings need both a logged-in user and an existing
                                        // community; missing either leads to login or the join
                                        // popup, depending on eventId.
                                        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)
                                                && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                                            popupWindow.dismiss();
                                            intent = new Intent(context, SetMeetingActivity.class);
                                            intent.putExtra("cameFrom", "setMeeting");
                                            intent.putExtra("name", name);

                                            // Unlike the chat extras, these names are raw and
                                            // untrimmed, and a null part is left out of the
                                            // intent.
                                            if (attendees.get(pos).getFirstName() != null) {
                                                intent.putExtra("firstname", attendees.get(pos).getFirstName());
                                            }
                                            if (attendees.get(pos).getLastName() != null) {
                                                intent.putExtra("lastname", attendees.get(pos).getLastName());
                                            }

                                            intent.putExtra("designation", designation);
                                            intent.putExtra("organisation", organisation);
                                            // Both image extras carry the same full original URL.
                                            intent.putExtra("profileImg", profileImageOriginal);
                                            intent.putExtra("profileImgOriginal", profileImageOriginal);
                                            intent.putExtra("targetId", attendees.get(pos).getId());
                                            intent.putExtra("attendee", (Parcelable) attendees.get(pos));
                                            context.startActivity(intent);
                                        } else {
                                            // Only an eventId equal to AppConstants.codeFirst
                                            // sends the user to login; every other event shows the
                                            // join popup.
                                            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                                                intent = new Intent(context, LoginActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("camefrom", cameFrom);
                                                context.startActivity(intent);
                                            } else {
                                                helper.showJoinPopup(context, true);
                                            }
                                        }
                                    } else {
                                        popupWindow.dismiss();
                                        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                                        ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
                                        helper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
                                    }
                                }
                            });
                        }
                    });

                    break;
                case 1:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // SRC_IN keeps the spinner's shape and replaces its colour with the event
                    // colour.
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
                    break;

            }
        } catch (Exception e) {
            // A bind that fails partway leaves the views half filled. Clearing the three listeners
            // stops a recycled holder from acting on the attendee it showed before, and views
            // missing from the layout are skipped.
            e.printStackTrace();
            if (holder.blockLayout != null) {
                holder.blockLayout.setOnClickListener(null);
            }
            if (holder.bookmarkButton != null) {
                holder.bookmarkButton.setOnClickListener(null);
            }
            if (holder.menuButton != null) {
                holder.menuButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the loader, and only while isLoading is set. For example,
        // with 10 items and isLoading on, position 9 is type 1 and 0 to 8 are type 0.
        return position == attendees.size() - 1 && isLoading ? 1 : 0;
    }

    @Override
    public AttendeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttendeeViewHolder holder = null;
        // getItemViewType yields only 0 or 1, so one of the two cases always builds the holder.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_attendee_list, parent, false);
                holder = new AttendeeViewHolder(view);
                break;

            case 1:

                View loaderView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                holder = new AttendeeViewHolder(loaderView);
                break;
        }

        return holder;

    }

    /**
     * Serves both layouts. findViewById gives null for an id absent from the inflated layout, so
     * any field may be null, which is why the text views are checked before styling.
     */
    public class AttendeeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, designationText, companyText;
        private CircularImageView profileImage;
        private ImageView menuButton;
        ImageView bookmarkButton;
        private ProgressBar progressBar;
        private FrameLayout blockLayout;

        public AttendeeViewHolder(View r) {
            super(r);
            // Assigns the adapter's shared helper and font fields, so each holder creation
            // replaces them for the whole adapter.
            helper = new GeneralHelper(r.getContext());
            fontRegular = helper.loadTypeface(AppConstants.robotoRegularFont);
            fontBold = helper.loadTypeface(AppConstants.robotoLightMediumFont);

            nameText = r.findViewById(R.id.tvAttendeeName);
            designationText = r.findViewById(R.id.tvAttendeeDesignation);
            companyText = r.findViewById(R.id.tvAttendeeCompany);
            profileImage = r.findViewById(R.id.ivAttendeeProfile);
            menuButton = r.findViewById(R.id.ivAttendeeMenu);
            bookmarkButton = r.findViewById(R.id.ivAttendeeBookmark);

            progressBar = r.findViewById(R.id.progressBar);
            LinearLayout infoLayout = r.findViewById(R.id.linearAttendeeInfo);
            blockLayout = r.findViewById(R.id.rvAttendeeeBlock);

            if (nameText != null) {
                nameText.setTypeface(fontRegular);
            }
            if (designationText != null) {
                designationText.setTypeface(fontRegular);
            }
            if (companyText != null) {
                companyText.setTypeface(fontRegular);
            }
        }
    }

    /**
     * Appends an empty Attendee as the loader row. isLoading is set before the append, so the new
     * last position binds as type 1.
     */
    public void showLoading() {
        isLoading = true;
        attendees.add(new Attendee());
        // notifyItemInserted with the new last index lets RecyclerView add just the loader row;
        // any failure is only printed.
        try {
            if (attendees.size() > 0) {
                notifyItemInserted(attendees.size() - 1);
            } else {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the last item, assuming showLoading put it there. Calling it without a pending loader
     * removes a real attendee.
     */
    public void hideLoading() {
        try {
            // isLoading is cleared before the removal so the new last row binds as an attendee
            // again.
            isLoading = false;
            if (attendees != null && attendees.size() > 0) {
                int position = attendees.size() - 1;
                Attendee item = attendees.get(position);
                if (item != null) {
                    attendees.remove(position);
                    // notifyItemRemoved with the same index lets RecyclerView drop only that row
                    // instead of rebinding the list.
                    notifyItemRemoved(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
