package app.profile.contest;

import org.json.JSONObject;

/**
 * Hears the socket's "is_typing" event: a user started or stopped typing in a chat.
 */
public interface TypingListener {
    void onTyping(String event, JSONObject response);
}
