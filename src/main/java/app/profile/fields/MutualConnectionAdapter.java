/*
 * Shows attendees as rows with a circular picture, a name and a designation. A tap opens
 * AttendeeProfileActivity with the person's id, name, designation, organisation and original
 * picture URL. The thumbnail is preferred, and a letter image from
 * GeneralHelper.getProfileImageUrl stands in when there is no thumbnail. The letter image also
 * serves as Glide's thumbnail while the real picture loads. Each bind null-guards and trims the
 * text once, and those same values feed both the row and the intent extras.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Attendee;

import java.util.List;

/**
 * The connections two attendees share: picture, name and designation of each; a tap opens that
 * person's profile.
 */
public class MutualConnectionAdapter extends RecyclerView.Adapter<MutualConnectionAdapter.ConnectionHolder> {

    private final Activity activity;
    private final List<Attendee> connections;
    /**
     * The holder constructor also reads this helper to set typefaces, which works because the
     * field is set before any holder exists.
     */
    private final GeneralHelper helper;

    public MutualConnectionAdapter(Activity activity, List<Attendee> connections) {
        this.activity = activity;
        this.connections = connections;
        helper = new GeneralHelper(activity);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return connections == null ? 0 : connections.size();
    }

    @Override
    public ConnectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConnectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mutual_connection_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ConnectionHolder holder, int position) {
        final Attendee person = connections.get(position);
        String first = person.getFirstName() == null ? "" : person.getFirstName().trim();
        String last = person.getLastName() == null ? "" : person.getLastName().trim();
        // Each part is trimmed, and then the joined string is trimmed again. For example, " Ana"
        // and null give "Ana " and then "Ana". Two empty parts give "".
        final String name = (first + " " + last).trim();
        final String designation = person.getDesignation() == null ? "" : person.getDesignation().trim();
        final String organisation = person.getOrganisationName() == null ? "" : person.getOrganisationName().trim();

        holder.nameText.setText(name);
        holder.designationText.setText(designation);
        holder.designationText.setVisibility(designation.isEmpty() ? View.GONE : View.VISIBLE);

        // The letter image gets the first character uppercased, so "ana" gives "A", along with the
        // result of GeneralHelper.isLetter on the name. An empty name passes "" and false.
        String placeholder = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl,
                name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(), !name.isEmpty() && GeneralHelper.isLetter(name));
        // The original picture URL is "" when there is no original file name, and it is passed to
        // the profile screen as it is.
        final String original = person.getProfilePictures() != null && person.getProfilePictures().getOrignal() != null
                && !person.getProfilePictures().getOrignal().isEmpty()
                ? ApiClient.baseUrl + "profile/" + person.getProfilePictures().getOrignal() : "";
        if (person.getProfilePictures() != null && person.getProfilePictures().getThumb() != null
                && !person.getProfilePictures().getThumb().isEmpty()) {
            // The letter-image request is given as Glide's thumbnail, so the letter shows until
            // the real thumbnail arrives.
            Glide.with(activity).load(ApiClient.baseUrl + "profile/thumb/" + person.getProfilePictures().getThumb())
                    .thumbnail(Glide.with(activity).load(placeholder)).into(holder.profileImage);
        } else {
            Glide.with(activity).load(placeholder).into(holder.profileImage);
        }

        // The listener uses the final values captured at bind time, so the profile opens with the
        // row's data as it was shown.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AttendeeProfileActivity.class);
                intent.putExtra("cameFrom", "MutualConnectionAdapter");
                intent.putExtra("targetId", person.getId());
                intent.putExtra("name", name);
                intent.putExtra("designation", designation);
                intent.putExtra("organisation", organisation);
                intent.putExtra("profileImg", original);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The holder is an inner class so that its constructor can reach the adapter's helper for the
     * typefaces.
     */
    class ConnectionHolder extends RecyclerView.ViewHolder {
        final LinearLayout container;
        final CircularImageView profileImage;
        final TextView nameText, designationText;

        ConnectionHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.linearMutualConnection);
            profileImage = itemView.findViewById(R.id.ivMutualConnection);
            nameText = itemView.findViewById(R.id.tvMutualConnectionName);
            designationText = itemView.findViewById(R.id.tvMutualConnectionDesignation);
            // The typefaces are set once per inflated row rather than on each bind, since they are
            // the same for every row.
            nameText.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
            designationText.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        }
    }
}
