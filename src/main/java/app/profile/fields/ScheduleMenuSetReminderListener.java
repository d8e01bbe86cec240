/*
 * Handles the "set reminder" item of a schedule row's popup menu. It closes the popup, then
 * branches on network and account state. Online, a logged-in user with a community gets the
 * adapter's reminder dialog for the menu's agenda; any other user is sent to the login screen.
 * Offline, it shows the internet-error toast. All state is reached through the menu listener that
 * built it, and the bell icon is passed on to the dialog.
 */
package app.profile.fields;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;

class ScheduleMenuSetReminderListener implements View.OnClickListener {

    final ScheduleMenuListener menuListener;

    final PopupWindow popupWindow;

    final ImageView bellIcon;

    ScheduleMenuSetReminderListener(ScheduleMenuListener menuListener, PopupWindow popupWindow, ImageView bellIcon) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
        this.bellIcon = bellIcon;
    }

    @Override
    public void onClick(View v) {

        // Dismissed first, so the popup closes on every branch.
        popupWindow.dismiss();
        if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
            if (menuListener.adapter.helper.getSavedBoolean(AppConstants.isUserLoggedIn) && menuListener.adapter.helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                // A null duration becomes "", so the dialog always receives a string.
                String duration = "";
                if (menuListener.agenda.getDuration() != null) {
                    duration = menuListener.agenda.getDuration();
                }
                // The row position is read at click time, so it reflects the holder's current
                // place in the list.
                menuListener.adapter.showReminderDialog(menuListener.adapter.context, duration, menuListener.scheduleViewHolder.getAdapterPosition(), menuListener.agenda.getId(), bellIcon);
            } else {
                Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
                // Required because the adapter's context may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                menuListener.adapter.context.startActivity(intent);
            }
        } else {
            ViewGroup contentView = (ViewGroup) menuListener.adapter.activity.findViewById(android.R.id.content);
            // The toast is anchored to the first child of the activity's content frame.
            ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
            menuListener.adapter.helper.showToast(viewGroup, menuListener.adapter.context.getResources().getString(R.string.internet_err));

        }
    }
}
