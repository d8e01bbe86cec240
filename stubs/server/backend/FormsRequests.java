// Stands in for the organiser's backend, which can't be had here: the forms' requests. The
// event's profile fields (sample_event.json "user_profile_fields") with the user's answers, kept
// on the user's record in Accounts and shown on the user's attendee entry ("my_profile",
// "update_profile"); the RSVP form's answers ("save_rsvp_form"); the attendee's stay and travel
// ("stay_travel": contact, liaison officers, hotel stays, vehicles, each for the users it lists)
// and the arrival and departure legs, which "save_stay_travel" adds to or changes
// ("my_stay_travel").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

final class FormsRequests {

    /**
     * The default profile fields (defaultFieldId) and the user record's keys that hold them: 1 first
     * name, 2 last name, 3 email, 4 phone (its code in "phone_code"), 5 gender, 6 about, 7
     * designation, 8 organisation, 9 country, 10 state, 11 city.
     */
    static final String[][] DEFAULT_FIELDS = {{"1", "firstName"}, {"2", "lastName"}, {"3", "email"}, {"4", "phone"},
            {"5", "gender"}, {"6", "about"}, {"7", "designation"}, {"8", "organisation_name"}, {"9", "country"},
            {"10", "state"}, {"11", "city"}};

    private final SampleData data;
    private final Accounts accounts;
    /** The arrival and departure legs by event id, then by leg id. */
    private final Map<String, Map<String, JsonObject>> legs = new HashMap<>();
    /** The RSVP answers by event id, then by user id. */
    private final Map<String, Map<String, JsonObject>> rsvps = new HashMap<>();
    private int lastLegId;

    FormsRequests(SampleData data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("my_profile", this::myProfile);
        requests.put("update_profile", this::updateProfile);
        requests.put("save_rsvp_form", this::saveRsvpForm);
        requests.put("my_stay_travel", this::myStayTravel);
        requests.put("save_stay_travel", this::saveStayTravel);
    }

    /** The event's profile fields holding the user's answers, as the app's UserProfileField reads them. */
    static JsonArray profileFields(JsonObject event, JsonObject user) {
        JsonArray fields = new JsonArray();
        JsonArray definitions = event.getAsJsonArray("user_profile_fields");
        if (definitions == null) {
            return fields;
        }
        String eventId = Replies.str(event.getAsJsonObject("state"), "event_id");
        JsonObject answers = answers(user, eventId);
        JsonObject shown = attendeeValues(event, Replies.str(user, "_id"));
        for (JsonElement element : definitions) {
            JsonObject field = element.getAsJsonObject().deepCopy();
            if (!field.has("properties")) {
                field.add("properties", new JsonObject());
            }
            String id = Replies.str(field, "_id");
            String userKey = userKey(Replies.str(field, "defaultFieldId"));
            if (userKey != null) {
                field.addProperty("fieldValue", Replies.str(user, userKey));
                if (userKey.equals("phone")) {
                    field.addProperty("phone_code", Replies.str(user, "phone_code"));
                }
            } else if ("5".equals(Replies.str(field, "fieldTypeId"))) {
                JsonElement value = answers.getAsJsonObject("values").get(id);
                field.add("fieldValueArray", value != null && value.isJsonArray() ? value.deepCopy() : new JsonArray());
            } else if ("8".equals(Replies.str(field, "fieldTypeId"))) {
                field.add("groupValueArray", groupValues(field, answers.getAsJsonObject("groups").getAsJsonArray(id)));
            } else {
                JsonElement value = answers.getAsJsonObject("values").get(id);
                field.addProperty("fieldValue", value != null && value.isJsonPrimitive() ? value.getAsString() : Replies.str(shown, id));
            }
            fields.add(field);
        }
        return fields;
    }

    /** The answers shown on the user's attendee entry ("profile_values"), before any were edited here. */
    private static JsonObject attendeeValues(JsonObject event, String userId) {
        JsonArray attendees = event.getAsJsonArray("attendees");
        for (int i = 0; attendees != null && i < attendees.size(); i++) {
            JsonObject person = attendees.get(i).getAsJsonObject();
            if (Replies.str(person, "_id").equals(userId) && person.has("profile_values")) {
                return person.getAsJsonObject("profile_values");
            }
        }
        return new JsonObject();
    }

    /** A team field's saved inputs with each input's name, type and flags from the field's groupOptions. */
    private static JsonArray groupValues(JsonObject field, JsonArray saved) {
        JsonArray values = new JsonArray();
        if (saved == null) {
            return values;
        }
        for (JsonElement element : saved) {
            JsonObject value = element.getAsJsonObject().deepCopy();
            JsonArray options = field.getAsJsonArray("groupOptions");
            for (int i = 0; options != null && i < options.size(); i++) {
                JsonObject option = options.get(i).getAsJsonObject();
                if (Replies.str(option, "id").equals(Replies.str(value, "id"))) {
                    for (String key : new String[]{"fieldName", "fieldType", "isRequired", "isDisabledField"}) {
                        value.addProperty(key, Replies.str(option, key));
                    }
                }
            }
            values.add(value);
        }
        return values;
    }

    private static String userKey(String defaultFieldId) {
        for (String[] field : DEFAULT_FIELDS) {
            if (field[0].equals(defaultFieldId)) {
                return field[1];
            }
        }
        return null;
    }

    /** The user's answers to an event's custom fields: {"values": {id: value}, "groups": {id: [...]}}. */
    private static JsonObject answers(JsonObject user, String eventId) {
        JsonObject profiles = user.getAsJsonObject("event_profiles");
        if (profiles == null) {
            profiles = new JsonObject();
            user.add("event_profiles", profiles);
        }
        JsonObject answers = profiles.getAsJsonObject(eventId);
        if (answers == null) {
            answers = new JsonObject();
            answers.add("values", new JsonObject());
            answers.add("groups", new JsonObject());
            profiles.add(eventId, answers);
        }
        return answers;
    }

    /** my_profile: the user (without the password) and the event's profile fields with the answers. */
    private JsonObject myProfile(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in again");
        }
        JsonObject event = data.event(Replies.str(body, "event_id"));
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        return Replies.ok("Profile", profile(event, user));
    }

    private static JsonObject profile(JsonObject event, JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        profile.remove("event_profiles");
        profile.add("userProfileFields", profileFields(event, user));
        return profile;
    }

    /**
     * update_profile: the answers by field id ("userProfileFields"; a list for a multiple-choice
     * field), a team field's inputs ("groupValueArray": id, fieldValue, team), the phone's code; a
     * required field (but a team field) sent empty is refused. Default fields go to the user's record.
     */
    private JsonObject updateProfile(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in again");
        }
        JsonObject event = data.event(Replies.str(body, "event_id"));
        if (event == null || event.getAsJsonArray("user_profile_fields") == null) {
            return Replies.status("404", "Event not found");
        }
        JsonObject sent = body.has("userProfileFields") && body.get("userProfileFields").isJsonObject()
                ? body.getAsJsonObject("userProfileFields") : new JsonObject();
        JsonObject groups = body.has("groupValueArray") && body.get("groupValueArray").isJsonObject()
                ? body.getAsJsonObject("groupValueArray") : new JsonObject();
        for (JsonElement element : event.getAsJsonArray("user_profile_fields")) {
            JsonObject field = element.getAsJsonObject();
            JsonElement value = sent.get(Replies.str(field, "_id"));
            boolean empty = value == null || value.isJsonNull() || (value.isJsonArray() ? value.getAsJsonArray().size() == 0
                    : value.isJsonPrimitive() && value.getAsString().trim().isEmpty());
            if (sent.has(Replies.str(field, "_id")) && empty && "YES".equalsIgnoreCase(Replies.str(field, "isRequired"))
                    && !"8".equals(Replies.str(field, "fieldTypeId"))) {
                return Replies.status("400", Replies.str(field, "fieldName") + " is required");
            }
        }
        JsonObject answers = answers(user, Replies.str(body, "event_id"));
        for (JsonElement element : event.getAsJsonArray("user_profile_fields")) {
            JsonObject field = element.getAsJsonObject();
            String id = Replies.str(field, "_id");
            String userKey = userKey(Replies.str(field, "defaultFieldId"));
            if (groups.has(id) && groups.get(id).isJsonArray()) {
                answers.getAsJsonObject("groups").add(id, groups.get(id).deepCopy());
            }
            if (!sent.has(id)) {
                continue;
            }
            JsonElement value = sent.get(id);
            if (userKey != null) {
                user.addProperty(userKey, value.isJsonPrimitive() ? value.getAsString().trim() : "");
                if (userKey.equals("phone") && body.has("phone_code")) {
                    user.addProperty("phone_code", Replies.str(body, "phone_code"));
                }
            } else {
                answers.getAsJsonObject("values").add(id, value.deepCopy());
            }
        }
        showOnAttendee(event, user, answers);
        return Replies.ok("Profile updated", profile(event, user));
    }

    /**
     * The user's entry among the event's attendees takes the new details and answers (as text in
     * "profile_values", a list joined with ", "), so that the attendee list and profiles show them.
     */
    private static void showOnAttendee(JsonObject event, JsonObject user, JsonObject answers) {
        JsonArray attendees = event.getAsJsonArray("attendees");
        for (int i = 0; attendees != null && i < attendees.size(); i++) {
            JsonObject person = attendees.get(i).getAsJsonObject();
            if (!Replies.str(person, "_id").equals(Replies.str(user, "_id"))) {
                continue;
            }
            for (String[] field : DEFAULT_FIELDS) {
                if (user.has(field[1]) && !field[1].equals("email") && !field[1].equals("phone")) {
                    person.add(field[1], user.get(field[1]).deepCopy());
                }
            }
            JsonObject values = person.has("profile_values") ? person.getAsJsonObject("profile_values") : new JsonObject();
            for (Map.Entry<String, JsonElement> entry : answers.getAsJsonObject("values").entrySet()) {
                if (entry.getValue().isJsonArray()) {
                    java.util.List<String> texts = new java.util.ArrayList<>();
                    entry.getValue().getAsJsonArray().forEach(text -> texts.add(text.getAsString()));
                    values.addProperty(entry.getKey(), String.join(", ", texts));
                } else if (entry.getValue().isJsonPrimitive()) {
                    values.addProperty(entry.getKey(), entry.getValue().getAsString());
                }
            }
            person.add("profile_values", values);
        }
    }

    /** save_rsvp_form: the user's answers to the event's RSVP form (formId), replacing earlier ones. */
    private JsonObject saveRsvpForm(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in again");
        }
        if (!body.has("form_answers") || !body.get("form_answers").isJsonObject()) {
            return Replies.status("400", "No answers were sent");
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("formId", Replies.str(body, "formId"));
        saved.add("answers", body.getAsJsonObject("form_answers").deepCopy());
        rsvps.computeIfAbsent(Replies.str(body, "event_id"), key -> new LinkedHashMap<>()).put(Replies.str(user, "_id"), saved);
        return Replies.ok("Thank you, your answers have been sent", saved);
    }

    /** The attendee of the request: the logged-in user, or the attendee_id sent. */
    private String attendeeOf(JsonObject body) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        return user != null ? Replies.str(user, "_id") : Replies.str(body, "attendee_id");
    }

    /** The event's legs, seeded from "stay_travel"."legs" the first time. */
    private Map<String, JsonObject> legsOf(String eventId, JsonObject stayTravel) {
        return legs.computeIfAbsent(eventId, key -> {
            Map<String, JsonObject> seeded = new LinkedHashMap<>();
            JsonArray seed = stayTravel.getAsJsonArray("legs");
            for (int i = 0; seed != null && i < seed.size(); i++) {
                JsonObject leg = seed.get(i).getAsJsonObject().deepCopy();
                seeded.put(Replies.str(leg, "_id"), leg);
            }
            return seeded;
        });
    }

    /**
     * my_stay_travel: the travel desk's email and phone, and the liaison officers, hotel stays and
     * vehicles that list the attendee, the attendee's arrival and departure legs, and the users
     * those entries name (user_mapper).
     */
    private JsonObject myStayTravel(JsonObject body) {
        String eventId = Replies.str(body, "event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String attendee = attendeeOf(body);
        if (attendee.isEmpty()) {
            return Replies.status("401", "Please log in again");
        }
        JsonObject stayTravel = event.has("stay_travel") ? event.getAsJsonObject("stay_travel") : new JsonObject();
        JsonObject reply = new JsonObject();
        JsonObject contact = stayTravel.has("contact") ? stayTravel.getAsJsonObject("contact") : new JsonObject();
        reply.addProperty("email", Replies.str(contact, "email"));
        reply.addProperty("phone_code", Replies.str(contact, "phone_code"));
        reply.addProperty("phone", Replies.str(contact, "phone"));
        Map<String, Boolean> named = new LinkedHashMap<>();
        for (String list : new String[]{"liaison_details", "accomdation_list", "vehcile_list"}) {
            JsonArray mine = new JsonArray();
            JsonArray all = stayTravel.getAsJsonArray(list);
            for (int i = 0; all != null && i < all.size(); i++) {
                JsonObject entry = all.get(i).getAsJsonObject();
                JsonArray users = entry.getAsJsonArray("userIds");
                if (users != null && users.contains(new com.google.gson.JsonPrimitive(attendee))) {
                    mine.add(entry.deepCopy());
                    users.forEach(id -> named.put(id.getAsString(), true));
                }
            }
            reply.add(list, mine);
        }
        JsonArray arrivals = new JsonArray();
        JsonArray departures = new JsonArray();
        for (JsonObject leg : legsOf(eventId, stayTravel).values()) {
            if (attendee.equals(Replies.str(leg, "user_id"))) {
                ("ARRIVAL".equalsIgnoreCase(Replies.str(leg, "transport_status")) ? arrivals : departures).add(leg.deepCopy());
            }
        }
        reply.add("arrival_details", arrivals);
        reply.add("departure_details", departures);
        JsonArray mapper = new JsonArray();
        JsonArray attendees = event.getAsJsonArray("attendees");
        for (int i = 0; attendees != null && i < attendees.size(); i++) {
            JsonObject person = attendees.get(i).getAsJsonObject();
            if (named.containsKey(Replies.str(person, "_id"))) {
                JsonObject user = new JsonObject();
                user.addProperty("_id", Replies.str(person, "_id"));
                user.addProperty("firstName", Replies.str(person, "firstName"));
                user.addProperty("lastName", Replies.str(person, "lastName"));
                mapper.add(user);
            }
        }
        reply.add("user_mapper", mapper);
        return Replies.ok("Stay and travel", reply);
    }

    /**
     * save_stay_travel: an arrival or departure leg (transport_status ARRIVAL or DEPARTURE): mode,
     * PNR, station or airport, city, time (epoch milliseconds) and note; a new one unless
     * user_transport_id names one of the attendee's legs. The reply gives the leg's id.
     */
    private JsonObject saveStayTravel(JsonObject body) {
        String eventId = Replies.str(body, "event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        String attendee = attendeeOf(body);
        if (attendee.isEmpty()) {
            return Replies.status("401", "Please log in again");
        }
        String status = Replies.str(body, "transport_status").toUpperCase();
        if (!status.equals("ARRIVAL") && !status.equals("DEPARTURE")) {
            return Replies.status("400", "transport_status must be ARRIVAL or DEPARTURE");
        }
        String time = Replies.str(body, "time_milli");
        if (!time.matches("-?\\d+")) {
            return Replies.status("400", "time_milli must be a time in milliseconds");
        }
        JsonObject stayTravel = event.has("stay_travel") ? event.getAsJsonObject("stay_travel") : new JsonObject();
        Map<String, JsonObject> eventLegs = legsOf(eventId, stayTravel);
        JsonObject leg = eventLegs.get(Replies.str(body, "user_transport_id"));
        if (leg == null || !attendee.equals(Replies.str(leg, "user_id"))) {
            leg = new JsonObject();
            leg.addProperty("_id", "t" + eventId + "-" + (++lastLegId));
            leg.addProperty("user_id", attendee);
            eventLegs.put(Replies.str(leg, "_id"), leg);
        }
        leg.addProperty("transport_status", status);
        leg.addProperty("transport_mode", Replies.str(body, "transport_mode"));
        leg.addProperty("pnr_number", Replies.str(body, "pnr_number"));
        leg.addProperty("location", Replies.str(body, "location"));
        leg.addProperty("city", Replies.str(body, "city"));
        leg.addProperty("time_milli", time);
        leg.addProperty("note", Replies.str(body, "note"));
        JsonObject reply = new JsonObject();
        reply.addProperty("user_transport_id", Replies.str(leg, "_id"));
        return Replies.ok("Travel details saved", reply);
    }
}
