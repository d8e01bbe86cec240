/*
 * Shows one tab of a contest's questions, answered or unanswered, as a paged list fetched from the
 * "contest_by_id" endpoint. onCreateView reads the arguments, builds the views and loads page 0.
 * It also wires scrolling and swipe-to-refresh to loadContests. The paging fields page,
 * totalPages, isLoading and isLastPage are shared by the scroll listener, refresh, applySort and
 * the response callback, and the callback advances page after each page it accepts. Each response
 * appends to the shared contests list behind the tab's adapter and pushes the contest's timing
 * status and document details to QuizContestsActivity.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import com.torritra.activity.QuizContestsActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.DownloadTracker;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;

import app.profile.fields.ContestAdapter;
import app.profile.fields.UnansweredContestAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

public class EntryContestTabFragment extends Fragment {

    private Context context;
    private Activity activity;
    private ApiClient2 apiService;
    private GeneralHelper generalHelper;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private UnansweredContestAdapter unansweredAdapter;
    private ContestAdapter answeredAdapter;
    private LinearLayout noResultLayout;
    private ProgressBar progressBar;
    private ImageView emptyImage;
    private SwipeRefreshLayout swipeRefresh;
    private int totalItemCount;
    private String title = "", status = "", contestId = "";
    /**
     * page is the next page to request. The success callback increments it after every page except
     * the last. totalPages comes from the response: 0 marks the list as finished, and -1 keeps
     * paging open until a later response changes it.
     */
    private int page = 0, totalPages = 0;
    /**
     * While true, the scroll listener starts no load. It is set before a request is queued and
     * cleared by a callback for the current page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Distance from the end at which the next page is requested. With 20 rows loaded, 20 <= last +
     * 2 first holds when the last visible index reaches 18.
     */
    private int prefetchThreshold = 2;
    /**
     * "answered", compared case-insensitively, selects ContestAdapter and sends hasAnswered YES.
     * Any other value uses UnansweredContestAdapter and sends NO.
     */
    private String openTab = "";
    /**
     * Empty means no sort is sent. Only applySort sets it.
     */
    private String sortOrder = "";

    /**
     * This one list is handed to whichever adapter gets created, so later additions show up
     * through notify calls. It is cleared when a page-0 response arrives.
     */
    private List<com.torritra.reponsemodels.List> contests = new ArrayList<>();

    /**
     * The filter argument is stored under "openTab", which decides the tab. Every value is read
     * back in onCreateView.
     */
    public static EntryContestTabFragment newInstance(String title, String filter, String status, String contestId, String showWinnerAnimation) {
        EntryContestTabFragment fragment = new EntryContestTabFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("openTab", filter);
        args.putString("status", status);
        args.putString("contestId", contestId);
        args.putString("showWinnerAnimation", showWinnerAnimation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View half_view = inflater.inflate(R.layout.fragment_entry_contest_tab, container, false);
        context = getContext();
        activity = getActivity();
        generalHelper = new GeneralHelper(context);
        Bundle bundle = this.getArguments();
        // Each key is read only when present, so a missing argument keeps the empty-string
        // default.
        if (bundle != null) {
            if (bundle.get("title") != null)
                title = bundle.getString("title", "");

            if (bundle.get("status") != null)
                status = bundle.getString("status", "");

            if (bundle.get("openTab") != null)
                openTab = bundle.getString("openTab", "");

            if (bundle.get("contestId") != null)
                contestId = bundle.getString("contestId", "");

            if (bundle.get("showWinnerAnimation") != null)
                bundle.getString("showWinnerAnimation", "");
        }
        // Must run before the listeners and the first load, because it creates apiService,
        // layoutManager and the views they use.
        initViews(half_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                totalItemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Fires on scroll state changes such as a drag starting or a fling settling, not
                // on every pixel moved, so the threshold check runs at those moments.
                if (!isLastPage && !isLoading) {
                    // Load the next page once the position is within the prefetch threshold
                    if (totalItemCount <= lastVisiblePosition + prefetchThreshold) {
                        // Set before the 500 ms delay so later scroll events cannot queue a second
                        // load. It is cleared when the response for the current page arrives.
                        isLoading = true;
                        // The footer spinner is added only when the current tab's adapter exists
                        // and is not already showing it. Both callbacks hide it again.
                        if (openTab.equalsIgnoreCase("answered")) {
                            if (answeredAdapter != null) {
                                if (!answeredAdapter.isLoading)
                                    answeredAdapter.showLoading();
                            }
                        } else {
                            if (unansweredAdapter != null) {
                                if (!unansweredAdapter.isLoading)
                                    unansweredAdapter.showLoading();
                            }
                        }
                        final int requestedPage = page;
                        // A Handler built without a Looper binds to the current thread's looper.
                        // Scroll callbacks arrive on the main thread, so the delayed load also
                        // runs there.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // The load is skipped when a refresh or sort inside the delay has
                                // changed page.
                                if (page == requestedPage)
                                    loadContests(page, sortOrder);
                            }
                        }, 500);
                    }
                }
            }
        });
        // First load: page 0 with no sort.
        loadContests(page, sortOrder);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noResultLayout.setVisibility(View.GONE);
                // Resets paging and cancels requests still in flight so an old page cannot land
                // after the reset. It drops the current tab's adapter so the first-page response
                // builds a new one. isLoading stays true until that response arrives, so
                // scrolling cannot start a load meanwhile.
                page = 0;
                totalPages = 0;
                isLastPage = false;
                isLoading = true;
                apiService.cancelAll();
                if (openTab.equalsIgnoreCase("answered"))
                    answeredAdapter = null;
                else
                    unansweredAdapter = null;
                // The syncing toast is anchored on the first child of the activity's content view.
                ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showToast(rootView, "" + context.getResources().getString(R.string.syncing));
                loadContests(page, sortOrder);
            }
        });
        return half_view;
    }

    /**
     * Inserts one contest at the top and works only with the answered adapter. If that adapter
     * does not exist yet, one is created over the shared list. The item is already in contests at
     * that point, so a new adapter needs no insert notification.
     */
    public void prependContest(int position, com.torritra.reponsemodels.List list) {
        if (contests != null)
            contests.add(0, list);
        if (answeredAdapter != null) {
            answeredAdapter.notifyItemInserted(0);
        } else {
            answeredAdapter = new ContestAdapter(activity, context, status, "answered", contests);
            recyclerView.setAdapter(answeredAdapter);
        }
        // Shows the list when contests has any rows, otherwise the empty layout.
        if (contests != null && contests.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one page of this tab's contests and applies the result in the callbacks. At the
     * start of each callback, isLoading is cleared only when pageNumber still equals page, so a
     * reply for a superseded page does not reopen scrolling. Without a network no request is sent,
     * and the offline message appears only when nothing is loaded yet.
     */
    public void loadContests(int pageNumber, String sort) {
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_contest_icon));
            // The empty-state text is set before the request, so the no-result layout shows the
            // tab's own message whatever the outcome.
            if (openTab.equalsIgnoreCase("answered"))
                emptyText.setText(context.getResources().getString(R.string.no_questions_answered_yet));
            else
                emptyText.setText(context.getResources().getString(R.string.no_question_left_to_answer));

            BodyParameterClass bpc;

            // The centre spinner appears only for page 0, and not while the swipe indicator is
            // already spinning. Later pages use the adapter footer instead.
            if (pageNumber == 0) {
                if (!swipeRefresh.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            bpc = new BodyParameterClass(generalHelper);
            bpc.status = status;
            bpc.contestId = contestId;
            // Pages are zero-based, so the first request sends "0".
            bpc.current_page = "" + pageNumber;
            // With an empty sort, bpc.sort is left as the constructor set it.
            if (!sort.isEmpty())
                bpc.sort = sort;

            String hasAnswers = "NO";
            if (openTab.equalsIgnoreCase("answered"))
                hasAnswers = "YES";
            bpc.hasAnswered = hasAnswers;

            apiService.postRequest(activity, "contest_by_id", bpc, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (pageNumber == page)
                        isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A page-0 reply replaces the list, which covers both refresh and re-sort.
                    // Later pages append.
                    if (pageNumber == 0) {
                        if (contests != null)
                            contests.clear();
                    }
                    if (openTab.equalsIgnoreCase("answered")) {
                        if (answeredAdapter != null) {
                            if (answeredAdapter.isLoading)
                                answeredAdapter.hideLoading();
                        }
                    } else {
                        if (unansweredAdapter != null) {
                            if (unansweredAdapter.isLoading)
                                unansweredAdapter.hideLoading();
                        }
                    }

                    swipeRefresh.setRefreshing(false);
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + mainResponse.getStatus());
                                Data data = mainResponse.getData();
                                if (data != null) {
                                    if (data.getContestInfo() != null) {
                                        // Status is derived from the start and end
                                        // epoch-millisecond strings in the order UPCOMING,
                                        // ONGOING, ENDED. Each later match overwrites both status
                                        // and the text sent to the listener. The resulting status
                                        // is passed to any adapter created below.
                                        String startTime = "";
                                        if (data.getContestInfo().getStartMili() != null && !data.getContestInfo().getStartMili().isEmpty()) {
                                            startTime = data.getContestInfo().getStartMili();
                                            if (generalHelper.isFuture(Long.parseLong(startTime))) {
                                                status = "UPCOMING";
                                                String text = context.getResources().getString(R.string.starts_at) + " " + generalHelper.formatDateTimeShort(startTime, generalHelper.getSavedString(AppConstants.timezoneName));
                                                if (QuizContestsActivity.quizQuestionListener != null) {
                                                    QuizContestsActivity.quizQuestionListener.showStatus(text);
                                                }
                                            }
                                        }

                                        if (data.getContestInfo().getEndMili() != null && !data.getContestInfo().getEndMili().isEmpty()) {
                                            String endTime = data.getContestInfo().getEndMili();
                                            // ONGOING can only be chosen when a start time was
                                            // present, because startTime stays empty otherwise.
                                            if (!startTime.isEmpty() && !endTime.isEmpty()) {
                                                if (generalHelper.isWithinTimeRange(Long.parseLong(startTime), Long.parseLong(endTime))) {
                                                    status = "ONGOING";
                                                    String textDifference = generalHelper.getContestTimeLeft(context, Long.valueOf(endTime.trim()), true);
                                                    if (QuizContestsActivity.quizQuestionListener != null) {
                                                        QuizContestsActivity.quizQuestionListener.showStatus(textDifference);
                                                    }
                                                }
                                            }
                                            if (!endTime.isEmpty()) {
                                                if (generalHelper.isExpired(Long.parseLong(endTime))) {
                                                    status = "ENDED";
                                                    String text = context.getResources().getString(R.string.ended_on) + " " + generalHelper.formatDateTimeShort(endTime, generalHelper.getSavedString(AppConstants.timezoneName));
                                                    if (QuizContestsActivity.quizQuestionListener != null) {
                                                        QuizContestsActivity.quizQuestionListener.showStatus(text);
                                                    }
                                                }
                                            }
                                        }

                                        // A non-empty documentation file fills the activity's
                                        // document fields. documentType is parsed as an integer
                                        // from custom_web_link and left unchanged when that value
                                        // is empty. Without a file all three fields are reset,
                                        // with -1 as the type. The host must be a
                                        // QuizContestsActivity, or these casts throw.
                                        if (data.getContestInfo().getDocumentationFile() != null && !data.getContestInfo().getDocumentationFile().isEmpty()) {
                                            ((QuizContestsActivity) activity).hasDocument = true;
                                            ((QuizContestsActivity) activity).documentUrl = data.getContestInfo().getDocumentationFile();
                                            if (data.getContestInfo().getCustom_web_link() != null && !data.getContestInfo().getCustom_web_link().equals("")) {
                                                ((QuizContestsActivity) activity).documentType = Integer.parseInt(data.getContestInfo().getCustom_web_link());
                                            }
                                        } else {
                                            ((QuizContestsActivity) activity).hasDocument = false;
                                            ((QuizContestsActivity) activity).documentUrl = "";
                                            ((QuizContestsActivity) activity).documentType = -1;
                                        }
                                    }
                                    // Items are appended to the shared list. The first non-empty
                                    // page creates the tab's adapter with the status derived
                                    // above, and later pages only notify it. An empty page neither
                                    // creates an adapter nor clears isLoading here.
                                    if (data.getListItems() != null && data.getListItems().size() > 0) {
                                        contests.addAll(data.getListItems());
                                        if (openTab.equalsIgnoreCase("answered")) {
                                            if (answeredAdapter != null) {
                                                answeredAdapter.notifyDataSetChanged();
                                            } else {
                                                answeredAdapter = new ContestAdapter(activity, context, status, "answered", contests);
                                                recyclerView.setAdapter(answeredAdapter);
                                            }
                                        } else {
                                            if (unansweredAdapter != null) {
                                                unansweredAdapter.notifyDataSetChanged();
                                            } else {
                                                unansweredAdapter = new UnansweredContestAdapter(activity, context, EntryContestTabFragment.this, status, "unanswered", contests);
                                                recyclerView.setAdapter(unansweredAdapter);
                                            }
                                        }
                                        isLoading = false;
                                    }
                                    // On page 0 a missing total becomes 0, which ends paging. On
                                    // later pages a missing total keeps the previous value.
                                    if (pageNumber == 0) {
                                        totalPages = data.getTotalPages() != null ? data.getTotalPages() : 0;
                                    } else if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();

                                    // Compares against page, not pageNumber. Example with
                                    // totalPages 3: after page 0 arrives, page becomes 1, then 2.
                                    // When page 2 arrives, 3 - 1 == 2, so isLastPage is set and
                                    // page stays 2.
                                    if (totalPages == 0 || (totalPages != -1 && totalPages - 1 == page))
                                        isLastPage = true;
                                    else {
                                        page++;
                                        isLastPage = false;
                                    }
                                    // Only the first page reports the tab title and row count to
                                    // contestListener.
                                    if (pageNumber == 0) {
                                        if (QuizContestsActivity.contestListener != null) {
                                            QuizContestsActivity.contestListener.onFilterChanged(title, contests.size());
                                        }
                                    }
                                    DownloadTracker downloadTracker = DownloadTracker.getInstance(context);
                                    downloadTracker.record("WINNER_ANIMATION", contestId, "CONTEST_QUIZ");
                                }
                            }
                        } else {
                            // Any status other than 200 goes to the shared error handler with the
                            // server's message.
                            generalHelper.handleErrorStatus(activity, context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }
                        if (contests != null && contests.size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (pageNumber == page)
                        isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (openTab.equalsIgnoreCase("answered")) {
                        if (answeredAdapter != null) {
                            if (answeredAdapter.isLoading)
                                answeredAdapter.hideLoading();
                        }
                    } else {
                        if (unansweredAdapter != null) {
                            if (unansweredAdapter.isLoading)
                                unansweredAdapter.hideLoading();
                        }
                    }
                    if (contests != null && contests.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline, the internet icon replaces the empty icon. The error text is shown only
            // when no contests are already on screen.
            emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.internet));
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (contests != null && contests.size() != 0) {
                emptyText.setText("");
                recyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the API client and looks up the views. The refresh colour comes from the saved event
     * colour, and Color.parseColor throws IllegalArgumentException if that string is not a valid
     * colour.
     */
    public void initViews(View view) {
        apiService = new ApiClient2(context);
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);
        recyclerView = view.findViewById(R.id.recycleContests);
        noResultLayout = view.findViewById(R.id.lin_no_search_result_found);
        KonfettiView viewConfetti = view.findViewById(R.id.viewKonfetti);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        emptyText.setTextColor(context.getResources().getColor(R.color.textPrimaryDark));
        progressBar = view.findViewById(R.id.progressBar);
        int rgb = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        swipeRefresh.setColorSchemeColors(rgb);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Applies only on the unanswered tab, and only after its adapter exists. index must be within
     * contests, or remove throws. The activity's hasUnansweredQuestions flag is updated, and the
     * options menu is invalidated so it is rebuilt with that flag.
     */
    public void removeContest(int index) {
        if (!openTab.equalsIgnoreCase("answered")) {
            if (contests != null && unansweredAdapter != null) {
                contests.remove(index);
                unansweredAdapter.notifyItemRemoved(index);
                emptyText.setText("");
                emptyImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_contest_icon));
                if (contests != null && contests.size() != 0) {
                    ((QuizContestsActivity) activity).hasUnansweredQuestions = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                } else {
                    ((QuizContestsActivity) activity).hasUnansweredQuestions = false;
                    recyclerView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                activity.invalidateOptionsMenu();
            }
        }
    }

    /**
     * Restarts the unanswered tab from page 0 with a new sort, the same way swipe-refresh does.
     * The count sent to contestListener is read right after the request is queued, so it is the
     * list size before the new page 0 arrives.
     */
    public void applySort(String order) {
        if (!openTab.equalsIgnoreCase("answered")) {
            sortOrder = order;
            noResultLayout.setVisibility(View.GONE);
            page = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            apiService.cancelAll();
            unansweredAdapter = null;
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToast(rootView, "" + context.getResources().getString(R.string.syncing));
            loadContests(page, order);
            if (QuizContestsActivity.contestListener != null) {
                QuizContestsActivity.contestListener.onFilterChanged(title, contests.size());
            }
        }
    }

    /**
     * Receives a status line such as the "starts at", time-left or "ended on" text built in
     * loadContests.
     */
    public interface StatusListener {
        void showStatus(String status);
    }
}
