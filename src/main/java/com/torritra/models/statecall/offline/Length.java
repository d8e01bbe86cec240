/*
 * Holds a min and max bound as strings in a Realm object filled by Gson, and reaches its fields
 * only through the realmGet$/realmSet$ pair that a managed proxy can override.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.com_torritra_models_statecall_offline_LengthRealmProxyInterface;

import java.io.Serializable;

public class Length extends RealmObject implements Serializable, com_torritra_models_statecall_offline_LengthRealmProxyInterface {

    /**
     * The bounds are strings, so nothing here checks that they parse as numbers or that min is not
     * above max, and a missing key leaves null.
     */
    @SerializedName("max")
    @Expose
    private String max;
    @SerializedName("min")
    @Expose
    private String min;

    public Length() {
        // Realm proxy instances set up their internal state here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getMax() {
        return realmGet$max();
    }

    public void setMax(String max) {
        realmSet$max(max);
    }

    public String getMin() {
        return realmGet$min();
    }

    public void setMin(String min) {
        realmSet$min(min);
    }


    /**
     * Plain field access, which is used when the instance is not managed by Realm.
     */
    @Override
    public String realmGet$max() {
        return max;
    }

    @Override
    public void realmSet$max(String s) {
        max = s;
    }

    @Override
    public String realmGet$min() {
        return min;
    }

    @Override
    public void realmSet$min(String s) {
        min = s;
    }
}
