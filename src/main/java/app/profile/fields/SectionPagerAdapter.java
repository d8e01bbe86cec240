package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
 * The pages of a custom-section gallery (type 8): one image with its caption per page. A tap on
 * an image asks the callback to open it full screen. It reads the caller's list, so the caller
 * notifies it after a page of images is added; a loader page (a blank entry at the end of the
 * same list) shows while the next page loads.
 */
public class SectionPagerAdapter extends PagerAdapter {

    /** Hears a tap on the image of a page. */
    public interface SectionCallback {
        void onImageSelected(int position);
    }

    public boolean isLoadingAdded = false;

    private final SectionCallback callback;
    private final Activity activity;
    private final Context context;
    private final List<ListCustomSection> sections;
    private final GeneralHelper helper;
    private ListCustomSection loadingFooter;

    public SectionPagerAdapter(SectionCallback callback, Activity activity, Context context, List<ListCustomSection> sections) {
        this.callback = callback;
        this.activity = activity;
        this.context = context;
        this.sections = sections;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View page;
        if (isLoadingAdded && sections.get(position) == loadingFooter) {
            page = inflater.inflate(R.layout.layout_side_loader, container, false);
            ProgressBar progressBar = page.findViewById(R.id.progressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        } else {
            page = inflater.inflate(R.layout.single_item_section_pager, container, false);
            ImageView imageView = page.findViewById(R.id.ivSectionImage);
            TextView captionView = page.findViewById(R.id.tvSectionCaption);
            ListCustomSection section = sections.get(position);
            String caption = section.getCaption() != null && !section.getCaption().trim().isEmpty()
                    ? section.getCaption() : (section.getName() == null ? "" : section.getName());
            captionView.setText(caption);
            captionView.setVisibility(caption.trim().isEmpty() ? View.GONE : View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.section_image_placeholde_square)
                    .error(R.drawable.section_image_placeholde_square);
            Glide.with(context).load(ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId)
                    + "/300/" + section.getImgFileName()).apply(options).into(imageView);
            imageView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onImageSelected(position);
                }
            });
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Adds the loader page at the end. */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        loadingFooter = new ListCustomSection();
        sections.add(loadingFooter);
        notifyDataSetChanged();
    }

    /** Takes the loader page out again, if the list still holds it. */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        if (sections.remove(loadingFooter)) {
            notifyDataSetChanged();
        }
        loadingFooter = null;
    }
}
