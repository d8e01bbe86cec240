/*
 * All the getters come first, then the setters, all over five String fields; Realm's proxy
 * implements them to read and write the LanguageData columns named by each suffix.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.LanguageData. */
public interface com_torritra_models_statecall_LanguageDataRealmProxyInterface {
    public String realmGet$base_language();
    public String realmGet$base_language_code();
    public String realmGet$eventId();
    public String realmGet$language();
    public String realmGet$language_code();
    public void realmSet$base_language(String str);
    public void realmSet$base_language_code(String str);
    public void realmSet$eventId(String str);
    public void realmSet$language(String str);
    public void realmSet$language_code(String str);
}
