package com.torritra.models.statecall.offline;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import io.realm.internal.o;
import io.realm.o0;
import io.realm.w3;

import java.io.Serializable;

/**
 * Image reference with its size. height and width are Strings, not numbers, so they must be parsed
 * before any arithmetic and may be null or non-numeric.
 */
public class Image extends o0 implements Serializable, w3 {

    @c_2("height")
    @a_2
    private String height;
    /**
     * The key, field and accessors all spell it "orignal". Correcting the spelling in only one of
     * them would leave it out of step with the others.
     */
    @c_2("orignal")
    @a_2
    private String orignal;
    @c_2("thumb")
    @a_2
    private String thumb;
    @c_2("width")
    @a_2
    private String width;

    public Image() {
        // Realm proxy instances set up their internal state here
        if (this instanceof o) {
            ((o) this).a();
        }
    }

    public String getHeight() {
        return realmGet$height();
    }

    public void setHeight(String height) {
        realmSet$height(height);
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

    public String getWidth() {
        return realmGet$width();
    }

    public void setWidth(String width) {
        realmSet$width(width);
    }



    @Override
    public String realmGet$height() {
        return height;
    }

    @Override
    public void realmSet$height(String s) {
        height = s;
    }

    @Override
    public String realmGet$orignal() {
        return orignal;
    }

    @Override
    public void realmSet$orignal(String s) {
        orignal = s;
    }

    @Override
    public String realmGet$thumb() {
        return thumb;
    }

    @Override
    public void realmSet$thumb(String s) {
        thumb = s;
    }

    @Override
    public String realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$width(String s) {
        width = s;
    }
}
