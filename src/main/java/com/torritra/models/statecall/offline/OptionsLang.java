package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One option of a profile field with its name in each event language (by language short code).
 */
public class OptionsLang extends RealmObject implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("nameLang")
    @Expose
    private HashMap<String, String> nameLang;

    public String getName() {
        return name;
    }

    public HashMap<String, String> getNameLang() {
        return nameLang;
    }
}
