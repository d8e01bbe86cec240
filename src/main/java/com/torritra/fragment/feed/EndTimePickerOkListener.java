/*
 * Copies the hour and minute from the custom time dialog into the fragment as zero-padded "HH:mm"
 * text, then marks the end time set. If a start date already exists, it also marks the date pair
 * set. It then works out whether the submit button may be enabled and closes the dialog that
 * EndTimePickerOpener passed in. It reads the picker through the fragment's timePicker field, so
 * it depends on the opener having stored this dialog's picker there.
 */
package com.torritra.fragment.feed;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.torritra.maicci.R;

import java.text.DecimalFormat;

class EndTimePickerOkListener implements View.OnClickListener {

    final EndTimePickerOpener opener;
    final Dialog dialog;

    EndTimePickerOkListener(EndTimePickerOpener opener, Dialog dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // getHour and getMinute exist from API 23, and older devices use getCurrentHour and
        // getCurrentMinute instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // DecimalFormat("00") pads single digits, so hour 9 and minute 5 give "09:05", used
            // for both the label and the stored value.
            opener.feedFragment.endTimeText.setText(new DecimalFormat("00").format(opener.feedFragment.timePicker.getHour()) + ":" + new DecimalFormat("00").format(opener.feedFragment.timePicker.getMinute()));
            opener.feedFragment.endTimeValue = new DecimalFormat("00").format(opener.feedFragment.timePicker.getHour()) + ":" + new DecimalFormat("00").format(opener.feedFragment.timePicker.getMinute());
        } else {
            opener.feedFragment.endTimeText.setText(new DecimalFormat("00").format(opener.feedFragment.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(opener.feedFragment.timePicker.getCurrentMinute()));
            opener.feedFragment.endTimeValue = new DecimalFormat("00").format(opener.feedFragment.timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(opener.feedFragment.timePicker.getCurrentMinute());
        }

        opener.feedFragment.isEndTimeSet = true;
        // areDatesSet becomes true whichever is picked first. It is set here if the start date
        // came first, or in StartDatePickerOkListener if this end time came first.
        if (opener.feedFragment.isStartDateSet) {
            opener.feedFragment.areDatesSet = true;
        }

        //Set false if any field left blank
        if (opener.feedFragment.isNameFilled && opener.feedFragment.pollOptions.size() >= 2 && opener.feedFragment.isStartDateSet && opener.feedFragment.isEndTimeSet && opener.feedFragment.areDatesSet && opener.feedFragment.isEndDateSet && opener.feedFragment.isStartTimeSet) {
            // Same enabling rule as the other pickers: the button is enabled and white only when
            // every field flag holds and there are at least two options.
            opener.button.setEnabled(true);
            opener.button.setTextColor(opener.feedFragment.context.getResources().getColor(R.color.white));
        } else {
            opener.button.setEnabled(false);
            opener.button.setTextColor(opener.feedFragment.context.getResources().getColor(R.color.white_translucent));
        }
        dialog.dismiss();
    }
}
