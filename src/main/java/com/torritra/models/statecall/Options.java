package com.torritra.models.statecall;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import io.realm.i2;
import io.realm.internal.o;
import io.realm.o0;

import java.io.Serializable;

/**
 * All three fields are null after the no-arg constructor. checkMD5 is a boxed Boolean, so using
 * getCheckMD5() directly as a condition throws NullPointerException while it is unset.
 */
public class Options extends o0 implements Serializable, i2 {
    @c_2("checkMD5")
    @a_2
    private Boolean checkMD5;

    @c_2("acl")
    @a_2
    private String acl;

    @c_2("storageType")
    @a_2
    private String storageType;

    public Options() {
        if (this instanceof o) {
            ((o) this).a();
        }
    }

    /**
     * Argument order is storageType, acl, checkMD5. The first two are both String, so swapping
     * them still compiles.
     */
    public Options(String storageType, String acl, Boolean checkMD5) {
        if (this instanceof o) {
            ((o) this).a();
        }
        realmSet$storageType(storageType);
        realmSet$acl(acl);
        realmSet$checkMD5(checkMD5);
    }

    public String getStorageType() {
        return realmGet$storageType();
    }

    public void setStorageType(String storageType) {
        realmSet$storageType(storageType);
    }

    public String getAcl() {
        return realmGet$acl();
    }

    public void setAcl(String acl) {
        realmSet$acl(acl);
    }

    public Boolean getCheckMD5() {
        return realmGet$checkMD5();
    }

    public void setCheckMD5(Boolean checkMD5) {
        realmSet$checkMD5(checkMD5);
    }

    @Override
    public String realmGet$acl() {
        return acl;
    }

    @Override
    public Boolean realmGet$checkMD5() {
        return checkMD5;
    }

    @Override
    public String realmGet$storageType() {
        return storageType;
    }

    @Override
    public void realmSet$acl(String str) {
        acl = str;
    }

    @Override
    public void realmSet$checkMD5(Boolean bool) {
        checkMD5 = bool;
    }

    @Override
    public void realmSet$storageType(String str) {
        storageType = str;
    }
}
