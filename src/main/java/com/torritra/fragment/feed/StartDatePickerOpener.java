/*
 * Opens a full-screen, untitled dialog with the custom date picker for the start date. It keeps
 * the dialog's OK, cancel and picker views in fragment fields that StartDatePickerOkListener reads
 * back. Both buttons take the saved event colour. OK hands off to the listener with this dialog,
 * while cancel only dismisses and leaves the text and flags unchanged.
 */
package com.torritra.fragment.feed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;

class StartDatePickerOpener implements View.OnClickListener {

    final FeedFragment2 feedFragment;
    final Button button;

    StartDatePickerOpener(FeedFragment2 feedFragment, Button button) {
        this.feedFragment = feedFragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        feedFragment.btnOk = dialog.findViewById(R.id.btnOk);
        feedFragment.btnCancel = dialog.findViewById(R.id.btnCancel);
        feedFragment.datePicker = dialog.findViewById(R.id.datePicker);

        // The lower bound comes from the preferences' current time, minus one second so the
        // current day can still be picked.
        feedFragment.datePicker.setMinDate(feedFragment.preferences.getCurrentTime()-1000L);
        // If the saved colour string cannot be parsed, Color.parseColor throws here before any
        // listener is attached.
        feedFragment.btnOk.setTextColor(Color.parseColor(feedFragment.preferences.getSavedString(AppConstants.eventColor)));
        feedFragment.btnCancel.setTextColor(Color.parseColor(feedFragment.preferences.getSavedString(AppConstants.eventColor)));
        // The listener gets this opener for the fragment and button, and the dialog so it can
        // dismiss it.
        feedFragment.btnOk.setOnClickListener(new StartDatePickerOkListener(this, dialog));
        feedFragment.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
