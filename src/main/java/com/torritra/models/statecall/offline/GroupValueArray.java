/*
 * Holds one field entry of a group (name, type, value, id, team and two flag strings) as a Realm
 * object that Gson can fill from JSON. The public getters and setters never touch the fields
 * directly but go through the realmGet$/realmSet$ pair. A Realm-managed proxy can override that
 * pair to send reads and writes to the stored row, while an unmanaged instance just uses the Java
 * fields. getValue and setValue are a second pair over the same fieldValue slot.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.com_torritra_models_statecall_offline_GroupValueArrayRealmProxyInterface;

import java.io.Serializable;

public class GroupValueArray extends RealmObject implements Serializable, com_torritra_models_statecall_offline_GroupValueArrayRealmProxyInterface {

    @SerializedName("fieldName")
    @Expose
    private String fieldName;
    @SerializedName("fieldType")
    @Expose
    private String fieldType;
    @SerializedName("fieldValue")
    @Expose
    private String fieldValue;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Both flags are kept as raw strings rather than booleans, so any parsing or comparison is
     * left to callers, and a missing key gives null.
     */
    @SerializedName("isDisabledField")
    @Expose
    private String isDisabledField;
    @SerializedName("isRequired")
    @Expose
    private String isRequired;
    @SerializedName("team")
    @Expose
    private String team;

    /**
     * A plain instance made with new skips the branch and stays unmanaged until it is copied into
     * a Realm.
     */
    public GroupValueArray() {
        // Realm proxy instances set up their internal state here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFieldName() {
        return realmGet$fieldName();
    }

    public void setFieldName(String fieldName) {
        realmSet$fieldName(fieldName);
    }

    public String getFieldType() {
        return realmGet$fieldType();
    }

    public void setFieldType(String fieldType) {
        realmSet$fieldType(fieldType);
    }

    public String getFieldValue() {
        return realmGet$fieldValue();
    }

    public void setFieldValue(String fieldValue) {
        realmSet$fieldValue(fieldValue);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getIsDisabledField() {
        return realmGet$isDisabledField();
    }

    public void setIsDisabledField(String isDisabledField) {
        realmSet$isDisabledField(isDisabledField);
    }

    public String getIsRequired() {
        return realmGet$isRequired();
    }

    public void setIsRequired(String isRequired) {
        realmSet$isRequired(isRequired);
    }

    public String getTeam() {
        return realmGet$team();
    }

    public void setTeam(String team) {
        realmSet$team(team);
    }

    /**
     * Alias of getFieldValue: both read fieldValue, so a value stored by setFieldValue comes back
     * here, and setValue overwrites it.
     */
    public String getValue() {
        return realmGet$fieldValue();
    }

    public void setValue(String value) {
        realmSet$fieldValue(value);
    }



    /**
     * Go through these accessors rather than the fields, since on a managed object the Java fields
     * are not filled from the stored data.
     */
    @Override
    public String realmGet$fieldName() {
        return fieldName;
    }

    @Override
    public void realmSet$fieldName(String s) {
        fieldName = s;
    }

    @Override
    public String realmGet$fieldType() {
        return fieldType;
    }

    @Override
    public void realmSet$fieldType(String s) {
        fieldType = s;
    }

    @Override
    public String realmGet$fieldValue() {
        return fieldValue;
    }

    @Override
    public void realmSet$fieldValue(String s) {
        fieldValue = s;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String s) {
        id = s;
    }

    @Override
    public String realmGet$isDisabledField() {
        return isDisabledField;
    }

    @Override
    public void realmSet$isDisabledField(String s) {
        isDisabledField = s;
    }

    @Override
    public String realmGet$isRequired() {
        return isRequired;
    }

    @Override
    public void realmSet$isRequired(String s) {
        isRequired = s;
    }

    @Override
    public String realmGet$team() {
        return team;
    }

    @Override
    public void realmSet$team(String s) {
        team = s;
    }
}
