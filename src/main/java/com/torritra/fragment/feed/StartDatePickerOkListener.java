/*
 * Reads the custom date picker through the fragment, writes the start date as day/month/year text
 * and marks the start date set. If an end time exists, it also marks the date pair set. It then
 * re-checks all form flags to toggle the submit button and closes the dialog.
 */
package com.torritra.fragment.feed;

import android.app.Dialog;
import android.view.View;

import com.torritra.maicci.R;

import java.text.DecimalFormat;

class StartDatePickerOkListener implements View.OnClickListener {

    final StartDatePickerOpener opener;
    final Dialog dialog;

    StartDatePickerOkListener(StartDatePickerOpener opener, Dialog dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // getMonth is zero-based, and the round trip through DecimalFormat and parseInt leaves a
        // plain int. So month index 2 gives 3, and the text reads day/3/year with no leading zero,
        // unlike the end date.
        int month = Integer.parseInt(new DecimalFormat("00").format((opener.feedFragment.datePicker.getMonth()) + 1));

        opener.feedFragment.startDateText.setText(opener.feedFragment.datePicker.getDayOfMonth() + "/" + month + "/" + opener.feedFragment.datePicker.getYear());
        opener.feedFragment.startDateValue=opener.feedFragment.datePicker.getDayOfMonth() +"/"+month+"/"+opener.feedFragment.datePicker.getYear();
        opener.feedFragment.isStartDateSet = true;
        // This is the other half of the areDatesSet pairing; EndTimePickerOkListener sets it when
        // the start date was picked first.
        if (opener.feedFragment.isEndTimeSet) {
            opener.feedFragment.areDatesSet = true;
        }

        //Set false if any field left blank
        if (opener.feedFragment.isNameFilled && opener.feedFragment.pollOptions.size() >= 2 && opener.feedFragment.isStartDateSet && opener.feedFragment.isEndTimeSet && opener.feedFragment.areDatesSet && opener.feedFragment.isEndDateSet && opener.feedFragment.isStartTimeSet) {
            opener.button.setEnabled(true);
            opener.button.setTextColor(opener.feedFragment.context.getResources().getColor(R.color.white));
        } else {
            opener.button.setEnabled(false);
            opener.button.setTextColor(opener.feedFragment.context.getResources().getColor(R.color.white_translucent));
        }
        // Closing comes after the fields and the button state are updated.
        dialog.dismiss();
    }
}
