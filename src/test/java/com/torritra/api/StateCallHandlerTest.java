/*
 * Tests StateCallHandler and ApiClient2 against BackendServer, using a plain Application and a
 * bare Activity as context. stateCall starts a state call and waits for its reply code, and
 * waitFor idles the main looper, where replies are delivered, between short sleeps. The tests
 * check the per-event Realm cache, the settings it saves, the fallback when the server is down,
 * and a named POST request.
 */
package com.torritra.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.rsvp.cache.EventStateCache;

import backend.BackendServer;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateCallHandlerTest {
    private BackendServer server;
    private Activity activity;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        // A bare Activity serves as context for both the helper and the handler.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new GeneralHelper(activity);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the replies come back on it. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", condition.getAsBoolean());
    }

    /**
     * Returns the reply code as a string, such as "200" or "500".
     */
    private String stateCall(String eventId) throws InterruptedException {
        AtomicReference<String> status = new AtomicReference<>();
        new StateCallHandler(activity, "SplashActivity", false, (code, message, response) -> status.set(code), eventId);
        waitFor(() -> status.get() != null);
        return status.get();
    }

    @Test
    public void stateCallIsCachedPerEventAndSavesTheEventSettings() throws Exception {
        // The event id is saved before each call; after the call for event 2, event 1's response
        // is gone, so the cache holds one event at a time.
        helper.saveString(AppConstants.eventId, "1");
        assertEquals("200", stateCall("1"));
        // Fetched once, this is a managed Realm object, so the assertions after the second call
        // read the updated row.
        EventStateCache cache = Realm.getDefaultInstance().where(EventStateCache.class).findFirst();
        assertEquals("1", cache.getStateResponse("1").getData().getEventId());
        assertTrue(cache.getStateResponse("1").getData().getSideMenu().size() > 1);
        helper.saveString(AppConstants.eventId, "2");
        assertEquals("200", stateCall("2"));

        // another event's state takes the place of the one stored before
        assertEquals("2", cache.getStateResponse("2").getData().getEventId());
        assertNull(cache.getStateResponse("1"));
        String color = cache.getStateResponse("2").getData().getEventSetting().getAppColor();
        // The event 2 settings are also copied into the helper's saved colour and timezone name.
        assertEquals(color, helper.getSavedString(AppConstants.eventColor));
        assertEquals(cache.getStateResponse("2").getData().getEventSetting().getTimezoneName(),
                helper.getSavedString(AppConstants.timezoneName));
    }

    @Test
    public void unreachableBackendGives500AndTheDefaultColours() throws Exception {
        // Stopping the server first makes the call fail; the code is then "500" and these fixed
        // colours are saved.
        server.stop();
        assertEquals("500", stateCall("1"));
        assertEquals("#9a3b4a", helper.getSavedString(AppConstants.eventColor));
        assertEquals("#1d4952", helper.getSavedString(AppConstants.eventColorMain));
    }

    @Test
    public void namedRequestReachesTheBackendAndItsReplyTheCallback() throws Exception {
        AtomicReference<MainResponse> reply = new AtomicReference<>();
        BodyParameterClass body = new BodyParameterClass(helper);
        body.email = "ada@example.com";
        body.password = "wrong";
        // A wrong password sent to "login" must reach the callback as a 401 reply with a message.
        ApiClient2.getInstance(activity).postRequest(activity, "login", body, reply::set);
        waitFor(() -> reply.get() != null);
        assertEquals(Integer.valueOf(401), reply.get().getStatus());
        assertNotNull(reply.get().getMessage());
    }
}
