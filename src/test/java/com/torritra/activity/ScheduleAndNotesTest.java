/*
 * Robolectric tests for the schedule, session details, registered sessions, live Q&A and notes,
 * run with ChatApplication as the application. setUp starts the server, clears Realm, saves the
 * event and organizer codes, runs StateCallHandler as the splash screen would so the event state
 * is loaded, and then logs in u1 over raw HTTP. Tests open screens through
 * MainActivityWithSidePanel, use shown() to wait until the fragment's view exists, and drive it
 * with clicks or direct method calls. The send helper queries the backend through ApiClient2 to
 * confirm bookmarks, ratings, questions and notes were stored.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.LiveSessionFragment;
import com.torritra.fragment.MySessionsFragment;
import com.torritra.fragment.NotesFragment;
import com.torritra.fragment.ScheduleFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The schedule, a session's details, its questions, live sessions and notes, logged in as Ada. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class ScheduleAndNotesTest {
    private BackendServer server;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // The event and organizer ids come from AppConstants, the values the state call reads.
        helper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        // Constructing the handler starts the state call; setUp waits for its first callback,
        // whatever code it reports.
        AtomicReference<String> status = new AtomicReference<>();
        new StateCallHandler(RuntimeEnvironment.getApplication(), "SplashActivity", false, (code, message, response) -> status.set(code), "1");
        waitFor(() -> status.get() != null);
        // The login goes straight to the server, and its token is saved so the app's calls run as
        // u1.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"email\":\"ada@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        helper.saveString(AppConstants.accessToken, reply.getAsJsonObject("data").get("accessToken").getAsString());
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
        helper.saveBoolean(AppConstants.isUserCommunityExists, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * idleFor advances the main looper's clock by 50 ms on each round, so delayed posts such as
     * openTab's switch also run; up to 3000 rounds with 5 ms sleeps.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("not reached", condition.getAsBoolean());
    }

    /** The fragment of that type once the hub shows it (openTab switches after a short delay). */
    private static Fragment shown(MainActivityWithSidePanel activity, Class<? extends Fragment> type) throws InterruptedException {
        // Polls container_body until it holds a fragment of the requested type whose view has been
        // created, then returns that fragment.
        AtomicReference<Fragment> shown = new AtomicReference<>();
        waitFor(() -> {
            shown.set(activity.getSupportFragmentManager().findFragmentById(R.id.container_body));
            return type.isInstance(shown.get()) && shown.get().getView() != null;
        });
        return shown.get();
    }

    private static int rows(RecyclerView list) {
        // Returns 0 while no adapter is set, so waits can begin before the list is wired up.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private MainResponse send(String name, BodyParameterClass body) throws InterruptedException {
        AtomicReference<MainResponse> reply = new AtomicReference<>();
        ApiClient2.getInstance(RuntimeEnvironment.getApplication()).postRequest(null, name, body, reply::set);
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void theAgendaIsKeptWithItsSpeakersAndShownByTrack() throws Exception {
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // Tab 4 opens the schedule fragment.
        activity.openTab(4, "Schedule", "", "0", null, "", "", "", 0);
        RecyclerView days = shown(activity, ScheduleFragment.class).getView().findViewById(R.id.recycleSelectDate);
        // The five agenda items of event "1" are saved in Realm by the schedule load.
        waitFor(() -> Realm.getDefaultInstance().where(Agenda.class).equalTo("eventId", "1").findAll().size() == 5);
        AtomicReference<PagerAdapter> tracks = new AtomicReference<>();
        waitFor(() -> {
            // trackPagerAdapter is static and set once the tracks are built; the test polls it
            // until it shows one track.
            tracks.set(ScheduleFragment.trackPagerAdapter);
            return tracks.get() != null && tracks.get().getCount() == 1;
        });
        assertEquals("Main", tracks.get().getPageTitle(0).toString());
        // filtered by a schedule tag that no session has, the date strip is left empty
        assertTrue(rows(days) > 0);
        // The chosen tag is read from this preference when "YES" is passed to onFilterApplied.
        helper.saveString("selected_schedule_custom_tag", "Workshop");
        ScheduleFragment.filterListener.onFilterApplied("YES");
        waitFor(() -> rows(days) == 0);
    }

    @Test
    public void aSessionIsRegisteredBookmarkedRatedAndAsked() throws Exception {
        ScheduleInfoActivity info = Robolectric.buildActivity(ScheduleInfoActivity.class, new Intent()
                .putExtra("agenda_id_small", "a1").putExtra("agenda_id", "ag1")
                .putExtra("cameFrom", "NotificationScreenPush").putExtra("agendaId", "a1")).setup().get();
        // The title appears once the agenda reply for a1 has been bound.
        waitFor(() -> "Opening keynote".equals(((TextView) info.findViewById(R.id.tvScheduleName)).getText().toString()));

        info.findViewById(R.id.btnRegister).performClick();
        // After the register reply the button's tag switches to "UnRegister".
        waitFor(() -> "UnRegister".equals(info.findViewById(R.id.btnRegister).getTag()));
        info.findViewById(R.id.ivToolbarStar).performClick();
        BodyParameterClass body = new BodyParameterClass(helper);
        body.status = "ACCEPTED";
        // my_session with status ACCEPTED lists a1 first, which confirms the registration on the
        // server.
        MainResponse mine = send("my_session", body);
        assertEquals("a1", mine.getData().getAgenda().get(0).getId());
        // Rating is called directly, and the rating bar shows 4 once the reply is handled.
        info.rateAgenda("SCHEDULE", "a1", "4");
        waitFor(() -> ((android.widget.RatingBar) info.findViewById(R.id.ratingBar1)).getRating() == 4f);

        ((EditText) info.findViewById(R.id.etAskQue)).setText("Will the slides be shared?");
        info.findViewById(R.id.btnPost).performClick();
        // The question field is cleared after a successful post.
        waitFor(() -> ((EditText) info.findViewById(R.id.etAskQue)).getText().length() == 0);
        body = new BodyParameterClass(helper);
        body.agenda_id = "a1";
        Agenda agenda = send("agenda_by_id", body).getData().getAgenda().get(0);
        assertEquals("YES", agenda.getIsFav());
        assertEquals(Double.valueOf(4), agenda.getRating());
        body = new BodyParameterClass(helper);
        // Comments are looked up by the agenda_id extra "ag1", not the short id "a1", starting at
        // page "0".
        body.feedId = "ag1";
        body.current_page = "0";
        assertEquals("Will the slides be shared?", send("paginate_comment", body).getData().getComments().get(0).getComment());
    }

    @Test
    public void sessionsBookmarkedOnTwoRowsBeforeAnAnswerAreBothStored() throws Exception {
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        activity.openTab(4, "Schedule", "", "0", null, "", "", "", 0);
        ArrayList<View> stars = new ArrayList<>();
        waitFor(() -> {
            // Collects every visible bookmark star in the window, retrying until the schedule rows
            // are bound.
            collect(activity.getWindow().getDecorView(), R.id.ivScheduleLike, stars);
            return !stars.isEmpty();
        });
        View day = stars.get(0);
        // Walks up the parents to the day's RecyclerView so it can be scrolled.
        while (!(day instanceof RecyclerView)) {
            day = (View) day.getParent();
        }
        // No looper work runs between the two clicks, so the first bookmark's reply is still
        // pending when the second click happens.
        stars.get(0).performClick();
        // the day's second session scrolls into view and is bookmarked before the first answer
        day.scrollBy(0, 5000);
        stars.clear();
        // After scrolling, the star views are collected again, and the last visible one belongs to
        // the day's later session.
        collect(day, R.id.ivScheduleLike, stars);
        stars.get(stars.size() - 1).performClick();
        // One toast per handled bookmark reply, so two toasts means both replies came back.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        for (String id : new String[]{"a1", "a2"}) {
            BodyParameterClass body = new BodyParameterClass(helper);
            body.agenda_id = id;
            assertEquals("YES", send("agenda_by_id", body).getData().getAgenda().get(0).getIsFav());
        }
    }

    /**
     * Depth-first walk that adds only views that are shown, so stars in detached or hidden rows
     * are skipped.
     */
    private static void collect(View view, int id, ArrayList<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void mySessionsListTheRegisteredSessions() throws Exception {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.agenda_id = "a1";
        // a1 is registered on the server before the screen opens, so its first load lists it.
        assertEquals(Integer.valueOf(200), send("agenda_register", body).getStatus());

        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        activity.openTab(22, "My sessions", "", "0", null, "", "", "", 0);
        Fragment fragment = shown(activity, MySessionsFragment.class);
        // The list view is inflated after the fragment itself, so the test waits for it before
        // reading rows.
        waitFor(() -> fragment.getView().findViewById(R.id.recycleSpeakers) != null);
        RecyclerView confirmed = fragment.getView().findViewById(R.id.recycleSpeakers);
        waitFor(() -> rows(confirmed) == 1);
    }

    @Test
    public void mySessionsLoggedOutLeaveForTheLoginInsteadOfStayingEmpty() throws Exception {
        // With the logged-out flag, the screen is expected to start the login and finish at once.
        helper.saveBoolean(AppConstants.isUserLoggedIn, false);
        MySessionTabFragmentActivity screen = Robolectric.buildActivity(MySessionTabFragmentActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void liveSessionsListTheSessionsTakingQuestions() throws Exception {
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // Section 19 opens the live Q&A fragment, which lists four sessions.
        activity.openFragmentForSection(19, "Live Q&A", "", "0", null, "", "", "", 0);
        Fragment fragment = shown(activity, LiveSessionFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.rvNotes);
        waitFor(() -> rows(list) == 4);
    }

    @Test
    public void notesAreListedAndDeleted() throws Exception {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.noted_id = "a2";
        body.note_type = "AGENDA";
        body.note = "Ask about battery use";
        // A note on agenda a2 is added through the API, so the notes list starts with one row.
        assertEquals(Integer.valueOf(200), send("add_note", body).getStatus());

        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        activity.openTab(19, "Notes", "", "0", null, "", "", "", 0);
        Fragment fragment = shown(activity, NotesFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.rvNotes);
        waitFor(() -> rows(list) == 1);
        ((NotesFragment) fragment).updateNote(0, "a2", "AGENDA", "");
        waitFor(() -> rows(list) == 0);
    }

    @Test
    public void aNoteOnAnAttendeeIsListedUnderThem() throws Exception {
        AttendeeProfileActivity profile = Robolectric.buildActivity(AttendeeProfileActivity.class, new Intent()
                .putExtra("targetId", "u2").putExtra("name", "Bruno Keller").putExtra("cameFrom", "attendeeList")).setup().get();
        // The take-note click opens an AlertDialog whose view is the text field.
        profile.findViewById(R.id.linearAttendeeTakeNote).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Met him at the keynote");
        // The positive button saves the note, and the "Note saved" toast marks the reply as
        // handled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Note saved".equals(ShadowToast.getTextOfLatestToast()));

        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        activity.openTab(19, "Notes", "", "0", null, "", "", "", 0);
        RecyclerView list = shown(activity, NotesFragment.class).getView().findViewById(R.id.rvNotes);
        // The row's subject shows the attendee's name, which places the note under user u2.
        waitFor(() -> list.getChildCount() == 1 && "Bruno Keller".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tvNoteSubject)).getText()));
    }
}
