/*
 * Getter and setter pairs for the UserProfileField fields, each getter followed by its setter,
 * which Realm's proxy implements to read and write the object's columns. Most fields are Strings,
 * including the flags named is…, such as isRequired and isShow. position is a boxed Integer,
 * properties links to a Properties object, and five fields are untyped RealmLists.
 */
package io.realm;

import com.torritra.models.statecall.offline.Properties;

import com.torritra.models.statecall.offline.List;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.UserProfileField. */
public interface UserProfileFieldRealmProxyInterface {
    public String realmGet$attendee_id();
    public void realmSet$attendee_id(String str);
    public String realmGet$countryRelatedToState();
    public void realmSet$countryRelatedToState(String str);
    public String realmGet$defaultFieldId();
    public void realmSet$defaultFieldId(String str);
    public String realmGet$event_id();
    public void realmSet$event_id(String str);
    public String realmGet$fieldName();
    public void realmSet$fieldName(String str);
    public String realmGet$fieldTypeId();
    public void realmSet$fieldTypeId(String str);
    public String realmGet$fieldValue();
    public void realmSet$fieldValue(String str);
    /**
     * The five RealmList fields are raw, so nothing here checks their element type, and callers
     * must cast what they read from them.
     */
    public RealmList realmGet$fieldValueArray();
    public void realmSet$fieldValueArray(RealmList realmList);
    public RealmList realmGet$groupOptions();
    public void realmSet$groupOptions(RealmList realmList);
    public RealmList realmGet$groupValueArray();
    public void realmSet$groupValueArray(RealmList realmList);
    public String realmGet$hasOptions();
    public void realmSet$hasOptions(String str);
    public String realmGet$id();
    public void realmSet$id(String str);
    /**
     * isDefault and the other is-fields hold their flags as text, so any test on them is a String
     * comparison and they can also be null.
     */
    public String realmGet$isDefault();
    public void realmSet$isDefault(String str);
    public String realmGet$isEditedByUser();
    public void realmSet$isEditedByUser(String str);
    public String realmGet$isGroupRequired();
    public void realmSet$isGroupRequired(String str);
    public String realmGet$isRequired();
    public void realmSet$isRequired(String str);
    public String realmGet$isShow();
    public void realmSet$isShow(String str);
    public String realmGet$isShowToOthers();
    public void realmSet$isShowToOthers(String str);
    public String realmGet$isUseInOnoarding();
    public void realmSet$isUseInOnoarding(String str);
    public RealmList realmGet$options();
    public void realmSet$options(RealmList realmList);
    public String realmGet$organiser_id();
    public void realmSet$organiser_id(String str);
    public String realmGet$phoneCode();
    public void realmSet$phoneCode(String str);
    /**
     * position can be null, and unboxing null into an int throws NullPointerException.
     */
    public Integer realmGet$position();
    public void realmSet$position(Integer num);
    /**
     * properties holds a link to a separate Properties object rather than a plain value.
     */
    public Properties realmGet$properties();
    public void realmSet$properties(Properties properties);
    public RealmList realmGet$selectedOptions();
    public void realmSet$selectedOptions(RealmList realmList);
    public String realmGet$stateRelatedToCity();
    public void realmSet$stateRelatedToCity(String str);
    public String realmGet$tempCheckBoxId();
    public void realmSet$tempCheckBoxId(String str);
}
