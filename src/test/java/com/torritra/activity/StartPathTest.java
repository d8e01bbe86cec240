/*
 * Walks the app's start path: splash, language choice, introduction, login and the main screen,
 * then a second launch with the backend stopped. setUp starts the server, empties Realm to look
 * like a new install and gives the package a signature. next pumps the main looper and picks up
 * started-activity intents, building each expected screen from its intent so the test can click
 * through the chain.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import backend.BackendServer;

import com.torritra.api.ApiClient;
import com.torritra.maicci.R;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: splash, its routing, login, the main screen; and a later launch from the cache. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets its own server on a free port, and the client is pointed at it before the
        // splash screen runs.
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        // a new install: nothing cached yet
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        Application app = RuntimeEnvironment.getApplication();
        // Puts a signature into the shadow package info, so code that reads the package's
        // signatures finds one entry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0badc0de")};
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the app until it starts an activity, which is then created and shown. */
    private static <T extends Activity> T next(Class<T> expected) throws Exception {
        // Up to 500 rounds of 20 ms virtual idle plus a 20 ms sleep; intents for other classes are
        // consumed and skipped, and the match is built from its own intent so its extras carry
        // over.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(expected.getName())) {
                return Robolectric.buildActivity(expected, intent).setup().get();
            }
            Thread.sleep(20);
        }
        throw new AssertionError(expected.getSimpleName() + " was not started");
    }

    @Test
    public void firstLaunchChoosesTheLanguageLogsInAndALaterLaunchOpensTheMainScreenFromTheCache() throws Exception {
        // Only the splash screen is set up here; the screen it starts is picked up by the next
        // call.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(ChooseLanguageActivity.class).findViewById(R.id.btnProceed).performClick();
        next(IntroductionActivity.class).findViewById(R.id.btnIntroContinue).performClick();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etEmail)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        MainActivityWithSidePanel main = next(MainActivityWithSidePanel.class);
        // Two seconds of virtual time let the main screen build its bottom bar before its four
        // children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, ((LinearLayout) main.findViewById(R.id.linearBottomBar)).getChildCount());

        // With the server stopped, the second launch can only reach the main screen from what the
        // first run cached.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(next(MainActivityWithSidePanel.class));
    }
}
