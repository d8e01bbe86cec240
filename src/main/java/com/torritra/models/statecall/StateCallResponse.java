/*
 * Holds the parsed reply of one state call as a Realm row. Gson fills each field from the JSON key
 * named in its @SerializedName, and the whole event sits in the nested Data object. Only status,
 * data, message and event_id have setters, so the other fields keep what the JSON gave them.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The reply of the state call: the whole event in {@link Data}, cached per event by its event_id.
 */
public class StateCallResponse extends RealmObject implements Serializable {
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * The nested Data is stored as a Realm link, and a reply without a "data" key leaves it null,
     * so getData() can return null.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("flag")
    @Expose
    private String flag;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("buttonTitle")
    @Expose
    private String buttonTitle;

    @SerializedName("link")
    @Expose
    private String link;

    /**
     * Kept as the raw text the backend sends; nothing in this class parses it.
     */
    @SerializedName("event_last_updated_at")
    @Expose
    private String eventLastUpdatedAt;

    /**
     * Unlike the camel-cased fields, event_id keeps the JSON spelling, and setEvent_id lets it be
     * set after parsing.
     */
    @SerializedName("event_id")
    @Expose
    private String event_id;

    @SerializedName("is_moderated")
    @Expose
    private String is_moderated;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getLink() {
        return link;
    }

    public String getEventLastUpdatedAt() {
        return eventLastUpdatedAt;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getIs_moderated() {
        return is_moderated;
    }
}
