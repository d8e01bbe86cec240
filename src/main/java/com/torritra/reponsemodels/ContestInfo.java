package com.torritra.reponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One contest as "contest_by_id" describes it: its picture and caption, start and end (epoch
 * milliseconds as text), rules document, whether the user has posted and may post again, the
 * limits of an entry, and whether the winners are declared.
 */
public class ContestInfo implements Serializable {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /** "ENTRY_CONTEST", "QUIZ_CONTEST" or "RESPONSE_CONTEST". */
    @SerializedName("contest_type")
    @Expose
    private String contestType;
    /** The picture's file name under "contest/{event id}/". */
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("start_time_milli")
    @Expose
    private String startMili;
    @SerializedName("end_time_milli")
    @Expose
    private String endMili;
    /** The rules document: a file name, or a web address. */
    @SerializedName("documentation_file")
    @Expose
    private String documentationFile;
    /** The document's kind, as a number: "1" a file, "2" a web link. */
    @SerializedName("custom_web_link")
    @Expose
    private String custom_web_link;
    /** 1 when a user may post several entries. */
    @SerializedName("is_multiple_entries")
    @Expose
    private Integer isMultipleEntries;
    /** "YES" when the user has posted an entry. */
    @SerializedName("is_posted")
    @Expose
    private String isPosted;
    /** "1" once the winners are declared. */
    @SerializedName("is_winner_declared")
    @Expose
    private String isWinnerDeclared;
    @SerializedName("max_char")
    @Expose
    private String maxChar;
    @SerializedName("min_char")
    @Expose
    private String minChar;
    @SerializedName("is_attachment_mandatory")
    @Expose
    private Integer isAttachmentMandatory;
    @SerializedName("is_attendee_can_comment")
    @Expose
    private Integer isAttendeeCanComment;
    /** "PHOTO", "VIDEO" or "BOTH": what an entry may carry. */
    @SerializedName("attachment_type")
    @Expose
    private String attachmentType;
    /** The longest video of an entry, in seconds. */
    @SerializedName("video_duration")
    @Expose
    private String videoDuration;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContestType() {
        return contestType;
    }

    public String getContent() {
        return content;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getCaption() {
        return caption;
    }

    public String getStartMili() {
        return startMili;
    }

    public String getEndMili() {
        return endMili;
    }

    public String getDocumentationFile() {
        return documentationFile;
    }

    public String getCustom_web_link() {
        return custom_web_link;
    }

    public Integer getIsMultipleEntries() {
        return isMultipleEntries;
    }

    public String getIsPosted() {
        return isPosted;
    }

    public String getIsWinnerDeclared() {
        return isWinnerDeclared;
    }

    public String getMaxChar() {
        return maxChar;
    }

    public String getMinChar() {
        return minChar;
    }

    public Integer getIsAttachmentMandatory() {
        return isAttachmentMandatory;
    }

    public Integer getIsAttendeeCanComment() {
        return isAttendeeCanComment;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public String getVideoDuration() {
        return videoDuration;
    }
}
