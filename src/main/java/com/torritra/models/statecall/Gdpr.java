/*
 * Holds seven privacy settings of the event as JSON strings, filled by Gson, stored by Realm and
 * read through getters.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The event's privacy choices.
 */
public class Gdpr extends RealmObject implements Serializable {
    @SerializedName("is_show_consent_setting")
    @Expose
    private String is_show_consent_setting;

    @SerializedName("is_show_legal")
    @Expose
    private String isShowLegal;

    @SerializedName("is_show_contact_info")
    @Expose
    private String isShowContactInfo;

    /**
     * The opt-out values are strings; a caller compares their text rather than reading a boolean.
     */
    @SerializedName("is_opt_out_chat")
    @Expose
    private String isOptOutChat;

    @SerializedName("is_opt_out_meeting")
    @Expose
    private String isOptOutMeeting;

    @SerializedName("is_opt_out_attendee")
    @Expose
    private String is_opt_out_attendee;

    /**
     * Like every field here, it is null when the JSON omits the key.
     */
    @SerializedName("is_attendee_can_request_delete_data")
    @Expose
    private String isAttendeeCanRequestDeleteData;

    public String getIs_show_consent_setting() {
        return is_show_consent_setting;
    }

    public String getIsShowLegal() {
        return isShowLegal;
    }

    public String getIsShowContactInfo() {
        return isShowContactInfo;
    }

    public String getIsOptOutChat() {
        return isOptOutChat;
    }

    public String getIsOptOutMeeting() {
        return isOptOutMeeting;
    }

    public String getIs_opt_out_attendee() {
        return is_opt_out_attendee;
    }

    public String getIsAttendeeCanRequestDeleteData() {
        return isAttendeeCanRequestDeleteData;
    }
}
