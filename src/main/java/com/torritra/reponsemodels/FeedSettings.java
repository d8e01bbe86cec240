package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * What the feed allows.
 */
public class FeedSettings extends RealmObject implements Serializable {
    @SerializedName("video_length")
    @Expose
    private String videoLength;

    public String getVideoLength() {
        return videoLength;
    }
}
