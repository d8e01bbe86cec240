/*
 * Holds one exhibitor record whose fields are mapped to JSON keys by Gson annotations, stored by
 * Realm with assign_id as primary key, and passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel copy values through a Parcel in one fixed order, with a
 * presence byte before each nullable Integer. Every public getter and setter goes through a
 * realmGet$ or realmSet$ accessor, so the same calling code works on a plain instance backed by
 * its fields and on a Realm-managed proxy that overrides those accessors. Both constructors start
 * is_deactive at 0.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.com_torritra_models_statecall_offline_ExhibitorRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Exhibitor extends RealmObject implements Parcelable,com_torritra_models_statecall_offline_ExhibitorRealmProxyInterface {
    /**
     * Android finds this static field by the exact name CREATOR when it rebuilds Exhibitor objects
     * from a Parcel, so it must stay public, static and named this way.
     */
    public static final Creator<Exhibitor> CREATOR = new Creator<Exhibitor>() {
        // Delegates to the protected Parcel constructor, which must read values in the same order
        // writeToParcel wrote them.
        @Override
        public Exhibitor createFromParcel(Parcel in) {
            return new Exhibitor(in);
        }

        // Returns an array of the requested size whose elements are all null; the framework fills
        // it when unparcelling arrays of exhibitors.
        @Override
        public Exhibitor[] newArray(int size) {
            return new Exhibitor[size];
        }
    };
    /**
     * Realm uses assign_id, not id, as the key of the stored row, so it must be set before the
     * object is saved and must be distinct for distinct exhibitors.
     */
    @PrimaryKey
    @SerializedName("assign_id")
    @Expose
    private String assign_id;
    /**
     * A nullable Integer, so a missing value stays null rather than 0; writeToParcel keeps that
     * difference with a presence byte.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("organiser_id")
    @Expose
    private String organiserId;
    @SerializedName("event_id")
    @Expose
    private String event_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("profile_img")
    @Expose
    private String profileImg;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("brochure")
    @Expose
    private String brochure;
    @SerializedName("brochure_file_name")
    @Expose
    private String brochureFileName;
    @SerializedName("website_url")
    @Expose
    private String websiteUrl;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("fb_url")
    @Expose
    private String fbUrl;
    @SerializedName("linked_url")
    @Expose
    private String linkedUrl;
    @SerializedName("twitter_url")
    @Expose
    private String twitterUrl;
    /**
     * Nullable like id, and carried through the Parcel with the same presence-byte scheme.
     */
    @SerializedName("event_count")
    @Expose
    private Integer eventCount;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * These time values are kept as Strings, so any numeric comparison or ordering by them has to
     * parse them first.
     */
    @SerializedName("create_time_milli")
    @Expose
    private String createTimeMilli;
    @SerializedName("update_time_milli")
    @Expose
    private String updateTimeMilli;
    @SerializedName("stall_no")
    @Expose
    private String stallNo;
    /**
     * Held as a String, not a boolean or Integer, so whatever text the JSON carries is stored
     * unchanged.
     */
    @SerializedName("isFav")
    @Expose
    private String isFav;
    @SerializedName("is_rating")
    @Expose
    private Integer is_rating;
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("interactive_map_location_id")
    @Expose
    private String interactive_map_location_id;
    @SerializedName("venue_location")
    @Expose
    private String venue_location;
    /**
     * Starts at 0 in both constructors; if Gson builds the object through the no-argument
     * constructor, an absent is_deactive key leaves that 0 in place, while a present key
     * overwrites it.
     */
    @SerializedName("is_deactive")
    @Expose
    private Integer is_deactive;
    /**
     * Nullable Integer; it is the last value written to and read from the Parcel.
     */
    @SerializedName("position")
    @Expose
    private Integer position;

    /**
     * When Realm creates a managed proxy subclass, the instanceof check is true and the object
     * context is injected before any accessor runs; on a plain instance the check is false and the
     * call is skipped.
     */
    public Exhibitor() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Set through realmSet$ rather than the field, so a proxy override also receives the
        // default 0.
        realmSet$is_deactive(0);
    }

    /**
     * A Parcel carries no field names, only a sequence of values, so each read here must match the
     * type and position of the matching write in writeToParcel; one misplaced read shifts every
     * later value.
     */
    protected Exhibitor(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // This default is replaced a few steps later by the is_deactive value from the Parcel,
        // which becomes null when its presence byte was 0.
        realmSet$is_deactive(0);
        realmSet$assign_id(in.readString());
        // Each nullable Integer is preceded by a byte: 0 means null with no int following, any
        // other value means an int follows. For example an id of 42 arrives as byte 1 then int 42,
        // while a null id is the single byte 0.
        if (in.readByte() == 0) {
            realmSet$id(null);
        } else {
            realmSet$id(in.readInt());
        }
        realmSet$organiserId(in.readString());
        realmSet$event_id(in.readString());
        realmSet$name(in.readString());
        realmSet$email(in.readString());
        realmSet$phone(in.readString());
        realmSet$profileImg(in.readString());
        realmSet$description(in.readString());
        realmSet$brochure(in.readString());
        realmSet$brochureFileName(in.readString());
        realmSet$websiteUrl(in.readString());
        realmSet$location(in.readString());
        realmSet$fbUrl(in.readString());
        realmSet$linkedUrl(in.readString());
        realmSet$twitterUrl(in.readString());
        // Same presence-byte scheme as id, in the same position writeToParcel uses for eventCount.
        if (in.readByte() == 0) {
            realmSet$eventCount(null);
        } else {
            realmSet$eventCount(in.readInt());
        }
        // Strings need no presence byte because Parcel.writeString and readString carry null
        // themselves.
        realmSet$createdAt(in.readString());
        realmSet$updatedAt(in.readString());
        realmSet$createTimeMilli(in.readString());
        realmSet$updateTimeMilli(in.readString());
        realmSet$stallNo(in.readString());
        realmSet$isFav(in.readString());
        // Presence byte for is_rating, then tags and interactive_map_location_id follow as plain
        // Strings.
        if (in.readByte() == 0) {
            realmSet$is_rating(null);
        } else {
            realmSet$is_rating(in.readInt());
        }
        realmSet$tags(in.readString());
        realmSet$interactive_map_location_id(in.readString());
        // Overrides the default 0 set at the top of this constructor with whatever was written,
        // including null.
        if (in.readByte() == 0) {
            realmSet$is_deactive(null);
        } else {
            realmSet$is_deactive(in.readInt());
        }
        // position is the final value, matching the final write in writeToParcel; any field added
        // later must be appended at the same place in both methods.
        if (in.readByte() == 0) {
            realmSet$position(null);
        } else {
            realmSet$position(in.readInt());
        }
    }

    /**
     * Public accessors call realmGet$/realmSet$ instead of touching fields, so on a managed proxy
     * they read and write the stored row; reading a field directly would bypass Realm.
     */
    public String getAssign_id() {
        return realmGet$assign_id();
    }

    public void setAssign_id(String assign_id) {
        realmSet$assign_id(assign_id);
    }

    /**
     * May return null, for example after a null id came through JSON or a Parcel, so unboxing to
     * int without a check throws NullPointerException.
     */
    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public String getOrganiserId() {
        return realmGet$organiserId();
    }

    public void setOrganiserId(String organiserId) {
        realmSet$organiserId(organiserId);
    }

    public String getEvent_id() {
        return realmGet$event_id();
    }

    public void setEvent_id(String event_id) {
        realmSet$event_id(event_id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public String getProfileImg() {
        return realmGet$profileImg();
    }

    public void setProfileImg(String profileImg) {
        realmSet$profileImg(profileImg);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getBrochure() {
        return realmGet$brochure();
    }

    public void setBrochure(String brochure) {
        realmSet$brochure(brochure);
    }

    public String getBrochureFileName() {
        return realmGet$brochureFileName();
    }

    public void setBrochureFileName(String brochureFileName) {
        realmSet$brochureFileName(brochureFileName);
    }

    public String getWebsiteUrl() {
        return realmGet$websiteUrl();
    }

    public void setWebsiteUrl(String websiteUrl) {
        realmSet$websiteUrl(websiteUrl);
    }

    public String getLocation() {
        return realmGet$location();
    }

    public void setLocation(String location) {
        realmSet$location(location);
    }

    public String getFbUrl() {
        return realmGet$fbUrl();
    }

    public void setFbUrl(String fbUrl) {
        realmSet$fbUrl(fbUrl);
    }

    public String getLinkedUrl() {
        return realmGet$linkedUrl();
    }

    public void setLinkedUrl(String linkedUrl) {
        realmSet$linkedUrl(linkedUrl);
    }

    public String getTwitterUrl() {
        return realmGet$twitterUrl();
    }

    public void setTwitterUrl(String twitterUrl) {
        realmSet$twitterUrl(twitterUrl);
    }

    public Integer getEventCount() {
        return realmGet$eventCount();
    }

    public void setEventCount(Integer eventCount) {
        realmSet$eventCount(eventCount);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public String getCreateTimeMilli() {
        return realmGet$createTimeMilli();
    }

    public void setCreateTimeMilli(String createTimeMilli) {
        realmSet$createTimeMilli(createTimeMilli);
    }

    public String getUpdateTimeMilli() {
        return realmGet$updateTimeMilli();
    }

    public void setUpdateTimeMilli(String updateTimeMilli) {
        realmSet$updateTimeMilli(updateTimeMilli);
    }

    public String getStallNo() {
        return realmGet$stallNo();
    }

    public void setStallNo(String stallNo) {
        realmSet$stallNo(stallNo);
    }

    public String getIsFav() {
        return realmGet$isFav();
    }

    public void setIsFav(String isFav) {
        realmSet$isFav(isFav);
    }

    public Integer getIs_rating() {
        return realmGet$is_rating();
    }

    public void setIs_rating(Integer is_rating) {
        realmSet$is_rating(is_rating);
    }

    public Integer getRating() {
        return realmGet$rating();
    }

    public void setRating(Integer rating) {
        realmSet$rating(rating);
    }

    public String getTags() {
        return realmGet$tags();
    }

    public void setTags(String tags) {
        realmSet$tags(tags);
    }

    public String getInteractive_map_location_id() {
        return realmGet$interactive_map_location_id();
    }

    public void setInteractive_map_location_id(String interactive_map_location_id) {
        realmSet$interactive_map_location_id(interactive_map_location_id);
    }

    public String getVenue_location() {
        return realmGet$venue_location();
    }

    public void setVenue_location(String venue_location) {
        realmSet$venue_location(venue_location);
    }

    /**
     * Can return null despite the constructor default, since setIs_deactive(null), JSON null or a
     * Parcel presence byte of 0 all store null; unboxing it without a check throws.
     */
    public Integer getIs_deactive() {
        return realmGet$is_deactive();
    }

    public void setIs_deactive(Integer is_deactive) {
        realmSet$is_deactive(is_deactive);
    }

    /**
     * May be null, so code that sorts or compares by position must handle null before unboxing.
     */
    public Integer getPosition() {
        return realmGet$position();
    }

    public void setPosition(Integer position) {
        realmSet$position(position);
    }

    /**
     * Returning 0 declares that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values in the order the Parcel constructor reads them; changing the order, a type, or
     * the presence-byte layout here requires the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$assign_id());
        // A null id writes only the byte 0; otherwise byte 1 is followed by the int, which the
        // reader tells apart with readByte() == 0.
        if (realmGet$id() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // The null check just above keeps the unboxing inside writeInt from throwing.
            dest.writeInt(realmGet$id());
        }
        dest.writeString(realmGet$organiserId());
        dest.writeString(realmGet$event_id());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$email());
        dest.writeString(realmGet$phone());
        dest.writeString(realmGet$profileImg());
        dest.writeString(realmGet$description());
        dest.writeString(realmGet$brochure());
        dest.writeString(realmGet$brochureFileName());
        dest.writeString(realmGet$websiteUrl());
        dest.writeString(realmGet$location());
        dest.writeString(realmGet$fbUrl());
        dest.writeString(realmGet$linkedUrl());
        dest.writeString(realmGet$twitterUrl());
        // Same presence-byte layout as id; eventCount 5 is written as byte 1 then int 5.
        if (realmGet$eventCount() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$eventCount());
        }
        // Plain Strings go straight to writeString, which accepts null.
        dest.writeString(realmGet$createdAt());
        dest.writeString(realmGet$updatedAt());
        dest.writeString(realmGet$createTimeMilli());
        dest.writeString(realmGet$updateTimeMilli());
        dest.writeString(realmGet$stallNo());
        dest.writeString(realmGet$isFav());
        // Presence byte for is_rating, matching the read after isFav in the Parcel constructor.
        if (realmGet$is_rating() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$is_rating());
        }
        dest.writeString(realmGet$tags());
        dest.writeString(realmGet$interactive_map_location_id());
        // Writes the current is_deactive, so a null stored here unparcels as null, not as the
        // constructor default 0.
        if (realmGet$is_deactive() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$is_deactive());
        }
        // Last entry in the Parcel layout; the reader stops after this presence byte and optional
        // int.
        if (realmGet$position() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$position());
        }
    }

    /**
     * The realmGet$/realmSet$ pairs implement the Realm proxy interface; on a plain instance they
     * only read and write the fields, while a Realm-managed proxy subclass overrides them to work
     * on the database row, which is why the public accessors and both Parcel methods go through
     * them.
     */
    @Override
    public String realmGet$assign_id() {
        return this.assign_id;
    }

    @Override
    public void realmSet$assign_id(String assign_id) {
        this.assign_id = assign_id;
    }

    @Override
    public Integer realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public String realmGet$organiserId() {
        return this.organiserId;
    }

    @Override
    public void realmSet$organiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    @Override
    public String realmGet$event_id() {
        return this.event_id;
    }

    @Override
    public void realmSet$event_id(String event_id) {
        this.event_id = event_id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$email() {
        return this.email;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public String realmGet$phone() {
        return this.phone;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public String realmGet$profileImg() {
        return this.profileImg;
    }

    @Override
    public void realmSet$profileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$brochure() {
        return this.brochure;
    }

    @Override
    public void realmSet$brochure(String brochure) {
        this.brochure = brochure;
    }

    @Override
    public String realmGet$brochureFileName() {
        return this.brochureFileName;
    }

    @Override
    public void realmSet$brochureFileName(String brochureFileName) {
        this.brochureFileName = brochureFileName;
    }

    @Override
    public String realmGet$websiteUrl() {
        return this.websiteUrl;
    }

    @Override
    public void realmSet$websiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    @Override
    public String realmGet$location() {
        return this.location;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    @Override
    public String realmGet$fbUrl() {
        return this.fbUrl;
    }

    @Override
    public void realmSet$fbUrl(String fbUrl) {
        this.fbUrl = fbUrl;
    }

    @Override
    public String realmGet$linkedUrl() {
        return this.linkedUrl;
    }

    @Override
    public void realmSet$linkedUrl(String linkedUrl) {
        this.linkedUrl = linkedUrl;
    }

    @Override
    public String realmGet$twitterUrl() {
        return this.twitterUrl;
    }

    @Override
    public void realmSet$twitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    @Override
    public Integer realmGet$eventCount() {
        return this.eventCount;
    }

    @Override
    public void realmSet$eventCount(Integer eventCount) {
        this.eventCount = eventCount;
    }

    @Override
    public String realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String realmGet$updatedAt() {
        return this.updatedAt;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String realmGet$createTimeMilli() {
        return this.createTimeMilli;
    }

    @Override
    public void realmSet$createTimeMilli(String createTimeMilli) {
        this.createTimeMilli = createTimeMilli;
    }

    @Override
    public String realmGet$updateTimeMilli() {
        return this.updateTimeMilli;
    }

    @Override
    public void realmSet$updateTimeMilli(String updateTimeMilli) {
        this.updateTimeMilli = updateTimeMilli;
    }

    @Override
    public String realmGet$stallNo() {
        return this.stallNo;
    }

    @Override
    public void realmSet$stallNo(String stallNo) {
        this.stallNo = stallNo;
    }

    @Override
    public String realmGet$isFav() {
        return this.isFav;
    }

    @Override
    public void realmSet$isFav(String isFav) {
        this.isFav = isFav;
    }

    @Override
    public Integer realmGet$is_rating() {
        return this.is_rating;
    }

    @Override
    public void realmSet$is_rating(Integer is_rating) {
        this.is_rating = is_rating;
    }

    @Override
    public Integer realmGet$rating() {
        return this.rating;
    }

    @Override
    public void realmSet$rating(Integer rating) {
        this.rating = rating;
    }

    @Override
    public String realmGet$tags() {
        return this.tags;
    }

    @Override
    public void realmSet$tags(String tags) {
        this.tags = tags;
    }

    @Override
    public String realmGet$interactive_map_location_id() {
        return this.interactive_map_location_id;
    }

    @Override
    public void realmSet$interactive_map_location_id(String interactive_map_location_id) {
        this.interactive_map_location_id = interactive_map_location_id;
    }

    @Override
    public String realmGet$venue_location() {
        return this.venue_location;
    }

    @Override
    public void realmSet$venue_location(String venue_location) {
        this.venue_location = venue_location;
    }

    @Override
    public Integer realmGet$is_deactive() {
        return this.is_deactive;
    }

    /**
     * Also called from both constructors to apply the default 0, so any proxy override of this
     * setter runs during construction.
     */
    @Override
    public void realmSet$is_deactive(Integer is_deactive) {
        this.is_deactive = is_deactive;
    }

    @Override
    public Integer realmGet$position() {
        return this.position;
    }

    /**
     * Last accessor pair; position is read and written through these by the public accessors and
     * the Parcel code.
     */
    @Override
    public void realmSet$position(Integer position) {
        this.position = position;
    }
}
