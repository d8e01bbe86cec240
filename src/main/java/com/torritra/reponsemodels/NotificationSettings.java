package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's notification switches of one channel (push, SMS or email; "get_settings"), under the
 * names update_settings takes. A switch the reply leaves out stays null, which the screen reads as on.
 */
public class NotificationSettings implements Serializable {
    @Expose
    @SerializedName("newPoll")
    private Boolean newPoll;
    @Expose
    @SerializedName("newPost")
    private Boolean newPost;
    @Expose
    @SerializedName("newPostActivity")
    private Boolean newPostActivity;
    @Expose
    @SerializedName("pushFromOrganiser")
    private Boolean pushFromOrganiser;
    @Expose
    @SerializedName("newMeeting")
    private Boolean newMeeting;
    @Expose
    @SerializedName("newChat")
    private Boolean newChat;
    @Expose
    @SerializedName("newProfileView")
    private Boolean newProfileView;
    @Expose
    @SerializedName("businessCard")
    private Boolean businessCard;

    public Boolean getNewPoll() {
        return newPoll;
    }

    public Boolean getNewPost() {
        return newPost;
    }

    public Boolean getNewPostActivity() {
        return newPostActivity;
    }

    public Boolean getPushFromOrganiser() {
        return pushFromOrganiser;
    }

    public Boolean getNewMeeting() {
        return newMeeting;
    }

    public Boolean getNewChat() {
        return newChat;
    }

    public Boolean getNewProfileView() {
        return newProfileView;
    }

    public Boolean getBusinessCard() {
        return businessCard;
    }
}
