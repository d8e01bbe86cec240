package com.torritra.reponsemodels;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import io.realm.k0;

/**
 * One vehicle entry. Every field, including capacity and vehicle_year, is text, and nothing here
 * parses, trims or checks a value. Numeric or date use needs a parse that can fail on null or
 * malformed input.
 */
public class VehcileList {

    @a_2
    @c_2("capacity")
    private String capacity;
    @a_2
    @c_2("category")
    private String category;
    @a_2
    @c_2("drivers_name")
    private String driversName;
    @a_2
    @c_2("drop_location")
    private String dropLocation;
    @a_2
    @c_2("event_id")
    private String eventId;
    @a_2
    @c_2("_id")
    private String id;
    @a_2
    @c_2("mobile")
    private String mobile;
    @a_2
    @c_2("organiser_id")
    private String organiserId;
    @a_2
    @c_2("other_mobile")
    private String otherMobile;
    @a_2
    @c_2("pickup_location")
    private String pickupLocation;

    @a_2
    @c_2("vehicle_name")
    private String vehicleName;
    @a_2
    @c_2("vehicle_number")
    private String vehicleNumber;
    /**
     * Dates and times arrive as four separate strings, and combining them is not done here. Any of
     * them may be null independently of the others.
     */
    @a_2
    @c_2("vehicle_end_date_string")
    private String vehicle_end_date_string;
    @a_2
    @c_2("vehicle_end_time_string")
    private String vehicle_end_time_string;
    @a_2
    @c_2("vehicle_from_date_string")
    private String vehicle_from_date_string;
    @a_2
    @c_2("vehicle_start_time_string")
    private String vehicle_start_time_string;
    @a_2
    @c_2("vehicle_year")
    private String vehicle_year;

    /**
     * userIds starts null, not empty, and stays null unless set. Callers must check it before
     * iterating.
     */
    @a_2
    @c_2("userIds")
    private k0<String> userIds = null;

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
     * Returns the stored reference itself; no copy is made.
     */
    public k0<String> getUserIds() {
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
     * Keeps the given reference as is, and null is accepted.
     */
    public void setUserIds(k0<String> userIds) {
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
