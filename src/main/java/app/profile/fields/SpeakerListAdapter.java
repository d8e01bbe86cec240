/*
 * Each testimonial row's view type comes from the entry's own viewType marker, not from its
 * position, so the loader is found wherever it sits. Binding colours the name and about lines with
 * the event colour, loads the photo with a letter-image thumbnail, and fills three text views
 * through showHtml. showLoadMore and hideLoadMore append and remove the marker entry in the list
 * the caller passed in.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.ListCustomSection;

import java.util.List;

/**
 * The testimonials as a list: the person's photo (or the letter placeholder), name, about line and
 * testimonial. While the next page loads, a placeholder entry of view type "LOAD_MORE" at the end
 * of the same list shows as a loader row (showLoadMore / hideLoadMore).
 */
public class SpeakerListAdapter extends RecyclerView.Adapter<SpeakerListAdapter.TestimonialViewHolder> {
    /**
     * True between showLoadMore and hideLoadMore.
     */
    public boolean loadingMore = false;
    private final Activity activity;
    private final Context context;
    private final int sectionTypeId;
    private final List<ListCustomSection> sections;
    private final GeneralHelper helper;

    public SpeakerListAdapter(Activity activity, RelativeLayout parentLayout, Context context, int sectionTypeId, List<ListCustomSection> sections) {
        this.activity = activity;
        this.context = context;
        this.sectionTypeId = sectionTypeId;
        this.sections = sections;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListCustomSection section = sections.get(position);
        // Only an exact, case-sensitive "LOAD_MORE" gives type 1; any other entry binds as a
        // testimonial.
        return section != null && "LOAD_MORE".equals(section.getViewType()) ? 1 : 0;
    }

    @Override
    public TestimonialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.layout_bottom_loader : R.layout.single_layout_testimonial_list;
        return new TestimonialViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * Newlines become <br> because Html.fromHtml drops plain line breaks: "A\nB" shows on two
     * lines. Blank text clears the view and hides it, which matters for recycled holders.
     */
    private static void showHtml(TextView view, String text) {
        if (text != null && !text.trim().isEmpty()) {
            view.setText(Html.fromHtml(text.trim().replace("\n", "<br>")));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(TestimonialViewHolder holder, int position) {
        // Read once per bind and used for either the spinner tint or the text colour.
        int accentColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        if (getItemViewType(position) == 1) {
            holder.progressBar.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            return;
        }
        ListCustomSection section = sections.get(position);
        String name = section.getName() == null ? "" : section.getName().trim();
        // Example: "anna" gets the "A" letter image; a name starting with a digit gets the generic
        // image.
        String placeholder = !name.isEmpty() && GeneralHelper.isLetter("" + name.charAt(0))
                ? GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + name.charAt(0)).toUpperCase(), true)
                : GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
        // The photo path is baseUrl + "testimonials/" + organizer id + "/350/" + file name, with
        // the letter image as its thumbnail.
        if (section.getImgFileName() != null && !section.getImgFileName().isEmpty()) {
            Glide.with(context).load(ApiClient.baseUrl + "testimonials/" + helper.getSavedString(AppConstants.organizerId) + "/350/" + section.getImgFileName())
                    .thumbnail(Glide.with(context).load(placeholder)).into(holder.profileImage);
        } else {
            Glide.with(context).load(placeholder).into(holder.profileImage);
        }
        holder.nameText.setTextColor(accentColor);
        holder.aboutText.setTextColor(accentColor);
        // The raw name goes in; showHtml trims and checks it itself.
        showHtml(holder.nameText, section.getName());
        showHtml(holder.aboutText, section.getAbout());
        showHtml(holder.testimonialText, section.getTestimonial());
    }

    /** Appends the loader entry. */
    public void showLoadMore() {
        loadingMore = true;
        ListCustomSection loader = new ListCustomSection();
        loader.setViewType("LOAD_MORE");
        sections.add(loader);
        // Notifies the index the entry landed at, the old size.
        notifyItemInserted(sections.size() - 1);
    }

    /** Takes off the last entry, which showLoadMore added. */
    public void hideLoadMore() {
        loadingMore = false;
        if (sections != null && sections.size() > 0) {
            // The last entry is taken to be the loader, so this must run before the next page is
            // appended.
            sections.remove(sections.size() - 1);
            // After the removal, size equals the old last index: 8 entries remove index 7 and
            // notify 7.
            notifyItemRemoved(sections.size());
        }
    }

    public class TestimonialViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
        TextView nameText, aboutText, testimonialText;
        ProgressBar progressBar;

        public TestimonialViewHolder(View view) {
            super(view);
            profileImage = view.findViewById(R.id.ivTestimonialImage);
            nameText = view.findViewById(R.id.tvTestimonialName);
            aboutText = view.findViewById(R.id.tvTestimonialAbout);
            testimonialText = view.findViewById(R.id.tvTestimonialText);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
