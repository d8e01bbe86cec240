package app.profile.contest;

import org.json.JSONObject;

/**
 * Hears the live feed and poll events that the socket brings (a new poll, a vote's result, a
 * removed poll), each under its AppConstants action name, with the event's JSON.
 */
public interface FeedActionListener {
    void onFeedAction(String action, JSONObject data);
}
