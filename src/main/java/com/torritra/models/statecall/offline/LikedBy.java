package com.torritra.models.statecall.offline;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import io.realm.a4;
import io.realm.internal.o;
import io.realm.o0;

import java.io.Serializable;

/**
 * Person entry with names, pictures and two separate identifiers.
 */
public class LikedBy extends o0 implements Serializable, a4 {

    @c_2("firstName")
    @a_2
    private String firstName;
    /**
     * id and userId are distinct values with distinct keys ("_id" and "user_id"). Do not use one
     * in place of the other.
     */
    @c_2("_id")
    @a_2
    private String id;
    @c_2("lastName")
    @a_2
    private String lastName;
    /**
     * The only non-String field, a nested ProfilePictures object. It may be null, so callers
     * should check it before reading any pictures.
     */
    @c_2("profilePictures")
    @a_2
    private ProfilePictures profilePictures;
    @c_2("user_id")
    @a_2
    private String userId;

    public LikedBy() {
        // Realm proxy instances set up their internal state here
        if (this instanceof o) {
            ((o) this).a();
        }
    }

    /**
     * Accessors go through realmGet$/realmSet$, so a subclass overriding those methods intercepts
     * every read and write.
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
