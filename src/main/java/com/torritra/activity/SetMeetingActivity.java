/*
 * Books one meeting slot with an attendee, or reschedules an existing one. onCreate reads the
 * intent extras and calls initViews, which wires the widgets and ends with fetchUserMeeting. That
 * response sets the event window, slot length, overbooking and busy-time rules and busySlots, then
 * loadMeetingDates fills the date strip. A date pick reaches onDateSelected, which rebuilds
 * hourList and the hour cells and gives each cell a listener that works out the quarters of the
 * tapped hour. A quarter tap runs onMinuteSelected, which derives meetingStartTime and
 * meetingEndTime; the submit click parses them with dateText and posts the request. Every step
 * reads and rewrites the same flag fields and the four shared quarter views.
 */
package com.torritra.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.MyMeetingsFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.BusySlot;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.models.statecall.offline.ScheduleDate;

import app.profile.fields.DateAdapter;
import app.rsvp.contest.MeetingEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen for sending a meeting request, or rescheduling an existing one, to an attendee. It
 * listens for both view clicks and slot clicks itself.
 *
 * Booking screen for a meeting. The user picks a date through DateAdapter, then an hour from a row
 * built for that date, then a quarter of that hour through four views: firstHourView,
 * minute15Text, minute30Text and fourthHourView. The recheck samples at minute 05, 25, 35 and 50
 * are paired with these four views in that order. Availability lives in boolean fields. The date
 * handler and every hour click listener read and overwrite the same fields, so each pass resets
 * them before it uses them.
 */
public class SetMeetingActivity extends AppCompatActivity implements View.OnClickListener, DateAdapter.OnDateSelectedListener {
    /**
     * Static so that other classes can reach the current instance. It holds whichever
     * SetMeetingActivity ran onCreate last, until that instance is destroyed.
     */
    public static DateAdapter.OnDateSelectedListener meetingListener;
    /**
     * Built in onCreate from the application context before any view work. Nearly every method
     * reads saved preferences through it, such as the event colour, the time zone name and the
     * language code, and uses its date helpers. initViews and both API callbacks therefore depend
     * on it being set first.
     */
    private GeneralHelper helper;
    /**
     * Set in onCreate through ApiClient2.getInstance. Only two posts go through it: user_meeting
     * in fetchUserMeeting, which loads the schedule, and send_meeting in sendMeetingRequest, which
     * submits the chosen slot.
     */
    private ApiClient2 apiClient;
    private ImageView backImage;
    private RecyclerView dateRecyclerView;
    /**
     * Copied from the static MyMeetingsFragment.meetingListener in onCreate, so it holds whatever
     * that field held at that moment and may be null. sendMeetingRequest checks for null before
     * telling it about a successful reschedule, passing the position, meeting id and tab from the
     * intent.
     */
    private MeetingEventListener adapter;
    /**
     * monthInfo shows the month name, an apostrophe and a two-digit year: first for the earliest
     * offered date, then for each picked date. errorText carries the reason shown with
     * emptyLayout. sendMeetingText holds the summary that appears only once all four booking gates
     * are open.
     */
    private TextView toolbarTitle, sendMeetingText, monthInfo, errorText;
    /**
     * The scroll view holds the date strip, the hours and the quarters. It and emptyLayout are
     * toggled as a pair: the empty layout shows when the attendee is busy, when meetings are
     * turned off, or when loadMeetingDates finds no date to offer.
     */
    private ScrollView slotScrollView;
    private LinearLayout emptyLayout;
    /**
     * Both inputs start disabled in initViews and are enabled only after an hour or a quarter is
     * tapped. The message text drives isMessageTyped. The location text is sent only when it is
     * not blank after trimming.
     */
    private EditText messageInput, locationInput;
    private TextInputLayout messageInputLayout, locationInputLayout;
    private RelativeLayout locationLayout;
    /**
     * Parent of the hour cells. fetchUserMeeting appends an inert first set, and onDateSelected
     * removes every child before adding the set for the picked date, so the row shows one date's
     * hours at a time.
     */
    private TableRow hourRow;
    private View messageActiveView, messageInactiveView, locationActiveView, locationInactiveView;
    private Button submitButton;
    private WrapContentLinearLayoutManager layoutManager;
    private FrameLayout mainFrameLayout;
    private TableRow[] slotRows;
    /**
     * Each quarter view's tag is either "" or "clickable". The checks set "clickable" where a
     * quarter is to be offered only through the overbooking dialog, for example a busy quarter
     * whose slot has an allocated venue while overbooking is allowed. onMinuteSelected reads the
     * tag to choose between the dialog and a direct selection, and both dialog buttons enable or
     * disable only tagged quarters.
     */
    private TextView firstHourView, minute15Text, minute30Text, fourthHourView;
    /**
     * One cell per entry of hourList at the same index, and each cell's view id is set to that
     * index. The hour listener relies on both facts: it finds the tapped cell by comparing view
     * ids, and it reads each cell's label to rebuild sample times.
     */
    private TextView[] hourViews;
    private ImageView autoRoomIcon;
    /**
     * Filled from the firstname intent extra and used in the toolbar title and in the send
     * summary. It stays empty when the extra is absent.
     */
    private String firstName = "";
    /**
     * The four gates that must all be true before the submit button is coloured and before onClick
     * sends: a date was picked, an hour was tapped (isEndSelected), the message has text, and a
     * quarter was tapped (isSlotSelected). Only isMessageTyped is ever set back to false in this
     * class. They are boxed Booleans, so the false initialisers keep the && checks from unboxing
     * null.
     */
    private Boolean dateSelected = false, isEndSelected = false, isMessageTyped = false, isSlotSelected = false;
    /**
     * Mark an event boundary minute on one hour. On the last day they stand for an end minute of
     * exactly 15 or exactly 30. On other days, in the tap-time scan, they stand for a start minute
     * of 1 to 15 or 16 to 30. Every pass that reads them resets them first.
     */
    private boolean quarter15Selected, half30Selected;
    /**
     * Flags shared by the date handler and the hour listeners. isFormDirty and isSlotListLoaded
     * mean the :00 and :15 samples hit an overbookable busy slot. isTargetChosen, isDateChosen,
     * isMinuteChosen, isHourChosen and isDurationChosen sort an event end minute into ranges
     * around 15, 30 and 45. isDialogShown, halfSlotEnabled, firstSlotVenueAllocated, isSlotsEmpty
     * and fullHourVenueBusy act as companions that decide whether a flagged quarter is still
     * offered. fullHourBusy marks an hour to grey out.
     */
    private boolean isTargetChosen,
            isHourChosen, isSlotListLoaded, isFormDirty, isDurationChosen, isMinuteChosen,
            isDateChosen,
            isDialogShown,
            fullHourBusy,
            fullHourVenueBusy,
            firstSlotVenueAllocated,
            halfSlotEnabled,
            isStartTimeChosen,
            isEndTimeChosen,
            isLocationChosen,
            isSlotsEmpty;
    /**
     * Hours offered for the picked date, as unpadded decimal strings such as "9" or "14". onCreate
     * fills it with 7 to 22 for the inert first cells; onDateSelected replaces it with a new list
     * on every pick. The hour listener matches its entries against cell labels after
     * helper.toEnglishDigits and appends them to build sample times.
     */
    private ArrayList<String> hourList = new ArrayList<>();
    /**
     * selectedHour is the tapped cell's label in English digits. durationText is scratch space for
     * the end hour. selectedDate holds the targetId intent extra and is sent as the target in both
     * API calls. locationText holds the chosen minute as "00", "15", "30" or "45".
     */
    private String selectedHour, durationText = "0", selectedDate = "", locationText, timezone;
    /**
     * Clock strings built from selectedHour and locationText, for example "10:45" and "11:00".
     * onClick prefixes each with dateText and parses it. Both stay null until a quarter is tapped
     * while all four gates are open.
     */
    private String meetingStartTime, meetingEndTime;
    /**
     * Counts busy-slot samples while one hour cell is built. It is reset for each cell and only
     * printed to standard output.
     */
    int loopCounter = 0;

    /**
     * Quarter-hour offsets within an hour, in display order. Indices 0 to 3 feed the four quarter
     * flags. Each entry is appended as the minute in "dd/MM/yyyy kk:mm", so it must be a minute
     * string the formatter can parse.
     */
    private String[] minuteOptions = {"00", "15", "30", "45"};
    /**
     * Event start and end as millisecond strings from the user_meeting response. They stay empty
     * until that response arrives, and loadMeetingDates does nothing unless both are non-empty.
     * onDateSelected derives the boundary dates, hours and minutes from them in the saved time
     * zone.
     */
    private String startTime = "", endTime = "";
    private Toolbar toolbar;
    /**
     * Dates shown in the strip. loadMeetingDates clears and refills it and hands this same list
     * object to DateAdapter; every entry starts with setDateSelected("NO").
     */
    private ArrayList<ScheduleDate> scheduleDates = new ArrayList<>();
    /**
     * Each of these stays at -1 until code assigns a real value. A slotDuration of 15 turns on the
     * inner-sample rechecks on tap and the 15 minute rules for the end hour. A value of 30 makes
     * three blocked quarters on the start hour count as a full hour.
     */
    private int startHour = -1, endHour = -1, slotDuration = -1, position = -1;
    /**
     * dateText is rewritten on each date pick in the form dd MMMM, yyyy. onClick appends a time
     * and parses the result with that pattern plus kk:mm, so the two forms have to stay in step.
     */
    private String startString = "", endString = "", attendeeProfileName = "", dateText = "";
    /**
     * Busy intervals as millisecond strings. The user_meeting response replaces the list, and each
     * date pick with a busy-time window then appends its own blocks for the time outside that
     * window. Every availability check compares sample times against these intervals after
     * helper.convertToTimeZone.
     */
    private List<BusySlot> busySlots = new ArrayList<>();
    /**
     * isMessageRequired means the :45 sample hit a busy slot, and isSlotAvailable that such a slot
     * allows overbooking; isEndTimeValid is the overbooking companion of the :30 sample.
     * isDateValid is a companion for the end-minute rules. isFormValid is set to false after the
     * all-busy checks and is otherwise only printed.
     */
    private boolean isFormValid = false, isSlotAvailable = false, isEndTimeValid, isDateValid, isSlotsRefreshing, isMessageRequired = false;
    /**
     * fullQuarterBusy is set while building cells when the event's start minute on its first day
     * is 16 to 30; it then tags the :00 and :15 quarters.
     */
    private boolean fullQuarterBusy = false, fullSlotFlag;
    /**
     * isEndHour is true after a pick of the last day of an event whose first and last days differ,
     * and it selects the end-minute rules both while building cells and in the hour listener.
     * hasFortyFiveMinute records that a slot covering a sample ends at minute 45, which decides
     * the last hour's all-busy state.
     */
    private boolean isEndHour = false, hasFortyFiveMinute = false;
    /**
     * originalDate and endDateOfDay are the event's first and last day, formatted by
     * helper.formatDateSlashEnglish in the saved time zone. onDateSelected compares them with the
     * picked date in dd/MM/yyyy form, so the helper's output has to use that form for the
     * first-day and last-day branches to match.
     */
    private String originalDate = "";
    private String endDateOfDay = "";
    /**
     * isSlotSelectable, isAllDaySelected, isRepeatEnabled and isMessageRequired mark a busy sample
     * at :00, :15, :30 and :45 of one hour, in that order, matching minuteOptions index 0 to 3.
     */
    private boolean isAllDaySelected, isRepeatEnabled;
    /**
     * isSlotOverbooked is the companion that would keep the :45 quarter offered when an end minute
     * is above 45.
     */
    private boolean isSlotOverbooked, isSlotSelectable;
    /**
     * Filled from the reschedule, meeting_id and meetingTab intent extras. A reschedule value of
     * YES, in any case, makes sendMeetingRequest send status RESCHEDULE with meetingId, and on
     * success meetingTab is passed to the meetings list.
     */
    private String reschedule = "", meetingId = "", meetingTab = "";
    /**
     * Overbooking setting from the response. Only a case-insensitive YES lets a busy slot with an
     * allocated venue be offered through the overbooking dialog. Any other value, including this
     * default, treats busy quarters as closed.
     */
    private  String allowOverBooking = "0";
    /**
     * Taken from the auto room allocation setting. Only YES shows the toolbar icon and, together
     * with both window times, turns on the busy-time window that trims the hour list and adds
     * blocking slots.
     */
    private String allowBusyTimes = "";
    /**
     * Window end from the meeting end time setting, in hour:minute form, since it is split on the
     * colon and both parts are read. An empty value or "0" turns the window off.
     */
    private String busyEndTime = "";

    /**
     * Window start from the meeting start time setting, with the same hour:minute form and the
     * same "" or "0" rule as busyEndTime.
     */
    private String busyStartTime = "";

    /**
     * Saved event colour string, read in onCreate before initViews. It tints the toolbar, the
     * status bar, the month label and every selected circle through Color.parseColor, so it must
     * hold a colour string that method accepts.
     */
    private String selectedColor;
    /**
     * The framework creates the activity through this no-argument constructor; the state the rest
     * of the class reads is set in onCreate and initViews.
     */
    public SetMeetingActivity() {
        // Day and date labels that nothing reads
        String[] days = {"M", "T", "W", "T", "F", "S", "S",
                "M", "T", "W", "T", "F", "S", "S"};
        String[] dates = {"21", "22", "23", "24", "24", "26", "27",
                "28", "1", "2", "3", "4", "5", "6"};
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Shows a full-screen confirmation for a busy slot that may be overbooked. slotView is the
     * hour cell or quarter that was tapped; slotType is "hourSelection" from the hour listener or
     * "minSelection" from onMinuteSelected. Okay paints slotView as the selection and enables
     * every quarter tagged clickable. Cancel restores the dotted background and, for hour taps,
     * disables those quarters again. The dialog does not block, so the caller carries on before
     * the user answers.
     */
    private void showOverbookingDialog(final TextView slotView, final String slotType) {
        final Dialog dialog = new Dialog(SetMeetingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_meeting_overbooking_dialog);
        // Sizes the dialog window to match the screen in both directions once the content view is
        // set.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        final Button okayBtn = (Button) dialog.findViewById(R.id.btnOkay);
        final Button cancelBtn = (Button) dialog.findViewById(R.id.btnCancel);

        // Both buttons use the event colour read straight from preferences, the same source
        // onCreate used for selectedColor.
        okayBtn.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        cancelBtn.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        // show returns at once; the listeners set below still take effect because the button
        // clicks arrive later on the main thread.
        dialog.show();

        //CANCEL
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Cancel returns the tapped view to the dotted busy look and drops any
                    // selection circle.
                    slotView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                // For an hour tap the listener disabled the tagged quarters before calling here,
                // and Okay would enable them; this branch disables them again, so a cancelled hour
                // leaves no tagged quarter open. A quarter tap ("minSelection") leaves the
                // quarters as they are.
                if (slotType.equalsIgnoreCase("hourSelection")) {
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
                }

                    dialog.dismiss();
            }
        });

        //OKAY
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Okay enables the tagged quarters whatever slotType was given, so once an
                // overbooked hour is confirmed its tagged quarters become tappable.
                dialog.dismiss();

                // Same look as a normal selection: white label on the circle drawable tinted with
                // selectedColor using SRC_IN.
                slotView.setTextColor(getResources().getColor(R.color.white));
                slotView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                slotView.getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_IN);

                if (firstHourView.getTag() != null && firstHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                    firstHourView.setClickable(true);
                    firstHourView.setEnabled(true);
                }
                if (minute15Text.getTag() != null && minute15Text.getTag().toString().equalsIgnoreCase("clickable")) {
                    minute15Text.setClickable(true);
                    minute15Text.setEnabled(true);
                }
                if (minute30Text.getTag() != null && minute30Text.getTag().toString().equalsIgnoreCase("clickable")) {
                    minute30Text.setClickable(true);
                    minute30Text.setEnabled(true);
                }
                if (fourthHourView.getTag() != null && fourthHourView.getTag().toString().equalsIgnoreCase("clickable")) {
                    fourthHourView.setClickable(true);
                    fourthHourView.setEnabled(true);
                }
            }
        });
    }

    /**
     * Posts the chosen slot as a send_meeting request. onClick passes the start millis as both
     * date and startTime, then the end millis, the trimmed message, slotDuration as text,
     * selectedDate as the attendee and "1" as the number of slots. The location and the reschedule
     * data come from fields. With no network nothing is sent and no message is shown.
     */
    private void sendMeetingRequest(String date, String startTime, String endTime, String message,
                                    String durationText, String attendeeId, String numberOfSlots) {

        if (NetworkUtils.isNetworkAvailable(SetMeetingActivity.this)) {
            // The progress dialog cannot be cancelled by the user, so only the two callbacks below
            // close it.
            final IndicatorDialog indicator = new IndicatorDialog(this, false);
            indicator.show();
            indicator.setCancelable(false);

            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.meetingDate = date;
            bodyParameterClass.meetingStartTime = startTime;
            bodyParameterClass.meetingEndTime = endTime;
            bodyParameterClass.message = message;
            bodyParameterClass.slotDuration = durationText;
            bodyParameterClass.target = attendeeId;
            bodyParameterClass.numberOfSlots = numberOfSlots;
            // The location is read from the input at send time and left unset when it is blank
            // after trimming.
            if (!locationInput.getText().toString().trim().isEmpty()) {
                bodyParameterClass.meetingLocation = locationInput.getText().toString().trim();
            }

            // Only a reschedule extra of YES, in any case, turns the request into a reschedule of
            // meetingId; otherwise a new meeting is requested.
            if (reschedule.equalsIgnoreCase("YES")) {
                bodyParameterClass.status = "RESCHEDULE";
                bodyParameterClass.meetingId = meetingId;
            }

            apiClient.postRequest(this, "send_meeting", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {

                    if (mainResponse != null) {
                        // Only status 200 counts as sent. Other statuses show the server message
                        // and keep the screen open with every selection in place, so the user can
                        // try again.
                        if (mainResponse.getStatus() == 200) {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) SetMeetingActivity.this.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showToast(null, mainResponse.getMessage());
                            // Let the meetings list update the rescheduled entry
                            if (reschedule.equalsIgnoreCase("YES")) {
                                // Guarded because adapter may be null when the meetings list had
                                // registered nothing.
                                if (adapter != null)
                                    adapter.onMeetingChanged(position, meetingId, meetingTab);
                            }
                            // The screen closes only after a 200 answer.
                            finish();
                        } else {

                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) SetMeetingActivity.this.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showToast(null, mainResponse.getMessage());

                        }
                    }
                    // Runs for null and non-null responses alike. The try keeps a failed
                    // dismissal, for example of a dialog whose window is gone, from escaping the
                    // callback.
                    try {
                        if (indicator.isShowing())
                            indicator.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(String error) {
                    // A transport failure only closes the progress dialog; no error text is shown
                    // and the screen stays open.
                    try {
                        if (indicator.isShowing())
                            indicator.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

        }
    }


    /**
     * Binds the widgets, sets colours, focus effects, toolbar and listeners, puts the four quarter
     * views into their idle look and ends with fetchUserMeeting. It needs helper, selectedColor,
     * firstName and selectedDate already set, which onCreate does before calling it.
     */
    private void initViews() {

        toolbar = findViewById(R.id.toolbar_meeting);
        monthInfo = findViewById(R.id.tvMonthInfo);

        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        sendMeetingText = findViewById(R.id.tvSendMeeting);
        // The icon lives inside the toolbar layout; fetchUserMeeting decides whether it is
        // visible.
        autoRoomIcon = toolbar.findViewById(R.id.ivMeetingRules);

        mainFrameLayout = findViewById(R.id.frameLayoutMain);
        CardView cardMeetinSeetting = findViewById(R.id.cardMeetinSeetting);
        // The icon toggles mainFrameLayout between shown and hidden on each tap.
        autoRoomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainFrameLayout.getVisibility() == View.GONE) {
                    mainFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    mainFrameLayout.setVisibility(View.GONE);
                }

            }
        });
        submitButton = findViewById(R.id.btnApply);
        // The submit button uses the activity's own onClick, which switches on the view id.
        submitButton.setOnClickListener(this);

        messageInput = findViewById(R.id.etMeetingTitle);
        locationInput = findViewById(R.id.etMeetingLocation);
        // First use of selectedColor on a view; it must already hold a colour string that
        // Color.parseColor accepts.
        monthInfo.setTextColor(Color.parseColor(selectedColor));

        // Both inputs stay locked until an hour or quarter is tapped, so the message gate cannot
        // open before a slot exists.
        messageInput.setEnabled(false);
        locationInput.setEnabled(false);

        messageActiveView = findViewById(R.id.viewMeetingActive);
        messageInactiveView = findViewById(R.id.viewMeetingInactive);
        locationActiveView = findViewById(R.id.viewMeetingLocationActive);
        locationInactiveView = findViewById(R.id.viewMeetingLocationInactive);
        messageInputLayout = findViewById(R.id.inputMeetingTitle);
        locationInputLayout = findViewById(R.id.inputMeetingLocation);
        backImage = findViewById(R.id.ivMeetingIcon);
        errorText = findViewById(R.id.tvMeetingError);
        emptyLayout = findViewById(R.id.linearEmpty);
        slotScrollView = findViewById(R.id.scrollSetMeet);


        // The active underline, the cursor and the floating hint of both inputs take the saved
        // event colour.
        messageActiveView.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        helper.setCursorColor(messageInput, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), messageInputLayout);

        locationActiveView.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        helper.setCursorColor(locationInput, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), locationInputLayout);

        // One Animation instance is shared by the four underline views and started on whichever
        // becomes visible.
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_text);

        // Gaining focus swaps the inactive underline for the coloured active one, losing focus
        // swaps back, and the view that appears is animated.
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    messageInactiveView.setVisibility(View.GONE);
                    messageActiveView.setVisibility(View.VISIBLE);
                    messageActiveView.startAnimation(scaleAnimation);
                } else {
                    messageInactiveView.setVisibility(View.VISIBLE);
                    messageActiveView.setVisibility(View.GONE);
                    messageInactiveView.startAnimation(scaleAnimation);
                }
            }
        });


        locationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    locationInactiveView.setVisibility(View.GONE);
                    locationActiveView.setVisibility(View.VISIBLE);
                    locationActiveView.startAnimation(scaleAnimation);
                } else {
                    locationInactiveView.setVisibility(View.VISIBLE);
                    locationActiveView.setVisibility(View.GONE);
                    locationInactiveView.startAnimation(scaleAnimation);
                }
            }
        });


        // Runs on every edit of the message. It sets isMessageTyped and, when all four gates are
        // open, repeats the start and end time derivation of onMinuteSelected so the summary stays
        // current; otherwise it hides the summary and greys the button.
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field rather than charSequence. The test amounts to "not empty", so
                // whitespace-only text sets isMessageTyped to true.
                String messageText = messageInput.getText().toString();
                if (!messageText.equalsIgnoreCase("") && messageText != null && !messageText.isEmpty()) {
                    isMessageTyped = true;
                } else {
                    isMessageTyped = false;
                }
                // The same four gates in the same order as onMinuteSelected and onClick; all must
                // be true for the coloured button and the summary.
                if (dateSelected && isEndSelected && isMessageTyped && isSlotSelected) {
                    submitButton.setTextColor(Color.WHITE);
                    submitButton.setBackgroundColor(Color.parseColor(selectedColor));
                    sendMeetingText.setVisibility(View.VISIBLE);
                    // Meeting start time
                    meetingStartTime = selectedHour + ":" + locationText;
                    // End time is one slot after the start time
                    durationText = selectedHour;
                    // End time for 15-minute slots: minutes 00, 15 and 30 add 15 within the hour,
                    // so hour "10" at "30" gives "10:45". Minute 45 rolls to the next hour at :00,
                    // so "10" at "45" gives "11:00".
                    if (slotDuration == 15) {
                        if (!locationText.equalsIgnoreCase("45")) {
                            meetingEndTime = Integer.parseInt(durationText) + ":" + (Integer.parseInt(locationText) + 15);
                        } else {
                            // The ladder maps "07" to "12" onto the next padded hour; any other
                            // hour is parsed and incremented, so "9" becomes "10" and "13" becomes
                            // "14". Integer.parseInt below then drops any padding, turning "08"
                            // into "8:00".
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
                            meetingEndTime = Integer.parseInt(durationText) + ":00";
                        }
                    } else {  // 30 minutes
                        // End time for 30-minute slots: minute 00 gives the half hour, so "10" at
                        // "00" gives "10:30", and minute 30 rolls to the next hour at :00.
                        if (!locationText.equalsIgnoreCase("30")) {
                            meetingEndTime = Integer.parseInt(durationText) + ":" + (Integer.parseInt(locationText) + 30);
                        } else {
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
                            // This branch keeps durationText as it is, so a padded hour stays
                            // padded, for example "08:00", while the 15-minute branch gives
                            // "8:00"; both forms parse with kk:mm in onClick.
                            meetingEndTime = durationText + ":00";
                        }
                    }

                    System.out.println("Something with meeting date and time - " + dateText + " " + meetingStartTime + " End - " + meetingEndTime);

                    // The summary is filled from firstName, meetingStartTime and dateText; it
                    // shows the start time, not the end time.
                    String sendMsg = getResources().getString(R.string.send_meeting_to_msg, firstName,meetingStartTime, dateText);
                    sendMeetingText.setText(sendMsg);
                    // The button is enabled only when the trimmed message is non-empty.
                    if (!messageInput.getText().toString().trim().isEmpty()) {
                        submitButton.setEnabled(true);
                    }
                } else {
                    // With a gate closed the summary hides and the button greys. Its enabled state
                    // is left as it was, and onClick checks the gates again before sending.
                    sendMeetingText.setVisibility(View.INVISIBLE);
                    submitButton.setTextColor(getResources().getColor(R.color.textLight1));
                    submitButton.setBackgroundColor(Color.parseColor("#33999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The title is built once, from firstName as read from the intent.
        toolbarTitle.setText(getResources().getString(R.string.setup_meeting_with_msg,firstName));


        toolbar.setBackgroundColor(Color.parseColor(selectedColor));


        // The toolbar becomes the action bar so the back arrow can be replaced with a copy tinted
        // white.
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Back in the toolbar closes the screen with the slide_close exit animation and no enter
        // animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.slide_close);
            }
        });
        dateRecyclerView = findViewById(R.id.recycleSelectDate);
        locationLayout = findViewById(R.id.relLocation);

        // These four views serve every hour, so each hour tap and each date pick resets them
        // before setting their state for the hour in question.
        firstHourView = findViewById(R.id.tvMinutes0);
        minute15Text = findViewById(R.id.tvMinutes15);
        minute30Text = findViewById(R.id.tvMinute30);
        fourthHourView = findViewById(R.id.tvMinutes45);
        hourRow = findViewById(R.id.rowHour);
        firstHourView.setText(helper.formatTwoDigits("00"));
        minute15Text.setText(helper.formatTwoDigits("15"));
        minute30Text.setText(helper.formatTwoDigits("30"));
        fourthHourView.setText(helper.formatTwoDigits("45"));


        // Idle look: disabled but clickable. A disabled view that is clickable still takes the
        // touch, but Android does not call its click listener, so a tap on a grey quarter does
        // nothing.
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

        // The date strip scrolls horizontally; loadMeetingDates sets its adapter once the dates
        // are known.
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dateRecyclerView.setLayoutManager(layoutManager);


        // Each quarter passes its minute to onMinuteSelected, which uses the value both to pick
        // the view and as the meeting minute.
        firstHourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMinuteSelected(0);
            }
        });
        minute15Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMinuteSelected(15);
            }
        });
        minute30Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMinuteSelected(30);
            }
        });
        fourthHourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMinuteSelected(45);
            }
        });

        // Called last because its callback fills and shows the views bound above.
        fetchUserMeeting();

    }

    /**
     * Loads the attendee's meeting settings and busy times with a user_meeting post and sets the
     * screen up from the answer. A usable response stores the event window, slot duration,
     * overbooking and busy-time settings and busySlots, then calls loadMeetingDates and adds an
     * inert first row of hour cells. Without a network connection nothing happens and the screen
     * keeps its initial state.
     */
    private void fetchUserMeeting() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            IndicatorDialog dialog = new IndicatorDialog(SetMeetingActivity.this, false);
            dialog.setCancelable(false);
            dialog.show();
            BodyParameterClass parameterClass = new BodyParameterClass(helper);
            // The attendee id from the targetId extra is the only parameter set here.
            parameterClass.target = selectedDate;
            apiClient.postRequest(this, "user_meeting", parameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                // Meetings can be set only when can_meet is YES in any case;
                                // anything else shows the disabled image with the server message
                                // or a default text.
                                if (mainResponse.getData().getCan_meet().equalsIgnoreCase("YES")) {
                                    if (mainResponse.getData().getBusy() != null) {
                                        // busy YES hides the slots and the submit button for the
                                        // whole screen. A null busy value leaves every view as it
                                        // was and stores nothing from the response.
                                        if (mainResponse.getData().getBusy().equalsIgnoreCase("YES")) {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            slotScrollView.setVisibility(View.GONE);
                                            submitButton.setVisibility(View.GONE);
                                            sendMeetingText.setVisibility(View.GONE);
                                        } else {
                                            emptyLayout.setVisibility(View.GONE);
                                            submitButton.setVisibility(View.VISIBLE);
                                            sendMeetingText.setVisibility(View.VISIBLE);
                                            slotScrollView.setVisibility(View.VISIBLE);
                                            // Each bound is stored and formatted only when
                                            // present; a missing one keeps its empty default, and
                                            // loadMeetingDates then offers no dates.
                                            if (mainResponse.getData().getStart_time_milli() != null) {
                                                SetMeetingActivity.this.startTime = mainResponse.getData().getStart_time_milli();
                                                originalDate = helper.formatDateSlashEnglish(SetMeetingActivity.this.startTime, helper.getSavedString(AppConstants.timezoneName));
                                            }
                                            if (mainResponse.getData().getEnd_time_milli() != null) {
                                                SetMeetingActivity.this.endTime = mainResponse.getData().getEnd_time_milli();
                                                endDateOfDay = helper.formatDateSlashEnglish(SetMeetingActivity.this.endTime, helper.getSavedString(AppConstants.timezoneName));
                                            }

                                            System.out.println("Something with state date day -- " + originalDate + " and end date day -- " + endDateOfDay);


                                            if (mainResponse.getData().getMeetingSettings() != null) {
                                                // The location input is shown only when attendees
                                                // may add a location, read as YES in any case.
                                                if (mainResponse.getData().getMeetingSettings().getAttendeeCanAddLocation() != null && !mainResponse.getData().getMeetingSettings().getAttendeeCanAddLocation().isEmpty()
                                                        && mainResponse.getData().getMeetingSettings().getAttendeeCanAddLocation().equalsIgnoreCase("YES")) {
                                                    locationLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    locationLayout.setVisibility(View.GONE);
                                                }

                                                // Only the first listed duration is used. A value of
                                                // 15 shows four quarters; any other value shows only
                                                // :00 and :30 further down.
                                                if (mainResponse.getData().getMeetingSettings().getSlotDuration() != null && !mainResponse.getData().getMeetingSettings().getSlotDuration().isEmpty()) {
                                                    slotDuration = Integer.parseInt(mainResponse.getData().getMeetingSettings().getSlotDuration().get(0));
                                                }

                                                // A null setting keeps the current value, which
                                                // starts as "0" and so means no overbooking.
                                                if (mainResponse.getData().getMeetingSettings().getAllowOverBooking() != null) {
                                                    allowOverBooking = mainResponse.getData().getMeetingSettings().getAllowOverBooking();
                                                }

                                                // allowBusyTimes is taken from the auto room
                                                // allocation setting and gates both the toolbar icon
                                                // and the busy-time window.
                                                if (mainResponse.getData().getMeetingSettings().getAutoRoomAllocation() != null) {
                                                    allowBusyTimes = mainResponse.getData().getMeetingSettings().getAutoRoomAllocation();
                                                }

                                                // Window bounds are stored only when non-empty; an
                                                // empty setting keeps the previous value.
                                                if (mainResponse.getData().getMeetingSettings().getMeetingStartTime() != null && !mainResponse.getData().getMeetingSettings().getMeetingStartTime().isEmpty()) {
                                                    busyStartTime = mainResponse.getData().getMeetingSettings().getMeetingStartTime();
                                                }

                                                if (mainResponse.getData().getMeetingSettings().getMeetingEndTime() != null && !mainResponse.getData().getMeetingSettings().getMeetingEndTime().isEmpty()) {
                                                    busyEndTime = mainResponse.getData().getMeetingSettings().getMeetingEndTime();
                                                }
                                            }


                                            if (allowBusyTimes.equalsIgnoreCase("YES")) {
                                                autoRoomIcon.setVisibility(View.VISIBLE);
                                            } else {
                                                autoRoomIcon.setVisibility(View.GONE);
                                            }


                                            // With 15-minute slots all four quarters are shown;
                                            // otherwise only the :00 and :30 views are visible, so
                                            // only those minutes can be tapped.
                                            if (slotDuration == 15) {
                                                firstHourView.setVisibility(View.VISIBLE);
                                                minute15Text.setVisibility(View.VISIBLE);
                                                minute30Text.setVisibility(View.VISIBLE);
                                                fourthHourView.setVisibility(View.VISIBLE);

                                            } else {
                                                firstHourView.setVisibility(View.VISIBLE);
                                                minute15Text.setVisibility(View.GONE);
                                                minute30Text.setVisibility(View.VISIBLE);
                                                fourthHourView.setVisibility(View.GONE);
                                            }


                                            // The response list replaces the current one; a null
                                            // list keeps the previous contents.
                                            if (mainResponse.getData().getBusySlots() != null) {
                                                busySlots = mainResponse.getData().getBusySlots();
                                            }

                                            // This runs before the header cells below are built
                                            // from hourList and before slotRows is sized from
                                            // scheduleDates.
                                            loadMeetingDates(("SETMEETING"), startTime, endTime);


                                            // hourViews gets one header cell per hour in hourList.
                                            // slotRows only gets its length here and is not
                                            // filled.
                                            hourViews = new TextView[hourList.size()];
                                            slotRows = new TableRow[scheduleDates.size()];

                                            // Hour header cells of the slot table
                                            for (int index = 0; index < hourList.size(); index++) {


                                                // These first cells use hourList as onCreate left
                                                // it, hours 7 to 22, unless a date pick has already
                                                // replaced it. They start disabled with an empty
                                                // listener, and the first date pick removes them.
                                                hourViews[index] = new TextView(getApplicationContext());
                                                hourViews[index].setGravity(Gravity.CENTER);
                                                // Each cell is 36 dp square with a 20 dp gap on its
                                                // right, the same geometry onDateSelected uses.
                                                TableRow.LayoutParams params = new TableRow.LayoutParams(helper.dpToPx(getApplicationContext(), 36), helper.dpToPx(getApplicationContext(), 36));
                                                params.setMargins(helper.dpToPx(getApplicationContext(), 0), 0, helper.dpToPx(getApplicationContext(), 20), 0);
                                                hourViews[index].setTextSize(16);
                                                // Ids run from 0 to hourList.size() - 1, matching the
                                                // array index.
                                                hourViews[index].setId(index);
                                                hourViews[index].setText(helper.formatTwoDigits(hourList.get(index)));
                                                hourViews[index].setLayoutParams(params);
                                                hourViews[index].setEnabled(false);
                                                hourViews[index].setClickable(false);
                                                hourViews[index].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textLight));
                                                hourViews[index].setBackground(null);
                                                hourViews[index].setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                });
                                                // Cells are appended to hourRow, which is not
                                                // cleared in this method.
                                                hourRow.addView(hourViews[index]);
                                            }
                                        }
                                    }

                                } else {
                                    // Reached when can_meet is not YES: slots and submit are
                                    // hidden, the disabled image is shown, and the server message
                                    // is preferred over the default meeting_disable text.
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    slotScrollView.setVisibility(View.GONE);
                                    submitButton.setVisibility(View.GONE);
                                    sendMeetingText.setVisibility(View.GONE);
                                    backImage.setImageDrawable(getResources().getDrawable(R.drawable.meeting_disabled));
                                    if (mainResponse.getMessage() != null) {
                                        errorText.setText(mainResponse.getMessage());
                                    } else {
                                        errorText.setText(getResources().getString(R.string.meeting_disable));
                                    }

                                }
                            }
                        } else {
                            // A non-200 status shows the server message and leaves the screen in
                            // its initial state.
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            helper.showToast(null, mainResponse.getMessage());
                        }
                    }
                    // The progress dialog is closed whatever the outcome; an exception during
                    // dismissal is printed and ignored.
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A transport failure only closes the progress dialog; the screen keeps its
                    // initial state and nothing tells the user.
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Rebuilds the hour row for a picked date. It resets the quarter views and the flags, chooses
     * the hour range from the event's first and last days and the busy-time window, and appends
     * blocking slots for the time outside that window. It then creates one cell per hour with its
     * click listener and greys out hours that are fully busy or cut by the event's start or end
     * minute.
     */
    @Override
    public void onDateSelected(boolean selected, Date date, int index, String cameFrom) {
        // A deselection or a null date leaves everything unchanged.
        if (selected && date != null) {
            // Submit and both inputs are locked until an hour is tapped on the new date.
            submitButton.setEnabled(false);
            messageInput.setEnabled(false);
            locationInput.setEnabled(false);
            messageInput.setClickable(false);
            locationInput.setClickable(false);

            // Boundary values of the event in the saved time zone. These local startHour and
            // endHour strings hide the int fields of the same name, so the code below and the hour
            // listeners compare two-digit hour strings, not the fields.
            String startDate = helper.formatDateSlashEnglish(startTime, new GeneralHelper(this).getSavedString(AppConstants.timezoneName));
            String startHour = helper.getTwoDigitHour(startTime, new GeneralHelper(this).getSavedString(AppConstants.timezoneName));
            String startMinute = helper.getMinute(startTime, new GeneralHelper(this).getSavedString(AppConstants.timezoneName));

            String endDate = helper.formatDateSlashEnglish(endTime, new GeneralHelper(this).getSavedString(AppConstants.timezoneName));
            String endHour = helper.getTwoDigitHour(endTime, new GeneralHelper(this).getSavedString(AppConstants.timezoneName));
            String endMinute = helper.getMinute(endTime, new GeneralHelper(this).getSavedString(AppConstants.timezoneName));

            // All four quarters go back to the idle look, since their state belonged to an hour of
            // the previous pick.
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
            // passes through formatTwoDigits.
            String monthName = new SimpleDateFormat("MMMM", new Locale(helper.getSavedString("selected_language_code"))).format(date);
            String year = helper.formatTwoDigits((String) DateFormat.format("yy", date));
            monthInfo.setText(monthName + " '" + year);
            // Opens the date gate for the button and onClick.
            dateSelected = true;
            // dateText uses the pattern onClick later parses, dd MMMM, yyyy, with month names from
            // android.text.format.DateFormat.
            dateText = (String) DateFormat.format("dd MMMM, yyyy", date);
            System.out.println("Something with boolean value - " + isFormValid);
            // The summary and the coloured button belong to the previous choice, so both are
            // cleared until the gates are checked again.
            sendMeetingText.setText("");
            sendMeetingText.setVisibility(View.INVISIBLE);

            submitButton.setTextColor(getResources().getColor(R.color.textLight1));
            submitButton.setBackgroundColor(Color.parseColor("#33999999"));
            isFormValid = false;
            // Tags and every availability flag are cleared so nothing from the previous date's
            // hours carries into the checks below.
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
            // The picked date in dd/MM/yyyy form; it is compared with originalDate and
            // endDateOfDay and used to build every sample time for this date.
            String currentDate = (String) DateFormat.format("dd/MM/yyyy", date);
            // A fresh list, so the cells built below match only this date's hours.
            hourList = new ArrayList<>();

            // One-day event: both boundary days are equal, so this branch serves every picked
            // date, including the days loadMeetingDates pads on after the event. isEndHour keeps
            // whatever value it had.
            if (originalDate.equalsIgnoreCase(endDateOfDay)) {
                // The window is used only with allowBusyTimes YES and both bounds neither empty
                // nor "0"; the same test guards every window branch and the blocking slots below.
                if (allowBusyTimes.equalsIgnoreCase("YES") && !busyStartTime.equalsIgnoreCase("") && !busyStartTime.equalsIgnoreCase("0") && !busyEndTime.equalsIgnoreCase("") && !busyEndTime.equalsIgnoreCase("0")) {
                    int selectedStartTimeHour = Integer.parseInt(helper.getHour(startTime, helper.getSavedString(AppConstants.timezoneName)));
                    String[] busyStartTimeArray = busyStartTime.split(":");
                    int busyStartTimeHour = Integer.parseInt(busyStartTimeArray[0]);

                    int selectedEndTimeHour = Integer.parseInt(helper.getHour(endTime, helper.getSavedString(AppConstants.timezoneName)));
                    String[] busyEndTimeArray = busyEndTime.split(":");
                    int busyEndTimeHour = Integer.parseInt(busyEndTimeArray[0]);

                    String firstHour;
                    // First hour is the later of the event's start hour and the window's start
                    // hour; on a tie the event's hour string is used.
                    if (selectedStartTimeHour < busyStartTimeHour) {
                        firstHour = busyStartTimeArray[0];
                    } else {
                        firstHour = helper.getHour(startTime, helper.getSavedString(AppConstants.timezoneName));
                    }

                    String lastHour;
                    String lastMinute;
                    // Last hour is the earlier of the event's end hour and the window's end hour,
                    // with the minute taken from the same source. Example: an event ending 17:00
                    // and a window ending 16:30 give hour 16 with minute 30.
                    if (selectedEndTimeHour < busyEndTimeHour) {
                        lastHour = helper.getHour(endTime, helper.getSavedString(AppConstants.timezoneName));
                        lastMinute = helper.getMinute(endTime, helper.getSavedString(AppConstants.timezoneName));
                    } else {
                        lastHour = busyEndTimeArray[0];
                        lastMinute = busyEndTimeArray[1];
                    }
                    // An end exactly on the hour leaves no quarter in that hour, so the hour
                    // before becomes the last one. Example: an end at 17:00 lists hours up to 16,
                    // while an end at 17:10 keeps 17.
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }
                    // Inclusive range. Example: an event from 08:00 to 17:00 with a window from
                    // 09:00 to 16:30 lists hours 9 to 16.
                    for (int hour = Integer.parseInt(firstHour); hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                } else {
                    // Without a window the event's own start and end hours bound the list, trimmed
                    // in the same way when the end falls on the hour.
                    String firstHour = helper.getHour(startTime, helper.getSavedString(AppConstants.timezoneName));
                    String lastHour = helper.getHour(endTime, helper.getSavedString(AppConstants.timezoneName));
                    String lastMinute = helper.getMinute(endTime, helper.getSavedString(AppConstants.timezoneName));
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }
                    for (int hour = Integer.parseInt(firstHour); hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                }
            } else if (currentDate.equalsIgnoreCase(originalDate)) {
                // First day of a multi-day event. With the window the list starts at the later of
                // the two start hours and ends at the window's end hour.
                if (allowBusyTimes.equalsIgnoreCase("YES") && !busyStartTime.equalsIgnoreCase("") && !busyStartTime.equalsIgnoreCase("0") && !busyEndTime.equalsIgnoreCase("") && !busyEndTime.equalsIgnoreCase("0")) {
                    isEndHour = false;
                    int selectedStartTimeHour = Integer.parseInt(helper.getHour(startTime, helper.getSavedString(AppConstants.timezoneName)));
                    String[] busyStartTimeArray = busyStartTime.split(":");
                    String firstHour;
                    if (selectedStartTimeHour < Integer.parseInt(busyStartTimeArray[0])) {
                        firstHour = busyStartTimeArray[0];
                    } else {
                        firstHour = helper.getHour(startTime, helper.getSavedString(AppConstants.timezoneName));
                    }

                    String lastHour;
                    String lastMinute;
                    // The outer test already requires allowBusyTimes YES and a window end other
                    // than "0", so the window end is the one taken.
                    if (allowBusyTimes.equalsIgnoreCase("YES") && !busyEndTime.equalsIgnoreCase("0")) {
                        String[] busyEndTimeArray = busyEndTime.split(":");
                        lastHour = busyEndTimeArray[0];
                        lastMinute = busyEndTimeArray[1];
                    } else {
                        lastMinute = helper.getMinute(endTime, helper.getSavedString(AppConstants.timezoneName));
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
                    // First day without a window: from the event's start hour up to 22, since the
                    // loop stops before 23.
                    isEndHour = false;
                    String firstHour = helper.getHour(startTime, helper.getSavedString(AppConstants.timezoneName));
                    System.out.println("Something with start hour -- " + firstHour);
                    for (int hour = Integer.parseInt(firstHour); hour < 23; hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                }
            } else if (currentDate.equalsIgnoreCase(endDateOfDay)) {
                // Last day of a multi-day event: the list starts at the window's start hour and
                // ends at the earlier of the event's end and the window's end. isEndHour switches
                // the cells to the end-minute rules.
                if (allowBusyTimes.equalsIgnoreCase("YES") && !busyStartTime.equalsIgnoreCase("") && !busyStartTime.equalsIgnoreCase("0") && !busyEndTime.equalsIgnoreCase("") && !busyEndTime.equalsIgnoreCase("0")) {
                    Integer.parseInt(helper.getHour(startTime, helper.getSavedString(AppConstants.timezoneName)));
                    String[] busyStartTimeArray = busyStartTime.split(":");
                    Integer.parseInt(busyStartTimeArray[0]);

                    int selectedEndTimeHour = Integer.parseInt(helper.getHour(endTime, helper.getSavedString(AppConstants.timezoneName)));
                    String[] busyEndTimeArray = busyEndTime.split(":");
                    int busyEndTimeHour = Integer.parseInt(busyEndTimeArray[0]);

                    String firstHour = busyStartTimeArray[0];
                    String lastHour;
                    String lastMinute;
                    if (selectedEndTimeHour < busyEndTimeHour) {
                        lastHour = helper.getHour(endTime, helper.getSavedString(AppConstants.timezoneName));
                        lastMinute = helper.getMinute(endTime, helper.getSavedString(AppConstants.timezoneName));
                    } else {
                        lastHour = busyEndTimeArray[0];
                        lastMinute = busyEndTimeArray[1];
                    }
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }
                    isEndHour = true;
                    System.out.println("Something with end hour -- " + lastHour);
                    for (int hour = Integer.parseInt(firstHour); hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                } else {
                    // Last day without a window: hours 7 up to the event's end hour, minus one
                    // when the end falls on the hour.
                    String lastHour = helper.getHour(endTime, helper.getSavedString(AppConstants.timezoneName));
                    String lastMinute = helper.getMinute(endTime, helper.getSavedString(AppConstants.timezoneName));
                    if (lastMinute.equalsIgnoreCase("0") || lastMinute.equalsIgnoreCase("00")) {
                        lastHour = String.valueOf(Integer.parseInt(lastHour) - 1);
                    }
                    isEndHour = true;
                    System.out.println("Something with end hour -- " + lastHour);
                    for (int hour = 7; hour <= Integer.parseInt(lastHour); hour++) {
                        hourList.add(String.valueOf(hour));
                    }
                }
            } else {
                // Any day strictly between the first and last: the window's hours, or 7 to 22
                // without a window.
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

                // Two blocking intervals around the window on the picked date: from the top of its
                // start hour to its start, and from its end to the top of the hour after its end
                // hour. Example: a window from 09:15 to 16:30 gives 09:00 to 09:15 and 16:30 to
                // 17:00.
                String busySlotStartTime = currentDate + " " + startHourString + ":00";
                String busySlotEndTime = currentDate + " " + busyStartTime;

                String busySlotStartTime2 = currentDate + " " + busyEndTime;
                String busySlotEndTime2 = currentDate + " " + (Integer.parseInt(endHourString) + 1) + ":00";

                // Parsed in the saved time zone, while the hour checks parse their sample times in
                // the device's default zone and compare them with helper.convertToTimeZone output
                // of these same values.
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                sdf2.setTimeZone(TimeZone.getTimeZone(helper.getSavedString(AppConstants.timezoneName)));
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

                    // An interval whose start and end millis are equal is skipped. Example: a
                    // window starting at 09:00 gives 09:00 to 09:00, which is not added.
                    if (!(String.valueOf(longStartDateSM).equalsIgnoreCase(String.valueOf(longStartDateEM)))) {
                        BusySlot busySlot = new BusySlot();
                        busySlot.setMeetingStartTimeMilli(String.valueOf(longStartDateSM));
                        busySlot.setMeetingEndTimeMilli(String.valueOf(longStartDateEM));
                        busySlot.setIsVenueAllocated("NO");
                        // busySlots is not cleared on a date pick, so each pick with a window
                        // appends its own pair.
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

            // Removes the inert first cells or the previous date's cells before the new set is
            // added.
            hourRow.removeAllViews();
            hourViews = new TextView[hourList.size()];
            // One pass per listed hour: create the cell, attach its listener, add it to the row,
            // then decide from busySlots and the event boundaries whether the cell stays tappable.
            for (int i = 0; i < hourList.size(); i++) {
                // The end of the previous pass left its flags set, so they are cleared before this
                // cell is built.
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
                // The cell starts disabled and grey; the checks after addView decide its final
                // state.
                hourViews[i] = new TextView(getApplicationContext());
                hourViews[i].setGravity(Gravity.CENTER);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(helper.dpToPx(getApplicationContext(), 36.0F), helper.dpToPx(getApplicationContext(), 36.0F));
                layoutParams.setMargins(helper.dpToPx(getApplicationContext(), 0.0F), 0, helper.dpToPx(getApplicationContext(), 20.0F), 0);
                hourViews[i].setTextSize(16.0F);
                // The id equals the index, which the listener compares with the tapped view's id
                // to find the tapped cell.
                hourViews[i].setId(i);
                hourViews[i].setText(helper.formatTwoDigits(hourList.get(i)));
                hourViews[i].setLayoutParams(layoutParams);
                hourViews[i].setEnabled(false);
                hourViews[i].setClickable(false);
                hourViews[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textLight));
                hourViews[i].setBackground(null);
                // Copies for the listener: the cell's index and the event's end date and hour and
                // start date and hour as computed for this pick.
                int finalI = i;

                String finalEndDate = endDate;
                String finalHour = endHour;

                String finalStartDate = startDate;
                String finalStartHour = startHour;

                // Works out the quarters for the tapped hour. It walks every cell: for the cell
                // whose label matches, it scans busySlots at :00, :15, :30 and :45 with inclusive
                // bounds and applies the event boundary minute; for the tapped view it unlocks the
                // quarters, records selectedHour and refines each quarter; every other cell loses
                // its selection circle. The last-day branch uses the end minute, the other branch
                // the start minute.
                hourViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // Locks submit and the inputs again; the tapped-cell block below decides
                        // when they open.
                        submitButton.setEnabled(false);
                        messageInput.setEnabled(false);
                        locationInput.setEnabled(false);
                        messageInput.setClickable(false);
                        locationInput.setClickable(false);
                        if (isEndHour) {
                            // Runs over every hour so that the previous selection circle is
                            // removed from whichever cell held it.
                            for (int j = 0; j < hourList.size(); j++) {
                                String paddedHour;
                                // Two-digit form of the tapped label, for comparing with the end
                                // hour string from getTwoDigitHour; the scan below recomputes it
                                // the same way.
                                if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                    paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                } else {
                                    paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                }
                                // Every flag is cleared for each cell, so a cell is judged only by
                                // what the scan below sets for it.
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
                                // their state is adjusted further down. The label is turned back
                                // into plain digits, as hourList holds plain ones.
                                if (hourList.get(j).equalsIgnoreCase(helper.toEnglishDigits(hourViews[finalI].getText().toString()))) {
                                    // Tags start empty for the tapped hour; only the checks below
                                    // mark a quarter clickable.
                                    firstHourView.setTag("");
                                    minute15Text.setTag("");
                                    minute30Text.setTag("");
                                    fourthHourView.setTag("");
                                    // With busy slots, every slot is sampled at each of the four
                                    // quarter minutes; without any, only the end-minute rules
                                    // apply.
                                    if (!busySlots.isEmpty()) {
                                        for (int k = 0; k < busySlots.size(); k++) {
                                            for (int l = 0; l < minuteOptions.length; l++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getSavedString(AppConstants.timezoneName);
                                                // Slot bounds go through helper.convertToTimeZone
                                                // with the saved zone name before they are compared
                                                // with the sample.
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String pickedDate = (String) DateFormat.format("dd/MM/yyyy", date);
                                                // A sample such as the picked date followed by
                                                // 10:15, built from the cell's label in English
                                                // digits and one minute from minuteOptions.
                                                String dateTime = pickedDate + " " + helper.toEnglishDigits(hourViews[j].getText().toString()) + ":" + minuteOptions[l];

                                                // No time zone is set on this formatter, so the
                                                // sample is read in the device's default zone.
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    // The end minute is sorted only on the event's last
                                                    // day and only for its end hour; the flags it sets
                                                    // are read after the quarter refinement below.
                                                    if (finalEndDate.equalsIgnoreCase(pickedDate)) {
                                                        if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                                            paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                        } else {
                                                            paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                        }
                                                        if (finalHour.equalsIgnoreCase(paddedHour)) {
                                                            // End minute ranges: 0 and 1 to 14 set
                                                            // isTargetChosen, 15 quarter15Selected, 16 to 29
                                                            // isDateChosen, 30 half30Selected, 31 to 44
                                                            // isMinuteChosen, 45 isHourChosen, and 46 or more
                                                            // isDurationChosen. Example: an end at 16:40 sets
                                                            // isMinuteChosen on hour 16.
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
                                                    // Inclusive bounds: a slot from 10:00 to 10:15 marks
                                                    // both the :00 and :15 samples, and the inner-minute
                                                    // rechecks below then settle which quarter the slot
                                                    // covers.
                                                    if (longStartTime <= givenDateInMilli && givenDateInMilli <= longEndTime) {
                                                        // Each index sets its busy flag, and its overbooking
                                                        // companion (isFormDirty, isSlotListLoaded,
                                                        // isEndTimeValid or isSlotAvailable) only when
                                                        // overbooking is YES and this slot's venue is
                                                        // allocated. A flag stays set once any slot hits.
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
                                        // With no busy slots the parse only checks that the sample
                                        // is valid; the end-minute rules still run for the end
                                        // hour.
                                        for (int k = 0; k < minuteOptions.length; k++) {
                                            String pickedDate = (String) DateFormat.format("dd/MM/yyyy", date);
                                            String dateTime = pickedDate + " " + helper.toEnglishDigits(hourViews[j].getText().toString()) + ":" + minuteOptions[k];

                                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                            try {
                                                sdf2.parse(dateTime).getTime();
                                                if (finalEndDate.equalsIgnoreCase(pickedDate)) {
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
                                // The tapped view, found by id, gets its quarters unlocked and
                                // refined; the label match above ran for the same hour.
                                if (hourViews[j].getId() == clickedView.getId()) {
                                    // All quarters start enabled, dark and without background for
                                    // the tapped hour; each check below may grey or tag single
                                    // quarters.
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

                                    // The last-day branch unlocks the inputs here; the other
                                    // branch leaves that to onMinuteSelected.
                                    messageInput.setEnabled(true);
                                    locationInput.setEnabled(true);

                                    // onMinuteSelected and the text watcher build the start and
                                    // end times from this value.
                                    selectedHour = helper.toEnglishDigits(hourViews[j].getText().toString());
                                    sendMeetingText.setText("");
                                    sendMeetingText.setVisibility(View.INVISIBLE);

                                    submitButton.setTextColor(getResources().getColor(R.color.textLight1));
                                    submitButton.setBackgroundColor(Color.parseColor("#33999999"));
                                    // Opens the hour gate; the summary and the button still wait
                                    // for the quarter and message gates.
                                    isEndSelected = true;

                                    // Refinement for 15-minute slots. Because the quarter samples
                                    // are inclusive, two neighbouring hits can come from a slot
                                    // that only touches their shared boundary, so a quarter with
                                    // such hits is sampled again inside itself at :05, :25, :35 or
                                    // :50.
                                    if (slotDuration == 15) {
                                        // The :00 quarter is rechecked at :05 only when both :00
                                        // and :15 were hit. Example: a slot from 09:30 to 10:00
                                        // hits only :00, so no recheck runs and the quarter stays
                                        // open; a slot from 10:00 to 10:15 also covers :05, so the
                                        // quarter closes unless it is overbookable.
                                        if (isSlotSelectable && isAllDaySelected) {
                                            isSlotSelectable = false;
                                            isFormDirty = false;
                                            System.out.println("Something with time 00 ---------- ");
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getSavedString(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                // Built from hourList instead of the label; both
                                                // give the same hour number.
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

                                            // Busy at :05: tagged and dotted when both the :00 and
                                            // :15 overbooking companions are set, otherwise
                                            // greyed. Free at :05: left open.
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

                                        // The :15 quarter is rechecked at :25 when :15 and :30
                                        // were hit. isAllDaySelected and isSlotListLoaded are
                                        // replaced by the :25 result, which the :30 checks below
                                        // then read.
                                        if (isAllDaySelected && isRepeatEnabled) {
                                            isAllDaySelected = false;
                                            isSlotListLoaded = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getSavedString(AppConstants.timezoneName);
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

                                            // Busy at :25 is tagged when overbookable and greyed
                                            // otherwise; free at :25 leaves :15 open.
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

                                        // Runs after the :25 recheck: when :25 turned out free but
                                        // :30 and :45 were hit, the :30 quarter is decided from
                                        // the :30 and :45 overbooking companions without a further
                                        // sample.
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

                                        // The :30 quarter is rechecked at :35 when :15 is still
                                        // busy after the :25 recheck and :30 and :45 were hit.
                                        if (isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                            isRepeatEnabled = false;
                                            isEndTimeValid = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getSavedString(AppConstants.timezoneName);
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

                                        // fullHourBusy is cleared at the top of this pass and not
                                        // set in between, so this path runs whenever :45 was hit:
                                        // the :45 quarter is rechecked at :50 and left open,
                                        // tagged or greyed by that result.
                                        if (!fullHourBusy) {
                                            if (isMessageRequired) {
                                                isMessageRequired = false;
                                                isSlotAvailable = false;
                                                for (int k = 0; k < busySlots.size(); k++) {
                                                    String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                    String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                    String timeZone = helper.getSavedString(AppConstants.timezoneName);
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
                                                // Busy at :50 and overbookable, the :45 quarter is
                                                // tagged; busy otherwise, it is greyed and stops
                                                // taking clicks; free, it stays open.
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
                                        // Refinement for 30-minute slots, where only the :00 and
                                        // :30 views are visible. The four busy flags and their
                                        // overbooking companions are combined without inner
                                        // samples, and each later rule overrides the views an
                                        // earlier one set.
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
                                        // The test reduces to isMessageRequired and
                                        // isSlotAvailable: a hit at :45 tags the :15 and :30 views
                                        // when overbookable and greys them otherwise.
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
                                        // With isDateValid false, as the reset left it, an end
                                        // minute below 15 greys all four quarters here; the
                                        // end-minute block after the refinement sets them again.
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

                                    // All four samples hit, so the whole hour may be busy. The :45
                                    // result is replaced by a :50 sample to tell busy time that
                                    // ends at :45 from busy time that runs on.
                                    if (isSlotSelectable && isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                        isMessageRequired = false;
                                        isSlotAvailable = false;
                                        for (int k = 0; k < busySlots.size(); k++) {
                                            String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                            String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                            String timeZone = helper.getSavedString(AppConstants.timezoneName);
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

                                        // Still busy at :50 and overbookable: the cell stays
                                        // usable, and the tagged quarters are disabled until the
                                        // overbooking dialog is confirmed.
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
                                                // A cell that already has a background, such as the
                                                // dotted look from building or an earlier selection
                                                // circle, opens the overbooking dialog, whose Okay
                                                // paints it selected. A cell without one only gets
                                                // the dotted look.
                                                if (hourViews[j].getBackground() != null) {
                                                    hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                    showOverbookingDialog(hourViews[j], "hourSelection");
                                                } else {
                                                    hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                                                }
                                            } else {
                                                // Busy at :50 with no overbooking: the cell and all
                                                // quarters are disabled and cleared, so nothing in
                                                // this hour can be chosen.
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
                                            // Free at :50: the cell becomes plain and tappable
                                            // unless its grey text colour shows it was closed
                                            // while building; the colour is how a closed cell is
                                            // recognised here.
                                            hourViews[j].setClickable(true);
                                            hourViews[j].setEnabled(true);
                                            hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                            hourViews[j].setBackground(null);
                                        }
                                        isFormValid = false;
                                    } else {
                                        // Normal selection: white label on a circle tinted with
                                        // selectedColor. Color.parseColor throws
                                        // IllegalArgumentException when selectedColor is not a colour
                                        // string it accepts.
                                        hourViews[j].setClickable(true);
                                        hourViews[j].setEnabled(true);
                                        hourViews[j].setTextColor(getResources().getColor(R.color.white));
                                        hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                                        hourViews[j].getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_IN);
                                    }

                                    // End-minute rules for the tapped hour run after the
                                    // refinement and override it. The inner test repeats the outer
                                    // one, so an end minute below 15 tags all four quarters
                                    // clickable and unlocks the inputs, which sends any quarter
                                    // tap through the overbooking dialog.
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

                                    // End minute exactly 15: with firstSlotVenueAllocated false,
                                    // as after the reset, the :15, :30 and :45 quarters are greyed
                                    // and :00 keeps the state set above. Example: an end at 16:15
                                    // leaves only 16:00 open.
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

                                    // End minute 16 to 29: with isSlotsRefreshing false the :15,
                                    // :30 and :45 quarters are greyed.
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

                                    // End minute exactly 30: with halfSlotEnabled false the :30
                                    // and :45 quarters are greyed.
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

                                    // End minute exactly 45: with isSlotsEmpty false only the :45
                                    // quarter is greyed.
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

                                    // End minute 31 to 44: the inner test repeats the outer one,
                                    // so :30 and :45 are tagged clickable and the inputs unlocked.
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

                                    // End minute 46 or more: with isSlotOverbooked false the :45
                                    // quarter is greyed.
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
                                    // A cell that matched the tapped label but is not the tapped
                                    // view gets the same all-busy test at :50, without the
                                    // overbooking dialog.
                                    isMessageRequired = false;
                                    isSlotAvailable = false;
                                    for (int k = 0; k < busySlots.size(); k++) {
                                        String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                        String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                        String timeZone = helper.getSavedString(AppConstants.timezoneName);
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
                                    // Any other cell not greyed while building goes back to plain
                                    // and tappable, which removes the selection circle from the
                                    // previously tapped hour.
                                    hourViews[j].setClickable(true);
                                    hourViews[j].setEnabled(true);
                                    hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    hourViews[j].setBackground(null);
                                }
                            }
                        } else {
                            // Same walk as above when isEndHour is false; here the boundary rules
                            // use the event's start minute instead of its end minute.
                            for (int j = 0; j < hourList.size(); j++) {
                                String paddedHour;
                                if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                    paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                } else {
                                    paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                }
                                // Every flag is cleared per cell, as in the last-day branch.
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
                                // The label match selects the tapped hour for the busy-slot scan.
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
                                                String timeZone = helper.getSavedString(AppConstants.timezoneName);
                                                long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                                                long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                                                String pickedDate = (String) DateFormat.format("dd/MM/yyyy", date);
                                                String dateTime = pickedDate + " " + helper.toEnglishDigits(hourViews[j].getText().toString()) + ":" + minuteOptions[l];

                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                                try {
                                                    long givenDateInMilli = sdf2.parse(dateTime).getTime();
                                                    // The start minute is sorted only on the event's
                                                    // first day and only for its start hour.
                                                    if (finalStartDate.equalsIgnoreCase(pickedDate)) {
                                                        if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                                            paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                        } else {
                                                            paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                        }
                                                        // Start minute ranges with busy slots: 1 to 15 set
                                                        // quarter15Selected, 16 to 30 half30Selected, 31 to
                                                        // 45 isHourChosen, and above 45 isDurationChosen; a
                                                        // start on the hour sets nothing. Example: a start
                                                        // at 10:20 sets half30Selected on hour 10.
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
                                                    String busySlotStartTimeHour = helper.getHour(milliStartTime, helper.getSavedString(AppConstants.timezoneName));
                                                    helper.getHour(milliEndTime, helper.getSavedString(AppConstants.timezoneName));
                                                    System.out.println("busySlotStartTimeHour busySlotStartTimeHour -- " + busySlotStartTimeHour);
                                                    // Inclusive bounds as in the last-day branch; the
                                                    // sample index picks the busy flag and its
                                                    // overbooking companion.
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
                                        // Without busy slots the start minute is still sorted, but
                                        // 1 to 15 sets the :00 and :15 busy flags instead of
                                        // quarter15Selected. With 15-minute slots the :05 recheck
                                        // then finds no slot and leaves :00 open; with 30-minute
                                        // slots the first 30-minute rule greys :00 and :15.
                                        for (int k = 0; k < minuteOptions.length; k++) {
                                            String pickedDate = (String) DateFormat.format("dd/MM/yyyy", date);
                                            String dateTime = pickedDate + " " + helper.toEnglishDigits(hourViews[j].getText().toString()) + ":" + minuteOptions[k];

                                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                                            try {
                                                sdf2.parse(dateTime).getTime();
                                                if (finalStartDate.equalsIgnoreCase(pickedDate)) {
                                                    if (helper.toEnglishDigits(hourViews[finalI].getText().toString()).length() == 1) {
                                                        paddedHour = "0" + helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                    } else {
                                                        paddedHour = helper.toEnglishDigits(hourViews[finalI].getText().toString());
                                                    }
                                                    if (finalStartHour.equalsIgnoreCase(paddedHour)) {
                                                        int minute = Integer.parseInt(startMinute);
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

                                // The tapped view unlocks its quarters and records selectedHour;
                                // the inputs stay locked here until a quarter is tapped.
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
                                    sendMeetingText.setText("");
                                    sendMeetingText.setVisibility(View.INVISIBLE);

                                    submitButton.setTextColor(getResources().getColor(R.color.textLight1));
                                    submitButton.setBackgroundColor(Color.parseColor("#33999999"));
                                    isEndSelected = true;

                                    // Same 15-minute refinement as the last-day branch, with inner
                                    // samples at :05, :25, :35 and :50.
                                    if (slotDuration == 15) {
                                        if (isSlotSelectable && isAllDaySelected) {
                                            isSlotSelectable = false;
                                            isFormDirty = false;
                                            System.out.println("Something with time 00 ---------- ");
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getSavedString(AppConstants.timezoneName);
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

                                            // The negated form of the last-day test: busy at :05
                                            // is greyed unless both overbooking companions are
                                            // set. Free at :05 also clears the tag.
                                            if (isSlotSelectable) {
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
                                                firstHourView.setTag("");
                                            }
                                        }

                                        // The :25 recheck replaces the :15 flags, and the :30
                                        // checks below read the new values.
                                        if (isAllDaySelected && isRepeatEnabled) {
                                            isAllDaySelected = false;
                                            isSlotListLoaded = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getSavedString(AppConstants.timezoneName);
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

                                        // When :25 is free but :30 and :45 were hit, the :30
                                        // quarter is decided from the :30 and :45 companions.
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

                                        // The :35 recheck decides the :30 quarter when :15, :30
                                        // and :45 were hit.
                                        if (isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                            isRepeatEnabled = false;
                                            isEndTimeValid = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getSavedString(AppConstants.timezoneName);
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

                                        // Start minute 1 to 15: with firstSlotVenueAllocated false
                                        // the :00 quarter, which lies before the start, is greyed.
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

                                        // Start minute 16 to 30: with halfSlotEnabled false the
                                        // :00 and :15 quarters are greyed.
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

                                        // Start minute 31 to 45: with isSlotsEmpty false the :00,
                                        // :15 and :30 quarters are greyed, and :00 also stops
                                        // taking clicks.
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

                                        // A start minute above 45 tags the :45 quarter clickable,
                                        // since the inner test repeats the outer one. Otherwise
                                        // :45 is enabled here, and the :50 check below may still
                                        // grey or tag it.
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
                                            // Reached when :45 was hit, fullHourBusy being clear
                                            // after the reset: :45 is rechecked at :50.
                                            isMessageRequired = false;
                                            isSlotAvailable = false;
                                            for (int k = 0; k < busySlots.size(); k++) {
                                                String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                                String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                                String timeZone = helper.getSavedString(AppConstants.timezoneName);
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
                                            // Free at :50 keeps :45 open; busy and overbookable
                                            // tags it; busy otherwise greys it and stops clicks.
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
                                        // 30-minute refinement as in the last-day branch, where
                                        // each later rule overrides the views an earlier one set.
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
                                        // The test reduces to the :45 hit and its companion, and
                                        // it writes the :15 and :30 views.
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
                                        // After the 30-minute rules, the start-minute rules grey
                                        // the quarters that lie before the event's start, as on
                                        // the 15-minute path.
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

                                    // All four samples hit: recheck at :50 and treat the hour as
                                    // busy when still hit, as in the last-day branch, with the
                                    // greyed and overbookable cases written in the opposite order.
                                    if (isSlotSelectable && isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                        isMessageRequired = false;
                                        isSlotAvailable = false;
                                        for (int k = 0; k < busySlots.size(); k++) {
                                            String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                            String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                            String timeZone = helper.getSavedString(AppConstants.timezoneName);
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
                                                // A tapped cell with a background opens the
                                                // overbooking dialog after the tagged quarters are
                                                // disabled; Okay enables them again.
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
                                        // Normal selection, painted the same way as in the
                                        // last-day branch.
                                        hourViews[j].setClickable(true);
                                        hourViews[j].setEnabled(true);
                                        hourViews[j].setTextColor(getResources().getColor(R.color.white));
                                        hourViews[j].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                                        hourViews[j].getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_IN);
                                    }
                                } else if (isSlotSelectable && isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                                    // Same all-busy handling for a label-matched cell that is not
                                    // the tapped view, without the dialog.
                                    isMessageRequired = false;
                                    isSlotAvailable = false;
                                    for (int k = 0; k < busySlots.size(); k++) {
                                        String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                                        String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                                        String timeZone = helper.getSavedString(AppConstants.timezoneName);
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
                                    // Any other cell not greyed while building is reset to plain,
                                    // which clears an earlier selection circle.
                                    hourViews[j].setClickable(true);
                                    hourViews[j].setEnabled(true);
                                    hourViews[j].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                                    hourViews[j].setBackground(null);
                                }
                            }
                        }
                    }
                });

                // The cell joins the row before its state is decided; the checks below change it
                // in place.
                hourRow.addView(hourViews[i]);

                // Tags and flags are cleared so this cell's busy scan starts from nothing; the
                // listener does its own reset when the cell is tapped.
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

                // Build-time scan of this hour at the four quarter minutes, using the cell's
                // label.
                for (int k = 0; k < busySlots.size(); k++) {
                    for (int l = 0; l < minuteOptions.length; l++) {
                        loopCounter++;
                        String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                        String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                        String timeZone = helper.getSavedString(AppConstants.timezoneName);
                        long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                        long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

                        String dateTime = (String) DateFormat.format("dd/MM/yyyy", date) + " " + helper.toEnglishDigits(hourViews[i].getText().toString()) + ":" + minuteOptions[l];

                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy kk:mm");
                        try {
                            long givenDateInMilli = sdf2.parse(dateTime).getTime();
                            // Strict bounds here, unlike the listener: a sample equal to a slot's
                            // converted start or end does not count. Example: a slot whose
                            // converted bounds are 10:00 and 11:00 hits :15, :30 and :45 of hour
                            // 10, but not :00.
                            if (longStartTime < givenDateInMilli && givenDateInMilli < longEndTime) {
                                // Records that a slot covering a sample ends at minute 45; only
                                // the last listed hour reads it.
                                if (helper.getMinute(String.valueOf(longEndTime), helper.getSavedString(AppConstants.timezoneName)).equalsIgnoreCase("45")) {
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

                // All four samples hit: decide whether this cell is closed for the whole hour.
                if (isSlotSelectable && isAllDaySelected && isRepeatEnabled && isMessageRequired) {
                    // Every hour but the last rechecks at :50 with inclusive bounds, to tell
                    // whether the busy time reaches past :45.
                    if (i < hourList.size() - 1) {
                        isMessageRequired = false;
                        isSlotAvailable = false;
                        for (int k = 0; k < busySlots.size(); k++) {
                            String milliStartTime = busySlots.get(k).getMeetingStartTimeMilli();
                            String milliEndTime = busySlots.get(k).getMeetingEndTimeMilli();
                            String timeZone = helper.getSavedString(AppConstants.timezoneName);
                            long longStartTime = helper.convertToTimeZone(Long.parseLong(milliStartTime), timeZone);
                            long longEndTime = helper.convertToTimeZone(Long.parseLong(milliEndTime), timeZone);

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
                        // On the last listed hour a covering slot ending at :45 counts as leaving
                        // the hour open; without such a slot the :45 hit stands and the hour is
                        // treated as busy.
                        isMessageRequired = false;
                        isSlotAvailable = false;
                    }

                    if (isMessageRequired) {
                        // Busy and overbookable: the cell stays tappable with the dotted
                        // background, which can later make a tap open the overbooking dialog.
                        if (isSlotAvailable) {
                            hourViews[i].setClickable(true);
                            hourViews[i].setEnabled(true);
                            hourViews[i].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                            hourViews[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                        } else {
                            // Busy with no overbooking: the cell is greyed and disabled, and the
                            // grey text colour is what the listener later checks to leave this
                            // cell alone.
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
                        // Free at :50 or at the last hour's end: the hour stays tappable with no
                        // background.
                        hourViews[i].setClickable(true);
                        hourViews[i].setEnabled(true);
                        hourViews[i].setTextColor(getResources().getColor(R.color.textPrimaryDark));
                        hourViews[i].setBackground(null);
                    }
                } else {
                    // Fewer than four hits: the hour stays tappable, and the listener decides its
                    // quarters when it is tapped.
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

                // Boundary flags and their companions are cleared before the start or end minute
                // rules. The four busy flags and their overbooking companions keep their scan
                // values and combine with those rules.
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

                // On the last day of a multi-day event the end hour is cut by the end minute;
                // otherwise the start hour is cut by the start minute.
                if (isEndHour) {
                    // Matches the event's end date and the cell whose padded label equals the
                    // two-digit end hour.
                    if (endDate.equalsIgnoreCase(currentDate) && endHour.equalsIgnoreCase(helper.toEnglishDigits(hourViews[i].getText().toString()).length() == 1 ? "0" + helper.toEnglishDigits(hourViews[i].getText().toString()) : helper.toEnglishDigits(hourViews[i].getText().toString()))) {
                        // Here 0 to 14 set isTargetChosen, and the other ranges are as in the
                        // listener. An end on the hour does not reach this, because that hour is
                        // left out of hourList.
                        int minute = Integer.parseInt(endMinute);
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
                    // For 15-minute slots an end minute of 1 to 14 greys the quarters and then
                    // disables the end hour cell, since isDateValid is false after the reset.
                    // Example: an end at 17:10 leaves hour 17 untappable, while an end at 17:20 is
                    // not cut here, as the 16 to 29 range has no rule on this path.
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

                        // The quarter changes in this block affect the shared views only until a
                        // cell is tapped, because the listener resets all four; the lasting effect
                        // is the cell state set at the end.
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

                        // The end hour cell itself is disabled when the end minute is below 15.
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
                        // For 30-minute slots an end minute of 16 to 29 also turns on
                        // isTargetChosen, so together with 1 to 14 the end hour cell is disabled
                        // for any end minute from 1 to 29.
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

                        // Exactly 15: the inner test repeats the outer one, so :15, :30 and :45
                        // are enabled and tagged.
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

                        // 16 to 29 turns on isTargetChosen so the cell check at the end disables
                        // this hour; isDateValid would only be set when isSlotsRefreshing is true.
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
                    // On the event's first day, the quarters of its start hour that come before
                    // the start minute count as busy.
                    if (startDate.equalsIgnoreCase(currentDate) && startHour.equalsIgnoreCase(helper.toEnglishDigits(hourViews[i].getText().toString()).length() == 1 ? "0" + helper.toEnglishDigits(hourViews[i].getText().toString()) : helper.toEnglishDigits(hourViews[i].getText().toString()))) {
                        // Start minute 1 to 15 marks :00 and :15, 16 to 30 sets fullQuarterBusy,
                        // 31 to 45 marks :00, :15 and :30, and above 45 sets fullHourBusy; a start
                        // on the hour changes nothing. Example: a start at 10:50 makes hour 10
                        // untappable below.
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

                    // These flags hold both the start-minute marks and the busy-slot scan, so :00
                    // is greyed unless the scan found both :00 and :15 overbookable.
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

                    // Same rule for :15, using the :15 and :30 companions.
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

                    // fullQuarterBusy tags :00 and :15 clickable but leaves them in the grey text
                    // colour; the inner test repeats the outer one.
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

                    // Three marked quarters close :30 unless the :00, :15 and :30 companions are
                    // all set.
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

                    // Hits at :30 and :45 decide :30 from their two companions.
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

                    // fullHourVenueBusy stays false after the reset, so a busy hour here greys all
                    // quarters and disables the cell. Example: with 15-minute slots a start at
                    // 10:40 greys :00, :15 and :30 of hour 10 but keeps the cell, while 30-minute
                    // slots close the cell.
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

    /**
     * Wraps the base context with the saved language before the activity loads any resources, so
     * strings and layouts follow that language from the first inflation.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * Order matters here: helper, hourList and selectedColor must exist before initViews, which
     * parses the colour and builds widgets, and the intent extras must be read before initViews
     * calls fetchUserMeeting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper holds the application context; applyLanguageLocale is then given this
        // activity.
        helper = new GeneralHelper(getApplicationContext());
        helper.applyLanguageLocale(this, this);

        setContentView(R.layout.activity_meeting);

        // Default hours 7 to 22 for the inert first cells built in fetchUserMeeting.
        for (int i = 7; i < 23; i++) {

            hourList.add(String.valueOf(i));
        }

        // Registers this instance in the static field; onDestroy clears it only if it still points
        // here.
        meetingListener = this;
        // Takes whatever the meetings fragment had registered at this moment; null is allowed and
        // checked at send time.
        adapter = MyMeetingsFragment.meetingListener;

        apiClient = ApiClient2.getInstance(this);

        // Read before initViews and the window setup, both of which pass it to Color.parseColor.
        selectedColor = helper.getSavedString(AppConstants.eventColor);

        // Lets the window draw the system bar backgrounds and lay out behind the status bar; on
        // API 21 and up the status bar also takes the event colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(selectedColor));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            }
        }

        // Of the extras read here, only reschedule, meeting_id, meetingTab, targetId, firstname
        // and position are stored in fields.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("cameFrom"))
                getIntent().getExtras().getString("cameFrom");
            if (getIntent().getExtras().containsKey("reschedule"))
                reschedule = getIntent().getExtras().getString("reschedule");
            if (getIntent().getExtras().containsKey("meeting_id"))
                meetingId = getIntent().getExtras().getString("meeting_id");
            if (getIntent().getExtras().containsKey("meetingTab"))
                meetingTab = getIntent().getExtras().getString("meetingTab");
            // targetId is stored in selectedDate and sent as the target of both API posts.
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
            // position is passed back to the meetings list after a successful reschedule; it stays
            // -1 when absent.
            if (getIntent().getExtras().containsKey("position"))
                position = getIntent().getExtras().getInt("position");
            if (getIntent().getExtras().containsKey("chat_id"))
                getIntent().getExtras().getString("chat_id");
        }

        // Runs last so every field set above is ready for the views and the first API call.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the saved language on each resume; the returned context is not used here.
        LocaleHelper.applySavedLanguage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it still points to this instance, so a newer
        // screen that registered later keeps its entry and a destroyed activity is not left
        // reachable through it.
        if (meetingListener == this) {
            meetingListener = null;
        }
    }

    /**
     * Builds scheduleDates from the event's start and end millis and shows them in the date strip.
     * Days before today are dropped, a first day is kept only if the event starts before 22:00,
     * and a last day only if it ends after 07:00. Short lists are padded to seven days, then the
     * month label and a new DateAdapter are set. An empty result shows the empty layout.
     */
    public void loadMeetingDates(String selectedDate, String meetingStart, String meetingEnd) {

        // Cleared first so a repeated call does not stack dates.
        scheduleDates.clear();

        // With either bound empty nothing else happens, and the strip and the empty layout keep
        // their state.
        if (!meetingStart.isEmpty() && !meetingEnd.isEmpty()) {

            List<Date> dates = new ArrayList<>();

            List<Date> dates2 = new ArrayList<>();

            String timezoneFrmSetting = TimeZone.getDefault().getID();

            // A null result from getDatesBetween falls back to the empty list, which ends in the
            // empty layout.
            dates = helper.getDatesBetween(this, meetingStart, meetingEnd) != null ? helper.getDatesBetween(this, meetingStart, meetingEnd) : dates;

            for (int i = 0; i < dates.size(); i++) {

                long mCurrentTime = helper.getCurrentTime();


                // Keeps dates after the current time, plus today itself compared as
                // formatDateDayMonthYear strings.
                if (dates.get(i).getTime() > mCurrentTime || (helper.formatDateDayMonthYear(dates.get(i)).equalsIgnoreCase(helper.formatDateDayMonthYear(new Date())))) {
                    ScheduleDate scheduleDate = new ScheduleDate();

                    // Cut-off on the first day: 22:00 of the event's start date, against the
                    // event's actual start, both formatted in the saved zone and parsed with the
                    // same pattern.
                    String startDateAfter9 = helper.formatDateDashed(meetingStart, helper.getSavedString(AppConstants.timezoneName)) + " " + "22:00:00";

                    String mEventStartDateChanged = helper.formatDateTimeDashed(meetingStart, helper.getSavedString(AppConstants.timezoneName));

                    System.out.println("Something with startDateAfter9 - " + startDateAfter9 + " startDateOrignal - " + mEventStartDateChanged);
                    // Both strings of each pair go through this one formatter in the device's
                    // zone, so their comparison is consistent.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss");

                    // If a parse fails both values stay 0, the strict comparisons below are false,
                    // and a first or last day is skipped.
                    long startDateAfter9Long = 0, startDateOrignalLong = 0;
                    try {
                        startDateAfter9Long = formatter.parse(startDateAfter9).getTime();
                        startDateOrignalLong = formatter.parse(mEventStartDateChanged).getTime();

                        System.out.println("Something with startDateAfter9Long - " + startDateAfter9Long + " startDateOrignalLong - " + startDateOrignalLong);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Cut-off on the last day: 07:00 of the end date, against the event's actual
                    // end.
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

                    // The first day is recognised by equality with Date's string constructor
                    // applied to the helper's formatted start date. equals compares exact millis,
                    // so the listed date must fall on the instant Date.parse gives for that day
                    // string.
                    if (dates.get(i).equals(new Date(helper.formatDateDayMonthYear(new Date(Long.parseLong(meetingStart)))))) {

                        // A first day is offered only when the event starts before 22:00 on it.
                        // Example: a start at 22:30 drops that day.
                        if (startDateOrignalLong < startDateAfter9Long) {
                            scheduleDate = new ScheduleDate();
                        } else {
                            continue;
                        }
                    } else if (dates.get(i).equals(new Date(helper.formatDateDayMonthYear(new Date(Long.parseLong(meetingEnd)))))) {

                        // A last day is offered only when the event ends after 07:00 on it.
                        // Example: an end at 06:00 drops that day.
                        if (endDateOrignalLong > endDateAfter9Long) {
                            scheduleDate = new ScheduleDate();
                        } else {
                            continue;
                        }
                    } else {
                        // Days between the first and last day are kept whenever they passed the
                        // today test.
                        scheduleDate = new ScheduleDate();
                    }

                    // dates2 records only real event days; the padding days below go into
                    // scheduleDates alone, and both lists reach DateAdapter.
                    dates2.add(dates.get(i));
                    scheduleDate.setDateMeeting(dates.get(i));
                    scheduleDate.setDateSelected("NO");
                    scheduleDates.add(scheduleDate);
                }
            }

            // Pad the list with following days so that at least a week is shown
            if (scheduleDates.size() > 0 && scheduleDates.size() < 7) {

                // Example: three offered days get four more, one day apart after the last.
                int size = 7 - scheduleDates.size();

                long mDate = scheduleDates.get(scheduleDates.size() - 1).getDateMeeting().getTime();
                for (int j = 0; j < size; j++) {
                    // Each padding day is exactly 86,400,000 ms, a fixed 24 hours, after the
                    // previous one.
                    mDate = mDate + 86400000;
                    ScheduleDate scheduleDate = new ScheduleDate();
                    scheduleDate.setDateMeeting(new Date(mDate));
                    scheduleDate.setDateSelected("NO");
                    scheduleDates.add(scheduleDate);
                }
            }


            if (scheduleDates.size() > 0) {
                String monthText = "";
                // The label follows the first offered date, with the month name in the saved
                // language code.
                monthText = new SimpleDateFormat("MMMM", new Locale(helper.getSavedString("selected_language_code"))).format(scheduleDates.get(0).getDateMeeting());

                String mYear = helper.formatTwoDigits((String) DateFormat.format("yy",
                        scheduleDates.get(0).getDateMeeting()));
                monthInfo.setText(monthText + " '" + mYear);
                // Passes the int fields startHour and endHour, not the strings computed in
                // onDateSelected; the first argument arrives here from fetchUserMeeting as
                // "SETMEETING".
                DateAdapter scheduleAdapter = new DateAdapter(getApplicationContext(), scheduleDates, startHour, endHour, selectedDate, dates2);
                dateRecyclerView.setAdapter(scheduleAdapter);
            } else {
                // No date left to offer: slots and submit are hidden and meeting_set_err_msg gives
                // the reason.
                emptyLayout.setVisibility(View.VISIBLE);
                slotScrollView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                sendMeetingText.setVisibility(View.GONE);
                errorText.setText(getResources().getString(R.string.meeting_set_err_msg));
            }
        }
    }


    /**
     * Handles the submit button only. The annotation silences the lint warning about switching on
     * resource ids, which are not constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApply:

                // Parses in the saved zone with the pattern dateText was built for, plus kk:mm.
                // Example: meetingStartTime "10:45" and meetingEndTime "11:00" on the same
                // dateText give two instants 15 minutes apart.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy kk:mm");
                sdf.setTimeZone(TimeZone.getTimeZone(helper.getSavedString(AppConstants.timezoneName)));

                // meetingStartTime is null until a quarter is tapped with all gates open; the
                // joined text then fails to parse and nothing is sent.
                String st = dateText + " " + meetingStartTime;

                String et = dateText + " " + meetingEndTime;

                long milliseconds = 0, milliseconds2 = 0;

                try {
                    milliseconds = sdf.parse(st).getTime();
                    milliseconds2 = sdf.parse(et).getTime();

                    // The gates are checked again because the button's enabled state is not tied
                    // to them.
                    if (dateSelected && isMessageTyped && isSlotSelected && isEndSelected) {
                        // The start millis go in as both the date and the start, and the slot
                        // count is always one.
                        sendMeetingRequest(String.valueOf(milliseconds), String.valueOf(milliseconds), String.valueOf(milliseconds2), messageInput.getText().toString().trim(), String.valueOf(slotDuration),
                                selectedDate, "1");
                    }
                } catch (ParseException e) {
                    // A parse failure is printed and the click does nothing else.
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Handles a tap on the quarter for minute 0, 15, 30 or 45. A quarter tagged clickable opens
     * the overbooking dialog; any other is painted selected. The other three lose their selection
     * look but keep the dotted look when tagged. It then opens the quarter gate, stores the
     * minute, rebuilds the times and summary when all gates are open, and unlocks both inputs.
     */
    @SuppressLint("SetTextI18n")
    public void onMinuteSelected(int position) {
        // Below API 16 the painting is skipped, but the gate, the times and the inputs are still
        // updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            switch (position) {
                case 0:
                    // A tagged quarter needs confirmation; the dialog does not block, so the code
                    // after the switch runs before the user answers.
                    if (firstHourView.getTag() != null && firstHourView.getTag().toString().equalsIgnoreCase("clickable")) {

                        showOverbookingDialog(firstHourView, "minSelection");
                    } else {
                        // Untagged: white label on the circle tinted with selectedColor, the same
                        // selected look as an hour cell.
                        firstHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.white));
                        firstHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.circle));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            firstHourView.getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_IN);
                        }
                    }
                    // The other quarters drop any circle: tagged ones return to dotted, the rest
                    // to no background.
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


                    // White text marks the previous selection, so it returns to the dark colour;
                    // grey quarters keep theirs.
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


                // Same pattern for the :15 quarter, with the other three reset.
                case 15:
                    if (minute15Text.getTag() != null && minute15Text.getTag().toString().equalsIgnoreCase("clickable")) {

                        showOverbookingDialog(minute15Text, "minSelection");
                    } else {
                        minute15Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.white));
                        minute15Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.circle));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
                // Same pattern for the :30 quarter.
                case 30:
                    if (minute30Text.getTag() != null && minute30Text.getTag().toString().equalsIgnoreCase("clickable")) {

                        showOverbookingDialog(minute30Text, "minSelection");
                    } else {
                        minute30Text.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.white));
                        minute30Text.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.circle));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
                // Same pattern for the :45 quarter.
                case 45:
                    if (fourthHourView.getTag() != null && fourthHourView.getTag().toString().equalsIgnoreCase("clickable")) {

                        showOverbookingDialog(fourthHourView, "minSelection");
                    } else {
                        fourthHourView.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                                R.color.white));
                        fourthHourView.setBackground(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.circle));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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


        // The quarter gate opens even while the overbooking dialog is still showing, and it stays
        // open if that dialog is cancelled.
        isSlotSelected = true;

        // The minute as two characters: 0 becomes "00", and 15, 30 and 45 print as they are.
        locationText = position == 0 ? "00" : String.valueOf(position);

        // Same four gates as the text watcher and onClick.
        if (dateSelected && isMessageTyped && isSlotSelected && isEndSelected) {
            submitButton.setTextColor(Color.WHITE);
            submitButton.setBackgroundColor(Color.parseColor(selectedColor));
            sendMeetingText.setVisibility(View.VISIBLE);

            // Example: selectedHour "10" with minute "15" gives "10:15".
            meetingStartTime = selectedHour + ":" + locationText;

            // End time is the start time plus one slot; a slot ending on the full hour rolls over to the next hour
            durationText = selectedHour;
            if (slotDuration == 15) {

                // 15-minute slots: "10" at "30" gives "10:45"; only "45" rolls over to the next
                // hour.
                if (!locationText.equalsIgnoreCase("45"))
                    meetingEndTime = Integer.parseInt(durationText) + ":" + (Integer.parseInt(locationText) + 15);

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

                    // Integer.parseInt drops any padding, so "08" becomes "8:00".
                    meetingEndTime = Integer.parseInt(durationText) + ":00";
                }

            } else {
                // 30-minute slots: "10" at "00" gives "10:30"; "30" rolls over to the next hour at
                // :00.
                if (!locationText.equalsIgnoreCase("30"))
                    meetingEndTime = Integer.parseInt(durationText) + ":" + (Integer.parseInt(locationText) + 30);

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

                    meetingEndTime = Integer.parseInt(durationText) + ":00";
                }
            }

            System.out.println("Something with final end time -- " + meetingEndTime);

            // The summary shows the start time and the date, not the end time.
            String sendMsg = getResources().getString(R.string.send_meeting_to_msg, firstName, meetingStartTime, dateText);
            sendMeetingText.setText(sendMsg);

            // Enabled whenever the gates are open, without the trimmed-message test the text
            // watcher applies.
            submitButton.setEnabled(true);
        } else {
            // With a gate closed the summary hides and the button greys; its enabled state is not
            // changed here.
            sendMeetingText.setVisibility(View.INVISIBLE);

            submitButton.setTextColor(getResources().getColor(R.color.textLight1));
            submitButton.setBackgroundColor(Color.parseColor("#33999999"));
        }


        // Unlocks the inputs after every quarter tap, so the message can be typed to open the last
        // gate.
        messageInput.setEnabled(true);
        locationInput.setEnabled(true);
        messageInput.setClickable(true);
        locationInput.setClickable(true);
    }
}
