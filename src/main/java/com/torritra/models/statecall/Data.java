/*
 * Models the body of many different backend replies as one mutable bean, from an event's menus,
 * logos, languages and settings through people, agenda, polls and meetings to chat, travel,
 * contests and notifications. Gson fills it by matching each @SerializedName key to one field, and
 * any key a reply lacks keeps the value the constructor left, which is null for every field except
 * activityLevel. Because it is a RealmObject, a parsed instance can be saved as it is: fields
 * without @Ignore go into the store, while the java.util.List fields marked @Ignore exist only on
 * the copy Gson just built. Readers go through the getters and must expect null for anything the
 * reply did not carry.
 */
package com.torritra.models.statecall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.AgendaList;
import com.torritra.models.statecall.offline.Attendee;
import com.torritra.models.statecall.offline.BusinessCardList;
import com.torritra.models.statecall.offline.CommunityFunctionality;
import com.torritra.models.statecall.offline.Contact;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.Faq;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.models.statecall.offline.FilterField;
import com.torritra.models.statecall.offline.Image;
import com.torritra.models.statecall.offline.List;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.models.statecall.offline.NotesList;
import com.torritra.models.statecall.offline.Option;
import com.torritra.models.statecall.offline.PollResult;
import com.torritra.models.statecall.offline.SelectedOption;
import com.torritra.models.statecall.offline.ProfilePictures;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerCategory;
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.models.statecall.offline.User;
import com.torritra.models.statecall.offline.UserProfileField;
import com.torritra.reponsemodels.FeedSettings;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.io.Serializable;

public class Data extends RealmObject implements Serializable {

    /**
     * When a reply has no "profile" key, this list stays null, not empty, so code looping over
     * getProfile() must check for null first. The same holds for each RealmList field in this
     * class, since their initializers and both constructors all leave null.
     */
    @SerializedName("profile")
    @Expose
    private RealmList<Profile> profile = null;
    @SerializedName("side_menu")
    @Expose
    private RealmList<SideMenu> sideMenu = null;
    @SerializedName("bottom")
    @Expose
    private RealmList<Bottom> bottom = null;
    @SerializedName("event_logo")
    @Expose
    private RealmList<EventLogo> eventLogo = null;
    /**
     * Kept as text and also taken by the second constructor. Gson's String reader turns a JSON
     * number into its text, so 42 arrives as "42". A JSON object or array under this key makes the
     * reader throw, and that aborts the parse of the whole reply.
     */
    @SerializedName("event_id")
    @Expose
    private String eventId;
    @SerializedName("event_name")
    @Expose
    private String eventName;

    @SerializedName("event_banner")
    @Expose
    private RealmList<EventBanner> eventBanner = null;

    /**
     * Milliseconds are kept as a String, like the other millisecond values here. A JSON number
     * 5000000000 is stored as "5000000000", which is above the int limit of 2147483647, so code
     * that compares times must use Long.parseLong, not Integer.parseInt, and must handle null when
     * the key is absent.
     */
    @SerializedName("event_end_time_milli")
    @Expose
    private String event_end_time_milli;

    @SerializedName("event_start_time_milli")
    @Expose
    private String event_start_time_milli;

    @SerializedName("big_screen")
    @Expose
    private String bigScreen;

    /**
     * allowOverBooking and autoRoomAllocation are flags kept as text, so their meaning rests on
     * the exact string the reply sends. A JSON true arrives as "true", because Gson's String
     * reader turns a boolean into its text.
     */
    @SerializedName("allowOverBooking")
    @Expose
    private String allowOverBooking;

    @SerializedName("autoRoomAllocation")
    @Expose
    private String autoRoomAllocation;

    @SerializedName("chat_id")
    @Expose
    private String chat_id;

    /**
     * communitySetting is one of the six lists the second constructor takes as arguments. The
     * constructor first resets it to null and then assigns the argument.
     */
    @SerializedName("community_setting")
    @Expose
    private RealmList<CommunitySetting> communitySetting = null;
    @SerializedName("features")
    @Expose
    private RealmList<Feature> features = null;
    /**
     * feedScreen is plain text from its own key, separate from the feed_settings object and the
     * feeds list further down. Nothing here sets one of them from another.
     */
    @SerializedName("feed_screen")
    @Expose
    private String feedScreen;

    /**
     * The "created_at" key fills this field, and the camel-case "createdAt" key fills
     * createdAtSlot further down. Gson rejects a class in which two fields claim the same JSON
     * name, so any new field must use a key that no field here uses yet.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Declared as Integer, not int, so a reply without "__v" leaves null. Unboxing it, as in int v
     * = getV(), then throws NullPointerException.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;
    @SerializedName("event_count")
    @Expose
    private Integer eventCount;
    /**
     * current_page and total_pages describe a paged reply. Gson's nextInt accepts a quoted "3" and
     * a JSON 3.0, but 3.5 or 3000000000 fails with a number format error, and that aborts the
     * parse of the whole reply.
     */
    @SerializedName("current_page")
    @Expose
    private Integer current_page;
    @SerializedName("total_pages")
    @Expose
    private Integer totalPages;


    /**
     * The OTP and app-login strings from is_otp_login to is_app_login are taken by the second
     * constructor in this same order, right after the event setting. deviceType, which follows
     * them, is not among its arguments.
     */
    @SerializedName("is_otp_login")
    @Expose
    private String isOtpLogin;

    @SerializedName("otp_id_name")
    @Expose
    private String otpIdName;

    @SerializedName("otp_id_type")
    @Expose
    private String otpIdType;

    @SerializedName("otp_type")
    @Expose
    private String otpType;

    @SerializedName("is_app_login")
    @Expose
    private String isAppLogin;

    @SerializedName("device_type")
    @Expose
    private String deviceType;


    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("anonymous_id")
    @Expose
    private String anonymousId;

    /**
     * A single nested object, not a list, and also set by the second constructor. A JSON array
     * under "event_setting" makes Gson fail, because it expects an object for this field.
     */
    @SerializedName("event_setting")
    @Expose
    private EventSetting eventSetting;
    /**
     * Image is the offline model type. It is separate from the plain imageUrl, img_file_name,
     * thumb and orignal strings: each comes from its own key, and none is derived from another
     * here.
     */
    @SerializedName("image")
    @Expose
    private Image image;
    /**
     * The numeric "id" and the string "_id" are separate keys. The first is stored here as an
     * Integer, and the second goes into slotid as text.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sponsor_title")
    @Expose
    private String sponsorTitle;
    /**
     * Times come in two forms from different keys: start_time and end_time as text as given, and
     * start_time_milli and end_time_milli as millisecond text. Nothing here keeps the two forms in
     * step, so a caller that sets one must set the other itself.
     */
    @SerializedName("start_time")
    @Expose
    private String start_time;

    @SerializedName("start_time_milli")
    @Expose
    private String start_time_milli;

    @SerializedName("end_time_milli")
    @Expose
    private String end_time_milli;

    @SerializedName("agenda_time_milli")
    @Expose
    private String agendaTimeMilli;


    @SerializedName("end_time")
    @Expose
    private String end_time;
    @SerializedName("website")
    @Expose
    private String website;

    /**
     * The exhibitor, speaker, agenda and sponsor lists from here down use the offline model types.
     * Both constructors reset each one to null, so a Data built by hand starts with null lists,
     * not empty ones.
     */
    @SerializedName("exhibitors")
    @Expose
    private RealmList<Exhibitor> exhibitors = null;
    @SerializedName("lookingfor")
    @Expose
    private String lookingfor;

    @SerializedName("offering")
    @Expose
    private String offering;

    @SerializedName("thumb")
    @Expose
    private String thumb;

    @SerializedName("state")
    @Expose
    private String state;

    /**
     * This is the only field with a non-null initial value. The initializer and both constructors
     * set "0", so a reply without "activity_level" still reads "0" from getActivityLevel().
     */
    @SerializedName("activity_level")
    @Expose
    private String activityLevel = "0";

    @SerializedName("video_sub_type")
    @Expose
    private String videoSubType;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("list")
    @Expose
    private RealmList<List> list = null;

    @SerializedName("notes_list")
    @Expose
    private RealmList<NotesList> notesList = null;

    @SerializedName("business_card_list")
    @Expose
    private RealmList<BusinessCardList> businessCardList = null;


    @SerializedName("speakers")
    @Expose
    private RealmList<Speaker> speakers = null;

    @SerializedName("agenda_list")
    @Expose
    private RealmList<AgendaList> agendaList = null;

    @SerializedName("speaker_categories")
    @Expose
    private RealmList<SpeakerCategory> speakerCategories = null;

    @SerializedName("agenda")
    @Expose
    private RealmList<Agenda> agenda = null;

    @SerializedName("sponsors")
    @Expose
    private RealmList<Sponsor> sponsors = null;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    /**
     * Although it is called userList, this field holds one User object read from "user_details".
     * The "user" key goes to the String field user, and "current_user" goes to an Attendee near
     * the end.
     */
    @SerializedName("user_details")
    @Expose
    private User userList;

    @SerializedName("contacts")
    @Expose
    private RealmList<Contact> contacts = null;

    @SerializedName("faqs")
    @Expose
    private RealmList<Faq> faqs = null;

    /**
     * categoryId is an Integer from "category_id", while categoryName is text from
     * "category_name". The two are filled independently and nothing checks that they agree.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;

    /**
     * userId is text, whereas id and organiserId are Integers. A numeric user id in the reply
     * still arrives here, as its decimal text.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("list_custom_section")
    @Expose
    private RealmList<ListCustomSection> listCustomSection = null;

    /**
     * The person's fields from here on, from names to descriptions and social links, are nullable
     * text or Boolean values, each read one-to-one from its key. Nothing in this class checks
     * formats such as email or phone.
     */
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("organisation_name")
    @Expose
    private String organisationName;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_code")
    @Expose
    private String phoneCode;
    @SerializedName("phone")
    @Expose
    private String phone;


    /**
     * A Boolean, unlike the string flags elsewhere. Gson reads JSON true or false directly; a
     * quoted value goes through Boolean.parseBoolean, so "true" in any case gives true, while "1"
     * or "yes" gives false. If the key is absent, the field stays null.
     */
    @SerializedName("isPhoneVerified")
    @Expose
    private Boolean isPhoneVerified;

    @SerializedName("isEmailVerified")
    @Expose
    private Boolean isEmailVerified;
    @SerializedName("website_url")
    @Expose
    private String websiteUrl;
    /**
     * Three link keys are kept apart: linkdin_url here, linked_url in linkedUrl and linkedin_url
     * in linkedinUrl. A reply may fill any of them, and no getter falls back from one to another.
     */
    @SerializedName("linkdin_url")
    @Expose
    private String linkdinUrl;
    @SerializedName("facebook_url")
    @Expose
    private String facebookUrl;
    @SerializedName("twitter_url")
    @Expose
    private String twitterUrl;
    @SerializedName("google_url")
    @Expose
    private String googleUrl;

    /**
     * fb_url is a separate key from facebook_url and is stored and read on its own. Code that
     * wants either link must check both getters.
     */
    @SerializedName("fb_url")
    @Expose
    private String fbUrl;

    @SerializedName("linked_url")
    @Expose
    private String linkedUrl;

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("attendee_profile")
    @Expose
    private AttendeeProfile attendeeProfile;
    @SerializedName("attendees")
    @Expose
    private RealmList<Attendee> attendees = null;
    @SerializedName("filter_fields")
    @Expose
    private RealmList<FilterField> filterFields = null;

    @SerializedName("member_groups")
    @Expose
    private RealmList<MemberGroup> memberGroups = null;

    @SerializedName("userProfileFields")
    @Expose
    private RealmList<UserProfileField> userProfileFields = null;


    @SerializedName("img_file_name")
    @Expose
    private String imgFileName;

    /**
     * Gson matches keys exactly, so the annotation string must match what the reply sends,
     * spelling included. Both constructors reset this field to null along with thumb.
     */
    @SerializedName("orignal")
    @Expose
    private String orignal;

    @SerializedName("user")
    @Expose
    private String user;

    @SerializedName("app_theme_general_settings")
    @Expose
    private AppThemeGeneralSettings appThemeGeneralSettings;

    @SerializedName("aws_settings")
    @Expose
    private AwsSettings awsSettings;

    @SerializedName("torritra_logo_color")
    @Expose
    private String torritraLogoColor;

    /**
     * eventLanguage, base_language and base_language_short_code are the language fields that both
     * constructors clear. A Data built for an event therefore has no language until a reply or a
     * setter provides one.
     */
    @SerializedName("event_language")
    @Expose
    private RealmList<EventLanguage> eventLanguage = null;

    @SerializedName("interactive_map_location_id")
    @Expose
    private String interactive_map_location_id;
    @SerializedName("base_language")
    @Expose
    private String base_language;

    @SerializedName("base_language_short_code")
    @Expose
    private String base_language_short_code;

    @SerializedName("reminder")
    @Expose
    private String reminder;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("info")
    @Expose
    private String info;

    @SerializedName("intro_type")
    @Expose
    private String introType;

    /**
     * Counts such as likes, commentCount and feedCount are text, so arithmetic needs
     * Integer.parseInt and a null check. numBookmark, by contrast, is an Integer, and Gson checks
     * it while parsing.
     */
    @SerializedName("likes")
    @Expose
    private String likes;

    @SerializedName("commentCount")
    @Expose
    private String commentCount;

    @SerializedName("feedCount")
    @Expose
    private String feedCount;

    /**
     * Reads the camel-case "createdAt" key, which is separate from "created_at" in createdAt.
     * getCreatedAtSlot() returns this one, and getCreatedAt() returns the other.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAtSlot;


    @SerializedName("tags")
    @Expose
    private String tags;

    @SerializedName("feedType")
    @Expose
    private String feedType;

    @SerializedName("isFav")
    @Expose
    private String isFav;

    @SerializedName("isActive")
    @Expose
    private String isActive;

    @SerializedName("num_bookmark")
    @Expose
    private Integer numBookmark;

    @SerializedName("busy")
    @Expose
    private String busy;

    /**
     * isAgenda, isFav, isActive and busy are text flags. Their getters return the raw value, so
     * tests must compare exact strings and treat null as the key being absent.
     */
    @SerializedName("isAgenda")
    @Expose
    private String isAgenda;

    @SerializedName("state_time_stamp")
    @Expose
    private String stateTimeStamp;

    /**
     * Creation and update times in milliseconds, kept as text like the event and session times.
     * Parse them with Long.parseLong before comparing.
     */
    @SerializedName("create_time_milli")
    @Expose
    private String createTimeMilli;

    @SerializedName("update_time_milli")
    @Expose
    private String updateTimeMilli;

    /**
     * The string "_id" key is stored here under the name slotid, and getSlotid() is the way to
     * read it. It is independent of the Integer id.
     */
    @SerializedName("_id")
    @Expose
    private String slotid;

    @SerializedName("can_message")
    @Expose
    private String canMessage;

    /**
     * slotDuration is text while numberOfSlots is an Integer, and nothing here links the two. A
     * caller computing slot times must parse the first and null-check the second before unboxing.
     */
    @SerializedName("slotDuration")
    @Expose
    private String slotDuration;

    @SerializedName("numberOfSlots")
    @Expose
    private Integer numberOfSlots;

    @SerializedName("userRole")
    @Expose
    private String userRole;


    /**
     * Each meeting value comes both as display text (meetingDate, meetingStartTime) and as
     * millisecond text (meetingStartTimeMilli). Each is filled independently from its own key, so
     * neither form is derived from the other.
     */
    @SerializedName("meetingDate")
    @Expose
    private String meetingDate;

    @SerializedName("meetingDay")
    @Expose
    private String meetingDay;

    @SerializedName("meetingStartTimeMilli")
    @Expose
    private String meetingStartTimeMilli;

    @SerializedName("meetingEndTimeMilli")
    @Expose
    private String meetingEndTimeMilli;

    @SerializedName("selectedDate")
    @Expose
    private String selectedDate;

    @SerializedName("meetingStartTime")
    @Expose
    private String meetingStartTime;

    @SerializedName("meetingEndTime")
    @Expose
    private String meetingEndTime;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    @SerializedName("presentation")
    @Expose
    private String presentation;

    @SerializedName("venueMap")
    @Expose
    private String venueMap;

    @SerializedName("stall_no")
    @Expose
    private String stallNo;

    /**
     * Unlike the lists around it, intrests has no "= null" initializer, but a reference field
     * starts null anyway and both constructors call setIntrests(null). Its elements are plain
     * strings, which a RealmList can hold directly.
     */
    @SerializedName("intrests")
    @Expose
    private RealmList<String> intrests;

    @SerializedName("selectableDates")
    @Expose
    private RealmList<String> selectableDates = null;

    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("current_user_position")
    @Expose
    private String currentUserPosition;

    @SerializedName("current_user_activity")
    @Expose
    private String currentUserActivity;

    @SerializedName("note")
    @Expose
    private String note;

    /**
     * Each flag travels separately from its link: is_terms_app beside terms_url, and is_policy_app
     * beside policy_url. Either one can arrive without the other, so check both.
     */
    @SerializedName("is_terms_app")
    @Expose
    private String is_terms_app;

    @SerializedName("terms_url")
    @Expose
    private String terms_url;

    @SerializedName("is_policy_app")
    @Expose
    private String is_policy_app;

    @SerializedName("policy_url")
    @Expose
    private String policy_url;

    /**
     * FeedSettings comes from the reponsemodels package, not the statecall one. It is a single
     * nested object read from "feed_settings".
     */
    @SerializedName("feed_settings")
    @Expose
    private FeedSettings feedSettings;

    @SerializedName("custom_weblink_type_id")
    @Expose
    private String custom_weblink_type_id;

    /**
     * is_rating is an Integer while most flags here are text, so it is compared as a number, and
     * it is null when the key is absent.
     */
    @SerializedName("is_rating")
    @Expose
    private Integer is_rating;

    @SerializedName("isApproved")
    @Expose
    private String isApproved;

    @SerializedName("rating")
    @Expose
    private Integer rating;

    /**
     * Two keys carry blocking: "isBlocked" as a Boolean read through getBlocked(), and
     * "is_blocked" as text read through getIs_blocked(). Nothing keeps them in step, so code must
     * read the one its reply actually sends.
     */
    @SerializedName("isBlocked")
    @Expose
    private Boolean isBlocked;

    @SerializedName("is_blocked")
    @Expose
    private String is_blocked;


    @SerializedName("is_customfield_available")
    @Expose
    private String is_customfield_available;

    @SerializedName("presentation_title")
    @Expose
    private String presentationTitle;

    @SerializedName("presentation_file_name")
    @Expose
    private String presentationFileName;

    @SerializedName("brochure")
    @Expose
    private String brochure;

    @SerializedName("linkedin_url")
    @Expose
    private String linkedinUrl;

    @SerializedName("profilePictures")
    @Expose
    private ProfilePictures profilePictures;

    @SerializedName("brochure_file_name")
    @Expose
    private String brochureFileName;

    @SerializedName("community_functionality")
    @Expose
    private CommunityFunctionality communityFunctionality;

    @SerializedName("linked_map_id")
    @Expose
    private String linked_map_id;

    /**
     * venue_location and venueMap come from separate keys and neither is derived from the other.
     * linked_map_id and interactive_map_location_id are two more independent map references.
     */
    @SerializedName("venue_location")
    @Expose
    private String venue_location;

    @SerializedName("show_timer")
    @Expose
    private String show_timer;

    @SerializedName("show_date")
    @Expose
    private String show_date;

    @SerializedName("pollQuestion")
    @Expose
    private String pollQuestion;

    @SerializedName("pollStartMilli")
    @Expose
    private String pollStartMilli;

    @SerializedName("pollEndMilli")
    @Expose
    private String pollEndMilli;

    @SerializedName("about")
    @Expose
    private String about;

    @SerializedName("organiser_id")
    @Expose
    private Integer organiserId;

    @SerializedName("feeds")
    @Expose
    private RealmList<Feed> feeds;

    @SerializedName("gdpr")
    @Expose
    private Gdpr gdpr;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("country")
    @Expose
    private String country;

    /**
     * city_json is a String, so the reply must send text under this key. A JSON object here makes
     * Gson's String reader throw rather than store it.
     */
    @SerializedName("city_json")
    @Expose
    private String city_json;

    @SerializedName("localCreatedAt")
    @Expose
    private String localCreatedAt;

    @SerializedName("pollType")
    @Expose
    private String pollType;

    @SerializedName("long_description")
    @Expose
    private String longDescription;

    @SerializedName("short_description")
    @Expose
    private String shortDescription;

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("ask_question")
    @Expose
    private String askQuestion;

    @SerializedName("can_meet")
    @Expose
    private String can_meet;

    @SerializedName("industry")
    @Expose
    private String industry;

    @SerializedName("location")
    @Expose
    private String location;

    /**
     * name comes from its own key, separate from firstName and lastName, and nothing here joins or
     * splits them.
     */
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("notes")
    @Expose
    private String notes;

    @SerializedName("powered_by_image")
    @Expose
    private String powered_by_image;

    @SerializedName("profile_img")
    @Expose
    private String profileImg;

    /**
     * video and videoSubType are read from separate keys, and nothing here checks that a subtype
     * comes with a video.
     */
    @SerializedName("video")
    @Expose
    private String video;

    /**
     * After this body runs, each field it names is null and activityLevel is "0", the same values
     * their declarations give. Gson builds instances through this constructor, so any of these
     * keys absent from a reply leaves that value. The order of the calls does not matter, because
     * no setter reads another field.
     */
    public Data() {
        setEventLogo(null);
        setProfile(null);
        setBottom(null);
        setSideMenu(null);
        setEventBanner(null);
        setCommunitySetting(null);
        setFeatures(null);
        setBase_language(null);
        setBase_language_short_code(null);
        setEventLanguage(null);
        setExhibitors(null);
        setSpeakers(null);
        setAgendaList(null);
        setSelectableDates(null);
        setActivityLevel("0");
        setOrignal(null);
        setThumb(null);
        setList(null);
        setSpeakerCategories(null);
        setAgenda(null);
        setSponsors(null);
        setContacts(null);
        setFaqs(null);
        setListCustomSection(null);
        setAttendees(null);
        setFilterFields(null);
        setMemberGroups(null);
        setUserProfileFields(null);
        setIntrests(null);
        setBusinessCardList(null);
        setNotesList(null);
        setCommunityFunctionality(null);
        setFeeds(null);
        setMeetingList(null);
    }

    /**
     * Starts with the same resets as the no-argument constructor and only then assigns the sixteen
     * arguments, so the six lists passed in survive. Swapping the two blocks would set eventLogo,
     * profile, bottom, sideMenu, eventBanner and communitySetting back to null. The list arguments
     * have distinct element types, so the compiler catches a misplaced list. It cannot check the
     * order of adjacent Strings, though: eventId and eventName, or the six from isOtpLogin to
     * stateTimeStamp. Fields not among the arguments keep their reset values.
     */
    public Data(RealmList<EventLogo> eventLogo, RealmList<Profile> profile, RealmList<Bottom> bottom, RealmList<SideMenu> sideMenu, String eventId, String eventName, RealmList<EventBanner> eventBanner, RealmList<CommunitySetting> communitySetting, EventSetting eventSetting, String isOtpLogin, String otpIdName, String otpIdType, String otpType, String isAppLogin, String stateTimeStamp, AwsSettings awsSettings) {
        setEventLogo(null);
        setProfile(null);
        setBottom(null);
        setSideMenu(null);
        setEventBanner(null);
        setCommunitySetting(null);
        setFeatures(null);
        setBase_language(null);
        setBase_language_short_code(null);
        setEventLanguage(null);
        setExhibitors(null);
        setSpeakers(null);
        setAgendaList(null);
        setSelectableDates(null);
        setActivityLevel("0");
        setOrignal(null);
        setThumb(null);
        setList(null);
        setSpeakerCategories(null);
        setAgenda(null);
        setSponsors(null);
        setContacts(null);
        setFaqs(null);
        setListCustomSection(null);
        setAttendees(null);
        setFilterFields(null);
        setMemberGroups(null);
        setUserProfileFields(null);
        setIntrests(null);
        setBusinessCardList(null);
        setNotesList(null);
        setCommunityFunctionality(null);
        setFeeds(null);
        setMeetingList(null);
        this.eventLogo = eventLogo;
        this.profile = profile;
        this.bottom = bottom;
        this.sideMenu = sideMenu;
        this.eventId = eventId;
        this.eventName = eventName;
        this.eventBanner = eventBanner;
        this.communitySetting = communitySetting;
        this.eventSetting = eventSetting;
        this.isOtpLogin = isOtpLogin;
        this.otpIdName = otpIdName;
        this.otpIdType = otpIdType;
        this.otpType = otpType;
        this.isAppLogin = isAppLogin;
        this.stateTimeStamp = stateTimeStamp;
        this.awsSettings = awsSettings;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this object. On
     * an object managed by Realm, such a change needs an open write transaction.
     */
    public RealmList<Profile> getProfile() {
        return profile;
    }

    public void setProfile(RealmList<Profile> profile) {
        this.profile = profile;
    }

    public RealmList<SideMenu> getSideMenu() {
        return sideMenu;
    }

    public void setSideMenu(RealmList<SideMenu> sideMenu) {
        this.sideMenu = sideMenu;
    }

    public RealmList<Bottom> getBottom() {
        return bottom;
    }

    public void setBottom(RealmList<Bottom> bottom) {
        this.bottom = bottom;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }


    public RealmList<EventBanner> getEventBanner() {
        return eventBanner;
    }

    public void setEventBanner(RealmList<EventBanner> eventBanner) {
        this.eventBanner = eventBanner;
    }


    public String getEvent_end_time_milli() {
        return event_end_time_milli;
    }

    public void setEvent_end_time_milli(String event_end_time_milli) {
        this.event_end_time_milli = event_end_time_milli;
    }

    public String getEvent_start_time_milli() {
        return event_start_time_milli;
    }

    public void setEvent_start_time_milli(String event_start_time_milli) {
        this.event_start_time_milli = event_start_time_milli;
    }

    public String getAllowOverBooking() {
        return allowOverBooking;
    }

    public void setAllowOverBooking(String allowOverBooking) {
        this.allowOverBooking = allowOverBooking;
    }


    public String getBigScreen() {
        return bigScreen;
    }

    public void setBigScreen(String bigScreen) {
        this.bigScreen = bigScreen;
    }

    public RealmList<CommunitySetting> getCommunitySetting() {
        return communitySetting;
    }

    public void setCommunitySetting(RealmList<CommunitySetting> communitySetting) {
        this.communitySetting = communitySetting;
    }

    public RealmList<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(RealmList<Feature> features) {
        this.features = features;
    }

    public String getFeedScreen() {
        return feedScreen;
    }

    public void setFeedScreen(String feedScreen) {
        this.feedScreen = feedScreen;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public String getIsAgenda() {
        return isAgenda;
    }

    public void setIsAgenda(String isAgenda) {
        this.isAgenda = isAgenda;
    }


    public Integer getEventCount() {
        return eventCount;
    }

    public void setEventCount(Integer eventCount) {
        this.eventCount = eventCount;
    }

    public Integer getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(Integer current_page) {
        this.current_page = current_page;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public String getIsOtpLogin() {
        return isOtpLogin;
    }

    public void setIsOtpLogin(String isOtpLogin) {
        this.isOtpLogin = isOtpLogin;
    }

    public String getOtpIdName() {
        return otpIdName;
    }

    public void setOtpIdName(String otpIdName) {
        this.otpIdName = otpIdName;
    }

    public String getOtpIdType() {
        return otpIdType;
    }

    public void setOtpIdType(String otpIdType) {
        this.otpIdType = otpIdType;
    }

    public String getOtpType() {
        return otpType;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    public String getIsAppLogin() {
        return isAppLogin;
    }

    public void setIsAppLogin(String isAppLogin) {
        this.isAppLogin = isAppLogin;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public EventSetting getEventSetting() {
        return eventSetting;
    }

    public void setEventSetting(EventSetting eventSetting) {
        this.eventSetting = eventSetting;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSponsorTitle() {
        return sponsorTitle;
    }

    public void setSponsorTitle(String sponsorTitle) {
        this.sponsorTitle = sponsorTitle;
    }


    public String getStart_time_milli() {
        return start_time_milli;
    }

    public void setStart_time_milli(String start_time_milli) {
        this.start_time_milli = start_time_milli;
    }

    public String getEnd_time_milli() {
        return end_time_milli;
    }

    public void setEnd_time_milli(String end_time_milli) {
        this.end_time_milli = end_time_milli;
    }

    public String getAgendaTimeMilli() {
        return agendaTimeMilli;
    }

    public void setAgendaTimeMilli(String agendaTimeMilli) {
        this.agendaTimeMilli = agendaTimeMilli;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public RealmList<Exhibitor> getExhibitors() {
        return exhibitors;
    }

    public void setExhibitors(RealmList<Exhibitor> exhibitors) {
        this.exhibitors = exhibitors;
    }

    public String getLookingfor() {
        return lookingfor;
    }

    public void setLookingfor(String lookingfor) {
        this.lookingfor = lookingfor;
    }

    public String getOffering() {
        return offering;
    }

    public void setOffering(String offering) {
        this.offering = offering;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public RealmList<NotesList> getNotesList() {
        return notesList;
    }

    public void setNotesList(RealmList<NotesList> notesList) {
        this.notesList = notesList;
    }

    public RealmList<BusinessCardList> getBusinessCardList() {
        return businessCardList;
    }

    public void setBusinessCardList(RealmList<BusinessCardList> businessCardList) {
        this.businessCardList = businessCardList;
    }

    public String  getActivityLevel() {
        return activityLevel;
    }

    /**
     * Accepts null, and nothing here puts "0" back afterwards, so after setActivityLevel(null) the
     * getter returns null.
     */
    public void setActivityLevel(String activityLevel) {
        this.activityLevel = activityLevel;
    }

    public String getVideoSubType() {
        return videoSubType;
    }

    public void setVideoSubType(String videoSubType) {
        this.videoSubType = videoSubType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RealmList<List> getList() {
        return list;
    }

    public void setList(RealmList<List> list) {
        this.list = list;
    }

    public RealmList<Speaker> getSpeakers() {
        return speakers;
    }

    public void setSpeakers(RealmList<Speaker> speakers) {
        this.speakers = speakers;
    }

    public RealmList<AgendaList> getAgendaList() {
        return agendaList;
    }

    public void setAgendaList(RealmList<AgendaList> agendaList) {
        this.agendaList = agendaList;
    }

    public RealmList<SpeakerCategory> getSpeakerCategories() {
        return speakerCategories;
    }

    public void setSpeakerCategories(RealmList<SpeakerCategory> speakerCategories) {
        this.speakerCategories = speakerCategories;
    }

    public RealmList<Agenda> getAgenda() {
        return agenda;
    }

    public void setAgenda(RealmList<Agenda> agenda) {
        this.agenda = agenda;
    }

    public RealmList<Sponsor> getSponsors() {
        return sponsors;
    }

    public void setSponsors(RealmList<Sponsor> sponsors) {
        this.sponsors = sponsors;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public RealmList<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(RealmList<Contact> contacts) {
        this.contacts = contacts;
    }

    public RealmList<Faq> getFaqs() {
        return faqs;
    }

    public void setFaqs(RealmList<Faq> faqs) {
        this.faqs = faqs;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmList<ListCustomSection> getListCustomSection() {
        return listCustomSection;
    }

    public void setListCustomSection(RealmList<ListCustomSection> listCustomSection) {
        this.listCustomSection = listCustomSection;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The getter drops the "is": getPhoneVerified() reads isPhoneVerified. It returns a Boolean
     * that may be null, so if (getPhoneVerified()) throws NullPointerException when the reply
     * lacked the key. Boolean.TRUE.equals(getPhoneVerified()) avoids that.
     */
    public Boolean getPhoneVerified() {
        return isPhoneVerified;
    }

    public void setPhoneVerified(Boolean phoneVerified) {
        isPhoneVerified = phoneVerified;
    }

    public Boolean getEmailVerified() {
        return isEmailVerified;
    }

    public void setEmailVerified(Boolean emailVerified) {
        isEmailVerified = emailVerified;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getLinkdinUrl() {
        return linkdinUrl;
    }

    public void setLinkdinUrl(String linkdinUrl) {
        this.linkdinUrl = linkdinUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }


    public String getGoogleUrl() {
        return googleUrl;
    }

    public void setGoogleUrl(String googleUrl) {
        this.googleUrl = googleUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AttendeeProfile getAttendeeProfile() {
        return attendeeProfile;
    }

    public void setAttendeeProfile(AttendeeProfile attendeeProfile) {
        this.attendeeProfile = attendeeProfile;
    }

    public RealmList<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(RealmList<Attendee> attendees) {
        this.attendees = attendees;
    }

    public RealmList<FilterField> getFilterFields() {
        return filterFields;
    }

    public void setFilterFields(RealmList<FilterField> filterFields) {
        this.filterFields = filterFields;
    }

    public RealmList<MemberGroup> getMemberGroups() {
        return memberGroups;
    }

    public void setMemberGroups(RealmList<MemberGroup> memberGroups) {
        this.memberGroups = memberGroups;
    }

    public RealmList<UserProfileField> getUserProfileFields() {
        return userProfileFields;
    }

    public void setUserProfileFields(RealmList<UserProfileField> userProfileFields) {
        this.userProfileFields = userProfileFields;
    }

    public AppThemeGeneralSettings getAppThemeGeneralSettings() {
        return appThemeGeneralSettings;
    }

    public void setAppThemeGeneralSettings(AppThemeGeneralSettings appThemeGeneralSettings) {
        this.appThemeGeneralSettings = appThemeGeneralSettings;
    }

    public AwsSettings getAwsSettings() {
        return awsSettings;
    }

    public void setAwsSettings(AwsSettings awsSettings) {
        this.awsSettings = awsSettings;
    }

    public String getTorritraLogoColor() {
        return torritraLogoColor;
    }

    public void setTorritraLogoColor(String torritraLogoColor) {
        this.torritraLogoColor = torritraLogoColor;
    }

    public RealmList<EventLogo> getEventLogo() {
        return eventLogo;
    }

    public void setEventLogo(RealmList<EventLogo> eventLogo) {
        this.eventLogo = eventLogo;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public void setFbUrl(String fbUrl) {
        this.fbUrl = fbUrl;
    }

    public String getLinkedUrl() {
        return linkedUrl;
    }

    public void setLinkedUrl(String linkedUrl) {
        this.linkedUrl = linkedUrl;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public RealmList<EventLanguage> getEventLanguage() {
        return eventLanguage;
    }

    public void setEventLanguage(RealmList<EventLanguage> eventLanguage) {
        this.eventLanguage = eventLanguage;
    }

    public String getInteractive_map_location_id() {
        return interactive_map_location_id;
    }

    public void setInteractive_map_location_id(String interactive_map_location_id) {
        this.interactive_map_location_id = interactive_map_location_id;
    }

    public String getBase_language() {
        return base_language;
    }

    public void setBase_language(String base_language) {
        this.base_language = base_language;
    }

    public String getBase_language_short_code() {
        return base_language_short_code;
    }

    public void setBase_language_short_code(String base_language_short_code) {
        this.base_language_short_code = base_language_short_code;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIntroType() {
        return introType;
    }

    public void setIntroType(String introType) {
        this.introType = introType;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }


    public String getBusy() {
        return busy;
    }

    public void setBusy(String busy) {
        this.busy = busy;
    }

    public String getStateTimeStamp() {
        return stateTimeStamp;
    }

    public void setStateTimeStamp(String stateTimeStamp) {
        this.stateTimeStamp = stateTimeStamp;
    }

    public String getCreateTimeMilli() {
        return createTimeMilli;
    }

    public void setCreateTimeMilli(String createTimeMilli) {
        this.createTimeMilli = createTimeMilli;
    }

    public String getUpdateTimeMilli() {
        return updateTimeMilli;
    }

    public void setUpdateTimeMilli(String updateTimeMilli) {
        this.updateTimeMilli = updateTimeMilli;
    }

    public String getSlotid() {
        return slotid;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }

    public String getCanMessage() {
        return canMessage;
    }

    public void setCanMessage(String canMessage) {
        this.canMessage = canMessage;
    }

    public String getSlotDuration() {
        return slotDuration;
    }

    public void setSlotDuration(String slotDuration) {
        this.slotDuration = slotDuration;
    }

    public Integer getNumberOfSlots() {
        return numberOfSlots;
    }

    public void setNumberOfSlots(Integer numberOfSlots) {
        this.numberOfSlots = numberOfSlots;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    public void setMeetingDate(String meetingDate) {
        this.meetingDate = meetingDate;
    }

    public String getMeetingDay() {
        return meetingDay;
    }

    public void setMeetingDay(String meetingDay) {
        this.meetingDay = meetingDay;
    }

    public String getMeetingStartTimeMilli() {
        return meetingStartTimeMilli;
    }

    public void setMeetingStartTimeMilli(String meetingStartTimeMilli) {
        this.meetingStartTimeMilli = meetingStartTimeMilli;
    }

    public String getMeetingEndTimeMilli() {
        return meetingEndTimeMilli;
    }

    public void setMeetingEndTimeMilli(String meetingEndTimeMilli) {
        this.meetingEndTimeMilli = meetingEndTimeMilli;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    public String getMeetingEndTime() {
        return meetingEndTime;
    }

    public void setMeetingEndTime(String meetingEndTime) {
        this.meetingEndTime = meetingEndTime;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPresentation() {
        return presentation;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public String getVenueMap() {
        return venueMap;
    }

    public void setVenueMap(String venueMap) {
        this.venueMap = venueMap;
    }

    public String getStallNo() {
        return stallNo;
    }

    public void setStallNo(String stallNo) {
        this.stallNo = stallNo;
    }

    public RealmList<String> getIntrests() {
        return intrests;
    }

    public void setIntrests(RealmList<String> intrests) {
        this.intrests = intrests;
    }


    public RealmList<String> getSelectableDates() {
        return selectableDates;
    }

    public void setSelectableDates(RealmList<String> selectableDates) {
        this.selectableDates = selectableDates;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCurrentUserPosition() {
        return currentUserPosition;
    }

    public void setCurrentUserPosition(String currentUserPosition) {
        this.currentUserPosition = currentUserPosition;
    }

    public String getOrignal() {
        return orignal;
    }

    public void setOrignal(String orignal) {
        this.orignal = orignal;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIs_terms_app() {
        return is_terms_app;
    }

    public void setIs_terms_app(String is_terms_app) {
        this.is_terms_app = is_terms_app;
    }

    public String getTerms_url() {
        return terms_url;
    }

    public void setTerms_url(String terms_url) {
        this.terms_url = terms_url;
    }

    public String getIs_policy_app() {
        return is_policy_app;
    }

    public void setIs_policy_app(String is_policy_app) {
        this.is_policy_app = is_policy_app;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public FeedSettings getFeedSettings() {
        return feedSettings;
    }

    public void setFeedSettings(FeedSettings feedSettings) {
        this.feedSettings = feedSettings;
    }

    public String getCustom_weblink_type_id() {
        return custom_weblink_type_id;
    }

    public void setCustom_weblink_type_id(String custom_weblink_type_id) {
        this.custom_weblink_type_id = custom_weblink_type_id;
    }

    public Integer getIs_rating() {
        return is_rating;
    }

    public void setIs_rating(Integer is_rating) {
        this.is_rating = is_rating;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    /**
     * getBlocked() reads the Boolean from "isBlocked", not the text from "is_blocked". The same
     * null caution as for getPhoneVerified() applies before using it in a condition.
     */
    public Boolean getBlocked() {
        return isBlocked;
    }

    public void setBlocked(Boolean blocked) {
        isBlocked = blocked;
    }

    public String getIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(String is_blocked) {
        this.is_blocked = is_blocked;
    }

    public String getIs_customfield_available() {
        return is_customfield_available;
    }

    public void setIs_customfield_available(String is_customfield_available) {
        this.is_customfield_available = is_customfield_available;
    }

    public String getPresentationTitle() {
        return presentationTitle;
    }

    public void setPresentationTitle(String presentationTitle) {
        this.presentationTitle = presentationTitle;
    }

    public String getPresentationFileName() {
        return presentationFileName;
    }

    public void setPresentationFileName(String presentationFileName) {
        this.presentationFileName = presentationFileName;
    }

    public String getBrochure() {
        return brochure;
    }

    public void setBrochure(String brochure) {
        this.brochure = brochure;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    public String getBrochureFileName() {
        return brochureFileName;
    }

    public void setBrochureFileName(String brochureFileName) {
        this.brochureFileName = brochureFileName;
    }

    public CommunityFunctionality getCommunityFunctionality() {
        return communityFunctionality;
    }

    public void setCommunityFunctionality(CommunityFunctionality communityFunctionality) {
        this.communityFunctionality = communityFunctionality;
    }

    public String getLinked_map_id() {
        return linked_map_id;
    }

    public void setLinked_map_id(String linked_map_id) {
        this.linked_map_id = linked_map_id;
    }

    public String getVenue_location() {
        return venue_location;
    }

    public void setVenue_location(String venue_location) {
        this.venue_location = venue_location;
    }

    public void setShow_timer(String show_timer) {
        this.show_timer = show_timer;
    }

    public String getShow_timer() {
        return show_timer;
    }

    public void setCurrentUserActivity(String currentUserActivity) {
        this.currentUserActivity = currentUserActivity;
    }

    public String getCurrentUserActivity() {
        return currentUserActivity;
    }

    public void setPollQuestion(String pollQuestion) {
        this.pollQuestion = pollQuestion;
    }

    public String getPollQuestion() {
        return pollQuestion;
    }

    public void setPollStartMilli(String pollStartMilli) {
        this.pollStartMilli = pollStartMilli;
    }

    public String getPollStartMilli() {
        return pollStartMilli;
    }

    public void setPollEndMilli(String pollEndMilli) {
        this.pollEndMilli = pollEndMilli;
    }

    public String getPollEndMilli() {
        return pollEndMilli;
    }


    public void setShow_date(String show_date) {
        this.show_date = show_date;
    }

    public String getShow_date() {
        return show_date;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getAbout() {
        return about;
    }

    public void setOrganiserId(Integer organiserId) {
        this.organiserId = organiserId;
    }

    public Integer getOrganiserId() {
        return organiserId;
    }

    public void setFeeds(RealmList<Feed> feeds) {
        this.feeds = feeds;
    }

    public RealmList<Feed> getFeeds() {
        return feeds;
    }

    /**
     * Takes a single User, matching the field's type rather than its name.
     */
    public void setUserList(User userList) {
        this.userList = userList;
    }

    public User getUserList() {
        return userList;
    }

    public String getCreatedAtSlot() {
        return createdAtSlot;
    }

    public void setCreatedAtSlot(String createdAtSlot) {
        this.createdAtSlot = createdAtSlot;
    }

    public String getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(String feedCount) {
        this.feedCount = feedCount;
    }

    public Gdpr getGdpr() {
        return gdpr;
    }

    public void setGdpr(Gdpr gdpr) {
        this.gdpr = gdpr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity_json() {
        return city_json;
    }

    public void setCity_json(String city_json) {
        this.city_json = city_json;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public String getPollType() {
        return pollType;
    }

    public void setPollType(String pollType) {
        this.pollType = pollType;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getAutoRoomAllocation() {
        return autoRoomAllocation;
    }

    public void setAutoRoomAllocation(String autoRoomAllocation) {
        this.autoRoomAllocation = autoRoomAllocation;
    }

    public Integer getNumBookmark() {
        return numBookmark;
    }

    public void setNumBookmark(Integer numBookmark) {
        this.numBookmark = numBookmark;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getAskQuestion() {
        return askQuestion;
    }

    public void setAskQuestion(String askQuestion) {
        this.askQuestion = askQuestion;
    }

    public String getCan_meet() {
        return can_meet;
    }

    public void setCan_meet(String can_meet) {
        this.can_meet = can_meet;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPowered_by_image() {
        return powered_by_image;
    }

    public void setPowered_by_image(String powered_by_image) {
        this.powered_by_image = powered_by_image;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Declared after the methods, but all field initializers run before any constructor body. That
     * is why both constructors can call setMeetingList(null) above this declaration.
     */
    @SerializedName("meeting_list")
    @Expose
    private RealmList<MeetingList> meetingList = null;

    public RealmList<MeetingList> getMeetingList() {
        return meetingList;
    }

    public void setMeetingList(RealmList<MeetingList> meetingList) {
        this.meetingList = meetingList;
    }

    // The reply of "signed_url": where to send the file, and the name the backend gave it.
    @SerializedName("uploadURL")
    @Expose
    private String uploadURL;
    /**
     * From uploadURL on, only comments has a setter. Gson writes the others directly by
     * reflection, so other code can only read them through this class.
     */
    @SerializedName("fileName")
    @Expose
    private String fileName;

    // A created poll's options, the user's answers and the running result.
    @SerializedName("option")
    @Expose
    private RealmList<Option> option;
    @SerializedName("selectedOptions")
    @Expose
    private RealmList<SelectedOption> selectedOptions;
    @SerializedName("pollResult")
    @Expose
    private RealmList<PollResult> pollResult;

    /**
     * Null unless the reply carried "uploadURL". Gson matches keys case-sensitively, so
     * "uploadUrl" would not fill this field.
     */
    public String getUploadURL() {
        return uploadURL;
    }

    public String getFileName() {
        return fileName;
    }

    public RealmList<Option> getOption() {
        return option;
    }

    public RealmList<SelectedOption> getSelectedOptions() {
        return selectedOptions;
    }

    public RealmList<PollResult> getPollResult() {
        return pollResult;
    }

    // Meetings and chat: a user's meeting availability ("user_meeting"), the slot settings, the
    // rows of a list reply ("chat_list", "attendee_list") and a chat's messages.
    @SerializedName("busySlots")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.BusySlot> busySlots = null;
    @SerializedName("meetingSettings")
    @Expose
    private com.torritra.reponsemodels.MeetingSettings meetingSettings;
    /**
     * The rows of a list reply. Not "list", which is the key of the state call's tag list above.
     */
    @SerializedName("list_items")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.List> listItems = null;
    @SerializedName("chat")
    @Expose
    private com.torritra.reponsemodels.Chat chat;
    @SerializedName("chat_messages")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.ChatMessage> chatMessages = null;
    /**
     * Holds one message from "chat_message", as opposed to the list of messages in chatMessages. A
     * reply may fill either one, and each getter returns only its own field.
     */
    @SerializedName("chat_message")
    @Expose
    private com.torritra.reponsemodels.ChatMessage chatMessage;
    /**
     * Online status as raw text, read only from "is_online". It has no setter and is null when the
     * key is absent.
     */
    @SerializedName("is_online")
    @Expose
    private String is_online;

    public java.util.List<com.torritra.reponsemodels.BusySlot> getBusySlots() {
        return busySlots;
    }

    public com.torritra.reponsemodels.MeetingSettings getMeetingSettings() {
        return meetingSettings;
    }

    /**
     * The element type is the reponsemodels List, written out in full because a bare List in this
     * file means the offline one.
     */
    public java.util.List<com.torritra.reponsemodels.List> getListItems() {
        return listItems;
    }

    public com.torritra.reponsemodels.Chat getChat() {
        return chat;
    }

    public java.util.List<com.torritra.reponsemodels.ChatMessage> getChatMessages() {
        return chatMessages;
    }

    public com.torritra.reponsemodels.ChatMessage getChatMessage() {
        return chatMessage;
    }

    public String getIs_online() {
        return is_online;
    }

    /** A page of a feed's comments (a session's questions), as paginate_comment sends them. */
    @SerializedName("comments")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.Comment> comments = null;

    /**
     * Returns null when the reply had no "comments". An empty JSON array gives an empty list
     * instead, so callers can tell a missing page from a page with no comments.
     */
    public java.util.List<com.torritra.reponsemodels.Comment> getComments() {
        return comments;
    }

    public void setComments(java.util.List<com.torritra.reponsemodels.Comment> comments) {
        this.comments = comments;
    }

    /** Whether the user is a member of the event asked about ("YES" / "1"), as check_user_exists_in_community sends it. */
    @SerializedName("user_exists_in_community")
    @Expose
    private String user_exists_in_community;

    /** "1" when the user is on the waiting list of that event. */
    @SerializedName("user_wailisted")
    @Expose
    private String user_wailisted;

    /**
     * Returns the raw text, so a membership test must accept both forms the reply uses, for
     * example "YES".equals(v) || "1".equals(v). Null means the key was absent.
     */
    public String getUser_exists_in_community() {
        return user_exists_in_community;
    }

    /**
     * Returns the raw text. "1".equals(getUser_wailisted()) is false for null, for any other value
     * and for a missing key.
     */
    public String getUser_wailisted() {
        return user_wailisted;
    }

    // "user_interaction": the people recommended to the user and the connections two users share.
    @SerializedName("recomended_list")
    @Expose
    private RealmList<Attendee> recomendedList;
    @SerializedName("mutual")
    @Expose
    private RealmList<Attendee> mutual;

    /**
     * Returns the stored list, or null when the reply had no "recomended_list". The key must keep
     * this exact spelling for Gson to match it.
     */
    public RealmList<Attendee> getRecomendedList() {
        return recomendedList;
    }

    public RealmList<Attendee> getMutual() {
        return mutual;
    }

    /** The event's interactive maps and the locations on the map asked for ("get_interactive_map"). */
    @SerializedName("map")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.Map> map = null;
    @SerializedName("map_location")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.MapLocation> mapLocation = null;

    /**
     * Map here is the reponsemodels type, not java.util.Map. The full name keeps the two apart,
     * since neither is imported.
     */
    public java.util.List<com.torritra.reponsemodels.Map> getMap() {
        return map;
    }

    public java.util.List<com.torritra.reponsemodels.MapLocation> getMapLocation() {
        return mapLocation;
    }

    // "my_stay_travel": the attendee's contact, liaison officers, hotel stays, vehicles, arrival and
    // departure legs, and the users those entries name; "save_stay_travel": the saved leg's id.
    @SerializedName("user_mapper")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.UserMapper> userMapper = null;
    @SerializedName("liaison_details")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.LiaisonDetails> liaisonDetails = null;
    @SerializedName("accomdation_list")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.AccomdationList> accomdationList = null;
    @SerializedName("vehcile_list")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.VehcileList> vehcileList = null;
    @SerializedName("arrival_details")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.ArrivalDetail> arrivalDetails = null;
    @SerializedName("departure_details")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.DepartureDetails> departureDetails = null;
    @SerializedName("user_transport_id")
    @Expose
    private String user_transport_id;

    public java.util.List<com.torritra.reponsemodels.UserMapper> getUserMapper() {
        return userMapper;
    }

    public java.util.List<com.torritra.reponsemodels.LiaisonDetails> getLiaisonDetails() {
        return liaisonDetails;
    }

    public java.util.List<com.torritra.reponsemodels.AccomdationList> getAccomdationList() {
        return accomdationList;
    }

    public java.util.List<com.torritra.reponsemodels.VehcileList> getVehcileList() {
        return vehcileList;
    }

    /**
     * Arrival and departure legs come as separate lists with their own element types, and nothing
     * here pairs an arrival with its departure.
     */
    public java.util.List<com.torritra.reponsemodels.ArrivalDetail> getArrivalDetails() {
        return arrivalDetails;
    }

    public java.util.List<com.torritra.reponsemodels.DepartureDetails> getDepartureDetails() {
        return departureDetails;
    }

    public String getUser_transport_id() {
        return user_transport_id;
    }

    // A page of the user's events ("multi_events"); its page count is total_pages above.
    @SerializedName("user_events")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.UserEvent> userEvents = null;

    public java.util.List<com.torritra.reponsemodels.UserEvent> getUserEvents() {
        return userEvents;
    }

    // Contests: one contest's details ("contest_by_id"), the user's own row of a leaderboard, and
    // the scratch-card game ("get_scratch_card").
    @SerializedName("contestInfo")
    @Expose
    private com.torritra.reponsemodels.ContestInfo contestInfo;
    @SerializedName("current_user")
    @Expose
    private Attendee currentUser;
    /** "YES" when this user's card wins. */
    @SerializedName("willWinner")
    @Expose
    private String willWinner;
    /** "YES" once the user's scratched card has won. */
    @SerializedName("isWon")
    @Expose
    private String isWon;
    /** "YES" once the user has scratched a card. */
    @SerializedName("isAlreadyScratch")
    @Expose
    private String isAlreadyScratch;
    /**
     * Declared as Integer, so it is null when the key is absent. A loop such as for (int i = 0; i
     * < getNumberOfCards(); i++) then throws NullPointerException on unboxing.
     */
    @SerializedName("numberOfCards")
    @Expose
    private Integer numberOfCards;

    public com.torritra.reponsemodels.ContestInfo getContestInfo() {
        return contestInfo;
    }

    public Attendee getCurrentUser() {
        return currentUser;
    }

    /**
     * The scratch-card flags are text compared against "YES". "YES".equals(getWillWinner()) is
     * false for null and for any other value, including "yes".
     */
    public String getWillWinner() {
        return willWinner;
    }

    public String getIsWon() {
        return isWon;
    }

    public String getIsAlreadyScratch() {
        return isAlreadyScratch;
    }

    public Integer getNumberOfCards() {
        return numberOfCards;
    }

    // The notification centre's page ("notification_list"), a channel's notification switches
    // ("get_settings") and the user's tickets ("my_qr_code").
    @SerializedName("notifications")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.Notification> notifications = null;
    /**
     * The field is called settings but reads the "notification_settings" key, and getSettings()
     * returns it.
     */
    @SerializedName("notification_settings")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.NotificationSettings> settings = null;
    @SerializedName("qrCode")
    @Expose
    @Ignore
    private java.util.List<com.torritra.reponsemodels.QrCode> qrCode = null;

    public java.util.List<com.torritra.reponsemodels.Notification> getNotifications() {
        return notifications;
    }

    public java.util.List<com.torritra.reponsemodels.NotificationSettings> getSettings() {
        return settings;
    }

    public java.util.List<com.torritra.reponsemodels.QrCode> getQrCode() {
        return qrCode;
    }
}
