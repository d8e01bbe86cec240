/*
 * Describes one profile form field: its name, type, current value or values, option lists, grouped
 * options and a set of String flags, mapped from JSON by Gson and stored by Realm. Most public
 * getters and setters forward to realmGet$/realmSet$ accessors, which read or write a field on a
 * plain instance and can be overridden by a Realm proxy subclass. fieldNameLang and
 * mapGroupOptions bypass that route and are read and written directly. A few unannotated fields,
 * such as attendee_id and event_id, are filled only by code. The constructor sets defaults: every
 * list starts null, several strings start empty and mapGroupOptions starts as an empty map.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.UserProfileFieldRealmProxyInterface;
import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class UserProfileField extends RealmObject implements Serializable, UserProfileFieldRealmProxyInterface {

    @SerializedName("defaultFieldId")
    @Expose
    private String defaultFieldId;
    @SerializedName("fieldName")
    @Expose
    private String fieldName;
    /**
     * String-to-String map read from the JSON key "fieldNameLang"; it has no realmGet$/realmSet$
     * pair, so its getter and setter use the field even on a proxy.
     */
    @SerializedName("fieldNameLang")
    @Expose
    private HashMap<String, String> fieldNameLang;

    /**
     * Null until JSON or a setter supplies a list, since the constructor sets it to null; callers
     * must test for null before iterating.
     */
    @SerializedName("selectedOptions")
    @Expose
    private RealmList<String> selectedOptions;

    @SerializedName("fieldTypeId")
    @Expose
    private String fieldTypeId;
    @SerializedName("fieldValue")
    @Expose
    private String fieldValue;
    /**
     * Has no default in the constructor, so like the other lists it is null until filled.
     */
    @SerializedName("fieldValueArray")
    @Expose
    private RealmList<String> fieldValueArray;

    @SerializedName("groupValueArray")
    @Expose
    private RealmList<GroupValueArray> groupValueArray;

    @SerializedName("options")
    @Expose
    private RealmList<String> options;

    /**
     * List of group options as received; mapGroupOptions holds a separate, locally built map and
     * nothing here keeps the two in step.
     */
    @SerializedName("groupOptions")
    @Expose
    private RealmList<GroupOption> groupOptions;

    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * These flags are Strings, not booleans, so they carry whatever text the JSON sends and
     * callers compare text. isEditedByUser alone starts as "" rather than null.
     */
    @SerializedName("isDefault")
    @Expose
    private String isDefault;
    @SerializedName("isEditedByUser")
    @Expose
    private String isEditedByUser;
    @SerializedName("isGroupRequired")
    @Expose
    private String isGroupRequired;
    @SerializedName("isRequired")
    @Expose
    private String isRequired;
    @SerializedName("isShow")
    @Expose
    private String isShow;
    @SerializedName("isUseInOnoarding")
    @Expose
    private String isUseInOnoarding;
    @SerializedName("isShowToOthers")
    @Expose
    private String isShowToOthers;

    @SerializedName("phone_code")
    @Expose
    private String phoneCode;

    /**
     * Boxed, so it is null rather than 0 when the JSON has no "position"; unboxing it without a
     * null check throws NullPointerException.
     */
    @SerializedName("position")
    @Expose
    private Integer position;


    @SerializedName("properties")
    @Expose
    private Properties properties;
    /**
     * Another text flag; whether options are present is not derived from the options list anywhere
     * in this class.
     */
    @SerializedName("hasOptions")
    @Expose
    private String hasOptions;


    private String attendee_id;
    /**
     * Starts as "" from the constructor, so an unset value reads as empty text rather than null.
     */
    private String countryRelatedToState;

    private String event_id;
    private String organiser_id;
    private String stateRelatedToCity;
    /**
     * Also starts as "" and, like the other unannotated fields, changes only through its setter.
     */
    private String tempCheckBoxId;

    /**
     * The group options by group, as the profile form keeps them.
     */
    private HashMap<String, List<GroupOption>> mapGroupOptions;

    /**
     * Gson runs this no-argument constructor before filling fields, so keys missing from the JSON
     * keep these defaults; for example, a payload without "isEditedByUser" leaves that field ""
     * rather than null.
     */
    public UserProfileField() {
        // Injection comes first so that, on a proxy, the realmSet$ calls below act on an object
        // whose context is already in place.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // The four list defaults are null, not empty lists, so "no options" and "empty options"
        // look the same only if callers treat null as empty.
        realmSet$options(null);
        realmSet$selectedOptions(null);
        realmSet$groupOptions(null);
        // Empty string default: a field not marked as edited reads as "" until a setter or JSON
        // value replaces it.
        realmSet$isEditedByUser("");
        realmSet$groupValueArray(null);
        // Assigned directly because this map has no realm accessor; it is the only collection that
        // starts non-null, though setMapGroupOptions can later replace it, even with null.
        mapGroupOptions = new HashMap<>();
        // Both location links start empty, so a check for "" tells an unset link from a set one.
        realmSet$countryRelatedToState("");
        realmSet$stateRelatedToCity("");
        realmSet$tempCheckBoxId("");
    }

    public String getAttendee_id() {
        return realmGet$attendee_id();
    }

    public void setAttendee_id(String attendee_id) {
        realmSet$attendee_id(attendee_id);
    }

    public String getCountryRelatedToState() {
        return realmGet$countryRelatedToState();
    }

    public void setCountryRelatedToState(String countryRelatedToState) {
        realmSet$countryRelatedToState(countryRelatedToState);
    }

    public String getDefaultFieldId() {
        return realmGet$defaultFieldId();
    }

    public void setDefaultFieldId(String defaultFieldId) {
        realmSet$defaultFieldId(defaultFieldId);
    }

    public String getEvent_id() {
        return realmGet$event_id();
    }

    public void setEvent_id(String event_id) {
        realmSet$event_id(event_id);
    }

    public String getFieldName() {
        return realmGet$fieldName();
    }

    public void setFieldName(String fieldName) {
        realmSet$fieldName(fieldName);
    }

    /**
     * Returns the stored map itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public HashMap<String, String> getFieldNameLang() {
        return this.fieldNameLang;
    }

    public void setFieldNameLang(HashMap<String, String> fieldNameLang) {
        this.fieldNameLang = fieldNameLang;
    }

    public String getFieldTypeId() {
        return realmGet$fieldTypeId();
    }

    public void setFieldTypeId(String fieldTypeId) {
        realmSet$fieldTypeId(fieldTypeId);
    }

    public String getFieldValue() {
        return realmGet$fieldValue();
    }

    public void setFieldValue(String fieldValue) {
        realmSet$fieldValue(fieldValue);
    }

    public RealmList<String> getFieldValueArray() {
        return realmGet$fieldValueArray();
    }

    public void setFieldValueArray(RealmList<String> fieldValueArray) {
        realmSet$fieldValueArray(fieldValueArray);
    }

    public RealmList<GroupOption> getGroupOptions() {
        return realmGet$groupOptions();
    }

    public void setGroupOptions(RealmList<GroupOption> groupOptions) {
        realmSet$groupOptions(groupOptions);
    }

    public RealmList<GroupValueArray> getGroupValueArray() {
        return realmGet$groupValueArray();
    }

    public void setGroupValueArray(RealmList<GroupValueArray> groupValueArray) {
        realmSet$groupValueArray(groupValueArray);
    }

    public String getHasOptions() {
        return realmGet$hasOptions();
    }

    public void setHasOptions(String hasOptions) {
        realmSet$hasOptions(hasOptions);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getIsDefault() {
        return realmGet$isDefault();
    }

    public void setIsDefault(String isDefault) {
        realmSet$isDefault(isDefault);
    }

    public String getIsEditedByUser() {
        return realmGet$isEditedByUser();
    }

    public void setIsEditedByUser(String isEditedByUser) {
        realmSet$isEditedByUser(isEditedByUser);
    }

    public String getIsGroupRequired() {
        return realmGet$isGroupRequired();
    }

    public void setIsGroupRequired(String isGroupRequired) {
        realmSet$isGroupRequired(isGroupRequired);
    }

    public String getIsRequired() {
        return realmGet$isRequired();
    }

    public void setIsRequired(String isRequired) {
        realmSet$isRequired(isRequired);
    }

    public String getIsShow() {
        return realmGet$isShow();
    }

    public void setIsShow(String isShow) {
        realmSet$isShow(isShow);
    }

    public String getIsShowToOthers() {
        return realmGet$isShowToOthers();
    }

    public void setIsShowToOthers(String isShowToOthers) {
        realmSet$isShowToOthers(isShowToOthers);
    }

    public String getIsUseInOnoarding() {
        return realmGet$isUseInOnoarding();
    }

    public void setIsUseInOnoarding(String isUseInOnoarding) {
        realmSet$isUseInOnoarding(isUseInOnoarding);
    }

    /**
     * Also returns the live map; the constructor's empty map means this is non-null unless a
     * caller has set null.
     */
    public HashMap<String, List<GroupOption>> getMapGroupOptions() {
        return this.mapGroupOptions;
    }

    public void setMapGroupOptions(HashMap<String, List<GroupOption>> mapGroupOptions) {
        this.mapGroupOptions = mapGroupOptions;
    }

    public String getOrganiser_id() {
        return realmGet$organiser_id();
    }

    public void setOrganiser_id(String organiser_id) {
        realmSet$organiser_id(organiser_id);
    }

    public String getPhoneCode() {
        return realmGet$phoneCode();
    }

    public void setPhoneCode(String phoneCode) {
        realmSet$phoneCode(phoneCode);
    }

    /**
     * May return null, as the position field is boxed and has no default.
     */
    public Integer getPosition() {
        return realmGet$position();
    }

    public void setPosition(Integer position) {
        realmSet$position(position);
    }

    /**
     * Null on a new instance, because the constructor clears it through realmSet$options.
     */
    public RealmList<String> getOptions() {
        return realmGet$options();
    }

    public void setOptions(RealmList<String> options) {
        realmSet$options(options);
    }

    public Properties getProperties() {
        return realmGet$properties();
    }

    public void setProperties(Properties properties) {
        realmSet$properties(properties);
    }

    public RealmList<String> getSelectedOptions() {
        return realmGet$selectedOptions();
    }

    public void setSelectedOptions(RealmList<String> selectedOptions) {
        realmSet$selectedOptions(selectedOptions);
    }

    public String getStateRelatedToCity() {
        return realmGet$stateRelatedToCity();
    }

    public void setStateRelatedToCity(String stateRelatedToCity) {
        realmSet$stateRelatedToCity(stateRelatedToCity);
    }

    public String getTempCheckBoxId() {
        return realmGet$tempCheckBoxId();
    }

    public void setTempCheckBoxId(String tempCheckBoxId) {
        realmSet$tempCheckBoxId(tempCheckBoxId);
    }

    /**
     * Each realmGet$/realmSet$ pair below reads or assigns its field directly; the public
     * accessors route through them, so a proxy that overrides a pair changes what the matching
     * public method sees.
     */
    public String realmGet$attendee_id() {
        return this.attendee_id;
    }

    public void realmSet$attendee_id(String str) {
        this.attendee_id = str;
    }

    public String realmGet$countryRelatedToState() {
        return this.countryRelatedToState;
    }

    public void realmSet$countryRelatedToState(String str) {
        this.countryRelatedToState = str;
    }

    public String realmGet$defaultFieldId() {
        return this.defaultFieldId;
    }

    public void realmSet$defaultFieldId(String str) {
        this.defaultFieldId = str;
    }

    public String realmGet$event_id() {
        return this.event_id;
    }

    public void realmSet$event_id(String str) {
        this.event_id = str;
    }

    public String realmGet$fieldName() {
        return this.fieldName;
    }

    public void realmSet$fieldName(String str) {
        this.fieldName = str;
    }

    public String realmGet$fieldTypeId() {
        return this.fieldTypeId;
    }

    public void realmSet$fieldTypeId(String str) {
        this.fieldTypeId = str;
    }

    public String realmGet$fieldValue() {
        return this.fieldValue;
    }

    public void realmSet$fieldValue(String str) {
        this.fieldValue = str;
    }

    /**
     * The list accessors take and return raw RealmList; the element type is given only by the
     * public getters and setters that call them.
     */
    public RealmList realmGet$fieldValueArray() {
        return this.fieldValueArray;
    }

    public void realmSet$fieldValueArray(RealmList realmList) {
        this.fieldValueArray = realmList;
    }

    public RealmList realmGet$groupOptions() {
        return this.groupOptions;
    }

    public void realmSet$groupOptions(RealmList realmList) {
        this.groupOptions = realmList;
    }

    public RealmList realmGet$groupValueArray() {
        return this.groupValueArray;
    }

    public void realmSet$groupValueArray(RealmList realmList) {
        this.groupValueArray = realmList;
    }

    public String realmGet$hasOptions() {
        return this.hasOptions;
    }

    public void realmSet$hasOptions(String str) {
        this.hasOptions = str;
    }

    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$id(String str) {
        this.id = str;
    }

    public String realmGet$isDefault() {
        return this.isDefault;
    }

    public void realmSet$isDefault(String str) {
        this.isDefault = str;
    }

    public String realmGet$isEditedByUser() {
        return this.isEditedByUser;
    }

    public void realmSet$isEditedByUser(String str) {
        this.isEditedByUser = str;
    }

    public String realmGet$isGroupRequired() {
        return this.isGroupRequired;
    }

    public void realmSet$isGroupRequired(String str) {
        this.isGroupRequired = str;
    }

    public String realmGet$isRequired() {
        return this.isRequired;
    }

    public void realmSet$isRequired(String str) {
        this.isRequired = str;
    }

    public String realmGet$isShow() {
        return this.isShow;
    }

    public void realmSet$isShow(String str) {
        this.isShow = str;
    }

    public String realmGet$isShowToOthers() {
        return this.isShowToOthers;
    }

    public void realmSet$isShowToOthers(String str) {
        this.isShowToOthers = str;
    }

    public String realmGet$isUseInOnoarding() {
        return this.isUseInOnoarding;
    }

    public void realmSet$isUseInOnoarding(String str) {
        this.isUseInOnoarding = str;
    }

    public RealmList realmGet$options() {
        return this.options;
    }

    public void realmSet$options(RealmList realmList) {
        this.options = realmList;
    }

    public String realmGet$organiser_id() {
        return this.organiser_id;
    }

    public void realmSet$organiser_id(String str) {
        this.organiser_id = str;
    }

    public String realmGet$phoneCode() {
        return this.phoneCode;
    }

    public void realmSet$phoneCode(String str) {
        this.phoneCode = str;
    }

    /**
     * Hands back the boxed value as is, null included.
     */
    public Integer realmGet$position() {
        return this.position;
    }

    /**
     * Accepts null, which clears the position.
     */
    public void realmSet$position(Integer num) {
        this.position = num;
    }

    public Properties realmGet$properties() {
        return this.properties;
    }

    public void realmSet$properties(Properties properties) {
        this.properties = properties;
    }

    public RealmList realmGet$selectedOptions() {
        return this.selectedOptions;
    }

    public void realmSet$selectedOptions(RealmList realmList) {
        this.selectedOptions = realmList;
    }

    public String realmGet$stateRelatedToCity() {
        return this.stateRelatedToCity;
    }

    public void realmSet$stateRelatedToCity(String str) {
        this.stateRelatedToCity = str;
    }

    public String realmGet$tempCheckBoxId() {
        return this.tempCheckBoxId;
    }

    /**
     * Like the other local-only fields, this changes only through code here; its starting value is
     * the "" set in the constructor.
     */
    public void realmSet$tempCheckBoxId(String str) {
        this.tempCheckBoxId = str;
    }
}
