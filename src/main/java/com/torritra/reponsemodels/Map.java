package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One interactive map of the event ("get_interactive_map"): its name and image file. Serializable,
 * so the list of maps travels to ChangeMapActivity in an intent.
 */
public class Map implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    /** The image file, under interactive_map/{organiser id}/. */
    @SerializedName("map_img")
    @Expose
    private String mapImg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMapImg() {
        return mapImg;
    }
}
