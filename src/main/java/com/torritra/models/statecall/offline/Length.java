package com.torritra.models.statecall.offline;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import io.realm.internal.o;
import io.realm.o0;
import io.realm.y3;

import java.io.Serializable;

/**
 * A min/max pair held as Strings. Parse them before comparing. Nothing here checks that min does
 * not exceed max, or that either value is present.
 */
public class Length extends o0 implements Serializable, y3 {

    @c_2("max")
    @a_2
    private String max;
    @c_2("min")
    @a_2
    private String min;

    public Length() {
        // Realm proxy instances set up their internal state here
        if (this instanceof o) {
            ((o) this).a();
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
