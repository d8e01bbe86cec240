/*
 * Binds section entries whose name, text and link each fall back between two fields through
 * firstOf, hiding any view left empty. At most one entry is expanded at a time: expandedPosition
 * holds its index, and a row tap moves it and rebinds the old and the new row, so onBindViewHolder
 * picks between the short and the whole text. The loader footer is a distinct blank object kept in
 * the shared list; getItemViewType recognises it by reference, and removeLoadingFooter looks it up
 * with indexOf instead of assuming it is last.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.request.RequestOptions;
import com.torritra.activity.WebActivity;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.ListCustomSection;

import java.util.List;

/**
 * The entries of a static or custom section (blogs, highlights, sections, custom sections of
 * types 3 to 5), as a list or a grid: each with its image, name, short text and, on a tap, its
 * whole text. An entry with a link shows it; the link opens in the app (WebActivity). A loader
 * row (a blank entry at the end of the same list) shows while a page loads.
 */
public class CustomSectionAdapter extends RecyclerView.Adapter<CustomSectionAdapter.SectionViewHolder> {

    public boolean isLoadingAdded = false;

    private final Activity activity;
    private final RelativeLayout parentLayout;
    private final Context context;
    private final int sectionTypeId;
    private final List<ListCustomSection> sections;
    private final GeneralHelper helper;
    /** The blank entry that stands for the loader row, while it is in the list. */
    private ListCustomSection loadingFooter;
    /** The entry whose whole text is shown; the others show the short text. */
    private int expandedPosition = -1;

    public CustomSectionAdapter(Activity activity, RelativeLayout parentLayout, Context context, int sectionTypeId, List<ListCustomSection> sections) {
        this.activity = activity;
        this.parentLayout = parentLayout;
        this.context = context;
        this.sectionTypeId = sectionTypeId;
        this.sections = sections;
        this.helper = new GeneralHelper(context);
    }

    public CustomSectionAdapter(Activity activity, RelativeLayout parentLayout, Context context, List<ListCustomSection> sections) {
        this(activity, parentLayout, context, -1, sections);
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is matched by reference with ==, so another blank entry in the list still
        // renders as a normal row.
        return isLoadingAdded && loadingFooter != null && sections.get(position) == loadingFooter ? 1 : 0;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.layout_bottom_loader : R.layout.single_item_custom_section;
        return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final SectionViewHolder holder, int position) {
        // Parsed before the type check because the loader and the entries both use the color.
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        if (getItemViewType(position) == 1) {
            holder.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return;
        }
        final ListCustomSection section = sections.get(position);

        // E.g. a blank name with title "Agenda" shows "Agenda"; with both empty the title is
        // hidden.
        String name = firstOf(section.getName(), section.getTitle());
        holder.titleView.setText(name);
        holder.titleView.setTextColor(color);
        holder.titleView.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));
        holder.titleView.setVisibility(name.isEmpty() ? View.GONE : View.VISIBLE);

        String shortText = firstOf(section.getShortDescription(), section.getCaption());
        // The whole text falls back to the short one when there is no description.
        String text = firstOf(section.getDescription(), shortText);
        boolean expanded = position == expandedPosition;
        // Collapsed rows show the short text unless there is none; e.g. short "Welcome" and
        // description "Welcome to the hall" show "Welcome" collapsed and the description expanded.
        String shown = expanded || shortText.isEmpty() ? text : shortText;
        // Newlines become <br> because Html.fromHtml treats a plain newline as whitespace.
        holder.textView.setText(Html.fromHtml(shown.trim().replace("\n", "<br>")));
        // Collapsed rows are capped at three lines, so even a whole text shown for lack of a short
        // one is cut short until tapped.
        holder.textView.setMaxLines(expanded ? Integer.MAX_VALUE : 3);
        holder.textView.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        holder.textView.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));

        if (section.getImgFileName() != null && !section.getImgFileName().isEmpty()) {
            holder.imageView.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.section_image_placeholde_square)
                    .error(R.drawable.section_image_placeholde_square);
            // The image path joins the image base, "custom_image", the saved organizer id, size
            // 300 and the file name.
            Glide.with(context).load(ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId)
                    + "/300/" + section.getImgFileName()).apply(options).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        final String link = firstOf(section.getLink(), section.getWebsiteUrl());
        holder.linkView.setText(link);
        holder.linkView.setTextColor(color);
        holder.linkView.setVisibility(link.isEmpty() ? View.GONE : View.VISIBLE);
        holder.linkView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("link", link.startsWith("http://") || link.startsWith("https://") ? link : "http://" + link);
            intent.putExtra("typeOfWebLink", 6);
            activity.startActivity(intent);
        });

        // A tap shows the entry's whole text, or its short text again.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, since the bind position goes stale after inserts
            // or removals.
            int tapped = holder.getAdapterPosition();
            int previous = expandedPosition;
            // Tapping the open row closes it (-1); tapping another opens that one and closes the
            // old.
            expandedPosition = tapped == expandedPosition ? -1 : tapped;
            // The old row is refreshed only if it still lies within the list, which may have
            // shrunk since it was opened.
            if (previous >= 0 && previous < getItemCount()) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(tapped);
        });
    }

    /** Adds the loader row at the end of the list. */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // A new object on each call gives getItemViewType a distinct footer reference to match.
        loadingFooter = new ListCustomSection();
        sections.add(loadingFooter);
        notifyItemInserted(sections.size() - 1);
    }

    /** Takes the loader row out again, if the list still holds it. */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // A result of -1 means the footer is no longer in the list, and only the fields are reset.
        int position = sections.indexOf(loadingFooter);
        loadingFooter = null;
        if (position >= 0) {
            sections.remove(position);
            notifyItemRemoved(position);
        }
    }

    private static String firstOf(String first, String second) {
        // The blank check trims, but a non-blank first value is returned as given and a null
        // second value becomes "". E.g. firstOf("  ", "Intro") gives "Intro", and firstOf(null,
        // null) gives "".
        if (first != null && !first.trim().isEmpty()) {
            return first;
        }
        return second == null ? "" : second;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView, textView, linkView;
        ProgressBar progressBar;

        public SectionViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivSectionImage);
            titleView = view.findViewById(R.id.tvSectionTitle);
            textView = view.findViewById(R.id.tvSectionText);
            linkView = view.findViewById(R.id.tvSectionLink);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
