package com.torritra.models.statecall.offline;

import io.realm.RealmObject;

import java.io.Serializable;

public class Agenda extends RealmObject implements Serializable {
}
