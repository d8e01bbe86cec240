/*
 * Opens a full-screen, untitled time-picker dialog whose OK stores the end time. It writes the
 * dialog's views into the activity's shared fields and labels the picker's AM/PM values from the
 * am_pm string array. Both buttons are tinted with eventColor. OK goes to
 * AmPmTimePickerOkListener, which uses this opener's activity and button. Unlike TimePickerOpener,
 * this dialog stays cancelable.
 */
package com.torritra.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.torritra.maicci.R;

class AmPmTimePickerOpener implements View.OnClickListener {
    final CreateFeedPostActivity activity;
    final Button button;

    AmPmTimePickerOpener(CreateFeedPostActivity createFeedPostActivity, Button button) {
        this.activity = createFeedPostActivity;
        this.button = button;
    }

    public void onClick(View v) {
        Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        // Fills the window in both directions, and the transparent background removes the default
        // dialog frame behind the layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Replaces the activity's btnOk, btnCancel and timePicker on every open; these fields are shared with
        // TimePickerOpener.
        this.activity.btnOk = (Button) dialog.findViewById(R.id.btnOk);
        this.activity.btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        this.activity.timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        // Runs only after timePicker is looked up, because setAmPmLabels receives the picker.
        this.activity.helper.setAmPmLabels(this.activity.timePicker, this.activity.getResources().getStringArray(R.array.am_pm));
        // eventColor must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // parseColor throws IllegalArgumentException.
        this.activity.btnOk.setTextColor(Color.parseColor(this.activity.eventColor));
        this.activity.btnCancel.setTextColor(Color.parseColor(this.activity.eventColor));
        // The OK listener gets this opener, for its activity and button, plus the dialog it must
        // dismiss.
        this.activity.btnOk.setOnClickListener(new AmPmTimePickerOkListener(this, dialog));
        // Cancel only dismisses; endTimeValue and isEndTimeSet keep whatever they held before.
        this.activity.btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
