/*
 * Builds the body shared by the app's API requests: the constructor fills identity, device,
 * location and app fields from values saved through GeneralHelper, and callers then set whichever
 * of the many other public fields a request needs. Every field is public and stays null unless the
 * constructor or a caller assigns it, apart from six that start as empty strings. The constructor
 * first makes sure a device token is saved, fetching one from Firebase's instance id when the
 * saved value is empty, and then copies the saved values in, so each object reflects the stored
 * state at the moment it is built.
 */
package com.torritra.models;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class BodyParameterClass {

    public String type_id;
    public String user_transport_id;
    public String message_unique_id;
    public String message;
    public String chat_unique_id;
    public String event_code;
    public String meetingLocation;
    public String meetingReminder;
    public String meetingDate;
    public String meetingStartTime;
    public String meetingEndTime;
    public String intrestIds;
    public String industryIds;
    public String accept_anyway;
    public String transport_status;
    public String sessionId;
    public String optionId;
    public String confirmPassword;
    public String numberOfSlots;
    public String organisationIds;
    public String slotDuration;
    public String time_milli;
    public String otp_id_type;
    public String speaker_id;
    public String is_opt_out_attendee;
    public String firstName;
    public String transport_mode;
    public String contentType;
    public String location_id;
    public String location;
    public String noted_id;
    public String track_date;
    public String meetingId;
    public String current_page;
    public String device_feed_id;
    public String event_id;
    public String organiser_id;
    public String api_key;
    public String access_token;
    public String device_token;
    public String device_type;
    public String device_name;
    public String app_version;
    public String ip;
    public String lat;
    public String lng;
    public String current_time_stamp;
    public String app_type;
    public String main_event_id;
    public String version;
    public String language;
    public String otp_type;
    public String user_type;
    public String password;
    public String agenda_id;
    public String exhibitor_id;
    public String id;
    public String reason;
    /**
     * Held as a Gson JsonObject, like userProfileFields and form_answers, with user_consent_data
     * as a JsonArray, so these carry nested JSON rather than flat strings.
     */
    public JsonObject groupValueArray;
    public String app_setting_id;
    public String attendee_id;
    public String feedId;
    public String feedType;
    public String comment;
    public String pnr_number;
    public String chat_id;
    public String agenda_time;
    public String pathType;
    public String contestId;
    public String user_id;
    public String otp;
    public JsonArray user_consent_data;
    public String country;
    public String lastName;
    public String status;
    public String busy;
    public String newPassword;
    public String request_id;
    public String rating;
    public String limit;
    public String filter;
    public String sort;
    public String imageUrl;
    public String width;
    public String height;
    public String uploadType;
    public String extension;
    public String eventReminder;
    public String scheduleReminder;
    public String remindMe;
    public String pushFromOrganiser;
    public String newProfileView;
    public String newPost;
    /**
     * Starts as an empty string rather than null, as do isLike, isPinned, type, formId and
     * join_event_id, so reading one of these before a caller sets it gives "" instead of null.
     */
    public String selected_feed = "";
    public String newPoll;
    public String isShowLoggedinUser;
    public String newPostActivity;
    public String isPaginate;
    public String gallery_group_id;
    public String filter_id;
    public String newChat;
    public String gallery_type;
    public String newMeeting;
    public String sponser_id;
    public String email;
    public String meeting_type;
    public String is_anonymous;
    public String phone;
    public String phone_code;
    public String duration;
    public String deactivate;
    public String code;
    public String is_otp_login;
    public String isLike = "";
    public String designations;
    public String is_group;
    public String designation;
    public String gender;
    public JsonObject userProfileFields;
    public String lookingfor;
    public String offering;
    public String intrests;
    public String industry;
    public String state;
    public String city;
    public String user_type_id;
    public String isPinned = "";
    public String type = "";
    public String website;
    public String request_type;
    public String linkdin_url;
    public String twitter_url;
    public String facebook_url;
    public String download_token;
    public String token;
    public String target;
    public String note_type;
    public String note;
    public String map_id;
    public String organisation_name;
    public String about;
    public String is_block;
    public String default_section_id;
    public String custom_section_id;
    public String action;
    public String info;
    public String category_id;
    public String formId = "";
    public String sidebar_id;
    public String custom_section_type_id;
    public String custom_tag;
    public String current;
    public String is_confirm;
    public String is_attendee_can_request_delete_data;
    public String is_product_email;
    public String is_opt_out_chat;
    public String is_opt_out_meeting;
    public String video_sub_type;
    public String commentId;
    public String video;
    public String hasAnswered;
    public String reportType;
    public String step_number;
    public String is_event_code;
    public String join_event_id = "";
    public String community_event_id;
    public String slot_id;
    public String input;
    public String businessCard;
    public String bookmark;
    public String socialMode;
    public String otp_id;
    public String otp_password;

    public String notificationType;
    public String event_type;
    /** The answers of the RSVP form ("save_rsvp_form"), by question id or field tag. */
    public JsonObject form_answers;

    /**
     * Reads every saved value once, here; later changes to the saved event, token or location do
     * not reach an object already built, so a new object is needed to pick them up.
     */
    public BodyParameterClass(GeneralHelper generalHelper){

        // Fetching and saving the token before the copies below lets device_token read the newly
        // saved value; without this step a first run with nothing saved would copy the empty
        // string.
        if (generalHelper.getSavedString(AppConstants.deviceToken).isEmpty()){
            String deviceToken = FirebaseInstanceId.getInstance().getToken();
            generalHelper.saveString(AppConstants.deviceToken,deviceToken);
        }

        this.event_id = generalHelper.getSavedString(AppConstants.eventId);
        this.organiser_id = generalHelper.getSavedString(AppConstants.organizerId);
        this.api_key = generalHelper.getSavedString(AppConstants.apiKey);
        this.access_token = generalHelper.getSavedString(AppConstants.accessToken);
        this.device_token = generalHelper.getSavedString(AppConstants.deviceToken);
        // device_type, app_type, main_event_id and version are set by the code rather than read
        // from saved settings, so they are the same in every body.
        this.device_type = AppConstants.platformAndroid;
        this.device_name = generalHelper.getSavedString(AppConstants.deviceName);
        this.app_version = generalHelper.getSavedString(AppConstants.appVersion);
        this.ip = generalHelper.getSavedString(AppConstants.deviceIp);
        this.lat = generalHelper.getSavedString(AppConstants.latitude);
        this.lng = generalHelper.getSavedString(AppConstants.longitude);
        // Stamped once at construction, so a body built well before it is sent still carries its
        // construction time.
        this.current_time_stamp = String.valueOf(generalHelper.getCurrentTime());
        this.app_type = "MULTI";
        this.main_event_id = AppConstants.codeFirst;
        this.version = "2.0";
        // language is set only when a selected language is saved, is not empty and is not "0", and
        // differs, ignoring case, from the saved base language; otherwise it stays null. For
        // example selected "fr" with base "en" gives "fr", while selected "EN" with base "en"
        // leaves it null.
        if(generalHelper.getSavedString("selected_language") != null && !generalHelper.getSavedString("selected_language").isEmpty() && !generalHelper.getSavedString("selected_language").equals("0")){
            if(!generalHelper.getSavedString("selected_language").equalsIgnoreCase(generalHelper.getSavedString("base_language"))){
                language = generalHelper.getSavedString("selected_language");
            }
        }

    }

}
