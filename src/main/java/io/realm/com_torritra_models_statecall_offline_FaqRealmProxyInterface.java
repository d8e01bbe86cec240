/*
 * Six Faq fields, each getter followed by its setter: four Strings and two boxed Integers,
 * is_deactive and position.
 */
package io.realm;

/** Realm's generated accessor interface for com.torritra.models.statecall.offline.Faq. */
public interface com_torritra_models_statecall_offline_FaqRealmProxyInterface {
    public String realmGet$question();
    public void realmSet$question(String question);
    public String realmGet$answer();
    public void realmSet$answer(String answer);
    public String realmGet$organiserId();
    public void realmSet$organiserId(String organiserId);
    public String realmGet$event_id();
    public void realmSet$event_id(String event_id);
    /**
     * Both Integers can be null; unboxing them without a check throws NullPointerException.
     */
    public Integer realmGet$is_deactive();
    public void realmSet$is_deactive(Integer is_deactive);
    public Integer realmGet$position();
    public void realmSet$position(Integer position);
}
