/*
 * Shows liaison contacts, one row each with a name, a designation, an email and a phone. An email
 * tap hands the trimmed address to GeneralHelper.sendEmail with the activity. A phone tap hands
 * the assembled number to the StayTravelFragment's callPhone. Each row's title takes the saved
 * event colour, and empty fields are hidden row by row.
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
import com.torritra.reponsemodels.LiaisonDetails;

import java.util.List;

/**
 * The attendee's liaison officers: name, designation, email (tap to write) and phone (tap to call,
 * through the fragment's call dialog).
 */
public class LiaisonAdapter extends RecyclerView.Adapter<LiaisonAdapter.LiaisonViewHolder> {
    private final Activity activity;
    private final List<LiaisonDetails> liaisons;
    /**
     * This fragment receives the phone taps.
     */
    private final StayTravelFragment fragment;
    private final GeneralHelper helper;

    public LiaisonAdapter(Activity activity, Context context, List<LiaisonDetails> liaisons, StayTravelFragment fragment) {
        this.activity = activity;
        this.liaisons = liaisons;
        this.fragment = fragment;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return liaisons == null ? 0 : liaisons.size();
    }

    @Override
    public LiaisonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiaisonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stay_travel, parent, false));
    }

    @Override
    public void onBindViewHolder(LiaisonViewHolder holder, int position) {
        final LiaisonDetails liaison = liaisons.get(position);
        // The saved event colour must be a string Color.parseColor accepts, because it throws
        // IllegalArgumentException otherwise.
        holder.titleText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.titleText.setText(liaison.getName() == null ? "" : liaison.getName().trim());
        holder.detailText.setText(liaison.getDesignation() == null ? "" : liaison.getDesignation().trim());
        // The designation is hidden when it is empty after trimming.
        holder.detailText.setVisibility(holder.detailText.getText().length() == 0 ? View.GONE : View.VISIBLE);
        // Both branches set visibility, so a recycled holder never keeps the email of the row it
        // showed before.
        if (liaison.getEmail() != null && !liaison.getEmail().trim().isEmpty()) {
            holder.emailText.setText(liaison.getEmail().trim());
            holder.emailText.setVisibility(View.VISIBLE);
            holder.emailText.setOnClickListener(v -> GeneralHelper.sendEmail(activity, liaison.getEmail().trim()));
        } else {
            holder.emailText.setVisibility(View.GONE);
        }
        if (liaison.getPhone() != null && !liaison.getPhone().trim().isEmpty()) {
            // The code and number are joined with nothing between them and trimmed only at the
            // ends. For example, "+91" and " 98765 43210" give "+9198765 43210". A null code
            // leaves the phone alone.
            final String number = (liaison.getPhoneCode() == null ? "" : liaison.getPhoneCode().trim()) + liaison.getPhone().trim();
            holder.phoneText.setText(number);
            holder.phoneText.setVisibility(View.VISIBLE);
            holder.phoneText.setOnClickListener(v -> fragment.callPhone(number));
        } else {
            holder.phoneText.setVisibility(View.GONE);
        }
    }

    public class LiaisonViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, detailText, emailText, phoneText;

        public LiaisonViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvStayTitle);
            detailText = view.findViewById(R.id.tvStayDetail);
            emailText = view.findViewById(R.id.tvStayEmail);
            phoneText = view.findViewById(R.id.tvStayPhone);
        }
    }
}
