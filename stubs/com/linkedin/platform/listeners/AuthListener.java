/*
 * Stand-in for the LinkedIn sign-in SDK, which can't be had here: nobody is ever signed in to
 * LinkedIn on this machine, so no token or profile comes from it; sign-in attempts end in an error.
 */
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

public interface AuthListener {
    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
