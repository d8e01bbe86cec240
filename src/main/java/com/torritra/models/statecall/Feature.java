/*
 * Describes one event feature by type, name, active state and onboarding title, parsed from JSON
 * and stored by Realm.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A feature of the event that the organiser turns on or off, with its onboarding title.
 */
public class Feature extends RealmObject implements Serializable {
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The JSON string is kept as it is; a caller tests its text to decide whether the feature is
     * on.
     */
    @SerializedName("is_active")
    @Expose
    private String isActive;

    @SerializedName("onboarding_title")
    @Expose
    private String onboardingTitle;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getOnboardingTitle() {
        return onboardingTitle;
    }
}
