/*
 * Opens the full-screen, untitled time-picker dialog for the start time, using the same layout as
 * the end time. Its OK, cancel and picker views go into the fragment's shared fields, overwriting
 * any left by an earlier picker dialog. OK goes to StartTimePickerOkListener, and cancel only
 * dismisses, so the text and flags stay unchanged.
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

class StartTimePickerOpener implements View.OnClickListener {

    final FeedFragment2 feedFragment;
    final Button button;

    StartTimePickerOpener(FeedFragment2 feedFragment, Button button) {
        this.feedFragment = feedFragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(v.getContext());
        // Requested before setContentView, since Android accepts window features only before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        feedFragment.btnOk = dialog.findViewById(R.id.btnOk);
        feedFragment.btnCancel = dialog.findViewById(R.id.btnCancel);
        feedFragment.timePicker = dialog.findViewById(R.id.timePicker);

        // A saved event colour that Color.parseColor cannot read throws IllegalArgumentException
        // here.
        feedFragment.btnOk.setTextColor(Color.parseColor(feedFragment.preferences.getSavedString(AppConstants.eventColor)));
        feedFragment.btnCancel.setTextColor(Color.parseColor(feedFragment.preferences.getSavedString(AppConstants.eventColor)));
        // this gives the listener the fragment and the button, and dialog lets it close the dialog
        // once the time is stored.
        feedFragment.btnOk.setOnClickListener(new StartTimePickerOkListener(this, dialog));
        feedFragment.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
