/*
 * Getters for four fields come first, then the setters in the same order.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.FilterField. */
public interface com_torritra_models_statecall_offline_FilterFieldRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$fieldName();
    public String realmGet$defaultFieldName();
    /**
     * isSeletect is a primitive boolean, unlike the boxed types elsewhere, so it can never be
     * null.
     */
    public boolean realmGet$isSeletect();
    public void realmSet$id(String id);
    public void realmSet$fieldName(String fieldName);
    public void realmSet$defaultFieldName(String defaultFieldName);
    public void realmSet$isSeletect(boolean isSeletect);
}
