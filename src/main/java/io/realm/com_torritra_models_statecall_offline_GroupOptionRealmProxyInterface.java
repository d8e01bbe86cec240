/*
 * Six String fields of a GroupOption, getters first and then setters in the same order, which
 * Realm's proxy implements over the object's columns.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.GroupOption. */
public interface com_torritra_models_statecall_offline_GroupOptionRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$fieldName();
    public String realmGet$fieldType();
    public String realmGet$fieldValue();
    /**
     * isDisabledField and isRequired hold their flags as Strings, so they are read as text and can
     * be null.
     */
    public String realmGet$isDisabledField();
    public String realmGet$isRequired();
    public void realmSet$id(String id);
    public void realmSet$fieldName(String fieldName);
    public void realmSet$fieldType(String fieldType);
    public void realmSet$fieldValue(String fieldValue);
    public void realmSet$isDisabledField(String isDisabledField);
    public void realmSet$isRequired(String isRequired);
}
