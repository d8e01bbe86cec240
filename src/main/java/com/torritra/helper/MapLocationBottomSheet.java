/*
 * Shows one location of an interactive map in a bottom sheet: the location name, a list of its
 * exhibitors and agenda items loaded from the server, and, when the server names a linked map, a
 * tappable name that asks the map screen to switch to that map. Callers build the sheet through
 * newInstance, which stores the MapLocation in the arguments. onCreateDialog sets the context,
 * helper, typeface and API client first, because bindViews, called next, reads them and starts the
 * request through loadMapLocation. Each response refills two shared lists held in dataMap and then
 * either creates the adapter or refreshes it. The sheet opens expanded and dismisses itself once
 * hidden or collapsed.
 */
package com.torritra.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.InteractiveMapFragment;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.MapLocation;

import app.core.adapter.MapLocationAdapter;
import app.rsvp.contest.MapRefreshListener;
import app.core.listener.ProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapLocationBottomSheet extends BottomSheetDialogFragment implements ProgressListener {
    private TextView tvLocationName;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout lin_no_result_found, lnHeader, linRecyclerView;
    private RelativeLayout relMain;
    private ImageView imgEmpty;
    private TextView txtEmpty;
    /**
     * Both default to empty strings, so without a MapLocation argument the request is still sent,
     * with empty ids.
     */
    private String locationId = "", interactiveMapId = "";
    private MapLocation mapLocation;

    private String linked_map_id;
    private BottomSheetBehavior bottomSheetBehavior;
    private Activity activity;
    private Context context;
    private Typeface typeface;
    private GeneralHelper generalHelper;

    private ProgressListener itemListener;
    private MapLocationAdapter adapter;
    /**
     * Holds the keys "exhibitor" and "agenda", each mapped to the same list object every time. The
     * adapter is created once with this map, and later responses refill the lists and call
     * refresh.
     */
    private Map<String, Object> dataMap = new HashMap<>();
    private List<Exhibitor> mExhibitor = new ArrayList<>();
    private List<Agenda> mAgenda = new ArrayList<>();
    /**
     * Starts true and is only ever set to false, when a response brings at least one exhibitor or
     * agenda item; it decides between showing the list and showing the empty panel.
     */
    private boolean isEmpty = true;
    private WrapContentLinearLayoutManager wrapContentLayoutManager;
    /**
     * Set to true on the first scroll with positive dy and never reset.
     */
    private boolean isScroll = false;
    private ApiClient2 apiService;



    /**
     * The screen name and the MapLocation travel in the arguments bundle, which onCreateDialog
     * reads back. MapLocation goes in through putSerializable, so it is passed as a Serializable.
     */
    public static MapLocationBottomSheet newInstance(String screen, MapLocation mapLocation) {
        MapLocationBottomSheet fragment = new MapLocationBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        bundle.putSerializable("mapLocation", mapLocation);

        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * SRC_IN keeps each drawable's shape and alpha but replaces its colours with the given colour.
     * Empty slots among the four (left, top, right, bottom) are skipped.
     */
    private void tintCompoundDrawables(TextView textView, int color) {
        Drawable[] drawables = textView.getCompoundDrawables();
        int i;
        for (i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Offline, the request is skipped and the empty panel shows the network image and error text
     * straight away. Online, the progress bar is shown before the request goes out.
     */
    private void loadMapLocation(String location_id, String map_id) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.map_id = map_id;
            bodyParameterClass.location_id = location_id;
            progressBar.setVisibility(View.VISIBLE);
            // Resets the empty image from any earlier offline attempt to the no-results picture.
            imgEmpty.setImageResource(R.drawable.no_search_result);

            apiService.postRequest(activity, "get_interactive_map_location", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse res) {
                    // A null response changes no view, so the progress bar stays visible.
                    if (res != null) {
                        if (res.getStatus() == 200) {
                            // Only a 200 status with data fills the sheet and returns early. A 200
                            // without data, or any other status after handleErrorStatus, falls
                            // through to the empty panel below.
                            if (res.getData() != null) {
                                System.out.println("Something with map response - " + res.getStatus());
                                Data data = res.getData();
                                // A linked map makes the location name a link to that map
                                if (data.getLinked_map_id() != null && !data.getLinked_map_id().isEmpty()) {
                                    linked_map_id = "" + data.getLinked_map_id();
                                    tvLocationName.setPaintFlags(tvLocationName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    tvLocationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.map_link_arrow, 0);
                                    tintCompoundDrawables(tvLocationName, Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                                    tvLocationName.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The listener reads the data captured from this
                                            // response and passes only the first entry of its map
                                            // list. It does nothing if that list is empty or
                                            // InteractiveMapFragment's static listener is not set.
                                            if (data.getMap() != null && data.getMap().size() > 0 && data.getMap().get(0) != null) {
                                                MapRefreshListener listener = InteractiveMapFragment.sMapRefreshListener;
                                                if (listener != null) {
                                                    listener.onMapRefresh(data.getLinked_map_id(),
                                                            data.getMap().get(0));
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Without a linked map, the arrow is removed and linked_map_id
                                    // is cleared.
                                    tvLocationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    linked_map_id = "";
                                }

                                recyclerView.setVisibility(View.VISIBLE);
                                lin_no_result_found.setVisibility(View.GONE);

                                dataMap.clear();

                                // Each list is cleared on every response and refilled when the
                                // response has items. For example, 3 exhibitors and no agenda
                                // leave mExhibitor with 3 entries, mAgenda empty and isEmpty
                                // false.
                                if (data.getExhibitors() != null && data.getExhibitors().size() > 0) {
                                    mExhibitor.clear();
                                    isEmpty = false;

                                    mExhibitor.addAll(data.getExhibitors());
                                } else if (data.getExhibitors() == null || data.getExhibitors().size() == 0) {
                                    mExhibitor.clear();
                                }

                                dataMap.put("exhibitor", mExhibitor);

                                if (data.getAgenda() != null && data.getAgenda().size() > 0) {
                                    mAgenda.clear();
                                    isEmpty = false;

                                    mAgenda.addAll(data.getAgenda());
                                } else if (data.getAgenda() == null || data.getAgenda().size() == 0) {
                                    mAgenda.clear();
                                }

                                dataMap.put("agenda", mAgenda);


                                // The adapter gets this sheet as itemListener; it is created once,
                                // and later responses only ask it to refresh.
                                if (adapter == null) {
                                    adapter = new MapLocationAdapter(activity, context, dataMap, itemListener);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.refresh();
                                }

                                progressBar.setVisibility(View.GONE);

                                if (isEmpty) {
                                    lin_no_result_found.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    lin_no_result_found.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                        } else {
                            // Non-200 statuses are passed to the helper's error handling as
                            // strings before the empty panel is shown.
                            generalHelper.handleErrorStatus(activity, context, res.getStatus() + "", res.getMessage() + "");
                        }
                        recyclerView.setVisibility(View.GONE);
                        lin_no_result_found.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String err_msg) {
                    // On failure the progress bar is hidden and the empty panel shows the
                    // connection error in place of the list, as offline.
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    lin_no_result_found.setVisibility(View.VISIBLE);
                    txtEmpty.setVisibility(View.VISIBLE);
                    txtEmpty.setText(activity.getResources().getString(R.string.internet_err));

                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            imgEmpty.setImageResource(R.drawable.internet);
            lin_no_result_found.setVisibility(View.VISIBLE);
            txtEmpty.setVisibility(View.VISIBLE);
            txtEmpty.setText(activity.getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Must run after generalHelper, context and typeface are set, as onCreateDialog arranges. It
     * ends by starting the network load, so each call sends a new request.
     */
    public void bindViews(Dialog dialog) {
        relMain = dialog.findViewById(R.id.relBottomSheetMain);
        progressBar = dialog.findViewById(R.id.progressBar);
        // The saved event colour has to be a string Color.parseColor accepts, or this throws.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), android.graphics.PorterDuff.Mode.SRC_IN);

        recyclerView = dialog.findViewById(R.id.recyclerMapLocation);
        lin_no_result_found = dialog.findViewById(R.id.lin_no_search_result_found);
        imgEmpty = dialog.findViewById(R.id.imgEmpty);
        txtEmpty = dialog.findViewById(R.id.txtEmpty);

        wrapContentLayoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(wrapContentLayoutManager);

        lnHeader = dialog.findViewById(R.id.lnHeader);
        linRecyclerView = dialog.findViewById(R.id.linRecyclerView);


        tvLocationName = (TextView) dialog.findViewById(R.id.tvLocationName);
        tvLocationName.setTypeface(typeface);
        tvLocationName.setTextColor(Color.parseColor(new GeneralHelper(context).getSavedString(AppConstants.eventColor)));

        // Without a MapLocation the name keeps its layout state, the ids stay empty and the header
        // height is not copied.
        if (mapLocation != null) {
            locationId = mapLocation.getId().toString();
            interactiveMapId = mapLocation.getInteractiveMapId().toString();
            if (mapLocation.getName() != null && !mapLocation.getName().isEmpty()) {
                tvLocationName.setVisibility(View.VISIBLE);
                tvLocationName.setText(mapLocation.getName());
            } else {
                tvLocationName.setVisibility(View.GONE);
            }

            // Posting defers the read until after layout, when lnHeader has a measured height; the
            // list area then gets at least the header's height.
            lnHeader.post(new Runnable() {
                @Override
                public void run() {
                    linRecyclerView.setMinimumHeight(lnHeader.getHeight());
                }
            });
        }

        loadMapLocation(locationId, interactiveMapId);
    }

    /**
     * bottomSheetBehavior is set in onCreateDialog, which the DialogFragment runs before onStart,
     * so the sheet opens fully expanded each time it starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Called through ProgressListener by the adapter. progressBar is already bound here, because
     * the adapter is created only after bindViews.
     */
    @Override
    public void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        context = getContext();
        itemListener = this;
        generalHelper = new GeneralHelper(context);
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        apiService = ApiClient2.getInstance(context);

        // The base BottomSheetDialogFragment builds a BottomSheetDialog, which is why this cast
        // holds.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(context, R.layout.layout_interactivemap_bottomsheet, null);
        bottomSheetDialog.setContentView(view);

        relMain = (RelativeLayout) view.findViewById(R.id.relBottomSheetMain);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.linChildLayout);

        try {
            // The sheet slides with DialogAnimation, and the keyboard stays hidden, with the
            // window resizing if it does appear. A failure here only prints a stack trace.
            bottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            int height = activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After setContentView, the inflated view sits inside the BottomSheetDialog's sheet
        // container, whose behaviour is looked up here; from throws if that parent has no
        // BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());

        // The sheet body starts at the _300sdp dimension tall; dragging while the list shows
        // switches it to full height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen._300sdp)
        );
        relMain.setLayoutParams(params);

        if (getArguments() != null) {
            String screen = getArguments().getString("screen", "");
            int position = getArguments().getInt("listsize", 0);
            // mapLocation is set only when the argument is present; otherwise it stays null and
            // bindViews skips the header setup.
            if (getArguments().get("mapLocation") != null) {
                mapLocation = (MapLocation) getArguments().getSerializable("mapLocation");
            }
        }

        bindViews(bottomSheetDialog);

        // Hidden and collapsed both dismiss the sheet, so together with the expand in onStart it
        // has no resting collapsed state. Errors from dismiss are printed and ignored.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        try {
                            MapLocationBottomSheet.this.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        // Once the sheet is dragged with the list showing, relMain gets
                        // match-parent params and keeps that size. While the empty panel shows, it
                        // keeps the fixed height.
                        if (recyclerView.getVisibility() == View.VISIBLE) {
                            FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                            );
                            relMain.setLayoutParams(mainParams);
                        }

                        break;

                }
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0 && !isScroll) {
                    isScroll = true;
                    MapLocationBottomSheet.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });

        return bottomSheetDialog;
    }
}
