package com.torritra.activity;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.maicci.R;

import java.text.DecimalFormat;

class TimePickerOkListener implements View.OnClickListener {
    final Dialog dialog;
    final TimePickerOpener parent;

    TimePickerOkListener(TimePickerOpener timePickerOpener, Dialog dialog) {
        this.parent = timePickerOpener;
        this.dialog = dialog;
    }

    /**
     * Writes the picked time as two-digit hour and minute into startTimeText and startTimeValue, sets isStartTimeSet, then re-checks
     * the button gate.
     */
    public void onClick(View v) {
        // getHour and getMinute exist only from API 23; older releases need getCurrentHour and
        // getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Hours run 0 to 23 and both parts pad to two digits, so 9 h 5 min gives "09:05".
            this.parent.activity.startTimeText.setText(new DecimalFormat("00").format(this.parent.activity.timePicker.getHour()) + ":" + new DecimalFormat("00").format(this.parent.activity.timePicker.getMinute()));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.timePicker.getHour()));
            stringBuilder.append(":");
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.timePicker.getMinute()));
            this.parent.activity.startTimeValue = stringBuilder.toString();
        } else {
            this.parent.activity.startTimeText.setText(new DecimalFormat("00").format(this.parent.activity.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(this.parent.activity.timePicker.getCurrentMinute()));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.timePicker.getCurrentHour()));
            stringBuilder.append(":");
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.timePicker.getCurrentMinute()));
            this.parent.activity.startTimeValue = stringBuilder.toString();
        }
        this.parent.activity.isStartTimeSet = true;
        // isStartSet turns on once both isStartDateSet and isStartTimeSet are set, whichever listener runs second.
        if (this.parent.activity.isStartDateSet) {
            this.parent.activity.isStartSet = true;
        }
        // The button is enabled only when every flag holds and pollOptions has at least two entries;
        // otherwise it is disabled with translucent text.
        if (this.parent.activity.isQuestionFilled && this.parent.activity.pollOptions.size() >= 2 && this.parent.activity.isStartDateSet && this.parent.activity.isStartTimeSet && this.parent.activity.isStartSet && this.parent.activity.isEndDateSet && this.parent.activity.isEndTimeSet) {
            this.parent.button.setEnabled(true);
            this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white));
        } else {
            this.parent.button.setEnabled(false);
            this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white_translucent));
        }
        this.dialog.dismiss();
    }
}
