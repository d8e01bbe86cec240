/*
 * Holds the chat partner's id, names, job details and picture set as Gson parses them from a JSON
 * object, with "_id" mapped to id. Keys the reply leaves out stay null, profilePictures included,
 * so readers check for null before reaching into the nested pictures. The setters replace each
 * value without checks, and Serializable lets Java serialization carry the object.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.torritra.models.statecall.offline.ProfilePictures;

import java.io.Serializable;

/**
 * The other user of a one-to-one chat.
 */
public class Participant implements Serializable {

    /**
     * Read from the "_id" key, and setId overwrites it without any check.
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

    @SerializedName("organisationName")
    @Expose
    private String organisationName;

    /**
     * A nested object that Gson parses in the same pass. setProfilePictures replaces it as a whole
     * rather than merging into it.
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
