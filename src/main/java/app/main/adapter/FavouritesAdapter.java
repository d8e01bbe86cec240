/*
 * Builds the favourites screen from a fixed table of five map keys and title strings, where a
 * row's position picks both its key and its title. Each bind filters the list under that key down
 * to items marked as favourites and hides the row when none remain. Otherwise it inflates one cell
 * per shown item, with a name and image worked out per model type by nameOf and imageOf. Every
 * cell and the see-all link open the same listing screen, identified only by the row's title, and
 * binding the last position tells the favourite listener to hide its progress bar.
 */
package app.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.FavouriteListener;
import com.torritra.activity.FavouriteListingActivity;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The favourites screen: one row per kind, always in the same place (attendees 0, speakers 1,
 * exhibitors 2, sponsors 3, sessions 4), each with up to four bookmarked items and a "see all"
 * link to the full list of that kind. A kind with no favourite shows no row.
 */
public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.CategoryViewHolder> {
    /**
     * Parallel to TITLES: index i of both describes row i, and getItemCount returns this array's
     * length, so the two arrays must keep the same size and order.
     */
    private static final String[] KEYS = {"attendee", "speaker", "exhibitor", "sponsor", "agenda"};
    private static final int[] TITLES = {R.string.attendee, R.string.speaker, R.string.exhibitor, R.string.sponsor, R.string.agenda};

    private final Activity activity;
    private final Context context;
    private final Map<String, Object> dataMap;
    private final FavouriteListener favouriteListener;
    private final GeneralHelper generalHelper;

    public FavouritesAdapter(Activity activity, Context context, Map<String, Object> dataMap, FavouriteListener favouriteListener) {
        this.activity = activity;
        this.context = context;
        this.dataMap = dataMap;
        this.favouriteListener = favouriteListener;
        this.generalHelper = new GeneralHelper(context);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favourite_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Rebuilt on every bind, so a changed favourite flag shows as soon as the row is bound
        // again.
        List<Object> items = new ArrayList<>();
        // an item whose bookmark was removed (GridFragment.onBookmarkChanged) is no longer shown
        for (Object item : dataMap.get(KEYS[position]) instanceof List ? (List<?>) dataMap.get(KEYS[position]) : new ArrayList<>()) {
            // equalsIgnoreCase accepts "YES", "yes" or "Yes"; a null flag or any other value drops
            // the item.
            if ("YES".equalsIgnoreCase(isFavOf(item))) {
                items.add(item);
            }
        }
        final String title = context.getResources().getString(TITLES[position]);
        // Cells left from an earlier bind of this recycled holder are dropped before new ones are
        // added.
        holder.items.removeAllViews();
        if (items.isEmpty()) {
            // Hiding alone would leave the row's space in the list, so its height is also set to
            // zero; the else branch restores wrap-content for a recycled holder.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.title.setText(title);
            String color = generalHelper.getSavedString(AppConstants.eventColor);
            // Checked before parsing, so a short or empty saved value leaves the see-all link's
            // color as it is; the #RRGGBB form is seven characters long.
            if (color.length() >= 7) {
                holder.seeAll.setTextColor(Color.parseColor(color));
            }
            // At most four cells: with six favourites only the first four in list order appear,
            // and the rest are reached through see all.
            for (Object item : items.subList(0, Math.min(4, items.size()))) {
                View cell = LayoutInflater.from(context).inflate(R.layout.item_favourite, holder.items, false);
                ((TextView) cell.findViewById(R.id.tvFavouriteName)).setText(nameOf(item));
                String image = imageOf(item);
                // An empty URL skips loading and leaves the cell's image as the layout draws it.
                if (!image.isEmpty()) {
                    try {
                        Glide.with(context).load(image).into((ImageView) cell.findViewById(R.id.ivFavouriteImage));
                    } catch (IllegalArgumentException e) {
                        System.out.println("Something with glide exception -- " + e.toString());
                    }
                }
                // A cell opens the whole listing of its kind, not the single item.
                cell.setOnClickListener(v -> openListing(title));
                holder.items.addView(cell);
            }
            holder.seeAll.setOnClickListener(v -> openListing(title));
        }
        // The check goes by position, so it applies to the sessions row whether that row is shown
        // or hidden.
        if (position == getItemCount() - 1 && favouriteListener != null) {
            favouriteListener.hideProgressBar();
        }
    }

    /** The full list of one kind of favourite, chosen by its title. */
    private void openListing(String title) {
        // Only the source tag and the localized title are passed on; nothing but the title text
        // tells the listing which kind to show.
        Intent intent = new Intent(activity, FavouriteListingActivity.class);
        intent.putExtra("cameFrom", "GridFragment");
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Joins an attendee's first and last names, reading each null as empty, and trims the result
     * so a missing last name leaves no trailing space; other kinds return their getName() as is,
     * and unknown types give an empty string.
     */
    private static String nameOf(Object item) {
        if (item instanceof Attendee) {
            Attendee attendee = (Attendee) item;
            return ((attendee.getFirstName() != null ? attendee.getFirstName() : "") + " "
                    + (attendee.getLastName() != null ? attendee.getLastName() : "")).trim();
        } else if (item instanceof Speaker) {
            return ((Speaker) item).getName();
        } else if (item instanceof Exhibitor) {
            return ((Exhibitor) item).getName();
        } else if (item instanceof Sponsor) {
            return ((Sponsor) item).getName();
        } else if (item instanceof Agenda) {
            return ((Agenda) item).getName();
        }
        return "";
    }

    /**
     * Returns the model's raw flag, possibly null; the caller compares it with "YES" ignoring
     * case.
     */
    private static String isFavOf(Object item) {
        if (item instanceof Attendee) {
            return ((Attendee) item).getIsFav();
        } else if (item instanceof Speaker) {
            return ((Speaker) item).getIsFav();
        } else if (item instanceof Exhibitor) {
            return ((Exhibitor) item).getIsFav();
        } else if (item instanceof Sponsor) {
            return ((Sponsor) item).getIsFav();
        } else if (item instanceof Agenda) {
            return ((Agenda) item).getIsFav();
        }
        return "";
    }

    /**
     * An attendee's image is its profile thumbnail under the API image base, while speakers,
     * exhibitors and sponsors use their own file names under the organiser folder; an Agenda, or
     * any other type, leaves file empty and gets an empty string.
     */
    private String imageOf(Object item) {
        String file = "";
        if (item instanceof Attendee) {
            Attendee attendee = (Attendee) item;
            if (attendee.getProfilePictures() != null && attendee.getProfilePictures().getThumb() != null
                    && !attendee.getProfilePictures().getThumb().isEmpty()) {
                return ApiClient.IMAGE_BASE_URL + "profile/thumb/" + attendee.getProfilePictures().getThumb();
            }
            return "";
        } else if (item instanceof Speaker) {
            file = ((Speaker) item).getProfileImg();
        } else if (item instanceof Exhibitor) {
            file = ((Exhibitor) item).getProfileImg();
        } else if (item instanceof Sponsor) {
            file = ((Sponsor) item).getImgFileName();
        }
        // A null or empty file name gives an empty URL, which the caller takes as no image.
        if (file == null || file.isEmpty()) {
            return "";
        }
        // the organiser's image folder, as for the event's other pictures
        return AppConstants.logoUrl + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + file;
    }

    @Override
    public int getItemCount() {
        // Always five rows, one per key; rows with no favourites are still counted and drawn at
        // zero height.
        return KEYS.length;
    }

    /**
     * Holds the category title, the see-all link and the container that receives the inflated
     * cells.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView seeAll;
        final LinearLayout items;

        CategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvFavouriteCategory);
            seeAll = view.findViewById(R.id.tvFavouriteSeeAll);
            items = view.findViewById(R.id.linearFavouriteItems);
        }
    }
}
