/*
 * Maps one sponsor from JSON, stores it in Realm keyed by assign_id and passes it between screens
 * as a Parcel. writeToParcel and the Parcel constructor must list the fields in the same order.
 * The five nullable Integers (id, is_rating, ratting, position, is_deactive) each travel as a flag
 * byte and, when the flag is 1, an int; strings carry their own nulls. A new field must be added
 * at the same place in both methods.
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
 * A sponsor of the event, cached in Realm by its assign_id and handed to the profile screen as a
 * Parcelable. sponsorTitle is its level ("Gold", ...), under which the list groups it.
 */
public class Sponsor extends RealmObject implements Serializable, Parcelable {
    /**
     * Android looks up this static CREATOR field to unmarshal sponsors; newArray returns an array
     * of nulls of the requested size.
     */
    public static final Creator<Sponsor> CREATOR = new Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel in) {
            return new Sponsor(in);
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };

    /**
     * The primary key: saving a sponsor with an existing assign_id through copyToRealmOrUpdate
     * replaces that row, and only one row may have a null assign_id.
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
     * The image is named by file-name text; this class builds no path or URL from it.
     */
    @SerializedName("img_file_name")
    @Expose
    private String imgFileName;
    /**
     * The level text used for grouping, kept exactly as sent, so "Gold" and "gold" stay different
     * values.
     */
    @SerializedName("sponsor_title")
    @Expose
    private String sponsorTitle;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * brochure and brochureFileName are separate texts; this class does not relate one to the
     * other.
     */
    @SerializedName("brochure")
    @Expose
    private String brochure;
    @SerializedName("brochure_file_name")
    @Expose
    private String brochureFileName;
    @SerializedName("website_url")
    @Expose
    private String websiteUrl;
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
    @SerializedName("is_rating")
    @Expose
    private Integer is_rating;
    /**
     * The JSON key "rating" fills the field ratting.
     */
    @SerializedName("rating")
    @Expose
    private Integer ratting;
    @SerializedName("position")
    @Expose
    private Integer position;
    /**
     * A number, so checks compare Integer values; it is null when the JSON lacks the key.
     */
    @SerializedName("is_deactive")
    @Expose
    private Integer is_deactive;

    /**
     * Realm needs a public no-argument constructor; it leaves every field null.
     */
    public Sponsor() {
    }

    /** Reads the fields in the order writeToParcel writes them; null numbers are flagged. */
    protected Sponsor(Parcel in) {
        assign_id = in.readString();
        // Shows the flag layout: an id of 5 arrives as byte 1 then int 5, while a null id is just
        // byte 0, and the next read is event_id.
        id = in.readByte() == 0 ? null : in.readInt();
        event_id = in.readString();
        organiserId = in.readString();
        name = in.readString();
        email = in.readString();
        imgFileName = in.readString();
        // sponsorTitle is the eighth value read, matching the eighth write. Shifting either side
        // on its own would read neighbouring values into the wrong fields.
        sponsorTitle = in.readString();
        description = in.readString();
        brochure = in.readString();
        brochureFileName = in.readString();
        websiteUrl = in.readString();
        fbUrl = in.readString();
        linkedinUrl = in.readString();
        twitterUrl = in.readString();
        tags = in.readString();
        isFav = in.readString();
        // The trailing Integers follow in the order is_rating, ratting, position, is_deactive,
        // each read as flag then value.
        is_rating = in.readByte() == 0 ? null : in.readInt();
        ratting = in.readByte() == 0 ? null : in.readInt();
        position = in.readByte() == 0 ? null : in.readInt();
        is_deactive = in.readByte() == 0 ? null : in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Starts with assign_id because the constructor reads it first.
        dest.writeString(assign_id);
        // Writing the flag first lets a null id skip writeInt, which would throw while unboxing
        // null.
        dest.writeByte((byte) (id == null ? 0 : 1));
        if (id != null) {
            dest.writeInt(id);
        }
        dest.writeString(event_id);
        dest.writeString(organiserId);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(imgFileName);
        dest.writeString(sponsorTitle);
        dest.writeString(description);
        dest.writeString(brochure);
        dest.writeString(brochureFileName);
        dest.writeString(websiteUrl);
        dest.writeString(fbUrl);
        dest.writeString(linkedinUrl);
        dest.writeString(twitterUrl);
        dest.writeString(tags);
        // isFav is the last string, and the four Integer blocks after it must stay in this order.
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
        // This is the last value written, and the constructor reads is_deactive last as well.
        dest.writeByte((byte) (is_deactive == null ? 0 : 1));
        if (is_deactive != null) {
            dest.writeInt(is_deactive);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    public String getAssign_id() {
        return assign_id;
    }

    public void setAssign_id(String assign_id) {
        // As the primary key, assign_id cannot change on an object already in Realm, so set it
        // before the first save.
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

    public String getImgFileName() {
        return imgFileName;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public String getSponsorTitle() {
        return sponsorTitle;
    }

    public void setSponsorTitle(String sponsorTitle) {
        this.sponsorTitle = sponsorTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrochure() {
        return brochure;
    }

    public void setBrochure(String brochure) {
        this.brochure = brochure;
    }

    public String getBrochureFileName() {
        return brochureFileName;
    }

    public void setBrochureFileName(String brochureFileName) {
        this.brochureFileName = brochureFileName;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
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
        // On a managed object, this and every other setter must run inside a Realm write
        // transaction.
        this.is_deactive = is_deactive;
    }
}
