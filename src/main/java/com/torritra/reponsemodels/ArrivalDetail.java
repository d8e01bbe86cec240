/*
 * A mutable Gson model of one arrival record. Gson fills it from JSON, and a setter exists for
 * every field, including the id, so callers can edit a parsed record in place.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The attendee's arrival leg of "my_stay_travel": mode (FLIGHT or TRAIN), PNR, arriving station
 * or airport, city, time (epoch milliseconds as text) and a note; id is the user_transport_id
 * that "save_stay_travel" updates.
 */
public class ArrivalDetail implements Serializable {

    /**
     * Matched by the "_id" key through the annotation; renaming the field does not change the JSON
     * key.
     */
    @SerializedName("_id")
    @Expose
    private String id;

    /**
     * Kept as free text; nothing in this class checks that the value is FLIGHT or TRAIN.
     */
    @SerializedName("transport_mode")
    @Expose
    private String transportMode;

    @SerializedName("pnr_number")
    @Expose
    private String pnrNumber;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * The time is text, not a number, so a reader must parse it. For example,
     * Long.parseLong("1700000000000") gives 1700000000000 ms. A null or empty value makes that
     * parse throw NumberFormatException.
     */
    @SerializedName("time_milli")
    @Expose
    private String timeMilli;

    /**
     * An optional note; it is null when the key is missing.
     */
    @SerializedName("note")
    @Expose
    private String note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(String transportMode) {
        this.transportMode = transportMode;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }

    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimeMilli() {
        return timeMilli;
    }

    public void setTimeMilli(String timeMilli) {
        this.timeMilli = timeMilli;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
