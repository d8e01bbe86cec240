/*
 * Describes one person (first and last name, two ids and a nested ProfilePictures object) as a
 * Realm object that Gson fills from JSON. Getters and setters delegate to the realmGet$/realmSet$
 * pair, which a managed proxy can override to read and write the stored row, including the link to
 * the nested object.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.com_torritra_models_statecall_offline_LikedByRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class LikedBy extends RealmObject implements Serializable, com_torritra_models_statecall_offline_LikedByRealmProxyInterface {

    @SerializedName("firstName")
    @Expose
    private String firstName;
    /**
     * Gson maps the JSON key "_id" to this field and "user_id" to userId below, so the Java names
     * differ from the payload, and the two ids are kept apart.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * This is a nested object, so on a managed instance it is a link to another Realm object, and
     * a null value leaves that link empty.
     */
    @SerializedName("profilePictures")
    @Expose
    private ProfilePictures profilePictures;
    @SerializedName("user_id")
    @Expose
    private String userId;

    public LikedBy() {
        // Realm proxy instances set up their internal state here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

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


    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public void realmSet$firstName(String s) {
        firstName = s;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String s) {
        id = s;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public void realmSet$lastName(String s) {
        lastName = s;
    }

    @Override
    public ProfilePictures realmGet$profilePictures() {
        return profilePictures;
    }

    /**
     * Unlike the other setters, this one assigns through this because the parameter shares the
     * field's name.
     */
    @Override
    public void realmSet$profilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(String s) {
        userId = s;
    }
}
