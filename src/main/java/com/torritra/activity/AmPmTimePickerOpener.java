package com.torritra.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.torritra.maicci.R;

/**
 * Opens the second time picker, confirmed through AmPmTimePickerOkListener; unlike
 * TimePickerOpener, it stays cancelable.
 */
class AmPmTimePickerOpener implements View.OnClickListener {
    final CreateFeedPostActivity activity;
    final Button button;

    AmPmTimePickerOpener(CreateFeedPostActivity createFeedPostActivity, Button button) {
        this.activity = createFeedPostActivity;
        this.button = button;
    }

    public void onClick(View v) {
        Dialog dialog = new Dialog(v.getContext());
        // Must precede setContentView; requesting a feature after content is set throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // Replaces the activity's f0, g0 and n0 on every open; these fields are shared with
        // TimePickerOpener.
        this.activity.f0 = (Button) dialog.findViewById(R.id.btnOk);
        this.activity.g0 = (Button) dialog.findViewById(R.id.btnCancel);
        this.activity.n0 = (TimePicker) dialog.findViewById(R.id.timePicker);
        // Runs only after n0 is looked up, because y1.a receives the picker.
        this.activity.y1.a(this.activity.n0, this.activity.getResources().getStringArray(R.array.am_pm));
        this.activity.f0.setTextColor(Color.parseColor(this.activity.z1));
        this.activity.g0.setTextColor(Color.parseColor(this.activity.z1));
        this.activity.f0.setOnClickListener(new AmPmTimePickerOkListener(this, dialog));
        this.activity.g0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
