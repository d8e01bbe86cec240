package com.torritra.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.BusySlot;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.ScheduleDate;

import common.ui.dialogs.PickerDialog;
import common.ui.views.SlotHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing a meeting date and time slot. It also handles the picker dialog's result.
 */
public class SetMeetingActivity extends AppCompatActivity implements View.OnClickListener, PickerDialog.OnPickListener {

    private LinearLayout emptyLayout;
    private TextView dateLabel;
    private ScrollView slotScrollView;
    private TextView endTimeLabel;
    private ImageView backImage;
    private TextView errorText;
    private RelativeLayout locationLayout;
    private ApiClient2 apiClient2;
    private TextView[] rowTextView;
    private TableRow[] rowTables;
    private TextView firstRowHr;
    private TextView minute15Text;
    private TextView minute30Text;
    private TextView fourthRwo;
    private TableRow tableRow;
    private ImageView autoRoomIcon;
    private SlotHelper slotHelper;
    private GeneralHelper helper;
    private Toolbar toolbar;
    private Button submitButton;
    private ArrayList<String> hrList;
    private String selectedDate;
    private String startTime;
    private String endTime;
    private ArrayList<ScheduleDate> scheduleDates;
    private int slotDuration;
    private List<BusySlot> busySlots;
    private String originalDate;
    private String endDateOfDay;
    private String allowOverBooking;
    private String allowBusyTimes;
    private String busyStartTime;
    private String busyEndTime;

    /**
     * Loads the meeting settings and slot data for selectedDate and configures the slot screen.
     * Without a network nothing happens: no dialog and no message. The blocking dialog is
     * dismissed in both callbacks.
     */
    private void fetchUserMeeting() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            IndicatorDialog dialog = new IndicatorDialog(SetMeetingActivity.this, false);
            // The dialog cannot be cancelled, so the screen stays blocked until a callback
            // arrives.
            dialog.setCancelable(false);
            dialog.show();
            BodyParameterClass parameterClass = new BodyParameterClass(helper);
            parameterClass.target = selectedDate;
            apiClient2.makeRequest(this, "user_meeting", parameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                // Any value other than "YES" (case-insensitive) takes the disabled
                                // branch, which shows the server message or the default disabled
                                // string.
                                if (mainResponse.getData().getCan_meet().equalsIgnoreCase("YES")) {
                                    if (mainResponse.getData().getBusy() != null) {
                                        // A busy user sees the empty layout instead of slots. When
                                        // busy is null, neither branch runs, so no views change.
                                        if (mainResponse.getData().getBusy().equalsIgnoreCase("YES")) {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            slotScrollView.setVisibility(View.GONE);
                                            submitButton.setVisibility(View.GONE);
                                            endTimeLabel.setVisibility(View.GONE);
                                        } else {
                                            emptyLayout.setVisibility(View.GONE);
                                            submitButton.setVisibility(View.VISIBLE);
                                            endTimeLabel.setVisibility(View.VISIBLE);
                                            slotScrollView.setVisibility(View.VISIBLE);
                                            // Start and end are only replaced when the server
                                            // sends them. Otherwise the values from an earlier
                                            // call remain in use.
                                            if (mainResponse.getData().getStart_time_milli() != null) {
                                                SetMeetingActivity.this.startTime = mainResponse.getData().getStart_time_milli();
                                                // Both day strings are formatted in the saved
                                                // timezone, so the day boundary is that zone's and
                                                // not the device's.
                                                originalDate = helper.formatDateSlashEnglish(SetMeetingActivity.this.startTime, helper.getSavedString(AppConstants.timezoneName));
                                            }
                                            if (mainResponse.getData().getEnd_time_milli() != null) {
                                                SetMeetingActivity.this.endTime = mainResponse.getData().getEnd_time_milli();
                                                endDateOfDay = helper.formatDateSlashEnglish(SetMeetingActivity.this.endTime, helper.getSavedString(AppConstants.timezoneName));
                                            }

                                            System.out.println("Something with state date day -- " + originalDate + " and end date day -- " + endDateOfDay);


                                            if (mainResponse.getData().getMeetingSettings() != null) {
                                                // The location input is shown only when attendees
                                                // may add a location ("YES", case-insensitive).
                                                if (mainResponse.getData().getMeetingSettings().getAttendeeCanAddLocation() != null && !mainResponse.getData().getMeetingSettings().getAttendeeCanAddLocation().isEmpty()
                                                        && mainResponse.getData().getMeetingSettings().getAttendeeCanAddLocation().equalsIgnoreCase("YES")) {
                                                    locationLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    locationLayout.setVisibility(View.GONE);
                                                }

                                                if (mainResponse.getData().getMeetingSettings().getSlotDuration() != null && !mainResponse.getData().getMeetingSettings().getSlotDuration().isEmpty()) {
                                                    // Only the first listed duration is used. A
                                                    // non-numeric value makes parseInt throw. A null or
                                                    // empty list keeps the previous slotDuration.
                                                    slotDuration = Integer.parseInt(mainResponse.getData().getMeetingSettings().getSlotDuration().get(0));
                                                }

                                                // These settings are kept only when present. Each
                                                // missing one keeps its earlier value.
                                                if (mainResponse.getData().getMeetingSettings().getAllowOverBooking() != null) {
                                                    allowOverBooking = mainResponse.getData().getMeetingSettings().getAllowOverBooking();
                                                }

                                                if (mainResponse.getData().getMeetingSettings().getAutoRoomAllocation() != null) {
                                                    allowBusyTimes = mainResponse.getData().getMeetingSettings().getAutoRoomAllocation();
                                                }

                                                if (mainResponse.getData().getMeetingSettings().getMeetingStartTime() != null && !mainResponse.getData().getMeetingSettings().getMeetingStartTime().isEmpty()) {
                                                    busyStartTime = mainResponse.getData().getMeetingSettings().getMeetingStartTime();
                                                }

                                                if (mainResponse.getData().getMeetingSettings().getMeetingEndTime() != null && !mainResponse.getData().getMeetingSettings().getMeetingEndTime().isEmpty()) {
                                                    busyEndTime = mainResponse.getData().getMeetingSettings().getMeetingEndTime();
                                                }
                                            }


                                            // allowBusyTimes is only assigned from the
                                            // auto-room-allocation setting above, and the icon is
                                            // shown only for "YES".
                                            if (allowBusyTimes.equalsIgnoreCase("YES")) {
                                                autoRoomIcon.setVisibility(View.VISIBLE);
                                            } else {
                                                autoRoomIcon.setVisibility(View.GONE);
                                            }


                                            // A 15-minute duration shows all four columns of an
                                            // hour (hour, :15, :30 and the fourth). Any other
                                            // value, including 0 when no duration has arrived,
                                            // shows only the hour and :30 columns.
                                            if (slotDuration == 15) {
                                                firstRowHr.setVisibility(View.VISIBLE);
                                                minute15Text.setVisibility(View.VISIBLE);
                                                minute30Text.setVisibility(View.VISIBLE);
                                                fourthRwo.setVisibility(View.VISIBLE);

                                            } else {
                                                firstRowHr.setVisibility(View.VISIBLE);
                                                minute15Text.setVisibility(View.GONE);
                                                minute30Text.setVisibility(View.VISIBLE);
                                                fourthRwo.setVisibility(View.GONE);
                                            }


                                            // A null busy-slot list keeps the previous busySlots.
                                            if (mainResponse.getData().getBusySlots() != null) {
                                                busySlots = mainResponse.getData().getBusySlots();
                                            }

                                            // This runs before the header cells below are built
                                            // from hrList and before rowTables is sized from
                                            // scheduleDates.
                                            loadMeetingDates(("SETMEETING"), startTime, endTime);


                                            // rowTextView gets one header cell per hour in hrList.
                                            // rowTables only gets its length here and is not
                                            // filled.
                                            rowTextView = new TextView[hrList.size()];
                                            rowTables = new TableRow[scheduleDates.size()];

                                            // Hour header cells of the slot table
                                            for (int index = 0; index < hrList.size(); index++) {


                                                rowTextView[index] = new TextView(getApplicationContext());
                                                rowTextView[index].setGravity(Gravity.CENTER);
                                                // Each header cell is a 36x36 dp square with a 20 dp
                                                // right margin.
                                                TableRow.LayoutParams params = new TableRow.LayoutParams(helper.dpToPx(getApplicationContext(), 36), helper.dpToPx(getApplicationContext(), 36));
                                                params.setMargins(helper.dpToPx(getApplicationContext(), 0), 0, helper.dpToPx(getApplicationContext(), 20), 0);
                                                rowTextView[index].setTextSize(16);
                                                // Ids run from 0 to hrList.size() - 1, matching the
                                                // array index.
                                                rowTextView[index].setId(index);
                                                rowTextView[index].setText(helper.formatTwoDigits(hrList.get(index)));
                                                rowTextView[index].setLayoutParams(params);
                                                // Header cells are labels only. They are disabled
                                                // and not clickable, and their listener does
                                                // nothing.
                                                rowTextView[index].setEnabled(false);
                                                rowTextView[index].setClickable(false);
                                                rowTextView[index].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textLight));
                                                rowTextView[index].setBackground(null);
                                                rowTextView[index].setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                });
                                                // Cells are appended to tableRow, which is not
                                                // cleared in this method.
                                                tableRow.addView(rowTextView[index]);
                                            }
                                        }
                                    }

                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    slotScrollView.setVisibility(View.GONE);
                                    submitButton.setVisibility(View.GONE);
                                    endTimeLabel.setVisibility(View.GONE);
                                    backImage.setImageDrawable(getResources().getDrawable(R.drawable.meeting_disabled));
                                    if (mainResponse.getMessage() != null) {
                                        errorText.setText(mainResponse.getMessage());
                                    } else {
                                        errorText.setText(getResources().getString(R.string.meeting_disable));
                                    }

                                }
                            }
                        } else {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            // For a non-200 status only a toast with the server message is shown.
                            // The views stay as they were.
                            helper.showToast(null, mainResponse.getMessage());
                        }
                    }
                    // The dismissal is guarded because the activity may be going away when the
                    // response arrives. The dialog is closed even when the response was null or
                    // had no data.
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

}
