package com.torritra.models.socialLogin;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

/**
 * Two picture strings, either of which may be null.
 */
public class ProfilePictures {
    @a_2
    @c_2("thumb")
    private String thumb;
    /**
     * The key, field, getter and setter all keep the spelling orignal, so searches for "original"
     * miss them.
     */
    @a_2
    @c_2("orignal")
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
