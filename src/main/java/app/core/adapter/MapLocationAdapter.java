/*
 * Flattens two lists, read from a map shared with its owner, into one mixed row list in which a
 * String is a heading and an Exhibitor or Agenda is an item. It then picks each row's layout and
 * binding from the row's runtime type. buildRows fills that list, both in the constructor and in
 * refresh, and every other method reads the list by position. Binding the last row tells the
 * progress listener to hide its bar, and tapping an item row starts a detail activity through the
 * given Activity.
 */
package app.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Exhibitor;

import app.core.listener.ProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of one map location's sheet: a heading and the exhibitors found there, then a heading
 * and the sessions held there. It reads the lists the sheet keeps under "exhibitor" and "agenda",
 * so refresh() after the sheet refills them redraws it. An exhibitor opens its profile, a session
 * its details.
 */
public class MapLocationAdapter extends RecyclerView.Adapter<MapLocationAdapter.RowHolder> {

    /**
     * View types returned by getItemViewType; only the heading type has its own layout, and the
     * other two share one.
     */
    private static final int TYPE_HEADING = 0;
    private static final int TYPE_EXHIBITOR = 1;
    private static final int TYPE_AGENDA = 2;

    private final Activity activity;
    private final Context context;
    /**
     * Held by reference, not copied, so each buildRows reads whatever lists are under its keys at
     * that moment.
     */
    private final Map<String, Object> dataMap;
    private final ProgressListener progressListener;
    private final GeneralHelper helper;
    /** Each row: the heading text (String), an Exhibitor or an Agenda. */
    private final List<Object> rows = new ArrayList<>();

    public MapLocationAdapter(Activity activity, Context context, Map<String, Object> dataMap, ProgressListener progressListener) {
        this.activity = activity;
        this.context = context;
        this.dataMap = dataMap;
        this.progressListener = progressListener;
        this.helper = new GeneralHelper(context);
        // Rows are built before the first layout pass, so a new adapter shows the current lists
        // without a refresh call.
        buildRows();
    }

    /** Rebuilds the rows from the sheet's lists and redraws them. */
    public void refresh() {
        buildRows();
        // A full reset is used because headings can appear or vanish, which shifts every position
        // after them.
        notifyDataSetChanged();
    }

    private void buildRows() {
        // Cleared first so that a rebuild replaces the rows rather than appending a second copy.
        rows.clear();
        // The value is cast unchecked; its elements are added as they are and are typed later by
        // instanceof.
        List<?> exhibitors = (List<?>) dataMap.get("exhibitor");
        // A heading is added only with at least one item under it: with two exhibitors and no
        // sessions, the rows are the exhibitors heading, the first and the second, three in all,
        // with no sessions heading.
        if (exhibitors != null && !exhibitors.isEmpty()) {
            rows.add(context.getResources().getString(R.string.exhibitors));
            rows.addAll(exhibitors);
        }
        List<?> agendas = (List<?>) dataMap.get("agenda");
        if (agendas != null && !agendas.isEmpty()) {
            rows.add(context.getResources().getString(R.string.sessions));
            rows.addAll(agendas);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither an Exhibitor nor an Agenda counts as a heading, which matches
        // the String cast in onBindViewHolder.
        Object row = rows.get(position);
        if (row instanceof Exhibitor) {
            return TYPE_EXHIBITOR;
        }
        return row instanceof Agenda ? TYPE_AGENDA : TYPE_HEADING;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADING ? R.layout.single_item_map_location_heading : R.layout.single_item_map_location;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Exhibitor) {
            Exhibitor exhibitor = (Exhibitor) row;
            holder.title.setText(exhibitor.getName());
            // The stall line needs a non-empty stall number; otherwise the subtitle is blanked and
            // hidden, which also clears text left by a recycled row.
            String stall = exhibitor.getStallNo() != null && !exhibitor.getStallNo().isEmpty()
                    ? context.getResources().getString(R.string.stall_no, exhibitor.getStallNo()) : "";
            holder.subtitle.setText(stall);
            holder.subtitle.setVisibility(stall.isEmpty() ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, SpeakerProfileActivity.class);
                intent.putExtra("cameFrom", "ExhibitorsListFragmentAdapter");
                intent.putExtra("exhibitor", exhibitor);
                // Read at tap time, so this is the row's current position in this list with
                // heading rows included: the first exhibitor is at 1.
                intent.putExtra("position", holder.getAdapterPosition());
                intent.putExtra("type", "exhibitor");
                activity.startActivity(intent);
            });
        } else if (row instanceof Agenda) {
            Agenda agenda = (Agenda) row;
            holder.title.setText(agenda.getName());
            // The date uses the saved time-zone name and is followed by the time of day, both
            // taken from the start-time string; with no start time there is no subtitle.
            String time = agenda.getStartTimeMilli() != null && !agenda.getStartTimeMilli().isEmpty()
                    ? helper.formatDate(agenda.getStartTimeMilli(), helper.getSavedString(AppConstants.timezoneName))
                    + ", " + helper.formatTime(agenda.getStartTimeMilli()) : "";
            holder.subtitle.setText(time);
            holder.subtitle.setVisibility(time.isEmpty() ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, ScheduleInfoActivity.class);
                intent.putExtra("agendaData", agenda);
                intent.putExtra("agenda_id", agenda.get_id());
                intent.putExtra("agenda_id_small", agenda.getId());
                intent.putExtra("position", holder.getAdapterPosition());
                intent.putExtra("cameFrom", "MapLocationBottomSheet");
                activity.startActivity(intent);
            });
        } else {
            holder.title.setText((String) row);
            // Only heading holders are colored, and they never serve item rows because headings
            // have their own view type.
            holder.title.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        }
        // Runs each time the last row is bound, which can happen again on scrolling or refresh, so
        // hideProgress may be called more than once.
        if (progressListener != null && position == rows.size() - 1) {
            progressListener.hideProgress();
        }
    }

    /**
     * Holds the title and subtitle views of either layout; binding a heading touches only title.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            subtitle = view.findViewById(R.id.tvSubtitle);
        }
    }
}
