/*
 * One consent item that Gson fills from JSON and Realm stores, with every field held as a String,
 * including the yes/no style flags. The selection flag is local state. It has no JSON mapping, and
 * the constructor starts it at "NO", so a parsed or new item reads as unselected until
 * setIs_user_consent_selected changes it.
 */
package com.torritra.models.statecall;

import io.realm.RealmObject;

import java.io.Serializable;

public class UserConsent extends RealmObject implements Serializable {
    @com.google.gson.annotations.SerializedName("is_compulsory")
    @com.google.gson.annotations.Expose
    private String is_compulsory;

    public String getIs_checkbox_available() {
        return is_checkbox_available;
    }

    public void setIs_checkbox_available(String is_checkbox_available) {
        this.is_checkbox_available = is_checkbox_available;
    }

    private String is_checkbox_available;

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    @com.google.gson.annotations.SerializedName("is_default")

    @com.google.gson.annotations.Expose

    private String isDefault;

    public String getUserConsentSingleTypeId() {
        return userConsentSingleTypeId;
    }

    public void setUserConsentSingleTypeId(String userConsentSingleTypeId) {
        this.userConsentSingleTypeId = userConsentSingleTypeId;
    }

    public String getIs_user_consent_selected() {
        return is_user_consent_selected;
    }

    public void setIs_user_consent_selected(String is_user_consent_selected) {
        this.is_user_consent_selected = is_user_consent_selected;
    }

    @com.google.gson.annotations.SerializedName("id")

    @com.google.gson.annotations.Expose
    private String id;
    @com.google.gson.annotations.SerializedName("user_consent_single_type_id")

    @com.google.gson.annotations.Expose
    private String userConsentSingleTypeId;

    @com.google.gson.annotations.SerializedName("content")

    @com.google.gson.annotations.Expose
    private String content;

    private String is_user_consent_selected;

    /**
     * Realm needs this public no-argument constructor, and Gson calls it as well, so parsed items
     * also start with "NO".
     */
    public UserConsent() {
        this.is_user_consent_selected = "NO";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_compulsory() {
        return is_compulsory;
    }

    public void setIs_compulsory(String is_compulsory) {
        this.is_compulsory = is_compulsory;
    }


}
