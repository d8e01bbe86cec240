package com.torritra.activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;

import app.profile.fields.MeetingDateAdapter;
import app.profile.contest.MeetingAdapter;

/**
 * Screen for choosing a date, hour and minute slot and a message for a meeting. It handles its own
 * button clicks and the date picks from MeetingDateAdapter.
 */
public class SetMeetingActivity extends AppCompatActivity implements View.OnClickListener, MeetingDateAdapter.Listener {

    private TextView dateLabel;
    private TextView endTimeLabel;
    private Button submitButton;
    private EditText messageInput;
    private EditText locationInput;
    private View cancelButtonView;
    private View locationActiveView;
    private View durationSectionView;
    private View dateSectionView;
    private TextInputLayout messageInputLayout;
    private TextInputLayout locationInputLayout;
    private Toolbar toolbar;
    private RecyclerView dateRecyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private RelativeLayout locationLayout;
    private TextView firstHourView;
    private TextView minute15Text;
    private TextView minute30Text;
    private TextView fourthHourView;
    private TableRow hourRow;
    private ImageView backImage;
    private TextView monthInfo;
    private TextView errorText;
    private LinearLayout emptyLayout;
    private ScrollView slotScrollView;

    private ImageView autoRoomIcon;
    private FrameLayout mainFrameLayout;

    private String firstName;
    private String selectedColor;
    private Boolean dateSelected;
    private GeneralHelper helper;
    private String dateText;
    private String durationText;
    private String locationText;
    private String selectedHour;
    private String meetingStartTime;
    private String endTime2;
    private Boolean isEndSelected;
    private Boolean isDateSelected;
    private Boolean isSlotSelected;
    private boolean isDateValid;

    private int slotDuration;
    private ApiClient2 apiClient;
    private MeetingAdapter adapter;

    /**
     * Binds and styles the views and attaches the listeners. selectedColor, helper and firstName
     * must be set before this runs, and the saved event color must parse, because Color.parseColor
     * throws on anything else.
     */
    private void initViews() {

        toolbar = findViewById(R.id.toolbar_meeting);
        monthInfo = findViewById(R.id.tvMonthInfo);

        dateLabel = toolbar.findViewById(R.id.toolbar_title);
        endTimeLabel = findViewById(R.id.tvSendMeeting);
        autoRoomIcon = toolbar.findViewById(R.id.ivMeetingRules);

        mainFrameLayout = findViewById(R.id.frameLayoutMain);
        CardView cardMeetinSeetting = findViewById(R.id.cardMeetinSeetting);
        // Any state other than GONE counts as shown, so an INVISIBLE frame switches to GONE.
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
        submitButton.setOnClickListener(this);

        messageInput = findViewById(R.id.etMeetingTitle);
        locationInput = findViewById(R.id.etMeetingLocation);
        monthInfo.setTextColor(Color.parseColor(selectedColor));

        messageInput.setEnabled(false);
        locationInput.setEnabled(false);

        cancelButtonView = findViewById(R.id.viewMeetingActive);
        dateSectionView = findViewById(R.id.viewMeetingInactive);
        locationActiveView = findViewById(R.id.viewMeetingLocationActive);
        durationSectionView = findViewById(R.id.viewMeetingLocationInactive);
        messageInputLayout = findViewById(R.id.inputMeetingTitle);
        locationInputLayout = findViewById(R.id.inputMeetingLocation);
        backImage = findViewById(R.id.ivMeetingIcon);
        errorText = findViewById(R.id.tvMeetingError);
        emptyLayout = findViewById(R.id.linearEmpty);
        slotScrollView = findViewById(R.id.scrollSetMeet);


        // The event color is read and parsed again for each of these six calls, so each call needs
        // the saved value to be a valid color.
        cancelButtonView.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        helper.setCursorColor(messageInput, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), messageInputLayout);

        locationActiveView.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        helper.setCursorColor(locationInput, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), locationInputLayout);

        // One Animation instance is shared by both focus listeners below.
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_text);

        // On each focus change, one of the two views is hidden, the other is shown, and the one
        // becoming visible plays the scale animation.
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dateSectionView.setVisibility(View.GONE);
                    cancelButtonView.setVisibility(View.VISIBLE);
                    cancelButtonView.startAnimation(scaleAnimation);
                } else {
                    dateSectionView.setVisibility(View.VISIBLE);
                    cancelButtonView.setVisibility(View.GONE);
                    dateSectionView.startAnimation(scaleAnimation);
                }
            }
        });


        locationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    durationSectionView.setVisibility(View.GONE);
                    locationActiveView.setVisibility(View.VISIBLE);
                    locationActiveView.startAnimation(scaleAnimation);
                } else {
                    durationSectionView.setVisibility(View.VISIBLE);
                    locationActiveView.setVisibility(View.GONE);
                    durationSectionView.startAnimation(scaleAnimation);
                }
            }
        });


        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field rather than charSequence. The test amounts to "not empty", so
                // whitespace-only text sets isSlotSelected to true.
                String str = messageInput.getText().toString();
                if (!str.equalsIgnoreCase("") && str != null && !str.isEmpty()) {
                    isSlotSelected = true;
                } else {
                    isSlotSelected = false;
                }
                // All four are boxed Booleans. Each must be non-null here, or unboxing throws
                // NullPointerException.
                if (dateSelected && isEndSelected && isDateSelected && isSlotSelected) {
                    submitButton.setTextColor(Color.WHITE);
                    submitButton.setBackgroundColor(Color.parseColor(selectedColor));
                    endTimeLabel.setVisibility(View.VISIBLE);
                    // Meeting start time
                    meetingStartTime = selectedHour + ":" + locationText;
                    // End time is one slot after the start time
                    durationText = selectedHour;
                    // 15-minute slots add 15 to the minute, e.g. "09" and "15" give "9:30".
                    // parseInt drops the hour's leading zero. A ":45" start instead rolls to the
                    // next full hour.
                    if (slotDuration == 15) {
                        if (!locationText.equalsIgnoreCase("45")) {
                            endTime2 = Integer.parseInt(durationText) + ":" + (Integer.parseInt(locationText) + 15);
                        } else {
                            // "07" to "12" map to the next two-digit hour. Any other hour goes up
                            // by one numerically, e.g. "13" becomes "14". Here the result is
                            // parsed again, so "08" prints as "8:00".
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
                    } else {  // 30 minutes
                        // 30-minute slots add 30 to any minute other than "30", e.g. "00" becomes
                        // "9:30" for hour "09". Only a ":30" start rolls over to the next hour.
                        if (!locationText.equalsIgnoreCase("30")) {
                            endTime2 = Integer.parseInt(durationText) + ":" + (Integer.parseInt(locationText) + 30);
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
                            // Unlike the 15-minute branch, the hour string is used unparsed here,
                            // so "07" gives "08:00" with its leading zero.
                            endTime2 = durationText + ":00";
                        }
                    }

                    System.out.println("Something with meeting date and time - " + dateText + " " + meetingStartTime + " End - " + endTime2);

                    // The message shows the start time and date but not the end time.
                    String sendMsg = getResources().getString(R.string.send_meeting_to_msg, firstName,meetingStartTime, dateText);
                    endTimeLabel.setText(sendMsg);
                    // The button is enabled only when the trimmed text is non-empty. The checks
                    // above accept whitespace, so this one is stricter.
                    if (!messageInput.getText().toString().trim().isEmpty()) {
                        submitButton.setEnabled(true);
                    }
                } else {
                    endTimeLabel.setVisibility(View.INVISIBLE);
                    submitButton.setTextColor(getResources().getColor(R.color.textLight1));
                    // ARGB color with alpha 0x33 of 0xFF, which is about 20% opaque grey.
                    submitButton.setBackgroundColor(Color.parseColor("#33999999"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        String str = getResources().getString(R.string.setup_meeting_with_msg,firstName);
        dateLabel.setText(str);


        toolbar.setBackgroundColor(Color.parseColor(selectedColor));


        // Must come before the two getSupportActionBar calls below, which would otherwise return
        // null.
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after setSupportActionBar, because installing the toolbar as the action bar replaces
        // its navigation listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // An enter animation of 0 means the screen underneath appears without animation
                // while this one slides out.
                overridePendingTransition(0, R.anim.slide_close);
            }
        });
        dateRecyclerView = findViewById(R.id.recycleSelectDate);
        locationLayout = findViewById(R.id.relLocation);

        firstHourView = findViewById(R.id.tvMinutes0);
        minute15Text = findViewById(R.id.tvMinutes15);
        minute30Text = findViewById(R.id.tvMinute30);
        fourthHourView = findViewById(R.id.tvMinutes45);
        hourRow = findViewById(R.id.rowHour);
        firstHourView.setText(helper.formatTwoDigits("00"));
        minute15Text.setText(helper.formatTwoDigits("15"));
        minute30Text.setText(helper.formatTwoDigits("30"));
        fourthHourView.setText(helper.formatTwoDigits("45"));


        // A disabled but clickable view still takes the touch but does not call its click
        // listener. So the minute options below stay inert until they are enabled.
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

        // Cleared backgrounds leave no minute option looking selected at start.
        firstHourView.setBackground(null);
        minute15Text.setBackground(null);
        minute30Text.setBackground(null);
        fourthHourView.setBackground(null);

        // Horizontal date strip, not reversed.
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dateRecyclerView.setLayoutManager(layoutManager);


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

        // Called last, after every view and listener above is bound.
        fetchUserMeeting();

    }

}
