/*
 * Holds one question-and-answer entry together with organiser and event ids, an is_deactive value
 * and a position, mapped to JSON keys by Gson annotations and stored by Realm. Every public getter
 * and setter delegates to a realmGet$ or realmSet$ accessor, so it works on plain instances and on
 * Realm-managed proxies; the class implements Serializable rather than Parcelable.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.com_torritra_models_statecall_offline_FaqRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class Faq extends RealmObject implements Serializable,com_torritra_models_statecall_offline_FaqRealmProxyInterface {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("organiser_id")
    @Expose
    private String organiserId;
    @SerializedName("event_id")
    @Expose
    private String event_id;
    /**
     * No constructor gives this a default, so it stays null until JSON or setIs_deactive supplies
     * a value.
     */
    @SerializedName("is_deactive")
    @Expose
    private Integer is_deactive;
    @SerializedName("position")
    @Expose
    private Integer position;

    /**
     * Only injects the Realm object context when this is a managed proxy; every field starts null.
     */
    public Faq() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getQuestion() {
        return realmGet$question();
    }

    public void setQuestion(String question) {
        realmSet$question(question);
    }

    public String getAnswer() {
        return realmGet$answer();
    }

    public void setAnswer(String answer) {
        realmSet$answer(answer);
    }

    /**
     * Reads the organiserId field through realmGet$organiserId despite the differing accessor
     * name.
     */
    public String getOrganiser_id() {
        return realmGet$organiserId();
    }

    public void setOrganiser_id(String organiser_id) {
        realmSet$organiserId(organiser_id);
    }

    public String getEvent_id() {
        return realmGet$event_id();
    }

    public void setEvent_id(String event_id) {
        realmSet$event_id(event_id);
    }

    /**
     * May return null, so unboxing to int without a check throws NullPointerException.
     */
    public Integer getIs_deactive() {
        return realmGet$is_deactive();
    }

    public void setIs_deactive(Integer is_deactive) {
        realmSet$is_deactive(is_deactive);
    }

    public Integer getPosition() {
        return realmGet$position();
    }

    public void setPosition(Integer position) {
        realmSet$position(position);
    }

    /**
     * On a plain instance these pairs only read and write the fields; a Realm-managed proxy
     * overrides them to use the stored row.
     */
    @Override
    public String realmGet$question() {
        return this.question;
    }

    @Override
    public void realmSet$question(String question) {
        this.question = question;
    }

    @Override
    public String realmGet$answer() {
        return this.answer;
    }

    @Override
    public void realmSet$answer(String answer) {
        this.answer = answer;
    }

    @Override
    public String realmGet$organiserId() {
        return this.organiserId;
    }

    @Override
    public void realmSet$organiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    @Override
    public String realmGet$event_id() {
        return this.event_id;
    }

    @Override
    public void realmSet$event_id(String event_id) {
        this.event_id = event_id;
    }

    @Override
    public Integer realmGet$is_deactive() {
        return this.is_deactive;
    }

    @Override
    public void realmSet$is_deactive(Integer is_deactive) {
        this.is_deactive = is_deactive;
    }

    @Override
    public Integer realmGet$position() {
        return this.position;
    }

    @Override
    public void realmSet$position(Integer position) {
        this.position = position;
    }
}
