/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that identifies an object: createObject(Class, key), copyToRealmOrUpdate and
 * insertOrUpdate match stored objects on it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
