// Stands in for the organiser's backend, which can't be had here: small helpers for the JSON
// bodies of requests and replies.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Replies {

    private Replies() {
    }

    /** {"status": status, "message": message}; status stays a string, as the app's models read it. */
    static JsonObject status(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    /** {"status": "200", "message": message, "data": data}. */
    static JsonObject ok(String message, JsonElement data) {
        JsonObject reply = status("200", message);
        reply.add("data", data);
        return reply;
    }

    /** The reply to a request name that has no handler yet. */
    static JsonObject unknown(String name) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 404);
        reply.addProperty("message", "Unknown request: " + name);
        return reply;
    }

    /** The first of the keys that holds a non-empty string (or number), trimmed; else "". */
    static String str(JsonObject body, String... keys) {
        for (String key : keys) {
            JsonElement value = body.get(key);
            if (value != null && value.isJsonPrimitive() && !value.getAsString().trim().isEmpty()) {
                return value.getAsString().trim();
            }
        }
        return "";
    }
}
