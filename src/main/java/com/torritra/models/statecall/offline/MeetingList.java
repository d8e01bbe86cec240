/*
 * Holds one meeting as Gson parses it from JSON and Realm stores it: organiser and event ids,
 * target, requester and venue, date, day, start and end times, slot settings, status, cancellation
 * reason, message and acceptance time. Public getters and setters forward to realmGet$ and
 * realmSet$ methods, which are the only code here that touches the fields, so a new field needs
 * both layers. Apart from the nested objects and the Integer id, every value is a String.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MeetingList extends RealmObject {

    /**
     * Keys organiser_id and event_id arrive in snake_case, and the Java names keep that form,
     * which is why the accessors are getOrganiser_id and getEvent_id.
     */
    @SerializedName("organiser_id")
    @Expose
    private String organiser_id;
    @SerializedName("event_id")
    @Expose
    private String event_id;
    /**
     * Target, RequestedBy and Venue are nested JSON objects that Gson parses into their own types;
     * each is null when its key is absent.
     */
    @SerializedName("target")
    @Expose
    private Target target;
    /**
     * Date, day and clock times are kept as the text the server sends, with no parsing or checking
     * here, so any format rule lives with the code that reads them.
     */
    @SerializedName("meetingEndTime")
    @Expose
    private String meetingEndTime;
    @SerializedName("meetingDate")
    @Expose
    private String meetingDate;
    @SerializedName("meetingDay")
    @Expose
    private String meetingDay;
    /**
     * Slot duration and count are Strings; turning them into numbers with Integer.parseInt throws
     * NumberFormatException on null or on text with non-digit characters, so callers must guard
     * both cases.
     */
    @SerializedName("slotDuration")
    @Expose
    private String slotDuration;
    @SerializedName("numberOfSlots")
    @Expose
    private String numberOfSlots;
    @SerializedName("meetingStartTime")
    @Expose
    private String meetingStartTime;
    @SerializedName("requestedBy")
    @Expose
    private RequestedBy requestedBy;
    /**
     * Millisecond times are Strings too, so order them only after Long.parseLong: as text, "900"
     * sorts after "1000" because the comparison goes character by character and 9 is greater than
     * 1.
     */
    @SerializedName("meetingStartTimeMilli")
    @Expose
    private String meetingStartTimeMilli;
    @SerializedName("meetingEndTimeMilli")
    @Expose
    private String meetingEndTimeMilli;
    @SerializedName("venue")
    @Expose
    private Venue venue;
    @SerializedName("meetingStatus")
    @Expose
    private String meetingStatus;
    @SerializedName("reasonForCancelation")
    @Expose
    private String reasonForCancelation;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson matches the capitalised keys AcceptedAt and AcceptedAtMilli, not the field names; a
     * change to either side of this mapping leaves the field null after parsing.
     */
    @SerializedName("AcceptedAt")
    @Expose
    private String acceptedAt;
    @SerializedName("AcceptedAtMilli")
    @Expose
    private String acceptedAtMilli;
    /**
     * _id is the primary key: Realm keeps at most one stored meeting per value, so writing a
     * second object with the same _id through an update-style insert replaces the first instead of
     * adding a row.
     */
    @PrimaryKey
    @SerializedName("_id")
    @Expose
    private String _id;
    /**
     * id is a separate boxed Integer taken from the JSON key id, unrelated to _id; it is null when
     * the key is missing, and unboxing it to int then throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * No args constructor for use in serialization
     *
     */
    public MeetingList() {
    }

    /**
     * Each public getter and setter below only forwards to the realmGet$ or realmSet$ method of
     * the same field, so a subclass that overrides that pair changes what these return and store.
     */
    public String getOrganiser_id() {
        return realmGet$organiser_id();
    }

    public void setOrganiser_id(String organiser_id) {
        realmSet$organiser_id(organiser_id);
    }

    public String getEvent_id() {
        return realmGet$event_id();
    }

    public void setEvent_id(String event_id) {
        realmSet$event_id(event_id);
    }

    public Target getTarget() {
        return realmGet$target();
    }

    public void setTarget(Target target) {
        realmSet$target(target);
    }

    public String getMeetingEndTime() {
        return realmGet$meetingEndTime();
    }

    public void setMeetingEndTime(String meetingEndTime) {
        realmSet$meetingEndTime(meetingEndTime);
    }

    public String getMeetingDate() {
        return realmGet$meetingDate();
    }

    public void setMeetingDate(String meetingDate) {
        realmSet$meetingDate(meetingDate);
    }

    public String getMeetingDay() {
        return realmGet$meetingDay();
    }

    public void setMeetingDay(String meetingDay) {
        realmSet$meetingDay(meetingDay);
    }

    public String getSlotDuration() {
        return realmGet$slotDuration();
    }

    public void setSlotDuration(String slotDuration) {
        realmSet$slotDuration(slotDuration);
    }

    public String getNumberOfSlots() {
        return realmGet$numberOfSlots();
    }

    public void setNumberOfSlots(String numberOfSlots) {
        realmSet$numberOfSlots(numberOfSlots);
    }

    public String getMeetingStartTime() {
        return realmGet$meetingStartTime();
    }

    public void setMeetingStartTime(String meetingStartTime) {
        realmSet$meetingStartTime(meetingStartTime);
    }

    public RequestedBy getRequestedBy() {
        return realmGet$requestedBy();
    }

    public void setRequestedBy(RequestedBy requestedBy) {
        realmSet$requestedBy(requestedBy);
    }

    public String getMeetingStartTimeMilli() {
        return realmGet$meetingStartTimeMilli();
    }

    public void setMeetingStartTimeMilli(String meetingStartTimeMilli) {
        realmSet$meetingStartTimeMilli(meetingStartTimeMilli);
    }

    public String getMeetingEndTimeMilli() {
        return realmGet$meetingEndTimeMilli();
    }

    public void setMeetingEndTimeMilli(String meetingEndTimeMilli) {
        realmSet$meetingEndTimeMilli(meetingEndTimeMilli);
    }

    public Venue getVenue() {
        return realmGet$venue();
    }

    public void setVenue(Venue venue) {
        realmSet$venue(venue);
    }

    public String getMeetingStatus() {
        return realmGet$meetingStatus();
    }

    public void setMeetingStatus(String meetingStatus) {
        realmSet$meetingStatus(meetingStatus);
    }

    public String getReasonForCancelation() {
        return realmGet$reasonForCancelation();
    }

    public void setReasonForCancelation(String reasonForCancelation) {
        realmSet$reasonForCancelation(reasonForCancelation);
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public String getAcceptedAt() {
        return realmGet$acceptedAt();
    }

    public void setAcceptedAt(String acceptedAt) {
        realmSet$acceptedAt(acceptedAt);
    }

    public String getAcceptedAtMilli() {
        return realmGet$acceptedAtMilli();
    }

    public void setAcceptedAtMilli(String acceptedAtMilli) {
        realmSet$acceptedAtMilli(acceptedAtMilli);
    }

    /**
     * get_id returns the String primary key, while getId further down returns the Integer from the
     * id key; the two are easy to confuse.
     */
    public String get_id() {
        return realmGet$_id();
    }

    /**
     * Once a meeting is managed by Realm its primary key cannot be changed, and Realm throws if
     * this is tried, so set _id before the object is first stored.
     */
    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    /**
     * From here on each realmGet$ method returns its field and each realmSet$ method assigns it,
     * with no checks, copies or defaults, so null and any text pass through unchanged.
     */
    public String realmGet$organiser_id() {
        return organiser_id;
    }

    public void realmSet$organiser_id(String organiser_id) {
        this.organiser_id = organiser_id;
    }

    public String realmGet$event_id() {
        return event_id;
    }

    public void realmSet$event_id(String event_id) {
        this.event_id = event_id;
    }

    public Target realmGet$target() {
        return target;
    }

    public void realmSet$target(Target target) {
        this.target = target;
    }

    public String realmGet$meetingEndTime() {
        return meetingEndTime;
    }

    public void realmSet$meetingEndTime(String meetingEndTime) {
        this.meetingEndTime = meetingEndTime;
    }

    public String realmGet$meetingDate() {
        return meetingDate;
    }

    public void realmSet$meetingDate(String meetingDate) {
        this.meetingDate = meetingDate;
    }

    public String realmGet$meetingDay() {
        return meetingDay;
    }

    public void realmSet$meetingDay(String meetingDay) {
        this.meetingDay = meetingDay;
    }

    public String realmGet$slotDuration() {
        return slotDuration;
    }

    public void realmSet$slotDuration(String slotDuration) {
        this.slotDuration = slotDuration;
    }

    public String realmGet$numberOfSlots() {
        return numberOfSlots;
    }

    public void realmSet$numberOfSlots(String numberOfSlots) {
        this.numberOfSlots = numberOfSlots;
    }

    public String realmGet$meetingStartTime() {
        return meetingStartTime;
    }

    public void realmSet$meetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public RequestedBy realmGet$requestedBy() {
        return requestedBy;
    }

    public void realmSet$requestedBy(RequestedBy requestedBy) {
        this.requestedBy = requestedBy;
    }

    public String realmGet$meetingStartTimeMilli() {
        return meetingStartTimeMilli;
    }

    public void realmSet$meetingStartTimeMilli(String meetingStartTimeMilli) {
        this.meetingStartTimeMilli = meetingStartTimeMilli;
    }

    public String realmGet$meetingEndTimeMilli() {
        return meetingEndTimeMilli;
    }

    public void realmSet$meetingEndTimeMilli(String meetingEndTimeMilli) {
        this.meetingEndTimeMilli = meetingEndTimeMilli;
    }

    public Venue realmGet$venue() {
        return venue;
    }

    public void realmSet$venue(Venue venue) {
        this.venue = venue;
    }

    public String realmGet$meetingStatus() {
        return meetingStatus;
    }

    public void realmSet$meetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public String realmGet$reasonForCancelation() {
        return reasonForCancelation;
    }

    public void realmSet$reasonForCancelation(String reasonForCancelation) {
        this.reasonForCancelation = reasonForCancelation;
    }

    public String realmGet$message() {
        return message;
    }

    public void realmSet$message(String message) {
        this.message = message;
    }

    public String realmGet$acceptedAt() {
        return acceptedAt;
    }

    public void realmSet$acceptedAt(String acceptedAt) {
        this.acceptedAt = acceptedAt;
    }

    public String realmGet$acceptedAtMilli() {
        return acceptedAtMilli;
    }

    public void realmSet$acceptedAtMilli(String acceptedAtMilli) {
        this.acceptedAtMilli = acceptedAtMilli;
    }

    public String realmGet$_id() {
        return _id;
    }

    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    public Integer realmGet$id() {
        return id;
    }

    public void realmSet$id(Integer id) {
        this.id = id;
    }

}
