/*
 * Applies the reminder duration picked in a dialog to one agenda item. The checked radio button
 * becomes "5", "10", "15" or "NO". The bell icon and the adapter item change at once, and the
 * choice is then posted to the server as an "agenda_reminder" request. The old reminder and
 * duration are kept on this object so ReminderResponseCallback can restore them if the request
 * fails, and the dialog is dismissed in every case.
 */
package app.profile.fields;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torritra.helper.AppConstants;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;

import io.realm.Realm;

class DurationDialogListener implements View.OnClickListener {

    final ScheduleAdapter scheduleAdapter;

    final RadioButton radio5;
    final RadioButton radio10;
    final RadioButton radio15;

    final Context context;

    final String agendaId ;

    final ImageView bellView;

    final int position;

    final Dialog dialog;

    // the item's reminder and duration before this change, put back if the request fails
    String previousReminder;
    String previousDuration;


    DurationDialogListener(ScheduleAdapter scheduleAdapter, RadioButton radio5, RadioButton radio10, RadioButton radio15, Context context, String agendaId, ImageView bellView, int position, Dialog dialog) {

        this.scheduleAdapter = scheduleAdapter;
        this.radio5 = radio5;
        this.radio10 = radio10;
        this.radio15 = radio15;
        this.context = context;
        this.agendaId = agendaId;
        this.bellView = bellView;
        this.position = position;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        String duration;
        // Buttons are checked in the order 5, 10, 15; with none checked the value is "NO", which
        // turns the reminder off.
        if (radio5.isChecked()) {
            duration = "5";
        } else if (radio10.isChecked()) {
            duration = "10";
        } else if (radio15.isChecked()) {
            duration = "15";
        } else {
            duration = "NO";
        }
        // Nothing is changed or sent unless the user is logged in, the network is up and agendaId
        // is non-empty; the dialog still closes.
        if (scheduleAdapter.helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (agendaId != null && !agendaId.equals("")) {
                    // These fields go on the adapter's shared request body, and the callback later
                    // reads user_type back from it.
                    scheduleAdapter.bodyParameters.agenda_id = agendaId;
                    scheduleAdapter.bodyParameters.duration = duration;
                    scheduleAdapter.bodyParameters.user_type = "AGENDA";
                    // Update the bell icon right away; the callback restores it on error
                    if (duration.equalsIgnoreCase("NO")) {
                        bellView.setColorFilter(null);
                        bellView.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_icon));
                        bellView.setSelected(false);
                    } else {
                        bellView.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
                        bellView.setColorFilter(Color.parseColor(scheduleAdapter.helper.getSavedString(AppConstants.eventColor)));
                        bellView.setSelected(true);
                    }

                    final Realm realm = Realm.getDefaultInstance();
                    // Realm transactions cannot nest, so any write left open on this thread's
                    // instance is discarded first.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }

                    realm.beginTransaction();
                    // Read before the setters run, so these hold the old values needed for
                    // rollback.
                    previousReminder = scheduleAdapter.agendas.get(position).getReminder();
                    previousDuration = scheduleAdapter.agendas.get(position).getDuration();
                    scheduleAdapter.agendas.get(position).setDuration(duration);
                    // The reminder follows the duration: "10" stores duration "10" with reminder
                    // "YES", while "NO" stores "NO" for both.
                    if (duration.equalsIgnoreCase("NO")) {
                        scheduleAdapter.agendas.get(position).setReminder("NO");
                    } else {
                        scheduleAdapter.agendas.get(position).setReminder("YES");
                    }
                    realm.commitTransaction();

                    // The same Realm instance and the chosen duration go to the callback, which
                    // opens its own writes on it.
                    scheduleAdapter.agendaApiService.postRequest(scheduleAdapter.activity, "agenda_reminder", scheduleAdapter.bodyParameters, new ReminderResponseCallback(this, realm, duration));
                }
            }
        }
        // Any exception from dismiss is ignored, so the click handler finishes either way.
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }

    }
}
