/*
 * A business-card record for an event, read by Gson from JSON and stored by Realm, with ids,
 * status strings, string timestamps, a nested User and a nested Target. It declares no primary
 * key, so Realm enforces no uniqueness on id.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class BusinessCardList extends RealmObject {

    @Expose
    @SerializedName("_id")

    private String id;
    @Expose
    @SerializedName("event_id")

    private String eventId;
    @Expose
    @SerializedName("organiser_id")

    private String organiserId;
    @Expose
    @SerializedName("isActive")

    private String isActive;
    @Expose
    @SerializedName("status")

    private String status;
    /**
     * The JSON key "userId" holds a whole User object here, not a plain id string, so the parser
     * expects an object at that key.
     */
    @Expose
    @SerializedName("userId")

    private User userList;
    @Expose
    @SerializedName("target")

    private Target target;
    @Expose
    @SerializedName("createdAt")

    private String createdAt;
    /**
     * "__v" is read into an Integer, which stays null when the key is absent.
     */
    @Expose
    @SerializedName("__v")

    private Integer v;
    /**
     * Mapped like the other fields, so it is read from JSON only when the response has a
     * "localCreatedAt" key, and nothing here sets it from the device clock.
     */
    @Expose
    @SerializedName("localCreatedAt")

    private String localCreatedAt;

    /**
     * Realm needs this public no-argument constructor, and every field starts null.
     */
    public BusinessCardList() {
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

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public User getUserList() {
        return userList;
    }

    public void setUserList(User userList) {
        this.userList = userList;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }
}
