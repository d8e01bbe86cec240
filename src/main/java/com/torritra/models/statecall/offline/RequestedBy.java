package com.torritra.models.statecall.offline;

import io.realm.RealmObject;

import java.io.Serializable;

public class RequestedBy extends RealmObject implements Serializable {
}
