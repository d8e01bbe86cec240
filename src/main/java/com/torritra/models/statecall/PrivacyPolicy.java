/*
 * Carries a label and a link read by Gson from the label and link keys and persisted by Realm,
 * with accessors routed through realmGet$/realmSet$.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.com_torritra_models_statecall_PrivacyPolicyRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class PrivacyPolicy extends RealmObject implements Serializable, com_torritra_models_statecall_PrivacyPolicyRealmProxyInterface {

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("link")
    private String link;

    /**
     * The only constructor sets no values, so both start null until Gson or the setters provide
     * them.
     */
    public PrivacyPolicy() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getLabel() {
        return realmGet$label();
    }

    public void setLabel(String label) {
        realmSet$label(label);
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        realmSet$link(link);
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public void realmSet$label(String str) {
        label = str;
    }

    /**
     * The link is stored as given; nothing here checks that it is a well-formed URL or non-empty.
     */
    @Override
    public void realmSet$link(String str) {
        link = str;
    }

}
