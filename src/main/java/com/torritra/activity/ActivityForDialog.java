/*
 * Shows a confirmation dialog when opened from a notification and, if the user proceeds, switches
 * the app to the event named in the launch extras, then opens the screen the notification points
 * to. onCreate copies the extras into string fields and builds the dialog; when both are present,
 * "type" wins over "posttype" and "chat_id" wins over "feedId". On confirm, the socket held by the
 * application object sends a disconnect_user payload and is disconnected if it was connected. The
 * new event id, organiser id and api key are then saved, and the socket reconnects with a one-shot
 * listener that emits a community payload built from those saved values. A non-cancelable loader
 * is shown and a state call is started; on a "200" result the listener waits 1500 ms, maps
 * notificationType to a target activity and its extras, starts it if one matched, and finishes.
 * Cancelling finishes at once, and a non-200 result only hides the loader.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.torritra.api.StateCallHandler;
import com.torritra.application.ChatApplication;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.EventLoaderDialog;
import com.torritra.helper.AppConstants;
import com.torritra.kotlin.activity.NotificationMainActivity;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;

import app.profile.contest.ConfirmDialogListener;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all routing data in string fields that start as "". An extra overwrites its field only
 * when it is non-empty, so a missing extra leaves "" in place, and "" is still forwarded to the
 * target screen as that extra's value.
 */
public class ActivityForDialog extends Activity {
    /**
     * notificationType is the routing key, compared case-insensitively against "1" to "46". itemId
     * may come from either "feedId" or "chat_id". targetId is forwarded only in the chat case. tab
     * and typeId are forwarded only by the branches that put them.
     */
    private String notificationType = "", tab = "", itemId = "", typeId = "", targetId = "", postType = "";
    private String firstName = "", lastName = "", thumb = "";
    /**
     * Created only in onConfirm, before the state call is constructed. stateCallListener
     * dereferences it on both outcomes, so it is always set by the time that listener is handed
     * out.
     */
    private EventLoaderDialog progressDialog;
    /**
     * On confirm, eventId is saved as the event id and eventKey as the api key. appColor comes
     * from the "event_color" extra and is replaced by a saved or default color when empty.
     */
    private String eventId = "", eventKey = "", appColor = "";
    /**
     * Obtained from the application object in onCreate. This activity disconnects and reconnects
     * it, so any other code using the same socket sees those state changes.
     */
    private Socket chatSocket;
    /**
     * Preferences accessor shared by both socket listeners, onConfirm and the navigation runnable.
     * It is assigned in onCreate before the dialog exists, so it is set before any of those can
     * run.
     */
    private GeneralHelper generalHelper;
    private String contestName = "",contestType = "",endMilli = "",startMilli = "";//For navigation to response feed & leaderboard,quiz_leaderboard
    /**
     * Forwarded unchanged to the contest, leaderboard and quiz screens (types 8, 9, 10 and 12).
     */
    private String showWinnerAnimation = "";
    /**
     * Forwarded as the "title" extra to the quiz screen and to most NotificationMainActivity
     * branches.
     */
    private String title = "";

    /**
     * Comes from the "notificationCallForFinishCall" extra. Types 1 through 7 pass it on twice: as
     * an extra with the same key and as the intent action.
     */
    private String finishCallAction="";
    /**
     * Registered with once("connect") in onConfirm, so it fires for the first connection after
     * confirm and is then removed. It does not re-send on later reconnects.
     */
    public Emitter.Listener connectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            System.out.println("Something with socket connected Chat Application");

            // Every value is read from preferences when the listener runs, not when it is created.
            // That is why onConfirm saves the new event id, organiser id and api key before
            // calling connect(); saved later, the old event's values would be sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                jsonObject.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                // device_type is a constant rather than a saved preference; every other field is a
                // saved string.
                jsonObject.put("device_type", AppConstants.platformAndroid);
                jsonObject.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                // The timestamp is the wall-clock time in milliseconds at emit time, sent as a
                // decimal string, not as a number.
                jsonObject.put("current_time_stamp ", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                // If a put throws, the trace is printed and execution continues, so the partly
                // filled object is still emitted below.
                e.printStackTrace();
            }
            System.out.println("Something with socket emit fragment drawer connect");
            // Sends the payload under the "community" event name. It is identical to the
            // disconnect payload apart from the event name.
            chatSocket.emit("community", jsonObject);
        }
    };
    /**
     * Called directly in onConfirm only when the socket is already connected. It sends the same payload
     * as the connect listener, read from preferences at call time.
     */
    public Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Builds exactly the same key set as connectListener. Any field added to one payload
            // should be mirrored here to keep the two consistent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", generalHelper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", generalHelper.getSavedString(AppConstants.apiKey));
                jsonObject.put("access_token", generalHelper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", generalHelper.getSavedString(AppConstants.deviceToken));
                jsonObject.put("device_type", AppConstants.platformAndroid);
                jsonObject.put("device_name ", generalHelper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ", generalHelper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip", generalHelper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat", generalHelper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng", generalHelper.getSavedString(AppConstants.longitude));
                jsonObject.put("current_time_stamp ", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit fragment drawer disconnect");
            // Sends under "disconnect_user". onConfirm calls this before chatSocket.disconnect(),
            // so the packet goes out on the connection that is about to close.
            chatSocket.emit("disconnect_user", jsonObject);
            System.out.println("Something with socket disconnected Chat Application");

        }
    };
    /**
     * Receives the state-call result started at the end of onConfirm. It is the only place that
     * dismisses the loader or navigates away after a confirm.
     */
    private StateCallHandler.StateCallListener stateCallListener=new StateCallHandler.StateCallListener()
    {
        @Override
        public void onStateResult(String errorCode, String message, StateCallResponse stateCallResponse) {
            // Only the exact code "200" (case-insensitive) counts as success. Any other code,
            // including "" or "201", takes the else branch below.
            if (errorCode.equalsIgnoreCase("200"))
            {
                // callbacks is a static field on MainActivityWithSidePanel. The notification is
                // skipped when nothing has set it, and navigation still proceeds.
                if (MainActivityWithSidePanel.callbacks != null) {
                    MainActivityWithSidePanel.callbacks.onSessionChanged("YES",false,notificationType);
                }
                // new Handler() binds to the calling thread's Looper, so this listener must be
                // invoked on a thread that has one, such as the main thread. The 1500 ms delay
                // keeps the loader on screen before it is dismissed and the target opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The loader is dismissed before the target starts. isShowing guards
                        // against dismissing a dialog that is already gone.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        // Falls back to the saved event color, which onConfirm stored just before
                        // the state call. When the extra was missing, that saved value is the
                        // default color written there.
                        if (appColor == null || appColor.equalsIgnoreCase(""))
                            appColor = generalHelper.getSavedString(AppConstants.eventColor);

                        // Stays null when notificationType matches none of the branches below, for
                        // example "", "11", "13" or "39". In that case only finish() runs.
                        Intent intentForNavigation = null;
                        // Type "8" and type "9" carry the same contest extras: id, event_id,
                        // contest_name, start_milli, end_milli and show_winner_animation. They
                        // differ only in the target class, the cameFrom value and the type value.
                        if (notificationType.equalsIgnoreCase("8"))//Response Feed Post
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, ContestFeedPostActivity.class);
                            intentForNavigation.putExtra("cameFrom", "NotificationScreenPushMsg");
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("type","8");
                            intentForNavigation.putExtra("contest_name",contestName);
                            intentForNavigation.putExtra("end_milli",endMilli);
                            intentForNavigation.putExtra("start_milli",startMilli);
                            intentForNavigation.putExtra("show_winner_animation", showWinnerAnimation);
                        }
                        else if (notificationType.equalsIgnoreCase("9"))
                        {
                            // Unlike type 8, cameFrom here is "NotificationScreenPush" without the
                            // "Msg" suffix.
                            intentForNavigation = new Intent(ActivityForDialog.this, ContestResponseActivity.class);
                            intentForNavigation.putExtra("cameFrom", "NotificationScreenPush");
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("type","9");
                            intentForNavigation.putExtra("contest_name",contestName);
                            intentForNavigation.putExtra("end_milli",endMilli);
                            intentForNavigation.putExtra("start_milli",startMilli);
                            intentForNavigation.putExtra("show_winner_animation", showWinnerAnimation);
                        }

                        else if (notificationType.equalsIgnoreCase("10"))//Leaderboard
                        {
                            // Bundle keys are case-sensitive, so "camefrom" here and "cameFrom" in
                            // the neighbouring branches are different keys. Keep each spelling as
                            // written when editing a branch.
                            intentForNavigation = new Intent(ActivityForDialog.this, LeaderBoardActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationScreenPushMsg");
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("type", "10");
                            intentForNavigation.putExtra("contest_type",contestType);
                            intentForNavigation.putExtra("show_winner_animation", showWinnerAnimation);
                        }
                        else if (notificationType.equalsIgnoreCase("12"))//Quiz Contests
                        {
                            // The quiz branch is the only contest branch that also forwards tab
                            // and title.
                            intentForNavigation = new Intent(ActivityForDialog.this, QuizContestsActivity.class);
                            intentForNavigation.putExtra("cameFrom", "NotificationScreenPush");
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("type", "12");
                            intentForNavigation.putExtra("tab", tab);
                            intentForNavigation.putExtra("contest_type", contestType);
                            intentForNavigation.putExtra("title", title);
                            intentForNavigation.putExtra("show_winner_animation", showWinnerAnimation);
                        }
                        else if (notificationType.equalsIgnoreCase("7"))//Schedule Info
                        {
                            // Types 7, 3, 4, 6, 5, 2 and 1 each forward event_key, app_color and
                            // finishCallAction. The action set on the intent is the same string as
                            // that extra.
                            intentForNavigation = new Intent(ActivityForDialog.this, ScheduleInfoActivity.class);
                            intentForNavigation.putExtra("type", "7");
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("cameFrom", "NotificationScreenPush");
                            intentForNavigation.putExtra("notificationCallForFinishCall", finishCallAction);
                            // When finishCallAction is "", the intent gets an empty action string
                            // rather than no action.
                            intentForNavigation.setAction(finishCallAction);
                        }
                        else if (notificationType.equalsIgnoreCase("3"))
                        {
                            // Types "3" and "6" both reopen MainActivityWithSidePanel with
                            // camefrom "ActivityForDialog". Only type 3 forwards tab.
                            intentForNavigation = new Intent(ActivityForDialog.this, MainActivityWithSidePanel.class);
                            intentForNavigation.putExtra("type", "3");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("camefrom", "ActivityForDialog");
                            intentForNavigation.putExtra("tab", tab);
                            intentForNavigation.putExtra("notificationCallForFinishCall", finishCallAction);
                            intentForNavigation.setAction(finishCallAction);
                        }
                        else if (notificationType.equalsIgnoreCase("4"))//Business Card
                        {
                            // Business-card type 4 forwards tab but no item id.
                            intentForNavigation = new Intent(ActivityForDialog.this, BusinessCardListActivity.class);
                            intentForNavigation.putExtra("type", "4");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("tab", tab);
                            intentForNavigation.putExtra("camefrom", "NotificationScreenPush");
                            intentForNavigation.putExtra("notificationCallForFinishCall", finishCallAction);
                            intentForNavigation.setAction(finishCallAction);
                        }
                        else if (notificationType.equalsIgnoreCase("6"))
                        {
                            // Same target as type 3, distinguished only by the type extra and the
                            // missing tab.
                            intentForNavigation = new Intent(ActivityForDialog.this, MainActivityWithSidePanel.class);
                            intentForNavigation.putExtra("type", "6");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("camefrom", "ActivityForDialog");
                            intentForNavigation.putExtra("notificationCallForFinishCall", finishCallAction);
                            intentForNavigation.setAction(finishCallAction);
                        }
                        else if (notificationType.equalsIgnoreCase("5"))//Chat message
                        {
                            // chat_id gets itemId, which holds the "chat_id" extra, or "feedId" if
                            // no non-empty chat_id was present. targetId, firstName, lastName and
                            // thumb are forwarded only by this branch.
                            intentForNavigation = new Intent(ActivityForDialog.this, SingleUserChatActivity.class);
                            intentForNavigation.putExtra("type", "5");
                            intentForNavigation.putExtra("chat_id", itemId);
                            intentForNavigation.putExtra("firstName", firstName);
                            intentForNavigation.putExtra("lastName", lastName);
                            intentForNavigation.putExtra("thumb", thumb);
                            intentForNavigation.putExtra("targetId", targetId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("cameFrom", "NotificationScreenPush");
                            intentForNavigation.putExtra("notificationCallForFinishCall", finishCallAction);
                            intentForNavigation.setAction(finishCallAction);
                        } else if (notificationType.equalsIgnoreCase("2"))//Attendee Profile
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, AttendeeProfileActivity.class);
                            intentForNavigation.putExtra("cameFrom", "notificationMsg");
                            // The profile is identified by itemId, sent under the "targetId" key.
                            // The targetId field is not used here.
                            intentForNavigation.putExtra("targetId", itemId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("notificationCallForFinishCall", finishCallAction);
                            intentForNavigation.setAction(finishCallAction);
                        } else if (notificationType.equalsIgnoreCase("1"))//Feed
                        {
                            // The feed branch uses "screen_from" instead of a camefrom key, and
                            // sends itemId as "feedId".
                            intentForNavigation = new Intent(ActivityForDialog.this, FeedPostInfoActivity.class);
                            intentForNavigation.putExtra("screen_from", "NotificationScreenPush");
                            intentForNavigation.putExtra("posttype", postType);
                            intentForNavigation.putExtra("feedId", itemId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("notificationCallForFinishCall", finishCallAction);
                            intentForNavigation.setAction(finishCallAction);
                        } else if (notificationType.equalsIgnoreCase("14"))
                        {
                            // Types 14 to 46, except 19, 21 and 23, all open
                            // NotificationMainActivity with camefrom "NotificationMessage". They
                            // differ only in the type value and in which optional extras (tab, id,
                            // typeid, isShowOnlyLoggedInUsers) are added.
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "14");
                            intentForNavigation.putExtra("tab", tab);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("15"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "15");
                            intentForNavigation.putExtra("tab", tab);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("16"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "16");
                            // isShowOnlyLoggedInUsers is sent as the string "1", and only by types
                            // 16 and 35.
                            intentForNavigation.putExtra("isShowOnlyLoggedInUsers", "1");
                            intentForNavigation.putExtra("tab", tab);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("17"))
                        {
                            // Types 17, 18, 20, 22, 24, 25 and 27 to 34 send the same extra set:
                            // type, event_id, event_key, app_color and title.
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "17");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("18"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "18");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("19"))
                        {
                            // Types 19, 21 and 23 open SpeakerProfileActivity with itemId as "id".
                            // They send no title or tab.
                            intentForNavigation = new Intent(ActivityForDialog.this, SpeakerProfileActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "19");
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                        } else if (notificationType.equalsIgnoreCase("20"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "20");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("21"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, SpeakerProfileActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "21");
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                        } else if (notificationType.equalsIgnoreCase("22"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "22");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("23"))
                        {
                            // Same extras as types 19 and 21, only put in a different order, which
                            // has no effect on the Bundle.
                            intentForNavigation = new Intent(ActivityForDialog.this, SpeakerProfileActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "23");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("id", itemId);
                        } else if (notificationType.equalsIgnoreCase("24"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "24");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("25"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "25");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("26"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "26");
                            intentForNavigation.putExtra("tab", tab);
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("27"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "27");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("28"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "28");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("29"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "29");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("30"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "30");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("31"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "31");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("32"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "32");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("33"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "33");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("34"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "34");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("35"))
                        {
                            // Type 35 is the only NotificationMainActivity branch combining
                            // isShowOnlyLoggedInUsers, id and tab.
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "35");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("isShowOnlyLoggedInUsers", "1");
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("tab", tab);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("36"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "36");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("tab", tab);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("37"))
                        {
                            // Type 37 adds the item id but, unlike types 40 to 46, no typeid.
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "37");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("38"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "38");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("40"))
                        {
                            // Types 40 to 46 share one extra set: id from itemId and typeid from
                            // the "typeid" launch extra. An absent extra is forwarded as "".
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "40");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("typeid", typeId);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("41"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "41");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("typeid", typeId);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("42"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "42");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("typeid", typeId);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("43"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "43");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("typeid", typeId);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("44"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "44");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("typeid", typeId);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("45"))
                        {
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "45");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("typeid", typeId);
                            intentForNavigation.putExtra("title", title);
                        } else if (notificationType.equalsIgnoreCase("46"))
                        {
                            // Last mapped type; anything above 46, and 39, falls through with a
                            // null intent.
                            intentForNavigation = new Intent(ActivityForDialog.this, NotificationMainActivity.class);
                            intentForNavigation.putExtra("camefrom", "NotificationMessage");
                            intentForNavigation.putExtra("type", "46");
                            intentForNavigation.putExtra("event_id", eventId);
                            intentForNavigation.putExtra("event_key", eventKey);
                            intentForNavigation.putExtra("app_color", appColor);
                            intentForNavigation.putExtra("id", itemId);
                            intentForNavigation.putExtra("typeid", typeId);
                            intentForNavigation.putExtra("title", title);
                        }
                        // Skips startActivity for unmapped types so no null intent is started.
                        if (intentForNavigation != null)
                        {
                            startActivity(intentForNavigation);
                        }
                        // Runs whether or not a target was started, so this activity closes after
                        // every successful state call.
                        finish();
                    }
                }, 1500);
            } else {
                // On failure the loader is hidden but finish() is not called, so this activity
                // stays open with its own layout and no further action is taken.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    };

    /**
     * Reads the launch extras and then shows the confirm dialog at once. Every later step (socket
     * switch, state call, navigation) starts from that dialog's onConfirm.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_for_dialog);
        // The socket must be fetched here, before the dialog can be confirmed, because onConfirm
        // dereferences it immediately.
        chatSocket = ((ChatApplication) getApplication()).getSocket();
        // Must exist before the dialog is confirmed, since onConfirm and both socket listeners
        // read and write preferences through it.
        generalHelper = new GeneralHelper(this);
        // With no extras every field stays "". After a successful state call, notificationType ""
        // matches no branch, so the activity just finishes.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("screen_from")) {
                if (!getIntent().getExtras().getString("screen_from", "").isEmpty())
                {
                    getIntent().getExtras().getString("screen_from");
                }
            }
            // "posttype" is read before "type". If both are non-empty, the later "type" assignment
            // wins. Example: posttype "1" and type "5" end as notificationType "5".
            if (getIntent().getExtras().containsKey("posttype")) {
                if (!getIntent().getExtras().getString("posttype", "").isEmpty()) {
                    notificationType = getIntent().getExtras().getString("posttype");
                }
            }
            if (getIntent().getExtras().containsKey("feedId")) {
                if (!getIntent().getExtras().getString("feedId", "").isEmpty()) {
                    itemId = getIntent().getExtras().getString("feedId");
                }
            }
            if (getIntent().getExtras().containsKey("targetId")) {
                if (!getIntent().getExtras().getString("targetId", "").isEmpty()) {
                    targetId = getIntent().getExtras().getString("targetId");
                }
            }
            // Overrides any value taken from "posttype" above.
            if (getIntent().getExtras().containsKey("type")) {
                if (!getIntent().getExtras().getString("type", "").isEmpty()) {
                    notificationType = getIntent().getExtras().getString("type");
                }
            }
            if (getIntent().getExtras().containsKey("tab")) {
                if (!getIntent().getExtras().getString("tab", "").isEmpty()) {
                    tab = getIntent().getExtras().getString("tab");
                }
            }
            // Read after "feedId", so a non-empty chat_id replaces a feed id in itemId.
            if (getIntent().getExtras().containsKey("chat_id")) {
                if (!getIntent().getExtras().getString("chat_id", "").isEmpty()) {
                    itemId = getIntent().getExtras().getString("chat_id");
                }
            }
            if (getIntent().getExtras().containsKey("typeid")) {
                if (!getIntent().getExtras().getString("typeid", "").isEmpty()) {
                    typeId = getIntent().getExtras().getString("typeid");
                }
            }
            if (getIntent().getExtras().containsKey("firstName")) {
                if (!getIntent().getExtras().getString("firstName", "").isEmpty()) {
                    firstName = getIntent().getExtras().getString("firstName");
                }
            }
            if (getIntent().getExtras().containsKey("lastName")) {
                if (!getIntent().getExtras().getString("lastName", "").isEmpty()) {
                    lastName = getIntent().getExtras().getString("lastName");
                }
            }
            if (getIntent().getExtras().containsKey("thumb")) {
                if (!getIntent().getExtras().getString("thumb", "").isEmpty()) {
                    thumb = getIntent().getExtras().getString("thumb");
                }
            }
            if (getIntent().getExtras().containsKey("event_key")) {
                if (!getIntent().getExtras().getString("event_key", "").isEmpty()) {
                    eventKey = getIntent().getExtras().getString("event_key");
                }
            }
            if (getIntent().getExtras().containsKey("event_id")) {
                if (!getIntent().getExtras().getString("event_id", "").isEmpty()) {
                    eventId = getIntent().getExtras().getString("event_id");
                }
            }
            // The extra key is "event_color", but the value is forwarded to targets as
            // "app_color".
            if (getIntent().getExtras().containsKey("event_color")) {
                if (!getIntent().getExtras().getString("event_color", "").isEmpty()) {
                    appColor = getIntent().getExtras().getString("event_color");
                }
            }
            if (getIntent().getExtras().containsKey("contest_name")) {
                if (!getIntent().getExtras().getString("contest_name", "").isEmpty()) {
                    contestName = getIntent().getExtras().getString("contest_name");
                }
            }
            if (getIntent().getExtras().containsKey("contest_type")) {
                if (!getIntent().getExtras().getString("contest_type", "").isEmpty()) {
                    contestType = getIntent().getExtras().getString("contest_type");
                }
            }
            if (getIntent().getExtras().containsKey("end_milli")) {
                if (!getIntent().getExtras().getString("end_milli", "").isEmpty()) {
                    endMilli = getIntent().getExtras().getString("end_milli");
                }
            }
            if (getIntent().getExtras().containsKey("start_milli")) {
                if (!getIntent().getExtras().getString("start_milli", "").isEmpty()) {
                    startMilli = getIntent().getExtras().getString("start_milli");
                }
            }
            if (getIntent().getExtras().containsKey("show_winner_animation")) {
                if (!getIntent().getExtras().getString("show_winner_animation", "").isEmpty()) {
                    showWinnerAnimation = getIntent().getExtras().getString("show_winner_animation");
                }
            }
            if (getIntent().getExtras().containsKey("title")) {
                if (!getIntent().getExtras().getString("title", "").isEmpty()) {
                    title= getIntent().getExtras().getString("title");
                }
            }
            // An empty or missing value leaves finishCallAction as "", which is then forwarded and
            // set as the intent action for types 1 through 7.
            if (getIntent().getExtras().containsKey("notificationCallForFinishCall")) {
                if (!getIntent().getExtras().getString("notificationCallForFinishCall", "").isEmpty()) {
                    finishCallAction = getIntent().getExtras().getString("notificationCallForFinishCall");
                }
            }
        }
        //Confirm to close the app
            String message = "";

            // Chooses between two message strings depending on whether AppConstants.codeSecond
            // equals the literal; the title and buttons are the same either way.
            if (AppConstants.codeSecond.equalsIgnoreCase("119952"))
                message = getResources().getString(R.string.exit_event_msg);
            else
                message = getResources().getString(R.string.switch_event_msg);

        // A fresh GeneralHelper is used only to build the dialog. The listener passed here drives
        // the rest of the flow: onCancel closes and onConfirm switches event.
        new GeneralHelper(ActivityForDialog.this).showConfirmDialog(this, ActivityForDialog.this, getResources().getString(R.string.close_app_alert_title), message, getResources().getString(R.string.proceed).toUpperCase(), getResources().getString(R.string.cancel_cap).toUpperCase(), new ConfirmDialogListener() {
            @Override
            public void onCancel() {
                // Cancelling closes the activity without touching the socket or preferences, so
                // the current event stays active.
                finish();
            }

            @Override
            public void onConfirm() {
                // The disconnect step runs only on a live connection. When the socket is already
                // disconnected, no disconnect_user payload is sent and the code goes straight to
                // saving and connecting.
                if (chatSocket.connected()) {
                    // Detaches disconnectListener from the "disconnect" event before
                    // disconnecting, so it is not called a second time by the disconnect below.
                    chatSocket.off("disconnect", disconnectListener);
                    // Called by hand with no arguments. It reads the old event values from
                    // preferences, because the new ones are saved only after this point.
                    disconnectListener.call();
                    chatSocket.disconnect();
                }
                // These three saves must come before connect(): connectListener reads them when
                // the connection opens, and the loader and state call below read the event id.
                generalHelper.saveString(AppConstants.eventId, eventId);
                // The organiser id is always set to AppConstants.codeSecond, not to any value from
                // the extras.
                generalHelper.saveString(AppConstants.organizerId, AppConstants.codeSecond);
                generalHelper.saveString(AppConstants.apiKey, eventKey);
                // once() removes the listener after its first call, so each confirm adds at most
                // one community emit.
                chatSocket.once("connect", connectListener);
                // Connects asynchronously. The loader and state call below do not wait for the
                // connection.
                chatSocket.connect();

                // An empty appColor stores "#1d4956" as the event color, so the loader and the
                // runnable's fallback always read a non-empty color from here.
                if (appColor.equalsIgnoreCase("")) {
                    generalHelper.saveString(AppConstants.eventColor, "#1d4956");
                } else {
                    generalHelper.saveString(AppConstants.eventColor, appColor);
                }
                System.out.println("Something with main event color -- " + generalHelper.getSavedString(AppConstants.eventColorMain));
                // Reads the organiser id, event id and color saved just above, plus the saved
                // logo, so these saves must stay ahead of this constructor.
                progressDialog = new EventLoaderDialog(ActivityForDialog.this, false, true, generalHelper.getSavedString(AppConstants.organizerId), generalHelper.getSavedString(AppConstants.eventId), generalHelper.getSavedString(AppConstants.eventLogoMain), generalHelper.getSavedString(AppConstants.eventColor));
                // Full-screen flag on the dialog's window so the loader covers the status bar
                // while the state call runs.
                progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Back presses cannot dismiss the loader. Only stateCallListener closes it, after
                // its 1500 ms delay on success or at once on failure.
                progressDialog.setCancelable(false);
                // The loader is shown before the state call is created, so the listener's dismiss
                // always finds a built dialog. The state call uses the newly saved event id.
                progressDialog.show();

                //Call State Call
                new StateCallHandler(ActivityForDialog.this,"MainActivityWithSidePanel",false,stateCallListener, generalHelper.getSavedString(AppConstants.eventId));
            }
        });
    }
}
