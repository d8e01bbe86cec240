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

/**
 * Toggles the bookmark of the agenda at the menu's position. The icon changes before the server
 * replies, and the reply callback updates Realm and the listeners.
 */
class BookmarkClickListener implements View.OnClickListener {

    final ScheduleMenuListener menuListener;

    final PopupWindow popupWindow;

    final ImageView bookmarkIcon;

    BookmarkClickListener(ScheduleMenuListener menuListener, PopupWindow popupWindow, ImageView bookmarkIcon) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
        this.bookmarkIcon = bookmarkIcon;

    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // Login is checked before the network here, so a logged-out user who is offline still gets
        // the login path.
        if (menuListener.scheduleAdapter.helper.getPrefBoolean(AppConstants.isUserLoggedIn) && menuListener.scheduleAdapter.helper.getPrefBoolean(AppConstants.isUserCommunityExists)) {
            if (NetworkUtils.isNetworkAvailable(menuListener.scheduleAdapter.context)) {
                if (menuListener.scheduleAdapter.agendas.get(menuListener.position).getId() != null && !menuListener.scheduleAdapter.agendas.get(menuListener.position).getId().equals("")) {
                    menuListener.scheduleAdapter.bodyParameters.agenda_id = "" + menuListener.scheduleAdapter.agendas.get(menuListener.position).getId();
                    menuListener.scheduleAdapter.bodyParameters.user_type = "AGENDA";

                    // The icon's selected state drives the toggle. Selected sends "NO" and shows
                    // the hollow icon; otherwise "YES" is sent and the filled icon takes the event
                    // color.
                    if (bookmarkIcon.isSelected()) {
                        menuListener.scheduleAdapter.bodyParameters.bookmark = "NO";
                        bookmarkIcon.setImageDrawable(menuListener.scheduleAdapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
                        bookmarkIcon.setColorFilter(null);
                        bookmarkIcon.setSelected(false);

                    } else {
                        menuListener.scheduleAdapter.bodyParameters.bookmark = "YES";
                        bookmarkIcon.setImageDrawable(menuListener.scheduleAdapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
                        bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
                        bookmarkIcon.setColorFilter(Color.parseColor(menuListener.scheduleAdapter.helper.getPrefString(AppConstants.eventColor)));
                        bookmarkIcon.setSelected(true);

                    }

                    // The adapter item takes the requested value before the request is sent.
                    menuListener.scheduleAdapter.agendas.get(menuListener.position).setIsFav(menuListener.scheduleAdapter.bodyParameters.bookmark);
                    // prepare() runs before updateBookmark. The reminder flow does not call it.
                    menuListener.scheduleAdapter.agendaApiService.prepare();
                    menuListener.scheduleAdapter.agendaApiService.updateBookmark(menuListener.scheduleAdapter.activity, menuListener.scheduleAdapter.bodyParameters, new BookmarkResponseCallback(this));

                }
            } else {
                // Offline messages go into the first child of the activity's content view.
                ViewGroup v1 = (ViewGroup) menuListener.scheduleAdapter.activity.findViewById(android.R.id.content);
                ViewGroup viewGroup = (ViewGroup) v1.getChildAt(0);
                menuListener.scheduleAdapter.helper.showMessage(viewGroup, menuListener.scheduleAdapter.context.getResources().getString(R.string.internet_err));

            }
        } else {
            // Not logged in: open the login screen for the default event, otherwise prompt
            if (menuListener.scheduleAdapter.helper.getPrefString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                Intent intent = new Intent(menuListener.scheduleAdapter.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                menuListener.scheduleAdapter.context.startActivity(intent);
            } else {
                menuListener.scheduleAdapter.helper.showLoginPrompt(menuListener.scheduleAdapter.context, true);
            }
        }
    }
}
