/*
 * Handles a tap on an exhibitor row's bookmark icon, working through the fields of the
 * ExhibitorsListAdapter it was built with: its context, helper, exhibitor list, shared request
 * body and bookmark API. With a network and a logged-in user in a community, it flips the icon at
 * once and posts the new state. A guest is sent to the login screen or shown the join popup. An
 * offline tap only shows a toast.
 */
package app.profile.fields;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;

import androidx.core.content.ContextCompat;

class ExhibitorBookmarkClickListener implements View.OnClickListener {
    final ExhibitorsListAdapter adapter;
    final int position;
    /**
     * The row whose bookmarkIcon is flipped; position is fixed when the listener is made and
     * indexes adapter.exhibitors.
     */
    final ExhibitorsListAdapter.ExhibitorViewHolder holder;

    ExhibitorBookmarkClickListener(ExhibitorsListAdapter exhibitorsListAdapter, int position, ExhibitorsListAdapter.ExhibitorViewHolder holder) {
        this.adapter = exhibitorsListAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The network is checked before login, so an offline guest sees only the toast.
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            if (adapter.helper.getSavedBoolean(AppConstants.isUserLoggedIn)
                    && adapter.helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                // An exhibitor with a missing or empty id sends nothing and leaves the icon as it
                // is.
                if (adapter.exhibitors.get(position).getId() != null && !adapter.exhibitors.get(position).getId().equals("")) {
                    adapter.bodyParams.user_id = adapter.exhibitors.get(position).getId() + "";
                    adapter.bodyParams.user_type = "EXHIBITOR";

                    // The icon's selected flag stands for the current bookmark state: a selected
                    // icon asks for "No", an unselected one for "YES". The icon changes before the
                    // server answers.
                    if (holder.bookmarkIcon.isSelected()) {
                        adapter.bodyParams.bookmark = "No";
                        holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(adapter.context, R.color.unbookmark));
                        holder.bookmarkIcon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                        holder.bookmarkIcon.setSelected(false);

                    } else {
                        adapter.bodyParams.bookmark = "YES";
                        holder.bookmarkIcon.setColorFilter(Color.parseColor(adapter.helper.getSavedString(AppConstants.eventColor)));
                        holder.bookmarkIcon.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
                        holder.bookmarkIcon.setSelected(true);
                    }
                    // The body is the adapter's shared object, so it carries the user_id,
                    // user_type and bookmark set just above; the reply goes to
                    // BookmarkResponseCallback, which is given this listener.
                    adapter.bookmarkApi.postRequest(adapter.activity, "bookmark", adapter.bodyParams, new BookmarkResponseCallback(this));

                }

            } else {
                //not login
                if (adapter.helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                    // For the event whose id equals AppConstants.codeFirst (case ignored) a guest
                    // gets the login screen, started through adapter.context with the NEW_TASK
                    // flag; any other event shows the join popup.
                    Intent intent = new Intent(adapter.activity, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("camefrom", "HeaderTabSingleFragment");
                    adapter.context.startActivity(intent);
                } else {
                    adapter.helper.showJoinPopup(adapter.activity, true);
                }
            }
        } else {
            // The toast is attached to the first child of the activity's content view.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) adapter.activity
                    .findViewById(android.R.id.content)).getChildAt(0);
            adapter.helper.showToast(viewGroup, adapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
