/*
 * Holds language settings tied to an eventId, a language and a base language, each as a name and a
 * code, persisted by Realm. With no Gson annotations, a default Gson maps it by the Java field
 * names, and one built with excludeFieldsWithoutExposeAnnotation skips every field. Both
 * constructors seed all five values with empty strings before anything else.
 */
package com.torritra.models.statecall;

import io.realm.com_torritra_models_statecall_LanguageDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * Not Serializable, so Java serialization of this type, or of a Serializable object holding one,
 * fails with NotSerializableException.
 */
public class LanguageData extends RealmObject implements com_torritra_models_statecall_LanguageDataRealmProxyInterface {
    private String base_language;
    private String base_language_code;
    private String eventId;
    private String language;
    private String language_code;

    public LanguageData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Empty-string defaults make a fresh instance return "" rather than null from every
        // getter, so callers can call equals or length on them without a null check.
        realmSet$eventId("");
        realmSet$language("");
        realmSet$language_code("");
        realmSet$base_language("");
        realmSet$base_language_code("");
    }

    /**
     * Arguments run eventId, base_language, base_language_code, language, language_code, all
     * Strings: new LanguageData("e1", "English", "en", "French", "fr") sets base_language to
     * "English" and language to "French", and a swapped pair still compiles.
     */
    public LanguageData(String eventId, String base_language, String base_language_code, String language, String language_code) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The same defaults are written first and then each is replaced by its argument, so a null
        // argument ends up null, not "".
        realmSet$eventId("");
        realmSet$language("");
        realmSet$language_code("");
        realmSet$base_language("");
        realmSet$base_language_code("");
        realmSet$eventId(eventId);
        realmSet$language(language);
        realmSet$language_code(language_code);
        realmSet$base_language(base_language);
        realmSet$base_language_code(base_language_code);
    }

    public String getLanguage_code() {
        return realmGet$language_code();
    }

    public void setLanguage_code(String language_code) {
        realmSet$language_code(language_code);
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(String eventId) {
        realmSet$eventId(eventId);
    }

    public String getLanguage() {
        return realmGet$language();
    }

    public void setLanguage(String language) {
        realmSet$language(language);
    }

    public String getBase_language() {
        return realmGet$base_language();
    }

    public void setBase_language(String base_language) {
        realmSet$base_language(base_language);
    }

    public String getBase_language_code() {
        return realmGet$base_language_code();
    }

    public void setBase_language_code(String base_language_code) {
        realmSet$base_language_code(base_language_code);
    }

    @Override
    public String realmGet$base_language() {
        return base_language;
    }

    @Override
    public String realmGet$base_language_code() {
        return base_language_code;
    }

    @Override
    public String realmGet$eventId() {
        return eventId;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public String realmGet$language_code() {
        return language_code;
    }

    @Override
    public void realmSet$base_language(String str) {
        base_language = str;
    }

    @Override
    public void realmSet$base_language_code(String str) {
        base_language_code = str;
    }

    @Override
    public void realmSet$eventId(String str) {
        eventId = str;
    }

    @Override
    public void realmSet$language(String str) {
        language = str;
    }

    @Override
    public void realmSet$language_code(String str) {
        language_code = str;
    }
}
