/*
 * Holds the account flags found under "settings" in a social-login Data record, each kept as a
 * String just as Gson reads it. A missing key leaves its field null, so callers compare text and
 * must allow for null.
 */
package com.torritra.models.socialLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Settings {
    @Expose
    @SerializedName("is_buyer_transact_once")
    private String isBuyerTransactOnce;
    @Expose
    @SerializedName("community_login")
    private String communityLogin;
    @Expose
    @SerializedName("is_onboarding")
    private String isOnboarding;
    /**
     * These flags are Strings, not Booleans. A JSON true arrives here as the text "true" and a
     * JSON 1 as "1", so a check has to match whatever text the JSON carries.
     */
    @Expose
    @SerializedName("is_ticketing")
    private String isTicketing;
    @Expose
    @SerializedName("is_community")
    private String isCommunity;


    /**
     * Gson uses this no-argument constructor, so all five flags start null and are set only from
     * keys present in the JSON.
     */
    public Settings() {
    }

    public Settings(List<Object> socialLogin, String isBuyerTransactOnce, String communityLogin, String isOnboarding, List<Object> socialLink, List<Object> scheduleDateArray, String isTicketing, String isCommunity) {
        this.isBuyerTransactOnce = isBuyerTransactOnce;
        this.communityLogin = communityLogin;
        this.isOnboarding = isOnboarding;
        this.isTicketing = isTicketing;
        this.isCommunity = isCommunity;
    }


    public String getCommunityLogin() {
        return communityLogin;
    }

    public String getIsBuyerTransactOnce() {
        return isBuyerTransactOnce;
    }

    public String getIsCommunity() {
        return isCommunity;
    }

    public String getIsOnboarding() {
        return isOnboarding;
    }

    public String getIsTicketing() {
        return isTicketing;
    }

    public void setCommunityLogin(String communityLogin) {
        this.communityLogin = communityLogin;
    }

    public void setIsBuyerTransactOnce(String isBuyerTransactOnce) {
        this.isBuyerTransactOnce = isBuyerTransactOnce;
    }

    public void setIsCommunity(String isCommunity) {
        this.isCommunity = isCommunity;
    }

    public void setIsOnboarding(String isOnboarding) {
        this.isOnboarding = isOnboarding;
    }

    public void setIsTicketing(String isTicketing) {
        this.isTicketing = isTicketing;
    }
}
