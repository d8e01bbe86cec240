/*
 * Loads and shows a paged grid of media groups for one gallery type. onCreateView sets up the
 * views and grid, then calls loadPage(0). Later pages are requested by the scroll listener, and a
 * swipe-to-refresh starts over at page 0. Both API callbacks write to the shared groups list and
 * to the isLoading, isLastPage and currentPage fields, which decide whether the next scroll
 * fetches more. showEmptyState runs after each response and toggles the empty view depending on
 * whether groups holds anything.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.activity.GalleryGridActivity;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the gallery: the event's photo groups ("image") or video groups ("video"), a page at
 * a time from "gallery_list", each with its cover, name and count. A group opens its photos or
 * videos (GalleryGridActivity).
 */
public class MediaListFragment extends Fragment {

    /**
     * Backing list for GroupAdapter; it is cleared only when a page-0 response succeeds and is
     * appended to for every other page.
     */
    private final List<ListCustomSection> groups = new ArrayList<>();
    /**
     * Compared case-insensitively against "video" throughout, so any other value is handled as
     * photos.
     */
    private String galleryType = "image";
    private Context context;
    private Activity activity;
    private GeneralHelper helper;
    private ApiClient3 apiClient;
    private GroupAdapter adapter;
    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Zero-based index of the next page to request; it becomes page + 1 after each successful
     * response, so it is 1 once page 0 has loaded.
     */
    private int currentPage = 0;
    /**
     * Set just before a request and cleared in both callbacks, so a fast scroll cannot fire a
     * second request while one is pending.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * The type is stored under "gallery_type" and read back in onCreateView, falling back to
     * "image".
     */
    public static MediaListFragment newInstance(String galleryType) {
        MediaListFragment fragment = new MediaListFragment();
        Bundle args = new Bundle();
        args.putString("gallery_type", galleryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        context = getContext();
        activity = getActivity();
        helper = new GeneralHelper(context);
        apiClient = ApiClient3.getInstance(context);
        if (getArguments() != null) {
            galleryType = getArguments().getString("gallery_type", "image");
        }
        // The saved event colour must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // this throws IllegalArgumentException.
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        emptyLayout = view.findViewById(R.id.lin_no_search_result_found);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeColors(color);
        // isLoading is not checked here, so a refresh can begin while a later page is loading;
        // pending calls are cancelled first and then page 0 is requested.
        swipeRefresh.setOnRefreshListener(() -> {
            apiClient.cancelAll();
            loadPage(0);
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerMedia);
        // Three columns on large screens, two otherwise.
        layoutManager = new GridLayoutManager(context, GeneralHelper.isLargeScreen(context) ? 3 : 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on downward scrolls once the last visible index reaches the end of
                // the list. For example, with 20 groups loaded and index 19 visible, it requests
                // currentPage.
                if (dy > 0 && !isLoading && !isLastPage
                        && layoutManager.findLastVisibleItemPosition() >= groups.size() - 1) {
                    loadPage(currentPage);
                }
            }
        });
        loadPage(0);
        return view;
    }

    private void loadPage(final int page) {
        // The empty view is hidden up front, and the response handlers decide whether to show it
        // again.
        emptyLayout.setVisibility(View.GONE);
        // When offline, a list already on screen stays as it is, and the internet error appears
        // only if there is nothing to show. isLoading is left untouched because no request was
        // made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            swipeRefresh.setRefreshing(false);
            if (groups.isEmpty()) {
                emptyImage.setImageResource(R.drawable.internet);
                emptyText.setText(context.getResources().getString(R.string.internet_err));
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        isLoading = true;
        // The centre spinner appears only for a first page that was not started by a swipe, since
        // the swipe shows its own indicator; later pages show no spinner.
        if (page == 0 && !swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.gallery_type = galleryType;
        body.current_page = "" + page;
        body.isPaginate = "1";
        apiClient.callApi("gallery_list", body, new ApiCallback3() {
            @Override
            public void onSuccess(StateCallResponse response) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // Only status "200" with a data object counts as success. Anything else leaves
                // groups and the paging fields unchanged.
                if (response != null && "200".equals(response.getStatus()) && response.getData() != null) {
                    if (page == 0) {
                        groups.clear();
                    }
                    if (response.getData().getListCustomSection() != null) {
                        groups.addAll(response.getData().getListCustomSection());
                    }
                    adapter.notifyDataSetChanged();
                    Integer totalPages = response.getData().getTotalPages();
                    // A missing total is treated as the last page. With totalPages 3, page 1 gives
                    // 2 >= 3, which is false, so paging continues; page 2 gives 3 >= 3, which
                    // stops it.
                    isLastPage = totalPages == null || page + 1 >= totalPages;
                    currentPage = page + 1;
                } else if (response != null) {
                    helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                }
                showEmptyState();
            }

            @Override
            public void onFailure(String message) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // showEmptyState first shows the "no media" view when the list is empty; the next
                // lines swap its image and text for the internet error, so a failure with no data
                // reads as a connection problem.
                showEmptyState();
                if (groups.isEmpty()) {
                    emptyImage.setImageResource(R.drawable.internet);
                    emptyText.setText(context.getResources().getString(R.string.internet_err));
                }
            }
        });
    }

    /**
     * Shows the "no media" view when groups is empty and hides the empty view otherwise.
     */
    private void showEmptyState() {
        if (groups.isEmpty()) {
            emptyImage.setImageResource(R.drawable.no_search_result);
            emptyText.setText(context.getResources().getString(R.string.no_media));
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /** The cover of a group: a photo under gallery/, a video's thumbnail under thumbForVideos/. */
    private String coverUrl(ListCustomSection group) {
        // The organiser id saved in preferences forms one folder level of both cover paths.
        String organiser = helper.getSavedString(AppConstants.organizerId);
        return galleryType.equalsIgnoreCase("video")
                ? ApiClient.IMAGE_BASE_URL + "thumbForVideos/" + organiser + "/" + group.getImgFileName()
                : ApiClient.IMAGE_BASE_URL + "gallery/" + organiser + "/300/" + group.getImgFileName();
    }

    /**
     * Reads the fragment's groups list directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_gallery_group, parent, false));
        }

        @Override
        public void onBindViewHolder(GroupHolder holder, int position) {
            final ListCustomSection group = groups.get(position);
            // A null name shows as empty text, and the trimmed value is reused as the title of the
            // opened screen.
            final String name = group.getName() == null ? "" : group.getName().trim();
            holder.name.setText(name);
            holder.name.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
            // A null count hides the count view instead of showing "null".
            String count = group.getCount() == null ? "" : "" + group.getCount();
            holder.count.setText(count);
            holder.count.setVisibility(count.isEmpty() ? View.GONE : View.VISIBLE);
            // The play badge is shown only for video groups.
            holder.play.setVisibility(galleryType.equalsIgnoreCase("video") ? View.VISIBLE : View.GONE);
            int placeholder = galleryType.equalsIgnoreCase("video") ? R.drawable.video_thumb_placeholder : R.drawable.section_image_placeholde_square;
            // Glide is used only when a file name exists; the placeholder also serves as the error
            // image when a load fails.
            if (group.getImgFileName() != null && !group.getImgFileName().isEmpty()) {
                Glide.with(context).load(coverUrl(group))
                        .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(holder.cover);
            } else {
                holder.cover.setImageResource(placeholder);
            }
            // The group id, gallery type and trimmed name are passed on so the grid screen can
            // fetch and title that group.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, GalleryGridActivity.class);
                intent.putExtra("gallery_group_id", group.getId());
                intent.putExtra("gallery_type", galleryType);
                intent.putExtra("title", name);
                startActivity(intent);
            });
        }

        /**
         * Caches the four child views once per inflated item so binding needs no repeated lookups.
         */
        class GroupHolder extends RecyclerView.ViewHolder {
            final ImageView cover, play;
            final TextView name, count;

            GroupHolder(View view) {
                super(view);
                cover = view.findViewById(R.id.ivGroupCover);
                play = view.findViewById(R.id.ivPlay);
                name = view.findViewById(R.id.tvGroupName);
                count = view.findViewById(R.id.tvGroupCount);
            }
        }
    }
}
