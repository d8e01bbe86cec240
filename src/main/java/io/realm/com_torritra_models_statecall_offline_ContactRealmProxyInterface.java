/*
 * Ten Contact fields, each getter followed by its setter: seven are Strings and three are boxed
 * Integers.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.Contact. */
public interface com_torritra_models_statecall_offline_ContactRealmProxyInterface {
    public String realmGet$address();
    public void realmSet$address(String address);
    public String realmGet$contactName();
    public void realmSet$contactName(String contactName);
    /**
     * position is a boxed Integer, so it can be null, and unboxing it into an int without a check
     * throws NullPointerException.
     */
    public Integer realmGet$position();
    public void realmSet$position(Integer position);
    public String realmGet$phone();
    public void realmSet$phone(String phone);
    public String realmGet$event_id();
    public void realmSet$event_id(String event_id);
    public String realmGet$email();
    public void realmSet$email(String email);
    /**
     * is_deactive and isQueryMail are also Integers rather than Booleans, so the same null rule
     * applies to them.
     */
    public Integer realmGet$is_deactive();
    public void realmSet$is_deactive(Integer is_deactive);
    public String realmGet$purposeName();
    public void realmSet$purposeName(String purposeName);
    public String realmGet$organiserId();
    public void realmSet$organiserId(String organiserId);
    public Integer realmGet$isQueryMail();
    public void realmSet$isQueryMail(Integer isQueryMail);
}
