/*
 * Opens a non-cancelable, full-screen time-picker dialog whose OK records the start time. It
 * stores the dialog's OK, Cancel and picker views in the activity and tints both buttons with
 * eventColor. OK goes to TimePickerOkListener and Cancel to a plain dismiss. Unlike
 * AmPmTimePickerOpener, it leaves the picker's AM/PM labels at their defaults.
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

class TimePickerOpener implements View.OnClickListener {
    final CreateFeedPostActivity activity;
    final Button button;

    TimePickerOpener(CreateFeedPostActivity createFeedPostActivity, Button button) {
        this.activity = createFeedPostActivity;
        this.button = button;
    }

    public void onClick(View v) {
        Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        // Back presses and outside touches do not close this dialog; only OK or Cancel do.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Replaces the activity's btnOk, btnCancel and timePicker with this dialog's views on every open.
        this.activity.btnOk = (Button) dialog.findViewById(R.id.btnOk);
        this.activity.btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        this.activity.timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        this.activity.btnOk.setTextColor(Color.parseColor(this.activity.eventColor));
        this.activity.btnCancel.setTextColor(Color.parseColor(this.activity.eventColor));
        // TimePickerOkListener reads activity.timePicker when OK is tapped. Both time openers
        // write that field, so the most recently opened dialog's picker is the one read.
        this.activity.btnOk.setOnClickListener(new TimePickerOkListener(this, dialog));
        // Cancel only dismisses, leaving startTimeValue and isStartTimeSet as they were.
        this.activity.btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
