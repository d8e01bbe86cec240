/*
 * Shows an attendee's stay and travel record: contact email and phone, liaison officers,
 * accommodation, transport, and arrival and departure details. onCreateView reads the arguments
 * and saved preferences, then calls bindViews, which finds the views, wires the click handlers and
 * starts the first fetchStayTravel; pull-to-refresh calls fetchStayTravel again. Each fetch posts
 * "my_stay_travel" for the saved attendee id and fills each section's RecyclerView, or hides the
 * section when it has no rows. The arrival and departure lists are fields shared by their
 * adapters, the add/edit buttons and onDetailUpdated, so a single edited record replaces the shown
 * one in place. A phone tap goes through a confirm dialog and a CALL_PHONE request with code 556,
 * which onRequestPermissionsResult answers.
 */
package com.torritra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.profile.fields.AccommodationAdapter;
import app.profile.fields.ArrivalDetailAdapter;
import app.profile.fields.DepartureDetailAdapter;
import app.profile.fields.LiaisonAdapter;
import app.profile.fields.TransportAdapter;
import app.profile.contest.ConfirmDialogListener;
import app.profile.contest.DetailUpdateListener;

import com.torritra.activity.ArrivalDetailForm;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.ScrollUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.ArrivalDetail;
import com.torritra.reponsemodels.DepartureDetails;
import com.torritra.reponsemodels.LiaisonDetails;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.UserMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * As a DetailUpdateListener it takes one edited arrival or departure record in onDetailUpdated,
 * and it passes itself as an extra argument to the liaison and transport adapters.
 */
public class StayTravelFragment extends Fragment implements DetailUpdateListener {
    /**
     * This is assigned in onCreateView and cleared in onDestroyView, so it holds the fragment
     * whose view was most recently created, while that view exists.
     */
    public static DetailUpdateListener currentInstance;
    /**
     * Both default to "" so the isEmpty and equalsIgnoreCase checks in onCreateView never see null
     * when an argument is missing; title is shown in the toolbar and cameFrom picks the toolbar
     * mode.
     */
    private String title = "", cameFrom = "";
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private Context context;
    private Activity activity;
    private GeneralHelper generalHelper;
    private RecyclerView accommodationList, transportList, arrivalDetailList, liaisonList, departureDetailList;
    private View emailDivider;
    private ProgressBar progressBar;
    private TextView emailText, phoneText, contactHeading, accommodationHeading;
    private TextView transportHeading, noArrivalText, noDepartureText;
    private TextView addDepartureButton, liaisonHeading,addArrivalButton;
    private LinearLayout emailContainer, phoneContainer, liaisonContainer, transportContainer, accommodationContainer;
    private LinearLayout departureContainer, arrivalContainer, noSearchResultContainer;
    /**
     * Read from saved preferences in onCreateView before bindViews runs, because bindViews starts
     * the first fetch, which sends this id, and the buttons put it in the form intents.
     */
    private String attendeeId = "";
    private ApiClient2 stayTravelApi;
    /**
     * One ACTION_CALL intent shared by callPhone, which sets its tel: data, and
     * onRequestPermissionsResult, which starts it once the permission is granted.
     */
    private Intent callIntent;
    private ImageView emptyImage;
    /**
     * Replaced with a new adapter on every fetch that returns records; onDetailUpdated reuses an
     * existing adapter and builds one only when none exists yet.
     */
    private ArrivalDetailAdapter arrivalAdapter;
    private DepartureDetailAdapter departureAdapter;
    private List<ArrivalDetail> arrivalDetails;
    private List<DepartureDetails> departureDetails;
    /**
     * Its refreshing state decides whether fetchStayTravel also shows the inline progress bar.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The "title" and "camefrom" keys are read back in onCreateView; an empty title leaves the
     * default "" in place.
     */
    public static StayTravelFragment newInstance(String title, String came_from, int sectionTypeId, int sectionId) {

        StayTravelFragment fragment = new StayTravelFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("camefrom", came_from);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getCompoundDrawables returns the four slots (left, top, right, bottom), and empty slots are
     * null, so those are skipped. SRC_ATOP keeps each drawable's own shape and alpha and paints
     * the color over it. setCompoundDrawablesWithIntrinsicBounds installs fresh drawables, so this
     * must run after it, as the callers do.
     */
    private void tintCompoundDrawables(@NonNull TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * The internet image is set first so the offline branch shows it; onFailure swaps in the
     * no-result image instead.
     */
    private void fetchStayTravel() {
        emptyImage.setImageResource(R.drawable.internet);
        // When offline no request is sent: the refresh indicator is stopped and the empty-state
        // container is shown over the old content.
        if (NetworkUtils.isNetworkAvailable(context)) {

            noSearchResultContainer.setVisibility(View.GONE);

            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.attendee_id = attendeeId;
            // During a pull-to-refresh the swipe indicator is already spinning, so the inline
            // progress bar is shown only for the first load.
            if (!swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }

            stayTravelApi.postRequest(activity, "my_stay_travel", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                // A null or all-blank value becomes "", so the visibility checks
                                // below only need isEmpty; for example "  " becomes "" and hides
                                // that row.
                                String email = (response.getData().getEmail() != null && !response.getData().getEmail().trim().isEmpty()) ? response.getData().getEmail() : "";
                                String phone = (response.getData().getPhone() != null && !response.getData().getPhone().trim().isEmpty()) ? response.getData().getPhone() : "";
                                String phoneCode = (response.getData().getPhoneCode() != null && !response.getData().getPhoneCode().trim().isEmpty()) ? response.getData().getPhoneCode() : "";

                                emailText.setText(email);
                                // The code and number are joined with nothing between them, e.g.
                                // "+1" and "5550100" give "+15550100"; this joined text is what a
                                // tap later dials.
                                phoneText.setText(phoneCode + phone);

                                // The four cases cover both, email only, phone only and neither.
                                // Only the both-present case touches emailDivider, so in the other
                                // cases it keeps whatever visibility it had.
                                if (!email.isEmpty() && !phone.isEmpty()) {
                                    contactHeading.setVisibility(View.VISIBLE);
                                    emailContainer.setVisibility(View.VISIBLE);
                                    phoneContainer.setVisibility(View.VISIBLE);
                                    emailDivider.setVisibility(View.VISIBLE);
                                } else if (!email.isEmpty()) {
                                    contactHeading.setVisibility(View.VISIBLE);
                                    emailContainer.setVisibility(View.VISIBLE);
                                    phoneContainer.setVisibility(View.GONE);
                                } else if (!phone.isEmpty()) {
                                    contactHeading.setVisibility(View.VISIBLE);
                                    emailContainer.setVisibility(View.GONE);
                                    phoneContainer.setVisibility(View.VISIBLE);
                                } else {
                                    contactHeading.setVisibility(View.GONE);
                                    emailContainer.setVisibility(View.GONE);
                                    phoneContainer.setVisibility(View.GONE);
                                }

                                // Empty when the response has no mapper list; the same list goes
                                // to the accommodation, transport, arrival and departure adapters.
                                List<UserMapper> userMapperList = new ArrayList<>();
                                List<LiaisonDetails> liaisonDetailList = new ArrayList<>();

                                if (response.getData().getUserMapper() != null) {
                                    userMapperList.addAll(response.getData().getUserMapper());
                                }
                                // A new LiaisonAdapter over a fresh copy of the list is set on
                                // every fetch that returns officers; with none, the container,
                                // list and heading are all hidden.
                                if (response.getData().getLiaisonDetails() != null && response.getData().getLiaisonDetails().size() > 0) {
                                    liaisonDetailList.addAll(response.getData().getLiaisonDetails());
                                    liaisonList.setAdapter(new LiaisonAdapter(activity, context, liaisonDetailList, StayTravelFragment.this));
                                    liaisonContainer.setVisibility(View.VISIBLE);
                                    liaisonList.setVisibility(View.VISIBLE);
                                    liaisonHeading.setVisibility(View.VISIBLE);
                                } else {
                                    if (liaisonList.getAdapter() != null) {
                                        liaisonList.getAdapter().notifyDataSetChanged();
                                    }
                                    liaisonContainer.setVisibility(View.GONE);
                                    liaisonList.setVisibility(View.GONE);
                                    liaisonHeading.setVisibility(View.GONE);
                                }

                                // The response's accommodation list is handed to the adapter
                                // directly; an empty or missing list hides the whole section.
                                if (response.getData().getAccomdationList() != null && !response.getData().getAccomdationList().isEmpty()) {
                                    accommodationList.setAdapter(new AccommodationAdapter(activity, context, attendeeId, response.getData().getAccomdationList(), userMapperList));
                                    accommodationContainer.setVisibility(View.VISIBLE);
                                    accommodationList.setVisibility(View.VISIBLE);
                                    accommodationHeading.setVisibility(View.VISIBLE);
                                } else {
                                    if (accommodationList.getAdapter() != null) {
                                        accommodationList.getAdapter().notifyDataSetChanged();
                                    }
                                    accommodationContainer.setVisibility(View.GONE);
                                    accommodationList.setVisibility(View.GONE);
                                    accommodationHeading.setVisibility(View.GONE);
                                }

                                // The transport adapter gets the same inputs as accommodation plus
                                // this fragment.
                                if (response.getData().getVehcileList() != null && !response.getData().getVehcileList().isEmpty()) {
                                    transportList.setAdapter(new TransportAdapter(activity, context, attendeeId, response.getData().getVehcileList(), userMapperList, StayTravelFragment.this));
                                    transportHeading.setVisibility(View.VISIBLE);
                                    transportList.setVisibility(View.VISIBLE);
                                    transportContainer.setVisibility(View.VISIBLE);
                                } else {
                                    if (transportList.getAdapter() != null) {
                                        transportList.getAdapter().notifyDataSetChanged();
                                    }
                                    transportHeading.setVisibility(View.GONE);
                                    transportList.setVisibility(View.GONE);
                                    transportContainer.setVisibility(View.GONE);
                                }

                                // This list is created once and then cleared and refilled in
                                // place. The arrival adapter, onDetailUpdated and the add/edit click
                                // handler all read this same field, so replacing it would leave
                                // them with different lists.
                                if (arrivalDetails == null) {
                                    arrivalDetails = new ArrayList<>();
                                }

                                // Clearing before refilling means a fetch that returns no arrivals
                                // leaves the shared list empty, so the button then opens a blank
                                // form rather than the old record.
                                arrivalDetails.clear();

                                if (response.getData().getArrivalDetails() != null && !response.getData().getArrivalDetails().isEmpty()) {
                                    arrivalDetails.addAll(response.getData().getArrivalDetails());
                                    noArrivalText.setVisibility(View.GONE);

                                    // With a record present the button reads "EDIT" and gets the
                                    // edit_arrival_detail drawable on its right, tinted afterwards
                                    // with the event color.
                                    addArrivalButton.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                                    addArrivalButton.setText("EDIT");
                                    addArrivalButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_arrival_detail, 0);
                                    tintCompoundDrawables(addArrivalButton, Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

                                    arrivalAdapter = new ArrivalDetailAdapter(activity, context, attendeeId, arrivalDetails, userMapperList);
                                    arrivalDetailList.setAdapter(arrivalAdapter);
                                    arrivalContainer.setVisibility(View.VISIBLE);
                                } else {
                                    // With no arrivals the label becomes "ADD +" and the drawable
                                    // is removed. The section stays visible with the no-arrival
                                    // text, unlike liaison, accommodation and transport, which are
                                    // hidden.
                                    if (arrivalDetailList.getAdapter() != null) {
                                        arrivalDetailList.getAdapter().notifyDataSetChanged();
                                    }
                                    addArrivalButton.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                                    addArrivalButton.setText("ADD +");
                                    addArrivalButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    arrivalContainer.setVisibility(View.VISIBLE);
                                    noArrivalText.setVisibility(View.VISIBLE);
                                }

                                // The departure list follows the same rule as the arrival list: it
                                // is created once and refilled in place. onDetailUpdated returns
                                // early while it is still null, so departure updates are ignored
                                // until a fetch has run.
                                if(departureDetails==null){
                                    departureDetails=new ArrayList<>();
                                }
                                departureDetails.clear();
                                // Departures follow the same branches as arrivals, using the same
                                // edit drawable and labels.
                                if (response.getData().getDepartureDetails()!= null && !response.getData().getDepartureDetails().isEmpty()) {
                                    departureDetails.addAll(response.getData().getDepartureDetails());
                                    noDepartureText.setVisibility(View.GONE);
                                    addDepartureButton.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                                    addDepartureButton.setText("EDIT");
                                    addDepartureButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_arrival_detail, 0);
                                    tintCompoundDrawables(addDepartureButton, Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

                                    departureAdapter = new DepartureDetailAdapter(activity, context, attendeeId, departureDetails, userMapperList);
                                    departureDetailList.setAdapter(departureAdapter);

                                } else {
                                    if (departureDetailList.getAdapter() != null) {
                                        departureDetailList.getAdapter().notifyDataSetChanged();
                                    }
                                    addDepartureButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    addDepartureButton.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                                    addDepartureButton.setText("ADD +");
                                    noDepartureText.setVisibility(View.VISIBLE);
                                }
                                // Shown after either branch, so the departure section, like
                                // arrival, is visible whenever a 200 response has data.
                                departureContainer.setVisibility(View.VISIBLE);

                            }
                        } else if (response.getStatus() == 201) {

                        } else if (response.getStatus() == 400) {

                        } else if (response.getStatus() == 500) {

                        }


                        // Runs for every status once the response is not null; the swipe indicator
                        // below is stopped whether or not a response came back.
                        progressBar.setVisibility(View.GONE);
                    }

                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String error) {
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.drawable.no_search_result);
                    noSearchResultContainer.setVisibility(View.VISIBLE);
                }
            });

        } else {
            swipeRefreshLayout.setRefreshing(false);
            noSearchResultContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_people_profile, container, false);

        context = getContext();
        activity = getActivity();
        generalHelper = new GeneralHelper(context);
        currentInstance = this;

        Bundle bundle = getArguments();
        if (bundle != null) {

            // Only a non-empty title replaces the default, so an empty argument keeps "".
            if (bundle.get("title") != null && !bundle.getString("title", "").isEmpty()) {
                title = bundle.getString("title", "");
            }

            if (bundle.get("camefrom") != null) {
                cameFrom = bundle.getString("camefrom", "");
            }
        }

        // Must be set before bindViews, which starts the fetch that sends this id.
        attendeeId = generalHelper.getSavedString(AppConstants.attendeeId);
        bindViews(rootView);

        // Setting the full event color here overrides the alpha-0 color bindViews set on the
        // toolbar just before.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        toolbarTitle.setTypeface(generalHelper.loadTypeface(AppConstants.robotoRegularFont));

        // The case-insensitive match on "MainActivityWithSidePanel" makes this toolbar the
        // activity's action bar with a hamburger that toggles the side drawer. Any other value
        // gets a back arrow that finishes the activity.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
            ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
            toolbarTitle.setText(title);

            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is handled only on API 17 and up; on older versions nothing happens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // In a right-to-left locale the drawer is toggled at Gravity.RIGHT,
                        // otherwise at Gravity.LEFT; each tap opens a closed drawer or closes an
                        // open one.
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }
                    }
                }
            });

        } else {
            // Outside the side-panel host the incoming cameFrom value is logged before the
            // back-arrow setup.
            generalHelper.logDebug("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

            ((AppCompatActivity) activity).getSupportActionBar().hide();
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);// set true to show back button on toolbar
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
            toolbarTitle.setText(title);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back finishes the whole host activity rather than popping this fragment.
                    activity.finish();
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The field is cleared only while it still points here, so destroying an older fragment's
        // view does not clear a newer fragment that has since taken the field.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 556 is the request code callPhone passes to requestPermissions.
        switch (requestCode) {
            case 556:
                // grantResults is empty when the request is interrupted, so the length check sends
                // that case to the denial branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay!
                    if (callIntent != null) {
                        // Starts the intent callPhone already filled with the confirmed tel:
                        // number.
                        startActivity(callIntent);
                    }
                } else {
                    // On denial a dialog offers to open this app's settings page so the user can
                    // grant the call permission there; cancel does nothing.
                    generalHelper.showConfirmDialog(activity, context, getResources().getString(R.string.permission),
                            getResources().getString(R.string.call_permission_msg),
                            getResources().getString(R.string.settings),
                            getResources().getString(R.string.cancel),
                            new ConfirmDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    // go to settings
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The "package" scheme with this app's package name points the
                                    // settings screen at this app's own details page.
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                }
                break;

        }

    }

    @Override
    public void onDetailUpdated(ArrivalDetail arrivalDetails, DepartureDetails departureDetails) {
    if(arrivalDetails!=null) {
        // Like departures, an arrival update is ignored until a fetch has created the shared list.
        if(this.arrivalDetails==null){
            return;
        }
        this.arrivalDetails.clear();
        this.arrivalDetails.add(arrivalDetails);

        if (arrivalAdapter != null) {
            arrivalAdapter.notifyDataSetChanged();
        } else {
            // An adapter built here gets null in place of the user mapper list.
            arrivalAdapter = new ArrivalDetailAdapter(activity, context, attendeeId, this.arrivalDetails, null);
            arrivalDetailList.setAdapter(arrivalAdapter);
        }
        noArrivalText.setVisibility(View.GONE);

        // The button is switched to its edit state exactly as the fetch does when arrivals exist,
        // since the list now holds a record.
        addArrivalButton.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        addArrivalButton.setText("EDIT");
        addArrivalButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_arrival_detail, 0);
        tintCompoundDrawables(addArrivalButton, Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
    }else{
        if(this.departureDetails==null){
            return;
        }
        this.departureDetails.clear();
        this.departureDetails.add(departureDetails);

        if (this.departureAdapter != null) {
            this.departureAdapter.notifyDataSetChanged();
        } else {
            this.departureAdapter = new DepartureDetailAdapter(activity, context, attendeeId, this.departureDetails, null);
            this.departureDetailList.setAdapter(this.departureAdapter);
        }
        noDepartureText.setVisibility(View.GONE);

        addDepartureButton.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        addDepartureButton.setText("EDIT");
        addDepartureButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_arrival_detail, 0);
        tintCompoundDrawables(addDepartureButton, Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
    }
    }

    public boolean isValidEmail(CharSequence target) {
        return !(target == null) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Runs inside onCreateView after generalHelper, title and attendeeId are set. It finds the
     * views, styles them with the event color, wires the listeners, creates the API client and
     * starts the first fetch.
     */
    public void bindViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        progressBar = rootView.findViewById(R.id.progressBar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeStayTravel);
        ObservableScrollView scrollView = rootView.findViewById(R.id.scroll);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        accommodationList = rootView.findViewById(R.id.rvAccomodationList);
        transportList = rootView.findViewById(R.id.rvTransportList);
        arrivalDetailList = rootView.findViewById(R.id.rvArrivalDetailList);
        liaisonList = rootView.findViewById(R.id.rvLiaisonList);
        departureDetailList = rootView.findViewById(R.id.rvDepartureDetailList);
        addArrivalButton = rootView.findViewById(R.id.txtAddArrivalDetail);
        emailText = rootView.findViewById(R.id.tvEmailDetail);
        phoneText = rootView.findViewById(R.id.tvPhoneDetail);
        contactHeading = rootView.findViewById(R.id.txtContactHeading);
        accommodationHeading = rootView.findViewById(R.id.txtAccomodationListHeading);
        noArrivalText = rootView.findViewById(R.id.ttNoArrivalDetails);
        noDepartureText = rootView.findViewById(R.id.ttNoDepartureDetails);
        addDepartureButton = rootView.findViewById(R.id.txtAddDepartureDetail);
        transportHeading = rootView.findViewById(R.id.txtTransportListHeading);
        liaisonHeading = rootView.findViewById(R.id.txtLiaisonHeading);
        emailContainer = rootView.findViewById(R.id.linearEmailContainer);
        phoneContainer = rootView.findViewById(R.id.linearPhoneContainer);
        liaisonContainer = rootView.findViewById(R.id.linLiaisonOfficer);
        transportContainer = rootView.findViewById(R.id.linTransportDetail);
        accommodationContainer = rootView.findViewById(R.id.linAccomodationDetail);
        departureContainer = rootView.findViewById(R.id.linDepartureDetail);
        arrivalContainer = rootView.findViewById(R.id.linArrivalDetail);
        noSearchResultContainer = rootView.findViewById(R.id.lin_no_search_result_found);
        emptyImage = rootView.findViewById(R.id.imgEmpty);
        emailDivider = rootView.findViewById(R.id.viewEmail);


        // Color.parseColor throws IllegalArgumentException for text it cannot read, so the saved
        // event color must be a color string such as "#RRGGBB" wherever it is parsed here.
        addArrivalButton.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        toolbar.setBackgroundColor(ScrollUtils.applyAlpha(0, Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
        toolbarTitle.setText(title);

        // A RecyclerView lays out no rows without a layout manager, so each of the five lists gets
        // its own vertical LinearLayoutManager before any adapter is set.
        arrivalDetailList.setLayoutManager(new LinearLayoutManager(context));

        transportList.setLayoutManager(new LinearLayoutManager(context));
        accommodationList.setLayoutManager(new LinearLayoutManager(context));
        liaisonList.setLayoutManager(new LinearLayoutManager(context));
        departureDetailList.setLayoutManager(new LinearLayoutManager(context));

        // Kept hidden until fetchStayTravel decides whether to show it.
        progressBar.setVisibility(View.GONE);

        // Created before fetchStayTravel runs below, which posts through it.
        stayTravelApi = new ApiClient2(context);

        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-blank text that passes isValidEmail opens the mail helper; other taps
                // do nothing.
                if (emailText != null && !emailText.getText().toString().trim().isEmpty()) {
                    if (isValidEmail(emailText.getText().toString().trim())) {
                        GeneralHelper.sendEmail(context, emailText.getText().toString().trim());
                    }
                }
            }
        });

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-blank number goes to callPhone's confirm dialog before any call is placed.
                if (phoneText != null && !phoneText.getText().toString().trim().equalsIgnoreCase("")) {
                    callPhone(phoneText.getText().toString().trim());
                }
            }
        });

        addArrivalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // When an arrival is shown, the form is opened with the first record's fields and
                // its user_transportation_id, so it edits that record; otherwise it gets only the
                // status and attendee id and starts blank.
                if (arrivalDetails != null && arrivalDetails.size() > 0) {
                    intent = new Intent(context, ArrivalDetailForm.class);
                    intent.putExtra("transportation_status", "ARRIVAL");
                    intent.putExtra("attendee_id", attendeeId);
                    intent.putExtra("pnr", arrivalDetails.get(0).getPnrNumber());
                    intent.putExtra("city", arrivalDetails.get(0).getCity());
                    intent.putExtra("location", arrivalDetails.get(0).getLocation());
                    // The record has one millisecond timestamp, and it is sent under both the
                    // "date" and "time" keys.
                    intent.putExtra("date", arrivalDetails.get(0).getTimeMilli());
                    intent.putExtra("time", arrivalDetails.get(0).getTimeMilli());
                    intent.putExtra("note", arrivalDetails.get(0).getNote());
                    intent.putExtra("transportmode", arrivalDetails.get(0).getTransportMode());
                    intent.putExtra("user_transportation_id", arrivalDetails.get(0).getId());

                } else {
                    intent = new Intent(context, ArrivalDetailForm.class);
                    intent.putExtra("transportation_status", "ARRIVAL");
                    intent.putExtra("attendee_id", attendeeId);
                }
                startActivity(intent);
            }
        });

        addDepartureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;
                // Departures open the same form activity, told apart only by the "DEPARTURE"
                // status, with the same prefill rule as arrivals.
                if (departureDetails != null && departureDetails.size() > 0) {
                    intent = new Intent(context, ArrivalDetailForm.class);
                    intent.putExtra("transportation_status", "DEPARTURE");
                    intent.putExtra("attendee_id", attendeeId);
                    intent.putExtra("pnr", departureDetails.get(0).getPnrNumber());
                    intent.putExtra("city", departureDetails.get(0).getCity());
                    intent.putExtra("location",  departureDetails.get(0).getLocation());
                    intent.putExtra("date",  departureDetails.get(0).getTimeMilli());
                    intent.putExtra("time",  departureDetails.get(0).getTimeMilli());
                    intent.putExtra("note",  departureDetails.get(0).getNote());
                    intent.putExtra("transportmode",  departureDetails.get(0).getTransportMode());
                    intent.putExtra("user_transportation_id" , departureDetails.get(0).getId());

                } else {
                    intent = new Intent(context, ArrivalDetailForm.class);
                    intent.putExtra("transportation_status", "DEPARTURE");
                    intent.putExtra("attendee_id", attendeeId);
                }
                startActivity(intent);
            }
        });

        // Created before the fetch and before any tap, so callPhone and onRequestPermissionsResult
        // always find an intent to fill and start.
        callIntent = new Intent(Intent.ACTION_CALL);
        // The first load runs while the view is still being created, before onCreateView returns
        // the root view.
        fetchStayTravel();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first child of the activity's content view is used as the parent for the
                // syncing toast.
                ViewGroup viewGroup = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showToast(viewGroup, activity.getResources().getString(R.string.syncing));
                // The swipe indicator is already refreshing here, so this fetch keeps the inline
                // progress bar hidden.
                fetchStayTravel();
            }
        });
    }

    /**
     * The dialog has an empty title and shows the number as its message; only confirming goes on
     * to dial.
     */
    public void callPhone(final String phone_number) {
        generalHelper.showConfirmDialog(activity, context, "", phone_number,
                getResources().getString(R.string.call),
                getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // The number is set when the user confirms, so callIntent holds the last
                        // confirmed number, which onRequestPermissionsResult dials after a later
                        // grant.
                        callIntent.setData(Uri.parse("tel:" + phone_number));
                        // Before API 23 permissions are granted at install time, so on those
                        // versions this check leads straight to startActivity; from 23 on a
                        // missing grant asks for it with code 556 first.
                        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                    556);
                        } else {
                            startActivity(callIntent);
                        }
                    }
                });
    }
}
