package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * What the feed allows: the longest video in seconds, and the feed's tabs (types) in their order.
 */
public class FeedSettings extends RealmObject implements Serializable {
    @SerializedName("video_length")
    @Expose
    private String videoLength;

    @SerializedName("allowed_types")
    @Expose
    private RealmList<AllowedType> allowedTypes;

    public String getVideoLength() {
        return videoLength;
    }

    public RealmList<AllowedType> getAllowedTypes() {
        return allowedTypes;
    }
}
