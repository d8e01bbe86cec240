/*
 * Feeds a RecyclerView with ListCustomSection records and loads each image with Glide. Each URL is
 * built from ApiClient.IMAGE_BASE_URL, a folder chosen by mode, the saved organizer id and the
 * record's file name. Items come in through the list-taking constructors or addItems, which
 * appends and reports the inserted range. addLoadingFooter and removeLoadingFooter flip
 * isLoadingAdded and redraw the last position, which getItemViewType turns into the footer or
 * back. In the square strip, focusedPosition holds the highlighted index and selectedPosition the
 * last tapped one. A tap reports the new index to whichever of four static listeners on other
 * screens are set, and setSelectedPosition moves the highlight from outside.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.activity.GalleryGridActivity;
import com.torritra.activity.GalleryImageDetailActivity;
import com.torritra.api.ApiClient;
import com.torritra.fragment.CustomSectionFragment3;
import com.torritra.fragment.ImageGalleryFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.ListCustomSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows gallery media in three modes. "image" or "video" gives a grid of thumbnails (type 0),
 * "image_list" gives a strip of square images (type 1) with one highlighted, and "custom_image"
 * gives the custom-section gallery, one image per row (type 0). Type 2 is the loading footer in
 * every mode.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {


    public interface SelectionListener {
        public void onSelectionChanged(int position);
    }

    /**
     * Hears a tap on an image of the custom-section gallery ("custom_image" mode).
     */
    public interface ItemListener {
        void onItemClick(int position);
    }

    private ItemListener itemListener;

    private Context context;
    /**
     * Starts at 0, so on a fresh adapter a tap on position 0 is ignored by the strip's tap
     * handler.
     */
    private int selectedPosition = 0;
    public boolean isLoadingAdded = false;
    private GeneralHelper helper;
    private String mediaType = "";
    private String galleryGroupId = "";
    /**
     * The index that the strip draws with the selection overlay.
     */
    private int focusedPosition = 0;
    /**
     * Sent with an image tap so the detail screen knows the page the list came from.
     */
    private int pageNumber = 0;
    /**
     * Remembers the row last drawn highlighted, so a tap can redraw that row and clear its
     * overlay.
     */
    private int lastSelected = 0;

    /**
     * The list-taking constructors replace this with the caller's list itself, so addItems and
     * clearItems change the caller's list too.
     */
    private List<ListCustomSection> items = new ArrayList<>();

    /**
     * galleryGroupId stays "" with this constructor, so strip rows load from the custom_image
     * folder. The return values of both loadTypeface calls are dropped.
     */
    public GalleryAdapter(Activity data, Context c, String type) {
        this.context = c;
        this.mediaType = type;
        helper = new GeneralHelper(context);
        helper.loadTypeface(AppConstants.robotoRegularFont);
        helper.loadTypeface(AppConstants.robotoLightMediumFont);
    }

    public GalleryAdapter(Activity data, Context c, String galleryId, String type, List<ListCustomSection> listItems) {
        this.context = c;
        this.mediaType = type;
        this.items = listItems;
        this.galleryGroupId = galleryId;
        helper = new GeneralHelper(context);
        helper.loadTypeface(AppConstants.robotoRegularFont);
        helper.loadTypeface(AppConstants.robotoLightMediumFont);
    }

    /**
     * The custom-section gallery: one full-size image per row of the caller's list, in
     * "custom_image" mode. A tap on an image goes to the listener.
     */
    public GalleryAdapter(ItemListener listener, Activity data, Context c, List<ListCustomSection> listItems) {
        this(data, c, "custom_image", "custom_image", listItems);
        this.itemListener = listener;
    }

    /**
     * The count is just the item count. The loading footer takes the last item's slot and does not
     * add an extra row.
     */
    @Override
    public int getItemCount() {
        if (helper != null) {
            helper.logDebug("item_count", items.size() + " ");
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // A null entry sets nothing, so a recycled holder keeps the image it showed
                // before.
                if (items.get(position) != null) {
                    String part = "";
                    String part2 = "";
                    String imageUrl = "";
                    if (mediaType.equalsIgnoreCase("image")) {
                        // setting gallery grid image
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.section_image_placeholde_square);
                        options.error(R.drawable.section_image_placeholde_square);
                        // Grid image URL, for example base + "gallery/" + organizer id + "/300/" +
                        // "a.jpg". Video thumbnails use "thumbForVideos/" and have no size
                        // segment.
                        part = ApiClient.IMAGE_BASE_URL + "gallery/";
                        part2 = helper.getSavedString(AppConstants.organizerId) + "/300/" + items.get(position).getImgFileName();
                        imageUrl = part + part2;
                        Glide.with(context).load(imageUrl).apply(options).into( holder.thumbnail);
                        holder.playIcon.setVisibility(View.GONE);
                    } else if (mediaType.equalsIgnoreCase("video")) {
                        // setting gallery grid video
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.video_thumb_placeholder);
                        options.error(R.drawable.video_thumb_placeholder);
                        part = ApiClient.IMAGE_BASE_URL + "thumbForVideos/";
                        part2 = helper.getSavedString(AppConstants.organizerId) + "/" + items.get(position).getImgFileName();
                        imageUrl = part + part2;
                        Glide.with(context).load(imageUrl).apply(options).into( holder.thumbnail);
                        holder.playIcon.setVisibility(View.VISIBLE);
                    } else if (mediaType.equalsIgnoreCase("custom_image")) {
                        // one image of the custom-section gallery
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.section_image_placeholde_square);
                        options.error(R.drawable.section_image_placeholde_square);
                        imageUrl = ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId) + "/300/" + items.get(position).getImgFileName();
                        Glide.with(context).load(imageUrl).apply(options).into( holder.thumbnail);
                        holder.playIcon.setVisibility(View.GONE);
                    }
                    // getAdapterPosition is read at tap time, not at bind time, so the index stays
                    // right after items are inserted above.
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail screen gets the full current list, the tapped position,
                            // the group id and the page number.
                            ArrayList<ListCustomSection> list = new ArrayList<>();
                            list.addAll(items);
                            if (mediaType.equalsIgnoreCase("image")) {
                                Intent intent = new Intent(context, GalleryImageDetailActivity.class);
                                intent.putExtra("position", holder.getAdapterPosition());
                                intent.putExtra("gallery_group_id", galleryGroupId);
                                intent.putExtra("pageNumber", pageNumber);
                                intent.putExtra("image_list", list);
                                context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else if (mediaType.equalsIgnoreCase("video")) {
                                try {
                                    String link = items.get(holder.getAdapterPosition()).getLink();
                                    Uri webpage = Uri.parse(link.trim());

                                    if (!link.trim().startsWith("http://") && !link.trim().startsWith("https://")) {
                                        webpage = Uri.parse("http://" + link.trim());
                                    }

                                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                    intent.setData(webpage);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // When no installed app can handle the link, resolveActivity
                                    // returns null and the tap does nothing.
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intent);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    helper.logDebug("Error_loading_url", ex.getMessage() + " ");
                                }
                            } else if (mediaType.equalsIgnoreCase("custom_image") && itemListener != null) {
                                itemListener.onItemClick(holder.getAdapterPosition());
                            }
                        }
                    });
                }
                break;
            case 1:
                if (items.get(position) != null) {
                    RequestOptions options = new RequestOptions();
                    // override makes Glide decode the image at 150 by 150.
                    options.error(R.drawable.section_image_placeholde_square);
                    options.override(150, 150);
                    String part = "";
                    String part2 = "";
                    String imageUrl = "";
                    // setting gallery square image
                    if(!galleryGroupId.equalsIgnoreCase("gallery")) {
                        part2 = "custom_image";
                    }else {
                        part2 = "gallery";
                    }
                    part = ApiClient.IMAGE_BASE_URL + part2 + "/";
                    part2 = helper.getSavedString(AppConstants.organizerId) + "/300/" + items.get(position).getImgFileName();
                    imageUrl = part + part2;
                    Glide.with(context).load(imageUrl).apply(options).into( holder.squareImage);

                    // The row is highlighted only when it is the focused position, and
                    // lastSelected records it so the next tap can clear it.
                    final boolean selected = position == focusedPosition;
                    holder.itemView.setActivated(selected);
                    holder.selectedOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);
                    if (selected) {
                        lastSelected = position;
                    }
                    holder.squareImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // selected is the value captured when this row was bound. Worked
                            // example: focus is 2 and row 5 is tapped, so focusedPosition becomes
                            // 5 and rows 2 and 5 redraw. If the tapped row was highlighted when
                            // bound, focus goes to 0 instead.
                            if (selectedPosition != holder.getAdapterPosition()) {
                                selectedPosition = holder.getAdapterPosition();
                                holder.squareImage.setSelected(true);
                                focusedPosition = selected ? 0 : position;
                                notifyItemChanged(lastSelected);
                                notifyItemChanged(position);
                                // Each static listener that is set gets the new selectedPosition.
                                // The strip may sit on any of these screens.
                                if (GalleryImageDetailActivity.imageSelectionListener != null) {
                                    GalleryImageDetailActivity.imageSelectionListener.onSelectionChanged(selectedPosition);
                                }
                                if (GalleryGridActivity.gridSelectionListener != null) {
                                    GalleryGridActivity.gridSelectionListener.onSelectionChanged(selectedPosition);
                                }
                                if (CustomSectionFragment3.thumbnailListener != null)
                                    CustomSectionFragment3.thumbnailListener.onSelectionChanged(selectedPosition);
                                if (ImageGalleryFragment.currentPageListener != null)
                                    ImageGalleryFragment.currentPageListener.onSelectionChanged(selectedPosition);
                            }
                        }
                    });
                }
                break;
            case 2:
                // Footer rows use the vertical loader in the grid modes and the horizontal one in
                // the strip. Both are tinted with the saved event colour.
                if (!mediaType.equalsIgnoreCase("image_list")) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                } else {
                    holder.horizontalProgressBar.setVisibility(View.VISIBLE);
                    holder.horizontalProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                }
                break;
        }
    }

    /**
     * getItemViewType reads mediaType on each call, so binds after this change use the new mode.
     * Holders already created keep the views of their old type.
     */
    public void setListType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Appends the items and reports only the new range. For example, 10 items plus 5 gives an
     * insert starting at 10 with a count of 5. A null or empty list changes nothing and sends no
     * notification.
     */
    public void addItems(List<ListCustomSection> items) {

        if (items != null) {
            this.items.addAll(items);
            if (items.size() > 0) {
                notifyItemRangeInserted(this.items.size() - items.size(), items.size());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is never the footer. With 5 items and isLoadingAdded true, position 4 becomes
        // the footer and its item is not drawn.
        if (position == 0) {
            if (!mediaType.equals("image_list")) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (!mediaType.equals("image_list")) {
                return (position == items.size() - 1 && isLoadingAdded) ?
                        2 : 0;
            } else {
                return (position == items.size() - 1 && isLoadingAdded) ?
                        2 : 1;
            }
        }
    }

    /**
     * Inflating with a null parent drops the XML root's layout params. Only custom_image rows are
     * then given match-parent params.
     */
    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        GalleryViewHolder vh = null;
        switch (viewType) {
            case 0:
                // album layout item
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.single_layout_album, null);
                if (mediaType.equalsIgnoreCase("custom_image")) {
                    // each image of the custom-section gallery fills the strip, one at a time
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                vh = new GalleryViewHolder(view, 0);
                break;
            case 1:
                // square image layout item
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.single_layout_square_gallery_image, null);
                vh = new GalleryViewHolder(view, 1);
                break;
            case 2:
                if (!mediaType.equalsIgnoreCase("image_list")) {
                    // loader layout item
                    view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                } else {
                    // horizontal loader layout item
                    view = LayoutInflater.from(context).inflate(R.layout.layout_horizontal_item_loader, parent, false);
                }
                vh = new GalleryViewHolder(view, 2);
                break;
        }
        return vh;
    }

    /**
     * No row is added: the current last item's position is rebound as the footer.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        notifyItemChanged(items.size() - 1);
    }

    /**
     * The adapter is not notified here, so the view keeps showing the old rows until the caller
     * sends a notify.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Rebinds the last position so it shows its item again instead of the footer.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        notifyItemChanged(items.size() - 1);
    }

    /**
     * Only the views for the given type are looked up, and the others stay null. Type 2 reads the
     * adapter's mediaType at creation time to choose between the two loaders.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail, playIcon, squareImage;
        View selectedOverlay;
        ProgressBar progressBar, horizontalProgressBar;

        public GalleryViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case 0:
                    thumbnail = (ImageView) itemView.findViewById(R.id.ivImage);
                    playIcon = (ImageView) itemView.findViewById(R.id.ivPlay);
                    break;
                case 1:
                    RelativeLayout relSquareImage = (RelativeLayout) itemView.findViewById(R.id.relSquareImage);
                    squareImage = (ImageView) itemView.findViewById(R.id.ivSquare);
                    selectedOverlay = itemView.findViewById(R.id.viewSelected);
                    break;
                case 2:
                    if (!mediaType.equalsIgnoreCase("image_list")) {
                        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                    } else {
                        horizontalProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBarHorizontal);
                    }
                    break;
            }
        }
    }

    /**
     * Moves both the selection and the highlight, then redraws every row. Passing the current
     * value does nothing, so 0 on a fresh adapter causes no redraw.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            this.selectedPosition = position;
            focusedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Used only by the next image tap in "image" mode.
     */
    public void setPageNumber(int page) {
        this.pageNumber = page;
    }

}
