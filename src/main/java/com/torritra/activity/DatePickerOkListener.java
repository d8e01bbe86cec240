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
     * Stores day/month/year in G and u2, then re-checks the button.
     */
    public void onClick(View v) {
        // getMonth() is zero-based; the int carries no leading zero, so index 2 gives 3.
        int parseInt = Integer.parseInt(new DecimalFormat("00").format(this.parent.activity.m0.getMonth() + 1));
        this.parent.activity.G.setText(this.parent.activity.m0.getDayOfMonth() + "/" + parseInt + "/" + this.parent.activity.m0.getYear());
        this.parent.activity.u2 = this.parent.activity.m0.getDayOfMonth() + "/" + parseInt + "/" + this.parent.activity.m0.getYear();
        this.parent.activity.o2 = true;
        // n2 turns on once both o2 and p2 are set, whichever listener runs second.
        if (this.parent.activity.p2) {
            this.parent.activity.n2 = true;
        }
        // The same gate appears in all four listeners; change them together.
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
