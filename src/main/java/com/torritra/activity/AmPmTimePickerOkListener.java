/*
 * Handles OK in the time dialog that AmPmTimePickerOpener shows. It reads hour and minute from the
 * activity's shared timePicker, formats each as two digits and records the result as the end time.
 * It then recomputes the opener's button state and closes the dialog it was given. It depends on
 * the opener having assigned activity.timePicker before OK is tapped.
 */
package com.torritra.activity;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.maicci.R;

import java.text.DecimalFormat;

class AmPmTimePickerOkListener implements View.OnClickListener {
    /**
     * The dialog this listener closes once the time is stored; the opener passes it in.
     */
    final Dialog dialog;
    final AmPmTimePickerOpener parent;

    AmPmTimePickerOkListener(AmPmTimePickerOpener amPmTimePickerOpener, Dialog dialog) {
        this.parent = amPmTimePickerOpener;
        this.dialog = dialog;
    }

    /**
     * Writes the picked time into endTimeText and endTimeValue, sets isEndTimeSet, then re-checks the button gate.
     */
    public void onClick(View v) {
        // getHour and getMinute exist from API 23 (M); older releases use getCurrentHour and
        // getCurrentMinute instead. Both branches produce the same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // DecimalFormat("00") pads to two digits, so hour 9 and minute 5 give "09:05". The
            // hour is the picker's 0-23 value, so 3 PM appears as "15".
            this.parent.activity.endTimeText.setText(new DecimalFormat("00").format(this.parent.activity.timePicker.getHour()) + ":" + new DecimalFormat("00").format(this.parent.activity.timePicker.getMinute()));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.timePicker.getHour()));
            stringBuilder.append(":");
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.timePicker.getMinute()));
            // endTimeValue gets the same text as the label, built a second time.
            this.parent.activity.endTimeValue = stringBuilder.toString();
        } else {
            this.parent.activity.endTimeText.setText(new DecimalFormat("00").format(this.parent.activity.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(this.parent.activity.timePicker.getCurrentMinute()));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.timePicker.getCurrentHour()));
            stringBuilder.append(":");
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.timePicker.getCurrentMinute()));
            this.parent.activity.endTimeValue = stringBuilder.toString();
        }
        this.parent.activity.isEndTimeSet = true;
        // Same gate as the other three listeners: enabled only with every flag set and two or more
        // pollOptions entries.
        if (this.parent.activity.isQuestionFilled && this.parent.activity.pollOptions.size() >= 2 && this.parent.activity.isStartDateSet && this.parent.activity.isStartTimeSet && this.parent.activity.isStartSet && this.parent.activity.isEndDateSet && this.parent.activity.isEndTimeSet) {
            this.parent.button.setEnabled(true);
            this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white));
        } else {
            this.parent.button.setEnabled(false);
            this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white_translucent));
        }
        // Dismissed only after the button state has been updated.
        this.dialog.dismiss();
    }
}
