/*
 * Robolectric tests that drive the meeting, slot and chat screens against a local BackendServer,
 * which is started fresh for each test. setUp points ApiClient at that server, empties Realm,
 * saves the event and session preferences the screens read, and logs in user u1 over raw HTTP so
 * the app's calls carry a valid token. Each test builds a real activity or fragment, then polls
 * with waitFor, which keeps running the main looper until the reply handled on it has changed the
 * UI or Realm. The request and post helpers then query the backend outside the UI to confirm that
 * a change reached the server. tearDown stops the server after every test.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.ChatListFragment;
import com.torritra.fragment.MeetingTimelineFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Meetings and chat, logged in as the sample event's Ada (u1), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingsAndChatTest {
    /**
     * Recreated in every setUp, so no backend state carries over between tests; post appends an
     * endpoint name straight after its url().
     */
    private BackendServer server;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, so tests never collide on a fixed one.
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        // Clearing every Realm object keeps meetings or chats stored by an earlier test from
        // satisfying stored(...) or list checks too early.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // These preferences (event, organizer, colour, timezone, language) are read by the screens
        // when they build their requests and layouts.
        helper.saveString(AppConstants.eventId, "1");
        helper.saveString(AppConstants.organizerId, "1");
        helper.saveString(AppConstants.eventColor, "#1565C0");
        helper.saveString(AppConstants.timezoneName, "Europe/Paris");
        helper.saveString("selected_language_code", "en"); // the sample event's first language, as the start saves it
        // The login goes straight to the server instead of through the app, and the token is saved
        // so later ApiClient calls run as u1.
        JsonObject login = post("login", "{\"email\":\"ada@example.com\",\"password\":\"secret1\"}");
        helper.saveString(AppConstants.accessToken, login.getAsJsonObject("data").get("accessToken").getAsString());
        helper.saveString(AppConstants.loggedInUserId, "u1");
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
        helper.saveBoolean(AppConstants.isUserCommunityExists, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A request to the backend as another client than the app. */
    private JsonObject post(String name, String body) throws Exception {
        // Writes the JSON body as UTF-8 and parses the reply with Gson; getInputStream throws on
        // an HTTP error status, so a rejected call fails the test instead of returning null.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + name).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * Up to 3000 rounds of idling the main looper and sleeping 10 ms, which is roughly 30 s plus
     * the work done; idling runs the callbacks that network threads have posted, and the condition
     * is checked once more after the loop so a timeout fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Sends a call through the app's own ApiClient2 and blocks until its callback stores the
     * reply; the test reads the result from the returned MainResponse.
     */
    private MainResponse request(String name, BodyParameterClass body) throws InterruptedException {
        AtomicReference<MainResponse> reply = new AtomicReference<>();
        ApiClient2.getInstance(RuntimeEnvironment.getApplication()).postRequest(null, name, body, reply::set);
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /**
     * findFirst returns null while no meeting with that _id has been saved, which the tests read
     * as "not loaded yet".
     */
    private static MeetingList stored(String id) {
        return Realm.getDefaultInstance().where(MeetingList.class).equalTo("_id", id).findFirst();
    }

    /**
     * Waits until the RecyclerView has laid out at least one child, because the list fills only
     * after its load reply.
     */
    private static View firstRow(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void myMeetingsListsARequestByTabAndAcceptsIt() throws Exception {
        // setup() runs create, start and resume, and visible() attaches the window, so the
        // fragments inflate and start their loads.
        MeetingListActivity activity = Robolectric.buildActivity(MeetingListActivity.class).setup().visible().get();
        // m1 shows up in Realm once the meeting list reply has been stored.
        waitFor(() -> stored("m1") != null);
        MeetingTimelineFragment requests = null;
        // The host fragment holds one child page per tab; the requests tab is the page whose
        // cameFrom argument is "requests".
        Fragment meetings = activity.getSupportFragmentManager().findFragmentByTag("Fragment Opened");
        for (Fragment page : meetings.getChildFragmentManager().getFragments()) {
            if ("requests".equals(page.getArguments().getString("cameFrom"))) {
                requests = (MeetingTimelineFragment) page;
            }
        }
        assertNotNull(requests);
        RecyclerView list = requests.getView().findViewById(R.id.rvMeetingTime);
        View row = firstRow(list);
        // The first request row carries the name of user u2, the other party of meeting m1.
        assertEquals("Bruno Keller", ((TextView) row.findViewById(R.id.tvMeetingName)).getText().toString());

        // the tabs' loads are all handled (a later one would store the request as it was), and the row is laid out again
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
                && list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        // The view is fetched again because the earlier row may have been recycled when the list
        // was laid out anew.
        list.getChildAt(0).findViewById(R.id.btnMeetingAccept).performClick();
        // Accepting updates the stored meeting, and the wait ends once m1 reads APPROVED.
        waitFor(() -> "APPROVED".equals(stored("m1").getMeetingStatus()));
        // A later status change on the same meeting is refused with 409, which shows that the
        // acceptance reached the server and was not only stored locally.
        BodyParameterClass body = new BodyParameterClass(helper);
        body.meetingId = "m1";
        body.status = "DECLINED";
        assertEquals(Integer.valueOf(409), request("update_meeting_status", body).getStatus());
    }

    @Test
    public void aFailedFirstLoadLeavesThePullToAskAgain() throws Exception {
        // Port 1 on loopback refuses connections, so the first load fails before any reply
        // arrives.
        ApiClient.useServer("http://127.0.0.1:1/");
        MeetingListActivity activity = Robolectric.buildActivity(MeetingListActivity.class).setup().visible().get();
        Fragment meetings = activity.getSupportFragmentManager().findFragmentByTag("Fragment Opened");
        View timeline = meetings.getChildFragmentManager().getFragments().get(0).getView();
        // After the failure the empty view is shown, and the swipe layout stays visible so a pull
        // can reload.
        waitFor(() -> timeline.findViewById(R.id.linearEmpty).isShown());
        assertTrue(timeline.findViewById(R.id.swipeMeetingTimeLine).isShown());
    }

    @Test
    public void meetingsLoadOnScrollAfterAnErrorReply() throws Exception {
        // The event end time stored here is read when the meeting requests are built.
        helper.saveString(AppConstants.EVENT_END_TIME_MILLI, "1802000000000"); // as the state call saves it
        // Sends every call to a path under the server; the test name treats the replies from there
        // as error replies, in contrast to the refused connection in the previous test.
        ApiClient.useServer(server.url() + "gone/");
        MeetingListActivity activity = Robolectric.buildActivity(MeetingListActivity.class).setup().visible().get();
        Fragment meetings = activity.getSupportFragmentManager().findFragmentByTag("Fragment Opened");
        View timeline = meetings.getChildFragmentManager().getFragments().get(0).getView();
        waitFor(() -> timeline.findViewById(R.id.linearEmpty).isShown());
        // The real path is restored before scrolling, so only the load that the scroll starts can
        // fill the list.
        ApiClient.useServer(server.url());
        RecyclerView list = timeline.findViewById(R.id.rvMeetingTime);
        list.smoothScrollBy(0, 10);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aMeetingRequestIsSentForAFreeSlot() throws Exception {
        // The extras name target u3, which is the user the meeting request goes to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetMeetingActivity.class)
                .putExtra("cameFrom", "setMeeting").putExtra("targetId", "u3")
                .putExtra("firstname", "Chloe").putExtra("name", "Chloe Martin");
        SetMeetingActivity activity = Robolectric.buildActivity(SetMeetingActivity.class, intent).setup().visible().get();
        RecyclerView days = activity.findViewById(R.id.recycleSelectDate);
        // Day cells come from the event's dates, and more than three are needed to test index 3.
        waitFor(() -> days.getChildCount() > 3);
        // the event runs from 10 to 12 February, until 18:00 on its last day, which can be chosen too
        assertTrue(days.getChildAt(2).isEnabled());
        assertFalse(days.getChildAt(3).isEnabled());
        firstRow(days).performClick();
        ViewGroup hours = activity.findViewById(R.id.rowHour);
        waitFor(() -> hours.getChildCount() > 0);
        // Clicks enabled hour cells one after another until the minute-0 cell becomes enabled,
        // which happens once an hour with a free slot is picked.
        for (int i = 0; i < hours.getChildCount() && !activity.findViewById(R.id.tvMinutes0).isEnabled(); i++) {
            if (hours.getChildAt(i).isEnabled()) {
                hours.getChildAt(i).performClick();
            }
        }
        activity.findViewById(R.id.tvMinutes0).performClick();
        ((EditText) activity.findViewById(R.id.etMeetingTitle)).setText("About the app design");
        activity.findViewById(R.id.btnApply).performClick();
        // The activity finishes after Apply, and the wait ends once the send has been handled.
        waitFor(activity::isFinishing);

        // Queries my_meetings with meeting_type "1" and ORs over all returned meetings, so the
        // check passes if any one of them has target u3 and the title as its message.
        BodyParameterClass body = new BodyParameterClass(helper);
        body.meeting_type = "1";
        AtomicReference<Boolean> sent = new AtomicReference<>(false);
        com.torritra.api.ApiClient3.getInstance(activity).callApi("my_meetings", body, reply -> {
            for (MeetingList meeting : reply.getData().getMeetingList()) {
                sent.set(sent.get() || "u3".equals(meeting.getTarget().getId()) && "About the app design".equals(meeting.getMessage()));
            }
        });
        waitFor(sent::get);
    }

    @Test
    public void slotSettingsBlockATime() throws Exception {
        // Three day entries in the spinner match the three event days loaded for slot settings.
        SlotSettingsActivity activity = Robolectric.buildActivity(SlotSettingsActivity.class).setup().visible().get();
        Spinner days = activity.findViewById(R.id.spinnerSlotDay);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 3);
        ((Spinner) activity.findViewById(R.id.spinnerSlotFrom)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.spinnerSlotTo)).setSelection(5);
        activity.findViewById(R.id.btnAddBusySlot).performClick();
        LinearLayout slots = activity.findViewById(R.id.linearBusySlots);
        waitFor(() -> slots.getChildCount() == 1);

        // The blocked time is among Ada's busy times when a meeting with her is asked for
        BodyParameterClass body = new BodyParameterClass(helper);
        body.target = "u2";
        boolean blocked = false;
        // Any busy slot whose id starts with "b" counts, since that is the prefix the test expects
        // for blocked times, as opposed to booked meetings.
        for (com.torritra.reponsemodels.BusySlot slot : request("user_meeting", body).getData().getBusySlots()) {
            blocked |= slot.getId() != null && slot.getId().startsWith("b");
        }
        assertTrue(blocked);
    }

    @Test
    public void chatListOpensAChatThatSendsAMessage() throws Exception {
        MeetingListActivity host = Robolectric.buildActivity(MeetingListActivity.class).setup().visible().get();
        // commitNow makes the fragment's view exist at once, so findViewById on the host finds
        // rvChatList.
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, ChatListFragment.newInstance("Chat", "MeetingListActivity")).commitNow();
        RecyclerView chats = host.findViewById(R.id.rvChatList);
        View row = firstRow(chats);
        assertEquals("Bruno Keller", ((TextView) row.findViewById(R.id.tvChatName)).getText().toString());
        row.performClick();

        // Robolectric records the started intent without launching it, so the chat activity is
        // built from that same intent by hand.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("c1", open.getStringExtra("chat_id"));
        SingleUserChatActivity chat = Robolectric.buildActivity(SingleUserChatActivity.class, open).setup().visible().get();
        RecyclerView messages = chat.findViewById(R.id.rvChatMessages);
        // The chat opens with two stored messages, and the count reaching three confirms the send.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        ((EditText) chat.findViewById(R.id.etChatMessage)).setText("See you at 11");
        chat.findViewById(R.id.btnChatSend).performClick();
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        // The chat list is still attached to the host, and its first row shows the new last
        // message after the send.
        waitFor(() -> "See you at 11".equals(((TextView) chats.getChildAt(0).findViewById(R.id.tvChatMessage)).getText().toString()));
    }

    @Test
    public void aLiveMessageInANewChatIsCountedUnread() throws Exception {
        MeetingListActivity host = Robolectric.buildActivity(MeetingListActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, ChatListFragment.newInstance("Chat", "MeetingListActivity")).commitNow();
        RecyclerView chats = host.findViewById(R.id.rvChatList);
        firstRow(chats);
        // the socket's new message, as ChatApplication hands it on
        ChatListFragment.socketEventListener.onSocketEvent("applicationClass", new JSONObject(
                "{\"chat\":\"c9\",\"event_id\":\"1\",\"sender\":{\"_id\":\"u3\",\"firstName\":\"Chloe\",\"lastName\":\"Martin\"},\"info\":\"Hello\"}"));
        waitFor(() -> "Hello".equals(((TextView) chats.getChildAt(0).findViewById(R.id.tvChatMessage)).getText().toString()));
        // A message for an unknown chat puts a new row on top with an unread count of one.
        assertEquals("1", ((TextView) chats.getChildAt(0).findViewById(R.id.tvChatUnread)).getText().toString());
    }

    @Test
    @Config(application = ChatApplication.class)
    public void aChatMessageReachesItsReceiverOnly() throws Exception {
        MeetingListActivity host = Robolectric.buildActivity(MeetingListActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, ChatListFragment.newInstance("Chat", "MeetingListActivity")).commitNow();
        RecyclerView chats = host.findViewById(R.id.rvChatList);
        firstRow(chats);
        // Ada's socket joins the event as the app's does, and hands messages on through the app's listener
        Socket socket = IO.socket(ApiClient.socketUrl);
        socket.on("sendNewMessageSocketResponse", ((ChatApplication) RuntimeEnvironment.getApplication()).onMessageListener);
        CountDownLatch joined = new CountDownLatch(1);
        JSONObject community = new JSONObject().put("event_id", "1").put("access_token", helper.getSavedString(AppConstants.accessToken));
        // Emits "community" with the event id and token once connected, and the ack releases the
        // latch, so the test knows the socket has joined before anything is sent.
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("community", community, (Ack) ack -> joined.countDown()));
        socket.connect();
        try {
            assertTrue(joined.await(10, TimeUnit.SECONDS));
            BodyParameterClass mine = new BodyParameterClass(helper);
            mine.target = "u3"; // a new chat with Chloe
            mine.message = "Hello Chloe";
            // u1's own message opens a new chat with u3 through the app.
            assertEquals(200, (int) request("send_message", mine).getStatus());
            // User u2 logs in separately and replies in chat c1, which should reach u1 over the
            // socket.
            String bruno = post("login", "{\"email\":\"bruno@example.com\",\"password\":\"secret2\"}").getAsJsonObject("data").get("accessToken").getAsString();
            post("send_message", "{\"access_token\":\"" + bruno + "\",\"event_id\":\"1\",\"chat_id\":\"c1\",\"message\":\"Me too\"}");
            waitFor(() -> "Me too".equals(((TextView) chats.getChildAt(0).findViewById(R.id.tvChatMessage)).getText().toString()));
        } finally {
            // Closing in finally stops the socket even when an assertion fails, before tearDown
            // stops the server.
            socket.close();
        }
        // One row only means u1's own message to u3 was not delivered back to u1's list.
        assertEquals(1, chats.getAdapter().getItemCount());
        assertEquals("Bruno Keller", ((TextView) chats.getChildAt(0).findViewById(R.id.tvChatName)).getText().toString());
        assertEquals("2", ((TextView) chats.getChildAt(0).findViewById(R.id.tvChatUnread)).getText().toString());
    }
}
