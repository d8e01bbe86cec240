/*
 * Maps one agenda session from JSON and keeps it in Realm. Gson fills each field from the key in
 * its @SerializedName, and Realm stores the same fields as columns, so renaming a Java field
 * changes the stored schema. Almost everything is text, including counts and limits, so callers
 * parse numbers themselves; only rating is a number. Each field has a plain getter and setter, and
 * on a managed Realm object the setters must run inside a write transaction.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * One session of the event's agenda, cached in Realm by its _id: when and where it runs, its
 * track, tags and speakers, and what the user did with it (bookmark, reminder, note, rating,
 * registration). Times are epoch milliseconds as text; flags are "YES"/"NO" or "1"/"0" as the
 * backend sends them.
 */
public class Agenda extends RealmObject implements Serializable {
    /**
     * The backend's _id is the Realm primary key. Saving a session whose _id is already stored
     * replaces that row when done with copyToRealmOrUpdate, while a plain copyToRealm of the same
     * _id fails. A JSON object without _id leaves this null.
     */
    @PrimaryKey
    @SerializedName("_id")
    @Expose
    private String _id;
    /**
     * A second identifier, separate from _id; nothing in this class ties the two together.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("event_id")
    @Expose
    private String eventId;
    @SerializedName("organiser_id")
    @Expose
    private String organiserId;
    /**
     * Accepts either a "name" or a "title" key, so both shapes of the session JSON fill the same
     * field. If one object carries both keys, Gson keeps whichever it reads last.
     */
    @SerializedName(value = "name", alternate = {"title"})
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("interactive_map_location_id")
    @Expose
    private String interactive_map_location_id;
    /**
     * Start and end stay as text, so parse them to long before comparing or sorting. Compared as
     * strings, "9000" sorts after "10000".
     */
    @SerializedName("start_time_milli")
    @Expose
    private String startTimeMilli;
    @SerializedName("end_time_milli")
    @Expose
    private String endTimeMilli;
    /**
     * agendaDate and agendaTrackDate are kept as the backend formats them; this class does no date
     * handling.
     */
    @SerializedName("agenda_date")
    @Expose
    private String agendaDate;
    @SerializedName("agenda_track_date")
    @Expose
    private String agendaTrackDate;
    @SerializedName("track_name")
    @Expose
    private String trackName;
    /**
     * Tags arrive as one string, not a list; any splitting happens outside this class.
     */
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("real_file_name")
    @Expose
    private String realFileName;
    @SerializedName("is_deactive")
    @Expose
    private String isDeactive;
    /**
     * Each speaker is a Speaker row keyed by assign_id. Sessions that share a speaker and are
     * saved through copyToRealmOrUpdate link to one row, and the last save sets its fields. This
     * is null when the JSON has no "speakers" key.
     */
    @SerializedName("speakers")
    @Expose
    private RealmList<Speaker> speakers;
    /**
     * The user's own state for this session (favourite, reminder, note) is stored on the session
     * row itself, so replacing the row with a fresh copy also replaces these values.
     */
    @SerializedName("isFav")
    @Expose
    private String isFav;
    @SerializedName("reminder")
    @Expose
    private String reminder;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("isNoted")
    @Expose
    private String isNoted;
    @SerializedName("is_rating")
    @Expose
    private String is_rating;
    /**
     * The only numeric field, and a boxed Double: it is null when the key is absent, so unboxing
     * it without a check throws NullPointerException.
     */
    @SerializedName("rating")
    @Expose
    private Double rating;
    /**
     * A count kept as text, such as "3"; parse it before doing arithmetic.
     */
    @SerializedName("session_poll_count")
    @Expose
    private String sessionPollCount;
    @SerializedName("isShowQuestion")
    @Expose
    private String isShowQuestion;
    /**
     * The registration block covers a switch, the window as millisecond text, a limit, the
     * waitlist switches, and the user's registered flag and status. All of these are text, so a
     * limit of "50" has to be parsed to an int before it is compared with a count.
     */
    @SerializedName("is_attendee_registration")
    @Expose
    private String is_attendee_registration;
    @SerializedName("registration_start_time_milli")
    @Expose
    private String registration_start_time_milli;
    @SerializedName("registration_end_time_milli")
    @Expose
    private String registration_end_time_milli;
    @SerializedName("registration_limit")
    @Expose
    private String registration_limit;
    @SerializedName("is_waitlist_registration")
    @Expose
    private String is_waitlist_registration;
    @SerializedName("is_waitlist_after_limit")
    @Expose
    private String is_waitlist_after_limit;
    @SerializedName("is_registered")
    @Expose
    private String is_registered;
    @SerializedName("registration_status")
    @Expose
    private String registration_status;

    /**
     * Realm needs a public no-argument constructor to create instances, so this stays even though
     * it does nothing.
     */
    public Agenda() {
    }

    public String get_id() {
        return _id;
    }

    /**
     * Realm refuses a change to the primary key of a row already stored, so set _id only on an
     * unmanaged object before it is saved.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getOrganiserId() {
        return organiserId;
    }

    public void setOrganiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getInteractive_map_location_id() {
        return interactive_map_location_id;
    }

    public void setInteractive_map_location_id(String interactive_map_location_id) {
        this.interactive_map_location_id = interactive_map_location_id;
    }

    public String getStartTimeMilli() {
        return startTimeMilli;
    }

    public void setStartTimeMilli(String startTimeMilli) {
        this.startTimeMilli = startTimeMilli;
    }

    public String getEndTimeMilli() {
        return endTimeMilli;
    }

    public void setEndTimeMilli(String endTimeMilli) {
        this.endTimeMilli = endTimeMilli;
    }

    public String getAgendaDate() {
        return agendaDate;
    }

    public void setAgendaDate(String agendaDate) {
        this.agendaDate = agendaDate;
    }

    public String getAgendaTrackDate() {
        return agendaTrackDate;
    }

    public void setAgendaTrackDate(String agendaTrackDate) {
        this.agendaTrackDate = agendaTrackDate;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRealFileName() {
        return realFileName;
    }

    public void setRealFileName(String realFileName) {
        this.realFileName = realFileName;
    }

    public String getIsDeactive() {
        return isDeactive;
    }

    public void setIsDeactive(String isDeactive) {
        this.isDeactive = isDeactive;
    }

    public RealmList<Speaker> getSpeakers() {
        return speakers;
    }

    /**
     * On a managed object, this replaces the stored speaker links with the given list's items
     * inside the current write transaction.
     */
    public void setSpeakers(RealmList<Speaker> speakers) {
        this.speakers = speakers;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIsNoted() {
        return isNoted;
    }

    public void setIsNoted(String isNoted) {
        this.isNoted = isNoted;
    }

    public String getIs_rating() {
        return is_rating;
    }

    public void setIs_rating(String is_rating) {
        this.is_rating = is_rating;
    }

    public Double getRating() {
        return rating;
    }

    /**
     * Accepts null, which clears the rating.
     */
    public void setRating(Double rating) {
        this.rating = rating;
    }

    public String getSessionPollCount() {
        return sessionPollCount;
    }

    public void setSessionPollCount(String sessionPollCount) {
        this.sessionPollCount = sessionPollCount;
    }

    public String getIsShowQuestion() {
        return isShowQuestion;
    }

    public void setIsShowQuestion(String isShowQuestion) {
        this.isShowQuestion = isShowQuestion;
    }

    public String getIs_attendee_registration() {
        return is_attendee_registration;
    }

    public void setIs_attendee_registration(String is_attendee_registration) {
        this.is_attendee_registration = is_attendee_registration;
    }

    public String getRegistration_start_time_milli() {
        return registration_start_time_milli;
    }

    public void setRegistration_start_time_milli(String registration_start_time_milli) {
        this.registration_start_time_milli = registration_start_time_milli;
    }

    public String getRegistration_end_time_milli() {
        return registration_end_time_milli;
    }

    public void setRegistration_end_time_milli(String registration_end_time_milli) {
        this.registration_end_time_milli = registration_end_time_milli;
    }

    public String getRegistration_limit() {
        return registration_limit;
    }

    public void setRegistration_limit(String registration_limit) {
        this.registration_limit = registration_limit;
    }

    public String getIs_waitlist_registration() {
        return is_waitlist_registration;
    }

    public void setIs_waitlist_registration(String is_waitlist_registration) {
        this.is_waitlist_registration = is_waitlist_registration;
    }

    public String getIs_waitlist_after_limit() {
        return is_waitlist_after_limit;
    }

    public void setIs_waitlist_after_limit(String is_waitlist_after_limit) {
        this.is_waitlist_after_limit = is_waitlist_after_limit;
    }

    public String getIs_registered() {
        return is_registered;
    }

    public void setIs_registered(String is_registered) {
        this.is_registered = is_registered;
    }

    public String getRegistration_status() {
        return registration_status;
    }

    public void setRegistration_status(String registration_status) {
        this.registration_status = registration_status;
    }
}
