/*
 * Handles the server's answer to the agenda_reminder request made by DurationDialogListener. On
 * status 200 it shows any message, writes the reminder and duration to the adapter item and to the
 * matching stored Agenda in Realm, and notifies the grid and favourites screens if they are open.
 * It then forwards the update through the adapter's fragment listener. Other statuses go to the
 * helper's error handling, and a failed request puts back the values saved before the change and
 * redraws the bell.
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

class ReminderResponseCallback implements ApiCallback {

    final DurationDialogListener durationListener;

    final Realm realm;

    final String duration;


    ReminderResponseCallback(DurationDialogListener durationListener, Realm realm, String duration) {
        this.durationListener = durationListener;
        this.realm = realm;
        this.duration = duration;
    }

    @Override
    public void onSuccess(MainResponse response) {
        // A null response does nothing.
        if (response != null) {

            if (response.getStatus() == 200) {
                if (response.getMessage() != null && !response.getMessage().equals("")) {
                    ViewGroup v = (ViewGroup) durationListener.scheduleAdapter.activity.findViewById(android.R.id.content);
                    ViewGroup viewGroup = (ViewGroup) v.getChildAt(0);
                    durationListener.scheduleAdapter.helper.showToast(viewGroup, response.getMessage());
                }
                // Discards any write still open on the shared instance, since beginTransaction
                // cannot nest.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.beginTransaction();
                // The server's reminder replaces the optimistic one only when the response carries
                // data with a reminder; the duration is written again alongside it.
                if (response.getData() != null && response.getData().getReminder() != null) {
                    durationListener.scheduleAdapter.agendas.get(durationListener.position).setReminder(response.getData().getReminder());
                    durationListener.scheduleAdapter.agendas.get(durationListener.position).setDuration(duration);
                }

                // The stored copy is matched on the item's id plus the saved event and organiser
                // ids, so a session with the same id under another event is left alone; if nothing
                // matches, only the adapter item is updated.
                RealmQuery<Agenda> query = realm.where(Agenda.class);
                query.equalTo("id", durationListener.scheduleAdapter.agendas.get(durationListener.position).getId());
                query.equalTo("eventId", durationListener.scheduleAdapter.helper.getSavedString(AppConstants.eventId));
                query.equalTo("organiserId", durationListener.scheduleAdapter.helper.getSavedString(AppConstants.organizerId));

                Agenda storedAgenda = query.findFirst();
                if (storedAgenda != null) {
                    if (storedAgenda.isValid()) {
                        if (response.getData() != null && response.getData().getReminder() != null) {
                            storedAgenda.setReminder(response.getData().getReminder());
                        }
                        // Duration is written even when the response has no reminder, as long as
                        // the stored object is still valid.
                        storedAgenda.setDuration(duration);
                    }
                }
                realm.commitTransaction();
                if (GridFragment.instance != null) {
                    // Live listeners get the session's own bookmark state, which a reminder
                    // change leaves as it is.
                    GridFragment.instance.onBookmarkChanged(durationListener.scheduleAdapter.bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, durationListener.position, "" + durationListener.agendaId, durationListener.scheduleAdapter.agendas.get(durationListener.position).getIsFav());
                }
                if (FavouriteListingActivity.activeInstance != null) {
                    FavouriteListingActivity.activeInstance.onBookmarkChanged(durationListener.scheduleAdapter.bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix, durationListener.position, "" + durationListener.agendaId, durationListener.scheduleAdapter.agendas.get(durationListener.position).getIsFav());
                }

                durationListener.scheduleAdapter.helper.logDebug("Bookmark_response", response.getMessage());
                // The status comes from the duration, not from the server's reminder: "5" gives
                // "YES", and "NO" gives "NO".
                String reminderStatus;
                if (duration.equalsIgnoreCase("NO")) {
                    reminderStatus = "NO";
                } else {
                    reminderStatus = "YES";
                }
                // Uses the adapter item after this commit, so the forwarded agenda includes any
                // reminder the server returned.
                durationListener.scheduleAdapter.fragmentListener.forwardAgendaUpdate(durationListener.scheduleAdapter.agendas.get(durationListener.position), reminderStatus, duration);
            } else {
                // Status and message are turned into strings with "" +, so a null message arrives
                // as the text "null".
                durationListener.scheduleAdapter.helper.handleErrorStatus(durationListener.scheduleAdapter.activity, durationListener.context, "" + response.getStatus(), "" + response.getMessage());
            }
        }
    }

    /**
     * On failure the adapter item gets back its reminder and duration from before the change, and
     * the bell is redrawn from it. "YES", in any case, shows the active bell in the event color;
     * anything else, including null, shows the plain bell.
     */
    @Override
    public void onFailure(String error) {
        durationListener.scheduleAdapter.helper.logDebug("Bookmark_response_err", "" + error);
        // The rollback gets its own write, discarding any write still open on this instance first.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realm.beginTransaction();
        // These are the values DurationDialogListener read just before its optimistic write; if
        // they were null, null is stored back.
        durationListener.scheduleAdapter.agendas.get(durationListener.position).setReminder(durationListener.previousReminder);
        durationListener.scheduleAdapter.agendas.get(durationListener.position).setDuration(durationListener.previousDuration);
        realm.commitTransaction();
        if (durationListener.scheduleAdapter.agendas.get(durationListener.position).getReminder() != null && durationListener.scheduleAdapter.agendas.get(durationListener.position).getReminder().equalsIgnoreCase("YES")) {
            durationListener.bellView.setImageDrawable(durationListener.context.getResources().getDrawable(R.drawable.bell_active));
            durationListener.bellView.setColorFilter(Color.parseColor(durationListener.scheduleAdapter.helper.getSavedString(AppConstants.eventColor)));
            durationListener.bellView.setSelected(true);
        } else {
            durationListener.bellView.setImageDrawable(durationListener.context.getResources().getDrawable(R.drawable.bell_icon));
            durationListener.bellView.setColorFilter(null);
            durationListener.bellView.setSelected(false);
        }
    }
}
