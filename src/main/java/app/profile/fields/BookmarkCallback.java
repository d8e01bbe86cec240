/*
 * Handles the server's reply to a bookmark request from BookmarkClickListener, reaching the
 * adapter's list, Realm, helper and activity through that listener. A 200 status shows any message
 * and stores the returned favourite flag on the attendee at the listener's position. Other
 * statuses go to helper.handleErrorStatus. A failed request restores the tapped button's look
 * without touching stored data.
 */
package app.profile.fields;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.torritra.api.ApiCallback;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.MainResponse;

/**
 * Holds only the listener; the row position and holder are read from it when the reply arrives.
 */
class BookmarkCallback implements ApiCallback {

    final BookmarkClickListener clickListener;

    BookmarkCallback(BookmarkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(MainResponse response) {


        // A null response is ignored, leaving the state the click already stored.
        if (response != null) {
            if (response.getStatus() == 200) {
                if (response.getMessage() != null && !response.getMessage().equals("")) {
                    ViewGroup contentView = (ViewGroup) clickListener.adapter.activity.findViewById(android.R.id.content);
                    ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
                    clickListener.adapter.helper.showToast(viewGroup, response.getMessage());
                }

                if (response.getData() != null &&
                        response.getData().getIsFav() != null) {

                    // The bounds check guards a list that shrank since the tap, e.g. position 5
                    // with a list of size 5 is skipped.
                    if (clickListener.adapter.attendees != null
                            && clickListener.adapter.attendees.size() > clickListener.position) {

                        // Realm throws if a transaction begins while one is open, so an open one
                        // is cancelled first, discarding its uncommitted writes.
                        if (clickListener.adapter.realm.isInTransaction())
                            clickListener.adapter.realm.cancelTransaction();

                        clickListener.adapter.realm.beginTransaction();

                        // The server's value replaces the one stored at tap time, so the next bind
                        // shows what the server holds.
                        clickListener.adapter.attendees.get(clickListener.position).setIsFav(response.getData().getIsFav());
                        clickListener.adapter.realm.commitTransaction();
                    }
                }
                clickListener.adapter.helper.logDebug("Bookmark_response", response.getMessage());
            } else {
                // Status and message are passed as strings; a null message becomes "null" through
                // the concatenation.
                clickListener.adapter.helper.handleErrorStatus(clickListener.adapter.activity, clickListener.adapter.context,
                        "" + response.getStatus(), "" + response.getMessage());
            }
        }
    }

    @Override
    public void onFailure(String error) {
        clickListener.adapter.helper.logDebug("Bookmark_response_err", "" + error);

        // The click stored the requested state before the request, so on failure the button is set
        // to the opposite of the stored value. That shows the state from before the tap.
        // Only the row that was tapped is reverted, and only while this holder still shows it.
        int pos = clickListener.position;
        if (pos < 0 || pos >= clickListener.adapter.attendees.size()
                || clickListener.holder.getAdapterPosition() != pos) {
            return;
        }
        if (clickListener.adapter.attendees.get(pos).getIsFav().equalsIgnoreCase("YES")) {
            clickListener.holder.bookmarkButton.setColorFilter(ContextCompat.getColor(clickListener.adapter.context, R.color.unbookmark));
            clickListener.holder.bookmarkButton.setImageDrawable
                    (clickListener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
            clickListener.holder.bookmarkButton.setSelected(false);
        } else {
            clickListener.holder.bookmarkButton.setColorFilter(Color.parseColor(clickListener.adapter.helper.getSavedString(AppConstants.eventColor)));
            clickListener.holder.bookmarkButton.setImageDrawable
                    (clickListener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
            clickListener.holder.bookmarkButton.setSelected(true);
        }
    }
}
