/*
 * Maps one speaker category from JSON into a Realm row. The class has no primary key, so saving
 * the same category twice stores two rows.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A category of the event's speakers ("Keynote", "Panel", ...); a speaker names its category by
 * category_id, and the speaker filter offers the categories to choose from.
 */
public class SpeakerCategory extends RealmObject implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Filled from JSON; the two-argument constructor leaves event_id and organiserId null.
     */
    @SerializedName("event_id")
    @Expose
    private String event_id;
    @SerializedName("organiser_id")
    @Expose
    private String organiserId;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public SpeakerCategory() {
    }

    /**
     * Builds an unmanaged category from just an id and a name, such as an entry made in code
     * rather than read from JSON. It is not stored until it is copied into Realm.
     */
    public SpeakerCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
