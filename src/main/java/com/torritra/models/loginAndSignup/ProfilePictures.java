package com.torritra.models.loginAndSignup;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import java.io.Serializable;

/**
 * Pair of image strings; must stay Serializable because Data holds one.
 */
public class ProfilePictures implements Serializable {

    /**
     * Takes thumb first, then orignal; swapping the arguments swaps the two images.
     */
    public ProfilePictures(String thumb, String orignal) {
        this.thumb = thumb;
        this.orignal = orignal;
    }

    @a_2
    @c_2("thumb")
    private String thumb;
    @a_2
    @c_2("orignal")
    private String orignal;

    /**
     * The accessors keep the key's spelling, orignal.
     */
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
