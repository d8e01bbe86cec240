package com.torritra.activity;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.maicci.R;

import java.text.DecimalFormat;

class AmPmTimePickerOkListener implements View.OnClickListener {
    final Dialog dialog;
    final AmPmTimePickerOpener parent;

    AmPmTimePickerOkListener(AmPmTimePickerOpener amPmTimePickerOpener, Dialog dialog) {
        this.parent = amPmTimePickerOpener;
        this.dialog = dialog;
    }

    /**
     * Writes the picked time into J and x2, sets r2, then re-checks the button gate.
     */
    public void onClick(View v) {
        // getHour and getMinute exist only from API 23; earlier releases need getCurrentHour and
        // getCurrentMinute.
        if (Build.VERSION.SDK_INT >= 23) {
            // The stored hour is 24-hour whatever the picker displays: 2:30 PM gives "14:30".
            this.parent.activity.J.setText(new DecimalFormat("00").format(this.parent.activity.n0.getHour()) + ":" + new DecimalFormat("00").format(this.parent.activity.n0.getMinute()));
            CreateFeedPostActivity createFeedPostActivity = this.parent.activity;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.n0.getHour()));
            stringBuilder.append(":");
            stringBuilder.append(new DecimalFormat("00").format(this.parent.activity.n0.getMinute()));
            createFeedPostActivity.x2 = stringBuilder.toString();
        } else {
            this.parent.activity.J.setText(new DecimalFormat("00").format(this.parent.activity.n0.getCurrentHour()) + ":" + new DecimalFormat("00").format(this.parent.activity.n0.getCurrentMinute()));
            CreateFeedPostActivity createFeedPostActivity2 = this.parent.activity;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(new DecimalFormat("00").format(this.parent.activity.n0.getCurrentHour()));
            stringBuilder2.append(":");
            stringBuilder2.append(new DecimalFormat("00").format(this.parent.activity.n0.getCurrentMinute()));
            createFeedPostActivity2.x2 = stringBuilder2.toString();
        }
        this.parent.activity.r2 = true;
        // Same gate as the other three listeners: enabled only with every flag set and two or more
        // h1 entries.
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
