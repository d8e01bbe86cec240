/*
 * Binds each ScheduleDate to a pill that shows its weekday and two-digit day, coloured from saved
 * settings, and keeps the single selection in the items' own "YES"/"NO" flags. A tap goes through
 * select, which rewrites every item's flag and redraws the whole strip before it reports the day
 * to the static listener on ScheduleFragment. Parsing and formatting both use the time zone saved
 * under AppConstants.timezoneName, so the weekday and day number follow that zone rather than the
 * device's. The adapter keeps references to the caller's lists, so changes to them show at the
 * next redraw.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.fragment.ScheduleFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.ScheduleDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The schedule's strip of days: each day shows its weekday and day of the month, the selected one
 * in the event colour. Only the event's selectable days ("yyyy-MM-dd") can be picked; the days that
 * pad the strip to a week (epoch milliseconds as text) are greyed out. Picking a day tells
 * ScheduleFragment.dateListener.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {

    /** Told which day ("yyyy-MM-dd") was picked. */
    public interface DateListener {
        /**
         * addBookmark is always false when the call comes from this adapter.
         */
        void onDateSelected(boolean addBookmark, String date);
    }

    private final Context context;
    private final List<String> selectableDates;
    private final List<ScheduleDate> dates;
    private final GeneralHelper helper;
    /**
     * Resolved once, at construction; TimeZone.getTimeZone gives GMT for a name it does not know.
     */
    private final TimeZone timeZone;

    public DateAdapter(Context context, List<String> selectableDates, List<ScheduleDate> dates) {
        this.context = context;
        this.selectableDates = selectableDates;
        this.dates = dates;
        this.helper = new GeneralHelper(context);
        this.timeZone = TimeZone.getTimeZone(helper.getSavedString(AppConstants.timezoneName));
    }

    class DateHolder extends RecyclerView.ViewHolder {
        final LinearLayout dateLayout;
        final TextView dayText;
        final TextView dateText;

        DateHolder(View itemView) {
            super(itemView);
            dateLayout = itemView.findViewById(R.id.linearDate);
            dayText = itemView.findViewById(R.id.tvDay);
            dateText = itemView.findViewById(R.id.tvDate);
        }
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_schedule_date, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        ScheduleDate scheduleDate = dates.get(position);
        // Null when the value is in neither form; the weekday is then blank and the raw text is
        // shown as the day.
        Date date = parse(scheduleDate.getDate());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        // English keeps the day number in ASCII digits, while the weekday name follows the device
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        dayFormat.setTimeZone(timeZone);
        dateFormat.setTimeZone(timeZone);
        holder.dayText.setText(date == null ? "" : dayFormat.format(date).toUpperCase());
        holder.dateText.setText(date == null ? scheduleDate.getDate() : helper.formatTwoDigits(dateFormat.format(date)));

        // A day is selectable only when its exact text is in selectableDates, so padding days
        // given as milliseconds never match; a null list makes every day unselectable.
        boolean selectable = selectableDates != null && selectableDates.contains(scheduleDate.getDate());
        // Selection is read from the item's flag, independent of selectable, so a selected day is
        // drawn in the event colour even if it cannot be picked.
        boolean selected = "YES".equalsIgnoreCase(scheduleDate.getDateSelected());
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(helper.dpToPx(context, 20));
        if (selected) {
            background.setColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            holder.dayText.setTextColor(Color.WHITE);
            holder.dateText.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.TRANSPARENT);
            int color = context.getResources().getColor(selectable ? R.color.textPrimary : R.color.textLight);
            holder.dayText.setTextColor(color);
            holder.dateText.setTextColor(color);
        }
        holder.dateLayout.setBackground(background);
        // Unselectable days are faded to 40% and get a null listener, which also clears a listener
        // left from a selectable day when the holder is recycled.
        holder.dateLayout.setAlpha(selectable ? 1f : 0.4f);
        // The position is read when the click happens, not when the row is bound, because items
        // may have shifted since.
        holder.itemView.setOnClickListener(selectable ? view -> select(holder.getAdapterPosition()) : null);
    }

    /**
     * Sets exactly one item to "YES" and every other to "NO", redraws every row because the
     * previous selection may be anywhere, and only then tells the listener, so the strip is
     * already updated when it is told.
     */
    private void select(int position) {
        // NO_POSITION comes when the row was removed or the data was reset before the click was
        // handled.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = 0; i < dates.size(); i++) {
            dates.get(i).setDateSelected(i == position ? "YES" : "NO");
        }
        notifyDataSetChanged();
        if (ScheduleFragment.dateListener != null) {
            ScheduleFragment.dateListener.onDateSelected(false, dates.get(position).getDate());
        }
    }

    /** A "yyyy-MM-dd" day in the event's time zone, or epoch milliseconds as text; null otherwise. */
    private Date parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            format.setTimeZone(timeZone);
            return format.parse(value);
        } catch (ParseException e) {
            // Falls back to whole-number text read as epoch milliseconds, with surrounding spaces
            // trimmed; any other text ends as null rather than an exception.
            try {
                return new Date(Long.parseLong(value.trim()));
            } catch (NumberFormatException notMillis) {
                return null;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }
}
