/*
 * Each outer row shows a title in the event colour over a nested list of its speakers. Binding
 * gives the nested list a new LinearLayoutManager and a new SpeakerAdapter from the session
 * constructor, so the inner rows have no bookmark icon and no loader row.
 */
package app.profile.fields;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.SpeakerWithTitle;

import java.util.List;

/**
 * A session's speakers by title: each section shows its title (the speakers' category) over the
 * speakers under it, who open their profiles.
 */
public class SpeakerTitleAdapter extends RecyclerView.Adapter<SpeakerTitleAdapter.SectionHolder> {
    private final Activity activity;
    private final List<SpeakerWithTitle> sections;
    private final GeneralHelper helper;

    public SpeakerTitleAdapter(Activity activity, List<SpeakerWithTitle> sections) {
        this.activity = activity;
        this.sections = sections;
        this.helper = new GeneralHelper(activity);
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final RecyclerView speakerList;

        SectionHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvSpeakerTitle);
            speakerList = itemView.findViewById(R.id.rvTitleSpeakers);
        }
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_speaker_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        SpeakerWithTitle section = sections.get(position);
        holder.titleText.setText(section.getTitle());
        holder.titleText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        // Each bind creates a new layout manager and adapter, so a recycled holder never keeps the
        // previous section's speakers.
        holder.speakerList.setLayoutManager(new LinearLayoutManager(activity));
        // With nested scrolling off, the inner list moves with the outer one instead of scrolling
        // on its own.
        holder.speakerList.setNestedScrollingEnabled(false);
        holder.speakerList.setAdapter(new SpeakerAdapter(activity, section.getSpeakerList()));
    }

    @Override
    public int getItemCount() {
        // The list must not be null; it is read without a check.
        return sections.size();
    }
}
