/*
 * Tests the feed screens under Robolectric, against a BackendServer started for each test, as user
 * u1. setUp stores the event id, organizer id and event colour, logs in with a direct HTTP POST
 * and saves the returned token and session flags through GeneralHelper. Tests open MyFeedActivity
 * or host FeedFragment2 directly. They then drive the fragments through their views and static
 * listeners, and check the fragments' feeds lists, rows and toasts. The class runs on a plain
 * Application. The composer and failed-upload tests switch to ChatApplication through @Config.
 */
package com.torritra.fragment.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.activity.MyFeedActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The feed, logged in as the sample event's Ada (u1), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedTest {
    private BackendServer server;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        helper.saveString(AppConstants.eventId, "1");
        helper.saveString(AppConstants.organizerId, "1");
        // The event colour is saved as a "#RRGGBB" string before any screen is built.
        helper.saveString(AppConstants.eventColor, "#1565C0");
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"email\":\"ada@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
        }
        // The reply's data.accessToken becomes the stored session token, so every later request
        // goes as u1.
        JsonObject login = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        helper.saveString(AppConstants.accessToken, login.getAsJsonObject("data").get("accessToken").getAsString());
        helper.saveString(AppConstants.loggedInUserId, "u1");
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
        helper.saveBoolean(AppConstants.isUserCommunityExists, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike idleFor, idle does not advance the looper clock, so each round runs only main-looper
     * tasks already due, then sleeps 10 ms for network threads. Worst case: 3000 rounds, about 30
     * s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * target picks the user whose posts are listed, and the title is fixed. visible() attaches the
     * window so the list's rows get laid out.
     */
    private static MyFeedActivity myFeed(String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFeedActivity.class).putExtra("target", target).putExtra("title", "Posts");
        return Robolectric.buildActivity(MyFeedActivity.class, intent).setup().visible().get();
    }

    @Test
    public void oneUsersActivityListsTheirPostsAfterTheHeader() throws Exception {
        MyFeedActivity activity = myFeed("u2");
        FeedFragment fragment = (FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("Fragment Opened");
        // The first entry of feeds is a header that is there before any posts, so size above 1
        // means posts have arrived. The four entries expected are the header plus three posts,
        // with f-welcome first.
        waitFor(() -> fragment.feeds.size() > 1);
        assertEquals("UNKNOWN", fragment.feeds.get(0).getFeedType());
        assertEquals(4, fragment.feeds.size());
        assertEquals("f-welcome", fragment.feeds.get(1).getId());
    }

    @Test
    public void aVoteShowsThePollsResultAndARemovedPollLeavesTheList() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        FeedFragment2 polls = new FeedFragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, polls).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycleFeeds);
        // FeedFragment2 is added straight to the host's content view. The first row is a poll
        // whose option at index 1 reads "Mobile".
        waitFor(() -> list.getChildCount() > 0);
        LinearLayout options = list.getChildAt(0).findViewById(R.id.linPollOptions);
        assertEquals("Mobile", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        // The row is looked up again in each round, so the check sees the row as it is after the
        // vote reply. The vote must leave two children in the options layout, with index 1 showing
        // the result "Mobile: 50%".
        waitFor(() -> ((LinearLayout) list.getChildAt(0).findViewById(R.id.linPollOptions)).getChildCount() == 2
                && ((TextView) ((LinearLayout) list.getChildAt(0).findViewById(R.id.linPollOptions)).getChildAt(1)).getText().toString().equals("Mobile: 50%"));

        // A pollDelete action for f-poll, sent through the static listener, must empty the list.
        FeedFragment2.feedActionListener.onFeedAction(AppConstants.pollDelete, new JSONObject("{\"response\":{\"poll_id\":\"f-poll\"}}"));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    @Config(application = ChatApplication.class)
    public void aPostFromTheComposerIsUploadedToTheFeed() throws Exception {
        MyFeedActivity feed = myFeed("u1");
        CreateFeedPostActivity composer = Robolectric.buildActivity(CreateFeedPostActivity.class,
                new Intent().putExtra("cameFrom", "AllFeed")).setup().visible().get();
        ((EditText) composer.findViewById(R.id.edtPostInfo)).setText("Hello from the test #hello");
        composer.findViewById(R.id.btnPost).performClick();

        MainResponse mine = null;
        // Queries my_feeds for u1 up to 100 times, each waiting for a reply and pausing 50 ms,
        // until a reply lists at least one feed. The newest feed, at index 0, must carry the
        // composer's text.
        for (int attempt = 0; attempt < 100 && (mine == null || mine.getData().getFeeds().isEmpty()); attempt++) {
            AtomicReference<MainResponse> reply = new AtomicReference<>();
            BodyParameterClass body = new BodyParameterClass(helper);
            body.target = "u1";
            ApiClient2.getInstance(feed).postRequest(null, "my_feeds", body, reply::set);
            waitFor(() -> reply.get() != null);
            mine = reply.get();
            Thread.sleep(50);
        }
        assertEquals("Hello from the test #hello", mine.getData().getFeeds().get(0).getInfo());
        // the sample event moderates its posts: the app tells the user the post waits for approval
        waitFor(() -> "Your post will show once the organiser approves it".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(application = ChatApplication.class)
    public void aPhotoPostWhosePictureIsGoneIsMarkedFailedAndTheUserTold() throws Exception {
        MyFeedActivity activity = myFeed("u2");
        FeedFragment fragment = (FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("Fragment Opened");
        waitFor(() -> fragment.feeds.size() > 1);
        // The path does not exist on disk, so the PHOTO upload cannot read its picture. The user
        // must get the "Upload failed" toast, and the entry with upload id up-gone must be marked
        // Failed in feeds.
        FeedFragment.pollResultListener.onUploadStarted("up-gone", "Lake view", "/no/such/photo.jpg", "", "", "", "", "",
                "PHOTO", "Posting", null, null, null, null, null, null, new java.util.ArrayList<>());
        waitFor(() -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fragment.feeds.stream().anyMatch(f -> "up-gone".equals(f.getUploadId()) && "Failed".equals(f.getUploadStatus())));
    }
}
