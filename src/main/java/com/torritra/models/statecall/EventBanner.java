package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class EventBanner extends RealmObject implements Serializable {
    /** The banner image's file name, under the organiser's "app_banner" folder. */
    @SerializedName("img_file_name")
    @Expose
    private String imgFileName;

    public String getImgFileName() {
        return imgFileName;
    }
}
