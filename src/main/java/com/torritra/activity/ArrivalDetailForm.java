/*
 * Edits one arrival or departure record for an attendee. onCreate reads the existing values and
 * the transport status from the intent extras; initViews then fills the fields and wires the date,
 * time and time zone pickers and the save button. On save, the fields are checked, the date and
 * time are parsed in the chosen zone into milliseconds, and saveTransport posts them. A confirmed
 * save passes the new record to the open StayTravelFragment and closes the screen. The chosen zone
 * comes back through onTimeZoneSelected, because the zone screen is started without asking for a
 * result.
 */
package com.torritra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.StayTravelFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.ArrivalDetail;
import com.torritra.reponsemodels.DepartureDetails;
import com.torritra.reponsemodels.MainResponse;
import com.rengwuxian.materialedittext.MaterialEditText;

import app.rsvp.contest.TimeZoneListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ArrivalDetailForm extends AppCompatActivity implements TimeZoneListener {
    /**
     * Set to each new instance in onCreate, so the most recently created form receives zone
     * selections.
     */
    public static TimeZoneListener currentInstance;
    private Activity activity;
    private Context appContext;

    private Typeface typeface;
    private Toolbar toolbar;
    private ColorStateList radioTint;

    private Button saveButton;
    private ProgressBar progressBar;
    private GeneralHelper helper;
    private ApiClient2 apiClient;
    private MaterialEditText dateField, timeField, timeZoneField, pnrField, arrivalField, cityField, noteField;
    private RadioButton flightRadio, trainRadio;
    private TextView titleView;

    /**
     * Holds the zone id used to parse the entered date and time; it starts as the device zone.
     */
    private String timeZoneId = "";
    private String title = "Arrival Detail";
    /**
     * "ARRIVAL" in any case selects the arrival labels, title and record type; every other value,
     * including empty, is treated as departure.
     */
    private String transportStatus = "";
    private String attendeeId = "";
    private String transportMode = "";
    private String note = "";
    private String city = "";
    private String date = "";
    private String time = "";
    private String pnr = "";
    private String location = "";
    /**
     * Sent with the save so the server knows which record is edited; empty when the extras carried
     * no id.
     */
    private String userTransportId = "";

    /**
     * Does nothing, with no message, when there is no network. The screen closes only when the
     * status is 200 and an id is returned; otherwise it stays open and says the save failed.
     */
    private void saveTransport(final String mode, final String pnr,
                               final String location, final String city,
                               final String timeInMillis, final String id,
                               final String note) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            helper.hideKeyboard(activity);
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.attendee_id = attendeeId;
            bodyParameterClass.transport_status = transportStatus;
            bodyParameterClass.transport_mode = mode;
            bodyParameterClass.pnr_number = pnr;
            bodyParameterClass.location = location;
            bodyParameterClass.city = city;
            bodyParameterClass.time_milli = timeInMillis;
            bodyParameterClass.user_transport_id = id;
            bodyParameterClass.note = note;
            progressBar.setVisibility(View.VISIBLE);
            // The body carries the attendee and status from the intent plus the values captured
            // when save was pressed.
            apiClient.postRequest(activity, "save_stay_travel", bodyParameterClass, new ApiCallback() {

                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                // A save counts as confirmed only with status 200 and a non-empty
                                // transport id; the returned id replaces the one sent, so a new
                                // record carries its server id.
                                if (mainResponse.getData().getUser_transport_id() != null && !mainResponse.getData().getUser_transport_id().isEmpty()) {
                                    if (transportStatus.equalsIgnoreCase("ARRIVAL")) {
                                        ArrivalDetail arrivalDetail = new ArrivalDetail();
                                        arrivalDetail.setId(mainResponse.getData().getUser_transport_id());
                                        arrivalDetail.setTransportMode(mode);
                                        arrivalDetail.setPnrNumber(pnr);
                                        arrivalDetail.setLocation(location);
                                        arrivalDetail.setCity(city);
                                        arrivalDetail.setTimeMilli(timeInMillis);
                                        arrivalDetail.setNote(note);

                                        // With no fragment instance registered, the update is
                                        // dropped but the screen still closes.
                                        if (StayTravelFragment.currentInstance != null) {
                                            StayTravelFragment.currentInstance.onDetailUpdated(arrivalDetail, null);
                                        }
                                    } else {
                                        DepartureDetails departureDetails = new DepartureDetails();
                                        departureDetails.setId(mainResponse.getData().getUser_transport_id());
                                        departureDetails.setTransportMode(mode);
                                        departureDetails.setPnrNumber(pnr);
                                        departureDetails.setLocation(location);
                                        departureDetails.setCity(city);
                                        departureDetails.setTimeMilli(timeInMillis);
                                        departureDetails.setNote(note);

                                        if (StayTravelFragment.currentInstance != null) {
                                            StayTravelFragment.currentInstance.onDetailUpdated(null, departureDetails);
                                        }
                                    }

                                    progressBar.setVisibility(View.GONE);
                                    finish();
                                    return;
                                }
                            }
                        }
                    }

                    // Reached when the save was not confirmed: the form stays open with what was
                    // entered.
                    progressBar.setVisibility(View.GONE);
                    helper.showToast(null, getString(R.string.arrival_not_saved));
                }

                @Override
                public void onFailure(String error) {
                    // Network or server errors keep the form open, just as an unconfirmed save
                    // does.
                    System.out.println("Something with save detail error - " + error);
                    progressBar.setVisibility(View.GONE);
                    helper.showToast(null, getString(R.string.arrival_not_saved));
                }
            });
        }
    }

    /**
     * Checks the required fields in screen order and reports only the first empty one, using its
     * lowercased floating label; for example, an empty city on an arrival form gives a message
     * built from "city of arrival". The note is optional, and true is returned only when all six
     * fields are filled.
     */
    private boolean validateFields() {
        String errorMessage = "";
        if (pnrField.getText().toString().equalsIgnoreCase("")) {
            String optionName = pnrField.getFloatingLabelText().toString().toLowerCase();
            errorMessage = getResources().getString(R.string.please_enter_field, optionName.toLowerCase());
        } else if (arrivalField.getText().toString().equalsIgnoreCase("")) {
            String optionName = arrivalField.getFloatingLabelText().toString().toLowerCase();
            errorMessage = getResources().getString(R.string.please_enter_field, optionName.toLowerCase());
        } else if (cityField.getText().toString().equalsIgnoreCase("")) {
            String optionName = cityField.getFloatingLabelText().toString().toLowerCase();
            errorMessage = getResources().getString(R.string.please_enter_field, optionName.toLowerCase());
        } else if (timeZoneField.getText().toString().equalsIgnoreCase("")) {
            String optionName = timeZoneField.getFloatingLabelText().toString().toLowerCase();
            errorMessage = getResources().getString(R.string.please_select_field, optionName.toLowerCase());
        } else if (dateField.getText().toString().equalsIgnoreCase("")) {
            String optionName = dateField.getFloatingLabelText().toString().toLowerCase();
            errorMessage = getResources().getString(R.string.please_select_field, optionName.toLowerCase());
        } else if (timeField.getText().toString().equalsIgnoreCase("")) {
            String optionName = timeField.getFloatingLabelText().toString().toLowerCase();
            errorMessage = getResources().getString(R.string.please_select_field, optionName.toLowerCase());
        } else {
            return true;
        }

        // The toast is anchored to the layout's root, the first child of the content frame.
        ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup box = (ViewGroup) vg.getChildAt(0);
        helper.showToast(box, errorMessage);
        return false;
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // eventColor is a saved color string, parsed again at each place it is used.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        saveButton = findViewById(R.id.btnSaveForm);
        dateField = findViewById(R.id.etDateField);
        timeField = findViewById(R.id.etTimeField);
        timeZoneField = findViewById(R.id.etTimeZone);
        titleView = findViewById(R.id.toolbar_title);
        flightRadio = findViewById(R.id.rdBtnFlight);
        trainRadio = findViewById(R.id.rdBtnTrain);
        pnrField = findViewById(R.id.etPNR);
        arrivalField = findViewById(R.id.etArrival);
        cityField = findViewById(R.id.etCity);
        noteField = findViewById(R.id.etNote);
        progressBar = findViewById(R.id.pBar);

        titleView.setTypeface(typeface);
        titleView.setText(title);

        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        saveButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        // radioTint must already exist; onCreate builds it before calling initViews.
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(flightRadio, radioTint);
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(trainRadio, radioTint);

        if (pnr != null && !pnr.equals("")) {
            pnrField.setText(pnr);
        }

        if (location != null && !location.equals("")) {
            arrivalField.setText(location);
        }

        if (date != null && !date.equals("")) {
            // The date extra is a millisecond timestamp held as text; Long.parseLong throws if it
            // is not numeric.
            String dateStr = helper.formatTimestamp(Long.parseLong(date), "dd/MM/yyyy");
            dateField.setText(dateStr);
        }

        if (time != null && !time.equals("")) {
            // The time extra is also a millisecond timestamp; "kk" shows hours in the 1 to 24
            // range.
            String dateStr = helper.formatTimestamp(Long.parseLong(time), "kk:mm");
            timeField.setText(dateStr);
        }

        if (city != null && !city.equals("")) {
            cityField.setText(city);
        }

        // Any mode other than FLIGHT, including empty, preselects train.
        if (transportMode.equalsIgnoreCase("FLIGHT")) {
            flightRadio.setChecked(true);
        } else {
            trainRadio.setChecked(true);
        }

        if (note != null && !note.equals("")) {
            noteField.setText(note);
        }

        // Starts from the device zone; onTimeZoneSelected replaces it.
        TimeZone tz = TimeZone.getDefault();
        timeZoneField.setText(tz.getID());
        // Read back from the field so timeZoneId and the shown text match.
        timeZoneId = timeZoneField.getText().toString();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.slide_close);
            }
        });

        // Made non-focusable so a tap opens the picker instead of the keyboard; the time and zone
        // fields are set up the same way.
        dateField.setFocusable(false);
        dateField.setClickable(true);
        dateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(view.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_date_picker);

                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();

                Button ok = (Button) dialog.findViewById(R.id.btnOk);
                Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
                final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
                long now = helper.getCurrentTime();
                // Days before today cannot be picked; the minimum sits one second before the
                // current time.
                datePicker.setMinDate(now - 1000);

                ok.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                cancel.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DecimalFormat df2 = new DecimalFormat("00");
                        // Formatting to two digits and parsing back to an int drops the leading
                        // zero again, so day 5 of March reads "5/3/" plus the year;
                        // SimpleDateFormat's dd/MM pattern still reads single digits on save.
                        int month = Integer.parseInt(df2.format(datePicker.getMonth() + 1));
                        dateField.setText(datePicker.getDayOfMonth() + "/" + month + "/" + datePicker.getYear());
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        timeField.setFocusable(false);
        timeField.setClickable(true);
        timeField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(view.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_time_picker);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                Button ok = (Button) dialog.findViewById(R.id.btnOk);
                Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
                final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);

                ok.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                cancel.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getHour and getMinute exist from API 23; older releases use the
                        // deprecated getters for the same values.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The picker's hour runs from 0 to 23, and both parts are padded, so
                            // 9:05 becomes "09:05".
                            timeField.setText(new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute()));
                        } else {
                            timeField.setText(new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute()));
                        }
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        timeZoneField.setFocusable(false);
        timeZoneField.setClickable(true);
        timeZoneField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), TimeZoneSelectionActivity.class);
                // The current zone id is passed under "selectedTimeZone"; the choice comes back
                // through onTimeZoneSelected.
                intent.putExtra("selectedTimeZone", timeZoneId);
                startActivity(intent);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (validateFields()) {
                    String mode = (flightRadio.isChecked() ? "FLIGHT" : "TRAIN");
                    String pnr = pnrField.getText().toString();
                    String location = arrivalField.getText().toString();
                    String city = cityField.getText().toString();

                    // Joins the two fields with a space, which matches the pattern below.
                    String timeStr = dateField.getText().toString() + " " + timeField.getText().toString();
                    String currentTimeZone = TimeZone.getDefault().getID();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                    // The process default zone is switched to the chosen zone for this parse and
                    // restored from currentTimeZone further down.
                    TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));
                    formatter.setTimeZone(TimeZone.getDefault());
                    // If parsing fails, the time stays 0 and the save still goes ahead.
                    long parsedTime = 0L;
                    try {
                        parsedTime = formatter.parse(timeStr).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    TimeZone tz = TimeZone.getTimeZone(timeZoneId);
                    Calendar calendar = Calendar.getInstance();
                    // The parsed instant goes through helper.convertTimeZone from UTC to the
                    // chosen zone; the resulting milliseconds are what gets saved.
                    calendar.setTimeInMillis(helper.convertTimeZone(parsedTime, "UTC", tz.getID()));

                    String note = noteField.getText().toString().trim();
                    // Restoring the default here, before the request, leaves the device zone as it
                    // was.
                    TimeZone.setDefault(TimeZone.getTimeZone(currentTimeZone));

                    // userTransportId from the intent names the record being edited; it is empty
                    // when none was passed.
                    saveTransport(mode, pnr, location, city, String.valueOf(calendar.getTimeInMillis()), userTransportId, note);
                }
            }
        });

        // The labels depend on transportStatus, which onCreate sets before initViews runs.
        updateFieldLabels();
    }

    private void updateFieldLabels() {
        if(transportStatus.equalsIgnoreCase("ARRIVAL")) {
            arrivalField.setFloatingLabelText("ARRIVING STATION/AIRPORT");
            dateField.setFloatingLabelText("DATE OF ARRIVAL");
            timeField.setFloatingLabelText("TIME OF ARRIVAL");
            cityField.setFloatingLabelText("CITY OF ARRIVAL");
        } else {
            arrivalField.setFloatingLabelText("DEPARTURE STATION/AIRPORT");
            dateField.setFloatingLabelText("DATE OF DEPARTURE");
            timeField.setFloatingLabelText("TIME OF DEPARTURE");
            cityField.setFloatingLabelText("CITY OF DEPARTURE");
        }
    }

    @Override
    public void onTimeZoneSelected(String zoneId) {
        // Only the field and the id change; a date and time already entered are read in this zone
        // at save time.
        timeZoneId = zoneId;
        timeZoneField.setText(timeZoneId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = ArrivalDetailForm.this;
        appContext = getApplicationContext();
        // Registered before the views exist, while onTimeZoneSelected writes to timeZoneField,
        // which initViews sets.
        currentInstance = this;

        helper = new GeneralHelper(ArrivalDetailForm.this);
        // The locale is applied before setContentView, so the layout inflates with it.
        helper.applyLanguageLocale(ArrivalDetailForm.this, this);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        String statusBarColor = helper.getSavedString(AppConstants.statusBarColor);
        // Below Lollipop only the layout flags are set; the saved status bar color is applied from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // finally change the color
                window.setStatusBarColor(Color.parseColor(statusBarColor));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        setContentView(R.layout.activity_arrival_detail_form);
        apiClient = ApiClient2.getInstance(appContext);

        // Missing keys keep the field defaults, which are all empty strings except the title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get("title") != null && !bundle.getString("title", "").isEmpty()) {
                title = bundle.getString("title", "");
            }

            if (bundle.get("from") != null) {
                bundle.getString("from", "");
            }

            if (bundle.get("transportation_status") != null) {
                transportStatus = bundle.getString("transportation_status", "");

                // The transport status overrides any title passed in.
                if (transportStatus.equalsIgnoreCase("ARRIVAL")) {
                    title = "Arrival Details";
                } else {
                    title = "Departure Details";
                }
            }

            if (bundle.get("attendee_id") != null) {
                attendeeId = bundle.getString("attendee_id", "");
            }

            if (bundle.get("pnr") != null) {
                pnr = bundle.getString("pnr", "");
            }

            if (bundle.get("location") != null) {
                location = bundle.getString("location", "");
            }

            if (bundle.get("date") != null) {
                date = bundle.getString("date", "");
            }

            if (bundle.get("time") != null) {
                time = bundle.getString("time", "");
            }

            if (bundle.get("city") != null) {
                city = bundle.getString("city", "");
            }

            if (bundle.get("note") != null) {
                note = bundle.getString("note", "");
            }

            if (bundle.get("transportmode") != null) {
                transportMode = bundle.getString("transportmode", "");
            }

            if (bundle.get("user_transportation_id") != null) {
                userTransportId = bundle.getString("user_transportation_id", "");
            }
        }

        // The first state matches unchecked radios with a light gray; the second gives checked
        // ones the event color.
        radioTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{
                        Color.parseColor("#D5D5D7"),
                        Color.parseColor(helper.getSavedString(AppConstants.eventColor))
                }
        );

        // Runs last because it needs the helper, typeface, tint and every value read from the
        // extras.
        initViews();
    }

}
