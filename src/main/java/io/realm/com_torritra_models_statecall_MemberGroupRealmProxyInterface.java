/*
 * One list field, groupId, an untyped RealmList, and one String field, sidebarId, each with a
 * getter and a setter.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.MemberGroup. */
public interface com_torritra_models_statecall_MemberGroupRealmProxyInterface {
    public RealmList realmGet$groupId();
    public String realmGet$sidebarId();
    public void realmSet$groupId(RealmList groupId);
    public void realmSet$sidebarId(String str);
}
