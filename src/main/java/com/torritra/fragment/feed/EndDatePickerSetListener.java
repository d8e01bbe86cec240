/*
 * Receives the end date from the dialog and stores it on the fragment as day/month/year text, both
 * as the label and as the value. It then marks the date set and re-checks every form flag to
 * enable or dim the submit button.
 */
package com.torritra.fragment.feed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.torritra.maicci.R;

import java.text.DecimalFormat;

class EndDatePickerSetListener implements DatePickerDialog.OnDateSetListener {

    final EndDatePickerOpener opener;

    EndDatePickerSetListener(EndDatePickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The format-then-parse round trip yields a plain int, so the two-digit month is built by
        // hand below. monthOfYear is zero-based, so 2 becomes "03", then 3, then "/03/".
        int month = Integer.parseInt(new DecimalFormat("00").format(monthOfYear + 1));
        if (month < 10) {
            opener.feedFragment.endDateText.setText(dayOfMonth + "/0" + month + "/" + year);
            // The day is not padded, so day 7 in month index 2 gives "7/03/" followed by the year.
            opener.feedFragment.endDateValue = dayOfMonth + "/0" + month + "/" + year;
        } else {
            opener.feedFragment.endDateText.setText(dayOfMonth + "/" + month + "/" + year);
            opener.feedFragment.endDateValue = dayOfMonth + "/" + month + "/" + year;
        }

        opener.feedFragment.isEndDateSet = true;

        //Set false if fields left blank
        if (opener.feedFragment.isNameFilled && opener.feedFragment.pollOptions.size() >= 2 && opener.feedFragment.isStartDateSet && opener.feedFragment.isEndTimeSet && opener.feedFragment.areDatesSet && opener.feedFragment.isEndDateSet && opener.feedFragment.isStartTimeSet) {
            // White text marks the enabled state, and white_translucent marks the disabled one.
            opener.button.setEnabled(true);
            opener.button.setTextColor(opener.feedFragment.context.getResources().getColor(R.color.white));
        } else {
            opener.button.setEnabled(false);
            opener.button.setTextColor(opener.feedFragment.context.getResources().getColor(R.color.white_translucent));
        }
    }
}
