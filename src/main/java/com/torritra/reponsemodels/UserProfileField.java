package com.torritra.reponsemodels;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One profile field with its options and values. Because it is Serializable, every non-transient
 * field must hold a serializable object. Properties, OptionsLang, GroupOption and GroupValueArray
 * instances must therefore be serializable too, or writing this object throws
 * NotSerializableException.
 */
public class UserProfileField implements Serializable {

    @a_2
    @c_2("defaultFieldId")
    private String defaultFieldId;
    @a_2
    @c_2("fieldName")
    private String fieldName;
    @a_2
    @c_2("fieldNameLang")
    private HashMap<String, String> fieldNameLang;
    @a_2
    @c_2("fieldTypeId")
    private String fieldTypeId;

    @a_2
    @c_2("fieldValue")
    private String fieldValue;

    @a_2
    @c_2("fieldValueArray")
    private List<String> fieldValueArray;


    @a_2
    @c_2("hasOptions")
    private String hasOptions;
    /**
     * The id is read under the key "_id", not "id".
     */
    @a_2
    @c_2("_id")
    private String id;
    @a_2
    @c_2("isDefault")
    private String isDefault;

    @a_2
    @c_2("isGroupRequired")
    private String isGroupRequired;
    @a_2
    @c_2("isRequired")
    private String isRequired;
    @a_2
    @c_2("isShow")
    private String isShow;
    @a_2
    @c_2("isShowToOthers")
    private String isShowToOthers;
    @a_2
    @c_2("isUseInOnoarding")
    private String isUseInOnoarding;
  @a_2
    @c_2("phone_code")
    private String phoneCode;
    /**
     * position is an Integer and may be null. Unboxing it to int, for example while sorting,
     * throws NullPointerException on null.
     */
    @a_2
    @c_2("position")
    private Integer position;
    @a_2
    @c_2("properties")
    private Properties properties;
    @a_2
    @c_2("options")
    private List<String> options = null;

    @a_2
    @c_2("optionsLang")
    private List<OptionsLang> optionsLang = null;

    @a_2
    @c_2("selectedOptions")
    private List<String> selectedOptions=null;

    @a_2
    @c_2("groupOptions")
    private List<GroupOption> groupOptions = null;

    /**
     * Starts as an empty string rather than null, so calling equals on it cannot throw until a
     * setter stores null.
     */
    @a_2
    @c_2("isEditedByUser")
    private String isEditedByUser="";

    @a_2
    @c_2("groupValueArray")
    private List<GroupValueArray> groupValueArray = null;

    /**
     * This map and the three strings below carry no annotations, unlike the fields above. They
     * start empty rather than null.
     */
    private HashMap<String,List<GroupOption>> mapGroupOptions=new HashMap<>();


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
     * Returns the live map, so entries put into it are kept by this object.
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
     * Replaces the map outright. Passing null makes getMapGroupOptions return null despite the
     * non-null start value.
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
