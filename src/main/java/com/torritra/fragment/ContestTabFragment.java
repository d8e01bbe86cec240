/*
 * Shows one tab of a paged contest list whose status filter is the tab title, loading ten rows at
 * a time from the "contest_list" request into a RecyclerView. onCreateView builds the helper, then
 * initViews binds the views and sends the first page. Scrolling near the end, pull-to-refresh and
 * applySort all go through loadContests. The fields currentPage, totalPages, isLoading and
 * isLastPage are shared between the scroll listener and the response callback, and they decide
 * whether another page may be asked for. Each successful first-page response also reports back to
 * the parent pager, by setting its filter flags and by calling
 * ContestFragment.instance.onFilterChanged.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;

import app.profile.fields.ContestAdapter;

import java.util.ArrayList;
import java.util.List;

import static com.torritra.helper.AppConstants.eventColor;

public class ContestTabFragment extends Fragment {
  private Context context;
  private Activity activity;
  private GeneralHelper helper;
  private ProgressBar progressBar;
  private LinearLayout noResultLayout;
  private ImageView emptyImage;
  private TextView emptyText;
  private SwipeRefreshLayout swipeRefresh;
  private RecyclerView contestList;
  private LinearLayoutManager layoutManager;
  private String title = "";

  private String sortOrder = "";
  /**
   * Index of the next page to request, starting at 0; it is advanced only by a successful response
   * that is not the last page.
   */
  private int currentPage = 0;
  /**
   * Page count reported by the server. 0 marks the current page as the last one, while -1 never
   * ends paging through the count check.
   */
  private int totalPages = 0;
  private int totalItemCount;
  /**
   * True while a page request is outstanding; the scroll listener starts no other page while it is
   * set.
   */
  private boolean isLoading = false;
  private boolean isLastPage = false;
  /**
   * Rows from the end at which a scroll stop triggers the next page. With 1, a load happens only
   * once the last row is visible: with 10 rows and last visible position 9, 10 <= 9 + 1 holds.
   */
  private int loadThreshold = 1;

  /**
   * Rows from every page loaded so far. The adapter is built over this same list, so appending
   * here and notifying shows the new rows.
   */
  private List<com.torritra.reponsemodels.List> contests = new ArrayList<>();

  private ContestAdapter adapter;
  private ApiClient2 apiClient;
  private ContestFragment parentPager;

  /**
   * parentPager is kept only in a field, not in the arguments bundle, so a fragment recreated from
   * its arguments has it null; each use below checks for that.
   */
  public static ContestTabFragment newInstance(String title, String openTab, ContestFragment parentPager) {
    ContestTabFragment ctf = new ContestTabFragment();
    ctf.parentPager = parentPager;

    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("openTab", openTab);
    ctf.setArguments(args);
    return ctf;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.fragment_entry_contest_tab, container, false);
    // helper must exist before initViews, which reads the saved event color through it and starts
    // the first load.
    context = getContext();
    activity = getActivity();
    helper = new GeneralHelper(context);


    Bundle bundle = getArguments();
    if (bundle != null) {
      if (bundle.get("title") != null)
        title = bundle.getString("title", "");

      if (bundle.get("openTab") != null)
        bundle.getString("openTab", "");


    }
    initViews(rootView);

    // Checked only when the scroll state changes, not on every scrolled pixel.
    contestList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        totalItemCount = layoutManager.getItemCount();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // Check if we're near the end of list and should load more
        if (!isLastPage && !isLoading && totalItemCount <= lastVisiblePosition + loadThreshold) {
          // Blocks further page requests while one is outstanding. It is cleared when the request
          // ends.
          isLoading = true;
          // Shows the adapter's loading footer for the coming page unless it is already showing.
          if (adapter != null && !adapter.isLoading) {
            adapter.showLoading();
          }
          loadContests(currentPage, sortOrder);
        }
      }

    });

    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Pull-to-refresh restarts paging from page 0 with the current sort. isLoading is set at
        // once so the scroll listener cannot start a page meanwhile.
        currentPage = 0;
        totalPages = 0;
        isLoading = true;
        isLastPage = false;

        apiClient.cancelAll();
        // Dropping the adapter makes the next non-empty response build a new adapter instead of
        // notifying the old one.
        adapter = null;

        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity
            .findViewById(android.R.id.content)).getChildAt(0);
        helper.showToast(viewGroup, "" + context.getResources().getString(R.string.syncing));

        loadContests(currentPage, sortOrder);
      }
    });
    return rootView;
  }

  /**
   * Requests one page. The response to page 0 first clears the collected rows, so a reload
   * replaces them rather than appending. Without a network, no request is sent and only the
   * indicators and the empty view are updated.
   */
  public void loadContests(final int page, String sort) {
    noResultLayout.setVisibility(View.GONE);
    emptyText.setText("");

    if (NetworkUtils.isNetworkAvailable(context)) {
      emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_contest_icon));

      // Later pages use the adapter footer instead, and a pull refresh already shows its own
      // spinner.
      if (page == 0 && !swipeRefresh.isRefreshing()) {
        progressBar.setVisibility(View.VISIBLE);
      }

      final BodyParameterClass body = new BodyParameterClass(helper);
      // The tab title becomes the status filter: " ongoing" is sent as "ONGOING", the same form
      // the flag checks below compare against.
      body.status = title.trim().toUpperCase();
      // Page index and page size go out as strings; sort is added only when one is set.
      body.current_page = page + "";
      body.limit = "10";
      if (!sort.isEmpty())
        body.sort = sort;

      apiClient.postRequest(activity, "contest_list", body, new ApiCallback() {
        @Override
        public void onSuccess(MainResponse model) {
          progressBar.setVisibility(View.GONE);
          contestList.setVisibility(View.VISIBLE);
          if (page == 0 && contests != null) {
            contests.clear();
          }

          // Only a non-empty first page marks the parent's filter for this status as active; the
          // menu is then redrawn so it can reflect the flags.
          if (page == 0 && model != null && model.getData() != null && model.getData().getListItems() != null && model.getData().getListItems().size() > 0) {
            if (body.status.equalsIgnoreCase("ONGOING")) {
              if (parentPager != null) {
                parentPager.ongoingFilterActive = true;
              }
            }
            else if (body.status.equalsIgnoreCase("UPCOMING")) {
              if (parentPager != null) {
                parentPager.upcomingFilterActive = true;
              }
            }
            else if (body.status.equalsIgnoreCase("ENDED")) {
              if (parentPager != null) {
                parentPager.endedFilterActive = true;
              }
            }
          }

          if (parentPager != null && parentPager.getActivity() != null)
            parentPager.getActivity().invalidateOptionsMenu();

          if (adapter != null && adapter.isLoading) {
            adapter.hideLoading();
          }

          swipeRefresh.setRefreshing(false);
          isLoading = false;

          if (model != null) {
            if (model.getStatus() == 200) {
              if (model.getData() != null) {
                System.out.println("Something with forgot pwd response - " + model.getStatus());
                Data data = model.getData();


                if (data != null) {
                  if (data.getListItems() != null && data.getListItems().size() > 0) {
                    contests.addAll(data.getListItems());
                    if (adapter == null) {
                      adapter = new ContestAdapter(activity, context, title.trim().toUpperCase(), contests);
                      contestList.setAdapter(adapter);
                    }
                    else {
                      adapter.notifyDataSetChanged();
                    }
                    isLoading = false;

                  }
                  // A first page starts with totalPages 0, meaning last page, unless the response
                  // gives a count. Later pages keep the previous count when none is given.
                  if (page == 0) totalPages = 0;
                  if (data.getTotalPages() != null)
                    totalPages = data.getTotalPages();


                  // Compares against the stored page. With totalPages 3, currentPage goes 0 to 1
                  // after page 0 and 1 to 2 after page 1. After page 2 it equals 3 - 1, so
                  // isLastPage is set.
                  if (totalPages == 0 || (totalPages != -1 && totalPages - 1 == currentPage)) {
                    isLastPage = true;
                  }
                  else {
                    currentPage++;
                    isLastPage = false;
                  }

                  // Only the first page reports its row count to the pager.
                  if (page == 0)
                    if (ContestFragment.instance != null)
                      ContestFragment.instance.onFilterChanged(title, contests.size());

                }
              }

            }
            else {
              helper.handleErrorStatus(activity, context, model.getStatus() + "", model.getMessage() + "");
            }

            // Visibility follows all rows collected, so an empty or failed later page still leaves
            // the earlier rows on screen.
            if (contests != null && contests.size() != 0) {
              contestList.setVisibility(View.VISIBLE);
              noResultLayout.setVisibility(View.GONE);
            }
            else {
              contestList.setVisibility(View.GONE);
              noResultLayout.setVisibility(View.VISIBLE);
            }
          }
        }

        @Override
        public void onFailure(String error) {
          progressBar.setVisibility(View.GONE);
          isLoading = false;
          swipeRefresh.setRefreshing(false);
          if (adapter != null && adapter.isLoading) {
            adapter.hideLoading();
          }

          if (contests != null && contests.size() != 0) {
            contestList.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
          }
          else {
            contestList.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
          }

        }
      });
    }
    else {
      // Offline branch: stops every indicator so the list can be refreshed or scrolled again
      // later.
      progressBar.setVisibility(View.GONE);
      swipeRefresh.setRefreshing(false);
      emptyImage.setImageResource(R.drawable.internet);
      isLoading = false;
      if (adapter != null && adapter.isLoading) {
        adapter.hideLoading();
      }

      if (contests != null && contests.size() != 0) {
        emptyText.setText("");
        contestList.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
      }
      else {
        // The offline message appears only when there are no rows to keep showing.
        emptyText.setText(activity.getResources().getString(R.string.internet_err));
        contestList.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  public void initViews(View rootView) {
    // The client is created here, so initViews must run before any loadContests call.
    apiClient = new ApiClient2(context);
    swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);
    contestList = rootView.findViewById(R.id.recycleContests);
    noResultLayout = rootView.findViewById(R.id.lin_no_search_result_found);
    emptyImage = rootView.findViewById(R.id.imgEmpty);
    emptyText = rootView.findViewById(R.id.txtEmpty);
    progressBar = rootView.findViewById(R.id.progressBar);

    int[] colors = new int[1];
    // Color.parseColor throws IllegalArgumentException if the saved event color is not a valid
    // color string.
    colors[0] = Color.parseColor(helper.getSavedString(eventColor));
    progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(eventColor)), PorterDuff.Mode.SRC_IN);

    swipeRefresh.setColorSchemeColors(colors[0]);

    layoutManager = new LinearLayoutManager(context);
    contestList.setLayoutManager(layoutManager);

    // Sends the first page as soon as the views are bound.
    loadContests(currentPage, sortOrder);

  }

  /**
   * Stores the new sort and reloads from page 0 in the same way as pull-to-refresh.
   */
  public void applySort(String order) {
    sortOrder = order;
    currentPage = 0;
    totalPages = 0;
    isLastPage = false;
    isLoading = true;

    apiClient.cancelAll();
    adapter = null;

    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity
        .findViewById(android.R.id.content)).getChildAt(0);
    helper.showToast(viewGroup, "" + context.getResources().getString(R.string.syncing));

    loadContests(currentPage, sortOrder);
  }
}
