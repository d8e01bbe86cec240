/*
 * Shows a paged list of upcoming or past events loaded from the "multi_events" request, switching
 * between the list, an empty-state view and an offline view. newInstance puts the title into the
 * arguments, and onCreateView reads it back, binds the views through initViews (which requests
 * page 0) and adds a scroll listener that asks for the next page near the end of the list.
 * loadEvents posts the request, and its callbacks append results to the shared events list, move
 * the page counter forward and decide which view is visible. The loading and lastPage flags gate
 * the scroll listener so that only one request runs at a time and none starts after the final
 * page.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.fields.EventListAdapter;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.UserEvent;

import java.util.ArrayList;
import java.util.List;

public class EventListFragment extends Fragment {
    private Activity activity;
    private Context context;
    private ApiClient2 apiService;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private LinearLayoutManager layoutManager;
    private EventListAdapter adapter;
    private NestedScrollView nestedScrollView;
    /**
     * Selects the event type sent with each request, so it must match "Upcoming Events" for
     * upcoming data.
     */
    private String title = "";
    private int totalItemCount;
    /**
     * The same list instance is handed to the adapter, so adding items here and calling
     * notifyDataSetChanged is enough to show new pages.
     */
    private List<UserEvent> events = new ArrayList<>();
    private ProgressBar progressBar;
    private GeneralHelper generalHelper;
    /* variables for pagination */
    private int page = 0;
    private boolean loading = false;
    private boolean lastPage = false;
    //Threshold to detect when to load new page
    private int loadThreshold = 5;

    /**
     * Use this factory rather than the constructor: onCreateView reads the "title" argument
     * directly, and getArguments() returns null when no bundle was set.
     */
    public static EventListFragment newInstance(String title) {
        EventListFragment eventListFragment = new EventListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        eventListFragment.setArguments(bundle);

        return eventListFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_past_events, container, false);
        activity = getActivity();
        context = getContext();

        generalHelper = new GeneralHelper(activity);

        title = getArguments().getString("title", "");

        // Both reset keys are removed every time the view is created, not only on first creation.
        generalHelper.removeKey(AppConstants.RESET_KEY_PRIMARY);
        generalHelper.removeKey(AppConstants.RESET_KEY_SECONDARY);

        initViews(view);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Loads when the item count is at most the last visible position plus the
                // threshold. For example, with 20 items a last visible position of 15 gives 20 <=
                // 20 and loads, while 14 gives 20 <= 19 and does not.
                totalItemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();


                //check that it's not the last page, not loading right now and within the load threshold
                if (!lastPage && !loading && totalItemCount <= lastVisiblePosition + loadThreshold) {
                    // Set before the request so further scroll events don't start another one. It
                    // is cleared when a response comes, or when the request
                    // fails or cannot be sent.
                    loading = true;
                    // Stores the page about to be requested, as a string, under the "loadmore_cat"
                    // key.
                    generalHelper.saveString( "loadmore_cat" , ""+page);

                    // The loader row is added only when not already shown, so repeated scroll
                    // callbacks cannot add a second one.
                    if (adapter != null && !adapter.loaderVisible) {
                        adapter.showLoader();
                    }
                    //load more data from api
                    loadEvents(page, "", "paginate");
                }

            }
        });

        return view;
    }


    /**
     * Binds the views, applies the colours and loads the first page.
     *
     * @param view the inflated fragment layout
     */
    public void initViews(View view) {
        apiService = ApiClient2.getInstance(activity);
        recyclerView = view.findViewById(R.id.recyclerViewDemo);
        nestedScrollView = view.findViewById(R.id.nestedScroll);
        emptyLayout = view.findViewById(R.id.lin_no_search_result_found);
        emptyImage = view.findViewById(R.id.imgEmpty);
        progressBar = view.findViewById(R.id.progressBar);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // These values are stored in the helper before the first request below is sent.
        generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
        generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
        generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);

        // The saved event colour must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise this throws while the view is being built.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), android.graphics.PorterDuff.Mode.SRC_IN);
        nestedScrollView.setBackgroundColor(context.getResources().getColor(R.color.event_feed_color));
        emptyLayout.setBackgroundColor(context.getResources().getColor(R.color.event_feed_color));



        //call api to get list of events
        loadEvents(page, "", "list");
    }


    /**
     * loading events from API
     */
    private void loadEvents(int page, String input, String source) {
        // Both placeholder views are hidden at the start of every request, and the callbacks
        // decide afterwards which view to show.
        emptyLayout.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);

        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The full-screen spinner is shown only for the first page; later pages rely on the
            // adapter's loader row.
            if (page == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }

            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.current_page = "" + page;
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.input = input;
            // Any title other than "Upcoming Events" (ignoring case), including an empty one,
            // requests PAST_EVENT.
            bodyParameterClass.event_type = title.equalsIgnoreCase("Upcoming Events") ? "COMING_EVENT" : "PAST_EVENT";

            apiService.postRequest(activity, "multi_events", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse response) {
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                    recyclerView.setVisibility(View.VISIBLE);

                    // This uses the page parameter captured for this request, so only a first-page
                    // response replaces the list; later pages are appended.
                    if (page == 0 && events != null) {
                        events.clear();
                    }

                    if (adapter != null && adapter.loaderVisible) {
                        adapter.hideLoader();
                    }

                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                System.out.println("Something with event list response - " + response.getStatus());
                                Data data = response.getData();
                                if (data != null) {
                                    // An empty or missing event list adds nothing, but the page
                                    // bookkeeping below still runs.
                                    if (data.getUserEvents() != null && data.getUserEvents().size() > 0) {

                                        events.addAll(data.getUserEvents());

                                        if (adapter == null) {
                                            // The adapter is created lazily on the first non-empty
                                            // response and then reused for every later page.
                                            adapter = new EventListAdapter(bodyParameterClass.event_type, activity, null, activity, events);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                        loading = false;
                                    }

                                    // Compares the server's page count with the field, not the
                                    // parameter. For example, with 3 pages the field moves 0 to 1,
                                    // then 1 to 2, and at 2 (3 - 1 == 2) lastPage is set and the
                                    // field stops. If the page count is null, the field always
                                    // advances and lastPage stays false.
                                    if (data.getTotalPages() != null && data.getTotalPages() - 1 == EventListFragment.this.page) {
                                        lastPage = true;
                                    } else {
                                        EventListFragment.this.page++;
                                        lastPage = false;
                                    }
                                }
                            }

                        } else {
                            // A non-200 status is passed to the helper as strings, and neither the
                            // page counter nor lastPage changes.
                            generalHelper.handleErrorStatus(activity, context, ""+response.getStatus(), ""+response.getMessage());
                        }
                    }


                    // The view is chosen from the accumulated list, so a failed or empty later
                    // page still leaves earlier results visible.
                    if (events != null && events.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        // Calls in this class pass only "list" or "paginate", so the
                        // no-search-result image is used only if another source value reaches this
                        // method.
                        if (source.equalsIgnoreCase("search")) {
                            emptyImage.setImageResource(R.drawable.no_search_result);
                        } else {
                            emptyImage.setImageResource(R.drawable.no_multi_event);
                        }

                    }

                }

                @Override
                public void onFailure(String error) {
                    progressBar.setVisibility(View.GONE);
                    // Clearing the flag lets the next scroll event retry the same page, because
                    // the page counter advances only on success.
                    loading = false;

                    if (adapter != null && adapter.loaderVisible) {
                        adapter.hideLoader();
                    }

                    // Existing results stay visible after a failure unless this was a first-page
                    // "search" request, which always shows the empty view.
                    if (events != null && events.size() != 0 && (!source.equalsIgnoreCase("search") || page != 0)) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        if (source.equalsIgnoreCase("search")) {
                            emptyImage.setImageResource(R.drawable.no_search_result);
                        } else {
                            emptyImage.setImageResource(R.drawable.no_multi_event);
                        }
                    }

                }
            });
        } else {
            // Offline handling runs with no request sent, and it resets the loading state that the
            // scroll listener set.
            progressBar.setVisibility(View.GONE);
            loading = false;
            if (adapter != null && adapter.loaderVisible) {
                adapter.hideLoader();
            }
            // The offline image is shown only for the first page; on later pages the items already
            // loaded stay on screen.
            if (page == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                emptyLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
            }

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
