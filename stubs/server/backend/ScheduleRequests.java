// Stands in for the organiser's backend, which can't be had here: the agenda and its sessions
// (list, detail, my sessions, sessions taking questions), registration, reminders, a session's
// questions (with their socket event), notes and view/download counts, answered from
// sample_event.json and in-memory stores that the write requests change.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;

final class ScheduleRequests {

    /** Items per page of the paged lists (current_page counts from 0). */
    static final int PAGE_SIZE = 10;

    private final SampleData data;
    private final Accounts accounts;
    private final BackendServer server;
    private Map<String, Function<JsonObject, JsonObject>> requests;

    /** Registration status (PENDING, ACCEPTED) by user id, by "event|session id". */
    private final Map<String, Map<String, String>> registrations = new HashMap<>();
    /** Reminder duration ("5", "10", "15") by session id, by "user|event". */
    private final Map<String, Map<String, String>> reminders = new HashMap<>();
    /** The user's own session ratings by session id, by "user|event" (kept from user_rating). */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    /** Notes by "user|event", newest last. */
    private final Map<String, List<JsonObject>> notes = new HashMap<>();
    /** Questions by the session's _id (its feed id), newest last. */
    private final Map<String, List<JsonObject>> questions = new HashMap<>();
    /** View and download counts by "event|type|id|action". */
    private final Map<String, Integer> counts = new HashMap<>();
    private int lastId;

    ScheduleRequests(SampleData data, Accounts accounts, BackendServer server) {
        this.data = data;
        this.accounts = accounts;
        this.server = server;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        this.requests = requests;
        requests.put("agenda_list_v2", body -> withEvent(body, this::agendaList));
        requests.put("agenda_by_id", body -> withEvent(body, this::agendaById));
        requests.put("my_session", body -> withUser(body, this::mySessions));
        requests.put("q_a_session", body -> withEvent(body, this::questionSessions));
        requests.put("agenda_register", body -> withUser(body, this::registerForSession));
        requests.put("agenda_unregister", body -> withUser(body, this::unregister));
        requests.put("agenda_reminder", body -> withUser(body, this::reminder));
        requests.put("note_list_v2", body -> withUser(body, this::noteList));
        requests.put("add_note", body -> withUser(body, this::addNote));
        requests.put("edit_note", body -> withUser(body, this::editNote));
        requests.put("delete_note", body -> withUser(body, this::deleteNote));
        requests.put("paginate_comment", body -> withEvent(body, this::questionList));
        requests.put("create_commnent", body -> withEvent(body, this::askQuestion));
        requests.putIfAbsent("download_count", body -> withEvent(body, this::downloadCount));
        // user_rating is answered where the other ratings are; a session's rating is kept here too,
        // so the session shows it again
        Function<JsonObject, JsonObject> rating = requests.get("user_rating");
        requests.put("user_rating", body -> {
            JsonObject reply = rating == null ? Replies.status("404", "Unknown request: user_rating") : rating.apply(body);
            JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
            if (user != null && "200".equals(Replies.str(reply, "status"))
                    && "SCHEDULE".equalsIgnoreCase(Replies.str(body, "user_type"))) {
                ratingsOf(user, body).put(Replies.str(body, "user_type_id"), (int) number(body, "rating"));
            }
            return reply;
        });
    }

    private interface EventHandler {
        JsonObject handle(JsonObject body, JsonObject event, JsonObject user);
    }

    /** The handler with the body's event and the logged-in user (null for a guest). */
    private JsonObject withEvent(JsonObject body, EventHandler handler) {
        JsonObject event = data.event(Replies.str(body, "event_id", "main_event_id"));
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        return handler.handle(body, event, accounts.userForToken(Replies.str(body, "access_token")));
    }

    /** The handler for a logged-in user only. */
    private JsonObject withUser(JsonObject body, EventHandler handler) {
        return withEvent(body, (b, event, user) -> user == null
                ? Replies.status("401", "Please log in first") : handler.handle(b, event, user));
    }

    // ------------------------------------------------------------------ sessions

    /**
     * agenda_list_v2: every session of the event, grouped by track, as agenda_list [{track_name,
     * agenda: [...]}], and the event's days with sessions as selectableDates. With custom_tag
     * ("a,b"), only the sessions with one of those tags, and their days. The app keeps them and
     * shows the asked track_date's.
     */
    private JsonObject agendaList(JsonObject body, JsonObject event, JsonObject user) {
        Set<String> tags = new HashSet<>();
        for (String tag : Replies.str(body, "custom_tag").split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim().toLowerCase(Locale.ROOT));
            }
        }
        Set<String> marks = bookmarked(body, user);
        Map<String, JsonArray> tracks = new LinkedHashMap<>();
        Set<String> dates = new java.util.TreeSet<>();
        for (JsonObject item : sessions(event)) {
            if (!tags.isEmpty() && !hasTag(item, tags)) {
                continue;
            }
            JsonObject view = view(item, event, body, user, marks);
            tracks.computeIfAbsent(Replies.str(item, "track_name"), track -> new JsonArray()).add(view);
            dates.add(Replies.str(view, "agenda_date"));
        }
        JsonArray agendaList = new JsonArray();
        for (Map.Entry<String, JsonArray> track : tracks.entrySet()) {
            JsonObject list = new JsonObject();
            list.addProperty("event_id", Replies.str(event.getAsJsonObject("state"), "event_id"));
            list.addProperty("organiser_id", Replies.str(event.getAsJsonObject("state"), "organiser_id"));
            list.addProperty("agenda_track_id", track.getKey().toLowerCase(Locale.ROOT).replace(' ', '_'));
            list.addProperty("track_name", track.getKey());
            list.add("agenda", track.getValue());
            agendaList.add(list);
        }
        JsonArray selectable = new JsonArray();
        dates.forEach(selectable::add);
        JsonObject reply = new JsonObject();
        reply.add("agenda_list", agendaList);
        reply.add("selectableDates", selectable);
        return Replies.ok("Agenda", reply);
    }

    /** agenda_by_id: the session (by its id or _id) as a one-item agenda list. */
    private JsonObject agendaById(JsonObject body, JsonObject event, JsonObject user) {
        JsonObject item = session(event, Replies.str(body, "agenda_id"));
        if (item == null) {
            return Replies.status("404", "Session not found");
        }
        JsonArray agenda = new JsonArray();
        agenda.add(view(item, event, body, user, bookmarked(body, user)));
        JsonObject reply = new JsonObject();
        reply.add("agenda", agenda);
        return Replies.ok("Session", reply);
    }

    /** my_session: the sessions the user registered for with the status (ACCEPTED, PENDING, REJECTED). */
    private JsonObject mySessions(JsonObject body, JsonObject event, JsonObject user) {
        String status = Replies.str(body, "status");
        Set<String> marks = bookmarked(body, user);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : sessions(event)) {
            String mine = registrationOf(event, item, user);
            if (mine != null && mine.equalsIgnoreCase(status)) {
                found.add(view(item, event, body, user, marks));
            }
        }
        return Replies.ok("My sessions", page(found, body, "agenda"));
    }

    /**
     * q_a_session: the sessions taking questions (isShowQuestion "1") that have not ended at
     * agenda_time, soonest first, by page.
     */
    private JsonObject questionSessions(JsonObject body, JsonObject event, JsonObject user) {
        long time = number(body, "agenda_time");
        Set<String> marks = bookmarked(body, user);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : sessions(event)) {
            if ("1".equals(Replies.str(item, "isShowQuestion")) && number(item, "end_time_milli") > time) {
                found.add(view(item, event, body, user, marks));
            }
        }
        return Replies.ok("Live sessions", page(found, body, "agenda"));
    }

    // ------------------------------------------------------------------ registration

    /**
     * agenda_register: while the session's registration is open, the user registers: PENDING for a
     * waitlist session (or a full one that waitlists after its limit), ACCEPTED while seats are left.
     * The reply's data.status is the registration's status.
     */
    private JsonObject registerForSession(JsonObject body, JsonObject event, JsonObject user) {
        JsonObject item = session(event, Replies.str(body, "agenda_id"));
        if (item == null) {
            return Replies.status("404", "Session not found");
        }
        if (!"1".equals(Replies.str(item, "is_attendee_registration"))) {
            return Replies.status("400", "This session takes no registration");
        }
        long now = System.currentTimeMillis();
        if (now < number(item, "registration_start_time_milli") || now >= number(item, "registration_end_time_milli")) {
            return Replies.status("400", "Registration is closed");
        }
        Map<String, String> users = registrations.computeIfAbsent(key(event, item), k -> new LinkedHashMap<>());
        String userId = Replies.str(user, "_id");
        String status = users.get(userId);
        if (status == null) {
            if ("1".equals(Replies.str(item, "is_waitlist_registration"))) {
                status = "PENDING";
            } else if (Replies.str(item, "registration_limit").isEmpty() || seatsLeft(event, item) > 0) {
                status = "ACCEPTED";
            } else if ("1".equals(Replies.str(item, "is_waitlist_after_limit"))) {
                status = "PENDING";
            } else {
                return Replies.status("400", "No seats left");
            }
            users.put(userId, status);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return Replies.ok(status.equals("ACCEPTED") ? "Your registration is confirmed" : "Your registration is pending", reply);
    }

    /** agenda_unregister: the user's registration is cancelled and its seat given back. */
    private JsonObject unregister(JsonObject body, JsonObject event, JsonObject user) {
        JsonObject item = session(event, Replies.str(body, "agenda_id"));
        if (item == null) {
            return Replies.status("404", "Session not found");
        }
        Map<String, String> users = registrations.get(key(event, item));
        if (users == null || users.remove(Replies.str(user, "_id")) == null) {
            return Replies.status("400", "You are not registered for this session");
        }
        return Replies.ok("Your registration is cancelled", new JsonObject());
    }

    /** agenda_reminder: duration "5", "10" or "15" sets the session's reminder, "NO" clears it. */
    private JsonObject reminder(JsonObject body, JsonObject event, JsonObject user) {
        JsonObject item = session(event, Replies.str(body, "agenda_id"));
        if (item == null) {
            return Replies.status("404", "Session not found");
        }
        String duration = Replies.str(body, "duration");
        Map<String, String> mine = reminders.computeIfAbsent(userKey(user, body), k -> new HashMap<>());
        boolean on = duration.equals("5") || duration.equals("10") || duration.equals("15");
        if (on) {
            mine.put(Replies.str(item, "id"), duration);
        } else {
            mine.remove(Replies.str(item, "id"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("reminder", on ? "YES" : "NO");
        reply.addProperty("duration", on ? duration : "NO");
        return Replies.ok(on ? "Reminder set" : "Reminder removed", reply);
    }

    // ------------------------------------------------------------------ notes

    /** note_list_v2: the user's notes in the event, newest first, by page (as notes_list). */
    private JsonObject noteList(JsonObject body, JsonObject event, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>(notes.getOrDefault(userKey(user, body), new ArrayList<>()));
        java.util.Collections.reverse(mine);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject note : mine) {
            views.add(noteView(note, event, body, user));
        }
        return Replies.ok("Notes", page(views, body, "notes_list"));
    }

    /**
     * add_note: a note (note) about the item noted_id of note_type (AGENDA, SPEAKER; an ATTENDEE's
     * comes as target), or a personal one (PERSONAL, no noted_id). The reply carries the note (as a
     * one-note notes_list).
     */
    private JsonObject addNote(JsonObject body, JsonObject event, JsonObject user) {
        String text = Replies.str(body, "note");
        String type = Replies.str(body, "note_type").toUpperCase(Locale.ROOT);
        if (text.isEmpty()) {
            return Replies.status("400", "The note is empty");
        }
        JsonObject note = new JsonObject();
        note.addProperty("_id", "n" + (++lastId));
        note.addProperty("note_type", type.isEmpty() ? "PERSONAL" : type);
        note.addProperty("noted_id", Replies.str(body, "noted_id", "target"));
        note.addProperty("notes", text);
        note.addProperty("localCreatedAt", String.valueOf(System.currentTimeMillis()));
        notes.computeIfAbsent(userKey(user, body), k -> new ArrayList<>()).add(note);
        return Replies.ok("Note saved", oneNote(noteView(note, event, body, user)));
    }

    /** edit_note: the user's note id gets the text note. */
    private JsonObject editNote(JsonObject body, JsonObject event, JsonObject user) {
        JsonObject note = note(user, body);
        if (note == null) {
            return Replies.status("404", "Note not found");
        }
        if (Replies.str(body, "note").isEmpty()) {
            return Replies.status("400", "The note is empty");
        }
        note.addProperty("notes", Replies.str(body, "note"));
        return Replies.ok("Note updated", oneNote(noteView(note, event, body, user)));
    }

    /** delete_note: the user's note id is deleted. */
    private JsonObject deleteNote(JsonObject body, JsonObject event, JsonObject user) {
        JsonObject note = note(user, body);
        if (note == null) {
            return Replies.status("404", "Note not found");
        }
        notes.get(userKey(user, body)).remove(note);
        return Replies.ok("Note deleted", new JsonObject());
    }

    private static JsonObject oneNote(JsonObject note) {
        JsonArray list = new JsonArray();
        list.add(note);
        JsonObject reply = new JsonObject();
        reply.add("notes_list", list);
        return reply;
    }

    private JsonObject note(JsonObject user, JsonObject body) {
        for (JsonObject note : notes.getOrDefault(userKey(user, body), new ArrayList<>())) {
            if (Replies.str(note, "_id").equals(Replies.str(body, "id"))) {
                return note;
            }
        }
        return null;
    }

    /** The note as the app reads it, with the session, speaker or person it is about. */
    private JsonObject noteView(JsonObject note, JsonObject event, JsonObject body, JsonObject user) {
        JsonObject view = note.deepCopy();
        JsonObject state = event.getAsJsonObject("state");
        view.addProperty("event_id", Replies.str(state, "event_id"));
        view.addProperty("organiser_id", Replies.str(state, "organiser_id"));
        view.addProperty("user", Replies.str(user, "_id"));
        view.addProperty("isDeactive", 0);
        String type = Replies.str(note, "note_type");
        String notedId = Replies.str(note, "noted_id");
        if (type.equals("AGENDA")) {
            JsonObject item = session(event, notedId);
            if (item != null) {
                view.add("agenda", view(item, event, body, user, bookmarked(body, user)));
            }
        } else if (type.equals("SPEAKER")) {
            JsonObject speaker = find(event.getAsJsonArray("speakers"), "id", notedId);
            if (speaker != null) {
                view.add("speaker", SampleData.localize(speaker, language(event, body)));
            }
        } else if (type.equals("ATTENDEE")) {
            JsonObject person = find(event.getAsJsonArray("attendees"), "_id", notedId);
            if (person != null) {
                JsonObject target = new JsonObject();
                target.addProperty("_id", notedId);
                target.addProperty("firstName", Replies.str(person, "firstName"));
                target.addProperty("lastName", Replies.str(person, "lastName"));
                target.addProperty("designation", Replies.str(person, "designation"));
                target.addProperty("organisationName", Replies.str(person, "organisation_name"));
                if (person.has("profilePictures")) {
                    target.add("profilePictures", person.get("profilePictures"));
                }
                view.add("target", target);
            }
        }
        return view;
    }

    // ------------------------------------------------------------------ questions

    /**
     * paginate_comment: the questions of the session whose _id is feedId, newest first (or most
     * liked first, sort "2"), by page, with the user's role.
     */
    private JsonObject questionList(JsonObject body, JsonObject event, JsonObject user) {
        List<JsonObject> list = new ArrayList<>(questions.getOrDefault(Replies.str(body, "feedId"), new ArrayList<>()));
        java.util.Collections.reverse(list);
        if ("2".equals(Replies.str(body, "sort"))) {
            list.sort(Comparator.comparingLong(question -> -number(question, "likes")));
        }
        JsonObject reply = page(list, body, "comments");
        if (user != null) {
            reply.addProperty("userRole", Replies.str(user, "userRole"));
        }
        return Replies.ok("Questions", reply);
    }

    /**
     * create_commnent: a question (comment) in the session whose _id is feedId, as the user or, with
     * is_anonymous "YES", anonymously (guests may only ask anonymously). Everyone in the event is
     * told on the socket ("get_agenda_changes", event_name "new_question").
     */
    private JsonObject askQuestion(JsonObject body, JsonObject event, JsonObject user) {
        boolean anonymous = "YES".equalsIgnoreCase(Replies.str(body, "is_anonymous"));
        if (user == null && !anonymous) {
            return Replies.status("401", "Please log in first");
        }
        String feedId = Replies.str(body, "feedId");
        JsonObject item = session(event, feedId);
        if (item == null || !"1".equals(Replies.str(item, "isShowQuestion"))) {
            return Replies.status("400", "This session takes no questions");
        }
        if (Replies.str(body, "comment").isEmpty()) {
            return Replies.status("400", "The question is empty");
        }
        JsonObject question = new JsonObject();
        question.addProperty("_id", "q" + (++lastId));
        question.addProperty("feedId", Replies.str(item, "_id"));
        question.addProperty("comment", Replies.str(body, "comment"));
        question.addProperty("localCreatedAt", String.valueOf(System.currentTimeMillis()));
        question.addProperty("isLiked", "NO");
        question.addProperty("likes", 0);
        question.addProperty("is_anonymous", anonymous ? "YES" : "NO");
        question.add("user", anonymous ? anonymousUser(event) : publicUser(user));
        questions.computeIfAbsent(Replies.str(item, "_id"), k -> new ArrayList<>()).add(question);

        JsonObject change = question.deepCopy();
        change.addProperty("event_name", "new_question");
        JsonObject socketEvent = new JsonObject();
        socketEvent.add("response", change);
        server.emitToEvent(Replies.str(event.getAsJsonObject("state"), "event_id"), "get_agenda_changes",
                new Gson().fromJson(socketEvent, Map.class));

        JsonArray posted = new JsonArray();
        posted.add(question);
        JsonObject reply = new JsonObject();
        reply.add("comments", posted);
        return Replies.ok("Your question is posted", reply);
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"_id", "firstName", "lastName", "designation", "organisation_name", "profilePictures"}) {
            if (user.has(key)) {
                view.add(key, user.get(key));
            }
        }
        return view;
    }

    /** The author of an anonymous question: the event's anonymous id, which the app shows as such. */
    private static JsonObject anonymousUser(JsonObject event) {
        JsonObject view = new JsonObject();
        view.addProperty("_id", Replies.str(event.getAsJsonObject("state"), "anonymous_id"));
        view.addProperty("firstName", "");
        view.addProperty("lastName", "");
        return view;
    }

    // ------------------------------------------------------------------ counts

    /** download_count: one more view or download (action) of a module's (type) item (id). */
    private JsonObject downloadCount(JsonObject body, JsonObject event, JsonObject user) {
        String key = Replies.str(event.getAsJsonObject("state"), "event_id") + "|" + Replies.str(body, "type") + "|"
                + Replies.str(body, "id") + "|" + Replies.str(body, "action");
        if (Replies.str(body, "type").isEmpty() || Replies.str(body, "id").isEmpty()) {
            return Replies.status("400", "type and id are required");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", counts.merge(key, 1, Integer::sum));
        return Replies.ok("Counted", reply);
    }

    // ------------------------------------------------------------------ the session as the app reads it

    private static List<JsonObject> sessions(JsonObject event) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = event.getAsJsonArray("agenda");
        for (JsonElement element : all == null ? new JsonArray() : all) {
            JsonObject item = element.getAsJsonObject();
            if (!"1".equals(Replies.str(item, "is_deactive"))) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong(item -> number(item, "start_time_milli")));
        return list;
    }

    /** The session whose id or _id is the given one. */
    private static JsonObject session(JsonObject event, String id) {
        if (id.isEmpty()) {
            return null;
        }
        for (JsonObject item : sessions(event)) {
            if (id.equals(Replies.str(item, "id")) || id.equals(Replies.str(item, "_id"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * The session in the asked language with its day (in the event's time zone), speakers, and
     * what the user did with it: bookmark, reminder, note, rating and registration (with the seats
     * left).
     */
    private JsonObject view(JsonObject item, JsonObject event, JsonObject body, JsonObject user, Set<String> marks) {
        JsonObject state = event.getAsJsonObject("state");
        JsonObject view = SampleData.localize(item, language(event, body)).getAsJsonObject();
        view.remove("speaker_ids");
        String id = Replies.str(item, "id");
        if (!view.has("organiser_id")) {
            view.addProperty("organiser_id", Replies.str(state, "organiser_id"));
        }
        String day = day(number(item, "start_time_milli"), event);
        view.addProperty("agenda_date", day);
        view.addProperty("agenda_track_date", day + " " + Replies.str(item, "track_name"));
        JsonArray speakers = new JsonArray();
        JsonArray speakerIds = item.getAsJsonArray("speaker_ids");
        for (JsonElement speakerId : speakerIds == null ? new JsonArray() : speakerIds) {
            JsonObject speaker = find(event.getAsJsonArray("speakers"), "assign_id", speakerId.getAsString());
            if (speaker != null) {
                JsonObject copy = SampleData.localize(speaker, language(event, body)).getAsJsonObject();
                copy.remove("agenda_ids");
                speakers.add(copy);
            }
        }
        view.add("speakers", speakers);
        view.addProperty("session_poll_count", String.valueOf(sessionPolls(event, id)));
        view.addProperty("isFav", marks.contains(id) ? "YES" : "NO");
        String duration = user == null ? null : reminders.getOrDefault(userKey(user, body), new HashMap<>()).get(id);
        view.addProperty("reminder", duration == null ? "NO" : "YES");
        view.addProperty("duration", duration == null ? "" : duration);
        view.addProperty("isNoted", user != null && hasNote(user, body, id) ? "YES" : "NO");
        Integer stars = user == null ? null : ratingsOf(user, body).get(id);
        view.addProperty("rating", stars == null ? 0 : stars);
        String registration = user == null ? null : registrationOf(event, item, user);
        view.addProperty("is_registered", registration == null ? "NO" : "YES");
        view.addProperty("registration_status", registration == null ? "" : registration);
        if (!Replies.str(item, "registration_limit").isEmpty() && !"1".equals(Replies.str(item, "is_waitlist_registration"))) {
            view.addProperty("registration_limit", String.valueOf(seatsLeft(event, item)));
        }
        return view;
    }

    private String registrationOf(JsonObject event, JsonObject item, JsonObject user) {
        Map<String, String> users = registrations.get(key(event, item));
        return users == null ? null : users.get(Replies.str(user, "_id"));
    }

    private int seatsLeft(JsonObject event, JsonObject item) {
        int taken = 0;
        for (String status : registrations.getOrDefault(key(event, item), new HashMap<>()).values()) {
            if (status.equals("ACCEPTED")) {
                taken++;
            }
        }
        return Math.max(0, (int) number(item, "registration_limit") - taken);
    }

    private boolean hasNote(JsonObject user, JsonObject body, String sessionId) {
        for (JsonObject note : notes.getOrDefault(userKey(user, body), new ArrayList<>())) {
            if ("AGENDA".equals(Replies.str(note, "note_type")) && sessionId.equals(Replies.str(note, "noted_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The event's polls of the session (its feed's POLLS with that session_id). */
    private static int sessionPolls(JsonObject event, String sessionId) {
        int count = 0;
        JsonArray feeds = event.getAsJsonArray("feeds");
        for (JsonElement element : feeds == null ? new JsonArray() : feeds) {
            JsonObject post = element.getAsJsonObject();
            if ("POLLS".equals(Replies.str(post, "feedType")) && sessionId.equals(Replies.str(post, "session_id"))) {
                count++;
            }
        }
        return count;
    }

    /** The ids of the sessions the user bookmarked in the event, as bookmark_list reads them back. */
    private Set<String> bookmarked(JsonObject body, JsonObject user) {
        Set<String> marks = new HashSet<>();
        Function<JsonObject, JsonObject> bookmarkList = requests.get("bookmark_list");
        if (user == null || bookmarkList == null) {
            return marks;
        }
        JsonObject reply = bookmarkList.apply(body);
        if (!"200".equals(Replies.str(reply, "status")) || !reply.has("data")) {
            return marks;
        }
        JsonArray agenda = reply.getAsJsonObject("data").getAsJsonArray("agenda");
        for (JsonElement item : agenda == null ? new JsonArray() : agenda) {
            marks.add(Replies.str(item.getAsJsonObject(), "id"));
        }
        return marks;
    }

    // ------------------------------------------------------------------ small helpers

    private static boolean hasTag(JsonObject item, Set<String> tags) {
        for (String tag : Replies.str(item, "tags").split(",")) {
            if (tags.contains(tag.trim().toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** The day ("yyyy-MM-dd") of the time in the event's time zone. */
    private static String day(long millis, JsonObject event) {
        JsonObject setting = event.getAsJsonObject("state").getAsJsonObject("event_setting");
        String zone = setting == null ? "" : Replies.str(setting, "timezone_name");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(zone.isEmpty() ? "UTC" : zone));
        return format.format(new Date(millis));
    }

    private static String language(JsonObject event, JsonObject body) {
        return SampleData.languageCode(event.getAsJsonObject("state"), Replies.str(body, "language"));
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement element : items == null ? new JsonArray() : items) {
            if (value.equals(Replies.str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The data of one page of the items under the key, with total_pages (current_page counts from 0). */
    private static JsonObject page(List<JsonObject> items, JsonObject body, String key) {
        int page = (int) Math.max(0, number(body, "current_page"));
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(items.size(), (page + 1) * PAGE_SIZE); i++) {
            out.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, out);
        data.addProperty("current_page", page);
        data.addProperty("total_pages", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return data;
    }

    private static String key(JsonObject event, JsonObject item) {
        return Replies.str(event.getAsJsonObject("state"), "event_id") + "|" + Replies.str(item, "id");
    }

    private static String userKey(JsonObject user, JsonObject body) {
        return Replies.str(user, "_id") + "|" + Replies.str(body, "event_id", "main_event_id");
    }

    private Map<String, Integer> ratingsOf(JsonObject user, JsonObject body) {
        return ratings.computeIfAbsent(userKey(user, body), key -> new HashMap<>());
    }

    private static long number(JsonObject object, String key) {
        try {
            String value = Replies.str(object, key);
            return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
