/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm.internal;

/**
 * Implemented by generated proxies in the real library. The stand-in never makes proxies.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
