/*
 * Builds one full-size ImageView page per logo name for a ViewPager. Each image is loaded from the
 * logo folder, the saved organiser id, "/300/" and the name. The page count comes from the names
 * alone, and links are paired with names by index. A name past the end of the links, or with a
 * null or empty link, gets no tap action. Both lists are copied at construction, so later changes
 * to the caller's lists reach the pager only through a new adapter.
 */
package app.rsvp.fields;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The event logos at the top of the side drawer, one page each, loaded from the organiser's logo
 * folder. A logo with a link opens it in the browser when tapped.
 */
public class LogoPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<String> imageNames;
    private final List<String> links;

    public LogoPagerAdapter(Activity activity, ArrayList<String> imageNames, ArrayList<String> links) {
        this.activity = activity;
        // The copies are taken here, so a null list argument throws NullPointerException from the
        // ArrayList constructor.
        this.imageNames = new ArrayList<>(imageNames);
        this.links = new ArrayList<>(links);
    }

    @Override
    public int getCount() {
        return imageNames.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so an identity
        // check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView logo = new ImageView(activity);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // the same address as the loader's logo: logo folder, organiser id, "/300/", file name
        String url = AppConstants.logoUrl + new GeneralHelper(activity).getSavedString(AppConstants.organizerId) + "/300/" + imageNames.get(position);
        // Glide.with rejects a destroyed activity with IllegalArgumentException; the page is then
        // added without an image instead of crashing the pager.
        try {
            Glide.with(activity).load(url).into(logo);
        } catch (IllegalArgumentException e) {
            System.out.println("Something with glide exception -- " + e.toString());
        }
        // With three names and two links, page 2 gets "" and stays untappable.
        final String link = position < links.size() ? links.get(position) : "";
        if (link != null && !link.isEmpty()) {
            logo.setOnClickListener(v -> {
                // startActivity throws ActivityNotFoundException when no app handles the URI;
                // catching it turns that tap into a no-op.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        // PagerAdapter expects the page in the container before it is returned; destroyItem
        // removes this same view.
        container.addView(logo);
        return logo;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
