/*
 * Drives the event screens under Robolectric against a BackendServer started fresh for each test,
 * with ApiClient pointed at its url. setUp clears Realm and saves the event and organizer codes.
 * It then runs a state call and waits for its status. Last, it logs in over plain HTTP and stores
 * the returned token, so every test starts with state loaded and a live session. waitFor is the
 * shared sync point for replies from other threads, and rows reads list sizes without failing on
 * lists that are not bound yet.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.profile.fields.EventListAdapter;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.StartApp;
import com.torritra.api.ApiClient;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.EventInfoFragment;
import com.torritra.fragment.EventListFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Event information and the event lists, logged in as Ada, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class EventsTest {
    /**
     * Started in setUp and stopped in tearDown, so no test sees the requests or data of another.
     */
    private BackendServer server;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so ApiClient has to be configured from url(),
        // which carries that port, and not from a fixed address.
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        // Realm is emptied before the state call so that records cached by an earlier test cannot
        // satisfy a later wait; deleteAll has to run inside the begin/commit pair.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // Both codes are saved before StateCallHandler is constructed, so the state call starts
        // with this event and organizer already selected.
        helper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        AtomicReference<String> status = new AtomicReference<>();
        // Constructing the handler is enough to start the call; the callback only records the
        // code, and any non-null code, success or error, ends the wait below.
        new StateCallHandler(RuntimeEnvironment.getApplication(), "SplashActivity", false, (code, message, response) -> status.set(code), "1");
        waitFor(() -> status.get() != null);
        // The login goes straight to the server's login path and not through a screen; if the
        // reply lacked data.accessToken, setUp would fail with an exception before any test ran.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"email\":\"ada@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        helper.saveString(AppConstants.accessToken, reply.getAsJsonObject("data").get("accessToken").getAsString());
        // The flag is set after the token is stored, so screens built by the tests find both a
        // token and a logged-in state.
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Makes up to 3000 passes. Each pass advances the main looper's virtual clock by 50 ms,
     * running due posts and timers, and sleeps 5 ms of real time so that network threads can
     * deliver. That is at least 15 s of real time before the final assertTrue fails with "not
     * reached" instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("not reached", condition.getAsBoolean());
    }

    /**
     * Returns 0 for a missing view or a list with no adapter yet, so waitFor conditions can be
     * checked before layout without a NullPointerException.
     */
    private static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void eventInfoFromANotificationAsksEventInfoAndShowsTheEvent() throws Exception {
        // The plain host activity gets an AppCompat theme before setup, because AppCompat widgets
        // refuse to inflate without one.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookups that
        // follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                EventInfoFragment.newInstance("Info", "NotificationMainActivity", 1, -1)).commitNow();
        TextView name = activity.findViewById(R.id.tvInfoName);
        // The name appears only after the fragment's request is answered, so the test waits for it
        // before it checks the pager's two pages and the address.
        waitFor(() -> "Lakeside Developer Days 2027".equals(name.getText().toString()));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPagerInfo)).getAdapter().getCount());
        assertEquals("1 Quai du Lac, 74000 Annecy, France", ((TextView) activity.findViewById(R.id.tvInfoAddress)).getText().toString());
    }

    @Test
    public void myEventsAndTheUpcomingAndPastTabsArePaged() throws Exception {
        EventListActivityNotification activity = Robolectric.buildActivity(EventListActivityNotification.class).setup().get();
        // The activity's own list has to reach all five events before the tabbed host fragment is
        // inspected.
        waitFor(() -> rows(activity.findViewById(R.id.rvEventList)) == 5);
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.container_event_list);
        // Each tab is a child fragment of the host, and the test waits until both exist before it
        // indexes them as 0 and 1.
        waitFor(() -> host.getChildFragmentManager().getFragments().size() == 2);
        int[] counts = new int[2];
        for (int i = 0; i < 2; i++) {
            Fragment tab = host.getChildFragmentManager().getFragments().get(i);
            assertTrue(tab instanceof EventListFragment);
            // Each tab has to show at least one row, so neither tab is empty.
            waitFor(() -> rows(tab.getView().findViewById(R.id.recyclerViewDemo)) > 0);
            counts[i] = rows(tab.getView().findViewById(R.id.recyclerViewDemo));
        }
        // The two tabs split the same five events, for example 3 upcoming and 2 past, so their
        // counts have to add up to 5.
        assertEquals(5, counts[0] + counts[1]);
        // the back arrow closes the screen
        Toolbar bar = host.getView().findViewById(R.id.toolbar);
        // The navigation icon is drawn as an ImageButton child of the toolbar, so clicking each
        // ImageButton child presses it without knowing its index.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEventListPagesAgainAfterAnErrorReply() throws Exception {
        // Every list request now goes to a path that produces the error reply. Only the base url
        // from setUp is put back later.
        ApiClient.useServer(server.url() + "gone/");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        // The count is taken before the fragment is added, so each failed request is measured
        // against it: the first load gives +1 and the scroll gives +2.
        int toasts = ShadowToast.shownToastCount();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                EventListFragment.newInstance("Upcoming Events")).commitNow();
        RecyclerView list = activity.findViewById(R.id.recyclerViewDemo);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        // a scroll asks again and is answered with the error too
        list.smoothScrollBy(0, 10);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        // The base url is restored before the third scroll, so rows appear only if the list asks
        // again after two failures.
        ApiClient.useServer(server.url());
        list.smoothScrollBy(0, 10);
        waitFor(() -> rows(list) > 0);
    }

    @Test
    public void theOrganisersListAndSearchAsYouType() throws Exception {
        EventListActivity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
        // The organisers' list has to load all five events before the search screen is opened with
        // openfor=search.
        waitFor(() -> rows(list.findViewById(R.id.rvEventList)) == 5);
        NewEventListActivity search = Robolectric.buildActivity(NewEventListActivity.class,
                new Intent().putExtra("openfor", "search")).setup().get();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("harbour");
        // Only text is set and nothing is submitted, so the drop to one row shows the list filters
        // as the user types.
        waitFor(() -> rows(search.findViewById(R.id.rvEventList)) == 1);

        // my events: the toolbar's search, opened, looks the submitted text up
        NewEventListActivity mine = Robolectric.buildActivity(NewEventListActivity.class,
                new Intent().putExtra("openfor", "myevent_list")).setup().visible().get();
        waitFor(() -> rows(mine.findViewById(R.id.rvEventList)) == 5);
        // The search action view is expanded before onQueryTextSubmit, in the order a real toolbar
        // search uses; the submitted text then narrows five rows to one.
        shadowOf(mine).getOptionsMenu().findItem(R.id.action_search).expandActionView();
        mine.onQueryTextSubmit("harbour");
        waitFor(() -> rows(mine.findViewById(R.id.rvEventList)) == 1);
    }

    /** The row at the position of the user's events list, bound. */
    private EventListAdapter.EventViewHolder myEventRow(NewEventListActivity activity, int position) throws InterruptedException {
        // Waits for all five events, then creates a holder of view type 0 and binds it at the
        // position directly, so rows outside the visible area can be tested without scrolling.
        RecyclerView list = activity.findViewById(R.id.rvEventList);
        waitFor(() -> rows(list) == 5);
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        EventListAdapter.EventViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void choosingAnEventSwitchesTheAppToIt() throws Exception {
        AtomicReference<String> switched = new AtomicReference<>();
        // A static hook, so the switch can report its state to the test even though no main screen
        // is running yet.
        MainActivityWithSidePanel.callbacks = (state, online, type) -> switched.set(state);
        NewEventListActivity activity = Robolectric.buildActivity(NewEventListActivity.class,
                new Intent().putExtra("openfor", "myevent_list")).setup().get();
        // Position 4 is the fifth and last event. A click on its card has to start
        // SwitchEventActivity, which is then built from that same intent so it receives the chosen
        // event.
        EventListAdapter.EventViewHolder holder = myEventRow(activity, 4);
        assertEquals("Riverside Design Meetup", ((TextView) holder.itemView.findViewById(R.id.tvEventTitle)).getText().toString());
        holder.itemView.findViewById(R.id.cardEventData).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwitchEventActivity.class.getName(), started.getComponent().getClassName());
        SwitchEventActivity loader = Robolectric.buildActivity(SwitchEventActivity.class, started).setup().get();
        StartApp.reportTasks(Arrays.asList(activity, loader));
        // The hook has to report YES, and the saved eventId has to become 2, the chosen event's
        // id.
        waitFor(() -> "YES".equals(switched.get()));
        assertEquals("2", helper.getSavedString(AppConstants.eventId));
        // the loader closes after the switch
        waitFor(loader::isFinishing);
        // the main screen's event information shows the chosen event, not the one before
        MainActivityWithSidePanel main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // The main screen is built only after the switch, so its event information can only have
        // come from the state saved by the switch.
        waitFor(() -> main.findViewById(R.id.tvInfoName) != null);
        assertEquals("Riverside Design Meetup", ((TextView) main.findViewById(R.id.tvInfoName)).getText().toString());
    }

    @Test
    public void joiningAnEventWithAnRsvpFormOpensTheForm() throws Exception {
        NewEventListActivity activity = Robolectric.buildActivity(NewEventListActivity.class,
                new Intent().putExtra("openfor", "myevent_list")).setup().get();
        // Position 2 is the event that has an RSVP form. Its join button has to start
        // RSVPFormActivity and save the form id "rsvp1" that the form screen will need.
        EventListAdapter.EventViewHolder holder = myEventRow(activity, 2);
        assertEquals("Harbour Data Night", ((TextView) holder.itemView.findViewById(R.id.tvEventTitle)).getText().toString());
        holder.itemView.findViewById(R.id.btnJoin).performClick();
        assertEquals(RSVPFormActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("rsvp1", helper.getSavedString(AppConstants.RSVP_FORM_ID));
    }
}
