/*
 * Turns each DepartureDetails entry into a row of the stay-and-travel layout. The title and detail
 * text come from ArrivalDetailAdapter's static legTitle and legDetail, so departures are worded
 * the same way as arrivals. The email and phone views of that layout are hidden on every bind.
 */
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
import com.torritra.reponsemodels.DepartureDetails;
import com.torritra.reponsemodels.UserMapper;

import java.util.List;

/**
 * The attendee's departure on the stay and travel page: mode and PNR, the station or airport and
 * city, the date and time, and the note. The list is the fragment's own, refilled in place.
 */
public class DepartureDetailAdapter extends RecyclerView.Adapter<DepartureDetailAdapter.LegViewHolder> {
    private final Activity activity;
    /**
     * Held by reference and never copied, so changes the owner makes to this list show after a
     * notify call. It may be null.
     */
    private final List<DepartureDetails> departures;
    /**
     * Supplies the saved event colour for the title and is passed to legDetail for formatting.
     */
    private final GeneralHelper helper;

    public DepartureDetailAdapter(Activity activity, Context context, String attendeeId, List<DepartureDetails> departures, List<UserMapper> userMappers) {
        this.activity = activity;
        this.departures = departures;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return departures == null ? 0 : departures.size();
    }

    @Override
    public LegViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LegViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stay_travel, parent, false));
    }

    @Override
    public void onBindViewHolder(LegViewHolder holder, int position) {
        DepartureDetails departure = departures.get(position);
        // Parsed on every bind. The saved event colour must be a string that Color.parseColor
        // accepts, such as "#1E88E5", or the bind throws IllegalArgumentException.
        holder.titleText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.titleText.setText(ArrivalDetailAdapter.legTitle(activity, departure.getTransportMode(), departure.getPnrNumber()));
        holder.detailText.setText(ArrivalDetailAdapter.legDetail(activity, helper, departure.getLocation(), departure.getCity(), departure.getTimeMilli(), departure.getNote()));
        // Hidden on every bind, so no holder shows contact lines for a departure row.
        holder.emailText.setVisibility(View.GONE);
        holder.phoneText.setVisibility(View.GONE);
    }

    /**
     * Caches the four text views of row_stay_travel for one row.
     */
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
