package app.profile.contest;

import com.torritra.reponsemodels.Comment;

/**
 * Hears that a comment of the open list changed elsewhere: its position, its id, the action
 * ("comment_delete") and the comment (null when it is gone).
 */
public interface CommentChangeListener {
    void onCommentChanged(int position, String commentId, String action, Comment comment);
}
