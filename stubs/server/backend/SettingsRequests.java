// Stands in for the organiser's backend, which can't be had here: the requests of the settings,
// notifications, business cards and QR codes (notification switches per channel, the notification
// centre, business card requests, tickets, consent, account deactivation), answered from
// sample_event.json (each event's "notifications", "business_cards" and "qr_codes") and an
// in-memory store that the write requests change.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class SettingsRequests {

    /** Rows on one page of the notification and business card lists. */
    static final int PAGE_SIZE = 10;
    /** The notification switches, under the names update_settings takes and get_settings gives. */
    static final String[] SWITCHES = {"newPoll", "newPost", "newPostActivity", "pushFromOrganiser",
            "newMeeting", "newChat", "newProfileView", "businessCard"};
    private static final String[] CONSENT = {"is_opt_out_attendee", "is_opt_out_chat", "is_opt_out_meeting",
            "is_attendee_can_request_delete_data"};

    private final SampleData data;
    private final Accounts accounts;
    /** The switches of a user's channel, by "user|event|channel"; a switch never set is on. */
    private final Map<String, JsonObject> switches = new HashMap<>();
    /** The notification ids a user cleared, by "user|event". */
    private final Map<String, Set<String>> cleared = new HashMap<>();
    /** Notifications sent here (business card requests and answers), by event. */
    private final Map<String, List<JsonObject>> sent = new HashMap<>();
    /** Each event's business cards: the file's, then the ones asked for here. */
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    /** A user's privacy choices ("1" = opted out), by "user|event". */
    private final Map<String, JsonObject> consents = new HashMap<>();
    /** The emails of the deactivated accounts: they can't log in any more. */
    private final Set<String> deactivated = new HashSet<>();
    private int lastId;

    SettingsRequests(SampleData data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
        for (JsonObject event : data.events()) {
            List<JsonObject> list = new ArrayList<>();
            JsonArray seed = event.getAsJsonArray("business_cards");
            if (seed != null) {
                for (JsonElement card : seed) {
                    list.add(card.getAsJsonObject().deepCopy());
                }
            }
            cards.put(Replies.str(event.getAsJsonObject("state"), "event_id"), list);
        }
    }

    /** Registers the requests; login is wrapped so that a deactivated account is refused. */
    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("get_settings", body -> withUser(body, this::getSettings));
        requests.put("update_settings", body -> withUser(body, this::updateSettings));
        requests.put("notification_list", body -> withUser(body, this::notificationList));
        requests.put("clear_notification", body -> withUser(body, this::clearNotifications));
        requests.put("business_card_list_android", body -> withUser(body, this::businessCardList));
        requests.put("request_business_card", body -> withUser(body, this::requestBusinessCard));
        requests.put("accept_business_card", body -> withUser(body, this::acceptBusinessCard));
        requests.put("my_qr_code", body -> withUser(body, this::myQrCode));
        requests.put("get_user_consent", body -> withUser(body, this::getConsent));
        requests.put("update_user_consent", body -> withUser(body, this::updateConsent));
        requests.put("deactivate_account", body -> withUser(body, this::deactivate));
        Function<JsonObject, JsonObject> login = requests.get("login");
        if (login != null) {
            requests.put("login", body -> deactivated.contains(Replies.str(body, "email").toLowerCase())
                    ? Replies.status("403", "This account has been deactivated") : login.apply(body));
        }
    }

    private interface UserRequest {
        JsonObject answer(JsonObject body, JsonObject user, String eventId);
    }

    /** Runs the request for the logged-in user of the body's access_token, in its event. */
    private JsonObject withUser(JsonObject body, UserRequest request) {
        JsonObject user = accounts.userForToken(Replies.str(body, "access_token"));
        if (user == null) {
            return Replies.status("401", "Please log in again");
        }
        return request.answer(body, user, Replies.str(body, "event_id", "main_event_id"));
    }

    // ------------------------------------------------------------------ notification switches

    /** get_settings: the switches of the channel notificationType (DESKTOP, SMS or EMAIL). */
    private JsonObject getSettings(JsonObject body, JsonObject user, String eventId) {
        JsonArray list = new JsonArray();
        list.add(channel(user, eventId, Replies.str(body, "notificationType")).deepCopy());
        JsonObject reply = new JsonObject();
        reply.add("notification_settings", list);
        return Replies.ok("Notification settings", reply);
    }

    /** update_settings: each switch the body names ("YES" / "NO") for the channel notificationType. */
    private JsonObject updateSettings(JsonObject body, JsonObject user, String eventId) {
        JsonObject channel = channel(user, eventId, Replies.str(body, "notificationType"));
        for (String name : SWITCHES) {
            String value = Replies.str(body, name);
            if (!value.isEmpty()) {
                channel.addProperty(name, "YES".equalsIgnoreCase(value));
            }
        }
        JsonArray list = new JsonArray();
        list.add(channel.deepCopy());
        JsonObject reply = new JsonObject();
        reply.add("notification_settings", list);
        return Replies.ok("Your notification settings are saved", reply);
    }

    private JsonObject channel(JsonObject user, String eventId, String type) {
        String key = Replies.str(user, "_id") + "|" + eventId + "|" + (type.isEmpty() ? "DESKTOP" : type.toUpperCase());
        return switches.computeIfAbsent(key, k -> {
            JsonObject all = new JsonObject();
            for (String name : SWITCHES) {
                all.addProperty(name, true);
            }
            return all;
        });
    }

    // ------------------------------------------------------------------ notification centre

    /** notification_list: a page (current_page, from 0) of the user's notifications, newest first. */
    private JsonObject notificationList(JsonObject body, JsonObject user, String eventId) {
        String userId = Replies.str(user, "_id");
        Set<String> gone = cleared.getOrDefault(userId + "|" + eventId, new HashSet<>());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject notification : notifications(eventId)) {
            String to = Replies.str(notification, "to");
            if ((to.equals("all") || to.equals(userId)) && !gone.contains(Replies.str(notification, "_id"))) {
                JsonObject copy = notification.deepCopy();
                copy.remove("to");
                mine.add(copy);
            }
        }
        mine.sort((a, b) -> Long.compare(number(Replies.str(b, "createdAt")), number(Replies.str(a, "createdAt"))));
        JsonObject reply = page(mine, body);
        reply.add("notifications", reply.remove("rows"));
        return Replies.ok("Notifications", reply);
    }

    /** clear_notification: hides every notification the user has now. */
    private JsonObject clearNotifications(JsonObject body, JsonObject user, String eventId) {
        Set<String> gone = cleared.computeIfAbsent(Replies.str(user, "_id") + "|" + eventId, k -> new HashSet<>());
        for (JsonObject notification : notifications(eventId)) {
            gone.add(Replies.str(notification, "_id"));
        }
        return Replies.status("200", "Your notifications are cleared");
    }

    /** The event's notifications: the file's and the ones sent here. */
    private List<JsonObject> notifications(String eventId) {
        List<JsonObject> all = new ArrayList<>();
        JsonObject event = data.event(eventId);
        JsonArray seed = event == null ? null : event.getAsJsonArray("notifications");
        if (seed != null) {
            for (JsonElement notification : seed) {
                all.add(notification.getAsJsonObject());
            }
        }
        all.addAll(sent.getOrDefault(eventId, new ArrayList<>()));
        return all;
    }

    private void notify(String eventId, String to, String title, String tab, JsonObject from, String cardId) {
        JsonObject notification = new JsonObject();
        notification.addProperty("_id", "n-" + (++lastId));
        notification.addProperty("to", to);
        notification.addProperty("type", "4");
        notification.addProperty("id", cardId);
        notification.addProperty("tab", tab);
        notification.addProperty("title", title);
        notification.addProperty("body", "");
        notification.addProperty("firstName", Replies.str(from, "firstName"));
        notification.addProperty("lastName", Replies.str(from, "lastName"));
        notification.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        sent.computeIfAbsent(eventId, k -> new ArrayList<>()).add(notification);
    }

    // ------------------------------------------------------------------ business cards

    /**
     * business_card_list_android: a page of the user's cards of request_type "2" (asked of the user)
     * or "1" (asked by the user), newest first, each with both people's details.
     */
    private JsonObject businessCardList(JsonObject body, JsonObject user, String eventId) {
        String userId = Replies.str(user, "_id");
        boolean received = "2".equals(Replies.str(body, "request_type"));
        JsonObject event = data.event(eventId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject card : cards.getOrDefault(eventId, new ArrayList<>())) {
            String mine = Replies.str(card, received ? "target" : "userId");
            if (mine.equals(userId)) {
                JsonObject row = new JsonObject();
                row.addProperty("_id", Replies.str(card, "_id"));
                row.addProperty("event_id", eventId);
                row.addProperty("organiser_id", event == null ? "" : Replies.str(event.getAsJsonObject("state"), "organiser_id"));
                row.addProperty("isActive", Replies.str(card, "isActive"));
                row.addProperty("status", Replies.str(card, "status"));
                row.addProperty("createdAt", Replies.str(card, "createdAt"));
                row.addProperty("localCreatedAt", Replies.str(card, "createdAt"));
                row.add("userId", person(Replies.str(card, "userId"), "organisation_name"));
                row.add("target", person(Replies.str(card, "target"), "organisationName"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(number(Replies.str(b, "createdAt")), number(Replies.str(a, "createdAt"))));
        JsonObject reply = page(rows, body);
        reply.add("business_card_list", reply.remove("rows"));
        return Replies.ok("Business cards", reply);
    }

    /** request_business_card: asks the person target for their card (once) and tells them. */
    private JsonObject requestBusinessCard(JsonObject body, JsonObject user, String eventId) {
        String userId = Replies.str(user, "_id");
        String target = Replies.str(body, "target");
        if (target.isEmpty() || target.equals(userId) || user(target) == null) {
            return Replies.status("400", "This person can't be asked for a business card");
        }
        List<JsonObject> list = cards.computeIfAbsent(eventId, k -> new ArrayList<>());
        for (JsonObject card : list) {
            if (Replies.str(card, "userId").equals(userId) && Replies.str(card, "target").equals(target)) {
                return Replies.status("200", "You have already asked for this business card");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("_id", "bc-" + (++lastId));
        card.addProperty("userId", userId);
        card.addProperty("target", target);
        card.addProperty("status", "PENDING");
        card.addProperty("isActive", "YES");
        card.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        list.add(card);
        notify(eventId, target, Replies.str(user, "firstName") + " " + Replies.str(user, "lastName")
                + " asks for your business card", "RECEIVED", user, Replies.str(card, "_id"));
        return Replies.status("200", "Your request has been sent");
    }

    /** accept_business_card: the user accepts the request request_id made of them. */
    private JsonObject acceptBusinessCard(JsonObject body, JsonObject user, String eventId) {
        String id = Replies.str(body, "request_id");
        for (JsonObject card : cards.getOrDefault(eventId, new ArrayList<>())) {
            if (Replies.str(card, "_id").equals(id)) {
                if (!Replies.str(card, "target").equals(Replies.str(user, "_id"))) {
                    return Replies.status("403", "This request was not made of you");
                }
                card.addProperty("status", "ACCEPTED");
                notify(eventId, Replies.str(card, "userId"), Replies.str(user, "firstName") + " "
                        + Replies.str(user, "lastName") + " shared a business card with you", "REQUESTED", user, id);
                return Replies.status("200", "Business card shared");
            }
        }
        return Replies.status("404", "No such request");
    }

    /** A person's card details, from their account. */
    private JsonObject person(String userId, String organisationKey) {
        JsonObject account = user(userId);
        JsonObject person = new JsonObject();
        person.addProperty("_id", userId);
        if (account != null) {
            person.addProperty("firstName", Replies.str(account, "firstName"));
            person.addProperty("lastName", Replies.str(account, "lastName"));
            person.addProperty("designation", Replies.str(account, "designation"));
            person.addProperty(organisationKey, Replies.str(account, "organisation_name"));
            if (account.has("profilePictures")) {
                person.add("profilePictures", account.get("profilePictures").deepCopy());
            }
        }
        return person;
    }

    // ------------------------------------------------------------------ tickets

    /** my_qr_code: the user's tickets for the event. */
    private JsonObject myQrCode(JsonObject body, JsonObject user, String eventId) {
        JsonArray tickets = new JsonArray();
        JsonObject event = data.event(eventId);
        JsonArray seed = event == null ? null : event.getAsJsonArray("qr_codes");
        if (seed != null) {
            for (JsonElement element : seed) {
                JsonObject ticket = element.getAsJsonObject();
                if (Replies.str(ticket, "user_id").equals(Replies.str(user, "_id"))) {
                    JsonObject copy = ticket.deepCopy();
                    copy.addProperty("event_id", eventId);
                    tickets.add(copy);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("qrCode", tickets);
        return Replies.ok("Your tickets", reply);
    }

    // ------------------------------------------------------------------ privacy and account

    /** get_user_consent: the user's privacy choices, under data "gdpr" ("1" = opted out). */
    private JsonObject getConsent(JsonObject body, JsonObject user, String eventId) {
        JsonObject reply = new JsonObject();
        reply.add("gdpr", consent(user, eventId).deepCopy());
        return Replies.ok("Privacy settings", reply);
    }

    /** update_user_consent: stores each choice the body names ("1" / "0"). */
    private JsonObject updateConsent(JsonObject body, JsonObject user, String eventId) {
        JsonObject consent = consent(user, eventId);
        for (String name : CONSENT) {
            String value = Replies.str(body, name);
            if (!value.isEmpty()) {
                consent.addProperty(name, "1".equals(value) ? "1" : "0");
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("gdpr", consent.deepCopy());
        boolean deletion = "1".equals(Replies.str(body, "is_attendee_can_request_delete_data"));
        return Replies.ok(deletion ? "The organiser has been asked to delete your data" : "Your privacy settings are saved", reply);
    }

    private JsonObject consent(JsonObject user, String eventId) {
        return consents.computeIfAbsent(Replies.str(user, "_id") + "|" + eventId, k -> {
            JsonObject none = new JsonObject();
            for (String name : CONSENT) {
                none.addProperty(name, "0");
            }
            return none;
        });
    }

    /**
     * deactivate_account (deactivate "YES", reason): the account can't log in any more and leaves
     * every event's attendee list.
     */
    private JsonObject deactivate(JsonObject body, JsonObject user, String eventId) {
        if (!"YES".equalsIgnoreCase(Replies.str(body, "deactivate"))) {
            return Replies.status("400", "Nothing to do");
        }
        deactivated.add(Replies.str(user, "email").toLowerCase());
        user.addProperty("deactivate_reason", Replies.str(body, "reason"));
        String userId = Replies.str(user, "_id");
        for (JsonObject event : data.events()) {
            JsonArray attendees = event.getAsJsonArray("attendees");
            if (attendees != null) {
                for (JsonElement person : attendees) {
                    if (Replies.str(person.getAsJsonObject(), "_id").equals(userId)) {
                        person.getAsJsonObject().addProperty("is_deactive", 1);
                    }
                }
            }
        }
        return Replies.status("200", "Your account has been deactivated");
    }

    // ------------------------------------------------------------------ helpers

    /** {"rows": the page current_page (from 0; isPaginate "1"), "total_pages": the page count}. */
    private static JsonObject page(List<JsonObject> all, JsonObject body) {
        boolean paged = "1".equals(Replies.str(body, "isPaginate"));
        int current = (int) number(Replies.str(body, "current_page"));
        int from = paged ? Math.min(all.size(), current * PAGE_SIZE) : 0;
        int to = paged ? Math.min(all.size(), from + PAGE_SIZE) : all.size();
        JsonArray rows = new JsonArray();
        for (JsonObject row : all.subList(from, to)) {
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        reply.addProperty("total_pages", paged ? (all.size() + PAGE_SIZE - 1) / PAGE_SIZE : (all.isEmpty() ? 0 : 1));
        return reply;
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

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
