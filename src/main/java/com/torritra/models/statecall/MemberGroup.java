package com.torritra.models.statecall;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import io.realm.g2;
import io.realm.internal.o;
import io.realm.k0;
import io.realm.o0;

import java.util.List;

public class MemberGroup extends o0 implements g2 {

    @a_2
    @c_2("group_id")
    private k0<String> groupId;
    @a_2
    @c_2("sidebar_id")
    private String sidebarId;

    public MemberGroup() {
        if (this instanceof o) {
            ((o) this).a();
        }
        // groupId starts null and sidebarId is never set, so both getters return null until the
        // setters run. Callers iterating getGroupId must check for null.
        realmSet$groupId(null);
    }

    public List<String> getGroupId() {
        return realmGet$groupId();
    }

    /**
     * Accepts only k0<String>, even though the getter exposes the value as List<String>.
     */
    public void setGroupId(k0<String> groupId) {
        realmSet$groupId(groupId);
    }

    public String getSidebarId() {
        return realmGet$sidebarId();
    }

    public void setSidebarId(String sidebarId) {
        realmSet$sidebarId(sidebarId);
    }

    @Override
    public k0 realmGet$groupId() {
        return groupId;
    }

    @Override
    public String realmGet$sidebarId() {
        return sidebarId;
    }

    @Override
    public void realmSet$groupId(k0 groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$sidebarId(String str) {
        sidebarId = str;
    }

}
