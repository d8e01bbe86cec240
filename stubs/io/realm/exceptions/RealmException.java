/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
