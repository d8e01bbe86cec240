/*
 * A Realm-stored, serializable type with no fields of its own.
 */
package com.torritra.models.statecall;

import io.realm.RealmObject;

import java.io.Serializable;

public class AppThemeSettings extends RealmObject implements Serializable {
}
