package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torritra.models.statecall.Data;

import java.io.Serializable;

/**
 * The reply of a named request: its status code, message and data.
 */
public class MainResponse implements Serializable {
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    /** "YES" when a created post waits for the organiser's approval. */
    @SerializedName("is_moderated")
    @Expose
    private String is_moderated;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public String getIs_moderated() {
        return is_moderated;
    }
}
