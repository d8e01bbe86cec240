package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ticket of the user ("my_qr_code"). Its Gson form, less the names, order number and ticket
 * name shown beside it, is what the QR code holds.
 */
public class QrCode implements Serializable {
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("ticket_id")
    private String ticketId;
    @Expose
    @SerializedName("event_id")
    private String eventId;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("firstName")
    private String firstName = "";
    @Expose
    @SerializedName("lastName")
    private String lastName = "";
    @Expose
    @SerializedName("ticket_form_name")
    private String ticketFormName = "";
    @Expose
    @SerializedName("order_no")
    private String orderNo = "";

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTicketFormName() {
        return ticketFormName;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
