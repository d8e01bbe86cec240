package com.torritra.models.statecall;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import io.realm.internal.o;
import io.realm.k2;
import io.realm.o0;

import java.io.Serializable;

/**
 * Holds a label and link pair as Strings. The only constructor sets neither, so both getters
 * return null until the setters run.
 */
public class PrivacyPolicy extends o0 implements Serializable, k2 {

    @a_2
    @c_2("label")
    private String label;

    @a_2
    @c_2("link")
    private String link;

    public PrivacyPolicy() {
        if (this instanceof o) {
            ((o) this).a();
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

    @Override
    public void realmSet$link(String str) {
        link = str;
    }

}
