package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.ArrivalDetail;
import com.torritra.reponsemodels.UserMapper;

import java.util.List;

/**
 * The attendee's arrival on the stay and travel page: mode and PNR, the station or airport and
 * city, the date and time, and the note. The list is the fragment's own, refilled in place.
 */
public class ArrivalDetailAdapter extends RecyclerView.Adapter<ArrivalDetailAdapter.LegViewHolder> {
    private final Activity activity;
    private final List<ArrivalDetail> arrivals;
    private final GeneralHelper helper;

    public ArrivalDetailAdapter(Activity activity, Context context, String attendeeId, List<ArrivalDetail> arrivals, List<UserMapper> userMappers) {
        this.activity = activity;
        this.arrivals = arrivals;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        return arrivals == null ? 0 : arrivals.size();
    }

    @Override
    public LegViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LegViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stay_travel, parent, false));
    }

    @Override
    public void onBindViewHolder(LegViewHolder holder, int position) {
        ArrivalDetail arrival = arrivals.get(position);
        holder.titleText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.titleText.setText(legTitle(activity, arrival.getTransportMode(), arrival.getPnrNumber()));
        holder.detailText.setText(legDetail(activity, helper, arrival.getLocation(), arrival.getCity(), arrival.getTimeMilli(), arrival.getNote()));
        holder.emailText.setVisibility(View.GONE);
        holder.phoneText.setVisibility(View.GONE);
    }

    /** "FLIGHT · PNR AB12CD" (the PNR part only when there is one). */
    static String legTitle(Context context, String mode, String pnr) {
        String title = mode == null ? "" : mode.trim();
        if (pnr != null && !pnr.trim().isEmpty()) {
            title = title + (title.isEmpty() ? "" : " · ") + context.getString(R.string.stay_travel_pnr, pnr.trim());
        }
        return title;
    }

    /**
     * The station or airport and city, the date and time (device time zone) and the note, a line
     * each.
     */
    static String legDetail(Context context, GeneralHelper helper, String location, String city, String timeMilli, String note) {
        StringBuilder detail = new StringBuilder();
        line(detail, join(location, city));
        if (timeMilli != null && timeMilli.trim().matches("-?\\d+")) {
            line(detail, helper.formatTimestamp(Long.parseLong(timeMilli.trim()), "dd MMM yyyy, hh:mm a"));
        }
        if (note != null && !note.trim().isEmpty()) {
            line(detail, context.getString(R.string.stay_travel_note, note.trim()));
        }
        return detail.toString();
    }

    static String join(String first, String second) {
        return join(first, second, ", ");
    }

    /** The two texts (trimmed) with the separator between them, or the one that is not empty. */
    static String join(String first, String second, String separator) {
        String a = first == null ? "" : first.trim(), b = second == null ? "" : second.trim();
        return a.isEmpty() ? b : b.isEmpty() ? a : a + separator + b;
    }

    static void line(StringBuilder text, String line) {
        if (line != null && !line.trim().isEmpty()) {
            text.append(text.length() == 0 ? "" : "\n").append(line.trim());
        }
    }

    public class LegViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, detailText, emailText, phoneText;

        public LegViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvStayTitle);
            detailText = view.findViewById(R.id.tvStayDetail);
            emailText = view.findViewById(R.id.tvStayEmail);
            phoneText = view.findViewById(R.id.tvStayPhone);
        }
    }
}
