/*
 * Holds one custom-section record as a Realm model that Gson fills from JSON keys and that Android
 * can pass between components as a Parcelable. Every public getter and setter goes through a
 * matching realmGet$ or realmSet$ method, and the base versions of those simply read or write the
 * backing field. If the object is a RealmObjectProxy subclass, it can override those methods so
 * that the same public calls reach the Realm store instead. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, or a restored copy will get shifted
 * values.
 */
package com.torritra.models.statecall.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_torritra_models_statecall_offline_ListCustomSectionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Declaring the proxy interface here means the realmGet$ and realmSet$ methods exist on the plain
 * class as well. Callers can therefore use them on both unmanaged and managed objects without
 * checking which kind they have.
 */
public class ListCustomSection extends RealmObject implements Parcelable, com_torritra_models_statecall_offline_ListCustomSectionRealmProxyInterface {

    /**
     * This is the Realm primary key, so two saved objects with the same id refer to the same
     * stored row. The same value comes from the JSON key "id".
     */
    @PrimaryKey
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("organiser_id")
    private String organiserId;
    @Expose
    @SerializedName("event_id")
    private String eventId;
    /**
     * This is a boxed Integer, so it can be null, and the parcel code writes a presence byte in
     * front of it. A missing JSON value stays null rather than becoming 0.
     */
    @Expose
    @SerializedName("position")
    private Integer position;
    /**
     * This is also a boxed Integer and also carries a presence byte in the parcel. Both
     * constructors start it at 0, but JSON or parcel input can still set it to null.
     */
    @Expose
    @SerializedName("is_deactive")
    private Integer isDeactive;
    @Expose
    @SerializedName("custom_section_id")
    private String customSectionId;
    @Expose
    @SerializedName("icon_id")
    private String iconId;
    @Expose
    @SerializedName("sponsor_title")
    private String sponsorTitle;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("img_file_name")
    private String imgFileName;
    @Expose
    @SerializedName("background_color")
    private String backgroundColor;
    @Expose
    @SerializedName("fb_url")
    private String fbUrl;
    @Expose
    @SerializedName("linkedin_url")
    private String linkedinUrl;
    @Expose
    @SerializedName("twitter_url")
    private String twitterUrl;
    @Expose
    @SerializedName("website_url")
    private String websiteUrl;
    @Expose
    @SerializedName("tags")
    private String tags;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("create_time_milli")
    private String createTimeMilli;
    @Expose
    @SerializedName("update_time_milli")
    private String updateTimeMilli;
    @Expose
    @SerializedName("short_description")
    private String shortDescription;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("type_name")
    private String typeName;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("caption")
    private String caption;
    @Expose
    @SerializedName("view_type")
    private String viewType;
    @Expose
    @SerializedName("count")
    private String count;
    @Expose
    @SerializedName("testimonial")
    private String testimonial;
    @Expose
    @SerializedName("about")
    private String about;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * The field name keeps the snake_case JSON key "assign_link" as it stands. That same name is
     * used by its getter, its setter and its realmGet$ and realmSet$ pair.
     */
    @Expose
    @SerializedName("assign_link")
    private String assign_link;
    @Expose
    @SerializedName("start_time_milli")
    private String startTimeMilli;
    @Expose
    @SerializedName("end_time_milli")
    private String endTimeMilli;
    @Expose
    @SerializedName("session_url")
    private String sessionUrl;
    private boolean isShrink = true;

    /**
     * This builds an empty record whose isDeactive starts at 0 and whose other Realm fields start
     * as null.
     */
    public ListCustomSection() {
        // A managed proxy sets up its state before any setter runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The default is applied through the setter rather than the field initializer. On a proxy,
        // that lets the write go through whatever realmSet$isDeactive does after the context has
        // been injected.
        realmSet$isDeactive(0);
    }

    /**
     * This rebuilds a record from a Parcel by reading values in exactly the order writeToParcel
     * wrote them. It injects the proxy context first, the same way the no-argument constructor
     * does.
     */
    protected ListCustomSection(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The 0 default is set first for consistency with the other constructor. The isDeactive
        // value read from the parcel below then always replaces it, even when that value is null.
        realmSet$isDeactive(0);
        // isShrink is read first because writeToParcel writes it first. Reading any field out of
        // this order would misassign every value that follows it.
        isShrink = in.readByte() != 0;
        // Strings are read with readString, which gives back null if null was written. No presence
        // byte is needed for them.
        realmSet$id(in.readString());
        realmSet$organiserId(in.readString());
        realmSet$eventId(in.readString());
        // A presence byte of 0 means the writer saw null and wrote no int. Any other byte means an
        // int follows. For example, position 5 is sent as byte 1 then int 5, while a null position
        // is sent as byte 0 alone.
        if (in.readByte() == 0) {
            realmSet$position(null);
        } else {
            realmSet$position(in.readInt());
        }
        // isDeactive uses the same scheme: a 0 byte restores null, and a 1 byte is followed by the
        // int value. This means a null written from JSON survives the round trip as null and does
        // not fall back to 0.
        if (in.readByte() == 0) {
            realmSet$isDeactive(null);
        } else {
            realmSet$isDeactive(in.readInt());
        }
        // The remaining string fields follow in the same order that writeToParcel uses, from
        // customSectionId through sessionUrl. A field added to one list must be added at the same
        // position in the other.
        realmSet$customSectionId(in.readString());
        realmSet$iconId(in.readString());
        realmSet$sponsorTitle(in.readString());
        realmSet$name(in.readString());
        realmSet$email(in.readString());
        realmSet$imgFileName(in.readString());
        realmSet$backgroundColor(in.readString());
        realmSet$fbUrl(in.readString());
        realmSet$linkedinUrl(in.readString());
        realmSet$twitterUrl(in.readString());
        realmSet$websiteUrl(in.readString());
        realmSet$tags(in.readString());
        realmSet$createdAt(in.readString());
        realmSet$updatedAt(in.readString());
        realmSet$createTimeMilli(in.readString());
        realmSet$updateTimeMilli(in.readString());
        realmSet$shortDescription(in.readString());
        realmSet$description(in.readString());
        realmSet$typeName(in.readString());
        realmSet$link(in.readString());
        realmSet$caption(in.readString());
        realmSet$viewType(in.readString());
        realmSet$count(in.readString());
        realmSet$testimonial(in.readString());
        realmSet$about(in.readString());
        realmSet$title(in.readString());
        realmSet$assign_link(in.readString());
        realmSet$startTimeMilli(in.readString());
        realmSet$endTimeMilli(in.readString());
        // sessionUrl is the last value read, which matches the last value written. Nothing follows
        // it in the parcel.
        realmSet$sessionUrl(in.readString());
    }

    /**
     * Android uses this Creator to turn parcel data back into objects. Each call builds a fresh,
     * unmanaged instance, so nothing read from a parcel is tied to a Realm store.
     */
    public static final Creator<ListCustomSection> CREATOR = new Creator<ListCustomSection>() {
        @Override
        public ListCustomSection createFromParcel(Parcel in) {
            // This hands the parcel to the protected constructor, which expects the read position
            // to be at the start of this object's data.
            return new ListCustomSection(in);
        }

        @Override
        public ListCustomSection[] newArray(int size) {
            // This returns an array of the requested size with every slot null, for Android to
            // fill when it reads arrays of this type.
            return new ListCustomSection[size];
        }
    };

    /**
     * The public getters return realmGet$ values rather than the fields. On a proxy object, the
     * result therefore comes from whatever the proxy's realmGet$ returns, not from the plain
     * field.
     */
    public String getId() {
        return realmGet$id();
    }

    /**
     * The setters go through realmSet$ for the same reason, so any write a proxy overrides also
     * reaches the store.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public String getOrganiserId() {
        return realmGet$organiserId();
    }

    public void setOrganiserId(String organiserId) {
        realmSet$organiserId(organiserId);
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(String eventId) {
        realmSet$eventId(eventId);
    }

    /**
     * This can return null, because position is boxed and nothing here converts null to a number.
     */
    public Integer getPosition() {
        return realmGet$position();
    }

    public void setPosition(Integer position) {
        realmSet$position(position);
    }

    /**
     * This can return null even though both constructors start the value at 0, because a later
     * setter call, JSON input or a parcel can replace it with null.
     */
    public Integer getIsDeactive() {
        return realmGet$isDeactive();
    }

    public void setIsDeactive(Integer isDeactive) {
        realmSet$isDeactive(isDeactive);
    }

    public String getCustomSectionId() {
        return realmGet$customSectionId();
    }

    public void setCustomSectionId(String customSectionId) {
        realmSet$customSectionId(customSectionId);
    }

    public String getIconId() {
        return realmGet$iconId();
    }

    public void setIconId(String iconId) {
        realmSet$iconId(iconId);
    }

    public String getSponsorTitle() {
        return realmGet$sponsorTitle();
    }

    public void setSponsorTitle(String sponsorTitle) {
        realmSet$sponsorTitle(sponsorTitle);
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

    public String getImgFileName() {
        return realmGet$imgFileName();
    }

    public void setImgFileName(String imgFileName) {
        realmSet$imgFileName(imgFileName);
    }

    public String getBackgroundColor() {
        return realmGet$backgroundColor();
    }

    public void setBackgroundColor(String backgroundColor) {
        realmSet$backgroundColor(backgroundColor);
    }

    public String getFbUrl() {
        return realmGet$fbUrl();
    }

    public void setFbUrl(String fbUrl) {
        realmSet$fbUrl(fbUrl);
    }

    public String getLinkedinUrl() {
        return realmGet$linkedinUrl();
    }

    public void setLinkedinUrl(String linkedinUrl) {
        realmSet$linkedinUrl(linkedinUrl);
    }

    public String getTwitterUrl() {
        return realmGet$twitterUrl();
    }

    public void setTwitterUrl(String twitterUrl) {
        realmSet$twitterUrl(twitterUrl);
    }

    public String getWebsiteUrl() {
        return realmGet$websiteUrl();
    }

    public void setWebsiteUrl(String websiteUrl) {
        realmSet$websiteUrl(websiteUrl);
    }

    public String getTags() {
        return realmGet$tags();
    }

    public void setTags(String tags) {
        realmSet$tags(tags);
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

    public String getShortDescription() {
        return realmGet$shortDescription();
    }

    public void setShortDescription(String shortDescription) {
        realmSet$shortDescription(shortDescription);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getTypeName() {
        return realmGet$typeName();
    }

    public void setTypeName(String typeName) {
        realmSet$typeName(typeName);
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        realmSet$link(link);
    }

    public String getCaption() {
        return realmGet$caption();
    }

    public void setCaption(String caption) {
        realmSet$caption(caption);
    }

    public String getViewType() {
        return realmGet$viewType();
    }

    public void setViewType(String viewType) {
        realmSet$viewType(viewType);
    }

    public String getCount() {
        return realmGet$count();
    }

    public void setCount(String count) {
        realmSet$count(count);
    }

    public String getTestimonial() {
        return realmGet$testimonial();
    }

    public void setTestimonial(String testimonial) {
        realmSet$testimonial(testimonial);
    }

    public String getAbout() {
        return realmGet$about();
    }

    public void setAbout(String about) {
        realmSet$about(about);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * The underscore name matches the field and the JSON key.
     */
    public String getAssign_link() {
        return realmGet$assign_link();
    }

    public void setAssign_link(String assign_link) {
        realmSet$assign_link(assign_link);
    }

    /**
     * This reads the plain field directly instead of going through a realmGet$ method, which is
     * different from every other getter in the class.
     */
    public boolean isShrink() {
        return isShrink;
    }


    /**
     * The setter also writes the plain field directly, so it does not go through any realmSet$
     * override.
     */
    public void setShrink(boolean isShrink) {
        this.isShrink = isShrink;
    }

    /**
     * These three time and URL getters were placed after isShrink, but they follow the same
     * realmGet$ route as the earlier getters.
     */
    public String getStartTimeMilli() {
        return realmGet$startTimeMilli();
    }

    public void setStartTimeMilli(String startTimeMilli) {
        realmSet$startTimeMilli(startTimeMilli);
    }

    public String getEndTimeMilli() {
        return realmGet$endTimeMilli();
    }

    public void setEndTimeMilli(String endTimeMilli) {
        realmSet$endTimeMilli(endTimeMilli);
    }

    public String getSessionUrl() {
        return realmGet$sessionUrl();
    }

    public void setSessionUrl(String sessionUrl) {
        realmSet$sessionUrl(sessionUrl);
    }

    /**
     * It returns 0 because the parcel holds only bytes, ints and strings and carries no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This writes the fields in a fixed order that the Parcel constructor reads back. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isShrink is written as a single byte, 1 for true and 0 for false. The reader treats any
        // byte that is not 0 as true.
        dest.writeByte((byte) (isShrink ? 1 : 0));
        dest.writeString(realmGet$id());
        dest.writeString(realmGet$organiserId());
        dest.writeString(realmGet$eventId());
        // A 0 byte marks a null position, and in that case no int is written. Writing the int
        // without checking would auto-unbox the null and throw a NullPointerException.
        if (realmGet$position() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$position());
        }
        // isDeactive gets the same null check and presence byte, for the same unboxing reason.
        if (realmGet$isDeactive() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(realmGet$isDeactive());
        }
        // Strings are written as they are, and null is allowed because writeString records it and
        // readString gives it back.
        dest.writeString(realmGet$customSectionId());
        dest.writeString(realmGet$iconId());
        dest.writeString(realmGet$sponsorTitle());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$email());
        dest.writeString(realmGet$imgFileName());
        dest.writeString(realmGet$backgroundColor());
        dest.writeString(realmGet$fbUrl());
        dest.writeString(realmGet$linkedinUrl());
        dest.writeString(realmGet$twitterUrl());
        dest.writeString(realmGet$websiteUrl());
        dest.writeString(realmGet$tags());
        dest.writeString(realmGet$createdAt());
        dest.writeString(realmGet$updatedAt());
        dest.writeString(realmGet$createTimeMilli());
        dest.writeString(realmGet$updateTimeMilli());
        dest.writeString(realmGet$shortDescription());
        dest.writeString(realmGet$description());
        dest.writeString(realmGet$typeName());
        dest.writeString(realmGet$link());
        dest.writeString(realmGet$caption());
        dest.writeString(realmGet$viewType());
        dest.writeString(realmGet$count());
        dest.writeString(realmGet$testimonial());
        dest.writeString(realmGet$about());
        dest.writeString(realmGet$title());
        dest.writeString(realmGet$assign_link());
        dest.writeString(realmGet$startTimeMilli());
        dest.writeString(realmGet$endTimeMilli());
        // sessionUrl closes the parcel data, matching the last value read in the Parcel
        // constructor.
        dest.writeString(realmGet$sessionUrl());
    }

    /**
     * This base version just returns the field. Each realmGet$ and realmSet$ method that follows
     * works the same way for its own field, returning or assigning it directly.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * This base version assigns the field directly. It does not check for a duplicate primary key,
     * because nothing here looks up other saved rows.
     */
    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$organiserId() {
        return organiserId;
    }

    @Override
    public void realmSet$organiserId(String value) {
        this.organiserId = value;
    }

    @Override
    public String realmGet$eventId() {
        return eventId;
    }

    @Override
    public void realmSet$eventId(String value) {
        this.eventId = value;
    }

    @Override
    public Integer realmGet$position() {
        return position;
    }

    /**
     * A null value is stored here as null, and the parcel code then marks it with a 0 presence
     * byte.
     */
    @Override
    public void realmSet$position(Integer value) {
        this.position = value;
    }

    @Override
    public Integer realmGet$isDeactive() {
        return isDeactive;
    }

    /**
     * This accepts null as well, which replaces the 0 default set by the constructors.
     */
    @Override
    public void realmSet$isDeactive(Integer value) {
        this.isDeactive = value;
    }

    @Override
    public String realmGet$customSectionId() {
        return customSectionId;
    }

    @Override
    public void realmSet$customSectionId(String value) {
        this.customSectionId = value;
    }

    @Override
    public String realmGet$iconId() {
        return iconId;
    }

    @Override
    public void realmSet$iconId(String value) {
        this.iconId = value;
    }

    @Override
    public String realmGet$sponsorTitle() {
        return sponsorTitle;
    }

    @Override
    public void realmSet$sponsorTitle(String value) {
        this.sponsorTitle = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String value) {
        this.email = value;
    }

    @Override
    public String realmGet$imgFileName() {
        return imgFileName;
    }

    @Override
    public void realmSet$imgFileName(String value) {
        this.imgFileName = value;
    }

    @Override
    public String realmGet$backgroundColor() {
        return backgroundColor;
    }

    @Override
    public void realmSet$backgroundColor(String value) {
        this.backgroundColor = value;
    }

    @Override
    public String realmGet$fbUrl() {
        return fbUrl;
    }

    @Override
    public void realmSet$fbUrl(String value) {
        this.fbUrl = value;
    }

    @Override
    public String realmGet$linkedinUrl() {
        return linkedinUrl;
    }

    @Override
    public void realmSet$linkedinUrl(String value) {
        this.linkedinUrl = value;
    }

    @Override
    public String realmGet$twitterUrl() {
        return twitterUrl;
    }

    @Override
    public void realmSet$twitterUrl(String value) {
        this.twitterUrl = value;
    }

    @Override
    public String realmGet$websiteUrl() {
        return websiteUrl;
    }

    @Override
    public void realmSet$websiteUrl(String value) {
        this.websiteUrl = value;
    }

    @Override
    public String realmGet$tags() {
        return tags;
    }

    @Override
    public void realmSet$tags(String value) {
        this.tags = value;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(String value) {
        this.createdAt = value;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(String value) {
        this.updatedAt = value;
    }

    @Override
    public String realmGet$createTimeMilli() {
        return createTimeMilli;
    }

    @Override
    public void realmSet$createTimeMilli(String value) {
        this.createTimeMilli = value;
    }

    @Override
    public String realmGet$updateTimeMilli() {
        return updateTimeMilli;
    }

    @Override
    public void realmSet$updateTimeMilli(String value) {
        this.updateTimeMilli = value;
    }

    @Override
    public String realmGet$shortDescription() {
        return shortDescription;
    }

    @Override
    public void realmSet$shortDescription(String value) {
        this.shortDescription = value;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public String realmGet$typeName() {
        return typeName;
    }

    @Override
    public void realmSet$typeName(String value) {
        this.typeName = value;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public void realmSet$link(String value) {
        this.link = value;
    }

    @Override
    public String realmGet$caption() {
        return caption;
    }

    @Override
    public void realmSet$caption(String value) {
        this.caption = value;
    }

    @Override
    public String realmGet$viewType() {
        return viewType;
    }

    @Override
    public void realmSet$viewType(String value) {
        this.viewType = value;
    }

    @Override
    public String realmGet$count() {
        return count;
    }

    @Override
    public void realmSet$count(String value) {
        this.count = value;
    }

    @Override
    public String realmGet$testimonial() {
        return testimonial;
    }

    @Override
    public void realmSet$testimonial(String value) {
        this.testimonial = value;
    }

    @Override
    public String realmGet$about() {
        return about;
    }

    @Override
    public void realmSet$about(String value) {
        this.about = value;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    @Override
    public String realmGet$assign_link() {
        return assign_link;
    }

    /**
     * This simply stores the value for assign_link, the field whose underscore name matches its
     * JSON key.
     */
    @Override
    public void realmSet$assign_link(String value) {
        this.assign_link = value;
    }

    @Override
    public String realmGet$startTimeMilli() {
        return startTimeMilli;
    }

    @Override
    public void realmSet$startTimeMilli(String value) {
        this.startTimeMilli = value;
    }

    @Override
    public String realmGet$endTimeMilli() {
        return endTimeMilli;
    }

    @Override
    public void realmSet$endTimeMilli(String value) {
        this.endTimeMilli = value;
    }

    @Override
    public String realmGet$sessionUrl() {
        return sessionUrl;
    }

    /**
     * This sets the final field in the parcel order, so its value is the last one written and
     * read.
     */
    @Override
    public void realmSet$sessionUrl(String value) {
        this.sessionUrl = value;
    }
}
