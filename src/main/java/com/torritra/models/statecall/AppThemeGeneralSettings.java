/*
 * Holds three colour strings of the app theme, filled by Gson and stored by Realm.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * The app theme's general colours.
 */
public class AppThemeGeneralSettings extends RealmObject implements Serializable {
    @SerializedName("spbgc")
    @Expose
    private String spbgc;

    @SerializedName("lpbgc")
    @Expose
    private String lpbgc;

    @SerializedName("nac")
    @Expose
    private String nac;

    public String getSpbgc() {
        return spbgc;
    }

    public String getLpbgc() {
        return lpbgc;
    }

    public String getNac() {
        return nac;
    }
}
