package com.torritra.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import com.torritra.api.ApiService;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.BusySlot;

import app.profile.fields.DateAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Booking screen for a meeting. The user picks a date through DateAdapter, then an hour from a row
 * built for that date, then a quarter of that hour through four views: firstHourView,
 * minute15Text, minute30Text and fourthHourView. The recheck samples at minute 05, 25, 35 and 50
 * are paired with these four views in that order. Availability lives in boolean fields. The date
 * handler and every hour click listener read and overwrite the same fields, so each pass resets
 * them before it uses them.
 */
public class SetMeetingActivity extends AppCompatActivity implements View.OnClickListener, DateAdapter.OnDateSelectedListener {
    private EditText locationInput;
    private TextView dateLabel;
    private TextView monthInfo;
    private TextView endTimeLabel;
    /**
     * quarter15Selected, half30Selected, isHourChosen, isDurationChosen, isTargetChosen,
     * isDateChosen and isMinuteChosen hold the bucket that the event's start or end minute falls
     * in, within the hour being drawn. They decide which quarter views fall outside the event.
     */
    private boolean quarter15Selected;
    private boolean half30Selected;
    private String themeColor;
    private boolean isDateChosen;
    private ApiService apiService;
    private boolean isHourChosen;
    private boolean isMinuteChosen;
    private boolean isDurationChosen;
    private TextView[] hourViews;
    private boolean isTargetChosen;
    private boolean firstSlotVenueAllocated;
    private TextView firstHourView;
    private boolean halfSlotEnabled;
    private TextView minute15Text;
    private boolean isSlotsRefreshing;
    private TextView minute30Text;
    private boolean isSlotsEmpty;
    private TextView fourthHourView;
    private boolean isDialogShown;
    private TableRow hourRow;
    private boolean isSlotOverbooked;
    private boolean isDateValid;
    private ImageView autoRoomIcon;
    /**
     * isSlotSelectable, isAllDaySelected, isRepeatEnabled and isMessageRequired are set when the
     * first, second, third and fourth entry of minuteOptions, placed in the current hour, lies
     * inside some busy slot. All four set means every sampled minute of the hour is covered.
     */
    private boolean isSlotSelectable;
    private boolean isAllDaySelected;
    private boolean isRepeatEnabled;
    private boolean fullHourBusy;
    /**
     * isFormDirty, isSlotListLoaded, isEndTimeValid and isSlotAvailable pair in order with
     * isSlotSelectable, isAllDaySelected, isRepeatEnabled and isMessageRequired. Each is raised
     * only when allowOverBooking is "YES" and the covering slot reports "YES" for
     * getIsVenueAllocated. A quarter whose pair flag is set is drawn dotted and tagged "clickable"
     * instead of being disabled.
     */
    private boolean isFormDirty;
    private boolean isSlotListLoaded;
    private boolean isEndTimeValid;
    private GeneralHelper helper;
    private Toolbar toolbar;
    private boolean fullHourVenueBusy;
    private boolean fullSlotFlag;
    private Button submitButton;
    private EditText messageInput;
    /**
     * Counts scan iterations only for the log line after the scan.
     */
    int loopCounter;
    /**
     * Indices 0 to 3 feed the four quarter flags. Each entry is appended as the minute in
     * "dd/MM/yyyy kk:mm", so it must be a minute string the formatter can parse.
     */
    private String[] minuteOptions;
    private ArrayList<String> hourList;
    private Boolean dateSelected;
    private Boolean isEndSelected;
    private String startTime;
    private String endTime;
    private String dateText;
    private String selectedHour;
    /**
     * A value of 15 turns on the inner-sample rechecks on tap and the 15 minute rules for the end
     * hour. A value of 30 makes three blocked quarters on the start hour count as a full hour.
     */
    private int slotDuration;
    /**
     * Start and end are epoch milliseconds stored as strings and read with Long.parseLong, which
     * throws NumberFormatException on anything else. The date handler appends synthetic slots to
     * this list for time outside the busy-time window.
     */
    private List<BusySlot> busySlots;
    private boolean isFormValid;
    private boolean isMessageRequired;
    private boolean fullQuarterBusy;
    private boolean isSlotAvailable;
    private boolean isEndHour;
    private boolean hasFortyFiveMinute;
    /**
     * originalDate and endDateOfDay are the event's first and last date. They are compared as
     * strings with the "dd/MM/yyyy" form of the picked date.
     */
    private String originalDate;
    private String endDateOfDay;
    /**
     * Only "YES", in any letter case, allows a venue-allocated busy quarter to stay open. The
     * value must not be null, since equalsIgnoreCase is called on it.
     */
    private String allowOverBooking;
    /**
     * The busy window applies only when allowBusyTimes is "YES" and both busyStartTime and
     * busyEndTime are neither empty nor "0". The times are hour and minute separated by ':'.
     */
    private String allowBusyTimes;
    private String busyStartTime;
    private String busyEndTime;

    @Override
    public void onDateSelected(boolean selected, Date date, int index, String cameFrom) {
        if (selected && date != null) {
            // Submit and both text inputs stay off until an hour is tapped.
            submitButton.setEnabled(false);
            messageInput.setEnabled(false);
            locationInput.setEnabled(false);
            messageInput.setClickable(false);
            locationInput.setClickable(false);

            // Event bounds in the configured zone. The dates are compared with currentDate, the
            // two-digit hours with padded hour labels, and the minutes feed the start and end
            // buckets.
            String startDate = helper.getDate(startTime, new GeneralHelper(this).getPreference(AppConstants.timezoneName));
            String startHour = helper.getTwoDigitHour(startTime, new GeneralHelper(this).getPreference(AppConstants.timezoneName));
            String startMinute = helper.getMinute(startTime, new GeneralHelper(this).getPreference(AppConstants.timezoneName));

            String endDate = helper.getDate(endTime, new GeneralHelper(this).getPreference(AppConstants.timezoneName));
            String endHour = helper.getTwoDigitHour(endTime, new GeneralHelper(this).getPreference(AppConstants.timezoneName));
            String endMinute = helper.getMinute(endTime, new GeneralHelper(this).getPreference(AppConstants.timezoneName));

            // Each quarter view is reset to disabled but left clickable. A disabled view consumes
            // taps without calling its click listener.
            firstHourView.setEnabled(false);
            firstHourView.setClickable(true);
            firstHourView.setTextColor(getResources().getColor(R.color.textLight));

            minute15Text.setEnabled(false);
            minute15Text.setClickable(true);
            minute15Text.setTextColor(getResources().getColor(R.color.textLight));

            minute30Text.setEnabled(false);
            minute30Text.setClickable(true);
            minute30Text.setTextColor(getResources().getColor(R.color.textLight));

            fourthHourView.setEnabled(false);
            fourthHourView.setClickable(true);
            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));

            firstHourView.setBackground(null);
            minute15Text.setBackground(null);
            minute30Text.setBackground(null);
            fourthHourView.setBackground(null);

            // The month label uses the language code stored in preferences. The two-digit year
            // passes through localizeNumber.
            String monthName = new SimpleDateFormat("MMMM", new Locale(helper.getPreference("selected_language_code"))).format(date);
            String year = helper.localizeNumber((String) DateFormat.format("yy", date));
            monthInfo.setText(monthName + " '" + year);
            dateSelected = true;
            dateText = (String) DateFormat.format("dd MMMM, yyyy", date);
            System.out.println("Something with boolean value - " + isFormValid);
            endTimeLabel.setText("");
            endTimeLabel.setVisibility(View.INVISIBLE);

            submitButton.setTextColor(getResources().getColor(R.color.textLight1));
            submitButton.setBackgroundColor(Color.parseColor("#33999999"));
            // A newly picked date starts with isFormValid cleared and the submit button drawn as
            // inactive.
            isFormValid = false;
            // Empty tags: no quarter view is marked "clickable" until an hour is tapped.
            firstHourView.setTag("");
            minute15Text.setTag("");
            minute30Text.setTag("");
            fourthHourView.setTag("");
            isSlotSelectable = false;
            isAllDaySelected = false;
            isRepeatEnabled = false;
            isMessageRequired = false;
            half30Selected = false;
            quarter15Selected = false;
            isDateChosen = false;
            isMinuteChosen = false;
            isHourChosen = false;
            isDurationChosen = false;
            isTargetChosen = false;
            fullHourBusy = false;
            fullQuarterBusy = false;
            isFormDirty = false;
            isSlotListLoaded = false;
            isEndTimeValid = false;
            isSlotAvailable = false;
            halfSlotEnabled = false;
            firstSlotVenueAllocated = false;
            isSlotsRefreshing = false;
            isDialogShown = false;
            isSlotsEmpty = false;
            isSlotOverbooked = false;
            isDateValid = false;
            fullHourVenueBusy = false;
            // currentDate is compared as a string with originalDate and endDateOfDay, so all three
            // must use the "dd/MM/yyyy" pattern.
            String currentDate = (String) DateFormat.format("dd/MM/yyyy", date);
            // A fresh list on every pick. Hours are stored without a leading zero, e.g. "9".
            hourList = new ArrayList<>();

            // Single-day event: the event starts and ends on the same date. Hours run from the
            // later of the event start and the busy-window start to the earlier of the event end
            // and the busy-window end.
            if (originalDate.equalsIgnoreCase(endDateOfDay)) {
                if (allowBusyTimes.equalsIgnoreCase("YES") && !busyStartTime.equalsIgnoreCase("") && !busyStartTime.equalsIgnoreCase("0") && !busyEndTime.equalsIgnoreCase("") && !busyEndTime.equalsIgnoreCase("0")) {
                    // The start comparison uses whole hours only. A busy window starting at 09:30
                    // still lists hour 9, and its first half hour is covered by the synthetic slot
                    // added below.
                    int selectedStartTimeHour = Integer.parseInt(helper.getHour(startTime, helper.getPreference(AppConstants.timezoneName)));
                    String[] busyStartTimeArray = busyStartTime.split(":");
                    int busyStartTimeHour = Integer.parseInt(busyStartTimeArray[0]);

                    int selectedEndTimeHour = Integer.parseInt(helper.getHour(endTime, helper.getPreference(AppConstants.timezoneName)));
                    // busyEndTime must contain ':' with a minute part. Without it
                    // busyEndTimeArray[1] throws ArrayIndexOutOfBoundsException. Hours with a
                    // leading zero such as "09" parse as 9.
                    String[] busyEndTimeArray = busyEndTime.split(":");
                    int busyEndTimeHour = Integer.parseInt(busyEndTimeArray[0]);

                    String firstHour;
                    if (selectedStartTimeHour < busyStartTimeHour) {
                        firstHour = busyStartTimeArray[0];
                    } else {
                        firstHour = helper.getHour(startTime, helper.getPreference(AppConstants.timezoneName));
                    }

                    String lastHour;
                    String lastMinute;
                    if (selectedEndTimeHour < busyEndTimeHour) {
                        lastHour = helper.getHour(endTime, helper.getPreference(AppConstants.timezoneName));
                        lastMinute = helper.getMinute(endTime, helper.getPreference(AppConstants.timezoneName));
                    } else {
                        lastHour = busyEndTimeArray[0];
                        lastMinute = busyEndTimeArray[1];
                    }
                    // An end exactly on the hour leaves no time in that hour, so the last listed
                    // hour steps back by one. Example: an event from 08:00 to 20:00 with a busy
                    // window of 09:30 to 18:00 lists hours 9 to 17.
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }
                    // The range is inclusive. The list comes out empty when the first hour is
                    // above the last one.
                    for (int hour = Integer.parseInt(firstHour); hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                } else {
                    // Without a busy window, the event's own start and end hours bound the list.
                    String firstHour = helper.getHour(startTime, helper.getPreference(AppConstants.timezoneName));
                    String lastHour = helper.getHour(endTime, helper.getPreference(AppConstants.timezoneName));
                    String lastMinute = helper.getMinute(endTime, helper.getPreference(AppConstants.timezoneName));
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }
                    for (int hour = Integer.parseInt(firstHour); hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                }
            } else if (currentDate.equalsIgnoreCase(originalDate)) {
                // First day of a multi-day event. The list starts at the later of the event start
                // and the busy-window start. It ends with the busy window, because the event
                // continues past this day.
                if (allowBusyTimes.equalsIgnoreCase("YES") && !busyStartTime.equalsIgnoreCase("") && !busyStartTime.equalsIgnoreCase("0") && !busyEndTime.equalsIgnoreCase("") && !busyEndTime.equalsIgnoreCase("0")) {
                    isEndHour = false;
                    int selectedStartTimeHour = Integer.parseInt(helper.getHour(startTime, helper.getPreference(AppConstants.timezoneName)));
                    String[] busyStartTimeArray = busyStartTime.split(":");
                    String firstHour;
                    if (selectedStartTimeHour < Integer.parseInt(busyStartTimeArray[0])) {
                        firstHour = busyStartTimeArray[0];
                    } else {
                        firstHour = helper.getHour(startTime, helper.getPreference(AppConstants.timezoneName));
                    }

                    String lastHour;
                    String lastMinute;
                    if (allowBusyTimes.equalsIgnoreCase("YES") && !busyEndTime.equalsIgnoreCase("0")) {
                        String[] busyEndTimeArray = busyEndTime.split(":");
                        lastHour = busyEndTimeArray[0];
                        lastMinute = busyEndTimeArray[1];
                    } else {
                        lastMinute = helper.getMinute(endTime, helper.getPreference(AppConstants.timezoneName));
                        lastHour = "23";
                    }
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }

                    System.out.println("Something with start hour -- " + firstHour);
                    for (int hour = Integer.parseInt(firstHour); hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                } else {
                    // First day without a busy window: from the event start hour up to 22, since
                    // the loop stops before 23.
                    isEndHour = false;
                    String firstHour = helper.getHour(startTime, helper.getPreference(AppConstants.timezoneName));
                    System.out.println("Something with start hour -- " + firstHour);
                    for (int hour = Integer.parseInt(firstHour); hour < 23; hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                }
            } else if (currentDate.equalsIgnoreCase(endDateOfDay)) {
                // Last day of a multi-day event. The list starts at the busy-window start hour and
                // ends at the earlier of the event end and the busy-window end.
                if (allowBusyTimes.equalsIgnoreCase("YES") && !busyStartTime.equalsIgnoreCase("") && !busyStartTime.equalsIgnoreCase("0") && !busyEndTime.equalsIgnoreCase("") && !busyEndTime.equalsIgnoreCase("0")) {
                    Integer.parseInt(helper.getHour(startTime, helper.getPreference(AppConstants.timezoneName)));
                    String[] busyStartTimeArray = busyStartTime.split(":");
                    Integer.parseInt(busyStartTimeArray[0]);

                    int selectedEndTimeHour = Integer.parseInt(helper.getHour(endTime, helper.getPreference(AppConstants.timezoneName)));
                    String[] busyEndTimeArray = busyEndTime.split(":");
                    int busyEndTimeHour = Integer.parseInt(busyEndTimeArray[0]);

                    String firstHour = busyStartTimeArray[0];
                    String lastHour;
                    String lastMinute;
                    if (selectedEndTimeHour < busyEndTimeHour) {
                        lastHour = helper.getHour(endTime, helper.getPreference(AppConstants.timezoneName));
                        lastMinute = helper.getMinute(endTime, helper.getPreference(AppConstants.timezoneName));
                    } else {
                        lastHour = busyEndTimeArray[0];
                        lastMinute = busyEndTimeArray[1];
                    }
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }
                    // Marks the row as the event's last day. Hour rows and taps then classify by
                    // the end minute instead of the start minute.
                    isEndHour = true;
                    System.out.println("Something with end hour -- " + lastHour);
                    for (int hour = Integer.parseInt(firstHour); hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                } else {
                    String lastHour = helper.getHour(endTime, helper.getPreference(AppConstants.timezoneName));
                    String lastMinute = helper.getMinute(endTime, helper.getPreference(AppConstants.timezoneName));
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }
                    isEndHour = true;
                    System.out.println("Something with end hour -- " + lastHour);
                    // Last day without a busy window: hours from 7 to the event end hour. Example:
                    // an end at 16:30 lists 7 to 16, and an end at 16:00 lists 7 to 15.
                    for (int hour = 7; hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                }
            } else {
                // A day strictly between the event's first and last day: the whole busy window, or
                // hours 7 to 22 when there is none.
                isEndHour = false;
                if (allowBusyTimes.equalsIgnoreCase("YES") && !busyStartTime.equalsIgnoreCase("") && !busyStartTime.equalsIgnoreCase("0") && !busyEndTime.equalsIgnoreCase("") && !busyEndTime.equalsIgnoreCase("0")) {
                    String firstHour = busyStartTime.split(":")[0];
                    String[] busyEndTimeArray = busyEndTime.split(":");
                    String lastHour = busyEndTimeArray[0];
                    String lastMinute = busyEndTimeArray[1];
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }
                    for (int hour = Integer.parseInt(firstHour); hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                } else {
                    isEndHour = false;
                    for (int hour = 7; hour < 23; hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                }
            }

            // Time outside the allowed busy-time window is blocked as extra busy slots
            if (allowBusyTimes.equalsIgnoreCase("YES") && !busyStartTime.equalsIgnoreCase("") && !busyStartTime.equalsIgnoreCase("0") && !busyEndTime.equalsIgnoreCase("") && !busyEndTime.equalsIgnoreCase("0")) {
                String startHourString = busyStartTime.split(":")[0];
                String endHourString = busyEndTime.split(":")[0];

                // The first synthetic slot runs from the top of the busy-start hour to
                // busyStartTime. The second runs from busyEndTime to the top of the following
                // hour. Example: a window of 09:30 to 17:15 adds 09:00 to 09:30 and 17:15 to 18:00
                // on the picked date.
                String busySlotStartTime = currentDate + " " + startHourString + ":00";
                String busySlotEndTime = currentDate + " " + busyStartTime;

                String busySlotStartTime2 = currentDate + " " + busyEndTime;
                String busySlotEndTime2 = currentDate + " " + (Integer.parseInt(endHourString) + 1) + ":00";

                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                // Parsed in the configured zone from preferences, so the stored milliseconds match
                // that zone's wall clock.
                sdf2.setTimeZone(TimeZone.getTimeZone(helper.getPreference(AppConstants.timezoneName)));
                try {
                    Date startDateSM = sdf2.parse(busySlotStartTime);
                    Date startDateEM = sdf2.parse(busySlotEndTime);
                    long longStartDateSM = startDateSM.getTime();
                    long longStartDateEM = startDateEM.getTime();

                    Date endDateSM = sdf2.parse(busySlotStartTime2);
                    Date endDateEM = sdf2.parse(busySlotEndTime2);
                    long longEndDateSM = endDateSM.getTime();
                    long longEndDateEM = endDateEM.getTime();

                    System.out.println("Something with meeting middle longStartDateSM - " + longStartDateSM);
                    System.out.println("Something with meeting middle longStartDateEM - " + longStartDateEM);
                    System.out.println("Something with meeting middle longEndDateSM - " + longEndDateSM);
                    System.out.println("Something with meeting middle longEndDateEM - " + longEndDateEM);

                    // Empty slots are dropped. A window starting exactly on the hour gives a first
                    // slot such as 09:00 to 09:00, which is not added. The second slot reaches to
                    // the next full hour, e.g. 17:00 to 18:00.
                    if (!(String.valueOf(longStartDateSM).equalsIgnoreCase(String.valueOf(longStartDateEM)))) {
                        BusySlot busySlot = new BusySlot();
                        busySlot.setMeetingStartTimeMilli(String.valueOf(longStartDateSM));
                        busySlot.setMeetingEndTimeMilli(String.valueOf(longStartDateEM));
                        // Marked "NO" so the overbooking checks never treat this time as
                        // venue-allocated. Time outside the busy window cannot be overbooked.
                        busySlot.setIsVenueAllocated("NO");
                        // Appended to the shared busySlots list. Every later scan, on the row or
                        // on a tap, treats these entries like booked meetings.
                        busySlots.add(busySlot);
                    }

                    if (!(String.valueOf(longEndDateSM).equalsIgnoreCase(String.valueOf(longEndDateEM)))) {
                        BusySlot busySlot = new BusySlot();
                        busySlot.setMeetingStartTimeMilli(String.valueOf(longEndDateSM));
                        busySlot.setMeetingEndTimeMilli(String.valueOf(longEndDateEM));
                        busySlot.setIsVenueAllocated("NO");
                        busySlots.add(busySlot);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The hour row is rebuilt from scratch on each date pick. The previous date's views
            // and their listeners leave the row.
            hourRow.removeAllViews();
            hourViews = new TextView[hourList.size()];
            for (int i = 0; i < hourList.size(); i++) {
                // These fields are shared with the click listeners. Resetting them for each hour
                // keeps one hour's scan from leaking into the next.
                half30Selected = false;
                quarter15Selected = false;
                isHourChosen = false;
                isDurationChosen = false;
                isTargetChosen = false;
                isDateChosen = false;
                isMinuteChosen = false;
                fullQuarterBusy = false;
                fullHourBusy = false;
                halfSlotEnabled = false;
                firstSlotVenueAllocated = false;
                isSlotsEmpty = false;
                isSlotOverbooked = false;
                isDateValid = false;
                isSlotsRefreshing = false;
                isDialogShown = false;
                fullHourVenueBusy = false;
                isFormDirty = false;
                isSlotListLoaded = false;
                isEndTimeValid = false;
                isSlotAvailable = false;
                fullHourVenueBusy = false;
                hourViews[i] = new TextView(getApplicationContext());
                hourViews[i].setGravity(Gravity.CENTER);
                // Square 36dp cell with a 20dp gap on its right.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(helper.dpToPx(getApplicationContext(), 36.0F), helper.dpToPx(getApplicationContext(), 36.0F));
                layoutParams.setMargins(helper.dpToPx(getApplicationContext(), 0.0F), 0, helper.dpToPx(getApplicationContext(), 20.0F), 0);
                hourViews[i].setTextSize(16.0F);
                // The id equals the index into hourViews and hourList. The click handler finds the
                // tapped hour by comparing ids, so ids must stay unique within the row.
                hourViews[i].setId(i);
                // Labels show localized digits. Comparisons and parsing turn them back into plain
                // digits with toEnglishDigits first.
                hourViews[i].setText(helper.localizeDigits(hourList.get(i)));
                hourViews[i].setLayoutParams(layoutParams);
                // The hour starts disabled. The busy scan below decides whether it becomes
                // selectable.
                hourViews[i].setEnabled(false);
                hourViews[i].setClickable(false);
                hourViews[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textLight));
                hourViews[i].setBackground(null);
                // Copies captured by the click listener, so the listener sees the bounds computed
                // for this date pick.
                int finalI = i;

                String finalYo = endDate;
                String finalHour = endHour;

                String finalStartDate = startDate;
                String finalStartHour = startHour;

                // A tap walks every hour view again. It rebuilds the quarter flags for the tapped
                // hour, redraws the four quarter views for it, and resets the other hours so the
                // previous selection circle disappears. The listener reads hourViews, hourList and
                // the shared fields at tap time, not the values they had when the row was built.
                hourViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The inputs stay disabled until the loop below reaches the tapped hour
                        // and enables them again.
                        submitButton.setEnabled(false);
                        messageInput.setEnabled(false);
                        locationInput.setEnabled(false);
                        messageInput.setClickable(false);
                        locationInput.setClickable(false);
                        // Last-day rows classify by the event end minute. Rows of any other day
                        // classify by the event start minute.
                        if (isEndHour) {
                            // Every flag is reset for each view j, because the fields are shared
                            // by all hours and by the row builder.
                            for (int j = 0; j < hourList.size(); j++) {
                                String paddedHour;
                                if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                    paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                } else {
                                    paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                }
                                half30Selected = false;
                                quarter15Selected = false;
                                isHourChosen = false;
                                isDurationChosen = false;
                                isTargetChosen = false;
                                isDateChosen = false;
                                isMinuteChosen = false;
                                fullQuarterBusy = false;
                                fullHourBusy = false;
                                halfSlotEnabled = false;
                                firstSlotVenueAllocated = false;
                                isSlotsEmpty = false;
                                isSlotOverbooked = false;
                                isDateValid = false;
                                isSlotsRefreshing = false;
                                isDialogShown = false;
                                fullSlotFlag = false;
                                fullHourVenueBusy = false;
                                isSlotSelectable = false;
                                isAllDaySelected = false;
                                isRepeatEnabled = false;
                                isMessageRequired = false;
                                fullHourBusy = false;
                                fullQuarterBusy = false;
                                isFormDirty = false;
                                isSlotListLoaded = false;
                                isEndTimeValid = false;
                                isSlotAvailable = false;
                                fullHourVenueBusy = false;
                                fullSlotFlag = false;
                                // Only the hour whose label matches the tapped one is scanned
                                // again. Other hours keep the flags from the reset above, and only
                                // their state is adjusted further down.
                                if (hourList.get(j).equalsIgnoreCase(hourViews[finalI].getText().toString())) {
                                    firstHourView.setTag("");
                                    minute15Text.setTag("");
                                    minute30Text.setTag("");
                                    fourthHourView.setTag("");
                                    if (!busySlots.isEmpty()) {
                                        for (int k = 0; k < busySlots.size(); k++) {
                                            for (int l = 0; l < minuteOptions.length; l++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String variable = (String) DateFormat.format("dd/MM/yyyy", date);
                                                String dateTime = variable + " " + helper.toEnglishDigits(hourViews[j].getText().toString()) + ":" + minuteOptions[l];

                                                // This formatter has no time zone set, so the label
                                                // is parsed in the device default zone. The
                                                // formatter that built the synthetic busy slots uses
                                                // the configured zone from preferences.
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    // End-minute classification applies only on the
                                                    // event's end date and only to the hour holding the
                                                    // end. It repeats for every slot and sample, and
                                                    // setting a flag that is already true has no further
                                                    // effect.
                                                    if (finalYo.equalsIgnoreCase(variable)) {
                                                        if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                                            paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                        } else {
                                                            paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                        }
                                                        if (finalHour.equalsIgnoreCase(paddedHour)) {
                                                            // Same buckets as while building the row. Minutes 0
                                                            // to 14 give isTargetChosen, 15 gives
                                                            // quarter15Selected, 16 to 29 isDateChosen, 30
                                                            // half30Selected, 31 to 44 isMinuteChosen, 45
                                                            // isHourChosen and 46 to 59 isDurationChosen.
                                                            int minute = Integer.parseInt(endMinute);
                                                            if (minute == 0) {
                                                                isTargetChosen = true;
                                                            } else if (minute >= 15) {
                                                                if (minute == 15) {
                                                                    quarter15Selected = true;
                                                                } else if (minute < 30) {
                                                                    isDateChosen = true;
                                                                } else if (minute == 30) {
                                                                    half30Selected = true;
                                                                } else if (minute < 45) {
                                                                    isMinuteChosen = true;
                                                                } else if (minute == 45) {
                                                                    isHourChosen = true;
                                                                } else if (minute > 45) {
                                                                    isDurationChosen = true;
                                                                }
                                                            } else {
                                                                isTargetChosen = true;
                                                            }
                                                        }
                                                    }
                                                    // Both ends are inclusive here, unlike the strict
                                                    // test used while building the row. A sample equal
                                                    // to a slot's start or end counts as busy.
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        if (l == 0) {
                                                            isSlotSelectable = true;
                                                            if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                                isFormDirty = true;
                                                            }
                                                        } else if (l == 1) {
                                                            isAllDaySelected = true;
                                                            if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                                isSlotListLoaded = true;
                                                            }
                                                        } else if (l == 2) {
                                                            isRepeatEnabled = true;
                                                            if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                                isEndTimeValid = true;
                                                            }
                                                        } else if (l == 3) {
                                                            isMessageRequired = true;
                                                            if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                                isSlotAvailable = true;
                                                            }
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else {
                                        // With no busy slots only the end-minute classification
                                        // runs. A label that fails to parse throws ParseException,
                                        // which skips the classification for that sample.
                                        for (int k = 0; k < minuteOptions.length; k++) {
                                            String variable = (String) DateFormat.format("dd/MM/yyyy", date);
                                            String dateTime = variable + " " + helper.toEnglishDigits(hourViews[j].getText().toString()) + ":" + minuteOptions[k];

                                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                            try {
                                                sdf2.parse(dateTime).getTime();
                                                if (finalYo.equalsIgnoreCase(variable)) {
                                                    if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                                        paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                    } else {
                                                        paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                    }
                                                    if (finalHour.equalsIgnoreCase(paddedHour)) {
                                                        int minute = Integer.parseInt(endMinute);
                                                        if (minute == 0) {
                                                            isTargetChosen = true;
                                                        } else if (minute >= 15) {
                                                            if (minute == 15) {
                                                                quarter15Selected = true;
                                                            } else if (minute < 30) {
                                                                isDateChosen = true;
                                                            } else if (minute == 30) {
                                                                half30Selected = true;
                                                            } else if (minute < 45) {
                                                                isMinuteChosen = true;
                                                            } else if (minute == 45) {
                                                                isHourChosen = true;
                                                            } else if (minute > 45) {
                                                                isDurationChosen = true;
                                                            }
                                                        } else {
                                                            isTargetChosen = true;
                                                        }
                                                    }
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // The view ids equal the indices, so this matches only the tapped
                                // view. Every other view falls to the branches below that restore
                                // its normal state.
                                if (hourViews[j].getId() == clickedView.getId()) {
                                    firstHourView.setEnabled(true);
                                    minute15Text.setEnabled(true);
                                    minute30Text.setEnabled(true);
                                    fourthHourView.setEnabled(true);
                                    firstHourView.setClickable(true);
                                    minute15Text.setClickable(true);
                                    minute30Text.setClickable(true);
                                    fourthHourView.setClickable(true);
                                    firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    firstHourView.setBackground(null);
                                    minute15Text.setBackground(null);
                                    minute30Text.setBackground(null);
                                    fourthHourView.setBackground(null);

                                    messageInput.setEnabled(true);
                                    locationInput.setEnabled(true);

                                    selectedHour = helper.toEnglishDigits(hourViews[j].getText().toString());
                                    endTimeLabel.setText("");
                                    endTimeLabel.setVisibility(View.INVISIBLE);

                                    submitButton.setTextColor(getResources().getColor(R.color.textLight1));
                                    submitButton.setBackgroundColor(Color.parseColor("#33999999"));
                                    isEndSelected = true;

                                    // With 15 minute slots, each pair of quarters marked by the
                                    // inclusive scan is checked again with a sample strictly
                                    // inside the quarter: minute 05, 25, 35 or 50. A slot that
                                    // only ends exactly on a quarter's opening boundary marks it
                                    // in the inclusive scan, and the inner sample clears that.
                                    // Each recheck clears its quarter flag and pair flag and then
                                    // sets them again from the slots that cover the sample.
                                    if (slotDuration == 15) {
                                        if (isSlotSelectable && isAllDaySelected) {
                                            isSlotSelectable = false;
                                            isFormDirty = false;
                                            System.out.println("Something with time 00 ---------- ");
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                // Minute 05 lies inside the first quarter. Example:
                                                // a slot ending at 10:00 covers a 10:00 sample but
                                                // not 10:05, so the first quarter of hour 10 is
                                                // freed. hourList holds the hour without a leading
                                                // zero, e.g. "9".
                                                String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":05";
                                                System.out.println("Something with time 00 ---------- " + dateTime);

                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        isSlotSelectable = true;
                                                        if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                            isFormDirty = true;
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // isSlotListLoaded still holds the second quarter's
                                            // venue flag from the inclusive scan here, because
                                            // that quarter's own recheck runs after this block.
                                            // The first quarter is dotted only when both its own
                                            // and the second quarter's venue flags are set.
                                            if (isSlotSelectable) {
                                                if (isFormDirty && isSlotListLoaded) {
                                                    firstHourView.setEnabled(true);
                                                    firstHourView.setClickable(true);
                                                    firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                    firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                    firstHourView.setTag("clickable");
                                                } else {
                                                    firstHourView.setEnabled(false);
                                                    firstHourView.setClickable(true);
                                                    firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                }
                                            } else {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            }
                                        }

                                        // Recheck of the second quarter at minute 25. Afterwards
                                        // isAllDaySelected reflects only slots covering the inside
                                        // of that quarter.
                                        if (isAllDaySelected && isRepeatEnabled) {
                                            isAllDaySelected = false;
                                            isSlotListLoaded = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":25";

                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        isAllDaySelected = true;
                                                        if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                            isSlotListLoaded = true;
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (isAllDaySelected) {
                                                if (isSlotListLoaded) {
                                                    minute15Text.setEnabled(true);
                                                    minute15Text.setClickable(true);
                                                    minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                    minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                    minute15Text.setTag("clickable");
                                                } else {
                                                    minute15Text.setEnabled(false);
                                                    minute15Text.setClickable(true);
                                                    minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                }
                                            } else {
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            }
                                        }

                                        // Reached when the second quarter was freed by its recheck
                                        // while the third and fourth quarters stayed covered.
                                        // minute30Text is dotted only if both later quarters are
                                        // venue-allocated and the second quarter was not.
                                        if (!isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                            if (!isSlotListLoaded && isEndTimeValid && isSlotAvailable) {
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute30Text.setTag("clickable");
                                            } else {
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }

                                        // Recheck of the third quarter at minute 35. It only runs
                                        // while the second quarter is still covered after its own
                                        // recheck.
                                        if (isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                            isRepeatEnabled = false;
                                            isEndTimeValid = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":35";

                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        isRepeatEnabled = true;
                                                        if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                            isEndTimeValid = true;
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (isRepeatEnabled) {
                                                if (isEndTimeValid) {
                                                    minute30Text.setEnabled(true);
                                                    minute30Text.setClickable(true);
                                                    minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                    minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                    minute30Text.setTag("clickable");
                                                } else {
                                                    minute30Text.setEnabled(false);
                                                    minute30Text.setClickable(true);
                                                    minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                                }
                                            } else {
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            }
                                        }

                                        if (!fullHourBusy) {
                                            // Recheck of the fourth quarter at minute 50. If the
                                            // quarter is still covered, fourthHourView is dotted
                                            // when the covering slot is venue-allocated and
                                            // overbooking is allowed. Otherwise it is disabled
                                            // and, unlike the other quarter views, also made
                                            // unclickable.
                                            if (isMessageRequired) {
                                                isMessageRequired = false;
                                                isSlotAvailable = false;
                                                for (int k = 0; k < busySlots.size(); k++) {
                                                    String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                    String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                    String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                    long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                    long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                    String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":50";

                                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                    try {
                                                        long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                        if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                            isMessageRequired = true;
                                                            if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                                isSlotAvailable = true;
                                                            }
                                                        }
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (isMessageRequired) {
                                                    if (isSlotAvailable) {
                                                        fourthHourView.setEnabled(true);
                                                        fourthHourView.setClickable(true);
                                                        fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                        fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                        fourthHourView.setTag("clickable");
                                                    } else {
                                                        fourthHourView.setEnabled(false);
                                                        fourthHourView.setClickable(false);
                                                        fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                    }
                                                } else {
                                                    fourthHourView.setEnabled(true);
                                                    fourthHourView.setClickable(true);
                                                    fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                }
                                            }
                                        } else if (fullHourVenueBusy) {
                                            firstHourView.setEnabled(true);
                                            firstHourView.setClickable(true);
                                            firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            firstHourView.setTag("clickable");
                                            minute15Text.setEnabled(true);
                                            minute15Text.setClickable(true);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute15Text.setTag("clickable");
                                            minute30Text.setEnabled(true);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute30Text.setTag("clickable");
                                            fourthHourView.setEnabled(true);
                                            fourthHourView.setClickable(true);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            fourthHourView.setTag("clickable");
                                            messageInput.setEnabled(true);
                                            locationInput.setEnabled(true);
                                        } else {
                                            firstHourView.setEnabled(false);
                                            firstHourView.setClickable(true);
                                            firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            minute15Text.setEnabled(false);
                                            minute15Text.setClickable(true);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            minute30Text.setEnabled(false);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    } else {
                                        // Slot lengths other than 15: there is no inner-sample
                                        // recheck. Each combination of covered quarters enables or
                                        // disables the leading quarter views straight from the
                                        // scan flags. Later blocks override earlier ones for the
                                        // same view.
                                        if (isSlotSelectable && isAllDaySelected) {
                                            if (isFormDirty && isSlotListLoaded) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        if (isSlotSelectable && isAllDaySelected && isRepeatEnabled) {
                                            if (isFormDirty && isSlotListLoaded && isEndTimeValid) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        if (isAllDaySelected && isRepeatEnabled) {
                                            if (isSlotListLoaded && isEndTimeValid) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        // Each test reduces to its last operand. The outer test is
                                        // true whenever isMessageRequired is set, and the inner
                                        // one whenever isSlotAvailable is set.
                                        if (isRepeatEnabled && isMessageRequired || isMessageRequired) {
                                            if (isEndTimeValid && isSlotAvailable || isSlotAvailable) {
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute30Text.setTag("clickable");
                                            } else {
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        if (isTargetChosen) {
                                            if (isDateValid) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute30Text.setTag("clickable");
                                                fourthHourView.setEnabled(true);
                                                fourthHourView.setClickable(false);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                fourthHourView.setTag("clickable");
                                                messageInput.setEnabled(true);
                                                locationInput.setEnabled(true);
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                                fourthHourView.setEnabled(false);
                                                fourthHourView.setClickable(false);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                    }

                                    // The tapped hour is fully covered, so the last quarter is
                                    // sampled again at minute 50. If a venue-allocated slot with
                                    // overbooking allowed still covers it, the hour is kept with a
                                    // dotted background. Every quarter view tagged "clickable" is
                                    // then disabled, which leaves the hour itself as the choice.
                                    // Otherwise the hour and all quarter views are disabled.
                                    if (isSlotSelectable && isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                        isMessageRequired = false;
                                        isSlotAvailable = false;
                                        for (int k = 0; k < busySlots.size(); k++) {
                                            String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                            String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                            String timeZone = helper.getPreference(AppConstants.timezoneName);
                                            long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                            long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                            String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":50";

                                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                            try {
                                                long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                    isMessageRequired = true;
                                                    if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                        isSlotAvailable = true;
                                                    }
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (isMessageRequired) {
                                            if (isSlotAvailable) {
                                                hourViews[j].setClickable(true);
                                                hourViews[j].setEnabled(true);
                                                hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                if (firstHourView.getTag() != null && firstHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                                                    firstHourView.setClickable(false);
                                                    firstHourView.setEnabled(false);
                                                }
                                                if (minute15Text.getTag() != null && minute15Text.getTag().toString().equalsIgnoreCase("clickable")) {
                                                    minute15Text.setClickable(false);
                                                    minute15Text.setEnabled(false);
                                                }
                                                if (minute30Text.getTag() != null && minute30Text.getTag().toString().equalsIgnoreCase("clickable")) {
                                                    minute30Text.setClickable(false);
                                                    minute30Text.setEnabled(false);
                                                }
                                                if (fourthHourView.getTag() != null && fourthHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                                                    fourthHourView.setClickable(false);
                                                    fourthHourView.setEnabled(false);
                                                }
                                                // A tapped hour that already carries a background,
                                                // such as the dotted one set while the row was
                                                // built, opens the overbooking dialog. Otherwise it
                                                // only receives the dotted background, and the
                                                // dialog comes on a later tap.
                                                if (hourViews[j].getBackground() != null) {
                                                    hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                    showOverbookingDialog(hourViews[j], "hourSelection");
                                                } else {
                                                    hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                }
                                            } else {
                                                hourViews[j].setClickable(false);
                                                hourViews[j].setEnabled(false);
                                                hourViews[j].setTextColor(getResources().getColor(R.color.textLight));
                                                hourViews[j].setBackground(null);
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(false);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(false);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(false);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                                fourthHourView.setEnabled(false);
                                                fourthHourView.setClickable(false);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                firstHourView.setBackground(null);
                                                minute15Text.setBackground(null);
                                                minute30Text.setBackground(null);
                                                fourthHourView.setBackground(null);
                                            }
                                        } else if (hourViews[j].getCurrentTextColor() != getResources().getColor(R.color.textLight)) {
                                            hourViews[j].setClickable(true);
                                            hourViews[j].setEnabled(true);
                                            hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            hourViews[j].setBackground(null);
                                        }
                                        // isFormValid is cleared whenever the tapped hour is fully
                                        // covered.
                                        isFormValid = false;
                                    } else {
                                        // Normal selection: white label on a circle tinted with
                                        // themeColor. Color.parseColor throws
                                        // IllegalArgumentException when themeColor is not a colour
                                        // string it accepts.
                                        hourViews[j].setClickable(true);
                                        hourViews[j].setEnabled(true);
                                        hourViews[j].setTextColor(getResources().getColor(R.color.white));
                                        hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                                        hourViews[j].getBackground().setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
                                    }

                                    // The end-minute blocks below run in order, and a later block
                                    // overrides an earlier one for the same view. For
                                    // isTargetChosen (end minute 0 to 14) the inner test repeats
                                    // the outer one, so all four quarter views are dotted, tagged
                                    // and enabled.
                                    if (isTargetChosen) {
                                        if (isTargetChosen) {
                                            firstHourView.setEnabled(true);
                                            firstHourView.setClickable(true);
                                            firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            firstHourView.setTag("clickable");
                                            minute15Text.setEnabled(true);
                                            minute15Text.setClickable(true);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute15Text.setTag("clickable");
                                            minute30Text.setEnabled(true);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute30Text.setTag("clickable");
                                            fourthHourView.setEnabled(true);
                                            fourthHourView.setClickable(true);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            fourthHourView.setTag("clickable");
                                            messageInput.setEnabled(true);
                                            locationInput.setEnabled(true);
                                        } else {
                                            firstHourView.setEnabled(false);
                                            firstHourView.setClickable(true);
                                            firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            minute15Text.setEnabled(false);
                                            minute15Text.setClickable(true);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            minute30Text.setEnabled(false);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            firstHourView.setBackground(null);
                                            minute15Text.setBackground(null);
                                            minute30Text.setBackground(null);
                                            fourthHourView.setBackground(null);
                                        }
                                    }

                                    // End at minute 15: the views for the second to fourth
                                    // quarters lie after the event end. They are dotted only if
                                    // firstSlotVenueAllocated is set, otherwise disabled.
                                    if (quarter15Selected) {
                                        if (firstSlotVenueAllocated) {
                                            minute15Text.setEnabled(true);
                                            minute15Text.setClickable(true);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute15Text.setTag("clickable");
                                            minute30Text.setEnabled(true);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute30Text.setTag("clickable");
                                            fourthHourView.setEnabled(true);
                                            fourthHourView.setClickable(true);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            fourthHourView.setTag("clickable");
                                            messageInput.setEnabled(true);
                                            locationInput.setEnabled(true);
                                        } else {
                                            minute15Text.setEnabled(false);
                                            minute15Text.setClickable(true);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            minute30Text.setEnabled(false);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }

                                    // End at minute 16 to 29: the second to fourth quarter views
                                    // are dotted only when isSlotsRefreshing is set, otherwise
                                    // disabled.
                                    if (isDateChosen) {
                                        if (isSlotsRefreshing) {
                                            minute15Text.setEnabled(true);
                                            minute15Text.setClickable(true);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute15Text.setTag("clickable");
                                            minute30Text.setEnabled(true);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute30Text.setTag("clickable");
                                            fourthHourView.setEnabled(true);
                                            fourthHourView.setClickable(true);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            fourthHourView.setTag("clickable");
                                            messageInput.setEnabled(true);
                                            locationInput.setEnabled(true);
                                        } else {
                                            minute15Text.setEnabled(false);
                                            minute15Text.setClickable(true);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            minute30Text.setEnabled(false);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }

                                    // End at minute 30: minute30Text and fourthHourView are dotted
                                    // only when halfSlotEnabled is set, otherwise disabled.
                                    if (half30Selected) {
                                        if (halfSlotEnabled) {
                                            minute30Text.setEnabled(true);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute30Text.setTag("clickable");
                                            fourthHourView.setEnabled(true);
                                            fourthHourView.setClickable(true);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            fourthHourView.setTag("clickable");
                                            messageInput.setEnabled(true);
                                            locationInput.setEnabled(true);
                                        } else {
                                            minute30Text.setEnabled(false);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }

                                    // End at minute 45: only fourthHourView lies after the end. It
                                    // is dotted only when isSlotsEmpty is set.
                                    if (isHourChosen) {
                                        if (isSlotsEmpty) {
                                            fourthHourView.setEnabled(true);
                                            fourthHourView.setClickable(true);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            fourthHourView.setTag("clickable");
                                            messageInput.setEnabled(true);
                                            locationInput.setEnabled(true);
                                        } else {
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }

                                    if (isMinuteChosen) {
                                        if (isMinuteChosen) {
                                            minute30Text.setEnabled(true);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            minute30Text.setTag("clickable");
                                            fourthHourView.setEnabled(true);
                                            fourthHourView.setClickable(true);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            fourthHourView.setTag("clickable");
                                            messageInput.setEnabled(true);
                                            locationInput.setEnabled(true);
                                        } else {
                                            minute30Text.setEnabled(false);
                                            minute30Text.setClickable(true);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }

                                    // End at minute 46 to 59: fourthHourView is dotted only when
                                    // isSlotOverbooked is set, otherwise disabled and unclickable.
                                    if (isDurationChosen) {
                                        if (isSlotOverbooked) {
                                            fourthHourView.setEnabled(true);
                                            fourthHourView.setClickable(true);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            fourthHourView.setTag("clickable");
                                            messageInput.setEnabled(true);
                                            locationInput.setEnabled(true);
                                        } else {
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                        }
                                    }
                                } else if (isSlotSelectable && isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                    isMessageRequired = false;
                                    isSlotAvailable = false;
                                    for (int k = 0; k < busySlots.size(); k++) {
                                        String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                        String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                        String timeZone = helper.getPreference(AppConstants.timezoneName);
                                        long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                        long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                        String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":50";

                                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                        try {
                                            long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                            if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                isMessageRequired = true;
                                                if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                    isSlotAvailable = true;
                                                }
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (isMessageRequired) {
                                        if (!isSlotAvailable) {
                                            hourViews[j].setClickable(false);
                                            hourViews[j].setEnabled(false);
                                            hourViews[j].setTextColor(getResources().getColor(R.color.textLight));
                                            hourViews[j].setBackground(null);
                                            firstHourView.setBackground(null);
                                            minute15Text.setBackground(null);
                                            minute30Text.setBackground(null);
                                            fourthHourView.setBackground(null);
                                            firstHourView.setEnabled(false);
                                            firstHourView.setClickable(false);
                                            firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            minute15Text.setEnabled(false);
                                            minute15Text.setClickable(false);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            minute30Text.setEnabled(false);
                                            minute30Text.setClickable(false);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                        } else {
                                            hourViews[j].setClickable(true);
                                            hourViews[j].setEnabled(true);
                                            hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                        }
                                    } else if (hourViews[j].getCurrentTextColor() != getResources().getColor(R.color.textLight)) {
                                        hourViews[j].setClickable(true);
                                        hourViews[j].setEnabled(true);
                                        hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                        hourViews[j].setBackground(null);
                                    }
                                    isFormValid = false;
                                } else if (hourViews[j].getCurrentTextColor() != getResources().getColor(R.color.textLight)) {
                                    hourViews[j].setClickable(true);
                                    hourViews[j].setEnabled(true);
                                    hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    hourViews[j].setBackground(null);
                                }
                            }
                        } else {
                            // Same walk for rows that are not the event's last day. Classification
                            // uses the event start minute, and the blocked quarters sit at the
                            // beginning of the hour instead of the end.
                            for (int j = 0; j < hourList.size(); j++) {
                                String paddedHour;
                                if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                    paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                } else {
                                    paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                }
                                isSlotSelectable = false;
                                isAllDaySelected = false;
                                isRepeatEnabled = false;
                                isMessageRequired = false;
                                fullHourBusy = false;
                                fullQuarterBusy = false;
                                isFormDirty = false;
                                isSlotListLoaded = false;
                                isEndTimeValid = false;
                                isSlotAvailable = false;
                                fullHourVenueBusy = false;
                                fullSlotFlag = false;
                                half30Selected = false;
                                quarter15Selected = false;
                                isHourChosen = false;
                                isDurationChosen = false;
                                isTargetChosen = false;
                                halfSlotEnabled = false;
                                firstSlotVenueAllocated = false;
                                isSlotsEmpty = false;
                                isSlotOverbooked = false;
                                isDateValid = false;
                                // The label is turned back into plain digits, because hour labels
                                // show localized digits while hourList holds plain ones.
                                if (hourList.get(j).equalsIgnoreCase(helper.toEnglishDigits(hourViews[finalI].getText().toString()))) {
                                    firstHourView.setTag("");
                                    minute15Text.setTag("");
                                    minute30Text.setTag("");
                                    fourthHourView.setTag("");
                                    if (!busySlots.isEmpty()) {
                                        for (int k = 0; k < busySlots.size(); k++) {
                                            for (int l = 0; l < minuteOptions.length; l++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String variable = (String) DateFormat.format("dd/MM/yyyy", date);
                                                String dateTime = variable + " " + helper.toEnglishDigits(hourViews[j].getText().toString()) + ":" + minuteOptions[l];

                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    // Start-minute buckets: 1 to 15 give
                                                    // quarter15Selected, 16 to 30 half30Selected, 31 to
                                                    // 45 isHourChosen and 46 to 59 isDurationChosen. A
                                                    // start exactly on the hour marks nothing.
                                                    if (finalStartDate.equalsIgnoreCase(variable)) {
                                                        if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                                            paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                        } else {
                                                            paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                        }
                                                        if (finalStartHour.equalsIgnoreCase(paddedHour)) {
                                                            int minute = Integer.parseInt(startMinute);
                                                            if (minute != 0) {
                                                                if (minute <= 15) {
                                                                    quarter15Selected = true;
                                                                } else if (minute <= 30) {
                                                                    half30Selected = true;
                                                                } else if (minute <= 45) {
                                                                    isHourChosen = true;
                                                                } else if (minute > 45) {
                                                                    isDurationChosen = true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    String busySlotStartTimeHour = helper.getHourFromMillis(milliStartTime);
                                                    helper.getHourFromMillis(milliEndTime);
                                                    System.out.println("busySlotStartTimeHour busySlotStartTimeHour -- " + busySlotStartTimeHour);
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        if (l == 0) {
                                                            isSlotSelectable = true;
                                                            if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                                isFormDirty = true;
                                                            }
                                                        } else if (l == 1) {
                                                            isAllDaySelected = true;
                                                            if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                                isSlotListLoaded = true;
                                                            }
                                                        } else if (l == 2) {
                                                            isRepeatEnabled = true;
                                                            if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                                isEndTimeValid = true;
                                                            }
                                                        } else if (l == 3) {
                                                            isMessageRequired = true;
                                                            if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                                isSlotAvailable = true;
                                                            }
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else {
                                        for (int k = 0; k < minuteOptions.length; k++) {
                                            String variable = (String) DateFormat.format("dd/MM/yyyy", date);
                                            String dateTime = variable + " " + helper.toEnglishDigits(hourViews[j].getText().toString()) + ":" + minuteOptions[k];

                                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                            try {
                                                sdf2.parse(dateTime).getTime();
                                                if (finalStartDate.equalsIgnoreCase(variable)) {
                                                    if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                                        paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                    } else {
                                                        paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                    }
                                                    if (finalStartHour.equalsIgnoreCase(paddedHour)) {
                                                        int minute = Integer.parseInt(startMinute);
                                                        // Without busy slots, a start minute of 1 to 15 sets
                                                        // the first two quarter scan flags directly, not
                                                        // quarter15Selected. The 15 minute block below then
                                                        // handles it like a covered pair.
                                                        if (minute != 0) {
                                                            if (minute <= 15) {
                                                                isSlotSelectable = true;
                                                                isAllDaySelected = true;
                                                            } else if (minute <= 30) {
                                                                half30Selected = true;
                                                            } else if (minute <= 45) {
                                                                isHourChosen = true;
                                                            } else if (minute > 45) {
                                                                isDurationChosen = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                if (hourViews[j].getId() == clickedView.getId()) {
                                    firstHourView.setEnabled(true);
                                    minute15Text.setEnabled(true);
                                    minute30Text.setEnabled(true);
                                    fourthHourView.setEnabled(true);
                                    firstHourView.setClickable(true);
                                    minute15Text.setClickable(true);
                                    minute30Text.setClickable(true);
                                    fourthHourView.setClickable(true);
                                    firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    firstHourView.setBackground(null);
                                    minute15Text.setBackground(null);
                                    minute30Text.setBackground(null);
                                    fourthHourView.setBackground(null);

                                    selectedHour = helper.toEnglishDigits(hourViews[j].getText().toString());
                                    endTimeLabel.setText("");
                                    endTimeLabel.setVisibility(View.INVISIBLE);

                                    submitButton.setTextColor(getResources().getColor(R.color.textLight1));
                                    submitButton.setBackgroundColor(Color.parseColor("#33999999"));
                                    isEndSelected = true;

                                    // Same inner-sample rechecks as the end-day branch: minute 05,
                                    // 25 and 35 here. The minute 50 check follows in the
                                    // isMessageRequired block further down.
                                    if (slotDuration == 15) {
                                        if (isSlotSelectable && isAllDaySelected) {
                                            isSlotSelectable = false;
                                            isFormDirty = false;
                                            System.out.println("Something with time 00 ---------- ");
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":05";

                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        System.out.println("Something with time 00 ---------- " + dateTime);
                                                        isSlotSelectable = true;
                                                        if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                            isFormDirty = true;
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (isSlotSelectable) {
                                                // Negated form of the end-day test. The first
                                                // quarter is disabled unless both its own and the
                                                // second quarter's venue flags are set. The enabled
                                                // arm keeps the "clickable" tag.
                                                if (!isFormDirty || !isSlotListLoaded) {
                                                    firstHourView.setEnabled(false);
                                                    firstHourView.setClickable(true);
                                                    firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                } else {
                                                    firstHourView.setEnabled(true);
                                                    firstHourView.setClickable(true);
                                                    firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                    firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                    firstHourView.setTag("clickable");
                                                }
                                            } else {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setTag("clickable");
                                            }
                                        }

                                        if (isAllDaySelected && isRepeatEnabled) {
                                            isAllDaySelected = false;
                                            isSlotListLoaded = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":25";

                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        isAllDaySelected = true;
                                                        if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                            isSlotListLoaded = true;
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (isAllDaySelected) {
                                                if (isSlotListLoaded) {
                                                    minute15Text.setEnabled(true);
                                                    minute15Text.setClickable(true);
                                                    minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                    minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                    minute15Text.setTag("clickable");
                                                } else {
                                                    minute15Text.setEnabled(false);
                                                    minute15Text.setClickable(true);
                                                    minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                }
                                            } else {
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            }
                                        }

                                        if (!isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                            if (!isSlotListLoaded && isEndTimeValid && isSlotAvailable) {
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute30Text.setTag("clickable");
                                            } else {
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }

                                        if (isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                            isRepeatEnabled = false;
                                            isEndTimeValid = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":35";

                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        isRepeatEnabled = true;
                                                        if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                            isEndTimeValid = true;
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (isRepeatEnabled) {
                                                if (isEndTimeValid) {
                                                    minute30Text.setEnabled(true);
                                                    minute30Text.setClickable(true);
                                                    minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                    minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                    minute30Text.setTag("clickable");
                                                } else {
                                                    minute30Text.setEnabled(false);
                                                    minute30Text.setClickable(true);
                                                    minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                                }
                                            } else {
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            }
                                        }

                                        // The quarters before the event start are blocked.
                                        // Example: a start at 10:20 sets half30Selected, which
                                        // disables the first two quarter views of hour 10 unless
                                        // halfSlotEnabled is set.
                                        if (quarter15Selected) {
                                            if (firstSlotVenueAllocated) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }

                                        if (half30Selected) {
                                            if (halfSlotEnabled) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }

                                        if (isHourChosen) {
                                            if (isSlotsEmpty) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute30Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(false);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }

                                        // fourthHourView stays enabled on both arms. A start
                                        // minute above 45 only adds the dotted background and the
                                        // tag.
                                        if (isDurationChosen) {
                                            if (isDurationChosen) {
                                                fourthHourView.setEnabled(true);
                                                fourthHourView.setClickable(true);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                fourthHourView.setTag("clickable");
                                            } else {
                                                fourthHourView.setEnabled(false);
                                                fourthHourView.setClickable(false);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        } else {
                                            fourthHourView.setEnabled(true);
                                            fourthHourView.setClickable(true);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                        }

                                        if (fullHourBusy) {
                                            if (fullHourVenueBusy) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute30Text.setTag("clickable");
                                                fourthHourView.setEnabled(true);
                                                fourthHourView.setClickable(true);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                fourthHourView.setTag("clickable");
                                            } else {
                                                firstHourView.setBackground(null);
                                                minute15Text.setBackground(null);
                                                minute30Text.setBackground(null);
                                                fourthHourView.setBackground(null);
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                                fourthHourView.setEnabled(false);
                                                fourthHourView.setClickable(false);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        } else if (isMessageRequired) {
                                            isMessageRequired = false;
                                            isSlotAvailable = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getPreference(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":50";

                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        isMessageRequired = true;
                                                        if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                            isSlotAvailable = true;
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // The fourth quarter is free on recheck, so
                                            // fourthHourView is enabled without a background or
                                            // tag.
                                            if (!isMessageRequired) {
                                                fourthHourView.setEnabled(true);
                                                fourthHourView.setClickable(true);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            } else if (isSlotAvailable) {
                                                fourthHourView.setEnabled(true);
                                                fourthHourView.setClickable(true);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                fourthHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                fourthHourView.setTag("clickable");
                                            } else {
                                                fourthHourView.setEnabled(false);
                                                fourthHourView.setClickable(false);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                    } else {
                                        if (isSlotSelectable && isAllDaySelected) {
                                            if (isFormDirty && isSlotListLoaded) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        if (isSlotSelectable && isAllDaySelected && isRepeatEnabled) {
                                            if (isFormDirty && isSlotListLoaded && isEndTimeValid) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        if (isAllDaySelected && isRepeatEnabled) {
                                            if (isSlotListLoaded && isEndTimeValid) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        if (isRepeatEnabled && isMessageRequired || isMessageRequired) {
                                            if (isEndTimeValid && isSlotAvailable || isSlotAvailable) {
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute30Text.setTag("clickable");
                                            } else {
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        if (quarter15Selected) {
                                            if (firstSlotVenueAllocated) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        if (half30Selected) {
                                            if (halfSlotEnabled) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                        if (isHourChosen) {
                                            if (isSlotsEmpty) {
                                                firstHourView.setEnabled(true);
                                                firstHourView.setClickable(true);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                firstHourView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                firstHourView.setTag("clickable");
                                                minute15Text.setEnabled(true);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute15Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute15Text.setTag("clickable");
                                                minute30Text.setEnabled(true);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                minute30Text.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                minute30Text.setTag("clickable");
                                            } else {
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(false);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(true);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(true);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            }
                                        }
                                    }

                                    if (isSlotSelectable && isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                        isMessageRequired = false;
                                        isSlotAvailable = false;
                                        for (int k = 0; k < busySlots.size(); k++) {
                                            String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                            String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                            String timeZone = helper.getPreference(AppConstants.timezoneName);
                                            long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                            long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                            String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":50";

                                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                            try {
                                                long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                    isMessageRequired = true;
                                                    if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                        isSlotAvailable = true;
                                                    }
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (isMessageRequired) {
                                            if (!isSlotAvailable) {
                                                hourViews[j].setClickable(false);
                                                hourViews[j].setEnabled(false);
                                                hourViews[j].setTextColor(getResources().getColor(R.color.textLight));
                                                hourViews[j].setBackground(null);
                                                firstHourView.setBackground(null);
                                                minute15Text.setBackground(null);
                                                minute30Text.setBackground(null);
                                                fourthHourView.setBackground(null);
                                                firstHourView.setEnabled(false);
                                                firstHourView.setClickable(false);
                                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                                minute15Text.setEnabled(false);
                                                minute15Text.setClickable(false);
                                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                                minute30Text.setEnabled(false);
                                                minute30Text.setClickable(false);
                                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                                fourthHourView.setEnabled(false);
                                                fourthHourView.setClickable(false);
                                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            } else {
                                                hourViews[j].setClickable(true);
                                                hourViews[j].setEnabled(true);
                                                hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                                if (firstHourView.getTag() != null && firstHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                                                    firstHourView.setClickable(false);
                                                    firstHourView.setEnabled(false);
                                                }
                                                if (minute15Text.getTag() != null && minute15Text.getTag().toString().equalsIgnoreCase("clickable")) {
                                                    minute15Text.setClickable(false);
                                                    minute15Text.setEnabled(false);
                                                }
                                                if (minute30Text.getTag() != null && minute30Text.getTag().toString().equalsIgnoreCase("clickable")) {
                                                    minute30Text.setClickable(false);
                                                    minute30Text.setEnabled(false);
                                                }
                                                if (fourthHourView.getTag() != null && fourthHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                                                    fourthHourView.setClickable(false);
                                                    fourthHourView.setEnabled(false);
                                                }
                                                if (hourViews[j].getBackground() != null) {
                                                    hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                    showOverbookingDialog(hourViews[j], "hourSelection");
                                                } else {
                                                    hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                }
                                            }
                                        } else if (hourViews[j].getCurrentTextColor() != getResources().getColor(R.color.textLight)) {
                                            hourViews[j].setClickable(true);
                                            hourViews[j].setEnabled(true);
                                            hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            hourViews[j].setBackground(null);
                                        }
                                        isFormValid = false;
                                    } else {
                                        hourViews[j].setClickable(true);
                                        hourViews[j].setEnabled(true);
                                        hourViews[j].setTextColor(getResources().getColor(R.color.white));
                                        hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                                        hourViews[j].getBackground().setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_IN);
                                    }
                                } else if (isSlotSelectable && isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                    isMessageRequired = false;
                                    isSlotAvailable = false;
                                    for (int k = 0; k < busySlots.size(); k++) {
                                        String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                        String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                        String timeZone = helper.getPreference(AppConstants.timezoneName);
                                        long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                        long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                        String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(j) + ":50";

                                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                        try {
                                            long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                            if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                isMessageRequired = true;
                                                if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                                    isSlotAvailable = true;
                                                }
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (isMessageRequired) {
                                        if (!isSlotAvailable) {
                                            hourViews[j].setClickable(false);
                                            hourViews[j].setEnabled(false);
                                            hourViews[j].setTextColor(getResources().getColor(R.color.textLight));
                                            hourViews[j].setBackground(null);
                                            firstHourView.setBackground(null);
                                            minute15Text.setBackground(null);
                                            minute30Text.setBackground(null);
                                            fourthHourView.setBackground(null);
                                            firstHourView.setEnabled(false);
                                            firstHourView.setClickable(false);
                                            firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                            minute15Text.setEnabled(false);
                                            minute15Text.setClickable(false);
                                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                            minute30Text.setEnabled(false);
                                            minute30Text.setClickable(false);
                                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                            fourthHourView.setEnabled(false);
                                            fourthHourView.setClickable(false);
                                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                                        } else {
                                            hourViews[j].setClickable(true);
                                            hourViews[j].setEnabled(true);
                                            hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                            if (hourViews[j].getBackground() == null) {
                                                hourViews[j].setBackground(null);
                                            }
                                        }
                                    } else if (hourViews[j].getCurrentTextColor() != getResources().getColor(R.color.textLight)) {
                                        hourViews[j].setClickable(true);
                                        hourViews[j].setEnabled(true);
                                        hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                        hourViews[j].setBackground(null);
                                    }
                                    isFormValid = false;
                                } else if (hourViews[j].getCurrentTextColor() != getResources().getColor(R.color.textLight)) {
                                    hourViews[j].setClickable(true);
                                    hourViews[j].setEnabled(true);
                                    hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    hourViews[j].setBackground(null);
                                }
                            }
                        }
                    }
                });

                hourRow.addView(hourViews[i]);

                // Tags and flags are reset before this hour is scanned. The tag "clickable" marks
                // quarter views left open for overbooking, and the tap handler reads it to close
                // them again when the whole hour is offered instead.
                firstHourView.setTag("");
                minute15Text.setTag("");
                minute30Text.setTag("");
                fourthHourView.setTag("");
                isSlotSelectable = false;
                isAllDaySelected = false;
                isRepeatEnabled = false;
                isMessageRequired = false;
                fullHourBusy = false;
                hasFortyFiveMinute = false;
                isFormDirty = false;
                isSlotListLoaded = false;
                isEndTimeValid = false;
                isSlotAvailable = false;
                fullHourVenueBusy = false;
                half30Selected = false;
                quarter15Selected = false;
                isHourChosen = false;
                isDurationChosen = false;
                isTargetChosen = false;
                halfSlotEnabled = false;
                firstSlotVenueAllocated = false;
                isSlotsEmpty = false;
                isSlotOverbooked = false;
                isDateValid = false;
                loopCounter = 0;

                // Scan used while building the row. For every busy slot and every entry of
                // minuteOptions, this tests whether that minute of this hour lies inside the slot.
                // Index l picks the quarter flag: 0 sets isSlotSelectable, 1 isAllDaySelected, 2
                // isRepeatEnabled and 3 isMessageRequired. An index above 3 is scanned but sets
                // nothing. Cost grows as busySlots.size() times minuteOptions.length for every
                // hour in the row.
                for (int k = 0; k < busySlots.size(); k++) {
                    for (int l = 0; l < minuteOptions.length; l++) {
                        loopCounter++;
                        String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                        String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                        String timeZone = helper.getPreference(AppConstants.timezoneName);
                        long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                        long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                        String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + helper.toEnglishDigits(hourViews[i].getText().toString()) + ":" + minuteOptions[l];

                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                        try {
                            long givenDateInMilli = sdf2.parse(dateTime).getTime();
                            // The comparison is strict here, while the click handler uses
                            // inclusive bounds. A sample that lands exactly on a slot's start or
                            // end leaves the quarter free when the row is drawn but marks it busy
                            // when the hour is tapped. Example: with a slot from 10:00 to 10:30, a
                            // 10:30 sample is free here and busy on tap.
                            if (longStartTime < givenDateInMilli && givenDateInMilli < longEndTime) {
                                // hasFortyFiveMinute records that an overlapping slot ends at
                                // minute 45 in the configured zone. It is only read below, for the
                                // last hour of the row.
                                if (helper.getMinute(String.valueOf(longEndTime), helper.getPreference(AppConstants.timezoneName)).equalsIgnoreCase("45")) {
                                    hasFortyFiveMinute = true;
                                }

                                if (l == 0) {
                                    isSlotSelectable = true;
                                    if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                        isFormDirty = true;
                                    }
                                } else if (l == 1) {
                                    isAllDaySelected = true;
                                    if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                        isSlotListLoaded = true;
                                    }
                                } else if (l == 2) {
                                    isRepeatEnabled = true;
                                    if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                        isEndTimeValid = true;
                                    }
                                } else if (l == 3) {
                                    isMessageRequired = true;
                                    if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                        isSlotAvailable = true;
                                    }
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                System.out.println("Something with loop counter - " + loopCounter);

                // Every sampled quarter is covered. Before the hour is greyed out, the last
                // quarter is checked again. Every hour except the last one is sampled at minute
                // 50. The last hour instead drops its fourth-quarter flags when a covering slot
                // ends at minute 45, so that hour stays selectable.
                if (isSlotSelectable && isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                    if (i < hourList.size() - 1) {
                        isMessageRequired = false;
                        isSlotAvailable = false;
                        for (int k = 0; k < busySlots.size(); k++) {
                            String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                            String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                            String timeZone = helper.getPreference(AppConstants.timezoneName);
                            long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                            long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                            // Minute 50 lies inside the last quarter, so a slot that merely
                            // reaches the quarter's opening boundary stops counting. Example: a
                            // slot ending at 10:45 covers a 10:45 sample but not 10:50, so hour 10
                            // is offered again. The check uses inclusive bounds.
                            String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + hourList.get(i) + ":50";

                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                            try {
                                long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                    isMessageRequired = true;
                                    if (allowOverBooking.equalsIgnoreCase("YES") && busySlots.get(k).getIsVenueAllocated() != null && busySlots.get(k).getIsVenueAllocated().equalsIgnoreCase("YES")) {
                                        isSlotAvailable = true;
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (hasFortyFiveMinute) {
                        isMessageRequired = false;
                        isSlotAvailable = false;
                    }

                    // The last quarter is still covered. If it is covered by a venue-allocated
                    // slot and overbooking is allowed, the hour stays tappable with the dotted
                    // background. Otherwise the hour and all four quarter views are disabled and
                    // drawn in the light colour.
                    if (isMessageRequired) {
                        if (isSlotAvailable) {
                            hourViews[i].setClickable(true);
                            hourViews[i].setEnabled(true);
                            hourViews[i].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            hourViews[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                        } else {
                            hourViews[i].setClickable(false);
                            hourViews[i].setEnabled(false);
                            hourViews[i].setTextColor(getResources().getColor(R.color.textLight));
                            hourViews[i].setBackground(null);
                            firstHourView.setBackground(null);
                            minute15Text.setBackground(null);
                            minute30Text.setBackground(null);
                            fourthHourView.setBackground(null);
                            firstHourView.setEnabled(false);
                            firstHourView.setClickable(false);
                            firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                            minute15Text.setEnabled(false);
                            minute15Text.setClickable(false);
                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                            minute30Text.setEnabled(false);
                            minute30Text.setClickable(false);
                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                            fourthHourView.setEnabled(false);
                            fourthHourView.setClickable(false);
                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                        }
                    } else {
                        // The last quarter turned out free on recheck, so the hour is offered
                        // normally with no background.
                        hourViews[i].setClickable(true);
                        hourViews[i].setEnabled(true);
                        hourViews[i].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                        hourViews[i].setBackground(null);
                    }
                } else {
                    // At least one sampled quarter is free, so the hour is selectable.
                    hourViews[i].setClickable(true);
                    hourViews[i].setEnabled(true);
                    hourViews[i].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                    hourViews[i].setBackground(null);
                }

                if (fullHourBusy) {
                    if (fullHourVenueBusy) {
                        firstHourView.setEnabled(true);
                        firstHourView.setClickable(true);
                        firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                        firstHourView.setTag("clickable");
                        minute15Text.setEnabled(true);
                        minute15Text.setClickable(true);
                        minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                        minute15Text.setTag("clickable");
                        minute30Text.setEnabled(true);
                        minute30Text.setClickable(true);
                        minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                        minute30Text.setTag("clickable");
                        fourthHourView.setEnabled(true);
                        fourthHourView.setClickable(false);
                        fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                        fourthHourView.setTag("clickable");
                    } else {
                        firstHourView.setBackground(null);
                        minute15Text.setBackground(null);
                        minute30Text.setBackground(null);
                        fourthHourView.setBackground(null);
                        firstHourView.setEnabled(false);
                        firstHourView.setClickable(true);
                        firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                        minute15Text.setEnabled(false);
                        minute15Text.setClickable(true);
                        minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                        minute30Text.setEnabled(false);
                        minute30Text.setClickable(true);
                        minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                        fourthHourView.setEnabled(false);
                        fourthHourView.setClickable(false);
                        fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                    }
                }

                // Clears the minute buckets so the end-minute or start-minute check below starts
                // from false for this hour.
                half30Selected = false;
                quarter15Selected = false;
                isHourChosen = false;
                isDurationChosen = false;
                isTargetChosen = false;
                isDateChosen = false;
                isMinuteChosen = false;
                halfSlotEnabled = false;
                firstSlotVenueAllocated = false;
                isSlotsEmpty = false;
                isSlotOverbooked = false;
                isDateValid = false;
                isSlotsRefreshing = false;
                isDialogShown = false;

                // isEndHour is set per date pick and is true only for the last day of a multi-day
                // event. There, the hour holding the event end decides which quarters remain.
                // Otherwise the hour holding the event start decides. The single-day branch does
                // not assign it.
                if (isEndHour) {
                    // Matches only the hour holding the event end, on the end date. The label is
                    // turned back into plain digits and padded to two characters to compare with
                    // endHour. Example: the label "9" becomes "09".
                    if (endDate.equalsIgnoreCase(currentDate) && endHour.equalsIgnoreCase(helper.toEnglishDigits(hourViews[i].getText().toString()).length() == 1 ? "0" + helper.toEnglishDigits(hourViews[i].getText().toString()) : helper.toEnglishDigits(hourViews[i].getText().toString()))) {
                        int minute = Integer.parseInt(endMinute);
                        // End-minute buckets: 0 to 14 give isTargetChosen, 15 quarter15Selected,
                        // 16 to 29 isDateChosen, 30 half30Selected, 31 to 44 isMinuteChosen, 45
                        // isHourChosen and 46 to 59 isDurationChosen. Example: an event ending at
                        // 17:20 marks isDateChosen on hour 17.
                        if (minute == 0 || minute < 15) {
                            isTargetChosen = true;
                        } else if (minute == 15) {
                            quarter15Selected = true;
                        } else if (minute < 30) {
                            isDateChosen = true;
                        } else if (minute == 30) {
                            half30Selected = true;
                        } else if (minute < 45) {
                            isMinuteChosen = true;
                        } else if (minute == 45) {
                            isHourChosen = true;
                        } else if (minute > 45) {
                            isDurationChosen = true;
                        }
                    }

                    System.out.println("Something with camefrom yolo - " + cameFrom);
                    // A slotDuration of 15 uses the first block of quarter rules. Any other value
                    // uses the second block.
                    if (slotDuration == 15) {
                        if (isTargetChosen) {
                            if (isDateValid) {
                                firstHourView.setEnabled(true);
                                firstHourView.setClickable(true);
                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                firstHourView.setTag("clickable");
                                minute15Text.setEnabled(true);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute15Text.setTag("clickable");
                                minute30Text.setEnabled(true);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute30Text.setTag("clickable");
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                firstHourView.setBackground(null);
                                minute15Text.setBackground(null);
                                minute30Text.setBackground(null);
                                fourthHourView.setBackground(null);
                                firstHourView.setEnabled(false);
                                firstHourView.setClickable(true);
                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                minute15Text.setEnabled(false);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (half30Selected) {
                            if (halfSlotEnabled) {
                                minute30Text.setEnabled(true);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute30Text.setTag("clickable");
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (quarter15Selected) {
                            if (firstSlotVenueAllocated) {
                                minute15Text.setEnabled(true);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute15Text.setTag("clickable");
                            } else {
                                minute15Text.setEnabled(false);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (isHourChosen) {
                            if (isSlotsEmpty) {
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (isTargetChosen) {
                            if (isDateValid) {
                                if (hourViews[i] != null) {
                                    hourViews[i].setClickable(true);
                                    hourViews[i].setEnabled(true);
                                    hourViews[i].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    hourViews[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                }
                            } else if (hourViews[i] != null) {
                                hourViews[i].setClickable(false);
                                hourViews[i].setEnabled(false);
                                hourViews[i].setTextColor(getResources().getColor(R.color.textLight));
                                hourViews[i].setBackground(null);
                                firstHourView.setBackground(null);
                                minute15Text.setBackground(null);
                                minute30Text.setBackground(null);
                                fourthHourView.setBackground(null);
                                firstHourView.setEnabled(false);
                                firstHourView.setClickable(false);
                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                minute15Text.setEnabled(false);
                                minute15Text.setClickable(false);
                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(false);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }
                    } else {
                        if (isTargetChosen) {
                            if (isDateValid) {
                                firstHourView.setEnabled(true);
                                firstHourView.setClickable(true);
                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                firstHourView.setTag("clickable");
                                minute15Text.setEnabled(true);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute15Text.setTag("clickable");
                                minute30Text.setEnabled(true);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute30Text.setTag("clickable");
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                firstHourView.setBackground(null);
                                minute15Text.setBackground(null);
                                minute30Text.setBackground(null);
                                fourthHourView.setBackground(null);
                                firstHourView.setEnabled(false);
                                firstHourView.setClickable(true);
                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                minute15Text.setEnabled(false);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (half30Selected) {
                            if (halfSlotEnabled) {
                                firstHourView.setEnabled(true);
                                firstHourView.setClickable(true);
                                firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                firstHourView.setTag("clickable");
                                minute15Text.setEnabled(true);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute15Text.setTag("clickable");
                                minute30Text.setEnabled(true);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute30Text.setTag("clickable");
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                firstHourView.setBackground(null);
                                minute15Text.setBackground(null);
                                minute30Text.setBackground(null);
                                fourthHourView.setBackground(null);
                                firstHourView.setEnabled(false);
                                firstHourView.setClickable(true);
                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                minute15Text.setEnabled(false);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (quarter15Selected) {
                            if (quarter15Selected) {
                                minute15Text.setEnabled(true);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute15Text.setTag("clickable");
                                minute30Text.setEnabled(true);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute30Text.setTag("clickable");
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                minute15Text.setEnabled(false);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        // isDateChosen also raises isTargetChosen, so the isTargetChosen block at
                        // the end of this branch runs for end minutes 16 to 29 as well.
                        // isDateValid is raised only together with isSlotsRefreshing.
                        if (isDateChosen) {
                            isTargetChosen = true;
                            if (isSlotsRefreshing) {
                                isDateValid = true;
                                minute15Text.setEnabled(true);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute15Text.setTag("clickable");
                                minute30Text.setEnabled(true);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute30Text.setTag("clickable");
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                minute15Text.setEnabled(false);
                                minute15Text.setClickable(true);
                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (half30Selected) {
                            if (halfSlotEnabled) {
                                minute30Text.setEnabled(true);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.transparent));
                                minute30Text.setTag("clickable");
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (isHourChosen) {
                            if (isSlotsEmpty) {
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (isMinuteChosen) {
                            if (isDialogShown) {
                                minute30Text.setEnabled(true);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                minute30Text.setTag("clickable");
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(true);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (isDurationChosen) {
                            if (isSlotOverbooked) {
                                fourthHourView.setEnabled(true);
                                fourthHourView.setClickable(true);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                fourthHourView.setTag("clickable");
                            } else {
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }

                        if (isTargetChosen) {
                            if (isDateValid) {
                                if (hourViews[i] != null) {
                                    hourViews[i].setClickable(true);
                                    hourViews[i].setEnabled(true);
                                    hourViews[i].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    hourViews[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                }
                            } else if (hourViews[i] != null) {
                                hourViews[i].setClickable(false);
                                hourViews[i].setEnabled(false);
                                hourViews[i].setTextColor(getResources().getColor(R.color.textLight));
                                hourViews[i].setBackground(null);
                                firstHourView.setBackground(null);
                                minute15Text.setBackground(null);
                                minute30Text.setBackground(null);
                                fourthHourView.setBackground(null);
                                firstHourView.setEnabled(false);
                                firstHourView.setClickable(false);
                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                minute15Text.setEnabled(false);
                                minute15Text.setClickable(false);
                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(false);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }
                    }
                } else {
                    // Start-day path: only the hour holding the event start is narrowed. A start
                    // minute of 1 to 15 sets the first two quarter flags, 16 to 30 sets
                    // fullQuarterBusy, 31 to 45 sets the first three quarter flags and 46 to 59
                    // sets fullHourBusy. A start exactly on the hour leaves the hour untouched.
                    // Example: a start at 10:40 marks quarters one to three of hour 10.
                    if (startDate.equalsIgnoreCase(currentDate) && startHour.equalsIgnoreCase(helper.toEnglishDigits(hourViews[i].getText().toString()).length() == 1 ? "0" + helper.toEnglishDigits(hourViews[i].getText().toString()) : helper.toEnglishDigits(hourViews[i].getText().toString()))) {
                        int minute = Integer.parseInt(startMinute);
                        if (minute != 0) {
                            if (minute <= 15) {
                                isSlotSelectable = true;
                                isAllDaySelected = true;
                                fullHourBusy = false;
                                fullQuarterBusy = false;
                            } else if (minute <= 30) {
                                fullQuarterBusy = true;
                                fullHourBusy = false;
                            } else if (minute > 45) {
                                if (minute > 45) {
                                    fullHourBusy = true;
                                    fullQuarterBusy = false;
                                }
                            } else {
                                isSlotSelectable = true;
                                isAllDaySelected = true;
                                isRepeatEnabled = true;
                                fullHourBusy = false;
                                fullQuarterBusy = false;
                            }
                        }
                    }

                    // Quarter flags can come from the busy scan or from the start-minute marking,
                    // but the venue flags come only from the scan. A quarter blocked only by the
                    // event start therefore has no venue flag and stays disabled.
                    if (isSlotSelectable && isAllDaySelected) {
                        if (isFormDirty && isSlotListLoaded) {
                            firstHourView.setEnabled(true);
                            firstHourView.setClickable(true);
                            firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            firstHourView.setTag("clickable");
                        } else {
                            firstHourView.setEnabled(false);
                            firstHourView.setClickable(true);
                            firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                        }
                    }

                    if (isAllDaySelected && isRepeatEnabled) {
                        if (isSlotListLoaded && isEndTimeValid) {
                            minute15Text.setEnabled(true);
                            minute15Text.setClickable(true);
                            minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            minute15Text.setTag("clickable");
                        } else {
                            minute15Text.setEnabled(false);
                            minute15Text.setClickable(true);
                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                        }
                    }

                    // Quarters blocked by a start at minute 16 to 30 are left enabled and tagged
                    // "clickable", but drawn in the light text colour.
                    boolean quarterBusy = fullQuarterBusy;
                    if (quarterBusy) {
                        if (quarterBusy) {
                            firstHourView.setEnabled(true);
                            firstHourView.setClickable(true);
                            firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                            firstHourView.setTag("clickable");
                            minute15Text.setEnabled(true);
                            minute15Text.setClickable(true);
                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                            minute15Text.setTag("clickable");
                        } else {
                            firstHourView.setEnabled(false);
                            firstHourView.setClickable(true);
                            firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                            minute15Text.setEnabled(false);
                            minute15Text.setClickable(true);
                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                        }
                    }

                    // With 30 minute slots, three blocked quarters leave no room for a slot in
                    // this hour. fullHourBusy is raised and handled by the block below.
                    if (isSlotSelectable && isAllDaySelected && isRepeatEnabled) {
                        if (slotDuration == 30) {
                            fullHourBusy = true;
                        }
                        if (isFormDirty && isSlotListLoaded && isEndTimeValid) {
                            minute30Text.setEnabled(true);
                            minute30Text.setClickable(true);
                            minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            minute30Text.setTag("clickable");
                        } else {
                            minute30Text.setEnabled(false);
                            minute30Text.setClickable(true);
                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                        }
                    }

                    if (isRepeatEnabled && isMessageRequired) {
                        if (isEndTimeValid && isSlotAvailable) {
                            minute30Text.setEnabled(true);
                            minute30Text.setClickable(true);
                            minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            minute30Text.setTag("clickable");
                        } else {
                            minute30Text.setEnabled(false);
                            minute30Text.setClickable(true);
                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                        }
                    }

                    // The whole hour is blocked. It is kept only if fullHourVenueBusy is set.
                    // Otherwise the hour and its four quarter views are disabled, and
                    // fourthHourView is also made unclickable.
                    if (fullHourBusy) {
                        if (fullHourVenueBusy) {
                            firstHourView.setEnabled(true);
                            firstHourView.setClickable(true);
                            firstHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            firstHourView.setTag("clickable");
                            minute15Text.setEnabled(true);
                            minute15Text.setClickable(true);
                            minute15Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            minute15Text.setTag("clickable");
                            minute30Text.setEnabled(true);
                            minute30Text.setClickable(true);
                            minute30Text.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            minute30Text.setTag("clickable");
                            fourthHourView.setEnabled(true);
                            fourthHourView.setClickable(true);
                            fourthHourView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            fourthHourView.setTag("clickable");
                            if (hourViews[i] != null) {
                                hourViews[i].setClickable(true);
                                hourViews[i].setEnabled(true);
                                hourViews[i].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                hourViews[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                            }
                        } else {
                            firstHourView.setBackground(null);
                            minute15Text.setBackground(null);
                            minute30Text.setBackground(null);
                            fourthHourView.setBackground(null);
                            firstHourView.setEnabled(false);
                            firstHourView.setClickable(true);
                            firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                            minute15Text.setEnabled(false);
                            minute15Text.setClickable(true);
                            minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                            minute30Text.setEnabled(false);
                            minute30Text.setClickable(true);
                            minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                            fourthHourView.setEnabled(false);
                            fourthHourView.setClickable(false);
                            fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            if (hourViews[i] != null) {
                                hourViews[i].setClickable(false);
                                hourViews[i].setEnabled(false);
                                hourViews[i].setTextColor(getResources().getColor(R.color.textLight));
                                hourViews[i].setBackground(null);
                                firstHourView.setBackground(null);
                                minute15Text.setBackground(null);
                                minute30Text.setBackground(null);
                                fourthHourView.setBackground(null);
                                firstHourView.setEnabled(false);
                                firstHourView.setClickable(false);
                                firstHourView.setTextColor(getResources().getColor(R.color.textLight));
                                minute15Text.setEnabled(false);
                                minute15Text.setClickable(false);
                                minute15Text.setTextColor(getResources().getColor(R.color.textLight));
                                minute30Text.setEnabled(false);
                                minute30Text.setClickable(false);
                                minute30Text.setTextColor(getResources().getColor(R.color.textLight));
                                fourthHourView.setEnabled(false);
                                fourthHourView.setClickable(false);
                                fourthHourView.setTextColor(getResources().getColor(R.color.textLight));
                            }
                        }
                    }
                }
            }
        }
    }
}
