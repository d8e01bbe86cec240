/*
 * Builds and runs the app's navigation drawer: a toolbar header with the user's photo and name, a
 * pager of event logos, a side menu built from server data, a powered-by footer and two "switch
 * event" rows. onCreateView inflates side_panel, tints it from colours saved through GeneralHelper
 * and wires the click handlers. refreshSideMenu later turns a StateCallResponse into DrawerItem
 * rows and logo lists and decides which switch row is visible. The host must call
 * setupDrawerToggle and setSideMenuListener before openMenuItem runs, because that method uses
 * drawerLayout, anchorView and sideMenuListener without checking them. Leaving an event resets the
 * saved session, reconnects the shared chat socket and starts a state call whose result arrives in
 * switchEventCallback.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torritra.activity.EditProfileActivityWithFragment;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SettingsActivity;
import com.torritra.activity.SwitchEventActivity;
import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.EventLoaderDialog;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.statecall.LanguageData;
import com.torritra.models.statecall.StateCallResponse;

import app.rsvp.contest.ProfileUpdateListener;
import app.rsvp.contest.SideMenuUpdateListener;
import app.rsvp.fields.LogoPagerAdapter;
import app.rsvp.fields.SideMenuAdapter;
import app.rsvp.model.DrawerItem;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer fragment that also serves as the app's SideMenuUpdateListener and ProfileUpdateListener,
 * so other screens can push new menu data, profile changes and footer settings into it.
 */
public class FragmentDrawer extends Fragment implements SideMenuUpdateListener, ProfileUpdateListener {
    /**
     * Each onCreateView sets these two static fields to the current instance, so callers reach the
     * drawer whose view was built most recently; an older instance is simply overwritten.
     */
    public static SideMenuUpdateListener sharedEventListener;
    public static ProfileUpdateListener sharedProfileListener;
    private ImageView prevLogoButton;
    private LinearLayout profileImageContainer;
    private LinearLayout sidePanelContainer;
    private LinearLayout switchEventButton;
    private LinearLayout switchEventButtonBottom;
    private RelativeLayout logoContainer;
    private ImageView settingsButton;
    private ImageView switchIcon;
    private ImageView switchIconBottom;
    /**
     * The application-wide socket taken from ChatApplication. This fragment adds and removes only
     * its own connect listener, and it disconnects and reconnects the socket during an event
     * switch.
     */
    private Socket chatSocket;
    private NestedScrollView scrollContainer;
    /**
     * A new loader is created on each confirmed event switch and dismissed by switchEventCallback;
     * it stays null until the first switch.
     */
    private EventLoaderDialog progressDialog;
    private TableRow switchEventRow;
    private TableRow switchEventRowBottom;
    private TextView eventNameSwitchText;
    private TextView eventNameSwitchTextBottom;
    private TextView switchText;
    private TextView switchTextBottom;
    private TextView eventNameChangeText;
    public Context appContext;
    private TextView eventNameChangeTextBottom;
    private View rootView;
    private LinearLayout mainDrawerContainer;
    private GeneralHelper generalHelper;
    /**
     * Copy of the saved event colour, read in onCreateView and read again on every refreshSideMenu
     * so an event switch can recolour the drawer.
     */
    private String eventColor;
    private Typeface typeface;
    private CircularImageView profileImage;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView locationText;
    private TextView eventNameText;
    private TextView eventDateText;
    private TextView poweredByText;
    private ImageView poweredByLogo;
    private View profileImageBackground;
    private View switchBackground;
    private View switchBackground2;
    private TableRow bottomLogoRow;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private SideMenuAdapter sideMenuAdapter;
    private View anchorView;
    private SideMenuListener sideMenuListener;
    private Activity hostActivity;
    private RecyclerView sideMenuRecycler;
    private ViewPager logoPager;
    private ImageView nextButton;
    /**
     * Parallel lists filled by refreshSideMenu: index i of logoImageNames pairs with index i of
     * logoUrls, which holds "" when a logo has no link. The page listener uses the size of
     * logoImageNames to detect the last page.
     */
    private final ArrayList<String> logoImageNames = new ArrayList<>();
    private final ArrayList<String> logoUrls = new ArrayList<>();
    /**
     * Both URLs are rebuilt from saved file names whenever the header is refreshed. profileUrl,
     * the full-size image, is what the profile editor receives as "profileImg".
     */
    private String profileThumbUrl = "";
    private String profileUrl = "";
    /**
     * Runs when the socket connects and announces this device to the event named by the saved
     * session, emitting a "community" message. Values are read when the listener runs, so after an
     * event switch the payload carries the reset IDs.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            System.out.println("Something with socket connected Chat Application");
            JSONObject jsonObject = new JSONObject();
            // If a put throws JSONException, the keys after it are skipped, but the partial object
            // is still emitted below.
            try {
                jsonObject.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                jsonObject.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                // device_type is a fixed constant; every other value is read from the saved
                // preferences at call time.
                jsonObject.put("device_type", AppConstants.platformAndroid);
                jsonObject.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                jsonObject.put("current_time_stamp ", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("Something with socket emit fragment drawer connect");
            // Emitting on a socket that has not yet connected is left to the socket library; this
            // listener only runs on the connect event, so the socket is up here.
            chatSocket.emit("community", jsonObject);
        }
    };
    /**
     * Sends the same session payload as a "disconnect_user" message. The event-switch handlers
     * call it directly while the socket is still connected and before the saved IDs are reset, so
     * the message names the event being left.
     */
    public Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                jsonObject.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                jsonObject.put("device_type", AppConstants.platformAndroid);
                jsonObject.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                jsonObject.put("current_time_stamp ", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("Something with socket emit fragment drawer disconnect");
            chatSocket.emit("disconnect_user", jsonObject);
            System.out.println("Something with socket disconnected Chat Application");
        }
    };
    /**
     * Receives the state call started by an event switch. On status "200" it reports the new
     * session to MainActivityWithSidePanel and, 1500 ms later, closes SwitchEventActivity and the
     * loader. Any other status only dismisses the loader, and the switching screen stays open.
     */
    private StateCallHandler.StateCallListener switchEventCallback = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String statusCode, String message, StateCallResponse data) {
            // The status code is compared as text, ignoring case, so only the string "200" counts
            // as success.
            if (statusCode.equalsIgnoreCase("200")) {
                MainActivityWithSidePanel.callbacks.onSessionChanged("YES", true, "");
                // Handler() binds to the looper of the thread that delivers the result; the
                // switching screen stays up for 1500 ms after the session change is reported.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from closing the screen or the loader is swallowed
                        // silently, so a failure here never reaches the caller.
                        try {
                            SwitchEventActivity.finishIfRunning();
                            // The isShowing check limits dismiss to a loader that is currently on
                            // screen.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 1500);


            } else {
                // On failure the loader is closed at once, with no delay and no session report.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Fills the toolbar header from the saved login state. When logged in, it loads the profile
     * thumbnail over a first-letter placeholder, shows the image views and sets the title to the
     * first and last name. When logged out, it shows the login icon and a tap-to-login title. It
     * runs at the end of onCreateView and of refreshSideMenu.
     */
    private void updateProfileHeader() {
        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
            if (generalHelper.getSavedString(AppConstants.loggedInUserProfileThumb) != null) {
                String placeholder;
                // The placeholder uses the upper-cased first letter of the first name when that
                // character is a letter; for example "maria" gives "M". A first name starting with
                // a digit or symbol, or an empty one, gets the generic placeholder.
                if (!generalHelper.getSavedString(AppConstants.loggedInUserFirstname).equals("") && GeneralHelper.isLetter("" + generalHelper.getSavedString(AppConstants.loggedInUserFirstname).charAt(0))) {
                    placeholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, ("" + generalHelper.getSavedString(AppConstants.loggedInUserFirstname).charAt(0)).toUpperCase(), true);
                } else {
                    placeholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                }

                // The thumbnail and full-size paths share the image base URL and differ only in
                // the "profile/thumb/" or "profile/" folder and the saved file name.
                profileThumbUrl = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + generalHelper.getSavedString(AppConstants.loggedInUserProfileThumb);
                profileUrl = ApiClient.IMAGE_BASE_URL + "profile/" + generalHelper.getSavedString(AppConstants.loggedInUserProfileOrg);

                generalHelper.logDebug("profile_image__path", "orignal_path = " + ApiClient.IMAGE_BASE_URL + "profile/thumb/" + generalHelper.getSavedString(AppConstants.loggedInUserProfileThumb)
                        + "  \n Place holder = " + placeholder);
                try {
                    // thumbnail() starts the placeholder request alongside the main one, so the
                    // letter image shows until the thumbnail at profileThumbUrl arrives. An
                    // IllegalArgumentException from Glide is only printed, and the views below are
                    // made visible either way.
                    Glide.with(appContext).asBitmap().load(profileThumbUrl).thumbnail(Glide.with(appContext).asBitmap()
                            .load(placeholder)).into(profileImage);
                } catch (IllegalArgumentException ex) {
                    System.out.println("Something with glide exception -- " + ex.toString());
                }

                // All three header views are made visible only when a thumbnail name is saved;
                // otherwise they keep whatever visibility they already had.
                profileImage.setVisibility(View.VISIBLE);
                profileImageBackground.setVisibility(View.VISIBLE);
                profileImageContainer.setVisibility(View.VISIBLE);
            }
            generalHelper.logDebug("profile_image__path111", "orignal_path = " + ApiClient.IMAGE_BASE_URL + "profile/thumb/" + generalHelper.getSavedString(AppConstants.loggedInUserProfileThumb));
            // The title appears only when both names are saved; for example "Ana" and "Lee" give
            // "Ana Lee". The click handlers later pass this text on as the "name" extra.
            if (generalHelper.getSavedString(AppConstants.loggedInUserFirstname) != null && generalHelper.getSavedString(AppConstants.loggedInUserLastname) != null) {
                toolbarTitle.setText(generalHelper.getSavedString(AppConstants.loggedInUserFirstname) + " " + generalHelper.getSavedString(AppConstants.loggedInUserLastname));
            } else {
                toolbarTitle.setText("");
            }
        } else {
            // When logged out, the login icon is set as the image view's background, and
            // profileImageBackground is hidden.
            profileImageContainer.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            profileImageBackground.setVisibility(View.GONE);
            profileImage.setBackgroundResource(R.drawable.login_icon);
            toolbarTitle.setText(appContext.getResources().getString(R.string.tap_here_to_login));
        }

        // settingsButton depends on the login flag alone; its click handler additionally checks
        // isUserCommunityExists.
        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates side_panel, stores the context and host activity, registers this instance in the
     * static listener fields, finds the views, applies the saved theme colours, fills the header
     * and then wires every click handler. The side menu and logo pager stay empty until
     * refreshSideMenu is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getContext();
        hostActivity = getActivity();
        setHasOptionsMenu(true);
        sharedProfileListener = this;
        // The host activity's Application must be ChatApplication, or this cast fails.
        chatSocket = ((ChatApplication) hostActivity.getApplication()).getSocket();
        sharedEventListener = this;
        generalHelper = new GeneralHelper(appContext);
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        generalHelper.loadTypeface(AppConstants.robotoLightMediumFont);
        eventColor = generalHelper.getSavedString(AppConstants.eventColor);
        generalHelper.getSavedString(AppConstants.statusBarColor);

        // Inflated with attachToRoot false; the fragment manager attaches rootView to the
        // container itself.
        rootView = inflater.inflate(R.layout.side_panel, container, false);

        sideMenuRecycler = rootView.findViewById(R.id.rvSideMenu);
        logoPager = rootView.findViewById(R.id.viewPagerLogo);
        eventNameText = rootView.findViewById(R.id.tvEventName);
        eventDateText = rootView.findViewById(R.id.tvEventDate);
        bottomLogoRow = rootView.findViewById(R.id.relBottomLogo);
        poweredByText = rootView.findViewById(R.id.tvPoweredByTorritra);
        poweredByLogo = rootView.findViewById(R.id.ivPoweredBy);
        locationText = rootView.findViewById(R.id.tvLocation);
        nextButton = rootView.findViewById(R.id.ivNext);
        profileImageContainer = rootView.findViewById(R.id.linearImageView);
        sidePanelContainer = rootView.findViewById(R.id.linearSidePanel2);
        logoContainer = rootView.findViewById(R.id.relativeLogo);
        settingsButton = rootView.findViewById(R.id.ivSettings);
        ImageView switchIcon2 = rootView.findViewById(R.id.ivSwitchEvents);
        switchIcon = rootView.findViewById(R.id.ivSwitch);
        switchIconBottom = rootView.findViewById(R.id.ivSwitchBottom);
        LinearLayout profileImageContainer2 = rootView.findViewById(R.id.linProfile);
        prevLogoButton = rootView.findViewById(R.id.ivPrevious);
        scrollContainer = rootView.findViewById(R.id.nestedScroll);
        mainDrawerContainer = rootView.findViewById(R.id.linMainDrawer);
        logoContainer = rootView.findViewById(R.id.relativeLogo);
        eventNameChangeText = rootView.findViewById(R.id.tvEventNameChange);
        eventNameChangeTextBottom = rootView.findViewById(R.id.tvEventNameChangeBottom);
        switchBackground = rootView.findViewById(R.id.viewSwitchBottom);
        switchBackground2 = rootView.findViewById(R.id.viewSwitchBottom2);


        // Each saved theme colour is applied only when it is non-empty and at least seven
        // characters long, the length of a "#RRGGBB" value such as "#1d4956". Otherwise the
        // layout's own colour stays.
        if (generalHelper.getSavedString("side_pannel_bg_color") != null && !generalHelper.getSavedString("side_pannel_bg_color").isEmpty()) {
            if (generalHelper.getSavedString("side_pannel_bg_color").length() >= 7) {
                mainDrawerContainer.setBackgroundColor(Color.parseColor(generalHelper.getSavedString("side_pannel_bg_color")));
            }
        }

        // Same rule for the logo panel's background.
        if (generalHelper.getSavedString("logo_pannel_bg_color") != null && !generalHelper.getSavedString("logo_pannel_bg_color").isEmpty()) {
            if (generalHelper.getSavedString("logo_pannel_bg_color").length() >= 7) {
                logoContainer.setBackgroundColor(Color.parseColor(generalHelper.getSavedString("logo_pannel_bg_color")));
            }
        }

        // The navigation colour tints both logo arrows, so the previous and next buttons always
        // match.
        if (generalHelper.getSavedString("navigation_icon_color") != null && !generalHelper.getSavedString("navigation_icon_color").isEmpty()) {
            if (generalHelper.getSavedString("navigation_icon_color").length() >= 7) {
                prevLogoButton.setColorFilter(Color.parseColor(generalHelper.getSavedString("navigation_icon_color")));
                nextButton.setColorFilter(Color.parseColor(generalHelper.getSavedString("navigation_icon_color")));
            }
        }


        // The cast requires the layout to give viewSwitchBottom a shape (GradientDrawable)
        // background; setColor then changes that shape's fill.
        GradientDrawable shapeDrawable1 = (GradientDrawable) switchBackground.getBackground();

        if (eventColor != null && !eventColor.equalsIgnoreCase("")) {
            if (eventColor.length() >= 7) {
                shapeDrawable1.setColor(Color.parseColor(eventColor));
            }
        }

        // viewSwitchBottom2 must also have a shape background, and it takes the same event colour.
        GradientDrawable shapeDrawable2 = (GradientDrawable) switchBackground2.getBackground();

        if (eventColor != null && !eventColor.equalsIgnoreCase("")) {
            shapeDrawable2.setColor(Color.parseColor(eventColor));
        }

        eventNameSwitchText = rootView.findViewById(R.id.tvEventNameSwitch);
        eventNameSwitchTextBottom = rootView.findViewById(R.id.tvEventNameSwitchBottom);
        switchText = rootView.findViewById(R.id.tvSwitch);
        switchTextBottom = rootView.findViewById(R.id.tvSwitchBottom);
        switchBackground = rootView.findViewById(R.id.viewSwitchBottom);
        switchBackground2 = rootView.findViewById(R.id.viewSwitchBottom2);
        switchEventButton = rootView.findViewById(R.id.linearSwitchEvent);
        switchEventButtonBottom = rootView.findViewById(R.id.linearSwitchEventBottom);
        LinearLayout switchEventLayout = rootView.findViewById(R.id.linearSwitch);
        LinearLayout switchEventLayoutBottom = rootView.findViewById(R.id.linearSwitchBottom);
        switchEventRow = rootView.findViewById(R.id.tableSwitchEvent);
        switchEventRowBottom = rootView.findViewById(R.id.tableSwitchEventBottom);

        // This is the visibility before any menu data arrives. When the saved eventId equals
        // AppConstants.codeFirst, both switch rows are hidden. Otherwise the bottom row is shown
        // and the top row keeps its layout visibility. refreshSideMenu makes the final choice.
        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
            switchEventRow.setVisibility(View.GONE);
            switchEventRowBottom.setVisibility(View.GONE);
        } else {
            switchEventRowBottom.setVisibility(View.VISIBLE);
        }

        // The footer shows only when IS_POWERED_BY is "1" and a powered-by image URL is saved.
        // Every other case hides the row, the text and the logo together. refreshPoweredBy repeats
        // this check for later changes.
        if (generalHelper.getSavedString(AppConstants.IS_POWERED_BY).equalsIgnoreCase("1")) {

            String url = generalHelper.getSavedString(AppConstants.POWERED_BY_IMAGE);

            if (url == null || url.isEmpty()) {
                bottomLogoRow.setVisibility(View.GONE);
                poweredByText.setVisibility(View.GONE);
                poweredByLogo.setVisibility(View.GONE);
            } else {
                bottomLogoRow.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);
                poweredByLogo.setVisibility(View.VISIBLE);
                // Glide loads the saved image into the footer logo asynchronously; the views are
                // already visible while it loads.
                Glide.with(appContext).asBitmap().load(url).into(poweredByLogo);
            }
        } else {
            poweredByText.setVisibility(View.GONE);
            bottomLogoRow.setVisibility(View.GONE);
            poweredByLogo.setVisibility(View.GONE);
        }

        // The footer colour, under the same seven-character rule, tints both the logo and the
        // "powered by" text.
        if (generalHelper.getSavedString("powered_by_logo_color") != null && !generalHelper.getSavedString("powered_by_logo_color").isEmpty()) {
            if (generalHelper.getSavedString("powered_by_logo_color").length() >= 7) {
                poweredByLogo.setColorFilter(Color.parseColor(generalHelper.getSavedString("powered_by_logo_color")));
                poweredByText.setTextColor(Color.parseColor(generalHelper.getSavedString("powered_by_logo_color")));
            }
        }

        // SRC_IN keeps each drawable's shape and alpha but paints it white. getCompoundDrawables
        // returns four slots, with null for sides that have no drawable, hence the null check.
        for (Drawable drawable : locationText.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(appContext.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            }
        }

        // The toolbar is coloured whenever eventColor is non-empty, with no length check.
        toolbar = rootView.findViewById(R.id.toolbar);
        if (eventColor != null && !eventColor.equalsIgnoreCase("")) {
            toolbar.setBackgroundColor(Color.parseColor(eventColor));
        }

        profileImage = rootView.findViewById(R.id.toolbar_image);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        profileImageBackground = rootView.findViewById(R.id.viewImgBkg);

        // These steps repeat the switch shapes' colour from above and add the text and icon
        // colours; refreshSideMenu applies the same set again whenever eventColor changes.
        Resources res = appContext.getResources();
        switchText.setText(res.getString(R.string.switch_title));
        if (eventColor != null && !eventColor.equalsIgnoreCase("")) {
            switchText.setTextColor(Color.parseColor(eventColor));
            switchTextBottom.setTextColor(Color.parseColor(eventColor));
            switchIcon.setColorFilter(Color.parseColor(eventColor));
            switchIconBottom.setColorFilter(Color.parseColor(eventColor));
            GradientDrawable shapeDrawable = (GradientDrawable) switchBackground.getBackground();
            shapeDrawable.setColor(Color.parseColor(eventColor));
            GradientDrawable shapeDrawable3 = (GradientDrawable) switchBackground2.getBackground();
            shapeDrawable3.setColor(Color.parseColor(eventColor));
        }
        // This call must come after profileImage, toolbarTitle and profileImageBackground are
        // found just above, because it writes to all three.
        updateProfileHeader();


        ((AppCompatActivity) hostActivity).setSupportActionBar(toolbar);
        // Only the listed text views get the regular font; eventNameSwitchText and the two change
        // labels keep the layout's font.
        toolbarTitle.setTypeface(typeface);
        eventNameText.setTypeface(typeface);
        locationText.setTypeface(typeface);
        eventDateText.setTypeface(typeface);
        eventNameSwitchTextBottom.setTypeface(typeface);
        switchText.setTypeface(typeface);
        switchTextBottom.setTypeface(typeface);



        // The listener does nothing; setting it only makes the image clickable.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                }
            }
        });

        // ViewPager clamps the target page into range, so pressing past either end does nothing.
        // The arrows themselves are updated by onPageSelected.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logoPager != null) {
                    logoPager.setCurrentItem(logoPager.getCurrentItem() + 1, true);
                }
            }
        });

        prevLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logoPager != null) {
                    logoPager.setCurrentItem(logoPager.getCurrentItem() - 1, true);
                }
            }
        });

        // Shows only the arrows that can still move: page 0 shows only next, the last page shows
        // only previous, and middle pages show both. With three logos, page 1 shows both arrows
        // and page 2 hides next.
        logoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    nextButton.setVisibility(View.VISIBLE);
                    prevLogoButton.setVisibility(View.GONE);
                } else if (position == (logoImageNames.size() - 1)) {
                    nextButton.setVisibility(View.GONE);
                    prevLogoButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    prevLogoButton.setVisibility(View.VISIBLE);
                }
            }
        });


        // Routes a header tap. A logged-in user with a community opens the profile editor.
        // Otherwise, outside the AppConstants.codeFirst event the join popup appears and nothing
        // else starts; inside it the drawer is closed and the login screen opens.
        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Both flags must be true. A logged-in user whose isUserCommunityExists flag is
                // false is treated like a logged-out one.
                if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                    intent = new Intent(appContext, EditProfileActivityWithFragment.class);
                    intent.putExtra("cameFrom", "FragmentDrawer");
                    // "name" comes from the title text set by updateProfileHeader and "profileImg"
                    // from profileUrl, so the header must have been filled before the tap.
                    intent.putExtra("designation", generalHelper.getSavedString(AppConstants.KEY_DESIGNATION));
                    intent.putExtra("name", "" + toolbarTitle.getText().toString());
                    intent.putExtra("profileImg", profileUrl);
                    intent.putExtra("targetId", generalHelper.getSavedString(AppConstants.loggedInUserId));
                } else {
                    // The early return skips startActivity, since no intent has been built on this
                    // path.
                    if (!generalHelper.getSavedString(AppConstants.eventId)
                            .equalsIgnoreCase(AppConstants.codeFirst)) {
                        generalHelper.showJoinPopup(hostActivity, true);
                        return;
                    } else {
                        // Below API 17 the drawer is not closed here, because the layout-direction
                        // check is made only from that level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // The drawer sits on the right in RTL layouts
                            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                                // The drawer is closed only if it is open on that side;
                                // MainActivityWithSidePanel.drawerLayout may be null, hence the
                                // check.
                                if (MainActivityWithSidePanel.drawerLayout != null && MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
                                }
                            } else {
                                if (MainActivityWithSidePanel.drawerLayout != null && MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
                                }
                            }
                        }

                        // The login screen is started as a new task, using the host activity as
                        // context.
                        intent = new Intent(hostActivity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                startActivity(intent);
            }
        });

        // Same routing as the title tap, applied to taps on the profile image container.
        profileImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Same two-flag rule as the title: the editor opens only when both the login flag
                // and the community flag are set.
                if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                    intent = new Intent(appContext, EditProfileActivityWithFragment.class);
                    intent.putExtra("cameFrom", "FragmentDrawer");
                    intent.putExtra("designation", generalHelper.getSavedString(AppConstants.KEY_DESIGNATION));
                    intent.putExtra("name", "" + toolbarTitle.getText().toString());
                    intent.putExtra("profileImg", profileUrl);
                    intent.putExtra("targetId", generalHelper.getSavedString(AppConstants.loggedInUserId));
                } else {
                    // Outside the codeFirst event the join popup replaces every other action, and
                    // the drawer stays open.
                    if (!generalHelper.getSavedString(AppConstants.eventId)
                            .equalsIgnoreCase(AppConstants.codeFirst)) {
                        generalHelper.showJoinPopup(hostActivity, true);
                        return;
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                                if (MainActivityWithSidePanel.drawerLayout != null && MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
                                }
                            } else {
                                if (MainActivityWithSidePanel.drawerLayout != null && MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
                                }
                            }
                        }

                        // Inside the codeFirst event the login screen starts after the drawer
                        // close above.
                        intent = new Intent(hostActivity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                startActivity(intent);
            }
        });

        // Settings opens only for a logged-in user with a community. Otherwise the codeFirst event
        // goes to the login screen and any other event shows the join popup, like the header taps,
        // but the drawer is not closed first.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                    startActivity(new Intent(appContext, SettingsActivity.class));
                } else {
                    if (generalHelper.getSavedString(AppConstants.eventId)
                            .equalsIgnoreCase(AppConstants.codeFirst)) {
                        Intent intent = new Intent(appContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // This handler passes appContext to showJoinPopup, while the header taps
                        // pass hostActivity.
                        generalHelper.showJoinPopup(appContext, true);
                    }
                }
            }
        });

        // Offers to leave the current event. When offline, only a toast appears. When the saved
        // event is already AppConstants.codeFirst, nothing happens. Otherwise the drawer closes
        // and a confirmation dialog appears.
        switchEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so no dialog is shown while offline.
                if (NetworkUtils.isNetworkAvailable(appContext)) {
                    if (!generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                                if (MainActivityWithSidePanel.drawerLayout != null && MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
                                }
                            } else {
                                if (MainActivityWithSidePanel.drawerLayout != null && MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
                                }
                            }
                        }
                        String msg;
                        // The message depends only on AppConstants.codeSecond, not on the event being
                        // left.
                        if (AppConstants.codeSecond.equalsIgnoreCase("119952")) {
                            msg = appContext.getResources().getString(R.string.exit_event_msg);
                        } else {
                            msg = appContext.getResources().getString(R.string.switch_event_msg);
                        }

                        // Because setCancelable is false, only the yes and no buttons can close
                        // the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                        builder.setTitle(appContext.getResources().getString(R.string.close_app_alert_title));
                        builder.setMessage(msg)
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int int_id) {
                                                // The "disconnect" steps run only when
                                                // chatSocket.connected() is true. The session reset below
                                                // runs either way.
                                                if (chatSocket.connected()) {
                                                    // Removing the "disconnect" registration first keeps
                                                    // disconnect() below from running disconnectListener
                                                    // a second time if it is registered there. Calling
                                                    // the listener directly sends "disconnect_user"
                                                    // while the socket is still up and while the saved
                                                    // IDs still name the event being left.
                                                    chatSocket.off("disconnect", disconnectListener);
                                                    disconnectListener.call();
                                                    chatSocket.disconnect();
                                                }
                                                // From here the saved session is reset to
                                                // AppConstants.codeFirst, codeSecond and secretHash;
                                                // connectListener and the state call below read
                                                // these new values.
                                                generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                                                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                                generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);
                                                // An empty default colour is replaced with
                                                // "#1d4956" before it is copied to eventColor.
                                                if (generalHelper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("")) {
                                                    generalHelper.saveString(AppConstants.eventColorMain, "#1d4956");
                                                }
                                                generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                                                // statusBarColor is copied from statusBarMain with
                                                // no fallback. Setting isUserCommunityExists lets a
                                                // logged-in user's header tap open the profile
                                                // editor again.
                                                generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));
                                                generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
                                                // When language data is saved, it is written to the
                                                // four selection keys and applied to the host
                                                // activity; with none, the current language stays.
                                                LanguageData languageData = generalHelper.getLanguageData();
                                                if (languageData != null) {
                                                    generalHelper.saveString("selected_language", languageData.getLanguage());
                                                    generalHelper.saveString("selected_language_code", languageData.getLanguage_code());
                                                    generalHelper.saveString("base_language", languageData.getBase_language());
                                                    generalHelper.saveString("base_language_code", languageData.getBase_language_code());
                                                    LocaleHelper.applySavedLanguage(hostActivity);
                                                }
                                                // Calling off before on leaves exactly one copy of
                                                // connectListener registered, however many switches
                                                // run. Its payload on the next connect names the
                                                // reset event.
                                                chatSocket.off("connect", connectListener);
                                                chatSocket.on("connect", connectListener);
                                                chatSocket.connect();

                                                // Logs the default colour, which the step above
                                                // guarantees is non-empty.
                                                System.out.println("Something with main event color -- " + generalHelper.getSavedString(AppConstants.eventColorMain));

                                                // The loader is built from the reset organizer and
                                                // event IDs and the main event logo and colour, made
                                                // fullscreen and non-cancelable. In this code only
                                                // switchEventCallback dismisses it.
                                                progressDialog = new EventLoaderDialog(appContext, false, true, generalHelper.getSavedString(AppConstants.organizerId), generalHelper.getSavedString(AppConstants.eventId), generalHelper.getSavedString(AppConstants.eventLogoMain), generalHelper.getSavedString(AppConstants.eventColorMain));
                                                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                                progressDialog.setCancelable(false);

                                                // The switching screen starts before the state call,
                                                // so it is already open when switchEventCallback
                                                // closes it after a success.
                                                Intent intent = new Intent(appContext, SwitchEventActivity.class);
                                                // eventColor is already the copy of
                                                // eventColorMain made above, so the switch
                                                // screen starts in the default event's colour.
                                                intent.putExtra("eventColor", generalHelper.getSavedString(AppConstants.eventColor));
                                                appContext.startActivity(intent);

                                                // StateCallHandler receives the saved eventId as it
                                                // stands after the reset above, so the state call
                                                // loads the default event. Its result comes back
                                                // through switchEventCallback, which dismisses the
                                                // loader.
                                                new StateCallHandler(hostActivity, "MainActivityWithSidePanel", false, switchEventCallback, generalHelper.getSavedString(AppConstants.eventId));
                                                // The confirmation dialog closes after the switch
                                                // has been started; the rest of the work continues
                                                // in the callback.
                                                dialog.cancel();
                                            }
                                        })
                                .setNegativeButton(getResources().getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int int_id) {
                                                dialog.cancel();
                                            }
                                        });
                        // getButton returns the buttons only after the dialog is shown, so the
                        // colours are set after show(). They use the saved event colour, which at
                        // this point still names the current event.
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    }
                } else {
                    // Offline, showToast gets a null first argument and the internet-error text.
                    generalHelper.showToast(null, appContext.getResources().getString(R.string.internet_err));
                }
            }
        });

        // Same flow as switchEventButton, for the bottom row. Both handlers share progressDialog,
        // connectListener and switchEventCallback, so a switch started from either row ends the
        // same way.
        switchEventButtonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(appContext)) {
                    if (!generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                                if (MainActivityWithSidePanel.drawerLayout != null && MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
                                }
                            } else {
                                if (MainActivityWithSidePanel.drawerLayout != null && MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
                                }
                            }
                        }

                        String msg;
                        if (AppConstants.codeSecond.equalsIgnoreCase("119952")) {
                            msg = appContext.getResources().getString(R.string.exit_event_msg);
                        } else {
                            msg = appContext.getResources().getString(R.string.switch_event_msg);
                        }


                        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                        builder.setTitle(appContext.getResources().getString(R.string.close_app_alert_title));
                        builder.setMessage(msg)
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int int_id) {
                                                // Same order as the top handler: the old event's
                                                // "disconnect_user" message goes out before the
                                                // saved IDs are reset below.
                                                if (chatSocket.connected()) {
                                                    chatSocket.off("disconnect", disconnectListener);
                                                    disconnectListener.call();
                                                    chatSocket.disconnect();
                                                }
                                                generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                                                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                                generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);
                                                // An empty default colour gets the same fallback as
                                                // in the top handler.
                                                if (generalHelper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("")) {
                                                    generalHelper.saveString(AppConstants.eventColorMain, "#1d4956");
                                                }
                                                // As above, eventColor takes the default colour,
                                                // which may just have been given its fallback value.
                                                generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                                                generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));
                                                generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);

                                                LanguageData languageData = generalHelper.getLanguageData();
                                                if (languageData != null) {
                                                    generalHelper.saveString("selected_language", languageData.getLanguage());
                                                    generalHelper.saveString("selected_language_code", languageData.getLanguage_code());
                                                    generalHelper.saveString("base_language", languageData.getBase_language());
                                                    generalHelper.saveString("base_language_code", languageData.getBase_language_code());
                                                    LocaleHelper.applySavedLanguage(hostActivity);
                                                }
                                                // Re-registering connectListener with off and on
                                                // keeps a single copy, as in the top handler.
                                                chatSocket.off("connect", connectListener);
                                                chatSocket.on("connect", connectListener);
                                                chatSocket.connect();

                                                System.out.println("Something with main event color -- " + generalHelper.getSavedString(AppConstants.eventColorMain));

                                                // The same fullscreen, non-cancelable loader for the
                                                // reset event.
                                                progressDialog = new EventLoaderDialog(appContext, false, true, generalHelper.getSavedString(AppConstants.organizerId), generalHelper.getSavedString(AppConstants.eventId), generalHelper.getSavedString(AppConstants.eventLogoMain), generalHelper.getSavedString(AppConstants.eventColorMain));
                                                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                                progressDialog.setCancelable(false);

                                                Intent intent = new Intent(appContext, SwitchEventActivity.class);
                                                intent.putExtra("eventColor", generalHelper.getSavedString(AppConstants.eventColor));
                                                appContext.startActivity(intent);

                                                // The state call again uses the reset eventId and
                                                // reports to switchEventCallback.
                                                new StateCallHandler(hostActivity, "MainActivityWithSidePanel", false, switchEventCallback, generalHelper.getSavedString(AppConstants.eventId));
                                                dialog.cancel();
                                            }
                                        })
                                .setNegativeButton(getResources().getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int int_id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                        // The buttons are coloured after show(), when they exist, using the
                        // current event colour.
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));


                    }
                } else {
                    generalHelper.showToast(null, appContext.getResources().getString(R.string.internet_err));
                }
            }
        });


        return rootView;
    }

    /**
     * Connects this drawer to the host's DrawerLayout and toolbar. drawerFragment is the id of the
     * view that holds this fragment; it is stored as anchorView so openMenuItem can close that
     * drawer. This must be called before any menu item is opened.
     */
    public void setupDrawerToggle(int drawerFragment, DrawerLayout drawer,
                                  final Toolbar toolbar) {
        anchorView = hostActivity.findViewById(drawerFragment);
        drawerLayout = drawer;
        // Opening or closing the drawer invalidates the options menu, which runs
        // onCreateOptionsMenu again.
        drawerToggle = new ActionBarDrawerToggle(hostActivity, drawer,
                toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View side) {
                super.onDrawerClosed(side);
                hostActivity.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View side, float slideOffset) {
                super.onDrawerSlide(side, slideOffset);
                // Fades the toolbar as the drawer slides: slideOffset 0 gives alpha 1, half open
                // (0.5) gives 0.75, and fully open gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }

            @Override
            public void onDrawerOpened(View side) {
                super.onDrawerOpened(side);
                hostActivity.invalidateOptionsMenu();
            }
        };

        // setDrawerListener replaces any listener set earlier on this DrawerLayout.
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the DrawerLayout's pending layout, when the toggle
        // icon can read the drawer's actual open state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

    }

    /**
     * Clears the menu passed to this fragment, removing items placed there before this call, so
     * the toolbar shows no option items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Implemented by the host to act on a chosen entry; openMenuItem calls it after a short delay.
     */
    public interface SideMenuListener {
        public void onMenuItemSelected(DrawerItem curDrawerItem);
    }

    /**
     * Must be called before any item is opened, because openMenuItem calls sideMenuListener
     * without a null check.
     */
    public void setSideMenuListener(SideMenuListener listener) {
        this.sideMenuListener = listener;
    }

    /**
     * Rebuilds the drawer from a state-call response. It reapplies the saved event colour, refills
     * the logo lists, sets the event name texts, converts each side-menu entry and its headers
     * into DrawerItem objects, installs new adapters and picks the visible switch row. data must
     * not be null, because its status is read first.
     */
    public void refreshSideMenu(StateCallResponse data) {
        if (generalHelper != null) {
            // eventColor is read again so a colour saved by an event switch reaches the toolbar
            // and switch views.
            eventColor = generalHelper.getSavedString(AppConstants.eventColor);
            generalHelper.getSavedString(AppConstants.statusBarColor);
        }

        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.parseColor(eventColor));
        }
        if (switchText != null) {
            switchText.setTextColor(Color.parseColor(eventColor));
        }

        if (switchTextBottom != null) {
            switchTextBottom.setTextColor(Color.parseColor(eventColor));
        }

        if (switchIcon != null) {
            switchIcon.setColorFilter(Color.parseColor(eventColor));
        }

        if (switchIconBottom != null) {
            switchIconBottom.setColorFilter(Color.parseColor(eventColor));
        }

        // The switch shapes must have GradientDrawable backgrounds, as in onCreateView; their fill
        // follows the new colour.
        if (switchBackground != null) {
            GradientDrawable shapeDrawable = (GradientDrawable) switchBackground.getBackground();
            shapeDrawable.setColor(Color.parseColor(eventColor));
        }

        if (switchBackground2 != null) {
            GradientDrawable shapeDrawable3 = (GradientDrawable) switchBackground2.getBackground();
            shapeDrawable3.setColor(Color.parseColor(eventColor));
        }


        System.out.println("Something with  fragment drawer data - " + data.getStatus());

        // Collects the top-level entries in server order; the adapter receives this list.
        List<DrawerItem> menusArray = new ArrayList<>();

        if (generalHelper != null) {
            eventColor = generalHelper.getSavedString(AppConstants.eventColor);
            generalHelper.getSavedString(AppConstants.statusBarColor);
        }

        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.parseColor(eventColor));
        }

        if (data != null) {
            if (data.getData() != null) {
                if (data.getData().getEventLogo() != null) {
                    // Both lists are cleared together and grow together below, so they stay the
                    // same length. Entries that are null or have no file name are skipped, and a
                    // missing or empty link becomes "". For [{a.png, link1}, {no file}, {b.png, no
                    // link}], the lists become [a.png, b.png] and [link1, ""].
                    logoImageNames.clear();
                    logoUrls.clear();

                    for (int pos = 0; pos < data.getData().getEventLogo().size(); pos++) {
                        if (data.getData().getEventLogo().get(pos) != null && data.getData().getEventLogo().get(pos).getImgFileName() != null) {
                            if (data.getData().getEventLogo().get(pos).getImgFileName() != null) {
                                logoImageNames.add(data.getData().getEventLogo().get(pos).getImgFileName());
                            }

                            if (data.getData().getEventLogo().get(pos).getLogoUrl() != null && !data.getData().getEventLogo().get(pos).getLogoUrl().isEmpty()) {
                                logoUrls.add(data.getData().getEventLogo().get(pos).getLogoUrl());
                            } else {
                                logoUrls.add("");
                            }

                        }
                    }
                }

                // The event name goes to the top and bottom switch rows here and to both change
                // labels below.
                if (data.getData().getEventSetting() != null && data.getData().getEventSetting().getName() != null) {
                    eventNameSwitchText.setText(data.getData().getEventSetting().getName());
                    eventNameSwitchTextBottom.setText(data.getData().getEventSetting().getName());
                }
            }

        }
        if (data.getData() != null) {

            if (data.getData().getEventSetting() != null && data.getData().getEventSetting().getName() != null) {
                eventNameChangeText.setText(data.getData().getEventSetting().getName());
                eventNameChangeTextBottom.setText(data.getData().getEventSetting().getName());
            }
            // Each side-menu entry becomes one DrawerItem. getMemberGroups() is iterated for every
            // entry, so it must be non-null whenever side-menu data is present.
            if (data.getData().getSideMenu() != null) {
                for (int i = 0; i < data.getData().getSideMenu().size(); i++) {
                    DrawerItem curDrawerItem = new DrawerItem();
                    curDrawerItem.setName(data.getData().getSideMenu().get(i).getName());
                    curDrawerItem.setIsInAppBrowser(data.getData().getSideMenu().get(i).getIsInAppBrowser());
                    curDrawerItem.setIconName(data.getData().getSideMenu().get(i).getIconName());
                    curDrawerItem.setId(data.getData().getSideMenu().get(i).getId());
                    // Takes the group ids of the first member group whose sidebar id matches the
                    // entry id, ignoring case; later matches are skipped by the break. With groups
                    // [{sidebar "7", ids A}, {sidebar "7", ids B}], entry "7" gets A. With no
                    // match, the group ids are left unset.
                    for (int groupPos = 0; groupPos < data.getData().getMemberGroups().size(); groupPos++) {
                        if (data.getData().getMemberGroups().get(groupPos).getSidebarId().equalsIgnoreCase(data.getData().getSideMenu().get(i).getId())) {
                            curDrawerItem.setGroupIds(data.getData().getMemberGroups().get(groupPos).getGroupId());
                            break;
                        }
                    }
                    curDrawerItem.setIsTorritraLink(data.getData().getSideMenu().get(i).getIs_torritra_link());
                    curDrawerItem.setIsShowOnlyLoggedInUsers(data.getData().getSideMenu().get(i).getIsShowOnlyLoggedInUsers());
                    curDrawerItem.setAppMainTypeId(data.getData().getSideMenu().get(i).getAppMainTypeId());
                    // Missing fields get fixed defaults: position "0", isShow "1" and "" for the
                    // text fields. appThemeSettings is left unset when missing, while
                    // customWeblinkTypeId, isTorritraLink, isShowOnlyLoggedInUsers and
                    // appMainTypeId are copied as they arrive.
                    if (data.getData().getSideMenu().get(i).getPosition() != null) {
                        curDrawerItem.setPosition(data.getData().getSideMenu().get(i).getPosition());
                    } else {
                        curDrawerItem.setPosition("0");
                    }
                    if (data.getData().getSideMenu().get(i).getAppDefaultSectionId() != null) {
                        curDrawerItem.setAppDefaultSectionId(data.getData().getSideMenu().get(i).getAppDefaultSectionId());
                    } else {
                        curDrawerItem.setAppDefaultSectionId("");
                    }

                    if (data.getData().getSideMenu().get(i).getAppThemeSettings() != null) {
                        curDrawerItem.setAppThemeSettings(data.getData().getSideMenu().get(i).getAppThemeSettings());
                    }

                    if (data.getData().getSideMenu().get(i).getCustomSectionTypeId() != null) {
                        curDrawerItem.setCustomSectionTypeId(data.getData().getSideMenu().get(i).getCustomSectionTypeId());
                    } else {
                        curDrawerItem.setCustomSectionTypeId("");
                    }


                    if (data.getData().getSideMenu().get(i).getCustomSectionId() != null) {
                        curDrawerItem.setCustomSectionId(data.getData().getSideMenu().get(i).getCustomSectionId());
                    } else {
                        curDrawerItem.setCustomSectionId("");
                    }

                    if (data.getData().getSideMenu().get(i).getSettings() != null) {
                        curDrawerItem.setSettings(data.getData().getSideMenu().get(i).getSettings());
                    } else {
                        curDrawerItem.setSettings("");
                    }

                    if (data.getData().getSideMenu().get(i).getAppWidgetId() != null) {
                        curDrawerItem.setAppWidgetId(data.getData().getSideMenu().get(i).getAppWidgetId());
                    } else {
                        curDrawerItem.setAppWidgetId("");
                    }

                    if (data.getData().getSideMenu().get(i).getAppWidgetId() != null) {
                        curDrawerItem.setAppWidgetId(data.getData().getSideMenu().get(i).getAppWidgetId());
                    } else {
                        curDrawerItem.setAppWidgetId("");
                    }

                    data.getData().getSideMenu().get(i).getCustomWeblinkTypeId();

                    curDrawerItem.setCustomWeblinkTypeId(data.getData().getSideMenu().get(i).getCustomWeblinkTypeId());

                    // An entry with no isShow value defaults to "1", the same value a server-sent
                    // "1" gives.
                    if (data.getData().getSideMenu().get(i).getIsShow() != null) {
                        curDrawerItem.setIsShow(data.getData().getSideMenu().get(i).getIsShow());
                    } else {
                        curDrawerItem.setIsShow("1");
                    }

                    if (data.getData().getSideMenu().get(i).getUrl() != null) {
                        curDrawerItem.setUrl(data.getData().getSideMenu().get(i).getUrl());
                    } else {
                        curDrawerItem.setUrl("");
                    }

                    if (data.getData().getSideMenu().get(i).getIsLogin() != null) {
                        curDrawerItem.setIsLogin(data.getData().getSideMenu().get(i).getIsLogin());
                    } else {
                        curDrawerItem.setIsLogin("");
                    }

                    if (data.getData().getSideMenu().get(i).getWidgetType() != null) {
                        curDrawerItem.setWidgetType(data.getData().getSideMenu().get(i).getWidgetType());
                    } else {
                        curDrawerItem.setWidgetType("");
                    }

                    if (data.getData().getSideMenu().get(i).getWidgetName() != null) {
                        curDrawerItem.setWidgetName(data.getData().getSideMenu().get(i).getWidgetName());
                    } else {
                        curDrawerItem.setWidgetName("");
                    }

                    if (data.getData().getSideMenu().get(i).getWidgetDesc() != null) {
                        curDrawerItem.setWidgetDesc(data.getData().getSideMenu().get(i).getWidgetDesc());
                    } else {
                        curDrawerItem.setWidgetDesc("");
                    }

                    if (data.getData().getSideMenu().get(i).getWidgetIconId() != null) {
                        curDrawerItem.setWidgetIconId(data.getData().getSideMenu().get(i).getWidgetIconId());
                    } else {
                        curDrawerItem.setWidgetIconId("");
                    }

                    if (data.getData().getSideMenu().get(i).getWidgetIconName() != null) {
                        curDrawerItem.setWidgetIconName(data.getData().getSideMenu().get(i).getWidgetIconName());
                    } else {
                        curDrawerItem.setWidgetIconName("");
                    }

                    // Headers are nested entries built with the same defaults and matched to
                    // member groups the same way. setHeaders runs only when the server sends a
                    // header list, so an entry without one keeps the DrawerItem default.
                    if (data.getData().getSideMenu().get(i).getHeaders() != null) {
                        ArrayList<DrawerItem> headerList = new ArrayList<>();
                        for (int pos = 0; pos < data.getData().getSideMenu().get(i).getHeaders().size(); pos++) {

                            DrawerItem item1 = new DrawerItem();
                            item1.setName(data.getData().getSideMenu().get(i).getHeaders().get(pos).getName());
                            item1.setIsInAppBrowser(data.getData().getSideMenu().get(i).getHeaders().get(pos).getIsInAppBrowser());
                            item1.setIconName(data.getData().getSideMenu().get(i).getHeaders().get(pos).getIconName());
                            item1.setId(data.getData().getSideMenu().get(i).getHeaders().get(pos).getId());
                            // Each header is matched against the same member-group list by its own
                            // id, not its parent's.
                            for (int groupPos = 0; groupPos < data.getData().getMemberGroups().size(); groupPos++) {
                                if (data.getData().getMemberGroups().get(groupPos).getSidebarId().equalsIgnoreCase(data.getData().getSideMenu().get(i).getHeaders().get(pos).getId())) {
                                    item1.setGroupIds(data.getData().getMemberGroups().get(groupPos).getGroupId());
                                    break;
                                }
                            }

                            item1.setIsTorritraLink(data.getData().getSideMenu().get(i).getHeaders().get(pos).getIs_torritra_link());
                            item1.setIsShowOnlyLoggedInUsers(data.getData().getSideMenu().get(i).getHeaders().get(pos).getIsShowOnlyLoggedInUsers());
                            item1.setAppMainTypeId(data.getData().getSideMenu().get(i).getHeaders().get(pos).getAppMainTypeId());

                            if (data.getData().getSideMenu().get(i).getPosition() != null) {
                                item1.setPosition(data.getData().getSideMenu().get(i).getPosition());
                            } else {
                                item1.setPosition("0");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getAppThemeSettings() != null) {
                                item1.setAppThemeSettings(data.getData().getSideMenu().get(i).getHeaders().get(pos).getAppThemeSettings());
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getAppDefaultSectionId() != null) {
                                item1.setAppDefaultSectionId(data.getData().getSideMenu().get(i).getHeaders().get(pos).getAppDefaultSectionId());
                            } else {
                                item1.setAppDefaultSectionId("");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getCustomSectionTypeId() != null) {
                                item1.setCustomSectionTypeId(data.getData().getSideMenu().get(i).getHeaders().get(pos).getCustomSectionTypeId());
                            } else {
                                item1.setCustomSectionTypeId("");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getSettings() != null) {
                                item1.setSettings(data.getData().getSideMenu().get(i).getHeaders().get(pos).getSettings());
                            } else {
                                item1.setSettings("");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getCustomSectionId() != null) {
                                item1.setCustomSectionId(data.getData().getSideMenu().get(i).getHeaders().get(pos).getCustomSectionId());
                            } else {
                                item1.setCustomSectionId("");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getAppWidgetId() != null) {
                                item1.setAppWidgetId(data.getData().getSideMenu().get(i).getHeaders().get(pos).getAppWidgetId());
                            } else {
                                item1.setAppWidgetId("");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getAppWidgetId() != null) {
                                item1.setAppWidgetId(data.getData().getSideMenu().get(i).getHeaders().get(pos).getAppWidgetId());
                            } else {
                                item1.setAppWidgetId("");
                            }

                            data.getData().getSideMenu().get(i).getHeaders().get(pos).getCustomWeblinkTypeId();

                            item1.setCustomWeblinkTypeId(data.getData().getSideMenu().get(i).getHeaders().get(pos).getCustomWeblinkTypeId());

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getIsShow() != null) {
                                item1.setIsShow(data.getData().getSideMenu().get(i).getHeaders().get(pos).getIsShow());
                            } else {
                                item1.setIsShow("1");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getUrl() != null) {
                                item1.setUrl(data.getData().getSideMenu().get(i).getHeaders().get(pos).getUrl());
                            } else {
                                item1.setUrl("");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getIsLogin() != null) {
                                item1.setIsLogin(data.getData().getSideMenu().get(i).getHeaders().get(pos).getIsLogin());
                            } else {
                                item1.setIsLogin("");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetType() != null) {
                                item1.setWidgetType(data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetType());
                            } else {
                                item1.setWidgetType("");
                            }

                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetName() != null) {
                                item1.setWidgetName(data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetName());
                            } else {
                                item1.setWidgetName("");
                            }


                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetDesc() != null) {
                                item1.setWidgetDesc(data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetDesc());
                            } else {
                                item1.setWidgetDesc("");
                            }


                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetIconId() != null) {
                                item1.setWidgetIconId(data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetIconId());
                            } else {
                                item1.setWidgetIconId("");
                            }


                            if (data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetIconName() != null) {
                                item1.setWidgetIconName(data.getData().getSideMenu().get(i).getHeaders().get(pos).getWidgetIconName());
                            } else {
                                item1.setWidgetIconName("");
                            }


                            // Headers keep the order they have in the response.
                            headerList.add(item1);

                        }

                        curDrawerItem.setHeaders(headerList);
                    }


                    // An entry is added even when it has no headers and no matching group.
                    menusArray.add(curDrawerItem);

                }
            }
        }


        // A new SideMenuAdapter is created on every refresh from this fragment and the new list,
        // and the layout manager is replaced each time as well.
        sideMenuAdapter = new SideMenuAdapter(FragmentDrawer.this, menusArray);
        sideMenuRecycler.setAdapter(sideMenuAdapter);
        sideMenuRecycler.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity));

        // Setting a new adapter returns the ViewPager to page 0, which is why the arrows below
        // start with previous hidden.
        LogoPagerAdapter logoPagerAdapter = new LogoPagerAdapter(hostActivity, logoImageNames, logoUrls);
        logoPager.setAdapter(logoPagerAdapter);

        // Both branches set the same shadow background and make the same switch-row choice; they
        // differ only in whether the logo area shows. A single logo hides both arrows, and more
        // than one shows only next.
        if (!logoImageNames.isEmpty() && logoImageNames != null) {
            logoContainer.setVisibility(View.VISIBLE);
            TableRow hiddenRow;
            sidePanelContainer.setBackground(getResources().getDrawable(R.drawable.side_panel_shadow2));
            if (logoImageNames.size() == 1) {
                prevLogoButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            } else {
                prevLogoButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            }

            // Exactly one switch row stays visible. In the default event neither does. When
            // AppConstants.codeSecond is "119952" the bottom row stays; otherwise the top row does.
            if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                switchEventRow.setVisibility(View.GONE);
                // hiddenRow holds the row to hide. In the codeFirst case the top row is already
                // hidden and hiding the bottom one through hiddenRow leaves neither visible.
                hiddenRow = switchEventRowBottom;
            } else if (AppConstants.codeSecond.equalsIgnoreCase("119952")) {
                switchEventRowBottom.setVisibility(View.VISIBLE);
                hiddenRow = switchEventRow;
            } else {
                switchEventRow.setVisibility(View.VISIBLE);
                hiddenRow = switchEventRowBottom;
            }

            hiddenRow.setVisibility(View.GONE);
        } else {
            // With no logos the logo area is hidden, and the arrows keep whatever visibility they
            // had.
            logoContainer.setVisibility(View.GONE);
            TableRow hiddenRow;
            sidePanelContainer.setBackground(getResources().getDrawable(R.drawable.side_panel_shadow2));

            if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                switchEventRow.setVisibility(View.GONE);
                hiddenRow = switchEventRowBottom;
            } else if (AppConstants.codeSecond.equalsIgnoreCase("119952")) {
                switchEventRowBottom.setVisibility(View.VISIBLE);
                hiddenRow = switchEventRow;
            } else {
                switchEventRow.setVisibility(View.VISIBLE);
                hiddenRow = switchEventRowBottom;
            }
            // This is the same single-row rule as the branch above, applied when no logos are
            // shown.
            hiddenRow.setVisibility(View.GONE);
        }

        // Returns the refreshed panel to the top: fullScroll jumps upward and smoothScrollTo(0, 0)
        // finishes at the very top.
        scrollContainer.fullScroll(View.FOCUS_UP);
        scrollContainer.smoothScrollTo(0, 0);

        // The header is refreshed last, so any change in login state since the last refresh shows
        // up together with the new menu.
        updateProfileHeader();

    }

    /**
     * Closes the host drawer at once on the side that matches the locale's direction. 300 ms later
     * it clears MainActivityWithSidePanel.drawerState, passes the item to sideMenuListener, closes
     * the anchored drawer and redraws the list. setupDrawerToggle and setSideMenuListener must
     * have run first.
     */
    public void openMenuItem(final DrawerItem curDrawerItem, final int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                // Unlike the click handlers, this closes the drawer without first checking that it
                // is open.
                if (MainActivityWithSidePanel.drawerLayout != null) {
                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            } else {
                if (MainActivityWithSidePanel.drawerLayout != null) {
                    MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
        }
        // Because of the 300 ms delay, the host acts on the item only after the drawer has begun
        // to close; drawerLayout and anchorView come from setupDrawerToggle.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivityWithSidePanel.drawerState = 0;
                sideMenuListener.onMenuItemSelected(curDrawerItem);
                drawerLayout.closeDrawer(anchorView);
                // notifyDataSetChanged rebinds every row, so any row state the adapter derives
                // from the selection is redrawn.
                sideMenuRecycler.getAdapter().notifyDataSetChanged();
            }
        }, 300);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles the settings item with the same rules as settingsButton. It always returns the
     * superclass's result, so this code does not mark the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Click for settings.
        if (item.getItemId() == R.id.settings_side_panel) {
            Intent intent;
            if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                    && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                intent = new Intent(appContext, SettingsActivity.class);
                startActivity(intent);
            } else {
                if (!generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    generalHelper.showJoinPopup(appContext, true);
                } else {
                    intent = new Intent(appContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * setHasOptionsMenu makes the framework call this fragment's menu callbacks; onCreateView sets
     * it again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Reloads the profile image and title from saved values, like the logged-in branch of
     * updateProfileHeader but without checking the login flag. The title comes from the saved
     * first and last names, so those must be saved before this is called.
     */
    @Override
    public void onProfileNameChanged(String profileName) {
        if (generalHelper.getSavedString(AppConstants.loggedInUserProfileThumb) != null) {
            String placeholder;
            if (!generalHelper.getSavedString(AppConstants.loggedInUserFirstname).equals("") && GeneralHelper.isLetter(""
                    + generalHelper.getSavedString(AppConstants.loggedInUserFirstname).charAt(0))) {
                placeholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, ("" + generalHelper.getSavedString(AppConstants.loggedInUserFirstname).charAt(0)).toUpperCase(), true);
            } else {
                placeholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
            }

            // Both URLs are rebuilt here, so the profile editor opened next receives the new
            // full-size image URL.
            profileThumbUrl = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + generalHelper.getSavedString(AppConstants.loggedInUserProfileThumb);
            profileUrl = ApiClient.IMAGE_BASE_URL + "profile/" + generalHelper.getSavedString(AppConstants.loggedInUserProfileOrg);

            generalHelper.logDebug("profile_image__path", "orignal_path = " + ApiClient.IMAGE_BASE_URL + "profile/thumb/" + generalHelper.getSavedString(AppConstants.loggedInUserProfileThumb)
                    + "  \n Place holder = " + placeholder);
            try {
                Glide.with(appContext).asBitmap().load(profileThumbUrl).thumbnail(Glide.with(appContext).asBitmap()
                        .load(placeholder)).into(profileImage);
            } catch (IllegalArgumentException ex) {
                System.out.println("Something with glide exception -- " + ex.toString());
            }

            profileImage.setVisibility(View.VISIBLE);
            profileImageBackground.setVisibility(View.VISIBLE);
            profileImageContainer.setVisibility(View.VISIBLE);
        }


        // As in updateProfileHeader, both saved names must be present; otherwise the title is
        // cleared.
        if (generalHelper.getSavedString(AppConstants.loggedInUserFirstname) != null && generalHelper.getSavedString(AppConstants.loggedInUserLastname) != null) {
            toolbarTitle.setText(generalHelper.getSavedString(AppConstants.loggedInUserFirstname) + " " + generalHelper.getSavedString(AppConstants.loggedInUserLastname));
        } else {
            toolbarTitle.setText("");
        }
    }

    /**
     * Reapplies the powered-by footer from saved values, for when that setting changes after the
     * view was built. Visibility follows the same rule as in onCreateView.
     */
    @Override
    public void refreshPoweredBy() {

        if (generalHelper.getSavedString(AppConstants.IS_POWERED_BY).equalsIgnoreCase("1")) {

            String url = generalHelper.getSavedString(AppConstants.POWERED_BY_IMAGE);
            if (url == null || url.isEmpty()) {
                bottomLogoRow.setVisibility(View.GONE);
                poweredByText.setVisibility(View.GONE);
                poweredByLogo.setVisibility(View.GONE);
            } else {
                bottomLogoRow.setVisibility(View.VISIBLE);
                poweredByText.setVisibility(View.VISIBLE);
                poweredByLogo.setVisibility(View.VISIBLE);
                Glide.with(appContext).asBitmap().load(url).into(poweredByLogo);
            }
        } else {
            poweredByText.setVisibility(View.GONE);
            bottomLogoRow.setVisibility(View.GONE);
            poweredByLogo.setVisibility(View.GONE);
        }

        // Here the footer colour is applied whenever it is saved and non-empty, with no length
        // check.
        if (generalHelper.getSavedString("powered_by_logo_color") != null && !generalHelper.getSavedString("powered_by_logo_color").isEmpty()) {
            poweredByLogo.setColorFilter(Color.parseColor(generalHelper.getSavedString("powered_by_logo_color")));
            poweredByText.setTextColor(Color.parseColor(generalHelper.getSavedString("powered_by_logo_color")));

        }
    }
}
