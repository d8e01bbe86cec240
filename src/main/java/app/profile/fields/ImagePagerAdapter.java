/*
 * Pages a caller-owned list of images in a ViewPager. Each position gets a freshly inflated page,
 * and the page is removed when the pager drops that position. Because getItemPosition answers
 * POSITION_NONE, every notifyDataSetChanged rebuilds the live pages from the list's current
 * contents. Each image URL joins the image base URL, the image type folder, the saved organiser
 * id, a fixed "300" segment and the file name.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.ListCustomSection;

import java.util.List;

/**
 * One image per page, full screen, with its caption: the images of a custom section
 * ("custom_image") or of a gallery group ("gallery"), which name the folder they are served from.
 * It reads the caller's list, so pages added there show after notifyDataSetChanged.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final Context context;
    private final String imageType;
    private final List<ListCustomSection> images;
    private final GeneralHelper helper;

    public ImagePagerAdapter(Activity activity, Context context, String imageType, List<ListCustomSection> images) {
        this.activity = activity;
        this.context = context;
        this.imageType = imageType;
        this.images = images;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view itself, so identity matches what instantiateItem
        // returns.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes the pager destroy and recreate each live page after
        // notifyDataSetChanged, so edited captions and images show. The cost is that unchanged
        // pages are rebound as well.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.single_item_image_pager, container, false);
        ImageView imageView = page.findViewById(R.id.ivPagerImage);
        TextView captionView = page.findViewById(R.id.tvPagerCaption);
        ListCustomSection image = images.get(position);
        // The caption is trimmed, and a null or blank caption hides the caption view entirely.
        String caption = image.getCaption() == null ? "" : image.getCaption().trim();
        captionView.setText(caption);
        captionView.setVisibility(caption.isEmpty() ? View.GONE : View.VISIBLE);
        if (image.getImgFileName() != null && !image.getImgFileName().isEmpty()) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.section_image_placeholde_square)
                    .error(R.drawable.section_image_placeholde_square);
            // For example, type "gallery", organiser "5" and file "a.jpg" load IMAGE_BASE_URL +
            // "gallery/5/300/a.jpg". The square placeholder shows while loading and on failure.
            Glide.with(context).load(ApiClient.IMAGE_BASE_URL + imageType + "/" + helper.getSavedString(AppConstants.organizerId)
                    + "/300/" + image.getImgFileName()).apply(options).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.section_image_placeholde_square);
        }
        // The pager expects instantiateItem to attach the page to the container itself before
        // returning it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so it is removed directly.
        container.removeView((View) object);
    }
}
