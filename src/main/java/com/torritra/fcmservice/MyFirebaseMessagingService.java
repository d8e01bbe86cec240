/*
 * Turns incoming FCM data messages into Android notifications that open event screens, and stores
 * refreshed device tokens. onMessageReceived reads string keys from the data payload and passes
 * them on only when the saved login flag is true. handle_event_notification then either posts a
 * notification to ActivityForDialog at once or starts a StateCallHandler. That handler's result
 * reaches stateCallListener through a wrapper from forThisMessage, which restores the message's
 * field values under the instance lock. stateCallListener then picks the target activity by
 * message type and posts the notification. isAppInBackground decides which path is taken and which
 * flag travels in the intent, and on Android 8.0 and later createChannel makes a new
 * high-importance channel for every notification.
 */
package com.torritra.fcmservice;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torritra.activity.ActivityForDialog;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.BusinessCardListActivity;
import com.torritra.activity.ContestFeedPostActivity;
import com.torritra.activity.ContestResponseActivity;
import com.torritra.activity.FeedPostInfoActivity;
import com.torritra.activity.LeaderBoardActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.QuizContestsActivity;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.activity.SplashActivity;
import com.torritra.api.ApiClient2;
import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.kotlin.activity.NotificationMainActivity;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives FCM messages and turns them into system notifications. Each message is copied into the
 * instance fields below, and stateCallListener later reads those fields to build the notification.
 * A second message that arrives before the listener runs overwrites them.
 * Each state call therefore puts its own message's values back before its listener reads them.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Tag used by most Log calls here; the summary line at the end of onMessageReceived and the
     * event-id lines use their own tags.
     */
    private String logTag = "NotificationMsg";
    /**
     * Filled from the app_name string resource just before each notification is built, then passed
     * to createChannel as the channel's visible name.
     */
    private String appName = "";
    /**
     * Set only in stateCallListener's non-200 branch, to the MainActivityWithSidePanel intent
     * started there.
     */
    private Intent mainIntent = null;

    /**
     * The current message, copied in by handle_event_notification and read by stateCallListener.
     * Missing payload keys arrive as empty strings, so on the paths shown these are never null.
     * loggedIn starts as "1", but each message overwrites it, with an empty string if the key was
     * absent. finishCallFlag is not a payload value: the handler and the listener set it to "YES"
     * or "NO". forThisMessage snapshots these by position, so a new field must be added to both
     * its array and its restore list.
     */
    private String messageTitle = "", messageBody = "", notificationType = "", notificationId = "",
            typeId = "", chatTargetId = "", postType = "", firstName = "", lastName = "", thumbUrl = "", eventId = "", eventKey = "",
            appColor = "", tab = "", contestType = "", endMilli = "", startMilli = "", showWinnerAnimation = "", contestName = "",
            loggedIn = "1", finishCallFlag = "";

    /**
     * The service itself, kept so the anonymous listener and the helpers can build intents and
     * reach system services. It is set only in onMessageReceived, so every path that uses it
     * depends on a message having arrived first.
     */
    private Context context;
    /**
     * Gives access to saved preferences: the login flag, the current event id, organizer id, API
     * key and device token are read and written through it.
     */
    private GeneralHelper generalHelper;

    /**
     * Reads up to twenty-two string values from the data payload into locals, and any key that is
     * absent stays an empty string. The values are forwarded only if the saved isUserLoggedIn flag
     * is true; otherwise the message is only logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String title = "", body = "", screen = "", feedType = "", screen_name = "", id = "", typeid = "", targetId = "", tab = "",first_name="",last_name="",thumb="";
        String event_id = "",event_key = "",app_color = "",end_milli="",start_milli="",contest_name="",show_winner_animation="",contest_type="",title_to_display="",logged_in="";
        // context and generalHelper are assigned here. onNewToken creates its own generalHelper
        // when this service instance has not handled a message yet.
        this.context = this;
        // Created again for each message; handle_event_notification reads and writes the saved
        // event values through it.
        generalHelper = new GeneralHelper(this);
        // Logs the sender that FCM reports; no decision depends on it.
        Log.e(logTag, "From: " + message.getFrom());

        // Only a non-empty data map is parsed. A notification-only message leaves every local
        // empty, and if the user is logged in it still reaches handle_event_notification. There
        // the empty event_id sends it down the fallback path to SplashActivity.
        if (message.getData().size() > 0) {
            Log.e(logTag, "Message data payload Data: " + message.getData());
            Log.e(logTag, "Message data payload Notification: " + message.getNotification());
            try {
                // The data map holds String values, so getString returns them unchanged; each has
                // check skips an absent key instead of letting getString throw.
                JSONObject json = new JSONObject(message.getData());
                if(json.has("type")){
                     screen = json.getString("type");
                }
                if(json.has("title")){
                     title = json.getString("title");
                }
                if(json.has("body")){
                     body = json.getString("body");
                }
                if(json.has("feedType")){
                     feedType = json.getString("feedType");
                }
                if(json.has("screen")){
                     screen_name = json.getString("screen");
                }
                if(json.has("id")){
                     id = json.getString("id");
                }
                if(json.has("typeid")){
                     typeid = json.getString("typeid");
                }
                if(json.has("targetId")){
                     targetId = json.getString("targetId");
                }
                if(json.has("tab")){
                     // Unlike the other keys, tab is fetched with get and a cast; for the string
                     // values of the data map this gives the same result as getString.
                     tab = (String) json.get("tab");
                }
                if(json.has("firstName")){
                     first_name = json.getString("firstName");
                }
                if(json.has("lastName")){
                     last_name = json.getString("lastName");
                }
                if(json.has("thumb")){
                     thumb = json.getString("thumb");
                }
                if(json.has("event_id")){
                     event_id = json.getString("event_id");
                }
                if(json.has("event_key")){
                     event_key = json.getString("event_key");
                }
                if(json.has("app_color")){
                     app_color = json.getString("app_color");
                }
                if(json.has("end_milli")){
                     end_milli = json.getString("end_milli");
                }
                if(json.has("start_milli")){
                     start_milli = json.getString("start_milli");
                }
                if(json.has("contest_name")){
                     contest_name = json.getString("contest_name");
                }
                if(json.has("show_winner_animation")){
                     show_winner_animation = json.getString("show_winner_animation");
                }
                if(json.has("contest_type")){
                     contest_type = json.getString("contest_type");
                }
                if(json.has("title_to_display")){
                     title_to_display = json.getString("title_to_display");
                }
                if(json.has("logged_in")){
                     logged_in = json.getString("logged_in");
                }

                System.out.println("This is notification data json - " + json);
            } catch (JSONException e) {
                e.printStackTrace();
                // If parsing throws, keys read before the failure keep their values and the rest
                // stay empty; processing goes on with whatever was collected.
                Log.e(logTag, "Message data payload error: " + e.getMessage());
            }

        }

        // The notification payload is only logged, together with the login flag; the title and
        // body shown to the user come from the data payload.
        if (message.getNotification() != null) {
            Log.e(logTag, "Message data Notification Body: " + message.getNotification().getBody() +
                    " \n is user logged in " + generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn));
        }

        ((ChatApplication) getApplication()).logRunningTasks();

        // Summary log under its own tag; the event, contest and tab values are not part of it.
        Log.e("Perfect_message","Title = "+title+" Message = "+body+" screen = "+screen+" User_id "+" First name "+first_name+" Last name "+last_name+" profile name "+thumb+" id "+id+""+" typeId "+typeid+" is User Logged in "+generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn));

        // Without a saved true login flag, nothing else happens: no notification, no state call
        // and no preference write.
        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
            // Arguments are positional and the names cross over. screen_name, the payload "screen"
            // value, goes to the screen parameter. screen, the payload "type" value, goes to type,
            // which becomes notificationType and later picks the target activity.
            // title_to_display, not contest_name, is what ends up in contestName.
            handle_event_notification(title, body, screen_name, screen, id, typeid, targetId, feedType, first_name, last_name,
                    thumb,event_id,event_key,app_color,tab,contest_name,end_milli,start_milli,show_winner_animation,contest_type,title_to_display,logged_in);
        }
    }

    /**
     * Stores the message in the instance fields and picks one of three paths based on whether the
     * payload names an event and how isAppInBackground answers. Every path either posts a
     * notification directly or starts a StateCallHandler, whose result reaches stateCallListener.
     */
    private synchronized void handle_event_notification(final String title, final String body, final String screen, final String type, final String id, final String typeid, final String targetId, final String feedType, final String first_name, final String last_name, final String thumb, final String event_id, final String event_key
            , final String app_color, final String tab, final String contest_name, final String end_milli, final String start_milli, final String show_winner_animation, final String contest_type, final String title_to_display, final String logged_in) {

        // Fetched first for the chat suppression check in the direct-notification branch; the
        // listener fetches the same singleton again on its own.
        ApiClient2 apiClient2 = ApiClient2.getInstance(context);
        // Written for every accepted message, whichever branch follows.
        generalHelper.saveBoolean(AppConstants.isUserCommunityExists, true);

        // These copies are read by the direct branch and captured by forThisMessage, so all of
        // them must be assigned before any StateCallHandler is created below.
        messageTitle = title;
        messageBody = body;
        notificationType = type;
        notificationId = id;
        this.typeId = typeid;
        chatTargetId = targetId;
        this.postType = feedType;
        this.firstName = first_name;
        this.lastName = last_name;
        this.thumbUrl = thumb;
        this.eventId = event_id;
        this.eventKey = event_key;
        this.appColor = app_color;
        this.tab = tab;
        // contestName takes title_to_display, so every "title" and "contest_name" extra built from
        // this field carries the display title from the payload.
        this.contestName = title_to_display;
        this.contestType = contest_type;
        this.endMilli = end_milli;
        this.startMilli = start_milli;
        this.showWinnerAnimation = show_winner_animation;
        this.loggedIn = logged_in;

        System.out.println("Something with notification event data -- "+eventId+"   key --   "+eventKey);

        // The payload's event is used only if both event_id and event_key are non-empty. Missing
        // either one falls to the last branch, which reuses the saved event and ends at
        // SplashActivity.
        if (eventId != null && !eventId.isEmpty() && eventKey != null && !eventKey.isEmpty()) {
            // isAppInBackground returns true when no foreground process of this package is found.
            // This branch therefore runs while the app is in the background.
            if (isAppInBackground(context)) {

                Log.e("Change event id = " ,eventId);
                System.out.println("Change event id = " +eventId);

                // In this branch the flag is "YES". stateCallListener recomputes it from
                // isAppInBackground before using it.
                finishCallFlag = "YES";
                // The payload's event becomes the saved current event before the state call, so
                // anything that reads these preferences afterwards sees this message's event.
                // organizerId is set to AppConstants.codeSecond on every path that saves an event.
                generalHelper.saveString(AppConstants.eventId, eventId);
                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                generalHelper.saveString(AppConstants.apiKey, eventKey);
                // forThisMessage runs here, after the fields are set, so the listener it returns
                // is tied to this message; the event id is also passed directly.
                new StateCallHandler(this, "MainActivityWithSidePanel", false, forThisMessage(), eventId);
            } else {
                // Foreground path: "NO" is carried only as the notificationCallForFinishCall extra
                // of the ActivityForDialog intent built below.
                finishCallFlag = "NO";

                // A foreground message for a different event than the saved one does not switch
                // events: it posts a notification to ActivityForDialog with all payload values,
                // and the saved event id, organizer id and API key stay unchanged. Example: saved
                // event "A" and payload event_id "B" takes this branch, while payload "a" matches
                // "A" because case is ignored and goes to the else branch.
                if (!eventId.equalsIgnoreCase(generalHelper.getSavedString(AppConstants.eventId))) {

                    // screen_from by type: "1" gives notification_list, "2" gives notification,
                    // and any other type, including "5", keeps notification_push.
                    String screen_from = "notification_push";

                    if (type.equalsIgnoreCase("1")) {
                        screen_from = "notification_list";
                    } else if (type.equalsIgnoreCase("2")) {
                        screen_from = "notification";
                    }

                    // For type "2" the chat target is the message id, for type "5" it is the
                    // payload targetId, and for any other type it is empty. Example: type "5" with
                    // id "12" and targetId "34" sends chat_id "12" and targetId "34"; type "2"
                    // with id "12" sets both to "12".
                    String targetIdForOpenChat = "";
                    if (type.equalsIgnoreCase("2")) {
                        targetIdForOpenChat = id;
                    } else if (type.equalsIgnoreCase("5")) {
                        targetIdForOpenChat = targetId;
                    }

                    // Parameters and fields holding the same values are mixed here: "title" and
                    // "contest_name" both carry title_to_display, and posttype comes from
                    // postType, which holds the payload feedType.
                    Intent intent = new Intent(context, ActivityForDialog.class);
                    intent.putExtra("screen_from", screen_from);
                    intent.putExtra("posttype", postType);
                    intent.putExtra("feedId", id);
                    intent.putExtra("type", type);
                    intent.putExtra("typeid", typeid);
                    intent.putExtra("title", title_to_display);
                    intent.putExtra("chat_id", id);
                    intent.putExtra("firstName", first_name);
                    intent.putExtra("lastName", last_name);
                    intent.putExtra("thumb", thumb);
                    intent.putExtra("targetId", targetIdForOpenChat);
                    intent.putExtra("event_id", event_id);
                    intent.putExtra("event_color", app_color);
                    intent.putExtra("event_key", event_key);
                    intent.putExtra("tab", tab);
                    intent.putExtra("contest_name", contestName);
                    intent.putExtra("contest_type", contestType);
                    intent.putExtra("end_milli", endMilli);
                    intent.putExtra("start_milli", startMilli);
                    intent.putExtra("show_winner_animation", showWinnerAnimation);
                    intent.putExtra("notificationCallForFinishCall", finishCallFlag);

                    appName = context.getResources().getString(R.string.app_name);
                    // One value serves as PendingIntent request code, notification id and channel
                    // id. The cast keeps only the low 32 bits of the millisecond clock, so it can
                    // be negative. Two messages in the same millisecond share an id, and the later
                    // notification replaces the earlier one. Different request codes keep each
                    // notification's PendingIntent separate, so earlier notifications keep their
                    // own extras.
                    int intentId = (int) Calendar.getInstance().getTimeInMillis();

                    // CLEAR_TOP: if ActivityForDialog already runs in the task, the activities
                    // above it are closed and that instance receives this intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_ONE_SHOT lets the PendingIntent fire only once, on the first tap.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, intentId, intent,
                            PendingIntent.FLAG_ONE_SHOT);

                    // On Android 8.0 and later each notification gets its own channel, named after
                    // the app and keyed by this id; an id of -5, for example, gives channel "-5".
                    String channelId = "" + intentId;
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    NotificationCompat.Builder notificationBuilder;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createChannel(appName, "" + channelId);

                        // The channel is created before the builder refers to its id, so it exists
                        // when notify posts to it.
                        notificationBuilder = new NotificationCompat.Builder(context, channelId);
                    } else {
                        // Before Android 8.0 there are no channels, so the builder gets no channel
                        // id and setPriority below sets its importance.
                        notificationBuilder = new NotificationCompat.Builder(context);
                    }

                    notificationBuilder.setSmallIcon(getNotificationIcon());
                    // The large icon is always the launcher icon, decoded from resources for every
                    // notification.
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    // Title and body are parsed as HTML, so markup in the payload text is shown
                    // formatted instead of as raw tags.
                    notificationBuilder.setContentTitle(Html.fromHtml(messageTitle));
                    notificationBuilder.setContentText(Html.fromHtml(messageBody));
                    // Auto-cancel removes the notification once it is tapped, which matches the
                    // one-shot PendingIntent.
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(defaultSoundUri);
                    // PRIORITY_HIGH sets importance on devices before Android 8.0; from 8.0 on the
                    // channel's IMPORTANCE_HIGH decides instead.
                    notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                    notificationBuilder.setContentIntent(pendingIntent);

                    // A type "5" message is dropped when ApiClient2 reports isOnline and its
                    // current chat id equals this message's id. Example: chat "12" current and
                    // online with notificationId "12" posts nothing, while notificationId "13" is
                    // posted. The second branch fetches the client again if the first fetch gave
                    // null.
                    if (notificationType.equalsIgnoreCase("5") && apiClient2 != null && apiClient2.isOnline) {
                        if (apiClient2.getChatId().equalsIgnoreCase(notificationId)) {
                            return;
                        }
                    } else if (notificationType.equalsIgnoreCase("5") && apiClient2 == null) {
                        apiClient2 = ApiClient2.getInstance(context);
                        if (apiClient2.isOnline && apiClient2.getChatId().equalsIgnoreCase(notificationId)) {
                            return;
                        }
                    }

                    // Posted under intentId, so a tap fires the ActivityForDialog PendingIntent
                    // built above.
                    notificationManager.notify(intentId /* ID of notification */, notificationBuilder.build());

                } else {

                    Log.e("Change event id- = " ,eventId);
                    System.out.println("Change event id- = " +eventId);

                    // The event id matches the saved one, ignoring case, and is saved again
                    // together with this message's API key and the organizer id. The state call
                    // then builds the notification through the listener.
                    generalHelper.saveString(AppConstants.eventId, eventId);
                    generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                    generalHelper.saveString(AppConstants.apiKey, eventKey);
                    new StateCallHandler(this, "MainActivityWithSidePanel", false, forThisMessage(), eventId);
                }
            }
        } else {

            Log.e("Change event id= = " ,eventId);
            System.out.println("Change event id= = " +eventId);

            // Fallback path: the saved event goes into eventId and eventKey, and notificationType
            // is emptied before forThisMessage snapshots it. stateCallListener therefore matches
            // no type and the notification opens SplashActivity. No preference is written on this
            // path.
            finishCallFlag = "YES";
            eventId = generalHelper.getSavedString(AppConstants.eventId);
            eventKey = generalHelper.getSavedString(AppConstants.apiKey);
            notificationType = "";
            new StateCallHandler(this, "MainActivityWithSidePanel", false, forThisMessage(), eventId);
        }
    }

    /**
     * A listener for the state call of the message now held in the fields: it puts that message's
     * values back, then hands on to stateCallListener, so a message that came in meanwhile cannot
     * take its place.
     */
    private StateCallHandler.StateCallListener forThisMessage() {
        // The snapshot is taken when forThisMessage is called, inside handle_event_notification's
        // lock. Index order must match the restore list below: index 10 is eventId, 18 contestName
        // and 19 loggedIn, and moving one entry shifts every later value into the wrong field.
        // finishCallFlag is not captured because the listener recomputes it.
        final String[] sent = {messageTitle, messageBody, notificationType, notificationId, typeId, chatTargetId, postType,
                firstName, lastName, thumbUrl, eventId, eventKey, appColor, tab, contestType, endMilli, startMilli,
                showWinnerAnimation, contestName, loggedIn};
        // A new listener for each call, so overlapping state calls each carry their own message's
        // values.
        return new StateCallHandler.StateCallListener() {
            @Override
            public void onStateResult(String code, String message, StateCallResponse stateCallResponse) {
                // Locks the same instance as the synchronized handle_event_notification, so a new
                // message cannot rewrite the fields between the restore and the end of
                // stateCallListener, which builds the notification from them. The restored values
                // stay in the fields afterwards.
                synchronized (MyFirebaseMessagingService.this) {
                    messageTitle = sent[0];
                    messageBody = sent[1];
                    notificationType = sent[2];
                    notificationId = sent[3];
                    typeId = sent[4];
                    chatTargetId = sent[5];
                    postType = sent[6];
                    firstName = sent[7];
                    lastName = sent[8];
                    thumbUrl = sent[9];
                    eventId = sent[10];
                    eventKey = sent[11];
                    appColor = sent[12];
                    tab = sent[13];
                    contestType = sent[14];
                    endMilli = sent[15];
                    startMilli = sent[16];
                    showWinnerAnimation = sent[17];
                    contestName = sent[18];
                    loggedIn = sent[19];
                    // Passes the result arguments on unchanged; the shared listener reads the
                    // message itself only from the fields just restored.
                    stateCallListener.onStateResult(code, message, stateCallResponse);
                }
            }
        };
    }

    /**
     * Builds and posts the notification for the message held in the fields, choosing the target
     * activity from notificationType. It is private and called only by the wrappers from
     * forThisMessage, which hold the instance lock and have just restored the fields.
     */
    private StateCallHandler.StateCallListener stateCallListener = new StateCallHandler.StateCallListener() {
        @Override
        public void onStateResult(String code, String message, StateCallResponse stateCallResponse) {
            // Only result code "200" posts a notification; any other code opens
            // MainActivityWithSidePanel directly instead.
            if (code.equalsIgnoreCase("200")) {

                // "YES" means isAppInBackground found no foreground process of this package. The
                // flag goes into the intent extras, and for some types into the action as well.
                finishCallFlag = isAppInBackground(context) ? "YES" : "NO";
                System.out.println("Something with notificationCallForFinishCall Notification - "+finishCallFlag);
                // Used only by the type "5" suppression check after the builder is set up.
                ApiClient2 apiClient2 = ApiClient2.getInstance(context);

                Intent intent;

                // Each type picks an activity and its own set of extras. The extra names differ
                // between screens ("cameFrom" and "camefrom", for example), so any change must
                // match the receiving activity exactly. Types 1 to 7 and 13 also carry the finish
                // flag, both as the notificationCallForFinishCall extra and as the intent action.
                if (notificationType.equalsIgnoreCase("1")) {
                    // Type 1 opens the feed post, with notificationId as feedId and postType, the
                    // payload feedType, as posttype.
                    intent = new Intent(context, FeedPostInfoActivity.class);
                    intent.putExtra("screen_from", "NotificationScreenPush");
                    intent.putExtra("posttype", postType);
                    intent.putExtra("feedId", notificationId);
                    // event_id, event_key and app_color hold this message's restored values, or
                    // the saved event for fallback messages.
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("notificationCallForFinishCall", finishCallFlag);
                    // The action is the literal flag "YES" or "NO", so the opened screen can read
                    // it from getAction as well as from the extra.
                    intent.setAction(finishCallFlag);

                } else if (notificationType.equalsIgnoreCase("2")) {
                    // Type 2 opens an attendee profile, with the message id sent as targetId.
                    intent = new Intent(context, AttendeeProfileActivity.class);
                    intent.putExtra("cameFrom", "notificationMsg");
                    intent.putExtra("targetId", notificationId);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("notificationCallForFinishCall", finishCallFlag);
                    intent.setAction(finishCallFlag);

                } else if (notificationType.equalsIgnoreCase("3")) {
                    // Types 3, 6 and 13 all open MainActivityWithSidePanel and differ only in the
                    // type extra and in whether tab is sent: 3 and 13 send it, 6 does not.
                    intent = new Intent(context, MainActivityWithSidePanel.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("tab", tab);
                    intent.putExtra("notificationCallForFinishCall", finishCallFlag);
                    intent.setAction(finishCallFlag);

                } else if (notificationType.equalsIgnoreCase("4")) {
                    // Type 4 opens the business card list and, unlike most targets, sends its
                    // origin under the lowercase "camefrom" key.
                    intent = new Intent(context, BusinessCardListActivity.class);
                    intent.putExtra("type", "4");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("tab", tab);
                    intent.putExtra("camefrom", "NotificationScreenPush");
                    intent.putExtra("notificationCallForFinishCall", finishCallFlag);
                    intent.setAction(finishCallFlag);

                } else if (notificationType.equalsIgnoreCase("5")) {
                    // Type 5 opens the one-to-one chat: chat_id is the message id and targetId is
                    // the payload targetId, the same pairing the ActivityForDialog path uses.
                    intent = new Intent(context, SingleUserChatActivity.class);
                    intent.putExtra("type", "5");
                    intent.putExtra("cameFrom", "NotificationScreenPush");
                    intent.putExtra("chat_id", notificationId);
                    intent.putExtra("firstName", firstName);
                    intent.putExtra("lastName", lastName);
                    intent.putExtra("thumb", thumbUrl);
                    intent.putExtra("targetId", chatTargetId);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("notificationCallForFinishCall", finishCallFlag);
                    intent.setAction(finishCallFlag);

                } else if (notificationType.equalsIgnoreCase("7")) {
                    // Type 7 opens the schedule item named by the message id, sent under "id".
                    intent = new Intent(context, ScheduleInfoActivity.class);
                    intent.putExtra("type", "7");
                    intent.putExtra("id", notificationId);
                    intent.putExtra("cameFrom", "NotificationScreenPush");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("notificationCallForFinishCall", finishCallFlag);
                    intent.setAction(finishCallFlag);

                } else if (notificationType.equalsIgnoreCase("8")) {
                    // Types 8, 9, 10 and 12 open contest screens and send no event_key, no
                    // app_color and no finish flag. Types 8 and 9 pass the end_milli and
                    // start_milli strings through unchanged.
                    intent = new Intent(context, ContestFeedPostActivity.class);
                    intent.putExtra("cameFrom", "NotificationScreenPushMsg");
                    intent.putExtra("id", notificationId);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("type", "8");
                    intent.putExtra("contest_name", contestName);
                    intent.putExtra("end_milli", endMilli);
                    intent.putExtra("start_milli", startMilli);
                    intent.putExtra("show_winner_animation", showWinnerAnimation);

                } else if (notificationType.equalsIgnoreCase("9")) {
                    intent = new Intent(context, ContestResponseActivity.class);
                    intent.putExtra("cameFrom", "NotificationScreenPush");
                    intent.putExtra("id", notificationId);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("type", "9");
                    intent.putExtra("contest_name", contestName);
                    intent.putExtra("end_milli", endMilli);
                    intent.putExtra("start_milli", startMilli);
                    intent.putExtra("show_winner_animation", showWinnerAnimation);

                } else if (notificationType.equalsIgnoreCase("10")) {
                    // Type 10 sends contest_type and the winner-animation value, but no contest
                    // name or timing.
                    intent = new Intent(context, LeaderBoardActivity.class);
                    intent.putExtra("camefrom", "NotificationScreenPushMsg");
                    intent.putExtra("id", notificationId);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("type", "10");
                    intent.putExtra("contest_type", contestType);
                    intent.putExtra("show_winner_animation", showWinnerAnimation);

                } else if (notificationType.equalsIgnoreCase("12")) {
                    // Type 12 sends the display title under "title" instead of "contest_name".
                    intent = new Intent(context, QuizContestsActivity.class);
                    intent.putExtra("cameFrom", "NotificationScreenPush");
                    intent.putExtra("id", notificationId);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("type", "12");
                    intent.putExtra("tab", tab);
                    intent.putExtra("contest_type", contestType);
                    intent.putExtra("title", contestName);
                    intent.putExtra("show_winner_animation", showWinnerAnimation);

                } else if (notificationType.equalsIgnoreCase("13")) {
                    intent = new Intent(context, MainActivityWithSidePanel.class);
                    intent.putExtra("type", "13");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("tab", tab);
                    intent.putExtra("notificationCallForFinishCall", finishCallFlag);
                    intent.setAction(finishCallFlag);

                }  else if (notificationType.equalsIgnoreCase("6")) {
                    intent = new Intent(context, MainActivityWithSidePanel.class);
                    intent.putExtra("type", "6");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("notificationCallForFinishCall", finishCallFlag);
                    intent.setAction(finishCallFlag);

                } else if (notificationType.equalsIgnoreCase("14")) {
                    // Every type that opens NotificationMainActivity sends "camefrom" as
                    // NotificationMessage and the display title under "title"; the receiving
                    // screen tells them apart by the type extra.
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "14");
                    intent.putExtra("tab", tab);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("15")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "15");
                    intent.putExtra("tab", tab);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("16")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "16");
                    // Types 16 and 35 add isShowOnlyLoggedInUsers "1" and forward loggedIn. A
                    // message without logged_in sends an empty string here, because
                    // handle_event_notification replaces the field's starting "1".
                    intent.putExtra("isShowOnlyLoggedInUsers", "1");
                    intent.putExtra("tab", tab);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("logged_in", loggedIn);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("17")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "17");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("18")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "18");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("19")) {
                    // Types 19, 21 and 23 open SpeakerProfileActivity with the message id under
                    // "id".
                    intent = new Intent(context, SpeakerProfileActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "19");
                    intent.putExtra("id", notificationId);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);

                } else if (notificationType.equalsIgnoreCase("20")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "20");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("40")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "40");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("id", notificationId);
                    // Types 40 to 46 also forward typeid, taken from the payload's typeid key.
                    intent.putExtra("typeid", typeId);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("41")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "41");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("id", notificationId);
                    intent.putExtra("typeid", typeId);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("21")) {
                    intent = new Intent(context, SpeakerProfileActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "21");
                    intent.putExtra("id", notificationId);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);

                } else if (notificationType.equalsIgnoreCase("22")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "22");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("23")) {
                    intent = new Intent(context, SpeakerProfileActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "23");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("id", notificationId);

                } else if (notificationType.equalsIgnoreCase("24")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "24");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("25")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "25");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("26")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "26");
                    intent.putExtra("tab", tab);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("27")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "27");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("28")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "28");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("29")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "29");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("30")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "30");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("31")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "31");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("32")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "32");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("33")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "33");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("34")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "34");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("35")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "35");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("isShowOnlyLoggedInUsers", "1");
                    intent.putExtra("id", notificationId);
                    intent.putExtra("tab", tab);
                    intent.putExtra("logged_in", loggedIn);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("36")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "36");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("tab", tab);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("37")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "37");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("id", notificationId);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("38")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "38");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("42")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "42");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("id", notificationId);
                    intent.putExtra("typeid", typeId);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("43")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "43");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("id", notificationId);
                    intent.putExtra("typeid", typeId);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("44")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "44");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("id", notificationId);
                    intent.putExtra("typeid", typeId);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("45")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "45");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("id", notificationId);
                    intent.putExtra("typeid", typeId);
                    intent.putExtra("title", contestName);

                } else if (notificationType.equalsIgnoreCase("46")) {
                    intent = new Intent(context, NotificationMainActivity.class);
                    intent.putExtra("camefrom", "NotificationMessage");
                    intent.putExtra("type", "46");
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("event_key", eventKey);
                    intent.putExtra("app_color", appColor);
                    intent.putExtra("id", notificationId);
                    intent.putExtra("typeid", typeId);
                    intent.putExtra("title", contestName);

                }else {
                    // Any other type opens SplashActivity: the empty type forced by the fallback
                    // path, and numbers with no branch such as "11" or "39". The second setFlags
                    // replaces the first and leaves only NEW_TASK, and the addFlags below adds
                    // CLEAR_TOP back.
                    intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                }

                // The app name becomes the name of the per-notification channel created below.
                appName = context.getResources().getString(R.string.app_name);
                // Same id scheme as the direct branch: the low 32 bits of the clock, shared by
                // request code, notification id and channel id.
                int id = (int) Calendar.getInstance().getTimeInMillis();

                // Added to every target, so an existing instance of the target activity in the
                // task is brought up with the activities above it closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                String channelId = "" + id;
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationCompat.Builder notificationBuilder;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel(appName, "" + channelId);

                    notificationBuilder = new NotificationCompat.Builder(context, channelId);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(context);
                }

                notificationBuilder.setSmallIcon(getNotificationIcon());
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                notificationBuilder.setContentTitle(Html.fromHtml(messageTitle));
                notificationBuilder.setContentText(Html.fromHtml(messageBody));
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultSoundUri);
                notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                notificationBuilder.setContentIntent(pendingIntent);

                // Same chat suppression as the direct branch: a type "5" message whose id equals
                // ApiClient2's current chat id while it is online posts nothing, although its
                // channel has already been created.
                if (notificationType.equalsIgnoreCase("5") && apiClient2 != null && apiClient2.isOnline) {

                    if (apiClient2.getChatId().equalsIgnoreCase(notificationId)) {
                        return;
                    }
                } else if (notificationType.equalsIgnoreCase("5") && apiClient2 == null) {
                    apiClient2 = ApiClient2.getInstance(context);
                    if (apiClient2.isOnline && apiClient2.getChatId().equalsIgnoreCase(notificationId)) {
                        return;
                    }
                }

                // Posted under the per-message id, so different messages show as separate
                // notifications.
                notificationManager.notify(id /* ID of notification */, notificationBuilder.build());

            } else {
                // A non-200 result shows nothing in the shade; the main screen is opened at once
                // from the service, and the message text does not appear.
                mainIntent = new Intent(context, MainActivityWithSidePanel.class);
                // FLAG_ACTIVITY_NEW_TASK is added to CLEAR_TOP: a service context needs it to
                // start an activity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
            }
        }
    };

    // Returns true when no foreground process of this package is found, i.e. the app is in the background.
    private boolean isAppInBackground(Context context) {
        // Starts as true and is set false only by a match, so an empty process list counts as
        // background.
        boolean isInBackground = true;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH, that is from Android 5.0, the running-process list decides; older
        // versions check the package of the top activity of the most recent task.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Only processes at IMPORTANCE_FOREGROUND count; a process of this app that is
                // only visible or running a service leaves the result true.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    // A process may list several packages; any one equal to this app's package
                    // name marks the app as in the foreground.
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Only the single most recent task is asked for, and its top activity decides the
            // result.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * Cached by createChannel on first use; the code that posts notifications fetches its own
     * local NotificationManager instead.
     */
    private NotificationManager notificationManager;
    /**
     * Registers a channel with the given id and display name at high importance, with lights,
     * vibration, a badge and public lock-screen visibility. Both posting paths call it with a new
     * id for every notification, so each call adds another channel named after the app.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannel(String name, String channel) {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(channel, name, importance);
        mChannel.enableLights(true);
        mChannel.enableVibration(true);
        // The light color is parsed from a fixed hex string each time; parseColor throws
        // IllegalArgumentException on a malformed value.
        mChannel.setLightColor(Color.parseColor("#0dbaf2"));
        mChannel.setShowBadge(true);
        // VISIBILITY_PUBLIC shows the full notification content even on a secure lock screen.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * From Android 5.0 the status bar draws small icons as white silhouettes, so the dedicated
     * notification_icon drawable is used; earlier versions get the launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon : R.mipmap.ic_launcher;
    }

    /**
     * Runs when FCM issues a new registration token; the token is saved under
     * AppConstants.deviceToken.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.d(logTag, "Refreshed token received");

        // This can run before any message has set generalHelper, so the helper is created here
        // when needed.
        if (generalHelper == null) {
            generalHelper = new GeneralHelper(this);
        }

        if (generalHelper != null) {
            // Trimmed so that surrounding whitespace is not saved with the token.
            generalHelper.saveString(AppConstants.deviceToken, s.trim());
        }
    }

}
