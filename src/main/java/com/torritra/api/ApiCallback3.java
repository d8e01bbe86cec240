package com.torritra.api;

import com.torritra.models.statecall.StateCallResponse;

/**
 * Hears the reply of a request sent with {@link ApiClient3}, read as a StateCallResponse.
 */
public interface ApiCallback3 {
    void onSuccess(StateCallResponse stateCallResponse);
}
