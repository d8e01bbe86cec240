/*
 * Drives the app's settings, push notification, notification list, business card, QR ticket and
 * account screens under Robolectric, against a BackendServer started afresh for each test. setUp
 * empties the default Realm, runs a state call for event 1, logs in over HTTP and stores the token
 * and session flags through GeneralHelper, so every test starts as logged-in user u1. Each test
 * builds activities, fragments or the messaging service and then works their views. It polls with
 * waitFor until background replies have landed, then asserts on views, recorded intents, Realm
 * rows or the backend's own replies fetched with post.
 */
package com.torritra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.activity.BusinessCardListActivity;
import com.torritra.activity.DeactivateAccountActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.PushNotificationsActivity;
import com.torritra.activity.QrCodeActivity;
import com.torritra.activity.ResetPasswordActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.fcmservice.MyFirebaseMessagingService;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.kotlin.activity.NotificationMainActivity;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.BusinessCardList;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Settings, notifications, business cards and QR codes, as Ada (u1) of the sample event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class SettingsAndNotificationsTest {
    private BackendServer server;
    private Application app;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        // Pointing ApiClient at this server's url sends the app's requests in this test to it;
        // tearDown stops the server again.
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        app = RuntimeEnvironment.getApplication();
        helper = new GeneralHelper(app);
        // Every object in the default Realm is deleted inside a write transaction, so cached
        // cards, notifications or state from an earlier test cannot satisfy this test's waits.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // Event and organizer ids are saved before the state call, which is also given event id
        // "1".
        helper.saveString(AppConstants.eventId, "1");
        helper.saveString(AppConstants.organizerId, "1");
        AtomicReference<String> status = new AtomicReference<>();
        // The callback stores whatever reply code comes back, so the wait below ends on any reply,
        // success or not, before login starts.
        new StateCallHandler(app, "SplashActivity", false, (code, message, response) -> status.set(code), "1");
        waitFor(() -> status.get() != null);
        // The login reply's data.accessToken is stored as the session token that later requests
        // and the get_settings check below send.
        helper.saveString(AppConstants.accessToken, post("login", "{\"email\":\"ada@example.com\",\"password\":\"secret1\"}")
                .getAsJsonObject("data").get("accessToken").getAsString());
        // Together with the token, these values make GeneralHelper hold a full session for u1:
        // user id, logged-in flag and community flag.
        helper.saveString(AppConstants.loggedInUserId, "u1");
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
        helper.saveBoolean(AppConstants.isUserCommunityExists, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends json as a UTF-8 POST body to the server's url with name appended, and parses the reply
     * body with Gson. HttpURLConnection.getInputStream throws IOException on an HTTP error code,
     * so callers read success or failure from the body's status field, as the "403" check further
     * down does.
     */
    private JsonObject post(String name, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + name).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /**
     * Each round advances the main looper's clock by 50 ms, then sleeps 5 ms of real time so
     * network threads can post their replies. Worst case: 3000 rounds, about 15 s real time and
     * 150 s of looper time. A condition still false at the end fails the test with "not reached".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("not reached", condition.getAsBoolean());
    }

    /**
     * Builds the side-panel activity and opens one menu section; the tests below use 24 for
     * Settings and 26 for Notifications, with the other arguments fixed. The idle lets the
     * resulting fragment transaction run before the caller looks for the fragment.
     */
    private MainActivityWithSidePanel hubWith(int section, String name) {
        MainActivityWithSidePanel hub = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        hub.openMenuItem(2, section, -1, name, null, "", "", "", "", "0", null, "1", "", "0", "1", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    @Test
    public void notificationSwitchIsLoadedChangedAndSaved() throws Exception {
        // The checkbox starts unchecked and is checked once the saved settings arrive. The click
        // unchecks it, and Save sends the change. The test passes only when the backend's stored
        // newPoll value reads false.
        PushNotificationsActivity screen = Robolectric.buildActivity(PushNotificationsActivity.class,
                new Intent(app, PushNotificationsActivity.class).putExtra("cameFrom", "pushnotification")).setup().get();
        CheckBox poll = screen.findViewById(R.id.checkAdminPollConducted);
        waitFor(poll::isChecked);
        poll.setPressed(true);
        poll.performClick();
        screen.findViewById(R.id.btnSave).performClick();
        // The check asks for DESKTOP settings with the current token and reads newPoll from the
        // first notification_settings entry.
        String get = "{\"access_token\":\"" + helper.getSavedString(AppConstants.accessToken) + "\",\"event_id\":\"1\",\"notificationType\":\"DESKTOP\"}";
        waitFor(() -> {
            try {
                return !post("get_settings", get).getAsJsonObject("data").getAsJsonArray("notification_settings")
                        .get(0).getAsJsonObject().get("newPoll").getAsBoolean();
            } catch (Exception e) {
                // A missing field or a failed request counts as not yet saved, so polling goes on
                // until waitFor's limit.
                return false;
            }
        });
    }

    @Test
    public void aPasswordLoginOffersChangePasswordInSettings() throws Exception {
        // Once SettingsFragment fills container_body, the deactivate row must be visible. Tapping
        // reset password must start ResetPasswordActivity, which Robolectric records as the next
        // started intent rather than launching.
        MainActivityWithSidePanel hub = hubWith(24, "Settings");
        waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof SettingsFragment);
        assertTrue(hub.findViewById(R.id.linDeactivateAccount).isShown());
        hub.findViewById(R.id.linResetPassword).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordIsChangedAfterItsChecks() throws Exception {
        // New and confirm fields match and the current one is the login password. Finishing the
        // screen is taken as success, and the backend must then accept the new password with
        // status "200".
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etCurrentPassword)).setText("secret1");
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText("longer-secret");
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText("longer-secret");
        screen.findViewById(R.id.btnSave).performClick();
        waitFor(screen::isFinishing);
        assertEquals("200", post("login", "{\"email\":\"ada@example.com\",\"password\":\"longer-secret\"}").get("status").getAsString());
    }

    @Test
    public void notificationsAreListedOpenedByTypeAndCleared() throws Exception {
        // The sample backend holds six notifications for this user.
        MainActivityWithSidePanel hub = hubWith(26, "Notifications");
        waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NotificationFragment);
        RecyclerView list = hub.findViewById(R.id.recycleSpeakers);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // Measuring and laying out the list by hand at 1000 by 2000 creates its row views, so
        // getChildAt(0) returns a row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(NotificationMainActivity.class.getName(), opened.getComponent().getClassName());
        // The first notification must open NotificationMainActivity with type "14" passed as a
        // string extra.
        assertEquals("14", opened.getStringExtra("type"));
        ((NotificationFragment) hub.getSupportFragmentManager().findFragmentById(R.id.container_body)).clearNotifications();
        // Clearing must leave the list empty, which the fragment shows through its no-result view.
        waitFor(() -> hub.findViewById(R.id.lin_no_search_result_found).isShown());
    }

    @Test
    public void pushMessageOpensItsScreenThroughNotificationMainActivity() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A type 14 data message for event 1 must post exactly one system notification.
        service.onMessageReceived(new RemoteMessage("backend", Map.of("type", "14", "event_id", "1", "event_key", "k1", "title", "Venue update",
                "body", "Doors open at 8:30", "title_to_display", "Event info"), null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        // The PendingIntent's saved Intent is the one a tap would fire. Starting
        // NotificationMainActivity with it must place EventInfoFragment in container_body.
        Intent intent = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        NotificationMainActivity screen = Robolectric.buildActivity(NotificationMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof EventInfoFragment);
    }

    @Test
    public void twoPushMessagesAnsweredTogetherEachNotifyWithTheirOwnTitle() throws Exception {
        // Two messages with types 14 and 15 arrive back to back, before the looper has run any of
        // their work.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("backend", Map.of("type", "14", "event_id", "1", "event_key", "k1", "title", "Venue update",
                "body", "Doors open at 8:30"), null));
        service.onMessageReceived(new RemoteMessage("backend", Map.of("type", "15", "event_id", "1", "event_key", "k1", "title", "Lunch moved",
                "body", "Lunch is at 13:00"), null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // one task at a time, so that each notification gets its own millisecond and id
        for (int i = 0; i < 3000 && shadowOf(manager).size() < 2; i++) {
            // A task runs only when one is queued; otherwise the round just sleeps so background
            // threads can post more.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Thread.sleep(5);
        }
        // Each notification gives a "title/type" pair. As a set, the posting order does not
        // matter. A lost notification, or a title paired with the other message's type, makes the
        // equality fail.
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (android.app.Notification notification : shadowOf(manager).getAllNotifications()) {
            titles.add(notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "/"
                    + shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("type"));
        }
        assertEquals(java.util.Set.of("Venue update/14", "Lunch moved/15"), titles);
    }

    @Test
    public void receivedBusinessCardIsAccepted() throws Exception {
        // visible() attaches the window so isShown below can be true. The test first waits for
        // card bc1 to be stored in Realm, then for its single row.
        BusinessCardListActivity screen = Robolectric.buildActivity(BusinessCardListActivity.class).setup().visible().get();
        waitFor(() -> Realm.getDefaultInstance().where(BusinessCardList.class).equalTo("id", "bc1").findFirst() != null);
        RecyclerView list = screen.findViewById(R.id.recycleSpeakers);
        waitFor(() -> list.getChildCount() == 1);
        // each tab lists its one card once, after every reply
        for (int i = 0; i < 40; i++) {
            // These 40 rounds give 2 s of looper time and 1 s of real time for any further
            // replies, before the per-tab counts are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // The tabs are child fragments of the fragment in container_body. Each must still show
        // exactly one card, so later replies must not add it twice.
        for (Fragment tab : screen.getSupportFragmentManager().findFragmentById(R.id.container_body).getChildFragmentManager().getFragments()) {
            assertEquals(1, ((RecyclerView) tab.getView().findViewById(R.id.recycleSpeakers)).getAdapter().getItemCount());
        }
        list.getChildAt(0).findViewById(R.id.btnAcceptBusinessCard).performClick();
        // Accepting must write status ACCEPTED to the stored card, after which the row offers the
        // save button.
        waitFor(() -> "ACCEPTED".equals(Realm.getDefaultInstance().where(BusinessCardList.class).equalTo("id", "bc1").findFirst().getStatus()));
        assertTrue(list.getChildAt(0).findViewById(R.id.btnSaveBusinessCard).isShown());
    }

    @Test
    public void businessCardsLoadOnScrollAfterAnErrorReply() throws Exception {
        String token = helper.getSavedString(AppConstants.accessToken);
        // An invalid token makes the first load fail. The real token is restored only after the
        // tab has shown its empty view.
        helper.saveString(AppConstants.accessToken, "expired");
        BusinessCardListActivity screen = Robolectric.buildActivity(BusinessCardListActivity.class).setup().visible().get();
        Fragment received = null;
        for (Fragment tab : screen.getSupportFragmentManager().findFragmentById(R.id.container_body).getChildFragmentManager().getFragments()) {
            // The tab with request_type "2" is the received-cards tab that the test watches.
            if ("2".equals(tab.getArguments().getString("request_type"))) {
                received = tab;
            }
        }
        View empty = received.getView().findViewById(R.id.lin_no_search_result_found);
        waitFor(empty::isShown);
        helper.saveString(AppConstants.accessToken, token);
        RecyclerView list = received.getView().findViewById(R.id.recycleSpeakers);
        // A 10 px scroll must trigger a new load with the restored token, which brings the one
        // card.
        list.smoothScrollBy(0, 10);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void businessCardTabsGiveBackTheirRealmWhenClosed() throws Exception {
        // Realm references open before the screen exists are the baseline. After pause, stop and
        // destroy, the count must be back to it, so every instance the tabs opened was closed.
        int before = realmReferences();
        ActivityController<BusinessCardListActivity> screen = Robolectric.buildActivity(BusinessCardListActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycleSpeakers);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        screen.pause().stop().destroy();
        assertEquals(before, realmReferences());
    }

    /**
     * Reads Realm's private reference count by reflection. Getting the default instance adds one
     * reference itself, so one is subtracted before it is closed. For example, with two instances
     * held elsewhere, the field reads 3 and the method returns 2.
     */
    private static int realmReferences() throws Exception {
        Field count = Realm.class.getDeclaredField("mReferenceCount");
        count.setAccessible(true);
        Realm realm = Realm.getDefaultInstance();
        int references = count.getInt(realm) - 1;
        realm.close();
        return references;
    }

    @Test
    public void myTicketsAreListedAndOneShowsItsQrCode() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        // A Toolbar is set as the support action bar before the fragment is added to the plain
        // host.
        host.setSupportActionBar(new Toolbar(host));
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, QrCodeFragment.newInstance("QR", "Test", 14, -1)).commitNow();
        RecyclerView list = host.findViewById(R.id.rvQrCodeList);
        // Two tickets are expected. Tapping the first records an intent, and starting
        // QrCodeActivity with that intent must put a BitmapDrawable holding a bitmap into
        // ivQRCode.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Intent ticket = shadowOf(host).getNextStartedActivity();
        QrCodeActivity screen = Robolectric.buildActivity(QrCodeActivity.class, ticket).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap());
    }

    @Test
    public void deactivatedAccountIsLoggedOutAndCannotLogInAgain() throws Exception {
        MainActivityWithSidePanel hub = hubWith(24, "Settings");
        waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof SettingsFragment);
        // The deactivate screen is built on its own after the Settings hub. Its confirm dialog is
        // answered with the positive button.
        DeactivateAccountActivity screen = Robolectric.buildActivity(DeactivateAccountActivity.class).setup().get();
        screen.findViewById(R.id.btnDeactivate).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deactivation must clear the stored logged-in flag, and a later login with the same
        // password must get status "403" in the body.
        waitFor(() -> !helper.getSavedBoolean(AppConstants.isUserLoggedIn));
        assertEquals("403", post("login", "{\"email\":\"ada@example.com\",\"password\":\"secret1\"}").get("status").getAsString());
    }
}
