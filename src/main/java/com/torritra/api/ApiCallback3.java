package com.torritra.api;

import com.torritra.models.statecall.StateCallResponse;

/**
 * Hears the reply of a request sent with {@link ApiClient3}, read as a StateCallResponse.
 */
public interface ApiCallback3 {
    void onSuccess(StateCallResponse stateCallResponse);

    /** The request failed before a reply came; unless overridden, handed on as a null reply. */
    default void onFailure(String message) {
        onSuccess(null);
    }
}
