package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * The event's meeting rules, sent with a user's meeting availability ("user_meeting") and
 * with the slot settings.
 */
public class MeetingSettings implements Serializable {

    /** "YES" lets the requester name a location. */
    @SerializedName("attendeeCanAddLocation")
    @Expose
    private String attendeeCanAddLocation;

    /** The allowed meeting lengths in minutes ("15", "30"); the first is used. */
    @SerializedName("slotDuration")
    @Expose
    private java.util.List<String> slotDuration;

    @SerializedName("allowOverBooking")
    @Expose
    private String allowOverBooking;

    @SerializedName("autoRoomAllocation")
    @Expose
    private String autoRoomAllocation;

    /** The daily meeting hours, "HH:mm"; empty or "0" when not limited. */
    @SerializedName("meetingStartTime")
    @Expose
    private String meetingStartTime;

    @SerializedName("meetingEndTime")
    @Expose
    private String meetingEndTime;

    public String getAttendeeCanAddLocation() {
        return attendeeCanAddLocation;
    }

    public void setAttendeeCanAddLocation(String attendeeCanAddLocation) {
        this.attendeeCanAddLocation = attendeeCanAddLocation;
    }

    public java.util.List<String> getSlotDuration() {
        return slotDuration;
    }

    public void setSlotDuration(java.util.List<String> slotDuration) {
        this.slotDuration = slotDuration;
    }

    public String getAllowOverBooking() {
        return allowOverBooking;
    }

    public void setAllowOverBooking(String allowOverBooking) {
        this.allowOverBooking = allowOverBooking;
    }

    public String getAutoRoomAllocation() {
        return autoRoomAllocation;
    }

    public void setAutoRoomAllocation(String autoRoomAllocation) {
        this.autoRoomAllocation = autoRoomAllocation;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public String getMeetingEndTime() {
        return meetingEndTime;
    }

    public void setMeetingEndTime(String meetingEndTime) {
        this.meetingEndTime = meetingEndTime;
    }
}
