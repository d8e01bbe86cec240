/*
 * Binds a list of exhibitors into RecyclerView rows. Each exhibitor row shows a trimmed name, a
 * profile image loaded with Glide from a URL built from the saved organizer id, and a bookmark
 * icon that follows the isFav field. Tapping the icon gives ExhibitorBookmarkClickListener this
 * adapter, the position and the holder, and BookmarkResponseCallback reads those same fields back
 * to update isFav or reset the icon. Tapping the row opens SpeakerProfileActivity with the
 * exhibitor and its position. While more data loads, a loader row tinted in the saved event colour
 * can be added to and removed from the list itself.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Exhibitor;

import java.util.List;

/**
 * Lists exhibitors with an optional loader row at the end. The loader is a blank Exhibitor added
 * to the same list, so while isLoadingAdded is true the last element is not real data and
 * getItemCount counts it.
 */
public class ExhibitorsListAdapter extends RecyclerView.Adapter<ExhibitorsListAdapter.ExhibitorViewHolder> {
    /**
     * This is shared with the caller and read by the bookmark callback, and its last element is a
     * blank loader entry while isLoadingAdded is true.
     */
    List<Exhibitor> exhibitors;
    Context context;
    Activity activity;
    /**
     * This is public because the bookmark callback uses it for toasts, logging, error handling and
     * saved strings.
     */
    public GeneralHelper helper;
    private Typeface typeface;
    /**
     * When true, getItemViewType gives the last position view type 1.
     */
    public boolean isLoadingAdded = false;
    ApiClient2 bookmarkApi;
    BodyParameterClass bodyParams;

    /**
     * v is not stored. The list is held by reference and changed in place by addLoadingFooter and
     * removeLoadingFooter, so the caller sees those changes.
     */
    public ExhibitorsListAdapter(Activity activity, View v, Context context, List<Exhibitor> exhibitors) {
        this.activity = activity;
        this.context = context;
        this.exhibitors = exhibitors;
        helper = new GeneralHelper(context);
        bookmarkApi = ApiClient2.getInstance(context);
        bodyParams = new BodyParameterClass(helper);
        // The font is loaded once here and applied to every name on each bind.
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, and the loader entry is included in the size.
        return exhibitors == null ? 0 : exhibitors.size();
    }

    @Override
    public void onBindViewHolder(ExhibitorViewHolder holder, final int position) {
        // Any exception while binding, such as Color.parseColor failing on the saved event colour,
        // is caught and printed. The row then keeps whatever its recycled views already showed.
        try {
            switch (getItemViewType(position)) {
                case 0:
                    if (exhibitors.get(position) != null) {
                        // A deactivated exhibitor has is_deactive equal to 1, and a null value
                        // counts as active.
                        if (exhibitors.get(position).getIs_deactive()!=null && exhibitors.get(position).getIs_deactive()==1)
                        {
                            holder.infoLayout.setVisibility(View.GONE);
                            holder.dividerLine.setVisibility(View.GONE);

                        }
                        else {
                            holder.infoLayout.setVisibility(View.VISIBLE);
                            holder.dividerLine.setVisibility(View.VISIBLE);

                        }

                        // This shows the divider again for every non-null exhibitor, so for a
                        // deactivated one only infoLayout stays hidden.
                        holder.dividerLine.setVisibility(View.VISIBLE);
                        holder.nameText.setTypeface(typeface);
                        String name = "", profileImgUrl = "";
                        if (exhibitors.get(position).getProfileImg() != null && !exhibitors.get(position).getProfileImg().equals("")) {
                            // For example, organizer id 12 and image a.png give baseUrl +
                            // "exhibitor/12/150/a.png". An empty or null image leaves the URL
                            // empty.
                            profileImgUrl = ApiClient.baseUrl + "exhibitor/" + helper.getSavedString(AppConstants.organizerId) + "/150/" + exhibitors.get(position).getProfileImg();
                        }
                        if (exhibitors.get(position).getName() != null && !exhibitors.get(position).getName().equals("")) {
                            name = exhibitors.get(position).getName().trim();
                        }
                        // The match on YES ignores case, and null or any other value shows the
                        // hollow icon. Both branches set the selection, the drawable and the tint,
                        // so a recycled row never keeps the last exhibitor's state.
                        if (exhibitors.get(position).getIsFav() != null && exhibitors.get(position).getIsFav().equalsIgnoreCase("YES")) {
                            holder.bookmarkIcon.setSelected(true);
                            holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_filled));
                            holder.bookmarkIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

                        } else {
                            holder.bookmarkIcon.setSelected(false);
                            holder.bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bookmark_hollow));
                            holder.bookmarkIcon.setColorFilter(ContextCompat.getColor(context, R.color.unbookmark));
                        }
                        holder.nameText.setSingleLine();
                        if (!name.equals("")) {
                            holder.nameText.setVisibility(View.VISIBLE);
                            holder.nameText.setText(name);

                        } else {
                            holder.nameText.setText("");
                            // INVISIBLE keeps the name's space in the layout, so rows without a
                            // name keep their height.
                            holder.nameText.setVisibility(View.INVISIBLE);
                        }

                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.exhibitor_placeholder);
                        options.error(R.drawable.exhibitor_placeholder);
                        // SIZE_ORIGINAL makes Glide decode at the source size and not at the
                        // ImageView's size.
                        options.override(Target.SIZE_ORIGINAL);
                        if (!profileImgUrl.isEmpty())
                            Glide.with(context)
                                    .asBitmap()
                                    .load(profileImgUrl)
                                    .apply(options)
                                    .into(holder.profileImage);
                        else
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.exhibitor_placeholder)
                                    .apply(options)
                                    .into(holder.profileImage);
                        helper.logDebug("ProfileImage", "Profile image = " + profileImgUrl);


                        // A new listener is set on each bind and holds that bind's position and
                        // holder.
                        holder.bookmarkIcon.setOnClickListener(new ExhibitorBookmarkClickListener(this, position, holder));
                        holder.exhibitorFrame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                helper.hideKeyboard(activity);
                                Intent intent = new Intent(context, SpeakerProfileActivity.class);
                                // This flag lets the activity start even when context is not an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("cameFrom", "ExhibitorsListFragmentAdapter");
                                // The cast needs Exhibitor to be Parcelable. The click runs
                                // outside the bind's try block, so a failure here is not caught.
                                intent.putExtra("exhibitor", (Parcelable) exhibitors.get(position));
                                intent.putExtra("position", position);
                                intent.putExtra("type", "exhibitor");
                                context.startActivity(intent);
                            }
                        });
                    }
                    else
                    {
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.dividerLine.setVisibility(View.GONE);

                    }
                    break;
                case 1:
                    helper.logDebug("loader", "load more");
                    // SRC_IN replaces the spinner's own colour with the saved event colour.
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
                    break;
            }
        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an exhibitor row. Type 1 is only the last position while
        // isLoadingAdded is true. Example: four exhibitors plus the loader make positions 0–3 type
        // 0 and position 4 type 1.
        return (position == 0) ? 0 : (position == exhibitors.size() - 1 && isLoadingAdded) ? 1 : 0;
    }

    @Override
    public ExhibitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so the holder is set in every case it can reach.
        ExhibitorViewHolder holder = null;
        View v;
        switch (viewType) {
            case 0:
                // With a null parent, the layout params of the row's root element are ignored. The
                // loader row passes parent with attach set to false, so its params apply.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_exhibitor_list, null);
                holder = new ExhibitorViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                holder = new ExhibitorViewHolder(v);
                break;

        }
        return holder;
    }

    public class ExhibitorViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        FrameLayout exhibitorFrame;
        TextView nameText;
        ImageView profileImage, bookmarkIcon;
        LinearLayout infoLayout;
        View dividerLine;

        public ExhibitorViewHolder(View view) {
            super(view);

            // Both row layouts share this holder, so any id a layout lacks leaves its field null.
            // Binding only touches the fields of its own view type.
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            exhibitorFrame = (FrameLayout) view.findViewById(R.id.frmExhibitors);
            nameText = (TextView) view.findViewById(R.id.tvExhibitorName);
            profileImage = (ImageView) view.findViewById(R.id.ivExhibitorImage);
            bookmarkIcon = (ImageView) view.findViewById(R.id.ivExhibitorBookmark);
            infoLayout = view.findViewById(R.id.linearExhibitorInfo);
            dividerLine = view.findViewById(R.id.viewLine);


        }
    }

    /*-----------LOADER---------------*/
    public void addLoadingFooter() {
        // The flag is set before the add so that getItemViewType treats the new last element as
        // the loader.
        isLoadingAdded = true;
        // A blank Exhibitor stands in for the loader row because the list holds only Exhibitor
        // elements.
        exhibitors.add(new Exhibitor());
        notifyItemInserted(exhibitors.size() - 1);
    }

    public void removeLoadingFooter() {
        // The flag is cleared first, so the element being removed is already treated as an
        // exhibitor row.
        isLoadingAdded = false;
        // Must follow addLoadingFooter, because it drops whatever non-null element is last. On a null or
        // empty list only the flag is cleared.
        if (exhibitors != null && exhibitors.size() > 0) {
            int position = exhibitors.size() - 1;
            Exhibitor item = exhibitors.get(position);
            if (item != null) {
                exhibitors.remove(position);
                // The listener is told about the removal only when an element was actually
                // removed.
                notifyItemRemoved(position);
            }
        }
    }
}
