/*
 * Describes one contact record with text fields such as name, phone, email and address, plus
 * Integer-valued position and flags. It is read from JSON through Gson and stored as a Realm
 * object. As in CommunityFunctionality, each public getter and setter forwards to a realmGet$ or
 * realmSet$ method that on a plain instance reads or writes the private field. That leaves a Realm
 * proxy subclass free to redirect the access to the database. Unlike CommunityFunctionality it
 * does not implement Serializable. The organiser id is held in organiserId but exposed through
 * getOrganiser_id and setOrganiser_id.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.com_torritra_models_statecall_offline_ContactRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class Contact extends RealmObject implements com_torritra_models_statecall_offline_ContactRealmProxyInterface {

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("contact_name")
    private String contactName;
    /**
     * position is a boxed Integer, so it stays null when the JSON lacks the key. Unboxing that
     * null into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("position")
    private Integer position;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("event_id")
    private String event_id;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * is_deactive and isQueryMail are also nullable Integers rather than booleans, so a caller
     * testing them must handle null as well as whatever numeric values the JSON carries.
     */
    @Expose
    @SerializedName("is_deactive")
    private Integer is_deactive;
    @Expose
    @SerializedName("purpose_name")
    private String purposeName;

    /**
     * The order of the annotations does not matter. The JSON key organiser_id maps to the
     * camel-case field organiserId, and realmGet$organiserId and realmSet$organiserId are its
     * matching accessors.
     */
    @SerializedName("organiser_id")
    @Expose
    private String organiserId;
    @Expose
    @SerializedName("is_query_mail")
    private Integer isQueryMail;

    /**
     * On a plain Contact, such as one created with new or by Gson through this constructor, the
     * instanceof test fails and no Realm context is attached.
     */
    public Contact() {
        // Realm proxy subclasses set up their proxy state here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the stored Integer as is, so null comes back when the value was never set or was
     * absent from the JSON.
     */
    public Integer getIsQueryMail() {
        return realmGet$isQueryMail();
    }

    public void setIsQueryMail(Integer isQueryMail) {
        realmSet$isQueryMail(isQueryMail);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public String getContactName() {
        return realmGet$contactName();
    }

    public void setContactName(String contactName) {
        realmSet$contactName(contactName);
    }

    public Integer getPosition() {
        return realmGet$position();
    }

    public void setPosition(Integer position) {
        realmSet$position(position);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public String getEvent_id() {
        return realmGet$event_id();
    }

    public void setEvent_id(String event_id) {
        realmSet$event_id(event_id);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public Integer getIs_deactive() {
        return realmGet$is_deactive();
    }

    public void setIs_deactive(Integer is_deactive) {
        realmSet$is_deactive(is_deactive);
    }

    public String getPurposeName() {
        return realmGet$purposeName();
    }

    public void setPurposeName(String purposeName) {
        realmSet$purposeName(purposeName);
    }

    /**
     * The public names use the underscore form of the JSON key, while the field and Realm
     * accessors use organiserId. Renaming the field means renaming realmGet$organiserId and
     * realmSet$organiserId with it, because they are overrides of the implemented proxy interface.
     */
    public String getOrganiser_id() {
        return realmGet$organiserId();
    }

    public void setOrganiser_id(String organiser_id) {
        realmSet$organiserId(organiser_id);
    }

    /**
     * Field access lives only in these overridable accessors. A managed proxy can therefore supply
     * values from the database, while an unmanaged Contact keeps them in memory.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public String realmGet$contactName() {
        return contactName;
    }

    @Override
    public void realmSet$contactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public Integer realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$position(Integer position) {
        this.position = position;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public String realmGet$event_id() {
        return event_id;
    }

    @Override
    public void realmSet$event_id(String event_id) {
        this.event_id = event_id;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public Integer realmGet$is_deactive() {
        return is_deactive;
    }

    @Override
    public void realmSet$is_deactive(Integer is_deactive) {
        this.is_deactive = is_deactive;
    }

    @Override
    public String realmGet$purposeName() {
        return purposeName;
    }

    @Override
    public void realmSet$purposeName(String purposeName) {
        this.purposeName = purposeName;
    }

    @Override
    public String realmGet$organiserId() {
        return organiserId;
    }

    @Override
    public void realmSet$organiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    @Override
    public Integer realmGet$isQueryMail() {
        return isQueryMail;
    }

    /**
     * Stores the value unchecked, so any Integer is accepted, including null or a negative number.
     */
    @Override
    public void realmSet$isQueryMail(Integer isQueryMail) {
        this.isQueryMail = isQueryMail;
    }
}
