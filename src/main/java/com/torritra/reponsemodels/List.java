package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.torritra.models.statecall.offline.ProfilePictures;

import java.io.Serializable;

/**
 * A row of a list reply ("chat_list", the attendee picker's "attendee_list", "contest_list", a
 * quiz's questions in "contest_by_id"): a chat with its unread count, an attendee, a contest or a
 * quiz question. Its name shadows java.util.List wherever it is imported.
 */
public class List implements Serializable {

    @SerializedName("chat")
    @Expose
    private Chat chat;

    /** The logged-in user's id. */
    @SerializedName("user")
    @Expose
    private String user;

    /** The count of unread messages, as text. */
    @SerializedName("unRead")
    @Expose
    private String unRead;

    @SerializedName("isRead")
    @Expose
    private String isRead;

    /** "YES" when the chat is blocked. */
    @SerializedName("is_blocked")
    @Expose
    private String is_blocked;

    @SerializedName("lastMessageAt")
    @Expose
    private String lastMessageAt;

    /** An attendee row's user id. */
    @SerializedName("_id")
    @Expose
    private String _id;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("designation")
    @Expose
    private String designation;

    @SerializedName("organisationName")
    @Expose
    private String organisationName;

    @SerializedName("profilePictures")
    @Expose
    private ProfilePictures profilePictures;

    @SerializedName("isFav")
    @Expose
    private String isFav;

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUnRead() {
        return unRead;
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(String is_blocked) {
        this.is_blocked = is_blocked;
    }

    public String getLastMessageAt() {
        return lastMessageAt;
    }

    public void setLastMessageAt(String lastMessageAt) {
        this.lastMessageAt = lastMessageAt;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public ProfilePictures getProfilePictures() {
        return profilePictures;
    }

    public void setProfilePictures(ProfilePictures profilePictures) {
        this.profilePictures = profilePictures;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    // A contest row of "contest_list" and a quiz question row of "contest_by_id".
    @SerializedName("title")
    @Expose
    private String title;
    /** "ENTRY_CONTEST", "QUIZ_CONTEST" or "RESPONSE_CONTEST". */
    @SerializedName("contest_type")
    @Expose
    private String contestType;
    @SerializedName("start_time_milli")
    @Expose
    private String startTimeMilli;
    @SerializedName("end_time_milli")
    @Expose
    private String endTimeMilli;
    /** The contest's picture, a file under "contest/{event id}/". */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("caption")
    @Expose
    private String caption;
    /** A question's contest. */
    @SerializedName("contestId")
    @Expose
    private String contestId;
    @SerializedName("question")
    @Expose
    private String question;
    /** A question's choices; once answered, isChecked marks the user's and isCorrectAnswer the right one. */
    @SerializedName("options")
    @Expose
    private java.util.List<com.torritra.models.statecall.offline.Option> options;
    /** "YES" or "NO" once the question is answered. */
    @SerializedName("is_correct")
    @Expose
    private String isCorrect;

    public String getTitle() {
        return title;
    }

    public String getContestType() {
        return contestType;
    }

    public String getStartTimeMilli() {
        return startTimeMilli;
    }

    public String getEndTimeMilli() {
        return endTimeMilli;
    }

    public String getImage() {
        return image;
    }

    public String getCaption() {
        return caption;
    }

    public String getContestId() {
        return contestId;
    }

    public String getQuestion() {
        return question;
    }

    public java.util.List<com.torritra.models.statecall.offline.Option> getOptions() {
        return options;
    }

    public String getIsCorrect() {
        return isCorrect;
    }
}
