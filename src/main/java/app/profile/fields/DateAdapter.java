/*
 * Binds one strip row per ScheduleDate in dates, reading each entry's date for the day initial and
 * number, and its text flag for the selected look. A row can be tapped only when its date is in
 * eventDates. The selection is kept on the ScheduleDate objects themselves: a tap rewrites the
 * flag on every entry so that only the tapped one reads "YES", redraws the whole strip, and then
 * reports the day through the static listener. The caller's list therefore always holds the
 * current pick.
 */
package app.profile.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.SetMeetingActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.ScheduleDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The meeting screen's strip of days: a day's initial and number each. Only the event's own days
 * (eventDates) can be picked; the days that pad the strip to a week are shown greyed. A pick marks
 * the day selected and tells SetMeetingActivity.meetingListener.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {

    /** Hears the day picked in the strip. */
    public interface OnDateSelectedListener {
        /**
         * @param selected whether a day is now selected
         * @param date the day, at midnight
         * @param index its position in the strip
         * @param cameFrom the screen whose strip it is
         */
        void onDateSelected(boolean selected, Date date, int index, String cameFrom);
    }

    private final Context context;
    /**
     * Held by reference, not copied. The click handler writes selection flags into these entries,
     * so the list passed in shows the current pick.
     */
    private final ArrayList<ScheduleDate> dates;
    /**
     * Matched with List.contains, which relies on Date.equals. A strip day is selectable only when
     * it is the same instant, to the millisecond, as an event date; midnight does not match one
     * second past midnight.
     */
    private final List<Date> eventDates;
    private final GeneralHelper helper;
    private final int startHour, endHour;
    private final String targetId;

    public DateAdapter(Context context, ArrayList<ScheduleDate> dates, int startHour, int endHour, String targetId, List<Date> eventDates) {
        this.context = context;
        this.dates = dates;
        this.startHour = startHour;
        this.endHour = endHour;
        this.targetId = targetId;
        this.eventDates = eventDates;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        ScheduleDate scheduleDate = dates.get(position);
        Date date = scheduleDate.getDateMeeting();
        // Five E letters ask DateFormat for the shortest form of the weekday name, which the strip
        // shows as the day's initial.
        holder.dayText.setText(DateFormat.format("EEEEE", date));
        holder.dateText.setText(helper.formatTwoDigits((String) DateFormat.format("dd", date)));

        // Worked out on every bind, so a holder recycled from a selectable day is styled again for
        // this one.
        boolean selectable = eventDates.contains(date);
        // The flag is text. Only "YES", in any case, counts as selected; null or any other value
        // leaves the day unselected, because equalsIgnoreCase returns false for null.
        boolean selected = "YES".equalsIgnoreCase(scheduleDate.getDateSelected());
        if (selected) {
            holder.dateText.setTextColor(Color.WHITE);
            holder.dateText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle));
            // mutate() gives this view its own drawable state, so the colour filter does not tint
            // other views that loaded the same circle drawable.
            holder.dateText.getBackground().mutate().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        } else {
            // Clears the circle that a recycled holder may still carry from a selected day.
            holder.dateText.setBackground(null);
            holder.dateText.setTextColor(ContextCompat.getColor(context, selectable ? R.color.textPrimaryDark : R.color.textLight));
        }
        holder.dayText.setTextColor(ContextCompat.getColor(context, selectable ? R.color.textPrimaryDark : R.color.textLight));
        // A disabled item view does not pass taps to the click listener set below, so the greyed
        // padding days cannot be picked.
        holder.itemView.setEnabled(selectable);
        holder.itemView.setOnClickListener(v -> {
            // The index is read at tap time rather than taken from the bind-time position, which
            // may be stale after the list changes. NO_POSITION means the row is being removed or
            // laid out again, so the tap is ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // Every entry is rewritten, so exactly one entry reads "YES" afterwards, even if
            // several were marked before.
            for (int i = 0; i < dates.size(); i++) {
                dates.get(i).setDateSelected(i == index ? "YES" : "NO");
            }
            // A full refresh is needed because both the old and the new selected day change style.
            notifyDataSetChanged();
            if (SetMeetingActivity.meetingListener != null) {
                // Always reports selected as true, with the "SETMEETING" tag. Nothing is reported
                // while no listener is set.
                SetMeetingActivity.meetingListener.onDateSelected(true, dates.get(index).getDateMeeting(), index, "SETMEETING");
            }
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    /**
     * Holds the two text views of item_meeting_date. They are looked up once per holder, so binds
     * do not search the view tree.
     */
    static class DateHolder extends RecyclerView.ViewHolder {
        final TextView dayText, dateText;

        DateHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tvDay);
            dateText = itemView.findViewById(R.id.tvDate);
        }
    }
}
