// Stands in for the organiser's backend, which can't be had here: the meeting and chat requests
// (one-to-one meetings between attendees, their slot settings, one-to-one chats), answered from
// the sample events' "meetings" entry and a store that the write requests change. Chat messages,
// typing and online state go out on the socket to the event's room.
package backend;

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

final class MeetingRequests {

    private static final int PAGE_SIZE = 10;
    private static final int MESSAGES_SHOWN = 50;

    private final SampleData data;
    private final Accounts accounts;
    private final BackendServer server;

    /** Meetings, blocked slots, chats and the users' meeting switches, per event id. */
    private final Map<String, List<JsonObject>> meetings = new HashMap<>();
    private final Map<String, List<JsonObject>> busySlots = new HashMap<>();
    private final Map<String, List<JsonObject>> chats = new HashMap<>();
    /** "eventId/userId" of the users who take no meeting requests. */
    private final Set<String> busyUsers = new HashSet<>();
    /** "eventId/userId" of the users with a chat screen open. */
    private final Set<String> onlineUsers = new HashSet<>();
    private int lastId;

    MeetingRequests(SampleData data, Accounts accounts, BackendServer server) {
        this.data = data;
        this.accounts = accounts;
        this.server = server;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("user_meeting", body -> withUser(body, this::userMeeting));
        requests.put("send_meeting", body -> withUser(body, this::sendMeeting));
        requests.put("my_meetings", body -> withUser(body, this::myMeetings));
        requests.put("update_meeting_status", body -> withUser(body, this::updateMeetingStatus));
        requests.put("slot_settings", body -> withUser(body, this::slotSettings));
        requests.put("attendee_list", body -> withUser(body, this::attendeeList));
        requests.put("chat_list", body -> withUser(body, this::chatList));
        requests.put("chat_messages", body -> withUser(body, this::chatMessages));
        requests.put("send_message", body -> withUser(body, this::sendMessage));
        requests.put("block_chat", body -> withUser(body, this::blockChat));
        requests.put("clear_chat", body -> withUser(body, this::clearChat));
        requests.put("chat_typing", body -> withUser(body, this::chatTyping));
        requests.put("chat_online", body -> withUser(body, this::chatOnline));
    }

    private interface Handler {
        JsonObject handle(JsonObject body, String eventId, JsonObject me);
    }

    /** Runs the handler for the logged-in user of the body's event; refuses a guest or an unknown event. */
    private JsonObject withUser(JsonObject body, Handler handler) {
        JsonObject me = accounts.userForToken(Replies.str(body, "access_token"));
        if (me == null) {
            return Replies.status("401", "Please log in first");
        }
        String eventId = Replies.str(body, "event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        seed(eventId, event);
        synchronized (this) {
            return handler.handle(body, eventId, me);
        }
    }

    // ------------------------------------------------------------------ meetings

    /** user_meeting: whether the target takes meetings, the event's meeting rules, and the times either of the two is taken. */
    private JsonObject userMeeting(JsonObject body, String eventId, JsonObject me) {
        String targetId = Replies.str(body, "target");
        String myId = Replies.str(me, "_id");
        JsonObject reply = new JsonObject();
        JsonObject target = person(eventId, targetId);
        if (target == null || targetId.equals(myId)) {
            reply.addProperty("can_meet", "NO");
            return Replies.ok(target == null ? "This attendee is not at the event" : "You cannot meet yourself", reply);
        }
        JsonObject state = data.event(eventId).getAsJsonObject("state");
        reply.addProperty("can_meet", "YES");
        reply.addProperty("busy", busyUsers.contains(eventId + "/" + targetId) ? "YES" : "NO");
        reply.addProperty("start_time_milli", Replies.str(state, "event_start_time_milli"));
        reply.addProperty("end_time_milli", Replies.str(state, "event_end_time_milli"));
        reply.add("meetingSettings", settings(eventId).deepCopy());
        JsonArray slots = new JsonArray();
        for (String user : new String[]{myId, targetId}) {
            for (JsonObject meeting : meetings.get(eventId)) {
                if (takes(meeting) && (user.equals(Replies.str(meeting, "requestedBy")) || user.equals(Replies.str(meeting, "target")))) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("meetingStartTimeMilli", Replies.str(meeting, "meetingStartTimeMilli"));
                    slot.addProperty("meetingEndTimeMilli", Replies.str(meeting, "meetingEndTimeMilli"));
                    slot.addProperty("isVenueAllocated", Replies.str(meeting, "venue").isEmpty() ? "NO" : "YES");
                    slots.add(slot);
                }
            }
            for (JsonObject blocked : busySlots.get(eventId)) {
                if (user.equals(Replies.str(blocked, "user"))) {
                    slots.add(slotView(blocked));
                }
            }
        }
        reply.add("busySlots", slots);
        return Replies.ok("Meeting slots", reply);
    }

    /** send_meeting: a new request to the target, at a time free for both; with status RESCHEDULE it replaces meetingId. */
    private JsonObject sendMeeting(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        String targetId = Replies.str(body, "target");
        if (person(eventId, targetId) == null || targetId.equals(myId)) {
            return Replies.status("400", "This attendee is not at the event");
        }
        if (busyUsers.contains(eventId + "/" + targetId)) {
            return Replies.status("409", "This attendee takes no meeting requests now");
        }
        long start, end;
        try {
            start = Long.parseLong(Replies.str(body, "meetingStartTime"));
            end = Long.parseLong(Replies.str(body, "meetingEndTime"));
        } catch (NumberFormatException e) {
            return Replies.status("400", "Pick a time for the meeting");
        }
        if (end <= start) {
            return Replies.status("400", "The meeting must end after it starts");
        }
        JsonObject old = null;
        if ("RESCHEDULE".equalsIgnoreCase(Replies.str(body, "status"))) {
            old = meeting(eventId, Replies.str(body, "meetingId"));
            if (old == null || !takesPart(old, myId)) {
                return Replies.status("404", "Meeting not found");
            }
        }
        for (String user : new String[]{myId, targetId}) {
            if (isTaken(eventId, user, start, end, old)) {
                return Replies.status("409", "This time is no longer free");
            }
        }
        if (old != null) {
            old.addProperty("meetingStatus", "RESCHEDULED");
        }
        JsonObject meeting = new JsonObject();
        meeting.addProperty("_id", "m" + (++lastId) + "-" + eventId);
        meeting.addProperty("requestedBy", myId);
        meeting.addProperty("target", targetId);
        meeting.addProperty("meetingStartTimeMilli", String.valueOf(start));
        meeting.addProperty("meetingEndTimeMilli", String.valueOf(end));
        meeting.addProperty("slotDuration", Replies.str(body, "slotDuration"));
        meeting.addProperty("numberOfSlots", Replies.str(body, "numberOfSlots"));
        meeting.addProperty("message", Replies.str(body, "message"));
        meeting.addProperty("meetingLocation", Replies.str(body, "meetingLocation"));
        meeting.addProperty("meetingStatus", "PENDING");
        meetings.get(eventId).add(meeting);
        return Replies.ok(old == null ? "Meeting request sent" : "Meeting rescheduled", meetingView(eventId, meeting));
    }

    /**
     * my_meetings: a page of the user's meetings, earliest first. meeting_type "3": accepted ones;
     * "2": requests to the user; "1": requests the user sent (both but accepted ones).
     */
    private JsonObject myMeetings(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        String type = Replies.str(body, "meeting_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject meeting : meetings.get(eventId)) {
            boolean approved = "APPROVED".equals(Replies.str(meeting, "meetingStatus"));
            boolean toMe = myId.equals(Replies.str(meeting, "target"));
            boolean fromMe = myId.equals(Replies.str(meeting, "requestedBy"));
            if (("3".equals(type) && approved && (toMe || fromMe))
                    || ("2".equals(type) && !approved && toMe)
                    || ("1".equals(type) && !approved && fromMe)) {
                found.add(meeting);
            }
        }
        found.sort(Comparator.comparingLong(m -> Long.parseLong(Replies.str(m, "meetingStartTimeMilli"))));
        JsonArray list = new JsonArray();
        for (JsonObject meeting : page(found, body)) {
            list.add(meetingView(eventId, meeting));
        }
        JsonObject reply = new JsonObject();
        reply.add("meeting_list", list);
        reply.addProperty("totalPages", totalPages(found.size(), body));
        reply.addProperty("event_end_time_milli", Replies.str(data.event(eventId).getAsJsonObject("state"), "event_end_time_milli"));
        reply.addProperty("venueMap", Replies.str(data.event(eventId).getAsJsonObject("meetings"), "venue_map"));
        return Replies.ok("My meetings", reply);
    }

    /** update_meeting_status: the target accepts or declines a request; either side cancels. An accepted one gets a free room. */
    private JsonObject updateMeetingStatus(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        JsonObject meeting = meeting(eventId, Replies.str(body, "meetingId"));
        if (meeting == null || !takesPart(meeting, myId)) {
            return Replies.status("404", "Meeting not found");
        }
        String status = Replies.str(body, "status").toUpperCase(Locale.ROOT);
        String current = Replies.str(meeting, "meetingStatus");
        boolean toMe = myId.equals(Replies.str(meeting, "target"));
        switch (status) {
            case "APPROVED":
            case "DECLINED":
                if (!toMe || !"PENDING".equals(current)) {
                    return Replies.status("409", "This request can no longer be answered");
                }
                break;
            case "CANCELLED":
                if (!"PENDING".equals(current) && !"APPROVED".equals(current)) {
                    return Replies.status("409", "This meeting can no longer be cancelled");
                }
                meeting.addProperty("reasonForCancelation", Replies.str(body, "reason"));
                break;
            default:
                return Replies.status("400", "Unknown status: " + status);
        }
        meeting.addProperty("meetingStatus", status);
        if ("APPROVED".equals(status)) {
            meeting.addProperty("AcceptedAtMilli", String.valueOf(System.currentTimeMillis()));
            if ("YES".equalsIgnoreCase(Replies.str(settings(eventId), "autoRoomAllocation"))) {
                meeting.addProperty("venue", freeRoom(eventId, meeting));
            }
        }
        String message = "APPROVED".equals(status) ? "Meeting accepted" : "DECLINED".equals(status) ? "Meeting declined" : "Meeting cancelled";
        return Replies.ok(message, meetingView(eventId, meeting));
    }

    /**
     * slot_settings: the user's meeting switch and blocked slots. action "busy" sets the switch
     * (busy "YES": no requests), "add" blocks meetingStartTime to meetingEndTime, "remove" frees
     * slot_id; no action only reads them.
     */
    private JsonObject slotSettings(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        String action = Replies.str(body, "action");
        String message = "Slot settings";
        if ("busy".equals(action)) {
            if ("YES".equalsIgnoreCase(Replies.str(body, "busy"))) {
                busyUsers.add(eventId + "/" + myId);
                message = "You take no meeting requests now";
            } else {
                busyUsers.remove(eventId + "/" + myId);
                message = "You take meeting requests again";
            }
        } else if ("add".equals(action)) {
            long start, end;
            try {
                start = Long.parseLong(Replies.str(body, "meetingStartTime"));
                end = Long.parseLong(Replies.str(body, "meetingEndTime"));
            } catch (NumberFormatException e) {
                return Replies.status("400", "Pick the time you are not free");
            }
            if (end <= start) {
                return Replies.status("400", "The time must end after it starts");
            }
            JsonObject slot = new JsonObject();
            slot.addProperty("_id", "b" + (++lastId) + "-" + eventId);
            slot.addProperty("user", myId);
            slot.addProperty("meetingStartTimeMilli", String.valueOf(start));
            slot.addProperty("meetingEndTimeMilli", String.valueOf(end));
            busySlots.get(eventId).add(slot);
            message = "Time blocked";
        } else if ("remove".equals(action)) {
            String slotId = Replies.str(body, "slot_id");
            if (!busySlots.get(eventId).removeIf(slot -> slotId.equals(Replies.str(slot, "_id")) && myId.equals(Replies.str(slot, "user")))) {
                return Replies.status("404", "Slot not found");
            }
            message = "Time freed";
        } else if (!action.isEmpty()) {
            return Replies.status("400", "Unknown action: " + action);
        }
        JsonObject state = data.event(eventId).getAsJsonObject("state");
        JsonObject reply = new JsonObject();
        reply.addProperty("busy", busyUsers.contains(eventId + "/" + myId) ? "YES" : "NO");
        reply.addProperty("start_time_milli", Replies.str(state, "event_start_time_milli"));
        reply.addProperty("end_time_milli", Replies.str(state, "event_end_time_milli"));
        reply.add("meetingSettings", settings(eventId).deepCopy());
        JsonArray slots = new JsonArray();
        for (JsonObject slot : busySlots.get(eventId)) {
            if (myId.equals(Replies.str(slot, "user"))) {
                slots.add(slotView(slot));
            }
        }
        reply.add("busySlots", slots);
        return Replies.ok(message, reply);
    }

    /** attendee_list: a page of the event's other attendees whose name holds "input". */
    private JsonObject attendeeList(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        String input = Replies.str(body, "input").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        JsonArray attendees = data.event(eventId).getAsJsonArray("attendees");
        if (attendees != null) {
            for (JsonElement element : attendees) {
                JsonObject attendee = element.getAsJsonObject();
                String name = (Replies.str(attendee, "firstName") + " " + Replies.str(attendee, "lastName")).toLowerCase(Locale.ROOT);
                if (!myId.equals(Replies.str(attendee, "_id")) && name.contains(input)) {
                    found.add(attendee);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject attendee : page(found, body)) {
            JsonObject row = person(attendee);
            row.addProperty("isFav", Replies.str(attendee, "isFav"));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("list_items", rows);
        reply.addProperty("totalPages", totalPages(found.size(), body));
        return Replies.ok("Attendees", reply);
    }

    // ------------------------------------------------------------------ chat

    /** chat_list: a page of the user's chats that have messages, the latest first. */
    private JsonObject chatList(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject chat : chats.get(eventId)) {
            if (participants(chat).contains(myId) && chat.getAsJsonArray("messages").size() > 0) {
                found.add(chat);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject chat) -> Long.parseLong(lastMessageAt(chat))).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject chat : page(found, body)) {
            JsonObject row = new JsonObject();
            row.add("chat", chatView(eventId, chat, myId));
            row.addProperty("user", myId);
            String unread = unread(chat, myId);
            row.addProperty("unRead", unread);
            row.addProperty("isRead", "0".equals(unread) ? "YES" : "NO");
            row.addProperty("is_blocked", Replies.str(chat, "is_blocked").isEmpty() ? "NO" : Replies.str(chat, "is_blocked"));
            row.addProperty("lastMessageAt", lastMessageAt(chat));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("list_items", rows);
        reply.addProperty("totalPages", totalPages(found.size(), body));
        return Replies.ok("Chats", reply);
    }

    /** chat_messages: the chat (by chat_id, or the one with the target) and its latest messages, now read. */
    private JsonObject chatMessages(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        JsonObject chat = findChat(eventId, Replies.str(body, "chat_id"), myId, Replies.str(body, "target"));
        String targetId = chat == null ? Replies.str(body, "target") : other(chat, myId);
        JsonObject reply = new JsonObject();
        JsonArray messages = new JsonArray();
        if (chat != null) {
            chat.getAsJsonObject("unread").addProperty(myId, 0);
            reply.add("chat", chatView(eventId, chat, myId));
            long clearedAt = chat.getAsJsonObject("cleared").has(myId) ? chat.getAsJsonObject("cleared").get(myId).getAsLong() : 0;
            List<JsonObject> shown = new ArrayList<>();
            for (JsonElement element : chat.getAsJsonArray("messages")) {
                if (Long.parseLong(Replies.str(element.getAsJsonObject(), "createdAt")) > clearedAt) {
                    shown.add(element.getAsJsonObject());
                }
            }
            for (JsonObject message : shown.subList(Math.max(0, shown.size() - MESSAGES_SHOWN), shown.size())) {
                messages.add(message.deepCopy());
            }
        }
        reply.add("chat_messages", messages);
        reply.addProperty("is_blocked", chat == null || Replies.str(chat, "is_blocked").isEmpty() ? "NO" : Replies.str(chat, "is_blocked"));
        reply.addProperty("is_online", onlineUsers.contains(eventId + "/" + targetId) ? "YES" : "NO");
        return Replies.ok("Messages", reply);
    }

    /** send_message: a message to the chat (a new chat with the target when there is none), sent on to the receiver's sockets in the event. */
    private JsonObject sendMessage(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        String text = Replies.str(body, "message");
        if (text.isEmpty()) {
            return Replies.status("400", "Write a message first");
        }
        JsonObject chat = findChat(eventId, Replies.str(body, "chat_id"), myId, Replies.str(body, "target"));
        if (chat == null) {
            String targetId = Replies.str(body, "target");
            if (person(eventId, targetId) == null || targetId.equals(myId)) {
                return Replies.status("400", "This attendee is not at the event");
            }
            chat = newChat("c" + (++lastId) + "-" + eventId, myId, targetId);
            chats.get(eventId).add(chat);
        }
        if ("YES".equals(Replies.str(chat, "is_blocked"))) {
            return Replies.status("403", "This chat is blocked");
        }
        String targetId = other(chat, myId);
        long now = Math.max(System.currentTimeMillis(), Long.parseLong(lastMessageAt(chat)) + 1);
        JsonObject message = new JsonObject();
        message.addProperty("_id", "msg" + (++lastId));
        message.addProperty("chat", Replies.str(chat, "_id"));
        message.addProperty("sender", myId);
        message.addProperty("message", text);
        message.addProperty("createdAt", String.valueOf(now));
        chat.getAsJsonArray("messages").add(message);
        JsonObject unread = chat.getAsJsonObject("unread");
        unread.addProperty(targetId, (unread.has(targetId) ? unread.get(targetId).getAsInt() : 0) + 1);

        Map<String, Object> sender = new LinkedHashMap<>();
        sender.put("_id", myId);
        sender.put("firstName", Replies.str(me, "firstName"));
        sender.put("lastName", Replies.str(me, "lastName"));
        Map<String, Object> pictures = new LinkedHashMap<>();
        JsonObject myPictures = me.has("profilePictures") && me.get("profilePictures").isJsonObject() ? me.getAsJsonObject("profilePictures") : new JsonObject();
        pictures.put("thumb", Replies.str(myPictures, "thumb"));
        pictures.put("orignal", Replies.str(myPictures, "orignal"));
        sender.put("profilePictures", pictures);
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("chat", Replies.str(chat, "_id"));
        event.put("event_id", eventId);
        event.put("sender", sender);
        event.put("receiver", targetId);
        event.put("info", text);
        event.put("message_id", Replies.str(message, "_id"));
        event.put("createdAt", String.valueOf(now));
        server.emitToUser(eventId, targetId, "sendNewMessageSocketResponse", event);

        JsonObject reply = new JsonObject();
        reply.add("chat", chatView(eventId, chat, myId));
        reply.add("chat_message", message.deepCopy());
        return Replies.ok("Message sent", reply);
    }

    /** block_chat: is_block "YES" blocks the chat (no messages either way), "NO" unblocks it. */
    private JsonObject blockChat(JsonObject body, String eventId, JsonObject me) {
        JsonObject chat = findChat(eventId, Replies.str(body, "chat_id"), Replies.str(me, "_id"), "");
        if (chat == null) {
            return Replies.status("404", "Chat not found");
        }
        boolean block = "YES".equalsIgnoreCase(Replies.str(body, "is_block"));
        chat.addProperty("is_blocked", block ? "YES" : "NO");
        return Replies.ok(block ? "Chat blocked" : "Chat unblocked", new JsonObject());
    }

    /** clear_chat: the chat's messages so far are no longer shown to this user. */
    private JsonObject clearChat(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        JsonObject chat = findChat(eventId, Replies.str(body, "chat_id"), myId, "");
        if (chat == null) {
            return Replies.status("404", "Chat not found");
        }
        chat.getAsJsonObject("cleared").addProperty(myId, Long.parseLong(lastMessageAt(chat)));
        return Replies.ok("Chat cleared", new JsonObject());
    }

    /** chat_typing: status "YES"/"NO" goes to the event's room as "is_typing". */
    private JsonObject chatTyping(JsonObject body, String eventId, JsonObject me) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("chat", Replies.str(body, "chat_id"));
        event.put("user", Replies.str(me, "_id"));
        event.put("is_typing", "YES".equalsIgnoreCase(Replies.str(body, "status")) ? "YES" : "NO");
        server.emitToEvent(eventId, "is_typing", event);
        return Replies.ok("Typing", new JsonObject());
    }

    /** chat_online: status "YES"/"NO" (a chat screen opened or closed) goes to the event's room as "isOnline". */
    private JsonObject chatOnline(JsonObject body, String eventId, JsonObject me) {
        String myId = Replies.str(me, "_id");
        boolean online = "YES".equalsIgnoreCase(Replies.str(body, "status"));
        if (online) {
            onlineUsers.add(eventId + "/" + myId);
        } else {
            onlineUsers.remove(eventId + "/" + myId);
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("user", myId);
        event.put("is_online", online ? "YES" : "NO");
        server.emitToEvent(eventId, "isOnline", event);
        return Replies.ok("Online", new JsonObject());
    }

    // ------------------------------------------------------------------ store

    /** Copies the event's sample meetings, blocked slots and chats into the store, once. */
    private synchronized void seed(String eventId, JsonObject event) {
        if (meetings.containsKey(eventId)) {
            return;
        }
        JsonObject sample = event.has("meetings") ? event.getAsJsonObject("meetings") : new JsonObject();
        meetings.put(eventId, copies(sample.getAsJsonArray("list")));
        busySlots.put(eventId, copies(sample.getAsJsonArray("busy_slots")));
        List<JsonObject> eventChats = new ArrayList<>();
        for (JsonObject chat : copies(sample.getAsJsonArray("chats"))) {
            JsonObject stored = newChat(Replies.str(chat, "_id"), chat.getAsJsonArray("participants").get(0).getAsString(),
                    chat.getAsJsonArray("participants").get(1).getAsString());
            int index = 0;
            for (JsonObject message : copies(chat.getAsJsonArray("messages"))) {
                message.addProperty("_id", Replies.str(chat, "_id") + "-" + (++index));
                message.addProperty("chat", Replies.str(chat, "_id"));
                stored.getAsJsonArray("messages").add(message);
            }
            if (chat.has("unread")) {
                stored.add("unread", chat.getAsJsonObject("unread").deepCopy());
            }
            eventChats.add(stored);
        }
        chats.put(eventId, eventChats);
    }

    private static List<JsonObject> copies(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject().deepCopy());
            }
        }
        return list;
    }

    private JsonObject settings(String eventId) {
        JsonObject sample = data.event(eventId).getAsJsonObject("meetings");
        return sample != null && sample.has("settings") ? sample.getAsJsonObject("settings") : new JsonObject();
    }

    private JsonObject meeting(String eventId, String meetingId) {
        for (JsonObject meeting : meetings.get(eventId)) {
            if (meetingId.equals(Replies.str(meeting, "_id"))) {
                return meeting;
            }
        }
        return null;
    }

    private static boolean takesPart(JsonObject meeting, String userId) {
        return userId.equals(Replies.str(meeting, "requestedBy")) || userId.equals(Replies.str(meeting, "target"));
    }

    /** A meeting that holds its time: asked for or accepted. */
    private static boolean takes(JsonObject meeting) {
        String status = Replies.str(meeting, "meetingStatus");
        return "PENDING".equals(status) || "APPROVED".equals(status);
    }

    /** Whether the user has a meeting (other than ignored) or a blocked slot overlapping start to end. */
    private boolean isTaken(String eventId, String userId, long start, long end, JsonObject ignored) {
        for (JsonObject meeting : meetings.get(eventId)) {
            if (meeting != ignored && takes(meeting) && takesPart(meeting, userId) && overlaps(meeting, start, end)) {
                return true;
            }
        }
        for (JsonObject slot : busySlots.get(eventId)) {
            if (userId.equals(Replies.str(slot, "user")) && overlaps(slot, start, end)) {
                return true;
            }
        }
        return false;
    }

    private static boolean overlaps(JsonObject slot, long start, long end) {
        return Long.parseLong(Replies.str(slot, "meetingStartTimeMilli")) < end && start < Long.parseLong(Replies.str(slot, "meetingEndTimeMilli"));
    }

    /** The id of a room that no accepted meeting holds at the meeting's time, or "" when all are taken. */
    private String freeRoom(String eventId, JsonObject meeting) {
        JsonArray rooms = data.event(eventId).getAsJsonObject("meetings").getAsJsonArray("rooms");
        long start = Long.parseLong(Replies.str(meeting, "meetingStartTimeMilli"));
        long end = Long.parseLong(Replies.str(meeting, "meetingEndTimeMilli"));
        for (JsonElement element : rooms == null ? new JsonArray() : rooms) {
            String room = Replies.str(element.getAsJsonObject(), "_id");
            boolean free = true;
            for (JsonObject other : meetings.get(eventId)) {
                if (other != meeting && "APPROVED".equals(Replies.str(other, "meetingStatus"))
                        && room.equals(Replies.str(other, "venue")) && overlaps(other, start, end)) {
                    free = false;
                }
            }
            if (free) {
                return room;
            }
        }
        return "";
    }

    private static JsonObject slotView(JsonObject slot) {
        JsonObject view = new JsonObject();
        view.addProperty("_id", Replies.str(slot, "_id"));
        view.addProperty("meetingStartTimeMilli", Replies.str(slot, "meetingStartTimeMilli"));
        view.addProperty("meetingEndTimeMilli", Replies.str(slot, "meetingEndTimeMilli"));
        view.addProperty("isVenueAllocated", "NO");
        return view;
    }

    /** A meeting as the app's MeetingList reads it: the people in full, the day and times in the event's time zone. */
    private JsonObject meetingView(String eventId, JsonObject meeting) {
        JsonObject state = data.event(eventId).getAsJsonObject("state");
        String zone = state.has("event_setting") ? Replies.str(state.getAsJsonObject("event_setting"), "timezone_name") : "";
        TimeZone timeZone = zone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
        Date start = new Date(Long.parseLong(Replies.str(meeting, "meetingStartTimeMilli")));
        Date end = new Date(Long.parseLong(Replies.str(meeting, "meetingEndTimeMilli")));

        JsonObject view = new JsonObject();
        view.addProperty("_id", Replies.str(meeting, "_id"));
        view.addProperty("event_id", eventId);
        view.addProperty("organiser_id", Replies.str(state, "organiser_id"));
        view.add("requestedBy", personOrId(eventId, Replies.str(meeting, "requestedBy")));
        view.add("target", personOrId(eventId, Replies.str(meeting, "target")));
        view.addProperty("meetingDate", format(start, "dd MMM yyyy", timeZone));
        view.addProperty("meetingDay", format(start, "EEEE", timeZone));
        view.addProperty("meetingStartTime", format(start, "HH:mm", timeZone));
        view.addProperty("meetingEndTime", format(end, "HH:mm", timeZone));
        view.addProperty("meetingStartTimeMilli", Replies.str(meeting, "meetingStartTimeMilli"));
        view.addProperty("meetingEndTimeMilli", Replies.str(meeting, "meetingEndTimeMilli"));
        view.addProperty("slotDuration", Replies.str(meeting, "slotDuration"));
        view.addProperty("numberOfSlots", Replies.str(meeting, "numberOfSlots").isEmpty() ? "1" : Replies.str(meeting, "numberOfSlots"));
        view.addProperty("message", Replies.str(meeting, "message"));
        view.addProperty("meetingStatus", Replies.str(meeting, "meetingStatus"));
        view.addProperty("reasonForCancelation", Replies.str(meeting, "reasonForCancelation"));
        view.addProperty("AcceptedAtMilli", Replies.str(meeting, "AcceptedAtMilli"));
        String venueId = Replies.str(meeting, "venue");
        String location = Replies.str(meeting, "meetingLocation");
        JsonArray rooms = data.event(eventId).getAsJsonObject("meetings") == null ? null
                : data.event(eventId).getAsJsonObject("meetings").getAsJsonArray("rooms");
        for (JsonElement room : rooms == null ? new JsonArray() : rooms) {
            if (venueId.equals(Replies.str(room.getAsJsonObject(), "_id"))) {
                view.add("venue", room.deepCopy());
            }
        }
        if (!view.has("venue") && !location.isEmpty()) {
            JsonObject venue = new JsonObject();
            venue.addProperty("_id", "");
            venue.addProperty("name", location);
            view.add("venue", venue);
        }
        return view;
    }

    private static String format(Date date, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        return format.format(date);
    }

    /** The event's attendee (or the file's user) with the id, as the app's models read a person; null if none. */
    private JsonObject person(String eventId, String userId) {
        JsonArray attendees = data.event(eventId).getAsJsonArray("attendees");
        for (JsonElement element : attendees == null ? new JsonArray() : attendees) {
            if (userId.equals(Replies.str(element.getAsJsonObject(), "_id"))) {
                return person(element.getAsJsonObject());
            }
        }
        for (JsonElement element : data.users()) {
            if (userId.equals(Replies.str(element.getAsJsonObject(), "_id"))) {
                return person(element.getAsJsonObject());
            }
        }
        return null;
    }

    private JsonObject personOrId(String eventId, String userId) {
        JsonObject person = person(eventId, userId);
        if (person == null) {
            person = new JsonObject();
            person.addProperty("_id", userId);
        }
        return person;
    }

    private static JsonObject person(JsonObject record) {
        JsonObject person = new JsonObject();
        person.addProperty("_id", Replies.str(record, "_id"));
        person.addProperty("firstName", Replies.str(record, "firstName"));
        person.addProperty("lastName", Replies.str(record, "lastName"));
        person.addProperty("designation", Replies.str(record, "designation"));
        person.addProperty("organisationName", Replies.str(record, "organisation_name", "organisationName"));
        JsonObject pictures = new JsonObject();
        JsonObject recorded = record.has("profilePictures") && record.get("profilePictures").isJsonObject()
                ? record.getAsJsonObject("profilePictures") : new JsonObject();
        pictures.addProperty("thumb", Replies.str(recorded, "thumb"));
        pictures.addProperty("orignal", Replies.str(recorded, "orignal"));
        person.add("profilePictures", pictures);
        return person;
    }

    private static JsonObject newChat(String id, String first, String second) {
        JsonObject chat = new JsonObject();
        chat.addProperty("_id", id);
        JsonArray participants = new JsonArray();
        participants.add(first);
        participants.add(second);
        chat.add("participants", participants);
        chat.add("messages", new JsonArray());
        chat.add("unread", new JsonObject());
        chat.add("cleared", new JsonObject());
        chat.addProperty("is_blocked", "NO");
        return chat;
    }

    private static List<String> participants(JsonObject chat) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : chat.getAsJsonArray("participants")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private static String other(JsonObject chat, String userId) {
        for (String id : participants(chat)) {
            if (!id.equals(userId)) {
                return id;
            }
        }
        return userId;
    }

    /** The chat with the id that the user is in, else the user's chat with the target, else null. */
    private JsonObject findChat(String eventId, String chatId, String userId, String targetId) {
        for (JsonObject chat : chats.get(eventId)) {
            List<String> ids = participants(chat);
            if (ids.contains(userId) && (chatId.isEmpty() ? !targetId.isEmpty() && ids.contains(targetId) : chatId.equals(Replies.str(chat, "_id")))) {
                return chat;
            }
        }
        return null;
    }

    private static String lastMessageAt(JsonObject chat) {
        JsonArray messages = chat.getAsJsonArray("messages");
        return messages.size() == 0 ? "0" : Replies.str(messages.get(messages.size() - 1).getAsJsonObject(), "createdAt");
    }

    private static String unread(JsonObject chat, String userId) {
        JsonObject unread = chat.getAsJsonObject("unread");
        return unread.has(userId) ? unread.get(userId).getAsString() : "0";
    }

    /** The chat as the app's Chat reads it, for the user: the other person first, the last message and its sender. */
    private JsonObject chatView(String eventId, JsonObject chat, String userId) {
        JsonObject view = new JsonObject();
        view.addProperty("_id", Replies.str(chat, "_id"));
        view.addProperty("event_id", eventId);
        JsonArray messages = chat.getAsJsonArray("messages");
        long clearedAt = chat.getAsJsonObject("cleared").has(userId) ? chat.getAsJsonObject("cleared").get(userId).getAsLong() : 0;
        JsonObject last = messages.size() == 0 ? null : messages.get(messages.size() - 1).getAsJsonObject();
        boolean shown = last != null && Long.parseLong(Replies.str(last, "createdAt")) > clearedAt;
        view.addProperty("message", shown ? Replies.str(last, "message") : "");
        view.addProperty("lastMessageAt", lastMessageAt(chat));
        view.addProperty("localCreatedAt", lastMessageAt(chat));
        JsonArray participants = new JsonArray();
        participants.add(personOrId(eventId, other(chat, userId)));
        view.add("participants", participants);
        if (last != null) {
            JsonObject sender = personOrId(eventId, Replies.str(last, "sender"));
            JsonObject lastSender = new JsonObject();
            lastSender.addProperty("_id", Replies.str(sender, "_id"));
            lastSender.addProperty("firstName", Replies.str(sender, "firstName"));
            lastSender.addProperty("lastName", Replies.str(sender, "lastName"));
            view.add("lastSender", lastSender);
        }
        return view;
    }

    /** The body's page (current_page from 0, "limit" rows, 10 by default) of the list. */
    private static <T> List<T> page(List<T> list, JsonObject body) {
        int size = pageSize(body);
        int page = 0;
        try {
            page = Math.max(0, Integer.parseInt(Replies.str(body, "current_page")));
        } catch (NumberFormatException e) {
            // the first page
        }
        int from = Math.min(list.size(), page * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static int totalPages(int count, JsonObject body) {
        int size = pageSize(body);
        return (count + size - 1) / size;
    }

    private static int pageSize(JsonObject body) {
        try {
            int limit = Integer.parseInt(Replies.str(body, "limit"));
            return limit > 0 ? limit : PAGE_SIZE;
        } catch (NumberFormatException e) {
            return PAGE_SIZE;
        }
    }
}
