/*
 * Hides the keyboard, then opens the platform DatePickerDialog with the date_picker style. The
 * picker starts on the current day and blocks earlier days. The chosen date goes to a
 * DatePickerDialogListener created with this opener. That listener uses the stored activity and
 * button to write the end date and update the button.
 */
package com.torritra.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.torritra.maicci.R;

import java.util.Calendar;

class DatePickerDialogOpener implements View.OnClickListener {
    final CreateFeedPostActivity activity;
    final Button button;

    DatePickerDialogOpener(CreateFeedPostActivity createFeedPostActivity, Button button) {
        this.activity = createFeedPostActivity;
        this.button = button;
    }

    public void onClick(View v) {
        // Hidden first, so the soft keyboard does not stay open over the picker.
        this.activity.helper.hideKeyboard(this.activity);
        Dialog dialog = new Dialog(v.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Calendar calendar = Calendar.getInstance();
        // MONTH is zero-based.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The listener gets this opener so it can reach activity and button; year, month and day
        // preset the picker to today.
        DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), R.style.date_picker, new DatePickerDialogListener(this), year, month, day);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Subtracting one second from now leaves today selectable while every earlier day is
        // blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
        datePickerDialog.setTitle(" ");
        Calendar newcal = Calendar.getInstance();
        // Sets the date again from a fresh Calendar. This matches the constructor values unless
        // the day rolled over between the two calls.
        datePickerDialog.updateDate(newcal.get(Calendar.YEAR), newcal.get(Calendar.MONTH), newcal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
