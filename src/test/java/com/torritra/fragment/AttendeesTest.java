/*
 * Tests the attendee list, its search and group widget, bookmarks, filters, tag picking and an
 * attendee profile, all against BackendServer. setUp empties Realm, logs in as u1 over raw HTTP
 * and saves the event, colour and display settings the screens read. openList adds an
 * AttendeeFragment to a visible host, and names reads the attendee names of the rows laid out on
 * screen. waitFor idles the main looper, where replies arrive, until a condition holds.
 */
package com.torritra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.activity.AttendeeFilterActivity;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.CustomTagFilterActivity;
import com.torritra.activity.MyFeedActivity;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.api.ApiClient;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The attendee list, its filters and an attendee's profile, as Ada (u1) of the sample event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttendeesTest {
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
        helper.saveString(AppConstants.eventId, "1");
        helper.saveString(AppConstants.organizerId, "1");
        helper.saveString(AppConstants.eventColor, "#1565C0");
        helper.saveString(AppConstants.statusBarColor, "#0D47A1");
        // Switches on the attendee bookmark and meeting settings the screens read.
        helper.saveString("attendee_is_bookmark_show", "1");
        helper.saveString("attendee_is_meeting_show", "1");
        helper.saveString(AppConstants.accessToken, login("ada@example.com", "secret1"));
        helper.saveString(AppConstants.loggedInUserId, "u1");
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
        helper.saveBoolean(AppConstants.isUserCommunityExists, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the access token from the login reply; the profile test calls it again to switch
     * users partway through.
     */
    private String login(String email, String password) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        return reply.getAsJsonObject("data").get("accessToken").getAsString();
    }

    /**
     * Up to 3000 rounds of looper idle plus a 10 ms sleep before failing with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Reads only attached child views, not adapter items, so it sees the rows actually laid out;
     * children without a name view are skipped.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvAttendeeName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * The host is made visible so rows are laid out, and gets a support action bar before the
     * fragment is added; commitNow makes getView non-null on return.
     */
    private AttendeeFragment openList() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.setSupportActionBar(new Toolbar(host));
        AttendeeFragment fragment = AttendeeFragment.newInstance("Attendees", "Test", 0);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listPagesTheAttendeesInAndSearchesThem() throws Exception {
        AttendeeFragment fragment = openList();
        RecyclerView list = fragment.getView().findViewById(R.id.rvAttendeeList);
        waitFor(() -> names(list).size() == 3);
        fragment.onQueryTextChange("chl");
        waitFor(() -> names(list).equals(List.of("Chloe Martin")));
    }

    @Test
    public void thePeopleWidgetListsTheAttendeesOfItsGroup() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.setSupportActionBar(new Toolbar(host));
        // With the widget type and group id, only that group's two members are listed, in that
        // order.
        AttendeeFragment fragment = AttendeeFragment.newInstanceWithGroup("Mentors", "Test", "PEOPLE_WIDGET", "138", 0);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rvAttendeeList);
        waitFor(() -> names(list).equals(List.of("Bruno Keller", "Chloe Martin")));
    }

    @Test
    public void bookmarkThenFilterMyFavouritesAndPickATag() throws Exception {
        AttendeeFragment fragment = openList();
        RecyclerView list = fragment.getView().findViewById(R.id.rvAttendeeList);
        waitFor(() -> names(list).size() == 3);
        // The row is found by name because its position in the list is not assumed.
        View chloe = list.getChildAt(names(list).indexOf("Chloe Martin"));
        chloe.findViewById(R.id.ivAttendeeBookmark).performClick();
        // the tap marks her at once; the server's answer (its message as a toast) ends the request
        waitFor(() -> "Bookmarked".equals(ShadowToast.getTextOfLatestToast()) && "YES".equals(Realm.getDefaultInstance().where(com.torritra.models.statecall.offline.Attendee.class)
                .equalTo("id", "u3").findFirst().getIsFav()));

        // Starts from an empty filter list; ticking My favourites and applying leaves only the
        // bookmarked attendee.
        AttendeeFilterActivity filter = Robolectric.buildActivity(AttendeeFilterActivity.class,
                new Intent().putExtra("filters", new ArrayList<>())).setup().visible().get();
        filter.findViewById(R.id.cbMyFavourites).performClick();
        filter.findViewById(R.id.btnApply).performClick();
        waitFor(() -> names(list).equals(List.of("Chloe Martin")));

        CustomTagFilterActivity tags = Robolectric.buildActivity(CustomTagFilterActivity.class, new Intent()
                .putExtra("cameFrom", "feed_advance_filter").putExtra("type", "FEED").putExtra("title", "Tags")).setup().visible().get();
        RecyclerView tagList = tags.findViewById(R.id.recyclerSpeakerCategories);
        // The tag list starts with two rows, and the search narrows it to one; tapping it and Done
        // saves that tag under the tmp key.
        waitFor(() -> tagList.getChildCount() == 2);
        tags.onQueryTextChange("des"); // typing narrows the list to the tags that match
        waitFor(() -> tagList.getChildCount() == 1);
        tagList.getChildAt(0).findViewById(R.id.linearTagRow).performClick();
        tags.findViewById(R.id.btnDone).performClick();
        assertEquals("Design", helper.getSavedString("selected_feed_custom_tag_tmp"));
    }

    @Test
    public void bookmarksTappedOnTwoRowsBeforeAnAnswerAreBothSent() throws Exception {
        AttendeeFragment fragment = openList();
        RecyclerView list = fragment.getView().findViewById(R.id.rvAttendeeList);
        waitFor(() -> names(list).size() == 3);
        list.getChildAt(names(list).indexOf("Bruno Keller")).findViewById(R.id.ivAttendeeBookmark).performClick();
        list.getChildAt(names(list).indexOf("Chloe Martin")).findViewById(R.id.ivAttendeeBookmark).performClick();
        // the server answers each of the two requests ("Bookmarked"), the first one too
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void profileShowsTheAttendeeRecordsTheVisitAndOpensMeetingAndFeed() throws Exception {
        AttendeeProfileActivity profile = Robolectric.buildActivity(AttendeeProfileActivity.class, new Intent()
                .putExtra("targetId", "u3").putExtra("name", "Chloe Martin").putExtra("cameFrom", "attendeeList")).setup().visible().get();
        TextView industry = profile.findViewById(R.id.tvIndustryDetail);
        RecyclerView mutual = profile.findViewById(R.id.rvMutualConnection);
        // Waits until the industry field reads Design and one mutual connection is listed.
        waitFor(() -> "Design".equals(industry.getText().toString()) && mutual.getAdapter() != null && mutual.getAdapter().getItemCount() == 1);

        // Chloe's list, filtered by "people who viewed me", now holds Ada
        helper.saveString(AppConstants.accessToken, login("chloe@example.com", "secret3"));
        AttendeeFragment fragment = openList();
        // The saved filter plus setFilterApplied reloads the list, which now shows only the
        // attendee whose profile visit was recorded above.
        helper.saveString("filter_people_viewed", "1");
        fragment.setFilterApplied("YES");
        RecyclerView list = fragment.getView().findViewById(R.id.rvAttendeeList);
        waitFor(() -> names(list).equals(List.of("Ada Moreau")));

        profile.findViewById(R.id.btnMeet).performClick();
        // getNextStartedActivity consumes started intents in order, so each click's intent is read
        // right after it.
        Intent meeting = shadowOf(profile).getNextStartedActivity();
        assertEquals(SetMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("u3", meeting.getStringExtra("targetId"));
        profile.findViewById(R.id.linearMyActivities).performClick();
        assertEquals(MyFeedActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
