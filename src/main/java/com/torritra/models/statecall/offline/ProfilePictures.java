/*
 * Holds two Strings, orignal and thumb, parsed by Gson and stored in Realm, with Serializable
 * allowing Java serialization; the accessors and the two-argument constructor all go through
 * realmGet$/realmSet$.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class ProfilePictures extends RealmObject implements Serializable {

    /**
     * Gson matches the key orignal exactly as spelled; renaming it in either the JSON or the
     * annotation leaves the field null after parsing.
     */
    @SerializedName("orignal")
    @Expose
    private String orignal;
    @SerializedName("thumb")
    @Expose
    private String thumb;

    /**
     * No args constructor for use in serialization
     *
     */
    public ProfilePictures() {
    }

    /**
     *
     * @param thumb
     * @param orignal
     */
    public ProfilePictures(String orignal, String thumb) {
        // Arguments go in orignal, thumb order; swapping them at a call site stores each value in
        // the wrong field with no error.
        super();
        realmSet$orignal(orignal);
        realmSet$thumb(thumb);
    }

    public String getOrignal() {
        return realmGet$orignal();
    }

    public void setOrignal(String orignal) {
        realmSet$orignal(orignal);
    }

    public String getThumb() {
        return realmGet$thumb();
    }

    public void setThumb(String thumb) {
        realmSet$thumb(thumb);
    }

    public String realmGet$orignal() {
        return orignal;
    }

    public void realmSet$orignal(String orignal) {
        this.orignal = orignal;
    }

    public String realmGet$thumb() {
        return thumb;
    }

    public void realmSet$thumb(String thumb) {
        this.thumb = thumb;
    }

}
