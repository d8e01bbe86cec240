/*
 * Checks the jobs of the main screen under Robolectric: the bottom tabs and the drawer, joining by
 * deep link, community settings, favourites, the social wall, calendar permission, returning to
 * the main event, and switching from a notification. setUp starts a BackendServer, clears Realm,
 * saves the main event and organizer, and runs a state call whose response is kept so tests can
 * compare the screen with it. Tests that need a session log in with logIn using their own account.
 * start idles the main looper once after setup so that posted work runs before any assertion.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.GridFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The main screen's jobs, run against the backend stand-in from a state call of the main event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class MainActivityWithSidePanelTest {
    private BackendServer server;
    private Application app;
    private GeneralHelper helper;
    /**
     * Holds whatever response the state call's callback passed, and
     * tabsAndDrawerAreBuiltFromTheStateCall sizes the drawer against it.
     */
    private StateCallResponse state;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        app = RuntimeEnvironment.getApplication();
        helper = new GeneralHelper(app);
        // Emptied before each state call, so cached attendees or events from an earlier test
        // cannot meet a later wait.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        helper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        AtomicReference<String> status = new AtomicReference<>();
        // The response is stored before the status because waitFor watches only the status; in the
        // reverse order a test could go on while state was still unset.
        new StateCallHandler(app, "SplashActivity", false, (code, message, response) -> {
            state = response;
            status.set(code);
        }, "1");
        waitFor(() -> status.get() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("not reached", condition.getAsBoolean());
    }

    /** Logs in on the stand-in and keeps the session as the login screen does. */
    private void logIn(String email, String password) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // Email and password are pasted into the JSON text as they are, so they must not
            // contain quotes or backslashes.
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        helper.saveString(AppConstants.accessToken, reply.getAsJsonObject("data").get("accessToken").getAsString());
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
    }

    private MainActivityWithSidePanel start(Intent intent) {
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class, intent).setup().get();
        // One idle runs the work that setup posted, so tests that do not wait can still see the
        // built screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsAndDrawerAreBuiltFromTheStateCall() {
        MainActivityWithSidePanel activity = start(new Intent(app, MainActivityWithSidePanel.class));
        // The bottom bar has to hold four children, and the drawer has to show one row for each
        // side menu entry of the kept state call.
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.linearBottomBar)).getChildCount());
        RecyclerView menu = activity.findViewById(R.id.rvSideMenu);
        assertEquals(state.getData().getSideMenu().size(), menu.getAdapter().getItemCount());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.container_body));
    }

    @Test
    public void deepLinkedEventIsEnteredWhenTheUserIsAMember() throws Exception {
        logIn("chloe@example.com", "secret3");
        // The join-popup ids are saved before start, matching the deep link's event_id of 2. The
        // test then waits until event 2 is the current event and community membership is recorded.
        helper.saveString(AppConstants.eventIdJoinPopup, "2");
        helper.saveString(AppConstants.organizerIdJoinPopup, "1");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://events.example/join?event_id=2"), app, MainActivityWithSidePanel.class);
        start(intent);
        waitFor(() -> "2".equals(helper.getSavedString(AppConstants.eventId)));
        assertTrue(helper.getSavedBoolean(AppConstants.isUserCommunityExists));
    }

    @Test
    public void communitySwitchesAreSaved() throws Exception {
        logIn("ada@example.com", "secret1");
        start(new Intent(app, MainActivityWithSidePanel.class));
        // Only the video setting is waited on; the agenda setting is read straight after, so both
        // have to be saved by the time video reads NO.
        waitFor(() -> "NO".equals(helper.getSavedString("video_functionality")));
        assertEquals("YES", helper.getSavedString("agenda_functionality"));
    }

    @Test
    public void favouritesShowTheBookmarkedAttendee() throws Exception {
        logIn("ada@example.com", "secret1");
        // The body takes its session values from helper, then names the attendee to bookmark. It
        // is posted and answered before the screen starts, so favourites load with that attendee
        // already marked.
        BodyParameterClass body = new BodyParameterClass(helper);
        body.user_type = "ATTENDEE";
        body.user_id = "u2";
        body.bookmark = "YES";
        AtomicReference<MainResponse> reply = new AtomicReference<>();
        ApiClient2.getInstance(app).postRequest(null, "bookmark", body, reply::set);
        waitFor(() -> reply.get() != null);
        MainActivityWithSidePanel activity = start(new Intent(app, MainActivityWithSidePanel.class));
        // The menu entry is opened directly through openMenuItem with its values, skipping the
        // drawer.
        activity.openMenuItem(2, 21, -1, "Favourites", null, "", "", "", "", "0", null, "23", "", "0", "123", "", 0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof GridFragment);
        // The Realm query checks that the attendee was saved locally with isFav YES; after that
        // the grid only has to receive an adapter.
        waitFor(() -> Realm.getDefaultInstance().where(Attendee.class).equalTo("id", "u2").equalTo("isFav", "YES").findFirst() != null);
        RecyclerView grid = activity.findViewById(R.id.recycleSpeakers);
        waitFor(() -> grid.getAdapter() != null);
    }

    @Test
    public void socialWallShowsTheEventsTwitterTimeline() throws Exception {
        MainActivityWithSidePanel activity = start(new Intent(app, MainActivityWithSidePanel.class));
        activity.openMenuItem(2, 16, -1, "Social wall", null, "", "", "", "", "0", null, "36", "", "0", "136", "", 0);
        waitFor(() -> activity.findViewById(R.id.wvSocialWall) != null);
        WebView wall = activity.findViewById(R.id.wvSocialWall);
        // The WebView shadow records the last loadDataWithBaseURL call, so the HTML of the page
        // can be searched for the timeline link.
        assertTrue(shadowOf(wall).getLastLoadDataWithBaseURL().data.contains("href=\"https://twitter.com/example_dev_days"));
    }

    @Test
    public void calendarAsksForItsPermissionsFirst() {
        MainActivityWithSidePanel activity = start(new Intent(app, MainActivityWithSidePanel.class));
        // Only READ_CALENDAR is granted, and addAgendaToCalendar still issues a permission
        // request, recorded with request code 123.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        activity.addAgendaToCalendar(new Agenda(), "", "");
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backOnAnotherEventGoesBackToTheMainEvent() {
        MainActivityWithSidePanel activity = start(new Intent(app, MainActivityWithSidePanel.class));
        // Event 2 is saved after start, so back is pressed while another event is current.
        // Confirming the dialog has to restore codeFirst.
        helper.saveString(AppConstants.eventId, "2");
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppConstants.codeFirst, helper.getSavedString(AppConstants.eventId));
    }

    @Test
    public void notificationForAnotherEventSwitchesThenOpensItsScreen() throws Exception {
        // The dialog screen is opened with the type and event_id extras of a notification.
        // Confirming the dialog has to switch the saved event to 2, then start the main screen
        // with the same type extra passed on.
        ActivityForDialog dialogActivity = Robolectric.buildActivity(ActivityForDialog.class,
                new Intent(app, ActivityForDialog.class).putExtra("type", "6").putExtra("event_id", "2")).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", helper.getSavedString(AppConstants.eventId));
        waitFor(() -> shadowOf(dialogActivity).peekNextStartedActivity() != null);
        Intent next = shadowOf(dialogActivity).getNextStartedActivity();
        assertEquals(MainActivityWithSidePanel.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("type"));
    }
}
