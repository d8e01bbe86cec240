/*
 * Stores one language's id, name and short code, parsed by Gson and kept in Realm.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A language that the event offers.
 */
public class EventLanguage extends RealmObject implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The field and its getter keep the JSON's snake_case name.
     */
    @SerializedName("short_code")
    @Expose
    private String short_code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShort_code() {
        return short_code;
    }
}
