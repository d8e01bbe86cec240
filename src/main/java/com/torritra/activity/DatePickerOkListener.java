/*
 * Runs when OK is tapped in DatePickerOpener's dialog. It reads day, month and year from the
 * activity's shared datePicker and records them as the start date. If the start time is already
 * set, it also sets isStartSet. It then recomputes whether the opener's button is enabled and
 * closes the dialog.
 */
package com.torritra.activity;

import android.app.Dialog;
import android.view.View;

import com.torritra.maicci.R;

import java.text.DecimalFormat;

class DatePickerOkListener implements View.OnClickListener {
    final Dialog dialog;
    final DatePickerOpener parent;

    DatePickerOkListener(DatePickerOpener datePickerOpener, Dialog dialog) {
        this.parent = datePickerOpener;
        this.dialog = dialog;
    }

    /**
     * Stores day/month/year in startDateText and startDateValue, then re-checks the button.
     */
    public void onClick(View v) {
        // getMonth() is zero-based, so one is added, and the "00" format-and-parse round trip
        // leaves a plain 1-12 int. For example, day 5 with zero-based month 2 gives "5/3/"
        // followed by the year, with no leading zero.
        int month = Integer.parseInt(new DecimalFormat("00").format(this.parent.activity.datePicker.getMonth() + 1));
        this.parent.activity.startDateText.setText(this.parent.activity.datePicker.getDayOfMonth() + "/" + month + "/" + this.parent.activity.datePicker.getYear());
        this.parent.activity.startDateValue = this.parent.activity.datePicker.getDayOfMonth() + "/" + month + "/" + this.parent.activity.datePicker.getYear();
        this.parent.activity.isStartDateSet = true;
        // isStartSet turns on once both isStartDateSet and isStartTimeSet are set, whichever listener runs second.
        if (this.parent.activity.isStartTimeSet) {
            this.parent.activity.isStartSet = true;
        }
        // Uses the same enable rule as the other picker listeners. Any unset flag, or fewer than
        // two pollOptions entries, disables the button and gives it translucent text.
        if (this.parent.activity.isQuestionFilled && this.parent.activity.pollOptions.size() >= 2 && this.parent.activity.isStartDateSet && this.parent.activity.isStartTimeSet && this.parent.activity.isStartSet && this.parent.activity.isEndDateSet && this.parent.activity.isEndTimeSet) {
            this.parent.button.setEnabled(true);
            this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white));
        } else {
            this.parent.button.setEnabled(false);
            this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white_translucent));
        }
        // Dismissed only after the start date and button state are updated.
        this.dialog.dismiss();
    }
}
