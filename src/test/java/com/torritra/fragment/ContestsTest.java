/*
 * Tests contest screens against a local backend server, logged in as user u1. They cover the
 * ongoing contest tab, quiz answering, leaderboards, comments on an entry, liking and posting
 * entries, and the scratch card. setUp saves the event ids and colour, logs in over plain HTTP and
 * stores the token, and each test builds its own activity from an intent with the extras that
 * screen reads. Lists are checked through rows after waitFor polling, and RecyclerViews are
 * measured and laid out by hand before child views are read. Two tests read server state back
 * through contestUntil rather than trusting the screen.
 */
package com.torritra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ScratchCardListener;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.activity.ContestFeedPostActivity;
import com.torritra.activity.CreateEntryContestPostActivity;
import com.torritra.activity.EntryFeedPostInfoActivity;
import com.torritra.activity.LeaderBoardActivity;
import com.torritra.activity.QuizContestsActivity;
import com.torritra.activity.ScratchCardSingleActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Contests, quizzes, the leaderboard and the scratch card, logged in as Ada (u1), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContestsTest {
    /**
     * Millisecond values passed as strings in the start_milli, end_milli and endMilli extras; PAST
     * goes in as the start and FAR as the end for contests the tests treat as running.
     */
    private static final String FAR = "4102444800000", PAST = "1704067200000";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        // Unlike the content tests, Realm is not cleared and no activity is built here; each test
        // creates what it needs.
        GeneralHelper helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        helper.saveString(AppConstants.eventId, "1");
        helper.saveString(AppConstants.organizerId, "1");
        helper.saveString(AppConstants.eventColor, "#1565C0");
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"email\":\"ada@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
        }
        // The login reply's data.accessToken is saved so the app's later requests are sent as the
        // logged-in user.
        JsonObject login = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        helper.saveString(AppConstants.accessToken, login.getAsJsonObject("data").get("accessToken").getAsString());
        // The user id is saved separately as "u1".
        helper.saveString(AppConstants.loggedInUserId, "u1");
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * idle runs only tasks already due, without moving the looper's clock, and the 10 ms sleep
     * lets network threads reply. With 3000 passes the wait lasts about 30 seconds before failing
     * with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static int rows(RecyclerView list) {
        // Returns -1 without an adapter, so no comparison with 0 or a row count can pass before
        // the list is set up.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void theOngoingTabListsTheRunningContests() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        // The tab fragment is added with commitNow so its view exists before findViewById below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ContestTabFragment.newInstance("ONGOING", "", null)).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycleContests);
        waitFor(() -> rows(list) == 3);
        // A RecyclerView creates child views only on layout, so it is measured and laid out into
        // 1000 by 3000 before getChildAt(0) is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("Best booth photo", ((TextView) list.getChildAt(0).findViewById(R.id.txtContestTitle)).getText().toString());
    }

    @Test
    public void anAnsweredQuestionMovesToTheAnsweredTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizContestsActivity.class)
                .putExtra("id", "c2").putExtra("title", "Event trivia").putExtra("start_milli", PAST).putExtra("end_milli", FAR);
        QuizContestsActivity quiz = Robolectric.buildActivity(QuizContestsActivity.class, intent).setup().visible().get();
        // The two tabs are taken by index from the fragment manager: index 0 is treated as the
        // open questions and index 1 as the answered ones.
        EntryContestTabFragment first = (EntryContestTabFragment) quiz.getSupportFragmentManager().getFragments().get(0);
        EntryContestTabFragment second = (EntryContestTabFragment) quiz.getSupportFragmentManager().getFragments().get(1);
        RecyclerView open = first.getView().findViewById(R.id.recycleContests);
        RecyclerView done = second.getView().findViewById(R.id.recycleContests);
        // both tabs loaded (the answered one is empty) before the user answers
        View noAnswered = second.getView().findViewById(R.id.lin_no_search_result_found);
        // Waiting for the answered tab's empty view makes sure its first load has finished, so its
        // later count of 1 comes from the answer.
        waitFor(() -> rows(open) == 3 && noAnswered.getVisibility() == View.VISIBLE);
        open.measure(0, 0);
        open.layout(0, 0, 1000, 3000);
        View row = open.getChildAt(0);
        RadioGroup options = row.findViewById(R.id.radioOptions);
        // The first radio option is checked by id before submitting.
        options.check(options.getChildAt(0).getId());
        row.findViewById(R.id.btnSubmitAnswer).performClick();
        // One answered question moves the counts from 3 and 0 to 2 and 1.
        waitFor(() -> rows(open) == 2 && rows(done) == 1);
    }

    @Test
    public void theContestLeaderboardRanksThePlayers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderBoardActivity.class)
                .putExtra("title", "Contest leaderboard").putExtra("camefrom", "contest");
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class, intent).setup().visible().get();
        RecyclerView list = board.findViewById(R.id.recylerLeaderBoard);
        waitFor(() -> rows(list) == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("Ada Moreau", ((TextView) list.getChildAt(2).findViewById(R.id.txtAttendeeName)).getText().toString());
    }

    @Test
    public void anEndedQuizOpensItsLeaderboard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizContestsActivity.class)
                .putExtra("id", "c7").putExtra("title", "Last year's trivia").putExtra("start_milli", PAST).putExtra("end_milli", "1760630400000");
        QuizContestsActivity quiz = Robolectric.buildActivity(QuizContestsActivity.class, intent).setup().visible().get();
        // The toolbar menu is filled by posted work, so the looper is idled once before the item
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem leaderboard = ((Toolbar) quiz.findViewById(R.id.toolbar)).getMenu().findItem(R.id.leaderboard);
        assertTrue(leaderboard.isVisible());
        // The menu handler is called directly; the leaderboard it starts is read from the
        // application's started intents and built from that intent.
        quiz.onOptionsItemSelected(leaderboard);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class, next).setup().visible().get();
        RecyclerView list = board.findViewById(R.id.recylerLeaderBoard);
        waitFor(() -> rows(list) == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("Bruno Keller", ((TextView) list.getChildAt(0).findViewById(R.id.txtAttendeeName)).getText().toString());
    }

    @Test
    public void aCommentIsAddedAndDeletedOnAnEntry() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntryFeedPostInfoActivity.class)
                .putExtra("feedId", "e1").putExtra("contestId", "c1").putExtra("status", "ONGOING")
                .putExtra("endMilli", FAR).putExtra("isAttendeeCanComment", 1);
        EntryFeedPostInfoActivity entry = Robolectric.buildActivity(EntryFeedPostInfoActivity.class, intent).setup().visible().get();
        RecyclerView list = entry.findViewById(R.id.recycleComments);
        waitFor(() -> rows(list) == 1);
        ((EditText) entry.findViewById(R.id.edtComment)).setText("Nice one");
        entry.findViewById(R.id.ivSendComment).performClick();
        waitFor(() -> rows(list) == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Deleting needs two steps: the row's delete action, then the confirm button in the dialog
        // it opens.
        list.getChildAt(0).findViewById(R.id.tvDeleteComment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePost).performClick();
        waitFor(() -> rows(list) == 1);
    }

    /** contest_by_id of c1, asked again until its reply meets the condition (100 times at most). */
    private static MainResponse contestUntil(Context context, Predicate<MainResponse> done) throws InterruptedException {
        MainResponse reply = null;
        for (int attempt = 0; attempt < 100 && (reply == null || !done.test(reply)); attempt++) {
            AtomicReference<MainResponse> got = new AtomicReference<>();
            // A new body is built for each try from the values saved in setUp, with contestId set
            // to "c1".
            BodyParameterClass body = new BodyParameterClass(new GeneralHelper(context));
            body.contestId = "c1";
            ApiClient2.getInstance(context).postRequest(null, "contest_by_id", body, got::set);
            waitFor(() -> got.get() != null);
            reply = got.get();
            Thread.sleep(50);
        }
        return reply;
    }

    @Test
    public void aLikedEntryIsReadBackLiked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestFeedPostActivity.class)
                .putExtra("id", "c1").putExtra("title", "Best booth photo").putExtra("start_milli", PAST).putExtra("end_milli", FAR);
        ContestFeedPostActivity contest = Robolectric.buildActivity(ContestFeedPostActivity.class, intent).setup().visible().get();
        RecyclerView entries = contest.findViewById(R.id.recycleContestFeed);
        waitFor(() -> entries.getChildCount() > 0);
        entries.getChildAt(0).findViewById(R.id.ivFeedLike).performClick();
        // The like is sent in the background, so the contest is read back until its first feed
        // reports isLiked "YES"; its like count must then be "2".
        MainResponse reply = contestUntil(contest, got -> "YES".equals(got.getData().getFeeds().get(0).getIsLiked()));
        assertEquals("2", reply.getData().getFeeds().get(0).getLikes());
    }

    @Test
    @Config(application = ChatApplication.class)
    public void anEntryFromTheComposerJoinsTheContest() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestFeedPostActivity.class)
                .putExtra("id", "c1").putExtra("title", "Best booth photo").putExtra("start_milli", PAST).putExtra("end_milli", FAR);
        ContestFeedPostActivity contest = Robolectric.buildActivity(ContestFeedPostActivity.class, intent).setup().visible().get();
        RecyclerView entries = contest.findViewById(R.id.recycleContestFeed);
        View participate = contest.findViewById(R.id.linParticipate);
        // Waits for at least one entry and for the participate control, which the click then opens
        // into the composer built from the started intent.
        waitFor(() -> rows(entries) >= 1 && participate.getVisibility() == View.VISIBLE);
        participate.performClick();
        CreateEntryContestPostActivity composer = Robolectric.buildActivity(CreateEntryContestPostActivity.class,
                shadowOf(contest).getNextStartedActivity()).setup().visible().get();
        ((EditText) composer.findViewById(R.id.edtEntry)).setText("My booth photo story");
        composer.findViewById(R.id.btnPostEntry).performClick();
        // a single-entry contest takes no second entry
        assertEquals(View.GONE, participate.getVisibility());
        // Waits until the contest holds at least two feeds; the new entry is expected first with
        // the posted text.
        MainResponse reply = contestUntil(contest, got -> got.getData().getFeeds().size() >= 2);
        assertEquals("My booth photo story", reply.getData().getFeeds().get(0).getInfo());
        // the sample event moderates its posts: the app tells the user the entry waits for approval
        waitFor(() -> "Your entry will show once the organiser approves it".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scratchingTheCardSavesAndShowsTheResult() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // Set on the static field before the activity is built; showScratchResult stores the
        // winner flag and message joined by a space, and hideLoading stores "failed" so that
        // outcome fails the final assertion.
        ScratchCardFragment.currentInstance = new ScratchCardListener() {
            @Override
            public void showScratchResult(boolean isWinner, String message) {
                result.set(isWinner + " " + message);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                result.set("failed");
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScratchCardSingleActivity.class)
                .putExtra("willwin", true).putExtra("message", "You won a free coffee!");
        ScratchCardSingleActivity card = Robolectric.buildActivity(ScratchCardSingleActivity.class, intent).setup().visible().get();
        View scratch = card.findViewById(R.id.scratch_view);
        // The scratch view is laid out to 400 by 400 by hand so touches at (100,100) and (120,120)
        // land inside it.
        scratch.layout(0, 0, 400, 400);
        long now = SystemClock.uptimeMillis();
        // A down followed by a move scratches the card; the wait ends once the listener has
        // recorded any result.
        scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120, 120, 0));
        waitFor(() -> result.get() != null);
        assertEquals("true You won a free coffee!", result.get());
    }
}
