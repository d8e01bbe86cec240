/*
 * Shows and edits the user's meeting availability and blocked time slots, all through one server
 * request, "slot_settings". onCreate fills the hour pickers and sends that request with no action
 * to load the current state. The switch, the Add button and each row's remove link send the same
 * request with the action "busy", "add" or "remove". Each successful reply goes to show, which
 * redraws the switch and the slot list, and on the first reply that has the event bounds it also
 * fills the day picker. The updatingSwitch flag is shared by show, restoreSwitch and the switch
 * listener, so a switch change made in code sends no request.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.BusySlot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The user's own meeting slot settings ("slot_settings"): whether others may ask them for
 * meetings at all, and the times of the event's days when they are not free (blocked slots). Other
 * attendees' meeting screens show these times as busy.
 */
public class SlotSettingsActivity extends AppCompatActivity {

    /** The hours a blocked slot can start or end at, as on the meeting screen (7 to 23). */
    private static final int FIRST_HOUR = 7, LAST_HOUR = 23;

    private GeneralHelper helper;
    private ApiClient2 apiClient;
    private SwitchCompat availableSwitch;
    private LinearLayout slotsLayout;
    private TextView emptySlotsText;
    /**
     * fromSpinner and toSpinner use the same hour list, so position p means hour FIRST_HOUR + p.
     */
    private Spinner daySpinner, fromSpinner, toSpinner;
    private Button addButton;
    /**
     * Filled once, from the first reply that has the event's start and end. Index i matches
     * position i of daySpinner, and addSlot relies on that.
     */
    private final List<Date> eventDays = new ArrayList<>();
    /** Set while the switch is changed by a reply or a restore, so that it sends nothing. */
    private boolean updatingSwitch;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        apiClient = ApiClient2.getInstance(this);
        setContentView(R.layout.activity_slot_settings);

        // The saved event colour must be a string that Color.parseColor accepts; otherwise it
        // throws and the screen does not open.
        int eventColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(eventColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.slot_settings);

        availableSwitch = findViewById(R.id.switchMeetingAvailable);
        slotsLayout = findViewById(R.id.linearBusySlots);
        emptySlotsText = findViewById(R.id.tvNoBusySlots);
        daySpinner = findViewById(R.id.spinnerSlotDay);
        fromSpinner = findViewById(R.id.spinnerSlotFrom);
        toSpinner = findViewById(R.id.spinnerSlotTo);
        addButton = findViewById(R.id.btnAddBusySlot);
        addButton.setBackgroundColor(eventColor);

        // Builds one entry per hour from FIRST_HOUR to LAST_HOUR inclusive, 17 in all: position 0
        // is 7:00 and position 16 is 23:00.
        List<String> hours = new ArrayList<>();
        for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
            hours.add(helper.formatTwoDigits(String.valueOf(hour)) + ":00");
        }
        fromSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, hours));
        toSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, hours));
        // To starts one hour after From (08:00 against 07:00), so the default choice passes the to
        // > from check in addSlot.
        toSpinner.setSelection(1);

        // The switch on means available, so checked sends busy "NO" and unchecked sends "YES".
        availableSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (!updatingSwitch) {
                BodyParameterClass body = new BodyParameterClass(helper);
                body.action = "busy";
                body.busy = checked ? "NO" : "YES";
                send(body);
            }
        });
        addButton.setOnClickListener(v -> addSlot());
        // A request with no action only loads the current settings; show then fills the screen.
        send(new BodyParameterClass(helper));
    }

    /** Blocks the chosen day's hours from "from" to "to" (in the event's time zone). */
    private void addSlot() {
        // Position is -1 while the day picker is empty, for example before the event days have
        // loaded, so the range check below rejects it.
        int day = daySpinner.getSelectedItemPosition();
        int from = FIRST_HOUR + fromSpinner.getSelectedItemPosition();
        int to = FIRST_HOUR + toSpinner.getSelectedItemPosition();
        // An equal or earlier end is refused: From 09:00 (position 2) with To 08:00 (position 1)
        // gives to 8 <= from 9, so only the toast is shown.
        if (day < 0 || day >= eventDays.size() || to <= from) {
            helper.showToast(null, getString(R.string.slot_settings_invalid));
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.action = "add";
        // Both ends are sent as epoch milliseconds in text; day 0 from 9 to 12 blocks 9:00 to
        // 12:00 of the first event day, in the event's zone.
        body.meetingStartTime = String.valueOf(atHour(eventDays.get(day), from));
        body.meetingEndTime = String.valueOf(atHour(eventDays.get(day), to));
        send(body);
    }

    private void removeSlot(BusySlot slot) {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.action = "remove";
        // The slot is named to the server only by the id it came with in the last reply.
        body.slot_id = slot.getId();
        send(body);
    }

    /** Sends the settings request (with its action, if any) and shows the settings it answers. */
    private void send(BodyParameterClass body) {
        // Offline nothing is sent, and a switch change is undone so the switch does not show a
        // state that was never saved.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showToast(null, getString(R.string.internet_err));
            restoreSwitch(body);
            return;
        }
        // The dialog cannot be cancelled, so no second request can be started until the reply
        // arrives.
        final IndicatorDialog dialog = new IndicatorDialog(this, false);
        dialog.setCancelable(false);
        dialog.show();
        apiClient.postRequest(this, "slot_settings", body, response -> {
            try {
                // Wrapped so that an exception while dismissing still lets the reply below be
                // handled.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No reply at all: no message is shown, and only the switch is put back.
            if (response == null) {
                restoreSwitch(body);
                return;
            }
            // Only status 200 with data counts as saved; anything else shows the server's message
            // and undoes a switch change.
            if (response.getStatus() == null || response.getStatus() != 200 || response.getData() == null) {
                helper.showToast(null, response.getMessage());
                restoreSwitch(body);
                return;
            }
            show(response.getData());
            // The first load has no action, so only changes the user made show the server's
            // message.
            if (body.action != null) {
                helper.showToast(null, response.getMessage());
            }
        });
    }

    /** Puts the switch back to the state before an availability change that was not saved. */
    private void restoreSwitch(BodyParameterClass body) {
        // body.busy "YES" means the user turned the switch off, so it goes back on. The flag stops
        // the listener from sending that change as a new request.
        if ("busy".equals(body.action)) {
            updatingSwitch = true;
            availableSwitch.setChecked("YES".equals(body.busy));
            updatingSwitch = false;
        }
    }

    private void show(Data data) {
        updatingSwitch = true;
        // Only "YES", in any case, means busy; null or any other value turns the switch on.
        availableSwitch.setChecked(!"YES".equalsIgnoreCase(data.getBusy()));
        updatingSwitch = false;

        // The day picker is built only once, so later replies do not reset the chosen day. If
        // getDatesBetween gives null, the picker stays empty and addSlot refuses every slot.
        if (eventDays.isEmpty() && data.getStart_time_milli() != null && data.getEnd_time_milli() != null) {
            List<Date> days = helper.getDatesBetween(this, data.getStart_time_milli(), data.getEnd_time_milli());
            if (days != null) {
                eventDays.addAll(days);
            }
            List<String> labels = new ArrayList<>();
            for (Date day : eventDays) {
                labels.add((String) DateFormat.format("EEE, dd MMM", day));
            }
            daySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        }

        // The list is rebuilt in full from each reply; a null list counts as empty and shows the
        // "no slots" text.
        slotsLayout.removeAllViews();
        List<BusySlot> slots = data.getBusySlots() == null ? new ArrayList<>() : data.getBusySlots();
        String zone = helper.getSavedString(AppConstants.timezoneName);
        for (final BusySlot slot : slots) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_busy_slot, slotsLayout, false);
            // Start and end are shown in the saved event time zone, the same zone atHour uses to
            // build them.
            String text = helper.formatDateSlashEnglish(slot.getMeetingStartTimeMilli(), zone) + "  "
                    + helper.getTwoDigitHour(slot.getMeetingStartTimeMilli(), zone) + ":" + helper.getMinute(slot.getMeetingStartTimeMilli(), zone)
                    + " - " + helper.getTwoDigitHour(slot.getMeetingEndTimeMilli(), zone) + ":" + helper.getMinute(slot.getMeetingEndTimeMilli(), zone);
            ((TextView) row.findViewById(R.id.tvBusySlotTime)).setText(helper.formatTwoDigits(text));
            row.findViewById(R.id.tvBusySlotRemove).setOnClickListener(v -> removeSlot(slot));
            slotsLayout.addView(row);
        }
        emptySlotsText.setVisibility(slots.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The epoch milliseconds of the hour on the day, in the event's time zone. */
    private long atHour(Date day, int hour) {
        // Reads the calendar date of day in the device zone, then sets that date at hour:00:00 in
        // the event zone. An empty saved zone falls back to the device zone; clear() zeroes the
        // other fields, so the result is an exact hour.
        String zone = helper.getSavedString(AppConstants.timezoneName);
        Calendar local = Calendar.getInstance();
        local.setTime(day);
        Calendar calendar = Calendar.getInstance(zone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zone));
        calendar.clear();
        calendar.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
        return calendar.getTimeInMillis();
    }
}
