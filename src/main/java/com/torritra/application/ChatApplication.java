/*
 * Holds the app-wide socket.io connection and the upload logic for queued feed and contest posts.
 * The socket is built with a TLSv1.2 OkHttp client when the object is constructed, and onCreate
 * attaches listeners that forward each server event to whichever static listener a chat, feed or
 * schedule screen has set. The upload methods bind a list row, show its saved status, and either
 * send a multipart post or, for media, first request a signed URL, recording outcomes in
 * FailedPostStore or ContestFeedHandler. onCreate must run first: it sets the shared
 * GeneralHelper, the Realm configuration, the locale, device details and the upload service
 * settings that the rest reads.
 */
package com.torritra.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.LocaleList;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torritra.activity.FeedPostInfoActivity;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.ChatListFragment;
import com.torritra.fragment.feed.FeedFragment;
import com.torritra.fragment.feed.FeedFragment2;
import com.torritra.helper.ContestFeedHandler;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.AppConstants;
import com.torritra.helper.DeviceUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.LanguageData;
import com.torritra.receivers.CancelReceiver;
import com.torritra.models.statecall.offline.Feed;

import app.profile.fields.FeedAdapter;
import app.profile.fields.FeedListAdapter;
import app.ui.listener.VideoMetaCallback;
import app.ui.listener.VideoResponseListener;

import core.application.BaseApplication;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.gotev.uploadservice.Logger;
import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationAction;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatApplication extends BaseApplication {
    /**
     * Internal files directory of the app, looked up again each time a thumbnail is written;
     * thumbnails from both media upload paths are saved here.
     */
    private File filesDir;
    /**
     * Created lazily by whichever of sendFeed, sendContestFeed or sendVideoMeta needs it first.
     * The first two build a new ApiClient2 from their context, while sendVideoMeta takes
     * ApiClient2.getInstance, and that first choice is then reused by all three.
     */
    private ApiClient2 apiManager;
    /**
     * Default for the preview flag; onCreate rewrites any saved isPreviewApp value that is neither
     * YES nor this value to it.
     */
    private String fallbackValue = "NO";
    /**
     * Request body of the latest sendFeed or sendContestFeed call; each call replaces it, and the
     * offline branch of those methods reads feedType back from it.
     */
    BodyParameterClass bodyParams;
    /**
     * Created in the instance initializer before onCreate runs, so it already exists when onCreate
     * registers the event handlers; nothing reassigns it, so getSocket always returns this one
     * object.
     */
    private Socket socket;

    public static String webClientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    {
        // Runs at construction. A socketUrl that is not a valid URI becomes a RuntimeException
        // here, so the application object cannot be created at all.
        try {
            IO.Options options = new IO.Options();

            //using SSL
            SSLContext sslContext = null;
            // Any failure while setting up TLS is only printed; options then keeps its default
            // call and web socket factories, and the socket is still created below.
            try {
                // Calling init with three nulls makes the context use the platform's default key
                // managers, trust managers and random source.
                sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                // socket.io-client 2.x takes the context through the OkHttp client it connects with.
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system's default trusted
                // certificates. OkHttp needs that X509TrustManager alongside the socket factory,
                // so the first manager is cast to it.
                trustManagers.init((KeyStore) null);
                OkHttpClient socketHttpClient = new OkHttpClient.Builder().sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers.getTrustManagers()[0]).build();
                // One client serves both transports, so HTTP long-polling and the web socket
                // upgrade use the same TLS settings.
                options.callFactory = socketHttpClient;
                options.webSocketFactory = socketHttpClient;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }

            // IO.socket only builds the client; connecting is a separate step.
            socket = IO.socket(ApiClient.socketUrl, options);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    {
        new Emitter.Listener() {
            @Override
            public void call(Object... args) {


            }
        };
    }

    /**
     * When called, sends the community event with the user's saved identity, device and location
     * fields. Every value is read from helper at call time, so the latest saved strings are sent,
     * and helper must already be set by onCreate. A JSONException stops the filling, but the
     * partly filled object is still emitted.
     */
    public Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            System.out.println("Something with socket connected Chat Application");

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", helper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", helper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", helper.getSavedString(AppConstants.apiKey));

                jsonObject.put("access_token",helper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token", helper.getSavedString(AppConstants.deviceToken));
                jsonObject.put("device_type",AppConstants.platformAndroid);
                jsonObject.put("device_name ",helper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ",helper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip",helper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat",helper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng",helper.getSavedString(AppConstants.longitude));
                // The current time goes out as text, so the payload carries a string rather than a
                // number.
                jsonObject.put("current_time_stamp ",String.valueOf(helper.getCurrentTime()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("Something with socket emit yolo chat app");
            socket.emit("community",jsonObject);

        }
    };

    /**
     * Builds the same payload as onConnectListener from the same saved keys and sends it as
     * disconnect_user. Apart from the event name and the log lines the two are identical, so a key
     * changed in one should be changed in the other.
     */
    public Emitter.Listener onDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("event_id", helper.getSavedString(AppConstants.eventId));
                jsonObject.put("organiser_id", helper.getSavedString(AppConstants.organizerId));
                jsonObject.put("api_key", helper.getSavedString(AppConstants.apiKey));

                jsonObject.put("access_token",helper.getSavedString(AppConstants.accessToken));
                jsonObject.put("device_token",helper.getSavedString(AppConstants.deviceToken));
                jsonObject.put("device_type",AppConstants.platformAndroid);
                jsonObject.put("device_name ",helper.getSavedString(AppConstants.deviceName));
                jsonObject.put("app_version ",helper.getSavedString(AppConstants.appVersion));
                jsonObject.put("ip",helper.getSavedString(AppConstants.deviceIp));
                jsonObject.put("lat",helper.getSavedString(AppConstants.latitude));
                jsonObject.put("lng",helper.getSavedString(AppConstants.longitude));
                jsonObject.put("current_time_stamp ",String.valueOf(helper.getCurrentTime()));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("Something with socket emit");

            socket.emit("disconnect_user",jsonObject);

            System.out.println("Something with socket disconnected Chat Application");
        }
    };

    public Emitter.Listener onMessageListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Expects the first event argument to be a JSONObject; it is passed on as it is,
            // without checking its fields.
            JSONObject jsonObject = (JSONObject)args[0];

            System.out.println("Something with socket message response Chat Application -- " + jsonObject);

            // Each screen listener is a static field that stays null until its screen sets it. The
            // event therefore reaches only those of the chat list and the open one-to-one chat
            // that have registered, and both may receive the same object with the tag
            // applicationClass.
            if(ChatListFragment.socketEventListener!=null)
                ChatListFragment.socketEventListener.onSocketEvent("applicationClass",jsonObject);

            if(SingleUserChatActivity.socketEventListener!=null)
                SingleUserChatActivity.socketEventListener.onSocketEvent("applicationClass",jsonObject);

        }
    };

    public Emitter.Listener onOnlineListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject jsonObject = (JSONObject)args[0];

            System.out.println("Something with socket online response Chat Application -- " + jsonObject);

            // Only the one-to-one chat screen receives online status, tagged
            // applicationClassOnline; with no listener set, the event is dropped after logging.
            if(SingleUserChatActivity.onlineListener!=null)
                SingleUserChatActivity.onlineListener.onOnlineStatus("applicationClassOnline",jsonObject);

        }
    };

    private Emitter.Listener onTypingListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject jsonObject = (JSONObject)args[0];

            System.out.println("Something with socket istyping response Chat Application -- " + jsonObject);

            // Typing events go only to the one-to-one chat screen, tagged applicationClassTyping,
            // and are dropped when no listener is set.
            if(SingleUserChatActivity.typingListener!=null)
                SingleUserChatActivity.typingListener.onTyping("applicationClassTyping",jsonObject);

        }
    };

    private Emitter.Listener onPollResponseListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject jsonObject = (JSONObject)args[0];

            System.out.println("Something with socket pollresponse response Chat Application -- " + jsonObject);
            // A vote update is sent as AppConstants.pollVote to each feed screen that has a
            // listener: both feed fragments and the post detail screen, in that order.
            if(FeedFragment.feedActionListener!=null)
                FeedFragment.feedActionListener.onFeedAction(AppConstants.pollVote,jsonObject);

            if(FeedFragment2.feedActionListener!=null)
                FeedFragment2.feedActionListener.onFeedAction(AppConstants.pollVote,jsonObject);

            if(FeedPostInfoActivity.feedActionListener!=null)
                FeedPostInfoActivity.feedActionListener.onFeedAction(AppConstants.pollVote,jsonObject);

        }
    };

    private Emitter.Listener onNewPollListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject jsonObject = (JSONObject)args[0];

            System.out.println("Something with socket new poll response Chat Application -- " + jsonObject);

            // A new poll reaches only the two feed fragments, as pollAdd; the post detail screen
            // is not told, unlike with vote and removal events.
            if(FeedFragment2.feedActionListener!=null){
                FeedFragment2.feedActionListener.onFeedAction(AppConstants.pollAdd,jsonObject);
            }

            if(FeedFragment.feedActionListener!=null){
                FeedFragment.feedActionListener.onFeedAction(AppConstants.pollAdd,jsonObject);
            }

        }
    };

    private Emitter.Listener onRemovePollListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject jsonObject = (JSONObject)args[0];

            System.out.println("Something with socket remove poll response Chat Application -- " + jsonObject);

            // A removed poll goes as pollDelete to both feed fragments and to the post detail
            // screen, so an open detail view can react to the deletion.
            if(FeedFragment2.feedActionListener!=null){
                FeedFragment2.feedActionListener.onFeedAction(AppConstants.pollDelete,jsonObject);
            }

            if(FeedFragment.feedActionListener!=null){
                FeedFragment.feedActionListener.onFeedAction(AppConstants.pollDelete,jsonObject);
            }

            if(FeedPostInfoActivity.feedActionListener!=null)
                FeedPostInfoActivity.feedActionListener.onFeedAction(AppConstants.pollDelete,jsonObject);

        }
    };

    private Emitter.Listener onAgendaListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject jsonObject = (JSONObject)args[0];

            System.out.println("Something with socket agenda response Chat Application -- " + jsonObject);

            // Agenda changes go only to ScheduleInfoActivity.questionHolder, passed on under the
            // same name as the socket event.
            if(ScheduleInfoActivity.questionHolder!=null)
                ScheduleInfoActivity.questionHolder.onFeedAction("get_agenda_changes", jsonObject);


        }
    };

    /**
     * Builds a new OkHttpClient on each call. Redirects are followed, failed connections are not
     * retried, connect, write and read each wait up to five minutes, and no response cache is
     * used. uploadFile builds one per upload, and configureUploadService gives one to
     * UploadService.
     */
    private OkHttpClient buildHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.retryOnConnectionFailure(false);
        builder.connectTimeout(5L, TimeUnit.MINUTES);
        builder.writeTimeout(5L, TimeUnit.MINUTES);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Proceeds with a rebuilt copy of the request that has no changes, so the request
                // goes out as it was made.
                return chain.proceed(chain.request().newBuilder().build());
            }
        });


        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("OkHttp",message);
            }
        });

        // HEADERS writes request and response lines and headers to logcat under the tag OkHttp but
        // never bodies, so the file contents of uploads are not logged.
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);


        builder.addInterceptor(logging);

        builder.cache(null);

        return builder.build();
    }

    /**
     * getRunningTasks(1) looks at one task at most, and since Android 5.0 it lists only this app's
     * own tasks. Returns that task's base activity class name when it contains "com.torritra",
     * otherwise topActivity. Returns "" when no task is listed or the lookup throws before the
     * assignment.
     */
    public String getTopTorritraActivity(String topActivity) {
        String finalTopActivity;
        finalTopActivity = "";
        try {
            ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // getRunningTasks(1) gives at most one entry, so this loop runs zero or one times, and
            // that single task sets the result.
            for(ActivityManager.RunningTaskInfo aTask:taskInfo) {
                Log.i("Loaded screen", "===============================");
                Log.i("Loaded screen", "aTask.baseActivity: " + aTask.baseActivity.flattenToShortString());
                Log.i("Loaded screen", "aTask.baseActivity: " + aTask.baseActivity.getClassName());

                Log.i("Loaded screen", "aTask.topActivity: " + aTask.topActivity.flattenToShortString());
                Log.i("Loaded screen", "aTask.topActivity: " + aTask.topActivity.getClassName());
                Log.i("Loaded screen", "===============================");


                // contains is a substring test: a base activity named
                // com.torritra.activity.Example is returned as it is, while one from another
                // package, such as org.example.Main, makes the method return the argument.
                if(aTask.baseActivity.getClassName().contains("com.torritra")){
                    finalTopActivity = aTask.baseActivity.getClassName();
                } else {
                    finalTopActivity = topActivity;
                }
            }
        } catch(Throwable t) {
            // Any Throwable is logged with its stack trace and swallowed, so callers never see an
            // exception from this method.
            Log.i("Loaded screen", "Throwable caught: "
                    + t.getMessage(), t);
        }

        return finalTopActivity;
    }

    // Custom method to configure and return
    // notification configuration
    protected UploadNotificationConfig createUploadNotification(String uploadId, int NOTIFICATION_ID, String UPLOAD_TAG) {
        // Tapping the notification fires a PendingIntent for an empty Intent with NOTIFICATION_ID
        // as its request code. FLAG_UPDATE_CURRENT lets a later call with the same code update
        // that PendingIntent rather than make a second one. UPLOAD_TAG is the title for every
        // state.
        UploadNotificationConfig config = new UploadNotificationConfig();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        config.setTitleForAllStatuses(UPLOAD_TAG);
        config.setRingToneEnabled(Boolean.TRUE);
        config.setClickIntentForAllStatuses(pendingIntent);
        config.setClearOnActionForAllStatuses(true);
        config.setNotificationChannelId(null);
        // This later call is the one in effect, so the notification plays no ringtone.
        config.setRingToneEnabled(Boolean.FALSE);
        config.getProgress().message = getResources().getString(R.string.uploading);
        config.getProgress().iconResourceID = R.drawable.ic_upload;
        config.getProgress().iconColorResourceID = Color.BLUE;
        // The progress notification carries a cancel action whose intent comes from CancelReceiver
        // with the same notification id and upload id, so the action refers to this one upload.
        config.getProgress().actions.add(new UploadNotificationAction(R.drawable.ic_cancelled, getResources().getString(R.string.cancel_upload), CancelReceiver.getCancelIntent(this, NOTIFICATION_ID, uploadId)));
        config.getCompleted().message = getResources().getString(R.string.upload_success);
        config.getCompleted().iconResourceID = R.drawable.ic_upload_success;
        config.getCompleted().iconColorResourceID = Color.GREEN;
        config.getError().message = getResources().getString(R.string.upload_error);
        config.getError().iconResourceID = R.drawable.ic_upload_error;
        config.getError().iconColorResourceID = Color.RED;
        config.getCancelled().message = getResources().getString(R.string.upload_cancelled);
        config.getCancelled().iconResourceID = R.drawable.ic_cancelled;
        config.getCancelled().iconColorResourceID = Color.YELLOW;

        return config;
    }

    /**
     * Logs the base and top activity of the one running task that getRunningTasks(1) returns.
     * Unlike getTopTorritraActivity it returns nothing, and any Throwable is logged and swallowed.
     */
    public void logRunningTasks() {
        try {
            ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            for(ActivityManager.RunningTaskInfo aTask:taskInfo) {
                Log.i("Loaded screen", "===============================");
                Log.i("Loaded screen", "aTask.baseActivity: " + aTask.baseActivity.flattenToShortString());
                Log.i("Loaded screen", "aTask.baseActivity: " + aTask.baseActivity.getClassName());
                Log.i("Loaded screen", "aTask.topActivity: " + aTask.topActivity.flattenToShortString());
                Log.i("Loaded screen", "aTask.topActivity: " + aTask.topActivity.getClassName());
                Log.i("Loaded screen", "===============================");
            }
        } catch(Throwable t) {
            Log.i("Loaded screen", "Throwable caught: "
                    + t.getMessage(), t);
        }
    }

    /**
     * Last multipart request built by uploadFeed or uploadContestFeed; each call overwrites it, so
     * only the newest upload is held here.
     */
    MultipartUploadRequest uploadRequest;
    /**
     * Set in onCreate. The socket listeners, uploadMediaFeed, uploadContestMedia, sendFeed and
     * sendContestFeed read it, while uploadFeed and uploadContestFeed make their own local
     * GeneralHelper instead.
     */
    GeneralHelper helper;

    /**
     * Binds a queued post to its row and, when it is Posting and the device is online, sends it as
     * one multipart POST through UploadService. The result arrives in FeedUploadListener; this
     * method only starts the request and wires up the retry and cancel buttons.
     */
    public void uploadFeed(final Activity activity, final FeedAdapter feedAdapter, final String source, final FeedAdapter.FeedViewHolder holder, final Feed feed,
                           final int position, final String event_id){
        final FailedPostStore failedPostStore = new FailedPostStore(ChatApplication.this);
        // This local helper shadows the field for the rest of the method and its click handlers.
        final GeneralHelper helper = new GeneralHelper(ChatApplication.this);
        String upload_id = feed.getUploadId();
        final String media_path = feed.getMediaPath();
        String info = feed.getInfo();
        final String feedType = feed.getFeedType();

        ArrayList<String> hashTagList = new ArrayList<>();

        // A blank or null info gives no tags. The tags are joined and every '#' is removed, so a
        // list holding #Day and #expo becomes Day,expo, which is sent below as custom_tag only
        // when it is non-empty.
        if(info != null && !info.trim().isEmpty()) {
            hashTagList.addAll(helper.getHashTags(info));
        }

        String tag_string = "";
        try {
            if(hashTagList.size() > 0) {
                tag_string = TextUtils.join(",", hashTagList);
                tag_string = tag_string.replace("#", "");
            } else {
                tag_string = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.retryButton.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));
        holder.statusText.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));

        // eventColor must hold a colour string that Color.parseColor accepts, such as #1E88E5. The
        // same colour tints the retry text, both icons and, on Lollipop and later where
        // setProgressTintList exists, the progress bar.
        holder.retryButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.cancelIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.statusIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        }

        // Status strings are matched exactly, and a value outside these four leaves the views as
        // they were. Cancelled also drops the feed object from the adapter's list.
        if(feed.getUploadStatus().equals("Failed")){
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(getResources().getString(R.string.failed));
            holder.statusIcon.setVisibility(View.GONE);
        } else if (feed.getUploadStatus().equals("Posting")){
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.failedIcon.setVisibility(View.GONE);
            holder.statusText.setText(getResources().getString(R.string.posting_feed));
            holder.statusIcon.setVisibility(View.GONE);
        } else if (feed.getUploadStatus().equals("Posted")){
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setText(getResources().getString(R.string.posted_successfully));
        }else if (feed.getUploadStatus().equals("Cancelled")){
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setText(getResources().getString(R.string.cancelled));
            feedAdapter.feeds.remove(feed);
        }
        // When online, only a Posting feed is sent, and Failed, Posted and Cancelled rows are only
        // redrawn. When offline, the feed is marked Failed in memory and in FailedPostStore
        // whatever its status was, and the user sees the connection error.
        if(NetworkUtils.isNetworkAvailable(ChatApplication.this)){
            if(feed.getUploadStatus().equals("Posting")) {
                try {
                    final BodyParameterClass bodyParameters = new BodyParameterClass(helper);
                    String FEED_URL = "create_feed";

                    // The endpoint choice ignores case, so POLLS or polls goes to create_poll_new.
                    // The type blocks further down compare with equals, so their fields are added
                    // only for the exact upper-case names.
                    if (feedType.equalsIgnoreCase("POLLS")) {
                        FEED_URL = "create_poll_new";
                    } else {
                        FEED_URL = "create_feed";
                    }

                    // For a poll, the full URL is ApiClient.baseUrl followed by
                    // app/create_poll_new; any other type uses app/create_feed.
                    final String url = ApiClient.baseUrl + "app/" + FEED_URL;

                    //Set your request parameters to work with REST protocol through server
                    MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(ChatApplication.this, upload_id, url)
                            .setMethod("POST");

                    // The feed's upload id is also the UploadService id, so the notification's
                    // cancel action and FailedPostStore refer to the same upload. Request text
                    // goes out as UTF-8.
                    multipartUploadRequest.setUtf8Charset();
                    // Every feed upload uses notification id 1 and the title Posting, so all of
                    // them share one PendingIntent request code.
                    multipartUploadRequest.setNotificationConfig(createUploadNotification(upload_id, 1, "Posting"));
                    // Zero retries means a single attempt; a failed send is reported to the
                    // delegate rather than repeated by UploadService.
                    multipartUploadRequest.setMaxRetries(0);

                    // After a successful send, UploadService deletes the attached files, so the
                    // local photo at media_path is gone once the post is up.
                    multipartUploadRequest.setAutoDeleteFilesAfterSuccessfulUpload(true);

                    //Set a callback to be notified when the upload gets completed or failed
                    multipartUploadRequest.setDelegate(new FeedUploadListener(ChatApplication.this, holder, helper, feed, failedPostStore, upload_id, feedType, feedAdapter, event_id, position, media_path, source, activity));

                    // Stored in the shared field before parameters are added; the calls below go
                    // through the field, so the request being built is the one held.
                    uploadRequest = multipartUploadRequest;

                    if(!(tag_string.isEmpty())) {
                        uploadRequest.addParameter("custom_tag", tag_string);
                    }

                    // Identity and device fields come from a BodyParameterClass built on the local
                    // helper. feedType is sent as stored, and version is fixed at 2.0.
                    uploadRequest.addParameter("access_token", bodyParameters.access_token)
                            .addParameter("api_key", bodyParameters.api_key)
                            .addParameter("event_id", bodyParameters.event_id)
                            .addParameter("organiser_id", bodyParameters.organiser_id)
                            .addParameter("device_token", bodyParameters.device_token)
                            .addParameter("device_type", bodyParameters.device_type)
                            .addParameter("device_name", bodyParameters.device_name)
                            .addParameter("ip", bodyParameters.ip)
                            .addParameter("app_version", bodyParameters.app_version)
                            .addParameter("feedType", feedType)
                            .addParameter("version","2.0");


                    // language is added only when a selected language is saved, is not 0, and
                    // differs from base_language ignoring case. French against a base of English
                    // is sent, while English against english is not.
                    if (helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && !helper.getSavedString("selected_language").equals("0") && !helper.getSavedString("selected_language").equalsIgnoreCase(helper.getSavedString("base_language"))) {
                        uploadRequest.addParameter("language", helper.getSavedString("selected_language"));
                    }

                    // A random UUID without dashes gives 32 hex characters, and the millisecond
                    // epoch time, 13 digits on present-day clocks, is appended, so the id is 45
                    // characters long. A new one is made each time this method sends.
                    String device_feed_id = UUID.randomUUID().toString().replace("-","")+new Date().getTime();
                    uploadRequest.addParameter("device_feed_id",device_feed_id);

                    // Tagged user ids are joined with commas, so a list of 12 and 40 is sent as
                    // 12,40; a null or empty list sends no tagged field.
                    if (feed.getTagged() != null && !feed.getTagged().isEmpty()) {
                        String strArray = "";
                        try {
                            if (feed.getTagged().size() > 0) {
                                strArray = TextUtils.join(",", feed.getTagged());
                            } else {
                                strArray = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        System.out.println("Something with tagged user id - " + strArray);
                        uploadRequest.addParameter("tagged", strArray);
                    }

                    if (info != null && !info.isEmpty())
                        uploadRequest.addParameter("info", info);

                    // Only PHOTO and SELFIE attach the file at media_path, under the form field
                    // image; other types send no file even when a path is set.
                    if (media_path != null && !media_path.isEmpty()) {
                        if (feedType.equals("PHOTO") || feedType.equals("SELFIE")) {
                            uploadRequest.addFileToUpload(media_path, "image");
                        }
                    }

                    // VIDEO posts always send video_sub_type. They send video only for the YOUTUBE
                    // sub type when it is non-empty, and imageUrl when it is present.
                    if (feedType.equals("VIDEO")) {
                        uploadRequest.addParameter("video_sub_type", feed.getVideoSubType());
                        if (feed.getVideoSubType() != null && feed.getVideoSubType().equals("YOUTUBE") && feed.getVideo() != null && !feed.getVideo().isEmpty()) {
                            uploadRequest.addParameter("video", feed.getVideo());
                        }

                        if (feed.getImageUrl() != null && !feed.getImageUrl().isEmpty())
                            uploadRequest.addParameter("imageUrl", feed.getImageUrl());
                    }

                    // For LINKS, each preview field is sent only when it is non-null and
                    // non-empty.
                    if (feedType.equals("LINKS")) {
                        if (feed.getImageUrl() != null && !feed.getImageUrl().isEmpty())
                            uploadRequest.addParameter("imageUrl", feed.getImageUrl());

                        if (feed.getTitle() != null && !feed.getTitle().isEmpty() && !feed.getTitle().equals(null))
                            uploadRequest.addParameter("title", feed.getTitle());

                        if (feed.getDescription() != null && !feed.getDescription().isEmpty() && !feed.getDescription().equals(null))
                            uploadRequest.addParameter("description", feed.getDescription());

                        if (feed.getUrl() != null && !feed.getUrl().isEmpty() && !feed.getUrl().equals(null))
                            uploadRequest.addParameter("url", feed.getUrl());
                    }

                    // Poll fields are checked only for null, so an empty string is still sent.
                    // pollType goes out upper-cased, so single becomes SINGLE.
                    if (feedType.equals("POLLS")) {
                        if (feed.getPollQuestion() != null) {
                            uploadRequest.addParameter("pollQuestion", feed.getPollQuestion());
                        }

                        if (feed.getPollStartMilli() != null) {
                            uploadRequest.addParameter("pollStartMilli", feed.getPollStartMilli());
                        }

                        if (feed.getPollEndMilli() != null) {
                            uploadRequest.addParameter("pollEndMilli", feed.getPollEndMilli());
                        }

                        if (feed.getPollCommaSperatedOption() != null) {
                            uploadRequest.addParameter("options", feed.getPollCommaSperatedOption());
                        }

                        if (feed.getPollIsOther() != null) {
                            uploadRequest.addParameter("isOther", feed.getPollIsOther());
                        }

                        if (feed.getPollType() != null) {
                            uploadRequest.addParameter("pollType", feed.getPollType().toUpperCase());
                        }
                    }

                    // Intro posts add intro_type when one is stored.
                    if (feedType.equals("INTRO")) {
                        if (feed.getIntroType() != null) {
                            uploadRequest.addParameter("intro_type", feed.getIntroType());
                        }
                    }

                    // startUpload queues the request with UploadService; progress and the final
                    // result reach FeedUploadListener, not this method.
                    uploadRequest.startUpload();
                } catch (Exception e) {
                    // A request that cannot be built or started (e.g. the photo is gone) is
                    // marked and saved as Failed, and the user is told.
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failedIcon.setVisibility(View.VISIBLE);
                    holder.statusText.setText(getResources().getString(R.string.failed));
                    holder.statusIcon.setVisibility(View.GONE);
                    // A failure here still sets uploading to true, as the offline branch does.
                    feed.setUploading(true);
                    feed.setUploadStatus("Failed");
                    failedPostStore.updateStatus(upload_id,feedType,"Failed");
                    helper.showToast(null,getResources().getString(R.string.upload_error));
                }
            }
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(getResources().getString(R.string.failed));
            holder.statusIcon.setVisibility(View.GONE);
            feed.setUploading(true);
            feed.setUploadStatus("Failed");
            failedPostStore.updateStatus(upload_id,feedType,"Failed");

            helper.showToast(null,getResources().getString(R.string.internet_err));
        }


        // Retry only sets Posting and asks the adapter to refresh the row. FailedPostStore is not
        // written here, unlike in the media retry of uploadMediaFeed.
        final String finalFeedType = feedType;
        holder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feed.setUploadStatus("Posting");
                feed.setUploading(true);
                feedAdapter.refreshItem(position);
            }
        });

        final FailedPostStore finalFailedPostStore = failedPostStore;
        final String finalUpload_id1 = upload_id;
        // Cancel deletes the local media file if it exists, and removes the list entry at the
        // position captured when the row was bound, when that index exists. It then saves
        // Cancelled and clears the row's upload status in the adapter.
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(media_path);
                if (file.exists()) {
                    file.delete();
                }

                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.statusText.setText(getResources().getString(R.string.cancelled));

                if (feedAdapter.feeds != null && feedAdapter.feeds.size() > position) {
                    feedAdapter.feeds.remove(position);
                }

                finalFailedPostStore.updateStatus(finalUpload_id1, finalFeedType, "Cancelled");
                feedAdapter.updateUploadStatus(position, "", "");
            }
        });

    }

    /**
     * Prepares a media upload by asking for a signed URL and handing the rest to
     * FeedUploadCallback. It reads the helper field, so onCreate must have run first.
     */
    public void uploadMediaFeed(final Activity activity, final FeedAdapter feedAdapter, final String source, final String media_type, final FeedAdapter.FeedViewHolder holder, final Feed feed,
                                final int position, final String event_id) {
        String upload_id = feed.getUploadId();
        final String media_path = feed.getMediaPath();
        final String feedType = feed.getFeedType();
        // Thumbnail width and height stay 0 for VIDEO media and whenever no thumbnail bitmap can
        // be made.
        int height_thumb = 0;
        int width_thumb = 0;
        String filename = "";

        final FailedPostStore failedPostStore = new FailedPostStore(ChatApplication.this);

        holder.retryButton.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));
        holder.statusText.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));


        holder.retryButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.cancelIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.statusIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        }

        final File file;
        // client.feedVideoUploading and ApiClient2.feedVideoUploading, the latter used in the
        // click handlers, name the same static field. In this method it is always set together
        // with AppConstants.isFeedVideoUploading.
        ApiClient2 client = ApiClient2.getInstance(ChatApplication.this);

        // For VIDEO media, the row shows its saved status. Failed and Posting set both
        // video-uploading flags, while Posted and Cancelled clear them. Unlike in uploadFeed,
        // Posting keeps the progress bar hidden and shows the uploading text.
        if (media_type.equals("VIDEO")) {
            if (feed.getUploadStatus().equals("Failed")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.VISIBLE);
                holder.statusText.setText(getResources().getString(R.string.failed));

                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {

                    client.feedVideoUploading = true;
                    AppConstants.isFeedVideoUploading = true;
                }

                holder.statusIcon.setVisibility(View.GONE);
            } else if (feed.getUploadStatus().equals("Posting")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                holder.statusText.setText(getResources().getString(R.string.uploading));

                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    client.feedVideoUploading = true;
                    AppConstants.isFeedVideoUploading = true;
                }

                holder.statusIcon.setVisibility(View.GONE);
            } else if (feed.getUploadStatus().equals("Posted")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.statusText.setText(getResources().getString(R.string.posted_successfully));
                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    client.feedVideoUploading = false;
                    AppConstants.isFeedVideoUploading = false;
                }
            } else if (feed.getUploadStatus().equals("Cancelled")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.statusText.setText(getResources().getString(R.string.cancelled));
                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    client.feedVideoUploading = false;
                    AppConstants.isFeedVideoUploading = false;
                }
                feedAdapter.feeds.remove(feed);
            }
            final String finalUpload_id = upload_id;
            final String finalFeedType = feedType;
            final FailedPostStore finalFailedPostStore = failedPostStore;
            final String finalMedia_path = media_path;
            // This retry also writes Posting and uploading true to FailedPostStore before
            // refreshing, so the saved state matches the row.
            holder.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failedIcon.setVisibility(View.GONE);
                    holder.statusText.setText(getResources().getString(R.string.uploading));


                    if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                        ApiClient2.feedVideoUploading = true;
                        AppConstants.isFeedVideoUploading = true;
                    }

                    feed.setUploadStatus("Posting");
                    feed.setUploading(true);
                    failedPostStore.setUploadingStatus(finalUpload_id, true);
                    failedPostStore.updateStatus("" + finalUpload_id, finalFeedType, "Posting");
                    feedAdapter.refreshItem(position);
                }
            });

            // Besides the cancel steps of uploadFeed, this clears both video-uploading flags when
            // the feed is a video.
            holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(finalMedia_path);
                    if (file.exists()) {
                        file.delete();
                    }

                    holder.progressBar.setVisibility(View.GONE);
                    holder.failedIcon.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.statusText.setText(getResources().getString(R.string.cancelled));

                    if (feedAdapter.feeds != null && feedAdapter.feeds.size() > position) {
                        feedAdapter.feeds.remove(position);
                    }

                    finalFailedPostStore.updateStatus(finalUpload_id, finalFeedType, "Cancelled");
                    feedAdapter.updateUploadStatus(position, "", "");

                    if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                        ApiClient2.feedVideoUploading = false;
                        AppConstants.isFeedVideoUploading = false;
                    }
                }
            });

            // No thumbnail is made for VIDEO media, so the callback gets a null file, an empty
            // filename and sizes of 0.
            file = null;
        } else {
            // Any other media type gets a MINI_KIND frame taken from media_path. If no bitmap
            // comes back, the compress call below throws inside the try and is only logged, so the
            // file can exist with no data.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(media_path,
                    MediaStore.Video.Thumbnails.MINI_KIND);

            if (thumb != null) {
                height_thumb = thumb.getHeight();
                width_thumb = thumb.getWidth();
            }

            // The name uses the current time value, so a value of 12345 gives thumb12345.jpg in
            // the app's files directory.
            filename = "thumb" + helper.getCurrentTime() + ".jpg";

            filesDir = getApplicationContext().getFilesDir();
            file = new File(filesDir, filename);

            // Quality 100 is the highest JPEG quality; try-with-resources closes the stream even
            // though it is also closed by hand.
            try (OutputStream os = new FileOutputStream(file)) {
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                Log.e(ChatApplication.class.getSimpleName(), "Error writing bitmap", e);
            }
        }

        // Only the last path segment is used: /storage/clips/talk.mp4 gives talk.mp4, which
        // decides the content type and extension for video.
        String media_name = new File(media_path).getName();

        helper.getSavedString(AppConstants.eventId);
        // Organiser id and API key are read now and handed to the callback, which gets them as
        // they were when the request was made.
        String organiserId = helper.getSavedString(AppConstants.organizerId);
        String apiKey = helper.getSavedString(AppConstants.apiKey);

        if (NetworkUtils.isNetworkAvailable(ChatApplication.this)) {
            final BodyParameterClass bodyParameters = new BodyParameterClass(new GeneralHelper(ChatApplication.this));

            String mime_type;
            String extension;
            // For video, the content type is guessed from the file name, and the extension is the
            // text after the last dot. talk.mp4 gives mp4, while a name with no dot or only a
            // leading one, such as .hidden, gives an empty extension. Every other media type is
            // declared jpg with an empty content type.
            if (media_type.equals("VIDEO")) {
                mime_type = URLConnection.guessContentTypeFromName(media_name);
                int dotIndex = media_name.lastIndexOf('.');
                extension = dotIndex > 0 ? media_name.substring(dotIndex + 1) : "";
            } else {
                URLConnection.guessContentTypeFromName(filename);
                extension = "jpg";
                mime_type = "";
            }

            // These four fields tell the signed_url request what is being stored. pathType feed
            // here sets it apart from the contest flow, which sends contest.
            bodyParameters.extension = extension;
            bodyParameters.contentType = mime_type;
            bodyParameters.uploadType = media_type;
            bodyParameters.pathType = "feed";

            // FeedUploadCallback gets every value it needs once the signed URL comes back,
            // including the thumbnail file, its name and its size.
            client.postRequest(activity, "signed_url", bodyParameters, new FeedUploadCallback(ChatApplication.this, media_type, media_path, media_name, feed, failedPostStore, upload_id, file, filename, bodyParameters, activity, feedAdapter, source, holder, position, event_id, ChatApplication.this, width_thumb, height_thumb, organiserId, apiKey, feedType));
        } else {
            // When offline, the stored status becomes not uploading and Failed, while the
            // in-memory feed keeps uploading true and a video still sets both flags. The whole
            // list is refreshed rather than one row.
            failedPostStore.setUploadingStatus(upload_id, false);
            failedPostStore.updateStatus("" + upload_id, feedType, "Failed");

            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(getResources().getString(R.string.failed));
            holder.statusIcon.setVisibility(View.GONE);
            feed.setUploadStatus("Failed");
            feed.setUploading(true);

            if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                client.feedVideoUploading = true;
                AppConstants.isFeedVideoUploading = true;
            }

            feedAdapter.refreshList();
        }
    }

    /**
     * Follows the same binding and send flow as uploadFeed for a contest entry. It always posts to
     * create_contest_feed, adds contestId, and sends no tagged, link, poll or intro fields. It
     * records status through ContestFeedHandler by upload id and contest id, and results go to
     * FeedPostUploadListener.
     */
    public void uploadContestFeed(final Activity activity, final FeedListAdapter feedListAdapter, final String source, final FeedListAdapter.FeedItemHolder holder,
                                  final Feed feed, final int position, final String event_id){

        final ContestFeedHandler feedHandler = new ContestFeedHandler(ChatApplication.this);
        final GeneralHelper helper = new GeneralHelper(ChatApplication.this);
        String upload_id = feed.getUploadId();
        final String media_path = feed.getMediaPath();
        String info = feed.getInfo();
        final String feedType = feed.getFeedType();
        // The contest id goes with every status write and is sent as contestId, so entries are
        // kept apart per contest.
        final String contestId = feed.getContestId();

        ArrayList<String> hashTagList = new ArrayList<>();

        if(info != null && !info.trim().isEmpty()) {
            hashTagList.addAll(helper.getHashTags(info));
        }

        String tag_string = "";
        try {
            if(hashTagList.size() > 0) {
                tag_string = TextUtils.join(",", hashTagList);
                tag_string = tag_string.replace("#", "");
            } else {
                tag_string = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.retryButton.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));
        holder.statusText.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));

        holder.retryButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.cancelIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.statusIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        }

        if(feed.getUploadStatus().equals("Failed")){
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(getResources().getString(R.string.failed));
            holder.statusIcon.setVisibility(View.GONE);
        } else if (feed.getUploadStatus().equals("Posting")){
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.failedIcon.setVisibility(View.GONE);
            holder.statusText.setText(getResources().getString(R.string.posting_feed));
            holder.statusIcon.setVisibility(View.GONE);
        } else if (feed.getUploadStatus().equals("Posted")){
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setText(getResources().getString(R.string.posted_successfully));
        } else if (feed.getUploadStatus().equals("Cancelled")){
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setText(getResources().getString(R.string.cancelled));
            feedListAdapter.feeds.remove(feed);
        }
        if(NetworkUtils.isNetworkAvailable(ChatApplication.this)){
            // As in uploadFeed, only a Posting entry is sent when online; when offline, the entry
            // is marked Failed whatever its status was.
            if(feed.getUploadStatus().equals("Posting")) {
                try {
                    final BodyParameterClass bodyParameters = new BodyParameterClass(helper);
                    String FEED_URL = "create_contest_feed";
                    final String url = ApiClient.baseUrl + "app/" + FEED_URL;

                    //Set your request parameters to work with REST protocol through server
                    MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(ChatApplication.this, upload_id, url)
                            .setMethod("POST");

                    multipartUploadRequest.setUtf8Charset();
                    multipartUploadRequest.setNotificationConfig(createUploadNotification(upload_id, 1, "Posting"));

                    multipartUploadRequest.setMaxRetries(0);

                    multipartUploadRequest.setAutoDeleteFilesAfterSuccessfulUpload(true);

                    //Set a callback to be notified when the upload gets completed or failed
                    multipartUploadRequest.setDelegate(new FeedPostUploadListener(ChatApplication.this, holder, helper, event_id, feed,
                            feedHandler, upload_id, contestId, feedType, feedListAdapter, position,
                            media_path, activity));

                    uploadRequest = multipartUploadRequest;

                    if (!(tag_string.isEmpty())) {
                        uploadRequest.addParameter("custom_tag", tag_string);
                    }

                    uploadRequest.addParameter("access_token", bodyParameters.access_token)
                            .addParameter("api_key", bodyParameters.api_key)
                            .addParameter("event_id", bodyParameters.event_id)
                            .addParameter("organiser_id", bodyParameters.organiser_id)
                            .addParameter("device_token", bodyParameters.device_token)
                            .addParameter("device_type", bodyParameters.device_type)
                            .addParameter("device_name", bodyParameters.device_name)
                            .addParameter("ip", bodyParameters.ip)
                            .addParameter("app_version", bodyParameters.app_version)
                            .addParameter("feedType", feedType)
                            .addParameter("contestId", contestId)
                            .addParameter("version","2.0");

                    if (helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && !helper.getSavedString("selected_language").equals("0") && !helper.getSavedString("selected_language").equalsIgnoreCase(helper.getSavedString("base_language"))) {
                        uploadRequest.addParameter("language", helper.getSavedString("selected_language"));
                    }

                    String device_feed_id = UUID.randomUUID().toString().replace("-","")+new Date().getTime();
                    uploadRequest.addParameter("device_feed_id",device_feed_id);

                    if (info != null && !info.isEmpty())
                        uploadRequest.addParameter("info", info);

                    if (media_path != null && !media_path.isEmpty()) {
                        if (feedType.equals("PHOTO") || feedType.equals("SELFIE")) {
                            uploadRequest.addFileToUpload(media_path, "image");
                        }
                    }

                    if (feedType.equals("VIDEO")) {
                        uploadRequest.addParameter("video_sub_type", feed.getVideoSubType());
                        if (feed.getVideoSubType() != null && feed.getVideoSubType().equals("YOUTUBE") && feed.getVideo() != null && !feed.getVideo().isEmpty()) {
                            uploadRequest.addParameter("video", feed.getVideo());
                        }

                        if (feed.getImageUrl() != null && !feed.getImageUrl().isEmpty())
                            uploadRequest.addParameter("imageUrl", feed.getImageUrl());
                    }

                    uploadRequest.startUpload();
                } catch (Exception e) {
                    // When the request cannot be built or started, the exception's own message is
                    // shown in a long Toast, and then the entry is marked Failed; no upload_error
                    // toast is shown here.
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failedIcon.setVisibility(View.VISIBLE);
                    holder.statusText.setText(getResources().getString(R.string.failed));
                    holder.statusIcon.setVisibility(View.GONE);
                    feed.setUploading(true);
                    feed.setUploadStatus("Failed");
                    feedHandler.updateStatus(upload_id,contestId,feedType,"Failed");
                }
            }
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(getResources().getString(R.string.failed));
            holder.statusIcon.setVisibility(View.GONE);
            feed.setUploading(true);
            feed.setUploadStatus("Failed");
            feedHandler.updateStatus(upload_id,contestId,feedType,"Failed");
            helper.showToast(null,getResources().getString(R.string.internet_err));
        }


        // Retry only sets the entry to Posting and refreshes its row; ContestFeedHandler is not
        // written here.
        holder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feed.setUploadStatus("Posting");
                feed.setUploading(true);
                feedListAdapter.refreshItem(position);
            }
        });

        final ContestFeedHandler finalFeedHandler = feedHandler;
        final String finalUpload_id1 = upload_id;
        final String finalContestId = contestId;
        final String finalFeedType1 = feedType;
        // Cancel deletes the local file, removes the entry at the bound position when that index
        // exists, and saves Cancelled together with the contest id.
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(media_path);
                if (file.exists()) {
                    file.delete();
                }

                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.statusText.setText(getResources().getString(R.string.cancelled));

                if (feedListAdapter.feeds != null && feedListAdapter.feeds.size() > position) {
                    feedListAdapter.feeds.remove(position);
                }

                finalFeedHandler.updateStatus(finalUpload_id1, finalContestId, finalFeedType1, "Cancelled");
                feedListAdapter.updateUploadStatus(position,"","");
            }
        });

    }

    /**
     * Contest version of uploadMediaFeed, with the same status display, thumbnail step and signed
     * URL request. It uses the contest video flags, ContestFeedHandler keyed by upload id and
     * contest id, pathType contest and ContestSignedUrlCallback. It reads the helper field, so
     * onCreate must have run.
     */
    public void uploadContestMedia(final Activity activity, final FeedListAdapter feedListAdapter, final String source, final String media_type, final FeedListAdapter.FeedItemHolder holder, final Feed feed,
                                   final int position, final String event_id) {
        final String upload_id = feed.getUploadId();
        final String media_path = feed.getMediaPath();
        final String feedType = feed.getFeedType();
        String contestId = feed.getContestId();
        int height_thumb = 0;
        int width_thumb = 0;
        String filename = "";

        final ContestFeedHandler handler = new ContestFeedHandler(ChatApplication.this);

        holder.retryButton.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));
        holder.statusText.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));


        holder.retryButton.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.cancelIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.statusIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        }

        final File file;
        ApiClient2 client = ApiClient2.getInstance(ChatApplication.this);

        if (media_type.equals("VIDEO")) {
            if (feed.getUploadStatus().equals("Failed")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.VISIBLE);
                holder.statusText.setText(getResources().getString(R.string.failed));

                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {

                    client.contestVideoUploading = true;
                    AppConstants.isContestVideoUploading = true;
                }

                holder.statusIcon.setVisibility(View.GONE);
            } else if (feed.getUploadStatus().equals("Posting")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                holder.statusText.setText(getResources().getString(R.string.uploading));

                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    client.contestVideoUploading = true;
                    AppConstants.isContestVideoUploading = true;
                }

                holder.statusIcon.setVisibility(View.GONE);
            } else if (feed.getUploadStatus().equals("Posted")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.statusText.setText(getResources().getString(R.string.posted_successfully));
                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    client.contestVideoUploading = false;
                    AppConstants.isContestVideoUploading = false;
                }
            } else if (feed.getUploadStatus().equals("Cancelled")) {
                holder.progressBar.setVisibility(View.GONE);
                holder.failedIcon.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.statusText.setText(getResources().getString(R.string.cancelled));
                if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                    client.contestVideoUploading = false;
                    AppConstants.isContestVideoUploading = false;
                }
                feedListAdapter.feeds.remove(feed);
            }

            final String finalUpload_id = upload_id;
            final String finalContestId = contestId;
            final String finalFeedType = feedType;
            final ContestFeedHandler finalHandler = handler;
            final String finalMedia_path = media_path;
            // Unlike the feed retry, this one leaves the row's views as they are. It only sets the
            // flags, the status and the saved state before refreshing the row.
            holder.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                        ApiClient2.contestVideoUploading = true;
                        AppConstants.isContestVideoUploading = true;
                    }

                    feed.setUploadStatus("Posting");
                    feed.setUploading(true);
                    handler.setUploadingStatus(finalUpload_id, finalContestId, true);
                    handler.updateStatus(""+finalUpload_id,finalContestId,finalFeedType,"Posting");
                    feedListAdapter.refreshItem(position);
                }
            });

            // Cancel also clears both contest video flags when the entry is a video.
            holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(finalMedia_path);
                    if (file.exists()) {
                        file.delete();
                    }

                    holder.progressBar.setVisibility(View.GONE);
                    holder.failedIcon.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.statusText.setText(getResources().getString(R.string.cancelled));

                    if (feedListAdapter.feeds != null && feedListAdapter.feeds.size() > position) {
                        feedListAdapter.feeds.remove(position);
                    }

                    finalHandler.updateStatus(finalUpload_id, finalContestId, finalFeedType, "Cancelled");
                    feedListAdapter.updateUploadStatus(position,"","");

                    if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                        ApiClient2.contestVideoUploading = false;
                        AppConstants.isContestVideoUploading = false;
                    }
                }
            });

            file = null;
        } else {
            // As in uploadMediaFeed, non-video media get a thumbnail attempt from media_path, and
            // a missing bitmap is only logged.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(media_path,
                    MediaStore.Video.Thumbnails.MINI_KIND);

            if (thumb != null) {
                height_thumb = thumb.getHeight();
                width_thumb = thumb.getWidth();
            }

            filename = "thumb" + helper.getCurrentTime() + ".jpg";

            filesDir = getApplicationContext().getFilesDir();
            file = new File(filesDir, filename);

            try (OutputStream os = new FileOutputStream(file)) {
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                Log.e(ChatApplication.class.getSimpleName(), "Error writing bitmap", e);
            }
        }

        String media_name = new File(media_path).getName();

        helper.getSavedString(AppConstants.eventId);
        String organiserId = helper.getSavedString(AppConstants.organizerId);
        String apiKey = helper.getSavedString(AppConstants.apiKey);

        if (NetworkUtils.isNetworkAvailable(ChatApplication.this)) {
            final BodyParameterClass bodyParameters = new BodyParameterClass(new GeneralHelper(ChatApplication.this));

            String mime_type;
            String extension;
            if (media_type.equals("VIDEO")) {
                mime_type = URLConnection.guessContentTypeFromName(media_name);
                int dotIndex = media_name.lastIndexOf('.');
                extension = dotIndex > 0 ? media_name.substring(dotIndex + 1) : "";
            } else {
                URLConnection.guessContentTypeFromName(filename);
                extension = "jpg";
                mime_type = "";
            }

            bodyParameters.extension = extension;
            bodyParameters.contentType = mime_type;
            bodyParameters.uploadType = media_type;
            // pathType contest marks the signed URL as meant for a contest entry.
            bodyParameters.pathType = "contest";

            client.postRequest(activity, "signed_url", bodyParameters, new ContestSignedUrlCallback(ChatApplication.this, media_type, media_path, media_name, feed, handler, upload_id, contestId, file, filename, bodyParameters, activity, feedListAdapter, source, holder, position, event_id, ChatApplication.this, width_thumb, height_thumb, organiserId, apiKey, feedType));
        } else {
            // When offline, ContestFeedHandler records not uploading and Failed, the row shows
            // Failed, and a video keeps both contest flags set.
            handler.setUploadingStatus(upload_id, contestId, false);
            handler.updateStatus(""+upload_id,contestId,feedType,"Failed");

            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(getResources().getString(R.string.failed));
            holder.statusIcon.setVisibility(View.GONE);
            feed.setUploadStatus("Failed");
            feed.setUploading(true);

            if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                ApiClient2.contestVideoUploading = true;
                AppConstants.isContestVideoUploading = true;
            }

            feedListAdapter.refreshList();
        }

    }

    /**
     * Posts a contest entry whose media is already uploaded as a plain create_contest_feed request
     * through ApiClient2, with the content size and the media values passed in. The feed's type
     * and video sub type are upper-cased, so both must be non-null. The response goes to
     * FeedPostCallbackAlt.
     */
    public void sendContestFeed(final Context context, int mContentWidth,
                                int mContentHeight, final String upload_id, final ContestFeedHandler feedHandler,
                                final FeedListAdapter feedListAdapter, final String source, final FeedListAdapter.FeedItemHolder holder,
                                final Feed feed, final int position, String contestId, String video, String imageUrl, String event_id, String organiser_id, String api_key) {
        // Replaces the shared bodyParams. BodyParameterClass starts from the helper field, so
        // onCreate must have run.
        bodyParams = new BodyParameterClass(helper);
        // Width and height go as text: 1280 and 720 become the strings 1280 and 720.
        bodyParams.width = "" + mContentWidth;
        bodyParams.height = "" + mContentHeight;
        bodyParams.feedType = feed.getFeedType().toUpperCase();
        bodyParams.video_sub_type = feed.getVideoSubType().toUpperCase();
        bodyParams.imageUrl = imageUrl;
        bodyParams.video = video;
        bodyParams.contestId = contestId;
        // These three lines overwrite the values that BodyParameterClass took from helper with the
        // ones the caller passed.
        bodyParams.event_id = event_id;
        bodyParams.organiser_id = organiser_id;
        bodyParams.api_key = api_key;

        // This is the same 45-character id as in uploadFeed: 32 hex characters from a UUID
        // followed by the millisecond time.
        String device_feed_id = UUID.randomUUID().toString().replace("-","")+new Date().getTime();
        bodyParams.device_feed_id = device_feed_id;


        ArrayList<String> hashTagList = new ArrayList<>();

        if(feed.getInfo() != null && !feed.getInfo().trim().isEmpty()) {
            hashTagList.addAll(helper.getHashTags(feed.getInfo()));
        }

        String tag_string = "";
        try {
            if(hashTagList.size() > 0) {
                tag_string = TextUtils.join(",", hashTagList);
                tag_string = tag_string.replace("#", "");
            } else {
                tag_string = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // custom_tag is left unset when the info has no tags, while info itself is always copied,
        // null included.
        if(!(tag_string.isEmpty())) {
            bodyParams.custom_tag = tag_string;
        }

        bodyParams.info = feed.getInfo();

        final String media_path = feed.getMediaPath();

        // apiManager is made here only if no earlier call made it.
        if (apiManager == null) {
            this.apiManager = new ApiClient2(context);
        }

        if (NetworkUtils.isNetworkAvailable(context)) {
            // No activity is passed to postRequest.
            apiManager.postRequest(null, "create_contest_feed", bodyParams, new FeedPostCallbackAlt(this, holder, context, feed, feedListAdapter, position, feedHandler, upload_id, contestId, media_path));
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getResources().getString(R.string.failed));
            holder.statusIcon.setVisibility(View.GONE);
            if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                ApiClient2.contestVideoUploading = true;
                AppConstants.isContestVideoUploading = true;
            }

            feed.setUploading(true);
            feed.setUploadStatus("Failed");
            // The saved type is the upper-cased one from bodyParams, so a feed of type video is
            // stored as VIDEO.
            feedHandler.updateStatus(""+upload_id,contestId,bodyParams.feedType,"Failed");
            helper.showToast(null,context.getResources().getString(R.string.internet_err));
        }
    }

    /**
     * Feed counterpart of sendContestFeed: the same body without contestId, posted to create_feed,
     * with FeedPostCallback and FailedPostStore. The type and video sub type must be non-null
     * because both are upper-cased.
     */
    public void sendFeed(final Context context, int mContentWidth,
                         int mContentHeight, final String upload_id, final FailedPostStore failedPostStore,
                         final FeedAdapter feedAdapter, final String source, final FeedAdapter.FeedViewHolder holder,
                         final Feed feed, final int position, String video, String imageUrl, String event_id, String organiser_id, String api_key) {

        // Overwrites the shared bodyParams, which the offline branch below reads back.
        bodyParams = new BodyParameterClass(helper);
        bodyParams.width = "" + mContentWidth;
        bodyParams.height = "" + mContentHeight;
        bodyParams.feedType = feed.getFeedType().toUpperCase();
        bodyParams.video_sub_type = feed.getVideoSubType().toUpperCase();
        bodyParams.imageUrl = imageUrl;
        bodyParams.video = video;
        bodyParams.event_id = event_id;
        bodyParams.organiser_id = organiser_id;
        bodyParams.api_key = api_key;

        String device_feed_id = UUID.randomUUID().toString().replace("-","")+new Date().getTime();
        bodyParams.device_feed_id = device_feed_id;

        ArrayList<String> hashTagList = new ArrayList<>();

        if(feed.getInfo() != null && !feed.getInfo().trim().isEmpty()) {
            hashTagList.addAll(helper.getHashTags(feed.getInfo()));
        }

        String tag_string = "";
        try {
            if(hashTagList.size() > 0) {
                tag_string = TextUtils.join(",", hashTagList);
                tag_string = tag_string.replace("#", "");
            } else {
                tag_string = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!(tag_string.isEmpty())) {
            bodyParams.custom_tag = tag_string;
        }

        bodyParams.info = feed.getInfo();

        final String media_path = feed.getMediaPath();

        if (apiManager == null) {
            this.apiManager = new ApiClient2(context);
        }


        if (NetworkUtils.isNetworkAvailable(context)) {
            apiManager.postRequest(null, "create_feed", bodyParams, new FeedPostCallback(this, holder, context, feed, feedAdapter, position, failedPostStore, upload_id, media_path, source));
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getResources().getString(R.string.failed));
            holder.statusIcon.setVisibility(View.GONE);
            // When offline, a video sets only ApiClient2.feedVideoUploading, and
            // AppConstants.isFeedVideoUploading keeps its value, unlike in the offline branch of
            // uploadMediaFeed.
            if (feed.getFeedType().equalsIgnoreCase("VIDEO")) {
                ApiClient2.feedVideoUploading = true;
            }

            feed.setUploading(true);
            feed.setUploadStatus("Failed");
            failedPostStore.updateStatus(""+upload_id,bodyParams.feedType,"Failed");
            helper.showToast(null,context.getResources().getString(R.string.internet_err));
        }
    }

    // Reports the uploaded video to the server; the callback learns whether the media was a video
    public void sendVideoMeta(String uploadId, final String mediaType, String key, String url, final VideoMetaCallback callback) {
        // When offline, onFailure is called right away and no request is made.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (apiManager == null) {
                // Falls back to the shared ApiClient2 instance when no earlier call created
                // apiManager.
                apiManager = ApiClient2.getInstance(this);
            }
            apiManager.postVideoMeta(uploadId, key, url, new VideoResponseListener() {
                @Override
                public void onResponse(retrofit2.Response<Void> response) {
                    // Only status 200 counts, so a 201 or 204 calls onFailure. On 200 the flag is
                    // true only when mediaType is exactly VIDEO, so video gives onSuccess(false).
                    if (response.code() == 200) {
                        if (mediaType.equals("VIDEO")) {
                            callback.onSuccess(true);
                        } else {
                            callback.onSuccess(false);
                        }
                    } else {
                        callback.onFailure();
                    }
                    // The body is logged after the callback has already run.
                    System.out.println("Video response = " + String.valueOf(response.body()));
                }

                @Override
                public void onError(String error) {
                    System.out.println("Video response error= " + error);
                    callback.onFailure();
                }
            });
        } else {
            callback.onFailure();
        }
    }

    /**
     * Puts the file at path to its signed upload URL, off the main thread. The callback hears the
     * end on the main thread: finished (needing a thumbnail next after a video) or failed.
     */
    public void uploadFile(final String url, final String mediaType, final String path, final String contentType, final app.profile.contest.UploadCallback callback) {
        final android.os.Handler mainThread = new android.os.Handler(android.os.Looper.getMainLooper());
        // A null or empty contentType gives a body with no media type, so the body supplies no
        // Content-Type.
        okhttp3.MediaType type = contentType == null || contentType.isEmpty() ? null : okhttp3.MediaType.parse(contentType);
        // The file is read when the request is sent; if it cannot be read, the call fails and
        // reaches onFailure.
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).put(okhttp3.RequestBody.create(type, new File(path))).build();
        // Each upload builds a fresh client with the five-minute timeouts of buildHttpClient and
        // no retry; enqueue runs the call on OkHttp's own threads.
        buildHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("uploadFile", "upload failed: " + e.getMessage());
                mainThread.post(callback::onUploadFailed);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                // Any 2xx status is success, so 200 or 204 finishes and 403 fails. The result is
                // read and the response closed on OkHttp's thread before moving to the main
                // thread.
                final boolean uploaded = response.isSuccessful();
                response.close();
                mainThread.post(() -> {
                    if (uploaded) {
                        // onUploadFinished gets true only for the exact string VIDEO.
                        callback.onUploadFinished("VIDEO".equals(mediaType));
                    } else {
                        callback.onUploadFailed();
                    }
                });
            }
        });
    }

    /**
     * Returns the socket created at construction; callers share this one instance and the handlers
     * registered on it.
     */
    public Socket getSocket(){
        return socket;
    }

    public void configureUploadService() {
        // UploadService settings are static, so they apply to every upload in the process and must
        // be in place before the first upload starts; onCreate calls this once.
        UploadService.NAMESPACE = "com.torritra.maicci";

        Logger.setLogLevel(Logger.LogLevel.DEBUG);
        // UploadService sends through a client from buildHttpClient, with its five-minute
        // timeouts, header-only logging and no connection retry.
        UploadService.HTTP_STACK = new OkHttpStack(buildHttpClient());
        // A multiplier of 2 doubles the wait between UploadService retries. The uploads built here
        // allow zero retries, so it affects only requests that allow more.
        UploadService.BACKOFF_MULTIPLIER = 2;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("Entered Application");
        // Crash report collection is turned on at every start, whatever was set before.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Assigns the shared helper first, because everything below and most methods of this class
        // read it.
        helper = new GeneralHelper(this);

        // The Realm setup comes before Realm.getDefaultInstance() below, which reads the LanguageData for
        // AppConstants.codeFirst.
        Realm.init(getApplicationContext());
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        configBuilder.name(AppConstants.eventappRealmFile);
        configBuilder.schemaVersion(AppConstants.realmSchemaVersion);
        // When the stored schema does not match schemaVersion and the models, the Realm file is
        // deleted and recreated. Any data kept in it, such as LanguageData, is then lost rather
        // than migrated.
        configBuilder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(configBuilder.build());


        String languageCode = "en";
        // Looks up the first LanguageData whose eventId equals AppConstants.codeFirst.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery realmQuery = realm.where(LanguageData.class);
        realmQuery.equalTo("eventId", AppConstants.codeFirst);
        LanguageData languageData = (LanguageData) realmQuery.findFirst();

        // A stored LanguageData comes first, and its four values are copied into saved strings.
        // Otherwise the saved selected_language_code is used, then base_language_code, and en when
        // neither is set. For example, no LanguageData, an empty selected code and a base code of
        // fr give fr.
        if (languageData != null) {
            languageCode = languageData.getLanguage_code();
            helper.saveString("selected_language", languageData.getLanguage());
            helper.saveString("selected_language_code", languageData.getLanguage_code());
            helper.saveString("base_language", languageData.getBase_language());
            helper.saveString("base_language_code", languageData.getBase_language_code());
        } else {
            if (helper.getSavedString("selected_language_code") != null && !helper.getSavedString("selected_language_code").equals("")) {
                languageCode = helper.getSavedString("selected_language_code");
            } else if (helper.getSavedString("base_language_code") != null && !helper.getSavedString("base_language_code").equals("")) {
                languageCode = helper.getSavedString("base_language_code");
            }
        }

        // After LocaleHelper runs, the locale is also written into the resource configuration and
        // the defaults.
        LocaleHelper.applyLanguage(ChatApplication.this, languageCode);

        // On Android N and later, the default LocaleList and the current configuration are set to
        // the chosen locale; older versions call Locale.setDefault and updateConfiguration. Layout
        // direction follows the locale, so ar gives right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = new Locale(languageCode);
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            configuration.setLayoutDirection(locale);
            createConfigurationContext(configuration);
        } else {
            Locale locale = new Locale(languageCode);
            Locale.setDefault(locale);
            Resources resources = ChatApplication.this.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLayoutDirection(locale);
            }

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        // Any saved preview value other than YES or NO, ignoring case, is rewritten to NO. For
        // example, maybe becomes NO, while yes is kept as it is, and a null value is left alone.
        if (helper.getSavedString(AppConstants.isPreviewApp) != null) {
            if (!helper.getSavedString(AppConstants.isPreviewApp).equalsIgnoreCase("YES") && !helper.getSavedString(AppConstants.isPreviewApp).equalsIgnoreCase(fallbackValue)) {
                helper.saveString(AppConstants.isPreviewApp, fallbackValue);
            }
        }
        // Both popup flags are reset at every start.
        helper.saveBoolean(AppConstants.shouldOpenUpdatePopup,false);
        helper.saveBoolean(AppConstants.shouldOpenLogoutPopup,false);

        // Picks the icon folder for the screen density. Densities between the named buckets, such
        // as 420 or 560 dpi, fall to the default and use the xxhdpi folder.
        int density = getResources().getDisplayMetrics().densityDpi;

        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsLdpiFolder;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsMdpiFolder;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsHdpiFolder;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsXhdpiFolder;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsXxhdpiFolder;
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsXxxhdpiFolder;
                break;

            default:
                AppConstants.imageFolder = ApiClient.IMAGE_BASE_URL + AppConstants.appIconsXxhdpiFolder;
                break;
        }


        String deviceToken;
        // A Firebase token is fetched only when none is saved yet, and the result is saved as it
        // was returned.
        if(helper.getSavedString(AppConstants.deviceToken).isEmpty()){
            deviceToken = FirebaseInstanceId.getInstance().getToken();
            helper.saveString(AppConstants.deviceToken, deviceToken);
        }

        // Upload service settings are applied before anything can start an upload.
        configureUploadService();
        helper.getSavedBoolean(AppConstants.isUserLoggedIn);
        // Links the seven server event names to their listeners; each name must match what the
        // server emits exactly.
        socket.on("sendNewMessageSocketResponse", onMessageListener);
        socket.on("isOnline", onOnlineListener);
        socket.on("is_typing", onTypingListener);
        socket.on("pollresponse", onPollResponseListener);
        socket.on("get_new_poll", onNewPollListener);
        socket.on("remove_poll", onRemovePollListener);
        socket.on("get_agenda_changes", onAgendaListener);


        // Device details are refreshed only when online, so offline starts keep the values saved
        // by the last online start. The socket payloads read appVersion, deviceName and deviceIp
        // from these saved strings.
        if (NetworkUtils.isNetworkAvailable(ChatApplication.this)) {

            String firebaseToken;
            helper.saveString(AppConstants.deviceCurrentTime, "");
            helper.saveString(AppConstants.appVersion, "");
            helper.saveString(AppConstants.deviceName, "");
            helper.saveString(AppConstants.deviceIp, "");

            helper.saveString(AppConstants.appVersion,"" + helper.getAppVersion());
            // The device name is the manufacturer and then the model, separated by one space.
            helper.saveString(AppConstants.deviceName, Build.MANUFACTURER + " " + Build.MODEL);
            helper.saveString(AppConstants.deviceIp, DeviceUtils.getIpAddress(true));
            helper.saveString(AppConstants.deviceCurrentTime, "" + helper.getCurrentTime());

            System.out.println("Something with APP VERSION - " + helper.getSavedString(AppConstants.appVersion));
            System.out.println("Something with device name - " + helper.getSavedString(AppConstants.deviceName));
            System.out.println("Something with device current time - " + helper.getSavedString(AppConstants.deviceCurrentTime));
            // A second try is made only when the saved token is still an empty string, and the
            // token is saved here only when it is non-null and non-empty.
            if(helper.getSavedString(AppConstants.deviceToken).equalsIgnoreCase("")){
                firebaseToken = FirebaseInstanceId.getInstance().getToken();
                if(firebaseToken != null){
                    if(!firebaseToken.equalsIgnoreCase("")){
                        firebaseToken = FirebaseInstanceId.getInstance().getToken();
                        helper.saveString(AppConstants.deviceToken, firebaseToken);
                    }
                }
            }

            System.out.println("Came in application class to call statecall");
        }
    }
}
