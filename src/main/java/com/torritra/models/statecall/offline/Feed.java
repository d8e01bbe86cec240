/*
 * Holds one feed item that serves both as a Gson mapping target and as a Realm stored object: the
 * @SerializedName keys tie each annotated field to a JSON key, and the class extends RealmObject.
 * Every public getter and setter goes through a realmGet$ or realmSet$ accessor instead of the
 * field, so when the object is a Realm proxy the proxy's versions of those accessors do the read
 * or write. The constructor fixes the starting state: empty upload fields, an upload flag of false
 * and null object lists. pollQuestionLang is the one field whose getter and setter touch it
 * directly.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_torritra_models_statecall_offline_FeedRealmProxyInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * Implementing the generated proxy interface is why every realmGet$/realmSet$ method is public,
 * since interface methods must be implemented as public.
 */
public class Feed extends RealmObject implements Serializable, com_torritra_models_statecall_offline_FeedRealmProxyInterface {


    /**
     * Mapped from the JSON key "_id"; a payload that sends only "id" leaves this null.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as text, so any ordering of items by creation time must parse it first rather than
     * compare the strings.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("event_id")
    @Expose
    private String eventId;
    @SerializedName("feedType")
    @Expose
    private String feedType;
    /**
     * The like count is text, so arithmetic needs parsing first: "12" + 1 in Java yields "121",
     * not 13.
     */
    @SerializedName("likes")
    @Expose
    private String likes;
    /**
     * Null rather than empty when the payload has no "likedBy" key, because the constructor sets
     * it to null.
     */
    @SerializedName("likedBy")
    @Expose
    private RealmList<LikedBy> likedBy;
    @SerializedName("isLiked")
    @Expose
    private String isLiked;
    @SerializedName("organiser_id")
    @Expose
    private String organiserId;
    /**
     * Public, and reachable only through realmGet$shortlistPosition and
     * realmSet$shortlistPosition, with no get/set pair; use those accessors so that a proxy's
     * overrides take part, because direct field access skips them.
     */
    @SerializedName("shortlistPosition")
    @Expose
    public String shortlistPosition;
    /**
     * The plain-text "user_id" key fills this field, while the "userId" key fills the nested
     * UserId object below; the two are separate, and setting one never changes the other.
     */
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("userId")
    @Expose
    private UserId userId;
    @SerializedName("isApproved")
    @Expose
    private String isApproved;
    @SerializedName("isActive")
    @Expose
    private String isActive;
    @SerializedName("isPinned")
    @Expose
    private String isPinned;
    @SerializedName("commentCount")
    @Expose
    private String commentCount;
    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("video_sub_type")
    @Expose
    private String videoSubType;
    /**
     * Boxed, so it is null when the key is absent; unboxing it into an int, for example in
     * getIsWinner() == 1, then throws NullPointerException.
     */
    @SerializedName("isWinner")
    @Expose
    private Integer isWinner;
    @SerializedName("info")
    @Expose
    private String info;

    private RealmList<String> tagged;
    @SerializedName("intro_type")
    @Expose
    private String introType;
    /**
     * Milliseconds held as text; see pollEndMilli for why comparisons must parse first.
     */
    @SerializedName("agenda_time_milli")
    @Expose
    private String agendaTimeMilli;
    @SerializedName("isAgenda")
    @Expose
    private String isAgenda;
    @SerializedName("pollQuestion")
    @Expose
    private String pollQuestion;
    /**
     * String comparison puts "900" after "1000" because '9' > '1', so poll start and end times
     * must be parsed to long before they are compared.
     */
    @SerializedName("pollEndMilli")
    @Expose
    private String pollEndMilli;

    private String pollCommaSperatedOption;
    @SerializedName("pollIsOther")
    @Expose
    private String pollIsOther;

    /**
     * Null on a fresh instance, since the constructor never assigns it.
     */
    private String isPollVoted;

    @SerializedName("pollType")
    @Expose
    private String pollType;
    /**
     * The poll's options; null, not empty, when the payload omits "option".
     */
    @SerializedName("option")
    @Expose
    private RealmList<Option> option;
    @SerializedName("pollStartMilli")
    @Expose
    private String pollStartMilli;
    @SerializedName("poll_result")
    @Expose
    private RealmList<PollResult> pollResult;
    @SerializedName("selected_options")
    @Expose
    private RealmList<SelectedOption> selectedOptions;
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;


    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Public and without annotations, like shortlistPosition; write it through setContestId so the
     * write passes through realmSet$contestId.
     */
    public String contestId;

    /**
     * Boxed Boolean; the constructor starts it at false, but setUploading(null) can still make it
     * null.
     */
    private Boolean isUploading;

    /**
     * uploadStatus, uploadId and mediaPath start as "" from the constructor, so on a fresh
     * instance they read as empty strings rather than null.
     */
    private String uploadStatus;
    private String uploadId;
    private String mediaPath;

    @SerializedName("localCreatedAt")
    @Expose
    private String localCreatedAt;

    /**
     * Gson uses this no-argument constructor when it exists and then overwrites only the fields
     * present in the JSON, so these defaults survive for every key the payload omits.
     */
    public Feed() {
        // The context is injected first because the realmSet$ calls below are dispatched to the
        // proxy's overrides when this is a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // After construction getUploadId() returns "", getUploading() returns false and
        // getLikedBy() returns null.
        realmSet$uploadId("");
        realmSet$mediaPath("");
        realmSet$isUploading(false);
        realmSet$uploadStatus("");
        // The four lists are cleared explicitly, so callers must null-check likedBy, option,
        // selectedOptions and pollResult before iterating.
        realmSet$likedBy(null);
        realmSet$option(null);
        realmSet$selectedOptions(null);
        realmSet$pollResult(null);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(String eventId) {
        realmSet$eventId(eventId);
    }

    public String getFeedType() {
        return realmGet$feedType();
    }

    public void setFeedType(String feedType) {
        realmSet$feedType(feedType);
    }

    public String getLikes() {
        return realmGet$likes();
    }

    public void setLikes(String likes) {
        realmSet$likes(likes);
    }

    /**
     * May return null; iterate only after a null check.
     */
    public RealmList<LikedBy> getLikedBy() {
        return realmGet$likedBy();
    }

    public void setLikedBy(RealmList<LikedBy> likedBy) {
        realmSet$likedBy(likedBy);
    }

    public String getIsLiked() {
        return realmGet$isLiked();
    }

    public void setIsLiked(String isLiked) {
        realmSet$isLiked(isLiked);
    }

    public String getOrganiserId() {
        return realmGet$organiserId();
    }

    public void setOrganiserId(String organiserId) {
        realmSet$organiserId(organiserId);
    }

    /**
     * Returns the text from "user_id", not the nested object that getUserId returns.
     */
    public String getUser_id() {
        return realmGet$user_id();
    }

    public void setUser_id(String user_id) {
        realmSet$user_id(user_id);
    }

    /**
     * The nested UserId object from "userId"; null when that key is absent, independent of
     * getUser_id.
     */
    public UserId getUserId() {
        return realmGet$userId();
    }

    public void setUserId(UserId userId) {
        realmSet$userId(userId);
    }

    public String getIsApproved() {
        return realmGet$isApproved();
    }

    public void setIsApproved(String isApproved) {
        realmSet$isApproved(isApproved);
    }

    public String getIsActive() {
        return realmGet$isActive();
    }

    public void setIsActive(String isActive) {
        realmSet$isActive(isActive);
    }

    public String getIsPinned() {
        return realmGet$isPinned();
    }

    public void setIsPinned(String isPinned) {
        realmSet$isPinned(isPinned);
    }

    public String getCommentCount() {
        return realmGet$commentCount();
    }

    public void setCommentCount(String commentCount) {
        realmSet$commentCount(commentCount);
    }

    public String getVideo() {
        return realmGet$video();
    }

    public void setVideo(String video) {
        realmSet$video(video);
    }

    public String getVideoSubType() {
        return realmGet$videoSubType();
    }

    public void setVideoSubType(String videoSubType) {
        realmSet$videoSubType(videoSubType);
    }

    /**
     * Returns null when "isWinner" was absent, so compare with Integer.valueOf or check for null
     * instead of unboxing.
     */
    public Integer getIsWinner() {
        return realmGet$isWinner();
    }

    public void setIsWinner(Integer isWinner) {
        realmSet$isWinner(isWinner);
    }

    public String getInfo() {
        return realmGet$info();
    }

    public void setInfo(String info) {
        realmSet$info(info);
    }


    /**
     * Null unless setTagged has been called, since nothing else assigns the field.
     */
    public RealmList<String> getTagged() {
        return realmGet$tagged();
    }

    public void setTagged(RealmList<String> tagged) {
        realmSet$tagged(tagged);
    }

    public String getIntroType() {
        return realmGet$introType();
    }

    public void setIntroType(String introType) {
        realmSet$introType(introType);
    }

    public String getAgendaTimeMilli() {
        return realmGet$agendaTimeMilli();
    }

    public void setAgendaTimeMilli(String agendaTimeMilli) {
        realmSet$agendaTimeMilli(agendaTimeMilli);
    }

    public String getIsAgenda() {
        return realmGet$isAgenda();
    }

    public void setIsAgenda(String isAgenda) {
        realmSet$isAgenda(isAgenda);
    }

    public String getPollQuestion() {
        return realmGet$pollQuestion();
    }

    public void setPollQuestion(String pollQuestion) {
        realmSet$pollQuestion(pollQuestion);
    }

    public String getPollEndMilli() {
        return realmGet$pollEndMilli();
    }

    public void setPollEndMilli(String pollEndMilli) {
        realmSet$pollEndMilli(pollEndMilli);
    }

    public String getPollCommaSperatedOption() {
        return realmGet$pollCommaSperatedOption();
    }

    public void setPollCommaSperatedOption(String pollCommaSperatedOption) {
        realmSet$pollCommaSperatedOption(pollCommaSperatedOption);
    }

    public String getPollIsOther() {
        return realmGet$pollIsOther();
    }

    public void setPollIsOther(String pollIsOther) {
        realmSet$pollIsOther(pollIsOther);
    }

    public String getPollType() {
        return realmGet$pollType();
    }

    public void setPollType(String pollType) {
        realmSet$pollType(pollType);
    }

    /**
     * Null when the payload had no "option" key, because the constructor clears it.
     */
    public RealmList<Option> getOption() {
        return realmGet$option();
    }

    public void setOption(RealmList<Option> option) {
        realmSet$option(option);
    }

    public String getPollStartMilli() {
        return realmGet$pollStartMilli();
    }

    public void setPollStartMilli(String pollStartMilli) {
        realmSet$pollStartMilli(pollStartMilli);
    }

    /**
     * Null until set, for the same reason as getOption.
     */
    public RealmList<PollResult> getPollResult() {
        return realmGet$pollResult();
    }

    public void setPollResult(RealmList<PollResult> pollResult) {
        realmSet$pollResult(pollResult);
    }

    public RealmList<SelectedOption> getSelectedOptions() {
        return realmGet$selectedOptions();
    }

    public void setSelectedOptions(RealmList<SelectedOption> selectedOptions) {
        realmSet$selectedOptions(selectedOptions);
    }

    public Image getImage() {
        return realmGet$image();
    }

    public void setImage(Image image) {
        realmSet$image(image);
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    /**
     * Named getUploading rather than getIsUploading, yet it reads the isUploading field; false on
     * a fresh instance.
     */
    public Boolean getUploading() {
        return realmGet$isUploading();
    }

    public String getUploadStatus() {
        return realmGet$uploadStatus();
    }

    public String getUploadId() {
        return realmGet$uploadId();
    }

    public String getMediaPath() {
        return realmGet$mediaPath();
    }

    /**
     * Passing null replaces the constructor's false, and getUploading then returns null.
     */
    public void setUploading(Boolean isUploading) {
        realmSet$isUploading(isUploading);
    }

    public void setUploadStatus(String uploadStatus) {
        realmSet$uploadStatus(uploadStatus);
    }

    public void setUploadId(String uploadId) {
        realmSet$uploadId(uploadId);
    }

    public void setMediaPath(String mediaPath) {
        realmSet$mediaPath(mediaPath);
    }

    public String getLocalCreatedAt() {
        return realmGet$localCreatedAt();
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        realmSet$localCreatedAt(localCreatedAt);
    }

    /**
     * Reads contestId through realmGet$contestId, which a proxy can override, rather than reading
     * the public field.
     */
    public String getContestId() {
        return realmGet$contestId();
    }

    public void setContestId(String contestId) {
        realmSet$contestId(contestId);
    }


    /**
     * The realmGet$/realmSet$ methods read and write the fields directly. The list versions use
     * raw RealmList, so the typed getters above rely on an unchecked conversion. A list holding the wrong
     * element type fails only when an element is read.
     */
    public String realmGet$id() {
        return this.id;
    }

    public String realmGet$title() {
        return this.title;
    }

    public String realmGet$createdAt() {
        return this.createdAt;
    }

    public String realmGet$description() {
        return this.description;
    }

    public String realmGet$eventId() {
        return this.eventId;
    }

    public String realmGet$feedType() {
        return this.feedType;
    }

    public String realmGet$likes() {
        return this.likes;
    }

    public RealmList realmGet$likedBy() {
        return this.likedBy;
    }

    public String realmGet$isLiked() {
        return this.isLiked;
    }

    public String realmGet$organiserId() {
        return this.organiserId;
    }

    public String realmGet$user_id() {
        return this.user_id;
    }

    public UserId realmGet$userId() {
        return this.userId;
    }

    public String realmGet$isApproved() {
        return this.isApproved;
    }

    public String realmGet$isActive() {
        return this.isActive;
    }

    public String realmGet$isPinned() {
        return this.isPinned;
    }

    public String realmGet$commentCount() {
        return this.commentCount;
    }

    public String realmGet$video() {
        return this.video;
    }

    public String realmGet$videoSubType() {
        return this.videoSubType;
    }

    public Integer realmGet$isWinner() {
        return this.isWinner;
    }

    public String realmGet$info() {
        return this.info;
    }

    public RealmList realmGet$tagged() {
        return this.tagged;
    }

    public String realmGet$introType() {
        return this.introType;
    }

    public String realmGet$agendaTimeMilli() {
        return this.agendaTimeMilli;
    }

    public String realmGet$isAgenda() {
        return this.isAgenda;
    }

    public String realmGet$pollQuestion() {
        return this.pollQuestion;
    }

    public String realmGet$pollEndMilli() {
        return this.pollEndMilli;
    }

    public String realmGet$pollCommaSperatedOption() {
        return this.pollCommaSperatedOption;
    }

    public String realmGet$pollIsOther() {
        return this.pollIsOther;
    }

    public String realmGet$pollType() {
        return this.pollType;
    }

    public RealmList realmGet$option() {
        return this.option;
    }

    public String realmGet$pollStartMilli() {
        return this.pollStartMilli;
    }

    public RealmList realmGet$pollResult() {
        return this.pollResult;
    }

    public RealmList realmGet$selectedOptions() {
        return this.selectedOptions;
    }

    public Image realmGet$image() {
        return this.image;
    }

    public String realmGet$imageUrl() {
        return this.imageUrl;
    }

    public String realmGet$url() {
        return this.url;
    }

    /**
     * Backs getIsPollVoted near the end of the class.
     */
    public String realmGet$isPollVoted() {
        return this.isPollVoted;
    }

    public Boolean realmGet$isUploading() {
        return this.isUploading;
    }

    public String realmGet$uploadStatus() {
        return this.uploadStatus;
    }

    public String realmGet$uploadId() {
        return this.uploadId;
    }

    public String realmGet$mediaPath() {
        return this.mediaPath;
    }

    public String realmGet$localCreatedAt() {
        return this.localCreatedAt;
    }

    public String realmGet$contestId() {
        return this.contestId;
    }

    /**
     * The only reader of shortlistPosition in this class.
     */
    public String realmGet$shortlistPosition() {
        return this.shortlistPosition;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$eventId(String eventId) {
        this.eventId = eventId;
    }

    public void realmSet$feedType(String feedType) {
        this.feedType = feedType;
    }

    public void realmSet$likes(String likes) {
        this.likes = likes;
    }

    /**
     * Stores the given list reference as is, including null.
     */
    public void realmSet$likedBy(RealmList likedBy) {
        this.likedBy = likedBy;
    }

    public void realmSet$isLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public void realmSet$organiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    public void realmSet$user_id(String user_id) {
        this.user_id = user_id;
    }

    public void realmSet$userId(UserId userId) {
        this.userId = userId;
    }

    public void realmSet$isApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public void realmSet$isActive(String isActive) {
        this.isActive = isActive;
    }

    public void realmSet$isPinned(String isPinned) {
        this.isPinned = isPinned;
    }

    public void realmSet$commentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void realmSet$video(String video) {
        this.video = video;
    }

    public void realmSet$videoSubType(String videoSubType) {
        this.videoSubType = videoSubType;
    }

    public void realmSet$isWinner(Integer isWinner) {
        this.isWinner = isWinner;
    }

    public void realmSet$info(String info) {
        this.info = info;
    }

    public void realmSet$tagged(RealmList tagged) {
        this.tagged = tagged;
    }

    public void realmSet$introType(String introType) {
        this.introType = introType;
    }

    public void realmSet$agendaTimeMilli(String agendaTimeMilli) {
        this.agendaTimeMilli = agendaTimeMilli;
    }

    public void realmSet$isAgenda(String isAgenda) {
        this.isAgenda = isAgenda;
    }

    public void realmSet$pollQuestion(String pollQuestion) {
        this.pollQuestion = pollQuestion;
    }

    public void realmSet$pollEndMilli(String pollEndMilli) {
        this.pollEndMilli = pollEndMilli;
    }

    public void realmSet$pollCommaSperatedOption(String pollCommaSperatedOption) {
        this.pollCommaSperatedOption = pollCommaSperatedOption;
    }

    public void realmSet$pollIsOther(String pollIsOther) {
        this.pollIsOther = pollIsOther;
    }

    public void realmSet$pollType(String pollType) {
        this.pollType = pollType;
    }

    public void realmSet$option(RealmList option) {
        this.option = option;
    }

    public void realmSet$pollStartMilli(String pollStartMilli) {
        this.pollStartMilli = pollStartMilli;
    }

    public void realmSet$pollResult(RealmList pollResult) {
        this.pollResult = pollResult;
    }

    public void realmSet$selectedOptions(RealmList selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public void realmSet$image(Image image) {
        this.image = image;
    }

    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    public void realmSet$isPollVoted(String isPollVoted) {
        this.isPollVoted = isPollVoted;
    }

    public void realmSet$isUploading(Boolean isUploading) {
        this.isUploading = isUploading;
    }

    public void realmSet$uploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void realmSet$uploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void realmSet$mediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void realmSet$localCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public void realmSet$contestId(String contestId) {
        this.contestId = contestId;
    }

    /**
     * The only writer of shortlistPosition here, apart from direct writes to the public field.
     */
    public void realmSet$shortlistPosition(String shortlistPosition) {
        this.shortlistPosition = shortlistPosition;
    }

    /**
     * The poll question in each of the event's languages, by language code. Like
     * GroupOption.fieldNameLang it has no realmGet$/realmSet$ pair.
     */
    @SerializedName("pollQuestionLang")
    @Expose
    private Map<String, String> pollQuestionLang;

    /**
     * Returns the stored map itself, so a caller that changes it changes this object's map.
     */
    public Map<String, String> getPollQuestionLang() {
        return pollQuestionLang;
    }

    /**
     * Keeps the caller's map reference; a later change to that map shows through
     * getPollQuestionLang.
     */
    public void setPollQuestionLang(Map<String, String> pollQuestionLang) {
        this.pollQuestionLang = pollQuestionLang;
    }

    /** "YES" once the user has voted in this poll. */
    public String getIsPollVoted() {
        // Null on a fresh instance unless set, since the constructor leaves isPollVoted
        // unassigned.
        return realmGet$isPollVoted();
    }

    public void setIsPollVoted(String isPollVoted) {
        realmSet$isPollVoted(isPollVoted);
    }
}
