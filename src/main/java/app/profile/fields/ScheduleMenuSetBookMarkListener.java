/*
 * Handles the bookmark item of a schedule row's popup menu. It closes the popup, then, for a
 * logged-in user in a community with a network, flips the menu's bookmark icon and records the
 * requested state in the adapter's session list. It then posts that state through the adapter's
 * agenda API, and ScheduleMenuBookmarkCallback handles the reply. A guest is sent to the login
 * screen or shown the join popup, and an offline tap only shows a toast.
 */
package app.profile.fields;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;

class ScheduleMenuSetBookMarkListener implements View.OnClickListener {

    /**
     * Supplies the adapter, the row position and the session that both this click and its callback
     * use.
     */
    final ScheduleMenuListener menuListener;

    final PopupWindow popupWindow;

    /**
     * The menu's icon, whose selected flag holds the bookmark state it shows.
     */
    final ImageView bookmarkIcon;

    ScheduleMenuSetBookMarkListener(ScheduleMenuListener menuListener, PopupWindow popupWindow, ImageView bookmarkIcon) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
        this.bookmarkIcon = bookmarkIcon;

    }

    @Override
    public void onClick(View v) {
        // The popup closes on every tap, before any check is made.
        popupWindow.dismiss();
        // Login is checked before the network, so a guest who is offline still gets the login
        // screen or the join popup.
        if (menuListener.adapter.helper.getSavedBoolean(AppConstants.isUserLoggedIn) && menuListener.adapter.helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
            if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
                // A session with a missing or empty id sends nothing and leaves the icon
                // untouched.
                if (menuListener.adapter.agendas.get(menuListener.position).getId() != null && !menuListener.adapter.agendas.get(menuListener.position).getId().equals("")) {
                    // These values go into the adapter's shared bodyParameters; the callback reads
                    // user_type and bookmark back from that same object when it notifies the other
                    // screens.
                    menuListener.adapter.bodyParameters.agenda_id = "" + menuListener.adapter.agendas.get(menuListener.position).getId();
                    menuListener.adapter.bodyParameters.user_type = "AGENDA";

                    // A selected icon means the session is bookmarked, so the tap asks for "NO";
                    // otherwise it asks for "YES" and tints the icon with the saved event colour.
                    if (bookmarkIcon.isSelected()) {
                        menuListener.adapter.bodyParameters.bookmark = "NO";
                        bookmarkIcon.setImageDrawable(menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
                        bookmarkIcon.setColorFilter(null);
                        bookmarkIcon.setSelected(false);

                    } else {
                        menuListener.adapter.bodyParameters.bookmark = "YES";
                        bookmarkIcon.setImageDrawable(menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
                        bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
                        bookmarkIcon.setColorFilter(Color.parseColor(menuListener.adapter.helper.getSavedString(AppConstants.eventColor)));
                        bookmarkIcon.setSelected(true);

                    }

                    // The list entry takes the requested value before the server answers; on
                    // success the callback overwrites it with the server's isFav when the reply
                    // carries one.
                    menuListener.adapter.agendas.get(menuListener.position).setIsFav(menuListener.adapter.bodyParameters.bookmark);
                    menuListener.adapter.agendaApiService.postRequest(menuListener.adapter.activity, "bookmark", menuListener.adapter.bodyParameters, new ScheduleMenuBookmarkCallback(this));

                }
            } else {
                // The toast is attached to the first child of the activity's content view.
                ViewGroup contentView = (ViewGroup) menuListener.adapter.activity.findViewById(android.R.id.content);
                ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
                menuListener.adapter.helper.showToast(viewGroup, menuListener.adapter.context.getResources().getString(R.string.internet_err));

            }
        } else {
            // Not logged in: open the login screen for the default event, otherwise prompt
            if (menuListener.adapter.helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                menuListener.adapter.context.startActivity(intent);
            } else {
                menuListener.adapter.helper.showJoinPopup(menuListener.adapter.context, true);
            }
        }
    }
}
