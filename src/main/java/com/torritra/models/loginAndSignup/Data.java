/*
 * Carries the user record inside a login or signup response: Gson fills the annotated fields by
 * the JSON keys in their annotations, and the getters and setters give the rest of the app access
 * to them. The long constructor sets the profile fields for a record built in code, while the
 * no-argument one leaves everything null for Gson or the setters to fill. Parsing depends on the
 * annotation keys, not the Java names, so renaming a field in Java still reads the same key. The
 * class and its nested ProfilePictures both implement Serializable.
 */
package com.torritra.models.loginAndSignup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    /**
     * Sets the 23 profile fields but not accessToken, userRole, isRegister, isOTP, isPassword,
     * next or onBoardingDone, which stay null until a setter or Gson fills them; arguments are
     * stored as given, including the reference to the intrests list.
     */
    public Data(String id, String firstName, String lastName, String email, Boolean isBlocked, String organisationName, Boolean isPhoneVerified, Boolean isEmailVerified, String country, String state, String city, String phoneCode, String phone, String designation, String gender, ProfilePictures profilePictures, String userId, String about, String lookingfor, String offering, String industry, List<String> intrests, String activityLevel) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.isBlocked = isBlocked;
        this.organisationName = organisationName;
        this.isPhoneVerified = isPhoneVerified;
        this.isEmailVerified = isEmailVerified;
        this.country = country;
        this.state = state;
        this.city = city;
        this.phoneCode = phoneCode;
        this.phone = phone;
        this.designation = designation;
        this.gender = gender;
        this.profilePictures = profilePictures;
        this.userId = userId;
        this.about = about;
        this.lookingfor = lookingfor;
        this.offering = offering;
        this.industry = industry;
        this.intrests = intrests;
        this.activityLevel = activityLevel;
    }

    /**
     * Several @SerializedName strings differ from their field names, such as _id for id, organisation_name,
     * phone_code, user_id and activity_level. Changing a field name leaves its @SerializedName string as it
     * was.
     */
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Boxed Boolean, like the two verification flags, so a key missing from the JSON leaves null
     * rather than false; unboxing such a null into a boolean throws NullPointerException.
     */
    @Expose
    @SerializedName("isBlocked")
    private Boolean isBlocked;
    @Expose
    @SerializedName("organisation_name")
    private String organisationName;
    @Expose
    @SerializedName("isPhoneVerified")
    private Boolean isPhoneVerified;
    @Expose
    @SerializedName("isEmailVerified")
    private Boolean isEmailVerified;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("phone_code")
    private String phoneCode;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("designation")
    private String designation;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("profilePictures")
    private ProfilePictures profilePictures;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("about")
    private String about;
    @Expose
    @SerializedName("lookingfor")
    private String lookingfor;
    @Expose
    @SerializedName("offering")
    private String offering;
    @Expose
    @SerializedName("industry")
    private String industry;
    /**
     * Explicitly null until set; a JSON array of strings under intrests becomes this list, and a
     * missing key leaves it null rather than empty.
     */
    @Expose
    @SerializedName("intrests")
    private List<String> intrests = null;

    @Expose
    @SerializedName("activity_level")
    private String activityLevel;

    /**
     * accessToken and the fields below get values only from JSON or their setters, since neither
     * constructor assigns them.
     */
    @Expose
    @SerializedName("accessToken")
    private String accessToken;

    @Expose
    @SerializedName("userRole")
    private String userRole;

    /**
     * These flags are strings, not booleans, so their values are the text received and must be
     * compared as strings, and each is null when its key is absent.
     */
    @Expose
    @SerializedName("is_register")
    private String isRegister;

    @Expose
    @SerializedName("is_OTP")
    private String isOTP;

    @Expose
    @SerializedName("is_password")
    private String isPassword;

    @Expose
    @SerializedName("next")
    private String next;

    /**
     * The Java name onBoardingDone differs in case from the JSON key onboardingDone, so getters
     * use the Java spelling while parsing matches the key.
     */
    @Expose
    @SerializedName("onboardingDone")
    private String onBoardingDone;

    /**
     * Leaves every field at its default, null, so Gson can build an empty record and fill only the
     * keys present in the JSON.
     */
    public Data() {

    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(String activityLevel) {
        this.activityLevel = activityLevel;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this record.
     */
    public List<String> getIntrests() {
        return intrests;
    }

    public void setIntrests(List<String> intrests) {
        this.intrests = intrests;
    }

    /**
     * Returns the boxed value as stored, so a caller testing it directly in a condition throws
     * when the key was absent.
     */
    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public String getIsOTP() {
        return isOTP;
    }

    public void setIsOTP(String isOTP) {
        this.isOTP = isOTP;
    }

    public String getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(String isPassword) {
        this.isPassword = isPassword;
    }

    public Boolean getIsPhoneVerified() {
        return isPhoneVerified;
    }

    public void setIsPhoneVerified(Boolean isPhoneVerified) {
        this.isPhoneVerified = isPhoneVerified;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLookingfor() {
        return lookingfor;
    }

    public void setLookingfor(String lookingfor) {
        this.lookingfor = lookingfor;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getOffering() {
        return offering;
    }

    public void setOffering(String offering) {
        this.offering = offering;
    }

    public String getOnBoardingDone() {
        return onBoardingDone;
    }

    public void setOnBoardingDone(String onBoardingDone) {
        this.onBoardingDone = onBoardingDone;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    /**
     * Returns the nested object itself, so setting its thumb or orignal changes this record's
     * pictures.
     */
    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Read from user_id in the JSON, a separate field from id, which comes from _id; neither is
     * derived from the other.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
