/*
 * Holds one option linked to a feed by feedId, as parsed by Gson and stored in Realm: its title,
 * category, active, correct-answer and checked flags, voter list, hit count, timestamps and a __v
 * value, plus a map of titles by language. Public accessors forward to realmGet$/realmSet$ methods
 * that read and write the fields. Flags and counts are kept as Strings, and Serializable lets an
 * Option be written with Java serialization.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.Map;

public class Option extends RealmObject implements Serializable {

    /**
     * isActive, isCorrectAnswer and isChecked are Strings, not booleans: Boolean.parseBoolean
     * returns true only for "true" in any letter case and false for everything else, null
     * included, so test them with that or with equals.
     */
    @SerializedName("isActive")
    @Expose
    private String isActive;
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("feedId")
    @Expose
    private String feedId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("isCorrectAnswer")
    @Expose
    private String isCorrectAnswer;
    @SerializedName("isChecked")
    @Expose
    private String isChecked;
    /**
     * voters stays null until set, so getVoters can return null and callers must check before
     * calling size or iterating.
     */
    @SerializedName("voters")
    @Expose
    private RealmList<String> voters = null;
    /**
     * hits is a String; Integer.parseInt turns "12" into 12 but throws NumberFormatException on
     * null or non-digit text.
     */
    @SerializedName("hits")
    @Expose
    private String hits;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("localCreatedAt")
    @Expose
    private String localCreatedAt;
    /**
     * The JSON key __v is mapped to v; Gson needs the SerializedName because the field name
     * differs from the key.
     */
    @SerializedName("__v")
    @Expose
    private String v;

    /**
     * No args constructor for use in serialization
     *
     */
    public Option() {
        // Sets voters to null again, matching the field initializer, so every new Option has no
        // voter list until setVoters is called.
        voters=null;
    }

    public String getIsActive() {
        return realmGet$isActive();
    }

    public void setIsActive(String isActive) {
        realmSet$isActive(isActive);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getFeedId() {
        return realmGet$feedId();
    }

    public void setFeedId(String feedId) {
        realmSet$feedId(feedId);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public String getIsCorrectAnswer() {
        return realmGet$isCorrectAnswer();
    }

    public void setIsCorrectAnswer(String isCorrectAnswer) {
        realmSet$isCorrectAnswer(isCorrectAnswer);
    }

    public String getIsChecked() {
        return realmGet$isChecked();
    }

    public void setIsChecked(String isChecked) {
        realmSet$isChecked(isChecked);
    }

    /**
     * Returns RealmList<String> from realmGet$voters, which is declared with the raw RealmList
     * type, so the element type is not checked on this path.
     */
    public RealmList<String> getVoters() {
        return realmGet$voters();
    }

    public void setVoters(RealmList<String> voters) {
        realmSet$voters(voters);
    }

    public String getHits() {
        return realmGet$hits();
    }

    public void setHits(String hits) {
        realmSet$hits(hits);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getV() {
        return realmGet$v();
    }

    public void setV(String v) {
        realmSet$v(v);
    }

    public String getLocalCreatedAt() {
        return realmGet$localCreatedAt();
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        realmSet$localCreatedAt(localCreatedAt);
    }

    public String realmGet$isActive() {
        return isActive;
    }

    public void realmSet$isActive(String isActive) {
        this.isActive = isActive;
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$feedId() {
        return feedId;
    }

    public void realmSet$feedId(String feedId) {
        this.feedId = feedId;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public String realmGet$category() {
        return category;
    }

    public void realmSet$category(String category) {
        this.category = category;
    }

    public String realmGet$isCorrectAnswer() {
        return isCorrectAnswer;
    }

    public void realmSet$isCorrectAnswer(String isCorrectAnswer) {
        this.isCorrectAnswer = isCorrectAnswer;
    }

    public String realmGet$isChecked() {
        return isChecked;
    }

    public void realmSet$isChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public RealmList realmGet$voters() {
        return voters;
    }

    public void realmSet$voters(RealmList voters) {
        this.voters = voters;
    }

    public String realmGet$hits() {
        return hits;
    }

    public void realmSet$hits(String hits) {
        this.hits = hits;
    }

    public String realmGet$createdAt() {
        return createdAt;
    }

    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String realmGet$v() {
        return v;
    }

    public void realmSet$v(String v) {
        this.v = v;
    }

    public String realmGet$localCreatedAt() {
        return localCreatedAt;
    }

    public void realmSet$localCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    /**
     * The option's title in each of the event's languages, by language code. Like
     * GroupOption.fieldNameLang it has no realmGet$/realmSet$ pair.
     */
    @SerializedName("titleLang")
    @Expose
    private Map<String, String> titleLang;

    /**
     * Returns the stored map itself, so changes the caller makes show up in this Option; get with
     * a missing language code returns null, and this method itself returns null when the JSON has
     * no titleLang.
     */
    public Map<String, String> getTitleLang() {
        return titleLang;
    }

    public void setTitleLang(Map<String, String> titleLang) {
        this.titleLang = titleLang;
    }
}
