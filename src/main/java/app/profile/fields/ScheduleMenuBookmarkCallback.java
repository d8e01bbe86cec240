/*
 * Handles the server's reply to a session bookmark sent from a schedule row's popup menu. It
 * reaches everything through the ScheduleMenuSetBookMarkListener it was built with, and through
 * that listener's menuListener and adapter. On status 200 it shows the server's message, stores
 * the returned isFav in the adapter's list and in the session's Realm copy, then tells the open
 * grid and favourites screens. Any other status goes to the helper's error handling. A network
 * failure redraws the menu's bookmark icon from the session's isFav.
 */
package app.profile.fields;

import android.graphics.Color;
import android.view.ViewGroup;

import com.torritra.activity.FavouriteListingActivity;
import com.torritra.helper.AppConstants;
import com.torritra.api.ApiCallback;
import com.torritra.fragment.GridFragment;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmQuery;

class ScheduleMenuBookmarkCallback implements ApiCallback {


    final ScheduleMenuSetBookMarkListener bookmarkListener;


    ScheduleMenuBookmarkCallback(ScheduleMenuSetBookMarkListener bookmarkListener) {
        this.bookmarkListener = bookmarkListener;
    }

    @Override
    public void onSuccess(MainResponse response) {
        if (response != null) {

            // A null response is ignored; only status 200 counts as success.
            if (response.getStatus() == 200) {
                if (response.getMessage() != null && !response.getMessage().equals("")) {
                    ViewGroup v = (ViewGroup) bookmarkListener.menuListener.adapter.activity.findViewById(android.R.id.content);
                    ViewGroup viewGroup = (ViewGroup) v.getChildAt(0);
                    bookmarkListener.menuListener.adapter.helper.showToast(viewGroup, response.getMessage());
                }

                // The list entry at menuListener.position takes the server's isFav, replacing the
                // value the click stored before sending; with no data or a null isFav it keeps the
                // requested value.
                if (response.getData() != null && response.getData().getIsFav() != null) {
                    bookmarkListener.menuListener.adapter.agendas.get(bookmarkListener.menuListener.position).setIsFav(response.getData().getIsFav());

                }
                final Realm realm =
                        Realm.getDefaultInstance();
                // Realm will not begin a transaction while one is already open on this thread, so
                // any open one is cancelled first, dropping its uncommitted changes.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();
                // The stored session is matched by its id plus the saved event and organiser ids,
                // so only the copy belonging to the current event is changed.
                RealmQuery<Agenda> query = realm.where(Agenda.class);
                query.equalTo("id", bookmarkListener.menuListener.adapter.agendas.get(bookmarkListener.menuListener.position).getId());
                query.equalTo("eventId", bookmarkListener.menuListener.adapter.helper.getSavedString(AppConstants.eventId));
                query.equalTo("organiserId", bookmarkListener.menuListener.adapter.helper.getSavedString(AppConstants.organizerId));

                Agenda agenda = query.findFirst();
                // When no such session is stored, or the response has no data, the transaction
                // still commits, with nothing changed.
                if (agenda != null) {
                    if (agenda.isValid() && response.getData() != null) {
                        agenda.setIsFav(response.getData().getIsFav());
                    }
                }

                realm.commitTransaction();
                // Each getDefaultInstance call has to be matched by a close, done here once the
                // commit is over.
                realm.close();
                if (GridFragment.instance != null) {
                    // Listeners get getAdapterPosition() rather than menuListener.position, and the bookmark
                    // value that was requested rather than the one the server returned.
                    GridFragment.instance.onBookmarkChanged(bookmarkListener.menuListener.adapter.bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, bookmarkListener.menuListener.scheduleViewHolder.getAdapterPosition(), "" + bookmarkListener.menuListener.adapter.agendas.get(bookmarkListener.menuListener.position).getId(), bookmarkListener.menuListener.adapter.bodyParameters.bookmark);
                }
                // Each of the two static screens is told only when its instance is set. Both get
                // the same change, with AppConstants.bookmarkSpeakerPrefix as the screen and with
                // user_type read back from the shared request body.
                if (FavouriteListingActivity.activeInstance != null) {
                    FavouriteListingActivity.activeInstance.onBookmarkChanged(bookmarkListener.menuListener.adapter.bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, bookmarkListener.menuListener.scheduleViewHolder.getAdapterPosition(), "" + bookmarkListener.menuListener.adapter.agendas.get(bookmarkListener.menuListener.position).getId(), bookmarkListener.menuListener.adapter.bodyParameters.bookmark);
                }
                bookmarkListener.menuListener.adapter.helper.logDebug("Bookmark_response", response.getMessage());
            } else {
                // The status and message are passed on as strings, so a null message arrives as
                // "null".
                bookmarkListener.menuListener.adapter.helper.handleErrorStatus(bookmarkListener.menuListener.adapter.activity, bookmarkListener.menuListener.adapter.context, "" + response.getStatus(), "" + response.getMessage());
            }
        }
    }

    @Override
    public void onFailure(String error) {
        bookmarkListener.menuListener.adapter.helper.logDebug("Bookmark_response_err", "" + error);
        // On failure the icon is redrawn from menuListener.agenda's isFav: "YES" (case ignored)
        // shows the agenda bookmark icon tinted with the event colour and selects it; anything
        // else, null included, shows the hollow icon with no tint.
        if (bookmarkListener.menuListener.agenda.getIsFav() != null && bookmarkListener.menuListener.agenda.getIsFav().equalsIgnoreCase("YES")) {
            bookmarkListener.bookmarkIcon.setImageDrawable(bookmarkListener.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            bookmarkListener.bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
            bookmarkListener.bookmarkIcon.setColorFilter(Color.parseColor(bookmarkListener.menuListener.adapter.helper.getSavedString(AppConstants.eventColor)));
            bookmarkListener.bookmarkIcon.setSelected(true);
        } else {
            bookmarkListener.bookmarkIcon.setSelected(false);
            bookmarkListener.bookmarkIcon.setImageDrawable(bookmarkListener.menuListener.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            bookmarkListener.bookmarkIcon.setColorFilter(null);
        }
    }
}
