/*
 * Holds a profile's name, token, LinkedIn id, email and picture URL as plain strings, each read
 * and written through a getter and setter with no checks, so any of them may be null until set.
 */
package com.torritra.linkedin.profile;

public class LinkedinProfile {

    private String name;

    private String token;

    /**
     * Unlike the other fields this one is public, so code can change it directly as well as
     * through setLinkedinId.
     */
    public String linkedinId;

    private String email;

    private String pictureUrl;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkedinId() {
        return linkedinId;
    }

    public void setLinkedinId(String linkedinId) {
        this.linkedinId = linkedinId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
