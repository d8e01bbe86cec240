/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

/**
 * Called after a write transaction has been committed.
 */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
