/*
 * Holds a venue's id and name, mapped from the JSON keys "_id" and "name" by Gson and stored by
 * Realm. Its public accessors forward to realmGet$/realmSet$ so a Realm proxy can supply stored
 * values.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.VenueRealmProxyInterface;
import io.realm.RealmObject;

public class Venue extends RealmObject implements VenueRealmProxyInterface {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Reads the field directly; a proxy override replaces this on stored objects.
     */
    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$id(String str) {
        this.id = str;
    }

    public String realmGet$name() {
        return this.name;
    }

    public void realmSet$name(String str) {
        this.name = str;
    }

    /**
     * A plain instance starts with both fields null; only a Realm proxy takes the
     * context-injection branch.
     */
    public Venue() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
