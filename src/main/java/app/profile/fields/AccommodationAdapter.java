/*
 * Binds each stay to one row, whose hotel name takes the saved event color and whose detail text
 * is built line by line from the stay's address, room, check-in and check-out dates and
 * room-sharers. Room and name joining use ArrivalDetailAdapter's static helpers, and names()
 * matches the stay's user ids against the user mapper list to name the sharers. The email view is
 * never shown here, and the phone view appears only when a phone number exists.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.AccomdationList;
import com.torritra.reponsemodels.UserMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendee's hotel stays: hotel, address, room, check-in and check-out, and who shares the
 * room (the stay's users other than the attendee, named from the user mapper). Tapping the hotel's
 * phone opens the dialer with it.
 */
public class AccommodationAdapter extends RecyclerView.Adapter<AccommodationAdapter.StayViewHolder> {
    private final Activity activity;
    private final String attendeeId;
    private final List<AccomdationList> stays;
    private final List<UserMapper> userMappers;
    private final GeneralHelper helper;

    public AccommodationAdapter(Activity activity, Context context, String attendeeId, List<AccomdationList> stays, List<UserMapper> userMappers) {
        this.activity = activity;
        this.attendeeId = attendeeId;
        this.stays = stays;
        this.userMappers = userMappers;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called for it.
        return stays == null ? 0 : stays.size();
    }

    @Override
    public StayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stay_travel, parent, false));
    }

    @Override
    public void onBindViewHolder(StayViewHolder holder, int position) {
        final AccomdationList stay = stays.get(position);
        holder.titleText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.titleText.setText(stay.getHotelName() == null ? "" : stay.getHotelName().trim());
        // Each optional part is added only when it has content, so a stay with only an address
        // yields a single line.
        StringBuilder detail = new StringBuilder();
        ArrivalDetailAdapter.line(detail, stay.getAddress());
        String room = ArrivalDetailAdapter.join(stay.getRoomType(), stay.getRoomNumber());
        if (!room.isEmpty()) {
            ArrivalDetailAdapter.line(detail, activity.getString(R.string.stay_travel_room, room));
        }
        // Shown when either date exists; the missing side becomes an empty string in the formatted
        // text.
        if (stay.getCheckInDate() != null || stay.getCheckOutDate() != null) {
            ArrivalDetailAdapter.line(detail, activity.getString(R.string.stay_travel_check_in_out,
                    stay.getCheckInDate() == null ? "" : stay.getCheckInDate(), stay.getCheckOutDate() == null ? "" : stay.getCheckOutDate()));
        }
        String sharing = names(stay.getUserIds(), attendeeId, userMappers);
        if (!sharing.isEmpty()) {
            ArrivalDetailAdapter.line(detail, activity.getString(R.string.stay_travel_sharing_with, sharing));
        }
        holder.detailText.setText(detail.toString());
        // Hidden on every bind because the shared row layout has an email field that this adapter
        // never fills.
        holder.emailText.setVisibility(View.GONE);
        // Trimmed before the blank test, the display and the dial, so a number of only spaces
        // hides the field; the hidden branch also resets a recycled holder.
        if (stay.getPhone() != null && !stay.getPhone().trim().isEmpty()) {
            holder.phoneText.setText(stay.getPhone().trim());
            holder.phoneText.setVisibility(View.VISIBLE);
            // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
            holder.phoneText.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stay.getPhone().trim()))));
        } else {
            holder.phoneText.setVisibility(View.GONE);
        }
    }

    /** The names of the users (but the attendee) from the user mapper, comma-separated. */
    static String names(List<String> userIds, String attendeeId, List<UserMapper> userMappers) {
        List<String> names = new ArrayList<>();
        if (userIds != null && userMappers != null) {
            for (String userId : userIds) {
                // Null ids and the attendee's own id are skipped, so the attendee is never listed
                // as sharing with themselves.
                if (userId == null || userId.equals(attendeeId)) {
                    continue;
                }
                // Linear search in which the first mapper with a matching id wins and break stops
                // there; an id with no mapper is dropped, so ids x (the attendee), y and z with
                // only y mapped give y's name alone.
                for (UserMapper user : userMappers) {
                    if (userId.equals(user.getId())) {
                        // First and last name go through ArrivalDetailAdapter.join with a space as
                        // the third argument.
                        names.add(ArrivalDetailAdapter.join(user.getFirstName(), user.getLastName(), " "));
                        break;
                    }
                }
            }
        }
        // An empty list joins to an empty string, which the caller treats as nobody sharing.
        return android.text.TextUtils.join(", ", names);
    }

    /**
     * Shared row layout with title, detail, email and phone texts.
     */
    public class StayViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, detailText, emailText, phoneText;

        public StayViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvStayTitle);
            detailText = view.findViewById(R.id.tvStayDetail);
            emailText = view.findViewById(R.id.tvStayEmail);
            phoneText = view.findViewById(R.id.tvStayPhone);
        }
    }
}
