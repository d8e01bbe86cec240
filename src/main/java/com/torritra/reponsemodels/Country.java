package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country of the location pickers (assets/country_state_name.json): its name and its regions
 * (states).
 */
public class Country implements Serializable {

    @SerializedName("countryName")
    @Expose
    private String countryName;

    @SerializedName("regions")
    @Expose
    private java.util.List<Region> regions;

    public String getCountryName() {
        return countryName;
    }

    public java.util.List<Region> getRegions() {
        return regions;
    }
}
