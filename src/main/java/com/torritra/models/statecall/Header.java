/*
 * Holds one record of server-supplied values (ids, names, icons, a URL, positions, flag-named
 * values and a nested AppThemeSettings) that Gson fills from snake_case JSON keys and Realm
 * persists. Every public getter and setter forwards to a realmGet$ or realmSet$ method of the
 * Realm proxy interface, and only those methods touch the fields, so a Realm proxy subclass that
 * overrides them sees each read and write. Both constructors first let a proxy inject its object
 * context, then seed isShowOnlyLoggedInUsers with 0 before writing anything else. Apart from that
 * Integer and the nested object, every value is a String, including the flag-named ones.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.com_torritra_models_statecall_HeaderRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Because of Serializable, Java serialization writes every field, so a non-null appThemeSettings
 * must itself be Serializable at runtime or writing a Header throws NotSerializableException.
 */
public class Header extends RealmObject implements Serializable, com_torritra_models_statecall_HeaderRealmProxyInterface {
    /**
     * Unlike the other keys, app_theme_settings is read as a nested JSON object into an
     * AppThemeSettings; a missing key or a JSON null leaves it null.
     */
    @SerializedName("app_theme_settings")
    @Expose
    private AppThemeSettings appThemeSettings;

    @SerializedName("widget_icon_id")
    @Expose
    private String widgetIconId;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("app_widget_id")
    private String appWidgetId;

    @Expose
    @SerializedName("is_profile")
    private String isProfile;

    @Expose
    @SerializedName("app_main_type_id")
    private String appMainTypeId;

    @Expose
    @SerializedName("widget_type")
    private String widgetType;

    @Expose
    @SerializedName("widget_icon_name")
    private String widgetIconName;

    @Expose
    @SerializedName("app_default_section_id")
    private String appDefaultSectionId;

    /**
     * Unlike its neighbours, this field keeps the snake_case JSON name as its Java name, so its
     * realmGet$/realmSet$ methods and public accessors carry that name too.
     */
    @Expose
    @SerializedName("is_torritra_link")
    private String is_torritra_link;

    @Expose
    @SerializedName("custom_section_id")
    private String customSectionId;

    @Expose
    @SerializedName("is_login")
    private String isLogin;

    /**
     * Stored as text, so comparing or sorting positions as Strings goes character by character:
     * "10" sorts before "9" unless the value is parsed to a number first.
     */
    @Expose
    @SerializedName("bottom_position")
    private String bottomPosition;

    @Expose
    @SerializedName("icon_name")
    private String iconName;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("widget_desc")
    private String widgetDesc;

    @Expose
    @SerializedName("custom_section_type_name")
    private String customSectionTypeName;

    @Expose
    @SerializedName("parent_id")
    private String parentId;

    @Expose
    @SerializedName("icon_id")
    private String iconId;

    /**
     * Like is_login, is_bottom, is_profile and is_in_app_browser, this flag-named value is a
     * String: Gson turns JSON true into "true" and JSON 1 into "1", so callers must compare
     * against the exact text the server sends, and a missing key leaves null.
     */
    @Expose
    @SerializedName("is_show")
    private String isShow;

    @Expose
    @SerializedName("custom_weblink_type_id")
    private String customWeblinkTypeId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("is_in_app_browser")
    private String isInAppBrowser;

    @Expose
    @SerializedName("app_default_section_name")
    private String appDefaultSectionName;

    /**
     * As with every String field here, Gson accepts a JSON string, number or boolean under
     * settings, but a JSON object or array there makes deserialization throw JsonSyntaxException.
     */
    @Expose
    @SerializedName("settings")
    private String settings;

    /**
     * Same text form as bottomPosition; Integer.parseInt on an empty or non-numeric value throws
     * NumberFormatException, so parse defensively before numeric use.
     */
    @Expose
    @SerializedName("position")
    private String position;

    @Expose
    @SerializedName("widget_name")
    private String widgetName;

    @Expose
    @SerializedName("event_id")
    private String eventId;

    @Expose
    @SerializedName("is_bottom")
    private String isBottom;

    /**
     * The one Integer field: Gson reads a JSON number or a numeric string such as "1" into it,
     * text such as "yes" makes deserialization throw JsonSyntaxException, and an explicit JSON
     * null stores null over the constructor's 0.
     */
    @Expose
    @SerializedName("is_show_only_logged_in_users")
    private Integer isShowOnlyLoggedInUsers;

    @Expose
    @SerializedName("custom_section_type_id")
    private String customSectionTypeId;

    public Header() {
        // The realm$injectObjectContext() call on RealmObjectProxy instances runs first, before any
        // realmSet$ call, in every constructor of this class.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Gson uses this no-argument constructor, so JSON lacking is_show_only_logged_in_users
        // still yields 0 from getIsShowOnlyLoggedInUsers, and a check like
        // getIsShowOnlyLoggedInUsers() == 1 unboxes instead of throwing NullPointerException.
        realmSet$isShowOnlyLoggedInUsers(0);
    }

    /**
     * Takes 29 positional arguments, 28 of them String, in an order unlike the field order.
     * Swapping two String arguments still compiles, so match parameter names when calling.
     * appThemeSettings and is_torritra_link are not taken here and stay null until their setters
     * run.
     */
    public Header(String isInAppBrowser, String id, String eventId, String appMainTypeId, String customSectionTypeId, String customSectionId, String appDefaultSectionId, String appWidgetId, String customWeblinkTypeId, String iconId, String iconName, String name, String isShow, String url, String isLogin, String position, String parentId, String isBottom, String bottomPosition, String isProfile, String settings, String customSectionTypeName, String appDefaultSectionName, String widgetType, String widgetName, String widgetDesc, String widgetIconId, String widgetIconName, Integer isShowOnlyLoggedInUsers) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Same default as the no-argument constructor, but the last assignment in this constructor
        // overwrites it with the argument, so passing null leaves the field null, not 0.
        realmSet$isShowOnlyLoggedInUsers(0);
        // Each call below writes a different field, so their order matters only in that the
        // isShowOnlyLoggedInUsers default comes before its argument.
        realmSet$isInAppBrowser(isInAppBrowser);
        realmSet$id(id);
        realmSet$eventId(eventId);
        realmSet$appMainTypeId(appMainTypeId);
        realmSet$customSectionTypeId(customSectionTypeId);
        realmSet$customSectionId(customSectionId);
        realmSet$appDefaultSectionId(appDefaultSectionId);
        realmSet$appWidgetId(appWidgetId);
        realmSet$customWeblinkTypeId(customWeblinkTypeId);
        realmSet$iconId(iconId);
        realmSet$iconName(iconName);
        realmSet$name(name);
        realmSet$isShow(isShow);
        realmSet$url(url);
        realmSet$isLogin(isLogin);
        realmSet$position(position);
        realmSet$parentId(parentId);
        realmSet$isBottom(isBottom);
        realmSet$bottomPosition(bottomPosition);
        realmSet$isProfile(isProfile);
        realmSet$settings(settings);
        realmSet$customSectionTypeName(customSectionTypeName);
        realmSet$appDefaultSectionName(appDefaultSectionName);
        realmSet$widgetType(widgetType);
        realmSet$widgetName(widgetName);
        realmSet$widgetDesc(widgetDesc);
        realmSet$widgetIconId(widgetIconId);
        realmSet$widgetIconName(widgetIconName);
        realmSet$isShowOnlyLoggedInUsers(isShowOnlyLoggedInUsers);
    }

    /**
     * Use these getters and setters rather than the fields: each forwards to a realmGet$ or
     * realmSet$ method, so when the instance is a Realm proxy the overriding method handles the
     * value, while a direct field access would bypass it.
     */
    public String getIsInAppBrowser() {
        return realmGet$isInAppBrowser();
    }

    public void setIsInAppBrowser(String isInAppBrowser) {
        realmSet$isInAppBrowser(isInAppBrowser);
    }

    /**
     * On an unmanaged instance this returns the stored AppThemeSettings reference itself, so
     * changes made through it show up in this Header.
     */
    public AppThemeSettings getAppThemeSettings() {
        return realmGet$appThemeSettings();
    }

    public void setAppThemeSettings(AppThemeSettings appThemeSettings) {
        realmSet$appThemeSettings(appThemeSettings);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(String eventId) {
        realmSet$eventId(eventId);
    }

    public String getAppMainTypeId() {
        return realmGet$appMainTypeId();
    }

    public void setAppMainTypeId(String appMainTypeId) {
        realmSet$appMainTypeId(appMainTypeId);
    }

    public String getCustomSectionTypeId() {
        return realmGet$customSectionTypeId();
    }

    public void setCustomSectionTypeId(String customSectionTypeId) {
        realmSet$customSectionTypeId(customSectionTypeId);
    }

    public String getCustomSectionId() {
        return realmGet$customSectionId();
    }

    public void setCustomSectionId(String customSectionId) {
        realmSet$customSectionId(customSectionId);
    }

    public String getAppDefaultSectionId() {
        return realmGet$appDefaultSectionId();
    }

    public void setAppDefaultSectionId(String appDefaultSectionId) {
        realmSet$appDefaultSectionId(appDefaultSectionId);
    }

    public String getAppWidgetId() {
        return realmGet$appWidgetId();
    }

    public void setAppWidgetId(String appWidgetId) {
        realmSet$appWidgetId(appWidgetId);
    }

    public String getCustomWeblinkTypeId() {
        return realmGet$customWeblinkTypeId();
    }

    public void setCustomWeblinkTypeId(String customWeblinkTypeId) {
        realmSet$customWeblinkTypeId(customWeblinkTypeId);
    }

    public String getIconId() {
        return realmGet$iconId();
    }

    public void setIconId(String iconId) {
        realmSet$iconId(iconId);
    }

    public String getIconName() {
        return realmGet$iconName();
    }

    public void setIconName(String iconName) {
        realmSet$iconName(iconName);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getIsShow() {
        return realmGet$isShow();
    }

    public void setIsShow(String isShow) {
        realmSet$isShow(isShow);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getIsLogin() {
        return realmGet$isLogin();
    }

    public void setIsLogin(String isLogin) {
        realmSet$isLogin(isLogin);
    }

    public String getPosition() {
        return realmGet$position();
    }

    public void setPosition(String position) {
        realmSet$position(position);
    }

    public String getParentId() {
        return realmGet$parentId();
    }

    public void setParentId(String parentId) {
        realmSet$parentId(parentId);
    }

    public String getBottomPosition() {
        return realmGet$bottomPosition();
    }

    public void setBottomPosition(String bottomPosition) {
        realmSet$bottomPosition(bottomPosition);
    }

    public String getIsBottom() {
        return realmGet$isBottom();
    }

    public void setIsBottom(String isBottom) {
        realmSet$isBottom(isBottom);
    }

    /**
     * Returns null after a null was passed to the setter or to the 29-argument constructor, or
     * after Gson read a JSON null; assigning that result to an int throws NullPointerException.
     */
    public Integer getIsShowOnlyLoggedInUsers() {
        return realmGet$isShowOnlyLoggedInUsers();
    }

    public void setIsShowOnlyLoggedInUsers(Integer isShowOnlyLoggedInUsers) {
        realmSet$isShowOnlyLoggedInUsers(isShowOnlyLoggedInUsers);
    }

    public String getIsProfile() {
        return realmGet$isProfile();
    }

    public void setIsProfile(String isProfile) {
        realmSet$isProfile(isProfile);
    }

    public String getSettings() {
        return realmGet$settings();
    }

    public void setSettings(String settings) {
        realmSet$settings(settings);
    }

    public String getCustomSectionTypeName() {
        return realmGet$customSectionTypeName();
    }

    public void setCustomSectionTypeName(String customSectionTypeName) {
        realmSet$customSectionTypeName(customSectionTypeName);
    }

    public String getAppDefaultSectionName() {
        return realmGet$appDefaultSectionName();
    }

    public void setAppDefaultSectionName(String appDefaultSectionName) {
        realmSet$appDefaultSectionName(appDefaultSectionName);
    }

    public String getWidgetType() {
        return realmGet$widgetType();
    }

    public void setWidgetType(String widgetType) {
        realmSet$widgetType(widgetType);
    }

    public String getWidgetName() {
        return realmGet$widgetName();
    }

    public void setWidgetName(String widgetName) {
        realmSet$widgetName(widgetName);
    }

    public String getWidgetDesc() {
        return realmGet$widgetDesc();
    }

    public void setWidgetDesc(String widgetDesc) {
        realmSet$widgetDesc(widgetDesc);
    }

    public String getWidgetIconId() {
        return realmGet$widgetIconId();
    }

    public void setWidgetIconId(String widgetIconId) {
        realmSet$widgetIconId(widgetIconId);
    }

    public String getWidgetIconName() {
        return realmGet$widgetIconName();
    }

    public void setWidgetIconName(String widgetIconName) {
        realmSet$widgetIconName(widgetIconName);
    }

    /**
     * The accessor keeps the snake_case field name. The setter's parameter is named torritra_link
     * but it writes is_torritra_link.
     */
    public String getIs_torritra_link() {
        return realmGet$is_torritra_link();
    }

    public void setIs_torritra_link(String torritra_link) {
        realmSet$is_torritra_link(torritra_link);
    }

    /**
     * These realmGet$ and realmSet$ methods implement the Realm proxy interface; here they read
     * and assign the fields directly, which is what an unmanaged instance uses, while a Realm
     * proxy subclass overrides them to work on stored data.
     */
    @Override
    public String realmGet$appDefaultSectionId() {
        return appDefaultSectionId;
    }

    @Override
    public String realmGet$appDefaultSectionName() {
        return appDefaultSectionName;
    }

    @Override
    public String realmGet$appMainTypeId() {
        return appMainTypeId;
    }

    @Override
    public AppThemeSettings realmGet$appThemeSettings() {
        return appThemeSettings;
    }

    @Override
    public String realmGet$appWidgetId() {
        return appWidgetId;
    }

    @Override
    public String realmGet$bottomPosition() {
        return bottomPosition;
    }

    @Override
    public String realmGet$customSectionId() {
        return customSectionId;
    }

    @Override
    public String realmGet$customSectionTypeId() {
        return customSectionTypeId;
    }

    @Override
    public String realmGet$customSectionTypeName() {
        return customSectionTypeName;
    }

    @Override
    public String realmGet$customWeblinkTypeId() {
        return customWeblinkTypeId;
    }

    @Override
    public String realmGet$eventId() {
        return eventId;
    }

    @Override
    public String realmGet$iconId() {
        return iconId;
    }

    @Override
    public String realmGet$iconName() {
        return iconName;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$isBottom() {
        return isBottom;
    }

    @Override
    public String realmGet$isInAppBrowser() {
        return isInAppBrowser;
    }

    @Override
    public String realmGet$isLogin() {
        return isLogin;
    }

    @Override
    public String realmGet$isProfile() {
        return isProfile;
    }

    @Override
    public String realmGet$isShow() {
        return isShow;
    }

    @Override
    public Integer realmGet$isShowOnlyLoggedInUsers() {
        return isShowOnlyLoggedInUsers;
    }

    @Override
    public String realmGet$is_torritra_link() {
        return is_torritra_link;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$parentId() {
        return parentId;
    }

    @Override
    public String realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$settings() {
        return settings;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$widgetDesc() {
        return widgetDesc;
    }

    @Override
    public String realmGet$widgetIconId() {
        return widgetIconId;
    }

    @Override
    public String realmGet$widgetIconName() {
        return widgetIconName;
    }

    @Override
    public String realmGet$widgetName() {
        return widgetName;
    }

    @Override
    public String realmGet$widgetType() {
        return widgetType;
    }

    /**
     * Setters store whatever they are given, null or empty included, with no trimming or
     * validation.
     */
    @Override
    public void realmSet$appDefaultSectionId(String str) {
        appDefaultSectionId = str;
    }

    @Override
    public void realmSet$appDefaultSectionName(String str) {
        appDefaultSectionName = str;
    }

    @Override
    public void realmSet$appMainTypeId(String str) {
        appMainTypeId = str;
    }

    @Override
    public void realmSet$appThemeSettings(AppThemeSettings appThemeSettings) {
        this.appThemeSettings = appThemeSettings;
    }

    @Override
    public void realmSet$appWidgetId(String str) {
        appWidgetId = str;
    }

    @Override
    public void realmSet$bottomPosition(String str) {
        bottomPosition = str;
    }

    @Override
    public void realmSet$customSectionId(String str) {
        customSectionId = str;
    }

    @Override
    public void realmSet$customSectionTypeId(String str) {
        customSectionTypeId = str;
    }

    @Override
    public void realmSet$customSectionTypeName(String str) {
        customSectionTypeName = str;
    }

    @Override
    public void realmSet$customWeblinkTypeId(String str) {
        customWeblinkTypeId = str;
    }

    @Override
    public void realmSet$eventId(String str) {
        eventId = str;
    }

    @Override
    public void realmSet$iconId(String str) {
        iconId = str;
    }

    @Override
    public void realmSet$iconName(String str) {
        iconName = str;
    }

    @Override
    public void realmSet$id(String str) {
        id = str;
    }

    @Override
    public void realmSet$isBottom(String str) {
        isBottom = str;
    }

    @Override
    public void realmSet$isInAppBrowser(String str) {
        isInAppBrowser = str;
    }

    @Override
    public void realmSet$isLogin(String str) {
        isLogin = str;
    }

    @Override
    public void realmSet$isProfile(String str) {
        isProfile = str;
    }

    @Override
    public void realmSet$isShow(String str) {
        isShow = str;
    }

    /**
     * Target of the 0 default written by both constructors; this setter itself keeps a null
     * argument as null.
     */
    @Override
    public void realmSet$isShowOnlyLoggedInUsers(Integer num) {
        isShowOnlyLoggedInUsers = num;
    }

    @Override
    public void realmSet$is_torritra_link(String str) {
        is_torritra_link = str;
    }

    @Override
    public void realmSet$name(String str) {
        name = str;
    }

    @Override
    public void realmSet$parentId(String str) {
        parentId = str;
    }

    @Override
    public void realmSet$position(String str) {
        position = str;
    }

    @Override
    public void realmSet$settings(String str) {
        settings = str;
    }

    /**
     * Nothing checks that str is a well-formed URL or non-empty; code that opens it must handle
     * null, empty or malformed values.
     */
    @Override
    public void realmSet$url(String str) {
        url = str;
    }

    @Override
    public void realmSet$widgetDesc(String str) {
        widgetDesc = str;
    }

    @Override
    public void realmSet$widgetIconId(String str) {
        widgetIconId = str;
    }

    @Override
    public void realmSet$widgetIconName(String str) {
        widgetIconName = str;
    }

    @Override
    public void realmSet$widgetName(String str) {
        widgetName = str;
    }

    @Override
    public void realmSet$widgetType(String str) {
        widgetType = str;
    }
}
