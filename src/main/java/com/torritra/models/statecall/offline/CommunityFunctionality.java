/*
 * Holds eight string values, each read from and written to JSON under an upper-case key of the
 * same name, and stored as one Realm object. Every public getter and setter only forwards to its
 * realmGet$ or realmSet$ counterpart, which on a plain instance reads or writes the private field.
 * Routing access through those methods lets a Realm proxy subclass replace field access with
 * database access. Implementing Serializable lets an instance be passed wherever Java
 * serialization is used.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.com_torritra_models_statecall_offline_CommunityFunctionalityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class CommunityFunctionality extends RealmObject implements Serializable, com_torritra_models_statecall_offline_CommunityFunctionalityRealmProxyInterface {

    @Expose
    @SerializedName("POST")
    private String POST;
    @Expose
    @SerializedName("VOTE")
    private String VOTE;
    @Expose
    @SerializedName("PHOTO")
    private String PHOTO;
    @Expose
    @SerializedName("INTRO")
    private String INTRO;
    @Expose
    @SerializedName("VIDEO")
    private String VIDEO;
    @Expose
    @SerializedName("POLL")
    private String POLL;
    @Expose
    @SerializedName("AGENDA")
    private String AGENDA;
    @Expose
    @SerializedName("COMMENT")
    private String COMMENT;

    /**
     * Realm needs a public no-argument constructor to create instances. On a plain instance the
     * instanceof test is false and the constructor does nothing.
     */
    public CommunityFunctionality() {
        // Realm proxy subclasses set up their proxy state here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Callers should use these getters and setters rather than the fields, because on a managed
     * object the private fields are not what gets read or written. Values are not checked, so null
     * and empty strings pass through unchanged.
     */
    public String getPOST() {
        return realmGet$POST();
    }

    public void setPOST(String POST) {
        realmSet$POST(POST);
    }

    public String getVOTE() {
        return realmGet$VOTE();
    }

    public void setVOTE(String VOTE) {
        realmSet$VOTE(VOTE);
    }

    public String getPHOTO() {
        return realmGet$PHOTO();
    }

    public void setPHOTO(String PHOTO) {
        realmSet$PHOTO(PHOTO);
    }

    public String getINTRO() {
        return realmGet$INTRO();
    }

    public void setINTRO(String INTRO) {
        realmSet$INTRO(INTRO);
    }

    public String getVIDEO() {
        return realmGet$VIDEO();
    }

    public void setVIDEO(String VIDEO) {
        realmSet$VIDEO(VIDEO);
    }

    public String getPOLL() {
        return realmGet$POLL();
    }

    public void setPOLL(String POLL) {
        realmSet$POLL(POLL);
    }

    public String getAGENDA() {
        return realmGet$AGENDA();
    }

    public void setAGENDA(String AGENDA) {
        realmSet$AGENDA(AGENDA);
    }

    public String getCOMMENT() {
        return realmGet$COMMENT();
    }

    public void setCOMMENT(String COMMENT) {
        realmSet$COMMENT(COMMENT);
    }

    /**
     * Within the class, these accessors are the only methods that touch the fields directly. They
     * back an unmanaged instance, such as one built by Gson before it is saved.
     */
    @Override
    public String realmGet$POST() {
        return POST;
    }

    @Override
    public void realmSet$POST(String POST) {
        this.POST = POST;
    }

    @Override
    public String realmGet$VOTE() {
        return VOTE;
    }

    @Override
    public void realmSet$VOTE(String VOTE) {
        this.VOTE = VOTE;
    }

    @Override
    public String realmGet$PHOTO() {
        return PHOTO;
    }

    @Override
    public void realmSet$PHOTO(String PHOTO) {
        this.PHOTO = PHOTO;
    }

    @Override
    public String realmGet$INTRO() {
        return INTRO;
    }

    @Override
    public void realmSet$INTRO(String INTRO) {
        this.INTRO = INTRO;
    }

    @Override
    public String realmGet$VIDEO() {
        return VIDEO;
    }

    @Override
    public void realmSet$VIDEO(String VIDEO) {
        this.VIDEO = VIDEO;
    }

    @Override
    public String realmGet$POLL() {
        return POLL;
    }

    @Override
    public void realmSet$POLL(String POLL) {
        this.POLL = POLL;
    }

    @Override
    public String realmGet$AGENDA() {
        return AGENDA;
    }

    @Override
    public void realmSet$AGENDA(String AGENDA) {
        this.AGENDA = AGENDA;
    }

    @Override
    public String realmGet$COMMENT() {
        return COMMENT;
    }

    @Override
    public void realmSet$COMMENT(String COMMENT) {
        this.COMMENT = COMMENT;
    }
}
