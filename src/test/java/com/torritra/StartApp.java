package com.torritra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.torritra.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's host, as a phone would be: starts the backend stand-in, launches SplashActivity and
 * follows each screen that the program starts, printing it and the texts it shows. With
 * -Dsection=NAME it then taps the main screen's tab or drawer item of that name.
 * Run: mvn -q test -Dtest=StartApp [-Dsection=Speakers]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static BackendServer server;
    private final Set<Object> shown = new LinkedHashSet<>();
    private final List<Activity> activities = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("eventapp.server", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        activities.add(Robolectric.buildActivity(SplashActivity.class).setup().get());
        follow();
        String section = System.getProperty("section");
        if (section != null) {
            View item = find(top().getWindow().getDecorView(), section);
            System.out.println("== tap \"" + section + "\"" + (item == null ? ": not found" : ""));
            if (item != null) {
                item.performClick();
                follow();
            }
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1);
    }

    /** Runs the main looper for a while, starting each activity the program asks for. */
    private void follow() throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activities.add(Robolectric.buildActivity(type, next).setup().get());
            }
            print();
            Thread.sleep(20);
        }
    }

    /** Prints each activity and fragment that shows for the first time, with its texts. */
    private void print() {
        Activity activity = top();
        if (shown.add(activity)) {
            System.out.println("== activity " + activity.getClass().getSimpleName() + texts(activity.getWindow().getDecorView()));
        }
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null && fragment.isVisible() && shown.add(fragment)) {
                    System.out.println("== fragment " + fragment.getClass().getSimpleName() + texts(fragment.getView()));
                }
            }
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The clickable view (or the one holding the text) whose text is the name. */
    private static View find(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
