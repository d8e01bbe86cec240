/*
 * Stand-in for the Facebook sign-in SDK, which can't be had here: nobody is ever signed in to
 * Facebook on this machine, so no token or profile comes from it; sign-in attempts end in an error.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
