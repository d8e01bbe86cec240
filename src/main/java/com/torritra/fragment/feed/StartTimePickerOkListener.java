/*
 * Stores the hour and minute chosen in the time dialog as zero-padded "HH:mm" start-time text on
 * the fragment and marks the start time set. It then recomputes whether the submit button is
 * enabled and closes the dialog. It reads the picker through the fragment's timePicker field,
 * which StartTimePickerOpener set when the dialog opened. Unlike the end-time and start-date
 * handlers, it leaves areDatesSet as it is.
 */
package com.torritra.fragment.feed;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.maicci.R;

import java.text.DecimalFormat;

class StartTimePickerOkListener implements View.OnClickListener {

    final StartTimePickerOpener opener;
    final Dialog dialog;

    StartTimePickerOkListener(StartTimePickerOpener opener, Dialog dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // getHour and getMinute need API 23, and earlier versions fall back to getCurrentHour and
        // getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The label and the stored value are the same string, so hour 14 and minute 0 both
            // become "14:00".
            opener.feedFragment.startTimeText.setText(new DecimalFormat("00").format(opener.feedFragment.timePicker.getHour()) + ":" + new DecimalFormat("00").format(opener.feedFragment.timePicker.getMinute()));
            opener.feedFragment.startTimeValue = new DecimalFormat("00").format(opener.feedFragment.timePicker.getHour()) + ":" + new DecimalFormat("00").format(opener.feedFragment.timePicker.getMinute());
        } else {
            opener.feedFragment.startTimeText.setText(new DecimalFormat("00").format(opener.feedFragment.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(opener.feedFragment.timePicker.getCurrentMinute()));
            opener.feedFragment.startTimeValue = new DecimalFormat("00").format(opener.feedFragment.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(opener.feedFragment.timePicker.getCurrentMinute());
        }

        // Marks the start time as chosen. The check below also needs the name, at least two
        // options, both dates, the end time and areDatesSet.
        opener.feedFragment.isStartTimeSet = true;

        //Set false if any field left blank
        if (opener.feedFragment.isNameFilled && opener.feedFragment.pollOptions.size() >= 2 && opener.feedFragment.isStartDateSet && opener.feedFragment.isEndTimeSet && opener.feedFragment.areDatesSet && opener.feedFragment.isEndDateSet && opener.feedFragment.isStartTimeSet) {
            opener.button.setEnabled(true);
            opener.button.setTextColor(opener.feedFragment.context.getResources().getColor(R.color.white));
        } else {
            opener.button.setEnabled(false);
            opener.button.setTextColor(opener.feedFragment.context.getResources().getColor(R.color.white_translucent));
        }
        // The dialog closes only after the text, the flag and the button are updated.
        dialog.dismiss();
    }
}
