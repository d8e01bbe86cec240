/*
 * Holds the event's top-level settings exactly as the JSON sends them. Most values stay strings,
 * including the event times and the is_ flags, and only the coordinates are numbers. Gson fills
 * the fields and Realm stores them, and callers read them through getters.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The event's own settings: name, times in its time zone, place, colour and options.
 */
public class EventSetting extends RealmObject implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Names the zone that the start and end times belong to.
     */
    @SerializedName("timezone_name")
    @Expose
    private String timezoneName;

    /**
     * The time is kept as the JSON string, so a caller must parse it before doing arithmetic with
     * it.
     */
    @SerializedName("start_time_milli")
    @Expose
    private String startTimeMilli;

    @SerializedName("end_time_milli")
    @Expose
    private String endTimeMilli;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * Boxed Double, so it is null rather than 0 when the JSON leaves the coordinate out or sends
     * null.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lng")
    @Expose
    private Double lng;

    @SerializedName("common_phone_code")
    @Expose
    private String commonPhoneCode;

    /**
     * A string, not a boolean, like the other is_ fields.
     */
    @SerializedName("is_powered_by")
    @Expose
    private String isPoweredBy;

    @SerializedName("is_onboarding")
    @Expose
    private String isOnboarding;

    @SerializedName("twitter_url")
    @Expose
    private String twitterUrl;

    @SerializedName("app_color")
    @Expose
    private String appColor;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTimezoneName() {
        return timezoneName;
    }

    public String getStartTimeMilli() {
        return startTimeMilli;
    }

    public String getEndTimeMilli() {
        return endTimeMilli;
    }

    public String getAddress() {
        return address;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getCommonPhoneCode() {
        return commonPhoneCode;
    }

    public String getIsPoweredBy() {
        return isPoweredBy;
    }

    public String getIsOnboarding() {
        return isOnboarding;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getAppColor() {
        return appColor;
    }
}
