/*
 * Binds a leaderboard list that it shares with its caller, offset by a fixed skip: adapter
 * position p shows attendees[p + skipped], and rowCount is what is left after the skip. The item
 * count is rowCount plus one while isLoading is set, so the loader, when present, always sits at
 * position rowCount. showLoader and hideLoader change that flag and send the matching notify
 * together. Each bound row gets a click listener that holds that row's attendee, the built name
 * and the score text as displayed, and passes them to the profile screen.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
 * The rows of a leaderboard below its podium: rank, picture, name, designation and score. When
 * the podium shows the first three, the rows start at the fourth. A tap opens the person's
 * profile. A loader row follows while the next page loads.
 */
public class AttendeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any position at or past rowCount is the loader; only the extra item that getItemCount adds
     * while loading reaches it.
     */
    private static final int TYPE_ROW = 0, TYPE_LOADER = 1;

    private final Activity activity;
    private final RelativeLayout parentLayout;
    private final Context context;
    private final List<Attendee> attendees;
    /**
     * The number of leading attendees the podium already shows, so the list skips them. With the
     * header, 10 attendees give rowCount 7, and positions 0 to 6 bind attendees 3 to 9.
     */
    private final int skipped;
    private final GeneralHelper helper;
    /**
     * showLoader and hideLoader flip this together with the matching notify, which keeps the item
     * count and the RecyclerView in step.
     */
    public boolean isLoading = false;

    public AttendeeAdapter(Activity activity, RelativeLayout parentLayout, Context context, List<Attendee> attendees, boolean headerVisible) {
        this.activity = activity;
        this.parentLayout = parentLayout;
        this.context = context;
        this.attendees = attendees;
        this.skipped = headerVisible ? 3 : 0;
        this.helper = new GeneralHelper(context);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView position, name, designation, score;
        final CircularImageView picture;

        RowHolder(View view) {
            super(view);
            position = view.findViewById(R.id.txtAttendeePosition);
            name = view.findViewById(R.id.txtAttendeeName);
            designation = view.findViewById(R.id.txtDesignation);
            score = view.findViewById(R.id.txtActivityScore);
            picture = view.findViewById(R.id.imgProfile);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        LoaderHolder(View view) {
            super(view);
        }
    }

    private int rowCount() {
        // Clamped at zero: with the header and only 2 attendees, 2 - 3 = -1 becomes 0, so no rows
        // show, and a shown loader takes position 0.
        return Math.max(0, attendees.size() - skipped);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= rowCount() ? TYPE_LOADER : TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        return rowCount() + (isLoading ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADER) {
            View view = inflater.inflate(R.layout.layout_bottom_loader, parent, false);
            ProgressBar bar = view.findViewById(R.id.progressBar);
            // Tinted once, when the holder is created. Color.parseColor throws
            // IllegalArgumentException if the saved event color is not a parseable color string.
            bar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return new LoaderHolder(view);
        }
        return new RowHolder(inflater.inflate(R.layout.item_leaderboard_attendee, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loader rows have nothing to bind.
        if (!(viewHolder instanceof RowHolder)) {
            return;
        }
        RowHolder holder = (RowHolder) viewHolder;
        // Maps back into the full list. The rank is index + 1, so with the header the first row
        // shows rank 4.
        final int index = position + skipped;
        final Attendee attendee = attendees.get(index);
        String first = attendee.getFirstName() != null ? attendee.getFirstName().trim() : "";
        String last = attendee.getLastName() != null ? attendee.getLastName().trim() : "";
        // Missing parts become "" and the join is trimmed, so a lone first name has no trailing
        // space, and no name at all gives "".
        final String name = (first + " " + last).trim();
        // The ENGLISH locale keeps the digits ASCII whatever the device locale. %02d pads only to
        // two digits: index 3 gives "04", index 11 gives "12", and index 99 gives "100".
        holder.position.setText(helper.formatTwoDigits(String.format(java.util.Locale.ENGLISH, "%02d", index + 1)));
        holder.position.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.name.setText(name);
        holder.designation.setText(attendee.getDesignation() != null ? attendee.getDesignation() : "");
        holder.designation.setVisibility(attendee.getDesignation() != null && !attendee.getDesignation().isEmpty() ? View.VISIBLE : View.GONE);
        // A null or empty activity level falls back to the formatted "0", so the score cell is
        // never blank.
        holder.score.setText(attendee.getActivity_level() != null && !attendee.getActivity_level().isEmpty()
                ? helper.formatActivityScore(attendee.getActivity_level()) : helper.formatTwoDigits("0"));
        // A name starting with a letter gets an initial placeholder, so "anna" asks for "A". An
        // empty name or a leading digit or symbol gets the generic one with an empty initial.
        String placeholder = !name.isEmpty() && GeneralHelper.isLetter("" + name.charAt(0))
                ? GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, ("" + name.charAt(0)).toUpperCase(), true)
                : GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
        String thumb = attendee.getProfilePictures() != null && attendee.getProfilePictures().getThumb() != null
                && !attendee.getProfilePictures().getThumb().isEmpty()
                ? ApiClient.IMAGE_BASE_URL + "profile/thumb/" + attendee.getProfilePictures().getThumb() : placeholder;
        // The placeholder request runs as Glide's thumbnail, so it shows until the real thumb
        // arrives. If there is no thumb, both requests load the same URL.
        Glide.with(context).asBitmap().load(thumb).thumbnail(Glide.with(context).asBitmap().load(placeholder)).into(holder.picture);
        // Read back from the view, so the profile screen receives the same formatted score this
        // row shows.
        final String score = holder.score.getText().toString();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row without an id ignores taps.
                if (attendee.getId() == null || attendee.getId().isEmpty()) {
                    return;
                }
                Intent intent = new Intent(context, AttendeeProfileActivity.class);
                intent.putExtra("cameFrom", "attendeeList");
                intent.putExtra("name", name);
                intent.putExtra("designation", attendee.getDesignation());
                intent.putExtra("organisation", attendee.getOrganisationName());
                intent.putExtra("targetId", attendee.getId());
                // The whole attendee travels as an extra, which compiles only if Attendee is
                // Parcelable or Serializable.
                intent.putExtra("attendee", attendee);
                intent.putExtra("activity_score", score);
                activity.startActivity(intent);
            }
        });
    }

    public void showLoader() {
        if (!isLoading) {
            isLoading = true;
            // The guard stops a second insert. The loader goes in at rowCount, one past the last
            // row.
            notifyItemInserted(rowCount());
        }
    }

    public void hideLoader() {
        if (isLoading) {
            isLoading = false;
            // rowCount is read at call time, so hide the loader before appending the next page.
            // Otherwise the removed index no longer points at the loader.
            notifyItemRemoved(rowCount());
        }
    }
}
