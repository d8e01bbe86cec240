/*
 * Two String fields, label and link, each read by a realmGet$ method and written by a realmSet$
 * method.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.PrivacyPolicy. */
public interface com_torritra_models_statecall_PrivacyPolicyRealmProxyInterface {
    public String realmGet$label();
    public String realmGet$link();
    public void realmSet$label(String str);
    public void realmSet$link(String str);
}
