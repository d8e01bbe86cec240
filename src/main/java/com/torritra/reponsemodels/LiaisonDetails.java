/*
 * Holds a liaison's contact data as Gson fills it from the reply, with getters only, so other
 * classes can read these values but not set them.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A liaison officer assigned to the attendee ("my_stay_travel"): name, designation and how to
 * reach them.
 */
public class LiaisonDetails implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("designation")
    @Expose
    private String designation;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * The dialling code is kept apart from phone, so a caller joins the two for a full number, and
     * either may be null if the reply omits it.
     */
    @SerializedName("phone_code")
    @Expose
    private String phoneCode;

    @SerializedName("phone")
    @Expose
    private String phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPhone() {
        return phone;
    }
}
