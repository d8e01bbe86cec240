/*
 * Stores pending contest entries as one JSON list in the saved settings and changes them by
 * reading the whole list, editing the matching entries and writing it all back. addPendingFeed
 * stamps a new entry with the current event and the "Posting" state; updateStatus,
 * setUploadingStatus and saveMediaPath then find it by upload id, optionally narrowed to a
 * contest; getPendingFeeds reads entries back for one event and contest. Every read and write in
 * this class goes through the GeneralHelper made from the given context.
 */
package com.torritra.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the entries of entry contests that are not on the backend yet, by event and contest, as
 * JSON under the saved setting AppConstants.KEY_CONTEST_FEED_STORAGE; the contest twin of
 * FailedPostStore. An entry leaves it once it is "Posted" or "Cancelled".
 */
public class ContestFeedHandler {

    /** One entry waiting for its upload. */
    public static class PendingFeed {
        /**
         * The key that matches finds an entry by; an entry whose uploadId is null can never be
         * updated or dropped.
         */
        private String uploadId;
        private String eventId;
        private String contestId;
        private String feedType;
        private String subType;
        private String video;
        private String filePath;
        private String info;
        private String url;
        private String title;
        private String description;
        private String pollQuestion;
        private String pollStartMilli;
        private String pollEndMilli;
        private String pollOptions;
        private String pollIsOther;
        private String pollType;
        private String status;
        /**
         * Saved in the JSON with the other fields, so its last value survives a restart.
         */
        private boolean uploading;

        /**
         * Leaves eventId, status, the poll fields and uploading unset; addPendingFeed fills
         * eventId, status and uploading, and setPoll the poll fields.
         */
        public PendingFeed(String uploadId, String contestId, String feedType, String subType, String video,
                           String filePath, String info, String url, String title, String description) {
            this.uploadId = uploadId;
            this.contestId = contestId;
            this.feedType = feedType;
            this.subType = subType;
            this.video = video;
            this.filePath = filePath;
            this.info = info;
            this.url = url;
            this.title = title;
            this.description = description;
        }

        public String getUploadId() {
            return uploadId;
        }

        public String getFeedType() {
            return feedType;
        }

        public String getSubType() {
            return subType;
        }

        public String getVideo() {
            return video;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getInfo() {
            return info;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }

        public String getPollQuestion() {
            return pollQuestion;
        }

        public String getPollStartMilli() {
            return pollStartMilli;
        }

        public String getPollEndMilli() {
            return pollEndMilli;
        }

        public String getPollOptions() {
            return pollOptions;
        }

        public String getPollIsOther() {
            return pollIsOther;
        }

        public String getPollType() {
            return pollType;
        }

        /** A poll entry's question, start and end (epoch ms), options joined by commas, "YES" for an "other" answer, and type. */
        public void setPoll(String question, String startMilli, String endMilli, String options, String isOther, String type) {
            this.pollQuestion = question;
            this.pollStartMilli = startMilli;
            this.pollEndMilli = endMilli;
            this.pollOptions = options;
            this.pollIsOther = isOther;
            this.pollType = type;
        }
    }

    private final GeneralHelper helper;

    public ContestFeedHandler(Context context) {
        this.helper = new GeneralHelper(context);
    }

    /** Keeps a new entry, as "Posting", under the current event. */
    public void addPendingFeed(PendingFeed feed) {
        // The PendingFeed objects getPendingFeeds returns are parsed afresh from the JSON, so
        // changing them does not change the store; only these methods do.
        List<PendingFeed> feeds = load();
        // Taken when the entry is added, so switching events later leaves it under the event it
        // was made in.
        feed.eventId = helper.getSavedString(AppConstants.eventId);
        feed.status = "Posting";
        feed.uploading = true;
        feeds.add(feed);
        save(feeds);
    }

    /** The entries of one contest of one event still waiting. */
    public List<PendingFeed> getPendingFeeds(String eventId, String contestId) {
        List<PendingFeed> pending = new ArrayList<>();
        for (PendingFeed feed : load()) {
            // Both arguments must be non-null; an entry stored with a null eventId or contestId is
            // never returned.
            if (eventId.equals(feed.eventId) && contestId.equals(feed.contestId)) {
                pending.add(feed);
            }
        }
        return pending;
    }

    /** Records where an entry's upload stands; "Posted" and "Cancelled" drop it. */
    public void updateStatus(String uploadId, String contestId, String feedType, String status) {
        List<PendingFeed> feeds = load();
        for (Iterator<PendingFeed> it = feeds.iterator(); it.hasNext(); ) {
            PendingFeed feed = it.next();
            if (matches(feed, uploadId, contestId)) {
                // Case is ignored, so "posted" also drops the entry; any other text, such as
                // "Failed", replaces the status as given. Every entry with the upload id is
                // changed, not just the first.
                if ("Posted".equalsIgnoreCase(status) || "Cancelled".equalsIgnoreCase(status)) {
                    it.remove();
                } else {
                    feed.status = status;
                }
            }
        }
        save(feeds);
    }

    /**
     * Changes only the uploading flag of the matching entries and keeps their status; an unknown
     * upload id saves the list back unchanged.
     */
    public void setUploadingStatus(String uploadId, String contestId, boolean uploading) {
        List<PendingFeed> feeds = load();
        for (PendingFeed feed : feeds) {
            if (matches(feed, uploadId, contestId)) {
                feed.uploading = uploading;
            }
        }
        save(feeds);
    }

    /** The local file of an entry moved (renamed to the backend's name before its upload). */
    public void saveMediaPath(String uploadId, String contestId, String filePath) {
        List<PendingFeed> feeds = load();
        for (PendingFeed feed : feeds) {
            if (matches(feed, uploadId, contestId)) {
                feed.filePath = filePath;
            }
        }
        save(feeds);
    }

    /**
     * A null or empty contestId matches the entry under any contest, so the upload id alone
     * identifies it; a non-empty one must equal the stored contestId.
     */
    private static boolean matches(PendingFeed feed, String uploadId, String contestId) {
        return feed.uploadId != null && feed.uploadId.equals(uploadId)
                && (contestId == null || contestId.isEmpty() || contestId.equals(feed.contestId));
    }

    private List<PendingFeed> load() {
        String json = helper.getSavedString(AppConstants.KEY_CONTEST_FEED_STORAGE);
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        List<PendingFeed> feeds = new Gson().fromJson(json, new TypeToken<List<PendingFeed>>() {
        }.getType());
        // Gson returns null for the JSON text "null", which also becomes an empty list, so callers
        // can always add to the result; text that is not valid JSON makes Gson throw instead.
        return feeds == null ? new ArrayList<>() : feeds;
    }

    private void save(List<PendingFeed> feeds) {
        // Replaces the whole stored text; an empty list is written as "[]" instead of removing the
        // setting.
        helper.saveString(AppConstants.KEY_CONTEST_FEED_STORAGE, new Gson().toJson(feeds));
    }
}
