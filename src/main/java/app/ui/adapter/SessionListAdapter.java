/*
 * Renders a list of agendas, optionally followed by a placeholder agenda shown as a progress bar
 * while the next page loads. The list is held by reference, so adding and removing the footer
 * changes the caller's list too. Start and end milliseconds are formatted in the saved time zone.
 * The three RealmResults are the stored sessions per status. On a tap, the row's agenda is checked
 * against the set for this list's status, and only if it is still there does the session screen
 * open with the agenda, the status and the current position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The sessions of one registration status (CONFIRMED, PENDING or REJECTED) of "My sessions": date
 * and time, name, place and status; a row opens the session. A row whose session has left this
 * status (or the store) since it was shown is taken off the list through OnItemRemovedListener
 * instead of opening.
 */
public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.SessionViewHolder> {

    /** Told that the row at the position is to be taken off the list. */
    public interface OnItemRemovedListener {
        void onItemRemoved(int position);
    }

    /**
     * Public, but set by addLoadingFooter and removeLoadingFooter; getItemViewType combines it
     * with the last position.
     */
    public boolean isLoadingAdded = false;
    private final Activity activity;
    private final Context context;
    private final String type;
    private final List<Agenda> agendas;
    private final OnItemRemovedListener removedListener;
    private final String status;
    private final RealmResults<Agenda> confirmedAgendas, pendingAgendas, rejectedAgendas;
    private final GeneralHelper helper;

    public SessionListAdapter(Activity activity, Context context, String type, List<Agenda> agendas, OnItemRemovedListener removedListener,
                              String status, RealmResults<Agenda> confirmedAgendas, RealmResults<Agenda> pendingAgendas,
                              RealmResults<Agenda> rejectedAgendas) {
        this.activity = activity;
        this.context = context;
        this.type = type;
        this.agendas = agendas;
        this.removedListener = removedListener;
        this.status = status;
        this.confirmedAgendas = confirmedAgendas;
        this.pendingAgendas = pendingAgendas;
        this.rejectedAgendas = rejectedAgendas;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        return agendas == null ? 0 : agendas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With four sessions plus the footer and the flag true, position 4 is type 1 (loader) and
        // positions 0 to 3 are type 0.
        return (position == agendas.size() - 1 && isLoadingAdded) ? 1 : 0;
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.layout_bottom_loader : R.layout.single_layout_my_session;
        return new SessionViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /** "12 Feb 2027, 10:30 - 11:30" in the event's time zone (the device's when none is saved). */
    private String timeText(Agenda agenda) {
        try {
            String zone = helper.getSavedString(AppConstants.timezoneName);
            // An empty saved name falls back to the device zone; an unknown id given to
            // TimeZone.getTimeZone yields GMT.
            TimeZone timeZone = zone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
            SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault());
            SimpleDateFormat hour = new SimpleDateFormat("HH:mm", Locale.getDefault());
            day.setTimeZone(timeZone);
            hour.setTimeZone(timeZone);
            // Only the end time is optional: when it is empty, the text stops after the start
            // time.
            String text = day.format(new Date(Long.parseLong(agenda.getStartTimeMilli())));
            if (agenda.getEndTimeMilli() != null && !agenda.getEndTimeMilli().isEmpty()) {
                text += " - " + hour.format(new Date(Long.parseLong(agenda.getEndTimeMilli())));
            }
            return text;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The stored sessions of this list's status. */
    private RealmResults<Agenda> current() {
        // Matches ignore case; any status other than confirmed or pending, "REJECTED" included,
        // uses the rejected set.
        if (status.equalsIgnoreCase("CONFIRMED")) {
            return confirmedAgendas;
        } else if (status.equalsIgnoreCase("PENDING")) {
            return pendingAgendas;
        }
        return rejectedAgendas;
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        // The footer's placeholder agenda has nothing to show; only the spinner is tinted in the
        // event colour.
        if (getItemViewType(position) == 1) {
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return;
        }
        final Agenda agenda = agendas.get(position);
        holder.timeText.setText(timeText(agenda));
        holder.timeText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.nameText.setText(agenda.getName() == null ? "" : agenda.getName().trim());
        holder.nameText.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        if (agenda.getLocation() != null && !agenda.getLocation().trim().isEmpty()) {
            holder.locationText.setText(agenda.getLocation().trim());
            holder.locationText.setVisibility(View.VISIBLE);
        } else {
            holder.locationText.setVisibility(View.GONE);
        }
        // Shows this list's status, not a value taken from the agenda.
        holder.statusText.setText(status);
        holder.rowLayout.setOnClickListener(v -> {
            // Read at tap time because rows may have shifted since binding; the captured agenda is
            // still the one that was bound.
            int row = holder.getAdapterPosition();
            RealmResults<Agenda> stored = current();
            // A deleted Realm object is no longer valid. A pending session confirmed elsewhere is
            // still valid but missing from pendingAgendas, so the tap asks for the row's removal
            // instead of opening it. A null stored set skips the membership check.
            if (!agenda.isValid() || (stored != null && !stored.contains(agenda))) {
                if (removedListener != null && row != RecyclerView.NO_POSITION) {
                    removedListener.onItemRemoved(row);
                }
                return;
            }
            Intent intent = new Intent(context, ScheduleInfoActivity.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cameFrom", "MySessionListAdapter");
            // The cast relies on Agenda being Parcelable; otherwise it throws ClassCastException
            // here.
            intent.putExtra("agendaData", (Parcelable) agenda);
            intent.putExtra("status", status);
            intent.putExtra("position", row);
            context.startActivity(intent);
        });
    }

    /*-----------LOADER---------------*/
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The flag is set before notifying, so the new last row binds as the loader.
        agendas.add(new Agenda());
        notifyItemInserted(agendas.size() - 1);
    }

    public void removeLoadingFooter() {
        // Removes the last item whatever it is, so this is meant to follow addLoadingFooter; on an
        // empty or null list only the flag changes.
        isLoadingAdded = false;
        if (agendas != null && agendas.size() > 0) {
            int position = agendas.size() - 1;
            agendas.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class SessionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rowLayout;
        TextView timeText, nameText, locationText, statusText;
        /**
         * Each layout has only its own views: progressBar is null in a session row, and the
         * session views are null in the loader row.
         */
        ProgressBar progressBar;

        public SessionViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.linSession);
            timeText = view.findViewById(R.id.tvSessionTime);
            nameText = view.findViewById(R.id.tvSessionName);
            locationText = view.findViewById(R.id.tvSessionLocation);
            statusText = view.findViewById(R.id.tvSessionStatus);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
