// Stands in for the organiser's backend, which can't be had here: the main screen's requests
// (membership of a deep-linked event, joining an event, the event's community switches and the
// favourites list), answered from sample_event.json and the accounts and bookmarks stores.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

final class HubRequests {

    /** The community functions an event can switch off, as get_community_functionality names them. */
    private static final String[] FUNCTIONS = {"AGENDA", "POLL", "POST", "VOTE", "COMMENT", "PHOTO", "VIDEO", "INTRO"};

    private final SampleData data;
    private final Accounts accounts;
    private final Bookmarks bookmarks;

    HubRequests(SampleData data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
        this.bookmarks = new Bookmarks(accounts);
    }

    /** The main screen's requests, and "bookmark", whose store bookmark_list reads. */
    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        bookmarks.register(requests);
        requests.put("check_user_exists_in_community", this::checkUserExistsInCommunity);
        requests.put("join_event", this::joinEvent);
        requests.put("get_community_functionality", this::communityFunctionality);
        requests.put("bookmark_list", this::bookmarkList);
    }

    /**
     * check_user_exists_in_community: whether the logged-in user belongs to community_event_id
     * (is among its attendees), and whether the user waits on its waiting list.
     */
    private JsonObject checkUserExistsInCommunity(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in first");
        }
        JsonObject event = data.event(Replies.str(body, "community_event_id"));
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String userId = Replies.str(user, "_id");
        JsonObject reply = new JsonObject();
        reply.addProperty("user_exists_in_community", attendee(event, userId) != null ? "YES" : "NO");
        reply.addProperty("user_wailisted", contains(event.getAsJsonArray("waitlist"), userId) ? "1" : "0");
        return Replies.ok("Community membership", reply);
    }

    /** join_event: the logged-in user becomes an attendee of join_event_id. */
    private JsonObject joinEvent(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in first");
        }
        JsonObject event = data.event(Replies.str(body, "join_event_id", "event_id"));
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String userId = Replies.str(user, "_id");
        if (attendee(event, userId) != null) {
            return Replies.status("200", "You are already a member of this event");
        }
        JsonObject state = event.getAsJsonObject("state");
        JsonObject attendee = new JsonObject();
        attendee.addProperty("_id", userId);
        attendee.addProperty("event_id", Replies.str(state, "event_id"));
        attendee.addProperty("organiser_id", Replies.str(state, "organiser_id"));
        for (String key : new String[]{"firstName", "lastName", "designation", "organisation_name"}) {
            attendee.addProperty(key, Replies.str(user, key));
        }
        attendee.addProperty("user_name", Replies.str(user, "email"));
        attendee.add("profilePictures", user.has("profilePictures") ? user.get("profilePictures").deepCopy() : new JsonObject());
        attendee.addProperty("isFav", "0");
        attendee.addProperty("activity_level", "0");
        attendee.addProperty("is_deactive", 0);
        attendee.add("groups", new JsonArray());
        if (!event.has("attendees")) {
            event.add("attendees", new JsonArray());
        }
        event.getAsJsonArray("attendees").add(attendee);
        return Replies.status("200", "You have joined " + Replies.str(state, "event_name"));
    }

    /**
     * get_community_functionality: each function "YES", but those the event's state lists as "NO"
     * under community_functionality.
     */
    private JsonObject communityFunctionality(JsonObject body) {
        JsonObject event = data.event(Replies.str(body, "event_id", "main_event_id"));
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        JsonObject switches = event.getAsJsonObject("state").getAsJsonObject("community_functionality");
        JsonObject functions = new JsonObject();
        for (String function : FUNCTIONS) {
            String value = switches == null ? "" : Replies.str(switches, function);
            functions.addProperty(function, "NO".equalsIgnoreCase(value) ? "NO" : "YES");
        }
        JsonObject reply = new JsonObject();
        reply.add("community_functionality", functions);
        return Replies.ok("Community functionality", reply);
    }

    /**
     * bookmark_list: the logged-in user's bookmarked attendees, speakers, exhibitors, sponsors and
     * sessions of the event, each marked isFav "YES" and carrying the event and organiser ids the
     * app files them under.
     */
    private JsonObject bookmarkList(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in to see your favourites");
        }
        String eventId = Replies.str(body, "event_id", "main_event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String userId = Replies.str(user, "_id");
        String organiserId = Replies.str(event.getAsJsonObject("state"), "organiser_id");
        String language = SampleData.languageCode(event.getAsJsonObject("state"), Replies.str(body, "language"));
        JsonObject reply = new JsonObject();
        reply.add("attendees", marked(event, "attendees", "ATTENDEE", "_id", userId, eventId, organiserId, language));
        reply.add("speakers", marked(event, "speakers", "SPEAKER", "id", userId, eventId, organiserId, language));
        reply.add("exhibitors", marked(event, "exhibitors", "EXHIBITOR", "id", userId, eventId, organiserId, language));
        reply.add("sponsors", marked(event, "sponsors", "SPONSER", "id", userId, eventId, organiserId, language));
        reply.add("agenda", marked(event, "agenda", "AGENDA", "id", userId, eventId, organiserId, language));
        return Replies.ok("Bookmarks", reply);
    }

    private JsonArray marked(JsonObject event, String list, String type, String idKey, String userId,
                             String eventId, String organiserId, String language) {
        JsonArray out = new JsonArray();
        JsonArray items = event.getAsJsonArray(list);
        if (items == null) {
            return out;
        }
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (!bookmarks.isMarked(userId, eventId, type, Replies.str(item, idKey))) {
                continue;
            }
            JsonObject copy = SampleData.localize(item, language).getAsJsonObject();
            copy.addProperty("isFav", "YES");
            copy.addProperty("event_id", eventId);
            if (!copy.has("organiser_id")) {
                copy.addProperty("organiser_id", organiserId);
            }
            if (!copy.has("is_deactive")) {
                // sessions keep the flag as a string, the other lists as a number
                if (type.equals("AGENDA")) {
                    copy.addProperty("is_deactive", "0");
                } else {
                    copy.addProperty("is_deactive", 0);
                }
            }
            if (type.equals("AGENDA") && !copy.has("_id")) {
                copy.addProperty("_id", Replies.str(item, "id"));
            }
            out.add(copy);
        }
        return out;
    }

    private static JsonObject attendee(JsonObject event, String userId) {
        JsonArray attendees = event.getAsJsonArray("attendees");
        if (attendees != null) {
            for (JsonElement element : attendees) {
                if (userId.equals(Replies.str(element.getAsJsonObject(), "_id"))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean contains(JsonArray ids, String id) {
        if (ids != null) {
            for (JsonElement element : ids) {
                if (element.isJsonPrimitive() && id.equals(element.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
