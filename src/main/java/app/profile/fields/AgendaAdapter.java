/*
 * Shows a caller-owned list of sessions plus an optional loader row just past the last session.
 * The public isLoaderAdded flag decides whether that extra row exists: getItemCount adds one for
 * it, and getItemViewType reports it at index agendas.size(). addLoader and removeLoader flip the
 * flag and announce the single insert or removal. Tapping a session row opens the question screen
 * with that session's ids.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.AskQuestionActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;

import java.util.List;

/**
 * The sessions taking questions now: each row shows the session's name, time and place, and opens
 * AskQuestionActivity for it. A loader row shows while the next page loads.
 */
public class AgendaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SESSION = 0;
    private static final int TYPE_LOADER = 1;

    /**
     * Read by getItemCount; changing it without addLoader or removeLoader leaves RecyclerView's
     * known row count different from the real one.
     */
    public boolean isLoaderAdded = false;

    private final Activity activity;
    private final Context context;
    /**
     * Held by reference, so changes the caller makes are seen on the next count or bind.
     */
    private final List<Agenda> agendas;
    private final GeneralHelper helper;

    public AgendaAdapter(Activity activity, Context context, List<Agenda> agendas) {
        this.activity = activity;
        this.context = context;
        this.agendas = agendas;
        this.helper = new GeneralHelper(context);
    }

    class SessionHolder extends RecyclerView.ViewHolder {
        final TextView nameText, timeText, locationText;

        SessionHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvSessionName);
            timeText = itemView.findViewById(R.id.tvSessionTime);
            locationText = itemView.findViewById(R.id.tvSessionLocation);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        LoaderHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only index agendas.size() is the loader: with 10 sessions and the loader on, positions 0
        // to 9 are sessions and 10 is the loader.
        return position == agendas.size() ? TYPE_LOADER : TYPE_SESSION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADER) {
            return new LoaderHolder(inflater.inflate(R.layout.layout_bottom_loader, parent, false));
        }
        return new SessionHolder(inflater.inflate(R.layout.row_live_session, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Loader rows have nothing to bind.
        if (!(viewHolder instanceof SessionHolder)) {
            return;
        }
        SessionHolder holder = (SessionHolder) viewHolder;
        Agenda agenda = agendas.get(position);
        holder.nameText.setText(agenda.getName());
        String time = "";
        // The end time is added only after a start time: start and end give "start - end", a start
        // alone gives just the start, and no start leaves the line empty.
        if (agenda.getStartTimeMilli() != null && !agenda.getStartTimeMilli().isEmpty()) {
            time = helper.formatTime(agenda.getStartTimeMilli());
            if (agenda.getEndTimeMilli() != null && !agenda.getEndTimeMilli().isEmpty()) {
                time += " - " + helper.formatTime(agenda.getEndTimeMilli());
            }
        }
        holder.timeText.setText(time.toUpperCase());
        holder.timeText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.locationText.setText(agenda.getLocation());
        // Hidden when null or empty, which also undoes a visible state left by a recycled row.
        holder.locationText.setVisibility(agenda.getLocation() == null || agenda.getLocation().isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, AskQuestionActivity.class);
            intent.putExtra("name", agenda.getName());
            // The same id goes out under both "id" and "agenda_id", while "agenda_id_small"
            // carries the value of the other id getter.
            intent.putExtra("id", agenda.get_id());
            intent.putExtra("agenda_id", agenda.get_id());
            intent.putExtra("agenda_id_small", agenda.getId());
            intent.putExtra("agenda", agenda);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return agendas.size() + (isLoaderAdded ? 1 : 0);
    }

    public void addLoader() {
        if (!isLoaderAdded) {
            // The guard stops a second call from announcing a second insert for the one loader
            // row.
            isLoaderAdded = true;
            notifyItemInserted(agendas.size());
        }
    }

    public void removeLoader() {
        if (isLoaderAdded) {
            isLoaderAdded = false;
            // The position comes from the list's current size, so the loader must be removed
            // before the next page's sessions are added to the list.
            notifyItemRemoved(agendas.size());
        }
    }
}
