/*
 * Stand-in for the LinkedIn sign-in SDK, which can't be had here: nobody is ever signed in to
 * LinkedIn on this machine, so no token or profile comes from it; sign-in attempts end in an error.
 */
package com.linkedin.platform.utils;

public class Scope {
    public static final String R_BASICPROFILE = "r_basicprofile";
    public static final String R_EMAILADDRESS = "r_emailaddress";

    private final String[] permissions;

    private Scope(String... permissions) {
        this.permissions = permissions;
    }

    public static Scope build(String... permissions) {
        return new Scope(permissions);
    }

    @Override
    public String toString() {
        return String.join(" ", permissions);
    }
}
