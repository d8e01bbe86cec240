/*
 * A Gson model of one comment or question with a getter and setter for each field. The author is a
 * nested User. The flags arrive as text, except likes and isWinner, which are boxed Integers.
 */
package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torritra.models.statecall.offline.User;

import java.io.Serializable;

/**
 * One comment of a feed post, or one question of a session (a session's questions are the
 * comments of its feed, whose id is the session's _id): its author, text, creation time in epoch
 * milliseconds as text, likes and, in a contest, the winner rank.
 */
public class Comment implements Serializable {
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * The id of the post this comment belongs to, or of the session's feed for a question.
     */
    @SerializedName("feedId")
    @Expose
    private String feedId;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("localCreatedAt")
    @Expose
    private String localCreatedAt;
    /**
     * The liked flag as text; its values are not checked here.
     */
    @SerializedName("isLiked")
    @Expose
    private String isLiked;
    /**
     * A boxed Integer that is null when the key is missing. Unboxing it, as in getLikes() + 1,
     * then throws NullPointerException.
     */
    @SerializedName("likes")
    @Expose
    private Integer likes;
    /**
     * The anonymous flag as text. The user field is filled independently of it, so hiding the
     * author is up to whoever displays the comment.
     */
    @SerializedName("is_anonymous")
    @Expose
    private String isAnonymous;
    /**
     * A boxed Integer like likes, null when absent, while the rank in shortlistPosition is text.
     */
    @SerializedName("isWinner")
    @Expose
    private Integer isWinner;
    /**
     * The rank is text, for example "1". Sorting ranks as strings puts "10" before "2", so
     * Integer.parseInt is needed for numeric order.
     */
    @SerializedName("shortlistPosition")
    @Expose
    private String shortlistPosition;
    /**
     * The nested author, built from the "user" JSON object with User's own key mapping.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public Integer getIsWinner() {
        return isWinner;
    }

    public void setIsWinner(Integer isWinner) {
        this.isWinner = isWinner;
    }

    public String getShortlistPosition() {
        return shortlistPosition;
    }

    public void setShortlistPosition(String shortlistPosition) {
        this.shortlistPosition = shortlistPosition;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
