/*
 * Shows an event's interactive map: loadMap posts "get_interactive_map", and on success Glide
 * preloads the map image into the back layer, then loadMapImage loads it again into the top and
 * third layers, where location markers are drawn and tap areas open a bottom sheet. In
 * onCreateView the fragment publishes itself through static listener fields, so map selection,
 * refresh and section changes reach this instance; onDestroy clears them. When opened for an
 * exhibitor or schedule location, it requests a single location and blinks that marker on the
 * third layer every 500 ms. Tapping the map pauses the blink, flashes the top layer, and fading
 * that layer out restarts the blink.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.torritra.activity.ChangeMapActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.MapLocationBottomSheet;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.ZoomLayoutViewInteractiveMap;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Map;
import com.torritra.reponsemodels.MapLocation;

import app.rsvp.contest.MapRefreshListener;
import app.rsvp.contest.SectionListener;
import app.rsvp.overlay.LocationMarkerOverlay;

import image.map.tap.ImageAttacher;
import image.map.tap.OnItemTapListener;
import image.map.tap.TapArea;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Receives map selection, section changes and refresh through three listener interfaces; the
 * static fields below are what route those calls to the live instance.
 */
public class InteractiveMapFragment extends Fragment implements ChangeMapActivity.MapSelectListener, SectionListener, MapRefreshListener {


    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private Handler handler;

    private Activity activity;
    private Context context;
    private GeneralHelper generalHelper;
    private ApiClient2 apiRequester;
    private IndicatorDialog loadingDialog;
    private Toolbar toolbar;
    private ImageView sideBarIcon;
    private TextView toolbarTitle;
    private TextView mapNameView;
    private TextView changeMapView;

    private LinearLayout noResultLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private ImageView topImage;
    private ImageView thirdImage;
    private ImageView backImage;
    private ZoomLayoutViewInteractiveMap zoomLayout;
    private Typeface typeface;
    private ImageView mapIcon;
    /**
     * Filled only on the initial load (empty id, null map), and only when the response holds more
     * than one map, so a single-map event leaves it empty. Passed whole to ChangeMapActivity.
     */
    private List<Map> mapList = new ArrayList<>();
    /**
     * Set to "" in initViews so the first loadMap runs in initial-load mode.
     */
    private String mapId;
    /**
     * Default label, replaced by the "title" argument when one is present.
     */
    private String title = "Stay & Travel";
    /**
     * Selects the navigation icon, the request type (LOCATION or MAP) and whether the highlighted
     * location blinks.
     */
    private String cameFrom = "";
    /**
     * In location mode this is sent as map_id and matched against each location's id to choose the
     * marker that blinks.
     */
    private String locationId = "";
    /**
     * Cleared at the start of every successful response and then refilled, so repeated loads don't
     * pile up duplicates. The overlays and tap items read the same list.
     */
    private ArrayList<MapLocation> mapLocations = new ArrayList<MapLocation>();
    /**
     * Replaced with a new instance on every marker tap; the empty instance created in onCreateView
     * only keeps the null checks in onMapRefresh from failing.
     */
    private MapLocationBottomSheet locationSheet;
    /**
     * "Third" makes onSectionChanged blink the third layer; any other value flashes the top layer.
     */
    private String currentSection = "Top";

    /**
     * Set in onCreateView and cleared in onDestroy, so calls through them reach only a live view
     * or are skipped when null.
     */
    public static ChangeMapActivity.MapSelectListener sMapSelectListener;
    public static SectionListener sSectionListener;
    public static MapRefreshListener sMapRefreshListener;

    public InteractiveMapFragment() {
    }

    /**
     * Packs the values under the argument keys; onCreateView reads back title, camefrom and
     * interactive_map_location_id.
     */
    public static InteractiveMapFragment newInstance(String title, String cameFrom, int sectionTypeId, int sectionId, String locationId) {
        InteractiveMapFragment fragment = new InteractiveMapFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("camefrom", cameFrom);
        args.putString("interactive_map_location_id", locationId);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        fragment.setArguments(args);
        return fragment;

    }


    /**
     * Order matters: arguments are read first because initViews starts the first loadMap, which
     * depends on cameFrom and locationId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interactivemap, container, false);

        context = getContext();
        activity = getActivity();
        // This instance is published through static fields so it can receive callbacks. onDestroy() sets
        // them back to null.
        sMapSelectListener = this;
        sSectionListener = this;
        sMapRefreshListener = this;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A key that is present but null is skipped, so the field keeps its default instead of
            // becoming null.
            if (bundle.get("title") != null) {
                title = bundle.getString("title", "");
            }
            if (bundle.get("camefrom") != null) {
                cameFrom = bundle.getString("camefrom", "");
            }
            if (bundle.get("interactive_map_location_id") != null) {
                locationId = bundle.getString("interactive_map_location_id", "");
            }
        }
        // initViews creates generalHelper and loads the typeface before its views use it, so it
        // must run before the toolbar colour lines below, which use generalHelper.
        initViews(view);
        handler = new Handler();
        // Color.parseColor throws IllegalArgumentException if the saved event colour isn't a valid
        // colour string; the same holds at each later parse.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        generalHelper.logDebug("came_from_screen", cameFrom);


        ((AppCompatActivity) activity).getSupportActionBar().hide();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
        toolbarTitle.setText(title);

        // Opened from the side-panel screen it shows a hamburger that toggles the drawer; from
        // anywhere else it shows a back arrow.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel"))
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        else
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    // Below API 17 the hamburger does nothing, because layout direction can't be
                    // checked there.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        // In right-to-left locales the drawer sits on the right edge, so the RIGHT
                        // gravity is toggled instead of LEFT.
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.RIGHT))
                                MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
                            else
                                MainActivityWithSidePanel.drawerLayout.openDrawer(Gravity.RIGHT);
                        } else {
                            if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.LEFT))
                                MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
                            else
                                MainActivityWithSidePanel.drawerLayout.openDrawer(Gravity.LEFT);
                        }


                    }
                } else {
                    activity.onBackPressed();
                }
            }
        });


        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, and the translucent flag cleared, for
        // setStatusBarColor to take effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            // Lets content lay out under the status bar while keeping the layout stable when
            // system bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        locationSheet = new MapLocationBottomSheet();

        // Cancels any pending blink, then 500 ms later signals "Top" through the static listener;
        // if the fragment is gone by then, the null check skips the call.
        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null && autoRefreshRunnable != null)
                    handler.removeCallbacks(autoRefreshRunnable);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentSection = "Top";
                        if (sSectionListener != null) sSectionListener.onSectionChanged(currentSection);
                    }
                }, 500);
            }
        });

        return view;
    }

    /**
     * Example: a map whose id is null or "" gives tempMapId "" with a non-null map, which matches
     * neither display branch in onSuccess, so the name and change link are hidden.
     */
    @Override
    public void onMapSelected(Map selectedMap, String calledFor, boolean fromBottomSheet) {
        if (selectedMap != null) {
            String tempMapId = "";
            if (selectedMap.getId() != null && !selectedMap.getId().equals("")) {
                tempMapId = tempMapId + selectedMap.getId();
            }
            // Clears all three image layers first so the old map doesn't show while the new one
            // loads.
            backImage.setImageDrawable(null);
            topImage.setImageDrawable(null);
            topImage.setImageBitmap(null);
            thirdImage.setImageDrawable(null);
            thirdImage.setImageBitmap(null);
            backImage.invalidate();
            topImage.invalidate();
            thirdImage.invalidate();
            zoomLayout.invalidate();
            // Passes the field cameFrom, so in location mode the request still uses locationId
            // rather than the chosen map's id.
            loadMap(tempMapId, selectedMap, cameFrom);
        }
    }

    /**
     * Uses calledFor as the map id and "refresh" as the mode, so the request is always type MAP;
     * the cameFrom field, which controls blinking, stays unchanged.
     */
    @Override
    public void onMapRefresh(String calledFor, Map map) {
        if (locationSheet != null && locationSheet.getDialog() != null && locationSheet.getDialog().isShowing() && !locationSheet.isRemoving()) {
            locationSheet.dismiss();
        }
        backImage.setImageDrawable(null);
        topImage.setImageDrawable(null);
        topImage.setImageBitmap(null);
        thirdImage.setImageDrawable(null);
        thirdImage.setImageBitmap(null);
        backImage.invalidate();
        topImage.invalidate();
        thirdImage.invalidate();
        zoomLayout.invalidate();
        loadMap(calledFor, map, "refresh");
    }

    /**
     * Wraps a MapLocation as a tap item, so the tap listener can get the location back with an
     * instanceof check.
     */
    public class MapLocationItem extends TapArea.Item {

        private MapLocation location;

        public MapLocationItem(MapLocation location) {
            this.location = location;
        }


        public MapLocation getLocation() {
            return location;
        }
    }

    /**
     * Creates the helpers before any view uses them, binds views, tints them with the event
     * colour, and ends by starting the initial map load.
     */
    public void initViews(View view) {
        apiRequester = ApiClient2.getInstance(context);
        generalHelper = new GeneralHelper(activity);
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        loadingDialog = new IndicatorDialog(context, false);
        loadingDialog.setCancelable(false);
        zoomLayout = (ZoomLayoutViewInteractiveMap) view.findViewById(R.id.ivZoomVIew);
        noResultLayout = (LinearLayout) view.findViewById(R.id.lin_no_search_result_found);
        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        emptyText = (TextView) view.findViewById(R.id.txtEmpty);

        topImage = (ImageView) view.findViewById(R.id.topImage);
        thirdImage = (ImageView) view.findViewById(R.id.thirdImageFromLocation);
        backImage = (ImageView) view.findViewById(R.id.backImage);
        FrameLayout mapFrame = (FrameLayout) view.findViewById(R.id.frameMap);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        sideBarIcon = (ImageView) view.findViewById(R.id.ivSideBar);
        sideBarIcon.setVisibility(View.GONE);
        progressLayout = (LinearLayout) view.findViewById(R.id.linearProgressBar);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        int themeColor = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        mapNameView = (TextView) view.findViewById(R.id.tvMapName);
        changeMapView = (TextView) view.findViewById(R.id.tvChangeMap);

        mapNameView.setTypeface(typeface);
        changeMapView.setTypeface(typeface);
        if (generalHelper.getSavedString(AppConstants.eventId).equalsIgnoreCase("1440")) {
            changeMapView.setText("(Click here to change map)");
        } else {
            changeMapView.setText("(Change Map)");
        }


        mapIcon = (ImageView) view.findViewById(R.id.ivMapIcon);
        mapIcon.setColorFilter(themeColor);
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(typeface);

        // An empty id together with a null map is what onSuccess treats as the first load: it
        // rebuilds mapList and shows the response's first map.
        mapId = "";

        loadMap(mapId, null, cameFrom);

        changeMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ChangeMapActivity.class);
                // The list is sent as a Serializable extra, together with the displayed map name
                // so the chooser can mark the current one.
                intent.putExtra("maps", (Serializable) mapList);
                intent.putExtra("selected_map", mapNameView.getText().toString().trim());
                startActivity(intent);

            }
        });


    }

    /**
     * The parameters mapId and cameFrom shadow the fields of the same names, so everything below,
     * including the callbacks, uses the values passed in.
     */
    private void loadMap(String mapId, Map map, String cameFrom) {
        emptyImage.setImageResource(R.drawable.internet);
        emptyText.setText("");
        noResultLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            BodyParameterClass parameterClass = new BodyParameterClass(generalHelper);
            // Location mode ignores the mapId argument: map_id carries locationId and type is
            // LOCATION.
            if (cameFrom.equalsIgnoreCase("exhibitor_location") || cameFrom.equalsIgnoreCase("schedule_location")) {
                parameterClass.map_id = locationId;
                parameterClass.type = "LOCATION";
            } else {
                parameterClass.map_id = mapId;
                parameterClass.type = "MAP";
            }
            progressLayout.setVisibility(View.VISIBLE);
            apiRequester.postRequest(activity, "get_interactive_map", parameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse response) {

                    if (mapLocations != null) mapLocations.clear();
                    if (response != null && response.getData() != null) {
                        // Example: a response with one map leaves mapList empty, so the size check
                        // below hides the change link; two or more maps are all kept.
                        if (mapId.equals("") && map == null) {
                            mapList.clear();
                            if (response.getData().getMap() != null && response.getData().getMap().size() > 1)
                                mapList.addAll(response.getData().getMap());
                        }
                        // Uses the cameFrom argument, so a refresh (passed as "refresh") can show
                        // the change link when mapList holds two or more maps.
                        if (mapList != null && mapList.size() > 1 && !cameFrom.equalsIgnoreCase("exhibitor_location") && !cameFrom.equalsIgnoreCase("schedule_location")) {
                            changeMapView.setVisibility(View.VISIBLE);
                        } else {
                            changeMapView.setVisibility(View.GONE);
                        }

                        // Three cases: the first load shows the response's first map; a selection
                        // with a non-empty id shows the given map object; anything else hides the
                        // name and change link.
                        if (mapId.isEmpty() && map == null) {
                            if (response.getData().getMap() == null ||
                                    response.getData().getMap().isEmpty() ||
                                    response.getData().getMap().get(0).getMapImg() == null ||
                                    response.getData().getMap().get(0).getMapImg().isEmpty()) {
                                mapNameView.setVisibility(View.GONE);
                                changeMapView.setVisibility(View.GONE);
                            } else {
                                // Image URL is the image base URL, then "interactive_map/", the
                                // saved organizer id, "/", and the map's image file name.
                                String mapLink = ApiClient.IMAGE_BASE_URL + "interactive_map/" + generalHelper.getSavedString(AppConstants.organizerId) + "/" + response.getData().getMap().get(0).getMapImg();
                                mapNameView.setText(response.getData().getMap().get(0).getName());
                                System.out.println("Something with map link - " + mapLink);
                                if (response.getData().getMapLocation() != null) {
                                    mapLocations.addAll(response.getData().getMapLocation());

                                }
                                // Glide.with rejects a destroyed activity, so loading stops here
                                // if the host is gone.
                                if (activity == null || activity.isFinishing()) return;
                                // preload fetches the image with no view target; when it is ready
                                // it fills the back layer, clears the upper layers, and hands the
                                // same URL to loadMapImage. Returning false lets Glide finish
                                // normally.
                                Glide.with(activity).load(mapLink).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        System.out.println("Something with glide exception - " + e.toString());
                                        progressLayout.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (mapLocations != null) {
                                            backImage.setImageDrawable(resource);
                                            topImage.setImageDrawable(null);
                                            topImage.setImageBitmap(null);
                                            thirdImage.setImageDrawable(null);
                                            thirdImage.setImageBitmap(null);
                                            loadMapImage(mapLink);
                                        }
                                        progressLayout.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).preload();
                                // Returns early so the progress bar stays up until one of the
                                // Glide listeners hides it.
                                return;
                            }
                        } else if (!mapId.isEmpty() && map != null) {
                            // Name and image come from the selected map object, while the
                            // locations still come from this response.
                            String mapLink = ApiClient.IMAGE_BASE_URL + "interactive_map/" + generalHelper.getSavedString(AppConstants.organizerId) + "/" + map.getMapImg();
                            mapNameView.setText(map.getName());
                            System.out.println("Something with map link - " + mapLink);
                            if (response.getData().getMapLocation() != null) {
                                mapLocations.addAll(response.getData().getMapLocation());

                            }
                            if (activity == null || activity.isFinishing()) return;
                            Glide.with(activity).load(mapLink).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    System.out.println("Something with glide exception - " + e.toString());
                                    progressLayout.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (mapLocations != null) {
                                        backImage.setImageDrawable(resource);
                                        topImage.setImageDrawable(null);
                                        topImage.setImageBitmap(null);
                                        thirdImage.setImageDrawable(null);
                                        thirdImage.setImageBitmap(null);
                                        loadMapImage(mapLink);
                                    }
                                    progressLayout.setVisibility(View.GONE);
                                    return false;
                                }
                            }).preload();
                            return;
                        } else {
                            mapNameView.setVisibility(View.GONE);
                            changeMapView.setVisibility(View.GONE);
                        }
                    }

                    // Reached when the response or its data is null, or when no image could be
                    // shown.
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String errorMsg) {
                    // emptyText stays as cleared at the start, so only the image marks the
                    // failure.
                    progressLayout.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.internet);
                    noResultLayout.setVisibility(View.VISIBLE);
                }
            });

        } else {
            // Offline: no request is sent, and the no-result layout shows the connectivity
            // message.
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            emptyImage.setImageResource(R.drawable.internet);
            noResultLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Absolute difference, so corner order doesn't matter: x1=120, x2=40 gives 80.
     */
    private int widthOf(int x1, int x2) {
        return Math.abs(x2 - x1);
    }

    // Converts a pixel value into density-independent pixels.
    public float toDp(Activity activity, float px) {
        // densityDpi / 160 is the pixels per dp: at 480 dpi the factor is 3, so 300 px becomes
        // 100.
        float scaleFactor = activity.getResources().getDisplayMetrics().densityDpi / 160f;
        return px / scaleFactor;
    }

    /**
     * Each coordinates string must hold at least four comma-separated integers, "x1,y1,x2,y2", in
     * pixels; otherwise Integer.valueOf throws, or the index runs past the array. Entries with
     * null or empty coordinates are skipped. Example at factor 2: "30,60,90,100" becomes left 15,
     * top 30, width 30, height 20.
     */
    private List<TapArea> buildMapItems(ArrayList<MapLocation> mapLocations) {
        List<TapArea> items = new ArrayList<TapArea>();
        for (int i = 0; i < mapLocations.size(); i++) {
            if (mapLocations.get(i).getCoordinates() != null &&
                    !mapLocations.get(i).getCoordinates().isEmpty()) {
                String[] arrSplit = mapLocations.get(i).getCoordinates().split(",");
                int x1 = Integer.valueOf(arrSplit[0]);
                int y1 = Integer.valueOf(arrSplit[1]);
                int x2 = Integer.valueOf(arrSplit[2]);
                int y2 = Integer.valueOf(arrSplit[3]);
                String agendaId = "";
                String exhibitorId = "";
                if (mapLocations.get(i).getAgendaIdArray() != null && !mapLocations.get(i).getAgendaIdArray().isEmpty())
                    agendaId = mapLocations.get(i).getAgendaIdArray();
                if (mapLocations.get(i).getExhibitorIdArray() != null && !mapLocations.get(i).getExhibitorIdArray().isEmpty())
                    exhibitorId = agendaId + "_" +mapLocations.get(i).getExhibitorIdArray();
                // Each pixel value is converted to dp and rounded, and the rectangle carries its
                // MapLocation for the tap listener.
                items.add(new TapArea(Math.round(toDp(activity,x1)), Math.round(toDp(activity,y1)), Math.round(toDp(activity,widthOf(x1, x2))), Math.round(toDp(activity,heightOf(y1, y2))), new MapLocationItem(mapLocations.get(i))));
            }
        }
        return items;
    }

    private int heightOf(int y1, int y2) {
        return Math.abs(y2 - y1);
    }

    /**
     * Kept as fields so the marker overlays live as long as the fragment; top draws every
     * location, third draws only the highlighted one.
     */
    LocationMarkerOverlay topMapOverlay;
    LocationMarkerOverlay thirdMapOverlay;

    @Override
    public void onSectionChanged(String currentSection) {
        // Case-insensitive: "Third" flashes the third layer and then hides it; any other value
        // flashes the top layer, and fading it out can restart the blink.
        if (currentSection.equalsIgnoreCase("Third"))
            flashAndHideView(thirdImage);
        else
            flashView(topImage, currentSection);
    }

    /**
     * setAlpha right after starting the animation makes the view opaque at once; after 400 ms
     * fadeOutView hides it again.
     */
    private void flashView(final View view, final String currentSection) {
        view.animate().alpha(1f).setDuration(200);
        view.setAlpha(1f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutView(view);
            }
        }, 400);

    }

    private void fadeOutView(final View view) {
        view.setAlpha(0f);
        view.animate().alpha(0f).setDuration(200);
        // In location mode, hiding the top layer schedules the blink again in 500 ms; this
        // restarts it after a map tap cancelled it.
        if ((cameFrom.equalsIgnoreCase("exhibitor_location") || cameFrom.equalsIgnoreCase("schedule_location"))) {
            handler.postDelayed(autoRefreshRunnable, 500);
        }
    }

    /**
     * Same flash as flashView, but hiding afterwards never reschedules, which keeps the blink loop
     * driven only by autoRefreshRunnable.
     */
    private void flashAndHideView(final View view) {
        view.animate().alpha(1f).setDuration(200);
        view.setAlpha(1f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideView(view);
            }
        }, 400);

    }

    private void hideView(final View view) {
        view.setAlpha(0f);
        view.animate().alpha(0f).setDuration(200);
    }

    // Keeps flashing the highlighted location every 500 ms.
    private Runnable autoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run shows the third layer for 400 ms through onSectionChanged, then reposts
            // itself after 500 ms. The loop ends only when removeCallbacks runs, in the map click
            // or in onDestroy.
            currentSection = "Third";
            if (sSectionListener != null)
                sSectionListener.onSectionChanged(currentSection);
            handler.postDelayed(autoRefreshRunnable, 500);
        }
    };

    /**
     * Loads the same URL a second time into the top and third layers. The top layer gets markers
     * for every location plus tap areas; in location mode the third layer gets only the location
     * whose id matches locationId.
     */
    private void loadMapImage(String mapLink) {
        if (activity == null || activity.isFinishing()) return;
        Glide.with(activity).load(mapLink).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                System.out.println("Something with glide exception - " + e.toString());
                progressLayout.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (mapLocations != null) {
                    topImage.setImageDrawable(resource);
                    thirdImage.setImageDrawable(resource);

                    topMapOverlay = new LocationMarkerOverlay(activity, context, topImage, mapLocations);
                    topMapOverlay.draw();
                    // Maps taps on the top image to the TapArea rectangles from buildMapItems; a
                    // tap on a location builds a new sheet for it and shows it.
                    ImageAttacher mAttacher = new ImageAttacher(topImage, new OnItemTapListener() {
                        @Override
                        public void onItemTap(TapArea.Item item, float x, float y, float width, float height) {
                            if (item instanceof MapLocationItem) {
                                MapLocation location = ((MapLocationItem) item).getLocation();

                                locationSheet = MapLocationBottomSheet.newInstance("InteractiveMapFragment", location);
                                showLocationSheet();
                            }
                        }
                    });
                    mAttacher.setDebug(false);
                    mAttacher.setItems(buildMapItems(mapLocations));
                    if ((cameFrom.equalsIgnoreCase("exhibitor_location") || cameFrom.equalsIgnoreCase("schedule_location")) && mapLocations != null) {
                        for (int i = 0; i < mapLocations.size(); i++) {
                            // Only the first location whose id matches (case-insensitive) is
                            // highlighted, because of the break.
                            if (mapLocations.get(i).getId().toString().equalsIgnoreCase(locationId)) {
                                MapLocation mapLocation = mapLocations.get(i);
                                ArrayList<MapLocation> newLocations = new ArrayList<>();
                                newLocations.add(mapLocation);
                                thirdMapOverlay = new LocationMarkerOverlay(activity, context, thirdImage, newLocations);
                                thirdMapOverlay.draw();
                                // Starts the blink loop 500 ms after the highlight overlay is
                                // drawn.
                                handler.postDelayed(autoRefreshRunnable, 500);
                                break;
                            }
                        }
                    }
                }
                progressLayout.setVisibility(View.GONE);
                return false;
            }
        }).preload();
    }

    /**
     * Returns early if the sheet held in locationSheet already has a showing dialog, and shows it
     * only while the host activity is alive.
     */
    private void showLocationSheet() {
        if (locationSheet != null && locationSheet.getDialog() != null && locationSheet.getDialog().isShowing() && !locationSheet.isRemoving())
            return;
        if (activity != null && !activity.isFinishing())
            locationSheet.show(getParentFragmentManager(), "fastCheckinDialog");
    }

    /**
     * Clears the static listeners so they no longer point at this dead instance, and removes the
     * pending blink so it stops reposting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sMapRefreshListener=null;
        sSectionListener =null;
        sMapSelectListener =null;
        if (handler != null && autoRefreshRunnable != null) {
            handler.removeCallbacks(autoRefreshRunnable);
        }
    }
}
