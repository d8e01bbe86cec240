/*
 * Three getter and setter pairs; checkMD5 is a boxed Boolean, so it can be null as well as true or
 * false.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.Options. */
public interface com_torritra_models_statecall_OptionsRealmProxyInterface {
    public String realmGet$acl();
    public Boolean realmGet$checkMD5();
    public String realmGet$storageType();
    public void realmSet$acl(String str);
    public void realmSet$checkMD5(Boolean bool);
    public void realmSet$storageType(String str);
}
