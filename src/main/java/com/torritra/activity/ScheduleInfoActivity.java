/*
 * Shows one agenda session and lets the user act on it: register or cancel, bookmark it, set a
 * reminder that is also added to the device calendar, rate it, and read, sort and post questions.
 * onCreate reads the intent extras and takes the session either from the local Realm database or
 * from the extras, keeping it in currentAgenda. It then collects the session's speakers with
 * loadSpeakers, builds the views in initViews and fills them in bindAgenda; for some entry sources
 * loadAgenda then fetches the session from the server, stores it and binds again. Server answers
 * arrive in callbacks that update currentAgenda inside Realm transactions and redraw the matching
 * views, and loadComments pages the question list whenever the outer scroll view reaches its end.
 * Socket payloads reach onFeedAction, which adds or removes questions live, and static holder
 * fields let other screens call back into the current instance until onDestroy clears them.
 */
package com.torritra.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiClient3;
import com.torritra.api.ApiResponseCallback;
import com.torritra.application.ChatApplication;
import com.torritra.fragment.GridFragment;
import com.torritra.fragment.MySessionsFragment;
import com.torritra.fragment.ScheduleDataFragment;
import com.torritra.fragment.SpeakerListFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.DownloadTracker;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;
import com.torritra.models.statecall.offline.SpeakerWithTitle;
import com.torritra.reponsemodels.Comment;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.models.statecall.offline.User;

import app.profile.fields.AgendaCommentAdapter;
import app.profile.fields.SpeakerAdapter;
import app.profile.fields.SpeakerTitleAdapter;
import app.profile.fields.TagAdapter;
import app.profile.contest.AgendaUpdateListener;
import app.profile.contest.BookmarkListener;
import app.profile.contest.CommentEditListener;
import app.profile.contest.ConfirmDialogListener;
import app.profile.contest.FeedActionListener;
import app.profile.contest.JsonResponseListener;
import app.profile.contest.ScheduleCallback;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces so that adapters, dialogs and other screens can report
 * bookmarks, feed events, note updates, agenda updates and edited comments back to this screen;
 * the static holder fields below publish the instance for that purpose.
 */
public class ScheduleInfoActivity extends AppCompatActivity implements View.OnClickListener, BookmarkListener, JsonResponseListener, FeedActionListener, AgendaUpdateListener, CommentEditListener {

    /**
     * Static handle through which other screens reach the open detail screen as a
     * BookmarkListener. onCreate points it at this instance, and onDestroy sets it back to null
     * without checking which instance it holds, unlike the three other holders.
     */
    public static BookmarkListener feedHolder;
    private GeneralHelper helper;
    private TextView dateText, timeText, nameText, locationText, questionsHeader;
    private ExpandableTextView descriptionView;
    private TextView livePollTitle, livePollCount, attachmentText, speakersHeader;
    private LinearLayout registerLayout, dateContainer, livePollLayout, ratingLayout;
    private TextView surveyText;
    private EditText questionInput;
    /**
     * appColor holds the saved event colour as text and is passed to Color.parseColor for the
     * toolbar, status bar and tinted texts; onCreate reads it before the extras and again after
     * saving an app_color extra. reminderDuration is set on each bell tap, either from the
     * agenda's stored duration or as empty text, and onRequestPermissionsResult reads it again.
     */
    private String appColor, reminderDuration;
    private ImageView bellIcon, infoIcon;
    private Button postButton;
    private RatingBar ratingBar;
    private RecyclerView speakerList;
    private AgendaCommentAdapter commentAdapter;
    private RecyclerView questionList;
    private LinearLayout postCommentLayout, questionsLayout;
    private LinearLayout noResultLayout;
    private ProgressBar progressBar;
    private NestedScrollView scrollView;
    private Toolbar toolbar;
    private TextView toolbarTitle, emptyText, expandableText, tagHeader, seatsText;
    private ImageView starIcon, noteIcon, emptyImage, surveyIcon, livePollIcon, registeredIcon;
    private Button registerButton, registerDisabledButton;
    /**
     * cameFrom names the screen that opened this one. It decides whether bindAgenda fills the
     * views, whether onCreate fetches the session again and how back navigation behaves. eventId
     * is set only from an event_id extra and is compared with the saved event in onBackPressed.
     */
    private String cameFrom = "", eventId = "";
    /**
     * Unchecked and checked tint for the anonymous checkbox and the reminder radio buttons;
     * onCreate builds it before calling initViews, which applies it.
     */
    private ColorStateList tintList;
    /**
     * Request body shared by the bookmark and reminder requests. Each request sets agenda_id,
     * user_type and its own field before sending, so values set by one call are still on the
     * object when the next call sends it.
     */
    private BodyParameterClass bodyParams;
    private ApiClient2 apiClient;
    /**
     * Session id sent with bookmark, reminder, note and live poll actions. It comes from the
     * agenda_id extra, which onCreate matches against the stored _id field, and bindAgenda
     * overwrites it with currentAgenda.getId() whenever it binds a listed entry source.
     */
    private String agendaId = "";
    /**
     * The session's _id, used as the feed id when loading and posting questions and when matching
     * socket events; while it is empty no questions are loaded and incoming socket questions are
     * dropped.
     */
    private String agendaObjectId = "";
    /**
     * Interactive map location of the session. Only loadAgenda fills it, and tapping the location
     * text opens the map only when it is non-empty.
     */
    private String mapLocationId = "";
    /**
     * Id taken from the agendaId or id extra; when both are present the id extra wins because it
     * is read second. onCreate passes it to loadAgenda for most entry sources that fetch again,
     * and onNewIntent replaces it.
     */
    private String agendaIdExtra = "";
    /**
     * Id that onCreate matches against the stored id field. It starts as a copy of agendaIdExtra,
     * an agenda_id_small extra overrides it, and it is the id fetched again for the interactive
     * map entry source.
     */
    private String agendaIdSmall = "";
    /**
     * Backing list of the question adapter, shared by paging, socket events and comment edits.
     * Paged rows are appended at the end, and live questions from the socket are inserted at index
     * 0.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Set while a page request is waiting, so the scroll listener doesn't start a second one; both
     * outcomes of loadComments, and the offline path, clear it.
     */
    private boolean loadingMore = false;
    /**
     * Becomes true once the last page has loaded and stops further paging until showSortSheet
     * resets it.
     */
    private boolean lastPage = false;
    /**
     * Index of the next page to request. loadComments raises it after each page that isn't the
     * last, and showSortSheet sets it back to 0.
     */
    private int currentPage = 0;
    /**
     * Page count reported by the server; a count of zero ends paging at once.
     */
    private int totalPages = 0;
    private View ratingDivider;
    /**
     * Analytics callback taken from ScheduleDataFragment in onCreate; it may be null, and every
     * use checks for that first.
     */
    private ScheduleCallback analyticsTracker;
    /**
     * Status extra, passed on unchanged to MySessionsFragment whenever registration changes.
     */
    private String status = "";
    /**
     * Type extra; the value 7 is treated like the entry sources that bindAgenda binds and onCreate
     * fetches again.
     */
    private String type = "";
    /**
     * Whether the bell, bookmark and note icons show. When extras are present but have no
     * show_toolbar_icon key, onCreate sets it to true; with no extras at all it stays false.
     */
    private boolean showToolbarIcons = false;
    /**
     * Speakers of the session, rebuilt by loadSpeakers from stored link rows. The objects are
     * managed by realm, so their setters must run inside transactions.
     */
    private RealmList<Speaker> speakers;
    /**
     * The session on screen. It comes from the agendaData extra, is replaced by an unmanaged copy
     * when onCreate finds the session in Realm, and is replaced again by the server object in
     * loadAgenda. Every change made to it in this class happens inside a realm transaction.
     */
    private Agenda currentAgenda;
    /**
     * List position given by the caller, passed back to the bookmark, registration and analytics
     * callbacks; it stays 0 when the extra is missing.
     */
    private int position;
    private AppCompatCheckBox askAnonymousCheck;
    /**
     * Mirrors the anonymous checkbox. It decides is_anonymous in postComment and whether a guest
     * may post at all.
     */
    private boolean anonymousPost = false;
    private ApiClient3 stateApi;
    /**
     * Gate for loading questions. onCreate clears it before calling loadAgenda for the entry
     * sources that fetch again, and loadAgenda sets it again once a session arrives, so the second
     * bindAgenda and the scroll listener load questions for the fresh session.
     */
    private boolean commentsEnabled = true;
    public FlowLayout tagsFlow; // container layout for tags
    private LinearLayout tagsLayout; // layout containing tags heading and grid
    private ExpandableGridView tagsGrid;
    /**
     * Default Realm instance, opened in onCreate and closed in onDestroy; every read and write in
     * the activity goes through it, except in onBookmarkChanged.
     */
    private Realm realm;
    private SpeakerAdapter speakerAdapter;
    /**
     * Link rows between the current session and its speakers, found by loadSpeakers; the previous
     * result is kept when currentAgenda is null.
     */
    private RealmResults<SpeakerAgendaModel> speakerModels;
    /**
     * Asked whether a view or PDF download has already been recorded for the session before
     * helper.recordDownloadCount is called.
     */
    private DownloadTracker downloadTracker;
    private boolean isDownloading = false;
    private Typeface boldFont, regularFont;
    /**
     * Question order sent to the server: empty for the default order, 1 for recent first and 2 for
     * most liked, as set by showSortSheet.
     */
    private String sortOrder = "";
    /**
     * Flag passed to updateCalendarEvent when the calendar permission result comes back granted.
     */
    private String calendarAction;

    /**
     * Last rating the server confirmed, or the one the agenda held when bound. The bar is reset to
     * it when a rating is refused, fails or is tried offline.
     */
    private float rating = 0.0f;
    /**
     * Full address of the session attachment, built in bindAgenda, or empty text when the session
     * has no file; tapping the attachment text opens it.
     */
    private String attachmentUrl = "";

    /**
     * Static handle through which other screens send agenda updates to this screen; onDestroy
     * clears it only while it still points to this instance.
     */
    public static AgendaUpdateListener agendaHolder;


    /**
     * Static handle for comment edit callbacks; onDestroy clears it only while it still refers to
     * this instance.
     */
    public static CommentEditListener speakerHolder;


    /**
     * Static handle for FeedActionListener callbacks; onDestroy clears it only while it is still
     * this instance.
     */
    public static FeedActionListener questionHolder;

    /**
     * Cancels a pending request or withdraws an accepted registration on the server, and does
     * nothing unless the button's tag is ClickableButCancel or UnRegister. On status 200 it marks
     * the agenda as unregistered in Realm and frees a seat when an accepted place is given up. It
     * then redraws the register area from the registration window and informs MySessionsFragment
     * and analytics. A null response or a failed call leaves the screen unchanged.
     */
    private void unregisterAgenda(final Button registeredButton, final Agenda bodyAgenda, final TextView seatTxt, final LinearLayout linearLayout, final int viewPosition) {
        if (registeredButton.getTag().toString().equalsIgnoreCase("ClickableButCancel") || registeredButton.getTag().toString().equalsIgnoreCase("UnRegister")) {
            helper.requestAgendaAction(this, bodyAgenda.getId(), "agenda_unregister", new ApiResponseCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse != null) {
                        if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                            // The toast is anchored to the first child of the content view, as
                            // most toasts on this screen are.
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            helper.showToast(viewGroup, mainResponse.getMessage());
                        }
                        if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {
                            // Realm can't begin a transaction while one is already open on the
                            // same thread, so any open transaction is discarded first; the same
                            // guard comes before every beginTransaction in this class.
                            if(realm.isInTransaction()){
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();

                            // Unregistering an accepted registration frees a seat, so the remaining
                            // count goes up by one, for example "4" becomes "5". Pending
                            // registrations, waitlist sessions and sessions without a limit keep
                            // their value.
                            if ("ACCEPTED".equalsIgnoreCase(bodyAgenda.getRegistration_status()) && !bodyAgenda.getIs_waitlist_registration().equalsIgnoreCase("1") && bodyAgenda.getRegistration_limit() != null && !bodyAgenda.getRegistration_limit().equalsIgnoreCase("")) {
                                // Integer.parseInt throws NumberFormatException if the stored
                                // limit isn't a whole number.
                                bodyAgenda.setRegistration_limit("" + (Integer.parseInt(bodyAgenda.getRegistration_limit()) + 1));
                            }
                            // Clearing both fields makes bindAgenda treat the session as
                            // unregistered on the next bind.
                            bodyAgenda.setIs_registered("NO");
                            bodyAgenda.setRegistration_status("");
                            realm.commitTransaction();
                            long currentTime = helper.getCurrentTime();
                            // Without both registration times the register button is simply shown
                            // again.
                            if (bodyAgenda.getRegistration_start_time_milli() != null && !bodyAgenda.getRegistration_start_time_milli().isEmpty() && bodyAgenda.getRegistration_end_time_milli() != null && !bodyAgenda.getRegistration_end_time_milli().isEmpty()) {
                                long scheduleStartTime = Long.parseLong(bodyAgenda.getRegistration_start_time_milli());
                                long scheduleEndTime = Long.parseLong(bodyAgenda.getRegistration_end_time_milli());
                                // Inside the window the user may register again, so the register
                                // button returns with the Clickable tag and a seat hint.
                                if (currentTime >= scheduleStartTime && currentTime < scheduleEndTime) {
                                    registeredButton.setVisibility(View.GONE);
                                    registerButton.setVisibility(View.VISIBLE);
                                    registerButton.setText(getResources().getString(R.string.register));
                                    registerButton.setVisibility(View.VISIBLE);
                                    registerButton.setTextColor(getResources().getColor(R.color.white));
                                    registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                    registerButton.setTag("Clickable");
                                    if (!bodyAgenda.getRegistration_limit().equalsIgnoreCase("")) {

                                        // Seat hints: 15 or more seats remaining show the general
                                        // limited-seats text in the light colour. Exactly 1 shows
                                        // the singular text in red, and any other value shows the
                                        // plural text in red. For example, a limit of 4 shows the
                                        // hurry text, the formatted 4 and the seats-left text.
                                        if (Integer.valueOf(bodyAgenda.getRegistration_limit()) >= 15) {
                                            seatTxt.setText(getResources().getString(R.string.hurry_limited_seats));
                                            seatTxt.setTextColor(getResources().getColor(R.color.textLight));
                                        } else if (Integer.valueOf(bodyAgenda.getRegistration_limit()) == 1) {
                                            seatTxt.setText(getResources().getString(R.string.hurry) + " " + helper.formatTwoDigits("" + bodyAgenda.getRegistration_limit()) + " " + getResources().getString(R.string.seat_left));
                                            seatTxt.setTextColor(Color.RED);
                                        } else {
                                            seatTxt.setText(getResources().getString(R.string.hurry) + " " + helper.formatTwoDigits("" + bodyAgenda.getRegistration_limit()) + " " + getResources().getString(R.string.seats_left));
                                            seatTxt.setTextColor(Color.RED);
                                        }
                                    } else {
                                        seatTxt.setText("");
                                        seatTxt.setVisibility(View.GONE);
                                    }
                                    registeredIcon.setVisibility(View.GONE);


                                } else if (currentTime < scheduleStartTime) {
                                    registeredButton.setVisibility(View.GONE);
                                    registerButton.setVisibility(View.GONE);
                                    registeredIcon.setVisibility(View.GONE);
                                    seatTxt.setText(getResources().getString(R.string.starting_soon));
                                    seatTxt.setVisibility(View.VISIBLE);
                                    registeredIcon.setVisibility(View.GONE);
                                    registerButton.setVisibility(View.GONE);
                                    registerDisabledButton.setVisibility(View.VISIBLE);
                                    GradientDrawable drawable5 = (GradientDrawable) registerDisabledButton.getBackground();
                                    drawable5.setColor(getResources().getColor(R.color.btn_register_disable));
                                    registerDisabledButton.setText(getResources().getString(R.string.register));
                                    registerDisabledButton.setTextColor(getResources().getColor(R.color.textColor38));
                                    registerDisabledButton.setTag("NonClickable");

                                } else if (currentTime > scheduleEndTime) {
                                    registeredButton.setVisibility(View.GONE);
                                    registerButton.setVisibility(View.GONE);
                                    registeredIcon.setVisibility(View.GONE);
                                    seatTxt.setText(getResources().getString(R.string.closed));
                                    seatTxt.setVisibility(View.VISIBLE);
                                    registeredIcon.setVisibility(View.GONE);
                                    registerDisabledButton.setVisibility(View.VISIBLE);
                                    GradientDrawable drawable5 = (GradientDrawable) registerDisabledButton.getBackground();
                                    drawable5.setColor(getResources().getColor(R.color.btn_register_disable));
                                    registerButton.setVisibility(View.GONE);
                                    registerDisabledButton.setText(getResources().getString(R.string.register));
                                    registerDisabledButton.setTextColor(getResources().getColor(R.color.textColor38));
                                    registerDisabledButton.setTag("NonClickable");
                                }
                            } else {
                                registeredButton.setVisibility(View.GONE);
                                registerButton.setVisibility(View.VISIBLE);
                            }
                            // Other screens are told with the register action for both registering
                            // and unregistering.
                            if (MySessionsFragment.activeListener != null) {
                                MySessionsFragment.activeListener.onAgendaUpdated(status, bodyAgenda, "register", viewPosition);
                            }
                            if (analyticsTracker != null) {
                                analyticsTracker.trackEvent(bodyAgenda.getTrackName(), viewPosition, "", "", "register", bodyAgenda, null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String mainResponse) {

                }
            });
        }
    }

    /**
     * With flag YES it opens the calendar app's insert screen for the session, with the start
     * moved earlier by the reminder minutes. Any other flag deletes calendar events whose title
     * equals the session name, but only when WRITE_CALENDAR is already granted; otherwise it does
     * nothing. reminderDuration must be numeric text when flag is YES.
     */
    private void updateCalendarEvent(Agenda agenda, String flag, String reminderDuration) {
        if (flag.equalsIgnoreCase("YES")) {
            try {
                // Set the start and end times
                long beginMillis = Long.parseLong(agenda.getStartTimeMilli());
                long endMillis = Long.parseLong(agenda.getEndTimeMilli());
                // Worked example: a duration of 15 gives 900000 ms, so a session starting at
                // 1700000000000 is inserted from 1699999100000 up to its own end time.
                long reminderStartTimemin = TimeUnit.MINUTES.toMillis(Long.parseLong(reminderDuration));
                long startMillis = beginMillis - reminderStartTimemin;
                System.out.println("Something with reminderStartTimemin - " + reminderStartTimemin);
                System.out.println("Something with begin - " + beginMillis);
                System.out.println("Something with removingMinFromStartTime - " + startMillis);

                // Set the intent with event details
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setType("vnd.android.cursor.item/event")
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                        .putExtra(CalendarContract.Events.TITLE, agenda.getName().trim())
                        .putExtra(CalendarContract.Events.DESCRIPTION, agenda.getDescription() != null ? String.valueOf(Html.fromHtml(agenda.getDescription().trim())) : "")
                        .putExtra(CalendarContract.Events._ID, agenda.getId())
                        .putExtra(CalendarContract.Events.CALENDAR_ID, 1)
                        .putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                // Start the activity with the intent
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Thrown when no installed app handles the insert intent; the user gets an error
                // toast instead.
                Toast.makeText(this, getResources().getString(R.string.error_while_adding_event), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Deletion matches on the trimmed title alone, so every calendar event with exactly
            // that title is removed, including events not created from this screen.
            Uri uri = CalendarContract.Events.CONTENT_URI;
            String whereClause = CalendarContract.Events.TITLE + " = ?";
            String[] whereArgs = new String[]{agenda.getName().trim()};
            // No permission request is made here; when the permission is missing, removing a
            // reminder leaves the calendar untouched.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
            } else {
                // Permission has already been granted
                getContentResolver().delete(uri, whereClause, whereArgs);
            }
        }
    }

    /**
     * Loads one page of questions for this session feed, and sends nothing while offline. page must
     * be numeric text because it is parsed for the reset check.
     */
    private void loadComments(final String page, final String sort) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A new body for each call keeps the paging fields off the shared bodyParams used by
            // the bookmark and reminder requests.
            final BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            bodyParameterClass.feedId = agendaObjectId;
            bodyParameterClass.current_page = page;
            if (!sort.isEmpty()) {
                bodyParameterClass.sort = sort;
            }
            progressBar.setVisibility(View.VISIBLE);
            apiClient.postRequest(this, "paginate_comment", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    progressBar.setVisibility(View.GONE);
                    // Cleared on every answer so that the scroll listener can ask for the next
                    // page.
                    loadingMore = false;
                    if (commentAdapter != null) {
                        if (commentAdapter.isLoading) {
                            commentAdapter.removeLoader();
                        }
                    }
                    // Page 0 starts a fresh list, so earlier questions are dropped before this
                    // page's rows are added.
                    if (page.equalsIgnoreCase("0")) {
                        if (comments != null) {
                            comments.clear();
                        }
                    }
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData() != null) {
                                Data data = mainResponse.getData();
                                if (data != null) {
                                    // The user role from the response is stored as loggedInRole
                                    // whenever it is present.
                                    if (data.getUserRole() != null && !data.getUserRole().equalsIgnoreCase("")) {
                                        helper.saveString(AppConstants.loggedInRole, data.getUserRole());
                                    }
                                    if (data.getComments() != null && data.getComments().size() > 0) {
                                        // New rows go to the end of the list. The adapter is
                                        // created on the first non-empty page, and later pages
                                        // only report the inserted range: with 10 questions held
                                        // and 5 arriving, the range starts at 10 with a count of
                                        // 5.
                                        comments.addAll(data.getComments());
                                        if (commentAdapter == null) {
                                            commentAdapter = new AgendaCommentAdapter(ScheduleInfoActivity.this, ScheduleInfoActivity.this, comments, "AGENDA_COMMENT");
                                            questionList.setAdapter(commentAdapter);
                                        } else {
                                            commentAdapter.notifyItemRangeInserted(comments.size() - data.getComments().size(), data.getComments().size());
                                        }
                                        loadingMore = false;
                                    }
                                    // Integer.parseInt needs page to be numeric. Page 0 forgets
                                    // the old count before the server's count, if it sent one,
                                    // replaces it.
                                    if (Integer.parseInt(page) == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // Trace with totalPages 3: after page 0 currentPage becomes 1,
                                    // after page 1 it becomes 2, and page 2 sets lastPage because
                                    // 3 - 1 equals 2. A count of 0 ends paging at once.
                                    if (totalPages == 0 || totalPages - 1 == currentPage) {
                                        lastPage = true;
                                    } else {
                                        currentPage++;
                                    }
                                }

                            }
                        } else {
                            // Non-200 statuses go to the shared error handler, with the status and
                            // message passed as text.
                            helper.handleErrorStatus(ScheduleInfoActivity.this, ScheduleInfoActivity.this, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                        }
                    }
                    // The question section is hidden whenever the list ends up empty, for example
                    // after page 0 returns no rows.
                    if (comments.isEmpty()) {
                        questionsLayout.setVisibility(View.GONE);
                        questionList.setVisibility(View.GONE);
                    } else {
                        questionList.setVisibility(View.VISIBLE);
                        questionsLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String mainResponse) {
                    progressBar.setVisibility(View.GONE);
                    loadingMore = false;
                    helper.logDebug("Error comment list", mainResponse + " ");
                    // A failed page keeps the rows already shown; only the section's visibility
                    // and the loading row are updated.
                    if (comments.isEmpty()) {
                        questionsLayout.setVisibility(View.GONE);
                    } else {
                        questionsLayout.setVisibility(View.VISIBLE);
                    }
                    if (commentAdapter != null) {
                        if (commentAdapter.isLoading) {
                            commentAdapter.removeLoader();
                        }
                    }


                }
            });

        } else {
            // Offline, nothing is sent, and the flag is cleared so a later scroll can try again.
            loadingMore = false;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the question text for the session's feed, marked anonymous when the checkbox is
     * ticked. The new question isn't added to comments here; the list grows only through
     * loadComments and the new_question socket event in onFeedAction. The post button, which its
     * click listener disabled, is enabled again on both outcomes.
     */
    private void postComment(String agendaObjectId, String comment) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            final BodyParameterClass bpc = new BodyParameterClass(helper);
            bpc.feedId = agendaObjectId;
            bpc.comment = comment;
            bpc.is_anonymous = anonymousPost ? "YES" : "NO";
            apiClient.postRequest(this, "create_commnent", bpc, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    postButton.setClickable(true);
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {

                            if (comments != null || comments.size() > 0) {
                                questionsLayout.setVisibility(View.VISIBLE);
                                questionList.setVisibility(View.VISIBLE);
                            }
                            // The input is cleared and refocused whether the server accepted the
                            // question or returned an error status.
                            questionInput.setText("");
                            questionInput.requestFocus();

                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equalsIgnoreCase("")) {
                                // Unlike most toasts on this screen, this one is anchored to the
                                // content view itself rather than to its first child.
                                ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
                                helper.showToast(viewGroup, mainResponse.getMessage().trim());
                            }
                        } else {
                            questionInput.setText("");
                            questionInput.requestFocus();
                            helper.handleErrorStatus(ScheduleInfoActivity.this, ScheduleInfoActivity.this, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                        }
                    }
                }

                @Override
                public void onFailure(String mainResponse) {
                    postButton.setClickable(true);
                }
            });
        } else {
            // Offline, the text stays in the input so it can be sent later.
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Flips the bookmark icon at once, then sends bookmark YES or NO for the given id. On success
     * the server's isFav is written to currentAgenda and the grid and favourites screens are told.
     * On failure the icon is redrawn from currentAgenda.getIsFav, which still holds the value from
     * before the tap because only the success path writes it. A null or empty id does nothing.
     */
    private void toggleBookmark(final String agenda_id) {
        if (agenda_id != null && !agenda_id.equals("")) {
            bodyParams.agenda_id = agenda_id;
            bodyParams.user_type = "AGENDA_FAV";

            // The icon's selected state holds the current value: a selected star sends NO and
            // turns white, and an unselected one sends YES.
            if (starIcon.isSelected()) {
                bodyParams.bookmark = "NO";
                starIcon.setSelected(false);
                starIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_white));
                starIcon.setColorFilter(Color.WHITE);
            } else {
                bodyParams.bookmark = "YES";
                starIcon.setSelected(true);
                starIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_agenda));
                starIcon.setColorFilter(Color.WHITE);
            }
            apiClient.cancelAll();
            apiClient.postRequest(this, "bookmark", bodyParams, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                helper.showToast(viewGroup, mainResponse.getMessage());
                                // Other screens are told only when the response carries a message;
                                // they receive the AGENDA_FAV type and the list position given at
                                // launch.
                                if (GridFragment.instance != null) {
                                    GridFragment.instance.onBookmarkChanged(bodyParams.user_type, AppConstants.bookmarkSpeakerPrefix, position, agenda_id + "", bodyParams.bookmark);
                                }
                                if (FavouriteListingActivity.activeInstance != null) {
                                    FavouriteListingActivity.activeInstance.onBookmarkChanged(bodyParams.user_type, AppConstants.bookmarkSpeakerPrefix, position, agenda_id + "", bodyParams.bookmark);
                                }
                            }
                            // The stored favourite value comes from the response rather than from
                            // the icon, so the two agree after a success.
                            if (mainResponse.getData() != null) {
                                if (mainResponse.getData().getIsFav() != null) {
                                    if(realm.isInTransaction()){
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    currentAgenda.setIsFav(mainResponse.getData().getIsFav());
                                    realm.commitTransaction();
                                    if (analyticsTracker != null) {
                                        analyticsTracker.trackEvent(currentAgenda.getTrackName(), position, mainResponse.getData().getIsFav(), "", "bookmark", currentAgenda, null);
                                    }
                                }
                            }
                            helper.logDebug("Bookmark_response", mainResponse.getMessage());
                        } else {
                            helper.handleErrorStatus(ScheduleInfoActivity.this, ScheduleInfoActivity.this, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                        }
                    }
                }

                @Override
                public void onFailure(String mainResponse) {
                    helper.logDebug("Bookmark_response_err", mainResponse + "");
                    if (currentAgenda.getIsFav() != null && currentAgenda.getIsFav().equalsIgnoreCase("YES")) {
                        starIcon.setSelected(true);
                        starIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_agenda));
                        starIcon.setColorFilter(Color.WHITE);
                    } else {
                        starIcon.setSelected(false);
                        starIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_white));
                        starIcon.setColorFilter(Color.WHITE);
                    }
                }
            });

        }
    }

    /**
     * Builds one tag chip for the flow layout. setPadding takes pixel values, and setTextSize with
     * one argument uses sp.
     */
    private TextView createTagView(String tagValue) {
        TextView txtView = new TextView(this);
        txtView.setTypeface(boldFont);
        txtView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        txtView.setBackground(getResources().getDrawable(R.drawable.attendee_profile_card));
        txtView.setTextColor(getResources().getColor(R.color.event_feed_textPrimary));
        txtView.setTextSize(12f);
        txtView.setText(tagValue);
        txtView.setPadding(18, 16, 18, 16);
        return txtView;
    }

    /**
     * Finds and styles every view and wires the toolbar, live poll, anonymous checkbox, rating bar
     * and sort sheet listeners. It needs helper, appColor, showToolbarIcons and tintList to be set
     * first, which onCreate does, and it must run before bindAgenda, which writes into these
     * views.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        starIcon = findViewById(R.id.ivToolbarStar);
        bellIcon = findViewById(R.id.ivToolbarBell);
        noteIcon = findViewById(R.id.ivToolbarTakeNote);
        noteIcon.setColorFilter(getResources().getColor(R.color.white));
        toolbarTitle.setText(getResources().getString(R.string.details));
        // appColor and eventColor go through Color.parseColor throughout, which throws
        // IllegalArgumentException for an empty or malformed value.
        toolbar.setBackgroundColor(Color.parseColor(appColor));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, so it isn't null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scrollView = findViewById(R.id.nestedScrollSchedule);
        progressBar = findViewById(R.id.progressBar);
        // The spinner, the live poll text and icon, the link colour and the rating stars use the
        // saved event colour directly; appColor holds the same value after onCreate.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        postCommentLayout = findViewById(R.id.linearPostComment);
        noResultLayout = findViewById(R.id.lin_no_search_result_found);
        emptyText = findViewById(R.id.txtEmpty);
        emptyImage = findViewById(R.id.imgEmpty);
        surveyText = findViewById(R.id.tvSurvey);
        dateText = findViewById(R.id.tvScheduleDate);
        timeText = findViewById(R.id.tvScheduleTime);
        nameText = findViewById(R.id.tvScheduleName);
        locationText = findViewById(R.id.tvLocation);
        attachmentText = findViewById(R.id.tvAttachment);
        descriptionView = findViewById(R.id.tvDescription);
        livePollTitle = findViewById(R.id.livePollTitle);
        livePollCount = findViewById(R.id.livePollCount);
        livePollIcon = findViewById(R.id.imgLivePollIcon);
        expandableText = findViewById(R.id.expandable_text);
        ratingLayout = findViewById(R.id.linRating);
        ratingDivider = findViewById(R.id.viewRating);
        ratingBar = findViewById(R.id.ratingBar1);
        TextView tvRating = findViewById(R.id.txtRating);
        expandableText.setClickable(false);
        expandableText.setLinksClickable(true);
        livePollTitle.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        livePollIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        expandableText.setLinkTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));


        expandableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        registerLayout = findViewById(R.id.linearRegisterButton);
        dateContainer = findViewById(R.id.linearDateContainer);
        livePollLayout = findViewById(R.id.linLivePoll);
        seatsText = findViewById(R.id.tvSeatLeftRegister);
        registeredIcon = findViewById(R.id.ivRegistrationConfirmed);
        registerButton = findViewById(R.id.btnRegister);
        registerDisabledButton = findViewById(R.id.btnRegisterDisable);
        speakersHeader = findViewById(R.id.tvSpeakers);
        questionsHeader = findViewById(R.id.tvQuestions);
        questionsLayout = findViewById(R.id.linQuestions);
        TextView share = findViewById(R.id.tvDeleteComment);
        surveyIcon = findViewById(R.id.ivSurvey);
        infoIcon = findViewById(R.id.ivScheduleInfo);
        questionInput = findViewById(R.id.etAskQue);
        askAnonymousCheck = findViewById(R.id.askAnonymouslyChckBx);
        // setButtonTintList on a CompoundButton exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            askAnonymousCheck.setButtonTintList(tintList);
        }
        // agendaId is read when the poll row is tapped, so it reflects any later bindAgenda.
        livePollLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ScheduleLivePollActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "ScheduleInfoActivity");
                intent.putExtra("title", getResources().getString(R.string.session_polls));
                intent.putExtra("agenda_id", agendaId);
                startActivity(intent);
            }
        });


        // The note icon also needs the saved attendee_is_note_list_show value to be 1.
        if (showToolbarIcons) {
            bellIcon.setVisibility(View.VISIBLE);
            starIcon.setVisibility(View.VISIBLE);
            if (helper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1")) {
                noteIcon.setVisibility(View.VISIBLE);
            } else {
                noteIcon.setVisibility(View.GONE);
            }
        } else {
            bellIcon.setVisibility(View.GONE);
            starIcon.setVisibility(View.GONE);
            noteIcon.setVisibility(View.GONE);
        }


        postButton = findViewById(R.id.btnPost);
        postButton.setTextColor(Color.parseColor(appColor));
        speakerList = findViewById(R.id.rvAgendaSpeaker);
        speakerList.setLayoutManager(new WrapContentLinearLayoutManager(getApplicationContext()));

        questionList = findViewById(R.id.rvAgendaQuestion);
        // Nested scrolling is turned off so the question list scrolls as part of the outer
        // NestedScrollView, whose scroll listener drives paging.
        questionList.setNestedScrollingEnabled(false);
        questionList.setLayoutManager(new WrapContentLinearLayoutManager(getApplicationContext()));

        tagsLayout = findViewById(R.id.linearTags);
        tagHeader = findViewById(R.id.tvTagHeader);
        tagsGrid = findViewById(R.id.gridTags);
        tagsFlow = findViewById(R.id.flow);
        // The grid is set up with three stretched columns, but bindAgenda keeps it hidden and
        // shows the tags as chips in tagsFlow instead.
        tagsGrid.setExpanded(true);
        tagsGrid.setColumnWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tagsGrid.setNumColumns(3);
        tagsGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        // boldFont styles headings, the input, tag chips and the reminder options; regularFont
        // styles the buttons and dialog titles.
        boldFont = helper.loadTypeface(AppConstants.robotoLightMediumFont);
        regularFont = helper.loadTypeface(AppConstants.robotoRegularFont);

        toolbarTitle.setTypeface(boldFont);
        surveyText.setTypeface(boldFont);
        dateText.setTypeface(boldFont);
        timeText.setTypeface(boldFont);
        nameText.setTypeface(boldFont);
        locationText.setTypeface(boldFont);
        attachmentText.setTypeface(boldFont);
        speakersHeader.setTypeface(boldFont);
        questionsHeader.setTypeface(boldFont);
        questionInput.setTypeface(boldFont);
        tagHeader.setTypeface(boldFont);

        postButton.setTypeface(regularFont);

        progressBar.setVisibility(View.GONE);
        surveyText.setTextColor(Color.parseColor(appColor));
        dateText.setTextColor(Color.parseColor(appColor));
        timeText.setTextColor(Color.parseColor(appColor));
        infoIcon.setColorFilter(Color.parseColor(appColor));
        // Each compound drawable present on these three texts is tinted with the event colour;
        // empty slots come back null and are skipped.
        for (Drawable drawable : surveyText.getCompoundDrawables()) {
            if (drawable != null)
                drawable.setColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN);
        }
        for (Drawable drawable : attachmentText.getCompoundDrawables()) {
            if (drawable != null)
                drawable.setColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN);
        }
        for (Drawable drawable : locationText.getCompoundDrawables()) {
            if (drawable != null)
                drawable.setColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN);
        }
        // Anonymous posting is offered only when an anonymousId is saved.
        if (helper.getSavedString(AppConstants.anonymousId) != null && !helper.getSavedString(AppConstants.anonymousId).equalsIgnoreCase("")) {
            askAnonymousCheck.setVisibility(View.VISIBLE);
        } else {
            askAnonymousCheck.setVisibility(View.GONE);
        }
        askAnonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                anonymousPost = checked;
            }
        });
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_ATOP); // for filled stars
        stars.getDrawable(1).setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_ATOP); // for half filled stars
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.textPrimary), PorterDuff.Mode.SRC_ATOP); // for empty stars

        // Tapping the questions section opens the sort choices.
        questionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortSheet();
            }
        });
        // Online, every touch is consumed here, so the bar never moves by itself; lifting the
        // finger sets a whole number of stars from the touch position and sends it. Offline,
        // lifting the finger restores the last confirmed rating and shows a toast, and other touch
        // events return false so the bar handles them.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        float touchPositionX = event.getX();
                        float width = ratingBar.getWidth();
                        // Worked example: on a 500 px wide bar, lifting at x 320 gives 3.2, which
                        // is cut to 3 and raised to 4 stars. A touch at the very end gives 6,
                        // which setRating limits to the bar's maximum.
                        float starsf = (touchPositionX / width) * 5.0f;
                        int stars = (int) starsf + 1;
                        ratingBar.setRating(stars);
                        System.out.print("rating clicked " + stars);
                        // Without a loaded session the bar changes but nothing is sent.
                        if (currentAgenda != null) {
                            String id = "" + currentAgenda.getId();
                            rateAgenda("SCHEDULE", // user type
                                    id, // user type id
                                    "" + Math.round(ratingBar.getRating())); // rating
                        }
                    }
                    return true;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            ratingBar.setRating(rating);

                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                            helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                            return true;

                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fills the views from currentAgenda and wires the click listeners. The field binding and the
     * registration states run only for the listed entry sources or type 7. For any other source
     * only the poll count, question box and listeners are set, and agendaId and agendaObjectId
     * keep their values from onCreate. It can run twice: once from onCreate and again after
     * loadAgenda.
     */
    private void bindAgenda() {
        if (cameFrom.equalsIgnoreCase("scheduleList") || cameFrom.equalsIgnoreCase("NoteListFragmentAdapter") || cameFrom.equalsIgnoreCase("InteractiveMapLocationAdatepterInner") || cameFrom.equalsIgnoreCase("FavouritesAdapter") ||
                cameFrom.equalsIgnoreCase("LiveSession") || cameFrom.equalsIgnoreCase("NotificationScreenPush") || cameFrom.equalsIgnoreCase("MySessionListAdapter") || type.equalsIgnoreCase("7")) {
            if (currentAgenda != null) {
                agendaId = currentAgenda.getId();
                agendaObjectId = currentAgenda.get_id();
                // For Japanese, the default locale is switched to English while the time and date
                // are formatted, then set back to Japanese.
                if(helper.getSavedString("selected_language_code").equalsIgnoreCase("ja")){
                    Locale.setDefault(new Locale("en"));
                }
                // When start and end are both present the text shows start - end in upper case. A
                // start with a null end shows the start alone, and an empty end leaves the text
                // blank.
                if (currentAgenda.getStartTimeMilli() != null && currentAgenda.getEndTimeMilli() != null && !currentAgenda.getStartTimeMilli().isEmpty() && !currentAgenda.getEndTimeMilli().isEmpty()) {
                    String startTime = helper.formatTime(currentAgenda.getStartTimeMilli().trim());
                    String endTime = helper.formatTime(currentAgenda.getEndTimeMilli().trim());
                    timeText.setText(startTime.toUpperCase() + " - " + endTime.toUpperCase());
                } else {
                    if (currentAgenda.getStartTimeMilli() != null && currentAgenda.getEndTimeMilli() == null) {
                        String startTime = helper.formatTime(currentAgenda.getStartTimeMilli());
                        timeText.setText(startTime.toUpperCase());
                    } else {
                        timeText.setText("");
                    }
                }
                // The date is formatted in the saved time zone.
                if (currentAgenda.getStartTimeMilli() != null && !currentAgenda.getStartTimeMilli().isEmpty()) {
                    String startTime = helper.formatDate(currentAgenda.getStartTimeMilli(), helper.getSavedString(AppConstants.timezoneName));
                    dateText.setText(startTime.toUpperCase());
                } else {
                    dateText.setText("");
                }
                if(helper.getSavedString("selected_language_code").equalsIgnoreCase("ja")){
                    Locale.setDefault(new Locale(helper.getSavedString("selected_language_code")));
                }
                if (currentAgenda.getName() != null && !currentAgenda.getName().isEmpty()) {
                    nameText.setText(currentAgenda.getName().trim());
                    nameText.setVisibility(View.VISIBLE);
                } else {
                    nameText.setVisibility(View.GONE);
                }
                if (currentAgenda.getLocation() != null && !currentAgenda.getLocation().isEmpty()) {
                    locationText.setText(currentAgenda.getLocation());
                    locationText.setVisibility(View.VISIBLE);
                } else {
                    locationText.setVisibility(View.GONE);
                }
                if (currentAgenda.getRealFileName() != null && !currentAgenda.getRealFileName().isEmpty()) {
                    attachmentText.setText(currentAgenda.getRealFileName());
                    attachmentText.setVisibility(View.VISIBLE);
                } else {
                    attachmentText.setVisibility(View.GONE);
                }
                dateContainer.setVisibility(View.VISIBLE);
                // The attachment address is FILE_BASE_URL, the saved organiser id, a slash and the
                // stored file name. Without a file it is reset to empty, so an address from an
                // earlier bind isn't opened.
                if (currentAgenda.getFileName() != null && !currentAgenda.getFileName().isEmpty())
                    attachmentUrl = AppConstants.FILE_BASE_URL + helper.getSavedString(AppConstants.organizerId) + "/" + currentAgenda.getFileName();
                else{
                    attachmentUrl ="";
                }
                if (currentAgenda.getDescription() != null && !currentAgenda.getDescription().isEmpty()) {
                    descriptionView.setText(currentAgenda.getDescription());
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
                // Rating shows only for a logged-in user with a community, and only when is_rating
                // is present and not 0.
                boolean isRatingEnabled = true;
                if (currentAgenda.getIs_rating() != null && !currentAgenda.getIs_rating().equalsIgnoreCase("0")) {
                    isRatingEnabled = true;
                } else {
                    isRatingEnabled = false;
                }
                if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists) && isRatingEnabled) {
                    ratingDivider.setVisibility(View.VISIBLE);
                    ratingLayout.setVisibility(View.VISIBLE);

                } else {
                    ratingLayout.setVisibility(View.GONE);
                    ratingDivider.setVisibility(View.GONE);
                }
                if (currentAgenda.getRating() != null) {
                    // intValue drops the fraction, so a stored 3.7 shows as 3 stars.
                    rating = currentAgenda.getRating().intValue();
                } else {
                    rating = 0;
                }
                ratingBar.setRating(rating);
                // The section appears when the agenda itself lists speakers, but the heading word
                // and the grouped list come from speakers, which loadSpeakers built from the
                // stored links. speakerAdapter is kept for onBookmarkChanged while the list shows
                // a SpeakerTitleAdapter, and the heading is set but stays hidden.
                if (currentAgenda.getSpeakers() != null && !currentAgenda.getSpeakers().isEmpty()) {
                    speakerAdapter = new SpeakerAdapter(ScheduleInfoActivity.this, currentAgenda.getSpeakers());
                    if (speakers.size() == 1) {
                        speakersHeader.setText(getResources().getString(R.string.speaker_caps));
                    } else {
                        speakersHeader.setText(getResources().getString(R.string.speakers_caps));
                    }
                    speakersHeader.setVisibility(View.GONE);
                    speakerList.setVisibility(View.VISIBLE);
                    RealmList<Speaker> tempSpeakerList = speakers;
                    // Sorts speakers in place by category, ignoring case. Blank categories are
                    // written as zz so they sort after names that begin with a to y; the objects
                    // are managed, so this write needs a transaction, opened on each comparison.
                    // Example: Panel, blank, Keynote sorts to Keynote, Panel, zz.
                    Collections.sort(tempSpeakerList, new Comparator<Speaker>() {
                        @Override
                        public int compare(Speaker speaker1, Speaker speaker2) {
                            if(realm.isInTransaction()){
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            if (speaker1.getCategoryName() == null || speaker1.getCategoryName().trim().equals("")) {
                                speaker1.setCategoryName("zz");
                            }
                            if (speaker2.getCategoryName() == null || speaker2.getCategoryName().trim().equals("")) {
                                speaker2.setCategoryName("zz");
                            }
                            realm.commitTransaction();
                            return speaker1.getCategoryName().trim().compareToIgnoreCase(speaker2.getCategoryName().trim());
                        }
                    });
                    // groupSpeakers turns zz back into the localised speakers label and builds one
                    // titled group per category.
                    List<SpeakerWithTitle> speakerGroup = groupSpeakers(tempSpeakerList);
                    SpeakerTitleAdapter speakerTitleAdapter = new SpeakerTitleAdapter(this, speakerGroup);
                    speakerList.setAdapter(speakerTitleAdapter);

                } else {
                    speakersHeader.setVisibility(View.GONE);
                    speakerList.setVisibility(View.GONE);
                }

                // The bell and the star show the stored reminder and favourite state; only YES
                // counts as set.
                if (currentAgenda.getReminder() != null && currentAgenda.getReminder().equalsIgnoreCase("YES")) {
                    bellIcon.setImageDrawable(getResources().getDrawable(R.drawable.bell_active));
                    bellIcon.setColorFilter(Color.WHITE);
                    bellIcon.setSelected(true);
                } else {
                    bellIcon.setImageDrawable(getResources().getDrawable(R.drawable.bell_white));
                    bellIcon.setColorFilter(Color.WHITE);
                    bellIcon.setSelected(false);
                }
                if (currentAgenda.getIsFav() != null && currentAgenda.getIsFav().equalsIgnoreCase("YES")) {
                    starIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_agenda));
                    starIcon.setColorFilter(Color.WHITE);
                    starIcon.setSelected(true);
                } else {
                    starIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_white));
                    starIcon.setColorFilter(Color.WHITE);
                    starIcon.setSelected(false);
                }
                // Tags are split on commas and the spaces around them, so AI , Cloud,Data becomes
                // AI, Cloud and Data. Earlier chips are removed before each tag is added as a
                // chip, so a second bind doesn't show them twice.
                if (currentAgenda.getTags() != null && !currentAgenda.getTags().isEmpty()) {
                    List<String> tagList = Arrays.asList(currentAgenda.getTags().split("\\s*,\\s*"));
                    if (tagList != null && !tagList.isEmpty()) {
                        TagAdapter tagAdapter = new TagAdapter(this, tagList);
                        tagsGrid.setAdapter(tagAdapter);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.VISIBLE);

                        tagsFlow.setVisibility(View.VISIBLE);
                        tagsFlow.removeAllViews();
                        for (int i = 0; i < tagList.size(); i++) {
                            tagsFlow.addView(createTagView(tagList.get(i)));
                        }
                    } else {
                        tagsFlow.setVisibility(View.GONE);
                        tagsGrid.setVisibility(View.GONE);
                        tagsLayout.setVisibility(View.GONE);
                    }
                } else {
                    tagsFlow.setVisibility(View.GONE);
                    tagsLayout.setVisibility(View.GONE);
                    tagsGrid.setVisibility(View.GONE);
                }


                // The register area starts visible when attendee registration is on; the
                // registration branches below may hide it again.
                if (currentAgenda.getIs_attendee_registration() != null && !currentAgenda.getIs_attendee_registration().equalsIgnoreCase("0")) {
                    registerLayout.setVisibility(View.VISIBLE);
                } else {
                    registerLayout.setVisibility(View.GONE);
                }
                final long currentTime = helper.getCurrentTime();
                // Both registration times are required; without them, the closed state at the end
                // of this chain is shown.
                if (currentAgenda.getRegistration_start_time_milli() != null && !currentAgenda.getRegistration_start_time_milli().isEmpty() && currentAgenda.getRegistration_end_time_milli() != null && !currentAgenda.getRegistration_end_time_milli().isEmpty()) {
                    long scheduleStartTime = Long.parseLong(currentAgenda.getRegistration_start_time_milli());
                    long scheduleEndTime = Long.parseLong(currentAgenda.getRegistration_end_time_milli());

                    // registration is open from the start time up to (not including) the end time
                    if (currentTime >= scheduleStartTime && currentTime < scheduleEndTime) {
                        // A registered user sees the state of the request: PENDING offers cancel
                        // on the disabled-style button, ACCEPTED shows confirmed with an
                        // unregister button, and REJECTED hides the register area. Any other
                        // status leaves the views as they were.
                        if (currentAgenda.getIs_registered() != null && !currentAgenda.getIs_registered().isEmpty() && currentAgenda.getIs_registered().equalsIgnoreCase("YES")) {
                            if (currentAgenda.getRegistration_status().equalsIgnoreCase("PENDING")) {
                                String pendingText = getResources().getString(R.string.registration_pending);
                                seatsText.setText(pendingText);
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                seatsText.setVisibility(View.VISIBLE);
                                registerButton.setVisibility(View.GONE);
                                registerDisabledButton.setVisibility(View.VISIBLE);
                                registerDisabledButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                // The ClickableButCancel tag is what lets the disabled-style
                                // button open the cancel dialog in its click listener.
                                registerDisabledButton.setTag("ClickableButCancel");
                                registerDisabledButton.setText(getResources().getString(R.string.cancel_cap));
                                GradientDrawable drawable = (GradientDrawable) registerDisabledButton.getBackground();
                                drawable.setColor(Color.WHITE);
                                registerLayout.setVisibility(View.VISIBLE);
                                registerButton.setVisibility(View.GONE);
                                registeredIcon.setVisibility(View.GONE);
                            } else if (currentAgenda.getRegistration_status().equalsIgnoreCase("ACCEPTED")) {
                                seatsText.setText(getResources().getString(R.string.confirmed));
                                seatsText.setVisibility(View.GONE);
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                registerButton.setVisibility(View.VISIBLE);
                                seatsText.setVisibility(View.VISIBLE);
                                registeredIcon.setVisibility(View.VISIBLE);
                                registerButton.setTextColor(getResources().getColor(R.color.white));
                                registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                registerDisabledButton.setVisibility(View.GONE);
                                registerLayout.setVisibility(View.VISIBLE);
                                registerButton.setText(getResources().getString(R.string.session_unregister));
                                // The UnRegister tag makes registerButton ask for confirmation and
                                // then call unregisterAgenda.
                                registerButton.setTag("UnRegister");
                            } else if (currentAgenda.getRegistration_status().equalsIgnoreCase("REJECTED")) {
                                seatsText.setText("");
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                seatsText.setVisibility(View.VISIBLE);
                                registeredIcon.setVisibility(View.GONE);
                                seatsText.setVisibility(View.GONE);
                                registerButton.setVisibility(View.GONE);
                                registerDisabledButton.setVisibility(View.GONE);
                                registerLayout.setVisibility(View.GONE);

                            }
                        } else {
                            // set when the seat text branch has already set up the register buttons
                            boolean seatsHandled = false;
                            // A waitlist session shows no seat count and falls through to the
                            // default register button.
                            if (currentAgenda.getIs_waitlist_registration() != null && currentAgenda.getIs_waitlist_registration().equalsIgnoreCase("1")) {
                                seatsText.setText("");
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                seatsText.setVisibility(View.GONE);

                            } else {
                                // Seat hints for an unregistered user: a nonzero limit below 15
                                // shows a red count and an active button, and 15 or more shows the
                                // general limited-seats text. A limit of 0 shows either a blank
                                // hint, when the session waitlists after the limit, or no seats
                                // left with a disabled button. An empty limit gives a blank hint.
                                // Example: 7 shows the hurry text, 7 and the plural seats-left
                                // text.
                                if (currentAgenda.getRegistration_limit() != null && !currentAgenda.getRegistration_limit().equalsIgnoreCase("")) {
                                    if (Integer.valueOf(currentAgenda.getRegistration_limit()) != 0) {
                                        if (Integer.valueOf(currentAgenda.getRegistration_limit()) < 15) {
                                            if (Integer.valueOf(currentAgenda.getRegistration_limit()) == 1) {
                                                seatsText.setText(getResources().getString(R.string.hurry) + " " + currentAgenda.getRegistration_limit() + " " + getResources().getString(R.string.seat_left));
                                            } else {
                                                seatsText.setText(getResources().getString(R.string.hurry) + " " + currentAgenda.getRegistration_limit() + " " + getResources().getString(R.string.seats_left));
                                            }
                                            seatsText.setVisibility(View.VISIBLE);
                                            registerButton.setText(getResources().getString(R.string.register));
                                            registerButton.setTextColor(getResources().getColor(R.color.white));
                                            registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                            registerButton.setTag("Clickable");
                                            registerButton.setVisibility(View.VISIBLE);
                                            registerDisabledButton.setVisibility(View.GONE);
                                            seatsText.setTextColor(Color.RED);
                                            seatsHandled = true;
                                        } else {
                                            seatsText.setText(getResources().getString(R.string.hurry_limited_seats));
                                        }
                                    } else {
                                        if (currentAgenda.getIs_waitlist_after_limit() != null && currentAgenda.getIs_waitlist_after_limit().equalsIgnoreCase("1")) {
                                            seatsText.setText("");
                                        } else {
                                            seatsText.setText(getResources().getString(R.string.no_seats_left));
                                            seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                            seatsText.setVisibility(View.VISIBLE);
                                            registerButton.setText(getResources().getString(R.string.register));
                                            registerDisabledButton.setText(getResources().getString(R.string.register));
                                            registerDisabledButton.setVisibility(View.VISIBLE);
                                            registerButton.setVisibility(View.GONE);
                                            GradientDrawable drawable5 = (GradientDrawable) registerDisabledButton.getBackground();
                                            drawable5.setColor(getResources().getColor(R.color.btn_register_disable));
                                            registerDisabledButton.setTextColor(getResources().getColor(R.color.textColor38));
                                            registerDisabledButton.setTag("NonClickable");
                                            seatsHandled = true;

                                        }
                                    }
                                } else {
                                    seatsText.setText("");

                                }
                                // Hints not handled above keep the light colour and stay visible,
                                // even when blank.
                                if (!seatsHandled) {
                                    seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                    seatsText.setVisibility(View.VISIBLE);
                                }
                            }
                            if (!seatsHandled) {
                                registerButton.setText(getResources().getString(R.string.register));
                                registerButton.setTextColor(getResources().getColor(R.color.white));
                                registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                registerButton.setTag("Clickable");
                                registerDisabledButton.setVisibility(View.GONE);
                                registerButton.setVisibility(View.VISIBLE);
                            }

                        }
                    } else if (currentTime < scheduleStartTime) {
                        if (currentAgenda.getIs_registered() != null && !currentAgenda.getIs_registered().isEmpty() && currentAgenda.getIs_registered().equalsIgnoreCase("YES")) {
                            if (currentAgenda.getRegistration_status().equalsIgnoreCase("PENDING")) {
                                String pendingText = getResources().getString(R.string.registration_pending);
                                seatsText.setText(pendingText);
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                seatsText.setVisibility(View.VISIBLE);
                                registerButton.setVisibility(View.GONE);
                                registerDisabledButton.setVisibility(View.VISIBLE);
                                registerDisabledButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                registerDisabledButton.setTag("ClickableButCancel");
                                registerDisabledButton.setText(getResources().getString(R.string.cancel_cap));
                                GradientDrawable drawable = (GradientDrawable) registerDisabledButton.getBackground();
                                drawable.setColor(Color.WHITE);
                                registerLayout.setVisibility(View.VISIBLE);
                                registerButton.setVisibility(View.GONE);
                                registeredIcon.setVisibility(View.GONE);
                            } else if (currentAgenda.getRegistration_status().equalsIgnoreCase("ACCEPTED")) {
                                seatsText.setText(getResources().getString(R.string.confirmed));
                                seatsText.setVisibility(View.GONE);
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                registerButton.setVisibility(View.VISIBLE);
                                seatsText.setVisibility(View.VISIBLE);
                                registeredIcon.setVisibility(View.VISIBLE);
                                registerButton.setTextColor(getResources().getColor(R.color.white));
                                registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                registerDisabledButton.setVisibility(View.GONE);
                                registerLayout.setVisibility(View.VISIBLE);
                                registerButton.setText(getResources().getString(R.string.session_unregister));
                                registerButton.setTag("UnRegister");
                            } else if (currentAgenda.getRegistration_status().equalsIgnoreCase("REJECTED")) {
                                seatsText.setText("");
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                seatsText.setVisibility(View.VISIBLE);
                                registeredIcon.setVisibility(View.GONE);
                                seatsText.setVisibility(View.GONE);
                                registerButton.setVisibility(View.GONE);
                                registerDisabledButton.setVisibility(View.GONE);
                                registerLayout.setVisibility(View.GONE);
                            }
                        } else {
                            seatsText.setText(getResources().getString(R.string.starting_soon));
                            seatsText.setVisibility(View.VISIBLE);
                            registeredIcon.setVisibility(View.GONE);
                            seatsText.setVisibility(View.VISIBLE);
                            registerButton.setVisibility(View.GONE);
                            registerDisabledButton.setVisibility(View.VISIBLE);
                            GradientDrawable drawable5 = (GradientDrawable) registerDisabledButton.getBackground();
                            drawable5.setColor(getResources().getColor(R.color.btn_register_disable));
                            registerDisabledButton.setText(getResources().getString(R.string.register));
                            registerDisabledButton.setTextColor(getResources().getColor(R.color.textColor38));
                            registerDisabledButton.setTag("NonClickable");

                        }
                    } else if (currentTime > scheduleEndTime) {
                        if (currentAgenda.getIs_registered() != null && !currentAgenda.getIs_registered().isEmpty() && currentAgenda.getIs_registered().equalsIgnoreCase("YES")) {
                            if (currentAgenda.getRegistration_status().equalsIgnoreCase("PENDING")) {
                                String pendingText = getResources().getString(R.string.registration_pending);
                                seatsText.setText(pendingText);
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                seatsText.setVisibility(View.VISIBLE);
                                registerButton.setVisibility(View.GONE);
                                registerDisabledButton.setVisibility(View.VISIBLE);
                                registerDisabledButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                registerDisabledButton.setTag("ClickableButCancel");
                                registerDisabledButton.setText(getResources().getString(R.string.cancel_cap));
                                GradientDrawable drawable = (GradientDrawable) registerDisabledButton.getBackground();
                                drawable.setColor(Color.WHITE);
                                registerLayout.setVisibility(View.VISIBLE);
                                registerButton.setVisibility(View.GONE);
                                registeredIcon.setVisibility(View.GONE);
                            } else if (currentAgenda.getRegistration_status().equalsIgnoreCase("ACCEPTED")) {
                                seatsText.setText(getResources().getString(R.string.confirmed));
                                seatsText.setVisibility(View.GONE);
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                registerButton.setVisibility(View.VISIBLE);
                                seatsText.setVisibility(View.VISIBLE);
                                registeredIcon.setVisibility(View.VISIBLE);
                                registerButton.setTextColor(getResources().getColor(R.color.white));
                                registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                registerLayout.setVisibility(View.VISIBLE);
                                registerButton.setText(getResources().getString(R.string.session_unregister));
                                registerButton.setTag("UnRegister");
                            } else if (currentAgenda.getRegistration_status().equalsIgnoreCase("REJECTED")) {
                                seatsText.setText("");
                                seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                seatsText.setVisibility(View.VISIBLE);
                                registeredIcon.setVisibility(View.GONE);
                                seatsText.setVisibility(View.GONE);
                                registerButton.setVisibility(View.GONE);
                                registerDisabledButton.setVisibility(View.GONE);
                                registerLayout.setVisibility(View.GONE);
                            }
                        } else {
                            seatsText.setText(getResources().getString(R.string.closed));
                            seatsText.setVisibility(View.VISIBLE);
                            registerDisabledButton.setVisibility(View.VISIBLE);
                            ((GradientDrawable) registerDisabledButton.getBackground()).setColor(getResources().getColor(R.color.btn_register_disable));
                            registerButton.setVisibility(View.GONE);
                            registerDisabledButton.setText(getResources().getString(R.string.register));
                            seatsText.setVisibility(View.VISIBLE);
                            registeredIcon.setVisibility(View.GONE);
                            registerDisabledButton.setTextColor(getResources().getColor(R.color.textColor38));
                            registerDisabledButton.setTag("NonClickable");
                        }
                    }
                } else {
                    // Missing registration times show the closed state.
                    seatsText.setText(getResources().getString(R.string.closed));
                    seatsText.setVisibility(View.VISIBLE);
                    registerDisabledButton.setVisibility(View.VISIBLE);
                    GradientDrawable drawable5 = (GradientDrawable) registerDisabledButton.getBackground();
                    drawable5.setColor(getResources().getColor(R.color.btn_register_disable));
                    registerButton.setVisibility(View.GONE);
                    registerDisabledButton.setText(getResources().getString(R.string.register));
                    seatsText.setVisibility(View.VISIBLE);
                    registeredIcon.setVisibility(View.GONE);
                    registerDisabledButton.setTextColor(getResources().getColor(R.color.textColor38));
                    registerDisabledButton.setTag("NonClickable");
                }
            }
        }

        // The poll row shows only for a positive count; without a count, its visibility stays as
        // the layout set it. Integer.parseInt needs the count to be numeric.
        if (currentAgenda != null && currentAgenda.getSessionPollCount() != null && !currentAgenda.getSessionPollCount().isEmpty()) {
            int count = Integer.parseInt(currentAgenda.getSessionPollCount());
            livePollCount.setText(getResources().getString(R.string.total_poll) + " - " + count);
            if (count > 0) {
                livePollLayout.setVisibility(View.VISIBLE);
            } else {
                livePollLayout.setVisibility(View.GONE);
            }
        }

        // The question box needs the saved agenda_functionality not to be NO and the session's
        // isShowQuestion to be 1.
        if (!helper.getSavedString("agenda_functionality").equalsIgnoreCase("NO") && currentAgenda != null && currentAgenda.getIsShowQuestion() != null && currentAgenda.getIsShowQuestion().equalsIgnoreCase("1")) {
            postCommentLayout.setVisibility(View.VISIBLE);
        } else {
            postCommentLayout.setVisibility(View.GONE);
        }

        // These views route to onClick, which switches on their ids.
        surveyIcon.setOnClickListener(this);
        attachmentText.setOnClickListener(this);
        starIcon.setOnClickListener(this);
        bellIcon.setOnClickListener(this);
        noteIcon.setOnClickListener(this);
        locationText.setOnClickListener(this);
        scrollView.setVisibility(View.VISIBLE);
        // Questions load only for a logged-in user with a community, while commentsEnabled is set
        // and the feed id is known; the request uses the current page and sort order.
        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists) && commentsEnabled) {
            if (agendaObjectId != null && !agendaObjectId.equalsIgnoreCase("")) {
                loadComments("" + currentPage, sortOrder);
            }
        }
        questionInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.fullScroll(View.FOCUS_DOWN);
                questionInput.requestFocus();
            }
        });
        // Joined users need non-blank text after stripHtmlTags. Guests are sent to login unless
        // posting anonymously, and then blank text is refused as well. The button stays disabled
        // until postComment gets an answer, so a second tap can't send the same question.
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(ScheduleInfoActivity.this)) {
                    // check login here and take action
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (helper.stripHtmlTags(questionInput.getText().toString()).trim().equalsIgnoreCase("")) {
                            return;
                        }
                    } else {
                        if (!anonymousPost) {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("camefrom", "HeaderTabSingleFragment");
                            startActivity(intent);
                            return;
                        } else if (helper.stripHtmlTags(questionInput.getText().toString()).trim().equalsIgnoreCase("")) {
                            return;
                        }
                    }
                    postButton.setClickable(false);
                    postComment(agendaObjectId, helper.stripHtmlTags(questionInput.getText().toString()).trim());


                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }
            }
        });
        // Loads another page of questions when the outer page is scrolled down to its end; the
        // last child's height minus the view's height is the largest possible scrollY. Example:
        // content 3000 px high in a 1200 px view triggers at scrollY 1800 or more. loadingMore is
        // set before the 500 ms delay, so scroll events during the delay don't queue more
        // requests.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() &&
                            scrollY > oldScrollY) {
                        if (!lastPage && !loadingMore && helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists) && commentsEnabled) {
                            loadingMore = true;
                            progressBar.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadComments("" + currentPage, sortOrder);
                                }
                            }, 500);

                        }
                    }
                }
            }
        });


        // For joined users, only the ClickableButCancel tag does anything: it asks for
        // confirmation and then cancels through unregisterAgenda. Taps with the NonClickable tag
        // do nothing, and guests are sent to login.
        registerDisabledButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(ScheduleInfoActivity.this)) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (registerDisabledButton.getTag().toString().equalsIgnoreCase("ClickableButCancel")) {
                            helper.showConfirmDialog(ScheduleInfoActivity.this, ScheduleInfoActivity.this, getResources().getString(R.string.session_cancel_title), getResources().getString(R.string.session_cancel_message), getResources().getString(R.string.yes), getResources().getString(R.string.no), new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    unregisterAgenda(registerDisabledButton, currentAgenda, seatsText, registerLayout, position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    } else {
                        Intent registerIntent = new Intent(ScheduleInfoActivity.this, LoginActivity.class);
                        registerIntent.putExtra("camefrom", "HeaderTabSingleFragment");
                        ScheduleInfoActivity.this.startActivity(registerIntent);
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }
            }
        });

        // Acts on the button's tag. Clickable sends agenda_register without confirmation, while
        // ClickableButCancel and UnRegister confirm and then call unregisterAgenda. The three
        // checks aren't chained with else, but the tag changes only inside the later server
        // callback, so one tap matches only one of them. Guests go to login for the codeFirst
        // event and see the join popup otherwise.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(ScheduleInfoActivity.this)) {

                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        if (registerButton.getTag().toString().equalsIgnoreCase("Clickable")) {
                            helper.requestAgendaAction(ScheduleInfoActivity.this, currentAgenda.getId(), "agenda_register", new ApiResponseCallback() {
                                @Override
                                public void onSuccess(MainResponse mainResponse) {
                                    if (mainResponse != null) {
                                        if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                            helper.showToast(viewGroup, mainResponse.getMessage());
                                        }
                                        // The registration result is read from data.status:
                                        // PENDING, ACCEPTED or REJECTED. Each writes the matching
                                        // state into Realm and redraws the register area.
                                        if (mainResponse.getStatus() == 200 && mainResponse.getData() != null) {
                                            if (mainResponse.getData().getStatus() != null) {
                                                if (mainResponse.getData().getStatus().equalsIgnoreCase("PENDING")) {
                                                    if(realm.isInTransaction()){
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    currentAgenda.setIs_attendee_registration("1");
                                                    currentAgenda.setIs_registered("YES");
                                                    currentAgenda.setRegistration_status("PENDING");
                                                    realm.commitTransaction();

                                                    String pendingText = getResources().getString(R.string.registration_pending);
                                                    seatsText.setText(pendingText);
                                                    registerButton.setText(getResources().getString(R.string.cancel_cap));
                                                    registerDisabledButton.setText(getResources().getString(R.string.cancel_cap));
                                                    seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                                    registeredIcon.setVisibility(View.GONE);
                                                    seatsText.setVisibility(View.VISIBLE);
                                                    registerButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                                    registerButton.setBackgroundColor(Color.WHITE);
                                                    // Both buttons get the cancel tag and label, but
                                                    // only the disabled-style one is shown.
                                                    registerButton.setTag("ClickableButCancel");

                                                    registerDisabledButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                                    registerDisabledButton.setTag("ClickableButCancel");
                                                    GradientDrawable drawable = (GradientDrawable) registerDisabledButton.getBackground();
                                                    drawable.setColor(Color.WHITE);
                                                    registerDisabledButton.setVisibility(View.VISIBLE);
                                                    registerButton.setVisibility(View.GONE);
                                                    registerLayout.setVisibility(View.VISIBLE);

                                                } else if (mainResponse.getData().getStatus().equalsIgnoreCase("ACCEPTED")) {
                                                    if(realm.isInTransaction()){
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    currentAgenda.setIs_attendee_registration("1");
                                                    currentAgenda.setIs_registered("YES");
                                                    currentAgenda.setRegistration_status("ACCEPTED");
                                                    // An accepted place takes one seat, for example 5
                                                    // becomes 4, unless the session uses waitlist
                                                    // registration or the limit is 0 or empty;
                                                    // unregisterAgenda gives the seat back.
                                                    if (!currentAgenda.getIs_waitlist_registration().equalsIgnoreCase("1") && currentAgenda.getRegistration_limit() != null && !currentAgenda.getRegistration_limit().equalsIgnoreCase("0") && !currentAgenda.getRegistration_limit().equalsIgnoreCase("")) {
                                                        currentAgenda.setRegistration_limit("" + (Integer.valueOf(currentAgenda.getRegistration_limit()) - 1));

                                                    }
                                                    realm.commitTransaction();
                                                    seatsText.setText(getResources().getString(R.string.confirmed));
                                                    seatsText.setVisibility(View.GONE);
                                                    seatsText.setTextColor(getResources().getColor(R.color.textLight));
                                                    registerButton.setVisibility(View.VISIBLE);
                                                    seatsText.setVisibility(View.VISIBLE);
                                                    registeredIcon.setVisibility(View.VISIBLE);
                                                    registerButton.setTextColor(getResources().getColor(R.color.white));
                                                    registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                                    registerLayout.setVisibility(View.VISIBLE);
                                                    registerButton.setText(getResources().getString(R.string.session_unregister));
                                                    registerButton.setTag("UnRegister");
                                                } else if (mainResponse.getData().getStatus().equalsIgnoreCase("REJECTED")) {
                                                    if(realm.isInTransaction()){
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    currentAgenda.setIs_attendee_registration("1");
                                                    currentAgenda.setIs_registered("YES");
                                                    currentAgenda.setRegistration_status("REJECTED");
                                                    realm.commitTransaction();
                                                    registeredIcon.setVisibility(View.GONE);
                                                    registerLayout.setVisibility(View.GONE);

                                                }
                                            }
                                            // Other screens and analytics are told after any 200
                                            // response with data, even when its status matched
                                            // none of the three values.
                                            if (MySessionsFragment.activeListener != null) {
                                                MySessionsFragment.activeListener.onAgendaUpdated(status, currentAgenda, "register", position);
                                            }
                                            if (analyticsTracker != null) {
                                                analyticsTracker.trackEvent(currentAgenda.getTrackName(), position, "", "", "register", currentAgenda, null);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String mainResponse) {

                                }
                            });

                        }
                        if (registerButton.getTag().toString().equalsIgnoreCase("ClickableButCancel")) {
                            helper.showConfirmDialog(ScheduleInfoActivity.this, ScheduleInfoActivity.this, getResources().getString(R.string.session_cancel_title), getResources().getString(R.string.session_cancel_message), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    unregisterAgenda(registerButton, currentAgenda, seatsText, registerLayout, position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });


                        }
                        if (registerButton.getTag().toString().equalsIgnoreCase("UnRegister")) {
                            helper.showConfirmDialog(ScheduleInfoActivity.this, ScheduleInfoActivity.this, getResources().getString(R.string.session_unregister_title), getResources().getString(R.string.session_unregister_message), getResources().getString(R.string.session_unregister), getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    unregisterAgenda(registerButton, currentAgenda, seatsText, registerLayout, position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    } else {
                        // Guests of the codeFirst event go to login; other guests see the join
                        // popup.
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent registerIntent = new Intent(ScheduleInfoActivity.this, LoginActivity.class);
                            registerIntent.putExtra("camefrom", "HeaderTabSingleFragment");
                            ScheduleInfoActivity.this.startActivity(registerIntent);
                            return;
                        } else {
                            helper.showJoinPopup(ScheduleInfoActivity.this, true);
                            return;
                        }
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }
            }
        });

    }

    /**
     * Groups speakers into titled sections in the order their categories first appear. Blank
     * categories and the zz marker become the localised speakers label, written to Realm in one
     * transaction per speaker. A known category adds the speaker to the group whose title matches,
     * and a new category starts a fresh list. Example: Keynote, Panel, Panel, zz gives Keynote
     * with 1, Panel with 2 and the speakers label with 1.
     */
    public List<SpeakerWithTitle> groupSpeakers(List<Speaker> list) {
        Map<String, RealmList<Speaker>> map = new HashMap<>();
        List<SpeakerWithTitle> speakerList = new RealmList<>();
        RealmList<Speaker> tempList = new RealmList<>();
        for (int i = 0; i < list.size(); i++) {
            if(realm.isInTransaction()){
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            if (list.get(i).getCategoryName() == null || list.get(i).getCategoryName().isEmpty() || list.get(i).getCategoryName().equals("zz")) {
                list.get(i).setCategoryName(getResources().getString(R.string.speakers));
            }
            if (map.containsKey(list.get(i).getCategoryName())) {
                boolean flag = false;
                for (int j = 0; j < speakerList.size(); j++) {
                    if (speakerList.get(j).getTitle().equals(list.get(i).getCategoryName())) {
                        speakerList.get(j).getSpeakerList().add(list.get(i));
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    speakerList.add(new SpeakerWithTitle(list.get(i).getCategoryName(), tempList));
                }
            } else {
                tempList = new RealmList<>();
                tempList.add(list.get(i));
                map.put(list.get(i).getCategoryName(), tempList);
                speakerList.add(new SpeakerWithTitle(list.get(i).getCategoryName(), tempList));
            }
            realm.commitTransaction();
        }
        System.out.println("map = "+ speakerList.size());
        return speakerList;
    }

    /**
     * Only a comment_delete message is handled, and only the question section's visibility is
     * recomputed from the current list; the list itself isn't changed here.
     */
    @Override
    public void onFeedUpdated(int position, String feedType, String message, Feed feed) {
        if (message.equalsIgnoreCase("comment_delete")) {
            if (comments.isEmpty()) {
                questionsLayout.setVisibility(View.GONE);
                questionList.setVisibility(View.GONE);
            } else {
                questionList.setVisibility(View.VISIBLE);
                questionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateNote(int position, String feedType, String message, String data) {
        if (!message.equalsIgnoreCase("")) {
            message.equalsIgnoreCase("AGENDA");
        }
    }

    /**
     * Shows the reminder choice for a session that hasn't started yet, and a toast otherwise; the
     * start time must be numeric text. A current duration of 5, 10 or 15 preselects its option,
     * and anything else leaves all options unticked. OK sends the choice for joined users who are
     * online, switches the bell at once and, on success, stores the reminder and duration and adds
     * or removes the calendar event.
     */
    public void showReminderDialog(final Context context, final String duration, final int position, final String agendaId) {
        long reminderHourTimeMilli = Long.parseLong(currentAgenda.getStartTimeMilli());
        if(reminderHourTimeMilli >= System.currentTimeMillis()) {
            final Dialog reminderDialog = new Dialog(context);
            reminderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            reminderDialog.setContentView(R.layout.alert_set_reminder);
            reminderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView alertTitle = reminderDialog.findViewById(R.id.tvAlertTitle);
            Button okBtn = reminderDialog.findViewById(R.id.btnOkay);
            Button cancelBtn = reminderDialog.findViewById(R.id.btnCancel);
            final RadioButton radio5min = reminderDialog.findViewById(R.id.radio5Min);
            final RadioButton radio10min = reminderDialog.findViewById(R.id.radio10Min);
            final RadioButton radio15min = reminderDialog.findViewById(R.id.radio15Min);
            final RadioButton radioNone = reminderDialog.findViewById(R.id.radioNone);
            radio5min.setTypeface(boldFont);
            radio10min.setTypeface(boldFont);
            radio15min.setTypeface(boldFont);
            radioNone.setTypeface(boldFont);
            registerButton.setTypeface(regularFont);
            registerDisabledButton.setTypeface(regularFont);
            CompoundButtonCompat.setButtonTintList(radio5min, tintList);
            CompoundButtonCompat.setButtonTintList(radio10min, tintList);
            CompoundButtonCompat.setButtonTintList(radio15min, tintList);
            CompoundButtonCompat.setButtonTintList(radioNone, tintList);
            if (duration.equalsIgnoreCase("5")) {
                radio5min.setChecked(true);
                radio10min.setChecked(false);
                radio15min.setChecked(false);
            } else if (duration.equalsIgnoreCase("10")) {
                radio5min.setChecked(false);
                radio10min.setChecked(true);
                radio15min.setChecked(false);
            } else if (duration.equalsIgnoreCase("15")) {
                radio5min.setChecked(false);
                radio10min.setChecked(false);
                radio15min.setChecked(true);
            } else {
                radio5min.setChecked(false);
                radio10min.setChecked(false);
                radio15min.setChecked(false);
            }
            radioNone.setChecked(false);
            alertTitle.setTypeface(regularFont);
            okBtn.setTypeface(regularFont);
            cancelBtn.setTypeface(regularFont);
            okBtn.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            cancelBtn.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            reminderDialog.show();
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reminderDialog.dismiss();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice maps to 5, 10 or 15 minutes; any other state, including None,
                    // maps to NO.
                    String duration;
                    if (radio5min.isChecked()) {
                        duration = "5";
                    } else if (radio10min.isChecked()) {
                        duration = "10";
                    } else if (radio15min.isChecked()) {
                        duration = "15";
                    } else {
                        duration = "NO";
                    }

                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists) && NetworkUtils.isNetworkAvailable(context)) {
                        if (agendaId != null && !agendaId.equals("")) {
                            bodyParams.agenda_id = agendaId;
                            bodyParams.duration = duration;
                            bodyParams.user_type = "AGENDA_REMINDER";
                            // The bell changes before the answer arrives; onFailure restores it
                            // from the stored reminder.
                            if (duration.equalsIgnoreCase("NO")) {
                                bellIcon.setColorFilter(Color.WHITE);
                                bellIcon.setImageDrawable(getResources().getDrawable(R.drawable.bell_white));
                                bellIcon.setSelected(true);
                            } else {
                                bellIcon.setSelected(true);
                                bellIcon.setColorFilter(Color.WHITE);
                                bellIcon.setImageDrawable(getResources().getDrawable(R.drawable.bell_active));
                            }
                            final String finalDuration = duration;
                            apiClient.postRequest(ScheduleInfoActivity.this, "agenda_reminder", bodyParams, new ApiCallback() {
                                @Override
                                public void onSuccess(MainResponse mainResponse) {
                                    if (mainResponse != null) {
                                        if (mainResponse.getStatus() == 200) {
                                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                                helper.showToast(viewGroup, mainResponse.getMessage());
                                            }
                                            if (mainResponse.getData() != null) {
                                                if (mainResponse.getData().getReminder() != null) {
                                                    if(realm.isInTransaction()){
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    currentAgenda.setReminder(mainResponse.getData().getReminder());
                                                    // finalDuration is the dialog's choice, while the
                                                    // reminder value comes from the response.
                                                    currentAgenda.setDuration(finalDuration);
                                                    realm.commitTransaction();
                                                    if (analyticsTracker != null) {
                                                        analyticsTracker.trackEvent(currentAgenda.getTrackName(), position, mainResponse.getData().getReminder(), finalDuration, "reminder", currentAgenda, null);
                                                    }
                                                }
                                            }
                                            // NO removes the calendar event and any minute value
                                            // adds one; for example, 10 opens the insert screen
                                            // with a start ten minutes before the session.
                                            final String flag = (!finalDuration.equalsIgnoreCase("NO")) ? "YES" : "NO";
                                            updateCalendarEvent(currentAgenda, flag, finalDuration);
                                            helper.logDebug("Bookmark_response", mainResponse.getMessage());
                                        } else {
                                            helper.handleErrorStatus(ScheduleInfoActivity.this, ScheduleInfoActivity.this, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String mainResponse) {
                                    helper.logDebug("Bookmark_response_err", mainResponse + "");
                                    if (currentAgenda.getReminder() != null && currentAgenda.getReminder().equalsIgnoreCase("YES")) {
                                        bellIcon.setImageDrawable(getResources().getDrawable(R.drawable.bell_active));
                                        bellIcon.setColorFilter(Color.WHITE);
                                        bellIcon.setSelected(true);
                                    } else {
                                        bellIcon.setImageDrawable(getResources().getDrawable(R.drawable.bell_white));
                                        bellIcon.setColorFilter(null);
                                        bellIcon.setSelected(false);
                                    }
                                }
                            });
                        }
                    }
                    // The dialog closes right after OK, before the server answers, and for guests
                    // or offline users it closes without sending anything.
                    reminderDialog.dismiss();
                }
            });
        }
        else{
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            helper.showToast(viewGroup, getResources().getString(R.string.session_reminder_error_msg));
        }
    }

    /**
     * Replaces one edited question in place, but only when cameFrom is AGENDA_COMMENT and the
     * position isn't -1. The edited object takes the old one's index, and the whole list is
     * redrawn.
     */
    @Override
    public void onCommentEdited(String listType, String agendaObjectId, int position, Comment comment) {
        if (cameFrom.equalsIgnoreCase("AGENDA_COMMENT") && position != -1) {
            if (comments != null && comments.size() > 0) {
                comments.remove(position);
                comments.add(position, comment);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies a speaker favourite change reported by another screen. The first speaker whose id,
     * as text, equals agenda_id ignoring case gets fav, and the list is redrawn. The change runs
     * in a transaction on a default instance fetched here and closed at the end; a negative
     * position skips everything.
     */
    @Override
    public void onBookmarkChanged(String userType, String screen, int position, String agenda_id, String fav) {
        if (position > -1) {
            Realm realm = Realm.getDefaultInstance();
            if(realm.isInTransaction()){
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            if (currentAgenda != null) {
                if (speakers != null) {
                    for (int i = 0; i < speakers.size(); i++) {
                        if(speakers.get(i) != null && speakers.get(i).getId()!= null){
                            if (speakers.get(i).getId().toString().equalsIgnoreCase(agenda_id)) {
                                speakers.get(i).setIsFav(fav);
                                // When the position is the adapter's last row, only that row is
                                // refreshed: with 4 items, position 3 refreshes row 3. Any other
                                // position redraws everything.
                                if (speakerAdapter != null && speakerAdapter.getItemCount() == position + 1) {
                                    speakerAdapter.notifyItemChanged(position);
                                } else {
                                    speakerAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
            }
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Handles socket payloads under the response key. new_question builds a Comment for this
     * session's feed and puts it at the top unless a question with the same id is already listed,
     * and delete_agenda_comment removes the question with the given id. Missing fields fall back
     * to empty text, NO and 0, and a JSON error drops the event.
     */
    @Override
    public void onFeedAction(String action, JSONObject data) {
        if (data != null && data.length() != 0) {
            if (data.has("response")) {
                try {
                    final JSONObject socketObject = data.getJSONObject("response");
                    String eventName = "";
                    if (socketObject.has("event_name")) {
                        eventName = socketObject.getString("event_name");
                    }

                    if (eventName.equalsIgnoreCase("new_question")) {
                        Comment c = new Comment();
                        String commment = "";
                        if (socketObject.has("comment")) {
                            commment = socketObject.getString("comment");
                        }
                        String feedId = "";
                        if (socketObject.has("feedId")) {
                            feedId = socketObject.getString("feedId");
                        }
                        String _id = "";
                        if (socketObject.has("_id")) {
                            _id = socketObject.getString("_id");
                        }
                        String isLiked = "NO";
                        if (socketObject.has("isLiked")) {
                            isLiked = socketObject.getString("isLiked");
                        }
                        int likes = 0;
                        if (socketObject.has("likes")) {
                            likes = socketObject.getInt("likes");
                        }
                        // A question without a feed id, one arriving before the session's feed id
                        // is known, or one for another session's feed is ignored.
                        if (feedId == null || feedId.isEmpty() || agendaObjectId.isEmpty()) {
                            return;
                        }
                        if (agendaObjectId.equals(feedId)) {
                            c.setComment(commment);
                            c.setFeedId(feedId);
                            // The creation time is taken from helper.getCurrentTime when the event
                            // arrives.
                            c.setLocalCreatedAt(String.valueOf(helper.getCurrentTime()));
                            c.setId(_id);
                            c.setIsLiked(isLiked);
                            c.setLikes(likes);
                            User u = new User();
                            String id = "", firstName = "", lastName = "", profilePic = "", thumb = "", designation = "", organisationName = "";
                            if (socketObject.has("user")) {
                                JSONObject userJson = socketObject.getJSONObject("user");
                                if (userJson.has("_id")) {
                                    id = userJson.getString("_id");
                                }
                                if (userJson.has("firstName")) {
                                    firstName = userJson.getString("firstName");
                                }
                                if (userJson.has("lastName")) {
                                    lastName = userJson.getString("lastName");
                                }
                                if (userJson.has("designation")) {
                                    designation = userJson.getString("designation");
                                }
                                if (userJson.has("organisation_name")) {
                                    organisationName = userJson.getString("organisation_name");
                                }

                                if (userJson.has("profilePictures")) {
                                    JSONObject profilePicObj = userJson.getJSONObject("profilePictures");
                                    if (profilePicObj.has("thumb")) {
                                        thumb = profilePicObj.getString("thumb");
                                    }
                                    if (profilePicObj.has("orignal")) {
                                        profilePic = profilePicObj.getString("orignal");
                                    }
                                }

                            }
                            u.setId(id);
                            u.setFirstName(firstName);
                            u.setLastName(lastName);
                            u.setDesignation(designation);
                            u.setOrganisationName(organisationName);
                            ProfilePictures p = new ProfilePictures();
                            p.setThumb(thumb);
                            p.setOrignal(profilePic);
                            u.setProfilePictures(p);
                            c.setUser(u);
                            // The list and view updates are posted to the UI thread because this
                            // handler is called from the socket. If no page has loaded yet, the
                            // adapter is created here.
                            final Comment newComment = c;
                            final String newId = _id;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean isFound = false;
                                    if (comments != null && comments.size() > 0) {
                                        for (int k = 0; k < comments.size(); k++) {
                                            if (comments.get(k) != null && comments.get(k).getId() != null) {
                                                // Ids are compared ignoring case, so a question
                                                // already in the list, for example one that also
                                                // came in a page, isn't added twice.
                                                if (newId.equalsIgnoreCase(comments.get(k).getId())) {
                                                    isFound = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!isFound) {
                                            // Live questions go to index 0, while paged ones are
                                            // appended at the end.
                                            comments.add(0, newComment);
                                        }
                                    } else {
                                        comments.add(0, newComment);
                                    }
                                    if (commentAdapter != null) {
                                        commentAdapter.notifyDataSetChanged();
                                    } else {
                                        commentAdapter = new AgendaCommentAdapter(ScheduleInfoActivity.this, ScheduleInfoActivity.this, comments, "AGENDA_COMMENT");
                                        questionList.setAdapter(commentAdapter);
                                    }
                                    questionsLayout.setVisibility(View.VISIBLE);
                                    questionList.setVisibility(View.VISIBLE);
                                }
                            });

                        }
                    } else if (eventName.equalsIgnoreCase("delete_agenda_comment")) {
                        if (socketObject.has("commentId")) {
                            final String commentId = socketObject.getString("commentId");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes the first question whose id matches and reports that
                                    // single index; an unknown id changes nothing. Example: an id
                                    // at index 2 removes row 2, and the rows below it move up.
                                    if (!comments.isEmpty()) {
                                        int removedIndex = -1;
                                        for (int i = 0; i < comments.size(); i++) {
                                            if (comments.get(i).getId().equalsIgnoreCase(commentId)) {
                                                comments.remove(i);
                                                removedIndex = i;
                                                break;
                                            }
                                        }
                                        if (removedIndex == -1) {
                                            return;
                                        }
                                        if (commentAdapter != null) {
                                            commentAdapter.notifyItemRemoved(removedIndex);
                                        } else {
                                            commentAdapter = new AgendaCommentAdapter(ScheduleInfoActivity.this, ScheduleInfoActivity.this, comments, "AGENDA_COMMENT");
                                            questionList.setAdapter(commentAdapter);
                                        }
                                        if (comments.isEmpty()) {
                                            questionsLayout.setVisibility(View.GONE);
                                            questionList.setVisibility(View.GONE);
                                        } else {
                                            questionsLayout.setVisibility(View.VISIBLE);
                                            questionList.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps the base context with the saved language before any resources are loaded, so strings
     * use that language from the first inflation.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * Sends the user's rating for the session. A 200 answer that includes a rating sets both the
     * bar and rating to it, so a server value of 3.0 shows 3 stars even when 4 were tapped. Any
     * other answer, or a failure, puts the bar back to the last confirmed rating.
     */
    public void rateAgenda(final String userType, final String typeId, final String ratingValue) {
        apiClient.cancelAll();
        final BodyParameterClass bpc = new BodyParameterClass(helper);
        bpc.user_type = userType;
        bpc.user_type_id = typeId.trim();
        bpc.rating = ratingValue.trim();
        apiClient.postRequest(this, "user_rating", bpc, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                if (mainResponse != null) {
                    if (mainResponse.getStatus() == 200 && mainResponse.getData() != null && mainResponse.getData().getRating() != null) {
                        ratingBar.setRating(mainResponse.getData().getRating().intValue());
                        rating = mainResponse.getData().getRating().intValue();
                    } else {
                        ratingBar.setRating(rating);
                    }
                    if (mainResponse.getMessage() != null && !mainResponse.getMessage().equalsIgnoreCase("")) {
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                        helper.showToast(viewGroup, mainResponse.getMessage());
                    }
                } else {
                    ratingBar.setRating(rating);
                }
            }

            @Override
            public void onFailure(String mainResponse) {
                ratingBar.setRating(rating);
            }
        });

    }


    /**
     * Fetches one session by id from agenda_by_id, stores it and its speaker links in Realm,
     * rebuilds speakers and binds again. A non-200 status goes to the error handler without
     * binding, and a failed call binds whatever session is already loaded. Offline, it binds a
     * loaded session or shows the no-internet view.
     */
    public void loadAgenda(String agenda_id) {
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            final BodyParameterClass bpc = new BodyParameterClass(helper);
            bpc.agenda_id = agenda_id;
            stateApi.callApi("agenda_by_id", bpc, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse mainResponse) {
                    progressBar.setVisibility(View.GONE);
                    if (mainResponse != null) {
                        // ApiClient3 reports the status as text, so it is compared with the string
                        // 200.
                        if (mainResponse.getStatus().equalsIgnoreCase("200")) {
                            if (mainResponse.getData() != null) {
                                if (mainResponse.getData().getAgenda() != null && mainResponse.getData().getAgenda().size() > 0) {
                                    if (mainResponse.getData().getAgenda().get(0) != null) {
                                        currentAgenda =  mainResponse.getData().getAgenda().get(0);
                                        if(realm.isInTransaction()){
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        // The managed result of copyToRealmOrUpdate isn't kept, so
                                        // currentAgenda stays the response object and later
                                        // setters change that object.
                                        realm.copyToRealmOrUpdate(currentAgenda);
                                        realm.commitTransaction();
                                        if (currentAgenda != null && currentAgenda.getSpeakers() != null) {
                                            for (int i = 0; i < currentAgenda.getSpeakers().size(); i++) {
                                                if (currentAgenda.getSpeakers().get(i) != null && currentAgenda.get_id() != null && currentAgenda.getSpeakers().get(i).getAssign_id() != null) {
                                                    // The link key is the agenda _id followed directly
                                                    // by a comma and the speaker assign_id: "a1"
                                                    // and "7" give "a1,7". A link with this key for the
                                                    // current event and organiser is reused when it is
                                                    // found and still valid.
                                                    String speaker_id_commaSeperated = currentAgenda.get_id() + "," + currentAgenda.getSpeakers().get(i).getAssign_id();

                                                    SpeakerAgendaModel speakerAgendaModel ;
                                                    if(realm.isInTransaction()){
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    RealmQuery<SpeakerAgendaModel> speakerAgendaRealmQuery = realm.where(SpeakerAgendaModel.class);
                                                    speakerAgendaRealmQuery.equalTo("agenda_speaker_id", speaker_id_commaSeperated);
                                                    speakerAgendaRealmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                                                    speakerAgendaRealmQuery.equalTo("organizer_id", helper.getSavedString(AppConstants.organizerId));
                                                    speakerAgendaModel = speakerAgendaRealmQuery.findFirst();
                                                    System.out.println("Something with speakerIdCommaSeperated -- " + speaker_id_commaSeperated);
                                                    // When no link is found, or the found one is no
                                                    // longer valid, a link is created with the key as
                                                    // its primary key; either way it is then filled with
                                                    // the event, organiser, agenda and speaker ids.
                                                    if (speakerAgendaModel == null || !speakerAgendaModel.isValid()) {
                                                        speakerAgendaModel = realm.createObject(SpeakerAgendaModel.class, speaker_id_commaSeperated);
                                                    }
                                                    speakerAgendaModel.setEvent_id(helper.getSavedString(AppConstants.eventId));
                                                    speakerAgendaModel.setOrganizer_id(helper.getSavedString(AppConstants.organizerId));
                                                    speakerAgendaModel.setAgenda_id(currentAgenda.getId());
                                                    speakerAgendaModel.setSpeaker_assign_id(currentAgenda.getSpeakers().get(i).getAssign_id());
                                                    realm.copyToRealmOrUpdate(speakerAgendaModel);
                                                    realm.commitTransaction();

                                                }
                                            }
                                        }
                                        agendaObjectId = currentAgenda.get_id();
                                        if (currentAgenda.getInteractive_map_location_id() != null) {
                                            mapLocationId = currentAgenda.getInteractive_map_location_id();
                                        }
                                        // A fresh session has arrived, so questions may load again
                                        // in the bindAgenda below.
                                        commentsEnabled = true;
                                        loadSpeakers();
                                    }
                                } else {
                                    // With no agenda in the answer, the speakers are rebuilt for
                                    // the session already held.
                                    loadSpeakers();
                                }
                            }
                        } else {
                            helper.handleErrorStatus(ScheduleInfoActivity.this, ScheduleInfoActivity.this, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                            // Returning here skips bindAgenda, so the views keep what the first
                            // bind showed.
                            return;
                        }
                    }
                    // Reached for a 200 answer with or without an agenda, and for a null response.
                    bindAgenda();
                }

                @Override
                public void onFailure(String mainResponse) {
                    progressBar.setVisibility(View.GONE);
                    // A failed fetch still binds using the session from Realm or the extras, but
                    // commentsEnabled stays false, so no questions load.
                    bindAgenda();
                    helper.logDebug("Error comment list", mainResponse + " ");
                }
            });
        } else {
            // Realm treats an unmanaged object as valid, so a session taken from the extras or
            // copied earlier is still shown offline.
            if (currentAgenda != null && currentAgenda.isValid()) {
                bindAgenda();
            } else {
                emptyImage.setImageResource(R.drawable.internet);
                emptyText.setText(getResources().getString(R.string.internet_err));
                noResultLayout.setVisibility(View.VISIBLE);
                helper.showToast(null, getResources().getString(R.string.internet_err));
            }
        }
    }

    /**
     * When ChatApplication.getTopTorritraActivity returns this class name, back clears the task and opens
     * the main screen instead of leaving the app. Entries with a cameFrom other than
     * NotificationScreenPush go back normally. Push entries, and entries with no cameFrom, go back
     * normally only when the stored event equals the event they came with; otherwise they also
     * restart at the main screen.
     */
    @Override
    public void onBackPressed() {
        String currentActivity = ScheduleInfoActivity.class.getName();
        String topActivity = ((ChatApplication) getApplication()).getTopTorritraActivity(currentActivity);
        if (topActivity.equalsIgnoreCase(currentActivity)) {
            finishAffinity();
            Intent secondIntent = new Intent(this, MainActivityWithSidePanel.class);
            startActivity(secondIntent);
        } else if ((cameFrom != null && !cameFrom.isEmpty()) && !cameFrom.equals("NotificationScreenPush")) {
            super.onBackPressed();
        } else {
            if (eventId != null && !eventId.isEmpty()) {
                if (helper.getSavedString(AppConstants.eventId).equals(eventId)) {
                    super.onBackPressed();
                } else {
                    finishAffinity();
                    Intent secondIntent = new Intent(this, MainActivityWithSidePanel.class);
                    startActivity(secondIntent);
                }
            } else {
                finishAffinity();
                Intent secondIntent = new Intent(this, MainActivityWithSidePanel.class);
                startActivity(secondIntent);
            }
        }
    }

    /**
     * Handles the toolbar icons, the location and the attachment. The toolbar icons and the
     * location check connectivity first and show the no-internet toast otherwise. Guests get login
     * for the codeFirst event or the join popup for other events.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        String cameFromKey = "camefrom";
        String cameFromValue = "HeaderTabSingleFragment";
        String title = "title";
        ViewGroup viewGroup;
        switch (view.getId()) {
            case R.id.ivToolbarStar:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        toggleBookmark(agendaId);
                    } else {
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            intent = new Intent(this, LoginActivity.class);
                            intent.putExtra(cameFromKey, cameFromValue);
                            startActivity(intent);
                        } else {
                            helper.showJoinPopup(this, true);
                        }
                    }
                } else {
                    viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;

            case R.id.ivToolbarBell:

                // Joined users fall through the empty block to the dialog; guests leave through
                // login or the join popup.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // check login here and take action
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {

                    } else {
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            intent = new Intent(this, LoginActivity.class);
                            intent.putExtra(cameFromKey, cameFromValue);
                            startActivity(intent);
                            return;
                        } else {
                            helper.showJoinPopup(this, true);
                            return;
                        }
                    }
                    // The dialog preselects the stored duration, and reminderDuration keeps it for
                    // the permission result.
                    if (currentAgenda != null && currentAgenda.getDuration() != null) {
                        reminderDuration = currentAgenda.getDuration();
                    } else {
                        reminderDuration = "";
                    }
                    if (agendaId != null && !agendaId.equalsIgnoreCase("")) {
                        showReminderDialog(this, reminderDuration, position, agendaId);
                    }
                } else {
                    viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }
                break;

            case R.id.ivToolbarTakeNote:
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // check login here and take action
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        // Notes are keyed by the session id with the note type AGENDA.
                        if (agendaId != null && !agendaId.equalsIgnoreCase("")) {
                            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
                            bodyParameterClass.noted_id = agendaId + "";
                            bodyParameterClass.note_type = "AGENDA";
                            helper.showTakeANoteDialog(this, getApplicationContext(), bodyParameterClass, -1, "");
                        }
                    } else {
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(cameFromKey, cameFromValue);
                            startActivity(intent);
                        } else {
                            helper.showJoinPopup(this, true);
                        }
                    }
                } else {
                    viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }

                break;

            case R.id.tvLocation:
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // Only loadAgenda sets mapLocationId, so the location opens the map only after
                    // a fetch from the server.
                    if (mapLocationId != null && !mapLocationId.equalsIgnoreCase("")) {
                        intent = new Intent(this, InteractiveMapActivity.class);
                        intent.putExtra("map_location_id", mapLocationId);
                        intent.putExtra("cameFrom", "schedule_location");
                        intent.putExtra(title, getResources().getString(R.string.interactive_map));
                        startActivity(intent);
                    }

                } else {
                    viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }

                break;

            case R.id.tvAttachment:
                try {
                    String agenda_id = "";
                    if (currentAgenda != null && currentAgenda.getId() != null) {
                        agenda_id = currentAgenda.getId() + "";
                    }
                    // The PDF download is counted only when the tracker has no record of it and
                    // the device is online. The file then opens in any app that handles its
                    // address, and exceptions, such as no matching app, are printed and ignored.
                    isDownloading = downloadTracker.isRecorded("SCHEDULE", agenda_id + "", "PDFDOWNLOAD");
                    if (!isDownloading) {
                        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            helper.recordDownloadCount(this, getApplicationContext(), "SCHEDULE", agenda_id + "", "PDFDOWNLOAD");
                        }
                    }

                    if (attachmentUrl != null && !attachmentUrl.equalsIgnoreCase("")) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(attachmentUrl));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Sets up the screen in a fixed order: helper and API clients first, then the extras, window
     * colours, the Realm lookup, speakers, the tint, the views and a first bind. Entry sources
     * that fetch again then call loadAgenda, which binds a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_schedule_info);
        stateApi = ApiClient3.getInstance(getApplicationContext());
        apiClient = ApiClient2.getInstance(getApplicationContext());
        bodyParams = new BodyParameterClass(helper);
        // Read before the extras; an app_color extra replaces it below.
        appColor = helper.getSavedString(AppConstants.eventColor);
        downloadTracker = DownloadTracker.getInstance(getApplicationContext());
        AgendaActionListener registerListener = SpeakerListFragment.scheduleInfoListener;
        analyticsTracker = ScheduleDataFragment.scheduleListener;

        // These static fields expose this screen to other screens as their listener. They are
        // cleared in onDestroy.
        speakerHolder = this;
        agendaHolder = this;
        feedHolder = this;
        questionHolder = this;

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("agendaData")) {
                currentAgenda = (Agenda) getIntent().getExtras().getSerializable("agendaData");
            }
            if (getIntent().getExtras().containsKey("cameFrom")) {
                cameFrom = getIntent().getExtras().getString("cameFrom");
            } else {
                cameFrom = "";
            }
            if (getIntent().getExtras().containsKey("status")) {
                status = getIntent().getExtras().getString("status");
            } else {
                status = "";
            }
            if (getIntent().getExtras().containsKey("type")) {
                type = getIntent().getExtras().getString("type");
            } else {
                type = "";
            }
            if (getIntent().getExtras().containsKey("agendaId")) {
                agendaIdExtra = getIntent().getExtras().getString("agendaId");
                agendaIdSmall = agendaIdExtra;
            }

            // An id extra overrides agendaId when both are present, because it is read second.
            if (getIntent().getExtras().containsKey("id")) {
                agendaIdExtra = getIntent().getExtras().getString("id");
                agendaIdSmall = agendaIdExtra;
            }
            // Without the key, the icons default to shown.
            if (getIntent().getExtras().containsKey("show_toolbar_icon")) {
                showToolbarIcons = getIntent().getExtras().getBoolean("show_toolbar_icon", false);
            } else {
                showToolbarIcons = true;
            }
            if (getIntent().getExtras().containsKey("position")) {
                position = getIntent().getExtras().getInt("position");
            }
            // Values carried by the launch intent are saved before anything reads them: event_key
            // as the API key, app_color as the event colour, and event_id as the event, together
            // with codeSecond as the organiser.
            if (getIntent().getExtras().get("event_key") != null) {
                helper.saveString(AppConstants.apiKey, getIntent().getExtras().getString("event_key", ""));
            }
            if (getIntent().getExtras().get("app_color") != null) {
                helper.saveString(AppConstants.eventColor, getIntent().getExtras().getString("app_color", ""));
                appColor = helper.getSavedString(AppConstants.eventColor);
            }
            if (getIntent().getExtras().get("event_id") != null) {
                eventId = getIntent().getExtras().getString("event_id", "");
                helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                helper.saveString(AppConstants.eventId, getIntent().getExtras().getString("event_id", ""));
            }
            if (getIntent().getExtras().containsKey("agenda_id")) {
                agendaId = getIntent().getExtras().getString("agenda_id");
            }
            if (getIntent().getExtras().containsKey("agenda_id_small")) {
                agendaIdSmall = getIntent().getExtras().getString("agenda_id_small");
            }
        }
        // Lets the window draw behind the system bars and, from API 21, colours the status bar
        // with appColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.setStatusBarColor(Color.parseColor(appColor));
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        realm = Realm.getDefaultInstance();
        if(realm.isInTransaction()){
            realm.cancelTransaction();
        }
        realm.beginTransaction();
        RealmQuery<Agenda> agendaRealmQuery;
        Agenda agenda = null;
        // agendaIdSmall is matched against the stored id field and agendaId against _id, both
        // limited to the saved event and organiser. A match replaces any agendaData extra with an
        // unmanaged copy held in currentAgenda.
        if (!agendaIdSmall.isEmpty()) {
            agendaRealmQuery = realm.where(Agenda.class);
            agendaRealmQuery.equalTo("id", agendaIdSmall);
            agendaRealmQuery.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
            agendaRealmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
            agenda = agendaRealmQuery.findFirst();
        } else if (!agendaId.isEmpty()) {
            agendaRealmQuery = realm.where(Agenda.class);
            agendaRealmQuery.equalTo("_id", agendaId);
            agendaRealmQuery.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
            agendaRealmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
            agenda = agendaRealmQuery.findFirst();
        }
        if(agenda != null){
            currentAgenda = realm.copyFromRealm(agenda);
        }
        realm.commitTransaction();
        // loadSpeakers runs before initViews and bindAgenda because the speaker section reads
        // speakers.
        loadSpeakers();
        // Unchecked controls use a fixed colour, and checked ones use the event colour.
        int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int colors[] = {Color.parseColor("#BDBDBD"), Color.parseColor(helper.getSavedString(AppConstants.eventColor))};
        tintList = new ColorStateList(states, colors);
        initViews();

        // A view is counted only when the session has an _id, the device is online and the tracker
        // hasn't recorded a view for this id yet.
        if (currentAgenda != null && currentAgenda.get_id() != null && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            isDownloading = downloadTracker.isRecorded("SCHEDULE", currentAgenda.getId() + "", "VIEW");
            if (!isDownloading) {
                helper.recordDownloadCount(this, getApplicationContext(), "SCHEDULE", currentAgenda.getId() + "", "VIEW");
            }
        }
        bindAgenda();
        // Entry sources that fetch again: for push, my sessions, map, live and type 7 the id comes
        // from the extras, with the map source using agendaIdSmall; for notes, favourites and the
        // schedule list, the id of the session already held is used. Questions are held back until
        // loadAgenda sets commentsEnabled again.
        if (cameFrom.equalsIgnoreCase("NotificationScreenPush") || cameFrom.equalsIgnoreCase("MySessionListAdapter") || cameFrom.equalsIgnoreCase("InteractiveMapLocationAdatepterInner")
                || cameFrom.equalsIgnoreCase("LiveSession") || type.equalsIgnoreCase("7")) {
            commentsEnabled = false;
            String agendaIdFinal = agendaIdExtra;
            if (cameFrom.equalsIgnoreCase("InteractiveMapLocationAdatepterInner")) {
                agendaIdFinal = agendaIdSmall;
            }
            loadAgenda(agendaIdFinal);
        } else if (currentAgenda != null && currentAgenda.getId() != null && !currentAgenda.getId().equalsIgnoreCase("")) {
            if (cameFrom != null && (cameFrom.equalsIgnoreCase("NoteListFragmentAdapter") || cameFrom.equalsIgnoreCase("InteractiveMapLocationAdatepterInner") || cameFrom.equalsIgnoreCase("FavouritesAdapter") || cameFrom.equalsIgnoreCase("scheduleList"))) {
                commentsEnabled = false;
                loadAgenda(currentAgenda.getId());
            }
        }
    }

    /**
     * Clears the static holders and closes the Realm instance. feedHolder is cleared in any case,
     * and the other three only while they still refer to this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedHolder = null;
        if (speakerHolder == this) {
            speakerHolder = null;
        }
        if (agendaHolder == this) {
            agendaHolder = null;
        }
        if (questionHolder == this) {
            questionHolder = null;
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Only cameFrom and agendaIdExtra change. getIntent still returns the first intent, and
     * nothing is reloaded or bound again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("cameFrom")) {
                cameFrom = intent.getExtras().getString("cameFrom");
            } else {
                cameFrom = "";
            }
            if (intent.getExtras().containsKey("agendaId")) {
                agendaIdExtra = intent.getExtras().getString("agendaId");
            } else {
                agendaIdExtra = "";
            }
        }
        System.out.println("This is on new intent - " + cameFrom + "  " + agendaIdExtra);
    }

    /**
     * Handles request code 123: a granted permission repeats updateCalendarEvent with
     * calendarAction and reminderDuration, and a refusal offers a dialog that opens this app's
     * settings screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    updateCalendarEvent(currentAgenda, calendarAction, reminderDuration);
                } else {
                    GeneralHelper helper = new GeneralHelper(this);
                    helper.showConfirmDialog(this, this, getResources().getString(R.string.permission), getResources().getString(R.string.calendar_permission_msg),
                            getResources().getString(R.string.settings),
                            getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                return;
            }
        }
    }

    /**
     * Reconnects the shared socket for a logged-in user. The listeners are removed before being
     * added again, so reconnecting doesn't register them twice. The saved language is then applied
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ChatApplication chatApplication = (ChatApplication) getApplication();
        io.socket.client.Socket socket = chatApplication.getSocket();
        if (!socket.connected()) {
            System.out.println("Came here to connect socket - ");
            if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                socket.off("disconnect", chatApplication.onDisconnectListener);
                socket.off("connect", chatApplication.onConnectListener);
                socket.on("disconnect", chatApplication.onDisconnectListener);
                socket.on("connect", chatApplication.onConnectListener);
                socket.connect();
            }
        }
        LocaleHelper.applySavedLanguage(this);
    }

    /**
     * Rebuilds speakers from stored links. It reads all link rows for the session's id in the
     * saved event and organiser, then, for each link with an assign id, the first stored speaker
     * with that assign_id in the same event and organiser. Links whose speaker isn't stored are
     * skipped, and the order follows the link rows. speakers is replaced on every call and is
     * empty when nothing matches.
     */
    public void loadSpeakers() {
        if(realm.isInTransaction()){
            realm.cancelTransaction();
        }
        realm.beginTransaction();
        if (currentAgenda != null && currentAgenda.getId() != null) {
            RealmQuery<SpeakerAgendaModel> speakerAgendaRealmQuery = realm.where(SpeakerAgendaModel.class);
            speakerAgendaRealmQuery.equalTo("agenda_id", currentAgenda.getId());
            speakerAgendaRealmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
            speakerAgendaRealmQuery.equalTo("organizer_id", helper.getSavedString(AppConstants.organizerId));
            speakerModels = speakerAgendaRealmQuery.findAll();
        }
        realm.commitTransaction();
        speakers = new RealmList<>();
        if (speakerModels != null && speakerModels.size() > 0) {
            for (int i = 0; i < speakerModels.size(); i++) {
                if (speakerModels.get(i) != null && speakerModels.get(i).getAgenda_id() != null && !speakerModels.get(i).getAgenda_id().isEmpty()) {
                    if (speakerModels.get(i).getSpeaker_assign_id() != null) {
                        if(realm.isInTransaction()){
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        System.out.println("Something with agendaID -- " + speakerModels.get(i).getAgenda_id() + " speaker id -- " + speakerModels.get(i).getSpeaker_assign_id());
                        RealmQuery<Speaker> speakerRealmQuery = realm.where(Speaker.class);
                        speakerRealmQuery.equalTo("assign_id", speakerModels.get(i).getSpeaker_assign_id());
                        speakerRealmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                        speakerRealmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                        Speaker speaker = (Speaker) speakerRealmQuery.findFirst();
                        if (speaker != null && speaker.isValid()) {
                            speakers.add(speaker);
                        }
                        realm.commitTransaction();
                    }
                }
            }
        }
    }

    /**
     * Offers recent first and most liked as two checkboxes that act like a radio pair which can
     * also be cleared. Only a user's tap reacts, since isPressed is false when the other box is
     * unticked in code. A tap closes the sheet, resets paging and drops the adapter so that page 0
     * builds a new one, then loads with the new order.
     */
    public void showSortSheet() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_agenda_sort, null);
        final BottomSheetDialog sheet = new BottomSheetDialog(ScheduleInfoActivity.this);
        sheet.setContentView(view);
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        final CheckBox rdMostLiked = view.findViewById(R.id.rdMostLiked);
        final CheckBox rdRecentlyAdded = view.findViewById(R.id.rdRecentFirst);
        rdRecentlyAdded.setText(getResources().getString(R.string.recent));
        int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int colors[] = {Color.parseColor("#C8C8C8"), Color.parseColor(helper.getSavedString(AppConstants.eventColor))};
        ColorStateList tintList = new ColorStateList(states, colors);
        tvHeader.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        CompoundButtonCompat.setButtonTintList(rdMostLiked, tintList);
        CompoundButtonCompat.setButtonTintList(rdRecentlyAdded, tintList);
        // Example: with sortOrder 1, recent starts ticked and most liked unticked; with an empty
        // sortOrder, both start unticked.
        if (sortOrder.equalsIgnoreCase("1")) {
            rdRecentlyAdded.setChecked(true);
            rdMostLiked.setChecked(false);
        } else {
            rdRecentlyAdded.setChecked(false);
        }
        if (sortOrder.equalsIgnoreCase("2")) {
            rdMostLiked.setChecked(true);
            rdRecentlyAdded.setChecked(false);
        } else {
            rdMostLiked.setChecked(false);

        }
        rdRecentlyAdded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChanged) {
                if (button.isPressed()) {
                    try {
                        sheet.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentPage = 0;
                    loadingMore = false;
                    lastPage = false;
                    totalPages = 0;
                    commentAdapter = null;
                    // Ticking sets order 1 and unticks most liked; unticking returns to the empty
                    // default order.
                    if (isChanged) {
                        sortOrder = "1";
                        rdMostLiked.setChecked(false);
                    } else {
                        sortOrder = "";
                    }
                    loadComments(String.valueOf(currentPage), sortOrder);
                }
            }
        });
        rdMostLiked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChanged) {
                if (button.isPressed()) {
                    try {
                        sheet.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentPage = 0;
                    loadingMore = false;
                    lastPage = false;
                    totalPages = 0;
                    commentAdapter = null;
                    // Example: with recent ticked, tapping most liked sets order 2 and unticks
                    // recent in code, and recent's listener doesn't load a second time because it
                    // wasn't pressed.
                    if (isChanged) {
                        sortOrder = "2";
                        rdRecentlyAdded.setChecked(false);
                    } else {
                        sortOrder = "";
                    }
                    loadComments(String.valueOf(currentPage), sortOrder);
                }
            }
        });
        sheet.show();
    }

    /**
     * Callback type of SpeakerListFragment.scheduleInfoListener, which onCreate reads; it carries
     * the status, the agenda, the action and the list position.
     */
    public interface AgendaActionListener {
        void onAgendaUpdated(String status, Agenda agenda, String action, int position);
    }
}
