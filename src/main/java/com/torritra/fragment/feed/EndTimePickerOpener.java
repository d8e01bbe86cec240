/*
 * Opens a full-screen, untitled dialog with a transparent background that holds the custom time
 * picker for the end time. It stores the dialog's OK, cancel and picker views in the fragment's
 * btnOk, btnCancel and timePicker fields, which StartTimePickerOpener also writes. Both buttons
 * take the saved event colour. OK goes to EndTimePickerOkListener, and cancel only dismisses.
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

class EndTimePickerOpener implements View.OnClickListener {

    final FeedFragment2 feedFragment;
    final Button button;

    EndTimePickerOpener(FeedFragment2 feedFragment, Button button) {
        this.feedFragment = feedFragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(v.getContext());
        // Window features must be requested before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        feedFragment.btnOk = dialog.findViewById(R.id.btnOk);
        feedFragment.btnCancel = dialog.findViewById(R.id.btnCancel);
        feedFragment.timePicker = dialog.findViewById(R.id.timePicker);

        // Color.parseColor throws IllegalArgumentException if the saved string is not a colour
        // such as "#RRGGBB".
        feedFragment.btnOk.setTextColor(Color.parseColor(feedFragment.preferences.getSavedString(AppConstants.eventColor)));
        feedFragment.btnCancel.setTextColor(Color.parseColor(feedFragment.preferences.getSavedString(AppConstants.eventColor)));
        // The listener gets this opener for the fragment and button, and the dialog so it can
        // close it.
        feedFragment.btnOk.setOnClickListener(new EndTimePickerOkListener(this, dialog));
        feedFragment.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
