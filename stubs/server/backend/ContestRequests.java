// Stands in for the organiser's backend, which can't be had here: contests (the list by status,
// one contest with its entries, quiz questions or responses), entries and their comments (post,
// boost, delete, report), quiz answers, the leaderboards and their rules, and the scratch-card
// game, answered from the sample events' "contests", "leaderboard_rules" and "scratch_card"
// entries and a store that the write requests change.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class ContestRequests {

    private static final int PAGE_SIZE = 10;
    private static final int LEADERBOARD_PAGE_SIZE = 20;

    private final SampleData data;
    private final Accounts accounts;
    /** Each event's contests (with their "entries", "questions" and sample "comments" and "answers"), as the file has them. */
    private final Map<String, List<JsonObject>> contests = new HashMap<>();
    /** The comments of each entry, and the responses of each response contest (by the contest's id), newest first. */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** A quiz answer's option id by question id, by "contest id|user id". */
    private final Map<String, Map<String, String>> answers = new HashMap<>();
    /** "event id|user id" of the users who have scratched their card. */
    private final Set<String> scratched = new HashSet<>();
    /** "comment id|user id" of the reports. */
    private final Set<String> reports = new HashSet<>();
    private int lastId;

    ContestRequests(SampleData data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> requests) {
        requests.put("contest_list", body -> withEvent(body, false, this::contestList));
        requests.put("contest_by_id", body -> withEvent(body, false, this::contestById));
        requests.put("create_contest_feed", body -> withEvent(body, true, this::createEntry));
        requests.put("paginate_contest_feed_comment", body -> withEvent(body, false, this::paginateComments));
        requests.put("create_contest_feed_comment", body -> withEvent(body, true, this::createComment));
        requests.put("like_contest_feed_comment", body -> withEvent(body, true, this::likeComment));
        requests.put("delete_contest_feed_comment", body -> withEvent(body, true, this::deleteComment));
        requests.put("report_comment", body -> withEvent(body, true, this::reportComment));
        requests.put("submit_quiz_answer", body -> withEvent(body, true, this::submitAnswer));
        requests.put("leader_board", body -> withEvent(body, false, this::leaderBoard));
        requests.put("contest_leader_board", body -> withEvent(body, false, this::contestLeaderBoard));
        requests.put("contest_quiz_leader_board", body -> withEvent(body, false, this::quizLeaderBoard));
        requests.put("leader_board_rules", body -> withEvent(body, false, this::rules));
        requests.put("get_scratch_card", body -> withEvent(body, true, this::scratchCard));
        requests.put("save_scratch_card_response", body -> withEvent(body, true, this::saveScratch));
        // the app likes an entry as a post (like_feed with the entry's id): any other id goes on to
        // the feed's like_feed, registered before this
        Function<JsonObject, JsonObject> likePost = requests.get("like_feed");
        requests.put("like_feed", body -> withEvent(body, true, (b, eventId, me) -> likeEntry(b, eventId, me, likePost)));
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
        if (!contests.containsKey(eventId)) {
            List<JsonObject> seeded = new ArrayList<>();
            JsonArray sample = event.getAsJsonArray("contests");
            if (sample != null) {
                for (JsonElement contest : sample) {
                    JsonObject copy = contest.getAsJsonObject().deepCopy();
                    JsonObject sampleComments = copy.has("comments") ? copy.remove("comments").getAsJsonObject() : new JsonObject();
                    for (Map.Entry<String, JsonElement> entry : sampleComments.entrySet()) {
                        List<JsonObject> list = new ArrayList<>();
                        for (JsonElement comment : entry.getValue().getAsJsonArray()) {
                            JsonObject seededComment = comment.getAsJsonObject().deepCopy();
                            if (!seededComment.has("user")) {
                                seededComment.add("user", author(user(Replies.str(seededComment, "user_id"))));
                            }
                            list.add(seededComment);
                        }
                        comments.put(entry.getKey(), list);
                    }
                    // a past quiz's answers, as its players gave them
                    JsonObject sampleAnswers = copy.has("answers") ? copy.remove("answers").getAsJsonObject() : new JsonObject();
                    for (Map.Entry<String, JsonElement> player : sampleAnswers.entrySet()) {
                        Map<String, String> chosen = new LinkedHashMap<>();
                        for (Map.Entry<String, JsonElement> answer : player.getValue().getAsJsonObject().entrySet()) {
                            chosen.put(answer.getKey(), answer.getValue().getAsString());
                        }
                        answers.put(Replies.str(copy, "_id") + "|" + player.getKey(), chosen);
                    }
                    seeded.add(copy);
                }
            }
            contests.put(eventId, seeded);
        }
        return handler.handle(body, eventId, me);
    }

    // ------------------------------------------------------------------ contests

    /** UPCOMING before its start, ENDED after its end, ONGOING between. */
    private static String status(JsonObject contest) {
        long now = System.currentTimeMillis();
        if (now < number(Replies.str(contest, "start_time_milli"))) {
            return "UPCOMING";
        }
        String end = Replies.str(contest, "end_time_milli");
        return !end.isEmpty() && now > number(end) ? "ENDED" : "ONGOING";
    }

    /** contest_list: a page of the contests of one status; sort "1" newest start first, "2" nearest end first. */
    private JsonObject contestList(JsonObject body, String eventId, JsonObject me) {
        String wanted = Replies.str(body, "status").toUpperCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject contest : contests.get(eventId)) {
            if (wanted.isEmpty() || wanted.equals(status(contest))) {
                found.add(contest);
            }
        }
        String sort = Replies.str(body, "sort");
        if (sort.equals("1")) {
            found.sort(Comparator.comparing((JsonObject c) -> -number(Replies.str(c, "start_time_milli"))));
        } else if (sort.equals("2")) {
            found.sort(Comparator.comparing((JsonObject c) -> number(Replies.str(c, "end_time_milli"))));
        }
        int size = (int) Math.max(1, number(Replies.str(body, "limit")) > 0 ? number(Replies.str(body, "limit")) : PAGE_SIZE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject contest : found) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"_id", "title", "contest_type", "start_time_milli", "end_time_milli", "caption"}) {
                row.addProperty(key, Replies.str(contest, key));
            }
            row.addProperty("image", Replies.str(contest, "content"));
            rows.add(row);
        }
        return Replies.ok("Contests", page(rows, "list_items", body, size));
    }

    /**
     * contest_by_id: the contest and a page of what it holds: an entry contest's entries (sort "1"
     * newest, "2" most liked), a quiz's questions the user has answered (hasAnswered "YES") or not,
     * a response contest's responses.
     */
    private JsonObject contestById(JsonObject body, String eventId, JsonObject me) {
        JsonObject contest = contest(eventId, Replies.str(body, "contestId"));
        if (contest == null) {
            return Replies.status("404", "This contest is no longer there");
        }
        String type = Replies.str(contest, "contest_type");
        JsonObject reply;
        if (type.equals("QUIZ_CONTEST")) {
            boolean answered = Replies.str(body, "hasAnswered").equalsIgnoreCase("YES");
            // only reading: a user who just looks at the quiz is not one of its players
            Map<String, String> mine = me == null ? new HashMap<>()
                    : answers.getOrDefault(Replies.str(contest, "_id") + "|" + Replies.str(me, "_id"), new HashMap<>());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement question : array(contest, "questions")) {
                JsonObject q = question.getAsJsonObject();
                if (mine.containsKey(Replies.str(q, "_id")) == answered) {
                    rows.add(questionView(contest, q, mine.get(Replies.str(q, "_id"))));
                }
            }
            reply = page(rows, "list_items", body, PAGE_SIZE);
        } else if (type.equals("RESPONSE_CONTEST")) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject comment : commentsOf(Replies.str(contest, "_id"))) {
                rows.add(commentView(comment, me));
            }
            reply = page(rows, "comments", body, PAGE_SIZE);
        } else {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement entry : array(contest, "entries")) {
                rows.add(entryView(entry.getAsJsonObject(), me));
            }
            if (Replies.str(body, "sort").equals("2")) {
                rows.sort(Comparator.comparing((JsonObject e) -> -number(Replies.str(e, "likes"))));
            }
            reply = page(rows, "feeds", body, PAGE_SIZE);
        }
        reply.add("contestInfo", info(contest, me));
        return Replies.ok("Contest", reply);
    }

    /** The contest's details as ContestInfo reads them, with whether this user has posted. */
    private JsonObject info(JsonObject contest, JsonObject me) {
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> field : contest.entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                info.add(field.getKey(), field.getValue());
            }
        }
        boolean posted = false;
        for (JsonElement entry : array(contest, "entries")) {
            posted |= me != null && Replies.str(entry.getAsJsonObject(), "user_id").equals(Replies.str(me, "_id"));
        }
        info.addProperty("is_posted", posted ? "YES" : "NO");
        return info;
    }

    /** create_contest_feed: an entry of an ongoing entry contest, once per user unless it takes several. */
    private JsonObject createEntry(JsonObject body, String eventId, JsonObject me) {
        JsonObject contest = contest(eventId, Replies.str(body, "contestId"));
        if (contest == null || !Replies.str(contest, "contest_type").equals("ENTRY_CONTEST")) {
            return Replies.status("404", "This contest is no longer there");
        }
        if (!status(contest).equals("ONGOING")) {
            return Replies.status("400", "This contest is not open");
        }
        JsonArray entries = array(contest, "entries");
        String deviceId = Replies.str(body, "device_feed_id");
        for (JsonElement existing : entries) {
            JsonObject entry = existing.getAsJsonObject();
            if (!deviceId.isEmpty() && deviceId.equals(Replies.str(entry, "device_feed_id"))) {
                return created(entry, me, eventId);
            }
            if (Replies.str(entry, "user_id").equals(Replies.str(me, "_id"))
                    && number(Replies.str(contest, "is_multiple_entries")) == 0) {
                return Replies.status("400", "You have already posted an entry");
            }
        }
        long now = System.currentTimeMillis();
        String type = Replies.str(body, "feedType").toUpperCase(Locale.ROOT);
        JsonObject entry = new JsonObject();
        entry.addProperty("_id", "e" + (++lastId) + "-" + now);
        entry.addProperty("contestId", Replies.str(contest, "_id"));
        entry.addProperty("feedType", type.isEmpty() ? "DISCUSSION" : type);
        entry.addProperty("info", Replies.str(body, "info"));
        entry.addProperty("user_id", Replies.str(me, "_id"));
        entry.add("userId", author(me));
        entry.addProperty("likes", "0");
        entry.addProperty("commentCount", "0");
        entry.addProperty("isPinned", "0");
        entry.addProperty("localCreatedAt", "" + now);
        entry.addProperty("device_feed_id", deviceId);
        for (String key : new String[]{"video_sub_type", "video", "imageUrl", "width", "height"}) {
            if (!Replies.str(body, key).isEmpty()) {
                entry.addProperty(key, Replies.str(body, key));
            }
        }
        if (!Replies.str(body, "image").isEmpty()) {
            JsonObject image = new JsonObject();
            image.addProperty("orignal", Replies.str(body, "image"));
            image.addProperty("thumb", Replies.str(body, "image"));
            entry.add("image", image);
        }
        JsonArray updated = new JsonArray();
        updated.add(entry);
        updated.addAll(entries);
        contest.add("entries", updated);
        return created(entry, me, eventId);
    }

    private JsonObject created(JsonObject entry, JsonObject me, String eventId) {
        String moderated = data.isModerated(eventId);
        JsonObject reply = Replies.ok(moderated.equals("YES") ? "Your entry will show once the organiser approves it"
                : "Your entry is posted", entryView(entry, me));
        reply.addProperty("is_moderated", moderated);
        return reply;
    }

    /** like_feed of an entry: the user's like is kept with the entry (isLike "YES") or taken back. */
    private JsonObject likeEntry(JsonObject body, String eventId, JsonObject me, Function<JsonObject, JsonObject> likePost) {
        JsonObject entry = null;
        for (JsonObject contest : contests.get(eventId)) {
            entry = entry == null ? entry(contest, Replies.str(body, "feedId")) : entry;
        }
        if (entry == null) {
            return likePost.apply(body);
        }
        String myId = Replies.str(me, "_id");
        JsonArray kept = new JsonArray();
        for (JsonElement liker : array(entry, "likedBy")) {
            if (!liker.getAsString().equals(myId)) {
                kept.add(liker);
            }
        }
        boolean like = Replies.str(body, "isLike").equalsIgnoreCase("YES");
        // the sample's count stands for likes by others, who are not listed
        long likes = number(Replies.str(entry, "likes")) - (array(entry, "likedBy").size() - kept.size()) + (like ? 1 : 0);
        if (like) {
            kept.add(myId);
        }
        entry.add("likedBy", kept);
        entry.addProperty("likes", "" + likes);
        JsonObject reply = new JsonObject();
        reply.addProperty("likes", "" + likes);
        return Replies.ok("Done", reply);
    }

    // ------------------------------------------------------------------ comments and responses

    private JsonObject paginateComments(JsonObject body, String eventId, JsonObject me) {
        String feedId = Replies.str(body, "feedId");
        if (owner(eventId, feedId) == null) {
            return Replies.status("404", "This entry is no longer there");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : commentsOf(feedId)) {
            rows.add(commentView(comment, me));
        }
        return Replies.ok("Comments", page(rows, "comments", body, PAGE_SIZE));
    }

    /** create_contest_feed_comment: a comment of an entry (when its contest takes them) or a response, while the contest runs. */
    private JsonObject createComment(JsonObject body, String eventId, JsonObject me) {
        String feedId = Replies.str(body, "feedId");
        JsonObject contest = owner(eventId, feedId);
        String text = Replies.str(body, "comment");
        if (contest == null) {
            return Replies.status("404", "This entry is no longer there");
        }
        if (!status(contest).equals("ONGOING")) {
            return Replies.status("400", "This contest is not open");
        }
        boolean response = feedId.equals(Replies.str(contest, "_id"));
        if (!response && number(Replies.str(contest, "is_attendee_can_comment")) != 1) {
            return Replies.status("400", "This contest takes no comments");
        }
        if (text.isEmpty()) {
            return Replies.status("400", "Write something first");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("_id", "cc" + (++lastId) + "-" + System.currentTimeMillis());
        comment.addProperty("feedId", feedId);
        comment.addProperty("comment", text);
        comment.addProperty("localCreatedAt", "" + System.currentTimeMillis());
        comment.add("user", author(me));
        comment.add("likedBy", new JsonArray());
        commentsOf(feedId).add(0, comment);
        if (!response) {
            JsonObject entry = entry(contest, feedId);
            entry.addProperty("commentCount", "" + (number(Replies.str(entry, "commentCount")) + 1));
        }
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(commentView(comment, me));
        reply.add("comments", list);
        return Replies.ok(response ? "Your response is posted" : "Comment added", reply);
    }

    /** like_contest_feed_comment: isLike "YES" boosts the comment, anything else takes the boost back. */
    private JsonObject likeComment(JsonObject body, String eventId, JsonObject me) {
        JsonObject contest = owner(eventId, Replies.str(body, "feedId"));
        JsonObject comment = contest == null ? null : comment(Replies.str(body, "feedId"), Replies.str(body, "commentId"));
        if (comment == null) {
            return Replies.status("404", "This comment is no longer there");
        }
        if (!status(contest).equals("ONGOING")) {
            return Replies.status("400", "This contest is not open");
        }
        String myId = Replies.str(me, "_id");
        JsonArray kept = new JsonArray();
        for (JsonElement liker : array(comment, "likedBy")) {
            if (!liker.getAsString().equals(myId)) {
                kept.add(liker);
            }
        }
        if (Replies.str(body, "isLike").equalsIgnoreCase("YES")) {
            kept.add(myId);
        }
        comment.add("likedBy", kept);
        JsonObject reply = new JsonObject();
        reply.addProperty("likes", kept.size());
        return Replies.ok("Done", reply);
    }

    private JsonObject deleteComment(JsonObject body, String eventId, JsonObject me) {
        String feedId = Replies.str(body, "feedId");
        JsonObject contest = owner(eventId, feedId);
        JsonObject comment = contest == null ? null : comment(feedId, Replies.str(body, "commentId"));
        if (comment == null) {
            return Replies.status("404", "This comment is no longer there");
        }
        if (!Replies.str(comment.getAsJsonObject("user"), "_id").equals(Replies.str(me, "_id"))) {
            return Replies.status("403", "Only the author can delete this comment");
        }
        if (!status(contest).equals("ONGOING")) {
            return Replies.status("400", "This contest is not open");
        }
        commentsOf(feedId).remove(comment);
        JsonObject entry = entry(contest, feedId);
        if (entry != null) {
            entry.addProperty("commentCount", "" + Math.max(0, number(Replies.str(entry, "commentCount")) - 1));
        }
        return Replies.status("200", "Comment deleted");
    }

    /** report_comment: one report per user and comment, with its reason (INA, IR or SPAM). */
    private JsonObject reportComment(JsonObject body, String eventId, JsonObject me) {
        String feedId = Replies.str(body, "feedId");
        JsonObject comment = owner(eventId, feedId) == null ? null : comment(feedId, Replies.str(body, "commentId"));
        if (comment == null) {
            return Replies.status("404", "This comment is no longer there");
        }
        String reason = Replies.str(body, "reportType");
        if (!reason.equals("INA") && !reason.equals("IR") && !reason.equals("SPAM")) {
            return Replies.status("400", "Choose a reason");
        }
        if (!reports.add(Replies.str(comment, "_id") + "|" + Replies.str(me, "_id"))) {
            return Replies.status("400", "You have already reported this comment");
        }
        comment.addProperty("reports", number(Replies.str(comment, "reports")) + 1);
        return Replies.status("200", "Thanks, the organiser will look at it");
    }

    // ------------------------------------------------------------------ quizzes

    /** submit_quiz_answer: one answer per user and question, while the quiz runs; the reply is the answered row. */
    private JsonObject submitAnswer(JsonObject body, String eventId, JsonObject me) {
        JsonObject contest = contest(eventId, Replies.str(body, "contestId"));
        if (contest == null || !Replies.str(contest, "contest_type").equals("QUIZ_CONTEST")) {
            return Replies.status("404", "This quiz is no longer there");
        }
        if (!status(contest).equals("ONGOING")) {
            return Replies.status("400", "This quiz is not open");
        }
        JsonObject question = null;
        for (JsonElement q : array(contest, "questions")) {
            if (Replies.str(q.getAsJsonObject(), "_id").equals(Replies.str(body, "id"))) {
                question = q.getAsJsonObject();
            }
        }
        if (question == null) {
            return Replies.status("404", "This question is no longer there");
        }
        String optionId = Replies.str(body, "optionId");
        boolean known = false;
        for (JsonElement option : array(question, "options")) {
            known |= Replies.str(option.getAsJsonObject(), "_id").equals(optionId);
        }
        if (!known) {
            return Replies.status("400", "Unknown option");
        }
        Map<String, String> mine = answersOf(contest, me);
        if (mine.containsKey(Replies.str(question, "_id"))) {
            return Replies.status("400", "You have already answered this question");
        }
        mine.put(Replies.str(question, "_id"), optionId);
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(questionView(contest, question, optionId));
        reply.add("list_items", list);
        return Replies.ok("Answer saved", reply);
    }

    private Map<String, String> answersOf(JsonObject contest, JsonObject user) {
        return answers.computeIfAbsent(Replies.str(contest, "_id") + "|" + Replies.str(user, "_id"), key -> new LinkedHashMap<>());
    }

    /** A question as a list row: its choices, and once answered the user's choice, the right one and whether it matched. */
    private static JsonObject questionView(JsonObject contest, JsonObject question, String chosen) {
        JsonObject row = new JsonObject();
        row.addProperty("_id", Replies.str(question, "_id"));
        row.addProperty("contestId", Replies.str(contest, "_id"));
        row.addProperty("question", Replies.str(question, "question"));
        JsonArray options = new JsonArray();
        for (JsonElement element : array(question, "options")) {
            JsonObject option = new JsonObject();
            String id = Replies.str(element.getAsJsonObject(), "_id");
            option.addProperty("_id", id);
            option.addProperty("title", Replies.str(element.getAsJsonObject(), "title"));
            if (chosen != null) {
                option.addProperty("isChecked", id.equals(chosen) ? "YES" : "NO");
                option.addProperty("isCorrectAnswer", id.equals(Replies.str(question, "answer")) ? "YES" : "NO");
            }
            options.add(option);
        }
        row.add("options", options);
        if (chosen != null) {
            row.addProperty("is_correct", chosen.equals(Replies.str(question, "answer")) ? "YES" : "NO");
        }
        return row;
    }

    // ------------------------------------------------------------------ leaderboards

    /** leader_board: the event's attendees by their activity score. */
    private JsonObject leaderBoard(JsonObject body, String eventId, JsonObject me) {
        Map<String, Long> scores = new HashMap<>();
        for (JsonObject attendee : attendees(eventId)) {
            scores.put(Replies.str(attendee, "_id"), number(Replies.str(attendee, "activity_level")));
        }
        return board(body, eventId, me, scores, true);
    }

    /**
     * contest_leader_board: the attendees by their points over all the event's contests: 10 an
     * entry, 5 a right quiz answer, 2 a response, 1 a boost their comments received.
     */
    private JsonObject contestLeaderBoard(JsonObject body, String eventId, JsonObject me) {
        Map<String, Long> scores = new HashMap<>();
        for (JsonObject contest : contests.get(eventId)) {
            for (JsonElement entry : array(contest, "entries")) {
                scores.merge(Replies.str(entry.getAsJsonObject(), "user_id"), 10L, Long::sum);
            }
            addQuizPoints(contest, scores, 5);
            for (JsonObject response : commentsOf(Replies.str(contest, "_id"))) {
                scores.merge(Replies.str(response.getAsJsonObject("user"), "_id"), 2L, Long::sum);
            }
        }
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject comment : list) {
                if (owner(eventId, Replies.str(comment, "feedId")) != null) {
                    scores.merge(Replies.str(comment.getAsJsonObject("user"), "_id"), (long) array(comment, "likedBy").size(), Long::sum);
                }
            }
        }
        return board(body, eventId, me, scores, false);
    }

    /** contest_quiz_leader_board: the players of one quiz by their right answers. */
    private JsonObject quizLeaderBoard(JsonObject body, String eventId, JsonObject me) {
        JsonObject contest = contest(eventId, Replies.str(body, "contestId"));
        if (contest == null) {
            return Replies.status("404", "This quiz is no longer there");
        }
        Map<String, Long> scores = new HashMap<>();
        addQuizPoints(contest, scores, 1);
        return board(body, eventId, me, scores, false);
    }

    private void addQuizPoints(JsonObject contest, Map<String, Long> scores, long each) {
        String prefix = Replies.str(contest, "_id") + "|";
        for (Map.Entry<String, Map<String, String>> player : answers.entrySet()) {
            if (!player.getKey().startsWith(prefix)) {
                continue;
            }
            String userId = player.getKey().substring(prefix.length());
            for (JsonElement question : array(contest, "questions")) {
                String id = Replies.str(question.getAsJsonObject(), "_id");
                if (Replies.str(question.getAsJsonObject(), "answer").equals(player.getValue().get(id))) {
                    scores.merge(userId, each, Long::sum);
                }
            }
            scores.putIfAbsent(userId, 0L);
        }
    }

    /**
     * A page of attendees by score, highest first (their score as activity_level), with the
     * user's own row: current_user, current_user_position, current_user_activity. The general
     * board lists every attendee; a contest board only those who took part.
     */
    private JsonObject board(JsonObject body, String eventId, JsonObject me, Map<String, Long> scores, boolean everyone) {
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject attendee : attendees(eventId)) {
            String id = Replies.str(attendee, "_id");
            if (everyone || scores.containsKey(id)) {
                JsonObject row = attendee.deepCopy();
                row.addProperty("activity_level", "" + scores.getOrDefault(id, 0L));
                ranked.add(row);
            }
        }
        ranked.sort(Comparator.comparing((JsonObject row) -> -number(Replies.str(row, "activity_level"))));
        JsonObject reply = page(ranked, "attendees", body, LEADERBOARD_PAGE_SIZE);
        String myId = me == null ? "" : Replies.str(me, "_id");
        for (int i = 0; i < ranked.size(); i++) {
            if (Replies.str(ranked.get(i), "_id").equals(myId)) {
                reply.add("current_user", ranked.get(i));
                reply.addProperty("current_user_position", "" + (i + 1));
                reply.addProperty("current_user_activity", Replies.str(ranked.get(i), "activity_level"));
            }
        }
        return Replies.ok("Leaderboard", reply);
    }

    /** leader_board_rules: how points are earned, a row each (title, and the points as caption). */
    private JsonObject rules(JsonObject body, String eventId, JsonObject me) {
        JsonArray rows = new JsonArray();
        JsonArray sample = data.event(eventId).getAsJsonArray("leaderboard_rules");
        if (sample != null) {
            for (JsonElement rule : sample) {
                JsonObject row = new JsonObject();
                row.addProperty("title", Replies.str(rule.getAsJsonObject(), "action"));
                row.addProperty("caption", Replies.str(rule.getAsJsonObject(), "points"));
                rows.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("list_items", rows);
        return Replies.ok("Rules", reply);
    }

    // ------------------------------------------------------------------ scratch cards

    /**
     * get_scratch_card: the cards to pick from and whether this user's card wins (the event's
     * "scratch_card" names the winning users), or, once scratched, the result.
     */
    private JsonObject scratchCard(JsonObject body, String eventId, JsonObject me) {
        JsonObject game = data.event(eventId).getAsJsonObject("scratch_card");
        if (game == null) {
            return Replies.status("404", "There is no scratch card for this event");
        }
        boolean winner = false;
        for (JsonElement user : array(game, "winning_users")) {
            winner |= user.getAsString().equals(Replies.str(me, "_id"));
        }
        boolean done = scratched.contains(eventId + "|" + Replies.str(me, "_id"));
        JsonObject reply = new JsonObject();
        reply.addProperty("numberOfCards", number(Replies.str(game, "number_of_cards")));
        reply.addProperty("willWinner", winner ? "YES" : "NO");
        reply.addProperty("isAlreadyScratch", done ? "YES" : "NO");
        reply.addProperty("isWon", done && winner ? "YES" : "NO");
        reply.addProperty("message", Replies.str(game, winner ? "win_message" : "lose_message"));
        return Replies.ok("Scratch card", reply);
    }

    /** save_scratch_card_response: the user has scratched their card (once). */
    private JsonObject saveScratch(JsonObject body, String eventId, JsonObject me) {
        if (data.event(eventId).getAsJsonObject("scratch_card") == null) {
            return Replies.status("404", "There is no scratch card for this event");
        }
        if (!scratched.add(eventId + "|" + Replies.str(me, "_id"))) {
            return Replies.status("400", "You have already scratched your card");
        }
        return Replies.status("200", "Saved");
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject contest(String eventId, String contestId) {
        for (JsonObject contest : contests.get(eventId)) {
            if (Replies.str(contest, "_id").equals(contestId)) {
                return contest;
            }
        }
        return null;
    }

    /** The contest a feed id belongs to: a response contest's own id, or one of an entry contest's entries. */
    private JsonObject owner(String eventId, String feedId) {
        for (JsonObject contest : contests.get(eventId)) {
            if (Replies.str(contest, "contest_type").equals("RESPONSE_CONTEST") && Replies.str(contest, "_id").equals(feedId)) {
                return contest;
            }
            if (entry(contest, feedId) != null) {
                return contest;
            }
        }
        return null;
    }

    private static JsonObject entry(JsonObject contest, String feedId) {
        for (JsonElement entry : array(contest, "entries")) {
            if (Replies.str(entry.getAsJsonObject(), "_id").equals(feedId)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> commentsOf(String feedId) {
        return comments.computeIfAbsent(feedId, id -> new ArrayList<>());
    }

    private JsonObject comment(String feedId, String commentId) {
        for (JsonObject comment : commentsOf(feedId)) {
            if (Replies.str(comment, "_id").equals(commentId)) {
                return comment;
            }
        }
        return null;
    }

    /** A comment as one user sees it: its boosts and whether they boosted it, and its author. */
    private JsonObject commentView(JsonObject comment, JsonObject me) {
        JsonObject view = comment.deepCopy();
        JsonArray likedBy = array(comment, "likedBy");
        boolean liked = false;
        for (JsonElement liker : likedBy) {
            liked |= me != null && liker.getAsString().equals(Replies.str(me, "_id"));
        }
        view.remove("likedBy");
        view.remove("reports");
        view.addProperty("likes", likedBy.size());
        view.addProperty("isLiked", liked ? "YES" : "NO");
        return view;
    }

    /** An entry as one user sees it, with its author and whether they liked it. */
    private JsonObject entryView(JsonObject entry, JsonObject me) {
        JsonObject view = entry.deepCopy();
        view.remove("device_feed_id");
        if (!view.has("userId")) {
            view.add("userId", author(user(Replies.str(entry, "user_id"))));
        }
        boolean liked = false;
        for (JsonElement liker : array(entry, "likedBy")) {
            liked |= me != null && liker.getAsString().equals(Replies.str(me, "_id"));
        }
        view.remove("likedBy");
        view.addProperty("isLiked", liked ? "YES" : "NO");
        return view;
    }

    private List<JsonObject> attendees(String eventId) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray sample = data.event(eventId).getAsJsonArray("attendees");
        if (sample != null) {
            for (JsonElement attendee : sample) {
                list.add(attendee.getAsJsonObject());
            }
        }
        return list;
    }

    /** A sample user by id, or an empty one. */
    private JsonObject user(String id) {
        for (JsonElement user : data.users()) {
            if (Replies.str(user.getAsJsonObject(), "_id").equals(id)) {
                return user.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject author(JsonObject user) {
        JsonObject author = new JsonObject();
        author.addProperty("_id", Replies.str(user, "_id"));
        author.addProperty("firstName", Replies.str(user, "firstName"));
        author.addProperty("lastName", Replies.str(user, "lastName"));
        author.addProperty("organisation_name", Replies.str(user, "organisation_name"));
        JsonElement pictures = user.get("profilePictures");
        author.add("profilePictures", pictures == null ? new JsonObject() : pictures.deepCopy());
        return author;
    }

    /** One page of rows under the key, with total_pages and current_page. */
    private static JsonObject page(List<JsonObject> rows, String key, JsonObject body, int size) {
        int page = (int) Math.max(0, number(Replies.str(body, "current_page")));
        JsonArray list = new JsonArray();
        for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add(key, list);
        reply.addProperty("total_pages", (rows.size() + size - 1) / size);
        reply.addProperty("current_page", page);
        return reply;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
