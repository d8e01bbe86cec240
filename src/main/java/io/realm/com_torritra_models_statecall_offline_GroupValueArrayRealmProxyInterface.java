/*
 * Seven String fields, each getter followed by its setter; six of them match GroupOption's fields
 * by name and type, and team is the one extra.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.GroupValueArray. */
public interface com_torritra_models_statecall_offline_GroupValueArrayRealmProxyInterface {
    public String realmGet$fieldName();
    public void realmSet$fieldName(String s);
    public String realmGet$fieldType();
    public void realmSet$fieldType(String s);
    public String realmGet$fieldValue();
    public void realmSet$fieldValue(String s);
    public String realmGet$id();
    public void realmSet$id(String s);
    public String realmGet$isDisabledField();
    public void realmSet$isDisabledField(String s);
    public String realmGet$isRequired();
    public void realmSet$isRequired(String s);
    /**
     * team is the only field with no counterpart in GroupOption, so a GroupOption carries no value
     * for it.
     */
    public String realmGet$team();
    public void realmSet$team(String s);
}
