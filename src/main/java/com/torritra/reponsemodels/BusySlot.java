package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * A time that a user is already taken: a meeting of theirs, or (made by SetMeetingActivity)
 * the time outside the event's meeting hours. Times are epoch milliseconds as text.
 */
public class BusySlot implements Serializable {

    /** The id of a slot that the user blocked in the slot settings ("" for a meeting). */
    @SerializedName("_id")
    @Expose
    private String id;

    @SerializedName("meetingStartTimeMilli")
    @Expose
    private String meetingStartTimeMilli;

    @SerializedName("meetingEndTimeMilli")
    @Expose
    private String meetingEndTimeMilli;

    /** "YES" when the meeting in this slot already has a venue (room) of its own. */
    @SerializedName("isVenueAllocated")
    @Expose
    private String isVenueAllocated;

    public String getMeetingStartTimeMilli() {
        return meetingStartTimeMilli;
    }

    public void setMeetingStartTimeMilli(String meetingStartTimeMilli) {
        this.meetingStartTimeMilli = meetingStartTimeMilli;
    }

    public String getMeetingEndTimeMilli() {
        return meetingEndTimeMilli;
    }

    public void setMeetingEndTimeMilli(String meetingEndTimeMilli) {
        this.meetingEndTimeMilli = meetingEndTimeMilli;
    }

    public String getIsVenueAllocated() {
        return isVenueAllocated;
    }

    public void setIsVenueAllocated(String isVenueAllocated) {
        this.isVenueAllocated = isVenueAllocated;
    }

    public String getId() {
        return id;
    }
}
