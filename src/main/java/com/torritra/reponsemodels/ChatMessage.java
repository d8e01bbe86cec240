/*
 * A Gson model of one chat message with a getter and setter for each field. The chat and sender
 * are plain id strings, not nested objects, so looking up the chat or user is left to callers.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import java.io.Serializable;

/**
 * One message of a one-to-one chat.
 */
public class ChatMessage implements Serializable {

    /**
     * The message's own id, read from the "_id" key.
     */
    @SerializedName("_id")
    @Expose
    private String id;

    /** The chat's id. */
    @SerializedName("chat")
    @Expose
    private String chat;

    /** The sender's user id. */
    @SerializedName("sender")
    @Expose
    private String sender;

    @SerializedName("message")
    @Expose
    private String message;

    /** Epoch milliseconds as text. */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This is text, so comparing as strings gives the wrong order when the lengths differ: "999"
     * sorts after "1000". Parse with Long.parseLong before comparing.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
