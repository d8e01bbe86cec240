package com.torritra.models.socialLogin;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

/**
 * User record. Every member is a String or a boxed type, so an absent value reads as null. This
 * includes the Boolean block and verification flags.
 */
public class Data {
    /**
     * The key string spells onboardingDone with a lower-case b, unlike the field. Renaming one
     * does not rename the other.
     */
    @a_2
    @c_2("onboardingDone")
    private String onBoardingDone;
    @a_2
    @c_2("userRole")
    private String userRole;
    @a_2
    @c_2("state")
    private String state;
    @a_2
    @c_2("city")
    private String city;
    @a_2
    @c_2("email")
    private String email;
    /**
     * isBlocked can be null, so using it directly in a condition throws when it is absent.
     */
    @a_2
    @c_2("isBlocked")
    private Boolean isBlocked;
    @a_2
    @c_2("accessToken")
    private String accessToken;
    @a_2
    @c_2("lastName")
    private String lastName;
    @a_2
    @c_2("phone_code")
    private String phoneCode;
    @a_2
    @c_2("next")
    private String next;
    @a_2
    @c_2("gender")
    private String gender;
    @a_2
    @c_2("organisation_name")
    private String organisationName;
    @a_2
    @c_2("lookingFor")
    private String lookingFor;
    @a_2
    @c_2("designation")
    private String designation;
    @a_2
    @c_2("offering")
    private String offering;
    /**
     * The verification flags are Booleans, while onBoardingDone is a String, so flags here come in
     * two forms and are tested differently.
     */
    @a_2
    @c_2("isPhoneVerified")
    private Boolean isPhoneVerified;
    @a_2
    @c_2("isEmailVerified")
    private Boolean isEmailVerified;
    /**
     * id is bound to the "_id" key and is separate from userId below. Nothing here keeps the two
     * in step.
     */
    @a_2
    @c_2("_id")
    private String id;
    /**
     * settings can be null, so check it before reading any flag from it.
     */
    @a_2
    @c_2("settings")
    private Settings settings;
    @a_2
    @c_2("phone")
    private String phone;
    @a_2
    @c_2("user_id")
    private String userId;
    @a_2
    @c_2("firstName")
    private String firstName;
    /**
     * profileScore is a String, so numeric use needs parsing first.
     */
    @a_2
    @c_2("profileScore")
    private String profileScore;
    /**
     * profilePictures can be null, in which case getProfilePictures().getThumb() throws.
     */
    @a_2
    @c_2("profilePictures")
    private ProfilePictures profilePictures;
    @a_2
    @c_2("country")
    private String country;

    public Data() {
    }

    /**
     * Sets every field except onBoardingDone and userRole, which stay null unless set through
     * their setters. Arguments go by position, starting with state, not in the order the fields
     * are declared.
     */
    public Data(String state, String city, String email, Boolean isBlocked, String accessToken, String lastName, String phoneCode, String next, String gender, String organisationName, String lookingFor, String designation, String offering, Boolean isPhoneVerified, Boolean isEmailVerified, String id, Settings settings, String phone, String userId, String firstName, String profileScore, ProfilePictures profilePictures, String country) {
        this.state = state;
        this.city = city;
        this.email = email;
        this.isBlocked = isBlocked;
        // accessToken is held and returned exactly as given. This class does not change it.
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
