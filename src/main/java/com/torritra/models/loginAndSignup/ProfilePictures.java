/*
 * Holds two picture strings parsed by Gson from the thumb and orignal keys and nested in a user's
 * Data record; both are set by the two-argument constructor or left null by the no-argument one.
 */
package com.torritra.models.loginAndSignup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfilePictures implements Serializable {

    public ProfilePictures(String thumb, String orignal) {
        this.thumb = thumb;
        this.orignal = orignal;
    }

    @Expose
    @SerializedName("thumb")
    private String thumb;
    @Expose
    @SerializedName("orignal")
    private String orignal;

    public String getOrignal() {
        return orignal;
    }

    public void setOrignal(String orignal) {
        this.orignal = orignal;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public ProfilePictures() {
    }
}
