// Stands in for the organiser's backend, which can't be had here: the feed's requests (pages of
// posts by type and search, one user's posts, creating posts and polls (JSON or multipart), signed
// upload URLs and the uploads themselves, likes, votes, comments, deleting and reporting), answered
// from the sample events' "feeds" entry and a store that the write requests change. New polls,
// votes and removed polls go out on the socket to the event's room.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FeedRequests {

    private static final int PAGE_SIZE = 10;
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The files sent to the signed upload URLs and in multipart posts, by their name. */
    private static final Map<String, byte[]> FILES = new HashMap<>();

    private final SampleData data;
    private final Accounts accounts;
    private final BackendServer server;
    /** The posts of each event, newest first. */
    private final Map<String, List<JsonObject>> feeds = new HashMap<>();
    /** The comments of each post, newest first. */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** "eventId/device_feed_id" of the posts already made, so a post sent twice is made once. */
    private final Map<String, JsonObject> byDeviceId = new HashMap<>();
    /** "feedId/userId" of the reports. */
    private final Set<String> reports = new HashSet<>();
    /** The details of the uploaded videos (video_meta), by upload id. */
    private final Map<String, JsonObject> videos = new HashMap<>();
    private int lastId;

    FeedRequests(SampleData data, Accounts accounts, BackendServer server) {
        this.data = data;
        this.accounts = accounts;
        this.server = server;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("paginate_feed", body -> withEvent(body, false, this::paginateFeed));
        requests.put("my_feeds", body -> withEvent(body, true, this::myFeeds));
        requests.put("feed_detail", body -> withEvent(body, false, this::feedDetail));
        requests.put("create_feed", body -> withEvent(body, true, this::createFeed));
        requests.put("create_poll_new", body -> withEvent(body, true, this::createFeed));
        requests.put("signed_url", body -> withEvent(body, true, this::signedUrl));
        requests.put("like_feed", body -> withEvent(body, true, this::likeFeed));
        requests.put("feed_like_list", body -> withEvent(body, false, this::likeList));
        requests.put("poll_vote", body -> withEvent(body, true, this::pollVote));
        requests.put("delete_feed", body -> withEvent(body, true, this::deleteFeed));
        requests.put("report_feed", body -> withEvent(body, true, this::reportFeed));
        requests.put("paginate_feed_comment", body -> withEvent(body, false, this::paginateComments));
        requests.put("create_feed_comment", body -> withEvent(body, true, this::createComment));
        requests.put("delete_feed_comment", body -> withEvent(body, true, this::deleteComment));
        requests.put("video_meta", body -> {
            if (!body.has("upload_id") || !body.has("key") || !FILES.containsKey(body.get("key").getAsString())) {
                return Replies.status("404", "No such upload");
            }
            videos.put(body.get("upload_id").getAsString(), body);
            return Replies.ok("Video saved", body);
        });
    }

    private interface Handler {
        JsonObject handle(JsonObject body, String eventId, JsonObject me);
    }

    /** Runs a handler for the body's event; me is the logged-in user (null for a guest, refused when login is needed). */
    private synchronized JsonObject withEvent(JsonObject body, boolean needsLogin, Handler handler) {
        JsonObject me = accounts.userForToken(Replies.str(body, "access_token"));
        if (needsLogin && me == null) {
            return Replies.status("401", "Please log in first");
        }
        String eventId = Replies.str(body, "event_id", "main_event_id");
        JsonObject event = data.event(eventId);
        if (event == null) {
            return Replies.status("404", "Event not found");
        }
        if (!feeds.containsKey(eventId)) {
            List<JsonObject> seeded = new ArrayList<>();
            JsonArray sample = event.getAsJsonArray("feeds");
            if (sample != null) {
                for (JsonElement post : sample) {
                    seeded.add(post.getAsJsonObject().deepCopy());
                }
            }
            feeds.put(eventId, seeded);
        }
        return handler.handle(body, eventId, me);
    }

    // ------------------------------------------------------------------ reading

    /**
     * paginate_feed: a page of the event's posts, pinned first, then newest (or most liked,
     * sort "1", or most commented, "2"), of the types in selected_feed ("ALL" or empty for all),
     * with the words of input in their text, the tags of custom_tag, and with agenda_id the polls
     * of that session only.
     */
    private JsonObject paginateFeed(JsonObject body, String eventId, JsonObject me) {
        Set<String> types = new HashSet<>();
        for (String type : Replies.str(body, "selected_feed").split(",")) {
            if (!type.trim().isEmpty() && !type.trim().equalsIgnoreCase("ALL")) {
                types.add(type.trim().toUpperCase(Locale.ROOT));
            }
        }
        String words = Replies.str(body, "input").toLowerCase(Locale.ROOT);
        String tags = Replies.str(body, "custom_tag").toLowerCase(Locale.ROOT);
        String session = Replies.str(body, "agenda_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : feeds.get(eventId)) {
            String type = Replies.str(post, "feedType");
            if (!types.isEmpty() && !types.contains(type)) {
                continue;
            }
            if (!words.isEmpty() && !(Replies.str(post, "info") + " " + Replies.str(post, "title") + " "
                    + Replies.str(post, "pollQuestion")).toLowerCase(Locale.ROOT).contains(words)) {
                continue;
            }
            if (!tags.isEmpty() && !hasTag(post, tags)) {
                continue;
            }
            if (!session.equals(Replies.str(post, "session_id"))) {
                continue;
            }
            found.add(post);
        }
        String sort = Replies.str(body, "sort");
        Comparator<JsonObject> order = Comparator.comparing((JsonObject post) -> !"1".equals(Replies.str(post, "isPinned")));
        if (sort.equals("1")) {
            order = order.thenComparing(post -> -number(Replies.str(post, "likes")));
        } else if (sort.equals("2")) {
            order = order.thenComparing(post -> -number(Replies.str(post, "commentCount")));
        }
        found.sort(order);
        JsonObject reply = page(found, body, me);
        reply.getAsJsonObject("data").add("community_functionality", functionality(eventId));
        if (me != null) {
            reply.getAsJsonObject("data").addProperty("userRole", Replies.str(me, "userRole"));
        }
        return reply;
    }

    /** my_feeds: a page of one user's posts (target, or the user's own). */
    private JsonObject myFeeds(JsonObject body, String eventId, JsonObject me) {
        String target = Replies.str(body, "target");
        String userId = target.isEmpty() ? Replies.str(me, "_id") : target;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : feeds.get(eventId)) {
            if (userId.equals(Replies.str(post, "user_id"))) {
                found.add(post);
            }
        }
        return page(found, body, me);
    }

    private JsonObject feedDetail(JsonObject body, String eventId, JsonObject me) {
        JsonObject post = find(eventId, Replies.str(body, "feedId"));
        if (post == null) {
            return Replies.status("404", "This post is no longer there");
        }
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(view(post, me));
        data.add("feeds", list);
        return Replies.ok("Post", data);
    }

    /** feed_like_list: who liked a post, as the post's likedBy. */
    private JsonObject likeList(JsonObject body, String eventId, JsonObject me) {
        JsonObject post = find(eventId, Replies.str(body, "feedId"));
        if (post == null) {
            return Replies.status("404", "This post is no longer there");
        }
        JsonObject likes = new JsonObject();
        likes.add("likedBy", likers(post).deepCopy());
        JsonArray list = new JsonArray();
        list.add(likes);
        JsonObject data = new JsonObject();
        data.add("feeds", list);
        return Replies.ok("Likes", data);
    }

    private JsonObject page(List<JsonObject> found, JsonObject body, JsonObject me) {
        int page = (int) Math.max(0, number(Replies.str(body, "current_page")));
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
            list.add(view(found.get(i), me));
        }
        JsonObject data = new JsonObject();
        data.add("feeds", list);
        data.addProperty("total_pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.addProperty("current_page", page);
        return Replies.ok("Feeds", data);
    }

    /** A post as one user sees it: whether they liked it, and a poll's votes and their answer. */
    private JsonObject view(JsonObject post, JsonObject me) {
        JsonObject copy = post.deepCopy();
        String myId = me == null ? "" : Replies.str(me, "_id");
        boolean liked = false;
        for (JsonElement liker : likers(post)) {
            liked |= myId.equals(Replies.str(liker.getAsJsonObject(), "_id"));
        }
        copy.addProperty("isLiked", liked ? "YES" : "NO");
        copy.remove("votes");
        copy.remove("tags");
        if ("POLLS".equals(Replies.str(post, "feedType"))) {
            copy.add("poll_result", result(post));
            JsonArray selected = new JsonArray();
            JsonObject votes = post.getAsJsonObject("votes");
            if (votes != null && votes.has(myId)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("_id", votes.get(myId).getAsString());
                answer.addProperty("value", "1");
                selected.add(answer);
                copy.addProperty("isPollVoted", "YES");
            }
            copy.add("selected_options", selected);
        }
        return copy;
    }

    // ------------------------------------------------------------------ writing

    /**
     * create_feed / create_poll_new (JSON from the app's sendFeed, or the multipart form of its
     * upload): the post, by the logged-in user, with its type's fields; sent again with the same
     * device_feed_id it is made once. A poll goes out on the socket as a new poll.
     */
    private JsonObject createFeed(JsonObject body, String eventId, JsonObject me) {
        String deviceId = Replies.str(body, "device_feed_id");
        JsonObject post = deviceId.isEmpty() ? null : byDeviceId.get(eventId + "/" + deviceId);
        if (post == null) {
            post = newPost(body, eventId, me);
            feeds.get(eventId).add(0, post);
            if (!deviceId.isEmpty()) {
                byDeviceId.put(eventId + "/" + deviceId, post);
            }
            if ("POLLS".equals(Replies.str(post, "feedType"))) {
                JsonObject event = new JsonObject();
                event.add("response", view(post, null));
                server.emitToEvent(eventId, "get_new_poll", toMap(event));
            }
        }
        String moderated = data.isModerated(eventId);
        JsonObject reply = Replies.ok(moderated.equals("YES") ? "Your post will show once the organiser approves it"
                : "Posted successfully", created(post, me));
        reply.addProperty("is_moderated", moderated);
        return reply;
    }

    private JsonObject newPost(JsonObject body, String eventId, JsonObject me) {
        long now = System.currentTimeMillis();
        JsonObject post = new JsonObject();
        String id = "f" + (++lastId) + "-" + now;
        String type = Replies.str(body, "feedType").toUpperCase(Locale.ROOT);
        post.addProperty("_id", id);
        post.addProperty("event_id", eventId);
        post.addProperty("feedType", type.isEmpty() ? "DISCUSSION" : type);
        post.addProperty("info", Replies.str(body, "info"));
        post.addProperty("user_id", Replies.str(me, "_id"));
        post.add("userId", author(me));
        post.addProperty("likes", "0");
        post.add("likedBy", new JsonArray());
        post.addProperty("commentCount", "0");
        post.addProperty("isPinned", "0");
        post.addProperty("localCreatedAt", "" + now);
        post.addProperty("createdAt", "" + now);
        for (String key : new String[]{"video_sub_type", "video", "imageUrl", "url", "title", "description", "intro_type", "image"}) {
            if (!Replies.str(body, key).isEmpty()) {
                post.addProperty(key, Replies.str(body, key));
            }
        }
        if (post.has("image")) {
            String file = post.remove("image").getAsString();
            JsonObject image = new JsonObject();
            image.addProperty("orignal", file);
            image.addProperty("thumb", file);
            post.add("image", image);
        }
        JsonArray tagged = new JsonArray();
        for (String user : Replies.str(body, "tagged").split(",")) {
            if (!user.trim().isEmpty()) {
                tagged.add(user.trim());
            }
        }
        post.add("tagged", tagged);
        JsonArray tags = new JsonArray();
        for (String tag : Replies.str(body, "custom_tag").split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim().toLowerCase(Locale.ROOT));
            }
        }
        post.add("tags", tags);
        if ("POLLS".equals(type)) {
            post.addProperty("pollQuestion", Replies.str(body, "pollQuestion"));
            post.addProperty("pollStartMilli", Replies.str(body, "pollStartMilli"));
            post.addProperty("pollEndMilli", Replies.str(body, "pollEndMilli"));
            post.addProperty("pollIsOther", Replies.str(body, "isOther"));
            post.addProperty("pollType", Replies.str(body, "pollType").isEmpty() ? "SINGLE" : Replies.str(body, "pollType"));
            post.addProperty("session_id", Replies.str(body, "sessionId"));
            JsonArray options = new JsonArray();
            int n = 0;
            for (String title : Replies.str(body, "options").split(",")) {
                if (!title.trim().isEmpty()) {
                    JsonObject option = new JsonObject();
                    option.addProperty("_id", id + "-o" + (++n));
                    option.addProperty("title", title.trim());
                    option.addProperty("feedId", id);
                    option.addProperty("hits", "0");
                    options.add(option);
                }
            }
            post.add("option", options);
            post.add("votes", new JsonObject());
        }
        return post;
    }

    /** The reply's data: the fields the app copies into its uploading post. */
    private JsonObject created(JsonObject post, JsonObject me) {
        JsonObject view = view(post, me);
        JsonObject data = new JsonObject();
        data.addProperty("_id", Replies.str(post, "_id"));
        for (String key : new String[]{"feedType", "user_id", "video_sub_type", "video", "imageUrl", "info", "localCreatedAt",
                "commentCount", "likes", "intro_type", "pollStartMilli", "pollType"}) {
            if (post.has(key)) {
                data.add(key, post.get(key));
            }
        }
        if (post.has("image")) {
            data.add("image", post.get("image"));
        }
        data.addProperty("end_time_milli", Replies.str(post, "pollEndMilli"));
        if (post.has("option")) {
            data.add("option", post.get("option"));
            data.add("pollResult", view.get("poll_result"));
            data.add("selectedOptions", view.get("selected_options"));
        }
        return data;
    }

    /** signed_url: where to PUT the file and the name it gets ("feed" or "contest" path). */
    private JsonObject signedUrl(JsonObject body, String eventId, JsonObject me) {
        String extension = Replies.str(body, "extension").replaceAll("[^A-Za-z0-9]", "");
        String kind = Replies.str(body, "uploadType").equalsIgnoreCase("VIDEOTHUMB") ? "thumb" : "media";
        String path = Replies.str(body, "pathType").equals("contest") ? "contest" : "feed";
        String name = kind + (++lastId) + "-" + System.currentTimeMillis() + (extension.isEmpty() ? "" : "." + extension);
        JsonObject data = new JsonObject();
        data.addProperty("uploadURL", server.url() + "upload/" + path + "/" + name);
        data.addProperty("fileName", name);
        return Replies.ok("Upload URL", data);
    }

    /** like_feed: isLike "YES" likes the post, anything else unlikes it; the reply has the new count. */
    private JsonObject likeFeed(JsonObject body, String eventId, JsonObject me) {
        JsonObject post = find(eventId, Replies.str(body, "feedId"));
        if (post == null) {
            return Replies.status("404", "This post is no longer there");
        }
        JsonArray likedBy = likers(post);
        String myId = Replies.str(me, "_id");
        JsonArray kept = new JsonArray();
        for (JsonElement liker : likedBy) {
            if (!myId.equals(Replies.str(liker.getAsJsonObject(), "_id"))) {
                kept.add(liker);
            }
        }
        if (Replies.str(body, "isLike").equalsIgnoreCase("YES")) {
            kept.add(author(me));
        }
        post.add("likedBy", kept);
        post.addProperty("likes", "" + kept.size());
        JsonObject data = new JsonObject();
        data.addProperty("likes", "" + kept.size());
        return Replies.ok("Done", data);
    }

    /** poll_vote: the user's answer (one per user, while the poll runs); the new result goes out on the socket too. */
    private JsonObject pollVote(JsonObject body, String eventId, JsonObject me) {
        JsonObject post = find(eventId, Replies.str(body, "feedId"));
        if (post == null || !post.has("option")) {
            return Replies.status("404", "This poll is no longer there");
        }
        long now = System.currentTimeMillis();
        long start = number(Replies.str(post, "pollStartMilli"));
        long end = Replies.str(post, "pollEndMilli").isEmpty() ? Long.MAX_VALUE : number(Replies.str(post, "pollEndMilli"));
        if (now < start || now > end) {
            return Replies.status("400", "This poll is not open");
        }
        String optionId = Replies.str(body, "optionId");
        boolean known = false;
        for (JsonElement option : post.getAsJsonArray("option")) {
            known |= optionId.equals(Replies.str(option.getAsJsonObject(), "_id"));
        }
        if (!known) {
            return Replies.status("400", "Unknown option");
        }
        String myId = Replies.str(me, "_id");
        JsonObject votes = post.getAsJsonObject("votes");
        if (votes.has(myId)) {
            return Replies.status("400", "You have already voted");
        }
        votes.addProperty(myId, optionId);
        for (JsonElement option : post.getAsJsonArray("option")) {
            JsonObject o = option.getAsJsonObject();
            if (optionId.equals(Replies.str(o, "_id"))) {
                o.addProperty("hits", "" + (number(Replies.str(o, "hits")) + 1));
            }
        }
        JsonObject view = view(post, me);
        JsonObject event = new JsonObject();
        event.addProperty("_id", Replies.str(post, "_id"));
        JsonObject result = new JsonObject();
        for (JsonElement share : view.getAsJsonArray("poll_result")) {
            result.add(Replies.str(share.getAsJsonObject(), "_id"), share.getAsJsonObject().get("value"));
        }
        event.add("result", result);
        JsonArray ids = new JsonArray();
        ids.add(myId);
        event.add("ids", ids);
        server.emitToEvent(eventId, "pollresponse", toMap(event));
        JsonObject data = new JsonObject();
        data.add("pollResult", view.get("poll_result"));
        data.add("selectedOptions", view.get("selected_options"));
        data.add("option", post.get("option"));
        return Replies.ok("Thanks for voting", data);
    }

    /** delete_feed: the author deletes a post (a poll's removal goes out on the socket). */
    private JsonObject deleteFeed(JsonObject body, String eventId, JsonObject me) {
        JsonObject post = find(eventId, Replies.str(body, "feedId"));
        if (post == null) {
            return Replies.status("404", "This post is no longer there");
        }
        if (!Replies.str(post, "user_id").equals(Replies.str(me, "_id"))) {
            return Replies.status("403", "Only the author can delete this post");
        }
        feeds.get(eventId).remove(post);
        comments.remove(Replies.str(post, "_id"));
        if ("POLLS".equals(Replies.str(post, "feedType"))) {
            JsonObject response = new JsonObject();
            response.addProperty("poll_id", Replies.str(post, "_id"));
            JsonObject event = new JsonObject();
            event.add("response", response);
            server.emitToEvent(eventId, "remove_poll", toMap(event));
        }
        return Replies.status("200", "Post deleted");
    }

    /** report_feed: one report per user and post, with its reason (INA, IR or SPAM). */
    private JsonObject reportFeed(JsonObject body, String eventId, JsonObject me) {
        JsonObject post = find(eventId, Replies.str(body, "feedId"));
        if (post == null) {
            return Replies.status("404", "This post is no longer there");
        }
        String reason = Replies.str(body, "reportType");
        if (!reason.equals("INA") && !reason.equals("IR") && !reason.equals("SPAM")) {
            return Replies.status("400", "Choose a reason");
        }
        if (!reports.add(Replies.str(post, "_id") + "/" + Replies.str(me, "_id"))) {
            return Replies.status("400", "You have already reported this post");
        }
        post.addProperty("reports", number(Replies.str(post, "reports")) + 1);
        return Replies.status("200", "Thanks, the organiser will look at it");
    }

    // ------------------------------------------------------------------ comments

    private JsonObject paginateComments(JsonObject body, String eventId, JsonObject me) {
        String feedId = Replies.str(body, "feedId");
        if (find(eventId, feedId) == null) {
            return Replies.status("404", "This post is no longer there");
        }
        List<JsonObject> list = comments.computeIfAbsent(feedId, id -> new ArrayList<>());
        int page = (int) Math.max(0, number(Replies.str(body, "current_page")));
        JsonArray shown = new JsonArray();
        for (int i = page * PAGE_SIZE; i < list.size() && i < (page + 1) * PAGE_SIZE; i++) {
            shown.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("comments", shown);
        data.addProperty("total_pages", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return Replies.ok("Comments", data);
    }

    private JsonObject createComment(JsonObject body, String eventId, JsonObject me) {
        JsonObject post = find(eventId, Replies.str(body, "feedId"));
        String text = Replies.str(body, "comment");
        if (post == null) {
            return Replies.status("404", "This post is no longer there");
        }
        if (text.isEmpty()) {
            return Replies.status("400", "Write a comment first");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("_id", "c" + (++lastId) + "-" + System.currentTimeMillis());
        comment.addProperty("feedId", Replies.str(post, "_id"));
        comment.addProperty("comment", text);
        comment.addProperty("localCreatedAt", "" + System.currentTimeMillis());
        comment.addProperty("likes", 0);
        comment.addProperty("isLiked", "NO");
        comment.add("user", author(me));
        comments.computeIfAbsent(Replies.str(post, "_id"), id -> new ArrayList<>()).add(0, comment);
        post.addProperty("commentCount", "" + (number(Replies.str(post, "commentCount")) + 1));
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(comment);
        data.add("comments", list);
        return Replies.ok("Comment added", data);
    }

    private JsonObject deleteComment(JsonObject body, String eventId, JsonObject me) {
        JsonObject post = find(eventId, Replies.str(body, "feedId"));
        if (post == null) {
            return Replies.status("404", "This post is no longer there");
        }
        List<JsonObject> list = comments.computeIfAbsent(Replies.str(post, "_id"), id -> new ArrayList<>());
        for (JsonObject comment : list) {
            if (Replies.str(comment, "_id").equals(Replies.str(body, "commentId"))) {
                if (!Replies.str(comment.getAsJsonObject("user"), "_id").equals(Replies.str(me, "_id"))) {
                    return Replies.status("403", "Only the author can delete this comment");
                }
                list.remove(comment);
                post.addProperty("commentCount", "" + Math.max(0, number(Replies.str(post, "commentCount")) - 1));
                return Replies.status("200", "Comment deleted");
            }
        }
        return Replies.status("404", "This comment is no longer there");
    }

    // ------------------------------------------------------------------ uploads

    /**
     * The files: a PUT to a signed upload URL ("upload/...") keeps the body under its name. True
     * when the exchange was one (and is answered).
     */
    static boolean storeUpload(HttpExchange exchange, String name) throws IOException {
        if (!name.startsWith("upload/") || !"PUT".equals(exchange.getRequestMethod())) {
            return false;
        }
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        synchronized (FILES) {
            FILES.put(name.substring(name.lastIndexOf('/') + 1), bytes);
        }
        exchange.sendResponseHeaders(200, -1);
        OutputStream out = exchange.getResponseBody();
        out.close();
        return true;
    }

    static boolean isMultipart(String contentType) {
        return contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data");
    }

    /**
     * A multipart form as the JSON body of a request: each text field by its name, and each file
     * kept (under a new name, which its field then holds).
     */
    static JsonObject formFields(String contentType, byte[] bytes) {
        JsonObject body = new JsonObject();
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (!boundary.find()) {
            return body;
        }
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher name = PART_NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher file = FILE_NAME.matcher(headers);
            if (file.find()) {
                String stored = "upload" + System.nanoTime() + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "");
                synchronized (FILES) {
                    FILES.put(stored, value.getBytes(StandardCharsets.ISO_8859_1));
                }
                body.addProperty(name.group(1), stored);
            } else {
                body.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return body;
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject find(String eventId, String feedId) {
        for (JsonObject post : feeds.get(eventId)) {
            if (Replies.str(post, "_id").equals(feedId)) {
                return post;
            }
        }
        return null;
    }

    private static JsonArray likers(JsonObject post) {
        JsonArray likedBy = post.getAsJsonArray("likedBy");
        return likedBy == null ? new JsonArray() : likedBy;
    }

    /** Each option's share of the votes, in percent. */
    private static JsonArray result(JsonObject post) {
        JsonArray result = new JsonArray();
        JsonArray options = post.getAsJsonArray("option");
        if (options == null) {
            return result;
        }
        long total = 0;
        for (JsonElement option : options) {
            total += number(Replies.str(option.getAsJsonObject(), "hits"));
        }
        for (JsonElement option : options) {
            JsonObject share = new JsonObject();
            share.addProperty("_id", Replies.str(option.getAsJsonObject(), "_id"));
            long hits = number(Replies.str(option.getAsJsonObject(), "hits"));
            share.addProperty("value", "" + (total == 0 ? 0 : Math.round(hits * 100.0 / total)));
            result.add(share);
        }
        return result;
    }

    private static boolean hasTag(JsonObject post, String wanted) {
        JsonArray tags = post.getAsJsonArray("tags");
        if (tags == null) {
            return false;
        }
        for (String tag : wanted.split(",")) {
            for (JsonElement has : tags) {
                if (has.getAsString().equalsIgnoreCase(tag.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A user as a post's author (or a liker). */
    private static JsonObject author(JsonObject me) {
        JsonObject user = new JsonObject();
        user.addProperty("_id", Replies.str(me, "_id"));
        user.addProperty("firstName", Replies.str(me, "firstName"));
        user.addProperty("lastName", Replies.str(me, "lastName"));
        user.addProperty("organisation_name", Replies.str(me, "organisation_name"));
        JsonElement pictures = me.get("profilePictures");
        user.add("profilePictures", pictures == null ? new JsonObject() : pictures.deepCopy());
        return user;
    }

    /** The event's community switches ("YES" / "NO" per function), from its state's settings. */
    private JsonObject functionality(String eventId) {
        JsonObject state = data.event(eventId).getAsJsonObject("state");
        JsonElement settings = state == null ? null : state.get("community_functionality");
        return settings != null && settings.isJsonObject() ? settings.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** A JSON object as the plain map the socket sends. */
    private static Map<?, ?> toMap(JsonObject object) {
        return new Gson().fromJson(object, Map.class);
    }

    private static long number(String value) {
        try {
            return value.isEmpty() ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
