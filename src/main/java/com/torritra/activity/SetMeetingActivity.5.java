package com.torritra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.MyMeetingsFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.ScheduleDate;

import app.ui.adapters.ScheduleAdapter;
import app.ui.listeners.VenueListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen for choosing a day, a start minute and a slot length for a meeting, then sending the
 * request. Most of the state lives in fields that the callbacks fill in one at a time.
 */
public class SetMeetingActivity extends AppCompatActivity implements View.OnClickListener, ScheduleAdapter.ScheduleListener {

    private GeneralHelper helper;

    private TextView monthInfo;
    private TextView firstHourView, minute15Text, minute30Text, fourthHourView;
    private TextView errorText, endTimeLabel;
    private ScrollView slotScrollView;
    private LinearLayout emptyLayout;

    private RecyclerView dateRecyclerView;

    private String selectedColor, locationText, timezone;
    private String durationText, endTime2;

    private EditText locationInput, messageInput;
    private ImageView autoRoomIcon;

    private ApiClient2 apiClient2;
    private Button submitButton;

    private String firstName;
    private int position;
    private String dateText, meetingStartTime;
    private String meetingId, selectedDate, meetingTab;
    private Boolean dateSelected, isDateSelected, isSlotSelected, isEndSelected;
    private String reschedule;

    private ArrayList<ScheduleDate> scheduleDates;
    /**
     * Filled in onCreate with "7" to "22" as unpadded strings. Each entry is one selectable hour.
     */
    private ArrayList<String> hourList = new ArrayList<>();

    private VenueListener adapter;

    private int startHour, endHour, slotDuration;
    private String selectedHour;


    /**
     * Static so that other classes can reach the current instance. It holds whichever
     * SetMeetingActivity ran onCreate last.
     */
    public static ScheduleAdapter.ScheduleListener meetingListener;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied here, before any resources are resolved, and again in onResume.
        // Strings loaded at any point come out in the saved language.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        helper.applyLanguageLocale(this, this);

        setContentView(R.layout.activity_meeting);

        // The bounds are 7 inclusive and 23 exclusive, so the last hour offered is 22.
        for (int i = 7; i < 23; i++) {

            hourList.add(String.valueOf(i));
        }

        // Set before initViews so the listener is in place by the time the views and adapters are
        // built.
        meetingListener = this;
        adapter = MyMeetingsFragment.venueListener;

        apiClient2 = ApiClient2.getInstance(this);

        selectedColor = helper.getSavedString(AppConstants.eventColor);

        if (Build.VERSION.SDK_INT >= 16) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Color.parseColor throws IllegalArgumentException unless the saved event colour
                // is a valid colour string. Every parseColor(selectedColor) in this class has the
                // same precondition.
                window.setStatusBarColor(Color.parseColor(selectedColor));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            }
        }

        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("cameFrom"))
                getIntent().getExtras().getString("cameFrom");
            if (getIntent().getExtras().containsKey("reschedule"))
                reschedule = getIntent().getExtras().getString("reschedule");
            if (getIntent().getExtras().containsKey("meeting_id"))
                meetingId = getIntent().getExtras().getString("meeting_id");
            if (getIntent().getExtras().containsKey("meetingTab"))
                meetingTab = getIntent().getExtras().getString("meetingTab");
            if (getIntent().getExtras().containsKey("targetId"))
                selectedDate = getIntent().getExtras().getString("targetId");
            if (getIntent().getExtras().containsKey("name"))
                getIntent().getExtras().getString("name");
            if (getIntent().getExtras().containsKey("firstname"))
                firstName = getIntent().getExtras().getString("firstname");
            if (getIntent().getExtras().containsKey("lastname"))
                getIntent().getExtras().getString("lastname");
            if (getIntent().getExtras().containsKey("designation"))
                getIntent().getExtras().getString("designation");
            if (getIntent().getExtras().containsKey("organisation"))
                getIntent().getExtras().getString("organisation");
            if (getIntent().getExtras().containsKey("profileImg"))
                getIntent().getExtras().getString("profileImg");
            if (getIntent().getExtras().containsKey("profileImgOriginal"))
                getIntent().getExtras().getString("profileImgOriginal");
            // This is the int extra kept in the field. onMinuteSelected takes its own parameter of
            // the same name, which shadows this field.
            if (getIntent().getExtras().containsKey("position"))
                position = getIntent().getExtras().getInt("position");
            if (getIntent().getExtras().containsKey("chat_id"))
                getIntent().getExtras().getString("chat_id");
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);
    }

    /**
     * Builds the day strip from meetingStart and meetingEnd, which must be epoch milliseconds as
     * strings. If either is empty, the list is only cleared and neither the adapter nor the empty
     * state is touched.
     */
    public void loadMeetingDates(String selectedDate, String meetingStart, String meetingEnd) {

        scheduleDates.clear();

        if (!meetingStart.isEmpty() && !meetingEnd.isEmpty()) {

            List<Date> dates = new ArrayList<>();

            List<Date> dates2 = new ArrayList<>();

            String timezoneFrmSetting = TimeZone.getDefault().getID();

            // A null result from getDatesBetween falls back to the empty list, which leads to the
            // empty-state branch below.
            dates = helper.getDatesBetween(this, meetingStart, meetingEnd) != null ? helper.getDatesBetween(this, meetingStart, meetingEnd) : dates;

            for (int i = 0; i < dates.size(); i++) {

                long mCurrentTime = helper.getCurrentTime();


                // A day is kept if it lies in the future or is today by day-month-year. Past days
                // are dropped, so the strip can start later than meetingStart.
                if (dates.get(i).getTime() > mCurrentTime || (helper.formatDateDayMonthYear(dates.get(i)).equalsIgnoreCase(helper.formatDateDayMonthYear(new Date())))) {
                    ScheduleDate scheduleDate = new ScheduleDate();

                    // A cutoff of 22:00 on the event's first day, in the saved timezone. If the
                    // event only starts at or after 22:00, the first day is skipped.
                    String startDateAfter9 = helper.formatDateDashed(meetingStart, helper.getSavedString(AppConstants.timezoneName)) + " " + "22:00:00";

                    String mEventStartDateChanged = helper.formatDateTimeDashed(meetingStart, helper.getSavedString(AppConstants.timezoneName));

                    System.out.println("Something with startDateAfter9 - " + startDateAfter9 + " startDateOrignal - " + mEventStartDateChanged);
                    // Both strings in each comparison are parsed with this one formatter in the
                    // device default zone, so the comparisons stay consistent with each other. kk
                    // is the 1 to 24 hour field.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");

                    long startDateAfter9Long = 0, startDateOrignalLong = 0;
                    // If the first parse fails, both values stay 0, 0 < 0 is false, and the start
                    // day is skipped. If only the second fails, the original is 0 and the day is
                    // kept.
                    try {
                        startDateAfter9Long = formatter.parse(startDateAfter9).getTime();
                        startDateOrignalLong = formatter.parse(mEventStartDateChanged).getTime();

                        System.out.println("Something with startDateAfter9Long - " + startDateAfter9Long + " startDateOrignalLong - " + startDateOrignalLong);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String endDateAfter9 = helper.formatDateDashed(meetingEnd, helper.getSavedString(AppConstants.timezoneName)) + " " + "07:00:00";

                    String mEventEndDateChanged = helper.formatDateTimeDashed(meetingEnd, helper.getSavedString(AppConstants.timezoneName));

                    System.out.println("Something with endDateAfter9 - " + endDateAfter9 + " endDateOrignal  - " + mEventEndDateChanged);

                    long endDateAfter9Long = 0, endDateOrignalLong = 0;
                    try {
                        endDateAfter9Long = formatter.parse(endDateAfter9).getTime();
                        endDateOrignalLong = formatter.parse(mEventEndDateChanged).getTime();

                        System.out.println("Something with endDateAfter9Long - " + endDateAfter9Long + " endDateOrignalLong - " + endDateOrignalLong);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Long.parseLong throws NumberFormatException if meetingStart or meetingEnd is
                    // not numeric. The first and last event days get the cutoff tests; days
                    // between them are always added.
                    if (dates.get(i).equals(new Date(helper.formatDateDayMonthYear(new Date(Long.parseLong(meetingStart)))))) {

                        if (startDateOrignalLong < startDateAfter9Long) {
                            scheduleDate = new ScheduleDate();
                        } else {
                            continue;
                        }
                    } else if (dates.get(i).equals(new Date(helper.formatDateDayMonthYear(new Date(Long.parseLong(meetingEnd)))))) {

                        if (endDateOrignalLong < endDateAfter9Long) {
                            scheduleDate = new ScheduleDate();
                        } else {
                            continue;
                        }
                    } else {
                        scheduleDate = new ScheduleDate();
                    }

                    // dates2 collects only real event days. The padding days added below never
                    // enter it, so the adapter receives both lists and can tell padding from event
                    // days.
                    dates2.add(dates.get(i));
                    scheduleDate.setDateMeeting(dates.get(i));
                    scheduleDate.setDateSelected("NO");
                    scheduleDates.add(scheduleDate);
                }
            }

            // Pad the list with following days so that at least a week is shown
            if (scheduleDates.size() > 0 && scheduleDates.size() < 7) {

                int size = 7 - scheduleDates.size();

                long mDate = scheduleDates.get(scheduleDates.size() - 1).getDateMeeting().getTime();
                for (int j = 0; j < size; j++) {
                    mDate = mDate + 86400000;
                    ScheduleDate scheduleDate = new ScheduleDate();
                    scheduleDate.setDateMeeting(new Date(mDate));
                    scheduleDate.setDateSelected("NO");
                    scheduleDates.add(scheduleDate);
                }
            }


            if (scheduleDates.size() > 0) {
                String monthText = "";
                // The month name comes from the first entry and is shown in the saved language
                // code. The year uses DateFormat "yy", so the label reads as the month name, a
                // space, an apostrophe and two year digits.
                monthText = new SimpleDateFormat("MMMM", new Locale(helper.getSavedString("selected_language_code"))).format(scheduleDates.get(0).getDateMeeting());

                String mYear = helper.formatTwoDigits((String) DateFormat.format("yy",
                        scheduleDates.get(0).getDateMeeting()));
                monthInfo.setText(monthText + " '" + mYear);
                // startHour, endHour and selectedDate pass straight through, so they must already
                // hold their values when this runs.
                ScheduleAdapter scheduleAdapter = new ScheduleAdapter(getApplicationContext(), scheduleDates, startHour, endHour, selectedDate, dates2);
                dateRecyclerView.setAdapter(scheduleAdapter);
            } else {
                // With no usable day, the slots, the submit button and the summary label are
                // hidden and only the error message shows.
                emptyLayout.setVisibility(View.VISIBLE);
                slotScrollView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                endTimeLabel.setVisibility(View.GONE);
                errorText.setText(getResources().getString(R.string.meeting_set_err_msg));
            }
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApply:

                // dateText must match "dd MMMM, yyyy" and the times must match "kk:mm". The month
                // name is parsed in the default locale, and the result is taken as wall time in
                // the saved timezone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy kk:mm");
                sdf.setTimeZone(TimeZone.getTimeZone(helper.getSavedString(AppConstants.timezoneName)));

                // If dateText or either time is still null, the string contains "null", parsing
                // throws ParseException and no request is sent.
                String st = dateText + " " + meetingStartTime;

                String et = dateText + " " + endTime2;

                long milliseconds = 0, milliseconds2 = 0;

                try {
                    milliseconds = sdf.parse(st).getTime();
                    milliseconds2 = sdf.parse(et).getTime();

                    // The four flags are boxed Booleans that && unboxes. They must be non-null
                    // before a click or a minute selection.
                    if (dateSelected && isDateSelected && isSlotSelected && isEndSelected) {
                        // The start millis are passed twice, once in each of the first two
                        // arguments. The duration goes as its string form, "15" or "30".
                        sendMeetingRequest(String.valueOf(milliseconds), String.valueOf(milliseconds), String.valueOf(milliseconds2), messageInput.getText().toString().trim(), String.valueOf(slotDuration),
                                selectedDate, "1");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * position is the minute within the hour (0, 15, 30 or 45), not an index. Any other value
     * skips the highlighting but still goes on to compute the times below.
     */
    @SuppressLint("SetTextI18n")
    public void onMinuteSelected(int position) {
        // On API levels below 16 no highlighting happens, but the selection state and times below
        // are still updated.
        if (Build.VERSION.SDK_INT >= 16) {

            switch (position) {
                case 0:
                    // A cell tagged "clickable" opens the overbooking dialog instead of being
                    // highlighted directly.
                    if (firstHourView.getTag() != null && firstHourView.getTag().toString().equalsIgnoreCase("clickable")) {

                        showOverbookingDialog(firstHourView, "minSelection");
                    } else {
                        firstHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.white));
                        firstHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.circle));
                        if (Build.VERSION.SDK_INT >= 16) {
                            // SRC_IN tints the circle drawable with the event colour while keeping
                            // its shape.
                            firstHourView.getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_IN);
                        }
                    }
                    // Each unselected cell returns to the dotted background if tagged "clickable",
                    // or to no background otherwise.
                    if (minute15Text.getTag() != null && minute15Text.getTag().toString().equalsIgnoreCase("clickable")) {
                        minute15Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        minute15Text.setBackground(null);
                    }
                    if (minute30Text.getTag() != null && minute30Text.getTag().toString().equalsIgnoreCase("clickable")) {
                        minute30Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        minute30Text.setBackground(null);
                    }
                    if (fourthHourView.getTag() != null && fourthHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                        fourthHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        fourthHourView.setBackground(null);
                    }


                    // Only a cell whose text is white, meaning it was the previous highlight, gets
                    // its normal text colour back.
                    if (minute15Text.getCurrentTextColor() == getResources().getColor(R.color.white))
                        minute15Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));
                    if (minute30Text.getCurrentTextColor() == getResources().getColor(R.color.white))
                        minute30Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));
                    if (fourthHourView.getCurrentTextColor() == getResources().getColor(R.color.white))
                        fourthHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));

                    break;


                case 15:
                    if (minute15Text.getTag() != null && minute15Text.getTag().toString().equalsIgnoreCase("clickable")) {

                        showOverbookingDialog(minute15Text, "minSelection");
                    } else {
                        minute15Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.white));
                        minute15Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.circle));
                        if (Build.VERSION.SDK_INT >= 16) {
                            minute15Text.getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_IN);
                        }
                    }
                    if (firstHourView.getTag() != null && firstHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                        firstHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        firstHourView.setBackground(null);
                    }
                    if (minute30Text.getTag() != null && minute30Text.getTag().toString().equalsIgnoreCase("clickable")) {
                        minute30Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        minute30Text.setBackground(null);
                    }
                    if (fourthHourView.getTag() != null && fourthHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                        fourthHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        fourthHourView.setBackground(null);
                    }
                    if (firstHourView.getCurrentTextColor() == getResources().getColor(R.color.white))
                        firstHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));
                    if (minute30Text.getCurrentTextColor() == getResources().getColor(R.color.white))
                        minute30Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));
                    if (fourthHourView.getCurrentTextColor() == getResources().getColor(R.color.white))
                        fourthHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));

                    break;
                case 30:
                    if (minute30Text.getTag() != null && minute30Text.getTag().toString().equalsIgnoreCase("clickable")) {

                        showOverbookingDialog(minute30Text, "minSelection");
                    } else {
                        minute30Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.white));
                        minute30Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.circle));
                        if (Build.VERSION.SDK_INT >= 16) {
                            minute30Text.getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_IN);
                        }
                    }
                    if (firstHourView.getTag() != null && firstHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                        firstHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        firstHourView.setBackground(null);
                    }
                    if (minute15Text.getTag() != null && minute15Text.getTag().toString().equalsIgnoreCase("clickable")) {
                        minute15Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        minute15Text.setBackground(null);
                    }
                    if (fourthHourView.getTag() != null && fourthHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                        fourthHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        fourthHourView.setBackground(null);
                    }
                    if (firstHourView.getCurrentTextColor() == getResources().getColor(R.color.white))
                        firstHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));
                    if (minute15Text.getCurrentTextColor() == getResources().getColor(R.color.white))
                        minute15Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));
                    if (fourthHourView.getCurrentTextColor() == getResources().getColor(R.color.white))
                        fourthHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));

                    break;
                case 45:
                    if (fourthHourView.getTag() != null && fourthHourView.getTag().toString().equalsIgnoreCase("clickable")) {

                        showOverbookingDialog(fourthHourView, "minSelection");
                    } else {
                        fourthHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.white));
                        fourthHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.circle));
                        if (Build.VERSION.SDK_INT >= 16) {
                            fourthHourView.getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_IN);
                        }
                    }
                    if (firstHourView.getTag() != null && firstHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                        firstHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        firstHourView.setBackground(null);
                    }
                    if (minute15Text.getTag() != null && minute15Text.getTag().toString().equalsIgnoreCase("clickable")) {
                        minute15Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        minute15Text.setBackground(null);
                    }
                    if (minute30Text.getTag() != null && minute30Text.getTag().toString().equalsIgnoreCase("clickable")) {
                        minute30Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.meeting_dotted_background));
                    } else {
                        minute30Text.setBackground(null);
                    }
                    if (firstHourView.getCurrentTextColor() == getResources().getColor(R.color.white))
                        firstHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));
                    if (minute15Text.getCurrentTextColor() == getResources().getColor(R.color.white))
                        minute15Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));
                    if (minute30Text.getCurrentTextColor() == getResources().getColor(R.color.white))
                        minute30Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.textPrimaryDark));
                    break;


            }
        }


        // Set even when the overbooking dialog was shown instead of a highlight.
        isSlotSelected = true;

        // Zero becomes "00" so the start reads like "10:00"; the other minutes already have two
        // digits.
        locationText = position == 0 ? "00" : String.valueOf(position);

        if (dateSelected && isDateSelected && isSlotSelected && isEndSelected) {
            submitButton.setTextColor(Color.WHITE);
            submitButton.setBackgroundColor(Color.parseColor(selectedColor));
            endTimeLabel.setVisibility(View.VISIBLE);

            // The hour text is used exactly as selectedHour holds it, so it is padded only if
            // selectedHour is.
            meetingStartTime = selectedHour + ":" + locationText;

            // End time is the start time plus one slot; a slot ending on the full hour rolls over to the next hour
            durationText = selectedHour;
            // A slotDuration other than 15 is treated as 30. For example, a start of "10" and "00"
            // ends at "10:15" for 15 and at "10:30" for 30.
            if (slotDuration == 15) {

                // Integer.parseInt drops the leading zero of "00", so minute 0 yields 0 + 15 = 15.
                if (!locationText.equalsIgnoreCase("45"))
                    endTime2 = Integer.parseInt(durationText) + ":" + (Integer.parseInt(locationText) + 15);

                else {

                    // Each named case gives the same result as adding one. Integer.parseInt below
                    // removes the leading zero, so "09" at minute 45 ends at "10:00" and "07" ends
                    // at "8:00".
                    if (durationText.equalsIgnoreCase("07")) {
                        durationText = "08";
                    } else if (durationText.equalsIgnoreCase("08")) {
                        durationText = "09";
                    } else if (durationText.equalsIgnoreCase("09")) {
                        durationText = "10";
                    } else if (durationText.equalsIgnoreCase("10")) {
                        durationText = "11";
                    } else if (durationText.equalsIgnoreCase("11")) {
                        durationText = "12";
                    } else if (durationText.equalsIgnoreCase("12")) {
                        durationText = "13";
                    } else {
                        // Hours beyond the listed ones add one directly; for example "22" at
                        // minute 45 becomes "23:00".
                        durationText = String.valueOf(Integer.parseInt(durationText) + 1);
                    }

                    // The end hour has no leading zero. The kk:mm pattern in onClick parses one or
                    // two digits.
                    endTime2 = Integer.parseInt(durationText) + ":00";
                }

            } else {
                if (!locationText.equalsIgnoreCase("30"))
                    endTime2 = Integer.parseInt(durationText) + ":" + (Integer.parseInt(locationText) + 30);

                else {

                    if (durationText.equalsIgnoreCase("07")) {
                        durationText = "08";
                    } else if (durationText.equalsIgnoreCase("08")) {
                        durationText = "09";
                    } else if (durationText.equalsIgnoreCase("09")) {
                        durationText = "10";
                    } else if (durationText.equalsIgnoreCase("10")) {
                        durationText = "11";
                    } else if (durationText.equalsIgnoreCase("11")) {
                        durationText = "12";
                    } else if (durationText.equalsIgnoreCase("12")) {
                        durationText = "13";
                    } else {
                        durationText = String.valueOf(Integer.parseInt(durationText) + 1);
                    }

                    endTime2 = Integer.parseInt(durationText) + ":00";
                }
            }

            System.out.println("Something with final end time -- " + endTime2);

            // The summary label shows the first name, the start time and the date; the end time is
            // not shown.
            String endTimeLabel1 = getResources().getString(R.string.send_meeting_to_msg, firstName, meetingStartTime, dateText);
            endTimeLabel.setText(endTimeLabel1);

            submitButton.setEnabled(true);
        } else {
            endTimeLabel.setVisibility(View.INVISIBLE);

            submitButton.setTextColor(getResources().getColor(R.color.textLight1));
            // A literal ARGB colour marks the button as inactive. The button's enabled state is
            // not changed here, so a click still reaches onClick, where the flag check stops the
            // request.
            submitButton.setBackgroundColor(Color.parseColor("#33999999"));
        }


        // The message and location inputs become usable after the first minute choice, whether or
        // not all the flags are set.
        messageInput.setEnabled(true);
        locationInput.setEnabled(true);
        messageInput.setClickable(true);
        locationInput.setClickable(true);
    }
}
