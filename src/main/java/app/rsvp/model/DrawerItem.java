/*
 * A plain serializable holder with one getter and setter per field and no logic of its own. Flags
 * and ids are stored as strings as they are set, except isShowOnlyLoggedInUsers, which is an
 * Integer. Java serialization writes every field, including appThemeSettings and each header item,
 * so each of those objects must itself be serializable for writeObject to succeed. groupIds is
 * copied on the way in, while headers is kept by reference.
 */
package app.rsvp.model;

import com.torritra.models.statecall.AppThemeSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the side menu, the bottom bar or a header-tab list, copied from the state call's
 * SideMenu / Bottom / Header entries: what the entry opens (main type with its section, widget or
 * web link), its login rules, its look and, for a menu entry, its header sub-entries.
 */
public class DrawerItem implements Serializable {
    private String id;
    private String name;
    private String iconName;
    private String isInAppBrowser;
    private String appMainTypeId;
    private String customSectionTypeId;
    private String customSectionId;
    private String appDefaultSectionId;
    private String appWidgetId;
    private String customWeblinkTypeId;
    /**
     * SideMenuAdapter drops an entry whose value is exactly "0"; any other value, null included,
     * shows it.
     */
    private String isShow;
    private String url;
    private String isLogin;
    private String position;
    private String bottomPosition;
    private String settings;
    private String widgetType;
    private String widgetName;
    private String widgetDesc;
    private String widgetIconId;
    private String widgetIconName;
    private String sidebarId;
    private String isTorritraLink;
    /**
     * Boxed, so it is null until set; unboxing a null into an int throws NullPointerException.
     */
    private Integer isShowOnlyLoggedInUsers;
    private AppThemeSettings appThemeSettings;
    /** The member groups the entry is bound to (copied, so the item stays serializable). */
    private List<String> groupIds = new ArrayList<>();
    /**
     * Null until setHeaders is called; header items are DrawerItems themselves, so they may carry
     * headers of their own.
     */
    private List<DrawerItem> headers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIsInAppBrowser() {
        return isInAppBrowser;
    }

    public void setIsInAppBrowser(String isInAppBrowser) {
        this.isInAppBrowser = isInAppBrowser;
    }

    public String getAppMainTypeId() {
        return appMainTypeId;
    }

    public void setAppMainTypeId(String appMainTypeId) {
        this.appMainTypeId = appMainTypeId;
    }

    public String getCustomSectionTypeId() {
        return customSectionTypeId;
    }

    public void setCustomSectionTypeId(String customSectionTypeId) {
        this.customSectionTypeId = customSectionTypeId;
    }

    public String getCustomSectionId() {
        return customSectionId;
    }

    public void setCustomSectionId(String customSectionId) {
        this.customSectionId = customSectionId;
    }

    public String getAppDefaultSectionId() {
        return appDefaultSectionId;
    }

    public void setAppDefaultSectionId(String appDefaultSectionId) {
        this.appDefaultSectionId = appDefaultSectionId;
    }

    public String getAppWidgetId() {
        return appWidgetId;
    }

    public void setAppWidgetId(String appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public String getCustomWeblinkTypeId() {
        return customWeblinkTypeId;
    }

    public void setCustomWeblinkTypeId(String customWeblinkTypeId) {
        this.customWeblinkTypeId = customWeblinkTypeId;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getBottomPosition() {
        return bottomPosition;
    }

    public void setBottomPosition(String bottomPosition) {
        this.bottomPosition = bottomPosition;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetDesc() {
        return widgetDesc;
    }

    public void setWidgetDesc(String widgetDesc) {
        this.widgetDesc = widgetDesc;
    }

    public String getWidgetIconId() {
        return widgetIconId;
    }

    public void setWidgetIconId(String widgetIconId) {
        this.widgetIconId = widgetIconId;
    }

    public String getWidgetIconName() {
        return widgetIconName;
    }

    public void setWidgetIconName(String widgetIconName) {
        this.widgetIconName = widgetIconName;
    }

    public String getSidebarId() {
        return sidebarId;
    }

    public void setSidebarId(String sidebarId) {
        this.sidebarId = sidebarId;
    }

    public String getIsTorritraLink() {
        return isTorritraLink;
    }

    public void setIsTorritraLink(String isTorritraLink) {
        this.isTorritraLink = isTorritraLink;
    }

    public Integer getIsShowOnlyLoggedInUsers() {
        return isShowOnlyLoggedInUsers;
    }

    public void setIsShowOnlyLoggedInUsers(Integer isShowOnlyLoggedInUsers) {
        this.isShowOnlyLoggedInUsers = isShowOnlyLoggedInUsers;
    }

    public AppThemeSettings getAppThemeSettings() {
        return appThemeSettings;
    }

    public void setAppThemeSettings(AppThemeSettings appThemeSettings) {
        this.appThemeSettings = appThemeSettings;
    }

    public List<String> getGroupIds() {
        // Returns the item's own list, not a copy, so adding to the result changes this item.
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        // The field starts empty and the setter turns null into an empty list: setGroupIds(null)
        // leaves [], while setGroupIds(list) copies it, so later edits to list do not show here.
        this.groupIds = groupIds == null ? new ArrayList<>() : new ArrayList<>(groupIds);
    }

    public List<DrawerItem> getHeaders() {
        return headers;
    }

    public void setHeaders(List<DrawerItem> headers) {
        // Stored as given, so changing the passed list afterwards changes this item's headers.
        this.headers = headers;
    }
}
