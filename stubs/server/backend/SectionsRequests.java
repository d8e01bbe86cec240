// Stands in for the organiser's backend, which can't be had here: the requests of the content
// sections, FAQ, testimonials, galleries, interactive maps and the user's own documents, answered
// from sample_event.json (custom_section itself is answered by SpeakerRequests, for every section).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class SectionsRequests {

    /** Items per page of the paged lists (current_page counts from 0). */
    static final int PAGE_SIZE = 10;

    private final SampleData data;
    private final Accounts accounts;

    SectionsRequests(SampleData data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("static_section", this::staticSection);
        requests.put("faq_list", this::faqList);
        requests.put("gallery_list", this::galleryList);
        requests.put("gallery_image_list", this::galleryImageList);
        requests.put("get_interactive_map", this::interactiveMap);
        requests.put("get_interactive_map_location", this::interactiveMapLocation);
        requests.put("get_user_docs", this::userDocs);
    }

    private JsonObject event(JsonObject body) {
        return data.event(Replies.str(body, "event_id", "main_event_id"));
    }

    private static String language(JsonObject event, JsonObject body) {
        return SampleData.languageCode(event.getAsJsonObject("state"), Replies.str(body, "language"));
    }

    private static int number(JsonObject item, String key) {
        try {
            return Integer.parseInt(Replies.str(item, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The active items of the array, in the asked language, as the organiser placed them. */
    private static List<JsonObject> active(JsonArray all, JsonObject event, JsonObject body) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : all == null ? new JsonArray() : all) {
            JsonObject item = element.getAsJsonObject();
            if (number(item, "is_deactive") != 1) {
                items.add(SampleData.localize(item, language(event, body)).getAsJsonObject());
            }
        }
        items.sort(Comparator.comparingInt(item -> number(item, "position")));
        return items;
    }

    /** One page of the items under the key (all of them when isPaginate is not "1") and the page count. */
    private static JsonObject page(List<JsonObject> items, JsonObject body, String key) {
        boolean paged = "1".equals(Replies.str(body, "isPaginate"));
        int from = paged ? Math.max(0, number(body, "current_page")) * PAGE_SIZE : 0;
        int to = paged ? Math.min(items.size(), from + PAGE_SIZE) : items.size();
        JsonArray out = new JsonArray();
        for (int i = from; i < to; i++) {
            out.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add(key, out);
        reply.addProperty("total_pages", paged ? (items.size() + PAGE_SIZE - 1) / PAGE_SIZE : (items.isEmpty() ? 0 : 1));
        return reply;
    }

    /**
     * static_section: the entries of the section type default_section_id (the event's
     * "static_sections"), by page under list_custom_section, each filed under the event, the
     * organiser and the section type as the app's cache looks them up.
     */
    private JsonObject staticSection(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String type = Replies.str(body, "default_section_id");
        JsonObject sections = event.getAsJsonObject("static_sections");
        List<JsonObject> entries = active(sections == null ? null : sections.getAsJsonArray(type), event, body);
        JsonObject state = event.getAsJsonObject("state");
        for (JsonObject entry : entries) {
            entry.addProperty("event_id", Replies.str(state, "event_id"));
            entry.addProperty("organiser_id", Replies.str(state, "organiser_id"));
            entry.addProperty("custom_section_id", type);
            entry.addProperty("is_deactive", 0);
        }
        return Replies.ok("Section", page(entries, body, "list_custom_section"));
    }

    /** faq_list: the event's active questions and answers, as the organiser placed them, by page. */
    private JsonObject faqList(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        return Replies.ok("FAQ", page(active(event.getAsJsonArray("faqs"), event, body), body, "faqs"));
    }

    /** The event's gallery groups of the type ("image" or "video"). */
    private static JsonArray groups(JsonObject event, String type) {
        JsonObject gallery = event.getAsJsonObject("gallery");
        JsonArray groups = gallery == null ? null : gallery.getAsJsonArray(type.isEmpty() ? "image" : type);
        return groups == null ? new JsonArray() : groups;
    }

    /**
     * gallery_list: the photo or video groups (gallery_type) of the event, by page under
     * list_custom_section: each with its cover and the count of its items.
     */
    private JsonObject galleryList(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        List<JsonObject> groups = active(groups(event, Replies.str(body, "gallery_type")), event, body);
        for (JsonObject group : groups) {
            JsonArray items = group.getAsJsonArray("items");
            group.addProperty("count", String.valueOf(items == null ? 0 : active(items, event, body).size()));
            group.remove("items");
        }
        return Replies.ok("Gallery", page(groups, body, "list_custom_section"));
    }

    /** gallery_image_list: the photos or videos of the group gallery_group_id, by page under list_custom_section. */
    private JsonObject galleryImageList(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String groupId = Replies.str(body, "gallery_group_id");
        for (String type : new String[]{"image", "video"}) {
            for (JsonElement element : groups(event, type)) {
                JsonObject group = element.getAsJsonObject();
                if (groupId.equals(Replies.str(group, "id"))) {
                    return Replies.ok("Gallery", page(active(group.getAsJsonArray("items"), event, body), body, "list_custom_section"));
                }
            }
        }
        return Replies.status("404", "Gallery not found");
    }

    private static List<JsonObject> maps(JsonObject event) {
        List<JsonObject> maps = new ArrayList<>();
        JsonArray all = event.getAsJsonArray("interactive_maps");
        for (JsonElement element : all == null ? new JsonArray() : all) {
            maps.add(element.getAsJsonObject());
        }
        return maps;
    }

    /** The map without its locations, as the app's Map reads it. */
    private static JsonObject mapOnly(JsonObject map, JsonObject event, JsonObject body) {
        JsonObject copy = SampleData.localize(map, language(event, body)).getAsJsonObject();
        copy.remove("locations");
        return copy;
    }

    /** The map's locations, each naming the map it is on. */
    private static JsonArray locations(JsonObject map, JsonObject event, JsonObject body) {
        JsonArray out = new JsonArray();
        JsonArray all = map.getAsJsonArray("locations");
        for (JsonElement element : all == null ? new JsonArray() : all) {
            JsonObject location = SampleData.localize(element, language(event, body)).getAsJsonObject();
            location.addProperty("interactive_map_id", Replies.str(map, "id"));
            out.add(location);
        }
        return out;
    }

    private static JsonObject mapOfLocation(JsonObject event, String locationId) {
        for (JsonObject map : maps(event)) {
            JsonArray all = map.getAsJsonArray("locations");
            for (JsonElement element : all == null ? new JsonArray() : all) {
                if (locationId.equals(Replies.str(element.getAsJsonObject(), "id"))) {
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * get_interactive_map: type MAP gives the map map_id (all the event's maps, the first one
     * shown, when map_id is empty); type LOCATION gives the map holding the location map_id. The
     * reply has the maps under "map" and the shown map's locations under "map_location".
     */
    private JsonObject interactiveMap(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String id = Replies.str(body, "map_id");
        List<JsonObject> maps = maps(event);
        List<JsonObject> listed = new ArrayList<>();
        if ("LOCATION".equalsIgnoreCase(Replies.str(body, "type"))) {
            JsonObject map = mapOfLocation(event, id);
            if (map != null) {
                listed.add(map);
            }
        } else if (id.isEmpty()) {
            listed.addAll(maps);
        } else {
            for (JsonObject map : maps) {
                if (id.equals(Replies.str(map, "id"))) {
                    listed.add(map);
                }
            }
        }
        if (listed.isEmpty()) {
            return Replies.status("404", "No map found");
        }
        JsonObject reply = new JsonObject();
        JsonArray mapArray = new JsonArray();
        for (JsonObject map : listed) {
            mapArray.add(mapOnly(map, event, body));
        }
        reply.add("map", mapArray);
        reply.add("map_location", locations(listed.get(0), event, body));
        return Replies.ok("Interactive map", reply);
    }

    /**
     * get_interactive_map_location: the exhibitors and sessions at the location location_id of the
     * map map_id, and the map it links to (linked_map_id, with that map under "map"), if any.
     */
    private JsonObject interactiveMapLocation(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String locationId = Replies.str(body, "location_id");
        JsonObject map = mapOfLocation(event, locationId);
        if (map == null || !Replies.str(body, "map_id").isEmpty() && !Replies.str(body, "map_id").equals(Replies.str(map, "id"))) {
            return Replies.status("404", "Location not found");
        }
        JsonObject location = null;
        for (JsonElement element : map.getAsJsonArray("locations")) {
            if (locationId.equals(Replies.str(element.getAsJsonObject(), "id"))) {
                location = element.getAsJsonObject();
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("exhibitors", byIds(event, body, "exhibitors", Replies.str(location, "exhibitor_id_array")));
        reply.add("agenda", byIds(event, body, "agenda", Replies.str(location, "agenda_id_array")));
        String linked = Replies.str(location, "linked_map_id");
        reply.addProperty("linked_map_id", linked);
        JsonArray linkedMap = new JsonArray();
        for (JsonObject candidate : maps(event)) {
            if (!linked.isEmpty() && linked.equals(Replies.str(candidate, "id"))) {
                linkedMap.add(mapOnly(candidate, event, body));
            }
        }
        reply.add("map", linkedMap);
        return Replies.ok("Map location", reply);
    }

    /** The event's active items of the array whose id is one of the comma-separated ids. */
    private static JsonArray byIds(JsonObject event, JsonObject body, String array, String ids) {
        List<String> wanted = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(id.trim());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject item : active(event.getAsJsonArray(array), event, body)) {
            if (wanted.contains(Replies.str(item, "id"))) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * get_user_docs: the logged-in user's document of the menu item app_setting_id (the event's
     * "user_docs"): its url and custom_weblink_type_id.
     */
    private JsonObject userDocs(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in to see your documents");
        }
        JsonObject event = event(body);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        JsonArray docs = event.getAsJsonArray("user_docs");
        for (JsonElement element : docs == null ? new JsonArray() : docs) {
            JsonObject doc = element.getAsJsonObject();
            if (Replies.str(doc, "app_setting_id").equals(Replies.str(body, "app_setting_id"))
                    && Replies.str(doc, "user_id").equals(Replies.str(user, "_id"))) {
                JsonObject reply = new JsonObject();
                reply.addProperty("url", Replies.str(doc, "url"));
                reply.addProperty("custom_weblink_type_id", Replies.str(doc, "custom_weblink_type_id"));
                return Replies.ok("Your document", reply);
            }
        }
        return Replies.status("404", "No document has been shared with you yet");
    }
}
