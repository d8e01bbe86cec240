/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

/**
 * Marker for classes whose objects can be kept in the store.
 */
public interface RealmModel {
}
