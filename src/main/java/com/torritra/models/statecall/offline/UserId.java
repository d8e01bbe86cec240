/*
 * Holds a user reference: first and last name, organisation name, profile pictures and two
 * identifiers, mapped from JSON keys by Gson and stored by Realm. Each public getter and setter
 * forwards to a matching realmGet$/realmSet$ accessor. On a plain instance that accessor reads or
 * writes the field. A Realm proxy subclass overrides the accessors, so the same getters then reach
 * the stored record.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.UserIdRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class UserId extends RealmObject implements Serializable, UserIdRealmProxyInterface {

    @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * Maps the JSON key "_id", while userId further down maps "user_id"; the two are filled
     * independently and nothing here keeps them equal.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("organisation_name")
    @Expose
    private String organisationName;
    @SerializedName("profilePictures")
    @Expose
    private ProfilePictures profilePictures;
    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * Goes through realmGet$ rather than the field so that a proxy's override decides the result;
     * every setter below mirrors this through realmSet$.
     */
    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    public String getOrganisationName() {
        return realmGet$organisationName();
    }

    public void setOrganisationName(String organisationName) {
        realmSet$organisationName(organisationName);
    }

    public ProfilePictures getProfilePictures() {
        return realmGet$profilePictures();
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        realmSet$profilePictures(profilePictures);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    /**
     * Plain field access; these are the methods a Realm proxy replaces, so the public accessors
     * above must keep calling them rather than touching fields.
     */
    public String realmGet$firstName() {
        return this.firstName;
    }

    public void realmSet$firstName(String str) {
        this.firstName = str;
    }

    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$id(String str) {
        this.id = str;
    }

    public String realmGet$lastName() {
        return this.lastName;
    }

    public void realmSet$lastName(String str) {
        this.lastName = str;
    }

    public String realmGet$organisationName() {
        return this.organisationName;
    }

    public void realmSet$organisationName(String str) {
        this.organisationName = str;
    }

    public ProfilePictures realmGet$profilePictures() {
        return this.profilePictures;
    }

    public void realmSet$profilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    public String realmGet$userId() {
        return this.userId;
    }

    public void realmSet$userId(String str) {
        this.userId = str;
    }

    /**
     * A plain new UserId() skips the branch and starts with every field null; only an instance
     * Realm builds as a proxy gets its object context injected here.
     */
    public UserId() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
