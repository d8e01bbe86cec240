/*
 * One agenda track of an event, as Gson reads it from JSON and Realm stores it: organiser, event
 * and track ids, the track name, and its Agenda items in a nested RealmList. The list starts null,
 * so getAgenda returns null until JSON with an "agenda" key or setAgenda fills it, and callers
 * need a null check.
 */
package com.torritra.models.statecall.offline;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class AgendaList extends RealmObject implements Serializable {


    @com.google.gson.annotations.SerializedName("organiser_id")


    @com.google.gson.annotations.Expose
    private String organiser_id;

    @com.google.gson.annotations.SerializedName("agenda_track_id")


    @com.google.gson.annotations.Expose
    private String agenda_track_id;
    @com.google.gson.annotations.SerializedName("event_id")

    @com.google.gson.annotations.Expose
    private String event_id;
    /**
     * The JSON key "track_name" lands in trackName, while the other fields keep their JSON names.
     */
    @com.google.gson.annotations.SerializedName("track_name")

    @com.google.gson.annotations.Expose
    private String trackName;
    @com.google.gson.annotations.SerializedName("agenda")
    @com.google.gson.annotations.Expose
    private RealmList<Agenda> agenda;

    /**
     * Realm requires a public no-argument constructor.
     */
    public AgendaList() {
        this.agenda = null;
    }

    public String getOrganiser_id() {
        return organiser_id;
    }

    public void setOrganiser_id(String organiser_id) {
        this.organiser_id = organiser_id;
    }

    public String getAgenda_track_id() {
        return agenda_track_id;
    }

    public void setAgenda_track_id(String agenda_track_id) {
        this.agenda_track_id = agenda_track_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public RealmList<Agenda> getAgenda() {
        return agenda;
    }

    public void setAgenda(RealmList<Agenda> agenda) {
        this.agenda = agenda;
    }


}
