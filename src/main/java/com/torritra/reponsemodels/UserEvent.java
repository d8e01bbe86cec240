/*
 * Holds one event record as a plain data object. Gson fills each field from the JSON key named in
 * its @SerializedName, or code fills it through the constructors and setters, and callers read it
 * back through the getters. No method checks or converts anything, so every yes/no flag, time and
 * identifier stays the raw String it was given. The only values that are not Strings are the
 * banner list and the two Double coordinates. Any field that is absent from the JSON and not
 * passed to a constructor stays null, so every getter may return null.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserEvent {

    /**
     * The list is stored and returned by reference, so a caller that adds to or clears the list
     * from getBanner changes this event's banner too. It is null, not empty, when nothing sets it.
     */
    @Expose
    @SerializedName("banner")
    private List<String> banner = null;
    /**
     * Like every flag in this class it is kept as a String. A check must compare the text, for
     * example "1".equals(getHas_community()), and putting the literal first avoids a
     * NullPointerException when the field is null.
     */
    @Expose
    @SerializedName("has_community")
    private String has_community = null;

    /**
     * Unlike its neighbours it has no explicit null initializer, but an object field defaults to
     * null anyway, so it behaves the same as the fields around it.
     */
    @Expose
    @SerializedName("is_ticketing_link")
    private String is_ticketing_link;

    /**
     * This field and the button flags and names below it are filled only by Gson or by their
     * setters. The many-argument constructor takes none of them.
     */
    @Expose
    @SerializedName("is_waitlist_user")
    private String is_waitlist_user = null;
    @Expose
    @SerializedName("is_yes_button")
    private String is_yes_button = null;
    @Expose
    @SerializedName("is_no_button")
    private String is_no_button = null;

    @Expose
    @SerializedName("is_maybe_button")
    private String is_maybe_button = null;
    /**
     * Each button name is independent of the matching is_*_button flag. Nothing here keeps a name
     * and its flag consistent, so either can be set while the other is null.
     */
    @Expose
    @SerializedName("yes_button_name")
    private String yes_button_name = null;

    @Expose
    @SerializedName("no_button_name")
    private String no_button_name = null;
    @Expose
    @SerializedName("maybe_button_name")
    private String maybe_button_name = null;
    @Expose
    @SerializedName("multi_event_id")
    private String multiEventId;
    @Expose
    @SerializedName("is_invisible_to_others")
    private String isInvisibleToOthers;
    @Expose
    @SerializedName("is_let_members_register_or_purchase_ticket")
    private String isLetMembersRegisterOrPurchaseTicket;
    @Expose
    @SerializedName("ticketing_url")
    private String ticketingUrl;
    @Expose
    @SerializedName("is_ticketing_url_in_app_browser")
    private String isTicketingUrlInAppBrowser;
    /**
     * Holds the form identifier as text. This class never looks the form up or checks that it
     * exists.
     */
    @Expose
    @SerializedName("rsvp_form_id")
    private String rsvpFormId;
    @Expose
    @SerializedName("registration_form_id")
    private String registrationFormId;

    @Expose
    @SerializedName("is_event_code")
    private String isEventCode;
    @Expose
    @SerializedName("is_rsvp_yes_invitees_can_access_event")
    private String isRsvpYesInviteesCanAccessEvent;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("location_id")
    private String locationId;
    @Expose
    @SerializedName("organiser_id")
    private String organiserId;
    @Expose
    @SerializedName("event_key")
    private String eventKey;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Milliseconds are carried as text, so a caller must parse them before doing arithmetic.
     * Long.parseLong("90000") gives 90000, or 90 seconds, but Long.parseLong throws
     * NumberFormatException on null or on any non-digit text.
     */
    @Expose
    @SerializedName("start_time_milli")
    private String startTimeMilli;
    /**
     * Same text form as the start time. A duration is the end minus the start after both are
     * parsed: "5000" and "65000" give 65000 - 5000 = 60000 ms, one minute.
     */
    @Expose
    @SerializedName("end_time_milli")
    private String endTimeMilli;
    @Expose
    @SerializedName("app_color")
    private String appColor;
    @Expose
    @SerializedName("is_otp")
    private String isOtp;
    /**
     * Stored beside the millisecond values but never applied to them. Any conversion of the start
     * and end times into this zone happens outside this class.
     */
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * Boxed Double rather than double, so a missing coordinate stays null instead of becoming 0.0.
     * Unboxing a null getLat() into a double throws NullPointerException.
     */
    @Expose
    @SerializedName("lat")
    private Double lat;
    /**
     * Follows the same null rule as lat. Both coordinates must be checked, because either can be
     * missing on its own.
     */
    @Expose
    @SerializedName("lng")
    private Double lng;
    @Expose
    @SerializedName("logo_image")
    private String logoImage;

    /**
     * Leaves every field at its default of null. Declaring the many-argument constructor removes
     * Java's implicit no-argument one, so this explicit constructor is what still lets code, and
     * Gson, create an empty instance.
     */
    public UserEvent() {
    }

    /**
     * Copies its 29 arguments straight into fields with no checks. The parameter order differs
     * from the field order, with has_community and banner last. Twenty-six of the parameters are
     * Strings, mostly adjacent, so two swapped arguments still compile. The ticketing link,
     * waitlist and yes/no/maybe button fields are not parameters and stay null.
     */
    public UserEvent(String multiEventId, String isInvisibleToOthers, String isLetMembersRegisterOrPurchaseTicket, String ticketingUrl, String isTicketingUrlInAppBrowser, String rsvpFormId, String registrationFormId, String isEventCode, String isRsvpYesInviteesCanAccessEvent, String id, String locationId, String organiserId, String eventKey, String name, String description, String startTimeMilli, String endTimeMilli, String appColor, String isOtp, String timezone, String address, String city, String state, String country, Double lat, Double lng, String logoImage, String has_community, List<String> banner) {
        this.multiEventId = multiEventId;
        this.isInvisibleToOthers = isInvisibleToOthers;
        this.isLetMembersRegisterOrPurchaseTicket = isLetMembersRegisterOrPurchaseTicket;
        this.ticketingUrl = ticketingUrl;
        this.isTicketingUrlInAppBrowser = isTicketingUrlInAppBrowser;
        this.rsvpFormId = rsvpFormId;
        this.registrationFormId = registrationFormId;
        this.isEventCode = isEventCode;
        this.isRsvpYesInviteesCanAccessEvent = isRsvpYesInviteesCanAccessEvent;
        this.id = id;
        this.locationId = locationId;
        this.organiserId = organiserId;
        this.eventKey = eventKey;
        this.name = name;
        this.description = description;
        this.startTimeMilli = startTimeMilli;
        this.endTimeMilli = endTimeMilli;
        this.appColor = appColor;
        this.isOtp = isOtp;
        this.timezone = timezone;
        this.address = address;
        this.city = city;
        this.state = state;
        this.country = country;
        this.lat = lat;
        this.lng = lng;
        this.logoImage = logoImage;
        this.has_community = has_community;
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up in this event.
        this.banner = banner;
    }

    public String getAddress() {
        return address;
    }

    public String getAppColor() {
        return appColor;
    }


    /**
     * Returns the stored list itself, which may be null. Check for null before iterating.
     */
    public List<String> getBanner() {
        return banner;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;

    }

    public String getEndTimeMilli() {
        return endTimeMilli;
    }

    public String getEventKey() {
        return eventKey;
    }

    /**
     * Accessor names copy the field spelling, underscores included, so the snake_case fields use
     * names like getHas_community while the camelCase ones use getIsOtp.
     */
    public String getHas_community() {
        return has_community;
    }

    public String getId() {
        return id;
    }

    public String getIsEventCode() {
        return isEventCode;
    }

    public String getIsInvisibleToOthers() {
        return isInvisibleToOthers;
    }

    public String getIsLetMembersRegisterOrPurchaseTicket() {
        return isLetMembersRegisterOrPurchaseTicket;
    }

    public String getIsOtp() {
        return isOtp;
    }

    public String getIsRsvpYesInviteesCanAccessEvent() {
        return isRsvpYesInviteesCanAccessEvent;
    }

    public String getIsTicketingUrlInAppBrowser() {
        return isTicketingUrlInAppBrowser;
    }

    /**
     * Returns the raw flag text or null. Nothing here maps a missing flag to true or false.
     */
    public String getIs_maybe_button() {
        return is_maybe_button;
    }

    public String getIs_no_button() {
        return is_no_button;
    }

    public String getIs_ticketing_link() {
        return is_ticketing_link;
    }

    public String getIs_waitlist_user() {
        return is_waitlist_user;
    }

    public String getIs_yes_button() {
        return is_yes_button;
    }

    /**
     * May return null; see the rule on the lat field.
     */
    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getMaybe_button_name() {
        return maybe_button_name;
    }

    public String getMultiEventId() {
        return multiEventId;
    }

    public String getName() {
        return name;
    }

    public String getNo_button_name() {
        return no_button_name;
    }

    public String getOrganiserId() {
        return organiserId;
    }

    public String getRegistrationFormId() {
        return registrationFormId;
    }

    public String getRsvpFormId() {
        return rsvpFormId;
    }

    /**
     * Returns the unparsed text; see the field for how to turn it into a number.
     */
    public String getStartTimeMilli() {
        return startTimeMilli;
    }

    public String getState() {
        return state;
    }

    public String getTicketingUrl() {
        return ticketingUrl;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getYes_button_name() {
        return yes_button_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppColor(String appColor) {
        this.appColor = appColor;
    }


    /**
     * Stores the given reference. Passing null clears the banner, and getBanner will then return
     * null.
     */
    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTimeMilli(String endTimeMilli) {
        this.endTimeMilli = endTimeMilli;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public void setHas_community(String has_community) {
        this.has_community = has_community;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsEventCode(String isEventCode) {
        this.isEventCode = isEventCode;
    }

    public void setIsInvisibleToOthers(String isInvisibleToOthers) {
        this.isInvisibleToOthers = isInvisibleToOthers;
    }

    public void setIsLetMembersRegisterOrPurchaseTicket(String isLetMembersRegisterOrPurchaseTicket) {
        this.isLetMembersRegisterOrPurchaseTicket = isLetMembersRegisterOrPurchaseTicket;
    }

    public void setIsOtp(String isOtp) {
        this.isOtp = isOtp;
    }

    public void setIsRsvpYesInviteesCanAccessEvent(String isRsvpYesInviteesCanAccessEvent) {
        this.isRsvpYesInviteesCanAccessEvent = isRsvpYesInviteesCanAccessEvent;
    }

    public void setIsTicketingUrlInAppBrowser(String isTicketingUrlInAppBrowser) {
        this.isTicketingUrlInAppBrowser = isTicketingUrlInAppBrowser;
    }

    public void setIs_maybe_button(String is_maybe_button) {
        this.is_maybe_button = is_maybe_button;
    }

    public void setIs_no_button(String is_no_button) {
        this.is_no_button = is_no_button;
    }

    public void setIs_ticketing_link(String is_ticketing_link) {
        this.is_ticketing_link = is_ticketing_link;
    }

    public void setIs_waitlist_user(String is_waitlist_user) {
        this.is_waitlist_user = is_waitlist_user;
    }

    public void setIs_yes_button(String is_yes_button) {
        this.is_yes_button = is_yes_button;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public void setMaybe_button_name(String maybe_button_name) {
        this.maybe_button_name = maybe_button_name;
    }

    public void setMultiEventId(String multiEventId) {
        this.multiEventId = multiEventId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo_button_name(String no_button_name) {
        this.no_button_name = no_button_name;
    }

    public void setOrganiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    public void setRegistrationFormId(String registrationFormId) {
        this.registrationFormId = registrationFormId;
    }

    public void setRsvpFormId(String rsvpFormId) {
        this.rsvpFormId = rsvpFormId;
    }

    public void setStartTimeMilli(String startTimeMilli) {
        this.startTimeMilli = startTimeMilli;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTicketingUrl(String ticketingUrl) {
        this.ticketingUrl = ticketingUrl;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setYes_button_name(String yes_button_name) {
        this.yes_button_name = yes_button_name;
    }
}
