/*
 * Binds one of five favourite lists, chosen by favType, with an optional loader row after the last
 * item. items() picks the list on each call, so counts, view types and binding always read the
 * caller's current list. showLoader and hideLoader change isLoaderShown and notify an insertion or
 * removal at the end. A row tap builds an Intent for the matching profile or schedule screen.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;

import java.util.List;

/**
 * The favourites of one kind (favType "fav_attendees", "fav_speakers", "fav_agendas",
 * "fav_exhibitors" or "fav_sponsers"): the adapter holds all five lists and shows the one of its
 * kind. Each row has the picture, the name and a line under it, and opens the item's own screen.
 * While a page loads, a loader row follows the last item.
 */
public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.ListingViewHolder> {
    /**
     * Item rows and the trailing loader row are the two view types.
     */
    private static final int TYPE_ITEM = 0, TYPE_LOADER = 1;

    /**
     * Changing this flag directly alters getItemCount without notifying the RecyclerView.
     * showLoader and hideLoader change it and send the matching notification.
     */
    public boolean isLoaderShown = false;
    private final Activity activity;
    private final String title;
    private final Context context;
    private final List<Attendee> attendees;
    private final List<Speaker> speakers;
    private final List<Exhibitor> exhibitors;
    private final List<Sponsor> sponsors;
    private final List<Agenda> agendas;
    private final String favType;
    private final GeneralHelper helper;

    public ListingAdapter(Activity activity, String title, Context context, List<Attendee> attendees, List<Speaker> speakers,
                          List<Exhibitor> exhibitors, List<Sponsor> sponsors, List<Agenda> agendas, String favType) {
        this.activity = activity;
        this.title = title;
        this.context = context;
        this.attendees = attendees;
        this.speakers = speakers;
        this.exhibitors = exhibitors;
        this.sponsors = sponsors;
        this.agendas = agendas;
        this.favType = favType;
        this.helper = new GeneralHelper(context);
    }

    /** The list of this adapter's kind. */
    private List<?> items() {
        // The names must match exactly, including "fav_sponsers". Any other string returns null,
        // and a null list counts as empty.
        switch (favType) {
            case "fav_attendees":
                return attendees;
            case "fav_speakers":
                return speakers;
            case "fav_agendas":
                return agendas;
            case "fav_exhibitors":
                return exhibitors;
            case "fav_sponsers":
                return sponsors;
            default:
                return null;
        }
    }

    private int itemCount() {
        return items() == null ? 0 : items().size();
    }

    @Override
    public int getItemCount() {
        // For example, 10 attendees with the loader shown give 11 rows, and position 10 is the
        // loader.
        return itemCount() + (isLoaderShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the item count is the loader.
        return position >= itemCount() ? TYPE_LOADER : TYPE_ITEM;
    }

    @Override
    public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share ListingViewHolder. Fields whose ids are missing from the inflated
        // layout are null, so binding touches only the progressBar for the loader and only the row
        // views otherwise.
        int layout = viewType == TYPE_LOADER ? R.layout.layout_bottom_loader : R.layout.single_layout_people_list;
        return new ListingViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ListingViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOADER) {
            // The loader spinner is tinted with the event colour.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return;
        }
        // The element's runtime type picks a branch below. Agendas never set an image URL, so
        // their rows always show the placeholder.
        Object item = items().get(position);
        String name = "", subtitle = "", image = "";
        String organizerId = helper.getSavedString(AppConstants.organizerId);
        if (item instanceof Attendee) {
            Attendee attendee = (Attendee) item;
            // The name parts are joined with a space and trimmed. For example, a null first name
            // and "Rao" give " Rao", which becomes "Rao".
            name = ((attendee.getFirstName() != null ? attendee.getFirstName() : "") + " "
                    + (attendee.getLastName() != null ? attendee.getLastName() : "")).trim();
            subtitle = attendee.getDesignation();
            if (attendee.getProfilePictures() != null && attendee.getProfilePictures().getThumb() != null
                    && !attendee.getProfilePictures().getThumb().isEmpty()) {
                // Attendee thumbnails use IMAGE_BASE_URL. The other kinds use baseUrl with the
                // organiser id and a size segment: 350 for speakers and 150 for exhibitors and
                // sponsors. For example, organiser "7" and speaker image "p.png" give baseUrl +
                // "speaker/7/350/p.png".
                image = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + attendee.getProfilePictures().getThumb();
            }
        } else if (item instanceof Speaker) {
            Speaker speaker = (Speaker) item;
            name = speaker.getName();
            subtitle = speaker.getCategoryName();
            if (speaker.getProfileImg() != null && !speaker.getProfileImg().isEmpty()) {
                image = ApiClient.baseUrl + "speaker/" + organizerId + "/350/" + speaker.getProfileImg();
            }
        } else if (item instanceof Exhibitor) {
            Exhibitor exhibitor = (Exhibitor) item;
            name = exhibitor.getName();
            subtitle = exhibitor.getStallNo();
            if (exhibitor.getProfileImg() != null && !exhibitor.getProfileImg().isEmpty()) {
                image = ApiClient.baseUrl + "exhibitor/" + organizerId + "/150/" + exhibitor.getProfileImg();
            }
        } else if (item instanceof Sponsor) {
            Sponsor sponsor = (Sponsor) item;
            name = sponsor.getName();
            subtitle = sponsor.getSponsorTitle();
            if (sponsor.getImgFileName() != null && !sponsor.getImgFileName().isEmpty()) {
                image = ApiClient.baseUrl + "sponsor/" + organizerId + "/150/" + sponsor.getImgFileName();
            }
        } else if (item instanceof Agenda) {
            Agenda agenda = (Agenda) item;
            name = agenda.getName();
            subtitle = agenda.getLocation();
        }
        // The getters of the other kinds may return null, which is why the name is null-checked
        // here.
        holder.nameText.setText(name == null ? "" : name.trim());
        holder.nameText.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        // Both branches set visibility, so a recycled row never keeps the subtitle of the row it
        // showed before.
        if (subtitle != null && !subtitle.trim().isEmpty()) {
            holder.subtitleText.setText(subtitle.trim());
            holder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }
        // The same placeholder serves while loading, on error, and when there is no URL at all.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.exhibitor_placeholder).error(R.drawable.exhibitor_placeholder);
        if (!image.isEmpty()) {
            Glide.with(context).load(image).apply(options).into(holder.profileImage);
        } else {
            holder.profileImage.setImageResource(R.drawable.exhibitor_placeholder);
        }
        // Every row here is a favourite: the filled icon, in the event colour.
        holder.bookmarkIcon.setImageResource(R.drawable.bookmark_filled);
        holder.bookmarkIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        // The lambda captures the item and the position from bind time. That position is what the
        // next screen receives as its "position" extra.
        holder.rowLayout.setOnClickListener(v -> open(item, position));
    }

    /** Opens the item's screen, as its own list does. */
    private void open(Object item, int position) {
        // The keyboard is hidden before the next screen starts.
        helper.hideKeyboard(activity);
        Intent intent;
        if (item instanceof Attendee) {
            Attendee attendee = (Attendee) item;
            intent = new Intent(context, AttendeeProfileActivity.class);
            intent.putExtra("cameFrom", "FavouriteListingActivity");
            intent.putExtra("name", ((attendee.getFirstName() != null ? attendee.getFirstName() : "") + " "
                    + (attendee.getLastName() != null ? attendee.getLastName() : "")).trim());
            intent.putExtra("designation", attendee.getDesignation());
            intent.putExtra("organisation", attendee.getOrganisationName());
            intent.putExtra("targetId", attendee.getId());
        } else if (item instanceof Agenda) {
            intent = new Intent(context, ScheduleInfoActivity.class);
            intent.putExtra("cameFrom", "FavouriteListingActivity");
            intent.putExtra("agendaData", (Parcelable) item);
        } else {
            intent = new Intent(context, SpeakerProfileActivity.class);
            if (item instanceof Speaker) {
                intent.putExtra("cameFrom", "SpeakerListFragmentAdapter");
                intent.putExtra("speaker", (Parcelable) item);
                intent.putExtra("type", "speaker");
            } else if (item instanceof Exhibitor) {
                intent.putExtra("cameFrom", "ExhibitorsListFragmentAdapter");
                intent.putExtra("exhibitor", (Parcelable) item);
                intent.putExtra("type", "exhibitor");
            } else {
                intent.putExtra("cameFrom", "SponsorListFragmentAdapter");
                intent.putExtra("sponsor", (Parcelable) item);
                intent.putExtra("type", "sponsor");
            }
        }
        intent.putExtra("position", position);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and the plain context is the one used here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void showLoader() {
        if (!isLoaderShown) {
            isLoaderShown = true;
            // The loader goes in at index itemCount(), just after the last item. The guard
            // prevents a second insertion.
            notifyItemInserted(itemCount());
        }
    }

    public void hideLoader() {
        if (isLoaderShown) {
            isLoaderShown = false;
            // The removal index comes from the current item count, so it matches the loader's
            // position only while the list size is what it was when the loader was shown.
            notifyItemRemoved(itemCount());
        }
    }

    public class ListingViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rowLayout;
        ImageView profileImage, bookmarkIcon;
        TextView nameText, subtitleText;
        ProgressBar progressBar;

        public ListingViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.frmPeople);
            profileImage = view.findViewById(R.id.ivPeopleImage);
            bookmarkIcon = view.findViewById(R.id.ivPeopleBookmark);
            nameText = view.findViewById(R.id.tvPeopleName);
            subtitleText = view.findViewById(R.id.tvPeopleSubtitle);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
