/*
 * Shows one custom section as a horizontally scrolling image gallery. The data comes from a Realm
 * query that is filled page by page from the "custom_section" API. queryImages starts an async
 * query whose change listener copies the rows into customSections and, while nothing has loaded,
 * calls loadPage. loadPage writes the server rows into Realm, which fires the listener again, so
 * server data reaches the screen only through Realm. Scrolling near the end of the gallery or of
 * the dialog's thumbnail strip requests the next page. A tap opens a full-screen dialog with a
 * ViewPager and a thumbnail strip kept in step, and its popup menu saves or shares the selected
 * image once storage permission is granted.
 */
package com.torritra.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.profile.fields.GalleryAdapter;
import app.profile.fields.ImagePagerAdapter;
import app.profile.contest.ConfirmDialogListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.image_gallery_recyclerview.BannerRecyclerView;
import com.torritra.helper.image_gallery_recyclerview.GallerySnapHelper;
import com.torritra.helper.image_gallery_recyclerview.VpSwipeRefreshLayout;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The gallery adapter is built with this fragment as its item listener, and onItemClick opens the
 * photo dialog. onRefresh is registered on the swipe layout, but the swipe gesture is turned off
 * in initViews.
 */
public class ImageGalleryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, GalleryAdapter.ItemListener {

    private Context context;
    private Activity activity;
    private ApiClient3 apiManager;
    private GeneralHelper helper;
    /**
     * Opened in onCreateView only for section type 8, or opened lazily by the first successful
     * page-0 response. It is closed in onDestroyView.
     */
    private Realm realm;
    /**
     * Live async results of the section query. They are empty and not loaded until the background
     * query finishes, which is why the listener checks isLoaded.
     */
    private RealmResults<ListCustomSection> realmResults;
    /**
     * Created only for section type 8. Any Realm change to the matching rows calls it, and it
     * copies the rows into customSections and drives the first network load.
     */
    private RealmChangeListener realmChangeListener;


    /**
     * Pull-to-refresh is turned off in initViews. The refresh indicator is still checked so the
     * progress bar is not shown while it spins.
     */
    private VpSwipeRefreshLayout swipeRefresh;
    private BannerRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText, toolbarTitle;
    private ImageView emptyImage;
    private Toolbar toolbar;
    private ProgressBar progressBar;


    /**
     * Declared as LinearLayoutManager but holds a horizontal WrapContentLinearLayoutManager. The
     * scroll listener reads it to find the last visible item.
     */
    private LinearLayoutManager layoutManager;
    private WrapContentLinearLayoutManager thumbnailLayoutManager;
    private GalleryAdapter galleryAdapter;
    private GallerySnapHelper snapHelper;
    /**
     * loadingMore blocks overlapping page requests. dataLoaded becomes true after the first
     * response, success or failure, which stops the change listener from calling loadPage again.
     * firstLoad makes the purge of cached Realm rows happen only on the first page-0 success.
     */
    private boolean loadingMore, dataLoaded, firstLoad = true;
    /**
     * currentPage is the zero-based page to request next, and totalPages is the count the server
     * last reported. prefetchThreshold sets how early the next page is requested. With 20 items
     * and item 17 the last visible one, 20 <= 17 + 3 is true, so a request starts.
     */
    private int totalItemCount, currentPage, totalPages, prefetchThreshold = 3;
    /**
     * Set once the server's page count shows that no pages remain. Both scroll listeners then stop
     * requesting.
     */
    private boolean lastPage = false;
    private Typeface typeface;
    private String title = "", cameFrom = "";
    /**
     * Both ids default to -1 when the arguments are missing. Only sectionTypeId 8 triggers any
     * loading in onCreateView.
     */
    private int sectionTypeId = -1, sectionId = -1;
    /**
     * The list handed to every adapter in this class. The code clears and refills it in place and
     * then notifies, and never assigns a new list.
     */
    private List<ListCustomSection> customSections = new ArrayList<>();

    ///////////////////////////////////////////  PHOTO DIALOG ///////////

    private Dialog photoDialog;
    private RecyclerView thumbnailRecycler;
    /**
     * Built with a fresh ImagePagerAdapter each time the dialog opens. Its page changes drive
     * selectedPosition and the thumbnail highlight.
     */
    private ViewPager viewPager;
    private GalleryAdapter thumbnailAdapter;
    private ImagePagerAdapter pagerAdapter;
    private ImageView closeButton, moreButton;
    /**
     * Index into customSections of the image shown in the pager. The save and share actions,
     * including those resumed after a permission prompt, read this image.
     */
    private int selectedPosition = 0;
    /**
     * Holds "save" or "share" while a permission request is pending, so onRequestPermissionsResult
     * knows which action to resume.
     */
    private String pendingAction = "";
    private Bitmap pendingBitmap = null;
    /**
     * True from the tap that starts showImageDialog until its onPostExecute runs, so a second tap
     * in between does not start another setup.
     */
    private boolean dialogOpening = false;


    ///////////////////////////////////////////   FACTORY METHOD USED TO PASS VALUE TO A FRAGMENT   //////////

    public static ImageGalleryFragment newInstance(String title, String cameFrom, int sectionTypeId, int sectionId) {

        // These bundle keys must match the ones read in onCreateView, or the defaults ("" and -1)
        // are used.
        ImageGalleryFragment fragment = new ImageGalleryFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        args.putString("cameFrom", cameFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /////////////////////////////////////////////////////// ON CREATE VIEW //////////////////////////////


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_custom_section_image, container, false);

        context = getContext();
        activity = getActivity();
        // Stores this fragment in a static field, so the most recently created instance can be
        // reached without a reference.
        currentInstance = this;

        Bundle bundle = getArguments();

        if (bundle != null) {


            // Every value falls back to a default, so a missing argument gives an empty title or a
            // -1 id rather than null.
            title = bundle.getString("title", "");
            sectionTypeId = bundle.getInt("section_type_id", -1);
            sectionId = bundle.getInt("section_id", -1);
            cameFrom = bundle.getString("cameFrom", "");
        }


        // Must run before the next line because initViews creates helper, and every later use of
        // helper depends on it.
        initViews(view);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);


        // The saved event colour must be a string that Color.parseColor accepts, such as
        // "#RRGGBB", or this throws. The same string tints the action bar, status bar, progress
        // bar and refresh indicator.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));


        ((AppCompatActivity) activity).getSupportActionBar().hide();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);


        // Opened from the side-panel activity, the navigation button opens the drawer. Opened from
        // anywhere else, it goes back.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {

            toolbar.setNavigationIcon(R.drawable.ic_hamburger);


        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }


        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(typeface);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The side-panel branch casts activity to MainActivityWithSidePanel, so it relies
                // on cameFrom naming that activity correctly.
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {


                    // Layout direction from a locale needs API 17, so on older devices this click
                    // does nothing in the side-panel case.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {


                        // In a right-to-left locale the drawer is assumed to sit on the right
                        // edge, so the right gravity is toggled. Otherwise the left one is.
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {

                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT))
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            else
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT))
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            else
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                        }

                    }
                } else {
                    // Outside the side panel, navigation simply delegates to the activity's back
                    // handling.
                    activity.onBackPressed();
                }

            }
        });

        // The status bar colour can only be set from API 21. Drawing system bar backgrounds and
        // clearing translucent status are both needed for setStatusBarColor to take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            // Lets the content lay out behind the status bar while keeping stable insets.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }


        // Only section type 8 opens Realm and starts the query here. For any other type,
        // onCreateView sets up no listener and no request.
        if (sectionTypeId == 8) {

            realm = Realm.getDefaultInstance();

            // Realm throws if beginTransaction is called while a transaction is already open on
            // this thread. Any transaction left open on the shared default instance is rolled back
            // first.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }


            realmChangeListener = new RealmChangeListener() {
                @Override
                public void onChange(Object o) {


                    // The listener can run before the async query completes. In that case the list
                    // is left alone and a spinner is shown instead.
                    if (realmResults != null && realmResults.isValid() && realmResults.isLoaded()) {


                        // The shared list is refilled from the live results, so it always mirrors
                        // the current Realm contents for this section.
                        customSections.clear();

                        customSections.addAll(realmResults);

                        if (customSections != null && customSections.size() > 0) {

                            // The snap helper is attached only once, the first time page 0 has
                            // rows. The null check stops a second attach on later changes.
                            if (currentPage == 0 && snapHelper == null) {
                                galleryAdapter.notifyDataSetChanged();

                                snapHelper = new GallerySnapHelper();
                                snapHelper.setFirstPosition(0);
                                snapHelper.attachToRecyclerView(recyclerView);

                            } else {
                                galleryAdapter.notifyDataSetChanged();
                            }

                        } else
                            galleryAdapter.notifyDataSetChanged();


                        progressBar.setVisibility(View.GONE);


                    } else {

                        // With no results yet the spinner is shown unless the refresh indicator is
                        // already visible, so only one loading cue appears.
                        if (!swipeRefresh.isRefreshing()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                    }


                    /// IF NOTHING HAS BEEN LOADED YET THEN FETCH THE CURRENT PAGE

                    if (!dataLoaded && NetworkUtils.isNetworkAvailable(context)) {
                        // Runs at most once per reset, because both API callbacks set dataLoaded.
                        // queryImages(true) clears the flag again.
                        loadPage(currentPage, "on create");
                    } else {


                        //////////////////////////// ALREADY LOADED OR NO NETWORK

                        progressBar.setVisibility(View.GONE);
                        // Reached when data has already loaded or the network is down. Any running
                        // loading indicators and footers are cleared here.
                        swipeRefresh.setRefreshing(false);


                        if (galleryAdapter != null && galleryAdapter.isLoadingAdded) {
                            galleryAdapter.removeLoadingFooter();
                        }

                        if (thumbnailAdapter != null && thumbnailAdapter.isLoadingAdded) {
                            thumbnailAdapter.removeLoadingFooter();
                        }


                        // If page 0 still has no rows, the empty view shows the no-connection
                        // image and text. Otherwise it is hidden.
                        if (currentPage == 0 && (customSections == null || customSections.size() == 0)) {
                            emptyImage.setImageResource(R.drawable.internet);
                            emptyText.setText(activity.getResources().getString(R.string.internet_err));
                            emptyLayout.setVisibility(View.VISIBLE);

                        } else {
                            emptyText.setText("");
                            emptyLayout.setVisibility(View.GONE);
                        }

                    }
                }
            };


            // Starts with a reset, which zeroes the paging state and cancels pending API calls
            // before the async query begins.
            queryImages(true);

        }

        return view;
    }


    /**
     * Requests one zero-based page of the section. source is used only in the debug log. Results
     * are never put into the list directly: rows are written to Realm, and the change listener
     * refills customSections.
     */
    private void loadPage(int page, final String source) {

        helper.logDebug("call_from", source + " Page = " + page);

        // The empty view is hidden at the start of every attempt, and each outcome below decides
        // again whether to show it.
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {

            // Set ahead of the request so that, if the response leaves the list empty, the empty
            // view shows the no-results image rather than the no-connection one.
            emptyImage.setImageResource(R.drawable.no_search_result);

            // Only the first page shows the full-screen spinner. Later pages rely on the loading
            // footer the scroll listeners add.
            if (page == 0 && !swipeRefresh.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }

            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            // The page number is sent as a string, and isPaginate "1" asks for paged results.
            bodyParameterClass.current_page = page + "";
            bodyParameterClass.isPaginate = "1";

            bodyParameterClass.custom_section_type_id = sectionTypeId + "";
            bodyParameterClass.custom_section_id = sectionId + "";

            apiManager.callApi("custom_section", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse stateCallResponse) {

                    // Both flags are cleared here, success or failure, so the scroll listeners may
                    // request again and the change listener stops triggering loads.
                    dataLoaded = true;
                    loadingMore = false;
                    progressBar.setVisibility(View.GONE);

                    // A page-0 success clears the list. On the first such success only, it also
                    // deletes the cached Realm rows for this event, section and organiser.
                    if (page == 0 && customSections != null) {

                        customSections.clear();

                        if (firstLoad) {

                            firstLoad = false;

                            if (realm == null) {
                                realm = Realm.getDefaultInstance();
                            }

                            // Listeners come off before the delete so that wiping the rows does
                            // not refill the list from the change listener. Further down they are
                            // re-attached only when the response carries rows.
                            if (!realm.isClosed()) {
                                if (realmResults != null)
                                    realmResults.removeAllChangeListeners();
                            }
                            if (realm.isInTransaction()) {

                                realm.cancelTransaction();
                            }

                            // Unlike queryImages, this delete does not filter on isDeactive, so
                            // inactive cached rows are removed as well.
                            realm.beginTransaction();

                            RealmQuery<ListCustomSection> query = realm.where(ListCustomSection.class);
                            query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
                            query.equalTo("customSectionId", "" + sectionId);
                            query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                            query.findAll().deleteAllFromRealm();
                            realm.commitTransaction();
                        }
                    }

                    // Footers are removed before new rows arrive, so the list ends with real items
                    // again.
                    if (galleryAdapter != null && galleryAdapter.isLoadingAdded) {
                        galleryAdapter.removeLoadingFooter();
                    }
                    if (thumbnailAdapter != null && thumbnailAdapter.isLoadingAdded) {
                        thumbnailAdapter.removeLoadingFooter();
                    }

                    swipeRefresh.setRefreshing(false);


                    if (stateCallResponse != null) {

                        // The status is compared as a string. Any status other than "200" goes to
                        // the shared error handler and writes nothing to Realm.
                        if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {

                            if (stateCallResponse.getData() != null) {


                                System.out.println("Something with forgot pwd response - " + stateCallResponse.getStatus());


                                Data data = stateCallResponse.getData();

                                if (data != null) {


                                    if (data.getListCustomSection() != null && data.getListCustomSection().size() > 0) {


                                        // Re-attaches the listener removed during the first-load
                                        // purge, so the insert below reaches the screen.
                                        if (realmResults != null && realmChangeListener != null)
                                            realmResults.addChangeListener(realmChangeListener);


                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }


                                        realm.beginTransaction();
                                        // Committing this write fires the change listener, which
                                        // refills customSections and notifies the gallery adapter.
                                        realm.insertOrUpdate(data.getListCustomSection());


                                        realm.commitTransaction();

                                        loadingMore = false;


                                    }

                                    // Page 0 resets the count, so a response without totalPages
                                    // counts as zero pages and ends paging.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }

                                    if (data.getTotalPages() != null) {

                                        totalPages = data.getTotalPages();

                                    }


                                    // With totalPages 3, a response at currentPage 0 moves it to
                                    // 1, and at currentPage 2 the check 3 - 1 == 2 sets lastPage.
                                    // A count of 0 ends paging at once. A count of -1 never ends
                                    // paging, and currentPage keeps advancing.
                                    if (totalPages == 0 || (totalPages != -1 && totalPages - 1 == currentPage)) {
                                        lastPage = true;
                                    } else {
                                        currentPage++;
                                        lastPage = false;
                                    }
                                }

                            }
                        } else {
                            helper.handleErrorStatus(activity, context, stateCallResponse.getStatus() + "", stateCallResponse.getMessage() + "");
                        }


                        // Reads the list as it stands now. On page 0 it was just cleared, and the
                        // change listener updates the empty view again after it refills the list.
                        if (customSections == null || customSections.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);

                        }
                    }
                }

                // Does the same cleanup as a success but writes nothing. Because dataLoaded is now
                // true, the change listener will not retry on its own.
                @Override
                public void onFailure(String message) {


                    dataLoaded = true;
                    loadingMore = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (galleryAdapter != null && galleryAdapter.isLoadingAdded) {
                        galleryAdapter.removeLoadingFooter();
                    }
                    if (thumbnailAdapter != null && thumbnailAdapter.isLoadingAdded) {
                        thumbnailAdapter.removeLoadingFooter();
                    }


                    if (customSections == null || customSections.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                }
            });
        } else {

            // Offline: the request is skipped. The no-connection empty view is shown only if
            // nothing is already listed.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);


            emptyImage.setImageResource(R.drawable.internet);


            if (customSections == null || customSections.size() == 0) {

                emptyText.setText(activity.getResources().getString(R.string.internet_err));

                emptyLayout.setVisibility(View.VISIBLE);
            } else {

                emptyText.setText("");

                emptyLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Set in onCreateView to the latest fragment instance.
     */
    public static GalleryAdapter.ItemListener currentInstance;
    /**
     * Assigned each time the photo dialog opens. Its callback moves the ViewPager to the given
     * position.
     */
    public static GalleryAdapter.SelectionListener currentPageListener;

    /**
     * Only resets the page counter and starts no request. The swipe gesture that would call this
     * is turned off in initViews.
     */
    @Override
    public void onRefresh() {

        currentPage = 0;
    }

    /**
     * Resumes the action in pendingAction after the storage request that checkStoragePermission
     * makes with code 550.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 550: {


                // Only the first result is checked, since the request asks for a single
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    if (pendingAction.equalsIgnoreCase("share")) {


                        // Stops if the selected row or its file name is missing. An empty name,
                        // which the popup menu also rejects, is not checked here.
                        if (customSections.get(selectedPosition) == null || customSections.get(selectedPosition).getImgFileName() == null) {
                            return;
                        }

                        // Builds the image URL from the base URL, the "custom_image/" path, the
                        // saved organiser id, "/300/" and the row's file name. The popup menu
                        // builds the same form.
                        final String url = ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId) + "/300/" + customSections.get(selectedPosition).getImgFileName();


                        // preload fetches the bitmap without a view, and onResourceReady receives
                        // it. Returning false lets Glide finish its normal handling.
                        Glide.with(context)
                                .asBitmap()
                                .load(url)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {

                                        helper.logDebug("glide_share_exc", e.getMessage());

                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                        pendingBitmap = resource;

                                        // insertImage writes the bitmap into MediaStore and
                                        // returns its content URI as a string, or null on failure.
                                        // Nothing is shared on null.
                                        String insertedPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), pendingBitmap, "new_picture" + helper.getCurrentTime(), context.getResources().getString(R.string.app_name) + " Images");
                                        if (insertedPath == null) {
                                            return false;
                                        }
                                        Uri uri = Uri.parse(insertedPath);


                                        // The stored image is shared through a chooser, with the
                                        // content URI in EXTRA_STREAM.
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("image/*");

                                        share.putExtra(Intent.EXTRA_STREAM, uri);
                                        startActivity(Intent.createChooser(share, "Share Image"));

                                        return false;

                                    }
                                }).preload();


                    } else if (pendingAction.equalsIgnoreCase("save")) {


                        // Same guard as the share branch. Without a file name there is nothing to
                        // fetch.
                        if (customSections.get(selectedPosition) == null || customSections.get(selectedPosition).getImgFileName() == null) {
                            return;
                        }

                        final String url = ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId) + "/300/" + customSections.get(selectedPosition).getImgFileName();


                        Glide.with(context)
                                .asBitmap()
                                .load(url)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {

                                        helper.logDebug("glide_save_exc", e.getMessage());

                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                        pendingBitmap = resource;

                                        // The bitmap is stored through MediaStore first.
                                        // saveImageToGallery then receives the returned URI
                                        // string, which may be null.
                                        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), pendingBitmap, "new_picture" + helper.getCurrentTime(), context.getResources().getString(R.string.app_name) + " Images");
                                        saveImageToGallery(uri, context);

                                        return false;

                                    }
                                }).preload();


                    }


                } else {


                    // On denial, a confirm dialog offers to open this app's system settings, where
                    // the permission can be granted by hand. Cancel does nothing.
                    helper.showConfirmDialog(activity, context, context.getResources().getString(R.string.permission), context.getResources().getString(R.string.storage_permission_msg), context.getResources().getString(R.string.settings), context.getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {

                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" scheme with this app's package name points the
                            // settings screen at this app.
                            Uri uri = Uri.fromParts("package",
                                    context.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });


                }
            }


            break;
            default:
                break;
        }
    }


    /**
     * Inserts an extra MediaStore row whose DATA column holds the given string. Any exception from
     * the insert is caught and ignored, and the saved message is shown either way.
     */
    public void saveImageToGallery(String uri, Context context) {

        try {

            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.MediaColumns.DATA, uri);

            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        } catch (Exception e) {

        }


        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
        helper.showToast(null, context.getResources().getString(R.string.image_saved_msg));

    }


    public void initViews(View view) {


        // apiManager and helper are created here before the views, because onCreateView and the
        // listeners below need both.
        apiManager = ApiClient3.getInstance(context);
        helper = new GeneralHelper(activity);


        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);

        emptyLayout = view.findViewById(R.id.lin_no_search_result_found);
        swipeRefresh = view.findViewById(R.id.swipeLayoutImageGallery);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerViewImageGallery);
        // A horizontal list, so the scroll listener below watches for the end of a sideways
        // scroll.
        layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives this fragment as its item listener and the list in customSections,
        // which later loads fill in place.
        galleryAdapter = new GalleryAdapter(this, activity, context, customSections);
        recyclerView.setAdapter(galleryAdapter);


        // Tints the spinner with the event colour. An unparseable saved colour throws here as
        // well.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        swipeRefresh.setColorSchemeColors(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        swipeRefresh.setOnRefreshListener(this);


        // Turns off the pull gesture while the layout stays registered for onRefresh.
        swipeRefresh.setEnabled(false);


        // Checks only on scroll state changes, not on every scrolled pixel, so a request starts
        // when a fling or drag starts or stops near the end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                totalItemCount = layoutManager.getItemCount();

                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Request the next page while more pages remain and no request is running
                if (!lastPage && NetworkUtils.isNetworkAvailable(context) && !loadingMore && (totalItemCount <= (lastVisiblePosition + prefetchThreshold))) {

                    // The flag is set before the delay, so further state changes within the 400 ms
                    // window cannot queue more requests.
                    loadingMore = true;

                    if (galleryAdapter != null && !galleryAdapter.isLoadingAdded)
                        galleryAdapter.addLoadingFooter();


                    // loadPage runs after 400 ms and reads currentPage at that moment, which holds
                    // the page after the last one received.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage(currentPage, "load more");
                        }
                    }, 400);
                }
            }
        });


    }


    /**
     * Called for a tap on a gallery item. The spinner shown here is hidden in showImageDialog's
     * onPostExecute.
     */
    @Override
    public void onItemClick(int position) {

        // Only a hint to the runtime to collect garbage before the full-screen images load.
        Runtime.getRuntime().gc();



        progressBar.setVisibility(View.VISIBLE);

        // A second tap while the dialog is being prepared is ignored. onPostExecute clears the
        // flag.
        if (!dialogOpening) {

            showImageDialog(position);
            dialogOpening = true;
        }
    }


    /**
     * Shows the save and share popup anchored to moreButton. v supplies only the context.
     */
    public void showPopupMenu(final View v) {

        final PopupWindow popup = new PopupWindow(v.getContext());
        LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.layout_popup_menu_image, null);
        popup.setFocusable(true);

        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setContentView(popUpView);


        int[] positionXY = new int[2];
        // The position is taken in window coordinates, so y measures from the window top.
        moreButton.getLocationInWindow(positionXY);

        int y = positionXY[1];
        System.out.println("Position Y:" + y);
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Two thirds of the screen height is the cutoff. On a 1920 px screen it is 1280, and a
        // button lower than that opens the menu with a fixed upward offset.
        height = (height * 2) / 3;

        System.out.println("Height:" + height);
        int dimension = (int) getResources().getDimension(R.dimen._21sdp);
        // diff is the button height minus the _21sdp dimension. The downward menu is shifted up by
        // this amount so it overlaps the button.
        int diff = moreButton.getHeight() - dimension;

        // Only printed, and not used in the placement below.
        int menuHeight = popup.getContentView().getMeasuredHeight();
        System.out.println("Menu:" + menuHeight);
        if (y > height) {
            popup.showAsDropDown(moreButton, 0, -620);

            System.out.println("Open Top");

        } else {
            popup.showAsDropDown(moreButton, 0, -diff);
            System.out.println("Open Bottom");
        }

        LinearLayout shareOption = popup.getContentView().findViewById(R.id.menuImageShare);
        LinearLayout downloadOption = popup.getContentView().findViewById(R.id.menuImageDownload);


        downloadOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();

                // Recorded before the permission check, so a grant arriving later in
                // onRequestPermissionsResult resumes the save.
                pendingAction = "save";


                // A missing row, a missing file name or an empty file name all show the "not
                // available" message instead.
                if ((customSections.get(selectedPosition) == null || customSections.get(selectedPosition).getImgFileName() == null || customSections.get(selectedPosition).getImgFileName().isEmpty())) {

                    ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                    ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                    helper.showToast(null, context.getResources().getString(R.string.image_not_available_msg));

                    return;

                }

                // checkStoragePermission requests the permission and returns false when it is not
                // yet granted. The save then continues in onRequestPermissionsResult.
                if (checkStoragePermission()) {


                    final String url = ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId) + "/300/" + customSections.get(selectedPosition).getImgFileName();


                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                    pendingBitmap = resource;

                                    // Stores the downloaded bitmap in MediaStore and hands the
                                    // returned URI, possibly null, to saveImageToGallery.
                                    String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), pendingBitmap, "new_picture" + helper.getCurrentTime(), context.getResources().getString(R.string.app_name) + " Images");
                                    saveImageToGallery(uri, context);

                                    return false;

                                }
                            }).preload();
                }


            }
        });


        shareOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                popup.dismiss();

                // Recorded before the permission check, so a grant arriving later resumes the
                // share.
                pendingAction = "share";


                if ((customSections.get(selectedPosition) == null || customSections.get(selectedPosition).getImgFileName() == null || customSections.get(selectedPosition).getImgFileName().isEmpty())) {

                    ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                    ViewGroup viewGroup1 = (ViewGroup) viewGroup.getChildAt(0);
                    helper.showToast(null, context.getResources().getString(R.string.image_not_available_msg));

                    return;

                }

                // As with download, a missing permission sends control to
                // onRequestPermissionsResult, which repeats the fetch and share.
                if (checkStoragePermission()) {


                    final String url = ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId) + "/300/" + customSections.get(selectedPosition).getImgFileName();


                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                    pendingBitmap = resource;

                                    String insertedPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), pendingBitmap, "new_picture" + helper.getCurrentTime(), context.getResources().getString(R.string.app_name) + " Images");
                                    if (insertedPath == null) {
                                        return false;
                                    }
                                    Uri uri = Uri.parse(insertedPath);


                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/jpeg");

                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(Intent.createChooser(share, "Share Image"));

                                    return false;

                                }
                            }).preload();
                }
            }
        });
    }


    /**
     * Builds or reuses the photo dialog through an AsyncTask whose steps all touch views on the
     * main thread. onPreExecute looks up the views, doInBackground only posts adapter setup to the
     * UI thread, and onPostExecute shows the dialog and wires its listeners.
     */
    public void showImageDialog(final int startingPosition) {

        new AsyncTask() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The dialog is created only once and reused on later taps. The lookups after this
                // block run on every open.
                if (photoDialog == null) {


                    photoDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                    photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    photoDialog.setContentView(R.layout.activity_photo);


                    Window window = photoDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    wlp.gravity = Gravity.CENTER;
                    // Clears any blur-behind flag so the translucent theme shows the content
                    // behind without blurring.
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    window.setAttributes(wlp);


                    photoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);


                }

                closeButton = photoDialog.findViewById(R.id.imgClose);
                moreButton = photoDialog.findViewById(R.id.imgMore);
                viewPager = photoDialog.findViewById(R.id.viewPager);


                thumbnailRecycler = (RecyclerView) photoDialog.findViewById(R.id.recyclerViewImages);


                thumbnailLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                thumbnailRecycler.setLayoutManager(thumbnailLayoutManager);


            }


            @Override
            protected Object doInBackground(Object[] objects) {

                // the views and adapters are set on the main thread, before onPostExecute shows the dialog
                activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                try {


                    // Repeats the lookup and layout-manager setup from onPreExecute, this time on
                    // the UI thread.
                    thumbnailRecycler = (RecyclerView) photoDialog.findViewById(R.id.recyclerViewImages);

                    thumbnailLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    thumbnailRecycler.setLayoutManager(thumbnailLayoutManager);


                    // The thumbnail adapter is created once. On later opens, the last item is only
                    // re-bound, with the list size as the payload.
                    if (thumbnailAdapter == null) {


                        thumbnailAdapter = new GalleryAdapter(activity, context, "custom_image", "image_list", customSections);
                        thumbnailAdapter.setListType("image_list");
                        thumbnailRecycler.setAdapter(thumbnailAdapter);


                    } else {

                        thumbnailAdapter.notifyItemChanged(thumbnailAdapter.getItemCount() - 1, Integer.valueOf(customSections.size()));
                    }


                    // A new pager adapter is built on each open. The offscreen limit equal to the
                    // list size keeps every page alive, so memory grows with the number of images.
                    pagerAdapter = new ImagePagerAdapter(activity, context, "custom_image", customSections);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(startingPosition);
                    viewPager.setOffscreenPageLimit(customSections.size());


                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
                });

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);


                // Clears the guard that onItemClick set, so the next tap can open the dialog
                // again.
                dialogOpening = false;


                try {

                    // Shows the reused dialog only if it is not already visible. A failure here is
                    // printed, and the spinner is still hidden.
                    if (!photoDialog.isShowing()) {
                        photoDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.GONE);


                // Uses the same paging rule as the main gallery, but calls loadPage at once with
                // no delay. A new listener is added on every open.
                thumbnailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);


                        totalItemCount = thumbnailLayoutManager.getItemCount();

                        int lastVisiblePosition = thumbnailLayoutManager.findLastVisibleItemPosition();
                        if (!lastPage && NetworkUtils.isNetworkAvailable(context) && !loadingMore && (totalItemCount <= (lastVisiblePosition + prefetchThreshold))) {

                            loadingMore = true;
                            helper.logDebug("loadmore_cat", currentPage + "");

                            if (thumbnailAdapter != null && !thumbnailAdapter.isLoadingAdded)
                                thumbnailAdapter.addLoadingFooter();


                            loadPage(currentPage, "view_pager_recycler");

                        }
                    }
                });



                // Selection is synced from onPageScrolled, which reports the leftmost visible page
                // while a swipe is in progress.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {

                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {


                        // Acts only when the page index changes, so continuous scroll callbacks do
                        // not re-highlight the thumbnail and scroll the strip again.
                        if (selectedPosition != i) {


                            selectedPosition = i;

                            if (thumbnailAdapter != null) {
                                thumbnailAdapter.setSelectedPosition(i);
                            }
                            thumbnailRecycler.scrollToPosition(i);
                        }


                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });


                // Dismisses only. The adapters and listeners stay attached to the reused dialog.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            photoDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showPopupMenu(view);
                    }
                });


                // Lets a thumbnail selection move the pager. The null check covers a callback
                // before any pager exists.
                currentPageListener = new GalleryAdapter.SelectionListener() {
                    @Override
                    public void onSelectionChanged(int position) {

                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                };
            }
        }.execute();
    }


    /**
     * Requires realm and realmChangeListener to exist, which onCreateView guarantees only for
     * section type 8. With reset, the paging state returns to page 0 before the async query
     * starts.
     */
    public void queryImages(boolean reset) {

        if (reset) {


            dataLoaded = false;

            currentPage = 0;
            totalPages = 0;

            lastPage = false;
            // Held true until a loadPage response, so neither scroll listener requests a page
            // before the change listener's first load.
            loadingMore = true;

            // Drops any in-flight request, so a late response cannot write an older page after the
            // reset.
            apiManager.cancelAll();

            emptyLayout.setVisibility(View.GONE);
        }

        RealmQuery<ListCustomSection> query = realm.where(ListCustomSection.class);
        query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
        query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        query.equalTo("customSectionId", "" + sectionId);
        // Only active rows are shown, ordered by their position field.
        query.equalTo("isDeactive", Integer.valueOf(0));
        query.sort("position", Sort.ASCENDING);
        // Returns at once with unloaded results. The listener attached next runs when the query
        // completes and again after each matching write.
        realmResults = query.findAllAsync();
        realmResults.addChangeListener(realmChangeListener);

    }


    /**
     * Listeners come off before the Realm closes, so no callback runs against the closed instance
     * or the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realmResults != null) {
            realmResults.removeAllChangeListeners();
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only a hint to the runtime to collect garbage.
        Runtime.getRuntime().gc();


    }


    /**
     * Returns true only when the write permission is already granted. Otherwise it requests the
     * permission with code 550, and the outcome arrives in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 550);
            return false;

        } else {
            // Permission Already granted
            return true;
        }
    }

}
