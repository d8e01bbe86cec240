/*
 * Carries a storage type, an acl String and a checkMD5 flag, filled by Gson from keys of the same
 * names and persisted by Realm, with every access going through realmGet$/realmSet$.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.com_torritra_models_statecall_OptionsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class Options extends RealmObject implements Serializable, com_torritra_models_statecall_OptionsRealmProxyInterface {
    /**
     * Boxed Boolean, so a missing JSON key leaves it null, and a condition such as if
     * (getCheckMD5()) then throws NullPointerException on unboxing.
     */
    @SerializedName("checkMD5")
    @Expose
    private Boolean checkMD5;

    @SerializedName("acl")
    @Expose
    private String acl;

    @SerializedName("storageType")
    @Expose
    private String storageType;

    /**
     * Sets no defaults, so all three values start null until Gson or the setters fill them.
     */
    public Options() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Parameters run storageType, acl, checkMD5, the reverse of the field order; the two Strings
     * can be swapped without a compile error.
     */
    public Options(String storageType, String acl, Boolean checkMD5) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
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
