/*
 * Handles the "take a note" item of a schedule row's popup menu. It closes the popup and checks
 * the network and account state as the reminder item does. A logged-in user with a community gets
 * a request body naming the agenda as an "AGENDA" note, opened in the helper's note dialog. Other
 * users go to login, and offline shows the internet-error toast. The agenda is read from the
 * adapter's list at the menu's stored position, not from the menu's own agenda field.
 */
package app.profile.fields;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;

class ScheduleMenuTakeNoteListener implements View.OnClickListener {

    final ScheduleMenuListener menuListener;

    final PopupWindow popupWindow;


    ScheduleMenuTakeNoteListener(ScheduleMenuListener menuListener, PopupWindow popupWindow) {
        this.menuListener = menuListener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (NetworkUtils.isNetworkAvailable(menuListener.adapter.context)) {
            if (menuListener.adapter.helper.getSavedBoolean(AppConstants.isUserLoggedIn) && menuListener.adapter.helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {

                // An agenda with a null or empty id does nothing beyond closing the popup.
                if (menuListener.adapter.agendas.get(menuListener.position).getId() != null && !menuListener.adapter.agendas.get(menuListener.position).getId().equalsIgnoreCase("")) {
                    BodyParameterClass bodyParameters = new BodyParameterClass(menuListener.adapter.helper);
                    bodyParameters.noted_id = "" + menuListener.adapter.agendas.get(menuListener.position).getId();
                    bodyParameters.note_type = "AGENDA";
                    // The dialog gets the application context and the stored position.
                    menuListener.adapter.helper.showTakeANoteDialog(menuListener.adapter.activity,menuListener.adapter.context.getApplicationContext(), bodyParameters, menuListener.position, "");
                }
            } else {
                Intent intent = new Intent(menuListener.adapter.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                menuListener.adapter.context.startActivity(intent);
            }
        } else {
            // The content frame's first child is the root of the activity's layout, where the
            // toast is shown.
            ViewGroup contentView = (ViewGroup) menuListener.adapter.activity.findViewById(android.R.id.content);
            ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
            menuListener.adapter.helper.showToast(viewGroup, menuListener.adapter.context.getResources().getString(R.string.internet_err));

        }
    }
}
