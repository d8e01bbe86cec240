/*
 * An event attendee's profile that Gson reads from JSON, Realm stores keyed by "_id", and Android
 * passes between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, since the reader takes values by position and any mismatch
 * shifts every later field. profilePictures, groups and intrests are not written to the parcel, so
 * a copy rebuilt from a parcel has them null.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Attendee extends RealmObject implements Parcelable {


    /**
     * The "_id" key becomes the Realm primary key, so a Realm holds at most one attendee per id.
     */
    @PrimaryKey
    @Expose
    @SerializedName("_id")

    private String id;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("organiser_id")
    private String organiser_id;
    @Expose
    @SerializedName("event_id")
    private String event_id;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    /**
     * Nested Realm object from the JSON, and writeToParcel skips it.
     */
    @Expose
    @SerializedName("profilePictures")
    private ProfilePictures profilePictures;
    @Expose
    @SerializedName("designation")
    private String designation;
    @Expose
    @SerializedName("organisation_name")
    private String organisationName;
    @Expose
    @SerializedName("user_name")
    private String userName;
    /**
     * The favourite flag is kept as a String, as it comes in the JSON, not as a boolean.
     */
    @Expose
    @SerializedName("isFav")
    private String isFav;
    @Expose
    @SerializedName("activity_level")
    private String activity_level;
    /**
     * This is an Integer rather than an int so it can be null, and the parcel code carries that
     * null with a flag byte.
     */
    @Expose
    @SerializedName("is_deactive")
    private Integer is_deactive;
    /**
     * A list of group id strings from the JSON. It is skipped when parcelling, while
     * groupIdCommaSeperated is carried.
     */
    @Expose
    @SerializedName("groups")
    private RealmList<String> groups;
    private String note;

    public String getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(String feedCount) {
        this.feedCount = feedCount;
    }

    public RealmList<String> getIntrests() {
        return intrests;
    }

    public void setIntrests(RealmList<String> intrests) {
        this.intrests = intrests;
    }

    private RealmList<String> intrests;
    /**
     * Kept apart from groups, since nothing in this class derives one from the other.
     */
    private String groupIdCommaSeperated;
    private String feedCount;

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    private String industry;

    public String getLookingFor() {
        return lookingFor;
    }

    public void setLookingFor(String lookingFor) {
        this.lookingFor = lookingFor;
    }

    public String getOffering() {
        return offering;
    }

    public void setOffering(String offering) {
        this.offering = offering;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    private String about;
    private String lookingFor;
    private String offering;

    public RealmList<String> getGroups() {
        return groups;
    }

    public void setGroups(RealmList<String> groups) {
        this.groups = groups;
    }

    public String getGroupIdCommaSeperated() {
        return groupIdCommaSeperated;
    }

    public void setGroupIdCommaSeperated(String groupIdCommaSeperated) {
        this.groupIdCommaSeperated = groupIdCommaSeperated;
    }



    /**
     * Realm needs this public no-argument constructor, and Gson calls it too, so a profile whose
     * JSON omits activity_level or is_deactive reads as "0" and 0 instead of null.
     */
    public Attendee() {
        this.activity_level = "0";
        this.is_deactive = 0;
        this.intrests = null;
    }

    /**
     * Sets the same defaults, then the eight given fields. Organiser, event, note, groups and the
     * profile text fields stay null.
     */
    public Attendee(String id, String firstName, String lastName, ProfilePictures profilePictures, String designation, String organisationName, String userName, String isFav) {
        this.activity_level = "0";
        this.is_deactive = 0;
        this.intrests = null;
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.profilePictures = profilePictures;
        this.designation = designation;
        this.organisationName = organisationName;
        this.userName = userName;
        this.isFav = isFav;
    }

    /**
     * Rebuilds an attendee in the exact order writeToParcel wrote it. The defaults set first are
     * overwritten by the parcel values, so activity_level comes back null if null was written.
     */
    protected Attendee(Parcel in) {
        this.activity_level = "0";
        this.is_deactive = 0;
        this.intrests = null;
        this.id = in.readString();
        this.firstName = in.readString();
        setOrganiser_id(in.readString());
        setEvent_id(in.readString());
        this.lastName = in.readString();
        this.designation = in.readString();
        this.organisationName = in.readString();
        this.userName = in.readString();
        this.isFav = in.readString();
        this.activity_level = in.readString();
        // A zero flag restores null, and any other flag means an int follows, so the bytes 1 then
        // 0 give is_deactive 0.
        this.is_deactive = in.readByte() == 0x00 ? null : in.readInt();
        this.note = in.readString();
        setGroupIdCommaSeperated(in.readString());
        setAbout(in.readString());
        setLookingFor(in.readString());
        setOffering(in.readString());
        setFeedCount(in.readString());
        setIndustry(in.readString());
    }

    /**
     * Android finds this static CREATOR field by name to rebuild attendees from a parcel, and
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Attendee> CREATOR = new Parcelable.Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel in) {
            return new Attendee(in);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getActivity_level() {
        return activity_level;
    }

    public void setActivity_level(String activity_level) {
        this.activity_level = activity_level;
    }

    public Integer getIs_deactive() {
        return is_deactive;
    }

    public void setIs_deactive(Integer is_deactive) {
        this.is_deactive = is_deactive;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrganiser_id() {
        return organiser_id;
    }

    public void setOrganiser_id(String organiser_id) {
        this.organiser_id = organiser_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(getOrganiser_id());
        dest.writeString(getEvent_id());
        dest.writeString(this.lastName);
        dest.writeString(this.designation);
        dest.writeString(this.organisationName);
        dest.writeString(this.userName);
        dest.writeString(this.isFav);
        dest.writeString(this.activity_level);
        // A flag byte tells the reader whether is_deactive follows
        if (this.is_deactive == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.is_deactive);
        }
        dest.writeString(this.note);
        dest.writeString(getGroupIdCommaSeperated());
        dest.writeString(getAbout());
        dest.writeString(getLookingFor());
        dest.writeString(getOffering());
        dest.writeString(getFeedCount());
        dest.writeString(getIndustry());
    }
}
