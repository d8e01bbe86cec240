package app.profile.contest;

import org.json.JSONObject;

/**
 * Hears a socket event that the Application received (a new chat message) and passes on.
 */
public interface SocketEventListener {
    void onSocketEvent(String event, JSONObject response);
}
