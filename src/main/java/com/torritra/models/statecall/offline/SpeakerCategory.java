package com.torritra.models.statecall.offline;

import io.realm.RealmObject;

import java.io.Serializable;

public class SpeakerCategory extends RealmObject implements Serializable {
}
