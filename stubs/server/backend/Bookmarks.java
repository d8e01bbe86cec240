// Stands in for the organiser's backend, which can't be had here: the bookmarks each user set on
// an event's speakers, exhibitors, sponsors, attendees and sessions ("bookmark"), which
// bookmark_list reads back.
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Bookmarks {

    private final Accounts accounts;
    /** "type:id" of each bookmarked item, by user id and event id ("user|event"). */
    private final Map<String, Set<String>> marks = new HashMap<>();

    Bookmarks(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("bookmark", this::bookmark);
    }

    /** The kind the app names in user_type: AGENDA and AGENDA_FAV are both a session. */
    static String type(String userType) {
        String type = userType.toUpperCase(Locale.ROOT);
        return type.startsWith("AGENDA") ? "AGENDA" : type;
    }

    boolean isMarked(String userId, String eventId, String type, String id) {
        Set<String> set = marks.get(userId + "|" + eventId);
        return set != null && set.contains(type(type) + ":" + id);
    }

    /**
     * bookmark: user_type and the item's id (user_id, or agenda_id for a session); bookmark "YES"
     * sets it, anything else clears it. The reply's data.isFav is the new state.
     */
    private JsonObject bookmark(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in to bookmark");
        }
        String type = type(Replies.str(body, "user_type"));
        String id = type.equals("AGENDA") ? Replies.str(body, "agenda_id", "user_id") : Replies.str(body, "user_id", "target");
        if (type.isEmpty() || id.isEmpty()) {
            return Replies.status("400", "user_type and the item's id are required");
        }
        boolean on = "YES".equalsIgnoreCase(Replies.str(body, "bookmark"));
        Set<String> set = marks.computeIfAbsent(Replies.str(user, "_id") + "|" + Replies.str(body, "event_id"), key -> new LinkedHashSet<>());
        if (on) {
            set.add(type + ":" + id);
        } else {
            set.remove(type + ":" + id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isFav", on ? "YES" : "NO");
        return Replies.ok(on ? "Bookmarked" : "Bookmark removed", data);
    }
}
