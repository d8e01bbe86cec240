/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

/**
 * Base class of the models. An object is managed while it is in the store and stops being valid
 * once it is deleted from it.
 */
public abstract class RealmObject implements RealmModel {

    // Transient, so that Gson leaves it out.
    private transient boolean mDeleted;

    public final boolean isValid() {
        return !mDeleted;
    }

    public final boolean isLoaded() {
        return true;
    }

    public final boolean isManaged() {
        return InMemoryStore.contains(this);
    }

    public final void deleteFromRealm() {
        InMemoryStore.remove(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        InMemoryStore.addListener(this, listener);
    }

    public final void removeAllChangeListeners() {
        InMemoryStore.removeListeners(this);
    }

    void setDeleted(boolean deleted) {
        mDeleted = deleted;
    }
}
