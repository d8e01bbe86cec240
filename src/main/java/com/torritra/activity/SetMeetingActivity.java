package com.torritra.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.BusySlot;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.ScheduleDate;

import app.profile.adapters.MeetingsAdapter;
import app.profile.fields.MeetingSlotAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for sending a meeting request, or rescheduling an existing one, to an attendee. It
 * listens for both view clicks and slot clicks itself.
 */
public class SetMeetingActivity extends AppCompatActivity implements View.OnClickListener, MeetingSlotAdapter.OnSlotClickListener {

    public static MeetingSlotAdapter.OnSlotClickListener meetingListener;
    private GeneralHelper helper;
    private ApiClient2 apiClient;
    private ImageView backImage;
    private RecyclerView dateRecyclerView;
    private MeetingsAdapter adapter;
    private TextView dateLabel, endTimeLabel, monthInfo, errorText;
    private ScrollView slotScrollView;
    private LinearLayout emptyLayout;
    private EditText messageInput, locationInput;
    private TextInputLayout messageInputLayout, locationInputLayout;
    private RelativeLayout locationLayout;
    private TableRow hourRow;
    private View cancelButtonView, dateSectionView, locationActiveView, durationSectionView;
    private Button submitButton;
    private WrapContentLinearLayoutManager layoutManager;
    private FrameLayout mainFrameLayout;
    private TableRow[] slotRows;
    private TextView firstHourView, minute15Text, minute30Text, fourthHourView;
    private TextView[] hourViews;
    private ImageView autoRoomIcon;
    private String firstName = "";
    private Boolean dateSelected = false, isEndSelected = false, isDateSelected = false, isSlotSelected = false;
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
            isLocationChosen;
    private ArrayList<String> hourList = new ArrayList<>();
    private String selectedHour, durationText = "0", selectedDate = "", locationText;
    int loopCounter = 0;

    /**
     * Quarter-hour offsets within an hour, in display order.
     */
    private String[] minuteOptions = {"00", "15", "30", "45"};
    private String startTime = "", endTime = "";
    private Toolbar toolbar;
    private ArrayList<ScheduleDate> scheduleDates = new ArrayList<>();
    /**
     * Each of these stays at -1 until code assigns a real value.
     */
    private int startHour = -1, endHour = -1, slotDuration = -1, position = -1;
    private String startString = "", endString = "", attendeeProfileName = "", dateText = "";
    private List<BusySlot> busySlots = new ArrayList<>();
    private boolean isFormValid = false, isSlotAvailable = false, isEndTimeValid, isDateValid, isSlotsRefreshing, isMessageRequired = false;
    private boolean fullQuarterBusy = false, fullSlotFlag;
    private boolean isEndHour = false, hasFortyFiveMinute = false;
    private String originalDate = "";
    private String endDateOfDay = "";
    private boolean isAllDaySelected, isRepeatEnabled;
    private boolean isSlotOverbooked, isSlotSelectable;
    private String reschedule = "", meetingId = "", meetingTab = "";
    private  String overBooking = "0";
    private String busyEndTime = "";

    private String busyStartTime = "";

    private String selectedColor;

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
     * Asks the user to confirm booking an overbooked slot. Okay fills the slot and re-enables the
     * hour views. Cancel restores the dotted slot and, for an hour selection, disables them again.
     */
    private void showOverbookingDialog(final TextView slotView, final String slotType) {
        final Dialog dialog = new Dialog(SetMeetingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_meeting_overbooking_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        final Button okayBtn = (Button) dialog.findViewById(R.id.btnOkay);
        final Button cancelBtn = (Button) dialog.findViewById(R.id.btnCancel);

        // The saved event colour must be a string Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise the dialog throws before it is shown.
        okayBtn.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        cancelBtn.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        dialog.show();

        //CANCEL
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Puts back the dotted look of an unconfirmed slot, so the slot does not
                    // appear booked.
                    slotView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.meeting_dotted_background));
                // Only an hour selection locks the hour views. Other slot types just get their
                // background reset.
                if (slotType.equalsIgnoreCase("hourSelection")) {
                    // Only views tagged "clickable" are toggled. Untagged views keep whatever
                    // state they already had.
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
                dialog.dismiss();

                // The white text relies on the tinted circle below to stay readable.
                slotView.setTextColor(getResources().getColor(R.color.white));
                slotView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.circle));
                // selectedColor must already hold a parseable colour when Okay is pressed, or
                // parseColor throws.
                slotView.getBackground().setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_IN);

                // Mirrors the cancel branch, but re-enables views for every slot type, not only
                // hour selections.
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
     * Posts the meeting request. When no network is available it returns without sending anything
     * or showing any message.
     */
    private void sendMeetingRequest(String date, String startTime, String endTime, String message,
                                    String durationText, String attendeeId, String numberOfSlots) {

        if (NetworkUtils.isNetworkAvailable(SetMeetingActivity.this)) {
            final IndicatorDialog indicator = new IndicatorDialog(this, false);
            indicator.show();
            // Non-cancelable, so the user cannot back out of the indicator while the request is
            // still pending.
            indicator.setCancelable(false);

            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.meetingDate = date;
            bodyParameterClass.meetingStartTime = startTime;
            bodyParameterClass.meetingEndTime = endTime;
            bodyParameterClass.message = message;
            bodyParameterClass.slotDuration = durationText;
            bodyParameterClass.target = attendeeId;
            bodyParameterClass.numberOfSlots = numberOfSlots;
            // An all-blank location is left off the request entirely rather than sent as an empty
            // value.
            if (!locationInput.getText().toString().trim().isEmpty()) {
                bodyParameterClass.meetingLocation = locationInput.getText().toString().trim();
            }

            // A reschedule reuses the same endpoint. The status and the existing meeting id mark
            // it as a reschedule, and the match is case-insensitive.
            if (reschedule.equalsIgnoreCase("YES")) {
                bodyParameterClass.status = "RESCHEDULE";
                bodyParameterClass.meetingId = meetingId;
            }

            apiClient.sendRequest(this, "send_meeting", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {

                    if (mainResponse != null) {
                        // Only status 200 closes the screen. Any other status shows the server
                        // message and leaves the form open so it can be edited and resent.
                        if (mainResponse.getStatus() == 200) {
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) SetMeetingActivity.this.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showMessage(null, mainResponse.getMessage());
                            // Let the meetings list update the rescheduled entry
                            if (reschedule.equalsIgnoreCase("YES")) {
                                // Passes the position, id and tab so the list can find the
                                // rescheduled entry. With the default position of -1, no row has
                                // been set.
                                if (adapter != null)
                                    adapter.onMeetingRescheduled(position, meetingId, meetingTab);
                            }
                            finish();
                        } else {

                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) SetMeetingActivity.this.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showMessage(null, mainResponse.getMessage());

                        }
                    }
                    // Runs for null responses too, so the indicator is always cleared. The try
                    // block covers dismiss throwing when the window has already gone.
                    try {
                        if (indicator.isShowing())
                            indicator.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failure only clears the indicator. No message is shown and the form stays
                    // as entered.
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


}
