/*
 * Binds one card per vehicle record into the shared stay-and-travel row layout. The title joins
 * the vehicle's name and number and takes the event colour. The detail text is a StringBuilder
 * filled through ArrivalDetailAdapter's join and line helpers, with several parts added only when
 * their fields are present. Fellow passengers come from AccommodationAdapter.names, given the
 * vehicle's user ids, this attendee's id and the user mappers. The e-mail view always hides here,
 * and the phone view hands taps to StayTravelFragment.callPhone.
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

import com.torritra.fragment.StayTravelFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.UserMapper;
import com.torritra.reponsemodels.VehcileList;

import java.util.List;

/**
 * The vehicles the attendee travels in: vehicle and number, category and capacity, driver, pickup
 * and drop, the start and end (date and time as the backend wrote them), and the fellow
 * passengers. Tapping the driver's number calls it through the fragment's call dialog.
 */
public class TransportAdapter extends RecyclerView.Adapter<TransportAdapter.VehicleViewHolder> {
    private final Activity activity;
    private final String attendeeId;
    private final List<VehcileList> vehicles;
    private final List<UserMapper> userMappers;
    private final StayTravelFragment fragment;
    private final GeneralHelper helper;

    /**
     * The context is used only to build the helper; text resources are read through the activity.
     */
    public TransportAdapter(Activity activity, Context context, String attendeeId, List<VehcileList> vehicles, List<UserMapper> userMappers, StayTravelFragment fragment) {
        this.activity = activity;
        this.attendeeId = attendeeId;
        this.vehicles = vehicles;
        this.userMappers = userMappers;
        this.fragment = fragment;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return vehicles == null ? 0 : vehicles.size();
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VehicleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stay_travel, parent, false));
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        final VehcileList vehicle = vehicles.get(position);
        holder.titleText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.titleText.setText(ArrivalDetailAdapter.join(vehicle.getVehicleName(), vehicle.getVehicleNumber()));
        StringBuilder detail = new StringBuilder();
        // Category and capacity share one line. Capacity is wrapped in its resource string only
        // when it is non-blank; otherwise "" is passed to join.
        ArrivalDetailAdapter.line(detail, ArrivalDetailAdapter.join(vehicle.getCategory(),
                vehicle.getCapacity() == null || vehicle.getCapacity().trim().isEmpty() ? "" : activity.getString(R.string.stay_travel_capacity, vehicle.getCapacity().trim())));
        // Blank driver names are left out, and a present name is trimmed.
        if (vehicle.getDriversName() != null && !vehicle.getDriversName().trim().isEmpty()) {
            ArrivalDetailAdapter.line(detail, activity.getString(R.string.stay_travel_driver, vehicle.getDriversName().trim()));
        }
        // The route line is added when either end is set; a missing end is passed to the format as
        // "".
        if (vehicle.getPickupLocation() != null || vehicle.getDropLocation() != null) {
            ArrivalDetailAdapter.line(detail, activity.getString(R.string.stay_travel_route,
                    vehicle.getPickupLocation() == null ? "" : vehicle.getPickupLocation(), vehicle.getDropLocation() == null ? "" : vehicle.getDropLocation()));
        }
        // Start and end each pass their date and time strings to join with " " as the third
        // argument. The from-to line is added when at least one side is non-empty.
        String from = ArrivalDetailAdapter.join(vehicle.getVehicle_from_date_string(), vehicle.getVehicle_start_time_string(), " ");
        String to = ArrivalDetailAdapter.join(vehicle.getVehicle_end_date_string(), vehicle.getVehicle_end_time_string(), " ");
        if (!from.isEmpty() || !to.isEmpty()) {
            ArrivalDetailAdapter.line(detail, activity.getString(R.string.stay_travel_from_to, from, to));
        }
        // When names yields an empty string, the travelling-with line is left out.
        String passengers = AccommodationAdapter.names(vehicle.getUserIds(), attendeeId, userMappers);
        if (!passengers.isEmpty()) {
            ArrivalDetailAdapter.line(detail, activity.getString(R.string.stay_travel_travelling_with, passengers));
        }
        holder.detailText.setText(detail.toString());
        // This row type never shows an e-mail, so the view is hidden on every bind.
        holder.emailText.setVisibility(View.GONE);
        if (vehicle.getMobile() != null && !vehicle.getMobile().trim().isEmpty()) {
            holder.phoneText.setText(vehicle.getMobile().trim());
            holder.phoneText.setVisibility(View.VISIBLE);
            // The number is trimmed both for display and for the call.
            holder.phoneText.setOnClickListener(v -> fragment.callPhone(vehicle.getMobile().trim()));
        } else {
            // Hiding the phone view on every bind without a number keeps a recycled row from
            // showing another vehicle's phone. The old click listener stays, but the view cannot
            // be tapped while GONE.
            holder.phoneText.setVisibility(View.GONE);
        }
    }

    public class VehicleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, detailText, emailText, phoneText;

        public VehicleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvStayTitle);
            detailText = view.findViewById(R.id.tvStayDetail);
            emailText = view.findViewById(R.id.tvStayEmail);
            phoneText = view.findViewById(R.id.tvStayPhone);
        }
    }
}
