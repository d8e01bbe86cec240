/*
 * Gathers in static fields the names under which settings are saved, fixed ids and asset paths,
 * addresses built from ApiClient.IMAGE_BASE_URL, and flags for uploads in progress. The final
 * String fields given literals are compile-time constants, which Java copies into every class that
 * reads them, so changing one needs those classes rebuilt as well. A settings key is only text:
 * changing that text leaves whatever was saved under the old text unread. The addresses and flags
 * are plain static fields shared by the whole process, back at these starting values each time it
 * starts.
 */
package com.torritra.helper;

import com.torritra.api.ApiClient;

/**
 * The keys of the saved settings and the app's fixed values, one constant each.
 */
public class AppConstants {

    /*
     * The organiser's main event: codeFirst is its id (also the backend stand-in's main event),
     * codeSecond its organiser. secretHash, its API key, stays empty (the backend stand-in does not
     * check it).
     */
    public static final String codeFirst = "1";
    /**
     * codeFirst and codeSecond hold the same text, so the value alone does not tell an event id
     * from an organiser id; a caller must read the right field.
     */
    public static final String codeSecond = "1";
    public static final String secretHash = "";
    /**
     * Six hex digits after '#', the same #RRGGBB form as the saved event colours, so the two
     * digits from ColorUtils.getAlphaHex can go right after the '#' to give #AARRGGBB, e.g. 10
     * percent puts "1A" between the '#' and the six digits.
     */
    public static final String DEFAULT_APP_COLOR = "#1d4956";
    public static final String platformAndroid = "android";

    /*
     * Keys of the saved settings: the event the app shows.
     */
    public static final String eventId = "event_id";
    /**
     * Every key in the store must differ from every other key there, or two settings would
     * overwrite each other; the key's text, not the field's name, is what is saved and looked up.
     */
    public static final String organizerId = "organizer_id";
    public static final String apiKey = "api_key";
    /**
     * The saved texts say primary and secondary while the field names say eventColor and
     * statusBarColor; stored data is found by the text, e.g. "event_secondary_color" for
     * statusBarColor.
     */
    public static final String eventColor = "event_primary_color";
    public static final String statusBarColor = "event_secondary_color";
    public static final String EVENT_LOGO = "event_logo";
    public static final String timezoneName = "timezone_name";
    public static final String EVENT_END_TIME_MILLI = "event_end_time_milli";
    public static final String SESSION_KEY = "session_key";
    public static final String targetKey = "target_key";
    /**
     * Holds the JSON list that FailedPostStore reads and writes back whole on each change;
     * KEY_CONTEST_FEED_STORAGE keeps the contest entries under another key so the two lists never
     * mix.
     */
    public static final String KEY_FEED_STORAGE = "feed_storage";

    /*
     * Keys: the main event's colours and logo, put back when the app returns to it.
     */
    public static final String eventColorMain = "app_primary_color";
    /**
     * These texts begin with "app_" while the current event's colour and logo keys begin with
     * "event_", so saving another event's colours and logo never overwrites these three.
     */
    public static final String statusBarMain = "app_secondary_color";
    public static final String eventLogoMain = "app_logo";

    /*
     * Keys: the event the user is joining (join popup, event list), switched to after the login or join.
     */
    public static final String eventIdJoinPopup = "join_event_id";
    /**
     * Kept under "join_" texts, apart from eventId, organizerId and apiKey, so picking an event
     * does not replace the one shown until the switch is made.
     */
    public static final String organizerIdJoinPopup = "join_organizer_id";
    public static final String apiKeyJoinPopup = "join_api_key";
    public static final String SELECTED_EVENT_NAME = "join_event_name";
    public static final String SELECTED_APP_COLOR = "join_event_color";

    /*
     * Keys: this device and its session, sent with every request.
     */
    public static final String accessToken = "access_token";
    public static final String deviceToken = "device_token";
    public static final String deviceName = "device_name";
    public static final String appVersion = "app_version";
    public static final String deviceIp = "device_ip";
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";
    public static final String deviceCurrentTime = "device_current_time";

    /*
     * Keys: the logged-in user.
     */
    public static final String isUserLoggedIn = "is_user_logged_in";
    public static final String isUserCommunityExists = "is_user_community_exists";
    public static final String KEY_WAS_LOGGED_IN = "was_logged_in";
    public static final String loggedInUserId = "logged_in_user_id";
    public static final String attendeeId = "attendee_id";
    public static final String loggedInRole = "logged_in_role";
    /**
     * The profile texts begin with "user_" although the fields are named loggedInUser…, and
     * KEY_DESIGNATION sits among them with the same "user_" form.
     */
    public static final String loggedInUserName = "user_name";
    public static final String loggedInUserFirstname = "user_first_name";
    public static final String loggedInUserLastname = "user_last_name";
    public static final String loggedInUserEmail = "user_email";
    public static final String loggedInUserIsBlock = "user_is_block";
    public static final String loggedInUserOrganisationName = "user_organisation_name";
    public static final String loggedInUserIsEmail = "user_is_email";
    public static final String loggedInUserIsPhone = "user_is_phone";
    public static final String loggedInUserCountry = "user_country";
    public static final String loggedInUserState = "user_state";
    public static final String loggedInUserCity = "user_city";
    public static final String loggedInUserPhoneCode = "user_phone_code";
    public static final String loggedInUserPhone = "user_phone";
    public static final String KEY_DESIGNATION = "user_designation";
    public static final String loggedInUserGender = "user_gender";
    public static final String loggedInUserProfileOrg = "user_profile_original";
    public static final String loggedInUserProfileThumb = "user_profile_thumb";
    public static final String loggedInUserAbout = "user_about";
    public static final String loggedInUserLookingFor = "user_looking_for";
    public static final String loggedInUserOffering = "user_offering";
    public static final String loggedInUserIndustry = "user_industry";
    public static final String loggedInUserActivityLevel = "user_activity_level";
    public static final String loggedInUserNext = "user_next";

    /*
     * Keys: the event's settings saved from the state call.
     */
    public static final String APP_TYPE = "app_type";
    public static final String anonymousId = "anonymous_id";
    public static final String defaultPhoneCodeCountry = "common_phone_code";
    public static final String FEED_SETTINGS = "feed_settings";
    public static final String FEED_VIDEO_LENGTH = "feed_video_length";
    public static final String KEY_LOGIN_REQUIRED = "is_app_login";
    public static final String IS_OTP_LOGIN = "is_otp_login";
    public static final String OTP_ID_NAME = "otp_id_name";
    public static final String OTP_ID_TYPE = "otp_id_type";
    public static final String OTP_TYPE = "otp_type";
    public static final String KEY_ONBOARDING_ENABLED = "is_onboarding";
    public static final String IS_TERMS_APP = "is_terms_app";
    public static final String TERMS_URL = "terms_url";
    public static final String IS_POLICY_APP = "is_policy_app";
    public static final String POLICY_URL = "policy_url";
    public static final String IS_POWERED_BY = "is_powered_by";
    public static final String POWERED_BY_IMAGE = "powered_by_image";
    public static final String IS_SHOW_CONSENT_SETTING = "is_show_consent_setting";
    public static final String SHOW_DATE = "show_date";
    public static final String SHOW_TIMER = "show_timer";
    public static final String TWITTER_URL = "twitter_url";
    /**
     * Only the names of the storage settings live here; their values are read from the settings
     * store at run time, so nothing of the storage access is fixed in this class.
     */
    public static final String AWS_ACCESS_KEY = "aws_access_key";
    public static final String AWS_ACL = "aws_acl";
    public static final String AWS_BUCKET = "aws_bucket";
    public static final String AWS_CHECK_MD5 = "aws_check_md5";
    public static final String AWS_SECRET_KEY = "aws_secret_key";
    public static final String AWS_STORAGE_TYPE = "aws_storage_type";
    public static final String IS_COMMUNITY_EVENTS = "is_community_events";
    public static final String IS_COMMUNITY_FORUM = "is_community_forum";
    public static final String IS_COMMUNITY_GROUPS = "is_community_groups";
    public static final String IS_COMMUNITY_POLLS = "is_community_polls";
    public static final String IS_COMMUNITY_POSTS = "is_community_posts";

    /*
     * Keys: the access flags of the event picked in the event list.
     */
    public static final String IS_EVENT_CODE = "is_event_code";
    public static final String IS_INVISIBLE_TO_OTHERS = "is_invisible_to_others";
    public static final String IS_MAYBE_BUTTON = "is_maybe_button";
    public static final String IS_NO_BUTTON = "is_no_button";
    public static final String IS_OTP = "is_otp";
    public static final String IS_WAITLIST_USER = "is_waitlist_user";
    public static final String IS_YES_BUTTON = "is_yes_button";
    public static final String LET_MEMBERS_REGISTER_OR_PURCHASE_TICKET = "let_members_register_or_purchase_ticket";
    public static final String MAYBE_BUTTON_NAME = "maybe_button_name";
    public static final String NO_BUTTON_NAME = "no_button_name";
    public static final String REGISTRATION_FORM_ID = "registration_form_id";
    public static final String RSVP_FORM_ID = "rsvp_form_id";
    public static final String RSVP_YES_INVITEES_CAN_ACCESS_EVENT = "rsvp_yes_invitees_can_access_event";
    public static final String TICKETING_LINK = "ticketing_link";
    public static final String YES_BUTTON_NAME = "yes_button_name";

    /*
     * Keys: what the app remembers between screens and launches.
     */
    public static final String isPreviewApp = "is_preview_app";
    public static final String KEY_PREVIEW_SHOWN = "preview_shown";
    public static final String KEY_LAUNCHED_BEFORE = "launched_before";
    public static final String KEY_ONBOARDING_COMPLETED = "onboarding_completed";
    public static final String tabPosition = "tab_position";
    public static final String tabPositionCloseApp = "tab_position_close_app";
    public static final String shouldOpenLogoutPopup = "should_open_logout_popup";
    public static final String shouldOpenUpdatePopup = "should_open_update_popup";
    public static final String SHOW_CURRENT_USER = "show_current_user";
    public static final String SHOW_CURRENT_USER_SCORE = "show_current_user_score";
    public static final String RESET_KEY_PRIMARY = "reset_key_primary";
    public static final String RESET_KEY_SECONDARY = "reset_key_secondary";

    /*
     * Fonts: asset paths for GeneralHelper.loadTypeface.
     */
    public static final String robotoRegularFont = "fonts/Roboto-Regular.ttf";
    /**
     * Paths relative to the app's assets folder; the build does not check that a file exists at
     * these paths, so a renamed font file needs its text changed here too.
     */
    public static final String robotoLightMediumFont = "fonts/Roboto-Medium.ttf";
    public static final String robotoBoldFont = "fonts/Roboto-Bold.ttf";
    public static final String robotoCondensedRegularFont = "fonts/RobotoCondensed-Regular.ttf";

    /*
     * Addresses and folders. The addresses start from ApiClient.IMAGE_BASE_URL as it is when this class
     * is loaded; imageFolder is set again for the screen density at start-up.
     */
    public static String logoUrl = ApiClient.IMAGE_BASE_URL + "event_logo/";
    /**
     * Not final, so unlike the constants above they are read at run time instead of being copied
     * into callers, and a reassignment, as is done with imageFolder, is seen by every later
     * reader.
     */
    public static String brochureUrl = ApiClient.IMAGE_BASE_URL + "brochure/";
    public static String FILE_BASE_URL = ApiClient.IMAGE_BASE_URL + "agenda_file/";
    /**
     * Starts as IMAGE_BASE_URL + "app_icons/xxhdpi/", the same text as IMAGE_BASE_URL +
     * appIconsXxhdpiFolder, so the xxhdpi icons are used until the density is known.
     */
    public static String imageFolder = ApiClient.IMAGE_BASE_URL + "app_icons/xxhdpi/";
    /**
     * Each folder ends in '/', like the starting imageFolder, so a file name can be appended
     * directly, e.g. IMAGE_BASE_URL + appIconsHdpiFolder + name.
     */
    public static final String appIconsLdpiFolder = "app_icons/ldpi/";
    public static final String appIconsMdpiFolder = "app_icons/mdpi/";
    public static final String appIconsHdpiFolder = "app_icons/hdpi/";
    public static final String appIconsXhdpiFolder = "app_icons/xhdpi/";
    public static final String appIconsXxhdpiFolder = "app_icons/xxhdpi/";
    public static final String appIconsXxxhdpiFolder = "app_icons/xxxhdpi/";
    /**
     * File name of the local Realm database; changing it points the app at a different file.
     */
    public static final String eventappRealmFile = "eventapp.realm";
    public static final long realmSchemaVersion = 1;

    /*
     * What is being uploaded now (set by the upload callbacks).
     */
    public static boolean isFeedVideoUploading = false;
    /**
     * None of these is saved, so all are false again after the process restarts, even if an upload
     * was cut off; the pending posts themselves are kept by FailedPostStore and
     * ContestFeedHandler.
     */
    public static boolean isContestVideoUploading = false;
    public static boolean nativeVideoUploading = false;
    public static boolean videoUploadFailed = false;
    public static boolean postVideoUploadFailed = false;

    /*
     * Socket/feed actions, listener screen names and the backend's type ids.
     */
    public static final String pollVote = "POLL_RESULT";
    /**
     * Compared as plain text, these match only the exact spelling and upper case given here.
     */
    public static final String pollAdd = "POLL_CREATED";
    public static final String pollDelete = "POLL_DELETED";
    public static final String bookmarkSpeakerPrefix = "bookmark_update";
    public static final String APP_TYPE_EVENT = "event";
    /**
     * COMMUNITY_SETTING_TYPE_ID and COMMUNITY_FORUM_TYPE_ID are both "1", so a "1" alone does not
     * say which of the two is meant.
     */
    public static final String COMMUNITY_SETTING_TYPE_ID = "1";
    public static final String COMMUNITY_FORUM_TYPE_ID = "1";
    public static final String COMMUNITY_GROUPS_TYPE_ID = "2";
    public static final String COMMUNITY_POSTS_TYPE_ID = "3";
    public static final String COMMUNITY_POLLS_TYPE_ID = "4";
    public static final String COMMUNITY_EVENTS_TYPE_ID = "5";

    /*
     * The RSVP form's field type ids.
     */
    public static final String codeOne = "1";
    /**
     * The ids in this group run from 1 to 20 with gaps: 7, 14, 15, 17 and 18 have no field, and
     * codeOne holds the same "1" as codeFirst and COMMUNITY_FORUM_TYPE_ID; compare against these
     * fields, not by position.
     */
    public static final String codeTwo = "2";
    public static final String codeThree = "3";
    public static final String codeFour = "4";
    public static final String codeFiveAlt = "5";
    public static final String codeSix = "6";
    public static final String codeEightAlt = "8";
    public static final String codeNineAlt = "9";
    public static final String codeTenAlt = "10";
    public static final String codeElevenAlt = "11";
    public static final String codeTwelveAlt = "12";
    public static final String codeThirteen = "13";
    public static final String codeSixteen = "16";
    public static final String codeNineteen = "19";
    public static final String codeTwenty = "20";

    // the entry-contest posts not on the backend yet (ContestFeedHandler), as KEY_FEED_STORAGE is for the feed's
    public static final String KEY_CONTEST_FEED_STORAGE = "contest_feed_storage";
}
