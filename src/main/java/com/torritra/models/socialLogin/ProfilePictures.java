/*
 * Holds two image links for a user's profile picture, a "thumb" link and an "orignal" link, read
 * by Gson from the "profilePictures" object inside Data.
 */
package com.torritra.models.socialLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilePictures {
    @Expose
    @SerializedName("thumb")
    private String thumb;
    /**
     * The JSON key is spelled "orignal", and the field and its accessors keep that spelling. The
     * annotation string must match the key in the JSON exactly, or this value stays null.
     */
    @Expose
    @SerializedName("orignal")
    private String orignal;

    public ProfilePictures() {
    }

    public ProfilePictures(String thumb, String orignal) {
        this.thumb = thumb;
        this.orignal = orignal;
    }

    public String getOrignal() {
        return orignal;
    }

    public String getThumb() {
        return thumb;
    }

    public void setOrignal(String orignal) {
        this.orignal = orignal;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
