/*
 * Handles a tap on a session's register/cancel button. When the network is up and the user is
 * logged in with a community, it asks for confirmation before cancelling; users without a login or
 * community are sent to the login screen, and an offline device gets an error toast. The adapter,
 * view holder and agenda it keeps are read by CancelConfirmCallback, which carries out the
 * cancellation only if the user confirms.
 */
package app.profile.fields;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;

class CancelClickListener implements View.OnClickListener {

    /**
     * Package-visible so CancelConfirmCallback can reach the adapter's cancelRegistration and the
     * row's views.
     */
    final ScheduleAdapter scheduleAdapter;

    final ScheduleAdapter.ScheduleViewHolder holder;

    final Agenda agenda;


    CancelClickListener(ScheduleAdapter scheduleAdapter, ScheduleAdapter.ScheduleViewHolder holder, Agenda agenda) {
        this.scheduleAdapter = scheduleAdapter;
        this.holder = holder;
        this.agenda = agenda;

    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(scheduleAdapter.context)) {
            if (scheduleAdapter.helper.getSavedBoolean(AppConstants.isUserLoggedIn) && scheduleAdapter.helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                // Only a button tagged "ClickableButCancel", compared ignoring case, opens the
                // dialog; any other tag does nothing. The tag must be non-null, since toString is
                // called on it directly.
                if (holder.registerDisableButton.getTag().toString().equalsIgnoreCase("ClickableButCancel")) {
                    scheduleAdapter.helper.showConfirmDialog(scheduleAdapter.activity, scheduleAdapter.context, scheduleAdapter.activity.getResources().getString(R.string.session_cancel_title),
                            scheduleAdapter.activity.getResources().getString(R.string.session_cancel_message),
                            scheduleAdapter.activity.getResources().getString(R.string.yes),
                            scheduleAdapter.activity.getResources().getString(R.string.no),
                            new CancelConfirmCallback(this));
                }
            } else {
                Intent intent = new Intent(scheduleAdapter.context, LoginActivity.class);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");

                scheduleAdapter.activity.startActivity(intent);
            }
        } else {
            ViewGroup contentView = (ViewGroup) scheduleAdapter.activity.findViewById(android.R.id.content);
            // The toast is anchored to the first child of the activity's content frame.
            ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
            scheduleAdapter.helper.showToast(viewGroup, scheduleAdapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
