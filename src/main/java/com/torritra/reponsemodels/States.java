package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A state and its cities, as in assets/city.json (or the file the event's city_json setting
 * names).
 */
public class States implements Serializable {

    @SerializedName("stateName")
    @Expose
    private String stateName;

    @SerializedName("cities")
    @Expose
    private java.util.List<City> cities;

    public String getStateName() {
        return stateName;
    }

    public java.util.List<City> getCities() {
        return cities;
    }
}
