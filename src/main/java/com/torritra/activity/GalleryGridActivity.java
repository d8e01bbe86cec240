/*
 * Loads a gallery group's media page by page into a grid, keeping the paging state in currentPage,
 * isLoading and isLastPage. onCreate reads the extras, colours the bars with the saved event
 * colour and requests page 0. After that, scrolling down to the last row asks loadPage for
 * currentPage, the next page not yet loaded. Each reply appends to the items list that the adapter
 * also shows, then advances currentPage and decides isLastPage, while isLoading keeps a second
 * request from starting. The static gridSelectionListener is set from onCreate until onDestroy.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;

import app.profile.fields.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos or videos of one gallery group (extras "gallery_group_id", "gallery_type" image or
 * video, "title") as a grid, a page at a time from "gallery_image_list". A photo opens full screen
 * (GalleryImageDetailActivity), a video plays outside the app. While this grid is open, a photo
 * picked in the full-screen strip is scrolled into view here (gridSelectionListener).
 */
public class GalleryGridActivity extends AppCompatActivity {

    /**
     * Null before onCreate and after onDestroy, so code outside must check it before calling.
     */
    public static GalleryAdapter.SelectionListener gridSelectionListener;

    private final List<ListCustomSection> items = new ArrayList<>();
    private GeneralHelper helper;
    private ApiClient3 apiClient;
    private GalleryAdapter adapter;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private String groupId = "";
    private String galleryType = "image";
    /**
     * The next page to request, not the last one loaded: it becomes 1 once page 0 arrives.
     */
    private int currentPage = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        apiClient = ApiClient3.getInstance(this);
        setContentView(R.layout.activity_gallery_grid);
        String title = "";
        if (getIntent().getExtras() != null) {
            groupId = valueOf(getIntent().getStringExtra("gallery_group_id"), "");
            galleryType = valueOf(getIntent().getStringExtra("gallery_type"), "image");
            title = valueOf(getIntent().getStringExtra("title"), "");
        }

        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        getWindow().setStatusBarColor(color);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(title);
        titleView.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        emptyLayout = findViewById(R.id.lin_no_search_result_found);
        emptyImage = findViewById(R.id.imgEmpty);
        emptyText = findViewById(R.id.txtEmpty);
        recyclerView = findViewById(R.id.recyclerGallery);
        // Four columns on a large screen, three otherwise.
        layoutManager = new GridLayoutManager(this, GeneralHelper.isLargeScreen(this) ? 4 : 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GalleryAdapter(this, this, groupId, galleryType, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // More is loaded only on a downward scroll that shows the last row, while no
                // request is running and pages remain. With 30 items, the row at index 29 must be
                // visible.
                if (dy > 0 && !isLoading && !isLastPage
                        && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    loadPage(currentPage);
                }
            }
        });

        gridSelectionListener = position -> {
            // Out-of-range positions are ignored rather than scrolled to.
            if (position >= 0 && position < items.size()) {
                recyclerView.scrollToPosition(position);
            }
        };
        loadPage(0);
    }

    private void loadPage(final int page) {
        emptyLayout.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Offline with rows already shown, those rows stay and nothing is announced; with no
            // rows, the no-internet state shows.
            if (items.isEmpty()) {
                emptyImage.setImageResource(R.drawable.internet);
                emptyText.setText(getResources().getString(R.string.internet_err));
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Set before the request, so onScrolled cannot start a duplicate while it runs.
        isLoading = true;
        // The first page uses the full progress bar; later pages use the adapter's loading footer,
        // added only once.
        if (page == 0) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (!adapter.isLoadingAdded) {
            adapter.addLoadingFooter();
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.gallery_group_id = groupId;
        body.gallery_type = galleryType;
        body.current_page = "" + page;
        body.isPaginate = "1";
        apiClient.callApi("gallery_image_list", body, new ApiCallback3() {
            @Override
            public void onSuccess(StateCallResponse response) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                // The footer is cleared on success and on failure alike, so the next load can add
                // it again.
                if (adapter.isLoadingAdded) {
                    adapter.removeLoadingFooter();
                }
                if (response != null && "200".equals(response.getStatus()) && response.getData() != null) {
                    // A page-0 reply replaces everything shown, so a reload starts from an empty
                    // grid.
                    if (page == 0) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The adapter shows this same list, so new rows are added here and announced.
                    List<ListCustomSection> pageItems = response.getData().getListCustomSection();
                    if (pageItems != null && !pageItems.isEmpty()) {
                        int start = items.size();
                        items.addAll(pageItems);
                        adapter.notifyItemRangeInserted(start, pageItems.size());
                    }
                    Integer totalPages = response.getData().getTotalPages();
                    // A missing total ends paging. With totalPages 3, page 2 gives 2 + 1 >= 3 and
                    // stops, while page 1 gives 2 and continues.
                    isLastPage = totalPages == null || page + 1 >= totalPages;
                    currentPage = page + 1;
                    // The adapter is given the page just loaded, not currentPage.
                    adapter.setPageNumber(page);
                } else if (response != null) {
                    helper.handleErrorStatus(GalleryGridActivity.this, GalleryGridActivity.this,
                            "" + response.getStatus(), "" + response.getMessage());
                }
                // Also runs after an error status, so a failed first page shows the no-media
                // state.
                showEmptyState();
            }

            @Override
            public void onFailure(String message) {
                // isLastPage keeps its value, so another downward scroll retries the same page.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if (adapter.isLoadingAdded) {
                    adapter.removeLoadingFooter();
                }
                showEmptyState();
            }
        });
    }

    private void showEmptyState() {
        if (items.isEmpty()) {
            emptyImage.setImageResource(R.drawable.no_search_result);
            emptyText.setText(getResources().getString(R.string.no_media));
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private static String valueOf(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending calls are cancelled and the static listener dropped, so neither outlives this
        // screen.
        apiClient.cancelAll();
        gridSelectionListener = null;
    }
}
