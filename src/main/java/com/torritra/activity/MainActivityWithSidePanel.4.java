package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.rsvp.contest.ActivityCallback;
import app.rsvp.contest.ChatEventListener2;
import app.rsvp.contest.ConnectionListener;
import app.rsvp.contest.OnAgendaListener;
import app.rsvp.model.DrawerItem;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.SideMenu;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.MainResponse;
import io.realm.RealmList;
import io.realm.f0;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen with bottom tabs and a side drawer, both built from a StateCallResponse. Menu entries are
 * opened through openMenuItem.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements
        FragmentDrawer.SideMenuListener,
        OnAgendaListener,
        ConnectionListener,
        ChatEventListener2,
        ActivityCallback
{

    /**
     * Static, so it is shared by all instances. checkCommunityUser calls it without a null check.
     */
    public static ChatEventListener2 callbacks;
    private Context context;
    /**
     * -1 means no tab is selected yet. Tab numbering starts at 1, so tab 1 is index 0 in the view
     * arrays.
     */
    private int selectedTab = -1;
    /**
     * -1 until the side menu fallback in refreshTabs has been tried, then 1.
     */
    private int pendingTab = -1;
    /**
     * Once true, refreshTabs always reselects the first tab. Only loadSideMenu sets it.
     */
    private boolean hasResetTabs = false;

    /****************** VIEWS ******************/
    private FrameLayout fragmentContainer;

    private ImageView[] tabIcons;
    private TextView[] tabTitles;
    private LinearLayout[] tabLayouts;
    private FragmentDrawer.SideMenuListener drawerListener;
    /*******************************************/

    private GeneralHelper generalHelper;
    private f0 realm;
    /**
     * Sent unchanged with the session-change callback after the community check.
     */
    private String lastCommunityId = "";
    private StateCallResponse stateCallResponse;
    private Window window;

    // Opens the first side menu entry, building the drawer items from its headers
    private void loadSideMenu(StateCallResponse result) {
        // Set before any check, so even a null or empty response makes the next refreshTabs
        // reselect the first tab instead of showing the close dialog.
        hasResetTabs = true;
        if (result != null && result.getData() != null && result.getData().getSideMenu() != null && !result.getData().getSideMenu().isEmpty()) {
            RealmList<SideMenu> sideMenuList = result.getData().getSideMenu();

            String appMainTypeId = sideMenuList.get(0).getAppMainTypeId();

            // A missing type id becomes -1, which matches no branch below and no case in
            // openMenuItem.
            int mainType = appMainTypeId != null ? Integer.parseInt(result.getData().getSideMenu().get(0).getAppMainTypeId()) : -1;

            String name;
            String url;
            String weblinkTypeId;
            String widgetId;
            String isLogin;
            String position;
            String isInAppBrowser;
            String id;

            int sectionId = -1;
            int customSectionId = -1;
            if (mainType == 1) {
                // The id fields that match the main type must be decimal ints. A null or
                // non-numeric value throws NumberFormatException.
                sectionId = Integer.parseInt(result.getData().getSideMenu().get(0).getCustomSectionTypeId());
                customSectionId = Integer.parseInt(result.getData().getSideMenu().get(0).getCustomSectionId());
            } else if (mainType == 2 || mainType == 7) {
                sectionId = Integer.parseInt(result.getData().getSideMenu().get(0).getAppDefaultSectionId());
            } else if (mainType == 6) {
                sectionId = Integer.parseInt(result.getData().getSideMenu().get(0).getAppWidgetId());
            }

            name = result.getData().getSideMenu().get(0).getName();
            // Missing strings fall back to "", except isLogin and isInAppBrowser, which fall back
            // to "0", and isShowOnlyLoggedInUsers, which falls back to 0.
            url = result.getData().getSideMenu().get(0).getUrl() != null ? result.getData().getSideMenu().get(0).getUrl() : "";
            weblinkTypeId = result.getData().getSideMenu().get(0).getCustomWeblinkTypeId() != null ? result.getData().getSideMenu().get(0).getCustomWeblinkTypeId() : "";
            widgetId = result.getData().getSideMenu().get(0).getAppWidgetId() != null ? result.getData().getSideMenu().get(0).getAppWidgetId() : "";
            isLogin = result.getData().getSideMenu().get(0).getIsLogin() != null ? result.getData().getSideMenu().get(0).getIsLogin() : "0";
            position = result.getData().getSideMenu().get(0).getPosition() != null ? result.getData().getSideMenu().get(0).getPosition() : "";
            String settings = result.getData().getSideMenu().get(0).getSettings() != null ? result.getData().getSideMenu().get(0).getSettings() : "";
            isInAppBrowser = result.getData().getSideMenu().get(0).getIsInAppBrowser() != null ? result.getData().getSideMenu().get(0).getIsInAppBrowser() : "0";
            id = result.getData().getSideMenu().get(0).getId() != null ? result.getData().getSideMenu().get(0).getId() : "";
            String isTorritraLink = result.getData().getSideMenu().get(0).getIs_torritra_link() != null ? result.getData().getSideMenu().get(0).getIs_torritra_link() : "";
            Integer isShowOnlyLoggedInUsers = result.getData().getSideMenu().get(0).getIsShowOnlyLoggedInUsers() != null ? result.getData().getSideMenu().get(0).getIsShowOnlyLoggedInUsers() : 0;

            // Group ids of the member group bound to the first side menu entry
            List<String> groupdId = new ArrayList<>();
            // Only the first member group bound to this entry contributes. An empty entry id
            // collects nothing.
            if (!id.isEmpty() && result.getData().getMemberGroups() != null && !result.getData().getMemberGroups().isEmpty()) {
                for (int i = 0; i < result.getData().getMemberGroups().size(); i++) {
                    if (result.getData().getMemberGroups().get(i).getSidebarId().equalsIgnoreCase(id)) {
                        groupdId.addAll(result.getData().getMemberGroups().get(i).getGroupId());
                        break;
                    }
                }
            }

            // One DrawerItem per header of the first side menu entry, in header order. The list is
            // passed on as loggedData.
            ArrayList<DrawerItem> drawerItems = new ArrayList<>();

            if (result.getData().getSideMenu().get(0).getHeaders() != null) {
                for (int i = 0; i < result.getData().getSideMenu().get(0).getHeaders().size(); i++) {
                    DrawerItem item = new DrawerItem();
                    item.setIsInAppBrowser(result.getData().getSideMenu().get(0).getHeaders().get(i).getIsInAppBrowser());
                    item.setName(result.getData().getSideMenu().get(0).getHeaders().get(i).getName());
                    item.setIconName(result.getData().getSideMenu().get(0).getHeaders().get(i).getIconName());
                    item.setId(result.getData().getSideMenu().get(0).getHeaders().get(i).getId());

                    // Only the first member group whose sidebar id matches the header id, ignoring
                    // case, supplies the item's group ids.
                    for (int j = 0; j < result.getData().getMemberGroups().size(); j++) {
                        if (result.getData().getMemberGroups().get(j).getSidebarId().equalsIgnoreCase(result.getData().getSideMenu().get(0).getHeaders().get(i).getId())) {
                            item.setGroupIds(result.getData().getMemberGroups().get(j).getGroupId());
                            break;
                        }
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getId() != null) {
                        item.setSidebarId(result.getData().getSideMenu().get(0).getHeaders().get(i).getId());
                    }

                    item.setAppMainTypeId(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppMainTypeId());

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getIsShowOnlyLoggedInUsers() != null) {
                        item.setIsShowOnlyLoggedInUsers(result.getData().getSideMenu().get(0).getHeaders().get(i).getIsShowOnlyLoggedInUsers());
                    }

                    if(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppThemeSettings() != null){
                        item.setAppThemeSettings(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppThemeSettings());
                    }

                    // Every drawer item takes its position from the parent side menu entry, not
                    // from its own header, and defaults to "0". The position passed to
                    // openMenuItem defaults to "" instead.
                    if (result.getData().getSideMenu().get(0).getPosition() != null) {
                        item.setPosition(result.getData().getSideMenu().get(0).getPosition());
                    } else {
                        item.setPosition("0");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getAppDefaultSectionId() != null) {
                        item.setAppDefaultSectionId(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppDefaultSectionId());
                    } else {
                        item.setAppDefaultSectionId("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomSectionTypeId() != null) {
                        item.setCustomSectionTypeId(result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomSectionTypeId());
                    } else {
                        item.setCustomSectionTypeId("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getSettings() != null) {
                        item.setSettings(result.getData().getSideMenu().get(0).getHeaders().get(i).getSettings());
                    } else {
                        item.setSettings("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomSectionId() != null) {
                        item.setCustomSectionId(result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomSectionId());
                    } else {
                        item.setCustomSectionId("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getAppWidgetId() != null) {
                        item.setAppWidgetId(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppWidgetId());
                    } else {
                        item.setAppWidgetId("");
                    }

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getAppWidgetId() != null) {
                        item.setAppWidgetId(result.getData().getSideMenu().get(0).getHeaders().get(i).getAppWidgetId());
                    } else {
                        item.setAppWidgetId("");
                    }

                    item.setCustomWeblinkTypeId(result.getData().getSideMenu().get(0).getHeaders().get(i).getCustomWeblinkTypeId());

                    // A header without an isShow value is treated as shown ("1").
                    item.setIsShow(result.getData().getSideMenu().get(0).getHeaders().get(i).getIsShow() != null ? result.getData().getSideMenu().get(0).getHeaders().get(i).getIsShow() : "1");

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getUrl() != null){
                    item.setUrl(result.getData().getSideMenu().get(0).getHeaders().get(i).getUrl());}
                    else{item.setUrl("");}

                    // For headers a missing isLogin becomes "", while the side menu entry itself
                    // defaults it to "0".
                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getIsLogin() != null){
                        item.setIsLogin(result.getData().getSideMenu().get(0).getHeaders().get(i).getIsLogin());}
                    else{item.setIsLogin("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetType() != null){
                        item.setWidgetType(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetType());}
                    else{item.setWidgetType("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetName() != null){
                        item.setWidgetName(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetName());}
                    else{item.setWidgetName("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetDesc() != null){
                        item.setWidgetDesc(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetDesc());}
                    else{item.setWidgetDesc("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetIconId() != null){
                        item.setWidgetIconId(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetIconId());}
                    else{item.setWidgetIconId("");}

                    if (result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetIconName() != null){
                        item.setWidgetIconName(result.getData().getSideMenu().get(0).getHeaders().get(i).getWidgetIconName());}
                    else{item.setWidgetIconName("");}

                    drawerItems.add(item);
                }
            }

            // The first entry is opened with no registration type (null) and an empty tab
            // subtitle.
            openMenuItem(
                    mainType,
                    sectionId,
                    customSectionId,
                    name,
                    null,
                    "",
                    url,
                    weblinkTypeId,
                    widgetId,
                    isLogin,
                    drawerItems,
                    position,
                    settings,
                    isInAppBrowser,
                    id,
                    isTorritraLink,
                    isShowOnlyLoggedInUsers);
        }
    }

    /**
     * Does nothing without a network connection. Failures are ignored, so the saved ids stay as
     * they were.
     */
    private void checkCommunityUser(String community_event_id) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            ApiClient2 apiClient2 = ApiClient2.getInstance(context);

            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.community_event_id = community_event_id;

            apiClient2.send(null, "check_user_exists_in_community", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(final MainResponse result) {
                    System.out.println("check user community exist response - " + result);
                    if (result.getStatus() == 200) {
                        if (result.getData() != null) {
                            if (result.getData().getUser_exists_in_community() != null) {
                                String isUserExistCommunity = result.getData().getUser_exists_in_community();

                                // The waitlisted branch copies the join-popup ids and the main
                                // colors but leaves isUserCommunityExists unchanged.
                                if (result.getData().getUser_wailisted() != null && result.getData().getUser_wailisted().equalsIgnoreCase("1")) {
                                    generalHelper.saveString(AppConstants.isUserWaitlisted, "YES");
                                    generalHelper.saveString(AppConstants.eventId, generalHelper.getSavedString(AppConstants.eventIdJoinPopup));
                                    generalHelper.saveString(AppConstants.organizerId, generalHelper.getSavedString(AppConstants.organizerIdJoinPopup));
                                    generalHelper.saveString(AppConstants.apiKey, generalHelper.getSavedString(AppConstants.apiKeyJoinPopup));
                                    generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                                    generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));

                                } else {
                                    // Membership is accepted as "YES" or "1", compared ignoring
                                    // case. Any other value, including an empty string, counts as
                                    // not a member.
                                    if (isUserExistCommunity.equalsIgnoreCase("YES") || isUserExistCommunity.equalsIgnoreCase("1")) {
                                        generalHelper.sendLanguageChange(context);
                                        generalHelper.saveString(AppConstants.eventId, generalHelper.getSavedString(AppConstants.eventIdJoinPopup));
                                        generalHelper.saveString(AppConstants.organizerId, generalHelper.getSavedString(AppConstants.organizerIdJoinPopup));
                                        generalHelper.saveString(AppConstants.apiKey, generalHelper.getSavedString(AppConstants.apiKeyJoinPopup));
                                    } else {
                                        generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                                        generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                                        generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);
                                    }
                                    generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                                    generalHelper.saveString(AppConstants.statusBarColor, generalHelper.getSavedString(AppConstants.statusBarMain));
                                    generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
                                }
                                // Runs for every non-null user_exists_in_community value:
                                // waitlisted, member and non-member alike. The static callbacks
                                // field must be assigned before this response arrives.
                                callbacks.onSessionChanged("YES", false, lastCommunityId);
                            }
                        }
                    } else {
                        // A non-200 status only shows the server message. No ids or flags are
                        // saved.
                        generalHelper.showToast((View) null, result.getMessage());
                    }

                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }
    }

    private void refreshTabs() {
        boolean hasTabs = stateCallResponse != null &&
                stateCallResponse.getData() != null &&
                stateCallResponse.getData().getBottom() != null &&
                !stateCallResponse.getData().getBottom().isEmpty();

        // Without bottom tabs, fall back to the side menu once before closing
        if (!hasTabs) {
            // pendingTab is set to 1 just before the side menu is loaded, so a second call without
            // tabs shows the close dialog rather than loading the menu again. While pendingTab is
            // still -1, the dialog opens directly.
            if (pendingTab == 1 || pendingTab == -1) {
                showCloseAppDialog();
            } else {
                pendingTab = 1;
                loadSideMenu(stateCallResponse);
            }
            return;
        }

        // Iterates over tabLayouts, so tabIcons and tabTitles must hold at least as many entries.
        for (int i = 0; i < tabLayouts.length; i++) {
            tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
            tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
        }

        // Reselect the first tab unless it is already the selected one
        if ((selectedTab != 1 && selectedTab != -1) || hasResetTabs) {
            populateSidePanel(stateCallResponse);
            selectedTab = 1;
            if (tabIcons[0] != null && tabTitles[0] != null) {
                // Color.parseColor throws IllegalArgumentException unless the saved eventColor is
                // a color string such as "#RRGGBB".
                tabIcons[0].setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                tabTitles[0].setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            }
        } else {
            showCloseAppDialog();
        }
    }

    /**
     * Saves the login flag and position for the close-app logic, then dispatches on mainType: 1
     * opens a fragment, 2 and 7 open a tab, 5 opens a deep link, 6 dispatches on the widget id.
     * Types 3, 4 and any other value open nothing.
     */
    public void openMenuItem(int mainType,
                             int sectionId,
                             int customSectionId,
                             String name,
                             String regType,
                             String tabSubtitle,
                             String url,
                             String customWeblinkTypeId,
                             String widgetId,
                             String isLogged,
                             List<DrawerItem> loggedData,
                             String position,
                             String settings,
                             String isInAppBrowser,
                             String sidebarId,
                             String is_torritra_link,
                             Integer isShowOnlyLoggedInUsersIs) {

        generalHelper.saveString(AppConstants.tabPositionCloseApp, "");
        generalHelper.saveString(AppConstants.tabPositionCloseApp, isLogged);

        generalHelper.saveString(AppConstants.tabPosition, "");
        generalHelper.saveString(AppConstants.tabPosition, position);

        switch (mainType) {
            case 1:
                openFragment(sectionId,
                        customSectionId,
                        name,
                        regType,
                        isLogged,
                        position);
                break;

            case 2:
            case 7:
                openTab(sectionId,
                        name,
                        null,
                        isLogged,
                        loggedData,
                        position,
                        settings,
                        tabSubtitle,
                        isShowOnlyLoggedInUsersIs);
                break;

            case 3:

                break;
            case 4:


                break;
            case 5:
                openDeepLink(url,
                        customWeblinkTypeId, name,
                        isLogged,
                        position,
                        isInAppBrowser,
                        sidebarId,
                        is_torritra_link);
                break;

            case 6:
                // For type 6, widgetId must hold a decimal int. An empty or non-numeric string
                // throws NumberFormatException here.
                switch (Integer.parseInt(widgetId)) {
                    // Widget 2 opens as a deep link, the same as main type 5.
                    case 2:
                        openDeepLink(url,
                                customWeblinkTypeId, name,
                                isLogged,
                                position,
                                isInAppBrowser,
                                sidebarId,
                                is_torritra_link);
                        break;
                    // These widget ids are passed on as the section id, so the id itself selects
                    // what openFragmentForSection shows.
                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 18:
                    case 21:
                    case 20:
                    case 23:
                    case 19:
                        openFragmentForSection(Integer.parseInt(widgetId),
                                name,
                                null,
                                isLogged,
                                loggedData,
                                position,
                                sidebarId,
                                is_torritra_link,
                                isShowOnlyLoggedInUsersIs);
                        break;
                    // Widget ids not listed in this switch open nothing.
                    case 17:
                        openFragmentFromList(17,
                                name,
                                null,
                                isLogged,
                                loggedData,
                                position,
                                sidebarId);
                        break;
                }
                break;
        }
    }

}
