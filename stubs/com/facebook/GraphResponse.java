/*
 * Stand-in for the Facebook sign-in SDK, which can't be had here: nobody is ever signed in to
 * Facebook on this machine, so no token or profile comes from it; sign-in attempts end in an error.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final FacebookRequestError error;

    public GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    /** The reply's object: none here, as no request reaches Facebook. */
    public JSONObject getJSONObject() {
        return null;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
