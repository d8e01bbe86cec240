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
}
