/*
 * Receives the date chosen in the platform DatePickerDialog that DatePickerDialogOpener shows and
 * stores it as the end date in day/month/year form. The month arrives zero-based, so it is shifted
 * by one and gets a leading zero below 10. The day is left unpadded. After marking isEndDateSet,
 * it recomputes the opener's button state.
 */
package com.torritra.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.torritra.maicci.R;

import java.text.DecimalFormat;

class DatePickerDialogListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerDialogOpener parent;

    DatePickerDialogListener(DatePickerDialogOpener datePickerDialogOpener) {
        this.parent = datePickerDialogOpener;
    }

    public void onDateSet(DatePicker view, int year, int month_of_year, int day_of_month) {
        StringBuilder stringBuilder;
        // month_of_year is 0-11, so adding one gives 1-12. Formatting with "00" and parsing back
        // returns the same int, e.g. 2 becomes "03" and then 3. The branch below supplies the
        // leading zero.
        int intMonth = Integer.parseInt(new DecimalFormat("00").format(month_of_year + 1));
        if (intMonth < 10) {
            // Example: day 7 with intMonth 3 gives "7/03/" followed by the year; the day itself is
            // not padded.
            this.parent.activity.endDateText.setText(day_of_month + "/0" + intMonth + "/" + year);
            stringBuilder = new StringBuilder();
            stringBuilder.append(day_of_month);
            stringBuilder.append("/0");
            stringBuilder.append(intMonth);
            stringBuilder.append("/");
            stringBuilder.append(year);
            this.parent.activity.endDateValue = stringBuilder.toString();
        } else {
            // Months 10-12 need no padding, e.g. day 15 with intMonth 11 gives "15/11/" followed
            // by the year.
            this.parent.activity.endDateText.setText(day_of_month + "/" + intMonth + "/" + year);
            stringBuilder = new StringBuilder();
            stringBuilder.append(day_of_month);
            stringBuilder.append("/");
            stringBuilder.append(intMonth);
            stringBuilder.append("/");
            stringBuilder.append(year);
            this.parent.activity.endDateValue = stringBuilder.toString();
        }
        this.parent.activity.isEndDateSet = true;
        // The button is enabled only with every flag set and at least two pollOptions entries; otherwise it
        // is disabled with translucent text.
        if (this.parent.activity.isQuestionFilled && this.parent.activity.pollOptions.size() >= 2 && this.parent.activity.isStartDateSet && this.parent.activity.isStartTimeSet && this.parent.activity.isStartSet && this.parent.activity.isEndDateSet && this.parent.activity.isEndTimeSet) {
            this.parent.button.setEnabled(true);
            this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white));
            // Returns early, so the disabling lines below run only when the check fails.
            return;
        }
        this.parent.button.setEnabled(false);
        this.parent.button.setTextColor(this.parent.activity.getResources().getColor(R.color.white_translucent));
    }
}
