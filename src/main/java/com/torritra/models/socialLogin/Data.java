/*
 * Holds the user record inside a social-login reply's "data" key, as Gson reads it: identity and
 * contact fields, verification and blocked flags, an access token, profile-picture links and a
 * nested Settings object. SocialLoginResponse holds one Data, which in turn holds one Settings and
 * one ProfilePictures, so a full reply deserializes as that three-level tree. Most values are
 * Strings even where they look numeric or boolean, such as profileScore and onBoardingDone. Every
 * field is null when its key is missing. The setters let code change a parsed record in place.
 */
package com.torritra.models.socialLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    /**
     * The JSON key is "onboardingDone", while the Java name has a capital B. Only the annotation
     * links them, so renaming the field still works, but changing the string breaks the mapping.
     * Neither this field nor userRole is set by the long constructor, so both come only from Gson
     * or their setters.
     */
    @Expose
    @SerializedName("onboardingDone")
    private String onBoardingDone;
    @Expose
    @SerializedName("userRole")
    private String userRole;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * A boxed Boolean like the two verification flags below. A missing key gives null, so compare
     * with Boolean.TRUE rather than unboxing.
     */
    @Expose
    @SerializedName("isBlocked")
    private Boolean isBlocked;
    @Expose
    @SerializedName("accessToken")
    private String accessToken;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    /**
     * The dialling code and the number arrive as two separate strings, and this class never joins
     * them.
     */
    @Expose
    @SerializedName("phone_code")
    private String phoneCode;
    @Expose
    @SerializedName("next")
    private String next;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("organisation_name")
    private String organisationName;
    @Expose
    @SerializedName("lookingFor")
    private String lookingFor;
    @Expose
    @SerializedName("designation")
    private String designation;
    @Expose
    @SerializedName("offering")
    private String offering;
    @Expose
    @SerializedName("isPhoneVerified")
    private Boolean isPhoneVerified;
    @Expose
    @SerializedName("isEmailVerified")
    private Boolean isEmailVerified;
    /**
     * Two identifiers are kept: "_id" lands in id and "user_id" in userId. Nothing here ties the
     * two together, so code must read the one its API expects.
     */
    @Expose
    @SerializedName("_id")
    private String id;
    /**
     * Nested object that Gson builds from "settings". It is null if the key is missing, so check
     * it before reading any flag.
     */
    @Expose
    @SerializedName("settings")
    private Settings settings;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    /**
     * A score kept as text. Gson stores a JSON number here as its digits, for example 80 becomes
     * "80", so a numeric comparison needs parsing first.
     */
    @Expose
    @SerializedName("profileScore")
    private String profileScore;
    /**
     * Nested thumb and orignal links. Null when the JSON has no "profilePictures" object.
     */
    @Expose
    @SerializedName("profilePictures")
    private ProfilePictures profilePictures;
    @Expose
    @SerializedName("country")
    private String country;

    /**
     * Gson uses this no-argument constructor, so every field starts null and only keys present in
     * the JSON set values.
     */
    public Data() {
    }

    /**
     * Takes 23 values, starting at state rather than in field order. onBoardingDone and userRole
     * are not among them and stay null until their setters run.
     */
    public Data(String state, String city, String email, Boolean isBlocked, String accessToken, String lastName, String phoneCode, String next, String gender, String organisationName, String lookingFor, String designation, String offering, Boolean isPhoneVerified, Boolean isEmailVerified, String id, Settings settings, String phone, String userId, String firstName, String profileScore, ProfilePictures profilePictures, String country) {
        this.state = state;
        this.city = city;
        this.email = email;
        this.isBlocked = isBlocked;
        this.accessToken = accessToken;
        this.lastName = lastName;
        this.phoneCode = phoneCode;
        this.next = next;
        this.gender = gender;
        this.organisationName = organisationName;
        this.lookingFor = lookingFor;
        this.designation = designation;
        this.offering = offering;
        this.isPhoneVerified = isPhoneVerified;
        this.isEmailVerified = isEmailVerified;
        this.id = id;
        this.settings = settings;
        this.phone = phone;
        this.userId = userId;
        this.firstName = firstName;
        this.profileScore = profileScore;
        this.profilePictures = profilePictures;
        this.country = country;
    }

    /**
     * Returns the token String exactly as Gson read it or as setAccessToken last stored it.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public Boolean getIsPhoneVerified() {
        return isPhoneVerified;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLookingFor() {
        return lookingFor;
    }

    public String getNext() {
        return next;
    }

    public String getOffering() {
        return offering;
    }

    /**
     * Returns the raw text of the onboardingDone key. Since it is a String, a check must compare
     * text rather than test a boolean.
     */
    public String getOnBoardingDone() {
        return onBoardingDone;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public String getProfileScore() {
        return profileScore;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsPhoneVerified(Boolean isPhoneVerified) {
        this.isPhoneVerified = isPhoneVerified;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLookingFor(String lookingFor) {
        this.lookingFor = lookingFor;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setOffering(String offering) {
        this.offering = offering;
    }

    public void setOnBoardingDone(String onBoardingDone) {
        this.onBoardingDone = onBoardingDone;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    public void setProfileScore(String profileScore) {
        this.profileScore = profileScore;
    }

    /**
     * Replaces the whole nested Settings object. The old one is not merged into the new one.
     */
    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
