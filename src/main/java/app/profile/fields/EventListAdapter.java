/*
 * Binds a list of events into RecyclerView cards and turns a tap on a card, its details button or
 * its join button into a switch to that event. Listeners set in onBindViewHolder save the event's
 * identifiers and access settings through GeneralHelper, move the application's shared socket to
 * the new event through disconnectCallback and connectCallback, and start a state call that
 * reports to eventCallback. eventCallback settles the language, notifies the main screen and
 * closes the loading UI, or restores default event keys on failure. Keys must be saved before the
 * socket connects, since connectCallback reads them back. showLoader and hideLoader add and remove
 * a placeholder progress row.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.ChooseLanguageActivity;
import com.torritra.activity.EventListActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.NewEventListActivity;
import com.torritra.activity.RSVPFormActivity;
import com.torritra.activity.SwitchEventActivity;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.helper.EventLoaderDialog;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LanguageData;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.UserEvent;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.realm.Realm;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter works on the caller's list directly: showLoader and hideLoader add to and remove
 * from that same list, so the caller sees the placeholder item while the loader is shown and must
 * not treat it as a real event.
 */
public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {

    /**
     * Held by reference, not copied. While the loader is showing, its last element is the empty
     * placeholder UserEvent added by showLoader. A null list counts as empty in getItemCount, but
     * the click handlers and loader methods assume a non-null list.
     */
    private List<UserEvent> events;
    /**
     * Used to start the login, RSVP and language screens, to find the content root for toasts, and
     * to reach ChatApplication for the socket. After a successful switch it is finished only when
     * it is an EventListActivity or a NewEventListActivity.
     */
    private Activity activity;
    private Context context;
    /**
     * Every saved value this adapter reads or writes (event ids, access flags, language codes,
     * colour) goes through this one helper, so the click handlers, the socket listeners and
     * eventCallback all see the same stored state.
     */
    public GeneralHelper helper;
    /**
     * Read only by getItemViewType, and only together with the last index: when true, the last
     * position is drawn as the progress row instead of an event card.
     */
    public boolean loaderVisible= false;
    private Typeface typeface;
    /**
     * Shared between the click handlers that build the loading dialog and eventCallback, which
     * dismisses it later. A second tap before the callback arrives replaces the reference, so only
     * the newest dialog is reachable for dismissal.
     */
    private EventLoaderDialog progressDialog;
    /**
     * Compared case-insensitively with "myevent_list" in onBindViewHolder; only that value shows
     * each row's header layout, and any other value hides it.
     */
    private String listSource ="";

    /**
     * Taken from ChatApplication, so it is the same socket the rest of the application uses; the
     * connect listener registered by the click handlers stays on it after this adapter is gone.
     */
    private Socket socket;
    /**
     * The helper must exist before the typeface is loaded, and the typeface must be loaded before
     * any EventViewHolder is built, because the holder constructor applies it. The activity's
     * application must be a ChatApplication, otherwise the cast below throws ClassCastException.
     */
    public EventListAdapter(String listSource, Activity activity, View eventListFragment, Context context, List<UserEvent> events) {

        this.listSource = listSource;
        this.activity = activity;
        this.context = context;
        this.events = events;
        helper = new GeneralHelper(context);
        ApiClient2.getInstance(context);
        new BodyParameterClass(helper);
        // Loaded once here and shared by every holder; holders are created only after
        // construction, so they never see it unset.
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        ChatApplication app = (ChatApplication)activity.getApplication();
        socket = app.getSocket();

        Realm.getDefaultInstance();

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls the bind path for it.
        return events == null ? 0 : events.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a normal row, even when it is the placeholder. Example: an empty
        // list after showLoader has size 1, so position 0 is both first and last and is still
        // bound as an event card with null fields, rather than as the loader.
        if (position == 0){
            return 0;
        }else if (position == events.size()-1 && loaderVisible){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, final int position) {
        try{
            switch (getItemViewType(position)) {
                case 0:
                    // A null element leaves the recycled holder exactly as it was; no views are
                    // reset and no listeners are replaced.
                    if (events.get(position) != null){

                        if (listSource.equalsIgnoreCase("myevent_list")){
                            holder.headerLayout.setVisibility(View.VISIBLE);
                        }else {
                            holder.headerLayout.setVisibility(View.GONE);
                        }

                        // An event without a timezone passes an empty string to the helper's date
                        // formatting.
                        String timeZone = "";

                        if (events.get(position).getTimezone() != null) {
                            timeZone = events.get(position).getTimezone();
                        }

                        if (events.get(position).getName() != null){
                            holder.titleText.setText(events.get(position).getName().trim());
                        }else {
                            holder.titleText.setText("");
                        }

                        // A null or blank colour falls back to the fixed default below; any other
                        // value goes to Color.parseColor, which throws IllegalArgumentException on
                        // an unparseable string and ends the bind through the outer catch.
                        if (events.get(position).getAppColor() != null && !events.get(position).getAppColor().trim().equalsIgnoreCase("")){
                            holder.dateBackground.setBackgroundColor(Color.parseColor(events.get(position).getAppColor().trim()));
                        }else {
                            holder.dateBackground.setBackgroundColor(Color.parseColor("#1d4956"));
                        }

                        String startTime="";
                        String endTime="";

                        // Without a start time the date, detail and day views are not written at
                        // all, so on a recycled holder they keep the previous event's text.
                        // startTime stays empty, which later hides the onwards label.
                        if (events.get(position).getStartTimeMilli() != null){

                            startTime = helper.formatDate(events.get(position).getStartTimeMilli().trim(), timeZone);
                            holder.dateText.setText(startTime);
                            holder.dateDetailText.setText(helper.formatDateDetail(events.get(position).getStartTimeMilli().trim(), timeZone));
                            holder.dayText.setText(helper.formatDay(events.get(position).getStartTimeMilli().trim(), timeZone));
                        }
                        if (events.get(position).getEndTimeMilli() != null){
                            endTime = helper.formatDate(events.get(position).getEndTimeMilli().trim(), timeZone);
                        }

                        // Status compares the current time with the raw millisecond strings
                        // through Long.valueOf, which, unlike the formatting calls, parses them
                        // untrimmed. Example with start 1000 and end 2000: now 1500 gives
                        // on_going, now 2500 gives event_ended, now 500 gives the countdown to
                        // 1000. The bounds are strict, so now equal to 1000 or to 2000 also falls
                        // through to the countdown branch.
                        if (events.get(position).getStartTimeMilli() != null && events.get(position).getEndTimeMilli() != null){
                            long milliesec = System.currentTimeMillis();
                            if (milliesec > Long.valueOf(events.get(position).getStartTimeMilli()) && milliesec < Long.valueOf(events.get(position).getEndTimeMilli())){
                                holder.timeText.setText(context.getResources().getString(R.string.on_going));
                            }else if (milliesec > Long.valueOf(events.get(position).getEndTimeMilli())){
                                holder.timeText.setText(context.getResources().getString(R.string.event_ended));
                            }else {
                                holder.timeText.setText(helper.getContestTimeLeft(context, Long.valueOf(events.get(position).getStartTimeMilli()), false));
                            }
                        }else {
                            // A missing start or end time is shown as ended, whatever the current
                            // time.
                            holder.timeText.setText(context.getResources().getString(R.string.event_ended));
                        }

                        // The onwards label appears only when both formatted dates exist and
                        // differ; an event whose start and end format to the same string, or that
                        // lacks either time, hides it.
                        if (!startTime.equalsIgnoreCase("") && !endTime.equalsIgnoreCase("")){
                            if (!startTime.equalsIgnoreCase(endTime)){
                                holder.onwardsText.setVisibility(View.VISIBLE);
                            }else {
                                holder.onwardsText.setVisibility(View.GONE);
                            }
                        }else {
                            holder.onwardsText.setVisibility(View.GONE);
                        }

                        if (events.get(position).getAddress() != null){
                            holder.locationText.setText(events.get(position).getAddress().trim());
                        }else {
                            holder.locationText.setText("");
                        }

                        // Only the exact value YES, in any case, counts as having a community: the
                        // join button is hidden and the details button reads enter_event. Null or
                        // any other value shows both buttons with the view_details label.
                        if (events.get(position).getHas_community() != null && events.get(position).getHas_community().equalsIgnoreCase("YES")){
                            holder.joinButton.setVisibility(View.GONE);
                            holder.viewDetailsButton.setText(context.getResources().getString(R.string.enter_event));
                        }else {
                            holder.viewDetailsButton.setText(context.getResources().getString(R.string.view_details));
                            holder.joinButton.setVisibility(View.VISIBLE);
                        }

                        // The details path: check network, check login, save the event's keys,
                        // move the socket to the new event, show the loading dialog and start the
                        // state call. Everything it saves is read back later by connectCallback
                        // and eventCallback.
                        holder.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Offline taps only show the internet error toast; nothing is
                                // saved and the socket is left alone.
                                if (NetworkUtils.isNetworkAvailable(context)) {                                  //code for internet connectivity

                                    // Logged-out users are sent to login before anything is
                                    // written, so no partial event state is saved for them.
                                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {

                                        // The same flag is written again after the socket is
                                        // disconnected; both writes come from the same event
                                        // value, so they agree.
                                        if (events.get(position).getHas_community() != null
                                                && events.get(position).getHas_community().equalsIgnoreCase("YES")){
                                            helper.saveBoolean(AppConstants.isUserCommunityExists, true);
                                        } else {
                                            helper.saveBoolean(AppConstants.isUserCommunityExists, false);
                                        }

                                        // Requires a non-null id and organiser id on the event;
                                        // both are turned into strings for storage.
                                        String event_id = events.get(position).getId().toString();
                                        String organiser_id = events.get(position).getOrganiserId().toString();
                                        String event_key = events.get(position).getEventKey();
                                        String event_name = events.get(position).getName();
                                        String eventAppColor = events.get(position).getAppColor();

                                        // These join-popup copies of the id, organiser, key, name
                                        // and colour are written on every path through this
                                        // listener, before the community check.
                                        helper.saveString(AppConstants.eventIdJoinPopup, event_id);
                                        helper.saveString(AppConstants.organizerIdJoinPopup, organiser_id);
                                        helper.saveString(AppConstants.apiKeyJoinPopup, event_key);
                                        helper.saveString(AppConstants.SELECTED_EVENT_NAME, event_name);
                                        helper.saveString(AppConstants.SELECTED_APP_COLOR, eventAppColor);

                                        // Defaults to an empty string so the loading dialog always
                                        // receives a non-null logo value.
                                        String logoImage = "";
                                        if (events.get(position).getLogoImage() != null){
                                            logoImage = events.get(position).getLogoImage();
                                        }

                                        // Already true on this path, so whether the access block
                                        // runs depends only on the community value.
                                        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                                            // Only an event whose community value is NO, in any
                                            // case, resets and rewrites the access keys. For YES,
                                            // null or any other value the keys keep whatever an
                                            // earlier event left there.
                                            if (events.get(position).getHas_community() != null
                                                    && events.get(position).getHas_community().equalsIgnoreCase("NO")){ //event not for community users

                                                // Each key is first cleared and then overwritten
                                                // below with the event's value or a default, so
                                                // after this block every access key belongs to this
                                                // event.
                                                helper.saveString(AppConstants.LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET, "");
                                                helper.saveString(AppConstants.TICKETING_LINK, "");
                                                helper.saveString(AppConstants.RSVP_FORM_ID, "");
                                                helper.saveString(AppConstants.IS_YES_BUTTON, "");
                                                helper.saveString(AppConstants.IS_NO_BUTTON, "");
                                                helper.saveString(AppConstants.IS_MAYBE_BUTTON, "");
                                                helper.saveString(AppConstants.YES_BUTTON_NAME, "");
                                                helper.saveString(AppConstants.NO_BUTTON_NAME, "");
                                                helper.saveString(AppConstants.MAYBE_BUTTON_NAME, "");
                                                helper.saveString(AppConstants.IS_EVENT_CODE, "");
                                                helper.saveString(AppConstants.REGISTRATION_FORM_ID, "");
                                                helper.saveString(AppConstants.IS_OTP, "");
                                                helper.saveString(AppConstants.IS_INVISIBLE_TO_OTHERS, "");
                                                helper.saveString(AppConstants.RSVP_YES_INVITEES_CAN_ACCESS_EVENT,"");
                                                helper.saveString(AppConstants.IS_WAITLIST_USER, "");

                                                if (events.get(position) != null){

                                                    // A waitlist value of YES is stored as received,
                                                    // with its own case, so "yes" is saved as "yes";
                                                    // null or any other value is saved as "NO".
                                                    if (events.get(position).getIs_waitlist_user() != null && events.get(position).getIs_waitlist_user().equalsIgnoreCase("YES")){
                                                        helper.saveString(AppConstants.IS_WAITLIST_USER, events.get(position).getIs_waitlist_user());
                                                    } else {
                                                        helper.saveString(AppConstants.IS_WAITLIST_USER, "NO");
                                                    }

                                                    // Missing flag values default to "0", while missing
                                                    // ids and button switches default to an empty
                                                    // string.
                                                    if (events.get(position).getIsInvisibleToOthers() != null){
                                                        helper.saveString(AppConstants.IS_INVISIBLE_TO_OTHERS, events.get(position).getIsInvisibleToOthers());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_INVISIBLE_TO_OTHERS, "0");
                                                    }

                                                    if (events.get(position).getIsRsvpYesInviteesCanAccessEvent() != null){
                                                        helper.saveString(AppConstants.RSVP_YES_INVITEES_CAN_ACCESS_EVENT, events.get(position).getIsRsvpYesInviteesCanAccessEvent());
                                                    }else {
                                                        helper.saveString(AppConstants.RSVP_YES_INVITEES_CAN_ACCESS_EVENT, "");
                                                    }

                                                    if (events.get(position).getIsOtp() != null){
                                                        helper.saveString(AppConstants.IS_OTP, events.get(position).getIsOtp());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_OTP, "0");
                                                    }

                                                    if (events.get(position).getIsLetMembersRegisterOrPurchaseTicket() != null){
                                                        helper.saveString(AppConstants.LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET, events.get(position).getIsLetMembersRegisterOrPurchaseTicket());
                                                    }else {
                                                        helper.saveString(AppConstants.LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET, "0");
                                                    }

                                                    if (events.get(position).getTicketingUrl() != null){
                                                        helper.saveString(AppConstants.TICKETING_LINK, events.get(position).getIs_ticketing_link());
                                                    }else {
                                                        helper.saveString(AppConstants.TICKETING_LINK, "");
                                                    }

                                                    if (events.get(position).getRsvpFormId() != null){
                                                        helper.saveString(AppConstants.RSVP_FORM_ID, events.get(position).getRsvpFormId());
                                                    }else {
                                                        helper.saveString(AppConstants.RSVP_FORM_ID, "");
                                                    }

                                                    if (events.get(position).getIs_yes_button() != null){
                                                        helper.saveString(AppConstants.IS_YES_BUTTON, events.get(position).getIs_yes_button());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_YES_BUTTON, "");
                                                    }

                                                    if (events.get(position).getIs_no_button() != null){
                                                        helper.saveString(AppConstants.IS_NO_BUTTON, events.get(position).getIs_no_button());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_NO_BUTTON, "");
                                                    }

                                                    if (events.get(position).getIs_maybe_button() != null){
                                                        helper.saveString(AppConstants.IS_MAYBE_BUTTON, events.get(position).getIs_maybe_button());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_MAYBE_BUTTON, "");
                                                    }

                                                    // Missing button labels fall back to the fixed RSVP
                                                    // - YES, RSVP - NO and RSVP - MAYBE texts.
                                                    if (events.get(position).getYes_button_name() != null){
                                                        helper.saveString(AppConstants.YES_BUTTON_NAME, events.get(position).getYes_button_name());
                                                    }else {
                                                        helper.saveString(AppConstants.YES_BUTTON_NAME, "RSVP - YES");
                                                    }

                                                    if (events.get(position).getNo_button_name() != null){
                                                        helper.saveString(AppConstants.NO_BUTTON_NAME, events.get(position).getNo_button_name());
                                                    }else {
                                                        helper.saveString(AppConstants.NO_BUTTON_NAME, "RSVP - NO");
                                                    }

                                                    if (events.get(position).getMaybe_button_name() != null){
                                                        helper.saveString(AppConstants.MAYBE_BUTTON_NAME, events.get(position).getMaybe_button_name());
                                                    }else {
                                                        helper.saveString(AppConstants.MAYBE_BUTTON_NAME, "RSVP - MAYBE");
                                                    }

                                                    if (events.get(position).getIsEventCode() != null){
                                                        helper.saveString(AppConstants.IS_EVENT_CODE, events.get(position).getIsEventCode());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_EVENT_CODE, "0");
                                                    }

                                                    if (events.get(position).getRegistrationFormId() != null){
                                                        helper.saveString(AppConstants.REGISTRATION_FORM_ID, events.get(position).getRegistrationFormId());
                                                    }else {
                                                        helper.saveString(AppConstants.REGISTRATION_FORM_ID, "");
                                                    }
                                                }
                                            }
                                        }

                                        if (events.get(position).getLogoImage() != null){
                                            logoImage = events.get(position).getLogoImage();
                                        }

                                        // Announces leaving the old event before the new keys are
                                        // saved: disconnectCallback builds its payload from the
                                        // stored id, organiser and key, which still belong to the
                                        // previous event at this point. The listener is removed
                                        // from the disconnect event first, then called by hand
                                        // while the socket is still connected so its emit can go
                                        // out, and only then is the socket closed.
                                        if (socket.connected()) {
                                            socket.off("disconnect", disconnectCallback);
                                            disconnectCallback.call();
                                            socket.disconnect();
                                        }

                                        // Must run before socket.connect below, because
                                        // connectCallback reads these keys to build the join
                                        // payload for the new event.
                                        helper.saveString(AppConstants.eventId, event_id);
                                        helper.saveString(AppConstants.organizerId, organiser_id);
                                        helper.saveString(AppConstants.apiKey, event_key);
                                        helper.saveString(AppConstants.eventColor, eventAppColor);

                                        if (events.get(position).getHas_community() != null
                                                && events.get(position).getHas_community().equalsIgnoreCase("YES")){
                                            helper.saveBoolean(AppConstants.isUserCommunityExists, true);
                                        } else {
                                            helper.saveBoolean(AppConstants.isUserCommunityExists, false);
                                        }

                                        // Removing before adding keeps exactly one copy of this
                                        // listener on the shared socket, however often the button
                                        // is tapped.
                                        socket.off("connect", connectCallback);
                                        socket.on("connect", connectCallback);
                                        // Once connected, connectCallback emits the community
                                        // message for the newly saved event.
                                        socket.connect();

                                        // The dialog is full screen and cannot be cancelled by the
                                        // user; it stays up until eventCallback dismisses it.
                                        progressDialog = new EventLoaderDialog(context, false, true, organiser_id, event_name, logoImage, eventAppColor);
                                        if (progressDialog.getWindow() != null) {
                                            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                        }
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();

                                        // The state call for the chosen event reports back to
                                        // eventCallback, which finishes the switch or restores
                                        // default keys.
                                        new StateCallHandler(activity, "MainActivityWithSidePanel", false, eventCallback, event_id);

                                    } else {
                                        // Login is started with NEW_TASK and a camefrom extra
                                        // naming HeaderTabSingleFragment.
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                                        activity.startActivity(intent);
                                    }
                                } else {
                                    // The toast is attached to the first child of the activity's
                                    // content view.
                                    ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                                    ViewGroup rootLayout = (ViewGroup) viewGroup.getChildAt(0);
                                    helper.showToast(rootLayout, context.getResources().getString(R.string.internet_err));
                                }
                            }
                        });

                        // Card click switches to the event through SwitchEventActivity
                        holder.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the details button, this path saves the current language
                                // data into the plain language keys, starts SwitchEventActivity
                                // instead of showing the dialog, and only registers the connect
                                // listener without calling socket.connect.
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {

                                        if (events.get(position).getHas_community() != null
                                                && events.get(position).getHas_community().equalsIgnoreCase("YES")){
                                            helper.saveBoolean(AppConstants.isUserCommunityExists, true);
                                        } else {
                                            helper.saveBoolean(AppConstants.isUserCommunityExists, false);
                                        }

                                        // Requires a non-null id and organiser id on the event, as
                                        // in the details listener.
                                        String event_id = events.get(position).getId().toString();
                                        String organiser_id = events.get(position).getOrganiserId().toString();
                                        String event_key = events.get(position).getEventKey();
                                        String event_name = events.get(position).getName();
                                        String eventAppColor = events.get(position).getAppColor();

                                        helper.saveString(AppConstants.eventIdJoinPopup, event_id);
                                        helper.saveString(AppConstants.organizerIdJoinPopup, organiser_id);
                                        helper.saveString(AppConstants.apiKeyJoinPopup, event_key);
                                        helper.saveString(AppConstants.SELECTED_EVENT_NAME, event_name);
                                        helper.saveString(AppConstants.SELECTED_APP_COLOR, eventAppColor);

                                        String logoImage = "";
                                        if (events.get(position).getLogoImage() != null){
                                            logoImage = events.get(position).getLogoImage();
                                        }

                                        // Already true here; the access block depends only on the
                                        // community value being NO.
                                        if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                                            if (events.get(position).getHas_community() != null
                                                    && events.get(position).getHas_community().equalsIgnoreCase("NO")){ //event not for community users

                                                helper.saveString(AppConstants.LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET, "");
                                                helper.saveString(AppConstants.TICKETING_LINK, "");
                                                helper.saveString(AppConstants.RSVP_FORM_ID, "");
                                                helper.saveString(AppConstants.IS_YES_BUTTON, "");
                                                helper.saveString(AppConstants.IS_NO_BUTTON, "");
                                                helper.saveString(AppConstants.IS_MAYBE_BUTTON, "");
                                                helper.saveString(AppConstants.YES_BUTTON_NAME, "");
                                                helper.saveString(AppConstants.NO_BUTTON_NAME, "");
                                                helper.saveString(AppConstants.MAYBE_BUTTON_NAME, "");
                                                helper.saveString(AppConstants.IS_EVENT_CODE, "");
                                                helper.saveString(AppConstants.REGISTRATION_FORM_ID, "");
                                                helper.saveString(AppConstants.IS_OTP, "");
                                                helper.saveString(AppConstants.IS_INVISIBLE_TO_OTHERS, "");
                                                helper.saveString(AppConstants.RSVP_YES_INVITEES_CAN_ACCESS_EVENT,"");
                                                helper.saveString(AppConstants.IS_WAITLIST_USER, "");

                                                // Same rewrite as in the details listener: clear
                                                // each access key, then store the event's value or
                                                // its default.
                                                if (events.get(position) != null){

                                                    if (events.get(position).getIs_waitlist_user() != null && events.get(position).getIs_waitlist_user().equalsIgnoreCase("YES")){
                                                        helper.saveString(AppConstants.IS_WAITLIST_USER, events.get(position).getIs_waitlist_user());
                                                    } else {
                                                        helper.saveString(AppConstants.IS_WAITLIST_USER, "NO");
                                                    }

                                                    if (events.get(position).getIsInvisibleToOthers() != null){
                                                        helper.saveString(AppConstants.IS_INVISIBLE_TO_OTHERS, events.get(position).getIsInvisibleToOthers());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_INVISIBLE_TO_OTHERS, "0");
                                                    }

                                                    if (events.get(position).getIsRsvpYesInviteesCanAccessEvent() != null){
                                                        helper.saveString(AppConstants.RSVP_YES_INVITEES_CAN_ACCESS_EVENT, events.get(position).getIsRsvpYesInviteesCanAccessEvent());
                                                    }else {
                                                        helper.saveString(AppConstants.RSVP_YES_INVITEES_CAN_ACCESS_EVENT, "");
                                                    }

                                                    if (events.get(position).getIsOtp() != null){
                                                        helper.saveString(AppConstants.IS_OTP, events.get(position).getIsOtp());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_OTP, "0");
                                                    }

                                                    if (events.get(position).getIsLetMembersRegisterOrPurchaseTicket() != null){
                                                        helper.saveString(AppConstants.LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET, events.get(position).getIsLetMembersRegisterOrPurchaseTicket());
                                                    }else {
                                                        helper.saveString(AppConstants.LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET, "0");
                                                    }

                                                    if (events.get(position).getTicketingUrl() != null){
                                                        helper.saveString(AppConstants.TICKETING_LINK, events.get(position).getIs_ticketing_link());
                                                    }else {
                                                        helper.saveString(AppConstants.TICKETING_LINK, "");
                                                    }

                                                    if (events.get(position).getRsvpFormId() != null){
                                                        helper.saveString(AppConstants.RSVP_FORM_ID, events.get(position).getRsvpFormId());
                                                    }else {
                                                        helper.saveString(AppConstants.RSVP_FORM_ID, "");
                                                    }

                                                    if (events.get(position).getIs_yes_button() != null){
                                                        helper.saveString(AppConstants.IS_YES_BUTTON, events.get(position).getIs_yes_button());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_YES_BUTTON, "");
                                                    }

                                                    if (events.get(position).getIs_no_button() != null){
                                                        helper.saveString(AppConstants.IS_NO_BUTTON, events.get(position).getIs_no_button());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_NO_BUTTON, "");
                                                    }

                                                    if (events.get(position).getIs_maybe_button() != null){
                                                        helper.saveString(AppConstants.IS_MAYBE_BUTTON, events.get(position).getIs_maybe_button());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_MAYBE_BUTTON, "");
                                                    }

                                                    if (events.get(position).getYes_button_name() != null){
                                                        helper.saveString(AppConstants.YES_BUTTON_NAME, events.get(position).getYes_button_name());
                                                    }else {
                                                        helper.saveString(AppConstants.YES_BUTTON_NAME, "RSVP - YES");
                                                    }

                                                    if (events.get(position).getNo_button_name() != null){
                                                        helper.saveString(AppConstants.NO_BUTTON_NAME, events.get(position).getNo_button_name());
                                                    }else {
                                                        helper.saveString(AppConstants.NO_BUTTON_NAME, "RSVP - NO");
                                                    }

                                                    if (events.get(position).getMaybe_button_name() != null){
                                                        helper.saveString(AppConstants.MAYBE_BUTTON_NAME, events.get(position).getMaybe_button_name());
                                                    }else {
                                                        helper.saveString(AppConstants.MAYBE_BUTTON_NAME, "RSVP - MAYBE");
                                                    }

                                                    if (events.get(position).getIsEventCode() != null){
                                                        helper.saveString(AppConstants.IS_EVENT_CODE, events.get(position).getIsEventCode());
                                                    }else {
                                                        helper.saveString(AppConstants.IS_EVENT_CODE, "0");
                                                    }

                                                    if (events.get(position).getRegistrationFormId() != null){
                                                        helper.saveString(AppConstants.REGISTRATION_FORM_ID, events.get(position).getRegistrationFormId());
                                                    }else {
                                                        helper.saveString(AppConstants.REGISTRATION_FORM_ID, "");
                                                    }
                                                }
                                            }
                                        }

                                        if (events.get(position).getLogoImage() != null){
                                            logoImage = events.get(position).getLogoImage();
                                        }

                                        // The disconnect payload still carries the previous
                                        // event's keys, because the new ones are saved only
                                        // afterwards.
                                        if (socket.connected()) {
                                            socket.off("disconnect", disconnectCallback);
                                            disconnectCallback.call();
                                            socket.disconnect();
                                        }

                                        // Saved before the connect listener is attached so that a
                                        // later connect reports this event.
                                        helper.saveString(AppConstants.eventId, event_id);
                                        helper.saveString(AppConstants.organizerId, organiser_id);
                                        helper.saveString(AppConstants.apiKey, event_key);
                                        helper.saveString(AppConstants.eventColor, eventAppColor);

                                        if (events.get(position).getHas_community() != null
                                                && events.get(position).getHas_community().equalsIgnoreCase("YES")){
                                            helper.saveBoolean(AppConstants.isUserCommunityExists, true);
                                        } else {
                                            helper.saveBoolean(AppConstants.isUserCommunityExists, false);
                                        }

                                        // No connect call follows on this path, so connectCallback
                                        // runs only when the socket next connects.
                                        socket.off("connect", connectCallback);
                                        socket.on("connect", connectCallback);

                                        // When language data is stored, its four fields are copied
                                        // into the plain language keys that eventCallback and its
                                        // failure branch also use; when it is null those keys are
                                        // left unchanged.
                                        LanguageData languageFields = helper.getLanguageData();

                                        if (languageFields != null) {

                                            helper.saveString("selected_language",languageFields.getLanguage());
                                            helper.saveString("selected_language_code",languageFields.getLanguage_code());
                                            helper.saveString("base_language",languageFields.getBase_language());
                                            helper.saveString("base_language_code", languageFields.getBase_language_code());
                                        }

                                        // Any failure while building the dialog is ignored. The
                                        // dialog is never shown on this path, but the reference is
                                        // kept so eventCallback can dismiss it.
                                        try {
                                            progressDialog = new EventLoaderDialog(context, false, true, organiser_id, event_name, logoImage, eventAppColor);

                                            if (progressDialog.getWindow() != null) {
                                                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                            }
                                            progressDialog.setCancelable(false);
                                        } catch (Exception e) {
                                        }

                                        // SwitchEventActivity receives the logo and colour as
                                        // extras; eventCallback closes it through finishIfRunning.
                                        Intent intnt = new Intent(context, SwitchEventActivity.class);
                                        intnt.putExtra("logo", logoImage);
                                        intnt.putExtra("eventColor", eventAppColor);
                                        context.startActivity(intnt);

                                        // Started after the switch screen so the screen is up
                                        // while the state call is in flight.
                                        new StateCallHandler(activity, "MainActivityWithSidePanel", false, eventCallback, event_id);

                                    } else {
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                                        activity.startActivity(intent);
                                    }
                                } else {
                                    ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                                    ViewGroup rootLayout = (ViewGroup) viewGroup.getChildAt(0);
                                    helper.showToast(rootLayout, context.getResources().getString(R.string.internet_err));
                                }
                            }
                        });

                        // Join button for events without community access
                        holder.joinButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The join path has no login check before saving: the join-popup
                                // keys and community flag are written for any online user. A
                                // logged-in user whose event's community value is anything but NO
                                // then sees nothing further.
                                if (NetworkUtils.isNetworkAvailable(context)) {

                                    if (events.get(position).getHas_community() != null
                                            && events.get(position).getHas_community().equalsIgnoreCase("YES")){
                                        helper.saveBoolean(AppConstants.isUserCommunityExists, true);
                                    } else {
                                        helper.saveBoolean(AppConstants.isUserCommunityExists, false);
                                    }

                                    // Requires a non-null id and organiser id on the event.
                                    String event_id = events.get(position).getId().toString();
                                    String organiser_id = events.get(position).getOrganiserId().toString();
                                    String event_key = events.get(position).getEventKey();
                                    String event_name = events.get(position).getName();
                                    String eventAppColor = events.get(position).getAppColor();

                                    helper.saveString(AppConstants.eventIdJoinPopup, event_id);
                                    helper.saveString(AppConstants.organizerIdJoinPopup, organiser_id);
                                    helper.saveString(AppConstants.apiKeyJoinPopup, event_key);
                                    helper.saveString(AppConstants.SELECTED_EVENT_NAME, event_name);
                                    helper.saveString(AppConstants.SELECTED_APP_COLOR, eventAppColor);

                                    if (events.get(position).getLogoImage() != null){
                                        events.get(position).getLogoImage();
                                    }

                                    // Logged-out users reach the login screen only after the
                                    // join-popup keys were already saved above.
                                    if (helper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                                        if (events.get(position).getHas_community() != null
                                                && events.get(position).getHas_community().equalsIgnoreCase("NO")){ //event not for community users

                                            helper.saveString(AppConstants.LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET, "");
                                            helper.saveString(AppConstants.TICKETING_LINK, "");
                                            helper.saveString(AppConstants.RSVP_FORM_ID, "");
                                            helper.saveString(AppConstants.IS_YES_BUTTON, "");
                                            helper.saveString(AppConstants.IS_NO_BUTTON, "");
                                            helper.saveString(AppConstants.IS_MAYBE_BUTTON, "");
                                            helper.saveString(AppConstants.YES_BUTTON_NAME, "");
                                            helper.saveString(AppConstants.NO_BUTTON_NAME, "");
                                            helper.saveString(AppConstants.MAYBE_BUTTON_NAME, "");
                                            helper.saveString(AppConstants.IS_EVENT_CODE, "");
                                            helper.saveString(AppConstants.REGISTRATION_FORM_ID, "");
                                            helper.saveString(AppConstants.IS_OTP, "");
                                            helper.saveString(AppConstants.IS_INVISIBLE_TO_OTHERS, "");
                                            helper.saveString(AppConstants.RSVP_YES_INVITEES_CAN_ACCESS_EVENT,"");
                                            helper.saveString(AppConstants.IS_WAITLIST_USER, "");

                                            if (events.get(position) != null){

                                                if (events.get(position).getIs_waitlist_user() != null && events.get(position).getIs_waitlist_user().equalsIgnoreCase("YES")){
                                                    helper.saveString(AppConstants.IS_WAITLIST_USER, events.get(position).getIs_waitlist_user());
                                                } else {
                                                    helper.saveString(AppConstants.IS_WAITLIST_USER, "NO");
                                                }

                                                if (events.get(position).getIs_waitlist_user() != null && events.get(position).getIs_waitlist_user().equalsIgnoreCase("YES")){
                                                    helper.saveString(AppConstants.IS_WAITLIST_USER, events.get(position).getIs_waitlist_user());
                                                } else {
                                                    helper.saveString(AppConstants.IS_WAITLIST_USER, "NO");
                                                }

                                                if (events.get(position).getIsInvisibleToOthers() != null){
                                                    helper.saveString(AppConstants.IS_INVISIBLE_TO_OTHERS, events.get(position).getIsInvisibleToOthers());
                                                }else {
                                                    helper.saveString(AppConstants.IS_INVISIBLE_TO_OTHERS, "0");
                                                }

                                                if (events.get(position).getIsRsvpYesInviteesCanAccessEvent() != null){
                                                    helper.saveString(AppConstants.RSVP_YES_INVITEES_CAN_ACCESS_EVENT, events.get(position).getIsRsvpYesInviteesCanAccessEvent());
                                                }else {
                                                    helper.saveString(AppConstants.RSVP_YES_INVITEES_CAN_ACCESS_EVENT, "");
                                                }

                                                if (events.get(position).getIsOtp() != null){
                                                    helper.saveString(AppConstants.IS_OTP, events.get(position).getIsOtp());
                                                }else {
                                                    helper.saveString(AppConstants.IS_OTP, "0");
                                                }

                                                if (events.get(position).getIsLetMembersRegisterOrPurchaseTicket() != null){
                                                    helper.saveString(AppConstants.LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET, events.get(position).getIsLetMembersRegisterOrPurchaseTicket());
                                                }else {
                                                    helper.saveString(AppConstants.LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET, "0");
                                                }

                                                if (events.get(position).getTicketingUrl() != null){
                                                    helper.saveString(AppConstants.TICKETING_LINK, events.get(position).getIs_ticketing_link());
                                                }else {
                                                    helper.saveString(AppConstants.TICKETING_LINK, "");
                                                }

                                                if (events.get(position).getRsvpFormId() != null){
                                                    helper.saveString(AppConstants.RSVP_FORM_ID, events.get(position).getRsvpFormId());
                                                }else {
                                                    helper.saveString(AppConstants.RSVP_FORM_ID, "");
                                                }

                                                if (events.get(position).getIs_yes_button() != null){
                                                    helper.saveString(AppConstants.IS_YES_BUTTON, events.get(position).getIs_yes_button());
                                                }else {
                                                    helper.saveString(AppConstants.IS_YES_BUTTON, "");
                                                }

                                                if (events.get(position).getIs_no_button() != null){
                                                    helper.saveString(AppConstants.IS_NO_BUTTON, events.get(position).getIs_no_button());
                                                }else {
                                                    helper.saveString(AppConstants.IS_NO_BUTTON, "");
                                                }

                                                if (events.get(position).getIs_maybe_button() != null){
                                                    helper.saveString(AppConstants.IS_MAYBE_BUTTON, events.get(position).getIs_maybe_button());
                                                }else {
                                                    helper.saveString(AppConstants.IS_MAYBE_BUTTON, "");
                                                }

                                                if (events.get(position).getYes_button_name() != null){
                                                    helper.saveString(AppConstants.YES_BUTTON_NAME, events.get(position).getYes_button_name());
                                                }else {
                                                    helper.saveString(AppConstants.YES_BUTTON_NAME, "RSVP - YES");
                                                }

                                                if (events.get(position).getNo_button_name() != null){
                                                    helper.saveString(AppConstants.NO_BUTTON_NAME, events.get(position).getNo_button_name());
                                                }else {
                                                    helper.saveString(AppConstants.NO_BUTTON_NAME, "RSVP - NO");
                                                }

                                                if (events.get(position).getMaybe_button_name() != null){
                                                    helper.saveString(AppConstants.MAYBE_BUTTON_NAME, events.get(position).getMaybe_button_name());
                                                }else {
                                                    helper.saveString(AppConstants.MAYBE_BUTTON_NAME, "RSVP - MAYBE");
                                                }

                                                if (events.get(position).getIsEventCode() != null){
                                                    helper.saveString(AppConstants.IS_EVENT_CODE, events.get(position).getIsEventCode());
                                                }else {
                                                    helper.saveString(AppConstants.IS_EVENT_CODE, "0");
                                                }

                                                if (events.get(position).getRegistrationFormId() != null){
                                                    helper.saveString(AppConstants.REGISTRATION_FORM_ID, events.get(position).getRegistrationFormId());
                                                }else {
                                                    helper.saveString(AppConstants.REGISTRATION_FORM_ID, "");
                                                }
                                            }

                                            // Runs after all the access flags above have been
                                            // saved for this event.
                                            // An event with an RSVP form opens the form instead.
                                            if (helper.getSavedString(AppConstants.RSVP_FORM_ID).isEmpty()) {
                                                // Example: an event whose form id is missing or
                                                // empty leaves RSVP_FORM_ID empty and gets the join
                                                // popup; any non-empty id opens RSVPFormActivity.
                                                helper.showJoinPopup(context, true);
                                            } else {
                                                activity.startActivity(new Intent(activity, RSVPFormActivity.class));
                                            }
                                        }
                                    } else {
                                        // Same login redirect as the other two listeners.
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("camefrom", "HeaderTabSingleFragment");
                                        activity.startActivity(intent);
                                    }
                                } else {
                                    ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                                    ViewGroup rootLayout = (ViewGroup) viewGroup.getChildAt(0);
                                    helper.showToast(rootLayout, context.getResources().getString(R.string.internet_err));
                                }
                            }
                        });
                    }
                    // Type 0 rows get no loader handling; the progress bar is touched only for
                    // type 1.
                    break;
                case 1:
                    // The bar is tinted with the saved event colour; if that saved value cannot be
                    // parsed, parseColor throws, the outer catch prints it and the bar stays
                    // visible untinted.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
                    break;

            }

        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();
        }

    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        EventViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Event rows are inflated with a null parent, while the loader row uses the parent
                // without attaching.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_eventlist_row,null);
                holder = new EventViewHolder(view);
                break;

            case 1:
                View loaderView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                holder = new EventViewHolder(loaderView);
                break;
        }

        return holder;
    }


    /**
     * One holder class serves both layouts. findViewById returns null for views the inflated
     * layout lacks, so a loader holder has only its progress bar and the typeface steps below are
     * guarded against null. As an inner class it reads the adapter's typeface.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        LinearLayout dateBackground;
        TextView dateText;
        TextView dateDetailText;
        TextView dayText;
        TextView titleText;
        TextView locationText;
        TextView timeText;
        TextView onwardsText;
        Button viewDetailsButton, joinButton;
        RelativeLayout headerLayout;
        ProgressBar progressBar;
        CardView cardView;

        public EventViewHolder(View v) {
            super(v);

            dateBackground = v.findViewById(R.id.linearDateBkg);
            dateText = v.findViewById(R.id.tvDate);
            dateDetailText = v.findViewById(R.id.tvDateDetail);
            dayText = v.findViewById(R.id.tvDay);
            onwardsText = v.findViewById(R.id.tvOnWards);
            titleText = v.findViewById(R.id.tvEventTitle);
            locationText = v.findViewById(R.id.tvEventLocation);
            timeText = v.findViewById(R.id.tvEventTime);
            headerLayout = v.findViewById(R.id.relMyEventsHeader);
            viewDetailsButton = v.findViewById(R.id.btnViewDetails);
            joinButton = v.findViewById(R.id.btnJoin);
            cardView = v.findViewById(R.id.cardEventData);

            if (dateText != null){
                dateText.setTypeface(typeface);
            }

            if (dateDetailText != null){
                dateDetailText.setTypeface(typeface);
            }

            if (dayText != null){
                dayText.setTypeface(typeface);
            }

            if (titleText != null){
                titleText.setTypeface(typeface);
            }

            if (locationText != null){
                locationText.setTypeface(typeface);
            }

            if (onwardsText != null){
                onwardsText.setTypeface(typeface);
            }

            // Looked up in both layouts but used only for loader rows in onBindViewHolder.
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * The flag is set before the insert is announced so that getItemViewType already reports the
     * new last position as the loader. A second call appends another placeholder; only the last
     * one is drawn as the loader, and the earlier one becomes an empty event row.
     */
    public void showLoader() {
        loaderVisible = true;
        events.add(new UserEvent());
        notifyItemInserted(events.size() - 1);
    }


    /**
     * Call only after showLoader: it removes whatever non-null item is last, without checking that
     * it is the placeholder. An empty or null list is left alone, and the flag is cleared in every
     * case.
     */
    public void hideLoader() {
        loaderVisible = false;
        if (events != null && events.size() > 0) {
            int position = events.size() - 1;
            UserEvent event = events.get(position);
            if (event != null) {
                events.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Builds its payload from the saved values at the moment it runs, so it reports whichever
     * event the click handlers saved last. A JSONException is only printed and the partly filled
     * object is still used.
     */
    public Emitter.Listener connectCallback = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            JSONObject jsonObject = new JSONObject();
            try {
                // These three keys are the ones the click handlers write just before attaching
                // this listener; the rest describe the device, the session and the location.
                jsonObject.put("event_id", helper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", helper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", helper.getSavedString(AppConstants.apiKey));
                jsonObject.put("access_token", helper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", helper.getSavedString(AppConstants.deviceToken));
                jsonObject.put("device_type", AppConstants.platformAndroid);
                jsonObject.put("device_name ", helper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ", helper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip", helper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat", helper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng", helper.getSavedString(AppConstants.longitude));
                // The current time is sent as a millisecond string.
                jsonObject.put("current_time_stamp ", String.valueOf(System.currentTimeMillis()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener runs once the socket has connected, so connected() holds here.
            if (socket.connected()) {
                System.out.println("Something with socket emit event connect -- " + jsonObject);
                socket.emit("community", jsonObject);
            }
        }
    };
    /**
     * Called by hand by the click handlers while the socket is still connected, before the new
     * event's keys are saved, so its payload describes the event being left. It emits without
     * checking the connection.
     */
    public Emitter.Listener disconnectCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", helper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", helper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", helper.getSavedString(AppConstants.apiKey));
                jsonObject.put("access_token", helper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", helper.getSavedString(AppConstants.deviceToken));
                jsonObject.put("device_type", AppConstants.platformAndroid);
                jsonObject.put("device_name ", helper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ", helper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip", helper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat", helper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng", helper.getSavedString(AppConstants.longitude));
                jsonObject.put("current_time_stamp ", String.valueOf(System.currentTimeMillis()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit event disconnect -- " + jsonObject);
            // The leave message is emitted under the disconnect_user name; the click handlers
            // close the socket right after this returns.
            socket.emit("disconnect_user", jsonObject);
            System.out.println("Something with socket disconnected Chat Application");
        }
    };

    /**
     * Only code "200" counts as success. On success the language is settled when none is stored
     * yet, the main screen is told the session changed, and 1.5 seconds later the loading UI and
     * list screen close. Any other code restores the default event keys.
     */
    private StateCallHandler.StateCallListener eventCallback = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String code, String message, StateCallResponse stateCallResponse) {

            if (code.equalsIgnoreCase("200")) {
                // Stored language data skips the language step entirely and goes straight to
                // onSessionChanged.
                if (helper.getLanguageData() == null) {
                    if (stateCallResponse != null && stateCallResponse.getData() != null
                            && stateCallResponse.getData().getEventLanguage() != null) {
                        // If the stored selection is among the event's languages the session
                        // changes at once; otherwise the event's language list decides what
                        // happens.
                        if (!helper.containsSelectedLanguage(stateCallResponse.getData().getEventLanguage())) {
                            if (stateCallResponse != null && stateCallResponse.getData() != null
                                    && stateCallResponse.getData().getEventLanguage() != null) {
                                // With more than one language the user chooses. The chooser takes
                                // over, and onSessionChanged is not called from this branch.
                                if (!stateCallResponse.getData().getEventLanguage().isEmpty()
                                        && stateCallResponse.getData().getEventLanguage().size() > 1) {

                                    Intent i = new Intent(activity, ChooseLanguageActivity.class);
                                    i.putExtra("from", "change_event");
                                    context.startActivity(i);
                                } else {
                                    // Example: a single entry with id 7 and short code "fr" stores
                                    // "7" as both base and selected language and "fr" as both
                                    // codes. An empty list, or an entry with a null id or an empty
                                    // code, stores "0" and empty codes instead.
                                    if (stateCallResponse.getData().getEventLanguage().size() > 0 &&
                                            stateCallResponse.getData().getEventLanguage().get(0) != null &&
                                            stateCallResponse.getData().getEventLanguage().get(0).getId() != null &&
                                            stateCallResponse.getData().getEventLanguage().get(0).getShort_code() != null
                                            && !stateCallResponse.getData().getEventLanguage().get(0).getShort_code().isEmpty()) {

                                        helper.saveString("base_language_code", stateCallResponse.getData().getEventLanguage().get(0).getShort_code());
                                        helper.saveString("base_language", stateCallResponse.getData().getEventLanguage().get(0).getId() + "");

                                        helper.saveString("selected_language_code", stateCallResponse.getData().getEventLanguage().get(0).getShort_code());
                                        helper.saveString("selected_language", stateCallResponse.getData().getEventLanguage().get(0).getId() + "");
                                    } else {
                                        helper.saveString("base_language", "0");
                                        helper.saveString("selected_language", "0");
                                        helper.saveString("base_language_code", "");
                                        helper.saveString("selected_language_code", "");
                                    }
                                    // The four plain keys are handed to saveLanguage, and a new
                                    // state call for the same saved event id starts. It reports
                                    // back to this same listener, so each pass that reaches this
                                    // branch starts another call.
                                    helper.saveLanguage(helper.getSavedString("base_language"), helper.getSavedString("base_language_code"), helper.getSavedString("selected_language"), helper.getSavedString("selected_language_code"));
                                    new StateCallHandler(activity, "MainActivityWithSidePanel", false, eventCallback, helper.getSavedString(AppConstants.eventId));

                                }
                            }
                        } else {
                            MainActivityWithSidePanel.callbacks.onSessionChanged("YES", false, "");
                        }
                    } else {
                        // An event with no language list gets "0" ids and empty codes before the
                        // session change is announced.
                        helper.saveString("base_language", "0");
                        helper.saveString("selected_language", "0");
                        helper.saveString("base_language_code", "");
                        helper.saveString("selected_language_code", "");

                        MainActivityWithSidePanel.callbacks.onSessionChanged("YES", false, "");
                    }
                } else {
                    MainActivityWithSidePanel.callbacks.onSessionChanged("YES", false, "");
                }
                // Scheduled on every success branch, including the one that opens the language
                // chooser. new Handler() binds to the calling thread's Looper, so this listener
                // must run on a thread that has one. The delay gives the main screen 1.5 seconds
                // before the switch screen, the dialog and the list activity are closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SwitchEventActivity.finishIfRunning();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception exp) {
                            System.out.println(exp.getMessage());
                        }
                        // Only the two event-list screens finish themselves here; any other host
                        // activity stays open.
                        if (activity != null && (activity instanceof EventListActivity || activity instanceof NewEventListActivity)) {
                            activity.finish();
                        }
                    }
                }, 1500);
            } else {
                // Failure puts the default event id, organiser, key and colour back into the saved
                // values, replacing the keys the click handler saved for the event that failed.
                helper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                helper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                helper.saveString(AppConstants.apiKey, AppConstants.secretHash);
                helper.saveString(AppConstants.eventColor, AppConstants.DEFAULT_APP_COLOR);
                // Rebuilds the plain language keys from the stored language data when there is
                // any, undoing what a partial switch may have written there.
                LanguageData languageFields = helper.getLanguageData();

                if (languageFields != null) {

                    helper.saveString("selected_language",languageFields.getLanguage());
                    helper.saveString("selected_language_code",languageFields.getLanguage_code());
                    helper.saveString("base_language",languageFields.getBase_language());
                    helper.saveString("base_language_code", languageFields.getBase_language_code());
                }

                // The switch screen and dialog are closed at once, without the success path's
                // delay, and the list activity is left open so the user can pick again.
                try {
                    SwitchEventActivity.finishIfRunning();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception exp) {
                    System.out.println(exp.getMessage());
                }

            }
        }
    };

}
