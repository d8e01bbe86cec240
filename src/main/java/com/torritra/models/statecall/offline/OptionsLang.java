package com.torritra.models.statecall.offline;

import io.realm.RealmObject;

import java.io.Serializable;

public class OptionsLang extends RealmObject implements Serializable {
}
