/*
 * Maps one event speaker from JSON, keeps it in Realm and carries it between screens as a Parcel.
 * Gson fills the fields by their @SerializedName keys, and Realm stores them as columns keyed by
 * assign_id. writeToParcel and the Parcel constructor copy every field in one fixed order. The
 * nullable Integer fields travel as a flag byte, followed by the value only when present, so the
 * reader knows whether an int follows. Any new field must be written and read at the same position
 * in both methods.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * A speaker of the event, cached in Realm by its assign_id (one row per speaker and event) and
 * handed to the profile screen as a Parcelable. is_deactive 1 hides it from the lists.
 */
public class Speaker extends RealmObject implements Serializable, Parcelable {
    /**
     * Android finds this through the static field named CREATOR to rebuild speakers from a Parcel;
     * newArray only sizes an array of nulls.
     */
    public static final Creator<Speaker> CREATOR = new Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel in) {
            return new Speaker(in);
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };

    /**
     * assign_id is the primary key rather than id, so the same id can appear in several rows, one
     * per assign_id.
     */
    @PrimaryKey
    @SerializedName("assign_id")
    @Expose
    private String assign_id;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("event_id")
    @Expose
    private String event_id;
    @SerializedName("organiser_id")
    @Expose
    private String organiserId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Kept as the text the backend sends for the picture; this class does not load or check it.
     */
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("long_description")
    @Expose
    private String longDescription;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("presentation")
    @Expose
    private String presentation;
    @SerializedName("presentation_file_name")
    @Expose
    private String presentationFileName;
    @SerializedName("fb_url")
    @Expose
    private String fbUrl;
    @SerializedName("linkedin_url")
    @Expose
    private String linkedinUrl;
    @SerializedName("twitter_url")
    @Expose
    private String twitterUrl;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("isFav")
    @Expose
    private String isFav;
    /**
     * is_rating is an Integer here, unlike the text flag of the same name on Agenda.
     */
    @SerializedName("is_rating")
    @Expose
    private Integer is_rating;
    /**
     * The JSON key "rating" lands in the field ratting.
     */
    @SerializedName("rating")
    @Expose
    private Integer ratting;
    @SerializedName("position")
    @Expose
    private Integer position;
    /**
     * Stored as a number, so a check compares Integer values rather than the text "1". It is null
     * when the key is missing.
     */
    @SerializedName("is_deactive")
    @Expose
    private Integer is_deactive;

    /**
     * Realm needs a public no-argument constructor to create instances; it leaves every field
     * null.
     */
    public Speaker() {
    }

    /** Reads the fields in the order writeToParcel writes them; null numbers are flagged. */
    protected Speaker(Parcel in) {
        assign_id = in.readString();
        // Reads one flag byte and then, only when the flag is 1, the int. A stored id of 12 reads
        // as byte 1 then 12, while a null id reads just byte 0, and the next read starts at
        // event_id.
        id = in.readByte() == 0 ? null : in.readInt();
        event_id = in.readString();
        organiserId = in.readString();
        name = in.readString();
        email = in.readString();
        profileImg = in.readString();
        shortDescription = in.readString();
        longDescription = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        presentation = in.readString();
        presentationFileName = in.readString();
        fbUrl = in.readString();
        linkedinUrl = in.readString();
        twitterUrl = in.readString();
        tags = in.readString();
        isFav = in.readString();
        // The four trailing numbers use the same flag-then-value layout, in the order is_rating,
        // ratting, position, is_deactive.
        is_rating = in.readByte() == 0 ? null : in.readInt();
        ratting = in.readByte() == 0 ? null : in.readInt();
        position = in.readByte() == 0 ? null : in.readInt();
        is_deactive = in.readByte() == 0 ? null : in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // assign_id must stay the first write because the constructor reads it first; every later
        // write lines up with one read.
        dest.writeString(assign_id);
        // Writes 1 and then the int when id is set, or only 0 when it is null; calling writeInt on
        // a null Integer would throw while unboxing.
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) {
            dest.writeInt(id);
        }
        dest.writeString(event_id);
        dest.writeString(organiserId);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(profileImg);
        dest.writeString(shortDescription);
        dest.writeString(longDescription);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(presentation);
        dest.writeString(presentationFileName);
        dest.writeString(fbUrl);
        dest.writeString(linkedinUrl);
        dest.writeString(twitterUrl);
        dest.writeString(tags);
        // Strings need no flag byte, since writeString and readString carry null themselves.
        dest.writeString(isFav);
        dest.writeByte((byte) (is_rating == null ? 0 : 1));
        if (is_rating != null) {
            dest.writeInt(is_rating);
        }
        dest.writeByte((byte) (ratting == null ? 0 : 1));
        if (ratting != null) {
            dest.writeInt(ratting);
        }
        dest.writeByte((byte) (position == null ? 0 : 1));
        if (position != null) {
            dest.writeInt(position);
        }
        // This is the last field written, and the constructor also reads is_deactive last, so any
        // new field must be appended to both.
        dest.writeByte((byte) (is_deactive == null ? 0 : 1));
        if (is_deactive != null) {
            dest.writeInt(is_deactive);
        }
    }

    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAssign_id() {
        return assign_id;
    }

    public void setAssign_id(String assign_id) {
        // assign_id is the primary key, so Realm refuses a change to it on an object already
        // stored; set it before the first save.
        this.assign_id = assign_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPresentation() {
        return presentation;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public String getPresentationFileName() {
        return presentationFileName;
    }

    public void setPresentationFileName(String presentationFileName) {
        this.presentationFileName = presentationFileName;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public void setFbUrl(String fbUrl) {
        this.fbUrl = fbUrl;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public Integer getIs_rating() {
        return is_rating;
    }

    public void setIs_rating(Integer is_rating) {
        this.is_rating = is_rating;
    }

    public Integer getRatting() {
        return ratting;
    }

    public void setRatting(Integer ratting) {
        this.ratting = ratting;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getIs_deactive() {
        return is_deactive;
    }

    public void setIs_deactive(Integer is_deactive) {
        // On a managed object, every setter, this one included, must run inside a Realm write
        // transaction.
        this.is_deactive = is_deactive;
    }
}
