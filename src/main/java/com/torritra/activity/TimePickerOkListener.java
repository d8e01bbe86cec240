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
     * Writes the picked time as two-digit hour and minute into H and v2, sets p2, then re-checks
     * the button gate.
     */
    public void onClick(View v) {
        // getHour and getMinute exist only from API 23; older releases need getCurrentHour and
        // getCurrentMinute.
        if (Build.VERSION.SDK_INT >= 23) {
            // Hours run 0 to 23 and both parts pad to two digits, so 9 h 5 min gives "09:05".
            this.parent.activity.H.setText(new DecimalFormat("00").format(this.parent.activity.n0.getHour()) + ":" + new DecimalFormat("00").format(this.parent.activity.n0.getMinute()));
            CreateFeedPostActivity createFeedPostActivity = this.parent.activity;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.n0.getHour()));
            stringBuilder.append(":");
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.n0.getMinute()));
            createFeedPostActivity.v2 = stringBuilder.toString();
        } else {
            this.parent.activity.H.setText(new DecimalFormat("00").format(this.parent.activity.n0.getCurrentHour()) + ":" + new DecimalFormat("00").format(this.parent.activity.n0.getCurrentMinute()));
            CreateFeedPostActivity createFeedPostActivity2 = this.parent.activity;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(new DecimalFormat("00").format(this.parent.activity.n0.getCurrentHour()));
            stringBuilder2.append(":");
            stringBuilder2.append(new DecimalFormat("00").format(this.parent.activity.n0.getCurrentMinute()));
            createFeedPostActivity2.v2 = stringBuilder2.toString();
        }
        this.parent.activity.p2 = true;
        // n2 turns on once both o2 and p2 are set, whichever listener runs second.
        if (this.parent.activity.o2) {
            this.parent.activity.n2 = true;
        }
        // The button is enabled only when every flag holds and h1 has at least two entries;
        // otherwise it is disabled with translucent text.
        if (this.parent.activity.m2 && this.parent.activity.h1.size() >= 2 && this.parent.activity.o2 && this.parent.activity.p2 && this.parent.activity.n2 && this.parent.activity.q2 && this.parent.activity.r2) {
            this.parent.button.setEnabled(true);
            this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white));
        } else {
            this.parent.button.setEnabled(false);
            this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white_translucent));
        }
        this.dialog.dismiss();
    }
}
