/*
 * Holds one form-field option: its id, name, type, value and two flags, all as text, plus a map of
 * names by language. The six text fields pass through realmGet$/realmSet$ accessors that a Realm
 * proxy can override, while the language map has no such accessor and is read and written
 * directly.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.com_torritra_models_statecall_offline_GroupOptionRealmProxyInterface;

import java.io.Serializable;
import java.util.HashMap;

public class GroupOption extends RealmObject implements Serializable, com_torritra_models_statecall_offline_GroupOptionRealmProxyInterface {
    /**
     * Mapped from the key "id", whereas Feed and FilterField read their ids from "_id".
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("fieldName")
    @Expose
    private String fieldName;
    /**
     * The only field without realmGet$/realmSet$ accessors; its getter and setter read and write
     * it directly.
     */
    @SerializedName("fieldNameLang")
    @Expose
    private HashMap<String, String> fieldNameLang;
    @SerializedName("fieldType")
    @Expose
    private String fieldType;
    @SerializedName("fieldValue")
    @Expose
    private String fieldValue;
    /**
     * A flag kept as text, like isRequired; compare it as a string rather than parsing it as a
     * boolean.
     */
    @SerializedName("isDisabledField")
    @Expose
    private String isDisabledField;
    @SerializedName("isRequired")
    @Expose
    private String isRequired;

    /**
     * Injects the proxy's object context when this instance is a Realm proxy, before any accessor
     * is used.
     */
    public GroupOption() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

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

    /**
     * Returns the live map, so changes the caller makes are seen by this object; it is null until
     * set or filled from JSON.
     */
    public HashMap<String, String> getFieldNameLang() {
        return fieldNameLang;
    }

    /**
     * Stores the caller's map reference without copying it.
     */
    public void setFieldNameLang(HashMap<String, String> fieldNameLang) {
        this.fieldNameLang = fieldNameLang;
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


    /**
     * These accessors cover six fields, from id through isRequired; fieldNameLang has none.
     */
    public String realmGet$id() {
        return this.id;
    }

    public String realmGet$fieldName() {
        return this.fieldName;
    }

    public String realmGet$fieldType() {
        return this.fieldType;
    }

    public String realmGet$fieldValue() {
        return this.fieldValue;
    }

    public String realmGet$isDisabledField() {
        return this.isDisabledField;
    }

    public String realmGet$isRequired() {
        return this.isRequired;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$fieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void realmSet$fieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void realmSet$fieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void realmSet$isDisabledField(String isDisabledField) {
        this.isDisabledField = isDisabledField;
    }

    public void realmSet$isRequired(String isRequired) {
        this.isRequired = isRequired;
    }
}
