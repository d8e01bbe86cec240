/*
 * Pairs a sidebar_id with a list of group id Strings, read by Gson and persisted by Realm; the
 * list is a RealmList so Realm can store the Strings, and all access goes through
 * realmGet$/realmSet$.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.com_torritra_models_statecall_MemberGroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class MemberGroup extends RealmObject implements com_torritra_models_statecall_MemberGroupRealmProxyInterface {

    @Expose
    @SerializedName("group_id")
    private RealmList<String> groupId;
    @Expose
    @SerializedName("sidebar_id")
    private String sidebarId;

    public MemberGroup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // groupId starts explicitly null, so getGroupId returns null, not an empty list, until
        // Gson or setGroupId provides one; check for null before iterating.
        realmSet$groupId(null);
    }

    public List<String> getGroupId() {
        return realmGet$groupId();
    }

    /**
     * Accepts only RealmList<String>, even though the getter exposes the value as List<String>.
     */
    public void setGroupId(RealmList<String> groupId) {
        realmSet$groupId(groupId);
    }

    public String getSidebarId() {
        return realmGet$sidebarId();
    }

    public void setSidebarId(String sidebarId) {
        realmSet$sidebarId(sidebarId);
    }

    /**
     * The proxy-interface methods use the raw RealmList type, so the String element type is
     * checked only by the field and setGroupId signatures.
     */
    @Override
    public RealmList realmGet$groupId() {
        return groupId;
    }

    @Override
    public String realmGet$sidebarId() {
        return sidebarId;
    }

    @Override
    public void realmSet$groupId(RealmList groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$sidebarId(String str) {
        sidebarId = str;
    }

}
