/*
 * Holds one vehicle record taken from JSON. Gson maps each key named in @SerializedName to a
 * field, and callers read and change the values through the getters and setters with no checks or
 * conversion. Every value except the user id list is a String, including capacity, year and four
 * separate date and time strings, so callers must parse these themselves. No constructor is
 * declared, so the implicit no-argument one leaves every field null until Gson or a setter fills
 * it.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

public class VehcileList {

    /**
     * Capacity is text. Integer.parseInt("12") gives 12, but "12 seats", an empty string and null
     * all throw NumberFormatException, so parse it defensively before comparing it with a seat
     * count.
     */
    @Expose
    @SerializedName("capacity")
    private String capacity;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("drivers_name")
    private String driversName;
    @Expose
    @SerializedName("drop_location")
    private String dropLocation;
    @Expose
    @SerializedName("event_id")
    private String eventId;
    /**
     * The JSON key is "_id", not "id". Without the underscore in the annotation, this field stays
     * null after parsing.
     */
    @Expose
    @SerializedName("_id")
    private String id;
    /**
     * The primary and other mobile numbers are stored exactly as received. No format or length is
     * checked here.
     */
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("organiser_id")
    private String organiserId;
    @Expose
    @SerializedName("other_mobile")
    private String otherMobile;
    @Expose
    @SerializedName("pickup_location")
    private String pickupLocation;

    @Expose
    @SerializedName("vehicle_name")
    private String vehicleName;
    @Expose
    @SerializedName("vehicle_number")
    private String vehicleNumber;
    /**
     * Date and time arrive as four separate strings that nothing here joins or validates. Any
     * check of start against end must parse and combine them outside this class.
     */
    @Expose
    @SerializedName("vehicle_end_date_string")
    private String vehicle_end_date_string;
    @Expose
    @SerializedName("vehicle_end_time_string")
    private String vehicle_end_time_string;
    @Expose
    @SerializedName("vehicle_from_date_string")
    private String vehicle_from_date_string;
    @Expose
    @SerializedName("vehicle_start_time_string")
    private String vehicle_start_time_string;
    /**
     * The year is text, like the other numbers, and must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("vehicle_year")
    private String vehicle_year;

    /**
     * Declared as Realm's RealmList rather than java.util.List, so setUserIds accepts only a
     * RealmList. A plain list must be copied in first, for example by calling addAll on a new
     * RealmList. It stays null when the key is absent.
     */
    @Expose
    @SerializedName("userIds")
    private RealmList<String> userIds = null;

    public String getCapacity() {
        return capacity;
    }

    public String getCategory() {
        return category;
    }

    public String getDriversName() {
        return driversName;
    }

    public String getDropLocation() {
        return dropLocation;
    }

    public String getEventId() {
        return eventId;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrganiserId() {
        return organiserId;
    }

    public String getOtherMobile() {
        return otherMobile;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    /**
     * Returns the stored list itself, possibly null, so changes through it alter this record.
     */
    public RealmList<String> getUserIds() {
        return userIds;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicle_end_date_string() {
        return vehicle_end_date_string;
    }

    public String getVehicle_end_time_string() {
        return vehicle_end_time_string;
    }

    public String getVehicle_from_date_string() {
        return vehicle_from_date_string;
    }

    public String getVehicle_start_time_string() {
        return vehicle_start_time_string;
    }

    public String getVehicle_year() {
        return vehicle_year;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDriversName(String driversName) {
        this.driversName = driversName;
    }

    public void setDropLocation(String dropLocation) {
        this.dropLocation = dropLocation;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrganiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    public void setOtherMobile(String otherMobile) {
        this.otherMobile = otherMobile;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    /**
     * Keeps the given reference rather than copying it.
     */
    public void setUserIds(RealmList<String> userIds) {
        this.userIds = userIds;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setVehicle_end_date_string(String vehicle_end_date_string) {
        this.vehicle_end_date_string = vehicle_end_date_string;
    }

    public void setVehicle_end_time_string(String vehicle_end_time_string) {
        this.vehicle_end_time_string = vehicle_end_time_string;
    }

    public void setVehicle_from_date_string(String vehicle_from_date_string) {
        this.vehicle_from_date_string = vehicle_from_date_string;
    }

    public void setVehicle_start_time_string(String vehicle_start_time_string) {
        this.vehicle_start_time_string = vehicle_start_time_string;
    }

    public void setVehicle_year(String vehicle_year) {
        this.vehicle_year = vehicle_year;
    }
}
