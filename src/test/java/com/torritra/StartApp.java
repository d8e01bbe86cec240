package com.torritra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.google.android.material.textfield.TextInputLayout;

import com.torritra.activity.SplashActivity;
import com.torritra.maicci.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's host, as a phone would be: starts the backend stand-in, launches SplashActivity and
 * follows each screen that the program starts, printing it and the texts it shows (again when they
 * change, digits aside). With -Dtap=A,B,... it then taps, one after the other, the views showing those texts, as a
 * user would (a button, a list row, a tab, a drawer item); "Hint=text" types the text into the
 * field with that hint (in a dialog that shows first), "#name" taps the view whose id has that name
 * (an icon), "@x:y" taps the screen at that point (in pixels) and "Back" presses the back key.
 * Run: mvn -q test -Dtest=StartApp [-Dtap=Proceed,Email=ada@example.com,...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static BackendServer server;
    private final Map<Object, String> shown = new HashMap<>();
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
        // an installed app is signed
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0badc0de")};
        activities.add(Robolectric.buildActivity(SplashActivity.class).setup().get());
        follow();
        for (String text : System.getProperty("tap", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            if (text.startsWith("@")) {
                // a tap on a point of the screen ("@x:y" in pixels), for what shows no text (a picture)
                String[] at = text.substring(1).split(":");
                // two frames drawn as a phone draws them, which end what moves (a closing side menu)
                View screen = top().getWindow().getDecorView();
                for (int frame = 0; frame < 2; frame++) {
                    screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
                }
                long now = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    top().dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(at[0]), Float.parseFloat(at[1]), 0));
                }
                System.out.println("== tap \"" + text + "\"");
                follow();
                continue;
            }
            if (text.startsWith("#")) {
                // a view that shows no text (an icon), by the name of its id
                View icon = top().findViewById(top().getResources().getIdentifier(text.substring(1), "id", top().getPackageName()));
                System.out.println("== tap \"" + text + "\"" + (icon == null ? ": not found" : ""));
                if (icon != null) {
                    icon.performClick();
                    follow();
                }
                continue;
            }
            if (text.equals("Back")) {
                System.out.println("== back");
                top().onBackPressed();
                follow();
                continue;
            }
            String[] typed = text.split("=", 2);
            // a dialog that shows is in front of the screen
            Dialog dialog = ShadowDialog.getLatestDialog();
            View item = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), typed[0]) : null;
            item = item != null ? item : find(top().getWindow().getDecorView(), typed[0]);
            DrawerLayout drawer = top().findViewById(R.id.drawer_layout);
            if (item == null && drawer != null) {
                // not on the screen: the user opens the side menu first
                drawer.openDrawer(GravityCompat.START, false);
                follow();
                item = find(top().getWindow().getDecorView(), typed[0]);
            }
            System.out.println("== " + (typed.length == 2 ? "type" : "tap") + " \"" + text + "\"" + (item == null ? ": not found" : ""));
            if (item instanceof EditText && typed.length == 2) {
                ((EditText) item).setText(typed[1]);
            } else if (item != null) {
                item.performClick();
                follow();
            }
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1);
    }

    /** Runs the main looper for a while (4 s of the app's clock), starting each activity the program asks for and dropping each that closes. */
    private void follow() throws Exception {
        for (int i = 0; i < 200; i++) {
            reportTasks(activities);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).create();
                activities.add(screen.get());
                // a phone lists it among the running tasks from its creation on
                reportTasks(activities);
                screen.start().postCreate(null).resume().visible().topActivityResumed(true);
            }
            // a screen that closes shows no more, and the one on top shows again
            for (int j = activities.size() - 1; j > 0; j--) {
                if (activities.get(j).isFinishing()) {
                    System.out.println("== closed " + activities.remove(j).getClass().getSimpleName());
                    shown.clear();
                }
            }
            if (i % 25 == 24) {
                print();
            }
            Thread.sleep(20);
        }
    }

    /**
     * Reports the running tasks as a phone does (Robolectric keeps none): an activity whose manifest
     * entry is singleInstance alone in a task of its own, the others in one task; each task's base
     * and top are its first and last activity still open; the front task comes first.
     */
    public static void reportTasks(List<Activity> activities) throws Exception {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        ActivityManager.RunningTaskInfo shared = null;
        for (Activity activity : activities) {
            if (activity.isFinishing()) {
                continue;
            }
            boolean alone = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            ActivityManager.RunningTaskInfo task = alone || shared == null ? new ActivityManager.RunningTaskInfo() : shared;
            if (task.baseActivity == null) {
                task.baseActivity = activity.getComponentName();
            }
            task.topActivity = activity.getComponentName();
            tasks.removeIf(other -> other == task);
            tasks.add(0, task);
            shared = alone ? shared : task;
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** Prints each activity, fragment and dialog that shows for the first time, with its texts, and each toast. */
    private void print() {
        Activity activity = top();
        show("activity " + activity.getClass().getSimpleName(), activity, activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null && fragment.isVisible()) {
                    show("fragment " + fragment.getClass().getSimpleName(), fragment, fragment.getView());
                }
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog, dialog.getWindow().getDecorView());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && shown.put(toast, "") == null) {
            System.out.println("== toast\n   " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void show(String name, Object screen, View view) {
        String texts = texts(view);
        // a countdown or a clock changing its digits is not a new screen
        if (!texts.replaceAll("\\d", "").equals(shown.put(screen, texts.replaceAll("\\d", "")))) {
            System.out.println("== " + name + texts);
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

    /** The shown field whose hint is the name, or the clickable view showing the name as its text (or, an icon, as its description). */
    private static View find(View root, String name) {
        List<View> matches = new ArrayList<>();
        collect(root, name, matches);
        for (View view : matches) {
            for (View clickable = view; clickable != null; clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null) {
                if (clickable.isClickable() || view instanceof EditText) {
                    return view instanceof EditText ? view : clickable;
                }
            }
        }
        return null;
    }

    private static void collect(View view, String name, List<View> matches) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText ? name.contentEquals(((EditText) view).getHint() == null ? "" : ((EditText) view).getHint())
                : view instanceof TextView && name.contentEquals(((TextView) view).getText())
                || name.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            matches.add(view);
        }
        // a field inside a TextInputLayout shows the layout's hint
        if (view instanceof TextInputLayout && name.contentEquals(String.valueOf(((TextInputLayout) view).getHint()))) {
            matches.add(((TextInputLayout) view).getEditText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), name, matches);
            }
        }
    }
}
