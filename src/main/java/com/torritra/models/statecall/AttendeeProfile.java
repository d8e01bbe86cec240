/*
 * Holds six strings from the attendee-profile JSON, stored by Realm and readable only through
 * getters.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Which parts an attendee's profile shows.
 */
public class AttendeeProfile extends RealmObject implements Serializable {
    /**
     * Each is_ value is kept as the JSON string, not a boolean, so a caller compares its text.
     */
    @SerializedName("is_meeting")
    @Expose
    private String isMeeting;

    @SerializedName("is_chat")
    @Expose
    private String isChat;

    @SerializedName("is_bookmark")
    @Expose
    private String isBookmark;

    @SerializedName("is_note_list")
    @Expose
    private String isNoteList;

    /**
     * The serialized name must match the JSON key letter for letter; renaming the Java field
     * leaves parsing unchanged, but changing this string stops it from being read.
     */
    @SerializedName("is_buisness_card")
    @Expose
    private String isBuisnessCard;

    @SerializedName("is_session")
    @Expose
    private String isSession;

    public String getIsMeeting() {
        return isMeeting;
    }

    public String getIsChat() {
        return isChat;
    }

    public String getIsBookmark() {
        return isBookmark;
    }

    public String getIsNoteList() {
        return isNoteList;
    }

    public String getIsBuisnessCard() {
        return isBuisnessCard;
    }

    public String getIsSession() {
        return isSession;
    }
}
