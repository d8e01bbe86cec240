/*
 * Handles the server reply to a bookmark toggle for one exhibitor row, reaching that row's
 * adapter, position and view holder through the click listener passed in. On a 200 status it shows
 * any non-empty message as a toast, then writes the returned isFav onto that exhibitor inside a
 * Realm transaction. Any other status goes to the helper's error handler. On failure the icon is
 * redrawn from the stored isFav.
 */
package app.profile.fields;

import android.graphics.Color;
import android.view.ViewGroup;

import com.torritra.api.ApiCallback;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.MainResponse;

import androidx.core.content.ContextCompat;
import io.realm.Realm;

class BookmarkResponseCallback implements ApiCallback {
    final ExhibitorBookmarkClickListener listener;

    BookmarkResponseCallback(ExhibitorBookmarkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(MainResponse response) {
        // A null response is ignored: nothing is logged and the icon is left as it is.
        if (response != null) {
            if (response.getStatus() == 200) {
                if (response.getMessage() != null && !response.getMessage().equals("")) {
                    // The toast is anchored on the first child of the activity's content frame.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) listener.adapter.activity
                            .findViewById(android.R.id.content)).getChildAt(0);
                    listener.adapter.helper.showToast(viewGroup, response.getMessage());
                }
                if (response.getData() != null && response.getData().getIsFav() != null) {
                    Realm realm = Realm.getDefaultInstance();
                    // Realm does not allow nested transactions on one instance, so an open one is
                    // cancelled first and its pending changes are dropped before this write
                    // begins.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    // The position is the one stored in the listener, so this writes to whatever
                    // exhibitor is at that index in the adapter's list now.
                    listener.adapter.exhibitors.get(listener.position).setIsFav(response.getData().getIsFav());
                    realm.commitTransaction();
                    realm.close();
                }
                listener.adapter.helper.logDebug("Bookmark_response", response.getMessage());

            } else {
                // Adding an empty string turns a null message into the text "null" instead of
                // passing null.
                listener.adapter.helper.handleErrorStatus(listener.adapter.activity, listener.adapter.context, response.getStatus() + "", response.getMessage() + "");
            }
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        listener.adapter.helper.logDebug("Bookmark_response_err", errorMessage + "");
        // The stored isFav still holds the value from before the click, because it is updated only
        // on success, so the icon goes back to it: hollow unless it was bookmarked.
        if (!listener.adapter.exhibitors.get(listener.position).getIsFav().equalsIgnoreCase("YES")) {
            listener.holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(listener.adapter.context, R.color.unbookmark));
            listener.holder.bookmarkIcon.setImageDrawable(listener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_hollow));
            listener.holder.bookmarkIcon.setSelected(false);
        } else {
            listener.holder.bookmarkIcon.setColorFilter(Color.parseColor(listener.adapter.helper.getSavedString(AppConstants.eventColor)));
            listener.holder.bookmarkIcon.setImageDrawable(listener.adapter.activity.getResources().getDrawable(R.drawable.bookmark_filled));
            listener.holder.bookmarkIcon.setSelected(true);
        }
    }
}
