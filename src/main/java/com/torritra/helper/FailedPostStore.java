package com.torritra.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.reponsemodels.Post;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the feed posts that are not on the backend yet, as JSON under the saved setting
 * AppConstants.KEY_FEED_STORAGE, so that a post whose upload failed or was cut off is shown and
 * sent again later. A post leaves the store once it is "Posted" or "Cancelled".
 */
public class FailedPostStore {
    private final GeneralHelper helper;

    public FailedPostStore(Context context) {
        this.helper = new GeneralHelper(context);
    }

    /** The posts of the current event kept in the given JSON (the saved KEY_FEED_STORAGE), or null when none. */
    public List<Post> getPosts(String json) {
        List<Post> posts = parse(json);
        List<Post> current = new ArrayList<>();
        String eventId = helper.getSavedString(AppConstants.eventId);
        for (Post post : posts) {
            if (post.getEventId() == null || post.getEventId().equals(eventId)) {
                current.add(post);
            }
        }
        return current.isEmpty() ? null : current;
    }

    /** Keeps a new post, as "Posting", under the current event. */
    public void addPost(Post post) {
        List<Post> posts = load();
        post.setEventId(helper.getSavedString(AppConstants.eventId));
        if (post.getStatus() == null) {
            post.setStatus("Posting");
        }
        post.setUploading(true);
        posts.add(post);
        save(posts);
    }

    /**
     * Records where the upload of a post stands. "Posted" and "Cancelled" drop it from the store;
     * any other status ("Posting", "Failed") is kept for the next launch.
     */
    public void updateStatus(String uploadId, String feedType, String status) {
        List<Post> posts = load();
        for (Iterator<Post> it = posts.iterator(); it.hasNext(); ) {
            Post post = it.next();
            if (post.getUploadId() != null && post.getUploadId().equals(uploadId)) {
                if ("Posted".equalsIgnoreCase(status) || "Cancelled".equalsIgnoreCase(status)) {
                    it.remove();
                } else {
                    post.setStatus(status);
                }
            }
        }
        save(posts);
    }

    public void setUploadingStatus(String uploadId, boolean uploading) {
        List<Post> posts = load();
        for (Post post : posts) {
            if (post.getUploadId() != null && post.getUploadId().equals(uploadId)) {
                post.setUploading(uploading);
            }
        }
        save(posts);
    }

    /** The local file of a post moved (renamed to the backend's name before its upload). */
    public void saveMediaPath(String uploadId, String mediaPath) {
        List<Post> posts = load();
        for (Post post : posts) {
            if (post.getUploadId() != null && post.getUploadId().equals(uploadId)) {
                post.setMediaPath(mediaPath);
            }
        }
        save(posts);
    }

    private List<Post> load() {
        return parse(helper.getSavedString(AppConstants.KEY_FEED_STORAGE));
    }

    private static List<Post> parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        List<Post> posts = new Gson().fromJson(json, new TypeToken<List<Post>>() {
        }.getType());
        return posts == null ? new ArrayList<>() : posts;
    }

    private void save(List<Post> posts) {
        helper.saveString(AppConstants.KEY_FEED_STORAGE, new Gson().toJson(posts));
    }
}
