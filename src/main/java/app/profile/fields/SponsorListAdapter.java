/*
 * Shows ListCustomSection entries as logo rows grouped under section titles, with an optional
 * bottom loading row. onBindViewHolder compares each entry's sponsor title with the titles of its
 * neighbours. That comparison decides whether a group header appears above the entry, and whether
 * the row ends with a thin line (the same group continues) or a full divider (the group ends).
 * addLoadingItem appends an empty entry and sets showBottomLoader, which makes getItemViewType
 * treat the last position as the loader; removeLoadingItem undoes both. Tapping a row opens
 * SpeakerProfileActivity with that entry.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.ListCustomSection;

import java.util.List;

public class SponsorListAdapter extends RecyclerView.Adapter<SponsorListAdapter.SponsorViewHolder> {

    /**
     * An instance flag. getItemViewType reads it together with the last index, so it is meant to
     * be true only while the entry appended by addLoadingItem is last.
     */
    public boolean showBottomLoader = false;
    private List<ListCustomSection> sections;
    private Context context;
    private Activity activity;
    public GeneralHelper helper;
    /**
     * Loaded once in the constructor and applied to every name view at bind time.
     */
    private Typeface titleTypeface;
    /**
     * Forwarded unchanged to SpeakerProfileActivity as the section_id extra.
     */
    private int sectionId = -1;

    public SponsorListAdapter(Activity activity, View view, Context context, List<ListCustomSection> sections, int sectionId) {
        this.activity = activity;
        this.context = context;
        this.sectionId = sectionId;
        this.sections = sections;
        helper = new GeneralHelper(context);
        ApiClient2.getInstance(context);
        new BodyParameterClass(helper);
        titleTypeface = helper.loadTypeface(AppConstants.robotoBoldFont);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so RecyclerView never asks for the type or the binding of
        // any position.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public void onBindViewHolder(final SponsorViewHolder holder, final int position) {
        try {
            int viewType = getItemViewType(position);
            // A type 1 row only gets its progress spinner tinted with the saved event color; it
            // receives no section data.
            if (viewType != 0) {
                if (viewType == 1) {
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
                }
            } else {
                if (sections.get(position) != null) {

                    holder.nameView.setTypeface(titleTypeface);
                    holder.bookmarkView.setVisibility(View.GONE);

                    // The section title is shown only on the first item of each group of equal titles
                    if (position != 0) {
                        String currentTitle = "", previousTitle = "";
                        if (sections.get(position).getSponsorTitle() != null) {
                            currentTitle = sections.get(position).getSponsorTitle();
                        }
                        // In this branch position is at least 1, so the bounds test always passes;
                        // only a null neighbour or a null title leaves previousTitle empty.
                        if ((position - 1) >= 0 && sections.get((position - 1)) != null && sections.get((position - 1)).getSponsorTitle() != null) {
                            previousTitle = sections.get((position - 1)).getSponsorTitle();
                        }

                        // Titles are compared case-insensitively, and a null title counts as
                        // empty. For example, with the titles "Gold", "gold", "Silver", headers
                        // show on positions 0 and 2 only.
                        if (currentTitle.equalsIgnoreCase(previousTitle)) {
                            holder.titleLayout.setVisibility(View.GONE);
                            holder.titleView.setText("");
                        } else {
                            if (!currentTitle.isEmpty()) {
                                holder.titleLayout.setVisibility(View.VISIBLE);
                                holder.titleView.setText(currentTitle);
                            } else {
                                holder.titleLayout.setVisibility(View.GONE);
                                holder.titleView.setText("");
                            }
                        }
                    } else {
                        if (sections.get(position).getSponsorTitle() != null && !sections.get(position).getSponsorTitle().isEmpty()) {
                            holder.titleLayout.setVisibility(View.VISIBLE);
                            holder.titleView.setText(sections.get(position).getSponsorTitle());
                        } else {
                            holder.titleLayout.setVisibility(View.GONE);
                            holder.titleView.setText("");
                        }
                    }

                    // For every row except the last, the next title chooses the separator. The
                    // same title shows the thin lineView, and a different one shows dividerBottom.
                    // For "Gold", "Gold", "Silver", position 0 gets the line, and positions 1 and
                    // 2 get the divider.
                    if (position != (sections.size() - 1)) {
                        String currentTitle = "", nextTitle = "";
                        if (sections.get(position).getSponsorTitle() != null) {
                            currentTitle = sections.get(position).getSponsorTitle();
                        }
                        if (sections.get((position + 1)) != null && sections.get((position + 1)).getSponsorTitle() != null) {
                            nextTitle = sections.get((position + 1)).getSponsorTitle();
                        }

                        if (currentTitle.equalsIgnoreCase(nextTitle)) {
                            holder.lineView.setVisibility(View.VISIBLE);
                            holder.dividerBottom.setVisibility(View.GONE);
                        } else {
                            holder.lineView.setVisibility(View.GONE);
                            holder.dividerBottom.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The last row always ends with the full divider. Its header is then
                        // decided again from the previous title, which gives the same result as
                        // the first block. In a one-entry list the previous title stays empty, so
                        // a non-empty title still shows its header.
                        holder.lineView.setVisibility(View.GONE);
                        holder.dividerBottom.setVisibility(View.VISIBLE);
                        String currentTitle = "", previousTitle = "";
                        if (sections.get(position).getSponsorTitle() != null) {
                            currentTitle = sections.get(position).getSponsorTitle();
                        }
                        if (position > 0 && sections.get((position - 1)) != null && sections.get((position - 1)).getSponsorTitle() != null) {
                            previousTitle = sections.get((position - 1)).getSponsorTitle();
                        }

                        if (currentTitle.equalsIgnoreCase(previousTitle)) {
                            holder.titleLayout.setVisibility(View.GONE);
                            holder.titleView.setText("");
                        } else {
                            if (!currentTitle.isEmpty()) {
                                holder.titleLayout.setVisibility(View.VISIBLE);
                                holder.titleView.setText(currentTitle);
                            } else {
                                holder.titleLayout.setVisibility(View.GONE);
                                holder.titleView.setText("");
                            }
                        }
                    }

                    String userImgURL = "";
                    if (sections.get(position).getImgFileName() != null && !sections.get(position).getImgFileName().equals("")) {
                        // The URL is the base URL + "custom_organisation/" + the organizer id +
                        // "/150/" + the file name. It stays empty when the entry has no image
                        // name.
                        userImgURL = ApiClient.baseUrl + "custom_organisation/" + helper.getSavedString(AppConstants.organizerId) + "/150/" + sections.get(position).getImgFileName();
                    }

                    String strName = "";
                    if (sections.get(position).getName() != null && !sections.get(position).getName().trim().equals("")) {
                        strName = sections.get(position).getName().trim();
                        helper.logDebug("Name", "Name = " + strName);
                    }

                    if (!strName.equals("")) {
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(strName);
                    } else {
                        // INVISIBLE keeps the name's space in the layout, unlike GONE, and
                        // clearing the text removes any name left from a recycled row.
                        holder.nameView.setVisibility(View.INVISIBLE);
                        holder.nameView.setText("");
                    }

                    // The placeholder shows while the image loads and again if the load fails.
                    // Rows without an image name get it set directly, which replaces any logo left
                    // from a recycled row.
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.exhibitor_placeholder);
                    options.error(R.drawable.exhibitor_placeholder);

                    if (!userImgURL.isEmpty()) {
                        Glide.with(context).load(userImgURL).apply(options).into(holder.imageView);
                    } else {
                        holder.imageView.setImageResource(R.drawable.exhibitor_placeholder);
                    }

                    helper.logDebug("ProfileImage", "Profile image = " + userImgURL);

                    holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the soft keyboard using the activity passed to the
                            // constructor before the profile screen starts.
                            helper.hideKeyboard(activity);

                            Intent i = new Intent(context, SpeakerProfileActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("cameFrom", "CustomSectionWithLogoListFragmentAdapter");
                            i.putExtra("section_id", sectionId);
                            // The entry is fetched when the row is clicked, using the position
                            // captured at bind time, and it must implement Parcelable for this
                            // cast to succeed.
                            i.putExtra("list", (Parcelable) sections.get(position));
                            i.putExtra("position", position);
                            i.putExtra("type", "customsection_logo");
                            context.startActivity(i);
                        }
                    });
                }
            }
        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a content row, even when it is also the last position and the flag
        // is set. For example, a one-entry list with showBottomLoader true still binds position 0
        // as content.
        return (position == 0) ? 0 : (position == sections.size() - 1 &&
                showBottomLoader) ? 1 : 0;
    }

    @Override
    public SponsorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        SponsorViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Inflating with the parent keeps the layout_* attributes on the layout's root.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_sponsor_list, parent, false);
                viewHolder = new SponsorViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                viewHolder = new SponsorViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * The empty entry makes the loader row occupy a real list index. The list must be non-null and
     * mutable, because add is called on it directly. Each call appends one more entry.
     */
    public void addLoadingItem() {
        showBottomLoader = true;
        sections.add(new ListCustomSection());
        notifyItemInserted(sections.size() - 1);
    }

    /**
     * Removes the last entry when it is not null, whether or not addLoadingItem added it. If the
     * last entry is null, the list is left unchanged, but the flag is still cleared.
     */
    public void removeLoadingItem() {
        showBottomLoader = false;
        if (sections != null && sections.size() > 0) {
            int nextPosition = sections.size() - 1;
            if (sections.get(nextPosition) != null) {
                sections.remove(nextPosition);
                notifyItemRemoved(nextPosition);
            }
        }
    }

    /**
     * One holder class serves both layouts. findViewById returns null for ids that are missing
     * from the inflated layout, so binding a type 1 row touches only progressBar.
     */
    public class SponsorViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, bookmarkView;
        LinearLayout titleLayout;
        TextView titleView, nameView;
        ProgressBar progressBar;
        FrameLayout containerLayout;
        View dividerBottom, lineView;

        public SponsorViewHolder(View itemView) {
            super(itemView);

            containerLayout = (FrameLayout) itemView.findViewById(R.id.frmExhibitors);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.linTitle);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            nameView = (TextView) itemView.findViewById(R.id.tvExhibitorName);
            imageView = (ImageView) itemView.findViewById(R.id.ivExhibitorImage);
            bookmarkView = (ImageView) itemView.findViewById(R.id.ivExhibitorBookmark);
            dividerBottom = itemView.findViewById(R.id.viewDividerBottom);
            itemView.findViewById(R.id.viewDivider);
            lineView = itemView.findViewById(R.id.viewLine);
        }
    }
}
