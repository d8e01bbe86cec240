/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
