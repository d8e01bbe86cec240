/*
 * Stand-in for Google Play services' Task (the result of Firebase's calls), which can't be had
 * here: a task that is already complete when it is handed out.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** The result of a successful task. */
    public abstract TResult getResult();

    /** The failure of an unsuccessful task, or null. */
    public abstract Exception getException();

    /** Calls the listener with this task once it is complete (here: at once). */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
