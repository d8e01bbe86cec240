/*
 * Holds the sender's id and names as Gson reads them from a JSON object, with "_id" mapped to id.
 * A key the reply leaves out keeps its field null, and the setters overwrite values without
 * checks.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * Who sent a chat's last message.
 */
public class LastSender implements Serializable {

    /**
     * Filled from the "_id" key, not "id".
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
}
