// Stands in for the organiser's backend, which can't be had here: the event information screen's
// request and the organiser's event lists, answered from sample_event.json (its events) and the
// accounts store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

final class EventsRequests {

    /** Events on one page of a multi_events list. */
    static final int PAGE_SIZE = 10;

    private final SampleData data;
    private final Accounts accounts;

    EventsRequests(SampleData data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("event_info", this::eventInfo);
        requests.put("multi_events", this::multiEvents);
    }

    /**
     * event_info: the name, settings (dates, time zone, address, place, description) and banners of
     * the event named by event_id, in the asked language.
     */
    private JsonObject eventInfo(JsonObject body) {
        JsonObject event = data.event(Replies.str(body, "event_id", "main_event_id"));
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        JsonObject state = event.getAsJsonObject("state");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"event_id", "organiser_id", "event_name", "event_setting", "event_banner"}) {
            if (state.has(key)) {
                info.add(key, state.get(key).deepCopy());
            }
        }
        String language = SampleData.languageCode(state, Replies.str(body, "language"));
        return Replies.ok("Event information", SampleData.localize(info, language));
    }

    /**
     * multi_events: a page (current_page, from 0) of the organiser's events whose name, address or
     * city contains input; event_type COMING_EVENT keeps those not ended yet (soonest first),
     * PAST_EVENT those ended (latest first), anything else all of them (by start). Each carries
     * has_community "YES" when the logged-in user is one of its members (attendees).
     */
    private JsonObject multiEvents(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        String userId = user == null ? "" : Replies.str(user, "_id");
        String type = Replies.str(body, "event_type");
        String input = Replies.str(body, "input").toLowerCase(Locale.ROOT);
        long now = System.currentTimeMillis();

        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : data.events()) {
            events.add(entry(event, userId, Replies.str(body, "language")));
        }

        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject event : events) {
            boolean ended = millis(event, "end_time_milli") < now;
            if (("COMING_EVENT".equalsIgnoreCase(type) && ended) || ("PAST_EVENT".equalsIgnoreCase(type) && !ended)) {
                continue;
            }
            if (!input.isEmpty() && !(matches(event, "name", input) || matches(event, "address", input)
                    || matches(event, "city", input))) {
                continue;
            }
            kept.add(event);
        }
        Comparator<JsonObject> byStart = Comparator.comparingLong(event -> millis(event, "start_time_milli"));
        kept.sort("PAST_EVENT".equalsIgnoreCase(type) ? byStart.reversed() : byStart);

        int page = 0;
        try {
            page = Math.max(0, Integer.parseInt(Replies.str(body, "current_page")));
        } catch (NumberFormatException e) {
            // no page asked: the first one
        }
        boolean paged = !"0".equals(Replies.str(body, "isPaginate"));
        int from = paged ? Math.min(page * PAGE_SIZE, kept.size()) : 0;
        int to = paged ? Math.min(from + PAGE_SIZE, kept.size()) : kept.size();
        JsonArray items = new JsonArray();
        for (JsonObject event : kept.subList(from, to)) {
            items.add(event);
        }
        JsonObject reply = new JsonObject();
        reply.add("user_events", items);
        reply.addProperty("total_pages", paged ? (kept.size() + PAGE_SIZE - 1) / PAGE_SIZE : 1);
        return Replies.ok("Events", reply);
    }

    /** A sample event as an entry of the event lists, in the asked language. */
    private static JsonObject entry(JsonObject event, String userId, String askedLanguage) {
        JsonObject state = event.getAsJsonObject("state");
        String language = SampleData.languageCode(state, askedLanguage);
        JsonObject setting = SampleData.localize(state.getAsJsonObject("event_setting"), language).getAsJsonObject();
        JsonObject entry = new JsonObject();
        entry.addProperty("id", Replies.str(state, "event_id"));
        entry.addProperty("organiser_id", Replies.str(state, "organiser_id"));
        entry.addProperty("event_key", Replies.str(state, "event_key"));
        entry.addProperty("name", Replies.str(setting, "name").isEmpty() ? Replies.str(state, "event_name") : Replies.str(setting, "name"));
        entry.addProperty("description", Replies.str(setting, "description"));
        entry.addProperty("start_time_milli", Replies.str(setting, "start_time_milli"));
        entry.addProperty("end_time_milli", Replies.str(setting, "end_time_milli"));
        entry.addProperty("timezone", Replies.str(setting, "timezone_name"));
        entry.addProperty("address", Replies.str(setting, "address"));
        entry.addProperty("app_color", Replies.str(setting, "app_color"));
        if (!Replies.str(setting, "lat").isEmpty() && !Replies.str(setting, "lng").isEmpty()) {
            entry.addProperty("lat", Double.parseDouble(Replies.str(setting, "lat")));
            entry.addProperty("lng", Double.parseDouble(Replies.str(setting, "lng")));
        }
        JsonArray logos = state.getAsJsonArray("event_logo");
        entry.addProperty("logo_image", logos == null || logos.size() == 0 ? ""
                : Replies.str(logos.get(0).getAsJsonObject(), "img_file_name"));
        JsonArray banners = new JsonArray();
        JsonArray eventBanners = state.getAsJsonArray("event_banner");
        if (eventBanners != null) {
            for (JsonElement banner : eventBanners) {
                banners.add(Replies.str(banner.getAsJsonObject(), "img_file_name"));
            }
        }
        entry.add("banner", banners);
        entry.addProperty("is_otp", "YES".equalsIgnoreCase(Replies.str(state, "is_otp_login")) ? "1" : "0");
        entry.addProperty("rsvp_form_id", Replies.str(state, "rsvp_form_id"));
        entry.addProperty("has_community", !userId.isEmpty() && member(event, userId) ? "YES" : "NO");
        entry.addProperty("is_waitlist_user", !userId.isEmpty() && contains(event.getAsJsonArray("waitlist"), userId) ? "YES" : "NO");
        return entry;
    }

    private static boolean member(JsonObject event, String userId) {
        JsonArray attendees = event.getAsJsonArray("attendees");
        if (attendees != null) {
            for (JsonElement attendee : attendees) {
                if (userId.equals(Replies.str(attendee.getAsJsonObject(), "_id"))) {
                    return true;
                }
            }
        }
        return false;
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

    private static boolean matches(JsonObject event, String key, String input) {
        return Replies.str(event, key).toLowerCase(Locale.ROOT).contains(input);
    }

    private static long millis(JsonObject event, String key) {
        try {
            return Long.parseLong(Replies.str(event, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
