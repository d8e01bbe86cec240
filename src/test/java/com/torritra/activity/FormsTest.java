/*
 * Tests profile editing, onboarding, the RSVP form and the stay-and-travel arrival form under
 * Robolectric against a BackendServer started for each test. setUp fixes the event, organizer and
 * colours, logs in over HTTP, and stores the token, the user id and the logged-in flags. Tests
 * drive the screens by typing and clicking, then confirm what the server kept by asking it again
 * through request. Pickers are separate activities, so choose and the time-zone test build each
 * picker from the intent its opener started and press Done to send the choice back. This waitFor
 * runs only tasks already due and never advances the looper clock.
 */
package com.torritra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.StayTravelFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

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
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Profile editing, the RSVP form and stay and travel, as Ada (u1), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class FormsTest {
    /**
     * Created in setUp and stopped in tearDown, so every test starts against a server with its
     * data reset.
     */
    private BackendServer server;
    private GeneralHelper helper;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which is why ApiClient is then pointed at url() rather than a
        // fixed address.
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        helper.saveString(AppConstants.eventId, "1");
        helper.saveString(AppConstants.organizerId, "1");
        helper.saveString(AppConstants.eventColor, "#1565C0");
        helper.saveString(AppConstants.statusBarColor, "#0D47A1");
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "login").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"email\":\"ada@example.com\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject login = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        helper.saveString(AppConstants.accessToken, login.getAsJsonObject("data").get("accessToken").getAsString());
        // The user id is written directly and not taken from the login reply.
        helper.saveString(AppConstants.loggedInUserId, "u1");
        helper.saveBoolean(AppConstants.isUserLoggedIn, true);
        helper.saveBoolean(AppConstants.isUserCommunityExists, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each pass calls idle(), which runs only work already due without moving the clock, so
     * delayed posts never fire here. It sleeps 10 ms between passes, which gives at least 30 s
     * before "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Sends the named request through ApiClient2 with a body built from the saved session and no
     * activity. It polls until the callback delivers, so tests can read back what the server
     * stored; the reply is returned as delivered, whether it is data or an error.
     */
    private MainResponse request(String name) throws InterruptedException {
        AtomicReference<MainResponse> reply = new AtomicReference<>();
        ApiClient2.getInstance(RuntimeEnvironment.getApplication()).postRequest(null, name, new BodyParameterClass(helper), reply::set);
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** Opens the picker with the opener and takes the row's choice (Done). */
    private static <T extends AppCompatActivity> void choose(View opener, Class<T> picker, int row) throws InterruptedException {
        opener.performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(picker.getName(), pick.getComponent().getClassName());
        T screen = Robolectric.buildActivity(picker, pick).setup().visible().get();
        RecyclerView choices = screen.findViewById(R.id.rvFilterList);
        waitFor(() -> choices.getAdapter() != null && choices.getChildCount() > row);
        choices.getChildAt(row).performClick();
        screen.findViewById(R.id.btnDoneAdvanceFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aProfileEditedWithThePickersIsSaved() throws Exception {
        AppCompatActivity editor = Robolectric.buildActivity(EditProfileActivityWithFragment.class).setup().visible().get();
        RecyclerView form = editor.findViewById(R.id.rvEditProfileFields);
        // Waits until every row is a laid-out child, because the test addresses rows by child
        // index: 0 is the first name, 4 the phone code, 5 the country, 9 a drop-down and 10 a
        // radio group.
        waitFor(() -> form.getAdapter() != null && form.getChildCount() == form.getAdapter().getItemCount());
        ((EditText) form.getChildAt(0).findViewById(R.id.textView)).setText("Adaline");
        ((RadioGroup) form.getChildAt(10).findViewById(R.id.radioGrp)).getChildAt(1).performClick();

        // the pickers hand their choice back to the row: the phone code, the country, a drop-down item
        choose(form.getChildAt(4).findViewById(R.id.etPhoneCode), PhoneCodeSelectionActivity.class, 3);
        // Row 1 of the country picker has to give India, and row 3 of the phone code picker has to
        // give +91, as the assertions below require.
        choose(form.getChildAt(5).findViewById(R.id.edtDropDown), CountryStateSelectionActivity.class, 1);
        choose(form.getChildAt(9).findViewById(R.id.edtDropDown), DropDownItemSelectionActivity.class, 2);
        // Only the country is waited on; the phone code and the drop-down value are asserted right
        // after it, so they have to be written back by then too.
        waitFor(() -> ((EditText) form.getChildAt(5).findViewById(R.id.edtDropDown)).getText().toString().equals("India"));
        assertEquals("+91", ((EditText) form.getChildAt(4).findViewById(R.id.etPhoneCode)).getText().toString());
        assertEquals("Vegan", ((EditText) form.getChildAt(9).findViewById(R.id.edtDropDown)).getText().toString());

        // Saving has to finish the editor before the profile is read back, so the checks see the
        // stored record and not the form.
        editor.findViewById(R.id.btnSaveProfile).performClick();
        waitFor(editor::isFinishing);
        // The reply data is turned into a JsonObject with Gson, so fields are read by their
        // serialised names, such as phone_code and userProfileFields[9].fieldValue.
        JsonObject saved = new Gson().toJsonTree(request("my_profile").getData()).getAsJsonObject();
        assertEquals("Adaline", saved.get("firstName").getAsString());
        assertEquals("India", saved.get("country").getAsString());
        assertEquals("+91", saved.get("phone_code").getAsString());
        assertEquals("Vegan", saved.getAsJsonArray("userProfileFields").get(9).getAsJsonObject().get("fieldValue").getAsString());
        assertEquals("Adaline", helper.getSavedString(AppConstants.loggedInUserFirstname));
    }

    @Test
    public void theOnboardingShowsItsProfileFieldsAndDoneSavesAnAnswer() throws Exception {
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().visible().get();
        RecyclerView form = onboarding.findViewById(R.id.rvOnboardingFields);
        // More than ten children means row 10, the required radio group, is present to be
        // answered.
        waitFor(() -> form.getAdapter() != null && form.getChildCount() > 10);
        // Row 0 is still in the list, but its input is hidden, so it is never shown during
        // onboarding.
        assertTrue(!form.getChildAt(0).findViewById(R.id.textView).isShown()); // first name: not for onboarding
        EditText designation = form.getChildAt(2).findViewById(R.id.textView);
        assertTrue(designation.isShown());
        designation.setText("Analyst");
        ((RadioGroup) form.getChildAt(10).findViewById(R.id.radioGrp)).getChildAt(1).performClick(); // required
        // Done has to save and then finish. The designation read back from my_profile and the YES
        // completion flag in local storage confirm both steps.
        onboarding.findViewById(R.id.btnOnboardingDone).performClick();
        waitFor(onboarding::isFinishing);
        assertEquals("Analyst", new Gson().toJsonTree(request("my_profile").getData()).getAsJsonObject().get("designation").getAsString());
        assertEquals("YES", helper.getSavedString(AppConstants.KEY_ONBOARDING_COMPLETED));
    }

    @Test
    public void theRsvpFormFromTheBundledDefinitionIsSent() throws Exception {
        AtomicReference<BodyParameterClass> sent = new AtomicReference<>();
        // The private static instance of ApiClient2 is replaced by reflection with a subclass that
        // records the body and then delegates, so the real request still runs while the test can
        // inspect form_answers.
        Field client = ApiClient2.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, new ApiClient2(null) {
            @Override
            public void postRequest(Activity activity, String name, BodyParameterClass body, ApiCallback callback) {
                sent.set(body);
                super.postRequest(activity, name, body, callback);
            }
        });
        RSVPFormActivity rsvp = Robolectric.buildActivity(RSVPFormActivity.class).setup().visible().get();
        RecyclerView questions = rsvp.findViewById(R.id.rvRSVPForm);
        // The answer fields are found by numeric view ids, the same ids that key form_answers,
        // while the phone code spinner is in row 2 and the save button in row 9.
        waitFor(() -> questions.getAdapter() != null && questions.getChildCount() == 10);
        ((EditText) rsvp.findViewById(101)).setText("Ada Moreau");
        ((Spinner) questions.getChildAt(2).findViewById(R.id.spinnerPhoneCode)).setSelection(2); // +33 France
        ((EditText) rsvp.findViewById(103)).setText("450000000");
        questions.getChildAt(9).findViewById(R.id.btnSaveForm).performClick();
        waitFor(rsvp::isFinishing);
        // Cleared once the form has finished, so the recording client is not left installed for
        // later tests.
        client.set(null, null);
        assertEquals("Ada Moreau", sent.get().form_answers.get("101").getAsString());
        // The phone answer is the spinner's code and the typed number joined by one space: index 2
        // gives +33, so 450000000 is sent as "+33 450000000".
        assertEquals("+33 450000000", sent.get().form_answers.get("103").getAsString());
    }

    @Test
    public void anArrivalSavedInAChosenTimeZoneShowsOnTheStayAndTravelPage() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        // A support Toolbar is set before the fragment is added to the bare host.
        host.setSupportActionBar(new Toolbar(host));
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StayTravelFragment.newInstance("My stay", "Test", 29, -1)).commitNow();
        RecyclerView arrivals = host.findViewById(R.id.rvArrivalDetailList);
        // One arrival row and a visible accommodation list together mean both parts of the page
        // have loaded before anything is clicked.
        waitFor(() -> arrivals.getChildCount() == 1 && host.findViewById(R.id.rvAccomodationList).getVisibility() == View.VISIBLE);

        host.findViewById(R.id.txtAddArrivalDetail).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        ArrivalDetailForm form = Robolectric.buildActivity(ArrivalDetailForm.class, edit).setup().visible().get();
        // The form opens already filled from the saved arrival, and the test changes the PNR to
        // tell the new save apart from the old one.
        assertEquals("QX7K2P", ((EditText) form.findViewById(R.id.etPNR)).getText().toString());
        ((EditText) form.findViewById(R.id.etPNR)).setText("NEW42");

        form.findViewById(R.id.etTimeZone).performClick();
        TimeZoneSelectionActivity zones = Robolectric.buildActivity(TimeZoneSelectionActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().visible().get();
        RecyclerView zoneList = zones.findViewById(R.id.rvFilterList);
        waitFor(() -> zoneList.getAdapter() != null);
        // The query filters the picker's list. Waiting for exactly one child ensures the click
        // lands on the filtered zone and not on the first row of the full list.
        zones.onQueryTextChange("Kolkata");
        waitFor(() -> zoneList.getChildCount() == 1);
        zoneList.getChildAt(0).performClick();
        zones.findViewById(R.id.btnDoneAdvanceFilter).performClick();
        // Asserted with no idle in between, so Done has to write the zone id back into the form's
        // field at once.
        assertEquals("Asia/Kolkata", ((EditText) form.findViewById(R.id.etTimeZone)).getText().toString());

        form.findViewById(R.id.btnSaveForm).performClick();
        waitFor(form::isFinishing);
        // The row title has to show the new PNR and the server's first arrival has to hold it, so
        // the page refreshes and the record is really updated.
        waitFor(() -> ((TextView) arrivals.getChildAt(0).findViewById(R.id.tvStayTitle)).getText().toString().contains("NEW42"));
        assertEquals("NEW42", request("my_stay_travel").getData().getArrivalDetails().get(0).getPnrNumber());
    }

    @Test
    public void aTravelLegTheServerRefusesKeepsTheFormOpenAndSaysSo() throws Exception {
        helper.saveString(AppConstants.accessToken, "expired"); // the session has lapsed: 401
        // The form is opened directly for a departure with an empty attendee id, and its fields
        // are filled so the click on Save reaches the request.
        ArrivalDetailForm form = Robolectric.buildActivity(ArrivalDetailForm.class,
                new Intent().putExtra("transportation_status", "DEPARTURE").putExtra("attendee_id", "")).setup().visible().get();
        ((EditText) form.findViewById(R.id.etPNR)).setText("NEW42");
        ((EditText) form.findViewById(R.id.etArrival)).setText("Annecy station");
        ((EditText) form.findViewById(R.id.etCity)).setText("Annecy");
        ((EditText) form.findViewById(R.id.etDateField)).setText("13/2/2027");
        ((EditText) form.findViewById(R.id.etTimeField)).setText("18:00");
        form.findViewById(R.id.btnSaveForm).performClick();
        // A GONE progress bar marks the end of the failed request. The form has to stay open, and
        // the latest toast has to be the not-saved message.
        waitFor(() -> form.findViewById(R.id.pBar).getVisibility() == View.GONE);
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.arrival_not_saved), ShadowToast.getTextOfLatestToast());
    }
}
