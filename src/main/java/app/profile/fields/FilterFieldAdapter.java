/*
 * Lists one row for each attendee profile-field filter, showing the field's name, the value stored
 * for it in FilterDataStore under "ATTENDEE", and an icon tinted in the saved event color when a
 * value is set. Each bind reads the stored value again and marks the field selected if that value
 * is non-empty. A tap opens a one-line text dialog prefilled with that value. OK sends the trimmed
 * text, the field id and the field's default name to the filter screen's static listener.
 */
package app.profile.fields;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.AttendeeFilterActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.FilterDataStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.FilterField;

import java.util.List;

import app.profile.contest.FilterSelectionListener;

/**
 * The attendee filter screen's profile-field filters, one row each: the field's name and the value
 * chosen for it. A tap asks for the value; the filter screen hears it through its
 * FilterSelectionListener and stores it for the attendee list.
 */
public class FilterFieldAdapter extends RecyclerView.Adapter<FilterFieldAdapter.FilterFieldHolder> {

    private final Activity activity;
    private final Context context;
    private final List<FilterField> fields;
    private final GeneralHelper helper;
    private final Typeface typeface;

    public FilterFieldAdapter(Activity activity, Context context, List<FilterField> fields) {
        this.activity = activity;
        this.context = context;
        this.fields = fields;
        helper = new GeneralHelper(context);
        // Loaded once here and shared by every holder's two text views.
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return fields == null ? 0 : fields.size();
    }

    @Override
    public FilterFieldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_filter_field_row, parent, false);
        return new FilterFieldHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterFieldHolder holder, int position) {
        final FilterField field = fields.get(position);
        // isEmpty is called on this value without a null check, so this relies on getFilterValue
        // returning a non-null string.
        final String value = FilterDataStore.getInstance(context).getFilterValue("ATTENDEE", field.getId());
        // The selected flag is rebuilt from the stored value on each bind, so it always matches
        // what the row shows.
        field.setSeletect(!value.isEmpty());

        holder.nameText.setText(field.getFieldName());
        holder.valueText.setText(value);
        // With no value stored, the value line is removed from the layout and the row shows only
        // the field name.
        holder.valueText.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
        if (field.isSeletect()) {
            // The saved event color must be a string that parseColor accepts, such as "#RRGGBB";
            // otherwise parseColor throws IllegalArgumentException.
            holder.icon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        } else {
            holder.icon.setColorFilter(context.getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_IN);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(activity);
                input.setSingleLine(true);
                input.setText(value);
                // Puts the cursor after the prefilled text so typing appends to it.
                input.setSelection(input.getText().length());
                new AlertDialog.Builder(activity)
                        .setTitle(field.getFieldName())
                        .setView(input)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            // The static listener is read when OK is pressed. If the filter screen
                            // has not set it, the dialog closes without sending anything.
                            FilterSelectionListener listener = AttendeeFilterActivity.filterChangeListener;
                            if (listener != null) {
                                // A null default name is sent as an empty string.
                                String defaultName = field.getDefaultFieldName() == null ? "" : field.getDefaultFieldName();
                                // The text is trimmed first, so "  red " is sent as "red", and a
                                // blank entry is sent as "".
                                listener.onAttendeeFilterChanged(input.getText().toString().trim(), field.getId(), defaultName);
                            }
                        })
                        .show();
            }
        });
    }

    class FilterFieldHolder extends RecyclerView.ViewHolder {
        final LinearLayout container;
        final TextView nameText, valueText;
        final ImageView icon;

        FilterFieldHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.linearFilterField);
            nameText = itemView.findViewById(R.id.tvFilterFieldName);
            valueText = itemView.findViewById(R.id.tvFilterFieldValue);
            icon = itemView.findViewById(R.id.ivFilterField);
            nameText.setTypeface(typeface);
            valueText.setTypeface(typeface);
        }
    }
}
