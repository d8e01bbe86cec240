/*
 * Two String bounds, max and min, each with a getter and then a setter; they hold text, not
 * numbers.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.Length. */
public interface com_torritra_models_statecall_offline_LengthRealmProxyInterface {
    public String realmGet$max();
    public void realmSet$max(String s);
    public String realmGet$min();
    public void realmSet$min(String s);
}
