/*
 * Holds one note, parsed by Gson and stored in Realm, tied to an event, an organiser and a target
 * and optionally to an agenda item or speaker, with its text, type, user and local creation time.
 * Public accessors forward to realmGet$/realmSet$ methods that read and write the fields, except
 * for isShrink, which is read and written directly. The constructor sets isDeactive to 0, and
 * neither isDeactive nor isShrink carries Gson annotations, so Gson skips both when it is set to
 * honour @Expose only.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NotesList extends RealmObject {
    @SerializedName("target")
    @Expose
    private Target target;
    /**
     * The JSON key _id feeds the primary key field id; Realm keeps one stored note per value, so
     * an update-style write with the same id replaces the existing note.
     */
    @PrimaryKey
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * noted_id is a separate String from the primary key _id; nothing in this class ties the two
     * together.
     */
    @SerializedName("noted_id")
    @Expose
    private String notedId;
    @SerializedName("event_id")
    @Expose
    private String eventId;
    @SerializedName("organiser_id")
    @Expose
    private String organiserId;
    @SerializedName("note_type")
    @Expose
    private String noteType;
    @SerializedName("agenda")
    @Expose
    private Agenda agenda;
    @SerializedName("speaker")
    @Expose
    private Speaker speaker;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("localCreatedAt")
    @Expose
    private String localCreatedAt;
    private Integer isDeactive;

    /**
     * isShrink starts true for every new note and, having no Gson annotations, is likewise skipped
     * by an expose-only Gson.
     */
    private boolean isShrink = true;

    /**
     * No args constructor for use in serialization
     *
     */
    public NotesList() {
        // Going through the setter means each note built this way, including notes Gson parses,
        // since Gson uses a no-argument constructor when one exists, starts with isDeactive 0
        // rather than null.
        setIsDeactive(0);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getNotedId() {
        return realmGet$notedId();
    }

    public void setNotedId(String notedId) {
        realmSet$notedId(notedId);
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    public void setEventId(String eventId) {
        realmSet$eventId(eventId);
    }

    public String getOrganiserId() {
        return realmGet$organiserId();
    }

    public void setOrganiserId(String organiserId) {
        realmSet$organiserId(organiserId);
    }

    public String getNoteType() {
        return realmGet$noteType();
    }

    public void setNoteType(String noteType) {
        realmSet$noteType(noteType);
    }

    public String getNotes() {
        return realmGet$notes();
    }

    public void setNotes(String notes) {
        realmSet$notes(notes);
    }

    public String getUser() {
        return realmGet$user();
    }

    public void setUser(String user) {
        realmSet$user(user);
    }

    public Target getTarget() {
        return realmGet$target();
    }

    public void setTarget(Target target) {
        realmSet$target(target);
    }

    public Agenda getAgenda() {
        return realmGet$agenda();
    }

    public void setAgenda(Agenda agenda) {
        realmSet$agenda(agenda);
    }

    public Speaker getSpeaker() {
        return realmGet$speaker();
    }

    public void setSpeaker(Speaker speaker) {
        realmSet$speaker(speaker);
    }

    /**
     * isShrink and setShrink use the field itself, with no realmGet$/realmSet$ pair, unlike every
     * other accessor in this class.
     */
    public boolean isShrink() {
        return isShrink;
    }

    public void setShrink(boolean shrink) {
        isShrink = shrink;
    }

    public String getLocalCreatedAt() {
        return realmGet$localCreatedAt();
    }

    public void setLocalCreatedAt(String localCreatedAt) {
        realmSet$localCreatedAt(localCreatedAt);
    }

    /**
     * Returns a boxed Integer: 0 unless changed, but null if setIsDeactive(null) was called, so
     * compare with equals or check for null before unboxing.
     */
    public Integer getIsDeactive() {
        return realmGet$isDeactive();
    }

    public void setIsDeactive(Integer isDeactive) {
        realmSet$isDeactive(isDeactive);
    }

    /**
     * Each realmGet$ returns its field and each realmSet$ assigns it, with no checks, so null
     * passes through unchanged.
     */
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$notedId() {
        return notedId;
    }

    public void realmSet$notedId(String notedId) {
        this.notedId = notedId;
    }

    public String realmGet$eventId() {
        return eventId;
    }

    public void realmSet$eventId(String eventId) {
        this.eventId = eventId;
    }

    public String realmGet$organiserId() {
        return organiserId;
    }

    public void realmSet$organiserId(String organiserId) {
        this.organiserId = organiserId;
    }

    public String realmGet$noteType() {
        return noteType;
    }

    public void realmSet$noteType(String noteType) {
        this.noteType = noteType;
    }

    public String realmGet$notes() {
        return notes;
    }

    public void realmSet$notes(String notes) {
        this.notes = notes;
    }

    public String realmGet$user() {
        return user;
    }

    public void realmSet$user(String user) {
        this.user = user;
    }

    public Target realmGet$target() {
        return target;
    }

    public void realmSet$target(Target target) {
        this.target = target;
    }

    public Agenda realmGet$agenda() {
        return agenda;
    }

    public void realmSet$agenda(Agenda agenda) {
        this.agenda = agenda;
    }

    public Speaker realmGet$speaker() {
        return speaker;
    }

    public void realmSet$speaker(Speaker speaker) {
        this.speaker = speaker;
    }

    public String realmGet$localCreatedAt() {
        return localCreatedAt;
    }

    public void realmSet$localCreatedAt(String localCreatedAt) {
        this.localCreatedAt = localCreatedAt;
    }

    public Integer realmGet$isDeactive() {
        return isDeactive;
    }

    public void realmSet$isDeactive(Integer isDeactive) {
        this.isDeactive = isDeactive;
    }
}
