/*
 * Stand-in for Google Play services' completion listener of a Task, which can't be had here.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
