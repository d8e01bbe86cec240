package com.torritra.models.statecall;

import io.realm.RealmObject;

import java.io.Serializable;

public class EventBanner extends RealmObject implements Serializable {
}
