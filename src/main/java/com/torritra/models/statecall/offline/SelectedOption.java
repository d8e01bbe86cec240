package com.torritra.models.statecall.offline;

import io.realm.RealmObject;

import java.io.Serializable;

public class SelectedOption extends RealmObject implements Serializable {
}
