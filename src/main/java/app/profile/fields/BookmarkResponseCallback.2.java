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

/**
 * Applies the server's reply to a bookmark toggle, writing through a default Realm instance it
 * opens itself.
 */
class BookmarkResponseCallback implements ApiCallback {


    final BookmarkClickListener bookmarkListener;


    BookmarkResponseCallback(BookmarkClickListener bookmarkListener) {
        this.bookmarkListener = bookmarkListener;
    }

    @Override
    public void onSuccess(MainResponse response) {
        // A null response is ignored, leaving the icon as toggled.
        if (response != null) {

            // Any status other than 200 shows an error dialog and leaves the icon and the adapter
            // item as toggled.
            if (response.getStatus() == 200) {
                if (response.getMessage() != null && !response.getMessage().equals("")) {
                    ViewGroup v = (ViewGroup) bookmarkListener.menuListener.scheduleAdapter.activity.findViewById(android.R.id.content);
                    ViewGroup viewGroup = (ViewGroup) v.getChildAt(0);
                    bookmarkListener.menuListener.scheduleAdapter.helper.showMessage(viewGroup, response.getMessage());
                }

                // The adapter item takes the server's isFav only when the reply carries one.
                if (response.getData() != null && response.getData().getIsFav() != null) {
                    bookmarkListener.menuListener.scheduleAdapter.agendas.get(bookmarkListener.menuListener.position).setIsFav(response.getData().getIsFav());

                }
                final Realm realm =
                        Realm.getDefaultInstance();
                // An open transaction is cancelled first, since a nested begin on this instance
                // fails.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();
                RealmQuery<Agenda> query = realm.where(Agenda.class);
                // The stored agenda is matched on its id plus the current event and organiser ids
                // from preferences, so the same id under another event is not touched.
                query.equalTo("id", bookmarkListener.menuListener.scheduleAdapter.agendas.get(bookmarkListener.menuListener.position).getId());
                query.equalTo("eventId", bookmarkListener.menuListener.scheduleAdapter.helper.getPrefString(AppConstants.eventId));
                query.equalTo("organiserId", bookmarkListener.menuListener.scheduleAdapter.helper.getPrefString(AppConstants.organizerId));

                Agenda agenda = (Agenda) query.findFirst();
                if (agenda != null) {
                    if (agenda.isValid()) {
                        agenda.setIsFav(response.getData().getIsFav());
                    }
                }

                realm.commitTransaction();
                if (GridFragment.instance != null) {
                    // Listeners get holder.f() rather than menuListener.position, and the bookmark
                    // value that was requested rather than the one the server returned.
                    GridFragment.instance.onBookmarkChanged(bookmarkListener.menuListener.scheduleAdapter.bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, bookmarkListener.menuListener.holder.f(), "" + bookmarkListener.menuListener.scheduleAdapter.agendas.get(bookmarkListener.menuListener.position).getId(), bookmarkListener.menuListener.scheduleAdapter.bodyParameters.bookmark);
                }
                if (FavouriteListingActivity.activeInstance != null) {
                    FavouriteListingActivity.activeInstance.onBookmarkChanged(bookmarkListener.menuListener.scheduleAdapter.bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, bookmarkListener.menuListener.holder.f(), "" + bookmarkListener.menuListener.scheduleAdapter.agendas.get(bookmarkListener.menuListener.position).getId(), bookmarkListener.menuListener.scheduleAdapter.bodyParameters.bookmark);
                }
                bookmarkListener.menuListener.scheduleAdapter.helper.log("Bookmark_response", response.getMessage());
            } else {
                bookmarkListener.menuListener.scheduleAdapter.helper.showErrorDialog(bookmarkListener.menuListener.scheduleAdapter.activity, bookmarkListener.menuListener.scheduleAdapter.context, "" + response.getStatus(), "" + response.getMessage());
            }
        }
    }

    /**
     * On failure the icon is redrawn from menuListener.agenda's isFav. "YES", in any case, gives
     * the filled icon in the event color; anything else, including null, gives the hollow icon
     * with no filter.
     */
    @Override
    public void onError(String error) {
        bookmarkListener.menuListener.scheduleAdapter.helper.log("Bookmark_response_err", "" + error);
        if (bookmarkListener.menuListener.agenda.getIsFav() != null && bookmarkListener.menuListener.agenda.getIsFav().equalsIgnoreCase("YES")) {
            bookmarkListener.bookmarkIcon.setImageDrawable(bookmarkListener.menuListener.scheduleAdapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            bookmarkListener.bookmarkIcon.setColorFilter(Color.parseColor("#757575"));
            bookmarkListener.bookmarkIcon.setColorFilter(Color.parseColor(bookmarkListener.menuListener.scheduleAdapter.helper.getPrefString(AppConstants.eventColor)));
            bookmarkListener.bookmarkIcon.setSelected(true);
        } else {
            bookmarkListener.bookmarkIcon.setSelected(false);
            bookmarkListener.bookmarkIcon.setImageDrawable(bookmarkListener.menuListener.scheduleAdapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            bookmarkListener.bookmarkIcon.setColorFilter(null);
        }
    }
}
