package com.torritra.helper;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.torritra.activity.FullScreenImageActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.api.ApiResponseCallback;
import com.torritra.api.StateCallHandler;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.EventLanguage;
import com.torritra.models.statecall.LanguageData;
import com.torritra.models.statecall.offline.CommunityFunctionality;
import com.torritra.models.statecall.offline.UserProfileField;
import com.torritra.reponsemodels.MainResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.realm.Realm;

/**
 * The app's saved settings and the small services that its screens share.
 */
public class GeneralHelper {
    private static final String PREFERENCES = "eventapp";

    /** "1" when the attendee list shows logged-in users only (saved by the screen that opens it). */
    private static final String SHOW_ONLY_LOGGED_IN_USERS = "is_show_only_logged_in_users";

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private final Context context;
    private final SharedPreferences preferences;

    public GeneralHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- saved settings

    /** The saved text, or "" when nothing is saved under the key. */
    public String getSavedString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getSavedBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }

    /** Forgets the lists' saved filter, sort and tag choices: every "selected_..." setting but the language. */
    public void clearFilterSelections() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith("selected_") && !key.startsWith("selected_language")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** 1 when the attendee list shows logged-in users only, else 0. */
    public int getShowOnlyLoggedInUsers() {
        return "1".equals(getSavedString(SHOW_ONLY_LOGGED_IN_USERS)) ? 1 : 0;
    }

    /** The context this helper works in. */
    public Context getContext() {
        return context;
    }

    // ---------------------------------------------------------------- time

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public boolean isExpired(long timeMillis) {
        return timeMillis < getCurrentTime();
    }

    public boolean isFuture(long timeMillis) {
        return timeMillis > getCurrentTime();
    }

    public boolean isWithinTimeRange(long startMillis, long endMillis) {
        long now = getCurrentTime();
        return startMillis <= now && now <= endMillis;
    }

    /** "5 minutes ago", "Yesterday", ... in the device's language. */
    public String getTimeAgo(Context context, long timeMillis) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, getCurrentTime(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** The time left until endMillis ("2d 5h", "3h 10m", "4m"), as "Ends in ..." when withLabel. */
    public String getContestTimeLeft(Context context, long endMillis, boolean withLabel) {
        long minutes = Math.max(0, endMillis - getCurrentTime()) / 60000;
        long days = minutes / 1440, hours = minutes / 60 % 24, rest = minutes % 60;
        String left = formatTwoDigits(days > 0 ? days + "d " + hours + "h" : hours > 0 ? hours + "h " + rest + "m" : rest + "m");
        return withLabel ? context.getString(R.string.contest_ends_in, left) : left;
    }

    /** A time in milliseconds in the pattern, in the device's time zone. */
    public String formatTimestamp(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** "12 Mar 2027" in the time zone. */
    public String formatDate(String timeMillis, String timeZone) {
        return format(timeMillis, "dd MMM yyyy", timeZone, Locale.getDefault());
    }

    /** "Mar 2027" in the time zone. */
    public String formatDateDetail(String timeMillis, String timeZone) {
        return format(timeMillis, "MMM yyyy", timeZone, Locale.getDefault());
    }

    /** "Tuesday" in the time zone. */
    public String formatDay(String timeMillis, String timeZone) {
        return format(timeMillis, "EEEE", timeZone, Locale.getDefault());
    }

    /** "12-Mar-2027" in the time zone: callers split it on "-" into day, month and year. */
    public String formatDateDashMonth(String timeMillis, String timeZone) {
        return format(timeMillis, "dd-MMM-yyyy", timeZone, Locale.getDefault());
    }

    /** "12/03/2027" in the time zone, with English digits. */
    public String formatDateSlashEnglish(String timeMillis, String timeZone) {
        return format(timeMillis, "dd/MM/yyyy", timeZone, Locale.ENGLISH);
    }

    /** "12-03-2027" in the time zone, with English digits. */
    public String formatDateDashed(String timeMillis, String timeZone) {
        return format(timeMillis, "dd-MM-yyyy", timeZone, Locale.ENGLISH);
    }

    /** "12-03-2027 14:30:00" in the time zone, with English digits. */
    public String formatDateTimeDashed(String timeMillis, String timeZone) {
        return format(timeMillis, "dd-MM-yyyy HH:mm:ss", timeZone, Locale.ENGLISH);
    }

    /** "12 Mar 2027, 02:30 PM" in the time zone. */
    public String formatDateTimeShort(String timeMillis, String timeZone) {
        return format(timeMillis, "dd MMM yyyy, hh:mm a", timeZone, Locale.getDefault());
    }

    /** "02:30 pm" in the event's saved time zone. */
    public String formatTime(String timeMillis) {
        return format(timeMillis, "hh:mm a", getSavedString(AppConstants.timezoneName), Locale.getDefault());
    }

    /** The hour without a leading zero ("9"), in the time zone. */
    public String getHour(String timeMillis, String timeZone) {
        return format(timeMillis, "H", timeZone, Locale.ENGLISH);
    }

    /** The hour with two digits ("09"), in the time zone. */
    public String getTwoDigitHour(String timeMillis, String timeZone) {
        return format(timeMillis, "HH", timeZone, Locale.ENGLISH);
    }

    /** The minutes with two digits ("05"), in the time zone. */
    public String getMinute(String timeMillis, String timeZone) {
        return format(timeMillis, "mm", timeZone, Locale.ENGLISH);
    }

    /** "03/12/2027" (month first, as new Date(String) reads it), in the device's time zone. */
    public String formatDateDayMonthYear(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(date);
    }

    /** Each day from the start's to the end's, at midnight in the device's time zone; null if a time is not a number. */
    public List<Date> getDatesBetween(Context context, String startMillis, String endMillis) {
        List<Date> dates = new ArrayList<>();
        try {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(Long.parseLong(startMillis.trim()));
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long end = Long.parseLong(endMillis.trim());
            for (; day.getTimeInMillis() <= end; day.add(Calendar.DATE, 1)) {
                dates.add(day.getTime());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return dates;
    }

    /** The time moved so that the device's clock reads what a clock in the time zone reads. */
    public long convertToTimeZone(long timeMillis, String timeZone) {
        return timeMillis - TimeZone.getDefault().getOffset(timeMillis) + zone(timeZone).getOffset(timeMillis);
    }

    /** The time moved so that a clock in toZone reads what a clock in fromZone read. */
    public long convertTimeZone(long timeMillis, String fromZone, String toZone) {
        return timeMillis - zone(fromZone).getOffset(timeMillis) + zone(toZone).getOffset(timeMillis);
    }

    private static TimeZone zone(String timeZone) {
        return timeZone == null || timeZone.trim().isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone.trim());
    }

    /** A time in milliseconds (text) in the pattern and time zone; "" when it is not a number. */
    private static String format(String timeMillis, String pattern, String timeZone, Locale locale) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
            format.setTimeZone(zone(timeZone));
            return format.format(new Date(Long.parseLong(timeMillis.trim())));
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- numbers and text

    /** The text with its digits written in the selected language's digits ("12" -> "١٢" in Arabic). */
    public String formatTwoDigits(String number) {
        if (number == null) {
            return "";
        }
        String code = getSavedString("selected_language_code");
        char zero = DecimalFormatSymbols.getInstance(code.isEmpty() ? Locale.getDefault() : new Locale(code)).getZeroDigit();
        StringBuilder text = new StringBuilder();
        for (char ch : number.toCharArray()) {
            text.append(ch >= '0' && ch <= '9' ? (char) (zero + ch - '0') : ch);
        }
        return text.toString();
    }

    /** The text with any language's digits written as 0-9. */
    public String toEnglishDigits(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (char ch : number.toCharArray()) {
            text.append(Character.isDigit(ch) ? (char) ('0' + Character.digit(ch, 10)) : ch);
        }
        return text.toString();
    }

    /** An activity score with at most two decimals ("1,234.57"), in the selected language's digits. */
    public String formatActivityScore(String score) {
        try {
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);
            return formatTwoDigits(format.format(Float.parseFloat(score.trim())));
        } catch (RuntimeException e) {
            return formatTwoDigits(score);
        }
    }

    /** The event colour with the alpha in front: "33" and "#1d4956" give "#331d4956". */
    public String getThemeOpacityColor(String alpha) {
        String color = getSavedString(AppConstants.eventColor).replace("#", "");
        return "#" + alpha + (color.length() > 6 ? color.substring(color.length() - 6) : color);
    }

    /** The text without HTML tags. */
    public String stripHtmlTags(String text) {
        return text == null ? "" : text.replaceAll("<[^>]*>", "");
    }

    /** Plain text made ready for Html.fromHtml: its line breaks become <br>. */
    public static String convertHtmlTags(String text) {
        return text == null ? "" : text.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /** The text's hashtags, each with its "#" ("#travel"). */
    public List<String> getHashTags(String text) {
        List<String> tags = new ArrayList<>();
        if (text != null) {
            Matcher matcher = Pattern.compile("#\\w+").matcher(text);
            while (matcher.find()) {
                tags.add(matcher.group());
            }
        }
        return tags;
    }

    /** Whether the text starts with a letter (of any alphabet). */
    public static boolean isLetter(String text) {
        return text != null && !text.isEmpty() && Character.isLetter(text.charAt(0));
    }

    /**
     * The placeholder picture of a person: baseUrl + "placeholder/{letter}.png" for a name that
     * starts with a letter, else baseUrl + "placeholder/default.png".
     */
    public static String getProfileImageUrl(String baseUrl, String letter, boolean hasLetter) {
        return baseUrl + "placeholder/" + (hasLetter && letter != null && !letter.isEmpty() ? letter.toUpperCase() : "default") + ".png";
    }

    // ---------------------------------------------------------------- screen

    public int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Grid columns for the screen's width: one per 180dp, at least two. */
    public static int getGridSpanCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(2, (int) (metrics.widthPixels / metrics.density / 180));
    }

    /** The height that shows an image of the size across the screen's width. */
    public int getDialogSize(Activity activity, int imageHeight, int imageWidth) {
        if (imageHeight <= 0 || imageWidth <= 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return activity.getResources().getDisplayMetrics().widthPixels * imageHeight / imageWidth;
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : new View(activity);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The font at the asset path (AppConstants.robotoRegularFont, ...); the default one if it is missing. */
    public Typeface loadTypeface(String path) {
        synchronized (TYPEFACES) {
            Typeface typeface = TYPEFACES.get(path);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                } catch (RuntimeException e) {
                    typeface = Typeface.DEFAULT;
                }
                TYPEFACES.put(path, typeface);
            }
            return typeface;
        }
    }

    /** Shows the activity in the selected language; call it before setContentView. */
    public void applyLanguageLocale(Activity activity, Context context) {
        String code = getSavedString("selected_language_code");
        if (code.isEmpty()) {
            return;
        }
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.setLocale(locale);
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }

    /** Colours the status bar; with behindStatusBar the layout is drawn under it too. */
    public static void applyStatusBarStyle(Context context, Window window, boolean behindStatusBar, int colorRes) {
        if (behindStatusBar) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, colorRes));
    }

    public void setCursorColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                cursor.setTint(color);
            }
        }
    }

    /** Colours a text field's hint (resting and floating) and its box outline. */
    public void setHintColor(int color, TextInputLayout layout) {
        layout.setDefaultHintTextColor(ColorStateList.valueOf(color));
        layout.setHintTextColor(ColorStateList.valueOf(color));
        layout.setBoxStrokeColor(color);
    }

    /** A blurred copy of the picture: shrunk by the radius and stretched back. */
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        int scale = Math.max(1, radius);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale), Math.max(1, bitmap.getHeight() / scale), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** The app's version name, "" if unknown. */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- messages

    /** Shows the message as a toast (the view the callers pass is not needed). */
    public void showToast(View view, String message) {
        if (message != null && !message.isEmpty() && !message.equals("null")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the message in a snackbar on the view, or as a toast without one. */
    public void showSnackbar(View view, String message) {
        if (view == null) {
            showToast(null, message);
        } else if (message != null && !message.isEmpty()) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /** Tells the user the backend's message for a reply's status. */
    public void handleErrorStatus(Activity activity, Context context, String status, String message) {
        if (message != null && !message.isEmpty() && !message.equals("null")) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the backend's update (or logout) notice; its button opens the link, if any.
     */
    public void showUpdateLogoutDialog(Context context, String link, String type, int icon, String title, String message, String buttonTitle, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonTitle, (dialog, which) -> {
                    if (link != null && !link.isEmpty()) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                })
                .show();
    }

    /** The update notice of a reply's flag, as the state call shows it: "1" may be put off, "2" may not. */
    public void showFlagMessage(Activity activity, String flag, String link, String title, String message, String buttonTitle) {
        if ("1".equals(flag) || "2".equals(flag)) {
            showUpdateLogoutDialog(activity, link, "update", R.drawable.app_update_icon, title, message, buttonTitle, "1".equals(flag));
        }
    }

    /**
     * For a part of an event the user may not open yet. A logged-in user is asked to join the
     * event ("join_event" for the event saved under eventIdJoinPopup, else the one shown); anyone
     * else is sent to LoginActivity, the event kept under the join keys for after the login.
     */
    public void showJoinPopup(Context context, boolean cancelable) {
        boolean loggedIn = getSavedBoolean(AppConstants.isUserLoggedIn);
        if (!loggedIn || getSavedString(AppConstants.eventIdJoinPopup).isEmpty()) {
            saveString(AppConstants.eventIdJoinPopup, getSavedString(AppConstants.eventId));
            saveString(AppConstants.organizerIdJoinPopup, getSavedString(AppConstants.organizerId));
            saveString(AppConstants.apiKeyJoinPopup, getSavedString(AppConstants.apiKey));
        }
        if (!(context instanceof Activity)) {
            if (!loggedIn) {
                openLogin(context);
            }
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.join_event_title)
                .setMessage(loggedIn ? R.string.join_event_message : R.string.join_event_login_message)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> removeJoinKeys(loggedIn))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (!loggedIn) {
                        openLogin(context);
                        return;
                    }
                    BodyParameterClass body = new BodyParameterClass(this);
                    body.join_event_id = getSavedString(AppConstants.eventIdJoinPopup);
                    removeJoinKeys(true);
                    ApiClient2.getInstance(context).postRequest((Activity) context, "join_event", body,
                            reply -> showToast(null, reply == null ? null : reply.getMessage()));
                })
                .show();
    }

    private void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra("camefrom", "JoinPopup");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void removeJoinKeys(boolean remove) {
        if (remove) {
            removeKey(AppConstants.eventIdJoinPopup);
            removeKey(AppConstants.organizerIdJoinPopup);
            removeKey(AppConstants.apiKeyJoinPopup);
        }
    }

    /**
     * Asks for a note and sends it ("add_note") with the body's noted_id and note_type; the reply's
     * message is shown. The title is the name the note is about, if any. (The position is the
     * caller's row; the lists that show notes refresh themselves.)
     */
    public void showTakeANoteDialog(Activity activity, Context context, BodyParameterClass body, int position, String name) {
        EditText noteInput = new EditText(activity);
        noteInput.setHint(R.string.take_note_hint);
        new AlertDialog.Builder(activity)
                .setTitle(name == null || name.trim().isEmpty() ? activity.getString(R.string.take_note_title) : name.trim())
                .setView(noteInput)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String note = noteInput.getText().toString().trim();
                    if (note.isEmpty()) {
                        return;
                    }
                    body.note = note;
                    ApiClient2.getInstance(context).postRequest(activity, "add_note", body, reply -> {
                        if (reply != null && reply.getStatus() != null && reply.getStatus() == 200) {
                            showToast(null, reply.getMessage());
                        } else if (reply != null) {
                            handleErrorStatus(activity, context, "" + reply.getStatus(), "" + reply.getMessage());
                        }
                    });
                })
                .show();
    }

    /** A yes/no dialog whose buttons (or cancelling it) tell the listener. */
    public void showConfirmDialog(Activity activity, Context context, String title, String message,
                                  String confirmText, String cancelText, app.profile.contest.ConfirmDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(cancelText, (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    // ---------------------------------------------------------------- links

    public static void sendEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("sendEmail", "no mail app: " + e);
        }
    }

    /**
     * Opens a link of the type ("website", "facebook", "twitter", "linkedin": the url), or for
     * "map_navigate" the map at the latitude and longitude.
     */
    public void openLink(Activity activity, String type, String url, Double latitude, Double longitude) {
        Uri uri;
        if ("map_navigate".equalsIgnoreCase(type)) {
            uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
        } else if (url == null || url.trim().isEmpty()) {
            return;
        } else {
            url = url.trim();
            uri = Uri.parse(url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url);
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            logDebug("openLink", "nothing opens " + uri + ": " + e);
        }
    }

    /** Shows the picture in FullScreenImageActivity, growing out of the view when there is one. */
    public static void openFullScreenImage(Activity activity, String imageUrl, String cameFrom, String placeholderUrl, String title, View view) {
        Intent intent = new Intent(activity, FullScreenImageActivity.class)
                .putExtra("image_url", imageUrl)
                .putExtra("cameFrom", cameFrom)
                .putExtra("placeholder", placeholderUrl)
                .putExtra("title", title);
        if (view == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, view, "image").toBundle());
        }
    }

    /**
     * Opens the calendar's insert screen for the session. add is "NO" to leave the calendar alone;
     * reminder is the callers' reminder time, not used by the calendar's insert screen.
     */
    public void syncAgendaToCalendar(Activity activity, Context context, com.torritra.models.statecall.offline.Agenda agenda,
                                     String add, String reminder) {
        if (agenda == null || "NO".equalsIgnoreCase(add)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT, android.provider.CalendarContract.Events.CONTENT_URI)
                .putExtra(android.provider.CalendarContract.Events.TITLE, agenda.getName())
                .putExtra(android.provider.CalendarContract.Events.EVENT_LOCATION, agenda.getLocation());
        try {
            intent.putExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(agenda.getStartTimeMilli().trim()));
            intent.putExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(agenda.getEndTimeMilli().trim()));
        } catch (RuntimeException e) {
            logDebug("syncAgendaToCalendar", "no session times: " + e);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(null, context.getString(R.string.error_while_adding_event));
        }
    }

    // ---------------------------------------------------------------- backend

    /** Sends the agenda action ("agenda_register", "agenda_unregister") for the session. */
    public void requestAgendaAction(Activity activity, String agendaId, String action, ApiResponseCallback callback) {
        BodyParameterClass body = new BodyParameterClass(this);
        body.agenda_id = agendaId;
        ApiClient2.getInstance(context).postRequest(activity, action, body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                callback.onSuccess(mainResponse);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        });
    }

    /** Asks the person (target) for their business card ("request_business_card") and shows the reply's message. */
    public void requestBusinessCard(Activity activity, Context context, String targetId) {
        BodyParameterClass body = new BodyParameterClass(this);
        body.target = targetId;
        ApiClient2.getInstance(context).postRequest(activity, "request_business_card", body,
                reply -> showToast(null, reply == null ? null : reply.getMessage()));
    }

    /** Counts a view or download ("VIEW", "PDFDOWNLOAD") of a module's item ("SCHEDULE", "SPEAKER", ...). */
    public void recordDownloadCount(Activity activity, Context context, String module, String id, String action) {
        BodyParameterClass body = new BodyParameterClass(this);
        body.type = module;
        body.id = id;
        body.action = action;
        ApiClient2.getInstance(context).postRequest(activity, "download_count", body, reply -> {
            // counted: DownloadTracker keeps it from being sent again
            if (reply != null && reply.getStatus() != null && reply.getStatus() == 200) {
                DownloadTracker.getInstance(context).record(module, id, action);
            }
        });
    }

    /** Reloads the event in the newly selected language: the state call as "change_language". */
    public void sendLanguageChange(Context context) {
        new StateCallHandler(context, "change_language", false, null, getSavedString(AppConstants.eventId));
    }

    /**
     * Asks which community functions the event has and saves each as "YES", or as the backend's
     * "NO" when it turns one off. Nothing is asked without a saved access token or a network.
     */
    public void fetchCommunityFunctionality(Activity activity) {
        if (getSavedString(AppConstants.accessToken).trim().isEmpty() || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        ApiClient2.getInstance(context).postRequest(activity, "get_community_functionality", new BodyParameterClass(this), mainResponse -> {
            if (mainResponse == null || mainResponse.getStatus() == null || mainResponse.getStatus() != 200) {
                return;
            }
            CommunityFunctionality functionality = mainResponse.getData() == null ? null : mainResponse.getData().getCommunityFunctionality();
            String[][] functions = {
                    {"agenda", functionality == null ? null : functionality.getAGENDA()},
                    {"poll", functionality == null ? null : functionality.getPOLL()},
                    {"post", functionality == null ? null : functionality.getPOST()},
                    {"vote", functionality == null ? null : functionality.getVOTE()},
                    {"comment", functionality == null ? null : functionality.getCOMMENT()},
                    {"photo", functionality == null ? null : functionality.getPHOTO()},
                    {"video", functionality == null ? null : functionality.getVIDEO()},
                    {"intro", functionality == null ? null : functionality.getINTRO()}};
            for (String[] function : functions) {
                saveString(function[0] + "_functionality", "NO".equalsIgnoreCase(function[1]) ? function[1] : "YES");
            }
        });
    }

    // ---------------------------------------------------------------- languages

    /** The language choice saved for the event shown, or null. */
    public LanguageData getLanguageData() {
        Realm realm = Realm.getDefaultInstance();
        LanguageData languageData = realm.where(LanguageData.class).equalTo("eventId", getSavedString(AppConstants.eventId)).findFirst();
        languageData = languageData == null ? null : realm.copyFromRealm(languageData);
        realm.close();
        return languageData;
    }

    /** Saves the language choice for the event shown, in Realm and in the four language settings. */
    public void saveLanguage(String baseLanguage, String baseLanguageCode, String language, String languageCode) {
        String eventId = getSavedString(AppConstants.eventId);
        Realm realm = Realm.getDefaultInstance();
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction) {
            realm.beginTransaction();
        }
        realm.where(LanguageData.class).equalTo("eventId", eventId).findAll().deleteAllFromRealm();
        realm.copyToRealm(new LanguageData(eventId, baseLanguage, baseLanguageCode, language, languageCode));
        if (ownTransaction) {
            realm.commitTransaction();
        }
        realm.close();
        saveString("base_language", baseLanguage);
        saveString("base_language_code", baseLanguageCode);
        saveString("selected_language", language);
        saveString("selected_language_code", languageCode);
    }

    /** Whether the selected language (its id or short code) is one of the event's languages. */
    public boolean containsSelectedLanguage(List<EventLanguage> languages) {
        String id = getSavedString("selected_language"), code = getSavedString("selected_language_code");
        if (languages != null) {
            for (EventLanguage language : languages) {
                if (language != null && ((!id.isEmpty() && id.equals(language.getId()))
                        || (!code.isEmpty() && code.equalsIgnoreCase(language.getShort_code())))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- Realm

    /** Deletes everything cached in Realm. */
    public void clearRealmData() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /** Puts a person's profile fields in their order (position; fields without one last). */
    public void prepareProfileFields(List<UserProfileField> fields) {
        if (fields != null) {
            Collections.sort(fields, (first, second) -> {
                Integer a = first.getPosition(), b = second.getPosition();
                return a == null ? (b == null ? 0 : 1) : b == null ? -1 : a.compareTo(b);
            });
        }
    }

    /**
     * Writes the given AM/PM labels (the app's language) on a time picker's AM/PM switch, where the
     * picker shows one.
     */
    public void setAmPmLabels(android.widget.TimePicker timePicker, String[] labels) {
        if (timePicker == null || labels == null || labels.length < 2) {
            return;
        }
        int[] ids = {android.content.res.Resources.getSystem().getIdentifier("am_label", "id", "android"),
                android.content.res.Resources.getSystem().getIdentifier("pm_label", "id", "android")};
        for (int i = 0; i < 2; i++) {
            View label = ids[i] == 0 ? null : timePicker.findViewById(ids[i]);
            if (label instanceof android.widget.TextView) {
                ((android.widget.TextView) label).setText(labels[i]);
            }
        }
    }
}
