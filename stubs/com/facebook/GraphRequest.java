/*
 * Stand-in for the Facebook sign-in SDK, which can't be had here: nobody is ever signed in to
 * Facebook on this machine, so no token or profile comes from it; sign-in attempts end in an error.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    /** Answers at once with an error: Facebook can't be reached from here. */
    public void executeAsync() {
        if (callback != null) {
            callback.onCompleted(new GraphResponse(new FacebookRequestError("Facebook is not available here (" + graphPath + ")")));
        }
    }
}
