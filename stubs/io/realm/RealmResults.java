/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The objects a query found. The result is live: after every commit its query runs again (on the
 * thread that made it, if that thread has a looper) and its change listeners are called. Iterators
 * walk a copy, so a commit during a loop does no harm.
 */
public class RealmResults<E> extends ArrayList<E> {

    private final RealmQuery<E> mQuery;
    private final boolean mAsync;
    private final Looper mLooper = Looper.myLooper();
    private boolean mFirstNoticeSent;

    RealmResults(RealmQuery<E> query, boolean async) {
        super(query.evaluate());
        mQuery = query;
        mAsync = async;
        InMemoryStore.addLiveResults(this);
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * The listener is called after each commit. On a result of findAllAsync() the listeners are
     * also called once, on this thread's looper, as the real library does when the query is done.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        InMemoryStore.addListener(this, listener);
        if (mAsync && !mFirstNoticeSent) {
            mFirstNoticeSent = true;
            Looper looper = Looper.myLooper();
            if (looper != null) {
                new Handler(looper).post(() -> InMemoryStore.notifyTarget(this));
            }
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        InMemoryStore.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        InMemoryStore.removeListeners(this);
    }

    /** Deletes all of these objects from the store; true if there were any. */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        for (E item : new ArrayList<>(this)) {
            InMemoryStore.remove(item);
        }
        clear();
        return true;
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return mQuery.copyWithSort(fieldName, sortOrder).findAll();
    }

    /** A query on the objects of this result. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(this)).iterator();
    }

    /** Runs the query again, on the thread that made this result if it has a looper. */
    void reload() {
        if (mLooper != null && mLooper != Looper.myLooper()) {
            new Handler(mLooper).post(this::reloadHere);
        } else {
            reloadHere();
        }
    }

    private void reloadHere() {
        List<E> items = mQuery.evaluate();
        clear();
        addAll(items);
    }
}
