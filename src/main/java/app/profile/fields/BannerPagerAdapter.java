/*
 * Creates a fresh ImageView for each page when the pager asks for it, and adds it to the
 * container. The view itself is returned as the page key, so isViewFromObject is an identity check
 * and destroyItem simply removes that view. A null banner list counts as zero pages.
 */
package app.profile.fields;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.EventBanner;

import java.util.List;

/**
 * The pages of the event information banner: one full-width image per banner, loaded from
 * ApiClient.baseUrl + "app_banner/{organizerId}/800/" + its file, the placeholder banner meanwhile.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<EventBanner> banners;
    private final GeneralHelper helper;

    public BannerPagerAdapter(Context context, List<EventBanner> banners) {
        this.context = context;
        this.banners = banners;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and crops whatever overflows, so banners of any aspect
        // ratio leave no gaps.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        EventBanner banner = banners.get(position);
        // The same drawable stands in while loading and after a failed load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder_event_info_banner)
                .error(R.drawable.placeholder_event_info_banner);
        // A null banner or an empty file name skips the network request and shows the placeholder
        // directly.
        if (banner != null && banner.getImgFileName() != null && !banner.getImgFileName().isEmpty()) {
            // The organizer id is read from saved settings each time a page is built.
            Glide.with(context).load(ApiClient.baseUrl + "app_banner/" + helper.getSavedString(AppConstants.organizerId)
                    + "/800/" + banner.getImgFileName()).apply(options).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder_event_info_banner);
        }
        // The pager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
