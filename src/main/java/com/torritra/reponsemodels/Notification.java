/*
 * Gson fills each field of a notification row from a flat JSON object, binding it to its key
 * through @SerializedName, and a key the reply omits leaves that field null. Every field is a
 * String, the times and flags included, so readers compare or parse the values themselves. The
 * class has getters only, so other classes read a row after parsing but do not change it.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the notification centre ("notification_list"). It carries the keys of the push
 * message it was sent as: type says which screen opens it, id the item there (a post, a person, a
 * chat, a session, a contest, a section), and the rest what that screen needs.
 */
public class Notification implements Serializable {
    /**
     * The notification's own identifier, read from "_id". It is separate from id, which names the
     * item the notification opens.
     */
    @Expose
    @SerializedName("_id")
    private String notificationId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * typeid and targetId come from their own keys and are read separately from id, and the class
     * never falls back from one to another.
     */
    @Expose
    @SerializedName("typeid")
    private String typeid;
    @Expose
    @SerializedName("targetId")
    private String targetId;
    @Expose
    @SerializedName("feedType")
    private String feedType;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("thumb")
    private String thumb;
    @Expose
    @SerializedName("tab")
    private String tab;
    @Expose
    @SerializedName("title_to_display")
    private String titleToDisplay;
    @Expose
    @SerializedName("contest_type")
    private String contestType;
    /**
     * Like createdAt this is held as a string, so comparing it with a clock reading needs a parse
     * first, and the caller handles a null value.
     */
    @Expose
    @SerializedName("start_milli")
    private String startMilli;
    @Expose
    @SerializedName("end_milli")
    private String endMilli;
    /**
     * A flag held as text rather than a Boolean, so a reader compares its string value instead of
     * testing it directly, and it is null when the key is absent.
     */
    @Expose
    @SerializedName("show_winner_animation")
    private String showWinnerAnimation;
    /**
     * Also a text flag rather than a Boolean, read the same way as show_winner_animation.
     */
    @Expose
    @SerializedName("logged_in")
    private String loggedIn;
    /** When it was sent, in milliseconds. */
    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTab() {
        return tab;
    }

    public String getTitleToDisplay() {
        return titleToDisplay;
    }

    public String getContestType() {
        return contestType;
    }

    public String getStartMilli() {
        return startMilli;
    }

    public String getEndMilli() {
        return endMilli;
    }

    public String getShowWinnerAnimation() {
        return showWinnerAnimation;
    }

    public String getLoggedIn() {
        return loggedIn;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
