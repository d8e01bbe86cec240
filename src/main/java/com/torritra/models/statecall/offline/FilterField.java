/*
 * Holds one selectable filter entry: an id and two names read from JSON, plus a local selection
 * flag. It keeps the Realm pattern of routing each getter and setter through a realmGet$/realmSet$
 * accessor that a proxy can override.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.com_torritra_models_statecall_offline_FilterFieldRealmProxyInterface;

import java.io.Serializable;

public class FilterField extends RealmObject implements Serializable, com_torritra_models_statecall_offline_FilterFieldRealmProxyInterface {

    /**
     * Reads through realmGet$isSeletect so a proxy can supply the stored value.
     */
    public boolean isSeletect() {
        return realmGet$isSeletect();
    }
    public void setSeletect(boolean seletect) {
        realmSet$isSeletect(seletect);
    }

    /**
     * Mapped from "_id", like Feed's id.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("fieldName")
    @Expose
    private String fieldName;
    @SerializedName("defaultFieldName")
    @Expose
    private String defaultFieldName;

    public String getId() {
        return realmGet$id();
    }
    public void setId(String id) {
        realmSet$id(id);
    }
    public String getFieldName() {
        return realmGet$fieldName();
    }
    public void setFieldName(String fieldName) {
        realmSet$fieldName(fieldName);
    }
    public String getDefaultFieldName() {
        return realmGet$defaultFieldName();
    }
    public void setDefaultFieldName(String defaultFieldName) {
        realmSet$defaultFieldName(defaultFieldName);
    }

    /**
     * A primitive without annotations, so it is false on a new instance and can never be null.
     */
    private boolean isSeletect;

    /**
     * Injects the proxy's object context when this instance is a Realm proxy.
     */
    public FilterField() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    public String realmGet$id() {
        return this.id;
    }
    public String realmGet$fieldName() {
        return this.fieldName;
    }
    public String realmGet$defaultFieldName() {
        return this.defaultFieldName;
    }

    public boolean realmGet$isSeletect() {
        return this.isSeletect;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$fieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void realmSet$defaultFieldName(String defaultFieldName) {
        this.defaultFieldName = defaultFieldName;
    }
    public void realmSet$isSeletect(boolean isSeletect) {
        this.isSeletect = isSeletect;
    }
}
