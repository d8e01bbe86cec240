/*
 * Fills a RecyclerView with schedule cards for a list of Agenda records. Each bind writes the time
 * range, name and location, builds speaker avatars from Speaker rows linked through
 * SpeakerAgendaModel in Realm, and picks one registration layout from the registration window and
 * the saved registration status. Tap handlers register, bookmark, set reminders, take notes or
 * open detail screens, and the register and bookmark paths write the server's answer back into
 * Agenda objects inside transactions on the adapter's Realm instance. The two register buttons
 * pass their state through string tags ("Clickable", "NonClickable", "ClickableButCancel") that
 * the bind step writes and the click paths, including cancelRegistration, check before sending
 * anything. The typeface fields are filled by the view holder constructor, so showReminderDialog
 * relies on at least one holder having been created first.
 */
package app.profile.fields;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.FavouriteListingActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiResponseCallback;
import com.torritra.fragment.GridFragment;
import com.torritra.fragment.ScheduleDataFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;
import java.util.Locale;

/**
 * Each Agenda in the list is read during binding and also edited in Realm transactions by the
 * click paths. Several handlers capture the bind-time position and index straight into this list
 * later, so if the list changes without a new bind, those handlers read whatever element now sits
 * at that index.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    Context context;
    Activity activity;
    List<Agenda> agendas;
    GeneralHelper helper;
    ScheduleDataFragment fragmentListener;
    /**
     * The only network client this adapter calls directly: bookmark taps post through it, while
     * register, unregister and note actions go through helper methods instead.
     */
    ApiClient2 agendaApiService;
    /**
     * A single instance shared by every bookmark tap in every row. Each tap overwrites agenda_id,
     * user_type and bookmark, and the response callback reads bookmark and user_type again when
     * the answer arrives, so it sees whatever the most recent tap wrote.
     */
    BodyParameterClass bodyParameters;
    /**
     * Not set by the adapter constructor; every ScheduleViewHolder constructor loads both
     * typefaces into these fields. showReminderDialog reads them, so they stay null until the
     * first holder has been created.
     */
    private Typeface typefaceRegular, typefaceBold;
    /**
     * Both fields are reassigned on every onBindViewHolder call and only hold that one agenda's
     * speaker links and speakers while the bind runs; the avatar click listeners capture a local
     * Speaker instead, so later binds do not change which speaker a tap opens.
     */
    private RealmResults<SpeakerAgendaModel> speakerAgendas;
    private RealmList<Speaker> speakers ;
    /**
     * The Realm instance from getDefaultInstance is confined to the thread that opened it, so
     * every transaction on this field, including those inside the network callbacks, has to run on
     * that same thread.
     */
    private Realm realm;
    /**
     * Tint for the reminder radio buttons: unchecked buttons get a fixed hex color, checked
     * buttons get the saved event color.
     */
    private ColorStateList checkBoxTint;

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a saved
     * event color is a precondition for this constructor and for most styling in the holder and
     * bind code.
     */
    public ScheduleAdapter(Context context, Activity activity, List<Agenda> agendas, ScheduleDataFragment fragmentListener) {
        this.context = context;
        this.activity = activity;
        this.agendas = agendas;
        this.fragmentListener = fragmentListener;

        agendaApiService = ApiClient2.getInstance(context);
        helper = new GeneralHelper(context);
        bodyParameters = new BodyParameterClass(helper);
        realm = Realm.getDefaultInstance();
        // A ColorStateList takes the first state set that matches, so the negated entry
        // {-state_checked} covers every unchecked button and the second entry covers checked ones;
        // the colors array pairs with the state sets by index.
        checkBoxTint = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, { android.R.attr.state_checked} },
                new int[]{ Color.parseColor("#BDBDBD"), Color.parseColor(helper.getSavedString(AppConstants.eventColor))});
    }

    /**
     * Runs only when the disable button carries the "ClickableButCancel" tag, which bind and the
     * register callback set for PENDING registrations. It sends "agenda_unregister" and, on status
     * 200, marks the agenda unregistered in Realm, returns an accepted seat to the limit, then
     * redraws the seat text and buttons from the registration window much as onBindViewHolder
     * does.
     */
    final void cancelRegistration(Button registerDisableButton, Agenda agenda, TextView seatLeftText, LinearLayout registerLayout, View registerBorder, int position, Button registerButton) {
        if (registerDisableButton.getTag().toString().equalsIgnoreCase("ClickableButCancel")) {
            helper.requestAgendaAction(activity, agenda.getId(), "agenda_unregister", new ApiResponseCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    if (mainResponse != null) {

                        if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                            // The toast is anchored to the first child of the activity's content
                            // frame, which is the root of the layout the activity set; the same
                            // lookup appears in every toast path in this adapter.
                            ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            // Any non-empty message is shown before the status is checked, so
                            // error messages from a non-200 reply reach the user too, while the
                            // local state stays unchanged.
                            helper.showToast(mainView, mainResponse.getMessage());
                        }

                        if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {
                            // Realm does not allow a transaction to begin while one is already
                            // open on the same instance, so any open transaction is cancelled
                            // first; that discards any uncommitted edits other code made through
                            // this instance.
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();

                            // a seat freed by an accepted registration goes back to the limit
                            // unless a waitlist is used
                            if ("ACCEPTED".equalsIgnoreCase(agenda.getRegistration_status()) && agenda.getIs_waitlist_registration() != null && !agenda.getIs_waitlist_registration().equalsIgnoreCase("1")
                                    && agenda.getRegistration_limit() != null && !agenda.getRegistration_limit().equalsIgnoreCase("")) {
                                // Parses the stored text, adds one and stores it back as text,
                                // e.g. a limit of "4" becomes "5"; a value that is not an integer
                                // makes Integer.parseInt throw NumberFormatException.
                                agenda.setRegistration_limit(String.valueOf(Integer.parseInt(agenda.getRegistration_limit()) + 1));
                            }
                            // Clearing both fields makes the next bind take the unregistered
                            // branch, because that branch accepts any is_registered value other
                            // than "YES".
                            agenda.setIs_registered("NO");
                            agenda.setRegistration_status("");
                            realm.commitTransaction();

                            // Worked cases: a limit of "16" shows the generic limited-seats text
                            // in the light color; "1" uses the singular seat_left string; "7"
                            // prints "7" with the plural string in red. A limit of "0" also lands
                            // in the red branch and prints 0 with the plural string, and an empty
                            // or null limit hides the text entirely.
                            if (agenda.getRegistration_limit() != null && !agenda.getRegistration_limit().isEmpty()) {
                                if (Integer.valueOf(agenda.getRegistration_limit()) > 15) {
                                    seatLeftText.setText(context.getResources().getString(R.string.hurry_limited_seats));
                                    seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                                } else {
                                    if (Integer.valueOf(agenda.getRegistration_limit()) == 1) {
                                        seatLeftText.setText(context.getResources().getString(R.string.hurry) + " " + agenda.getRegistration_limit() + " " + context.getResources().getString(R.string.seat_left));
                                    } else {
                                        seatLeftText.setText(context.getResources().getString(R.string.hurry) + " " + agenda.getRegistration_limit() + " " + context.getResources().getString(R.string.seats_left));
                                    }
                                    seatLeftText.setTextColor(Color.RED);
                                }
                            } else {
                                seatLeftText.setText("");
                                seatLeftText.setVisibility(View.GONE);
                            }

                            long currentTime = helper.getCurrentTime();

                            if (agenda.getRegistration_start_time_milli() != null && !agenda.getRegistration_start_time_milli().isEmpty()
                                    && agenda.getRegistration_end_time_milli() != null && !agenda.getRegistration_end_time_milli().isEmpty()) {

                                long regStartTime = Long.parseLong(agenda.getRegistration_start_time_milli());
                                long regEndTime = Long.parseLong(agenda.getRegistration_end_time_milli());

                                // The window is half-open, start inclusive and end exclusive. With
                                // start 1000 and end 2000, a current time of 1500 re-enables the
                                // register button, 999 shows the starting-soon state, 2001 shows
                                // the closed state, and exactly 2000 reaches the early return
                                // below and leaves the views as they were.
                                if (currentTime >= regStartTime && currentTime < regEndTime) {
                                    registerButton.setText(context.getResources().getString(R.string.register));
                                    // The "Clickable" tag is what the registerButton listener
                                    // checks before it sends "agenda_register", so a fresh cancel
                                    // makes the row registrable again without a rebind.
                                    registerButton.setTag("Clickable");
                                    registerDisableButton.setVisibility(View.GONE);
                                    registerButton.setVisibility(View.VISIBLE);
                                    registerButton.setVisibility(View.VISIBLE);
                                    registerButton.setTextColor(context.getResources().getColor(R.color.white));
                                    registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                    registerButton.setTag("Clickable");
                                } else {
                                    if (currentTime < regStartTime) {
                                        registerDisableButton.setVisibility(View.GONE);
                                        registerButton.setVisibility(View.GONE);
                                        seatLeftText.setText(context.getResources().getString(R.string.starting_soon));
                                        seatLeftText.setVisibility(View.VISIBLE);
                                        seatLeftText.setVisibility(View.VISIBLE);
                                        registerButton.setVisibility(View.GONE);
                                        registerDisableButton.setVisibility(View.VISIBLE);
                                        ((GradientDrawable) registerDisableButton.getBackground()).setColor(activity.getResources().getColor(R.color.btn_register_disable));
                                    } else {
                                        if (currentTime <= regEndTime) {
                                            return;
                                        }
                                        registerDisableButton.setVisibility(View.GONE);
                                        registerButton.setVisibility(View.GONE);
                                        seatLeftText.setText(context.getResources().getString(R.string.closed));
                                        seatLeftText.setVisibility(View.VISIBLE);
                                        seatLeftText.setVisibility(View.VISIBLE);
                                        registerDisableButton.setVisibility(View.VISIBLE);
                                        ((GradientDrawable) registerDisableButton.getBackground()).setColor(activity.getResources().getColor(R.color.btn_register_disable));
                                        registerButton.setVisibility(View.GONE);
                                    }
                                    // These three lines run for both the before-start and
                                    // after-end cases. The NonClickable tag keeps
                                    // cancelRegistration from acting on the greyed button if it is
                                    // tapped.
                                    registerDisableButton.setText(context.getResources().getString(R.string.register));
                                    registerDisableButton.setTextColor(context.getResources().getColor(R.color.textColor38));
                                    registerDisableButton.setTag("NonClickable");
                                }
                            } else {
                                // With no registration window, the register button is shown with
                                // whatever tag it last held, so whether a tap registers depends on
                                // the tag written by the last bind or callback.
                                registerDisableButton.setVisibility(View.GONE);
                                registerButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }
    }

    /**
     * Inner (non-static) so it can use the adapter's helper and context and write the adapter's
     * typeface fields. Styling that depends on the saved event color is applied once, when the
     * holder is created, not on each bind.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText, nameText, locationText;
        TextView seatLeftText;
        private ImageView noteIcon, bellIcon, likeIcon;
        private CardView cardView;
        private LinearLayout mainLayout;
        private LinearLayout scheduleLayout;
        LinearLayout registerLayout;
        Button registerButton, registerDisableButton;
        private TableRow lastCircleRow;
        private ImageView firstDot, lastDot;
        private HorizontalScrollView speakerScroll;
        private LinearLayout speakerLayout;
        private ImageView confirmedIcon;
        ImageView menuIcon;
        View registerBorder;

        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);

            typefaceRegular = helper.loadTypeface(AppConstants.robotoRegularFont);
            typefaceBold = helper.loadTypeface(AppConstants.robotoLightMediumFont);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.linearMainSchedule);
            scheduleLayout = (LinearLayout) itemView.findViewById(R.id.linearSchedule);
            TableRow dateRow = (TableRow) itemView.findViewById(R.id.tableDateRow);
            timeText = (TextView) itemView.findViewById(R.id.tvScheduleTime);
            cardView = (CardView) itemView.findViewById(R.id.cardSchedule);
            lastCircleRow = (TableRow) itemView.findViewById(R.id.tableScheduleLastCircle);
            firstDot = (ImageView) itemView.findViewById(R.id.ivCircleDot);
            lastDot = (ImageView) itemView.findViewById(R.id.ivCircleDotLast);
            nameText = (TextView) itemView.findViewById(R.id.tvScheduleName);
            locationText = (TextView) itemView.findViewById(R.id.tvScheduleLocation);
            noteIcon = (ImageView) itemView.findViewById(R.id.ivScheduleTakeNote);
            bellIcon = (ImageView) itemView.findViewById(R.id.ivScheduleBell);
            likeIcon = (ImageView) itemView.findViewById(R.id.ivScheduleLike);
            menuIcon = (ImageView) itemView.findViewById(R.id.ivMenu);
            speakerScroll = (HorizontalScrollView) itemView.findViewById(R.id.horizontalScrollSpeaker);
            speakerLayout = (LinearLayout) itemView.findViewById(R.id.linearSpeaker);

            registerLayout = (LinearLayout) itemView.findViewById(R.id.linearRegisterButton);
            seatLeftText = (TextView) itemView.findViewById(R.id.tvSeatLeftRegister);
            registerButton = (Button) itemView.findViewById(R.id.btnRegister);
            registerDisableButton = (Button) itemView.findViewById(R.id.btnRegisterDisable);
            confirmedIcon = (ImageView) itemView.findViewById(R.id.ivRegistrationConfirmed);
            registerBorder = itemView.findViewById(R.id.viewRegisterBorder);

            // Each styling step runs only when the view was found in the inflated layout.
            if (nameText != null)
                nameText.setTypeface(typefaceRegular);
            if (timeText != null) {
                timeText.setTypeface(typefaceRegular);
                timeText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            }
            if (locationText != null) {
                locationText.setTypeface(typefaceRegular);
                // getCompoundDrawables returns the start/top/end/bottom slots, with null for empty
                // ones. SRC_IN keeps each icon's shape from its alpha and replaces its color with
                // the event color.
                for (Drawable drawable : locationText.getCompoundDrawables()) {
                    if (drawable != null)
                        drawable.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
                }
            }
            if (firstDot != null) {
                // The dot's background shape is recolored in place: fill in the event color and a
                // ring whose width is 5dp converted to pixels, e.g. 10px on a display with density
                // 2.0, with the fractional part dropped by the int cast.
                GradientDrawable shape = (GradientDrawable)firstDot.getBackground();
                shape.setColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                shape.setStroke((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()), Color.parseColor(helper.getThemeOpacityColor("33")));
            }
            if (lastDot != null) {
                GradientDrawable shape = (GradientDrawable)lastDot.getBackground();
                shape.setColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                shape.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()), Color.parseColor(helper.getThemeOpacityColor("33")));
            }
            if (seatLeftText != null) {
                seatLeftText.setTypeface(typefaceRegular);
                seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
            }
            if (registerButton != null)
                registerButton.setTypeface(typefaceBold);
            if (registerDisableButton != null)
                registerDisableButton.setTypeface(typefaceBold);
        }
    }

    @NonNull
    @Override
    public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_schedule_list_data, null);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {

        // The agenda and position read here are captured by the click listeners below, so those
        // handlers act on the values from this bind even if the holder is later moved.
        Agenda agenda = agendas.get(position);

        boolean isNotesListShow = helper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1");

        // Both branches set the same values, so whatever the saved flag holds, the note icon ends
        // up hidden with the same image.
        if (isNotesListShow) {
            holder.noteIcon.setVisibility(View.GONE);
            holder.noteIcon.setImageResource(R.drawable.take_a_note_schedule);

        } else {
            holder.noteIcon.setVisibility(View.GONE);
            holder.noteIcon.setImageResource(R.drawable.take_a_note_schedule);
        }

        // Locale.setDefault changes the default for the whole process. For the "ja" language code,
        // English is the default while the times are formatted, and the saved code is put back
        // immediately afterwards; other language codes skip both switches.
        if (helper.getSavedString("selected_language_code").equalsIgnoreCase("ja")) {
            Locale defaultLocale = new Locale("en");
            Locale.setDefault(defaultLocale);
        }

        // Three cases: both times give "START - END" in upper case after trimming; only a start
        // time gives just that time; anything else, including an end time without a start, clears
        // the text. If formatTime returned "9:00 am" and "10:30 am", the row would read "9:00 AM -
        // 10:30 AM".
        if (agenda.getStartTimeMilli() != null && agenda.getEndTimeMilli() != null) {

            String startTime = helper.formatTime(agenda.getStartTimeMilli().trim());
            String endTime = helper.formatTime(agenda.getEndTimeMilli().trim());
            holder.timeText.setText(startTime.toUpperCase() + " - " + endTime.toUpperCase());

        } else if (agenda.getStartTimeMilli() != null && agenda.getEndTimeMilli() == null) {

            String startTime = helper.formatTime(agenda.getStartTimeMilli());
            holder.timeText.setText(startTime.toUpperCase());

        } else {
            holder.timeText.setText("");
        }

        if (helper.getSavedString("selected_language_code").equalsIgnoreCase("ja")) {
            Locale defaultLocale = new Locale(helper.getSavedString("selected_language_code"));
            Locale.setDefault(defaultLocale);
        }

        if (agenda.getName() != null && !agenda.getName().isEmpty()) {
            holder.nameText.setText(agenda.getName().trim());
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        holder.cardView.setCardBackgroundColor(Color.WHITE);

        if (agenda.getLocation() != null && !agenda.getLocation().isEmpty()) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(agenda.getLocation().trim());
        } else {
            holder.locationText.setVisibility(View.GONE);
        }

        holder.locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The closing timeline row is visible only on the final item; the else branch matters
        // because a recycled holder may have been the last item before.
        if (position == agendas.size() - 1) {
            holder.lastCircleRow.setVisibility(View.VISIBLE);
        } else {
            holder.lastCircleRow.setVisibility(View.GONE);
        }

        // Only the first card gets 16dp of top padding; every other position resets it to zero so
        // recycled holders lose the padding.
        if (position == 0) {
            holder.mainLayout.setPadding(0, helper.dpToPx(context, 16), 0, 0);
        } else {
            holder.mainLayout.setPadding(0, 0, 0, 0);
        }

        // Links for this agenda are filtered by agenda id and by the saved event and organizer
        // ids, so rows from other events in the same Realm are excluded.
        RealmQuery<SpeakerAgendaModel> mSpeakerQuery = realm.where(SpeakerAgendaModel.class);
        mSpeakerQuery.equalTo("agenda_id", agenda.getId());
        mSpeakerQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
        mSpeakerQuery.equalTo("organizer_id", helper.getSavedString(AppConstants.organizerId));
        speakerAgendas = mSpeakerQuery.findAll();

        speakers = new RealmList<Speaker>();
        // Each usable link (non-empty agenda_id and a speaker_assign_id) is resolved to the first
        // Speaker with that assign id in the same event and organizer; invalid or missing speakers
        // are dropped. Two links to the same speaker add it twice and produce two avatars.
        if (speakerAgendas != null && speakerAgendas.size() > 0) {
            for (int i = 0; i < speakerAgendas.size(); i++) {
                if (speakerAgendas.get(i) != null && speakerAgendas.get(i).getAgenda_id() != null
                        && !speakerAgendas.get(i).getAgenda_id().isEmpty() && speakerAgendas.get(i).getSpeaker_assign_id() != null) {
                    System.out.println("Something with agendaID -- " + speakerAgendas.get(i).getAgenda_id() + " speaker id -- " + speakerAgendas.get(i).getSpeaker_assign_id());

                    RealmQuery<Speaker> mQuery = realm.where(Speaker.class);
                    mQuery.equalTo("assign_id", speakerAgendas.get(i).getSpeaker_assign_id());
                    mQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                    mQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                    Speaker speaker = mQuery.findFirst() ;
                    if (speaker != null && speaker.isValid()) {
                        speakers.add(speaker);
                    }
                }
            }
        }

        if (speakers != null && speakers.size() > 0) {
            System.out.println("Something with agenda speaker size - " + speakers.size());

            holder.speakerLayout.setVisibility(View.VISIBLE);
            holder.speakerScroll.setVisibility(View.VISIBLE);

            // A recycled holder may still show avatars from another agenda, so the container is
            // cleared before the new avatars are added.
            holder.speakerLayout.removeAllViews();

            for (int i = 0; i < speakers.size(); i++) {

                // Each avatar is a 40dp square with a 16dp gap to its right.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen._40dp), (int) context.getResources().getDimension(R.dimen._40dp));
                layoutParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen._16dp), 0);

                CircularImageView profileImg = new CircularImageView(context);
                profileImg.setLayoutParams(layoutParams);

                profileImg.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
                profileImg.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));

                String profileImage = "";
                String profileName = "";
                // The photo URL is built by concatenation: a file name "a.png" with saved
                // organizer id "7" gives ApiClient.baseUrl + "speaker/7/150/a.png". No file name
                // leaves profileImage empty.
                if (speakers.get(i).getProfileImg() != null && !speakers.get(i).getProfileImg().equals(""))
                    profileImage = ApiClient.baseUrl + "speaker/" + helper.getSavedString(AppConstants.organizerId) + "/150/" + speakers.get(i).getProfileImg();
                if (speakers.get(i).getName() != null && !speakers.get(i).getName().equals(""))
                    profileName = speakers.get(i).getName();

                String profileNameChar = "";

                // The fallback image comes from the first character of the name: "maria" gives
                // "M", passed with true to getProfileImageUrl; an empty name, or one starting with
                // a non-letter, passes "" and false. After this, profileName holds a URL, not the
                // speaker's name.
                if (!profileName.equals(""))
                    if (GeneralHelper.isLetter("" + profileName.charAt(0)))
                        profileNameChar = "" + profileName.charAt(0);

                if (!profileNameChar.isEmpty()) {
                    profileName = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, profileNameChar.toUpperCase(), true);
                } else {
                    profileName = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }

                String finalProfileName = profileName;
                String finalProfileImage = profileImage;
                // When the fallback URL is non-empty, the photo is loaded with the fallback as its
                // error request, or the fallback alone when there is no photo. The else branch
                // below runs only if getProfileImageUrl returned an empty string.
                if (!finalProfileName.isEmpty()) {
                    profileImg.setVisibility(View.VISIBLE);
                    if (!finalProfileImage.isEmpty())
                        Glide.with(context).asBitmap().load(finalProfileImage).error(Glide.with(context).asBitmap().load(finalProfileName)).into(profileImg);
                    else
                        Glide.with(context).asBitmap().load(finalProfileName).error(Glide.with(context).asBitmap().load(finalProfileName)).into(profileImg);
                } else {
                    if (!profileImage.isEmpty()) {
                        profileImg.setVisibility(View.VISIBLE);
                        //Using Glide Library
                        Glide.with(context).asBitmap().load(profileImage).into(profileImg);
                    } else {
                        if (finalProfileName.isEmpty() && profileImage.isEmpty()) {
                            profileImg.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                helper.logDebug("profileImage111", profileImage + " === ");
                // Each avatar sits in its own wrap_content LinearLayout, and that wrapper is what
                // goes into the horizontal speaker row.
                LinearLayout parent = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                profileImg.setBackground(context.getResources().getDrawable(R.drawable.round_ripple_effect));

                parent.addView(profileImg);
                holder.speakerLayout.addView(parent, params);

                // Taking the Speaker into a local gives each listener its own speaker; reading
                // speakers.get(i) inside onClick would see the field as reassigned by later binds.
                Speaker speaker = speakers.get(i);
                profileImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SpeakerProfileActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an
                        // Activity. The Parcelable cast needs Speaker to implement Parcelable, or
                        // the tap throws ClassCastException; "position" carries the agenda's row
                        // index, not the speaker's index.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("cameFrom", "SpeakerListFragmentAdapter");
                        intent.putExtra("speaker", (Parcelable) speaker);
                        intent.putExtra("position", position);
                        intent.putExtra("type", "speaker");
                        context.startActivity(intent);
                    }
                });
            }

        } else {
            holder.speakerLayout.setVisibility(View.GONE);
            holder.speakerScroll.setVisibility(View.GONE);
        }

        // This only sets the default visibility. The status branches below turn the area back on
        // for PENDING and ACCEPTED and hide it for REJECTED, whatever this flag says.
        if (agenda.getIs_attendee_registration() == null || agenda.getIs_attendee_registration().equalsIgnoreCase("0")) {
            holder.registerLayout.setVisibility(View.GONE);
            holder.registerBorder.setVisibility(View.GONE);

        } else {
            holder.registerLayout.setVisibility(View.VISIBLE);
            holder.registerBorder.setVisibility(View.VISIBLE);
        }

        long currentTime = helper.getCurrentTime();

        if (agenda.getRegistration_start_time_milli() != null && !agenda.getRegistration_start_time_milli().isEmpty()
                && agenda.getRegistration_end_time_milli() != null && !agenda.getRegistration_end_time_milli().isEmpty()) {

            // Both bounds are parsed as epoch-millisecond longs; non-numeric text throws
            // NumberFormatException. The three branches cover open [start, end), before start and
            // strictly after end, so a current time equal to the end matches none and the recycled
            // views keep their previous state.
            long regStartTime = Long.parseLong(agenda.getRegistration_start_time_milli());
            long regEndTime = Long.parseLong(agenda.getRegistration_end_time_milli());

            if (currentTime >= regStartTime && currentTime < regEndTime) {

                // "Not registered" means is_registered is null, empty or any value other than
                // "YES", ignoring case.
                if (agenda.getIs_registered() == null || agenda.getIs_registered().isEmpty()
                        || !agenda.getIs_registered().equalsIgnoreCase("YES")) {

                    // The order sets priority: a waitlist registration always offers Register with
                    // no seat text, then a missing limit offers Register with empty text, and only
                    // then is the limit parsed as a number.
                    if (agenda.getIs_waitlist_registration() != null && agenda.getIs_waitlist_registration().equalsIgnoreCase("1")) {

                        holder.seatLeftText.setText("");
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.GONE);
                        //2. waitlist

                        holder.registerButton.setText(context.getResources().getString(R.string.register));
                        holder.registerButton.setTextColor(context.getResources().getColor(R.color.white));
                        holder.registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        holder.registerButton.setTag("Clickable");

                        holder.registerDisableButton.setVisibility(View.GONE);
                        holder.registerButton.setVisibility(View.VISIBLE);

                    } else if (agenda.getRegistration_limit() == null || agenda.getRegistration_limit().equalsIgnoreCase("")) {
                        holder.seatLeftText.setText("");
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);
                        //1. unregistered

                        holder.registerButton.setText(context.getResources().getString(R.string.register));
                        holder.registerButton.setTextColor(context.getResources().getColor(R.color.white));
                        holder.registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        holder.registerButton.setTag("Clickable");

                        holder.registerDisableButton.setVisibility(View.GONE);
                        holder.registerButton.setVisibility(View.VISIBLE);

                    } else {

                        // When limit is set to zero

                        if (Integer.valueOf(agenda.getRegistration_limit()) == 0) {

                            // With a limit of "0", a waitlist-after-limit flag of "1" still offers
                            // an active Register button; otherwise the row shows no_seats_left
                            // with the greyed button tagged NonClickable.
                            if (agenda.getIs_waitlist_after_limit() != null && agenda.getIs_waitlist_after_limit().equalsIgnoreCase("1")) {
                                holder.seatLeftText.setText("");
                                holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                                holder.seatLeftText.setVisibility(View.VISIBLE);
                                //3. enable waitlist

                                holder.registerButton.setText(context.getResources().getString(R.string.register));
                                holder.registerButton.setTextColor(context.getResources().getColor(R.color.white));
                                holder.registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                holder.registerButton.setTag("Clickable");

                                holder.registerDisableButton.setVisibility(View.GONE);

                                holder.registerButton.setVisibility(View.VISIBLE);


                            } else {

                                holder.seatLeftText.setText(context.getResources().getString(R.string.no_seats_left));
                                holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                                holder.seatLeftText.setVisibility(View.VISIBLE);
                                //4. no seats left

                                holder.registerButton.setText(context.getResources().getString(R.string.register));
                                holder.registerDisableButton.setText(context.getResources().getString(R.string.register));
                                // registerButton keeps a "Clickable" tag here but is hidden, so
                                // only the greyed, NonClickable disable button can be tapped in
                                // this state.
                                holder.registerButton.setTag("Clickable");

                                ((GradientDrawable) holder.registerDisableButton.getBackground()).setColor(activity.getResources().getColor(R.color.btn_register_disable));
                                holder.registerDisableButton.setVisibility(View.VISIBLE);

                                holder.registerButton.setVisibility(View.GONE);
                                holder.registerDisableButton.setTextColor(context.getResources().getColor(R.color.textColor38));
                                holder.registerDisableButton.setTag("NonClickable");
                            }


                        } else if (Integer.valueOf(agenda.getRegistration_limit()) <= 15) {
                            if (Integer.valueOf(agenda.getRegistration_limit()) == 1) {
                                holder.seatLeftText.setText(context.getResources().getString(R.string.hurry) + " " + helper.formatTwoDigits(agenda.getRegistration_limit()) + " " + context.getResources().getString(R.string.seat_left));
                            } else {
                                holder.seatLeftText.setText(context.getResources().getString(R.string.hurry) + " " + helper.formatTwoDigits(agenda.getRegistration_limit() + "") + " " + context.getResources().getString(R.string.seats_left));
                            }
                            holder.seatLeftText.setVisibility(View.VISIBLE);

                            holder.registerButton.setText(context.getResources().getString(R.string.register));
                            holder.registerButton.setTextColor(context.getResources().getColor(R.color.white));
                            holder.registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                            holder.registerButton.setTag("Clickable");

                            holder.registerButton.setVisibility(View.VISIBLE);
                            holder.registerDisableButton.setVisibility(View.GONE);
                            holder.seatLeftText.setTextColor(Color.RED);

                        } else {

                            holder.seatLeftText.setText(context.getResources().getString(R.string.hurry_limited_seats));
                            holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                            holder.seatLeftText.setVisibility(View.VISIBLE);

                            holder.registerButton.setText(context.getResources().getString(R.string.register));
                            holder.registerButton.setTextColor(context.getResources().getColor(R.color.white));
                            holder.registerButton.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                            holder.registerButton.setTag("Clickable");

                            holder.registerDisableButton.setVisibility(View.GONE);

                            holder.registerButton.setVisibility(View.VISIBLE);
                        }

                    }

                } else {

                    // The registered branches call getRegistration_status() without a null check,
                    // so a row marked "YES" needs a non-null status. A status other than PENDING,
                    // ACCEPTED or REJECTED changes nothing and leaves the recycled views as they
                    // were.
                    if (agenda.getRegistration_status().equalsIgnoreCase("PENDING")) {
                        String regPendingText = context.getResources().getString(R.string.registration_pending);
                        holder.seatLeftText.setText(regPendingText);
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);

                        holder.registerDisableButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        // Tagging the visible disable button "ClickableButCancel" is what lets
                        // cancelRegistration send an unregister request for a pending
                        // registration.
                        holder.registerDisableButton.setTag("ClickableButCancel");
                        holder.registerDisableButton.setText(context.getResources().getString(R.string.cancel_cap));
                        ((GradientDrawable) holder.registerDisableButton.getBackground()).setColor(Color.WHITE);

                        holder.registerButton.setVisibility(View.GONE);
                        holder.registerDisableButton.setVisibility(View.VISIBLE);

                        holder.registerLayout.setVisibility(View.VISIBLE);
                        holder.registerBorder.setVisibility(View.VISIBLE);
                        //7. pending

                        holder.confirmedIcon.setVisibility(View.GONE);

                    } else if (agenda.getRegistration_status().equalsIgnoreCase("ACCEPTED")) {

                        holder.seatLeftText.setText(context.getResources().getString(R.string.registration_confirmed));
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);
                        //8. accepted

                        holder.registerButton.setVisibility(View.GONE);
                        holder.registerDisableButton.setVisibility(View.GONE);
                        holder.seatLeftText.setVisibility(View.VISIBLE);
                        holder.confirmedIcon.setVisibility(View.VISIBLE);

                        holder.registerLayout.setVisibility(View.VISIBLE);
                        holder.registerBorder.setVisibility(View.VISIBLE);

                    } else if (agenda.getRegistration_status().equalsIgnoreCase("REJECTED")) {
                        holder.seatLeftText.setText("");
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);
                        //9. rejected
                        holder.confirmedIcon.setVisibility(View.GONE);
                        holder.seatLeftText.setVisibility(View.GONE);

                        holder.registerButton.setVisibility(View.GONE);
                        holder.registerDisableButton.setVisibility(View.GONE);

                        holder.registerLayout.setVisibility(View.GONE);
                        holder.registerBorder.setVisibility(View.GONE);
                    }
                }

            } else if (currentTime < regStartTime) {

                if (agenda.getIs_registered() == null || agenda.getIs_registered().isEmpty()
                        || !agenda.getIs_registered().equalsIgnoreCase("YES")) {

                    // The seat text color is not set in this branch, so the starting-soon text
                    // keeps whatever color the holder's previous bind left, red included.
                    holder.seatLeftText.setText(context.getResources().getString(R.string.starting_soon));
                    holder.seatLeftText.setVisibility(View.VISIBLE);
                    //10. unregistered. coming soon
                    holder.confirmedIcon.setVisibility(View.GONE);

                    holder.seatLeftText.setVisibility(View.VISIBLE);
                    holder.registerButton.setVisibility(View.GONE);
                    holder.registerDisableButton.setVisibility(View.VISIBLE);
                    ((GradientDrawable) holder.registerDisableButton.getBackground()).setColor(activity.getResources().getColor(R.color.btn_register_disable));

                    holder.registerDisableButton.setText(context.getResources().getString(R.string.register));
                    holder.registerDisableButton.setTextColor(context.getResources().getColor(R.color.textColor38));
                    holder.registerDisableButton.setTag("NonClickable");


                } else {
                    // Registered rows before the window opens use the same three status layouts as
                    // the open-window case, so a pending request can still be cancelled before
                    // registration starts.
                    if (agenda.getRegistration_status().equalsIgnoreCase("PENDING")) {
                        //11. pending. coming soon

                        String regPendingText = context.getResources().getString(R.string.registration_pending);
                        holder.seatLeftText.setText(regPendingText);
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);

                        holder.registerDisableButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        holder.registerDisableButton.setTag("ClickableButCancel");
                        holder.registerDisableButton.setText(context.getResources().getString(R.string.cancel_cap));
                        ((GradientDrawable) holder.registerDisableButton.getBackground()).setColor(Color.WHITE);

                        holder.registerButton.setVisibility(View.GONE);
                        holder.registerDisableButton.setVisibility(View.VISIBLE);

                        holder.registerLayout.setVisibility(View.VISIBLE);
                        holder.registerBorder.setVisibility(View.VISIBLE);

                        holder.confirmedIcon.setVisibility(View.GONE);
                    } else if (agenda.getRegistration_status().equalsIgnoreCase("ACCEPTED")) {
                        //12. confirmed. coming soon

                        holder.seatLeftText.setText(context.getResources().getString(R.string.registration_confirmed));
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);

                        holder.registerButton.setVisibility(View.GONE);
                        holder.registerDisableButton.setVisibility(View.GONE);
                        holder.seatLeftText.setVisibility(View.VISIBLE);
                        holder.confirmedIcon.setVisibility(View.VISIBLE);

                        holder.registerLayout.setVisibility(View.VISIBLE);
                        holder.registerBorder.setVisibility(View.VISIBLE);
                    } else if (agenda.getRegistration_status().equalsIgnoreCase("REJECTED")) {
                        //13. rejected. coming soon

                        holder.seatLeftText.setText("");
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);

                        holder.confirmedIcon.setVisibility(View.GONE);
                        holder.seatLeftText.setVisibility(View.GONE);

                        holder.registerButton.setVisibility(View.GONE);
                        holder.registerDisableButton.setVisibility(View.GONE);
                        holder.registerLayout.setVisibility(View.GONE);
                        holder.registerBorder.setVisibility(View.GONE);
                    }
                }
            } else if (currentTime > regEndTime) {

                // After the window closes, unregistered rows get the closed text and a greyed,
                // NonClickable button; registered rows keep their status layout, including the
                // cancel option for PENDING.
                if (agenda.getIs_registered() == null || agenda.getIs_registered().isEmpty()
                        || !agenda.getIs_registered().equalsIgnoreCase("YES")) {
                    holder.seatLeftText.setText(context.getResources().getString(R.string.closed));
                    holder.seatLeftText.setVisibility(View.VISIBLE);
                    //14. unregistered. registration closed

                    holder.confirmedIcon.setVisibility(View.GONE);


                    holder.seatLeftText.setVisibility(View.VISIBLE);
                    holder.registerDisableButton.setVisibility(View.VISIBLE);
                    ((GradientDrawable) holder.registerDisableButton.getBackground()).setColor(activity.getResources().getColor(R.color.btn_register_disable));
                    holder.registerButton.setVisibility(View.GONE);

                    holder.registerDisableButton.setText(context.getResources().getString(R.string.register));
                    holder.registerDisableButton.setTextColor(context.getResources().getColor(R.color.textColor38));
                    holder.registerDisableButton.setTag("NonClickable");

                } else {
                    if (agenda.getRegistration_status().equalsIgnoreCase("PENDING")) {
                        //15. pending .. registration closed

                        String regPendingText = context.getResources().getString(R.string.registration_pending);
                        holder.seatLeftText.setText(regPendingText);
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);

                        holder.registerDisableButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                        holder.registerDisableButton.setTag("ClickableButCancel");
                        holder.registerDisableButton.setText(context.getResources().getString(R.string.cancel_cap));
                        ((GradientDrawable) holder.registerDisableButton.getBackground()).setColor(Color.WHITE);

                        holder.registerButton.setVisibility(View.GONE);
                        holder.registerDisableButton.setVisibility(View.VISIBLE);

                        holder.registerLayout.setVisibility(View.VISIBLE);
                        holder.registerBorder.setVisibility(View.VISIBLE);

                        holder.confirmedIcon.setVisibility(View.GONE);
                    } else if (agenda.getRegistration_status().equalsIgnoreCase("ACCEPTED")) {
                        //16. confirmed. registration closed

                        holder.seatLeftText.setText(context.getResources().getString(R.string.registration_confirmed));
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);

                        holder.registerButton.setVisibility(View.GONE);
                        holder.registerDisableButton.setVisibility(View.GONE);
                        holder.seatLeftText.setVisibility(View.VISIBLE);
                        holder.confirmedIcon.setVisibility(View.VISIBLE);

                        holder.registerLayout.setVisibility(View.VISIBLE);
                        holder.registerBorder.setVisibility(View.VISIBLE);
                    } else if (agenda.getRegistration_status().equalsIgnoreCase("REJECTED")) {
                        //17. rejected. registration closed

                        holder.seatLeftText.setText("");
                        holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                        holder.seatLeftText.setVisibility(View.VISIBLE);
                        holder.confirmedIcon.setVisibility(View.GONE);

                        holder.seatLeftText.setVisibility(View.GONE);
                        holder.registerButton.setVisibility(View.GONE);
                        holder.registerDisableButton.setVisibility(View.GONE);
                        holder.registerLayout.setVisibility(View.GONE);
                        holder.registerBorder.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            //18. no registration time window available

            holder.seatLeftText.setText(context.getResources().getString(R.string.closed));
            // When no window exists, every row shows the closed text and greyed button whatever
            // its registration status, and the confirmed icon is hidden even for accepted
            // registrations.
            holder.seatLeftText.setVisibility(View.VISIBLE);
            holder.registerDisableButton.setVisibility(View.VISIBLE);
            holder.registerButton.setVisibility(View.GONE);
            ((GradientDrawable) holder.registerDisableButton.getBackground()).setColor(activity.getResources().getColor(R.color.btn_register_disable));

            holder.registerDisableButton.setText(context.getResources().getString(R.string.register));
            holder.seatLeftText.setVisibility(View.VISIBLE);
            holder.confirmedIcon.setVisibility(View.GONE);


            holder.registerDisableButton.setTextColor(context.getResources().getColor(R.color.textColor38));
            holder.registerDisableButton.setTag("NonClickable");

        }

        // A tap passes three gates: network available, logged-in and community flags both saved as
        // true, and the "Clickable" tag. Without login the user goes to LoginActivity; with any
        // other tag the tap does nothing.
        holder.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {

                        if (holder.registerButton.getTag().toString().equalsIgnoreCase("Clickable")) {
                            helper.requestAgendaAction(activity, agenda.getId(), "agenda_register", new ApiResponseCallback() {
                                @Override
                                public void onSuccess(MainResponse mainResponse) {
                                    if (mainResponse != null) {

                                        if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                                            ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                            helper.showToast(mainView, mainResponse.getMessage());
                                        }

                                        if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {

                                            if (mainResponse.getData() != null && mainResponse.getData().getStatus() != null) {

                                                // A PENDING answer marks the agenda registered and
                                                // pending, then switches the row to its cancel
                                                // layout: the disable button is shown in white with
                                                // event-colored text and the "ClickableButCancel"
                                                // tag, so its listener can withdraw the request.
                                                if (mainResponse.getData().getStatus().equalsIgnoreCase("PENDING")) {
                                                    if (realm.isInTransaction()) {
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();

                                                    // From here on, realm is a local instance from
                                                    // Realm.getDefaultInstance() that shadows the field. The agenda
                                                    // edits below run between that instance's beginTransaction() and
                                                    // commitTransaction().
                                                    Realm realm = Realm.getDefaultInstance();
                                                    if (realm.isInTransaction()) {
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    agenda.setIs_attendee_registration("1");
                                                    agenda.setIs_registered("YES");
                                                    agenda.setRegistration_status("PENDING");
                                                    realm.commitTransaction();
                                                    realm.close();

                                                    String regPendingText = context.getResources().getString(R.string.registration_pending);
                                                    holder.seatLeftText.setText(regPendingText);
                                                    holder.registerButton.setText(context.getResources().getString(R.string.cancel).toUpperCase());
                                                    holder.registerDisableButton.setText(context.getResources().getString(R.string.cancel).toUpperCase());
                                                    holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));
                                                    holder.confirmedIcon.setVisibility(View.GONE);
                                                    holder.seatLeftText.setVisibility(View.VISIBLE);

                                                    holder.registerButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                                    holder.registerButton.setBackgroundColor(Color.WHITE);
                                                    holder.registerButton.setTag("ClickableButCancel");

                                                    holder.registerDisableButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                                    holder.registerDisableButton.setTag("ClickableButCancel");
                                                    ((GradientDrawable) holder.registerDisableButton.getBackground()).setColor(Color.WHITE);

                                                    holder.registerDisableButton.setVisibility(View.VISIBLE);
                                                    holder.registerButton.setVisibility(View.GONE);

                                                } else if (mainResponse.getData().getStatus().equalsIgnoreCase("ACCEPTED")) {

                                                    // An ACCEPTED answer marks the agenda registered and
                                                    // accepted, and, when the agenda is not a waitlist
                                                    // registration, uses up one seat from the stored
                                                    // limit.
                                                    if (realm.isInTransaction()) {
                                                        realm.cancelTransaction();
                                                    }
                                                    // In this branch, too, realm after this line is the
                                                    // local instance from Realm.getDefaultInstance(), not the
                                                    // adapter field.
                                                    Realm realm = Realm.getDefaultInstance();
                                                    if (realm.isInTransaction()) {
                                                        realm.cancelTransaction();
                                                    }
                                                    realm.beginTransaction();
                                                    agenda.setIs_attendee_registration("1");
                                                    agenda.setIs_registered("YES");
                                                    agenda.setRegistration_status("ACCEPTED");

                                                    // A null waitlist flag also skips the decrement,
                                                    // because the check needs a non-null value other
                                                    // than "1".
                                                    if (agenda.getIs_waitlist_registration() != null && !agenda.getIs_waitlist_registration().equalsIgnoreCase("1")) { // no waitlist present

                                                        if (agenda.getRegistration_limit() != null && !agenda.getRegistration_limit().equalsIgnoreCase("0") && !agenda.getRegistration_limit().equalsIgnoreCase("")) {
                                                            // Example: a limit of "5" becomes "4". The guards
                                                            // skip "0" and an empty limit, so this path never
                                                            // stores a negative value.
                                                            agenda.setRegistration_limit(String.valueOf(Integer.parseInt(agenda.getRegistration_limit()) - 1));
                                                        }
                                                    }
                                                    realm.commitTransaction();
                                                    realm.close();

                                                    holder.registerButton.setVisibility(View.GONE);
                                                    holder.registerDisableButton.setVisibility(View.GONE);
                                                    holder.seatLeftText.setVisibility(View.VISIBLE);
                                                    holder.confirmedIcon.setVisibility(View.VISIBLE);

                                                    holder.seatLeftText.setText(context.getResources().getString(R.string.registration_confirmed));
                                                    holder.seatLeftText.setTextColor(context.getResources().getColor(R.color.textLight));

                                                } else {
                                                    // REJECTED is written through the adapter's Realm
                                                    // and hides the registration area. Any other status
                                                    // does nothing, and both cases return before the
                                                    // lines below, which turn the area back on only for
                                                    // PENDING and ACCEPTED.
                                                    if (mainResponse.getData().getStatus().equalsIgnoreCase("REJECTED")) {

                                                        if (realm.isInTransaction()) {
                                                            realm.cancelTransaction();
                                                        }
                                                        realm.beginTransaction();
                                                        agenda.setIs_attendee_registration("1");
                                                        agenda.setIs_registered("YES");
                                                        agenda.setRegistration_status("REJECTED");

                                                        holder.confirmedIcon.setVisibility(View.GONE);
                                                        holder.registerLayout.setVisibility(View.GONE);
                                                        holder.registerBorder.setVisibility(View.GONE);
                                                        realm.commitTransaction();

                                                    }
                                                    return;
                                                }

                                                holder.registerLayout.setVisibility(View.VISIBLE);
                                                holder.registerBorder.setVisibility(View.VISIBLE);

                                            }
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(String error) {

                                }
                            });
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        activity.startActivity(intent);
                    }
                } else {
                    ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(mainView, context.getResources().getString(R.string.internet_err));
                }
            }
        });

        // A new listener object is made on each bind and given this adapter, the holder and the
        // agenda bound here, so a recycled holder never keeps a previous agenda's listener.
        holder.registerDisableButton.setOnClickListener(new CancelClickListener(this,holder, agenda));

        // The note, bell and bookmark icons are reset on every bind from the agenda's "YES" flags;
        // the setSelected values are what the click handlers read later to decide which way to
        // toggle.
        if (agenda.getIsNoted() != null && agenda.getIsNoted().equalsIgnoreCase("YES")) {
            holder.noteIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            holder.noteIcon.setSelected(true);
        } else {
            holder.noteIcon.setColorFilter(null);
            holder.noteIcon.setSelected(false);
        }

        if (agenda.getReminder() != null && agenda.getReminder().equalsIgnoreCase("YES")) {
            holder.bellIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_active));
            holder.bellIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            holder.bellIcon.setSelected(true);
        } else {
            holder.bellIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bell_icon));
            holder.bellIcon.setColorFilter(null);
            holder.bellIcon.setSelected(false);
        }

        if (agenda.getIsFav() != null && agenda.getIsFav().equalsIgnoreCase("YES")) {
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_agenda));
            holder.likeIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            holder.likeIcon.setSelected(true);
        } else {
            holder.likeIcon.setSelected(false);
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_hollow));
            holder.likeIcon.setColorFilter(Color.parseColor("#757575"));
            holder.likeIcon.setColorFilter(null);
        }

        holder.scheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScheduleInfoActivity.class);
                // The whole Agenda goes in as an extra along with both id fields and the bind-time
                // position; passing it requires Agenda to be Serializable or Parcelable for
                // putExtra to accept it.
                intent.putExtra("agendaData", agenda);
                intent.putExtra("agenda_id", agenda.get_id());
                intent.putExtra("agenda_id_small", agenda.getId());
                intent.putExtra("position", position);
                intent.putExtra("cameFrom", "scheduleList");
                context.startActivity(intent);
            }
        });

        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkUtils.isNetworkAvailable(context)) {

                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {

                        // The bookmark is optimistic: the icon flips from its selected state and
                        // isFav is written locally before the "bookmark" post is sent. An agenda
                        // with a null or empty id ignores the tap.
                        if (agendas.get(position).getId() != null && !agendas.get(position).getId().equals("")) {
                            bodyParameters.agenda_id = agendas.get(position).getId() + "";
                            bodyParameters.user_type = "AGENDA";

                            if (holder.likeIcon.isSelected()) {
                                bodyParameters.bookmark = "NO";

                                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_hollow));
                                holder.likeIcon.setColorFilter(Color.parseColor("#757575"));
                                holder.likeIcon.setSelected(false);
                            } else {
                                bodyParameters.bookmark = "YES";
                                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_agenda));
                                holder.likeIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                holder.likeIcon.setSelected(true);
                            }

                            // This local reference to the adapter's instance is captured by the
                            // response callback below, which writes the server's isFav value through it.
                            Realm realm = ScheduleAdapter.this.realm;
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();

                            // The state shown before this tap, put back if the request fails.
                            final String previousFav = agendas.get(position).getIsFav();
                            // previousFav is read on the line above, before this write, so it
                            // still holds the value from before the tap that onFailure restores.
                            agendas.get(position).setIsFav(bodyParameters.bookmark);

                            realm.commitTransaction();

                            agendaApiService.postRequest(activity, "bookmark", bodyParameters, new ApiCallback() {
                                @Override
                                public void onSuccess(MainResponse mainResponse) {

                                    if (mainResponse != null) {
                                        if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {

                                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                                ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                                helper.showToast(mainView, mainResponse.getMessage());
                                            }

                                            // On success the server's isFav wins: it is written to
                                            // the list item and to the stored Agenda found by id
                                            // plus the saved event and organiser ids, so the list
                                            // row and the database copy match the server.
                                            if (mainResponse.getData() != null && mainResponse.getData().getIsFav() != null) {
                                                if (realm.isInTransaction()) {
                                                    realm.cancelTransaction();
                                                }
                                                realm.beginTransaction();
                                                agendas.get(position).setIsFav(mainResponse.getData().getIsFav());

                                                RealmQuery<Agenda> query = realm.where(Agenda.class);
                                                query.equalTo("id", agendas.get(position).getId());
                                                query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
                                                query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                                                Agenda storedAgenda = query.findFirst() ;
                                                if (storedAgenda != null && storedAgenda.isValid()) {
                                                    storedAgenda.setIsFav(mainResponse.getData().getIsFav());
                                                }
                                                realm.commitTransaction();
                                            }

                                            // Other screens hear about the change through static
                                            // instance fields when those screens exist.
                                            // holder.getAdapterPosition() is read when the
                                            // response arrives and is RecyclerView.NO_POSITION
                                            // (-1) if the holder is no longer bound.
                                            if (GridFragment.instance != null) {
                                                GridFragment.instance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix,
                                                        holder.getAdapterPosition(), agendas.get(position).getId() + "", bodyParameters.bookmark);
                                            }

                                            if (FavouriteListingActivity.activeInstance != null) {
                                                FavouriteListingActivity.activeInstance.onBookmarkChanged(bodyParameters.user_type, AppConstants.bookmarkSpeakerPrefix,
                                                        holder.getAdapterPosition(), agendas.get(position).getId() + "", bodyParameters.bookmark);
                                            }

                                            helper.logDebug("Bookmark_response", mainResponse.getMessage());

                                        } else {
                                            // Only onFailure restores previousFav; a reply with a
                                            // non-200 status is handed to handleErrorStatus, and
                                            // the optimistic value stays as set.
                                            helper.handleErrorStatus(activity, context, mainResponse.getStatus() + "", mainResponse.getMessage() + "");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String error) {

                                    helper.logDebug("Bookmark_response_err", error + "");

                                    // The optimistic value is undone, so the icon is redrawn from
                                    // the state before the tap.
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    realm.beginTransaction();
                                    // agenda is the object captured at bind time, the same element
                                    // the optimistic write changed through agendas.get(position)
                                    // as long as the list has not changed since that bind.
                                    agenda.setIsFav(previousFav);
                                    realm.commitTransaction();

                                    // The icon is redrawn from the restored value: "YES" gives the
                                    // filled icon in the event color, anything else the hollow
                                    // icon with no tint.
                                    if (agenda.getIsFav() != null && agenda.getIsFav().equalsIgnoreCase("YES")) {
                                        holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_agenda));
                                        holder.likeIcon.setColorFilter(Color.parseColor("#757575"));
                                        holder.likeIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                        holder.likeIcon.setSelected(true);

                                    } else {

                                        holder.likeIcon.setSelected(false);

                                        holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_hollow));
                                        holder.likeIcon.setColorFilter(null);
                                    }

                                }
                            });
                        }

                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        context.startActivity(intent);
                    }
                } else {
                    ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(mainView, context.getResources().getString(R.string.internet_err));
                }
            }
        });

        holder.bellIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        String duration = "";
                        if (agenda.getDuration() != null)
                            duration = agenda.getDuration();
                        // Unlike the bookmark and note handlers, this passes the holder's current
                        // adapter position, read at tap time, and a missing duration becomes an
                        // empty string, which opens the dialog with no minute option checked.
                        showReminderDialog(context, duration, holder.getAdapterPosition(), agenda.getId(), holder.bellIcon);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                        context.startActivity(intent);
                    }

                } else {
                    ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(mainView, context.getResources().getString(R.string.internet_err));
                }
            }
        });

        holder.noteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn) && helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
                        // A fresh BodyParameterClass is built for each note, so note taps do not
                        // share the bookmark's parameter object.
                        if (agendas.get(position).getId() != null && !agendas.get(position).getId().equalsIgnoreCase("")) {
                            BodyParameterClass bpc = new BodyParameterClass(helper);
                            bpc.noted_id = agendas.get(position).getId() + "";
                            bpc.note_type = "AGENDA";
                            helper.showTakeANoteDialog(activity, context.getApplicationContext(), bpc, position, "");
                        }
                    } else {
                        // Users who are not logged in go to LoginActivity when the saved event id
                        // equals AppConstants.codeFirst; otherwise helper.showJoinPopup is shown.
                        if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("camefrom", "HeaderTabSingleFragment");
                            context.startActivity(intent);
                        } else {
                            helper.showJoinPopup(context, true);
                        }
                    }
                } else {
                    ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(mainView, context.getResources().getString(R.string.internet_err));
                }
            }
        });

        holder.menuIcon.setColorFilter(context.getResources().getColor(R.color.unbookmark));
        // The menu listener gets the bind-time position as well as the holder and agenda.
        holder.menuIcon.setOnClickListener(new ScheduleMenuListener(this,holder, agenda, position));

    }

    @Override
    public int getItemCount() {
        return agendas.size();
    }

    /**
     * Reminders are only offered for sessions whose start time is not before the current time.
     * position must be a valid index into agendas, and a null or non-numeric start time makes
     * Long.parseLong throw NumberFormatException.
     */
    public void showReminderDialog(Context context, String duration, int position, String agendaId, ImageView bellIcon) {

        // Unlike the registration checks, which use helper.getCurrentTime(), this compares against
        // System.currentTimeMillis().
        if (Long.parseLong(agendas.get(position).getStartTimeMilli()) >= System.currentTimeMillis()) {

            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_set_reminder);

            // The window fills the screen with a transparent background, so only the views drawn
            // by alert_set_reminder appear over the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView textView = (TextView) dialog.findViewById(R.id.tvAlertTitle);
            Button dialogButtonOk = (Button) dialog.findViewById(R.id.btnOkay);
            Button dialogButtonCancel = (Button) dialog.findViewById(R.id.btnCancel);
            RadioButton dialog5Min = (RadioButton) dialog.findViewById(R.id.radio5Min);
            RadioButton dialog10Min = (RadioButton) dialog.findViewById(R.id.radio10Min);
            RadioButton dialog15Min = (RadioButton) dialog.findViewById(R.id.radio15Min);
            RadioButton dialogNone = (RadioButton) dialog.findViewById(R.id.radioNone);

            dialog5Min.setTypeface(typefaceRegular);
            dialog10Min.setTypeface(typefaceRegular);
            dialog15Min.setTypeface(typefaceRegular);
            dialogNone.setTypeface(typefaceRegular);

            CompoundButtonCompat.setButtonTintList(dialog5Min, checkBoxTint);
            CompoundButtonCompat.setButtonTintList(dialog10Min, checkBoxTint);
            CompoundButtonCompat.setButtonTintList(dialog15Min, checkBoxTint);
            CompoundButtonCompat.setButtonTintList(dialogNone, checkBoxTint);

            // The saved duration preselects one option: "10" checks only the 10-minute button;
            // anything but "5", "10" or "15" leaves all three unchecked. dialogNone always opens
            // unchecked.
            if (duration.equalsIgnoreCase("5")) {
                dialog5Min.setChecked(true);
                dialog10Min.setChecked(false);
                dialog15Min.setChecked(false);
            } else if (duration.equalsIgnoreCase("10")) {
                dialog5Min.setChecked(false);
                dialog10Min.setChecked(true);
                dialog15Min.setChecked(false);
            } else if (duration.equalsIgnoreCase("15")) {
                dialog5Min.setChecked(false);
                dialog10Min.setChecked(false);
                dialog15Min.setChecked(true);
            } else {
                dialog5Min.setChecked(false);
                dialog10Min.setChecked(false);
                dialog15Min.setChecked(false);
            }

            dialogNone.setChecked(false);

            textView.setTypeface(typefaceBold);
            dialogButtonOk.setTypeface(typefaceBold);
            dialogButtonCancel.setTypeface(typefaceBold);

            dialogButtonOk.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            dialogButtonCancel.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            dialog.show();

            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss is wrapped in a try block, so an exception from dismissing the
                    // dialog is caught and ignored.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
            // The OK listener gets the 5-, 10- and 15-minute buttons (dialogNone is not passed),
            // the agenda id, the bell icon, the position and the dialog.
            dialogButtonOk.setOnClickListener(new DurationDialogListener(this,dialog5Min, dialog10Min, dialog15Min, context, agendaId, bellIcon, position, dialog));
        } else {
            // Sessions that have already started show the reminder error toast instead of the
            // dialog.
            ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showToast(mainView, activity.getResources().getString(R.string.session_reminder_error_msg));
        }
    }
}
