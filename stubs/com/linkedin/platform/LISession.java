/*
 * Stand-in for the LinkedIn sign-in SDK, which can't be had here: nobody is ever signed in to
 * LinkedIn on this machine, so no token or profile comes from it; sign-in attempts end in an error.
 */
package com.linkedin.platform;

public class LISession {
    /** Never valid here: nobody signs in. */
    public boolean isValid() {
        return false;
    }
}
