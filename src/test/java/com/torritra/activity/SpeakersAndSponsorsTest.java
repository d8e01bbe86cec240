/*
 * Robolectric tests that drive the speaker, exhibitor, sponsor, contact and favourites screens
 * against a local BackendServer that is started for each test. setUp empties Realm, stores the
 * event and organizer ids, runs a state call and logs in over raw HTTP to save an access token, so
 * each test begins with cached event state and a logged-in session. Tests reach a screen through
 * openSection or openProfile and then poll with waitFor, which advances the main looper because
 * replies are handled there. Assertions read adapter item counts, on-screen text or Realm rows.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.GridFragment;
import com.torritra.fragment.PeopleListFragment;
import com.torritra.fragment.SpeakersFragment;
import com.torritra.fragment.SponsorListFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;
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

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Speakers, exhibitors, sponsors, contact us and favourites, logged in as Ada, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class SpeakersAndSponsorsTest {
    /**
     * Created in setUp and stopped in tearDown, so no test sees another's server.
     */
    private BackendServer server;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and useServer points the app's client at that
        // URL; this has to happen before any request below is made.
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        // deleteAll inside a transaction clears every cached row, so row counts such as three
        // speakers can only come from this test's own replies.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // The state call and later requests read these stored ids.
        helper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        AtomicReference<String> status = new AtomicReference<>();
        // The constructor starts the state call by itself; the callback stores the reply code, and
        // waitFor only waits for some code to arrive, whatever its value.
        new StateCallHandler(RuntimeEnvironment.getApplication(), "SplashActivity", false, (code, message, response) -> status.set(code), "1");
        waitFor(() -> status.get() != null);
        // Logs in with a direct HTTP POST of the JSON credentials to the server's login path,
        // without going through the login screen.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"email\":\"ada@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
        }
        // A reply without data.accessToken throws here, which fails setUp before any test runs.
        JsonObject reply = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        helper.saveString(AppConstants.accessToken, reply.getAsJsonObject("data").get("accessToken").getAsString());
        // The app reads these flags as a logged-in user who has a community.
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
        helper.saveBoolean(AppConstants.isUserCommunityExists, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs up to 3000 rounds, each idling the main looper for 50 ms of virtual time and sleeping 5
     * ms of real time so the network threads can progress; if the condition still fails after
     * that, it fails with "not reached".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("not reached", condition.getAsBoolean());
    }

    /** The main screen with the section of the id open (5 speakers, 7 exhibitors, 9 sponsors, 13 contact us). */
    private Fragment openSection(int sectionId, Class<? extends Fragment> type) throws InterruptedException {
        // setup() takes the activity through create, start and resume before openTab asks it to
        // show the section with the given id.
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        activity.openTab(sectionId, "Section", null, "0", null, "", "", "", 0);
        AtomicReference<Fragment> shown = new AtomicReference<>();
        waitFor(() -> {
            shown.set(activity.getSupportFragmentManager().findFragmentById(R.id.container_body));
            // The view check is needed because a fragment can already be in the container before
            // its onCreateView has run.
            return type.isInstance(shown.get()) && shown.get().getView() != null;
        });
        return shown.get();
    }

    @Test
    public void customSectionPeopleAreListed() throws Exception {
        MainActivityWithSidePanel activity = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
        // Opens a custom-section menu item, which shows a PeopleListFragment that should list two
        // people.
        activity.openMenuItem(1, 1, 5, "Organisers", null, "", "", "", "", "0", null, "14", "", "0", "114", "", 0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof PeopleListFragment);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitFor(() -> fragment.getView() != null && rows(fragment, R.id.recycleSpeakers) == 2);
        // a search lists each match once, after its reply too
        ((PeopleListFragment) fragment).onQueryTextChange("Elena");
        // A fixed 40 rounds (2 s of virtual time) is used instead of waitFor because the claim is
        // that the count stays at 1 after late replies; waiting until it equals 1 would pass on a
        // passing value.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertEquals(1, rows(fragment, R.id.recycleSpeakers));
    }

    @Test
    public void aSearchedSpeakerListRedrawsOnceForAChangeToAListedSpeaker() throws Exception {
        Fragment fragment = openSection(5, PeopleListFragment.class);
        waitFor(() -> rows(fragment, R.id.recycleSpeakers) == 3);
        ((PeopleListFragment) fragment).onQueryTextChange("Nadia");
        waitFor(() -> rows(fragment, R.id.recycleSpeakers) == 1);
        // Lets all redraws caused by the search settle before the observer is registered, so only
        // the later change is counted.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // Counts onChanged calls on the searched list's adapter.
        java.util.concurrent.atomic.AtomicInteger redraws = new java.util.concurrent.atomic.AtomicInteger();
        ((RecyclerView) fragment.getView().findViewById(R.id.recycleSpeakers)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        redraws.incrementAndGet();
                    }
                });
        // Committing the change to the stored speaker fires Realm change listeners, and idle()
        // delivers them on the main looper.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        storedSpeaker("s1").setIsFav("YES");
        realm.commitTransaction();
        shadowOf(Looper.getMainLooper()).idle();
        // only the search's own result set answers; the unfiltered one it replaced does not
        assertEquals(1, redraws.get());
    }

    /**
     * Returns the item count of the adapter of the list with this id, or 0 while no adapter is
     * set; the fragment's view must already exist.
     */
    private static int rows(Fragment fragment, int listId) {
        RecyclerView list = fragment.getView().findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens a speaker's profile as the list does, and waits for its own answer, which stores the speaker's sessions. */
    private static SpeakerProfileActivity openProfile(Speaker speaker, String name) throws InterruptedException {
        // The Speaker is cast to Parcelable to pick that putExtra overload; the extras mirror what
        // the list adapter sends.
        SpeakerProfileActivity profile = Robolectric.buildActivity(SpeakerProfileActivity.class, new Intent()
                .putExtra("cameFrom", "SpeakerListFragmentAdapter").putExtra("speaker", (android.os.Parcelable) speaker)
                .putExtra("type", "speaker").putExtra("position", 0)).setup().get();
        // A title equal to the name comes first, and the agenda block turning visible is taken as
        // the sign that the profile's own request has answered.
        waitFor(() -> name.equals(((TextView) profile.findViewById(R.id.tvTitle)).getText().toString()));
        waitFor(() -> profile.findViewById(R.id.linearAgenda).getVisibility() == View.VISIBLE);
        return profile;
    }

    /**
     * Returns the first stored Speaker with this assign_id, or null when none exists.
     */
    private static Speaker storedSpeaker(String assignId) {
        return Realm.getDefaultInstance().where(Speaker.class).equalTo("assign_id", assignId).findFirst();
    }

    @Test
    public void speakersAreListedFilteredByCategoryAndOpenTheirProfile() throws Exception {
        Fragment fragment = openSection(5, PeopleListFragment.class);
        waitFor(() -> rows(fragment, R.id.recycleSpeakers) == 3);

        SpeakerFilterActivity filter = Robolectric.buildActivity(SpeakerFilterActivity.class,
                new Intent().putExtra("camefrom", "speaker_filter").putExtra("type", "SPEAKER")).setup().get();
        LinearLayout categories = filter.findViewById(R.id.linearCategories);
        // Checks only the box labelled Workshop and unchecks all the others, so applying the
        // filter narrows the list from three rows to two.
        for (int i = 0; i < categories.getChildCount(); i++) {
            CheckBox box = (CheckBox) categories.getChildAt(i);
            box.setChecked(box.getText().toString().equals("Workshop"));
        }
        filter.findViewById(R.id.btnApplyFilter).performClick();
        waitFor(() -> rows(fragment, R.id.recycleSpeakers) == 2);

        Speaker tomas = storedSpeaker("s2");
        SpeakerProfileActivity profile = openProfile(tomas, "Tomas Novak");
        // The bookmark tap is confirmed by isFav turning YES on the stored row.
        profile.findViewById(R.id.linearBookmark).performClick();
        waitFor(() -> "YES".equals(storedSpeaker("s2").getIsFav()));
        // The stored rating is then waited for as 4, the last argument passed.
        profile.rateSpeaker("SPEAKER", "2", "4");
        waitFor(() -> Integer.valueOf(4).equals(storedSpeaker("s2").getRatting()));
    }

    @Test
    public void aProfileOpensFromItsParcelWhenNoRowIsCached() throws Exception {
        // Since Realm was emptied, these parcels carry only ids, so the titles waited for below
        // have to come from the server.
        Speaker nadia = new Speaker();
        nadia.setAssign_id("s1");
        nadia.setId(1);
        openProfile(nadia, "Nadia Rossi");
        Exhibitor keyboards = new Exhibitor();
        keyboards.setAssign_id("e1");
        keyboards.setId(1);
        // Exhibitors and sponsors use their own cameFrom value and extra key, but open the same
        // profile activity.
        SpeakerProfileActivity exhibitor = Robolectric.buildActivity(SpeakerProfileActivity.class, new Intent()
                .putExtra("cameFrom", "ExhibitorsListFragmentAdapter").putExtra("exhibitor", (android.os.Parcelable) keyboards)).setup().get();
        waitFor(() -> "Quiet Keyboards".equals(((TextView) exhibitor.findViewById(R.id.tvTitle)).getText().toString()));
        Sponsor cloud = new Sponsor();
        cloud.setAssign_id("sp1");
        cloud.setId(1);
        SpeakerProfileActivity sponsor = Robolectric.buildActivity(SpeakerProfileActivity.class, new Intent()
                .putExtra("cameFrom", "SponsorListFragmentAdapter").putExtra("sponsor", (android.os.Parcelable) cloud)).setup().get();
        waitFor(() -> "Blue Harbour Cloud".equals(((TextView) sponsor.findViewById(R.id.tvTitle)).getText().toString()));
        ListCustomSection guide = new ListCustomSection();
        guide.setId("c1");
        guide.setName("Lena Ortiz");
        // The title is asserted at once without waiting, so a custom-section entry fills it from
        // the parcel alone.
        SpeakerProfileActivity entry = Robolectric.buildActivity(SpeakerProfileActivity.class, new Intent()
                .putExtra("cameFrom", "CutomSectionListFragmentAdapter").putExtra("list", (android.os.Parcelable) guide)).setup().get();
        assertEquals("Lena Ortiz", ((TextView) entry.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aSpeakerOpenedByIdAloneCachesNoRowUnderAnEmptyKey() throws Exception {
        // Opens the profile from a notification with only type and id extras and no parcel.
        SpeakerProfileActivity profile = Robolectric.buildActivity(SpeakerProfileActivity.class, new Intent()
                .putExtra("camefrom", "NotificationScreen").putExtra("type", "19").putExtra("id", "1")).setup().get();
        waitFor(() -> "Nadia Rossi".equals(((TextView) profile.findViewById(R.id.tvTitle)).getText().toString()));
        // After the title loads, no Speaker row may be stored under an empty assign_id.
        assertNull(storedSpeaker(""));
    }

    @Test
    public void exhibitorsAndSponsorsAreListed() throws Exception {
        Fragment exhibitors = openSection(7, PeopleListFragment.class);
        waitFor(() -> rows(exhibitors, R.id.recycleSpeakers) == 2);
        // Exhibitors share PeopleListFragment and its list id; the two rows shown match the two
        // Exhibitor rows stored for event 1.
        assertEquals(2, Realm.getDefaultInstance().where(Exhibitor.class).equalTo("event_id", "1").findAll().size());
        // Sponsors use their own fragment and their own list id.
        Fragment sponsors = openSection(9, SponsorListFragment.class);
        waitFor(() -> rows(sponsors, R.id.recycleSponsor) == 2);
    }

    @Test
    public void exhibitorBookmarksTappedOnTwoRowsBeforeAnAnswerAreBothStored() throws Exception {
        Fragment exhibitors = openSection(7, PeopleListFragment.class);
        waitFor(() -> rows(exhibitors, R.id.recycleSpeakers) == 2);
        RecyclerView list = exhibitors.getView().findViewById(R.id.recycleSpeakers);
        // Both taps happen before the looper runs, so the two bookmark requests are in flight
        // together.
        list.getChildAt(0).findViewById(R.id.ivExhibitorBookmark).performClick();
        list.getChildAt(1).findViewById(R.id.ivExhibitorBookmark).performClick();
        // each row's isFav is stored from the server's answer to its own request
        waitFor(() -> Realm.getDefaultInstance().where(Exhibitor.class).equalTo("isFav", "YES").findAll().size() == 2);
    }

    @Test
    public void contactUsListsTheEventsContacts() throws Exception {
        // Contact us is shown by SpeakersFragment and reuses the speakers' list id.
        Fragment fragment = openSection(13, SpeakersFragment.class);
        waitFor(() -> rows(fragment, R.id.recycleSpeakers) == 2);
    }

    @Test
    public void favouritesListTheBookmarkedSponsor() throws Exception {
        // Bookmarks a sponsor straight through ApiClient2, with a null first argument where the
        // other test passes an activity; the favourites screen titled with the sponsor string
        // should then show that one row.
        BodyParameterClass body = new BodyParameterClass(helper);
        body.user_type = "SPONSER";
        body.user_id = "1";
        body.bookmark = "YES";
        AtomicReference<MainResponse> reply = new AtomicReference<>();
        ApiClient2.getInstance(RuntimeEnvironment.getApplication()).postRequest(null, "bookmark", body, reply::set);
        waitFor(() -> reply.get() != null);
        FavouriteListingActivity favourites = Robolectric.buildActivity(FavouriteListingActivity.class, new Intent()
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.sponsor))).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recycleSpeakers);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /**
     * Depth-first search: a view that is not VISIBLE hides its whole subtree, so a matching
     * TextView inside a gone parent returns false.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFavouritesGridDropsASpeakerWhoseBookmarkIsRemoved() throws Exception {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.user_type = "SPEAKER";
        body.user_id = "1";
        body.bookmark = "YES";
        AtomicReference<MainResponse> reply = new AtomicReference<>();
        ApiClient2.getInstance(RuntimeEnvironment.getApplication()).postRequest(null, "bookmark", body, reply::set);
        waitFor(() -> reply.get() != null);
        // Section 21 is the one this test expects to be shown by GridFragment; the speaker
        // bookmarked above must appear there.
        Fragment grid = openSection(21, GridFragment.class);
        waitFor(() -> shows(grid.getView(), "Nadia Rossi"));

        Speaker nadia = storedSpeaker("s1");
        SpeakerProfileActivity profile = openProfile(nadia, "Nadia Rossi");
        // Removing the bookmark from the profile must update the already open grid, without
        // reopening it.
        profile.findViewById(R.id.linearBookmark).performClick();
        waitFor(() -> !shows(grid.getView(), "Nadia Rossi"));
    }

    /**
     * Builds a session with both id fields set and a single speaker that carries only an
     * assign_id.
     */
    private static com.torritra.models.statecall.offline.Agenda session(String id, String speakerAssignId) {
        com.torritra.models.statecall.offline.Agenda agenda = new com.torritra.models.statecall.offline.Agenda();
        agenda.set_id(id);
        agenda.setId(id);
        Speaker speaker = new Speaker();
        speaker.setAssign_id(speakerAssignId);
        agenda.setSpeakers(new io.realm.RealmList<>(speaker));
        return agenda;
    }

    @Test
    public void theFavouritesGridLinksSessionTwelveToSpeakerFiveAndSessionOneToSpeakerTwentyFive() throws Exception {
        Fragment grid = openSection(21, GridFragment.class);
        // Calls the private saveAgendaSpeakers through reflection. The ids are chosen so that
        // joining session and speaker ids without a separator gives 125 both times; one row per
        // agenda_id shows that the two links are kept apart.
        java.lang.reflect.Method save = GridFragment.class.getDeclaredMethod("saveAgendaSpeakers", java.util.List.class);
        save.setAccessible(true);
        save.invoke(grid, java.util.Arrays.asList(session("12", "5"), session("1", "25")));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(com.torritra.models.statecall.offline.SpeakerAgendaModel.class).equalTo("agenda_id", "12").findAll().size());
        assertEquals(1, realm.where(com.torritra.models.statecall.offline.SpeakerAgendaModel.class).equalTo("agenda_id", "1").findAll().size());
    }
}
