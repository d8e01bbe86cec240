// Stands in for the organiser's backend, which can't be had here: the attendee requests (the paged,
// searched, sorted and filtered attendee list, its filter choices and custom tags, a person's
// profile, and the profile visits that recommendations and "people who viewed me" come from),
// answered from the sample event's attendees and an in-memory store of who viewed whom.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

final class AttendeeRequests {

    private static final int PAGE_SIZE = 10;
    /** A person's profile details that the accounts hold and the profile shows (never the password). */
    private static final String[] PROFILE_KEYS = {"email", "phone_code", "phone", "about", "lookingfor", "offering",
            "industry", "intrests", "country", "state", "city", "facebook_url", "twitter_url", "linkdin_url"};

    private final SampleData data;
    private final Accounts accounts;
    /** Who viewed each person's profile: viewer ids by "event|person id". */
    private final Map<String, Set<String>> visits = new HashMap<>();
    private Map<String, Function<JsonObject, JsonObject>> requests;

    AttendeeRequests(SampleData data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        this.requests = requests;
        requests.put("paginate_attendee_list_v2", body -> list(body, false));
        requests.put("paginate_attendee_group_list_v2", body -> list(body, true));
        requests.put("attendee_filter_list", this::filterChoices);
        requests.put("custom_tag_list", this::customTags);
        requests.put("view_profile_v2", this::viewProfile);
        requests.put("user_interaction", this::userInteraction);
    }

    // ------------------------------------------------------------------ the attendee list

    /**
     * paginate_attendee_list_v2 (and _group_: the attendees of the member group sidebar_id): the
     * event's attendees matching input, the designation / organisation_name / country / state /
     * city texts, the profile fields (userProfileFields: field id to values), the industries and
     * interests (industryIds / intrestIds: ids of attendee_filter_list's choices) and the flags of
     * filter ("viewed me,my connections,my favourites,active users"), sorted by sort ("1" recently
     * joined, "2" A-Z, "3" Z-A), a page of limit rows; with the event's filter fields.
     */
    private JsonObject list(JsonObject body, boolean group) {
        String eventId = Replies.str(body, "event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        JsonObject me = accounts.userForToken(Replies.str(body, "access_token"));
        String myId = me == null ? "" : Replies.str(me, "_id");
        String[] flags = Replies.str(body, "filter").split(",");
        Set<String> favourites = favourites(body, me);
        Set<String> viewers = visits.getOrDefault(eventId + "|" + myId, new LinkedHashSet<>());
        Set<String> myConnections = strings(attendee(event, myId), "connections");
        Set<String> industries = choiceNames(event, "industry", Replies.str(body, "industryIds"));
        Set<String> interests = choiceNames(event, "interest", Replies.str(body, "intrestIds"));
        JsonObject fields = body.has("userProfileFields") && body.get("userProfileFields").isJsonObject()
                ? body.getAsJsonObject("userProfileFields") : new JsonObject();

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject person : attendees(event)) {
            String id = Replies.str(person, "_id");
            if ((group && !strings(person, "groups").contains(Replies.str(body, "sidebar_id")))
                    || ("YES".equalsIgnoreCase(Replies.str(body, "isShowLoggedinUser")) && user(id) == null)
                    || !contains(person, Replies.str(body, "input"), "firstName", "lastName", "user_name", "designation", "organisation_name")
                    || !contains(person, Replies.str(body, "designation"), "designation")
                    || !contains(person, Replies.str(body, "organisation_name"), "organisation_name")
                    || !contains(person, Replies.str(body, "country"), "country")
                    || !contains(person, Replies.str(body, "state"), "state")
                    || !contains(person, Replies.str(body, "city"), "city")
                    || (industries != null && !industries.contains(Replies.str(person, "industry")))
                    || (interests != null && disjoint(interests, strings(person, "intrests")))
                    || !matchesFields(person, fields)
                    || (flag(flags, 0) && !viewers.contains(id))
                    || (flag(flags, 1) && !myConnections.contains(id))
                    || (flag(flags, 2) && !favourites.contains(id))
                    || (flag(flags, 3) && number(Replies.str(person, "activity_level")) <= 0)) {
                continue;
            }
            found.add(person);
        }
        String sort = Replies.str(body, "sort");
        if (sort.equals("1")) {
            java.util.Collections.reverse(found);
        } else if (sort.equals("2") || sort.equals("3")) {
            Comparator<JsonObject> byName = Comparator.comparing(person -> Replies.str(person, "firstName").toLowerCase(Locale.ROOT));
            found.sort(sort.equals("2") ? byName : byName.reversed());
        }

        int limit = (int) Math.max(1, number(Replies.str(body, "limit")) > 0 ? number(Replies.str(body, "limit")) : PAGE_SIZE);
        int page = (int) Math.max(0, number(Replies.str(body, "current_page")));
        JsonArray rows = new JsonArray();
        for (int i = page * limit; i < found.size() && i < (page + 1) * limit; i++) {
            rows.add(row(found.get(i), eventId, event, favourites));
        }
        JsonObject reply = new JsonObject();
        reply.add("attendees", rows);
        reply.addProperty("total_pages", (found.size() + limit - 1) / limit);
        JsonArray filterFields = event.getAsJsonArray("filter_fields");
        reply.add("filter_fields", filterFields == null ? new JsonArray() : filterFields.deepCopy());
        return Replies.ok("Attendees", reply);
    }

    /** A list row: the attendee with the event it is filed under and the asking user's bookmark. */
    private JsonObject row(JsonObject person, String eventId, JsonObject event, Set<String> favourites) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"_id", "firstName", "lastName", "designation", "organisation_name", "user_name", "activity_level"}) {
            if (person.has(key)) {
                row.add(key, person.get(key).deepCopy());
            }
        }
        row.add("profilePictures", person.has("profilePictures") ? person.get("profilePictures").deepCopy() : new JsonObject());
        row.add("groups", person.has("groups") ? person.get("groups").deepCopy() : new JsonArray());
        row.addProperty("event_id", eventId);
        row.addProperty("organiser_id", Replies.str(event.getAsJsonObject("state"), "organiser_id"));
        row.addProperty("is_deactive", 0);
        row.addProperty("isFav", favourites.contains(Replies.str(person, "_id")) ? "YES" : "NO");
        return row;
    }

    /** The ids of the attendees the user bookmarked, as bookmark_list tells them. */
    private Set<String> favourites(JsonObject body, JsonObject me) {
        Set<String> ids = new LinkedHashSet<>();
        Function<JsonObject, JsonObject> bookmarkList = requests.get("bookmark_list");
        if (me == null || bookmarkList == null) {
            return ids;
        }
        JsonObject reply = bookmarkList.apply(body);
        JsonObject marked = reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
        if (marked != null && marked.has("attendees")) {
            for (JsonElement person : marked.getAsJsonArray("attendees")) {
                ids.add(Replies.str(person.getAsJsonObject(), "_id"));
            }
        }
        return ids;
    }

    private static boolean flag(String[] flags, int index) {
        return flags.length > index && flags[index].trim().equals("1");
    }

    /** No text, or the text within one of the keys' values, case ignored. */
    private static boolean contains(JsonObject person, String text, String... keys) {
        if (text.isEmpty()) {
            return true;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String key : keys) {
            if (Replies.str(person, key).toLowerCase(Locale.ROOT).contains(lower)) {
                return true;
            }
        }
        return false;
    }

    /** Each asked profile field holds one of the asked values (the field's values are in profile_values). */
    private static boolean matchesFields(JsonObject person, JsonObject fields) {
        JsonObject values = person.has("profile_values") ? person.getAsJsonObject("profile_values") : new JsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            Set<String> asked = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            if (field.getValue().isJsonArray()) {
                for (JsonElement value : field.getValue().getAsJsonArray()) {
                    asked.add(value.getAsString().trim());
                }
            }
            String value = Replies.str(values, field.getKey());
            if (!asked.isEmpty() && asked.stream().noneMatch(a -> value.toLowerCase(Locale.ROOT).contains(a.toLowerCase(Locale.ROOT)))) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ filter choices and tags

    /**
     * attendee_filter_list: the choices of one attendee filter (type "industry", "designation",
     * "organisation" or "interest"): the values the event's attendees (of the member group
     * sidebar_id, if given) hold, in order, numbered from 1.
     */
    private JsonObject filterChoices(JsonObject body) {
        String eventId = Replies.str(body, "event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String type = Replies.str(body, "type");
        String group = Replies.str(body, "sidebar_id");
        JsonArray list = new JsonArray();
        int id = 0;
        for (String name : choices(event, type, group)) {
            JsonObject choice = new JsonObject();
            choice.addProperty("id", ++id);
            choice.addProperty("name", name);
            choice.addProperty("type", type);
            choice.addProperty("event_id", eventId);
            choice.addProperty("organiser_id", Replies.str(event.getAsJsonObject("state"), "organiser_id"));
            list.add(choice);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.addProperty("total_pages", 1);
        return Replies.ok("Filter choices", reply);
    }

    /** The distinct values of a filter's attendee key, sorted (the choice ids are their places + 1). */
    private List<String> choices(JsonObject event, String type, String group) {
        Set<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject person : attendees(event)) {
            if (!group.isEmpty() && !strings(person, "groups").contains(group)) {
                continue;
            }
            switch (type) {
                case "interest":
                    values.addAll(strings(person, "intrests"));
                    break;
                case "organisation":
                    values.add(Replies.str(person, "organisation_name"));
                    break;
                default:
                    values.add(Replies.str(person, type));
            }
        }
        values.remove("");
        return new ArrayList<>(values);
    }

    /** The names of the choices whose ids the JSON array text holds; null (no filter) for no text. */
    private Set<String> choiceNames(JsonObject event, String type, String ids) {
        if (ids.isEmpty()) {
            return null;
        }
        List<String> all = choices(event, type, "");
        Set<String> names = new LinkedHashSet<>();
        try {
            for (JsonElement id : new JsonParser().parse(ids).getAsJsonArray()) {
                int place = (int) number(id.getAsString()) - 1;
                if (place >= 0 && place < all.size()) {
                    names.add(all.get(place));
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return names.isEmpty() ? null : names;
    }

    /** custom_tag_list: the event's custom tags of a section type (all for none), searched by input. */
    private JsonObject customTags(JsonObject body) {
        String eventId = Replies.str(body, "event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String type = Replies.str(body, "type");
        String input = Replies.str(body, "input").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        JsonArray tags = event.getAsJsonArray("custom_tags");
        if (tags != null) {
            for (JsonElement element : tags) {
                JsonObject tag = element.getAsJsonObject();
                if ((type.isEmpty() || type.equalsIgnoreCase(Replies.str(tag, "type")))
                        && Replies.str(tag, "name").toLowerCase(Locale.ROOT).contains(input)) {
                    found.add(tag);
                }
            }
        }
        int page = (int) Math.max(0, number(Replies.str(body, "current_page")));
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
            JsonObject tag = found.get(i).deepCopy();
            tag.addProperty("event_id", eventId);
            tag.addProperty("organiser_id", Replies.str(event.getAsJsonObject("state"), "organiser_id"));
            list.add(tag);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.addProperty("total_pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return Replies.ok("Tags", reply);
    }

    // ------------------------------------------------------------------ profile

    /**
     * view_profile_v2: the attendee target of the event as a profile: names, picture, contact,
     * about, looking for / offering, industry, interests, social links, activity, post count, the
     * asking user's bookmark, and the event's profile fields with the person's values.
     */
    private JsonObject viewProfile(JsonObject body) {
        String eventId = Replies.str(body, "event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        JsonObject person = attendee(event, Replies.str(body, "target"));
        if (person == null) {
            return Replies.status("404", "User not found");
        }
        JsonObject me = accounts.userForToken(Replies.str(body, "access_token"));
        String id = Replies.str(person, "_id");
        JsonObject profile = row(person, eventId, event, favourites(body, me));
        for (String key : PROFILE_KEYS) {
            if (person.has(key)) {
                profile.add(key, person.get(key).deepCopy());
            }
        }
        profile.addProperty("feedCount", String.valueOf(feedCount(body, id)));

        JsonObject values = person.has("profile_values") ? person.getAsJsonObject("profile_values") : new JsonObject();
        JsonArray fields = new JsonArray();
        JsonArray definitions = event.getAsJsonArray("user_profile_fields");
        if (definitions != null) {
            for (JsonElement element : definitions) {
                JsonObject field = element.getAsJsonObject().deepCopy();
                field.addProperty("fieldValue", Replies.str(values, Replies.str(field, "_id")));
                fields.add(field);
            }
        }
        profile.add("userProfileFields", fields);
        return Replies.ok("Profile", profile);
    }

    /**
     * user_interaction: records that the logged-in user viewed target's profile, and answers
     * target's post count, the people recommended to the user (attendees sharing an industry or an
     * interest with them, most shared first) and the connections the two share.
     */
    private JsonObject userInteraction(JsonObject body) {
        JsonObject me = accounts.userForToken(Replies.str(body, "access_token"));
        if (me == null) {
            return Replies.status("401", "Please log in first");
        }
        String eventId = Replies.str(body, "event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String myId = Replies.str(me, "_id");
        String target = Replies.str(body, "target");
        if (!target.isEmpty() && !target.equals(myId)) {
            visits.computeIfAbsent(eventId + "|" + target, key -> new LinkedHashSet<>()).add(myId);
        }
        Set<String> favourites = favourites(body, me);
        JsonObject mine = attendee(event, myId);
        Set<String> myInterests = strings(mine, "intrests");
        String myIndustry = mine == null ? "" : Replies.str(mine, "industry");

        List<JsonObject> recommended = new ArrayList<>();
        Map<String, Integer> shared = new HashMap<>();
        for (JsonObject person : attendees(event)) {
            String id = Replies.str(person, "_id");
            if (id.equals(myId) || id.equals(target)) {
                continue;
            }
            Set<String> common = strings(person, "intrests");
            common.retainAll(myInterests);
            int score = common.size() + (!myIndustry.isEmpty() && myIndustry.equalsIgnoreCase(Replies.str(person, "industry")) ? 1 : 0);
            if (score > 0) {
                shared.put(id, score);
                recommended.add(person);
            }
        }
        recommended.sort(Comparator.comparing(person -> -shared.get(Replies.str(person, "_id"))));
        JsonArray recommendedRows = new JsonArray();
        for (JsonObject person : recommended) {
            recommendedRows.add(row(person, eventId, event, favourites));
        }

        Set<String> common = strings(mine, "connections");
        common.retainAll(strings(attendee(event, target), "connections"));
        JsonArray mutual = new JsonArray();
        for (String id : common) {
            JsonObject person = attendee(event, id);
            if (person != null) {
                mutual.add(row(person, eventId, event, favourites));
            }
        }

        JsonObject reply = new JsonObject();
        reply.addProperty("feedCount", String.valueOf(feedCount(body, target)));
        reply.add("recomended_list", recommendedRows);
        reply.add("mutual", mutual);
        return Replies.ok("User interaction", reply);
    }

    /** How many posts the person made on the event's feed, counted through my_feeds' pages. */
    private int feedCount(JsonObject body, String personId) {
        Function<JsonObject, JsonObject> myFeeds = requests.get("my_feeds");
        if (myFeeds == null || accounts.userForToken(Replies.str(body, "access_token")) == null) {
            return 0;
        }
        int count = 0;
        for (int page = 0; page < 100; page++) {
            JsonObject ask = body.deepCopy();
            ask.addProperty("target", personId);
            ask.addProperty("current_page", String.valueOf(page));
            JsonObject reply = myFeeds.apply(ask);
            JsonObject data = reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
            JsonArray feeds = data == null || !data.has("feeds") ? null : data.getAsJsonArray("feeds");
            if (feeds == null || feeds.size() == 0) {
                break;
            }
            count += feeds.size();
        }
        return count;
    }

    // ------------------------------------------------------------------ the sample data

    /** The event's active attendees, each with the details of its account laid under it. */
    private List<JsonObject> attendees(JsonObject event) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray attendees = event.getAsJsonArray("attendees");
        if (attendees != null) {
            for (JsonElement element : attendees) {
                JsonObject person = element.getAsJsonObject();
                if (number(Replies.str(person, "is_deactive")) == 0) {
                    list.add(withAccount(person));
                }
            }
        }
        return list;
    }

    private JsonObject attendee(JsonObject event, String id) {
        for (JsonObject person : attendees(event)) {
            if (!id.isEmpty() && id.equals(Replies.str(person, "_id"))) {
                return person;
            }
        }
        return null;
    }

    private JsonObject withAccount(JsonObject person) {
        JsonObject copy = person.deepCopy();
        JsonObject user = user(Replies.str(person, "_id"));
        if (user != null) {
            for (String key : PROFILE_KEYS) {
                if (!copy.has(key) && user.has(key)) {
                    copy.add(key, user.get(key).deepCopy());
                }
            }
        }
        return copy;
    }

    /** The account of the sample file with the id, or null. */
    private JsonObject user(String id) {
        for (JsonElement element : data.users()) {
            if (id.equals(Replies.str(element.getAsJsonObject(), "_id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The strings of an array key (empty for none). */
    private static Set<String> strings(JsonObject object, String key) {
        Set<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        if (object != null && object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement value : object.getAsJsonArray(key)) {
                values.add(value.getAsString());
            }
        }
        return values;
    }

    private static boolean disjoint(Set<String> a, Set<String> b) {
        for (String value : a) {
            if (b.contains(value)) {
                return false;
            }
        }
        return true;
    }

    private static long number(String value) {
        try {
            return value.isEmpty() ? 0 : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
