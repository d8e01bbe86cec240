/*
 * Lists the people of one custom section with a photo, a letter-based fallback image and an
 * optional HTML subtitle, paging with a loader footer kept as the last element of the shared list.
 * addLoadingFooter and removeLoadingFooter set and clear isLoadingAdded together with that footer,
 * and getItemViewType trusts the flag to treat the last position as the loader. A tap hands the
 * bound entry, its position and the section id to SpeakerProfileActivity.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.text.Html;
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
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.ListCustomSection;

import java.util.List;

/**
 * The people of a custom section ("with people"): photo (or the letter placeholder), name and
 * short description; a row opens the person's profile. A loader row (a blank entry in the same
 * list) shows while the next page loads. People of a custom section have no bookmark.
 */
public class CustomPeopleAdapter extends RecyclerView.Adapter<CustomPeopleAdapter.PeopleViewHolder> {
    private final Activity activity;
    private final Context context;
    private final List<ListCustomSection> people;
    /**
     * Sent to the profile screen as the "section_id" extra on every tap.
     */
    private final int sectionId;
    private final GeneralHelper helper;
    public boolean isLoadingAdded = false;

    public CustomPeopleAdapter(Activity activity, View parentLayout, Context context, List<ListCustomSection> people, int sectionId) {
        this.activity = activity;
        this.context = context;
        this.people = people;
        this.sectionId = sectionId;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        return people == null ? 0 : people.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the loader: the last position while the flag is set, e.g. position 9 of 10
        // entries.
        return (position == people.size() - 1 && isLoadingAdded) ? 1 : 0;
    }

    @Override
    public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.layout_bottom_loader : R.layout.single_layout_people_list;
        return new PeopleViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PeopleViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return;
        }
        final ListCustomSection person = people.get(position);
        // A null name becomes "", so the placeholder choice below can test for an empty name
        // without a null check.
        String name = person.getName() == null ? "" : person.getName().trim();
        holder.nameText.setText(name);
        holder.nameText.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        if (person.getShortDescription() != null && !person.getShortDescription().trim().isEmpty()) {
            // The short description is rendered as HTML; null or blank text hides the subtitle so
            // a recycled row does not keep an old one.
            holder.subtitleText.setText(Html.fromHtml(person.getShortDescription().trim()));
            holder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }
        // Hidden on every bind, as people of a custom section are never bookmarked.
        holder.bookmarkIcon.setVisibility(View.GONE);

        // A leading letter picks a letter image in upper case, e.g. "maria" gives "M"; an empty
        // name or one starting with a digit or symbol gets the generic image.
        String placeholder = !name.isEmpty() && GeneralHelper.isLetter("" + name.charAt(0))
                ? GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + name.charAt(0)).toUpperCase(), true)
                : GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.exhibitor_placeholder).error(R.drawable.exhibitor_placeholder);
        if (person.getImgFileName() != null && !person.getImgFileName().isEmpty()) {
            // The photo comes from the "custom_people" folder under the saved organizer id at size
            // 350; the letter image serves as its thumbnail while it loads, and the placeholder
            // drawable shows on error.
            Glide.with(context).load(ApiClient.baseUrl + "custom_people/" + helper.getSavedString(AppConstants.organizerId) + "/350/" + person.getImgFileName())
                    .thumbnail(Glide.with(context).load(placeholder)).apply(options).into(holder.profileImage);
        } else {
            Glide.with(context).load(placeholder).apply(options).into(holder.profileImage);
        }

        // The bound position is sent as the "position" extra along with the entry.
        final int rowPosition = position;
        holder.rowLayout.setOnClickListener(v -> {
            helper.hideKeyboard(activity);
            Intent intent = new Intent(context, SpeakerProfileActivity.class);
            // The activity is started from a Context, which Android allows outside an Activity
            // only with FLAG_ACTIVITY_NEW_TASK set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cameFrom", "CutomSectionListFragmentAdapter");
            intent.putExtra("section_id", sectionId);
            // The entry travels as a Parcelable; the cast throws ClassCastException at tap time
            // unless ListCustomSection implements Parcelable.
            intent.putExtra("list", (Parcelable) person);
            intent.putExtra("position", rowPosition);
            intent.putExtra("type", "customsection_people");
            context.startActivity(intent);
        });
    }

    /*-----------LOADER---------------*/
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The blank entry is the footer; only isLoadingAdded tells it apart from a person.
        people.add(new ListCustomSection());
        notifyItemInserted(people.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // The last entry is removed as the footer, so new people must be appended only after this
        // call; a null or empty list only clears the flag.
        if (people != null && people.size() > 0) {
            int position = people.size() - 1;
            people.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class PeopleViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rowLayout;
        ImageView profileImage, bookmarkIcon;
        TextView nameText, subtitleText;
        ProgressBar progressBar;

        public PeopleViewHolder(View view) {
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
