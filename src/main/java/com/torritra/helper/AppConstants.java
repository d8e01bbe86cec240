package com.torritra.helper;

/**
 * The keys of the saved settings and the app's fixed values, one constant each.
 */
public class AppConstants {
    // the organiser's main event (the sample event of the backend stand-in)
    public static final String codeFirst = "1";

    public static final String platformAndroid = "android";

    public static final String eventId = "event_id";
    public static final String organizerId = "organizer_id";
    public static final String apiKey = "api_key";
    public static final String accessToken = "access_token";
    public static final String deviceToken = "device_token";
    public static final String deviceName = "device_name";
    public static final String appVersion = "app_version";
    public static final String deviceIp = "device_ip";
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";
    public static final String ANONYMOUS_ID = "anonymous_id";
    public static final String APP_LOGO = "app_logo";
    public static final String APP_PRIMARY_COLOR = "app_primary_color";
    public static final String APP_SECONDARY_COLOR = "app_secondary_color";
    public static final String APP_TYPE = "app_type";
    public static final String AWS_ACCESS_KEY = "aws_access_key";
    public static final String AWS_ACL = "aws_acl";
    public static final String AWS_BUCKET = "aws_bucket";
    public static final String AWS_CHECK_MD5 = "aws_check_md5";
    public static final String AWS_SECRET_KEY = "aws_secret_key";
    public static final String AWS_STORAGE_TYPE = "aws_storage_type";
    public static final String COMMON_PHONE_CODE = "common_phone_code";
    public static final String EVENT_END_TIME_MILLI = "event_end_time_milli";
    public static final String EVENT_LOGO = "event_logo";
    public static final String EVENT_PRIMARY_COLOR = "event_primary_color";
    public static final String EVENT_SECONDARY_COLOR = "event_secondary_color";
    public static final String FEED_SETTINGS = "feed_settings";
    public static final String FEED_VIDEO_LENGTH = "feed_video_length";
    public static final String IS_APP_LOGIN = "is_app_login";
    public static final String IS_COMMUNITY_EVENTS = "is_community_events";
    public static final String IS_COMMUNITY_FORUM = "is_community_forum";
    public static final String IS_COMMUNITY_GROUPS = "is_community_groups";
    public static final String IS_COMMUNITY_POLLS = "is_community_polls";
    public static final String IS_COMMUNITY_POSTS = "is_community_posts";
    public static final String IS_ONBOARDING = "is_onboarding";
    public static final String IS_OTP_LOGIN = "is_otp_login";
    public static final String IS_POLICY_APP = "is_policy_app";
    public static final String IS_POWERED_BY = "is_powered_by";
    public static final String IS_SHOW_CONSENT_SETTING = "is_show_consent_setting";
    public static final String IS_TERMS_APP = "is_terms_app";
    public static final String OTP_ID_NAME = "otp_id_name";
    public static final String OTP_ID_TYPE = "otp_id_type";
    public static final String OTP_TYPE = "otp_type";
    public static final String POLICY_URL = "policy_url";
    public static final String POWERED_BY_IMAGE = "powered_by_image";
    public static final String SHOW_DATE = "show_date";
    public static final String SHOW_TIMER = "show_timer";
    public static final String TERMS_URL = "terms_url";
    public static final String TIMEZONE_NAME = "timezone_name";
    public static final String TWITTER_URL = "twitter_url";

    // the app's type, saved under APP_TYPE
    public static final String APP_TYPE_EVENT = "event";

    // the backend's ids of the community settings and functions
    public static final String COMMUNITY_SETTING_TYPE_ID = "1";
    public static final String COMMUNITY_FORUM_TYPE_ID = "1";
    public static final String COMMUNITY_GROUPS_TYPE_ID = "2";
    public static final String COMMUNITY_POSTS_TYPE_ID = "3";
    public static final String COMMUNITY_POLLS_TYPE_ID = "4";
    public static final String COMMUNITY_EVENTS_TYPE_ID = "5";
}
