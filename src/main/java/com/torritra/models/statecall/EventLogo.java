/*
 * Stores a logo's file name and its URL, both parsed from JSON and kept in Realm.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A logo of the event.
 */
public class EventLogo extends RealmObject implements Serializable {
    @SerializedName("img_file_name")
    @Expose
    private String imgFileName;

    /**
     * Kept apart from imgFileName; each may be null when the JSON omits it.
     */
    @SerializedName("logo_url")
    @Expose
    private String logoUrl;

    public String getImgFileName() {
        return imgFileName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
