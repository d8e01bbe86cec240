/*
 * Holds one profile form field and the user's answer to it. Gson maps the JSON keys named in
 * @SerializedName to fields, while four unannotated fields carry working state that callers manage
 * through setters. The field's value, its option lists and its group options sit beside
 * per-language labels in fieldNameLang and optionsLang. Because the class implements Serializable,
 * a whole instance, working-state fields included, can go through Java serialization. That only
 * succeeds when the Properties, OptionsLang, GroupOption and GroupValueArray objects it refers to
 * are serializable too.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torritra.models.statecall.offline.Properties;
import com.torritra.models.statecall.offline.GroupOption;
import com.torritra.models.statecall.offline.GroupValueArray;
import com.torritra.models.statecall.offline.OptionsLang;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's members. Adding or
 * removing a field therefore stops older serialized instances from reading back.
 */
public class UserProfileField implements Serializable {

    @Expose
    @SerializedName("defaultFieldId")
    private String defaultFieldId;
    @Expose
    @SerializedName("fieldName")
    private String fieldName;
    /**
     * Keys and values come straight from the JSON object. Nothing here picks a language or falls
     * back to fieldName when a key is missing.
     */
    @Expose
    @SerializedName("fieldNameLang")
    private HashMap<String, String> fieldNameLang;
    @Expose
    @SerializedName("fieldTypeId")
    private String fieldTypeId;

    /**
     * The single value and fieldValueArray below are kept separately. Neither is derived from or
     * kept in step with the other.
     */
    @Expose
    @SerializedName("fieldValue")
    private String fieldValue;

    @Expose
    @SerializedName("fieldValueArray")
    private List<String> fieldValueArray;


    @Expose
    @SerializedName("hasOptions")
    private String hasOptions;
    /**
     * The JSON key is "_id", not "id". If the underscore is dropped from the annotation, this
     * field stays null after parsing.
     */
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("isDefault")
    private String isDefault;

    @Expose
    @SerializedName("isGroupRequired")
    private String isGroupRequired;
    @Expose
    @SerializedName("isRequired")
    private String isRequired;
    @Expose
    @SerializedName("isShow")
    private String isShow;
    @Expose
    @SerializedName("isShowToOthers")
    private String isShowToOthers;
    @Expose
    @SerializedName("isUseInOnoarding")
    private String isUseInOnoarding;
  @Expose
    @SerializedName("phone_code")
    private String phoneCode;
    /**
     * Boxed Integer, so a missing position is null. Sorting by it with < or Integer.compare
     * unboxes it and throws NullPointerException on null.
     */
    @Expose
    @SerializedName("position")
    private Integer position;
    @Expose
    @SerializedName("properties")
    private Properties properties;
    /**
     * Options start null, not empty, so a field whose JSON has no options must be null-checked
     * before looping.
     */
    @Expose
    @SerializedName("options")
    private List<String> options = null;

    @Expose
    @SerializedName("optionsLang")
    private List<OptionsLang> optionsLang = null;

    @Expose
    @SerializedName("selectedOptions")
    private List<String> selectedOptions=null;

    @Expose
    @SerializedName("groupOptions")
    private List<GroupOption> groupOptions = null;

    /**
     * Starts as the empty string rather than null when the key is absent, so equals can be called
     * on it without a null check. The String flags above have no initializer and start null.
     */
    @Expose
    @SerializedName("isEditedByUser")
    private String isEditedByUser="";

    @Expose
    @SerializedName("groupValueArray")
    private List<GroupValueArray> groupValueArray = null;

    private HashMap<String,List<GroupOption>> mapGroupOptions=new HashMap<>();


    /**
     * Like stateRelatedToCity and tempCheckBoxId below, it has no annotations and starts as the
     * empty string, so it is never null unless a setter stores null.
     */
    private String countryRelatedToState="";

    private String stateRelatedToCity="";

    private String tempCheckBoxId="";

    public String getCountryRelatedToState() {
        return countryRelatedToState;
    }

    public String getDefaultFieldId() {
        return defaultFieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public HashMap<String, String> getFieldNameLang() {
        return fieldNameLang;
    }

    public String getFieldTypeId() {
        return fieldTypeId;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public List<String> getFieldValueArray() {
        return fieldValueArray;
    }

    public List<GroupOption> getGroupOptions() {
        return groupOptions;
    }

    public List<GroupValueArray> getGroupValueArray() {
        return groupValueArray;
    }

    public String getHasOptions() {
        return hasOptions;
    }

    public String getId() {
        return id;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getIsEditedByUser() {
        return isEditedByUser;
    }

    public String getIsGroupRequired() {
        return isGroupRequired;
    }

    public String getIsRequired() {
        return isRequired;
    }
    public String getIsShow() {
        return isShow;
    }
    public String getIsShowToOthers() {
        return isShowToOthers;
    }
    public String getIsUseInOnoarding() {
        return isUseInOnoarding;
    }
    /**
     * Returns the live map, not a copy, so puts and removes through it change this field.
     */
    public HashMap<String, List<GroupOption>> getMapGroupOptions() {
        return mapGroupOptions;
    }

    public List<String> getOptions() {
        return options;
    }

    public List<OptionsLang> getOptionsLang() {
        return optionsLang;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public Integer getPosition() {
        return position;
    }

    public Properties getProperties() {
        return properties;
    }

    public List<String> getSelectedOptions() {
        return selectedOptions;
    }

    public String getStateRelatedToCity() {
        return stateRelatedToCity;
    }

    public String getTempCheckBoxId() {
        return tempCheckBoxId;
    }

    public void setCountryRelatedToState(String countryRelatedToState) {
        this.countryRelatedToState = countryRelatedToState;
    }

    public void setDefaultFieldId(String defaultFieldId) {
        this.defaultFieldId = defaultFieldId;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldNameLang(HashMap<String, String> fieldNameLang) {
        this.fieldNameLang = fieldNameLang;
    }

    public void setFieldTypeId(String fieldTypeId) {
        this.fieldTypeId = fieldTypeId;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setFieldValueArray(List<String> fieldValueArray) {
        this.fieldValueArray = fieldValueArray;
    }

    public void setGroupOptions(List<GroupOption> groupOptions) {
        this.groupOptions = groupOptions;
    }

    public void setGroupValueArray(List<GroupValueArray> groupValueArray) {
        this.groupValueArray = groupValueArray;
    }

    public void setHasOptions(String hasOptions) {
        this.hasOptions = hasOptions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsEditedByUser(String isEditedByUser) {
        this.isEditedByUser = isEditedByUser;
    }

    public void setIsGroupRequired(String isGroupRequired) {
        this.isGroupRequired = isGroupRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }
    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setIsShowToOthers(String isShowToOthers) {
        this.isShowToOthers = isShowToOthers;
    }

    public void setIsUseInOnoarding(String isUseInOnoarding) {
        this.isUseInOnoarding = isUseInOnoarding;
    }

    /**
     * Replaces the whole map reference rather than merging, so earlier entries are lost. Passing
     * null makes getMapGroupOptions return null.
     */
    public void setMapGroupOptions(HashMap<String, List<GroupOption>> mapGroupOptions) {
        this.mapGroupOptions = mapGroupOptions;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setOptionsLang(List<OptionsLang> optionsLang) {
        this.optionsLang = optionsLang;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Stores the caller's list reference, so later edits to that list change this field's
     * selection.
     */
    public void setSelectedOptions(List<String> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public void setStateRelatedToCity(String stateRelatedToCity) {
        this.stateRelatedToCity = stateRelatedToCity;
    }

    public void setTempCheckBoxId(String tempCheckBoxId) {
        this.tempCheckBoxId = tempCheckBoxId;
    }
}
