/*
 * Describes one picture by height, width and two image references, "orignal" and "thumb", as a
 * Realm object that Gson can fill from JSON. Each getter and setter delegates to its
 * realmGet$/realmSet$ pair, so a managed proxy can redirect access to the stored row.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.com_torritra_models_statecall_offline_ImageRealmProxyInterface;

import java.io.Serializable;

public class Image extends RealmObject implements Serializable, com_torritra_models_statecall_offline_ImageRealmProxyInterface {

    /**
     * Height and width arrive as strings, so callers must convert them before any arithmetic, and
     * a missing key leaves null.
     */
    @SerializedName("height")
    @Expose
    private String height;
    /**
     * The JSON key keeps the spelling "orignal", and changing the key here would stop Gson from
     * filling this field from payloads that use it.
     */
    @SerializedName("orignal")
    @Expose
    private String orignal;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("width")
    @Expose
    private String width;

    public Image() {
        // Realm proxy instances set up their internal state here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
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



    /**
     * There is one accessor pair per field, and on an unmanaged instance each pair reads and
     * writes the Java field directly.
     */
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
