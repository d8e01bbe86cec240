/*
 * Binds a list of UserEvent records into RecyclerView rows that show a banner, a title and a
 * compact date range, and turns a row tap into a switch of the app's current event. A tap sends
 * the old event's ids over the chat socket as it disconnects, saves the new event's ids and color,
 * reconnects the socket so communityConnectListener announces the new event, opens
 * SwitchEventActivity and starts a StateCallHandler request. That request answers through
 * eventDataCallback, which either settles the event language and closes the switching screens or
 * restores the default event. Both socket listeners read ids from saved preferences each time they
 * run, so the order of saving and socket calls decides which event they report. When showLoader is
 * set, the last position can be a bottom loader row.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.torritra.activity.ChooseLanguageActivity;
import com.torritra.activity.EventListActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.NewEventListActivity;
import com.torritra.activity.SwitchEventActivity;
import com.torritra.api.ApiClient;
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

import java.util.List;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEventsAdapter extends RecyclerView.Adapter<MyEventsAdapter.EventViewHolder> {
    /**
     * Created on each row tap and dismissed later by eventDataCallback; it stays null until the
     * first tap, hence the null checks there.
     */
    private EventLoaderDialog loadingDialog;
    /**
     * Set from outside; when true the last position gets view type 1, the bottom loader layout,
     * instead of an event row.
     */
    public boolean showLoader = false;

    /**
     * Builds its payload from saved preferences at call time, so after a tap it carries the newly
     * saved event's ids. It is registered for the socket's connect event in the click handler.
     */
    public Emitter.Listener communityConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                obj.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                obj.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                obj.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                obj.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                obj.put("device_type", AppConstants.platformAndroid);
                obj.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                obj.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                obj.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                obj.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                obj.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                obj.put("current_time_stamp ", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // "community" is emitted once the socket is connected, which it is when this runs.
            if (chatSocket.connected()) {
                System.out.println("Something with socket emit event connect");
                chatSocket.emit("community", obj);
            }
        }
    };
    /**
     * Sends disconnect_user with whatever event ids are saved when it runs. The click handler
     * calls it directly before saving the new ids, so the payload names the event being left.
     */
    public Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                obj.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                obj.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                obj.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                obj.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                obj.put("device_type",  AppConstants.platformAndroid);
                obj.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                obj.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                obj.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                obj.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                obj.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                obj.put("current_time_stamp ", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("Something with socket emit event disconnect");

            // No connected check here; the click handler only calls this while
            // chatSocket.connected() is true.
            chatSocket.emit("disconnect_user", obj);

            System.out.println("Something with socket disconnected Chat Application");
        }
    };
    /**
     * Receives the state call started by a row tap, and the one re-issued below. Code "200" means
     * the new event loaded; any other code rolls the saved event back.
     */
    private StateCallHandler.StateCallListener eventDataCallback= new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String code, String message, final StateCallResponse mModel) {
            if(code.equalsIgnoreCase("200")){



                // Language counts as settled if a LanguageData is already saved, or if the event's
                // language list contains the selected language; then the main screen is told the
                // session changed.
                if (generalHelper.getLanguageData() != null || (mModel != null && mModel.getData() != null && mModel.getData().getEventLanguage()!=null && generalHelper.containsSelectedLanguage(mModel.getData().getEventLanguage()))) {
                    MainActivityWithSidePanel.callbacks.onSessionChanged("YES",false,"");
                } else {
                    if (mModel != null && mModel.getData() != null && mModel.getData().getEventLanguage()!=null) {
                        // Two or more event languages: the user chooses one in
                        // ChooseLanguageActivity, started with from=change_event.
                        if (!mModel.getData().getEventLanguage().isEmpty() && mModel.getData().getEventLanguage().size() > 1) {
                            Intent language = new Intent(activity, ChooseLanguageActivity.class);
                            language.putExtra("from", "change_event");
                            context.startActivity(language);
                        } else {
                            // A single (or no) event language: use it as both base and selected language
                            if (mModel.getData().getEventLanguage().size() > 0
                                    && mModel.getData().getEventLanguage().get(0) != null && mModel.getData().getEventLanguage().get(0).getId()!=null
                                    && mModel.getData().getEventLanguage().get(0).getShort_code()!=null && !mModel.getData().getEventLanguage().get(0).getShort_code().isEmpty()) {
                                generalHelper.saveString("base_language_code", mModel.getData().getEventLanguage().get(0).getShort_code());
                                generalHelper.saveString("base_language", "" + mModel.getData().getEventLanguage().get(0).getId());
                                generalHelper.saveString("selected_language_code", mModel.getData().getEventLanguage().get(0).getShort_code());
                                generalHelper.saveString("selected_language", "" + mModel.getData().getEventLanguage().get(0).getId());
                            } else {
                                // Fallback when the list is empty or its single entry lacks an id
                                // or a short code: language ids become "0" and codes become empty.
                                generalHelper.saveString("base_language", "0");
                                generalHelper.saveString("selected_language", "0");
                                generalHelper.saveString("base_language_code", "");
                                generalHelper.saveString("selected_language_code", "");
                            }
                            // Stores the four saved values as the current language, then asks for
                            // the event state again with this same callback, so this method runs a
                            // second time for the saved event id.
                            generalHelper.saveLanguage(generalHelper.getSavedString("base_language"), generalHelper.getSavedString("base_language_code"), generalHelper.getSavedString("selected_language"), generalHelper.getSavedString("selected_language_code"));
                            new StateCallHandler(activity, "MainActivityWithSidePanel", false, eventDataCallback, generalHelper.getSavedString(AppConstants.eventId));
                        }
                    }else {
                        // No language list in the response: clear to "0" and empty codes, with no
                        // new state call.
                        generalHelper.saveString("base_language", "0");
                        generalHelper.saveString("selected_language", "0");
                        generalHelper.saveString("base_language_code", "");
                        generalHelper.saveString("selected_language_code", "");
                    }
                }

                // Runs on every 200 result, whichever language branch was taken. The no-argument
                // Handler binds to the calling thread's Looper, so this callback must arrive on a
                // thread that has one.
                Handler handler = new Handler();
                // After 1.5 seconds, close the switching screen and the loader, then finish the
                // hosting activity if it is one of the event list screens.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            SwitchEventActivity.finishIfRunning();
                            // Dismissed only while showing; exceptions here are printed, so the
                            // activity finish below still runs.
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                        if (activity != null && (activity instanceof EventListActivity || activity instanceof NewEventListActivity)) {
                            activity.finish();
                        }
                    }
                }, 1500L);

            }else {
                // Switching failed: restore the default event
                generalHelper.saveString(AppConstants.eventId, AppConstants.codeFirst);
                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                generalHelper.saveString(AppConstants.apiKey, AppConstants.secretHash);
                // The default event's color comes from the saved eventColorMain value.
                generalHelper.saveString(AppConstants.eventColor, generalHelper.getSavedString(AppConstants.eventColorMain));
                // Languages return to the saved LanguageData if one exists; otherwise the values
                // written at tap time stay.
                LanguageData languageDataFromPrefs = generalHelper.getLanguageData();
                if (languageDataFromPrefs != null) {
                    generalHelper.saveString("selected_language", languageDataFromPrefs.getLanguage());
                    generalHelper.saveString("selected_language_code", languageDataFromPrefs.getLanguage_code());
                    generalHelper.saveString("base_language", languageDataFromPrefs.getBase_language());
                    generalHelper.saveString("base_language_code", languageDataFromPrefs.getBase_language_code());
                }
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

        }
    };
    private Activity activity;
    private Context context;
    private List<UserEvent> events;
    public GeneralHelper generalHelper;
    private Typeface typeface;
    /**
     * The application's shared socket; this adapter swaps its connect listener and disconnects and
     * reconnects it on each event switch.
     */
    private Socket chatSocket;

    /**
     * Takes the socket from the activity's application, which must be a ChatApplication or the
     * cast throws. The view parameter is not stored.
     */
    public MyEventsAdapter(final Activity act, final View view, final Context context, final List<UserEvent> events) {
        this.activity = act;
        this.context = context;
        this.events = events;
        this.generalHelper = new GeneralHelper(context);

        ApiClient2.getInstance(context);

        new BodyParameterClass(generalHelper);
        // Typeface applied by every EventViewHolder to its title and date views.
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        chatSocket = ((ChatApplication) act.getApplication()).getSocket();
    }
    @Override
    public int getItemCount() {
        // A null list shows no rows. The loader row, when shown, takes one of these positions
        // rather than adding one.
        return (events == null) ? 0 : events.size();
    }
    /**
     * Only view type 0 rows are bound; a loader row gets no text, image or click handling. Any
     * exception during binding is caught and printed, leaving the row's views as they were.
     */
    @Override
    public void onBindViewHolder(final EventViewHolder holder, final int position) {
        try {
            if (getItemViewType(position) == 0) {
                if (events.get(position) != null) {
                    String timeZone = "";
                    String dateStart;
                    String dateEnd;

                    // A missing timezone passes an empty string to formatDateDashMonth.
                    if (events.get(position).getTimezone() != null) {
                        timeZone = events.get(position).getTimezone();
                    }


                    if (events.get(position).getStartTimeMilli() != null && !events.get(position).getStartTimeMilli().isEmpty()) {
                        dateStart = generalHelper.formatDateDashMonth(events.get(position).getStartTimeMilli(), timeZone);
                    } else {
                        dateStart = "";
                    }
                    if (events.get(position).getEndTimeMilli() != null && !events.get(position).getEndTimeMilli().isEmpty()) {
                        dateEnd = generalHelper.formatDateDashMonth(events.get(position).getEndTimeMilli(), timeZone);
                    } else {
                        dateEnd = "";
                    }

                    // Dates come as "part0-part1-part2"; shared trailing parts are shown only once
                    if (!dateStart.isEmpty() && !dateEnd.isEmpty()) {


                        // Example with parts a-m-y to b-m-y: year and month match but days differ,
                        // giving "a - b m, y"; a-m-y to b-n-y gives "a m - b n, y"; different
                        // years spell out both dates in full. Fewer than three parts throws, and
                        // the outer catch absorbs it.
                        String[] dateRangeStart = dateStart.split("-");
                        String[] dateRangeEnd = dateEnd.split("-");

                        if (dateRangeStart[2].equalsIgnoreCase(dateRangeEnd[2])) {

                            if (dateRangeStart[1].equalsIgnoreCase(dateRangeEnd[1])) {
                                // All three parts equal: a single date such as "a m, y".
                                if (dateRangeStart[0].equalsIgnoreCase(dateRangeEnd[0])) {
                                    holder.date.setText(dateRangeEnd[0] + " " + dateRangeEnd[1] + ", " + dateRangeEnd[2]);

                                } else {
                                    holder.date.setText(dateRangeStart[0] + " - " + dateRangeEnd[0] + " " + dateRangeEnd[1] + ", " + dateRangeEnd[2]);
                                }
                            } else {
                                holder.date.setText(dateRangeStart[0] + " " + dateRangeStart[1] + " - " + dateRangeEnd[0] + " " + dateRangeEnd[1] + ", " + dateRangeEnd[2]);
                            }
                        } else {
                            holder.date.setText(dateRangeStart[0] + " " + dateRangeStart[1] + ", " + dateRangeStart[2] + " - " + dateRangeEnd[0] + " " + dateRangeEnd[1] + ", " + dateRangeEnd[2]);
                        }

                    } else {
                        // With only one of the two dates known, that date is shown alone; with
                        // neither, the text is cleared.
                        if (!dateStart.isEmpty()) {


                            String[] dateRangeStart = dateStart.split("-");

                            holder.date.setText(dateRangeStart[0] + " " + dateRangeStart[1] + ", " + dateRangeStart[2]);
                        } else {
                            if (dateEnd.isEmpty()) {
                                holder.date.setText("");
                            } else {
                                String[] dateRangeEnd = dateEnd.split("-");
                                holder.date.setText(dateRangeEnd[0] + " " + dateRangeEnd[1] + ", " + dateRangeEnd[2]);
                            }
                        }
                    }
                    // The URL uses only the first banner entry and needs an organiser id; for
                    // example, organiser 7 and banner x.jpg give baseUrl +
                    // "app_banner/7/800/x.jpg".
                    String lastBanner = "";
                    if (events.get(position).getBanner() != null) {
                        if (events.get(position).getBanner().size() > 0) {
                            if (events.get(position).getOrganiserId() != null) {
                                lastBanner = ApiClient.baseUrl + "app_banner/" + "" + events.get(position).getOrganiserId() + "/800/" + events.get(position).getBanner().get(0);
                            } else
                                lastBanner = "";
                        } else
                            lastBanner = "";
                    } else {
                        lastBanner = "";
                    }

                    if (!lastBanner.equalsIgnoreCase("")) {
                        // Both branches crop to the view and round the corners by 5 pixels.
                        RequestOptions requestOptions5 = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5));
                        RequestBuilder<Bitmap> requestBuilderBitmap = Glide.with(context).asBitmap().thumbnail(
                                Glide.with(context).asBitmap().apply(requestOptions5)
                        );
                        requestBuilderBitmap.load(Integer.valueOf(R.drawable.placeholder_event_info_banner)).apply(requestOptions5).load(lastBanner).into(holder.image);
                    } else {
                        // No banner URL: show the placeholder drawable with the same transforms.
                        RequestOptions requestOptions5 = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5));
                        Glide.with(context).asBitmap().apply(requestOptions5).load(Integer.valueOf(R.drawable.placeholder_event_info_banner)).into(holder.image);
                    }

                    // The title is trimmed; a null name clears any text left from a recycled row.
                    String name = "";
                    if (events.get(position).getName() != null) {
                        name = events.get(position).getName().trim();
                        holder.title.setText(name);
                    } else {
                        holder.title.setText("");
                    }



                    // The listener reads events.get(position) when tapped, using the position
                    // captured at bind time.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getId() must be non-null here. A missing organiser id becomes an
                            // empty string; key, name and color pass through as they are.
                            final String eventId = events.get(position).getId().toString();
                            final String organiserId = events.get(position).getOrganiserId() != null ? events.get(position).getOrganiserId().toString() : "";
                            final String apiKey = events.get(position).getEventKey();
                            final String eventName = events.get(position).getName();
                            final String eventColor = events.get(position).getAppColor();
                            String eventImage = "";
                            if (events.get(position).getLogoImage() != null) {
                                eventImage = events.get(position).getLogoImage();
                            } else {
                                eventImage = "";
                            }

                            // An offline tap changes no saved state and only shows the internet
                            // error toast.
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                // These socket calls run before the new event's ids are written
                                // below. This happens only when chatSocket.connected() returns true.
                                if (chatSocket.connected()) {
                                    // Detaching the listener before disconnecting means
                                    // disconnect_user goes out once, through the direct call,
                                    // while the old ids are still saved.
                                    chatSocket.off("disconnect", disconnectListener);
                                    disconnectListener.call();
                                    chatSocket.disconnect();
                                }
                                generalHelper.saveString(AppConstants.eventId, eventId);
                                generalHelper.saveString(AppConstants.organizerId, organiserId);
                                generalHelper.saveString(AppConstants.apiKey, apiKey);
                                generalHelper.saveString(AppConstants.eventColor, eventColor);
                                // Any has_community value other than "YES" (case ignored),
                                // including null, stores false.
                                if(events.get(position).getHas_community()!=null && events.get(position).getHas_community().equalsIgnoreCase("YES")) {
                                    generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);
                                }else{
                                    generalHelper.saveBoolean(AppConstants.isUserCommunityExists, false);
                                }
                                // Removing before adding keeps a single registration across
                                // repeated taps; once connected, communityConnectListener sends
                                // the new ids.
                                chatSocket.off("connect", communityConnectListener);
                                chatSocket.on("connect", communityConnectListener);
                                chatSocket.connect();



                                // The dialog is built with the new event's organiser, name, logo
                                // and color; eventDataCallback dismisses it.
                                loadingDialog = new EventLoaderDialog(context, false, true, organiserId, eventName, eventImage, eventColor);
                                loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                loadingDialog.setCancelable(false);
                                // Rewrites the four language keys from the saved LanguageData when
                                // one exists.
                                LanguageData languageData = generalHelper.getLanguageData();
                                if (languageData != null) {
                                    generalHelper.saveString("selected_language", languageData.getLanguage());
                                    generalHelper.saveString("selected_language_code", languageData.getLanguage_code());
                                    generalHelper.saveString("base_language", languageData.getBase_language());
                                    generalHelper.saveString("base_language_code", languageData.getBase_language_code());
                                }
                                Intent switchEventActivity = new Intent(context, SwitchEventActivity.class);
                                switchEventActivity.putExtra("logo", eventImage);
                                switchEventActivity.putExtra("eventColor", eventColor);
                                context.startActivity(switchEventActivity);
                                // Started after SwitchEventActivity is opened; its answer arrives
                                // in eventDataCallback, which finishes that activity on success.
                                new StateCallHandler(activity, "MainActivityWithSidePanel", false, eventDataCallback, eventId);
                            } else {
                                // The toast is anchored to the first child of the activity's
                                // content view.
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                generalHelper.showToast(viewGroup, context.getResources().getString(R.string.internet_err));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();
        }
    }
    /**
     * Position 0 is always an event row, even when it is also the last; otherwise the last
     * position is a loader only while showLoader is true.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == events.size() - 1 && showLoader) {
            return 1;
        }
        return 0;
    }
    /**
     * Type 0 inflates the event row without a parent; type 1 inflates the bottom loader with the
     * parent's layout params. Any other type returns null, but getItemViewType only yields 0 or 1.
     */
    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EventViewHolder eventViewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myevent_single_item, null);
            eventViewHolder = new EventViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
            eventViewHolder = new EventViewHolder(view);
        }

        return eventViewHolder;
    }

    /**
     * Looks up the row views once. The null checks let the same holder also wrap the loader
     * layout, where these lookups may find nothing.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        TextView title, date;
        ImageView image;
        RelativeLayout container;

        public EventViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txtMyEventTitle);
            date = (TextView) view.findViewById(R.id.txtMyEventDate);
            image = (ImageView) view.findViewById(R.id.imgMyEvent);
            container = (RelativeLayout) view.findViewById(R.id.relMyEventMain);
            if(date!=null){
                date.setTypeface(typeface);
            }
            if(this.title!=null){
                this.title.setTypeface(typeface);
            }
        }
    }
}
