/*
 * A Gson model of one accommodation entry. Gson fills the fields from the keys in @SerializedName.
 * The class has getters only, so code outside it cannot change a parsed entry through its methods.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A hotel stay of the attendee ("my_stay_travel"): the hotel, its address and phone, the room,
 * the check-in and check-out dates as text, and the users sharing the room.
 */
public class AccomdationList implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;

    @SerializedName("hotel_name")
    @Expose
    private String hotelName;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("room_type")
    @Expose
    private String roomType;

    @SerializedName("room_number")
    @Expose
    private String roomNumber;

    /**
     * The dates are kept as the server's display strings from the "_string" keys. Nothing here
     * parses them, so any date arithmetic needs its own parsing.
     */
    @SerializedName("check_in_date_string")
    @Expose
    private String checkInDate;

    @SerializedName("check_out_date_string")
    @Expose
    private String checkOutDate;

    /**
     * This is null when the key is absent and empty when the server sends an empty array, so both
     * cases reach callers.
     */
    @SerializedName("userIds")
    @Expose
    private java.util.List<String> userIds;

    public String getId() {
        return id;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list show in this
     * entry.
     */
    public java.util.List<String> getUserIds() {
        return userIds;
    }
}
