/*
 * Holds an id and a value, parsed by Gson from the keys _id and value and stored in Realm; both
 * constructors and the setters write through realmSet$.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class PollResult extends RealmObject implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("value")
    @Expose
    private String value;


    /**
     * Realm and Gson create instances through this public no-argument constructor.
     */
    public PollResult() {
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
         realmSet$id(id);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
         realmSet$value(value);
    }

    public PollResult(String id, String value) {
        super();
        realmSet$id(id);
        realmSet$value(value);
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$value() {
        return value;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }

}
