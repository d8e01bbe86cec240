/*
 * Shows a paginated leaderboard of attendees fetched from the server. It has a podium header for
 * the top three, a row for the signed-in user, and a confetti effect on contest boards.
 * newInstance stores the arguments, onCreateView reads them, and initViews binds the views, wires
 * pull-to-refresh and scroll pagination, and fires the first request. loadAttendees posts to one
 * of three endpoints; its callback appends to the shared attendees list, advances the page cursor,
 * sets lastPage and decides which views show. The fields page, totalPages, lastPage and loading
 * are shared by the refresh handler, the scroll listener and both callbacks, and together decide
 * when another page may be requested.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.LeaderBoardRulesActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.DownloadTracker;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.MainResponse;

import app.profile.fields.AttendeeAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * onCreateView casts the host activity to set up the toolbar. The host must therefore be an
 * AppCompatActivity, and a MainActivityWithSidePanel when the camefrom argument names that screen.
 */
public class EventFragment extends Fragment {

    /**
     * Views filled from each first-page response. The ones prefixed current form the signed-in
     * user's row; the ones ending in 1, 2 or 3 are the podium slots that populateTopThree fills
     * from list indices 0, 1 and 2; emptyText is the message in the empty-state layout.
     */
    private TextView titleView,currentPosition,currentName,currentActivityScore,attendeeName1,attendeeName2,attendeeName3,designation1,designation2,designation3,activityScore1,activityScore2,activityScore3,position1,position2,position3,emptyText;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Item count read from the layout manager on each qualifying scroll event and compared with
     * the last visible position to decide whether to fetch more.
     */
    private int totalItemCount;
    /**
     * Set true before a scroll- or refresh-triggered request so the scroll listener will not start
     * another one. A non-empty successful page, a failure, or the offline branch of loadAttendees
     * sets it back to false.
     */
    private boolean loading = false;
    /**
     * Holds one list instance for the fragment's whole life: page 0 clears it and later pages
     * append to it. The adapter is built on this same instance, which is why notifyDataSetChanged
     * is enough to show appended rows.
     */
    private List<Attendee> attendees = new ArrayList<>();
    private AttendeeAdapter adapter;
    /**
     * page is the zero-based index of the next page to request, advanced only by the success
     * callback; totalPages comes from the response. visibleThreshold is how close, in rows, the
     * last visible row must be to the end before the next page is fetched.
     */
    private int page = 0, totalPages = 0, visibleThreshold = 5;
    /**
     * lastPage stops scroll pagination once the final page has arrived. winnerAnimationShown marks
     * that confetti was forced by the showWinnerAnimation argument, which makes the callback skip
     * recording it in DownloadTracker.
     */
    private boolean lastPage = false,winnerAnimationShown = false;
    private LinearLayout emptyLayout,headerLayout,rulesLayout;
    private RecyclerView recyclerView;
    private RelativeLayout currentProfileLayout,leaderBoardLayout;
    private Toolbar toolbar;
    private KonfettiView confettiView;
    private ProgressBar progressBar;
    /**
     * Filled from the fragment arguments; each stays empty when its argument is missing. contestId
     * picks the endpoint and keys the confetti record. showWinnerAnimation equal to "YES" forces
     * confetti once, and is set to "NO" after the first trigger.
     */
    private String title = "",cameFrom = "",contestId = "",showWinnerAnimation = "";
    private ImageView emptyImage;
    private CircularImageView profileImage1,profileImage2,profileImage3;
    private LinearLayout attendeeLayout1,attendeeLayout2,attendeeLayout3;
    private SwipeRefreshLayout swipeRefresh;
    private NestedScrollView scrollView;
    private Typeface typeface;
    /**
     * Kept as a field because the success callback compares it with "leader_board" to decide
     * whether confetti may play.
     */
    private String endpoint = "";
    private Activity activity;
    /**
     * Client that sends the page requests. The refresh handler calls its cancelAll before starting
     * over from page 0.
     */
    private ApiClient2 apiRequestManager;
    private Context context;
    /**
     * Created in initViews, so any code that uses helper must run after initViews.
     */
    private GeneralHelper helper;

    /**
     * Variant without a contest: contestId stays empty, so loadAttendees calls
     * contest_leader_board or leader_board depending on camefrom.
     */
    public static EventFragment newInstance(String title, String camefrom, int sectionTypeId, int sectionId,String showWinnerAnimation) {
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("camefrom",camefrom);
        args.putInt("section_type_id",sectionTypeId);
        args.putInt("section_id",sectionId);
        args.putString("showWinnerAnimation",showWinnerAnimation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant that adds contestId. A non-empty contestId together with camefrom
     * "LeaderBoardActivity" sends requests to contest_quiz_leader_board and keys the confetti
     * record to that contest.
     */
    public static EventFragment newInstance(String title, String camefrom, int sectionTypeId, int sectionId,String contestId,String showWinnerAnimation) {
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("camefrom",camefrom);
        args.putString("contestId",contestId);
        args.putInt("section_type_id",sectionTypeId);
        args.putInt("section_id",sectionId);
        args.putString("showWinnerAnimation",showWinnerAnimation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests one page of up to 20 attendees and updates the list, header and empty state in the
     * callbacks. The page argument controls first-page behaviour: clearing the list, filling the
     * podium and the user row, and confetti. The success callback advances the field page instead,
     * so callers pass the field's current value.
     */
    private void loadAttendees(final int page, String mode) {
        // Clears any earlier empty-state message before each attempt so it does not stay on screen
        // while the new request runs.
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The centre spinner appears only for the first page, and not during pull-to-refresh,
            // where the refresh indicator already shows progress. Later pages use the adapter's
            // footer loader instead.
            if (page == 0) {
                emptyImage.setImageResource(R.drawable.empty_attendee_icon);
                if (!swipeRefresh.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            // The page index is sent as a string. isPaginate and limit ask the server for pages of
            // 20 rows.
            bodyParameterClass.current_page = page + "";
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.limit = "20";

            // contestId is attached only when it is non-empty; otherwise the body carries whatever
            // default BodyParameterClass gives it.
            if (!contestId.isEmpty()) {
                bodyParameterClass.contestId = contestId;
            }
            endpoint = "";
            // Endpoint choice, for example: camefrom "LeaderBoardActivity" with contestId "7"
            // gives contest_quiz_leader_board; the same camefrom with no contestId gives
            // contest_leader_board; any other camefrom gives leader_board, whatever the contestId.
            if (cameFrom.equalsIgnoreCase("LeaderBoardActivity") && !contestId.isEmpty()){
                endpoint = "contest_quiz_leader_board";
            } else if (cameFrom.equalsIgnoreCase("LeaderBoardActivity")){
                endpoint = "contest_leader_board";
            } else {
                endpoint = "leader_board";
            }

            apiRequestManager.postRequest(activity,endpoint, bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    // Every success first resets the loading indicators, whatever the status turns
                    // out to be.
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Uses the captured page argument, not the field, so only a first-page load
                    // replaces the list. Later pages append to it.
                    if (page == 0 && attendees != null) {
                        attendees.clear();
                    }
                    // Removes the footer row that the scroll listener adds through showLoader
                    // before it posts the request.
                    if (adapter != null && adapter.isLoading) {
                        adapter.hideLoader();
                    }
                    swipeRefresh.setRefreshing(false);
                    if (mainResponse != null) {
                        if (mainResponse.getStatus()==200) {
                            if (mainResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + mainResponse.getStatus());

                                Data data = mainResponse.getData();
                                if (data != null) {

                                    // A response with no attendees leaves the list, the adapter
                                    // and the loading flag untouched. The page cursor below still
                                    // advances.
                                    if (data.getAttendees() != null && data.getAttendees().size() > 0) {
                                        attendees.addAll(data.getAttendees());
                                        if (page == 0) {
                                            // The podium is shown only when the first page has
                                            // more than three attendees. populateTopThree reads
                                            // indices 0 to 2 without checking, so this guard keeps
                                            // it within bounds. With exactly three attendees the
                                            // header stays hidden and all three appear in the
                                            // list.
                                            if (attendees != null && attendees.size()>3){
                                                headerLayout.setVisibility(View.VISIBLE);
                                                // The user's own row shows only when both saved
                                                // flags are true; otherwise it is hidden.
                                                if (helper.getSavedBoolean(AppConstants.SHOW_CURRENT_USER) && helper.getSavedBoolean(AppConstants.SHOW_CURRENT_USER_SCORE)) {
                                                    currentProfileLayout.setVisibility(View.VISIBLE);
                                                    // A non-numeric string here makes Float.parseFloat
                                                    // throw NumberFormatException. DecimalFormat keeps
                                                    // at most two decimals and groups thousands by the
                                                    // default locale, so "1234.5678" shows as "1,234.57"
                                                    // in an English locale.
                                                    if (data.getCurrentUserActivity() != null && !data.getCurrentUserActivity().equalsIgnoreCase("")) {
                                                        Float f = Float.parseFloat(data.getCurrentUserActivity());
                                                        DecimalFormat df = new DecimalFormat();
                                                        df.setMaximumFractionDigits(2);
                                                        currentActivityScore.setText(""+df.format(f));
                                                    } else {
                                                        currentActivityScore.setText(helper.formatTwoDigits("0"));
                                                    }
                                                    // A missing or empty position shows as
                                                    // formatTwoDigits("0"), the same fallback used for
                                                    // the score.
                                                    if (data.getCurrentUserPosition() != null && !data.getCurrentUserPosition().equalsIgnoreCase("")) {
                                                        currentPosition.setText(helper.formatTwoDigits(""+data.getCurrentUserPosition()));
                                                    } else {
                                                        currentPosition.setText(helper.formatTwoDigits("0"));
                                                    }
                                                    currentName.setText(context.getResources().getString(R.string.you));
                                                    // The click listener is attached only when the
                                                    // response includes the current user. Without it the
                                                    // row shows, but any listener from an earlier
                                                    // response stays in place.
                                                    if (data.getCurrentUser() != null) {
                                                        String fullName = data.getCurrentUser().getFirstName() + " " + data.getCurrentUser().getLastName();
                                                        String designation = data.getCurrentUser().getDesignation();
                                                        String organisation = data.getCurrentUser().getOrganisationName();
                                                        String attendeeId = data.getCurrentUser().getId();
                                                        // Captures the name, designation, organisation and
                                                        // id from this response. The score is read from the
                                                        // text view at click time. The target screen
                                                        // receives cameFrom "LeaderBoardActivity", unlike
                                                        // the podium slots, which send "attendeeList".
                                                        currentProfileLayout.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                helper.hideKeyboard(activity);
                                                                if (attendeeId != null && !attendeeId.equalsIgnoreCase("")) {
                                                                    Intent profileActivityIntent = new Intent(context, AttendeeProfileActivity.class);
                                                                    profileActivityIntent.putExtra("cameFrom", "LeaderBoardActivity");
                                                                    profileActivityIntent.putExtra("name",fullName);
                                                                    profileActivityIntent.putExtra("designation",designation);
                                                                    profileActivityIntent.putExtra("organisation",organisation);
                                                                    profileActivityIntent.putExtra("targetId",attendeeId);
                                                                    profileActivityIntent.putExtra("activity_score", "" + currentActivityScore.getText().toString());
                                                                    context.startActivity(profileActivityIntent);
                                                                }
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    currentProfileLayout.setVisibility(View.GONE);
                                                }
                                                // Called only on the first page and only after the
                                                // size check above, which satisfies
                                                // populateTopThree's need for at least three
                                                // entries.
                                                populateTopThree();
                                            } else {
                                                headerLayout.setVisibility(View.GONE);
                                            }
                                        }
                                        // The adapter is built once, with the header visibility as
                                        // it stands now; later pages only notify it.
                                        // Pull-to-refresh nulls adapter, so the next successful
                                        // first page builds a new one with the current header
                                        // state.
                                        if (adapter == null) {
                                            adapter = new AttendeeAdapter(activity, leaderBoardLayout,
                                                    context, attendees, headerLayout.getVisibility() == View.VISIBLE);
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // loading is cleared here only when the page brought
                                        // attendees. An empty page leaves it as it was.
                                        loading = false;
                                    }
                                    // Clearing totalPages on the first page means a response
                                    // without a page count cannot reuse a count left from an
                                    // earlier load.
                                    if (page == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // Example with totalPages 3: requesting page 0 moves the
                                    // cursor to 1, then to 2; when the cursor is 2, 3 - 1 equals
                                    // 2, so lastPage is set and the cursor stops. A count of 0
                                    // marks the last page at once.
                                    if (totalPages == 0 || totalPages - 1 == EventFragment.this.page) {
                                        lastPage = true;
                                    } else {
                                        EventFragment.this.page++;
                                        lastPage = false;
                                    }
                                }
                            }
                        } else {
                            // Any status other than 200 is passed to helper.handleErrorStatus
                            // together with the server message. The attendees from earlier pages
                            // are kept.
                            helper.handleErrorStatus(activity,context,""+mainResponse.getStatus(),""+mainResponse.getMessage());
                        }
                        // Runs for 200 and non-200 responses alike. The empty layout shows only
                        // when no attendees are held at all, so a failed later page still leaves
                        // the earlier rows visible.
                        if (attendees == null || attendees.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // The record is keyed by contestId, so each contest board shows the
                            // automatic confetti only until it has been recorded.
                            DownloadTracker downloadTracker = DownloadTracker.getInstance(context);
                            boolean shown = downloadTracker.isRecorded("WINNER_ANIMATION", contestId, "LEADER_BOARD");
                            // Confetti needs the first page and a contest endpoint, never
                            // leader_board. It also needs either a forced "YES" argument, or no
                            // forced showing so far in this fragment and no record for this
                            // contest yet.
                            if (page == 0 && !endpoint.equalsIgnoreCase("leader_board") &&
                                    (showWinnerAnimation.equalsIgnoreCase("YES") || (!winnerAnimationShown && !shown))) {
                                // A forced showing sets winnerAnimationShown, so the record step
                                // below is skipped and the automatic showing for this contest can
                                // still happen on a later first page.
                                if (showWinnerAnimation.equalsIgnoreCase("YES") ) {
                                    winnerAnimationShown = true;
                                    showWinnerAnimation = "NO";
                                }
                                // Records an automatic showing so that later loads for the same
                                // contestId find it and skip the confetti.
                                if (!winnerAnimationShown) {
                                    downloadTracker.record("WINNER_ANIMATION",contestId,"LEADER_BOARD");
                                }
                                // Reset on both paths, so a forced showing happens only once even
                                // after refreshes.
                                showWinnerAnimation = "NO";
                                // Starts the first effect 500 ms after the response. The view's
                                // width is read when the runnable runs, not when it is posted.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ParticleSystem party = confettiView.build();
                                        // Four colours are shared by both effects. Particles fly
                                        // in any direction between 0 and 359 degrees at speed 1 to
                                        // 5, fade out, live 2000 ms, and are circles of size 12
                                        // with mass 5.
                                        int[] colors = {Color.parseColor("#ffc65b"), Color.parseColor("#7ac6a3"), Color.parseColor("#4cc1d8"), Color.parseColor("#93638c")};
                                        party.addColors(colors);
                                        party.setDirection(0.0, 359.0);
                                        party.setSpeed(1f, 5f);
                                        party.setFadeOutEnabled(true);
                                        party.setTimeToLive(2000L);
                                        party.addShapes(Shape.CIRCLE);
                                        party.addSizes(new Size(12, 5f));
                                        // Emits from a horizontal strip 50 px above the view that
                                        // reaches 50 px past each side edge. streamFor(100, 2000)
                                        // emits about 100 particles a second for two seconds,
                                        // roughly 200 in all.
                                        party.setPosition(-50.0f, confettiView.getWidth() + 50f, (float) -50, (float) -50);
                                        party.streamFor(100, 2000L);

                                        // Posted from inside the first runnable, so the burst
                                        // starts about 1200 ms after the response: the 500 ms
                                        // delay plus 700 ms.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ParticleSystem party = confettiView.build();
                                                int[] colors = {Color.parseColor("#ffc65b"), Color.parseColor("#7ac6a3"), Color.parseColor("#4cc1d8"), Color.parseColor("#93638c")};
                                                party.addColors(colors);
                                                party.setDirection(0.0, 359.0);
                                                party.setSpeed(1f, 5f);
                                                party.setFadeOutEnabled(true);
                                                party.setTimeToLive(2000L);
                                                party.addShapes(Shape.CIRCLE);
                                                party.addSizes(new Size(12, 5f));
                                                // A single burst of 100 particles from the view's
                                                // centre, measured as its position in the parent
                                                // plus half its width and height.
                                                party.setPosition(confettiView.getX() + confettiView.getWidth()/2, confettiView.getY() + confettiView.getHeight()/2);
                                                party.burst(100);
                                            }
                                        },700);
                                    }
                                },500);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failure clears loading but does not advance page, so the next scroll to
                    // the bottom retries the same page. Rows already loaded stay visible; with
                    // none loaded, the empty layout shows.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (adapter != null && adapter.isLoading) {
                        adapter.hideLoader();
                    }
                    if (attendees != null && attendees.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline: no request is sent. On the first page the empty layout shows the internet
            // error text and image; on later pages the list stays as it is and only the message is
            // cleared.
            loading = false;
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (adapter != null && adapter.isLoading) {
                adapter.hideLoader();
            }
            if (page == 0) {
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                recyclerView.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText("");
            }
        }
    }

    /**
     * Fills the three podium slots from list indices 0, 1 and 2. It reads those indices without a
     * size check, so callers must make sure there are at least three entries. Each branch runs the
     * same steps against its own slot's views, listener and fixed position label.
     */
    public void populateTopThree() {
        for (int i = 0; i < 3; i++){
            // A null entry leaves that slot's views and click listener exactly as the previous
            // fill left them.
            if (attendees.get(i) != null) {
                String name = "";
                String designation = "";
                String organisation = "";
                String profilePic = "";

                // Assigned on every name branch, including "" when both names are missing, because
                // the placeholder choice below reads it.
                final String fullName;

                if (i == 0) {

                    // Name fallback: first "  Anna " and last "Lee " give "Anna Lee"; only a first
                    // name gives "Anna"; with neither name, the name view is hidden and name stays
                    // "" in the intent.
                    if (attendees.get(i).getFirstName() != null && attendees.get(i).getLastName() != null) {
                        attendeeName1.setVisibility(View.VISIBLE);
                        attendeeName1.setText(attendees.get(i).getFirstName().trim() + " " + attendees.get(i).getLastName().trim());
                        fullName = attendees.get(i).getFirstName().trim() + " " + attendees.get(i).getLastName().trim();
                        name = attendees.get(i).getFirstName().trim() + " " + attendees.get(i).getLastName().trim();
                    } else if (attendees.get(i).getFirstName() != null) {
                        attendeeName1.setVisibility(View.VISIBLE);
                        attendeeName1.setText(attendees.get(i).getFirstName().trim());
                        fullName = attendees.get(i).getFirstName().trim();
                        name = attendees.get(i).getFirstName().trim();
                    } else if (attendees.get(i).getLastName() != null) {
                        attendeeName1.setVisibility(View.VISIBLE);
                        attendeeName1.setText(attendees.get(i).getLastName().trim());
                        fullName = attendees.get(i).getLastName().trim();
                        name = attendees.get(i).getLastName().trim();
                    } else {
                        attendeeName1.setVisibility(View.GONE);
                        attendeeName1.setText("");
                        fullName = "";
                    }
                    // The score text is formatted by helper.formatActivityScore; a missing or
                    // empty level shows formatTwoDigits("0") instead.
                    if (attendees.get(i).getActivity_level() != null && !attendees.get(i).getActivity_level().equalsIgnoreCase("")) {
                        activityScore1.setText(helper.formatActivityScore(attendees.get(i).getActivity_level()));
                    } else {
                        activityScore1.setText(helper.formatTwoDigits("0"));
                    }
                    // The positions are fixed labels, "01" to "03", matching the list order; the
                    // server's ranking decides who is in each slot.
                    position1.setText(helper.formatTwoDigits("01"));
                    // A blank designation hides the view and leaves designation as "" for the
                    // profile intent; the organisation is sent the same way but never shown here.
                    if (attendees.get(i).getDesignation() != null && !attendees.get(i).getDesignation().equalsIgnoreCase("")) {
                        designation1.setVisibility(View.VISIBLE);
                        designation1.setText(attendees.get(i).getDesignation().trim());
                        designation = attendees.get(i).getDesignation().trim();
                    } else {
                        designation1.setVisibility(View.GONE);
                    }
                    if (attendees.get(i).getOrganisationName() != null && !attendees.get(i).getOrganisationName().equalsIgnoreCase("")) {
                        organisation = attendees.get(i).getOrganisationName().trim();
                    }

                    // The placeholder keys on the upper-cased first character of the full name
                    // when it is a letter. For "anna lee" it is built from "A"; for "" or "3D
                    // Team" the generic placeholder is used.
                    String profilePicPlaceholder = "";
                    if (!fullName.equals("") && GeneralHelper.isLetter("" + fullName.charAt(0))) {
                        profilePicPlaceholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, ("" + fullName.charAt(0)).toUpperCase(), true);
                    } else {
                        profilePicPlaceholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                    }

                    // Two URLs come from the profile pictures. The thumb path is what the slot
                    // displays, and the original path is only passed to the profile screen as
                    // profileImg.
                    String thumbProfilePic = "";
                    if (attendees.get(i).getProfilePictures() != null && attendees.get(i).getProfilePictures().getThumb() != null && !attendees.get(i).getProfilePictures().getThumb().equals("")) {
                        thumbProfilePic = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + attendees.get(i).getProfilePictures().getThumb();
                    }

                    if (attendees.get(i).getProfilePictures() != null && attendees.get(i).getProfilePictures().getOrignal() != null && !attendees.get(i).getProfilePictures().getOrignal().equals("")) {
                        profilePic = ApiClient.IMAGE_BASE_URL + "profile/" + attendees.get(i).getProfilePictures().getOrignal();
                    }

                    // With a placeholder URL, the thumb loads over the placeholder as a Glide
                    // thumbnail, or the placeholder loads alone. The later branches run only when
                    // the placeholder URL is empty.
                    if (!profilePicPlaceholder.isEmpty()) {
                        profileImage1.setVisibility(View.VISIBLE);
                        if (!thumbProfilePic.isEmpty()) {
                            Glide.with(activity).asBitmap().load(thumbProfilePic)
                                    .thumbnail(Glide.with(activity).asBitmap().load(profilePicPlaceholder))
                                    .into(profileImage1);
                        } else  {
                            Glide.with(activity).asBitmap().load(profilePicPlaceholder)
                                    .thumbnail(Glide.with(activity).asBitmap().load(profilePicPlaceholder))
                                    .into(profileImage1);
                        }
                    } else if (!thumbProfilePic.isEmpty()) {
                            profileImage1.setVisibility(View.VISIBLE);
                            Glide.with(activity).asBitmap().load(thumbProfilePic).into(profileImage1);
                    } else if (profilePicPlaceholder.isEmpty()) {
                        profileImage1.setVisibility(View.INVISIBLE);
                    }
                    // The image view is drawn on a hardware layer, a setting repeated for each
                    // slot.
                    profileImage1.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    // Copies into final locals, because the anonymous listener below may only
                    // capture effectively final values, and name and designation are reassigned
                    // above.
                    final String attendeeId = attendees.get(i).getId();
                    final String finaldesignation = designation;
                    final String finalOrganisation = organisation;
                    final Attendee attendee = attendees.get(i);
                    final String finalName = name;
                    final String finalProfilePic = profilePic;
                    // Opens the profile screen only when the attendee has a non-empty id. The
                    // Attendee object is put into the intent directly, which compiles only if it
                    // is Serializable or Parcelable. The score is read from the slot's text view
                    // at click time.
                    attendeeLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helper.hideKeyboard(activity);
                            if (attendeeId != null && !attendeeId.equalsIgnoreCase("")) {
                                Intent profileActivityIntent = new Intent(context, AttendeeProfileActivity.class);
                                profileActivityIntent.putExtra("cameFrom", "attendeeList");
                                profileActivityIntent.putExtra("name", finalName);
                                profileActivityIntent.putExtra("designation", finaldesignation);
                                profileActivityIntent.putExtra("organisation", finalOrganisation);
                                profileActivityIntent.putExtra("profileImg", finalProfilePic);
                                profileActivityIntent.putExtra("targetId", attendeeId);
                                profileActivityIntent.putExtra("attendee", attendee);
                                profileActivityIntent.putExtra("activity_score", "" + activityScore1.getText().toString().trim());
                                context.startActivity(profileActivityIntent);
                            }
                        }
                    });
                } else if (i == 1) {

                    if (attendees.get(i).getFirstName() != null && attendees.get(i).getLastName() != null) {
                        attendeeName2.setVisibility(View.VISIBLE);
                        attendeeName2.setText(attendees.get(i).getFirstName().trim() + " " + attendees.get(i).getLastName().trim());
                        fullName = attendees.get(i).getFirstName().trim() + " " + attendees.get(i).getLastName().trim();
                        name = attendees.get(i).getFirstName().trim() + " " + attendees.get(i).getLastName().trim();
                    } else if (attendees.get(i).getFirstName() != null) {
                        attendeeName2.setVisibility(View.VISIBLE);
                        attendeeName2.setText(attendees.get(i).getFirstName().trim());
                        fullName = attendees.get(i).getFirstName().trim();
                        name = attendees.get(i).getFirstName().trim();
                    } else if (attendees.get(i).getLastName() != null) {
                        attendeeName2.setVisibility(View.VISIBLE);
                        attendeeName2.setText(attendees.get(i).getLastName().trim());
                        fullName = attendees.get(i).getLastName().trim();
                        name = attendees.get(i).getLastName().trim();
                    } else {
                        attendeeName2.setVisibility(View.GONE);
                        attendeeName2.setText("");
                        fullName = "";
                    }
                    if (attendees.get(i).getActivity_level() != null && !attendees.get(i).getActivity_level().equalsIgnoreCase("")) {
                        activityScore2.setText(helper.formatActivityScore(attendees.get(i).getActivity_level()));
                    } else {
                        activityScore2.setText(helper.formatTwoDigits("0"));
                    }
                    position2.setText(helper.formatTwoDigits("02"));
                    if (attendees.get(i).getDesignation() != null && !attendees.get(i).getDesignation().equalsIgnoreCase("")) {
                        designation2.setVisibility(View.VISIBLE);
                        designation2.setText(attendees.get(i).getDesignation().trim());
                        designation = attendees.get(i).getDesignation().trim();
                    } else {
                        designation2.setVisibility(View.GONE);
                    }
                    if (attendees.get(i).getOrganisationName() != null && !attendees.get(i).getOrganisationName().equalsIgnoreCase("")) {
                        organisation = attendees.get(i).getOrganisationName().trim();
                    }

                    String profilePicPlaceholder = "";
                    if (!fullName.equals("") && GeneralHelper.isLetter("" + fullName.charAt(0))) {
                        profilePicPlaceholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, ("" + fullName.charAt(0)).toUpperCase(), true);
                    } else {
                        profilePicPlaceholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                    }

                    String thumbProfilePic = "";
                    if (attendees.get(i).getProfilePictures() != null && attendees.get(i).getProfilePictures().getThumb() != null && !attendees.get(i).getProfilePictures().getThumb().equals("")) {
                        thumbProfilePic = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + attendees.get(i).getProfilePictures().getThumb();
                    }

                    if (attendees.get(i).getProfilePictures() != null && attendees.get(i).getProfilePictures().getOrignal() != null && !attendees.get(i).getProfilePictures().getOrignal().equals("")) {
                        profilePic = ApiClient.IMAGE_BASE_URL + "profile/" + attendees.get(i).getProfilePictures().getOrignal();
                    }

                    if (!profilePicPlaceholder.isEmpty()) {
                        profileImage2.setVisibility(View.VISIBLE);
                        if (!thumbProfilePic.isEmpty()){
                            Glide.with(activity).asBitmap().load(thumbProfilePic)
                                    .thumbnail(Glide.with(activity).asBitmap().load(profilePicPlaceholder))
                                    .into(profileImage2);
                        }else {
                            Glide.with(activity).asBitmap().load(profilePicPlaceholder)
                                    .thumbnail(Glide.with(activity).asBitmap().load(profilePicPlaceholder))
                                    .into(profileImage2);
                        }
                    } else {
                        if (!thumbProfilePic.isEmpty()) {
                            profileImage2.setVisibility(View.VISIBLE);
                            Glide.with(activity).asBitmap().load(thumbProfilePic).into(profileImage2);
                        } else if (profilePicPlaceholder.isEmpty()) {
                            profileImage2.setVisibility(View.INVISIBLE);
                        }
                    }
                    profileImage2.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    final String attendeeId = attendees.get(i).getId();
                    final String finaldesignation = designation;
                    final String finalOrganisation = organisation;
                    final Attendee attendee = attendees.get(i);
                    final String finalName = name;
                    final String finalProfilePic = profilePic;
                    attendeeLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helper.hideKeyboard(activity);
                            if (attendeeId != null && !attendeeId.equalsIgnoreCase("")) {
                                Intent profileActivityIntent = new Intent(context, AttendeeProfileActivity.class);
                                profileActivityIntent.putExtra("cameFrom", "attendeeList");
                                profileActivityIntent.putExtra("name",finalName);
                                profileActivityIntent.putExtra("designation",finaldesignation);
                                profileActivityIntent.putExtra("organisation",finalOrganisation);
                                profileActivityIntent.putExtra("profileImg",finalProfilePic);
                                profileActivityIntent.putExtra("targetId",attendeeId);
                                profileActivityIntent.putExtra("attendee",attendee);
                                profileActivityIntent.putExtra("activity_score", "" + activityScore2.getText().toString().trim());
                                context.startActivity(profileActivityIntent);
                            }
                        }
                    });
                } else if (i == 2) {

                    if (attendees.get(i).getFirstName() != null && attendees.get(i).getLastName() != null) {
                        attendeeName3.setVisibility(View.VISIBLE);
                        attendeeName3.setText(attendees.get(i).getFirstName().trim() + " " + attendees.get(i).getLastName().trim());
                        fullName = attendees.get(i).getFirstName().trim() + " " + attendees.get(i).getLastName().trim();
                        name = attendees.get(i).getFirstName().trim() + " " + attendees.get(i).getLastName().trim();
                    } else if (attendees.get(i).getFirstName() != null) {
                        attendeeName3.setVisibility(View.VISIBLE);
                        attendeeName3.setText(attendees.get(i).getFirstName().trim());
                        fullName = attendees.get(i).getFirstName().trim();
                        name = attendees.get(i).getFirstName().trim();
                    } else if (attendees.get(i).getLastName() != null) {
                        attendeeName3.setVisibility(View.VISIBLE);
                        attendeeName3.setText(attendees.get(i).getLastName().trim());
                        fullName = attendees.get(i).getLastName().trim();
                        name = attendees.get(i).getLastName().trim();
                    } else {
                        attendeeName3.setVisibility(View.GONE);
                        attendeeName3.setText("");
                        fullName = "";
                    }
                    if (attendees.get(i).getActivity_level() != null && !attendees.get(i).getActivity_level().equalsIgnoreCase("")) {
                        activityScore3.setText(helper.formatActivityScore(attendees.get(i).getActivity_level()));
                    } else {
                        activityScore3.setText(helper.formatTwoDigits("0"));
                    }
                    position3.setText(helper.formatTwoDigits("03"));
                    if (attendees.get(i).getDesignation() != null && !attendees.get(i).getDesignation().equalsIgnoreCase("")) {
                        designation3.setVisibility(View.VISIBLE);
                        designation3.setText(attendees.get(i).getDesignation().trim());
                        designation = attendees.get(i).getDesignation().trim();
                    } else {
                        designation3.setVisibility(View.GONE);
                    }
                    if (attendees.get(i).getOrganisationName() != null && !attendees.get(i).getOrganisationName().equalsIgnoreCase("")) {
                        organisation = attendees.get(i).getOrganisationName().trim();
                    }

                    String profilePicPlaceholder = "";
                    if (!fullName.equals("") && GeneralHelper.isLetter("" + fullName.charAt(0))) {
                        profilePicPlaceholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, ("" + fullName.charAt(0)).toUpperCase(), true);
                    } else {
                        profilePicPlaceholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL, "", false);
                    }

                    String thumbProfilePic = "";
                    if (attendees.get(i).getProfilePictures() != null && attendees.get(i).getProfilePictures().getThumb() != null && !attendees.get(i).getProfilePictures().getThumb().equals("")) {
                        thumbProfilePic = ApiClient.IMAGE_BASE_URL + "profile/thumb/" + attendees.get(i).getProfilePictures().getThumb();
                    }

                    if (attendees.get(i).getProfilePictures() != null && attendees.get(i).getProfilePictures().getOrignal() != null && !attendees.get(i).getProfilePictures().getOrignal().equals("")) {
                        profilePic = ApiClient.IMAGE_BASE_URL + "profile/" + attendees.get(i).getProfilePictures().getOrignal();
                    }

                    if (!profilePicPlaceholder.isEmpty()) {
                        profileImage3.setVisibility(View.VISIBLE);
                        if (!thumbProfilePic.isEmpty()){
                            Glide.with(activity).asBitmap().load(thumbProfilePic)
                                    .thumbnail(Glide.with(activity).asBitmap().load(profilePicPlaceholder))
                                    .into(profileImage3);
                        }else {
                            Glide.with(activity).asBitmap().load(profilePicPlaceholder)
                                    .thumbnail(Glide.with(activity).asBitmap().load(profilePicPlaceholder))
                                    .into(profileImage3);
                        }
                    } else {
                        if (!thumbProfilePic.isEmpty()) {
                            profileImage3.setVisibility(View.VISIBLE);
                            Glide.with(activity).asBitmap().load(thumbProfilePic).into(profileImage3);
                        } else if (profilePicPlaceholder.isEmpty()) {
                            profileImage3.setVisibility(View.INVISIBLE);
                        }
                    }
                    profileImage3.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    final String attendeeId = attendees.get(i).getId();
                    final String finaldesignation = designation;
                    final String finalOrganisation = organisation;
                    final Attendee attendee = attendees.get(i);
                    final String finalName = name;
                    final String finalProfilePic = profilePic;
                    attendeeLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            helper.hideKeyboard(activity);
                            if (attendeeId != null && !attendeeId.equalsIgnoreCase("")) {
                                Intent profileActivityIntent = new Intent(context, AttendeeProfileActivity.class);
                                profileActivityIntent.putExtra("cameFrom", "attendeeList");
                                profileActivityIntent.putExtra("name",finalName);
                                profileActivityIntent.putExtra("designation",finaldesignation);
                                profileActivityIntent.putExtra("organisation",finalOrganisation);
                                profileActivityIntent.putExtra("profileImg",finalProfilePic);
                                profileActivityIntent.putExtra("targetId",attendeeId);
                                profileActivityIntent.putExtra("attendee",attendee);
                                profileActivityIntent.putExtra("activity_score", "" + activityScore3.getText().toString().trim());
                                context.startActivity(profileActivityIntent);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads the arguments, then binds views through initViews, which also sends the first request.
     * The toolbar and status bar are styled afterwards. The initViews call must come before the
     * helper.loadTypeface line, because helper is created inside initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leaderboard_home, container, false);
        context = getContext();
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("title") != null) {
                title = bundle.getString("title","");
            }
            // The two section ids are read with a default of -1, but the values are not stored.
            if (bundle.get("section_type_id") != null) {
                bundle.getInt("section_type_id", -1);
            }
            if (bundle.get("section_id") != null) {
                bundle.getInt("section_id", -1);
            }
            if (bundle.get("camefrom") != null) {
                cameFrom = bundle.getString("camefrom", "");
            }
            // An empty contestId argument is treated the same as a missing one, so the field keeps
            // "".
            if (bundle.get("contestId") != null && !bundle.getString("contestId").isEmpty()) {
                contestId = bundle.getString("contestId", "");
            }
            if (bundle.get("showWinnerAnimation") != null && !bundle.getString("showWinnerAnimation").isEmpty()) {
                showWinnerAnimation = bundle.getString("showWinnerAnimation", "");
            }
        }
        initViews(rootView);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        // eventColor must hold a string Color.parseColor accepts, otherwise it throws
        // IllegalArgumentException. The same applies to every parseColor of this preference.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        titleView.setTypeface(typeface);
        // Side-panel host: a hamburger icon replaces the back arrow, and the title is shown only
        // in the custom title view because the action bar's own title is disabled.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            ((MainActivityWithSidePanel)activity).getSupportActionBar().show();
            ((MainActivityWithSidePanel)activity).setSupportActionBar(toolbar);
            ((MainActivityWithSidePanel)activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
            ((MainActivityWithSidePanel)activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((MainActivityWithSidePanel)activity).getSupportActionBar().setTitle(title);
            titleView.setText(title);

            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The drawer opens from the right under a right-to-left locale and from the
                    // left otherwise, and the icon closes it if it is already open. Below API 17
                    // the click does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        int dir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
                        if (dir == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel)activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel)activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                ((MainActivityWithSidePanel)activity).drawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        } else{
                            if (((MainActivityWithSidePanel)activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel)activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                ((MainActivityWithSidePanel)activity).drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }
                    }
                }
            });
        } else {
            // Stores where the user came from under "came_from_screen" for other screens to read.
            // Here the navigation icon goes back through onBackPressed.
            helper.saveString("came_from_screen", cameFrom);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            ((AppCompatActivity)activity).getSupportActionBar().show();
            ((AppCompatActivity)activity).setSupportActionBar(toolbar);
            ((AppCompatActivity)activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
            ((AppCompatActivity)activity).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity)activity).getSupportActionBar().setTitle(title);
            // The custom title falls back to the literal "Leader Board" when the title argument is
            // empty.
            titleView.setText((title != null && !title.isEmpty() ? title : "Leader Board"));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        }

        // On API 21 and above, the status bar takes the event colour. The layout is also allowed
        // to extend under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        return rootView;
    }

    /**
     * Binds views, applies the typeface and theme colour, and wires pull-to-refresh, scroll
     * pagination and the rules link. It ends by requesting the first page. It reads cameFrom and
     * contestId, so those must already be set from the arguments.
     */
    public void initViews(View itemView) {
        apiRequestManager = ApiClient2.getInstance(context);
        helper = new GeneralHelper(activity);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        toolbar = itemView.findViewById(R.id.toolbar);
        confettiView = itemView.findViewById(R.id.viewKonfetti);
        titleView = itemView.findViewById(R.id.toolbar_title);
        currentPosition = itemView.findViewById(R.id.txtCurrentAttendeePosition);
        currentName = itemView.findViewById(R.id.txtCurrentAttendeeName);
        currentActivityScore = itemView.findViewById(R.id.txtCurrentAttendeeActivityScore);
        emptyLayout = itemView.findViewById(R.id.lin_no_search_result_found);
        // The rules link is looked up inside the toolbar rather than the root view.
        rulesLayout = toolbar.findViewById(R.id.linRules);
        scrollView = itemView.findViewById(R.id.nested_scroll_view);
        swipeRefresh = itemView.findViewById(R.id.swipeToRefresh);
        leaderBoardLayout = itemView.findViewById(R.id.relLeaderBoardFragment);
        currentProfileLayout = itemView.findViewById(R.id.relCurrentProfile);
        emptyImage = itemView.findViewById(R.id.imgEmpty);
        emptyText = itemView.findViewById(R.id.txtEmpty);
        headerLayout = itemView.findViewById(R.id.linHeaderMain);
        position1 = itemView.findViewById(R.id.txtAttendeePosition1);
        position2 = itemView.findViewById(R.id.txtAttendeePosition2);
        position3 = itemView.findViewById(R.id.txtAttendeePosition3);
        position1.setTypeface(typeface);
        position2.setTypeface(typeface);
        position3.setTypeface(typeface);
        activityScore1 = itemView.findViewById(R.id.txtActivityScore1);
        activityScore2 = itemView.findViewById(R.id.txtActivityScore2);
        activityScore3 = itemView.findViewById(R.id.txtActivityScore3);
        activityScore1.setTypeface(typeface);
        activityScore2.setTypeface(typeface);
        activityScore3.setTypeface(typeface);
        attendeeName1 = itemView.findViewById(R.id.txtAttendeeName1);
        attendeeName2 = itemView.findViewById(R.id.txtAttendeeName2);
        attendeeName3 = itemView.findViewById(R.id.txtAttendeeName3);
        attendeeName1.setTypeface(typeface);
        attendeeName2.setTypeface(typeface);
        attendeeName3.setTypeface(typeface);
        designation1 = itemView.findViewById(R.id.txtDesignation1);
        designation2 = itemView.findViewById(R.id.txtDesignation2);
        designation3 = itemView.findViewById(R.id.txtDesignation3);
        designation1.setTypeface(typeface);
        designation2.setTypeface(typeface);
        designation3.setTypeface(typeface);
        profileImage1 = itemView.findViewById(R.id.imgProfile1);
        profileImage2 = itemView.findViewById(R.id.imgProfile2);
        profileImage3 = itemView.findViewById(R.id.imgProfile3);
        attendeeLayout1 = itemView.findViewById(R.id.linAttendee1);
        attendeeLayout2 = itemView.findViewById(R.id.linAttendee2);
        attendeeLayout3 = itemView.findViewById(R.id.linAttendee3);
        progressBar = itemView.findViewById(R.id.progressBar);
        // Tints the spinner with the event colour so it matches the toolbar.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        recyclerView = itemView.findViewById(R.id.recylerLeaderBoard);
        layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off on the list, so pagination is driven by the NestedScrollView
        // listener below, not by the list's own scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        int themeColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        headerLayout.setBackgroundColor(themeColor);
        currentPosition.setTextColor(themeColor);
        position1.setTextColor(themeColor);
        position2.setTextColor(themeColor);
        position3.setTextColor(themeColor);
        swipeRefresh.setColorSchemeColors(themeColor);
        // Refresh restarts from page 0. Setting loading to true blocks the scroll listener while
        // the first page reloads. cancelAll drops requests already queued on the client.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventFragment.this.page = 0;
                totalPages = 0;
                loading = true;
                lastPage = false;
                apiRequestManager.cancelAll();
                // Dropping the adapter makes the next successful first page build a new one with
                // the header visibility of that response.
                adapter = null;
                // The toast is attached to the first child of the activity's content view.
                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    helper.showToast(viewGroup,""+context.getResources().getString(R.string.syncing));
                    // Passes the field page, which was just reset to 0, so the callback clears the
                    // list and refills the podium.
                    loadAttendees(page, "swipe_refresh");
                } else {
                    helper.showToast(viewGroup,""+context.getResources().getString(R.string.internet_err));
                    swipeRefresh.setRefreshing(false);
                    loading = false;
                }
            }
        });
        // Loads more only when the scroll view reaches its bottom while moving down. Scrolling up,
        // or events that stop short of the end, are ignored.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Bottom check, for example: content 3000 px high in a 1200 px viewport
                    // reaches the end at scrollY 1800 or more.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        totalItemCount = layoutManager.getItemCount();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        if (!lastPage && !loading) {
                            // do pagination.. i.e. fetch new data
                            if (totalItemCount <= lastVisiblePosition + visibleThreshold) {
                                // loading is set before the delayed request is posted, so repeated
                                // scroll events during the 300 ms wait do not queue more requests.
                                loading = true;
                                if (adapter != null && !adapter.isLoading) {
                                    adapter.showLoader();
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the field page when the runnable runs, which is
                                        // the cursor the last success callback left.
                                        loadAttendees(page, "load more");
                                    }
                                }, 300);
                            }
                        }
                    }
                }
            }
        });
        // The rules link is hidden when the screen is opened from LeaderBoardActivity. It stays
        // visible for every other caller.
        if (cameFrom.equalsIgnoreCase("LeaderBoardActivity")) {
            rulesLayout.setVisibility(View.GONE);
        }
        rulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rulesActivityIntent = new Intent(context,LeaderBoardRulesActivity.class);
                // Opens the rules screen with the same title this leaderboard shows.
                rulesActivityIntent.putExtra("title",title);
                startActivity(rulesActivityIntent);
            }
        });
        // First load, using page's initial value of 0. It runs while onCreateView is still
        // executing, before the toolbar is configured.
        loadAttendees(page, "onCreate");
    }
}
