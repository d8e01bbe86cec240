package app.profile.contest;

import org.json.JSONObject;

/**
 * Hears the socket's "isOnline" event: a user came online or went offline.
 */
public interface OnlineStatusListener {
    void onOnlineStatus(String event, JSONObject response);
}
