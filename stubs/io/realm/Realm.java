/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on the one in-memory store of the process. As in the real library, each thread gets
 * one shared instance that counts its getDefaultInstance() calls and is closed by the last
 * close(). Writes need a transaction; change listeners are called after each commit.
 */
public class Realm {

    private static final ThreadLocal<Realm> sThreadInstance = new ThreadLocal<>();
    private static RealmConfiguration sDefaultConfiguration;

    private int mReferenceCount;
    private boolean mClosed;
    private boolean mInTransaction;

    private static String sFilesFolder;

    private Realm() {
    }

    /** Runs in a write transaction given by executeTransaction(). */
    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (sDefaultConfiguration == null) {
            sDefaultConfiguration = new RealmConfiguration.Builder().build();
        }
        // A Realm lives in its app's files folder: an app with another folder (a new install)
        // starts with an empty store.
        String folder = context.getFilesDir().getAbsolutePath();
        if (!folder.equals(sFilesFolder)) {
            sFilesFolder = folder;
            InMemoryStore.reset();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        sDefaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        Realm realm = sThreadInstance.get();
        if (realm == null || realm.mClosed) {
            realm = new Realm();
            sThreadInstance.set(realm);
        }
        realm.mReferenceCount++;
        return realm;
    }

    public void beginTransaction() {
        checkOpen();
        if (mInTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction."
                    + " Nested transactions are not allowed.");
        }
        mInTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!mInTransaction) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        mInTransaction = false;
        InMemoryStore.afterCommit();
    }

    /** Ends the transaction. The stand-in keeps its changes: it has no rollback. */
    public void cancelTransaction() {
        checkOpen();
        if (!mInTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        mInTransaction = false;
    }

    public boolean isInTransaction() {
        return !mClosed && mInTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    public boolean isClosed() {
        return mClosed;
    }

    /** Gives back one reference; the last one closes the instance. */
    public void close() {
        if (mClosed) {
            return;
        }
        mReferenceCount--;
        if (mReferenceCount <= 0) {
            mClosed = true;
            mInTransaction = false;
            InMemoryStore.removeListeners(this);
            if (sThreadInstance.get() == this) {
                sThreadInstance.remove();
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        return InMemoryStore.create(clazz, null, false);
    }

    /** Creates an object with its @PrimaryKey field set to the given value. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        return InMemoryStore.create(clazz, primaryKeyValue, true);
    }

    /** Stores the object itself (no copy) and returns it. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return InMemoryStore.store(object, false);
    }

    /** Stores the object itself, or gives its values to a stored one with the same primary key and returns that one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return InMemoryStore.store(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        if (objects == null) {
            return new ArrayList<>();
        }
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(InMemoryStore.store(object, true));
        }
        return stored;
    }

    public void insert(RealmModel object) {
        checkInTransaction();
        InMemoryStore.store(object, false);
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        InMemoryStore.store(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmModel object : objects) {
            InMemoryStore.store(object, true);
        }
    }

    /** A detached copy, as in Realm: its links and lists are copies too, so later writes leave it as it is. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return InMemoryStore.detachedCopy(object, new IdentityHashMap<>());
    }

    /** Detached copies of the objects, in a new list. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        if (objects != null) {
            Map<Object, Object> copied = new IdentityHashMap<>();
            for (E object : objects) {
                copies.add(InMemoryStore.detachedCopy(object, copied));
            }
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        InMemoryStore.removeAll(clazz);
    }

    public void deleteAll() {
        checkInTransaction();
        InMemoryStore.removeAll();
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        InMemoryStore.addListener(this, listener);
    }

    public void removeAllChangeListeners() {
        InMemoryStore.removeListeners(this);
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!mInTransaction) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }
}
