/*
 * Toggles an attendee's bookmark when its row icon is tapped. The icon flips at once, the new flag
 * is stored in Realm, and a "bookmark" request is posted whose reply BookmarkCallback handles.
 * Position and holder are fixed when the row is bound. Without network it shows an error toast,
 * and without a logged-in user who has a community it opens login or the join popup.
 */
package app.profile.fields;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.torritra.activity.LoginActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;

class BookmarkClickListener implements View.OnClickListener {

    final AttendeeListAdapter adapter;
    final int position;
    final AttendeeListAdapter.AttendeeViewHolder holder;

    BookmarkClickListener(AttendeeListAdapter adapter, int pos, AttendeeListAdapter.AttendeeViewHolder holder) {
        this.adapter = adapter;
        this.position = pos;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            if (adapter.helper.getSavedBoolean(AppConstants.isUserLoggedIn)
                    && adapter.helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                // A null or empty id ends the tap silently, with no visual change.
                if (adapter.attendees.get(position).getId() != null
                        && !adapter.attendees.get(position).getId().equals("")) {

                    adapter.bodyParams.user_id = "" + adapter.attendees.get(position).getId();
                    adapter.bodyParams.user_type = "ATTENDEE";

                    // The button's selected state is the current bookmark, so a selected button
                    // sends "No" and an unselected one "YES". The bind reads either value through
                    // equalsIgnoreCase("YES").
                    if (holder.bookmarkButton.isSelected()) {
                        adapter.bodyParams.bookmark = "No";
                        holder.bookmarkButton.setColorFilter(ContextCompat.getColor(adapter.context, R.color.unbookmark));
                        holder.bookmarkButton.setImageDrawable
                                (adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                        holder.bookmarkButton.setSelected(false);
                    } else {
                        adapter.bodyParams.bookmark = "YES";
                        holder.bookmarkButton.setColorFilter(Color.parseColor(adapter.helper.getSavedString(AppConstants.eventColor)));
                        holder.bookmarkButton.setImageDrawable
                                (adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
                        holder.bookmarkButton.setSelected(true);
                    }

                    // Any open transaction is cancelled first so beginTransaction does not throw.
                    if (adapter.realm.isInTransaction())
                        adapter.realm.cancelTransaction();

                    adapter.realm.beginTransaction();

                    // The flag is stored before the request; BookmarkCallback.onFailure inverts
                    // this stored value to restore the icon.
                    adapter.attendees.get(position).setIsFav(adapter.bodyParams.bookmark);
                    adapter.realm.commitTransaction();

                    adapter.apiService.postRequest(adapter.activity, "bookmark", adapter.bodyParams, new BookmarkCallback(this));
                }
            } else {
                if (adapter.helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                    Intent intent = new Intent(adapter.activity, LoginActivity.class);
                    // This login start passes "HeaderTabSingleFragment" as its origin, unlike the
                    // adapter's own login starts.
                    intent.putExtra("camefrom", "HeaderTabSingleFragment");
                    adapter.activity.startActivity(intent);
                } else {
                    adapter.helper.showJoinPopup(adapter.activity, true);
                }
            }
        } else {
            ViewGroup contentView = (ViewGroup) adapter.activity.findViewById(android.R.id.content);
            ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
            adapter.helper.showToast(viewGroup, adapter.context.getResources().getString(R.string.internet_err));
        }
    }
}
