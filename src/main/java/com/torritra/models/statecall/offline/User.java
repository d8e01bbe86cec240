/*
 * A Realm-stored and Gson-parsed author record. Gson fills each @Expose field from the key in its
 * @SerializedName, and the accessors only read or write those fields. It has the same fields as
 * Target but maps the organisation differently.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A user as a post, comment or question shows its author: id, name, job and photo.
 */
public class User extends RealmObject implements Serializable {
    /**
     * Gson matches by the annotation, so the JSON key "_id" must stay even if the field is
     * renamed.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("designation")
    @Expose
    private String designation;
    /**
     * Read from the snake_case key "organisation_name", while Target reads its field of this name
     * from "organisationName". Feeding one class the other's JSON leaves this field null.
     */
    @SerializedName("organisation_name")
    @Expose
    private String organisationName;
    /**
     * A nested object built from the "profilePictures" JSON object; it is null when the key is
     * missing.
     */
    @SerializedName("profilePictures")
    @Expose
    private ProfilePictures profilePictures;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }
}
