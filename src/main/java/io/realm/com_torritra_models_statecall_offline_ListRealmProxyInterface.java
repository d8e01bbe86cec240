/*
 * Five fields of the List model, not java.util.List, each getter followed by its setter; id is a
 * boxed Integer, unlike the String ids of the other models here.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.List. */
public interface com_torritra_models_statecall_offline_ListRealmProxyInterface {
    public String realmGet$event_id();
    public void realmSet$event_id(String s);
    public Integer realmGet$id();
    public void realmSet$id(Integer s);
    public String realmGet$name();
    public void realmSet$name(String s);
    public String realmGet$organiserId();
    public void realmSet$organiserId(String s);
    public String realmGet$type();
    public void realmSet$type(String s);
}
