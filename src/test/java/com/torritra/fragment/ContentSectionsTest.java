/*
 * Drives the content screens of the main activity through a local backend server and checks what
 * each screen shows. The screens covered are custom and static sections, the image gallery and its
 * cache, FAQ and testimonials, gallery groups, the interactive map and web links. setUp clears the
 * Realm database, saves the event and organiser ids, runs the state call, logs in over plain HTTP
 * and only then builds MainActivityWithSidePanel, so the activity starts with a token and a loaded
 * state. Each test opens a screen through openTab or openMenuItem and uses shown to wait for the
 * matching fragment in the container. It then polls the view tree with waitFor until the expected
 * row counts, texts or URLs appear.
 */
package com.torritra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.profile.fields.GalleryAdapter;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritra.activity.GalleryGridActivity;
import com.torritra.activity.GalleryImageDetailActivity;
import com.torritra.activity.InteractiveMapActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.feed.UserSpecificWebLinkFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.MapLocationBottomSheet;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.ListCustomSection;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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

/** Content sections, FAQ, testimonials, galleries, the interactive map and web links, as Ada, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApplication.class)
public class ContentSectionsTest {
    /**
     * Started fresh for each test in setUp and stopped in tearDown; the API client and the login
     * request both point at its url.
     */
    private BackendServer server;
    /**
     * Built at the end of setUp, after the token and flags are saved, so every test shares one
     * logged-in activity whose container_body hosts the opened screen.
     */
    private MainActivityWithSidePanel main;

    @Before
    public void setUp() throws Exception {
        // The server starts before ApiClient is pointed at it, because the state call below
        // already sends requests.
        server = BackendServer.start(0);
        ApiClient.useServer(server.url());
        GeneralHelper helper = new GeneralHelper(RuntimeEnvironment.getApplication());
        // Every Realm object is deleted so cached sections from an earlier test cannot inflate the
        // row and cache counts the tests assert.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        helper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        AtomicReference<String> status = new AtomicReference<>();
        // The state call reports back through the callback, which stores its code; waitFor then
        // blocks until any code arrives, success or not.
        new StateCallHandler(RuntimeEnvironment.getApplication(), "SplashActivity", false, (code, message, response) -> status.set(code), "1");
        waitFor(() -> status.get() != null);
        // The login goes over a direct HttpURLConnection rather than the app's API classes, and
        // only the accessToken from its data object is kept.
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
        // setup() runs the activity through create, start and resume, so it reads the token and
        // flags saved above.
        main = Robolectric.buildActivity(MainActivityWithSidePanel.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each pass advances the main looper's clock by 50 ms, so delayed posts and timeouts run, and
     * sleeps 5 ms so background network threads can answer. After 3000 passes the final check
     * fails the test with "not reached".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("not reached", condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        AtomicReference<Fragment> fragment = new AtomicReference<>();
        waitFor(() -> {
            fragment.set(main.getSupportFragmentManager().findFragmentById(R.id.container_body));
            return type.isInstance(fragment.get()) && fragment.get().getView() != null;
        });
        return (T) fragment.get();
    }

    /**
     * Returns 0 while the list has no adapter yet, so a wait for a positive count keeps polling
     * instead of failing on a null adapter.
     */
    private static int rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void staticSectionIsListedCachedAndShowsAnEntrysWholeText() throws Exception {
        // Opens section 14; the test expects two entries, both on screen and saved in Realm under
        // customSectionId "14".
        main.openTab(14, "Blog", null, "0", null, "", "", "", 0);
        View view = shown(CustomSectionFragment.class).getView();
        waitFor(() -> rows(view, R.id.recycleSpeakers) == 2);
        assertEquals(2, Realm.getDefaultInstance().where(ListCustomSection.class).equalTo("customSectionId", "14").findAll().size());
        RecyclerView list = view.findViewById(R.id.recycleSpeakers);
        // Clicking the first entry expands it in place, so the check reads tvSectionText from the
        // same row rather than from a new screen.
        list.getChildAt(0).performClick();
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tvSectionText)).getText().toString().startsWith("From the opening keynote"));
    }

    @Test
    public void customSectionsListDescribeAndShowTheirGallery() throws Exception {
        main.openMenuItem(1, 3, 7, "Getting there", null, "", "", "", "", "0", null, "16", "", "0", "116", "", 0);
        View list = shown(CustomSectionFragment3.class).getView();
        waitFor(() -> rows(list, R.id.recycleCustomSection) == 3);
        main.openMenuItem(1, 6, 9, "Code of conduct", null, "", "", "", "", "0", null, "31", "", "0", "131", "", 0);
        // The next screen is also a CustomSectionFragment3, so shown alone could return the
        // previous one; this waits until the container's view is no longer the list view.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView() != list);
        View description = shown(CustomSectionFragment3.class).getView();
        // For this section the test expects the description in the wvCustomText web view rather
        // than a list.
        waitFor(() -> description.findViewById(R.id.wvCustomText).getVisibility() == View.VISIBLE);
        main.openMenuItem(1, 8, 8, "Gallery", null, "", "", "", "", "0", null, "17", "", "0", "117", "", 0);
        View gallery = shown(ImageGalleryFragment.class).getView();
        waitFor(() -> rows(gallery, R.id.recyclerViewImageGallery) == 3);
        // a photo opened full screen is saved from its menu
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = gallery.findViewById(R.id.recyclerViewImageGallery);
        waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).findViewById(R.id.ivImage).performClick();
        // Tapping a photo opens a full-screen dialog; its imgMore button opens a popup window
        // whose menu holds the download item.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.imgMore).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menuImageDownload).performClick();
        // The download counts as done only when the latest toast text equals the app's
        // image_saved_msg string.
        waitFor(() -> main.getString(R.string.image_saved_msg).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** How many rows the adapter has told its lists of, counted from the rows it had at the start. */
    private static int[] announcedRows(RecyclerView.Adapter<?> adapter) {
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rows[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                rows[0] += itemCount;
            }
        });
        return rows;
    }

    /**
     * Builds an active gallery image for custom section "8" with the event and organiser ids saved
     * in setUp. The position sets its order and the file name is derived from the id, so
     * "cs8-later-1" gives "cs8-later-1.png".
     */
    private static ListCustomSection galleryImage(String id, int position) {
        ListCustomSection image = new ListCustomSection();
        image.setId(id);
        image.setEventId(AppConstants.codeFirst);
        image.setOrganiserId(AppConstants.codeSecond);
        image.setCustomSectionId("8");
        image.setIsDeactive(0);
        image.setPosition(position);
        image.setImgFileName(id + ".png");
        return image;
    }

    @Test
    public void galleryAnnouncesImagesThatReachItsCacheAndLetsGoOfTheCacheWhenLeft() throws Exception {
        main.openMenuItem(1, 8, 8, "Gallery", null, "", "", "", "", "0", null, "17", "", "0", "117", "", 0);
        View gallery = shown(ImageGalleryFragment.class).getView();
        // The gallery starts with three photos, so the observer below starts counting from 3.
        waitFor(() -> rows(gallery, R.id.recyclerViewImageGallery) == 3);
        RecyclerView.Adapter<?> photos = ((RecyclerView) gallery.findViewById(R.id.recyclerViewImageGallery)).getAdapter();
        int[] announced = announcedRows(photos);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The write goes straight into Realm without a request, so the new row can only come from
        // the gallery reacting to its cache.
        realm.insertOrUpdate(galleryImage("cs8-later-1", 40));
        realm.commitTransaction();
        waitFor(() -> photos.getItemCount() == 4);
        // Both the adapter's count and the count told to the list must reach 4, so growing the
        // data without notifying the list fails here.
        assertEquals(4, announced[0]);
        // once the gallery is left, a later image is no longer taken into its list
        main.openTab(12, "FAQ", null, "0", null, "", "", "", 0);
        shown(FaqFragment.class);
        realm.beginTransaction();
        realm.insertOrUpdate(galleryImage("cs8-later-2", 41));
        realm.commitTransaction();
        // idle runs only what is already queued on the main looper; the count must stay 4 after
        // the second insert because the gallery was replaced by the FAQ screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, photos.getItemCount());
    }

    @Test
    public void galleryLoadsAgainWhenScrolledAfterAFailedRequest() throws Exception {
        // Points the client at an address where the request is expected to fail, so the gallery
        // ends on its empty-result view.
        ApiClient.useServer("http://127.0.0.1:1/");
        main.openMenuItem(1, 8, 8, "Gallery", null, "", "", "", "", "0", null, "17", "", "0", "117", "", 0);
        View gallery = shown(ImageGalleryFragment.class).getView();
        waitFor(() -> gallery.findViewById(R.id.lin_no_search_result_found).getVisibility() == View.VISIBLE);
        // The working server is restored before the scroll, so the reload triggered by scrolling
        // can succeed and fill three rows.
        ApiClient.useServer(server.url());
        ((RecyclerView) gallery.findViewById(R.id.recyclerViewImageGallery)).smoothScrollBy(300, 0);
        waitFor(() -> rows(gallery, R.id.recyclerViewImageGallery) == 3);
    }

    @Test
    public void faqAndTestimonialsAreShown() throws Exception {
        main.openTab(12, "FAQ", null, "0", null, "", "", "", 0);
        View faq = shown(FaqFragment.class).getView();
        // The test expects four FAQ rows and three testimonial pages, reading the pager's adapter
        // count rather than its child views.
        waitFor(() -> rows(faq, R.id.rvFAQ) == 4);
        main.openTab(11, "Testimonials", null, "0", null, "", "", "", 0);
        View testimonials = shown(TestimonialsFragment.class).getView();
        ViewPager pager = testimonials.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }

    @Test
    public void galleryShowsGroupsTheirPhotosAndOnePhotoFullScreen() throws Exception {
        // The JSON argument turns on both images and videos; the test then expects two pages in
        // the gallery's pager.
        main.openTab(10, "Photos and videos", null, "0", null, "", "{\"is_image\":\"1\",\"is_video\":\"1\"}", "", 0);
        View gallery = shown(GalleryFragment.class).getView();
        ViewPager pages = gallery.findViewById(R.id.viewPager);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // The grid activity is built directly from extras for group "g1" of type image, not
        // reached by navigation from the pager.
        GalleryGridActivity grid = Robolectric.buildActivity(GalleryGridActivity.class, new Intent()
                .putExtra("gallery_group_id", "g1").putExtra("gallery_type", "image").putExtra("title", "Opening day")).setup().get();
        RecyclerView photos = grid.findViewById(R.id.recyclerGallery);
        waitFor(() -> photos.getAdapter().getItemCount() == 3 && photos.getChildCount() > 0);
        photos.getChildAt(0).findViewById(R.id.ivImage).performClick();
        // The click only starts the detail activity; the test checks the intent's target class and
        // that the group id is passed on.
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(GalleryImageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g1", started.getStringExtra("gallery_group_id"));
    }

    @Test
    public void imagesAddedToAShownGridAreAnnouncedToItsList() throws Exception {
        GalleryGridActivity grid = Robolectric.buildActivity(GalleryGridActivity.class, new Intent()
                .putExtra("gallery_group_id", "g1").putExtra("gallery_type", "image").putExtra("title", "Opening day")).setup().get();
        RecyclerView photos = grid.findViewById(R.id.recyclerGallery);
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
        int[] announced = announcedRows(photos.getAdapter());
        ((GalleryAdapter) photos.getAdapter()).addItems(Arrays.asList(galleryImage("g1-more-1", 4), galleryImage("g1-more-2", 5)));
        assertEquals(5, announced[0]);
    }

    @Test
    public void interactiveMapShowsItsMapsAPlaceAndALocationsSheet() throws Exception {
        main.openTab(28, "Map", null, "0", null, "", "", "", 0);
        View map = shown(InteractiveMapFragment.class).getView();
        // The map's name shows once the map data has arrived; the test expects the change-map
        // control to be visible for this event.
        waitFor(() -> "Venue".equals(((TextView) map.findViewById(R.id.tvMapName)).getText().toString()));
        assertEquals(View.VISIBLE, map.findViewById(R.id.tvChangeMap).getVisibility());
        // a tap on Hall A ("460,40,760,300" of the map's picture), once the picture has loaded
        ImageView picture = map.findViewById(R.id.topImage);
        // The image matrix is only meaningful once the picture is set, so the tap waits for a
        // drawable.
        waitFor(() -> picture.getDrawable() != null);
        // (600, 170) lies inside the rectangle 460,40 to 760,300 in picture pixels; mapPoints
        // converts it into view coordinates through the image matrix.
        float[] hallA = {600, 170};
        picture.getImageMatrix().mapPoints(hallA);
        // A down and an up at the same point 10 ms apart form a tap, which is expected to open the
        // locations sheet under the tag "fastCheckinDialog".
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, hallA[0], hallA[1], 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, hallA[0], hallA[1], 0));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fastCheckinDialog") != null);
        MapLocationBottomSheet sheet = (MapLocationBottomSheet) main.getSupportFragmentManager().findFragmentByTag("fastCheckinDialog");
        // The sheet's list lives in its dialog window, so rows are counted from the dialog's decor
        // view; two places are expected.
        waitFor(() -> sheet.getDialog() != null && rows(sheet.getDialog().getWindow().getDecorView(), R.id.recyclerMapLocation) == 2);
        // an exhibitor of the place opens on its profile
        RecyclerView places = sheet.getDialog().getWindow().getDecorView().findViewById(R.id.recyclerMapLocation);
        // findViewHolderForAdapterPosition needs the second row laid out; clicking it starts
        // SpeakerProfileActivity, which is then built from that started intent.
        places.findViewHolderForAdapterPosition(1).itemView.performClick();
        SpeakerProfileActivity exhibitor = Robolectric.buildActivity(SpeakerProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "Quiet Keyboards".equals(((TextView) exhibitor.findViewById(R.id.tvTitle)).getText().toString()));

        // Opened from an exhibitor's location with map_location_id "l4", the map activity is
        // expected to show the map named "Hall A".
        InteractiveMapActivity stall = Robolectric.buildActivity(InteractiveMapActivity.class, new Intent()
                .putExtra("map_location_id", "l4").putExtra("cameFrom", "exhibitor_location")).setup().get();
        waitFor(() -> "Hall A".equals(((TextView) stall.findViewById(R.id.tvMapName)).getText().toString()));
    }

    @Test
    public void webLinksAndTheUsersDocumentOpenInTheApp() throws Exception {
        // The link's URL is passed in the menu item's arguments, and the web view has loaded it by
        // the time shown returns, so no wait is needed.
        main.openMenuItem(5, 0, 0, "Travel guide", null, "", "https://travel.example.com/lakeside", "6", "", "0", null, "32", "", "1", "132", "", 0);
        WebView link = shown(CustomWebLinkFragment.class).getView().findViewById(R.id.webView);
        assertEquals("https://travel.example.com/lakeside", shadowOf(link).getLastLoadedUrl());
        main.openMenuItem(6, 0, 0, "My documents", null, "", "", "", "16", "1", null, "33", "", "0", "133", "", 0);
        View docs = shown(UserSpecificWebLinkFragment.class).getView();
        // The document URL arrives only after a request, so this waits until the web view's last
        // loaded URL is the expected document address.
        waitFor(() -> "https://docs.example.com/lakeside/ada-moreau-badge.pdf".equals(shadowOf((WebView) docs.findViewById(R.id.webView)).getLastLoadedUrl()));
    }
}
