/*
 * Shows the system date dialog for picking the end date, opened on today with earlier days
 * blocked. The chosen day goes to EndDatePickerSetListener, which reaches the fragment and the
 * button through this opener's fields.
 */
package com.torritra.fragment.feed;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torritra.maicci.R;

import java.util.Calendar;

class EndDatePickerOpener implements View.OnClickListener {

    final FeedFragment2 feedFragment;
    final Button button;

    EndDatePickerOpener(FeedFragment2 feedFragment, Button button) {
        this.feedFragment = feedFragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {

        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);

        // Passing this gives the set listener both the fragment it writes to and the button it
        // enables or dims.
        DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), R.style.date_picker, new EndDatePickerSetListener(this), year, month, day);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The minimum is one second before now, so today stays selectable while past days are
        // blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.setTitle(" ");
        final Calendar todayCal = Calendar.getInstance();
        datePickerDialog.updateDate(todayCal.get(Calendar.YEAR), todayCal.get(Calendar.MONTH), todayCal.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }
}
