/*
 * Holds two id strings for the profile menu entry, parsed from JSON and stored by Realm.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The profile entry of the menu: the section that it opens.
 */
public class Profile extends RealmObject implements Serializable {
    /**
     * Both ids stay strings; callers that match them against numeric ids must convert them first.
     */
    @SerializedName("app_main_type_id")
    @Expose
    private String appMainTypeId;

    @SerializedName("app_default_section_id")
    @Expose
    private String appDefaultSectionId;

    public String getAppMainTypeId() {
        return appMainTypeId;
    }

    public String getAppDefaultSectionId() {
        return appDefaultSectionId;
    }
}
