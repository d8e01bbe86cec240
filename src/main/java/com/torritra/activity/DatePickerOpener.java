/*
 * Opens a non-cancelable, full-screen dialog with a date picker for the start date. It stores the
 * dialog's OK, Cancel and picker views in the activity's shared fields and tints both buttons with
 * eventColor. It hands the dialog to DatePickerOkListener, which reads the picker through those
 * same activity fields.
 */
package com.torritra.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.torritra.maicci.R;

class DatePickerOpener implements View.OnClickListener {
    final CreateFeedPostActivity activity;
    final Button button;

    DatePickerOpener(CreateFeedPostActivity createFeedPostActivity, Button button) {
        this.activity = createFeedPostActivity;
        this.button = button;
    }

    public void onClick(View v) {
        Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        // With setCancelable(false), back presses and outside touches do not close it; only OK or
        // Cancel do.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Each open replaces the activity's btnOk, btnCancel and datePicker with this dialog's views.
        this.activity.btnOk = (Button) dialog.findViewById(R.id.btnOk);
        this.activity.btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        this.activity.datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        // One second below the current time keeps that instant's own day selectable.
        this.activity.datePicker.setMinDate(this.activity.helper.getCurrentTime() - 1000L);
        // Color.parseColor throws IllegalArgumentException if eventColor is not a valid colour
        // string.
        this.activity.btnOk.setTextColor(Color.parseColor(this.activity.eventColor));
        this.activity.btnCancel.setTextColor(Color.parseColor(this.activity.eventColor));
        // The OK listener reads activity.datePicker when tapped, not when built. If a later open
        // replaces that field, the listener reads the newest dialog's picker.
        this.activity.btnOk.setOnClickListener(new DatePickerOkListener(this, dialog));
        // Cancel only dismisses; the start date and its flags keep their earlier values.
        this.activity.btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
