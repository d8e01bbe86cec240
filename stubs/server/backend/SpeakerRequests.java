// Stands in for the organiser's backend, which can't be had here: the requests of the speakers,
// exhibitors, sponsors, contact-us and favourites screens, answered from sample_event.json, the
// bookmarks store (through bookmark_list) and a store of the users' ratings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class SpeakerRequests {

    /** Items per page of the paged lists (current_page counts from 0). */
    static final int PAGE_SIZE = 10;

    private final SampleData data;
    private final Accounts accounts;
    /** Each user's rating ("TYPE:id" -> stars) by "user|event". */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    private Map<String, Function<JsonObject, JsonObject>> requests;

    SpeakerRequests(SampleData data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        this.requests = requests;
        requests.put("speaker_list", body -> list(body, "speakers", "SPEAKER", "speakers"));
        requests.put("exhibitor_list", body -> list(body, "exhibitors", "EXHIBITOR", "exhibitors"));
        requests.put("sponser_list", body -> list(body, "sponsors", "SPONSER", "sponsors"));
        requests.put("speaker", body -> profile(body, "speakers", "SPEAKER", "speaker_id"));
        requests.put("exhibitor", body -> profile(body, "exhibitors", "EXHIBITOR", "exhibitor_id"));
        requests.put("sponser", body -> profile(body, "sponsors", "SPONSER", "sponser_id"));
        requests.put("user_rating", this::userRating);
        requests.put("get_contact_us", this::contactUs);
        requests.put("fav_speakers", body -> favourites(body, "speakers"));
        requests.put("fav_exhibitors", body -> favourites(body, "exhibitors"));
        requests.put("fav_sponsers", body -> favourites(body, "sponsors"));
        requests.put("fav_attendees", body -> favourites(body, "attendees"));
        requests.put("fav_agendas", body -> favourites(body, "agenda"));
        // The people (type 1) and logo (type 2) lists of custom sections; a handler of every
        // custom section, registered by the content sections, takes its place.
        requests.putIfAbsent("custom_section", this::customSection);
    }

    private JsonObject event(JsonObject body) {
        return data.event(Replies.str(body, "event_id", "main_event_id"));
    }

    private static String language(JsonObject event, JsonObject body) {
        return SampleData.languageCode(event.getAsJsonObject("state"), Replies.str(body, "language"));
    }

    /** "TYPE:id" of each item the user bookmarked in the event, as bookmark_list reads them back. */
    private Set<String> bookmarked(JsonObject body) {
        Set<String> marks = new HashSet<>();
        Function<JsonObject, JsonObject> bookmarkList = requests.get("bookmark_list");
        if (bookmarkList == null || accounts.userForToken(Replies.str(body, "access_token")) == null) {
            return marks;
        }
        JsonObject reply = bookmarkList.apply(body);
        if (!"200".equals(Replies.str(reply, "status")) || !reply.has("data")) {
            return marks;
        }
        JsonObject lists = reply.getAsJsonObject("data");
        String[][] kinds = {{"speakers", "SPEAKER", "id"}, {"exhibitors", "EXHIBITOR", "id"},
                {"sponsors", "SPONSER", "id"}, {"attendees", "ATTENDEE", "_id"}, {"agenda", "AGENDA", "id"}};
        for (String[] kind : kinds) {
            JsonArray items = lists.getAsJsonArray(kind[0]);
            if (items != null) {
                for (JsonElement item : items) {
                    marks.add(kind[1] + ":" + Replies.str(item.getAsJsonObject(), kind[2]));
                }
            }
        }
        return marks;
    }

    private Map<String, Integer> ratingsOf(JsonObject user, JsonObject body) {
        return ratings.computeIfAbsent(Replies.str(user, "_id") + "|" + Replies.str(body, "event_id"), key -> new HashMap<>());
    }

    /** The user's own rating of the item, 0 when none (or not logged in). */
    private int rating(JsonObject body, String type, String id) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return 0;
        }
        return ratingsOf(user, body).getOrDefault(Bookmarks.type(type) + ":" + id, 0);
    }

    /** The item as the app reads it: in the asked language, with the user's bookmark and rating. */
    private JsonObject item(JsonObject item, JsonObject event, JsonObject body, String type, Set<String> marks) {
        JsonObject copy = SampleData.localize(item, language(event, body)).getAsJsonObject();
        String id = Replies.str(item, "id");
        copy.addProperty("isFav", marks.contains(type + ":" + id) ? "YES" : "NO");
        copy.addProperty("rating", rating(body, type, id));
        if (!copy.has("organiser_id")) {
            copy.addProperty("organiser_id", Replies.str(event.getAsJsonObject("state"), "organiser_id"));
        }
        return copy;
    }

    private static List<String> commaList(String text) {
        List<String> values = new ArrayList<>();
        for (String value : text.split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim().toLowerCase(Locale.ROOT));
            }
        }
        return values;
    }

    private static boolean containsAny(String text, List<String> values) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String value : values) {
            if (lower.contains(value)) {
                return true;
            }
        }
        return false;
    }

    private static int number(JsonObject item, String key) {
        try {
            return Integer.parseInt(Replies.str(item, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page of the items (pages of PAGE_SIZE, from 0) and their page count. */
    private static JsonObject page(List<JsonObject> items, JsonObject body, String listKey) {
        int page = Math.max(0, number(body, "current_page"));
        boolean paged = !"0".equals(Replies.str(body, "isPaginate")) && !Replies.str(body, "isPaginate").isEmpty();
        JsonArray out = new JsonArray();
        int from = paged ? page * PAGE_SIZE : 0;
        int to = paged ? Math.min(items.size(), from + PAGE_SIZE) : items.size();
        for (int i = from; i < to; i++) {
            out.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add(listKey, out);
        reply.addProperty("total_pages", paged ? (items.size() + PAGE_SIZE - 1) / PAGE_SIZE : (items.isEmpty() ? 0 : 1));
        return reply;
    }

    /**
     * speaker_list / exhibitor_list / sponser_list: the event's active items whose name holds
     * input, of one of the category_id's (speakers) and with one of the custom_tag's, sorted by
     * name (sort "1" A to Z, "2" Z to A) or as the organiser placed them, one page at a time.
     */
    private JsonObject list(JsonObject body, String list, String type, String replyKey) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String input = Replies.str(body, "input").toLowerCase(Locale.ROOT);
        List<String> categories = commaList(Replies.str(body, "category_id"));
        List<String> tags = commaList(Replies.str(body, "custom_tag"));
        Set<String> marks = bookmarked(body);
        List<JsonObject> items = new ArrayList<>();
        Map<String, String> categoryNames = new LinkedHashMap<>();
        JsonArray all = event.getAsJsonArray(list);
        for (JsonElement element : all == null ? new JsonArray() : all) {
            JsonObject item = element.getAsJsonObject();
            if (number(item, "is_deactive") == 1) {
                continue;
            }
            if (!Replies.str(item, "category_id").isEmpty()) {
                categoryNames.put(Replies.str(item, "category_id"), Replies.str(item(item, event, body, type, marks), "category_name"));
            }
            if (!input.isEmpty() && !Replies.str(item, "name").toLowerCase(Locale.ROOT).contains(input)) {
                continue;
            }
            if (!categories.isEmpty() && !categories.contains(Replies.str(item, "category_id").toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (!tags.isEmpty() && !containsAny(Replies.str(item, "tags"), tags)) {
                continue;
            }
            items.add(item(item, event, body, type, marks));
        }
        String sort = Replies.str(body, "sort");
        Comparator<JsonObject> order = sort.equals("1") || sort.equals("2")
                ? Comparator.comparing(item -> Replies.str(item, "name").toLowerCase(Locale.ROOT))
                : Comparator.comparingInt(item -> number(item, "position"));
        items.sort(sort.equals("2") ? order.reversed() : order);
        JsonObject reply = page(items, body, replyKey);
        if (type.equals("SPEAKER")) {
            JsonArray speakerCategories = new JsonArray();
            for (Map.Entry<String, String> category : categoryNames.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", category.getKey());
                entry.addProperty("name", category.getValue());
                speakerCategories.add(entry);
            }
            reply.add("speaker_categories", speakerCategories);
        }
        return Replies.ok(Character.toUpperCase(list.charAt(0)) + list.substring(1), reply);
    }

    /**
     * speaker / exhibitor / sponser: one item's details, at the top of data, with the user's
     * bookmark and rating; a speaker's sessions come under "agenda".
     */
    private JsonObject profile(JsonObject body, String list, String type, String idKey) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String id = Replies.str(body, idKey);
        JsonArray all = event.getAsJsonArray(list);
        for (JsonElement element : all == null ? new JsonArray() : all) {
            JsonObject item = element.getAsJsonObject();
            if (!Replies.str(item, "id").equals(id)) {
                continue;
            }
            JsonObject reply = item(item, event, body, type, bookmarked(body));
            if (type.equals("SPEAKER")) {
                reply.add("agenda", sessionsOf(event, body, Replies.str(item, "assign_id")));
            }
            return Replies.ok("Details", reply);
        }
        return Replies.status("404", "Not found");
    }

    /** The event's sessions the speaker (by assign_id) speaks at, each with its speakers. */
    private JsonArray sessionsOf(JsonObject event, JsonObject body, String assignId) {
        JsonArray out = new JsonArray();
        JsonArray agenda = event.getAsJsonArray("agenda");
        JsonArray speakers = event.getAsJsonArray("speakers");
        for (JsonElement element : agenda == null ? new JsonArray() : agenda) {
            JsonObject session = element.getAsJsonObject();
            List<String> speakerIds = new ArrayList<>();
            if (session.has("speakers")) {
                for (JsonElement speaker : session.getAsJsonArray("speakers")) {
                    speakerIds.add(Replies.str(speaker.getAsJsonObject(), "assign_id"));
                }
            } else if (session.has("speaker_ids")) {
                for (JsonElement speakerId : session.getAsJsonArray("speaker_ids")) {
                    speakerIds.add(speakerId.getAsString());
                }
            }
            if (!speakerIds.contains(assignId)) {
                continue;
            }
            JsonObject copy = SampleData.localize(session, language(event, body)).getAsJsonObject();
            if (!copy.has("speakers")) {
                JsonArray sessionSpeakers = new JsonArray();
                for (JsonElement speaker : speakers) {
                    if (speakerIds.contains(Replies.str(speaker.getAsJsonObject(), "assign_id"))) {
                        sessionSpeakers.add(SampleData.localize(speaker, language(event, body)));
                    }
                }
                copy.add("speakers", sessionSpeakers);
            }
            if (!copy.has("_id")) {
                copy.addProperty("_id", Replies.str(session, "id"));
            }
            if (!copy.has("organiser_id")) {
                copy.addProperty("organiser_id", Replies.str(event.getAsJsonObject("state"), "organiser_id"));
            }
            if (!copy.has("is_deactive")) {
                copy.addProperty("is_deactive", "0");
            }
            out.add(copy);
        }
        return out;
    }

    /**
     * user_rating: the logged-in user rates an item (user_type SPEAKER, EXHIBITOR, SPONSER,
     * AGENDA, ...; user_type_id; rating 1 to 5). The reply's data.rating is the rating kept.
     */
    private JsonObject userRating(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in to rate");
        }
        String type = Replies.str(body, "user_type");
        String id = Replies.str(body, "user_type_id", "agenda_id");
        int stars = number(body, "rating");
        if (type.isEmpty() || id.isEmpty() || stars < 1 || stars > 5) {
            return Replies.status("400", "user_type, user_type_id and a rating from 1 to 5 are required");
        }
        ratingsOf(user, body).put(Bookmarks.type(type) + ":" + id, stars);
        JsonObject reply = new JsonObject();
        reply.addProperty("rating", stars);
        return Replies.ok("Thank you for your rating", reply);
    }

    /**
     * custom_section: the active entries of custom_section_id (the event's "custom_sections" by
     * section id) whose name holds input and with one of the custom_tag's, as the organiser placed
     * them, by page, under list_custom_section.
     */
    private JsonObject customSection(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        JsonObject sections = event.getAsJsonObject("custom_sections");
        JsonArray all = sections == null ? null : sections.getAsJsonArray(Replies.str(body, "custom_section_id"));
        String input = Replies.str(body, "input").toLowerCase(Locale.ROOT);
        List<String> tags = commaList(Replies.str(body, "custom_tag"));
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : all == null ? new JsonArray() : all) {
            JsonObject entry = element.getAsJsonObject();
            if (number(entry, "is_deactive") == 1
                    || (!input.isEmpty() && !Replies.str(entry, "name").toLowerCase(Locale.ROOT).contains(input))
                    || (!tags.isEmpty() && !containsAny(Replies.str(entry, "tags"), tags))) {
                continue;
            }
            entries.add(SampleData.localize(entry, language(event, body)).getAsJsonObject());
        }
        entries.sort(Comparator.comparingInt(entry -> number(entry, "position")));
        return Replies.ok("Custom section", page(entries, body, "list_custom_section"));
    }

    /** get_contact_us: the event's active contacts, as the organiser placed them, by page. */
    private JsonObject contactUs(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        List<JsonObject> contacts = new ArrayList<>();
        JsonArray all = event.getAsJsonArray("contacts");
        for (JsonElement element : all == null ? new JsonArray() : all) {
            JsonObject contact = element.getAsJsonObject();
            if (number(contact, "is_deactive") != 1) {
                contacts.add(SampleData.localize(contact, language(event, body)).getAsJsonObject());
            }
        }
        contacts.sort(Comparator.comparingInt(contact -> number(contact, "position")));
        return Replies.ok("Contact us", page(contacts, body, "contacts"));
    }

    /**
     * fav_speakers, fav_exhibitors, fav_sponsers, fav_attendees, fav_agendas: the logged-in user's
     * bookmarked items of one kind (what bookmark_list reads back), by page.
     */
    private JsonObject favourites(JsonObject body, String listKey) {
        Function<JsonObject, JsonObject> bookmarkList = requests.get("bookmark_list");
        if (bookmarkList == null) {
            return Replies.status("404", "Unknown request: bookmark_list");
        }
        JsonObject reply = bookmarkList.apply(body);
        if (!"200".equals(Replies.str(reply, "status"))) {
            return reply;
        }
        List<JsonObject> items = new ArrayList<>();
        JsonArray marked = reply.getAsJsonObject("data").getAsJsonArray(listKey);
        for (JsonElement element : marked == null ? new JsonArray() : marked) {
            JsonObject item = element.getAsJsonObject();
            String type = Arrays.asList("speakers", "exhibitors", "sponsors").contains(listKey)
                    ? (listKey.equals("speakers") ? "SPEAKER" : listKey.equals("exhibitors") ? "EXHIBITOR" : "SPONSER") : "";
            if (!type.isEmpty()) {
                item.addProperty("rating", rating(body, type, Replies.str(item, "id")));
            }
            items.add(item);
        }
        return Replies.ok("Favourites", page(items, body, listKey));
    }
}
