/*
 * Sends one state request and turns its answer into cached and saved app settings. The constructor
 * builds the request body from GeneralHelper, adds the device's Android ID as download_token, and
 * enqueues the call through Retrofit, so it returns before any response arrives. On a response
 * with a body, it replaces the cached StateCallResponse for the given event ID in Realm. It then
 * writes many preference keys through the helper, often clearing a key before overwriting it, and
 * may show an update dialog. The listener is called once, at the end, or with "500" if a step
 * throws or the call fails.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;

import app.rsvp.cache.EventStateCache;

import io.realm.Realm;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All work starts in the constructor. The fields below are shared between the constructor and the
 * anonymous Retrofit callback, which reassigns several of them while the response is processed.
 */
public class StateCallHandler {

    /**
     * This is a field rather than a local because the Realm.Transaction inner classes reassign it,
     * and a captured local would have to be effectively final. It holds the fresh body, the cached
     * copy for the event, or the first stored StateCallResponse, depending on the branch.
     */
    private StateCallResponse stateResponse;
    /**
     * Callers receive the status string, the message and the parsed body. The callback passes
     * "500" and a null body when the request fails or when processing throws before the final
     * notification.
     */
    public interface StateCallListener {
        public void onStateResult(String status, String msg, StateCallResponse response);
    }

    /**
     * This is either the first EventStateCache row read from Realm or a new unmanaged one. It is a
     * field so the transaction callbacks can add the new response to it and store it.
     */
    private EventStateCache stateCache;

    /**
     * Each flag starts empty and becomes "YES" only when a matching community setting is found.
     * Each handler instance makes one call, so every run starts from empty, and any flag left
     * empty is saved as "NO" after the body is handled.
     */
    private String communityForum = "", communityGroups = "", communityPosts = "", communityPolls = "", communityEvents = "";

    /**
     * These are copied from the response body after the cache update. They stay empty when the
     * body is null or when the call fails, so the listener then gets "" as status or message.
     */
    private String status = "", message = "";
    /**
     * This is the fallback written to eventColor and statusBarColor when the saved value is empty
     * or too short. The check that applies depends on which callback runs.
     */
    private String defaultColor = "#9a3b4a";

    private GeneralHelper helper;
    private BodyParameterClass bodyParameters;

    /**
     * The context supplies the ANDROID_ID, string resources and dialogs. callerName changes the
     * behavior: "change_language" clears Realm data first, and "SplashActivity" suppresses the
     * update dialog. eventID tags and looks up the cached response.
     */
    public StateCallHandler(
            Context context,
            String callerName,
            boolean loading,
            StateCallListener stateCallListener, String eventID
    ) {
        // The helper must exist first, because BodyParameterClass is built from it and every
        // preference write below goes through it.
        helper = new GeneralHelper(context);
        bodyParameters = new BodyParameterClass(helper);
        try {
            // ANDROID_ID is read through the application context. If reading it throws, the stack
            // trace is printed and the request still goes out, with download_token as
            // BodyParameterClass left it.
            String uid = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            System.out.println("NEW UUID = " + uid);
            bodyParameters.download_token = uid;
        } catch (Exception e) {
            e.printStackTrace();

        }

        // The call is asynchronous: the constructor returns right after enqueue, and everything
        // else happens in onResponse or onFailure.
        ApiClient.getClient().create(StateCallService.class)
                .stateCall(bodyParameters)
                .enqueue(new Callback<StateCallResponse>() {
                    // This handles any HTTP reply. Retrofit leaves body() null for unsuccessful
                    // HTTP codes, so only parsed bodies reach the cache and settings block.
                    // Community flags and the listener are still handled when the body is null,
                    // and the listener then receives empty status and message.
                    @Override
                    public void onResponse(Call<StateCallResponse> call, Response<StateCallResponse> response) {
                        // This guards against a second listener call. It turns true just before
                        // the listener is notified, so an exception thrown inside the listener
                        // itself does not lead to a second "500" notification from the catch
                        // block.
                        boolean answered = false;
                        try {

                            System.out.println("Something with state call response - " + response);
                            // The timestamp key is cleared first. If the body is missing or a step
                            // throws before the timestamp branch runs, the key stays empty instead
                            // of keeping the previous value.
                            helper.saveString("event_last_updated_at", "");

                            // This is assigned before the null check, so it may be null. The cache
                            // branches below reassign it anyway.
                            stateResponse = response.body();

                            // This runs for every reply, with or without a body, before anything
                            // else is read from the response.
                            helper.fetchCommunityFunctionality(null);

                            if (response != null && response.body() != null) {
                                // For a language change, the Realm data is cleared before the
                                // cache lookup below, so the cache read sees the state left by
                                // clearRealmData.
                                if (callerName.equals("change_language")){
                                    helper.clearRealmData();
                                }

                                // The instance is closed in the finally block below, even when a
                                // transaction throws. Managed objects read from it, such as
                                // stateCache when found, must not be used after that.
                                Realm realm = Realm.getDefaultInstance();
                                try {
                                // Only the first EventStateCache row is read. When none exists, a
                                // new unmanaged cache is created and stored by the transaction.
                                stateCache = realm.where(EventStateCache.class).findFirst();

                                if (stateCache == null){
                                    stateCache = new EventStateCache();
                                }

                                System.out.println("Something with event id for statecall - " + eventID);

                                // This chooses between two paths. If the cache already holds a
                                // response for this event ID, that entry is replaced. Otherwise,
                                // the first stored StateCallResponse, whatever its event, is
                                // deleted before the new body is added.
                                if (stateCache.getStateResponse(eventID) != null){
                                    stateResponse = stateCache.getStateResponse(eventID);

                                    // Realm's executeTransaction throws if a write transaction is
                                    // already open on this instance, so any open one is cancelled
                                    // first.
                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }
                                    // executeTransaction commits when execute returns. If execute
                                    // throws, the transaction is cancelled and the exception
                                    // reaches the outer catch, which reports "500".
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm _realm) {
                                            // With a null stateResponse, nothing is deleted. The
                                            // fresh body is tagged with eventID and added to the
                                            // cache.
                                            if (stateResponse == null){
                                                stateResponse = response.body();
                                                // The event ID is set on the body before it goes
                                                // into the cache, so the stored entry carries the ID
                                                // it was requested for.
                                                stateResponse.setEvent_id(eventID);
                                                stateCache.addStateResponse(stateResponse);
                                                // copyToRealmOrUpdate writes the cache, including
                                                // the added response, into Realm. The local body
                                                // object itself stays an unmanaged copy.
                                                _realm.copyToRealmOrUpdate(stateCache);

                                                System.out.println("Motherfucker came here inside");
                                            }else {
                                                // deleteFromRealm needs an open write transaction,
                                                // which is why it runs inside execute. The cached
                                                // entry is removed only when its event ID equals the
                                                // requested one, ignoring case.
                                                if (stateResponse.getEvent_id().equalsIgnoreCase(eventID)) {
                                                    stateResponse.deleteFromRealm();
                                                }

                                                // The fresh body replaces the removed entry. It is
                                                // tagged with the requested event ID and added, just
                                                // as in the other branch.
                                                stateResponse = response.body();
                                                stateResponse.setEvent_id(eventID);

                                                stateCache.addStateResponse(stateResponse);
                                                _realm.copyToRealmOrUpdate(stateCache);

                                                System.out.println("Motherfucker came here outside");
                                            }
                                        }
                                    });
                                }else {

                                    if (realm.isInTransaction()) {
                                        realm.cancelTransaction();
                                    }

                                    // This is read outside the transaction but deleted inside it.
                                    // For example, if the stored response is for event "A" and the
                                    // request is for "B", the lookup for "B" returns null, A's
                                    // response is deleted, and B's is added.
                                    stateResponse = realm.where(StateCallResponse.class).findFirst();

                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm _realm) {
                                            // The deletion is skipped when Realm holds no
                                            // StateCallResponse yet, as on a first run. The new
                                            // body is still added.
                                            if (stateResponse != null) {
                                                stateResponse.deleteFromRealm();
                                            }

                                            stateResponse = response.body();
                                            stateResponse.setEvent_id(eventID);

                                            stateCache.addStateResponse(stateResponse);
                                            _realm.copyToRealmOrUpdate(stateCache);
                                        }
                                    });
                                }
                                } finally {
                                // Closing here also runs when a transaction throws, so the
                                // instance is not left open before the exception reaches the outer
                                // catch.
                                realm.close();
                                }

                                // These are read from the body, not from the cached object, so
                                // they reflect this reply. If the status is null, the "200"
                                // comparison below throws and the outer catch reports "500".
                                status = response.body().getStatus();
                                message = response.body().getMessage();

                                // The timestamp is stored as a string. It is empty whenever the
                                // data or the timestamp is missing, so readers must treat "" as no
                                // value.
                                if (response.body().getData() != null){
                                    if (response.body().getData().getStateTimeStamp() != null) {
                                        helper.saveString("event_last_updated_at", ""+response.body().getData().getStateTimeStamp());
                                    }else {
                                        helper.saveString("event_last_updated_at", "");
                                    }
                                }else {
                                    helper.saveString("event_last_updated_at", "");
                                }

                                // All five section flags are reset before the profile loop. Only
                                // sections found in this reply end up true, and non-"200" replies
                                // leave all five false.
                                helper.saveBoolean("show_meeting", false);
                                helper.saveBoolean("show_card", false);
                                helper.saveBoolean("show_favourites", false);
                                helper.saveBoolean("show_notes", false);
                                helper.saveBoolean("show_sessions", false);

                                // The status is compared as a string, ignoring case. Any other
                                // status skips every settings write below and goes to
                                // handleErrorStatus.
                                if (response.body().getStatus().equalsIgnoreCase("200")) {
                                    // A "200" reply without data only resets the attendee flags in
                                    // the else branch below. Other keys keep their earlier values.
                                    if (response.body().getData() != null){
                                        // =================== << Save city Json >> =========================//
                                        if (response.body().getData().getCity_json() != null && !response.body().getData().getCity_json().isEmpty()) {
                                            // A null or empty city JSON is stored as "", so the
                                            // key never keeps an older value.
                                            helper.saveString("city_json", response.body().getData().getCity_json());
                                        } else {
                                            helper.saveString("city_json", "");
                                        }

                                        // A color is accepted only with at least 7 characters, the
                                        // length of a "#rrggbb" string. For example, "#abc" (4
                                        // characters) is saved as "".
                                        if (response.body().getData().getTorritraLogoColor() != null && response.body().getData().getTorritraLogoColor().length() >= 7){
                                            helper.saveString("powered_by_logo_color", response.body().getData().getTorritraLogoColor());
                                        }else {
                                            helper.saveString("powered_by_logo_color", "");
                                        }

                                        // The three panel colors use the same length check as the
                                        // logo color. When the theme settings are missing, all
                                        // four color keys are cleared, including the logo color
                                        // saved just above.
                                        if (response.body().getData().getAppThemeGeneralSettings() != null){
                                            if (response.body().getData().getAppThemeGeneralSettings().getSpbgc() != null && response.body().getData().getAppThemeGeneralSettings().getSpbgc().length() >= 7){
                                                helper.saveString("side_pannel_bg_color", response.body().getData().getAppThemeGeneralSettings().getSpbgc());
                                            }else {
                                                helper.saveString("side_pannel_bg_color", "");
                                            }

                                            if (response.body().getData().getAppThemeGeneralSettings().getLpbgc() != null && response.body().getData().getAppThemeGeneralSettings().getLpbgc().length() >= 7){
                                                helper.saveString("logo_pannel_bg_color", response.body().getData().getAppThemeGeneralSettings().getLpbgc());
                                            }else {
                                                helper.saveString("logo_pannel_bg_color", "");
                                            }

                                            if (response.body().getData().getAppThemeGeneralSettings().getNac() != null && response.body().getData().getAppThemeGeneralSettings().getNac().length() >= 7){
                                                helper.saveString("navigation_icon_color", response.body().getData().getAppThemeGeneralSettings().getNac());
                                            }else {
                                                helper.saveString("navigation_icon_color", "");
                                            }
                                        }else {
                                            helper.saveString("logo_pannel_bg_color", "");
                                            helper.saveString("side_pannel_bg_color", "");
                                            helper.saveString("navigation_icon_color", "");
                                            helper.saveString("powered_by_logo_color", "");
                                        }

                                        // Only profile entries with app main type "2" or "7" are
                                        // checked. Their default section ID maps to a flag: "17"
                                        // sets show_meeting, "23" show_card, "19" show_notes, "21"
                                        // show_favourites and "22" show_sessions. Flags are only
                                        // set true here, so any one matching entry is enough.
                                        if (response.body().getData().getProfile() != null && response.body().getData().getProfile().size() > 0) {
                                            for (int i = 0; i < response.body().getData().getProfile().size(); i++) {
                                                if (response.body().getData().getProfile().get(i).getAppMainTypeId().equalsIgnoreCase("2") ||
                                                        response.body().getData().getProfile().get(i).getAppMainTypeId().equalsIgnoreCase("7")) {
                                                    if (response.body().getData().getProfile().get(i).getAppDefaultSectionId().equalsIgnoreCase("17")) {
                                                        helper.saveBoolean("show_meeting", true);
                                                    } else if (response.body().getData().getProfile().get(i).getAppDefaultSectionId().equalsIgnoreCase("23")) {
                                                        helper.saveBoolean("show_card", true);
                                                    } else if (response.body().getData().getProfile().get(i).getAppDefaultSectionId().equalsIgnoreCase("19")) {
                                                        helper.saveBoolean("show_notes", true);
                                                    } else if (response.body().getData().getProfile().get(i).getAppDefaultSectionId().equalsIgnoreCase("21")) {
                                                        helper.saveBoolean("show_favourites", true);
                                                    } else if (response.body().getData().getProfile().get(i).getAppDefaultSectionId().equalsIgnoreCase("22")) {
                                                        helper.saveBoolean("show_sessions", true);
                                                    }
                                                }
                                            }
                                        }


                                        //Save GDPR consent setting in pref
                                        if (response.body().getData().getGdpr() != null && response.body().getData().getGdpr().getIs_show_consent_setting() != null) {
                                            // The value is stored as received. A missing GDPR
                                            // object or a missing field stores "".
                                            helper.saveString(AppConstants.IS_SHOW_CONSENT_SETTING, response.body().getData().getGdpr().getIs_show_consent_setting());
                                        } else {
                                            helper.saveString(AppConstants.IS_SHOW_CONSENT_SETTING, "");
                                        }

                                        //Save Anonymous id in pref
                                        helper.saveString(AppConstants.anonymousId,"");
                                        // The key was cleared on the line above, so a reply
                                        // without an anonymous ID leaves it empty rather than
                                        // keeping a previous ID.
                                        if(response.body().getData().getAnonymousId()!=null){
                                            helper.saveString(AppConstants.anonymousId,response.body().getData().getAnonymousId());
                                        }

                                        //Save Show Timer/show Date in pref
                                        if (response.body().getData().getShow_timer() != null) {
                                            // Timer and date display default to "YES" when the
                                            // reply leaves them out. They are not cleared to "".
                                            helper.saveString(AppConstants.SHOW_TIMER, response.body().getData().getShow_timer());
                                        } else {
                                            helper.saveString(AppConstants.SHOW_TIMER, "YES");
                                        }
                                        if (response.body().getData().getShow_date() != null) {
                                            helper.saveString(AppConstants.SHOW_DATE, response.body().getData().getShow_date());
                                        } else {
                                            helper.saveString(AppConstants.SHOW_DATE, "YES");
                                        }

                                        //Save Feed Settings  configuration in pref
                                        helper.saveString(AppConstants.FEED_SETTINGS, "");
                                        // The feed settings object is turned back into a JSON
                                        // string with Gson so it fits in a string preference.
                                        // Readers must parse it with a matching type. It stays ""
                                        // when absent.
                                        if(response.body().getData().getFeedSettings()!=null){
                                            Gson gson = new Gson();
                                            String feedSettingstrJson = gson.toJson(response.body().getData().getFeedSettings());
                                            helper.saveString(AppConstants.FEED_SETTINGS, feedSettingstrJson);
                                        }

                                        //Save Feed Setting  video limit
                                        helper.saveString(AppConstants.FEED_VIDEO_LENGTH, "15");
                                        // The video length starts at "15" and is replaced only by
                                        // a non-null, non-empty value from the feed settings.
                                        if (response.body().getData().getFeedSettings() != null && response.body().getData().getFeedSettings().getVideoLength() != null &&
                                                !response.body().getData().getFeedSettings().getVideoLength().equalsIgnoreCase("")) {
                                            helper.saveString(AppConstants.FEED_VIDEO_LENGTH, response.body().getData().getFeedSettings().getVideoLength());
                                        }

                                        //isSavePoweredBy in Prefs
                                        helper.saveString(AppConstants.POWERED_BY_IMAGE, "");
                                        // The image is cleared first and written only when
                                        // non-empty, so an empty string in the reply also leaves
                                        // "".
                                        if (response.body().getData().getPowered_by_image() != null && !response.body().getData().getPowered_by_image().isEmpty()) {
                                            helper.saveString(AppConstants.POWERED_BY_IMAGE, response.body().getData().getPowered_by_image());
                                        }

                                        //Save user Term & condition From Statecall
                                        helper.saveString(AppConstants.IS_TERMS_APP, "0");
                                        // The terms flag defaults to "0" and its URL to "". Each
                                        // is replaced only by a non-empty value, and the two keys
                                        // are set independently.
                                        if (response.body().getData().getIs_terms_app() != null && !response.body().getData().getIs_terms_app().isEmpty()) {
                                            helper.saveString(AppConstants.IS_TERMS_APP, response.body().getData().getIs_terms_app());
                                        }
                                        helper.saveString(AppConstants.TERMS_URL, "");
                                        if (response.body().getData().getTerms_url() != null && !response.body().getData().getTerms_url().isEmpty()) {
                                            helper.saveString(AppConstants.TERMS_URL, response.body().getData().getTerms_url());
                                        }

                                        //Save user Privacy Policy From Statecall
                                        helper.saveString(AppConstants.IS_POLICY_APP, "0");
                                        // The policy keys follow the same pattern as the terms
                                        // keys: the flag defaults to "0" and the URL to "", each
                                        // replaced only by a non-empty value.
                                        if (response.body().getData().getIs_policy_app() != null && !response.body().getData().getIs_policy_app().isEmpty()) {
                                            helper.saveString(AppConstants.IS_POLICY_APP, response.body().getData().getIs_policy_app());
                                        }
                                        helper.saveString(AppConstants.POLICY_URL, "");
                                        if (response.body().getData().getPolicy_url() != null && !response.body().getData().getPolicy_url().isEmpty()) {
                                            helper.saveString(AppConstants.POLICY_URL, response.body().getData().getPolicy_url());
                                        }

                                        // Each attendee flag is turned into a string by
                                        // concatenating with "", so non-String values are stored
                                        // as their text form. A missing value stores "0".
                                        if (response.body().getData().getAttendeeProfile() != null) {
                                            //is attendee meeting to show in prefs
                                            if (response.body().getData().getAttendeeProfile().getIsMeeting() != null) {
                                                helper.saveString("attendee_is_meeting_show", "" + response.body().getData().getAttendeeProfile().getIsMeeting());
                                            } else {
                                                helper.saveString("attendee_is_meeting_show", "0");
                                            }

                                            //is attendee chat to show in prefs
                                            if (response.body().getData().getAttendeeProfile().getIsChat() != null) {
                                                helper.saveString("attendee_is_chat_show", "" + response.body().getData().getAttendeeProfile().getIsChat());
                                            } else {
                                                helper.saveString("attendee_is_chat_show", "0");
                                            }

                                            //is attendee bookmark to show in prefs
                                            if (response.body().getData().getAttendeeProfile().getIsBookmark() != null) {
                                                helper.saveString("attendee_is_bookmark_show", "" + response.body().getData().getAttendeeProfile().getIsBookmark());
                                            } else {
                                                helper.saveString("attendee_is_bookmark_show", "0");
                                            }

                                            //is attendee note to show in prefs
                                            if (response.body().getData().getAttendeeProfile().getIsNoteList() != null) {
                                                helper.saveString("attendee_is_note_list_show", "" + response.body().getData().getAttendeeProfile().getIsNoteList());
                                            } else {
                                                helper.saveString("attendee_is_note_list_show", "0");
                                            }

                                            //is attendee business card to show in prefs
                                            if (response.body().getData().getAttendeeProfile().getIsBuisnessCard() != null) {
                                                helper.saveString("attendee_is_business_card_show", "" + response.body().getData().getAttendeeProfile().getIsBuisnessCard());
                                            } else {
                                                helper.saveString("attendee_is_business_card_show", "0");
                                            }

                                            //is attendee session to show in prefs
                                            if (response.body().getData().getAttendeeProfile().getIsSession() != null) {
                                                helper.saveString("attendee_is_session_show", "" + response.body().getData().getAttendeeProfile().getIsSession());
                                            } else {
                                                helper.saveString("attendee_is_session_show", "0");
                                            }
                                        } else {
                                            // Without an attendee profile, all six attendee flags
                                            // are reset to "0", the same keys written by the
                                            // no-data branch further down.
                                            helper.saveString("attendee_is_meeting_show", "0");
                                            helper.saveString("attendee_is_bookmark_show", "0");
                                            helper.saveString("attendee_is_chat_show", "0");
                                            helper.saveString("attendee_is_note_list_show", "0");
                                            helper.saveString("attendee_is_business_card_show", "0");
                                            helper.saveString("attendee_is_session_show", "0");
                                        }


                                        //get data from EventLogo
                                        if (response.body().getData().getEventLogo() != null) {
                                            // EVENT_LOGO is touched only when the logo list
                                            // exists: an empty list clears it, while a null list
                                            // keeps the previous value. Only the first logo's file
                                            // name is used.
                                            if (response.body().getData().getEventLogo().size() >= 1) {
                                                helper.saveString(AppConstants.EVENT_LOGO, response.body().getData().getEventLogo().get(0).getImgFileName());
                                            } else {
                                                helper.saveString(AppConstants.EVENT_LOGO, "");
                                            }
                                        }

                                        // This depends on APP_TYPE already being saved. Only the
                                        // event app type clears and refills eventLogoMain; for
                                        // other types it is left as it was.
                                        if (helper.getSavedString(AppConstants.APP_TYPE).equalsIgnoreCase(AppConstants.APP_TYPE_EVENT)) {
                                            helper.saveString(AppConstants.eventLogoMain, "");

                                            if (response.body().getData().getEventLogo() != null && response.body().getData().getEventLogo().size() >= 1) {
                                                helper.saveString(AppConstants.eventLogoMain, response.body().getData().getEventLogo().get(0).getImgFileName());
                                            }
                                        }

                                        // get common phone code
                                        if (response.body().getData().getEventSetting() != null) {
                                            // The phone code is stored as text, or as "" when
                                            // missing.
                                            if (response.body().getData().getEventSetting().getCommonPhoneCode() != null) {
                                                helper.saveString(AppConstants.defaultPhoneCodeCountry, "" + response.body().getData().getEventSetting().getCommonPhoneCode());
                                            } else {
                                                helper.saveString(AppConstants.defaultPhoneCodeCountry, "");
                                            }

                                            // If the event gives no timezone name, the device's
                                            // default TimeZone ID is saved instead, so the key is
                                            // never left empty on this path.
                                            if (response.body().getData().getEventSetting().getTimezoneName() != null) {
                                                helper.saveString(AppConstants.timezoneName, "" + response.body().getData().getEventSetting().getTimezoneName());
                                            } else {
                                                TimeZone defaultZone = TimeZone.getDefault();
                                                helper.saveString(AppConstants.timezoneName, defaultZone.getID());
                                            }

                                            // The powered-by flag defaults to "0", while
                                            // onboarding and end time default to "". This happens
                                            // only when EventSetting exists; otherwise these keys
                                            // keep old values.
                                            if (response.body().getData().getEventSetting().getIsPoweredBy() != null) {
                                                helper.saveString(AppConstants.IS_POWERED_BY, "" + response.body().getData().getEventSetting().getIsPoweredBy());
                                            } else {
                                                helper.saveString(AppConstants.IS_POWERED_BY, "0");
                                            }

                                            if (response.body().getData().getEventSetting().getIsOnboarding() != null) {
                                                helper.saveString(AppConstants.KEY_ONBOARDING_ENABLED, "" + response.body().getData().getEventSetting().getIsOnboarding());
                                            } else {
                                                helper.saveString(AppConstants.KEY_ONBOARDING_ENABLED, "");
                                            }

                                            if (response.body().getData().getEventSetting().getEndTimeMilli() != null) {
                                                helper.saveString(AppConstants.EVENT_END_TIME_MILLI, "" + response.body().getData().getEventSetting().getEndTimeMilli());
                                            } else {
                                                helper.saveString(AppConstants.EVENT_END_TIME_MILLI, "");
                                            }

                                            // The URL is cleared before the check and cleared
                                            // again in the else branch. Either way, a missing
                                            // value ends as "".
                                            helper.saveString(AppConstants.TWITTER_URL, "");
                                            if (response.body().getData().getEventSetting().getTwitterUrl() != null) {
                                                helper.saveString(AppConstants.TWITTER_URL, "" + response.body().getData().getEventSetting().getTwitterUrl());
                                            } else {
                                                helper.saveString(AppConstants.TWITTER_URL, "");
                                            }

                                        } else {
                                            // Without any event setting, the timezone still falls
                                            // back to the device default ID, as in the branch
                                            // above.
                                            TimeZone defaultZone = TimeZone.getDefault();
                                            helper.saveString(AppConstants.timezoneName, defaultZone.getID());
                                        }

                                        // Login-required and OTP login default to "NO" when
                                        // missing. The three OTP detail keys below default to "".
                                        if (response.body().getData().getIsAppLogin() != null) {
                                            helper.saveString(AppConstants.KEY_LOGIN_REQUIRED, "" + response.body().getData().getIsAppLogin());
                                        } else {
                                            helper.saveString(AppConstants.KEY_LOGIN_REQUIRED, "NO");
                                        }

                                        if (response.body().getData().getIsOtpLogin() != null) {
                                            helper.saveString(AppConstants.IS_OTP_LOGIN, "" + response.body().getData().getIsOtpLogin());
                                        } else {
                                            helper.saveString(AppConstants.IS_OTP_LOGIN, "NO");
                                        }

                                        if (response.body().getData().getOtpIdName() != null) {
                                            helper.saveString(AppConstants.OTP_ID_NAME, "" + response.body().getData().getOtpIdName());
                                        } else {
                                            helper.saveString(AppConstants.OTP_ID_NAME, "");
                                        }

                                        if (response.body().getData().getOtpIdType() != null) {
                                            helper.saveString(AppConstants.OTP_ID_TYPE, "" + response.body().getData().getOtpIdType());
                                        } else {
                                            helper.saveString(AppConstants.OTP_ID_TYPE, "");
                                        }

                                        if (response.body().getData().getOtpType() != null) {
                                            helper.saveString(AppConstants.OTP_TYPE, "" + response.body().getData().getOtpType());
                                        } else {
                                            helper.saveString(AppConstants.OTP_TYPE, "");
                                        }

                                        // The app color is accepted only if it is non-null,
                                        // non-empty and at least 7 characters long. When accepted,
                                        // it is saved as both the event color and the status bar
                                        // color.
                                        if (response.body().getData().getEventSetting() != null) {
                                            if (response.body().getData().getEventSetting().getAppColor() != null && !response.body().getData().getEventSetting().getAppColor().isEmpty() && response.body().getData().getEventSetting().getAppColor().length() >= 7) {
                                                helper.saveString(AppConstants.eventColor, response.body().getData().getEventSetting().getAppColor());
                                                helper.saveString(AppConstants.statusBarColor, response.body().getData().getEventSetting().getAppColor());

                                                // For the event app type, the main colors follow the
                                                // event color. Other types set the main colors only
                                                // while eventColorMain is still empty.
                                                if (helper.getSavedString(AppConstants.APP_TYPE).equalsIgnoreCase(AppConstants.APP_TYPE_EVENT)) {
                                                    helper.saveString(AppConstants.eventColorMain, response.body().getData().getEventSetting().getAppColor());
                                                    helper.saveString(AppConstants.statusBarMain, response.body().getData().getEventSetting().getAppColor());
                                                } else if (helper.getSavedString(AppConstants.eventColorMain).isEmpty()) {
                                                    // Other app types keep the app's own colours, which the splash copies back on
                                                    // each launch: they start as the default.
                                                    helper.saveString(AppConstants.statusBarMain, "#1d4952");
                                                    helper.saveString(AppConstants.eventColorMain, "#1d4952");
                                                }
                                                // This prints the main event color that ends up
                                                // stored, after either branch above.
                                                System.out.println("Something with main event color -- " + helper.getSavedString(AppConstants.eventColorMain));
                                            } else {
                                                System.out.println("Something default color 1");
                                                // A saved event or status bar color is kept if it is
                                                // at least 7 characters long; otherwise defaultColor
                                                // is written. For example, a saved "#123" is
                                                // replaced, while "#00ff00" is kept.
                                                if (helper.getSavedString(AppConstants.eventColor).equalsIgnoreCase("") || helper.getSavedString(AppConstants.eventColor).length() < 7) {
                                                    helper.saveString(AppConstants.eventColor, defaultColor);
                                                }
                                                if (helper.getSavedString(AppConstants.statusBarColor).equalsIgnoreCase("") || helper.getSavedString(AppConstants.statusBarColor).length() < 7) {
                                                    helper.saveString(AppConstants.statusBarColor, defaultColor);
                                                }

                                                // This condition rewrites the main colors only when
                                                // they are empty. A value already equal to "#1d4952"
                                                // is written again unchanged, and any other saved
                                                // value is kept.
                                                if (helper.getSavedString(AppConstants.statusBarMain).equalsIgnoreCase("") || helper.getSavedString(AppConstants.statusBarMain).equalsIgnoreCase("#1d4952")) {
                                                    helper.saveString(AppConstants.statusBarMain, "#1d4952");
                                                }
                                                if (helper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("") || helper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("#1d4952")) {
                                                    helper.saveString(AppConstants.eventColorMain, "#1d4952");
                                                }
                                            }
                                        } else {
                                            // With no event setting at all, the same fallback
                                            // rules apply as for a rejected app color.
                                            System.out.println("Something default color 2");
                                            if (helper.getSavedString(AppConstants.eventColor).equalsIgnoreCase("") || helper.getSavedString(AppConstants.eventColor).length() < 7) {
                                                helper.saveString(AppConstants.eventColor, defaultColor);
                                            }
                                            if (helper.getSavedString(AppConstants.statusBarColor).equalsIgnoreCase("") || helper.getSavedString(AppConstants.statusBarColor).length() < 7) {
                                                helper.saveString(AppConstants.statusBarColor, defaultColor);
                                            }

                                            if (helper.getSavedString(AppConstants.statusBarMain).equalsIgnoreCase("") || helper.getSavedString(AppConstants.statusBarMain).equalsIgnoreCase("#1d4952")) {
                                                helper.saveString(AppConstants.statusBarMain, "#1d4952");
                                            }
                                            if (helper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("") || helper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("#1d4952")) {
                                                helper.saveString(AppConstants.eventColorMain, "#1d4952");
                                            }
                                        }

                                        // Only entries whose settings type ID equals
                                        // COMMUNITY_SETTING_TYPE_ID count. Each matching
                                        // functionality type ID sets one field flag, and the flags
                                        // are saved as preferences after the whole body block.
                                        if (response.body().getData().getCommunitySetting() != null) {
                                            for (int i = 0; i < response.body().getData().getCommunitySetting().size(); i++) {
                                                if (response.body().getData().getCommunitySetting().get(i).getCommunitySettingTypeId().equalsIgnoreCase(AppConstants.COMMUNITY_SETTING_TYPE_ID)) {

                                                    if (response.body().getData().getCommunitySetting().get(i).getCommunityFunctionalityTypeId().equalsIgnoreCase(AppConstants.COMMUNITY_FORUM_TYPE_ID)) {
                                                        communityForum = "YES";
                                                    } else if (response.body().getData().getCommunitySetting().get(i).getCommunityFunctionalityTypeId().equalsIgnoreCase(AppConstants.COMMUNITY_GROUPS_TYPE_ID)) {
                                                        communityGroups = "YES";
                                                    } else if (response.body().getData().getCommunitySetting().get(i).getCommunityFunctionalityTypeId().equalsIgnoreCase(AppConstants.COMMUNITY_POSTS_TYPE_ID)) {
                                                        communityPosts = "YES";
                                                    } else if (response.body().getData().getCommunitySetting().get(i).getCommunityFunctionalityTypeId().equalsIgnoreCase(AppConstants.COMMUNITY_POLLS_TYPE_ID)) {
                                                        communityPolls = "YES";
                                                    } else if (response.body().getData().getCommunitySetting().get(i).getCommunityFunctionalityTypeId().equalsIgnoreCase(AppConstants.COMMUNITY_EVENTS_TYPE_ID)) {
                                                        communityEvents = "YES";
                                                    }
                                                }
                                            }
                                        }

                                        //AWS Settings
                                        if (response.body().getData() != null && response.body().getData().getAwsSettings() != null) {
                                            // Unlike most keys here, each AWS value is written
                                            // only when present. A missing bucket, key or option
                                            // leaves the previously saved value in place rather
                                            // than clearing it.
                                            if (response.body().getData().getAwsSettings().getAwsBucket() != null) {
                                                helper.saveString(AppConstants.AWS_BUCKET, "" + response.body().getData().getAwsSettings().getAwsBucket());
                                            }
                                            if (response.body().getData().getAwsSettings().getAwsSecretKey() != null) {
                                                helper.saveString(AppConstants.AWS_SECRET_KEY, "" + response.body().getData().getAwsSettings().getAwsSecretKey());
                                            }
                                            if (response.body().getData().getAwsSettings().getAwsAccessKey() != null) {
                                                helper.saveString(AppConstants.AWS_ACCESS_KEY, "" + response.body().getData().getAwsSettings().getAwsAccessKey());
                                            }
                                            if (response.body().getData().getAwsSettings().getOptions() != null) {
                                                if (response.body().getData().getAwsSettings().getOptions().getStorageType() != null) {
                                                    helper.saveString(AppConstants.AWS_STORAGE_TYPE, "" + response.body().getData().getAwsSettings().getOptions().getStorageType());
                                                }
                                                if (response.body().getData().getAwsSettings().getOptions().getAcl() != null) {
                                                    helper.saveString(AppConstants.AWS_ACL, "" + response.body().getData().getAwsSettings().getOptions().getAcl());
                                                }
                                                if (response.body().getData().getAwsSettings().getOptions().getCheckMD5() != null) {
                                                    helper.saveString(AppConstants.AWS_CHECK_MD5, "" + response.body().getData().getAwsSettings().getOptions().getCheckMD5());
                                                }
                                            }
                                        }

                                        //Save dynamic feature is active YES/NO in pref
                                        helper.saveString("industry_is_active", "YES");
                                        // Defaults for the four dynamic features are written
                                        // before the features list is read. Each feature is active
                                        // "YES", has a name from a resource string or a literal,
                                        // and has an empty onboarding title.
                                        helper.saveString("industry_name", context.getResources().getString(R.string.industry));
                                        helper.saveString("industry_onboarding_title", "");
                                        helper.saveString("interest_is_active", "YES");
                                        helper.saveString("interest_name", "Interest");
                                        helper.saveString("interest_onboarding_title", "");
                                        helper.saveString("looking_for_is_active", "YES");
                                        helper.saveString("looking_for_name", "Looking for");
                                        helper.saveString("looking_for_onboarding_title", "");
                                        helper.saveString("offering_is_active", "YES");
                                        helper.saveString("offering_name", "Offering");
                                        helper.saveString("offering_onboarding_title", "");

                                        // Entries are matched by type, ignoring case, and null
                                        // entries or types are skipped. A later entry of the same
                                        // type overwrites an earlier one, because each match
                                        // rewrites all of that feature's keys.
                                        if (response.body().getData().getFeatures() != null && response.body().getData().getFeatures().size() > 0) {
                                            for(int i=0; i<response.body().getData().getFeatures().size(); i++){
                                                if(response.body().getData().getFeatures().get(i) != null){
                                                    if(response.body().getData().getFeatures().get(i).getType() != null && response.body().getData().getFeatures().get(i).getType().equalsIgnoreCase("industry")){
                                                        //Keys For Industry Start
                                                        if(response.body().getData().getFeatures().get(i).getIsActive() != null && response.body().getData().getFeatures().get(i).getIsActive().equalsIgnoreCase("NO")){
                                                            // The value is stored only when it equals "NO"
                                                            // ignoring case, and it keeps its received casing.
                                                            // For example, "no" saves "no", while null or
                                                            // "maybe" saves "YES".
                                                            helper.saveString("industry_is_active", response.body().getData().getFeatures().get(i).getIsActive());
                                                        }else {
                                                            helper.saveString("industry_is_active", "YES");
                                                        }
                                                        if(response.body().getData().getFeatures().get(i).getName() != null && !response.body().getData().getFeatures().get(i).getName().equals("")){
                                                            // The name is trimmed before saving. An empty or
                                                            // null name falls back to the industry resource
                                                            // string, the same value used as the default above.
                                                            helper.saveString("industry_name", response.body().getData().getFeatures().get(i).getName().trim());
                                                        }else {
                                                            helper.saveString("industry_name", context.getResources().getString(R.string.industry));
                                                        }
                                                        if(response.body().getData().getFeatures().get(i).getOnboardingTitle() != null && !response.body().getData().getFeatures().get(i).getOnboardingTitle().equals("")){
                                                            // The title is saved trimmed only when non-empty;
                                                            // otherwise the "" default written before the loop
                                                            // remains.
                                                            helper.saveString("industry_onboarding_title", response.body().getData().getFeatures().get(i).getOnboardingTitle().trim());
                                                        }
                                                        //Keys For Industry End
                                                    }else if(response.body().getData().getFeatures().get(i).getType() != null && response.body().getData().getFeatures().get(i).getType().equalsIgnoreCase("interest")){
                                                        //Keys For Interest Start
                                                        if(response.body().getData().getFeatures().get(i).getIsActive() != null && response.body().getData().getFeatures().get(i).getIsActive().equalsIgnoreCase("NO")){
                                                            helper.saveString("interest_is_active", response.body().getData().getFeatures().get(i).getIsActive());
                                                        }else {
                                                            helper.saveString("interest_is_active", "YES");
                                                        }
                                                        if(response.body().getData().getFeatures().get(i).getName() != null && !response.body().getData().getFeatures().get(i).getName().equals("")){
                                                            helper.saveString("interest_name", response.body().getData().getFeatures().get(i).getName().trim());
                                                        }else {
                                                            // An entry with an empty name falls back to the
                                                            // interests resource string. If no interest entry
                                                            // exists at all, the literal written before the loop
                                                            // stays.
                                                            helper.saveString("interest_name", context.getResources().getString(R.string.interests));
                                                        }
                                                        if(response.body().getData().getFeatures().get(i).getOnboardingTitle() != null && !response.body().getData().getFeatures().get(i).getOnboardingTitle().equals("")){
                                                            helper.saveString("interest_onboarding_title", response.body().getData().getFeatures().get(i).getOnboardingTitle().trim());
                                                        }
                                                        //Keys For Interest End
                                                    }else if(response.body().getData().getFeatures().get(i).getType() != null && response.body().getData().getFeatures().get(i).getType().equalsIgnoreCase("looking_for")){
                                                        //Keys For Looking_for Start
                                                        if(response.body().getData().getFeatures().get(i).getIsActive() != null && response.body().getData().getFeatures().get(i).getIsActive().equalsIgnoreCase("NO")){
                                                            helper.saveString("looking_for_is_active", response.body().getData().getFeatures().get(i).getIsActive());
                                                        }else {
                                                            helper.saveString("looking_for_is_active", "YES");
                                                        }
                                                        if(response.body().getData().getFeatures().get(i).getName() != null && !response.body().getData().getFeatures().get(i).getName().equals("")){
                                                            helper.saveString("looking_for_name", response.body().getData().getFeatures().get(i).getName().trim());
                                                        }else {
                                                            // Looking-for and offering fall back to the same
                                                            // literals used as their defaults before the loop.
                                                            helper.saveString("looking_for_name", "Looking for");
                                                        }
                                                        if(response.body().getData().getFeatures().get(i).getOnboardingTitle() != null && !response.body().getData().getFeatures().get(i).getOnboardingTitle().equals("")){
                                                            helper.saveString("looking_for_onboarding_title", response.body().getData().getFeatures().get(i).getOnboardingTitle().trim());
                                                        }
                                                        //Keys For Looking_for End
                                                    }else if(response.body().getData().getFeatures().get(i).getType() != null && response.body().getData().getFeatures().get(i).getType().equalsIgnoreCase("offering")){
                                                        //Keys For Offering Start
                                                        if(response.body().getData().getFeatures().get(i).getIsActive() != null && response.body().getData().getFeatures().get(i).getIsActive().equalsIgnoreCase("NO")){
                                                            helper.saveString("offering_is_active", response.body().getData().getFeatures().get(i).getIsActive());
                                                        }else {
                                                            helper.saveString("offering_is_active", "YES");
                                                        }
                                                        if(response.body().getData().getFeatures().get(i).getName() != null && !response.body().getData().getFeatures().get(i).getName().equals("")){
                                                            helper.saveString("offering_name", response.body().getData().getFeatures().get(i).getName().trim());
                                                        }else {
                                                            helper.saveString("offering_name", "Offering");
                                                        }
                                                        if(response.body().getData().getFeatures().get(i).getOnboardingTitle() != null && !response.body().getData().getFeatures().get(i).getOnboardingTitle().equals("")){
                                                            helper.saveString("offering_onboarding_title", response.body().getData().getFeatures().get(i).getOnboardingTitle().trim());
                                                        }
                                                        //Keys For Offering End
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        // A "200" reply with no data only resets the six attendee
                                        // flags. The other keys keep whatever was saved before.
                                        helper.saveString("attendee_is_meeting_show", "0");
                                        helper.saveString("attendee_is_bookmark_show", "0");
                                        helper.saveString("attendee_is_chat_show", "0");
                                        helper.saveString("attendee_is_note_list_show", "0");
                                        helper.saveString("attendee_is_business_card_show", "0");
                                        helper.saveString("attendee_is_session_show", "0");
                                    }
                                } else {
                                    // This cast requires context to be an Activity. Otherwise the
                                    // cast throws, the catch below handles it, and the dialog is
                                    // not reached.
                                    helper.handleErrorStatus((Activity) context, context, response.body().getStatus(), response.body().getMessage());
                                }

                                // These update-dialog values are read from the body, which is
                                // non-null at this point. Each stays "" when its field is missing.
                                String flag = "", title = "", msg = "", link = "", button_title = "";
                                if (response.body().getFlag() != null)
                                    flag = "" + response.body().getFlag();
                                if (response.body().getTitle() != null)
                                    title = "" + response.body().getTitle();
                                if (response.body().getMessage() != null)
                                    msg = "" + response.body().getMessage();
                                if (response.body().getLink() != null)
                                    link = "" + response.body().getLink();
                                if (response.body().getButtonTitle() != null)
                                    button_title = "" + response.body().getButtonTitle();

                                // A flag of "1" or "2" shows the update dialog, and the two differ
                                // only in the last argument. Callers named "SplashActivity" never
                                // get the dialog from here, and any other flag shows nothing.
                                if (!callerName.equalsIgnoreCase("SplashActivity") && flag.equalsIgnoreCase("1")) {
                                    helper.showUpdateLogoutDialog(context, link, "update", R.drawable.app_update_icon, title, msg, button_title, true);
                                } else if (!callerName.equalsIgnoreCase("SplashActivity") && flag.equalsIgnoreCase("2")) {
                                    helper.showUpdateLogoutDialog(context, link, "update", R.drawable.app_update_icon, title, msg, button_title, false);
                                }
                            }

                            // These writes sit outside the body check, so a reply with no body
                            // stores "NO" for every community flag, because the fields are still
                            // empty.
                            if (communityForum.equals("YES")) {
                                helper.saveString(AppConstants.IS_COMMUNITY_FORUM, "YES");
                            } else {
                                helper.saveString(AppConstants.IS_COMMUNITY_FORUM, "NO");
                            }

                            if (communityGroups.equals("YES")) {
                                helper.saveString(AppConstants.IS_COMMUNITY_GROUPS, "YES");
                            } else {
                                helper.saveString(AppConstants.IS_COMMUNITY_GROUPS, "NO");
                            }

                            if (communityPosts.equals("YES")) {
                                helper.saveString(AppConstants.IS_COMMUNITY_POSTS, "YES");
                            } else {
                                helper.saveString(AppConstants.IS_COMMUNITY_POSTS, "NO");
                            }

                            if (communityPosts.equals("YES")) {
                                helper.saveString(AppConstants.IS_COMMUNITY_POSTS, "YES");
                            } else {
                                helper.saveString(AppConstants.IS_COMMUNITY_POSTS, "NO");
                            }

                            if (communityEvents.equals("YES")) {
                                helper.saveString(AppConstants.IS_COMMUNITY_EVENTS, "YES");
                            } else {
                                helper.saveString(AppConstants.IS_COMMUNITY_EVENTS, "NO");
                            }

                            if (communityPolls.equals("YES")) {
                                helper.saveString(AppConstants.IS_COMMUNITY_POLLS, "YES");
                            } else {
                                helper.saveString(AppConstants.IS_COMMUNITY_POLLS, "NO");
                            }


                            // The flag is set before notifying, so the catch below does not notify
                            // again if the listener throws.
                            answered = true;
                            if (stateCallListener != null)
                                stateCallListener.onStateResult(status, message, response.body());
                            // This line is reached only when every step above, including the
                            // listener, completed without throwing.
                            System.out.println("Something with sate call - Done");

                        } catch (Exception e) {
                            // Any exception from parsing, Realm, preferences or dialogs ends up
                            // here. Preference writes made before the failure are kept.
                            helper.logDebug("State Call err", "" + e.toString());
                            System.out.println("Something default color 3 - "+e.toString() +" -- "+e.getMessage());
                            // The listener receives "500", the message captured so far (possibly
                            // ""), and a null body, but only if it has not already been notified.
                            if (stateCallListener != null && !answered)
                                stateCallListener.onStateResult("500", message, null);
                        }
                    }

                    // onFailure runs when no HTTP reply could be used, for example on a network
                    // error. The listener is told first, with "500", a null body and an empty
                    // message, since onResponse never set it.
                    @Override
                    public void onFailure(Call<StateCallResponse> call, Throwable t) {
                        System.out.println("Something with state call error - "+t.toString());

                        System.out.println("Something default color 4");
                        if (stateCallListener != null)
                            stateCallListener.onStateResult("500", message, null);

                        // Here a saved event or status bar color is replaced only when it is empty
                        // or already equal to defaultColor, with no length check. A saved "#123"
                        // therefore survives a failed call but not a successful one.
                        if (helper.getSavedString(AppConstants.eventColor).equalsIgnoreCase("") || helper.getSavedString(AppConstants.eventColor).equalsIgnoreCase(defaultColor)) {
                            helper.saveString(AppConstants.eventColor, defaultColor);
                        }
                        if (helper.getSavedString(AppConstants.statusBarColor).equalsIgnoreCase("")|| helper.getSavedString(AppConstants.statusBarColor).equalsIgnoreCase(defaultColor)) {
                            helper.saveString(AppConstants.statusBarColor, defaultColor);
                        }

                        // As in onResponse, the main colors are effectively written only when
                        // empty. A value already equal to "#1d4952" is rewritten unchanged, and
                        // any other value is kept.
                        if (helper.getSavedString(AppConstants.statusBarMain).equalsIgnoreCase("") || helper.getSavedString(AppConstants.statusBarMain).equalsIgnoreCase("#1d4952")) {
                            helper.saveString(AppConstants.statusBarMain, "#1d4952");
                        }
                        if (helper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("") || helper.getSavedString(AppConstants.eventColorMain).equalsIgnoreCase("#1d4952")) {
                            helper.saveString(AppConstants.eventColorMain, "#1d4952");
                        }
                    }
                });


    }
}
