/*
 * Stand-in for the Facebook sign-in SDK, which can't be had here: nobody is ever signed in to
 * Facebook on this machine, so no token or profile comes from it; sign-in attempts end in an error.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The signed-in user's token: always null here, as nobody signs in. */
    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
