/*
 * Pairs two type ids for one community function, both parsed from JSON and stored by Realm.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A community function that the event has.
 */
public class CommunitySetting extends RealmObject implements Serializable {
    /**
     * Ids are kept as strings, so comparing them with numbers needs a conversion first.
     */
    @SerializedName("community_setting_type_id")
    @Expose
    private String communitySettingTypeId;

    @SerializedName("community_functionality_type_id")
    @Expose
    private String communityFunctionalityTypeId;

    public String getCommunitySettingTypeId() {
        return communitySettingTypeId;
    }

    public String getCommunityFunctionalityTypeId() {
        return communityFunctionalityTypeId;
    }
}
