/*
 * Pages through a gallery group's photos full screen, with a thumbnail strip that reads the same
 * images list as the pager. onCreate fills that list from the intent and shows the starting photo
 * before it adds the page listener. From then on, each page change selects and scrolls the strip
 * and, on the last photo, calls loadNextPage. loadNextPage appends the group's next server page to
 * the shared list and notifies both adapters. pageNumber, isLoading and isLastPage carry the
 * paging between calls.
 */
package com.torritra.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;

import app.profile.fields.GalleryAdapter;
import app.profile.fields.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery group's photos full screen, one per page, starting at the "position" extra of the
 * "image_list" extra, with a strip of thumbnails below: a thumbnail picked in the strip
 * (imageSelectionListener) shows its photo, and paging moves the strip along. At the last photo
 * the group's next page ("pageNumber" extra + 1, of "gallery_group_id") is loaded.
 */
public class GalleryImageDetailActivity extends AppCompatActivity {

    public static GalleryAdapter.SelectionListener imageSelectionListener;

    private final List<ListCustomSection> images = new ArrayList<>();
    private GeneralHelper helper;
    private ApiClient3 apiClient;
    private ViewPager viewPager;
    private RecyclerView thumbnailRecycler;
    private ImagePagerAdapter pagerAdapter;
    private GalleryAdapter thumbnailAdapter;
    private String groupId = "";
    /**
     * The last server page already in the list; the next request asks for pageNumber + 1.
     */
    private int pageNumber = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        apiClient = ApiClient3.getInstance(this);
        setContentView(R.layout.activity_photo);
        int position = 0;
        if (getIntent().getExtras() != null) {
            position = getIntent().getIntExtra("position", 0);
            pageNumber = getIntent().getIntExtra("pageNumber", 0);
            String group = getIntent().getStringExtra("gallery_group_id");
            groupId = group == null ? "" : group;
            Object list = getIntent().getSerializableExtra("image_list");
            if (list instanceof List) {
                // The cast assumes ListCustomSection items; an extra that is not a List leaves the
                // screen with no photos.
                images.addAll((List<ListCustomSection>) list);
            }
        }
        // Without a group id there is nothing to page, so loadNextPage never sends a request.
        isLastPage = groupId.isEmpty();

        ImageView closeButton = findViewById(R.id.imgClose);
        closeButton.setOnClickListener(v -> finish());
        findViewById(R.id.imgMore).setVisibility(View.GONE);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new ImagePagerAdapter(this, this, "gallery", images);
        viewPager.setAdapter(pagerAdapter);

        thumbnailRecycler = findViewById(R.id.recyclerViewImages);
        thumbnailRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip reads the same images list as the pager, so one addAll feeds both.
        thumbnailAdapter = new GalleryAdapter(this, this, "gallery", "image_list", images);
        thumbnailRecycler.setAdapter(thumbnailAdapter);

        // The page listener is not yet added, so the strip and the last-photo load are handled
        // here by hand. An out-of-range position leaves the pager on its first photo.
        if (position >= 0 && position < images.size()) {
            viewPager.setCurrentItem(position);
            thumbnailAdapter.setSelectedPosition(position);
            thumbnailRecycler.scrollToPosition(position);
            if (position == images.size() - 1) {
                loadNextPage();
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                thumbnailAdapter.setSelectedPosition(page);
                thumbnailRecycler.scrollToPosition(page);
                if (page == images.size() - 1) {
                    loadNextPage();
                }
            }
        });
        imageSelectionListener = selected -> {
            if (selected >= 0 && selected < images.size()) {
                viewPager.setCurrentItem(selected);
            }
        };
    }

    private void loadNextPage() {
        // Reaching the last photo again while a request runs, or after paging has ended, does
        // nothing.
        if (isLoading || isLastPage || !NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        isLoading = true;
        BodyParameterClass body = new BodyParameterClass(helper);
        body.gallery_group_id = groupId;
        body.gallery_type = "image";
        body.current_page = "" + (pageNumber + 1);
        body.isPaginate = "1";
        apiClient.callApi("gallery_image_list", body, new ApiCallback3() {
            @Override
            public void onSuccess(StateCallResponse response) {
                isLoading = false;
                // A failed status, missing data or an empty page ends paging for this screen.
                if (response == null || !"200".equals(response.getStatus()) || response.getData() == null) {
                    isLastPage = true;
                    return;
                }
                List<ListCustomSection> pageItems = response.getData().getListCustomSection();
                if (pageItems == null || pageItems.isEmpty()) {
                    isLastPage = true;
                    return;
                }
                pageNumber++;
                Integer totalPages = response.getData().getTotalPages();
                // With pageNumber 0 and totalPages 3, the request asks for 1; pageNumber becomes 1
                // and 2 >= 3 is false. The next request asks for 2; pageNumber becomes 2 and 3 >=
                // 3 ends paging.
                isLastPage = totalPages == null || pageNumber + 1 >= totalPages;
                int start = images.size();
                images.addAll(pageItems);
                // The pager is redrawn whole, while the strip gets a range insert at its old end.
                pagerAdapter.notifyDataSetChanged();
                thumbnailAdapter.notifyItemRangeInserted(start, pageItems.size());
            }

            @Override
            public void onFailure(String message) {
                // Only the flag is reset, so reaching the last photo again retries.
                isLoading = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static listener is dropped, so the strip cannot drive a pager that is gone.
        imageSelectionListener = null;
    }
}
