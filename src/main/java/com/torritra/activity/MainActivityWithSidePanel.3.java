package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.rsvp.contest.ActivityCallback;
import app.rsvp.contest.ChatEventListener2;
import app.rsvp.contest.ConnectionListener;
import app.rsvp.contest.OnAgendaListener;
import app.rsvp.model.DrawerItem;
import com.bumptech.glide.Glide;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.List;
import net.socket.client.SocketClient;

/**
 * Activity with a side drawer and a bottom tab bar that is built at runtime from the state
 * response.
 */
public class MainActivityWithSidePanel extends AppCompatActivity
        implements FragmentDrawer.SideMenuListener, OnAgendaListener,
        ConnectionListener, ChatEventListener2, ActivityCallback {
    private LinearLayout bottomContainer;

    /**
     * This array is parallel to tabTitles and tabIcons; index i is the same bottom item in all
     * three.
     */
    private LinearLayout[] tabLayouts;

    private TextView[] tabTitles;

    private ImageView[] tabIcons;

    private StateCallResponse stateCallResponse;
    private Window window;

    private Realm realm;
    private SocketClient socketClient;

    private Context context;
    private GeneralHelper generalHelper;
    /**
     * Id of the selected tab, taken from its bottom position. -1 means no tab is selected.
     */
    private int selectedTab = -1;

    private String currentTitle = "";
    /**
     * isTabLocked is set when a fixed screen was opened instead of a tab. hasResetTabs makes a
     * later non-initial refresh return before touching the highlight, and any tab click clears it.
     */
    private boolean isTabLocked = false, hasResetTabs = false;

    /**
     * Compared against "3", "6", "11" and "13" to decide which screen a refresh opens. An empty
     * value opens none of them.
     */
    private String lastCommunityId = "";
    private String contestName = "";

    // Rebuilds the bottom navigation bar from the state response and opens the matching screen.
    private void refreshBottomBar(boolean isInitialLoad, boolean verifySelectedTab, StateCallResponse stateCallResponse1, boolean showEventList) {
        // The whole rebuild sits in one try block, so the first exception ends it for all
        // remaining tabs and for the screen selection after the loop.
        try {
            if (FragmentDrawer.sharedProfileListener != null) {
                FragmentDrawer.sharedProfileListener.refreshPoweredBy();
            }
            // The field is stored even when null. Tab clicks fall back to this value only when
            // Realm has nothing saved.
            stateCallResponse = stateCallResponse1;
            LinearLayout.LayoutParams params1;
            // With a null response or null data, the bar is left unchanged and nothing opens.
            if (stateCallResponse != null && stateCallResponse.getData() != null) {
                // Old tab views are removed first so that repeated refreshes do not stack
                // duplicate tabs.
                bottomContainer.removeAllViews();
                if (stateCallResponse.getData().getBottom() != null) {
                    if (!stateCallResponse.getData().getBottom().isEmpty()) {
                        // The three arrays are parallel: index i holds the layout, icon and title
                        // of bottom item i. All three are replaced on each refresh.
                        tabLayouts = new LinearLayout[stateCallResponse.getData().getBottom().size()];
                        tabIcons = new ImageView[stateCallResponse.getData().getBottom().size()];
                        tabTitles = new TextView[stateCallResponse.getData().getBottom().size()];
                        for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                            tabLayouts[i] = new LinearLayout(MainActivityWithSidePanel.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Weight 1 on every tab splits the remaining bar width between the
                            // tabs.
                            params.weight = 1;
                            tabLayouts[i].setGravity(Gravity.CENTER);
                            tabLayouts[i].setOrientation(LinearLayout.VERTICAL);
                            tabLayouts[i].setLayoutParams(params);

                            tabIcons[i] = new ImageView(MainActivityWithSidePanel.this);
                            params1 = new LinearLayout.LayoutParams(dpToPx(getApplicationContext(), 30),
                                    dpToPx(getApplicationContext(), 30));
                            // Margins are given in pixels, so the 11 here is not scaled by screen
                            // density.
                            params1.setMargins(0, 11, 0, 0);
                            tabIcons[i].setLayoutParams(params1);
                            // A Glide IllegalArgumentException, such as a load started for a
                            // destroyed activity, only skips this icon instead of aborting the
                            // bar.
                            try {
                                Glide.with(MainActivityWithSidePanel.this)
                                        .load(AppConstants.imageFolder + stateCallResponse.getData().getBottom().get(i)
                                                .getIconName()).into(tabIcons[i]);
                            } catch (IllegalArgumentException e) {
                                System.out.println("Something with glide exception -- " + e.toString());
                            }
                            tabLayouts[i].addView(tabIcons[i]);

                            tabTitles[i] = new TextView(MainActivityWithSidePanel.this);
                            params1 = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params1.setMargins(0, 0, 0, 11);
                            params1.weight = 1;
                            tabTitles[i].setLayoutParams(params1);
                            tabTitles[i].setText(stateCallResponse.getData().getBottom().get(i).getName());
                            // setTextSize with one argument uses sp, so the label follows the
                            // user's font scale.
                            tabTitles[i].setTextSize(10);
                            tabTitles[i].setSingleLine(true);
                            tabTitles[i].setEllipsize(TextUtils.TruncateAt.END);
                            // setEms fixes the label width at 10 ems. Combined with a single line
                            // and end ellipsis, longer names are cut off with an ellipsis.
                            tabTitles[i].setEms(10);
                            // View ids come from the parsed bottom position, and selectedTab is
                            // compared against these ids, not against array indexes. Example: a
                            // position of "4" gives both the title and its tab layout the id 4. A
                            // non-numeric position throws NumberFormatException, and the outer
                            // catch then stops building the remaining tabs.
                            tabTitles[i].setId(Integer.parseInt(stateCallResponse.getData().getBottom().get(i)
                                    .getBottomPosition()));
                            tabTitles[i].setGravity(Gravity.CENTER);
                            tabLayouts[i].setId(Integer.parseInt(stateCallResponse.getData().getBottom().get(i)
                                    .getBottomPosition()));
                            // On the first load, the tab at index 0 is selected and its position
                            // id is stored. Later refreshes keep the highlight on whichever tab id
                            // matches selectedTab, so a selection survives the rebuild.
                            if (isInitialLoad) {
                                if (i == 0) {
                                    selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                    // Color.parseColor throws IllegalArgumentException when the
                                    // saved event color is not a valid color string, and the outer
                                    // catch then abandons the rebuild.
                                    tabIcons[i].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                            AppConstants.eventColor)));
                                    tabTitles[i].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                            AppConstants.eventColor)));
                                } else {
                                    tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                    tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                }
                            } else {
                                if (selectedTab == tabLayouts[i].getId()) {
                                    tabIcons[i].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                            AppConstants.eventColor)));
                                    tabTitles[i].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                            AppConstants.eventColor)));
                                } else {
                                    tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                    tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                }
                            }
                            tabLayouts[i].addView(tabTitles[i]);

                            View bottomIndicatorView = new View(MainActivityWithSidePanel.this);
                            bottomIndicatorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.
                                    LayoutParams.MATCH_PARENT, 5));
                            bottomIndicatorView.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(
                                    AppConstants.eventColor)));
                            if (i != 0) {
                                bottomIndicatorView.setVisibility(View.INVISIBLE);
                            }
                            bottomContainer.addView(tabLayouts[i]);

                            // The index is copied into an effectively final local so the click
                            // listener can capture it.
                            int finalI = i;
                            // Runs on a later click, outside the enclosing try, so only the inner
                            // try around the tint loop catches exceptions in this handler. It
                            // reads the fields tabLayouts, tabIcons and stateCallResponse as they
                            // are at click time, which a later refresh may already have replaced.
                            tabLayouts[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    hasResetTabs = false;
                                    // The saved response is read from Realm again on every click,
                                    // so the handler works with the latest stored state.
                                    // copyFromRealm gives an unmanaged copy that can be read
                                    // outside a Realm transaction. When nothing is stored, the
                                    // last response passed to refreshBottomBar is kept.
                                    StateCallResponse savedResponse = realm.where(
                                            StateCallResponse.class).findFirst();
                                    if (savedResponse != null) {
                                        stateCallResponse = realm.copyFromRealm(savedResponse);
                                    }

                                    if (stateCallResponse == null) {
                                        stateCallResponse = new StateCallResponse();
                                    }
                                    // selectedTab is updated before the guard below, so it changes
                                    // even when the click opens nothing.
                                    selectedTab = tabLayouts[finalI].getId();

                                    // The index is checked against both the arrays and the
                                    // reloaded list, because the stored response may hold fewer
                                    // bottom items than when this bar was built. If the check
                                    // fails, only selectedTab changes and nothing opens.
                                    if (stateCallResponse.getData() != null
                                            && stateCallResponse.getData().getBottom() != null && tabLayouts.length > finalI
                                            && stateCallResponse.getData().getBottom().size() > finalI) {
                                        // -1 marks an id passed to openMenuItem as not set.
                                        int appMainTypeIdInt = -1;
                                        int sectionId = -1;
                                        int customSectionId = -1;
                                        String title, isLogin;
                                        String weblinkType;
                                        String position = "";
                                        String url;
                                        String appWidgetId;
                                        String bottomSettings;
                                        String isInAppBrowser;
                                        String communityId;
                                        Integer communityMemberTypeInt = 0;
                                        String isTorritraLink;
                                        List memberGroups = new ArrayList<>();

                                        if (stateCallResponse.getData().getBottom().get(finalI) != null &&
                                                stateCallResponse.getData().getBottom().get(finalI).getAppMainTypeId() != null) {
                                            appMainTypeIdInt = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getAppMainTypeId());
                                        }
                                        if (stateCallResponse.getData().getBottom().get(finalI) != null &&
                                                stateCallResponse.getData().getBottom().get(finalI).getBottomPosition() != null) {
                                            position = stateCallResponse.getData().getBottom().get(finalI).getBottomPosition();
                                        }
                                        // The type id decides which field feeds sectionId. Type 1
                                        // uses the custom section type id and also fills
                                        // customSectionId, types 2 and 7 use the default section
                                        // id, and type 6 uses the widget id. Any other type leaves
                                        // both at -1. Integer.parseInt throws
                                        // NumberFormatException on a null or non-numeric value.
                                        if (appMainTypeIdInt == 1) {
                                            sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getCustomSectionTypeId());
                                            customSectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getCustomSectionId());
                                        } else if (appMainTypeIdInt == 2 || appMainTypeIdInt == 7) {
                                            sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getAppDefaultSectionId());
                                        } else if (appMainTypeIdInt == 6) {
                                            sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(finalI).getAppWidgetId());
                                        }

                                        title = stateCallResponse.getData().getBottom().get(finalI).getName();
                                        // Missing fields become empty strings, except isLogin and
                                        // isInAppBrowser, which default to "0".
                                        url = stateCallResponse.getData().getBottom().get(finalI).getUrl() == null
                                                ? "" : stateCallResponse.getData().getBottom().get(finalI).getUrl();
                                        weblinkType = stateCallResponse.getData().getBottom().get(finalI).
                                                getCustomWeblinkTypeId() != null ? stateCallResponse.getData().getBottom().get(finalI).
                                                getCustomWeblinkTypeId() : "";
                                        appWidgetId = stateCallResponse.getData().getBottom().get(finalI).getAppWidgetId() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getAppWidgetId() : "";
                                        isLogin = stateCallResponse.getData().getBottom().get(finalI).getIsLogin() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getIsLogin() : "0";
                                        bottomSettings = stateCallResponse.getData().getBottom().get(finalI).getSettings() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getSettings() : "";
                                        isInAppBrowser = stateCallResponse.getData().getBottom().get(finalI).getIsInAppBrowser() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getIsInAppBrowser() : "0";
                                        communityId = stateCallResponse.getData().getBottom().get(finalI).getId() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getId() : "";

                                        // Group ids come from the first member group whose sidebar
                                        // id equals the community id, ignoring case. An empty
                                        // community id skips the lookup.
                                        if (!communityId.isEmpty()) {
                                            if (stateCallResponse.getData().getMemberGroups() != null &&
                                                    !stateCallResponse.getData().getMemberGroups().isEmpty()) {
                                                for (int i = 0; i < stateCallResponse.getData().getMemberGroups().size(); i++) {
                                                    if (stateCallResponse.getData().getMemberGroups().get(i).getSidebarId()
                                                            .equalsIgnoreCase(communityId)) {
                                                        memberGroups.addAll(stateCallResponse.getData().
                                                                getMemberGroups().get(i).getGroupId());
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        isTorritraLink = stateCallResponse.getData().getBottom().get(finalI).getIs_torritra_link() != null
                                                ? stateCallResponse.getData().getBottom().get(finalI).getIs_torritra_link() : "";

                                        communityMemberTypeInt = stateCallResponse.getData().
                                                getBottom().get(finalI).getIsShowOnlyLoggedInUsers() != null
                                                ? stateCallResponse.getData().
                                                getBottom().get(finalI).getIsShowOnlyLoggedInUsers() : Integer.valueOf(0);

                                        List<DrawerItem> headerList = new ArrayList<>();
                                        if (stateCallResponse.getData().getBottom().get(finalI).getHeaders() != null &&
                                                stateCallResponse.getData().getBottom().get(finalI)
                                                        .getHeaders() != null) {
                                            for (int i = 0; i < stateCallResponse.getData().
                                                    getBottom().get(finalI).getHeaders().size(); i++) {
                                                DrawerItem drawerItem = new DrawerItem();
                                                drawerItem.setIsInAppBrowser(stateCallResponse.getData().getBottom().get(finalI).getHeaders().
                                                        get(i).getIsInAppBrowser());
                                                drawerItem.setName(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).
                                                        getName());
                                                drawerItem.setIconName(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).
                                                        getIconName());
                                                drawerItem.setId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).
                                                        getId());

                                                // Each header likewise takes the group ids of the
                                                // first member group whose sidebar id matches its
                                                // own id.
                                                for (int j = 0; j < stateCallResponse.getData().getMemberGroups().size(); j++) {
                                                    if (stateCallResponse.getData().getMemberGroups().get(j).getSidebarId().equalsIgnoreCase(
                                                            stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getId())) {
                                                        drawerItem.setGroupIds(stateCallResponse.getData().getMemberGroups().get(j).getGroupId());
                                                        break;
                                                    }
                                                }

                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIs_torritra_link() != null) {
                                                    drawerItem.setIsTorritraLink(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIs_torritra_link());
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIsShowOnlyLoggedInUsers() != null) {
                                                    drawerItem.setIsShowOnlyLoggedInUsers(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIsShowOnlyLoggedInUsers());
                                                }

                                                drawerItem.setAppMainTypeId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppMainTypeId());
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppThemeSettings() != null) {
                                                    drawerItem.setAppThemeSettings(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppThemeSettings());
                                                }
                                                // Header items carry the bottom tab's position, or
                                                // "0" when the tab has none, rather than a position
                                                // of their own.
                                                if (stateCallResponse.getData().getBottom().get(finalI).getBottomPosition() != null) {
                                                    drawerItem.setBottomPosition(stateCallResponse.getData().getBottom().get(finalI).getBottomPosition());
                                                } else {
                                                    drawerItem.setBottomPosition("0");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppDefaultSectionId() != null) {
                                                    drawerItem.setAppDefaultSectionId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppDefaultSectionId());
                                                } else {
                                                    drawerItem.setAppDefaultSectionId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getCustomSectionTypeId() != null) {
                                                    drawerItem.setCustomSectionTypeId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getCustomSectionTypeId());
                                                } else {
                                                    drawerItem.setCustomSectionTypeId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getSettings() != null) {
                                                    drawerItem.setSettings(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getSettings());
                                                } else {
                                                    drawerItem.setSettings("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getCustomSectionId() != null) {
                                                    drawerItem.setCustomSectionId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getCustomSectionId());
                                                } else {
                                                    drawerItem.setCustomSectionId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppWidgetId() != null) {
                                                    drawerItem.setAppWidgetId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppWidgetId());
                                                } else {
                                                    drawerItem.setAppWidgetId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppWidgetId() != null) {
                                                    drawerItem.setAppWidgetId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getAppWidgetId());
                                                } else {
                                                    drawerItem.setAppWidgetId("");
                                                }
                                                stateCallResponse.getData().getBottom().get(finalI)
                                                        .getHeaders().get(i).getCustomWeblinkTypeId();
                                                drawerItem.setCustomWeblinkTypeId(stateCallResponse.getData().getBottom().get(finalI)
                                                        .getHeaders().get(i).getCustomWeblinkTypeId());
                                                // isShow defaults to "1", while a missing header
                                                // isLogin becomes "" rather than the tab's "0".
                                                drawerItem.setIsShow(stateCallResponse.getData().getBottom().get(finalI)
                                                        .getHeaders().get(i).getIsShow() != null ? stateCallResponse.getData()
                                                        .getBottom().get(finalI).getHeaders().get(i).getIsShow() : "1");

                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getUrl() != null) {
                                                    drawerItem.setUrl(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getUrl());
                                                } else {
                                                    drawerItem.setUrl("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIsLogin() != null) {
                                                    drawerItem.setIsLogin(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getIsLogin());
                                                } else {
                                                    drawerItem.setIsLogin("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetType() != null) {
                                                    drawerItem.setWidgetType(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetType());
                                                } else {
                                                    drawerItem.setWidgetType("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetName() != null) {
                                                    drawerItem.setWidgetName(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetName());
                                                } else {
                                                    drawerItem.setWidgetName("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetDesc() != null) {
                                                    drawerItem.setWidgetDesc(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetDesc());
                                                } else {
                                                    drawerItem.setWidgetDesc("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetIconId() != null) {
                                                    drawerItem.setWidgetIconId(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetIconId());
                                                } else {
                                                    drawerItem.setWidgetIconId("");
                                                }
                                                if (stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetIconName() != null) {
                                                    drawerItem.setWidgetIconName(stateCallResponse.getData().getBottom().get(finalI).getHeaders().get(i).getWidgetIconName());
                                                } else {
                                                    drawerItem.setWidgetIconName("");
                                                }
                                                headerList.add(drawerItem);
                                            }
                                        }
                                        // Tinting follows the login rule. A tab with isLogin "0"
                                        // is always highlighted; any other value highlights it
                                        // only when the saved login and community flags are both
                                        // true. The screen below is opened either way. The length
                                        // check skips recoloring when the reloaded list has more
                                        // items than the arrays. Exceptions here are swallowed so
                                        // the screen still opens.
                                        try {
                                            if (isLogin.equalsIgnoreCase("0")) {
                                                for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                                                    if (tabIcons.length >= stateCallResponse.getData().getBottom().size()) {
                                                        if (i == finalI) {
                                                            tabIcons[i].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                                    AppConstants.eventColor)));
                                                            tabTitles[i].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                                    AppConstants.eventColor)));
                                                        } else {
                                                            tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                                            tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                                        }
                                                    }
                                                }

                                            } else {
                                                if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) &&
                                                        generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                                                    for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                                                        if (tabIcons.length >= stateCallResponse.getData().getBottom().size()) {
                                                            if (i == finalI) {
                                                                tabIcons[i].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                                        AppConstants.eventColor)));
                                                                tabTitles[i].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                                        AppConstants.eventColor)));
                                                            } else {
                                                                tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                                                tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }

                                        // On every tab click, openMenuItem receives null and ""
                                        // for the fifth and sixth arguments.
                                        openMenuItem(appMainTypeIdInt, sectionId, customSectionId, title,
                                                null, "", url, weblinkType, appWidgetId,
                                                isLogin, headerList, position, bottomSettings, isInAppBrowser,
                                                communityId, isTorritraLink, communityMemberTypeInt);
                                    }
                                }
                            });
                        }
                        // After the bar is built, lastCommunityId decides what opens. The value
                        // "11" locks the tabs, opens the Contest widget with contestName and greys
                        // the first tab.
                        if (!showEventList) {
                            if (lastCommunityId.equalsIgnoreCase("11")) {
                                isTabLocked = true;
                                openMenuItem(6, -1,
                                        -1, "Contest", null, contestName,
                                        "", "", "21", "1", null,
                                        "", "", "", "", "", 0);

                                tabIcons[0].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                tabTitles[0].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                            } else {
                                isTabLocked = false;
                                // For "3", "6" and "13", the tab matching section 26 is chosen
                                // instead of the default.
                                if (lastCommunityId.equalsIgnoreCase("3") ||
                                        lastCommunityId.equalsIgnoreCase("6") ||
                                        lastCommunityId.equalsIgnoreCase("13")
                                ) {
                                    selectTabBySectionId(26);
                                } else if (isInitialLoad) {
                                    populateSidePanel(stateCallResponse);
                                } else if (hasResetTabs) {
                                    return;
                                } else {
                                    // Each item's position value is compared with selectedTab.
                                    // tabMissing ends true only when no item matched, because a
                                    // match sets it false and breaks out. Example: with
                                    // selectedTab 4 and items at 2 and 4, the loop stops on the
                                    // second item with tabMissing false.
                                    if (verifySelectedTab) {
                                        // true when the selected tab is no longer among the bottom items
                                        boolean tabMissing = false;
                                        for (int i = 0; i < stateCallResponse.getData().getBottom().size(); i++) {
                                            if (selectedTab == Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getPosition())) {
                                                tabMissing = false;
                                                break;
                                            } else {
                                                tabMissing = true;
                                            }
                                        }
                                        // The selected tab is gone from the response, so the
                                        // selection is cleared, the side panel is rebuilt and the
                                        // first tab is highlighted.
                                        if (tabMissing) {
                                            selectedTab = -1;
                                            populateSidePanel(stateCallResponse);
                                            tabIcons[0].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                    AppConstants.eventColor)));
                                            tabTitles[0].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                    AppConstants.eventColor)));
                                        } else {
                                            return;
                                        }
                                    } else {
                                        // With no lastCommunityId, the first tab is only
                                        // highlighted and no screen is opened.
                                        if (lastCommunityId.equalsIgnoreCase("")) {
                                            selectedTab = -1;
                                            tabIcons[0].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                    AppConstants.eventColor)));
                                            tabTitles[0].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                    AppConstants.eventColor)));

                                        } else {
                                            // A locked state highlights the first tab. Otherwise
                                            // the first tab is greyed and the lock is cleared
                                            // before returning.
                                            if (isTabLocked) {
                                                selectedTab = -1;
                                                tabIcons[0].setColorFilter(Color.parseColor(generalHelper.getSavedString(
                                                        AppConstants.eventColor)));
                                                tabTitles[0].setTextColor(Color.parseColor(generalHelper.getSavedString(
                                                        AppConstants.eventColor)));
                                            } else {
                                                tabIcons[0].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                                                tabTitles[0].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                                                isTabLocked = false;
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Showing the event list deselects every tab and uses the first tab's
                            // text as the list title.
                            selectedTab = -1;
                            currentTitle = tabTitles[0].getText().toString().trim();
                            tabIcons[0].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                            tabTitles[0].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                            openFragmentFromList(17, currentTitle, null, "1",
                                    null, "", "");
                        }
                    } else {
                        if (showEventList) {
                            // "Event List" is used only when no title is remembered; otherwise the
                            // previous title is reused.
                            if (currentTitle == null || currentTitle.isEmpty()) {
                                currentTitle = "Event List";
                            }
                            openFragmentFromList(17, currentTitle, null, "1",
                                    null, "", "");
                        } else {
                            // With no bottom items, "3", "6" and "13" open fixed screens and set
                            // hasResetTabs. A later refresh with tabs that reaches that check then
                            // returns without reselecting. Any other value loads the side menu.
                            isTabLocked = false;
                            if (lastCommunityId.equalsIgnoreCase("3")) {
                                hasResetTabs = true;
                                isTabLocked = true;
                                openMenuItem(2, 17, -1, "Meetings",
                                        null, "", "", "",
                                        "", "1", null, "", "", "", "", "", 0);
                            } else if (lastCommunityId.equalsIgnoreCase("6")) {
                                hasResetTabs = true;
                                isTabLocked = true;
                                openMenuItem(2, 26,
                                        -1, "Notification", null, "",
                                        "", "", "", "1", null,
                                        "", "", "", "", "", 0);
                            } else if (lastCommunityId.equalsIgnoreCase("13")) {
                                hasResetTabs = true;
                                isTabLocked = true;
                                openFragmentFromList(17, currentTitle, null, "1",
                                        null, "", "");
                            } else {
                                loadSideMenu(stateCallResponse);
                            }
                        }
                    }
                } else {
                    // This is the same fallback as for an empty list, plus a Contest case for
                    // "11". hasResetTabs is left unchanged here.
                    if (showEventList) {
                        if (currentTitle == null || currentTitle.isEmpty()) {
                            currentTitle = "Event List";
                        }
                        openFragmentFromList(17, currentTitle, null, "1",
                                null, "", "");
                    } else {
                        isTabLocked = false;
                        if (lastCommunityId.equalsIgnoreCase("3")) {
                            isTabLocked = true;
                            openMenuItem(2, 17, -1, "Meetings",
                                    null, "", "", "",
                                    "", "1", null, "", "", "", "", "", 0);
                        } else if (lastCommunityId.equalsIgnoreCase("6")) {
                            isTabLocked = true;
                            openMenuItem(2, 26,
                                    -1, "Notification", null, "",
                                    "", "", "", "1", null,
                                    "", "", "", "", "", 0);
                        } else if (lastCommunityId.equalsIgnoreCase("13")) {
                            isTabLocked = true;
                            openFragmentFromList(17, currentTitle, null, "1",
                                    null, "", "");
                        } else if (lastCommunityId.equalsIgnoreCase("11")) {
                            isTabLocked = true;
                            openMenuItem(6, -1,
                                    -1, "Contest", null, contestName,
                                    "", "", "21", "1", null,
                                    "", "", "", "", "", 0);
                        } else {
                            loadSideMenu(stateCallResponse);
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed. Views added before the failure stay in the bar.
            System.out.println("Something with bottom bar exception - " + e.toString());
        }
    }

}
