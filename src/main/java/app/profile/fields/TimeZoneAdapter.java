/*
 * Lists time zone ids as single-choice radio rows. The chosen id lives in the screen's public
 * selectedTimeZone field, not in the adapter, and every bind compares against it. A tap writes
 * that field and rebinds all rows so the former choice unchecks. The search Filter builds a new
 * matching list from the full list and swaps it in as shownZones without changing the full list,
 * so the selection survives filtering even while its row is hidden.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.TimeZoneSelectionActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The time zone ids of TimeZoneSelectionActivity, one radio row each. Tapping a row makes it the
 * screen's selectedTimeZone (read by its Done button); the search filters the ids by substring,
 * showing the empty view and hiding Done when nothing matches.
 */
public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.ZoneViewHolder> implements Filterable {
    private final Activity activity;
    private final TimeZoneSelectionActivity screen;
    private final LinearLayout emptyView;
    private final Button doneButton;
    /**
     * The full list. The filter always searches this, never the subset currently shown.
     */
    private final List<String> allZones;
    /**
     * Starts as the same list object as allZones and is replaced by each filter result.
     */
    private List<String> shownZones;
    private final GeneralHelper helper;

    public TimeZoneAdapter(Activity activity, TimeZoneSelectionActivity screen, LinearLayout emptyView, Button doneButton, ArrayList<String> zones, String selectedZone) {
        this.activity = activity;
        this.screen = screen;
        this.emptyView = emptyView;
        this.doneButton = doneButton;
        this.allZones = zones;
        this.shownZones = zones;
        this.helper = new GeneralHelper(activity);
        // A null or empty preselection leaves whatever value the screen already holds.
        if (selectedZone != null && !selectedZone.isEmpty()) {
            screen.selectedTimeZone = selectedZone;
        }
    }

    @Override
    public int getItemCount() {
        return shownZones == null ? 0 : shownZones.size();
    }

    @Override
    public ZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZoneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(final ZoneViewHolder holder, int position) {
        final String zone = shownZones.get(position);
        holder.nameText.setText(zone);
        CompoundButtonCompat.setButtonTintList(holder.radioButton, ColorStateList.valueOf(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        // The tick is matched by value, not by position, so it follows the id when filtering
        // removes rows around it.
        holder.radioButton.setChecked(zone.equals(screen.selectedTimeZone));
        // One listener serves both the row and the radio button, because a tap on the button does
        // not reach the row's listener.
        View.OnClickListener select = v -> {
            helper.hideKeyboard(activity);
            // Tapping the zone already chosen only hides the keyboard. A new choice rebinds every
            // row so the previous radio clears.
            if (!zone.equals(screen.selectedTimeZone)) {
                screen.selectedTimeZone = zone;
                notifyDataSetChanged();
            }
        };
        holder.container.setOnClickListener(select);
        holder.radioButton.setOnClickListener(select);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both the query and each id are lowercased with Locale.ROOT, and the query is
                // also trimmed. So "  asia/KOL " matches "Asia/Kolkata", and an empty or null
                // query keeps every zone.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<String> matches = new ArrayList<>();
                for (String zone : allZones) {
                    if (query.isEmpty() || zone.toLowerCase(Locale.ROOT).contains(query)) {
                        matches.add(zone);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the list swap and the notification
                // happen in step with binding.
                shownZones = (List<String>) results.values;
                emptyView.setVisibility(shownZones.isEmpty() ? View.VISIBLE : View.GONE);
                doneButton.setVisibility(shownZones.isEmpty() ? View.GONE : View.VISIBLE);
                notifyDataSetChanged();
            }
        };
    }

    public class ZoneViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RadioButton radioButton;
        TextView nameText;

        public ZoneViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.linChoice);
            radioButton = view.findViewById(R.id.rbChoice);
            nameText = view.findViewById(R.id.tvChoice);
        }
    }
}
