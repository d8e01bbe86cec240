package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

/**
 * A tab of the bottom bar, with the items grouped under it.
 */
public class Bottom extends Header {
    @SerializedName("headers")
    @Expose
    private RealmList<Header> headers;

    public RealmList<Header> getHeaders() {
        return headers;
    }
}
