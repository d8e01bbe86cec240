/*
 * A Gson model of one chat summary with a getter and setter for each field. Scalar values are kept
 * as strings, the participants as a list of Participant objects, and the last sender as a nested
 * LastSender. Nothing here parses or orders these values.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * A one-to-one chat: its id (the socket channel), its last message and its participants.
 */
public class Chat implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;

    /**
     * The event the chat belongs to, read from the snake_case key "event_id", while the other keys
     * are camelCase.
     */
    @SerializedName("event_id")
    @Expose
    private String eventId;

    /** The last message. */
    @SerializedName("message")
    @Expose
    private String message;

    /** Epoch milliseconds as text. */
    @SerializedName("lastMessageAt")
    @Expose
    private String lastMessageAt;

    /**
     * The creation time is text, like lastMessageAt, and is not parsed here. Comparing it with
     * another time needs Long.parseLong first.
     */
    @SerializedName("localCreatedAt")
    @Expose
    private String localCreatedAt;

    /** The other user first. */
    @SerializedName("participants")
    @Expose
    private java.util.List<Participant> participants;

    /**
     * The nested sender of the last message; it is null when the key is missing.
     */
    @SerializedName("lastSender")
    @Expose
    private LastSender lastSender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLastMessageAt() {
        return lastMessageAt;
    }

    public void setLastMessageAt(String lastMessageAt) {
        this.lastMessageAt = lastMessageAt;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    /**
     * Returns the field itself, so index 0 stays the other user only as long as no caller reorders
     * the list or replaces it through setParticipants.
     */
    public java.util.List<Participant> getParticipants() {
        return participants;
    }

    /**
     * Stores the reference without copying, so later edits the caller makes to the list show
     * through this chat.
     */
    public void setParticipants(java.util.List<Participant> participants) {
        this.participants = participants;
    }

    public LastSender getLastSender() {
        return lastSender;
    }

    public void setLastSender(LastSender lastSender) {
        this.lastSender = lastSender;
    }
}
