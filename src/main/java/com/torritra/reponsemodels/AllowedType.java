package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One tab of the feed: its type (ALL, PHOTO, VIDEO, POLLS, INTRO, LINKS, DISCUSSION, SELFIE) and
 * the name the organiser gave it.
 */
public class AllowedType extends RealmObject implements Serializable {
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("name")
    @Expose
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
