package com.torritra.activity;

import androidx.appcompat.app.AppCompatActivity;
import app.rsvp.contest.ActivityCallback;
import app.rsvp.contest.ChatEventListener2;
import app.rsvp.contest.ConnectionListener;
import app.rsvp.contest.OnAgendaListener;
import app.rsvp.model.DrawerItem;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.models.statecall.StateCallResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting the side drawer; it answers drawer, agenda, connection, chat and activity
 * callbacks.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements FragmentDrawer.SideMenuListener, OnAgendaListener, ConnectionListener, ChatEventListener2, ActivityCallback {

    /**
     * Cleared at the start of every side-panel rebuild.
     */
    private boolean hasResetTabs = false;

    /**
     * Builds the drawer from the first bottom entry of the state response and opens it through
     * openMenuItem. A null response or null data does nothing beyond clearing hasResetTabs.
     */
    private void populateSidePanel(StateCallResponse stateCallResponse) {
        hasResetTabs = false;
        if (stateCallResponse != null && stateCallResponse.getData() != null) {
            int appMainTypeId;
            String bottomPosition = "";
            // Both ids stay -1 when the main type is not 1, 2, 6 or 7.
            int sectionId = -1, customSectionId = -1;

            // Only the first bottom entry is read, so the list needs at least one entry. Its main
            // type id must be a numeric string or parseInt throws NumberFormatException.
            appMainTypeId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getAppMainTypeId());
            if (stateCallResponse.getData().getBottom().get(0).getBottomPosition() != null) {
                bottomPosition = stateCallResponse.getData().getBottom().get(0).getBottomPosition();
            }
            // The second id is the custom section type, the default section or the widget, depending on the main type
            if (appMainTypeId == 1) {
                // Type 1 needs both the custom section type id and the custom section id to parse
                // as integers.
                sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getCustomSectionTypeId());
                customSectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getCustomSectionId());
            } else if (appMainTypeId == 2 || appMainTypeId == 7) {
                sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getAppDefaultSectionId());
            } else if (appMainTypeId == 6) {
                sectionId = Integer.parseInt(stateCallResponse.getData().getBottom().get(0).getAppWidgetId());
            }

            String name = stateCallResponse.getData().getBottom().get(0).getName();
            // Missing string fields fall back to "", except isLogin and isInAppBrowser, which fall
            // back to "0". openMenuItem therefore never gets null for these values.
            String url = (stateCallResponse.getData().getBottom().get(0).getUrl() != null) ? stateCallResponse.getData().getBottom().get(0).getUrl() : "";
            String weblinkTypeId = (stateCallResponse.getData().getBottom().get(0).getCustomWeblinkTypeId() != null) ? stateCallResponse.getData().getBottom().get(0).getCustomWeblinkTypeId() : "";
            String widgetId = (stateCallResponse.getData().getBottom().get(0).getAppWidgetId() != null) ? stateCallResponse.getData().getBottom().get(0).getAppWidgetId() : "";
            String isLogin = (stateCallResponse.getData().getBottom().get(0).getIsLogin() != null) ? stateCallResponse.getData().getBottom().get(0).getIsLogin() : "0";
            String settings = (stateCallResponse.getData().getBottom().get(0).getSettings() != null) ? stateCallResponse.getData().getBottom().get(0).getSettings() : "";
            String isInAppBrowser = (stateCallResponse.getData().getBottom().get(0).getIsInAppBrowser() != null) ? stateCallResponse.getData().getBottom().get(0).getIsInAppBrowser() : "0";
            String bottomId = (stateCallResponse.getData().getBottom().get(0).getId() != null) ? stateCallResponse.getData().getBottom().get(0).getId() : "";
            List<String> data = new ArrayList<>();
            if (!bottomId.isEmpty() && stateCallResponse.getData().getMemberGroups() != null && !stateCallResponse.getData().getMemberGroups().isEmpty()) {
                for (int i = 0; i < stateCallResponse.getData().getMemberGroups().size(); i++) {

                    // Each member group needs a non-null sidebar id here. The match ignores case
                    // and stops at the first hit.
                    if (stateCallResponse.getData().getMemberGroups().get(i).getSidebarId().equalsIgnoreCase(bottomId)) {
                        data.addAll(stateCallResponse.getData().getMemberGroups().get(i).getGroupId());
                        break;
                    }
                }
            }
            String isTorritraLink = (stateCallResponse.getData().getBottom().get(0).getIs_torritra_link() != null) ? stateCallResponse.getData().getBottom().get(0).getIs_torritra_link() : "";
            Integer isShowOnlyLoggedIn = 0;
            // A missing flag counts as 0.
            isShowOnlyLoggedIn = (stateCallResponse.getData().getBottom().get(0).getIsShowOnlyLoggedInUsers() != null) ? stateCallResponse.getData().getBottom().get(0).getIsShowOnlyLoggedInUsers() : 0;

            List<DrawerItem> drawerItems = new ArrayList<>();
            if (stateCallResponse.getData().getBottom().get(0).getHeaders() != null && (stateCallResponse.getData().getBottom().get(0).getHeaders() != null)) {

                // One DrawerItem per header, kept in header order.
                for (int i = 0; i < stateCallResponse.getData().getBottom().get(0).getHeaders().size(); i++) {
                    DrawerItem item = new DrawerItem();
                    item.setIsInAppBrowser(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsInAppBrowser());
                    item.setName(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getName());
                    item.setIconName(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIconName());
                    item.setId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getId());
                    // Group ids come from the first member group whose sidebar id equals this
                    // header's id, ignoring case. With no match, groupIds is left as the
                    // DrawerItem default.
                    for (int j = 0; j < stateCallResponse.getData().getMemberGroups().size(); j++) {

                        if (stateCallResponse.getData().getMemberGroups().get(j).getSidebarId().equalsIgnoreCase(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getId())) {
                            item.setGroupIds(stateCallResponse.getData().getMemberGroups().get(j).getGroupId());
                            break;
                        }
                    }
                    // Without a header id, the sidebar id keeps the DrawerItem default.
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getId() != null) {
                        item.setSidebarId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getId());
                    }
                    item.setAppMainTypeId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppMainTypeId());
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsShowOnlyLoggedInUsers() != null) {
                        item.setIsShowOnlyLoggedInUsers(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsShowOnlyLoggedInUsers());
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppThemeSettings() != null) {
                        item.setAppThemeSettings(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppThemeSettings());
                    }
                    // Every item takes the parent's bottom position, not its own. A missing
                    // position gives "0" here, while the bottomPosition passed to openMenuItem
                    // stays "". For example, a null position yields items with "0" and an argument
                    // of "".
                    if (stateCallResponse.getData().getBottom().get(0).getBottomPosition() != null) {
                        item.setBottomPosition(stateCallResponse.getData().getBottom().get(0).getBottomPosition());
                    } else {
                        item.setBottomPosition("0");
                    }

                    // From here on, missing header strings become "" so readers of DrawerItem see
                    // empty text rather than null.
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppDefaultSectionId() != null) {
                        item.setAppDefaultSectionId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppDefaultSectionId());
                    } else {
                        item.setAppDefaultSectionId("");
                    }

                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomSectionTypeId() != null) {
                        item.setCustomSectionTypeId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomSectionTypeId());
                    } else {
                        item.setCustomSectionTypeId("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getSettings() != null) {
                        item.setSettings(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getSettings());
                    } else {
                        item.setSettings("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomSectionId() != null) {
                        item.setCustomSectionId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomSectionId());
                    } else {
                        item.setCustomSectionId("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppWidgetId() != null) {
                        item.setAppWidgetId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppWidgetId());
                    } else {
                        item.setAppWidgetId("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppWidgetId() != null) {
                        item.setAppWidgetId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getAppWidgetId());
                    } else {
                        item.setAppWidgetId("");
                    }
                    stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomWeblinkTypeId();
                    // No default is applied to the weblink type id, so whatever the header holds,
                    // null included, is stored.
                    item.setCustomWeblinkTypeId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getCustomWeblinkTypeId());
                    // A missing visibility flag defaults to "1".
                    item.setIsShow(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsShow() != null ? stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsShow() : "1");
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getUrl() != null) {
                        item.setUrl(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getUrl());
                    } else {
                        item.setUrl("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsLogin() != null) {
                        item.setIsLogin(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getIsLogin());
                    } else {
                        // Unlike the top-level isLogin, a missing header login flag becomes ""
                        // rather than "0".
                        item.setIsLogin("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetType() != null) {
                        item.setWidgetType(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetType());
                    } else {
                        item.setWidgetType("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetName() != null) {
                        item.setWidgetName(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetName());
                    } else {
                        item.setWidgetName("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetDesc() != null) {
                        item.setWidgetDesc(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetDesc());
                    } else {
                        item.setWidgetDesc("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetIconId() != null) {
                        item.setWidgetIconId(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetIconId());
                    } else {
                        item.setWidgetIconId("");
                    }
                    if (stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetIconName() != null) {
                        item.setWidgetIconName(stateCallResponse.getData().getBottom().get(0).getHeaders().get(i).getWidgetIconName());
                    } else {
                        item.setWidgetIconName("");
                    }

                    drawerItems.add(item);
                }
            }
            // The fifth and sixth arguments are always null and "" from this caller.
            openMenuItem(appMainTypeId, sectionId, customSectionId, name, null, "", url, weblinkTypeId, widgetId, isLogin, drawerItems, bottomPosition, settings, isInAppBrowser, bottomId, isTorritraLink, isShowOnlyLoggedIn);
        }
    }
}
