/*
 * Four String fields; height and width are Strings, not numbers, so they must be parsed before any
 * arithmetic and may be null.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.Image. */
public interface com_torritra_models_statecall_offline_ImageRealmProxyInterface {
    public String realmGet$height();
    public void realmSet$height(String s);
    public String realmGet$orignal();
    public void realmSet$orignal(String s);
    public String realmGet$thumb();
    public void realmSet$thumb(String s);
    public String realmGet$width();
    public void realmSet$width(String s);
}
