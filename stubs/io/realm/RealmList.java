/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A plain list field of a model. The stand-in never manages lists.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... items) {
        super(Arrays.asList(items));
    }

    public boolean isValid() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isManaged() {
        return false;
    }
}
