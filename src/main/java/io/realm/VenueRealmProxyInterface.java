package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.Venue. */
public interface VenueRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String str);
    public String realmGet$name();
    public void realmSet$name(String str);
}
