package com.torritra.activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.torritra.fragment.AttendeeFragment;
import com.torritra.fragment.ContestFragment;
import com.torritra.fragment.CustomSectionFragment3;
import com.torritra.fragment.EventFragment;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.fragment.HeaderTabFragment;
import com.torritra.fragment.ImageGalleryFragment;
import com.torritra.fragment.LiveSessionFragment;
import com.torritra.fragment.MultiEventListFragment;
import com.torritra.fragment.PeopleListFragment;
import com.torritra.fragment.QrCodeFragment;
import com.torritra.fragment.QrCodeScannerFragment;
import com.torritra.fragment.ScratchCardFragment;
import com.torritra.fragment.SponsorListFragment;
import com.torritra.fragment.feed.FeedFragment2;
import com.torritra.fragment.feed.UserSpecificWebLinkFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;

import app.shared.contest.ActivityCallback;
import app.shared.contest.ChatEventListener2;
import app.shared.contest.ConnectionListener;
import app.shared.contest.OnAgendaListener;
import app.shared.model.DrawerItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivityWithSidePanel extends AppCompatActivity
        implements FragmentDrawer.SideMenuListener, OnAgendaListener, ConnectionListener, ChatEventListener2,
        ActivityCallback {
    /**
     * Starts true, so the first open call after creation replaces the container at once; each open
     * method then clears it and later calls take the 300 ms delayed path.
     */
    public boolean backPressEnabled = true;
    private FrameLayout fragmentContainer;

    public void openFragment(int itemType, int itemId, String title, String tag, String isRequiredLogin,
            String tabPosition) {
        Fragment peopleListFragment;
        Fragment fragment = null;
        // Types 3 to 6 all go to CustomSectionFragment3 with the type passed through. Type 8 opens
        // the gallery, 1 opens people and 2 opens sponsors. Any other type leaves fragment null,
        // so nothing opens but the flag handling below still runs.
        if (itemType != 3 && itemType != 4 && itemType != 5 && itemType != 6) {
            if (itemType != 8) {
                if (itemType == 1) {
                    // Same gate in every branch. An isRequiredLogin of "0" opens without checks;
                    // otherwise the user must be both logged in and in a community. Failing that,
                    // a saved eventId equal to codeFirst sends the user to LoginActivity, and
                    // anything else shows the join popup. isRequiredLogin must not be null,
                    // because equalsIgnoreCase is called on it.
                    if (isRequiredLogin.equalsIgnoreCase("0")
                            || (this.generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                                    && this.generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                        fragment = PeopleListFragment.newInstance(title, "MainActivityWithSidePanel", 1,
                                itemId);
                    } else if (this.generalHelper.getSavedString(AppConstants.eventId)
                            .equalsIgnoreCase(AppConstants.codeFirst)) {
                        // The tab position travels with the login screen so it can be returned to
                        // afterwards. On this path fragment stays null and nothing is placed in
                        // the container.
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("tabPosition", tabPosition);
                        intent.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(intent);
                    } else {
                        this.generalHelper.showJoinPopup(this, true);
                    }
                } else if (itemType == 2) {
                    if (isRequiredLogin.equalsIgnoreCase("0")
                            || (this.generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                                    && this.generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                        fragment = SponsorListFragment.newInstance(title, "MainActivityWithSidePanel", 2, itemId);
                    } else if (this.generalHelper.getSavedString(AppConstants.eventId)
                            .equalsIgnoreCase(AppConstants.codeFirst)) {
                        Intent intent2 = new Intent(this, LoginActivity.class);
                        intent2.putExtra("tabPosition", tabPosition);
                        intent2.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(intent2);
                    } else {
                        this.generalHelper.showJoinPopup(this, true);
                    }
                }
            } else if (isRequiredLogin.equalsIgnoreCase("0")
                    || (this.generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                            && this.generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                fragment = ImageGalleryFragment.newInstance(title, "MainActivityWithSidePanel", 8, itemId);
            } else if (this.generalHelper.getSavedString(AppConstants.eventId)
                    .equalsIgnoreCase(AppConstants.codeFirst)) {
                Intent intent3 = new Intent(this, LoginActivity.class);
                intent3.putExtra("tabPosition", tabPosition);
                intent3.putExtra("camefrom", "SimpleFinishLogin");
                startActivity(intent3);
            } else {
                this.generalHelper.showJoinPopup(this, true);
            }
        } else if (isRequiredLogin.equalsIgnoreCase("0")
                || (this.generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                        && this.generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
            fragment = CustomSectionFragment3.newInstance(title, "MainActivityWithSidePanel", itemType, itemId);
        } else if (this.generalHelper.getSavedString(AppConstants.eventId)
                .equalsIgnoreCase(AppConstants.codeFirst)) {
            Intent intent4 = new Intent(this, LoginActivity.class);
            intent4.putExtra("tabPosition", tabPosition);
            intent4.putExtra("camefrom", "SimpleFinishLogin");
            startActivity(intent4);
        } else {
            this.generalHelper.showJoinPopup(this, true);
        }
        peopleListFragment = fragment;
        // Only the very first call takes this path. It runs without delay and without the
        // previousFragment argument.
        if (this.backPressEnabled) {
            if (peopleListFragment != null) {
                try {
                    this.fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.b(R.id.container_body, peopleListFragment, "Fragment Opened");
                    transaction.b();
                    getSupportActionBar().a(title);
                } catch (Exception e) {
                }
            }
            // Cleared even when no fragment was built, so a denied first attempt still sends every
            // later call through the delayed path.
            this.backPressEnabled = false;
            return;
        }
        // The previousFragment tag is attached only on the delayed path and only when a tag was
        // given.
        if (tag != null && peopleListFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("previousFragment", tag);
            peopleListFragment.m(bundle);
        }
        // The anonymous Runnable needs a final local that it can capture.
        final Fragment fragmentToOpen = peopleListFragment;
        // new Handler() binds to the current thread's looper, so the transaction runs on this
        // thread about 300 ms later, for example after the drawer has had time to close.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragmentToOpen != null) {
                    try {
                        MainActivityWithSidePanel.this.fragmentContainer.setVisibility(View.VISIBLE);
                        FragmentTransaction transaction = MainActivityWithSidePanel.this.getSupportFragmentManager()
                                .beginTransaction();
                        transaction.b(R.id.container_body, fragmentToOpen, "Fragment Opened");
                        transaction.b();
                        MainActivityWithSidePanel.this.getSupportActionBar().a(title);
                    } catch (Exception e) {
                    }
                }
                if (fragmentToOpen != null) {
                    try {
                        MainActivityWithSidePanel.this.fragmentContainer.setVisibility(View.VISIBLE);
                        FragmentTransaction transaction2 = MainActivityWithSidePanel.this.getSupportFragmentManager()
                                .beginTransaction();
                        transaction2.b(R.id.container_body, fragmentToOpen, "Fragment Opened");
                        transaction2.b();
                        MainActivityWithSidePanel.this.getSupportActionBar().a(title);
                    } catch (Exception e) {
                    }
                }
            }
        }, 300);
    }

    private LinearLayout[] tabLayouts;

    private TextView[] tabTitles;

    private ImageView[] tabIcons;

    private common.core.data.DataStore dataStore;

    /**
     * -1 means no bottom tab is highlighted; choosing a drawer item resets it to -1.
     */
    private int selectedTab = -1;
    /**
     * Stays -1 until a drawer item with a navigation type is chosen.
     */
    private int pendingTab = -1;
    private GeneralHelper generalHelper;
    private Context context;
    private String currentTitle = "";
    private boolean hasResetTabs = false;
    /**
     * Compared against "11" only in the contest case of openFragmentForSection; it starts empty.
     */
    private String lastCommunityId = "";

    public void openFragmentFromList(int type, String title, String previousFragmentTag, String isRequiredLogin,
                                     List<DrawerItem> subMenuList, String tabPosition, String sectionId) {
        // Updated before the login gate, so it changes even when nothing ends up opening.
        currentTitle = title;
        Fragment fragment = null;
        // Type 17 is the only type this method builds a fragment for; any other type leads only to
        // the flag handling below.
        if (type == 17) {
            if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)
                    && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                fragment = MultiEventListFragment.newInstance(title, sectionId, "MainActivityWithSlidePanel");
            } else if (generalHelper.getSavedString(AppConstants.eventId)
                    .equalsIgnoreCase(AppConstants.codeFirst)) {
                Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                i.putExtra("tabPosition", tabPosition);
                i.putExtra("camefrom", "SimpleFinishLogin");
                startActivity(i);
            } else {
                generalHelper.showJoinPopup(this, true);
            }
        }

        // Same immediate-then-delayed rule as openFragment, sharing the one backPressEnabled flag.
        if (backPressEnabled) {
            if (fragment != null) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.b(R.id.container_body, fragment, "Fragment Opened");
                    ft.b();
                    getSupportActionBar().a(title);
                } catch (Exception e) {
                }
            }
            backPressEnabled = false;
        } else {
            if (previousFragmentTag != null && fragment != null) {
                Bundle args = new Bundle();
                args.putString("previousFragment", previousFragmentTag);
                fragment.m(args);
            }

            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalFragment != null) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.b(R.id.container_body, finalFragment, "Fragment Opened");
                            transaction.b();
                            getSupportActionBar().a(title);
                        } catch (Exception e) {
                        }
                    }
                    if (finalFragment != null) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.b(R.id.container_body, finalFragment, "Fragment Opened");
                            transaction.b();
                            getSupportActionBar().a(title);
                        } catch (Exception e) {
                        }
                    }
                }
            }, 300);
        }
    }


    public void openFragmentForSection(int type, String title, String tag, String isRequiredLogin,
                                       List<DrawerItem> subMenuList, String tabPosition, String sectionId,
                                       String sectionOrientation, Integer eventListLayoutType) {
        Fragment fragment = null;
        // A type with no case here leaves fragment null, so nothing opens.
        switch (type) {

            case 11:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    // The header tabs are built from the sub-menu list passed in.
                    fragment = HeaderTabFragment.newInstance(title, subMenuList);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;
            case 14:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = QrCodeFragment.newInstance(title, "MainActivityWithSidePanel",
                            14, -1);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            // Only a logged-in user is required here, no community check
            case 18:
                if (isRequiredLogin.equalsIgnoreCase("0")
                        || generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                    fragment = QrCodeScannerFragment.newInstance(title, "MainActivityWithSidePanel",
                            18, -1);
                } else {
                    // Unlike the other cases, a failed check here always opens LoginActivity;
                    // there is no codeFirst test and no join popup.
                    Intent intent = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    intent.putExtra("camefrom", "SimpleFinishLogin");
                    intent.putExtra("tabPosition", tabPosition);
                    startActivity(intent);
                }
                break;
            case 15:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = EventFragment.newInstance(title, "MainActivityWithSidePanel",
                            15, -1, "");
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;
            case 16:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    // The web link is chosen by sectionId instead of an item id.
                    fragment = UserSpecificWebLinkFragment.newInstance(title, "MainActivityWithSidePanel", sectionId);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;
            case 13:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = FeedFragment2.newInstance(title, "MainActivityWithSidePanel", 13,
                            -1);

                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            case 20:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    // Only this case passes eventListLayoutType through, together with the section
                    // id.
                    fragment = AttendeeFragment.newInstance(title, "MainActivityWithSlidePannel", "PEOPLE_WIDGET",
                            sectionId, eventListLayoutType);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            case 23:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = ScratchCardFragment.newInstance(title, "MainActivityWithSidePanel", 23,
                            -1);

                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            case 21:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = ContestFragment.newInstance(title, "MainActivityWithSidePanel", 21,
                            -1);

                    // Event type is reset only after the contest fragment has been created.
                    resetEventType();
                } else if (lastCommunityId.equalsIgnoreCase("11")) {
                    resetEventType();
                    // This login launch carries no tabPosition or camefrom extras, unlike the
                    // other branches.
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    startActivity(i);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("tabPosition", tabPosition);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;

            case 19:
                if (isRequiredLogin.equalsIgnoreCase("0") || (generalHelper
                        .getSavedBoolean(AppConstants.isUserLoggedIn) &&
                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))) {
                    fragment = LiveSessionFragment.newInstance(title, "MainActivityWithSidePanel",
                            19, -1);
                } else if (generalHelper.getSavedString(AppConstants.eventId)
                        .equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent i = new Intent(MainActivityWithSidePanel.this, LoginActivity.class);
                    i.putExtra("camefrom", "SimpleFinishLogin");
                    i.putExtra("tabPosition", tabPosition);
                    startActivity(i);
                } else {
                    generalHelper.showJoinPopup(this, true);
                }
                break;
        }

        // The shared flag decides immediate or delayed opening, as in openFragment.
        if (backPressEnabled) {
            if (fragment != null) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.b(R.id.container_body, fragment, "Fragment Opened");
                    ft.b();
                    getSupportActionBar().a(title);
                } catch (Exception e) {
                }
            }
            backPressEnabled = false;
        } else {
            if (tag != null && fragment != null) {
                Bundle args = new Bundle();
                args.putString("previousFragment", tag);
                fragment.m(args);
            }

            final Fragment finalFragment = fragment;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalFragment != null) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.b(R.id.container_body, finalFragment, "Fragment Opened");
                            transaction.b();
                            getSupportActionBar().a(title);
                        } catch (Exception e) {
                        }
                    }
                    if (finalFragment != null) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.b(R.id.container_body, finalFragment, "Fragment Opened");
                            transaction.b();
                            getSupportActionBar().a(title);
                        } catch (Exception e) {
                        }
                    }
                }
            }, 300);
        }

    }

    private Agenda agenda = null;
    private String agendaStartTime = "";
    private String agendaEndTime = "";

    /**
     * Stores the agenda and times first so they are still available once the permission result
     * comes back.
     */
    public void addAgendaToCalendar(Agenda agenda, String startTime, String endTime) {
        // Keep the agenda and time details for use once permissions are granted
        this.agenda = agenda;
        this.agendaStartTime = startTime;
        this.agendaEndTime = endTime;

        // Request the calendar permissions when neither of them is granted
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // The permission result comes back carrying request code 123.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 123);
        } else {
            // Uses the stored agenda together with the times passed in; at this point both match
            // the arguments.
            generalHelper.syncAgendaToCalendar(this, this, this.agenda, startTime, endTime);
        }
    }


    @Override
    public void onMenuItemSelected(DrawerItem drawerItem) {
        // Every tab is shown as unselected before the drawer item opens. tabIcons and tabTitles
        // are indexed by tabLayouts' length, so they must be at least that long.
        if (tabLayouts != null) {
            for (int i = 0; i < tabLayouts.length; i++) {
                if (tabIcons != null && tabIcons[i] != null) {
                    tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                }
                if (tabTitles != null && tabTitles[i] != null) {
                    tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                }
                // Set on every pass through the loop; the outcome is the same as setting it once.
                // hasResetTabs becomes true only when tab layouts exist.
                selectedTab = -1;
                hasResetTabs = true;
            }
        }
        // The type must be a numeric string; null or other text throws NumberFormatException
        // before anything opens.
        int itemType = Integer.parseInt(drawerItem.getType());
        int itemId = -1;
        int sectionType = -1;
        // Where itemId comes from depends on the type. Type 1 uses the item id and also reads the
        // section type, types 2 and 7 use the linked id, and type 6 uses the orientation. Every
        // other type keeps -1, and sectionType stays -1 unless the type is 1.
        if (itemType == 1) {
            itemId = Integer.parseInt(drawerItem.getItemId());
            sectionType = Integer.parseInt(drawerItem.getSectionType());
        } else if (itemType == 2 || itemType == 7) {
            itemId = Integer.parseInt(drawerItem.getLinkedId());
        } else if (itemType == 6) {
            itemId = Integer.parseInt(drawerItem.getOrientation());
        }
        String key = drawerItem.getTitle();
        String eventType = drawerItem.getEventType() != null ? drawerItem.getEventType() : "";
        String loginStatus = drawerItem.getLoginStatus() != null ? drawerItem.getLoginStatus() : "";
        String orientation = drawerItem.getOrientation() != null ? drawerItem.getOrientation() : "";
        // Defaults to "0" rather than "" when the item has no section id; isVisible below does the
        // same.
        String sectionId = drawerItem.getSectionId() != null ? drawerItem.getSectionId() : "0";
        String navigationType = drawerItem.getNavigationType() != null ? drawerItem.getNavigationType() : "";
        // Read only when present, and it must then be numeric, otherwise parseInt throws.
        if(drawerItem.getNavigationType()!=null) {
            pendingTab = Integer.parseInt(drawerItem.getNavigationType());
        }

        String sectionUrl = drawerItem.getSectionUrl() != null ? drawerItem.getSectionUrl() : "";
        String isVisible = drawerItem.getIsVisible() != null ? drawerItem.getIsVisible() : "0";
        String menuId = drawerItem.getMenuId() != null ? drawerItem.getMenuId() : "";

        List<DrawerItem> subMenuList = new ArrayList<>();
        if (drawerItem.getSubMenuList() != null) {
            subMenuList.addAll(drawerItem.getSubMenuList());
        }

        String postedDate = drawerItem.getPostedDate() != null ? drawerItem.getPostedDate() : "";

        // Falls back to 0 when the item carries no layout type.
        Integer eventListLayoutType = 0;

        if (drawerItem.getEventListLayoutType() != null) {
            eventListLayoutType = drawerItem.getEventListLayoutType();
        }

        // After these two writes, the saved tab position equals navigationType, which is "" when
        // the item has none.
        generalHelper.saveString(AppConstants.tabPosition, "");
        generalHelper.saveString(AppConstants.tabPosition, String.valueOf(navigationType));

        // No previous-fragment tag is passed, and section items are taken directly from the drawer
        // item.
        this.openMenuItem(itemType, itemId, sectionType, key, null, "", eventType, loginStatus, orientation, sectionId, drawerItem.getSectionItems(), navigationType, sectionUrl, isVisible, menuId, postedDate, eventListLayoutType);

    }
}
