/*
 * Holds a pending feed post as plain fields, each with a getter and a setter. It has no Gson
 * annotations, so code builds it rather than parsing it from a reply. Each object field starts
 * null, and uploading starts false, until a setter runs. No setter checks its input, and status
 * and uploading are independent fields that nothing here ties together.
 */
package com.torritra.reponsemodels;

import java.util.ArrayList;

/**
 * A post of the feed kept on the phone until the backend has it: what the composer gave, and
 * where its upload stands ("Posting", "Failed"). FailedPostStore keeps these.
 */
public class Post {
    /**
     * Identifies the upload, and nothing here checks that it is unique or non-null.
     */
    private String uploadId;
    private String eventId;
    private String feedType;
    private String info;
    private String videoSubType;
    private String videoId;
    /**
     * A path to the chosen media file, held as text; nothing here checks that the file exists.
     */
    private String mediaPath;
    private String url;
    private String title;
    private String desc;
    private String pollQuestion;
    /**
     * The poll's start and end are held as strings, so any time comparison needs a parse first.
     */
    private String pollStartMilli;
    private String pollEndMilli;
    private String options;
    private String isOther;
    private String pollType;
    /**
     * The list is held by reference: setTagged keeps the caller's list, so later changes to that
     * list show here, and getTagged hands out the same list.
     */
    private ArrayList<String> tagged;
    private String status;
    /**
     * A primitive, so it is false until setUploading(true) runs, and unlike status it never reads
     * as null.
     */
    private boolean uploading;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getVideoSubType() {
        return videoSubType;
    }

    public void setVideoSubType(String videoSubType) {
        this.videoSubType = videoSubType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPollQuestion() {
        return pollQuestion;
    }

    public void setPollQuestion(String pollQuestion) {
        this.pollQuestion = pollQuestion;
    }

    public String getPollStartMilli() {
        return pollStartMilli;
    }

    public void setPollStartMilli(String pollStartMilli) {
        this.pollStartMilli = pollStartMilli;
    }

    public String getPollEndMilli() {
        return pollEndMilli;
    }

    public void setPollEndMilli(String pollEndMilli) {
        this.pollEndMilli = pollEndMilli;
    }

    /** The poll's options joined by commas. */
    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getIsOther() {
        return isOther;
    }

    public void setIsOther(String isOther) {
        this.isOther = isOther;
    }

    public String getPollType() {
        return pollType;
    }

    public void setPollType(String pollType) {
        this.pollType = pollType;
    }

    public ArrayList<String> getTagged() {
        return tagged;
    }

    public void setTagged(ArrayList<String> tagged) {
        this.tagged = tagged;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
