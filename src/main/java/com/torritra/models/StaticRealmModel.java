/*
 * Realm-persisted object holding a single status string, read and written through its getter and
 * setter.
 */
package com.torritra.models;

import io.realm.RealmObject;

public class StaticRealmModel extends RealmObject {

    public String status;
    public String getStatus() {
        return status;
    }
    public void setStatus(String transportId) {
        this.status = transportId;
    }
}
